/*
 * Builds lists of module descriptors from the "modulelist" area of style files, and keeps
 * process-wide static registries that decide which descriptors are skipped as repeats. The static
 * loadModuleList overloads walk the area's descriptors in order, turn each into a
 * ModuleInformation and record its class name. The instance methods merge those lists into this
 * object, validate each module's license and record the result in the static license maps. Per-key
 * maps remember which ext-path keys were loaded, the module names each produced and the
 * applications using them. The static registries persist across loads until one of the clear or
 * empty methods resets them, so the result of a load depends on that call order.
 */
package com.beldatra.iview.framework.modulemanagement;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.commini.xmlbind.VALUE;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.applicationmanagement.ApplicationUtilities;
import com.beldatra.iview.framework.subsystemmanagement.SubsystemManager;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.util.log.IviewLogger;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

public class ModuleList implements IModuleListInterface {
	private static IviewLogger logger = IviewLogger.getLogger(ModuleList.class,
			"IVIEW");
	/**
	 * Maps an ext-path key to the application names that loaded it; loadAppExtModuleList fills it
	 * and the unload checks at the end of the class read it.
	 */
	private static Map<String, List<String>> extPathsAppLoaded = new ConcurrentHashMap<String, List<String>>(
			16);
	public final static String MODULELIST_DESC = "modulelist";
	/**
	 * Descriptors of this instance, in load order; getModuleList returns this same vector, not a
	 * copy.
	 */
	protected Vector moduleInformations = new Vector(10);

	/**
	 * Class names that survive empty(), which copies them back into moduleClassNameList; only
	 * removeModuleClassName, clearWhileSwitchToStyle and the OSGi cleanup take them out.
	 */
	private static ArrayList pluginModuleClassNameList = new ArrayList(10);

	/**
	 * Class names recorded by both loads; a descriptor whose class is already here or in
	 * pluginModuleClassNameList counts as a repeat.
	 */
	private static ArrayList moduleClassNameList = new ArrayList(10);

	private static Set moduleClassSet = new HashSet(16);

	/**
	 * In the plugin load, a repeated class is skipped only when it is listed here and mustLoad is
	 * false.
	 */
	private static ArrayList sharedClassModules = new ArrayList(10);

	/**
	 * Bundle-resolved descriptor names seen by the plugin load; a name already present makes that
	 * load return null.
	 */
	private static HashSet<String> loadedModuleSet = new HashSet<String>(10);

	@SuppressWarnings("unchecked")
	private static ArrayList<String> notLicensedModules = null;

	@SuppressWarnings("unchecked")
	private static ConcurrentHashMap<String, Boolean> moduleToLicense = new ConcurrentHashMap<String, Boolean>(
			2);

	private final static String PARA_OPTIONAL = "optional";

	private final static String NON_OPERATIONAL = "nonoperational";

	public ModuleList() {

	}

	@Override
	public Vector getModuleList() {
		return this.moduleInformations;
	}

	public void addModuleInformation(ModuleInformation moduleInformation) {
		this.moduleInformations.add(moduleInformation);
	}

	/**
	 * Calls validateLicense before reading isLicensed, then records the result in the static
	 * license maps, where a name seen before keeps its stored result instead of this one.
	 */
	public void addAllModuleInformation(Vector moduleInformations) {
		int size = moduleInformations.size();
		for (int i = 0; i < size; i++) {
			ModuleInformation info = (ModuleInformation) moduleInformations
					.elementAt(i);
			info.validateLicense();
			// update the license maps.
			setLicenseMaps(info.getModuleName(), info.isLicensed());
			// update the module info to return module List.
			this.addModuleInformation(info);
		}
	}

	public static ModuleList loadModuleList(String extPath)
			throws ModuleManagementException {
		return loadModuleList(extPath, null);
	}

