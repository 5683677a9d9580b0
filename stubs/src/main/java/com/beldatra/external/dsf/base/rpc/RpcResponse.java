// Stand-in for the maker's RPC layer (com.beldatra.external.dsf.base.rpc): the answer to a call.
package com.beldatra.external.dsf.base.rpc;

public class RpcResponse {
    private final RpcMessage message;
    private final int internalErrorCode;

    RpcResponse(RpcMessage message, int internalErrorCode) {
        this.message = message;
        this.internalErrorCode = internalErrorCode;
    }

    public RpcMessage getMessage() {
        return message;
    }

    public int getInternalErrorCode() {
        return internalErrorCode;
    }
}
