/*
 * Drives the welcome page end to end: it starts the UI managers, loads the welcome manager and its
 * workbenches from the extension paths, then adds, renames and removes a button and exports a
 * workbench to XML that is edited and imported back twice. Every call that touches Swing runs
 * through invokeAndWait on the event thread, and results or exceptions come back through
 * one-element arrays. A background thread answers the confirm dialog that the removal waits on.
 * The finally block deletes the temp files and the user style files the page writes under the
 * working directory.
 */
package com.beldatra.iview.framework.windowmanagement.welcomepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.UiManagersFixture;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.util.FrameworkUtilities;

import java.awt.Window;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * Welcome page: workbenches and buttons from the welcomebutton style file of an extension path,
 * the page shown by the WelcomePage module; a button added (pasted copy), modified and removed;
 * a workbench exported to a file and imported back as a new workbench.
 */
public class WelcomePageTest
{
    /**
     * Collects the full names in list order so that a renamed button can be checked with contains.
     */
    private static List<String> names(ArrayList<WelcomeButtonInfo> infos)
    {
        List<String> names = new ArrayList<String>();
        for (WelcomeButtonInfo info : infos)
        {
            names.add(info.getFullName());
        }
        return names;
    }

    /** Answers the next confirm dialog with its first button ("Yes"), as a user would. */
    private static void answerNextDialog()
    {
        // Polls up to 200 times at 50 ms, about ten seconds, for a showing JDialog that holds a
        // JButton. It clicks through invokeLater so the click runs on the event thread, then ends
        // after the first click. An interrupt also ends it.
        new Thread()
        {
            public void run()
            {
                for (int i = 0; i < 200; i++)
                {
                    for (Window w : Window.getWindows())
                    {
                        if (w instanceof JDialog && w.isShowing())
                        {
                            // The first JButton in depth-first order is taken to be the "Yes"
                            // button.
                            final AbstractButton yes = find((JDialog) w);
                            if (null != yes)
                            {
                                SwingUtilities.invokeLater(new Runnable()
                                {
                                    public void run()
                                    {
                                        yes.doClick();
                                    }
                                });
                                return;
                            }
                        }
                    }
                    try
                    {
                        Thread.sleep(50);
                    }
                    catch (InterruptedException e)
                    {
                        return;
                    }
                }
            }
        }.start();
    }

    /**
     * Depth-first search that returns the first JButton in component order, or null if there is
     * none. Other AbstractButtons, such as check boxes, are skipped.
     */
    private static AbstractButton find(java.awt.Container c)
    {
        for (java.awt.Component child : c.getComponents())
        {
            if (child instanceof javax.swing.JButton)
                return (AbstractButton) child;
            if (child instanceof java.awt.Container)
            {
                AbstractButton b = find((java.awt.Container) child);
                if (null != b)
                    return b;
            }
        }
        return null;
    }

