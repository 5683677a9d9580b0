package com.beldatra.iview.framework.lookandfeel;

import javax.swing.plaf.TabbedPaneUI;

/**
 * Creates the UI delegates that differ between the installed styles.
 */
abstract class StyleFactory
{
    public abstract TabbedPaneUI createBorderLessTabbedPaneUI();
}
