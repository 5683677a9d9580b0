package com.beldatra.iview.templates.charts.curve.expand;

import java.util.EventObject;

/**
 * Tells that a numeric task changed: 1 = general change (colour, visibility), 2 = new data.
 */
public class NumTaskInfoChangedEvent extends EventObject {
	private transient AbstractNumTaskInfo taskInfo;

	private int eventType;

	public NumTaskInfoChangedEvent(Object source, AbstractNumTaskInfo taskInfo, int eventType) {
		super(source);
		this.taskInfo = taskInfo;
		this.eventType = eventType;
	}

	public AbstractNumTaskInfo getTaskInfo() {
		return taskInfo;
	}

	public int getEventType() {
		return eventType;
	}
}
