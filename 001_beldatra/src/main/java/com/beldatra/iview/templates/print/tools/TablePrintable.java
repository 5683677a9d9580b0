/*
 * Wraps a FormatCalculator built from a title, user name, summary, headers and source rows, and
 * forwards most settings to it. A save implementation is attached later through setImplRef; append
 * blocks, polling once a second, until that reference exists, and then feeds rows to the
 * implementation's own calculator. setAppendOver sends this calculator's adjust value to the
 * implementation's calculator and copies a nonzero result back when the two are different objects.
 * setPagedPreView can swap the calculator for a preview one built from the current data. Changes
 * to the save state are announced to listeners as "saveState" property events.
 */
package com.beldatra.iview.templates.print.tools;

import com.beldatra.iview.templates.print.FormatCalculator;
import com.beldatra.iview.templates.print.PreViewDataSource;
import com.beldatra.iview.templates.print.PreViewFormatCalculator;
import com.beldatra.iview.templates.print.SavePrintable;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.print.PrinterException;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collection;

public class TablePrintable {
	private static IviewLogger logger = IviewLogger.getLogger(TablePrintable.class,"IVIEW");
	public static final int FORMAT_TEXT = 0;
	public static final int FORMAT_NUM = 1;

	public static final String SAVE_UNSUCCESSFULLY="save unsuccessfully";
	public static final String SAVE_IN_ONE_FILE="save in one file";
    public static final String SAVE_IN_SOME_FILES="save in some files";
    public static final String SAVE_CANCELED = "save canceled";
	public static final boolean UP = false;
	public static final boolean DOWN = true;

    private FormatCalculator formatCalculator;
    /**
     * Volatile so that the polling loop in append, which may run on another thread, sees the
     * reference once setImplRef stores it.
     */
    private volatile SavePrintable implRef = null;
    private boolean isDeleteFile = false; //save to pdf 或 html or doc,first table need delete file
    private boolean hasDtdHeader = false; //save to xml
    private boolean txtSnapLeft = false; //save to txt snapleft table
    private static final int ONE_SECOND = 1000;//one second
    private String saveState = "saving";
    /**
     * Uses this object as the event source for every "saveState" change fired by setSaveState.
     */
    private transient PropertyChangeSupport propertyChangeListeners = new PropertyChangeSupport(this);
    private boolean totleRecordsPosition = false;
    private  boolean saveCanceled = false;
    /**
     * Guards setAppendOver so that its work runs at most once; it is set only when an
     * implementation and its calculator exist.
     */
    private boolean isAppendOver = false ; 
    private boolean isSaveProcessCompleteWithCleanUp = false;
    
    public TablePrintable(String Title,
                          String userName,
			  String summary,
			  String[] tableHeaders,
			  Collection sourceData,
			  int totalRowCount,
			  boolean headerRepeated,
              boolean pagingRequired,
			  int[] tableHeadersProperty)
    {
        // Each constructor builds the calculator and then registers this wrapper with it, so the
        // calculator can call back into this object.
        formatCalculator =
                    new FormatCalculator(Title,
                                         userName,
										 summary,
										 tableHeaders,
										 null,
                                         sourceData,
                                         totalRowCount,
                                         headerRepeated,
                                         pagingRequired,
                                         tableHeadersProperty);
        formatCalculator.setTablePrintable(this);
    }
    
	public TablePrintable(String Title,
                           String userName,
						   String summary,
                           String[] tableHeaders,
                           Collection sourceData,
                           int totalRowCount){
		formatCalculator =
			new FormatCalculator(Title,
								 userName,
								 summary,
								 tableHeaders,
								 null,
								 sourceData,
								 totalRowCount,
								 true);//paging = autoRow
        formatCalculator.setTablePrintable(this);
	}