	/**
	 * The bundle is set by a descriptor of type ResourceBundle and applies only to descriptors
	 * after it, so its position in the area matters. A failing descriptor is logged and skipped
	 * while the rest continue. Class names are added to moduleClassNameList only after the loop,
	 * so two descriptors in one area with the same class are both kept; the repeat check catches
	 * them only on later loads.
	 */
	private static ModuleList loadModuleList(String extPath, String key)
			throws ModuleManagementException {

		List<String> appModuleNames = new ArrayList<String>(10);
		// class names of this load, skipped by later loads only
		List<String> classNames = new ArrayList<String>(10);
		// A null key reads the default and product style for extPath, a non-null key reads the
		// style of that ext path under the key; no style found gives null rather than an
		// exception.
		CommStyleInfo commstyle = getCommstyleInfo(extPath, key);
		if (null == commstyle)
			return null;
		AreaDescContainer areaDescContainer = commstyle
				.getAreaDescContainer(MODULELIST_DESC);
		if (null == areaDescContainer) {
			throw new ModuleManagementException(
					" The module list area no be found in style file.");
		}
		ModuleList moduleList = new ModuleList();
		int descCount = areaDescContainer.getDescCount();
		DescContainer descContainer = null;
		ModuleInformation moduleInformation = null;
		ResourceBundle bundle = null;
		for (int i = 0; i < descCount; i++) {
			descContainer = areaDescContainer.getDescContainer(i);
			String type = descContainer.getParasItemValue("type");
			if ("ResourceBundle".equals(type)) {
				bundle = getResourceBundle(descContainer);
			} else {
				try {
					moduleInformation = getModuleInfoFromDesc(descContainer,
							bundle, i);

					if (null != moduleInformation) {
						moduleList.addModuleInformation(moduleInformation);
						// when userLoadStyle is application, record the
						// module names
						if (FrameworkCommandProcessor.getInstance()
								.getUserLoadStyle() == FrameworkCommandProcessor.LoadStyle.application) {
							appModuleNames.add(moduleInformation.getModuleName());
						}
						classNames.add(descContainer.getParasItemValue("ClassName"));
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
					logger
							.error(" The module desc in style file is error, the index is : "
									+ i);
				}
				// save the key and the loaded module names
				if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
					// The key maps to the module names of this load. The stored list grows
					// as module names are collected in this loop.
					if (null != key) {
						extModuleMap.put(key, appModuleNames);
					}
				}
			}
		}
		moduleClassNameList.addAll(classNames);
		return moduleList;
	}

	/**
	 * Tries the framework resource manager first, then ResourceBundle.getBundle; any failure is
	 * logged and gives null. Because the caller assigns the result, a failing lookup also replaces
	 * an earlier bundle with null, leaving later names unlocalized.
	 */
	private static ResourceBundle getResourceBundle(
			DescContainer descContainer) {
		ResourceBundle bundle = null;
		String bundleName = descContainer
				.getParasItemValue("resourceBundleName");
		try {
			bundle = ResourceMng.getInstance()
					.getResourceBundleFromPropertyFile(bundleName);
			if (null == bundle) {
				bundle = ResourceBundle.getBundle(bundleName);
			}
		} catch (Exception e) {
			logger.error(e);
		}
		return bundle;
	}

