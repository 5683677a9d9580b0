package com.beldatra.iview.commstyle.commini;

/**
 * An element the user may show or hide when customizing toolbars.
 */
public interface ICustomize
{
    boolean isUserSelected();

    void setUserSelected(boolean selected);
}
