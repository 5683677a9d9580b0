package com.beldatra.iview.templates.tabbedpane;

import com.beldatra.iview.framework.lookandfeel.PortalTabbedPaneUI;

import java.awt.Rectangle;

import javax.swing.JTabbedPane;

/**
 * This class extends JTabbedPane and uses PortalTabbedPaneUI as the TabbedPaneUI.
 */
public class PortalTabbedPane extends JTabbedPane {
    /**
     * the left distance for tabitem on tabbedpane.
     */
    private static final int TABITEM_PANE_LEFT_INSET = 340;

    /**
     * serialVersionUID.
     */
    private static final long serialVersionUID = -8174613611477141721L;

    /**
     * This method creates an instance of PortalTabbedPaneUI and sets it as the
     * TabbedPaneUI.
     */
    @Override
    public void updateUI() {
        // Every UI change installs PortalTabbedPaneUI, so the cast in doLayout holds unless setUI
        // is later called with another UI.
        setUI(new PortalTabbedPaneUI());
    }

    /**
     * This method lays out the groups and internal components of the
     * PortalTabbedPane.
     */
    @Override
    public void doLayout() {
        // Runs after the default layout so the shift lands on the freshly computed tab rectangles.
        // Each moves right by TABITEM_PANE_LEFT_INSET, e.g. x = 10 becomes 350.
        super.doLayout();
        Rectangle[] rect = ((PortalTabbedPaneUI) getUI()).getRects();
        int length = rect.length;

        for (int i = 0; i < length; i++) {
            rect[i].x += TABITEM_PANE_LEFT_INSET;
        }
    }
}
