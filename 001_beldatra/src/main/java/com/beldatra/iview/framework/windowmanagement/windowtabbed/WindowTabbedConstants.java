package com.beldatra.iview.framework.windowmanagement.windowtabbed;

import java.awt.Color;
import java.awt.Font;

/**
 * Colours and font of the window tab strip.
 */
interface WindowTabbedConstants {
    Color COLOR_BACKGROUND_SELECTED = new Color(255, 255, 255);
    Color COLOR_BACKGROUND_UNSELECTED = new Color(228, 232, 238);
    Color COLOR_BORDER_LIGHT = new Color(172, 182, 196);
    Color COLOR_BORDER_SHADOW = new Color(128, 138, 152);
    Color COLOR_TEXT_SELECTED = Color.BLACK;
    Color COLOR_TEXT_UNSELECTED = new Color(64, 64, 64);
    Font TAB_TEXT_FONT = new Font("Dialog", Font.PLAIN, 12);
}
