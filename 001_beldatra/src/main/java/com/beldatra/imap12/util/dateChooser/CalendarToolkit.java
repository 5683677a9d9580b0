/*
 * Converts between the text of a date/time input field and calendar values, for a set of layouts
 * identified by integer format codes from InmDateDocument. In one direction, analyseTimeStr cuts
 * the field text at separator positions that InmDateDocument fixes for each layout, trims each
 * piece, and stores both the text pieces and their numbers in this instance's fields, which the
 * caller reads afterward. In the other direction, the static convertCalendarToStr builds display
 * text from a Calendar using InmCommonUtil formatters and the InmDateDocument separators, or
 * returns the layout's initial text when there is no calendar. The two static predicates at the
 * end decide which layouts get the 24:00 previous-day adjustment while formatting.
 */
package com.beldatra.imap12.util.dateChooser;

import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;

import java.util.Calendar;

/**
 * Holds the result of an analyseTimeStr call in package-visible fields, so an instance is parsed
 * first and read afterward; the two conversion helpers and the predicates are static and need no
 * instance.
 */
final class CalendarToolkit {
    /**
     * Text pieces keep the trimmed, unparsed substrings. Each one is written only by the layouts
     * that contain that part, and no call resets them, so a piece absent from the current layout
     * keeps whatever an earlier call on the same instance left, or null if none did.
     */
    String yearStr = null;

    String monthStr = null;

    String dateStr = null;

    String hourStr = null;

    String minStr = null;

    String secStr = null;

    /**
     * Trailing marker text of the AM/PM layouts, handed together with hourStr to
     * InmCommonUtil.getHourWithAM_PM to produce the hour; the other layouts never write it.
     */
    String am_pmStr = null;

    /**
     * Numeric parts start at -1 and, like the text pieces, are overwritten only by layouts that
     * contain them, so a -1 still present after parsing means no call on this instance has filled
     * that part.
     */
    int year = -1;

    /**
     * Zero-based month, because the parser subtracts one from the typed value to match the
     * Calendar.MONTH numbering: typed 05 gives 4 and typed 12 gives 11.
     */
    int month = -1;

    int date = -1;

    /**
     * Hour of day. In 12-hour parsing of the non-AM/PM layouts with a date a typed 24 becomes 0
     * through transferHour; the AM/PM layouts take their value from InmCommonUtil.getHourWithAM_PM
     * instead.
     */
    int hour = -1;

    int min = -1;

    int sec = -1;

    /**
     * Milliseconds in a day, 24 × 60 × 60 × 1000 = 86400000, used to step a calendar back and then
     * forward by exactly the same amount around the 24:00 case.
     */
    private static final long ONE_DAY = 86400000L;

    /**
     * Serves both as the hour that transferHour folds to 0 and as the leading number of the 24:00
     * text that convertCalendarToStr compares against.
     */
    private static final int TWENTY_FOUR = 24;

    /**
     * Format codes excluded from the 24:00 day shift. is12_HourLock only tests whether a code is
     * in this table, so adding a code here turns the shift off for that layout.
     */
    private static final byte[] TWELVE_LOCK = { 18, 9, 14, 20, 11, 12, 13, 7 };

    // maps hour 24 to 0, other hours stay unchanged
    private int transferHour(int hour) {
        // Only the exact value 24 is changed; 25, negative numbers and everything else pass
        // through untouched. The parser calls this only when is24_Hour is false, so in 24-hour
        // mode a typed 24 stays 24.
        if (hour == CalendarToolkit.TWENTY_FOUR) {
            return 0;
        }
        return hour;
    }

