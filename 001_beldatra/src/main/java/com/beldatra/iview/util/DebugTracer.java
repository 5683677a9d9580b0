/*
 * Provides a process-wide, all-static trace facility on top of log4j: callers write leveled
 * messages, and the class decides whether they reach the console, a rolling trace file, or
 * appenders already configured on the log4j root logger. identifyDebugParam applies settings from
 * three sources in order: appenders found on the root logger (getLoggerAppender), dash-prefixed
 * arguments routed through processSetting to the public setters, and a style file read
 * reflectively by init. Each trace call builds its own prefixed line, attaches the needed appender
 * on first use, and logs it with appender layouts briefly switched to message-only. Around the
 * trace file it runs housekeeping that deletes files once the folder passes a size limit or zips
 * them instead, plus helpers that delete numbered "name@n" files. All state lives in static fields
 * shared by every thread, guarded in places by the class lock and the root logger's lock.
 */
package com.beldatra.iview.util;

import com.beldatra.iview.util.log.IviewLogger;
import com.beldatra.iview.util.log.IviewRollingFileAppender;

import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Properties;
import java.util.Vector;

import org.apache.log4j.Appender;
import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.FileAppender;
import org.apache.log4j.Layout;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.Priority;
import org.apache.log4j.PropertyConfigurator;
import org.apache.log4j.RollingFileAppender;
import org.apache.log4j.WriterAppender;

/*******************************************************************************
 *      This class will generate the debug tracing system. It can be utilized to
 *      write a trace file or show trace output on a screen. If a user wishes to
 *      use this component, he/she has to initialize this class first and then
 *      write traces using the debugger.
 * 
 * 
 *      Usage Example: DebugTracer.setTraceLogLevel(DebugTracer.DEBUG_TRACE);
 *      DebugTracer.setDisplayMode(true);
 *      DebugTracer.setEnableDebug(true);
 *      DebugTracer.setOutputFileName("output.txt");
 *      DebugTracer.setEnableDebug(true);
 *      DebugTracer.trace("The time spent by the system is " + processTime);
 *      DebugTracer.cleanup();
 ******************************************************************************/
public class DebugTracer {

    /**
     * The logger.
     */
    private static Logger logger = IviewLogger.getLogger(DebugTracer.class, "IVIEW");

    /**
     * The '-' layout, used when trace to console and file.
     */
    private static PatternLayout layout = new PatternLayout(
            "[%t%x]%d{M-d-yyyy HH:mm:ss} | %-5p | %c{1} | %M | %m  %n");

    /**
     * Message-only pattern that writeToTrace swaps onto appenders: the line built by
     * constructPrefix and appendLevel already carries thread, time and level, so the full pattern
     * would print them twice.
     */
    private static PatternLayout debugTracerlayout = new PatternLayout(
            "%m");

    /**
     * Added by toTimeString to Calendar.HOUR, which runs 0 to 11, for PM times, so 2 PM becomes
     * 14.
     */
    private static final int TWELVE_HOURS = 12;

    /**
     * Name of the File appender.
     */
    private static String fileAppenderName = null;

    // Used for trace the exception.
    private static StringWriter strWriter = new StringWriter();
    /**
     * Sink for trace(Throwable): the stack trace is printed here, read back from strWriter, then
     * the buffer is cut to length zero; because both writers are shared statics, that sequence
     * runs under the class lock.
     */
    private static PrintWriter printWriter = new PrintWriter(strWriter);

    /**
     * Indicate that if the performance test mode is on.
     */
    public static boolean PerformanceTest = "true".equalsIgnoreCase(System.getProperty("PerformanceTest"));

    // ===================================================
    // Declare some const strings as setting item's name
    // ===================================================
    /** String -- represents debug level. */
    public static final String DEBUG_LEVEL_PARAM_NAME = "-debuglevel";

    /** String -- indicate whether output to the screen. */
    public static final String SHOW_TRACE_PARAM_NAME = "-showtrace";

    /** String -- trace file name. */
    public static final String TRACE_FILE_PARAM_NAME = "-tracefile";

    /** String -- debug switch. */
    public static final String ENABLE_DEBUG_PARAM_NAME = "-enabledebug";

    /** String -- the default trace file directory. */
    static final String DEFAULT_TRACE_FILE_DIR = "tracefile";

    /** The name of trace log directory. */
    private static String traceLogDirName = null;
    /** detail trace. */
    public static final int DETAIL_TRACE = 0;

    /** Debug trace. */
    public static final int DEBUG_TRACE = 1;

    /** Warning trace. */
    public static final int WARNING_TRACE = 2;

    /** Software error trace. */
    public static final int SOFTWARE_ERROR = 3;

    /**
     * indicates exception trace.
     */
    public static final int EXCEPTION = 4;

    /** Output trace file name. */
    protected static String outputFileName = null;

    // added for compress the trace files
    private static String firstTraceFileName;

    /** Current trace log level. */
    protected static int traceLogLevel = DEBUG_TRACE;

    /** Enable/disable displaying on screen. */
    protected static boolean dispLogOnScreen = true;

    /**
     * Enable/disable debug model (if NO, trace method will never be invoked).
     */
    protected static boolean enableDebug = false;

    /** Current output stream. */
    protected static OutputStream currentOutputStream = null;

    /** 1024 */
    public static final int TWO_POWER_TEN = 1024;

    /** Default of Max FileSize. */
    private static final long MAX_FILE_CAPABILITY = 5 * TWO_POWER_TEN * TWO_POWER_TEN;
    // bytes
    private static long maxFileSize = MAX_FILE_CAPABILITY; // bytes

    /** One megabyte in bytes. */
    private static final int ONE_MEGA_BYTE = TWO_POWER_TEN * TWO_POWER_TEN;

    /** The max number of backup files. */
    private static final int MAX_FILE_NUMBER = 20;

    /** Line separator. */
    private static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /** Time stamp used in trace messages. */
    private static GregorianCalendar gregorianCalendar = new GregorianCalendar();

    /** The client start time. */
    private static String clientStartTime = createTimeString(new GregorianCalendar());

    // ////////////////----------setting start-------------------///////////
    /** The folder size. */
    private static final int DEFAULTMAXFOLDERSIZE = 500; //MB
    /**
     * In megabytes, the unit getFolderSize returns, so checkAndDeleteFiles compares the two
     * directly; init may replace it from the "maxSize" item.
     */
    private static int maxFolderSize = DEFAULTMAXFOLDERSIZE; //MB

    /** The number of file to delete. */
    private static final int DEFAULTNUMOFFILESTOREMOVE = 20;
    /**
     * Passed to DirectorySizeChecker.checker as the count of files to remove once the folder limit
     * is reached; init may replace it from "totalNoOfFileToRemove".
     */
    private static int noOfFileToBeRemoved = DEFAULTNUMOFFILESTOREMOVE;

    // flags
    /**
     * Trigger and trace File delete.
     */
    private static boolean isDTFileToBeRemoved = false;

    /**
     * independent module.
     */
    private static boolean isIndependentModule = false;

    /**
     * if Component has configure file "log4j.properties",then this COMPONENT
     * called LOG4J module !IMPORTANT, isUseLogger is true.
     */
    private static boolean isUseLogger = false;

    /**
     * if trace messages be written to console.
     */
    private static boolean isConsoleEnabled = false;

    /**
     * if trace messages be written to file.
     */
    private static boolean isFileEnabled = false;

    /**
     * The priority used to trace.
     */
    private static Priority priority = null;

    /**
     * Enable to write to Consile .
     */
    private static boolean setConsole = false;

    /**
     * Write to trace file.
     */
    private static boolean setTraceFile = false;

    /**
     * Whether file appender is set.
     */
    private static boolean fileAppenderSet = false;

    /**
     * If the console appender is set.
     */
    private static boolean consoleAppenderSet = false;

    /**
     * Whether the configuration has been read by init().
     */
    public static boolean isInitCalled = false;

    /**
     * Minus one marks the zip settings as unset; validateZip enables zipping only when this field
     * and maxNoOfZipFiles are above zero and totalNoOfZipFileToRemove is zero or more.
     */
    private static int totalNoOfFileToZip = -1;

    private static int maxNoOfZipFiles = -1;

    /**
     * Unlike the two counts above, zero is accepted for this one by the check in validateZip.
     */
    private static int totalNoOfZipFileToRemove = -1;

