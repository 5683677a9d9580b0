package com.beldatra.iview.templates.beans;

/**
 * The sort and filter settings of a table that the header renderers show.
 */
public interface TableProperties
{
	/** Whether the table may be sorted at all. */
	boolean getSortable();

	/** Whether the table's data filter is on. */
	boolean isDataFilterEnabled();

	boolean isColumnFiltarable(int column);

	/** Whether a filter is set on the column. */
	boolean isColumnFiltered(int column);
}