    /**
     * Splits txtStr at the separator positions of the layout named by documentIndex and parses
     * each piece with Integer, writing into this instance's fields. If the text is shorter than a
     * position needs, substring throws StringIndexOutOfBoundsException; a piece that is blank or
     * non-numeric after trimming makes new Integer throw NumberFormatException. In both cases the
     * fields assigned before the failing line stay changed. A documentIndex that matches no case
     * changes nothing.
     */
    public void analyseTimeStr(String txtStr, int documentIndex, boolean isSecond,
            boolean is24_Hour) {
        // Every case cuts all of its text pieces first and converts them afterward, so when a
        // number fails to parse, all text pieces of that layout have already been stored.
        switch (documentIndex) {
        // YEAR document
        case InmDateDocument.YEAR:
            // The whole text is the year; surrounding spaces are dropped before parsing, so padded
            // digits still convert.
            this.yearStr = txtStr.trim();
            this.year = new Integer(this.yearStr).intValue();
            break;
        case InmDateDocument.YM:
            // One separator index splits year from month. The month starts one character past it,
            // which skips the separator itself: with a separator at index 4, the year is
            // characters 0 to 3 and the month is everything from index 5.
            this.yearStr = txtStr.substring(0, InmDateDocument.YMSEP[0]).trim();
            this.monthStr = txtStr.substring(InmDateDocument.YMSEP[0] + 1).trim();
            this.year = new Integer(this.yearStr).intValue();
            this.month = new Integer(this.monthStr).intValue() - 1;
            break;
        case InmDateDocument.YMD:
            // Two separator positions: the year lies before the first, the month between them, and
            // the day after the second. Each +1 skips the separator character.
            this.yearStr = txtStr.substring(0, InmDateDocument.YMDSEP[0]).trim();
            this.monthStr = txtStr.substring(InmDateDocument.YMDSEP[0] + 1, InmDateDocument.YMDSEP[1])
                    .trim();
            this.dateStr = txtStr.substring(InmDateDocument.YMDSEP[1] + 1).trim();
            this.year = new Integer(this.yearStr).intValue();
            this.month = new Integer(this.monthStr).intValue() - 1;
            this.date = new Integer(this.dateStr).intValue();
            break;
        case InmDateDocument.YMDT:
            // Five separator positions split year, month, day, hour, minute and second, and the
            // last piece runs to the end of the text.
            this.yearStr = txtStr.substring(0, InmDateDocument.YMDTSEP[0]).trim();
            this.monthStr = txtStr
                    .substring(InmDateDocument.YMDTSEP[0] + 1, InmDateDocument.YMDTSEP[1]).trim();
            this.dateStr = txtStr
                    .substring(InmDateDocument.YMDTSEP[1] + 1, InmDateDocument.YMDTSEP[2]).trim();
            this.hourStr = txtStr
                    .substring(InmDateDocument.YMDTSEP[2] + 1, InmDateDocument.YMDTSEP[3]).trim();
            this.minStr = txtStr
                    .substring(InmDateDocument.YMDTSEP[3] + 1, InmDateDocument.YMDTSEP[4]).trim();
            this.secStr = txtStr.substring(InmDateDocument.YMDTSEP[4] + 1).trim();
            this.year = new Integer(this.yearStr).intValue();
            this.month = new Integer(this.monthStr).intValue() - 1;
            this.date = new Integer(this.dateStr).intValue();
            // In 24-hour mode the hour is used as typed; in 12-hour mode a typed 24 is folded to 0
            // by transferHour, while other values such as 13 are kept.
            if (is24_Hour) {
                this.hour = new Integer(this.hourStr).intValue();
            } else {
                this.hour = this.transferHour(new Integer(this.hourStr).intValue());
            }
            this.min = new Integer(this.minStr).intValue();
            this.sec = new Integer(this.secStr).intValue();
            break;
        case InmDateDocument.TIME:
            // Time-only layout: hour, minute and second are parsed and the date fields are not
            // touched, so year, month and date keep their earlier values.
            this.hourStr = txtStr.substring(0, InmDateDocument.TIMESEP[0]).trim();
            this.minStr = txtStr
                    .substring(InmDateDocument.TIMESEP[0] + 1, InmDateDocument.TIMESEP[1]).trim();
            this.secStr = txtStr.substring(InmDateDocument.TIMESEP[1] + 1).trim();
            // The hour is parsed without transferHour here, so this layout keeps a typed 24
            // whatever is24_Hour says.
            this.hour = new Integer(this.hourStr).intValue();
            this.min = new Integer(this.minStr).intValue();
            this.sec = new Integer(this.secStr).intValue();
            break;
        case InmDateDocument.YMDHM:
            // Year-first date with hour and minute but no seconds: four separator positions, the
            // minute runs to the end, and sec keeps its earlier value.
            this.yearStr = txtStr.substring(0, InmDateDocument.YMDHMSEP[0]).trim();
            this.monthStr = txtStr.substring(InmDateDocument.YMDHMSEP[0] + 1,
                    InmDateDocument.YMDHMSEP[1]).trim();
            this.dateStr = txtStr.substring(InmDateDocument.YMDHMSEP[1] + 1,
                    InmDateDocument.YMDHMSEP[2]).trim();
            this.hourStr = txtStr.substring(InmDateDocument.YMDHMSEP[2] + 1,
                    InmDateDocument.YMDHMSEP[3]).trim();
            this.minStr = txtStr.substring(InmDateDocument.YMDHMSEP[3] + 1).trim();
            this.year = new Integer(this.yearStr).intValue();
            this.month = new Integer(this.monthStr).intValue() - 1;
            this.date = new Integer(this.dateStr).intValue();
            if (is24_Hour) {
                this.hour = new Integer(this.hourStr).intValue();
            } else {
                this.hour = this.transferHour(new Integer(this.hourStr).intValue());
            }
            this.min = new Integer(this.minStr).intValue();
            break;
        case InmDateDocument.HM:
            // Hour and minute only; as in TIME, the hour is taken raw with no folding of 24.
            this.hourStr = txtStr.substring(0, InmDateDocument.HMSEP[0]).trim();
            this.minStr = txtStr.substring(InmDateDocument.HMSEP[0] + 1).trim();
            this.hour = new Integer(this.hourStr).intValue();
            this.min = new Integer(this.minStr).intValue();
            break;
        case InmDateDocument.YMDT_AM_PM:
            // AM/PM layouts carry one more piece after the last time part, the marker text, and it
            // is passed with the hour text to getHourWithAM_PM instead of parsing the hour
            // directly.
            this.yearStr = txtStr.substring(0, InmDateDocument.YMDTSEP[0]).trim();
            this.monthStr = txtStr.substring(InmDateDocument.YMDTSEPT[0] + 1,
                    InmDateDocument.YMDTSEPT[1]).trim();
            this.dateStr = txtStr.substring(InmDateDocument.YMDTSEPT[1] + 1,
                    InmDateDocument.YMDTSEPT[2]).trim();
            this.hourStr = txtStr.substring(InmDateDocument.YMDTSEPT[2] + 1,
                    InmDateDocument.YMDTSEPT[3]).trim();
            this.minStr = txtStr.substring(InmDateDocument.YMDTSEPT[3] + 1,
                    InmDateDocument.YMDTSEPT[4]).trim();
            this.secStr = txtStr.substring(InmDateDocument.YMDTSEPT[4] + 1,
                    InmDateDocument.YMDTSEPT[5]).trim();
            this.am_pmStr = txtStr.substring(InmDateDocument.YMDTSEPT[5] + 1).trim();
            this.year = new Integer(this.yearStr).intValue();
            this.month = new Integer(this.monthStr).intValue() - 1;
            this.date = new Integer(this.dateStr).intValue();
            // Hour conversion is left entirely to getHourWithAM_PM, so transferHour and is24_Hour
            // play no part in any AM/PM layout.
            this.hour = InmCommonUtil.getHourWithAM_PM(this.am_pmStr, this.hourStr);
            this.min = new Integer(this.minStr).intValue();
            this.sec = new Integer(this.secStr).intValue();
            break;
        case InmDateDocument.DMYT:
            // Day-first order: the first piece is the day, then month, then year, then the time
            // pieces, with the same zero-based month rule.
            this.dateStr = txtStr.substring(0, InmDateDocument.DMYTSEP[0]).trim();
            this.monthStr = txtStr.substring(InmDateDocument.DMYTSEP[0] + 1,
                    InmDateDocument.DMYTSEP[1]).trim();
            this.yearStr = txtStr.substring(InmDateDocument.DMYTSEP[1] + 1,
                    InmDateDocument.DMYTSEP[2]).trim();
            this.hourStr = txtStr.substring(InmDateDocument.DMYTSEP[2] + 1,
                    InmDateDocument.DMYTSEP[3]).trim();
            this.minStr = txtStr.substring(InmDateDocument.DMYTSEP[3] + 1,
                    InmDateDocument.DMYTSEP[4]).trim();
            this.secStr = txtStr.substring(InmDateDocument.DMYTSEP[4] + 1).trim();
            this.year = new Integer(this.yearStr).intValue();
            this.month = new Integer(this.monthStr).intValue() - 1;
            this.date = new Integer(this.dateStr).intValue();
            if (is24_Hour) {
                this.hour = new Integer(this.hourStr).intValue();
            } else {
                this.hour = this.transferHour(new Integer(this.hourStr).intValue());
            }
            this.min = new Integer(this.minStr).intValue();
            this.sec = new Integer(this.secStr).intValue();
            break;
        case InmDateDocument.DMYT_AM_PM:
            // Day-first date and full time followed by a marker; the hour again comes from
            // getHourWithAM_PM.
            this.dateStr = txtStr.substring(0, InmDateDocument.DMYTSEP[0]).trim();
            this.monthStr = txtStr.substring(InmDateDocument.DMYTSEPT[0] + 1,
                    InmDateDocument.DMYTSEPT[1]).trim();
            this.yearStr = txtStr.substring(InmDateDocument.DMYTSEPT[1] + 1,
                    InmDateDocument.DMYTSEPT[2]).trim();
            this.hourStr = txtStr.substring(InmDateDocument.DMYTSEPT[2] + 1,
                    InmDateDocument.DMYTSEPT[3]).trim();
            this.minStr = txtStr.substring(InmDateDocument.DMYTSEPT[3] + 1,
                    InmDateDocument.DMYTSEPT[4]).trim();
            this.secStr = txtStr.substring(InmDateDocument.DMYTSEPT[4] + 1,
                    InmDateDocument.DMYTSEPT[5]).trim();
            this.am_pmStr = txtStr.substring(InmDateDocument.DMYTSEPT[5] + 1).trim();
            this.year = new Integer(this.yearStr).intValue();
            this.month = new Integer(this.monthStr).intValue() - 1;
            this.date = new Integer(this.dateStr).intValue();
            this.hour = InmCommonUtil.getHourWithAM_PM(this.am_pmStr, this.hourStr);
            this.min = new Integer(this.minStr).intValue();
            this.sec = new Integer(this.secStr).intValue();
            break;
        case InmDateDocument.MDYT:
            // Month-first order: month, day and year come before the time pieces, so the first
            // piece goes into monthStr.
            this.monthStr = txtStr.substring(0, InmDateDocument.MDYTSEP[0]).trim();
            this.dateStr = txtStr.substring(InmDateDocument.MDYTSEP[0] + 1, InmDateDocument.MDYTSEP[1])
                    .trim();
            this.yearStr = txtStr.substring(InmDateDocument.MDYTSEP[1] + 1, InmDateDocument.MDYTSEP[2])
                    .trim();
            this.hourStr = txtStr.substring(InmDateDocument.MDYTSEP[2] + 1, InmDateDocument.MDYTSEP[3])
                    .trim();
            this.minStr = txtStr.substring(InmDateDocument.MDYTSEP[3] + 1, InmDateDocument.MDYTSEP[4])
                    .trim();
            this.secStr = txtStr.substring(InmDateDocument.MDYTSEP[4] + 1).trim();
            this.year = new Integer(this.yearStr).intValue();
            this.month = new Integer(this.monthStr).intValue() - 1;
            this.date = new Integer(this.dateStr).intValue();
            if (is24_Hour) {
                this.hour = new Integer(this.hourStr).intValue();
            } else {
                this.hour = this.transferHour(new Integer(this.hourStr).intValue());
            }
            this.min = new Integer(this.minStr).intValue();
            this.sec = new Integer(this.secStr).intValue();
            break;
        case InmDateDocument.MDYT_AM_PM:
            // Month-first date and full time followed by a marker.
            this.monthStr = txtStr.substring(0, InmDateDocument.MDYTSEP[0]).trim();
            this.dateStr = txtStr.substring(InmDateDocument.MDYTSEPT[0] + 1,
                    InmDateDocument.MDYTSEPT[1]).trim();
            this.yearStr = txtStr.substring(InmDateDocument.MDYTSEPT[1] + 1,
                    InmDateDocument.MDYTSEPT[2]).trim();
            this.hourStr = txtStr.substring(InmDateDocument.MDYTSEPT[2] + 1,
                    InmDateDocument.MDYTSEPT[3]).trim();
            this.minStr = txtStr.substring(InmDateDocument.MDYTSEPT[3] + 1,
                    InmDateDocument.MDYTSEPT[4]).trim();
            this.secStr = txtStr.substring(InmDateDocument.MDYTSEPT[4] + 1,
                    InmDateDocument.MDYTSEPT[5]).trim();
            this.am_pmStr = txtStr.substring(InmDateDocument.MDYTSEPT[5] + 1).trim();
            this.year = new Integer(this.yearStr).intValue();
            this.month = new Integer(this.monthStr).intValue() - 1;
            this.date = new Integer(this.dateStr).intValue();
            this.hour = InmCommonUtil.getHourWithAM_PM(this.am_pmStr, this.hourStr);
            this.min = new Integer(this.minStr).intValue();
            this.sec = new Integer(this.secStr).intValue();
            break;
        case InmDateDocument.TIME_AM_PM:
            // Time with a trailing marker: three separator positions split hour, minute, seconds
            // and marker, and the date fields are left as they were.
            this.hourStr = txtStr.substring(0, InmDateDocument.TIMESEPT[0]).trim();
            this.minStr = txtStr.substring(InmDateDocument.TIMESEPT[0] + 1,
                    InmDateDocument.TIMESEPT[1]).trim();
            this.secStr = txtStr.substring(InmDateDocument.TIMESEPT[1] + 1,
                    InmDateDocument.TIMESEPT[2]).trim();
            this.am_pmStr = txtStr.substring(InmDateDocument.TIMESEPT[2] + 1).trim();
            this.hour = InmCommonUtil.getHourWithAM_PM(this.am_pmStr, this.hourStr);
            this.min = new Integer(this.minStr).intValue();
            this.sec = new Integer(this.secStr).intValue();
            break;
        case InmDateDocument.YMDHM_AM_PM:
            // Year-first date with hour, minute and marker but no seconds, so sec keeps its
            // earlier value.
            this.yearStr = txtStr.substring(0, InmDateDocument.YMDHMSEPT[0]).trim();
            this.monthStr = txtStr.substring(InmDateDocument.YMDHMSEPT[0] + 1,
                    InmDateDocument.YMDHMSEPT[1]).trim();
            this.dateStr = txtStr.substring(InmDateDocument.YMDHMSEPT[1] + 1,
                    InmDateDocument.YMDHMSEPT[2]).trim();
            this.hourStr = txtStr.substring(InmDateDocument.YMDHMSEPT[2] + 1,
                    InmDateDocument.YMDHMSEPT[3]).trim();
            this.minStr = txtStr.substring(InmDateDocument.YMDHMSEPT[3] + 1,
                    InmDateDocument.YMDHMSEPT[4]).trim();
            this.am_pmStr = txtStr.substring(InmDateDocument.YMDHMSEPT[4] + 1).trim();
            this.year = new Integer(this.yearStr).intValue();
            this.month = new Integer(this.monthStr).intValue() - 1;
            this.date = new Integer(this.dateStr).intValue();
            this.hour = InmCommonUtil.getHourWithAM_PM(this.am_pmStr, this.hourStr);
            this.min = new Integer(this.minStr).intValue();
            break;
        case InmDateDocument.HM_AM_PM:
            // Hour, minute and marker only; the marker is everything after the second separator.
            this.hourStr = txtStr.substring(0, InmDateDocument.HMSEPT[0]).trim();
            this.minStr = txtStr.substring(InmDateDocument.HMSEPT[0] + 1,
                    InmDateDocument.HMSEPT[1]).trim();
            this.am_pmStr = txtStr.substring(InmDateDocument.HMSEPT[1] + 1).trim();
            this.hour = InmCommonUtil.getHourWithAM_PM(this.am_pmStr, this.hourStr);
            this.min = new Integer(this.minStr).intValue();
            break;
        case InmDateDocument.DMY:
            // Day-first date only; the year is whatever remains after the second separator.
            this.dateStr = txtStr.substring(0, InmDateDocument.DMYSEP[0]).trim();
            this.monthStr = txtStr.substring(InmDateDocument.DMYSEP[0] + 1,
                    InmDateDocument.DMYSEP[1]).trim();
            this.yearStr = txtStr.substring(InmDateDocument.DMYSEP[1] + 1).trim();
            this.year = new Integer(this.yearStr).intValue();
            this.month = new Integer(this.monthStr).intValue() - 1;
            this.date = new Integer(this.dateStr).intValue();
            break;
        case InmDateDocument.MDY:
            // Month-first date only, read in the order month, day, year.
            this.monthStr = txtStr.substring(0, InmDateDocument.MDYSEP[0]).trim();
            this.dateStr = txtStr.substring(InmDateDocument.MDYSEP[0] + 1, InmDateDocument.MDYSEP[1])
                    .trim();
            this.yearStr = txtStr.substring(InmDateDocument.MDYSEP[1] + 1).trim();
            this.year = new Integer(this.yearStr).intValue();
            this.month = new Integer(this.monthStr).intValue() - 1;
            this.date = new Integer(this.dateStr).intValue();
            break;
        case InmDateDocument.DMYHM:
            // Day-first date with hour and minute, the minute running to the end of the text.
            this.dateStr = txtStr.substring(0, InmDateDocument.DMYHMSEP[0]).trim();
            this.monthStr = txtStr.substring(InmDateDocument.DMYHMSEP[0] + 1,
                    InmDateDocument.DMYHMSEP[1]).trim();
            this.yearStr = txtStr.substring(InmDateDocument.DMYHMSEP[1] + 1,
                    InmDateDocument.DMYHMSEP[2]).trim();
            this.hourStr = txtStr.substring(InmDateDocument.DMYHMSEP[2] + 1,
                    InmDateDocument.DMYHMSEP[3]).trim();
            this.minStr = txtStr.substring(InmDateDocument.DMYHMSEP[3] + 1).trim();
            this.year = new Integer(this.yearStr).intValue();
            this.month = new Integer(this.monthStr).intValue() - 1;
            this.date = new Integer(this.dateStr).intValue();
            if (is24_Hour) {
                this.hour = new Integer(this.hourStr).intValue();
            } else {
                this.hour = this.transferHour(new Integer(this.hourStr).intValue());
            }
            this.min = new Integer(minStr).intValue();
            break;
        case InmDateDocument.DMYHM_AM_PM:
            // Day-first date with hour, minute and marker, and no seconds.
            this.dateStr = txtStr.substring(0, InmDateDocument.DMYHMSEPT[0]).trim();
            this.monthStr = txtStr.substring(InmDateDocument.DMYHMSEPT[0] + 1,
                    InmDateDocument.DMYHMSEPT[1]).trim();
            this.yearStr = txtStr.substring(InmDateDocument.DMYHMSEPT[1] + 1,
                    InmDateDocument.DMYHMSEPT[2]).trim();
            this.hourStr = txtStr.substring(InmDateDocument.DMYHMSEPT[2] + 1,
                    InmDateDocument.DMYHMSEPT[3]).trim();
            this.minStr = txtStr.substring(InmDateDocument.DMYHMSEPT[3] + 1,
                    InmDateDocument.DMYHMSEPT[4]).trim();
            this.am_pmStr = txtStr.substring(InmDateDocument.DMYHMSEPT[4] + 1).trim();
            this.year = new Integer(this.yearStr).intValue();
            this.month = new Integer(this.monthStr).intValue() - 1;
            this.date = new Integer(this.dateStr).intValue();
            this.hour = InmCommonUtil.getHourWithAM_PM(this.am_pmStr, this.hourStr);
            this.min = new Integer(this.minStr).intValue();
            break;
        case InmDateDocument.MDYHM:
            // Month-first date with hour and minute.
            this.monthStr = txtStr.substring(0, InmDateDocument.MDYHMSEP[0]).trim();
            this.dateStr = txtStr.substring(InmDateDocument.MDYHMSEP[0] + 1,
                    InmDateDocument.MDYHMSEP[1]).trim();
            this.yearStr = txtStr.substring(InmDateDocument.MDYHMSEP[1] + 1,
                    InmDateDocument.MDYHMSEP[2]).trim();
            this.hourStr = txtStr.substring(InmDateDocument.MDYHMSEP[2] + 1,
                    InmDateDocument.MDYHMSEP[3]).trim();
            this.minStr = txtStr.substring(InmDateDocument.MDYHMSEP[3] + 1).trim();
            this.year = new Integer(this.yearStr).intValue();
            this.month = new Integer(this.monthStr).intValue() - 1;
            this.date = new Integer(this.dateStr).intValue();
            if (is24_Hour) {
                this.hour = new Integer(this.hourStr).intValue();
            } else {
                this.hour = this.transferHour(new Integer(this.hourStr).intValue());
            }
            this.min = new Integer(minStr).intValue();
            break;
        case InmDateDocument.MDYHM_AM_PM:
            // Month-first date with hour, minute and marker.
            this.monthStr = txtStr.substring(0, InmDateDocument.MDYHMSEPT[0]).trim();
            this.dateStr = txtStr.substring(InmDateDocument.MDYHMSEPT[0] + 1,
                    InmDateDocument.MDYHMSEPT[1]).trim();
            this.yearStr = txtStr.substring(InmDateDocument.MDYHMSEPT[1] + 1,
                    InmDateDocument.MDYHMSEPT[2]).trim();
            this.hourStr = txtStr.substring(InmDateDocument.MDYHMSEPT[2] + 1,
                    InmDateDocument.MDYHMSEPT[3]).trim();
            this.minStr = txtStr.substring(InmDateDocument.MDYHMSEPT[3] + 1,
                    InmDateDocument.MDYHMSEPT[4]).trim();
            this.am_pmStr = txtStr.substring(InmDateDocument.MDYHMSEPT[4] + 1).trim();
            this.year = new Integer(this.yearStr).intValue();
            this.month = new Integer(this.monthStr).intValue() - 1;
            this.date = new Integer(this.dateStr).intValue();
            this.hour = InmCommonUtil.getHourWithAM_PM(this.am_pmStr, this.hourStr);
            this.min = new Integer(this.minStr).intValue();
            break;
        }
    }

