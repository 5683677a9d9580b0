/*
 * Orders tree nodes for one column by rearranging a caller-supplied index array, while the node
 * array is only read. setParams must run before sort, because sort works from the fields it sets.
 */
package com.beldatra.iview.templates.filtertreetable;

/**
 * Base class to manage sorting of a set of TreeTableNode
 *
 */
public class Sorter {

  protected int count = 0;

  protected Object[] nodes = null;

  protected int[] indices = null;

  protected int column = 0;

  protected int order = 1; // 1 for ascending, -1 for descending

  protected TreeTableModel model = null;

  public void setParams(TreeTableModel model2, Object[] nodes2, int[] indices2, int column2,
                        int order2) {
    nodes = nodes2;
    count = nodes.length;
    indices = indices2;
    column = column2;
    order = order2;
    model = model2;
  }

  public void sort() {
    bubbleSort();
  }

  // Sorts the index array, leaving the nodes array untouched
  private void bubbleSort() {
    int pos = 0, step = 0, indice_i = 0, indice_i_plus1 = 0;
    // Each pass carries the largest remaining key to position pos. Swaps happen only when compare
    // is positive, so equal keys keep their incoming order. Example: keys b, a, c with indices [0,
    // 1, 2] end as [1, 0, 2].
    for (pos = count - 1; pos > 0; pos--) {
      for (step = 0; step < pos; step++) {
        indice_i = indices[step];
        indice_i_plus1 = indices[step + 1];
        if (compare(nodes[indice_i], nodes[indice_i_plus1]) > 0) {
          swap(step, step + 1);
        }
      }
    }
  }

  private void swap(int i, int j) {
    int temp = indices[i];
    indices[i] = indices[j];
    indices[j] = temp;
  }

    public int compare(Object obj1, Object obj2) {
      if (column == 0) { // If tree column, just do name comparision
        return order * obj1.toString().compareTo(obj2.toString());
      }
      else {
        Object prop = model.getValueAt(obj1, column);
        // A null cell value compares as an empty string, so it sorts before any non-empty text in
        // ascending order.
        String name1 = "";
        if (prop != null) {
          name1 = model.getValueAt(obj1, column).toString();
        }
        prop = model.getValueAt(obj2, column);
        String name2 = "";
        if (prop != null) {
          name2 = model.getValueAt(obj2, column).toString();
        }
        return order * name1.compareTo(name2);
      }
    }
}
