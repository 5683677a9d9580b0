package com.beldatra.iview.templates.beans.threestate;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Renders ItemObject values (the popup list's); a plain value (the combo's own item, measured for
 * its display size) renders as an item in its original state.
 */
class StateListCellRenderer extends DefaultListCellRenderer {

    /**
     * Get the <code>ListCellRenderer</code> component that renders the list
     * item with the icon of its state and its text.
     */
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // The super call applies the selection colours and focus border first. The icon and text
        // are then replaced with the item's own.
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        ItemObject item = value instanceof ItemObject ? (ItemObject) value : new ItemObject(value);
        setIcon(item.getState().getIcon());
        setText(item.toString());
        return this;
    }

}
