package com.beldatra.iview.templates.propertyform;

import javax.swing.JComponent;

/**
 * Edits the value of one property of a property form.
 */
public interface IEditorInterface
{
    JComponent getEditor(Object value);

    Object getValue();

    /**
     * @param parent the cell editor to tell when editing stops.
     */
    void setParentEditor(PropertyFormCellEditor parent);
}
