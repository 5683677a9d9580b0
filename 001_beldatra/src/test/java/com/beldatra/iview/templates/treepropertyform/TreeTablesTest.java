/*
 * Checks tree-shaped tables and check lists from the templates package by building them on the
 * Swing event thread and reading back what they report. The property-form tests use routerForm,
 * one category holding two properties, to cover value listeners, the tree column's icon renderer,
 * sorting, late additions and per-form state. Further tests cover SelectList's change notice,
 * JLFCheckList's click toggling, and FilterTreeTable folding and unfolding on arrow keys.
 * paintCell and press drive renderers and key listeners directly, with no window or focus owner.
 */
package com.beldatra.iview.templates.treepropertyform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.beldatra.iview.templates.beans.selectlist.SelectList;
import com.beldatra.iview.templates.beans.selectlist.StateChangedListener;
import com.beldatra.iview.templates.filtertreetable.FilterTreeTable;
import com.beldatra.iview.templates.filtertreetable.TreeIconRenderer;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.Test;

public class TreeTablesTest {

    /**
     * Asks the renderer for the row's column 0 component, sizes it to 200 by 20 and paints it into
     * an offscreen image. This runs the rendering code, and any icon renderer call it makes,
     * without a visible window.
     */
    private static void paintCell(FilterTreeTable table, NewTreeColumnRenderer renderer, int row) {
        Component c = renderer.getTableCellRendererComponent(table, table.getValueAt(row, 0), false, false, row, 0);
        c.setSize(200, 20);
        c.paint(new BufferedImage(200, 20, BufferedImage.TYPE_INT_RGB).getGraphics());
    }

    /** A form with the category General holding Name and Address. */
    private static TreePropertyForm routerForm() {
        TreePropertyForm form = new TreePropertyForm();
        // The category is added with a null value and then named as the parent of the two
        // properties that follow.
        form.addProperty("General", null);
        form.addProperty("Name", "router-a", "General");
        form.addProperty("Address", "10.0.0.1", "General");
        return form;
    }

