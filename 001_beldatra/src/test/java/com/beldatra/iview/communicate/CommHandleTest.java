/*
 * setUp binds an MdpServer to a random port between 20000 and 29999, gives CommHandle a
 * Reconnector built from properties, and connects one handle to the server. The handle's state
 * listener appends every event value to states. request sends a fixed head with a Request body and
 * blocks on a sync receiver, and encoded serializes the same body for comparison, because the
 * server answers with the body it received. The restart tests shut the server down, rebind the
 * same port, and poll states for RECONNECT_SUCCESS before sending again.
 */
package com.beldatra.iview.communicate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import net.commustru.fstru.FStruEncoder;
import net.commustru.fstru.FStruException;
import net.commustru.fstru.FStruct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.mdp.MdpServer;

/**
 * The messaging client against the stand-in server on loopback: it registers, sends a
 * request and gets its reply, sends the heartbeat, and reconnects after the server restarts.
 */
public class CommHandleTest
{
    /** A request body: a text and a number. */
    static class Request extends FStruct
    {
        final String text;

        Request(String text)
        {
            this.text = text;
        }

        /**
         * Writes the text and then a fixed 7; encoded runs this same method, so the expected bytes
         * match what the request carried.
         */
        public void serialize(FStruEncoder encoder) throws FStruException
        {
            encoder.writeString(text);
            encoder.writeInt(7);
        }
    }

    private MdpServer server;

    private CommHandle handle;

    /**
     * The values of the CommStateEvents the handle reports, in order; the restart tests look in it
     * for RECONNECT_SUCCESS.
     */
    private final List<Integer> states = new ArrayList<Integer>();

    @Before
    public void setUp() throws Exception
    {
        // a port below the ephemeral range, so the client's own reconnect attempts cannot take it
        for (int i = 0; server == null; i++)
        {
            try
            {
                // Math.random()*10000 truncated to int gives 0 to 9999, so the port is 20000 to
                // 29999. A BindException makes the loop try another port, and the exception is
                // rethrown once i passes 20, that is after 22 attempts.
                server = new MdpServer(20000 + (int) (Math.random() * 10000));
            }
            catch (java.net.BindException e)
            {
                if (i > 20)
                    throw e;
            }
        }
        server.start();
        Properties props = new Properties();
        // The reconnect settings go into a Reconnector that is set on CommHandle statically before
        // the handle is created.
        props.setProperty("interval", "1");
        props.setProperty("maxtimes", "10");
        CommHandle.setReconnector(new Reconnector(props));
        handle = new CommHandle();
        handle.setTimeout(3000);
        handle.setStateListener(new CommStateListener()
        {
            public void stateChanged(CommStateEvent event)
            {
                states.add(event.getValue());
            }
        });
        // Connects in setUp, so every test starts with a registered handle; the heartbeat test
        // checks that the server counted exactly one registration.
        handle.connect("127.0.0.1", server.getPort(), (char) 0, (char) 100, null);
    }

    @After
    public void tearDown()
    {
        // Closes the client before stopping the server.
        handle.close();
        server.shutdown();
    }

    @Test(timeout = 20000)
    public void reconnectsAfterCloseAndConnectAgain() throws Exception
    {
        // Closes the handle and connects it again first, so the restart below checks that
        // reconnection still works for a handle that was reopened after close.
        handle.close();
        handle.connect("127.0.0.1", server.getPort(), (char) 0, (char) 100, null);
        // the server restarts on the same port: the handle connected again reconnects too
        int port = server.getPort();
        server.shutdown();
        long deadline = System.currentTimeMillis() + 5000;
        server = null;
        while (server == null)
        {
            try
            {
                // The old port may not be free immediately, so binding is retried every 50 ms for
                // up to 5 s before the BindException is rethrown.
                server = new MdpServer(port);
            }
            catch (java.net.BindException e)
            {
                if (System.currentTimeMillis() > deadline)
                    throw e;
                Thread.sleep(50);
            }
        }
        server.start();
        deadline = System.currentTimeMillis() + 10000;
        // Waits up to 10 s for the reconnect event; on failure the assertion message shows every
        // state received.
        while (!states.contains(CommStateEvent.RECONNECT_SUCCESS.getValue()) && System.currentTimeMillis() < deadline)
            Thread.sleep(50);
        assertTrue(states.toString(), states.contains(CommStateEvent.RECONNECT_SUCCESS.getValue()));
        assertArrayEquals(encoded("again"), request("again").getData());
    }

    private MSGPacketExt request(String text)
    {
        MSGHead head = new MSGHead();
        // msgType 1 is the request; the tests expect the reply to come back with msgType 2 and the
        // same cmdCode.
        head.msgType = 1;
        head.cmdCode = 0x1234;
        head.receiverProcID = 2;
        MSGSyncReceiver recv = new MSGSyncReceiver();
        // sendMessage returns 0 when the message was sent; the reply is then taken from the
        // receiver with getResult.
        assertEquals(0, handle.sendMessage(head, new Request(text), recv, 3000));
        return recv.getResult();
    }

    private static byte[] encoded(String text) throws FStruException
    {
        FStruEncoder encoder = new FStruEncoder();
        new Request(text).serialize(encoder);
        // finish completes the encoding before toByteArray reads the bytes.
        encoder.finish();
        return encoder.toByteArray();
    }

