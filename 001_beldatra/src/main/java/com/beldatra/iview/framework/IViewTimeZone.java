package com.beldatra.iview.framework;

import com.beldatra.iview.util.jni.Linux;
import com.beldatra.iview.util.jni.Os;
import com.beldatra.iview.util.log.IviewLogger;

import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * The class for check time zone of this session
 */
public class IViewTimeZone
{
    private static IviewLogger logger = IviewLogger.getLogger(IViewTimeZone.class, "IVIEW");
    private static final int MINUTE_TO_SECOND = 60;
    private static final int SECOND_TO_MILLSECOND = 1000;
    private static final int TIMEZONE_PROPERTY_MUNBER = 11;
    private static int dstOffset = 0;
    /**
     * Captured once at class load, before setTimeZone() can replace the JVM default. getTimeZone()
     * falls back to this value, not to the current default.
     */
    private static TimeZone localTimezone = TimeZone.getDefault();

    /**
     * creates the time zone helper.
     */
    public IViewTimeZone()
    {
    }

    /**
     * Set the time zone to the Java System Property
     */
    public void setTimeZone()
    {
        // A null result (Linux, unknown OS, or any failure) leaves the JVM default untouched.
        SimpleTimeZone timeZone = getLocaleTimeZone();
        if (null != timeZone)
        {
            TimeZone.setDefault(timeZone);
        }
    }

    /**
     * get the timezone of this session
     * @return the timezone of this session
     */
    public TimeZone getTimeZone()
    {
        TimeZone timeZone = getLocaleTimeZone();
        if (null != timeZone)
        {
            return timeZone;
        }
        else
        {
            return localTimezone;
        }
    }

    /**
     * get the time zone object of this session
     * @return the timezone of this session
     */
    private SimpleTimeZone getLocaleTimeZone()
    {
        SimpleTimeZone timeZone = null;
        try
        {
            Os os = Os.getOs();
            // On Linux, or with no OS wrapper, no zone is built and callers fall back to the
            // default.
            if ((os == null) || (os instanceof Linux))
            {
                logger.trace("The os is not Windows/Solaris,the current timezone do not need adjust. OS is " + (os == null ? "null" : os.getClass()));
                return timeZone;
            }
            // Expects 11 values in the order listed in resArray. A shorter array makes
            // adjustTimeZoneInfo throw, which is caught below and yields null.
            int timeZoneInfo[] = os.getTimeZoneInfo();
            timeZoneInfo = adjustTimeZoneInfo(timeZoneInfo);
            String[] resArray = {"DaylightBias = ", "daylightDate.Month = ", "daylightDate.Day = ",
		    "daylightDate.DayOfWeek = ", "daylightDate.wHour = ", "startTimeMode = ", "stardardDate.Month = ",
		    "stardardDate.Day = ", "stardardDate.DayOfWeek = ", "stardardDate.wHour = ","stardardDate.TimeMode = "};
            for(int i=0;i<timeZoneInfo.length;i++)
            {
                logger.trace(resArray[i] + timeZoneInfo[i] );
            }
            // Stored in milliseconds after adjustment. It is updated on every call, before the
            // length check.
            dstOffset = timeZoneInfo[0];
            if (TIMEZONE_PROPERTY_MUNBER == timeZoneInfo.length)
            {
                // A zero DST bias yields a fixed-offset zone with no transition rules.
                if (timeZoneInfo[0] == 0)//no daylight saving time
                {
                    String id = null;
                    if ((id = os.getTimeZoneID()) != null )
                    {
                        int currentOffset = adjustRawOffset(os.getTimeZoneRawOffset());
                        timeZone = new SimpleTimeZone(currentOffset, id);
                        logger.trace("The current timezone (don't apply the daylight time) is " + timeZone);
                    }
                }
                else            //daylight saving time is used
                {
                    String id = null;
                    if ((id = os.getTimeZoneID()) != null )
                    {
                        int currentOffset = adjustRawOffset(os.getTimeZoneRawOffset());
                        // Argument order follows SimpleTimeZone: start month/day/dayOfWeek/time,
                        // end month/day/dayOfWeek/time, then DST savings. Indexes 5 and 10 are not
                        // passed.
                        timeZone = new SimpleTimeZone(currentOffset, id,
                                                      timeZoneInfo[1],
                                                      timeZoneInfo[2],
                                                      timeZoneInfo[3],
                                                      timeZoneInfo[4],
                                                      timeZoneInfo[6],
                                                      timeZoneInfo[7],
                                                      timeZoneInfo[8],
                                                      timeZoneInfo[9],
                                                      timeZoneInfo[0]);
                        logger.trace("The current timezone is " + timeZone);
                    }
                }
            }
        }
        catch (Throwable e)
        {
            // Every failure is logged only at trace level and turns into a null result.
            logger.trace(e.getMessage(), e);
        }
        return timeZone;
    }

    /**
     * adjust timezone information from native layer for creating simple timezone
     * @param timeZoneInfo original timezone information
     * @return adjusted timezone information
     */
    private int[] adjustTimeZoneInfo(int[] timeZoneInfo)
    {
        // Minutes to milliseconds, e.g. 60 -> 3,600,000.
        timeZoneInfo[0] = timeZoneInfo[0] * MINUTE_TO_SECOND * SECOND_TO_MILLSECOND;
        // 1-based month to 0-based Calendar month, e.g. 3 -> 2 (Calendar.MARCH).
        timeZoneInfo[1] -= 1;

        // Week 5 means the last occurrence in the month, which SimpleTimeZone expresses as day -1.
        timeZoneInfo[2] = (timeZoneInfo[2] == 5) ? -1 : timeZoneInfo[2];
        // 0-based day of week to Calendar's 1-based value, e.g. 0 -> 1 (Calendar.SUNDAY).
        timeZoneInfo[3] += 1;
        timeZoneInfo[4] = timeZoneInfo[4];
        timeZoneInfo[5] = timeZoneInfo[5];
        timeZoneInfo[6] -= 1;
        timeZoneInfo[7] = (timeZoneInfo[7] == 5) ? -1 : timeZoneInfo[7];
        timeZoneInfo[8] += 1;
        timeZoneInfo[9] = timeZoneInfo[9];
        timeZoneInfo[10] = timeZoneInfo[10];

        return timeZoneInfo;
    }

    /**
     * adjust offset from native layer for creating simple timezone
     * @param originalOffset the original offset
     * @return adjusted offset of the timezone
     */
    private int adjustRawOffset(int originalOffset)
    {
        // Minutes to milliseconds, e.g. 480 -> 28,800,000.
        return (originalOffset * MINUTE_TO_SECOND * SECOND_TO_MILLSECOND);
    }

    /**
     * get daylight offset
     * @return daylight offset
     */
    public static int getDstOffset()
    {
        return dstOffset;
    }
}
