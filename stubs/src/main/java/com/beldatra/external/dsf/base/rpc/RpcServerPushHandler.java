// Stand-in for the maker's RPC layer (com.beldatra.external.dsf.base.rpc): receives pushed events.
package com.beldatra.external.dsf.base.rpc;

public interface RpcServerPushHandler {
    void handleServerPush(RpcEvent event);
}
