package com.beldatra.iview.framework.lookandfeel;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;

/**
 * BeldatraSplitPaneUI for a Beldatra Look and Feel specialized for BeldatraSplitPane.
 */
public class BeldatraMetalSplitPaneUI extends BeldatraSplitPaneUI
{
    /**
     * create BeldatraMetalSplitPaneUI
     * 
     * @param x
     *            JComponent
     * @return ComponentUI
     */
    public static ComponentUI createUI(JComponent x)
    {
        // A new instance is returned for each call, so split panes never share one UI object.
        return new BeldatraMetalSplitPaneUI();
    }

    /**
     * create Default SplitPane Divider
     * 
     * @return BasicSplitPaneDivider
     */
    public BasicSplitPaneDivider createDefaultDivider()
    {
        // The divider keeps this UI, so its one-touch handling finds a BeldatraSplitPaneUI and
        // updates the keep-hidden flag.
        return new BeldatraMetalSplitPaneDivider(this);
    }
}
