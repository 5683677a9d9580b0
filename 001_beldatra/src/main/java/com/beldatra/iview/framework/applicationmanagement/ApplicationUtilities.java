package com.beldatra.iview.framework.applicationmanagement;

import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.ToggleButton;
import com.beldatra.iview.commstyle.commini.ToolBarButton;
import com.beldatra.iview.commstyle.commini.ToolBarHandle;
import com.beldatra.iview.commstyle.commini.ToolGroup;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.SecondaryStartupXMLReader;
import com.beldatra.iview.framework.StartupXMLReader;
import com.beldatra.iview.framework.menumanagement.MenuManager;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.framework.pluginmanagement.PluginSubsystemUtilities;
import com.beldatra.iview.framework.toolbarmanagement.ToolbarManager;
import com.beldatra.iview.framework.util.IStartupElement;
import com.beldatra.iview.framework.util.LinkUtil;
import com.beldatra.iview.framework.util.StartupFactory;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToolBar;

public class ApplicationUtilities {

    private static final IviewLogger logger = IviewLogger.getLogger(ApplicationUtilities.class);

    static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
            "mainfrm/iview/framework/applicationmanagement/Res");

    public static final String APPLICATIONS_DIR = "applications";

    public static final String EMPTY_INTERNAL_FRAME = "empty internal frame";

    private static MenuManager baseMenuManager = null;

    private static ToolbarManager toolbarManager = null;

    public static final int POPUPMENU_PAGE_SIZE = 100;

    /**
     * List of names of all active as well as inactive plugins which are present
     * in Plugins.xml file for all applications.
     */
    private static List<String> allPluginNames = new ArrayList<>(16);

    private static String[] configuredValidPluginNames = null;

    private static JPanel rightPanel = null;

    private static volatile String[] extsFromRequiredLinks = null;

    private static volatile String[] extsFromPortalLinks = null;

    private static final String IVIEW_APP_ID = "iview_app";

    /*
     * This map contains Application ID as key and AppModuleData object which stores
     * modules used by that application
     */
    private static Map<String, AppModuleData> appModules = new ConcurrentHashMap<>(10);

    /*
     * This map contains module ID as key and ModuleAppData object which stores
     * applications using that module
     */
    private static Map<String, ModuleAppData> moduleApps = new ConcurrentHashMap<>(10);

    /**
     * Filters Startup plugins on the basis of whether plugin is normal/secondary.
     * Required plugins will be considered to be normal plugins.
     * @param startupPluginNames
     * @return List<String>
     */
    public static List<String> getFilteredStartupPlugins(List<String> startupPluginNames) {
        // When startup plugins are not configured at all (null), every given name is returned
        // sorted. When the configured list is empty, nothing is returned. Otherwise the input
        // order is kept and only configured names pass. The result is always a new ArrayList.
        List<String> filteredStartupPlugins = new ArrayList<>();
        List<String> normalPluginNames = PluginSubsystemUtilities.getStartupPluginNamesList();
        if (null == normalPluginNames) {
            logger.trace("Startup Plugins and Links are not configured");
            filteredStartupPlugins.addAll(startupPluginNames);
            Collections.sort(filteredStartupPlugins);
            return filteredStartupPlugins;
        }
        if (normalPluginNames.size() == 0) {
            logger.trace("Plugins are not configured but Links are configured");
            return filteredStartupPlugins;
        }
        for (String pluginName : startupPluginNames) {
            if (true == normalPluginNames.contains(pluginName)) {
                filteredStartupPlugins.add(pluginName);
            }
        }
        return filteredStartupPlugins;
    }

    /**
     * Filters Startup links on the basis of whether link is configured as normal link.
     * @param startUpLinks
     * @return List<IStartupElement>
     */
    static List<IStartupElement> getFilteredStartupLinks(List<IStartupElement> startUpLinks) {
        // Follows the same rules as getFilteredStartupPlugins, matched by element name, except
        // that the null case keeps the input order unsorted.
        List<IStartupElement> filteredStartupLinks = new ArrayList<>();
        List<IStartupElement> normalLinks = StartupFactory.getStartupElements(3);
        if (null == normalLinks) {
            logger.trace("Startup Plugins and Links are not configured");
            filteredStartupLinks.addAll(startUpLinks);
            return filteredStartupLinks;
        }
        if (normalLinks.size() == 0) {
            logger.trace("Links are not configured but Plugins are configured");
            return filteredStartupLinks;
        }
        List<String> normalLinkNameList = new ArrayList<>();
        Iterator<IStartupElement> itr = normalLinks.iterator();
        while (itr.hasNext()) {
            IStartupElement e = itr.next();
            normalLinkNameList.add(e.getName());
        }
        for (IStartupElement startUpLink : startUpLinks) {
            if (true == normalLinkNameList.contains(startUpLink.getName())) {
                filteredStartupLinks.add(startUpLink);
            }
        }
        return filteredStartupLinks;
    }

    /**
     *
     * @param appId
     * @return List<String>
     */
    public static List<String> getModuleIds(String appId) {
        // Returns a copy, so callers may change it without touching the map. An unknown app id
        // gives an empty list.
        ArrayList<String> module = new ArrayList<>();
        if (appModules.get(appId) != null) {
            AppModuleData data = appModules.get(appId);
            module = new ArrayList<>(data.getModuleIds());
        }
        return module;
    }

    /**
     *
     * @param moduleId
     * @return List<String>
     */
    public static List<String> getAppIds(String moduleId) {
        // Returns a copy, so callers may change it without touching the map. An unknown module id
        // gives an empty list.
        ArrayList<String> apps = new ArrayList<>();
        if (null != moduleApps.get(moduleId)) {
            ModuleAppData data = moduleApps.get(moduleId);
            apps = new ArrayList<>(data.getAppList());
        }
        return apps;
    }

    /**
     *
     * @param appId
     * @param moduleId
     */
    public static void populatesData(String appId, String moduleId) {
        // A null module id records nothing, and a null app id is recorded under IVIEW_APP_ID. Each
        // pairing is written to both maps, so that appModules and moduleApps stay mirror images of
        // each other.
        if (null == moduleId) {
            return;
        }
        if (null == appId) {
            appId = IVIEW_APP_ID;
        }
        AppModuleData appData = appModules.get(appId);
        if (null == appModules.get(appId)) {
            appData = new AppModuleData();
            appModules.put(appId, appData);
        }
        appData.registerModuleId(moduleId);

        ModuleAppData moduleData = moduleApps.get(moduleId);
        if (null == moduleApps.get(moduleId)) {
            moduleData = new ModuleAppData();
            moduleApps.put(moduleId, moduleData);
        }
        moduleData.registerAppId(appId);
    }

    /**
     * Clears map data containing relation between applicaation and module ids
     */
    public static void clearAppModules() {
        // Each data object is emptied before the maps are cleared, so any such object still
        // referenced elsewhere is left empty too.
        Iterator<String> itr = appModules.keySet().iterator();
        String appId = null;
        while (itr.hasNext()) {
            appId = itr.next();
            AppModuleData appData = appModules.get(appId);
            if (null != appData) {
                appData.clear();
            }
        }

        Iterator<String> moduleItr = moduleApps.keySet().iterator();
        String moduleId = null;
        while (moduleItr.hasNext()) {
            moduleId = moduleItr.next();
            ModuleAppData moduleData = moduleApps.get(moduleId);
            if (null != moduleData) {
                moduleData.clear();
            }
        }
        appModules.clear();
        moduleApps.clear();
    }

    /**
     * add modoules id without validation
     * @param appId
     * @param moduleIds
     */
    public static void addModuleIds(String appId, List<String> moduleIds) {
        // A null list adds nothing. Each id goes through populatesData, so null ids are skipped
        // and a null app id is recorded under IVIEW_APP_ID.
        if (null != moduleIds) {
            Iterator<String> modulesItr = moduleIds.iterator();
            String module = null;
            while (modulesItr.hasNext()) {
                module = modulesItr.next();
                populatesData(appId, module);
            }
        }
    }

    /**
     *
     * @param appId
     */
    private static void removeAppModulesData(String appId) {
        if (true == appModules.containsKey(appId)) {
            appModules.remove(appId);
        }
    }

    /**
     *
     * @param moduleId
     */
    private static void removeModulesAppData(String moduleId) {
        if (true == moduleApps.containsKey(moduleId)) {
            moduleApps.remove(moduleId);
        }
    }

    /**
     *
     * @param moduleId
     */
    public static void removeModuleId(String moduleId) {
        // The module is first unlinked from every app that uses it, and then its own entry is
        // dropped, keeping both maps consistent.
        ModuleAppData moduleData = moduleApps.get(moduleId);
        if (null != moduleData) {
            Set<String> appSet = moduleData.getAppList();
            Iterator<String> itr = appSet.iterator();
            String appId = null;
            while (itr.hasNext()) {
                appId = itr.next();
                AppModuleData appData = appModules.get(appId);
                if (appData != null) {
                    appData.removeModuleId(moduleId);
                }
            }
        }
        removeModulesAppData(moduleId);
    }

    /**
     *
     * @param appId
     */
    public static void removeAppId(String appId) {
        // Mirrors removeModuleId: the app is unlinked from each of its modules, and then its own
        // entry is dropped.
        AppModuleData appData = appModules.get(appId);
        if (null != appData) {
            Set<String> moduleSet = appData.getModuleIds();
            Iterator<String> itr = moduleSet.iterator();
            String moduleId = null;
            while (itr.hasNext()) {
                moduleId = itr.next();
                ModuleAppData moduleData = moduleApps.get(moduleId);
                if (moduleData != null) {
                    moduleData.removeAppId(appId);
                }
            }
        }
        removeAppModulesData(appId);
    }

    /**
     * Gets the ApplicationData for the given application id.
     *
     * @param appId
     *          - Application Id
     * @return ApplicationData
     */
    public static ApplicationData getApplicationData(String appId) {
        return ApplicationLauncher.getAppLauncher().getApplicationData(appId);
    }

    /**
     * Gets the current launch app id
     *
     * @return String
     *          - App id
     */
    public static String getCurrentLaunchAppId() {
        return ApplicationLauncher.getAppLauncher().getCurrentLaunchAppId();
    }

    /**
     * Setter for base Menu Manager.
     *
     * @param mMgr
     *            - Menu Manager
     *
     */
    public static void setBaseMenuManager(MenuManager mMgr) {
        baseMenuManager = mMgr;
    }

    /**
     * Getter for Base Menu Manager.
     *
     * @return MenuManager
     *            - Menu Manager
     *
     */
    public static MenuManager getBaseMenuManager() {
        return baseMenuManager;
    }

    /**
     * Setter for base Toolbar Manager.
     *
     * @param toolbarMngr
     *            - toolbar Manager
     *
     */
    public static void setBaseToolbarManager(ToolbarManager toolbarMngr) {
        toolbarManager = toolbarMngr;
    }

    /**
     * Getter for Base Toolbar Manager.
     *
     * @return ToolbarManager
     *            - Toolbar Manager
     *
     */
    public static ToolbarManager getBaseToolbarManager() {
        return toolbarManager;
    }

    /**
     * This method returns all plugins from all applications.
     *
     * @return List<String>
     */
    public static List<String> getPluginNamesOfAllApplications() {
        // The cache is rebuilt only while the list is empty, so when nothing is configured every
        // call reads the sources again, and clear() forces a rebuild. The live cached list is
        // returned in set order, not sorted, and changes made to it by callers change the cache.
        if (true == allPluginNames.isEmpty()) {
            List<String> portalPluginNamesList = StartupXMLReader.getPortalPlugins();
            List<Application> allApplications = ApplicationManager.getInstance().getApplications();
            Set<String> pluginSet = new HashSet<>(16);
            pluginSet.addAll(StartupXMLReader.getNormalAndRequiredPluginList());
            pluginSet.addAll(SecondaryStartupXMLReader.getNormalPlugins());
            pluginSet.addAll(SecondaryStartupXMLReader.getRequiredPlugins());
            if (null != allApplications) {
                for (Application app : allApplications) {
                    pluginSet.addAll(app.getAllPluginNames());
                }
            }
            if (null != portalPluginNamesList) {
                pluginSet.addAll(portalPluginNamesList);
            }

            allPluginNames = new ArrayList<>(pluginSet);
        }
        return allPluginNames;
    }

    public static String[] getValidPluginNamesFromApps() {

        // This stays null when no plugin names exist. In that case null is returned and the lookup
        // is retried on the next call.
        if (null == configuredValidPluginNames) {
            List<String> pluginsList = getPluginNamesOfAllApplications();
            if (null != pluginsList) {
                if (0 < pluginsList.size()) {
                    configuredValidPluginNames = PluginSubsystemUtilities.getAllPluginNames(pluginsList);
                }
            }
        }
        return configuredValidPluginNames;
    }

    /**
     * Resets both plugin name caches so that the next calls rebuild them from configuration.
     */
    public static void clear() {
        allPluginNames.clear();
        configuredValidPluginNames = null;
    }

    /**
     * Remove the child items from Tool group if they are not for valid app
     * @param  toolGroup ToolGroup
     * @param  appId String
     */
    public static void updateToobarComponent(ToolGroup toolGroup, String appId) {
        Component[] components = toolGroup.getComponents();
        if (null == components) {
            return;
        }
        List<String> visibleAppIDs = null;
        // The loop walks the array fetched above, so removing a child from the group does not
        // disturb the iteration.
        for (Component component : components) {
            visibleAppIDs = null;
            if (component instanceof ToolGroup) {
                // A nested group with no visible app ids is left untouched. Otherwise it is
                // filtered recursively and removed when only separators or handles remain in it.
                if (false == ((ToolGroup) component).getVisibleAppIDs().isEmpty()) {
                    updateToobarComponent((ToolGroup) component, appId);
                    boolean result = isToolGroupContainsItems((ToolGroup) component);
                    if (false == result) {
                        toolGroup.remove(component);
                    }
                }
                continue;
            } else if (component instanceof ToolBarButton) {
                visibleAppIDs = ((ToolBarButton) component).getVisibleAppIDs();
            } else if (component instanceof ToggleButton) {
                visibleAppIDs = ((ToggleButton) component).getVisibleAppIDs();
            } else if (component instanceof JToolBar.Separator || component instanceof ToolBarHandle) {
                continue;
            }
            
            // A null or empty list of visible app ids means the item is shown for every app, so it
            // is kept.
            if (null != visibleAppIDs && false == visibleAppIDs.isEmpty()) {
                if (false == visibleAppIDs.contains(appId)) {
                    toolGroup.remove(component);
                }
            }
        }
    }

    /**
     * Check for the toolGroup containing any items.
     * @param  toolGroup , toolGroup to be check for items
     * @return true, if contains item else false.
     */
    public static boolean isToolGroupContainsItems(ToolGroup toolGroup) {
        // Separators and handles do not count as items, and a null components array counts as
        // empty.
        Component[] components = toolGroup.getComponents();
        if (null == components) {
            return false;
        }

        for (Component component : components) {
            if (component instanceof ToolGroup || component instanceof ToolBarButton
                    || component instanceof ToggleButton) {
                // Note: We need not to check for separators
                return true;
            }
        }
        return false;
    }

    /**
     * Remove the child menu items from the menu if they are not for the given app
     * @param  toolGroup menu to update
     * @param  appId String
     * @param  isPortal whether items not shown in portal are to be removed
     */
    public static void updateMenuComponent(AppMenuItemProperties toolGroup, String appId, boolean isPortal) {
        // The argument must be an AppMenu, since the cast fails for any other
        // AppMenuItemProperties. Children that do not implement AppMenuItemProperties, such as
        // separators, are never removed.
        Component[] components = ((AppMenu) toolGroup).getMenuComponents();
        if (null == components) {
            return;
        }
        for (Component component : components) {
            if (false == (component instanceof AppMenuItemProperties)) {
                continue;
            }
            AppMenuItemProperties childComp = (AppMenuItemProperties) component;
            // In portal mode, an item hidden from the portal is removed whatever its visible app
            // ids are.
            if ((true == isPortal) && (false == childComp.isShowInPortal())) {
                ((AppMenu) toolGroup).remove(component);
            } else {
                List<String> visibleAppIDs = childComp.getVisibleAppIDs();
                // An empty list means the item is visible for every app. Such a submenu is kept
                // without its children being filtered.
                if (0 == visibleAppIDs.size()) {
                    continue;
                }
                // A submenu is kept whenever it still has items after filtering, whatever app ids
                // its own list names.
                if (childComp instanceof AppMenu) {
                    updateMenuComponent(childComp, appId, isPortal);
                    boolean result = isMenuContainsMenuItems(childComp);
                    if (false == result) {
                        ((AppMenu) toolGroup).remove(component);
                    }
                } else if (false == visibleAppIDs.contains(appId)) {
                    ((AppMenu) toolGroup).remove(component);
                }
            }
        }
    }

    /**
     * Check for the ToolGroup containing any items.
     *
     * @param  toolGroup , ToolGroup to be check for items
     *
     * @return true, if contains item else false.
     */
    public static boolean isMenuContainsMenuItems(AppMenuItemProperties toolGroup) {
        Component[] components = ((AppMenu) toolGroup).getMenuComponents();

        for (Component component : components) {
            if (component instanceof AppMenu || component instanceof AppMenuItem
                    || component instanceof AppRadioButtonMenuItem || component instanceof AppCheckboxMenuItem) {
                // Note: We need not to check for separators
                return true;
            }
        }
        return false;
    }

    /**
     * Check if the component list contains items.
     * @param  components List<JComponent>, list to be iterated
     * @return true, if contains any menu item else false.
     */
    public static boolean isComponentsHasMenuItems(List<JComponent> components) {
        for (JComponent component : components) {
            if (component instanceof AppMenu || component instanceof AppMenuItem
                    || component instanceof AppRadioButtonMenuItem || component instanceof AppCheckboxMenuItem) {
                // Note: We need not to check for separators
                return true;
            }
        }
        return false;
    }

    /**
     * Checks whether the menu item is visible for the given app.
     * @param toolGroup menu item
     * @param appId String
     * @return true, if no visible app ids are set or the app id is among them.
     */
    public static boolean isValidapp(AppMenuItemProperties toolGroup, String appId) {
        // An empty list means the item is visible for every app.
        List<String> visibleAppIDs = toolGroup.getVisibleAppIDs();

        if (0 != visibleAppIDs.size()) {
            if (true == visibleAppIDs.contains(appId)) {
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * @param menuItemName
     * @return formated menu item name
     */
    public static String replacePopupMenuMnemonic(String menuItemName) {
        // Outside English, parenthesized runs of letters are stripped, so "Open(O)" becomes
        // "Open". "Save (Ctrl)" becomes "Save " with the space kept, and "(1)" is left alone
        // because it holds no letters. A null locale or null name leaves the text unchanged.
        Locale locale = ResourceMng.getInstance().getLocale();
        if ((null != locale) && (false == locale.getLanguage().equalsIgnoreCase("e" + "n"))) {

            if ((null != menuItemName) && (menuItemName.contains("(")) && menuItemName.contains(")")) {
                menuItemName = menuItemName.replaceAll("\\(" + "[a-zA-Z]*\\)", "");
                return menuItemName;
            }
        }
        return menuItemName;
    }

    /**
     * Set right panel for launching app
     * @param panel
     *
     */
    public static void setRightPanel(JPanel panel) {
        rightPanel = panel;
    }

    /**
     * Get Right panel
     *
     */
    public static JPanel getRightPanel() {
        return rightPanel;
    }

    @SuppressWarnings("unchecked")
    public static List<Plugin> getAllStartupPluginsList() {
        List<Plugin> plugins = new ArrayList<>(10);
        Set<String> pluginnames = new HashSet<>(10);
        List<Application> allApps = ApplicationManager.getInstance().getApplications();
        for (Application App : allApps) {
            pluginnames.addAll(App.getNormalPluginNames());
        }
        ArrayList<String> allStartUpPluginsList = new ArrayList<>(pluginnames);
        // Sorting before filtering makes the result sorted in every case, because the filter keeps
        // the input order except when it sorts by itself. The cast holds because the filter always
        // returns an ArrayList.
        Collections.sort(allStartUpPluginsList);
        allStartUpPluginsList = (ArrayList<String>) getFilteredStartupPlugins(allStartUpPluginsList);
        Iterator<String> itr = allStartUpPluginsList.iterator();
        while (itr.hasNext()) {
            String pluginname = itr.next();
            Plugin plugin = PluginManager.getInstance().getPluginFromFolder(pluginname);
            // Names for which no plugin is found in the folder are skipped.
            if (null == plugin) {
                continue;
            }
            plugins.add(plugin);
        }
        return plugins;
    }

    /**
     * This method returns value for the key from the RES file
     *
     * @param key to be searched in resources
     *
     * @return String value of the key value from resources file. In case of no
     *         key value, it return key itself
     */
    public static final String getString(String key) {
        // A null key yields an empty string. A missing key, or any other failure while reading the
        // bundle, yields the key itself, so callers always get non-null text.
        try {
            if (null != key) {
                return res.getString(key);
            }
            logger.error("Invalid NULL Key");
            return "";
        } catch (Exception e) {
            logger.error("Failed to get Resource : " + key + ' ' + e.getMessage());
            return key;
        }
    }

    public static String[] getExtsFromRequiredLinks() {
        if (null == extsFromRequiredLinks) {
            populateExtsFromConfigLinks();
        }
        return extsFromRequiredLinks;
    }

    public static String[] getExtsFromPortalLinks() {
        if (null == extsFromPortalLinks) {
            populateExtsFromConfigLinks();
        }
        return extsFromPortalLinks;
    }

    /**
     * Fills both extension caches in one pass. It is synchronized so that two first callers do not
     * build them at the same time, and it returns early only when both arrays already exist. Each
     * array is deduplicated through a set and then sorted. For example, take required links [A]
     * and portal links [A, B], both active, where A gives ["doc"] and B gives ["pdf"]. The results
     * are ["doc"] for required and ["doc", "pdf"] for portal.
     */
    private static synchronized void populateExtsFromConfigLinks() {
        if (null != extsFromPortalLinks) {
            if (null != extsFromRequiredLinks) {
                logger.trace("exts already populated");
                return;
            }
        }

        List<String> activeLinks = CommStyleManager.getLinkPathOrder();
        // With no active link order, both caches become empty arrays instead of staying null, so
        // the getters do not call this method again.
        if (null == activeLinks) {
            extsFromRequiredLinks = new String[0];
            extsFromPortalLinks = new String[0];
            return;
        }

        // Iterate on required links; for each one present in active links get its
        // extensions and push them in requiredLinkExts. If that link is also a
        // portal link, its extensions are pushed in portalLinkExts as well.

        List<String> requiredLinks = SecondaryStartupXMLReader.getRequiredlinks();
        List<String> configPortalLinks = SecondaryStartupXMLReader.getPortallinks();
        List<String> portalLinks = null;
        // The portal links are copied because matched required links are removed from this list
        // below. Removing them from the reader's own list would change it for every later caller.
        if (null != configPortalLinks) {
            portalLinks = new ArrayList<String>(configPortalLinks);
        } else {
            portalLinks = new ArrayList<String>(10);
        }
        Set<String> requiredLinkExts = new HashSet<String>(16);
        Set<String> portalLinkExts = new HashSet<String>(16);
        List<String> exts = new ArrayList<String>(10);

        if (null != requiredLinks) {
            Iterator<String> requiredItr = requiredLinks.iterator();

            while (true == requiredItr.hasNext()) {
                // Check whether current required link is in active list or not.
                // If present then get extensions for current link.
                String currentRequiredLink = requiredItr.next();
                if (true == activeLinks.contains(currentRequiredLink)) {
                    exts = LinkUtil.getExts(currentRequiredLink);
                    if (null != exts) {
                        requiredLinkExts.addAll(exts);
                        // A link that is both required and portal has its extensions added to the
                        // portal set here. It is then dropped from the portal list, so the second
                        // loop does not fetch them again. A required link with no extensions stays
                        // in the list and is looked up again there.
                        if (true == portalLinks.contains(currentRequiredLink)) {
                            portalLinks.remove(currentRequiredLink);
                            portalLinkExts.addAll(exts);
                        }
                    }
                }
            }
        }
        String[] requiredExtsArray = new String[requiredLinkExts.size()];
        if (0 != requiredLinkExts.size()) {
            requiredLinkExts.toArray(requiredExtsArray);

            // sort array
            Arrays.sort(requiredExtsArray);
        }
        extsFromRequiredLinks = requiredExtsArray;

        // In portal links: find extension of links present in Active links.
        // If not present in active just ignore it.
        if (null != portalLinks && portalLinks.size() > 0) {
            Iterator<String> iterator = portalLinks.iterator();
            while (iterator.hasNext()) {
                String currPortalLnk = iterator.next();
                // Portal links that are not active contribute no extensions.
                if (true == activeLinks.contains(currPortalLnk)) {
                    exts = LinkUtil.getExts(currPortalLnk);
                    if (null != exts) {
                        portalLinkExts.addAll(exts);
                    }
                }
            }
        }
        String[] portalExtsArray = new String[portalLinkExts.size()];
        if (0 != portalLinkExts.size()) {
            portalLinkExts.toArray(portalExtsArray);

            // sort array
            Arrays.sort(portalExtsArray);
        }
        extsFromPortalLinks = portalExtsArray;
    }
}