    /**
     * Set only by validateZip, and only to true; checkAndDeleteFiles and makeLogFileZip zip files
     * only while it is true and deletion is off.
     */
    private static boolean isZippingEnabled = false;

    /**
     * Byte limit copied from a RollingFileAppender found on the root logger, narrowed to int;
     * stays zero when no such appender exists.
     */
    private static int loggerMaxFileSize = 0;

    /**
     * Logger for the tracer's own messages; keeps the initial logger even after
     * logger is switched to the root logger.
     */
    private static Logger debugLogger = logger;

    /**
     * Reads housekeeping settings from the CommStyleManager singleton by reflection, leaving no
     * compile-time dependency on that type; if getInstance yields null, every setting keeps its
     * current value. isInitCalled is set first, so it is true even after that early return. The
     * lookup chain is the style file "conf/mainfrm/debugtracerfileconf", then area container 0,
     * then description container "debugTracerFileDelete", then one getParasItemValue call per
     * item.
     */
    private static void init() {
        isInitCalled = true;
        final String mainFrmPath = "com.beldatra.iview.commstyle.commini.CommStyleManager";
        Object mInstance = ReflectionUtilities.callStaticMethod(mainFrmPath, "getInstance", null, null);
        if (null == mInstance) {
            return;
        }

        Object debugTracerfileObj = ReflectionUtilities.callTheMethod(mInstance, "getCommonStyleFile",
                new Class[] { String.class }, new Object[] { "conf/mainfrm/debugtracerfileconf" });
        if (debugTracerfileObj != null) {
            Object areaContainer = ReflectionUtilities.callTheMethod(debugTracerfileObj, "getAreaDescContainer",
                    new Class[] { int.class }, new Object[] { Integer.valueOf(0) });
            Object desCon = ReflectionUtilities.callTheMethod(areaContainer, "getDescContainer",
                    new Class[] { String.class }, new Object[] { "debugTracerFileDelete" });
            String sValue = getDescParaValue(desCon, "isDTFileToBeRemoved");
            // Only a case-insensitive "true" turns deletion on; any other text, or null, turns it
            // off, because equalsIgnoreCase returns false for null.
            isDTFileToBeRemoved = "true".equalsIgnoreCase(sValue);

            // Integer.parseInt throws NumberFormatException for null as well as for non-numeric
            // text, so a missing item falls back to the 500 MB default in the same way a bad one
            // does.
            try {
                maxFolderSize = Integer.parseInt(getDescParaValue(desCon, "maxSize"));
            } catch (NumberFormatException e) {
                debugLogger.trace(e);
                maxFolderSize = DEFAULTMAXFOLDERSIZE;
            }

            try {
                noOfFileToBeRemoved = Integer.parseInt(getDescParaValue(desCon, "totalNoOfFileToRemove"));
            } catch (NumberFormatException e) {
                debugLogger.trace(e);
                noOfFileToBeRemoved = DEFAULTNUMOFFILESTOREMOVE;
            }

            // Unlike the two settings above, a bad zip setting is only traced. The field keeps its
            // earlier value, which is minus one unless a setter ran, and that leaves zipping
            // disabled in validateZip.
            try {
                setTotalNoOfFileToZip(Integer.parseInt(getDescParaValue(desCon, "totalNoOfFileToZip")));
            } catch (NumberFormatException e) {
                debugLogger.trace("zipAfterNoOfFile is invalid " + e);
            }

            try {
                setMaxNoOfZipFiles(Integer.parseInt(getDescParaValue(desCon, "maxNoOfZipFiles")));
            } catch (NumberFormatException e) {
                debugLogger.trace("maxNoOfZipFile is invalid  " + e);
            }

            try {
                setTotalNoOfZipFileToRemove(Integer.parseInt(getDescParaValue(desCon, "totalNoOfZipFileToRemove")));
            } catch (NumberFormatException e) {
                debugLogger.trace("totalNoOfZipFileToRemove is invalid  " + e);
            }

            // fileCapability stays zero when the root logger already supplied a size, and
            // updateMaxFileSize ignores zero, so the logger's own limit wins. Otherwise "12" gives
            // 12 MB, while "", null or "12MB" fail the checks and fall back to 5 MB.
            int fileCapability = 0;
            String strFileCapability = getDescParaValue(desCon, "maxFileSize");
            if (loggerMaxFileSize <= 0) {
                if (null != strFileCapability && strFileCapability.length() > 0 && false != isNumber(strFileCapability)) {
                    fileCapability = Integer.parseInt(strFileCapability);
                } else {
                    debugLogger.trace("Invalid file size, default size 5MB will be used " + strFileCapability);
                    fileCapability = 5;
                }

            }
            updateMaxFileSize(fileCapability);
        }
    }

    /**
     * Invokes getParasItemValue(String) on the description container by reflection and casts the
     * result to String.
     */
    private static String getDescParaValue(final Object desCon, final String itemName) {
        return (String) ReflectionUtilities.callTheMethod(desCon, "getParasItemValue", new Class[] { String.class },
                new Object[] { itemName });
    }

    /**
     * Deletion and zipping are exclusive: once all three zip settings are valid, zipping is
     * switched on and the deletion flag is cleared. For example, 10, 5 and 0 enable zipping; 10, 5
     * and -1 do not, and both flags stay as they were.
     */
    private static void validateZip() {
        if (totalNoOfFileToZip > 0 && maxNoOfZipFiles > 0 && totalNoOfZipFileToRemove >= 0) {
            isZippingEnabled = true;
            isDTFileToBeRemoved = false;
        }
    }

    /**
     * The zip setters only store values; the values take effect at the next validateZip call, made
     * from checkAndDeleteFiles or makeLogFileZip.
     */
    public static void setMaxNoOfZipFiles(final int val) {
        maxNoOfZipFiles = val;
    }

    public static void setTotalNoOfFileToZip(final int val) {
        totalNoOfFileToZip = val;
    }

    public static void setTotalNoOfZipFileToRemove(final int val) {
        totalNoOfZipFileToRemove = val;
    }

    public static int getTotalNoOfZipFileToRemove() {
        return totalNoOfZipFileToRemove;
    }

    public static int getTotalNoOfFileToZip() {
        return totalNoOfFileToZip;
    }

    public static int getMaxNoOfZipFiles() {
        return maxNoOfZipFiles;
    }

    /**
     * True only when every character lies between '0' and '9', so "-3" and "1.5" fail; an empty
     * string passes, which is why init checks the length before calling it.
     */
    private static boolean isNumber(final String str) {
        final int len = str.length();
        for (int i = 0; i < len; i++) {
            if (str.charAt(i) > '9' || str.charAt(i) < '0') {
                return false;
            }
        }
        return true;
    }

    /**
     * Looks up the appender named "fileappender", then "file", on the current logger, which is the
     * root logger once getLoggerAppender has run. A positive size in MB becomes bytes: 10 gives 10
     * * 1048576 = 10485760. Zero or a negative value changes nothing. The new size reaches the
     * appender only when it is a RollingFileAppender; otherwise it is just stored for the next
     * setFileAppender.
     */
    private static void updateMaxFileSize(final int fileCapability) {
        Appender rAppender = logger.getAppender("fileappender");
        if (null == rAppender) {
            rAppender = logger.getAppender("file");
        }
        if (fileCapability > 0) {
            maxFileSize = fileCapability * ONE_MEGA_BYTE;
        }
        if (fileCapability > 0 && rAppender instanceof RollingFileAppender) {
            debugLogger.trace("File size got modified, new file size in MB -> " + fileCapability);
            ((RollingFileAppender) rAppender).setMaximumFileSize(maxFileSize);
        }
    }

    /**
     * Builds the action cost message when the performance test mode is on,
     * e.g. "*****Peformance Test*****:Time of loadUserInfo=100".
     * 
     * @param actionName
     *            String
     * @param cost
     *            long
     */
    public static void logActionCost(final String actionName, final long cost) {
        // PerformanceTest is read from the system property once at class load, so changing the
        // property later has no effect unless the public field is set directly.
        if (PerformanceTest) {
            final StringBuffer buf = new StringBuffer("*****Peformance Test*****:");
            buf.append("Time of ");
            buf.append(actionName);
            buf.append('=');
            buf.append(cost);
            buf.append(System.getProperty("line.separator"));
        }

    }

