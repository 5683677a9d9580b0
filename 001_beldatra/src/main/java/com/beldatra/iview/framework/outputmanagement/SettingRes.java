/*
 * Supplies English text for the settings panels: output line limit, idle auto-lock time and
 * general defaults. Its base name is separate from Res. Keys that share a name with Res, such as
 * MaxLineNumSetting_Max_line_number, resolve independently and never to Res text.
 */
package com.beldatra.iview.framework.outputmanagement;

import java.util.ListResourceBundle;

public class SettingRes extends ListResourceBundle
{
    /**
     * MaxLineNumSetting_the_miniman ends with a space so a number can be appended, giving "The
     * minimum number should be 30". The 30~3000 range appears here only as text, and nothing in
     * this table enforces it.
     */
    static final Object[][] contents = new String[][]
		{
			{"MaxLineNumSetting_Message_Output_Pane", "Message Output Setting"},
			{"MaxLineNumSetting_Max_line_number", "Max lines"},
			{"MaxLineNumSetting_Max_line_number_", "Max lines:"},
			{"MaxLineNumSetting_Auto_scroll_while_new", "Enable auto scroll"},
			{"MaxLineNumSetting_Status_changed", "Status has changed."},
			{"MaxLineNumSetting_the_miniman", "The minimum number should be "},
			{"MaxLineNumSetting_Window_Style", "Display Message Output Window"},
			{"MaxLineNumSetting_LineNumber_Limit", "(30~3000)"},
			{"MaxLineNumSetting_LineNumber_Empty", "Max lines can't be empty"},
			

			{"IdleTimeSettingPanel_MAIN_FRAME_LOCKTIME", "Terminal Lock Setting"},
			{"IdleTimeSettingPanel_Disable_Auto_Locking", "Disable auto lock"},
			{"IdleTimeSettingPanel_Main_Frame_Minutes", "minute(s) later this client will be automatically locked."},
			{"IdleTimeSettingPanel_Prev_Minutes", "Idling for"},
			{"IdleTimeSettingPanel_Setting_is_Modified_", "Setting is modified."},
			{"IdleTimeSettingPanel_Idletiem_Empty", "Lock time can't be empty or zero."},

            
            {"DefaultSettingPanel_Error", "Error"},
            {"DefaultSetting_BorderTitle", "Default Setting"},
            {"DefaultSetting_Title", "General"}
    		};





	/**
	 * Hands the static table to ListResourceBundle, which builds its lookup map from it.
	 */
	public Object[][] getContents()
	{
		return contents;
	}
	
}
