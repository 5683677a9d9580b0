package com.beldatra.iview.framework.terminalmanagement;

import java.util.ListResourceBundle;

/**
 * Resources for this package
 */
public class Res_zh_CN extends ListResourceBundle
{
	/**
	 * Same keys as Res except IdleTimeSettingPanel_Disable_Auto_Locking, which
	 * ResourceBundle.getBundle resolves from the parent bundle Res. The prefix and suffix keep the
	 * spaces around the inserted user name. {0} and {1} in Idletiem_Valid are filled in by the
	 * caller.
	 */
	static final Object[][] contents = new String[][]
	{
		{ "LockDialog_Terminal_Locked", "终端已锁定" },//$NON-NLS-1$ //$NON-NLS-2$
		{ "LockDialog_Terminal_Is_In_Use", "本终端正在使用中且已被锁定。" },//$NON-NLS-1$ //$NON-NLS-2$
		{ "LockDialog_Terminal_Is_Current", "本终端只能由用户 " }, //$NON-NLS-1$ //$NON-NLS-2$
	    { "LockDialog_Terminal_Unlock", " 解除锁定。" },        
	    { "LockDialog_Press_Ctrl_Alt_U_to", "请按 Ctrl+Alt+U 解除锁定。" },
        { "UnlockDialog_Unlock_Terminal", "解除终端锁定"},  
		{ "UnlockDialog_Cancel", "取消" },//$NON-NLS-1$ //$NON-NLS-2$
		{ "UnlockDialog_Password_", "密码:" },//$NON-NLS-1$ //$NON-NLS-2$
		{ "UnlockDialog_Ok", "确定" },//$NON-NLS-1$ //$NON-NLS-2$
		{ "UnlockDialog_User_Name_", "用户名:" },//$NON-NLS-1$ //$NON-NLS-2$
		{
			"UnlockDialog_username_or_password", //$NON-NLS-1$
			"用户密码错误。" }, //$NON-NLS-1$
		{ "UnlockDialog_errorTitle", "错误" }, //$NON-NLS-1$ //$NON-NLS-2$
		{ "IdleTimeSettingPanel_MAIN_FRAME_LOCKTIME", "终端" }, //$NON-NLS-1$ //$NON-NLS-2$
		{ "IdleTimeSettingPanel_Auto_Locking", "自动锁定" },//$NON-NLS-1$ //$NON-NLS-2$
		{
			"IdleTimeSettingPanel_Main_Frame_Minutes",
			"分钟后本客户端自动锁定" }, //$NON-NLS-1$
		{
			"IdleTimeSettingPanel_Setting_is_Modified_", "设置已改变！" }, //$NON-NLS-1$ //$NON-NLS-2$
		{
			"IdleTimeSettingPanel_Idletiem_Valid",//$NON-NLS-1$
			"请输入{0}~{1}之间的整数。" }, //$NON-NLS-1$ 
		{ "IdleTimeSetting_Idle_Setting", "终端" } };//$NON-NLS-1$ //$NON-NLS-2$

	/**
	 * Returns the shared array itself.
	 */
	public Object[][] getContents()
	{
		return contents;
	}
}
