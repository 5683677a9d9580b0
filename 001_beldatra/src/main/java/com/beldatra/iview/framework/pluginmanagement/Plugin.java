package com.beldatra.iview.framework.pluginmanagement;

import com.beldatra.iview.framework.modulemanagement.ModuleInformation;

import java.io.Serializable;
import java.net.URL;

import javax.swing.Icon;

/**
 * A plug-in of the client: a directory or Jar file under <code>plugins/</code> with a
 * <code>module.xml</code>. It gives access to its module information, its resources, its style
 * files and its classes.
 *
 * @see com.beldatra.iview.framework.pluginmanagement.spi.AbstractPlugin
 */
public interface Plugin extends Serializable {
	String getId();

	String getPluginName();

	Resource getResource();

	CommStyleParser getCommStyleParser();

	CommStyleParser getIntegrateCommStyleReader();

	void clearIntegrateReader();

	URL getEntry(String name);

	Object getPluginProperty(String key);

	void putPluginProperty(String key, Object value);

	ModuleInformation getModuleInfomation();

	URL getURL();

	URL getAbsoluteURL();

	void setURL(URL pluginURL);

	Class loadClass(String className) throws ClassNotFoundException;

	boolean isSelfClass();

	Icon getConfIcon(String name);
}
