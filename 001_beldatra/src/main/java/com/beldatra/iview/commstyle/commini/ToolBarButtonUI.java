package com.beldatra.iview.commstyle.commini;

import javax.swing.plaf.basic.BasicButtonUI;

/**
 * The look of the style-file toolbar buttons: a plain button UI; subclasses paint over it.
 */
public class ToolBarButtonUI extends BasicButtonUI
{
    public ToolBarButtonUI()
    {
        super();
    }
}
