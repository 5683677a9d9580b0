/*
 * Drives the broadcast dialog of a ClientUtilModule connected to an RPC stub server: the test
 * sends a message through the dialog's named text field and button, waits for the success dialog,
 * checks the history area, then has the stub push a message from another user and waits for the
 * popup that shows it. setUp and tearDown also guard the user-style folder the dialog saves into,
 * recording whether style/users existed beforehand and afterwards removing either just the saved
 * dialog style or the whole folder. The recursive find helper looks components up by their names.
 */
package com.beldatra.iview.clientutil;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.beldatra.iview.framework.modulemanagement.ModuleManager;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import stubs.rpc.RpcStubServer;

/** The broadcast command: send from the dialog, the history, and messages of others popping up. */
public class BroadcastTest {
    private RpcStubServer server;
    private ClientUtilModule module;
    // the dialog keeps its size and place for the user under style/users/GUIstyle
    private final File userStyles = new File("style/users");
    private boolean userStylesExisted;

    @Before
    public void setUp() throws Exception {
        // This is recorded before the module runs, so tearDown can tell a folder the test created
        // from one that was already there.
        userStylesExisted = userStyles.exists();
        server = new RpcStubServer(0);
        ClientUtilModule.initConnectionParam("127.0.0.1", String.valueOf(server.getPort()), false);
        module = new ClientUtilModule(new ModuleManager(), null, "terminal", "instance");
        module.lowPriorityInitAfterLoaded();
    }

    @After
    public void tearDown() throws Exception {
        // Windows are disposed on the event thread through invokeAndWait, so they are gone before
        // the test starts waiting for the style file.
        module.stop();
        server.close();
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                if (w.isDisplayable()) {
                    w.dispose();
                }
            }
        });
        File saved = new File(userStyles, "GUIstyle/Dialog/frm/clientutil/broadcastDialogStyle.xml");
        for (int i = 0; i < 30 && !saved.exists(); i++) {
            Thread.sleep(100); // the style is written in the background
        }
        if (userStylesExisted) {
            // The walk climbs from the saved file through its parents and stops at style/users;
            // File.delete fails on a folder that is not empty, so folders still holding other
            // styles stay.
            for (File f = saved; !f.equals(userStyles); f = f.getParentFile()) {
                f.delete(); // the file, then its folders while they are empty
            }
        } else if (userStyles.exists()) {
            try (Stream<Path> files = Files.walk(userStyles.toPath())) {
                files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
    }

    @Test(timeout = 30000)
    public void sendListsInHistoryAndOthersMessagesShow() throws Exception {
        module.launchBroadCastSendDialog();
        JDialog dialog = ClientUtilModuleTest.waitForDialogShowing("sendBtnLabel");
        assertNotNull(dialog);
        // invokeLater lets the test thread go on to wait for the success dialog while the text and
        // click run on the event thread.
        SwingUtilities.invokeLater(() -> {
            ((JTextComponent) find(dialog, "BroadCast_BroadcastMsgDlg_newMsgTextField")).setText("Backup tonight");
            ((AbstractButton) find(dialog, "BroadCast_BroadcastMsgDlg_sendButton")).doClick();
        });
        JDialog success = ClientUtilModuleTest.waitForDialogShowing("Send_message_success");
        assertNotNull(success);
        SwingUtilities.invokeAndWait(success::dispose);
        assertTrue(((JTextComponent) find(dialog, "BroadCast_BroadcastMsgDlg_historyMsgTextArea")).getText()
                .contains("Backup tonight"));

        server.sendBroadcastFrom("bob", "10.0.0.9", "Please log out");
        assertNotNull(ClientUtilModuleTest.waitForDialogShowing("Please log out"));
    }

    /**
     * Depth-first search by component name that returns the first match in child order, or null
     * when no component in the tree has that name.
     */
    static Component find(Component c, String name) {
        if (name.equals(c.getName())) {
            return c;
        }
        if (c instanceof Container) {
            for (Component child : ((Container) c).getComponents()) {
                Component found = find(child, name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
