// Stand-in for the maker's RPC layer (com.beldatra.base.rpc.InternalErrorUtil): reports an
// internal RPC error of a subsystem on the error stream.
package com.beldatra.base.rpc;

import com.beldatra.external.dsf.base.rpc.RpcError;
import com.beldatra.external.dsf.base.rpc.RpcResponse;

public final class InternalErrorUtil {
    private InternalErrorUtil() {
    }

    public static void printInternalError(String subsystem, RpcResponse response) {
        System.err.println(subsystem + " internal error " + response.getInternalErrorCode());
    }

    public static void printInternalError(String subsystem, RpcError error) {
        System.err.println(subsystem + " internal error: " + error.getMessage());
    }
}
