/*
 * Chinese (zh_CN) variant of Res, which ResourceBundle picks for that locale. Keys it leaves out
 * fall back to the English text in Res.
 */
package com.beldatra.iview.framework.outputmanagement;

import java.util.ListResourceBundle;

public class Res_zh_CN extends ListResourceBundle
{
    /**
     * Menu labels show their access letter in parentheses, matching the *_mnemonic rows. Res does
     * not define those rows, so looking them up through the base bundle alone throws
     * MissingResourceException. The dump-line prefix and suffix surround the upper bound: with 500
     * they read 请输入20~500之间的整数。
     */
    static final Object[][] contents = new String[][]
		{
			{"MaxLineNumSetting_Message_Output_Pane", "输出窗口"},
			{"MaxLineNumSetting_Max_line_number", "输出窗口"},
			{"MaxLineNumSetting_Max_line_number_", "最大行数:       "},
			{"MaxLineNumSetting_Auto_scroll_while_new", "自动滚动到新输出的信息处"},
			{"MaxLineNumSetting_Status_changed", "设置已改变。"},
			{"MaxLineNumSetting_the_miniman", "请输入30~3000之间的整数。"},
			{"MaxLineNumSetting_Window_Style", "显示为窗口"},
			{"MaxLineNumSetting_ErrorTitle", "错误"},
			

			{"ErrorHalt", "文件 {0} 保存失败，请查看文件和磁盘状态。"},
			{"OutputFrame_Title", "输出窗口"},
		
			{"Auto_Displace", "自动转储"},
			{"Auto_Displace_Failed", "自动转储失败，请检查转储文件名是否正确。"},
			{"Displace_Line_Numder", "转储行数:      "},
			{"Displace_File_Name", "转储文件名:"},
			{"DisplaceLineNumSetting_the_minmax", "请输入20~"},
			{"DisplaceLineNumSetting_the_minmax_tail", "之间的整数。"},
			{"DisplaceLineNumSetting_ErrorTitle", "错误"},
			{"FileTypeDesc_txt", "TXT 文本文件"},
		
			{"OutputManager_Copy", "复制(C)"},
			{"OutputManager_Select_All", "全选(A)"},
			{"OutputManager_Clear", "清除(R)"},
			{"OutputManager_Lock", "取消自动滚动(L)"},
			{"OutputManager_Unlock", "自动滚动(L)"},
			{"OutputManager_Save", "另存为(V)..."},
			{"OutputManager_autoscroll", "自动滚动(L)"},
			{"OutputManager_Setting_", "参数设置(S)..."},
			{"OutputManager_Common", "公共"},
			{"OutputManager_Copy_mnemonic", "C"},
			{"OutputManager_Select_All_mnemonic", "A"},
			{"OutputManager_Clear_mnemonic", "R"},
			{"OutputManager_Lock_mnemonic", "L"},
			{"OutputManager_Setting_mnemonic", "S"},
		};
 
	/**
	 * Returns the same static array on every call, and ListResourceBundle reads it into its lookup
	 * map.
	 */
	public Object[][] getContents()
	{
		return contents;
	}

	
}
