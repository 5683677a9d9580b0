/*
 * Configures a JTable with a fixed column order, columns that resize to fill the width, a row
 * height and a minimum column width. The no-argument and model constructors use a row height of
 * 20. The array constructor and the model-with-column-and-selection constructor use 22 and add a
 * header drag listener that fits the columns to the width when the drag nears the right edge.
 * Minimum widths reach only the columns that exist when setMinColumnWidth runs.
 */
package com.beldatra.imap12.util.pagedTable;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * テーブルクラス
 * 
 *
 */
public class InmTable extends JTable {
    /*
     * 行の高さ / 最小幅
     */
    private static final int DEFAULT_ROW_HEIGHT = 22;
    private static final int MIN_COLUMN_WEIGHT = 40;
    
    /**
     * コンストラクタ
     */
    public InmTable() {
        super();
        
        // カラムの移動は禁止
        getTableHeader().setReorderingAllowed(false);
        
        // コンポーネントの幅に合わせる更新
        setAutoResizeMode(AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        
        // A literal 20, not DEFAULT_ROW_HEIGHT, so subclasses built on this constructor, such as
        // InmPagedTable, get 20-pixel rows.
        setRowHeight(20);
    }
    
    /**
     * コンストラクタ
     * @param data データ
     * @param columnNames カラム名
     */
    public InmTable(Object[][] data, String[] columnNames) {
        super(data, columnNames);
        
        // カラムの移動は禁止
        getTableHeader().setReorderingAllowed(false);
        
        getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseDragged(MouseEvent e) {
                // 最終ヘッダーのドラッグはコンポーネントの幅に合わせる更新
                if (e.getX() > getWidth() - 10) {
                    sizeColumnsToFit(-1);
                }
            }
            
        });
        
        // コンポーネントの幅に合わせる更新
        setAutoResizeMode(AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        
        setMinColumnWidth();
        
        setRowHeight(InmTable.DEFAULT_ROW_HEIGHT);
        
    }
    
    /**
     * コンストラクタ
     * @param dm ロジックに基づくテーブルモデルオブジェクト
     */
    public InmTable(TableModel dm) {
        this();
        // setMinColumnWidth has to follow setModel, because the columns exist only after setModel
        // creates them from the model.
        setModel(dm);
        setMinColumnWidth();
    }
    
    /**
     * コンストラクタ
     * @param dm ロジックに基づくテーブルモデルオブジェクト
     * @param cm カラムモデルオブジェクト
     * @param sm selectionモデルオブジェクト
     */
    public InmTable(TableModel dm, TableColumnModel cm, ListSelectionModel sm) {
        super(dm, cm, sm);
        
        // カラムの移動は禁止
        getTableHeader().setReorderingAllowed(false);
        
        getTableHeader().addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseDragged(MouseEvent e) {
                // 最終ヘッダーのドラッグはコンポーネントの幅に合わせる更新
                if (e.getX() > getWidth() - 10) {
                    sizeColumnsToFit(-1);
                }
            }
            
        });
        
        // コンポーネントの幅に合わせる更新
        setAutoResizeMode(AUTO_RESIZE_SUBSEQUENT_COLUMNS);
        
        setMinColumnWidth();
        
        setRowHeight(InmTable.DEFAULT_ROW_HEIGHT);
    }
    
    /**
     * ヘッダー幅の設定
     */
    public void setMinColumnWidth() {
        setMinColumnWidth(InmTable.MIN_COLUMN_WEIGHT);
    }
    
    /**
     * ヘッダー幅の設定
     */
    public void setMinColumnWidth(int weight) {
        //カラムモデルオブジェクトを取得
        TableColumnModel the_col = getColumnModel();
        //カラム数を取得
        int int_colcnt = getColumnCount();
        //全カラムに対して処理
        for (int i = 0; i < int_colcnt; i++) {
            //最小幅を設定
            the_col.getColumn(i).setMinWidth(weight);
        }
    }
    
    /**
     * ヘッダー幅の設定
     */
    public void setHeaderWidth(int int_tablen) {
        // Returns early for a table without columns, which would otherwise divide by zero.
        if (getColumnCount() == 0) {
            return;
        }
        //カラム幅の設定
        int int_colwid = int_tablen / getColumnCount();
        //カラムモデルオブジェクトを取得
        TableColumnModel the_col = getColumnModel();
        //カラム数分処理
        for (int i = 0; i < getColumnCount(); i++) {
            //カラム幅の設定
            the_col.getColumn(i).setPreferredWidth(int_colwid);
        }
    }
    
}
