package com.beldatra.iview.templates.charts.curve.expand;

import java.util.EventListener;

public interface HorizontalAxisChangedListener extends EventListener {
	public void axisRangeChanged(HorizontalAxisChangedEvent event);
}