    /**
     * converts with is24_Hour set to false
     */
    public static String convertCalendarToStr(Calendar calendar, int DIC) {
        // Callers that need 24-hour output must use the three-argument form.
        return CalendarToolkit.convertCalendarToStr(calendar, DIC, false);
    }

    /**
     * Formats calendar as the display text of layout DIC. For a null calendar it returns that
     * layout's initial text, or an empty string for an unknown code; for a non-null calendar an
     * unknown code gives null, so callers meet two different results for a bad code. The calendar
     * passed in may be moved back a day and then forward again during the call; it ends at its
     * original instant.
     */
    public static String convertCalendarToStr(Calendar calendar, int DIC,
            boolean is24_Hour)
    {
        // if no calendar value
        if (calendar == null) {
            // Each layout code maps to its own placeholder constant, and the AM/PM variants use
            // the constants whose names end in T.
            if (DIC == InmDateDocument.YEAR) {
                return InmDateDocument.YEARINITSTR;
            } else if (DIC == InmDateDocument.YM) {
                return InmDateDocument.YMINITSTR;
            } else if (DIC == InmDateDocument.YMD) {
                return InmDateDocument.YMDINITSTR;
            } else if (DIC == InmDateDocument.DMY) {
                return InmDateDocument.DMYINITSTR;
            } else if (DIC == InmDateDocument.MDY) {
                return InmDateDocument.MDYINITSTR;
            } else if (DIC == InmDateDocument.TIME) {
                return InmDateDocument.TIMEINITSTR;
            } else if (DIC == InmDateDocument.YMDHM) {
                return InmDateDocument.YMDHMINITSTR;
            } else if (DIC == InmDateDocument.YMDHM_AM_PM) {
                return InmDateDocument.YMDHMINITSTRT;
            } else if (DIC == InmDateDocument.DMYHM) {
                return InmDateDocument.DMYHMINITSTR;
            } else if (DIC == InmDateDocument.DMYHM_AM_PM) {
                return InmDateDocument.DMYHMINITSTRT;
            } else if (DIC == InmDateDocument.MDYHM) {
                return InmDateDocument.MDYHMINITSTR;
            } else if (DIC == InmDateDocument.MDYHM_AM_PM) {
                return InmDateDocument.MDYHMINITSTRT;
            } else if (DIC == InmDateDocument.HM) {
                return InmDateDocument.HMINITSTR;
            } else if (DIC == InmDateDocument.YMDT) {
                return InmDateDocument.YMDTINITSTR;
            } else if (DIC == InmDateDocument.DMYT) {
                return InmDateDocument.DMYTINITSTR;
            } else if (DIC == InmDateDocument.MDYT) {
                return InmDateDocument.MDYTINITSTR;
            } else if (DIC == InmDateDocument.TIME_AM_PM) {
                return InmDateDocument.TIMEINITSTRT;
            } else if (DIC == InmDateDocument.HM_AM_PM) {
                return InmDateDocument.HMINITSTRT;
            } else if (DIC == InmDateDocument.YMDT_AM_PM) {
                return InmDateDocument.YMDTINITSTRT;
            } else if (DIC == InmDateDocument.DMYT_AM_PM) {
                return InmDateDocument.DMYTINITSTRT;
            } else if (DIC == InmDateDocument.MDYT_AM_PM) {
                return InmDateDocument.MDYTINITSTRT;
            } else {
                // An unrecognized code gets an empty string here, unlike the null returned for the
                // same code when a calendar is present.
                return "";
            }
        }
        else {
            // at 24:00 the date parts are taken from the previous day
            String hm_str = InmCommonUtil.toTimeString(calendar, is24_Hour);
            // Both time texts are captured before any day shift, so the time part always shows the
            // caller's instant and only year, month and day are read from the shifted calendar.
            String hourMinStr = InmCommonUtil.toHourMinString(calendar, is24_Hour);
            // Comparison text for the end of day: the number 24, the time separator, then 00.
            String tmpCompareStr = new StringBuffer(16)
                    .append(CalendarToolkit.TWENTY_FOUR).append(InmDateDocument.timeSeparator)
                    .append("00").toString();
            // The shift happens only when the hour-minute text equals that 24:00 text, the layout
            // shows both a date and an hour, and the code is not in TWELVE_LOCK. For YMDHM with
            // hour-minute text 24, separator, 00, the calendar moves back 86400000 ms, the date
            // parts are read from the previous day, and the block below adds the same amount back.
            if (ResourceUtil.areEquals(hourMinStr, tmpCompareStr)
                    && CalendarToolkit.isContainDayAndHour((byte) DIC)
                    && !CalendarToolkit.is12_HourLock((byte) DIC)) {
                calendar
                        .setTimeInMillis(calendar.getTimeInMillis() - CalendarToolkit.ONE_DAY);
            }
            // The date parts are read while the calendar is shifted. They must stay between the
            // two shift blocks, or the 24:00 case would show the following day's date.
            String y_str = InmCommonUtil.toYearString(calendar);
            String m_str = InmCommonUtil.toMonthString(calendar);
            String d_str = InmCommonUtil.toDateString(calendar);
            // Same test as above on values that cannot change in between (a local string and the
            // code), so the shifts always pair up and the caller's calendar is restored.
            if (ResourceUtil.areEquals(hourMinStr, tmpCompareStr)
                    && CalendarToolkit.isContainDayAndHour((byte) DIC)
                    && !CalendarToolkit.is12_HourLock((byte) DIC)) {
                calendar
                        .setTimeInMillis(calendar.getTimeInMillis() + CalendarToolkit.ONE_DAY);
            }
            // Each layout joins its date parts in its own order, puts
            // InmDateDocument.dateSeparator between them and one space before any time part.
            switch (DIC) {
            case InmDateDocument.YEAR:
                return y_str;
            case InmDateDocument.YM:
                return y_str + InmDateDocument.dateSeparator + m_str;
            case InmDateDocument.YMD:
                return y_str + InmDateDocument.dateSeparator + m_str + InmDateDocument.dateSeparator
                        + d_str;
            // Layouts with seconds use hm_str; the hour-minute layouts use hourMinStr.
            case InmDateDocument.YMDT:
                return y_str + InmDateDocument.dateSeparator + m_str + InmDateDocument.dateSeparator
                        + d_str + ' ' + hm_str;
            case InmDateDocument.TIME:
                return hm_str;
            case InmDateDocument.YMDHM:
                return y_str + InmDateDocument.dateSeparator + m_str + InmDateDocument.dateSeparator
                        + d_str + ' ' + hourMinStr;
            case InmDateDocument.HM:
                return hourMinStr;
            case InmDateDocument.YMDT_AM_PM:
                // AM/PM layouts format their time only now, after the calendar has been restored,
                // so the time text comes from the caller's original instant.
                String timeStr = InmCommonUtil.toTimeString_AM_PM(calendar, is24_Hour);
                return new StringBuffer().append(y_str).append(InmDateDocument.dateSeparator).append(m_str).append(
                        InmDateDocument.dateSeparator).append(d_str).append(' ').append(timeStr).toString();
            case InmDateDocument.DMYT:
                return new StringBuffer().append(d_str).append(InmDateDocument.dateSeparator).append(m_str).append(
                        InmDateDocument.dateSeparator).append(y_str).append(' ').append(hm_str).toString();
            case InmDateDocument.DMYT_AM_PM:
                timeStr = InmCommonUtil.toTimeString_AM_PM(calendar, is24_Hour);
                return new StringBuffer().append(d_str).append(InmDateDocument.dateSeparator).append(m_str).append(
                        InmDateDocument.dateSeparator).append(y_str).append(' ').append(timeStr).toString();
            case InmDateDocument.MDYT:
                return new StringBuffer().append(m_str).append(InmDateDocument.dateSeparator).append(d_str).append(
                        InmDateDocument.dateSeparator).append(y_str).append(' ').append(hm_str).toString();
            case InmDateDocument.MDYT_AM_PM:
                timeStr = InmCommonUtil.toTimeString_AM_PM(calendar, is24_Hour);
                return new StringBuffer().append(m_str).append(InmDateDocument.dateSeparator).append(d_str).append(
                        InmDateDocument.dateSeparator).append(y_str).append(' ').append(timeStr).toString();
            case InmDateDocument.TIME_AM_PM:
                return InmCommonUtil.toTimeString_AM_PM(calendar, is24_Hour);
            case InmDateDocument.YMDHM_AM_PM:
                // Characters 5 to 7 are cut out. With two-digit fields laid out as hh, separator,
                // mm, separator, ss and then a marker, this removes the second separator and both
                // second digits and keeps the marker. A time text shorter than 8 characters would
                // make substring throw.
                timeStr = InmCommonUtil.toTimeString_AM_PM(calendar, is24_Hour);
                hm_str = timeStr.substring(0, 5) + timeStr.substring(8); // drop the seconds
                return new StringBuffer().append(y_str).append(InmDateDocument.dateSeparator).append(m_str).append(
                        InmDateDocument.dateSeparator).append(d_str).append(' ').append(hm_str).toString();
            case InmDateDocument.HM_AM_PM:
                // Same cut as in the layouts above, returning only hour, minute and marker with no
                // date.
                timeStr = InmCommonUtil.toTimeString_AM_PM(calendar, is24_Hour);
                hm_str = timeStr.substring(0, 5) + timeStr.substring(8); // drop the seconds
                return hm_str;
            case InmDateDocument.DMY:
                return new StringBuffer().append(d_str).append(InmDateDocument.dateSeparator).append(m_str).append(
                        InmDateDocument.dateSeparator).append(y_str).toString();
            case InmDateDocument.MDY:
                return new StringBuffer().append(m_str).append(InmDateDocument.dateSeparator).append(d_str).append(
                        InmDateDocument.dateSeparator).append(y_str).toString();
            case InmDateDocument.DMYHM:
                // Day-first date followed by the hour-minute text without seconds.
                return new StringBuffer().append(d_str).append(InmDateDocument.dateSeparator).append(m_str).append(
                        InmDateDocument.dateSeparator).append(y_str).append(' ').append(hourMinStr).toString();
            case InmDateDocument.DMYHM_AM_PM:
                timeStr = InmCommonUtil.toTimeString_AM_PM(calendar, is24_Hour);
                hm_str = timeStr.substring(0, 5) + timeStr.substring(8); // drop the seconds
                return new StringBuffer().append(d_str).append(InmDateDocument.dateSeparator).append(m_str).append(
                        InmDateDocument.dateSeparator).append(y_str).append(' ').append(hm_str).toString();
            case InmDateDocument.MDYHM:
                return new StringBuffer().append(m_str).append(InmDateDocument.dateSeparator).append(d_str).append(
                        InmDateDocument.dateSeparator).append(y_str).append(' ').append(hourMinStr).toString();
            case InmDateDocument.MDYHM_AM_PM:
                timeStr = InmCommonUtil.toTimeString_AM_PM(calendar, is24_Hour);
                hm_str = timeStr.substring(0, 5) + timeStr.substring(8); // drop the seconds
                return new StringBuffer().append(m_str).append(InmDateDocument.dateSeparator).append(d_str).append(
                        InmDateDocument.dateSeparator).append(y_str).append(' ').append(hm_str).toString();
            default:
                // An unknown code with a non-null calendar returns null.
                return null;
            }
        }
    }

