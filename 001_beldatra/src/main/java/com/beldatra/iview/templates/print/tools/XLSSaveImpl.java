/*
 * Exports a table's analyzed rows to one or more legacy-format Excel workbooks with the jxl
 * library, starting a new numbered file whenever a sheet reaches the per-file record limit.
 * writeTitle or writeInit opens the first file through initWorkbook, which locks the output file
 * and picks in-memory or temporary-file buffering. writeExtraInfo, write and writeData then place
 * cells at a shared cursor, x for the column and y for the row. writeData waits on the format
 * calculator for each analyzed row, and when a file fills it calls sureWrite, derives an "@n" file
 * name and opens a fresh workbook. When sheetIndex is set, a new sheet is added to a copy of a
 * template workbook instead of a blank Sheet1, and associatePreSaveImplInfo lets a later instance
 * keep writing into the same open workbook at the same cursor. After the final write the saved
 * names go to openXlsOrTXTFile on Windows or are listed in a dialog.
 */
package com.beldatra.iview.templates.print.tools;

import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.dialog.DetailMessageDlg;
import com.beldatra.iview.templates.print.FormatCalculator;
import com.beldatra.iview.templates.print.PrintSupportor;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.format.NumberFormatUtil;
import com.beldatra.iview.util.jni.Os;
import com.beldatra.iview.util.jni.Solaris;
import com.beldatra.iview.util.jni.Windows;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Window;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.read.biff.BiffException;
import jxl.write.Label;
import jxl.write.NumberFormats;
import jxl.write.WritableCellFormat;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

/**
 *
 * 此类是用来处理导出excel类型数据（excel2007以下版本）
 *
 *
 */
public class XLSSaveImpl extends ExcelSaveImpl {
    /**
     * Several failures below, such as a lock or temp-folder problem, are only logged at trace
     * level and do not stop the export.
     */
    private static IviewLogger logger = IviewLogger.getLogger(XLSSaveImpl.class, "IVIEW");

    /**
     * jxl导出需要用到的workbook
     */
    private WritableWorkbook workbook = null;
    /**
     * jxl导出需要用到的sheet
     */
    private WritableSheet sheet = null;
    /**
     * jxl导出需要用到的label
     */
    private Label label = null;
    /**
     * jxl导出需要用到的number
     */
    private jxl.write.Number number = null;

    /**
     * jxl导出需要用到的默认sheet名字
     */
    private static final String DEFAULT_SHEET_NAME = "Sheet1";
    /**
     * Prefix for sheets added to a template workbook; names are built as SHEET plus sheetIndex,
     * such as "Sheet3".
     */
    private static final String SHEET = "Sheet";
    /**
     * Absolute File of the workbook being written; it is reassigned each time initWorkbook opens
     * another output file.
     */
    private File file = null;
    // 计数当前必须转到哪个Excel
    private int index = 0;
    // 当前的比如说Excel@3,那么actualIndex为3
    private int actualIndex = 0;

    /**
     * Column of the next cell; writeHeader and writeData advance it once per cell and put it back
     * to 0 at the end of each row.
     */
    private int x = 0;
    /**
     * Row of the next cell, shared by every writer method; it grows through title, info, header
     * and data rows, is compared with the per-file record limit, and is reset to 0 when writeData
     * starts a new file.
     */
    private int y = 0;
    //1秒钟
    private static final int ONE_SECOND = 1 * 1000;
    //额外的信息的行数，包括时间，总的记录数等，调整行数标准使之更加的精确	
    private static final int EXTRA_INFO_ROWS = 10;
    //设置一个信息，当这个信息为真的时候证明数据已经取完了
    private boolean isSaveOver = false;

    /**
     * Calculator given to the constructor; the superclass holds its XLS-specific calculator as
     * formatCalculator, while this one supplies totals, the adjustment count, layout flags and the
     * delete-file flag.
     */
    private FormatCalculator parentFormatCalculator = null;
    //设置要输出的数据的条数
    private int writeTotalCount = 0;
    // 文件缓冲输出流
    private BufferedOutputStream bufferedStream = null;
    // 用来对文件进行加锁
    private FileOutputStream lockStream = null;

    /**
     * Rows reserved per file for title, info and header lines when estimating how many rows the
     * export needs.
     */
    private static final int HEADER_SIZE = 10;

