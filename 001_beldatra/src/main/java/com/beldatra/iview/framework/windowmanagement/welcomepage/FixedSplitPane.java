/*
 * Split pane whose divider sits at 174 pixels with an 8-pixel width and a one-touch expand
 * control. Dragging is switched off through the UI delegate, which must be a BeldatraSplitPaneUI
 * or the cast fails.
 */
package com.beldatra.iview.framework.windowmanagement.welcomepage;

import com.beldatra.iview.framework.lookandfeel.BeldatraSplitPaneUI;

import java.awt.Component;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public class FixedSplitPane extends JSplitPane {

    public static final int FIXED_DIVIDER = 174;

    private static final long serialVersionUID = -6943695237837676481L;
    
    FixedSplitPane(int orientation, Component left, JScrollPane right) {
        super(orientation, left, right);
        setDividerSize(8);
        setDividerLocation(FIXED_DIVIDER);
        setOneTouchExpandable(true);
        ((BeldatraSplitPaneUI)getUI()).setDraggingAllowed(false);
    }


}
