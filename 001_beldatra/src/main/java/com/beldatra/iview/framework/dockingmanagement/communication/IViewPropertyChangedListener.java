package com.beldatra.iview.framework.dockingmanagement.communication;

/**
 * This class must be implemented in order to communiate between two iviews.<br>
 * register instance of this class with ViewPropertyChangedService to be able
 * receive the messages from another iview.
 */
public interface IViewPropertyChangedListener {
    
    /**
     * implement that function to receive the event.
     * @param event
     */
    void viewPropertyChanged(ViewPropertyChangedEvent event);
}
