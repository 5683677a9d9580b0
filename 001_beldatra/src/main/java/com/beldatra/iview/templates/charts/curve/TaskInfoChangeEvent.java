package com.beldatra.iview.templates.charts.curve;

import java.util.EventObject;

/**
 * This class represents a event when the task information had been changed in chart graph. 
 * @see TaskInfo
 * @see TaskInfoChangeListener
 */
public class TaskInfoChangeEvent extends EventObject {
	
	/**
	 * The general event when the task information changed.
	 */
	public static final int GENERAL = 1 ;
	
	/**
	 * The event when the task has new data to add into chart.
	 */
	public static final int NEW_DATA  = 2 ;
	
	/**
	 * Transient, so a serialized event loses its task and comes back with null.
	 */
	private transient TaskInfo taskInfo = null;
	
	private int eventType = GENERAL;
	
	/**
	 * An event with no task and the GENERAL type.
	 */
	public TaskInfoChangeEvent( Object source ) {
		this( source, null, GENERAL );
	}
	
	public TaskInfoChangeEvent( Object source, TaskInfo taskInfo, int eventType  ){
		super( source );
		this.taskInfo = taskInfo;
		this.eventType = eventType;
	}
	
	public TaskInfo getTaskInfo( ) {
		return taskInfo;
	}
	
	public void setTaskInfo( TaskInfo taskInfo ){
		this.taskInfo = taskInfo;
	}
	
	public int getEventType( ){
		return this.eventType;
	}
	
	public void setEventType( int eventType ) {
		this.eventType = eventType;
	}
}
