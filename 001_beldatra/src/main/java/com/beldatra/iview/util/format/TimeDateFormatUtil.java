package com.beldatra.iview.util.format;

import com.beldatra.imap12.util.dateChooser.InmCommonUtil;
import com.beldatra.iview.util.log.IviewLogger;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * This class is a tool supporting time- and date-based operation.
 *<p>
 * With this class you can:
 * <pre>
 *  - get the associated format of time and date information.
 *  - get the associated format of time information.
 *  - get the associated format of date information.
 *  - set the current format.
 *  </pre>
 * </p>
 */

public class TimeDateFormatUtil {
    /***************************** Private static fields *******************************/

    private static IviewLogger   logger = IviewLogger.getLogger( TimeDateFormatUtil.class , "IVIEW" );

    /**************************** Public static accessible fields *******************************/

    /**time format: without AM/PM*/
    public static final int TIMEFORMATWITHOUTAM_PM = 0;
    /**time format: with AM/PM*/
    public static final int TIMEFORMATWITHAM_PM = 1;

    /**date show format: day, month, year*/
    public static final int DATESHOWFORMAT_DMY = 0;
    /**date show format: month, day, year*/
    public static final int DATESHOWFORMAT_MDY = 1;
    /**date show format: year, month, day*/
    public static final int DATESHOWFORMAT_YMD = 2;

    public final static ValueNamePair DEFAULT_DATE_SEPARATOR_SYMBOL=new ValueNamePair(0,"DateSeparateSymbol0");

    public final static ValueNamePair DEFAULT_TIME_SEPARATOR_SYMBOL=new ValueNamePair(0,"TimeSeparateSymbol0");

    /**
     * The value 1 is read by appendDate as DATESHOWFORMAT_MDY, so the default order is month, day,
     * year.
     */
    public final static ValueNamePair DEFAULT_DATE_FORMAT=new ValueNamePair(TIMEFORMATWITHAM_PM,"DateShowFormat1");
    /**
     * The default is 24-hour time with no AM/PM designator.
     */
    public final static ValueNamePair DEFAULT_TIME_FORMAT=new ValueNamePair(TIMEFORMATWITHOUTAM_PM,"TimeFormat0");

    public final static ValueNamePair DEFAULT_AM_FORMAT_SYMBOL=new ValueNamePair(0,"AmFormat0");

    public final static ValueNamePair DEFAULT_PM_FORMAT_SYMBOL=new ValueNamePair(0,"PmFormat0");

    /**Format of Date and time  */
    public final static int DATE_SEPARATOR_SYMBOL_VALUE=11 ;
    public final static int DATE_FORMAT_VALUE=12 ;
    public final static int TIME_SEPARATOR_SYMBOL_VALUE=6 ;
    public final static int TIME_FORMAT_VALUE=7 ;
    public final static int AM_FORMAT_SYMBOL_VALUE=8 ;
    public final static int PM_FORMAT_SYMBOL_VALUE=9 ;


    /***************************** Private static fields *******************************/

    private static ValueNamePair currentDateSeparatorSymbolPair = DEFAULT_DATE_SEPARATOR_SYMBOL; //current date separator symbol
    private static ValueNamePair currentTimeSeparatorSymbolPair = DEFAULT_TIME_SEPARATOR_SYMBOL; //current time separator symbol
    private static ValueNamePair currentDateFormatPair = DEFAULT_DATE_FORMAT;                    //current date format
    private static ValueNamePair currentTimeFormatPair = DEFAULT_TIME_FORMAT;                    //current time format
    private static ValueNamePair currentAMDesignatorPair = DEFAULT_AM_FORMAT_SYMBOL;             //current AM designator
    private static ValueNamePair currentPMDesignatorPair = DEFAULT_PM_FORMAT_SYMBOL;             //current PM designator

    /**
     * This is the upper year bound handed to every date validation in this class.
     */
    private static final int MAX_YEAR    = 9999;
    private static final int MID_OF_DAY   = 12;
    private static final int WHOLE_OF_DAY   = 24;

    /**
     * This is captured once when the class loads. Later changes to the JVM default zone do not
     * affect it, but setTimeZone does. Only the convertToUTC and convertFromUTC overloads without
     * a zone argument use it.
     */
    private static TimeZone timezone = TimeZone.getDefault();

    /** The millisecond count in a second. */

    private static final int ONE_SEC  = 1000;
    /** The millisecond count in a second. */

    private static final int MILLI_SECOND  = 1000;

    /**The second count in a minute.*/
    private static final int SECONDS = 60;

    private static final int ROUND_CONST = 10;

    /********************** get formatted date time *******************/

    /**
     * Returns the associated format of time and date information
     * for the given _calendar.
     *<p>
     * This same information is used to convert the value of the
     * given _calendar into an associated format date-and-time string
     * which includes formatted date and time.
     *</p>
     * @param _calendar   The given calendar which provides
     *                    requested date-and-time information.
     * @return            The formatted date-and-time string in
     *                    Time-Date format.
     */

    public static String getFormatDateTime(Calendar _calendar) {
        StringBuffer result = new StringBuffer( 30 );

        // The date and time parts are joined by a single space. Both use the current static
        // settings, read at call time.
        getFormatDate(_calendar,TimeDateFormatUtil.getCurDateSeparatorSymbol() ,TimeDateFormatUtil.getCurDateFormat() , result );

        result.append(" ");

        getFormatTime(_calendar,TimeDateFormatUtil.getCurTimeSeparatorSymbol(),TimeDateFormatUtil.getCurAmFormatSymbol(),TimeDateFormatUtil.getCurPmFormatSymbol(),TimeDateFormatUtil.getCurTimeFormat() ,result);

        return result.toString();
    }

