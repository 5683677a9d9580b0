package com.beldatra.iview.templates.charts.curve.expand;

import java.util.EventListener;

/** Told the horizontal range [lower, upper] the scroll bar now shows. */
public interface TaskDateRefreshListener extends EventListener {
	public void dateRefresh(double lower, double upper);
}
