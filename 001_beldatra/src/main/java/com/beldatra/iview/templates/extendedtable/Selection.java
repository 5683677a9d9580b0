/*
 * Value pair of a row and a column; two selections are equal when both coordinates match.
 */
package com.beldatra.iview.templates.extendedtable;

/**
 * 表格中选中的单元格位置（行、列）
 */
final class Selection {

	private int row = -1;

	private int col = -1;

	Selection(int r, int c) {
		row = r;
		col = c;
	}

	public boolean equals(Object obj) {
		boolean eq = false;
		if (obj instanceof Selection) {
			Selection other = (Selection) obj;
			return row == other.row && col == other.col;
		} else {
			return eq;
		}
	}

	/**
	 * Equal selections give equal hashes, as equals requires.
	 */
	public int hashCode() {
		return row + row + col;
	}
}
