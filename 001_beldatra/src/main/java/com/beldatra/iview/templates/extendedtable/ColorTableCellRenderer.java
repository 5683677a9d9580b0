/*
 * Paints a table cell as a solid block of the cell's Color value, and ColorTableCellEditor reuses
 * it to show the cell being edited.
 */
package com.beldatra.iview.templates.extendedtable;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public class ColorTableCellRenderer implements TableCellRenderer   {
    
    // Instance Variables
    private JPanel panel  = new JPanel();

    
    // ========================================================================
    //  Implementing the TableCellRenderer interface.
    // ========================================================================
    
    /**
     * Implementing the <code>TableCellRenderer</code> interface.
     */
    public  Component getTableCellRendererComponent(JTable table, Object value,
                                                    boolean isSelected, boolean hasFocus, int row, int column) {
        // The same panel is returned for every cell, so its background holds only the last
        // rendered value. A value that is not a Color throws ClassCastException.
        panel.setBackground((Color)value);
        return panel;
    }
    
    
}