    /**
     * getFormatDateTime
     *
     * @param _year int
     * @param _month int
     * @param _day int
     * @param _hour int
     * @param _minute int
     * @param _second int
     * @return String
     * @throws FormatException
     */

    public static String getFormatDateTime(int _year, int _month, int _day,
                                           int _hour, int _minute, int _second) throws FormatException {

        //is year, month, day valid?
        if (!(      InmCommonUtil.validateDate(_year, _month, _day,MAX_YEAR)
                    &&  InmCommonUtil.validateTime(_hour, _minute, _second, true)
                )) {
            StringBuffer errMsg=new StringBuffer(200);
            errMsg.append("getFormatDateTime ( int _year , int _month , int _day ,int _hour , int _minute , int _second ) Error!  ").append(
                    "  year =  " ).append( _year ).append(
                    "  month =  " ).append( _month ).append(
                    "  day =  " ).append( _day ).append(
                    "  hour =  " ).append( _hour ).append(
                    "  minute =  " ).append( _minute ).append(
                    "  second =  " ).append( _second );
            throw new FormatException(errMsg.toString());
        }

        //get valid string of year, month, and sDay
        String sYear = InmCommonUtil.toYearString(_year);
        String sMonth = InmCommonUtil.toMDHMSString(_month);
        String sDay = InmCommonUtil.toMDHMSString(_day);
        String sHour = InmCommonUtil.toMDHMSString(_hour);
        String sMinute = InmCommonUtil.toMDHMSString(_minute);
        String sSecond = InmCommonUtil.toMDHMSString(_second);

        StringBuffer result = new StringBuffer( 30 );

        appendDate(sYear, sMonth, sDay,TimeDateFormatUtil.getCurDateSeparatorSymbol() ,TimeDateFormatUtil.getCurDateFormat() , result );

        result.append(" ");

        appendTime(sHour, sMinute, sSecond,TimeDateFormatUtil.getCurTimeSeparatorSymbol(),TimeDateFormatUtil.getCurAmFormatSymbol(),TimeDateFormatUtil.getCurPmFormatSymbol(),TimeDateFormatUtil.getCurTimeFormat() ,result);

        return result.toString();
    }

    /**
     * getFormatDateTime
     *
     * @param _year int
     * @param _month int
     * @param _day int
     * @param _hour int
     * @param _minute int
     * @param _second int
     * @param _isDST int
     *@param _timeZone int, zone offset in seconds
     * @return String
     * @throws FormatException
     */

    public static String getFormatDateTime(int _year, int _month, int _day,
                                           int _hour, int _minute, int _second,
                                           int _isDST,int _timeZone) throws FormatException {

        // The offset is limited to one day either way (86400 seconds). This also keeps Math.abs
        // below away from Integer.MIN_VALUE.
        if((_timeZone > 86400) || ( _timeZone < -86400 ))
        {
            StringBuffer errMsg=new StringBuffer(35);
            errMsg.append(" _timeZone =  " ).append( _timeZone ).append(" is invalid" );
            throw new FormatException(errMsg.toString());
        }

        String result=getFormatDateTime(_year,_month,_day,_hour,_minute,_second);
        StringBuffer retBf=new StringBuffer(100);
        retBf.append(result);
        if( ZoneDSTUtil.isShowZone() ){
            if (_timeZone >= 0) {
                retBf.append(" +");
            }
            else {
                retBf.append(" -");
                _timeZone = Math.abs(_timeZone);
            }

            // Seconds left over after whole minutes are dropped. Example: -19800 becomes 19800,
            // giving hour 5 and minute 30, so " -05:30" is appended.
            int hour = _timeZone/3600;
            int minute = (_timeZone - hour*3600)/60;
            // Single-digit hours and minutes get a leading zero so both parts are always at least
            // two digits.
            if(1 == String.valueOf(hour).trim().length())
                retBf.append("0");
            retBf.append(hour);
            retBf.append(":");

            if(1 == String.valueOf(minute).trim().length())
                retBf.append("0");
            retBf.append(minute);
        }
        // " DST" is added only when the caller marks DST and display is switched on. The value of
        // _isDST is not otherwise used.
        if( (_isDST != 0) && ( ZoneDSTUtil.isShowDST() ) )
            retBf.append(" DST");

        return retBf.toString();
    }

    /************************* get formatted date ***************/

    /**
     * Returns the associated format of time and date information
     * for the given _calendar.
     *<p>
     * This same information is used to convert the value of the
     * given _calendar into an associated format date-and-time string
     * which includes formatted date and time.
     *</p>
     * @param _calendar   The given calendar which provides
     *                    requested date-and-time information.
     * @return            The formatted date string in
     *                    Time-Date format.
     */

    public static String getFormatDate(Calendar _calendar) {
        // The current separator and date order are used, not values passed by the caller.
        return appendDate( InmCommonUtil.toYearString(_calendar),
                InmCommonUtil.toMonthString(_calendar),
                InmCommonUtil.toDateString(_calendar),
                TimeDateFormatUtil.getCurDateSeparatorSymbol(),
                TimeDateFormatUtil.getCurDateFormat());
    }

