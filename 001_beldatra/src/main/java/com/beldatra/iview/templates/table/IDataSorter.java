package com.beldatra.iview.templates.table;

import java.util.ArrayList;

/**
 * Sorts the rows of a TableTemplate.
 */
public interface IDataSorter
{
    /**
     * @param tableData the rows.
     * @param column the columns to sort by, the first first.
     * @param sortAsc whether ascending.
     * @return the row indexes (Integer) in sorted order.
     */
    ArrayList getSortedRowIndex(Object[][] tableData, int[] column, boolean sortAsc);
}
