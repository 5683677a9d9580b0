package com.beldatra.iview.framework.statusbarmanagement;

/**
 * Marks the status bar manager.
 */
public interface IStatusBarManager {
}
