package com.beldatra.iview.framework.dockingmanagement.communication;

/**
 * This class must be implemented in order to get events from service.
 * <p>
 *
 */
public interface IViewPropertyChangedProvider {
        
    /**
     * add listener for all events if anything changed with property
     * @param listener
     */
    void addViewPropertyChangedListener(IViewPropertyChangedListener listener);
    
    /**
     * add listener for a specific event if property with property name changed 
     * @param propertyName
     * @param listener
     */
    void addViewPropertyChangedListener(String propertyName,
                                        IViewPropertyChangedListener listener);

    /**
     * remove listener for all events like addViewPropertyChangeListener
     * @param listener
     */
    void removeViewPropertyChangeListener(IViewPropertyChangedListener listener);

    /**
     * remove listener for a specific event like 
     * addViewPropertyChangedListener(String propertyName,IViewPropertyChangedListener listener)
     * 
     * @param propertyName
     * @param listener
     */
    void removeViewPropertyChangeListener(String propertyName,
                                          IViewPropertyChangedListener listener);
}
