/*
 * Selects normal and startup plugins in traditional mode, where the loaded subsystems decide which
 * plugins are normal. loadedNormalPluginList builds and caches the normal list from the subsystem
 * manager's plugin names. getStartupPluginList narrows that list by the startup element names and
 * caches the result, and addPlugin and removePlugin keep these caches in step. getAllLoadedPlugins
 * and getStartupLoadedPluginList give the same result.
 */
package com.beldatra.iview.framework.pluginmanagement;

import com.beldatra.iview.framework.subsystemmanagement.SubsystemManager;

import java.util.ArrayList;
import java.util.List;

class TraditionalPluginProcess extends PluginProcess {


    public TraditionalPluginProcess(PluginManager pm) {
        super(pm);
    }

    /* (non-Javadoc)
     * @see com.beldatra.iview.framework.pluginmanagement.PluginProcess#getStartupLoadedPluginList()
     */
    @Override
    public List<Plugin> getStartupLoadedPluginList() {
        // Filters all loaded plugins by the startup element names and keeps the loaded order. Null
        // names return the loaded list unfiltered, and no loaded list gives an empty list.
        List<Plugin> loadedList = pm.getLoadedPluginList();
        if (null == loadedList) {
            return new ArrayList<Plugin>(1);
        }

        List<Plugin> resultList = new ArrayList<Plugin>(loadedList.size());
        List<String> loadedPluginList = getStartupPluginElementsNameList();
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

    /* (non-Javadoc)
     * @see com.beldatra.iview.framework.pluginmanagement.PluginProcess#getStartupPluginList()
     */
    @Override
    public List<Plugin> getStartupPluginList() {
        // A non-empty list is reused as a cache. An empty result is recomputed on each call, and
        // new matches are appended to the existing list.
        if (0 != startupPluginList.size()) {
            return startupPluginList;
        }

        List<Plugin> loadedNormalPluginList = loadedNormalPluginList();
        List<String> loadedPluginList = getStartupPluginElementsNameList();
        // Without startup element names, the normal list is returned and the cache stays empty.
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
        return this.startupPluginList;
    }
    
    @Override
    public List<Plugin> loadedNormalPluginList() {
        List<Plugin> pluginList = pm.getLoadedPluginList();
        // Once built, the cache is returned even if the loaded list has changed since.
        if (null != this.loadedNormalplugins) {
            return this.loadedNormalplugins;
        }
        List<String> nplNameList = SubsystemManager.getInstance().getLoadedSubsystemPluginList();
        // If either list is null, nothing is cached and null is returned, so the next call tries
        // again.
        if (null != nplNameList && null != pluginList) {
            this.loadedNormalplugins = new ArrayList<Plugin>(nplNameList.size());
            for (Plugin pm : pluginList) {
                if (nplNameList.contains(pm.getPluginName())) {
                    this.loadedNormalplugins.add(pm);
                }
            }
        }

        return this.loadedNormalplugins;
    }
    
    @Override
    public void removePlugin(Plugin plugin_p) {
        if (null != this.loadedNormalplugins) {
            this.loadedNormalplugins.remove(plugin_p);
        }
        // The plugin is removed from both caches, whereas addPlugin extends only the normal-plugin
        // cache.
        this.startupPluginList.remove(plugin_p);
    }

    @Override
    public void addPlugin(Plugin plugin_p) {
        List<Plugin> pluginList = pm.getLoadedPluginList();
        // Only a cache that is already built is extended, and only when the plugin's name is among
        // the loaded subsystems' plugin names; there is no duplicate check.
        if (null != this.loadedNormalplugins) {
            List<String> nplNameList = SubsystemManager.getInstance().getLoadedSubsystemPluginList();
            if (null != nplNameList && null != pluginList) {
                if (nplNameList.contains(plugin_p.getPluginName())) {
                    this.loadedNormalplugins.add(plugin_p);
                }
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see com.beldatra.iview.framework.pluginmanagement.PluginProcess#getAllLoadedPlugins()
     */
    @Override
    List<Plugin> getAllLoadedPlugins() {
        return getStartupLoadedPluginList();
    }
}
