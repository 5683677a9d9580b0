/*
 * Makes another tree-table model show its children sorted by one column, without reordering the
 * underlying nodes. Most calls are forwarded to the wrapped model. Only getChild and
 * getIndexOfChild translate positions, using per-parent index arrays kept in indexMap.
 * setColumnSorted rebuilds those arrays by walking the tree from the root and sorting each
 * parent's child positions with the shared Sorter. It then fires a structure change through the
 * wrapped model, where this wrapper's listener registration is also forwarded.
 */
package com.beldatra.iview.templates.filtertreetable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import javax.swing.event.TreeModelListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Wrap a tree model for sorted column functionality.
 */
public class SortWrapper extends AbstractTreeTableModel {

  private AbstractTreeTableModel parentModel = null;

  /**
   * Maps a parent node to an array whose entry at each shown position is that child's position in
   * the wrapped model. Only DefaultMutableTreeNode parents with at least one child get an entry
   * from orderChildren. Other parents keep the wrapped order.
   */
  private HashMap indexMap = new HashMap(); // HashMap<TreeNode, int[]>

  private Sorter sorter = new Sorter();

  public SortWrapper(AbstractTreeTableModel parent) {
    super(parent.getRoot());
    parentModel = parent;
  }

    @Override
  public int getColumnCount() {
    return parentModel.getColumnCount();
  }

    @Override
  public String getColumnName(int column) {
    return parentModel.getColumnName(column);
  }

    @Override
  public Object getValueAt(Object node, int column) {
    return parentModel.getValueAt(node, column);
  }

    @Override
  public boolean isColumnSortable(int column) {
    return parentModel.isColumnSortable(column);
  }

    @Override
  public void setColumnSorted(int column, boolean ascending) {
    int mult = (ascending == true ? 1 : -1);
    orderChildren(getRoot(), column, mult);
    // The event is fired only after every parent has been reordered, so listeners reloading from
    // the root see the new order. It goes through the wrapped model because that is where
    // listeners are registered.
    parentModel.fireTreeStructureChanged(this, new Object[] {parentModel.getRoot()}, null, null);
  }

    @Override
  public Object getChild(Object parent, int index) {
    int[] mapping = currentMapping(indexMap, parent);
    if (mapping != null) {
      // Example: children c, a, b sorted ascending give [1, 2, 0], so shown index 0 returns
      // wrapped child 1, which is a.
      return parentModel.getChild(parent, mapping[index]);
    }
    else {
      return parentModel.getChild(parent, index);
    }
  }

    @Override
  public int getChildCount(Object parent) {
    return parentModel.getChildCount(parent);
  }

    @Override
  public Class getColumnClass(int column) {
    return parentModel.getColumnClass(column);
  }

    @Override
  public boolean isCellEditable(Object node, int column) {
    return parentModel.isCellEditable(node, column);
  }

    @Override
  public void setValueAt(Object aValue, Object node, int column) {
    parentModel.setValueAt(aValue, node, column);
  }

    @Override
  public void addTreeModelListener(TreeModelListener l) {
    parentModel.addTreeModelListener(l);
  }

    @Override
  public int getIndexOfChild(Object parent, Object child) {
    return shownIndex(currentMapping(indexMap, parent), parentModel.getIndexOfChild(parent, child));
  }

    @Override
  public Object getRoot() {
    return parentModel.getRoot();
  }

    @Override
  public boolean isLeaf(Object node) {
    return parentModel.isLeaf(node);
  }

    @Override
  public void removeTreeModelListener(TreeModelListener l) {
    parentModel.removeTreeModelListener(l);
  }

    @Override
  public void valueForPathChanged(TreePath path, Object newValue) {
    parentModel.valueForPathChanged(path, newValue);
  }

  private void orderChildren(Object parent, int column, int multiplier) {
    if (parent == null) {
      return;
    }
    if (parent instanceof DefaultMutableTreeNode) {
      DefaultMutableTreeNode node = (DefaultMutableTreeNode) parent;

      // Order all the children first
      int nbChildren = node.getChildCount();
      for (int i = 0; i < nbChildren; i++) {
        // Descendants are ordered before their parent. The order between levels does not matter,
        // because each parent's array covers only its own children.
        orderChildren(node.getChildAt(i), column, multiplier);
      }

      // Order these children
      int[] indices = new int[((DefaultMutableTreeNode) parent).getChildCount()];
      for (int i = 0; i < indices.length; i++) {
        indices[i] = i;
      }
      ArrayList kids = Collections.list(node.children());
      if (kids.isEmpty()) {
        return;
      }
      // Sorter rearranges indices in place, and that same array is what gets stored in indexMap
      // below.
      sorter.setParams(parentModel, kids.toArray(), indices, column, multiplier);
      sorter.sort();

      indexMap.put(parent, indices);
    }
  }

  public void setSorter(Sorter sort) {
    if (null == sort) {
      throw new IllegalArgumentException("sorter cannot be null");
    }
    sorter = sort;
  }

}
