// Stand-in for the maker's session client (com.beldatra.external.sm.client.base.SessionService):
// the signed-in user, terminal and session of this client, as the server keeps them for its
// connection.
package com.beldatra.external.sm.client.base;

import com.beldatra.external.dsf.base.rpc.RpcMessage;
import com.beldatra.external.dsf.base.rpc.RpcNaming;

public final class SessionService {
    private static final SessionService instance = new SessionService();

    public static SessionService getInstance() {
        return instance;
    }

    private RpcMessage session() {
        try {
            return RpcNaming.createRequest("sm.session.getSession").invoke().getMessage();
        } catch (Exception e) {
            throw new IllegalStateException("No session: " + e.getMessage(), e);
        }
    }

    public String getCurUserName() {
        return session().getString("userName");
    }

    public String getCurTerminalID() {
        return session().getString("terminalId");
    }

    public int getCurSessionID() {
        return session().getInt("sessionId");
    }
}
