/*
 * Builds and rebuilds the main toolbar for one application id. init creates an AppToolbar for the
 * id. reinitialize detaches the popup listener from the old menu manager, empties the toolbar and
 * then adds groups in a fixed order: the base "mainTool" set, the toolbars of the application's
 * filtered ext paths, and the toolbars of startup plugins valid in the current state. It then
 * attaches the listener to the application's menu manager, resets lock info and records the
 * original positions. reinitialize dereferences toolbarComponent, so a toolbar must already exist
 * before it runs.
 */
package com.beldatra.iview.framework.applicationmanagement;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.ToolGroupSet;
import com.beldatra.iview.framework.lookandfeel.UIStyleTool;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.framework.toolbarmanagement.ToolbarManager;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.log.IviewLogger;

import java.util.Iterator;
import java.util.List;

import org.omg.CORBA.ORB;

public class AppToolbarManager extends ToolbarManager {

    /**
     * Log entries from this class appear under the ToolbarManager logger.
     */
    private static IviewLogger logger = IviewLogger
            .getLogger(ToolbarManager.class, "IVIEW");

    private static final String MAINTOOL_GROUPSET_NAME = "mainTool";

    private static final String UNDEFINED_MODULE_NAME = "toolbar module(undefined)";

    private String appId = null;

    public AppToolbarManager(ModuleManager moduleManager, String moduleName, String appId)
            throws ModuleManagementException {
        // Delegates with no ORB, CORBA proxy path or menu name.
        this(moduleManager, null, null, null, moduleName, appId);
    }

    public AppToolbarManager(ModuleManager moduleManager, ORB orb,
                             String CORBAProxyPath, String menuName,
                             String moduleName, String appId)
            throws ModuleManagementException {
        super(moduleManager, orb, CORBAProxyPath, menuName, moduleName, appId);
        this.moduleName = moduleName;
        this.appId = appId;
    }

    @Override
    public void init(String appId) {
        // Created without comm style info, so the toolbar starts empty; groups are added in
        // reinitialize.
        toolbarComponent = new AppToolbar(null, appId);
        toolbarComponent.setSaveLock("main_toolbar_component");
        toolbarComponent.setBackground(UIStyleTool.getTOOLBAR_BACKGROUND());

    }

    @Override
    public void reinitialize() {
        // The listener is removed from the previous menu manager before it is replaced, so it is
        // not left attached to a manager this toolbar no longer follows.
        if (menuManager != null) {
            menuManager.removeMouseListener(toolbarComponent
                    .getPopupMenuListener());
        }
        // get menuManager for active app.
        this.menuManager = ApplicationManager.getInstance()
                .getAppMenuManager(this.appId);

        // First, clean the toolbar.
        toolbarComponent.clearSettings();
        toolbarComponent.removeAll();
        // Current settings stay disabled while groups are rebuilt and are enabled again at the end
        // of this method.
        toolbarComponent.enableCurrentSettings(false);
        /*
               Load the base default toolbar first
       */
        ToolGroupSet toolGroupSet = null;
        // The launcher's base toolbar manager is preferred, and the framework's manager is used
        // only when no base manager exists.
        if (null == ApplicationLauncher.getBaseToolbarManager()) {
            toolGroupSet = FrameworkUtilities.getToolbarManager()
                    .getToolGroupSet(MAINTOOL_GROUPSET_NAME);
        } else {
            toolGroupSet = ApplicationLauncher.getBaseToolbarManager()
                    .getToolGroupSet(MAINTOOL_GROUPSET_NAME);
        }
        if (null != toolGroupSet) {
            // A new ToolGroupSet built from the found set is added, rather than the found set
            // itself.
            toolbarComponent.addToolGroupSet(new ToolGroupSet(toolGroupSet));
        } else {
            // Used only when neither manager has a "mainTool" set; the groups are then read from
            // the configuration path.
            loadToolbarButtonGroups("conf/mainfrm/toolbar", "mainTool");
        }
        ((AppToolbar)toolbarComponent).setAppId(this.appId);
        // Second, Load the toolbars of the application's ext paths
        Application application = ApplicationManager.getInstance()
                .getApplication(appId);
        
        // get the filtered ext paths of the application
        String filteredExtPaths[] = FrameworkCommandProcessor.getInstance()
                .getFilteredExtPaths(application.getExtsFromLinks());
        // A null result adds no ext-path toolbars. Each path p is read from "conf/p/app/toolbar";
        // for example, "ext1" gives "conf/ext1/app/toolbar".
        if (filteredExtPaths != null) {
            for (int i = 0; i < filteredExtPaths.length; i++) {
                loadDynamicToolbarGroupOfExtPath("conf/" + filteredExtPaths[i]
                        + "/app/toolbar", MAINTOOL_GROUPSET_NAME,
                        filteredExtPaths[i]);
            }
        }
        // Third, Load DynamicToolbar according to plugins
        loadToolbarGroupFromPlugin();

        // The listener is reattached to the menu manager that belongs to this application.
        if (menuManager != null) {
            menuManager.addMouseListener(toolbarComponent
                    .getPopupMenuListener());
        }
        try {
            // A failure here is logged as a warning, and the rebuild still finishes.
            toolbarComponent.resetLockInfo();
        }
        catch (Exception e) {
            logger.warn(e);
        }
        // set the backup of the original positions
        toolbarComponent.setOriginalComponentsPositions();
        // after finish initialization, we refresh the panel.
        toolbarComponent.refreshOriginal();
        toolbarComponent.enableCurrentSettings(true);
    }

    @Override
    public void launchCustomizeDialog() {
        // The toolbar is validated before the customize dialog opens.
        toolbarComponent.validateToolbar();
        toolbarComponent.launchCustomizeDialog();
    }

    /**
     * Get Dynamic toolbar group from related plugin.
     */
    @Override
    protected void loadToolbarGroupFromPlugin() {
        // A null list adds no plugin groups.
        List startupPlugins = PluginManager.getInstance().getStartupPluginList(appId);
        CommStyleInfo commStyleInfo = null;
        Plugin plugin = null;
        if (null != startupPlugins) {
            for(Iterator pluginIt = startupPlugins.iterator(); pluginIt.hasNext();) {
                // A plugin whose module states do not match the current framework state adds
                // nothing. Any other plugin adds its "toolbar" comm style info, if it has one, to
                // the "mainTool" set.
                plugin = (Plugin) pluginIt.next();
            	// skip plugins whose module is not in the current state
            if(!FrameworkUtilities.isInState(plugin.getModuleInfomation().getStates())) {
                
            }else {
                commStyleInfo = plugin.getIntegrateCommStyleReader().
                        getUserCommStyleInfo("toolbar");
                if (null != commStyleInfo) {
                    loadDynamicToolbarGroup(commStyleInfo,
                    MAINTOOL_GROUPSET_NAME);
                }
            }
            
            }
        }
    }

    @Override
    public void clear() {
		// The superclass is cleared first. The reference is then dropped, so a second call skips
		// the UI uninstall step.
		super.clear();
		if (null != toolbarComponent) {
			toolbarComponent.getUI().uninstallUI(toolbarComponent);
			toolbarComponent = null;
		}
	}
}
