package com.beldatra.iview.templates.print;

import java.util.Vector;

/**
 * A paged source of table rows for saving (see SaveTask).
 */
public interface IDataModel
{
    /**
     * @return the number of all rows.
     */
    int getTotalCount();

    /**
     * @return the number of rows fetched at once.
     */
    int getPageSize();

    /**
     * @param start the index of the first row.
     * @param count the number of rows.
     * @return the rows, each a collection of cell values.
     */
    Vector getData(int start, int count);
}
