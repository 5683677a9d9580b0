package com.beldatra.iview.framework.dockingmanagement.action;

import javax.swing.Icon;

/**
 * Defines the common behavior or properties of all view actions.<br>
 *
 */
public interface IViewAction {
    /**
     * Get the icon of an action.
     * 
     * @return an icon, may be null
     */
    Icon getIcon();

    /**
     * Get a label that is meant to describe what exactly this action does.
     * 
     * @return the description, may be null
     */
    String getText();
    
    /**
     * Get the tool tip text
     * 
     * @return tool tip text, may be null
     */
    String getTooltip();
}
