/*
 * Supplies a two-column tree-table model with no rows below its root: the constructor passes a
 * shared root node to the base class and then strips its children. Column headings come from a
 * localized resource bundle. Cell values are read from the Parameter stored as each
 * DefaultMutableTreeNode's user object.
 */
package com.beldatra.iview.templates.filtertreetable;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.util.Parameter;

import java.util.ResourceBundle;

import javax.swing.tree.DefaultMutableTreeNode;

class EmptyTreeTableModel extends AbstractTreeTableModel {

    private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/templates/treepropertyform/Res");
    /**
     * Headings are looked up by key in the bundle, and this array's length of 2 fixes the column
     * count.
     */
    private String[] colNames = {res.getString("Name"), res.getString("Value")};
    /**
     * Static, so every instance shares this one root and its "Root" Parameter with a null value.
     */
    private static DefaultMutableTreeNode root = new DefaultMutableTreeNode(new Parameter("Root", null));

    EmptyTreeTableModel() {
        super(root);
        // Each new instance clears the shared root, so children added through an earlier instance
        // vanish too.
        root.removeAllChildren();
    }

    public int getColumnCount() {
        return colNames.length;
    }

    public String getColumnName(int column) {
        return colNames[column];
    }

    /**
     * Column 0 yields the Parameter's name and column 1 its value; any other column index returns
     * null.
     */
    public Object getValueAt(Object node, int column) {
        DefaultMutableTreeNode tmp = (DefaultMutableTreeNode) node;
        Parameter param = (Parameter) tmp.getUserObject();
        if (column == 0) {
            if (param instanceof Parameter) {
                return param.getName();
            }
        } else if (column == 1) {
            return param.getValue();
        }
        return null;
    }

    @Override
    public Class getColumnClass(int column) {
        if (column == 0) {
            return Parameter.class;
        }
        return Object.class;
    }

    /**
     * The index must lie in 0 to getChildCount-1, or getChildAt throws
     * ArrayIndexOutOfBoundsException; for the cleared root the count is 0, so no index is valid.
     */
    public Object getChild(Object node, int i) {
        DefaultMutableTreeNode tmp = (DefaultMutableTreeNode) node;
        return tmp.getChildAt(i);
    }

    public int getChildCount(Object node) {
        DefaultMutableTreeNode tmp = (DefaultMutableTreeNode) node;
        return tmp.getChildCount();
    }
}
