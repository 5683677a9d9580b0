package com.beldatra.iview.framework.pluginmanagement;

import com.beldatra.iview.commstyle.resource.PropertyResourceBundleEx;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.i18n.Utils;
import com.beldatra.iview.framework.applicationmanagement.ApplicationUtilities;
import com.beldatra.iview.framework.pluginmanagement.spi.DefaultCommStyleParser;
import com.beldatra.iview.framework.pluginmanagement.spi.DefaultResourceReader;
import com.beldatra.iview.framework.pluginmanagement.spi.IntegrateCommStyleReader;
import com.beldatra.iview.framework.subsystemmanagement.SubsystemManager;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLogger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.MissingResourceException;
import java.util.Properties;

/**
 * Static helpers for plugin files, plugin URLs and link paths. The lists linkPath, folderList and
 * pluginFileArray are filled on the first successful read and never reset here, so files added
 * later are not seen.
 */
public class PluginUtil {
    /**
     * Logger variable
     */
    private static IviewLogger logger = IviewLogger.getLogger(
            PluginUtil.class, "IVIEW");

    private static final String PLUGINS_FOLDER = "plugins";
    private static final String JAR_SUFFIX = ".jar";
    private static List<String> linkPath = null;
    private static String pathName = "link.properties";
    public static final String LINK_PATH = "path";
    private static List<String> folderList = null;
    private static File[] pluginFileArray = null;

    /**
     * Starts from PluginSubsystemUtilities.patchPluginExists when the class loads.
     * getAllPluginFile also sets it to true once any plugin jar matches, and nothing here sets it
     * back.
     */
    public static boolean PGN_JAR = PluginSubsystemUtilities.patchPluginExists;

    /**
     * Combines a JAR file path with an entry path to create a valid JAR URL.
     *
     * @param jarPath the path to the JAR file
     * @param entryPath the entry path within the JAR
     * @return a URL representing the entry within the JAR, or null if the URL is invalid
     */
    public static URL jarPathToJarURL(String jarPath, String entryPath) {
        URL url = null;
        try {
            // For example, jarPath "file:/p/A.jar" and entryPath "x/plugin.xml" give
            // "jar:file:/p/A.jar!/x/plugin.xml". A malformed result is logged and null is
            // returned.
            url = new URL("jar:" + jarPath + "!/" + entryPath);
        } catch (MalformedURLException e) {
            logger.warn(e.getMessage(), e);
        }
        return url;

    }

    /**
     * Converts a plugin path to a JAR URL by combining it with an entry path.
     * 
     * Strips leading '/' if present, then constructs jar URL with file protocol.
     * 
     * @param pluginPath directory containing plugin
     * @param entryPath path to entry within jar
     * @return JAR URL, or null if invalid
     */
    public static URL pluginPathToJarURL(String pluginPath, String entryPath) {
        URL url = null;
        try {
            if (pluginPath.startsWith("/")) {
                pluginPath = pluginPath.substring(1);
            }
            url = new URL("jar:file:/" + pluginPath + "!/" + entryPath);
        } catch (MalformedURLException e) {
            logger.warn(e.getMessage(), e);
        }
        return url;

    }

    /**
     * Checks whether the given file name has a .jar extension.
     * 
     * @param fileName the file name to check
     * @return true if the file name ends with ".jar", false otherwise
     */
    public static boolean isPluginJar(String fileName) {
        // The match is case-sensitive, so "A.JAR" is not a plugin jar. A null name throws.
        return fileName.endsWith(JAR_SUFFIX);
    }

    /**
     * Gets the working directory File object for the current application.
     * 
     * System.getProperty("user.dir") returns the absolute path of current working dir.
     * 
     * @return the current working directory as a File object
     */
    public static File getUserDir() {
        return new File(System.getProperty("user.dir"));
    }

