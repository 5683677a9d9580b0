/*
 * Callbacks for number-format setting changes; each receives a DataEvent holding the newly chosen
 * pair.
 */
package com.beldatra.iview.viewframework.systemsettings.model;

import java.util.EventListener;

public interface NumberListener extends EventListener
{
	public void showFormatfromZero(DataEvent event);

	public void groupFormatChanged(DataEvent event);

	public void digitafterZeroChanged(DataEvent event);
}
