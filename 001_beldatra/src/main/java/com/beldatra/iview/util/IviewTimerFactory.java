package com.beldatra.iview.util;

import com.beldatra.iview.util.log.IviewLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;

/**
 * Factory of IviewTimer object.
 * 
 */
public class IviewTimerFactory {
	
	private static IviewLogger logger = IviewLogger.getLogger(IviewTimerFactory.class, "IVIEW");
	
	private static final String TIME_LOG_FILE_NAME = "-timerfile";
	
	private static IviewTimerFactory iviewTimerFactory = null;
	
	private static String outputFileName = null;
	
	protected static PrintWriter printWriter = null;
	
	private IviewTimerFactory() {
		// This runs only on the first getInstance. A name set later by identifyTimerParam leaves
		// printWriter null, and createIviewTimer then returns timers that log nothing.
		if (printWriter == null && outputFileName != null) {
			//create file output stream.
			FileOutputStream fos = null;
			try {
				// Append mode keeps lines already in the file.
				fos = new FileOutputStream(
						CommonUtil.getAbsolutePath(outputFileName), true);
				printWriter = new PrintWriter(fos, true);
			} catch (FileNotFoundException fne) {
				// On failure the name is cleared, so createIviewTimer hands out the null timer.
				logger.error("Can't creat the FileOutputStream for the " + outputFileName);
				logger.trace(fne.getMessage(), fne);
				//Iview needn't throw exception. Just set null to outputStream.
				outputFileName = null;
			}
		}
	}
	
	/**
	 * @return IviewTimerFactory.
	 */
	public static synchronized IviewTimerFactory getInstance() {
		if (iviewTimerFactory == null) {
			iviewTimerFactory = new IviewTimerFactory();
		}
		return iviewTimerFactory;
	}
	
	/**
	 * @return IviewTimer.
	 */
	public synchronized IviewTimer createIviewTimer() {
		if (outputFileName == null) {
			return IviewTimerNullImp.getInsance();
		} 
		
		return new IviewTimerImp(printWriter);
	}
	
	/**
	 * Identify the command parameter in Iview start up.
	 * We only support the file parameter and should be follow
	 * with the "-timerfile" parameter.
	 *
	 * @param parameter. can be null.
	 */
	public static synchronized void identifyTimerParam(String[] parameter) { 
		if (null == parameter) {
			return;
		}
		String temp = null;
		int paraLength = parameter.length;
		for (int i = 0; i < paraLength; i++) {
			temp = parameter[i];
			if (temp == null) {
				// A null entry ends the scan, and later arguments are ignored.
				break;
			}
			// The match ignores case. With several matches the last one wins, and the next
			// argument counts only if it doesn't start with "-".
			if (TIME_LOG_FILE_NAME.equalsIgnoreCase(temp)) {
				//We need the next parameter as the file name
				if (i + 1 < paraLength && !parameter[i + 1].startsWith("-")) {
					//There is one more parameter and follow by it is not another parameter.
					setOutputFileName(parameter[i + 1]);
				}
			}
			
		}
	}	
	
	/**
	 * Cleanup the resource including the file stream, also reset the saved value.
	 */
	public static synchronized void cleanup() {
		closeFileStream();
		
		outputFileName = null;
		printWriter = null;
		// Clearing the singleton lets the next getInstance open a new stream for a newly set name.
		iviewTimerFactory = null;
	}
	
	/**
	 * @param outputfile The outputfile to set.
	 */
	private static synchronized void setOutputFileName(String outputfile) {
		if (outputfile == null || outputfile.length() == 0) {
			return;
		}
		//We need close the file stream first.
		closeFileStream();
		//parent directory of the outputfile.
		if (outputfile.indexOf(File.separator) != -1) {
			// Missing parent directories are created only when the path contains a separator. A
			// mkdirs failure is not reported.
			File tempParent = CommonUtil.getAbsoluteFile(outputfile).getParentFile();
			if (!tempParent.exists()) {
				tempParent.mkdirs();
			}
		}
		//set the file name.
		outputFileName = outputfile;
	}
	
	private static synchronized void closeFileStream() {
		if (printWriter != null) {
			printWriter.flush();
			printWriter.close();
			printWriter = null;
		}
	}	
}