    /**
     * Gets the plugin files corresponding to the given plugin names from the loaded plugins directory.
     * 
     * This method iterates through the list of loaded plugin files and returns only those whose names match
     * one of the provided plugin names. For directories, the exact name must match. For jar files, the name
     * without the .jar extension is used for comparison.
     * 
     * @param loadedPluginNames the list of plugin names to match against
     * @return an array of File objects representing the plugins that match the provided names
     */
    public static File[] getAllPluginFile(List loadedPluginNames) {
        // Each matched name is removed from loadedPluginNames. The caller's list shrinks and must
        // allow removal, and a name that is found once is not matched again. Returns null when the
        // plugins folder does not exist.
        File[] allPluginsFileList = getPluginFileList();

        if (null != allPluginsFileList) {
            List pluginFilestList = new ArrayList(allPluginsFileList.length);
            String name = null;
            String pureName = null;
            File pluginFile = null;
            for (int i = 0; i < allPluginsFileList.length; i++) {
                pluginFile = allPluginsFileList[i];
                name = pluginFile.getName();
                // Because the array is sorted, a folder "A" comes before "A.jar". If both exist,
                // the folder is taken and the jar is skipped because "A" was already removed.
                if (pluginFile.isDirectory() && loadedPluginNames.contains(name)) {
                    loadedPluginNames.remove(name);
                    pluginFilestList.add(pluginFile);
                } else if (name.endsWith(JAR_SUFFIX)) {
                    // For example, "A.jar" is compared as "A".
                    pureName = name.substring(0, name.length() - JAR_SUFFIX.length());
                    if (loadedPluginNames.contains(pureName)) {
                        PGN_JAR = true;
                        loadedPluginNames.remove(pureName);
                        pluginFilestList.add(pluginFile);
                    }
                }
            }
            allPluginsFileList = (File[]) pluginFilestList.toArray(new File[pluginFilestList.size()]);
        }
        return allPluginsFileList;
    }

    /**
     * The result is cached only after the plugins folder is found. While it is missing, null is
     * returned and the folder is checked again on every call. Sorting keeps the match order fixed
     * across calls.
     */
    private static File[] getPluginFileList() {
        if (null != pluginFileArray) {
            return pluginFileArray;
        } else {
            File pluginDir = new File(getUserDir(), PLUGINS_FOLDER);
            if (pluginDir.exists()) {
                File[] fileList = pluginDir.listFiles();
                Arrays.sort(fileList);
                pluginFileArray = fileList;
            }
        }
        return pluginFileArray;
    }

    /**
     * Returns the plugin name from the given URL, which may point to a plugin directory or plugin JAR
     * 
     * Handles both plugin directories and plugin JARs, extracting the name from the path.
     * 
     * For a plugin JAR at path...:
     * <br>
     * <code>file:/C:/.../plugins/MyFirstPlugin.jar!/pluginfiles/plugin.xml</code><br>
     * or a plugin directory at path...:
     * <br>
     * <code>/C:/.../server/plugins/MyFirstPlugin/pluginfiles/plugin.xml</code><br>
     * This method will return "MyFirstPlugin".
     * 
     * @param url the URL of a plugin directory or plugin JAR
     * @return the plugin name
     */
    public static String getNameFromPluginURL(URL url) {
        // The name is the last path segment after the final segment is dropped. For example, a
        // path ending "/plugins/A.jar" gives "A" because ".jar" becomes "/", and
        // "/plugins/A/plugin.xml" gives "A". Only "%20" is decoded; other escapes stay as they
        // are.
        String dir = null;
        String path = url.getPath();
        if (PluginUtil.isPluginJar(path)) {
            dir = path.replaceAll("%20", " ").replace(JAR_SUFFIX, "/");
        } else {
            dir = path.replaceAll("%20", " ");// Replace %20 by " "
        }
        // The path must contain "/", otherwise substring(0, -1) throws
        // StringIndexOutOfBoundsException.
        dir = dir.substring(0, dir.lastIndexOf("/"));
        dir = dir.substring(dir.lastIndexOf("/") + 1, dir.length());
        return dir;
    }

