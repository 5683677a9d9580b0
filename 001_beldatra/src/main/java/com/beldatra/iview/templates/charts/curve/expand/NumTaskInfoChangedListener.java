/*
 * A listener interface notified through NumTaskInfoChangedEvent objects.
 */
package com.beldatra.iview.templates.charts.curve.expand;

import java.util.EventListener;

public interface NumTaskInfoChangedListener extends EventListener {
	public void numTaskInfoChanged(NumTaskInfoChangedEvent ev);
}
