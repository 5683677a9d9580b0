/*
 * Lays out a scroll pane in the center and that pane's separate vertical bar to the east, so the
 * bar stands beside the table whose own vertical bar is hidden.
 */
package com.beldatra.imap12.util.pagedTable;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * このテーブルをBorderLayoutのCENTERにJScrollPaneとEASTに垂直方向のスクロールバー
 * を設定するためのクラス。
 * 
 */
public class InmTableScrollPanel extends JPanel {
    public InmTableScrollPanel(InmTableScrollPane scrollpane) {
        // 自身の属性を変更
        setLayout(new BorderLayout());

        // スクロールペインをパネルに加える
        add(BorderLayout.CENTER, scrollpane);

        // テーブルと連動して動く垂直方向のスクロールバーを設定する。
        add(BorderLayout.EAST, scrollpane.getInmVerticalScrollBar());

    }
}