    /**
     * Maps the given URL to a file path string.
     * 
     * Returns null if the URL does not start with "file".
     * 
     * @param url the URL to map
     * @return the file path string, or null if not applicable
     */
    public static String getPath(URL url) {
        // Exactly six characters are removed. For example, "file:/C:/a/b" gives "C:/a/b". Escapes
        // such as "%20" are not decoded.
        String dir = null;
        if (url.toString().startsWith("file")) {
            dir = url.toString().substring("file:/".length());
        }
        return dir;
    }

    /**
     * Merges two property sets into one.
     *
     * @param first the first property set, receives the entries of the second one
     * @param second the second property set
     * @return the merged properties, or new empty properties if both are null
     */
    public static Properties mergeProperties(Properties first, Properties second) {
        // first is changed in place and returned. On equal keys the value from second wins. If
        // only one set is non-null, that same object is returned.
        Properties properties = null;
        if (null == first && null == second) {
            properties = new Properties();
        } else if (null != first && null != second) {
            String key = null;

            for (Enumeration en = second.propertyNames(); en.hasMoreElements();) {
                key = (String) en.nextElement();
                first.put(key, second.getProperty(key));
            }

            properties = first;
        } else {
            properties = null != first ? first : second;
        }

        return properties;
    }

    /**
     * Determines if a plugin folder exists in the plugins directory for the given plugin name.
     * 
     * @param pluginName the name of the plugin to check for existence
     * @return true if the specified plugin folder exists, false otherwise
     */
    public static boolean isPluginExist(String pluginName) {
        // The name list is cached only when the folder is non-empty, so an empty or missing folder
        // is rescanned on every call. Entries include jar files as "A.jar", so the name "A"
        // matches only a folder or file named exactly "A".
        if (null != folderList) {
            return folderList.contains(pluginName);
        }
        File pluginDir = new File(getUserDir(), PLUGINS_FOLDER);
        if (pluginDir.exists()) {
            String[] fileList = pluginDir.list();
            if (fileList.length > 0) {
                folderList = Arrays.asList(fileList);
                return folderList.contains(pluginName);
            }
        }
        return false;
    }

    /**
     * Returns the absolute path of the plugin folder for the specified plugin name.
     * 
     * @param pluginName the name of the plugin folder
     * @return the absolute path of the plugin folder
     * @throws IllegalArgumentException if the plugin with the specified name does not exist
     */
    public static String getPluginPath(String pluginName) {
        if (!isPluginExist(pluginName)) {
            throw new IllegalArgumentException("Plugin name is not valid.");
        }
        // For example, user.dir "/opt/app" and the name "A" give "/opt/app/plugins/A".
        return System.getProperty("user.dir") + System.getProperty("file.separator") + PLUGINS_FOLDER
                + System.getProperty("file.separator") + pluginName;
    }


