package com.beldatra.iview.templates.pagedtable;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.templates.basictable.ColumnInformation;
import com.beldatra.iview.templates.beans.SortableTableHeaderRenderer;
import com.beldatra.iview.templates.beans.TableColumnSortable;
import com.beldatra.iview.templates.print.PreViewDataSource;
import com.beldatra.iview.templates.print.PrintSupportor;
import com.beldatra.iview.templates.print.SaveAndPrintParameters;
import com.beldatra.iview.templates.print.tools.TablePrintable;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.print.PageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.BoundedRangeModel;
import javax.swing.JFrame;
import javax.swing.JScrollBar;
import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/** 
 * InmPagedTable extends InmTable, it is used to show large amount of data with
 * engineer-purpose-supporting methods.
 */
public class PagedTable extends InmTable implements TableColumnSortable { 

	/**
	 * logger for PagedTable
	 */
    private static IviewLogger logger = IviewLogger
            .getLogger(PagedTable.class, "IVIEW");

    /**
     * Used to read resource file.
     */
    public static ResourceBundle res = ResourceMng.getInstance()
            .getResourceBundleFromPropertyFile(
                    "mainfrm/iview/templates/pagedtable/Res");

    /**
	 * Table model.
	 */
	private PagedTableModel tableModel = null;
	
	/**
	 * Scroll pane.
	 */
	protected PageTableScrollPane scrollPane = null;

	/**
	 * Save and print table task for InmTable.
	 */
	private SaveAndPrintInmTableTask saveAndPrintTask = null;

	
	/**	
	 * Arranging column in ascending order indicator.
	 */
	public final static int ASCENDING_SORT = 1;
	
	/**	
	 * Arranging column in descending order indicator.
	 */
	public final static int DESCENDING_SORT = -1;

	/**	
	 * Not arranging column indicator.
	 */
	public final static int NONE_SORT = 0;
	

	/**
	 * One of ASCENDING_SORT, DESCENDING_SORT or NONE_SORT; it applies only to sortedColumn.
	 */
	private int sortStatus = NONE_SORT;

	
	/**
	 * Sorted column model index.
	 */
	private int sortedColumn = 0;

	/**
	 * Per-file record cap used only for xlsx saves when no cap is set.
	 */
	public final static int MAX_XLSX_REC_COUNT_PERFILE = 500000;
	
	/** max records count per file when save tables or print tables */
	public final static int MAX_REC_COUNT_PERFILE = 20000;
    
    /**
     * Keys under which each column's sort flags are stored in its setting container.
     */
    private static String COLUMN_SORTED = "columnSorted";
    private static String IS_DESCENDING = "isDescending";
	/**
	 * Max records count in a saved file.
	 */
	private int maxRecordsCountPerFile = -1;
	
	/**
	 * Sortable function enable or disable.
	 */
	private boolean sortable = true;
	
	/**
	 * The click count to invoke sorting.
	 */
	private int clickCount = 1;
	/** row number column's preferred width */
	private static final int ROW_NO_PREFERRED_WIDTH = 65;
	 /** table title */
    private String title = "";
    /** table summary */
    private String summary = "";
    /** user name */
    private String userName = "";
    /** print request attribute set, use it to init the printDialog */
    private PrintRequestAttributeSet printRequestAttributeSet = null;
    /** total records position flag used when printing or saving the table;
     * a value set in SaveAndPrintParameters takes precedence */
    private boolean totleRecordsPosition = false;
    /** inner object used to print the complete table object */
    private TablePrintable previewTablePrintable = null;
    /** the preview print column width */
    private int[] printColumnWidths = null;
    
    /**
    * The initial width of the column calculated from actual width of the table.
    */
    private boolean useActualWidthsForPrint = false;

   /** 
    * Maximum number of character per column, but it will be wrote into more than
    * one rows ,if it is not defined, then use a default width:500
    */
    private int htmlPerColWidth = 0;

	/**
	 * Area and item names read from the paged table setting file.
	 */
	private static final String SAVE_SETTING_DESC = "savesetting";

	private static final String PARA_ISOPENFILE = "isOpenFile";
	
	private boolean isOpenFileEnable = false;

