package com.beldatra.iview.templates.propertyform;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JTextField;

/**
 * The default editor for the grid cell editor that uses the TextField as
 * its editor.
 * 
 * 
 */
public class PropertyFormDefaultEditor implements IEditorInterface {
	private JTextField textfield = null;


	/**
	 * Constructor.
	 */
	public PropertyFormDefaultEditor() {
		super();
		textfield = new JTextField();
		textfield.setName("PropertyFormDefaultEditor_textField");
	}

	/**
	 * Get the modeless editor component.
	 * 
 	 * 
	 * @param Object The object value to be edited 
	 * @return JComponent The editor component
	 */
	public JComponent getEditor(Object value) {
		textfield.setText(value == null ? "" : value.toString());
		return (textfield);
	}


	/**
	 * Set the parent cell editor.  Its editing is stopped when an action is
	 * performed in the text field.
	 * 
	 * @param PropertyFormCellEditor The parent PropertyFormCellEditor.
	 */
	public void setParentEditor(final PropertyFormCellEditor parent) {
		textfield.addActionListener(
			new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					parent.fireEditingStopped();
				}
			});
	}

	/**
	 * Return the edited value.
	 * 
	 * @return Object the current object value.
	 */
	public Object getValue() {
		return (textfield.getText());
	}
}