    /**
     * getFormatDate
     *
     * @param _year int
     * @param _month int
     * @param _day int
     * @return String
     */
    public static String getFormatDate(int _year, int _month,int _day) throws FormatException{
        StringBuffer result = new StringBuffer( 16 );
        getFormatDate(_year,_month,_day, result);
        return result.toString();
    }

    /**
     * On invalid input nothing is appended to result before the exception is thrown.
     */
    private static void getFormatDate(int _year, int _month, int _day, StringBuffer result ) throws FormatException{

        if(!InmCommonUtil.validateDate(_year, _month, _day,MAX_YEAR))
        {
            StringBuffer errMsg=new StringBuffer(95);
            errMsg.append("getFormatDate( int _year , int _month , int _day ) Error!  ").append(
                    "  year =  " ).append( _year ).append(
                    "  month =  " ).append( _month ).append(
                    "  day =  " ).append( _day );
            throw new FormatException(errMsg.toString());
        }

        String sYear = InmCommonUtil.toYearString(_year);
        String sMonth = InmCommonUtil.toMDHMSString(_month);
        String sDay = InmCommonUtil.toMDHMSString(_day);

        //get formatted date
        appendDate(sYear, sMonth, sDay,TimeDateFormatUtil.getCurDateSeparatorSymbol(),TimeDateFormatUtil.getCurDateFormat() , result );
    }


    /************************* get formatted date ***************/

    /**
     * Returns the associated format of time and date information
     * for the given _calendar.
     *<p>
     * This same information is used to convert the value of the
     * given _calendar into an associated format date-and-time string
     * which includes formatted date.
     *</p>
     * @param _calendar   The given calendar which provides
     *                    requested date-and-time information.
     * @return            The formatted date string in
     *                    Time-Date format.
     */

    public static String getFormatDate(Calendar _calendar,String _dateSeparator,int _dateFormat) {
        StringBuffer result = new StringBuffer( 16 );
        getFormatDate(  _calendar, _dateSeparator, _dateFormat, result);
        return result.toString();
    }

    private static void getFormatDate(Calendar _calendar,String _dateSeparator,int _dateFormat,StringBuffer result ) {
        //get formatted date
        appendDate(InmCommonUtil.toYearString(_calendar),
                InmCommonUtil.toMonthString(_calendar),
                InmCommonUtil.toDateString(_calendar),
                _dateSeparator,
                _dateFormat,
                result);
    }

    /******************** get formatted time *********************/

    /**
     * Returns the associated format of time and date information
     * for the given _calendar.
     *<p>
     * This same information is used to convert the value of the
     * given _calendar into an associated format date-and-time string
     * which includes formatted time.
     *</p>
     * @param _calendar   The given calendar which provides
     *                    requested date-and-time information.
     * @return            The formatted time string in
     *                    Time-Date format.
     */

    public static String getFormatTime(Calendar _calendar) {
        StringBuffer sb = new StringBuffer(14);

        getFormatTime(_calendar, sb);

        return sb.toString();
    }

    private static void getFormatTime(Calendar _calendar, StringBuffer sb){

        appendTime(InmCommonUtil.toHourString(_calendar),
                InmCommonUtil.toMinuteString(_calendar),
                InmCommonUtil.toSecondString(_calendar),
                TimeDateFormatUtil.getCurTimeSeparatorSymbol(),
                TimeDateFormatUtil.getCurAmFormatSymbol(),
                TimeDateFormatUtil.getCurPmFormatSymbol(),
                TimeDateFormatUtil.getCurTimeFormat(),
                sb);
    }

    /*************************** get formatted time hour, minute, second ***************/

    /**
     * Returns the associated format of time and date information
     * for given hour, minute and second.
     *<p>
     * This same information is used to convert given hour, minute, second into an associated formatted time string.
     *</p>
     * @param _hour   hour.
     * @param _minute   minute.
     * @param _second   second.
     * @return            The formatted time string in Time-Date format.
     */

    public static String getFormatTime(int _hour, int _minute,int _second) throws FormatException{
        if(!InmCommonUtil.validateTime( _hour,  _minute, _second, true))
        {
            StringBuffer errMsg=new StringBuffer(80);
            errMsg.append("getFormatTime (int _hour , int _minute , int _second ) Error! ").append(
                    "  hour =  " ).append( _hour ).append(
                    "  minute =  " ).append( _minute ).append(
                    "  second =  " ).append( _second );
            throw new FormatException(errMsg.toString());
        }

        String sHour = InmCommonUtil.toMDHMSString( _hour );
        String sMinute = InmCommonUtil.toMDHMSString( _minute );
        String sSecond = InmCommonUtil.toMDHMSString( _second );

        StringBuffer result = new StringBuffer( 14 );

        // This uses the String-returning overload, so result holds exactly that text.
        result.append(appendTime(sHour, sMinute, sSecond,TimeDateFormatUtil.getCurTimeSeparatorSymbol(),TimeDateFormatUtil.getCurAmFormatSymbol(),TimeDateFormatUtil.getCurPmFormatSymbol(),TimeDateFormatUtil.getCurTimeFormat() ));

        return result.toString();
    }

    /**
     * Returns the associated format of time and date information
     * for given hour, minute and second.
     *<p>
     * This same information is used to convert given hour, minute, second into an associated formatted time string.
     *</p>
     * @param _hour   hour.
     * @param _minute   minute.
     * @param _second   second.
     * @param _zoneDSTFormat true - use the simplified AM/PM conversion.
     * @return            The formatted time string in Time-Date format.
     */

