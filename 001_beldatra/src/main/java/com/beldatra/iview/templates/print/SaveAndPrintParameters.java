/*
 * Collects what one save or print run needs and turns it into a task object. The needed inputs are
 * the source (an ExtendedTable, a PagedTable, a PagingTree or an IDataModel), a row range or row
 * list, header texts, the output path and the format. Each constructor fills in one kind of
 * source. The matching init method then checks that source, resolves the target path either as
 * given or through a save dialog, builds the task and hands it this object. Paged-table and tree
 * tasks are remembered, so calling an init method again while that task is running cancels or
 * stops it and returns null instead. createTablePrintable later reads the display options set here
 * to build the printable.
 */
package com.beldatra.iview.templates.print;

import com.beldatra.iview.templates.extendedtable.ExtendedTable;
import com.beldatra.iview.templates.extendedtable.SaveAndPrintFile;
import com.beldatra.iview.templates.pagedtable.PagedTable;
import com.beldatra.iview.templates.pagedtable.SaveAndPrintInmTableTask;
import com.beldatra.iview.templates.pagingtree.client.IPrintSaveData;
import com.beldatra.iview.templates.pagingtree.client.PagingTree;
import com.beldatra.iview.templates.pagingtree.client.SaveAndPrintTreeTask;
import com.beldatra.iview.templates.print.tools.TablePrintable;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.FileChooser;
import com.beldatra.iview.util.FileChooserFilter;
import com.beldatra.iview.util.SaveFileChooser;

import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Collection;
import java.util.List;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.JTextField;

public class SaveAndPrintParameters {  

    private final Component _parent;

    private final String _title;

    /**
     * Set only by the PagedTable and PagingTree constructors. The paged tasks start one row below
     * _startRow, while the tree tasks pass both values unchanged.
     */
    private int _startRow, _endRow;

    /**
     * Stays empty when the ExtendedTable range constructor's bounds check fails, so the task then
     * gets no rows.
     */
    private int[] _rows = new int[0];

    private final String _userName;

    private final String _summary;

    private String _fileName;

    private boolean _isAbsolutePath;

    /**
     * Derived from the file name's ending by initFilePath, preSave or initSaveTask. It stays null
     * for initExtPrintTask and initPagPrintTask unless a path was resolved earlier.
     */
    private String _fileType = null;

    private JTable _table = null;

    /**
     * Holds the last task from initPagSaveTask or initPagPrintTask. While its isOn is true, both
     * methods cancel it and return null instead of building a new one.
     */
    private SaveAndPrintInmTableTask _pagedTableTask = null;
    
    private boolean _totleRecordsPosition = false;
    
    /**
     * Becomes true on the first setTotleRecordsPosition call, so callers can tell an explicit
     * false from the untouched default.
     */
    private boolean hasSetTotleRecordsPosition = false;
    
    private boolean _hasDtdHeader = false;
    
    private boolean _txtSnapLeft = false;
    
    /**
     * Indexed by model column, always as long as the model's column count. getTableHeadersProperty
     * reorders it into view order.
     */
    private int[] _tableHeadersProperty = null;
       
    /**
     * Stays -1 until setTotalRecordCount is called, and is passed unchanged to every
     * TablePrintable built here.
     */
    private int totalRecordCount = -1;
    
    private PropertyChangeListener[] printablePropChangeListeners = null;
    
    private PrintRequestAttributeSet printRequestAttributeSet = null;
    
	/**
	 * True only with the PagedTable row-list constructor; it makes initPagSaveTask save _rows
	 * instead of the start/end range.
	 */
	private boolean _isNonContiguousSave = false;
	
    private int htmlPerColWidth = 0;
     
    /**
     * Used only by initSaveTask; the table and tree init methods ignore it.
     */
    private IDataModel dataModel = null;
    private int dataWidth = 0;

    private PagingTree _tree = null;
    
    private SaveAndPrintTreeTask _pagingTreeTask = null;
    
    /**
     * Passed to tree tasks only when non-null, so setPagingTreeData must run before
     * initTreePrintTask or initTreeSaveTask.
     */
    private IPrintSaveData printSaveData = null;
    
