package com.beldatra.iview.framework.subsystemmanagement;

import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.pluginmanagement.PluginSubsystemUtilities;
import com.beldatra.iview.util.log.IviewLogger;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Represents the Subsystem status information
 * 
 */

public class SubsystemHandler {

	private static IviewLogger logger = IviewLogger.getLogger(SubsystemHandler.class, "IVIEW");

	/** Feature folder. */
	 public static final String FEATURES_FOLDER = "features";

	private static final int DEFAULT_SIZE = 10;

	/** This is the Map initialized with the subsystems of the features in the feature folders */
	private Map<String, SubsystemInfo> subSystemMap = new HashMap<String, SubsystemInfo>(DEFAULT_SIZE);

	/** List of the loaded plugins */
	private List<String> pluginList = new ArrayList<String>(DEFAULT_SIZE);

	/** This is list of the subsystem sent by the subsystem properties */
	private List<String> subsystemList = null;

	/** List list of the required subsystem */
	private List<SubsystemInfo> requiredSystemList = new ArrayList<SubsystemInfo>(DEFAULT_SIZE);

	/** This flag indicate whether all the subsystems are to be loaded */
	private boolean isLoadAllSubsystem = false;

	/** The welcome page plugin */
	private static final String WELCOME_PLUGIN = "WelcomePage";

	/** This is the map containing the required feature when loaded for the required subsystem */
	private Map<String, SubsystemInfo> requiredSystemMap = new HashMap<String, SubsystemInfo>(DEFAULT_SIZE);

	private static final String SEPARATOR = System.getProperty("file.separator");

	/** System property telling whether the client runs with its own workbench */
	private static final String USEWORKBENCH_NAME = "useWorkbench";

	/**
	 * Sets the subsystems to load, registers them and loads the subsystems they require.
	 * 
	 * @param subsysIdList
	 */
	public void setSubsystemLoaded(List<String> subsysIdList, boolean isBtnSubSystem) {
		// The list must be set before initSubsystemMap reads it. Dependency resolution then works
		// on what was registered.
		this.subsystemList = subsysIdList;
		initSubsystemMap();
		loadSubsystemFromRequiredFeature();
	}


	/** This method is used to fetch the subSystemMap with the value of the subsystems */
	private Map<String, SubsystemInfo> getSubsystemMap() { 
		return this.subSystemMap;
	}
 
	

	/**
	 * this method registers the subsystems found in the feature folders, either all of them or only the
	 * requested ones
	 */
	private void initSubsystemMap() {
		
		// May be null. In that case nothing is registered.
		String[] pluginFolders = PluginSubsystemUtilities.getSubFolderFromAllPaths(FEATURES_FOLDER);

		// for EXSubsystem
		if (null == this.subsystemList || this.subsystemList.size() == 0) {
			final String exSubsystem = System.getProperty("exsubsystem");
			final List<String> exSubsystemList = SubsystemUtilities.getSubsystemList(exSubsystem);
			if (null != exSubsystemList && exSubsystemList.size() > 0) {
				if (null != pluginFolders) {
					List<String> temp = new ArrayList<String>(Arrays.asList(pluginFolders));
					temp.removeAll(exSubsystemList);
					pluginFolders = temp.toArray(new String[temp.size()]);
				}

			}
		}

		if (null != pluginFolders) {
			final int length = pluginFolders.length;
			boolean isFound = false;

			if (null != this.subsystemList) {

				// CHECK WHETHER ALL THE SUBSYSTEM ARE LOADED
				for (int i = 0; i < length; i++) {
					if (this.subsystemList.contains(pluginFolders[i])) {
						isFound = true;
						break;
					}

				}
				if (!isFound) {
					this.isLoadAllSubsystem = true;
				}
			} else {
				this.isLoadAllSubsystem = true;
			}

			int j = length;
			for (int i = 0; i < j; i++) {
				// When the flag is false, subsystemList is non-null here, because the null case
				// sets the flag.
				if (this.isLoadAllSubsystem || this.subsystemList.contains(pluginFolders[i])) {// load the required
					// subsystem
					createAndRegisterSubsystem(pluginFolders[i]);
				}
			}// end of for i
		}// end of if not null
	}

