// Stand-in for the maker's RPC layer (com.beldatra.external.dsf.base.rpc): the socket to the
// server. Requests and answers go as serialized frames; a reader thread matches answers to calls
// and hands pushed events to RpcServerPush. A broken socket is reopened at the next call.
package com.beldatra.external.dsf.base.rpc;

import com.beldatra.base.rpc.nio.SocketClient;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.SocketFactory;

class RpcConnection {
    private final URI uri;
    private final SocketFactory factory;
    private final AtomicLong ids = new AtomicLong();
    private final Map<Long, CompletableFuture<Object[]>> pending = new ConcurrentHashMap<Long, CompletableFuture<Object[]>>();
    private Socket socket;
    private ObjectOutputStream out;
    private volatile boolean closed;
    private boolean everConnected;

    RpcConnection(URI uri, SocketFactory factory) {
        this.uri = uri;
        this.factory = factory;
    }

    /** Opens the socket; answers true when it was open before (the connection resumed). */
    synchronized boolean connect() throws RpcError {
        try {
            Socket s = factory.createSocket();
            s.connect(new InetSocketAddress(uri.getHost(), uri.getPort()), 10000);
            out = new ObjectOutputStream(new BufferedOutputStream(s.getOutputStream()));
            out.flush();
            final ObjectInputStream in = new ObjectInputStream(new BufferedInputStream(s.getInputStream()));
            socket = s;
            Thread reader = new Thread(() -> read(s, in), "RpcConnection " + uri);
            reader.setDaemon(true);
            reader.start();
        } catch (IOException e) {
            throw new RpcError("Cannot connect to " + uri + ": " + e, e);
        }
        boolean resumed = everConnected;
        everConnected = true;
        return resumed;
    }

    private void read(Socket s, ObjectInputStream in) {
        try {
            while (true) {
                Object[] frame = (Object[]) in.readObject();
                if ("push".equals(frame[0])) {
                    RpcServerPush.dispatch(new RpcEvent((String) frame[1], (RpcMessage) frame[2]));
                } else {
                    CompletableFuture<Object[]> f = pending.remove(frame[1]);
                    if (f != null) {
                        f.complete(frame);
                    }
                }
            }
        } catch (Exception e) {
            broken(s);
        }
    }

    private void broken(Socket s) {
        synchronized (this) {
            if (socket != s) {
                return;
            }
            socket = null;
            try {
                s.close();
            } catch (IOException ignored) {
                // already broken
            }
        }
        for (CompletableFuture<Object[]> f : pending.values()) {
            f.completeExceptionally(new IOException("connection broken"));
        }
        pending.clear();
        if (!closed) {
            SocketClient.getInstance().fireConnectionBroken(uri);
        }
    }

    RpcMessage call(String command, RpcMessage arguments, boolean oneway) throws RpcError {
        long id = ids.incrementAndGet();
        CompletableFuture<Object[]> answer = new CompletableFuture<Object[]>();
        Socket s;
        boolean resumed = false;
        synchronized (this) {
            if (closed) {
                throw new RpcError("The naming service was replaced");
            }
            if (socket == null) {
                resumed = connect();
            }
            s = socket;
            if (!oneway) {
                pending.put(id, answer);
            }
            try {
                out.writeObject(new Object[] {"req", id, command, arguments, oneway});
                out.reset();
                out.flush();
            } catch (IOException e) {
                pending.remove(id);
                broken(s);
                throw new RpcError(command + ": " + e, e);
            }
        }
        if (resumed) {
            SocketClient.getInstance().fireConnectionResumed(uri);
        }
        if (oneway) {
            return null;
        }
        Object[] frame;
        try {
            frame = answer.get(Long.getLong("rpc.timeout", 60000L), TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            pending.remove(id);
            throw new RpcError(command + ": " + e, e);
        }
        int error = (Integer) frame[3];
        if (error == 2) {
            throw new RpcErrorSecurity(command + ": " + frame[4]);
        }
        if (error != 0) {
            throw new RpcError(command + ": " + frame[4]);
        }
        return (RpcMessage) frame[2];
    }

    void close() {
        Socket s;
        synchronized (this) {
            closed = true;
            s = socket;
        }
        if (s != null) {
            broken(s);
        }
    }
}
