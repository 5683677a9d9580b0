/*
 * Exports the rows of a PagedTable to a printer or a file by pulling them page by page from the
 * PagedTableModel and appending them to a TablePrintable. startTask builds the headers and the
 * TablePrintable, then hands runTask to a SyncCommand. runTask fetches each page, opens the print
 * or save job and progress UI on the first page that returns data, and appends converted rows
 * until the rows run out or the run is stopped. Rows come either as one half-open range [startRow,
 * endRow) or as an index list that normalizeRows splits into consecutive ranges, walked one after
 * another. The volatile isOn, isSuccess and tablePrintable fields are shared with the cancel
 * paths, and cancelTask sets tablePrintable to null, so the loop re-reads it and checks it for
 * null before use.
 */
package com.beldatra.iview.templates.pagedtable;

import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.print.PrintSupportor;
import com.beldatra.iview.templates.print.SaveAndPrintParameters;
import com.beldatra.iview.templates.print.tools.TablePrintable;
import com.beldatra.iview.templates.progressdialog.IStop;
import com.beldatra.iview.templates.progressdialog.ProgressDialogTemplate;
import com.beldatra.iview.util.ProgressHandler;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.SyncCommand;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 *Task that saves or prints the rows of a paged table
 */

public class SaveAndPrintInmTableTask implements Runnable {

    private static IviewLogger logger = IviewLogger.getLogger(SaveAndPrintInmTableTask.class, "IVIEW");
    private static long LOCK_TIME = 10000;

    private Component parent = null;
    /**
     * Set true while a job runs, and startTask returns at once if it is already set; clearing it
     * (cancelTask, a null page, an exception) ends the page loop through isRunning.
     */
    public volatile boolean isOn = false;
    private PagedTable table = null;
    private final String title;

    // UI components
    private ProgressDialogTemplate blockDialog = null;
    private JProgressBar progressBar = null;
    private String[] tableHeaders = null;

    // table data async query parameters...
    private int startRow;
    private int endRow;
    private final String fileName;
    private final String fileType;
    private final String userName;
    private final String summary;
    /**
     * Default cap of 1,048,576 records per output file, passed to the TablePrintable before a
     * save; setMaxRecordsCountPerFile overrides it.
     */
    private static final int MAX_REC_COUNT_PERFILE = 1024 * 1024; // record count of per file
    private int maxRecordsCountPerFile = MAX_REC_COUNT_PERFILE; // record count of per file

    /**
     * OPERATION_PRINT selects printing; any other value takes the save path in startTask and
     * isPrintOrSave.
     */
    private int printOrSave = 0;

    public static final int OPERATION_PRINT = 1;
    public static final int OPERATION_SAVE = 2;
    /**
     * Created in startTask and set to null by cancelTask, so later code checks it for null before
     * use.
     */
    private volatile TablePrintable tablePrintable = null;
    /**
     * Reset to true when runTask starts; a failure or stop sets it false, which suppresses
     * progress updates and makes cancelTask mark the printable's data as over.
     */
    private volatile boolean isSuccess = true;

    private static final int ONE_SEC = 1000;

    private SaveAndPrintParameters _saveAndPrintParameters = null;
    
    /**
     * rows holds the caller's row indexes for a non-contiguous run; normalizeRows fills srows and
     * erows with the first and last row of each consecutive range.
     */
    private int[] rows = null;
    private boolean isNonContiguousSave = false;
    private int[] srows = null;
    private int[] erows = null;
    private boolean isOpenFileEnable = false;
    private ProgressHandler handler = ProgressHandler.getInstance();
    
    String userEncoding = null;

    /**
     * Contiguous form: endRow is exclusive, so endRow - startRow rows are exported; a null user
     * becomes an empty string.
     */
    public SaveAndPrintInmTableTask(Component parent, String title, int startRow, int endRow, String fileName,
                                    String fileType, String user, PagedTable table, String summary, int printOrSave) {
        this.parent = parent;
        this.title = title;
        this.startRow = startRow;
        this.endRow = endRow;
        this.fileName = fileName;
        this.fileType = fileType;
        this.userName = user == null ? "" : user;
        this.table = table;
        this.printOrSave = printOrSave;
        this.summary = summary;
        logger.trace("The PagedTable saving type is contiguous.");
    }
    
