package com.beldatra.iview.util.jni;

import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Window;
import java.io.IOException;
import java.util.Calendar;

/**
 * The Solaris backend, backed by natives in iviewLibrary.
 */
public class Solaris extends Os {
    private static final int MINUTES = 60;

    private static final int SECONDS = 60;

    private static final int MILLIS = 1000;

    private static final int HOURS = 24;

    /**
     * 60 * 24 = 1440 minutes per day.
     */
    private static final int DAY_IN_MINUTES = MINUTES * HOURS;

    private static IviewLogger logger = IviewLogger.getLogger(Solaris.class, "IVIEW");

    public long getFreeDiskSpace(String directory) throws IOException {
        long lng = 0;
        try {
            lng = getFreeDiskSpaceSolarisImp(directory);
        } catch (UnsatisfiedLinkError ule) {
            logger.trace(ule.getMessage(), ule);
            throw runException;
        }
        return lng;
    }

    /**
     * TimeZone offset in minutes.
     * @return int
     * @see Os#getTimeZoneRawOffset()
     */
    public int getTimeZoneRawOffset() {
        // Stays 0 when the native call throws an Exception; the value is in minutes.
        int tzOffset = 00000;
        try {
            tzOffset = getTimeZoneRawOffsetSolarisImp();
        } catch (Exception ex) {
            logger.trace("Exception : " + ex.getMessage(), ex);
        }

        logger.trace("TimeZone raw offset received from OS :" +
                tzOffset + " minutes");

        return tzOffset;
    }

    /**
     * Timezone ID
     * @return String
     * @see Os#getTimeZoneID()
     */
    public String getTimeZoneID() {
        String tzID = null;

        try {
            tzID = getTimeZoneIDSolarisImp();
        } catch (Exception ex) {
            logger.trace("Exception : " + ex.getMessage(), ex);
        }

        logger.trace("TimeZone ID received from OS :" + tzID);

        return tzID;
    }

    /**
     * DST information obtained from the OS.
     * In case the OS returns Standard TimeZone,
     * an array with default DST information from OS
     * will be returned.
     * @return int[]
     * @see Os#getTimeZoneInfo()
     */
    public int[] getTimeZoneInfo() {
        // On return, [1]/[6] are the start/end months 1-12, [2]/[7] the weekday ordinal in the
        // month, [3]/[8] the weekday with Sunday as 0, and [4]/[9] milliseconds of the day. [5] is
        // not touched.
        int[] data = null;
        try {
            int tmpData[] = getTimeZoneInformation();
            if (null == tmpData) {
                // A non-null array must have at least ten entries; a shorter one throws, which
                // surfaces as runException.
                return tmpData;
            }

            // A standard zone is returned raw, without any conversion.
            if (0 == tmpData[0]) {
                //The OS return that the TimeZone is a standard time zone.
                return tmpData;
            }

            //Create offset by adding time zone offset and DST offset
            int tzoffset = getTimeZoneRawOffset();

            // Log the details of DST from OS
            StringBuffer tmpMsg = new StringBuffer();
            tmpMsg.append("DST Information from OS is, ");
            for (int i = 0; i < tmpData.length; i++) {
                tmpMsg.append(" " + tmpData[i]);
            }

            tmpMsg.append("\nDST Offset from OS: " + tzoffset);
            logger.trace(tmpMsg.toString());

            //we get first/last date info by calculation
            //to deal with mon or day < 0 (in TZ specific time)
            Calendar cal1 = Calendar.getInstance();
            Calendar cal2 = Calendar.getInstance();

            //cal1 and cal2 hold the DST start and end dates; the times in
            //tmpData are converted to minutes including the raw offset
            cal1.set(cal1.get(Calendar.YEAR),
                    tmpData[1] - 1, tmpData[2], 0, 0, 0);
            // The end date also uses the current year from cal1.
            cal2.set(cal1.get(Calendar.YEAR),
                    tmpData[6] - 1, tmpData[7], 0, 0, 0);
            // The hours become minutes with the raw offset added, e.g. 2 h at +480 gives 120 + 480
            // = 600.
            tmpData[4] = tmpData[4] * MINUTES + tzoffset;
            tmpData[9] = tmpData[9] * MINUTES + tzoffset;

            //adjust TZ date/time data, and move mon in the range of [1,12]
            //using calendar service (mon will not exceed range of [0, 11]
            //NOTE: do not do the month adjustment separately here!

            if (tmpData[4] >= DAY_IN_MINUTES) {
                tmpData[4] %= DAY_IN_MINUTES;
                cal1.add(Calendar.DATE, 1);
            } else if (tmpData[4] < 0) {
                cal1.add(Calendar.DATE, -1);
                tmpData[4] += DAY_IN_MINUTES;
            }
            // The end time is also shifted by tmpData[0] minutes before it is normalized.
            tmpData[9] += tmpData[0];
            if (tmpData[9] >= DAY_IN_MINUTES) {
                tmpData[9] %= DAY_IN_MINUTES;
                cal2.add(Calendar.DATE, 1);
            } else if (tmpData[9] < 0) {
                cal2.add(Calendar.DATE, -1);
                tmpData[9] += DAY_IN_MINUTES;
            }

            tmpData[1] = cal1.get(Calendar.MONTH) + 1;
            // The ordinal counts seven-day blocks, e.g. day 15 gives 3.
            tmpData[2] = cal1.get(Calendar.DAY_OF_WEEK_IN_MONTH);
            tmpData[3] = cal1.get(Calendar.DAY_OF_WEEK);
            tmpData[6] = cal2.get(Calendar.MONTH) + 1;
            tmpData[7] = cal2.get(Calendar.DAY_OF_WEEK_IN_MONTH);
            tmpData[8] = cal2.get(Calendar.DAY_OF_WEEK);

            // Calendar counts Sunday as 1; shift so that Sunday is 0
            tmpData[3]--;
            tmpData[8]--;

            // For example, 240 minutes gives 14,400,000 ms.
            tmpData[4] *= (SECONDS * MILLIS); /* convert minutes to milliseconds */
            tmpData[9] *= (SECONDS * MILLIS); /* convert minutes to milliseconds */

            data = tmpData;
        } catch (UnsatisfiedLinkError ule) {
            logger.trace(ule);
            throw runException;
        } catch (Exception ex) {
            logger.trace(ex);
            throw runException;
        }

        return data;
    }

