/*
 * Checks menus and the toolbar built by the UI managers that UiManagersFixture starts. The first
 * test finds entries defined by the style files. It then writes a temporary plugin style that adds
 * a Plugin menu and a Plugin toolbar group, each with a Hello entry, loads both at run time and
 * unloads them again. The style entries must survive the unload. The second test opens the
 * folding-menu settings tab, cancels at once, and checks that its fields still show the current
 * counts.
 */
package com.beldatra.iview.framework.menumanagement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.foldingmenus.FoldingMenuUtilities;
import com.beldatra.iview.framework.UiManagersFixture;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.toolbarmanagement.ToolbarManager;
import com.beldatra.iview.framework.util.FrameworkUtilities;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * Menus and toolbar from conf/mainfrm/menu and conf/mainfrm/toolbar, plus a plugin's menu and
 * toolbar loaded and unloaded at run time.
 */
public class MenuToolbarTest
{
    /**
     * The set names mainMenu and mainTool match the names passed to the load and unload calls.
     * PluginMenu (serial 5) holds a Hello menu item, and pluginTool (serial 9) holds a Hello
     * button; both run the command plugin hello.
     */
    private static final String PLUGIN_STYLE = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<COMMINIDATA><AREADESC areaname=\"plugin\">"
        + "<DESC descname=\"mainMenu\"><PARAS><PARA name=\"type\" value=\"MenuSet\"/></PARAS>"
        + "<DESC descname=\"PluginMenu\"><PARAS><PARA name=\"type\" value=\"JMenu\"/><PARA name=\"name\" value=\"Plugin\"/>"
        + "<PARA name=\"serialnumber\" value=\"5\"/></PARAS>"
        + "<DESC descname=\"Hello\"><PARAS><PARA name=\"type\" value=\"JMenuItem\"/><PARA name=\"name\" value=\"Hello\"/>"
        + "<PARA name=\"command\" value=\"plugin hello\"/></PARAS></DESC></DESC></DESC>"
        + "<DESC descname=\"mainTool\"><PARAS><PARA name=\"type\" value=\"ToolGroupSet\"/></PARAS>"
        + "<DESC descname=\"pluginTool\"><PARAS><PARA name=\"type\" value=\"JToolBar\"/><PARA name=\"name\" value=\"Plugin\"/>"
        + "<PARA name=\"serialnumber\" value=\"9\"/></PARAS>"
        + "<DESC descname=\"Hello\"><PARAS><PARA name=\"type\" value=\"AbstractButton\"/><PARA name=\"name\" value=\"Hello\"/>"
        + "<PARA name=\"command\" value=\"plugin hello\"/></PARAS></DESC></DESC></DESC>"
        + "</AREADESC></COMMINIDATA>\n";

    /**
     * Collects each menu's component name, not its label. getMenu returns null for a menu-bar
     * child that is not a JMenu, and such entries are skipped.
     */
    private static List<String> menuNames(JMenuBar bar)
    {
        List<String> names = new ArrayList<String>();
        for (int i = 0; i < bar.getMenuCount(); i++)
        {
            JMenu m = bar.getMenu(i);
            if (null != m)
                names.add(m.getName());
        }
        return names;
    }

    @Test(timeout = 60000)
    public void styleAndPluginMenusAndToolbar() throws Exception
    {
        UiManagersFixture.start();
        MenuManager menus = FrameworkUtilities.getMenuManager();
        ToolbarManager tools = FrameworkUtilities.getToolbarManager();
        JMenuBar bar = menus.getMenuBar();
        assertTrue(menuNames(bar).contains("FileMenu"));
        assertTrue(menuNames(bar).contains("WindowMenu"));
        assertNotNull(menus.getMenu("mainMenu", "WindowMenu").getMenuItem("Cascade"));
        assertNotNull(tools.getToolBarButton("mainTool", "windowTool", "Cascade"));

        File dir = Files.createTempDirectory("plugin").toFile();
        File style = new File(dir, "menu.xml");
        Files.write(style.toPath(), PLUGIN_STYLE.getBytes(StandardCharsets.UTF_8));
        try
        {
            // The path leaves off the .xml of the written file, as style names such as
            // conf/mainfrm/toolbar do.
            CommStyleInfo info = CommStyleManager.getInstance().getCommonStyleFileByPath(new File(dir, "menu").getAbsolutePath());
            assertTrue(menus.loadDynamicMenus(info, "mainMenu"));
            assertNotNull(menus.getMenu("mainMenu", "PluginMenu").getMenuItem("Hello"));
            assertTrue(tools.loadDynamicToolbarGroup(info, "mainTool"));
            assertNotNull(tools.getToolBarButton("mainTool", "pluginTool", "Hello"));

            // After the unload the PluginMenu object is still returned, or getMenuItem would
            // throw; only its Hello item is gone.
            assertTrue(menus.unloadDynamicMenus(info, "mainMenu"));
            assertNull(menus.getMenu("mainMenu", "PluginMenu").getMenuItem("Hello"));
            assertTrue(tools.unloadDynamicToolbarGroup(info, "mainTool"));
            assertNull(tools.getToolBarButton("mainTool", "pluginTool", "Hello"));
            // Unloading the plugin group leaves the style-defined Cascade button in place.
            assertNotNull(tools.getToolBarButton("mainTool", "windowTool", "Cascade"));
        }
        finally
        {
            style.delete();
            dir.delete();
        }
        // FileMenu remains after the temporary files are deleted.
        assertEquals(true, menus.getMenu("mainMenu", "FileMenu") != null);
    }

    /**
     * Depth-first search for a JTextField with the given component name; it returns null if none
     * matches.
     */
    private static JTextField field(Component c, String name)
    {
        if (c instanceof JTextField && name.equals(c.getName()))
        {
            return (JTextField) c;
        }
        if (c instanceof Container)
        {
            for (Component child : ((Container) c).getComponents())
            {
                JTextField f = field(child, name);
                if (null != f)
                    return f;
            }
        }
        return null;
    }

    @Test(timeout = 60000)
    public void foldingMenuTabCancelKeepsTheShownCounts() throws Exception
    {
        UiManagersFixture.start();
        FoldingMenuSetting setting = new FoldingMenuSetting(new ModuleManager());
        // The panel is taken before exit so its fields can still be read afterwards.
        Component panel = setting.getSettingsPanel();
        // Cancel in System Settings before the tab loaded or saved anything
        setting.exit();
        // Each field shows the current count from FoldingMenuUtilities as decimal text.
        assertEquals(Integer.toString(FoldingMenuUtilities.getDefaultVisibleCount()),
            field(panel, "Default_Visible_MenuItem_Count_TextField").getText());
        assertEquals(Integer.toString(FoldingMenuUtilities.getLeastUsedCount()),
            field(panel, "Least_Used_Count_TextField").getText());
    }
}
