package com.beldatra.iview.framework.dockingmanagement.communication;

import com.beldatra.iview.framework.dockingmanagement.PerspectiveManager;
import com.beldatra.iview.framework.dockingmanagement.ViewPart;
import com.beldatra.iview.util.log.IviewLogger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Publish to all registered view about
 * property changed.<br>
 * 
 */
public final class ViewPropertyChangedService implements IViewPropertyChangedProvider {
    /** initiate logger. */
    private static IviewLogger logger = IviewLogger
            .getLogger(ViewPropertyChangedService.class, "IVIEW");
    /**
     * list of listener of instance ViewPropertyChangeListener.
     */
    private HashMap<String, ArrayList<IViewPropertyChangedListener>> propertyListenerMap = null;
    
    /**
     * singleton instance.
     */
    private static ViewPropertyChangedService instance = null;
    
    /**
     * initial size of the map.
     */
    private static final int SIZE = 10;
    
    /** all global events. */
    private static final String GLOBAL_EVENT = "global";
    
    /**
     * no instance possible.
     */
    private ViewPropertyChangedService() {
               
    }
    
    /**
     * create only a single instance.
     * @return single instance
     */
    public static ViewPropertyChangedService getInstance() {
        if (null == instance) {
            instance = new ViewPropertyChangedService();
        }
        
        return instance;
    }
    
    /**
     * add a generic view changed listener.
     * @param listener {@link IViewPropertyChangedListener} implementation.
     */
    @Override
    public void addViewPropertyChangedListener(IViewPropertyChangedListener listener) {
        // Generic listeners are kept in the list keyed "global", so registering with the property
        // name "global" has the same effect.
        addViewPropertyChangedListener(GLOBAL_EVENT, listener);
    }
    
    /**
     * add a property changed listener with a property name.
     * @param propertyName name of the property
     * @param listener {@link IViewPropertyChangedListener} implementation.
     */
    @Override
    public void addViewPropertyChangedListener(String propertyName, 
                                                           IViewPropertyChangedListener listener) {
        // A null or empty name or a null listener is dropped with only a trace log; no exception
        // is thrown.
        if (null == propertyName || 0 == propertyName.length() 
                || null == listener) {
            logger.trace("propertyName or listener is null or invalid");
            return;
        }
        
        if (null == propertyListenerMap) {
            propertyListenerMap = new HashMap<String, ArrayList<IViewPropertyChangedListener>>(SIZE);
        }
        
        ArrayList<IViewPropertyChangedListener> registeredListenerList = propertyListenerMap
                .get(propertyName);
        
        if (null == registeredListenerList) {
            registeredListenerList = new ArrayList<IViewPropertyChangedListener>(SIZE);
            propertyListenerMap.put(propertyName, registeredListenerList);
        }
        
        // There is no duplicate check: a listener added twice is called twice per event, and one
        // remove takes out only one copy.
        registeredListenerList.add(listener);
    }
    
    /**
     * removes a registered generic view changed event.
     * @param listener listener to remove
     */
    @Override
    public void removeViewPropertyChangeListener(IViewPropertyChangedListener listener) {
        removeViewPropertyChangeListener(GLOBAL_EVENT, listener);   
    }
    
    /**
     * removes a registerd view changed event.
     * @param propertyName property name
     * @param listener listener to remove.
     */
    @Override
    public void removeViewPropertyChangeListener(String propertyName, 
                                                 IViewPropertyChangedListener listener) {
        if (null == propertyName || 0 == propertyName.length() 
                || null == listener) {
            logger.trace("property or listener is null or invalid");
            return;
        }
        
        if (null != propertyListenerMap) {
            List<IViewPropertyChangedListener> registeredPropertyList = propertyListenerMap
                    .get(propertyName);
            
            if (null != registeredPropertyList) {
                // Removes one occurrence; the list stays in the map even when it becomes empty.
                registeredPropertyList.remove(listener);
            }
        }
    }
    
    /**
     * fire a view changed.
     * @param propertyName property name 
     * @param source source to retrieve
     * @param view the view which fires the change
     */
    public void firePropertyChange(String propertyName, Object source, ViewPart view) {
        
        if (null == propertyName || 0 == propertyName.length() 
                || null == source || null == view) {
            logger.trace("Invalid input property,source or instance is null");
            return;
        }
        
        if (null == propertyListenerMap) {
            return;
        } 
        
        // One event object is shared by every listener notified by this call.
        ViewPropertyChangedEvent interViewEvent = new ViewPropertyChangedEvent(source);
        interViewEvent.setPropertyName(propertyName);
        interViewEvent.setPerspectivId(PerspectiveManager.getInstance().getPerspective(view));
        interViewEvent.setViewId(view.getViewId());
        
        ArrayList<IViewPropertyChangedListener> registeredList = propertyListenerMap.get(propertyName);
        
        if (null != registeredList) {
            // Listeners for this property run first, then generic listeners, so a listener
            // registered both ways receives the same event twice. Adding or removing listeners of
            // the same list from inside viewPropertyChanged makes this loop throw
            // ConcurrentModificationException.
            for (IViewPropertyChangedListener listener : registeredList) {
                if (null != listener) {
                    listener.viewPropertyChanged(interViewEvent);
                }
            }
        }
        
        registeredList = propertyListenerMap.get(GLOBAL_EVENT);
        
        if (null != registeredList) {
            for (IViewPropertyChangedListener listener : registeredList) {
                if (null != listener) {
                    listener.viewPropertyChanged(interViewEvent);
                }
            }
        }
    }
}
