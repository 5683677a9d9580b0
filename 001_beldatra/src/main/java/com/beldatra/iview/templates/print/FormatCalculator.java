/*
 * Lays out table data for paged printing or for saving as text, CSV, PDF or Excel. Cell text is
 * wrapped into lines to fit each column width. Printing measures widths in font pixels; saving
 * counts characters, with non-ASCII characters counted as two. Rows too tall for one page are
 * split into several rows. tablePageHashMap records how many rows fall on each vertical page, and
 * pageCountHTable records how many columns fit on each horizontal page. Rows come from the
 * constructor, and are laid out once a PageFormat is supplied through setPageFormatWithCompute or
 * init, or in batches through append, which blocks while too many laid-out rows wait to be
 * printed. setAppendOver ends appending and marks layout finished. reset clears all layout state
 * for a new pass.
 */
package com.beldatra.iview.templates.print;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.templates.print.tools.AppendStartListener;
import com.beldatra.iview.templates.print.tools.RealTimePrintControler;
import com.beldatra.iview.templates.print.tools.TablePrintable;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.format.FormatException;
import com.beldatra.iview.util.format.TimeDateFormatUtil;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Font;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

/**
 * 计算打印格式(内部处理页宽以及CSV保存格式)
 * 
 */
public class FormatCalculator
{
    
    /**
     * 日志记录器
     */
    private static IviewLogger logger = IviewLogger.getLogger(FormatCalculator.class, "IVIEW");
    
    /**
     * 资源文件
     */
    public static final ResourceBundle res = ResourceMng.getInstance()
        .getResourceBundleFromPropertyFile("mainfrm/iview/templates/print/Res");
    
    /**
     * 行分隔符
     */
    public static final String LINE_CHANGER = System.getProperty("line.separator");
    
    /**
     * 表头字体
     */
    public static final Font TABLE_HEADER_FONT = new Font("Dialog", Font.BOLD, 12);
    
    /**
     * 数据字体
     */
    public static final Font DATA_FONT = new Font("Dialog", Font.PLAIN, 8);
    
    /**
     * 数据表格字体
     */
    private Font dataFont = DATA_FONT;
    
    /**
     * 分隔符
     */
    public static final char TXT_SEPARATOR_CHAR = '|';
    
    /**
     * 最大页数
     */
    public static final int MAX_PAGE_COUNT = 500000;
    
    /**
     * 数据行间隔 用于隔离数据行
     */
    public static final int ROW_DIVIDER_HEIGHT = 3;
    
    /**
     * 表格边距 分隔线粗细 数据隔离线粗细
     */
    public static final int COLUMN_DIVIDER_WIDTH = 2;
    
    /**
     * 表格边距 数据隔离线粗细
     */
    public static final int MARGIN_WIDTH = 2;
    
    /**
     * 最小可印刷宽度
     */
    public static final int MIN_IMAGEABLE_WIDTH = 30;
    
    /**
     * 最小可印刷高度
     */
    public static final int MIN_IMAGEABLE_HEIGHT = 100;
    
    /**
     * 最小列宽
     */
    public static final int MIN_COLUMN_WIDTH = 30;
    
    /**
     * 最小列宽(保存)
     */
    public static final int MIN_COLUMN_WIDTH_SAVE = 15;
    
    /** 保存文件中一行最多字符数 */
    private static final int MAX_CHAR_COUNT_PERLINE = 4000;
    
    /** ASCII码最大值 */
    private static final int ASCII_VALUE = 127;
    
    /** 单页不够打印总记录数时以行为单位进行划分 */
    private static final int STEP_DELTA = 20;
    
    /** 约束链表LinkedList最大值为500 */
    static final int LINKEDLIST_MAX_LENGTH = 500;
    
    /** 一秒，单位毫秒 */
    private static final int ONE_SECOND = 1000;
    
    /** 换行符 */
    public static final String LINE_SPEARATOR_N = "\n";
    
    /** 回车符 */
    public static final String LINE_SPEARATOR_R = "\r";
    
    /** 行分隔符 */
    private static final String LIST_SEPARATOR = LINE_SPEARATOR_N + LINE_SPEARATOR_R;
    
    /**
     * Default for htmlPerColWidth; it also sets the initial capacity of extraRowIndices (200 / 20
     * = 10 slots).
     */
    public static final int DEFAULT_HTML_COLWIDTH = 200;
    
    /**
     * 表头
     */
    String[] tableHeaders = null;
    
    /**
     * 标题
     */
    private String title = null;
    
    /**
     * 用户名
     */
    private String userName = null;
    
    /**
     * 描述
     */
    private String summary = null;
    
    /**
     * 数据
     */
    private Collection sourceData = null;
    
    /**
     * 描述行列表
     */
    private ArrayList summaryLineList = null;
    
    /**
     * 概要页数
     */
    int summaryPageCount = 0;
    
    /**
     * 只含概要的页数
     */
    int onlySummaryPageCount = 0;
    
    /**
     * 数据行数
     */
    int totalRowCount = 0;
    
    /**
     * 数据行数是否已因总记录行加1
     */
    boolean hasIncTotalRowCount = false;
    
    /**
     * 锁对象(多线程同步)
     */
    private final Object lock = new Object();
    
    /**
     * 上边数据表头
     */
    public static final boolean UP = false;
    
    /**
     * 下边数据表尾
     */
    public static final boolean DOWN = true;
    
    /**
     * 总记录数位置设置值
     */
    boolean totleRecordsPosition = false;
    
    /**
     * 列宽
     */
    private int[] columnWidths = null;
    
    /**
     * True when the output is a file rather than a printer. It switches width measurement to
     * character counts, stops tall rows being split, skips page assignment and makes init create
     * its own default PageFormat.
     */
    private boolean isSave = true;// csv及excel等保存数据时才会new
    
    /**
     * 保存Html判断
     */
    private boolean isHtml = false;
    
    /** 标识是否为实时打印 */
    private boolean bRealTimePrint = false;
    
    /**
     * 数据源(每行转为ArrayList)
     */
    private ArrayList sourceDataArrayList = null;
    
    /** 标识是否已经填充过排版数据 */
    private boolean bSourceDataComputed = false;
    
    /**
     * 验证是否修改宽度
     */
    private boolean isWidthCustomized = false;
    
    /** 已解析的数据行 */
    private volatile List analyzedRowLinkedList = Collections.synchronizedList(new LinkedList());
    
    /**
     * 拆分行数
     */
    int splittedRows = 0;
    
    /** 之前追加时累计的拆分行数 */
    int splittedRowsBackup = 0;
    
    /**
     * 拆分产生的额外行索引
     */
    private List extraRowIndices = new ArrayList(DEFAULT_HTML_COLWIDTH / 20);
    
    /**
     * 已印刷行
     */
    private int lastPrintedRowIndex = 0;
    
    /**
     * y坐标
     */
    private int startingY = 0;
    
    /**
     * 完成标志
     */
    private boolean computeOver = false;
    
    /**
     * 每页所打印数据的行 <p> 页码,行
     */
    HashMap tablePageHashMap = new HashMap(20);
    
    /**
     * 列头集合
     */
    private LinkedList analyzedTableHeaderLinkedList = new LinkedList();
    
    /**
     * 列头数据
     */
    private LinkedList analyzedTableHeaderData = new LinkedList();
    
    /**
     * 页面设置
     */
    PageFormat pageFormat = null;
    
    /**
     * 删除行数记录
     */
    private volatile int totalRemovedRowCount = 0;
    
    /**
     * CSV文件计算器
     */
    private CSVFormatCalculator csvFormatCalculator = null;
    
    /**
     * PDF文件计算器
     */
    private PDFFormatCalculator pdfFormatCalculator = null;
    
    /**
     * excel 文件计算器
     **/
    private XLSFormatCalculator xlsFormatCalculator = null;
    
    /**
     * 表格打印Printable
     */
    private TablePrintable tablePrintable = null;
    
    /**
     * 记录主要文字内容
     */
    private String totalTitle = "";
    
    /**
     * 规则的表 即表的行宽、列高定长
     */
    private boolean isOrdinaryTable = true;
    
    /**
     * 调整值
     */
    private volatile int adjustInt = 0;
    
    /**
     * 附加状态标志位
     */
    boolean inAppending = false;
    
    /**
     * 每个横向分页对应的列数
     */
    public Hashtable pageCountHTable = new Hashtable(20);
    
    /**
     * 第一次计算完成状态
     */
    boolean isFirstComputeFinish = false;
    
    /**
     * 设定固定列宽（HTML可用）
     */
    private boolean isFixColWidthForHtml = false;
    
    /**
     * Per-column character limit used when saving, set by initColumnWidths to 4000 divided by the
     * column count, minus 6 (10 columns give 394). computeString rewraps header lines wider than
     * this.
     */
    private int maxColumnWidth = 0;
    
    /** 是否翻页 */
    boolean printCountInNewPage = false;
    
    /**
     * 默认每文件记录数
     */
    private static final int DEFAULT_RECORDSCOUNT_PERFILE = 20000;
    
    /**
     * xlsx默认每文件记录数
     */
    private static final int DEFAULT_RECORDSCOUNT_PERFILE_XLSX = 500000;
    
    /**
     * xls每文件最大记录数
     */
    private static final int MAX_XLS_RECORDSCOUNT_PERFILE = 65536;
    
    /**
     * xlsx每文件最大记录数
     */
    private static final int MAX_XLSX_RECORDSCOUNT_PERFILE = 500000;
    
    /**
     * 每文件最小行数
     */
    private static final int MIN_RECORDSCOUNT_PERFILE = 1000;
    
    /**
     * 最大行数每文件
     */
    private int maxRecordsCountPerFile = DEFAULT_RECORDSCOUNT_PERFILE;
    
    /**
     * 类型
     */
    private String fileType = null;
    
    /**
     * 表头对齐属性
     */
    private int[] tableHeadersProperty = null;
    
    /**
     * 总记录数
     */
    private int totalRecordCount = -1;
    
    /**
     * 删除文件 标志
     */
    private boolean deleteFile = false;
    
    /** 实时打印控制类 */
    private RealTimePrintControler realTimePrintControler = null;
    
    /**
     * Set once appending has ended; append then returns without adding data. It is volatile
     * because append, setAppendOver and the printing code run on different threads.
     */
    private volatile boolean isAppendOver = false;
    
    /**
     * True while append or setPageFormatWithCompute is laying out rows; markAppendOverWhenIdle
     * will not end appending while it is set.
     */
    private volatile boolean isFormatingInProgress = false;
    
    /**
     * Raised when the printable area is narrower than MIN_IMAGEABLE_WIDTH, or too short to hold
     * one data line below the heading. computePageCount clears it on entry, and
     * checkForHeaderError acts on it.
     */
    protected boolean headerError = false;
    
    /**
     * 
     * 设置实时打印控制类
     * <p>
     * 
     * @param realTimePrintControler_
     * 
     */
    public void setRealTimePrintControler(RealTimePrintControler realTimePrintControler_)
    {
        realTimePrintControler = realTimePrintControler_;
    }
    
    /**
     * 
     * 获取实时打印控制类
     * <p>
     * 
     * @return
     */
    public RealTimePrintControler getRealTimePrintControler()
    {
        return realTimePrintControler;
    }
    
    /**
     * 
     * 设置实时打印的页码
     * <p>
     * 
     * @param realTimePageIndex
     */
    public void setRealTimePageIndex(int realTimePageIndex)
    {
        // There is no null guard here, unlike getRealTimePageIndex, so setRealTimePrintControler
        // must have been called first.
        realTimePrintControler.setRealTimePageIndex(realTimePageIndex);
    }
    
    /**
     * 
     * 获取实时打印的页码
     * <p>
     * 
     * @return int 实时打印的页码
     */
    public int getRealTimePageIndex()
    {
        // -1 means there is no real-time controller. computePage combines this with Math.max
        // against the page-map size, so -1 never widens its summary-page loop.
        int realTimePrintIndex = -1;
        if (null != realTimePrintControler)
        {
            realTimePrintIndex = realTimePrintControler.getRealTimePageIndex();
        }
        return realTimePrintIndex;
    }
    
    /**
     * @param fileType_
     *            文件类型
     */
    public void setFileType(String fileType_)
    {
        fileType = fileType_;
    }
    
    /**
     * 
     * 获取每文件的记录数
     * <p>
     * 
     * @return int 每文件的记录数
     */
    public int getMaxRecordsCountPerFile()
    {
        return maxRecordsCountPerFile;
    }
    
    /** 新增有表头对齐构造方法 */
    public FormatCalculator(String title, String userName, String summary,
        String[] _tableHeaders, int[] _columnWidths, Collection data, int totalRowCount, boolean toSave,
        boolean isOrdinaryTable, int[] _tableHeadersAlignProperty)
    {
        // The delegating call must come first, because setTableHeadersProperty sizes its copy from
        // tableHeaders.
        this(title, userName, summary, _tableHeaders, _columnWidths, data, totalRowCount, toSave, isOrdinaryTable);
        this.setTableHeadersProperty(_tableHeadersAlignProperty);
    }
    
    /**
     * 获取表头属性
     * <p>
     * 
     * @return int[] 表头属性
     */
    public int[] getTableHeadersProperty()
    {
        return tableHeadersProperty;
    }
    