    /**
     * Filled by the save dialog in preSave or by setUserEncoding, then read by initPagSaveTask and
     * initSaveTask.
     */
    String userEncoding = null;

    public SaveAndPrintParameters(ExtendedTable table, Component parent,
			int startRow, int endRow, String title, String userName,
			String summary, String fileName) {

		// Builds the row list only for a valid range. For example, start 2, end 4 on a 10-row
		// table gives {2, 3, 4}. End 10 on that table fails the check and leaves _rows empty.
		if (startRow >= 0 && endRow >= startRow
				&& endRow < table.getRowCount()) {
			_rows = new int[endRow - startRow + 1];
			for (int i = 0; i < _rows.length; i++)
				_rows[i] = startRow++;
		}
		_table = table;
		_parent = parent;
		_title = (title == null ? "" : title);
		_userName = (userName == null ? "" : userName);
		_summary = (summary == null ? "" : summary);
		_fileName = fileName;
	}
    
    /**
     * Stores the caller's array as given, with no null check, unlike the PagedTable row-list
     * constructor.
     */
    public SaveAndPrintParameters(ExtendedTable table, Component parent,
			int[] rows, String title, String userName, String summary,
			String fileName) {
		_table = table;
		_parent = parent;
		_rows = rows;
		_title = (title == null ? "" : title);
		_userName = (userName == null ? "" : userName);
		_summary = (summary == null ? "" : summary);
		_fileName = fileName;
	}
    
    
    /**
     * @param table
     * @param parent
     * @param startRow
     * @param endRow
     * @param title
     * @param userName
     * @param summary
     * @param fileName
     * @param isAbsolutePath
     */
    public SaveAndPrintParameters(PagedTable table, Component parent,
			int startRow, int endRow, String title, String userName,
			String summary, String fileName, boolean isAbsolutePath) {
		_table = table;
		_parent = parent;
		// Stored unchecked; initPagSaveTask and initPagPrintTask start one row below _startRow and
		// leave the field as it is.
		_startRow = startRow;
		_endRow = endRow;
		_title = (title == null ? "" : title);
		_userName = (userName == null ? "" : userName);
		_summary = (summary == null ? "" : summary);
		_fileName = fileName;
		_isAbsolutePath = isAbsolutePath;
	}
    /**
     * @param table
     * @param parent
     * @param rows
     * @param title
     * @param userName
     * @param summary
     * @param fileName
     * @param isAbsolutePath
     */
    public SaveAndPrintParameters(PagedTable table, Component parent,
			int[] rows, String title, String userName, String summary,
			String fileName, boolean isAbsolutePath) {
    	
    	// A null list is rejected here because initPagSaveTask reads _rows.length.
    	if(null == rows)
    		throw new IllegalArgumentException("rows argument cannot be null");
    	
		_table = table;
		_parent = parent;
		// With start and end at 0, initPagSaveTask computes -1, which is never above 0. Only the
		// empty-list check can then stop the save.
		_startRow = 0;
		_endRow = 0;
		_rows = rows;
		_isNonContiguousSave = true;
		_title = (title == null ? "" : title);
		_userName = (userName == null ? "" : userName);
		_summary = (summary == null ? "" : summary);
		_fileName = fileName;
		_isAbsolutePath = isAbsolutePath;
	}
    
    /**
     * Leaves _table and _tree null, so only initSaveTask can use an instance built this way. The
     * table and tree init methods return null.
     */
    public SaveAndPrintParameters(IDataModel dataModel,String title, String userName,
			String summary,String fileName,Component parent, int dataWidth) {
    	this.dataModel = dataModel;
		_title = (title == null ? "" : title);
		_userName = (userName == null ? "" : userName);
		_summary = (summary == null ? "" : summary);
		_fileName = fileName;
		_parent = parent;
		this.dataWidth = dataWidth;
	}
    
    
    /**
     * @param tree
     * @param parent
     * @param startRow
     * @param endRow
     * @param title
     * @param userName
     * @param summary
     * @param fileName
     * @param isAbsolutePath
     */
    public SaveAndPrintParameters(PagingTree tree, Component parent,
			int startRow, int endRow, String title, String userName,
			String summary, String fileName, boolean isAbsolutePath) {
    	// Leaves _table null, so the table init methods return null and createTablePrintable takes
    	// its column widths from the tree.
    	_tree = tree;
		_parent = parent;
		_startRow = startRow;
		_endRow = endRow;
		_title = (title == null ? "" : title);
		_userName = (userName == null ? "" : userName);
		_summary = (summary == null ? "" : summary);
		_fileName = fileName;
		_isAbsolutePath = isAbsolutePath;
	}
    
