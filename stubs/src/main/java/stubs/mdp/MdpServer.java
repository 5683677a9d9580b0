/*
 * Stand-in for the messaging server (MDP) that the client's com.beldatra.iview.communicate code
 * connects to; the real server is not available here. It listens on loopback and speaks the
 * protocol the client's CommHandle/CommReader/MsgDispatcher define: every message is a 43-byte
 * head (big-endian; bytes 37-40 hold the body length + 2) followed by the body.
 *   register (msgType 3) and re-register (17): answered with the same type, the process handle and
 *     desktop id in the receiver fields, and the maximum message length in body bytes 5-8;
 *   heartbeat (msgType 16): answered with msgType 5, cmdCode 0;
 *   any other message is a request: answered with msgType 2 (reply), the same cmdCode, the
 *     request's sender command handle as cmdHandle, and the request body echoed back.
 * Start: java stubs.mdp.MdpServer [port]   (default 9000; binds 127.0.0.1)
 */
package stubs.mdp;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class MdpServer extends Thread
{
    public static final int HEAD_LEN = 43;

    public static final int MAX_MSG_LEN = 4096 * 1024;

    private final ServerSocket server;

    private final List<Socket> clients = new CopyOnWriteArrayList<Socket>();

    private final AtomicInteger nextProcHandle = new AtomicInteger(1);

    /** Counts of messages received, by kind, for whoever watches the server. */
    public final AtomicInteger registers = new AtomicInteger();

    public final AtomicInteger heartbeats = new AtomicInteger();

    public final AtomicInteger requests = new AtomicInteger();

    public MdpServer(int port) throws IOException
    {
        super("MdpServer-" + port);
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new java.net.InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        setDaemon(true);
    }

    public int getPort()
    {
        return server.getLocalPort();
    }

    public void run()
    {
        try
        {
            while (true)
            {
                final Socket s = server.accept();
                clients.add(s);
                Thread t = new Thread("MdpServer-conn")
                {
                    public void run()
                    {
                        serve(s);
                    }
                };
                t.setDaemon(true);
                t.start();
            }
        }
        catch (IOException e)
        {
            // closed
        }
    }

    /** Closes the listening socket and every client connection. */
    public void shutdown()
    {
        try
        {
            server.close();
        }
        catch (IOException e)
        {
            // ignore
        }
        for (Socket s : clients)
        {
            try
            {
                s.close();
            }
            catch (IOException e)
            {
                // ignore
            }
        }
        clients.clear();
    }

    private void serve(Socket s)
    {
        try
        {
            DataInputStream in = new DataInputStream(s.getInputStream());
            OutputStream out = s.getOutputStream();
            byte[] head = new byte[HEAD_LEN];
            while (true)
            {
                in.readFully(head);
                int len = getInt(head, 37) - 2;
                byte[] body = new byte[Math.max(len, 0)];
                in.readFully(body);
                byte[] reply = answer(head, body);
                if (reply != null)
                {
                    synchronized (out)
                    {
                        out.write(reply);
                        out.flush();
                    }
                }
            }
        }
        catch (IOException e)
        {
            // connection ended
        }
        finally
        {
            clients.remove(s);
            try
            {
                s.close();
            }
            catch (IOException e)
            {
                // ignore
            }
        }
    }

    private byte[] answer(byte[] req, byte[] body)
    {
        int msgType = req[21];
        byte[] h = new byte[HEAD_LEN];
        h[0] = req[0];
        // the reply goes back to the sender: its desk, handle and process become the receiver's
        System.arraycopy(req, 5, h, 7, 2);
        System.arraycopy(req, 9, h, 11, 2);
        System.arraycopy(req, 13, h, 15, 2);
        System.arraycopy(req, 15, h, 13, 2);
        System.arraycopy(req, 17, h, 17, 4);
        // cmdHandle = the request's sender command handle
        System.arraycopy(req, 33, h, 35, 2);
        h[41] = req[42];
        h[42] = req[41];
        byte[] data;
        if (msgType == 3 || msgType == 17)
        {
            registers.incrementAndGet();
            h[21] = (byte) msgType;
            if (getChar(req, 9) == 0)
            {
                putChar(h, 11, nextProcHandle.getAndIncrement());
            }
            if (getChar(req, 5) == 0)
            {
                putChar(h, 7, 1);
            }
            data = new byte[9];
            putInt(data, 5, MAX_MSG_LEN);
        }
        else if (msgType == 16)
        {
            heartbeats.incrementAndGet();
            h[21] = 5;
            putInt(h, 17, 0);
            data = new byte[0];
        }
        else
        {
            requests.incrementAndGet();
            h[21] = 2;
            data = body;
        }
        putInt(h, 37, data.length + 2);
        byte[] msg = new byte[HEAD_LEN + data.length];
        System.arraycopy(h, 0, msg, 0, HEAD_LEN);
        System.arraycopy(data, 0, msg, HEAD_LEN, data.length);
        return msg;
    }

    private static int getInt(byte[] b, int off)
    {
        return ((b[off] & 0xff) << 24) | ((b[off + 1] & 0xff) << 16) | ((b[off + 2] & 0xff) << 8)
            | (b[off + 3] & 0xff);
    }

    private static int getChar(byte[] b, int off)
    {
        return ((b[off] & 0xff) << 8) | (b[off + 1] & 0xff);
    }

    private static void putInt(byte[] b, int off, int v)
    {
        b[off] = (byte) (v >> 24);
        b[off + 1] = (byte) (v >> 16);
        b[off + 2] = (byte) (v >> 8);
        b[off + 3] = (byte) v;
    }

    private static void putChar(byte[] b, int off, int v)
    {
        b[off] = (byte) (v >> 8);
        b[off + 1] = (byte) v;
    }

    public static void main(String[] args) throws Exception
    {
        MdpServer s = new MdpServer(args.length > 0 ? Integer.parseInt(args[0]) : 9000);
        System.out.println("MDP stand-in listening on 127.0.0.1:" + s.getPort());
        s.run();
    }
}