    /**
     * Folder for jxl's temporary-file mode, resolved under the process working directory as
     * configuration/tmpbatchwrite.
     */
    private static final String CURR_DIR = System.getProperty("user.dir");
    private static final String TMPFOLDERNAME = CURR_DIR + "/configuration/" + "tmpbatchwrite";

    /**
     * 单批写入的cell数据上限
     */
    private final int MAX_CELLS_PER_BATCH = 200000;

    /* 合并工作簿时的目标sheet序号，Integer.MIN_VALUE表示不合并*/
    private int sheetIndex = Integer.MIN_VALUE;

    /* 模板文件路径*/
    private String templateFile = null;

    /**
     * writeTotalCount starts as total rows minus the adjustment count, so 1000 rows with an
     * adjustment of 2 gives 998; writeTotalRecordInfo or writeData may replace it later.
     */
    public XLSSaveImpl(FormatCalculator formatCalculator) {
        super(formatCalculator.getXLSFormatCalculator());
        this.parentFormatCalculator = formatCalculator;
        writeTotalCount = parentFormatCalculator.getTotalRowsCount()
            - parentFormatCalculator.getAdjustInt();
    }

    /**
     * 计算所有数据的总行数(excel2007以下版本)
     *
     * @return 总行数（含额外信息行）
     */
    private int calculatorAllOutputRows() {
        // In merge mode every file holds at most (limit - HEADER_SIZE) data rows plus HEADER_SIZE
        // extra rows; with 1000 rows and a limit of 260 that is 1000 / 250 = 4 blocks, 40 extra
        // rows, so 1040.
        if (sheetIndex > Integer.MIN_VALUE) {
            //合并工作簿
            //查看下一个是否超限
            int basic = formatCalculator.getTotalRowCount();

            int xtra = (basic / (formatCalculator.getMaxRecordsCountPerFile() - HEADER_SIZE)) * HEADER_SIZE;
            return basic + xtra;
        } else {
            // A single export adds one HEADER_SIZE block, so 1000 rows gives 1010; writeTitle
            // passes the result to calculatorFiles to size the file list.
            return formatCalculator.getTotalRowCount() + HEADER_SIZE;
        }
    }

    /**
     * Opens fileName for writing and takes an exclusive channel lock that stays held until
     * closeCurrentStream closes lockStream, then builds the jxl workbook and its target sheet.
     */
    private void initWorkbook(String fileName) throws IOException {
        file = new File(CommonUtil.getAbsolutePath(fileName));
        // A false result from createNewFile means the file showed up between the check and the
        // creation; it is only logged.
        if (!file.exists()) {
            if (false == file.createNewFile()) {
                logger.trace("The file alredy exist " + fileName);
            }
        }

        // Opening the stream truncates any existing content, and lock() blocks until no other
        // process holds a lock on the file.
        lockStream = new FileOutputStream(fileName);
        // 获得文件锁
        FileLock lock = lockStream.getChannel().lock();

        // A failed or invalid lock is logged and the export goes on without it.
        if ((null == lock) || !lock.isValid()) {
            logger.trace("In initWorkbook, the file could'nt be locked: " + fileName);
        }

        // jxl writes into this buffer; it wraps lockStream, so closing the buffer also closes the
        // locked stream.
        bufferedStream = new BufferedOutputStream(lockStream);

        // Buffering is chosen from the cell count of one file, rows per file (the smaller of total
        // rows and the per-file limit) times printed columns; 5000 rows limited to 2000 per file
        // with 120 columns gives 240,000 cells, above MAX_CELLS_PER_BATCH, so jxl spools to
        // temporary files.
        WorkbookSettings workbookSettings = new WorkbookSettings();
        /* 单个sheet中的行数*/
        int maxCount = Math.min(formatCalculator.getTotalRowCount(), formatCalculator.getMaxRecordsCountPerFile());
        /*
         * 当要输出的包含数据总体比较大的时候，使用临时文件来进行处理
         */
        if ((formatCalculator.getRrintColCount() * maxCount) > MAX_CELLS_PER_BATCH) {
            // If the folder cannot be created, the temp-file mode stays on but no directory is
            // set, and the problem is only logged.
            logger.trace("Using temporary folder to write files.");
            workbookSettings.setUseTemporaryFileDuringWrite(true);
            // 在当前目录下创建 tmpbatchwrite 目录
            File tmpfolderFile = new File(TMPFOLDERNAME);
            boolean mkdirOK = true;
            if (false == tmpfolderFile.exists()) {
                mkdirOK = tmpfolderFile.mkdir();
            }
            if (mkdirOK) {
                workbookSettings.setTemporaryFileDuringWriteDirectory(tmpfolderFile);
            } else {
                logger.trace("Could not create temp folder: " + tmpfolderFile);
            }
        } else {
            /*
             * 未超过上限的状况，数据在内存里面处理，这里设置数组增长大小和初始文件大小
             */
            workbookSettings.setArrayGrowSize(256 * 1024);
            // Smaller exports stay in memory, with jxl's buffers pre-sized at 1 MB and grown in
            // 256 KB steps to cut reallocations.
            workbookSettings.setInitialFileSize(1 * 1024 * 1024);
        }

        // userEncoding comes from the superclass; when it is null, jxl's default encoding applies.
        if (null != userEncoding) {
            // 设置文件编码
            workbookSettings.setEncoding(userEncoding);
        }
        // Without a merge target a fresh workbook gets a single Sheet1 at position 0.
        if (sheetIndex == Integer.MIN_VALUE) {
            workbook = Workbook.createWorkbook(bufferedStream, workbookSettings);
            sheet = workbook.createSheet(DEFAULT_SHEET_NAME, 0);

        } else {
            // Merge mode copies the template workbook into the new output; if the template can't
            // be parsed, the locked stream is closed before rethrowing as IOException, so the lock
            // is released.
            Workbook t = null;
            try {
                //使用一个已存在的模板进行处理
                t = Workbook.getWorkbook(new File(getTemplateFile()));
            } catch (BiffException e) {
                logger.trace(e);
                closeCurrentStream();
                throw new IOException(e.getMessage(), e);
            }
            workbook = Workbook.createWorkbook(bufferedStream, t);
            setValidSheetName(workbook.getNumberOfSheets());
        }

    }