	/**
     * Paged table's Constructor.
     * @param pagedTableModel table model
     */
	public PagedTable(PagedTableModel pagedTableModel) {
		this(pagedTableModel, true);
	}
	/**
     * Paged table's Constructor.
     * @param pagedTableModel table model
     * @param loadDefaultConfig indicate whether to load default configuration
     */
	public PagedTable(PagedTableModel pagedTableModel, boolean loadDefaultConfig) {
		// The model is both passed to super and set again, and it gets a reference back to this
		// table. Column setup and the header listener below rely on tableModel being set first.
		super(pagedTableModel);
		this.tableModel = pagedTableModel;
		setDoubleBuffered(true);
		
		setModel(pagedTableModel);

		pagedTableModel.setPagedTable(this);
		
		//prohibit resetting sequence of the table column
		getTableHeader().setReorderingAllowed(false);

		getTableHeader().setDefaultRenderer(new SortableTableHeaderRenderer());

		// set auto resize mode to AUTO_RESIZE_SUBSEQUENT_COLUMNS,if you resie one column width, the others surely make up the space.
		setAutoResizeMode(AUTO_RESIZE_SUBSEQUENT_COLUMNS);

		// col information from external model
		if (null != pagedTableModel.getColunmShowing()
				&& 0 < pagedTableModel.getColunmShowing().length) {
			// use the init showing column info
			setColumnShowingEnable(pagedTableModel.getColunmShowing(), true);
			// Marks the model as already set up from its own showing-column list.
			this.tableModel.hasInit = true;
		}

		// Header clicks that handleHeaderMouseClick consumes never sort. Sorting needs the left
		// button, a click away from a resize border, a sortable table, and exactly clickCount
		// clicks. With clickCount 1, the second click of a double-click has count 2 and is
		// ignored.
		getTableHeader().addMouseListener(new MouseAdapter() {
			// sorting column when mouse clicked header
			public void mouseClicked(MouseEvent event){
				if (handleHeaderMouseClick(event)) {
					return;
				}
				if (0 != (event.getModifiers() & InputEvent.BUTTON1_MASK)
						&& null == getResizingColumn(event) && sortable) { // if
																			// pressed
																			// left
																			// mouse
					// only when the clicks fit the sort condictions
					// can be handled
					if (event.getClickCount() == clickCount) {
						columnSelected(event);
						// Runs after columnSelected so the stored column information records the
						// new sort state.
						setColumnInformation();
					}
				}
			}
		});
		
		// Runs last, so the open-file flag from the config file replaces the default false.
		if (loadDefaultConfig) {
			readConfigFile();
		}
	}

	/**
	 * change the pos of scrolled by the scroll bar.
	 * @param evt ChangeEvent
	 */
	public void viewChanged(ChangeEvent evt, JViewport scrollingJViewPort) {
		// Copies only the scroll value into the view's y position; x stays where it is.
		if (null != scrollingJViewPort) {
			BoundedRangeModel model = (BoundedRangeModel) evt
					.getSource();
			Point currPos = scrollingJViewPort.getViewPosition();
			currPos.y = model.getValue();
			scrollingJViewPort.setViewPosition(currPos);
		}
	}

	public void setSortingColumn(int modelColIndex) {
		sortedColumn = modelColIndex;
	}
	/**
	 * Avoid cannot set property error.
	 * @param isShow Whether show column customizer icon.
	 */
	public void setShowConfig(boolean isShow) {
		setCustomizable(isShow);
	}
	public boolean isShowConfig(){
		return isCustomizable();
	}

	/**
	 * rollUp one row for the last selected row of scrolled table.
	 */
	public void rollUpOneRow() {
		JScrollBar scrollBar = getScrollPane().getInmVerticalScrollBar();
		int minimum = scrollBar.getMinimum();
		int newValue = scrollBar.getValue()
		        - getScrollPane().getscrollIncrement();
		// Clamps to the minimum, so a step near the top lands exactly on it.
		if (newValue >= minimum) {
			scrollBar.setValue(scrollBar.getValue()
			        - getScrollPane().getscrollIncrement());
		} else {
			scrollBar.setValue(minimum);
		}
	}

	/**
	 * rollDown one row for the last selected row of scrolled table.
	 */
	public void rollDownOneRow() {
		JScrollBar scrollBar = getScrollPane().getInmVerticalScrollBar();
		int maximum = scrollBar.getMaximum();
		// Moves only when a whole increment fits; otherwise the value stays put and is not
		// clamped.
		if (scrollBar.getValue() + getScrollPane().getscrollIncrement() <= maximum) {
			scrollBar.setValue(scrollBar.getValue() + getScrollPane().getscrollIncrement());
		}
	}

	/**
     * Used internally: move the scrollbar after selected the row.
     */
	public void scrollToRow(int selectedRow) {
		this.getScrollPane().scrollToRow(selectedRow);
	}
	
	/**
	 * @return saveAndPrintTask
	 */
	public SaveAndPrintInmTableTask getSaveAndPrintTask() {
		return saveAndPrintTask;
	}

	/**
	 * Sort on the specified column.
	 */
	private void columnSelected(MouseEvent evt) {

		int vcol = getTableHeader().columnAtPoint(evt.getPoint());
		int mcol = convertColumnIndexToModel(vcol);
		
		// columnAtPoint gives -1 outside any column, and JTable passes negative indexes through
		// unchanged.
		if (mcol < 0) {
			logger.trace("Error:InmPagedTable columnSelected column index < 0"
			        + String.valueOf(vcol));
			return;
		}
		
		ColumnInfo columnInfo = tableModel.getColumnInfo(mcol);
		
		if (null == columnInfo) {
			logger.trace("Error: InmPagedTable columnSelected(): columnInfo == null");
			return;
		}
		
		// 未设置可排列特性的列无法执行排列
		if (!columnInfo.getSortable()) {
			return;
		}
		
		// clicking the sorted column again flips the order, an unsorted state becomes ascending
		if (sortedColumn == mcol) {
			if (ASCENDING_SORT == sortStatus) {
				sortStatus = DESCENDING_SORT;
			} else if (DESCENDING_SORT == sortStatus) {
				sortStatus = ASCENDING_SORT;
			} else if (NONE_SORT == sortStatus) {
				sortStatus = ASCENDING_SORT;
			}
		} else { //newly sorted, always ascending first
			sortedColumn = mcol;
			sortStatus = ASCENDING_SORT;
		}

		// An empty model is not sorted, but the state still changes so the header arrow shows it.
		if(tableModel.getRowCount() != 0){
			tableModel.sortLog(mcol, sortStatus == ASCENDING_SORT);
		}

		getTableHeader().repaint();
	}

