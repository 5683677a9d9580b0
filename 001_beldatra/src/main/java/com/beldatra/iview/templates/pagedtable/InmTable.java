/*
 * Table built on BasicTable that every constructor configures the same way: header reordering off,
 * later columns absorbing resize changes, and a fixed 21-pixel row height. Constructors that
 * receive data or a model also give each existing column a 40-pixel minimum width. setHeaderWidth
 * spreads a given total width evenly across the columns as their preferred widths.
 */
package com.beldatra.iview.templates.pagedtable;

import com.beldatra.iview.templates.basictable.BasicTable;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class InmTable extends BasicTable {

    public static final int DEFAULT_HEIGHT = 21;
    public static final int MIN_COLUMN_WIDTH = 40;

    /**
     * @Description: constructor
     */
    public InmTable() {
        super();
        // !!! set the following settings
        getTableHeader().setReorderingAllowed( false );
        setAutoResizeMode( JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS );
        setRowHeight( DEFAULT_HEIGHT );
    }

    /**
     * @param rowData
     * @param columnNames
     * @Description: constructor
     */
    public InmTable( Object[][] rowData, String[] columnNames ) {
        super( rowData, columnNames );
        // !!! set the following settings
        getTableHeader().setReorderingAllowed( false );
        setAutoResizeMode( JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS );
        setMinColumnWidth();
        setRowHeight( DEFAULT_HEIGHT );
    }

    /**
     * The shared settings come from the no-argument constructor; the minimum width is applied only
     * after setModel so that it reaches the new model's columns.
     */
    public InmTable( TableModel dm ) {
        this();
        setModel( dm );
        setMinColumnWidth();
    }

    /**
     * @param model
     * @param columnModel
     * @param selectionModel
     * @Description: constructor
     */
    public InmTable( TableModel model, TableColumnModel columnModel, ListSelectionModel selectionModel ) {
        super( model, columnModel, selectionModel );
        // !!! set the following settings
        getTableHeader().setReorderingAllowed( false );
        setAutoResizeMode( JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS );
        setMinColumnWidth();
        setRowHeight( DEFAULT_HEIGHT );
    }

    public void setMinColumnWidth() {
        setMinColumnWidth( MIN_COLUMN_WIDTH );
    }

    /**
     * set the min width of every column
     */
    public void setMinColumnWidth( int width ) {
        TableColumnModel columnModel = getColumnModel();
        TableColumn column = null;
        for ( int i = 0; i < getColumnCount(); i++ ) {
            column = columnModel.getColumn( i );
            column.setMinWidth( width );
        }
    }

    /**
     * set the width of model,the column width is set to equal.
     */
    public void setHeaderWidth( int totalWidth ) {
        TableColumnModel columnModel;
        TableColumn column = null;
        int columnCounts = getColumnCount();
        // Returning early on zero columns avoids a division by zero below.
        if ( columnCounts == 0 ) { return; }

        int tempSize = totalWidth / columnCounts;
        columnModel = getColumnModel();

        for ( int i = 0; i < columnCounts; i++ ) {
            column = columnModel.getColumn( i );
            column.setPreferredWidth( tempSize );
        }
    }
}
