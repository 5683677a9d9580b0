/*
 * Tests the tree form of the settings dialog. A setting whose apply throws leaves Apply enabled;
 * registered settings appear under their parents in the JTree; and a user copy of the client
 * settings configuration with viewtype 1 makes SystemSettingsManager open the tree dialog, where
 * Apply writes the look-and-feel file. Each test builds its own managers in Main's order and
 * launches the dialog. It then polls Window.getWindows until a SettingDialog is showing, drives
 * the dialog on the event thread and disposes every window in the end. The third test writes files
 * under style/all users and removes them in its finally block.
 */
package com.beldatra.iview.framework.systemsettingsmanagement.treetype;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.lookandfeel.LookAndFeelSetting;
import com.beldatra.iview.framework.lookandfeel.UIStyleManager;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.regionconfig.RegionSetting;
import com.beldatra.iview.framework.regionconfig.RegionTimeSetting;
import com.beldatra.iview.framework.systemsettingsmanagement.BaseClientSettings;
import com.beldatra.iview.framework.systemsettingsmanagement.SystemSettingsManager;
import com.beldatra.iview.framework.terminalmanagement.TerminalManager;
import com.beldatra.iview.framework.util.FrameworkUtilities;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;

import org.junit.Test;

/**
 * The tree view of the settings, as SystemSettingsManager registers settings for it.
 */
public class PreferenceManagerTest
{
    /** A setting whose apply fails with an exception. */
    public static class FailingSetting extends BaseClientSettings
    {
        /**
         * Passes the module manager to BaseClientSettings and rethrows whatever that constructor
         * throws.
         */
        public FailingSetting(ModuleManager mm) throws Exception
        {
            super(mm);
        }

        public String getModuleName()
        {
            return "coretest.failing";
        }

        public JPanel getSettingsPanel()
        {
            return new JPanel();
        }

        public String getTabLabel()
        {
            return "Failing";
        }

        public Icon getTabIcon()
        {
            return null;
        }

        /**
         * Always reports a change, so there is always something pending for Apply to act on.
         */
        public boolean isChanged()
        {
            return true;
        }

        /**
         * Throws instead of returning false. The test checks that the change stays pending after
         * this.
         */
        public boolean apply()
        {
            throw new IllegalStateException("cannot write the setting");
        }

        public boolean exit()
        {
            return true;
        }
    }

