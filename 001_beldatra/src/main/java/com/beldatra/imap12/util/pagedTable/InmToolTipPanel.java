/*
 * Shows a single tip component in an AWT panel placed inside a given container. addTip replaces
 * the component. show sizes the panel to the component's preferred size at the given point and
 * adds the panel to the container the first time. removeTip takes the panel out again, so the next
 * show adds it anew.
 */
package com.beldatra.imap12.util.pagedTable;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Panel;

/**
 * ToolTip用のパネルクラスです。
 * スクロールバーを動かした時に、現在バーの何行目を表示しているかも知らせます。
 * 
 *
 */
public class InmToolTipPanel extends Panel {

    private Component tipComp = null;
    
    private Container container = null;

    private boolean isadd = false;

    /**
     * コンストラクター
     * @param tipComp java.awt.Component
     * @param container 表示するためのコンテナー
     */
    public InmToolTipPanel(final Component tipComp, 
            final Container container) {
        this.container = container;
        this.tipComp = tipComp;
        setLayout(new BorderLayout());
        this.add(this.tipComp, BorderLayout.CENTER);

    }

    /**
     * コンストラクター
     * @param container 表示するためのコンテナー
     */
    public InmToolTipPanel(final Container container) {
        this.container = container;
        this.tipComp = null;
        setLayout(new BorderLayout());
    }

    /**
     * ＸＹ座標に表示する処理。
     * @param x
     *            x
     * @param y
     *            y
     */
    public void show(int x, int y) {
        // With the container-only constructor, nothing is shown until addTip supplies a component.
        if (this.tipComp == null) {
            return;
        }
        Dimension tipSize = this.tipComp.getPreferredSize();
        Dimension dim = container.getSize();

        // Moves the panel left or up so its right and bottom edges stay within the container, and
        // a tip wider or taller than the container gets a negative coordinate.
        if (x + tipSize.width > dim.width) {
            x = dim.width - tipSize.width;
        }
        if (y + tipSize.height > dim.height) {
            y = dim.height - tipSize.height;
        }

        if (isadd == false) {
            container.add(this);
            isadd = true;
        }

        this.setLocation(x, y);
        this.setSize(tipSize);

        this.setVisible(true);
        this.validate();
    }


    /**
     * Calls paint directly, skipping the background clear that the default AWT update performs
     * first.
     */
    public void update(Graphics g) {
        paint(g);
    }

    public void addTip(Component tipComp) {
        removeAll();
        this.tipComp = tipComp;
        this.add(this.tipComp, BorderLayout.CENTER);
    }

    public void removeTip() {
        container.remove(this);
        isadd = false;
    }

}
