package com.beldatra.iview.framework.windowmanagement;

/**
 * Marks the window manager.
 */
public interface IWindowManagerInterface {
}