     /**
      * Non-contiguous form: startRow and endRow stay 0 until runTask calls normalizeRows, which
      * points them at the first range of rows.
      */
     public SaveAndPrintInmTableTask(Component parent, String title, int[] rows, String fileName,
                                    String fileType, String user, PagedTable table, String summary, int printOrSave) {
         if(null == rows)
            throw new IllegalArgumentException("rows argument cannot be null");
        this.parent = parent;
        this.title = title;
        this.rows = rows;
        this.startRow = 0;
        this.endRow = 0;
        this.fileName = fileName;
        this.fileType = fileType;
        this.userName = user == null ? "" : user;
        this.table = table;
        this.printOrSave = printOrSave;
        this.summary = summary;
        isNonContiguousSave = true;
        logger.trace("The PagedTable saving type is non-contiguous.");
    }

    /**
     * Builds the headers and TablePrintable, returns false when there are no rows, and otherwise
     * starts runTask through a SyncCommand; the result is isSuccess as it stands when startCall
     * returns.
     */
    public boolean startTask() {
        if (isOn) {
            return true;
        }

        // get columns names....
        int allColumnNum = table.getColumnCount();
        String[] allColumnNames = new String[allColumnNum];
        for (int i = 0; i < allColumnNum; i++) {
            allColumnNames[i] = table.getColumnName(i);
        }

        // if necessary, obtain columns titles...
        PagedTableModel ptm = (PagedTableModel)table.getModel();
        // The row-number column is left out of the headers, so header i lines up with cell i of
        // the rows built by getUnitData.
        if (ptm.isShowRowNOColumn()) {
            tableHeaders = new String[allColumnNum - 1];
            System.arraycopy(allColumnNames, 1, tableHeaders, 0, allColumnNum - 1);
        } else {
            tableHeaders = allColumnNames;
        }

        // count total rows number
        int rowsInTotal = 0 ;
        Vector formatColumns = new Vector(2);
        if(isNonContiguousSave)
            rowsInTotal = rows.length;
        else
            rowsInTotal = endRow - startRow;

        SaveAndPrintParameters saveAndPrintParameters = getSaveAndPrintParameters();
        // The last argument of createTablePrintable is false for printing and true for saving.
        if(printOrSave == OPERATION_PRINT)
            tablePrintable = saveAndPrintParameters.createTablePrintable(tableHeaders, formatColumns, rowsInTotal, false);
        else
            tablePrintable = saveAndPrintParameters.createTablePrintable(tableHeaders, formatColumns, rowsInTotal, true);

        // check the number of rows ...
        if (rowsInTotal <= 0) return false;

        SyncCommand syncCommand = new SyncCommand() {
            public Object call() throws Exception {
                runTask();
                return null;
            }
        };

        if (printOrSave == OPERATION_PRINT) {
            syncCommand.startCall();
        } else {
            syncCommand.startCall(null, false);
        }

        return isSuccess;
    }

