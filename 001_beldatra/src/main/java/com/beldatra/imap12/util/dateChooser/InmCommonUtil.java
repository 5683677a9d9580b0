package com.beldatra.imap12.util.dateChooser;

import java.awt.Window;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * Checks and text forms of the date and time fields: numbers are zero-padded (year to four
 * digits, the rest to two). With 24:00 enabled, midnight is shown as hour 24 (the dialogs move
 * the day back first); AM/PM times show the hour 0-11 and the marker from
 * InmDateDocument.time_AM_PM_symbols.
 */
public class InmCommonUtil {

    private static final int TWELVE = 12;

    private static final int RANDOM_HOUR = 13;

    public static boolean validateDate(int year, int month, int day, int maxYear) {
        if (year < 1 || year > maxYear || month < 1 || month > TWELVE || day < 1) {
            return false;
        }
        // The lenient calendar rolls a bad day over, so comparing the fields back rejects it.
        GregorianCalendar c = new GregorianCalendar(year, month - 1, day, RANDOM_HOUR, 0, 0);
        return c.get(Calendar.YEAR) == year && c.get(Calendar.MONTH) == month - 1
                && c.get(Calendar.DAY_OF_MONTH) == day;
    }

    /**
     * False when a part is not an integer. The date is the same in every time zone.
     */
    public static boolean validateDate(String year, String month, String day, int maxYear,
            TimeZone timeZone) {
        try {
            return validateDate(Integer.parseInt(year.trim()), Integer.parseInt(month.trim()),
                    Integer.parseInt(day.trim()), maxYear);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * True when the year is minYear or later.
     */
    public static boolean validateMinYear(String year, String month, String day, int minYear,
            TimeZone timeZone) {
        try {
            return Integer.parseInt(year.trim()) >= minYear;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Hours 0-23; hour 24 too when enable24, and then (when strict) only as 24:00:00.
     */
    public static boolean validateTime(int hour, int minute, int second, boolean enable24) {
        return validateTime(hour, minute, second, enable24, true);
    }

    private static boolean validateTime(int hour, int minute, int second, boolean enable24,
            boolean isStrict) {
        if (hour < 0 || minute < 0 || second < 0 || minute > 59 || second > 59) {
            return false;
        }
        return hour <= 23 || (hour == 24 && enable24 && (!isStrict || (minute == 0 && second == 0)));
    }

    public static boolean validateTime(String hour, String minute, String second,
            boolean enable24, boolean isStrict) {
        try {
            return validateTime(Integer.parseInt(hour.trim()), Integer.parseInt(minute.trim()),
                    Integer.parseInt(second.trim()), enable24, isStrict);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The hour of day for a 12-hour text and its marker: "12" AM is 0, "03" PM is 15.
     */
    public static int getHourWithAM_PM(String am_pm, String hour) {
        int h = Integer.parseInt(hour.trim()) % TWELVE;
        return InmDateDocument.time_AM_PM_symbols[1].equals(am_pm) ? h + TWELVE : h;
    }

    public static String toMDHMSString(int value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }

    public static String toYearString(int year) {
        String str = String.valueOf(year);
        while (str.length() < 4) {
            str = "0" + str;
        }
        return str;
    }

    public static String toYearString(Calendar c) {
        return toYearString(c.get(Calendar.YEAR));
    }

    public static String toMonthString(Calendar c) {
        return toMDHMSString(c.get(Calendar.MONTH) + 1);
    }

    public static String toDateString(Calendar c) {
        return toMDHMSString(c.get(Calendar.DAY_OF_MONTH));
    }

    public static String toHourString(Calendar c) {
        return toMDHMSString(c.get(Calendar.HOUR_OF_DAY));
    }

    public static String toMinuteString(Calendar c) {
        return toMDHMSString(c.get(Calendar.MINUTE));
    }

    public static String toSecondString(Calendar c) {
        return toMDHMSString(c.get(Calendar.SECOND));
    }

    /**
     * "HH:mm", or "24:00" for midnight when enable24.
     */
    public static String toHourMinString(Calendar c, boolean enable24) {
        return hour24(c, enable24) + InmDateDocument.timeSeparator + toMinuteString(c);
    }

    /**
     * "HH:mm:ss", or "24:00:00" for midnight when enable24.
     */
    public static String toTimeString(Calendar c, boolean enable24) {
        return toHourMinString(c, enable24) + InmDateDocument.timeSeparator + toSecondString(c);
    }

    /**
     * "hh:mm:ss t" with the hour 0-11 ("00:30:00 AM" is half past midnight), or "12:00:00 AM"
     * for midnight when enable24.
     */
    public static String toTimeString_AM_PM(Calendar c, boolean enable24) {
        String hour = isMidnight(c) && enable24 ? "12" : toMDHMSString(c.get(Calendar.HOUR));
        return hour + InmDateDocument.timeSeparator + toMinuteString(c) + InmDateDocument.timeSeparator
                + toSecondString(c) + " " + InmDateDocument.time_AM_PM_symbols[c.get(Calendar.AM_PM)];
    }

    public static void centerLocateToScreen(Window window) {
        window.setLocationRelativeTo(null);
    }

    private static String hour24(Calendar c, boolean enable24) {
        return isMidnight(c) && enable24 ? "24" : toHourString(c);
    }

    private static boolean isMidnight(Calendar c) {
        return c.get(Calendar.HOUR_OF_DAY) == 0 && c.get(Calendar.MINUTE) == 0 && c.get(Calendar.SECOND) == 0;
    }
}
