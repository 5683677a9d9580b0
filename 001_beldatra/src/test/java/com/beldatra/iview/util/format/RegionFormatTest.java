/*
 * Tests the date, time and number formats, which are held as static settings in TimeDateFormatUtil
 * and NumberFormatUtil. Each test changes settings through ValueNamePair values, and restore puts
 * the date, separator, time, grouping and digit settings back to their defaults after every test
 * so that tests cannot affect one another. The default locale is global too, and the test that
 * changes it restores it itself. Bad dates are expected to raise FormatException, and UTC
 * conversion is checked in both directions.
 */
package com.beldatra.iview.util.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;

/**
 * Region formats as the settings dialog sets them: date order, separators, 12/24 hours, number
 * grouping; bad dates are refused; UTC conversion goes both ways.
 */
public class RegionFormatTest
{
    /**
     * Runs after every test, including failed ones, so changed settings never carry into the next
     * test.
     */
    @After
    public void restore()
    {
        TimeDateFormatUtil.setCurDateFormat(TimeDateFormatUtil.DEFAULT_DATE_FORMAT);
        TimeDateFormatUtil.setCurDateSeparatorSymbol(TimeDateFormatUtil.DEFAULT_DATE_SEPARATOR_SYMBOL);
        TimeDateFormatUtil.setCurTimeFormat(TimeDateFormatUtil.DEFAULT_TIME_FORMAT);
        NumberFormatUtil.setCurGroupFormat(NumberFormatUtil.DEFAULT_GROUP_FORMAT);
        NumberFormatUtil.setCurDigitafterZero(NumberFormatUtil.DEFAULT_DIGIT_AFTER_ZERO);
    }

    @Test
    public void formatsFollowTheSettings() throws Exception
    {
        // defaults: MM/dd/yyyy, 24 hours
        assertEquals("03/05/2024 15:04:09", TimeDateFormatUtil.getFormatDateTime(2024, 3, 5, 15, 4, 9));
        TimeDateFormatUtil.setCurDateFormat(new ValueNamePair(TimeDateFormatUtil.DATESHOWFORMAT_YMD, "DateShowFormat2"));
        TimeDateFormatUtil.setCurDateSeparatorSymbol(new ValueNamePair(1, "DateSeparateSymbol1"));
        TimeDateFormatUtil.setCurTimeFormat(new ValueNamePair(TimeDateFormatUtil.TIMEFORMATWITHAM_PM, "TimeFormat1"));
        // With these three settings, the same moment comes out year-month-day with dashes on a
        // 12-hour clock, so 15:04:09 becomes 03:04:09 PM.
        assertEquals("2024-03-05 03:04:09 PM", TimeDateFormatUtil.getFormatDateTime(2024, 3, 5, 15, 4, 9));
        // Hour 0 shows as 12 AM on the 12-hour clock.
        assertEquals("12:00:00 AM", TimeDateFormatUtil.getFormatTime(0, 0, 0));
        try
        {
            // Months are 1-based here, as 3 was March above, and 2023 is not a leap year, so 29
            // February must raise FormatException.
            TimeDateFormatUtil.getFormatDate(2023, 2, 29);
            fail("29 February 2023 formatted");
        }
        catch (FormatException e)
        {
        }

        NumberFormatUtil.setCurGroupFormat(new ValueNamePair(1, "GroupFormat1"));
        // With this grouping setting, the integer part gets comma groups and .891 is cut to two
        // digits, .89, under the default digit setting.
        assertEquals("1,234,567.89", NumberFormatUtil.getFormatNumber("1234567.891"));
    }

    @Test
    public void numbersRoundUnderACommaLocale() throws Exception
    {
        Locale before = Locale.getDefault();
        Locale.setDefault(Locale.GERMANY);
        try
        {
            // The German locale's decimal separator is a comma, yet input and output both use a
            // dot, and 1.2367 rounds to 1.24.
            assertEquals("1.24", NumberFormatUtil.getFormatNumber("1.2367"));
        }
        finally
        {
            Locale.setDefault(before);
        }
    }

    @Test
    public void utcConversionGoesBothWays() throws Exception
    {
        TimeZone zone = TimeZone.getTimeZone("GMT+08:00");
        // Calendar.MARCH is 0-based. 08:00 in GMT+08:00 is 00:00 GMT, which is checked by reading
        // the hour from a GMT calendar.
        long utc = TimeDateFormatUtil.convertToUTC(2024, Calendar.MARCH, 5, 8, 0, 0, 0, zone, false);
        GregorianCalendar gmt = new GregorianCalendar(TimeZone.getTimeZone("GMT"));
        gmt.setTimeInMillis(utc);
        assertEquals(0, gmt.get(Calendar.HOUR_OF_DAY));
        // Converting back with the same zone gives 08:00 again, shown in the default
        // month/day/year format.
        assertEquals("03/05/2024 08:00:00", TimeDateFormatUtil.convertFromUTC(utc, zone));
    }
}
