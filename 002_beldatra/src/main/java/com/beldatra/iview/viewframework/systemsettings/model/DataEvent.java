/*
 * Carries one ValueNamePair as the payload of a region-settings change event.
 */
package com.beldatra.iview.viewframework.systemsettings.model;

import com.beldatra.iview.util.format.ValueNamePair;

public class DataEvent
{
	private ValueNamePair pair;

	public DataEvent(ValueNamePair pair)
	{
		this.pair = pair;
	}

	public ValueNamePair getPair()
	{
		return pair;
	}
}
