package com.beldatra.iview.framework.applicationmanagement;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.framework.subsystemmanagement.SubsystemManager;
import com.beldatra.iview.framework.util.IStartupElement;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * This is Info object for Application which is loading because of pluginId
 * (non-running state <b>part</b>) of the Application
 */
public class ApplicationInfo
{
	/**
	 * Key of the container holding the plugins, productlibs and features lists. Both the
	 * constructor and storeStartupElements(File) read it from each XML file.
	 */
	private static final String STARTUP_ELEMENT_LIST = "startupElementList";
	/**
	 * Plugins tag which has plugin entries, for this application
	 */
	private static final String PLUGINS = "plugins";
	/**
	 * ProductLibs entity plugin entries for this application
	 */
	private static final String PRODUCT_LIBS = "productlibs";
	/**
	 * Features tag which has features entries(which has plugin entries) for
	 * application
	 */
	private static final String FEATURES = "features";
	/**
	 * Startup command tag which comes in GUI part. This tag has either command,
	 * action or executable as sub tag.
	 */
	private static final String STARTUP_COMMANDS = "startupcommands";
	/**
	 * Command for this startup command.
	 */
	private static final String COMMAND = "command";
	/**
	 * Action for this startup command
	 */
	private static final String ACTION = "action";
	/**
	 * Executable for this startup command
	 */
	private static final String EXECUTABLE = "executable";
	/**
	 * Application call back. This helps when plug-in wants to listen to the
	 * application events.
	 */
	private static final String APPLICATION_CALL_BACKS = "ApplicationCallBacks";
	/**
	 * License keys for application
	 */
	private static final String APPLICATION_LICENSE = "License";
	/**
	 * License key for application
	 */
	private static final String PARAM_LICENSE = "license";
	// Below member variable are holding the values
	/**
	 * Startup command object
	 */
	private StartupCommand startupCommand = null;
	/**
	 * List of application call backs listeners.
	 */
	private List<String> appCallBackList = new ArrayList<String>(2);
	/**
	 * Set of Startup elements (Plugins, Products, Features)
	 */
	private Set<IStartupElement> startupElementsSet = new LinkedHashSet<IStartupElement>();
	/**
	 * Set of required plugins in case the startup elements has features.
	 * Required plugins are not present in startup element.
	 */
	private Set<IStartupElement> requiredPluginSet = new LinkedHashSet<IStartupElement>();

	/**
	 * License keys joined by commas, one for each file that declares one, in reading order. For
	 * example "A" from application.xml and "B" from a suffix file give "A,B". It stays null when
	 * no file has a key.
	 */
	private String licenseKeys = null;

	/**
	 * Read the data from the GUI part application file.
	 * <p>
	 * GUI part means the files which has postfix "application.xml". It may be in
	 * a file <i>application.xml</i> or any postfix with
	 * <i>_application.xml</i> (eg:- <i>product_application.xml</i>).
	 * 
	 * @param appDir
	 *            : Folder path of the application.
	 */
	public ApplicationInfo(File appDir)
	{
		// First search for <i>application.xml</i> file.
		File applicationFile = new File(appDir, "application.xml");
		// application.xml is read before any suffix file, so its startup command takes precedence.
		// Its callbacks and license key also come first.
		boolean appXmlExists = applicationFile.exists();
		if (true == appXmlExists)
		{
			// The style lookup takes the path without the ".xml" extension, as in
			// storeStartupElements(File).
			CommStyleInfo commStyleInfo = CommStyleManager
					.getInstance()
					.getCommonStyleFileByPath(
							applicationFile.getParent() + "/application");
			if (null != commStyleInfo)
			{
				// Only the first area container of the file is read.
				AreaDescContainer areaDescContainer = commStyleInfo
						.getAreaDescContainer(0);
				if (null != areaDescContainer)
				{
					readStartupCommandsDescContainer(areaDescContainer);
					readStartupCallbacksDescContainer(areaDescContainer);
					storeStartupElements(areaDescContainer
							.getDescContainer(STARTUP_ELEMENT_LIST));
					readLicenseDesc(areaDescContainer);
				}
			}
		}
		// The plain "application.xml" does not end with "_application.xml", so this filter never
		// reads it a second time.
		File[] files = appDir.listFiles(new FilenameFilter()
		{
			@Override
			public boolean accept(File dir, String name)
			{
				return name.endsWith("_application.xml");
			}
		});
		// Each suffix file adds its elements, callbacks and license key to what application.xml
		// already supplied.
		for (File file : files)
		{
			storeStartupElements(file);
		}
	}
	private void readLicenseDesc(AreaDescContainer areaDescContainer)
	{
		DescContainer licenseDescContainer = areaDescContainer
				.getDescContainer(APPLICATION_LICENSE);
		if (null != licenseDescContainer)
		{
			populateLicense(licenseDescContainer);
		}
	}

	/**
	 * Constructor from Application
	 */
	public ApplicationInfo()
	{

	}

