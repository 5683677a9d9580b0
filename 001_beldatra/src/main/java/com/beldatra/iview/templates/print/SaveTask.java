package com.beldatra.iview.templates.print;

import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.print.tools.TablePrintable;
import com.beldatra.iview.templates.progressdialog.IStop;
import com.beldatra.iview.util.ProgressHandler;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Component;
import java.awt.Window;
import java.awt.print.PrinterException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * it is used to save the data into other file type(not it ). Because in the
 * loading or appending the data into <code>LazyLoadTable</code> , it have a
 * limitation that all the data content should be less than
 * <code> Integer.MAX_VALUE</code>. But users may want to get all the result and
 * then save it as other file type. For resolving the issue, we need to read the
 * TSPASE data and save the data one by one.
 *
 */
public class SaveTask implements Runnable {
    private static IviewLogger logger = IviewLogger.getLogger(SaveTask.class, "IVIEW");

    /**
     * the flag of working
     */
    private volatile boolean isOn = false;

    /**
     * the title of the saving column.
     */
    private String title = null;

    /**
     * the row started to save the data.
     */
    private int startRow = 0;

    /**
     * file name what we wanted created when we saved the file
     */
    private String fileName = null;

    /**
     * file type what we wanted created when we saved the file
     */
    private String fileType = null;

    /**
     * user name
     */
    private String userName = null;

    /**
     * the comment of the file
     */
    private String summary = null;

    /**
     * the content printable who deal the page printing.
     */
    private volatile TablePrintable tablePrintable = null;

    /**
     * the save and print parameters
     */
    private SaveAndPrintParameters saveAndPrintParameters = null;

    /**
     * the task belongs to the parent component
     */
    private Component parent = null;

    /**
     * max records limitation, every file has the same fixed records. The
     * default value is 20000.
     */
    private static final int MAX_REC_COUNT_PERFILE = 20000;

    private int maxRecordsCountPerFile = MAX_REC_COUNT_PERFILE;

    /**
     * failed information.
     */
    private boolean isSuccess = true;

    /**
     * the data model.
     */
    private IDataModel dataModel = null;

    /**
     * the progress handler
     */
    private ProgressHandler handler = ProgressHandler.getInstance();

    /**
     * the progress bar which is shown on the dialog
     */
    private JProgressBar progressBar = null;

    /**
     * the data width
     */
    private int dataWidth = 0;

    /**
     * the encoding of user setting.
     */
    String userEncoding = null;

    public String getUserEncoding() {
        return userEncoding;
    }

    public void setUserEncoding(String encoding) {
        this.userEncoding = encoding;
    }

    /**
     * constructor
     * 
     * @param dataModel
     *            the data in the table
     * @param title
     *            the display header of the table
     * @param userName
     *            user who create this file
     * @param summary
     *            the comment of the file
     * @param fileName
     *            file name what we wanted created when we saved the file
     * @param fileType
     *            file type what we wanted created when we saved the file
     * @param _parent
     *            the table component
     * @param dataWidth
     *            the data width. It must be less than the total column count.
     */
    public SaveTask(IDataModel dataModel, String title, String userName, String summary,
            String fileName, String fileType, Component _parent, int dataWidth) {
        this.dataModel = dataModel;
        this.title = title;
        this.summary = summary;
        this.fileName = fileName;
        this.fileType = fileType;
        this.userName = userName;
        this.parent = _parent;
        this.dataWidth = dataWidth;
    }

