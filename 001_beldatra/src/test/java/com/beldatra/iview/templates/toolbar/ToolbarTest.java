/*
 * Builds a Toolbar from an in-memory style description and drives it the way a user would, on the
 * Swing event thread. mainTool assembles a toolbar area holding one tool group set, with one group
 * of two buttons, and loads it. Both tests then run the same four setup calls before they use the
 * popup. The first test counts visible groups, buttons and drag handles as the popup locks,
 * unlocks and hides the group. The second unticks the group in the Customize dialog and checks the
 * XML that gets written. count, item and find walk component trees to locate what is checked.
 */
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

    /**
     * p holds name/value pairs in turn, each stored as a PARA. An odd-length p would read past its
     * end at p[i + 1]. With a parent, the new container is also hung under it, which is how the
     * group and buttons below form a tree.
     */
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

    /**
     * Counts only visible components, so a hidden group or handle drops out of the total. It
     * recurses into every container, including matches themselves, so buttons nested inside a
     * ToolGroup are counted too.
     */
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

    /**
     * Looks only at the popup's direct children and matches the exact item text. The
     * AssertionError carries the missing text, so a failure names the item.
     */
    private static JMenuItem item(JPopupMenu popup, String text) {
        for (Component c : popup.getComponents()) {
            if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) {
                return (JMenuItem) c;
            }
        }
        throw new AssertionError(text);
    }

    /** The toolbar as ToolbarManager builds it from a style with one tool group set of two buttons. */
    private static Toolbar mainTool(CommStyleInfo info, String fileName) throws Exception {
        // The resource manager and look and feel are set up before anything is built, as at
        // application start.
        ResourceMng.getInstance();
        UIStyleTool.setBeldatraStyle();
        // as Main does at start: the framework's commands and their security settings
        CommandManager.getInstance().loadSecurityCommands("conf/mainfrm/frameworkcommand");
        // the style's own file, where a changed layout is written back
        info.setFileName(fileName);
        AreaDescContainer area = new AreaDescContainer("toolbar");
        info.addAreaDescContainer(area);
        // The set's name, mainTool, is what loadDynamicToolbarGroup is asked for below. The group
        // and both buttons hang under the set through desc's parent argument.
        DescContainer set = desc(null, "mainTool", "type", "ToolGroupSet", "serialnumber", "1");
        area.addDescContainer(set);
        // The group's name, File, is the label that the popup later offers for showing or hiding
        // this group.
        DescContainer group = desc(set, "fileGroup", "type", "JToolBar", "name", "File", "serialnumber", "1");
        desc(group, "open", "type", "AbstractButton", "itemType", "", "command", "file#open", "description", "Open");
        desc(group, "save", "type", "AbstractButton", "itemType", "", "command", "file#save", "description", "Save");

        // The toolbar is built with enableCurrentSettings(false) before loading. It is turned back
        // on only after updateToolbars and the position calls in each test.
        Toolbar toolbar = new Toolbar(null);
        toolbar.enableCurrentSettings(false);
        assertTrue(toolbar.loadDynamicToolbarGroup(info, "mainTool"));
        return toolbar;
    }

    /** As ToolbarManager: a tool group set from the style is shown; the popup locks and hides groups. */
    @Test(timeout = 30000)
    public void toolGroupsFromStyle() throws Exception {
        // an absolute name outside client/: a layout written back there is dropped
        final Toolbar toolbar = mainTool(new CommStyleInfo(), java.nio.file.Files.createTempDirectory("toolbar").resolve("toolbar").toString());
        // Six slots are filled on the event thread and asserted after invokeAndWait returns, once
        // the run has finished.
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
                // Straight after setup nothing has changed, so Reset is expected to be disabled.
                assertFalse(item(popup, "Reset").isEnabled());
                // The first click locks the toolbar and the visible handle count drops from 1 to
                // 0. The second click unlocks it and brings the count back to 1. The popup is
                // fetched again before each later click.
                item(popup, "Lock Toolbar").doClick();
                n[3] = count(toolbar, ToolBarHandle.class);
                item(toolbar.getPopupMenu(), "Lock Toolbar").doClick();
                n[4] = count(toolbar, ToolBarHandle.class);
                // Clicking the group's own entry hides it, so the visible ToolGroup count goes
                // from 1 to 0.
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

    /** Customize... unticks a group and OK applies it: the group is hidden and the set's saved layout says so. */
    @Test(timeout = 30000)
    public void customizeDialogHidesGroupAndSaves() throws Exception {
        // the layout is saved as the user's, relative to client/, and removed afterwards
        java.io.File dir = new java.io.File("style/users/toolbartest" + System.nanoTime());
        // Remembered so the cleanup deletes style/users only when this test created it.
        boolean hadUsers = dir.getParentFile().exists();
        try {
            customize(mainTool(new CommStyleInfo(), dir.getPath() + "/toolbar"));
            // With the file name dir/toolbar, the layout lands in dir as toolbar.xml.
            String saved = new String(java.nio.file.Files.readAllBytes(new java.io.File(dir, "toolbar.xml").toPath()), "UTF-8");
            // Runs of whitespace are collapsed first, so the check does not depend on the writer's
            // line breaks or indentation. It expects the File group's PARAs followed by isSelected
            // set to false.
            assertTrue(saved, saved.replaceAll("\\s+", " ").contains(
                "<PARA name=\"name\" value=\"File\" /> <PARA name=\"serialnumber\" value=\"1\" /> <PARA name=\"isSelected\" value=\"false\" />"));
        } finally {
            // listFiles gives null when the directory is absent, for example if nothing was saved,
            // so an empty array stands in. Directory deletes fail while files remain, which is why
            // files go first.
            for (java.io.File f : dir.listFiles() == null ? new java.io.File[0] : dir.listFiles()) {
                f.delete();
            }
            dir.delete();
            if (!hadUsers) {
                dir.getParentFile().delete();
            }
        }
    }

    /**
     * Runs the shared setup, opens Customize... from the popup, unticks the only group row and
     * presses OK. It then checks that the dialog closed and that the group is no longer visible.
     */
    private static void customize(final Toolbar toolbar) throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                toolbar.updateToolbars();
                toolbar.setOriginalComponentsPositions();
                toolbar.refreshOriginal();
                toolbar.enableCurrentSettings(true);
            }
        });
        // Posted with invokeLater rather than invokeAndWait, so this thread is not held while the
        // click runs. The dialog is then found by polling.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                item(toolbar.getPopupMenu(), "Customize...").doClick();
            }
        });
        java.awt.Window dialog = null;
        // Checks all windows every 50 ms until a CustomizeDialog is showing. There is no bound
        // here, so the test's 30 second timeout ends a run where it never appears.
        while (dialog == null) {
            Thread.sleep(50);
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                if (w instanceof com.beldatra.iview.framework.customizedialog.CustomizeDialog && w.isShowing()) {
                    dialog = w;
                }
            }
        }
        final java.awt.Window customize = dialog;
        final int[] n = new int[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                javax.swing.JTable groups = find(customize, javax.swing.JTable.class, null);
                // The style holds one group, so the dialog's table has exactly one row.
                assertEquals(1, groups.getRowCount());
                // Editing cell (0, 0) and clicking its editor's button unticks the row. The edit
                // is then stopped if still open, so the value is committed before OK reads it.
                groups.editCellAt(0, 0);
                ((AbstractButton) groups.getEditorComponent()).doClick();
                if (groups.isEditing()) {
                    groups.getCellEditor().stopCellEditing();
                }
                find(customize, javax.swing.JButton.class, "OK").doClick();
                n[0] = count(toolbar, ToolGroup.class);
            }
        });
        // Pressing OK closes the dialog, and the count taken on the event thread shows the group
        // hidden.
        assertFalse(customize.isShowing());
        assertEquals("group unticked in the dialog is hidden", 0, n[0]);
    }

    /**
     * Depth first, it returns the first match in child order, or null. When text is given, the
     * match is cast to AbstractButton, so text only suits button types.
     */
    private static <T extends Component> T find(Container c, Class<T> type, String text) {
        for (Component comp : c.getComponents()) {
            if (type.isInstance(comp) && (text == null || text.equals(((AbstractButton) comp).getText()))) {
                return type.cast(comp);
            }
            if (comp instanceof Container) {
                T found = find((Container) comp, type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