	public StartupCommand getStartupCommand()
	{
		return startupCommand;
	}

	public List<String> getAppCallBackList()
	{
		return appCallBackList;
	}

	/**
	 * @return the startupElementsList
	 */
	public List<IStartupElement> getStartupElements()
	{
		// A fresh copy in insertion order, so changes to the returned list do not touch the set.
		List<IStartupElement> startupElementsList = new ArrayList<IStartupElement>();
		startupElementsList.addAll(startupElementsSet);
		return startupElementsList;
	}

	public List<IStartupElement> getRequiredPlugins()
	{
		List<IStartupElement> requiredPluginList = new ArrayList<IStartupElement>();
		requiredPluginList.addAll(requiredPluginSet);
		return requiredPluginList;
	}

	private void storeStartupElements(File file)
	{
		// Remove the .xml portion from file name.
		String fileName = file.getName();
		// The filter guarantees the name ends with ".xml", so the index is never -1. For example
		// "product_application.xml" becomes "product_application".
		int indexOfXml = fileName.lastIndexOf(".xml");
		fileName = fileName.substring(0, indexOfXml);
		
		CommStyleInfo commStyleInfo = CommStyleManager.getInstance()
				.getCommonStyleFileByPath(file.getParent() + '/' + fileName);
		if (null == commStyleInfo)
		{
			return;
		}
		AreaDescContainer areaDescContainer = commStyleInfo
				.getAreaDescContainer(0);
		if (null == areaDescContainer)
		{
			return;
		}
		// A startup command set by application.xml, or by an earlier suffix file, is never
		// replaced. File.listFiles gives no fixed order, so the file system decides which suffix
		// file sets the command when application.xml has none.
		if (null == startupCommand)
		{
			readStartupCommandsDescContainer(areaDescContainer);
		}
		readStartupCallbacksDescContainer(areaDescContainer);
		storeStartupElements(areaDescContainer
				.getDescContainer(STARTUP_ELEMENT_LIST));
		readLicenseDesc(areaDescContainer);
	}

	/**
	 * Read startup commands information
	 * 
	 * @param areaDescContainer
	 *            : Desc container object.
	 */
	private void readStartupCommandsDescContainer(
			AreaDescContainer areaDescContainer)
	{
		DescContainer startupCmdContainer = areaDescContainer
				.getDescContainer(STARTUP_COMMANDS);
		if (null != startupCmdContainer)
		{
			populateStartupCommands(startupCmdContainer);
		}
	}

	/**
	 * Read call back configurations from <i>application.xml</i>
	 * 
	 * @param areaDescContainer
	 *            : Desc container object.
	 */
	private void readStartupCallbacksDescContainer(
			AreaDescContainer areaDescContainer)
	{
		DescContainer appCallbackListenerDescContainer = areaDescContainer
				.getDescContainer(APPLICATION_CALL_BACKS);
		if (null != appCallbackListenerDescContainer)
		{
			populateAppCallBackListeners(appCallbackListenerDescContainer);
		}
	}

	/**
	 * The second constructor argument tells the kinds apart: 1 for plugins, 3 for product libs and
	 * 2 for features. Plugins pulled in from a feature also get 1.
	 */
	private void storeStartupElements(DescContainer descContainer)
	{
		// A file without startupElementList adds no elements, as the other readers skip a
		// missing container.
		if (null == descContainer)
		{
			return;
		}
		// Feature plugins go straight into startupElementsSet while this loop runs, before this
		// list is merged. They therefore come ahead of this file's own entries in the set's
		// insertion order. A later equal element keeps the first one's position.
		List<IStartupElement> startupElementList = new ArrayList<IStartupElement>();
		DescContainer subDescContainer = null;
		IStartupElement startupElementTemp = null;
		// Main plugins
		subDescContainer = descContainer.getDescContainer(PLUGINS);
		if (null != subDescContainer)
		{
			String id = null;
			int paramCounts = subDescContainer.getParasItemCount();
			for (int paramIndex = 0; paramIndex < paramCounts; paramIndex++)
			{
				id = subDescContainer.getParasItem(paramIndex).getName();
				startupElementTemp = new ApplicationStartupElement(id, 1);
				startupElementList.add(startupElementTemp);
			}
		}
		// Products
		subDescContainer = descContainer.getDescContainer(PRODUCT_LIBS);
		if (null != subDescContainer)
		{
			String id = null;
			int paramCounts = subDescContainer.getParasItemCount();
			for (int paramIndex = 0; paramIndex < paramCounts; paramIndex++)
			{
				id = subDescContainer.getParasItem(paramIndex).getName();
				startupElementTemp = new ApplicationStartupElement(id, 3);
				startupElementList.add(startupElementTemp);
			}
		}
		// Features
		subDescContainer = descContainer.getDescContainer(FEATURES);
		if (null != subDescContainer)
		{
			String id = null;
			int paramCounts = subDescContainer.getParasItemCount();
			for (int paramIndex = 0; paramIndex < paramCounts; paramIndex++)
			{
				id = subDescContainer.getParasItem(paramIndex).getName();
				startupElementTemp = new ApplicationStartupElement(id, 2);
				startupElementList.add(startupElementTemp);
				// Add this features plugins to the list of plugins.
				populatePluginsFromFeature(id);
			}
		}
		// Add the collected elements to the startup element set.
		startupElementsSet.addAll(startupElementList);
	}