    /**
     * 
     * @return SaveAndPrintFile
     */
    public SaveAndPrintFile initExtSaveTask() {
		// The instanceof check is also false for a null _table, so tree and data-model instances
		// return null here.
		if (!(_table instanceof ExtendedTable)) {
			return null;
		}
		ExtendedTable _extTable = (ExtendedTable) _table;
		SaveAndPrintFile task = null;
		// Runs before the task is built because it may replace _fileName and _fileType with the
		// dialog's choice. Cancelling the dialog, or an empty table, yields null.
		if (initFilePath(_parent, _fileName, _isAbsolutePath)) {
			task = new SaveAndPrintFile(_extTable, _parent, _rows, _title,
					_userName, _summary, _fileName, _fileType);
			task.setSaveAndPrintParameters(this);
			return task;
		} else
			return null;
	}
    
    public SaveAndPrintInmTableTask initPagSaveTask() {
    	if(!(_table instanceof PagedTable))
    		return null;
    	SaveAndPrintInmTableTask task = null;
    	PagedTable _extTable = (PagedTable) _table;
    	// Uses one below the field and leaves the field as it is, so every call starts the same:
    	// start 5, end 10 gives 4 each time. Start 11 with end 10 still passes the
    	// check below (10 is not greater than 10).
    	int startRow = _startRow - 1;
    	if(startRow > _endRow)
    		return null;
    	// An empty row list returns null before any dialog is shown.
    	if(_isNonContiguousSave && _rows.length == 0)
    		return null;
    	// A second call while the previous task runs acts as a stop: it cancels that task and
    	// returns null, and only a later call builds a new task.
    	if(_pagedTableTask != null && _pagedTableTask.isOn){
    		_pagedTableTask.cancel_exception();
    		return null;
    	}
    	if(initFilePath(_parent, _fileName, _isAbsolutePath)){
    		if(_isNonContiguousSave)
    			task = new SaveAndPrintInmTableTask(_parent, _title, _rows, _fileName, _fileType, _userName, _extTable, _summary, 2);
    		else
    			task = new SaveAndPrintInmTableTask(_parent, _title, startRow, _endRow, _fileName, _fileType, _userName, _extTable, _summary, 2);
    		
    		// Must follow initFilePath, because the encoding is read from the save dialog during
    		// that call.
    		task.setUserEncoding(this.getUserEncoding());
    		task.setSaveAndPrintParameters(this);
    		_pagedTableTask = task;
    		return task;
    	}
    	else
    		return null;
    			
	}
    /**
	 * @param isAbsolutePath the isAbsolutePath to set
	 */
	public void enableAbsolutePath(boolean isAbsolutePath) {
		_isAbsolutePath = isAbsolutePath;
	}

	/**
	 * @return SaveAndPrintFile
	 */
	public SaveAndPrintFile initExtPrintTask() {
		// Builds the task without resolving a path, so _fileName and _fileType are whatever the
		// constructor or an earlier call left.
		if (!(_table instanceof ExtendedTable)) {
			return null;
		}
		
		ExtendedTable _extTable = (ExtendedTable) _table;
		SaveAndPrintFile task = new SaveAndPrintFile(_extTable, _parent, _rows,
				_title, _userName, _summary, _fileName, _fileType);
		task.setSaveAndPrintParameters(this);
		return task;
	}
    
	/**
	 * @return SaveAndPrintInmTableTask
	 */
	public SaveAndPrintInmTableTask initPagPrintTask() {
		if (!(_table instanceof PagedTable)) {
			return null;
		}
		PagedTable _extTable = (PagedTable) _table;
		SaveAndPrintInmTableTask task = null;
		// Same start one below the field as initPagSaveTask; this method uses the start and end rows,
		// never _rows.
		int startRow = _startRow - 1;
		if(startRow > _endRow){
			return null;
		}
		if(_pagedTableTask != null && _pagedTableTask.isOn){
    		_pagedTableTask.cancel_exception();
    		return null;
    	}
		// No initFilePath call here, so no save dialog is shown on the print path.
		task = new SaveAndPrintInmTableTask(_parent, _title, startRow, _endRow,
				_fileName, _fileType, _userName, _extTable, _summary, 1);
		task.setSaveAndPrintParameters(this);
		_pagedTableTask = task;
		return task;
	}