	/**
	 * This function gives the status of the load in the subsytem
	 * 
	 * @param subsytemInfo
	 *            {@link SubsystemInfo} the subsytem information
	 * @return {@link boolean} the subsytem load status
	 */
	private boolean isStopLoadingSubsystem(SubsystemInfo subsytemInfo) {

		int loadedSubsytemCount = getLoadedSubsystemCount();

		// The codition check is to load pre-defined plugins, if any only in the first loaded subsystem.
		// Pre-defined subsystem check is also needed to load "feature not exist"
		// subsytem only in the first loaded subsystem.
		String systemId = System.getProperty("subsystem");
		// Only the first loaded subsystem can bypass isOnlyIndependent, and only when the
		// "subsystem" property names an existing feature folder. Only subSystemMap entries are
		// counted.
		if (loadedSubsytemCount == 0) {
			if (null != systemId && systemId.length() != 0 && PluginSubsystemUtilities.isExist(FEATURES_FOLDER + "/"
					+ systemId)) { // pre defined subsytem exists
				return false;
			}
		}

		boolean stopLoadingSubsytem = subsytemInfo.isOnlyIndependent();

		return stopLoadingSubsytem;

	}

	/**
	 * This method registers the Subsystem into subSystemMap.
	 * 
	 * @param subsysName
	 *            subsystem name
	 * @param subsystem
	 *            subsystem information
	 */
	private void register(String subsysName, SubsystemInfo subsystem) {

		// The first registration for an id wins. Later ones with the same id are ignored.
		if (!this.subSystemMap.containsKey(subsysName)) {
			this.subSystemMap.put(subsysName, subsystem);
		}
	}

	/**
	 * return loaded plug-in List for the loaded sub-systems. return empty List, if no sub-system is loaded.
	 * 
	 * @return List loaded plug-in Id's present in the subsystems
	 */

	public List<String> getLoadedSubsystemAllPluginList() {
		List<String> loadedPluginList = new ArrayList<String>(DEFAULT_SIZE);

		for (SubsystemInfo featureInfo : getAllSubsystem()) {
			if (featureInfo.isLoad()) {
				loadedPluginList.addAll(featureInfo.getPluginList());
				loadedPluginList.addAll(featureInfo.getRequiredPluginList());
			}
		}

		// remove empty value
		if (loadedPluginList.contains("")) {
			List<String> t = new ArrayList<String>();
			t.add("");
			loadedPluginList.removeAll(t);
		}

		// Add Welcome page plugin id for complex client.
		if (SubsystemManager.getInstance().getClientLoadMode() == SubsystemManager.LoadMode.complex) {
			if (!loadedPluginList.contains(WELCOME_PLUGIN)) {
				loadedPluginList.add(WELCOME_PLUGIN);
			}
		}

		// Remove Welcome page plugin id if client is running as a plug-in.
		final String useWorkBench = System.getProperty(USEWORKBENCH_NAME); 
		if (null != useWorkBench) {
			if (!Boolean.parseBoolean(useWorkBench)) {
				boolean removedWelcomePage = loadedPluginList.contains(WELCOME_PLUGIN);

				// remove(Object) drops only the first occurrence, hence the loop.
				while (removedWelcomePage) {
					loadedPluginList.remove(WELCOME_PLUGIN);
					removedWelcomePage = loadedPluginList.contains(WELCOME_PLUGIN);
				}
			}
		}
		removeDupliate(loadedPluginList);  
		return loadedPluginList;
	}

	
	 /**
	 * @param list
	 */
	private void removeDupliate(List<String> list) {
		// Going through a HashSet removes duplicates but leaves the list order unspecified.
		HashSet<String> string = new HashSet<String>(list);
		 list.clear();
		 list.addAll(string);
	}


	/**
	 * This API is used to get plug-in List for the loaded sub-system based on subSystemId.
	 * 
	 * @param subsystemId
	 * @return List list of the plug-ins are exist in the subsystem
	 */
	public List<String> getLoadedSubsystemAllPluginList(String subsystemId) {
		List<String> loadedPluginList = new ArrayList<String>(DEFAULT_SIZE);

		// Searches only subSystemMap, not dependency subsystems. The first loaded match wins.
		for (SubsystemInfo featureInfo : getSubsystemList()) {
			if (ResourceUtil.areEquals(featureInfo.getId(), subsystemId) && featureInfo.isLoad()) {

				loadedPluginList.addAll(featureInfo.getPluginList());
				loadedPluginList.addAll(featureInfo.getRequiredPluginList());

				break;
			}
		}
		return loadedPluginList;
	}