	/**
	 * Returns null for a class already registered by an earlier load. RunInProcess, ProcessKey,
	 * ToBeLoaded and IsJavaModule must be present: a missing item or a non-numeric ProcessKey
	 * throws, and the caller logs and skips the descriptor. IsOrbModule defaults to true and
	 * IsMustLoad to false.
	 */
	private static ModuleInformation getModuleInfoFromDesc(
			DescContainer descContainer, ResourceBundle bundle, int i) {
		ModuleInformation moduleInformation;
		String className = null;
		boolean isOrb = true;
		boolean isMustLoad = false;
		Vector vDependModList;
		Vector vRequiredDependModList;
		PARA para;
		String parseStr;
		String desc = descContainer.getDescName();
		String str = desc;
		if (bundle != null) {
			try {
				// The display name falls back to the descriptor name when the bundle lacks the
				// key.
				str = bundle.getString(desc);
			} catch (MissingResourceException e) {
				str = desc;
			}
		}

		className = descContainer.getParasItem("ClassName").getValue();

		// skip classes that have already been loaded
		if (moduleClassNameList.contains(className)
				|| pluginModuleClassNameList.contains(className)) {
			StringBuffer buff = new StringBuffer(16);
			buff.append(className);
			buff.append(" of module ");
			buff.append(desc);
			buff.append(" in desc ");
			buff.append(i);
			buff.append(" has been loaded!");
			logger.error(buff.toString());
			return null;
		}

		// Boolean.valueOf yields true only for "true" in any letter case; any other text,
		// including null, gives false.
		boolean runInProcess = Boolean.valueOf(
				descContainer.getParasItem("RunInProcess").getValue())
				.booleanValue(); // whether the desc is running in separated
									// process or not
		int processKey = Integer.parseInt(descContainer.getParasItem(
				"ProcessKey").getValue()); // the handle of desc
		boolean isToBeLoaded = Boolean.valueOf(
				descContainer.getParasItem("ToBeLoaded").getValue())
				.booleanValue(); // whether the desc is to be loaded or not
		boolean isJavaModule = Boolean.valueOf(
				descContainer.getParasItem("IsJavaModule").getValue())
				.booleanValue(); // whether is java or not

		PARA paraIsOrb = descContainer.getParasItem("IsOrbModule");
		if (paraIsOrb != null) {
			String strIsOrb = paraIsOrb.getValue();
			// For backward compatibility, a missing parameter is no error
			if (strIsOrb != null) {
				isOrb = Boolean.valueOf(strIsOrb).booleanValue();
			}
		}
		PARA paraIsMustLoad = descContainer.getParasItem("IsMustLoad");

		if (paraIsMustLoad != null) {
			String strIsMustLoad = paraIsMustLoad.getValue();
			// For backward compatibility, a missing parameter is no error
			if (strIsMustLoad != null) {
				isMustLoad = Boolean.valueOf(strIsMustLoad).booleanValue();
			}
		}
		vDependModList = new Vector(5);
		vRequiredDependModList = new Vector(5);
		para = descContainer.getParasItem("dependModules");
		if (para != null) {
			VALUE[] dependModules = para.getVALUE();
			String strModuleId;
			// Example: values A with no type and B of type optional give dependencies [A, B] and
			// required dependencies [A]; null values are dropped from both.
			for (int j = 0; j < dependModules.length; j++) {
				strModuleId = dependModules[j].getValue();
				if (strModuleId != null) {
					if (!PARA_OPTIONAL.equals(dependModules[j].getType())) {
						vRequiredDependModList.add(strModuleId);
					}
					vDependModList.add(strModuleId);
				}
			}
		}
		// Stays -1 when serialnumber is missing, empty or not a number.
		int serialNumber = -1;
		parseStr = descContainer.getParasItemValue("serialnumber");
		if (parseStr != null && parseStr.length() > 0) {
			// If Serial number is available, wrong string will lead to exception
			try {
				serialNumber = Integer.parseInt(parseStr);
			} catch (Exception e) {
				logger
						.error("The module desc in style file is error, the desc name is :"
								+ desc);
				logger.error(e.getMessage(), e);
			}
		}
		moduleInformation = new ModuleInformation(className, runInProcess,
				processKey, isToBeLoaded, isJavaModule, isOrb, desc, str,
				isMustLoad, vDependModList, serialNumber);

		// A missing SpecificLoadingStates item gives an empty state array and an operational
		// module.
		PARA stateArray = descContainer.getParasItem("SpecificLoadingStates");
		// Get the license value.
		String strLicense = descContainer.getParasItemValue("license");
		// SpecificLoadingStates is read as an integer array
		int[] states = null;

		moduleInformation.setLicenseKeys(strLicense);
		states = getStates(stateArray);
		moduleInformation.setStates(states);
		moduleInformation.setOperational(isOperational(stateArray));
		moduleInformation.setRequiredDependModules(vRequiredDependModList);
		return moduleInformation;
	}

	private static CommStyleInfo getCommstyleInfo(String extPath, String key) {
		CommStyleInfo commstyle;
		if (null == key) {
			commstyle = CommStyleManager.getInstance()
					.getCommonStyleFromDefaultAndProductStyle(extPath);

		} else {
			commstyle = CommStyleManager
					.getInstance()
					.getCommonStyleFromDefaultAndProductStyleOfExtPath(extPath,
							key);
		}
		return commstyle;
	}

