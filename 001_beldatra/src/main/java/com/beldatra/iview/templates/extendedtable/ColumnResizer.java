package com.beldatra.iview.templates.extendedtable;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

import javax.swing.JTable;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * 列大小调整类 <li>主要完成列大小调整功能</li>
 *
 */
class ColumnResizer {
    /**
     * the min crease margin
     */
    private static final int MIN_WIDTH = 15;

    /**
     * set the preferred width of the table column .
     * 
     * @param table
     *            是JTable
     * @param columnIndex
     *            the column index of the JTable .范围：[0,ColumnCount)
     * @param type
     *            the adjusted mode .he select {@code int} be one of the follow
     *            expression.
     * <pre>
     *  <li>0 : only use the column header renderer</li>
     *  <li>1 : use all of the cell in this Column</li>
     *  <li>2 : use all elements in this Columns</li>
     * 
     * </pre>
     */
    public static void adjustColumnPreferredWidths(JTable table,
            int columnIndex, int type) {
        // Rejects a null table and any index outside [0, getColumnCount()); the type value is
        // checked only by the switch below.
        if (table == null || columnIndex < 0
                || columnIndex >= table.getColumnCount()) {
            throw new IllegalArgumentException(
                    "argument is null or argument is overrun");
        }

        TableColumn column = table.getColumnModel().getColumn(columnIndex);
        switch (type) {
        case 0:
            // Every mode adds MIN_WIDTH as padding, e.g. a header needing 60 pixels gets a
            // preferred width of 75.
            column.setPreferredWidth(getPreferredWidthForHeader(table,
                    columnIndex) + MIN_WIDTH);
            break;
        case 1:
            column.setPreferredWidth(getPreferredWidthForContent(table,
                    columnIndex) + MIN_WIDTH);
            break;
        case 2:
            column
                    .setPreferredWidth(getPreferredWidthForHeaderAndContent(
                            table, columnIndex)
                            + MIN_WIDTH);
            break;
        // Any type other than 0, 1 or 2 leaves the preferred width unchanged.
        default:
            break;
        }
    }

    private static int getPreferredWidthForHeader(JTable table, int column) {
        TableColumn tableColumn = table.getColumnModel().getColumn(column);
        TableCellRenderer renderer = tableColumn.getHeaderRenderer();
        if (renderer == null) {
            renderer = table.getTableHeader().getDefaultRenderer();
        }

        // The header is rendered as unselected and unfocused at row 0; only its preferred width is
        // used.
        Component cell = renderer.getTableCellRendererComponent(table,
                tableColumn.getHeaderValue(), false, false, 0, column);
        return cell.getPreferredSize().width;
    }

    private static int getPreferredWidthForContent(JTable table, int column) {
        // Starts at 0, so a table with no rows gives 0 and mode 1 then sets just MIN_WIDTH.
        int width = 0;
        for (int i = 0; i < table.getRowCount(); i++) {
            // Asks the table for the renderer of each row, since a column's cells need not share
            // one renderer.
            Component cell = table.getCellRenderer(i, column)
                    .getTableCellRendererComponent(table,
                            table.getValueAt(i, column), false, false, i,
                            column);
            width = Math.max(cell.getPreferredSize().width, width);
        }

        return width;
    }

    private static int getPreferredWidthForHeaderAndContent(JTable table,
            int column) {
        return Math.max(getPreferredWidthForHeader(table, column),
                getPreferredWidthForContent(table, column));
    }

    /**
     * get the resizing column at the Mouse pint
     * 
     * @param table
     *            the Table
     * @param event
     *            the Mouse event
     * @return the column being resized, or null if the point is not on a column border
     */
    public static TableColumn getResizingColumn(JTable table, MouseEvent event) {
        if (table == null || event == null) {
            throw new IllegalArgumentException("argument is null");
        }

        Point p = event.getPoint();
        int column = table.getTableHeader().columnAtPoint(p);
        if (column == -1) {
            return null;
        }

        Rectangle r = table.getTableHeader().getHeaderRect(column);

        // Shrinks the header rectangle by 3 pixels on each side; a point in the column but outside
        // the shrunk rectangle lies within 3 pixels of a border and counts as a resize zone.
        r.grow(-3, 0);
        if (r.contains(p)) {
            return null;
        }

        // The half of the column that was hit picks the border. In left-to-right, the left half
        // resizes the previous column and the right half resizes this one; right-to-left mirrors
        // this.
        int midPoint = r.x + r.width / 2;
        int columnIndex = 0;
        if (table.getTableHeader().getComponentOrientation()
                .isLeftToRight()) {
            columnIndex = (p.x < midPoint) ? column - 1 : column;
        } else {
            columnIndex = (p.x < midPoint) ? column : column - 1;
        }

        // The leading edge of the first column has no column before it, so there is nothing to
        // resize.
        if (columnIndex == -1) {
            return null;
        }

        return table.getTableHeader().getColumnModel().getColumn(columnIndex);
    }

    public static boolean canResize(JTable table, TableColumn column) {
        JTableHeader header = table.getTableHeader();
        return (column != null)
                && header.getResizingAllowed()
                && column.getResizable();
    }

    public static void updateMouseCursor(JTable table, MouseEvent event) {
        if (table == null || event == null) {
            throw new IllegalArgumentException("argument is null");
        }

        // Replays the event as mouseMoved to every header motion listener, so their cursor
        // handling runs for this point.
        MouseMotionListener[] l = table.getTableHeader().getMouseMotionListeners();
        if (l != null) {
            for (int i = 0; i < l.length; i++) {
                l[i].mouseMoved(event);
            }
        }
    }
}
