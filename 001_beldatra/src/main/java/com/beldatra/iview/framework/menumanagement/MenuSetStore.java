/*
 * Keeps menu sets both in insertion order and by ID; adding, removing and clearing update both
 * collections so lookups by key and enumeration in order see the same sets.
 */
package com.beldatra.iview.framework.menumanagement;

import com.beldatra.iview.commstyle.commini.MenuSet;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class MenuSetStore {
	private Vector<MenuSet> menuSetVct = new Vector<MenuSet>(); 
	private Hashtable<String, MenuSet> menuSetHash = new Hashtable<String, MenuSet>();
	
	public void addMenuSet(MenuSet menuSet){
		menuSetVct.add(menuSet);
		// A second set with an existing ID replaces the first in the table, while the list keeps
		// both.
		menuSetHash.put(menuSet.getID(), menuSet);
	}
	
	public MenuSet getMenuSet(String key){
		return menuSetHash.get(key);
	}
	
	public boolean removeMenuSet(String key){
		MenuSet menuSet = this.getMenuSet(key);
		if(null == menuSet){
			return false;
		} else{
			menuSetHash.remove(key);
			menuSetVct.remove(menuSet);
			return true;
		}
	}
	
	public void clear(){
		menuSetHash.clear();
		menuSetVct.removeAllElements();
	}
	
	/**
	 * Enumerates in the order sets were added.
	 */
	public Enumeration getAllMenuSet() {
		return this.menuSetVct.elements();
	}
}
