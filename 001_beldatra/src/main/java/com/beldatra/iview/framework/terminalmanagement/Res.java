/*
 * Provides the default-locale text for the terminal lock and unlock dialogs and the idle-time
 * auto-locking settings, as key/value pairs served through the standard ListResourceBundle lookup.
 * A locale-specific bundle such as the zh_CN one overrides these entries with the same keys.
 */
package com.beldatra.iview.framework.terminalmanagement;

import java.util.ListResourceBundle;

/**
 * Resources for this package
 */
public class Res extends ListResourceBundle
{
	/**
	 * Each row is a key then its text. The Terminal_Is_Current and Terminal_Unlock fragments carry
	 * a trailing and a leading space, so they join cleanly around text placed between them. {0}
	 * and {1} are MessageFormat slots for the allowed range, for example 1 and 60.
	 */
	static final Object[][] contents = new String[][]
	{
		{ "LockDialog_Terminal_Locked", "Terminal Locked" },//$NON-NLS-1$ //$NON-NLS-2$
		{ "LockDialog_Terminal_Is_In_Use", "The terminal is locked." },//$NON-NLS-1$ //$NON-NLS-2$
		{ "LockDialog_Terminal_Is_Current", "Only the user " }, //$NON-NLS-1$ //$NON-NLS-2$
	        { "LockDialog_Terminal_Unlock", " can unlock this terminal." },        
	        { "LockDialog_Press_Ctrl_Alt_U_to", "Press Ctrl+Alt+U to unlock the terminal." },
          { "UnlockDialog_Unlock_Terminal", "Unlock Terminal"}, 
		{ "UnlockDialog_Cancel", "Cancel" },//$NON-NLS-1$ //$NON-NLS-2$
		{ "UnlockDialog_Password_", "Password:" },//$NON-NLS-1$ //$NON-NLS-2$
		{ "UnlockDialog_Ok", "OK" },//$NON-NLS-1$ //$NON-NLS-2$
		{ "UnlockDialog_User_Name_", "User Name:" },//$NON-NLS-1$ //$NON-NLS-2$
		{
			"UnlockDialog_username_or_password", //$NON-NLS-1$
			"Password is not correct." }, //$NON-NLS-1$
		{ "UnlockDialog_errorTitle", "Error" }, //$NON-NLS-1$ //$NON-NLS-2$
		{ "IdleTimeSettingPanel_MAIN_FRAME_LOCKTIME", "Terminal" }, //$NON-NLS-1$ //$NON-NLS-2$
		{ "IdleTimeSettingPanel_Disable_Auto_Locking", "Disable auto locking." }, //$NON-NLS-1$ //$NON-NLS-2$
		{ "IdleTimeSettingPanel_Auto_Locking", "Automatically locked" },//$NON-NLS-1$ //$NON-NLS-2$
		{
			"IdleTimeSettingPanel_Main_Frame_Minutes",
			"minute(s) later this client will be automatically locked." }, //$NON-NLS-1$
		{
			"IdleTimeSettingPanel_Setting_is_Modified_", "Setting has changed!" }, //$NON-NLS-1$ //$NON-NLS-2$
		{
			"IdleTimeSettingPanel_Idletiem_Valid",//$NON-NLS-1$
			"Enter an integer ranging from {0} to {1}." }, //$NON-NLS-1$ 
		{ "IdleTimeSetting_Idle_Setting", "Terminal" } };//$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * ListResourceBundle reads this array when it first builds its key lookup.
	 */
	public Object[][] getContents()
	{
		return contents;
	}
}
