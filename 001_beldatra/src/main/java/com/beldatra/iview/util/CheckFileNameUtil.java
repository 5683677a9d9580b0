package com.beldatra.iview.util;

import java.util.StringTokenizer;

public class CheckFileNameUtil {

	private CheckFileNameUtil() {
	}
	
	/**
	 * checkFileName method to check the file Name And Path
	 * 
	 * @param name String
	 * @return true if the Name is valid
	 */
	public static boolean checkFileName(String name) {

		String seperatorStr = "\\/";

		if (name == null || name.length()==0)
			return false;

		// Splits on both backslash and slash. Empty segments are skipped.
		StringTokenizer token = new StringTokenizer(name, seperatorStr);

		while (token.hasMoreTokens()) {
			String str = token.nextToken();

			// Longer segments may not start or end with a dot, e.g. ".abc" fails. Two-character
			// segments containing a dot must be "..".
			if (str.length() > 2) {
				if (str.startsWith(".") || str.endsWith("."))
					return false;
			} else if (str.length() == 2 && str.indexOf(".") >= 0) {
				if (!"..".equals(str)) {
					return false;
				}
			}
		}
		return true;
	}
	

}