	/**
	 * Only an item whose type is exactly "nonoperational" marks the module non-operational.
	 */
	private static boolean isOperational(PARA stateArray) {
		if (null == stateArray)
			return true;

		if (NON_OPERATIONAL.equals(stateArray.getType())) {
			return false;
		}
		return true;
	}

	/**
	 * The array is sized to all values, and an unparsable entry is skipped without advancing
	 * count, so the unused slot stays 0 at the end. Example: "1", "x", " 3 " gives [1, 3, 0].
	 */
	private static int[] getStates(PARA stateArray) {
		int[] states;
		if (null == stateArray)
			return new int[0];

		VALUE[] lsValue = stateArray.getVALUE();
		states = new int[lsValue.length];
		int count = 0;
		Integer val = null;
		for (VALUE value : lsValue) {
			try {
				val = Integer.parseInt(value.getValue().trim());
				states[count++] = val;
			} catch (NumberFormatException nfe) {
				logger.error("Invalid state given " + nfe);
				continue;
			}
		}
		return states;
	}

	public void loadExtModuleList(String extPath) {
		this.loadExtModuleList(extPath, null);
	}

	/**
	 * Loads afresh on every call, with no cache per key, and merges the result here; failures,
	 * including a missing module list area, are only logged.
	 */
	public void loadExtModuleList(String extPath, String key) {
		try {
			ModuleList moduleList = null;
			moduleList = ModuleList.loadModuleList(extPath, key);
			if (moduleList != null)
				this.addAllModuleInformation(moduleList.getModuleList());
			else
				logger.warn("Cann't find modulelist file:" + extPath);
		} catch (Exception e) {
			logger.error(e.getMessage(), e);

		}
	}

	/**
	 * Ext-path key to the module names its load collected in application load style;
	 * getModuleIdsOfExtPath reads it.
	 */
	private static Map<String, List<String>> extModuleMap = new ConcurrentHashMap<String, List<String>>(
			10);

	// loaded module lists, keyed by the ext path key
	private static Map<String, ModuleList> extModuleListMap = new ConcurrentHashMap<String, ModuleList>(
			16);

	/**
	 * The list for a key is loaded once and cached in extModuleListMap; later calls for the same
	 * key merge the cached descriptors again, which calls validateLicense on them again.
	 */
	public void loadAppExtModuleList(String extPath, String key, String appName) {

		if (false == extModuleListMap.containsKey(key)) {
			try {
				ModuleList extList = ModuleList.loadModuleList(extPath, key);
				if (null != extList) {
					extModuleListMap.put(key, extList);
				}
			} catch (ModuleManagementException me) {
				me.printStackTrace();
			}
		}

		ModuleList moduleList = extModuleListMap.get(key);
		if (moduleList != null) {
			this.addAllModuleInformation(moduleList.getModuleList());
		} else
			logger.warn("Cann't find modulelist file:" + extPath);

		// add application and ext path information
		List<String> appNames = new ArrayList<String>(10);
		// An empty appName records no application. The first application for a key starts a new
		// list; a later one is appended and also gets the key's recorded module names through
		// ApplicationUtilities.addModuleIds. A key whose list was emptied by removeAppFromExtPaths
		// still counts as seen and takes the append branch.
		if (!"".equals(appName)) {
			if (null != key && false == extPathsAppLoaded.containsKey(key)) {
				appNames.add(appName);
			} else {
				if (null != key) {
					appNames = extPathsAppLoaded.get(key);
					appNames.add(appName);
					ApplicationUtilities.addModuleIds(appName,
							getModuleIdsOfExtPath(key));
				}

				logger.error("Already loaded extPaths:" + key);
			}

			if (null != key && null != appNames) {
				extPathsAppLoaded.put(key, appNames);
			}
		}
	}

