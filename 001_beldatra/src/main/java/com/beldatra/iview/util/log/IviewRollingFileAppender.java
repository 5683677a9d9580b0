/*
 * Log4j rolling file appender that defaults to 5 MB files and 20 backups, stamps log file names
 * with a creation time, and sends System.err into the same stream as the log. setFile(String)
 * rewrites the configured name and remembers the result as the first output file. On each rollover
 * DebugTracer supplies a numbered name, the file is switched through the four-argument setFile,
 * and DebugTracer checks the file count and zips logs. Size and backup settings fall back to the
 * defaults on unusable input.
 */
package com.beldatra.iview.util.log;

import com.beldatra.iview.util.DebugTracer;
import com.beldatra.iview.util.helpmanagement.HelpBundle;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintStream;

import org.apache.log4j.RollingFileAppender;
import org.apache.log4j.helpers.CountingQuietWriter;
import org.apache.log4j.helpers.LogLog;

/**
 * This class is a extended from RollingFileAppender. It can define the
 * different operations between fileNames and maxFileSize to rollover automatic.
 * This is for handle the log file that will change when it reach to set file
 * size.
 * 
 */
public class IviewRollingFileAppender extends RollingFileAppender {

    /**
     * Extension taken from the configured name by trimFileExtension and re-appended after the time
     * stamp.
     */
    private String suffix= null;

	/**
	 * Set on the first rollover and never cleared, so the "Tracing will be written into" notice is
	 * printed only for files opened before it.
	 */
	private boolean isRollOverCalled = false;

    private static boolean onlinehelpStarted = false;

	private static final long MAX_FILE_CAPABILITY = 5L * 1024 * 1024;

	private int fileNumber = 1;

	private static final int MAX_FILE_NUMBER = 20;

    private static String firstOutputFileName = null;
    static {
        String helpProperty = System.getProperty("helptrace");
        // Help mode comes from HelpBundle if it has started, otherwise from the helptrace system
        // property.
        if (HelpBundle.isStarted()) {
            onlinehelpStarted = HelpBundle.isStarted();
		} else if (null != helpProperty) {
            onlinehelpStarted = Boolean.parseBoolean(helpProperty);
		}
    }
    
	/**
     * constructor
	 */
	public IviewRollingFileAppender() {
		super.maxFileSize = MAX_FILE_CAPABILITY;
		super.maxBackupIndex = MAX_FILE_NUMBER;
	}

	/**
     * set the log file
	 */
	@Override
	public void setFile(String name) {
		if (null != name) {
            name = getFileName(name);
            firstOutputFileName = name;
            super.setFile(name);
		}
	}

    /**
     * set the log file
     */
    @Override
    public synchronized void setFile(String fileName, boolean append,
            boolean bufferedIO, int bufferSize) throws IOException {
		try {
            super.setFile(fileName, append, bufferedIO, bufferSize);
            if (!this.isRollOverCalled) {
				if ("true".equals(System.getProperty("iview.osgi"))) {
                    String userDir = System.getProperty("user.dir");
                    System.out
                            .println("Tracing will be written into: file "
                                    + fileName.substring(userDir.length() + 1));
				} else {
                    System.out.println("Tracing will be written into: file "
                            + fileName);
				}
			}
		} catch (FileNotFoundException e) {
			// With debugging enabled a missing file is not fatal and output goes to standard out
			// instead.
			if (!DebugTracer.isEnableDebug()) {
				throw e;
			} else {
				PrintStream ps = null;
				ps = System.out;
				setQWForFiles(createWriter(new PrintStream(ps)));
			}
		}
	}

	private String getFileName(String fileName) {

		String fileNameWithoutSuffix = DebugTracer.addFolderToFile(fileName);
        // In help mode only the directory part is kept and helptrace.txt becomes the file name.
        if (true == onlinehelpStarted && null != fileNameWithoutSuffix) {
            String path = null;
            if (fileNameWithoutSuffix.indexOf(File.separator) > -1) {
                path = fileNameWithoutSuffix.substring(0,
                        fileNameWithoutSuffix.lastIndexOf(File.separator));
            } else if (fileNameWithoutSuffix.indexOf('/') > -1) {
                path = fileNameWithoutSuffix.substring(0,
                        fileNameWithoutSuffix.lastIndexOf('/'));
            }
            fileNameWithoutSuffix = path + File.separator + "helptrace.txt";
		}
		fileNameWithoutSuffix = trimFileExtension(fileNameWithoutSuffix);
		// For example logs/trace.txt is cut to logs/trace, gets an underscore and the time string,
		// then .txt back.
		fileNameWithoutSuffix = fileNameWithoutSuffix
				+ '_'
				+ DebugTracer.createTimeString(new java.util.GregorianCalendar());

        if (null != suffix) {
            fileNameWithoutSuffix += '.';
            fileNameWithoutSuffix += suffix;
        }
        if ("true".equals(System.getProperty("iview.osgi"))) {
            String baseDir = System.getProperty("user.dir");
            fileNameWithoutSuffix = baseDir + "/" + fileNameWithoutSuffix;
        }
		return fileNameWithoutSuffix;
	}