    public TablePrintable(String Title,
                          String userName,
			  String summary,
			  String[] tableHeaders,
			  int[] tableHeadersProperty,
			  Collection sourceData,
			  int totalRowCount,
			  boolean autoRow){
		formatCalculator =
			new FormatCalculator(Title,
								 userName,
								 summary,
								 tableHeaders,
								 tableHeadersProperty,
								 sourceData,
								 totalRowCount,
								 autoRow);//paging = autoRow
        formatCalculator.setTablePrintable(this);
	}

	/**
	 * The total row count is taken from sourceData.size(), so a null collection throws
	 * NullPointerException here.
	 */
	public TablePrintable(String[] tableHeaders, Collection sourceData){
		formatCalculator =
			new FormatCalculator("",//title
								 "",//user name
								 "",//summary
								 tableHeaders,
								 null,
								 sourceData,
								 sourceData.size(),
								 true);//paging = autoRow
        formatCalculator.setTablePrintable(this);
    }

	public TablePrintable(String[] tableHeaders, Collection sourceData, boolean autoRow){
		formatCalculator =
				new FormatCalculator("",//title
									 "",//user name
									 "",//summary
									 tableHeaders,
									 null,
									 sourceData,
									 sourceData.size(),
									 autoRow);
        formatCalculator.setTablePrintable(this);
    }

	public TablePrintable(String Title,
                           String userName,
						   String summary,
                           String[] tableHeaders,
						   Collection sourceData,
                           int totalRowCount,
                           boolean autoRow){
		formatCalculator =
			new FormatCalculator(Title,
								 userName,
								 summary,
								 tableHeaders,
								 null,
								 sourceData,
								 totalRowCount,
								 autoRow);//paging = autoRow
        formatCalculator.setTablePrintable(this);
    }

	public TablePrintable(String Title,
                           String userName,
						   String summary,
                           String[] tableHeaders,
						   Collection sourceData,
                           int totalRowCount,
                           boolean autoRow,
                           boolean repeatedTableHeader){
		formatCalculator =
			new FormatCalculator(Title,
								 userName,
								 summary,
								 tableHeaders,
								 null,
								 sourceData,
								 totalRowCount,
								 autoRow,repeatedTableHeader);//paging = autoRow
        formatCalculator.setTablePrintable(this);
    }

    /**
     * Passing false leaves the current calculator in place; only true rebuilds it.
     */
    public void setPagedPreView(boolean isPagedPreView){
        if(isPagedPreView){
            String Title = formatCalculator.getTitle();
            String userName = formatCalculator.getUserName();
            String summary = formatCalculator.getSummary();
            String[] tableHeaders = formatCalculator.getTableHeaders();
            ArrayList sortedArrayList = formatCalculator.getSourceDataArrayList();
            int totalRowCount = formatCalculator.getTotalRowCount();
            int[] columnWidths = formatCalculator.getColumnWidths();

            // Only the values read above move to the new calculator, including the column widths
            // the old one computed; headers are not repeated and paging is forced on, and the old
            // instance is dropped.
            formatCalculator = new PreViewFormatCalculator(
                    Title,
                    userName,
                    summary,
                    tableHeaders,
                    columnWidths,
                    sortedArrayList,
                    totalRowCount,
                    false,//headerRepeated
                    true);//pagingRequired
            formatCalculator.setTablePrintable(this);
        }
    }

    /**
     * Set a PreViewDataSource object to PreViewFormatCalculator,
     * for get TotalRowCount dynamic(in Paged Mode)
     * @param preViewDataSource
     */
    public void setPreViewDataSource(PreViewDataSource preViewDataSource){
        // Does nothing unless setPagedPreView(true) has already replaced the calculator.
        if(formatCalculator instanceof PreViewFormatCalculator){
            PreViewFormatCalculator cal = (PreViewFormatCalculator)formatCalculator;
            cal.setPreViewDataSource(preViewDataSource);
        }

    }

    public FormatCalculator getFormatCalculator(){
        return formatCalculator;
    }
    public void setTotalTitle(String title){
        formatCalculator.setTotalTitle(title);
	}

