/*
 * Chinese (zh_CN) variant of SettingRes with exactly the same keys, so zh_CN lookups here never
 * fall back to the English parent.
 */
package com.beldatra.iview.framework.outputmanagement;

import java.util.ListResourceBundle;

public class SettingRes_zh_CN extends ListResourceBundle
{
    /**
     * MaxLineNumSetting_the_miniman ends in a space, ready for the minimum number: 允许的最小行数为 30.
     * The range text uses a full-width tilde, unlike the English table.
     */
    static final Object[][] contents = new String[][]
		{
			{"MaxLineNumSetting_Message_Output_Pane", "消息输出设置"},
			{"MaxLineNumSetting_Max_line_number", "输出窗口设置"},
			{"MaxLineNumSetting_Max_line_number_", "最大行数:"},
			{"MaxLineNumSetting_Auto_scroll_while_new", "输出信息自动滚动"},
			{"MaxLineNumSetting_Status_changed", "设置已改变。"},
			{"MaxLineNumSetting_the_miniman", "允许的最小行数为 "},
			{"MaxLineNumSetting_Window_Style", "显示消息输出窗口"},
			{"MaxLineNumSetting_LineNumber_Limit", "(30～3000)"},
			{"MaxLineNumSetting_LineNumber_Empty", "最大行数不允许为空。"},
			{"IdleTimeSettingPanel_MAIN_FRAME_LOCKTIME", "终端锁定设置"},
			{"IdleTimeSettingPanel_Disable_Auto_Locking", "取消自动锁定"},
			{"IdleTimeSettingPanel_Main_Frame_Minutes", "分钟后本客户端自动锁定"},
			{"IdleTimeSettingPanel_Prev_Minutes", "搁置"},
			{"IdleTimeSettingPanel_Setting_is_Modified_", "设置已改变。"},
			{"IdleTimeSettingPanel_Idletiem_Empty", "锁定时间不允许为空或等于0"},
			{"DefaultSettingPanel_Error", "错误"},
			{"DefaultSetting_BorderTitle", "缺省设置"},
			{"DefaultSetting_Title", "通用"},
			
		};

	/**
	 * Returns the shared static table for ListResourceBundle to index.
	 */
	public Object[][] getContents()
	{
		return contents;
	}

}
