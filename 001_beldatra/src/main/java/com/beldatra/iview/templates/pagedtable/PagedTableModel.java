/*
 * Serves a Swing table from rows that are fetched page by page through protected hooks that
 * subclasses override. initDataBuff(TableActions) returns the row count under the current sort and
 * filter, getPageData returns the rows for a start and a count, and getFilterColValues supplies
 * the filter choices. Column metadata comes from a Vector, an array or the column-config area of a
 * CommStyleInfo, and the visibility flags can be written back to that config. Sorting and
 * filtering share one TableActionsImpl, and changing either reloads the row count and the first
 * page. getValueAt fetches missing pages into a bounded cache keyed by page index, and each stored
 * page queues a table-changed event on the event dispatch thread.
 */
package com.beldatra.iview.templates.pagedtable;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.templates.basictable.DefaultSortElements;
import com.beldatra.iview.templates.basictable.SortElements;
import com.beldatra.iview.templates.basictable.SortPair;
import com.beldatra.iview.templates.basictable.TableActions;
import com.beldatra.iview.templates.basictable.TableActionsImpl;
import com.beldatra.iview.templates.basictable.filter.DefaultFilterElement;
import com.beldatra.iview.templates.basictable.filter.FilterElement;
import com.beldatra.iview.templates.basictable.filter.Filterable;
import com.beldatra.iview.templates.basictable.filter.Operators;
import com.beldatra.iview.util.SyncCommand;
import com.beldatra.iview.util.log.IviewLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.TableModel;

/**
 * The base getPageData, getSaveAndPrintPageData, initDataBuff(TableActions) and getFilterColValues
 * return empty results or zero, so an instance that is not subclassed shows no rows.
 */
public class PagedTableModel implements TableModel, Filterable {
	private static IviewLogger logger = IviewLogger.getLogger(PagedTableModel.class, "IVIEW");
	/**
	 * Set through setPagedTable. getColunmShowing reads it once hasInit is true, and pageIsShowing
	 * reads its current row without a null check, so it must be set before the cache reaches
	 * pageCount pages.
	 */
	private PagedTable pagedTable = null;

	/**
	 * will page the data, every page has 100 records;
	 * PAGESIZE is the size of every page, default is 100 records. 
	 */
	public static final int DEFAULT_PAGESIZE = 100;

	/**
	 * DEFAULT_COLUNM_COUNT is default column count of the table,default is only 1
	 */
	public static final int DEFAULT_COLUNM_COUNT = 1;
	/**
	 * when the represent data of cache is not available,this value is returned
	 * instead
	 */
	public static final int DATA_NOT_AVAILABLE = 0;

	/**
	 * Support TableModelListener for firing events
	 */
	protected EventListenerList listenerList = new EventListenerList();

	/**
	 * Initial capacity for the filter-value maps and lists.
	 */
	private final int COLLECTION_SIZE = 16;

	/* All the column information */
	public ArrayList allColumnInfoList = new ArrayList(20);

	/**
	 * Only used in the trace messages of writeConfigFile.
	 */
	private String columnInfoFile   = null;

	/**
	 * Cleared by clearPageTable and at the start of a reload. Set again once the first page is
	 * stored, or when a reload fails.
	 */
	private boolean requestHasSent = false;

	/**
	 * Maps an Integer page index to a Vector of row Vectors.
	 */
	private Hashtable pageIndexTable = new Hashtable(20); // Hashtable(pageIndex(Integer__),pageDatas(Vector))

	/**
	 * Holds the cached page indices, oldest first, and is used as the eviction order for
	 * pageIndexTable.
	 */
	private LinkedList pageIndexList = new LinkedList(); // every element is a pageIndex(Integer)

	/**
	 * Only the default cache size: setBufPageCount accepts larger values.
	 */
	public final static int MAXIMUM_PAGE_COUNT = 10;

	/**
	 * Lower bound kept by setBufPageCount. The fallback eviction in storeRecord removes the list
	 * entry at index 2, so it needs at least three cached pages.
	 */
	private final static int MINIMUN_PAGE_COUNT = 3;

	private int pageCount = MAXIMUM_PAGE_COUNT; // page cache count

	/**
	 * Set from the initDataBuff result and zeroed by clearPageTable. getValueAt clips every fetch
	 * to it.
	 */
	private int rowCount = 0;

