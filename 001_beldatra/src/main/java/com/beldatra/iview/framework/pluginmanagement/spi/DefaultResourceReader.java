/*
 * Resolves a plugin's localized resources by layering the style folders of other plugins over the
 * plugin's own default locale folder: XML comm-style bundles, property bundles and icons. The
 * constructor builds one default ResourceHandler and one product ResourceHandler per style URL. It
 * takes those URLs from the serialization cache when that is enabled and filled, and otherwise
 * resolves them per loaded plugin name. Lookups merge or search the active product handlers whose
 * owner is among getLoadedPluginNames, then fall back to or merge with the default handler;
 * property and icon results are cached through PluginSerializationHandler. addProductHandler,
 * removeProductHandler and reinitializeResourceProductResHandlers change the active handler list
 * at runtime, so later lookups see the new set and order.
 */
package com.beldatra.iview.framework.pluginmanagement.spi;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.resource.PropertyResourceBundleEx;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.XMLResourceBundle;
import com.beldatra.iview.framework.applicationmanagement.ApplicationUtilities;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.framework.pluginmanagement.PluginSerializationHandler;
import com.beldatra.iview.framework.pluginmanagement.PluginSubsystemUtilities;
import com.beldatra.iview.framework.pluginmanagement.PluginUtil;
import com.beldatra.iview.framework.pluginmanagement.Resource;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.util.SerializationHandler;
import com.beldatra.iview.util.log.IviewLogger;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.Icon;

import org.apache.log4j.Level;

public class DefaultResourceReader implements Resource {
    private static IviewLogger logger = IviewLogger.getLogger(DefaultResourceReader.class,
            "IVIEW");
    /**
     * The default style folder.
     */
    private static final String defaultStylePath = "style/locale/" + ResourceMng.getInstance().
            getLocaleString() + '/';

    /**
     * The default ResourceHandler.
     */
    private ResourceHandler defaultResHandler = null;

    /**
     * The product ResourceHandlers.
     */

    private List<ResourceHandler> productResHandler = new ArrayList<ResourceHandler>(10);
    /**
     * Handlers parked by reinitializeResourceProductResHandlers because their plugin was missing
     * from the startup list; they move back to productResHandler when their plugin is listed again
     * or the list is empty.
     */
    private List<ResourceHandler> remProductResHandler = new ArrayList<ResourceHandler>(10);

    /**
     * Style URLs registered for this reader, in the order they were found; every entry is also a
     * key, as a string, of urlPluginMap and urlDefaultPluginMap, and add and remove keep the three
     * in step.
     */
    private List<URL> productResURLList = new ArrayList<URL>(10);

    /**
     * URL string to the plugin that owns the handler built from it; every value written by this
     * class is this reader's own plugin name.
     */
    private Map<Object, String> urlPluginMap = new HashMap<Object, String>(10);

    /**
     * Product handler to owning plugin name; lookups test this name against getLoadedPluginNames
     * before using the handler's result.
     */
    private Map<Object, String> handlerPluginMap = new HashMap<Object, String>(10);

    /**
     * Maps each CommStyleInfo or Properties object returned by a product handler to that handler's
     * owner, so the merge loops can filter results after collecting them; entries are keyed by the
     * returned objects themselves.
     */
    private Map<Object, String> resPluginListMap = new HashMap<Object, String>(10);

    /**
     * Name of the plugin this reader serves, taken from its URL; it also prefixes serialization
     * keys and is the base for resolving URLs in addProductHandler and removeProductHandler.
     */
    private String _pluginName = null;

    /**
     * URL string to the name of the plugin that supplies that style folder, which becomes the
     * handler's defaultPluginName; add and remove use its keys to tell whether a URL is already
     * registered.
     */
    private Map<String, String> urlDefaultPluginMap = new HashMap<String, String>(10);

