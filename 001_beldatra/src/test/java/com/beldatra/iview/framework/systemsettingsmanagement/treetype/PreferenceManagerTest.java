package com.beldatra.iview.framework.systemsettingsmanagement.treetype;

import static org.junit.Assert.assertEquals;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.lookandfeel.LookAndFeelSetting;
import com.beldatra.iview.framework.lookandfeel.UIStyleManager;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.regionconfig.RegionSetting;
import com.beldatra.iview.framework.regionconfig.RegionTimeSetting;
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
import javax.swing.JFrame;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;

import org.junit.Test;

/**
 * Job: the tree view of the settings, as SystemSettingsManager registers settings for it.
 */
public class PreferenceManagerTest
{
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
        assertEquals(2, model.getChildCount(root));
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
     * Job: with viewtype 1 in a user copy of conf/mainfrm/clientsettingsconfig, the settings dialog
     * of clientsettingslist shows as the tree, and Apply writes the changed setting.
     */
    @Test(timeout = 30000)
    public void viewTypeOneShowsTheSettingsAsTreeAndApplyWrites() throws Exception
    {
        File allUsers = new File("style/all users");
        File config = new File(allUsers, "conf/mainfrm/clientsettingsconfig.xml");
        File lookAndFeel = new File(allUsers, "conf/mainfrm/lookandfeel.xml");
        config.getParentFile().mkdirs();
        String shipped = new String(Files.readAllBytes(new File("style/defaultstyle/conf/mainfrm/clientsettingsconfig.xml").toPath()), "UTF-8");
        Files.write(config.toPath(), shipped.replace("\"viewtype\" value=\"0\"", "\"viewtype\" value=\"1\"").getBytes("UTF-8"));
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
            TreeModel model = find(dialog).getModel();
            assertEquals("Font", model.getChild(model.getRoot(), 0).toString());
            final Window shown = dialog;
            // Apply ends with a modal report of the saved settings
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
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