    /**
     * Falls back to position sheetsNum + 1 when the requested index is outside 1..sheetsNum or its
     * name is taken, then skips further clashes; a template holding Sheet1 and Sheet2 with
     * sheetIndex 2 ends at 3 and gets "Sheet3" at jxl position 2. sheetIndex keeps the final
     * value, so later split files start from it.
     */
    private void setValidSheetName(int sheetsNum) {
        List sheetNameList = Arrays.asList(workbook.getSheetNames());
        /*
         * 希望的sheet命名形如Sheet[SheetIndex],已经存在的名字不能重复,同时，对于不合法的序号要进行判定
         */
        if (sheetIndex > sheetsNum || sheetIndex <= 0 || sheetNameList.contains(SHEET + sheetIndex)) {
            sheetIndex = sheetsNum + 1;

        }
        while (sheetNameList.contains(SHEET + sheetIndex)) {
            sheetIndex++;
        }
        //注意JXL里面这里的Index是从0开始的
        sheet = workbook.createSheet(SHEET + sheetIndex, sheetIndex - 1);
    }

    /**
     * After the blank row from y++, header and data come first and the total line follows a
     * further blank row when getTotleRecordsPosition is true; otherwise the total line comes
     * first, then a blank row, header and data. isNormalSave skips the header, and the workbook is
     * flushed and closed before names are shown.
     */
    @Override
    public void write() throws IOException, WriteException {
        y++;
        if (parentFormatCalculator.getTotleRecordsPosition()) {
            if (!parentFormatCalculator.isNormalSave()) {
                // 书写表头
                writeHeader();
            }
            //写出数据
            writeData(true);
            y++;
        }
        // 书写总记录数行
        writeTotalRecordInfo();
        if (!parentFormatCalculator.getTotleRecordsPosition()) {
            y++;
            if (!parentFormatCalculator.isNormalSave()) {
                // 书写表头
                writeHeader();
            }
            writeData(true);
        }

        sureWrite();
        if (!parentFormatCalculator.getDeleteFileFlag()) {
            showMutiFilesInfo();
        }
    }

    /**
     * A known record count overrides writeTotalCount; when the calculator reports -1, the value
     * left by writeData or the constructor is used, which in the totals-first layout is the one
     * set before writeData runs.
     */
    private void writeTotalRecordInfo() throws WriteException {
        if (parentFormatCalculator.getTotalRecordCount() != -1) {
            writeTotalCount = parentFormatCalculator.getTotalRecordCount();
        }
        // When the total is hidden no row is used, so nothing below shifts.
        if (parentFormatCalculator.isTotalRecordVisible()) {
            StringBuffer totalInfo = getTotalRecords(writeTotalCount);
            label = new Label(x, y, totalInfo.toString());
            y++;
            // The label already holds its row, so advancing y before addCell does not move the
            // cell.
            sheet.addCell(label);
        }
    }

