/*
 * A toolbar tied to one application id that refreshes its tool groups only while that id is the
 * active application. The active id comes from the framework's menu manager, and each update pass
 * hands every tool group to ApplicationUtilities with this id before validating the toolbar once.
 * Clearing also removes the toolbar's listeners.
 */
package com.beldatra.iview.framework.applicationmanagement;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.ToolGroupSet;
import com.beldatra.iview.framework.menumanagement.MenuManager;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.toolbar.Toolbar;
import com.beldatra.iview.util.log.IviewLogger;

public class AppToolbar extends Toolbar {

    private static IviewLogger logger = IviewLogger
            .getLogger(AppToolbar.class, "IVIEW");

    /**
     * Stays null when the one-argument constructor is used, and updateToolbars then refuses every
     * update until setAppId supplies an id.
     */
    private String appId = null;

    /**
     * Creates a new AppToolbar.
     * 
     * @param infos CommStyleInfo[] the comm style infomation
     */

    public AppToolbar(CommStyleInfo[] infos) {
        super(infos);
    }

    public AppToolbar(CommStyleInfo[] infos, String appId) {
        super(infos);
        this.appId = appId;
    }

    /**
     * Updates each tool group of the set for this application.
     */
    @Override
    protected void updateToolGroupSet(ToolGroupSet toolGroupSet) {
        logger.trace("Begin Updating the Tool Group Set for App: " + appId);

        int size = toolGroupSet.getToolGroupCount();
        // Each group is updated for this application inside the loop, and validation runs once
        // after all groups are done.
        for (int i = 0; i < size; i++) {
            ApplicationUtilities.updateToobarComponent(toolGroupSet.getToolGroup(i),
                                                       this.appId);
        }
        validateToolbar();

        logger.trace("End Updating the Tool Group Set for App: " + appId);
    }

    /**
     * Logs the application id and calls super's updateToolbarSafely().
     */

    @Override
    public void updateToolbarSafely() {
        logger.trace("updating the toolbar for app: " + appId);
        super.updateToolbarSafely();
    }

    @Override
    public boolean updateToolbars() {
        MenuManager manager = FrameworkUtilities.getMenuManager();
        String activeAppId = null;
        // Only an AppMenuManager can report an active application; any other manager leaves
        // activeAppId null, so the update is refused.
        if (manager instanceof AppMenuManager) {
            activeAppId = ((AppMenuManager) manager).getAppId();
        }
        logger.trace("Active app id is :" + activeAppId);
        // For example, if the active id is "appA" and this toolbar holds "appB", the method logs
        // and returns false without calling super.
        if (null != activeAppId && activeAppId.equals(appId)) {
            logger.trace("updating the toolbar for app : " + appId);
            return super.updateToolbars();
        } else {
            logger.debug("Can not update the tool bar for non active app: "
                    + appId);
            return false;
        }
    }

    /**
     * Gets the application id.
     * 
     * @return String the application id
     */

    public String getAppId() {
        return appId;
    }

    /**
     * Sets the application id.
     * 
     * @param appId String the application id
     */

    public void setAppId(String appId) {
        this.appId = appId;
    }

    @Override
    public void clear() {
        super.clear();
        // Listeners are removed after the superclass clears its state.
        uninstallListeners();
    }
}