	/**
	 * @return SaveAndPrintTreeTask
	 */
	public SaveAndPrintTreeTask initTreePrintTask(){
		if(_tree == null)
			return null;
		SaveAndPrintTreeTask task = null;
		// Same stop toggle as the paged methods: a running tree task is stopped and no new one is
		// returned.
		if(_pagingTreeTask != null && _pagingTreeTask.isOn()){
			_pagingTreeTask.stopTask();
			return null;
		}
		task = new SaveAndPrintTreeTask(_parent, _title, _startRow, _endRow,
				_fileName, _fileType, _userName, _tree, _summary, 1);
		// Without an earlier setPagingTreeData call, the task is built with no tree data set here.
		if (null != printSaveData)
			task.setPagingTreeData(printSaveData);
		task.setSaveAndPrintParameters(this);
		_pagingTreeTask = task;
		return task;
	}
	
	/**
	 * @return SaveAndPrintTreeTask
	 */
	public SaveAndPrintTreeTask initTreeSaveTask(){
		if(_tree == null)
			return null;
		SaveAndPrintTreeTask task = null;
		if(_pagingTreeTask != null && _pagingTreeTask.isOn()){
			_pagingTreeTask.stopTask();
			return null;
		}
		if(initFilePath(_parent, _fileName, _isAbsolutePath)){
			task = new SaveAndPrintTreeTask(_parent, _title, _startRow, _endRow,
					_fileName, _fileType, _userName, _tree, _summary, 2);
			if (null != printSaveData)
				task.setPagingTreeData(printSaveData);
			task.setSaveAndPrintParameters(this);
			_pagingTreeTask = task;
			return task;
		}
		return null;
	}
	
	/**
	 * With isAbsolutePath the path is taken as is and the type is read from its ending. For
	 * example, "out.PDF" gives "pdf" and "out.dat" gives "csv". Otherwise preSave shows the dialog
	 * and decides the result.
	 */
	public boolean initFilePath(Component parent, String filePath, boolean isAbsolutePath){
		boolean flag = false;
		if(isAbsolutePath){
			_fileName = filePath;
			_fileType = getFileNameEnd(_fileName);
			flag = true;
		}
		else
			flag = preSave(parent, filePath);
		return flag;
	}
    /**
	 * @return TablePrintable
	 */
	public TablePrintable createTablePrintable(String[] colNames,
			Collection dataVector, int wordSize, boolean fit) {
		int[] columnWidths = null;
		// Tables supply preview column widths only when fit is false. With fit true the widths
		// stay null.
		if(null != _table){
			if(_table instanceof PagedTable && !fit){
				columnWidths = ((PagedTable)_table).getPrintPreviewColumnWidths();
			}
			else if(_table instanceof ExtendedTable && !fit){
				columnWidths = ((ExtendedTable)_table).getPrintPreviewColumnWidths();
			}
		}
		// Checked after the table, so tree widths apply whatever fit is.
		if(null != _tree){
			columnWidths = _tree.getColumnWidths();
		}
		TablePrintable tablePrintable = new TablePrintable(_title, _userName, 
                _summary, colNames, columnWidths, dataVector, wordSize, fit);
		tablePrintable.setTotalRecordCount(totalRecordCount);
		
		tablePrintable.setTotleRecordsPosition(_totleRecordsPosition);
		
		tablePrintable.setTxtSnapLeft(_txtSnapLeft);
		
		tablePrintable.setHasDtdHeader(_hasDtdHeader);
		
		// Gets a copy reordered into view order, or null when no property was set.
		tablePrintable.setTableHeadersProperty(getTableHeadersProperty());

		// Listeners are added in array order; a null or empty array adds none.
		if (null != printablePropChangeListeners && printablePropChangeListeners.length != 0)
			for (int i = 0; i < printablePropChangeListeners.length; i++)
				tablePrintable.addPropertyChangeListener(printablePropChangeListeners[i]);
        return tablePrintable;
	}
	public JTable getTable(){
		return _table;
	}
	