    public static String getFormatTime(int _hour, int _minute,int _second,boolean _zoneDSTFormat) throws FormatException{
        // Only the simplified conversion is validated here. The false branch delegates to the
        // three-argument overload, which validates on its own.
        if ( _zoneDSTFormat ){
            if(!InmCommonUtil.validateTime( _hour,  _minute, _second, true))
            {
                StringBuffer errMsg=new StringBuffer(110);
                errMsg.append("getFormatTime (int _hour , int _minute , int _second ) Error! ").append(
                        "  hour =  " ).append( _hour ).append(
                        "  minute =  " ).append( _minute ).append(
                        "  second =  " ).append( _second );
                throw new FormatException(errMsg.toString());
            }

            String sHour = InmCommonUtil.toMDHMSString( _hour );
            String sMinute = InmCommonUtil.toMDHMSString( _minute );
            String sSecond = InmCommonUtil.toMDHMSString( _second );

            StringBuffer result = new StringBuffer( 14 );

            appendTime(sHour, sMinute, sSecond,TimeDateFormatUtil.getCurTimeSeparatorSymbol(),TimeDateFormatUtil.getCurAmFormatSymbol(),TimeDateFormatUtil.getCurPmFormatSymbol(),TimeDateFormatUtil.getCurTimeFormat(),result,_zoneDSTFormat );
            return result.toString();
        }
        else{
            return getFormatTime(_hour,_minute,_second);
        }
    }

    /**
     * Returns the associated format of specified HH/mm/ss
     * for given _calendar.
     *<p>
     * This same information is used to convert the value of the
     * given _calendar into an associated format date-and-time string
     * which includes formatted time.
     *</p>
     * @param _calendar   The given calendar which provides
     *                    requested date-and-time information.
     * @param _timeSeparator time separator.
     * @param _timeFormat time format.
     * @param _amDesignator time AM designator.
     * @param _pmDesignator time PM designator.
     * @return            The formatted time string in
     *                    Time-Date format.
     */
    public static String getFormatTime(Calendar _calendar,String _timeSeparator,String _amDesignator,String _pmDesignator,int _timeFormat) {
        StringBuffer result = new StringBuffer( 14 );
        getFormatTime( _calendar,  _timeSeparator,  _amDesignator,  _pmDesignator,  _timeFormat,result);
        return result.toString();
    }

    private static void getFormatTime(Calendar _calendar,String _timeSeparator,String _amDesignator,String _pmDesignator,int _timeFormat,StringBuffer result ){

        appendTime(InmCommonUtil.toHourString(_calendar),
                InmCommonUtil.toMinuteString(_calendar),
                InmCommonUtil.toSecondString(_calendar),
                _timeSeparator,
                _amDesignator,
                _pmDesignator,
                _timeFormat,result);
    }

    /**
     * appendDate
     *
     * @param _year String
     * @param _month String
     * @param _day String
     * @param _dateSeparator String
     * @param _dateFormat int
     * @return String
     */

    private static String appendDate(String _year, String _month, String _day,
                                     String _dateSeparator,
                                     int _dateFormat) {
        StringBuffer sb = new StringBuffer( 14 );

        appendDate( _year,  _month,  _day,
                    _dateSeparator, _dateFormat, sb);

        return sb.toString();

    }

    /**
     * appendDate
     *
     * @param _year String
     * @param _month String
     * @param _day String
     * @param _dateSeparator String
     * @param _dateFormat int
     * @param _sb StringBuffer
     */

    private static void appendDate(String _year, String _month, String _day,
                                   String _dateSeparator,
                                   int _dateFormat,
                                   StringBuffer _sb)
    {
        // Only 0 and 1 are matched. Every other date format value, including unknown ones, falls
        // into the year-month-day branch.
        if(_dateFormat == TimeDateFormatUtil.DATESHOWFORMAT_DMY)         //"day, month, Year"
        {_sb.append(_day);
            _sb.append(_dateSeparator);
            _sb.append(_month);
            _sb.append(_dateSeparator);
            _sb.append(_year);

        }
        else if(_dateFormat == TimeDateFormatUtil.DATESHOWFORMAT_MDY)  //"month, day, year"
        {_sb.append(_month);
            _sb.append(_dateSeparator);
            _sb.append(_day);
            _sb.append(_dateSeparator);
            _sb.append(_year);

        }
        else                                //"year, month, day"
        {_sb.append(_year);
            _sb.append(_dateSeparator);
            _sb.append(_month);
            _sb.append(_dateSeparator);
            _sb.append(_day);
        }
    }

    /**
     * appendTime
     *
     * @param _hour String
     * @param _minute String
     * @param _second String
     * @param _timeSeparator String
     * @param _amFormat String
     * @param _pmFormat String
     * @param _timeFormat int
     * @return String
     */

    private static String appendTime(String _hour, String _minute, String _second,
                                     String _timeSeparator,
                                     String _amFormat,
                                     String _pmFormat,
                                     int _timeFormat) {
        StringBuffer sb = new StringBuffer( 14 );

        appendTime( _hour,  _minute,  _second,
                    _timeSeparator,  _amFormat,  _pmFormat,  _timeFormat,sb);

        return sb.toString();

    }

