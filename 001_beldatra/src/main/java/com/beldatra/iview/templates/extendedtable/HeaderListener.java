/*
 * Listens to mouse events on a table header. A press ends any cell edit in progress, and a click
 * sorts unless ColumnResizer treats it as being on a column border. A sort happens only on the
 * left button with the configured click count, on a sortable table whose model is a
 * SortableTableModel with a sortable column. The selection is saved as model rows before
 * sortByColumn, a wait cursor is shown on the glass pane during the sort, and the rows are
 * reselected at their new view positions afterwards. The shared SortButtonRenderer holds the
 * pressed and selected column and the state that sets the sort direction.
 */
package com.beldatra.iview.templates.extendedtable;

import java.awt.Cursor;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

/**
 *  HeaderListener扩展表格<br>
 * <li>完成表格的表头的监听</li>
 * 
 */
public class HeaderListener extends MouseAdapter {
    private JTableHeader header = null;
    private SortButtonRenderer renderer = null;
    /**
     * Defaults to one click; the two-argument constructor leaves it so.
     */
    private int clickCount = 1;

    /**
     * Default constructor
     */
    public HeaderListener(JTableHeader header,SortButtonRenderer renderer , int clickCount) {
        this.header = header;
        this.renderer = renderer;
        this.clickCount = clickCount;
    }

    /**
     * Default constructor
     */
    public HeaderListener(JTableHeader header,SortButtonRenderer renderer ) {
         this.header = header;
        this.renderer = renderer;
    }

    /**
     *  Sorts the table unless the click is on a column border
     * 
     * @param e
     * @see MouseEvent
     */
    @Override
    public void mouseClicked(MouseEvent e) {

        // A click within three pixels inside a header edge returns a column and is left to
        // resizing, so it does not sort. The leading edge of the first column in left-to-right
        // order yields no column, so a click there still sorts.
        TableColumn _resizingColumn = ColumnResizer.getResizingColumn(
				this.header.getTable(), e);
        if(_resizingColumn == null){
            this.sortTableAction(e);
        }
    }

    /**
     *  Stops any running cell edit
     * 
     * @param e
     * @see MouseEvent
     */
    @Override
    public void mousePressed(MouseEvent e) {
        JTable _table = this.header.getTable();
        // Ends the open editor when the header is pressed, before the click that may reorder rows.
        if (_table.isEditing()) {
            _table.getCellEditor().stopCellEditing();
        }
    }

    public int getClickCount() {
        return this.clickCount;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    private void sortTableAction(MouseEvent e){
        JTable _table = this.header.getTable();
        // A negative value means the point is not over any column.
        int viewColumn = this.header.columnAtPoint(e.getPoint());
        if (viewColumn < 0) {
            return;
        }
        
        boolean flag = SwingUtilities.isLeftMouseButton(e);
        boolean etable = _table instanceof ExtendedTable;
        if( flag && etable ){
            // The ExtendedTable may consume the click by returning true, in which case nothing is
            // sorted.
            if( ((ExtendedTable)_table).handleHeaderMouseClick(e) ){
                return;
            }
        }

        // The count must match exactly, so with a count of 2 neither a single nor a triple click
        // sorts.
        if (e.getClickCount() == this.clickCount && flag) {
            if (etable) {
                if( !((ExtendedTable)_table).getSortable()) {
                    return;
                }
            }

            if (_table.getModel() instanceof SortableTableModel) {
                SortableTableModel tableModel = (SortableTableModel) _table.getModel();
                if ( tableModel.isColumnSortable( _table.convertColumnIndexToModel(viewColumn) ) ){
                    int column = _table.convertColumnIndexToModel(viewColumn);
                    // Marks the column as pressed for painting; it is reset to -1 once sorting
                    // ends.
                    this.renderer.setPressedColumn(column);
                    if( 0 == this.renderer.getState(column) ) {
                        this.renderer.setSelectedColumn(column);
                    }

                    this.renderer.setSelectedColumn(column);
                    this.header.repaint();
                    boolean ascending = false;
                    // The direction comes from the renderer's state after the column is selected:
                    // state 1 sorts ascending and any other state descending.
                    if (1 == this.renderer.getState(column) ) {
                    	ascending = true;
                    }

	                // remember the model rows of the current selection
	                int [] _selectedRows = _table.getSelectedRows();
	                // getIndexes maps view rows to model rows. With selected view rows [0,2] and
	                // indexes [3,1,0], the saved model rows are [3,0].
	                int [] _selectedIndexs = new int[_selectedRows.length];
	                int [] _modelIndexs = tableModel.getIndexes();
	                for(int i = _selectedIndexs.length-1; i >= 0; i --){
	                    _selectedIndexs[i] = _modelIndexs[_selectedRows[i]];
	                }
	                
                	// The wait cursor appears on the top-level window's glass pane while
                	// sortByColumn runs on this thread.
                	RootPaneContainer rpContainer = ((RootPaneContainer)_table.getTopLevelAncestor());
                	rpContainer.getGlassPane().setVisible( true );
                	rpContainer.getGlassPane().setCursor( new Cursor(Cursor.WAIT_CURSOR) );
                	
                    tableModel.sortByColumn(column, ascending);
	                
                	rpContainer.getGlassPane().setVisible( false );
                	rpContainer.getGlassPane().setCursor( new Cursor(Cursor.DEFAULT_CURSOR) );
                	rpContainer.getGlassPane().setCursor( new Cursor(Cursor.DEFAULT_CURSOR) );
	                
	                this.renderer.setPressedColumn(-1);
	                _table.invalidate();
	                _table.repaint();
	                // Adjusting mode lets selection listeners treat the clear and the re-adds that
	                // follow as one change; it ends after the loop below.
	                _table.getSelectionModel().setValueIsAdjusting(true);
                    if(_table.getRowCount()>0) {
                        _table.clearSelection();
                    }

	                // restore the selection at the sorted positions
	                int [] _viewIndexs = tableModel.getIndexes();
	                int _size = _viewIndexs.length;

	                // Each saved model row is looked up in the new index array and its new view
	                // row is selected. With new indexes [0,3,1], model row 3 moves to view row 1
	                // and model row 0 stays at view row 0.
	                for(int i = _selectedIndexs.length-1; i >= 0; i --){
	                    for(int j = 0; j < _size; j ++){
	                        if(_viewIndexs[j] == _selectedIndexs[i]){
	                            _table.addRowSelectionInterval(j,j);
	                        break;
	                        }
	                    }
	                }
                    
	                _table.getSelectionModel().setValueIsAdjusting(false);
                }
            }
            
		     // Fired whenever the click count and button match and the sortable check passes, even
		     // if the model is not a SortableTableModel or the column cannot be sorted.
		     _table.firePropertyChange("sortEnded" , false , true);
                 
		     // getSelectedRow gives the lowest selected view row, which is scrolled into view in
		     // the clicked column.
		     int _viewRow = _table.getSelectedRow();
		     if( -1 != _viewRow ){
		         Rectangle localRectangle = _table.getCellRect(_viewRow, viewColumn, true);
		         _table.scrollRectToVisible(localRectangle);
		     }

        }
    }
}