    /**
     * Redirects the output stream to specified new output stream.
     * 
     * @param newOS
     *            the new output stream.
     */
    public static void redirectOutputStream(final OutputStream newOS) {
        // Don't recognized currently. Nothing to do at this time.
    }

    /**
     * Appends the name of the trace level to the buffer.
     * 
     * @param tracelevel
     *            the level of the trace
     * @param out
     *            the buffer that the level is appended to
     * @return the given buffer
     */
    private static StringBuffer appendLevel(final int tracelevel, final StringBuffer out) {

        // Maps the numeric level to the label placed in the message text: WARNING_TRACE, value 2,
        // appends " | WARNING | ", and any value outside 0 to 4 appends an empty label.
        if (tracelevel == SOFTWARE_ERROR) {

            out.append(" | ERROR | ");

        } else if (tracelevel == WARNING_TRACE) {

            out.append(" | WARNING | ");

        } else if (tracelevel == EXCEPTION) {

            out.append(" | EXCEPTION | ");

        } else if (tracelevel == DETAIL_TRACE) {

            out.append(" | DETAIL | ");

        } else if (tracelevel == DEBUG_TRACE) {

            out.append(" | DEBUG | ");
        } else {
            out.append(" |  | ");
        }

        return out;

    }

    /**
     * Writes one prebuilt line through log4j. It first scans the current logger's appenders,
     * keeping the last ConsoleAppender and the last FileAppender seen, together with their
     * layouts. Every attached appender must be a WriterAppender, or the cast throws
     * ClassCastException. It also fetches the appenders named "fileappender" and "console" that
     * this class creates, which may be the same objects as the scanned ones.
     */
    private static void writeToTrace(final StringBuffer out) {
        Appender fileAp = null;
        Appender consoleAp = null;
        Layout fLayout = null;
        Layout cLayout = null;

        //***get Consle and file appender and layout status  
        Enumeration accessor = null;
        accessor = logger.getAllAppenders();
        while (accessor.hasMoreElements()) {
            final Appender appender = (WriterAppender) accessor.nextElement();
            if (appender instanceof ConsoleAppender) {
                consoleAp = appender;
                cLayout = consoleAp.getLayout();
            }
            if (appender instanceof FileAppender) {
                fileAp = appender;
                fLayout = fileAp.getLayout();
            }

        }

        final Appender fa = logger.getAppender("fileappender");
        final Appender console = logger.getAppender("console");

        //***change consle and file appender layout
        if (false == isUseLogger) {
            if (null != fa) {
                fa.setLayout(debugTracerlayout);
            }
        }
        // In console mode the console appender is switched even when an external log4j setup is in
        // use.
        if ((false == isUseLogger && null != console) || setConsole) {
            if (null != console) {
                console.setLayout(debugTracerlayout);
            }
        }

        //***write to trace and restore fileAppender and consoleAppender layout
        synchronized (Logger.getRootLogger()) {
            if (null != fileAp) {
                fileAp.setLayout(debugTracerlayout);
            }
            if (null != consoleAp) {
                consoleAp.setLayout(debugTracerlayout);
            }
            // In console mode the file appenders are detached before logging so the line goes only
            // to the console; this method does not reattach them.
            if (setConsole == true) {
                logger.removeAppender(fileAppenderName);
                logger.removeAppender("fileappender");
            }

            // The event's log4j level is the configured priority, not the message's own trace
            // level, which appears only as text from appendLevel. Passing this class's name as the
            // caller boundary lets log4j find the calling frame for location patterns such as %M.
            logger.log(DebugTracer.class.getName(), priority, out, null);

            // The scanned appenders get their saved layouts back, but the named "fileappender" and
            // "console" then receive the shared full pattern, which overrides that restore when
            // they are the same objects.
            if (null != fileAp) {
                fileAp.setLayout(fLayout);
            }
            if (null != consoleAp) {
                consoleAp.setLayout(cLayout);
            }

            if (!isUseLogger) {
                if (null != fa) {
                    fa.setLayout(layout);
                }
            }
            if ((false == isUseLogger && null != console) || setConsole) {
                console.setLayout(layout);
            }
        }
    }

    /**
     * Traces output according to current trace log level.
     * 
     * @param traceLevel
     *            trace level
     * @param callerObject
     *            callerobject
     * @param MethName
     *            method name
     * @param message
     *            trace message
     */
    public static synchronized void trace(final int traceLevel, final String callerObject, final String MethName,
            final String message) {

        // Messages pass only while debug is enabled and the configured level is not EXCEPTION, so
        // choosing EXCEPTION mutes this method entirely. Otherwise a message is kept when its
        // level is at least the configured one: with WARNING_TRACE (2), DEBUG_TRACE (1) is
        // dropped, while SOFTWARE_ERROR (3) and EXCEPTION (4) are written.
        if (enableDebug && traceLogLevel != EXCEPTION) {
            if (traceLevel >= traceLogLevel) {
                // Construct the output message.
                final StringBuffer out = new StringBuffer(16);
                constructPrefix(out);
                appendLevel(traceLevel, out);
                out.append((null == callerObject) ? " " : callerObject);
                out.append(" | ");
                out.append((null == MethName) ? " " : MethName);
                out.append(" | ");
                out.append((null == message) ? " " : message);
                out.append(LINE_SEPARATOR);

                // when the outputFileName is set from the configuration file,
                // we must flush the trace to new file.
                if (null != outputFileName && setTraceFile) {
                    setFileAppenderAndDeleteFiles();
                }
                if (setConsole && !consoleAppenderSet) {
                    setConsoleAppender();
                }
                // A null priority means no level has been configured yet, so the built line is
                // dropped.
                if (null != priority) {
                    writeToTrace(out);
                }
            }

        }
    }

    /**
     * Adds a new ConsoleAppender named "console" with the full pattern to the current logger and
     * raises consoleAppenderSet, which every caller tests first, so only one is added at a time;
     * the notice goes straight to System.out, not through log4j.
     */
    private static void setConsoleAppender() {

        final Layout layout = new PatternLayout("[%t%x]%d{M-d-yyyy HH:mm:ss} | %-5p | %c{1} | %M | %m  %n");
        final ConsoleAppender consoleAppender = new ConsoleAppender(layout);
        consoleAppender.setName("console");
        logger.addAppender(consoleAppender);
        consoleAppenderSet = true;
        System.out.println("Tracing will be written into: System.out");
    }

    /**
     * Removes the console appender first so that file and console output do not both receive
     * lines. It then builds a rolling appender named "fileappender" on outputFileName, which must
     * already be set, with the current maxFileSize and 20 backups. activateOptions must come after
     * the setters because it opens the file using them.
     */
    private static void setFileAppender() {

        removeConsoleAppender();
        final Layout layout = new PatternLayout("[%t%x]%d{M-d-yyyy HH:mm:ss} | %-5p | %c{1} | %M | %m  %n");
        final IviewRollingFileAppender fileAppender = new IviewRollingFileAppender();
        fileAppender.setLayout(layout);
        fileAppender.setName("fileappender");
        fileAppender.setFile(outputFileName);
        fileAppender.setMaximumFileSize(maxFileSize);
        fileAppender.setMaxBackupIndex(MAX_FILE_NUMBER);
        fileAppender.activateOptions();
        logger.addAppender(fileAppender);
        fileAppenderSet = true;
    }

    /**
     * Construct the prefix of the trace message. Include thread name and
     * current date and time.
     * 
     * @param out
     *            Output message buffer.
     */
    private static synchronized StringBuffer constructPrefix(final StringBuffer out) {
        // Synchronized because every call reuses the one static calendar. Calendar.MONTH counts
        // from zero, hence the plus one. Month, day and year are not padded, but hour, minute and
        // second get a leading zero, so 9:05:02 is written "09:05:02" while month 3 stays "3".
        out.append('[');
        out.append(Thread.currentThread().getName());
        out.append(']');

        gregorianCalendar.setTimeInMillis(System.currentTimeMillis());
        out.append(gregorianCalendar.get(Calendar.MONTH) + 1);
        out.append('-');
        out.append(gregorianCalendar.get(Calendar.DATE));
        out.append('-');
        out.append(gregorianCalendar.get(Calendar.YEAR));
        out.append(' ');
        final int hour = gregorianCalendar.get(Calendar.HOUR_OF_DAY);
        if (String.valueOf(hour).length() == 1) {
            out.append('0');
        }
        out.append(hour);
        out.append(':');
        final int minute = gregorianCalendar.get(Calendar.MINUTE);
        if (String.valueOf(minute).length() == 1) {
            out.append('0');
        }
        out.append(minute);
        out.append(':');
        final int second = gregorianCalendar.get(Calendar.SECOND);
        if (String.valueOf(second).length() == 1) {
            out.append('0');
        }
        out.append(second);

        return out;
    }

