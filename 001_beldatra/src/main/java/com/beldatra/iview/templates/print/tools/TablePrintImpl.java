package com.beldatra.iview.templates.print.tools;

import com.beldatra.iview.templates.print.FormatCalculator;
import com.beldatra.iview.templates.print.PreViewFormatCalculator;
import com.beldatra.iview.templates.print.PrintSupportor;
import com.beldatra.iview.templates.print.PrintableTool;
import com.beldatra.iview.templates.print.SavePrintable;
import com.beldatra.iview.util.format.NumberFormatUtil;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class TablePrintImpl
        extends PrintableTool
        implements SavePrintable {
    /**
     * logger of TablePrintImpl
     */
    private static IviewLogger logger = IviewLogger.getLogger(TablePrintImpl.class, "IVIEW");

    /**
     * variable recording current real time page index
     */
    protected int realTimePageIndex = 1;

    /**
     * the formatCalculator object
     */
    private FormatCalculator formatCalculator;

    /**
     * the flag of whether from the first trun of real time printing
     */
    private boolean bFirstForRealTimePrint = false;

    /**
     * the LinkedList object for saving last page data of first real time printing
     */
    private LinkedList lastPageDataForFirstRealTimePrint = new LinkedList();

    /**
     * the flag of whether the first page printing
     */
    private boolean bFirstPrintPage = true;


    /**
     * the row start indices of already drawn pages
     */
    private HashSet hashset = new HashSet(20);

    /**
     * number of columns drawn on the current page
     */
    int columnCount = 0;

    /**
     * variable of start colume index
     */
    private int columnStart = 0;

    /**
     * variable of the sum of the wide of all drawed colume
     */
    private int allWidth = 0;

    /**
     * counter of repeated row start indices
     */
    private int i = 0;

    /**
     * the const value of one second
     */
    private static final int ONE_SECOND = 1000;

    /**
     * the const value of wait count
     */
    private static final int WAIT_COUNTS = 300;

    /**
     * the const value of three line
     */
    private static final int THREE_lINE = 3;

    /**
     * the const value of extra hight
     */
    private static final int EXTRA_HEIGHT = 10;

    /**
     * the const value of three milliseconds
     */
    private static final int THREE_MILLISECOND = 3;

    /**
     * the flag of whateher need sleep
     */
    private boolean isNeedSleep = true;

    /**
     * variable of dataFont
     */
    Font dataFont = FormatCalculator.DATA_FONT;

    /**
     * the index of current printed page
     */
    private int printedPageIndex = 1;

    /**
     * the flag of whether the real time printing
     */
    private boolean bRealTimePrint = false;

    /**
     * the number of printed page
     */
    private int pageNum = 0;

    /**
     * Constructor of the TablePrintImpl
     *
     * @param bRealTimePrint value telling whether use for real time print
     * @param formatCalculator value specifying the FormatCalculator
     */
    public TablePrintImpl(boolean bRealTimePrint, FormatCalculator formatCalculator) {
        super(formatCalculator.getTitle(), formatCalculator.getUserName());

        this.bRealTimePrint = bRealTimePrint;
        this.formatCalculator = formatCalculator;
        // Only the real-time case takes the head setting from the controller and marks the
        // calculator as real-time. Otherwise the calculator is left as given.
        if (bRealTimePrint) {
            setHeadInfoEnabled(this.formatCalculator.getRealTimePrintControler().getHeadInfoEnabled());
            this.formatCalculator.setBRealTimePrint(true);
        }
    }

    /**
     * check if is over
     *
     * @return boolean value which inidcate the result
     */
    public boolean isOver() {
        return isDataOver();
    }

    /**
     * get FormatCalculator of this TablePrintImpl
     *
     * @return value of the FormatCalculator
     */
    public FormatCalculator getFormatCalculator() {
        return formatCalculator;
    }

    /**
     * draw the head information of the page to be printed
     * @param d the Graphics2D object.
     * @param format the PageFormat object.
     * @param printedPageIndex the index of current printed page.
     */
    protected void drawHeadInfo(Graphics2D d,
                                PageFormat format,
                                int printedPageIndex) {
        if (bRealTimePrint &&
                this.printedPageIndex != printedPageIndex &&
                formatCalculator != null &&
                formatCalculator.getRealTimePrintControler() != null) {
            // The real-time page counter lives in the formatCalculator, so numbering continues
            // from turn to turn. It advances only when the printed page index changes, so drawing
            // the same page again keeps its number. The header shows the stored value, and the
            // incremented value is stored for the next page.
            realTimePageIndex = formatCalculator.getRealTimePageIndex();
            realTimePageIndex++;
            pageNum = realTimePageIndex - 1;

            formatCalculator.setRealTimePageIndex(realTimePageIndex);

            this.printedPageIndex = printedPageIndex;
        } else if (!bRealTimePrint) {
            pageNum = printedPageIndex;
        }

        super.drawHeadInfo(d, format, pageNum);
    }


    /**
     * draw a page of the table document. On the first page the
     * formatCalculator.setPageFormatWithCompute() is used
     * to compute other main parameters with the current format.
     * @param d the Graphics2D object.
     * @param format the PageFormat object.
     * @param pageIndex the index of current printed page.
     */
    protected void drawPage(Graphics2D d,
                            PageFormat format,
                            int pageIndex) {
        // Runs once per instance: the page format is applied and layout recomputed only for the
        // first page drawn, until reset() sets the flag back.
        if (bFirstPrintPage) {
            formatCalculator.setPageFormatWithCompute(format);

            // In the first real-time turn the last page is taken out of the page map and its rows
            // kept aside, so a later turn can reprint them. This needs at least two pages in the
            // map.
            if (bFirstForRealTimePrint &&
                    formatCalculator.getTablePageHashMap().size() > 1) {
                int lastPageRowCount =
                        formatCalculator.getLastPageRowCount();

                lastPageDataForFirstRealTimePrint.clear();

                int count =
                        formatCalculator.getSourceDataArrayList().size();
                // Only when the last page holds fewer rows than the whole source list, so at least
                // one earlier page stays. With 250 rows and 50 on the last page, rows 200 to 249
                // are copied.
                if (lastPageRowCount < formatCalculator.getSourceDataArrayList().size()) {
                    // The last page key is taken as size - 1, so the map keys are expected to run
                    // from 0 without gaps.
                    formatCalculator.getTablePageHashMap().remove(Integer.valueOf(formatCalculator.getTablePageHashMap().size() - 1));
                    for (int i = count - lastPageRowCount; i < count; i++) {
                        lastPageDataForFirstRealTimePrint.add(formatCalculator.getSourceDataArrayList().get(i));
                    }
                }
            }
            bFirstPrintPage = false;
        }
        drawTablePage(d, format, pageIndex);
    }


    /**
     * draw the ismple arrangement of the table page to be printed
     * @param d the Graphics2D object.
     * @param format the PageFormat object.
     * @param tablePageIndex the index of current printed page.
     */
    private void drawTablePage(Graphics2D d, PageFormat format,
                               int tablePageIndex) {


        if (!isReady(tablePageIndex)) return;

        int y = 0;
        // Without the total line above the table, the table starts right below the head. Otherwise
        // three header-font lines are reserved for it.
        if (formatCalculator.getTotleRecordsPosition() ||
                formatCalculator.isBRealTimePrint()) {
            y = getHeadHeight() + EXTRA_HEIGHT;
        } else {
            y = getHeadHeight() + EXTRA_HEIGHT + getFontHeight(FormatCalculator.TABLE_HEADER_FONT) * THREE_lINE;
        }

        // Every summary page but the last holds only summary text. On the last one the table
        // follows the summary, starting at the y where the summary ended.
        if (formatCalculator.getSummaryPageCount() > 0 &&
                (!formatCalculator.isBRealTimePrint() || isBFirstForRealTimePrint())) {
            if (tablePageIndex < formatCalculator.getSummaryPageCount() - 1) {
                drawSummaryPage(d, format, tablePageIndex);
                return;
            } else if (tablePageIndex == formatCalculator.getSummaryPageCount() - 1) {
                drawSummaryPage(d, format, tablePageIndex);
                y = formatCalculator.getSummaryLastPrintingY();

                if (!formatCalculator.getTotleRecordsPosition() && !formatCalculator.isBRealTimePrint() && formatCalculator.isTotalRecordVisible()) {
                    if (!formatCalculator.getPrintCountInNewPage()) {
                        drawTotalCount(d, y);
                    }
                    y += getFontHeight(FormatCalculator.TABLE_HEADER_FONT) * THREE_lINE;
                }
            }
        } else {
            if (!formatCalculator.isBRealTimePrint()) {
                y = getHeadHeight() + startY + EXTRA_HEIGHT;
                if (!formatCalculator.getTotleRecordsPosition()) {
                    if (formatCalculator.isTotalRecordVisible()) {
                        if (!formatCalculator.getPrintCountInNewPage()) {
                            if (tablePageIndex == 0) {
                                drawTotalCount(d, y);
                            }
                        }
                        y += getFontHeight(FormatCalculator.TABLE_HEADER_FONT) * THREE_lINE;
                    }
                }
            }
        }

        int count = 0;
        // The value is the number of rows on this page. A missing entry or a zero count leaves the
        // page empty and endY unchanged.
        Object obj = formatCalculator.getTablePageHashMap().get(formatCalculator.getPageHashMapIndex(tablePageIndex));

        if (null != obj) {
            count = ((Integer) obj).intValue();
        }

        if (count <= 0) {
            return;
        }

        computeColumnInfo(tablePageIndex);

        // With the count on a new page, the first table page after the summary starts from the
        // head again and carries the total line.
        if (tablePageIndex == formatCalculator.getSummaryPageCount() &&
                formatCalculator.getPrintCountInNewPage() &&
                (!formatCalculator.isBRealTimePrint() || isBFirstForRealTimePrint())) {
            y = getHeadHeight() + EXTRA_HEIGHT;
            if (!formatCalculator.getTotleRecordsPosition() && formatCalculator.isTotalRecordVisible()) {
                drawTotalCount(d, y);
                y += getFontHeight(FormatCalculator.TABLE_HEADER_FONT) * THREE_lINE;
            }
        }

        int rel = computeRealIndex(tablePageIndex);

        // The header is skipped in normal-save mode. It is also skipped when the total sits at the
        // end, is visible, and this page starts at or after the last analyzed row.
        if ((!formatCalculator.getTotleRecordsPosition() ||
                rel < formatCalculator.getAnalyzedRowCount() - 1 ||
                !formatCalculator.isTotalRecordVisible() && formatCalculator.getTotleRecordsPosition()) &&
                !formatCalculator.isNormalSave()) {
            drawTableHeader(d, y);
            y += formatCalculator.getTableHeaderHeight();
        }

        y = drawRow(d, format, rel, count, y);

        // One counter i is shared by every start index, not kept per index. With n column slices
        // the same start row must be met 2n times in all (one add and 2n - 1 repeats) before it
        // counts as printed. With 2 slices that is the fourth time.
        Integer in = Integer.valueOf(rel);
        //判断该索引是否已经存在于HashSet中
        if (hashset.contains(in)) {
            i++;
            //当索引重复出现 2*列分页数-1 次时，认为索引对应的那一行已打印完
            if (i == (2 * formatCalculator.pageCountHTable.size() - 1)) {
                formatCalculator.setLastPrintedRowIndex(rel);
                hashset.remove(in);
                i = 0;
            }
        } else {
            hashset.add(in);
        }


        // The total line takes two header-font lines below the last row, minus the descent.
        if (formatCalculator.getTotleRecordsPosition() && isTimetodrawTotalCount(tablePageIndex) && formatCalculator.isTotalRecordVisible()) {
            drawTotalCount(d, y);
            endY = y + 2 * getFontHeight(FormatCalculator.TABLE_HEADER_FONT) - getFontDescent(FormatCalculator.TABLE_HEADER_FONT);
        } else {
            endY = y;
        }

    }

    /**
     * @param tableIndex the index of current printed page
     * @return boolean value inidcating the result
     */
    private boolean isTimetodrawTotalCount(int tableIndex) {
        // True only on the last page of the whole document.
        return (tableIndex == formatCalculator.getPageCount() - 1);
    }

    /**
     * compute the current page real index.
     * @param tablePageIndex the index of currnt printed page
     * @return int value specifying current page real index
     */
    private int computeRealIndex(int tablePageIndex) {
        // Sums the row counts of all pages before this one to get the index of its first row. A
        // preview counts from its start page. With counts 40, 40 and 30, map index 2 gives 80.
        // Every key in the summed range must be present, or unboxing fails.
        int count = 0;
        int tIndex = formatCalculator.getPageHashMapIndex(tablePageIndex);

        if (formatCalculator instanceof PreViewFormatCalculator) {
            PreViewFormatCalculator preViewFormatCalculator = (PreViewFormatCalculator) formatCalculator;
            for (int i = preViewFormatCalculator.getStartPage(); i < tIndex; i++) {
                count += ((Integer) formatCalculator.getTablePageHashMap().get(i)).intValue();
            }
        } else {
            for (int i = 0; i < tIndex; i++) {
                count += ((Integer) formatCalculator.getTablePageHashMap().get(i)).intValue();
            }
        }
        return count;
    }

    /**
     * check if is ready for printing
     *
     * @param tablePageIndex the index of current printed page
     *
     * @return boolean value inidcating the result
     */
    private boolean isReady(int tablePageIndex) {
        if (formatCalculator instanceof PreViewFormatCalculator) {
            // A preview never waits. A page is ready only if the page map already has its entry.
            return formatCalculator.getTablePageHashMap().containsKey(formatCalculator.getPageHashMapIndex(tablePageIndex));
        } else {
            if (!formatCalculator.isBRealTimePrint()) {
                //循环等待保证第一段表格数据已经计算好
                while (tablePageIndex == (formatCalculator.getMaxPageCount() - formatCalculator.pageCountHTable.size()) && !formatCalculator.isComputeOver()) {
                    if (isDataOver()) {
                        return false;
                    }
                    try {
                        // wait a second, for we suppose a page of table
                        // would be produced in less than one second.
                        Thread.sleep(ONE_SECOND);
                    } catch (InterruptedException ie) {
                        logger.trace(ie.getMessage(), ie);
                    }
                }
            }

            int counter = 0;
            StringBuffer sb = null;
            //tablePageIndex大于设置数据大小，说明数据还未到，需要等待
            while (tablePageIndex > (formatCalculator.getMaxPageCount() - 1) && counter <= WAIT_COUNTS && !formatCalculator.isComputeOver()) {
                try {
                    if (!isDataOver()) {
                        Thread.sleep(2000);
                        counter++;
                        sb = new StringBuffer(170);
                        sb.append(" tablePageIndex > formatCalculator.getTablePageHashMap().size() -1 :");
                        sb.append(" tablePageIndex =  ");
                        sb.append(tablePageIndex);
                        sb.append(" formatCalculator.getTablePageHashMap().size() = ");
                        sb.append(formatCalculator.getTablePageHashMap().size());
                        sb.append("counter = ");
                        sb.append(counter);
                        logger.trace(sb.toString());
                    } else {
                        return false;
                    }
                } catch (InterruptedException ie) {
                    logger.trace(ie.getMessage(), ie);
                }
            }
            // The page is still out of range after waiting, so the data is marked over. From then
            // on isReady returns false and isOver reports true.
            if (tablePageIndex > (formatCalculator.getMaxPageCount() - 1)) {
                setDataOver(true);
                sb = new StringBuffer(120);
                sb.append("There has setDataOver in print module!!!");
                sb.append(" tablePageIndex =  ");
                sb.append(tablePageIndex);
                sb.append(" formatCalculator.getTablePageHashMap().size() = ");
                sb.append(formatCalculator.getTablePageHashMap().size());
                logger.trace(sb.toString());
                return false;
            }

            return true;
        }
    }

    /**
     * compute the information of colume
     * @param tableIndex the index of current printed page
     */
    private void computeColumnInfo(int tableIndex) {
        columnStart = 0;
        allWidth = 0;
        // Pages after the summary-only pages cycle through the column slices. pageCountHTable is
        // keyed by 1-based slice numbers as strings, and its values are column counts as strings.
        // With 1 summary-only page and 3 slices, page 5 gives (5 - 1) % 3 = 1, the second slice.
        int tableId = (tableIndex - formatCalculator.getOnlySummaryPageCount()) % formatCalculator.pageCountHTable.size();

        columnCount = Integer.parseInt((String) formatCalculator.pageCountHTable.get(Integer.toString(tableId + 1)));

        // The first column of this slice is the sum of the column counts of the slices before it.
        for (int i = 0; i < tableId; ++i) {
            columnStart += Integer.parseInt((String) formatCalculator.pageCountHTable.get(Integer.toString(i + 1)));
        }

        for (int i = 0; i < columnCount; ++i) {
            allWidth += formatCalculator.getColumnWidths()[columnStart + i];
        }
    }


    /**
     * Draw the table header.
     *
     * @param d the graphichs2d
     * @param y the y of the table header
     */
    void drawTableHeader(Graphics2D d, int y) {
        d.setFont(FormatCalculator.TABLE_HEADER_FONT);
        int x = 0;

        d.drawLine(0, y, allWidth, y);
        LinkedList list = null;

        String record = null;
        Iterator it = null;
        for (int i = 0; i < columnCount; i++) {
            int j = 1;
            list = (LinkedList) formatCalculator.getAnalyzedTableHeaderLinkedList().get(columnStart + i);
            it = list.iterator();
            while (it.hasNext()) {
                record = (String) it.next();
                d.drawString(record,
                        x + 2,
                        y + 3 + getFontHeight(FormatCalculator.TABLE_HEADER_FONT) * j - getFontDescent(FormatCalculator.TABLE_HEADER_FONT));
                j++;
            }

            d.drawLine(x,
                    y,
                    x,
                    y + formatCalculator.getTableHeaderHeight());

            x += formatCalculator.getColumnWidths()[columnStart + i];
        }
        d.drawLine(allWidth,
                y,
                allWidth,
                y + formatCalculator.getTableHeaderHeight());

    }


    /**
     * Draw the row.
     *
     * @param d the graphichs2d
     * @param pageFormat the page format
     * @param rowIndex the row index
     * @param rowNum the row number
     * @param y the y of the row
     * @return the y of the next row
     */
    int drawRow(Graphics2D d, PageFormat pageFormat, int rowIndex, int rowNum, int y) {
        int i = 0;
        int rel = rowIndex;

        d.setFont(dataFont);
        int row_y = y;

        LinkedList list = null, perRowInfo = null;
        Iterator it = null;
        String record = null;
        Font font_temp = formatCalculator.getDataFont();

        List extraRowIndices = formatCalculator.getExtraRowIndices();

        boolean extra = false;

        // With the total at the end and visible, the last analyzed row is never drawn as a table
        // row.
        while (i < rowNum) {
            if (formatCalculator.getTotleRecordsPosition()) {
                if (rel >= formatCalculator.getAnalyzedRowCount() - 1 && formatCalculator.isTotalRecordVisible()) {
                    break;
                }
            }

            int x = 0, y1 = 0;

            int rowHeight = formatCalculator.calculateRowHeight(rel, (int) pageFormat.getImageableHeight());

            d.drawLine(0, row_y, allWidth, row_y);

            perRowInfo = formatCalculator.getAnalyzedRowLinkList(rel);
            extra = extraRowIndices.contains(rel);

            for (int j = 0; j < columnCount; j++) {
                list = (LinkedList) perRowInfo.get(columnStart + j);
                // Normal rows centre their kk lines vertically. With rowHeight 40, font height 12
                // and kk 2, the first baseline is row_y + 26 - 6 - descent, and the next lines
                // follow 12 apart.
                y1 = row_y + (rowHeight + getFontHeight(font_temp)) / 2;

                int kk = list.size();
                it = list.iterator();

                if (!extra) {
                    y1 = y1 - getFontHeight(font_temp) * (kk - 1) / 2 - getFontDescent(font_temp);
                } else {
                    y1 = row_y + getFontHeight(font_temp) + 1;
                }

                while (it.hasNext()) {
                    record = (String) it.next();
                    // When enabled, each string and each cell pauses the drawing thread for 3 ms.
                    if (isNeedSleep) {
                        sleep(THREE_MILLISECOND);
                    }
                    d.drawString(record, x + 2, y1);
                    y1 += getFontHeight(font_temp);
                }

                if (isNeedSleep) {
                    sleep(THREE_MILLISECOND);
                }

                d.drawLine(x, row_y, x, row_y + rowHeight);
                x += formatCalculator.getColumnWidths()[columnStart + j];
            }
            d.drawLine(allWidth,
                    row_y,
                    allWidth,
                    row_y + rowHeight);

            row_y += rowHeight;

            i++;
            rel++;
        }
        // This uses the page's first row index rowIndex, not rel, to decide whether the closing
        // bottom line is drawn.
        if ((!formatCalculator.getTotleRecordsPosition() ||
                rowIndex < formatCalculator.getAnalyzedRowCount() - 1 ||
                !formatCalculator.isTotalRecordVisible() && formatCalculator.getTotleRecordsPosition())) {
            d.drawLine(0, row_y, allWidth, row_y);
        }
        return row_y;
    }

    /**
     * suspend the running of the current thread for "millis" milliseconds,
     * an InterruptedException is only logged
     *
     * @param millis the wanted time (milliseconds)
     */
    static final void sleep(int millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException ie) {
            logger.trace(ie.getMessage(), ie);
        }
    }

    /**
     * Draw the total count.
     *
     * @param d the graphichs2d
     * @param y the y of the total count
     */
    private void drawTotalCount(Graphics2D d, int y) {
        d.setFont(formatCalculator.getDataFont());

        String sumString = null;
        if (formatCalculator.getIsOrdinaryTable()) {
            int count = 0;
            String recordStringTmp = null;
            if (formatCalculator.getTotleRecordsPosition()) {
                // -1 means no total record count is set, so it is derived from the row counts.
                if (formatCalculator.getTotalRecordCount() != -1) {
                    count = formatCalculator.getTotalRecordCount();
                } else {
                    // With the total at the end, one less than the other branch is used.
                    count = formatCalculator.getTotalRowCount() - formatCalculator.getAdjustInt() - 1;
                }

                recordStringTmp = PrintSupportor.res.getString("Total") + NumberFormatUtil.getFormatNumber(count - formatCalculator.getExtraRowsAfterSplit());
            } else {
                if (formatCalculator.getTotalRecordCount() != -1) {
                    count = formatCalculator.getTotalRecordCount();
                } else {
                    count = formatCalculator.getTotalRowCount() - formatCalculator.getAdjustInt();
                }

                recordStringTmp = PrintSupportor.res.getString("Total") + NumberFormatUtil.getFormatNumber(count - formatCalculator.getExtraRowsAfterSplit());
            }
            // The plural form is chosen from the number that is printed.
            if (count - formatCalculator.getExtraRowsAfterSplit() > 1) {
                sumString = new StringBuffer(recordStringTmp).append(' ').append(PrintSupportor.res.getString("Records")).toString();
            } else {
                sumString = new StringBuffer(recordStringTmp).append(' ').append(PrintSupportor.res.getString("Record")).toString();
            }
        } else {
            int count = 0;
            if (formatCalculator.getTotalRecordCount() != -1) {
                count = formatCalculator.getTotalRecordCount();
            } else {
                count = formatCalculator.getTotalRowsCount();
            }

            String recordString = PrintSupportor.res.getString("Total") + NumberFormatUtil.getFormatNumber(count);

            if (formatCalculator.getRrintColCount() - 1 > 1) {
                sumString = new StringBuffer(recordString).append(' ').append(PrintSupportor.res.getString("Records")).toString();
            } else {
                sumString = new StringBuffer(recordString).append(' ').append(PrintSupportor.res.getString("Record")).toString();
            }
        }

        d.drawString(sumString, 1, y + getFontHeight(FormatCalculator.TABLE_HEADER_FONT) * 2 - getFontDescent(FormatCalculator.TABLE_HEADER_FONT));
    }

    /**
     * be used for print the page of summary.
     * @param d the Graphics2D object.
     * @param format the PageFormat object.
     * @param tablePageIndex the index of current printed page.
     */
    private void drawSummaryPage(Graphics2D d,
                                 PageFormat format,
                                 int tablePageIndex) {
        Font bodyFont = formatCalculator.getDataFont();

        int h = (int) format.getImageableHeight();
        int fontHeight = getFontHeight(bodyFont);

        // Free text lines per page, one held back. With imageable height 700, head 100 and font
        // height 12: 600 / 12 - 1 = 49.
        int linesForAPage = (h - getHeadHeight()) / getFontHeight(bodyFont) - 1;

        int startLine = linesForAPage * tablePageIndex;

        // Lines still free on the first page after the space already used (startYbackup).
        int canVoidPlacesForLines = linesForAPage - startYbackup / getFontHeight(bodyFont);
        boolean overPage = false;
        // overPage is true when the summary does not fit into the lines left on the first page.
        // The first page then gets only those lines, and later pages are shifted by that amount.
        if (startYbackup != 0 && canVoidPlacesForLines != linesForAPage) {
            overPage = formatCalculator.getSummaryLineList().size() > canVoidPlacesForLines ? true : false;
        }
        if (overPage && tablePageIndex > 0) {
            startLine = canVoidPlacesForLines + (tablePageIndex - 1) * linesForAPage;
        }

        int pageLine = 0;
        if ((formatCalculator.getSummaryLineList().size() - startLine) > linesForAPage) {
            pageLine = linesForAPage;
        } else {
            pageLine = formatCalculator.getSummaryLineList().size() - startLine;
        }
        if (overPage && tablePageIndex == 0) {
            pageLine = canVoidPlacesForLines;
        }


        d.setFont(bodyFont);

        FontMetrics fm = d.getFontMetrics(bodyFont);
        double maxX = format.getImageableWidth() - 2;
        double yStart = getHeadHeight() + fontHeight / 2 - getFontDescent(bodyFont) + startY;
        String s = null;
        double w = 0;
        for (int i = 0; i < pageLine; ++i) {
            s = (String) formatCalculator.getSummaryLineList().get(startLine + i);
            yStart += fontHeight;
            w = d.getFontMetrics().stringWidth(s);
            // Characters are cut from the end until the line fits the imageable width minus 2. An
            // empty string stops the loop.
            while (w > maxX && s.length() != 0) {
                s = s.substring(0, s.length() - 1);
                w = fm.stringWidth(s);
            }
            d.drawString(s,
                    2,
                    (int) yStart);
        }
    }

    /**
     * return the physic page count of the appointed document.
     * @return int value specifying total count of page
     */
    public int getPageCount() {
        return formatCalculator.getPageCount();
    }


    /**
     * @return if it is the first time to print
     */
    public boolean isBFirstForRealTimePrint() {
        return bFirstForRealTimePrint;
    }

    /**
     * @param bFirstForRealTimePrint whether this is the first turn of
     *        real time printing
     */
    public void setBFirstForRealTimePrint(boolean bFirstForRealTimePrint) {
        this.bFirstForRealTimePrint = bFirstForRealTimePrint;
    }

    /**
     * @return   LinkedList object for saving last page data of first real time printing
     */
    public LinkedList getLastPageDataForFirstRealTimePrint() {
        return lastPageDataForFirstRealTimePrint;
    }

    /**
     * reset the content of this instance.
     */
    public void reset() {
        // Puts the instance back to its first-page state and clears the row tracking and the start
        // offsets, so the next print run recomputes the layout.
        bFirstPrintPage = true;
        lastPageDataForFirstRealTimePrint.clear();
        bFirstForRealTimePrint = false;
        getFormatCalculator().reset();
        hashset.clear();
        i = 0;
        startYbackup = 0;
        startY = 0;
    }

    /**
     * set the switch whether need sleep the thread when draw words of table.
     * @param isNeedSleep boolean value telling if need sleep
     */
    public void setIsNeedSleep(boolean isNeedSleep) {
        this.isNeedSleep = isNeedSleep;
    }

    /**
     * return if need sleep the thread when draw words of table
     * @return boolean value telling if need sleep
     */
    public boolean getIsNeedSleep() {
        return isNeedSleep;
    }

    /**
     * set the new dataFont to draw words of table
     * @param font value of new dataFont
     */
    public void setDataFont(Font font) {
        // The font is kept in this instance and in the calculator together, because row heights
        // are computed there.
        dataFont = font;
        formatCalculator.setDataFont(font);
    }

}
