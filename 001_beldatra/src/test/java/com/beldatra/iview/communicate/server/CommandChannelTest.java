/*
 * Starts a CommandServer on a free local port, connects a CommandConnector to it, and checks what
 * the server's listener receives and what reply the connector returns. freePort gets a port from
 * the system by binding port 0. The first test sends a long command and asks the listener to reply
 * with its length, so both the exact text and the reply's format are checked. The other two cover
 * a server that has no listener and a port where nothing is listening.
 */
package com.beldatra.iview.communicate.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.beldatra.iview.communicate.client.CommandConnector;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The single-instance command channel. CommandConnector sends a command to the running
 * client's CommandServer, whose listener receives it whole and whose reply comes back.
 */
public class CommandChannelTest
{
    static int freePort() throws Exception
    {
        // Port 0 lets the system choose an unused port, and the socket is closed when the try
        // block ends so the server can bind that port.
        try (ServerSocket s = new ServerSocket(0))
        {
            return s.getLocalPort();
        }
    }

    @Test(timeout = 10000)
    public void commandReachesListenerWholeAndReplyComesBack() throws Exception
    {
        final List<String> received = new ArrayList<String>();
        int port = freePort();
        CommandServer server = new CommandServer(port);
        server.addCommandListener(new CommandListener()
        {
            public CommandResult execute(String command)
            {
                received.add(command);
                // Replying with the command's length lets the test check on the sending side that
                // the server got the whole command.
                return new CommandResult(true, "done:" + command.length());
            }
        });
        try
        {
            StringBuilder args = new StringBuilder("main#open");
            for (int i = 0; i < 100; i++)
                args.append(" argument").append(i);
            CommandConnector connector = new CommandConnector("127.0.0.1", port);
            CommandResult result = connector.sendCommand(args.toString());
            connector.close();
            assertEquals(1, received.size());
            assertEquals(args.toString(), received.get(0));
            // A successful CommandResult's string is "Success:" followed by its message, here
            // "Success:done:1099".
            assertEquals("Success:done:" + args.length(), result.toString());
        }
        finally
        {
            server.close();
        }
    }

    @Test(timeout = 10000)
    public void noListenerGivesNoReply() throws Exception
    {
        int port = freePort();
        CommandServer server = new CommandServer(port);
        try
        {
            CommandConnector connector = new CommandConnector("127.0.0.1", port);
            // Without a listener the server sends no result, and sendCommand returns null.
            assertNull(connector.sendCommand("main#exit"));
            connector.close();
        }
        finally
        {
            server.close();
        }
    }

    @Test(timeout = 10000)
    public void connectorFailsWhenNoClientRuns() throws Exception
    {
        // Main then starts the client itself and opens the command server
        final int port = freePort();
        assertThrows(java.net.ConnectException.class, () -> new CommandConnector("127.0.0.1", port));
    }
}
