package com.beldatra.iview.util.adapter;

import java.awt.Color;
import java.awt.Font;
import java.util.StringTokenizer;

/**
 * Converts style-file strings to fonts, colors, booleans and int lists; a missing or unparsable
 * string gives the default.
 */
public class TypeConverter {

	/**
	 * "name,style,size" with style 0 plain, 1 bold, 2 italic, 3 both ("Dialog,1,12").
	 */
	public static Font toFont(String str, Font def) {
		if (str == null) {
			return def;
		}
		String[] parts = str.split(",");
		try {
			return new Font(parts[0].trim(), Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
		} catch (Exception e) {
			return def;
		}
	}

	/**
	 * "r,g,b" ("200,210,220") or a number Color.decode reads ("#C8D2DC").
	 */
	public static Color toColor(String str, Color def) {
		if (str == null) {
			return def;
		}
		try {
			int[] rgb = toIntList(str, ',', null);
			return rgb != null && rgb.length == 3 ? new Color(rgb[0], rgb[1], rgb[2]) : Color.decode(str.trim());
		} catch (Exception e) {
			return def;
		}
	}

	/**
	 * "true"/"false" in any case; anything else gives the default.
	 */
	public static boolean toBoolean(String str, boolean def) {
		if (str == null) {
			return def;
		}
		str = str.trim();
		if ("true".equalsIgnoreCase(str)) {
			return true;
		}
		if ("false".equalsIgnoreCase(str)) {
			return false;
		}
		return def;
	}

	/**
	 * Integers separated by delim ("800,600").
	 */
	public static int[] toIntList(String str, char delim, int[] def) {
		if (str == null) {
			return def;
		}
		StringTokenizer st = new StringTokenizer(str, String.valueOf(delim));
		int[] values = new int[st.countTokens()];
		try {
			for (int i = 0; i < values.length; i++) {
				values[i] = Integer.parseInt(st.nextToken().trim());
			}
		} catch (NumberFormatException e) {
			return def;
		}
		return values;
	}
}