    /**
     * The constructor.
     *
     * @param pluginURL
     *            The URL of the plugin.
     * @throws MalformedURLException
     */
    public DefaultResourceReader(URL pluginURL) throws MalformedURLException {

        URL pluginResURL = null;

        _pluginName = PluginUtil.getNameFromPluginURL(pluginURL);
        PluginCommStyleHandler commStyleHandler = PluginCommStyleHandler
                .getInstance();
        String pluginName = PluginUtil.getNameFromPluginURL(pluginURL);
        boolean isSerializationEnabled = SerializationHandler
                .isEnableSerialization();
        // With serialization enabled and a cached entry for this plugin, the URL-to-style-plugin
        // map is reused from the cache instead of resolving each loaded plugin again.
        if (isSerializationEnabled
                && commStyleHandler.checkPluginResExistance(pluginName)) {
            Map<String, String> resURLList = commStyleHandler
                    .searchStyleResourceURL(pluginName);
            Set<String> resKeys = resURLList.keySet();

            URL pluginStyleURL = null;

            for (String resKey : resKeys) {
                // Cached keys are URL strings; one that cannot be parsed throws
                // MalformedURLException out of the constructor.
                pluginStyleURL = new URL(resKey);

                urlDefaultPluginMap.put(resKey, resURLList.get(resKey));
                productResURLList.add(pluginStyleURL);
                urlPluginMap.put(resKey, pluginName);

            }
        } else {
            String[] productStyleElements = getLoadedPluginNames();
            if (null != productStyleElements && productStyleElements.length > 0) {
                for (int i = 0; i < productStyleElements.length; i++) {

                    pluginResURL = null;
                    // A plugin whose URL lookup throws or returns null is only logged or skipped,
                    // so the remaining plugins are still registered.
                    try {
                        pluginResURL = PluginSubsystemUtilities.getResourceURL(
                                pluginName, productStyleElements[i]);
                    } catch (IOException e) {
                        logger.trace("Unable to read plugins " + pluginResURL);
                    }

                    if (null != pluginResURL) {
                        productResURLList.add(pluginResURL);
                        urlPluginMap.put(pluginResURL.toString(), pluginName);
                        urlDefaultPluginMap.put(pluginResURL.toString(),
                                productStyleElements[i]);
                    }
                }

                // Stores the freshly resolved map so a later construction with serialization
                // enabled can take the cached branch; nothing is stored when no plugin names are
                // loaded.
                if (isSerializationEnabled) {
                    commStyleHandler.populateProductResURLsMap(pluginName,
                            urlDefaultPluginMap);
                }
            }
        }

        // get default and product styles
        URL defResURL = null;

        // Packaged plugins get a jar URL into the archive for the default folder, directory
        // plugins a file URL under the plugin directory.
        if (PluginUtil.isPluginJar(pluginURL.toString())) {
            defResURL = PluginUtil.jarPathToJarURL(pluginURL.toString(),
                    defaultStylePath);
        } else {
            try {
                defResURL = new File(pluginURL.toURI().getPath() + defaultStylePath).toURI()
                        .toURL();
            } catch (URISyntaxException e) {
                logger.trace(e);
            }
        }

        defaultResHandler = new ResourceHandler(defResURL);

        pluginResURL = null;
        defResURL = null;

        List<String> productStyleList = null;

        productStyleList = new ArrayList<String>();
        // One handler per registered URL: its defaultPluginName is the style plugin name, and its
        // handlerPluginMap entry is the owning plugin that later filters lookups.
        for (URL url : productResURLList) {
            pluginName = urlPluginMap.get(url.toString());
            String defName = urlDefaultPluginMap.get(url.toString());

            ResourceHandler resHandler = new ResourceHandler(url);
            resHandler.defaultPluginName = defName;
            productStyleList.add(defName);
            productResHandler.add(resHandler);

            handlerPluginMap.put(resHandler, pluginName);
        }

        logger.info("STARTUP -- RESOURCE READER -- productStyles configured plugins are:"
                + productStyleList + "of Plugin:" + _pluginName);

    }

    /**
     * Registers, after construction, the style folder that pluginName provides for this reader's
     * plugin. Nothing happens when the URL cannot be resolved or is already a key of
     * urlDefaultPluginMap, so a second call for the same plugin adds no second handler. The new
     * handler goes to the end of productResHandler, so getIcon searches it last until a
     * reinitialize sorts the list.
     */
    public void addProductHandler(String pluginName) {
        URL pluginResURL = null;

        try {
            pluginResURL = PluginSubsystemUtilities
                    .getResourceURL(_pluginName, pluginName);
        } catch (IOException e) {
            logger.trace("Unable to get the url " + e);
        }

        if (null == pluginResURL) {
            return;
        }

        String defName = urlDefaultPluginMap.get(pluginResURL
                .toString());

        if (null != defName) {
            return;
        }

        productResURLList.add(pluginResURL);
        urlPluginMap.put(pluginResURL.toString(), _pluginName);
        // The owner is recorded as this reader's own plugin name, the style plugin name as the added plugin.
        urlDefaultPluginMap.put(pluginResURL.toString(), pluginName);

        // Reads back the values just stored, so the handler gets the same owner and style name as
        // the maps.
        String moduleName = urlPluginMap.get(pluginResURL.toString());
        defName = urlDefaultPluginMap.get(pluginResURL.toString());
        ResourceHandler resHandler = new ResourceHandler(pluginResURL);
        resHandler.defaultPluginName = defName;
        productResHandler.add(resHandler);
        handlerPluginMap.put(resHandler, moduleName);

        logger.info("STARTUP -- RESOURCE READER -- productStyles configured plugins are:"
                + pluginName + "of Plugin:" + _pluginName + "newly added");
    }

