package com.beldatra.iview.framework.windowmanagement.welcomepage;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.textfield.ValidCharDocument;
import com.beldatra.iview.util.FileChooser;
import com.beldatra.iview.util.OpenFileChooser;
import com.beldatra.iview.util.SaveFileChooser;

import java.io.File;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.Document;

/**
*  This utility class holds various utilities used by the welcome page
*  for operations like existing work bench exporting remoting etc.,
*
*/
final class WelcomeUtilities {

	/**
	 * The resource utilities.
	 * The Resources strings used in the Application are read from this variable.
	 * Each resource string is identified by a key name defined in the "Res.properties"
	 *     file in the project directory.
	 */
	protected static final ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
    "mainfrm/iview/framework/windowmanagement/welcomepage/Res");

	/**
	 * Extension forced onto export file names and offered with the old name when the export
	 * chooser opens.
	 */
	private static final String XML_EXT = ".xml";
	
	/**
	 * Text field bundle holding the length, invalid character and slash messages used by the
	 * export chooser.
	 */
	private static ResourceBundle fileres = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
		"mainfrm/iview/templates/textfield/Res");

	/**
	 * This is a Method to show a strictly swing file chooser with filter
	 * we'll filter here with image filter -- because this will be used to
	 * choose only image
	 * @param initialValue
	 *	The current value will be fed as initial value
	 * @return The selected file name, if null or cancelled, null will be
	 * returned
	 */
	static String showFileChooser(String initialValue) {
		String selectedFile	= "";
		String currDirectory			= "";
		final String defaultImage ="default.gif"; 
		boolean selectFile= true;

		// ensure it has value
		if( null == initialValue) {
			// A null value becomes the default image name, which then takes the branch with no
			// preselected file.
			initialValue = defaultImage;
		}

			File initimgFile = new File(initialValue);

			// null check for the file name
			if ((null == initimgFile.getName()) || ResourceUtil.areEquals(initialValue,defaultImage) || 
					(initialValue.lastIndexOf("\\") <= 0 && initialValue.lastIndexOf("/") <= 0)) {

				// Reached for the default image or a bare name with no separator after the first
				// character (a leading "/" still counts as bare). Nothing is preselected and the
				// chooser opens in the working directory.
				selectFile			= false;
				selectedFile		= initialValue;
				currDirectory				= System.getProperty("user.dir");

			} else {
				// file name is set from the file name itself
				selectedFile		= initimgFile.getName();
				// since path is available, set it to the directory
				currDirectory				= initialValue;
			}

			OpenFileChooser openFileChooser = new OpenFileChooser(currDirectory);
			openFileChooser.setName("ExecutionPath_fileChooser");
			// Only the welcome page image filters are offered; there is no "All Files" entry.
			openFileChooser.setAcceptAllFileFilterUsed(false);
			// sets the curr directory
			openFileChooser.setCurrentDirectory(new File(currDirectory));

			if (selectFile) {
				openFileChooser.setSelectedFile(new File(selectedFile));
			}
			// for the new file stuff adds default filters
			Iterator	filterIter = WelcomeManager.getWelcomePageImageFilters().iterator();

			// iterate through all filters added and add them one by one to
			// choose only in the given format
			while(filterIter.hasNext()) {
				openFileChooser.addChoosableFileFilter((FileFilter) 
                  filterIter.next());
			}

			int result = openFileChooser.showDialog(FrameworkUtilities.getMainFrame(), 
				res.getString("ExecutableLink_Dialog_Select"));
        
			if (result == JFileChooser.APPROVE_OPTION) {
				// Returns getPath, not the absolute path that the import and export choosers
				// return.
				return openFileChooser.getSelectedFile().getPath();
			} else {
				return null;
			}

	}

	/**
	 *  Listener method for the import work bench and configuration file.
	 *  Using the file chooser, gets the file name containing the work bench
	 *  information.
	 *  @return String the absolute path of the selected file, null if any
	 *  cancel action is performed.
	 */
	static String getWBImportFileName() {
		// Create the file chooser
		String userDir = System.getProperty("user.dir");
		OpenFileChooser fileChooser = new OpenFileChooser(userDir);
		fileChooser.setAcceptAllFileFilterUsed(false);

		// Set the filter for the file chooser
		fileChooser.addChoosableFileFilter(FileChooser.XML_FILECHOOSERFILTER);

		// Set the title of the dialog
		fileChooser.setTitle(DefaultImportManager.RES.getString("Import_Workbench"));
		fileChooser.setHelpID("iVIEW.WelcomePage.ImportWorkbenchDialog");

		// Show the dialog for getting the filename from the user
		int returnVal = fileChooser.showDialog(FrameworkUtilities.getMainFrame(), 
			DefaultImportManager.RES.getString("Import"), false);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			// OK, return the file to import from
			return fileChooser.getSelectedFile().getAbsolutePath();
		} else {
			// CANCEL
			return null;
		}
	}

	/**
	 *  Listener method for the export selected work bench to the configuration
	 *  xml file.
	 *  Using the file chooser, gets the file name where the work bench
	 *  information needs to be saved.
	 *  @param oldName the default file name offered to the user
	 *  @return String the absolute path of the selected file, null if any
	 *  cancel action is performed.
	 */
	static String getWBExportFileName(final String oldName) {
		// Create the file chooser
		SaveFileChooser fileChooser = new SaveFileChooser(System.getProperty("user.dir"));

		// Limits are read from the field's own document so the messages match what it enforces.
		Document	document	= fileChooser.getTextField(fileChooser).getDocument();

		// basically if it is VALIDCHAR doc instance then the set the message
		if(document instanceof ValidCharDocument) {
			ValidCharDocument	valDoc		= (ValidCharDocument) document;
			// default is set to the text field here by putting the max no of
			// chars can be specified here.
			int numchars = valDoc.getMaxLength();
			// The length goes in as a String so MessageFormat does not group its digits, e.g. 1000
			// shows as "1000", not "1,000".
			valDoc.setErrorInfo(MessageFormat.format(fileres.getString("MaxCharLengthReached"),
			new Object[] {String.valueOf(numchars)}), res.getString("Export_Workbench_BadName") + 
				valDoc.getInValidCharString(), fileres.getString("NotAValidChar") + valDoc.getValidCharString(),
				fileres.getString("MoreSlashes"));
			}

		fileChooser.setAcceptAllFileFilterUsed(false);

		// Set the filter for the file chooser
		fileChooser.addChoosableFileFilter(FileChooser.XML_FILECHOOSERFILTER);

		File dir=fileChooser.getCurrentDirectory();
		// Preselects oldName plus ".xml" in the chooser's current directory, e.g. "lab" gives
		// "<dir>/lab.xml".
		String namewithpath= dir.getAbsolutePath()+System.getProperty("file.separator")+oldName+XML_EXT;
		fileChooser.setSelectedFile(new File(namewithpath));
		// Set the title of the dialog
		fileChooser.setTitle(DefaultImportManager.RES.getString("Export_Workbench"));
		fileChooser.setHelpID("iVIEW.WelcomePage.ExportWorkbenchDialog");

		// Show the dialog for getting the filename from the user
		int returnVal = fileChooser.showDialog(FrameworkUtilities.getMainFrame(), DefaultImportManager.RES.getString("Export"), true);
		if (returnVal == JFileChooser.APPROVE_OPTION) {
			// OK to save the workbench configuration, get the file and save
			String returnString=fileChooser.getSelectedFile().getAbsolutePath();
			//Append extension only if string is not null and string is not with out file name.
			if(returnString!=null && returnString.trim().length()>0 && !returnString.regionMatches(true,
					returnString.length() - XML_EXT.length(), XML_EXT, 0, XML_EXT.length())) {
				returnString=returnString+XML_EXT;
			}
			// return the selected file name with predefined default name 
			return returnString;
		} else { // CANCEL
			return null;
		}
	}
	
 
}
