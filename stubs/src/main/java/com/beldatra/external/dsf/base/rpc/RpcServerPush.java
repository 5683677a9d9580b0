// Stand-in for the maker's RPC layer (com.beldatra.external.dsf.base.rpc): the handlers of pushed
// events by type. Events are handed to them one at a time on a push thread of their own.
package com.beldatra.external.dsf.base.rpc;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class RpcServerPush {
    private static final Map<String, List<RpcServerPushHandler>> handlers =
            new LinkedHashMap<String, List<RpcServerPushHandler>>();

    private static final ExecutorService pushThread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "RpcServerPush");
        t.setDaemon(true);
        return t;
    });

    private RpcServerPush() {
    }

    public static synchronized void addHandler(String type, RpcServerPushHandler handler) {
        List<RpcServerPushHandler> list = handlers.get(type);
        if (list == null) {
            list = new ArrayList<RpcServerPushHandler>();
            handlers.put(type, list);
        }
        if (!list.contains(handler)) {
            list.add(handler);
        }
    }

    public static synchronized void removeHandler(RpcServerPushHandler handler) {
        for (List<RpcServerPushHandler> list : handlers.values()) {
            list.remove(handler);
        }
    }

    static void dispatch(final RpcEvent event) {
        final List<RpcServerPushHandler> targets;
        synchronized (RpcServerPush.class) {
            List<RpcServerPushHandler> list = handlers.get(event.getType());
            targets = list == null ? new ArrayList<RpcServerPushHandler>() : new ArrayList<RpcServerPushHandler>(list);
        }
        pushThread.execute(() -> {
            for (RpcServerPushHandler h : targets) {
                try {
                    h.handleServerPush(event);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
