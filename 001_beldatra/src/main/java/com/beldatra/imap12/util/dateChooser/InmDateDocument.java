/*
 * Validates each keystroke or paste into a fixed-layout date/time text field. Layouts differ in
 * field order (year first, day first or month first), in whether they hold a date, hours and
 * minutes, or hours, minutes and seconds, and in whether a 12-hour AM/PM marker follows. On every
 * call the layout is picked by comparing the document's initString with the static template
 * strings and, in most branches, the type byte. Separator-position arrays then say where to cut
 * the text into numeric segments. The overridden isValidated overlays the incoming characters onto
 * the current text, checks the separators, fills blank segments with defaults and passes the
 * pieces to InmCommonUtil, together with the instance year limits, time zone and 24-hour flag.
 * When an edit to year or month makes the day impossible, changeDateToMax clamps the day instead,
 * while getCalendarValueWithOffset and getYear map a caret offset to a Calendar field and read the
 * pending year.
 */
package com.beldatra.imap12.util.dateChooser;

import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.util.log.IviewLogger;

import java.util.Calendar;
import java.util.TimeZone;

import javax.swing.text.AttributeSet;
import javax.swing.text.JTextComponent;

/**
 * Static fields hold the templates and lookup tables shared by every instance; the instance fields
 * hold the year range, time zone and 24-hour flag set through the setters.
 */
public class InmDateDocument extends InmFormatDocument {
	/**
	 * Used only by getYear, to trace why no year could be extracted.
	 */
	private static IviewLogger logger = IviewLogger.getLogger(
			InmDateDocument.class, "IVIEW");

	/**
	 * Typing exactly this string into a time-only layout (TIME, TIME_AM_PM, HM, HM_AM_PM) is
	 * refused in validate; it is public and mutable, so a change affects every instance.
	 */
	public static String dateSeparator = "-";

	public static String timeSeparator = ":";

	/**
	 * 3 is the value of YMDT below.
	 */
	public static byte defaultType = 3;

	public static boolean isAM_PMEnable = false;

	/**
	 * isValidated reads index 0 and 1 to let a string ending in one of these markers through its
	 * trailing-letters check, so the array needs at least two entries.
	 */
	public static String[] time_AM_PM_symbols = { "AM", "PM" };

	/**
	 * The INITSTR templates decide the layout by equals against the document's initString. In
	 * validate, isSeparatorValidate and getCalendarValueWithOffset the template is the receiver of
	 * equals, so each one reached in a branch chain must be assigned before an edit is checked, or
	 * the comparison throws NullPointerException.
	 */
	public static String YEARINITSTR;

	public static String YMINITSTR;

	public static String YMDINITSTR;

	public static String DMYINITSTR;

	public static String MDYINITSTR;

	public static String YMDHMINITSTR;

	public static String YMDHMINITSTRT;

	public static String DMYHMINITSTR;

	public static String DMYHMINITSTRT;

	public static String MDYHMINITSTR;

	public static String MDYHMINITSTRT;

	public static String HMINITSTR;

	public static String HMINITSTRT;

	public static String TIMEINITSTR;

	public static String TIMEINITSTRT;

	public static String YMDTINITSTR;

	public static String YMDTINITSTRT;

	public static String DMYTINITSTR;

	public static String MDYTINITSTR;

	public static String DMYTINITSTRT;

	public static String MDYTINITSTRT;

	/**
	 * Each SEP array lists, in order, the indexes of the separator characters in one layout's
	 * text; segment k runs from SEP[k-1]+1 up to SEP[k]. Here 4 and 7 sit between year, month and
	 * day, 10 between date and time, and 13 and 16 between hours, minutes and seconds.
	 */
	public static final int YMDTSEP[] = { 4, 7, 10, 13, 16 };

	/**
	 * The AM/PM variants add one more position after the last numeric field (19 here) for the gap
	 * before the marker, so the seconds segment ends at 19 instead of running to the end of the
	 * text.
	 */
	public static final int YMDTSEPT[] = { 4, 7, 10, 13, 16, 19 };

	/**
	 * Day-first and month-first layouts put the four-digit year at 6..9, so the first two
	 * separators are at 2 and 5 and the date/time gap moves to 10.
	 */
	public static final int DMYTSEP[] = { 2, 5, 10, 13, 16 };

	public static final int MDYTSEP[] = { 2, 5, 10, 13, 16 };

	public static final int DMYTSEPT[] = { 2, 5, 10, 13, 16, 19 };

	public static final int MDYTSEPT[] = { 2, 5, 10, 13, 16, 19 };

	public static final int YEARSEP[] = {}; // no '-'

	public static final int YMSEP[] = { 4 };

	public static final int YMDSEP[] = { 4, 7 };

	public static final int DMYSEP[] = { 2, 5 };

	public static final int MDYSEP[] = { 2, 5 };

	/**
	 * TIMESEP cuts hh:mm:ss at 2 and 5; TIMESEPT adds 8 for the gap before the marker.
	 */
	public static final int TIMESEP[] = { 2, 5 };

	public static final int TIMESEPT[] = { 2, 5, 8 };

	public static final int YMDHMSEP[] = { 4, 7, 10, 13 };

	public static final int YMDHMSEPT[] = { 4, 7, 10, 13, 16 };

	public static final int DMYHMSEP[] = { 2, 5, 10, 13 };

	public static final int DMYHMSEPT[] = { 2, 5, 10, 13, 16 };

	public static final int MDYHMSEP[] = { 2, 5, 10, 13 };

	public static final int MDYHMSEPT[] = { 2, 5, 10, 13, 16 };

	/**
	 * HMSEP has only the hour/minute separator; HMSEPT adds 5, so the minute segment stops at 5
	 * rather than running to the end.
	 */
	public static final int HMSEP[] = { 2 };

	public static final int HMSEPT[] = { 2, 5 };

	/**
	 * The format types (the type byte of a document and of InmDateChooser).
	 */
	public static final byte YEAR = 0;

	public static final byte YM = 1;

	public static final byte YMD = 2;

	public static final byte YMDT = 3;

	public static final byte TIME = 4;

	public static final byte YMDHM = 5;

	public static final byte HM = 6;

	/**
	 * The AM_PM types pair with the INITSTRT templates; where a branch tests both, a type byte
	 * that disagrees with the template falls through to later branches or to the accept-all
	 * default.
	 */
	public static final byte YMDT_AM_PM = 7;

	public static final byte DMYT = 8;

	public static final byte DMYT_AM_PM = 9;

	public static final byte MDYT = 10;

	public static final byte MDYT_AM_PM = 11;

	public static final byte TIME_AM_PM = 12;

	public static final byte YMDHM_AM_PM = 13;

	public static final byte HM_AM_PM = 14;

	public static final byte DMY = 15;

	public static final byte MDY = 16;

	public static final byte DMYHM = 17;

	public static final byte DMYHM_AM_PM = 18;

	public static final byte MDYHM = 19;

	public static final byte MDYHM_AM_PM = 20;


	public static int minYear = 1;

	/**
	 * Ceiling for the default maxY and for the values setYearRange accepts.
	 */
	private static final int MAX_YEAR = 9999;

	public static int maxYear = MAX_YEAR;

	/**
	 * Indexed by segment number plus one from getCalendarValueWithOffset, so index 0 belongs to
	 * the segment before the first separator. YM, YMD and YMDHM share this table and use only its
	 * leading entries.
	 */
	public static final int YMDTCALENDER[] = { 1, 2, // CALENDER.YEAR ,
			// CALENDER.MONTH ,
			Calendar.DAY_OF_MONTH, Calendar.HOUR, Calendar.MINUTE,
			Calendar.SECOND };

