package com.beldatra.iview.framework.systemsettingsmanagement;

import com.beldatra.iview.framework.systemsettingsmanagement.treetype.ISettingAction;

import javax.swing.Icon;
import javax.swing.JPanel;

public interface IClientSettings extends ISettingAction {
	
	/**
	 * Title kinds returned by getTitleDescription. SettingDialog maps 1 to 3 to a bracketed label
	 * suffix and UNKNOWN_SETTING to an empty string.
	 */
	public final static int USER_SETTING = 1;
	public final static int CLIENT_SETTING = 2;
	public final static int SERVER_SETTING = 3;
	public final static int UNKNOWN_SETTING = 4;

	/*
	 * Apply method for the new setting
	 */
	boolean apply();

	/*
	 * Exit method for the new setting
	 */
	boolean exit();

	/*
	 * Return the javax.swing .JPanel
	 */
	JPanel getSettingsPanel();

	/*
	 * Return the value is changed or not
	 */
	boolean isChanged();

	/*
	 * Return the tab label for the new setting
	 */
	String getTabLabel();

	/*
	 * Return the javax.swing.Icon
	 */
	Icon getTabIcon();

}
