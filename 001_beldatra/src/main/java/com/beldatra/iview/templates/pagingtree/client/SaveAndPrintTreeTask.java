/*
 * Exports the PagingTree rows from startRow up to endRow - 1 to a printer or a file, reading the
 * tree page by page on a background thread. startTask builds the column headers, lets
 * PrintSupportor open the print or save job on a TablePrintable, then starts run on a new thread.
 * A print job shows a progress dialog; a save shows a bar through the shared ProgressHandler. run
 * loads each page with loadPrintPage, turns every TreeViewNode into a row of strings whose column
 * 0 holds its ancestor label path, and appends the rows to the printable. The volatile _isOn and
 * isSuccess flags are shared by the caller, the stop handler and the worker: stopTask or
 * cancelTask clear _isOn to end the loop. setPagingTreeData, setSaveAndPrintParameters,
 * setTablePrintable and setMaxRecordsCountPerFile are read inside startTask, so they take effect
 * only when called before it.
 */
package com.beldatra.iview.templates.pagingtree.client;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.pagingtree.csi.TreeViewNode;
import com.beldatra.iview.templates.print.PrintSupportor;
import com.beldatra.iview.templates.print.SaveAndPrintParameters;
import com.beldatra.iview.templates.print.tools.TablePrintable;
import com.beldatra.iview.templates.progressdialog.IStop;
import com.beldatra.iview.templates.progressdialog.ProgressDialogTemplate;
import com.beldatra.iview.util.ProgressHandler;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.print.PrinterException;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 * Class to implement to print or save the TreeTable data
 */
public class SaveAndPrintTreeTask implements Runnable {
    
    /**
     * Logger instance for implementing logging functionality
     */
    private static IviewLogger logger = IviewLogger.getLogger(SaveAndPrintTreeTask.class,
                                                         "IVIEW");
    
    /**
     * Component peer that parents block dialog
     */
    private final Component parent;

    /**
     * window title
     */
    private final String title;
        
    /**
     * progress dialog
     */
    private ProgressDialogTemplate blockDialog = null;
    
    /**
     * Array of table header's
     */ 
    private String[] tableHeaders = null;      
    
    /**
     * start row
     */
    private int startRow;
    
    /**
     * end row
     */    
    private int endRow;
    
    /**
     * file name
     */ 
    private final String fileName;
    
    /**
     * file type
     */ 
    private final String fileType;
    
    /**
     * current user name
     */ 
    private final String userName;

    /**
     * summary table of print or save
     */
    private final String summary;

    /**
     * default maximum number of records per file
     */
    private static final int MAX_REC_COUNT_PERFILE = 65536;

    /**
     * Number of records per file where there are file divides during the 
     * save/print operation
     */
    private int maxRecordsCountPerFile = MAX_REC_COUNT_PERFILE;
    
    /**
     * print flag with 1
     * save flag with 2
     */
    private final int printOrSave;
    
    /**
     * Used to set that the operation is for Printing
     */
    public static final int OPERATION_PRINT = 1;
    
    /**
     * Used to set that the operation is for save to File
     */
    public static final int OPERATION_SAVE = 2;
    
    /**
     * Instance of TablePrintable
     */
    private TablePrintable tablePrintable = null;
    
    /**
     * empty tablePrintabel instance
     */
    protected TablePrintable emptytablePrintabel = null;
        
    /**
     * Contains the Success status of the Save as and Print operation.
     * initialized to true.
     */
    volatile private boolean isSuccess = true;
    
    /**
     * local field for saveAndPrintParameters instance
     */
    private SaveAndPrintParameters _saveAndPrintParameters  = null;
    
    /**
     * Tree whose rows and column headers are exported; its print info is cleared whenever the task
     * stops or cancels.
     */
    private final PagingTree pagingtree;
    /**
     * True while a job is running. startOperation sets it from the PrintSupportor result and run
     * sets it again. stopTask and cancelTask clear it, which ends the page loop in run.
     */
    private volatile boolean _isOn =  false;
    /**
     * Path from the top-level node down to the last converted node, rebuilt by findPreviousNode
     * and read for the label column.
     */
    private List<TreeViewNode> previousNodes = null;
    /**
     * Bundle holding the Printing and Saving messages used for the progress dialog.
     */
    private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/templates/pagingtree/Res");
    /**
     * Shared progress handler that hosts the bar of a save in place of a dialog.
     */
    private ProgressHandler handler = ProgressHandler.getInstance();
    /**
     * Bar registered with the handler in save mode only; it stays null for printing.
     */
    private JProgressBar progressBar = null;
    /**
     * Optional hook that chooses the visible columns and may replace each loaded page; cancelTask
     * drops it.
     */
    private IPrintSaveData printSaveData = null;
    
