/*
 * Workbench change event whose source is a WorkbenchInfo and whose type code is ADDED, MODIFIED or
 * REMOVED.
 */
package com.beldatra.iview.framework.windowmanagement.welcomepage;

import java.util.EventObject;

public class WorkbenchEvent extends EventObject {
	
	public static final int ADDED = 0;
	public static final int MODIFIED = 1;
	public static final int REMOVED = 2;
	
	private int eventType = -1;

	/**
	 * The type code is stored as given, unchecked against those three constants.
	 */
	public WorkbenchEvent(final int eType, final WorkbenchInfo eventSource) {
		super(eventSource);
		eventType = eType;
	}
	
	public final int getEventType() {
		return eventType;
	}

}
