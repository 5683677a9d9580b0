package com.beldatra.iview.framework.pluginmanagement.spi;

import com.beldatra.iview.framework.applicationmanagement.Application;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * This class implements the <em>Resource</em> interface and extends 
 * <em>DefaultResourceReader</em>.
 * 
 * Add a method for retrieving all plug-ins be added the 
 * ability to read the <em>Resource</em> in a directory in these plug-ins. 
 */
public abstract class AppResourceReader extends DefaultResourceReader {

	private Application application = null;

	/**
	 * The constructor of AppResourceReader for reading resources of the
	 * plug-ins in the application.
	 * 
	 * @param app the application which is to be read resource
	 * @param url this url of whole file set
	 * @throws MalformedURLException MalformedURLException
	 */
	public AppResourceReader(Application app, URL url)
			throws MalformedURLException {
		super(url);
		// app is not checked for null. A null value surfaces only when getAppID is called.
		this.application = app;
	}

	/**
	 * Returns all the plug-in instances (registered only in the application)
	 * loaded in this application.
	 * 
	 * @return all the loaded plug-in instances in this application
	 */
	protected abstract String[] getLoadedPluginNames();

	/**
	 * Returns the id of the application.
	 * 
	 * @return the id of this application
	 */
	protected String getAppID() {
		// Throws NullPointerException if the reader was built with a null application.
		return application.getId();
	}
}
