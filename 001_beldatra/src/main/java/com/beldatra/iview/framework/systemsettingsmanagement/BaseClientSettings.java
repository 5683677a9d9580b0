package com.beldatra.iview.framework.systemsettingsmanagement;

import com.beldatra.iview.framework.modulemanagement.BaseModule;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;

import org.omg.CORBA.ORB;

public abstract class BaseClientSettings extends BaseModule implements
		IClientSettings {

	/**
	* BaseClientSettings
	* @param moduleManager ModuleManager
	* @param orb ORB
	* @param name String
	* @param description String
	* @throws ModuleManagementException 
	*/
	public BaseClientSettings(ModuleManager moduleManager, ORB orb,
			String name, String description) throws ModuleManagementException {
		// register(this) runs before any subclass constructor body, so subclass fields still hold
		// default values while registration happens.
		super(moduleManager, orb, name, description);
		register(this);
	}

	/**
	* BaseClientSettings
	* @param moduleManager ModuleManager
	* @throws ModuleManagementException 
	*/
	public BaseClientSettings(ModuleManager moduleManager)
			throws ModuleManagementException {
		// ORB, name and description all go to the base module as null.
		this(moduleManager, null, null, null);
	}

	/**
	 * POA unsuported
	 */
	protected String getPOATieClassName() {
		// An empty name tells the module base there is no POA tie class to load.
		return "";
	}

	/**
	 * CORBA unsuported
	 */
	protected String getModuleInterfaceClassName() {
		return "";
	}

	/**
	 * CORBA unsuported
	 */
	protected String getModuleHelperClassName() {
		return "";
	}

	public boolean actived() {
		return true;
	}

	/**
	 * Child node setting will be add under parent node
	 */
	public boolean isParentNodeInTree() {
		return false;
	}

	public boolean notifyClose() {
		return true;
	}
	
	public int getTitleDescription() {
		// The default makes SettingDialog.getTitleDescription return an empty suffix.
		return IClientSettings.UNKNOWN_SETTING;
	}
	
	public String getSettingDescription(){
		// With null, SettingDialog.getSettingPanelWithDescr returns the panel unwrapped, with no
		// description area.
		return null;
	}

}
