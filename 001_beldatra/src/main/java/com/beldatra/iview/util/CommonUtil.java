package com.beldatra.iview.util;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.dialog.DetailMessageDlg;
import com.beldatra.iview.util.log.IviewLogger;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

/*******************************************************************************
 * Common utility methods.
 * The methods in this class should be JVM-level static method!
 */
public class CommonUtil {

    // create logger.
    private static IviewLogger logger = IviewLogger.getLogger(
            CommonUtil.class, "IVIEW");

    // resource bundle object which is used by iView
    private static ResourceBundle res = null;

    /**
     * These limits are inclusive maximums, not counts: seconds and minutes run 0 to 59, hours 0 to
     * 23, days up to 31 and months up to 12.
     */
    private static final int SIXTY_SEC = 59;
    private static final int SIXTY_MIN = 59;
    private static final int TWENTY_FOUR_HOURS = 23;
    private static final int THIRTY_ONE_DAYS = 31;
    private static final int TWELVE_MONTHS = 12;

    /**
     * System start year
     */
    public static final int SYSTEM_START_YEAR = 1990;

    /**
     * Has year field flag.
     */
    public static final byte HAS_YF = 0;

    /**
     * Has year and month field flag.
     */
    public static final byte HAS_YMF = 1;

    /**
     * Has year, month and day field flag.
     */
    public static final byte HAS_YMDF = 2;

    /**
     * Has year, month, day and time field flag.
     */
    public static final byte HAS_YMDTF = 3;

    /**
     * Has time field flag.
     */
    public static final byte HAS_TF = 4;

    /**
     * Default path
     */
    public static final String DEFAULT_PATH =
            "iview.filechooser.defaultpath";

    /**
     * Random hour,used for check date.
     */
    private static final byte RANDOM_HOUR = 13;

