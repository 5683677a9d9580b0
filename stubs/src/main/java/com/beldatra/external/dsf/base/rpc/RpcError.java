// Stand-in for the maker's RPC layer (com.beldatra.external.dsf.base.rpc): a failed call.
package com.beldatra.external.dsf.base.rpc;

public class RpcError extends Exception {
    private static final long serialVersionUID = 1L;

    public RpcError(String message) {
        super(message);
    }

    public RpcError(String message, Throwable cause) {
        super(message, cause);
    }
}