    /**
     * Creates a new instance of SaveAndPrintTreeTask
     * @param parent The Component peer which parents blockDialog and appears
     *               on top of the window.
     * @param title Title of the Frame
     * @param startRow starting row
     * @param endRow end row
     * @param fileName file name
     * @param fileType file type
     * @param userName User Name
     * @param tab PagingTree
     * @param summary summary table of print 
     * @param printOrSave print flag - opration is OPERATION_PRINT 
     *                    save flag - operation is OPERATION_SAVE
     */
    public SaveAndPrintTreeTask(Component parent, String title, int startRow,int endRow,
                            String fileName,String fileType, String userName, 
                            PagingTree tab, String summary,int printOrSave){
        this.parent      = parent;
        this.title       = title;
        this.startRow    = startRow;
        this.endRow      = endRow;
        this.fileName    = fileName;
        this.fileType    = fileType;
        // A null user name is stored as an empty string.
        this.userName    = userName == null? "" : userName;
        this.pagingtree     = tab;
        this.printOrSave = printOrSave;
        this.summary = summary;
    }
    
    /**
     * starts the save/print operation
     * @return true to indicate successful execution.
     *          false to indicate failure of th save/print operation.
     *
     */
    public boolean startTask(){
        // A job is already running: report success without starting a second one.
        if(_isOn ) 
            return true ;

        // Headers use the same filtered column order that run later uses for each row, so header i
        // labels cell i.
        int[] columns   = this.getColumns(); 
        int columnCount = columns.length;
        String[] headers = new String[columnCount];
        for(int i=0; i<headers.length; i++){
            headers[i] = (String)pagingtree.getColumn(columns[i]).getHeaderValue();
        }
        tableHeaders = headers;
        // recordsCount is endRow - startRow, e.g. 420 - 150 = 270, and _isOn now holds whether the
        // job was opened.
        int recordsCount = startOperation(columnCount);
        // Only an opened job with at least one row gets a worker thread; otherwise _isOn is reset
        // and false is returned.
        if(_isOn != false && recordsCount > 0){
            String message = (printOrSave == OPERATION_PRINT)?(res.getString("Printing")):(res.getString("Saving"));
            this.blockDialog = createBlockDialog(this.parent, message);
                // The worker is started before the dialog is shown, so rows are filled while the
                // dialog is displayed.
                new Thread(this, "PagingTree Print Thread").start(); 
            // Save mode has no dialog, so progress is shown through the shared handler instead.
            if(null == blockDialog && this.printOrSave == OPERATION_SAVE){
                handler.showProgress();
                return this.isSuccess;
            }
            ScreenToolKit.centerLocateToScreen(blockDialog);
            if(null != blockDialog)
                blockDialog.setVisible(true);
            // Returns isSuccess as it stands here; the stop handler sets it to false.
            return this.isSuccess;
        }
        this._isOn = false;
        return false;
    }
    
    /*
     * starts print operation if the parameter printOrSave is OPERATION_PRINT else
     * starts save operation
     * the operation will be over if record count is 0 or there is a problem in creation of 
     * the tablePrintable instance or if operation is save and the save is not successfull.
     */
    private int startOperation(int columnCount){
        // Passed as the header vector to createTablePrintable and left empty here.
        Vector header=new Vector(2);             
        int recordsCount = endRow - startRow;
        SaveAndPrintParameters  saveAndPrintParameters = getSaveAndPrintParameters();
        if(printOrSave == OPERATION_PRINT){
            // The last argument is false for print and true for save.
            tablePrintable = saveAndPrintParameters.createTablePrintable(this.tableHeaders, header, recordsCount, false);
            if(columnCount == 1)
                tablePrintable.setNormalSave(true);
            
            // A custom attribute set is passed only when the parameters hold one; otherwise the
            // shorter print overload is used.
            if(null != saveAndPrintParameters.getPrintRequestAttributeSet()){
                this._isOn = PrintSupportor.print(FrameworkUtilities.getMainFrame(),
                                                 tablePrintable,
                                                 tablePrintable.getPageCount(),
                                                 saveAndPrintParameters.getPrintRequestAttributeSet());
            }else{
                this._isOn = PrintSupportor.print(FrameworkUtilities.getMainFrame(),
                                                 tablePrintable,
                                                 tablePrintable.getPageCount());
            }
        } else{
            tablePrintable = saveAndPrintParameters.createTablePrintable(this.tableHeaders, header, recordsCount, true);
            // Listeners on a printable handed in through setTablePrintable, or built by
            // getTablePrintable, are copied onto the new one so they observe the actual save.
            if (emptytablePrintabel != null) {
                PropertyChangeListener []listerArray = emptytablePrintabel.getPropertyChangeListeners();
                if (null != listerArray) {
                    for (int i=0; i<listerArray.length; i++)
                        tablePrintable.addPropertyChangeListener(listerArray[i]);
                }
            }

            if(columnCount == 1)
                tablePrintable.setNormalSave(true);
            int htmlPerColWidth = saveAndPrintParameters.getHtmlPerColWidth();
            tablePrintable.setHtmlPerColWidth(htmlPerColWidth);
            // Per-file record limit, 65536 unless setMaxRecordsCountPerFile changed it.
            tablePrintable.setMaxRecordsCountPerFile(this.maxRecordsCountPerFile);
           // Without a file type no save is started, _isOn stays false and startTask returns
           // false.
           if(null != fileType && 0 != fileType.length()){
                String encoding = saveAndPrintParameters.getUserEncoding();
                this._isOn = PrintSupportor.saveToFileNoCheck(FrameworkUtilities.getMainFrame(),
                                                this.fileName,
                                                tablePrintable,
                                                this.fileType,
                                                encoding);
            }
        }
        return recordsCount;
    }
    
