/*
 * A grid of user-defined colors. updateColor writes a color into the stored cell and then moves
 * the stored position down its column, wrapping to the top of the next column and finally back to
 * (0, 0), so new custom colors fill the grid column by column.
 */
package com.beldatra.iview.templates.colorchooser.colorgrid;

import java.awt.Color;

/**
 * 自定义颜色模板JTable类
 */
public final class CustomColorGridTable extends ColorGridTable {
	/**
	 * 构造方法1
	 */
	public CustomColorGridTable(int rows, int cols) {
		super(rows, cols);
	}

	/**
	 * 增加自定义颜色单元格并更新自定义颜色模板标签
	 * 
	 * @param lastDefined
	 *            要增加的自定义颜色单元格
	 */
	public void updateColor(Color lastDefined) {
		setColor(selectedRow, selectedCol, lastDefined);
		updateRecord();
	}

	/**
	 * 设置自定义此颜色模板JTable中已选择单元格信息
	 * 
	 * @param row
	 *            已选择的行数
	 * @param col
	 *            已选择的列数
	 */
	public void setSelInfo(int row, int col) {
		// Selecting the same cell again changes nothing. Negative indices, such as the -1 reported
		// when nothing is selected, are stored as 0.
		if (!(selectedRow == row && selectedCol == col)) {
			int rowIndex = row < 0 ? 0 : row;
			int colIndex = col < 0 ? 0 : col;
			super.setSelInfo(rowIndex, colIndex);
		}
	}

	/**
	 * 更新自定义颜色模板标签
	 */
	private void updateRecord() {
		int totalRows = getRowCount();
		int totalCols = getColumnCount();
		if (totalRows >= 1 && totalCols >= 1) {
			// Example with 3 rows and 2 columns: from (2, 0) the row becomes 3, which is at least
			// 3, so the position moves to (0, 1). From (2, 1) it wraps to (0, 0).
			selectedRow = selectedRow + 1;
			if (selectedRow >= totalRows) {
				selectedRow = 0;
				selectedCol = selectedCol + 1;
				if (selectedCol >= totalCols)
					selectedCol = 0;
			}
		}
		// The visible selection follows the new position only if the table currently has a
		// selection.
		if (getSelectedColumn() != -1 && getSelectedRow() != -1) {
			setRowSelectionInterval(selectedRow, selectedRow);
			setColumnSelectionInterval(selectedCol, selectedCol);
		}
	}
}
