/*
 * Supplies a table cell editor whose editing component is one InmIntegerTextField, kept for the
 * editor's lifetime. When editing starts, the cell value is written into the field as text, and
 * the field's getValue result is returned as the edited value. setRange passes new bounds to the
 * field and pulls any current integer text back inside them.
 */
package com.beldatra.imap12.util;

import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

public class InmIntegerCellEditor extends InmCellEditor implements TableCellEditor
    {
        private  static  IviewLogger logger = IviewLogger.getLogger(InmIntegerCellEditor.class,"IVIEW");
        /**
         * The single component returned for every cell; each constructor assigns it and gives it
         * the same component name.
         */
        private InmIntegerTextField integerText;
        protected int          clickCountToStart = 2 ;
        public InmIntegerCellEditor(int min, int max)
        {
            integerText = new InmIntegerTextField(min, max);
            integerText.setName("InmIntegerCellEditor_integerText");
        }

        public InmIntegerCellEditor( int val )
        {
            integerText = new InmIntegerTextField( val );
            integerText.setName("InmIntegerCellEditor_integerText");
        }

        public InmIntegerCellEditor()
        {
            integerText = new InmIntegerTextField();
            integerText.setName("InmIntegerCellEditor_integerText");
        }

        public InmIntegerCellEditor(InmIntegerTextField t)
        {
            super();
            // A null field is refused here, so later methods use integerText without null checks.
            if(t == null){
                throw new IllegalArgumentException("iTextField can not be null");
            }
            integerText = t;
            integerText.setName("InmIntegerCellEditor_integerText");
        }
        
        public void setRange(int min, int max)
        {
        	// An inverted range is rejected before it reaches the field; min equal to max is
        	// allowed.
        	if(min > max)
            	throw new IllegalArgumentException("min > max");
        	integerText.setRange(min, max);
        	if(integerText.getText().length() > 0)
        	{
        		try
        		{
        			int v = Integer.parseInt(integerText.getText());
        			// Clamps the present text to the new bounds: with range 0 to 10, the text 15
        			// becomes 10. Text that is not an int is only logged and left as it is.
        			if(v < min)
        				integerText.setText(Integer.toString(min));
        			else if(v > max)
        				integerText.setText(Integer.toString(max));
        		}
        		catch(NumberFormatException e)
        		{
        			logger.trace(e.getMessage(),e);
        		}
        	}
        }
        public Component getTableCellEditorComponent(JTable table, Object value,
                                                     boolean isSelected,
                                                     int row, int column)
        {
            Integer i = null;
            if(value != null)
            {
                // Parsing the value's text normalizes it, so 007 is shown as 7. Text that is not
                // an int, such as 3.5, throws NumberFormatException out of this method.
                i = Integer.valueOf(value.toString());
                integerText.setText(i.toString());
            }
            else
                integerText.setText("");
            return integerText;
        }


        public Object getCellEditorValue()
        {
            return integerText.getValue();
        }

        public void setCellEditorValue(Object value)
        {
            if(value != null)
            {
                Integer i = null;
                // Uses the same conversion as getTableCellEditorComponent, so the same
                // NumberFormatException applies.
                i = Integer.valueOf(value.toString());
                integerText.setText(i.toString());
            }
            else
                integerText.setText("");
        }
    }
