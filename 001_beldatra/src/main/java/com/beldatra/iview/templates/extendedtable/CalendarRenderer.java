/*
 * Renders a date cell as text by loading the date into a date chooser and copying the chooser's
 * text field.
 */
package com.beldatra.iview.templates.extendedtable;

import com.beldatra.imap12.util.dateChooser.InmDateChooser;

import java.util.Date;
import java.util.GregorianCalendar;

public class CalendarRenderer extends EditableRenderer {

	private InmDateChooser m_oDateChooser = null;
    /**
     * Static, so every CalendarRenderer instance shares and overwrites this one calendar.
     */
    public static GregorianCalendar gCalendar = new GregorianCalendar();
	private byte m_byHasField= -1;


	
    public CalendarRenderer() {
		init();
    }

	/**
	 * The field flag is passed unchanged to the date chooser. The no-argument constructor passes
	 * -1.
	 */
	public CalendarRenderer(byte byHasField) {
			
			m_byHasField = byHasField;	
            init();								
        }

	private void init() {		
		m_oDateChooser = new InmDateChooser(m_byHasField);
	}

	// Shows the date as formatted by the date chooser's text field.
	public void setValue(Object value) {
		// Values that are not Dates leave the previously set text in place.
		if(value instanceof Date) {
			gCalendar.setTime((Date)value);			
            			
			m_oDateChooser.setCalendar(gCalendar);
            setText((m_oDateChooser.getTextField()).getText());
        }
	}
}
