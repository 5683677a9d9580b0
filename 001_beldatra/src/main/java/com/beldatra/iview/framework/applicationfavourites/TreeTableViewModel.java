package com.beldatra.iview.framework.applicationfavourites;

import com.beldatra.iview.templates.filtertreetable.AbstractTreeTableModel;
import com.beldatra.iview.util.Parameter;

import java.util.HashMap;

/**
 *
 * <pre>
 * DESCRIPTION     :  Filter TreeTable View Model
 * </pre>
 */
class TreeTableViewModel extends AbstractTreeTableModel {

    
    private  HashMap indexMap;

    private String myfavourite = FavouriteConst.getString("myfavourite");
    
    /**
     * Favourites Group node. Initially no nodes will be there.
     */
    private static TreeNode favroot = null;
    

    private String[] colNames = {"   "};
    /**
     * treeRoot and favroot are static and shared by all models. Each new model adds another
     * favourites node under the same root, and setTreeRootasEmpty clears it for every model.
     */
    private static TreeNode treeRoot = new TreeNode("root");

    /**
     * Constructor of TreeTableViewModel
     */
    public TreeTableViewModel() {
        super(treeRoot);
        indexMap = new HashMap(2);
        
        // adding favourite to tree
        setFavroot(new TreeNode(myfavourite));
        treeRoot.addChild(getFavroot());
    }

    /**
     * Removes all children from the tree root.
     */
	public static void setTreeRootasEmpty() {
		treeRoot.getChildren().clear();
	}
    
    /** (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnClass(int)
     */
    public Class getColumnClass(int column) {
        if (column == 0) {
            return Parameter.class;
        }
        return String.class;
    }
    
    public boolean isCellEditable(Object node, int column) {
    	return super.isCellEditable(node, column);
    }
    
    public String getColumnName(int column) {
        return colNames[column];
    }
    
    public Object getValueAt(Object node, int column) {
    	// Every column shows the node name.
    	return ((TreeNode) node).name;
    }
    
    public Object getChild(Object parent, int index) {
        // indexMap maps a parent to a reordering of its children, e.g. {2,0,1} makes view index 0
        // return child 2. Without an entry the model index is used directly.
        int[] indices = (int[]) indexMap.get(parent);
        if (indices != null)
            index = indices[index];
        return ((TreeNode) parent).getChildren().get(index);
    }
    
    
    /**
     * Return a count of parent node's children.
     */
    public int getChildCount(Object parent) {
        TreeNode node = (TreeNode) parent;
        // A node whose children list is null counts as having no children.
        return (node.children == null ? 0 : node.getChildren().size());
    }
    
    /**
     * All columns are sortable.
     */
    public boolean isColumnSortable(int column) {
        return true;
    }
    
    /**
     * Return a count of columns.
     */
    public int getColumnCount() {
        return colNames.length;
    }
    
    /**
     * Support method (not part of either table model interface). Instruct
     * the JTreeTable that this model has changed.
     */
    public void refreshModel() {
    	// Fires a structure change from the root, so the whole tree is reloaded.
    	fireTreeStructureChanged(this, new Object[] {getRoot()}, null, null);
    }

	public TreeNode getFavroot() {
		return favroot;
	}

	public void setFavroot(TreeNode favroot) {
		// Writes the static field, so the new node is seen by all instances.
		TreeTableViewModel.favroot = favroot;
	}
}
