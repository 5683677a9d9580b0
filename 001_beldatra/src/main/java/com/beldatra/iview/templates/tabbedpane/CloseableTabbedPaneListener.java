package com.beldatra.iview.templates.tabbedpane;

import java.awt.Component;
import java.util.EventListener;

/**
 * Told when a tab of a CloseableTabbedPane is about to close (returning false keeps it) and after
 * it has closed.
 */
public interface CloseableTabbedPaneListener extends EventListener
{
    boolean tabClosing(Component tab);

    void tabClosed(Component tab);
}
