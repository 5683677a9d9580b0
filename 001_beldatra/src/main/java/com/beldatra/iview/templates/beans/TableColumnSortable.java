package com.beldatra.iview.templates.beans;

/**
 * A table whose columns can be sorted one at a time; SortableTableHeaderRenderer draws the sort
 * icons from it.
 */
public interface TableColumnSortable
{
	boolean isColumnSortable(int column);

	/** The sort state of a column: below 0 descending, above 0 ascending, 0 not sorted. */
	int getColumnState(int column);
}
