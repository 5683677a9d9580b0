/*
 * Builds a java.util.SimpleTimeZone from a daylight-saving rule and can install it as the JVM
 * default and the formatter zone. The rule comes either as a map from tzDataRPC
 * (getServiceTimeZone) or as a semicolon-separated string (getTimeZone(String)). Each path follows
 * the same order: parserTZMap copies the strings into the value_ fields, initTZDaylightInfo
 * derives rawOffset and dstSavings, initDSTInfo turns the start and end rules into
 * SimpleTimeZone's month, day, day-of-week and time values, and then the zone is built. These
 * steps share the instance fields and each call overwrites them, so they must run in that order
 * within one call. registerTimeZoneDST uses local configuration to decide whether the server zone
 * or IViewTimeZone's zone is applied.
 */
package com.beldatra.external.sf.sys.viewframework.tzdstregister;

import com.beldatra.iview.clientutil.ClientUtilModule;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.framework.IViewTimeZone;
import com.beldatra.iview.framework.pluginmanagement.CommStyleParser;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.DebugTracer;
import com.beldatra.iview.util.format.TimeDateFormatUtil;
import com.beldatra.iview.util.log.IviewLogger;
import com.beldatra.iview.viewframework.systemsettings.datasource.XMLConfig;

import java.util.HashMap;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * 
 * Description: get time zone info 
 *
 */
public final class TZDSTRegistry {
	private static final String TYPE_WEEK="WEEK";
	private static final String TYPE_DATE="DATE";
	private static final String TYPE_MONTH_WEEK="MONTH_WEEK";
	private static final IviewLogger log=IviewLogger.getLogger(TZDSTRegistry.class, "FRM");
	/**
	 * Supplies the rule map read by init; setTZDataRPC can replace it.
	 */
	private TZDataRPC tzDataRPC = new TZDataRPC();
	/**
	 * Keys of the map returned by parserTZString; START_TYPE and END_TYPE also match the keys
	 * parserTZMap reads.
	 */
	public final static String TZ_NAME = "TimeZoneName";
	public final static String TIME_ZONE = "TimeZone";
	public final static String DST_SAVINGS = "dstSavings";
	public final static String START_TYPE = "StartType";
	public final static String END_TYPE = "EndType";
	public final static String START_DATE = "StartDate";
	public final static String END_DATE = "EndDate";
	public final static String START_TIME = "StartTime";
	public final static String END_TIME = "EndTime";
	
	/**
	 * Raw strings from the last map given to parserTZMap; a key missing from that map leaves its
	 * field null.
	 */
	private String value_TZ;
	private String value_DSTOffset;
	private String value_StartType;
	private String value_EndType;
	private String value_StartWeek;
	private String value_EndWeek;
	private String value_StartDate;
	private String value_EndDate;
	private String value_StartTime;
	private String value_EndTime;

	/**
	 * Values derived from the value_ fields by initTZDaylightInfo and initDSTInfo, in the encoding
	 * that SimpleTimeZone's rule arguments expect.
	 */
	private int rawOffset;
	/**
	 * Every zone built here carries this ID, whatever value_TZ holds.
	 */
	final String ID = "iMAP";
	private int startMonth;
	private int startDay;
	private int startDayOfWeek;
	private int startTime;
	private int endMonth;
	private int endDay;
	private int endDayOfWeek;
	private int endTime;
	private int dstSavings;

	/**
	 * Moves a day of month forward or back by whole weeks in the WEEK rule type.
	 */
	private static final int WEEK_DAYS = 7;

	/**
	 * Codes in the third and sixth fields of the string that parserTZString reads; it maps them to
	 * the TYPE_ names, and any other code falls back to TYPE_DATE.
	 */
	private static final String DST_TYPE_DATE = "0";
	private static final String DST_TYPE_DATE_WEEK = "1";
	private static final String DST_TYPE_MONTH_WEEK = "2";
	private static TZDSTRegistry instance = null;