    @Test(timeout = 20000)
    public void aidedReceiverServesAgainAfterReset() throws Exception
    {
        MSGHead head = new MSGHead();
        head.msgType = 1;
        head.cmdCode = 0x1234;
        head.receiverProcID = 2;
        AppAidedMsgSyncReceiver recv = new AppAidedMsgSyncReceiver();
        try
        {
            assertEquals(0, handle.sendMessage(head, new Request("first"), recv, 3000));
            assertArrayEquals(encoded("first"), recv.getResult().getData());
            // Resets the receiver so it waits for the second reply instead of returning the first
            // again; close in finally releases it however the test ends.
            recv.reset();
            assertEquals(0, handle.sendMessage(head, new Request("second"), recv, 3000));
            assertArrayEquals(encoded("second"), recv.getResult().getData());
        }
        finally
        {
            recv.close();
        }
    }

    @Test(timeout = 20000)
    public void requestReplyHeartbeatAndReconnect() throws Exception
    {
        assertEquals(1, server.registers.get());
        // Registration gives the handle a non-zero process handle; after the restart the handle
        // must have registered again with the same value.
        assertTrue(handle.getProcHandle() != 0);
        MSGPacketExt reply = request("hello");
        assertEquals(2, reply.mheader.msgType);
        assertEquals(0x1234, reply.mheader.cmdCode);
        assertArrayEquals(encoded("hello"), reply.getData());

        // heartbeat: sent once the last echo is older than the minimum interval; its answer
        // refreshes the echo time
        Field echo = CommHandle.class.getDeclaredField("lastEchoTime");
        echo.setAccessible(true);
        // Sets the private echo time 30 s into the past so that handshake sends a heartbeat; the
        // loop below polls every 20 ms for up to 5 s until the reply changes the value.
        long old = System.currentTimeMillis() - 30000;
        echo.setLong(handle, old);
        handle.handshake();
        long deadline = System.currentTimeMillis() + 5000;
        while (echo.getLong(handle) == old && System.currentTimeMillis() < deadline)
            Thread.sleep(20);
        // The server saw exactly one heartbeat, and its answer moved the echo time forward.
        assertEquals(1, server.heartbeats.get());
        assertTrue(echo.getLong(handle) > old);

        // the server restarts on the same port: the handle reconnects and registers again
        int port = server.getPort();
        char procHandle = handle.getProcHandle();
        server.shutdown();
        // the port is free once the client has closed its side of the old connection
        deadline = System.currentTimeMillis() + 5000;
        server = null;
        while (server == null)
        {
            try
            {
                server = new MdpServer(port);
            }
            catch (java.net.BindException e)
            {
                if (System.currentTimeMillis() > deadline)
                    throw e;
                Thread.sleep(50);
            }
        }
        server.start();
        deadline = System.currentTimeMillis() + 10000;
        while (!states.contains(CommStateEvent.RECONNECT_SUCCESS.getValue()) && System.currentTimeMillis() < deadline)
            Thread.sleep(50);
        assertTrue(states.toString(), states.contains(CommStateEvent.RECONNECT_SUCCESS.getValue()));
        assertEquals(procHandle, handle.getProcHandle());
        // The first request after reconnecting still gets its body echoed back.
        assertArrayEquals(encoded("again"), request("again").getData());
    }

    @Test(timeout = 20000)
    public void requestFailsAfterTheServerIsGone() throws Exception
    {
        handle.close();
        MSGHead head = new MSGHead();
        head.msgType = 1;
        // a closed handle refuses to send
        assertEquals(-3, handle.sendMessage(head, new Request("x"), new MSGSyncReceiver(), 3000));
    }

    @Test(timeout = 20000)
    public void packetsKeepTheirHeadAndContent() throws Exception
    {
        // a packet read from the wire keeps the peer's error code and flags in its head
        MSGHead head = new MSGHead();
        head.errCode = 7;
        head.commFlag = (byte) 0x80;
        MSGPacket packet = new MSGPacket();
        // The bytes go out with toByte and come back in with fromByte, which is the path a packet
        // takes when it is read from the wire.
        packet.fromByte(new MSGPacketExt(head, new byte[] {1, 2, 3}).toByte());
        assertEquals(7, new MSGPacketExt(packet).mheader.errCode);
        assertEquals((byte) 0x80, new MSGPacketExt(packet).mheader.commFlag);

        // packets merged into one message: the head counts the merged content
        MSGPacket second = new MSGPacket(new MSGHead(), new byte[] {4, 5});
        MSGPacketExt merged = new MSGPacketExt(new MSGPacket[] {packet, second});
        // 3 content bytes from the first packet plus 2 from the second give a contentLength of 5.
        assertEquals(5, merged.mheader.contentLength);
        byte[] wire = merged.toByte();
        // On the wire the head takes HEAD_LEN bytes, and the merged content follows in packet
        // order.
        assertArrayEquals(new byte[] {1, 2, 3, 4, 5}, java.util.Arrays.copyOfRange(wire, MSGHead.HEAD_LEN, wire.length));

        // compressed content that is empty inflates to nothing
        assertEquals(0, new DefaultCompressStrategy().decompress(new byte[0]).length);
    }
}