    /**
     * start a task to save data
     * 
     * @return succeed or not
     */
    public boolean startTask() {
        // the task was started
        if (isOn) {
            // A task that is already running is left alone and reported as started; no second save
            // is begun.
            return true;
        }

        // The header list stays empty and the column names are passed as a single empty string, so
        // the saved file carries no column headers.
        Vector headerNames = new Vector(2);

        int rows = dataModel.getTotalCount();

        tablePrintable = getSaveAndPrintParameters().createTablePrintable(new String[] {""},
                headerNames, rows, true, dataWidth);
        // indicate is only save a file
        tablePrintable.setNormalSave(true);
        // do not displayed the selected information in detail page
        tablePrintable.setTotalRecordCountVisibilty(false);
        // Caps how many records go into each output file (20000 by default).
        tablePrintable.setMaxRecordsCountPerFile(maxRecordsCountPerFile);

        // saving with the name and the type
        if (null != fileType && 0 != fileType.length()) {
            // use no check saving. because some other thread will detect table
            // data status, if the data is in changing( appending data, deleting
            // data), then exception will occured.
            isOn = PrintSupportor.saveToFileNoCheck(FrameworkUtilities.getMainFrame(), fileName,
                    tablePrintable, fileType, this.userEncoding);
        }

        // the saving operation starts successfully.
        if ((false != isOn) && (rows > 0)) {
            // Progress and the worker thread are started only when the file was opened and the
            // model has at least one row. An empty model returns false without saving anything.
            createProgressDialog(parent);
            // start the thread to save
            new Thread(this).start();
            handler.showProgress();
            return isSuccess;
        }
        return false;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    public void run() {
        // isSuccess is reset on every run; isOn is set by startTask, so a cancel made before this
        // point is kept.
        isSuccess = true;
        // The printable is read once, since cancelTask may clear the field from another thread.
        final TablePrintable printable = tablePrintable;

        int pageSize = dataModel.getPageSize();

        int total = dataModel.getTotalCount();

        Vector data = null;
        // start page
        int startIndex = startRow / pageSize;
        // end page
        int endIndex = (total - 1) / pageSize;
        // Pages run from the one holding startRow to the one holding the last row. For example,
        // with pageSize 100, total 250 and startRow 0, pages 0, 1 and 2 are read, and the last
        // page has 50 rows. pageSize must be above zero, or the divisions throw
        // ArithmeticException.
        int page = startIndex;

        int dataSize = 0;

        progressBar.setStringPainted(true);
        progressBar.setMinimum(0);
        // The bar maximum is the total row count; each appended page adds its row count.
        progressBar.setMaximum(total);
        progressBar.setValue(0);
        Collection visibleCollection = null;
        int rowIndex = 0;

        // Stops after the last page, when isOn is cleared by a failure or by the stop callback, or
        // when the printable reports that paging has ended.
        while ((page <= endIndex) && isOn && (null != printable) && !printable.isOver()) {
            // getData from dataModel
            rowIndex = (page == startIndex) ? startRow : page * pageSize;
            // The first page starts at startRow rather than at a page boundary. The last page
            // takes only the rows that remain, so a read never goes past total.
            dataSize = (page == endIndex) ? (total - rowIndex) : pageSize;
            logger.debug("The rows queried: " + rowIndex + " to: " + (rowIndex + dataSize - 1));
            data = dataModel.getData(rowIndex, dataSize);
            visibleCollection = getVisibleData(data);

            // the data type conversion fails
            if (null == visibleCollection) {
                // Conversion gives null only when the model returned no data. The output is marked
                // as ended and flagged for deletion so no partial file is kept.
                if (printable != null) {
                    printable.setDataOver(true);
                }
                isOn = false;
                isSuccess = false;
                if (printable != null) {
                    printable.setDeleteFileFlag(true);
                }
            }
            else {
                try {
                    // set the last record count
                    final int visibleRows = visibleCollection.size();
                    // May throw PrinterException; this is handled below as a failed save.
                    printable.append(visibleCollection, true);

                    // using swing utilities, will redraw
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            // Runs on the event thread because this loop runs on a worker thread.
                            // The step can be smaller than dataSize, since null rows are dropped.
                            progressBar.setValue(progressBar.getValue() + visibleRows);
                        }
                    });
                } catch (PrinterException e) {
                    // Clearing isOn ends the loop after this page.
                    logger.trace(e.getMessage(), e);
                    isOn = false;
                    isSuccess = false;
                    // after failed, must delete the old file.
                    if (printable != null) {
                        printable.setDeleteFileFlag(true);
                    }
                }
            }
            // until next scanning, set the old data are available.
            if ((null != data)) {
                // Buffers are emptied after each page, so at most one page of rows is held at a
                // time.
                data.clear();
                data = null;
            }
            if (null != visibleCollection) {
                visibleCollection.clear();
                visibleCollection = null;
            }
            // current page end
            page++;
        }
        // Always reached after the loop ends, whether it finished, failed or was stopped, so the
        // progress bar is always removed.
        cancelTask();
    }

    /**
     * cancel the task to save data, and close all the dialogs
     */
    public void cancelTask() {
        // Paging is forced to end only after a failure or cancel; a successful save is left as it
        // is.
        if ((null != tablePrintable) && !isSuccess) {
            tablePrintable.setDataOver(true);
        }
        tablePrintable = null;
        isOn = false;
        handler.removeProgress(progressBar);
    }

    /**
     * @return the saveAndPrintParameters
     */
    public SaveAndPrintParameters getSaveAndPrintParameters() {
        if (null == saveAndPrintParameters) {
            saveAndPrintParameters = new SaveAndPrintParameters(dataModel,
                    title, userName, summary, fileName, parent, dataWidth);
            // The encoding is taken when the parameters are built, so setUserEncoding must be
            // called before startTask.
            saveAndPrintParameters.setUserEncoding(userEncoding);
            return saveAndPrintParameters;
        }
        return saveAndPrintParameters;
    }

    /**
     * @param saveAndPrintParameters
     *            the saveAndPrintParameters to set
     */
    public void setSaveAndPrintParameters(SaveAndPrintParameters saveAndPrintParameters) {
        this.saveAndPrintParameters = saveAndPrintParameters;
    }

    /**
     * create the progress dialog, when it is canceled, the thread is stopped.
     */
    private void createProgressDialog(Component _parent) {
        Window _parentWindow = null;
        if (null != _parent) {
            // windowForComponent gives the ancestor window. A component that is itself a Window
            // has none, so it is used directly.
            _parentWindow = SwingUtilities.windowForComponent(_parent);
            if (null == _parentWindow && _parent instanceof Window) {
                _parentWindow = (Window) _parent;
            }
        }
        IStop stop = new IStop() {
            public void stop() {
                // Cancelling marks the save failed and flags the file for deletion. cancelTask
                // then clears isOn, so the worker stops after the page it is on.
                isSuccess = false;
                if (tablePrintable != null) {
                    tablePrintable.setDeleteFileFlag(true);
                    tablePrintable.setSaveCanceled(true);
                }
                cancelTask();
            }
        };
        handler.setProcess(_parentWindow);
        // run() uses this bar, so the worker thread must start only after this method has run.
        progressBar = new JProgressBar();
        handler.addProgress(progressBar, stop);
    }

    /*
     * (non-Javadoc) since tablePrintable needs text data
     */
    private Collection<String> getVisibleData(Collection data) {
        if (null == data) {
            return null;
        }
        Iterator it = data.iterator();
        Vector<Vector<String>> _data = new Vector<Vector<String>>(data.size());
        Object o = null;
        Vector<String> temp = null;
        // Each non-null element becomes a one-column row holding its toString(). Null elements are
        // skipped, so the result can be shorter than the input.
        while (it.hasNext()) {
            o = it.next();
            if (null == o) {
                continue;
            }
            // convert vector to vector of vector
            temp = new Vector<String>(1);
            temp.add(o.toString());
            _data.add(temp);

            // empty pool
            temp = null;
            o = null;
        }
        // The declared element type is String, but each element is actually a Vector<String> row.
        return (Collection) _data;
    }
}