	public static final String SUPPORTXMLFILENAME = "regionconfig/" + "support";

	/**
	 * Filled by parserTZString and read back by getTimeZone(String); each parse overwrites every
	 * key, so no entry from an earlier string survives.
	 */
	private Map<String, String> serverRuleTZMap = new HashMap<String, String>();

	/**
	 * Cache for getServiceTimeZone; it stays null while the fetch fails and is cleared by
	 * unregisterTimeZoneDST.
	 */
	private TimeZone serviceTimezone = null;

	/**
	 *@return get instance
	 */
	public static TZDSTRegistry getInstance() {
		if (null == instance)
			instance = new TZDSTRegistry();
		return instance;
	}
	
	private TZDSTRegistry() {
	}

	/**
	 * get timezone information
	 */
	public void registerTimeZoneDST() {

		try {
			// A time mode of 0 selects the server zone; a missing or invalid mode keeps the client
			// zone.
			XMLConfig curXMLConfig = new XMLConfig("regionconfig/locregcfg", false);
			boolean usServiceTimezone = false;
			if (curXMLConfig != null && XMLConfig.isValid(curXMLConfig.getCurTimeMode())) {
				usServiceTimezone = (0 == curXMLConfig.getCurTimeMode().getValue());
			}
			// Fetched in both modes, so the cache is filled even when the client zone is used.
			getServiceTimeZone();
			if(usServiceTimezone && null == serviceTimezone){
				String msg = ClientUtilModule
						.getString("get.timezone.info.faild.msg");
				FrameworkUtilities.getOutputManager().addMessage(msg);
				log.debug("get timezone from server faild，set serviceTimezone as client timezone:"+ TimeZone.getDefault());
			}
			// The server zone replaces the JVM default only when both the time mode and the
			// ModifyTimezone flag allow it; the tracer calendar is reset so it picks up the new
			// default.
			if (usServiceTimezone && needModifyTimezone() && null != serviceTimezone) {
				// modify app
				TimeZone.setDefault(serviceTimezone);
				TimeDateFormatUtil.setTimeZone(serviceTimezone);
				DebugTracer.resetCalendar();
			} else {
				// Covers the client mode, a disabled flag and a failed fetch alike.
				IViewTimeZone iViewTimeZone = new IViewTimeZone();
				TimeDateFormatUtil.setTimeZone(iViewTimeZone.getTimeZone());
			}
		} catch (Exception e) {
			// Any failure is only logged, so startup continues with whatever zone was set before.
			log.error(e.toString(), e);
		}

	}

	/**
	 * delete timezone information
	 */
	public void unregisterTimeZoneDST() {

		// Only the cache is cleared; the next getServiceTimeZone call fetches the rule again.
		serviceTimezone = null;

	}

	public void setDefaultTimeZone() {
		IViewTimeZone iveiwTimeZone= new IViewTimeZone();
		iveiwTimeZone.setTimeZone();
		TimeDateFormatUtil.setTimeZone(iveiwTimeZone.getTimeZone());	
	}
	
	private boolean needModifyTimezone() {
		// The ModifyTimezone item is read from the support file through ClientUtilModule's parser;
		// only a case-insensitive "true" enables it, and missing or invalid info gives false.
		CommStyleParser parser = PluginManager
				.getInstance().getPlugin("ClientUtilModule")
				.getCommStyleParser();
		CommStyleInfo info = parser.getCommStyleInfo(SUPPORTXMLFILENAME);
		if (info != null && info.isValid()) {
			String paramValue = info.getParasItemValue(
					"ModifyTimezone", "ModifyTimezone");
			return "true".equalsIgnoreCase(paramValue);
		}
		return false;
	}

	/**
	 * 
	 * @return serviceTimezone
	 */
	public TimeZone getServiceTimeZone() {
		if (serviceTimezone == null) {
			try {
				// A failure is logged and the cache stays null, so the next call tries again.
				serviceTimezone = getTimeZone();
			} catch (Exception e) {
				log.error(e.toString(), e);
			}
		}

		return serviceTimezone;
	}

