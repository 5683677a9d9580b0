// Stand-in for the maker's RPC layer (com.beldatra.external.dsf.base.rpc): an event the server
// pushes, with its type and message.
package com.beldatra.external.dsf.base.rpc;

public class RpcEvent {
    private final String type;
    private final RpcMessage message;

    public RpcEvent(String type, RpcMessage message) {
        this.type = type;
        this.message = message;
    }

    public String getType() {
        return type;
    }

    public RpcMessage getMessage() {
        return message;
    }
}