    /**
     * Unregisters the style folder of pluginName, which must resolve to a URL that is already
     * registered. It drops that URL from the list and both URL maps, then removes every active
     * handler whose style plugin name, without a .jar suffix, equals pluginName. Handlers parked
     * in remProductResHandler are left untouched.
     */
    public void removeProductHandler(String pluginName) {
        if (null == pluginName) {
            return;
        }

        URL pluginResURL = null;

        try {
            pluginResURL = PluginSubsystemUtilities
                    .getResourceURL(_pluginName, pluginName);
        } catch (IOException e) {
            logger.trace("Unable to get the url " + e);
        }

        if (null == pluginResURL) {
            return;
        }

        String defName = urlDefaultPluginMap.get(pluginResURL
                .toString());

        if (null == defName) {
            return;
        }

        productResURLList.remove(pluginResURL);
        urlPluginMap.remove(pluginResURL.toString());
        urlDefaultPluginMap.remove(pluginResURL.toString());

        // Iterates over a copy because matching handlers are removed from productResHandler inside
        // the loop, which would make a direct iterator throw ConcurrentModificationException.
        List<ResourceHandler> resHandlerList = new ArrayList<ResourceHandler>(productResHandler);

        String pluginOrJarName = null;
        for (ResourceHandler currentHandler : resHandlerList) {
            pluginOrJarName = currentHandler.defaultPluginName;
            // Style names may be jar file names, so sample.jar is compared as sample.
            if (PluginUtil.isPluginJar(pluginOrJarName)) {
                pluginOrJarName = pluginOrJarName.substring(0,
                        pluginOrJarName.lastIndexOf(".jar"));
            }

            if (pluginName.equals(pluginOrJarName)) {
                productResHandler.remove(currentHandler);
                handlerPluginMap.remove(currentHandler);
            }
        }

        logger.info("STARTUP -- PARSER READER --productStyles configured plugins are:"
                + pluginName + "of Plugin:" + _pluginName + "is removed");
    }

    /**
     * Supplies the plugin names that the constructor and every lookup filter against. In
     * application load style these are the valid names of the loaded applications; otherwise they
     * are the subsystem's loaded plugins, with null turned into an empty array.
     */
    protected String[] getLoadedPluginNames() {
        if (FrameworkCommandProcessor.getInstance().getUserLoadStyle() == com.beldatra.iview.framework.util.FrameworkCommandProcessor.LoadStyle.application) {
            return ApplicationUtilities.getValidPluginNamesFromApps();
        } else {
            String[] productStyleElements = PluginSubsystemUtilities
                    .getLoadedPluginNames();
            productStyleElements = (null == productStyleElements ? new String[0]
                    : productStyleElements);

            return productStyleElements;
        }
    }

    /**
     * Returns the Resource of the named plugin as registered with PluginManager, or null when no
     * such plugin is known; used for names of the form plugin:resource.
     */
    public Resource getResource(String pluginName) {
        Resource resHandler = null;

        Plugin plugin = PluginManager.getInstance().getPlugin(pluginName);

        if (null != plugin) {
            resHandler = plugin.getResource();
        }

        return resHandler;
    }

