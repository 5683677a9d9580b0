package com.beldatra.iview.templates.pagingtree.client;

import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.event.ChangeEvent;

class BaseCellEditor extends AbstractCellEditor
{
	public Object getCellEditorValue()
	{
		return null;
	}

	public boolean shouldSelectCell(EventObject event)
	{
		// Starting an edit never changes the row selection.
		return false;
	}

	public boolean stopCellEditing()
	{
		fireEditingStopped();
		// Listeners are told editing stopped, and true is returned to the caller.
		return true;
	}

	/**
	 * Notifies all registered listeners that editing has stopped, using a
	 * freshly created change event.
	 */
	protected void fireEditingStopped()
	{
		// A new event is made for each notification, so listeners never receive a shared instance.
		changeEvent = new ChangeEvent(this);
		super.fireEditingStopped();
	}

	/**
	 * Notifies all registered listeners that editing was canceled, using a
	 * freshly created change event.
	 */
	protected void fireEditingCanceled()
	{
		changeEvent = new ChangeEvent(this);
		super.fireEditingCanceled();
	}


}
