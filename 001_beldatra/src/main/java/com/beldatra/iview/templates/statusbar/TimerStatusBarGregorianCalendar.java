/*
 * A GregorianCalendar subclass whose setTimeInMillis override only delegates to the superclass.
 */
package com.beldatra.iview.templates.statusbar;

import java.util.GregorianCalendar;

final class TimerStatusBarGregorianCalendar extends GregorianCalendar {

	@Override
	public void setTimeInMillis(long milliseconds) {
		super.setTimeInMillis(milliseconds);
	}
	
}
