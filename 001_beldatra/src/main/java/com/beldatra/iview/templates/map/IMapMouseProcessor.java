/*
 * Adds mouse event handling, a current object and removeTableShowing to the mouse processor.
 */
package com.beldatra.iview.templates.map;

import java.awt.event.MouseEvent;

import stubs.graphkit.IltMouseProcessor;

public interface IMapMouseProcessor extends IltMouseProcessor {

	void processMouseEvent(MouseEvent e);

	void setCurrentObject(Object obj);

	void removeTableShowing();
	
}
