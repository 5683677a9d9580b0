/*
 * Declares one callback with no arguments, positonChanged, as an EventListener.
 */
package com.beldatra.iview.templates.charts.curve;

import java.util.EventListener;

public interface PointerChangeListener extends EventListener{
	public void positonChanged();
}
