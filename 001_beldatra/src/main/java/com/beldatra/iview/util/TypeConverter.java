/*
 * Turns configuration strings into values of a requested type. getParameter chooses a parser by
 * the target class name and falls back to a default when parsing throws. toDimension builds a
 * Dimension from a comma-separated pair of integers.
 */
package com.beldatra.iview.util;

import java.awt.Dimension;

/**
 * Converts parameter strings to typed values.
 */
public class TypeConverter {
	
	public static Object getParameter(String strParam, Class cls) {
		return getParameter(strParam, cls, null);
	}
	
	public static Object getParameter(String strParam, Class cls, Object defObj) {
		Object retVal = null;
		// cls is read outside the try, so a null class throws instead of returning the default.
		String className = cls.getName();
		try {
			// A class not listed here leaves retVal null, not defObj. For example, "12" with
			// int.class gives Integer 12, and "abc" with Integer.class and default 5 gives 5.
			if ("java.lang.String".equals(className)) {
				retVal = strParam;
			} else if ("int".equals(className) ||
					   "java.lang.Integer".equals(className)) {
				retVal = Integer.valueOf(strParam);
			} else if ("short".equals(className) ||
					   "java.lang.Short".equals(className)) {
				retVal = Short.valueOf(strParam);
			} else if ("long".equals(className) ||
					   "java.lang.Long".equals(className)) {
				retVal = Long.valueOf(strParam);
			} else if ("float".equals(className) ||
					   "java.lang.Float".equals(className)) {
				retVal = Float.valueOf(strParam);
			} else if ("double".equals(className) ||
					   "java.lang.Double".equals(className)) {
				retVal = Double.valueOf(strParam);
			} else if ("boolean".equals(className) ||
					   "java.lang.Boolean".equals(className)) {
				// Boolean.valueOf never throws; any text other than "true", in any letter case,
				// gives false.
				retVal = Boolean.valueOf(strParam);
			}
		} catch (Exception e) {
			retVal = defObj;
		}
		return retVal;
	}
	
	/**
	 * Parses a "width,height" string into a Dimension.
	 * @param a_Param
	 * @return the parsed Dimension, or aDefault if the string does not hold two integers
	 */
	public static Dimension toDimension(String a_Param, Dimension aDefault){
		int[] anInts = com.beldatra.iview.util.adapter.TypeConverter.toIntList(a_Param, ',', 
				null);
		// The first value becomes the width and the second the height.
		if (anInts != null && anInts.length == 2) {
			return new Dimension(anInts[0], anInts[1]);
		} else {
			return aDefault;
		}
	}
}
