package com.beldatra.iview.framework.pluginmanagement.spi;

import com.beldatra.iview.framework.applicationmanagement.Application;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * This class is used in the application level.
 * Add the support of someone docs of someone plug-in loaded in this app.
 * 
 *
 */
public abstract class AppCommStyleParser extends DefaultCommStyleParser {

	private Application application = null;

	/**
	 * The constructor of <em>AppCommStyleParser</em> to parse the comm styles in
	 * the application. 
	 * 
	 * @param app the application this CommStyleParser is parsing comm styles for
	 * @param pluginPath the application's URL.
	 * @param name the name of the <em>CommStyleParser</em> instance.
	 * @throws MalformedURLException If the path is incorrect.
	 */
	public AppCommStyleParser(Application app, URL pluginPath, String name)
			throws MalformedURLException {
		super(pluginPath, name);
		// app is not checked for null. A null value only fails later, when getAppID dereferences
		// it.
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
	 * Returns the application ID.
	 * @return the application ID
	 */
	protected String getAppID() {
		// Throws NullPointerException if the parser was built with a null application.
		return application.getId();
	}
}