    /**
     * Gets the ResourceBundle of the given name.
     *
     * @param nameSpecificationProgname
     *            The resource bundle name.
     * @return the ResourceBundle of the given name.
     */
    @Override
    public ResourceBundle getResourceBundleFromXmlFile(String nameSpecificationProgname) {
        // A name such as other:messages is passed as messages to the Resource of plugin other;
        // only the first two colon-separated parts are used, and if that plugin is unknown the
        // whole string is looked up here.
        String[] tokens = nameSpecificationProgname.split(":");
        if (tokens.length > 1) {
            Resource resHandler = getResource(tokens[0]);
            if (null != resHandler) {
                return resHandler.getResourceBundleFromXmlFile(tokens[1]);
            }
        }

        // Read information from the default style folder
        CommStyleInfo mergeInfo = defaultResHandler
                .getCommStyleInfo(nameSpecificationProgname);

        // Read information from product style folder
        List<CommStyleInfo> commStyleList = new ArrayList<CommStyleInfo>(10);
        CommStyleInfo commStyleInfo = null;
        String pluginName = null;
        // Each active product handler is asked for the same name, and its result is recorded
        // against its owning plugin so the next loop can filter it.
        for (ResourceHandler handler : productResHandler) {
            pluginName = handlerPluginMap.get(handler);

            commStyleInfo = handler.getCommStyleInfo(nameSpecificationProgname);
            commStyleList.add(commStyleInfo);
            resPluginListMap.put(commStyleInfo, pluginName);
        }

        CommStyleInfo newCommStyleInfo = null;
        CommStyleManager commStyleManager = CommStyleManager
                .getInstance();

        List<String> loadedPlugins = Arrays.asList(this
                .getLoadedPluginNames());

        // Only results whose owner is among the loaded plugin names are merged, in
        // productResHandler order, starting from null.
        for (CommStyleInfo info : commStyleList) {
            String plugin = resPluginListMap.get(info);
            if (loadedPlugins.contains(plugin)) {
                newCommStyleInfo = commStyleManager
                        .mergeCommStyleInfo(newCommStyleInfo, info);
            }
        }

        // Merge the sub plugin style file information and default plugin style
        // file information
        mergeInfo = CommStyleManager.getInstance().mergeCommStyleInfo(
                newCommStyleInfo, mergeInfo);
        ResourceBundle res = null;
        // A null result after merging means neither the default folder nor any loaded product
        // folder gave a usable file, so null is returned.
        if (null == mergeInfo) {
            logger.debug("Resource File not exists or not valid: "
                    + nameSpecificationProgname);
        } else {
            // Only the first description container of the first area becomes the bundle.
            DescContainer descContainer = mergeInfo.getAreaDescContainer(0).getDescContainer(0);
            res = new XMLResourceBundle(descContainer);
        }
        return res;
    }

    /**
     * Prefixed to the plugin name when building serialization keys; protected so a subclass can
     * override the prefix.
     */
    protected String getAppID() {
        return "";
    }

    /**
     * Gets the ResourceBundle of the given name.
     *
     * @param nameSpecification
     *            The resource bundle name.
     * @return the ResourceBundle of the given name.
     */
    @Override
    public ResourceBundle getResourceBundleFromPropertyFile(String nameSpecification) {

        // Same plugin:name delegation as for XML bundles.
        String[] tokens = nameSpecification.split(":");
        if (tokens.length > 1) {
            Resource resHandler = getResource(tokens[0]);
            if (null != resHandler) {
                return resHandler.getResourceBundleFromPropertyFile(tokens[1]);
            }
        }

        logger.log(Level.ALL, "plugin.ResourceFile.iview=" + _pluginName
                + ':' + nameSpecification);

        String resKey = PluginSerializationHandler.getSerializationKey(
                getAppID() + _pluginName, nameSpecification);

        // A cached merge under this key is returned directly, without reading any handler.
        if (PluginSerializationHandler.checkResExistance(resKey)) {
            return new PropertyResourceBundleEx(
                    PluginSerializationHandler.getResource(resKey));
        }
        List<Properties> optionalPropertiesList = new ArrayList<Properties>(10);
        Properties defaultProperties = defaultResHandler
                .getProperties(nameSpecification);

        Properties optionalProperties = null;
        String pluginName = null;
        // Same collection and owner filtering as the XML lookup; the merged overlay is then
        // combined with the default folder's properties and cached under resKey before returning.
        for (ResourceHandler handler : productResHandler) {
            pluginName = handlerPluginMap.get(handler);
            optionalProperties = handler.getProperties(nameSpecification);
            optionalPropertiesList.add(optionalProperties);
            resPluginListMap.put(optionalProperties, pluginName);
        }

        optionalProperties = null;
        List<String> loadedPlugins = Arrays.asList(this
                .getLoadedPluginNames());

        for (Properties optional : optionalPropertiesList) {
            String plugin = resPluginListMap.get(optional);
            if (loadedPlugins.contains(plugin)) {
                optionalProperties = PluginUtil.mergeProperties(
                        optionalProperties, optional);
            }
        }
        // Default properties are the first argument and the product overlay the second; which side
        // wins on a duplicate key is decided by PluginUtil.mergeProperties.
        Properties mergeProperties = PluginUtil.mergeProperties(
                defaultProperties, optionalProperties);
        PluginSerializationHandler.populateResMap(resKey, mergeProperties);
        return new PropertyResourceBundleEx(mergeProperties);
    }

