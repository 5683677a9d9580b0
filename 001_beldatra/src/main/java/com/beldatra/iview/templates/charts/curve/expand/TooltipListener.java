package com.beldatra.iview.templates.charts.curve.expand;

import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;
import java.util.EventListener;

/**
 * Gives the chart panel's tooltip text for a mouse position and the chart value there (x, y);
 * null shows the renderers' own tooltips.
 */
public interface TooltipListener extends EventListener {
	public String getToolTipText(MouseEvent e, Point2D value);
}