	/**
	 * Restores moduleClassNameList to just the plugin class names and clears license and ext-path
	 * state; loadedModuleSet and sharedClassModules are kept.
	 */
	public static void empty() {
		moduleClassNameList.clear();
		moduleClassNameList.addAll(pluginModuleClassNameList);
		moduleToLicense.clear();
		if (null != notLicensedModules) {
			notLicensedModules.clear();
		}
		extPathsAppLoaded.clear();
		extModuleMap.clear();
		extModuleListMap.clear();
	}

	/**
	 * Loads the module list from the given style info.
	 */
	public static ModuleList loadModuleList(CommStyleInfo cacheCommStyleInfo,
			boolean mustLoad) throws ModuleManagementException {
		// When this is non-null the loop returns right after the first descriptor that has a class
		// name.
		SubsystemManager mgr = SubsystemManager.getInstance();

		if (null == cacheCommStyleInfo)
			return null;
		AreaDescContainer areaDescContainer = cacheCommStyleInfo
				.getAreaDescContainer(MODULELIST_DESC);
		if (null == areaDescContainer) {
			throw new ModuleManagementException(
					"The modulelistareaDescContainer not found in style file.");
		}
		ModuleList moduleList = new ModuleList();
		int descCount = areaDescContainer.getDescCount();
		DescContainer descContainer = null;
		String strClassName = null;

		ModuleInformation moduleInformation = null;
		ResourceBundle bundle = null;

		for (int i = 0; i < descCount; i++) {
			StringBuffer buff = null;
			descContainer = areaDescContainer.getDescContainer(i);
			String type = descContainer.getParasItemValue("type");
			if ("ResourceBundle".equals(type)) {
				bundle = getResourceBundle(descContainer);
			} else {
				try {
					String desc = descContainer.getDescName();
					String str = desc;
					if (null != bundle) {
						try {
							str = bundle.getString(desc);
						} catch (MissingResourceException e) {
							str = desc;
						}
					}
					// Repeats are found by bundle-resolved name: a name seen before ends the whole
					// call with null, discarding modules gathered so far. The name is recorded
					// before parsing, so a descriptor that then fails still blocks its name.
					if (loadedModuleSet.add(str) == false) {
						// these modules have already been loaded, so they
						// are not loaded again, just return null
						return null;
					}
					// Unlike the ext-path load, missing items read as null here: the flags fall
					// back to false and Integer.parseInt(null) throws, skipping the descriptor. A
					// descriptor without ClassName is still added with all defaults.
					strClassName = descContainer.getParasItemValue("ClassName");
					boolean runInProcess = false; // whether the desc is running
													// in separated process or
													// not
					int processKey = 0; // the handle of desc
					boolean isToBeLoaded = false; // whether the element is to
													// be loaded or not
					boolean isJavaModule = false; // whether it is java or not
					boolean isOrb = true;
					boolean isMustLoad = false;
					Vector vDependModList = new Vector(10);
					Vector vRequiredDependModList = new Vector(5);
					if (null != strClassName) {
						if (moduleClassNameList.contains(strClassName)
								|| pluginModuleClassNameList
										.contains(strClassName)) {
							// A repeated class is loaded again when mustLoad is true or the class
							// is not shared; only a shared class in a non-mandatory load is
							// skipped.
							if (mustLoad == false
									&& sharedClassModules
											.contains(strClassName)) {
								buff = new StringBuffer(16);
								buff.append(strClassName);
								buff.append(" of module ");
								buff.append(desc);
								buff.append(" in desc ");
								buff.append(i);
								buff.append(" has been loaded!");
								logger.error(buff.toString());

								continue;
							}
						}
						runInProcess = Boolean
								.valueOf(
										descContainer
												.getParasItemValue("RunInProcess"))
								.booleanValue(); // whether the desc is running
													// in separated
													// process or not
						processKey = Integer.parseInt(descContainer
								.getParasItemValue("ProcessKey")); // the handle
																	// of desc
						isToBeLoaded = Boolean
								.valueOf(
										descContainer
												.getParasItemValue("ToBeLoaded"))
								.booleanValue(); // whether this element is to be
													// loaded or not
						isJavaModule = Boolean
								.valueOf(
										descContainer
												.getParasItemValue("IsJavaModule"))
								.booleanValue(); // whether it is java or not

						PARA paraIsOrb = descContainer
								.getParasItem("IsOrbModule");
						if (null != paraIsOrb) {
							String strIsOrb = paraIsOrb.getValue();
							// For backward compatibility of plugins, a
							// missing parameter is no error
							if (null != strIsOrb) {
								isOrb = Boolean.valueOf(strIsOrb)
										.booleanValue();
							}
						}
						PARA paraIsMustLoad = descContainer
								.getParasItem("IsMustLoad");
						if (null != paraIsMustLoad) {
							String strIsMustLoad = paraIsMustLoad.getValue();
							// For backward compatibility of plugins, a
							// missing parameter is no error
							if (null != strIsMustLoad) {
								isMustLoad = Boolean.valueOf(strIsMustLoad)
										.booleanValue();
							}
						}

						PARA vDependModules = descContainer
								.getParasItem("dependModules");
						if (null != vDependModules) {
							VALUE[] descriptionDepmod = vDependModules
									.getVALUE();
							String strModuleId;
							for (int j = 0; j < descriptionDepmod.length; j++) {
								strModuleId = descriptionDepmod[j].getValue();
								if (null != strModuleId) {
									if (false == PARA_OPTIONAL
											.equals(descriptionDepmod[j]
													.getType())) {
										vRequiredDependModList.add(strModuleId);
									}
									vDependModList.add(strModuleId);
								}
							}
						}
					}

					// The serial number is always -1 here, since this load does not read
					// serialnumber.
					moduleInformation = new ModuleInformation(strClassName,
							runInProcess, processKey, isToBeLoaded, isJavaModule, isOrb, desc,
							str, isMustLoad, vDependModList, -1);
					PARA states = descContainer
							.getParasItem("SpecificLoadingStates");
					// Get License value.
					String strLicense = descContainer
							.getParasItemValue("license");
					moduleInformation.setLicenseKeys(strLicense);
					moduleInformation.setStates(getStates(states));
					moduleInformation.setOperational(isOperational(states));
					// Set the Required dependent module list. These modules are
					// considered during load, ignoring optional modules
					moduleInformation
							.setRequiredDependModules(vRequiredDependModList);
					moduleList.addModuleInformation(moduleInformation);

					// Class names are registered per descriptor, so a repeat later in the same
					// area is already seen. A non-mandatory load also marks the class as plugin
					// and shared, which keeps it through empty() and makes later non-mandatory
					// repeats skip.
					if (null != strClassName) {
						moduleClassNameList.add(strClassName);

						if (false == mustLoad) {
							pluginModuleClassNameList.add(strClassName);
							sharedClassModules.add(strClassName);
						}

						if (mgr != null) {
							// Reading only the first module.
							return moduleList;
						}
					}
				} catch (Exception e) {
					logger.error(e.getMessage(), e);
					logger
							.error(" The module desc in style file is error, the index is : "
									+ i);
				}

			}
		}
		return moduleList;
	}

