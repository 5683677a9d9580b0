package com.beldatra.iview.framework.pluginmanagement;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.StartupXMLReader;
import com.beldatra.iview.framework.applicationmanagement.ApplicationUtilities;
import com.beldatra.iview.framework.modulemanagement.ModuleList;
import com.beldatra.iview.framework.pluginmanagement.spi.AbstractPlugin;
import com.beldatra.iview.framework.pluginmanagement.spi.PluginFactory;
import com.beldatra.iview.framework.pluginmanagement.spi.ProductHandlerManager;
import com.beldatra.iview.framework.subsystemmanagement.SubsystemManager;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.SerializableTool;
import com.beldatra.iview.util.SerializationHandler;
import com.beldatra.iview.util.log.IviewLogger;
import com.beldatra.startup.StartupClassLoader;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Singleton that loads plugins by name and keeps them in pluginList plus several lookup caches.
 * When serialization is enabled, it saves the loaded list separately for the traditional and
 * application load styles.
 */
public class PluginManager {
	private static IviewLogger logger = IviewLogger.getLogger(PluginManager.class, "IVIEW");
	// logger

	static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
			"mainfrm/iview/framework/pluginmanagement/Res");

	private static PluginManager instance = null;

	private PluginFactory factory = new PluginFactory();
	// PluginFactory.

	private List<Plugin> pluginList = null;
	// the pluginList

	private List<String> loadedPluginNames = null;
	// the list of loaded plugin names

	private Hashtable<String, Plugin> loadedPluginIdTable = null;
	// plugin id to plugin.

	private ConcurrentHashMap<String, Plugin> loadedPluginNameMap = null;
	// plugin name to plugin.

	private List<String> loadedPluginNameLst = null;
	// loadedPluginNameLst.

	private List<Plugin> startupFeaturePluginLst = null;
	// the list of startup feature plugins.

	private List<String> startupFeaturePluginNames = null;
	// the list of startup feature plugin names.

	private Set<String> removedPluginsList = new HashSet<String>(10);
	// the names of the removed plugins.

	private Map<String, String> modulePluginMap = new HashMap<String, String>(16);
	// the map of pluginID and plugin name.

	private static HashMap<String, String> failedPluginModuleMap = new HashMap<String, String>(16);
	// the map of module and plugin name.

	private PluginProcess tpInstance = null;
	// Process instance for handling various functionalities of plugins.

	private HashMap<String, Plugin> serializedPluginsMap = new HashMap<String, Plugin>(10);

	private boolean newPluginsLoaded = false;

	/**
	 * get instance from PluginManager.
	 * 
	 * @return PluginManager PluginManager instance.
	 */
	public static PluginManager getInstance() {
		// The instance is created on the first call. cleanupWhileOSGIExit resets it, so the next
		// call builds a new manager.
		if (null == instance) {
			instance = new PluginManager();
		}
		return instance;
	}

	/**
	 * With the startup class loader present, plugins are loaded here only in single load mode or
	 * when there is no startup XML. Otherwise no process exists until createProcessInstance runs.
	 * Without the class loader a traditional process is created, but nothing is loaded.
	 */
	private PluginManager() {

		StartupClassLoader classLoader = StartupClassLoader.getInstance();
		com.beldatra.iview.framework.subsystemmanagement.SubsystemManager.LoadMode loadMode = SubsystemManager
				.getInstance().getClientLoadMode();
		if (null != classLoader) {
			if (loadMode == SubsystemManager.LoadMode.single
					|| false == StartupXMLReader.checkStartupXMLExists()) {

				tpInstance = new TraditionalPluginProcess(this);
				this.initialize();
			}
		}
		else {
			tpInstance = new TraditionalPluginProcess(this);
		}
	}

	/**
	 * Depending on user's operation, The fresh loaded startupXML plugins may
	 * have been flushed. Here re-initialization the startupXMLPlugins. NOTE:
	 * The function will be run after login and before getting the plugin list.
	 */
	public void reinitializeStartupXMLPlugins() {
		// This acts only when both lists are null, as after clearAndReinitialize. It then refills
		// them from the copies taken in initializeBeforeLogin and registers the module labels with
		// ModuleList again.
		if (null == this.pluginList && null == this.loadedPluginNames) {
			if (null != this.startupFeaturePluginLst || null != this.startupFeaturePluginNames) {
				if (null == this.loadedPluginNames) {
					this.loadedPluginNames = new ArrayList<String>(this.startupFeaturePluginNames.size());
				}
				if (this.pluginList == null) {
					this.pluginList = new ArrayList<Plugin>(this.startupFeaturePluginLst.size());
				}
				this.loadedPluginNames.addAll(this.startupFeaturePluginNames);
				this.pluginList.addAll(this.startupFeaturePluginLst);
				for (Plugin plugin : this.startupFeaturePluginLst) {
					ModuleList.addModuleId(plugin.getModuleInfomation().getModuleLabel());
				}
			}
		}
	}

	/**
	 * Restores the startup XML plugins and initializes the plugins after
	 * login.
	 */
	public void initializeAfterLogin() {
		StartupClassLoader finLoader = CommonUtil.isStartupClassLoaded() ? StartupClassLoader.getInstance() : null;
		if (null != finLoader) {
			// The restore must come before initialize, so that loadPlugin skips the startup
			// plugins already present rather than creating them again.
			this.reinitializeStartupXMLPlugins();
			this.initialize();
		}
	}

	/**
	 * Merges the deserialized plugins into the loaded plugins and registers
	 * them.
	 * 
	 * @param plugins
	 *            - deserialized plugins in the System.
	 * @param subsystems
	 *            - List of loaded subsystems.
	 */
	private void loadPluginsFromSerialization(List<Plugin> plugins, List<String> subsystems) {
		/* load the plugins serialization folder into pluginList */
		List<String> rectifiedListLst = new ArrayList<String>(10);
		// The merge is by plugin name: plugins already in pluginList win, and deserialized ones
		// with the same name are dropped. When nothing is loaded yet, the deserialized list itself
		// becomes pluginList, so later changes to pluginList also change that list.
		if (null != pluginList) {

			Plugin plugin = null;
			for (int index = 0; index < pluginList.size(); index++) {
				plugin = pluginList.get(index);
				rectifiedListLst.add(plugin.getPluginName());
			}

			for (int index = 0; index < plugins.size(); index++) {
				plugin = plugins.get(index);
				if (false == rectifiedListLst.contains(plugin.getPluginName())) {
					pluginList.add(plugin);
				}
			}
		}
		else {
			pluginList = plugins;
		}

		// determine whether need to load WelcomePage plugin
		boolean bWelcomePageLoaded = false;

		if (subsystems.contains("WelcomePage")) {
			for (Plugin plugin : pluginList) {
				if ("WelcomePage".equals(plugin.getPluginName())) {
					bWelcomePageLoaded = true;
					break;
				}
			}
		}
		else {
			// WelcomePage is not requested, so remove it from the loaded
			// plugin list
			Plugin plugin = null;
			for (int index = 0; index < pluginList.size(); index++) {
				plugin = pluginList.get(index);
				if ("WelcomePage".equals(plugin.getPluginName())) {
					pluginList.remove(index);
					// The step back re-checks the element that shifted into the removed slot.
					// Without it, a second adjacent WelcomePage entry would be skipped.
					index--;
				}
			}
		}

		/* get the loaded plugins from the serialization */
		loadedPluginNames = new ArrayList<String>(pluginList.size());
		Plugin loadedPlugin = null;
		// loadedPluginNames was just replaced with a fresh list. Each call below adds one name
		// back and registers the plugin's class name and module label with ModuleList.
		for (int index = 0; index < pluginList.size(); index++) {
			loadedPlugin = pluginList.get(index);
			/* get and assign the plugin URL to the Plugin */
			this.loadPluginFromSerialization(loadedPlugin, subsystems);
		}

		// In traditional style, WelcomePage is loaded even when the subsystems do not name it.
		if (FrameworkCommandProcessor.getInstance().getUserLoadStyle() == FrameworkCommandProcessor.LoadStyle.traditional
				&& false == bWelcomePageLoaded) {
			// in traditional style, welcome page plugin always needs to
			// be loaded
			List<String> welcomePage = new ArrayList<String>(10);
			welcomePage.add("WelcomePage");
			this.loadPlugins(welcomePage);
		}
	}

	/**
	 * The function is to set the plugin URL for the Plugin.
	 * 
	 * @param plugin
	 *            - Plugin instance.
	 * @param subsystems
	 *            - List of subsystems are loaded.
	 */
	private void loadPluginFromSerialization(Plugin plugin, List<String> subsystems) {
		String pluginModuleId = "";
		String className = "";
		URL url = null;
		if (null == loadedPluginNames) {
			loadedPluginNames = new ArrayList<String>(16);
		}

		/* get and assign the plugin URL to the Plugin */
		if (plugin instanceof AbstractPlugin) {
			url = ((AbstractPlugin) plugin).getURL();

			if (null == url) {
				url = this.getURL(plugin, subsystems);
			}

			if (null != url) {
				((AbstractPlugin) plugin).setURL(url);
			}
		}

		String pluginName = plugin.getPluginName();
		loadedPluginNames.add(pluginName);
		className = plugin.getModuleInfomation().getClassName();
		ModuleList.addModuleClassName(className);

		// adding className to SharedClassModuleList also

		ModuleList.addSharedClassModuleName(plugin.getModuleInfomation().getClassName());

		modulePluginMap.put(plugin.getModuleInfomation().getModuleName(), pluginName);
		pluginModuleId = plugin.getModuleInfomation().getModuleLabel();
		ModuleList.addModuleId(pluginModuleId);
	}

	/**
	 * Initialize the Portal plugins. Load the plugins.
	 */
	public void initializeBeforeLogin() {
		StartupClassLoader finLoader = CommonUtil.isStartupClassLoaded() ? StartupClassLoader.getInstance() : null;
		if (null != finLoader) {

			List<String> plugins = null;

			plugins = StartupXMLReader.getNormalAndRequiredPluginList();

			if (null != plugins && 0 < plugins.size()) {
				loadPlugins(plugins);

				// Clone the startup pluginlist and pluginnames.
				if (null != this.pluginList || null != this.loadedPluginNames) {
					if (null == this.startupFeaturePluginLst) {
						this.startupFeaturePluginLst = new ArrayList<Plugin>(pluginList.size());
					}
					this.startupFeaturePluginLst.addAll(this.pluginList);
					if (this.startupFeaturePluginNames == null) {
						this.startupFeaturePluginNames = new ArrayList<String>(this.loadedPluginNames.size());
					}
					this.startupFeaturePluginNames.addAll(this.loadedPluginNames);
				}
			}
		}
	}

	/**
	 * initialization for the plugins.
	 */
	private void initialize() {
		StartupClassLoader finLoader = CommonUtil.isStartupClassLoaded() ? StartupClassLoader.getInstance() : null;
		if (null != finLoader) {
			List<Plugin> pluginsList = this.readPlugins("TraditionalStyle_plugins");
			// failedPluginModuleMap is static and is replaced here, so entries added through
			// populateFailedPluginModuleMap before this point are discarded. readFailedPlugins
			// never returns null.
			failedPluginModuleMap = this.readFailedPlugins("TraditionalStyle_failedplugins");
			List<String> alAllPlugins = SubsystemManager.getInstance().getLoadedSubsystemAllPluginList();
			// Plugins are loaded fresh when there is no serialized list, or when it is empty while
			// the subsystems name plugins. An empty serialized list with no subsystem plugins goes
			// to the merge path.
			if (pluginsList == null || (pluginsList.size() == 0 && alAllPlugins.size() > 0)) {
				// Serialized plugin list is not available or empty. In this
				// case, initialize a fresh plugin list.

				// Without a subsystem property and with a startup XML, the
				// product handlers of the startup XML plugins are
				// reinitialized first.
				if (null == System.getProperty("subsystem")
						&& StartupXMLReader.checkStartupXMLExists()) {

					this.reinitializeProductHandlersOfStartupXMLPlugins(alAllPlugins);
				}

				this.loadPlugins(alAllPlugins);
				// The cast relies on pluginList being an ArrayList; loadPlugins creates one and
				// readPlugins returns one.
				ArrayList<Plugin> alDefault = (ArrayList<Plugin>) this.getLoadedPluginList();
				this.writePlugins(alDefault, "TraditionalStyle_plugins");
				// The failed-plugin file is written only when failures were recorded; otherwise
				// any existing file is left unchanged.
				if (false == failedPluginModuleMap.isEmpty()) {
					this.writeFailedPlugins(failedPluginModuleMap, "TraditionalStyle_failedplugins");
				}
			}
			else {
				loadPluginsFromSerialization(pluginsList, alAllPlugins);
			}
		}
	}

	/**
	 * get the plugin root url while loading from the Jar file.
	 * 
	 * @param plugin
	 *            : The plugin instance.
	 * @param subsystems
	 *            :The list of loaded subsystems.
	 * @return URL: The plugin URL.
	 */
	private URL getURL(Plugin plugin, List<String> subsystems) {

		String[] allPlugins = PluginSubsystemUtilities.getAllPluginNames(subsystems);
		URL url = null;
		String name = null;
		for (final String pluginName : allPlugins) {
			if (null == pluginName) {
				continue;
			}
			name = pluginName;
			// A ".jar" suffix is stripped only for the comparison; the original name is passed to
			// getPluginURL. Example: "Foo.jar" matches the plugin "Foo".
			if (name.endsWith(".jar")) {
				name = name.substring(0, name.indexOf(".jar"));
			}
			if (ResourceUtil.areEquals(plugin.getPluginName(), name)) {
				return PluginSubsystemUtilities.getPluginURL(pluginName);
			}
		}

		logger.debug("Unable to get the plugin root url");
		// This is null when no loaded subsystem names this plugin.
		return url;
	}

	/**
	 * load plugins.
	 * 
	 * @param plugins
	 *            the plugins list.
	 */
	private void loadPlugins(List<String> plugins) {
		String[] pluginNames = null;

		// A null or empty request replaces pluginList with a new empty list, dropping every plugin
		// loaded so far. Names that resolve to nothing return below without touching any list.
		if (null == plugins || 0 >= plugins.size()) {
			/* no plugins given */

			logger.debug("Valid Plugins not found" + new File("."));
			// put a newly declared ArrayList into pluginList member
			// variable to make sure the value will not be null.
			this.pluginList = new ArrayList<Plugin>(0);

			return;
		}

		pluginNames = PluginSubsystemUtilities.getAllPluginNames(plugins);

		if (null == pluginNames || 0 >= pluginNames.length) {
			return;
		}
		if (this.pluginList == null) {
			this.pluginList = new ArrayList<Plugin>(plugins.size());
		}
		if (this.loadedPluginNames == null) {
			this.loadedPluginNames = new ArrayList<String>(plugins.size());
		}

		for (int i = 0; i < pluginNames.length; i++) {
			this.loadPlugin(pluginNames[i]);
		}
	}

	/**
	 * Load one plugin.
	 * 
	 * @param pluginName
	 *            : The name of the plugin.
	 */
	private void loadPlugin(String pluginName) {
		try {

			logger.debug("Start to load plugin : " + pluginName);
			// Names already attempted are skipped. This is what keeps repeated loadPlugins calls,
			// and the restored startup snapshot, from loading a plugin twice.
			if (this.loadedPluginNames.contains(pluginName))
				return;

			URL pluginDirectory = PluginSubsystemUtilities.getPluginURL(pluginName);

			Plugin tempPlugin = this.factory.createPlugin(pluginDirectory);

			if ((null != tempPlugin) && (null != tempPlugin.getId())) {
				String moduleName = tempPlugin.getId();

				this.modulePluginMap.put(moduleName, tempPlugin.getPluginName());

				this.pluginList.add(tempPlugin);
			}

			// This is reached even when the factory returns null or a plugin without an id, so
			// that name is never tried again. If createPlugin throws, this line is skipped and a
			// later call retries the name.
			this.loadedPluginNames.add(pluginName);

			if ((null != tempPlugin) && (null != tempPlugin.getModuleInfomation())) {
				logger.info(
						"pluginInformation: [pluginName:" + tempPlugin.getPluginName() + ", plugin moduleId:"
								+ tempPlugin.getId() + ", plugin className:"
								+ tempPlugin.getModuleInfomation().getClassName() + "]");
			}
			logger.debug("Finish to load plugin : " + pluginName);

		}
		catch (MalformedURLException e) {
			logger.error(e.getMessage(), e);

			// A malformed plugin URL is fatal: the user sees an error dialog and the application
			// exits. Invalid plugins and duplicate module ids are only logged, and loading goes on
			// with the next name.
			OptionPane.showMessageDialog(null, res.getString("Plugin_NotFound"), res.getString("Error"), 0);
			Main.instance().exit();
		}
		catch (InvalidPluginException e) {
			logger.warn(e.getMessage(), e);

			logger.error("Failed to load plugin : " + pluginName);
		}
		catch (DuplicateModuleLoadException dme) {
			logger.warn("Duplicate Module Id, plugin : " + pluginName + " is not loaded.");
		}
	}

	/**
	 * An existing process is kept. Otherwise the application load style gets a portal process and
	 * any other style a traditional one.
	 */
	public void createProcessInstance() {
		if (null == tpInstance) {
			if (FrameworkCommandProcessor.getInstance().getUserLoadStyle() == FrameworkCommandProcessor.LoadStyle.application) {
				tpInstance = new PortalPluginProcess(instance);
			}
			else {
				tpInstance = new TraditionalPluginProcess(instance);
			}
		}
	}

	/**
	 * Get the plugin instance with the plugin Id.
	 * 
	 * @param pluginId
	 *            - The id of the plugin.
	 * @return Plugin - The plugin instance.
	 */
	public Plugin getPlugin(final String pluginId) {
		if (null == pluginId) {
			throw new IllegalArgumentException("PluginID is not valid.");
		}
		Plugin targetPlugin = null;

		// The id table is built from pluginList on the first lookup and then used alone. Plugins
		// added to pluginList later are found only if addPluginInfoToList puts them in the table
		// or the table is reset to null. Hashtable rejects null keys, so every plugin in
		// pluginList needs a non-null id here.
		if (null != this.loadedPluginIdTable) {
			targetPlugin = this.loadedPluginIdTable.get(pluginId);
		}
		else if (null != this.pluginList) { // could be null before any
			// plugins are loaded.

			this.loadedPluginIdTable = new Hashtable<String, Plugin>(pluginList.size());
			for (Plugin plugin : this.pluginList) {
				this.loadedPluginIdTable.put((plugin).getId(), plugin);
			}

			targetPlugin = this.loadedPluginIdTable.get(pluginId);
		}

		if (null == targetPlugin) {
			logger.warn("There is no plugin with ID = " + pluginId);
		}

		return targetPlugin;
	}

	/**
	 * Get the plugin with the plugin name.
	 * 
	 * @param folderName
	 *            : The name of the plugin.
	 * @return Plugin : The plugin instance.
	 */
	public Plugin getPluginFromFolder(final String folderName) {
		if (null == folderName) {
			throw new IllegalArgumentException("Plugin name is not valid.");
		}

		Plugin targetPlugin = null;

		// Same lazy cache as getPlugin, keyed by plugin name. ConcurrentHashMap also rejects null
		// keys.
		if (null != this.loadedPluginNameMap) {
			targetPlugin = this.loadedPluginNameMap.get(folderName);
		}
		else if (null != this.pluginList) { // could be null before any
			// plugins are loaded.
			this.loadedPluginNameMap = new ConcurrentHashMap<String, Plugin>(pluginList.size());
			for (Plugin plugin : this.pluginList) {
				this.loadedPluginNameMap.put((plugin).getPluginName(), plugin);
			}

			targetPlugin = this.loadedPluginNameMap.get(folderName);
		}

		if (null == targetPlugin) {
			logger.warn("There is no plugin with folder name = " + folderName);
		}

		return targetPlugin;
	}

	/**
	 * get the loaded plugin list.
	 * 
	 * @return List<Plugin>: the list of the plugins.
	 */
	public List<Plugin> getLoadedPluginList() {
		return this.pluginList;
	}

	/**
	 * get the loaded plugin names.
	 * 
	 * @return List<String>: the list of the plugin names.
	 */
	public List<String> getLoadedPluginNames() {
		// The stripped list is cached. Code that changes loadedPluginNames must reset
		// loadedPluginNameLst to null or keep it in step. This returns null while
		// loadedPluginNames is null. Example: "Foo.jar" becomes "Foo"; indexOf cuts at the first
		// ".jar", so "Foo.jar.jar" also becomes "Foo".
		if (null == this.loadedPluginNameLst && null != this.loadedPluginNames) {

			List<String> tempPluginLst = new ArrayList<String>(this.loadedPluginNames.size());
			for (String name : this.loadedPluginNames) {
				if (name.endsWith(".jar")) { //$NON-NLS-1$
					tempPluginLst.add(name.substring(0, name.indexOf(".jar"))); //$NON-NLS-1$
				}
				else {
					tempPluginLst.add(name);
				}
			}
			this.loadedPluginNameLst = tempPluginLst;
		}
		return this.loadedPluginNameLst;
	}

	/**
	 * This requires a process instance, set by the constructor or by createProcessInstance.
	 */
	public List<Plugin> getStartupLoadedPluginList() {
		return tpInstance.getStartupLoadedPluginList();
	}

	public List<Plugin> getStartupPluginList() {
		return tpInstance.getStartupPluginList();
	}

	/**
	 * Without a process, the normal plugins named in the startup XML are resolved from the loaded
	 * ones. A traditional process is created only when the XML gives no such list.
	 */
	public List<Plugin> loadedNormalPluginList() {
		if (null == tpInstance) {
			List<String> normalPlugins = StartupXMLReader.getNormalPlugins();
			if (null != normalPlugins) {
				return this.getPlugins(normalPlugins);
			}
			tpInstance = new TraditionalPluginProcess(instance);
		}

		return tpInstance.loadedNormalPluginList();
	}

	/**
	 * write the plugin list to some file.
	 * 
	 * @param plugins
	 *            : The plugins' list.
	 * @param type
	 *            : The type of the file.
	 */
	private void writePlugins(final ArrayList<Plugin> plugins, final String type) {
		// Nothing is written when serialization is disabled.
		if (SerializationHandler.isEnableSerialization()) {
			SerializableTool.writeData(SerializableTool.getFileName(type), plugins);

		}
	}

	/**
	 * write the failed plugin and module list to some file.
	 * 
	 * @param plugins
	 *            : The plugins' list.
	 * @param type
	 *            : The type of the file.
	 */
	private void writeFailedPlugins(final HashMap<String, String> plugins, final String type) {
		if (SerializationHandler.isEnableSerialization()) {
			SerializableTool.writeData(SerializableTool.getFileName(type), plugins);
		}
	}

	/**
	 * read the plugin list from some file.
	 * 
	 * @param type
	 *            : The type of the file.
	 * @return List<Plugin>: The plugin list.
	 */
	private List<Plugin> readPlugins(final String type) {

		ArrayList<Plugin> plugins = null;
		// With serialization disabled this returns null, which makes the callers load plugins
		// fresh.
		if (SerializationHandler.isEnableSerialization()) {
			plugins = (ArrayList<Plugin>) SerializableTool.readData(SerializableTool.getFileName(type));

			if (null != plugins) {
				for (Plugin plugin : plugins) {
					// getResource is called on each deserialized plugin before the list is
					// returned; its result is not used.
					plugin.getResource();
				}
			}

		}

		return plugins;
	}

	/**
	 * read the failed plugin and modules map from some file.
	 * 
	 * @param type
	 *            : The type of the file.
	 * @return HashMap<String, String>: The plugin modules map.
	 */
	private HashMap<String, String> readFailedPlugins(final String type) {
		// This never returns null; a null read gives an empty map.
		HashMap<String, String> plugins = new HashMap<String, String>(16);

		if (SerializationHandler.isEnableSerialization()) {
			plugins = (HashMap<String, String>) SerializableTool.readData(SerializableTool.getFileName(type));

			if (null == plugins) {
				plugins = new HashMap<String, String>(16);
			}
		}

		return plugins;
	}

	/**
	 * Removes resources and plugins variables from the memory
	 */
	public void cleanupWhileOSGIExit() {
		if (null != this.pluginList) {
			this.pluginList.clear();
			this.pluginList = null;
		}

		if (null != this.loadedPluginNameLst) {
			this.loadedPluginNameLst.clear();
			this.loadedPluginNameLst = null;
		}

		if (null != this.loadedPluginIdTable) {
			this.loadedPluginIdTable.clear();
			this.loadedPluginIdTable = null;
		}

		if (null != this.loadedPluginNameMap) {
			this.loadedPluginNameMap.clear();
			this.loadedPluginNameMap = null;
		}

		if (this.tpInstance != null) {
			this.tpInstance.cleanupWhileOSGIExit();
		}

		// Dropping the singleton makes the next getInstance build, and possibly initialize, a new
		// manager.
		instance = null;

		this.tpInstance = null;
	}

	/**
	 * clear the memory for plugin variables.
	 */
	public void clear() {

		if (null != tpInstance) {
			tpInstance.clear();
		}
	}

	/**
	 * Clear and initialize the members of the PluginManager.
	 */
	public void clearAndReinitialize() {
		// pluginList is cleared in place, so any list obtained from getLoadedPluginList is emptied
		// too. Leaving pluginList and loadedPluginNames null lets reinitializeStartupXMLPlugins
		// restore the startup snapshot.
		if (null != this.pluginList) {
			this.pluginList.clear();
			this.pluginList = null;
		}

		if (null != this.loadedPluginNames) {
			this.loadedPluginNames = null;
		}

		if (null != this.loadedPluginNameLst) {
			this.loadedPluginNameLst.clear();
			this.loadedPluginNameLst = null;
		}

		if (null != this.loadedPluginIdTable) {
			this.loadedPluginIdTable.clear();
			this.loadedPluginIdTable = null;
		}

		if (null != this.loadedPluginNameMap) {
			this.loadedPluginNameMap.clear();
			this.loadedPluginNameMap = null;
		}

		if (null != this.tpInstance) {
			this.tpInstance.clearAndReinitialize();
		}
		// There is no process until createProcessInstance runs again.
		this.tpInstance = null;
	}

	/**
	 * @return List<Plugin> - List of FeaturePlugins.
	 */
	public List<Plugin> getStartupFeaturePluginLst() {
		return startupFeaturePluginLst;
	}

	/**
	 * Null module or plugin names are ignored.
	 */
	public static void populateFailedPluginModuleMap(String moduleName, String pluginName) {
		if (null != moduleName && null != pluginName) {
			failedPluginModuleMap.put(moduleName, pluginName);
		}
	}

	public String getPluginFromModuleId(String moduleId) {
		if (moduleId != null) {
			return modulePluginMap.get(moduleId);
		}

		return null;
	}

	public void reInitializePlugins() {
		// This runs only when the system property reads "true" in any case and there is no startup
		// plugin names list. It then reloads the plugins that removePluginInfo recorded. Failed
		// and duplicate plugins are handled in every case.
		if (Boolean.valueOf(System.getProperty("iView.ServerPlugins.Changed"))
				&& PluginSubsystemUtilities.getStartupPluginNamesList() == null) {
			if (false == this.removedPluginsList.isEmpty()) {
				this.tpInstance.clearAndReinitialize();
				// The name cache is dropped so it is rebuilt on demand; addPluginInfoToList skips
				// it while it is null.
				if (this.loadedPluginNameLst != null) {
					this.loadedPluginNameLst.clear();
					this.loadedPluginNameLst = null;
				}

				this.loadPlugins(new ArrayList<String>(this.removedPluginsList));

				Iterator<String> removedPluginsIterator = this.removedPluginsList.iterator();
				String pluginName = null;
				Plugin plugin = null;

				while (removedPluginsIterator.hasNext()) {
					pluginName = removedPluginsIterator.next();

					if (this.modulePluginMap.containsValue(pluginName)) {
						plugin = this.getPluginFromLoadedPluginList(pluginName);
						if (plugin != null) {
							this.addPluginInfoToList(plugin);
							plugin.getCommStyleParser();
							plugin.getIntegrateCommStyleReader();
						}
					}
				}
				this.removedPluginsList.clear();
				// Both lists are sorted by name again because reloaded plugins were appended at
				// the end.
				Collections.sort(this.pluginList, new Comparator<Plugin>() {
					@Override
					public int compare(Plugin o1, Plugin o2) {
						return o1.getPluginName().compareTo(o2.getPluginName());
					}
				});

				Collections.sort(this.loadedPluginNames);

			}
		}

		this.reInitializeFailedPlugins();
		this.reinitializeDuplicatePlugins();
	}

	private void reInitializeFailedPlugins() {
		List<String> startupPlugins = PluginSubsystemUtilities.getStartupPluginNamesList();

		if (null == startupPlugins || startupPlugins.isEmpty()) {
			// Failed plugins can be initailized only if the startup
			// plugin list is present.
			return;
		}

		if (this.failedPluginModuleMap.isEmpty()) {
			return;
		}

		// This iterates over a copy, so changes to the static failedPluginModuleMap while plugins
		// load cannot disturb the loop.
		HashMap<String, String> failedPluginModuleMapClone = new HashMap<String, String>(16);
		this.populateElementsFromMap(failedPluginModuleMapClone);

		Set<String> failedModuleSet = failedPluginModuleMapClone.keySet();

		String moduleName = null, pluginName = null;
		Plugin plugin = null;

		Iterator<String> failedModuleIterator = failedModuleSet.iterator();
		while (failedModuleIterator.hasNext()) {
			moduleName = failedModuleIterator.next();
			pluginName = failedPluginModuleMapClone.get(moduleName);
			pluginName = this.modulePluginMap.get(pluginName);
			// Failed modules whose plugin is in the startup list are left as they are.
			if (startupPlugins.contains(pluginName)) {
				continue;
			}
			this.removePluginInfo(pluginName);

			List<String> fPlugins = new ArrayList<String>(10);
			fPlugins.add(moduleName);
			this.loadPlugins(fPlugins);

			if (this.modulePluginMap.containsValue(moduleName)) {
				plugin = this.getPluginFromLoadedPluginList(moduleName);
				if (plugin != null) {
					this.addPluginInfoToList(plugin);
					plugin.getCommStyleParser();
					plugin.getIntegrateCommStyleReader();
				}
			}
		}
	}

	private void populateElementsFromMap(HashMap<String, String> removedPluginsMap) {
		String moduleName = null;
		Iterator<String> failedModuleIterator = this.failedPluginModuleMap.keySet().iterator();
		while (failedModuleIterator.hasNext()) {
			moduleName = failedModuleIterator.next();
			removedPluginsMap.put(moduleName, this.failedPluginModuleMap.get(moduleName));
		}
	}

	/**
	 * This matches exact names against pluginList and returns null when nothing is loaded or no
	 * plugin matches.
	 */
	private Plugin getPluginFromLoadedPluginList(String pluginName) {
		if (this.pluginList != null) {
			Iterator<Plugin> pluginsIterator = this.pluginList.iterator();
			while (pluginsIterator.hasNext()) {
				Plugin plugin = pluginsIterator.next();
				if (pluginName.equals(plugin.getPluginName())) {
					return plugin;
				}
			}
		}
		else {
			return null;
		}

		return null;
	}

	/**
	 * Removes the plugin from every list and cache, from ModuleList and from the process. The name
	 * is recorded in removedPluginsList so reInitializePlugins can load it again. An unknown name
	 * is only dropped from loadedPluginNames.
	 */
	private void removePluginInfo(String pluginName) {
		Plugin plugin = this.getPluginFromFolder(pluginName);

		if (plugin == null) {
			if (loadedPluginNames.contains(pluginName)) {
				loadedPluginNames.remove(pluginName);
			}

			return;
		}
		String moduleName = plugin.getModuleInfomation().getModuleLabel();
		String className = plugin.getModuleInfomation().getClassName();

		this.modulePluginMap.remove(plugin.getModuleInfomation().getModuleName());

		ModuleList.removeModuleId(moduleName);
		ModuleList.removeModuleClassName(className);

		if (this.pluginList != null) {
			this.pluginList.remove(plugin);
		}

		if (this.loadedPluginNames != null) {
			this.loadedPluginNames.remove(plugin.getPluginName());
		}

		if (null != this.loadedPluginIdTable) {
			this.loadedPluginIdTable.remove(plugin.getId());
		}

		if (null != this.loadedPluginNameMap) {
			this.loadedPluginNameMap.remove(plugin.getPluginName());
		}

		this.tpInstance.removePlugin(plugin);

		if (this.loadedPluginNameLst != null) {
			this.loadedPluginNameLst.remove(plugin.getPluginName());
		}

		this.removedPluginsList.add(plugin.getPluginName());
	}

	/**
	 * Caches that are still null are skipped; they are built later from pluginList, which already
	 * holds the plugin. The stripped-name cache keeps at most one entry per name.
	 */
	private void addPluginInfoToList(Plugin plugin) {
		if (this.loadedPluginNameLst != null) {
			String pluginName = plugin.getPluginName();
			// A plugin name may end with .jar; loadedPluginNameLst holds the
			// names without it.

			if (pluginName.endsWith(".jar")) { //$NON-NLS-1$
				String tempName = null;
				tempName = pluginName.substring(0, pluginName.indexOf(".jar")); //$NON-NLS-1$
				if (this.loadedPluginNameLst.contains(tempName) == false) {
					this.loadedPluginNameLst.add(tempName);
				}
			}
			else {
				if (this.loadedPluginNameLst.contains(pluginName) == false) {
					this.loadedPluginNameLst.add(plugin.getPluginName());
				}
			}
		}

		if (this.loadedPluginNameMap != null) {
			this.loadedPluginNameMap.put(plugin.getPluginName(), plugin);
		}

		if (null != this.loadedPluginIdTable) {
			this.loadedPluginIdTable.put(plugin.getId(), plugin);
		}

		this.tpInstance.addPlugin(plugin);
	}

	private void reinitializeDuplicatePlugins() {
		List<String> startupPlugins = PluginSubsystemUtilities.getStartupPluginNamesList();
		if (null == startupPlugins) {
			return;
		}
		List<String> unavailablePlugins = new ArrayList<String>(10);

		// The cached stripped names are dropped so that getLoadedPluginNames rebuilds them from
		// the current loadedPluginNames.
		if (this.loadedPluginNameLst != null) {
			this.loadedPluginNameLst.clear();
			this.loadedPluginNameLst = null;
		}

		// No plugin is loaded when no subsystem names one.
		if (null == this.getLoadedPluginNames()) {
			return;
		}
		ArrayList<String> loadedPluginLst = new ArrayList<String>(this.getLoadedPluginNames());
		// Names compared here have no ".jar" suffix. Every loaded plugin that is not in the
		// startup list is unloaded.
		loadedPluginLst.removeAll(startupPlugins);

		// Loaded plugins that are not in the startup list are removed.
		for (String name : loadedPluginLst) {
			this.removePluginInfo(name);
		}

		Iterator<String> sPliuginsIterator = startupPlugins.iterator();
		String pluginName = null;
		// Find out the plugins in the startup list which are not loaded.
		while (sPliuginsIterator.hasNext()) {
			pluginName = sPliuginsIterator.next();
			if (this.getPluginFromFolder(pluginName) == null) {
				// This plugin must be removed from the loaded names and
				// reloaded.
				this.loadedPluginNames.remove(pluginName);
				unavailablePlugins.add(pluginName);
			}
		}

		// Only plugins known to the applications/subsystems are loaded.
		this.pluginsTobeLoaded(unavailablePlugins);

		if (unavailablePlugins.isEmpty()) {
			return;
		}

		// Load the duplicate plugins.
		Set<String> loadedModuleSet = new HashSet<String>(10);
		Iterator<Plugin> iterator = this.pluginList.iterator();
		Plugin plugin = null;
		String moduleId = null;

		while (iterator.hasNext()) {
			plugin = iterator.next();
			moduleId = plugin.getModuleInfomation().getModuleLabel();
			loadedModuleSet.add(moduleId);
		}
		// ModuleList is rebuilt from the module labels of the plugins still in pluginList. Labels
		// of the plugins unloaded above then no longer count as loaded when the missing plugins
		// are loaded next.
		ModuleList.cleanupModuleListWhileOSGIExit();
		ModuleList.reAddModuleIds(loadedModuleSet);

		this.loadPlugins(unavailablePlugins);

		// Add all the Plugin Info to Cache.
		Iterator<String> iter = unavailablePlugins.iterator();
		while (iter.hasNext()) {
			pluginName = iter.next();
			if (this.modulePluginMap.containsValue(pluginName)) {
				plugin = this.getPluginFromLoadedPluginList(pluginName);
				if (plugin != null) {
					this.addPluginInfoToList(plugin);
					plugin.getCommStyleParser();
					plugin.getIntegrateCommStyleReader();
				}
			}
		}
	}

	private void pluginsTobeLoaded(List<String> unavailablePlugins) {
		List<String> architecturePluginsList = null;
		if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
			architecturePluginsList = ApplicationUtilities.getPluginNamesOfAllApplications();
		}
		else {
			architecturePluginsList = SubsystemManager.getInstance().getLoadedSubsystemAllPluginList();
		}
		if (null == architecturePluginsList) {
			return;
		}

		// When there is a difference between application/subsystem
		// definition xml and applications related startup XML plugins.
		List<String> copiedList = new ArrayList<String>(unavailablePlugins);
		Iterator<String> pluginsIterator = copiedList.iterator();
		String pluginName = null;
		while (pluginsIterator.hasNext()) {
			pluginName = pluginsIterator.next();
			if (false == architecturePluginsList.contains(pluginName)) {
				unavailablePlugins.remove(pluginName);
			}
		}

	}

	public List<Plugin> getPortalPlugins() {
		return this.getPlugins(StartupXMLReader.getPortalPlugins());
	}

	private List<Plugin> getPlugins(List<String> pluginList) {
		// Sort the names before resolving the plugins.
		Collections.sort(pluginList);
		List<Plugin> plugins = new ArrayList<Plugin>(4);
		Plugin tPlugin = null;
		Iterator<String> iterator = pluginList.iterator();
		String pluginName = null;

		while (iterator.hasNext()) {
			pluginName = iterator.next();
			tPlugin = this.getPluginFromFolder(pluginName);
			if (null != tPlugin) {
				plugins.add(tPlugin);
			}
		}

		return plugins;
	}

	/**
	 * Application-style counterpart of initialize, with its own serialization files; handlers are
	 * notified before loading. Unlike initialize, an empty serialized list is used as it is.
	 */
	public void initializePlugins(List<String> plugins) {
		Iterator<String> iter = plugins.iterator();

		while (iter.hasNext()) {
			ProductHandlerManager.getInstance().notifyReadersOfOverridedPlugins(iter.next().toString());
		}

		List<Plugin> pluginsList = this.readPlugins("ApplicaitonStyle_plugins");
		failedPluginModuleMap = this.readFailedPlugins("ApplicaitonStyle_failedplugins");
		if (pluginsList == null) {
			this.loadPlugins(plugins);
			ArrayList<Plugin> alDefault = (ArrayList<Plugin>) this.getLoadedPluginList();
			this.writePlugins(alDefault, "ApplicaitonStyle_plugins");
			if (false == failedPluginModuleMap.isEmpty()) {
				this.writeFailedPlugins(failedPluginModuleMap, "ApplicaitonStyle_failedplugins");
			}
		}
		else {
			this.loadPluginsFromSerialization(pluginsList, plugins);
		}

		// Each requested plugin found in modulePluginMap is pushed into the caches built so far
		// and into the process.
		this.updateAllAPIS(plugins);
	}

	private void updateAllAPIS(List<String> list) {

		Plugin plugin = null;

		for (final String pluginName : list) {

			if (this.modulePluginMap.containsValue(pluginName)) {
				plugin = this.getPluginFromLoadedPluginList(pluginName);
				if (plugin != null) {
					this.addPluginInfoToList(plugin);
				}
			}
		}
	}

	public List<Plugin> getAllLoadedPlugins() {
		if (null != this.tpInstance) {
			return this.tpInstance.getAllLoadedPlugins();
		}

		// Returns an empty list while there is no process instance.
		return new ArrayList<Plugin>(1);
	}

	public List<Plugin> getStartupPluginList(String appID) {
		// Per-application lists exist only for the portal process; any other process falls back to
		// its general startup list.
		if (tpInstance instanceof PortalPluginProcess) {
			return ((PortalPluginProcess) tpInstance).getStartupPluginList(appID);
		}

		return this.getStartupPluginList();
	}

	public List<Plugin> getStartupLoadedPluginList(String appId) {
		if (tpInstance instanceof PortalPluginProcess) {
			return ((PortalPluginProcess) tpInstance).getStartupLoadedPluginList(appId);
		}

		return new ArrayList<Plugin>(1);
	}

	/**
	 * If the startup XML exists, notifies the product handlers of the given
	 * plugins, then resets the cached plugin names and lookup tables.
	 * 
	 * @param alAllPlugins
	 *            the plugin names to notify about.
	 */
	private void reinitializeProductHandlersOfStartupXMLPlugins(List<String> alAllPlugins) {
		boolean isStartupXMLExists = StartupXMLReader.checkStartupXMLExists();
		if (isStartupXMLExists) {
			for (String pluginName : alAllPlugins) {

				ProductHandlerManager.getInstance().notifyReadersOfOverridedPlugins(pluginName);
			}
		}
		// Set these variables to null so they are rebuilt from the newly
		// initialized plugins.
		if (null != this.loadedPluginNameLst) {
			this.loadedPluginNameLst.clear();
			this.loadedPluginNameLst = null;
		}

		if (null != this.loadedPluginIdTable) {
			this.loadedPluginIdTable.clear();
			this.loadedPluginIdTable = null;
		}

		if (null != this.loadedPluginNameMap) {
			this.loadedPluginNameMap.clear();
			this.loadedPluginNameMap = null;
		}
	}
}