	/**
	 * writeConfigFile needs it. When the model is built from a Vector or an array it stays null,
	 * and writeConfigFile then returns false.
	 */
	private CommStyleInfo commStyleInfo = null;
	//The name default column config file name
	private static final String ROOT           = "columnconfig";
	/**
	 * Keys of the container and parameter names that readConfigFile and writeConfigFile look up in
	 * the column-config area.
	 */
	private static final String RESOURCE       = "resourcebundle";
	private static final String RESOURCE_BUNDLE_NAME       = "resourcebundlename";
	private static final String ALLCOLUMN      = "allcolumn";
	private static final String COLUMNNAME     = "columnname";
	private static final String SQLCOLUMNNAME      = "sqlcolumnname";
	private static final String VISIBLE      = "visible";
	private static final String SORTABLE      = "sortable";
	private static final String WIDTH          = "width";

	public static final int DEFAULT_COLUMN_WIDTH = 60;
	public static final int DEFAULT_COLUNM_ID     = 999;
	/**
	 * One shared row-number column. setShowRowNOColumn inserts it at index 0, getValueAt answers
	 * column 0 itself, and the other columns shift left by one when data is read.
	 */
	private ColumnInfo rownoColoum = new ColumnInfo(DEFAULT_COLUNM_ID, "", "", true,
	      false, DEFAULT_COLUMN_WIDTH);
	private boolean showRowNo=false;

	/**
	 * When true and a table is set, getColunmShowing asks the table for visibility. Otherwise it
	 * reads the flag of each ColumnInfo.
	 */
	boolean hasInit = false;

	/**
	 * Holds the current SortElements and FilterElement that are handed to
	 * initDataBuff(TableActions).
	 */
	private TableActionsImpl actions;

	/**
	 * False after every constructor. While false, a new sort replaces the earlier sort pairs;
	 * while true, the pairs accumulate.
	 */
	private boolean multiColSorting;

	/**
	 * Cache of distinct filter values per column index, filled by getFilterColumnValues.
	 */
	private Map<Integer, List<Object>> colValuesMap = null;

	/**
	 * Per-column lists returned by getAddedColumnValueList, created lazily.
	 */
	private Map<Integer, List<Object>> addedColValuesMap = null;

	/**
	 * construction a PagedTableModel
	 */
	public PagedTableModel(Vector columnInfos) {
		// Each element is later cast to ColumnInfo. A null Vector leaves the column list empty.
		actions = new TableActionsImpl();
		multiColSorting = false;
		if (columnInfos != null) {
			int size = columnInfos.size();
			for (int i = 0; i < size; i++) {
				allColumnInfoList.add(columnInfos.get(i));
			}
		}
	}
	
	/**
	 * construction a PagedTableModel
	 */
	public PagedTableModel(Object[] columnInfos) {
		actions = new TableActionsImpl();
		multiColSorting = false;
		// Unlike the Vector constructor, this one does not check for null, so a null array throws
		// NullPointerException here.
		for (int i=0;i<columnInfos.length;i++){
			allColumnInfoList.add(columnInfos[i]);
		}
	}
	/**
	 * construction a PagedTableModel
	 */
	public PagedTableModel(String columnInfoFile) throws XMLFileNotValidException {
		actions = new TableActionsImpl();
		multiColSorting = false;
		// readConfigFile resolves the name through CommStyleManager and fills the column list from
		// the result.
		this.columnInfoFile=columnInfoFile;

		//read the column config file to init All coulumn info
		readConfigFile(columnInfoFile);
	}

	public PagedTableModel(CommStyleInfo commStyleInfo) throws XMLFileNotValidException {
		actions = new TableActionsImpl();
		multiColSorting = false;
		// The given config is kept so that writeConfigFile can save visibility back into it.
		this.commStyleInfo=commStyleInfo;

		//read the column config file to init All coulumn info
		readConfigFile(commStyleInfo);
	}

	/**
	 * set showing row no or not.
	 * @param isShow Boolean
	 */
	public void setShowRowNOColumn(boolean isShow) {
		showRowNo = isShow;
		if (showRowNo) {
			// The indexOf check keeps repeated calls from inserting the same column object again.
			if (-1 == allColumnInfoList.indexOf(rownoColoum)) {
				allColumnInfoList.add(0, rownoColoum);
			}
		}
	}