    /**
     * 生成总记录数的提示信息，数字带分隔符
     *
     * @return 总记录数信息
     */
    private StringBuffer getTotalRecords(int recordCount) {
        // Builds the localized Total text, the count formatted by NumberFormatUtil, a space, then
        // the singular word for 0 or 1 and the plural for anything larger; 1234 ends with the
        // Records text.
        StringBuffer totalRecordInfo = new StringBuffer(22);
        totalRecordInfo.append(PrintSupportor.res.getString("Total"));
        totalRecordInfo.append(NumberFormatUtil
            .getFormatNumber(recordCount));
        totalRecordInfo.append(' ');
        if (recordCount > 1) {
            totalRecordInfo.append(PrintSupportor.res.getString("Records"));
        } else {
            totalRecordInfo.append(PrintSupportor.res.getString("Record"));
        }
        return totalRecordInfo;
    }

    /**
     * 把工作簿写入文件并关闭工作簿和文件流
     *
     * @throws IOException
     */
    public void sureWrite() throws IOException {
        try {
            // The whole workbook is written in one pass. This must run once per file, before the
            // stream is closed.
            workbook.write();

            // 关闭工作簿
            try {
                workbook.close();
            } catch (WriteException e) {
                // A failure on close is reported as an I/O error, and the stream is still closed below.
                throw new IOException(e.getMessage(), e);
            }

            if (isSaveOver) {
            }
        } finally {
            // 关闭文件流，并解锁
            closeCurrentStream();
        }

    }

    /**
     * 把jTable的标题写入Excel中
     *
     * @throws IOException
     * @throws WriteException
     */
    @Override
    public void writeTitle(String fileName) throws IOException,
        WriteException {
        // Entry point of a single-table export: it stores the base name, lets calculatorFiles fill
        // fileNames from the estimated row total, opens the first file, and advances index so the
        // first split file is named with @1.
        this.fileName = fileName;
        calculatorFiles(calculatorAllOutputRows());
        initWorkbook(fileNames[index]);

        index++;

        // The title goes at the cursor, which is (0, 0) for a fresh instance.
        label = new Label(x, y, formatCalculator.getTitle());
        y++;
        sheet.addCell(label);
    }

    public void writeTotalExtraInfo() throws WriteException {

    }

    /**
     * 把其它信息也写入Excel中
     *
     * @throws WriteException
     */
    @Override
    public void writeExtraInfo() throws WriteException {
        // Writes the save time and user name rows, then the summary only when it is not blank;
        // merge mode adds a page line of actualIndex + 1 over totalWorkbook (at least 1), so the
        // third file of four reads 3/4.
        StringBuffer saveTime = new StringBuffer(PrintSupportor.res
            .getString("saveTime"));
        saveTime.append(formatCalculator.getTime());
        label = new Label(x, y, saveTime.toString());
        y++;
        sheet.addCell(label);

        StringBuffer userName = new StringBuffer(PrintSupportor.res
            .getString("userName").trim());
        userName.append(formatCalculator.getUserName().trim());
        label = new Label(x, y, userName.toString());
        y++;
        sheet.addCell(label);

        if (formatCalculator.getSummary().trim().length() > 0) {
            StringBuffer summaryInfo = new StringBuffer("");
            summaryInfo.append(formatCalculator.getSummary().trim());
            label = new Label(x, y, summaryInfo.toString());
            y++;
            sheet.addCell(label);
        }
        if (sheetIndex > Integer.MIN_VALUE) {
            StringBuffer pageTitle = new StringBuffer(PrintSupportor.res
                .getString("Current_page_Total_page").trim());
            pageTitle.append(' ');
            int p = (totalWorkbook > 0 ? totalWorkbook : 1);
            pageTitle.append(actualIndex + 1).append('/').append(p);
            label = new Label(x, y, pageTitle.toString());
            y++;
            sheet.addCell(label);
        }
        // When the total line comes before the data, a blank row separates it from this block.
        if (!parentFormatCalculator.getTotleRecordsPosition()) {
            y++;
        }
    }

