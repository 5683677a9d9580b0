/*
 * Converts a Calendar's instant to text in UTC, the JVM default zone or the calendar's own zone
 * through TimeDateFormatUtil.convertFromUTC, and builds date-time pattern strings. The patterns
 * combine a date order and separator read from TimeDateFormatUtil with a 24-hour or 12-hour time
 * part. They can also gain " Z" and " DST" suffixes driven by the ZoneDSTUtil flags, so what they
 * return depends on whether those flags were set beforehand.
 */
package com.beldatra.iview.util.format;

import java.util.Calendar;
import java.util.TimeZone;

public class TimeFormatService
{
    public TimeFormatService()
    {
    }

    public static String getUTCString(Calendar cal)
    {
        // Only the millisecond instant is passed on; the calendar's own zone is ignored and "GMT"
        // is used instead.
        return TimeDateFormatUtil.convertFromUTC(cal.getTimeInMillis(), getUTCTimeZone());
    }
    
    public static String getLocaleString(Calendar cal)
    {
        
        // The default zone is read on every call, so a later TimeZone.setDefault changes the
        // output.
        return TimeDateFormatUtil.convertFromUTC(cal.getTimeInMillis(), getClientTimeZone());
    }
    
    public static String getString(Calendar cal)
    {
        
        // Uses the zone carried by the calendar itself, so two calendars with the same instant can
        // format differently.
        return TimeDateFormatUtil.convertFromUTC(cal.getTimeInMillis(), cal.getTimeZone());
    }
    
    private static TimeZone getUTCTimeZone()
    {
        return TimeZone.getTimeZone("GMT");
    }

    private static TimeZone getClientTimeZone()
    {
        return TimeZone.getDefault();
    }
    
    public static String getSimpleFormatPatternWithYMDT()
    {
    	String sPatternDate = getDateFormat();
    	// Always 24-hour time with no zone or DST suffix, whatever the current time format or
    	// ZoneDSTUtil flags are.
    	return sPatternDate + TIME_HMS;
    }
    
    private static String getDateFormat()
    {
    	
    	String sDateSep = TimeDateFormatUtil.getCurDateSeparatorSymbol();
    	int nOrder = TimeDateFormatUtil.getCurDateFormat();
    	String sPatternDate = "";
    	// Order 0 is day-first, 1 is month-first, and any other value falls through to year-first;
    	// e.g. order 1 with separator "/" gives "MM/dd/yyyy".
    	if(nOrder == 0)
    	{
    		sPatternDate = "dd"+sDateSep+"MM"+sDateSep+"yyyy";
    	}
    	else if(nOrder == 1)
    	{
    		sPatternDate = "MM"+sDateSep+"dd"+sDateSep+"yyyy";
    	}
    	else
    	{
    		sPatternDate = "yyyy"+sDateSep+"MM"+sDateSep+"dd";
    	}
    	return sPatternDate;
    }
	public static String getSimpleFormatPattern()
    {
    	String sPatternDate = getDateFormat();
    	String sFinalPattern = "";
    	// Time format 1 selects the 12-hour part with the "a" marker; every other value gives
    	// 24-hour time.
    	if(TimeDateFormatUtil.getCurTimeFormat() == 1)
    	{
    		sFinalPattern = sPatternDate + TIME_AP;
    	}
    	else
    	{
    		sFinalPattern = sPatternDate + TIME_HMS;
    	}
    	
    	if(ZoneDSTUtil.isShowZone())
    	{
    		// The zone suffix goes after the time part, e.g. "dd.MM.yyyy HH:mm:ss Z" for order 0
    		// with separator ".".
    		sFinalPattern+=" Z";
    	}
    	return sFinalPattern;
    }
    public static String getFormatPattern()
    {

		String sPatternDate = getDateFormat();
		String sFinalPattern = "";
		// Unlike getSimpleFormatPattern, the 12-hour marker here is the text returned by
		// getCurAmFormatSymbol rather than the pattern letter "a".
		if (TimeDateFormatUtil.getCurTimeFormat() == 1)
			sFinalPattern = sPatternDate
					+ " hh:mm:ss " + TimeDateFormatUtil.getCurAmFormatSymbol();
		else
			sFinalPattern = sPatternDate + TIME_HMS;
		if (ZoneDSTUtil.isShowZone())
			sFinalPattern = sFinalPattern + " Z";
		// When both flags are on, " DST" follows " Z"; e.g. order 2, separator "-", 24-hour time
		// gives "yyyy-MM-dd HH:mm:ss Z DST".
		if (ZoneDSTUtil.isShowDST())
			sFinalPattern = sFinalPattern + " DST";
		return sFinalPattern;
    }
    
    private static final String ZONE_GMT = "GMT";
    
    private static final String TIME_HMS=" HH:mm:ss";
    private static final String TIME_AP=" hh:mm:ss a";
}
