package com.beldatra.iview.framework.windowmanagement;

/**
 * Listens to the state of the current window on the desktop.
 */
public interface IDesktopListener {
    /**
     * Called when the current maximizable window changes its state.
     * @param currentWindowId the id of the window
     * @param visible true if the window is maximized
     */
    void currentWindowStateChanged(int currentWindowId, boolean visible);
}
