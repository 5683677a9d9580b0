/*
 * Ties a table to its paged model and its scroll pane. The constructor hands the model a back
 * reference so the model can scroll the pane, and the pane registers itself through
 * setTableScrollPane. On scrolling, updateData turns a pixel offset into the range of rows that
 * fits in the visible height and passes that range to the model, which loads data for those rows.
 */
package com.beldatra.imap12.util.pagedTable;

import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Point;

/**
 * ポイント行位置から表示の可視範囲を算出し、可視範囲にある行に対してのみデータ取得処理を行う。
 */
public class InmPagedTable extends InmTable {
    private static IviewLogger logger = IviewLogger.getLogger(InmPagedTable.class, "IVIEW");
    
    private InmPagedTableModel tableModel = null;
    
    protected InmTableScrollPane scrollPane = null;
    
    public InmPagedTable(InmPagedTableModel tableModel) {
        super();
        this.tableModel = tableModel;
        
        this.setDoubleBuffered(true);
        
        this.setModel(tableModel);
        tableModel.setPagedTable(this);
        this.getTableHeader().setReorderingAllowed(false);
        
        setAutoResizeMode(AUTO_RESIZE_SUBSEQUENT_COLUMNS);
    }
    
    /**
     * Must be called before getCurrentRow, which reads the pane without a null check.
     */
    public void setTableScrollPane(InmTableScrollPane scrollPane) {
        this.scrollPane = scrollPane;
        this.scrollPane.setName("InmPagedTable_InmPagedTable");//コンポーネント名設定
    }
    
    /**
     * 
     * @return InmTableScrollPane
     */
    public InmTableScrollPane getTableScrollPane() {
        return scrollPane;
    }
    
    /**
     * 
     * @return int
     */
    public int getCurrentRow() {
        return scrollPane.getCurrentRow();
    }
    
    public void updateData(int pointY) {
        int upRowIndex   = rowAtPoint(new Point(1, pointY));
        int pointUpRowY  = pointY + getVisibleRect().height;
        int lowRowIndex = rowAtPoint(new Point(1, pointUpRowY));
        
        // rowAtPoint gives -1 when the point lies below the last row, as near the end of the data,
        // so the row count is used as the bottom bound instead.
        if (0 > lowRowIndex) {
            lowRowIndex = getModel().getRowCount();    
        }
        
        tableModel.updateData(upRowIndex, lowRowIndex);      
    }
    
    /**
     * 
     * @return InmTableScrollPane
     */
    public InmTableScrollPane getScrollPane() {
        if (scrollPane == null) {
            logger.warn("scrollpane = null:" + scrollPane);
        }
        
        return scrollPane;
    }
    
}
