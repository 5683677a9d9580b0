/*
 * Split pane UI that extends BeldatraSplitPaneUI; its only change is supplying
 * BeldatraWindowsSplitPaneDivider as the default divider, and createUI returns a new instance per
 * component.
 */
package com.beldatra.iview.framework.lookandfeel;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicSplitPaneDivider;

public class BeldatraWindowsSplitPaneUI extends BeldatraSplitPaneUI {

    public static ComponentUI createUI(JComponent c) {
     return new BeldatraWindowsSplitPaneUI();
    }

    /**
     * Creates the default divider.
     */
    public BasicSplitPaneDivider createDefaultDivider() {
        return new BeldatraWindowsSplitPaneDivider(this);
    }

}
