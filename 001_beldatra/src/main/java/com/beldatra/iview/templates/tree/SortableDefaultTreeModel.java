package com.beldatra.iview.templates.tree;

import java.util.ArrayList;
import java.util.Hashtable;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;

/** SortableDefaultTreeModel implements methods and members from
    javax.swing.tree.DefaultTreeModel class to perform the sorting
    and unsorting mechanism on the TreeModel.
    This class uses ISortHelper to perform these operations.
*/

public class SortableDefaultTreeModel extends DefaultTreeModel {

    /**
     * transient, so after deserialization this field is null and sort then records nothing.
     */
    protected transient ISortHelper   sortHelper    = new DefaultSortHelper();
    protected boolean       ascendingOrder   = false;
    /**
     * Scratch reference that most methods reassign to the list they last used. Its value between
     * calls means nothing.
     */
    protected ArrayList     sortOrder        = new ArrayList(10);
    /**
     * Maps a parent node to its order list: view position i shows the raw child at index
     * list.get(i). Parents without an entry show raw order. Hashtable rejects null keys, so while
     * any entry exists a null parent throws NullPointerException.
     */
    protected Hashtable     sortedOrder      = new Hashtable(10);

    /**
     * Default Constructor
     */
    public SortableDefaultTreeModel() {
        super(new DefaultMutableTreeNode());
    }

    /**
         Creates a tree in which any node can have children.
         @param root A TreeNode object that is the root of the tree
    */
    public SortableDefaultTreeModel(TreeNode root) {
        super(root);
    }


    /**
         Creates a tree specifying whether any node can have children,
         or whether only certain nodes can have children.
         @param root A TreeNode object that is the root of the tree
    @param asksAllowsChildren A boolean, false if any node can have
                              children, true if each node is asked to see
    if it can have children
    */
    public SortableDefaultTreeModel(TreeNode root, boolean asksAllowsChildren) {
        super(root,asksAllowsChildren);
    }


    /**
     * <code>setSortHelper</code> sets the sortHelper object
     *
     * @param sortHelper setting the current sortHelper
     */
    public void setSortHelper(ISortHelper sortHelper) {
        this.sortHelper = sortHelper;
    }


    /**
     * <code>getSortHelper</code> returns the sortHelper object
     *
     * @return an <code>ISortHelper</code> value
     */
    public ISortHelper getSortHelper() {
        return this.sortHelper;
    }


    /**
     * <code>setOrder</code> sets the sort direction
     *
     * @param order true for ascending order, false for descending order
     */
    public void setOrder(boolean order) {
        this.ascendingOrder = order;
    }


    /**
     * <code>getOrder</code> gets the current order
     *
     * @return a <code>boolean</code> value
     */
    public boolean getOrder() {
        return this.ascendingOrder;
    }


    /**
        Sorts the model starting at <code>treeNode</code> level and
        recurse down to the last level.
        @param treeNode The parent of child nodes that needs to be sorted
    */
    public void sort(DefaultMutableTreeNode treeNode) {
        int childrenCount  = getChildCount(treeNode);
        Object nodeArray[] = new Object[childrenCount];

        //Loop through the child nodes, sorting non-leaf children first
        for(int i=0; i<childrenCount; i++){
            // Raw children are passed to the helper, so the indices it returns are raw indices.
            nodeArray[i] = super.getChild(treeNode, i);
            // Descendants are sorted first, and every non-leaf below treeNode gets its own entry.
            if(!((DefaultMutableTreeNode)nodeArray[i]).isLeaf())
                sort((DefaultMutableTreeNode)nodeArray[i]);
        }
        if (sortHelper != null)  {
            sortOrder = sortHelper.getSortedNodes(nodeArray, ascendingOrder);
            // Replaces any earlier order for this parent. No model event is fired, so callers must
            // refresh the view.
            sortedOrder.put(treeNode, sortOrder);
        }
    }

