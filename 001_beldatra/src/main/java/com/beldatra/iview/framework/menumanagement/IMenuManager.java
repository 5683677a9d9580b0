package com.beldatra.iview.framework.menumanagement;

/**
 * Marks the main menu manager.
 */
public interface IMenuManager {
}
