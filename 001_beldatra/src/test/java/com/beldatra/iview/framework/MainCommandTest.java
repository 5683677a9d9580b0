/*
 * CommandModule is registered as "coretest" and puts each command it receives into the static
 * queue RECEIVED, or a marker for any other message. The test fills Main's private fields, the
 * main frame and moduleInfoHasLoaded by reflection, then calls the private startCommandServer. It
 * sends two commands through CommandConnector on port 9808, expects only the second one to reach
 * the module, and then closes the server and restores Main.instance and the main frame.
 */
package com.beldatra.iview.framework;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.beldatra.iview.communicate.client.CommandConnector;
import com.beldatra.iview.framework.modulemanagement.BaseModule;
import com.beldatra.iview.framework.modulemanagement.InternalLocalMsg;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.util.FrameworkUtilities;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;

import org.junit.Test;

/**
 * Typed commands: what a second process sends with "Main -I module#cmd args" reaches the module's
 * processEvent through Main's command server on the command port.
 */
public class MainCommandTest
{
    /**
     * Static and blocking, so the test thread can wait with poll for whatever the module receives
     * on the server's thread.
     */
    static final BlockingQueue<Object> RECEIVED = new LinkedBlockingQueue<Object>();

    public static class CommandModule extends BaseModule
    {
        public CommandModule(ModuleManager manager)
        {
            super(manager);
        }

        public Object processEvent(InternalLocalMsg msg)
        {
            // A message with ID -1000 and data puts that data into the queue; any other message
            // puts "no command", so a stray message still shows up and makes the size check fail.
            RECEIVED.add(msg.ID == -1000 && null != msg.data ? msg.data : "no command");
            return null;
        }
    }

    private static void send(String command) throws Exception
    {
        // Connects to port 9808 on the default host, where startCommandServer is expected to
        // listen.
        CommandConnector connector = new CommandConnector(9808);
        connector.sendCommand(command);
        connector.close();
    }

    @Test(timeout = 20000)
    public void typedCommandReachesModule() throws Exception
    {
        ModuleManager mm = new ModuleManager();
        mm.register("coretest", new CommandModule(mm));
        Field instance = Main.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Saves the static instance and the current frame before the new Main is built, so the
        // finally block can restore both.
        Object previousMain = instance.get(null);
        JFrame previousFrame = FrameworkUtilities.getMainFrame();
        JFrame frame = new JFrame();
        Main main = new Main();
        Field field = Main.class.getDeclaredField("mm");
        field.setAccessible(true);
        field.set(main, mm);
        FrameworkUtilities.setMainFrame(frame);
        // A static flag set as it would be once start-up has loaded the module info; the test does
        // not reset it.
        Main.moduleInfoHasLoaded = true;
        // startCommandServer is private and is called directly, without the rest of start-up.
        Method start = Main.class.getDeclaredMethod("startCommandServer");
        start.setAccessible(true);
        start.invoke(main);
        Field server = Main.class.getDeclaredField("server");
        server.setAccessible(true);
        try
        {
            // "coretest#" with nothing after the "#" is no command and must not reach the module.
            send("coretest# x");
            send("coretest#open a b");
            // The text after "coretest#" is split on spaces into the command and its arguments.
            // The queue is FIFO, so if the first command had produced anything, it would be polled
            // here instead of this array; a size of 0 afterwards shows nothing else arrived.
            assertArrayEquals(new String[] {"open", "a", "b"}, (Object[]) RECEIVED.poll(10, TimeUnit.SECONDS));
            assertEquals(0, RECEIVED.size());
        }
        finally
        {
            // The type of the server field is not used here, so its close method is found and
            // called by reflection.
            server.get(main).getClass().getMethod("close").invoke(server.get(main));
            // the other tests of this JVM see the client as it was
            instance.set(null, previousMain);
            FrameworkUtilities.setMainFrame(previousFrame);
            frame.dispose();
        }
    }
}