    /**
     * Traces detail message.
     * 
     * @param message
     *            to be traced.
     */
    public static void traceDetail(final String message) {
        // In log4j's order every level except ALL is at or above TRACE, so detail messages go
        // through only when the logger level is ALL, which setTraceLogLevel assigns for
        // DETAIL_TRACE.
        if (null != priority) {
            if (logger.getLevel().isGreaterOrEqual(Level.TRACE)) {
                return;
            }
            trace(DETAIL_TRACE, "", "", message);
        }
    }

    /**
     * Traces plain debug message.
     * 
     * @param message
     *            to be traced.
     */
    public static void trace(final String message) {
        // Passes when the logger level is DEBUG or below (DEBUG, TRACE or ALL); trace(int, ...)
        // then applies its own level check as well.
        if (null != priority && Level.DEBUG.isGreaterOrEqual(logger.getLevel())) {
            trace(DEBUG_TRACE, "", "", message);
        }
    }

    /**
     * Traces plain warning message.
     * 
     * @param message
     *            to be traced.
     */
    public static void traceWarning(final String message) {
        // Passes when the logger level is WARN or below, so a logger at ERROR drops warnings here
        // before any message is built.
        if (null != priority && Level.WARN.isGreaterOrEqual(logger.getLevel())) {
            trace(WARNING_TRACE, "", "", message);
        }
    }

    /**
     * Traces error message.
     * 
     * @param message
     *            to be traced.
     */
    public static void traceError(final String message) {
        // Passes unless the logger level is above ERROR, that is, FATAL or OFF.
        if (null != priority && Level.ERROR.isGreaterOrEqual(logger.getLevel())) {
            trace(SOFTWARE_ERROR, "", "", message);
        }
    }

    /**
     * Traces stack trace if any.
     * 
     * @param e
     *            exception
     */
    public static void trace(final Throwable e) {
        // Attaches appenders before tracing, as trace(int, ...) does. It then prints the stack
        // trace into the shared buffer under the class lock and sends two EXCEPTION lines: the
        // exception's toString and the full stack trace. Cutting the buffer to zero length
        // afterwards keeps the next exception from repeating this one. Both lines still face the
        // checks in trace(int, ...).
        if (!enableDebug) {
            return;
        }
        if (null != outputFileName && setTraceFile) {
            setFileAppenderAndDeleteFiles();
        }
        if (setConsole && !consoleAppenderSet) {
            setConsoleAppender();
        }
        if (null != e) {
            synchronized (DebugTracer.class) {
                e.printStackTrace(printWriter);
                printWriter.flush();
                trace(EXCEPTION, "", "", "Exception trace in DebugTracer " + e.toString());
                trace(EXCEPTION, "", "", strWriter.toString());
                strWriter.getBuffer().setLength(0);
            }

        }
    }

    /**
     * Traces stack trace if any.
     * 
     * @param e
     *            exception
     */
    public static void trace(final Exception e) {
        // The cast selects the Throwable overload; without it, this call would resolve to itself.
        trace((Throwable) e);
    }

    /**
     * Gets current trace log level.
     * 
     * @return current trace log level.
     */
    public static int getTraceLogLevel() {
        return traceLogLevel;
    }

    /**
     * Sets current trace log level.
     * 
     * @param newTraceLogLevel
     *            trace log level. Its value should be DETAIL_TRACE,
     *            DEBUG_TRACE, WARNING_TRACE, SOFTWARE_ERROR or EXCEPTION.
     */
    public static void setTraceLogLevel(final int newTraceLogLevel) {
        // Accepts exactly the five level constants and throws IllegalArgumentException for
        // anything else, before any state changes. The log4j mapping runs only without an external
        // log4j setup, or when isLog4jExists reports false: 3 and 4 map to ERROR, 2 to WARN, 1 to
        // DEBUG and 0 to ALL. Otherwise only traceLogLevel changes, and the logger keeps its
        // configured level.
        if (newTraceLogLevel == DETAIL_TRACE || newTraceLogLevel == DEBUG_TRACE || newTraceLogLevel == SOFTWARE_ERROR
                || newTraceLogLevel == WARNING_TRACE || newTraceLogLevel == EXCEPTION) {

            traceLogLevel = newTraceLogLevel;
        } else {
            throw new IllegalArgumentException(
                    "Trace log level should be value of DEBUG_TRACE,WARNING_TRACE or SOFTWARE_ERROR.");
        }
        if (!isUseLogger || !IviewLogger.isLog4jExists()) {
            if (traceLogLevel == SOFTWARE_ERROR || traceLogLevel == EXCEPTION) {
                priority = Level.ERROR;
                logger.setLevel(Level.ERROR);
            } else if (traceLogLevel == WARNING_TRACE) {

                priority = Level.WARN;
                logger.setLevel(Level.WARN);

            } else if (traceLogLevel == DEBUG_TRACE) {

                priority = Level.DEBUG;
                logger.setLevel(Level.DEBUG);

            } else {
                priority = Level.ALL;
                logger.setLevel(Level.ALL);

            }
        }
    }

    /**
     * @return boolean
     */
    public static boolean isEnableDebug() {
        return enableDebug;
    }

    /**
     * Enables or disables debug tracing.
     * 
     * @param enabledebug
     *            whether debug tracing should be enabled.
     */
    public static void setEnableDebug(final boolean enabledebug) {
        // getLoggerAppender runs on every call, even when nothing changes; it switches logger to
        // the root logger and may set enableDebug itself from the root level. The comparison
        // therefore sees that derived value: with a root ConsoleAppender at WARN, enableDebug is
        // already true, so setEnableDebug(true) returns without touching the display mode.
        getLoggerAppender();
        if ((DebugTracer.enableDebug && enabledebug) || (!DebugTracer.enableDebug && !enabledebug)) {
            return;
        }

        DebugTracer.enableDebug = enabledebug;
        try {
            // setDisplayMode returns early while debug is off, so the remembered display mode is
            // applied now that the state has changed; its exception is printed rather than thrown.
            setDisplayMode(dispLogOnScreen);
        } catch (Exception e) {
            System.out.println("Failed to set the debug log properties: " + e.toString());
        }

    }

    /**
     * Gets current display mode.
     * 
     * @return true for display on screen, false for print out to file.
     */
    public static boolean isDisplayMode() {
        return dispLogOnScreen;
    }

    /**
     * Clears consoleAppenderSet even when no "console" appender was attached, so the next console
     * request adds a fresh one.
     */
    private static void removeConsoleAppender() {
        //***remove consolAppender logger and set status
        final Appender consolAppender = logger.getAppender("console");
        if (null != consolAppender) {
            logger.removeAppender(consolAppender);
        }
        consoleAppenderSet = false;
    }

    /**
     * Sets current display mode.
     * 
     * @param showtrace
     *            true for display on screen, false for print out to file.
     */
    public static synchronized void setDisplayMode(final boolean showtrace) throws FileNotFoundException {

        // Both mode flags are cleared before the enableDebug check, so while debug is off trace
        // never attaches appenders; the requested mode is still kept in dispLogOnScreen for
        // setEnableDebug to reapply.
        setConsole = false;
        setTraceFile = false;

        dispLogOnScreen = showtrace;

        if (!enableDebug) {
            return;
        }

        //*with log4j in use and no trace file, fall back to the console.
        if (false == dispLogOnScreen && isUseLogger && null == outputFileName && false == consoleAppenderSet) {
            setConsoleAppender();
        }

        //*write trace to the file, or to the console if no file is set.
        if (false == dispLogOnScreen && (false == isUseLogger || !IviewLogger.isLog4jExists())) {

            // setTraceFile lets later trace calls attach the file appender lazily if
            // outputFileName is only set afterwards.
            setTraceFile = true;
            // The level is forced to ALL only when the logger has none of its own, so a level
            // chosen earlier by setTraceLogLevel is kept.
            if (logger.getLevel() == null) {
                priority = Level.ALL;
                logger.setLevel(Level.ALL);
            }

            if (null != outputFileName) {
                setFileAppenderAndDeleteFiles();

            } else if (false == consoleAppenderSet && null == outputFileName) {
                setConsoleAppender();
            }

        } else {
            // Reached when the screen is requested, or when file output is requested while an
            // external log4j setup exists; in that second case nothing more is attached here.
            if (dispLogOnScreen) {
                setConsole = true;
                if (logger.getLevel() == null) {
                    priority = Level.ALL;
                    logger.setLevel(Level.ALL);
                }
                if (false == consoleAppenderSet) {
                    setConsoleAppender();
                }
            }
        }

    }

