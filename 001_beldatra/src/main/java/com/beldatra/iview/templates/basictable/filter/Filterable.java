package com.beldatra.iview.templates.basictable.filter;

import java.util.Collection;
import java.util.List;

/**
 * Interface which defines the filtering functionality of a filterable table.
 * 
 * Sub-classes which implement this interface need to implement their own methods for 
 * getting the column filter-operators and column values.
 * 
 */

public interface Filterable {
    /**
     * The method is used for setting a user defined filter 
     * to FilterTable/GroupingTable
     * 
     * @param filter
     */
    public void setFilter(FilterElement filter);
    
    /**
     * Returns the outside world filter operators list.
     * @param colIndex
     * @return List - Operators list
     */
    public List<Operators.Operator> getFilterOperatorList(int colIndex);
    
    
    /**
     * Returns the current filter.If no filter currently exists,
     * returns null.
     * 
     * @return FilterElement - FilterElement object
     */
    public FilterElement getFilter();
    
    /**
     * Returns true only if the column has a filter on it.
     * 
     * @param colIndex
     * @return boolean - true if the column has a filter
     */
    public boolean isColumnFiltered(int colIndex);
    
    /**
     * Returns true only if the column is filterable. 
     * 
     * @param colIndex
     * @return boolean - true if the column is filterable.
     */
    public boolean isColumnFilterable(int colIndex);

    /**
     * Returns true only if the column permits multiple values to 
     * be selected to build a filter condition.
     * 
     * @param colIndex
     * @return boolean - true if column allows to build a condition using 
     *                   multiple values.
     */
    public boolean isMultiValueSelectionEnabled(int colIndex);
    
    /**
     * Returns the values the user has added for the given column.
     * 
     * @param colIndex - column index
     * @return List - added column values
     */
    public List<Object> getAddedColumnValueList(int colIndex);

    /** 
     * Collects all the values present in the given column.
     * 
     * @param colIndex - column index
     * @return Collection - list of distinct column values
     */
    public Collection<Object> getFilterColumnValues(int colIndex);
}
