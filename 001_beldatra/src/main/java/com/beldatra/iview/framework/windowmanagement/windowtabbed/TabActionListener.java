package com.beldatra.iview.framework.windowmanagement.windowtabbed;

/**
 * Listens to the actions on a window tab.
 */
public interface TabActionListener {
    void tabClosing();

    void tabSelected();
}
