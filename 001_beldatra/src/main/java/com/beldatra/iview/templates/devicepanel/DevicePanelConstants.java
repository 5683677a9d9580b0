/*
 * Constants shared by the device panel code: direction codes for drawing inserted cards,
 * slot-occupancy flags, panel colours, fixed heights, resource file paths and temperature mode
 * codes. Because these are fields of an interface, each one is implicitly public, static and
 * final, so code can implement the interface or reference the values directly.
 */
package com.beldatra.iview.templates.devicepanel;

public interface DevicePanelConstants {
	
	
	/******************************** 常量 **********************************/
	
	static final String RIGHT = "right";
	
	static final String BOTTOM = "bottom";
	
	// 插卡的绘制方向
	static final int DRAW_IN_CARD_BOTTOM = 1;

	static final int DRAW_IN_CARD_TOP = 2;
	
	static final int DRAW_IN_CARD_RIGHT = 3;
	
	static final int DRAW_IN_CARD_LEFT = 4;

	// 占用两格
	static final boolean OCCUPY_TWO_SLOTS = true; 
	
	// 占用一格
	static final boolean OCCUPY_ONE_SLOT = false;
	
	// 面板、机框、选中框、空槽的颜色
	static final java.awt.Color BACKGROUND_COLOR = new java.awt.Color(192, 192, 192);

	/**
	 * The greys darken from the panel background (192) to the shelf (128) to empty components
	 * (96), so empty slots stay visible against their shelf.
	 */
	static final java.awt.Color SHELF_BACKGROUND_COLOR = new java.awt.Color(128, 128, 128);

	static final java.awt.Color SELECTED_COLOR = new java.awt.Color(255, 200, 0);

	static final java.awt.Color EMPTYCOMPONENT_COLOR = new java.awt.Color(96, 96, 96);

	/**
	 * Boolean values as strings, separate from the boolean OCCUPY flags above.
	 */
	static final String TRUE = "true";
	
	static final String FALSE = "false";
	
	// 空机框高度
	static final int EMPTY_SHELF_HIGHT = 70;

	// 卡槽高度
	static final int SLOT_HEIGHT = 20;
	
	/**
	 * These two have no modifiers but, as interface fields, are still public static final
	 * constants.
	 */
	int FRAME_SUB_MAX_SHELF_WEIGHT = 5;
	int FRAME_SUB_MAX_SHELF_HIGHT = 10;
	
	//板卡标题的分隔符
	static final String TITLE_SEPARATOR = "-";

	// 默认去色程度
	public static final int DEFAULT_FILTE_DEGREE = 40;
	
	/************ 默认国际化资源文件 ************/
	static final String DEFAULT_PROPERTIES_CN = "style/defaultstyle/locale/zh_CN/mainfrm/iview/templates/devicepanel/view/Res.properties"; 
	/**
	 * This path differs from the Chinese one only in the locale folder, en_US instead of zh_CN;
	 * the product paths below repeat the pattern under productstyle.
	 */
	static final String DEFAULT_PROPERTIES_EN = "style/defaultstyle/locale/en_US/mainfrm/iview/templates/devicepanel/view/Res.properties";
	
	/************ 产品国际化资源文件 ************/
	static final String DEFAULT_PRODUCT_CN_RES = "style/productstyle/locale/zh_CN/mainfrm/iview/templates/devicepanel/view/Res.properties";
	static final String DEFAULT_PRODUCT_EN_RES = "style/productstyle/locale/en_US/mainfrm/iview/templates/devicepanel/view/Res.properties";
	
	/**
	 * The three temperature mode codes are distinct ints 0, 1 and 2, so they can be compared with
	 * == or used in a switch.
	 */
	static final int TEMPERATURE_MIX =0;
	static final int TEMPERATURE_CELSIUS = 1;
	static final int TEMPERATURE_FAHRENHEIT = 2;
	
}
