/*
 * Listener type with a single no-argument close callback.
 */
package com.beldatra.iview.templates.bubble;

import java.util.EventListener;

public interface BubbleIconCloseListener extends EventListener {
	
	void close();

}
