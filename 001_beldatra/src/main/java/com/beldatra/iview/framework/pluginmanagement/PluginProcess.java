package com.beldatra.iview.framework.pluginmanagement;

import com.beldatra.iview.framework.util.IStartupElement;
import com.beldatra.iview.framework.util.StartupFactory;
import com.beldatra.iview.util.log.IviewLogger;

import java.util.ArrayList;
import java.util.List;

/**
 ***********************************************************************
 * This class is used to hold referencing the plgins based on the iVIEW
 * startup process and normal plugin loading. This class is basis for other
 * plugin process classes which are subsequently extended.
 **********************************************************************/
public abstract class PluginProcess {

	private static IviewLogger logger = IviewLogger.getLogger(
			PluginProcess.class, "IVIEW");
	/**
	 * pm is set once by the constructor and shared with subclasses.
	 */
	protected PluginManager pm = null;
	
	// Temporary list to hold the plugins to be loaded
	// plugins loaded during startup.
	protected List<Plugin> startupPluginList = new ArrayList<Plugin>(15);
	
	//Loaded normal plugins
	protected List<Plugin> loadedNormalplugins = null;
	
	/**
	 * Used to init the plugin manager
	 */
	PluginProcess(PluginManager pm){
		this.pm = pm;
	}

	/**
	 * Gets the list of plugins - only if they are startup loaded plugins
	 * i.e set of plugins whose onLoad() is invoked do startup
	 */
	abstract List<Plugin> getStartupLoadedPluginList();

	/**
	 * Gets the plugins that needs to be loaded do startup
     * i.e set of plugins whose load() is invoked do startup
	 */
	abstract List<Plugin> getStartupPluginList();
	
	/**
	 * Gets the loaded normal plugi include "OnLoad;Load;Start" plugin lists
	 */
	abstract List<Plugin> loadedNormalPluginList();
	
	/**
	 * Gets the all loaded plugin include "OnLoad;Load;Start" plugin lists
	 */
	abstract List<Plugin> getAllLoadedPlugins();	
	
	/**
	 * Clears the plugin list and recreate the list 
	 */
	void clearAndReinitialize(){
		
		// This drops the normal-plugin list reference. startupPluginList keeps the same object but
		// is emptied.
		if (null != loadedNormalplugins) {loadedNormalplugins = null;}
		startupPluginList.clear();
	}

	/**
	 * Used when OSGI platform exit to clean up
	 */
	void cleanupWhileOSGIExit(){
		// Like clear(), this empties only startupPluginList and leaves loadedNormalplugins as it
		// is.
		startupPluginList.clear();
	}
	
	/**
	 * Clears the plugin list 
	 */
	public void clear(){		
		startupPluginList.clear();
	}

	abstract void removePlugin(Plugin plugin);

	/**
	 * Adds the plugin
	 */
	abstract void addPlugin(Plugin plugin);

	/**
	 * This method is called to get the list of plugins to be loaded during
	 * startup.
	 */
	static List<String> getStartupPluginElementsNameList()
	{
		// 1 selects the plugin startup elements
		List<IStartupElement> elements =
		StartupFactory.
												getStartupElements(1);
		// null is returned when the factory has no elements, which callers must tell apart from an
		// empty list.
		if(null == elements)
			return null;
			
		List<String> pluginElements = new ArrayList<String>(10);
		
		String name = null;
		for(IStartupElement current : elements)
		{
			try
			{
                name = current.getName();
		
				// Elements with a null name are left out; the others keep the factory's order.
				if (null != name) pluginElements.add(name);
			}
			catch(Throwable t)
			{
				// a failing element is skipped
				logger.trace(t);
				continue;
			}
		}
		return pluginElements;
	}	
}
