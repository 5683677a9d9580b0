/*
 * Chooses which loaded plugins count as normal, startup or visible in portal mode, where the
 * active application decides the selection. With no active application, the portal plugin names
 * and the normal and required names from the startup XML reader are used; otherwise the
 * application's own plugin name lists are used. Every selection filters the plugin manager's
 * loaded list by name, so each result keeps the loaded list's order. A cached normal-plugin list
 * is seeded by loadNormalPluginList when no application is given, and addPlugin, removePlugin and
 * sortNormalPlugins then keep it current.
 */
package com.beldatra.iview.framework.pluginmanagement;

import com.beldatra.iview.framework.StartupXMLReader;
import com.beldatra.iview.framework.applicationmanagement.ApplicationManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class PortalPluginProcess extends PluginProcess {

    public PortalPluginProcess(PluginManager pm) {
        super(pm);
    }

    /* (non-Javadoc)
     * @see com.beldatra.iview.framework.pluginmanagement.PluginProcess#getStartupLoadedPluginList()
     */
    @Override
    List<Plugin> getStartupLoadedPluginList() {
        ApplicationManager appMgr = ApplicationManager.getInstance();
        String activeAppId = appMgr.getActiveAppId();
        // Both branches call the same helper, and a null id selects the portal branch inside it.
        if (null == activeAppId) {
            return getStartupLoadedPluginsList(null);
        }
        return getStartupLoadedPluginsList(activeAppId);
    }

    /**
     * get the start up plugin list in loaded plugin list, that excluding plugins that excluded by entry in STARTUP.XML
     * 
     * @param appId_p the id of a application, null, it represents default application.
     * @return the start up plugin list in loaded plugin list.
     */
    List<Plugin> getStartupLoadedPluginList(String appId_p) {
        return getStartupLoadedPluginsList(appId_p);
    }

    /**
     * With a null id, the normal, required and portal names are gathered in a set so that shared
     * names count once. The loaded plugins are filtered by that set and then narrowed to the
     * startup element names when those exist. Example: loaded [A, B, C], set {C, A} and startup
     * names [A] give [A, C] and then [A].
     */
    private List<Plugin> getStartupLoadedPluginsList(String appId_p) {
        if (null == appId_p) {
            List<Plugin> loadedList = pm.getLoadedPluginList();
            if (null == loadedList) {
                // No loaded plugins gives a fresh empty list rather than null, and it also keeps
                // getPlugins from walking a null list.
                return new ArrayList<Plugin>(1);
            }

            List<Plugin> resultList = new ArrayList<Plugin>(loadedList.size());
            List<String> loadedPluginList = getStartupPluginElementsNameList();
            Set<String> loadedPluginSet = new HashSet<String>(StartupXMLReader.getNormalAndRequiredPluginList());
            loadedPluginSet.addAll(StartupXMLReader.getPortalPlugins());

            loadedList = getPlugins(new ArrayList<String>(loadedPluginSet));

            // Without startup element names, the name-set filter alone decides the result.
            if (null == loadedPluginList) {
                return loadedList;
            }

            for (Plugin currentPlugin : loadedList) {
                if (loadedPluginList.contains(currentPlugin.getPluginName())) {
                    resultList.add(currentPlugin);
                }

            }

            return resultList;

        } else {
            List<Plugin> loadedList = pm.getLoadedPluginList();
            if (null == loadedList) {
                return new ArrayList<Plugin>(1);
            }

            List<Plugin> resultList = new ArrayList<Plugin>(loadedList.size());

            ApplicationManager appManager = ApplicationManager.getInstance();
            // For a given application, only its full plugin name list is applied; startup element
            // names are not consulted in this branch.
            List<String> applicationPluginList = appManager.getApplication(appId_p).getAllPluginNames();

            for (Plugin currentPlugin : loadedList) {
                if (applicationPluginList.contains(currentPlugin.getPluginName())) {
                    resultList.add(currentPlugin);
                }

            }

            return resultList;
        }

    }

    /* (non-Javadoc)
     * @see com.beldatra.iview.framework.pluginmanagement.PluginProcess#getStartupPluginList()
     */
    @Override
    List<Plugin> getStartupPluginList() {
        // The shared startupPluginList is replaced on every call, so nothing carries over between
        // calls.
        startupPluginList = new ArrayList<Plugin>(15);
        List<Plugin> loadedNormalPluginList = loadedNormalPluginList();

        List<String> loadedPluginList = getStartupPluginElementsNameList();
        // Without startup element names, the normal list is returned as it is and
        // startupPluginList stays empty.
        if (null == loadedPluginList) {
            return loadedNormalPluginList;
        }
        String currentPlugin = null;
        if (null != loadedNormalPluginList) {
            for (Plugin pm : loadedNormalPluginList) {
                currentPlugin = pm.getPluginName();
                if (loadedPluginList.contains(currentPlugin)) {
                    startupPluginList.add(pm);
                }
            }
        }
        return startupPluginList;
    }

    @Override
    List<Plugin> loadedNormalPluginList() {
        return loadNormalPluginList(ApplicationManager.getInstance().getActiveAppId());
    }

    private List<Plugin> loadNormalPluginList(String appId_p) {
        List<Plugin> pluginList = pm.getLoadedPluginList();
        // no application id: the portal plugins are used
        if (null == appId_p) {
            // getPortalPlugins walks the loaded list, so it is skipped when that list is null.
            List<Plugin> portalPluginList = null == pluginList ? new ArrayList<Plugin>(1) : getPortalPlugins();
            // The normal-plugin cache is seeded only once, with a copy of the portal plugins, and
            // only after a loaded list exists. Later calls return a fresh portal list and leave
            // the cache alone.
            if (null == this.loadedNormalplugins && null != pluginList) {
                this.loadedNormalplugins = new ArrayList<Plugin>(16);
                for (Plugin pm : portalPluginList) {
                    loadedNormalplugins.add(pm);
                }
            }
            return portalPluginList;
        }

        List<Plugin> loadedNormalPluginList = new ArrayList<Plugin>(16);
        ApplicationManager applicationMgr = ApplicationManager.getInstance();
        List<String> nplNameList = applicationMgr.getApplication(appId_p).getNormalPluginNames();
        // The name list is sorted in place, but the result follows the loaded list's order because
        // the loop walks that list.
        Collections.sort(nplNameList);
        if (null != pluginList) {
            for (Plugin pm : pluginList) {
                if (true == nplNameList.contains(pm.getPluginName())) {
                    loadedNormalPluginList.add(pm);
                }
            }
        }

        return loadedNormalPluginList;
    }

    @Override
    void addPlugin(Plugin plugin_p) {
        // Nothing is added until the cache has been seeded. The plugin is added, with no duplicate
        // check, when its name is among the active application's normal names, or among the portal
        // names when there is no active application.
        List<Plugin> pluginList = PluginManager.getInstance().getLoadedPluginList();
        if (null != this.loadedNormalplugins) {
            String appId = null;
            List<String> nplNameList = null;
            appId = ApplicationManager.getInstance().getActiveAppId();
            if (appId != null) {
                nplNameList = ApplicationManager.getInstance().getApplication(appId).getNormalPluginNames();
                if (null != nplNameList && null != pluginList) {
                    if (nplNameList.contains(plugin_p.getPluginName())) {
                        this.loadedNormalplugins.add(plugin_p);
                    }
                }
            } else if (StartupXMLReader.getPortalPlugins().contains(plugin_p.getPluginName())) {
                this.loadedNormalplugins.add(plugin_p);
            }

        }

    }

    @Override
    void removePlugin(Plugin plugin_p) {
        // Only the normal-plugin cache changes here; startupPluginList is rebuilt on the next
        // getStartupPluginList call.
        if (null != this.loadedNormalplugins) {
            this.loadedNormalplugins.remove(plugin_p);
        }
    }

    public List<Plugin> getPortalPlugins() {
        List<String> portalPluginList = StartupXMLReader.getPortalPlugins();
        return getPlugins(portalPluginList);
    }

    /**
     * Requires a non-null loaded list, which both calling paths in this class check first. Matches
     * keep the loaded list's order, and repeated names in the argument add nothing extra.
     */
    private List<Plugin> getPlugins(List<String> pluginList_p) {
        List<Plugin> loadedList = pm.getLoadedPluginList();
        List<Plugin> lPlugins = new ArrayList<Plugin>(4);
        for (Plugin pm : loadedList) {
            if (pluginList_p.contains(pm.getPluginName())) {
                lPlugins.add(pm);
            }
        }
        return lPlugins;
    }

    /**
     * Sorts the cache in place; before the cache is seeded, this does nothing.
     */
    void sortNormalPlugins(Comparator<Plugin> comparator) {
        if (null != this.loadedNormalplugins) {
            Collections.sort(this.loadedNormalplugins, comparator);
        }
    }

    @Override
    public List<Plugin> getAllLoadedPlugins() {
        List<Plugin> loadedList = pm.getLoadedPluginList();
        if (null == loadedList) {
            return new ArrayList<Plugin>(1);
        }

        List<Plugin> resultList = new ArrayList<Plugin>(loadedList.size());
        List<String> loadedPluginList = getStartupPluginElementsNameList();
        // With no startup element names, every loaded plugin is returned unfiltered.
        if (null == loadedPluginList) {
            return loadedList;
        }

        for (Plugin currentPlugin : loadedList) {
            if (loadedPluginList.contains(currentPlugin.getPluginName())) {
                resultList.add(currentPlugin);
            }

        }
        return resultList;

    }

    /**
     * get start-up plugins of specific application. If application id is null, the start-up plugins among the
     * portal plugins
     * 
     * @param appId_p the ID of application.
     * @return list the start-up plugins of application.
     */
    List<Plugin> getStartupPluginList(String appId_p) {
        // Same steps as getStartupPluginList(), but for the given application id, where null means
        // the portal plugins.
        startupPluginList = new ArrayList<Plugin>(15);
        List<Plugin> loadedNormalPluginList = loadNormalPluginList(appId_p);

        List<String> loadedPluginList = getStartupPluginElementsNameList();
        if (null == loadedPluginList) {
            return loadedNormalPluginList;
        }
        String currentPlugin = null;
        if (null != loadedNormalPluginList) {
            for (Plugin pm : loadedNormalPluginList) {
                currentPlugin = pm.getPluginName();
                if (loadedPluginList.contains(currentPlugin)) {
                    startupPluginList.add(pm);
                }
            }
        }
        return startupPluginList;
    }
}