	public void setTotleRecordsPosition (boolean totleRecordsPosition) {
		_totleRecordsPosition = totleRecordsPosition;
		hasSetTotleRecordsPosition = true;
	}
	
	public boolean hasSetTotleRecordsPosition(){
		return hasSetTotleRecordsPosition;
	}
	
	public void setHasDtdHeader (boolean hasDtdHeader) {
		_hasDtdHeader = hasDtdHeader;
	}

	public void setTxtSnapLeft (boolean txtSnapLeft) {
		_txtSnapLeft = txtSnapLeft;
	}
	
	public void setTableHeadersProperty (int[] tableHeadersProperty ) {		
		// Sized from the table model, so this needs a table-based instance. Longer input is cut
		// and shorter input is padded with 0. For example, 5 model columns with input length 3
		// leave the last two entries at 0.
		int[] temp = new int[_table.getModel().getColumnCount()];
		System.arraycopy(tableHeadersProperty, 0, temp, 0, Math.min(temp.length, tableHeadersProperty.length));
		_tableHeadersProperty = temp;
	}
	
	public int[] getTableHeadersProperty () {
		if (null == _tableHeadersProperty || 
				_tableHeadersProperty.length == 0)
			return null;
		
		// Sized by visible columns and mapped through convertColumnIndexToModel. For example, if
		// view column 0 shows model column 2, it gets _tableHeadersProperty[2].
		int[] temp = new int[_table.getColumnCount()];	
		int index = 0;
		for (int i = 0; i < temp.length; i++) {
			index = _table.convertColumnIndexToModel(i);
			temp[i] = _tableHeadersProperty[index];
		}
		
		return temp;			
	}

	public void setPrintablePropChangeListeners(PropertyChangeListener[] printablePropChangeListeners) {
		this.printablePropChangeListeners = printablePropChangeListeners;
	}

	/**
     * @param parent, parent component of the save task
     * @param defaultPath, the default file name
     * @return false or true
     */
    private boolean preSave(Component parent, String defaultPath) {
         SaveFileChooser sfc = createSaveFileChooser(defaultPath);
         if (sfc.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION) {
        	// Apply encoding characters
        	 userEncoding = sfc.getUserEncoding();
        	 
        	 
        	//check file extend
         	String path = sfc.getSelectedFile().getPath();
         	String fileExtend = "";
         	if(null == path || 0 == path.length())
         		return false;
         	// The extension comes from the first entry of the selected filter and is appended when
         	// the lowercased path lacks it. For example, "report" with the csv filter becomes
         	// "report.csv".
         	FileChooserFilter filter = (FileChooserFilter) sfc.getFileFilter();
         	List v = filter.getAllFilters();
         	fileExtend = (String) v.get(0);
         	fileExtend = '.' + fileExtend;
         	if (!path.toLowerCase().endsWith(fileExtend)) {         	
         		path = path + fileExtend;
         	}
         	_fileName = path;
         	_fileType = getFileNameEnd(_fileName);
         	// Success needs something to write: a table with at least one row, or a tree whose
         	// initPrint returns more than zero.
         	if(null != _table){
         		if(_table.getRowCount() > 0)
         			return true;
         	}
         	
			if (null != _tree && _tree.initPrint() > 0)
					return true;
         		
         	// nothing to save: remove the chosen file if it already exists
         	File file = new File(CommonUtil.getAbsolutePath(path));
			if (file.exists() && file.isFile())
				file.delete();
			return false;
		}
         else
        	 return false;
    }
    