	/**
	 * get timezone
	 * @param tzInfo
	 * @return timezone
	 */
	public TimeZone getTimeZone(String tzInfo) {
		// 时区放置在map里面
		parserTZString(tzInfo);

		// The map parserTZString returns is not used here; the rule is read back from
		// serverRuleTZMap.
		parserTZMap(serverRuleTZMap);

		initTZDaylightInfo();
		initDSTInfo();
		StringBuffer info = new StringBuffer();
		info.append("getTimeZone").append("timezone param:")
				.append("rawOffset=").append(rawOffset).append(",")
				.append("ID=").append(ID).append(",").append("startMonth=")
				.append(startMonth).append(",").append("startDay=").append(
						startDay).append(",").append("startDayOfWeek=").append(
						startDayOfWeek).append(",").append("startTime=").append(
						startTime).append(",").append("endMonth=").append(
						endMonth).append(",").append("endDay=").append(endDay)
				.append(",").append("endDayOfWeek=").append(endDayOfWeek)
				.append(",").append("endTime=").append(endTime).append(",")
				.append("dstSavings=").append(dstSavings);
		log.info("sys | getTimeZone(String tzInfo) | original string is: "
				+ tzInfo + "convert to TZ string is:" + info.toString());
		SimpleTimeZone timeZone = new SimpleTimeZone(rawOffset, ID);
		// A zero offset yields a zone with no DST rule; SimpleTimeZone rejects a non-positive
		// saving in setDSTSavings and in its full constructor.
		if (dstSavings != 0) {
			if (TZDSTRegistry.TYPE_MONTH_WEEK.equalsIgnoreCase(value_StartType)) {// 不需要
				// 调整日期
				timeZone.setStartRule(startMonth, startDay, startDayOfWeek, startTime);
				timeZone.setEndRule(endMonth, endDay, endDayOfWeek, endTime);
				timeZone.setDSTSavings(dstSavings);
			} else {
				timeZone = new SimpleTimeZone(rawOffset, ID, startMonth,
						startDay, startDayOfWeek, startTime, endMonth, endDay,
						endDayOfWeek, endTime, dstSavings);
			}
		}
		return timeZone;
	}

