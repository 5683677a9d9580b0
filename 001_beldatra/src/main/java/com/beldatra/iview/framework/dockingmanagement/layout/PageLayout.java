package com.beldatra.iview.framework.dockingmanagement.layout;

import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.dockingmanagement.PerspectiveManager;
import com.beldatra.iview.framework.dockingmanagement.PerspectiveStore;
import com.beldatra.iview.framework.dockingmanagement.ViewInfo;
import com.beldatra.iview.framework.dockingmanagement.ViewInitException;
import com.beldatra.iview.framework.dockingmanagement.ViewPart;
import com.beldatra.iview.util.log.IviewLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Class which provide implementation for IPageLayout.
 * @see IPageLayout
 *
 */
public class PageLayout implements IPageLayout {
    
    /**
     * initial size the list.
     */
    private static final int SIZE = 5;
    
    /** List of viewLayoutInfo. */
    private List<ViewLayoutInfo> layoutInfoList = new ArrayList<ViewLayoutInfo>(SIZE);
    
    /** logger of class PageLayout. */
    private static IviewLogger logger = IviewLogger.getLogger(PageLayout.class, "IVIEW");
    
     /**
     * Add the view with viewId to the layout.
     * calculate the relative part between the relative view and the new view .
     * @param x , the relative valued in x-coordinate
     * @param y , the relative valued in y-coordinate
     * @param width , the relative valued in width
     * @param height , the relative valued in height
     * @param viewId , view Id to be add
     * @throws ViewInitException : In case view could not be created from given view name.
     */
     @Override
     public void addView(double x, double y, double width, double height, String viewId)
            throws ViewInitException {
        
        PerspectiveManager perspectiveManager = PerspectiveManager.getInstance();
        
        ViewInfo viewInfo = perspectiveManager.getViewInfo(viewId);
        
        // An unknown view id is only logged; no exception is thrown and nothing is added to the
        // layout.
        if (null == viewInfo) {
            logger.trace("View not exsists " + viewId);
            return;
        }
        
        PerspectiveStore store = perspectiveManager.getStore();
        ViewPart view = null;
        // Any exception while creating, wiring or loading the view is rethrown as
        // ViewInitException, and no layout entry is added.
        try {
            String regionId = store.getPluginName(viewId, true);
            //         Create Iview
            view = (ViewPart) perspectiveManager.createObject
            (viewInfo.getViewClass(), regionId);
            view.setViewInfo(viewInfo);
     
            //         Load Iview properties 
            view.loadView(viewInfo.getViewId());
        } catch (Exception e) {
            throw new ViewInitException("Failed to add the view " + viewId + e);
        }
                
        ViewLayoutInfo viewLayoutInfo = 
            new ViewLayoutInfo(x, y, width, height, view);
        // Entries keep the order of the addView calls.
        layoutInfoList.add(viewLayoutInfo);
    }
    
    
    /**
     * get the view layout info list.
     * @return list of the viewLayoutInfo
     */
    public List<ViewLayoutInfo> getViewLayoutInfoList() {
        // Returns the live list, not a copy.
        return layoutInfoList;
    }
    
    /**
     * get viewLayoutInfo which contains the targetId.
     * @param targetId the target Id
     * @return view layout info, return null if not found.
     */
    public ViewLayoutInfo getLayoutInfo(String targetId) { 
        
        // Returns the first entry whose view id matches; null entries are skipped.
        for (ViewLayoutInfo layoutInfo : layoutInfoList) {
            if (null != layoutInfo) {
                String viewId = layoutInfo.getViewPart().getViewId();
                if (viewId != null && ResourceUtil.areEquals(viewId, targetId)) {
                    return layoutInfo;
                }
            }
        }
            
        return null;
    }
}