	/**
	 * @param colNum view column number
	 * @return whether current displayed column is sortable
	 */
	public boolean isColumnSortable(int colNum) {
		int mcol = convertColumnIndexToModel(colNum);
		ColumnInfo columnInfo = tableModel.getColumnInfo(mcol);
		if (null == columnInfo) {
			logger.trace("Error:InmPagedTable isColumnSortable() columnInfo = null, column id is: "
			        + String.valueOf(colNum));
			return false;
		}
		return columnInfo.getSortable();
	}

	/** 
	 * Get preferred width of column content over the buffered rows,
	 * plus a margin of 15 pixels.
	 */
	protected int getPreferredWidthForContent(TableColumn tableColumn) {
		int temWidth = 0;
		int columnModelIdx = tableColumn.getModelIndex();
		int vcol = convertColumnIndexToView(columnModelIdx);
		if (tableModel.isShowRowNOColumn()) {
			if (columnModelIdx == 0) {
				//Number column
				return ROW_NO_PREFERRED_WIDTH;
			}
			columnModelIdx--;
		}
		
		TableCellRenderer renderer = null;
		Component comp = null;
		Object value = null;
		List bufIndex = getBufIndex();

		int row = 0;
		// Only buffered rows are measured, so the width follows the loaded pages. An empty buffer
		// gives just the margin. For example, a widest cell of 120 gives 135.
		for (Iterator it = bufIndex.iterator(); it.hasNext();) {
            row = (Integer)it.next();
            renderer = getCellRenderer(row, vcol);
            value = getValueAt(row, vcol);
            comp = renderer.getTableCellRendererComponent(this, value, false,
                    false, row, vcol);
    		temWidth = Math.max(comp.getPreferredSize().width, temWidth);
        }
		// leave a margin around the rendered content
		return temWidth + 15;
	}
	
	/**
	 * Set sortable flag for the column.
	 * @param colId column's identifier
	 * @param sortable sortable flag
	 */
    public void setColumnSortable(Object colId, boolean sortable) {
		ColumnInfo columnInfo = getColumnInfo(colId);
		if (null == columnInfo) {
			logger.debug("columnInfo is null.");
			return;
		}
		columnInfo.setSortable(sortable);
		getTableHeader().repaint();
	}

    private ColumnInfo getColumnInfo(Object colId) {
	    // JTable.getColumn throws IllegalArgumentException when no column in the column model has
	    // this identifier, as is the case for hidden columns. The null check covers only the
	    // model's lookup.
	    TableColumn column = getColumn(colId);
	    int mCol = column.getModelIndex();
	    return tableModel.getColumnInfo(mCol);
    }

    
    /**
	 * Set sortable flag for the columns.
	 * @param colIds columns' identifier
	 * @param sortable sortable flag
	 */
    public void setColumnSortable(Object[] colIds, boolean sortable) {
    	if(null == colIds){
    		return ;
    	}
    	for(Object colId : colIds){
    		setColumnSortable(colId, sortable);
    	}
    }
   
    /**
     * Set sort condition - click times.
     */
    public void setSortableClickCount(int clickCount) {
		// Compared for equality with the event click count, so 2 makes sorting need a
		// double-click.
		this.clickCount = clickCount;
	}
    
    /**
     * Set sortable property for the table.
     * @param sortable sortable property
     */
    public void setSortable(boolean sortable) {
		// Same value: skips the header repaint.
		if( this.sortable == sortable){
			return;
		}
    	this.sortable = sortable;
		getTableHeader().repaint();
	}
    
    /**
     * Get sortable property for the table.
     * @return the sortable.
     */
    public boolean getSortable() {
		return sortable;
	}
    
    /**
	 * Get the sorting state of current column.
	 * @param viewColumn
	 * @return the sorting state
	 *         ASCENDING_SORT or DESCENDING or NONE_SORT
	 */
	public int getColumnState(int viewColumn) {
		int curColumn = convertColumnIndexToModel(viewColumn);
		// sortedColumn starts at 0, so model column 0 reports sortStatus, which starts as
		// NONE_SORT.
		if(curColumn == sortedColumn){
			return sortStatus;
		} 
			return NONE_SORT;
	}
	
	/**
	 * Only the header arrow changes; the data is not re-sorted.
	 */
	public void setSortingStatus(int state) {
		this.sortStatus = state;
		getTableHeader().repaint();
	}
    
	/**
	 * Get showing column array. The size of the array is size of Hashtable
	 * colInfo. If the correspondent column is showing, element of the array is
	 * true and vice versa.
	 */
	public boolean[] getShowingColumn() {
		
		Hashtable colInfo = getColInfos();
		Vector key = getKeys();
		
		boolean[] showingColumn = new boolean[colInfo.size()];
		int colLength = colInfo.size();

		ColumnInformation colInformations = null;
		
		for (int i = 0, j = colLength; i < j; i++) {
			
			colInformations = (ColumnInformation) colInfo.get(key.get(i));
			
			// states 3 and 1 are the hidden states
			if (colInformations.getState() != VISIBLE_ALWAYS_HIDE && colInformations.getState() != VISIBLE_HIDE) {
				showingColumn[i] = true;
			} else {
				showingColumn[i] = false;
			}
		}
		return showingColumn;
	}