    /**
     * Opens the job for the TablePrintable and stores the outcome in isOn. Printing passes the
     * print request attributes when the parameters carry any. Saving first sets the HTML column
     * width, the per-file record cap and the open-file flag, then saves only when a file type is
     * given and checkFileAccessabilty accepts fileName. On failure isSuccess goes false; on
     * success the progress UI is created.
     */
    private boolean isPrintOrSave() {
        SaveAndPrintParameters saveAndPrintParameters = getSaveAndPrintParameters();
        // print or save...
        if (printOrSave == OPERATION_PRINT) {
            // send printing command to printer
            if(saveAndPrintParameters.getPrintRequestAttributeSet() != null) {
               isOn = PrintSupportor.print(FrameworkUtilities.getMainFrame(), tablePrintable,
                        tablePrintable.getPageCount(), saveAndPrintParameters.getPrintRequestAttributeSet());
            } else {
               isOn = PrintSupportor.print(FrameworkUtilities.getMainFrame(), tablePrintable,
                        tablePrintable.getPageCount());
            }
        }
        else {
            int size = saveAndPrintParameters.getHtmlPerColWidth();
            tablePrintable.setHtmlPerColWidth(size);
            tablePrintable.setMaxRecordsCountPerFile(maxRecordsCountPerFile);
            tablePrintable.setOpenFileEnable(isOpenFileEnable);
            if(null != fileType && 0 != fileType.length()
                    && PrintSupportor.checkFileAccessabilty(FrameworkUtilities.getMainFrame(), fileName)) {
                isOn = PrintSupportor.saveToFileNoCheck(FrameworkUtilities.getMainFrame(), fileName, tablePrintable, fileType, getUserEncoding());
            } else {
                isOn = false;
            }
        }

        if (!isOn) {
            isSuccess = false;
            return false;
        }

        // Create window for prompting data even...
        String status = (printOrSave == OPERATION_PRINT) ? PagedTable.res.getString("Printing")
                : PagedTable.res.getString("Saving");
        // For a save, createBlockDialog registers progressBar with the ProgressHandler and returns
        // null, so blockDialog stays null in save mode.
        blockDialog = createBlockDialog(parent, status);
        return true;
    }