    /**
     * True for exactly twelve codes, the layouts with both a date and an hour; date-only and
     * time-only codes return false and so never get the day shift. Callers narrow the int code to
     * byte first, so a code outside -128 to 127 wraps before the comparison.
     */
    static boolean isContainDayAndHour(byte DIC) {
        return DIC == InmDateDocument.DMYHM || DIC == InmDateDocument.DMYHM_AM_PM
                || DIC == InmDateDocument.DMYT || DIC == InmDateDocument.DMYT_AM_PM
                || DIC == InmDateDocument.MDYHM || DIC == InmDateDocument.MDYHM_AM_PM
                || DIC == InmDateDocument.MDYT || DIC == InmDateDocument.MDYT_AM_PM
                || DIC == InmDateDocument.YMDHM || DIC == InmDateDocument.YMDHM_AM_PM
                || DIC == InmDateDocument.YMDT || DIC == InmDateDocument.YMDT_AM_PM;
    }

    /**
     * Linear scan of TWELVE_LOCK that returns true at the first equal entry and false when no
     * entry matches.
     */
    private static boolean is12_HourLock(byte DIC) {
        for (int i = 0; i < CalendarToolkit.TWELVE_LOCK.length; i++) {
            if (DIC == CalendarToolkit.TWELVE_LOCK[i]) {
                return true;
            }
        }
        return false;
    }
}