	 /** 
	  * Get all grid table data which is beyond the current page. It can not be used to get the table page data.
	  * @return all data.
	  */
	public Vector getBufData() {
		Hashtable bufData = tableModel.getBufData();
		Vector data = new Vector<Object>(100);
		int bufSize = bufData.size();

		Vector elements = null;
		Enumeration enumeration = bufData.keys();
		Object[] keys = new Object[bufSize];
		int index = 0;
		
		while(enumeration.hasMoreElements()) {
			keys[index++] = enumeration.nextElement();
		}
		// Page keys are sorted so pages are joined in page order, whatever order the Hashtable
		// enumerates them in. The keys must be mutually comparable.
		Arrays.sort(keys);	
		
		int j = keys.length;
		int size = 0;
		for (int i = 0; i < j; i++) {
			elements = (Vector) bufData.get(keys[i]);
			size = elements.size();
			for (int m = 0; m < size; m++) {
				data.add(elements.get(m));
			}
		}
		return data;
	}

	
	/**
	 * Preview table.
	 * @param parent Specify parent frame.
	 * @param pageHeader Page header.
	 * @param subHeader Sub-Header.
	 * @param pageFooter Page footer.
	 */
	public void previewTable(JFrame parent, String pageHeader, String subHeader,
        String pageFooter) {
	    previewTable(parent, pageHeader, subHeader, pageFooter, null, null);
    }
    /** 
     * Preview table.
     * @param parent Specify parent frame.
     * @param pageHeader Page header.
     * @param subHeader Sub-Header.
     * @param pageFooter Page footer.
     * @param pageFormat page format which used to init the page setup dialog
     * @param attr printer's request attribute set, it used to init table's print dialog
     */
	public void previewTable(JFrame parent, String pageHeader, String subHeader, 
	        String pageFooter, PageFormat pageFormat, PrintRequestAttributeSet attr) {
		
        // Kept so that DataSource.print can build its own print parameters later from the preview.
        this.title = pageHeader;
        this.summary = subHeader;
        this.userName = pageFooter;
		
        this.printRequestAttributeSet = attr;
        
        int colCount = getColumnCount();
        
		String[] tableHeadName = new String[colCount];
		
		String columnName = null;
		for (int curCol = 0; curCol < colCount; curCol++) {
			columnName = getColumnName(curCol);
			tableHeadName[curCol] = columnName;
		}
		
		// 若是固定显示序号列..重新计算打印列头
		if(tableModel.isShowRowNOColumn()){
			String[] newTableHeadName = new String[colCount-1];
			System.arraycopy(tableHeadName, 1, newTableHeadName, 0, colCount-1);
			tableHeadName = newTableHeadName;
		}

		//set TablePrintable, scrollPane instead of this table as input; the default presetting is false for the totle count
		Vector data = new Vector(2);
		TablePrintable printable = new TablePrintable(pageHeader, pageFooter,
				subHeader, tableHeadName, getPrintPreviewColumnWidths(), data, getRowCount(), false);
		printable.setPagedPreView(true);
		printable.setPreViewDataSource(new  DataSource());
		printable.setTotleRecordsPosition(totleRecordsPosition);
		// Held only while preview() runs, so closePreviewDialog has something to close only during
		// that call.
		previewTablePrintable = printable;
		PrintSupportor.preview(parent, printable, printable.getPageCount(), pageFormat, attr); 
		previewTablePrintable = null; 
	}
	
    
    
    
	
	/**
	 * Turns buffered row vectors into lists of strings in view column order. Null rows are skipped
	 * and null cells become "". With the row-number column shown, view column 0 is dropped and
	 * model indexes shift down by one, because data rows do not hold the number. For example,
	 * model index 3 reads baseLine.get(2).
	 */
	Collection getUnitData(Vector dataOneDim) {
		Collection dataToPrint = new LinkedList();
		int colNum = getColumnCount();
		int rowNum = dataOneDim.size();
		int convertColumnIndex = Integer.MIN_VALUE;
		Collection lineToPrint = null;
		Vector baseLine = null;
		
		Object value = null;
		for (int i = 0; i < rowNum; i++) {
			lineToPrint = new ArrayList(colNum);
			baseLine = (Vector) dataOneDim.get(i);
			if(null == baseLine){
				continue;
			}
			value = null;
			for (int j = 0; j < colNum; j++) {
				// 根据view索引取得模型对应索引
				convertColumnIndex = convertColumnIndexToModel(j);
				
				if(((PagedTableModel)getModel()).isShowRowNOColumn()){
					//跳过序号列
	                if(j==0){
	                	continue;
	                }
	                //若表格固定显示序号列，需对列的模型索引进行调整
	                value = baseLine.get(convertColumnIndex-1);
				}else{
					value = baseLine.get(convertColumnIndex);
				}
				
				if(null != value){
					lineToPrint.add(value.toString());
				}else{
					lineToPrint.add("");
				}

			}
			dataToPrint.add(lineToPrint);
		}
		return dataToPrint;
	}
	
	/**
	 * Reset column's show-off flag with the array of boolean, invoke UpdateTable and
	 * then save preference.
	 * @param showFlags Array of Boolean standing for column's show-off flag.
	 * @remarks showFlags length must equal getShowingColumn().length.
	 */
	public void setColumnShowingEnable(boolean[] showFlags) {
		// show up the defined cols
		setColumnShowingEnable(showFlags, false);
	}
	