	/**
	 * Same role for day-first layouts; the order follows the text, so index 0 is DAY_OF_MONTH.
	 */
	public static final int DMYTCALENDER[] = { Calendar.DAY_OF_MONTH,
			Calendar.MONTH, Calendar.YEAR, Calendar.HOUR,
			Calendar.MINUTE, Calendar.SECOND };

	public static final int MDYTCALENDER[] = { Calendar.MONTH,
			Calendar.DAY_OF_MONTH, Calendar.YEAR, Calendar.HOUR,
			Calendar.MINUTE, Calendar.SECOND };

	/**
	 * Used for the time-only layouts; Calendar.HOUR is Calendar's 12-hour field.
	 */
	public static final int TIMECALENDER[] = { Calendar.HOUR,
			Calendar.MINUTE, Calendar.SECOND };

	/**
	 * Instance year limits used by validate and changeDateToMax; setYearRange only ever stores
	 * values in 1..MAX_YEAR.
	 */
	private int minY = 1;

	private int maxY = MAX_YEAR;

	/**
	 * Passed unchanged to the InmCommonUtil date checks; null until setTimeZone is called.
	 */
	private TimeZone timeZone = null;

	private static final int TWELVE = 12;

	/**
	 * Forwarded to every InmCommonUtil.validateTime call; AM/PM layouts reject an hour above 12
	 * before this flag is consulted.
	 */
	private boolean enableHour24 = false;

	/**
	 * Returned by getCalendarValueWithOffset when initString and type match no layout; it is not a
	 * Calendar field number.
	 */
	private static final int ERROR_VALUE = -255;

	/**
	 * Constructor for <code>InmDateDocument</code>.
	 * 
	 * @param textComponent
	 *            JTextComponent
	 * @param initString
	 *            String
	 * @param separate
	 *            int[]
	 */
	public InmDateDocument(JTextComponent textComponent, String initString,
			int[] separate) {
		super(textComponent, initString, separate);

	}

	/**
	 * Constructor for <code>InmDateDocument</code>.
	 * 
	 * @param textComponent
	 *            JTextComponent
	 * @param initString
	 *            String
	 * @param separate
	 *            int[]
	 * @param type
	 *            byte
	 */
	public InmDateDocument(JTextComponent textComponent, String initString,
			int[] separate, byte type) {
		// Branches that test type as well as initString match only when the type given here agrees
		// with the template passed as initString.
		super(textComponent, initString, separate, type);

	}

	/**
	 * Takes effect on the next validated edit; text already in the field is not re-checked.
	 */
	public void setEnableHour24(boolean enableHour24) {
		this.enableHour24 = enableHour24;
	}

	/**
	 * The function is to validate date, it returns true if date is valid
	 * 
	 * @param offs
	 *            int
	 * @param str
	 *            String
	 * @param a
	 *            AttributeSet
	 * @param validate
	 *            boolean
	 * @return boolean
	 */
	@Override
	protected boolean isValidated(int offs, String str, AttributeSet a,
			boolean validate) {
		// A blank or empty insertion at offset initString.length(), the very end of the field, is
		// accepted without any parsing.
		if (str.trim().length() == 0 && offs == initString.length()) {
			return true;
		} else {
			// validate checks the text as it would look after overwriting. If that fails while the
			// caret is in the month or year of a layout with a day, the day is clamped instead;
			// with format string yyyy-MM-dd, typing 2 at offset 6 of 2023-03-31 gives 2023-02-31,
			// which fails, and changeDateToMax writes 28 into the day.
			boolean ret = validate(offs, str, validate);
			if (!ret && isValidToChangeDateToMax(offs)) {
				ret = changeDateToMax(offs, str, a);
			}
			// Even an accepted edit is refused when the trimmed string is longer than two
			// characters and ends in two non-digits other than an AM/PM marker: 12ab fails, 10 PM
			// passes by the marker exemption, and 2023 passes because its tail is digits.
			if (ret
					&& str.trim().length() > 2
					&& str.trim().substring(str.trim().length() - 2).matches(
							"\\D*")
					&& !str.trim()
							.endsWith(InmDateDocument.time_AM_PM_symbols[0])
					&& !str.trim()
							.endsWith(InmDateDocument.time_AM_PM_symbols[1])) {
				ret = false;
			}
			return ret;
		}
	}

	/**
	 * True only if the offset lies inside the run of M letters or of y letters in the format
	 * string and that string also contains a d; a null format string gives false.
	 */
	private boolean isValidToChangeDateToMax(int offs) {
		String formatString = getFormatString();
		if (formatString != null) {
			boolean isOffsetApplicableToChangeDateToMax = false;
			// indexOf and lastIndexOf bound each run, so with yyyy-MM-dd the year run covers
			// offsets 0..3 and the month run 5..6.
			if (offs >= formatString.indexOf('M')
					&& offs <= formatString.lastIndexOf('M')) {
				isOffsetApplicableToChangeDateToMax = true;
			}
			if (offs >= formatString.indexOf('y')
					&& offs <= formatString.lastIndexOf('y')) {
				isOffsetApplicableToChangeDateToMax = true;
			}

			if (isOffsetApplicableToChangeDateToMax
					&& formatString.indexOf('d') != -1) {
				return true;
			}
		}

		return false;
	}

	/**
	 * to get the value of the Calendar which to be updated.
	 * 
	 * @param offs
	 *            int
	 * @return int
	 */
	@Override
	protected int getCalendarValueWithOffset(int offs) {

		// Each branch pairs the layout's separator array with its Calendar table; the overload
		// returns the segment index of the offset, and +1 turns its -1 for the first segment into
		// table index 0. With YMDSEP, offset 5 gives 0+1, so YMDTCALENDER[1].
		if (YMINITSTR.equals(initString)) {
			return YMDTCALENDER[getCalendarValueWithOffset(offs, YMSEP) + 1];
		} else if (YMDINITSTR.equals(initString)) {
			return YMDTCALENDER[getCalendarValueWithOffset(offs, YMDSEP) + 1];

		} else if (DMYINITSTR.equals(initString)
				&& type == DMY) {
			return DMYTCALENDER[getCalendarValueWithOffset(offs, DMYSEP) + 1];

		} else if (MDYINITSTR.equals(initString)
				&& type == MDY) {
			return MDYTCALENDER[getCalendarValueWithOffset(offs, MDYSEP) + 1];

		} else if (TIMEINITSTR.equals(initString)
				&& type == TIME) {
			return TIMECALENDER[getCalendarValueWithOffset(offs, TIMESEP) + 1];

		} else if (TIMEINITSTRT.equals(initString)
				&& type == TIME_AM_PM) {
			return TIMECALENDER[getCalendarValueWithOffset(offs, TIMESEPT) + 1];

		} else if (YMDHMINITSTR.equals(initString)
				&& type == YMDHM) {

			return YMDTCALENDER[getCalendarValueWithOffset(offs, YMDHMSEP) + 1];

		} else if (YMDHMINITSTRT.equals(initString)
				&& type == YMDHM_AM_PM) {
			return YMDTCALENDER[getCalendarValueWithOffset(offs, YMDHMSEPT) + 1];

		} else if (DMYHMINITSTR.equals(initString)
				&& type == DMYHM) {

			return DMYTCALENDER[getCalendarValueWithOffset(offs, DMYHMSEP) + 1];

		} else if (DMYHMINITSTRT.equals(initString)
				&& type == DMYHM_AM_PM) {
			return DMYTCALENDER[getCalendarValueWithOffset(offs, DMYHMSEPT) + 1];
		} else if (MDYHMINITSTR.equals(initString)
				&& type == MDYHM) {

			return MDYTCALENDER[getCalendarValueWithOffset(offs, MDYHMSEP) + 1];

		} else if (MDYHMINITSTRT.equals(initString)
				&& type == MDYHM_AM_PM) {
			return MDYTCALENDER[getCalendarValueWithOffset(offs, MDYHMSEPT) + 1];

		} else if (HMINITSTR.equals(initString)
				&& type == HM) {

			return TIMECALENDER[getCalendarValueWithOffset(offs, HMSEP) + 1];

		} else if (HMINITSTRT.equals(initString)
				&& type == HM_AM_PM) {

			return TIMECALENDER[getCalendarValueWithOffset(offs, HMSEPT) + 1];

		} else if (YEARINITSTR.equals(initString)) {
			return 1;

		} else if (YMDTINITSTR.equals(initString)) {

			return YMDTCALENDER[getCalendarValueWithOffset(offs, YMDTSEP) + 1];

		} else if (DMYTINITSTR.equals(initString)
				&& type == DMYT) {

			return DMYTCALENDER[getCalendarValueWithOffset(offs, DMYTSEP) + 1];
		} else if (MDYTINITSTR.equals(initString)
				&& type == MDYT) {

			return MDYTCALENDER[getCalendarValueWithOffset(offs, MDYTSEP) + 1];

		} else if (YMDTINITSTRT.equals(initString)) {

			return YMDTCALENDER[getCalendarValueWithOffset(offs, YMDTSEPT) + 1];

		} else if (DMYTINITSTRT.equals(initString)
				&& type == DMYT_AM_PM) {

			return DMYTCALENDER[getCalendarValueWithOffset(offs, DMYTSEPT) + 1];
		} else if (MDYTINITSTRT.equals(initString)
				&& type == MDYT_AM_PM) {

			return MDYTCALENDER[getCalendarValueWithOffset(offs, MDYTSEPT) + 1];

		} else {
			return ERROR_VALUE;
		}

	}