    /**
     * @param defaultPath the default file name
     * @return the configured save file chooser
     */
    private SaveFileChooser createSaveFileChooser(String defaultPath) {
        // The dialog starts in CommonUtil's default save path, or in the working directory plus a
        // separator when that is null or empty.
        final String tmp = System.getProperty("user.dir");    
		final String defaultFile = tmp + System.getProperty("file.separator");
        String csvDir = CommonUtil.getDefaultSavePath();
        if (null == csvDir || "".equals(csvDir))
        	csvDir = defaultFile;
        SaveFileChooser sfc = new SaveFileChooser(csvDir, true);
        sfc.setEncodingEnabled(true);
        sfc.setAcceptAllFileFilterUsed(false);
        sfc.addChoosableFileFilter(FileChooser.TXT_FILECHOOSERFILTER);
        sfc.addChoosableFileFilter(FileChooser.HTML_FILECHOOSERFILTER);
        sfc.addChoosableFileFilter(FileChooser.CSV_FILECHOOSERFILTER);
        sfc.addChoosableFileFilter(FileChooser.PDF_FILECHOOSERFILTER);
        sfc.addChoosableFileFilter(FileChooser.XLSX_FILECHOOSERFILTER);
		sfc.addChoosableFileFilter(FileChooser.XLS_FILECHOOSERFILTER);

        // Pre-fills the name field with the caller's default path.
        JTextField tf = sfc.getTextField(sfc);
        tf.setText(defaultPath);
		return sfc;
	}
    
    /**
     * Matches endings case-insensitively, and anything unrecognised, ".csv" included, gives "csv".
     * For example, "Data.XLSX" gives "xlsx". Testing ".xls" before ".xlsx" is harmless because a
     * name ending in ".xlsx" does not end in ".xls".
     */
    private String getFileNameEnd(String fileNameStr) {
    	String fileNameEnd = "csv";
		if (fileNameStr.toLowerCase().endsWith(".txt")) {
			fileNameEnd = "txt";
		} else if (fileNameStr.toLowerCase().endsWith(".html")) {
			fileNameEnd = "html";
		} else if (fileNameStr.toLowerCase().endsWith(".xls")) {
			fileNameEnd = "xls";
		} else if (fileNameStr.toLowerCase().endsWith(".xlsx")) {
			fileNameEnd = "xlsx";
		} else if (fileNameStr.toLowerCase().endsWith(".pdf")){
			fileNameEnd = "pdf";
		}
		return fileNameEnd;
    }
    
    public void setTotalRecordCount(int totalRecordCount){
    	this.totalRecordCount = totalRecordCount;
    }

	public void setPrintRequestAttributeSet(
			PrintRequestAttributeSet printRequestAttributeSet) {
		this.printRequestAttributeSet = printRequestAttributeSet;
	}

	public PrintRequestAttributeSet getPrintRequestAttributeSet() {
		return printRequestAttributeSet;
	}
	
	public void setHtmlPerColWidth(int htmlPerColWidth){
		this.htmlPerColWidth = htmlPerColWidth;
	}
	
	public int getHtmlPerColWidth(){
		return htmlPerColWidth;
	}

	/**
	 * @return SaveTask
	 */
	public SaveTask initSaveTask() {
		SaveTask task = null;
		// No dialog runs here: the type comes straight from _fileName, so it must be non-null.
		// SaveAndPrintUtilities.save checks that before calling.
		_fileType = getFileNameEnd(_fileName);
		task = new SaveTask(dataModel,_title, _userName,
				_summary, _fileName, _fileType,_parent,dataWidth);
		task.setSaveAndPrintParameters(this);
		task.setUserEncoding(userEncoding);
		return task;
	}
	/**
	 * Uses a single column width of maxPixelWidth. Unlike the other overload, it sets no headers
	 * property, text alignment, DTD header or listeners.
	 */
	public TablePrintable createTablePrintable(String[] header, Collection data, int i, boolean b, int maxPixelWidth) {
		int[] columnWidths = new int[1];
		columnWidths[0] = maxPixelWidth;
		TablePrintable tablePrintable = new TablePrintable(_title, _userName, 
                _summary, header, columnWidths, data, i, b);
		tablePrintable.setTotalRecordCount(totalRecordCount);
		tablePrintable.setTotleRecordsPosition(_totleRecordsPosition);
        return tablePrintable;
    }

	public void setPagingTreeData(IPrintSaveData printSaveData) {
		this.printSaveData = printSaveData;
	}

	public String getUserEncoding() {
		return userEncoding;
	}

	public void setUserEncoding(String userEncoding) {
		this.userEncoding = userEncoding;
	}
	
}
