package com.beldatra.iview.framework.dockingmanagement;

import com.beldatra.iview.framework.dockingmanagement.communication.IViewPropertyChangedListener;
import com.beldatra.iview.framework.dockingmanagement.communication.ViewPropertyChangedEvent;
import com.beldatra.iview.framework.dockingmanagement.communication.ViewPropertyChangedService;

import javax.swing.Icon;

/**
 * Default class to represent an view part.
 * 
 */
public abstract class ViewPart implements IViewPart, IViewPropertyChangedListener
{

    /**
     * Until setViewInfo is called, the id, title, icon and tool tip are null and
     * isMultipleInstance is false.
     */
    private ViewInfo viewInfo = null;


    /**
     * Invoked by views whenever there property changes. This method notifies all the property change listeners.
     * 
     * @param propName
     *           The name of the property that is changed.
     * @param newValue
     *            The new value of the property.
     */
    public void fireViewPropertyChange(String propName, Object newValue)
    {
        // The shared service receives this part as the source of the change.
        ViewPropertyChangedService.getInstance().firePropertyChange(propName, newValue, this);
    }

    /*
     * This method is used to get the view id of this view From the ViewInfo Class
     */
    public final String getViewId()
    {
        // ViewHandler looks views up by this id, so a part without info is looked up under null.
        if (null != viewInfo)
            return viewInfo.getViewId();
        else
            return null;
    }

    /*
     * This method used to dispose the view content
     */
    public void dispose()
    {
    }

    /**
     * This method returns the View Context object. The default implementation
     * returns null.
     * 
     * @return IViewContext
     */
    public IViewContext getContext()
    {
        // Subclasses that have a context override this; callers must allow for null.
        return null;
    }

    /*
     * This method is used to get the name of this view From the ViewInfo Class
     */
    public String getTitle()
    {
        if (viewInfo != null)
        {
            return viewInfo.getName();
        }
        return null;

    }

    /*
     * This method is used to get the icon of this view From the ViewInfo Class
     */
    public Icon getTitleIcon()
    {
        if (viewInfo != null)
        {
            return viewInfo.getIcon();
        }
        return null;

    }

    /*
     * This method is used to get the tool tip for the title From the ViewInfo Class
     */
    public String getTitleToolTip()
    {
        if (viewInfo != null)
        {
            return viewInfo.getDescription();
        }
        return null;

    }

    /**
     * Callback when the element is closed.
     */
    public void closed()
    {

    }

    /**
     * This method is invoked when the view need to get loaded or displayed.
     * 
     * @param viewId
     *            The id of the view that is to be loaded.
     */
    public void loadView(String viewId)
    {

    }

    /*
     * (non-Javadoc)
     * @see com.beldatra.iview.framework.dockingmanagement.IViewPart#isClosable()
     */
    public boolean isClosable()
    {
        // Default is true; subclasses override this to prevent closing.
        return true;
    }

    /*
     * (non-Javadoc)
     * @see com.beldatra.iview.framework.dockingmanagement.IViewPart#isMaximizable()
     */
    public boolean isMaximizable()
    {
        return true;
    }

    /**
     * This method is used to set the ViewInfo for this View
     * 
     * @param viewInfo
     *            The ViewInfo Object
     */
    public void setViewInfo(ViewInfo viewInfo)
    {

        // May be called with null, which returns the getters to their null defaults.
        this.viewInfo = viewInfo;
    }

    /* (non-Javadoc)
     * @see com.beldatra.iview.framework.dockingmanagement.communication.IViewPropertyChangedListener#viewPropertyChanged(com.beldatra.iview.framework.dockingmanagement.communication.ViewPropertyChangedEvent)
     */
    public void viewPropertyChanged(ViewPropertyChangedEvent evt)
    {
    }

    /*
     * (non-Javadoc)
     * @see com.beldatra.iview.framework.dockingmanagement.IViewPart#isMultipleInstance()
     */
    public boolean isMultipleInstance()
    {
        // Without info, a part counts as single-instance.
        if (viewInfo != null)
        {
            return viewInfo.isMultipleInstance();
        }
        else
            return false;
    }

}