    /**
     * Convert the time stamp to a string in "00~23#00~59#00~59#000~999" format.
     * 
     * @param time
     *            Input GregorianCalendar object.
     * @return Converted String.
     */
    private static String toTimeString(final GregorianCalendar time) {
        // Example: 2:05:09.007 PM has HOUR 2 and AM_PM equal to PM, giving hour 14, so the result
        // is "14#05#09#007"; milliseconds get two leading zeros below 10 and one below 100.
        final StringBuffer buf = new StringBuffer(16);
        int hour = time.get(Calendar.HOUR);

        // HOUR is between 0 and 11, so add twelve hours for PM
        if (time.get(Calendar.AM_PM) == Calendar.PM) {
            hour += TWELVE_HOURS;
        }

        final int minute = time.get(Calendar.MINUTE);
        final int second = time.get(Calendar.SECOND);
        final int millisecond = time.get(Calendar.MILLISECOND);
        if (hour < 10) {
            buf.append("0");
        }
        buf.append(hour);
        buf.append("#");
        if (minute < 10) {
            buf.append("0");
        }
        buf.append(minute);
        buf.append("#");
        if (second < 10) {
            buf.append("0");
        }
        buf.append(second);
        buf.append("#");
        if (millisecond < 10) {
            buf.append("00");
        } else {
            if (millisecond < 100) {
                buf.append("0");
            }
        }
        buf.append(millisecond);
        return buf.toString();
    }

    /**
     * Creates a time string based on the given time.
     * 
     * @param date
     *            used as the date string.
     * @return a formatted string as follows: yyyy-MM-dd_HH#mm#ss#SSS
     */
    public static String createTimeString(final GregorianCalendar date) {
        // Year, month and day come from CommonUtil, and the time part from toTimeString; the class
        // initializer calls this once to fix clientStartTime, which getClientStartTime returns
        // unchanged.
        final StringBuffer buf = new StringBuffer(16);
        buf.append(CommonUtil.toYearString(date));
        buf.append("-");
        buf.append(CommonUtil.toMonthString(date));
        buf.append("-");
        buf.append(CommonUtil.toDateString(date));
        buf.append("_");
        buf.append(toTimeString(date));
        return buf.toString();
    }

    /**
     * Gets current trace file directory.
     * 
     * @return trace file folder name.
     */
    public static String getTraceLogFolderName() {
        return traceLogDirName;
    }

    /**
     * A bare name, meaning one without the platform separator and, on Windows, without '/', is
     * placed under the "tracefile" directory, which is created if missing: "out.txt" becomes
     * "tracefile" + separator + "out.txt". A name that carries a path keeps it, and its parent
     * directories are created. Either way, firstTraceFileName is set to the result without its
     * extension, which makeZipFiles later reads.
     */
    public static String addFolderToFile(final String fileName) {
        final StringBuffer buf = new StringBuffer(16);
        boolean isWindow = false;
        isWindow = System.getProperty("os.name").indexOf("Windows") != -1;
        if (null == fileName
                || (fileName.indexOf(File.separator) == -1 && !(isWindow && fileName.indexOf('/') != -1))) {

            File dir = CommonUtil.getAbsoluteFile(DEFAULT_TRACE_FILE_DIR);
            if (!dir.exists()) {
                dir.mkdir();
            }
            // The directory test uses the absolute location from CommonUtil.getAbsoluteFile, yet
            // the returned path keeps the relative "tracefile" prefix; if that location exists but
            // is not a directory, the name is returned as given.
            if (dir.isDirectory()) {
                buf.delete(0, buf.capacity());
                buf.append(DEFAULT_TRACE_FILE_DIR);
                buf.append(File.separator);
                buf.append(fileName);
            } else {
                buf.delete(0, buf.capacity());
                buf.append(fileName);
            }
        } else {
            buf.append(fileName);
            File dir = CommonUtil.getAbsoluteFile(buf.toString()).getParentFile();
            // For an explicit path every missing parent directory is created, whereas the default
            // folder above is created one level deep with mkdir.
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }
        firstTraceFileName = trimFileExtension(buf.toString());
        return buf.toString();
    }

    /**
     * Drops the text from the last dot only when that dot falls after the last separator, so
     * "tracefile/out.txt" gives "tracefile/out" while "logs.old/trace" stays whole.
     */
    private static String trimFileExtension(final String filename) {
        final int dotPos = filename.lastIndexOf('.');
        final int sepPos = Math.max(filename.lastIndexOf('/'), filename.lastIndexOf(File.separator));

        if (dotPos > -1 && sepPos < dotPos) {
            return filename.substring(0, dotPos);
        } else {
            return filename;
        }
    }

    /**
     * Housekeeping runs on every call, while the file appender is built only until fileAppenderSet
     * is raised.
     */
    private static void setFileAppenderAndDeleteFiles() {
        checkAndDeleteFiles();
        if (false == fileAppenderSet) {
            setFileAppender();
        }
    }

    /**
     * Attaches the file appender now only when file mode is already active; otherwise attachment
     * waits for the first trace after file mode is chosen.
     */
    private static void changeDebugTracer(final String fileName) {
        if (null != outputFileName && setTraceFile) {
            setFileAppenderAndDeleteFiles();
        }
    }