    /**
     * Reads the link file and the default link file to build the list of link paths.
     * 
     * @return true if the link paths are available, otherwise false
     */
    public static boolean checklinkExists() {
        // After a successful read the cached list is returned without reading the files again. The
        // "linkfile" property is used only if that file exists; otherwise "link.properties" is
        // read.
        if (null != linkPath) {
            return true;
        }

        String file = System.getProperty("linkfile");
        File linkFile = null;

        if (null != file) {
            linkFile = CommonUtil.getAbsoluteFile(file);
            if (!linkFile.exists()) {
                file = pathName;
                linkFile = CommonUtil.getAbsoluteFile(file);
            }
        } else {
            file = pathName;
            linkFile = CommonUtil.getAbsoluteFile(file);
        }

        if (linkFile.exists()) {
            InputStream inStream = null;
            try {
                Properties linkPropFile = ResourceMng.getProperties(file);
                PropertyResourceBundleEx propertyResourceEx = new PropertyResourceBundleEx(linkPropFile);

                // Determine the encoding to be used
                String encoding = null;
                // The encoding stays null when the properties or the stream are missing. The
                // stream is opened only for detection and is closed in finally.
                if (null != linkPropFile) {
                    // get InputStream of the resource
                    inStream = Utils.getInputStream(file);

                    if (null != inStream) {
                        // determine encoding of this resource
                        encoding = Utils.getEncoding(inStream);
                    }
                }
                propertyResourceEx.setEncoding(encoding);

                String value = propertyResourceEx.getString(LINK_PATH);
                // Entries are split on ";" and trimmed. For example, "a ; b" gives "a" and "b",
                // and "a;;b" keeps an empty entry between them.
                String[] paths = value.split(";");
                // linkPath is assigned only after the default file has been read. If the default
                // file lacks "path", this call returns false and nothing is cached.
                List<String> links = new ArrayList(2);
                for (String path : paths) {
                    links.add(path.trim());
                }

                // The default link file is optional. Its entries are appended after those of the
                // primary file.
                String resourceFile = System.getProperty("defaultlinkfile");
                File resFile = null;

                if (null != resourceFile) {
                    resFile = CommonUtil.getAbsoluteFile(resourceFile);
                    if (!resFile.exists()) {
                        resourceFile = "defaultlink.properties";
                        resFile = CommonUtil.getAbsoluteFile(resourceFile);
                    }
                } else {
                    resourceFile = "defaultlink.properties";
                    resFile = CommonUtil.getAbsoluteFile(resourceFile);
                }

                if (resFile.exists()) {
                    Properties properties = ResourceMng.getProperties(resourceFile);
                    PropertyResourceBundleEx resourceEx = new PropertyResourceBundleEx(properties);

                    String resPath = resourceEx.getString(LINK_PATH);
                    String[] paths2 = resPath.split(";");
                    for (String path2 : paths2) {
                        links.add(path2.trim());
                    }
                }

                linkPath = links;
                return true;
            } catch (MissingResourceException e) {
                logger.warn("Content of property file is incorrect: ");
                return false;
            } finally {
                try {
                    // close the input stream
                    if (null != inStream) {
                        inStream.close();
                    }
                } catch (IOException e) {
                    logger.warn(e);
                }
            }

        }
        return false;
    }

    /**
     * Returns the list of all registered paths for the current calling application.
     *
     * @return the list of all registered paths for the current calling application
     */
    public static List<String> getLinkPath() {
        // This is null until checklinkExists succeeds. The cached list itself is returned.
        return linkPath;
    }

    /**
     * Gets the list of plugins of all loaded subsystems.
     * 
     * @return list of plugins
     */
    public static List<String> getPluginFolders() {
        return SubsystemManager.getInstance().getLoadedSubsystemAllPluginList();
    }

    /**
     * This method does nothing.
     * 
     * @param path
     * @param modifiedLinks
     */
    public static void setLinkPath(List<String> path, List<String> modifiedLinks) {
    }

    /**
     * Boolean.valueOf returns false when the property is absent, so the serialization cache is
     * cleared only when the property is "true". Every startup plugin must return these exact
     * reader, resource and parser types, or the casts throw ClassCastException.
     */
    public static void reinitalizeProductHandlers(List<String> productList) {
        boolean isChanged = Boolean.valueOf(System.getProperty("iView.ServerPlugins.Changed"));
        if (isChanged) {
            PluginSerializationHandler.clear();
        }

        List<Plugin> pluginList = null;
        if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
            pluginList = ApplicationUtilities.getAllStartupPluginsList();
        } else {
            pluginList = PluginManager.getInstance().getStartupPluginList();
        }

        if (null != pluginList && !pluginList.isEmpty()) {
            IntegrateCommStyleReader reader = null;
            DefaultResourceReader resReader = null;
            DefaultCommStyleParser parser = null;

            for (Plugin plugin : pluginList) {
                reader = (IntegrateCommStyleReader) plugin.getIntegrateCommStyleReader();
                reader.reinitializeIntegrateProductHandlers(productList);

                resReader = (DefaultResourceReader) plugin.getResource();
                resReader.reinitializeResourceProductResHandlers(productList);

                parser = (DefaultCommStyleParser) plugin.getCommStyleParser();
                parser.reinitializeParserProductHandlers(productList);
            }
        }
    }

    /**
     * Clears both the serialization cache and the IntegrateCommStyleReader state.
     */
    public static void clearWhileSwitchStyle() {
        PluginSerializationHandler.clear();
        IntegrateCommStyleReader.clear();
    }
}