    /**
     * Gets the Icon handler of the given path.
     *
     * @param path
     *            the specification of the given path.
     * @return the Icon handler of the given path.
     */
    @Override
    public Icon getIcon(String path) {
        // A blank path returns null before any cache or handler is consulted.
        if (path.trim().length() == 0) {
            return null;
        }

        String[] tokens = path.split(":");
        if (tokens.length > 1) {
            Resource resHandler = getResource(tokens[0]);
            if (null != resHandler) {
                return resHandler.getIcon(tokens[1]);
            }
        }

        logger.log(Level.TRACE, "plugin.IconFile.iview=" + _pluginName + ':' + path);

        String resKey = PluginSerializationHandler.getSerializationKey(
                getAppID() + _pluginName, path);

        // Icon hits are cached separately from resources and are checked with checkExistance
        // rather than checkResExistance.
        if (PluginSerializationHandler.checkExistance(resKey)) {
            return PluginSerializationHandler.getIcon(resKey);
        }

        Icon icon = null;
        URL iconPath = null;
        Icon result = null;
        String pluginName = null;
        List<String> loadedPlugins = Arrays.asList(this
                .getLoadedPluginNames());
        // Product handlers are tried in list order and the first loaded one that yields an icon
        // wins, so the order set by reinitializeResourceProductResHandlers decides priority.
        for (ResourceHandler handler : productResHandler) {
            pluginName = handlerPluginMap.get(handler);
            if (!loadedPlugins.contains(pluginName)) {
                continue;
            }

            iconPath = handler.getIconPath(path);
            icon = handler.getIconFromUrl(iconPath);
            if (null != icon) {
                result = icon;
                // Caches the icon together with the URL it was loaded from, so a later call with
                // the same key returns it without searching.
                PluginSerializationHandler.populateIconPathMap(resKey, result,
                        iconPath);
                break;
            }
        }

        // When no product handler supplies the icon the default folder is tried; if that fails
        // too, nothing is cached and null is returned.
        if (null == result) {
            iconPath = defaultResHandler.getIconPath(path);
            icon = defaultResHandler.getIconFromUrl(iconPath);
            if (null != icon) {
                result = icon;
                PluginSerializationHandler.populateIconPathMap(resKey, result,
                        iconPath);
            }
        }

        return result;
    }

    /**
     * Gets image file URLs of the given path.
     *
     * @param path
     *            the specification of the given path.
     * @return image file URL of the given path.
     */
    @Override
    public URL getEntry(String path) {
        // Entries come only from the default locale folder; product handlers are not consulted.
        return defaultResHandler.getEntry(path);
    }

    /**
     * Returns an iterator over the entry URLs of the given path.
     *
     * @return the iterator.
     */
    @Override
    public Iterator<URL> getEntryList(String path) {
        // The iterator yields two elements, both taken from the default handler for the same path.
        List<URL> entryList = new ArrayList<URL>(2);
        URL url = defaultResHandler.getEntry(path);
        URL backup = defaultResHandler.getEntry(path);
        entryList.add(url);
        entryList.add(backup);
        return entryList.iterator();
    }

    /**
     * Unmerged lookup in the default folder only, unlike getResourceBundleFromXmlFile.
     */
    public CommStyleInfo getCommStyleInfo(String propFile) {
        return defaultResHandler.getCommStyleInfo(propFile);
    }

    /**
     * Unmerged lookup in the default folder only, unlike getResourceBundleFromPropertyFile.
     */
    public Properties getProperties(String propFile) {
        return defaultResHandler.getProperties(propFile);
    }

    public void removeResourceBundle(String resName) {
        PluginSerializationHandler.removeResource(resName);
    }

    public void reinitProductHandler(List<String> startupList,
            List<String> autoStartupList) {
    }

