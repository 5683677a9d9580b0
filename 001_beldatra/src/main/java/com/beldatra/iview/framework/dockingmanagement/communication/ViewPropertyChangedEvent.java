package com.beldatra.iview.framework.dockingmanagement.communication;

import java.util.EventObject;

/**
 * A view property changed publish event.<br>
 * 
 */
public class ViewPropertyChangedEvent extends EventObject {
    /**
     * view which broadcast the event.
     */
    private String viewId = null;

    /**
     * Perspective of the view that fired the event, as given by PerspectiveManager; it stays null
     * until set.
     */
    private String perspectivId = null;

    /**
     * property name which has been changed.
     */
    private String propertyName = null;

    /**
     * create event for listeners
     * @param o object given
     */
    public ViewPropertyChangedEvent(Object o) {
        // EventObject rejects a null source with IllegalArgumentException, so firePropertyChange
        // checks the source before building the event.
        super(o);
    }

    /**
     * set the view id
     * @param viewId
     */
    public void setViewId(String viewId) {
        this.viewId = viewId;
    }

    /**
     * get the view id.
     * @return the view id
     */
    public String getViewId() {
        return viewId;
    }

    /**
     * Get Perspectvie Id of the event.
     * @return perspective Id
     */
    public String getPerspectivId() {
        return perspectivId;
    }

    /**
     * Set PerspectiveId.
     * @param perspectivId perpective Id
     */
    public void setPerspectivId(String perspectivId) {
        this.perspectivId = perspectivId;
    }
    
    /**
     * Set property name.
     * @param propertyName property name.
     */
    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }
    
    /**
     * Get property name.
     * @return property name.
     */
    public String getPropertyName() {
        return propertyName;
    }
        
}