	/**
	 * Removes every column and re-adds only the shown ones in key order, so any earlier view order
	 * is lost. showFlags is read by position against getKeys() and allColumnInfoList, so it must
	 * not be longer than either. hasResizeColWidth is set before the empty check, so even null or
	 * empty input sets it.
	 */
	private final void setColumnShowingEnable(boolean[] showFlags, boolean setColWidth) {
		hasResizeColWidth = true;
		if (null == showFlags || 0 == showFlags.length) {
			return;
		}

		TableColumnModel columnModel = getColumnModel();
		// remove all columns
		while (0 != columnModel.getColumnCount()) {
			columnModel.removeColumn(columnModel.getColumn(0));
		}

		// set sortable renderer
		SortableTableHeaderRenderer sortableTableHeaderRenderer = new SortableTableHeaderRenderer();

		Hashtable colInfo = getColInfos();
		
		Vector key = getKeys();
		TableColumn tableColumn = null;
		Hashtable columns = getColumns();
		
		ColumnInformation colInformations = null;
		ColumnInfo aColumnInfo = null;
		
		// show up the defined cols
		for (int i = 0; i < showFlags.length; i++) {
			
			colInformations = (ColumnInformation) colInfo.get(key.get(i));
			aColumnInfo = (ColumnInfo) tableModel.allColumnInfoList.get(i);

			if (showFlags[i]) {
				// State 2 marks the row-number column as shown and not configurable; 0 is shown
				// and 1 is hidden.
				if (i == 0 && tableModel.isShowRowNOColumn()) {
					// 序号列:不可设置状态
					colInformations.setState(VISIBLE_ALWAYS_SHOW);
				} else {
					colInformations.setState(VISIBLE_SHOW);
				}
			} else {
				colInformations.setState(VISIBLE_HIDE);
			}

			// set column's preferred width, set column's column display
			if (setColWidth) {
				tableColumn = (TableColumn) columns.get(key.get(i));
				tableColumn.setPreferredWidth(aColumnInfo.getColumnWidth());
				colInformations.setColWidth(aColumnInfo.getColumnWidth());
			}
			// set column's sortable
			if (aColumnInfo.getSortable()) {
				((TableColumn) columns.get(key.get(i)))
				        .setHeaderRenderer(sortableTableHeaderRenderer);
			}
			// add showup column to column model
			if (showFlags[i]) {
				columnModel.addColumn((TableColumn) columns.get(key.get(i)));
			}
			
			aColumnInfo.setVisible(showFlags[i]);
		}
	}

	/**
	 * @param tableScrollPane the tableScrollPane to set
	 */
	public void setTableScrollPane(PageTableScrollPane tableScrollPane) {
		this.scrollPane = tableScrollPane;
	}
	
	/**
	 * @return the currentRow in current page
	 */
	public int getCurrentRow() {
		return scrollPane.getCurrentRow();
	}
	
	/**
	 * @return the scrollPane
	 */
	public PageTableScrollPane getScrollPane() {
		return scrollPane;
	}
	
	/**
	 * save table to files
	 * @param parent
	 * @param pageHeader
	 * @param pageFoot
	 * @param subHead
	 * @param fromRec
	 * @param recCount
	 * @return
	 */
	public boolean saveTable(Component parent, String fileName, String fileType,
			String pageHeader, String pageFoot, String subHead, int fromRec, int recCount) {
		// Always saves with useXlsFormat true.
		return saveTable(parent, fileName, true, pageHeader, pageFoot, subHead, fromRec, recCount);
	}
	
	
	/**
	 * save table to files
	 * @param parent
	 * @param pageHeader
	 * @param pageFoot
	 * @param subHead
	 * @param fromRec
	 * @param recCount
	 * @return
	 */
	public boolean saveTable(Component parent, String fileName, String pageHeader, String pageFoot, String subHead, int fromRec, int recCount) {
		// Always saves with useXlsFormat false.
		return saveTable(parent, fileName, false, pageHeader, pageFoot, subHead, fromRec, recCount);
	}

	/**
	 * save table to files
	 * @param parent
	 * @param pageHeader
	 * @param pageFoot
	 * @param subHead
	 * @param fromRec
	 * @param recCount
	 * @return
	 */
	public boolean saveTable(Component parent, String fileName, boolean useXlsFormat,
			String pageHeader, String pageFoot, String subHead, int fromRec, int recCount) {
		// put all parameters for save task together
		SaveAndPrintParameters saveAndPrintParameters = new SaveAndPrintParameters(
				this, parent, fromRec, recCount, pageHeader, subHead, pageFoot,
				fileName, useXlsFormat);
		// always add totleRecordsPosition Property
		saveAndPrintParameters.setTotleRecordsPosition(totleRecordsPosition);

		return saveTable(saveAndPrintParameters);
	}
	
