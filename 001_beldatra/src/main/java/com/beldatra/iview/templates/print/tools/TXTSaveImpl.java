/*
 * Writes tabular report data as a plain-text table: each cell sits between a tab and a '|' and is
 * padded to its column width, and a separator line follows each record. Rows are pulled one at a
 * time from the shared FormatCalculator, waiting while the producer has not yet analyzed the next
 * row. Output rolls over to new "@N.txt" files whenever the per-file record limit is reached, and
 * each new file repeats the separator and header. When writing ends or is stopped, the user is
 * shown the list of written files or asked whether to open them.
 */
package com.beldatra.iview.templates.print.tools;

import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.dialog.DetailMessageDlg;
import com.beldatra.iview.templates.print.FormatCalculator;
import com.beldatra.iview.templates.print.PrintSupportor;
import com.beldatra.iview.templates.utils.FileUtil;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Window;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.LinkedList;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Holds per-save state (current writer, file list, file counter and name suffix), so one instance
 * serves one save run; lastFileRecordCount from the base class carries the row count of the
 * current file across calls to writeData.
 */
public class TXTSaveImpl extends AbstractSaveImpl {
    private static IviewLogger logger = IviewLogger.getLogger(TXTSaveImpl.class, "IVIEW");


    /**
     * Line buffer reused for every data line; it is cleared before each line is built.
     */
    private StringBuffer columnData = new StringBuffer(30);

    /**
     * When true, the title and the save-time line are written without left padding instead of
     * centered.
     */
    private boolean txtSnapLeft = false;

    /**
     * Charset name for rolled-over files; null or an unsupported name falls back to the platform
     * default charset.
     */
    private String saveEncoding = null;


    private String fileName = null;

    private boolean isCloseStream = false;

    /**
     * Number of files planned by calculatorFiles (ceiling of rows over the per-file limit).
     */
    private int filesCount = 1;
    /**
     * Planned file names, indexed from 0; slot 0 is the base name and later slots are filled as
     * writeData rolls over.
     */
    private String fileNames[] = null;
    /**
     * One-based number of the file now being written; fileNames[currentFileNo - 1] is its name.
     */
    private int currentFileNo = 1;
    /**
     * Next numeric suffix to try for a rolled-over file name; it only grows, so names are not
     * reused within one instance.
     */
    private int filenameEx = 1;

    /**
     * Polling interval in milliseconds used while waiting for the producer to analyze the next
     * row.
     */
    private static final int ONE_SECOND = 1000;


    /**
     * When set, writeTitle prefixes two line breaks before the title.
     */
    private boolean multiFiles = false;
    /**
     * Record count printed by writeTotalRecords; writeData overwrites it with the number of rows
     * actually written.
     */
    private int writeTotalCount = 0;

    /**
     * Current output writer; writeData replaces it on rollover, so write() uses this field rather
     * than its parameter after writing data, and later output lands in the newest file.
     */
    private BufferedWriter _out = null;

    /**
     * Starts the record count at total rows minus the adjust value; write() replaces it with
     * getTotalRecordCount() when that is not -1.
     */
    public TXTSaveImpl(FormatCalculator fc) {
        super(fc);
        writeTotalCount = formatCalculator.getTotalRowsCount() - formatCalculator.getAdjustInt();
    }


    public boolean isCloseStream() {
        return isCloseStream;
    }


    @Override
    public void setCloseStream(boolean isCloseStream) {
        this.isCloseStream = isCloseStream;
    }