	/**
	 * parse timezone string to map
	 * @param tzInfo
	 * @return map
	 */
	public Map<String, String> parserTZString(String tzInfo) {
		Map<String, String> tzInfoMap = new HashMap<String, String>();
		// Expects at least nine fields: name, zone ID, start type code, start date or week, start
		// time, end type code, end date or week, end time and DST offset. Fewer fields throw
		// ArrayIndexOutOfBoundsException.
		String[] temp = tzInfo.split(";");
		tzInfoMap.put(TZ_NAME, (temp[0].trim()));
		serverRuleTZMap.put("TZ", (temp[1].trim()));
		tzInfoMap.put(TIME_ZONE, (temp[1].trim()));
		if (DST_TYPE_DATE.equalsIgnoreCase(temp[2].trim())) {
			serverRuleTZMap.put("StartType", TZDSTRegistry.TYPE_DATE);
			serverRuleTZMap.put("StartDate", (temp[3].trim()));
			serverRuleTZMap.put("StartWeek", "");
			tzInfoMap.put(START_TYPE, TZDSTRegistry.TYPE_DATE);
		} else if (DST_TYPE_DATE_WEEK.equalsIgnoreCase(temp[2].trim())) {
			serverRuleTZMap.put("StartType", TZDSTRegistry.TYPE_WEEK);
			serverRuleTZMap.put("StartWeek", (temp[3].trim()));
			serverRuleTZMap.put("StartDate", "");
			tzInfoMap.put(START_TYPE, TZDSTRegistry.TYPE_WEEK);
		} else if (DST_TYPE_MONTH_WEEK.equalsIgnoreCase(temp[2].trim())) {
			serverRuleTZMap.put("StartType", TZDSTRegistry.TYPE_MONTH_WEEK);
			serverRuleTZMap.put("StartDate", "");
			serverRuleTZMap.put("StartWeek", (temp[3].trim()));
			tzInfoMap.put(START_TYPE, TZDSTRegistry.TYPE_MONTH_WEEK);

		} else {
			log.debug("dst format wrong :" + tzInfo);
			serverRuleTZMap.put("StartType", TZDSTRegistry.TYPE_DATE);
			serverRuleTZMap.put("StartDate", (temp[3].trim()));
			serverRuleTZMap.put("StartWeek", "");
			tzInfoMap.put(START_TYPE, TZDSTRegistry.TYPE_DATE);

		}
		// The returned map takes the fourth field as the start date whatever its type; only
		// serverRuleTZMap separates dates from week rules.
		tzInfoMap.put(START_DATE, temp[3].trim());
		serverRuleTZMap.put("StartTime", (temp[4].trim()));// get time
		tzInfoMap.put(START_TIME, temp[4].trim());

		if (DST_TYPE_DATE.equalsIgnoreCase(temp[5].trim())) {
			serverRuleTZMap.put("EndType", TZDSTRegistry.TYPE_DATE);
			serverRuleTZMap.put("EndDate", (temp[6].trim()));
			serverRuleTZMap.put("EndWeek", "");
			tzInfoMap.put(END_TYPE, TZDSTRegistry.TYPE_DATE);

		} else if (DST_TYPE_DATE_WEEK.equalsIgnoreCase(temp[5].trim())) {
			serverRuleTZMap.put("EndType", TZDSTRegistry.TYPE_WEEK);
			serverRuleTZMap.put("EndWeek", (temp[6].trim()));
			serverRuleTZMap.put("EndDate", "");
			tzInfoMap.put(END_TYPE, TZDSTRegistry.TYPE_WEEK);

		} else if (DST_TYPE_MONTH_WEEK.equalsIgnoreCase(temp[5].trim())) {
			serverRuleTZMap.put("EndType", TZDSTRegistry.TYPE_MONTH_WEEK);
			serverRuleTZMap.put("EndDate", "");
			serverRuleTZMap.put("EndWeek", (temp[6].trim()));
			tzInfoMap.put(END_TYPE, TZDSTRegistry.TYPE_MONTH_WEEK);
		} else {
			log.debug("dst format wrong :" + tzInfo);
			serverRuleTZMap.put("EndType", TZDSTRegistry.TYPE_DATE);
			serverRuleTZMap.put("EndDate", (temp[6].trim()));
			serverRuleTZMap.put("EndWeek", "");
			tzInfoMap.put(END_TYPE, TZDSTRegistry.TYPE_DATE);

		}
		serverRuleTZMap.put("EndTime", (temp[7].trim()));// get time
		// The DST offset is kept as a time string such as "01:00" and converted later by getTime.
		serverRuleTZMap.put("DSTOffset", (temp[8].trim()));
		tzInfoMap.put(END_DATE, temp[6].trim());
		tzInfoMap.put(END_TIME, temp[7].trim());
		tzInfoMap.put(DST_SAVINGS, temp[8].trim());
		return tzInfoMap;
	}

