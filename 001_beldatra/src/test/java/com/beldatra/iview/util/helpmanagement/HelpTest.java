package com.beldatra.iview.util.helpmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.event.KeyEvent;
import java.io.File;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.net.DatagramSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.help.Map;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;

import org.junit.Test;

/**
 * Help on the plain helpset under client/help: F1 in a component given a help key reaches the
 * help server over UDP and shows the mapped topic, a second request switches the topic, and the
 * separate help process (HelpAdapter.main) exits on mainprogramexit; the subhelpset merge finds
 * its marker pair, a begin marker without an end means no merge, and a merge replaces the entries of
 * the last one, skipping a plugin helpset that does not parse.
 */
public class HelpTest
{
    private static int freePort() throws Exception
    {
        DatagramSocket s = new DatagramSocket(0);
        int port = s.getLocalPort();
        s.close();
        return port;
    }

    private static void waitFor(IViewHelpBroker hb, String id) throws Exception
    {
        for (int i = 0; i < 100 && !(hb.isDisplayed() && hb.getCurrentID() != null
                && id.equals(hb.getCurrentID().id)); i++)
        {
            Thread.sleep(100);
        }
        Map.ID cur = hb.getCurrentID();
        assertTrue(hb.isDisplayed());
        assertEquals(id, cur == null ? null : cur.id);
    }

    @Test(timeout = 60000)
    public void f1AndSecondRequestShowTopics() throws Exception
    {
        Locale.setDefault(Locale.US);
        System.setProperty("helpport", String.valueOf(freePort()));
        final HelpManager hm = HelpManager.getInstance();
        final JFrame[] frame = new JFrame[1];
        final JTextField field = new JTextField(10);
        try
        {
            // this JVM plays the help process: its server takes the client's UDP requests
            assertTrue(HelpManager.startHelpServer());
            SwingUtilities.invokeAndWait(new Runnable()
            {
                public void run()
                {
                    frame[0] = new JFrame("help test");
                    JPanel panel = new JPanel();
                    panel.add(field);
                    frame[0].getContentPane().add(panel);
                    // help/helpid.properties maps this key to the map ID "output"
                    hm.enableHelpKey(panel, "iVIEW.framework.outputmanagement");
                    frame[0].pack();
                    frame[0].setVisible(true);
                    field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                            KeyEvent.VK_F1, KeyEvent.CHAR_UNDEFINED));
                }
            });
            IViewHelpBroker hb = hm.getHelpBroker();
            waitFor(hb, "output");
            assertEquals("Output Pane", hb.getHistoryname(hb.getCurrentID()));

            hm.launchHelper("about");
            waitFor(hb, "about");
        }
        finally
        {
            SwingUtilities.invokeAndWait(new Runnable()
            {
                public void run()
                {
                    if (frame[0] != null)
                    {
                        frame[0].dispose();
                    }
                    // hidden, not disposed: closing the help window ends the help process
                    hm.getHelpBroker().setDisplayed(false);
                }
            });
            HelpManager.cleanUpHelp();
            hm.setStartFlg(false);
            System.clearProperty("helpport");
        }
    }

    @Test(timeout = 60000)
    public void helpProcessExitsOnMainProgramExit() throws Exception
    {
        int port = freePort();
        File portFile = new File(HelpManagerUtil.DEFAULT_DIR + port + ".dat");
        Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dhelpport=" + port,
                "-Dmainrun=true", "-Duser.language=en", "-Duser.region=US", "-Dhelpid=welcome", "-classpath",
                System.getProperty("java.class.path"), HelpAdapter.class.getName()).inheritIO().start();
        try
        {
            // the help process writes its port file once its server runs
            for (int i = 0; i < 300 && !portFile.exists() && p.isAlive(); i++)
            {
                Thread.sleep(100);
            }
            assertTrue(portFile.exists());
            HelpManagerUtil.getInstance().sendMsg(HelpManager.ENDFLG, port);
            for (int i = 0; i < 100 && p.isAlive(); i++)
            {
                Thread.sleep(100);
            }
            assertTrue(!p.isAlive());
        }
        finally
        {
            p.destroyForcibly();
            portFile.delete();
        }
    }

    private static int markers(String hs) throws Exception
    {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(hs.getBytes(StandardCharsets.UTF_8)));
        Method m = HelpManager.class.getDeclaredMethod("isMergeCommentPresent", Document.class);
        m.setAccessible(true);
        return ((Object[]) m.invoke(null, doc)).length;
    }

    @Test(timeout = 10000)
    public void subhelpsetMergeMarkers() throws Exception
    {
        assertEquals(2, markers("<helpset><!--For_Subhelp_merge_Begin--><!--For_Subhelp_merge_End--></helpset>"));
        assertEquals(0, markers("<helpset><!--x--><!--For_Subhelp_merge_Begin--></helpset>"));
    }

    private static String hs(File dir, String name, String body) throws Exception
    {
        File f = new File(dir, name);
        f.deleteOnExit();
        Files.write(f.toPath(), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><!DOCTYPE helpset PUBLIC \"-//Sun "
                + "Microsystems Inc.//DTD JavaHelp HelpSet Version 2.0//EN\" \"http://java.sun.com/products/javahelp/"
                + "helpset_2_0.dtd\"><helpset version=\"2.0\">" + body + "</helpset>").getBytes(StandardCharsets.UTF_8));
        return f.getPath();
    }

    @Test(timeout = 10000)
    public void subhelpsetMergeReplacesOldEntries() throws Exception
    {
        File dir = Files.createTempDirectory("hsmerge").toFile();
        dir.deleteOnExit();
        // a re-merge: entries of an earlier merge written side by side between the markers
        File base = new File(hs(dir, "help.hs", "<!--For_Subhelp_merge_Begin--><subhelpset location=\"old1\"/>"
                + "<subhelpset location=\"old2\"/><!--For_Subhelp_merge_End-->"));
        // plugin helpsets with the usual doctype, one of them broken
        String[] plugins = { hs(dir, "a.hs", "<subhelpset location=\"a\"/>"), hs(dir, "bad.hs", "<subhelpset"),
                hs(dir, "b.hs", "<subhelpset location=\"b\"/>") };
        Method m = HelpManager.class.getDeclaredMethod("mergeHSFiles", File.class, String[].class);
        m.setAccessible(true);
        m.invoke(null, base, plugins);
        Matcher loc = Pattern.compile("location=\"(\\w+)\"")
                .matcher(new String(Files.readAllBytes(base.toPath()), StandardCharsets.UTF_8));
        String merged = "";
        while (loc.find())
        {
            merged += loc.group(1) + " ";
        }
        assertEquals("a b ", merged);
    }
}