	/**
	 * A required plugin goes into requiredPluginSet only if no equal element is already in
	 * startupElementsSet at the moment of this call.
	 */
	private void populatePluginsFromFeature(String featureId)
	{
		// Add the plugins loaded from subsystemInfo to startupSet
		List<String> featurePluginsList = SubsystemManager.getInstance()
				.getLoadedSubsystemPluginList(featureId);
		IStartupElement startupElementTemp = null;
		for (String id : featurePluginsList)
		{
			startupElementTemp = new ApplicationStartupElement(id, 1);
			startupElementsSet.add(startupElementTemp);
		}
		// Add the required plugins from subsystemInfo to requiredPlugin set.
		featurePluginsList = SubsystemManager.getInstance()
				.getLoadedSubsystemRequiredPluginList(featureId);
		for (String id : featurePluginsList)
		{
			startupElementTemp = new ApplicationStartupElement(id, 1);
			// Check with startup elements set before entering into requiredPlugin set
			if (false == startupElementsSet.contains(startupElementTemp))
			{
				requiredPluginSet.add(startupElementTemp);
			}
		}
	}

	/**
	 * Populate all callback listeners
	 * 
	 * @param appCallbackListenerDescContainer
	 */
	private void populateAppCallBackListeners(
			DescContainer appCallbackListenerDescContainer)
	{
		PARA appCallBacklistner = null;
		String appCallBackCanonicalName = null;
		int paraCounts = appCallbackListenerDescContainer.getParasItemCount();
		for (int i = 0; i < paraCounts; i++)
		{
			appCallBacklistner = appCallbackListenerDescContainer
					.getParasItem(i);
			appCallBackCanonicalName = appCallBacklistner.getName();
			if (null != appCallBackCanonicalName)
			{
				appCallBackCanonicalName = appCallBackCanonicalName.trim();
				// Names are trimmed and null names are skipped. A name already collected from any
				// file is not added again, so the list keeps first-seen order without duplicates.
				if (!appCallBackList.contains(appCallBackCanonicalName))
				{
					appCallBackList.add(appCallBackCanonicalName);
				}
			}
		}
	}

	/**
	 * Populate all startup commands.
	 * <p>
	 * <UL>
	 * <li>Read the command related data.
	 * <li>Read the action related data
	 * <li>Read the executable related data
	 * </UL>
	 * <p>
	 * Note: Each entity has priority in order of command, action, executable.
	 * 
	 * @param startupCmdContainer
	 *            : It holds startup commands
	 */
	private void populateStartupCommands(DescContainer startupCmdContainer)
	{
		PARA startupCmd = startupCmdContainer.getParasItem(COMMAND);
		PARA startupAction = startupCmdContainer.getParasItem(ACTION);
		PARA startupExe = startupCmdContainer.getParasItem(EXECUTABLE);
		// Read whether internal frame is required or not
		PARA startupBlankFramePara = startupCmdContainer
				.getParasItem("showBlankInternalFrame");
		// The default is true. Only a value of "false", in any letter case, turns the blank
		// internal frame off.
		boolean showBlankInternalframe = true;
		if (null != startupBlankFramePara
				&& startupBlankFramePara.getValue().equalsIgnoreCase("false"))
		{
			showBlankInternalframe = false;
		}

		// Only one command is kept: command wins over action, and action over executable. A
		// container with none of them leaves startupCommand unchanged.
		if (null != startupCmd)
		{
			startupCommand = new StartupCommand(
					StartupCommand.StartupCommandType.COMMAND,
					startupCmd.getValue(), showBlankInternalframe);
		}
		else if (null != startupAction)
		{
			startupCommand = new StartupCommand(
					StartupCommand.StartupCommandType.ACTION,
					startupAction.getValue(), showBlankInternalframe);
		}
		else if (null != startupExe)
		{
			startupCommand = new StartupCommand(
					StartupCommand.StartupCommandType.EXECUTABLE,
					startupExe.getValue(), showBlankInternalframe);
		}
	}

	private void populateLicense(DescContainer licenseDescContainer)
	{
		String licenseKey = licenseDescContainer
				.getParasItemValue(PARAM_LICENSE);
		if (null != licenseKey)
		{
			// The first key is stored alone, and each later key is appended after a comma.
			if (null == licenseKeys)
			{
				licenseKeys = licenseKey;
			}
			else
			{
				licenseKeys = licenseKeys + ',' + licenseKey;
			}
		}
	}

	public String getLicenseKeys()
	{
		return licenseKeys;
	}
}