    /**
     * 
     * 设置表头属性
     * <p>
     * 
     * @param _tableHeadersProperty
     *            表头属性的数组
     */
    public void setTableHeadersProperty(int[] _tableHeadersProperty)
    {
        // A null argument leaves tableHeadersProperty as it was, null by default.
        if (_tableHeadersProperty != null)
        {
            // The copy always has one slot per header. A shorter input leaves the trailing slots
            // 0, and a longer one is cut off: 3 headers with 5 values keep only the first 3.
            tableHeadersProperty = new int[tableHeaders.length];
            System.arraycopy(_tableHeadersProperty, 0, this.tableHeadersProperty, 0,
                _tableHeadersProperty.length > tableHeaders.length
                    ? tableHeaders.length
                    : _tableHeadersProperty.length);
        }
    }
    
    /**
     * 
     * 设置每文件的记录数
     * <p>
     * 
     * @param maxRecordsCountPerFile_
     *            设置每文件的记录数.
     */
    public void setMaxRecordsCountPerFile(int maxRecordsCountPerFile_)
    {
        // Limits below 1000 are ignored, keeping the previous value (20000 by default).
        if (maxRecordsCountPerFile_ < MIN_RECORDSCOUNT_PERFILE)
        {
            return;
        }
        // "xls" caps the limit at 65536 and "xlsx" at 500000. fileType must be set before this
        // call for a cap to apply, which is why the getXxxFormatCalculator methods call
        // setFileType first.
        if (null != fileType && fileType.equals("xls") && maxRecordsCountPerFile_ > MAX_XLS_RECORDSCOUNT_PERFILE)
        {
            maxRecordsCountPerFile = MAX_XLS_RECORDSCOUNT_PERFILE;
        }
        else if (null != fileType && fileType.equals("xlsx")
            && maxRecordsCountPerFile_ > MAX_XLSX_RECORDSCOUNT_PERFILE)
        {
            maxRecordsCountPerFile = MAX_XLSX_RECORDSCOUNT_PERFILE;
        }
        else
        {
            maxRecordsCountPerFile = maxRecordsCountPerFile_;
        }
    }
    
    /**
     * @param titleText
     * @param userNameText
     * @param summaryText
     * @param _tableHeaders
     * @param _columnWidths
     */
    public FormatCalculator(String titleText, String userNameText, String summaryText, String[] _tableHeaders,
        int[] _columnWidths, Collection data, int totalRowCount_, boolean isSave_)
    {
        // Headers are required because every column loop and width array is sized from
        // tableHeaders.length.
        if (_tableHeaders == null)
        {
            throw new IllegalArgumentException("_tableHeaders is null");
        }
        // Null texts become "" so later length checks and string building need no null tests.
        this.title = ((titleText == null) ? "" : titleText);
        this.userName = ((userNameText == null) ? "" : userNameText);
        this.summary = ((summaryText == null) ? "" : summaryText);
        this.tableHeaders = _tableHeaders;
        this.columnWidths = _columnWidths;
        this.totalRowCount = totalRowCount_;
        this.isSave = isSave_;
        this.sourceData = data;
        
        // Supplied widths mark the layout as customised, so reset keeps them instead of clearing
        // them. checkAndInitWidths can still replace them if checkColumnWidths rejects them.
        if (columnWidths != null)
        {
            isFixColWidthForHtml = true;
            isWidthCustomized = true;
        }
        
        // Copies the rows once into ArrayLists; computePageCount later lays out this copy, not the
        // caller's collection.
        initSourceDataArrayList();
        logger.trace("Save total row count is: " + this.totalRowCount);
    }
    
    /**
     * @param titleText
     * @param userNameText
     * @param summaryText
     * @param _tableHeaders
     * @param _columnWidths
     * @param data
     * @param totalRowCount_
     * @param isSave_
     * @param isOrdinaryTable
     */
    public FormatCalculator(String titleText, String userNameText, String summaryText, String[] _tableHeaders,
        int[] _columnWidths, Collection data, int totalRowCount_, boolean isSave_, boolean isOrdinaryTable)
    {
        this(titleText, userNameText, summaryText, _tableHeaders, _columnWidths, data, totalRowCount_, isSave_);
        // Set after delegation. getTotalRowsCount uses it to choose between totalRowCount and the
        // header count minus one.
        this.isOrdinaryTable = isOrdinaryTable;
    }
    
    /**
     * 
     * 初始化行数据
     * <p>
     */
    public void init()
    {
        // For saving, a default PageFormat is created so that column widths exist. For printing,
        // pageFormat stays null until setPageFormat or setPageFormatWithCompute is called, and
        // until then init does nothing here.
        if (isSave)
        {
            pageFormat = new PageFormat();
            checkAndInitWidths(pageFormat);
        }
        
        // bSourceDataComputed makes sure the constructor rows are laid out only once per reset,
        // whether init or setPageFormatWithCompute gets there first.
        if (pageFormat != null && !bSourceDataComputed)
        {
            computePageCount(sourceDataArrayList, pageFormat);
            bSourceDataComputed = true;
        }
    }
    
    /**
     * 
     * 初始化行数据的具体实现
     * <p>
     */
    private void initSourceDataArrayList()
    {
        // With null or empty data, sourceDataArrayList stays null; computePageCount then treats it
        // as nothing to analyse and only checks for completion.
        if ((sourceData != null) && (sourceData.size() > 0))
        {
            sourceDataArrayList = new ArrayList(sourceData.size());
            
            Collection collection = null;
            Object obj = null;
            ArrayList arraylist = null;
            // Each outer element must itself be a Collection. The for-update clause adds the row
            // copy after the inner loop has filled it.
            for (Iterator iter = sourceData.iterator(); iter.hasNext(); sourceDataArrayList.add(arraylist))
            {
                collection = (Collection)iter.next();
                arraylist = new ArrayList(collection.size());
                for (Iterator litr = collection.iterator(); litr.hasNext(); arraylist.add(obj))
                {
                    obj = litr.next();
                }
            }
        }
    }
    
    /**
     * 追加分页数据(增量)
     */
    public void append(Collection data) throws PrinterException
    {
        // Checking isAppendOver and setting isFormatingInProgress under the same lock that
        // markAppendOverWhenIdle uses stops setAppendOver from closing appending between the two
        // steps.
        synchronized (lock)
        {
            if (isAppendOver)
            {
                logger.trace("Business module has already called setAppendOver(),Appending data is not successful");
                return;
            }
            isFormatingInProgress = true;
        }
        try
        {
            int waitingTime = 0;
            // Polls once a second while more than 500 laid-out rows are buffered, no page format
            // exists yet, or the constructor rows have not been laid out. It gives up waiting once
            // tablePrintable reports it is over, so setTablePrintable must be called before any
            // append.
            while ((analyzedRowLinkedList.size() > LINKEDLIST_MAX_LENGTH || this.pageFormat == null || !this.bSourceDataComputed)
                && !tablePrintable.isOver())
            {
                try
                {
                    Thread.sleep(ONE_SECOND);
                }
                catch (InterruptedException e)
                {
                    logger.trace(e.getMessage(), e);
                }
                waitingTime++;
                logger.trace("append ---- waitingTime = " + waitingTime);
                logger.trace("append ---- lastPrintedRowIndex = " + lastPrintedRowIndex);
                logger.trace("append ---- analyzedRowLinkedList.size()  = " + analyzedRowLinkedList.size());
                // Each pass drops rows that have already been printed, so the buffer can shrink
                // below the limit while the printer catches up.
                synchronized (lock)
                {
                    removePrintedData();
                }
            }
            
            // inAppending stops computePageCount from counting the total-record row a second time.
            // The previous batch's split count moves into splittedRowsBackup, so splittedRows
            // counts only this batch when computePageCount finds its first new row.
            inAppending = true;
            splittedRowsBackup += splittedRows;
            splittedRows = 0;
            computePageCount(data, pageFormat);
        }
        finally
        {
            // Cleared in finally so that setAppendOver, which waits on this flag, is not blocked
            // forever if layout throws.
            isFormatingInProgress = false;
        }
    }
    
    /**
     * 删除数据
     * <p>
     */
    private void removePrintedData()
    {
        logger.trace("lastPrintedRowIndex(begin) = " + lastPrintedRowIndex);
        logger.trace("totalRemovedRowCount(begin) = " + totalRemovedRowCount);
        
        // Nothing is removed until printing has moved past the rows already dropped.
        if (lastPrintedRowIndex <= totalRemovedRowCount)
        {
            return;
        }
        // Removes rows from the head up to and including lastPrintedRowIndex, which is rowCount +
        // 1 entries. Example: last printed 10 with 0 removed drops 11 rows, and
        // totalRemovedRowCount becomes 11. That count lets getAnalyzedRowLinkList turn absolute
        // row indexes into buffer positions.
        int rowCount = lastPrintedRowIndex - totalRemovedRowCount;
        Iterator iterator = analyzedRowLinkedList.iterator();
        for (int i = 0; i <= rowCount; i++)
        {
            iterator.next();
            iterator.remove();
        }
        totalRemovedRowCount = totalRemovedRowCount + rowCount + 1;
        
        logger.trace("totalRemovedRowCount(end) = " + totalRemovedRowCount);
        logger.trace("analyzedRowLinkedList.size()(end)  = " + analyzedRowLinkedList.size());
    }
    
    /**
     * 初始化列宽
     */
    final void initColumnWidths(PageFormat _pageFormat)
    {
        // Always builds a fresh array with one width per header, replacing whatever widths were
        // there.
        columnWidths = new int[tableHeaders.length];
        if (isSave)
        {
            // Spreads the 4000-character line limit evenly over the columns, keeping 6 characters
            // per column for spacing.
            maxColumnWidth = MAX_CHAR_COUNT_PERLINE / tableHeaders.length - 6;
            String tempString;
            int minWidth = 0;
            for (int i = 0; i < tableHeaders.length; i++)
            {
                // For "txt" output, header lines wider than maxColumnWidth are rewrapped in place.
                // This writes into the same header array the constructor received.
                if (null != fileType && "txt".equals(fileType))
                {
                    tempString = tableHeaders[i];
                    tempString = computeString(tempString, true);
                    tableHeaders[i] = tempString;
                }
                // The width is the widest header line in character units, at least 15. Example:
                // "Name\nFull name" measures 9 and is raised to 15.
                minWidth = getHeadWidth(tableHeaders[i]);
                columnWidths[i] = (minWidth >= MIN_COLUMN_WIDTH_SAVE ? minWidth : MIN_COLUMN_WIDTH_SAVE);
            }
        }
        else
        {
            // A printable width under 30 gives all-zero widths. analyzeCellData then turns every
            // cell into a single empty line.
            if (_pageFormat.getImageableWidth() < MIN_IMAGEABLE_WIDTH)
            {
                logger.trace("PRINT_ERROR:ImageTableWidth can't be less MIN_IMAGEABLE_WIDTH");
                for (int i = 0; i < columnWidths.length; i++)
                {
                    columnWidths[i] = 0;
                }
                return;
            }
            int minWidth = 0;
            for (int i = 0; i < tableHeaders.length; i++)
            {
                // Each column gets an equal share of the printable width, at least 30. Example:
                // 540 points over 4 columns gives 135 each. Over 30 columns the share is 18,
                // raised to 30, so the columns exceed one page and adjustColumnWidths spreads them
                // over several horizontal pages.
                minWidth = (int)(_pageFormat.getImageableWidth() / tableHeaders.length);
                columnWidths[i] = (minWidth > MIN_COLUMN_WIDTH ? minWidth : MIN_COLUMN_WIDTH);// 调整每列
            }
        }
    }
    
    /**
     * 调整列宽
     */
    final void adjustColumnWidths(PageFormat _pageFormat)
    {
        // Clamps each width to between 30 and the page width, then packs columns left to right
        // into horizontal pages. It stores the page number (from "1") and its column count, both
        // as strings, in pageCountHTable.
        int pageCount = 1;
        int tempWidth = 0;
        int widthCounter = 0;
        for (int i = 0; i < columnWidths.length; i++)
        {
            if (columnWidths[i] > _pageFormat.getImageableWidth())
            {
                columnWidths[i] = (int)_pageFormat.getImageableWidth();
            }
            if (columnWidths[i] < MIN_COLUMN_WIDTH)
            {
                columnWidths[i] = MIN_COLUMN_WIDTH;
            }
            tempWidth = tempWidth + columnWidths[i];
            widthCounter++;
            // When a column makes the running total overflow, the current page keeps widthCounter
            // - 1 columns and the overflowing column opens the next page. Example: page width 500
            // and columns 200, 200, 200. The third column pushes the total to 600, so page "1"
            // gets 2 columns and page "2" starts with 200.
            if (tempWidth > (int)_pageFormat.getImageableWidth() && i < columnWidths.length)
            {
                pageCountHTable.put(Integer.toString(pageCount), Integer.toString(widthCounter - 1));
                pageCount++;
                tempWidth = columnWidths[i];
                widthCounter = 1;
            }
            // At the final column the open page is recorded if its total fits. After an overflow
            // the total restarts at a width already clamped to the page, so it normally fits.
            if (i == columnWidths.length - 1 && tempWidth <= (int)_pageFormat.getImageableWidth())
            {
                pageCountHTable.put(Integer.toString(pageCount), Integer.toString(widthCounter));
            }
        }
    }
    
