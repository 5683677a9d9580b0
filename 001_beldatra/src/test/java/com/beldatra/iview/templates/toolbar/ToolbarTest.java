package com.beldatra.iview.templates.toolbar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.ToolBarHandle;
import com.beldatra.iview.commstyle.commini.ToolGroup;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.lookandfeel.UIStyleTool;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class ToolbarTest {

    private static DescContainer desc(DescContainer parent, String name, String... p) {
        DescContainer d = new DescContainer(name);
        for (int i = 0; i < p.length; i += 2) {
            PARA x = new PARA();
            x.setName(p[i]);
            x.setValue(p[i + 1]);
            d.addParasItem(x);
        }
        if (parent != null) {
            parent.addDescContainer(d);
        }
        return d;
    }

    private static int count(Container c, Class<?> type) {
        int n = 0;
        for (Component comp : c.getComponents()) {
            n += type.isInstance(comp) && comp.isVisible() ? 1 : 0;
            if (comp instanceof Container) {
                n += count((Container) comp, type);
            }
        }
        return n;
    }

    private static JMenuItem item(JPopupMenu popup, String text) {
        for (Component c : popup.getComponents()) {
            if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) {
                return (JMenuItem) c;
            }
        }
        throw new AssertionError(text);
    }

    /** As ToolbarManager: a tool group set from the style is shown; the popup locks and hides groups. */
    @Test(timeout = 30000)
    public void toolGroupsFromStyle() throws Exception {
        ResourceMng.getInstance();
        UIStyleTool.setBeldatraStyle();
        // as Main does at start: the framework's commands and their security settings
        CommandManager.getInstance().loadSecurityCommands("conf/mainfrm/frameworkcommand");
        CommStyleInfo info = new CommStyleInfo();
        // the style's own file: anything written back goes to a temporary folder
        info.setFileName(java.nio.file.Files.createTempDirectory("toolbar").resolve("toolbar").toString());
        AreaDescContainer area = new AreaDescContainer("toolbar");
        info.addAreaDescContainer(area);
        DescContainer set = desc(null, "mainTool", "type", "ToolGroupSet", "serialnumber", "1");
        area.addDescContainer(set);
        DescContainer group = desc(set, "fileGroup", "type", "JToolBar", "name", "File", "serialnumber", "1");
        desc(group, "open", "type", "AbstractButton", "itemType", "", "command", "file#open", "description", "Open");
        desc(group, "save", "type", "AbstractButton", "itemType", "", "command", "file#save", "description", "Save");

        final Toolbar toolbar = new Toolbar(null);
        toolbar.enableCurrentSettings(false);
        assertTrue(toolbar.loadDynamicToolbarGroup(info, "mainTool"));
        final int[] n = new int[6];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                toolbar.updateToolbars();
                toolbar.setOriginalComponentsPositions();
                toolbar.refreshOriginal();
                toolbar.enableCurrentSettings(true);
                n[0] = count(toolbar, ToolGroup.class);
                n[1] = count(toolbar, AbstractButton.class);
                n[2] = count(toolbar, ToolBarHandle.class);
                JPopupMenu popup = toolbar.getPopupMenu();
                assertFalse(item(popup, "Reset").isEnabled());
                item(popup, "Lock Toolbar").doClick();
                n[3] = count(toolbar, ToolBarHandle.class);
                item(toolbar.getPopupMenu(), "Lock Toolbar").doClick();
                n[4] = count(toolbar, ToolBarHandle.class);
                item(toolbar.getPopupMenu(), "File").doClick();
                n[5] = count(toolbar, ToolGroup.class);
            }
        });
        assertEquals(1, n[0]);
        assertEquals(2, n[1]);
        assertEquals(1, n[2]);
        assertEquals("locked: no drag handle", 0, n[3]);
        assertEquals(1, n[4]);
        assertEquals("group hidden from the popup", 0, n[5]);
    }
}
