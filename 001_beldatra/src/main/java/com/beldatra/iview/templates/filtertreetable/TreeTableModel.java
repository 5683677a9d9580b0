package com.beldatra.iview.templates.filtertreetable;

import javax.swing.tree.TreeModel;

/**
 * The model of a FilterTreeTable: a tree whose nodes have a value in each column. Column 0, of class
 * TreeTableModel, holds the tree.
 */
public interface TreeTableModel extends TreeModel {
    int getColumnCount();

    String getColumnName(int column);

    Class getColumnClass(int column);

    Object getValueAt(Object node, int column);

    boolean isCellEditable(Object node, int column);

    void setValueAt(Object aValue, Object node, int column);

    boolean isColumnSortable(int column);

    /** Sorts the children of every node on column, ascending or descending. */
    void setColumnSorted(int column, boolean ascending);
}
