package com.beldatra.iview.framework.pluginmanagement;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.pluginmanagement.spi.DefaultResourceReader;
import com.beldatra.iview.framework.subsystemmanagement.SubsystemManager;

import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * This is a utility class, used to load resources from a file, given the name
 * of the plug-in and the file name.
 *
 */
public class PluginResourceManager {

	/**
	 * Plugin integrate folder name
	 */
	public static final String PLUGIN_INTEGRATE = "integrate";

	/**
	 * Plugin conf folder name
	 */
	public static final String PLUGIN_CONF = "conf";

	/**
	 * Plugin locale folder name
	 */
	public static final String PLUGIN_LOCALE = "locale";

	/**
	 * Gets a resource bundle using the specified base name.
	 * 
	 * @param pluginName
	 *            name of plug-in
	 * @param fileName
	 *            name of plug-in resource file
	 * @return A resource bundle for the specified base name.
	 */
	public static ResourceBundle getResourceBundleFromPropertyFile(
			final String pluginName, final String fileName) {
		// An unknown plug-in name gives null rather than an exception, so callers must check the
		// returned bundle.
		final Plugin currentPlugin = PluginManager.getInstance().getPlugin(
				pluginName);

		if (currentPlugin != null) {
			return currentPlugin.getResource().getResourceBundleFromPropertyFile(
					fileName);
		} else {
			return null;
		}
	}

	/**
	 * Gets a resource bundle using the specified base name.
	 * 
	 * @param pluginName
	 *            name of plug-in
	 * @param fileName
	 *            name of plug-in resource file
	 * @return A resource bundle for the specified base name.
	 */
	public static ResourceBundle getResourceBundleFromXmlFile(
			final String pluginName, final String fileName) {
		// As above, a plug-in name that is not registered yields null.
		final Plugin currentPlugin = PluginManager.getInstance().getPlugin(
				pluginName);

		if (currentPlugin != null) {
			return currentPlugin.getResource().getResourceBundleFromXmlFile(
					fileName);
		} else {
			return null;
		}
	}
	
	/**
	 * Gets commStyle.
	 * 
	 * @param pluginName
	 *            plug-in name
	 * @param commStyleInfoName
	 *            CommStyleInfo name
	 * @return CommStyleInfo instance
	 */
	public static CommStyleInfo getCommStyleInfo(final String pluginName,
			final String commStyleInfoName) {
		CommStyleInfo commStyleInfo = null;
		final Plugin currentPlugin = PluginManager.getInstance().getPlugin(
				pluginName);

		if (null != currentPlugin) {
			final Resource pluginResource = currentPlugin.getResource();
			// Only a DefaultResourceReader can supply a CommStyleInfo; any other Resource type
			// gives null even when the plug-in exists.
			if (pluginResource instanceof DefaultResourceReader) {
				commStyleInfo = ((DefaultResourceReader) pluginResource)
						.getCommStyleInfo(commStyleInfoName);
				if (null != commStyleInfo) {
					// Records the owning plug-in and its resource on the returned info, so later
					// lookups made through it resolve against this plug-in.
					commStyleInfo.setPluginName(pluginName);
					commStyleInfo.setPluginResource(pluginResource);
				}
			}
		}

		return commStyleInfo;
	}

	/**
	 * Gets properties.
	 * 
	 * @param pluginName
	 *            plug-in name
	 * @param propertiesName
	 *            Properties name
	 * @return Properties instance
	 */
	public static Properties getProperties(final String pluginName,
			final String propertiesName) {
		Properties prop = null;
		final Plugin currentPlugin = PluginManager.getInstance().getPlugin(
				pluginName);

		if (null != currentPlugin) {
			final Resource pluginResource = currentPlugin.getResource();
			// Same rule as getCommStyleInfo: properties are available only from a
			// DefaultResourceReader, otherwise null.
			if (pluginResource instanceof DefaultResourceReader) {
				prop = ((DefaultResourceReader) pluginResource)
						.getProperties(propertiesName);
			}
		}

		return prop;
	}
	

	/**
	 * Gets all file in a directory, contains files in the jar package and
	 * files in other plugin which has same plugin name.
	 * 
	 * @param fileName
	 *            name of directory
	 * @param folderName
	 *            the folder name
	 * @param pluginName
	 *            plugin name
	 * @return a collection of files
	 */
	public static String[] getAllFilesFromDirectory(final String pluginName,
			final String fileName, final String folderName) {
		final String tmpFolderName;
		
		// Checks getPluginFromFolder, not getPlugin as the other methods do, and throws instead of
		// returning null when the plug-in is absent.
		if (null == PluginManager.getInstance().getPluginFromFolder(pluginName)) {
			throw new IllegalArgumentException("Plugin is not loaded.");
		} else if (PLUGIN_INTEGRATE.equals(folderName)) {
			// The integrate folder is split by client load mode, for example "integrate" becomes
			// "integrate/single" or "integrate/complex".
			if (SubsystemManager.getInstance().getClientLoadMode()
					.equals(SubsystemManager.LoadMode.single)) {
				tmpFolderName = folderName + "/single";
			} else {
				tmpFolderName = folderName + "/complex";
			}
		} else if (PLUGIN_LOCALE.equals(folderName)) {
			// Locale files sit in a subfolder named by the current locale string, for example
			// "locale/" followed by that string on a system whose separator is "/".
			tmpFolderName = folderName
					+ System.getProperty("file.separator")
					+ ResourceMng.getInstance().getLocaleString();
		} else {
			tmpFolderName = folderName;
		}
		
		return mergeFiles(pluginName, fileName, tmpFolderName);
	}
	
	/**
	 * Collects the plug-in's own files, then adds files that every loaded plug-in provides for
	 * this plug-in under style/productstyle/<pluginName>, dropping duplicates.
	 */
	private static String[] mergeFiles(final String pluginName,
			final String fileName, final String tmpFolderName) {
		final StringBuffer builder;
		StringBuffer path = null;
		final String separator;
		final String pluginRootPath;
		String[] allFilesPath = null;
		String[] tmpAllFilesPath;
		final List pluginList;
		final CommStyleManager commStyleManager;
		
		//1.Get path of current plugin.
		commStyleManager = CommStyleManager.getInstance();
		separator = System.getProperty("file.separator");
		pluginRootPath = "plugins/";
		// For example, plug-in "a", folder "conf" and file "x.xml" give
		// "plugins/a/style/conf/x.xml" when the separator is "/".
		path =  new StringBuffer(pluginRootPath).append(pluginName)
			.append("/style/").append(tmpFolderName).append(separator)
			.append(fileName);
		allFilesPath = commStyleManager.getAllFilesFromPaths(path
				.toString());
		
		//2.Get path which match the current plugin name.
		pluginList = PluginManager.getInstance().getLoadedPluginNames();
		builder = new StringBuffer(16);
		// Every loaded plug-in is scanned, the current one included.
		for (int i = 0, length = pluginList.size(); i < length; i++) {
			tmpAllFilesPath = commStyleManager.getAllFilesFromPaths(
					builder.append(pluginRootPath)
					.append(pluginList.get(i)).append("/style/productstyle/")
					.append(pluginName)
					.append(separator).append(tmpFolderName)
					.append(separator).append(fileName).toString());
			
			// The merged result becomes the accumulator for the next plug-in.
			allFilesPath = commStyleManager.mergeAndRemoveDuplicateFromArray(
					tmpAllFilesPath, allFilesPath);
			
			// Resets the shared buffer so each path starts again from "plugins/". Without this,
			// the paths would run into one another.
			builder.delete(0, builder.length());
		}
		return allFilesPath;
	}

}