	public int getPageCount(){
        return formatCalculator.getPageCount();
	}
    /**
     * set the max records count per file.
     * @param maxRecordsCountPerFile int
     */
    public void setMaxRecordsCountPerFile(int maxRecordsCountPerFile){
        formatCalculator.setMaxRecordsCountPerFile(maxRecordsCountPerFile);
    }

	public void setTotalRecordCount(int recordsCount){
        formatCalculator.setTotalRecordCount(recordsCount);
    }

    /**
     * Blocks with no time limit until setImplRef has been called; each second of waiting is logged
     * at trace level.
     */
    public void append(Collection sourceData, boolean isNumber)throws PrinterException{
		int waitingTime = 0;
    	while(implRef == null){
    		try{
                Thread.sleep(ONE_SECOND);
            	waitingTime++;
            	logger.trace("TablePrintable --- append ---- waitingTime = " +waitingTime);
            	logger.trace(System.getProperty("line.separator"));
            }catch(InterruptedException e){
            	logger.trace(e.getMessage(), e);
            }
    	}
        // Rows go to the implementation's calculator, which need not be the same object as
        // this.formatCalculator.
        if(implRef.getFormatCalculator()!=null){
        	implRef.getFormatCalculator().append(sourceData);
        }else{
        	logger.trace("Impl Reference format calculator is null");
        }
    }

    /*****
     * set the status of data source, true means all records data has append.
     * @param dataOver
     */
    public void setDataOver(boolean dataOver){
        if(null != implRef){
            implRef.setDataOver(dataOver);
        }
    }

    /**
     * this method is need to call afeter the last records append,
     * as a sign of the last records append end.
     */
    
    public void setAppendOver () {
        // A repeated call is logged and ignored.
        if(isAppendOver){
            logger.trace("User already called this API"+isAppendOver);
            return; 
        }
        // If no implementation or calculator is attached yet, nothing happens and the flag stays
        // false, so a later call can still do the work.
        if(implRef  !=null && implRef.getFormatCalculator() !=null){
            isAppendOver = true ;
            int  adjustInt = formatCalculator.getAdjustInt();
            int setAppendOver = implRef.getFormatCalculator().setAppendOver(adjustInt);
            
            // Copies back only when the two calculators are distinct and the returned value is
            // nonzero; for example, a result of 0 leaves this calculator's adjust value unchanged.
            if(formatCalculator!=implRef.getFormatCalculator()){
                if(setAppendOver!=0){
                    formatCalculator.setAdjustInt(setAppendOver);
                }
            }
        }
    }
    /**
     * Storing the reference also releases any thread waiting in append.
     */
    public void setImplRef(SavePrintable savePrintable){
    	implRef = savePrintable;
        // The HTML flag is set before the init call below, so an implementation that is of both
        // types is initialised with the flag already on.
        if(implRef instanceof HTMLSaveImpl) { //set isHtml flag!
            ((HTMLSaveImpl)implRef).formatCalculator.setIsHtml(true);
        }
        if(implRef instanceof AbstractSaveImpl){
            ((AbstractSaveImpl)implRef).formatCalculator.init();
        }
    }


    /**
     * Returns false until an implementation is attached, then reports that implementation's state.
     */
    public boolean isOver(){
        if(implRef==null){
            return false;
        }
        return getImplRef().isOver();
    }

    public SavePrintable getImplRef(){
    	return this.implRef;
    }

    /**
     * The flag is stored in the calculator and also kept here, and the getter reads only the local
     * copy.
     */
    public void setDeleteFileFlag(boolean isDelete){
        logger.trace("user have set deleteFiel flag : "+isDelete);
        formatCalculator.setDeleteFileFlag(isDelete);
        this.isDeleteFile = isDelete;
    }

    public boolean getDeleteFileFlag(){
        return isDeleteFile;
    }

    public void setHasDtdHeader(boolean hasDtd){
        this.hasDtdHeader = hasDtd;
    }

    public boolean isHasDtdHeader(){
        return hasDtdHeader;
    }

    public void setTxtSnapLeft(boolean isSnapLeft){
        this.txtSnapLeft = isSnapLeft;
    }

