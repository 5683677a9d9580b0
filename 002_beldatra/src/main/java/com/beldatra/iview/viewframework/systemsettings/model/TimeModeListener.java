/*
 * Single callback that receives a DataEvent when the time mode setting changes.
 */
package com.beldatra.iview.viewframework.systemsettings.model;

import java.util.EventListener;

public interface TimeModeListener extends EventListener
{
	public void timeModeChanged(DataEvent event);
}
