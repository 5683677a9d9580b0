package com.beldatra.iview.framework.dockingmanagement.action;

/**
 * Class which represents a common button in docking.<br>
 */
public interface IViewButton extends IViewAction {
    /**
     * Invoked when an action occurs.
     * 
     */
    void actionPerformed();
}
