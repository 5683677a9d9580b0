package com.beldatra.iview.templates.map;

import java.awt.event.MouseEvent;

/**
 * Receives mouse events for the map and tracks the current object.
 */
public interface IMapMouseProcessor {

	void processMouseEvent(MouseEvent e);

	void setCurrentObject(Object obj);

	void removeTableShowing();
	
}