    /**
        Removes the sort order of the model starting at <code>treeNode</code>
        level and recurse down to the last level.
        @param treeNode The parent of child nodes that needs to be unsorted
    */
    public void unsort(DefaultMutableTreeNode treeNode) {
        int childrenCount  = getChildCount(treeNode);
        Object nodeArray[] = new Object[childrenCount];

        for(int i=0; i < childrenCount; i++){
            nodeArray[i] = super.getChild(treeNode, i);
            if(!((DefaultMutableTreeNode)nodeArray[i]).isLeaf())
                unsort((DefaultMutableTreeNode)nodeArray[i]);
        }
        // Dropping the entry restores raw order for this parent.
        if(!sortedOrder.isEmpty())
            sortedOrder.remove(treeNode);
    }


    /**
     * <code>getIndexOfChild</code> returns the index of the child in the sort order
     *
     * @param parent as object
     * @param child as object
     * @return an <code>int</code> value
     */
    public int getIndexOfChild(Object parent, Object child) {
        int res = -1;
        if(!sortedOrder.isEmpty()){
            // The raw index is turned into a view position by a linear search of the order list.
            int ind = super.getIndexOfChild(parent, child);
            Object obj = sortedOrder.get(parent);
            int max;
            if(obj != null){
                sortOrder = (ArrayList)obj;
                max       = sortOrder.size();
                for(int i=0; i<max; ++i)
                    if(((Integer)sortOrder.get(i)).intValue() == ind) return i;
                // -1 when the raw index is not in the list.
                return res;
            }
            else
                res = super.getIndexOfChild(parent, child);
        }
        else
            res = super.getIndexOfChild(parent, child);
        return res;
    }


    /**
     * <code>getChild</code> to get TreeNode corresponding to the sort order
     *
     * @param parent an <code>Object</code> value
     * @param index an <code>int</code> value
     * @return an <code>Object</code> value
     */
    public Object getChild(Object parent, int index) {
        Object node = null;
        Object obj = null;
        if(!sortedOrder.isEmpty()){
            obj = sortedOrder.get(parent);
            if(obj != null){
                sortOrder = (ArrayList)obj;
                // Maps the view index to a raw index. The index must be below the list size.
                node      =  super.getChild(parent, ((Integer)sortOrder.get(index)).intValue());
            }else{
                node = super.getChild(parent, index);
            }
        }else{
            node = super.getChild(parent, index);
        }
        return node;
    }


    /**
     * <code>insertNodeInto</code>
     *
     * @param newChild a <code>MutableTreeNode</code> value
     * @param parent a <code>MutableTreeNode</code> value
     * @param index an <code>int</code> value
     */
    public void insertNodeInto(MutableTreeNode newChild, MutableTreeNode parent, int index) {
        int size;
        Object obj = null;
        if(!sortedOrder.isEmpty()){
            obj = sortedOrder.get(parent);
            if(obj != null){
                sortOrder = (ArrayList)obj;
                // The new child gets view position index and raw index index.
                sortOrder.add(index, new Integer(index));
                if(index < parent.getChildCount()){
                    int val;
                    size = sortOrder.size();
                    for(int i=0; i<size; ++i){
                        val = ((Integer)sortOrder.get(i)).intValue();
                        if(i != index && val >= index) sortOrder.set(i, new Integer(val+1));
                    }
                }
            }
        }
        // The order list is adjusted before the insert, so parent.getChildCount() above is the
        // count before the new child.
        super.insertNodeInto(newChild, parent, index);
    }


    /**
     * <code>removeNodeFromParent</code>
     *
     * @param node a <code>MutableTreeNode</code> value
     */
    public void removeNodeFromParent(MutableTreeNode node) {
        Object obj = null;
        if(!sortedOrder.isEmpty()){
            DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
            obj = sortedOrder.get(parent);
            if(obj != null){
                // The view position must be found before the list and the children change.
                int ind = getIndexOfChild(parent, node);
                sortOrder = (ArrayList)obj;
                // Raw indices above the removed one drop by one, matching the children shifting
                // down. Example: removing raw child 0 from [2, 0, 1] gives [2, 1], then [1, 0].
                int val = ((Integer)sortOrder.remove(ind)).intValue();
                int size = sortOrder.size();
                for(int i=0; i<size; ++i){
                    ind = ((Integer)sortOrder.get(i)).intValue();
                    if(ind > val) sortOrder.set(i, new Integer(ind-1));
                }
            }
        }
        super.removeNodeFromParent(node);
    }

}
