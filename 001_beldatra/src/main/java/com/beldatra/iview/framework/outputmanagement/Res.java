/*
 * Supplies the English base text for the output window: menu labels, line-limit and dump setting
 * prompts, and save and style-file error messages. ResourceBundle treats it as the parent of
 * Res_zh_CN. Keys that the Chinese table omits, such as OutputManager_KEY and the style-file
 * errors, therefore resolve to the English text here.
 */
package com.beldatra.iview.framework.outputmanagement;

import java.util.ListResourceBundle;

public class Res extends ListResourceBundle
{
    /**
     * Each row is a key and its display text. ErrorHalt uses MessageFormat syntax, with {0}
     * standing for the file name. DisplaceLineNumSetting_the_minmax and its _tail entry are a
     * prefix and a suffix placed around an upper bound supplied elsewhere: with 500 they join into
     * "Enter an integer ranging from 20 to 500."
     */
    static final Object[][] contents = new String[][]
		{
		{"MaxLineNumSetting_Message_Output_Pane", "Output Window"},
		{"MaxLineNumSetting_Max_line_number", "Output Window"},
		{"MaxLineNumSetting_Max_line_number_", "Maximum Output Lines:"},
		{"MaxLineNumSetting_Auto_scroll_while_new", "Automatically scroll to the new message"},
		{"MaxLineNumSetting_Status_changed", "Your settings have been changed."},
		{"MaxLineNumSetting_the_miniman", "Enter an integer ranging from 30 to 3000."},
		{"MaxLineNumSetting_ErrorTitle", "Error"},
		{"MaxLineNumSetting_Window_Style", "Display As Window"},
		
		{"OutputFrame_Title", "Message output window"},

		{"ErrorHalt", "Fail to save the {0} file. Please check the file and the disk status."},


		{"Auto_Displace", "Automatic dump"},
		{"Auto_Displace_Failed", "Automatic dump failed. Please check the file name."},
		{"Displace_Line_Numder", "Dump Lines:"},
		{"Displace_File_Name", "Dump File Name:   "},
		{"DisplaceLineNumSetting_the_minmax", "Enter an integer ranging from 20 to "},
		{"DisplaceLineNumSetting_the_minmax_tail", "."},
		{"DisplaceLineNumSetting_ErrorTitle", "Error"},
		{"FileTypeDesc_txt", "TXT files"},
		{"OutputManager_Copy", "Copy"},
		{"OutputManager_Select_All", "Select All"},
		{"OutputManager_Clear", "Clear"},
		{"OutputManager_Lock", "Disable Scroll"},
		{"OutputManager_KEY", " : "},
		{"OutputManager_Unlock", "Auto Scroll"},
		{"OutputManager_Save", "Save As..."},
		{"OutputManager_autoscroll", "AutoScroll"},
		{"OutputManager_Setting_", "Parameter Setting..."},
		{"OutputManager_Common", "Common"},
		{"OutputManager_Load_style_error_can", "Load style error, can get the style info from style file."},
		{"OutputManager_write_style_error_can", "write style error, can get the style info from style file."},
		{"OutputManager_write_style_error_can1", "write style error, can get the area info from style file."},
		{"OutputManager_write_style_error_can2", "write style error, can get the desc info from style file."},
		{"OutputManager_The_write_back_is_no", "The write back is no execute because the style file not set."},
	};
 
	/**
	 * ListResourceBundle calls this when it builds its key map. It gets the shared static array
	 * itself, not a copy. A null key or value in the array would make that load throw
	 * NullPointerException.
	 */
	public Object[][] getContents()
	{
		return contents;
	}
	
}