    /**
     * @see Os#getOnlineWindowNumber(String classname, String title)
     */
    public int getOnlineWindowNumber(String className, String title) {
        return -1;
    }

    native private long getFreeDiskSpaceSolarisImp(String directory);

    native private int[] getTimeZoneInformation();

    native private String getTimeZoneIDSolarisImp();

    native private int getTimeZoneRawOffsetSolarisImp();

    /**
     * @see Os#flashTaskBar(Window, int, int)
     */
    public void flashTaskBar(Window window, int iconNumber, int miniRefreshTimes){

    }

    /**
     * @see Os#getSystemEncoding()
     */
    public String[] getSystemEncoding(){
        try {
            String locale = getSystemEncodingSolarisImp();
            if (null == locale){
                return null;
            }
            String encoding = null;
            // The encoding is the text between '.' and '@', e.g. "ja_JP.eucJP@euro" gives "eucJP".
            // "C" maps to ISO-8859-1, any other locale without a dot gives null, and UTF-8
            // (ignoring case) also gives null.
            int idx = locale.indexOf('.');
            if (idx >= 0){
                int ats = locale.indexOf('@');
                if (ats >= 0){
                    encoding = locale.substring(idx + 1, ats);
                } else {
                    encoding = locale.substring(idx + 1);
                }
            } else if ("C".equalsIgnoreCase(locale)){
                encoding = "ISO-8859-1";
            }

            if ((null != encoding) && (false == "UTF-8".equalsIgnoreCase(encoding))){
                return new String[]{encoding, encoding};
            }
        } catch(UnsatisfiedLinkError ulr){
            logger.trace(ulr.getMessage(), ulr);
        }
        return null;
    }

    native private String getSystemEncodingSolarisImp();

    static {
        try {
            // A load failure is only logged; the native methods then throw UnsatisfiedLinkError
            // when called.
            System.loadLibrary("iviewLibrary");
        } catch (UnsatisfiedLinkError e) {
            logger.warn("load library iview error!");
            logger.trace(e.getMessage(), e);
        }
    }
}
