/*
 * Gives access to a plug-in's resources by path or name: resource bundles from XML or property
 * files, icons, entries, style files and Properties. It also manages product handlers by plug-in
 * name.
 */
package com.beldatra.iview.framework.pluginmanagement;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;

import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * The resources of a plug-in: resource bundles, icons, entries, style files and properties.
 *
 * @see com.beldatra.iview.framework.pluginmanagement.spi.DefaultResourceReader
 */
public interface Resource {
	/**
	 * Returns the Resource of another plug-in, named by its plug-in name.
	 */
	Resource getResource(String pluginName);

	/**
	 * Bundle built from an XML file; the next method builds one from a property file.
	 */
	ResourceBundle getResourceBundleFromXmlFile(String nameSpecificationProgname);

	ResourceBundle getResourceBundleFromPropertyFile(String nameSpecification);

	Icon getIcon(String path);

	URL getEntry(String path);

	/**
	 * Returns every entry for the path, as an iterator of URLs, where `getEntry` gives one.
	 */
	Iterator<URL> getEntryList(String path);

	CommStyleInfo getCommStyleInfo(String propFile);

	Properties getProperties(String propFile);

	void removeResourceBundle(String resName);

	void addProductHandler(String pluginName);

	void removeProductHandler(String pluginName);

	/**
	 * Takes a startup list and an auto-startup list.
	 */
	void reinitProductHandler(List<String> startupList, List<String> autoStartupList);
}