	/**
	 * return required-plug-in list for the loaded sub-system based on subsystemId
	 * 
	 * @param subsystemId
	 * @return List List the required plug-ins in the subsystem
	 */
	public List<String> getLoadedSubsystemRequiredPluginList(String subsystemId) {
		List<String> loadedPluginList = new ArrayList<String>(DEFAULT_SIZE);

		for (SubsystemInfo featureInfo : getSubsystemList()) {
			if (ResourceUtil.areEquals(featureInfo.getId(), subsystemId) 
					&& featureInfo.isLoad()) {
				loadedPluginList.addAll(featureInfo.getRequiredPluginList());
				break;
			}
		}
		return loadedPluginList;
	}

	/**
	 * return loaded plug-in List for the sub-system based on the sub-system Id
	 * 
	 * @param subsystemId
	 * @return List list of the loaded plug-ins in the subsystem
	 */

	public List<String> getLoadedSubsystemPluginList(String subsystemId) {
		List<String> loadedPluginList = new ArrayList<String>(DEFAULT_SIZE);

		for (SubsystemInfo featureInfo : getSubsystemList()) {
			if (ResourceUtil.areEquals(featureInfo.getId(), subsystemId)  && featureInfo.isLoad()) {
				loadedPluginList.addAll(featureInfo.getPluginList());
				break;
			}
		}
		return loadedPluginList;
	}

	/**
	 * return loaded plug-in List for the loaded sub-systems. return empty List, if no sub-system is loaded.
	 * 
	 * @return List loaded plug-in Id's present in the subsystems
	 */

	public List<String> getLoadedSubsystemPluginList() {
		List<String> loadedPluginList = new ArrayList<String>(DEFAULT_SIZE);

		// iterate for each feature
		for (SubsystemInfo featureInfo : getAllSubsystem()) {
			// Plugins of subsystems loaded as dependencies are left out here.
			if (!this.requiredSystemList.contains(featureInfo) && featureInfo.isLoad()) {
				List<String> pluginList = featureInfo.getPluginList();
				loadedPluginList.addAll(pluginList);
			}
		}

		// Add Welcome page plugin id for complex client.
		if (SubsystemManager.getInstance().getClientLoadMode() == SubsystemManager.LoadMode.complex) {
			if (!loadedPluginList.contains(WELCOME_PLUGIN)) {
				loadedPluginList.add(WELCOME_PLUGIN);
			}
		}

		// Remove Welcome page plugin id if client is running as a plug-in.
		final String useWorkBench = System.getProperty(USEWORKBENCH_NAME);
		if (null != useWorkBench) {
			if (!Boolean.parseBoolean(useWorkBench)) {
				boolean removedWelcomePage = loadedPluginList.contains(WELCOME_PLUGIN);

				while (removedWelcomePage) {
					loadedPluginList.remove(WELCOME_PLUGIN);
					removedWelcomePage = loadedPluginList.contains(WELCOME_PLUGIN);
				}

			}
		}
		removeDupliate(loadedPluginList);  
		return loadedPluginList;
	}

	/**
	 * return required-plug-in list for the loaded sub-system
	 * 
	 * @return List List the required plug-ins of all loaded subsystems
	 */
	public List<String> getLoadedSubsystemRequiredPluginList() {

		List<String> P = getLoadedSubsystemAllPluginList();
		List<String> p = getLoadedSubsystemPluginList();

		// This leaves the required-plugin ids and the dependency subsystems' plugins. Example: all
		// [a, b, r] minus plain [a, b] gives [r]. The welcome page is in both lists, so it never
		// appears.
		P.removeAll(p);
		return P;
	}

