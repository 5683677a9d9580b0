/*
 * Checked exception with an optional message; callers must declare or catch it.
 */
package com.beldatra.iview.commstyle.commini.xmlimpl.write;

public class DOMAdapterNotFoundException extends Exception {
	public DOMAdapterNotFoundException() {
		super();
	}

	public DOMAdapterNotFoundException(String message) {
		super(message);
	}
}