    /** 检查列宽是否可用 */
    final boolean checkColumnWidths()
    {
        // Returns false if the widths are missing or their count differs from the header count.
        // When saving it also returns false if any width is under 15. When printing, narrow widths
        // are raised to 30 in place and the array still passes.
        boolean flag = true;
        if (columnWidths == null || columnWidths.length != tableHeaders.length)
        {
            flag = false;
            return flag;
        }
        if (isSave)
        {
            int count = columnWidths.length;
            for (int i = 0; i < count; i++)
            {
                if (columnWidths[i] < MIN_COLUMN_WIDTH_SAVE)
                {
                    flag = false;
                    return flag;
                }
            }
        }
        else
        {
            for (int i = 0; i < columnWidths.length; i++)
            {
                if (columnWidths[i] < MIN_COLUMN_WIDTH)
                {
                    columnWidths[i] = MIN_COLUMN_WIDTH;
                }
            }
        }
        return flag;
    }
    
    /** 获得表头文本宽度 */
    private int getHeadWidth(String str)
    {
        // A header may span several lines split on "\n"; the result is the widest line in
        // character units, or 0 for an empty header.
        StringTokenizer tokenizer = new StringTokenizer(str, "\n");
        int minWidth = 0;
        String cellData = "";
        int width = 0;
        while (tokenizer.hasMoreTokens())
        {
            cellData = tokenizer.nextToken(); // 获取表头文本
            width = getTxtTextWidth(cellData);
            if (width > minWidth)
            {
                minWidth = width;
            }
        }
        return minWidth;
    }
    
    /** 处理列宽超过最大列宽 */
    private String computeString(String cellData, boolean isHeader)
    {
        // Rewraps each "\n"-separated line wider than maxColumnWidth at spaces through
        // analyzeCellDataForBlank, then joins all lines with "\n". Empty lines disappear because
        // StringTokenizer skips them, so "a\n\nb" becomes "a\nb".
        StringBuffer newCellData = new StringBuffer("");
        StringTokenizer tokenizer = new StringTokenizer(cellData, "\n");
        int width = 0;
        StringTokenizer btk = null;
        String token = null;
        LinkedList list = null;
        String temp = "";
        while (tokenizer.hasMoreTokens())
        {
            temp = tokenizer.nextToken();
            width = getTxtTextWidth(temp);
            if (width > maxColumnWidth)
            {
                list = new LinkedList();
                // Carriage returns are removed so they do not count toward the measured width.
                temp = temp.replaceAll("\r", "");
                btk = new StringTokenizer(temp, " ", true);
                if (btk.hasMoreElements())
                {
                    token = btk.nextToken();
                    analyzeCellDataForBlank(btk, token, list, maxColumnWidth, isHeader);
                }
                
                StringBuffer sb = new StringBuffer("");
                for (Iterator i = list.iterator(); i.hasNext();)
                {
                    sb.append(i.next().toString());
                    sb.append("\n");
                }
                // Drops the trailing "\n" added after the last piece; the length is clamped so an
                // empty result does not give a negative index.
                int len = sb.toString().length() - 1;
                len = len < 0 ? 0 : len;
                temp = sb.toString().substring(0, len);
            }
            newCellData.append(temp);
            newCellData.append("\n");
        }
        final int len = newCellData.toString().length() - 1;
        return newCellData.toString().substring(0, len < 0 ? 0 : len);
    }
    
    /**
     * 计算页面
     */
    synchronized void computePageCount(Collection data, PageFormat _pageFormat)
    {
        // headerError is cleared on every call, so only problems found in this pass cause a reset.
        headerError = false;
        // When the total-record row is shown under the table for printing, the first non-append
        // pass counts it as one more row. hasIncTotalRowCount lets reset take it back out.
        if (totleRecordsPosition && !isSave && !inAppending && isTotalRecordVisible())
        {
            totalRowCount++;
            hasIncTotalRowCount = true;
        }
        checkAndInitWidths(_pageFormat);
        // Horizontal pages are worked out only on the first print pass after a reset, so later
        // batches keep the same column split.
        if (!isFirstComputeFinish && !isSave)
        {
            isFirstComputeFinish = true;
            adjustColumnWidths(_pageFormat);
        }
        
        // With no data there is only the completion check. adjustInt holds rows the caller
        // reported as never to be sent, through setAdjustInt or setAppendOver.
        if (data == null)
        {
            if (getAnalyzedRowCount() + adjustInt == totalRowCount)
            {
                computeOver = true;
            }
            return;
        }
        
        // Keeps the number of analysed rows from exceeding totalRowCount. Example: 90 analysed,
        // total 100 and a batch of 25, so only 10 rows are taken.
        int tempDataRowCount_ = data.size(); // 当前分析的数据行数
        if ((getAnalyzedRowCount() + tempDataRowCount_) > totalRowCount)
        {
            tempDataRowCount_ = totalRowCount - getAnalyzedRowCount();
        }
        
        // On a header error, checkForHeaderError has already reset the layout and marked computing
        // over, so no rows are analysed.
        if(checkForHeaderError()){//Currently if there is some error in creating header than just mark the compute as over.
        	return;
        }
        
        analyzeData(analyzedRowLinkedList, data, tempDataRowCount_);
        
        // Page assignment is done only when printing and only if this batch added rows.
        if (!isSave && tempDataRowCount_ > 0)
        {
            int _tablePageHashMapSize_ = tablePageHashMap.size();
            int tablePageHashMapKey_ = 0;
            // The key is the absolute index of the first row added by this batch. The count is
            // reduced by the new rows, by their extra split rows, and in total-row mode by the
            // virtual total row. Example: 50 rows before, then 20 new rows with 2 extra split
            // rows, gives 72 - 20 - 2 = 50.
            if (getTotleRecordsPosition() && !isSave && isTotalRecordVisible())
            {
                tablePageHashMapKey_ = getAnalyzedRowCount() - tempDataRowCount_ - splittedRows - 1;
            }
            else
            {
                tablePageHashMapKey_ = getAnalyzedRowCount() - tempDataRowCount_ - splittedRows;
            }
            
            // If the last page still has room at startingY for the first new row, the batch keeps
            // filling that page: the size is reduced so computePage reuses the last page key.
            // Otherwise the batch starts a fresh page at Y 0.
            if (isPrintOnLastPage(_tablePageHashMapSize_, startingY, _pageFormat, tablePageHashMapKey_))
            {
                --_tablePageHashMapSize_;
            }
            else
            {
                startingY = 0;
            }
            computePage(_tablePageHashMapSize_, tablePageHashMapKey_, _pageFormat);
        }
        
        // Computing is complete once analysed rows plus the reported adjustment reach the expected
        // total.
        if (getAnalyzedRowCount() + adjustInt == totalRowCount)
        {
            computeOver = true;
        }
        
       // A second check catches a headerError that splitLargeCells raised during analysis.
       checkForHeaderError();
    }
    
    
    /**
     * 
     * 验证并初始化页面格式数据列宽
     * <p>
     * 
     * @param _pageFormat
     */
    public void checkAndInitWidths(PageFormat _pageFormat)
    {
        if (!checkColumnWidths())
        {
            initColumnWidths(_pageFormat);
        }
    }
    
    /**
     * @param data
     *            data
     */
    final void analyzeData(Collection allLinkedList, Collection data, int tempDataRowCount_)
    {
        // Turns each source row into a LinkedList of cells. Each cell is a LinkedList of wrapped
        // text lines.
        Iterator dataRowIterator = data.iterator();
        Collection dataRow = null;
        LinkedList linkedList = null;
        int columnIndex = 0;
        Iterator dataRowItr = null;
        LinkedList dataCell = null;
        Object object = null;
        String rawDatas = null;
        // Exactly tempDataRowCount_ rows are read, so data must hold at least that many; any extra
        // rows are ignored.
        for (int i = 0; i < tempDataRowCount_; i++)
        {
            dataRow = (Collection)dataRowIterator.next();// 取一行数据源
            linkedList = new LinkedList(); // 每行的数据
            columnIndex = 0;
            dataRowItr = dataRow.iterator();
            object = null;
            while (dataRowItr.hasNext())
            { // 遍历行
                dataCell = new LinkedList(); // 每行+列的数据
                object = dataRowItr.next();
                // null或空字符串转为"-"
                rawDatas = (object != null) ? object.toString() : "-";
                // Null cells and empty strings both become "-", so every cell produces at least
                // one visible line.
                if ("".equals(rawDatas))
                {
                    rawDatas = "-";
                }
                // /---------- 解析_data
                if (isHtml)
                {
                    // HTML output keeps the raw text as one entry, so wrapping is left to the
                    // browser.
                    dataCell.add(rawDatas); // 不分析直接添加
                }
                else
                {
                    analyzeCellData(rawDatas, dataCell, columnIndex, false); // 根据columnWidths解析每行每列
                }
                
                linkedList.add(dataCell); // 当前行数据组(一行数据 根据columnWidths刻分行）
                columnIndex++;
                
            }
            
            // Rows being saved stay whole; only printed rows are split to fit a page.
            if (isSave)
            {
                allLinkedList.add(linkedList); // 不控制大小
            }
            else
            {
                // A printed row taller than a page comes back in several parts. Each part after
                // the first is an extra row, and its position in the list is recorded in
                // extraRowIndices.
                LinkedList additionalTempList = splitLargeCells(linkedList);// 如果单元格汇总有超过最大行高拆分
                int addtionalListSize = additionalTempList.size();
                for (int k = 0; k < addtionalListSize; k++)
                {
                    allLinkedList.add(additionalTempList.get(k));
                    
                    if (k > 0)
                    {
                        extraRowIndices.add(Integer.valueOf(allLinkedList.size() - 1));
                    }
                }
            }
        }
        
        // The expected total grows by this batch's extra split rows, so the completion test
        // compares the same kind of counts. The two snapshots feed getExtraRowsAfterSplit.
        totalRowCount = totalRowCount + splittedRows;
        countSplitRows = splittedRows;
        countSplitRowsBackup = splittedRowsBackup;
    }
    
    /**
     * 拆分宽表到下页
     */
    private LinkedList splitLargeCells(LinkedList linkedList)
    {
        // Works out how many data-font lines fit on a page below the heading, column headers and
        // margins.
        LinkedList filterOptionTemList = new LinkedList();
        int columnIndex = 0;
        LinkedList dataCell = null;
        final int totalColumn = tableHeaders.length;
        // 按比例查出最大可处理行高数,丟失部分根据所有可打印部分预扣除
        int calculateMaxLineCountForTable =
            getMaxLineCountPerPage((int)pageFormat.getImageableHeight() - getDataAboveHeightForPrint());
        int totalCellCount = 0;
        int tableFillingPercent = 0;
        // Zero or fewer lines means not even one line fits. The row is returned unsplit and
        // headerError is raised, for checkForHeaderError to handle after analysis.
        if (calculateMaxLineCountForTable <= 0)
        {
            if(!headerError)
            logger.trace("In splitLargeCells headerError occured");
            
            headerError = true;
            filterOptionTemList.add(linkedList);
            return filterOptionTemList;
        }
        // 判断是否超出要添加的图表高控制
        dataCell = (LinkedList)linkedList.get(columnIndex);
        totalCellCount = dataCell.size();
        for (int i = 1; i < totalColumn; i++)
        {
            dataCell = (LinkedList)linkedList.get(i);
            if (dataCell.size() > totalCellCount)
            {
                totalCellCount = dataCell.size();
            }
        }
        // A row whose tallest cell fits is returned as a single part.
        if (calculateMaxLineCountForTable >= totalCellCount)
        {
            filterOptionTemList.add(linkedList);
            return filterOptionTemList;
        }
        // 要添加的图表行高超出最大行高整分,如果不满行高加1行
        tableFillingPercent = 0;
        // The number of parts is lines divided by lines per page, rounded up. Example: 25 lines
        // with 10 per page gives 3 parts, and splittedRows grows by 2.
        if ((totalCellCount % calculateMaxLineCountForTable) == 0)
        {
            tableFillingPercent = totalCellCount / calculateMaxLineCountForTable;
        }
        else
        {
            tableFillingPercent = totalCellCount / calculateMaxLineCountForTable + 1;
        }
        // 已拆分行数
        this.splittedRows = this.splittedRows + tableFillingPercent - 1;
        // 每列数据每一行到每一行处理
        LinkedList effectivePrefixDataList = null;
        for (int partitionIndex = 0; partitionIndex < tableFillingPercent; partitionIndex++)
        {
            // 每行行高截取出来
            effectivePrefixDataList = new LinkedList();
            for (int i = 0; i < totalColumn; i++)
            {
                // 每行每列行高处理，如果不足补空行
                LinkedList dealedDataList = new LinkedList();
                LinkedList unDealDataList = (LinkedList)linkedList.get(i);
                int unDealListSize = unDealDataList.size();
                // 从大于上页小于下页直接添加
                if (unDealListSize > (partitionIndex + 1) * calculateMaxLineCountForTable)
                {
                    dealedDataList.addAll(unDealDataList.subList(partitionIndex * calculateMaxLineCountForTable,
                        (partitionIndex + 1) * calculateMaxLineCountForTable));
                    // 上页大于或等于预添加高度且小于下页
                }
                else if (unDealListSize <= (partitionIndex + 1) * calculateMaxLineCountForTable
                    && unDealListSize > partitionIndex * calculateMaxLineCountForTable)
                {
                    dealedDataList.addAll(unDealDataList.subList(partitionIndex * calculateMaxLineCountForTable,
                        unDealListSize));
                    // 上页已经大于或等于预添加高度
                }
                else
                {
                    dealedDataList.add("");
                }
                effectivePrefixDataList.add(dealedDataList);
            }
            filterOptionTemList.add(effectivePrefixDataList);
        }
        return filterOptionTemList;
    }
    
    /** 拆分宽表总行数包括原始数据行数及拆分行 */
    public int getExtraRowsAfterSplit()
    { // 拆分行数
        // Sums the split snapshots taken at the end of the last analyzeData, covering the current
        // batch and all earlier batches.
        return countSplitRows + countSplitRowsBackup;
    }
    
