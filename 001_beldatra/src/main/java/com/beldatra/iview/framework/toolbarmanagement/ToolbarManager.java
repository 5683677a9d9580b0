/*
 * A module that owns one Toolbar component and exposes it to the framework, forwarding most
 * toolbar queries, loads, unloads, visibility changes and persistence calls straight to that
 * component. Each constructor stores the module name, registers the module and then runs an init
 * step; init() creates the Toolbar and hooks its popup listener onto the main menu manager.
 * reinitialize rebuilds the bar from configuration in a fixed order: the base main toolbar, groups
 * from each extension path, then plugin groups, followed by refresh, failed-module filtering and
 * display. Exit and logout messages save positions and clear settings.
 */
package com.beldatra.iview.framework.toolbarmanagement;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.ToolBarButton;
import com.beldatra.iview.commstyle.commini.ToolGroup;
import com.beldatra.iview.commstyle.commini.ToolGroupSet;
import com.beldatra.iview.corbahelpers.DataShareInterface;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.applicationmanagement.ApplicationLauncher;
import com.beldatra.iview.framework.applicationmanagement.ApplicationManager;
import com.beldatra.iview.framework.applicationmanagement.ApplicationUtilities;
import com.beldatra.iview.framework.lookandfeel.UIStyleTool;
import com.beldatra.iview.framework.mainframe.MDIFrame;
import com.beldatra.iview.framework.menumanagement.MenuManager;
import com.beldatra.iview.framework.modulemanagement.BaseModule;
import com.beldatra.iview.framework.modulemanagement.InternalLocalMsg;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.toolbar.Toolbar;
import com.beldatra.iview.util.log.IviewLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import org.omg.CORBA.ORB;

public class ToolbarManager extends BaseModule implements IToolbarManager {
    private static IviewLogger logger = IviewLogger.getLogger(ToolbarManager.class, "IVIEW");

    /**
     * Group-set name under which the base, extension-path and plugin groups are all loaded, so
     * they end up in one set.
     */
    private static final String MAINTOOL_GROUPSET_NAME = "mainTool";
    protected Toolbar toolbarComponent = null;
    /**
     * Placeholder that is overwritten by every constructor with the passed name.
     */
    private static final String UNDEFINED_MODULE_NAME = "toolbar module(undefined)";
    protected String moduleName = UNDEFINED_MODULE_NAME;
    /**
     * Stays null if the lookup in init fails; each use checks for null first.
     */
    protected MenuManager menuManager = null;

    public ToolbarManager(
            ModuleManager moduleManager,
            ORB orb,
            String templateId,
            String orbId,
            String name) throws ModuleManagementException {
        super(moduleManager, orb, templateId, orbId);
        moduleName = name;
        // Registration runs before init, so toolbarComponent is still null while registering.
        register(this);
        init();
    }

    public ToolbarManager(
            ModuleManager moduleManager,
            ORB orb,
            String templateId,
            String orbId,
            String name,
            String initArg) throws ModuleManagementException {
        super(moduleManager, orb, templateId, orbId);
        moduleName = name;
        register(this);
        // Calls the String overload instead of init(); that overload is empty here, so the Toolbar
        // is created only if a subclass override builds it.
        init(initArg);
    }

    /**
     * Local form: passes a null ORB, template id and ORB id to the five-argument constructor.
     */
    public ToolbarManager(ModuleManager moduleManager, String name) throws ModuleManagementException {
        this(moduleManager, null, null, null, name);
    }

    /**
     * A failed menu manager lookup is logged and leaves menuManager null, so the toolbar simply
     * gets no popup listener on the menu.
     */
    public void init() {
        toolbarComponent = new Toolbar(null);
        toolbarComponent.setSaveLock("main_toolbar_component");
        toolbarComponent.setBackground(UIStyleTool.getTOOLBAR_BACKGROUND());

        try {
            menuManager = (MenuManager) getLocalReference("mainmenumanager");
        } catch (ModuleManagementException e) {
            logger.error("get MenuManager Exception ");
            logger.warn(e.getMessage(), e);
        }
        if (menuManager != null) {
            menuManager.addMouseListener(toolbarComponent.getPopupMenuListener());
        }
    }

