/*
 * Holds one alarm level: an integer value, a name, a base icon, an optional color and a cache of
 * icons per color. Equality and hashing use the value alone, so two objects with the same value
 * but different names or icons are the same key in hash-based collections.
 */
package com.beldatra.iview.templates.devicepanel.model;

import java.awt.Color;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

public class AlarmObject{

    private int value = 0;
	private String name = null;
	private ImageIcon icon = null;
	
	/**
	 * Maps a Color to its icon and is wrapped for synchronized access; a color that was never
	 * stored reads back as null.
	 */
	private Map tempIcons = Collections.synchronizedMap(new HashMap(10));
	
	private Color color = null;
		
	public AlarmObject(int value,String name,ImageIcon icon){

	    this.value = value;
	    this.name = name;
	    this.icon = icon;
	    
	}
	
	public int getValue(){
		return this.value;
	}
	
	public String getName(){
		return this.name;
	}
	
	public ImageIcon getImageIcon(){
		return this.icon;
	}
	
	@Override
	public int hashCode(){
		return this.value;
	}
	
	@Override
	public boolean equals(Object target){
		if( target instanceof AlarmObject){
			AlarmObject obj = (AlarmObject)target;
			return this.value == obj.getValue();
		}else{
			return false;
		}
	}
	
	public void setColor(Color color){
		this.color = color;
	}
	
	public Color getColor(){
		return this.color;
	}
	
	
	public ImageIcon getCustormIcon(Color color){
		return (ImageIcon)tempIcons.get(color);
	}
	
	public void setCustormIcon(Color color,ImageIcon image){
		tempIcons.put(color,image);
	}
	
	
}
