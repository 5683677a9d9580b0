/*
 * Table printer variant that draws no column header and draws each data row from the wrapped cell
 * lines the FormatCalculator has already prepared. drawRow centres each cell's lines vertically in
 * a height computed per row and returns the y below the last row drawn.
 */
package com.beldatra.iview.templates.print.tools;

import com.beldatra.iview.templates.print.FormatCalculator;

import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.util.Iterator;
import java.util.LinkedList;

public class OutputTablePrintImpl extends TablePrintImpl {
	public OutputTablePrintImpl(boolean drawSerialHeader, FormatCalculator calculator) {
		super(drawSerialHeader, calculator);
	}

	/**
	 * Empty, so no column header is drawn for this table.
	 */
	void drawTableHeader(Graphics2D g2d, int startY) {

	}

	/**
	 * 绘制记录表，有out屏幕展示方法修改对应
	 * @param g2d
	 * @param pageFormat
	 * @param rowindex
	 * @param rowHeight
	 * @param startY
	 * @return
	 */
	int drawRow(Graphics2D g2d, PageFormat pageFormat, int rowindex, int rowHeight, int startY) {
		int rowNum = rowindex;
		g2d.setFont(dataFont);
		int currentY = startY;
		String content = null;
		int h = 0;
		// rowHeight is the number of rows to draw; each row's pixel height comes from
		// calculateRowHeight.
		for (int y = 0; y < rowHeight; y++) {
			// stop before the total records row when it is placed at the end
			FormatCalculator formatCalculator = getFormatCalculator();
			// When the total records row is placed at the end, it is the last analyzed row, so
			// drawing stops before it.
			if (formatCalculator.getTotleRecordsPosition()) {
				if (rowNum >= formatCalculator.getAnalyzedRowCount() - 1) {
					break;
				}
			}
			int currentX = 0;
			int realHeight = formatCalculator.calculateRowHeight(rowNum, (int) pageFormat
					.getImageableHeight());
			LinkedList rowLinkList = formatCalculator.getAnalyzedRowLinkList(rowNum);
			for (int x = 0; x < columnCount; ++x) {
				LinkedList tempList = (LinkedList) rowLinkList.get(0 + x);
				// Centres the lines in the row. Example: currentY 100, realHeight 40, font height
				// 12, two lines, descent 3: h = 100+26-6-3 = 117, so the baselines are 117 and
				// 129.
				h = currentY + (realHeight + getFontHeight(formatCalculator.getDataFont())) / 2;
				int totalHeightIncludedGape = tempList.size();

				h = h - (getFontHeight(formatCalculator.getDataFont())) * (totalHeightIncludedGape - 1) / 2 - getFontDescent(formatCalculator.getDataFont());
				for (Iterator iterator = tempList.iterator(); iterator.hasNext();) {
					content = (String) iterator.next();
					if (getIsNeedSleep()) {
						// Slows drawing when the sleep flag is set.
						sleep(3);
					}
					g2d.drawString(content, currentX + 2, h);
					h += getFontHeight(formatCalculator.getDataFont());
				}
				if (getIsNeedSleep()) {
					sleep(3);
				}

				currentX += formatCalculator.getColumnWidths()[0 + x];
			}
			currentY = currentY + realHeight;
			rowNum++;
		}

		return currentY;

	}
}