    /**
     * @return extraRowIndices All rows indices other than primary row when extra rows added due to
     *         cell having more data
     */
    public List getExtraRowIndices()
    {
        return extraRowIndices;
    }
    
    /** 获取每页可打印行数 */
    private int getMaxLineCountPerPage(int dataPortionHeightLeft)
    {
        // Subtracts the 6-point cell padding, then divides by the data-font height. Example: 400
        // points with a 10-point font gives 39 lines.
        return (dataPortionHeightLeft - 3 * COLUMN_DIVIDER_WIDTH)
            / PrintableTool.getFontHeight(getDataFont());
    }
    
    /**
     * @param _pageHashMapSize
     *            _pageHashMapSize
     * @param _startingY
     *            _startingY
     * @param _pageFormat
     *            _pageFormat
     * @param _tablePageHashMapKey
     *            _tablePageHashMapKey
     * @return _b
     */
    private boolean isPrintOnLastPage(int _pageHashMapSize, int _startingY, PageFormat _pageFormat,
        int _tablePageHashMapKey)
    {
        // True only when a page already exists, startingY is inside it, and the row at the key
        // still fits below startingY within the area under the heading.
        boolean _b = false;
        int imageAbleHeight = (int)_pageFormat.getImageableHeight() - getDataAboveHeightForPrint(); // 每页的可使用的高度
        int rowHeight = calculateRowHeight(_tablePageHashMapKey, imageAbleHeight + 0); // 每行的高度
        if (_pageHashMapSize > 0 // 当前不是第一页
            && _startingY > 0 // 起始Y>0不是第一行
            && _startingY + rowHeight <= imageAbleHeight)
        {// 未超出可用高度
            _b = true;
        }
        return _b;
    }
    
    /**
     * 累加调整值
     * @param _adjustInt
     */
    public void setAdjustInt(int _adjustInt)
    {
        // Accumulates instead of replacing, so repeated calls add up.
        this.adjustInt += _adjustInt;
        logger.trace("Save adjust value is: " + this.adjustInt);
    }
    
    /**
     * 
     * 设置调整值
     * <p>
     * 
     * @return 追加完成
     */
    public int setAppendOver(int adjustRowsCount)
    {
        // A second call only logs and returns 0. The first call waits, polling once a second,
        // until no layout is running and a page format exists.
        if (!isAppendOver)
        {// NOPMD
            while (!markAppendOverWhenIdle())
            {
                try
                {
                    Thread.sleep(ONE_SECOND);
                    logger.trace("Waiting... for Condition PageFormat" + this.pageFormat + "isFormatInProgress"
                        + this.isFormatingInProgress);
                }
                catch (InterruptedException e)
                {
                    logger.trace("setAppendOver" + e);
                }
                
            }
            isAppendOver = true;
            logger.trace("Analyzed Row Count: " + getAnalyzedRowCount());
            logger.trace("Total Row Count : " + totalRowCount);
            logger.trace("GetAdjustInt Value from FormatCalculator" + adjustRowsCount);
            // rowsNotSent is the remaining gap after the caller's own adjustment. adjustInt then
            // grows by the whole gap, totalRowCount minus analysed rows, so the completion test
            // holds. Example: total 100, analysed 80 and argument 5 give 15 rows not sent, and
            // adjustInt grows by 20.
            int rowsNotSent = totalRowCount - getAnalyzedRowCount() - adjustRowsCount;
            // 打印后印刷总行数
            setAdjustInt(rowsNotSent + adjustRowsCount);
            // computeOver is forced true, so getPageCount returns the real page count from now on,
            // even if the counts did not line up.
            computeOver = true;
            return (rowsNotSent);
        }
        else
        {
            logger.trace("Format Calculator: User has already called setAppendOver() API");
        }
        return 0;
    }
    
    /**
     * Under the lock, refuses while layout is running, or while there is no page format and
     * appending has not already been ended by setForceAppendOver. On success it sets isAppendOver
     * at once, so an append arriving afterwards adds nothing.
     */
    private boolean markAppendOverWhenIdle()
    {
        synchronized (lock)
        {
            if (this.isFormatingInProgress || ((this.pageFormat == null) && !isAppendOver))
            {
                return false;
            }
            isAppendOver = true;
            return true;
        }
    }
    
    /**
     * 强制离开，某些对话框类中不能退出的时候 使用
     * <p>
     */
    public void setForceAppendOver()
    {
        // Sets the flag without waiting or changing computeOver. Later appends are dropped, and a
        // setAppendOver already waiting stops waiting for a page format, though it still waits for
        // running layout.
        logger.trace("The setForceAppendOver method is called");
        isAppendOver = true;
    }
    
    /**
     * @return Returns the adjustInt.
     */
    public int getAdjustInt()
    {
        return adjustInt;
    }
    
    /**
     * 
     * @param rawDatas
     * @param linkedList
     * @param columnIndex
     * @param isHeader
     */
    protected void analyzeCellData(String rawDatas, LinkedList linkedList, int columnIndex, boolean isHeader)
    {
        // Wraps one cell to its column's width. Lines are split on "\n" and "\r", and each line is
        // wrapped at spaces.
        final int textCapacityWidth = columnWidths[columnIndex]; // 列宽 <<<<
        String rawDataLine = null;
        StringTokenizer rawDataTokens = null;
        // When printing, a zero column width, set by initColumnWidths for an over-narrow page,
        // gives one empty line instead of a wrap attempt.
        if (!isSave && textCapacityWidth == 0)
        {
            logger.trace("PRINT_ERROR:textCapacityWidth can't be 0");
            linkedList.add("");
            return;
        }
        
        // Any run of "\n" and "\r" characters counts as one break, so "a\r\nb" gives two lines and
        // blank lines inside a cell vanish.
        rawDataTokens = new StringTokenizer(rawDatas, LIST_SEPARATOR);// 解析的是 行
        String token = null;
        while (rawDataTokens.hasMoreElements())
        {
            rawDataLine = rawDataTokens.nextToken();// 要处理的行
            // Spaces are returned as tokens of their own, so wrapped lines keep the original
            // spacing.
            StringTokenizer btk = new StringTokenizer(rawDataLine, " ", true);
            if (btk.hasMoreElements())
            {
                token = btk.nextToken();
                analyzeCellDataForBlank(btk, token, linkedList, textCapacityWidth, isHeader);// 按列宽解析 CELL
            }
        }// 根据columnWidths解析每行每列 end
    }
    
    /**
     * 解析有空格的字符串
     * @param bt
     *            当前记录集
     * @param _str
     *            记录集的字符
     * 
     * @param _linkedList
     *            数据行
     * @param textCapacityWidth
     *            单行显示的最大字符数
     * @param isHeader
     */
    private void analyzeCellDataForBlank(StringTokenizer bt, String _str, LinkedList _linkedList, int textCapacityWidth,
        boolean isHeader)
    {
        // Greedy word wrap over the space-separated tokens. Example with a save width of 10: for
        // "hello big world" it builds "hello big " (10 characters, not over the limit). Adding
        // "world" would make 15, so "hello big " is emitted and "world" starts the next line.
        try
        {
            boolean loop = true;
            while (loop)
            {
                
                if (null == _str)
                {
                    return;
                }
                // A piece too wide even on its own is cut into width-sized parts. Its remainder is
                // joined with the next token, or emitted if there is no next token.
                if (isExceedColumnWidth(_str, textCapacityWidth, isHeader))
                {
                    _str = analyzeCellDataForSingleStr(_str, _linkedList, textCapacityWidth, isHeader);
                    
                    if (bt.hasMoreElements())
                    {
                        // append words
                        _str = new StringBuffer(20).append(_str).append(bt.nextToken()).toString();
                    }
                    else
                    {
                        // There is no more words add the final one
                        if (_str.length() > 0)
                        {
                            _linkedList.add(_str);
                        }
                        break;
                    }
                }
                else
                {
                    if (bt.hasMoreElements())
                    {
                        String nextPart = bt.nextToken();
                        // A following token too wide on its own first flushes the current line,
                        // then is cut up itself, with its remainder carried forward as above.
                        if (isExceedColumnWidth(nextPart, textCapacityWidth, isHeader))
                        { // 下一个单独超过单元格宽度，先添加当前字符串
                            _linkedList.add(_str);
                            _str = analyzeCellDataForSingleStr(nextPart, _linkedList, textCapacityWidth, isHeader);
                            
                            if (bt.hasMoreElements())
                            {
                                _str = new StringBuffer(20).append(_str).append(bt.nextToken()).toString();
                            }
                            else
                            {
                                // There are no more tokens; add what is left over
                                if (_str.length() > 0)
                                {
                                    _linkedList.add(_str);
                                }
                                loop = false;
                            }
                        }
                        else
                        {
                            // Joins the next token when the result still fits; otherwise emits the
                            // current line and starts a new one with that token.
                            String newstr = new StringBuffer(_str).append(nextPart).toString();// 判断连接是否超宽
                            if (isExceedColumnWidth(newstr, textCapacityWidth, isHeader)) // 当前加上下一个超过了界限?
                            {
                                _linkedList.add(_str);
                                _str = nextPart;
                            }
                            else
                            {
                                _str = newstr;
                            }
                        }
                    }
                    else if (null != _str)
                    {
                        // The last piece is added once no tokens remain.
                        _linkedList.add(_str);
                        
                        // no more tokens in the current string so break from the loop
                        break;
                    }
                }
                
            }
        }
        catch (Exception e)
        {
            // Any exception ends wrapping for this cell; the lines already added to the list are
            // kept.
            logger.trace("Exception while saving the file as TXT :" + e);
        }
    }
    
    /** 解析单个长的字符串 */
    private String analyzeCellDataForSingleStr(String _str, LinkedList _linkedList, int textCapacityWidth,
        boolean isHeader)
    {
        // When saving, trimString cuts the text by character width. Its last piece is returned as
        // carry-over so the caller can join the next word to it. A zero return means that last
        // piece is empty, so it is simply discarded.
        if (isSave)
        {
            List valueList = new ArrayList();
            int rtCnt = trimString(_str, textCapacityWidth, valueList);
            int cnt = valueList.size();
            if (cnt > 0)
            {
                String str = "";// NOPMD
                if (rtCnt > 0)
                {
                    str = (String)valueList.remove(cnt - 1);
                }
                else
                {
                    valueList.remove(cnt - 1);
                }
                _linkedList.addAll(valueList);
                return str;
            }
            else
            {
                return "";
            }
        }
        else
        {
            String newstr = "";
            int charArrLen = _str.length();
            char[] strChars = _str.toCharArray();
            int length = 0;
            int startPos = 0;
            Font font = null;
            // When printing, each pass shrinks the remaining text one character at a time until it
            // fits within the column width less 6 points of margin, and takes that prefix as one
            // line.
            while (1 == 1)
            {
                length = strChars.length - startPos;
                if (length <= 0)
                {
                    break;
                }
                
                font = (isHeader) ? TABLE_HEADER_FONT : dataFont;
                while (PrintableTool.getCharsWidth(strChars, startPos, length, font) > (textCapacityWidth - 3
                    * MARGIN_WIDTH))
                {
                    length = length - 1;
                    continue;
                }
                // Pieces are trimmed, so spaces at a cut are dropped.
                newstr = new String(strChars, startPos, length).trim();
                startPos = startPos + length;
                charArrLen = strChars.length - startPos;
                // The final piece is returned as carry-over if it is narrower than the column
                // width, measured without the margin. Otherwise it becomes a line of its own and
                // "" is returned.
                if (charArrLen <= 0)
                {
                    if (isSubColumnWidth(newstr, textCapacityWidth, isHeader))
                    {
                        return newstr;
                    }
                    else
                    {
                        _linkedList.add(newstr);
                    }
                }
                else
                {
                    _linkedList.add(newstr);
                }
            }
        }
        return "";
    }
    
    /**
     * 判断字符串长度是否超过单元格大小
     * @param _str
     * 
     * @param textCapacityWidth
     *            单元格的大小
     * @param isHeader
     * 
     * @return 是否超过单元格大小
     */
    private boolean isExceedColumnWidth(String _str, int textCapacityWidth, boolean isHeader)
    {
        // Saving compares character width against the capacity. Printing compares font pixel width
        // against the capacity less 6 points (3 * MARGIN_WIDTH).
        if (isSave)
        {
            return getTxtTextWidth(_str) > textCapacityWidth;
        }
        else
        {
            if (isHeader)
            {
                return PrintableTool.getTextWidth(_str, TABLE_HEADER_FONT) > (textCapacityWidth - 3 * MARGIN_WIDTH);
            }
            return PrintableTool.getTextWidth(_str, dataFont) > (textCapacityWidth - 3 * MARGIN_WIDTH);
        }
    }
    
    /**
     * 判断字符串长度是否小于单元格大小
     * @param _str
     *            文本
     * @param textCapacityWidth
     *            列宽
     * @return 是否小于单元格大小
     */
    private boolean isSubColumnWidth(String _str, int textCapacityWidth, boolean isHeader)
    {
        // The test is strictly narrower, and when printing it uses the full column width with no
        // margin subtracted.
        if (isSave)
        {
            return getTxtTextWidth(_str) < textCapacityWidth;
        }
        else
        {
            if (isHeader)
            {
                return PrintableTool.getTextWidth(_str, TABLE_HEADER_FONT) < textCapacityWidth;
            }
            return PrintableTool.getTextWidth(_str, dataFont) < textCapacityWidth;
        }
    }
    