    /**
     * Marks the data as over only when the run failed, and drops tablePrintable so isRunning turns
     * false. It then removes the save progress bar, or disposes the print dialog on the event
     * thread.
     */
    private void cancelTask() {
        if(null != tablePrintable && !isSuccess)
            tablePrintable.setDataOver(true);

        isOn = false;
        tablePrintable = null;
        if(printOrSave == OPERATION_SAVE) {
            handler.removeProgress(progressBar);
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (blockDialog != null) {
                        blockDialog.removeAll();
                        blockDialog.dispose();
                        blockDialog = null;
                    }
                }
            });
        }
    }

    /**
     * Flags the save as canceled and its file for deletion before the common cancelTask cleanup;
     * runTask calls it on an empty model or when the job cannot be opened.
     */
    public void cancel_exception(){
      if(tablePrintable != null){
	isSuccess = false;
	tablePrintable.setDataOver(true);
	tablePrintable.setSaveCanceled(true);
	tablePrintable.setDeleteFileFlag(true);
	tablePrintable.setSaveState("save canceled");
      }
      this.cancelTask();	
    }	

    /**
     * Kept for backward compatibility; the work is done by runTask().
     */
    public void run() {
        logger.debug("This api is added for backward compatability");
    }

    /**
     * Fails at once on an empty model. Otherwise it loops over the pages of the current range,
     * fetching each with getSaveAndPrintPageData(start, count), converting it with getUnitData and
     * appending it, then pauses and calls stopTask.
     */
    private void runTask() {
        if (((PagedTableModel) table.getModel()).getRowCount() == 0) {
            isSuccess = false;
            cancel_exception();
            return;
        }
        isOn = true;
        isSuccess = true;
        int pageSize = ((PagedTableModel) table.getModel()).getPageSize();

        // count total rows number
        int rowsInTotal = 0 ;
        if(isNonContiguousSave){
            rowsInTotal = rows.length;
            // normalizeRows sets startRow and endRow to the first consecutive range, so the page
            // arithmetic below works on ranges just as in the contiguous case.
            normalizeRows(rows);
        } else
            rowsInTotal = endRow - startRow;
            Vector dataTable = new Vector(pageSize);

            // page ranging...
            int firstPage = startRow / pageSize;
            int lastPage = (endRow - 1) / pageSize;
            int endx, startx;
            int rangeIndex = 0;
            // cycleFlag stays 1 until the first page with data opens the job; tmpDataSize carries
            // each page's row count to the progress update.
            int cycleFlag = 1;
            int tmpDataSize = 0;
            // The second clause keeps non-contiguous runs looping past lastPage until the last
            // range is done. isRunning reads tablePrintable once because cancelTask nulls
            // tablePrintable.
            for (int i = firstPage; (i <= lastPage && isRunning()) ||
                        ( isNonContiguousSave && isRunning()); i++) {
                        try {
                            // obtain the starterValue and endValue...
                            if(isNonContiguousSave){
                                // Later pages keep the range's offset within a page, and a fetch
                                // that would pass endRow is cut and pushes i past lastPage. E.g.
                                // pageSize 100 and range 150..319 (endRow 320) give firstPage 1
                                // and lastPage 3, then fetches (150,100), and (250,100) cut to
                                // (250,70) with i set to 4.
                                startx = ((i == firstPage) ? startRow : i * pageSize + (startRow % pageSize));
                                endx = ((i == lastPage) ? endRow - startx : pageSize) ;
                                if(startx + endx > endRow){
                                    endx = endRow - startx;
                                    i = lastPage + 1;
                                 }
                            }
                            else{
                               startx = ((i == firstPage) ? startRow : i * pageSize);
                               endx = ((i == lastPage) ? endRow - startx : pageSize) ;
                            }    
                                    
                            logger.debug("The rows queried: " + startx  + " to: " + (startx + endx - 1));
                            dataTable = ((PagedTableModel) table.getModel()).getSaveAndPrintPageData(startx, endx);
                            
                            // A null page ends the run: it flags the save as canceled with its
                            // file for deletion and clears isOn, so isRunning stops the loop.
                            if (dataTable == null) {
                                if(tablePrintable != null){
                                    tablePrintable.setSaveCanceled(true);  
                                    tablePrintable.setDataOver(true);                             
                                }
                                isOn = false;
                                isSuccess = false;
                                if(tablePrintable != null){
                                    tablePrintable.setDeleteFileFlag(true);
                                    tablePrintable.setSaveState("save canceled");
                                }
                            } else {
                                
                                // for the first time, show the progress window and prepare for printing....
                                if (cycleFlag == 1) {
                                    cycleFlag = 0;
                                    // The job opens on the first page that returns data. If it
                                    // cannot open, cancel_exception clears isOn and
                                    // tablePrintable, and after the continue the loop condition
                                    // ends the run.
                                    boolean av = isPrintOrSave();
                                    if (false == av) {
                                        logger.debug("saving/priting service is not available");
                                        cancel_exception();
                                        continue;
                                    }
                                    // The progress maximum is the total row count; each page then
                                    // adds its converted row count on the event thread.
                                    if (printOrSave == SaveAndPrintInmTableTask.OPERATION_SAVE && (progressBar != null)) {
                                        progressBar.setStringPainted(true);
                                        progressBar.setMinimum(0);
                                        progressBar.setMaximum(rowsInTotal);
                                        progressBar.setValue(0);
                                    } else if (blockDialog != null) {
                                        blockDialog.getProgressBar().setStringPainted(true);
                                        blockDialog.getProgressBar().setMinimum(0);
                                        blockDialog.getProgressBar().setMaximum(rowsInTotal);
                                        blockDialog.setCurrentValue(0);
                                    }

                                    // In save mode blockDialog is null and the ProgressHandler
                                    // shows the bar; in print mode the dialog is centred and shown
                                    // on the event thread.
                                    if (null == blockDialog && printOrSave == SaveAndPrintInmTableTask.OPERATION_SAVE) {
                                        handler.showProgress();
                                    } else {
                                        ScreenToolKit.centerLocateToScreen(blockDialog);
                                        SwingUtilities.invokeLater(new Runnable() {
                                            public void run() {
                                                blockDialog.show();
                                            }
                                        });
                                    }
                                }

                                //=====================================================================
                                // very important print prepare functionality:
                                // convert valuesList to columnList...
                                //=====================================================================
                                Collection valuesList = getUnitData(dataTable);
                                tmpDataSize = valuesList.size();

                                // add data even...
                                if (null != tablePrintable)
                                    tablePrintable.append(valuesList, true);
                            }
                        } catch (Exception e) {
                            // An exception in a page is logged at trace level and handled like a
                            // null page, so the loop ends after this iteration.
                            logger.trace(e.getMessage(), e);
                            if(tablePrintable != null){
                               tablePrintable.setSaveCanceled(true);  
                            }
                            isOn = false;
                            isSuccess = false;
                            if(tablePrintable != null){
                               tablePrintable.setDeleteFileFlag(true);
                               tablePrintable.setSaveState("save canceled");
                            }
                        }
                        dataTable = null;
                        
                        // i is raised here to test for the end of the range, and the i-- undoes
                        // it, so the loop's own i++ gives a net step of one. Past lastPage the
                        // next range is loaded with i reset to its firstPage. After the last
                        // range, isNonContiguousSave goes false and the loop condition stops. E.g.
                        // rows {5,6,7,40} with pageSize 100 fetch (5,3), then switch ranges and
                        // fetch (40,1).
                        if(isNonContiguousSave){
                            i++;
                            if(i > lastPage){
                                if(rangeIndex < srows.length -1){
                                     rangeIndex++;
                                     startRow = srows[rangeIndex];
                                     endRow = erows[rangeIndex] + 1;
                                     firstPage = startRow / pageSize;
                                     lastPage = ( endRow -1 ) / pageSize;
                                     i = firstPage;
                                }
                                else
                                     isNonContiguousSave = false;
                            }
                            i--;
                        }    

                        try {
                            // Pause per page: 500 ms below 1000 rows in total, 200 ms below 5000,
                            // none above.
                            if (rowsInTotal < 1000) {
                                Thread.sleep(500);
                            } else if (rowsInTotal < 5000) {
                                Thread.sleep(200);
                            }
                        } catch (InterruptedException e) {
                            logger.trace(e);
                        }
                        // tmpDataSize is copied to a final local because the anonymous Runnable
                        // can capture only final locals.
                        if (isSuccess) {
                            final int tmpDataSize1 = tmpDataSize;
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    if (printOrSave == SaveAndPrintInmTableTask.OPERATION_SAVE && (progressBar != null)) {
                                        progressBar.setValue(progressBar.getValue() + tmpDataSize1);
                                    } else if (null != blockDialog) {
                                        blockDialog.incrementValue(tmpDataSize1);
                                    }
                                }
                            });
                        }
            }
            // A short pause before stopTask releases the TablePrintable and the progress UI.
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                logger.trace(e);
            }
            stopTask();
    }

    public TablePrintable getTablePrintable() {
        return tablePrintable;
    }

    private boolean isRunning() {
        TablePrintable tp = tablePrintable;
        return isOn && tp != null && !tp.isOver();
    }

    /**
     * Converts a page of row Vectors into lists of cell values in view column order, mapping each
     * view column to its model index. When the row-number column is shown, view column 0 is
     * skipped and index vcol - 1 is read, because the page rows lack that column; e.g. view column
     * 2 mapped to model 3 reads element 2. Null cells become empty strings and null rows are
     * dropped, so the result can be shorter than the page.
     */
    private Collection getUnitData(Vector valuesList) {
        Collection data = new LinkedList();
        int allColumnNum = table.getColumnCount();
        int outterLength = valuesList.size();
        Collection unit = null;
        Vector internalArray = null;
        Object value = null;
        for (int k = 0; k < outterLength; k++) {
            unit = new ArrayList(allColumnNum);
            internalArray = (Vector) valuesList.get(k);
            if (null != internalArray) {
                for (int col = 0; col < allColumnNum; col++) {
                    int vcol = table.convertColumnIndexToModel(col);
                    if (((PagedTableModel) table.getModel()).isShowRowNOColumn()) {
                        if (0 == col) {
                            continue;
                        }
                        value = internalArray.get(vcol - 1);
                    } else {
                        value = internalArray.get(vcol);
                    }
                    if (null != value)
                        unit.add(value);
                    else
                        unit.add("");
                }
                data.add(unit);
            }
        }
        return data;
    }


    /**
     * Uses the parent's window, or the parent itself when it is a Window. The stop listener marks
     * the run failed, flags the file for deletion and stops the task. For a save it registers a
     * new JProgressBar with the ProgressHandler and returns null. For printing it builds a
     * ProgressDialogTemplate owned by the frame (passed only when it is a JFrame) or by the
     * dialog.
     */
    private ProgressDialogTemplate createBlockDialog(Component parent, String status) {
        Window parentWindow = SwingUtilities.windowForComponent(parent);
        if (parentWindow == null && parent instanceof Window) {
            parentWindow = (Window) parent;
        }
        IStop listener = new IStop() {
            public void stop() {
                isSuccess = false;
                if (null != tablePrintable) {
                    tablePrintable.setDeleteFileFlag(true);
                    tablePrintable.setSaveCanceled(true);
                }
                stopTask();
            }
        };
        if (printOrSave == OPERATION_SAVE) {
            handler.setProcess(parentWindow);
            progressBar = new JProgressBar();
            handler.addProgress(progressBar, listener);
            return null;
        } else if (parentWindow instanceof Frame) {
            blockDialog = new ProgressDialogTemplate(parentWindow instanceof JFrame ? (JFrame) parentWindow : null, status, "", null);
        } else {
            blockDialog = new ProgressDialogTemplate((JDialog) parentWindow, status, "", null);
        }
        blockDialog.setStop(listener);
        return blockDialog;
    }

    public void stopTask() {
        logger.debug("stopping the save and print task");
        cancelTask();
    }

    public void setMaxRecordsCountPerFile(int maxRecordsCountPerFile) {
        this.maxRecordsCountPerFile = maxRecordsCountPerFile;
    }

    public void setSaveAndPrintParameters(SaveAndPrintParameters sp) {
        _saveAndPrintParameters = sp;
    }

    /**
     * Returns the parameters given to setSaveAndPrintParameters; failing that, it builds a new
     * default object from the current row bounds on each call, so startTask and isPrintOrSave get
     * separate instances.
     */
    public SaveAndPrintParameters getSaveAndPrintParameters() {
        if (_saveAndPrintParameters == null) {
            return new SaveAndPrintParameters(table,
                                              parent,
                                              startRow,
                                              endRow,
                                              title,
                                              userName,
                                              summary,
                                              "",
                                              false);
        }else
            return _saveAndPrintParameters;
    }
    
    // Splits the row list into ranges of consecutive rows (srows/erows hold first and last row of each range).
    private void normalizeRows(int[] rowsList) {
        // Rows are taken in the given order, and only a step of +1 joins a range; e.g.
        // {3,4,5,9,10} gives srows {3,9}, erows {5,10}, startRow 3 and endRow 6. Duplicate or
        // descending indexes each start a new range. The list must not be empty, since srows[0] is
        // read at the end.
        int rangeCount = 0;
        int iKey = 0;
        int tempKey = 0;
        // Scratch arrays are sized for the worst case of one range per row and trimmed to
        // rangeCount below.
        int[] srowsUnstored = new int[rowsList.length];
        int[] erowsUnstored = new int[rowsList.length];
        for (int i = 0; i < rowsList.length; i++) {
            iKey = i;
            tempKey = rowsList[iKey];
            while (iKey < rowsList.length -1 && tempKey == rowsList[iKey + 1] - 1) {
                iKey++;
                tempKey = rowsList[iKey];
            }
            srowsUnstored[rangeCount] = rowsList[i];
            erowsUnstored[rangeCount] = rowsList[iKey];
            rangeCount++;
            // Setting i to iKey, followed by the loop's i++, moves to the first row after the
            // range.
            i = iKey;
        }
        srows = new int[rangeCount];
        erows = new int[rangeCount];
        System.arraycopy(srowsUnstored,0, this.srows,0, srows.length);
        System.arraycopy(erowsUnstored,0, this.erows,0, srows.length);
        startRow = srows[0];
        endRow = erows[0] + 1;
    }
    
    public void setOpenFileEnable(boolean isOpen){
        this.isOpenFileEnable = isOpen;
    }

	public void setUserEncoding(String encoding) {
		userEncoding = encoding;
	}
	
	public String getUserEncoding(){
		return userEncoding;
	}
	
	public String getFileType(){
		return fileType;
	}
}
