package com.beldatra.iview.framework.windowmanagement.welcomepage;

/**
 * Handles the click on the shortcut arrow of a menu item.
 */
public interface IMenuClickListener {
    boolean isSupportClick(Object object);

    void preClick();

    void click(Object object);

    void postClick();
}
