/*
 * Presents a tree-table model as a flat table whose rows are the JTree's currently visible rows.
 * Row count and row-to-node lookup come from the tree, while columns and cell values come from the
 * model. The constructor registers two listeners: expansion changes refresh the table at once, and
 * model changes refresh it on a later event-queue task. The lazily created listener instances are
 * reused, so removeListeners detaches the same objects that addListeners attached.
 */
package com.beldatra.iview.templates.filtertreetable;

import com.beldatra.iview.util.Parameter;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.tree.TreePath;

/**
 * Adapts a TreeTableModel and its JTree to a table model, one row per visible tree row.
 *
 */
public class TreeTableModelAdapter extends AbstractTableModel {

  private TreeTableModel treeTableModel;

  private JTree tree;

  private TreeExpansionListener expansionListener = null;

  private TreeModelListener modelListener = null;

  public TreeTableModelAdapter(TreeTableModel treeTableModel, JTree tree) {
    this.treeTableModel = treeTableModel;
    this.tree = tree;

    addListeners();
  }

    @Override
  public String getColumnName(int column) {
    return treeTableModel.getColumnName(column);
  }

    @Override
  public int getRowCount() {
    return tree.getRowCount();
  }

    @Override
  public int getColumnCount() {
    return treeTableModel.getColumnCount();
  }

    @Override
  public boolean isCellEditable(int row, int column) {
    return treeTableModel.isCellEditable(nodeForRow(row), column);
  }

    @Override
  public Object getValueAt(int row, int column) {
    // The tree column yields the node itself and a Parameter-typed column yields its full
    // TreePath, for renderers that need the path. Other columns ask the model for the cell value.
    if (getColumnClass(column).equals(TreeTableModel.class)) {
      return nodeForRow(row);
    }else if(getColumnClass(column).equals(Parameter.class)){
      return treePathForRow(row);
    }

    return treeTableModel.getValueAt(nodeForRow(row), column);
  }

    @Override
  public Class getColumnClass(int column) {
    return treeTableModel.getColumnClass(column);
  }

    @Override
  public void setValueAt(Object value, int row, int column) {
    treeTableModel.setValueAt(value, nodeForRow(row), column);
  }

  protected Object nodeForRow(int row) {
    // Row indexes are visible tree rows, so the same index can point at a different node after an
    // expand or collapse.
    return tree.getPathForRow(row).getLastPathComponent();
  }

  public TreePath treePathForRow(int row){
    return tree.getPathForRow(row);
  }
  public int     getRowForpath(TreePath treepath){
    return tree.getRowForPath(treepath);
  }
  protected void delayedFireTableDataChanged() {
    // Deferring the refresh to a later event-queue task means the row count and paths are read
    // after every listener of the current model event has run.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        fireTableDataChanged();
      }
    });
  }

  /**
   * Adds all necessary listeners. Must be called at instantiation.
   */
  private void addListeners() {
    treeTableModel.addTreeModelListener(getTreeModelListener());
    tree.addTreeExpansionListener(getTreeExpansionListener());
  }

  /**
   * Removes all listeners.
   */
  void removeListeners() {
    tree.removeTreeExpansionListener(getTreeExpansionListener());
    treeTableModel.removeTreeModelListener(getTreeModelListener());
  }

  /**
   * @return the treeExpansionListener
   */
  private TreeExpansionListener getTreeExpansionListener() {
    // The listener is created once and kept, because removal needs the same instance that was
    // added.
    if(expansionListener == null){
      expansionListener = new TreeExpansionListener() {
        public void treeExpanded(TreeExpansionEvent event) {
          // Expanding or collapsing changes the number of visible rows, so the whole table is
          // refreshed rather than single rows.
          fireTableDataChanged();
        }

        public void treeCollapsed(TreeExpansionEvent event) {
          fireTableDataChanged();
        }
      };
    }

    return expansionListener;
  }

  /**
   * @return the tree model listener
   */
  private TreeModelListener getTreeModelListener() {
    if (null == modelListener) {
      modelListener = new TreeModelListener() {
        public void treeNodesChanged(TreeModelEvent event) {
          delayedFireTableDataChanged();
        }

        public void treeNodesInserted(TreeModelEvent event) {
          delayedFireTableDataChanged();
        }

        public void treeNodesRemoved(TreeModelEvent event) {
          delayedFireTableDataChanged();
        }

        public void treeStructureChanged(TreeModelEvent event) {
          delayedFireTableDataChanged();
        }
      };
    }
    return modelListener;
  }

}