	private TimeZone getTimeZone() {
		init();
		initTZDaylightInfo();
		initDSTInfo();
		StringBuffer info = new StringBuffer();
		info.append("getTimeZone").append("timezone param: ").append(
				"value_StartType=").append(value_StartType).append("rawOffset=")
				.append(rawOffset).append(",").append("ID=").append(ID).append(
						",").append("startMonth=").append(startMonth).append(
						",").append("startDay=").append(startDay).append(",")
				.append("startDayOfWeek=").append(startDayOfWeek).append(",")
				.append("startTime=").append(startTime).append(",").append(
						"endMonth=").append(endMonth).append(",").append(
						"endDay=").append(endDay).append(",").append(
						"endDayOfWeek=").append(endDayOfWeek).append(",")
				.append("endTime=").append(endTime).append(",").append(
						"dstSavings=").append(dstSavings);
		log.info("sys | getTimeZone | " + info.toString());
		SimpleTimeZone timeZone = new SimpleTimeZone(rawOffset, ID);
		if (dstSavings != 0) {
			// Unlike getTimeZone(String), this type check is case-sensitive.
			if (TZDSTRegistry.TYPE_MONTH_WEEK.equals(value_StartType)) {// 不需要
				// 调整日期
				timeZone.setStartRule(startMonth, startDay, startDayOfWeek, startTime);
				timeZone.setEndRule(endMonth, endDay, endDayOfWeek, endTime);
				timeZone.setDSTSavings(dstSavings);
			} else {
				timeZone = new SimpleTimeZone(rawOffset, ID, startMonth,
						startDay, startDayOfWeek, startTime, endMonth, endDay,
						endDayOfWeek, endTime, dstSavings);
			}
		}

		return timeZone;
	}

	private void init() {
		// 时区放置在map里面
		Map<String, String> data = tzDataRPC.getTimeZoneDSTInfo();
		log.info("get from dst server:" + data);
		// Fields missing from the fetched map become null in the value_ fields.
		parserTZMap(data);
	}

	private void parserTZMap(Map<String, String> data) {
		value_TZ = data.get("TZ");
		value_DSTOffset = data.get("DSTOffset");
		value_StartType = data.get(START_TYPE);
		value_EndType = data.get(END_TYPE);
		value_StartWeek = data.get("StartWeek");
		value_EndWeek = data.get("EndWeek");
		value_StartDate = data.get("StartDate");
		value_EndDate = data.get("EndDate");
		value_StartTime = data.get("StartTime");
		value_EndTime = data.get("EndTime");
	}

	private int[] initDSTInfo(String type, String date, String week, String time) {
		int[] values;
		log.info("sys | initDSTInfo | type | " + type);
		int tmpMonth = 0;
		int tmpDay = 0;
		int tmpDayOfWeek = 0;
		int tmpTime = 0;
		// A date such as "4/1" gives month 3 (zero-based, as SimpleTimeZone expects) and day 1;
		// day of week 0 selects an exact day of the month.
		if (TZDSTRegistry.TYPE_DATE.equals(type)) {
			StringTokenizer st = new StringTokenizer(date, "/");
			tmpMonth = getIntValue(st.nextToken()) - 1; // start month
			tmpDay = getIntValue(st.nextToken());// start day
			tmpDayOfWeek = 0;
		} else if (TZDSTRegistry.TYPE_WEEK.equals(type)) {
			// Tokens are month/day/week index/weekday; the weekday goes through getWeekDay to
			// become a Calendar day constant.
			StringTokenizer st = new StringTokenizer(week, "/");
			tmpMonth = getIntValue(st.nextToken()) - 1; // start month
			tmpDay = getIntValue(st.nextToken()); // start day
			int week_index = getIntValue(st.nextToken());// type
			tmpDayOfWeek = getWeekDay(getIntValue(st.nextToken())); // start week or day

			// Negating the day of week makes it "on or after" the day. For "3/1/2/0" the day
			// becomes 1 + 7 = 8 with -1, meaning the first Sunday on or after the 8th of March.
			if (tmpDay != 0 && week_index > 0) {
				tmpDay = tmpDay + (week_index - 1) * WEEK_DAYS;
				tmpDayOfWeek = -tmpDayOfWeek;
			} else if (tmpDay != 0 && week_index < 0) {
				tmpDay = tmpDay + (week_index + 1) * WEEK_DAYS;
				tmpDay = -tmpDay;
				tmpDayOfWeek = -tmpDayOfWeek;
			} else if (tmpDay == 0 && week_index == -1) {
				tmpDay = -1;
			} else {
				log.info("sys | initDSTInfo | no such timezone dst rule");
				// The empty array makes initDSTInfo() throw when it reads index 0;
				// getServiceTimeZone and registerTimeZoneDST catch and log that.
				values = new int[0];
				return values;
			}
		} else if (TZDSTRegistry.TYPE_MONTH_WEEK.equals(type)) {
			// Tokens are month/ignored/week number/weekday; a positive weekday with day n means
			// the nth such weekday, so "3/1/2/0" gives the second Sunday of March.
			StringTokenizer st = new StringTokenizer(week, "/");
			tmpMonth = getIntValue(st.nextToken()) - 1; // start month
			st.nextToken(); 
			tmpDay = getIntValue(st.nextToken()); // start day
			tmpDayOfWeek = getWeekDay(getIntValue(st.nextToken())); // start week or day

		} else { // error
			log.info("sys | initDSTInfo | type | " + type);
			values = new int[0];
			return values;
		}
		tmpTime = getTime(time);// start time
		values = new int[4];
		values[0] = tmpMonth;
		values[1] = tmpDay;
		values[2] = tmpDayOfWeek;
		values[3] = tmpTime;
		return values;
	}

