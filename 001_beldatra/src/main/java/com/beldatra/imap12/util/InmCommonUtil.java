/*
 * Static helpers that check year-month-day and hour-minute-second values, given as ints or text,
 * and turn a Calendar into padded strings or a six-byte record. The string path runs through the
 * four to*String helpers, and convertCalendarToStr picks which of their results to join by one of
 * the HAS_* flags.
 */
package com.beldatra.imap12.util;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class InmCommonUtil {

    public static final int SYSTEM_START_YEAR = 1990;

    /**
     * Selectors for convertCalendarToStr: year only, year-month, year-month-day,
     * year-month-day-time, or time only.
     */
    public static final byte HAS_YF = 0;
    public static final byte HAS_YMF = 1;
    public static final byte HAS_YMDF = 2;
    public static final byte HAS_YMDTF = 3;
    public static final byte HAS_TF = 4;
    public static final byte RANDOM_HOUR = 13;

    private static final int TWELVE = 12;
    private static final int SIXTY = 60;
    private static final int THIRTY_ONE = 31;

    public static final boolean validateDate(int year, int month, int day) {
        GregorianCalendar testCalendar = null;

        // Month and day are 1-based here, yet 0 slips past this test; the round-trip check below
        // then rejects it, because the lenient calendar rolls month 0 or day 0 back into the prior
        // year or month.
        if (year < 0 || month < 0 || day < 0 || month > TWELVE || day > THIRTY_ONE) {
            return false;
        }
        // The lenient calendar normalises overflow instead of failing, so day 30 of month 2 in a
        // non-leap year lands in month 3, and the month comparison returns false.
        testCalendar = new GregorianCalendar(year, month - 1, day, RANDOM_HOUR, 0, 0);
        return testCalendar.get(Calendar.YEAR) == year &&
                    testCalendar.get(Calendar.MONTH) == month - 1 &&
                    testCalendar.get(Calendar.DAY_OF_MONTH) == day;
    }

    public static final boolean validateDate(String year, String month, String day) {
        int yr = -1, mm = -1, dd = -1;

        // Null text throws NullPointerException on trim and non-numeric text throws
        // NumberFormatException; both are caught and reported as false.
        try {
            yr = Integer.parseInt(year.trim());
            mm = Integer.parseInt(month.trim());
            dd = Integer.parseInt(day.trim());
        }
        catch (Exception e) {
            return false;
        }

        return validateDate(yr, mm, dd);
    }

    public static final boolean validateTime(int hour, int minute, int second) {
        if (hour < 0 || minute < 0 || second < 0 || hour > 23 || minute > 59 || second > 59) {
            return false;
        }
        return true;
    }

    public static final boolean validateTime(String hour, String minute, String second) {
        int hh = -1, mm = -1, ss = -1;

        try {
            hh = Integer.parseInt(hour.trim());
            mm = Integer.parseInt(minute.trim());
            ss = Integer.parseInt(second.trim());
        }
        catch (Exception e) {
            return false;
        }

        return validateTime(hh, mm, ss);
    }

    public static final String toTimeString(Calendar c) {
        String h = null, m = null, s = null;
        // HOUR runs 0 to 11, so adding 12 for PM yields a 0 to 23 value; 3 PM gives 15.
        int i = c.get(Calendar.HOUR);

        if (c.get(Calendar.AM_PM) == Calendar.PM) {
            i += TWELVE;
        }

        h = Integer.valueOf(i).toString();
        m = Integer.valueOf(c.get(Calendar.MINUTE)).toString();
        s = Integer.valueOf(c.get(Calendar.SECOND)).toString();

        // Each part is zero-padded to two digits, giving the fixed form HH:mm:ss, for example
        // 9:05:07 as "09:05:07".
        if (h.length() == 1) {
            h = "0" + h;
        }
        if (m.length() == 1) {
            m = "0" + m;
        }
        if (s.length() == 1) {
            s = "0" + s;
        }

        return h + ':' + m + ':' + s;
    }

    public static final String toYearString(Calendar c) {
        String str = null;

        str = Integer.valueOf(c.get(Calendar.YEAR)).toString();
        // Pads with spaces, not zeros, to at least four characters.
        while (str.length() < 4) {
            str = " " + str;
        }

        return str;
    }

    public static final String toMonthString(Calendar c) {
        String str = null;

        // MONTH is 0-based, so 1 is added; month 3 becomes " 3" with a leading space, not a zero.
        str = Integer.valueOf(c.get(Calendar.MONTH) + 1).toString();
        if (str.length() == 1) {
            str = " " + str;
        }
        return str;
    }

    public static final String toDateString(Calendar c) {
        String str = null;

        str = Integer.valueOf(c.get(Calendar.DAY_OF_MONTH)).toString();
        if (str.length() == 1) {
            str = " " + str;
        }
        return str;
    }

    /**
     * Fills year, month, day, hour, minute, second in that order, with the year stored as an
     * offset from SYSTEM_START_YEAR and the hour on a 24-hour scale.
     */
    public static synchronized byte[] calendarToBytes(Calendar calendar) {
        if (calendar == null) {
            throw new IllegalArgumentException("calendar CANNOT be null.");
        }

        byte returnValue[] = new byte[6];

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR);
        if (calendar.get(Calendar.AM_PM) == Calendar.PM) {
            hour += TWELVE;
        }

        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        year -= SYSTEM_START_YEAR;

        // byteValue keeps only the low eight bits, so each field survives unchanged only while it
        // lies between -128 and 127.
        returnValue[0] = Integer.valueOf(year).byteValue();
        returnValue[1] = Integer.valueOf(month).byteValue();
        returnValue[2] = Integer.valueOf(day).byteValue();
        returnValue[3] = Integer.valueOf(hour).byteValue();
        returnValue[4] = Integer.valueOf(minute).byteValue();
        returnValue[5] = Integer.valueOf(second).byteValue();

        return returnValue;
    }

    /**
     * Returns null for a null calendar or a flag outside the HAS_* set; month and day keep their
     * space padding, so month 3 and day 7 appear as " 3" and " 7".
     */
    public static synchronized String convertCalendarToStr(Calendar cal, byte flag) {
        if (cal == null) {
            return null;
        }
        String y = toYearString(cal);
        String mo = toMonthString(cal);
        String dd = toDateString(cal);
        String hms = toTimeString(cal);
        switch (flag) {
            case HAS_TF:
                return hms;
            case HAS_YF:
                return y;
            case HAS_YMF:
                return y + '-' + mo;
            case HAS_YMDF:
                return y + '-' + mo + '-' + dd;
            case HAS_YMDTF:
                return y + '-' + mo + '-' + dd + '-' + hms;
        }
        return null;
    }
}