	/**
	 * returns loaded sub-system count
	 * 
	 * @return the loaded subsystem count
	 */
	public int getLoadedSubsystemCount() {

		int subsystemCount = 0;
		for (SubsystemInfo featureInfo : getSubsystemList()) {
			if (featureInfo.isLoad()) {
				subsystemCount++;
			}
		}
		return subsystemCount;
	}

	/**
	 * This function return the list of all subsystems
	 * 
	 * @return the {@link Collection} of all the subsystems
	 */
	public Collection<SubsystemInfo> getSubsystemList() {
		return this.getSubsystemMap().values();
	}

	protected File getUserDir() {
		return new File(System.getProperty("user.dir"));

	}

	/**
	 * This method is used to return the list of the loaded feature
	 * 
	 * @return {@link List} the subsystemInfo of only loaded feature.
	 */
	public List<SubsystemInfo> getLoadedSubsystem() {

		List<SubsystemInfo> loadedSubsystem = new ArrayList<SubsystemInfo>(DEFAULT_SIZE);
		for (SubsystemInfo featureInfo : getSubsystemList()) {
			if (featureInfo.isLoad()) {
				loadedSubsystem.add(featureInfo);
			}
		}

		return loadedSubsystem;
	}

	/**
	 * This method is used to clean up the resources
	 * 
	 */
	public void cleanUp() {
		this.subsystemList = null;
		this.isLoadAllSubsystem = false;
		this.pluginList.clear();
		this.subSystemMap.clear();
		this.requiredSystemMap.clear();
		this.requiredSystemList.clear();
	}

	/**
	 * This method is used to load the required subsystem for the subsystem to be loaded
	 * 
	 */
	private void loadSubsystemFromRequiredFeature() {
		// All the subsystem are loaded
		if (this.isLoadAllSubsystem) {
			return;
		}
		// get all the loaded subsystem
		Collection<SubsystemInfo> mapCollection = getSubsystemList();
		Iterator<SubsystemInfo> mapItr = mapCollection.iterator();
		List<String> requiredSubsystem = null;
		while (mapItr.hasNext()) {
			// Each pass copies the working list, drops the current entry and restarts the iterator
			// on the copy. Dependencies added by loadSubsystemIfPresent are therefore scanned for
			// their own requirements too, and the map's values view is never modified while
			// iterating. The loop ends when the copy is empty.
			mapCollection = new ArrayList<SubsystemInfo>(mapCollection);
			final SubsystemInfo featureInfo = mapItr.next();
			requiredSubsystem = featureInfo.getRequiredFeatureList();
			mapCollection.remove(featureInfo);

			if (null != requiredSubsystem) {
				for (String fetId : requiredSubsystem) {
					// Ids that were requested or already pulled in are skipped. This keeps each
					// dependency loaded once and lets the loop above terminate.
					if (!this.subsystemList.contains(fetId) && !this.requiredSystemMap.containsKey(fetId)) {
						// load the feature
						loadSubsystemIfPresent(fetId, mapCollection);
					}
				}
			}
			mapItr = mapCollection.iterator();
		}

	}

	/**
	 * This method is used to load the subsystem if the subsystem exist.
	 * 
	 * @param subsystemId
	 */
	private void loadSubsystemIfPresent(String subsystemId, Collection<SubsystemInfo> mapCollection) {
		// Uses the platform file separator, while isStopLoadingSubsystem builds its path with "/".
		boolean isSubsysExist = PluginSubsystemUtilities.isExist(FEATURES_FOLDER + SEPARATOR + subsystemId);
		if (isSubsysExist) {
			SubsystemInfo featureInfo = null;
			try {
				featureInfo = new SubsystemInfo(subsystemId);
				final boolean stopLoadingSubsytem = isStopLoadingSubsystem(featureInfo);
				if (!stopLoadingSubsytem) {
					mapCollection.add(featureInfo);
					// Dependency subsystems go only into requiredSystemMap and requiredSystemList,
					// not subSystemMap. getSubsystemList and getLoadedSubsystemCount therefore
					// never include them.
					this.requiredSystemMap.put(subsystemId, featureInfo);
					featureInfo.setLoad(true);
					requiredSystemList.add(featureInfo);
				}
			} catch (MalformedURLException e) {
				logger.error(e.getMessage(), e);
				logger.error("SubSystem initialization failed. " + subsystemId);
			} catch (SubsystemConfigException e) {
				logger.error("SubSystem initialization failed. " + subsystemId);
				logger.error(e.getMessage(), e);
			}
		}
	}

