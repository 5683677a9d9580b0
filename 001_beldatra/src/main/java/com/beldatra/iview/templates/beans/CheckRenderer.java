/*
 * Draws every list item as an opaque check box whose tick follows the row's selection. The same
 * component is returned for each cell, so every call resets its text, font, background and enabled
 * state.
 */
package com.beldatra.iview.templates.beans;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

final class CheckRenderer extends JCheckBox implements
        ListCellRenderer {

    public Component getListCellRendererComponent(JList list,
            Object value, int index, boolean isSelected, boolean cellHasFocus) {
    	
        // A null item would throw here, since toString is called on the value directly.
        setText(value.toString());
        
        setSelected(isSelected);
        setEnabled(list.isEnabled());
		setFont(list.getFont());
        setBackground(list.getBackground());
        
        setOpaque(true);
        return this;
    }
}