    /**
     * appendTime
     *
     * @param _hour String
     * @param _minute String
     * @param _second String
     * @param _timeSeparator String
     * @param _amFormat String
     * @param _pmFormat String
     * @param _timeFormat int
     * @param _sb StringBuffer
     */

    private static void appendTime( String _hour, String _minute, String _second,
                                    String _timeSeparator,
                                    String _amFormat,
                                    String _pmFormat,
                                    int _timeFormat,
                                    StringBuffer _sb) {
        // In AM/PM mode the 24-hour value becomes a 12-hour value plus designator. 0 gives "12"
        // AM, 1..11 keep their text and get AM, 12 gives PM, 13..23 give "01".."11" PM, and 24
        // gives "12" AM. In any other time format symbol stays null and no designator is written.
        String symbol = null;
        if (_timeFormat == TIMEFORMATWITHAM_PM) //hour, minute, second with am local
        {
            // The hour is parsed only in AM/PM mode. A hour string that is not a decimal integer
            // throws NumberFormatException.
            int _h = Integer.valueOf(_hour).intValue();
            if (_h > MID_OF_DAY) {
                if (_h - MID_OF_DAY < 10) {
                    // '0' is a char, but adding it to a String concatenates. For example, 15 gives
                    // "03", not a numeric sum.
                    _hour = '0' + String.valueOf(_h - MID_OF_DAY);
                }
                else {
                    _hour = String.valueOf(_h - MID_OF_DAY);
                }
                symbol = _pmFormat;

                // Hour 24 already became "12" above. Only its designator changes back to AM.
                if(_h==WHOLE_OF_DAY)
                {
                    symbol = _amFormat;
                }
            } else //am
            {
                if (_h == 0) {
                    // Midnight is shown as 12, not 00.
                    _hour = String.valueOf(_h + MID_OF_DAY);

                    symbol = _amFormat;
                }
                else if(_h==MID_OF_DAY){
                    symbol = _pmFormat;
                }
                else{
                    symbol = _amFormat;
                }

            }
        }

        //append time
        _sb.append(_hour); //Hour
        _sb.append(_timeSeparator);
        _sb.append(_minute); //minute
        _sb.append(_timeSeparator);
        _sb.append(_second); //second
        // Nothing, not even the space, is appended when the time format has no AM/PM or the
        // designator is empty.
        if((symbol != null)&&(symbol.length()>0)){
            _sb.append(" ");
            _sb.append(symbol);
        }
    }

    /**
     * appendTime
     *
     * @param _hour String
     * @param _minute String
     * @param _second String
     * @param _timeSeparator String
     * @param _amFormat String
     * @param _pmFormat String
     * @param _timeFormat int
     * @param _sb StringBuffer
     * @param _zoneDSTFormat true - use the simplified AM/PM conversion.
     */

    private static void appendTime( String _hour, String _minute, String _second,
                                    String _timeSeparator,
                                    String _amFormat,
                                    String _pmFormat,
                                    int _timeFormat,
                                    StringBuffer _sb,
                                    boolean _zoneDSTFormat) {
        // The simplified conversion only subtracts 12 from hours above 12. 0 stays as given with
        // AM, 12 stays "12" with AM, and 24 becomes "12" with PM.
        if ( _zoneDSTFormat ){
            // symbol starts empty rather than null, so the length check below needs no null test.
            // An empty designator still writes nothing after the seconds.
            String symbol="";
            if (_timeFormat == TIMEFORMATWITHAM_PM) //hour, minute, second with am local
            {
                int _h = Integer.valueOf(_hour).intValue();
                if (_h > MID_OF_DAY) {
                    if (_h - MID_OF_DAY < 10) {
                        _hour = '0' + String.valueOf(_h - MID_OF_DAY);
                    }
                    else {
                        _hour = String.valueOf(_h - MID_OF_DAY);
                    }
                    symbol = _pmFormat;

                } else //am
                {
                    symbol = _amFormat;
                }
            }

            //append time
            _sb.append(_hour); //Hour
            _sb.append(_timeSeparator);
            _sb.append(_minute); //minute
            _sb.append(_timeSeparator);
            _sb.append(_second); //second
            if(symbol.length()>0){
                _sb.append(" ");
                _sb.append(symbol);
            }
        }
        else{
            appendTime( _hour,  _minute,  _second,
                        _timeSeparator,  _amFormat,  _pmFormat,  _timeFormat,_sb);
        }

    }

    /**
     * This return am-pm period format and time format.
     *
     * @return String[] - the am and pm string.
     */

    public static String[] getTime_AM_PM_Symbols() {
        // Index 0 holds the AM text and index 1 the PM text.
        String[] amPmSymbols=new String[2];
        amPmSymbols[0]= TimeDateFormatUtil.getCurAmFormatSymbol();
        amPmSymbols[1]= TimeDateFormatUtil.getCurPmFormatSymbol();
        return amPmSymbols;
    }

    /**
     * getFormatTimeDateType
     *
     * @return byte
     */

