/*
 * Holds display settings for an environment item: label font and colour, a visibility flag and a
 * label font size, each only stored and returned here. Font and colour start null, the flag true
 * and the size 0.
 */
package com.beldatra.iview.templates.devicepanel.model.component;

import com.beldatra.iview.templates.devicepanel.datasource.ComponentData;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;

public class EnvironmentItem extends DevicePanelItem {
	
	/*
	 * lable's font.
	 */
	protected Font slotLableFont = null;
	
	/*
	 * lable's color.
	 */
	protected Color slotLableColor = null;
	
	/*
	 * whether is visible
	 */
	protected boolean isVisible = true;


	/*
	 * lable font size
	 */
	private int fontSize = 0;
	

	/**
	 * Both constructors only pass their arguments on to DevicePanelItem.
	 */
	public EnvironmentItem(String id, String label, Rectangle bound) {
		super(id, label, bound);
	}
	
	public EnvironmentItem(ComponentData data, Rectangle bound) {
		super(data, bound);
	}
    
    public void setSlotLableFont(Font lableFont) {
    	slotLableFont = lableFont;
    }
    
    public Font getSlotLableFont() {
    	return slotLableFont;
    }
    
    public void setSlotLableColor(Color lableColor) {
    	slotLableColor = lableColor;
    }
    
    public Color getSlotLableColor() {
    	return slotLableColor;
    }	
    
    /*
     * set if it can be visible.
     */
    public void setVisible(boolean b){
    	isVisible = b;
    }		
    
    /*
     * set  lable font size.
     */
    public void setFontSize(int fontSize) {
    	// The size is only stored; no font is built from it here.
    	this.fontSize = fontSize;
    }
    
    /*
     * get lable font size.
     */
    public int getFontSize() {
    	return this.fontSize;
    }
}