	/**
	 * The first result stored for a name wins, and every unlicensed result is appended to
	 * notLicensedModules, so a module processed twice appears twice. Example: a module stored as
	 * licensed and later reported unlicensed stays licensed and is not listed.
	 */
	static void setLicenseMaps(String moduleName, boolean licenseAcquired) {
		if (null == moduleName) {
			return;
		}
		// start from the given license result.
		boolean licensed = licenseAcquired;
		// check whether license bit is already retrieved earlier and stored in
		// the hash table
		Boolean isLicensed = moduleToLicense.get(moduleName);
		if (null != isLicensed) {
			// the value stored earlier takes precedence
			licensed = isLicensed.booleanValue();
		} else {
			// data not in hash table, store it from the current processed
			// commstyle
			moduleToLicense.put(moduleName, Boolean.valueOf(licensed));
		}
		if (false == licensed) {
			if (null == notLicensedModules) {
				notLicensedModules = new ArrayList<String>(0);
			}
			notLicensedModules.add(moduleName);
		}
	}

	public static void clearSharedClassModules() {
		if (null != sharedClassModules)
			sharedClassModules.clear();
	}

	/**
	 * Returns the live list, or null when no unlicensed module has been recorded.
	 */
	public static ArrayList<String> getNotLicensedModule() {

		return notLicensedModules;
	}

