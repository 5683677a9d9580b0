package com.beldatra.iview.framework.dockingmanagement.action;

/**
 * class which will implement a toogle button in docking.<br>
 * 
 */
public interface IViewToggleButton extends IViewAction {
    
    /**
     * Invoked when an action occurs.
     * 
     */
    void actionChanged();
}