    /**
     * strip the file extension and keep it in suffix
     */
    private String trimFileExtension(String fileName) {
        int dot = fileName.lastIndexOf('.');
        int slash = Math.max(fileName.lastIndexOf('/'),
                fileName.lastIndexOf(File.separator));
        // The dot must follow the last separator, so a dotted directory such as logs.v2/trace is
        // not split; without an extension, suffix keeps any earlier value.
        if (dot > -1 && slash < dot) {
            suffix = fileName.substring(dot + 1);
            fileName = fileName.substring(0, dot);
		}
        return fileName;
	}

	/**
     * switch to a new numbered log file when rollover.
	 */
	public void rollOver() {
		isRollOverCalled = true;
        if (qw != null) {
			LogLog.debug("rolling over count="
					+ ((CountingQuietWriter) qw).getCount());
		}
        LogLog.debug("maxBackupIndex=" + maxBackupIndex);

        if (maxBackupIndex > 0) {
			try {
	            // Output filename prefix mixing with the date and time stamp and
	            // fileNumber.
				String outputFileName = DebugTracer.createFileName(fileName,
						fileNumber);
				DebugTracer.checkFileNumber(firstOutputFileName, maxBackupIndex);
				// fileNumber advances only after the new file opens; an IOException leaves it
				// unchanged so the next rollover reuses the number.
				setFile(outputFileName, false, bufferedIO, bufferSize);
				fileNumber++;
				DebugTracer.makeLogFileZip();
			} catch (IOException e) {
                LogLog.error("setFile(" + fileName + ", false) call failed.", e);
			}
		}
	}

	/**
     * redirect System.err to the stream and create the writer
	 */
	@Override
	protected OutputStreamWriter createWriter(OutputStream os) {
		// From here on, System.err output lands in the log file, or in standard out when the
		// fallback stream is used.
		System.setErr(new PrintStream(os, true));
		return super.createWriter(os);
	}

	/**
     * set the max backup index
	 */
	@Override
	public void setMaxBackupIndex(int maxBackups) {
		// Zero or negative counts keep the default of 20 backups.
		if (maxBackups <= 0) {
			super.setMaxBackupIndex(MAX_FILE_NUMBER);
		} else {
			super.setMaxBackupIndex(maxBackups);
		}
	}

	/**
     * set the max file size when rollover
	 */
	@Override
	public void setMaxFileSize(String value) {
		// Accepts a number followed by KB, MB or GB in any case; 10kb computes 10240 bytes and the
		// original value is passed on. A bare number such as 2048 matches no unit, leaves
		// maxFileSize at 0 and falls back to 5MB, as do non-numeric or non-positive values like
		// -3MB. A null value goes straight to the superclass.
		if (null != value) {
			String size = value.trim().toUpperCase();
			long maxFileSize = 0;
			if (size.indexOf("KB") > -1) {
				size = size.substring(0, size.indexOf("KB"));
				try {
					maxFileSize = Long.valueOf(size) * 1024;
				} catch (NumberFormatException e) {
					maxFileSize = -1;
				}
			} else if (size.indexOf("MB") > -1) {
				size = size.substring(0, size.indexOf("MB"));
				try {
					maxFileSize = Long.valueOf(size) * 1024 * 1024;
				} catch (NumberFormatException e) {
					maxFileSize = -1;
				}
			} else if (size.indexOf("GB") > -1) {
				size = size.substring(0, size.indexOf("GB"));
				try {
					maxFileSize = Long.valueOf(size) * 1024 * 1024 * 1024;
				} catch (NumberFormatException e) {
					maxFileSize = -1;
				}
			}
			if (null != size) {
				try {
					Long.parseLong(size, 10);
				} catch (NumberFormatException ne) {
					super.setMaxFileSize("5MB");
					return;
				}
				if (Long.parseLong(size, 10) <= 0 || maxFileSize <= 0) {
					super.setMaxFileSize("5MB");
					return;
				}
			}
		}
		super.setMaxFileSize(value);
	}

}
