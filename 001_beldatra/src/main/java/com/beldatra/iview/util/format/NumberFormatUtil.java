/*
 * Formats numeric text for display. It rounds the fraction to a set number of digits, groups the
 * integer part in threes with a separator, pads the fraction with zeros and drops a leading minus
 * when only zeros remain. The four-argument getFormatNumber does the work and calls formatDecimal
 * to round before splitting the text. The one-argument overloads pass in the current settings,
 * which live in three static fields shared by every caller, so a setter call affects every later
 * call.
 */
package com.beldatra.iview.util.format;

import com.beldatra.iview.util.log.IviewLogger;

import java.text.NumberFormat;
import java.util.Locale;

public class NumberFormatUtil {
  private static IviewLogger logger = IviewLogger.getLogger(NumberFormatUtil.class, "IVIEW");
  /**
   * Used as the decimal point when splitting and rebuilding the number.
   */
  private static final String ZERO = ".";
  public static final ValueNamePair DEFAULT_GROUP_FORMAT =
      new ValueNamePair(0, " ");
  public static final ValueNamePair DEFAULT_IS_SHOW_WITH_ZERO =
      new ValueNamePair(1, "ShowFormatfromZero1");
  public static final ValueNamePair DEFAULT_DIGIT_AFTER_ZERO =
      new ValueNamePair(2, "DigitafterZero2");
  public static final int GROUP_FORMAT_VALUE = 1;
  public static final int IS_SHOW_WITH_ZERO_VALUE = 2;
  public static final int DIGIT_AFTER_ZERO_VALUE = 3;

  private static ValueNamePair curGroupFormat = DEFAULT_GROUP_FORMAT;
  private static ValueNamePair curIsShowWithZero = DEFAULT_IS_SHOW_WITH_ZERO;
  private static ValueNamePair curDigitafterZero = DEFAULT_DIGIT_AFTER_ZERO;

  /**
   * Formats with the current settings; any failure is logged at trace level and rethrown as a
   * FormatException that carries the input.
   */
  public static String getFormatNumber(String _num) throws FormatException {
    try {
      return getFormatNumber(_num, getCurGroupFormat(),
                             getCurDigitafterZero(), getCurIsShowWithZero());
    }
    catch (Exception ex) {
      logger.trace(ex.getMessage(), ex);
      StringBuffer buf = new StringBuffer(60);
      buf.append("getFormatNumber (String _num) Error!  ").
          append(" ").
          append(" _num =  ").append(_num);
      throw new FormatException(buf.toString());
    }
  }

  /**
   * Unlike the String overload, a failure here is logged and yields an empty string instead of an
   * exception.
   */
  public static String getFormatNumber(int _num) {
    try {
      String str = "";
      str = Integer.toString(_num);
      return getFormatNumber(str, getCurGroupFormat(),
                             getCurDigitafterZero(), getCurIsShowWithZero());
    }
    catch (Exception ex) {
      logger.trace(ex.getMessage(), ex);
      logger.trace("getFormatNumber (int _num) Error! " + " " +
                      "_num =  " + _num);
      return "";
    }
  }

