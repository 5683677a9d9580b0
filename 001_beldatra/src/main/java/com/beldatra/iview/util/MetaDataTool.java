package com.beldatra.iview.util;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.IProfileParser;
import com.beldatra.iview.commstyle.commini.LocalProfileParser;
import com.beldatra.iview.framework.subsystemmanagement.SubsystemUtilities;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.util.log.IviewLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

/**
 * This class is used to read and write the meta data files
 * 
 */
public class MetaDataTool {
	
	/** Logger for this class */
	private static IviewLogger logger = IviewLogger.getLogger(MetaDataTool.class,
	    "IVIEW");
	
	/** Path for the current folder */
	private static final String CURR_DIR = System.getProperty("user.dir");
	/** Path for Meta data*/
	private static final String SER_DIR = CURR_DIR+"/"+"configuration"+
										"/"+"MetaData"+"/";
	/** Traditional Style Directory */
	private static final String TRADITIONALSTYLE = "TraditionalStyle";
	/** Application Style Directory */
	private static final String APPLICATIONSTYLE = "ApplicationStyle";
	
	/** Local Profile parser variable **/
	private static IProfileParser localProfileParser = null;
	
	/** Stores the file system seperator value */
	private static final String FILESEPERATOR = System.getProperty("file.separator");
	
	/**
	 * To read the data from the given file
	 * 
	 * @param fileName
	 *            file name
	 * @return Object
	 */
	public static CommStyleInfo getData(String fileName) {
		// The returned path has the style subfolder only when the base MetaData folder exists or
		// could be created.
		String serializeDirectory = getSerializeDirectory();
		File file = new File(serializeDirectory);
		// The style subfolder is not created by this class, so when nothing has been written for
		// the current style this returns null.
		if (false == file.exists()) {
			return null;
		}
		return CommStyleManager.getInstance().getCommonStyleFileByPath(
				serializeDirectory+fileName);
	}
	/**
	 * To write the data to the given file
	 * 
	 * @param commStyleInfo
	 *            Object to be written to the file
	 * @param fileName
	 *            file name
	 */
	public static void Write(CommStyleInfo commStyleInfo,String fileName) {
		
		String styleType = TRADITIONALSTYLE;
		
		File file = null;	
		String serializeDirectory = getSerializeDirectory();
		file = new File(serializeDirectory);
		boolean mkdir = true;
		// Only the base MetaData folder is created here. If that fails, nothing is written.
		if(false == file.exists())
		{
			mkdir = file.mkdir();
		}
		
		if(mkdir == true)
		{
			if(FrameworkCommandProcessor.getInstance().isAppStyle())
			{
				styleType = APPLICATIONSTYLE;
			}
			// This uses the same layout as getSerializeDirectory, but relative to the working
			// directory and with ".xml" appended. deletePluginDef builds an identical path and
			// must stay in step.
			String filePath="configuration"+FILESEPERATOR+"MetaData"+FILESEPERATOR+styleType+FILESEPERATOR+fileName+".xml";
			try {
				// A failed write removes the whole MetaData folder, for both styles, not just this
				// file.
				writeToPath(commStyleInfo,filePath);
			} catch (IOException e) {
				// Delete the meta data folder if exists
				checkExists();
			}	
		}
	}
	
	/**
	 * Delete the existing meta data configuration file 
	 * @param fileName
	 */
	public static void deletePluginDef(String fileName) {
		
		String styleType = TRADITIONALSTYLE;
				
		File file = null;
		String serializeDirectory = getSerializeDirectory();
		file = new File(serializeDirectory);
		if(false == file.exists())
		{
			return;
		}
		
		if(FrameworkCommandProcessor.getInstance().isAppStyle())
		{
			styleType = APPLICATIONSTYLE;
		}
		
		// This must match the path built in Write, or the file is not found and nothing is
		// deleted.
		String filePath = "configuration"+FILESEPERATOR+"MetaData"+FILESEPERATOR+styleType+FILESEPERATOR+fileName+".xml";
		file = new File(filePath);
		if(false == file.exists())
		{
			return;
		}
		boolean isFileDeleted = file.delete();
		logger.debug("Configuration  file is deleted :"+file+" and the result is: "+isFileDeleted);
	}	
	
	/**
	 * Method to write the common style into the file in local
	 * @param commStyleInfo
	 * @param filePath
	 * @throws IOException
	 */
	private static void writeToPath(CommStyleInfo commStyleInfo,String filePath) throws IOException
	{
		// The parser is created on the first write and reused afterwards.
		if(null == localProfileParser)
		{
			localProfileParser = new LocalProfileParser();
		}
		// A null style is logged and skipped: no file is written and no error reaches the caller.
		if(null == commStyleInfo)
		{
			logger.trace("CommStyleInfo is  null: ");
			return;
		}
		
		OutputStream os=null;
		try {
			os = new ByteArrayOutputStream();
			// The style is marshalled to memory first, then turned into text with the platform
			// default charset before the parser writes it.
			commStyleInfo.marshal(os);
			
			localProfileParser.write(os.toString(), filePath);
		} finally {
			if (null != os) {
				os.close();
			}
		}
	}
	
	/**
	 * Delete the folder if exists
	 */
	private static void checkExists() {
		File f = new File(SER_DIR);
		if (f.exists()) {
			CommonUtil.deleteDir(f);
		}
	}
	
	/**
	 * To get the file name along with the subsystem
	 * 
	 * @param fileName
	 *            file name
	 * @return File Name
	 */
	public static String getFileName(String fileName) {
		String strSubSysName = System.getProperty("subsystem");
		// With subsystem "X" the result is fileName + "X", with no separator added. With neither
		// property set the suffix is "_All".
		if (null == strSubSysName || 0 == strSubSysName.length()) {
			String strExSubSysName = System.getProperty("exsubsystem");
			if (null == strExSubSysName) {
				strSubSysName = "_All";
			}
			else {
				// A list [A, B] gives fileName + "_All_exsub_AB", with names joined without a
				// separator. An empty list keeps the subsystem value unchanged.
				List<String> subsystems = SubsystemUtilities.getSubsystemList(strExSubSysName);
				if (null != subsystems && subsystems.size() > 0) {
					StringBuffer buffer = new StringBuffer(16);
					for (String string : subsystems) {
						buffer.append(string);
					}
					strSubSysName = "_All_exsub_"+buffer.toString();
				}
			}
		}
		
		// Append the subsystem to filename
		return fileName+strSubSysName;
	}
	/**
	 * To get the directory name where the meta data file is located on the
	 * system
	 * 
	 * @return Directory name
	 */
	public static String getSerializeDirectory() {
		String strFileSeperaator = System.getProperty("file.separator");
		File file = null;
		
		String serializeDirectory = SER_DIR;
		file = new File(serializeDirectory);
		boolean mkdir = true;
		// mkdir creates one level only, so it fails when the configuration folder itself is
		// missing. The base path is then returned without a style subfolder.
		if(false == file.exists())
		{
			mkdir = file.mkdir();
		}
		
		if(mkdir == true)
		{
			if(FrameworkCommandProcessor.getInstance().isAppStyle())
			{
				// The base uses "/" while the suffix uses the platform separator, so on Windows
				// the result ends in "MetaData/ApplicationStyle\".
				serializeDirectory += APPLICATIONSTYLE+strFileSeperaator;
			}
			else			
			{
				serializeDirectory += TRADITIONALSTYLE+strFileSeperaator;
			}
		}
		return serializeDirectory;
	}
}