	private int getWeekDay(int weekvalue) {
		// Adds one to W, mapping 0 (Sunday) to 6 (Saturday) onto 1 to 7. For example, 0 gives 1,
		// 1 gives 2 and 6 gives 7.
		return weekvalue + 1;
	}

	/*
	 * set the raw offset and DST savings from the parsed values
	 */
	private void initTZDaylightInfo() {
		// TimeZone.getTimeZone returns GMT for an ID it does not know, which gives a raw offset of
		// 0.
		rawOffset = TimeZone.getTimeZone(value_TZ).getRawOffset();
		dstSavings = getTime(value_DSTOffset);
	}

	private void initDSTInfo() {

		// Start and end use the same conversion, but each takes its own type, so the two can
		// differ.
		int[] startInfo = initDSTInfo(value_StartType, value_StartDate,
				value_StartWeek, value_StartTime);
		startMonth = startInfo[0];
		startDay = startInfo[1];
		startDayOfWeek = startInfo[2];
		startTime = startInfo[3];
		int[] endInfo = initDSTInfo(value_EndType, value_EndDate, value_EndWeek,
				value_EndTime);
		endMonth = endInfo[0];
		endDay = endInfo[1];
		endDayOfWeek = endInfo[2];
		endTime = endInfo[3];
	}

	private int getIntValue(String str) {
		int value;
		try {
			// A value that does not parse is logged and becomes -1, so a bad field yields a wrong
			// number and no exception.
			value = Integer.valueOf(str);
		} catch (Exception e) {
			log.error(e.toString(), e);
			value = -1;
		}
		return value;

	}

	private int getTime(String str) {
		StringTokenizer st = new StringTokenizer(str, ":");
		String value = st.nextToken();
		// A leading sign is dropped, so "+01:00" and "-01:00" both give 3600000.
		value = value.indexOf('+') == -1 && value.indexOf('-') == -1 ? value : value.substring(1);
		
		int hour = getIntValue(value);
		int min = getIntValue(st.nextToken());
		int sec = 0;
		if (st.hasMoreTokens()) {
			sec = getIntValue(st.nextToken());
		}
		// For example, "02:30" gives (2*3600 + 30*60 + 0) * 1000 = 9000000 ms; seconds are
		// optional.
		int millis = ((hour * HOUR_SEC + min * MIN_SEC + sec) * SEC_MILLIS);
		return millis;
	}

	private static final int HOUR_SEC = 3600;
	private static final int MIN_SEC = 60;
	private static final int SEC_MILLIS = 1000;

	public void setTZDataRPC(TZDataRPC tzDataRPC) {
		this.tzDataRPC = tzDataRPC;
	}
}
