package com.beldatra.iview.templates.treepropertyform;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.templates.filtertreetable.AbstractTreeTableModel;
import com.beldatra.iview.templates.filtertreetable.Sorter;
import com.beldatra.iview.util.Parameter;
import com.beldatra.iview.util.log.IviewLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.event.EventListenerList;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * This class is the default implements of {@link TreePropertyFormModel}.<br>
 * If you want to create a new {@link TreePropertyFormModel}, you can extend the 
 * {@link AbstractTreeTableModel} and implement the interface {@link TreePropertyFormModel}.<br>
 */

public class DefaultTreePropertyFormModel extends AbstractTreeTableModel implements TreePropertyFormModel
{
    /** 
     * Used to store log messages of property form.
     */
    private static IviewLogger logger = IviewLogger.getLogger(DefaultTreePropertyFormModel.class, "IVIEW");

    /** ResourceBundle to get core messages.*/
    private static ResourceBundle res
    = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/templates/treepropertyform/Res");

    /** the Root node of the tree, the one each constructor hands to the super class.*/
    private DefaultMutableTreeNode root = (DefaultMutableTreeNode) super.root;

    /** Used to save the {@link TreeModelListener}s. */
    protected EventListenerList listenerList = new EventListenerList();

    /** The column names. */
    private String[] columnNames = {
        res.getString("Name"),
        res.getString("Value")
    };

    /** A {@link Vector} to store the names of all disabled property. */
    private Vector disabledProperties = new Vector();
    
    /**
     * A {@link HashMap} to store mapping relationship between nodes in the tree and their children indexs which has been sorted.<br>
     */
    private HashMap indexMap = new HashMap();
    
    private Sorter sorter = new Sorter();
    
    /**
     * This constructor uses the default column names.
     */
    public DefaultTreePropertyFormModel()
    {
        // Each instance has its own root, so clearing it here leaves other models' trees alone.
        super(new DefaultMutableTreeNode(new Parameter("Root", null)));
        root.removeAllChildren();
    }

    /**
     * This constructor sets the titles for the columns.
     * @param columnNames your column names.
     */
    public DefaultTreePropertyFormModel(String[] columnNames)
    {
        super(new DefaultMutableTreeNode(new Parameter("Root", null)));
        root.removeAllChildren();
        // A null array keeps the two names read from the resource bundle.
        if (columnNames != null)
        {
            this.columnNames = columnNames;
        }
    }

    /**
     * This constructor create a default {@link DefaultTreePropertyFormModel}, Your column names would 
     * be our default names.
     * @param data used to set child nodes of the tree in form like <tt>Object[N][2]</tt>;
     */
    public DefaultTreePropertyFormModel(Object[][] data)
    {
        super(new DefaultMutableTreeNode(new Parameter("Root", null)));
        root.removeAllChildren();
        // Children are added below, so root must allow them.
        root.setAllowsChildren(true);
        // Null data throws NullPointerException. An empty array leaves the root without children.
        createChildren(root, data);
    }

    /**
     * this constructor creates a <tt>DefaultTreePropertyFormModel</tt> with user-defined data and 
     * column names.
     * @param data your data.
     * @param columnNames your column names.
     */
    public DefaultTreePropertyFormModel(Object[][] data, String[] columnNames)
    {
        super(new DefaultMutableTreeNode(new Parameter("Root", null)));
        if (columnNames != null)
        {
            this.columnNames = columnNames;
        }
        root.removeAllChildren();
        root.setAllowsChildren(true);
        createChildren(root, data);
    }

