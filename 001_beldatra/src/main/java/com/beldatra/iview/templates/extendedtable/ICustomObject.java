package com.beldatra.iview.templates.extendedtable;

/**
 * Turns the text of a cell into the object it is sorted by (see ObjectCreator, TableSorter).
 */
public interface ICustomObject
{
    Object getObject(String value);
}