	/**
	 * is show row no column
	 * @return Boolean
	 */
	public boolean isShowRowNOColumn() {
		return showRowNo;
	}

	/**
	 * set buffer page count
	 * @param pageCount int
	 */
	public  void setBufPageCount(int pageCount) {
		// Values below the minimum are raised: setBufPageCount(1) stores 3.
		if(pageCount < MINIMUN_PAGE_COUNT) {
			pageCount = MINIMUN_PAGE_COUNT;
		}
		this.pageCount = pageCount;
	}

	/**
	 * get buffer page count
	 * @return int
	 */
	public int getBufPageCount() {
		return pageCount;
	}

	/**
	 * get one Coulumn information.
	 * 
	 * @param column int
	 * @return ColumnInfo
	 */
	public ColumnInfo getColumnInfo(int column) {
		// An out-of-range index gives null instead of an exception.
		if (column > -1 && column < allColumnInfoList.size()) {
			return (ColumnInfo)allColumnInfoList.get(column);
		}
		return null;
	}

	/**
	 * Get which column is showing
	 * 
	 * @return boolean[]
	 */
	public boolean[] getColunmShowing() {
		boolean[] visible;
		// Without an initialized table, one flag is built per list entry, including the row-number
		// column when it is shown.
		if (hasInit && pagedTable != null) {
			visible = pagedTable.getShowingColumn();
		} else {
			visible = new boolean[allColumnInfoList.size()];
			int size = allColumnInfoList.size();
			for (int i = 0; i < size; i++) {
				visible[i] = ((ColumnInfo)allColumnInfoList.get(i)).getVisible();
			}
		}
		return visible;
	}

	protected void sortLog(final int colIndex, final boolean asc) {
		// The index is a position in allColumnInfoList. Its SQL column name becomes the new sort
		// before the reload.
		initializeData(colIndex, asc, true);
	}

