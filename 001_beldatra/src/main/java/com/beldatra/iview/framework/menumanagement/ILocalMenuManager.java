package com.beldatra.iview.framework.menumanagement;

/**
 * Marks a menu manager of an application.
 */
public interface ILocalMenuManager {
}
