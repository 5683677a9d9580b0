package com.beldatra.iview.broadcast;

import com.beldatra.iview.util.format.TimeDateFormatUtil;
import com.beldatra.iview.util.log.IviewLogger;

/**
 * This class is used to time format.
 */
public class MisTool
{
    // Log
    private static final IviewLogger log = IviewLogger.getLogger(MisTool.class,"FRM");

    /**
     * Converting the timestamp from database into local current time.
     * 
     * @param time
     *            String
     * 
     * @return String The converted time, or an empty string if the conversion fails.
     */
    public static String timeFormat(String time)
    {
        // Expects the time as decimal text for a long; null, non-numeric text or any conversion
        // failure is logged and yields an empty string.
        try
        {
            return TimeDateFormatUtil.convertFromUTC(Long.parseLong(time));
        }
        catch (Exception e)
        {
            log.error(e.toString(), e);
            return "";
        }
    }

}
