package com.beldatra.iview.framework;

import javax.swing.JPanel;

/**
 * A tab page of the About dialog, named in conf/mainfrm/abouttabpage.
 */
public interface TabInterface
{
    String getTitle();

    JPanel getPage();
}
