package com.beldatra.iview.templates.beans.selectlist;

/**
 * Told, with the row index, when the check state of a row of a SelectList changes.
 */
public interface StateChangedListener
{
	void stateChanged(int index);
}
