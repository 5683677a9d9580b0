package com.beldatra.iview.util;

import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.util.adapter.TypeConverter;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JLabel;

/**
 * We describe image via this class. 
 * 
 */
public class ImageTextDescription {
	
	/**
	 * The direction codes run 0 to 2 with no gaps, and setShowdirection checks the range from
	 * LEFT_RIGHT to BOTTOM_TOP, so any new code has to fall inside that range.
	 */
	public static final int LEFT_RIGHT = 0;
	
	public static final int TOP_BOTTOM = 1;
	
	public static final int BOTTOM_TOP = 2;
	
	private static final String PARA_DESCRIPTION = "description";
	
	private static final String PARA_FONT = "font";
	
	private static final String PARA_COLOR = "color";
	
	private static final String PARA_X = "x";
	
	private static final String PARA_Y = "y";
	
	private static final String PARA_SHOWDIRECTION = "showdirection";
	
	
	private String description = "";
	/**
	 * The default font is the one a new JLabel reports when this object is built.
	 */
	private Font font = new JLabel().getFont();  //get default font
	private Color color = Color.black;
	
	private int x = 0;
	
	private int y = 0;
	
	//can be LEFT_RIGHT, TOP_BOTTOM or BOTTOM_TOP
	private int showDirection = LEFT_RIGHT;

	/**
	 * Construct a ImageTextDescription with given description, x position and y position.
	 * A null description keeps the empty default. we will use default font and color. default showdirection is
	 * LEFT_RIGHT. 
	 * @param desc
	 * @param xPosition x position.
	 * @param yPosition y position.
	 */
	public ImageTextDescription(String desc, int xPosition, int yPosition) {
		if (null != desc) {
			description = desc;
		}		
		this.x = xPosition;
		this.y = yPosition;
	}
	
	/**
	 * Construct a ImageTextDescription with given description, font, color, x position, y position and
	 * showdirection. 
	 * we will use default font and color if parameter font or color is null. 
	 * 
	 * @param desc
	 * @param font
	 * @param color
	 * @param xPosition x position.
	 * @param yPosition y position.
	 * @param showDirection can be LEFT_RIGHT, TOP_BOTTOM or BOTTOM_TOP
	 */
	public ImageTextDescription(String desc, Font font, Color color, int xPosition, int yPosition,
			int showDirection) {
		// This runs first, so description and position are set before font, color and direction
		// are overridden.
		this(desc, xPosition, yPosition);
		if (null != font) {
			this.font = font;
		}
		
		if (null != color) {
			this.color = color;
		}
		// Going through the setter makes a direction outside 0 to 2 throw IllegalArgumentException
		// instead of being stored.
		setShowdirection(showDirection);
	}

	/**
	 * Generate image description from DescContainer.
	 * It should contain all image description information.
	 * 
	 * @param desc should not be null. 
	 */
	public ImageTextDescription(DescContainer desc) {
		if (null == desc) {
			throw new IllegalArgumentException("desc argument shouldn't be null.");
		}
		
		String value = null;
		// Every key is optional. A missing value keeps the field's default.
		value = desc.getParasItemValue(PARA_DESCRIPTION);
		if (null != value) {
			// The description is not trimmed, and an empty value still replaces the default,
			// unlike the keys below, which skip blank text.
			this.description = value;
		}
		
		value = desc.getParasItemValue(PARA_FONT);
		if (null != value && value.trim().length() > 0) {
			this.font = TypeConverter.toFont(value.trim(), font);
		}
				
		value = desc.getParasItemValue(PARA_COLOR);
		if (null != value && value.trim().length() > 0) {
			// Unlike the font, the color text is passed to the converter untrimmed.
			this.color = TypeConverter.toColor(value, color);
		}
		
		value = desc.getParasItemValue(PARA_X);
		if (null != value && value.trim().length() > 0) {
			// Text that is not a number throws NumberFormatException out of the constructor.
			this.x = Integer.parseInt(value.trim());
		}		
		
		value = desc.getParasItemValue(PARA_Y);
		if (null != value && value.trim().length() > 0) {
			this.y = Integer.parseInt(value.trim());
		}		
		
		value = desc.getParasItemValue(PARA_SHOWDIRECTION);
		if (null != value && value.trim().length() > 0) {
			// A number outside 0 to 2 throws IllegalArgumentException.
			setShowdirection(Integer.parseInt(value.trim()));
		}		
	}		
	
	/**
	 * @return Returns the description.
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * @return Returns the font.
	 */
	public Font getFont() {
		return font;
	}

	/**
	 * @return Returns the color.
	 */
	public Color getColor() {
		return color;
	}

	/**
	 * @return Returns the x.
	 */
	public int getX() {
		return x;
	}

	/**
	 * @return Returns the y.
	 */
	public int getY() {
		return y;
	}

	/**
	 * @return Returns the showdirection.
	 */
	public int getShowdirection() {
		return showDirection;
	}

	/**
	 * @param description The description to set.
	 */
	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * @param font The font to set.
	 */
	public void setFont(Font font) {
		this.font = font;
	}

	/**
	 * @param color The color to set.
	 */
	public void setColor(Color color) {
		this.color = color;
	}

	/**
	 * @param x The x to set.
	 */
	public void setX(int x) {
		this.x = x;
	}

	/**
	 * @param y The y to set.
	 */
	public void setY(int y) {
		this.y = y;
	}

	/**
	 * @param showDirection can be LEFT_RIGHT, TOP_BOTTOM or BOTTOM_TOP
	 */
	public void setShowdirection(int showDirection) {
		if (showDirection >= LEFT_RIGHT && showDirection <= BOTTOM_TOP) {
			this.showDirection = showDirection;
		} else {
			throw new IllegalArgumentException("showDirection should be " +
       		"value of LEFT_RIGHT, TOP_BOTTOM or BOTTOM_TOP.");
		}
	}
		
}
