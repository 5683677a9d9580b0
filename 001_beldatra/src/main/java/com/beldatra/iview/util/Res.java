/*
 * Supplies the default display text for this bundle name as key and text pairs: dialog titles,
 * button labels and tips, file-type names, file-name and save error messages, and choices for
 * number, time and date formats.
 */
package com.beldatra.iview.util;

import java.util.ListResourceBundle;

/**
 * English text for the keys that OpenFileChooser loads from the bundle named
 * com.beldatra.iview.util.Res. Keys are looked up by exact name.
 */
public class Res extends ListResourceBundle
{
	/**
	 * Each inner array is one key followed by its text. A repeated key would leave one text
	 * unreachable. The Length_too_long text keeps a {0} placeholder that the caller fills with the
	 * length limit.
	 */
	static final Object contents[][] = new String[][] {
		{
			"Input", "Input"
		}, {
			"Message", "Message"
		}, {
			"Prompt", "Prompt"
		}, {
			"Warning", "Warning"
		}, {
			"Error", "Error"
		}, {
			"Confirm", "Confirmation"
		}, {
			"errorMsg", "Error"
		}, {
			"Length_too_long", "The file name (including suffix) cannot exceed {0} characters."
		}, {
			"InvalidStr", "The file name (including suffix) cannot contain the following characters:\n"
		}, {
			"FileName_Invalid", "Invalid file name."
		}, {
			"FileName_Not_Exist", "The file is not found. Please check the file name."
		}, {
			"coverFile", "The file already exists. Overwrite it?"
		}, {
			"appendFile", "The file already exists. The new information will be added to the existing file. Do you want to continue?"
		}, {
			"confirmTitle", "Confirmation"
		}, {
			"readOnly", "The file already exists and is read-only."
		}, {
			"SAVE_EXIT", "Failed to save the file. Invalid path or file name, or insufficient disk space, or access denied."
		}, {
			"Save_Conflict", "Cannot save the file. The file is in use, or you are not authorized to perform this operation."
		}, {
			"MoreSlashes", "You can enter only two consecutive back slashes (\\) from the start."
		}, {
			"LongFileName", "The file absolute path cannot exceed 255 characters. Please set the path again."
		}, {
			"DigitafterZero0", "0"
		}, {
			"DigitafterZero1", "1"
		}, {
			"DigitafterZero2", "2"
		}, {
			"DigitafterZero3", "3"
		}, {
			"GroupFormat0", " "
		}, {
			"GroupFormat1", ","
		}, {
			"ShowFormatfromZero0", ".7"
		}, {
			"ShowFormatfromZero1", "0.7"
		}, {
			"TimeSeparateSymbol0", ":"
		}, {
			"TimeFormat0", "HH:mm:ss"
		}, {
			"TimeFormat1", "hh:mm:ss tt"
		}, {
			"AmFormat0", "AM"
		}, {
			"PmFormat0", "PM"
		}, {
			"DateSeparateSymbol0", "/"
		}, {
			"DateSeparateSymbol1", "-"
		}, {
			"DateSeparateSymbol2", "."
		}, {
			"DateShowFormat0", "dd$MM$yyyy"
		}, {
			"DateShowFormat1", "MM$dd$yyyy"
		}, {
			"DateShowFormat2", "yyyy$MM$dd"
		}, {
			"Yes", "Yes"
		}, {
			"Yes_New", "Yes"
		}, {
			"No", "No"
		}, {
			"No_New", "No"
		}, {
			"Cancel1", "Cancel"
		}, {
			"Cancel1_New", "Cancel"
		}, {
			"Desktop", "Desktop"
		}, {
			"PathName", "Path"
		}, {
			"TXTFiles", "TXT files"
		}, {
			"HTMLFiles", "HTML files"
		}, {
			"CSVFiles", "CSV files"
		}, {
			"XLSFiles", "XLS files"
		}, {
			"XMLFiles", "XML files"
		}, {
			"JPGFiles", "JPG files"
		}, {
			"WAVFiles", "WAV files"
		}, {
			"TitleText", "Select Folder"
		}, {
			"FileTitleText", "Select File"
		}, {
			"DesktopTip", "Desktop"
		}, {
			"DirName", "Directory:"
		}, {
			"ApproveText", "Select"
		}, {
			"ApproveTip", "Open selected folder"
		}, {
			"CancelTip", "Abort folder chooser dialog"
		}, {
			"insufficientSpace", "Insufficient disk space. Please select a diffrent folder."
		}, {
			"Selected_File_Is_Locked", "The file is being edited. Please save the document using a different file name."
		}
	};

	/**
	 * ResourceBundle.getBundle creates the bundle by reflection, which needs this public
	 * no-argument constructor.
	 */
	public Res()
	{
	}

	/**
	 * ListResourceBundle calls this when it builds its key lookup and matches keys by exact,
	 * case-sensitive name.
	 */
	public Object[][] getContents()
	{
		// Returns the shared static array itself, so a change to its entries would alter the text
		// seen by every instance of this bundle.
		return contents;
	}

}
