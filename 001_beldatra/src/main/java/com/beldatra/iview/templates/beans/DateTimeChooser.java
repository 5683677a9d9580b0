/*
 * Date chooser with a fixed 200 by 20 preferred size that also keeps the Calendar last passed to
 * setvalue in its own field. setvalue pushes that Calendar into the chooser and stores it, and
 * getValue returns the stored field.
 */
package com.beldatra.iview.templates.beans;

import com.beldatra.imap12.util.dateChooser.InmDateChooser;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Dimension;
import java.util.Calendar;
import java.util.ResourceBundle;

public class DateTimeChooser extends InmDateChooser{
	private static IviewLogger logger = IviewLogger.getLogger(
			DateTimeChooser.class, "IVIEW");
	
	static ResourceBundle res = ResourceMng.getInstance()
			.getResourceBundleFromPropertyFile(
					"mainfrm/iview/templates/beans/Res");
	
	private static final long MILLI_SCALE = 1000;
	
	private Calendar cdr;
	
	public DateTimeChooser(Class c) {
		super((byte) 13, true);
		
		setPreferredSize(new Dimension(200, 20));
		// Seeds the stored field from the chooser's starting calendar, so getValue has the initial
		// date before any outside call to setvalue.
		setvalue(getCalendar());
	}
	
	public void setvalue(Calendar cdr)
	{
		// The field and the chooser are handed the same Calendar object, so both see later changes
		// to it.
		this.cdr = cdr;
		this.setCalendar(cdr);
	}
	
	public Calendar getValue()
	{
		return cdr;
	}
}