    /**
     * 
     * 获取页面换页标志(翻页：true 不翻页：false)
     * <p>
     * 
     * @return 页面换页标志
     */
    public boolean getPrintCountInNewPage()
    {
        return printCountInNewPage;
    }
    
    /**
     * @param _pageHashMapSize
     *            _pageHashMapSize
     * @param _tablePageHashMapKey
     *            _tablePageHashMapKey
     * @param _pageFormat
     *            _pageFormat
     */
    private void computePage(int _pageHashMapSize, int _tablePageHashMapKey, PageFormat _pageFormat)
    {
        // Pages before the summary's last page hold only summary text. Each gets 0 rows and counts
        // as a summary-only page. Example: with 3 summary pages and an empty map, pages 0 and 1
        // are added. A real-time page index ahead of the map skips pages already printed.
        while (Math.max(_pageHashMapSize, getRealTimePageIndex() - 1) < getSummaryPageCount() - 1)
        {
            tablePageHashMap.put(_pageHashMapSize, 0);
            ++_pageHashMapSize;
            ++onlySummaryPageCount;
        }
        //子表实时打印最后一页，最后一行处理时计算页数不足，重新计算页数和Y坐标
        if((realTimePrintControler!=null)&&!realTimePrintControler.isBFirst()){
            // A real-time sub-table that is not the first one starts at Y 0 instead of below the
            // summary.
            startingY=0;
        }
        else{
            if (_pageHashMapSize == getSummaryPageCount() - 1)
            {
                // On the summary's last page the table starts below the summary text.
                startingY += getSummaryHeight(); // 累加概要模块
                
                // If the last summary line plus two header-font lines does not fit within the page
                // height less 10, that page stays summary-only. The table then moves to a fresh
                // page, and printCountInNewPage records this.
                if (getSummaryLastPrintingY() + 2 * PrintableTool.getFontHeight(TABLE_HEADER_FONT)
                    - PrintableTool.getFontDescent(TABLE_HEADER_FONT) > (int)_pageFormat.getImageableHeight() - MARGIN_WIDTH
                    * 5)
                { // ★概要最后一行印刷Y位置+1行头
                    // +余剩空間不夠第一行印刷
                    tablePageHashMap.put(_pageHashMapSize, 0);
                    ++_pageHashMapSize;
                    ++onlySummaryPageCount;
                    startingY = 0;
                    printCountInNewPage = true;
                }
            }
        }
        
        
        // The first page, when there is no summary, is pushed down by the offset given through
        // setStartY.
        if (getSummaryPageCount() == 0 && _pageHashMapSize == 0)
        {
            startingY +=
            	startY;
        }
        
        int imageAbleHeight = (int)_pageFormat.getImageableHeight() - getDataAboveHeightForPrint(); // 每页最大可使用的Y轴坐标
        
        // When the key is the total-record row, that row may use the whole printable height
        // instead of the area under the heading.
        if (_tablePageHashMapKey == getAnalyzedRowCount() - 1)
        {// 总记录行作为数据表最末行时每页最大可使用的Y轴坐标为页高度。
            if (getTotleRecordsPosition() && !isSave && isTotalRecordVisible())
            {
                imageAbleHeight = (int)_pageFormat.getImageableHeight();
            }
        }
        
        int rowsOnPage = _tablePageHashMapKey; // 累加行数
        int pageRowHeight = calculateRowHeight(_tablePageHashMapKey, imageAbleHeight + 0); // 每行的高度
        boolean isLastRow =
            (getAnalyzedRowCount() + adjustInt == totalRowCount);
        int lastRowIndex = getAnalyzedRowCount();
        // In total-row mode, while more data is still expected, the virtual total row is left out,
        // so paging stops one row earlier.
        if (getTotleRecordsPosition() && !isSave && !isLastRow & isTotalRecordVisible())
        {
            lastRowIndex = getAnalyzedRowCount() - 1;
        }
        // Adds row heights while they fit. Reaching the last row keeps startingY, so the next
        // batch can continue on this page. A next row that would not fit resets Y to 0. Example:
        // page height 300 and rows of 100 place 3 rows.
        while (startingY + pageRowHeight <= imageAbleHeight)
        { // 累加行高L.y+L.height(=L.y)
            _tablePageHashMapKey++;
            startingY += pageRowHeight;
            
            if (_tablePageHashMapKey == lastRowIndex)
            {
                break;
            }
            pageRowHeight = calculateRowHeight(_tablePageHashMapKey, imageAbleHeight + 0);
            
            if (startingY + pageRowHeight > imageAbleHeight)
            {
                startingY = 0;
                break;
            }
        }
        
        rowsOnPage = _tablePageHashMapKey - rowsOnPage; // 每页的总行数
        
        boolean isrowsOnPageZero = true;
        // When no row was placed because even the first did not fit, the summary's last page
        // becomes summary-only. isrowsOnPageZero is false in this case.
        if (rowsOnPage == 0)
        {
            if (startingY + pageRowHeight > imageAbleHeight)
            {
                if (_pageHashMapSize == getSummaryPageCount() - 1)
                {
                    tablePageHashMap.put(_pageHashMapSize, 0);
                    ++onlySummaryPageCount;
                    startingY = 0;
                }
                else if (startY != 0)
                { // 冲突判断子表实时打印
                    startingY = 0;
                }
            }
            isrowsOnPageZero = false;
        }
        
        // Adds to any count already stored for this page, as happens when an appended batch
        // continues the previous last page.
        Integer page = Integer.valueOf(_pageHashMapSize);
        Integer cumulate = (Integer)tablePageHashMap.get(page);
        if (null != cumulate)
        {
            rowsOnPage = rowsOnPage + cumulate.intValue();
        }
        tablePageHashMap.put(page, rowsOnPage);
        
        // Recurses for the next page until the last row is placed. After a page that took no rows
        // it continues only while still within the summary pages. Recursion depth equals the
        // number of pages in the batch.
        if ((_tablePageHashMapKey != lastRowIndex) && (isrowsOnPageZero || (_pageHashMapSize <= summaryPageCount)))
        {
            computePage(_pageHashMapSize + 1, _tablePageHashMapKey, _pageFormat);
        }
    }
    
    /**
     * 概要高度
     */
    final int getSummaryHeight()
    {
        // The height the summary takes on its last page: its last printing Y, less the page
        // heading height and 10 points of margin.
        int summaryHeight = getSummaryLastPrintingY()
            - calculateHeadRowCount(getHeadInfoEnabled())
            - MARGIN_WIDTH * 5;
        
        return summaryHeight;
    }
    
    /**
     * 是否打印页眉信息
     * @return boolean
     */
    private boolean getHeadInfoEnabled()
    {
        // Without a real-time controller the page heading is always counted.
        boolean headInfoEnabled = true;
        if (realTimePrintControler != null)
        {
            headInfoEnabled = realTimePrintControler.getHeadInfoEnabled();
        }
        return headInfoEnabled;
    }
    
    /**
     * 数据区上方的高度
     */
    public final int getDataAboveHeightForPrint()
    {
        // The height kept free above the data on each page: column header height, plus three
        // header-font lines when the total is not shown under the header and there is no real-time
        // controller, plus 10 points of margin and the page heading height.
        int height_ = 0;
        // getTotleRecordsPosition()为true时说明总笔数的位置在表头下方
        if ((getTotleRecordsPosition() && !isSave && isTotalRecordVisible()) || (realTimePrintControler != null))
        {
            height_ = getTableHeaderHeight(); // 取列头高
        }
        else
        {
            height_ = PrintableTool.getFontHeight(TABLE_HEADER_FONT) * 3 + getTableHeaderHeight(); // 存在页脚
        }
        
        final int imageAbleHeightForPrint = height_ + MARGIN_WIDTH * 5
            + calculateHeadRowCount(getHeadInfoEnabled());
        return imageAbleHeightForPrint;
    }
    
    /**
     * @param _i
     *            行索引
     * @param imageAbleHeight_
     *            可视高
     * @return 行高
     */
    public int calculateRowHeight(int _i, int imageAbleHeight_)
    {
        // The total-record row is always two header-font lines tall.
        if (_i == getAnalyzedRowCount() - 1
            && getTotleRecordsPosition() && !isSave && isTotalRecordVisible())
        {
            // 总记录行的高度
            return PrintableTool.getFontHeight(TABLE_HEADER_FONT) * 2;
        }
        // Other rows are as tall as their tallest cell: its line count times the data-font height,
        // plus 6 points of padding. The row must still be buffered, meaning not yet removed.
        LinkedList orderLinkedList = getAnalyzedRowLinkList(_i);// 列线性表
        LinkedList cellList = null;// 行数据线性表
        
        final int colCount = tableHeaders.length;
        
        if (colCount == 0)
        {
            // With no columns a row is just the padding height.
            return (COLUMN_DIVIDER_WIDTH * 3); // 0列的情况
        }
        cellList = (LinkedList)orderLinkedList.get(0);
        LinkedList list = null;
        for (int column = 1; column < colCount; column++)
        { // 遍历列
            list = (LinkedList)orderLinkedList.get(column);
            
            if (list.size() > cellList.size())
            { // 找到最长的数据
                cellList = list;
            }
        }
        int maxRowLines = cellList.size(); // 取最大行数
        return (PrintableTool.getFontHeight(getDataFont()) * maxRowLines + COLUMN_DIVIDER_WIDTH * 3);
    }
    
    /**
     * 解析Head
     * @return LinkedList 解析后的表头数据
     */
    public LinkedList getAnalyzeHeadData()
    {
        // Built once, on the first call: header lines are split only on "\n" and not wrapped to
        // any width. reset does not clear this cache.
        if (analyzedTableHeaderData.size() == 0)
        {
            LinkedList orderLinkedList = null;
            String delimiters = "\n";
            for (int i = 0; i < getTableHeaders().length; i++)
            {// 列遍历
                orderLinkedList = new LinkedList();
                analyzeCellData(getTableHeaders()[i], orderLinkedList, i, delimiters);
                analyzedTableHeaderData.add(orderLinkedList);
            }
            
        }
        return analyzedTableHeaderData;
        
    }
    
    
    /**
     * @param cellData
     *            数据
     * @param cellList
     *            列数据
     */
    protected void analyzeCellData(String cellData, LinkedList cellList, int i, String delimiters)
    {
        StringTokenizer rawDataTokens;// 解析的是 行
        rawDataTokens = new StringTokenizer(cellData, delimiters);
        String rawDataLine = "";
        while (rawDataTokens.hasMoreTokens())
        { // 遍历不同行
            rawDataLine = rawDataTokens.nextToken();// 要处理的行
            // Carriage returns become spaces, and lines left empty are skipped.
            rawDataLine = rawDataLine.replaceAll("\r", " ");
            if (rawDataLine.length() > 0)
            {
                cellList.add(rawDataLine); // 添加行数据
            }
        }
    }
    
    /**
     * 表头高度
     * @return int 表头高度
     */
    public int getTableHeaderHeight()
    {
        // Headers are wrapped with the header font to the column widths in effect at the first
        // call. The result is cached until reset.
        if (analyzedTableHeaderLinkedList.size() == 0)
        {
            LinkedList orderLinkedList = null;
            for (int i = 0; i < tableHeaders.length; i++)
            {
                orderLinkedList = new LinkedList();
                analyzeCellData(getTableHeaders()[i], orderLinkedList, i, true);
                analyzedTableHeaderLinkedList.add(orderLinkedList);
                
            }
        }
        // The height is the tallest header in lines (at least 1) times the header-font height,
        // plus 6 points.
        int headHeight = 1;
        for (Iterator iterator = analyzedTableHeaderLinkedList.iterator(); iterator.hasNext();)
        {
            LinkedList linkedList_ = (LinkedList)iterator.next();// 列数据解析单元
            if (headHeight < linkedList_.size())
            {
                headHeight = linkedList_.size();
            }
        }
        return headHeight * PrintableTool.getFontHeight(TABLE_HEADER_FONT)
            + COLUMN_DIVIDER_WIDTH * 3;
    }
    
    /**
     * 
     * 获取最后一页的记录行
     * <p>
     * 
     * @return int 最后一页的记录行
     */
    public int getLastPageRowCount()
    {
        int pageHashSize = 0;
        // While layout is unfinished getPageCount returns MAX_PAGE_COUNT, and no page carries the
        // key just below it, so the method returns 0.
        if (getPageCount() == MAX_PAGE_COUNT)
        {
            pageHashSize = getPageCount();
        }
        else
        {
            pageHashSize = tablePageHashMap.size();
        }
        Object page = tablePageHashMap.get(pageHashSize - 1); // 当前页号
        if (page == null)
        {
            return 0;
        }
        return ((Integer)page).intValue(); // 取出当前行数
    }
    
    /**
     * @return Returns the totalRowCount.
     */
    public int getTotalRowCount()
    {
        return totalRowCount;
    }
    
    /**
     * 获取总行数
     * <p>
     * 
     * @return int 总行数
     */
    public int getTotalRowsCount()
    {
        // For irregular tables the row count is taken as the header count minus one, not from the
        // data.
        if (isOrdinaryTable)
        {
            return totalRowCount;
        }
        else
        {
            return (tableHeaders.length - 1);
        }
    }
    
    /**
     * 
     * 获取是否是规则表格
     * <p>
     * 
     * @return true:规则的表格 false:不是规则的表格
     */
    public boolean getIsOrdinaryTable()
    {
        return isOrdinaryTable;
    }
    