    /**
     * PropertyChangeSupport sends no event when the old and new values are equal and non-null; the
     * starting state is "saving".
     */
    public void setSaveState(String state){
        String old = this.saveState;
        this.saveState= state;
        propertyChangeListeners.firePropertyChange("saveState", old, state);
    }

    public boolean isTxtSnapLeft(){
        return txtSnapLeft;
    }

    /**
     * Synchronized like addPropertyChangeListener, and both go through the same support object
     * that setSaveState fires on.
     */
    public synchronized void removePropertyChangeListener(
            PropertyChangeListener listener) {
        propertyChangeListeners.removePropertyChangeListener(listener);
    }

    public synchronized void addPropertyChangeListener(
            PropertyChangeListener listener) {
        propertyChangeListeners.addPropertyChangeListener(listener);
    }
     public PropertyChangeListener[] getPropertyChangeListeners(){
        return propertyChangeListeners.getPropertyChangeListeners();
    }

    public String getSaveState(){
        return saveState;
    }

    //total records print beside of page number or at pageBottom Left
    public void setTotleRecordsPosition(boolean pos){
         // The value is kept locally even when there is no calculator to pass it to.
         totleRecordsPosition = pos;
         if(formatCalculator!=null){
         formatCalculator.setTotleRecordsPosition(totleRecordsPosition);
         }
    }
    public boolean getTotleRecordsPosition(){
         return totleRecordsPosition;
    }
    /**
     * Set columns Alignment
     */
    public void setTableHeadersProperty(int[] propery) {
        formatCalculator.setTableHeadersProperty(propery);
    }
    /**
     * Only stored here; within this class it is read back only through getSaveCanceled.
     */
    public void setSaveCanceled(boolean cancel){
        saveCanceled = cancel;
    }
    public boolean getSaveCanceled(){
        return saveCanceled;
    }
    /**
     * Package-private, so only classes in this package, such as a real-time print controller, can
     * set the page index.
     */
    final void setRealTimePageIndex(int index){
        formatCalculator.setRealTimePageIndex(index);
    }

    final void setRealTimePrintControler(RealTimePrintControler controler){
        formatCalculator.setRealTimePrintControler(controler);
    }


    public void setHtmlPerColWidth(int width){
        // Widths of 15 or less are replaced with 200; for example, 10 becomes 200, while 16 is
        // passed on unchanged.
        if(width<=15){
            width = 200;
        }
        formatCalculator.setHtmlPerColWidth(width);
    }
    public void addAppendStartListener( AppendStartListener appendStartListener){
        formatCalculator.addAppendStartListener(appendStartListener);
    }
    /**
     * Removes a listener registered through addAppendStartListener.
     */
    public void removePrintStartListener( AppendStartListener appendStartListener){
        formatCalculator.removeAppendStartListener(appendStartListener);
    }
    public void setTotalRecordCountVisibilty(boolean visible){
            formatCalculator.setTotalRecordCountVisibilty( visible);
    }
    
    public void setNormalSave(boolean enable ) {
        formatCalculator.setNormalSave(enable);
    }
    
    public void setOpenFileEnable(boolean enable){
        formatCalculator.setOpenFileEnable(enable);
    }
    
    /**
     *  This API for flag that indicate save process completely , and UI can clean up!!
     *
     * @param isSaveProcessCompleteWithCleanUpFlag
     *            flag to set completion of save process
     */
    public void setSaveProcessCompleteWithCleanUp(
            final boolean isSaveProcessCompleteWithCleanUpFlag) {
        // Only records the flag for callers to poll through the getter; no cleanup is triggered
        // here.
        this.isSaveProcessCompleteWithCleanUp = isSaveProcessCompleteWithCleanUpFlag;
    }

    /**
     * @see setSaveProcessCompleteWithCleanUp method for using commnets
     *
     * @return the isSaveProcessCompleteWithCleanUp
     */
    public boolean isSaveProcessCompleteWithCleanUp() {
        return isSaveProcessCompleteWithCleanUp;
    }

  
 
}