    protected void init(String name) {

    }

    /**
     * Settings application is switched off before anything is cleared or loaded and switched back
     * on only as the last step, after positions and lock info have been reset.
     */
    public void reinitialize() {
        super.reinitialize();

        toolbarComponent.clearSettings();
        toolbarComponent.removeAll();
        toolbarComponent.enableCurrentSettings(false);
        // The base groups are loaded first, so the extension and plugin groups loaded later are
        // added to the same mainTool set.
        loadToolbarButtonGroups(
                "conf/mainfrm/toolbar",
                MAINTOOL_GROUPSET_NAME);
        // In app style this array of sixteen null entries is replaced only when no productlib
        // folder exists under user.dir; otherwise it is passed to getFilteredExtPaths unchanged.
        String[] m_asExtPath = new String[16];
        if (true == FrameworkCommandProcessor.getInstance().isAppStyle()) {
            File file = new File(System.getProperty("user.dir") + "/productlib");
            if (false == file.exists()) {
                m_asExtPath = FrameworkCommandProcessor.getInstance()
                        .getExtPathsFromProductAndDefault();
            }
        } else {
            // Outside app style, the extension paths come from Main.extPaths.
            m_asExtPath = Main.extPaths;
        }
        m_asExtPath = FrameworkCommandProcessor.getInstance().getFilteredExtPaths(m_asExtPath);
        // For an extension path x this gives conf/x/toolbar, or conf/x/app/toolbar in app style.
        String m_subRealPath = "/toolbar";
        if (true == FrameworkCommandProcessor.getInstance().isAppStyle()) {
            m_subRealPath = "/app/toolbar";
        }
        // A null filtered result skips extension loading entirely.
        if (m_asExtPath != null)
            for (int i = 0; i < m_asExtPath.length; i++) {
                String path = "conf/" + m_asExtPath[i] + m_subRealPath;
                loadDynamicToolbarGroupOfExtPath(
                        path,
                        MAINTOOL_GROUPSET_NAME, m_asExtPath[i]);
            }
        // Plugin groups are loaded last, after all file-based groups.
        loadToolbarGroupFromPlugin();

        // The popup listener is taken off and added again after the reload, so the bar holds it once.
        if (menuManager != null) {
            menuManager.removeMouseListener(toolbarComponent.getPopupMenuListener());
            menuManager.addMouseListener(toolbarComponent.getPopupMenuListener());
        }

        // The update runs after every source is loaded and before filtering, so failed-module
        // buttons are removed from the fully built bar.
        toolbarComponent.updateToolbarSafely();

        filterModuleToolbar(FrameworkCommandProcessor.getInstance().getFailedModules());
        try {
            // A failure here is logged as a warning and does not stop the rest of the reload.
            toolbarComponent.resetLockInfo();
        } catch (Exception e) {
            logger.warn(e);
        }
        // The original positions are recorded only after loading and filtering are complete.
        toolbarComponent.setOriginalComponentsPositions();
        toolbarComponent.refreshOriginal();

        ((MDIFrame) FrameworkUtilities.getMainFrame()).showToolbar(true);
        toolbarComponent.setVisible(true);

        toolbarComponent.enableCurrentSettings(true);
    }

    /**
     * Plain delegation to toolbarComponent, like most one-line methods below; these methods need
     * init() to have created it.
     */
    public boolean unloadToolbarButtonGroups(String groupSetName) {
        return toolbarComponent.unloadToolbarButtonGroups(groupSetName);
    }

    public boolean storeToolbarSetting() {
        return toolbarComponent.storeToolbarSetting();
    }

    public boolean showToolbarButton(boolean show, String groupSetName, String groupName, String buttonName) {
        return toolbarComponent.showToolbarButton(show, groupSetName, groupName, buttonName);
    }

    public boolean showToolbarButtonGroup(boolean show, String groupSetName, String groupName) {
        return toolbarComponent.showToolbarButtonGroup(show, groupSetName, groupName);
    }

    public void setToolbarAction() {
        toolbarComponent.setToolbarAction();
    }