    /**
     * CSV文件的表格列宽
     */
    public int[] getTxtColumnWidths()
    {
        return columnWidths;
    }
    
    /**
     * CSV文件的一行字符数
     */
    private int getTxtOneLineCharCount()
    {
        // The sum of all column widths, in character units.
        int oneLineCharCount_ = 0;
        for (int i = 0; i < columnWidths.length; i++)
        {
            oneLineCharCount_ = oneLineCharCount_ + columnWidths[i];
        }
        return oneLineCharCount_;
    }
    
    /**
     * CSV文件的分隔线
     */
    public String getTxtSeparatorLine()
    {
        // Each column gets its width plus padding to the next multiple of 8, plus 8 more; there is
        // one extra dash. A width that is already a multiple of 8 still gets a full 8 of padding.
        // Example: widths 15 and 20 give 35 + 17 + 1 + 4 = 57 dashes.
        final int nextTableStop = 8;
        int separatorLineCharCountInt = getTxtOneLineCharCount() + (tableHeaders.length * nextTableStop + 1);
        for (int i = 0; i < columnWidths.length; i++)
        {
            separatorLineCharCountInt =
                separatorLineCharCountInt + (nextTableStop - (columnWidths[i] % nextTableStop));
        }
        StringBuffer separatorLine_ = new StringBuffer(150);
        for (int j = 0; j < separatorLineCharCountInt; j++)
        {
            separatorLine_.append("-");
        }
        return (separatorLine_.toString());
    }
    
    /**
     * CSV文件空格符
     */
    public static String getTxtBlackText(int blackCount)
    {
        // Returns blackCount spaces; zero or a negative count gives "".
        StringBuffer black = new StringBuffer(20);
        for (int i = 0; i < blackCount; i++)
        {
            black.append(" ");
        }
        return (black.toString());
    }
    
    /**
     * CSV文件文字宽度
     */
    public static int getTxtTextWidth(String cellDataStr)
    {
        // Every character above 127 counts as two columns; three ASCII letters plus two such
        // characters give 7.
        int totalWidth = cellDataStr.length();
        char[] c = cellDataStr.toCharArray();
        for (int i = 0; i < c.length; i++)
        {
            if (c[i] > ASCII_VALUE)
            {
                totalWidth++;
            }
        }
        return totalWidth;
    }
    
    /**
     * 主要文字内容
     */
    public String getTitle()
    {
        return this.title;
    }
    