    public static byte getFormatTimeDateType() {
        // The code depends on both the time format and the date order. Without AM/PM: YMD 3, DMY
        // 8, MDY 10. With AM/PM: YMD 7, DMY 9, MDY 11. An unknown date order under a known time
        // format leaves 0. An unknown time format gives 3.
        int timeTye = 0;
        switch (TimeDateFormatUtil.getCurTimeFormat()) {
        case TimeDateFormatUtil.
                TIMEFORMATWITHOUTAM_PM:
            {
                if (TimeDateFormatUtil.getCurDateFormat() ==
                    TimeDateFormatUtil.DATESHOWFORMAT_YMD) {
                    timeTye = 3;
                }

                if (TimeDateFormatUtil.getCurDateFormat() ==
                    TimeDateFormatUtil.DATESHOWFORMAT_DMY) {
                    timeTye = 8;
                }

                if (TimeDateFormatUtil.getCurDateFormat() ==
                    TimeDateFormatUtil.DATESHOWFORMAT_MDY) {
                    timeTye = 10;
                }
            }
            break;
        case TimeDateFormatUtil.
                TIMEFORMATWITHAM_PM:
            {
                if (TimeDateFormatUtil.getCurDateFormat() ==
                    TimeDateFormatUtil.DATESHOWFORMAT_YMD) {
                    timeTye = 7;
                }

                if (TimeDateFormatUtil.getCurDateFormat() ==
                    TimeDateFormatUtil.DATESHOWFORMAT_DMY) {
                    timeTye = 9;
                }

                if (TimeDateFormatUtil.getCurDateFormat() ==
                    TimeDateFormatUtil.DATESHOWFORMAT_MDY) {
                    timeTye = 11;
                }
            }
            break;
        default:
            timeTye = 3;
        }
        return (byte) timeTye;
    }

    /**
     * check the am/pm designator is activivated
     *
     * @return true if the am/pm designator is activivated
     */