    @Override
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }


    /**
     * Plans the file split for the current row total (plus rows already in the current file) and
     * reports whether more than one file is needed; it also sizes fileNames, which writeData needs
     * before it can roll over.
     */
    @Override
    public boolean isFiles() {
        calculatorFiles(formatCalculator.getTotalRowCount());
        if (fileNames.length > 1) {
            return true;
        } else {
            return false;
        }
    }


    /**
     * Lays out one save: a leading line break, then either data before the total-records line or
     * the total-records line before the data, depending on getTotleRecordsPosition().
     */
    @Override
    public void write(BufferedWriter os) throws IOException {
        // Keeps the writer in a field because writeData may swap it for a new file's writer.
        _out = os;

        _out.write(FormatCalculator.LINE_CHANGER);

        // True means data first, then the total-records line; the header is skipped for a normal
        // save.
        if (formatCalculator.getTotleRecordsPosition()) {
            if (!formatCalculator.isNormalSave())
                writeHeader(_out);
            writeData(_out);
        } else {
            _out.write(FormatCalculator.LINE_CHANGER);
        }

        // -1 means no explicit record count, so the count from the constructor or from writeData
        // is kept.
        if (formatCalculator.getTotalRecordCount() != -1)
            writeTotalCount = formatCalculator.getTotalRecordCount();
        // Writes to _out, not os, so after a rollover the total line goes to the last file.
        if (formatCalculator.isTotalRecordVisible()) {
            writeTotalRecords(_out, writeTotalCount);


            _out.write(FormatCalculator.LINE_CHANGER);
            _out.write(FormatCalculator.LINE_CHANGER);
        }

        // Data-last layout: header and rows follow the total-records line; in data-first layout
        // two blank lines close the output instead.
        if (!formatCalculator.getTotleRecordsPosition()) {
            if (!formatCalculator.isNormalSave())
                writeHeader(_out);
            writeData(_out);
        } else {
            _out.write(FormatCalculator.LINE_CHANGER);
            _out.write(FormatCalculator.LINE_CHANGER);
        }

        // Closes both the passed writer and the current one, which differ when writeData rolled
        // over to new files.
        if (isCloseStream()) {
            os.close();
            _out.close();
        }
    }


    /**
     * Writes the title centered over the separator-line width: with a separator of 80 characters
     * and a title width of 20, the padding is (80 - 20) / 2 = 30; integer division drops odd
     * remainders.
     */
    @Override
    public void writeTitle(BufferedWriter os) throws IOException {
        // Two line breaks separate this title from earlier content when output spans multiple
        // files.
        if (multiFiles)
            os.write(FormatCalculator.LINE_CHANGER + FormatCalculator.LINE_CHANGER);

        String s1 = formatCalculator.getTxtSeparatorLine();
        int titLen = FormatCalculator.getTxtTextWidth(formatCalculator.getTitle());
        if (!isTxtSnapLeft()) {
            os.write(FormatCalculator.getTxtBlackText((s1.length() - titLen) / 2));
        }

        os.write(formatCalculator.getTitle());
    }

    /**
     * Writes a centered extra-info line, a line holding only the title-width padding, then a
     * centered "save time / user name" line with matching trailing padding, followed by three line
     * breaks.
     */
    @Override
    public void writeTotalExtraInfo(BufferedWriter os, String extraInfo) throws IOException {
        String s1 = formatCalculator.getTxtSeparatorLine();
        int titLen = FormatCalculator.getTxtTextWidth(extraInfo);
        if (!isTxtSnapLeft()) {
            os.write(FormatCalculator.getTxtBlackText((s1.length() - titLen) / 2));
        }
        os.write(extraInfo);

        os.write(FormatCalculator.LINE_CHANGER);

        // Padding here is computed from the title width, though the title text itself is not
        // written on this line.
        titLen = FormatCalculator.getTxtTextWidth(formatCalculator.getTitle());
        s1 = formatCalculator.getTxtSeparatorLine();
        if (!isTxtSnapLeft()) {
            os.write(FormatCalculator.getTxtBlackText((s1.length() - titLen) / 2));
        }
        os.write(FormatCalculator.LINE_CHANGER);

        // Save-time line: localized "saveTime" label, time, four spaces, localized "userName"
        // label and the user name.
        StringBuffer tempStringBuff = new StringBuffer(PrintSupportor.res.getString("saveTime"));
        tempStringBuff.append(formatCalculator.getTime());
        tempStringBuff.append("    ");
        tempStringBuff.append(PrintSupportor.res.getString("userName"));
        tempStringBuff.append(formatCalculator.getUserName());
        String tempString = tempStringBuff.toString();
        titLen = FormatCalculator.getTxtTextWidth(tempString);
        if (!isTxtSnapLeft()) {
            os.write(FormatCalculator.getTxtBlackText((s1.length() - titLen) / 2));
        }
        os.write(tempString);
        // Trailing padding of the same width as the leading one, written only when centering.
        if (!isTxtSnapLeft()) {
            os.write(FormatCalculator.getTxtBlackText((s1.length() - titLen) / 2));
        }
        os.write(FormatCalculator.LINE_CHANGER);

        os.write(FormatCalculator.LINE_CHANGER);
        os.write(FormatCalculator.LINE_CHANGER);
    }

    /**
     * Writes a blank line, a padding-only line sized from the title, the save-time/user line, a
     * blank line and then each summary line; the padding here is written even in snap-left mode
     * except before the save-time text.
     */
    @Override
    public void writeExtraInfo(BufferedWriter os) throws IOException {
        os.write(FormatCalculator.LINE_CHANGER);

        int titLen = FormatCalculator.getTxtTextWidth(formatCalculator.getTitle());
        String s1 = formatCalculator.getTxtSeparatorLine();
        os.write(FormatCalculator.getTxtBlackText((s1.length() - titLen) / 2));
        os.write(FormatCalculator.LINE_CHANGER);

        StringBuffer tempStringBuff = new StringBuffer(PrintSupportor.res.getString("saveTime"));
        tempStringBuff.append(formatCalculator.getTime());
        tempStringBuff.append("    ");
        tempStringBuff.append(PrintSupportor.res.getString("userName"));
        tempStringBuff.append(formatCalculator.getUserName());
        String tempString = tempStringBuff.toString();
        titLen = FormatCalculator.getTxtTextWidth(tempString);
        if (!isTxtSnapLeft()) {
            os.write(FormatCalculator.getTxtBlackText((s1.length() - titLen) / 2));
        }
        os.write(tempString);

        // Trailing padding after the save-time text, written regardless of snap-left.
        os.write(FormatCalculator.getTxtBlackText((s1.length() - titLen) / 2));
        os.write(FormatCalculator.LINE_CHANGER);

        os.write(FormatCalculator.LINE_CHANGER);
        // Summary lines are written only when the summary text is non-empty.
        if (formatCalculator.getSummary().length() > 0) {
            String[] summariesLine = formatCalculator.getSummaryLines();
            for (int i = 0; i < summariesLine.length; i++) {
                os.write(summariesLine[i]);
                os.write(FormatCalculator.LINE_CHANGER);
            }
        }
    }

    /**
     * Writes the column header rows, then a separator line. Header data is a list with one inner
     * list per column, each holding that column's header lines; the number of printed rows is the
     * longest inner list.
     */
    private void writeHeaderForElseFiles(BufferedWriter os) throws IOException {
        LinkedList title = formatCalculator.getAnalyzeHeadData();
        int rowCount = 0;
        LinkedList link = null;
        LinkedList childlink = null;
        // Finds the tallest header column, e.g. columns with 1, 3 and 2 lines give 3 header rows.
        for (Iterator it = title.iterator(); it.hasNext(); ) {
            childlink = (LinkedList) it.next();
            if (rowCount < childlink.size()) {
                rowCount = childlink.size();
            }
        }

        StringBuffer temSb = new StringBuffer(30);
        String temp = null;
        int cw = 0;
        int len = 0;
        for (int i = 0; i < rowCount; i++) {
            link = title;
            Iterator iter = link.iterator();
            temSb.delete(0, temSb.length());
            // Iterates over column widths, not header columns, so there must be at least as many
            // header columns as widths or iter.next() throws NoSuchElementException.
            for (int k = 0; k < formatCalculator.getColumnWidths().length; k++) {
                if (k == 0) {
                    //添加这个｜
                    temSb.append('|');
                }
                temSb.append("\t");
                childlink = (LinkedList) iter.next();
                cw = formatCalculator.getColumnWidths()[k];//取单元格宽度

                // A column with fewer lines gets a blank cell of full width; otherwise text plus
                // padding of width minus text width, e.g. width 10 and text width 4 give 6
                // padding.
                if (i < childlink.size()) {
                    temp = (String) childlink.get(i);
                    temSb.append(temp);
                    len = FormatCalculator.getTxtTextWidth(temp);
                    temSb.append(FormatCalculator.getTxtBlackText(cw - len));
                } else {
                    temSb.append(FormatCalculator.getTxtBlackText(cw));
                }
                temSb.append("\t");
                //添加这个｜
                temSb.append('|');
            }

            temSb.append(FormatCalculator.LINE_CHANGER);
            os.write(temSb.toString());
            os.flush();
        }

        String s1 = formatCalculator.getTxtSeparatorLine();
        os.write(s1);
        os.write(FormatCalculator.LINE_CHANGER);
    }


    /**
     * Separator line first, then the header rows, which end with their own separator.
     */
    protected void writeHeader(BufferedWriter os) throws IOException {
        String s1 = formatCalculator.getTxtSeparatorLine();
        os.write(s1);
        os.write(FormatCalculator.LINE_CHANGER);
        writeHeaderForElseFiles(os);
    }

    /**
     * Writes every record from the calculator, each record possibly spanning several physical
     * lines, rolling over to a new file at the per-file limit. It returns early if writing is
     * stopped or the row limit shrinks below the current index; every exit updates
     * writeTotalCount, negates the calculator's adjust value and may show the file info.
     */
    protected void writeData(BufferedWriter os) throws IOException {

        int rowsCount = -1;
        LinkedList column = null;
        LinkedList analyzeDataColumn = null;
        Iterator analyzeDataColumns = null;
        String temp = null;
        int cw = 0;
        int len = 0;
        int columToPrint = 0;
        int rowsInFile = 0;


        // For each row
        for (int j = 0; j < formatCalculator.getTotalRowCount() - formatCalculator.getAdjustInt(); j++) {

            rowsCount = -1;
            // Polls until row j has been analyzed by the producer or the save is stopped; the row
            // limit is reread on each pass because it can change while waiting.
            while (!isOver()) {

                // Check for last row
                if (j >= formatCalculator.getTotalRowCount() - formatCalculator.getAdjustInt()) {
                    writeTotalCount = formatCalculator.getTotalRowsCount() - formatCalculator.getAdjustInt();
                    formatCalculator.setAdjustInt(-formatCalculator.getAdjustInt());

                    if (isCloseStream() && !formatCalculator.getTotleRecordsPosition())
                        os.close();

                    if (!formatCalculator.getDeleteFileFlag())
                        showMutiFilesInfo();
                    return;
                } else {
                    rowsCount = j; // Just increase by one row for the current print
                }

                // Row j is ready once the analyzed count passes it; otherwise sleep one second and
                // check again.
                if (rowsCount >= 0 && rowsCount < formatCalculator.getAnalyzedRowCount()) {
                    break;
                } else {
                    // An interrupt only ends the current sleep; the loop keeps waiting.
                    try {
                        logger.trace("Waiting for this row index " + rowsCount);
                        Thread.sleep(ONE_SECOND);
                    } catch (InterruptedException ie) {
                        logger.trace(ie.getMessage(), ie);
                    }
                    continue; // Waits for one more second
                }

            } // Inner while loop

            // Is writing stopped?
            if (isOver()) {
                // Stopped: j rows (indexes 0 to j-1) were written, so j becomes the record count.
                writeTotalCount = j;
                formatCalculator.setAdjustInt(-formatCalculator.getAdjustInt());
                if (!formatCalculator.getDeleteFileFlag())
                    showMutiFilesInfo();
                return;
            }


            // the row data is found, print it
            analyzeDataColumn = formatCalculator.getAndDeleteAnalyzedRowLinkList(rowsCount);
            // The record is removed from the calculator as it is taken; its inner lists are
            // columns, and the longest one sets how many physical lines the record needs.
            columToPrint = 0;

            for (Iterator innerIter = analyzeDataColumn.iterator(); innerIter.hasNext(); ) {
                column = (LinkedList) innerIter.next();
                if (columToPrint < column.size()) {
                    columToPrint = column.size();
                }
            }

            // For each line of the record attribute
            for (int k = 0; k < columToPrint; k++) {
                // Builds physical line k of the record: columns with fewer lines get blank cells
                // of their full width.
                analyzeDataColumns = analyzeDataColumn.iterator();
                columnData.delete(0, columnData.length());
                temp = null;
                for (int i = 0; i < formatCalculator.getColumnWidths().length; i++) {
                    if (i == 0) {
                        columnData.append('|');
                    }
                    columnData.append("\t");

                    // A record with fewer columns than widths makes next() throw; that column is
                    // then printed as a single "-" cell.
                    try {
                        column = (LinkedList) analyzeDataColumns.next();
                    } catch (Exception e) {
                        // Safety fix
                        logger.trace("Should contain column index: " + i
                                + ". Total column size is " + formatCalculator.getColumnWidths().length);
                        logger.trace(e.getMessage(), e);
                        column = new LinkedList();
                        column.add("-");
                    }
                    cw = formatCalculator.getColumnWidths()[i];
                    if (k < column.size()) {
                        temp = (String) column.get(k);
                        columnData.append(temp);
                        len = FormatCalculator.getTxtTextWidth(temp);
                        columnData.append(FormatCalculator.getTxtBlackText(cw - len));
                    } else {
                        columnData.append(FormatCalculator.getTxtBlackText(cw));
                    }
                    columnData.append("\t");
                    columnData.append('|');
                }

                columnData.append(FormatCalculator.LINE_CHANGER);
                os.write(columnData.toString());
                os.flush();
            }//EOf k

            temp = formatCalculator.getTxtSeparatorLine();
            os.write(temp);
            os.write(FormatCalculator.LINE_CHANGER);
            os.flush();

            // Marks row j as printed before the rollover check.
            formatCalculator.setLastPrintedRowIndex(j);

            // We finished one row here
            rowsInFile++;

            // If we reached the dividing boundary... alter the writer.
            if (((j + 1) >= (formatCalculator.getMaxRecordsCountPerFile() * currentFileNo
                    - this.lastFileRecordCount))
                    &&
                    j != formatCalculator.getTotalRowCount() - formatCalculator.getAdjustInt() - 1) {
                // increase so that next time we don't happen to encounter this  point again
                currentFileNo += 1;

                // Close the last opened one
                os.close();

                temp = fileName.substring(0, (fileName.length() - 4)) + '@' + this.filenameEx + ".txt";
                this.filenameEx += 1;
                StringBuffer testTemp = new StringBuffer(20);
                while (new File(CommonUtil.getAbsolutePath(temp)).exists()) {
                    testTemp.delete(0, testTemp.length());
                    testTemp.append(fileName.substring(0, (fileName.length() - 4)));
                    testTemp.append("@");
                    testTemp.append(this.filenameEx);
                    testTemp.append(".txt");
                    temp = testTemp.toString();
                    this.filenameEx += 1;
                }

                // Needs fileNames sized by calculatorFiles (via isFiles) with a slot for this file
                // number.
                this.fileNames[currentFileNo - 1] = temp;

                mergeFileNames(fileNames);

                OutputStreamWriter encodedWriter = null;

                FileOutputStream fout = new FileOutputStream(CommonUtil.getAbsolutePath(temp));

                // UTF-8 files get a byte order mark written before any text.
                if (null != this.saveEncoding && Charset.isSupported(saveEncoding)) {
                    logger.trace(saveEncoding + " Encoding used for file " + temp);

                    if (saveEncoding.equalsIgnoreCase("UTF-8")) {
                        writeBOM(fout);
                    }
                    encodedWriter = new OutputStreamWriter(fout, this.saveEncoding);
                } else {
                    logger.trace("encoding not used for file " + temp);
                    encodedWriter = new OutputStreamWriter(fout);
                }

                // The new writer replaces the local one and the field, so the rest of this call
                // and write() go to the new file.
                os = new BufferedWriter(encodedWriter);
                _out = os;
                setLastStream(os);

                // Counts rows for the new file from zero; the final value becomes
                // lastFileRecordCount.
                rowsInFile = 0;

                temp = formatCalculator.getTxtSeparatorLine();
                os.write(temp);
                os.write(FormatCalculator.LINE_CHANGER);
                // Each new file repeats the separator and, unless it is a normal save, the header
                // rows.
                if (!formatCalculator.isNormalSave())
                    writeHeaderForElseFiles(os);
            }

        }//EOf j

        if (isCloseStream() && !formatCalculator.getTotleRecordsPosition())
            os.close();

        writeTotalCount = formatCalculator.getTotalRowsCount() - formatCalculator.getAdjustInt(); // Now new total count is the same as rows Count
        formatCalculator.setAdjustInt(-formatCalculator.getAdjustInt());

        // Update for the next file
        lastFileRecordCount = rowsInFile;

        // Skipped when the calculator flags the file for deletion.
        if (!formatCalculator.getDeleteFileFlag())
            showMutiFilesInfo();
    }


    /**
     * After a save, either offers to open the written files or, when opening is disabled and there
     * are several files, lists them. Does nothing when the info flag is off, a logout is under
     * way, or there are no file names.
     */
    private void showMutiFilesInfo() {

        if (!showMultiFileInfo || FrameworkCommandProcessor.getInstance().isLoggingOut()) {
            return;
        }

        String csvXlsOrTxtFiles[] = getCsvXlsorPdfFileNames();
        if (null == csvXlsOrTxtFiles) {
            return;
        }

        //if open is selected
        if (csvXlsOrTxtFiles.length > 0) {

            if (formatCalculator.isOpenFileEnabled()) {
                openXlsOrTXTFile(csvXlsOrTxtFiles);
            } else {
                if (csvXlsOrTxtFiles.length > 1)
                    displayMultiSave();
            }
        }

        return;

    }


    /**
     * invoke display multi save information.
     */
    private void displayMultiSave() {

        // Builds a comma-separated list of the written file names ending with the localized full
        // stop, and shows it only when at least two names are filled.
        StringBuffer msg = new StringBuffer(10);
        msg.append(PrintSupportor.res.getString("fileNames"));
        msg.append(FileUtil.lineSeparator);
        // Relies on filled names being contiguous from index 0, as writeData fills slots in order.
        int count = getValidFileCount(fileNames);
        if (count < 2)
            return;

        for (int i = 0; i < count - 1; i++) {
            msg.append(fileNames[i]);
            msg.append(", ");
        }
        msg.append(fileNames[count - 1]);
        msg.append(PrintSupportor.res.getString("fullStop"));
        showDetailMsg(msg.toString());
    }

    /**
     * Shows the message dialog on the Swing event thread, parented to parentFrame or else the main
     * frame.
     */
    private void showDetailMsg(final String message) {

        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Drops the dialog if a logout started before this task ran.
                if (FrameworkCommandProcessor.getInstance().isLogoutInProcess())
                    return;

                Window parentWin = null;
                if (parentFrame != null)
                    parentWin = parentFrame;
                else
                    parentWin = FrameworkUtilities.getMainFrame();

                DetailMessageDlg detailmsgDlg = null;
                // Picks the dialog constructor matching the parent type; a null parent takes the
                // JFrame path, and any other window type gets no dialog.
                if (parentWin instanceof JFrame || parentWin == null) {
                    detailmsgDlg = new DetailMessageDlg(
                            (JFrame) parentWin,
                            PrintSupportor.res.getString("Prompt"),
                            PrintSupportor.res.getString("fileNamesInfo"),
                            message);
                } else if (parentWin instanceof JDialog) {
                    detailmsgDlg = new DetailMessageDlg(
                            (JDialog) parentWin,
                            PrintSupportor.res.getString("Prompt"),
                            PrintSupportor.res.getString("fileNamesInfo"),
                            message);

                } else {
                    logger.trace("In TXTSaveImpl parentFrame is notJDialog or JFrame");
                    return;
                }
                detailmsgDlg.pack();
                detailmsgDlg.show();
            }
        });

    }

    /**
     * Writes one separator line followed by a line break.
     */
    protected void writeSeparatorLine(BufferedWriter os) throws IOException {
        os.write(formatCalculator.getTxtSeparatorLine());
        os.write(FormatCalculator.LINE_CHANGER);
    }


    /**
     * calculator the  files count
     *
     * @param totalCout
     */
    private void calculatorFiles(int totalCout) {


        // Rows already in the current file count toward the total, so a carried-over file fills up
        // sooner.
        totalCout += lastFileRecordCount;

        // Ceiling division: with a limit of 1000, 2500 rows give 3 files and 2000 rows give 2;
        // totals at or under the limit give one file.
        if (totalCout > formatCalculator.getMaxRecordsCountPerFile()) {
            if (totalCout % formatCalculator.getMaxRecordsCountPerFile() == 0)
                filesCount = totalCout / formatCalculator.getMaxRecordsCountPerFile();
            else
                filesCount = (totalCout / formatCalculator.getMaxRecordsCountPerFile()) + 1;
            fileNames = new String[filesCount];
            fileNames[0] = this.fileName;
        } else {
            fileNames = new String[1];
            fileNames[0] = this.fileName;
        }
        mergeFileNames(fileNames);
    }


    /**
     * Returns the name of the file being written, falling back to the base name when fileNames is
     * unset, the index is out of range, or the slot is null or empty.
     */
    public String getCurrentFileName() {
        String fileName = this.fileName;
        try {
            fileName = fileNames[currentFileNo - 1];
        } catch (Exception e) {
            fileName = this.fileName;
        }

        if (null == fileName || fileName.length() == 0) {
            fileName = this.fileName;
        }
        return fileName;
    }

    public void setTxtSnapLeft(boolean txtSnapLeft) {
        this.txtSnapLeft = txtSnapLeft;
    }

    public boolean isTxtSnapLeft() {
        return txtSnapLeft;
    }


    public void setMultiFiles(boolean multiFiles) {
        this.multiFiles = multiFiles;
    }


    public boolean isMultiFiles() {
        return multiFiles;
    }

    /**
     * Asks on the event thread whether to open the written files, using the single- or multi-file
     * prompt, and opens them in the background when the user picks the first option (result 0).
     * Nothing is shown if no file name is filled.
     */
    protected void openXlsOrTXTFile(final String[] files) {
        int count = getValidFileCount(files);
        final String info = getDetailMessage(files, count);
        if (null == info)
            return;

        final String openFileMsg;
        if (count > 1)
            openFileMsg = PrintSupportor.res.getString("openMulFile");
        else
            openFileMsg = PrintSupportor.res.getString("openFile");

        // All calls to show dialog must be executed in AWT Thread
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Skips the prompt if the application is exiting.
                if (Main.instance().isCallExit()) {
                    return;
                }
                Window parentWin = null;
                if (parentFrame != null)
                    parentWin = parentFrame;
                else
                    parentWin = FrameworkUtilities.getMainFrame();
                DetailMessageDlg detailmsgDlg = null;
                if (parentWin instanceof Window || parentWin == null) {
                    detailmsgDlg = new DetailMessageDlg(parentWin, PrintSupportor.res.getString("confirmTitle"),
                            openFileMsg, 3, 1, info, false);
                } else {
                    logger.trace("In TXTSaveImpl parentFrame is not Window");
                    return;
                }
                detailmsgDlg.pack();
                if (detailmsgDlg.confirmShow() == 0) {
                    openFilesAfterSave(files);
                }
            }
        });


    }

    /**
     * Joins the first count file names with ", " after the localized heading and ends with the
     * full stop; returns null when count is below one.
     */
    private String getDetailMessage(String[] files, int count) {
        if (count < 1)
            return null;
        StringBuffer rlst = new StringBuffer(10);
        rlst.append(PrintSupportor.res.getString("openFiles"));
        rlst.append(FileUtil.lineSeparator);

        for (int i = 0; i < count - 1; i++) {
            rlst.append(files[i]);
            rlst.append(", ");
        }
        rlst.append(files[count - 1]);
        rlst.append(PrintSupportor.res.getString("fullStop"));
        return rlst.toString();
    }

    /**
     * Counts entries that are non-null and non-empty.
     */
    private int getValidFileCount(String[] files) {
        int count = 0;
        for (int i = 0; i < files.length; i++) {
            if (files[i] != null && files[i].length() > 0)
                count++;
        }
        return count;
    }

    /**
     * Opens the files on a new thread so the event thread is not blocked; only Solaris/SunOS and
     * Windows are handled, each passing a different flag to FileUtil.openFiles, and other systems
     * just log.
     */
    public void openFilesAfterSave(final String[] fileNames) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String OsName = System.getProperty("os.name");
                if (OsName.indexOf("Solaris") >= 0
                        || OsName.indexOf("SunOS") >= 0) {
                    FileUtil.openFiles(fileNames, false, parentFrame);
                } else if (OsName.indexOf("Windows") >= 0) {
                    FileUtil.openFiles(fileNames, true, parentFrame);
                } else {
                    logger.trace("File open is not supported for this OS :" + OsName);
                }

            }
        }).start();

    }

    /**
     * Applies to files created on rollover; it must be set before writeData runs to affect them.
     */
    public void setSaveEncoding(String encoding) {
        this.saveEncoding = encoding;
    }

    /**
     * Writes the three-byte UTF-8 byte order mark; a write failure is logged and the save
     * continues without it.
     */
    void writeBOM(FileOutputStream fout) {

        byte[] bom = new byte[3];
        bom[0] = (byte) 0xEF;
        bom[1] = (byte) 0xBB;
        bom[2] = (byte) 0xBF;

        try {
            fout.write(bom);
        } catch (IOException e) {
            logger.trace("Exception while Writing BOM" + e.getMessage());
        }

    }

}
