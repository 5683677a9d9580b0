/*
 * Holds each supplied element wrapped in a new ItemObject, in input order; the list is filled only
 * in the constructor.
 */
package com.beldatra.iview.templates.beans.threestate;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.AbstractListModel;

public class ThreeStateListModel extends AbstractListModel {
	private List items = new LinkedList();
	
	public ThreeStateListModel(Object[] listdata) {
		for(int index = 0; index < listdata.length; ++index) {
			items.add(new ItemObject(listdata[index]));
		}
	}
	
	public int getSize() {
		return items.size();
	}
	
	/**
	 * Returns null instead of throwing for any index outside 0..size-1, including -1, which the
	 * list and combo code rely on to skip missing rows.
	 */
	public Object getElementAt(int index) {
		
		try {
			return items.get(index);
		} catch(IndexOutOfBoundsException e) {
			return null;
		}
	}
	
	/**
	 * Matches on the wrapped element with equals and skips null elements, so contains(null) is
	 * always false.
	 */
	public boolean contains(Object data) {
		ItemObject itemobj = null;
		Iterator iterator = items.iterator();
		while(iterator.hasNext()) {
			itemobj = (ItemObject)iterator.next();
			if(itemobj.getElement() != null && itemobj.getElement().equals(data))
				return true;
		}
		return false;
	}
	
	/**
	 * The array is new but holds the model's own ItemObjects, so a state set through it shows in
	 * the list.
	 */
	public ItemObject[] getAllItems() {
		ItemObject[] items_arr = new ItemObject[items.size()];
		items.toArray(items_arr);
		return items_arr;
	}
	
}
