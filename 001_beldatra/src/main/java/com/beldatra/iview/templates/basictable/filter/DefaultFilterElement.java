package com.beldatra.iview.templates.basictable.filter;

import java.util.List;

/**
 * A node of the filter tree. It is either a condition on one column (index, operator and value) or
 * a group that joins its children with its group operator. The view column name is the text
 * toString shows for a condition.
 */
public class DefaultFilterElement extends BasicFilterElement implements Cloneable {
    private String viewColumnName = null;
    
    public DefaultFilterElement(Operators.GroupOperator groupOperator) {
        super(groupOperator);
    }

    public DefaultFilterElement(int columnIndex, Operators.Operator condOperator, Object condValue, String viewColumnName) {
        super(columnIndex, condOperator, condValue);
        this.viewColumnName = viewColumnName;
    }

    public String getViewColumnName() {
        return viewColumnName;
    }

    /**
     * Removes every condition on column col anywhere below this node. A group left empty by this
     * is removed too. This node itself is never removed, even if it ends up with no children.
     */
    public void removeAllRecursive(int col) {
        int count = getChildCount();
        if (count == 0)
            return;

        DefaultFilterElement elem = null;
        for (int i = 0; i < count; i++) {
            elem = (DefaultFilterElement)getChildAt(i);
            if (elem.isCondition()) {
                int c = elem.getColumnIndex();
                if (col == c) {
                    removeChildAt(i);
                    // After removeChildAt(i) the next child moves into slot i, so i and count step
                    // back to avoid skipping it.
                    --i;
                    --count;
                }
            } else {
                elem.removeAllRecursive(col);
                if (elem.getChildCount() == 0) {
                    removeChildAt(i);
                    --i;
                    --count;
                }
            }
        }
    }

