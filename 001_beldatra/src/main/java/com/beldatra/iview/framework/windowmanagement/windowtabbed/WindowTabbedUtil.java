package com.beldatra.iview.framework.windowmanagement.windowtabbed;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

class WindowTabbedUtil implements WindowTabbedConstants {

	private static FontMetrics metrics = null;

	private static final String SUFFIX = "...";

	/**
	 * Calculate the height of the tab of the tabbed panel. 
	 */
	static int calculateTabHeight() {
		int tabHeight = getFontMetrics().getHeight()
			+ 3                                              // tab label gap between the value returned by fontMetrics and the real text height
			+ 1                                              // half size of the left and right slope of tab1
			+ 2 + 2                                          // the top and bottom 2 lines of the tab1 border
			+ 1;                                             // the gap between the top of the tab1 border and the top of the tab1 label

		if (tabHeight < 24) {
			tabHeight = 24;
		}
		return tabHeight;
	}
	
	/**
	 * Return the font metrics of the tab text
	 */
	static FontMetrics getFontMetrics() {
		// Measured once on an offscreen image and cached for all later calls.
		if (metrics == null) {
			BufferedImage img = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
			Graphics gc = img.createGraphics();
			metrics = gc.getFontMetrics(TAB_TEXT_FONT);
		}
		return metrics;
	}
	
	/**
	 * Get the string with a length specified.
	 * If the length of original String more than specified length, the abbreviatory result string will be returned
	 * such as "Abbrev...". In other cases the original string will be returned.
	 * 
	 * @param original original string
	 * @param length the length of the new string.
	 * @return String
	 */
	static String getAbbreviatoryString(String original, int length) {
		if (original == null) {
			throw new IllegalArgumentException("original can not be null.");
		}
		if (length < 0) {
			throw new IllegalArgumentException("length can not be less than 0.");
		}
		
		FontMetrics metrics = getFontMetrics();
		
		int w = metrics.stringWidth(original);
		
		if (w <= length) {
			return original;
		}
		else {
			
			// get the width of string "..."
			int tempLength = metrics.stringWidth(SUFFIX);
			
			int i = 0;
			int strLength = original.length();
			// Stops at the first prefix too wide to take the suffix, then keeps one character
			// less. Example with 7 px characters, a 9 px suffix and length 40: four characters fit
			// (37) but five do not (44), so four characters plus "..." are returned.
			while (metrics.stringWidth(original.substring(0, i)) + tempLength <= length) {
				 if (++i > strLength) {
				 	break;
				 }
			}
			
			return original.substring(0, Math.max(i - 1, 0)) + SUFFIX;
		}
	}
}
