package com.beldatra.iview.framework.dockingmanagement.layout;

import com.beldatra.iview.framework.dockingmanagement.ViewInitException;

/**
 * Define the generalized interface of a page layout providing methods for defining the initial page layout.
 * @see PageLayout
 *
 */
public interface IPageLayout {
    
    /**
     * Add the view with viewId to the layout calculate the relative part between the relative view and the new view .
     * @param weightx , the relative valued in x-coordinate
     * @param weighty , the relative valued in y-coordinate
     * @param width  , the relative valued in width
     * @param height , the relative valued in height
     * @param viewId view Id to be add
     * @throws ViewInitException
     */
    void addView(double weightx, double weighty, double width, double height, String viewId)
            throws ViewInitException;
    
}