	/**
	 * For dealing with the refresh module subsystem function.
	 */
	public static boolean addModuleClassName(String moduleClassName) {
		if (null != moduleClassName) {
			pluginModuleClassNameList.add(moduleClassName);
			// ArrayList.add returns true, so any non-null name gives true; a null name adds
			// nothing and gives false.
			return moduleClassNameList.add(moduleClassName);
		}
		return false;

	}

	/**
	 * For dealing with the refresh module subsystem function; returns false if
	 * there is no such value.
	 */
	public static boolean removeModuleClassName(String moduleClassName) {
		// Removes one occurrence from each list; the result only reports whether
		// moduleClassNameList held the name.
		pluginModuleClassNameList.remove(moduleClassName);
		return moduleClassNameList.remove(moduleClassName);
	}

	/**
	 * Removes the class name without modifying pluginModuleClassNameList.
	 */
	public static boolean removeModuleClassNameFromExt(String moduleClassName) {
		// The name stays in pluginModuleClassNameList, so the next empty() puts it back into
		// moduleClassNameList.
		return moduleClassNameList.remove(moduleClassName);
	}

	public static void cleanupModuleListWhileOSGIExit() {
		loadedModuleSet.clear();
		String OSGI_KEY = "iview.osgi";
		String CLIENT_OSGI_EXIT = "client.osgi.exit";
		// loadedModuleSet is cleared in every case, the class-name registries only when iview.osgi
		// is "true" and client.osgi.exit is "false".
		if (("true").equals(System.getProperty(OSGI_KEY))
				&& "false".equals(System.getProperty(CLIENT_OSGI_EXIT))) {
			moduleClassNameList.clear();
			pluginModuleClassNameList.clear();
			sharedClassModules.clear();
		}
	}

	/**
	 * Unlike empty(), resets every repeat registry and leaves the license and ext-path maps
	 * untouched.
	 */
	public static void clearWhileSwitchToStyle() {
		loadedModuleSet.clear();
		moduleClassNameList.clear();
		pluginModuleClassNameList.clear();
		sharedClassModules.clear();
	}

	/**
	 * Works on loadedModuleSet, the names the plugin load compares with bundle-resolved descriptor
	 * names.
	 */
	public static void removeModuleId(String moduleId) {

		loadedModuleSet.remove(moduleId);
	}

	public static void reAddModuleIds(Set<String> moduleIds) {

		loadedModuleSet.addAll(moduleIds);
	}

	public static void addModuleId(String moduleId) {

		loadedModuleSet.add(moduleId);
	}

	public static void addSharedClassModuleName(String moduleClassName) {
		if (null != moduleClassName) {
			sharedClassModules.add(moduleClassName);
		}

	}

	/**
	 * The argument is the key passed to loadModuleList; the returned list is the one that load
	 * fills, or null for an unrecorded key.
	 */
	static List<String> getModuleIdsOfExtPath(String extPath) {

		if (extPath != null) {
			return extModuleMap.get(extPath);
		}
		return null;

	}

	/**
	 * Example: apps [A] with appName A gives true; [A, B] or [B] gives false.
	 */
	static boolean checkNeedsToUnloadExtPath(String extPath, String appName) {
		// return true only if extPath is loaded for only one app.
		if (null == extPath) {
			return false;
		}
		List<String> temp = extPathsAppLoaded.get(extPath);
		if (temp.contains(appName)) {
			if (temp.contains(appName) && temp.size() == 1) {
				return true;
			}
		} else {
			return false;
		}
		return false;
	}

	static void removeAppFromExtPaths(String extPath, String component) {
		if (null == extPath) {
			return;
		}
		// Only a sole entry is removed, leaving an empty list under the key, which stays in
		// extPathsAppLoaded.
		List<String> temp = extPathsAppLoaded.get(extPath);
		// remove the app only if it is the last one loaded for the ext path.
		if (temp.contains(component)) {
			if (temp.contains(component) && temp.size() == 1) {
				temp.remove(component);
			}
		}
	}
}