  public static String getFormatNumber(String _num, String _separator,
                                       int _numOfDigit,
                                       boolean _isShowWithZero) {

    if (_num == null || _num.length() == 0) {
      return "";
    }

    // if the parameter is "0", then this value will be always the return value.
    if ("0".equals(_num)) {
      return _num;
    }

    // A single space as the separator means no grouping, so the value goes to the ungrouped branch
    // below.
    if (" ".equals(_separator)) {
      _separator = "";
    }

    StringBuffer result = new StringBuffer(10);

    String intPart = "";
    String decimalPart = "";

    String num = _num;
    int indexOfPoint = num.indexOf(ZERO);
    if (indexOfPoint < 0) {
      intPart = num.trim();
    }
    else {
      // decimal part
      decimalPart = num.substring(indexOfPoint + 1).trim();
      if (decimalPart.length() > _numOfDigit) {
        // Keeps one fraction digit beyond the limit for rounding: "1.2367" with 2 digits becomes
        // "1.236", which formatDecimal turns into "1.241", later cut to "1.24".
        num = num.substring(0, indexOfPoint + _numOfDigit + 2);
        num = formatDecimal(num, _numOfDigit);
        indexOfPoint = num.indexOf(ZERO);
        decimalPart = num.substring(indexOfPoint + 1).trim();
      }
      intPart = num.substring(0, indexOfPoint).trim();

    }
    // get the length of the integer part
    int intLen = intPart.length();
    if (intLen <= 3) {
      // With no integer digits, as in ".5", a "0" is added only when show-with-zero is on; a lone
      // "0" is dropped when it is off, so "0.5" with 2 digits gives ".50".
      if (intLen == 0 && _isShowWithZero) {
        result.append("0");
      }
      else if ("0".equals(intPart) && !_isShowWithZero) {
        ;
      }
      else {
        result.append(intPart);
      }
    }
    else if (_separator == null || _separator.length() <= 0) {
      result.append(intPart);
    }
    else {
      // The leading chunk takes intLen % 3 characters, and no separator follows it when that chunk
      // is only the minus sign: "-123456" gives "-" and then "123,456".
      int i = intLen % 3;
      if (i > 0) {
        String temp = intPart.substring(0, i);
        result.append(temp);
        if (!"-".equals(temp)) {
          result.append(_separator);
        }
      }

      for (; i < intLen; i += 3) {
        String temp = intPart.substring(i, i + 3);
        result.append(temp);
        if (i + 3 < intLen) {
          result.append(_separator);
        }
      }
    }

    // decimal format
    if (decimalPart.length() > 0 && _numOfDigit > 0) {
      result.append(ZERO);
      if (decimalPart.length() > _numOfDigit) {
        result.append(decimalPart.substring(0, _numOfDigit));
      }
      else {
        result.append(decimalPart);
        for (int i = _numOfDigit - decimalPart.length(); i > 0; i--) {
          result.append('0');
        }
      }
    }

    // negative symbol format
    if (result.length() > 0 && '-' == result.charAt(0)) {
      boolean onlyZero = true;
      for (int i = 1; i < result.length(); i++) {
        char c = result.charAt(i);
        if ('0' != c && '.' != c) {
          onlyZero = false;
          break;
        }
      }
      if (onlyZero) {
        result = result.deleteCharAt(0);
      }
    }

    return result.toString();
  }

  /**
   * Rounds the decimal value to the given number of fraction digits,
   * keeping one extra digit in the returned text.
   */
  private static String formatDecimal(String num, int digit) {
    String result = num;

    // A negative digit count, or text that Double cannot parse, returns the input unchanged.
    if (digit < 0) {
      return result;
    }

    try {
      // add half a unit of the last kept digit
      double d = Double.parseDouble(num);
      // Half a unit of the last kept digit, signed like the value, so adding it rounds half away
      // from zero, within double precision; for 2 digits r is 0.005.
      double r = 0.5d;
      for (int i = 0; i < digit; i++) {
        r = r * 0.1d;
      }
      if (d < 0) {
        r = -r;
      }
      d += r;

      // The US locale keeps "." as the decimal separator that the caller's indexOf(ZERO) relies
      // on, and turning grouping off keeps commas out of the integer part.
      NumberFormat nf = NumberFormat.getInstance(Locale.US);
      nf.setGroupingUsed(false); // keep digits ungrouped
      nf.setMaximumFractionDigits(digit + 1);
      nf.setMinimumFractionDigits(digit + 1); // pad with trailing zeros
      result = nf.format(d);
    }
    catch (NumberFormatException ex) {
    }

    return result;
  }

  private static final int SHOW_WITH_ZERO_VALUE = 1;

  public static ValueNamePair getCurDigitafterZeroPair() {
    return curDigitafterZero;
  }

  public static ValueNamePair getCurGroupFormatPair() {
    return curGroupFormat;
  }

  public static ValueNamePair getCurIsShowWithZeroPair() {
    return curIsShowWithZero;
  }

  public static int getCurDigitafterZero() {
    return getCurDigitafterZeroPair().getValue();
  }

  public static String getCurGroupFormat() {
    return getCurGroupFormatPair().toString();
  }

  /**
   * Show-with-zero is on only when the pair's value equals SHOW_WITH_ZERO_VALUE.
   */
  public static boolean getCurIsShowWithZero() {
    return (getCurIsShowWithZeroPair().getValue() ==
            SHOW_WITH_ZERO_VALUE);
  }

  /**
   * Each setter replaces the setting for every later call that relies on the current settings.
   */
  public static void setCurDigitafterZero(ValueNamePair curDigitafterZero) {
    NumberFormatUtil.curDigitafterZero = curDigitafterZero;
  }

  public static void setCurGroupFormat(ValueNamePair curGroupFormat) {
    NumberFormatUtil.curGroupFormat = curGroupFormat;
  }

  public static void setCurIsShowWithZero(ValueNamePair curIsShowWithZero) {
    NumberFormatUtil.curIsShowWithZero = curIsShowWithZero;
  }
}