    public static boolean isAM_PMEnable() {

        // Only the value TIMEFORMATWITHAM_PM turns the designator on. Every other value counts as
        // 24-hour.
        if (TimeDateFormatUtil.getCurTimeFormat() == TIMEFORMATWITHAM_PM) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Returns the current AM FormatSymbol.
     *
     * @return The current AM FormatSymbol.
     */

    public static String getCurAmFormatSymbol() {
        // The designator and separator texts are the pairs' toString() results, while the format
        // settings use getValue().
        return getCurAmFormatSymbolPair().toString();
    }

    /**
     * Returns the current date format
     *
     * @return The current date format.
     */

    public static int getCurDateFormat() {
        return getCurDateFormatPair().getValue();
    }

    /**
     * Returns the current date separator.
     *
     * @return String
     */

    public static String getCurDateSeparatorSymbol() {
        return getCurDateSeparatorSymbolPair().toString();
    }

    /**
     * Returns the current PM FormatSymbol.
     *
     * @see ValueNamePair
     *
     * @return The current PM FormatSymbol.
     */

    public static String getCurPmFormatSymbol() {
        return getCurPmFormatSymbolPair().toString();
    }

    /**
     * Returns the current time format
     *
     * @return The current time format.
     */

    public static int getCurTimeFormat() {
        return getCurTimeFormatPair().getValue();
    }

    /**
     * Returns the current time separator.
     *
     * @return String
     */
    public static String getCurTimeSeparatorSymbol() {
        return getCurTimeSeparatorSymbolPair().toString();
    }

    /**
     * Returns the current AM FormatSymbol.
     *
     * @return The current AM FormatSymbol.
     */

    public static ValueNamePair getCurAmFormatSymbolPair() {
        return currentAMDesignatorPair;
    }

    /**
     * Returns the current date format
     *
     * @return The current date format.
     */

    public static ValueNamePair getCurDateFormatPair() {
        return currentDateFormatPair;
    }

    /**
     * getCurrentDateSeparatorSymbolPair
     *
     * @return ValueNamePair
     */
    public static ValueNamePair getCurDateSeparatorSymbolPair() {
        return currentDateSeparatorSymbolPair;
    }

    /**
     * Returns the current PM FormatSymbol.
     *
     * @see ValueNamePair
     *
     * @return The current PM FormatSymbol.
     */

    public static ValueNamePair getCurPmFormatSymbolPair() {
        return currentPMDesignatorPair;
    }

    /**
     * Returns the current time format
     *
     * @return The current time format.
     */

    public static ValueNamePair getCurTimeFormatPair() {
        return currentTimeFormatPair;
    }

    /**
     * getCurrentTimeSeparatorSymbolPair
     *
     * @return ValueNamePair
     */
    public static ValueNamePair getCurTimeSeparatorSymbolPair() {
        return currentTimeSeparatorSymbolPair;
    }

    /**
     * Set the AM FormatSymbol.
     *
     * @param _curAmFormatSymbol   The AM FormatSymbol.
     */

    public static void setCurAmFormatSymbol(ValueNamePair _curAmFormatSymbol) {
        // A null argument is logged at trace level and ignored, so the previous setting stays in
        // force. The same rule applies to every setter below.
        if(null==_curAmFormatSymbol)
        {
            logger.trace("_curAmFormatSymbol value is null.");
            return;
        }
        currentAMDesignatorPair = _curAmFormatSymbol;
    }

    /**
     * Set the date format
     *
     * @param _curDateFormat   The date format.
     */

    public static void setCurDateFormat(ValueNamePair _curDateFormat) {
        if(null==_curDateFormat)
        {
            logger.trace("_curDateFormat value is null.");
            return;
        }
        currentDateFormatPair = _curDateFormat;
    }

    /**
     * Set the date separator symbol.
     *
     * @param _dateSeparator   The date separator symbol.
     */

    public static void setCurDateSeparatorSymbol(ValueNamePair _dateSeparator) {
        if(null==_dateSeparator)
        {
            logger.trace("_curDateSeparatorSymbol value is null.");
            return;
        }
        currentDateSeparatorSymbolPair = _dateSeparator;
    }

    /**
     * Set the PM FormatSymbol.
     *
     * @param _curPmFormatSymbol   The PM FormatSymbol.
     */

    public static void setCurPmFormatSymbol(ValueNamePair _curPmFormatSymbol) {
        if(null==_curPmFormatSymbol)
        {
            logger.trace("_curPmFormatSymbol value is null.");
            return;
        }
        currentPMDesignatorPair = _curPmFormatSymbol;
    }

    /**
     * Set the time format
     *
     * @param _curTimeFormat   The time format.
     */

    public static void setCurTimeFormat(ValueNamePair _curTimeFormat) {
        if(null==_curTimeFormat)
        {
            logger.trace("_curTimeFormat value is null.");
            return;
        }
        currentTimeFormatPair = _curTimeFormat;
    }

    /**
     * Set  the time separator symbol.
     *
     * @param _timeSeparatorSymbol   The time separator symbol.
     */
    public static void setCurTimeSeparatorSymbol(ValueNamePair _timeSeparatorSymbol) {

        if(null==_timeSeparatorSymbol)
        {
            logger.trace("_curTimeSeparatorSymbol value is null.");
            return;
        }
        currentTimeSeparatorSymbolPair = _timeSeparatorSymbol;
    }

    /**
     * switch a calender to the default timezone.
     *
     * @param _srcCalendar   The calender to be switced.
     */
    public static void switchLocalCalendar(Calendar _srcCalendar){
        switchCalendar(_srcCalendar,TimeZone.getDefault());
    }

    /**
     * switch a calender to the GMT timezone.
     *
     * @param _srcCalendar   The calender to be switced.
     */
    public static void switchGMTCalendar(Calendar _srcCalendar){
        switchCalendar(_srcCalendar,TimeZone.getTimeZone("GMT"));
    }

    /**
     *
     * change a calendar form on timeZone  to  another.
     *
     * @param _toZone   The timeZone to be called.
     * @param _srcCalendar   The calender to be switced.
     */
    public static void switchCalendar(Calendar _srcCalendar,TimeZone _toZone){

        // Unlike the setters, a null here throws IllegalArgumentException instead of being logged
        // and ignored.
        if( null != _srcCalendar && null != _srcCalendar.getTimeZone() && null != _toZone ){
            // reading a field forces the calendar to recompute its fields around the zone change
            _srcCalendar.get(Calendar.HOUR_OF_DAY);

            _srcCalendar.setTimeZone(_toZone);

            // After this read, the fields show the same instant in _toZone. Later field reads and
            // formatting therefore use the new zone.
            _srcCalendar.get(Calendar.HOUR_OF_DAY);
        }
        else{

            throw new IllegalArgumentException("The 'srcCalendar' and 'srcCalendar.getTimeZone()' and 'toZone' can not be null.");
        }

    }

    /**
     * set timeZone.
     *
     * @param _timezone   The timeZone to be used.
     */
    public static void setTimeZone( TimeZone _timezone ){
        // Unlike the format setters, there is no null check here.
        TimeDateFormatUtil.timezone = _timezone;
    }

    /**
     * get timeZone.
     *
     */
    public static TimeZone getTimeZone( ){
        return TimeDateFormatUtil.timezone;
    }

    /**
     * convert calendar input fields to long  time value in GMT millisecond.
     * The month is zero-based.
     *
     * Note: if the input fields are invalid, this method returns 0.
     */
    public static long convertToUTC(
                                    int _year,
                                    int _month,
                                    int _day,
                                    int _hour,
                                    int _minute,
                                    int _second,
                                    int _milliSeconds,
                                    boolean _matchWinterTime
                                    ){

        return convertToUTC(_year,_month,_day,_hour,_minute,_second,_milliSeconds,TimeDateFormatUtil.timezone,_matchWinterTime);
    }

    /**
      * convert calendar input fields to long  time value in GMT millisecond.
      * The month is zero-based.
      * Note: if the input fields are invalid, this method returns 0.
      */
     public static long convertToUTC(
                                    int _year,
                                    int _month,
                                    int _day,
                                    int _hour,
                                    int _minute,
                                    int _second,
                                    int _milliSeconds,
                                    TimeZone _timezone,
                                    boolean _matchWinterTime
                                    ){

         //is year, month, day valid?
         if (!(   InmCommonUtil.validateDate(_year, _month + 1, _day      ,MAX_YEAR)
                  &&  InmCommonUtil.validateTime(_hour, _minute, _second, true)
                  && 0 <= _milliSeconds && _milliSeconds < MILLI_SECOND
                )) {
             StringBuffer errMsg=new StringBuffer(260);
             errMsg.append("convertToUTC(int _year, int _month, int _day, int _hour, int _minute, int _second, int _milliseconds, TimeZone _timeZone, boolean flag) Error!  ").append(
                     "  year =  " ).append( _year ).append(
                     "  month =  " ).append( _month ).append(
                     "  day =  " ).append( _day ).append(
                     "  hour =  " ).append( _hour ).append(
                     "  minute =  " ).append( _minute ).append(
                     "  second =  " ).append( _second ).append(
                     "  milliseconds = " ).append( _milliSeconds );
             logger.trace(errMsg.toString());
             // Invalid input gives 0, which is also the value for 1970-01-01T00:00:00 GMT. Callers
             // cannot tell the two apart from the return value.
             return 0;
         }

         // ONE_SEC and MILLI_SECOND are both 1000, one used for truncation and one for the range
         // check.
         Calendar cal = Calendar.getInstance( _timezone );
         cal.set(_year,_month,_day,_hour, _minute, _second);
         // isWinter is true only in the repeated hour after daylight time ends. The instant is
         // outside daylight time, but the same instant one DST-savings earlier is inside it.
         // Example: with 3600000 ms savings, a local time in that hour has an earlier reading that
         // still falls in daylight time.
         boolean isDaylight = _timezone.inDaylightTime(cal.getTime());
         boolean isWinter = !_timezone.inDaylightTime(cal.getTime()) &&
         _timezone.inDaylightTime(new Date(cal.getTimeInMillis() -  _timezone.getDSTSavings()));

         // Zones without daylight time keep the offset Calendar computed. With _matchWinterTime
         // false, the repeated hour keeps the standard-time reading. With it true, the repeated
         // hour is forced to the daylight (earlier) reading.
         if(_timezone.useDaylightTime()){
             if(isDaylight)
                      cal.set(Calendar.DST_OFFSET, _timezone.getDSTSavings());
             else if( isWinter && _matchWinterTime )
                      cal.set(Calendar.DST_OFFSET, _timezone.getDSTSavings());
         }

         //switch to GMT
         switchGMTCalendar( cal );

         // Calendar.getInstance starts from the current time and cal.set leaves MILLISECOND
         // untouched, so the stray milliseconds are cut off before _milliSeconds is added.
         // Example: 1700000000123 becomes 1700000000000, then + _milliSeconds.
         return Math.floorDiv(cal.getTimeInMillis(), (long) ONE_SEC) * ONE_SEC + _milliSeconds;
     }

                            public static String convertFromUTC( long _temselMillSeconds ){
                                return convertFromUTC(_temselMillSeconds,TimeDateFormatUtil.timezone);
                            }
      public static String convertFromUTC( long _temselMillSeconds , TimeZone _timezone ){
                                         // The calendar uses the given zone, so fields and offsets
                                         // describe that zone at the given instant.
                                         Calendar calFromServer   = Calendar.getInstance( _timezone );
                                         calFromServer.setTimeInMillis( _temselMillSeconds );
                                         int year=calFromServer.get( Calendar.YEAR );
                                         // Calendar months are zero-based, while getFormatDateTime
                                         // expects 1..12.
                                         int month=calFromServer.get( Calendar.MONTH )+1;
                                         int day=calFromServer.get( Calendar.DAY_OF_MONTH );
                                         int hour=calFromServer.get( Calendar.HOUR_OF_DAY );
                                         int minute=calFromServer.get( Calendar.MINUTE );
                                         int second=calFromServer.get( Calendar.SECOND  );
                                         // Both offsets are converted to seconds, matching the
                                         // _timeZone unit of getFormatDateTime. Any nonzero
                                         // DST_OFFSET makes it append " DST".
                                         int timeZone=calFromServer.get( Calendar.ZONE_OFFSET  )/1000;
                                         int isDST = calFromServer.get( Calendar.DST_OFFSET )/1000;
                                         String time = null;
                                         // On a FormatException or any other exception the error
                                         // is only logged at trace and null is returned. A year
                                         // above MAX_YEAR, for example, produces null.
                                         try {
                                             time = getFormatDateTime(year,month,day,hour,minute,second,isDST,timeZone);
                                         } catch (FormatException ex) {
                                             logger.trace("convertFromUTC formatException: "+ex);
                                         }
                                         catch(Exception e ){
                                             logger.trace("convertFromUTC exception: "+e);
                                         }

                                         return time;
                                       }

    /**
     * The offset comes from a new Calendar in the JVM default zone, not from _calendar. " DST" is
     * added whenever isShowDST() is true; _calendar's own DST state is not consulted.
     */
    public static String getFormatDateTimeZoneDST( Calendar _calendar ){
        String result=getFormatDateTime(_calendar);
        if( ZoneDSTUtil.isShowZone() ){
            result+=getZoneOffset();
        }
        if( ZoneDSTUtil.isShowDST() )
        result+=" DST";
        return result;
    }

    public static String getZoneOffset(){
        // The leading space lets the result be appended straight after the time text.
        StringBuffer result=new StringBuffer(" ");
        Calendar _calendar=Calendar.getInstance();
        // Only the raw zone offset is used, so daylight saving is never included in the printed
        // offset.
        int milliOffSet= _calendar.get(Calendar.ZONE_OFFSET);
        if(milliOffSet>=0){
            result.append('+');
        }else{
            result.append('-');
            milliOffSet=-milliOffSet;
        }
        // Milliseconds become whole minutes and are split into hours and minutes. Example:
        // 19800000 ms gives 330 min, shown as " +05:30"; -18000000 gives " -05:00".
        int offset=milliOffSet/ONE_SEC/SECONDS;
        if((offset/SECONDS)>= 10){
            result.append(offset/SECONDS);
        }else{
            result.append('0').append(offset/SECONDS);
        }
        if((offset%SECONDS)>= 10){
            result.append(':').append(offset%SECONDS);
        }else{
            result.append(":0").append(offset%SECONDS);
        }

        return result.toString();
    }
}
