package com.beldatra.iview.templates.table;

/**
 * Decides which rows a TableTemplate shows.
 */
public interface ITableRowFilter
{
    /**
     * @param values the cell values of a row.
     * @return whether the row is shown.
     */
    boolean filter(Object[] values);
}