    /**
     * Stores a printable whose property-change listeners startOperation copies onto the save
     * printable.
     */
    void setTablePrintable(TablePrintable tabelPrintable) {
        emptytablePrintabel = tabelPrintable;
    }

    /**
     * Sets the SaveAndPrintParameters instance
     * @param saveAndPrintParameters SaveAndPrintParameters instance
     */
    public void setSaveAndPrintParameters(SaveAndPrintParameters saveAndPrintParameters) {
        this._saveAndPrintParameters = saveAndPrintParameters;
    }
    
    /**
     * Gets the SaveAndPrintParameters instance
     * @return SaveAndPrintParameters instance
     */
    public SaveAndPrintParameters getSaveAndPrintParameters() {
        // Without explicit parameters a fresh default set is built on every call; nothing is
        // cached.
        if (_saveAndPrintParameters == null) {
            return new SaveAndPrintParameters(pagingtree, parent, startRow, endRow,
                                            title, userName, summary, "",false);
        }
        return _saveAndPrintParameters;
    }
    
    /**
     * Gets the tablePrintable instance
     * @return tablePrintable instance
     */
    public TablePrintable getTablePrintable(){
        // Replaces emptytablePrintabel with the current printable, or with an empty printable
        // without headers when none exists, so the result is never null.
        emptytablePrintabel = this.tablePrintable;
        if( emptytablePrintabel == null){
            emptytablePrintabel = new TablePrintable(new String[0], new Vector());
        }
        return emptytablePrintabel;
    }
    
    /**
     * Creates the create dialog to show the progress of the operations
     * @param component corresponding Component
     * @param message dialog message
     * @return ProgressDialogTemplate instance
     *
     */
    private ProgressDialogTemplate createBlockDialog(Component component, String message){
        //get the  window peer
        Window window = SwingUtilities.windowForComponent(component);
        // When no ancestor window is found and the component is itself a window, the component is
        // used as the owner.
        if (window == null && component instanceof Window)
            window = (Window)component;

        //stop handler that cancels the operation
        IStop stopper = new IStop(){
            // Runs when the user stops the job: it marks failure, asks the printable to delete its
            // partial file and flag the save as cancelled, then stops the task.
            public void stop(){
                SaveAndPrintTreeTask.this.isSuccess = false;
                if(SaveAndPrintTreeTask.this.tablePrintable != null){
                    SaveAndPrintTreeTask.this.tablePrintable.setDeleteFileFlag(true);
                    SaveAndPrintTreeTask.this.tablePrintable.setSaveCanceled(true);
                }
                stopTask();
            }   
        };
        
        // Save mode registers a bar with the shared handler and returns null, which startTask
        // takes as the signal to show the handler.
        if(printOrSave == OPERATION_SAVE){
            handler.setProcess(window);
            this.progressBar = new JProgressBar();
            handler.addProgress(progressBar,stopper);
            return null;
        }
        //create dialog
        if (window instanceof Frame)
            this.blockDialog = new ProgressDialogTemplate(
                window instanceof JFrame ? (JFrame) window : null, message, "", null);
        else
        
            this.blockDialog = new ProgressDialogTemplate(
                (JDialog) window, message, "", null);
        // The same stop handler serves the print dialog.
        this.blockDialog.setStop(stopper);
        return this.blockDialog;
    }
    
