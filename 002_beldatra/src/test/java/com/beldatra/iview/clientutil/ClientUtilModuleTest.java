/*
 * Checks a ClientUtilModule against a local RPC stub server. setUp gives the stub help host and
 * ports and a server time zone, points the module's connection parameters at the stub's port, and
 * only then builds the module, so the first test can read the server settings straight after
 * setUp. The tests read system properties and registries, push events through the stub, and poll
 * for Swing dialogs with waitForDialogShowing and contains. tearDown stops the module, closes the
 * stub and disposes every displayable window, so dialogs from one test are not found by the next.
 */
package com.beldatra.iview.clientutil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.beldatra.external.dsf.base.rpc.RpcMessage;
import com.beldatra.external.sf.sys.viewframework.tzdstregister.TZDSTRegistry;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;

import imap.external.iMAPcommon.HedexConfigUtil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.time.Instant;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.rpc.RpcStubServer;

public class ClientUtilModuleTest {
    private RpcStubServer server;
    private ClientUtilModule module;

    @Before
    public void setUp() throws Exception {
        server = new RpcStubServer(0);
        server.setHedex("127.0.0.1", 8080, 8443);
        server.setTimeZone("TZ", "GMT+05:00");
        // The port is read back from the stub rather than fixed, so the module connects to
        // whatever port the stub opened.
        ClientUtilModule.initConnectionParam("127.0.0.1", String.valueOf(server.getPort()), false);
        module = new ClientUtilModule(new ModuleManager(), null, "terminal", "instance");
    }

    @After
    public void tearDown() throws Exception {
        // The module is stopped while the stub is still up, and the stub is closed only
        // afterwards.
        module.stop();
        server.close();
        // Windows are disposed on the event thread, and invokeAndWait holds tearDown until that is
        // done.
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isDisplayable()) {
                    w.dispose();
                }
            }
        });
    }

    /** At start the module takes the server encoding, the help address and the server time zone,
     *  and shows the server's notices; a shutdown warning no longer holds up the notices after it. */
    @Test(timeout = 20000)
    public void startTakesServerSettingsAndShowsNotices() throws Exception {
        assertEquals("UTF-8", System.getProperty("ServerEncoding"));
        assertEquals("UTF-8", System.getProperty("Client_fileName_Encoding"));
        assertArrayEquals(new String[] {"127.0.0.1", "8080", "8443"}, HedexConfigUtil.getInstance().getHedexIpAndPort());
        TimeZone zone = TZDSTRegistry.getInstance().getServiceTimeZone();
        // GMT+05:00 from setUp gives 5 × 3600 × 1000 = 18,000,000 ms of raw offset.
        assertEquals(5 * 3600 * 1000, zone.getRawOffset());

        // The shutdown event is pushed first; the test then expects the notice that follows it to
        // show as well, not just the shutdown warning.
        server.push("SystemMonitor.ShutDownNMSEvent", new RpcMessage());
        RpcMessage notice = new RpcMessage();
        notice.set("Title", "Maintenance");
        notice.set("Message", "The server restarts at noon.");
        server.push("SystemManager.ASWithoutGUIEvent", notice);
        assertNotNull(waitForDialogShowing("The server restarts at noon."));
        assertNotNull(waitForDialogShowing("SHUTDOWN_NMS_MESSAGE"));
    }

    /** A server zone whose daylight time starts on the last Sunday of March (mended: Sunday became
     *  day 0, so the rule was read as day -1 of the month and the zone was not built). */
    @Test(timeout = 20000)
    public void serverTimeZoneWithSundayRule() throws Exception {
        server.setTimeZone("DSTOffset", "01:00");
        server.setTimeZone("StartType", "WEEK");
        server.setTimeZone("StartWeek", "3/0/-1/0");
        server.setTimeZone("EndType", "WEEK");
        server.setTimeZone("EndWeek", "10/0/-1/0");
        // The registered zone is dropped so that the next read builds it from the daylight
        // settings just given to the stub.
        TZDSTRegistry.getInstance().unregisterTimeZoneDST();
        TimeZone zone = TZDSTRegistry.getInstance().getServiceTimeZone();
        // 30 March 2024 is the Saturday before the last Sunday, 31 March, so only the second
        // instant falls in daylight time.
        assertFalse(zone.inDaylightTime(Date.from(Instant.parse("2024-03-30T12:00:00Z"))));
        assertTrue(zone.inDaylightTime(Date.from(Instant.parse("2024-03-31T12:00:00Z"))));
    }

    /** Rights and session as the server has them. */
    @Test(timeout = 20000)
    public void rightsAndSessionFromServer() throws Exception {
        assertTrue(module.checkRight("Broadcast message"));
        server.denyRight("Broadcast message");
        // The same right now reads false, so each checkRight call asks the server rather than
        // keeping the first answer.
        assertFalse(module.checkRight("Broadcast message"));
        assertArrayEquals(new int[] {0}, module.checkRightwithErrorCode("Broadcast message"));
        assertEquals("admin", module.getClientUtilProxy().getCurUserName());
        assertEquals("127.0.0.1", module.getClientUtilProxy().getCurTerminalID());
        assertTrue(module.getClientUtilProxy().getCurSessionID() > 0);
    }

    /** The plugins that load are reported enabled under any case of their name (mended: the name
     *  was lower-cased but the sets kept their case). */
    @Test(timeout = 20000)
    public void loadedPluginsReportEnabled() throws Exception {
        boolean listed = false;
        for (com.beldatra.iview.framework.util.IStartupElement e : new ClientStartItem().getIStartupElements()) {
            // The |= keeps listed true once any element of type 1 carries the module's name.
            listed |= e.getType() == 1 && e.getName().equals("ClientUtilModule");
        }
        assertTrue(listed);
        assertTrue(com.beldatra.external.sf.clientutil.ClientUtil.isComponentEnable("ClientUtilModule", 0));
    }

    /**
     * Polls up to 100 rounds with a 100 ms sleep after each, which is about 10 s and inside the
     * tests' 20 s timeout; it returns the first showing JDialog whose components hold the text, or
     * null.
     */
    static JDialog waitForDialogShowing(String text) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && contains(w, text)) {
                    return (JDialog) w;
                }
            }
            Thread.sleep(100);
        }
        return null;
    }

    /**
     * Depth first: only labels, text components and buttons have text of their own, matched as a
     * substring; any other container is searched only through its children.
     */
    static boolean contains(Component c, String text) {
        String own = c instanceof JLabel ? ((JLabel) c).getText()
                : c instanceof JTextComponent ? ((JTextComponent) c).getText()
                : c instanceof AbstractButton ? ((AbstractButton) c).getText() : null;
        if (own != null && own.contains(text)) {
            return true;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                if (contains(child, text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
