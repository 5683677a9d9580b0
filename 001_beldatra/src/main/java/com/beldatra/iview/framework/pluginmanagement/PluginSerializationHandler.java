package com.beldatra.iview.framework.pluginmanagement;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.SerializableTool;
import com.beldatra.iview.util.log.IviewLogger;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Class PluginSerializationHandler - handles the serialization of the icon and
 * resource bundle used for a plugin. This class maintains a hash for both the
 * icons and resource bundles used by various classes in the plug-in directory.
 * 
 */
public class PluginSerializationHandler {
	/**
	 * DEFAULT_INITIAL_CAPACITY
	 */
	private static final int DEFAULT_INITIAL_CAPACITY = 16;

	/**
	 * Holds the resource references of a Plugin.
	 */
	private static ConcurrentHashMap<String, Properties> resourceMap = new ConcurrentHashMap<String, Properties>(
			DEFAULT_INITIAL_CAPACITY);

	/**
	 * Holds the icon references of a Plugin.
	 */
	private static ConcurrentHashMap<String, String> iconPathMap = new ConcurrentHashMap<String, String>(
			DEFAULT_INITIAL_CAPACITY);

	/**
	 * IVIEW Plugin resource
	 */
	private static final String PLUGIN_RESOURCE = "PluginResource";

	/**
	 * IVIEW Plugin icon file
	 */
	private static final String PLUGIN_ICON = "PluginIcon";

	/**
	 * defining a logger
	 */
	private static IviewLogger logger = IviewLogger.getLogger(
			PluginSerializationHandler.class, "IVIEW");

	/***************************************************************************
	 * Method used to check if an entry is present in the Resource Map
	 * 
	 * @param path
	 *            plugin name
	 * @return true if exists or return false
	 **************************************************************************/
	public static boolean checkResExistance(String path) {
		// A null path is logged and reported as absent.
		if (null != path) {
			if (resourceMap.containsKey(path)) {
				return true;
			}
		} else {
			logger.error("path is null");
		}
		return false;
	}

	/***************************************************************************
	 * Method used to get the resource corresponding to the key
	 * 
	 * @param path
	 *            plugin name
	 * @return Properties instance
	 **************************************************************************/
	public static Properties getResource(String path) {
		if (path != null) {
			return resourceMap.get(path);
		} else {
			logger.error("path is null");
			return null;
		}
	}

	/***************************************************************************
	 * Method used to remove a resource from a Map.
	 * 
	 * @param path
	 *            plugin name
	 * @return Properties instance
	 **************************************************************************/
	public static Properties removeResource(String path) {
		if (null != path) {
			return resourceMap.remove(path);
		}
		return null;
	}

	/***************************************************************************
	 * Method used to populate a Resource in a Map.
	 * 
	 * @param path
	 *            plug-in name
	 * @param resources
	 *            Properties instance which contain Resource
	 **************************************************************************/
	public static void populateResMap(String path, Properties resources) {
		if (path != null && resources != null) {
			resourceMap.put(path, resources);
		} else {
			logger.error("path is:" + path + "resouce is:" + resources);
		}
	}

	/***************************************************************************
	 * Method used to check if an entry is present in the Icon Path
	 * 
	 * @param path
	 *            plug-in name
	 * @return check if present or not
	 **************************************************************************/
	public static boolean checkExistance(String path) {
		if (null != path) {
			if (iconPathMap.containsKey(path)) {
				return true;
			}
		} else {
			logger.error("path is null");
		}
		return false;
	}

	/***************************************************************************
	 * Method used to get the image icon
	 * 
	 * @param path
	 *            plug-in name
	 * @return Icon instance which contains icon
	 **************************************************************************/
	public static Icon getIcon(String path) {
		String iconPath = null;
		URL url = null;
		if (null != path) {
			iconPath = iconPathMap.get(path);
			// The string "null" is the marker written when no icon or URL was given. The key then
			// counts as present for checkExistance, but no icon is built.
			if (null == iconPath || "null".equals(iconPath)) {
				return null;
			} else {
				// Stored paths are relative, either inside a jar or from "plugins", so they are
				// resolved again on each call.
				url = ResourceMng.getURLFromJarOrFile(iconPath);
				return new ImageIcon(url);
			}
		} else {
			logger.error("path is null");
			return null;
		}
	}

