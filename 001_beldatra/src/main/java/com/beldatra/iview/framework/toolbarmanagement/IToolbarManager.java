package com.beldatra.iview.framework.toolbarmanagement;

/**
 * Marks the toolbar manager.
 */
public interface IToolbarManager {
}
