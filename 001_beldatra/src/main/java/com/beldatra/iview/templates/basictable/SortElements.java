package com.beldatra.iview.templates.basictable;

/**
 * The sort action of a table model: the columns to sort by.
 */
public interface SortElements extends TableActionElement
{
}
