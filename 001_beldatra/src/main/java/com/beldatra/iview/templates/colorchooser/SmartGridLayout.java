/*
 * Lays out a container's components in a fixed grid, filled row by row. measure derives each
 * column's width and each row's height from preferred sizes. layoutContainer uses those sizes for
 * bounds, and preferredLayoutSize sums them with the insets. Components past rows times columns
 * are neither measured nor placed.
 */
package com.beldatra.iview.templates.colorchooser;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * A grid of numColumns by numRows cells filled row by row, where each column is as wide as its
 * widest component and each row as high as its highest, at their preferred sizes.
 */
class SmartGridLayout implements LayoutManager {

    private int columns;

    private int rows;

    SmartGridLayout(final int numColumns, final int numRows) {
        columns = numColumns;
        rows = numRows;
    }

    public void layoutContainer(final Container c) {
        int[] widths = new int[columns];
        int[] heights = new int[rows];
        measure(c, widths, heights);
        Insets in = c.getInsets();
        int n = c.getComponentCount();
        int y = in.top;
        for (int r = 0; r < rows; r++) {
            int x = in.left;
            for (int col = 0; col < columns; col++) {
                int i = r * columns + col;
                // Cells past the last component stay empty but still advance x, so a partly filled
                // last row keeps the columns aligned.
                if (i < n) {
                    c.getComponent(i).setBounds(x, y, widths[col], heights[r]);
                }
                x += widths[col];
            }
            y += heights[r];
        }
    }

    public Dimension preferredLayoutSize(final Container c) {
        int[] widths = new int[columns];
        int[] heights = new int[rows];
        measure(c, widths, heights);
        Insets in = c.getInsets();
        int w = in.left + in.right;
        int h = in.top + in.bottom;
        for (int width : widths) {
            w += width;
        }
        for (int height : heights) {
            h += height;
        }
        return new Dimension(w, h);
    }

    /**
     * The minimum equals the preferred size; cells never shrink below their widest or highest
     * component.
     */
    public Dimension minimumLayoutSize(final Container c) {
        return preferredLayoutSize(c);
    }

    /**
     * Placement depends only on the component's index in the container; constraint strings are
     * ignored.
     */
    public void addLayoutComponent(final String s, final Component c) {
    }

    public void removeLayoutComponent(final Component c) {
    }

    /**
     * Component i falls in column i % columns and row i / columns. For example, with 2 columns,
     * component 3 lands at column 1, row 1, and that column's width is the larger preferred width
     * of components 1 and 3.
     */
    private void measure(final Container c, final int[] widths, final int[] heights) {
        int n = Math.min(c.getComponentCount(), rows * columns);
        for (int i = 0; i < n; i++) {
            Dimension d = c.getComponent(i).getPreferredSize();
            widths[i % columns] = Math.max(widths[i % columns], d.width);
            heights[i / columns] = Math.max(heights[i / columns], d.height);
        }
    }
}