	/**
	 * save table task
	 * 每次调用此接口，都需要关注本方法需要的参数
	 * @param saveAndPrintParameters
	 * @return
	 */
	public boolean saveTable(SaveAndPrintParameters saveAndPrintParameters) {
		// Parameter values set by the caller win; table values only fill gaps. 0 for
		// htmlPerColWidth counts as unset.
		if (!saveAndPrintParameters.hasSetTotleRecordsPosition()) {
			saveAndPrintParameters.setTotleRecordsPosition(totleRecordsPosition);
		}
		// use the table's html column width when the parameters have none
		if(saveAndPrintParameters.getHtmlPerColWidth() == 0){
			saveAndPrintParameters.setHtmlPerColWidth(htmlPerColWidth);
		}
		// init save and print task instance
		saveAndPrintTask = saveAndPrintParameters.initPagSaveTask();
		if (null == saveAndPrintTask) {
			return false;
		}
		// Must run after initPagSaveTask, because the xlsx check reads the new task's file type.
		setMaxRowCount(true);
		
		saveAndPrintTask.setMaxRecordsCountPerFile(maxRecordsCountPerFile);
		// Only saving passes the open-file setting on; printing does not.
		saveAndPrintTask.setOpenFileEnable(isOpenFileEnable);
		
		// execute save task and return the results
		return saveAndPrintTask.startTask();
	}
	
	/**
	 * print table
	 * @param parent
	 * @param pageHeader
	 * @param pageFoot
	 * @param subHead
	 * @param fromRec
	 * @param recCount
	 * @return
	 */
	public boolean printTable(Component parent, String pageHeader, String pageFoot,
	        String subHead, int fromRec, int recCount, PrintRequestAttributeSet attr) {
		// put all parameters for save task together
		SaveAndPrintParameters saveAndPrintParameters = new SaveAndPrintParameters(
				this, parent, fromRec, recCount, pageHeader, subHead, pageFoot, "", false);
		// set print attribute set
		saveAndPrintParameters.setPrintRequestAttributeSet(attr);
		// always add totleRecordsPosition Property
		saveAndPrintParameters.setTotleRecordsPosition(totleRecordsPosition);

		return printTable(saveAndPrintParameters);
	}
	/**
	 * print table
	 * @param parent
	 * @param pageHeader
	 * @param pageFoot
	 * @param subHead
	 * @param fromRec
	 * @param recCount
	 * @return
	 */
	public boolean printTable(Component parent, String pageHeader, String pageFoot,
	        String subHead, int fromRec, int recCount) {
	    return printTable(parent, pageHeader, pageFoot, subHead, fromRec, recCount, null);
	}
	/**
	 * print table task
	 * 每次调用此接口，都需要关注本方法需要的参数
	 * @param saveAndPrintParameters
	 * @return
	 */
	public boolean printTable(SaveAndPrintParameters saveAndPrintParameters) {
		if (!saveAndPrintParameters.hasSetTotleRecordsPosition()) {
			saveAndPrintParameters.setTotleRecordsPosition(totleRecordsPosition);
		}
		// init used task instance
		saveAndPrintTask = saveAndPrintParameters.initPagPrintTask();
		if (null == saveAndPrintTask) {
			return false;
		}
		setMaxRowCount(false);
		
		// Printing leaves htmlPerColWidth and the open-file flag untouched.
		saveAndPrintTask.setMaxRecordsCountPerFile(maxRecordsCountPerFile);
		// execute print task and return the results
		return saveAndPrintTask.startTask();
	}
	
	/**
	* set max rows count of each save file or print file
	* @param isSave  whether  is save or print
	*/
	private void setMaxRowCount(boolean isSave) {
		// -1 means unset. The first save or print stores the default, and later calls reuse it
		// whatever their type. For example, a first xlsx save fixes 500000 for later prints. Pass
		// -1 to setMaxRecordsCountPerFile to pick again by type.
		if (-1 == maxRecordsCountPerFile) {
			if (isSave && null != saveAndPrintTask.getFileType() && saveAndPrintTask.getFileType().equals("xlsx")) {
				maxRecordsCountPerFile = MAX_XLSX_REC_COUNT_PERFILE;
			} else {
				maxRecordsCountPerFile = MAX_REC_COUNT_PERFILE;
			}
		}
	}
	/**
	 * set max records count per file when invoke save or print table method <br/>
	 * if the max count not be set, the default value will be assigned based on
	 * file type
	 * 
	 * @param count max records count
	 */
	public void setMaxRecordsCountPerFile(int count) {
		// Any value other than -1, including 0, is passed to the task as it stands.
		this.maxRecordsCountPerFile = count;
	}
	
	/**
	 * close preview dialog
	 */
	public void closePreviewDialog() {
		if(null != previewTablePrintable) {
			PrintSupportor.closePreviewDialog(previewTablePrintable.getFormatCalculator());
		} else {
			logger.debug("preview Table Printable is null.");
		}
	}

	/**
	 * Data source used by the table preview.
	 */
	private final class DataSource implements PreViewDataSource {
		public Collection getPreviewPageData(int startRowIndex, int endRowIndex) {
			// Returns null when the model is not a PagedTableModel.
			if(getModel() instanceof PagedTableModel) {
				Vector vector = ((PagedTableModel)getModel()).getSaveAndPrintPageData(startRowIndex, endRowIndex);
				return getUnitData(vector);
			} else {
				return null;
			}
		}
		
