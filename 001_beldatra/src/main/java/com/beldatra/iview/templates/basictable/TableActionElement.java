package com.beldatra.iview.templates.basictable;

/**
 * Marks an action (a filter, a sort) that is applied to a table model; see TableActions.
 */
public interface TableActionElement
{
}
