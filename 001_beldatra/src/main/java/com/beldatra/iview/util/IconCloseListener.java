package com.beldatra.iview.util;

import java.util.EventListener;

/**
 * Notified when a close icon is clicked.
 */
public interface IconCloseListener extends EventListener {

	void close();

}
