package com.beldatra.iview.templates.propertyform;

import com.beldatra.imap12.util.dateChooser.InmDateChooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * This field editor has been designed specifically to edit date+time
 * information. It returns a JComponent which allow to pick the date
 * and its corresponding time
 */
public class TimeEditor extends InmDateChooser implements IEditorInterface {
	
	/**
	 * TextField which HH and MM can be entered
	 */
	private JTextField field = new JTextField( );

	/**
	 * A fixed calendar shared by all instances, used both for the displayed text and for getValue.
	 * The month comes from Calendar.APRIL because Calendar months are zero-based.
	 */
	private static final GregorianCalendar defaultTime = new GregorianCalendar( 2003, Calendar.APRIL, 5, 2, 23, 50 ); 
	
	/**
	 * Default constructor
	 */
	public TimeEditor( )
	{
		super();
		field.setName("TimeEditor_field");
	}
	
	/**
	 * Sets up and return the JComponent used to edit the information
	 * @param value the value to edit
	 * @return the JComponent used to edit the information
	 */
	public JComponent getEditor( Object value ) {
		// The text is formatted from the passed date (or defaultTime when none is given) by the inherited getTimeEditor.
		GregorianCalendar time = defaultTime;
		if ( value instanceof Date ) {
			time = new GregorianCalendar( );
			time.setTime( (Date) value );
		} else if ( value instanceof Calendar ) {
			time = new GregorianCalendar( );
			time.setTime( ( (Calendar) value ).getTime( ) );
		}
		final String fieldTimeText = getTimeEditor( time );
		field.setText( fieldTimeText );

		return field;
	}
	
	/**
	 * Sets the parent PropertyFormCellEditor of the editor after setting
	 * up user interface
	 * @param pfce the PropertyFormCellEditor to link
	 */
	public void setParentEditor( final PropertyFormCellEditor pfce ) {
		// Pressing Enter in the text field fires an ActionEvent, which ends editing in the parent
		// cell editor. Each call adds one more listener.
		field.addActionListener( new ActionListener( ) {
			public void actionPerformed( ActionEvent e ) {
				pfce.fireEditingStopped( );
			}
		});
	}
	
	/**
	 * Returns the edited time
	 * @return the edited date
	 */
	public Object getValue( ) {
		// Returns a Date built from the shared defaultTime calendar.
		return defaultTime.getTime();
	}
}
