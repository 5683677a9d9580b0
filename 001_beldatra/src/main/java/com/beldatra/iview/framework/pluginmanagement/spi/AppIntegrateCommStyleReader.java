package com.beldatra.iview.framework.pluginmanagement.spi;

import com.beldatra.iview.framework.applicationmanagement.Application;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

/**
 * This class is used in the application level. Add the support of all
 * the languages used by the application and the plug-in of the application 
 * 
 *  
 */
public abstract class AppIntegrateCommStyleReader extends
		IntegrateCommStyleReader {

	private Application application = null;

	/**
	 * The constructor of <em>AppIntegrateCommStyleReader</em> that is used to read
	 * the comm style of different languages in this application.
	 * 
	 * @param app the application this CommStyleParser is parsing comm styles
	 * @param pluginPath the application's URL.
	 * @param name the name of <em>AppIntegrateCommStyleReader</em>
	 * @throws MalformedURLException If the path is incorrect.
	 */
	public AppIntegrateCommStyleReader(Application app, URL pluginPath,
			String name) throws MalformedURLException {
		super(pluginPath, name);
		// Stored after super returns. app is not null-checked, so getAppID fails later if it was
		// null.
		this.application = app;
	}

	/**
	 * Returns all the plug-in instances (registered in the subsytem) 
	 * loaded in this application.
	 * 
	 * @return an string array of all plug-in names
	 */
	protected abstract String[] getLoadedSusystemPluginNames();

	/**
	 * Returns all the name list of the plug-in instances
	 * (registered in the subsytem) loaded in this application.
	 * 
	 * @return all the loaded plug-in instances in this application
	 */
	protected List<String> getLoadedPluginNames() {
		// Arrays.asList returns a fixed-size list backed by the subclass's array. add and remove
		// throw UnsupportedOperationException, and a null array throws NullPointerException.
		return Arrays.asList(getLoadedSusystemPluginNames());
	}

	/**
	 * Returns the id of this application that is a <em>String</em> object.
	 * 
	 * @return the id of this application
	 */
	protected String getAppID() {
		// Depends on a non-null application from the constructor.
		return application.getId();
	}
}
