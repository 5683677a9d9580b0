package com.beldatra.iview.templates.devicepanel.view;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/** The class to render the color picture of color. */
class LegendCellRenderer implements TableCellRenderer
{
    /**
     * One panel serves as the renderer for every cell, since the table paints one cell at a time
     * with it.
     */
    PaintPanel paintPanel;

    /** Creates a new instance of LegendCellRenderer */
    public LegendCellRenderer()
    {
        paintPanel = new PaintPanel();
    }

    public Component getTableCellRendererComponent(JTable table, Object object, boolean isSelected, boolean cellHasFocus, int row, int column)
    {
        // Column 0 values are the alarm ImageIcons or state Colors set by LegendPanel.
        paintPanel.setValue(object);
        return paintPanel;
    }
}
