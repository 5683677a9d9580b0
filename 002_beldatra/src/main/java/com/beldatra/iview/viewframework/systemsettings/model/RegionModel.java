/*
 * Relays region-settings changes from the pages to the registered listeners through one Swing
 * EventListenerList, which keeps number listeners and time-mode listeners apart by their class
 * key. Each fire method wraps the given pair in one new DataEvent and hands that same event to
 * every listener registered under the matching class.
 */
package com.beldatra.iview.viewframework.systemsettings.model;

import com.beldatra.iview.util.format.ValueNamePair;

import javax.swing.event.EventListenerList;

/**
 * Region settings model: the number and time-mode pages fire their changes here, and the
 * supportors listening on it store them.
 */
public class RegionModel
{
	/**
	 * EventListenerList does not check for duplicates, so a listener added twice gets each event
	 * twice; removing a listener that was never added leaves the list as it was.
	 */
	private final EventListenerList listenerList = new EventListenerList();

	public void addNumberListener(NumberListener l)
	{
		listenerList.add(NumberListener.class, l);
	}

	public void removeNumberListener(NumberListener l)
	{
		listenerList.remove(NumberListener.class, l);
	}

	public void addTimeModeListener(TimeModeListener l)
	{
		listenerList.add(TimeModeListener.class, l);
	}

	public void removeTimeModeListener(TimeModeListener l)
	{
		listenerList.remove(TimeModeListener.class, l);
	}

	public void fireDigitafterZeroChanged(ValueNamePair pair)
	{
		DataEvent event = new DataEvent(pair);
		for (NumberListener l : listenerList.getListeners(NumberListener.class))
		{
			l.digitafterZeroChanged(event);
		}
	}

	public void fireNumberGroupFormatChanged(ValueNamePair pair)
	{
		DataEvent event = new DataEvent(pair);
		for (NumberListener l : listenerList.getListeners(NumberListener.class))
		{
			l.groupFormatChanged(event);
		}
	}

	public void fireNumberIsShowWithZero(ValueNamePair pair)
	{
		DataEvent event = new DataEvent(pair);
		for (NumberListener l : listenerList.getListeners(NumberListener.class))
		{
			l.showFormatfromZero(event);
		}
	}

	public void fireTimeModeChanged(ValueNamePair pair)
	{
		DataEvent event = new DataEvent(pair);
		for (TimeModeListener l : listenerList.getListeners(TimeModeListener.class))
		{
			l.timeModeChanged(event);
		}
	}
}
