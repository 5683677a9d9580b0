package com.beldatra.iview.templates.charts.bar;

import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ObjectManager;
import com.beldatra.iview.util.log.IviewLogger;

import java.io.File;
import java.io.IOException;

/**
 * This class manages the loading and saving of information to a bar chart
 * Template.
 */

public class BarChartStyleInformationManager implements
        IBarChartStyleInterface
{
	/**
	 * This class loads and saves one BarChartStyleInformation object through ObjectManager, using
	 * the file set at construction or by setStyleInformationFile.
	 */
	private static IviewLogger logger =
	        IviewLogger.getLogger(BarChartStyleInformationManager.class,
	                "IVIEW");
	private File styleInformationFile = null;

	/**
	 * Loads the information back from a file. If no file has been set with the
	 * setStyleInformationFile method then this method throws a
	 * NullPointerException.
	 * 
	 * @return a BarChartStyleInformation object with the known information.
	 * @throws ClassNotFoundException
	 *             if the stored object's class can not be found
	 * @throws IOException
	 *             if the file can not be read
	 */
	public BarChartStyleInformation loadInformation()
	        throws ClassNotFoundException, SecurityException, IOException
	{
		// The explicit check makes the failure name the unset file instead of failing inside
		// ObjectManager.
		if (styleInformationFile == null)
		{
			logger.error("Error while loading the information"
			        + "Null Pointer Exception");
			throw new NullPointerException(
			        "ChartStyleInformationManager.styleFileInformation is null");
		}
		// A file that holds an object of another type makes this cast throw ClassCastException,
		// which is not caught here.
		return (BarChartStyleInformation) ObjectManager
		        .loadObject(styleInformationFile);
	}

	/**
	 * Saves the information to a file. If no file has been set with the
	 * setStyleInformationFile method then this method throws a
	 * NullPointerException.
	 * 
	 * @param styleInformation
	 *            the BarChartStyleInformation to be saved.
	 * 
	 * @throws IOException
	 *             if a file can not be written
	 */
	public void saveInformation(BarChartStyleInformation styleInformation)
	        throws IOException
	{
		if (styleInformationFile == null)
		{
			logger.error("Error while saving the information"
			        + "Null Pointer Exception");
			throw new NullPointerException(
			        "TableStyleInformationManager.styleFileInformation is null");
		}
		ObjectManager.saveObject(styleInformationFile, styleInformation);
	}

	/**
	 * @param styleInformationFileName
	 *            the file name used to load and save the information.
	 */
	public BarChartStyleInformationManager(String styleInformationFileName)
	{
		// The constructor delegates here, so construction fails in the same way a later call to
		// the setter would.
		setStyleInformationFile(styleInformationFileName);
	}

	/**
	 * Sets a file where the template settings can be saved to or loaded from.
	 * 
	 * @param styleInformationFileName
	 *            the file name as a string to the given file.
	 */
	public void setStyleInformationFile(String styleInformationFileName)
	{ // Get the absolute file so relative names like "config/rc",
		// "config//rc" or "./config/rc" are resolved.

		try
		{
			this.styleInformationFile =
			        CommonUtil.getAbsoluteFile(styleInformationFileName);
		} catch (NullPointerException e)
		{
			// The earlier file is cleared before the rethrow, so after a failed call, load and
			// save throw NullPointerException until a file is set again.
			this.styleInformationFile = null;
			logger.error("Error during File Information Set : " + e);
			throw e;
		}

	}

	/**
	 * Initializes an instance of the Information manager. Use the
	 * setStyleInformationFile(String) method to use this class to load and
	 * save Information.
	 */
	public BarChartStyleInformationManager()
	{
		this.styleInformationFile = null;
	}
}
