package com.beldatra.iview.templates.tabbedpane;

import java.util.EventListener;

/**
 * Told when the close icon of the whole CloseableTabbedPane is clicked.
 */
public interface TabbedPaneClosedListener extends EventListener
{
    void tabbedPaneClosed();
}