    @Test(timeout = 60000)
    public void workbenchesButtonsImportExport() throws Exception
    {
        UiManagersFixture.start();
        // the ext_ folders of the style conf, as the login reads them
        Main.extPaths = Main.getExtPath();
        // Runs the module's steps in the order construct, load, postSequencedInit, then
        // postSystemLoadingFinished on the event thread. After that the page must report itself as
        // registered.
        final WelcomeManager module = new WelcomeManager(new ModuleManager());
        WelcomeManager.load();
        module.postSequencedInit();
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                module.postSystemLoadingFinished();
            }
        });
        final WelcomePage page = WelcomeManager.getWelcomeRef();
        assertTrue(page.isRegistered());
        WorkbenchManager wbm = WelcomeManager.getWorkbenchManager();
        // Exactly one workbench carries this id, with three buttons in all.
        ArrayList<WorkbenchInfo> benches = wbm.getWorkbenchById("wb_windows");
        assertEquals(1, benches.size());
        assertEquals("Windows", benches.get(0).getFullName());
        assertEquals(3, benches.get(0).getAllWelcomeButtons().size());

        // add: a link of the workbench's list that is not shown yet
        assertEquals(2, wbm.getWelcomeButtons("wb_windows", true).size());
        // With true, getWelcomeButtons counts only the shown buttons: 2 of the 3 at this point.
        // Adding btn_closeall makes it 3.
        final WorkbenchInfo bench = benches.get(0);
        final WelcomeButtonInfo closeAll = byId(wbm.getAllWelcomeButtons("wb_windows"), "btn_closeall");
        // The anonymous Runnable can only capture final locals, so it stores any exception in this
        // array for the test thread to assert on.
        final Exception[] failed = new Exception[1];
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                try
                {
                    page.addFunctionalLink(bench, closeAll);
                }
                catch (Exception e)
                {
                    failed[0] = e;
                }
            }
        });
        assertEquals(null, failed[0]);
        assertEquals(3, wbm.getWelcomeButtons("wb_windows", true).size());

        // modify
        WelcomeButtonInfo tile = byId(wbm.getAllWelcomeButtons("wb_windows"), "btn_tile");
        // The name is changed on the info object itself, and modifyButton must then push it
        // through to the list that getAllWelcomeButtons returns.
        tile.setFullName("Tile all");
        assertTrue(page.modifyButton(tile));
        assertTrue(names(wbm.getAllWelcomeButtons("wb_windows")).contains("Tile all"));

        // remove the link shown above, confirmed by the user
        final WelcomeButtonInfo shown = byId(wbm.getWelcomeButtons("wb_windows", true), "btn_closeall");
        // Start the answering thread before invokeAndWait, because the test thread then blocks
        // until removeTextButton returns, and that only happens once the confirm dialog is
        // answered.
        answerNextDialog();
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                page.removeTextButton(shown.getButton());
            }
        });
        assertEquals(2, wbm.getWelcomeButtons("wb_windows", true).size());

        // export, then import the exported file as another workbench
        File dir = Files.createTempDirectory("workbench").toFile();
        File exported = new File(dir, "windows.xml");
        final File imported = new File(dir, "copy.xml");
        try
        {
            // Exports the workbench through its button, and the file must name wb_windows.
            assertTrue(new DefaultExportManager(benches.get(0).getButton(), exported.getAbsolutePath()).exportWorkbench());
            String xml = new String(Files.readAllBytes(exported.toPath()), StandardCharsets.UTF_8);
            assertTrue(xml.contains("wb_windows"));
            // String.replace changes every occurrence, so the id and the quoted full name both
            // change and the import creates a distinct workbench instead of matching wb_windows.
            xml = xml.replace("wb_windows", "wb_copy").replace("\"Windows\"", "\"Windows copy\"");
            Files.write(imported.toPath(), xml.getBytes(StandardCharsets.UTF_8));
            final boolean[] ok = new boolean[1];
            SwingUtilities.invokeAndWait(new Runnable()
            {
                public void run()
                {
                    ok[0] = new DefaultImportManager(imported.getAbsolutePath()).importWorkbench();
                }
            });
            assertTrue(ok[0]);
            assertEquals(1, wbm.getWorkbenchById("wb_copy").size());
            // The imported copy must have as many buttons as the source, 3 after the add and the
            // removal above.
            assertEquals(wbm.getAllWelcomeButtons("wb_windows").size(), wbm.getAllWelcomeButtons("wb_copy").size());

            // a workbench imported with a free row (rows are 30, 134, 238, ...) keeps it
            Files.write(imported.toPath(), xml.replace("wb_copy", "wb_placed").replace("\"Windows copy\"", "\"Placed\"")
                .replaceFirst("(\"yPosition\"\\s*value=\")[^\"]*", "$1342").getBytes(StandardCharsets.UTF_8));
            // The file written just above also has its first yPosition value replaced with 342.
            // Group 1 keeps the attribute name and value=" prefix, and [^"]* drops the old digits.
            // 342 = 30 + 3 × 104, so it lands on the fourth row.
            SwingUtilities.invokeAndWait(new Runnable()
            {
                public void run()
                {
                    ok[0] = new DefaultImportManager(imported.getAbsolutePath()).importWorkbench();
                }
            });
            assertTrue(ok[0]);
            assertEquals(342, ((WorkbenchButton) wbm.getWorkbenchById("wb_placed").get(0).getButton()).getYPosition());
        }
        finally
        {
            // Runs even after a failed assertion. File.delete simply returns false for files that
            // were never created.
            exported.delete();
            imported.delete();
            dir.delete();
            // the page saves the changed and imported links in user style files of the working dir
            for (String name : new String[] {"conf/ext_mainfrm/welcomebutton.xml", "integrate/complex/imported/welcomebutton.xml"})
            {
                File user = new File("style/users/" + name);
                user.delete();
                // Removes the now empty parent directories from the bottom up and stops at "users"
                // or at the first directory that cannot be deleted because it still has content.
                // For conf/ext_mainfrm/welcomebutton.xml it removes ext_mainfrm, then conf.
                for (File d = user.getParentFile(); !"users".equals(d.getName()) && d.delete(); d = d.getParentFile())
                {
                }
            }
        }
    }

    /**
     * Returns the first button whose id matches, and fails the test with the id in the message
     * when there is none. Comparing as id.equals tolerates a null getId.
     */
    private static WelcomeButtonInfo byId(ArrayList<WelcomeButtonInfo> infos, String id)
    {
        for (WelcomeButtonInfo info : infos)
        {
            if (id.equals(info.getId()))
                return info;
        }
        throw new AssertionError("no button " + id);
    }
}
