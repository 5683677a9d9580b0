package com.beldatra.iview.framework.dockingmanagement;

import com.beldatra.iview.framework.dockingmanagement.layout.PageLayout;
import com.beldatra.iview.framework.dockingmanagement.layout.ViewLayoutInfo;

import java.awt.Container;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Set;

/**
 * Public entry point. Each call is passed to a ViewHandler created on the given container.
 */
public class ViewManager implements IWorkPage
{

    /**
     * Views added through addView all share this mode. Each new view is placed where a visible
     * earlier one sits, or in the upper half of the center when none is visible.
     */
    public static final int DEFAULT_MODE = 1;

    private ViewHandler handler = null;

    /**
     * Constructor for ViewManager
     */
    public ViewManager(Container container)
    {
        handler = new ViewHandler(container);
    }

    /**
     * This method returns all ViewParts of the
     * perspective
     * @return List
     * 			List of viewParts drawn in the container
     */
    public List<ViewPart> getAllViews()
    {
        return handler.getAllViewParts();
    }

    /**
     * This method adds a view in the perspective
     * 
     * @param viewPart
     *            The view to be added
     */
    public void addView(ViewPart viewPart) throws ViewInitException
    {
        // A part whose view is already present is brought to the front instead of being added
        // again. A null part is ignored.
        handler.addView(viewPart, DEFAULT_MODE);
    }

    /**
     * This method remove a ViewPart from the perspective
     * 
     * @param viewId
     *            The id of the view which is to be removed
     */
    public void removeView(String viewId)
    {
        handler.removeView(viewId);
    }

    /**
     * This method returns the ViewPart if the viewId is valid
     * 
     * @param viewId
     *            The id of the view which needs to be returned
     */
    public ViewPart findView(String viewId)
    {
       // Returns null for unknown ids.
       return handler.findView(viewId);
    }

    /**
     * This method populates a perspective view from a file.
     * 
     * @param file
     *            The file from which the view and its features to be populated
     */
    public void loadWorkPage(File file) throws IOException
    {
    	// Does not apply the saved style; call setStyleFromPerspectiveFile for that.
    	handler.loadWorkPage(file);
    }

    /**
     * This method saves the view and its features in the current perspective
     * 
     * @param file
     *            The file to which the perspective view needs to be saved
     */
    public void saveWorkPage(File file) throws IOException
    {
    	handler.saveWorkPage(file);
    }

    /**
     * This method shows the view from the perspective.
     * 
     * @param viewId
     *          The view id of the view which needs to be shown
     */
    public void showView(String viewId)
    {
    	// Unknown ids are only logged.
    	handler.showView(viewId);
    }

    /**
     * This method hides the view from the perspective
     * 
     * @param viewId
     *            The vewId of the view which needs to be hidden.
     */
    public void hideView(String viewId)
    {
    	handler.hideView(viewId);
    }

    /**
     * This method is used for populating the list of views from an WorkPage layout
     * 
     * @param layout
     *            The PageLayout object from which the list of view to be populated.
     */
    public void addViewsWithPageLayout(PageLayout layout) throws ViewInitException
    {
        // The handler catches and logs its own exceptions, so a failed layout shows as missing
        // views rather than as an exception.
        handler.addViewsWithPageLayout(layout);
    }

    /**
     * This method is used to added the view specified in the page layout.
     * 
     * @param layout
     *            The PageLayout object.
     */
    public void addViews(PageLayout layout)
    {
        // Entries whose view id is already present are skipped.
        handler.addViews(layout);
    }

    /**
     * This method returns the view that are currently present in the plugin.
     * 
     * @return The list of views that are found in the perspective.
     */
    protected Set<String> getViews()
    {
        // The returned set is live and backed by the handler's map.
        return handler.getViews();
    }

    /**
     * This method sets the perspective layout
     * 
     * @param draggable
     *            TRUE if the perspective layout is normal docking method FALSE
     *            if the perspective layout is old style or Elipse type.
     */
    public void setDraggable(boolean draggable)
    {
        handler.setDraggable(draggable);
    }

    /**
     * This method sets the style from the Style flag of the given perspective file
     * 
     * @param file
     *            The file for which to get the Style flag.
     * @return boolean always TRUE
     */
    public boolean setStyleFromPerspectiveFile(File file) throws IOException
    {
        // Only a "V2R9" value changes the style.
        return handler.setStyleFromPerspectiveFile(file);

    }

    /**
     * This method get the layout info of the given view
     * 
     * @param viewId
     *            The view id for which to get the layout info.
     * @return ViewLayoutInfo
     */
    protected ViewLayoutInfo getLayout(String viewId)
    {
    	return handler.getLayout(viewId);
    }

}