    /**
     * Reconciles the active product handlers with a startup list of plugin names. With a null or
     * empty list every parked handler is restored and the list is sorted alphabetically by style
     * name without .jar. Otherwise parked handlers named in the list are restored first, then
     * active handlers not named are parked, and the rest are sorted by list position. For example,
     * active [a, b], parked [c] and list [c, a] restore c, park b and leave the order a, c.
     */
    public void reinitializeResourceProductResHandlers(List<String> startupList) {
        if (startupList == null || startupList.isEmpty()) {
            if (false == remProductResHandler.isEmpty()) {
                List<ResourceHandler> remResHandlerList = new ArrayList<ResourceHandler>(remProductResHandler);
                for (ResourceHandler currentHandler : remResHandlerList) {
                    productResHandler.add(currentHandler);
                    // Restored handlers are linked again to this reader's plugin, the same owner
                    // every registration path records.
                    handlerPluginMap.put(currentHandler, this._pluginName);
                    remProductResHandler.remove(currentHandler);
                }
                Collections.sort(productResHandler, new ProductHandlerComparator(null));
            }

            return;
        } else {
            List<String> loadedPlugins = null;

            if (false == remProductResHandler.isEmpty()) {
                List<ResourceHandler> remResHandlerList = new ArrayList<ResourceHandler>(remProductResHandler);
                loadedPlugins = startupList;
                String pluginOrJarName = null;
                for (ResourceHandler currentHandler : remResHandlerList) {
                    pluginOrJarName = currentHandler.defaultPluginName;
                    if (PluginUtil.isPluginJar(pluginOrJarName)) {
                        pluginOrJarName = pluginOrJarName.substring(0,
                                pluginOrJarName.lastIndexOf(".jar"));
                    }

                    if (loadedPlugins.contains(pluginOrJarName)) {
                        productResHandler.add(currentHandler);
                        handlerPluginMap.put(currentHandler, this._pluginName);
                        remProductResHandler.remove(currentHandler);
                    }
                }
            }

            loadedPlugins = startupList;
            String pluginOrJarName = null;
            List<ResourceHandler> resHandlerList = new ArrayList<ResourceHandler>(productResHandler);
            for (ResourceHandler currentHandler : resHandlerList) {
                pluginOrJarName = currentHandler.defaultPluginName;
                if (PluginUtil.isPluginJar(pluginOrJarName)) {
                    pluginOrJarName = pluginOrJarName.substring(0,
                            pluginOrJarName.lastIndexOf(".jar"));
                }

                // Removing the handler from handlerPluginMap as well keeps parked handlers out of
                // every lookup; restoring adds the mapping back.
                if (!loadedPlugins.contains(pluginOrJarName)) {
                    productResHandler.remove(currentHandler);
                    handlerPluginMap.remove(currentHandler);
                    remProductResHandler.add(currentHandler);
                }
            }

            Collections.sort(productResHandler, new ProductHandlerComparator(startupList));
        }

    }

    /**
     * Orders product handlers by style plugin name with any .jar suffix removed.
     */
    private class ProductHandlerComparator implements Comparator<ResourceHandler> {
        List<String> listOfStartupPlugins = null;

        ProductHandlerComparator(List<String> listOfStartupPlugins) {
            this.listOfStartupPlugins = listOfStartupPlugins;
        }

        public int compare(ResourceHandler targetHandler, ResourceHandler aimHandler) {

            String targetModuleNameWithoutJarExt = this.getNameWithoutJarExt(targetHandler.defaultPluginName);
            String aimModuleNameWithoutJarExt = this.getNameWithoutJarExt(aimHandler.defaultPluginName);

            // Without a startup list, names are compared alphabetically, so alpha sorts before
            // beta.
            if (null == this.listOfStartupPlugins || this.listOfStartupPlugins.isEmpty()) {
                return targetModuleNameWithoutJarExt.compareTo(aimModuleNameWithoutJarExt);
            } else {
                int targetIndex = listOfStartupPlugins.indexOf(targetModuleNameWithoutJarExt);
                int aimIndex = listOfStartupPlugins.indexOf(aimModuleNameWithoutJarExt);

                // The larger index sorts first, so the list [a, b, c] gives the order c, b, a;
                // names not in the list get index -1 and sort after all listed ones.
                return targetIndex < aimIndex ? 1 : (targetIndex == aimIndex ? 0 : -1);
            }

        }

        /**
         * When PluginUtil.isPluginJar accepts the name, everything from its last .jar on is cut,
         * so sample.jar becomes sample.
         */
        private String getNameWithoutJarExt(String moduleNameWithJarExt) {
            if (PluginUtil.isPluginJar(moduleNameWithJarExt)) {
                return moduleNameWithJarExt.substring(0, moduleNameWithJarExt.lastIndexOf(".jar"));
            }
            return moduleNameWithJarExt;
        }

    }
}
