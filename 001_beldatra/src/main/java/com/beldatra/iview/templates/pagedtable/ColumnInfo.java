/*
 * Plain mutable description of one paged-table column: an id, its display name, the matching SQL
 * column name, flags for visibility, sorting, filtering and multi-value selection, and a width.
 * Every field starts with a default, so a no-argument instance describes a visible, unsortable,
 * filterable column 100 wide with id -1. The filter and multi-selection flags have package-private
 * accessors only, so only classes in this package can read or change them.
 */
package com.beldatra.iview.templates.pagedtable;

public class ColumnInfo {
    
    /**
     * Stays -1 until the full constructor or setID assigns a value.
     */
    private int id = -1;
    private String columnName = "";
    private String sqlColumnName = "";
    private boolean isVisible = true;
    private boolean isSortable = false;
    private static final int DEFAULT_WIDTH = 100;
    private int width = DEFAULT_WIDTH;
    private boolean filterable = true;
    private boolean multiValueSelectionEnabled = false;
    
    public ColumnInfo() {
        
    }
    /**
     * Sets six of the eight properties; filterable and multi-value selection keep their defaults
     * of true and false.
     */
    public ColumnInfo( int id, String columnName, String sqlColumnName, boolean isVisible, boolean isSortable, int width ) {
        this.id = id;
        this.columnName = columnName;
        this.sqlColumnName = sqlColumnName;
        this.isVisible = isVisible;
        this.isSortable = isSortable;
        this.width = width;
    }
    
    public int getID() {
        return id;
    }
    
    public void setID( int id ) {
        this.id = id;
    }
    
    public String getColumnName() {
        return columnName;
    }
    
    public void setColumnName( String columnName ) {
        this.columnName = columnName;
    }
    
    public String getSqlColumnName() {
        return sqlColumnName;
    }
    
    public void setSqlColumnName( String sqlColumnName ) {
        this.sqlColumnName = sqlColumnName;
    }
    
    public boolean getVisible() {
        return isVisible;
    }
    
    public void setVisible( boolean isVisible ) {
        this.isVisible = isVisible;
    }
    
    public boolean getSortable() {
        return isSortable;
    }
    
    public void setSortable( boolean isSortable ) {
        this.isSortable = isSortable;
    }
    
    public int getColumnWidth() {
        return width;
    }
    
    /**
     * No check is made on the value, so zero or negative widths are stored as given.
     */
    public void setColumnWidth( int width ) {
        this.width = width;
    }

    /**
     * @param filterable the filterable to set
     */
    void setFilterable( boolean filterable ) {
        this.filterable = filterable;
    }

    /**
     * @return the filterable
     */
    boolean isFilterable() {
        return filterable;
    }

    /**
     * @param multiValueSelectionEnabled the multiValueSelectionEnabled to set
     */
    void setMultiValueSelectionEnabled( boolean multiValueSelectionEnabled ) {
        this.multiValueSelectionEnabled = multiValueSelectionEnabled;
    }

    /**
     * @return the multiValueSelectionEnabled
     */
    boolean isMultiValueSelectionEnabled() {
        return multiValueSelectionEnabled;
    }

    /**
     * Lists all eight properties, each on its own line.
     */
    @Override
    public String toString() {
        return "Column ID: " + id + "\nColumn Name: " + columnName + "\nSQL Column Name: " + sqlColumnName + "\nis Visible: " + isVisible +
                "\nis Sortable: " + isSortable + "\nis Filterable: " + filterable + "\nis Multi Selection Enabled " + multiValueSelectionEnabled +
                "\nwidth: " + width;
    }
}
