// Stand-in for the maker's RPC layer (com.beldatra.base.rpc.nio.SocketClient): tells listeners
// when the connection to the server breaks and when it is opened again.
package com.beldatra.base.rpc.nio;

import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SocketClient {
    private static final SocketClient instance = new SocketClient();

    private final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();

    public interface Listener {
        void connectionBroken(URI uri);

        void connectionResumed(URI uri);

        void restartService(URI uri);

        void reconnectCountout(URI uri);
    }

    public static SocketClient getInstance() {
        return instance;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void fireConnectionBroken(URI uri) {
        for (Listener l : listeners) {
            l.connectionBroken(uri);
        }
    }

    public void fireConnectionResumed(URI uri) {
        for (Listener l : listeners) {
            l.connectionResumed(uri);
        }
    }
}
