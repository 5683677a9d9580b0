// Stand-in for the maker's authorization client (com.beldatra.sm.client.base.AuthorizationService):
// asks the server whether the session holds rights. Result codes: 1 granted, 0 not granted,
// negative an error.
package com.beldatra.sm.client.base;

import com.beldatra.external.dsf.base.rpc.DataTable;
import com.beldatra.external.dsf.base.rpc.RpcError;
import com.beldatra.external.dsf.base.rpc.RpcRequest;
import com.beldatra.external.dsf.base.rpc.RpcNaming;
import com.beldatra.external.sm.client.base.common.model.RightInfo;

public final class AuthorizationService {
    private static final AuthorizationService instance = new AuthorizationService();

    public static AuthorizationService getInstance() {
        return instance;
    }

    public int[] checkRightWithErrorCode(RightInfo[] rights) throws RpcError {
        DataTable table = new DataTable("rights", new String[] {"type", "application", "object", "operation"});
        for (RightInfo right : rights) {
            table.add(right.toArray());
        }
        RpcRequest req = RpcNaming.createRequest("sm.authorization.checkRight");
        req.addTable(table);
        return req.invoke().getMessage().getIntArray("results");
    }

    public boolean[] checkRight(RightInfo[] rights) throws RpcError {
        int[] codes = checkRightWithErrorCode(rights);
        boolean[] granted = new boolean[codes.length];
        for (int i = 0; i < codes.length; i++) {
            granted[i] = codes[i] > 0;
        }
        return granted;
    }
}