    /**
     * Assistant method used to create children in constructors.<br>
     */
    private void createChildren(DefaultMutableTreeNode current, Object[][] data)
    {
        // Each row is {name, valueOrChildren} and needs at least two cells. A nested Object[][]
        // becomes the node's children and leaves its value null; anything else is the value.
        // Example: {{"a", 1}, {"b", {{"c", 2}}}} gives a=1, and b holding child c=2.
        DefaultMutableTreeNode child = null;
        Parameter parameter = null;
        Object element = null;
        for (int i = 0; i < data.length; i++)
        {
            parameter = new Parameter(data[i][0], null);
            child = new DefaultMutableTreeNode(parameter);

            element = data[i][1];
            // instanceof is false for null, so a null cell becomes a null value on a leaf.
            if (element instanceof Object[][])
            {
                createChildren(child, (Object[][]) element);
            }
            else
            {
                parameter.setValue(element);
            }
            // Children are added in row order, so the tree order matches the array.
            current.add(child);
        }
    }

    /**
     * Gets value at (node, column).
     * @param node the node in the tree structure.
     * @param column the column need to be get at the row.
     * @return the value at (node, column).
     */
    public Object getValueAt(Object node, int column)
    {
        // Column 0 is the Parameter's name and column 1 its value. Any other column gives null.
        Object userObject = ((DefaultMutableTreeNode) node).getUserObject();
        if (column == 0)
        {
            if (! (userObject instanceof Parameter))
            {
                logger.warn("userObj is not a Parameter " + userObject.toString());
            }
            return ((Parameter) userObject).getName();
        }
        else if (column == 1)
        {
            return ((Parameter) userObject).getValue();
        }
        return null;
    }

    /**
     * Gets the property at specified <tt>node</tt>.
     * @param node the specified node in tree.
     * @return the value at <tt>(node, 0)</tt>;
     */
    public Object getProperty(Object node)
    {
        return getValueAt(node, 0);
    }

    /**
     * Sets the property name and property value at specified <tt>node</tt>.
     * @param property the property name need to be set.
     * @param value the property value need to be set.
     * @param node the specified node whose data are needed to be set.
     */
    public void setProperty(Object property, Object value, Object node)
    {
        // Each call goes through setValueAt, so listeners are notified twice, once per column.
        setValueAt(property, node, 0);
        setValueAt(value, node, 1);
    }

    /**
     * Check if the specified node is cell editable.<br>
     */
    public boolean isCellEditable(Object node, int column)
    {
        //the property(parameter name) column can't be editable.
        if (column == 0)
        {
            return false;
        }
        
        //Non-leaf nodes can't be edited.
        if(!isLeaf(node)) {
            return false;
        }
        
        if(disabledProperties.contains(getProperty(node))) {
            return false;
        }
        return true;
    }

    /**
     * If the cell at specified node and column is editable, it will be set by this method.<br>
     * {@inheritDoc}
     * @param newValue the new Value need to be set, if it is set at column 0 (the property column), 
     * this will set the parameter's NAME;
     * @param node the wanted node.
     * @param column the column which will be set at specified node.
     */
    public final void setValueAt(Object newValue, Object node, int column)
    {
        // The node must hold a Parameter, which is changed in place.
        Parameter data = (Parameter) ((DefaultMutableTreeNode) node).getUserObject();

        if (column == 1)
        {
            data.setValue(newValue);
        }
        else if (column == 0)
        {
            data.setName(newValue);
        }
        else
        {
            // Only columns 0 and 1 are accepted.
            throw new IndexOutOfBoundsException("column = " + column + 
                ", it should be VALUE_COLUMN or PROPERTY_COLUMN");
        }

        // The same Parameter is set back as the user object. What matters is the nodeChanged
        // notification this fires.
        valueForPathChanged(new TreePath(getPathToRoot((TreeNode) node)), data);
    }

    /**
     * Returns the Class type for the specified <tt>column</tt>.<br>
     * {@inheritDoc}
     */
    public Class getColumnClass(int column)
    {
        if (column == 0)
        {
            return Parameter.class;
        }
        else
        {
            return Object.class;
        }
    }

    /**
     * Return the column count, which is the number of column names.<br>
     */
    public final int getColumnCount()
    {
        return columnNames.length;
    }

    /**
     * Returns the column name of specified <tt>column</tt>.<br>
     */
    public String getColumnName(int column)
    {
        return columnNames[column];
    }

