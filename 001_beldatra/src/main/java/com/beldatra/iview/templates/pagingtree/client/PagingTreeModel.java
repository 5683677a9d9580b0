/*
 * Presents a large tree as a Swing table by keeping only a window of flattened rows (page,
 * starting at absolute row startRow) and fetching the rest on demand from a tree service. The
 * service is created once on a background UITask started through initModel; until it exists, most
 * service-backed calls block in checkInit and are released by notifyAll from open or close. pmi
 * holds the total row count and a serial number, and also serves as the lock for page and
 * startRow. Change callbacks from the service patch the page only when pmi accepts the newer
 * index, then table events are fired. Repaints are pushed onto the Swing event thread when needed.
 */
package com.beldatra.iview.templates.pagingtree.client;

import com.beldatra.iview.templates.pagingtree.csi.ITreeService;
import com.beldatra.iview.templates.pagingtree.csi.TreeViewNode;
import com.beldatra.iview.templates.utils.UITask;
import com.beldatra.iview.util.log.IviewLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Registers itself with the service as the ITreeChangeListener (open passes PagingTreeModel.this
 * to createTreeService), so the tree* callbacks below arrive from the service side.
 */
class PagingTreeModel extends AbstractTableModel implements
		ITreeChangeListener {
	private static IviewLogger logger = IviewLogger.getLogger(PagingTreeModel.class, "IVIEW");
	
	/**
	 * Also the smallest value setPageSize accepts.
	 */
	private static final int DEFAULT_PAGESIZE = 200;
	private int pageSize = DEFAULT_PAGESIZE;
	/**
	 * Set once from pageSize at construction and not changed by setPageSize; half of it is added
	 * as padding on each side of the visible range when choosing what to fetch.
	 */
	private int extendSize = pageSize;
	private ITreeServiceFactory serviceFactory = null;
	private String providerName = null;
	private ITreeService service = null;
	/**
	 * Local copy of the service's row count and serial number; every page or startRow change in
	 * this class happens while holding this object's monitor.
	 */
	private PageMapIndex pmi = new PageMapIndex(0, 0);
	/**
	 * Absolute row of page.get(0); only rows in [startRow, startRow + page.size()) are held
	 * locally.
	 */
	private int startRow = 0;
	/**
	 * The last visible range recorded by computeStartRowAndPageClip; reloads and dataNotEnough
	 * centre their work on it.
	 */
	private int firstShowRow = 0;
	private int lastShowRow = 0;
	/**
	 * Set whenever treeWidth changes; only setTreeWidthState clears it.
	 */
	private boolean treeWidthUpdated = false;
	private int treeWidth = 0;
	private List<TreeViewNode> page = new ArrayList<TreeViewNode>(
			DEFAULT_PAGESIZE / 20);
	private DefaultTableColumnModel columnModel = null;
	private int intExpandLevel = 0;
	private PagingTree tree = null;
	private Properties props = null;
	/**
	 * Set when service creation fails and again in close; checkInit and getKeys then throw at once
	 * instead of waiting.
	 */
	private boolean createSreviceFailed = false;
	
	protected List<ITreeChangeCallBacks> treeChangeCallBackListeners = null;
	
	private List<ITreeDeleteCallBacks> treeDeleteCallBackListeners = null;
	
	/**
	 * When false, treeNodesRemoved does not move the selection to the row above a deleted
	 * selection.
	 */
	private boolean isNeedDefaultSelection = true;
	
	/**
	 * The Constructor for tree table model.
	 * 
	 * @param tree
	 *            The paging tree for which this table model is of.
	 * @param serviceFactory
	 *            The Service factory through which the corresponding tree
	 *            service is obtained for the given tree.
	 * @param providerName
	 *            The provider name for which the tree service(actual data
	 *            source) is provided.
	 * @param intExpandLevel
	 *            The Number of levels to expand the node during tree loading.
	 */
	PagingTreeModel(PagingTree tree, ITreeServiceFactory serviceFactory,
			String providerName, int intExpandLevel,boolean initOnCreate,Properties props) {
		this.tree = tree;
		this.serviceFactory = serviceFactory;
		this.providerName = providerName;
		this.intExpandLevel = intExpandLevel;
		this.props = props;
		// With initOnCreate false, the owner must call initModel later, or service-backed calls
		// end in checkInit's timeout.
		if (initOnCreate) {
			initModel();
		}
	}
	
	/**
	 * Guards initModel so the service is created once; open resets it when creation fails so a
	 * later initModel can retry.
	 */
	boolean opened = false;
	
	/**
	 * Only schedules open on the event thread; the service itself is created inside open's UITask.
	 */
	synchronized void initModel() {
		if(opened)
			return;
		opened = true;
		SwingUtilities.invokeLater(new Runnable(){
			public void run() {
				open();
			}
		});
	}
	
	/**
	 * Creates the service, loads the first page, and then, on the event thread, fires the table
	 * and tree-initialised events before waking the threads parked in checkInit.
	 */
	private void open() {
		new UITask<Object>() {
			@Override
			public Object call() throws Exception {
				try {
					logger.debug("Going to create tree service : "+ providerName + " Tree is :"+tree.hashCode());
					// The model passes itself as the change listener, so service events can arrive
					// as soon as this call returns.
					service = serviceFactory.createTreeService(providerName,
							intExpandLevel, PagingTreeModel.this,props);
				} catch (Exception ex) {
					// Waiters in checkInit are woken at once; because createSreviceFailed is set,
					// they throw rather than wait out the timeout.
					createSreviceFailed = true;
					opened = false;
					logger.debug("Creation of tree service failed:"+service+" Tree is :"+tree.hashCode(),ex);
					synchronized (PagingTreeModel.this) {
						PagingTreeModel.this.notifyAll();
					}
					tree.getExceptionHandler().catchException(PagingTreeOperations.LOAD_PAGE, ex);
					throw ex;
				}
				//To load the initial page.
				synchronized (pmi) {
					doReLoadPage(startRow, pageSize, false);
				}
				updateTreeWidthLater();
				SwingUtilities.invokeLater(new Runnable(){
					public void run() {
						fireTableDataChanged();
						tree.fireTreeInitialized();
						tree.getJScrollPane().getViewport().doLayout();
						// A checkInit waiter therefore resumes only after the first page is in
						// place and the table has been told about it, or when its timeout expires.
						synchronized (PagingTreeModel.this) {
							logger.trace("NotifyAll as the service initialized :"+service+" Tree is :"+tree.hashCode());
							PagingTreeModel.this.notifyAll();
						}
						disposeDialog();
					}
				});
				
				return null;
			}
		}.executeSilently();
	}
	
	/**
	 * To return the service Id
	 * 
	 * @return
	 */
	public long getServiceId() {
		// Returns -1 both before the service exists and when asking it fails.
		try{
		if (null == service)
			return -1l;
		
		return service.getId();
		}catch(Throwable t){
			tree.getExceptionHandler().catchException(PagingTreeOperations.GET_ID, t);
			return -1;
		}
	}
	
	/**
	 * Sets the column model of this tree model.
	 * 
	 * @param columnModel
	 * 			  The table column model of a tree
	 */
	void setColumnModel(DefaultTableColumnModel columnModel) {
		this.columnModel = columnModel;
	}
	
	/**
	 * Set the column names of this tree
	 * 
	 * @param names
	 * 				The varying column names.
	 */
	public void setColumnNames(String... names) {
		TableColumn column = null;
		if (null == columnModel)
			columnModel = new DefaultTableColumnModel();
		else {
			column = null;
			// The count is read again on each pass because every removal shrinks it; the loop
			// stops when no columns remain.
			for (int columnIndex = columnModel.getColumnCount(); 0 != columnIndex; columnIndex = columnModel
					.getColumnCount()) {
				column = columnModel.getColumn(0);
				columnModel.removeColumn(column);
			}
		}
		columnModel.setColumnMargin(0);
		column = null;
		for (String name : names) {
			column = new TableColumn();
			column.setHeaderValue(name);
			columnModel.addColumn(column);
		}
	}
	
	
	/**
	 * To get the current set column model.
	 * 
	 * @return
	 * 			The current column model.
	 */
	public TableColumnModel getColumnModel() {
		return columnModel;
	}
	
	/**
	 * Is this tree has its own column model.
	 * 
	 * @return
	 */
	public boolean hasColumnModel() {
		return null != columnModel;
	}
	
	@Override
	public int getColumnCount() {
		// Without a column model, the table shows the tree as a single column.
		if (hasColumnModel())
			return columnModel.getColumnCount();
		else
			return 1;
	}

	@Override
	public int getRowCount() {
		// This is the total row count from pmi, not the page size, so the table can scroll over
		// rows that have not been fetched yet.
		return pmi.getRowCount();
	}

	/**
	 * lastRow may be -1, meaning up to the last row; this does nothing before the service exists,
	 * and load errors are only logged.
	 */
	void scrollTo(int firstRow, int lastRow) {
		int _lastRow = lastRow;
		if (null == service)
			return;
		try {
			this.loadPageFrom(this.startRow,firstRow, _lastRow);
		} catch (Exception ex) {
			String msg = ex.getMessage();
			logger.trace(msg, ex);
		}
	}
	
	/**
	 * Decides which rows to fetch so that the visible range plus padding is covered, and fills get
	 * with start (first row of the merged page), realstart (first fetched row) and getsize (rows
	 * to fetch). Returns false when the visible rows are already loaded. Example with pageSize
	 * 200, page 0..199, rowCount 1000, visible 150..220: padded range 50..320, fs = 121, realstart
	 * = 200 and getsize = 121, so only rows 200..320 are fetched and merged with rows 121..199
	 * already held.
	 */
	private boolean computeStartRowAndPageClip(final int start,
			final int firstRow, int lastRow,
			final NeedGet get) {
		int unitGet = 0;
		int endRow = 0;
		if (-1 == lastRow)
			lastRow = pmi.getRowCount() - 1;
		this.firstShowRow = firstRow;
		this.lastShowRow = lastRow;

		// The visible range lies wholly inside the page, so no fetch is needed; the visible rows
		// are still recorded above.
		boolean gotData = firstRow >= start && lastRow < start + page.size();
		if (gotData)
			return false;
		// to avoid the second time's data loading, we extend the row number
		// here
		int startE = firstRow - extendSize / 2;
		endRow = lastRow + extendSize / 2;
		if (startE < 0)
			startE = 0;
		if (endRow >= pmi.getRowCount())
			endRow = pmi.getRowCount() - 1;
		int realstart = 0;
		int fs = 0;
		// When the padded start is before the page (scrolling up), the new window begins there;
		// otherwise it is placed to end at the padded end.
		if (startE < start)
			fs = startE;
		else
			fs = endRow - (pageSize - 1);
		// Shifts the window so that a full page fits inside the row count, never going below 0.
		if (fs < 0)
			fs = 0;
		else if (fs + pageSize > pmi.getRowCount()) {
			fs = pmi.getRowCount() - pageSize;
			if (fs < 0)
				fs = 0;
		}
		realstart = fs;
		// Scrolling up fetches only the gap between fs and the current page, unless the gap plus
		// the existing page still ends before endRow; then it fetches up to endRow (capped below).
		if (fs < start) {
			unitGet = start - fs;
			if (fs + unitGet + page.size() < endRow)
				unitGet = endRow - fs;
		} else {
			// If the window starts more than one page past the current start, nothing is reused
			// and a full page is fetched from fs. Otherwise only the rows following the current
			// page are fetched. Example: start 0, page 200, fs 121 gives realstart 200 and 200 -
			// (200 - 121) = 121 rows.
			if (fs - start > page.size()) {
				unitGet = pageSize;
				realstart = fs;
			} else {
				realstart = start + page.size();
				unitGet = pageSize - (realstart - fs);
			}
		}
		if (realstart < 0)
			realstart = 0;
		// The fetch is capped at pageSize and at the rows that exist after realstart.
		if (unitGet > this.pageSize)
			unitGet = pageSize;
		if (realstart + unitGet > pmi.getRowCount())
			unitGet = pmi.getRowCount() - realstart;
		get.setGetsize(unitGet);
		get.setRealstart(realstart);
		get.setStart(fs);
		logger.debug("start row:" + fs + " number of rows to fetch:" + unitGet
				+ " first row number in fetched rows:" + realstart);
		return true;
	}
	
	/**
	 * Runs the fetch on a UITask under the pmi lock, so it cannot interleave with service
	 * callbacks or other page rewrites.
	 */
	private void loadPageFrom(final int _startRow, final int firstRow, final int scrollToLastRow) {
		logger.debug("loading the tree data " +
	 			"startRow: "+ _startRow + 
	 			" firstRow: " + firstRow + 
	 			" scrollToLastRow: "+ scrollToLastRow +
	 			" tree: "+tree.hashCode());
		new UITask<List<TreeViewNode>>() {
			@Override
			public List<TreeViewNode> call() throws Exception {
				synchronized (pmi) {
					NeedGet get = new NeedGet();
					if(computeStartRowAndPageClip(_startRow, firstRow, scrollToLastRow, get)) {
						int realstart = get.getRealstart();
						int unitGet = get.getGetsize();
						// The old page and its range are captured first, because justDoLoadPage
						// may replace page and startRow while fetching.
						int oldStartRow = startRow;
						int oldEnd = oldStartRow + page.size();
						List<TreeViewNode> oldPage = page;
						List<TreeViewNode> list = justDoLoadPage(realstart, unitGet, true);
						if(list != null) {
							// A null list means justDoLoadPage found pmi out of step and already
							// installed a fresh page starting at realstart; that page then stands
							// in as the fetched rows for the merge.
							mergePage(get, list, oldPage, oldStartRow, oldEnd);
						}else if(realstart == startRow && unitGet != 0) {
							// when page has raw data but it is inconsistant with DS so we need to merge
							//array as per NeedGet parameters for such node expand operation
							logger.trace("Page data inconsistant with DS. Merging overlapping pages" +
									" NeedGet = ["+ get.getStart()+", "+get.getRealstart()+", "+
									get.getGetsize()+"]" + 
									" old page start = " +oldStartRow+
									" old page end = " +oldEnd);
							mergePage(get, page, oldPage, oldStartRow, oldEnd);
						}
					}
				}
				return null;
			}
		}.executeSilently();
	}
	
	/**
	 * Builds the new page of up to pageSize rows starting at get.start. Each row comes from the
	 * old page when it lies there, otherwise from the fetched list, and the build stops at the
	 * first row found in neither, so the page never has gaps. Where both overlap, the old page's
	 * node objects are kept. With old rows 0..199, fetched rows 200..320 and start 121, the result
	 * holds rows 121..320.
	 */
	protected void mergePage(NeedGet get, List<TreeViewNode> list, 
			List<TreeViewNode> oldPage, int oldStartRow, int oldEnd) {
		int start = get.getStart();
		int realstart = get.getRealstart();
		synchronized (pmi) {
			List<TreeViewNode> data = new ArrayList<TreeViewNode>();
			int gotFirst = realstart;
			int gotEnd = realstart + list.size();
			for (int i = start; i < start + pageSize; i++) {
				if (i >= oldStartRow && i < oldEnd) {
					data.add(i - start, oldPage.get(i - oldStartRow));
				} else if (i >= gotFirst && i < gotEnd) {
					data.add(i - start, list.get(i - gotFirst));
				} else
					break;
			}
			page = data;
			startRow = start;
			
			// Only the single-column tree is repainted here, on the event thread.
			if (false == hasColumnModel()) {
				if (false == SwingUtilities.isEventDispatchThread()) {
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							tree.updateUI();
						}
					});
				} else
					tree.updateUI();
			}
		}
	}

	/**
	 * Removes the collapsed count of rows that follow index, adjusting startRow when some or all
	 * of them lie before the page. Example: startRow 100, index 89, collapsed 20 removes rows
	 * 90..109, of which ten (100..109) are in the page; those ten are dropped from the front and
	 * the page then starts at row 90. It then tops up the page from the service to pageSize rows
	 * after its end.
	 */
	protected void collapseNode(int index, int collapsed) {
		List<TreeViewNode> newpage = new ArrayList<TreeViewNode>();
		int re = this.startRow;
		int ix = index + 1 - re;
		int m = collapsed;
		if (index + 1 < re) {
			// Every removed row precedes the page, so only the start moves back.
			if (re - (index + 1) > collapsed) {
				re = re - collapsed;
				m = 0;
				ix = 0;
			} else {
				m = collapsed - (re - (index + 1));
				re = index + 1;
				ix = 0;
			}
		}
		if (ix > page.size())
			return;
		newpage.addAll(page);
		for (int i = 0; i < m; i++) {
			if (ix < newpage.size())
				newpage.remove(ix);

		}
		// The collapsed node itself is marked as not expanded only when it is still inside the
		// page.
		if ((index - re) >= 0 && (index - re) < newpage.size())
			newpage.get(index - re).setExpanded(false);
		this.startRow = re;
		pmi.addRowCount(-1 * collapsed);
		try {
			if (newpage.size() < this.pageSize)
				newpage.addAll(service.loadPage(this.startRow
						+ newpage.size(), this.pageSize
						- newpage.size(), new PageMapIndex()));
		} catch (Throwable ex) {
			tree.getExceptionHandler().catchException(PagingTreeOperations.LOAD_PAGE, ex);
			logger
					.debug("Exception while quering the nodes which are not in page but included in pmi row count. Exception: "
							+ ex);
		}
		page = newpage;
	}
	
	/**
	 * Splices the fetched children in at page offset startrow, then trims the page back to
	 * pageSize by dropping rows from its end.
	 */
	protected void expandNode(int startrow, List<TreeViewNode> nodes) {
		page.addAll(startrow, nodes);
		if (page.size() > this.pageSize)
			page.subList(pageSize, page.size()).clear();
	}

	/**
	 * Insertions before the page only shift startRow, and insertions past the page end only change
	 * the count. Otherwise the nodes are spliced into a copy of the page; an offset equal to
	 * page.size() appends. The page is not trimmed here.
	 */
	protected void insertPage(final int insertrow,
			final List<TreeViewNode> nodes) {
		synchronized (pmi) {
			List<TreeViewNode> newpage = new ArrayList<TreeViewNode>();
			int start = this.startRow;
			if (insertrow < start) {
				startRow = start + nodes.size();
				pmi.addRowCount(nodes.size());
				return;
			}
			int pagerow = insertrow - start;
			if (pagerow > page.size()) {
				pmi.addRowCount(nodes.size());
				return;
			}
			newpage.addAll(page);
			newpage.addAll(pagerow, nodes);
			page = newpage;
			pmi.addRowCount(nodes.size());
		}
	}

	/**
	 * The same position logic as collapseNode, without fetching. Example: startRow 100, deleterow
	 * 95, num 10 deletes rows 95..104; the first five page rows go and the page starts at row 95.
	 */
	protected void deletePage(final int deleterow, final int num) {
		synchronized (pmi) {
			List<TreeViewNode> newpage = new ArrayList<TreeViewNode>();
			int start = this.startRow;
			int rowOfgUI = deleterow - start;
			int m = num;
			if (deleterow < start) {
				if (start - deleterow > num) {
					start = start - num;
					m = 0;
					rowOfgUI = 0;
				} else {
					m = num - (start - deleterow);
					start = deleterow;
					rowOfgUI = 0;
				}
			}
			// A deletion starting beyond the page end only reduces the count.
			if (rowOfgUI > page.size()) {
				pmi.addRowCount(-1 * num);
				return;
			}
			newpage.addAll(page);
			for (int i = 0; i < m; i++) {
				if (rowOfgUI < newpage.size())
					newpage.remove(rowOfgUI);
			}
			page = newpage;
			this.startRow = start;
			pmi.addRowCount(-1 * num);
		}
	}

	/**
	 * Fetches rows from the service. It returns null when fetchsize is 0 and an empty list when
	 * the service throws. With needrefresh set and the server pmi differing from the local one, it
	 * installs new data itself and returns null: the fetched list becomes the page when it exceeds
	 * extendSize or is the whole tree, otherwise a fresh page of up to pageSize rows is reloaded
	 * from start.
	 */
	private List<TreeViewNode> justDoLoadPage(int start, int fetchsize,
			boolean needrefresh) throws Exception {
		PageMapIndex serverpmi = new PageMapIndex();
		List<TreeViewNode> list = null;
		if (fetchsize == 0)
			return null;
		try {
			list = service.loadPage(start, fetchsize, serverpmi);
		} catch (Throwable ex) {
			tree.getExceptionHandler().catchException(PagingTreeOperations.LOAD_PAGE, ex);
			list = new ArrayList<TreeViewNode>(0);
		}
		if (needrefresh) {
			if (false == this.pmi.compare(serverpmi)) {
				if (list.size() > this.extendSize
						|| list.size() == serverpmi.getRowCount()) {
					pmi.copy(serverpmi);
					page = list;
					startRow = start;
					freshTable();
				} else {
					int newfetchsize = this.pageSize;
					// Example: server row count 250, start 100 shrinks the reload from 200 to 150
					// rows.
					if (newfetchsize + start > serverpmi.getRowCount())
						newfetchsize = serverpmi.getRowCount() - start;
					doReLoadPage(start, newfetchsize, true);
				}
				return null;
			} else {
				// When pmi matches, the rows are returned for merging and the tree is only
				// repainted.
				if (SwingUtilities.isEventDispatchThread())
					tree.updateUI();
				else {
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							tree.updateUI();
						}
					});
				}
			}
		}
		return list;
	}
	
	@Override
	public Class<?> getColumnClass(int columnIndex) {
		// Every column reports TreeViewNode because getValueAt returns the whole node, whatever
		// the column.
		return TreeViewNode.class;
	}

	@Override
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		// The view index is used, so whichever model column is dragged into the first position
		// becomes the editable one.
		if(0 == tree.getJTable().convertColumnIndexToView(columnIndex))
			//For the first respective tree column return true as it needs to be editable
			return true;
		return false;
	}
	
	/**
	 * To get the viewnode which contains all the attributes of the given row.
	 * @param row
	 * 			The row number for which the viewnode to be retrieved.
	 * @return
	 */
	public TreeViewNode getViewNode(int row) {
		// Any column index would do, since getValueAt ignores it.
		return (TreeViewNode) getValueAt(row, 0);
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		synchronized (pmi) {
			int row = getPageIndex(rowIndex);
			if(-1 != row)
				return page.get(row);
			else
				return null;
		}
	}
	
	/**
	 * Returns the offset into page, or -1 when the row is outside it or page is null (as after
	 * close).
	 */
	private int getPageIndex(int rowIndex) {
		synchronized (pmi) {
			int row = rowIndex - startRow;
			if(null != page && row >=0 && row < page.size())
				return row;
			else
				return -1;
		}
	}

	/**
	 * Toggles a node through the service, which returns n: positive for rows revealed, negative
	 * for rows hidden, zero for a change with no rows. The page is patched in place when the
	 * serial numbers match, and reloaded otherwise. Table events are fired after the task.
	 * Example: row 10 with n = 3 fires rows inserted 11..13; with n = -3 it fires rows deleted
	 * 11..13. A failed task counts as 0 and fires nothing.
	 */
	public int changeExpandState(final int row) {
		int result = 0;
		Integer state = new UITask<Integer>() {
			@Override
			public Integer call() throws Exception {
				checkInit("changeExpandState");
				synchronized (pmi) {
					int n = 0;
					PageMapIndex serverpmi = new PageMapIndex();
					try {
						n = service.changeExpandState(row, serverpmi);
					} catch (Throwable ex) {
						logger.error(ex.getMessage(), ex);
						tree.getExceptionHandler().catchException(PagingTreeOperations.CHANGE_EXPAND_STATE, ex);
					}
					// When the serial numbers differ, the keys of the selected rows held in the
					// page are saved, the page is reloaded around the visible area, those keys are
					// selected again, and 0 is returned, so no incremental events are fired.
					if (pmi.getSerialNumber() != serverpmi.getSerialNumber()) {
						logger.debug("PMI with iview is different from DS hence reloading the page");
						int[] rows = tree.getSelectedRows();
						List<String> keylist = null;
						String[] selectedkeys = null;
						int keynum = 0;
						keylist = new ArrayList<String>();
						for (int r : rows) {
							int re = r - startRow;
							if (re < page.size() && re >= 0) {
								keylist.add(page.get(re).getKey());
								keynum++;
							}
						}
						selectedkeys = new String[keynum];
						for (int i = 0; i < keynum; i++) {
							selectedkeys[i] = keylist.get(i);
						}
						int firstrow = firstShowRow - extendSize / 2;
						if (firstrow < 0)
							firstrow = 0;
						doReLoadPage(firstrow, pageSize, false);
						if(null != selectedkeys)
							tree.setSelectedKeys(false ,selectedkeys);
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								fireTableDataChanged();
								tree.updateUI();
							}
						});
						return 0;
					}
					if (n > 0) {
						pmi.addRowCount(n);
						// If the expanded row lies before the page, the new rows only push the
						// page's start down.
						if (row < startRow) {
							startRow = startRow + n;
							return n;
						}
						int endRow = startRow + page.size() - 1;
						if (row > endRow)
							return n;
						// Limits the fetch to the page slots after the expanded row. Example:
						// startRow 100, page 200, row 150 gives 200 - 51 = 149, so expanding 300
						// children fetches only 149.
						int maxfetchsize = (page.size() > pageSize ? page
								.size() : pageSize)
								- (row + 1 - startRow);
						int size = n;
						if (size > maxfetchsize)
							size = maxfetchsize;
						logger.debug("startRow=" + startRow
								+ " actualFetchSize=" + size);
						List<TreeViewNode> nodes = justDoLoadPage(row + 1, size, false);
						int insertrow = row + 1 - startRow;
						// The row just before the insertion point is the toggled node itself.
						page.get(insertrow - 1).setExpanded(true);
						if (null != nodes) {
							expandNode(insertrow, nodes);
							updateTreeWidthLater(nodes.toArray(new TreeViewNode[nodes.size()]));
						}
					} else if (n < 0) {
						// Collapsing may leave the page short of the visible range, so
						// dataNotEnough may fetch more.
						collapseNode(row, n * -1);
						dataNotEnough(false);
					} else {
						// With no rows changed, only the local node's expanded flag is flipped and
						// its width is measured again.
						final TreeViewNode node = getViewNode(row);
						if (null != node) {
							node.setExpanded(!node.isExpanded());
							SwingUtilities.invokeLater(new Runnable() {
								@Override
								public void run() {
									tree.getCellRenderer().getTreeNodeWidth(
											node);
								}
							});
						}
					}
					logger.debug("ChangeExpandState for the Row :" + row
							+ "ChangeCount :" + n + "Page size is :"
							+ page.size() + "Row count is :" + pmi + " Tree is :"+tree.hashCode());
					return n;
				}
			}
		}.executeSilently();
		
		if(null != state) 
			result = state;
		
		tree.getJTable().getSelectionModel().setValueIsAdjusting(true);
		if (result > 0) {
			fireTableRowsInserted(row + 1, row + result);
		} else if (result < 0) {
			fireTableRowsDeleted(row + 1, row - result);
		} 
		return result;
	}
	
	/**
	 * Throws straight away when creation already failed; otherwise it waits for the service inside
	 * the task. It returns null when the service call fails.
	 */
	public List<String> getKeys(final int[] rows) {
		if( null == service && createSreviceFailed)
			throw new ServiceInitializationException("Loading failed! " +
					"Please contact the Administrator.");
		return new UITask<List<String>>() {
			@Override
			public List<String> call() throws Exception {
				checkInit("getKeys");
				try {
					return service.getKeys(rows);
				} catch (Throwable ex) {
					tree.getExceptionHandler().catchException(PagingTreeOperations.GET_KEYS, ex);
					return null;
				}
			}
		}.executeSilently();
	}

	/**
	 * Answers from the page only when every row passes the page-range test below; a single miss
	 * sends the whole array to the service through getKeys.
	 */
	List<String> getRowKeys(int[] rows) {
		boolean anyOut = false;
		List<String> rt = new ArrayList<String>(rows.length);
		synchronized (pmi) {
			for (int i = 0; i < rows.length; i++) {
				if (rows[i] > startRow && rows[i] < startRow + page.size()) {
					rt.add(page.get(rows[i] - startRow).getKey());
				} else {
					anyOut = true;
					break;
				}
			}
		}
		if (anyOut)
			return getKeys(rows);
		return rt;
	}
	
	/**
	 * Negative rows give null; rows not answered from the page are resolved by one service lookup.
	 */
	public String getKey(int row) {
		if (row < 0)
			return null;
		synchronized (pmi) {
			if (row > startRow && row < startRow + page.size())
				return page.get(row - startRow).getKey();
		}
		List<String> keys = this.getKeys(new int[] { row });
		if (null != keys && !keys.isEmpty())
			return keys.get(0);
		return null;
	}
	
	/**
	 * Marks the model as failed first, so later checkInit calls throw instead of waiting. Without
	 * a service, it only wakes waiters and drops the page. Otherwise it unregisters the service
	 * from the factory and closes it on a task, then clears the service, wakes waiters, drops the
	 * page and disposes the dialog on the event thread.
	 */
	public void close() {
		createSreviceFailed = true;
		synchronized(this) {
			if(null == service) {
				logger.trace("NotifyAll as the service already closed :"+service+" Tree is :"+tree.hashCode());
				notifyAll();
				page = null;
				return;
			}
		}
		serviceFactory.removeTreeService(service);
		new UITask<Object>() {
			public Object call() throws Exception {
				try {
					service.close();
				} catch (Throwable t) {
					tree.getExceptionHandler().catchException(PagingTreeOperations.CLOSE, t);
					return null;
				}
				service = null;
				synchronized(PagingTreeModel.this) {
					logger.trace("NotifyAll as the service closed :"+service+" Tree is :"+tree.hashCode());
					PagingTreeModel.this.notifyAll();
				}
				page = null;
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						disposeDialog();
					}
				});
				return null;
			}
		}.executeSilently();
	}
	
	/**
	 * To expand the given tree to the given key.
	 * 
	 * @param key
	 *            to expand till this particular key.
	 * @return the row number of expanded node.
	 * @throws Exception
	 */
	public int expandToKey(String key) throws Exception {
		// A one-element array lets loadByKey report whether it reloaded the page; only then is a
		// full data-changed event fired.
		boolean[] changed = new boolean[] { false };
		int row = loadByKey(key, changed);
		if (changed[0])
			fireTableDataChanged();
		return row;
	}
	
	/**
	 * Within the page, walks back from the child to the nearest row one level higher. Example: a
	 * child at level 3 returns the closest row above it at level 2. Otherwise, or when no such row
	 * is in the page, it asks the service; -1 on failure.
	 */
	public int getParentRow(final int childRow) {
		synchronized (pmi) {
			if (childRow > startRow && childRow < startRow + page.size()) {
				int Level = page.get(childRow - startRow).getLevel() - 1;
				for (int i = childRow; i >= startRow; i--) {
					if (page.get(i - startRow).getLevel() == Level)
						return i;
				}
			}
		}
		Integer parent = new UITask<Integer>(){
			@Override
			public Integer call() throws Exception {
				try {
					return service.getParentRow(childRow);
				} catch (Throwable t) {
					tree.getExceptionHandler().catchException(PagingTreeOperations.GET_ROW, t);
				}
				return null;
			}
		}.executeSilently();
		return null != parent ? parent.intValue() : -1;
	}
	
	/**
	 * Records the key of the selected row before sorting, reloads the page starting 100 rows above
	 * the first visible row, then returns that key's new row. It returns 0 when there is no key
	 * and -1 when the sort or the task fails.
	 */
	public int doSort(final int selectedRow, final String columnName,
			final boolean order) {
		Integer sortedrow = new UITask<Integer>() {
			@Override
			public Integer call() throws Exception {
				final String curKey = getKey(selectedRow);
				checkInit("doSort");
				synchronized (pmi) {
					try {
						service.sort(columnName, order);
					} catch (Throwable ex) {
						tree.getExceptionHandler().catchException(PagingTreeOperations.SORT, ex);
						return null;
					}
					int firstrow = firstShowRow - 100;
					if (firstrow < 0)
						firstrow = 0;
					doReLoadPage(firstrow, pageSize, true);
				}
				if (null != curKey)
					return loadByKey(curKey, null);
				else
					return 0;
			}
		}.executeSilently();
		return null != sortedrow ? sortedrow.intValue() : -1;
	}
	
	/**
	 * Reloads a page around the visible range with an immediate repaint; used after refresh and
	 * reload events.
	 */
	private void update() {
		logger.debug("updating the Tree: " + tree.hashCode());
		new UITask<Object>() {
			@Override
			public Object call() throws Exception {
				synchronized (pmi) {
					int firstrow = firstShowRow - extendSize / 2;
					if (firstrow < 0)
						firstrow = 0;
					doReLoadPage(firstrow, pageSize, true);
				}
				return null;
			}
		}.executeSilently();
	}
	
	/**
	 * Copies the display fields only when both nodes have the same key. A mismatch means the page
	 * no longer lines up with the service, so dataDirty zeroes the local serial number that later
	 * checks compare against the service's.
	 */
	public void updateViewNode(TreeViewNode src, TreeViewNode dest) {
		if (src.getKey().equals(dest.getKey())) {
			dest.setAttributes(src.getAttributes());
			dest.setExpanded(src.isExpanded());
			dest.setLabel(src.getLabel());
			dest.setLevel(src.getLevel());
			dest.setLeaf(src.isLeaf());
		} else {
			logger.error("dataDirty src " + src + " dest" + dest);
			dataDirty();
		}
	}

	public void updateViewNodeStatus(String status, TreeViewNode dest,int[] columns) {
		dest.setStatus(status,columns);
	}

	
	private void dataDirty() {
		logger.error("PageTreeEvent date dirty " + pmi);
		pmi.setSerialNumber(0);
	}

	/**
	 * Pairs newNode[i] with rows[i] and updates only rows held in the page; the rest are skipped.
	 */
	private void update(TreeViewNode[] newNode,int[] rows) {
		for (int i = 0; i < rows.length; i++) {
			int row = rows[i];
			if (row < startRow || row - startRow >= page.size())
				continue;
			updateViewNode(newNode[i], page.get(row - startRow));
		}
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				tree.updateUI();
			}
		});
	}

	/**
	 * Processes the added rows in ascending order. Each row before the page shifts the page start
	 * down by one, rows past the page end are skipped, and the others are inserted at their
	 * offset; getIndex finds each row's node by its position in the unsorted rows array. Example:
	 * startRow 100, rows {50, 150}: 50 moves start to 101, then 150 is inserted at offset 49.
	 */
	private void updateAdd(TreeViewNode[] newNode,int[] rows) {
		List<TreeViewNode> newpage = new ArrayList<TreeViewNode>();
		newpage.addAll(page);
		List<Integer> irows = new ArrayList<Integer>(1);
		for (int i : rows)
			irows.add(i);
		int start = this.startRow;
		Collections.sort(irows);
		int max = irows.size();
		for (int i = 0; i < max; i++) {
			if (irows.get(i) < start) {
				start++;
				continue;
			} else if (irows.get(i) > newpage.size() + start) {
				continue;
			}
			int ix = getIndex(rows, irows.get(i));
			if (ix >= 0 && ix < newNode.length)
				newpage.add(irows.get(i) - start, newNode[ix]);
			else
				logger.error("error data:" + Arrays.toString(newNode)
						+ " rows:" + rows);
		}
		page = newpage;
		startRow = start;
	}

	/**
	 * Returns the first position holding row, or -1; with duplicate rows, every one maps to the
	 * first match.
	 */
	public int getIndex(int[] rows, int row) {
		int ix = -1;
		for (int i = 0; i < rows.length; i++) {
			if (rows[i] == row) {
				ix = i;
				break;
			}
		}
		return ix;
	}
	
	/**
	 * Rows are applied in the order given. Each offset is computed from the current start and the
	 * already shortened list, so the order of rows decides which entries are removed.
	 */
	private void updateDelete(int[] rows) {
		List<TreeViewNode> newpage = new ArrayList<TreeViewNode>();
		newpage.addAll(page);
		int start = this.startRow;
		for (int i : rows) {
			if (i < start) {
				start--;
				continue;
			} else if (i - start >= newpage.size())
				continue;
			newpage.remove(i - start);
		}

		page = newpage;
		this.startRow = start;
	}
	
	/**
	 * Applies the additions only when pmi.canUpgrade accepts newpmi, then adopts newpmi. Table
	 * insert events are fired one row at a time; for a row that is already selected, single
	 * selection mode is set around the event and then restored.
	 */
	@Override
	public void treeNodesAdded(TreeViewNode[] newNode, int[] finalrows,
			PageMapIndex newpmi) {
		boolean updated = false;
		synchronized (pmi) {
			if (pmi.canUpgrade(newpmi)) {
				updateAdd(newNode,finalrows);
				logger.debug("PageTreeEvent Tree nodes are added oldpmi[" + pmi
						+ "]newpmi[" + newpmi + "] Tree is :"+tree.hashCode());
				pmi.copy(newpmi);
				updated = true;
			} else
				logger
						.debug("PageTreeEvent Tree nodes are added not ok oldpmi[" + pmi
								+ "]newpmi[" + newpmi + "] Tree is :"+tree.hashCode());
		}
		if (updated) {
			String addedrows="";
			updateTreeWidthLater(newNode);
			for (int i : finalrows) {
				if(logger.isTraceEnabled()) {
					addedrows = addedrows + ' ' + i;
				}
				if(this.tree.getJTable().getSelectionModel().isSelectedIndex(i)){
					int mode= this.tree.getJTable().getSelectionModel().getSelectionMode();
					this.tree.getJTable().getSelectionModel().setSelectionMode(
							ListSelectionModel.SINGLE_SELECTION);
					this.fireTableRowsInserted(i, i);
					this.tree.getJTable().getSelectionModel().setSelectionMode(mode);
				}else
					this.fireTableRowsInserted(i, i);
			}
			logger.debug("Added nodes are : " + addedrows);
		}
	}
	
	/**
	 * Only ever widens the tree column: the new width is applied when the widest of these nodes
	 * exceeds treeWidth.
	 */
	protected void updateTreeWidth(TreeViewNode[] newNode) {
		int max = 0;
		int length = newNode.length;
		int w = 0;
		PagingTree.CellRenderer cellRenderer = this.tree.getCellRenderer();
		TreeViewNode node = null;
		for (int i = 0; i < length; i++) {
			node = newNode[i];
			w = cellRenderer.getTreeNodeWidth(node);
			if (w > max)
				max = w;
		}
		if (treeWidth < max) {
			updateTreeWidth(max);
		}
	}
	
	/**
	 * Runs on the event thread, now or later, and only for the single-column tree.
	 */
	private void updateTreeWidthLater(final TreeViewNode[] data) {
		if (false == hasColumnModel()) {
			if (false == SwingUtilities.isEventDispatchThread()) {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						updateTreeWidth(data);
					}
				});
			} else
				updateTreeWidth(data);
		}
	}
	
	private void updateTreeWidthLater() {
		if (false == hasColumnModel()) {
			if (false == SwingUtilities.isEventDispatchThread()) {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						updateTreeWidth(page);
					}
				});
			} else
				updateTreeWidth(page);
		}
	}
	
	/**
	 * Applies the removal only when pmi.canUpgrade accepts newpmi, telling the delete listeners
	 * before and after. If every selected row is deleted, the row above the first deleted row is
	 * selected when isNeedDefaultSelection is set. Example: deleting {5, 6} with rows 5 and 6
	 * selected gives selectedNodes {5, 5}, so row 4 is selected.
	 */
	@Override
	public void treeNodesRemoved(int[] finalrows, PageMapIndex newpmi) {
		synchronized (pmi) {
			if (pmi.canUpgrade(newpmi)) {
				Integer nextSelection = null;
				fireTreeNodesWillDelete(finalrows);
				List<Integer> nodesToDelete = new ArrayList<Integer>(1);
				List<Integer> selectedNodes = new ArrayList<Integer>(1);
				for (int i : finalrows)
					nodesToDelete.add(i);
				int[] selectedRows = tree.getSelectedRows();
				int deletedRowsUptoSelectedRow = 0;
				for (int i : selectedRows) {
					// Each selected row is reduced by the number of selected rows before it, so a
					// contiguous selection collapses onto its first row.
					selectedNodes.add(i - deletedRowsUptoSelectedRow);
					deletedRowsUptoSelectedRow++;
				}
				Collections.sort(nodesToDelete);
				if (!selectedNodes.isEmpty())
				{
					if(nodesToDelete.containsAll(selectedNodes))
						nextSelection = nodesToDelete.get(0) - 1;
				}
				updateDelete(finalrows);
				logger.debug("PageTreeEvent Tree nodes removed oldpmi[" + pmi
						+ "]newpmi[" + newpmi + "] Tree is :"+tree.hashCode());
				pmi.copy(newpmi);
				// Keeps the visible range inside the new row count, so dataNotEnough does not ask
				// for rows past the end.
				if(lastShowRow >= pmi.getRowCount()) {
					logger.debug("Out-of-range lastShowRow="+lastShowRow);
					lastShowRow = pmi.getRowCount() - 1;
					logger.debug("Updated lastShowRow="+lastShowRow);
				}
				tree.getJTable().getSelectionModel().setValueIsAdjusting(true);
				Thread t = new Thread() {
					public void run() {
						for (final int i : finalrows)
							fireTableRowsDeleted(i, i);
					}
				};
				SwingUtilities.invokeLater(t);
				try {
					t.join();
				} catch (InterruptedException e) {
					logger.debug("interruptd when waiting for fire table rows to complete ", e);
				}
				if (null != nextSelection)
				{
					tree.getJTable().getSelectionModel().setValueIsAdjusting(false);
					if(isNeedDefaultSelection)
						tree.setSelectedRow(nextSelection);
				}
				fireTreeNodesDeleted(finalrows);
				tree.getJTable().getSelectionModel().setValueIsAdjusting(false);
			} else
				logger
						.debug("PageTreeEvent Tree nodes removed not ok oldpmi[" + pmi
								+ "]newpmi[" + newpmi + "] Tree is :"+tree.hashCode());
		}
		// Runs even when the event was ignored, fetching more if the page no longer covers the
		// visible range.
		this.dataNotEnough(false);
	}

	/**
	 * Public form that also fires a full data-changed event after fetching.
	 */
	public void dataNotEnough() {
		dataNotEnough(true);
	}
	

	/**
	 * Fetches only when the page starts after the first visible row or ends before the last; fresh
	 * chooses a full table refresh over a width update and repaint.
	 */
	private void dataNotEnough(boolean fresh) {
		boolean need = false;
		int afstart = 0;
		int afend = 0;
		synchronized (pmi) {
			if (startRow > firstShowRow
					|| startRow + page.size() < lastShowRow) {
				need = true;
				afstart = firstShowRow;
				afend = lastShowRow;
			}
		}
		if (need) {
			logger.debug("get data from first row: "+afstart+" last row: " + afend);
			scrollTo(afstart, afend);
			if(fresh)
				freshTable();
			else {
				if (false == hasColumnModel()) {
					if (false == SwingUtilities.isEventDispatchThread()) {
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								updateTreeWidth(page);
								tree.updateUI();
							}
						});
					} else {
						updateTreeWidth(page);
						tree.updateUI();
					}
				} else {
					if (SwingUtilities.isEventDispatchThread())
						tree.updateUI();
					else {
						SwingUtilities.invokeLater(new Runnable() {
							@Override
							public void run() {
								tree.updateUI();
							}
						});
					}
				}
			}
		}
	}
	
	/**
	 * Iterates over columnsList, pairing columnsList.get(i) with rows[i]; rows outside the page
	 * are skipped.
	 */
	private void updateStatus(String status, List<int[]> columnsList,
			int[] rows) {
		int[] row = null;
		int length = columnsList.size();
		for (int i = 0; i < length; i++) {
			row = rows;
			if (row[i] < startRow || row[i] - startRow >= page.size())
				continue;
			updateViewNodeStatus(status, page.get(row[i] - startRow), columnsList.get(i));
		}
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				tree.updateUI();
			}
		});
	}
	
	/**
	 * Status changes are applied and pmi adopted only when canUpgrade accepts newpmi; row update
	 * events follow outside the lock.
	 */
	@Override
	public void treeNodesStatusUpdated(String status,
			List<int[]> columnsList, int[] rows,
			PageMapIndex newpmi) {
		logger.debug("updating the node status of tree: "+tree.hashCode());
		boolean changed = false;
		synchronized (pmi) {
			if (pmi.canUpgrade(newpmi)) {
				updateStatus(status, columnsList, rows);
				pmi.copy(newpmi);
				changed = true;
			} else {
				logger.debug("PageTreeEvent treeNodesStatusUpdated not ok oldpmi["
								+ pmi
								+ "]newpmi:"
								+ newpmi+"] Tree is :"+tree.hashCode());
			}
		}
		if (changed) {
			for (int i : rows)
				fireTableRowsUpdated(i, i);
		}
	}

	/**
	 * Chooses among four cases. When needToReload says so, the page is reloaded from startRow.
	 * When newpmi's serial is one ahead, the nodes are updated and newpmi adopted. When the
	 * serials are equal, the nodes are updated and pmi is left as it is. Anything else is ignored.
	 * Example with local serial 5: serial 6 updates and copies, 5 only updates, 8 is ignored
	 * unless needToReload asks for a reload.
	 */
	@Override
	public void treeNodesUpdated(TreeViewNode[] newNode, int[] rows,
			PageMapIndex newpmi) {
		boolean needfire = false;
		synchronized (pmi) {
			if(pmi.needToReload(newpmi)) {
				logger.debug("DS pmi"+newpmi+" is greater than "+pmi+ " hence need to reload the page");
				try {
					doReLoadPage(startRow, pageSize, false);
				} catch (Exception e) {
					logger.error("Exception in reload : "+e);
				}
			} else if (newpmi.getSerialNumber() == pmi.getSerialNumber() + 1) {
				update(newNode,rows);
				logger.debug("Tree nodes updated new pmi = "+newpmi+" old pmi = "+pmi+" tree = "+tree.hashCode());
				pmi.copy(newpmi);
				needfire = true;
			} else if (newpmi.getSerialNumber() == pmi.getSerialNumber()) {
				update(newNode,rows);
				logger.debug("Tree nodes updated new pmi = "+newpmi+" old pmi = "+pmi+" tree = "+tree.hashCode());
				needfire = true;
			} else {
				logger.debug("PageTreeEvent Tree nodes not updated oldpmi[" + pmi
						+ "]newpmi:" + newpmi+"] Tree is :"+tree.hashCode());
			}
		}
		if (needfire) {
			updateTreeWidthLater(newNode);
			for (int i : rows)
				fireTableRowsUpdated(i, i);
		}
	}

	/**
	 * Clears the selection and reloads the page around the visible rows, with change listeners
	 * told before and after.
	 */
	@Override
	public void treeNodeReloaded(int row,PageMapIndex newpmi) {
		fireTreeWillReload();
		this.tree.getJTable().clearSelection();
		update();
		logger.debug("Tree nodes reloaded oldpmi[" + pmi
				+ "]newpmi[" + newpmi + "] Tree is :"+tree.hashCode()+"Row is :"+row);
		this.fireTableDataChanged();
		fireTreeReloaded();
	}
	
	/**
	 * Fires a full data-changed event and repaints on the event thread; without a column model it
	 * first resizes the tree column to the page.
	 */
	private void freshTable() {
		logger.debug("updating table for tree: "+tree.hashCode());
		if(false == hasColumnModel()) {
			if(false == SwingUtilities.isEventDispatchThread()) {
				SwingUtilities.invokeLater(new Runnable(){
					public void run() {
						updateTreeWidth(page);
						fireTableDataChanged();
						tree.updateUI();
					}
				});
			} else {
				updateTreeWidth(page);
				fireTableDataChanged();
				tree.updateUI();
			}
		} else {
			if(SwingUtilities.isEventDispatchThread()) {
				fireTableDataChanged();
				tree.updateUI();
			}
			else {
				SwingUtilities.invokeLater(new Runnable(){
					public void run() {
						fireTableDataChanged();
						tree.updateUI();
					}
				});
			}
		}
	}
	
	/**
	 * Replaces the page with size rows from start and adopts the server pmi wholesale; every
	 * caller in this class holds the pmi lock. A start at or past the local row count is moved
	 * back to the last pageSize rows. Example: 1000 rows and start 1200 give 800; 150 rows give 0.
	 * On a service error the current page is kept and returned.
	 */
	private List<TreeViewNode> doReLoadPage(final int startRow, final int size,
			boolean updateImidiate) throws Exception {
		List<TreeViewNode> mpage = null;
		logger.debug("reloading the page, start = "+startRow+" size = "+size+" for the Tree: "+tree.hashCode());
		int start = startRow;
		if (start >= pmi.getRowCount()) {
			logger.debug("Reset the start row :"+pmi.getRowCount()+" Old startRow is : "+start);
			start = pmi.getRowCount() - pageSize;
			if (start < 0)
				start = 0;
			this.startRow = start;
		}
		PageMapIndex serverpmi = new PageMapIndex();
		List<TreeViewNode> list = null;
		try {
			list = service.loadPage(start, size, serverpmi);
		} catch (Throwable ex) {
			logger.error(ex.getMessage(), ex);
			tree.getExceptionHandler().catchException(PagingTreeOperations.LOAD_PAGE, ex);
			return page;
		}
		pmi.copy(serverpmi);
		final List<TreeViewNode> pg = list;
		page = pg;
		this.startRow = start;
		mpage = pg;
		logger.debug("Start Row is :"+start+pmi+"Page Size is :"+pg.size()+" Tree is :"+tree.hashCode());
		if(updateImidiate) {
			if (false == hasColumnModel()) {
				if (false == SwingUtilities.isEventDispatchThread()) {
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							updateTreeWidth(pg);
							fireTableDataChanged();
							tree.updateUI();
						}
					});
				} else {
					updateTreeWidth(pg);
					fireTableDataChanged();
					tree.updateUI();
				}
			} else {
				if (SwingUtilities.isEventDispatchThread()) {
					fireTableDataChanged();
					tree.updateUI();
				} else {
					SwingUtilities.invokeLater(new Runnable() {
						@Override
						public void run() {
							fireTableDataChanged();
							tree.updateUI();
						}
					});
				}
			}
		}
		return mpage;
	}
	
	/**
	 * Read together with getTreeWidth by the owner to see whether the tree column width changed.
	 */
	boolean isTreeWidthUpdated() {
		return this.treeWidthUpdated;
	}
	
	int getTreeWidth() {
		return this.treeWidth;
	}
	
	void setTreeWidthState(boolean state) {
		this.treeWidthUpdated = state;
	}
	
	/**
	 * Sets treeWidth to the widest node in the list, which can shrink the column, unlike the array
	 * version; a null list is ignored.
	 */
	protected void updateTreeWidth(List<TreeViewNode> page) {
		int max = 0;
		if(null == page) {
			logger.trace("page is null ");
			return;
		}
		int length = page.size();
		int w = 0;
		PagingTree.CellRenderer cellRenderer = this.tree.getCellRenderer();
		TreeViewNode node = null;
		for (int i = 0; i < length; i++) {
			node = page.get(i);
			w = cellRenderer.getTreeNodeWidth(node);
			if (w > max)
				max = w;
		}
		updateTreeWidth(max);
	}
	
	/**
	 * With no column model, the new width is applied to the first column of the table's own column
	 * model.
	 */
	private void updateTreeWidth(int newwidth) {
		if(this.treeWidth != newwidth) {
			this.treeWidth = newwidth;
			this.treeWidthUpdated = true;
			if (false == hasColumnModel())
				tree.getJTable().getColumnModel().getColumn(0).setPreferredWidth(newwidth);
		}
	}
	
	/**
	 * Values below DEFAULT_PAGESIZE are ignored; extendSize is not changed.
	 */
	protected void setPageSize(int newSize) {
		if (DEFAULT_PAGESIZE <= newSize)
			pageSize = newSize;
	}
	
	/**
	 * Asks the service to refresh the row, then reloads the page around the visible range whether
	 * or not the refresh succeeded.
	 */
	void refresh(final int row) {
		logger.debug("refreshing the row: "+row+" for Tree: "+tree.hashCode());
		new UITask<Integer>() {
			@Override
			public Integer call() throws Exception {
				try {
					service.refresh(row);
				} catch (Throwable ex) {
					logger.error(ex.getMessage(), ex);
					tree.getExceptionHandler().catchException(PagingTreeOperations.REFRESH, ex);
				}
				return null;
			}
		}.executeSilently();
		update();
	}
	
	/**
	 * Returns page nodes when every row is in the page, and otherwise asks the service for all the
	 * rows. It returns null with no service or on a service error.
	 */
	List<TreeViewNode> getNodes(int[] rows) {
		if (null != service) {
			List<TreeViewNode> nodes = new ArrayList<TreeViewNode>(10);
			boolean Outpage = false;
			synchronized (pmi) {
				for (int i = 0; i < rows.length; i++) {
					if (rows[i] >= startRow
							&& rows[i] < startRow + page.size()) {
						nodes.add(i, page.get(rows[i] - startRow));
					} else {
						Outpage = true;
						break;
					}
				}
			}
			if (Outpage) {
				try {
					logger.trace("Getting Node From DS Currently Service :"+service);
					return service.getViewNodes(rows);
				} catch (Throwable t) {
					String msg = t.getMessage();
					logger.trace(msg, t);
					tree.getExceptionHandler().catchException(PagingTreeOperations.GET_VIEW_NODES, t);
					return null;
				}
			} else {
				logger.trace("Getting Node From current page.");
				return nodes;
			}
		}else{
			logger.trace("Currently Service :"+service);
			return null;
		}
	}
	
	/**
	 * Negative rows give null; rows outside the page go through getNodes, which may call the
	 * service.
	 */
	TreeViewNode getNode(int row) {
		synchronized (pmi) {
			if(row < 0)
				return null;
			if (row >= startRow && row < startRow + page.size())
				return page.get(row - startRow);
		}
		List<TreeViewNode> nodes = getNodes(new int[] { row });
		if (null != nodes && !nodes.isEmpty())
			return nodes.get(0);
		else
			return null;
	}

	/**
	 * Events are sent synchronously, in registration order, and carry the same id as
	 * fireTreeReloaded.
	 */
	private void fireTreeWillReload() {
		if (null == treeChangeCallBackListeners)
			return;
		
		TreeChangeEvent event = new TreeChangeEvent(this, 1);
		
		for (ITreeChangeCallBacks callback : treeChangeCallBackListeners) {
			callback.treeWillReload(event);
		}
	}
	
	private void fireTreeReloaded() {
		if (null == treeChangeCallBackListeners)
			return;

		TreeChangeEvent event = new TreeChangeEvent(this, 1);

		for (ITreeChangeCallBacks callback : treeChangeCallBackListeners) {
			callback.treeReloaded(event);
		}
	}
	
	/**
	 * Called before the page is changed, so listeners can still read the rows about to go.
	 */
	private void fireTreeNodesWillDelete(int[] rows) {
		
		if (null == treeDeleteCallBackListeners)
			return;
		
		TreeChangeEvent event = new TreeChangeEvent(this, 2);
		
		for (ITreeDeleteCallBacks callback : treeDeleteCallBackListeners) {
			callback.treeNodesWillDelete(event,rows);
		}
	}
	
	private void fireTreeNodesDeleted(int[] rows) {
		
		if (null == treeDeleteCallBackListeners)
			return;
		
		TreeChangeEvent event = new TreeChangeEvent(this, 2);
		
		for (ITreeDeleteCallBacks callback : treeDeleteCallBackListeners) {
			callback.treeNodesDeleted(event,rows);
		}
	}
	
	public void enableSelectionWhileDelete(boolean isEnabled)
	{
		isNeedDefaultSelection = isEnabled;
	}

	
	/**
	 * Null is ignored; the list is created on first use and accepts the same listener more than
	 * once.
	 */
	public void addTreeDeleteCallBackListener(ITreeDeleteCallBacks callBacks) {
		if(null==callBacks)//Ignore null callback listeners
			return;
		if(null == treeDeleteCallBackListeners)
			treeDeleteCallBackListeners = new ArrayList<ITreeDeleteCallBacks>(1);
		treeDeleteCallBackListeners.add(callBacks);
	}
	
	public void removeTreeDeleteCallBackListener(ITreeDeleteCallBacks callBack) {
		if(null == callBack || null == treeDeleteCallBackListeners)
			return;
		treeDeleteCallBackListeners.remove(callBack);
	}
	
	// -------------------To support the tree print
	// functionality----------------//
	/**
	 * To return the page size.
	 * 
	 * @return
	 */
	protected int getPageSize() {
		return pageSize;
	}

	/**
	 * To return the start row.
	 * 
	 * @return
	 */
	protected int getStartRow() {
		return startRow;
	}

	/**
	 * Returns -1 with no service or when the service fails.
	 */
	protected int initPrint() {
		if (null != service) {
			try{
				return service.initPrint();
			} catch (Throwable t) {
				logger.trace("Service unable to init the print "+t);
				tree.getExceptionHandler().catchException(PagingTreeOperations.PRINT, t);
				return -1;
			}
		}
		return -1;
	}

	/**
	 * Reads straight from the service and bypasses the cached page; the parameter startRow shadows
	 * the field.
	 */
	protected List<TreeViewNode> loadPrintPage(int startRow, int size) {
		if (null != service) {
			try{
				return service.loadPrintPage(startRow, size);
			} catch (Throwable t) {
				logger.trace("Service unable to init the print "+t);
				tree.getExceptionHandler().catchException(PagingTreeOperations.PRINT, t);
				return null;
			}
		}
		return null;
	}

	protected void clearPrintInfo() {
		if (null != service) {
			try{
				service.clearPrintInfo();
			} catch (Throwable t) {
				logger.trace("Exception thrown by service when tried to  close print info "+t);
				tree.getExceptionHandler().catchException(PagingTreeOperations.PRINT, t);
			}
		}
	}

	// -------------------------End the support for the tree
	// print----------------------//

	public int showFirstChild(int row, boolean loadSibling) throws Exception {
		// The service returns the row of the first child, or the call counts as -1 when it fails.
		// When the server pmi differs, the page is reloaded from startRow, which is first reset to
		// row if it lies past the row count.
		checkInit("showFirstChild");
		PageMapIndex serverpmi = new PageMapIndex();
		int leafRow = 0;
		try{
		leafRow = service.showFirstChild(row, loadSibling, serverpmi);
		}catch(Throwable t){
			tree.getExceptionHandler().catchException(PagingTreeOperations.SHOW_FIRST_CHILD, t);
			leafRow = -1;
		}
		synchronized (pmi) {
			logger.trace("showFirstChild LeafRow is "+leafRow);
			if (-1 < leafRow && false == pmi.compare(serverpmi)) {
				if (startRow > pmi.getRowCount()) {
					logger.trace("Wrong start row :"+startRow);
					startRow = row;
				}
				doReLoadPage(startRow, pageSize, true);
			}
			return leafRow;
		}
	}

	/**
	 * Maps each key to its absolute row by scanning the page, with -1 for keys not found. If any
	 * key is missing and searching outside the page is allowed, the service resolves all keys; a
	 * differing server pmi then reloads extendSize rows starting 100 above the first visible row
	 * and sets changed[0]. Null or empty input, or an empty page, gives null.
	 */
	int[] loadByKeys(String[] rows, boolean[] changed,
			boolean findPositionOutsideCurrentDataSlice) throws Exception {
		checkInit("loadByKeys");
		synchronized (pmi) {
			if (rows == null || rows.length == 0)
				return null;
			int[] r = new int[rows.length];
			boolean anyOut = false;
			if (null != page && false == page.isEmpty()) {
				HashMap<String, Integer> keymap = new HashMap<String, Integer>();
				for (int i = 0; i < rows.length; i++) {
					// A key given twice keeps only its last position, so the earlier slot stays
					// -1.
					keymap.put(rows[i], i);
				}
				Integer ix = null;
				for (int i = 0; i < r.length; i++)
					r[i] = -1;
				ix = 0;
				int max = page.size();
				for (int i = 0; i < max; i++) {
					ix = keymap.get(page.get(i).getKey());
					if (ix != null)
						r[ix] = i + startRow;
				}
				for (int rr : r) {
					if (rr == -1) {
						anyOut = true;
						break;
					}
				}
				if (anyOut && findPositionOutsideCurrentDataSlice) {
					PageMapIndex serverpmi = new PageMapIndex();
					try {
						r = service.loadByKeys(rows, serverpmi);
					} catch (Throwable ex) {
						tree.getExceptionHandler().catchException(PagingTreeOperations.LOAD_PAGE, ex);
						return null;
					}
					if (false == pmi.compare(serverpmi)) {
						int start = firstShowRow - 100;
						if (start < 0)
							start = 0;
						doReLoadPage(start, extendSize, false);
						updateTreeNode();
						if (null != changed)
							changed[0] = true;
					}
				}
				return r;
			}
			return null;
		}
	}
	
	/**
	 * Always allows the service lookup for keys that are not in the page.
	 */
	public int[] loadByKeys(String[] rows, boolean[] changed) throws Exception {
		return loadByKeys(rows, changed, true);
	}
	
	/**
	 * Blocks for up to 20 seconds until open or close calls notifyAll, then throws
	 * ServiceInitializationException if there is still no service; it throws at once when creation
	 * has already failed.
	 */
	private void checkInit(String methodname) throws InterruptedException {
		synchronized (PagingTreeModel.this) {
			if(null == service ) {
				if(createSreviceFailed)
					throw new ServiceInitializationException("Loading failed! " +
							"Please contact the Administrator.");
				logger.trace("Model is waiting at "+methodname+"...."+" Tree is :"+tree.hashCode());
				PagingTreeModel.this.wait(20000);
				if(null == service)
					throw new ServiceInitializationException("Loading failed! " +
							"Please contact the Administrator.");
				logger.trace("Notified the thread at "+methodname+" Tree is :"+tree.hashCode());
			}
		}
	}
	
	/**
	 * Returns the row for key, looking in the page first and then asking the service. If the
	 * server pmi differs, the page is reloaded with an immediate repaint, starting 100 rows above
	 * the found row (or above the first visible row when changed is null). A null key, or a null
	 * or empty page, gives -1.
	 */
	public int loadByKey(String key, boolean[] changed) throws Exception {
		int row = -1;
		if (key == null)
			return -1;
		checkInit("loadByKey");
		synchronized (pmi) {
			if (null != page && false == page.isEmpty()) {
				int max = page.size();
				for (int i = 0; i < max; i++)
					if (key.equals(page.get(i).getKey()))
						return startRow + i;
				PageMapIndex serverpmi = new PageMapIndex();
				try {
					row = service.loadByKey(key, serverpmi);
				} catch (Throwable ex) {
					tree.getExceptionHandler().catchException(PagingTreeOperations.LOAD_PAGE, ex);
					return -1;
				}
				if (false == pmi.compare(serverpmi)) {
					int start = 0;
					if (changed == null)
						start = firstShowRow - 100;
					else
						start = row - 100;
					if (start < 0)
						start = 0;
					doReLoadPage(start, extendSize, true);
					if (null != changed)
						changed[0] = true;
				}
				return row;
			}
		}
		return row;
	}
	
	/**
	 * Finds the next row whose label starts with findText, ignoring case, scanning the page from
	 * startIndex to its end. When nothing matches there, or startIndex is outside the page, the
	 * service searches from startIndex with the original text. Example: startRow 100, startIndex
	 * 150 scans rows 150..299 locally first.
	 */
	public String getNextMatch(String findText, int startIndex) {
		if (null != service) {
			String key = null;
			boolean Inpage = false;
			String matchText = findText.toUpperCase();
			int start = startIndex - this.startRow;
			if (startIndex >= startRow
					&& startIndex < startRow + page.size()) {
				TreeViewNode tvn = page.get(start);
				int size = page.size();
				for(int i=start;i<size;i++){
					tvn = page.get(i);
					if(tvn.getLabel().toUpperCase().startsWith(matchText)){
						key = tvn.getKey();
						Inpage = true;
						break;
				}
				}
				if(!Inpage){
					start = start + startRow;
				}
			} else
                start =startIndex;
			if (!Inpage) {
				try {
					logger.trace("Getting Node From DS Currently Service :"+service+" startIndex = "+start);
					return service.getNextMatch(findText, start);
				} catch (Throwable t) {
					String msg = t.getMessage();
					logger.trace(msg, t);
					tree.getExceptionHandler().catchException(PagingTreeOperations.GET_NEXT_MATCH, t);
					return null;
				}
			} else {
				logger.trace("Getting Node From current page.");
				return key;
			}
		} else {
			logger.trace("Currently Service :"+service);
			return null;
		}
	}

	/**
	 * Unlike freshTable, the single-column tree is only resized and repainted here, with no
	 * data-changed event; a table with a column model gets both.
	 */
	private void updateTreeNode() {
		if(false == hasColumnModel()) {
			if (false == SwingUtilities.isEventDispatchThread()) {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						updateTreeWidth(page);
						tree.updateUI();
					}
				});
			} else {
				updateTreeWidth(page);
				tree.updateUI();
			}
		} else {
			if (SwingUtilities.isEventDispatchThread()) {
				fireTableDataChanged();
				tree.updateUI();
			} else {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						fireTableDataChanged();
						tree.updateUI();
					}
				});
			}
		}
	}
	
	/**
	 * Returns the service's own row count, or -1 after reporting an exception.
	 */
	int getServiceRowCount()
	{
		try{
		return service.getRowCount();
		}catch(Exception e){
			logger.debug("Exception in getting row count from service : "+service+" exception = "+e);
			tree.getExceptionHandler().catchException(PagingTreeOperations.GET_ROW, e);
			return -1;
		}
	}
}