    /** A property form groups properties under categories; edits reach the value listeners. */
    @Test(timeout = 20000)
    public void propertyFormAndTreeColumn() throws Exception {
        final List<String> seen = new ArrayList<String>();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                TreePropertyForm form = routerForm();
                // The listener is bound to Address only, so the change to Address is the first
                // entry in seen.
                form.addListener("Address", new ITreePropertyFormListener() {
                    public void valueChanged(TreePropertyForm f, String name, Object value) {
                        seen.add(name + "=" + value);
                    }
                });
                form.expandAllNodes();
                // Once expanded, the rows are General (0), Name (1) and Address (2), so row 2,
                // column 1 is Address's value.
                form.setValueAt("10.0.0.2", 2, 1);
                seen.add("value " + form.getValue("Address"));

                // the tree column asks the form's icon renderer with (expanded, leaf) for an
                // expanded category
                form.setTreeIconRenderer(new TreeIconRenderer() {
                    public Icon getNodeIcon(TreeModel m, Object node, Object user, Class type, boolean expanded,
                        boolean leaf, Icon def) {
                        seen.add(node + " expanded=" + expanded + " leaf=" + leaf);
                        return null;
                    }
                });
                NewTreeColumnRenderer renderer = new NewTreeColumnRenderer(form, form.getTreePropertyFormModel());
                // Row 0 is General, an expanded category with children, hence expanded=true and
                // leaf=false. Only the end of the entry is checked, since the node's text comes
                // first.
                paintCell(form, renderer, 0);

            }
        });
        assertEquals("Address=10.0.0.2", seen.get(0));
        assertEquals("value 10.0.0.2", seen.get(1));
        assertTrue(seen.get(2), seen.get(2).endsWith("expanded=true leaf=false"));
    }

    /** After a sort, a child reports its shown index, and a property added then is shown too. */
    @Test(timeout = 20000)
    public void propertyAddedAfterSort() throws Exception {
        final List<String> seen = new ArrayList<String>();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                TreePropertyForm form = routerForm();
                TreePropertyFormModel model = form.getTreePropertyFormModel();
                // After sorting column 0, Address comes before Name, and getIndexOfChild reports
                // 0, its shown position.
                model.setColumnSorted(0, true);
                Object general = model.getChild(model.getRoot(), 0);
                Object first = model.getChild(general, 0);
                seen.add(first + "@" + model.getIndexOfChild(general, first));
                form.addProperty("Zone", "z", "General");
                form.expandAllNodes();
                // Four rows are shown: General plus Address, Name and Zone, so a property added
                // after the sort still appears.
                seen.add(String.valueOf(form.getRowCount()));
            }
        });
        assertEquals("[Address@0, 4]", seen.toString());
    }

    /** Two property forms open at once each keep their own properties. */
    @Test(timeout = 20000)
    public void twoFormsKeepOwnProperties() throws Exception {
        final List<String> seen = new ArrayList<String>();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                TreePropertyForm first = routerForm();
                TreePropertyForm second = new TreePropertyForm();
                // Added without a category, Zone sits directly under the second form's root.
                second.addProperty("Zone", "z");
                for (TreePropertyForm form : new TreePropertyForm[] {first, second}) {
                    TreePropertyFormModel model = form.getTreePropertyFormModel();
                    for (int i = 0; i < model.getChildCount(model.getRoot()); i++) {
                        seen.add(model.getChild(model.getRoot(), i).toString());
                    }
                }
            }
        });
        // Each root lists only its own form's children: General for the first and Zone for the
        // second.
        assertEquals("[General, Zone]", seen.toString());
    }

    /** SelectList tells its listeners which row was checked. */
    @Test(timeout = 20000)
    public void selectListReportsChecks() throws Exception {
        final List<Integer> rows = new ArrayList<Integer>();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                SelectList list = new SelectList(new Object[] {"Critical", "Major", "Minor"});
                list.addStateChangedListener(new StateChangedListener() {
                    public void stateChanged(int index) {
                        rows.add(index);
                    }
                });
                // Checking row 2 in code fires one notice carrying index 2.
                list.setRowSelected(2, true);
            }
        });
        assertEquals("[2]", rows.toString());
    }
    /** JLFCheckList: each click toggles its row and keeps the others, as the filter combo's list relies on. */
    @Test(timeout = 20000)
    public void checkListClicksToggle() throws Exception {
        final List<String> seen = new ArrayList<String>();
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                com.beldatra.iview.templates.beans.JLFCheckList list =
                    new com.beldatra.iview.templates.beans.JLFCheckList(new Object[] {"major", "minor", "warning"});
                // setSize gives the list real cell bounds without a window, so the presses below
                // land on rows.
                list.setSize(200, 100);
                // Pressing rows 0, 2 and 0 gives [0], then [0, 2], then [2]. Each press toggles
                // its row and leaves the others as they were.
                for (int row : new int[] {0, 2, 0}) {
                    java.awt.Rectangle r = list.getCellBounds(row, row);
                    list.dispatchEvent(new java.awt.event.MouseEvent(list, java.awt.event.MouseEvent.MOUSE_PRESSED,
                        System.currentTimeMillis(), java.awt.event.InputEvent.BUTTON1_DOWN_MASK, r.x + 5, r.y + 2, 1,
                        false, java.awt.event.MouseEvent.BUTTON1));
                    seen.add(java.util.Arrays.toString(list.getSelectedIndices()));
                }
            }
        });
        assertEquals("[[0], [0, 2], [2]]", seen.toString());
    }

    /** FilterTreeTable over a module's tree model: Left folds the selected node, Right opens it again. */
    @Test(timeout = 20000)
    public void filterTreeTableExpandsWithKeys() throws Exception {
        final int[] rows = new int[3];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                final javax.swing.tree.DefaultMutableTreeNode root = new javax.swing.tree.DefaultMutableTreeNode("site");
                root.add(new javax.swing.tree.DefaultMutableTreeNode("ne1"));
                root.add(new javax.swing.tree.DefaultMutableTreeNode("ne2"));
                // The anonymous model shows the node itself in column 0 and "up" in column 1, over
                // site with two children.
                FilterTreeTable table = new FilterTreeTable(
                    new com.beldatra.iview.templates.filtertreetable.AbstractTreeTableModel(root) {
                        public Object getChild(Object parent, int i) {
                            return ((javax.swing.tree.TreeNode) parent).getChildAt(i);
                        }
                        public int getChildCount(Object parent) {
                            return ((javax.swing.tree.TreeNode) parent).getChildCount();
                        }
                        public int getColumnCount() {
                            return 2;
                        }
                        public String getColumnName(int column) {
                            return column == 0 ? "Name" : "State";
                        }
                        public Object getValueAt(Object node, int column) {
                            return column == 0 ? node : "up";
                        }
                    });
                table.setRowSelectionInterval(0, 0);
                // Three rows at the start (site, ne1, ne2) show the root visible and expanded.
                // Left on row 0 folds it to 1 row, and Right brings back 3.
                rows[0] = table.getRowCount();
                press(table, java.awt.event.KeyEvent.VK_LEFT);
                rows[1] = table.getRowCount();
                press(table, java.awt.event.KeyEvent.VK_RIGHT);
                rows[2] = table.getRowCount();
            }
        });
        assertEquals("[3, 1, 3]", java.util.Arrays.toString(rows));
    }

    /** A key pressed on the table (it has no focus owner here, so its key listeners get it directly). */
    private static void press(Component c, int key) {
        // Each listener gets its own KEY_PRESSED event with CHAR_UNDEFINED, as for a key that
        // types no character.
        for (java.awt.event.KeyListener l : c.getKeyListeners()) {
            l.keyPressed(new java.awt.event.KeyEvent(c, java.awt.event.KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0,
                key, java.awt.event.KeyEvent.CHAR_UNDEFINED));
        }
    }
}
