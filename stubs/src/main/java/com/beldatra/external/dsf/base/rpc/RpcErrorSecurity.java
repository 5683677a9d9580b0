// Stand-in for the maker's RPC layer (com.beldatra.external.dsf.base.rpc): a call the server
// refused for the session's rights.
package com.beldatra.external.dsf.base.rpc;

public class RpcErrorSecurity extends RpcError {
    private static final long serialVersionUID = 1L;

    public RpcErrorSecurity(String message) {
        super(message);
    }
}
