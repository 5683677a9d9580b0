/*
 * Puts an InmPagedTable in a viewport, hides the pane's own vertical bar and exposes a separate
 * VerticalScollBar meant to be placed beside it. Changes of the hidden bar or of the viewport go
 * through originalScrollPaneAdjustmentValueChanged. It copies range and value to the separate bar
 * and asks the table to load rows once the top row has moved far enough. Changes of the separate
 * bar go through scrollPaneAdjustmentValueChanged, which loads rows and moves the hidden bar when
 * no drag is in progress. Pressing or dragging the separate bar shows a row-number tip.
 */
package com.beldatra.imap12.util.pagedTable;

import com.beldatra.iview.commstyle.resource.ResourceMng;

import java.awt.Point;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JToolTip;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * テーブルコンポーネントをスクロール出来るようにするためのクラスです。
 * 
 *
 */
public class InmTableScrollPane extends JScrollPane implements TableModelListener, 
        MouseWheelListener {
    /**
     * Loaded once when the class initialises, and supplies the NO_TOTAL_KEY pattern for the tip
     * text.
     */
    private static ResourceBundle res =  
            ResourceMng.getInstance().
                getResourceBundleFromPropertyFile(
                        "mainfrm/imap12/util/pagedTable/Res");
    
    private InmPagedTable pagedTable = null;
    
    private VerticalScollBar verticalTableScrollBar = null;
    
    private InmToolTipPanel tooltipPanel = null;
    
    /**
     * tipXPos and tipYPos are never reassigned in this class, so the tip opens at the bar's
     * top-left corner unless show shifts it left or up to fit.
     */
    private int tipXPos = 0;
    
    private int tipYPos = 0;
    
    /**
     * マウスがホイールを回転した時のスクロール量
     */
    private int scrollIncrement = 6;
    
    /**
     * Static and public, so every pane shares it. It is written together with paneRefreshedRow
     * whenever a refresh happens.
     */
    public static int prevousRow = 0;
    
    /**
     * このペインで最後にデータを更新した行
     */
    private int paneRefreshedRow = 0;
    
    /**
     * コンストラクター
     * テーブルオブジェクトを設定します。
     * @param pagedTable PagedTable : 
     */
    public InmTableScrollPane(final InmPagedTable pagedTable) {
        this.pagedTable = pagedTable;
        this.pagedTable.setName("InmTableScrollPane_pagedTable");//コンポーネント名設定
        initialize();
    }
    
    public InmTableScrollPane(final InmPagedTableModel tableModel) {
        this.pagedTable = new InmPagedTable(tableModel);
        this.pagedTable.setName("InmTableScrollPane_pagedTable");//コンポーネント名設定
        initialize();
    }
    /**
     * コンポーネントの初期化処理を行います。
     * 
     */
    private void initialize() {
        pagedTable.getModel().addTableModelListener(this);
        pagedTable.addMouseWheelListener(this);
        // Gives the table its back reference before a model update can reach the pane through
        // getTableScrollPane.
        pagedTable.setTableScrollPane(this);
        
        // The pane's own vertical bar still tracks the viewport but is never shown. The separate
        // VerticalScollBar is the visible one.
        setVerticalScrollBarPolicy(VERTICAL_SCROLLBAR_NEVER);
        setHorizontalScrollBarPolicy(HORIZONTAL_SCROLLBAR_AS_NEEDED);
        
        setDoubleBuffered(true);
        // ViewPortにテーブルを設定します。
        getViewport().add(pagedTable);
        
        // 縦方向のスクロールバー
        verticalTableScrollBar = new VerticalScollBar();
        // コンポーネント名設定
        verticalTableScrollBar.setName("InmTableScrollPane_verticalTableScrollBar");
        
        // ToolTip
        tooltipPanel = new InmToolTipPanel(verticalTableScrollBar);
        // コンポーネント名設定
        tooltipPanel.setName("InmTableScrollPane_tooltipPanel");
        
        tooltipPanel.setVisible(false);
        
        //スクロールバー変更イベントのリスナー設定
        getVerticalScrollBar().addAdjustmentListener(new AdjustmentListener() 
        {
            public void adjustmentValueChanged(AdjustmentEvent event) {
                originalScrollPaneAdjustmentValueChanged(event);
            }
        });
        
        // tooltipの表示
        verticalTableScrollBar.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                showTip();
            }
            
            public void mouseReleased(MouseEvent e) {
                hideTip();
            }
        });
        
        // tooltipの改定
        verticalTableScrollBar.addMouseMotionListener(new MouseMotionAdapter() {
            public void mouseDragged(MouseEvent e) {
                showTip();
            }
        });
        
        // Runs the same sync as a bar adjustment whenever the viewport changes, using the hidden
        // bar's current value. A resize or a new view size therefore also updates the separate
        // bar's range and the loaded rows.
        getViewport().addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent event) {
                //垂直方向のスクロールバーを取得
                JScrollBar jb = getVerticalScrollBar();
                
                //AdjustmentEventを生成
                AdjustmentEvent adjustmentEvent =
                        new 
                        AdjustmentEvent(jb, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, 
                                AdjustmentEvent.UNIT_INCREMENT, 
                                jb.getValue());
                
                originalScrollPaneAdjustmentValueChanged(adjustmentEvent);
            }
            
        });
    }
    
    /* オリジナルマウス表示処理 - フォーカスとティップテキスト */
    
    /**
     * オリジナルマウス表示処理。
     */
    private void showTip() {
        // ティップの表示
        if (verticalTableScrollBar.isEnabled() && 0 != pagedTable.getRowCount()
                && getVerticalScrollBar().getMaximum() != getVerticalScrollBar().getVisibleAmount()) 
        {
            
            refreshTipText(verticalTableScrollBar.getValue());
            tooltipPanel.show(tipXPos, tipYPos);
        }
        
    }
    
    /**
     * Tooltip非表示。
     */
    private void hideTip() {
        if (tooltipPanel.isVisible() == true) {
            tooltipPanel.setVisible(false);
        }
    }
    
    /**
     * マウスホイールの操作（回転）イベントで 垂直方向のスクロールバーのスクロール量を変更します。
     * 
     * @param e
     *            マウスホイールイベントがセットされます。
     * @see java.awt.event.MouseWheelListener#mouseWheelMoved(java.awt.event.MouseWheelEvent)
     */
    public void mouseWheelMoved(MouseWheelEvent e) {
        int val = verticalTableScrollBar.getValue();
        // A positive rotation moves down by scrollIncrement. Any other value, including 0, moves
        // up.
        if (e.getWheelRotation() > 0) {
            val += scrollIncrement;
        } else {
            val -= scrollIncrement;
        }
        
        srollToPosition(val);
    }
    
    /**
     * マウスホイールの回転時のスクロール量を設定します。
     * 
     * @param increment
     *            スクロール増分値
     */
    public void setScrollIncrement(int increment) {
        scrollIncrement = increment;
    }
    
    /**
     * マウスホイールの回転時のスクロール量。
     * 
     * @return scrollIncrement
     */
    public int getscrollIncrement() {
        return this.scrollIncrement;
    }
    
    /**
     * ScrollPaneの垂直スクロールバーの動きを監視し、
     * VerticalTableScrollBarと表示内容を同期させる処理です。
     * 
     */
    public void originalScrollPaneAdjustmentValueChanged(AdjustmentEvent e) {
        
        // 垂直スクロールバーのイベントだけ取得
        int adjustValue = e.getValue();
        // 今回作成したVerticalTableScrollBarとScrollPaneの垂直方向の
        // スクロールバーの連動をとるためにスクロールを設定します。
        verticalTableScrollBar.refreshProperties();
        
        // Setting this value fires the separate bar's listener, which reloads rows and writes the
        // value back to the hidden bar when no drag is in progress.
        verticalTableScrollBar.setValue(adjustValue);
        
        int iteratorY = adjustValue;
        
        int i = pagedTable.rowAtPoint(new Point(1, iteratorY));
        
        // Reloads only after the top row has moved more than getPageSize() - 2 rows since the last
        // refresh. With a page size of 100, moving from row 0 to row 99 reloads, and moving to row
        // 98 does not.
        if (Math.abs(paneRefreshedRow - i) > 
                ((InmPagedTableModel) pagedTable.getModel()).getPageSize() - 2) {
            pagedTable.updateData(e.getValue());
            pagedTable.revalidate();
            pagedTable.repaint();
            paneRefreshedRow = i;
            prevousRow = i;
        }
    }
    
    /**
     * テーブルの行の現在の位置を表示.
     * @param adjustValue int スクロールバーの位置
     */
    private void refreshTipText(int adjustValue) {
        if (verticalTableScrollBar.isEnabled() 
                && getVerticalScrollBar().getMaximum() 
                    > getVerticalScrollBar().getVisibleAmount()) {
            
            // Fraction of the scrollable range: the value divided by maximum minus visible amount,
            // which the enclosing check keeps above zero.
            float lenPerRow = (float) adjustValue 
                / (getVerticalScrollBar().getMaximum() 
                        - getVerticalScrollBar().getVisibleAmount());
            
            // Example: 3000 rows of 20 pixels give a maximum of 60000. With 400 visible, a value
            // of 29800 gives 0.5 and row 1501, and 59600 gives 3001, which the next check lowers
            // to 3000.
            int rowNo = (int) (pagedTable.getRowCount() * lenPerRow) + 1; // オフセットなので補正
            
            if (pagedTable.getRowCount() < rowNo) {
                rowNo = pagedTable.getRowCount();
            }
            
            // 文字列を書き換えます。
            JToolTip tipView = new JToolTip();
            tipView.setTipText(MessageFormat.format(res.getString("NO_TOTAL_KEY"), 
                    String.valueOf(rowNo), 
                    String.valueOf(pagedTable.getRowCount())));
            tooltipPanel.addTip(tipView);
            // 表示させます。
            tooltipPanel.setVisible(tooltipPanel.isVisible());
            
        }
    }
    
    /**
     * スクロールの（最上行を表す）現在位置を返す。
     * 
     * @return 現在行
     */
    public int getCurrentRow() {
        // Uses the same ratio as the tip without the +1, so it gives a 0-based top row: a value of
        // 29800 of 59600 with 3000 rows gives 1500.
        float lenPerRow = getVerticalScrollBar().getValue() 
            / ((float) (getVerticalScrollBar().getMaximum() 
                    - getVerticalScrollBar().getVisibleAmount()));
        return (int) (pagedTable.getRowCount() * lenPerRow);
    }
    
    /**
     * スクロールの（左列を表す）現在位置を返す。
     * 
     * @return 現在列
     */
    public int getCurrentColumn() {
        float lenPerColumn = getHorizontalScrollBar().getValue() 
            / ((float) (getHorizontalScrollBar().getMaximum() 
                    - getHorizontalScrollBar().getVisibleAmount()));
        return (int) (pagedTable.getColumnCount() * lenPerColumn);
    }
    
    /**
     * データ更新イベントを受け取って、再度表示します。
     * 
     * @see javax.swing.event.TableModelListener#tableChanged(javax.swing.event.TableModelEvent)
     */
    public void tableChanged(TableModelEvent e) {
        pagedTable.revalidate();
        pagedTable.repaint();
    }
    
    /**
     * 垂直方向のスクロールバーを返します。
     * 
     * @return JScrollBar
     */
    public VerticalScollBar getInmVerticalScrollBar() {
        return verticalTableScrollBar;
    }
    
    /**
     * スクロールペインのイベント処理を生成します。
     * テーブルと垂直方向のスクロールバーを連動させるためのイベント処理です。
     */
    public void scrollPaneAdjustmentValueChanged(AdjustmentEvent e) {
        // The source is the separate bar. Rows load and the hidden bar moves only when its value
        // is not adjusting, so a drag loads once at release rather than at each step.
        int val = e.getValue();
        
        if (!((JScrollBar) e.getSource()).getValueIsAdjusting()) {
            
            pagedTable.updateData(val);
            
            // 連動させる（同期させる）
            getVerticalScrollBar().setValue(val);
        }
                    
    }
    
    /**
     * スクロールします。
     * @param whereRow int 行位置
     */
    public void srollToPosition(int whereRow) {
        // The argument is a scroll-bar position in pixels, as passed from mouseWheelMoved, not a
        // row index.
        getVerticalScrollBar().setValue(whereRow);
        verticalTableScrollBar.setValue(whereRow);
    }
    
    /**
     * 指定された行数までスクロールします。<br>
     * 行数はこのテーブルのデータ範囲でチェックしていないので、正しい行数を入れてください。
     * @param row int 行数
     */
    public void scrollToRow(int row) {
        // Example: row 1500 of 3000 gives 0.5, and with a maximum of 60000 and 400 visible this
        // sets both bars to 29800.
        float perRowSize = row / (float) pagedTable.getRowCount();
        
        int value = 
                (int) ((getVerticalScrollBar().getMaximum() 
                        - getVerticalScrollBar().getVisibleAmount()) * perRowSize);
        
        getVerticalScrollBar().setValue(value);
        verticalTableScrollBar.setValue(value);
    }
    
    /**
     * このテーブルに連動して上下するスクロールバーです。
     * ScrollPaneコンポーネントで発生したスクロールバーの動きを監視し、 ScrollPaneと表示内容を同期させる内部クラスです。
     */
    public class VerticalScollBar extends JScrollBar {
        public VerticalScollBar() {
            initialize();
        }
        
        public void initialize() {
            addAdjustmentListener(new AdjustmentListener() {
                public void adjustmentValueChanged(AdjustmentEvent e) {
                    scrollPaneAdjustmentValueChanged(e);
                }
            });
        }
        
        /**
         * テーブルの大きさなどを直す。
         */
        public void refreshProperties() {
            // 表示領域の高さが最大値を超える場合は最大値を0にする
            if ((int) (getViewport().getViewRect().getHeight()) 
                    > getVerticalScrollBar().getMaximum()) {
                setMaximum(0);
            } else {
                setMaximum(getVerticalScrollBar().getMaximum());
            }
            
            setMinimum(getVerticalScrollBar().getMinimum());
            setUnitIncrement(pagedTable.getRowHeight());
            setBlockIncrement((int) (getViewport().getViewRect().getHeight()));
            setVisibleAmount(getVerticalScrollBar().getVisibleAmount());
        }
        
    }
}