	/**
	 * Get the value which to be updated
	 * 
	 * @param offs
	 * @param separator
	 * @return
	 */
	private int getCalendarValueWithOffset(int offs, int[] separator) {
		// Finds the separator the offset is strictly after, with the next one strictly before it;
		// the last separator has no upper bound. With YMDSEP {4,7}: offset 5 gives 0, 9 gives 1
		// and 2 gives -1. An offset equal to a separator position, such as 4 or 7, matches no pair
		// and also returns -1.
		for (int i = 0; i < separator.length; i++) {
			if (offs > separator[i]
					&& (i == separator.length - 1 || offs < separator[i + 1])) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The function is to validate date, it returns true if date is valid
	 * 
	 * @param currentEditingPos
	 *            int
	 * @param currentValue
	 *            String
	 * @param isStrict
	 *            boolean
	 * @return boolean
	 */
	private boolean validate(int currentEditingPos, String currentValue,
			boolean isStrict) {
		// A null result means the new characters run past the end of the field, and the edit is
		// refused.
		String str = replacedComponentText(currentEditingPos, currentValue,
				textComponent.getText());
		if (null == str) {
			return false;

		}
		// Separators must match the template before any segment is parsed, so overwriting a
		// separator with a digit is refused here.
		if (!isSeparatorValidate(str)) {
			return false;

		}
		String sYear = null;
		String sMonth = null;
		String sDate = null;
		String sHour = null;
		String sMinute = null;
		String sSecond = null;
		if (YMINITSTR.equals(initString)) // yyyy-MM
		{
			sYear = str.substring(0, YMSEP[0]);
			sMonth = str.substring(YMSEP[0] + 1, str.length());

			// Blank segments get neutral defaults (year 2000, month 1, day 1, time parts 0), so a
			// partly typed field is still checked on the parts already filled.
			sYear = sYear.trim().length() == 0 ? "2000"
					: sYear;

			sMonth = sMonth.trim().length() == 0 ? "1"
					: sMonth;

			sDate = "1";

			// The day is fixed to 1 because YM has no day segment; the minimum-year check runs
			// only after the maximum year and calendar checks pass.
			boolean isValidate = InmCommonUtil.validateDate(sYear, sMonth,
					sDate, maxY, timeZone);

			if (isValidate) {
				isValidate = InmCommonUtil.validateMinYear(sYear, sMonth,
						sDate, minY, timeZone);

			}
			return isValidate;
		} else if (YMDINITSTR.equals(initString)) // yyyy-MM-dd
		{

			sYear = str.substring(0, YMDSEP[0]);
			// With text 2023-02-15, overwriting offset 9 with 3 gives 2023-02-13, cut at 0..4,
			// 5..7 and 8..end into 2023, 02 and 13.
			sMonth = str.substring(YMDSEP[0] + 1, YMDSEP[1]);
			sDate = str.substring(YMDSEP[1] + 1, str.length());

			sYear = sYear.trim().length() == 0 ? "2000"
					: sYear;

			sMonth = sMonth.trim().length() == 0 ? "1"
					: sMonth;

			sDate = sDate.trim().length() == 0 ? "1"
					: sDate;
			boolean isValidate = InmCommonUtil.validateDate(sYear, sMonth,
					sDate, maxY, timeZone);

			if (isValidate) {
				isValidate = InmCommonUtil.validateMinYear(sYear, sMonth,
						sDate, minY, timeZone);

			}
			return isValidate;
		} else if (DMYINITSTR.equals(initString)
				&& type == DMY) // dd-MM-yyyy
		{
			sDate = str.substring(0, DMYSEP[0]);
			sMonth = str.substring(DMYSEP[0] + 1, DMYSEP[1]);
			sYear = str.substring(DMYSEP[1] + 1, str.length());

			sYear = sYear.trim().length() == 0 ? "2000"
					: sYear;

			sMonth = sMonth.trim().length() == 0 ? "1"
					: sMonth;

			sDate = sDate.trim().length() == 0 ? "1"
					: sDate;

			boolean isValidate = InmCommonUtil.validateDate(sYear, sMonth,
					sDate, maxY, timeZone);

			if (isValidate) {
				isValidate = InmCommonUtil.validateMinYear(sYear, sMonth,
						sDate, minY, timeZone);

			}
			return isValidate;
		} else if (MDYINITSTR.equals(initString)
				&& type == MDY) // MM-dd-yyyy
		{

			sMonth = str.substring(0, MDYSEP[0]);
			sDate = str.substring(MDYSEP[0] + 1, MDYSEP[1]);
			sYear = str.substring(MDYSEP[1] + 1, str.length());

			sYear = sYear.trim().length() == 0 ? "2000"
					: sYear;

			sMonth = sMonth.trim().length() == 0 ? "1"
					: sMonth;

			sDate = sDate.trim().length() == 0 ? "1"
					: sDate;

			boolean isValidate = InmCommonUtil.validateDate(sYear, sMonth,
					sDate, maxY, timeZone);

			if (isValidate) {
				isValidate = InmCommonUtil.validateMinYear(sYear, sMonth,
						sDate, minY, timeZone);

			}
			return isValidate;
		} else if (TIMEINITSTR.equals(initString)
				&& type == TIME) // hh:mm:ss
		{
			// Time-only layouts refuse the date separator when it is the whole inserted string.
			if (dateSeparator != null && dateSeparator.equals(currentValue))
				return false;

			sHour = str.substring(0, TIMESEP[0]);
			sMinute = str.substring(TIMESEP[0] + 1, TIMESEP[1]);
			sSecond = str.substring(TIMESEP[1] + 1, str.length());

			sHour = sHour.trim().length() == 0 ? "0"
					: sHour;

			sMinute = sMinute.trim().length() == 0 ? "0"
					: sMinute;

			sSecond = sSecond.trim().length() == 0 ? "0"
					: sSecond;

			return InmCommonUtil.validateTime(sHour, sMinute, sSecond,
					this.enableHour24, isStrict);

		} else if (TIMEINITSTRT.equals(initString)
				&& type == TIME_AM_PM) { // hh:mm:ss t
			if (dateSeparator != null && dateSeparator.equals(currentValue))
				return false;

			sHour = str.substring(0, TIMESEPT[0]);
			sMinute = str.substring(TIMESEPT[0] + 1, TIMESEPT[1]);
			// The seconds segment ends at the gap before the marker, so the AM/PM text is never
			// passed to validateTime.
			sSecond = str.substring(TIMESEPT[1] + 1, TIMESEPT[2]);

			sHour = sHour.trim().length() == 0 ? "0"
					: sHour;

			sMinute = sMinute.trim().length() == 0 ? "0"
					: sMinute;

			sSecond = sSecond.trim().length() == 0 ? "0"
					: sSecond;
			// The hour must parse as an integer no greater than 12 in the AM/PM layouts: a
			// non-numeric hour such as 1a returns false, 12 passes, 13 fails, and a blank hour,
			// already replaced by 0, passes this step.
			int temp = 0;
			try {
				temp = Integer.parseInt(sHour.trim());
			} catch (Exception e) {
				return false;
			}

			if (temp > TWELVE) {
				return false;
			} else {
				return InmCommonUtil.validateTime(sHour, sMinute, sSecond,
						this.enableHour24, isStrict);
			}

		} else if (YMDHMINITSTR.equals(initString)
				&& type == YMDHM) // yyyy-MM-dd HH:mm
		{
			sYear = str.substring(0, YMDHMSEP[0]);
			sMonth = str.substring(YMDHMSEP[0] + 1, YMDHMSEP[1]);
			sDate = str.substring(YMDHMSEP[1] + 1, YMDHMSEP[2]);
			sHour = str.substring(YMDHMSEP[2] + 1, YMDHMSEP[3]);
			// Without a marker the minute segment runs to the end of the text; seconds are checked
			// as 0 because the layout has none.
			sMinute = str.substring(YMDHMSEP[3] + 1, str.length());

			sYear = sYear.trim().length() == 0 ? "2000"
					: sYear;

			sMonth = sMonth.trim().length() == 0 ? "1"
					: sMonth;

			sDate = sDate.trim().length() == 0 ? "1"
					: sDate;

			sHour = sHour.trim().length() == 0 ? "0"
					: sHour;

			sMinute = sMinute.trim().length() == 0 ? "0"
					: sMinute;

			boolean ret = InmCommonUtil.validateDate(sYear, sMonth, sDate,
					maxY, timeZone);

			if (ret) {
				ret = InmCommonUtil.validateTime(sHour, sMinute,
						"0", this.enableHour24, isStrict);

			}

			if (ret) {
				ret = InmCommonUtil.validateMinYear(sYear, sMonth, sDate, minY,
						timeZone);

			}
			return ret;

		} else if (YMDHMINITSTRT.equals(initString)
				&& type == YMDHM_AM_PM) // yyyy-MM-dd HH:mm t
		{
			sYear = str.substring(0, YMDHMSEPT[0]);
			sMonth = str.substring(YMDHMSEPT[0] + 1, YMDHMSEPT[1]);
			sDate = str.substring(YMDHMSEPT[1] + 1, YMDHMSEPT[2]);
			sHour = str.substring(YMDHMSEPT[2] + 1, YMDHMSEPT[3]);
			sMinute = str.substring(YMDHMSEPT[3] + 1, YMDHMSEPT[4]);
			// The layout has no seconds, so 0 is validated in their place.
			sSecond = "0";
			sYear = sYear.trim().length() == 0 ? "2000"
					: sYear;

			sMonth = sMonth.trim().length() == 0 ? "1"
					: sMonth;

			sDate = sDate.trim().length() == 0 ? "1"
					: sDate;

			sHour = sHour.trim().length() == 0 ? "0"
					: sHour;

			sMinute = sMinute.trim().length() == 0 ? "0"
					: sMinute;

			sSecond = sSecond.trim().length() == 0 ? "0"
					: sSecond;
			int temp = 0;
			try {
				temp = Integer.parseInt(sHour.trim());
			} catch (Exception e) {
				return false;
			}

			if (temp > TWELVE) {
				return false;
			} else {

				boolean ret = InmCommonUtil.validateDate(sYear, sMonth, sDate,
						maxY, timeZone);

				if (ret) {
					ret = InmCommonUtil.validateTime(sHour, sMinute, sSecond,
							this.enableHour24, isStrict);

				}

				if (ret) {
					ret = InmCommonUtil.validateMinYear(sYear, sMonth, sDate,
							minY, timeZone);

				}
				return ret;
			}

		} else if (DMYHMINITSTR.equals(initString)
				&& type == DMYHM) // dd-MM-yyyy HH:mm
		{
			// Day comes first: the cuts at 2, 5, 10 and 13 give day 0..1, month 3..4, year 6..9,
			// hour 11..12 and the minute from 14 to the end.
			sDate = str.substring(0, DMYHMSEP[0]);
			sMonth = str.substring(DMYHMSEP[0] + 1, DMYHMSEP[1]);
			sYear = str.substring(DMYHMSEP[1] + 1, DMYHMSEP[2]);
			sHour = str.substring(DMYHMSEP[2] + 1, DMYHMSEP[3]);
			sMinute = str.substring(DMYHMSEP[3] + 1, str.length());

			sYear = sYear.trim().length() == 0 ? "2000"
					: sYear;

			sMonth = sMonth.trim().length() == 0 ? "1"
					: sMonth;

			sDate = sDate.trim().length() == 0 ? "1"
					: sDate;

			sHour = sHour.trim().length() == 0 ? "0"
					: sHour;

			sMinute = sMinute.trim().length() == 0 ? "0"
					: sMinute;

			boolean ret = InmCommonUtil.validateDate(sYear, sMonth, sDate,
					maxY, timeZone);

			if (ret) {
				ret = InmCommonUtil.validateTime(sHour, sMinute,
						"0", this.enableHour24, isStrict);

			}

			if (ret) {
				ret = InmCommonUtil.validateMinYear(sYear, sMonth, sDate, minY,
						timeZone);

			}
			return ret;
		} else if (DMYHMINITSTRT.equals(initString)
				&& type == DMYHM_AM_PM) // dd-MM-yyyy HH:mm t
		{
			// Same cuts plus 16, so the minute stops before the marker and the 12-hour cap below
			// applies.
			sDate = str.substring(0, DMYHMSEPT[0]);
			sMonth = str.substring(DMYHMSEPT[0] + 1, DMYHMSEPT[1]);
			sYear = str.substring(DMYHMSEPT[1] + 1, DMYHMSEPT[2]);
			sHour = str.substring(DMYHMSEPT[2] + 1, DMYHMSEPT[3]);
			sMinute = str.substring(DMYHMSEPT[3] + 1, DMYHMSEPT[4]);
			sSecond = "0";
			sYear = sYear.trim().length() == 0 ? "2000"
					: sYear;

			sMonth = sMonth.trim().length() == 0 ? "1"
					: sMonth;

			sDate = sDate.trim().length() == 0 ? "1"
					: sDate;

			sHour = sHour.trim().length() == 0 ? "0"
					: sHour;

			sMinute = sMinute.trim().length() == 0 ? "0"
					: sMinute;

			sSecond = sSecond.trim().length() == 0 ? "0"
					: sSecond;

			int temp = 0;
			try {
				temp = Integer.parseInt(sHour.trim());
			} catch (Exception e) {
				return false;
			}

			if (temp > TWELVE) {
				return false;
			} else {
				boolean ret = InmCommonUtil.validateDate(sYear, sMonth, sDate,
						maxY, timeZone);

				if (ret) {
					ret = InmCommonUtil.validateTime(sHour, sMinute, sSecond,
							this.enableHour24, isStrict);

				}

				if (ret) {
					ret = InmCommonUtil.validateMinYear(sYear, sMonth, sDate,
							minY, timeZone);

				}
				return ret;
			}

		} else if (MDYHMINITSTR.equals(initString)
				&& type == MDYHM) // MM-dd-yyyy HH:mm
		{
			// Month comes first: month 0..1, day 3..4, year 6..9, then hour and minute as in the
			// day-first layout.
			sMonth = str.substring(0, MDYHMSEP[0]);
			sDate = str.substring(MDYHMSEP[0] + 1, MDYHMSEP[1]);
			sYear = str.substring(MDYHMSEP[1] + 1, MDYHMSEP[2]);
			sHour = str.substring(MDYHMSEP[2] + 1, MDYHMSEP[3]);
			sMinute = str.substring(MDYHMSEP[3] + 1, str.length());

			sYear = sYear.trim().length() == 0 ? "2000"
					: sYear;

			sMonth = sMonth.trim().length() == 0 ? "1"
					: sMonth;

			sDate = sDate.trim().length() == 0 ? "1"
					: sDate;

			sHour = sHour.trim().length() == 0 ? "0"
					: sHour;

			sMinute = sMinute.trim().length() == 0 ? "0"
					: sMinute;

			boolean ret = InmCommonUtil.validateDate(sYear, sMonth, sDate,
					maxY, timeZone);

			if (ret) {
				ret = InmCommonUtil.validateTime(sHour, sMinute,
						"0", this.enableHour24, isStrict);

			}

			if (ret) {
				ret = InmCommonUtil.validateMinYear(sYear, sMonth, sDate, minY,
						timeZone);

			}
			return ret;
		} else if (MDYHMINITSTRT.equals(initString)
				&& type == MDYHM_AM_PM) { // MM-dd-yyyy HH:mm t
			sMonth = str.substring(0, MDYHMSEPT[0]);
			sDate = str.substring(MDYHMSEPT[0] + 1, MDYHMSEPT[1]);
			sYear = str.substring(MDYHMSEPT[1] + 1, MDYHMSEPT[2]);
			sHour = str.substring(MDYHMSEPT[2] + 1, MDYHMSEPT[3]);
			sMinute = str.substring(MDYHMSEPT[3] + 1, MDYHMSEPT[4]);
			sSecond = "0";
			sYear = sYear.trim().length() == 0 ? "2000"
					: sYear;

			sMonth = sMonth.trim().length() == 0 ? "1"
					: sMonth;

			sDate = sDate.trim().length() == 0 ? "1"
					: sDate;

			sHour = sHour.trim().length() == 0 ? "0"
					: sHour;

			sMinute = sMinute.trim().length() == 0 ? "0"
					: sMinute;

			sSecond = sSecond.trim().length() == 0 ? "0"
					: sSecond;

			int temp = 0;
			try {
				temp = Integer.parseInt(sHour.trim());
			} catch (Exception e) {
				return false;
			}

			if (temp > TWELVE) {
				return false;
			} else {
				boolean ret = InmCommonUtil.validateDate(sYear, sMonth, sDate,
						maxY, timeZone);

				if (ret) {
					ret = InmCommonUtil.validateTime(sHour, sMinute, sSecond,
							this.enableHour24, isStrict);

				}

				if (ret) {
					ret = InmCommonUtil.validateMinYear(sYear, sMonth, sDate,
							minY, timeZone);

				}
				return ret;
			}

		} else if (HMINITSTR.equals(initString)
				&& type == HM) // HH:mm
		{
			// The minute segment runs from index 3 to the end of the text.
			if (dateSeparator != null && dateSeparator.equals(currentValue))
				return false;

			sHour = str.substring(0, HMSEP[0]);
			sMinute = str.substring(HMSEP[0] + 1, str.length());
			sHour = sHour.trim().length() == 0 ? "0"
					: sHour;

			sMinute = sMinute.trim().length() == 0 ? "0"
					: sMinute;
			sSecond = "0";

			return InmCommonUtil.validateTime(sHour, sMinute, sSecond,
					this.enableHour24, isStrict);

		} else if (HMINITSTRT.equals(initString)
				&& type == HM_AM_PM) // HH:mm t
		{
			if (dateSeparator != null && dateSeparator.equals(currentValue))
				return false;

			// The minute stops at 5, before the marker.
			sHour = str.substring(0, HMSEPT[0]);
			sMinute = str.substring(HMSEPT[0] + 1, HMSEPT[1]);

			sHour = sHour.trim().length() == 0 ? "0"
					: sHour;

			sMinute = sMinute.trim().length() == 0 ? "0"
					: sMinute;
			sSecond = "0";
			int temp = 0;
			try {
				temp = Integer.parseInt(sHour.trim());
			} catch (Exception e) {
				return false;
			}

			if (temp > TWELVE) {
				return false;
			} else {
				return InmCommonUtil.validateTime(sHour, sMinute, sSecond,
						this.enableHour24, isStrict);
			}

		} else if (YEARINITSTR.equals(initString)) {
			// The whole text is the year with no blank default, unlike the other layouts; month
			// and day are fixed to 1.
			sYear = str;
			sMonth = "1";
			sDate = "1";

			boolean ret = InmCommonUtil.validateDate(sYear, sMonth, sDate,
					maxY, timeZone);

			if (ret) {
				ret = InmCommonUtil.validateMinYear(sYear, sMonth, sDate, minY,
						timeZone);

			}
			return ret;
		} else if (YMDTINITSTR.equals(initString)) { // yyyy-MM-dd hh:mm:ss
			// Six segments; seconds run to the end of the text because there is no marker.
			sYear = str.substring(0, YMDTSEP[0]);
			sMonth = str.substring(YMDTSEP[0] + 1, YMDTSEP[1]);
			sDate = str.substring(YMDTSEP[1] + 1, YMDTSEP[2]);
			sHour = str.substring(YMDTSEP[2] + 1, YMDTSEP[3]);
			sMinute = str.substring(YMDTSEP[3] + 1, YMDTSEP[4]);

			sSecond = str.substring(YMDTSEP[4] + 1, str.length());
			sYear = sYear.trim().length() == 0 ? "2000"
					: sYear;

			sMonth = sMonth.trim().length() == 0 ? "1"
					: sMonth;

			sDate = sDate.trim().length() == 0 ? "1"
					: sDate;

			sHour = sHour.trim().length() == 0 ? "0"
					: sHour;

			sMinute = sMinute.trim().length() == 0 ? "0"
					: sMinute;

			sSecond = sSecond.trim().length() == 0 ? "0"
					: sSecond;

			boolean ret = InmCommonUtil.validateDate(sYear, sMonth, sDate,
					maxY, timeZone);

			if (ret) {
				ret = InmCommonUtil.validateTime(sHour, sMinute, sSecond,
						this.enableHour24, isStrict);

			}

			if (ret) {
				ret = InmCommonUtil.validateMinYear(sYear, sMonth, sDate, minY,
						timeZone);

			}
			return ret;
		} else if (DMYTINITSTR.equals(initString)
				&& type == DMYT) { // dd-MM-yyyy hh:mm:ss

			// Day-first six segments: day, month, year 6..9, then hour, minute and seconds to the
			// end.
			sDate = str.substring(0, DMYTSEP[0]);
			sMonth = str.substring(DMYTSEP[0] + 1, DMYTSEP[1]);
			sYear = str.substring(DMYTSEP[1] + 1, DMYTSEP[2]);
			sHour = str.substring(DMYTSEP[2] + 1, DMYTSEP[3]);
			sMinute = str.substring(DMYTSEP[3] + 1, DMYTSEP[4]);
			sSecond = str.substring(DMYTSEP[4] + 1, str.length());
			sYear = sYear.trim().length() == 0 ? "2000"
					: sYear;

			sMonth = sMonth.trim().length() == 0 ? "1"
					: sMonth;

			sDate = sDate.trim().length() == 0 ? "1"
					: sDate;

			sHour = sHour.trim().length() == 0 ? "0"
					: sHour;

			sMinute = sMinute.trim().length() == 0 ? "0"
					: sMinute;

			sSecond = sSecond.trim().length() == 0 ? "0"
					: sSecond;

			boolean ret = InmCommonUtil.validateDate(sYear, sMonth, sDate,
					maxY, timeZone);

			if (ret) {
				ret = InmCommonUtil.validateTime(sHour, sMinute, sSecond,
						this.enableHour24, isStrict);

			}

			if (ret) {
				ret = InmCommonUtil.validateMinYear(sYear, sMonth, sDate, minY,
						timeZone);

			}
			return ret;
		} else if (MDYTINITSTR.equals(initString)
				&& type == MDYT) { // MM-dd-yyyy hh:mm:ss
			sMonth = str.substring(0, MDYTSEP[0]);

			sDate = str.substring(MDYTSEP[0] + 1, MDYTSEP[1]);
			sYear = str.substring(MDYTSEP[1] + 1, MDYTSEP[2]);
			sHour = str.substring(MDYTSEP[2] + 1, MDYTSEP[3]);
			sMinute = str.substring(MDYTSEP[3] + 1, MDYTSEP[4]);

			sSecond = str.substring(MDYTSEP[4] + 1, str.length());
			sYear = sYear.trim().length() == 0 ? "2000"
					: sYear;

			sMonth = sMonth.trim().length() == 0 ? "1"
					: sMonth;

			sDate = sDate.trim().length() == 0 ? "1"
					: sDate;

			sHour = sHour.trim().length() == 0 ? "0"
					: sHour;

			sMinute = sMinute.trim().length() == 0 ? "0"
					: sMinute;

			sSecond = sSecond.trim().length() == 0 ? "0"
					: sSecond;

			boolean ret = InmCommonUtil.validateDate(sYear, sMonth, sDate,
					maxY, timeZone);

			if (ret) {

				ret = InmCommonUtil.validateTime(sHour, sMinute, sSecond,
						this.enableHour24, isStrict);

			}

			if (ret) {

				ret = InmCommonUtil.validateMinYear(sYear, sMonth, sDate, minY,
						timeZone);

			}
			return ret;
		} else if (YMDTINITSTRT.equals(initString)) { // yyyy-MM-dd hh:mm:ss t
			// Same six cuts as the plain layout, but seconds stop at 19 before the marker, and the
			// 12-hour cap applies.
			sYear = str.substring(0, YMDTSEPT[0]);
			sMonth = str.substring(YMDTSEPT[0] + 1, YMDTSEPT[1]);

			sDate = str.substring(YMDTSEPT[1] + 1, YMDTSEPT[2]);

			sHour = str.substring(YMDTSEPT[2] + 1, YMDTSEPT[3]);
			sMinute = str.substring(YMDTSEPT[3] + 1, YMDTSEPT[4]);
			sSecond = str.substring(YMDTSEPT[4] + 1, YMDTSEPT[5]);

			sYear = sYear.trim().length() == 0 ? "2000"
					: sYear;

			sMonth = sMonth.trim().length() == 0 ? "1"
					: sMonth;

			sDate = sDate.trim().length() == 0 ? "1"
					: sDate;

			sHour = sHour.trim().length() == 0 ? "0"
					: sHour;

			sMinute = sMinute.trim().length() == 0 ? "0"
					: sMinute;

			sSecond = sSecond.trim().length() == 0 ? "0"
					: sSecond;
			int temp = 0;
			try {
				temp = Integer.parseInt(sHour.trim());
			} catch (Exception e) {
				return false;
			}

			if (temp > TWELVE) {
				return false;
			} else {
				boolean ret = InmCommonUtil.validateDate(sYear, sMonth, sDate,
						maxY, timeZone);

				if (ret) {

					ret = InmCommonUtil.validateTime(sHour, sMinute, sSecond,
							this.enableHour24, isStrict);

				}

				if (ret) {

					ret = InmCommonUtil.validateMinYear(sYear, sMonth, sDate,
							minY, timeZone);

				}
				return ret;
			}
		} else if (DMYTINITSTRT.equals(initString)
				&& type == DMYT_AM_PM) { // dd-MM-yyyy hh:mm:ss t

			// Day-first with marker: seconds stop at 19 and the hour is capped at 12.
			sDate = str.substring(0, DMYTSEPT[0]);
			sMonth = str.substring(DMYTSEPT[0] + 1, DMYTSEPT[1]);
			sYear = str.substring(DMYTSEPT[1] + 1, DMYTSEPT[2]);
			sHour = str.substring(DMYTSEPT[2] + 1, DMYTSEPT[3]);
			sMinute = str.substring(DMYTSEPT[3] + 1, DMYTSEPT[4]);
			sSecond = str.substring(DMYTSEPT[4] + 1, DMYTSEPT[5]);
			sYear = sYear.trim().length() == 0 ? "2000"
					: sYear;

			sMonth = sMonth.trim().length() == 0 ? "1"
					: sMonth;

			sDate = sDate.trim().length() == 0 ? "1"
					: sDate;

			sHour = sHour.trim().length() == 0 ? "0"
					: sHour;

			sMinute = sMinute.trim().length() == 0 ? "0"
					: sMinute;

			sSecond = sSecond.trim().length() == 0 ? "0"
					: sSecond;
			int temp = 0;
			try {
				temp = Integer.parseInt(sHour.trim());
			} catch (Exception e) {
				return false;
			}

			if (temp > TWELVE) {
				return false;
			} else {
				boolean ret = InmCommonUtil.validateDate(sYear, sMonth, sDate,
						maxY, timeZone);

				if (ret) {

					ret = InmCommonUtil.validateTime(sHour, sMinute, sSecond,
							this.enableHour24, isStrict);

				}

				if (ret) {

					ret = InmCommonUtil.validateMinYear(sYear, sMonth, sDate,
							minY, timeZone);

				}
				return ret;
			}
		} else if (MDYTINITSTRT.equals(initString)
				&& type == MDYT_AM_PM) { // MM-dd-yyyy hh:mm:ss t
			// Month-first with marker: month 0..1, day 3..4, year 6..9, then time segments ending
			// at 19.
			sMonth = str.substring(0, MDYTSEPT[0]);
			sDate = str.substring(MDYTSEPT[0] + 1, MDYTSEPT[1]);
			sYear = str.substring(MDYTSEPT[1] + 1, MDYTSEPT[2]);
			sHour = str.substring(MDYTSEPT[2] + 1, MDYTSEPT[3]);
			sMinute = str.substring(MDYTSEPT[3] + 1, MDYTSEPT[4]);
			sSecond = str.substring(MDYTSEPT[4] + 1, MDYTSEPT[5]);
			sYear = sYear.trim().length() == 0 ? "2000"
					: sYear;

			sMonth = sMonth.trim().length() == 0 ? "1"
					: sMonth;

			sDate = sDate.trim().length() == 0 ? "1"
					: sDate;

			sHour = sHour.trim().length() == 0 ? "0"
					: sHour;

			sMinute = sMinute.trim().length() == 0 ? "0"
					: sMinute;

			sSecond = sSecond.trim().length() == 0 ? "0"
					: sSecond;
			int temp = 0;
			try {
				temp = Integer.parseInt(sHour.trim());
			} catch (Exception e) {
				return false;
			}

			if (temp > TWELVE) {
				return false;
			} else {
				boolean ret = InmCommonUtil.validateDate(sYear, sMonth, sDate,
						maxY, timeZone);

				if (ret) {

					ret = InmCommonUtil.validateTime(sHour, sMinute, sSecond,
							this.enableHour24, isStrict);

				}

				if (ret) {

					ret = InmCommonUtil.validateMinYear(sYear, sMonth, sDate,
							minY, timeZone);

				}
				return ret;
			}
		} else {
			// An initString matching no template, or matching one whose type test fails, is
			// accepted without checks.
			return true;
		}
	}

	/**
	 * The function is to validate the separator, it returns true if separator
	 * is valid.
	 * 
	 * @param str
	 *            String
	 * @return boolean
	 */
	private boolean isSeparatorValidate(String str) {
		int[] SEP = null;
		String initStr = null;
		String space = " ";
		// Unlike validate, the layout is chosen from initString alone, without the type byte; the
		// year-only template has no branch and falls to the final true.
		if (YMINITSTR.equals(initString)) // yyyy-MM
		{

			SEP = YMSEP;
			initStr = YMINITSTR;
		} else if (YMDINITSTR.equals(initString)) // yyyy-MM-dd
		{

			SEP = YMDSEP;
			initStr = YMDINITSTR;

		} else if (DMYINITSTR.equals(initString)) // dd-MM-yyyy
		{

			SEP = DMYSEP;
			initStr = DMYINITSTR;

		} else if (MDYINITSTR.equals(initString)) // MM-dd-yyyy
		{

			SEP = MDYSEP;
			initStr = MDYINITSTR;

		} else if (TIMEINITSTR.equals(initString)) // hh:mm:ss
		{

			SEP = TIMESEP;
			initStr = TIMEINITSTR;

		} else if (YMDHMINITSTR.equals(initString)) // yyyy-MM-dd HH:mm
		{

			SEP = YMDHMSEP;
			initStr = YMDHMINITSTR;

		} else if (YMDHMINITSTRT.equals(initString)) // yyyy-MM-dd HH:mm t
		{

			SEP = YMDHMSEPT;
			initStr = YMDHMINITSTRT;

		} else if (DMYHMINITSTR.equals(initString)) // dd-MM-yyyy HH:mm
		{

			SEP = DMYHMSEP;
			initStr = DMYHMINITSTR;

		} else if (DMYHMINITSTRT.equals(initString)) // dd-MM-yyyy HH:mm t
		{

			SEP = DMYHMSEPT;
			initStr = DMYHMINITSTRT;

		} else if (MDYHMINITSTR.equals(initString)) // MM-dd-yyyy HH:mm
		{

			SEP = MDYHMSEP;
			initStr = MDYHMINITSTR;

		} else if (MDYHMINITSTRT.equals(initString)) // MM-dd-yyyy HH:mm t
		{

			SEP = MDYHMSEPT;
			initStr = MDYHMINITSTRT;

		} else if (HMINITSTR.equals(initString)) // hh:mm
		{

			SEP = HMSEP;
			initStr = HMINITSTR;

		} else if (HMINITSTRT.equals(initString)) // hh:mm t
		{

			SEP = HMSEPT;
			initStr = HMINITSTRT;

		} else if (YMDTINITSTR.equals(initString)) { // yyyy-MM-dd hh:mm:ss
			SEP = YMDTSEP;
			initStr = YMDTINITSTR;

		} else if (DMYTINITSTR.equals(initString)) { // dd-MM-yyyy hh:mm:ss
			SEP = DMYTSEP;
			initStr = DMYTINITSTR;

		} else if (MDYTINITSTR.equals(initString)) { // MM-dd-yyyy hh:mm:ss
			SEP = MDYTSEP;
			initStr = MDYTINITSTR;

		} else if (TIMEINITSTRT.equals(initString)) { // hh:mm:ss t
			SEP = TIMESEPT;
			initStr = TIMEINITSTRT;

		} else if (YMDTINITSTRT.equals(initString)) { // yyyy-MM-dd hh:mm:ss t
			SEP = YMDTSEPT;
			initStr = YMDTINITSTRT;

		} else if (DMYTINITSTRT.equals(initString)) { // dd-MM-yyyy hh:mm:ss t
			SEP = DMYTSEPT;
			initStr = DMYTINITSTRT;

		} else if (MDYTINITSTRT.equals(initString)) { // MM-dd-yyyy hh:mm:ss t
			SEP = MDYTSEPT;
			initStr = MDYTINITSTRT;

		} else {
			return true;
		}

		// A space is also accepted before the AM/PM marker
		for (int i = 0; i < SEP.length; i++) {

			// Each separator position must hold the same character in the text as in the template,
			// compared with ResourceUtil.areEquals. The exception is the last position of an AM/PM
			// layout (index 2 for hh:mm:ss t, 1 for hh:mm t, 4 for the date layouts with HH:mm t,
			// 5 for those with hh:mm:ss t), where a space also passes.
			if (!ResourceUtil.areEquals(
					str.substring(SEP[i], SEP[i] + 1),
					initStr.substring(SEP[i], SEP[i] + 1))
					&& !(TIMEINITSTRT.equals(initString)
							&& i == 2 && ResourceUtil
							.areEquals(str.substring(SEP[i],
									SEP[i] + 1), space))
					&& !((YMDHMINITSTRT.equals(initString)
							|| DMYHMINITSTRT.equals(initString) || MDYHMINITSTRT
								.equals(initString))
							&& i == 4 && ResourceUtil
								.areEquals(str.substring(SEP[i],
										SEP[i] + 1), space))
					&& !(HMINITSTRT.equals(initString) && i == 1 && str
							.substring(SEP[i], SEP[i] + 1).equals(space))
					&& !((YMDTINITSTRT.equals(initString)
							|| DMYTINITSTRT.equals(initString) || MDYTINITSTRT
								.equals(initString))
							&& i == 5 && ResourceUtil
								.areEquals(str.substring(SEP[i],
										SEP[i] + 1), space))) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Setting of the range date
	 * 
	 * @param min
	 *            int
	 * @param max
	 *            int
	 */
	public void setYearRange(int min, int max) {

		// Each bound is checked on its own against 1..MAX_YEAR; a value such as 0 or 10000 leaves
		// that bound unchanged, and min is not compared with max.
		if (min > 0 && min <= MAX_YEAR)
			this.minY = min;

		if (max > 0 && max <= MAX_YEAR)
			this.maxY = max;
	}

	/**
	 * Get the JTextComponent for the Date
	 * 
	 * @return JTextComponent
	 */
	public JTextComponent getTextComponent() {
		return textComponent;
	}

	/**
	 * Setting of timezone to set calendar
	 * 
	 * @param timeZone
	 *            TimeZone
	 */
	public void setTimeZone(TimeZone timeZone) {
		this.timeZone = timeZone;
	}

	/**
	 * Overwrites the text at the edit position with the given value.
	 * 
	 * @param editPos
	 *            int
	 * @param value
	 *            String
	 * @param oldValue
	 *            String
	 * @return String, or null if the value does not fit
	 */
	private String replacedComponentText(int editPos, String value,
			String oldValue) {
		// Overwrites rather than inserts, so the length never changes. With old 2023-02-15 (length
		// 10), editPos 8 and value 31 give 2023-02-31, while editPos 9 with 31 would need index 10
		// and returns null; an empty value returns an unchanged copy.
		char oldValueArray[] = oldValue.toCharArray();
		char newValueArray[] = value.toCharArray();
		int length = value.length();
		for (int i = 0; i < length; i++) {
			if (i + editPos >= oldValueArray.length) {
				return null;
			}
			oldValueArray[i + editPos] = newValueArray[i];
		}

		return new String(oldValueArray);
	}

	/**
	 * Instead of wrong input, change the day to the largest day of the
	 * entered month and year.
	 * 
	 * @param offs
	 *            int
	 * @param str
	 *            String
	 * @param attr
	 *            AttributeSet
	 * @return boolean
	 */
	protected boolean changeDateToMax(int offs, String str, AttributeSet attr) {
		String sYear = null;
		String sDate = null;
		String sMonth = null;
		int iYear = -1;
		int iMonth = -1;
		int iDate = -1;

		// The overlay is cut by the format string's y, M and d runs rather than by the separator
		// arrays; isValidated calls this only after isValidToChangeDateToMax has seen a non-null
		// format string containing d.
		String currentValue = textComponent.getText();
		String strFormat = getFormatString();

		String replacedString = replacedComponentText(offs, str, currentValue);
		if (replacedString == null) {
			return false;
		}

		sYear = replacedString.substring(strFormat.indexOf('y'),
				strFormat.lastIndexOf('y') + 1);

		sMonth = replacedString.substring(strFormat.indexOf('M'),
				strFormat.lastIndexOf('M') + 1);

		sDate = replacedString.substring(strFormat.indexOf('d'),
				strFormat.lastIndexOf('d') + 1);

		// parseInt does no trimming, so a blank or half-typed segment such as " 3" ends the clamp
		// with false, unlike validate, which substitutes defaults.
		try {
			iYear = Integer.parseInt(sYear);
			iMonth = Integer.parseInt(sMonth);
			iDate = Integer.parseInt(sDate);
		} catch (NumberFormatException exc) {
			// Not Valid
			return false;
		}

		// Day must already be 1..31, so only a day that exists in some month is shortened:
		// 2023-02-31 becomes 28, but 2023-02-32 is refused, as is a year outside minY..maxY.
		if (iYear < minY
				|| iYear > maxY
				|| iMonth < 1
				|| iDate < 1
				|| iMonth > 12
				|| iDate > 31) {
			return false;
		}

		Calendar calendar = Calendar.getInstance();
		// The day is set to 1 before month and year so that a current day such as 31 cannot push
		// the lenient calendar into the next month before getActualMaximum reads it; the result is
		// 28 to 31, such as 29 for February 2024.
		calendar.set(Calendar.DAY_OF_MONTH, 1);

		calendar.set(Calendar.MONTH, iMonth - 1);
		calendar.set(Calendar.YEAR, iYear);
		iDate = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

		// The maximum always has two digits, so it exactly replaces the two-character day run;
		// returning true makes isValidated accept the edit.
		insertStringInDocument(strFormat.indexOf('d'), 2, iDate + "", attr);
		return true;

	}

	/**
	 * To retrieve the year value from the date based on the offset and date
	 * foramt
	 * 
	 * @param str
	 *            String
	 * @param offset
	 *            int
	 * @return String
	 */
	@Override
	protected String getYear(String str, int offset) {
		// Reads the year segment from the text as it would be after the pending overwrite. Null
		// means the edit overruns the field, the separators no longer match, or the layout has no
		// year: time-only layouts and unmatched type/template pairs fall through with sYear still
		// null.
		String replacedString = replacedComponentText(offset, str,
				textComponent.getText());
		String sYear = null;

		if (null == replacedString) {
			logger.trace("Repalced string is null.");
			return null;

		}
		if (!isSeparatorValidate(replacedString)) {
			logger.trace("Separator is not Valid : " + replacedString);
			return null;

		}
		// Here initString is the receiver of equals, so a template left null simply fails to
		// match.
		if (initString.equals(YMINITSTR)) {
			sYear = replacedString.substring(0, YMSEP[0]);

		} else if (initString.equals(YMDINITSTR)) {
			sYear = replacedString.substring(0, YMDSEP[0]);

		} else if (initString.equals(DMYINITSTR)
				&& type == DMY) {
			// For the plain day-first and month-first dates the year runs to the end of the text
			// and, like YM and YMD, is returned as typed without the 2000 default.
			sYear = replacedString.substring(DMYSEP[1] + 1);

		} else if (initString.equals(MDYINITSTR)
				&& type == MDY) {
			sYear = replacedString.substring(MDYSEP[1] + 1);

		} else if (initString.equals(YMDHMINITSTR)
				&& type == YMDHM) {

			sYear = replacedString.substring(0, YMDHMSEP[0]);
			// A blank year in the date-time layouts is reported as 2000, the same default validate
			// uses.
			sYear = sYear.trim().length() == 0 ? "2000" : sYear;
		} else if (initString.equals(YMDHMINITSTRT)
				&& type == YMDHM_AM_PM) {

			sYear = replacedString.substring(0, YMDHMSEPT[0]);
			sYear = sYear.trim().length() == 0 ? "2000" : sYear;
		} else if (initString.equals(DMYHMINITSTR)
				&& type == DMYHM) {

			sYear = replacedString.substring(DMYHMSEP[1] + 1, DMYHMSEP[2]);
			sYear = sYear.trim().length() == 0 ? "2000" : sYear;
		} else if (initString.equals(DMYHMINITSTRT)
				&& type == DMYHM_AM_PM) {

			sYear = replacedString.substring(DMYHMSEPT[1] + 1, DMYHMSEPT[2]);
			sYear = sYear.trim().length() == 0 ? "2000" : sYear;
		} else if (initString.equals(MDYHMINITSTR)
				&& type == MDYHM) {

			sYear = replacedString.substring(MDYHMSEP[1] + 1, MDYHMSEP[2]);
			sYear = sYear.trim().length() == 0 ? "2000" : sYear;
		} else if (initString.equals(MDYHMINITSTRT)
				&& type == MDYHM_AM_PM) {

			sYear = replacedString.substring(MDYHMSEPT[1] + 1, MDYHMSEPT[2]);
			sYear = sYear.trim().length() == 0 ? "2000" : sYear;
		}

		else if (initString.equals(YEARINITSTR)) {
			// The whole field is the year.
			sYear = replacedString;

		} else if (initString.equals(YMDTINITSTR)) {
			sYear = replacedString.substring(0, YMDTSEP[0]);
			sYear = sYear.trim().length() == 0 ? "2000" : sYear;

		} else if (initString.equals(DMYTINITSTR)
				&& type == DMYT) {
			sYear = replacedString.substring(DMYTSEP[1] + 1, DMYTSEP[2]);
			sYear = sYear.trim().length() == 0 ? "2000" : sYear;

		} else if (initString.equals(MDYTINITSTR)
				&& type == MDYT) {
			sYear = replacedString.substring(MDYTSEP[1] + 1, MDYTSEP[2]);
			sYear = sYear.trim().length() == 0 ? "2000" : sYear;

		} else if (initString.equals(YMDTINITSTRT)) {
			sYear = replacedString.substring(0, YMDTSEPT[0]);
			sYear = sYear.trim().length() == 0 ? "2000" : sYear;

		} else if (initString.equals(DMYTINITSTRT)
				&& type == DMYT_AM_PM) {
			sYear = replacedString.substring(DMYTSEPT[1] + 1, DMYTSEPT[2]);
			sYear = sYear.trim().length() == 0 ? "2000" : sYear;

		} else if (initString.equals(MDYTINITSTRT)
				&& type == MDYT_AM_PM) {
			sYear = replacedString.substring(MDYTSEPT[1] + 1, MDYTSEPT[2]);
			sYear = sYear.trim().length() == 0 ? "2000" : sYear;

		}
		return sYear;
	}

	/**
	 * 
	 * @return int
	 */
	@Override
	protected int getMinYearValue() {
		// Instance range from setYearRange, 1 and 9999 unless changed.
		return minY;
	}

	/**
	 * 
	 * @return int
	 */
	@Override
	protected int getMaxYearValue() {
		return maxY;
	}

}
