/*
 * Sets up the managers in the same steps Main uses, then checks three things: the tabs of the
 * settings dialog; that choosing the big font and pressing Apply writes the user look-and-feel
 * file and changes the running font size; and that module settings added under a module name are
 * dropped again, by expiry or by name. All tests share one SystemSettingsManager built in the
 * class setup, so settings a test adds or removes stay in place for the tests after it. Windows
 * are found by a recursive component search, and the private tabbed pane is read by reflection.
 * The written file is deleted after the last test.
 */
package com.beldatra.iview.framework.systemsettingsmanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.lookandfeel.UIStyleManager;
import com.beldatra.iview.framework.modulemanagement.BaseModule;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.regionconfig.RegionDateSetting;
import com.beldatra.iview.framework.regionconfig.RegionTimeSetting;
import com.beldatra.iview.framework.systemsettingsmanagement.treetype.PreferenceManager;
import com.beldatra.iview.framework.terminalmanagement.TerminalManager;
import com.beldatra.iview.framework.util.FrameworkUtilities;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The settings dialog shows the tabs of conf/mainfrm/clientsettingslist; Apply writes the
 * setting and the program uses it. The managers are set up in the order Main sets them up.
 */
public class SystemSettingsManagerTest
{
    /**
     * Relative to the working directory. Apply writes this user copy, the first test waits until
     * it is complete, and the class teardown deletes it together with the empty folders above it.
     */
    private static final File USER_LNF = new File("style/all users/conf/mainfrm/lookandfeel.xml");

    /**
     * Built once in setUpAsMainDoes and used by every test.
     */
    private static SystemSettingsManager ssm;

    /** A module's setting that is a parent node in the settings tree: it gets no tab. */
    public static class ParentSetting extends BaseClientSettings
    {
        public ParentSetting(ModuleManager mm) throws Exception
        {
            super(mm);
        }

        public String getModuleName()
        {
            return "coretest.parent";
        }

        /**
         * True makes ParentSetting the first, tabless setting when it is registered under a module
         * name before a LeafSetting. LeafSetting overrides this with false.
         */
        public boolean isParentNodeInTree()
        {
            return true;
        }

        public JPanel getSettingsPanel()
        {
            return new JPanel();
        }

        public String getTabLabel()
        {
            return "Core parent";
        }

        public Icon getTabIcon()
        {
            return null;
        }

        /**
         * Never reports a pending change, and apply and exit always return true, so neither class
         * carries any data of its own.
         */
        public boolean isChanged()
        {
            return false;
        }

        public boolean apply()
        {
            return true;
        }

        public boolean exit()
        {
            return true;
        }
    }

    /** A setting of the same module with its own tab. */
    public static class LeafSetting extends ParentSetting
    {
        public LeafSetting(ModuleManager mm) throws Exception
        {
            super(mm);
        }

        /**
         * Differs from the parent's name, while the panel, icon and change handling are inherited
         * unchanged.
         */
        public String getModuleName()
        {
            return "coretest.leaf";
        }

        public boolean isParentNodeInTree()
        {
            return false;
        }

        public String getTabLabel()
        {
            return "Core leaf";
        }
    }

    /**
     * Reads the private field by reflection so the tabs can be checked without opening the dialog.
     * If the field is renamed, getDeclaredField throws NoSuchFieldException.
     */
    private static JTabbedPane tabs() throws Exception
    {
        java.lang.reflect.Field f = SystemSettingsManager.class.getDeclaredField("clientSettingsTabbedPane");
        f.setAccessible(true);
        return (JTabbedPane) f.get(ssm);
    }

    @BeforeClass
    public static void setUpAsMainDoes() throws Exception
    {
        // Set first, so every component built afterwards uses the resource manager's locale.
        Locale.setDefault(ResourceMng.getInstance().getLocale());
        // Constructed only for what its constructor sets up. The instance is not kept.
        new Main();
        UIStyleManager.loadUIStyleName();
        FrameworkUtilities.setMainFrame(new JFrame("main"));
        ModuleManager mm = new ModuleManager();
        // The preference manager is registered before the SystemSettingsManager exists, and the
        // terminal manager only after customizeSettingsDialog. loadClientSettingsFromStyleFile
        // runs last, once all of them are registered.
        FrameworkUtilities.setPreferenceManager(new PreferenceManager(mm, "preferencemanager"));
        ssm = new SystemSettingsManager(mm);
        FrameworkUtilities.setSystemSettingsManager(ssm);
        ssm.customizeSettingsDialog("System Settings", true);
        FrameworkUtilities.setTerminalManager(new TerminalManager(mm));
        ssm.loadClientSettingsFromStyleFile();
        // the window, output, menu, welcome page and login managers are not started here, so their
        // tabs go the way the dialog drops the tabs of modules that failed to start
        for (String module : new String[] {"WindowSetting", "mainoutputbarsetting", "FoldingMenuSetting",
            "WelcomePageSetting", "LoginTypeSetting"})
        {
            // The boolean result is ignored here, unlike in
            // aModuleWithASettingWithoutTabIsDroppedByName.
            ssm.removeSetting(module);
        }
        // after login the module manager reinitializes the local modules; the region tabs read
        // their data then
        for (BaseModule module : mm.getAllLocalModules())
        {
            // Only these two module types are reinitialized. Other local modules are left as they
            // were built.
            if (module instanceof RegionTimeSetting || module instanceof RegionDateSetting)
            {
                module.reinitialize();
            }
        }
    }

