package com.beldatra.iview.templates.table;

import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

public class DefaultListeners {
    public DefaultListeners() {
    }

    /**
     * Implement this method if you need to do something on double clicking of table header
     * .
     *
     * @param evt the mouse event
     * @param tableTemplate the table
     */
    public void tableHeaderDoubleClicked(final MouseEvent evt,
                                         final TableTemplate tableTemplate) {
        // No Implementation
    }

    public void tableHeaderClicked(final MouseEvent evt,
                                   final TableTemplate tableTemplate) {
        // The source must be a JTableHeader, and the clicked column's header renderer must be a
        // SortHeaderRenderer, or the casts throw ClassCastException.
        JTableHeader tablealias = (JTableHeader) evt.getSource();

        int viewColumn = tablealias.columnAtPoint(evt.getPoint());
        if (viewColumn < 0) {
            return;
        }
        TableColumn column = tablealias.getColumnModel().getColumn(viewColumn);
        SortHeaderRenderer renderer = (SortHeaderRenderer) column.getHeaderRenderer();

        // Ascending is the default: for a click on a different column, or on the sorted column
        // when it is not ascending.
        boolean isSortedAsc = true;

        // a second click on the column sorted ascending reverses the order
        if (tableTemplate.currentlySortedOn == column.getModelIndex() && renderer.getSortOrder() == 1) {
            isSortedAsc = false;
        }

        // Sorting always uses just the clicked view column.
        tableTemplate.sortTable(new int[] {viewColumn}, isSortedAsc);
    }
}