    /**
     * @param year the year to be validated
     * @param month the month to be validated
     * @param day the day to be validated
     * @return validate result for date
     */
    public static final boolean validateDate(
            final int year,
            final int month,
            final int day) {

        // This range check runs before any calendar is built. Month must be 1 to 12 and day at
        // most 31; the days allowed in each month are left to the calendar check below.
        if (((year < 0)
                || (month < 0)
                || (day < 0)
                || (month > CommonUtil.TWELVE_MONTHS)
                || (day > CommonUtil.THIRTY_ONE_DAYS))) {
            return false;
        } else {
            // The calendar is lenient, so an impossible date rolls over instead of failing, and
            // reading the fields back catches that. For 2001-02-30 the calendar holds 2001-03-02,
            // the month differs and the result is false. Month 0 and day 0 roll back into the
            // previous year or month and fail the same way.
            GregorianCalendar calendar = new GregorianCalendar(year,
                    month - 1, day, RANDOM_HOUR, 0, 0);
            // Only year, month and day are compared, so the hour set above has no effect on the
            // result.
            if (calendar.get(Calendar.YEAR) == year
                    && calendar.get(Calendar.MONTH) == month - 1
                    && calendar.get(Calendar.DAY_OF_MONTH) == day) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * @param yearStr the year string to be validated
     * @param monthStr the month string to be validated
     * @param dayStr the day string to be validated
     * @return validate result for date
     */
    public static final boolean validateDate(final String yearStr,
                                     final String monthStr,
                                     final String dayStr) {
        int year = -1;
        int month = -1;
        int day = -1;
        try {
            // A null argument or non-numeric text throws here and is reported as false.
            // Surrounding blanks are allowed, so " 7 " parses as 7.
            year = Integer.parseInt(yearStr.trim());
            month = Integer.parseInt(monthStr.trim());
            day = Integer.parseInt(dayStr.trim());
        } catch (Exception e) {
             return false;
        }
        return validateDate(year, month, day);
    }

    /**
     * @param hour the hour to be validated
     * @param min the minute to be validated
     * @param sec the second to be validated
     * @return validate result for time
     */
    public static final boolean validateTime(final int hour,
                                       final int min,
                                       final int sec) {
        // Accepts 00:00:00 through 23:59:59 only; 24:00:00 and a leap second of 60 are rejected.
        if (((hour < 0)
                || (min < 0)
                || (sec < 0)
                || (hour > CommonUtil.TWENTY_FOUR_HOURS)
                || (min > CommonUtil.SIXTY_MIN)
                || (sec > CommonUtil.SIXTY_SEC))) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * @param hourStr the hour string to be validated
     * @param minStr the minute string to be validated
     * @param secStr the second string to be validated
     * @return validate result for time
     */
    public static final boolean validateTime(final String hourStr,
                                       final String minStr,
                                       final String secStr) {
        int hour = 0;
        int min = 0;
        int sec = 0;
        try {
            // As in the date parser, null or non-numeric text gives false and surrounding blanks
            // are trimmed.
            hour = Integer.parseInt(hourStr.trim());
            min = Integer.parseInt(minStr.trim());
            sec = Integer.parseInt(secStr.trim());
        } catch (Exception e) {
            return false;
        }
        return validateTime(hour, min, sec);
    }

    static StringBuffer timeBuf = new StringBuffer(16); // time format

    /***********************************************************************
     * Get time string from clander,
     * the time string format is "hh:mm:ss"
     *
     * @param calen the calendar which is to be converted to time string
     * @return a time string contained in the specified calendar.
     */
    public static final synchronized String toTimeString(final Calendar calen) {
        int hour = -1;
        int min = -1;
        int sec = -1;
        // HOUR runs 0 to 11, so PM adds 12 to get a 24-hour value: 3 PM is 3 + 12 = 15, noon is 0
        // + 12 = 12 and midnight stays 0.
        hour = calen.get(Calendar.HOUR);
        if (calen.get(Calendar.AM_PM) == Calendar.PM) {
           hour += 12;
        }
        min = calen.get(Calendar.MINUTE);
        sec = calen.get(Calendar.SECOND);
        // The buffer is a class-wide field reused by every call, so it is emptied first. toString
        // returns a new String, so later calls leave earlier results unchanged.
        if (timeBuf.capacity() > 0) {
            timeBuf.delete(0, timeBuf.capacity() - 1);
        }
        if (hour < 10) {
            timeBuf.append("0");
        }
        timeBuf.append(hour);
        timeBuf.append(":");

        if (min < 10) {
            timeBuf.append("0");
        }
        timeBuf.append(min);
        timeBuf.append(":");

        if (sec < 10) {
            timeBuf.append("0");
        }
        timeBuf.append(sec);
        return timeBuf.toString();
    }

    static StringBuffer yearBuf = new StringBuffer(16); // year format

    /********************************************************************
     * Get year string from clander,
     * the year string format is "yyyy".
     *
     * @param calen the calendar which is to be converted to year string
     * @return a year string contained in the specified calendar.
     */
    public static final synchronized String toYearString(final Calendar calen) {
        int year = calen.get(Calendar.YEAR);

        if (yearBuf.capacity() > 0) {
            yearBuf.delete(0, yearBuf.capacity() - 1);
        }
        yearBuf.append(year);
        // Pads to at least four digits, so 987 gives "0987"; years above 9999 keep all their
        // digits.
        while (yearBuf.length() < 4) {
            yearBuf.insert(0, "0");
        }

        return yearBuf.toString();
    }

    static StringBuffer monthBuf = new StringBuffer(16); // month format

    /********************************************************************
     * Get month string from clander,
     * the month string format is "MM".
     *
     * @param calen the calendar which is to be converted to month string
     * @return a month string contained in the specified calendar.
     */
    public static final synchronized String toMonthString(final Calendar calen) {
        // MONTH is zero-based, so January gives 1, and the value is padded to two digits, "01" to
        // "12".
        int month = calen.get(Calendar.MONTH) + 1;

       if (monthBuf.capacity() > 0) {
            monthBuf.delete(0, monthBuf.capacity() - 1);
       }
        monthBuf.append(month);
        if (monthBuf.length() == 1) {
            monthBuf.insert(0, "0");
        }

        return monthBuf.toString();
    }

    static StringBuffer dateBuf = new StringBuffer(16); // date format

    /********************************************************************
     * Get date string from clander,
     * the date string format is "DD".
     *
     * @param calen the calendar which is to be converted to date string
     * @return a date string contained in the specified calendar.
     */
    public static final synchronized String toDateString(final Calendar calen) {
        int date = calen.get(Calendar.DATE);

        if (dateBuf.capacity() > 0) {
            dateBuf.delete(0, dateBuf.capacity() - 1);
        }
        dateBuf.append(date);
        // Day of month is 1 to 31, so one leading zero is enough: 7 gives "07".
        if (dateBuf.length() == 1) {
             dateBuf.insert(0, "0");
        }

        return dateBuf.toString();
    }

    /*******************************************************************
     * Convert clander object to byte array.
     * The byte[0] = year - SYSTEM_START_YEAR;
     * for example, the current year is 2001,
     * so the the values of byte[0] = 11.
     *
     * The byte[1] = month + 1;
     * for example, the current month start form 1.
     *
     * The byte[2] = date;
     * for example, the current date is 2002-8-17,
     * so the values of byte[2] = 17.
     *
     * The byte[3] = hour;
     * for example, the current hour is 2002-8-17 03:30:40,
     * so the values of byte[3] = 3.
     *
     * The byte[4] = minus;
     * for example, the current minus is 2002-8-17 03:30:40,
     * so the values of byte[4] = 30.
     *
     * The byte[5] = second;
     * for example, the current second is 2002-8-17 03:30:40,
     * so the values of byte[5] = 40.
     *
     * @param calendar calendar object.
     * @return a byte array converted from calendar.
     */
    public static synchronized byte[] calendarToBytes(
            final Calendar calendar) {
        byte[] data = new byte[6];
        // Each value is narrowed to a byte, so the year offset fits only for 1990 to 2117 (0 to
        // 127). Later years wrap to negative values, and years before 1990 are negative.
        int year = calendar.get(Calendar.YEAR) - SYSTEM_START_YEAR;
        int month = calendar.get(Calendar.MONTH) + 1;
        int date = calendar.get(Calendar.DATE);
        // This is the same 12-hour to 24-hour conversion as in toTimeString, so byte 3 holds 0 to
        // 23.
        int hour = calendar.get(Calendar.HOUR);
        if (calendar.get(Calendar.AM_PM) == Calendar.PM) {
           hour += 12;
        }
        int minus = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        data[0] = (byte) year;
        data[1] = (byte) month;
        data[2] = (byte) date;
        data[3] = (byte) hour;
        data[4] = (byte) minus;
        data[5] = (byte) second;
        return data;
    }

    static StringBuffer convertBuf = new StringBuffer(16); // convert format

    /********************************************************************
     *  Convert the clander to string.
     *  If the flag is:
     * +----------------+--------------------------+
     * | flag           |  format                  |
     * +----------------+--------------------------+
     * | HAS_YF         |  yyyy                    |
     * +----------------+--------------------------+
     * | HAS_YMF        |  yyyy-MM                 |
     * +----------------+--------------------------+
     * | HAS_YMDF       |  yyyy-MM-dd              |
     * +----------------+--------------------------+
     * | HAS_YMDTF      |  yyyy-MM-dd HH:mm:ss     |
     * +----------------+--------------------------+
     * | HAS_TF         |  HH:mm:ss                |
     * +----------------+--------------------------+
     * | other          |  null                    |
     * +----------------+--------------------------+
     *
     * @param calen the calendar which is to be converted
     * @param flag date format flag
     * @return the converted string
     */
    public static synchronized String convertCalendarToStr(
            final Calendar calen, final byte flag) {

        // Calls of this method are serialized on the class lock while they share convertBuf and
        // the helpers' buffers.
        String newMonth = null;
        String newDate = null;
        String newTime = null;

        // A null calendar gives null rather than an exception. An unknown flag also gives null,
        // after the parts are built.
        if (calen == null) {
            return null;
        }

        newMonth     = CommonUtil.toMonthString(calen);
        newDate     = CommonUtil.toDateString(calen);
        newTime      = CommonUtil.toTimeString(calen);

        if (convertBuf.capacity() > 0) {
            convertBuf.delete(0, convertBuf.capacity() - 1);
        }
        convertBuf.append(CommonUtil.toYearString(calen));
        switch (flag) {
            case HAS_YF:
                return convertBuf.toString();
            case HAS_YMF:
                convertBuf.append("-").append(newMonth);
                return convertBuf.toString();
            case HAS_YMDF:
                convertBuf.append("-").append(newMonth).append("-")
                        .append(newDate);
                return convertBuf.toString();
            case HAS_YMDTF:
                convertBuf.append("-").append(newMonth).append("-")
                        .append(newDate).append(" ").append(newTime);
                return convertBuf.toString();
            case HAS_TF:
                // Only the time part is returned; the year already placed in convertBuf is not
                // used.
                return newTime;
            default:
                return null;
        }
    }

    /**
     * This method is used for sending string to server.
     * @param   str  string which need to be sent
     * @return  converted string with ISO_8859_1 encoding
     */
    public static String convertStrToISO_8859_1(final String str) {
        String convertStr = str;
        try {

            // Encodes with the platform default charset, then reads each byte back as one
            // ISO-8859-1 char, so every char of the result is 0 to 255. With a UTF-8 default, "é"
            // becomes two chars. A null input fails inside the try and is returned as null.
            convertStr = new String(str.getBytes(), "ISO-8859-1");
        } catch (Exception ee) {
            logger.trace(ee.getMessage(), ee);
        }
        return convertStr;
    }

    /**
     * This method is used for receive object from server.
     * @param   str  string which build by server
     * @return  converted string with default JVM encoding
     */
    public static String convertStrAsISO_8859_1(final String str) {
        String convertStr = str;
        try {

            // This reverses convertStrToISO_8859_1: each char is taken back as one byte and
            // decoded with the platform default charset. The round trip returns the input only if
            // the default charset can encode it and both sides use the same default.
            convertStr = new String(str.getBytes("ISO-8859-1"));
        } catch (Exception ee) {
            logger.trace(ee.getMessage(), ee);
        }
        return convertStr;

    }

    /**
     * This method is used for send string to server.
     * @param   str string which need to be sent
     * @return  converted string with ISO_8859_1 encoding
     */
    public static String convertStrForSend(final String str) {
        return convertStrToISO_8859_1(str);
    }

    /**
     * This method is used for receive string from server.
     * @param   str  string which build by server
     * @return  converted string with default JVM encoding
     */
    public static String convertStrForReceive(final String str) {
        return convertStrAsISO_8859_1(str);
    }

    /**
    * Get the startTime.
    *
    * @return calculate the startTime
    */
    public static final long start() {
        return System.currentTimeMillis();
    }

    /***********************************************************************
     * Get the time elapsed since the start time and log it.
     *
     *
     * @param startTime the start time in milliseconds
     *
     * @return The cost time in milliseconds
     */
    public static final long end(final long startTime) {
        long current = System.currentTimeMillis();
        long costTime = current - startTime;
        logger.trace("Cost time : " + costTime + "  (ms)");
        return costTime;
    }

    /**
     * Get the path which save import and export files
     *
     * @return The path which save import and export files.
     */
    public static String getDefaultSavePath() {

        // An unset or empty property gives "" rather than null. A relative value is resolved
        // against the working directory.
        String defaultPath = System.getProperty(DEFAULT_PATH);
        if (defaultPath == null || defaultPath.length() == 0) {
            logger.debug("defaultPath is null");
            return "";
        } else {
            return getAbsolutePath(defaultPath);
        }
    }

    /**
     * Write the string data to the specified file.
     * If this method successes, the return value is true,
     * otherwise this method return false.
     *
     * @param filename
     *            not null
     * @param str
     *            not null
     * @return true if write string to specified file successes,
     *         otherwise return false.
     */
    public static boolean writeStrToFile(final String filename,
                                         final String str) {

        File file = getAbsoluteFile(filename);

        boolean result = true;
        BufferedWriter bwriter = null;
        try {
            // FileWriter replaces any existing content and uses the platform default charset. A
            // missing parent directory makes this throw and the method return false, so call
            // checkDirectory first where needed.
            bwriter = new BufferedWriter(new BufferedWriter(
                    new FileWriter(file)));
            bwriter.write(str);
        } catch (Exception e) {
            logger.trace(e.getMessage(), e);
            result = false;
        } finally {
            try {
                if (bwriter != null) {
                    bwriter.close();
                    bwriter = null;
                }
            } catch (IOException e) {
                logger.trace(e.getMessage(), e);
                // A failed close means buffered text may not have reached the file, so it counts
                // as a failure too.
                result = false;
            }
        }

        return result;
    }

    /**
     * Return the string data from the specified file.
     *
     * @param filename not null
     * @return String data read from the specified file.
     */
    public static String getStrFromFile(final String filename) {

        StringBuffer buf = new StringBuffer();
        BufferedReader reader = null;

        File file = getAbsoluteFile(filename);
        // A missing file gives null, while an empty file gives "".
        if (!file.exists()) {
            return null;
        }

        try {
            reader = new BufferedReader(new FileReader(file));
            String line = reader.readLine();
            while (null != line) {
                // Line terminators are dropped, so "a\nb" is returned as "ab". A read error stops
                // the loop, and the text read so far is returned.
                buf.append(line);
                line = reader.readLine();
            }
        } catch (Exception e) {
            logger.trace(e.getMessage(), e);
        } finally {
            try {
                if (null != reader) {
                    reader.close();
                    reader = null;
                }
            } catch (IOException e) {
                logger.trace(e.getMessage(), e);
            }
        }

        return buf.toString();
    }

    /**
     * Return the string from the specified resource bundle,
     * the specified resource bundle must be initialized first.
     * If can not get the string, then return null.
     * @param resBundle not null
     * @param str           not null
     * @return the string in the resource bundle.
     */
    public static String getResString(final ResourceBundle resBundle,
                                      final String str) {

        String res = "";
        try {
            // A missing key or a null bundle throws here and is turned into null, so callers must
            // check for null.
            res = resBundle.getString(str);
        } catch (Exception e) {
            logger.trace(e.getMessage(), e);
            return null;
        }

        return res;
    }

    /**
     * Get an absolute file according to the input string.
     * @param str not null
     * @return absolute file.
     */
    public static File getAbsoluteFile(final String str) {
        return new File(str).getAbsoluteFile();
    }

    /**
     * Get the absolute path string of the specified string.
     * @param str not null
     * @return the absolute path string of the specified string.
     */
    public static String getAbsolutePath(final String str) {
        return new File(str).getAbsolutePath();
    }

    /**
     * Create the parent folder of the specified file, if this folder is not
     * exists.
     * @param str not null
     */
    public static void checkDirectory(final String str) {
        String path = getAbsoluteFile(str).getParent();
        // mkdirs returns false when the folder already exists, so a false result in the log is not
        // by itself an error.
        boolean result = getAbsoluteFile(path).mkdirs();
        logger.debug("Parent:" + path + ", result:" + result);
    }

    /*******************************************************************
     * Read data from a stream and print to a specified stream.
     *
     * @param is InputStream
     * @param pstream Log4j log object
     */
    public static void readAndPrintErrMsg(final InputStream is,
            final IviewLogger pstream) {

        String line;
        InputStreamReader isr = new InputStreamReader(is);
        LineNumberReader lnr = new LineNumberReader(isr);
        try {
            // Blocks until the stream ends. Every line is logged at error level, and the given
            // stream is closed afterwards.
            while ((line = lnr.readLine()) != null) {
                pstream.error(line);
            }
        } catch (IOException e) {
            pstream.trace(e.getMessage(), e);
        } finally {
            try {
                lnr.close();
                lnr = null;
                isr.close();
                isr = null;
            } catch (IOException e) {
                pstream.trace(e.getMessage(), e);
            }
        }
    }

    /**
     * Used to get parent directory from a file
     * @param file A file
     * @return File parent file
     */
    public static File getParentDirectory(final String file) {
        File execFile = new File(file);
        // Only an existing path yields a parent. A missing path, or a bare file name with no
        // parent part, gives null, and getProcess then runs the command in the inherited working
        // directory.
        if (null != execFile && execFile.exists()) {
            return execFile.getParentFile();
        }
        return null;
    }

    /**
     * This method will return the length of the UTF8 string taking into account
     * the CJK chars and other fixed size chars located in Unicode space.
     * This method will return the number of bytes as the String is turned
     * into GBK, which will be 1 byte for the ASCII
     * chars and two bytes for the CJK chars located in the following ranges
     * of Unicode space
     * Unicode chars                Decimal form
     * &#x4e00;-&#x9fa5;            19968-40869
     * &#x3000;-&#x303f;            12288-12351
     * &#xff00;-&#xffef;            65280-65519
     * &#xfe31;-&#xfe5e;            65073-65118
     * &#x2014;-&#x2027;            8212-8231
     *
     * @param pString not null
     * @return &gt;=0
     * @throws IllegalArgumentException if pString is null.
     */
    public static int getUTFStringGBKLength(final String pString) {
        if (null == pString) {
            throw new IllegalArgumentException("Input cannot be null");
        }
        int utfStrSize = 0;
        // The adjusted count applies only when file.encoding is "utf-8" in any letter case; "UTF8"
        // without the hyphen falls to the plain byte count.
        if (null != System.getProperty("file.encoding")
                && "utf-8".equals(System.getProperty("file.encoding")
                        .toLowerCase())) {
            String cjk_signs = "\u4E00-\u9FA5\u3000-\u303f\uff00-\uffef" + "\ufe31-\ufe5e\u2014-\u2027";
            /*
             * Sequence of regexes,each will work on its own instead of the
             * previous one. First regex selects CJK chars and converts into
             * a string and twice the size is added to buffer and the second
             * one wipes out those chars and works on other chars in the str.
             * It adds bytes for the remaining chars to size buffer.
             */
            String calculateElementSize = pString.replaceAll("[^" + cjk_signs
                    + "]", "");
            utfStrSize = calculateElementSize.length() * 2;
            calculateElementSize = pString.replaceAll("[" + cjk_signs + "]", "");
            utfStrSize += calculateElementSize.getBytes().length;
        } else {
            // Any other default encoding returns its own byte count, with no CJK adjustment.
            return pString.getBytes().length;
        }
        return utfStrSize;
    }
    /**
     * Delete the given directory
     * @param dir The directory to be deleted
     * @return true, if delete success
     */
    public static boolean deleteDir(final File dir) {
        // Contents go first because a directory can only be deleted once it is empty. The first
        // failure stops the walk and leaves the rest in place. A path that does not exist returns
        // false.
        if (dir.isDirectory()) {
            String[] children = dir.list();
            File delFile = null;
            for (int i = 0; i < children.length; i++) {
                delFile = new File(dir, children[i]);
                boolean success = deleteDir(delFile);
                if (!success) {
                    logger.trace("File deletion might have failed" + " : "
                            + delFile.getAbsolutePath());
                    return false;
                }
            }
        }
        return dir.delete();
    }
    /**
     * Check whether the Startup Class loader Jar is present in classpath.
     * @return True, if it is present, else false.
     */
    public static boolean isStartupClassLoaded() {
        ClassLoader classLoader = CommonUtil.class.getClassLoader();
        try {
            classLoader.loadClass("com.beldatra.startup.StartupClassLoader");
            return true;
        } catch (ClassNotFoundException cfe) {
            logger.trace("Startup class loader jar not present" + " in class path");
            return false;
        }
    }

    /**
     * Method for checking is the value of the property
     * user.dir is equal to resClientPath or not
     *
     * @param resClientPath path of the client jar
     * @return TRUE if equal
     */
    public static boolean isCurrentUserDir(final String resClientPath) {
        boolean equals = false;
        String localResourcePath = System.getProperty("user.dir");
        String clientPath = resClientPath;
        if (null != clientPath && null != localResourcePath) {
            localResourcePath = new File(localResourcePath).getAbsolutePath();
            // Only the user.dir side has backslashes turned into slashes; the trailing slash on
            // the given path is then adjusted to match. For example, user.dir C:\app becomes
            // C:/app and "C:/app/" is trimmed to "C:/app", so they match. The comparison is
            // case-sensitive, and a null on either side gives false.
            localResourcePath = localResourcePath.replace('\\', '/');
            if (localResourcePath.endsWith("/")) {
                if (!clientPath.endsWith("/")) {
                    clientPath = clientPath + "/";
                }
            } else if (clientPath.endsWith("/")) {
                clientPath = clientPath.substring(0, (clientPath.length() - 1));
            }
            if (localResourcePath.equals(clientPath)) {
                equals = true;
            }
        }
        return equals;
    }

    /**
     * Get the user directory of the client
     * @return path of the client jar
     */
    public static String getCurrentUserDir() {
        String resClientPath = null;
        String localResPath = System.getProperty("user.dir");
        if (null != localResPath) {
            resClientPath = (new File(localResPath)).getAbsolutePath();
            // The slash form matches what isCurrentUserDir compares against.
            resClientPath = resClientPath.replace('\\', '/');
            logger.trace("Sreialize the resource client path " + resClientPath);
        }
        return resClientPath;
    }

    /**
     * Execute a shell command and the the outputs will be put on the logger.
     * @param command The command to be executed
     * @return boolean The return value
     */
    public static boolean executeCommand(final String command) {
        return executeCommand(command, true);
    }

    /**
     * Execute command
     * @param command The command to be executed
     * @param dialog Whether show the dialog prompt error messages
     * @return boolean The return value
     */
    public static boolean executeCommand(final String command,
            final boolean dialog) {
        try {
            final Process process = getProcess(command.trim());

            Runnable readerRunnbale = new Runnable() {
                public void run() {
                    try {
                        // Standard error is read on its own thread while standard output is
                        // read here. Both go to the logger off the caller's thread, so the caller
                        // does not wait for the command.
                        new Thread(new Runnable() {
                            public void run() {
                                readAndPrintErrMsg(process.getErrorStream(), logger);
                            }
                        }).start();
                        readAndPrintErrMsg(process.getInputStream(), logger);
                    } catch (Exception e) {
                        logger.trace(e);
                    }
                }
            };
            final String READER_THREAD_NAME = "Command Test Reader";
            Thread readerThread = new Thread(readerRunnbale,
                    READER_THREAD_NAME);

            readerThread.start();
            // True means only that the process started; its exit status is never checked.
            return true;
        } catch (Exception e) {
            // The bundle is loaded lazily, only the first time a command fails.
            if (null == res) {
                res = ResourceMng.getInstance()
                .getResourceBundleFromPropertyFile("mainfrm/iview/util/Res");
            }
            String errorCommand = e.getMessage();

            // A blank command shows the exception message as is; otherwise the localized message
            // is shown with the command filled in.
            if (command.trim().length() != 0) {
                errorCommand = res.getString("Error_Msg");
                errorCommand = ResourceUtil.getRangeString(errorCommand,
                        command.trim());
            }

            if (dialog) {
                // get detail message Dialog instance
                DetailMessageDlg detailMessageDialog = new DetailMessageDlg(
                        FrameworkUtilities.getMainFrame(),
                        res.getString("Warning"),
                        res.getString("command_error"),
                        2,
                        0,
                        errorCommand);
                detailMessageDialog.pack();
                detailMessageDialog.show();
            }
            logger.trace("Unable to execute command" + e);
        }
        return false;
    }

    /**
     * Get the process of given command
     *
     * @param command The command to be executed
     * @throws IOException thrown some I/O errorS while execute command
     * @return Process Returns the process
     */
    private static Process getProcess(final String command)
    throws IOException {
        File executablePath = getParentDirectory(command);
        logger.trace("Parent directory for executable link "
                + command + " is " + executablePath);
        Process process = null;
        if (null != executablePath) {
            // An existing file path is run as a single argument, so spaces in it are not split,
            // and its folder becomes the working directory: /opt/x/run.sh runs in /opt/x.
            // Otherwise exec splits the string on whitespace and inherits the working directory.
            String[] cmd = {command};
            process = Runtime.getRuntime().exec(cmd, null,
                    executablePath);
        } else {
            process = Runtime.getRuntime().exec(command);
        }
        return process;
    }
    /**
     * Method to hide and show the tooltip.
     */
    public static void hideShowTooltip() {
        final ToolTipManager tooltipManager =
            ToolTipManager.sharedInstance();
        if (SwingUtilities.isEventDispatchThread()) {
            // Turning the shared manager off and on again dismisses any tooltip now showing. The
            // change is made only on the event thread, directly when already on it and queued
            // otherwise.
            tooltipManager.setEnabled(false);
            tooltipManager.setEnabled(true);
            return;
        }
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                tooltipManager.setEnabled(false);
                tooltipManager.setEnabled(true);
            }
        });
    }
    /**
     * Method to hide the popup menu shown
     * @param currentPopupMenu The popup menu currently shown
     */
    public static void hidePopupMenu(final JPopupMenu currentPopupMenu) {
        if (currentPopupMenu != null) {
            // This follows the same event-thread rule as hideShowTooltip; a null menu is ignored.
            if (SwingUtilities.isEventDispatchThread()) {
                currentPopupMenu.setVisible(false);
                return;
            }
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    currentPopupMenu.setVisible(false);
                }
            });
        }
    }

    /**
     * Used to indicate if this tool is launched from the MenuTool or not.
     */
    public static final boolean IS_MENUTOOL =
        (null != System.getProperty("MenuTool")
                && "true".equals(System.getProperty("MenuTool")));
}