		public void print() {
			// put all parameters for save task together
			SaveAndPrintParameters saveAndPrintParameters = new SaveAndPrintParameters(
					PagedTable.this, PagedTable.this.getParent(), 1,getRowCount(), title, summary, userName, "", false);
			// set parameters
			saveAndPrintParameters.setPrintRequestAttributeSet(printRequestAttributeSet);
			saveAndPrintParameters.setTotleRecordsPosition(totleRecordsPosition);
			
			printTable(saveAndPrintParameters);
		}
	};
	/**
	 * get an index array of vector in the buffer, here put the index of the virtual grid table.
	 * @return the index array of the vector.
	 */
	private List getBufIndex() {
		List list = new LinkedList();
		Hashtable bufData = tableModel.getBufData();
		Enumeration enu = bufData.keys();
		int startIndex = 0;
		Object key = null;
		while (enu.hasMoreElements()) {
			key = enu.nextElement();
			
			final int size = ((Vector) bufData.get(key)).size();
			for (int j = 0; j < size; j++) {
				// Page key times page size plus the offset within the page gives the table row.
				// For example, page 3 with page size 100 and offset 5 gives row 305. Keys must be
				// Integer, and the list follows Hashtable order, not row order.
				list.add(startIndex
						+ ((Integer) key).intValue()
						* tableModel.getPageSize() + j);
			}
		}
		return list;
	}
	
    /**
     * when print or save table, put the total record into current position.
     * @param totleRecordsPosition total records position flag
     */
    public void setTotleRecordsPosition(boolean totleRecordsPosition) {
        this.totleRecordsPosition = totleRecordsPosition;
    }
    
    /**
     * Set column widths for preview and print.
     */
    public void setPrintPreviewColumnWidths(int[] printPreviewColumnWidths){
    	this.printColumnWidths = printPreviewColumnWidths;
    }
    
    /**
     * Retrieve column widths for preview and print.
     * May be either actual width from the table or an arbitrary value for the first column.
     * @return real or arbitrary widths of columns in the table
     */
    public int[] getPrintPreviewColumnWidths(){
    	// With actual widths on, widths are read again from the view on each call, replacing any
    	// set array.
    	if(this.useActualWidthsForPrint){
    		initColWidthFromTable();
    	}
    	return this.printColumnWidths;
    }
    
    /**
     * This method indicates whether the column width of the table is taken as it is
     * for preview and print. Defaulted to FALSE. If set to false, you can change the
     * width of the first column using setPrintPreviewColumnWidths(int[]).
     * @param useActual true if actual width of the columns should be applied
     */
    public void setUseActualWidthsForPrint(boolean useActual){
    	// Switching modes drops widths set before, so setPrintPreviewColumnWidths must be called
    	// after this.
    	this.printColumnWidths  = null;
    	this.useActualWidthsForPrint = useActual;
    }
    

	/**
	 * Init column widths for preview.
	 */
	public void initColWidthFromTable() {
		int colCount = getColumnCount();
		TableColumnModel columnModel = getColumnModel();
		printColumnWidths = new int[colCount];
		TableColumn tableColumn = null;
		for (int curCol = 0; curCol < colCount; curCol++) {
			tableColumn = columnModel.getColumn(curCol); 
			// One width per view column, the row-number column included.
			printColumnWidths[curCol] = tableColumn.getWidth();
		}
	}
	
	/**
	 * @return Model index of current table sort column.
	 */
	public int getSortingColumn() {
		return sortedColumn;
	}
	/**
	 * Sets the htmlPerColWidth.
	 * @param htmlPerColWidth Integer value for maximum number of character to display in one cell
	 */
	public void setHtmlPerColWidth(int htmlPerColWidth) {
		this.htmlPerColWidth = htmlPerColWidth;
	}
	/**
	 * read the paged table setting file under the CommonStyle path
	 */
	private void readConfigFile() {
		CommStyleInfo commStyleInfo = CommStyleManager.getInstance().getCommonStyleFile("conf/templates/pagedtablesetting");
		// Without the setting file, isOpenFileEnable keeps its current value.
		if(null != commStyleInfo) {
			DescContainer descContainer = commStyleInfo.getAreaDescContainer(0).getDescContainer(SAVE_SETTING_DESC);
			// Boolean.valueOf gives false for a missing item, so a missing entry leaves opening
			// disabled.
			isOpenFileEnable = Boolean.valueOf(descContainer.getParasItemValue(PARA_ISOPENFILE));
		}
	}
	/**
	 * set the open file enabled, this method has affect after caller save the table, this only changed the configuration in memroy
	 * so the setting will lost after caller quit from iview
	 * @param enable the enable
	 */
	public void enableOpenFile(boolean enable) {
		this.isOpenFileEnable = enable;
	}
	/**
	 * @return to show whether after selecting the method to save file, the openFile should be enabled.
	 */
	public boolean isOpenFileEnabled() {
		return this.isOpenFileEnable;
	}
	/**
	 * the method will be invoked after OSGI exit iview 
	 */
	public static void cleanupWhileOSGIExit() {
	    // After this, these bundles are null until assigned again.
	    res = null;
	    PageTableScrollPane.res = null;
	}

	/**
	 * set column filterable
	 * @param colId
	 * @param filterable
	 */
	public void setColumnFilterable(Object colId, boolean filterable) {
		ColumnInfo columnInfo = getColumnInfo(colId);
		if (null == columnInfo) {
			logger.debug("columnInfo is null.");
			return;
		}
		columnInfo.setFilterable(filterable);
		getTableHeader().repaint();
	}