    /**
     * 写入表头数据
     *
     * @throws WriteException
     */
    protected void writeHeader() throws WriteException {
        // Headers fill row y from the current column, then x returns to 0 and y advances, so data
        // starts on the next row.
        String tableHeaders[] = formatCalculator.getTableHeaders();
        for (int i = 0; i < tableHeaders.length; i++) {
            label = new Label(x, y, tableHeaders[i]);
            // 一列一列输出，所以列值加1
            x++;
            sheet.addCell(label);
        }

        // 调整y的坐标实现换行操作
        x = 0;
        y++;
    }

    /**
     * 写入数据
     *
     * @throws IOException
     * @throws WriteException
     */
    protected void writeData() throws IOException, WriteException {
        // Runs the same data loop that write uses.
        writeData(true);
    }

    /**
     * Rows come from a producer that analyzes them in order. Each row waits, polling once a
     * second, until it has been analyzed or isOver() reports the end.
     */
    private void writeData(boolean ae) throws IOException, WriteException {
        // The loop covers total rows minus the adjustment count; each row is taken from the
        // producer and written, and the three ways out (bound reached while waiting, isOver,
        // normal end) each flip the adjustment's sign exactly once, so 2 becomes -2.
        LinkedList linkList = null;
        // True for every row except the last, which keeps a split from happening just after the
        // final row and leaving an empty extra file.
        boolean isTotalRecords = true;
        for (int i = 0; i < (formatCalculator.getTotalRowCount() - parentFormatCalculator
            .getAdjustInt()); i++) {
            int printedRowIndex = -1;

            while (!isOver()) {
                // 若当前行已超出要输出的行数
                if (i >= formatCalculator.getTotalRowCount()
                    - parentFormatCalculator.getAdjustInt()) {
                    // 更新writeTotalCount
                    writeTotalCount = parentFormatCalculator.getTotalRowsCount()
                        - parentFormatCalculator.getAdjustInt();
                    // The bound is read again on each pass, so if it has dropped to i or below
                    // while waiting, the method returns with the same bookkeeping as a normal
                    // finish.
                    parentFormatCalculator
                        .setAdjustInt(-parentFormatCalculator.getAdjustInt());
                    return;
                }
                // 若要保存的行尚未分析完成，
                // 则让线程一直等待直到该行的数据已经生产
                printedRowIndex = i;
                // A row is ready once the analyzed count exceeds its index, so row 5 waits until
                // getAnalyzedRowCount() is at least 6; an InterruptedException is only logged and
                // the wait goes on.
                if ((printedRowIndex >= 0)
                    && (printedRowIndex < formatCalculator.getAnalyzedRowCount())) {
                    break;
                } else {
                    try {
                        logger.trace("Waiting for this row index " + printedRowIndex);
                        Thread.sleep(ONE_SECOND);
                    } catch (InterruptedException e) {
                        logger.trace(e.getMessage(), e);
                    }
                }
            }

            // i counts the rows already written, so stopping before row 40 reports 40 records.
            if (isOver()) {
                /*
                 * 容易出现以下列情况，i < formatCalculator.getTotalRowsCount() -
                 * parentFormatCalculator.getAdjustInt() ，且isOver为真，但
                 * 此时线程未必执行完毕，所以把所有行记录数更新至当前行数
                 */
                writeTotalCount = i;

                parentFormatCalculator
                    .setAdjustInt(-parentFormatCalculator.getAdjustInt());
                return;
            }

            // 开始写数据
            Iterator allData = formatCalculator
                .getAndDeleteAnalyzedRowLinkList(printedRowIndex).iterator();
            // Each element is a LinkedList whose first entry is the cell text for the column at x.
            while (allData.hasNext()) {
                linkList = (LinkedList) allData.next();
                // 若该值为真，则表示该列的值是数字类型数据
                if (parentFormatCalculator.getTableHeadersProperty() != null
                    && parentFormatCalculator.getTableHeadersProperty()[x] == 1) {
                    // In a column flagged 1, text with commas is stripped and stored as a number:
                    // isDecimal sends "1,234.5" to 1234.5 with THOUSANDS_FLOAT and "1,234" to 1234
                    // with THOUSANDS_INTEGER; any exception falls back to a text label, so "N/A"
                    // stays text.
                    try {
                        if (isCommaExit((String) linkList.getFirst())) {
                            if (isDecimal(((String) linkList.getFirst()).replace(",", ""))) {
                                //若是包含","且是小数值
                                WritableCellFormat cellFormat = new WritableCellFormat(
                                    NumberFormats.THOUSANDS_FLOAT);
                                // The cell keeps the column from before the increment; x++ only
                                // moves the cursor to the next column.
                                number = new jxl.write.Number(x, y, Double.parseDouble(((String) linkList.getFirst()).replace(",", "")), cellFormat);
                                // 指定单元格位置并填数字
                                x++;
                                sheet.addCell(number);
                            } else {
                                //若是包含","且是整数值
                                WritableCellFormat cellFormat = new WritableCellFormat(
                                    NumberFormats.THOUSANDS_INTEGER);
                                number = new jxl.write.Number(x, y, Double.parseDouble(((String) linkList.getFirst()).replace(",", "")), cellFormat);
                                // 指定单元格位置并填数字
                                x++;
                                sheet.addCell(number);
                            }
                        } else {
                            // Values without commas use jxl's default number format.
                            number = new jxl.write.Number(x, y, Double
                                .parseDouble((String) linkList.getFirst()));

                            // 一个一个输出，所以列值也加1
                            x++;
                            sheet.addCell(number);
                        }
                    } catch (Exception e) {
                        // 不是数字的列
                        label = new Label(x, y, (String) linkList.getFirst());

                        // 一个一个输出，所以列值也加1
                        x++;
                        sheet.addCell(label);
                    }
                } else {
                    // 不是数字的列
                    label = new Label(x, y, (String) linkList.getFirst());

                    // 一个一个输出，所以列值也加1
                    x++;
                    sheet.addCell(label);
                }
            }
            // 记录最后存储的行号
            formatCalculator.setLastPrintedRowIndex(printedRowIndex);

            // 完成当前行操作后进行换行处理
            y++;

            // 把x的值设置为0
            x = 0;

            // 当不是最后一行时为真
            isTotalRecords = (i != formatCalculator.getTotalRowCount()
                - parentFormatCalculator.getAdjustInt() - 1);

            // 若当前行输出的个数大于最大允许的输出
            // 则另存为一个新的Excel
            if (y >= formatCalculator.getMaxRecordsCountPerFile() && isTotalRecords) {
                sureWrite();

                String saveAsFile = fileName.substring(0, fileName
                    .length() - 4)
                    + "@" + (index) + ".xls";
                // index counts names tried while actualIndex counts files opened, which feeds the
                // page number; they differ once existing names are skipped.
                index++;
                actualIndex++;
                // 若该文件名已存在，则继续递增序号
                StringBuffer newFileName = new StringBuffer(20);
                while (new File(CommonUtil.getAbsolutePath(saveAsFile)).exists()) {
                    newFileName.delete(0, newFileName.length());
                    newFileName.append(fileName.substring(0, fileName
                        .length() - 4));
                    newFileName.append("@");
                    newFileName.append(index);
                    newFileName.append(".xls");
                    // 修改文件名
                    saveAsFile = newFileName.toString();
                    index++;
                }
                // 记录新的文件名
                fileNames[currentFileNo] = saveAsFile;
                // The name actually used replaces the planned one and is published, so the dialog
                // and opener see real file names.
                currentFileNo++;
                setCsvXlsorPdfFileNames(fileNames);
                // example: fileName:/test1/test.xls, actualFileName:
                // /test1/test@3.xls
                initWorkbook(saveAsFile);
                // A new file starts at cell (0, 0); in merge mode with a template, title, extra
                // info with the new page number and totals are repeated with blank rows, and a
                // header always comes before the data.
                x = 0;
                y = 0;
                if (sheetIndex > Integer.MIN_VALUE && null != templateFile) {
                    // 合并工作簿时在新文件中重写标题和附加信息
                    writeTitle();
                    writeExtraInfo();
                    y++;
                    writeTotalRecordInfo();
                    y++;
                }
                writeHeader();
            }
        }
        // Normal end: the count written becomes total rows minus the adjustment count.
        isSaveOver = true;
        writeTotalCount = parentFormatCalculator.getTotalRowsCount()
            - parentFormatCalculator.getAdjustInt();
        parentFormatCalculator
            .setAdjustInt(-parentFormatCalculator.getAdjustInt());
    }