    /**
     * stop the print operation
     */
    public void stopTask(){
        // Data is marked over only when the job failed or was stopped.
        if(this.tablePrintable != null && !this.isSuccess)
            this.tablePrintable.setDataOver(true);

        // Clearing the reference makes a later stop handler call skip the printable.
        this.tablePrintable = null;
        this._isOn = false;
        if(this.printOrSave == OPERATION_SAVE){
            handler.removeProgress(this.progressBar);
        }
        // Disposal is posted to the event thread because stopTask also runs on the worker thread.
        SwingUtilities.invokeLater(new Runnable(){
            public void run(){
            //dispose and clear dialog instance if it exists
                if(null != blockDialog){
                    blockDialog.dispose();
                    blockDialog = null;
                }
            }
        });
        if(this.pagingtree != null)
            this.pagingtree.clearPrintInfo();
    }

    /**
     * Marks failure from inside run (no columns, no data or an append error) without touching the
     * dialog. The loop then exits on _isOn, and stopTask finishes the cleanup.
     */
    private void cancelTask() {
        if(this.tablePrintable != null) {
            this.tablePrintable.setDataOver(true);
        }
        this._isOn = false;
        this.isSuccess = false;
        if (null != this.tablePrintable)
            this.tablePrintable.setDeleteFileFlag(true);
        if (this.pagingtree != null)
            this.pagingtree.clearPrintInfo();   
        // Dropping the hook makes later page conversions use the loaded data unchanged.
        this.printSaveData = null;
    }
    
    public void run() {
        this._isOn = true;
        this.isSuccess = true;
        // The ancestor path starts empty on each run.
        previousNodes = new ArrayList<TreeViewNode>(10);
        int pagesize = pagingtree.getPageSize();
        final int totalRowCount = endRow - startRow;
        
        // Pages touched by the range: startRow 150, endRow 420 and page size 100 give startpage 1
        // and endpage 419 / 100 = 4.
        int startpage = startRow / pagesize;
        int endpage = (endRow - 1) / pagesize;
        int i = startpage;

        // Progress bar setup goes to the event thread; its maximum is the row count, 270 in the
        // example.
        SwingUtilities.invokeLater(new Runnable(){
            public void run(){
                if(printOrSave == OPERATION_SAVE && progressBar != null){
                    progressBar.setStringPainted(true);
                    progressBar.setMinimum(0);
                    progressBar.setMaximum(totalRowCount);
                    progressBar.setValue(0);
                }else{
                    if(null != blockDialog){
                        blockDialog.getProgressBar().setStringPainted(true);
                        blockDialog.getProgressBar().setMinimum(0);
                        blockDialog.getProgressBar().setMaximum(totalRowCount);
                        blockDialog.setCurrentValue(0);
                    }
                }
            }
        });

        int[] columns = getColumns();
        // Local copy, since stopTask may null the field while the loop still uses the printable.
        final TablePrintable printable = tablePrintable;
        // With no valid columns, cancelTask clears _isOn so the loop below never runs.
        if (0 == columns.length) {
            this.cancelTask();
            logger.trace( "No valid columns are there to print" );
        }
        
        // Continues until the last page, a stop or cancel, or until the printable reports it is
        // over.
        while((i <= endpage) && this._isOn && !printable.isOver()){
            int start = startRow;
            int end = endRow;
            // Only the first page may start mid-page and only the last may end mid-page: in the
            // example, page 1 covers rows 150 to 199, pages 2 and 3 are full, and page 4 covers
            // rows 400 to 419.
            if( i != startpage){
                start = pagesize * i;
            }

            if( i != endpage){
                end = pagesize * (i + 1);
            }

            int length = end - start;

            logger.debug("The rows queried: " + start + " to: " + (start + length - 1));
            // A null result cancels the job, and the loop ends at its next check.
            List printData=pagingtree.loadPrintPage(start, length);
            if (null == printData) {
                this.cancelTask();
            } else {
                if (null != printSaveData) {
                    // The hook may return a replacement list; null keeps the loaded data.
                    List modifiedData = printSaveData.getSaveAndPrintData(printData);
                    if (null != modifiedData)
                        printData = modifiedData;
                }
                Collection unitData = getUnitData(printData,columns);
                // Counted after conversion, so null nodes skipped by getUnitData do not advance
                // the progress.
                final int dataSize = unitData.size();
                try{
                    printable.append(unitData,true);
                }
                catch (PrinterException e){
                    this.cancelTask();
                }
                // Progress is advanced on the event thread by the number of rows actually
                // appended.
                SwingUtilities.invokeLater(new Runnable(){
                    public void run(){
                        if(printOrSave == OPERATION_SAVE && progressBar != null){
                            progressBar.setValue(progressBar.getValue() + dataSize);
                        }
                        else{   //update table progress bar for print
                            if(null!=blockDialog)
                                blockDialog.incrementValue(dataSize);
                        }
                    }
                });
            }
            printData=null;
            i++;
        }
        // Runs after every exit from the loop, disposing the dialog and clearing the tree's print
        // info.
        stopTask();
    }
    
