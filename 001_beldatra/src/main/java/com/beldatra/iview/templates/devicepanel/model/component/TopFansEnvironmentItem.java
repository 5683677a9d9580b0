/*
 * Variant of FansEnvironmentItem that keeps the parent's construction and answers its isDrawSlot
 * and isOnTop hooks with fixed false and true.
 */
package com.beldatra.iview.templates.devicepanel.model.component;

import com.beldatra.iview.templates.devicepanel.datasource.ComponentData;

import java.awt.Rectangle;

public class TopFansEnvironmentItem extends FansEnvironmentItem{

	public TopFansEnvironmentItem(ComponentData data, Rectangle preciseBounds){
		super(data, preciseBounds);

	}

	protected boolean isDrawSlot(){
		return false;
	}
	protected boolean isOnTop(){
		return true;
	}



}