    @Override
    public void writeTitle() throws RowsExceededException, WriteException {
        // Adds the title at the cursor without opening a file, so a sheet must already be open
        // from initWorkbook or associatePreSaveImplInfo.
        label = new Label(x, y, formatCalculator.getTitle());
        sheet.addCell(label);
        y++;
    }

    /**
     * 用来显示已存文件名信息
     *
     */
    private void showMutiFilesInfo() {
        // Nothing is shown when no names were computed or a logout is under way; on Windows with
        // opening enabled, the files go to openXlsOrTXTFile, otherwise displaySave decides.
        if (null == fileNames
            || FrameworkCommandProcessor.getInstance().isLoggingOut()) {
            return;
        }
        /*
         * 若是win32的操作系统则直接打开文件，否则显示文件名提示信息,同时应该是已经导出数据
         */
        if (Os.getOs() instanceof Windows
            && fileNames.length > 0
            && formatCalculator.isOpenFileEnabled()) {
            openXlsOrTXTFile(fileNames);

        } else if (fileNames.length > 0) {
            displaySave();
        }
    }

    /**
     * 显示详细信息
     */
    private void displaySave() {
        // Counts non-empty names and skips the dialog for a single file on Windows, or on Solaris
        // when opening is disabled; it lists the first count entries, so filled names are expected
        // to come first.
        int count = 0;
        for (int i = 0; i < fileNames.length; i++) {
            if (fileNames[i] != null && fileNames[i].length() > 0) {
                count++;
            }
        }
        if (count < 2 && Os.getOs() instanceof Windows) {
            return;
        } else if (count < 2 && Os.getOs() instanceof Solaris
            && !formatCalculator.isOpenFileEnabled()) {
            return;
        }
        StringBuffer fileInfos = new StringBuffer(10);
        // The heading word is chosen by array length rather than by count.
        if (fileNames.length > 1) {
            fileInfos.append(PrintSupportor.res.getString("fileNames"));
        } else {
            fileInfos.append(PrintSupportor.res.getString("fileName"));
        }
        fileInfos.append(System
            .getProperty("line.separator"));
        // Names are joined as "a, b, c" followed by the full-stop text.
        for (int i = 0; i < (count - 1); i++) {
            fileInfos.append(fileNames[i]);
            fileInfos.append(", ");
        }
        fileInfos.append(fileNames[count - 1]);
        fileInfos.append(PrintSupportor.res.getString("fullStop"));
        showDetailMsg(fileInfos.toString());
    }