    /**
     * Returns the hook's visible columns that fall within the model's range, in their given order,
     * or every model column when there is no hook or its list is empty. E.g. 4 columns and visible
     * {2, -1, 5, 0} give {2, 0}; if none is in range, an empty array results.
     */
    private int[] getColumns() {
        int[] columns = null;
        int columncount  = this.pagingtree.getModel().getColumnCount();
        if (null != printSaveData)
            columns = printSaveData.getVisibleColumnsIndex();
        if (null != columns && columns.length != 0) {
            List validcolumns = null;
            for (int column: columns) {
                if (column >= 0 && column < columncount) {
                    if (null == validcolumns)
                        validcolumns = new ArrayList(columncount);
                    validcolumns.add(Integer.valueOf(column));
                }
            }
            if (null == validcolumns)
                return new int[0];
            Integer []temp = (Integer[])validcolumns.toArray(
                    new Integer[validcolumns.size()]);
            columns = new int[temp.length];
            int pos = 0;
            for (Integer num: temp)
                columns[pos++] = num.intValue();
        } else {
            columns = new int[columncount];
            for (int i=0; i<columncount; i++)
                columns[i] = i;
        }
        return columns;
    }

    /**
     * Turns nodes into rows of strings with one cell per selected column, skipping null nodes;
     * null values become empty strings.
     */
    private Collection getUnitData(List<TreeViewNode> printData,int[] columns){
        Collection data = new LinkedList();
        int columncount = columns.length;
        int length = printData.size();
        List<Object> temp;
        String currentData = null;
        for(int i=0; i< length; i++){
            temp = new ArrayList<Object>(columncount);
            TreeViewNode unitData = printData.get(i);
            if (null == unitData)
                continue;
            findPreviousNode(unitData);
            // Model columns after 0 map to node values shifted by one, so column 3 reads
            // unitData.get(2).
            for(int j=0;j< columncount;j++){
                // column 0 shows the labels of the node's ancestors and itself
                if (0 == columns[j]) {
                    // Each path node with a non-empty label adds "( label ) ", so a path A, B, C
                    // gives "( A ) ( B ) ( C ) ".
                    StringBuilder node = new StringBuilder(16);
                    for (TreeViewNode unit: previousNodes) {
                        if (null != unit && unit.getLabel().length() > 0)
                            node.append("( ").append(unit.getLabel()).append(" ) ");
                    }
                    currentData = node.toString();
                } else
                    currentData = unitData.get(columns[j] - 1);
                
                if (null != currentData)
                        temp.add(currentData);
                else
                    temp.add("");
            }
            data.add(temp);
        }
        return data;
    }

    // keeps previousNodes as the path from the top level down to the current node
    private void findPreviousNode(TreeViewNode current) {
        int diff = 0;
        TreeViewNode unit = null;
        int position = 0;
        // When the current node is at the same level as the last one or higher, diff + 1 entries
        // are dropped from the end. Path levels 0, 1, 2 and a node at level 1 give diff 1, which
        // removes levels 2 and 1 and leaves 0 before the node is appended.
        if(null != previousNodes && previousNodes.size()>0){
            position = previousNodes.size() - 1;
            unit = previousNodes.get( position );
            diff = unit.getLevel() - current.getLevel();
            if(diff >= 0){
                for(int i=0;i<=diff;i++){
                    // Removal stops once the list is empty, e.g. path [level 2] and a node at
                    // level 0 give diff 2 but only one entry to remove.
                    if(!previousNodes.isEmpty())
                        previousNodes.remove(position-i);
                }
            }
        }
        // A deeper node is appended as is, without filling any intermediate levels.
        if(null != previousNodes)
            previousNodes.add(current);
    }
    
    /**
     * Read only by startOperation, so it affects a save started after this call.
     */
    public void setMaxRecordsCountPerFile(int maxRecords){
        this.maxRecordsCountPerFile = maxRecords;
    }
    
    public boolean isOn(){
        return this._isOn;
    }
    
    /**
     * Read by getColumns in both startTask and run, so setting it before startTask keeps headers
     * and rows on the same columns.
     */
    public void setPagingTreeData(IPrintSaveData data){
        printSaveData = data;
    }
    
    public String getFileType() {
        return this.fileType;
    }
}
