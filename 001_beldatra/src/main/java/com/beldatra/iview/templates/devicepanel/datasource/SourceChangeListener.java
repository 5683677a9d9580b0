/*
 * Listener for changes pushed by a device panel data source; as an EventListener it can be held in
 * a Swing EventListenerList. Most methods take parallel arrays in which index i of one array pairs
 * with index i of the other, for example ids[0] with states[0].
 */
package com.beldatra.iview.templates.devicepanel.datasource;

import java.awt.Color;
import java.awt.Point;
import java.util.EventListener;

import javax.swing.Icon;

/**
 * 机面数据源监听器：listen变化的机框、槽位、板卡、可移动部件、指示灯、数码管等
 */
public interface SourceChangeListener extends EventListener {
	public void stateChanged(String[] ids, int[] states);

	/**
	 * One colour applies to every progress value in the call.
	 */
	public void progressChanged(String[] ids, double[] progresses, Color color);
	
	public void alarmChanged(String[] ids, int[] states);
	
	public void componentAdded(String type, ComponentData data, int frameNum);
	
	public void componentRemoved(String type);
	
	public void temperatureChanged(String[] ids, int[] temperatures);

	/**
	 * Recolours by state value rather than by component id: stateValues[i] maps to stateColors[i].
	 */
	public void stateColorChanged(int[] stateValues, Color[] stateColors);

	public void alarmColorChanged(int[] alarmValues, Color[] alarmColors);

	public void userIconsAdded(String[] ids, Icon[] icons, Point[] points);

	public void userIconsRemoved(String[] ids, Icon[] icons);

	public void labelChanged(String[] ids, String[] labels);

	/**
	 * A single show flag applies to all the given ids.
	 */
	public void changeComponentVisibilty(String[] ids, boolean show);

	public void hideAddedComponent(String parentID, ComponentData data, int index);
}