    /**
     * 时间
     */
    public String getTime()
    {
        // The daylight-saving and zone offsets are converted from milliseconds to seconds. The
        // result is null if formatting fails.
        GregorianCalendar calendar = new GregorianCalendar();
        String time = null;
        try
        {
            time = TimeDateFormatUtil.getFormatDateTime(calendar.get(Calendar.YEAR), calendar
                .get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.HOUR_OF_DAY), calendar
                    .get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND), calendar.get(Calendar.DST_OFFSET) / ONE_SECOND,
                calendar.get(Calendar.ZONE_OFFSET) / ONE_SECOND);
        }
        catch (FormatException e)
        {
            logger.trace(e.getMessage(), e);
        }
        return time;
    }
    
    /**
     * @return Returns the tableHeaders.
     */
    public String[] getTableHeaders()
    {
        return tableHeaders;
    }
    
    /**
     * 最大可打印列数
     */
    public int getRrintColCount()
    {
        return tableHeaders.length;
    }
    
    /**
     * 打印人
     */
    public String getUserName()
    {
        return userName;
    }
    
    /**
     * @return Column widths collection in points
     */
    public int[] getColumnWidths()
    {
        return columnWidths;
    }
    
    /**
     * @return Returns the analyzedRowList.
     */
    public int getAnalyzedRowCount()
    {
        // The number of rows ever analysed: those still buffered plus those removed, plus one
        // virtual total row in total-row mode.
        if (getTotleRecordsPosition() && !isSave && isTotalRecordVisible())
        {
            // 最后一行数据行后加总记录行
            return (analyzedRowLinkedList.size() + totalRemovedRowCount + 1);
        }
        return (analyzedRowLinkedList.size() + totalRemovedRowCount);
    }
    
    /**
     * 获取行数据
     * @param i
     *            i
     * @return LinkedList
     */
    // TODO 测试用 public 修改为default
    public LinkedList getAnalyzedRowLinkList(int i)
    {
        int realRowIndex = 0;
        LinkedList linkedList = null;
        synchronized (lock)
        {
            // Converts an absolute row index into a position in the buffer, since printed rows
            // have been dropped from its head.
            realRowIndex = i - totalRemovedRowCount;
            
            if (realRowIndex >= analyzedRowLinkedList.size())
            {
                logger.trace(" realRowIndex = " + i);
                logger.trace("totalRemovedRowCount = " + totalRemovedRowCount);
            }
            linkedList = (LinkedList)analyzedRowLinkedList.get(realRowIndex);
        }
        
        return linkedList;
    }
    
    /**
     * @param i
     *            i
     * @return LinkedList
     */
    public LinkedList getAndDeleteAnalyzedRowLinkList(int i)
    {
        // Always removes the oldest buffered row, whatever the argument, and counts it as removed.
        LinkedList linkedList = null;
        synchronized (lock)
        {
            totalRemovedRowCount++;
            linkedList = (LinkedList)analyzedRowLinkedList.remove(0);
        }
        return linkedList;
    }
    
    /**
     * 获取最后一次印刷的序号
     * @return
     */
    public int getLastPrintedRowIndex()
    {
        return lastPrintedRowIndex;
    }
    
    /**
     * 表格打印Printable
     * @param tablePrintable_
     */
    public void setTablePrintable(TablePrintable tablePrintable_)
    {
        tablePrintable = tablePrintable_;
    }
    
    /**
     * 修改最后印刷的序号
     * @param setLastPrintedRowIndex
     */
    public void setLastPrintedRowIndex(int setLastPrintedRowIndex)
    {
        lastPrintedRowIndex = setLastPrintedRowIndex;
    }
    
    /**
     * 打印每页的数据
     * @return the tablePageHashMap
     */
    public HashMap getTablePageHashMap()
    {
        return tablePageHashMap;
    }
    
    /**
     * @return Returns the computerOver.
     */
    public boolean isComputeOver()
    {
        return computeOver;
    }
    
    /**
     * @return is used for save file or not
     */
    boolean isSave()
    {
        return isSave;
    }
    
    /**
     * @return pageCount
     */
    public int getPageCount()
    {
        int pagecount;
        // While layout is unfinished, MAX_PAGE_COUNT stands for "unknown" and callers test for it.
        if (!isComputeOver())
        {
            pagecount = MAX_PAGE_COUNT;
        }
        else
        {
            Object pageRow = tablePageHashMap.get(tablePageHashMap.size() - 1);// 取出尾页行数
            int pageRowNumber = 0;
            if (pageRow != null)
            {
                pageRowNumber = (Integer)pageRow;
            }
            // With several horizontal pages, a last vertical page holding only the total row is
            // printed once, not once per column group. Example: 5 vertical pages, 1 of them
            // summary-only, and 3 horizontal pages give (5-1)*3+1 = 13 pages, or 11 when the last
            // page holds only the total.
            if (pageCountHTable.size() > 1 && getTotleRecordsPosition() && pageRowNumber == 1
                && isTotalRecordVisible())
            {
                pagecount =
                    (getTablePageHashMap().size() - 1 - onlySummaryPageCount)
                        * pageCountHTable.size() + 1 + onlySummaryPageCount;
            }
            else
            {
                pagecount =
                    (getTablePageHashMap().size() - onlySummaryPageCount) * pageCountHTable.size()
                        + onlySummaryPageCount;
            }
        }
        return pagecount;
    }
    
    // 功能描述：根据页列信息得到HashMap索引
    public int getPageHashMapIndex(int pageIndex)
    {
        int pageint = pageIndex;
        
        // Maps a printed page number to its vertical page key. Summary-only pages map to
        // themselves. Example: 1 summary-only page and 3 horizontal pages map page 7 to (7-1)/3+1
        // = 3.
        if (pageCountHTable.size() > 1 && pageIndex >= onlySummaryPageCount)
        {
            pageint = (pageIndex - onlySummaryPageCount) / pageCountHTable.size() + onlySummaryPageCount;
        }
        return pageint;
    }
    
    /**
     * Same count as getPageCount's usual case, but without the completion check or the lone
     * total-row case.
     */
    public int getMaxPageCount()
    {
        return (getTablePageHashMap().size() - onlySummaryPageCount) * pageCountHTable.size()
            + onlySummaryPageCount;
    }
    
    /**
     * @return Returns the analyzedTableHeaderList.
     */
    public LinkedList getAnalyzedTableHeaderLinkedList()
    {
        return analyzedTableHeaderLinkedList;
    }
    
    /**
     * @param pageFormat_
     *            pageFormat
     */
    public void setPageFormat(PageFormat pageFormat_)
    {
        pageFormat = pageFormat_;
    }
    
    /**
     * @param pf
     *            pageFormat
     */
    public void setPageFormatWithCompute(PageFormat pf)
    {
        pageFormat = pf;
        this.isFormatingInProgress = true;
        try
        {
            // The summary is measured first because computePage relies on summaryPageCount and the
            // summary's last printing Y.
            calculateSummary();
            if (!this.bSourceDataComputed)
            {
                // inAppending is cleared so this first pass counts the total-record row.
                inAppending = false;
                computePageCount(sourceDataArrayList, pageFormat);
                this.bSourceDataComputed = true;
            }
        }
        finally
        {
            this.isFormatingInProgress = false;
        }
    }
    
    /**
     * 页眉高度
     * @param allRecordPrint
     *            创建打印头需标示
     * @return headRowCount
     */
    private int calculateHeadRowCount(boolean allRecordPrint)
    {
        // Returns the page heading's height in points, not a line count: the title lines plus the
        // info lines. Returns 0 when the heading is off or no page format exists.
        int headRowCount = 0;
        if (allRecordPrint && pageFormat != null)
        {
            headRowCount = 0;
            int imageableWidth_ = (int)pageFormat.getImageableWidth(); // 可用宽度
            String title = (this.title == null || this.title.length() == 0) ? "(untitled)" : this.title;
            int imageableWidth_1 = PrintableTool.getTextWidth(title, TABLE_HEADER_FONT); // 主要文字内容

            int stringStart = 0;
            int stringHeight = 0;
            if (imageableWidth_1 < imageableWidth_)
            {// 如果表头宽度小于可用宽度 行头数加1
                headRowCount++;
            }
            else
            { // 如果大于可用种头宽度
                // A title wider than the page is split repeatedly into the longest prefix narrower
                // than the page. Each prefix counts one line until the remaining width falls below
                // the page width. Any leftover text adds one more line.
                while (imageableWidth_1 >= imageableWidth_)
                { // 用可视区域分割表头的部份

                    stringHeight = 0;
                    while ((stringHeight + stringStart < title.length())
                        && (PrintableTool.getTextWidth(title.substring(stringStart, stringStart
                            + stringHeight), TABLE_HEADER_FONT) < imageableWidth_))
                    {
                        stringHeight = stringHeight + 1;
                    }

                    while ((stringHeight + stringStart <= title.length())
                        && (PrintableTool.getTextWidth(title.substring(stringStart, stringStart
                            + stringHeight), TABLE_HEADER_FONT) >= imageableWidth_))
                    {
                        stringHeight = stringHeight - 1;
                    }
                    headRowCount = headRowCount + 1;
                    imageableWidth_1 =
                        imageableWidth_1
                            - PrintableTool.getTextWidth(title.substring(stringStart, stringStart
                                + stringHeight), TABLE_HEADER_FONT);
                    stringStart = stringStart + stringHeight;
                }
                if (title.substring(stringStart).length() > 0)
                {
                    headRowCount++;
                }
            }
            
            // The info line is built only to measure its width: fixed labels, the time, the user
            // name and the current page count, which is 0 while layout is unfinished.
            final StringBuffer message_ = new StringBuffer("printTime");
            GregorianCalendar calendar = new GregorianCalendar();
            String time = null;
            try
            {
                time = TimeDateFormatUtil.getFormatDateTime(calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH),
                    calendar.get(Calendar.HOUR_OF_DAY),
                    calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND),
                    calendar.get(Calendar.DST_OFFSET) / ONE_SECOND, calendar.get(Calendar.ZONE_OFFSET)
                        / ONE_SECOND);
            }
            catch (FormatException e)
            {
                logger.trace(e.getMessage(), e);
            }
            message_.append(time);
            message_.append("    ");
            message_.append("userName");
            message_.append(userName);
            message_.append("    currentPage");
            int printPageCount = this.getPageCount();
            if (printPageCount == MAX_PAGE_COUNT)
            {
                printPageCount = 0;
            }

            message_.append(printPageCount);

            final String messages_ = message_.toString();
            stringStart = 0;
            stringHeight = 0;
            int messages_1 = PrintableTool.getTextWidth(messages_, TABLE_HEADER_FONT); // 打印信息宽度
            if (messages_1 < imageableWidth_)
            {
                headRowCount++;
            }
            else
            {
                while (messages_1 >= imageableWidth_)
                {

                    stringHeight = 0;
                    while (PrintableTool.getTextWidth(messages_.substring(stringStart, stringStart
                        + stringHeight), TABLE_HEADER_FONT) < imageableWidth_)
                    {
                        stringHeight = stringHeight + 1;
                    }

                    while (PrintableTool.getTextWidth(messages_.substring(stringStart, stringStart
                        + stringHeight), TABLE_HEADER_FONT) > imageableWidth_)
                    {
                        stringHeight = stringHeight - 1;
                    }
                    headRowCount = headRowCount + 1;
                    messages_1 =
                        messages_1
                            - PrintableTool.getTextWidth(messages_.substring(stringStart, stringStart
                                + stringHeight), TABLE_HEADER_FONT);
                    stringStart = stringStart + stringHeight;
                }
                if (messages_.substring(stringStart).length() > 0)
                {
                    headRowCount++;
                }
            }
            if (headRowCount == 0)
            {
                headRowCount = 2;
            }
            
            // The line count times the header-font height, plus 6 points of padding.
            headRowCount = PrintableTool.getFontHeight(TABLE_HEADER_FONT) * headRowCount
                + 3 * COLUMN_DIVIDER_WIDTH;
        }
        return headRowCount;
    }
    
    /**
     * @return Returns the sourceDataArrayList.
     */
    public ArrayList getSourceDataArrayList()
    {
        return sourceDataArrayList;
    }
    
    /**
     * @return pageFormat
     */
    public PageFormat getPageFormat()
    {
        return pageFormat;
    }
    
    /**
     * 计算描述行及描述页数
     */
    private void calculateSummary()
    {
        // A narrow page or an empty summary leaves summaryPageCount at 0, and summaryLineList
        // unchanged.
        if ((int)pageFormat.getImageableWidth() < MIN_IMAGEABLE_WIDTH)
        {
            logger.trace("don't calculateSummary. reason:ImageTableWidth can't be less MIN_IMAGEABLE_WIDTH");
        }
        else
        {
            if (summary.length() > 0)
            {
                
                getSummaryLines();
                calculateSummaryPageCount(); // 计算概要模块所占的页数
                
            }
        }
    }
    
    /**
     * 按可用宽度拆分描述行
     */
    private void calculateLine(BufferedReader br_) throws IOException
    {
        String line = null;
        LinkedList summaryLineLList_ = new LinkedList();
        char[] character = null;
        int startStr = 0;
        int preStartStr = 0;
        int lengthSummaryStr = 20;
        // When printing, summary lines wrap to the printable width less 14 points of margin.
        int width_ = (int)pageFormat.getImageableWidth() - 2 * MARGIN_WIDTH - MARGIN_WIDTH * 5;
        int tempWidth_ = 0;
        final int summaryAreaWidth_ = width_;
        while ((line = br_.readLine()) != null)
        {
            if (isSave)
            {
                summaryLineLList_.add(line);
            }
            else
            {
                startStr = 0;
                preStartStr = startStr;
                tempWidth_ = summaryAreaWidth_;
                
                width_ = summaryAreaWidth_;
                character = line.toCharArray();
                
                // While the rest of a line is too wide, the prefix length is grown until it is no
                // longer narrower than the width, then shrunk until it is no longer wider. The
                // length is kept between lines as the next starting guess, beginning at 20.
                while (PrintableTool.getCharsWidth(character, startStr, character.length - startStr,
                    getDataFont()) > tempWidth_)
                { // 描述有多行
                    // The guess is limited to the characters left, so the width measurement stays
                    // within the array.
                    if (lengthSummaryStr > character.length - startStr)
                    {
                        lengthSummaryStr = character.length - startStr;
                    }
                    while (PrintableTool.getCharsWidth(character, startStr, lengthSummaryStr,
                        getDataFont()) < tempWidth_)
                    {
                        lengthSummaryStr = lengthSummaryStr + 1;
                    }
                    while (PrintableTool.getCharsWidth(character, startStr, lengthSummaryStr,
                        getDataFont()) > tempWidth_)
                    {
                        lengthSummaryStr = lengthSummaryStr - 1;
                    }
                    preStartStr = startStr;
                    startStr = startStr + lengthSummaryStr;
                    summaryLineLList_.add(new String(character, preStartStr, lengthSummaryStr));
                }
                if (character.length - startStr > 0)
                {
                    summaryLineLList_.add(new String(character, startStr, character.length - startStr));
                }
            }
        }
        this.summaryLineList = new ArrayList(summaryLineLList_);
    }
    
    /**
     * 描述数据
     * @return String[]
     */
    public String[] getSummaryLines()
    {
        // Recomputes summaryLineList on every call. This also replaces the list that paging uses.
        BufferedReader br = new BufferedReader(new StringReader(summary));
        /* ** 保证调用 br.close() ***/
        try
        {
            try
            {
                calculateLine(br);
            }
            catch (IOException e)
            {
                logger.trace("IO Error : Can not read summary text");
            }
        }
        
        finally
        {
            try
            {
                br.close();
                br = null;
            }
            catch (IOException e)
            {
                logger.trace(e.getMessage(), e);
            }
        }
        
        String[] summaryAry = new String[summaryLineList.size()];
        int i = 0;
        for (Iterator iter = summaryLineList.iterator(); iter.hasNext();)
        {
            summaryAry[i] = (String)iter.next();
            i++;
        }
        return summaryAry;
        
    }
    
    /** 计算概要所占页数 */
    private void calculateSummaryPageCount()
    {
        // Lines per page are the height below the heading divided by the data-font height, minus
        // one line for the gap after the heading. Example: 700 - 50 = 650 at a 10-point font gives
        // 64 lines, so 130 lines need 3 pages.
        int lineCountInSinglePage =
            (int)pageFormat.getImageableHeight() - calculateHeadRowCount(getHeadInfoEnabled());// 总页面高度-页眉;
        /* 页眉和概要之间有一行的间隔 */
        lineCountInSinglePage =
            lineCountInSinglePage / PrintableTool.getFontHeight(this.getDataFont()) - 1;
        
        // If not even one line fits, summaryPageCount keeps its old value.
        if (lineCountInSinglePage <= 0)
        {
            return;
        }
        int offset = 0;
        // The startY offset is treated as extra lines on the first summary page.
        if (startY != 0)
        {
            // 计算第一页概要实际打印行数
            offset = startY / PrintableTool.getFontHeight(this.getDataFont());
        }
        int summaryLineSize = summaryLineList.size() + offset;
        if (summaryLineSize % lineCountInSinglePage == 0)
        {
            summaryPageCount = summaryLineSize / (lineCountInSinglePage);
        }
        else
        {
            summaryPageCount = summaryLineSize / (lineCountInSinglePage) + 1;
        }
    }
    
    /** 描述Y的最后 */
    public int getSummaryLastPrintingY()
    {
        int startPrintingYOfLastSummaryPage = 0;
        int fontHeight = PrintableTool.getFontHeight(this.getDataFont());// CELL字体高度
        int flag =
            (int)pageFormat.getImageableHeight() - calculateHeadRowCount(getHeadInfoEnabled());// 总页面高度-页眉;
        /* 页眉和概要之间有一行的间隔 */
        startPrintingYOfLastSummaryPage = flag / fontHeight - 1;
        
        // Lines on the earlier summary pages are subtracted, and the last page's remaining lines
        // set the Y. Example: 64 lines per page, 3 pages and 130 lines leave 2 lines, giving
        // heading + 10 + 20 + startY.
        startPrintingYOfLastSummaryPage =
            startPrintingYOfLastSummaryPage * (summaryPageCount - 1);
        
        int lastPageLineCount = summaryLineList.size() - startPrintingYOfLastSummaryPage;
        
        startPrintingYOfLastSummaryPage =
            calculateHeadRowCount(getHeadInfoEnabled()) + fontHeight + fontHeight
                * lastPageLineCount;
        
        startPrintingYOfLastSummaryPage = startPrintingYOfLastSummaryPage + startY; // 累加上概要偏移量
        
        return startPrintingYOfLastSummaryPage;
    }
    
    /**
     * 获取相应的文件计算器
     * @return CSVFormatCalculator
     */
    public CSVFormatCalculator getCsvFormatCalculator()
    {
        // Created once, lazily, as a save-mode calculator over the same constructor rows, headers
        // and widths. Settings changed on this object afterwards are not passed on to it.
        if (csvFormatCalculator == null)
        {
            csvFormatCalculator =
                new CSVFormatCalculator(title, userName, summary, tableHeaders, columnWidths,
                    sourceData, totalRowCount, isOrdinaryTable);
            csvFormatCalculator.setTablePrintable(tablePrintable);
            // 此计算器在直接保存文件使用数据量大此计算器需要加入打开文件状态
            csvFormatCalculator.setFileType("csv");
            csvFormatCalculator.setMaxRecordsCountPerFile(getMaxRecordsCountPerFile());
            csvFormatCalculator.setTotalTitle(getTotalTitle());
            // 打开文件
            csvFormatCalculator.setOpenFileEnable(isOpenFileEnable);
        }
        return csvFormatCalculator;
    }
    
    /**
     * 获取相应的文件计算器
     * @return PDFFormatCalculator
     */
    public PDFFormatCalculator getPdfFormatCalculator()
    {
        if (pdfFormatCalculator == null)
        {
            pdfFormatCalculator =// NOPMD
                new PDFFormatCalculator(title, userName, summary, tableHeaders, columnWidths,
                    sourceData, totalRowCount, isOrdinaryTable);
            // Only the PDF calculator also copies the total-record position.
            pdfFormatCalculator.setTotleRecordsPosition(getTotleRecordsPosition());
            pdfFormatCalculator.setTablePrintable(tablePrintable);
            pdfFormatCalculator.setFileType("pdf");
            pdfFormatCalculator.setTotalTitle(getTotalTitle());
            pdfFormatCalculator.setMaxRecordsCountPerFile(getMaxRecordsCountPerFile());
            pdfFormatCalculator.setOpenFileEnable(isOpenFileEnable);
        }
        return pdfFormatCalculator;
    }
    
    /**
     * 获取相应的文件计算器
     * @return XLSFormatCalculator
     */
    public XLSFormatCalculator getXLSFormatCalculator()
    {
        if (xlsFormatCalculator == null)
        {
            xlsFormatCalculator =// NOPMD
                new XLSFormatCalculator(title, userName, summary, tableHeaders, columnWidths,
                    sourceData, totalRowCount, isOrdinaryTable);
            xlsFormatCalculator.setTablePrintable(tablePrintable);
            // 此计算器在直接保存文件使用数据量大此计算器需要加入打开文件状态
            xlsFormatCalculator.setFileType("xls");
            // 设置EXCEL保存文件每份文件最大记录数
            xlsFormatCalculator.setMaxRecordsCountPerFile(getMaxRecordsCountPerFile());
            // 打开文件
            xlsFormatCalculator.setOpenFileEnable(isOpenFileEnable);
            
        }
        return xlsFormatCalculator;
    }
    
    /**
     * Created lazily by getXLSXFormatCalculator.
     */
    private XLSXFormatCalculator xlsXFormatCalculator;
    
    /**
     * 获得xlsx文件计算器 设置最大行数为50万
     * <p>
     * 
     * @return XLSXFormatCalculator
     */
    public XLSXFormatCalculator getXLSXFormatCalculator()
    {
        if (xlsXFormatCalculator == null)
        {
            xlsXFormatCalculator =
                new XLSXFormatCalculator(title, userName, summary, tableHeaders, columnWidths,
                    sourceData, totalRowCount, isOrdinaryTable);
            xlsXFormatCalculator.setTablePrintable(tablePrintable);
            // 此计算器在直接保存文件使用数据量大此计算器需要加入打开文件状态
            xlsXFormatCalculator.setFileType("xlsx");
            // 设置每份文件的最大行数
            xlsXFormatCalculator.setMaxRecordsCountPerFile(getMaxRecordsCountPerFile());
            // 打开文件
            xlsXFormatCalculator.setOpenFileEnable(isOpenFileEnable);
            
        }
        return xlsXFormatCalculator;
    }
    
    /**
     * 标识是否为实时打印.
     * @param brealtimeprint
     */
    public void setBRealTimePrint(boolean brealtimeprint)
    {
        bRealTimePrint = brealtimeprint;
    }
    
    public String getSummary()
    {
        return this.summary;
    }
    
    public int getSummaryPageCount()
    {
        return this.summaryPageCount;
    }
    
    public int getOnlySummaryPageCount()
    {
        return this.onlySummaryPageCount;
    }
    
    public ArrayList getSummaryLineList()
    {
        return this.summaryLineList;
    }
    
    /*
     * 保存Html判断
     */
    public void setIsHtml(boolean _isHtml)
    {
        this.isHtml = _isHtml;
    }
    
    /**
     * @return Returns the bRealTimePrint.
     */
    public boolean isBRealTimePrint()
    {
        return bRealTimePrint;
    }
    
    /**
     * 清除数据
     */
    public void reset()
    {
        this.bSourceDataComputed = false;
        this.isFirstComputeFinish = false;
        // Customised widths survive a reset; computed widths are cleared so the next pass
        // recomputes them for the new page format.
        if (!isWidthCustomized)
        {
            columnWidths = null; // 清除列宽预期产生不定的列宽
        }
        analyzedRowLinkedList.clear();
        countSplitRows = 0; // 拆分行归0
        countSplitRowsBackup = 0;
        // Split rows from all batches and, below, the total row are taken back out of
        // totalRowCount.
        totalRowCount = totalRowCount - splittedRows - splittedRowsBackup;
        // The split counters are cleared only after being subtracted.
        splittedRows = 0;
        splittedRowsBackup = 0;
        extraRowIndices.clear();
        totalRemovedRowCount = 0;
        // -1 means nothing has been printed yet.
        lastPrintedRowIndex = -1;
        startingY = 0;
        computeOver = false;
        pageCountHTable.clear();
        tablePageHashMap.clear();
        onlySummaryPageCount = 0;
        analyzedTableHeaderLinkedList.clear();//NOPMD
        // With no page format, the next setPageFormatWithCompute lays out the constructor rows
        // again, and append waits until then.
        pageFormat = null;
        isAppendOver = false;
        isFormatingInProgress = false;
        printCountInNewPage = false;
        // 去掉Total记录,回到没有附加状态
        if (hasIncTotalRowCount)
        {
            totalRowCount--;
            hasIncTotalRowCount = false;
        }
    }
    
    /**
     * CSV文件计算器
     */
    private class CSVFormatCalculator extends FormatCalculator
    {
        
        /**
         * 
         * Constructor for FormatCalculator.CSVFormatCalculator.
         * <p>
         * 
         * @param titleText
         * @param userNameText
         * @param summaryText
         * @param _tableHeaders
         * @param _columnWidths
         */
        public CSVFormatCalculator(String titleText, String userNameText, String summaryText,
            String[] _tableHeaders, int[] _columnWidths, Collection data, int totalRowCount_,
            boolean isOrdinaryTable_)
        {
            super(titleText, userNameText, summaryText, _tableHeaders, _columnWidths, data,
                totalRowCount_, true, isOrdinaryTable_);
        }
        
        /* 
         * ====================
         * @see FormatCalculator#analyzeCellData(String, LinkedList, int, boolean)
         * ====================
         */
        @Override
        protected void analyzeCellData(String cellData, LinkedList cellList, int i, boolean isHeader)
        {
            // Plain cells are stored as they are. Cells containing a comma, CR, LF or double quote
            // are quoted, with inner quotes doubled, so a"b,c becomes "a""b,c". Each cell stays a
            // single entry.
            if (cellData.indexOf(',') == -1 && cellData.indexOf('\r') == -1
                && cellData.indexOf('\n') == -1 && cellData.indexOf('\"') == -1)
            {
                cellList.add(cellData);
            }
            else
            {
                StringBuffer sbf = new StringBuffer(20);
                sbf.append('\"');
                if (cellData.indexOf('\"') == -1) // 不包含双引号
                {
                    sbf.append(cellData);
                }
                else
                {
                    sbf.append(cellData.replaceAll("\"", "\"\"")); // 处理双引号
                }
                sbf.append('\"');
                cellList.add(sbf.toString());
            }
        }
    } // End class CSVFormatCalculator.
    
    /**
     * PDF文件计算器
     */
    private class PDFFormatCalculator extends FormatCalculator
    {
        
        /**
         * 
         * Constructor for FormatCalculator.PDFFormatCalculator.
         * <p>
         * 
         * @param titleText
         * @param userNameText
         * @param summaryText
         * @param _tableHeaders
         * @param _columnWidths
         */
        PDFFormatCalculator(String titleText, String userNameText, String summaryText,
            String[] _tableHeaders, int[] _columnWidths, Collection data, int totalRowCount_,
            boolean isOrdinaryTable_)
        {
            super(titleText, userNameText, summaryText, _tableHeaders, _columnWidths, data,
                totalRowCount_, true, isOrdinaryTable_);
        }
        
        @Override
        protected void analyzeCellData(String cellData, LinkedList cellList, int i, boolean isHeader)
        {
            // PDF cells are kept whole as one entry; the writer handles wrapping.
            cellList.add(cellData);
        }
    }
    
    private class XLSFormatCalculator extends FormatCalculator
    {
        
        /**
         * 
         * Constructor for FormatCalculator.XLSFormatCalculator.
         * <p>
         * 
         * @param titleText
         * @param userNameText
         * @param summaryText
         * @param _tableHeaders
         * @param _columnWidths
         */
        public XLSFormatCalculator(String titleText, String userNameText, String summaryText,
            String[] _tableHeaders, int[] _columnWidths, Collection data, int totalRowCount_,
            boolean isOrdinaryTable_)
        {
            super(titleText, userNameText, summaryText, _tableHeaders, _columnWidths, data,
                totalRowCount_, true, isOrdinaryTable_);
        }
        
        /* 
         * ====================
         * @see FormatCalculator#analyzeCellData(String, LinkedList, int, boolean)
         * ====================
         */
        @Override
        protected void analyzeCellData(String cellData, LinkedList cellList, int i, boolean isHeader)
        {
            // \r\n分隔符替换成\n
            cellData = cellData.replaceAll("\r\n", "\n");
            // Each cell stays a single entry; CRLF pairs become LF first.
            cellList.add(cellData);
        }
    }// End class XLSFormatCalculator.
    
    /**
     * 一个为后期支持2007格式的计算器 最大行数最多为50万
     * 
     */
    private class XLSXFormatCalculator extends FormatCalculator
    {
        
        /**
         * 
         * Constructor for FormatCalculator.XLSXFormatCalculator.
         * <p>
         * 
         * @param titleText
         * @param userNameText
         * @param summaryText
         * @param _tableHeaders
         * @param _columnWidths
         * @param _data
         * @param totalRowCount
         * @param isOrdinaryTable_
         */
        public XLSXFormatCalculator(String titleText, String userNameText, String summaryText,
            String[] _tableHeaders, int[] _columnWidths, Collection _data, int totalRowCount,
            boolean isOrdinaryTable_)
        {
            super(titleText, userNameText, summaryText, _tableHeaders, _columnWidths, _data,
                totalRowCount, true, isOrdinaryTable_);
            // fileType is still null here, so 500000 is accepted without a cap.
            // getXLSXFormatCalculator later replaces the limit with the parent's value after
            // setting fileType to "xlsx".
            setMaxRecordsCountPerFile(DEFAULT_RECORDSCOUNT_PERFILE_XLSX);
        }
        
        /* 
         * ====================
         * @see FormatCalculator#analyzeCellData(String, LinkedList, int, boolean)
         * ====================
         */
        @Override
        protected void analyzeCellData(String cellData, LinkedList cellList, int i, boolean isHeader)
        {
            cellData = cellData.replaceAll("\r\n", "\n");
            cellList.add(cellData);
        }
    }
    
    /**
     * 主要内容
     * @param totalTitle_
     */
    public void setTotalTitle(String totalTitle_)
    {
        this.totalTitle = totalTitle_;
    }
    
    /**
     * 主要内容
     * @return
     */
    public String getTotalTitle()
    {
        return this.totalTitle;
    }
    
    /**
     * -------------------
     * 评断是否固定表头列宽
     * -------------------
     */
    public boolean isFixColWidthForHtml()
    {
        return isFixColWidthForHtml;
    }
    
    /**
     * 设定总计录数位置
     * @param totleRecordsPosition_
     */
    public void setTotleRecordsPosition(boolean totleRecordsPosition_)
    {
        totleRecordsPosition = totleRecordsPosition_;
    }
    
    /**
     * 获取总计录数位置
     * @return totleRecordsPosition
     */
    public boolean getTotleRecordsPosition()
    {
        return totleRecordsPosition;
    }
    
    /**
     * 设定笔数
     * @param num
     */
    public void setTotalRecordCount(int num)
    {
        totalRecordCount = num;
    }
    
    /**
     * 获取笔数
     * @return
     */
    public int getTotalRecordCount()
    {
        return totalRecordCount;
    }
    
    /**
     * 删除文件标志
     */
    public void setDeleteFileFlag(boolean delete)
    {
        deleteFile = delete;
    }
    
    public boolean getDeleteFileFlag()
    {
        return deleteFile;
    }
    
    /**
     * 设置数据字体
     * @param dataFont
     */
    public void setDataFont(Font dataFont)
    {
        this.dataFont = dataFont;
    }
    
    public Font getDataFont()
    {
        return this.dataFont;
    }
    
   
    
    public boolean getHeaderError()
    {
        return headerError;
    }
    
    /**
     * 表头出错时清除计算状态，保留页面设置并结束追加
     */
    protected void resetForHeaderError()
    {
        // The page format is saved across reset so that checkForHeaderError can keep reading it.
        // Ending appending makes later append calls return at once.
        PageFormat pf = getPageFormat();
        reset();
        this.pageFormat = pf;
        isAppendOver = true;
    }
    /**
     * 设置HTML每列宽度
     */
    public void setHtmlPerColWidth(int htmlPerColWidth_)
    {
        this.htmlPerColWidth = htmlPerColWidth_;
    }
    
    /**htmlPerColWidth*/
    private int htmlPerColWidth = DEFAULT_HTML_COLWIDTH;
    
    /**
     * 获取HTML每列宽度
     * @return int
     */
    public int getHtmlPerColWidth()
    {
        return htmlPerColWidth;
    }
    
    protected boolean checkForHeaderError()
    {
        // A printable area narrower than the minimum also counts as a header error; pageFormat
        // must be set before this call.
        headerError =  headerError||(pageFormat.getImageableWidth() < MIN_IMAGEABLE_WIDTH);
        if (headerError)
        {
            logger.trace("headerError found in " + this.getClass());
            this.resetForHeaderError();

            // The message dialog is posted to the Swing event thread.
            SwingUtilities.invokeLater(new Runnable()
            { // invoke later to avoid deadlock
                @Override
                public void run()
                {
                    OptionPane.showMessageDialog(PrintSupportor.getParentFrame(), res.getString("headerError"));
                }
            });
            // Set after the reset so getPageCount stops returning MAX_PAGE_COUNT.
            computeOver = true;
        }
        return headerError;
    }
    
    /** 拆分行数 */
    int countSplitRows = 0;
    /**
     * Snapshots of splittedRows and splittedRowsBackup taken at the end of each analyzeData.
     * getExtraRowsAfterSplit sums them, and reset zeroes them.
     */
    int countSplitRowsBackup = 0;
    
    private EventListenerList appendStartListeners = new EventListenerList();
    
    public void setStartY(int startY_)
    {
        this.startY = startY_;
    }
    
    /**
     * Vertical offset where the first page's content starts. It is added to the first table page
     * without a summary, to the summary page count and to the summary's last Y.
     */
    protected int startY = 0;
    
    public void addAppendStartListener(AppendStartListener listener)
    {
        appendStartListeners.add(AppendStartListener.class, listener);
    }
    
    public void removeAppendStartListener(AppendStartListener listener)
    {
        appendStartListeners.remove(AppendStartListener.class, listener);
    }
    
    public void fireCanStartAppend()
    {
        // EventListenerList keeps class and listener pairs in one array, hence the step of 2 and
        // the class test.
        Object[] listeners = appendStartListeners.getListenerList();
        
        for (int i = 0; i < listeners.length; i = i + 2)
        {
            if (listeners[i] == AppendStartListener.class)
            {
                ((AppendStartListener)listeners[i + 1]).canStartAppend();
            }
        }
    }
    
    /**
     * True by default. Total-row layout needs both this flag and totleRecordsPosition to be true,
     * and applies only when printing.
     */
    private boolean showTotalRecord = true;
    public void setTotalRecordCountVisibilty(boolean statu){
        showTotalRecord = statu;
    }
    
    public boolean isTotalRecordVisible()
    {
        return showTotalRecord;
    }
    
    private boolean normalSave=false;
    /* 普通保存(默认为false) */
    public void setNormalSave(boolean normalSave_){
        this.normalSave=normalSave_;
    }
    public boolean isNormalSave(){
        return this.normalSave;
    }

    /** 保存文件后打开文件*/
    private boolean isOpenFileEnable = false;
    public void setOpenFileEnable(boolean openFlag){
        this.isOpenFileEnable = openFlag;
    }
    public boolean isOpenFileEnabled(){
        return this.isOpenFileEnable;
    }
    
    private boolean isMultiFileEnable = true;
    
    // 按maxWidth(非ASCII字符计2)切分cellData，各段放入cellLists，返回最后一段的宽度
    private int trimString(String cellData, int maxWidth, List<String> cellLists)
    {
        // Example with maxWidth 5 on "abcd" followed by one non-ASCII character: "abcd" totals 4,
        // and the wide character would make 6, so "abcd" is emitted and the wide character starts
        // a new piece of width 2. That 2 is returned.
        int totalLength = 0;
        
        char[] mixedChars = cellData.toCharArray();
        StringBuffer stringBuffer = new StringBuffer();
        
        int charsLen = mixedChars.length;
        for (int i = 0; i < charsLen; i++)
        {
            if (mixedChars[i] > ASCII_VALUE)
            {
                totalLength += 2;
                
            }
            else
            {
                totalLength += 1;
            }
            
            // 字符宽度正好等于CELL的宽度，加入当前字符并新起一行
            if (totalLength == maxWidth)
            {
                stringBuffer.append(mixedChars[i]);
                
                totalLength = 0;
                cellLists.add(stringBuffer.toString());
                stringBuffer.setLength(0); // 清空
                
            }
            else if (totalLength > maxWidth)
            {// 超过这个长度，就要新增加一行
                cellLists.add(stringBuffer.toString());
                stringBuffer.setLength(0); // 清空
                stringBuffer.append(mixedChars[i]);
                totalLength = 0; // 只计当前要加的字符
                if (mixedChars[i] > ASCII_VALUE)
                {
                    totalLength += 2;
                    
                }
                else
                {
                    totalLength += 1;
                }
            }
            else
            {// 更新计数器
                stringBuffer.append(mixedChars[i]);
            }
        }
        // The final piece is always added, even when empty, so the list is never empty. The return
        // value is 0 exactly when that piece is empty.
        cellLists.add(stringBuffer.toString());
        stringBuffer.setLength(0); // 清空
        return totalLength;
        
    }

}
