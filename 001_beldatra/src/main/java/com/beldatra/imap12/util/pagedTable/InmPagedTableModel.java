/*
 * Serves a table of 3000 rows and one non-editable String column, with cell values supplied
 * through getValueAtEx and row loading through updateRows, both meant to be overridden. The table
 * calls updateData with its visible row range. The model widens that range by 10 rows on each
 * side, records it in lowRowIndex and upRowIndex, and asks updateRows to load it. setPagedTable
 * must run before updateData or scrollToRow, since both reach the table's scroll pane through it.
 */
package com.beldatra.imap12.util.pagedTable;

import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * ページングテーブル用のモデル。
 * 
 *
 */
public class InmPagedTableModel implements TableModel {
    private InmPagedTable pagedTable = null;
    
    private final static int DEFAULT_UP_TOW_INDEX = 100;
    
    /* 
     * 開始行番号/終了行番号 
     */
    protected int lowRowIndex = 0;
    protected int upRowIndex  = InmPagedTableModel.DEFAULT_UP_TOW_INDEX;
    
    public static final int DEFAULT_PAGESIZE = 100;
    
    /**
     * Not final, so assigning it changes the row count of every model that keeps the default
     * getRowCount.
     */
    public static int DEFAULT_ROW_COUNT = 3000;
    public static final int DEFAULT_COLUNM_COUNT = 1;
    
    /* データが取得されないときの値 */
    public static final int DATA_NOT_AVAILABLE = 0;
    
    // Create a protected event listener list to hold all table model listeners.
    protected EventListenerList listenerList = new EventListenerList();
    
    public void setPagedTable(InmPagedTable pagedTable) {
        this.pagedTable = pagedTable;
    }
    
    protected int getPageSize() {
        return InmPagedTableModel.DEFAULT_PAGESIZE;
    }
    
    protected int getMaxPage() {
        // Integer division plus one: 3000 rows at 100 per page gives 31, and an exact multiple
        // still counts one extra page.
        return getRowCount() / getPageSize() + 1;
    }
    
    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#setValueAt(java.lang.Object, int, int)
     */
    public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
        
    }
    
    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#isCellEditable(int, int)
     */
    public boolean isCellEditable(int rowIndex, int columnIndex) {
        return false;
    }
    
    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
        
        return getValueAtEx(rowIndex, columnIndex);
    }
    
    public Object getValueAtEx(int rowIndex, int columnIndex) {
        return "Override InmPagedTableModel.getValueAtEx  " + rowIndex;
    }
    
    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount() {
        return InmPagedTableModel.DEFAULT_COLUNM_COUNT;
    }
    
    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount() {
        return DEFAULT_ROW_COUNT;
    }
    
    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnClass(int)
     */
    public Class getColumnClass(int columnIndex) {
        /* データ型は"String" */
        return ("").getClass();
    }
    
    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#addTableModelListener(javax.swing.event.TableModelListener)
     */
    public void addTableModelListener(TableModelListener l) {
        listenerList.add(TableModelListener.class, l);
    }
    
    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#removeTableModelListener(javax.swing.event.TableModelListener)
     */
    public void removeTableModelListener(TableModelListener l) {
        listenerList.remove(TableModelListener.class, l);
    }
    
    public void fireTableChanged() {
        // Reports rows 0 through rowCount - 1 as changed in all columns.
        fireTableChanged(new TableModelEvent(this, 0, getRowCount() - 1,
                TableModelEvent.ALL_COLUMNS));
    }
    
    /**
     * @see javax.swing.table.DefaultTableModel#fireTableChanged(javax.swing.event.TableModelEvent)
     */
    public void fireTableChanged(TableModelEvent e) {
        // Guaranteed to return a non-null array
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == TableModelListener.class) {
                ((TableModelListener)listeners[i + 1]).tableChanged(e);
            }
        }
    }
    
    /* (non-Javadoc)
     * @see javax.swing.table.TableModel#getColumnName(int)
     */
    public String getColumnName(int columnIndex) {
        return "success";
        
    } 
    
    /**
     * 
     * @param low int
     * @param up int
     */
    public void updateData(int low, int up) {
        
         // Example: a visible range of 5..40 becomes 0..50, and 2995..3010 becomes 2985..3000, so
         // the buffer never goes below zero or past the row count.
         lowRowIndex = Math.max(low - 10, 0);
         upRowIndex = Math.min(up + 10, getRowCount());
         
         // updateRows returns the first row it loaded. When that differs from the requested start
         // and the start is not row 0, the view is sent back to the top. The default updateRows
         // returns its argument, so this branch is taken only when a subclass overrides it.
         if (lowRowIndex != updateRows(lowRowIndex, upRowIndex)) {
             
             if (0 != lowRowIndex) {
                 pagedTable.getTableScrollPane().srollToPosition(0);
             }
         }
         
         
    }
    
    /**
     * @param low int 開始行
     * @param up int 終了行
     * @return int 
     */ 
    public int updateRows(int low, int up) {
        // Returning low tells updateData that the whole requested range was accepted.
        return low;
    }
    
    public void scrollToRow(int row) {
        pagedTable.getTableScrollPane().scrollToRow(row);
    }
    
}
