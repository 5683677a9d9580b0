package com.beldatra.iview.framework.windowmanagement.navigation;

/**
 * The history of the activated windows, for back and forward navigation.
 */
public interface INavigationHistory {
    /** @return the id of the current window, or -1 */
    int getCurrentWindowId();

    /** @return the ids of all windows in the history */
    int[] getWindowIds();

    void addWindow(int windowId);

    void removeWindows(int windowId);

    /** @return the window ids after the current position, nearest first */
    int[] getForwardEntries();

    /** @return the window ids before the current position, nearest first */
    int[] getBackwardEntries();
}
