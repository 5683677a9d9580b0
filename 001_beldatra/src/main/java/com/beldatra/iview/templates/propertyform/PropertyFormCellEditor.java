package com.beldatra.iview.templates.propertyform;

import java.awt.Component;
import java.awt.DefaultKeyboardFocusManager;
import java.awt.KeyEventPostProcessor;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;
import java.util.Hashtable;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

/**
 * Define a class that performs editing when the user clicks inside
 * a table cell.
 */
public class PropertyFormCellEditor extends AbstractCellEditor implements TableCellEditor {
	private Hashtable editors;

	//holds the old value
	private Object oldValue = null;
	//holds the cell value listener
	private KeyEventPostProcessor cellChangeKeyListener = null;
	//holds the current editor
	private IEditorInterface editorInterfaceObject = null;
	//holds the parent property form component
	private PropertyFormTemplate propertyForm = null;
	// number of clicks to start editing
	protected int clickCountToStart=2;

	/**
	 * Constructor.
	 */
	public PropertyFormCellEditor() {
		super();
		editors = new Hashtable(11);
	}
	
	/**
     * Constructor with the parent property form component.
     */
	public PropertyFormCellEditor(PropertyFormTemplate parent) {
		this();
		propertyForm = parent;
	}

	/**
	 * @see CellEditorListener#editingStopped(ChangeEvent)
	 */
	public void fireEditingStopped() {
		super.fireEditingStopped();
		removekeyEventPostListener();
	}

	/**
	 * @see CellEditorListener#editingCanceled(ChangeEvent)
	 */
	public void fireEditingCanceled() {
		super.fireEditingCanceled();
		removekeyEventPostListener();
	}
	
	/**
	 * @see TableCellEditor#getCellEditorValue()
	 */
	public Object getCellEditorValue() {
		return (editorInterfaceObject.getValue());
	}

	/**
	 * Add a property cell editor for a property. 
	 * This is to be registered with PropertyFormTemplate
	 * 
	 * @param propertyName Name of the property for which this editor will be used
	 * @param editorInterface The editor .
	 */
	public void addCellEditor(String propertyName, IEditorInterface editorInterface) {
		editorInterface.setParentEditor(this);
		editors.put(propertyName, editorInterface);
	}
/**
 * Moves the cell editor of a property to its new property name.
 * @param oldPropertyName java.lang.String
 * @param newPropertyName java.lang.String
 */
public void propertyNameChanged(String oldPropertyName, String newPropertyName)
{
	Object obj = editors.remove(oldPropertyName);
	if (obj != null)
	{
		editors.put(newPropertyName, obj);
	}
}
/**
	 * Remove a property cell editor for a property. 
	 * 
	 * @param propertyName Name of the property for which this editor will be used
	 * @return boolean true if remove an editor else return false
	 */
	public boolean removeCellEditor(String propertyName) {
		//the removed editor is replaced by a default editor
		Object editor = editors.remove(propertyName);
		editors.put(propertyName, new PropertyFormDefaultEditor());
		return editor != null;
		
	}

	/**
	 * Get the cell editor for the specific property.
	 * 
	 * @param propertyName property name
	 * @return IEditorInterface The cell editor.
	 */
	public IEditorInterface getCellEditor(String propertyName) {
		return (IEditorInterface) (editors.get(propertyName));
	}

/**
 * This method will be invoked to get the editor.
 * 
 * @param JTable The parent table.
 * @param Object The object value
 * @param boolean isSelected
 * @param int row the row number
 * @param int column the column number
 * @return Component The cell editor component.
 */
public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
 
	JComponent component = null;
	// test if column 1 and a property form template is set.  if so do the editor, otherwise return null
	if (column == 1 && table instanceof PropertyFormTemplate) {
		PropertyFormTemplate propertyFormTemplate = (PropertyFormTemplate) table;
		propertyForm = propertyFormTemplate;
		String propertyName = (String) table.getValueAt(row, 0);
		if (propertyName != null) {
			Object obj = editors.get(propertyName);
			if (obj != null) {
				editorInterfaceObject = (IEditorInterface)obj;
				if (editorInterfaceObject != null) {
					component = editorInterfaceObject.getEditor(value);
					oldValue = editorInterfaceObject.getValue();
					
					if(null != cellChangeKeyListener){
						removekeyEventPostListener();
					}
					addKeyEventPostListener();
				}
			}
		}
	}
	return component;
}

private void addKeyEventPostListener(){
	DefaultKeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventPostProcessor(getCellValuechangeKeyListener());
}
private void removekeyEventPostListener(){
	DefaultKeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventPostProcessor(cellChangeKeyListener);
}
/**
 * returns key event post processor to track cell value change on typed keys.
 * @return KeyEventPostProcessor
 */
private KeyEventPostProcessor getCellValuechangeKeyListener(){
	if(null == cellChangeKeyListener){
		cellChangeKeyListener = new KeyEventPostProcessor(){

			public boolean postProcessKeyEvent(KeyEvent e) {
				if(e.getID() == KeyEvent.KEY_TYPED && null != editorInterfaceObject && null != oldValue){
					Object newValue = editorInterfaceObject.getValue();
					propertyForm.fireCellValueChange(newValue, oldValue);
				}
				return false;
			}
			
		};
	}
	return cellChangeKeyListener;
}

	/**
	 * Get the parent property form.
	 * 
	 * @return PropertyFormTemplate The parent property form.
	 */
	public PropertyFormTemplate getParentPropertyForm() {
		return propertyForm;
	}
	
	public boolean isCellEditable(EventObject anEvent) {
	    if (anEvent instanceof MouseEvent) { 
	      return ((MouseEvent)anEvent).getClickCount() >= clickCountToStart;
	    }
	    return true;
	}
	
/**
 * returns click count to start editing.
 * @return int
 */
public int getClickCountToStart() {
	return clickCountToStart;
}
/**
 * Sets click count to start editing.
 * @param num int
 */
public void setClickCountToStart(int num) {
  clickCountToStart = num;
}
}