	/**
	 * This method is used to return the list of the required subsystem
	 * 
	 * @return List returning the list of the required subsystem
	 */
	private Collection<SubsystemInfo> getRequiredSubsystemList() {
		return this.requiredSystemMap.values();
	}

	/**
	 * This method returns the required subsystem
	 * 
	 * @return List the required subsystem
	 */
	private List<SubsystemInfo> getRequiredSubsystem() {
		final List<SubsystemInfo> requiredFeatureList = new ArrayList<SubsystemInfo>(DEFAULT_SIZE);
		for (SubsystemInfo featureInfo : getRequiredSubsystemList()) {
			if (featureInfo.isLoad()) {
				requiredFeatureList.add(featureInfo);
			}
		}
		return requiredFeatureList;
	}

	/**
	 * Removes the duplicate entries
	 * @param subsystemList
	 */
	private void removeDupliateSubsystemInfo(List<SubsystemInfo> subsystemList) {
	     HashSet<SubsystemInfo> string = new HashSet<SubsystemInfo>(subsystemList);
	     subsystemList.clear();
	     subsystemList.addAll(string);
	}

	/**
	 * this method returns the list of the all the required and the other subsystem
	 * 
	 * @return List the required and the other subsystem
	 */
	public List<SubsystemInfo> getAllSubsystem() {

		// Dependency subsystems first, then registered ones. Duplicates are judged by
		// SubsystemInfo equality, and the final order is unspecified.
		List<SubsystemInfo> requiredAllSubsys = getRequiredSubsystem();
		requiredAllSubsys.addAll(getSubsystemList());
		removeDupliateSubsystemInfo(requiredAllSubsys);
		return requiredAllSubsys;
	}

	/**
	 * 
	 * This method specify the applications whether to hide the tabs or not
	 * 
	 * @return true if there are subsystems and none of them shows the tabbed bar
	 */
	public boolean isHideTabbedbar() {
		final List<SubsystemInfo> allLoadedSubsytem = getAllSubsystem();

		// An empty list gives false. Null entries count as hiding.
		boolean isHide = false;
		for (SubsystemInfo subsystemInfo : allLoadedSubsytem) {
			isHide = true;
			if (null != subsystemInfo && !subsystemInfo.isHideTabbedbar()) {
				isHide = false;
				break;
			}

		}
		return isHide;
	}

	/**
	 * After this, methods reading the maps or lists throw NullPointerException. cleanUp runs first
	 * so other holders of the old collections see them emptied.
	 */
	public void cleanupWhileOSGIExit() {
		this.cleanUp();
		this.pluginList = null;
		this.subSystemMap = null;
		this.requiredSystemMap = null;
		this.requiredSystemList = null;
	}

	/**
	 * This method creates the subsystem and registers it in this handler, unless it must not be loaded.
	 * Errors while creating the subsystem are logged.
	 * 
	 * @param subsystemId
	 *            subsystem Identifier
	 */
	public void createAndRegisterSubsystem(String subsystemId) {
		SubsystemInfo featureInfo = null;
		try {
			featureInfo = new SubsystemInfo(subsystemId);
			// The stop check runs before register, so a refused subsystem never enters the map.
			final boolean stopLoadingSubsytem = isStopLoadingSubsystem(featureInfo);
			if (stopLoadingSubsytem) {
				return;
			}
			SubsystemHandler.this.register(featureInfo.getId(), featureInfo);
			featureInfo.setLoad(true);

			if (null != featureInfo) {
				logger.info("FeatureInfo --- featureId:" + featureInfo.getId() + ",plugins:"
						+ featureInfo.getPluginList() + ",reqPlugins:" + featureInfo.getRequiredPluginList());
			}

		} catch (MalformedURLException e) {
			logger.error(e.getMessage(), e);
			logger.error("SubSystem initialization failed. " + subsystemId);
		} catch (SubsystemConfigException e) {
			logger.error("SubSystem initialization failed. " + subsystemId);
			logger.error(e.getMessage(), e);
		}

	}

}