	/**
	 * set columns in multi value selection mode
	 * @param colIds
	 * @param multiValueSelectionEnable
	 */
	public void setMultiValueSelectionEnabled(Object[] colIds, boolean multiValueSelectionEnable) {
		ColumnInfo columnInfo = null;
		for(Object colId : colIds){
			columnInfo = getColumnInfo(colId);
			if (null == columnInfo) {
				logger.debug("columnInfo is null.");
				// Stops at the first column without info; columns earlier in the array keep the
				// new setting.
				return;
			}
			columnInfo.setMultiValueSelectionEnabled(multiValueSelectionEnable);
		}
	}

	/**
	 * method overwritten
	 */
	protected void constructColInfoDescContainer(DescContainer descContainer, ColumnInformation colInfo) {
		super.constructColInfoDescContainer(descContainer, colInfo);
		boolean columnSorted = colInfo.isColumnSorted();
		boolean isDescending = colInfo.isDescending();
		// Sort flags are stored as "true" or "false" so constructColumnInformation can read them
		// back.
		descContainer.setParasItem(COLUMN_SORTED, Boolean.toString(columnSorted), true);
		descContainer.setParasItem(IS_DESCENDING, Boolean.toString(isDescending), true);
	}
	
	/**
	 * method overwritten
	 */
	protected ColumnInformation constructColumnInformation(Object identifier, String colName, int state, int colWidth, int oldModelIndex, DescContainer descContainer) {
		String columnSorted = "false";
		String isDescending = "false";
		// Missing entries stay false, because Boolean.parseBoolean gives false for null or any
		// text other than "true".
		if (null != descContainer) {
			columnSorted = descContainer.getParasItemValue(COLUMN_SORTED);
			isDescending = descContainer.getParasItemValue(IS_DESCENDING);
		}
		ColumnInformation colInfo = new ColumnInformation(identifier, colName, state, colWidth, oldModelIndex, Boolean.parseBoolean(columnSorted), Boolean.parseBoolean(isDescending));
		return colInfo;
	}
	/**
	 * should use with InmTable.getColInfos().
	 */
	void setColumnInformation() {
		Hashtable ht = getColInfos();
		Iterator iter = ht.values().iterator();
		// -1 when the sorted column is not in the view; then nothing is recorded.
		int vCol = convertColumnIndexToView(getSortingColumn());
		if (-1 == vCol) {
			return;
		}
		TableColumn col = getColumnModel().getColumn(vCol);
		Object identifier = col.getIdentifier();
		setColumnInformation(ht, iter, identifier);
	}
	/**
	 * set the sorting column information .
	 * @param ht
	 * @param iter
	 * @param identifier
	 */
	private void setColumnInformation(Hashtable ht, Iterator iter, Object identifier) {
		ColumnInformation colInfo = (ColumnInformation) ht.get(identifier);
		// Clears every column first, so at most one column is marked sorted.
		while (iter.hasNext()) {
			ColumnInformation theColInfo = (ColumnInformation) iter.next();
			theColInfo.setColumnSorted(false);
		}
		colInfo.setColumnSorted(true);
		// Any status other than ascending, NONE_SORT included, is recorded as descending.
		if (sortStatus == ASCENDING_SORT ) {
			colInfo.setDescending(false);
		} else {
			colInfo.setDescending(true);
		}
	}
	/**
	 * Overridden to delegate to the super class.
	 */
		protected Hashtable getColInfos() {
			return super.getColInfos();
		}
	@Override
	protected void updateTable(ColumnInformation[] prevColInfos) {
		super.updateTable(prevColInfos);
		Vector keys = getKeys();
		Hashtable columns = getColInfos();
		ColumnInformation colInformations = null;
		boolean[] hasSorted = new boolean[keys.size()];
		ColumnInfo aColumnInfo = null;
		int columnCount = keys.size();
		boolean isAscending = true;

		PagedTableModel pagedTableModel = (PagedTableModel)getModel();
		// sync column names and restore the saved sort state
		for (int i = 0; i < hasSorted.length; i++) {
			colInformations = (ColumnInformation) columns.get(keys.get(i));
			// Names are copied by position only when the key count matches the model's column
			// count.
			if (columnCount == pagedTableModel.getColumnCount()) {
				aColumnInfo = (ColumnInfo) pagedTableModel.allColumnInfoList
						.get(i);
				aColumnInfo.setColumnName(colInformations.getColName());
				pagedTableModel.allColumnInfoList.set(i, aColumnInfo);
			}
			if (null == colInformations.getIdentifier()) {
				continue;
			}
			if (!colInformations.isColumnSorted()) {
				continue;
			}
			// Restores the saved sort from the stored column information; getColumn needs the
			// column to be in the column model.
			TableColumn tableColumn = getColumn(colInformations.getIdentifier());
			int modelIndex = tableColumn.getModelIndex();
			if (modelIndex < 0) {
				logger.trace("Error:InmPagedTable columnSelected column index < 0"
						+ String.valueOf(modelIndex));
				return;
			}
			setSortingColumn(modelIndex);
			if (colInformations.isDescending()) {
				sortStatus = DESCENDING_SORT;
				isAscending = false;
			} else {
				sortStatus = ASCENDING_SORT;
			}
			// As in columnSelected, an empty model keeps the state but is not sorted.
			if (0 != tableModel.getRowCount()) {
				tableModel.sortLog(modelIndex, isAscending);
			}
			// Revalidate and repaint so the restored sort shows in both rows and header.
			revalidate();
			getTableHeader().repaint();
			repaint();
		}
	}
}