	/***************************************************************************
	 * Method used to populating an entry in the Icon Path
	 * 
	 * @param path
	 *            plug-in name
	 * @param icon
	 *            Icon instance
	 * @param url
	 *            file address
	 **************************************************************************/
	public static void populateIconPathMap(String path, Icon icon, URL url) {
		File file = null;
		if (null != path) {
			if (null != icon && null != url) {
				// Only a relative path is stored, so the map can be serialized and reused.
				String p = url.getPath();
				String result = null;
				// If it is in a jar file.
				if ("jar".equals(url.getProtocol())) {
					// Keeps the part after the last "jar!/", which is 5 characters long. For
					// example "file:/x/a.jar!/plugins/p/i.png" becomes "plugins/p/i.png".
					result = p.substring(p.lastIndexOf("jar!/") + 5);
					/*-
					 * when jar! is followed by any space it is converted to %20
					 * in the URL, and URL.getFile() and URL.getPath() not able
					 * to resolve it converts to original file name only.
					 */
					result = result.replaceAll("%20", " ");
				}

				else {
					// If the URI conversion fails, p keeps the raw URL path and is still trimmed
					// below.
					try {
						file = new File(url.toURI());
						p = file.getPath();
					} catch (URISyntaxException exception) {
						logger.trace(exception);
					}
					// The path must contain "plugins"; otherwise indexOf returns -1 and substring
					// throws StringIndexOutOfBoundsException.
					result = p.substring(p.indexOf("plugins"));
				}
				iconPathMap.put(path, result);
			} else {
				// Remembers that this key has no icon, so the absence is also kept across
				// serialization.
				iconPathMap.put(path, "null");
			}
		} else {
			logger.error("path is null");
		}
	}

	/***************************************************************************
	 * Method used to get the key used for the serialization process.
	 * 
	 * @param pluginName
	 *            plug-in name
	 * @param resourceName
	 *            resource Name
	 * @return name of plugin and resource
	 **************************************************************************/
	public static String getSerializationKey(String pluginName,
			String resourceName) {
		// For example, plug-in "p" and resource "r" give the key "p:r".
		return pluginName + ':' + resourceName;
	}

	/***************************************************************************
	 * Method used to read a Seralized instance.
	 * 
	 * @param directoryName
	 *            directory name for Resource and Icon
	 **************************************************************************/
	@SuppressWarnings("unchecked")
	public static void readSerializedResource(String directoryName) {
		String locale, fileName;
		String subsystemName = FrameworkUtilities.getSubsystemName();
		locale = (ResourceMng.getInstance()).getLocaleString();
		// For example, directory "d", subsystem "s" and locale string L give
		// "d/s/PluginResource_L.dat" when the separator is "/".
		fileName = directoryName + File.separator + subsystemName
				+ File.separator + PLUGIN_RESOURCE + '_'
				+ locale + ".dat";
		// The cache is read only when a configuration is present. writeSerializedResource writes
		// only when it is absent, so one run produces the files and a later run consumes them.
		if (PluginDefinitionHandler.getPluginDefinitionHandler()
				.isConfigurationPresent()) {
			try {
				// Replaces the whole map reference, so entries populated before this call are
				// dropped.
				resourceMap = (ConcurrentHashMap<String, Properties>) SerializableTool
						.readData(fileName);
			} catch (ClassCastException e) {
				logger.error("ClassCastException has occured");
				resourceMap = null;
			}
		}
		// Also covers readData returning null, so the map is never left null.
		if (null == resourceMap)
			resourceMap = new ConcurrentHashMap<String, Properties>(
					DEFAULT_INITIAL_CAPACITY);
		fileName = directoryName + File.separator + subsystemName
				+ File.separator + PLUGIN_ICON + '_'
				+ locale + ".dat";

		if (PluginDefinitionHandler.getPluginDefinitionHandler()
				.isConfigurationPresent()) {
			try {
				iconPathMap = (ConcurrentHashMap<String, String>) SerializableTool
						.readData(fileName);
			} catch (ClassCastException e) {
				logger.error("ClassCastException has occured");
				iconPathMap = null;
			}
		}

		if (null == iconPathMap)
			iconPathMap = new ConcurrentHashMap<String, String>(
					DEFAULT_INITIAL_CAPACITY);
	}

	/*******************************************************************************************
	 * Method used to write a Seralized instance.
	 * 
	 * @param directoryName
	 *            serialization file name
	 ******************************************************************************************/
	public static void writeSerializedResource(String directoryName) {
		String locale, fileName;
		String subsystemName = FrameworkUtilities.getSubsystemName();
		locale = (ResourceMng.getInstance()).getLocaleString();
		// Writes only when no configuration is present, the reverse of the read condition.
		if (!PluginDefinitionHandler.getPluginDefinitionHandler()
				.isConfigurationPresent()) {
			fileName = directoryName + File.separator + subsystemName
					+ File.separator + PLUGIN_RESOURCE
					+ '_' + locale
					+ ".dat";

			SerializableTool.writeData(fileName, resourceMap);
			fileName = directoryName + File.separator + subsystemName
					+ File.separator + PLUGIN_ICON + '_'
					+ locale + ".dat";
			SerializableTool.writeData(fileName, iconPathMap);
		}
	}

	/**
	 * Clear all maps.
	 */
	static void clear() {
		// Empties both maps in place. Map references obtained earlier see the cleared contents.
		resourceMap.clear();
		iconPathMap.clear();
	}
}
