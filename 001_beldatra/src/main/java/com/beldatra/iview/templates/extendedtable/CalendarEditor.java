package com.beldatra.iview.templates.extendedtable;

import com.beldatra.imap12.util.dateChooser.InmDateChooser;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.Date;
import java.util.EventObject;
import java.util.GregorianCalendar;

import javax.swing.AbstractCellEditor;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class CalendarEditor extends AbstractCellEditor
									implements TableCellEditor{
												  												  
	// Instance Variables
	private int clickCountToStart = 2;
	private InmDateChooser m_oDateChooser = null;
	private GregorianCalendar  gCalendar = new GregorianCalendar();
	/**
	 * Stays -1 with the no-argument constructor. This value is passed on unchanged to
	 * InmDateChooser.
	 */
	private byte m_byHasField= -1;		

		public static final byte HAS_YF = 0x00;
		public static final byte HAS_YMF = 0x01;
		public static final byte HAS_YMDF = 0x02;
		public static final byte HAS_YMDTF = 0x03;
		public static final byte HAS_TF = 0x04;

	public CalendarEditor() {

		init();							
			
	}
	/**
	 * byHasField is expected to be one of the HAS_ constants. It must be assigned before init(),
	 * because the chooser is built from it.
	 */
	public CalendarEditor(byte byHasField) {
			
			m_byHasField = byHasField;	
			
		init();							
	}

	
	private void init() {	

		m_oDateChooser = new InmDateChooser(m_byHasField);
        
	}             
									
		
    /**
     * Implementing the <code>TableCellEditor</code> interface.
     */
    public Component getTableCellEditorComponent(JTable table, Object value,
                                                 boolean isSelected, int row, int column) {

        		// Non-Date values, null included, leave the chooser showing whatever calendar it
        		// held before.
        		if(value instanceof Date) {
				gCalendar.setTime((Date)value);			
				m_oDateChooser.setCalendar(gCalendar);
                }
          return m_oDateChooser;
    }

    
    /**
     * Specifies the number of clicks needed to start editing.
     *
     * @param count  an int specifying the number of clicks needed to start editing
     * @see #getClickCountToStart
     */
    public void setClickCountToStart(int count) {
        clickCountToStart = count;
    }

    /**
     * Returns the number of clicks needed to start editing.
     * @return the number of clicks needed to start editing
     */
    public int getClickCountToStart() {
        return clickCountToStart;
    }
 
    /**
     * Always returns a Date taken from the chooser, whatever type the cell value had.
     */
    public Object getCellEditorValue() {
		 return (m_oDateChooser.getCalendar()).getTime();        
    }
 /**
  * Mouse events need clickCountToStart clicks (2 by default); any other event starts editing at
  * once.
  */
 public  boolean isCellEditable(EventObject anEvent) {
        if (anEvent instanceof MouseEvent) {
            return ((MouseEvent)anEvent).getClickCount() >= clickCountToStart;
        }
        return true;
    }    	
}
