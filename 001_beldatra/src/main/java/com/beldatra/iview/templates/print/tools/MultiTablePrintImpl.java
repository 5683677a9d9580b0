/*
 * Prints several table printers as one continuous run of pages, letting a following table start on
 * the last page of the table before it when its upper part fits below that table. print walks the
 * tables, adding up the pages before each one, and adds the offsets in incompletePageMap to turn
 * the global page index into a page of one table. Each table drawn onto a page it shares raises
 * incompletePages, which lowers getPageCount. These offsets are only learned while printing, so
 * print first renders the previous page into a throwaway image. reset clears all of this layout
 * state before a new run.
 */
package com.beldatra.iview.templates.print.tools;

import com.beldatra.iview.templates.print.FormatCalculator;
import com.beldatra.iview.templates.print.PrintableTool;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MultiTablePrintImpl extends PrintableTool {
	/**
	 * Vertical space left between the end of one table (getEndY) and the start of the table drawn
	 * after it on the same page.
	 */
	private static final int GAP = 50;

	private TablePrintImpl[] printImpls = null;

	/**
	 * Number of pages saved by sharing a page between tables, subtracted from the summed page
	 * count.
	 */
	private int incompletePages = 0;

	/**
	 * Table index to page offset, added to the global page index to find that table's local page.
	 */
	private Map incompletePageMap = new HashMap(10);

	/**
	 * Global page indices already laid out, so a predecessor page is rendered off-screen only
	 * once.
	 */
	private Set printedPageSet = new HashSet(10);

	/**
	 * One flag per table, so the append start event fires at most once for each table until reset.
	 */
	private boolean[] appendStartEventFired = null;

	private int lastPrintedImpl = 0;

	/**
	 * 构造方法
	 * @param printImpls
	 */
	public MultiTablePrintImpl(TablePrintImpl[] printImpls) {
		this.printImpls = printImpls;
		appendStartEventFired = new boolean[printImpls.length];
	}

	/**
	 * @see java.awt.print.Printable#print(Graphics, PageFormat, int) 
	 */
	public int print(Graphics g, PageFormat pageFormat, int pageIndex) {
		// The upper bound uses getPageCount, which shrinks as shared pages are found.
		if (pageIndex < 0 || pageIndex > getPageCount() - 1) {
			return Printable.NO_SUCH_PAGE;
		}

		if (getHeaderError()) {
			return Printable.NO_SUCH_PAGE;
		}

		// render the previous page off-screen first so the page offsets are known
		if (pageIndex > 0 && !printedPageSet.contains(pageIndex - 1)) {
			// The 10x10 image only absorbs the drawing; the recursive call fills printedPageSet
			// and the offsets for earlier pages, so a first request for page 3 renders page 2,
			// which renders 1, then 0.
			Graphics2D graphics = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB)
					.createGraphics();
			print(graphics, pageFormat, pageIndex - 1);
			graphics.dispose();
		}
		printedPageSet.add(pageIndex);

		int pagesBefore = 0;
		for (int i = 0; i < printImpls.length; i++) {
			int offset = 0;
			Object o = incompletePageMap.get(i);
			if (o instanceof Integer) {
				offset = ((Integer) o).intValue();
			}

			// Example: table 0 has 2 pages and table 1 has 3 pages with offset 1; for page 2,
			// pagesBefore is 2 at table 1 and 2+3 > 2+1, so table 1 prints its local page 2-2+1 =
			// 1.
			if (pagesBefore + printImpls[i].getPageCount() > pageIndex + offset) {
				checkAndFireAppendStart(i);
				lastPrintedImpl = i;
				int dataRet = printImpls[i].print(g, pageFormat, pageIndex - pagesBefore + offset);

				int statPosY = printImpls[i].getEndY() + MultiTablePrintImpl.GAP;
				boolean lastPage = printImpls[i].getPageCount() == pageIndex - pagesBefore + offset + 1;

				boolean hasMoreImpl = i < printImpls.length - 1;
				boolean statFit = false;
				if (hasMoreImpl) {
					statFit = conditionHeightCheck(i + 1, pageFormat, statPosY);
				}
				// Keeps drawing further tables on this same page while the current one ends here,
				// another follows and its part above the data fits below statPosY.
				while (lastPage && hasMoreImpl && statFit) {
					pagesBefore += printImpls[i].getPageCount();
					i++;
					// The next table starts just below the previous one; after printing, its start
					// is set back to 0 so its later pages begin at the top.
					printImpls[i].setStartY(statPosY);
					printImpls[i].getFormatCalculator().setStartY(statPosY);

					if (!incompletePageMap.containsKey(i - 1)) {
						incompletePageMap.put(i - 1, incompletePages);
					}

					// The key check makes each shared page count once, even when the same page is
					// printed again.
					if (!incompletePageMap.containsKey(i)) {
						incompletePages++;
						incompletePageMap.put(i, incompletePages);
					}

					checkAndFireAppendStart(i);
					lastPrintedImpl = i;
					dataRet = printImpls[i].print(g, pageFormat, 0);
					if (printImpls[i].getFormatCalculator().getSummaryPageCount() == 1) {
						printImpls[i].getFormatCalculator().setStartY(0);
					}
					printImpls[i].setStartY(0);
					statPosY = printImpls[i].getEndY() + MultiTablePrintImpl.GAP;
					Object o2 = incompletePageMap.get(i);
					if (o2 instanceof Integer) {
						offset = ((Integer) o2).intValue();
					}
					lastPage = printImpls[i].getPageCount() == pageIndex - pagesBefore + offset + 1;

					hasMoreImpl = i < printImpls.length - 1;
					if (hasMoreImpl) {
						statFit = conditionHeightCheck(i + 1, pageFormat, statPosY);
					}
				}

				// The next table did not fit, so it takes the current table's offset and its first
				// page falls on the following global page.
				if (lastPage && hasMoreImpl && !statFit) {
					if (!incompletePageMap.containsKey(i + 1)) {
						int off = 0;
						Object oo = incompletePageMap.get(i);
						if (oo instanceof Integer) {
							off = ((Integer) oo).intValue();
						}
						incompletePageMap.put(i + 1, off);
					}
				}

				return dataRet;
			}
			pagesBefore += printImpls[i].getPageCount();
		}

		return Printable.NO_SUCH_PAGE;
	}

	/**
	 * Sets the next table's widths and page format before measuring; true when the imageable
	 * height exceeds the start position plus the height that table needs above its data.
	 */
	private boolean conditionHeightCheck(int impIndex, PageFormat pageFormat, int readyPrintPosY) {
		printImpls[impIndex].getFormatCalculator().checkAndInitWidths(pageFormat);
		printImpls[impIndex].getFormatCalculator().setPageFormat(pageFormat);

		return pageFormat.getImageableHeight() > readyPrintPosY
				+ printImpls[impIndex].getFormatCalculator().getDataAboveHeightForPrint();
	}

	/**
	 * @see com.beldatra.iview.templates.print.PrintableTool#drawPage(Graphics2D, PageFormat, int)
	 */
	protected void drawPage(Graphics2D g, PageFormat pageFormat, int pageIndex) {
	}

	/**
	 * @see com.beldatra.iview.templates.print.PrintableTool#getPageCount()
	 */
	public int getPageCount() {
		int ret = 0;
		for (int i = 0; i < printImpls.length; i++) {
			int count = printImpls[i].getPageCount();

			ret += count;
		}

		return ret - incompletePages;

	}

	/**
	 * The listener call runs on a new thread, so print does not wait for the listeners.
	 */
	private void checkAndFireAppendStart(final int index) {
		if (!appendStartEventFired[index]) {
			appendStartEventFired[index] = true;
			new Thread() {
				public void run() {
					printImpls[index].getFormatCalculator().fireCanStartAppend();
				}
			}.start();
		}

	}

	/**
	 * set append over,can print data below
	 */
	public void setForceAppendOver() {
		FormatCalculator formatCal = null;
		for (int i = 0; i < printImpls.length; i++) {
			formatCal = printImpls[i].getFormatCalculator();
			formatCal.setForceAppendOver();
		}

	}

	public void reset(PageFormat format, boolean calculate) {
		for (int i = 0; i < printImpls.length; i++) {
			printImpls[i].reset();
		}

		if (calculate) {
			// Only the first table's calculator is recomputed with the new format.
			printImpls[0].getFormatCalculator().setPageFormatWithCompute(format);
		}

		incompletePageMap.clear();
		printedPageSet.clear();
		incompletePages = 0;

		appendStartEventFired = new boolean[printImpls.length];

	}

	public boolean getIsNeedSleep() {
		return printImpls[0].getIsNeedSleep();
	}

	public void setIsNeedSleep(boolean isNeedSleep) {
		for (int i = 0; i < printImpls.length; i++) {
			printImpls[i].setIsNeedSleep(isNeedSleep);
		}
	}

	public boolean getHeaderError() {
		return printImpls[0].getFormatCalculator().getHeaderError();
	}

	/**
	 * True when the table printed last has more than one page or more tables follow it.
	 */
	public boolean hasNextPage() {
		if (printImpls[lastPrintedImpl].getPageCount() > 1 || printImpls.length - 1 > lastPrintedImpl) {
			return true;
		}

		return false;
	}

	public void addAppendStartListener(AppendStartListener listener) {
		for (int i = 0; i < printImpls.length; i++) {
			printImpls[i].getFormatCalculator().addAppendStartListener(listener);
		}
	}

}