    /**
     * Walks up from the file and stops at the folder named "style". For style/all
     * users/conf/mainfrm/lookandfeel.xml it deletes lookandfeel.xml, then mainfrm, conf and all
     * users. File.delete quietly fails on a folder that still holds other files, so such a folder
     * stays.
     */
    @AfterClass
    public static void removeWrittenSetting()
    {
        // the file and the folders the write made
        for (File f = USER_LNF; !f.getName().equals("style"); f = f.getParentFile())
        {
            f.delete();
        }
    }

    @Test(timeout = 60000)
    public void dialogShowsTheListedTabsAndApplyWritesTheFontSize() throws Exception
    {
        // Posted without waiting, so the test thread is free to poll the window list until the
        // dialog appears.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                ssm.launchSystemSettingsDialog((String) null);
            }
        });
        JDialog dialog = null;
        // Polls every 100 ms for a showing JDialog that contains a JTabbedPane. If several match,
        // the last one in the window list is kept, and the test timeout bounds the wait.
        while (null == dialog)
        {
            Thread.sleep(100);
            for (Window w : Window.getWindows())
            {
                if (w instanceof JDialog && w.isShowing() && !find(w, JTabbedPane.class).isEmpty())
                {
                    dialog = (JDialog) w;
                }
            }
        }
        // The first tabbed pane found in depth-first order.
        final JTabbedPane tabs = find(dialog, JTabbedPane.class).get(0);
        final List<String> titles = new ArrayList<String>();
        for (int i = 0; i < tabs.getTabCount(); i++)
        {
            titles.add(tabs.getTitleAt(i));
        }
        // Only checks that each name is present: extra tabs and the order of the tabs are not
        // checked.
        for (String tab : new String[] {"Font", "Skin", "Lock", "Time", "Date"})
        {
            assertTrue(tab + " in " + titles, titles.contains(tab));
        }

        final JDialog shown = dialog;
        // Waits on the event thread, so the Big choice is made before the Apply click is posted.
        SwingUtilities.invokeAndWait(new Runnable()
        {
            public void run()
            {
                tabs.setSelectedIndex(titles.indexOf("Font"));
                button(tabs.getSelectedComponent(), "Big").doClick();
            }
        });
        // Apply ends with a modal report of the saved settings
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                button(shown, "Apply").doClick();
            }
        });
        // Apply creates the file empty, then writes it: wait for the whole of it
        while (!USER_LNF.exists() || !new String(Files.readAllBytes(USER_LNF.toPath()), "UTF-8").contains("</COMMINIDATA>"))
        {
            Thread.sleep(100);
        }
        // The assertion expects the Big choice to have set the running font size to 13.
        assertEquals(13, UIStyleManager.getFontSize());

        // the next start reads the written size
        UIStyleManager.loadUIStyleName();
        // loadUIStyleName reads the written file again, and the look-and-feel defaults carry the
        // same size for labels.
        assertEquals(13, UIManager.getFont("Label.font").getSize());

        // Disposes every window, the main frame included.
        for (Window w : Window.getWindows())
        {
            w.dispose();
        }
    }

    @Test(timeout = 60000)
    public void aModuleWhoseFirstSettingHasNoTabAddsAndDropsItsSettings() throws Exception
    {
        ModuleManager mm = ssm.getModuleManager();
        // Both settings are added under the same module name, the parent first, so the module's
        // first setting has no tab.
        ssm.addClientModuleSettings(new ParentSetting(mm), "coretest.settings", null);
        ssm.addClientModuleSettings(new LeafSetting(mm), "coretest.settings", null);
        assertTrue(tabs().indexOfTab("Core leaf") >= 0);

        // Expiry removes every setting of the module, so the leaf's tab is gone without it being
        // named.
        ssm.processModuleExpiry("coretest.settings");
        assertEquals(-1, tabs().indexOfTab("Core leaf"));
    }

    @Test(timeout = 60000)
    public void aModuleWithASettingWithoutTabIsDroppedByName() throws Exception
    {
        // Only the tabless setting is registered for this module, yet removal by module name still
        // reports success.
        ssm.addClientModuleSettings(new ParentSetting(ssm.getModuleManager()), "coretest.byname", null);
        assertTrue(ssm.removeSetting("coretest.byname"));
    }

    /**
     * Returns the first button with exactly this text, in depth-first order. If none is found it
     * throws AssertionError, which fails the test with the missing text.
     */
    private static AbstractButton button(Component root, String text)
    {
        for (AbstractButton b : find(root, AbstractButton.class))
        {
            if (text.equals(b.getText()))
            {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }

    /**
     * Collects the component itself and all its descendants of the given type, in depth-first
     * pre-order. For a dialog holding a content pane that holds a tabbed pane, asking for
     * JTabbedPane gives a one-element list.
     */
    private static <T> List<T> find(Component c, Class<T> type)
    {
        List<T> found = new ArrayList<T>();
        if (type.isInstance(c))
        {
            found.add(type.cast(c));
        }
        if (c instanceof Container)
        {
            for (Component child : ((Container) c).getComponents())
            {
                found.addAll(find(child, type));
            }
        }
        return found;
    }
}