    @Test(timeout = 30000)
    public void aFailedApplyKeepsTheChange() throws Exception
    {
        Locale.setDefault(ResourceMng.getInstance().getLocale());
        new Main();
        FrameworkUtilities.setMainFrame(new JFrame("main"));
        ModuleManager mm = new ModuleManager();
        final PreferenceManager pm = new PreferenceManager(mm, "preferencemanager");
        FrameworkUtilities.setPreferenceManager(pm);
        FrameworkUtilities.setSystemSettingsManager(new SystemSettingsManager(mm));
        FrameworkUtilities.setTerminalManager(new TerminalManager(mm));
        // Called with false here and with true in the third test.
        pm.customizeSettingsDialog("System Settings", false);
        // Uses the same key and null parent as LookAndFeelSetting in
        // treeShowsSettingsUnderTheirParents, where such a setting becomes a direct child of the
        // root.
        pm.registerSetting("1000", null, new FailingSetting(mm));
        // Called from the test thread and returns, so the loop below polls until the dialog is
        // showing.
        pm.launchDialog();
        SettingDialog dialog = null;
        while (null == dialog)
        {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
            {
                // Keeps the last showing SettingDialog in the window list. If a window does not
                // match, the value found so far is kept.
                dialog = w instanceof SettingDialog && w.isShowing() ? (SettingDialog) w : dialog;
            }
        }
        final SettingDialog shown = dialog;
        final boolean[] applyEnabled = new boolean[1];
        try
        {
            SwingUtilities.invokeAndWait(new Runnable()
            {
                public void run()
                {
                    // Selects the node by the setting's class name, the same kind of string
                    // registerSetting takes as its parent in the tree test. notifyChanged then
                    // marks a change as pending.
                    pm.activeNode(FailingSetting.class.getName());
                    pm.notifyChanged();
                }
            });
            // a saved change ends with a modal report, so the button is read in a later event
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    shown.getApplyButton().doClick();
                }
            });
            // Events run in the order they are posted. This read therefore runs after the click:
            // either once the click has returned, or from the event loop of the modal dialog the
            // click opened. The one-element array carries the result back to the test thread.
            SwingUtilities.invokeAndWait(new Runnable()
            {
                public void run()
                {
                    applyEnabled[0] = shown.getApplyButton().isEnabled();
                }
            });
            // the change stays pending: Apply can be pressed again
            assertTrue(applyEnabled[0]);
        }
        finally
        {
            // Runs even when an assertion fails, so no dialog is left open.
            for (Window w : Window.getWindows())
            {
                w.dispose();
            }
        }
    }

    @Test(timeout = 30000)
    public void treeShowsSettingsUnderTheirParents() throws Exception
    {
        Locale.setDefault(ResourceMng.getInstance().getLocale());
        new Main();
        JFrame main = new JFrame("main");
        FrameworkUtilities.setMainFrame(main);
        ModuleManager mm = new ModuleManager();
        PreferenceManager pm = new PreferenceManager(mm, "preferencemanager");
        FrameworkUtilities.setPreferenceManager(pm);
        FrameworkUtilities.setSystemSettingsManager(new SystemSettingsManager(mm));
        FrameworkUtilities.setTerminalManager(new TerminalManager(mm));
        pm.customizeSettingsDialog("System Settings", false);

        pm.registerSetting("1000", null, new LookAndFeelSetting(mm, null, null, null));
        pm.registerSetting("9000", null, new RegionSetting(mm, null, null, null));
        // The parent is given as RegionSetting's class name, which puts Time under Region instead
        // of at the root.
        pm.registerSetting("1", RegionSetting.class.getName(), new RegionTimeSetting(mm, null, null, null));
        pm.launchDialog();

        JTree tree = null;
        while (null == tree)
        {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
            {
                if (w instanceof SettingDialog && w.isShowing())
                {
                    tree = find(w);
                }
            }
        }
        TreeModel model = tree.getModel();
        Object root = model.getRoot();
        // Two root children: Font and Region. Time is not counted because it sits one level down.
        assertEquals(2, model.getChildCount(root));
        // Nodes are compared by toString, which gives the setting's label. Font comes before
        // Region.
        assertEquals("Font", model.getChild(root, 0).toString());
        Object region = model.getChild(root, 1);
        assertEquals("Region", region.toString());
        assertEquals("Time", model.getChild(region, 0).toString());
        for (Window w : Window.getWindows())
        {
            w.dispose();
        }
    }

    /**
     * With viewtype 1 in a user copy of conf/mainfrm/clientsettingsconfig, the settings dialog
     * of clientsettingslist shows as the tree, and Apply writes the changed setting.
     */
    @Test(timeout = 30000)
    public void viewTypeOneShowsTheSettingsAsTreeAndApplyWrites() throws Exception
    {
        // The user copy lives under style/all users in the working directory. The shipped file is
        // read from style/defaultstyle.
        File allUsers = new File("style/all users");
        File config = new File(allUsers, "conf/mainfrm/clientsettingsconfig.xml");
        File lookAndFeel = new File(allUsers, "conf/mainfrm/lookandfeel.xml");
        config.getParentFile().mkdirs();
        String shipped = new String(Files.readAllBytes(new File("style/defaultstyle/conf/mainfrm/clientsettingsconfig.xml").toPath()), "UTF-8");
        // replace changes every exact match of the attribute text. If the shipped file spells it
        // differently, nothing changes and the copy keeps viewtype 0.
        Files.write(config.toPath(), shipped.replace("\"viewtype\" value=\"0\"", "\"viewtype\" value=\"1\"").getBytes("UTF-8"));
        // The try starts only after the copy exists, so the finally block removes it whatever
        // happens after this point.
        try
        {
            Locale.setDefault(ResourceMng.getInstance().getLocale());
            new Main();
            UIStyleManager.loadUIStyleName();
            FrameworkUtilities.setMainFrame(new JFrame("main"));
            ModuleManager mm = new ModuleManager();
            FrameworkUtilities.setPreferenceManager(new PreferenceManager(mm, "preferencemanager"));
            final SystemSettingsManager ssm = new SystemSettingsManager(mm);
            FrameworkUtilities.setSystemSettingsManager(ssm);
            ssm.customizeSettingsDialog("System Settings", true);
            FrameworkUtilities.setTerminalManager(new TerminalManager(mm));
            ssm.loadClientSettingsFromStyleFile();
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    // A setting name is passed here, where the tab test passes null.
                    ssm.launchSystemSettingsDialog("LookAndFeelSetting");
                }
            });
            Window dialog = null;
            while (null == dialog)
            {
                Thread.sleep(100);
                for (Window w : Window.getWindows())
                {
                    dialog = w instanceof SettingDialog && w.isShowing() ? w : dialog;
                }
            }
            // find returns null when the dialog holds no tree, and getModel then throws
            // NullPointerException.
            TreeModel model = find(dialog).getModel();
            assertEquals("Font", model.getChild(model.getRoot(), 0).toString());
            final Window shown = dialog;
            // Apply ends with a modal report of the saved settings
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    // Both clicks run in one posted event, Big before Apply. button returns null
                    // for a text no button has; this event would then fail with
                    // NullPointerException, no file would be written, and the wait below would run
                    // until the timeout.
                    button(shown, "Big").doClick();
                    button(shown, "Apply").doClick();
                }
            });
            // Apply creates the file empty, then writes it: wait for the whole of it
            while (!lookAndFeel.exists() || !new String(Files.readAllBytes(lookAndFeel.toPath()), "UTF-8").contains("</COMMINIDATA>"))
            {
                Thread.sleep(100);
            }
            assertEquals(13, UIStyleManager.getFontSize());
        }
        finally
        {
            // Deletes both files, then the folders from conf/mainfrm up to, but not including,
            // style. A folder that still holds other files is left, because delete quietly fails
            // on it.
            for (Window w : Window.getWindows())
            {
                w.dispose();
            }
            config.delete();
            lookAndFeel.delete();
            for (File f = config.getParentFile(); !f.getName().equals("style"); f = f.getParentFile())
            {
                f.delete();
            }
        }
    }

    /**
     * Depth-first search that returns the first button with this exact text, or null. The helper
     * of the same name in SystemSettingsManagerTest throws instead.
     */
    private static AbstractButton button(Component c, String text)
    {
        if (c instanceof AbstractButton && text.equals(((AbstractButton) c).getText()))
        {
            return (AbstractButton) c;
        }
        for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0])
        {
            AbstractButton found = button(child, text);
            if (null != found)
            {
                return found;
            }
        }
        return null;
    }

    /**
     * Returns the first JTree in depth-first pre-order, or null if there is none.
     */
    private static JTree find(Component c)
    {
        if (c instanceof JTree)
        {
            return (JTree) c;
        }
        if (c instanceof Container)
        {
            for (Component child : ((Container) c).getComponents())
            {
                JTree found = find(child);
                if (null != found)
                {
                    return found;
                }
            }
        }
        return null;
    }
}