    /**
     * Used when log4j is configured externally. Without a log4j.properties file in the working
     * directory, it attaches this class's own rolling appender. Otherwise it loads that file and
     * removes every "log4j.logger" entry. Only if the file gives no File value for the appender
     * named in fileAppenderName does it set that value to fileName and reconfigure log4j from the
     * edited properties. The file on disk is never rewritten.
     */
    private static void changeLogFile(final String fileName) {
        removeConsoleAppender();
        checkAndDeleteFiles();

        final String path = System.getProperty("user.dir") + System.getProperty("file.separator")
                + "log4j.properties";
        File logFile = new File(path);
        if (false == logFile.exists()) {
            if (false == fileAppenderSet) {
                setFileAppender();
            }
            return;
        }
        FileInputStream fis = null;
        try {
            final Properties properties = new Properties();
            fis = new FileInputStream(path);
            properties.load(fis);
            final Enumeration accessor = properties.propertyNames();
            // The key follows log4j's property naming for an appender's file, built from the
            // appender name that getLoggerAppender found.
            final String fileAppenderKey = "log4j.appender." + fileAppenderName + ".File";
            final String appenderVal = properties.getProperty(fileAppenderKey);
            boolean hasUpdate = false;
            String key;
            while (accessor.hasMoreElements()) {
                key = (String) accessor.nextElement();
                if (key.startsWith("log4j.logger")) {
                    properties.remove(key);
                } else if (key.equals(fileAppenderKey) && null != appenderVal) {
                    hasUpdate = true;
                }
            }

            if (false == hasUpdate) {
                properties.setProperty("log4j.appender." + fileAppenderName + ".File", fileName);
                PropertyConfigurator.configure(properties);
            }

        } catch (Exception ex) {
            // Any failure while reading or applying the file is traced, and log4j falls back to
            // BasicConfigurator's default console setup.
            trace(ex);
            BasicConfigurator.configure();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception ex) {
                trace(ex);
            }
        }

    }

    /**
     * setOutputFileName.
     * 
     * @param fileName
     *            String
     */
    public static synchronized void setOutputFileName(final String fileName) throws IOException {
        // outputFileName always gets the folder-adjusted path from addFolderToFile, and fileName
        // must not be null because indexOf is called on it. Both branches then act alike: with an
        // external log4j setup and no console mode, changeLogFile redirects output; otherwise,
        // with debug on and this class's own appenders, changeDebugTracer attaches the file
        // appender if file mode is active. A bare name passes the "tracefile" path to
        // changeLogFile, while an explicit path passes the raw name and also updates
        // traceLogDirName.
        outputFileName = addFolderToFile(fileName);

        boolean isWindows = false;
        isWindows = System.getProperty("os.name").indexOf("Windows") != -1;

        // Same bare-name test as addFolderToFile, applied to the raw argument rather than the
        // adjusted path.
        if ((fileName.indexOf(File.separator) == -1)
                && !(isWindows && fileName.indexOf("/") != -1)) {
            if (isUseLogger && false == setConsole) {
                changeLogFile(outputFileName);
            } else {
                if (isEnableDebug() && false == isUseLogger && false == setConsole) {
                    changeDebugTracer(fileName);
                }
            }
        } else {
            if (isUseLogger && false == setConsole) {
                changeLogFile(fileName);
            } else {
                if (isEnableDebug() && false == isUseLogger && false == setConsole) {
                    changeDebugTracer(fileName);
                }
            }
            // traceLogDirName is updated only here, to the absolute parent directory of an
            // explicit path; bare names leave it unchanged.
            File temp = CommonUtil.getAbsoluteFile(fileName);
            File traceLogDir = temp.getParentFile();
            traceLogDirName = traceLogDir.getAbsolutePath();
        }
    }

    /**
     * Cleans up debug tracer.
     */
    public static synchronized void cleanup() {
    }

    /**
     * If the condition is false, the method will display a error message, the
     * message display description is "ASSERTION FAILED".
     * 
     * @param declar
     *            <boolean>
     */
    public static synchronized void assertTrue(final boolean declar) {
        // Failed assertions are traced at DEBUG_TRACE with fixed caller and method names, so with
        // the level at WARNING_TRACE or above they are dropped.
        if (!enableDebug) {
            return;
        }
        if (false == declar) {
            trace(DEBUG_TRACE, "DebugTracer", "assertTrue", "ASSERTION FAILED");
        }
    }

    /**
     * if the condition is false, the method will display a error message, the
     * message is "ASSERTION FAILED: " plus your sent description.
     * 
     * @param declar
     *            <boolean>
     * @param info
     *            String
     */
    public static synchronized void assertTrue(final boolean declar, final String info) {
        // The description is appended as given; a null info prints as "null" in the message.
        if (!enableDebug) {
            return;
        }
        if (false == declar) {
            trace(DEBUG_TRACE, "DebugTracer", "assertTrue", "ASSERTION FAILED: " + info);
        }
    }

    /**
     * Replaces logger with the root logger for good; debugLogger keeps the original for this
     * class's own messages. Each ConsoleAppender or FileAppender on the root marks the setup as
     * external, copies the root level into priority, and lets setLevel derive traceLogLevel and
     * enableDebug. A FileAppender also supplies fileAppenderName and outputFileName, and the last
     * one found wins. The flags are only ever raised here, and every root appender must be a
     * WriterAppender or the cast throws.
     */
    private static void getLoggerAppender() {
        logger = Logger.getRootLogger();
        final Enumeration accessor = logger.getAllAppenders();
        while (accessor.hasMoreElements()) {
            final WriterAppender appender = (WriterAppender) accessor.nextElement();
            if (appender instanceof ConsoleAppender) {
                isConsoleEnabled = true;
                isUseLogger = true;
                priority = logger.getLevel();
                setLevel();
            }
            if (appender instanceof FileAppender) {
                final FileAppender fa = (FileAppender) appender;
                // Only a RollingFileAppender supplies a size. A size above zero read here later
                // makes init ignore the configured maxFileSize.
                if (appender instanceof RollingFileAppender) {
                    loggerMaxFileSize = (int) ((RollingFileAppender) appender).getMaximumFileSize();
                }
                fileAppenderName = fa.getName();
                isFileEnabled = true;
                isUseLogger = true;
                priority = logger.getLevel();
                setLevel();
                outputFileName = fa.getFile();
            }
        }

    }

    /**
     * identifyDebugParam.
     * 
     * @param args
     *            String[]
     */
    public static void identifyDebugParam(final String args[]) {
        // Arguments are read as dash-prefixed names, each followed by values, as in "-debuglevel 0
        // -enabledebug true". A dash token first flushes the previous name with the values
        // gathered since, then starts a new one; the last index flushes whatever is pending, and a
        // null element stops the loop without flushing. In the example, index 2 applies
        // setTraceLogLevel(0) and index 3 applies setEnableDebug(true).
        getLoggerAppender();
        // With no root appenders and null args, nothing is done, not even init.
        if (!isConsoleEnabled && !isFileEnabled && null == args) {
            return;
        }
        // Arguments are read only without an external log4j setup, or when isLog4jExists reports
        // false; otherwise the root logger's configuration stands.
        if (!isUseLogger || !IviewLogger.isLog4jExists()) {
            final int len = args.length;
            String currentParam = null;
            Vector vct = new Vector(5);
            Object obj = null;
            for (int index = 0; index < len; index++) {
                obj = args[index];
                if (null == obj) {
                    break;
                }
                if (((String) obj).startsWith("-")) {
                    processSetting(currentParam, vct);
                    currentParam = (String) obj;
                    // Clearing only after processSetting lets the previous name see its values; a
                    // trailing name with no values reports that its value must be set.
                    vct.clear();
                } else {
                    vct.add(obj);
                }
                if (index == len - 1) {
                    processSetting(currentParam, vct);
                }
            }
        }
        // Unless the module is marked independent, init then applies the style-file settings,
        // which can override a file size set earlier, and housekeeping runs once when a trace file
        // is known and no console appender was added.
        if (!isIndependentModule) {
            init();
            if (null != outputFileName && !consoleAppenderSet) {
                checkAndDeleteFiles();
            }
        }

    }

    /**
     * Maps the root logger level back to a trace level: ERROR gives 3, WARN gives 2, DEBUG or
     * TRACE give 1, and INFO or ALL give 0, each enabling debug; OFF and FATAL disable it.
     * Comparison is by identity with log4j's Level constants, so a null priority, from a root with
     * no level, matches nothing and leaves both fields as they were.
     */
    private static void setLevel() {
        if (priority == Level.ERROR) {
            traceLogLevel = SOFTWARE_ERROR;
            enableDebug = true;
        } else if (priority == Level.WARN) {
            traceLogLevel = WARNING_TRACE;
            enableDebug = true;
        } else if (priority == Level.DEBUG || priority == Level.TRACE) {
            traceLogLevel = DEBUG_TRACE;
            enableDebug = true;
        } else if (priority == Level.INFO || priority == Level.ALL) {
            traceLogLevel = DETAIL_TRACE;
            enableDebug = true;
        } else if (priority == Level.OFF || priority == Level.FATAL) {
            enableDebug = false;
        }
    }

    /**
     * Uses only the first value after a name and ignores the rest; names are matched
     * case-insensitively, and any name other than the four constants is ignored without a message.
     * A level that is not a number, or not one of the five constants, is reported, because
     * parseInt and setTraceLogLevel throw inside the try. For -showtrace and -enabledebug, any
     * text other than a case-insensitive "true" means false.
     */
    private static void processSetting(final String paramName, final Vector vct) {
        if (null == paramName) {
            return;
        }
        if (null == vct) {
            System.out.println("Unidentified input : " + paramName);
            return;
        }
        if (vct.size() <= 0) {
            System.out.println("The Value of " + paramName + "must be setted");
            return;
        }
        if (DEBUG_LEVEL_PARAM_NAME.equalsIgnoreCase(paramName)) {
            final String value = vct.firstElement().toString();
            if (null != value) {
                try {
                    setTraceLogLevel(Integer.parseInt(value));
                } catch (Exception e) {
                    System.out.println("The input of " + paramName + " is error. " + "Unidentified value : " + value);
                }
            } else {
                System.out.println("The Value of " + paramName + " must be set");
            }
        } else if (SHOW_TRACE_PARAM_NAME.equalsIgnoreCase(paramName)) {
            final String value = vct.firstElement().toString();
            if (null != value) {
                try {
                    setDisplayMode(Boolean.valueOf(value).booleanValue());
                } catch (Exception e) {
                    System.out.println("The input of " + paramName + " is error. " + "Unidentified value : " + value);
                }
            } else {
                System.out.println("The Value of " + paramName + " must be setted");
            }
        } else if (TRACE_FILE_PARAM_NAME.equalsIgnoreCase(paramName)) {
            final String value = vct.firstElement().toString();
            if (null != value) {
                try {
                    setOutputFileName(value);
                } catch (Exception e) {
                    DebugTracer.trace(e.toString());
                    System.out.println("The input of " + paramName + " is error. " + "Unidentified value : " + value);
                }
            } else {
                System.out.println("The Value of " + paramName + " must be setted");
            }
        } else if (ENABLE_DEBUG_PARAM_NAME.equalsIgnoreCase(paramName)) {
            final String value = vct.firstElement().toString();
            if (null != value) {
                if ("true".equalsIgnoreCase(value)) {
                    setEnableDebug(true);
                } else {
                    setEnableDebug(false);
                }
            } else {
                System.out.println("The Value of " + paramName + " must be set.");
            }
        }
    }

    /**
     * Sets outputFileName directly, bypassing addFolderToFile, so firstTraceFileName,
     * traceLogDirName and any attached appender stay as they were.
     */
    public static String forTest(final String outputFile) {
        outputFileName = outputFile;
        return outputFileName;
    }

    /**
     * Writes a single trace line through debugLogger; the shared calendar is not changed.
     */
    public static void resetCalendar() {
        debugLogger.trace("reset Calendar");
    }

    public static String getClientStartTime() {
        return clientStartTime;
    }

    /**
     * validateZip runs first, so zip settings given through setters count. With deletion on, the
     * parent folder of the trace file is measured in MB and cleaned once it reaches maxFolderSize,
     * for example 512 MB against the default 500. Zipping runs only when deletion is off, so one
     * call never does both.
     */
    public static void checkAndDeleteFiles() {
        validateZip();
        final File dtPath = CommonUtil.getAbsoluteFile(outputFileName);
        double folderSize = 0;
        if (isDTFileToBeRemoved) {
            folderSize = getFolderSize(dtPath);
            if (folderSize >= maxFolderSize) {
                checkAndRemoveFiles(dtPath);
            }
        }
        if (false == isDTFileToBeRemoved && isZippingEnabled) {
            makeZipFiles();
        }
    }

    /**
     * The zip half of checkAndDeleteFiles without the folder size check, still skipped while
     * deletion is on.
     */
    public static void makeLogFileZip() {
        validateZip();
        if (false == isDTFileToBeRemoved && isZippingEnabled) {
            makeZipFiles();
        }
    }

    /**
     * Sums the lengths of regular files directly inside the parent directory of the given file,
     * without descending into subfolders, and converts bytes to MB as a double: 1 MB, 2 MB and 512
     * KB give 3.5. A missing directory gives 0.
     */
    private static synchronized double getFolderSize(final File dirName) {
        double bSize = 0.0;
        double mSize = 0.0;
        final File dir = dirName.getParentFile();
        if (dir.exists()) {
            if (dir.isDirectory()) {
                final File[] list = dir.listFiles();
                for (int i = 0; i < list.length; i++) {
                    if (list[i].isFile()) {
                        bSize += list[i].length();
                    }
                }
            }
        }
        mSize = (bSize / ONE_MEGA_BYTE);
        return mSize;
    }

    /**
     * check and delete files according to the configured folder size and
     * number of files to remove
     * 
     * @param dirs
     *            File
     */
    public static synchronized void checkAndRemoveFiles(final File dirs) {
        // The suffix is the text after the last dot of the trace file name, and the filter accepts
        // regular files whose names end with it, matched without the dot. A name without a dot
        // leaves the suffix null, so no file is accepted. The directory, size limit, removal count
        // and filter are then handed to DirectorySizeChecker.checker.
        String type = null;
        final int idx0 = dirs.getName().lastIndexOf(".");
        if (idx0 != -1) {
            type = dirs.getName().substring(idx0 + 1);
        }

        final String localSuffix = type;
        final FileFilter filter = new FileFilter() {
            @Override
            public boolean accept(final File file) {
                if (null != localSuffix && file.isFile() && file.getName().endsWith(localSuffix)) {
                    return true;
                }
                return false;
            }
        };
        DirectorySizeChecker.checker(dirs.getParent(), maxFolderSize, noOfFileToBeRemoved, filter);
    }

    /**
     * check file number in directory and delete it if needed
     * 
     * @param dirname
     *            String
     * @param MaxFileNo
     *            int
     */
    public static void checkFileNumber(final String dirname, final int MaxFileNo) {
        String fileType = null;
        String getfile = null;
        final int idx1 = dirname.indexOf(".");
        if (idx1 != -1) {
            fileType = dirname.substring(0, idx1);
        } else {
            fileType = dirname;
        }
        final int idx2 = fileType.lastIndexOf('/');
        if (idx2 != -1) {
            fileType = fileType.substring(idx2 + 1);
        }
        final int i = getExitFileNumber(dirname, fileType) - MaxFileNo;

        if (i >= 0) {
            final int fileCount = Integer.parseInt(getMinFileNumber(dirname, fileType));
            getfile = fileType;
            if (fileCount == 0) {
                getfile = dirname;
                deleteTrace(dirname, fileType, 0, true);
            } else {
                getfile = getDeleteFileName(dirname, fileCount);
                deleteTrace(dirname, getfile, fileCount, false);
            }
        }

    }

    /**
     * delete file according to filename's configuration
     * 
     * @param filename
     *            String
     * @param getfile
     *            String
     * @param count
     *            int -1 is maxnum
     * @param flag
     *            boolean true is one file
     */
    public static void deleteTrace(final String filename, final String getfile, final int count, final boolean flag) {
        final FileFilter filter = new FileFilter() {
            @Override
            public boolean accept(final File file) {
                final int i = getFileNumber(file.getName());
                boolean accepted = false;
                if (!flag && file.isFile() && file.getName().contains(getfile) || flag && file.isFile()
                        && file.getName().contains(getfile) && !file.getName().contains(getfile + "@")
                        || flag && file.isFile() && file.getName().trim().endsWith("@")) {
                    accepted = true;
                }

                if (i > -1 && i != count) {
                    accepted = false;
                }
                return accepted;
            }
        };

        // Only the parent directory of filename is scanned, and the results of delete are not
        // checked.
        final File dir = CommonUtil.getAbsoluteFile(filename).getParentFile();
        File[] listdir = null;

        if ((dir.exists()) && (dir.isDirectory())) {
            listdir = dir.listFiles(filter);
        }
        if (null != listdir) {
            for (int i = 0; i < listdir.length; i++) {
                listdir[i].delete();
            }
        }
    }

    private static int getFileNumber(final String FileName) {
        int fileNo = -1;
        String fn = "";

        boolean isnum = false;
        final int i = FileName.indexOf("@");
        final int j = FileName.indexOf(".");
        if (i > 0 && j > 0) {
            fn = FileName.substring(i + 1, j);
        }
        final char[] exp = fn.toCharArray();
        for (int k = 0; k < exp.length; k++) {
            if (Character.isDigit(exp[k])) {
                isnum = true;

            } else {
                isnum = false;
                break;
            }
        }
        if (isnum) {
            fileNo = Integer.parseInt(fn);
        }
        return fileNo;
    }

    /**
     * Counts regular non-zip files in the parent directory whose names start with getfile; any
     * such prefix counts, so for "trace" the file "traceX.txt" is counted too. A missing directory
     * gives 0.
     */
    private static int getExitFileNumber(final String filename, final String getfile) {
        final File trace = CommonUtil.getAbsoluteFile(filename).getParentFile();

        final FileFilter filter = new FileFilter() {
            @Override
            public boolean accept(final File file) {
                if (file.isFile() && file.getName().indexOf(getfile) == 0 && !file.getName().endsWith(".zip")) {
                    return true;
                }
                return false;
            }
        };
        int result = 0;
        if (trace.exists() && trace.isDirectory()) {
            result = trace.listFiles(filter).length;
        }
        return result;
    }

    /**
     * create filename like "*@index.*" for travers the files.
     * 
     * @param fileName
     *            String
     * @param index
     *            int
     * @return String
     */

    public static String createFileName(final String fileName, final int index) {
        String appendfilenumber = null;
        String filename = null;
        String filetype = null;
        if (fileName != null) {
            final int idx1 = fileName.lastIndexOf(".");
            if (idx1 != -1) {
                filetype = fileName.substring(idx1 + 1);
                final int idx2 = fileName.indexOf("@");
                if (idx2 != -1) {
                    filename = fileName.substring(0, idx2);
                } else {
                    filename = fileName.substring(0, idx1);
                }
            }
            filename += "@" + index;

            if (filetype != null) {
                filename += '.' + filetype;
            }
        }
        appendfilenumber = filename;
        return appendfilenumber;
    }

    /**
     * Builds the name "*@index" without path and extension.
     * 
     * @param fileName
     *            String
     * @param index
     *            int
     * @return String
     */
    public static String getDeleteFileName(final String fileName, final int index) {
        // Like createFileName, but drops the extension and everything up to the last '/':
        // ("logs/trace.log", 2) gives "trace@2", the form that deleteTrace matches by containment.
        String appendfilenumber = null;
        String filename = null;
        if (fileName != null) {
            final int idx1 = fileName.lastIndexOf(".");
            if (idx1 != -1) {
                final int idx2 = fileName.indexOf("@");
                if (idx2 != -1) {
                    filename = fileName.substring(0, idx2);
                } else {
                    filename = fileName.substring(0, idx1);
                }
            }
            filename += "@" + index;
        }
        appendfilenumber = filename;
        if (null != appendfilenumber) {
            final int slashIndex = appendfilenumber.lastIndexOf("/");
            final int backslashIndex = appendfilenumber.lastIndexOf("\\\\");
            if (slashIndex > backslashIndex) {
                appendfilenumber = appendfilenumber.substring(slashIndex + 1);
            } else {
                appendfilenumber = appendfilenumber.substring(backslashIndex + 1);
            }
        }
        return appendfilenumber;
    }

    private static String getMinFileNumber(final String filename, final String getfile) {
        String minfilename = null;
        final File trace = CommonUtil.getAbsoluteFile(filename).getParentFile();
        File[] files = null;
        final Vector m_count = new Vector(10);

        final FileFilter filter = new FileFilter() {
            @Override
            public boolean accept(final File file) {
                if (file.isFile() && file.getName().indexOf(getfile) == 0 && !file.getName().endsWith(".zip")) {
                    return true;
                }
                return false;
            }
        };
        if (trace.exists() && trace.isDirectory()) {
            files = trace.listFiles(filter);
        } else {
            files = new File[0];
        }

        String dirFileName = null;
        String tempName = null;
        String filelevelno = null;
        for (int i = 0; i < files.length; i++) {
            dirFileName = files[i].getName();

            final int idx1 = dirFileName.lastIndexOf(".");
            if (idx1 != -1) {
                dirFileName = dirFileName.substring(0, idx1);
            }
            tempName = dirFileName;
            final int idx2 = dirFileName.lastIndexOf("@");
            if (idx2 != -1) {
                dirFileName = dirFileName.substring(0, idx2);
                if (!dirFileName.equals(getfile)) {
                    tempName = null;
                    filelevelno = null;
                    continue;
                }
                filelevelno = checkFileValidity(tempName.substring(idx2 + 1));
            } else {
                // a file without '@' index counts as number 0
                filelevelno = "0";
            }
            if (null != filelevelno && !filelevelno.equals("")) {
                m_count.add(filelevelno);
            }

            tempName = null;
            filelevelno = null;
        }

        Collections.sort(m_count, new Comparator() {
            @Override
            public int compare(final Object s, final Object d) {
                int value = -1;
                try {
                    final int n_s = Integer.parseInt(s.toString());
                    final int n_d = Integer.parseInt(d.toString());
                    value = n_s < n_d ? -1 : (n_s > n_d ? 1 : 0);
                } catch (NumberFormatException e) {
                    value = -1;

                }
                return value;

            }
        });
        minfilename = m_count.get(0).toString();
        return minfilename;
    }

    /**
     * Returns the leading digits of the input.
     * 
     * @param input
     *            String
     * @return String
     */
    public static String checkFileValidity(final String input) {
        // Splitting on every non-digit leaves the leading run of digits as the first piece:
        // "12abc" gives "12", while "abc" and null give "".
        String notExistingFileName = "";
        if (null != input) {
            final String[] str = input.split("[^0-9]");
            if (str.length >= 1) {
                notExistingFileName = str[0];
            } else {
                notExistingFileName = "";
            }
        } else {
            notExistingFileName = "";
        }
        return notExistingFileName;
    }

    /**
     * Needs outputFileName, an existing parent directory, and the firstTraceFileName set by
     * addFolderToFile. The directory part of that name is cut off and stored back in the static
     * field, so "tracefile/out" becomes "out" for this call and every later one; the bare name and
     * the directory then go to DirectorySizeChecker.zipFileAndDleteZipFie.
     */
    private static void makeZipFiles() {
        if (null == outputFileName) {
            return;
        }
        final File trcPath = CommonUtil.getAbsoluteFile(outputFileName).getParentFile();
        if (false == trcPath.exists() || false == trcPath.isDirectory() || null == firstTraceFileName) {
            return;
        }

        if (firstTraceFileName.lastIndexOf('/') > -1) {
            firstTraceFileName = firstTraceFileName.substring(firstTraceFileName.lastIndexOf('/') + 1);
        } else if (firstTraceFileName.lastIndexOf(File.separator) > -1) {
            firstTraceFileName = firstTraceFileName.substring(firstTraceFileName.lastIndexOf(File.separator) + 1);
        }

        if (firstTraceFileName.length() <= 0) {
            return;
        }
        DirectorySizeChecker.zipFileAndDleteZipFie(firstTraceFileName, trcPath);
    }

    /**
     * validateZip clears a true value set here whenever all three zip settings are valid.
     */
    public static void setDTFileToBeRemoved(final boolean toBeRemoved) {
        isDTFileToBeRemoved = toBeRemoved;
    }

    /**
     * In megabytes, the unit getFolderSize reports.
     */
    public static void setMaxFolderSize(final int folderSize) {
        maxFolderSize = folderSize;
    }

    public static void setNoOfFileToBeRemoved(final int filesToremove) {
        noOfFileToBeRemoved = filesToremove;
    }

    /**
     * An independent module skips init and the initial housekeeping in identifyDebugParam.
     */
    public static void setIsIndependent(final boolean isIndep) {
        isIndependentModule = isIndep;
    }

    /**
     * Returns the output trace file name.
     * 
     * @return String
     */
    public static String getOutputFileName() {
        return outputFileName;
    }

    /**
     * Sets the maximum size that the log file will be allowed to reach before
     * rolling.
     * 
     * @param fileCapability
     *            the size in MegaBytes
     */
    public static void setMaxFileSize(final int fileCapability) {
        // Follows updateMaxFileSize, so a value of zero or less is ignored.
        updateMaxFileSize(fileCapability);
    }

    /**
     * Returns the maximum size in MegaBytes that the log file is allowed to
     * reach before rolling.
     * 
     * @return the size in MegaBytes
     */
    public static int getMaxFileSize() {
        // With the default limit, 5242880 bytes / 1048576 gives 5.
        return (int) maxFileSize / ONE_MEGA_BYTE;
    }

    /**
     * Same validation as setTraceLogLevel, but the log4j level is always updated, even when an
     * external log4j setup is in use.
     */
    static void setTraceLevel(final int traceLevel) {
        if (traceLevel == DETAIL_TRACE || traceLevel == DEBUG_TRACE || traceLevel == SOFTWARE_ERROR
                || traceLevel == WARNING_TRACE || traceLevel == EXCEPTION) {
            DebugTracer.traceLogLevel = traceLevel;
        } else {
            throw new IllegalArgumentException(
                    "Trace log level should be value of DEBUG_TRACE,WARNING_TRACE or SOFTWARE_ERROR.");
        }

        if (DebugTracer.traceLogLevel == SOFTWARE_ERROR || DebugTracer.traceLogLevel == EXCEPTION) {
            priority = Level.ERROR;
            logger.setLevel(Level.ERROR);
        } else if (DebugTracer.traceLogLevel == WARNING_TRACE) {
            priority = Level.WARN;
            logger.setLevel(Level.WARN);
        } else if (DebugTracer.traceLogLevel == DEBUG_TRACE) {
            priority = Level.DEBUG;
            logger.setLevel(Level.DEBUG);
        } else {
            priority = Level.ALL;
            logger.setLevel(Level.ALL);
        }

    }
}