    /**
     * Depth-first search that stops at the first condition on col.
     */
    public boolean isColumnExist(int col) {
        int count = getChildCount();
        if (count == 0)
            return false;

        DefaultFilterElement elem = null;
        int c = 0;
        for (int i = 0; i < count; i++) {
            elem = (DefaultFilterElement)getChildAt(i);
            if (elem.isCondition()) {
                c = elem.getColumnIndex();
                if (col == c) {
                    return true;
                }
            } else {
                boolean b = elem.isColumnExist(col);
                if (b) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Appends the conditions on col to list in tree order. list is not cleared first.
     */
    public void getConditionsof(int col, List<? super DefaultFilterElement> list) {
        int count = getChildCount();
        if (count == 0)
            return;

        DefaultFilterElement elem = null;
        int c = 0;
        for (int i = 0; i < count; i++) {
            elem = (DefaultFilterElement)getChildAt(i);
            if (elem.isCondition()) {
                c = elem.getColumnIndex();

                if (col == c) {
                    list.add(elem);
                }
            } else {
                elem.getConditionsof(col, list);
            }
        }
    }

    /**
     * This method adds the given filter as a child to this filter. Before
     * adding, it removes any exiting conditions on the same column, from this
     * filter.
     * 
     * @param filter - the filter to intersect
     * @param column - the index of the column whose condition is being added
     */
    public void addIntersectionFilter(DefaultFilterElement filter, int column) {
        if (null == filter) {
            return;
        }
        
        removeAllRecursive(column);

        // An OR group cannot simply take one more child. Its children move into a new OR group and
        // this node becomes AND, so (a OR b) turns into ((a OR b) AND filter).
        if (getGroupOperator() == Operators.GroupOperator.GROUP_OP_OR) {
            DefaultFilterElement root = new DefaultFilterElement(getGroupOperator());
            int count = getChildCount();
            int index = 0;
            // index stays 0 and count is re-read each pass. The loop ends only when adding a child
            // to root detaches it from this node.
            while (count > 0) {
                FilterElement elem = getChildAt(index);
                root.add(elem);
                count = getChildCount();
            }
            setGroupOp(Operators.GroupOperator.GROUP_OP_AND);
            add(root);
        }

        add(filter);
    }

    /**
     * <p>Checks if this is an advanced filter or not. This is approximated by the
     * following heuristic conditions:</p>
     * 
     * <ul>
     * <li><p>
     * This element is connected by an "OR" group operator, or any group
     * directly under it contains another group.
     * </p></li>
     * 
     * <li><p>
     * Any group directly under this does not hold conditions on a single column.
     * </p></li>
     * 
     * <li><p>
     * This element has more than two children.
     * </p></li>
     * 
     * </ul>
     * 
     * @return boolean - <code>true</code> if filter is an advanced filter,
     *         <code>false</code> otherwise
     */
    public boolean isAdvancedFilter() {
        if( Operators.GroupOperator.GROUP_OP_OR.equals( getGroupOperator()) ) {
            return true;
        }
        // A null children list counts as no children.
        int count = children == null ? 0 : children.size();
        for (int i = 0; i < count; i++) {
            FilterElement child = getChildAt(i);
            if(!child.isCondition() && isChildHasGroup(child)) {
                return true;
            }
            if(!child.isCondition() && isGroupHasMultiColumns(child)) {
                return true;
            }
        }

        // We also need to return true for a filter like "a = 12 AND b = 15 AND c = 17"
        if( count > 2)
            return true;
        return false;
    }

    /**
     * Checks if the filter row/group has any group as its child,
     *
     * @param filter - the filter row/group whose child is being checked
     *
     * @return boolean - <code>true</code> if filter row/group has any group
     * as its child, else <code>false</code>.
     */
    private static boolean isChildHasGroup(FilterElement filter) {
        FilterElement child = null;
        int count = filter.getChildCount();
        for (int i = 0; i < count; i++) {
            child = filter.getChildAt(i);
            if(!child.isCondition()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks if the filter row/group is a set of filters on multiple columns
     *
     * @param filter - the filter row/group to be checked
     *
     * @return <code>true</code> if the filter row/group has children apart from
     * set of filters on same column, else <code>false</code>.
     */
    private boolean isGroupHasMultiColumns(FilterElement filter) {
        // Only the column indexes of the first two children are compared. An empty group (count 0)
        // falls to default and counts as multi-column.
        DefaultFilterElement child0, child1;
        int count = filter.getChildCount();
        switch (count) {
        case 1:
            return false;
        case 2 :
            child0 = (DefaultFilterElement)filter.getChildAt(0);
            child1 = (DefaultFilterElement)filter.getChildAt(1);
            int cols = child0.getColumnIndex();
            int cols1 = child1.getColumnIndex();
            if (cols != cols1){
                return true;
            }
            break;
        default :
            return true;
        }
        return false;
    }

    public int hashCode() {
        // A null view column name adds a fixed 8, so equal elements with null names still hash
        // alike.
        return super.hashCode() + ((viewColumnName!=null) ? viewColumnName.hashCode() : 8);
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if ( !(obj instanceof DefaultFilterElement) )
            return false;

        DefaultFilterElement elem = (DefaultFilterElement)obj;
        return (super.equals(obj) && areObjectsEquals(viewColumnName, elem.viewColumnName));
    }

    public String toString() {
        if (isCondition()) {
            // A group prints its children in parentheses, separated by its operator, e.g. "(a = 1
            // AND b = 2)".
            return getViewColumnName() + ' ' + getCondOperator() + ' ' + getCondValue();
        } else {
            StringBuffer buffer = new StringBuffer();
            buffer.append("(");
            int count = children == null ? 0 : children.size();
            for (int i = 0; i < count; i++) {
                buffer.append(children.get(i).toString());
                if (i != (count - 1)) {
                    buffer.append(" ");
                    buffer.append(getGroupOperator());
                    buffer.append(' ');
                }
            }
            buffer.append(')');
            return buffer.toString();
        }
    }

    public Object clone() {
        try {
            // Starts from a shallow copy. Parent and children are then reset so the copy shares no
            // tree links with this node, and each child is cloned again and added. The result is a
            // detached root.
            DefaultFilterElement element = (DefaultFilterElement)super.clone();

            if(null == element) {
                return null;
            }

            element.parent = null;
            element.children = null;
            int count = getChildCount();
            FilterElement child = null;
            for (int i = 0; i < count; ++i) {
                child = getChildAt(i);
                if(null != child) {
                    element.add((DefaultFilterElement)((DefaultFilterElement)child).clone());
                }
            }

            return element;
        } catch (CloneNotSupportedException cns) {
            // NOP
        }

        // Reached only if cloning is refused.
        return null;
    }

    public void setViewColumnName(String viewColumnName) {
        this.viewColumnName = viewColumnName;
    }

    public void setGroupOp(Operators.GroupOperator groupOperator) {
        this.groupOperator = groupOperator;
    }

    public void setColumnIndex(int columnIndex) {
        this.columnIndex = columnIndex;
    }

    public void setOperator(Operators.Operator condOperator) {
        this.condOperator = condOperator;
    }

    public void setValue(Object condValue) {
        this.condValue = condValue;
    }
}
