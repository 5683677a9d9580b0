/*
 * Formats any date as zero-padded hours, minutes and seconds (HH:mm:ss), ignoring the day, the
 * inherited pattern and the field position. A null date prints as 00:00:00.
 */
package com.beldatra.iview.templates.charts.curve;

import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;

final class ExtendDateFormat extends SimpleDateFormat {

	public ExtendDateFormat() {
		super();
	}

	@Override
	public StringBuffer format(Date date, StringBuffer strBuff, FieldPosition pos) {
		int hour = 0;
		int minute = 0;
		int second = 0;
		if (date != null) {
			hour = date.getHours();
			minute = date.getMinutes();
			second = date.getSeconds();
		}
		// Each field under 10 gets a leading zero, so 9 hours prints as 09 and 14 stays 14.
		if (hour < 10) {
			strBuff.append("0");
		}
		strBuff.append(hour);
		strBuff.append(":");
		if (minute < 10) {
			strBuff.append("0");
		}
		strBuff.append(minute);
		strBuff.append(":");
		if (second < 10) {
			strBuff.append("0");
		}
		strBuff.append(second);

		return strBuff;
	}
}
