package com.beldatra.iview.framework.systemsettingsmanagement.treetype;

import static org.junit.Assert.assertEquals;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.lookandfeel.LookAndFeelSetting;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.regionconfig.RegionSetting;
import com.beldatra.iview.framework.regionconfig.RegionTimeSetting;
import com.beldatra.iview.framework.systemsettingsmanagement.SystemSettingsManager;
import com.beldatra.iview.framework.terminalmanagement.TerminalManager;
import com.beldatra.iview.framework.util.FrameworkUtilities;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JTree;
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
