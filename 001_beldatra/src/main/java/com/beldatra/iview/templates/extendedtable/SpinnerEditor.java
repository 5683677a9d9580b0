package com.beldatra.iview.templates.extendedtable;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.SpinnerNumberModel;
import javax.swing.table.TableCellEditor;

/**
 * Table cell editor that reuses a single spinner for every cell. By default, editing starts on a
 * double click.
 */
public class SpinnerEditor extends AbstractCellEditor implements TableCellEditor
{

	private int clickCountToStart = 2;

	private JSpinner spinner;

	public SpinnerEditor()
	{
		super();

		// The spinner starts at 0, accepts the whole int range and steps by 1.
		SpinnerNumberModel spNumberModel = new SpinnerNumberModel(0, Integer.MIN_VALUE, Integer.MAX_VALUE, 1);
		spinner = new JSpinner(spNumberModel);
	}

	public SpinnerEditor(JSpinner spinner)
	{
		super();
		this.spinner = spinner;
	}

	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column)
	{
		// A null or non-numeric cell value leaves the spinner showing whatever value it last held.
		if (value != null && value instanceof Number)
		{
			spinner.setValue((Number) value);
		}

		return spinner;
	}

	public Object getCellEditorValue()
	{
		return spinner.getValue();
	}

	/**
	 * Mouse events must reach the click count, while keyboard and other events start editing at
	 * once.
	 */
	public boolean isCellEditable(EventObject e)
	{
		if (e instanceof MouseEvent)
		{
			return((MouseEvent)e).getClickCount() >= clickCountToStart;
		}
		
		return true;
	}

	/**
	 * Specifies the number of clicks needed to start editing.
	 * 
	 * @param count
	 *            an int specifying the number of clicks needed to start editing
	 * @see #getClickCountToStart
	 */
	public void setClickCountToStart(int count)
	{
		clickCountToStart = count;
	}

	/**
	 * Returns the number of clicks needed to start editing.
	 * 
	 * @return the number of clicks needed to start editing
	 */
	public int getClickCountToStart()
	{
		return clickCountToStart;
	}

}
