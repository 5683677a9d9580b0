/*
 * Serializable record of one plugin-contributed status bar item: its id, the name of the plugin it
 * came from, and extra parameter name/value pairs. The manager fills these records from style
 * descriptors, keys them by item id, and may write the whole map to a file for later reloading.
 */
package com.beldatra.iview.framework.statusbarmanagement;

import java.io.Serializable;
import java.util.HashMap;

public class StatusBarItemInfo implements Serializable{

	private static final long serialVersionUID = -4697282573406579328L;
	private String itemId = null;
	private String pluginName;
    private HashMap<String, String> otherParaList = new HashMap<String, String>(10);
    public StatusBarItemInfo(){}
    
    public String getItemId() {
		return itemId;
	}



	public void setItemId(String itemId) {
		this.itemId = itemId;
	}



	/**
	 * Adds one parameter; a repeated name replaces the earlier value.
	 */
	public void setOtherParaList(String name, String value) {
		this.otherParaList.put(name, value);
	}



	/**
	 * Returns the live map rather than a copy, so changes made by callers reach this record.
	 */
	public HashMap<String, String> getOtherParaList() {
		return otherParaList;
	}



	public String getPluginName() {
		return pluginName;
	}



	/**
	 * Stores the plugin name that getPluginName returns.
	 */
	public void setPluginId(String pluginName) {
		this.pluginName = pluginName;
	}



	public String toString(){
		return "ITem ID: "+this.itemId+"\n" +
				"Plugin Name: "+this.pluginName+"\n" +
				"Other PARA list: "+this.otherParaList;
	}
}