    /**
     * Adds a listener for the TreeModelEvent posted after the tree changes.<br>
     * {@inheritDoc}
     */
    public void addTreeModelListener(TreeModelListener l)
    {
        listenerList.add(TreeModelListener.class, l);
    }

    /**
     * Returns the child of <I>parent</I> at <tt>index</tt> in the parent's
     * child array.  <I>parent</I> must be a node previously obtained from
     * this data source. This should not return null if <i>index</i>
     * is a valid index for <i>parent</i> (that is <i>index</i> >= 0 &&
     * <i>index</i> < getChildCount(<i>parent</i>)).<br>
     * {@inheritDoc}
     */
    public Object getChild(Object node, int index)
    {
        // After a sort, this array maps a displayed position to the node's own child index. Nodes
        // without an entry use their own order, and so does a node whose child count changed
        // since the sort, until it is sorted again.
        int[] indexs = currentMapping(indexMap, node);
        if(indexs != null) {
            return ((TreeNode) node).getChildAt(indexs[index]);
        }
        return ((TreeNode) node).getChildAt(index);
    }

    /**
     * Returns the number of children of <I>parent</I>.  Returns 0 if the node
     * is a leaf or if it has no children.  <I>parent</I> must be a node
     * previously obtained from this data source.<br>
     * {@inheritDoc}
     */
    public int getChildCount(Object node)
    {
        // Sorting only reorders children, so the count is always the node's own.
        return ((TreeNode) node).getChildCount();
    }

    /**
     * Returns the index of child in parent.
     * @param parent a node in the tree, obtained from this data source
     * @param child the node we are interested in
     * @return the index of the child in the parent, or -1 
     *     if child is not in the parent
     */
    public int getIndexOfChild(Object parent, Object child)
    {
        // The displayed position, the inverse of getChild.
        return shownIndex(currentMapping(indexMap, parent), ((TreeNode) parent).getIndex((TreeNode) child));
    }

    /**
     * Returns the <tt>root</tt> of the tree.<br>
     * {@inheritDoc}
     */
    public Object getRoot()
    {
        return root;
    }

    /**
     * Returns true if <I>node</I> is a leaf.<br>
     * {@inheritDoc}
     */
    public boolean isLeaf(Object node)
    {
        return ((TreeNode) node).isLeaf();
    }

    /**
     * Removes a listener previously added with <B>addTreeModelListener()</B>.
     */
    public void removeTreeModelListener(TreeModelListener l)
    {
        listenerList.remove(TreeModelListener.class, l);
    }

    /**
     * Set the new value at the specified <tt>path</tt>;
     * @param path the specified <tt>path</tt> whose 
     * data need to be set.
     * @param newValue the new value need to be set.
     */
    public void valueForPathChanged(TreePath path, Object newValue)
    {
        // The last path component must be a MutableTreeNode. Its user object is replaced before
        // listeners hear of it.
        MutableTreeNode aNode = (MutableTreeNode) path.getLastPathComponent();
        aNode.setUserObject(newValue);
        nodeChanged(aNode);
    }

    /**
     * Invoke this method if you've modified the <code>TreeNode</code>s upon which
     * this model depends.  The model will notify all of its listeners that the
     * model has changed.
     * @param node which node has been changed.
     */
    public void nodeChanged(TreeNode node)
    {
        // Does nothing for a null node or when there is no listener list.
        if (null == listenerList || null == node)
        {
            return;
        }

        TreeNode parent = node.getParent();

        if (parent != null)
        {
            int anIndex = parent.getIndex(node);
            // A node its parent does not report as a child fires nothing.
            if (anIndex != -1)
            {
                nodesChanged(parent, new int[]{
                        anIndex
                    });
            }
        }
        else if (node == getRoot())
        {
            // Null child indices tell listeners the root itself changed.
            nodesChanged(node, null);
        }
    }

