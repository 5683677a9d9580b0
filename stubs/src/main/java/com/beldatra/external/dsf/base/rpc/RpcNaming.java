// Stand-in for the maker's RPC layer (com.beldatra.external.dsf.base.rpc): the naming service
// address ("tcp[s]://host:port/naming") that every request goes to, and requests by command name.
package com.beldatra.external.dsf.base.rpc;

import java.net.URI;

import javax.net.SocketFactory;
import javax.net.ssl.SSLContext;

public final class RpcNaming {
    private static RpcConnection connection;

    private RpcNaming() {
    }

    public static void setNamingService(String address) throws RpcError {
        setNamingService(address, null);
    }

    public static void setNamingService(String address, SSLContext sslContext) throws RpcError {
        URI uri = URI.create(address);
        SocketFactory factory = sslContext != null && "tcps".equals(uri.getScheme())
                ? sslContext.getSocketFactory() : SocketFactory.getDefault();
        RpcConnection next = new RpcConnection(uri, factory);
        next.connect();
        RpcConnection old;
        synchronized (RpcNaming.class) {
            old = connection;
            connection = next;
        }
        if (old != null) {
            old.close();
        }
    }

    public static RpcRequest createRequest(String command) {
        return new RpcRequest(command);
    }

    static synchronized RpcConnection connection() throws RpcError {
        if (connection == null) {
            throw new RpcError("The naming service is not set");
        }
        return connection;
    }
}