    /**
     * 在EDT线程中显示详细信息
     *
     * @param fileInfos
     */
    private void showDetailMsg(final String fileInfos) {
        // The dialog is built on the event thread, and the logout check is repeated because a
        // logout may begin before the task runs.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (FrameworkCommandProcessor.getInstance()
                    .isLogoutInProcess()) {
                    return;
                }
                String message = PrintSupportor.res
                    .getString("fileNamesInfo");
                // A single file uses the single-save message.
                if (fileNames.length == 1) {
                    message = PrintSupportor.res.getString("fileSaveInfo");
                }
                DetailMessageDlg messageInfoDialog = null;
                // 通过父窗口的句柄得到相应的信息
                Window parent = (parentFrame != null ? parentFrame
                    : FrameworkUtilities.getMainFrame());
                if (parent instanceof JFrame) {
                    messageInfoDialog = new DetailMessageDlg((JFrame) parent,
                        PrintSupportor.res
                            .getString("Prompt"), message,
                        fileInfos);
                } else if (parent instanceof JDialog) {
                    messageInfoDialog = new DetailMessageDlg(
                        (JDialog) parent,
                        PrintSupportor.res
                            .getString("Prompt"), message,
                        fileInfos);
                } else if (parent == null) {
                    // 当Frameworkutilities的MainFrame静态变量为空时
                    messageInfoDialog = new DetailMessageDlg((JFrame) parent,
                        PrintSupportor.res
                            .getString("Prompt"), message,
                        fileInfos);
                } else {
                    logger.trace("In XLSSaveImpl parentFrame is not"
                        + "JDialog or JFrame");
                    return;
                }
                messageInfoDialog.pack();
                messageInfoDialog.show();
            }
        });
    }

    /**
     * 关闭当前流
     */
    @Override
    public void closeCurrentStream() {
        // Repeat calls do nothing until initWorkbook opens a new file.
        if (null == bufferedStream) {
            return;
        }
        // 关闭文件缓冲流
        try {
            bufferedStream.close();
        } catch (IOException io) {
            logger.trace("In closeCurrentStream bufferedStream : " + io);
        }
        // 解锁文件锁
        try {
            // lockStream is closed on its own so the file lock is released even if closing the
            // buffer threw.
            lockStream.close();
        } catch (IOException io) {
            logger.trace("In closeCurrentStream lockStream : " + io);
        }
        // 重置缓冲流引用
        bufferedStream = null;
    }

    /**
     * @return Returns the sheetIndex.
     */
    public int getSheetIndex() {
        // Integer.MIN_VALUE means no merge; any larger value selects template-sheet mode.
        return sheetIndex;
    }

    /**
     * @param sheetIndex The sheetIndex to set.
     */
    public void setSheetIndex(int sheetIndex) {
        // Must be set, along with the template file, before the first initWorkbook call to take
        // effect for the first file.
        this.sheetIndex = sheetIndex;
    }

    /**
     * @return Returns the templateFile.
     */
    public String getTemplateFile() {
        return templateFile;
    }

    /**
     * @param templateFile The templateFile to set.
     */
    public void setTemplateFile(String templateFile) {
        // Read by initWorkbook in merge mode and checked before titles are repeated in split
        // files.
        this.templateFile = templateFile;
    }

    /**
     * 初始化合并输出的文件和工作簿
     *
     * @param fileName
     * @param printables
     * @throws IOException
     * @throws WriteException
     */
    @Override
    public void writeInit(String fileName, TablePrintable[] printables) throws IOException, WriteException {
        // Merge entry point: rows from all printables are sized together before the first file
        // opens, and later instances can join it through associatePreSaveImplInfo.
        this.fileName = fileName;
        //再此计算整个合并文档的需要存放的行数,以便于使用缓冲区
        calculatorFiles(calculatorAllOutputRows(printables));
        initWorkbook(fileNames[index]);
        index++;
    }

    /**
     * 计算所有要合并的数据的总行数，看最后存为几个工作簿
     *
     * @param printables
     * @return 总行数
     */
    private int calculatorAllOutputRows(TablePrintable[] printables) {
        // Adds HEADER_SIZE per table; two tables of 100 and 50 rows give 170.
        int row = 0;
        for (int i = 0; i < printables.length; i++) {
            row += printables[i].getFormatCalculator().getTotalRowCount()
                + HEADER_SIZE;
        }
        return row;
    }

    @Override
    public void write(boolean clearFlg) throws IOException, WriteException {
        // Same layout as write(), but when clearFlg is false the workbook stays open and a blank
        // row is added so the next table continues on the same sheet; names are shown only after a
        // clearing write.
        y++;
        if (parentFormatCalculator.getTotleRecordsPosition()) {
            if (!parentFormatCalculator.isNormalSave()) {
                // 书写表头
                writeHeader();
            }
            //写出数据
            writeData(clearFlg);
            y++;
        }
        // 书写总记录数行
        writeTotalRecordInfo();

        if (!parentFormatCalculator.getTotleRecordsPosition()) {
            y++;
            if (!parentFormatCalculator.isNormalSave()) {
                // 书写表头
                writeHeader();
            }
            writeData(clearFlg);
        }
        if (clearFlg) {
            sureWrite();
        } else {
            y++;
        }
        if (clearFlg && !parentFormatCalculator.getDeleteFileFlag()) {
            showMutiFilesInfo();
        }
    }

    /**
     * 关联前一个AbstractSaveImpl的信息
     *
     * @param preSaveImpl
     */
    @Override
    public void associatePreSaveImplInfo(ExcelSaveImpl preSaveImpl) {
        // Takes over the cursor row, file numbering, open workbook, sheet, streams and names from
        // the previous instance so writing continues where it stopped; x is not copied because it
        // is 0 at every row end.
        if (!(preSaveImpl instanceof XLSSaveImpl)) {
            logger.error("Cannot associate diffenrent impl info");
        }

        XLSSaveImpl impl = (XLSSaveImpl) preSaveImpl;
        index = impl.index;
        y = impl.y;
        sheet = impl.sheet;

        workbook = impl.workbook;
        bufferedStream = impl.bufferedStream;
        lockStream = impl.lockStream;
        currentFileNo = impl.currentFileNo;
        fileName = impl.fileName;
        fileNames = impl.fileNames;
    }
}
