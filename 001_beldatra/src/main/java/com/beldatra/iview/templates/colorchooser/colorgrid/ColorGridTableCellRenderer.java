/*
 * Fills each cell with its color and draws the bevel border, using the dark-framed border for the
 * selected cell. While painting a selected cell that differs from the table's stored cell, it
 * sends that cell's color to the chooser, unless the chooser already holds an equal color, and
 * then stores the cell. This means moving the selection with the keyboard updates the chooser as
 * the table repaints.
 */
package com.beldatra.iview.templates.colorchooser.colorgrid;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * 具体颜色单元格的Renderer类
 */
final class ColorGridTableCellRenderer extends DefaultTableCellRenderer {
	// 该具体颜色单元格式的不选状态时的边框(写一次就可以用啦)
	private ColorBorder normalBorder = new ColorBorder(false);
	// 该具体颜色单元格式的被选状态时的边框(写一次就可以用啦)
	private ColorBorder selectedBorder = new ColorBorder(true);

	public Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		// The cast only works for a ColorGridTable, so this renderer cannot serve other tables.
		ColorGridTable cgTable = (ColorGridTable) table;

		// 若具体颜色单元格式被选中时，边框相应变化
		if (isSelected) {
			setBorder(selectedBorder);
			// 若所选的为透明，则为其指定为白色，对于其Color指定为setBackground(Color.white)(or fillColor)
			if (value == null)
				value = Color.white;
			// Both checks keep repeated repaints of the same cell, or of a color the chooser
			// already has, from setting the chooser color again.
			if (cgTable.isSelChanged(row, column)
					&& !value.equals(cgTable.getChooserColor()))
				cgTable.setColor((Color) value);
			cgTable.setSelInfo(row, column);
		} else {
			setBorder(normalBorder);
		}

		if (value instanceof Color)
			setBackground((Color) value);
		else
			setBackground(Color.white);

		return this;
	}
}