    public boolean setToolbarButtonState(String toolbarName,
                                         String group,
                                         String name,
                                         String reState,
                                         String type) {
        return toolbarComponent.setToolbarButtonState(toolbarName, group, name,
                reState, type);
    }

    /**
     * In app style with an active application frame, the dialog is opened through that
     * application's ToolbarManager; with no active frame, or outside app style, this manager's own
     * toolbar opens it.
     */
    public void launchCustomizeDialog() {
        if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
            String activeFrameAppId = ApplicationLauncher.getAppLauncher().getActiveFrameAppId();
            if (null != activeFrameAppId) {
                ToolbarManager toolbarManager = ApplicationManager.getInstance().getAppToolbarManager(activeFrameAppId);
                toolbarManager.launchCustomizeDialog();
            } else {
                toolbarComponent.launchCustomizeDialog();
            }
        } else {
            toolbarComponent.launchCustomizeDialog();
        }
    }

    public JPanel getToolbar() {
        // Returns the one Toolbar instance held by this manager, typed as JPanel.
        return (JPanel) toolbarComponent;
    }

    public ToolGroupSet getToolGroupSet(String groupSetName) {
        return toolbarComponent.getToolGroupSet(groupSetName);
    }

    public ToolGroup getToolGroup(String groupSetName, String groupName) {
        return toolbarComponent.getToolGroup(groupSetName, groupName);
    }

    public ToolBarButton getToolBarButton(String groupSetName, String groupName, String buttonName) {
        return toolbarComponent.getToolBarButton(groupSetName, groupName, buttonName);
    }

    public JComponent getToolBarComponent(String groupSetName, String groupName, String comName) {
        return toolbarComponent.getToolBarComponent(groupSetName, groupName, comName);
    }

    public Vector getToolGroupSetVct() {
        return toolbarComponent.getToolGroupSetVct();
    }

    public JPopupMenu getPopupMenu() {
        return toolbarComponent.getPopupMenu();
    }

    /**
     * After the base clear, the toolbar is cleared and redrawn through updateToolbars; if no
     * Toolbar was created, only the base clear runs.
     */
    public void clear() {
        super.clear();
        if (toolbarComponent != null) {
            toolbarComponent.clear();
            updateToolbars();
        }
    }

    public String getModuleName() {
        return moduleName;
    }

    public DataShareInterface getRemoteDataShare(String name) {
        // This module offers no remote data share and returns null for any name.
        return null;
    }

    /**
     * Each startup plugin contributes its user "toolbar" comm style to the mainTool set. A plugin
     * is skipped when FrameworkUtilities.isInState rejects its module states or when it has no
     * such style. App style requests the plugin list through the overload that takes an argument,
     * passing null.
     */
    protected void loadToolbarGroupFromPlugin() {
        List pluginVct = null;
        if (true == FrameworkCommandProcessor.getInstance().isAppStyle()) {
            pluginVct = PluginManager.getInstance().getStartupPluginList(null);
        } else {
            pluginVct = PluginManager.getInstance().getStartupPluginList();
        }
        Plugin plugin = null;
        CommStyleInfo commStyle = null;
        if (null != pluginVct) {
            for (Object plugObj : pluginVct) {
                plugin = (Plugin) plugObj;
                if (!FrameworkUtilities.isInState(plugin.getModuleInfomation().getStates())) {
                    continue;
                }
                commStyle = plugin.getIntegrateCommStyleReader().getUserCommStyleInfo("toolbar");
                if (null == commStyle) {
                    continue;
                }
                loadDynamicToolbarGroup(commStyle, MAINTOOL_GROUPSET_NAME);
            }
        }
    }

    public boolean loadDynamicToolbarGroup(String path, String groupSetName) {
        return toolbarComponent.loadDynamicToolbarGroup(path, groupSetName);
    }

    public boolean loadDynamicToolbarGroupOfExtPath(String path, String groupSetName, String sExtPath) {
        return toolbarComponent.loadDynamicToolbarGroupOfExtPath(path, groupSetName, sExtPath);
    }

    public boolean loadToolbarGroupsExt(String str, String groupSetName) {
        return toolbarComponent.loadToolbarGroupsExt(str, groupSetName);
    }

    /**
     * In app style, a panel named "AlarmPanel" is also registered as the application right panel.
     * Any non-null panel gets the toolbar background before it is added to the toolbar's right
     * panel, and a null panel is passed on as is.
     */
    public void addToolbarPanel(JPanel panel) {
        if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
            if (null != panel) {
                if ("AlarmPanel".equals(panel.getName())) {
                    ApplicationUtilities.setRightPanel(panel);
                }
            }
        }
        if (null != panel) {
            panel.setBackground(UIStyleTool.getTOOLBAR_BACKGROUND());
        }
        toolbarComponent.addToRightPanel(panel);
    }

    public void removeToolbarPanel(JPanel panel) {
        if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
            // In app style the application right panel is reset to null, whichever panel is
            // removed.
            ApplicationUtilities.setRightPanel(null);
        }
        toolbarComponent.removeFromRightPanel(panel);
    }

    public void setPopupMenuEnable(boolean enable) {
        toolbarComponent.setPopupMenuEnable(enable);
    }

    // 过滤工具栏
    public void filterModuleToolbar(ArrayList removeVlue) {
        // reinitialize calls this with the framework's list of failed modules.
        toolbarComponent.filterModuleToolbar(removeVlue);
    }

    public boolean loadDynamicToolbarGroup(CommStyleInfo cmsi, String groupSetName) {
        return toolbarComponent.loadDynamicToolbarGroup(cmsi, groupSetName);
    }

    public boolean loadToolbarButtonGroups(String path, String name) {
        return toolbarComponent.loadToolbarButtonGroups(path, name);
    }

    public boolean unLoadToolbarGroupsExt(String name) {
        return toolbarComponent.unLoadToolbarGroupsExt(name);
    }

    public boolean unloadDynamicToolbarGroup(String path, String parent) {
        return toolbarComponent.unloadDynamicToolbarGroup(path, parent);
    }

    public boolean unloadDynamicToolbarGroup(CommStyleInfo cmsi, String parent) {
        return toolbarComponent.unloadDynamicToolbarGroup(cmsi, parent);
    }

    public void removeToolbarByCommandID(String commandID) {
        toolbarComponent.removeToolbarByCommandID(commandID);
    }

    public boolean clearToolGroupButton(ToolGroup clearToolGroup, ToolGroup copyToolGroup) {
        return toolbarComponent.clearToolGroupButton(clearToolGroup, copyToolGroup);
    }

    public void validateToolbar() {
        toolbarComponent.validateToolbar();
    }

    /**
     * Any exception from the toolbar propagates to the caller.
     */
    public boolean storeToolbarSettingToServer() throws Exception {
        return toolbarComponent.storeToolbarSettingToServer();
    }

    public boolean updateToolbars() {
        return toolbarComponent.updateToolbars();
    }

    public void updateToolGroup(ToolGroup updateToolGroup) {
        toolbarComponent.updateToolGroup(updateToolGroup);
    }

    public Enumeration getAllToolGroup() {
        return toolbarComponent.getAllToolGroup();
    }

    public Vector<ToolGroupSet> getAllToolGroupSets() {
        return toolbarComponent.getAllToolGroupSets();
    }

    public void updateToolBarItem(JComponent cmp) {
        toolbarComponent.updateToolBarItem(cmp);
    }

    public Object processEvent(InternalLocalMsg msg) {
        // Messages are compared by identity, so only the shared InternalLocalMsg constants match;
        // every message returns null.
        if (msg == InternalLocalMsg.MSG_EXIT_TERMINAL
                || msg == InternalLocalMsg.MSG_LOGOUT) {
            // On exit or logout, save positions before clearing the settings
            toolbarComponent.savePositions();
            toolbarComponent.clearSettings();
        }

        return null;
    }

    public boolean setToolbarButtonVisible(boolean showOrHide, String toolbar, String group, String name) {
        return toolbarComponent.setToolbarButtonVisible(showOrHide, toolbar, group, name);
    }
}
