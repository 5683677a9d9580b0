package com.beldatra.iview.framework.lookandfeel;

import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.TabbedPaneUI;

/**
 * The factory of the Beldatra (Metal based) style installed by UIStyleTool.
 */
final class BeldatraStyleFactory extends StyleFactory
{
    public TabbedPaneUI createBorderLessTabbedPaneUI()
    {
        return new BeldaTraMetalTabbedPaneUI()
        {
            protected void installDefaults()
            {
                super.installDefaults();
                contentBorderInsets = new InsetsUIResource(0, 1, 2, 0);
            }
        };
    }
}
