/*
 * Stores a close button that callers set and read back for a preview button bar; the panel has no
 * behavior beyond holding that button.
 */
package com.beldatra.iview.templates.print;

import javax.swing.JButton;
import javax.swing.JPanel;

/** 用户可自定义的预览button栏 */
public class PrintPreviewPanel extends JPanel {
    /** 关闭预览按钮 */
    private JButton closeButton = null;

    /**
     * 
     * 设置closeButton
     * @param closeButton1 closeButton
     */
    public void setCloseButton(JButton closeButton1) {
        this.closeButton = closeButton1;
    }
    /**
     * 
     * 获取closeButton
     * @return closeButton
     */
    public JButton getCloseButton() {
        return closeButton;
    }
}
