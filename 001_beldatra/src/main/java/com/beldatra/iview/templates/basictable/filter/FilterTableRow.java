/*
 * Pairs a tree node with the column values of one row; both are stored as given, and neither
 * reference can be replaced after construction.
 */
package com.beldatra.iview.templates.basictable.filter;

import javax.swing.tree.DefaultMutableTreeNode;

class FilterTableRow {
    private DefaultMutableTreeNode node = null;
    private Object[] colData = null;

    FilterTableRow(DefaultMutableTreeNode node, Object[] colData) {
        this.node = node;
        this.colData = colData;
    }

    public DefaultMutableTreeNode getNode() {
        return node;
    }

    public Object[] getColData() {
        return colData;
    }
}