    /**
     * Invoke this method if you've modified the children of <code>node</code> at the
     * given indexes.  The model will notify all of its listeners that those
     * children have changed.
     */
    public void nodesChanged(TreeNode node, int[] childIndex)
    {
        if (null == node)
        {
            return;
        }
        if (childIndex != null)
        {
            int cCount = childIndex.length;
            if (cCount > 0)
            {
                Object[] cChildren = new Object[cCount];

                for (int counter = 0; counter < cCount; counter++)
                {
                    // Children are looked up in the node's own order, so the indices must be its
                    // own child indices.
                    cChildren[counter] = node.getChildAt(childIndex[counter]);
                }
                fireTreeNodesChanged(this, getPathToRoot(node), childIndex, cChildren);
            }
        }
        else if (node == getRoot())
        {
            fireTreeNodesChanged(this, getPathToRoot(node), null, null);
        }
    }

    /**
     * Notify all listeners that have registered interest for
     * notification on this event type.  The event instance
     * is lazily created using the parameters passed into
     * the fire method.
     *
     *@see EventListenerList
     */
    protected void fireTreeNodesChanged(Object source, Object[] path, int[] childIndices, Object[] children)
    {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        TreeModelEvent e = null;
        // The list holds class/listener pairs. Stepping by 2 from the end visits each class with
        // its listener at i + 1, last added first. One event is built and shared by all listeners.
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (TreeModelListener.class == listeners[i])
            {
                // Lazily create the event:
                if (null == e)
                {
                    e = new TreeModelEvent(source, path, childIndices, children);
                }
                ((TreeModelListener) listeners[i + 1]).treeNodesChanged(e);
            }
        }
    }

    /**
     * Notifies all listeners that the structure below <code>node</code> has changed.
     *
     *@see EventListenerList
     */
    public void nodeStructureChanged(TreeNode node)
    {
        if (null == node)
        {
            return;
        }
        // Null indices and children mean the whole subtree below node may have changed.
        fireTreeStructureChanged(this, getPathToRoot(node), null, null);
    }

    /**
     * Notify all listeners that have registered interest for
     * notification on this event type.  The event instance
     * is lazily created using the parameters passed into
     * the fire method.
     *@see EventListenerList
     */
    protected void fireTreeStructureChanged(Object source, Object[] path, int[] childIndices, Object[] children)
    {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        TreeModelEvent e = null;
        // Same pair walk as fireTreeNodesChanged, for structure changes.
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == TreeModelListener.class)
            {
                // Lazily create the event:
                if (e == null)
                {
                    e = new TreeModelEvent(source, path, childIndices, children);
                }
                ((TreeModelListener) listeners[i + 1]).treeStructureChanged(e);
            }
        }
    }

    /**
     * Builds the parents of node up to and including the root node,
     * where the original node is the last element in the returned array.
     * The length of the returned array gives the node's depth in the
     * tree.
     *
     * @param aNode the TreeNode to get the path for
     */
    public TreeNode[] getPathToRoot(TreeNode aNode)
    {
        return getPathToRoot(aNode, 0);
    }

    /**
     * Builds the parents of node up to and including the root node,
     * where the original node is the last element in the returned array.
     * The length of the returned array gives the node's depth in the
     * tree.
     *
     * @param aNode the TreeNode to get the path for
     * @param depth an int giving the number of steps already taken towards
     *        the root (on recursive calls), used to size the returned array
     * @return an array of TreeNodes giving the path from the root to the
     *         specified node 
     */
    protected TreeNode[] getPathToRoot(TreeNode aNode, int depth)
    {
        TreeNode[] retNodes = null;
        /* Check for null, in case someone passed in a null node, or
           they passed in an element that isn't rooted at root. */
        if (aNode == null)
        {
            // A null node at depth 0 gives null. Later, this means the parents ran out without
            // meeting root. The path then starts at the node's topmost ancestor instead of root.
            return depth == 0 ? null : new TreeNode[depth];
        }

        // Example for root > a > b: called with b and 0, depth is 3 on reaching root. The array
        // gets root at 0, a at 1 and b at 2.
        depth++;

        if (aNode == root)
        {
            retNodes = new TreeNode[depth];
        }
        else
        {
            retNodes = getPathToRoot(aNode.getParent(), depth);
        }
        // Depth counts from the starting node, so length - depth puts root first and the starting
        // node last.
        retNodes[retNodes.length - depth] = aNode;
        return retNodes;
    }

    /**
     * Adds a new property as a child of the property named <tt>parentProperty</tt>.
     */
    public boolean addProperty(Object parentProperty, Object property, Object value)
    {
        // Only nodes below root are searched, so root itself is never the parent here.
        return addChild(root, parentProperty, property, value);
    }

    /**
     * Assistant method used by {@link #addProperty(Object, Object, Object)}.<br>
     * @param current the node to do recursively search, begin with {@link #root}.
     * @param parentProperty the parent Property name.
     * @param property the property name of new property.
     * @param value the property value of new property.
     * @return true if success otherwise false.
     */
    private boolean addChild(DefaultMutableTreeNode current, Object parentProperty, Object property, Object value)
    {
        // Depth-first in child order: a node is tested, then its subtree, before its next sibling.
        // Only the first match gains the child. Every node must hold a Parameter with a non-null
        // name.
        DefaultMutableTreeNode node = null;
        for (int index = 0; index < current.getChildCount(); index++)
        {
            node = (DefaultMutableTreeNode) current.getChildAt(index);
            
            //if happen to be the parent property node.
            if (((Parameter) node.getUserObject()).getName().equals(parentProperty))
            {
                node.setAllowsChildren(true);
                node.add(new DefaultMutableTreeNode(new Parameter(property, value)));
                nodeStructureChanged(node);
                return true;
            }

            if (addChild(node, parentProperty, property, value))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * @see TreePropertyFormModel#isPropertyEnabled(Object)
     */
    public boolean isPropertyEnabled(Object property)
    {
        // Only names disabled through enableProperty read as disabled. An unknown name reads as
        // enabled.
        return ! disabledProperties.contains(property);
    }

    /**
     * @see TreePropertyFormModel#enableProperty(Object, boolean)
     */
    public void enableProperty(Object property, boolean setEnabled)
    {
        // Names not found anywhere in the tree, root included, are ignored for both enabling and
        // disabling.
        if(findNodeForProperty(root, property) == null) {
            return;
        }
        
        if (setEnabled)
        {
            this.disabledProperties.remove(property);
        }
        else
        {
            // Each name is kept at most once, so a single enable call clears it.
            if(!disabledProperties.contains(property)) {
                disabledProperties.add(property);
            }
        }
    }

    /**
     * @see PropertyForm#addProperty(Object, Object)
     */
    public boolean addProperty(Object property, Object value)
    {
        // Always adds a new top-level node, even when the name already exists, and never returns
        // false.
        root.setAllowsChildren(true);
        root.add(new DefaultMutableTreeNode(new Parameter(property, value)));
        nodeStructureChanged(root);
        return true;
    }

    /**
     * @see PropertyForm#removeProperty(Object)
     */
    public boolean removeProperty(Object property)
    {
        // Only the first match in depth-first order is removed, together with its subtree. The
        // whole tree is reported changed, not just the old parent.
        DefaultMutableTreeNode node = findNodeForProperty(root, property);
        if (node != null)
        {
            node.removeFromParent();
            nodeStructureChanged(root);
            return true;
        }
        return false;
    }

    /**
     * @see PropertyForm#setValue(Object, Object)
     */
    public void setValue(Object property, Object newValue)
    {
        // When names repeat, the first match in depth-first order is changed.
        DefaultMutableTreeNode node = findNodeForProperty(root, property);
        if (node == null)
        {
            throw new IllegalArgumentException("Can not find the property in this TreePropertyForm");
        }
        setValueAt(newValue, node, 1);
    }

    /**
     * @see PropertyForm#getValue(Object)
     */
    public Object getValue(Object property)
    {
        DefaultMutableTreeNode node = findNodeForProperty(root, property);
        if (node == null)
        {
            throw new IllegalArgumentException("The property not found in " + toString());
        }
        return getValueAt(node, 1);
    }

    /**
     * Finds and returns the node whose property column value equals the specified <tt>property</tt> 
     * in property form.<br>
     * @param current the node needed to be search, if want to search in the entire tree, call it with 
     * the {@link #root}.
     * @param property the specified property.
     * @return the node if find one or null if not.
     */
    private DefaultMutableTreeNode findNodeForProperty(DefaultMutableTreeNode current, Object property)
    {
        DefaultMutableTreeNode node = null;
        // The node is tested before its children, so root can match too. A null name is skipped,
        // but that node's children are still searched.
        Object currentProperty = getProperty(current);
        if (currentProperty != null && currentProperty.equals(property))
        {
            return current;
        }

        Enumeration children = current.children();
        while (children.hasMoreElements())
        {
            if ((node = findNodeForProperty((DefaultMutableTreeNode) children.nextElement(), property)) != null)
            {
                return node;
            }
        }
        return null;
    }

    /**
     * @see PropertyForm#isPropertyEditable(Object)
     */
    public boolean isPropertyEditable(Object property)
    {
        DefaultMutableTreeNode node = findNodeForProperty(root, property);
        if (node == null)
        {
            throw new RuntimeException("The property not found in " + toString());
        }
        return isCellEditable(node, 1);
    }

    /**
     * Returns the class name of this model followed by its hash code.
     */
    public String toString()
    {
        return "com.beldatra.iview.templates.treepropertyform.DefaultTreePropertyFormModel" + hashCode();
    }

    /**
     * @see com.beldatra.iview.templates.treepropertyform.TreePropertyFormModel#isColumnSortable(int)
     */
    public boolean isColumnSortable(int column)
    {
        // Every column is reported sortable, including out-of-range ones.
        return true;
    }

    /**
     * @see com.beldatra.iview.templates.treepropertyform.TreePropertyFormModel#setColumnSorted(int, boolean)
     */
    public void setColumnSorted(int column, boolean b)
    {
        //set indexs of children for all nodes in the tree.
        int dir = b ? 1 : -1;
        // Rebuilds the order of every node from root down, then reports the whole tree changed so
        // rows are redrawn. b selects direction 1 or -1.
        orderChildren(getRoot(), column, dir);
        fireTreeStructureChanged(this, new Object[]{getRoot()}, null, null);
    }
    
    /**
     * Helper method to order children.<br>
     * Call this method then fire {@link #fireTreeStructureChanged(Object, Object[], int[], Object[])}
     * if you modified children of an element of a sorted column so that the renderer can display them 
     * in correct order.<br>
     * @param node the node to order its children
     */
    private void orderChildren(Object node, int column, int direction)
    {
        if(node == null) {
            return;
        }
        
        // Nodes of any other type are left without an order.
        if(node instanceof DefaultMutableTreeNode) {
            DefaultMutableTreeNode parent = (DefaultMutableTreeNode)node;
            int cCount = parent.getChildCount();
            //call this method(sort all children up to th end)
            for(int i = 0; i < cCount; i++) {
                // Children are ordered first, so the whole subtree is done. The nodes' own child
                // order is never touched; only indexMap changes.
                orderChildren(parent.getChildAt(i), column, direction);
            }
            
            int[] indexs = new int[((DefaultMutableTreeNode)node).getChildCount()];
            for(int i = 0; i < indexs.length; i++)
            {
                // Starts as 0, 1, ..., n-1 for the sorter to rearrange.
                indexs[i] = i;
            }
            
            // Copy of the children in their own order, the order the index array refers to.
            ArrayList tClones = Collections.list(parent.children());
            if(tClones.isEmpty()) {
                // Leaves get no entry, so getChild uses their own order.
                return;
            }
            sorter.setParams(this, tClones.toArray(), indexs, column, direction);
            sorter.sort();
            // Stored after sorting, so getChild reads whatever order the sorter left in the array.
            indexMap.put(node, indexs);
        }
    }
}