	/**
	 * Reloads the row count and the first page, wrapped in a SyncCommand. Any exception from the
	 * load is logged as an error; the cached pages are then dropped and getValueAt fetches rows
	 * again under the new sort or filter. With updateSort false, colIndex is ignored and the
	 * existing sort settings are kept.
	 */
	private void initializeData(final int colIndex, final boolean asc,
			final boolean updateSort) {

		// Copied into a final local so the anonymous command can read it.
		final int sortColumn = colIndex;
		try {
			SyncCommand mc = new SyncCommand() {
				@Override
				public Object call() throws Exception {
					PagedTableModel.this.requestHasSent = false;
					if (updateSort) {
						String sortCol = ((ColumnInfo) allColumnInfoList
						      .get(sortColumn)).getSqlColumnName();
						rowCount = initDataBuff(sortCol, asc);
					} else {
						rowCount = initDataBuff();
					}
					// The first page holds min(pageSize, rowCount) rows: with 42 rows and a page
					// size of 100 this calls getPageData(0, 42).
					Vector tableData = getPageData(0,
							(PagedTableModel.this.getPageSize() > PagedTableModel.this
									.getRowCount()) ? PagedTableModel.this.getRowCount()
									: PagedTableModel.this.getPageSize());
					// Old pages stay readable while the new first page loads. Both structures are
					// then cleared together so they stay in step.
					pageIndexTable.clear();
					pageIndexList.clear();
					storeRecord(0, tableData);
					requestHasSent = true;
					// Listeners are notified through invokeLater on the event dispatch thread,
					// whichever thread runs call.
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							fireTableChanged();
						}
					});
					return null;
				}

			};
			mc.startCall();
			// An exception recorded by the command is rethrown so the catch below handles it.
			if (mc.getException() != null) {
				throw mc.getException();
			} else {
				return;
			}
		} catch (Exception e) {
			// On failure the cache is emptied and fetching is allowed again under whatever
			// rowCount now holds.
			pageIndexTable.clear();
			pageIndexList.clear();
			requestHasSent = true;
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Writes each column's visible flag, by position, into the config containers and saves them
	 * with writeToUser. Returns false when there is no config or its areas are missing.
	 */
	public boolean writeConfigFile() {
		if(commStyleInfo==null){
			return false;
		}
		AreaDescContainer areaDescContainer=commStyleInfo.getAreaDescContainer(PagedTableModel.ROOT);

		if (null == areaDescContainer) {
			logger.trace("Error:InmPagedTable getColumnInfo "+columnInfoFile+" is inValid,did not contain ColumnConfig area");
			return false;
		}

		DescContainer root = areaDescContainer.getDescContainer(PagedTableModel.ALLCOLUMN);
		if (null == root) {
			logger.trace("Error:InmPagedTable getColumnInfo "+columnInfoFile+" is inValid,did not contain ColumnConfig area");
			return false;
		}

		int count = root.getSubDescCount();
		for (int i = 0; i < count; i++) {
			DescContainer column = root.getDescContainer(i);
			if (null != column) {
				boolean isVisibleColumn;
				// With the row-number column at index 0, config column i matches list entry i + 1.
				if (showRowNo) {
					isVisibleColumn = ((ColumnInfo) allColumnInfoList
							.get(i + 1)).getVisible();
				} else {
					isVisibleColumn = ((ColumnInfo) allColumnInfoList.get(i))
							.getVisible();
				}
				column.setParasItem(VISIBLE, isVisibleColumn ? "true" : "false");
			}
		}
		CommStyleManager.getInstance().writeToUser(commStyleInfo);
		return true;
	}

	/**
	 * read the configure file.
	 * @throws XMLFileNotValidException
	 */
	private void readConfigFile(String configFile) throws XMLFileNotValidException{
		//read from configfile
	  commStyleInfo=CommStyleManager.getInstance().getCommonStyleFile(configFile);
		// Reached after the looked-up config is stored in the field, so writeConfigFile can later
		// save into the same object.
		readConfigFile(commStyleInfo);
	}


	private void readConfigFile(CommStyleInfo commStyleInfo) throws XMLFileNotValidException{
		if(commStyleInfo==null||commStyleInfo.isValid()==false){
			// A null config is reported with an empty file name.
			String name=commStyleInfo==null?"":commStyleInfo.getFileName();
			throw new XMLFileNotValidException("Error:PagedTableModel getColumnInfo "+name+" is inValid");
		}
		AreaDescContainer areaDescContainer=commStyleInfo.getAreaDescContainer(PagedTableModel.ROOT);
		if (null == areaDescContainer) {
			throw new XMLFileNotValidException(
          "Error:PagedTableModel getColumnInfo " + commStyleInfo.getFileName()
          + " is inValid,did not contain ColumnConfig area");
		}

		ResourceBundle rb = null;
		DescContainer resource = areaDescContainer.getDescContainer(PagedTableModel.RESOURCE);
		// The resource bundle is optional. Any failure while loading it leaves rb null, and column
		// names are then used untranslated.
		if (null != resource) {
			try {
				rb = ResourceMng.getInstance().getResourceBundleFromPropertyFile(resource.getParasItemValue(RESOURCE_BUNDLE_NAME));
			} catch (Exception ex) {
				rb = null;
			}
		}

		DescContainer root = areaDescContainer.getDescContainer(PagedTableModel.ALLCOLUMN);

		if (null == root) {
			throw new XMLFileNotValidException(
				"Error:PagedTableModel getColumnInfo "
				+ commStyleInfo.getFileName() + " is inValid,did not contain AllColumnID area");
		}

		int count = root.getSubDescCount();
		int columnID = 0;

		int columnWidth = 0;
		String columnName = null;
		String columnSqlName = null;
		String visible = null;
		String sortable = null;

		String width = null;

		// Each non-null sub-container becomes one ColumnInfo in config order, with its container
		// name parsed as the column ID.
		for (int i = 0; i < count; i++) {
			DescContainer column = root.getDescContainer(i);
			if (null != column) {
				columnName = column.getParasItemValue(COLUMNNAME);
				columnSqlName=column.getParasItemValue(SQLCOLUMNNAME);
				visible = column.getParasItemValue(VISIBLE);
				sortable=column.getParasItemValue(SORTABLE);
				width = column.getParasItemValue(WIDTH);

				// A name missing from the bundle falls back to the raw config value.
				if (null != rb) {
					//this column optional,when translate fail then use old name
					try {
						columnName = rb.getString(columnName);
					} catch (Exception ex) {
						columnName = columnName;
					}
				}
				// A bad ID or width, or a missing visible or sortable value, is rethrown as
				// XMLFileNotValidException with the cause's message. Columns read before that
				// point stay in the list.
				try {
					columnID = Integer.parseInt(column.getDescName());
					columnWidth = Integer.parseInt(width);
					// Lower-cased endsWith makes "TRUE" and "True" count as true. Any other value,
					// including "yes", counts as false.
					ColumnInfo ci = new ColumnInfo(columnID, columnName, columnSqlName, visible.toLowerCase()
							.endsWith("true"), sortable.toLowerCase().endsWith("true"),
							columnWidth);
					allColumnInfoList.add(ci);
				} catch (Exception ex) {
					throw new XMLFileNotValidException(ex.getMessage());
				}
			}
		}
	}

	/**
	 * getService Data
	 * 
	 * @param start int
	 * @param count int
	 * @return Vector
	 */
	protected Vector getPageData(final int start, final int count) {
		// Subclass hook. The empty vector returned here is ignored by storeRecord, so nothing is
		// cached.
		return new Vector(2);
	}

	/**
	 * getService Data
	 * 
	 * @param start int
	 * @param count int
	 * @return Vector
	 */
	protected Vector getSaveAndPrintPageData(final int start, final int count) {
		// Subclass hook for saving and printing. It returns an empty vector here.
		return new Vector(2);
	}

	protected int initDataBuff(String sortColumn, boolean ascending) {
		// Records the sort first, so the load below sees it.
		addSortingConfiguration(sortColumn, ascending);
		return initDataBuff();
	}

	private int initDataBuff() {
		// The cast means a filter stored in actions must be a DefaultFilterElement. Before each
		// load it is replaced with its own clone.
		DefaultFilterElement filterings = (DefaultFilterElement) actions
		      .getActionElement(FilterElement.class);
		if (null != filterings) {
			actions.putActionElement(FilterElement.class, (FilterElement) filterings
			      .clone());
		}

		return initDataBuff(actions);
	}

	/**
	 * this method supports sorting and filterings. The method should be
	 * overridden by subclasses for supporting sorting and filterings.
	 * 
	 * @param act
	 *          TableActions
	 * @return int
	 */
	
	protected int initDataBuff(TableActions act) {
		// Subclass hook. Its return value becomes rowCount, so 0 here means an empty table.
		return 0;
	}

	private void addSortingConfiguration(String sortColumn, boolean ascending) {
		// A null or empty name leaves the existing sort untouched.
		if (null == sortColumn || 0 == sortColumn.length()) {
			return;
		}
		DefaultSortElements sort = (DefaultSortElements) actions
		      .getActionElement(SortElements.class);
		// The first sort creates the holder. After that, single-column mode clears the earlier
		// pairs before the new one is added.
		if (null == sort) {
			sort = new DefaultSortElements();
			actions.putActionElement(SortElements.class, sort);
		} else if (!multiColSorting) {
			sort.clear();
		}
		// The pair stores the list index, not the name. For example, with the row-number column
		// shown and SQL columns NAME and AGE, sorting on AGE stores index 2. An unknown name
		// stores -1.
		sort.add(new SortPair(getIndexOfSQLCol(sortColumn), ascending));
	}

	/**
	 * getIndexOfSQLCol
	 * 
	 * @param sqlColumnName String
	 * @return int
	 */
	private int getIndexOfSQLCol(String sqlColumnName) {
		// Returns the first list entry whose SQL name matches, or -1 if none does.
		ColumnInfo ci = null;
		int size = this.allColumnInfoList.size();
		for (int i = 0; i < size; i++) {
			ci = (ColumnInfo) allColumnInfoList.get(i);
			if (ci.getSqlColumnName().equals(sqlColumnName)) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public final void setFilter(FilterElement filterings) {
		// No filter before and none given means nothing changes. A null filter removes the current
		// one; any other value replaces it.
		FilterElement oldFilter = actions.getActionElement(FilterElement.class);

		if (null == oldFilter && null == filterings) {
			return;
		}

		if (null == filterings) {
			actions.remove(FilterElement.class);
		} else {
			actions.putActionElement(FilterElement.class, filterings);
		}

		// A filter equal to the previous one is stored without a reload. Any other change reloads
		// and keeps the current sort.
		if (null != oldFilter && oldFilter.equals(filterings)) {
			return;
		}
		initializeData(-1, false, false);
	}

	@Override
	public final FilterElement getFilter() {
		// Returns a clone of the stored filter, or null when no filter is set.
		DefaultFilterElement de = (DefaultFilterElement) actions
		      .getActionElement(FilterElement.class);
		return (de != null) ? (FilterElement) de.clone() : null;
	}

	@Override
	public final boolean isColumnFilterable(int columnIndex) {
		// An out-of-range index is logged at debug level and reported as not filterable.
		if(columnIndex >= 0 && columnIndex < allColumnInfoList.size()) {
			return ((ColumnInfo)allColumnInfoList.get(columnIndex)).isFilterable();	
		}
		logger.debug("Column index = "+ columnIndex 
			+ " is not valid. Column list size = " + allColumnInfoList.size());
		return false;
	}

	@Override
	public final boolean isMultiValueSelectionEnabled(int columnIndex) {	
		// There is no range check here, so an invalid index throws IndexOutOfBoundsException.
		return ((ColumnInfo)allColumnInfoList.get(columnIndex)).isMultiValueSelectionEnabled();	
	}

	@Override
	public final boolean isColumnFiltered(int columnIndex) {
		FilterElement fe = (DefaultFilterElement) 
			actions.getActionElement(FilterElement.class);
		// With no filter set, no column counts as filtered.
		if (null == fe) {
			return false;
		}
		DefaultFilterElement de = (DefaultFilterElement) fe;
		return de.isColumnExist(columnIndex);
	}

	@Override
	public final List<Object> getAddedColumnValueList(int columnIndex) {
		// The map and each list are created on first use, and the same list object is returned on
		// every call for that column.
		if(null == addedColValuesMap) {
			addedColValuesMap = new HashMap<Integer, List<Object>>(COLLECTION_SIZE);
		}
		if(!addedColValuesMap.containsKey(columnIndex)) {
			addedColValuesMap.put(columnIndex, new ArrayList<Object>(COLLECTION_SIZE));
		}
		return addedColValuesMap.get(columnIndex);
	}

	@Override
	public final List<Object> getFilterColumnValues(final int columnIndex) {
		// The first request for a column queries the subclass. The result is then cached, even
		// when empty, and returned on later calls.
		final List<Object> values = new ArrayList<Object>(COLLECTION_SIZE);
		if (null == colValuesMap) {
			colValuesMap = new HashMap<Integer, List<Object>>(COLLECTION_SIZE);
		}
		if (colValuesMap.containsKey(columnIndex)) {
			return colValuesMap.get(columnIndex);
		} else {

			new SyncCommand() {
				@Override
				public Object call() {
					String column = ((ColumnInfo) allColumnInfoList.get(columnIndex)).getSqlColumnName();
					List<Object> filterColValues = getFilterColValues(column);

					if (null != filterColValues) {
						// LinkedHashSet drops duplicates and keeps first-seen order: [A, B, A, C]
						// becomes [A, B, C].
						Set<Object> distinctValues = 
							new LinkedHashSet<Object>(filterColValues);
						values.addAll(distinctValues);
					}
					colValuesMap.put(columnIndex, values);
					return null;
				}
			}.startCall();
		}
		return values;
	}

	@Override
	public List<Operators.Operator> getFilterOperatorList(int columnIndex) {
		// Every operator is offered for every column.
		return Arrays.asList(Operators.Operator.values());
	}

	/**
	 * there should not return the rows duplicated
	 * 
	 * @param columnName String
	 * @return List<Object>
	 */
	protected List<Object> getFilterColValues(String columnName) {
		return new ArrayList<Object>(2);
	}

	public void initModel(String column, boolean isSortBySQLColumn) {
		// Unlike initializeData, this loads on the calling thread. clearPageTable first zeroes
		// rowCount and blocks fetching until the first page is stored.
		clearPageTable();
		// The boolean argument is passed on as the ascending flag.
		rowCount = initDataBuff(column, isSortBySQLColumn);

		storeRecord(0,
				getPageData(0, (PagedTableModel.this.getPageSize() > PagedTableModel.this
						.getRowCount()) ? PagedTableModel.this.getRowCount()
						: PagedTableModel.this.getPageSize()));
		requestHasSent = true;
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// The nested invokeLater places the event behind whatever is already queued when
				// the outer runnable runs.
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						fireTableChanged();
					}
				});
			}
		});
	}

	/**
	 * getBuffData
	 * 
	 * @return Hashtable
	 */
	protected Hashtable getBufData() {
		// Returns the live cache table. Changes to it are not mirrored in pageIndexList.
		return pageIndexTable;
	}

	public void clearPageTable() {
		rowCount = 0;
		requestHasSent = false;
		pageIndexTable.clear();
		pageIndexList.clear();
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				fireTableChanged();
			}
		});
	}

	public void setPagedTable(PagedTable pagedTable) {
		this.pagedTable = pagedTable;
	}

	protected int getPageSize() {
		return PagedTableModel.DEFAULT_PAGESIZE;
	}

	/**
	 * getMaxPage MaxPage=rowCount/PAGESIZE + 1 default;
	 * 
	 * @return int
	 */
	protected int getMaxPage() {
		// Integer division plus one: 250 rows with a page size of 100 gives 3, 200 rows also gives
		// 3, and 0 rows gives 1.
		return getRowCount() / getPageSize() + 1;
	}

	@Override
	public void setValueAt(Object aValue, int row, int column) {
	}

	@Override
	public boolean isCellEditable(int row, int column) {
		return false;
	}

	private boolean flg = false;

	@Override
	public Object getValueAt(int row, int colId) {
		// The row-number column shows the zero-based row index, so row 0 shows "0".
		if (showRowNo && colId == 0) {
			return String.valueOf(row);
		}
		// With a page size of 100, row 250 falls on page 2 at offset 50.
		final int pgIdx = row / getPageSize();
		Vector da = (Vector) pageIndexTable.get(pgIdx);
		if (da == null || da.size() == 0) {
			// flg keeps a nested call, such as a repaint fired while getPageData runs, from
			// starting a second load. requestHasSent stays false until the first page of a
			// (re)load is stored or the reload fails, so nothing is fetched before that.
			if (!flg && requestHasSent) {
				flg = true;
				try {
				int start = 0, count = 0;
				// When neither this page nor the next is cached, two pages are fetched in one
				// call. For row 250 with 320 rows this asks for start 200 and count 200, clipped
				// to 120; storeRecPageIndex then splits the block.
				if (!pageIndexTable.containsKey(pgIdx)
						&& !pageIndexTable.containsKey(pgIdx + 1)) {
					start = pgIdx * getPageSize();
					count = getPageSize() * 2;
					if (start + count > getRowCount()) {
						count = getRowCount() - start;
					}
					storeRecPageIndex(pgIdx, getPageData(start, count));
				} else {
					start = pgIdx * getPageSize();
					count = getPageSize();
					if (start + count > getRowCount()) {
						count = getRowCount() - start;
					}
					storeRecord(pgIdx, getPageData(start, count));
				}

				// Re-read, because a fetch that returned nothing leaves da null.
				da = (Vector) pageIndexTable.get(pgIdx);
				} finally {
					flg = false;
				}
			}
		}
		int rowIdx = row - pgIdx * getPageSize();
		int colIdx = colId;
		// Data rows hold no row-number value, so the view column is shifted back by one.
		if (showRowNo) {
			colIdx--;
		}
		// A page that is not loaded, or a row past its end, shows as an empty string until data
		// arrives.
		if (da != null && da.size() > rowIdx) {
			Vector datas = (Vector) da.elementAt(rowIdx);
			return datas.elementAt(colIdx);
		} else {
			return "";
		}
	}

	/**
	 * Splits a block of up to two pages into per-page vectors and stores them starting at
	 * pageIndex.
	 */
	private void storeRecPageIndex(int pageIndex, Vector da) {
		if (da == null || da.size() == 0) {
			return;
		}
		int idx = pageIndex;
		int i = 0, j = 0;
		int index = getPageSize();
		int length = da.size() / getPageSize();
		// A single-row block is stored under both pageIndex and pageIndex + 1.
		if (1 == da.size()) {
			for (j = 0; j < 2; j++) {
				storeRecord(idx + j, da);
			}
			return;
		}
		// A block smaller than a page is stored as one page.
		if (da.size() < getPageSize()) {
			storeRecord(idx, da);
			return;
		}
		Vector v = null;
		// j is not reset between passes, so each pass copies the next page-size slice. With 120
		// rows, page idx gets rows 0 to 99 and the 20 left over go to idx + 1 below.
		for (; i < length; i++) {
			v = new Vector(50);
			for (; j < index; j++) {
				v.add(da.get(j));
			}
			
	    storeRecord(idx, v);
		  index = index + getPageSize();
		  idx++;
		}
		if (da.size() > j) {
			int n = da.size();
		  v = new Vector(50);
			for (; j < n; j++) {
				v.add(da.get(j));
			}
		  storeRecord(idx, v);
		}
	}

	private void storeRecord(int pgIdx, Vector da) {
		if (da == null || da.size() == 0) {
			return;
		}
		// At capacity, one entry is evicted before adding: the oldest page, unless the current row
		// lies in it, in which case the third-oldest page.
		if (pageIndexList.size() >= pageCount) {
			if (!pageIsShowing(((Integer) pageIndexList.getFirst()).intValue())) {
				pageIndexTable.remove(pageIndexList.removeFirst());
			} else {
				pageIndexTable.remove(pageIndexList.remove(2));
			}
		}
		Integer pix = Integer.valueOf(pgIdx);
		// Storing an index that is already cached overwrites the table entry but adds the index to
		// the list a second time.
		pageIndexList.addLast(pix);
		pageIndexTable.put(pix, da);
		
    // Every stored page queues its own full-table change event.
    SwingUtilities.invokeLater(new Runnable() {
  		@Override
      public void run() {	
  	    fireTableChanged();
  		}
  	});
		
	}

	private boolean pageIsShowing(int pageIndex) {
		// Both bounds are inclusive, so with a page size of 100, row 200 counts as showing for
		// both page 1 and page 2.
		int fstRow = pageIndex * getPageSize();
		int lstRow = fstRow + getPageSize();
		int curRow = pagedTable.getCurrentRow();
		if (fstRow <= curRow && lstRow >= curRow) {
			return true;
		}
		return false;
	}

	@Override
	public int getColumnCount() {
		// Includes the row-number column when it is shown.
		return allColumnInfoList.size();
	}

	@Override
	public int getRowCount() {
		return rowCount;
	}

	public Vector getRowdata(int rowindex) {
		// Reads only the cache and never fetches. It returns null when the page is not loaded.
		final int pageIndex = rowindex / getPageSize();
		Vector v = (Vector) pageIndexTable.get(pageIndex);
		if (v == null || v.size() == 0) {
			return null;
		}
		int i = rowindex - pageIndex * getPageSize();
		return (Vector) v.elementAt(i);
	}

	
	@Override
	public Class getColumnClass(int columnIndex) {
		// Every column reports String.
		return String.class;
	}

	@Override
	public void addTableModelListener(TableModelListener l) {
		listenerList.add(TableModelListener.class, l);
	}

	@Override
	public void removeTableModelListener(TableModelListener l) {
		listenerList.remove(TableModelListener.class, l);
	}

	/**
	 *  fireTableChanged
	 */
	public void fireTableChanged() {
		// The event spans rows 0 to rowCount - 1. With no rows, the last row is -1.
		fireTableChanged(new TableModelEvent(this, 0, getRowCount() - 1,
				TableModelEvent.ALL_COLUMNS));
	}
	
	
	/**
	 * fire table event change
	 * @param evt TableModelEvent
	 */
	public void fireTableChanged(TableModelEvent evt) {
		Object[] listeners = listenerList.getListenerList();
		// EventListenerList stores class and listener pairs, which are walked from the most
		// recently added to the first.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			if (listeners[i] == TableModelListener.class) {
				((TableModelListener) listeners[i + 1]).tableChanged(evt);
			}
		}
	}

	@Override
	public String getColumnName(int column) {
		// The index is a list position, so when row numbers are shown, column 0 is the row-number
		// column with an empty name. An out-of-range index throws.
		ColumnInfo c=(ColumnInfo)allColumnInfoList.get(column);
		if(c!=null){
			return c.getColumnName();
		}else{
			return "";
		}
	}

}
