package com.beldatra.iview.templates.extendedtable;

import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.templates.basictable.BasicTable;
import com.beldatra.iview.templates.basictable.ColumnInformation;
import com.beldatra.iview.templates.print.SaveAndPrintParameters;
import com.beldatra.iview.templates.utils.MultiRowToolTip;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeListener;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.ListSelectionModel;
import javax.swing.RootPaneContainer;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelEvent;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * This class is a custom JTable. It extends BasicTable and has many attractive features than JTable.
 */
public class ExtendedTable extends BasicTable {
	private static IviewLogger logger = IviewLogger.getLogger(ExtendedTable.class, "IVIEW");

    protected static ResourceBundle res = ResourceMng.getInstance()
            .getResourceBundleFromPropertyFile("mainfrm/iview/templates/extendedtable/Res");

	private static final String LINE_SEPARATOR = System
			.getProperty("line.separator");

	private SaveAndPrintFile saveAndPrintFile = null;

	private SortButtonRenderer renderer = new SortButtonRenderer();

	private int[] fromSelRows = null;

	private int[] fromSelCols = null;

	// popupmenu for copy,paste,save file,print,etc.
	private JPopupMenu m_oPopMenu = null;

	// user define popupmenu
	private JPopupMenu userPopMenu = null;

	// whether enable cell info
	private boolean isEnableCellInfo = false;

	// whether enable tool tips on every cell
	private boolean enableToolTip = false;

	// popup menu listener
	private transient MouseListener popupListener = null;

	private JPopupMenu m_oHeaderPopMenu = null;

	private MouseListener headerPopupListener = null;

	private static String COLUMN_SORTED = "columnSorted";

	private static String IS_DESCENDING = "isDescending";

	// the editable cell's foreground color
	private Color editableForeground = new Color(0, 0, 0);

	// the editable cell's background color
	private Color editableBackground = UIManager
			.getColor("Table.background");

	// the uneditable cell's foreground color
	private Color uneditableForeground = new Color(174, 174, 174);

	// the uneditable cell's background color
	private Color uneditableBackground = UIManager
			.getColor("Table.background");

	// the invalided cell's foreground color
	private Color invalidedForeground = new Color(102, 102, 102);

	// the invalided cell's background color
	private Color invalidedBackground = UIManager
			.getColor("Table.background");

	// the not Save cell's foreground color
	private Color notSaveForeground = Color.red;

	// the not Save cell's background color
	private Color notSaveBackground = null;

	// the listener for cell editing actions
	private SimpleTableEditorActionListener simpleTableEditorActionListener = null;

	// cache the hided columns
	private HashMap hideColsHashMap = new java.util.HashMap(10);

	// whether supports cell selection
	private boolean isCellSelection = false;

	// the mainFrame where the ExtendedTable locates
	private JFrame mainFrame = null;

	// the discontinued selection model
	private DiscontinueSelectionModel discontinueSelectionModel = new DiscontinueSelectionModel();

	// Jtable rowHeight
	private static final int ROW_HEIGHT = 21;

	// default doubleclick to sort
	private int sortableClickCount = 2;

	// sort action listener which used to sort table while click table header
	// button
	private HeaderListener headerListener = null;

	// scroll to the changed row after the table is sorted again
	private boolean isScrolls = true;

	// Do sort action when update the table
	private boolean isSortAgain = true;

	// Keep selected rows when the table model changes
	private boolean isUpDateSelectedRow = false;

	// select the new added row automatic
	protected boolean autoSelect = true;

	// whether to change the select status. If it is a complex table, whether
	// support
	// whole row selection or part of row selection, this value need set by user.
	private boolean changeSelect = false;

	// whether to sort the table
	private boolean sortable = true;

	// the column widths used for print preview
	private int[] printColumnWidths = null;

	// whether to use the actual table column widths for printing
	private boolean useActualWidthsForPrint = false;

	// the column width used for HTML output
	private int htmlPerColWidth = 0;

	/**
	 * These are the per-file record caps used when no explicit limit is set. The larger one
	 * applies only to the "xlsx" file type.
	 */
	public final static int MAX_REC_COUNT_PERFILE = 65536;
	public final static int MAX_XLSX_REC_COUNT_PERFILE = 500000;

	// max records count for each file
	private int maxRecordsCountPerFile = -1;

	// Sets whether the selected rows are kept when the table model changes
	public void setUpDateSelectedRow(boolean isUpDateSelectedRow) {
		this.isUpDateSelectedRow = isUpDateSelectedRow;
	}

	public ExtendedTable(SortableTableModel sorttabmdl) {
		super(sorttabmdl);
		init();
	}

	public ExtendedTable(SortableTableModel sorttabmdl, int sortableClickCount) {
		super(sorttabmdl);
		// The click count is set before init, so the header listener created there starts with
		// this value.
		setSortableClickCount(sortableClickCount);
		init();
	}

	/**
	 * get the content of toolTip
	 * 
	 * @param e
	 *            MouseEvent
	 * @return String
	 */
	public String getToolTipText(MouseEvent e) {
		if (isEnableToolTip()) {
			String tip = null;
			java.awt.Point p = new java.awt.Point(e.getX(), e.getY());
			int curColumn = columnAtPoint(p);
			int curRow = rowAtPoint(p);
			// When tooltips are enabled, only the listener supplies them. Without a listener, no
			// tooltip is shown at all.
			if (null != simpleTableEditorActionListener) {
				tip = simpleTableEditorActionListener.getToolTip(this, curRow,
						curColumn);
			}
			return tip;
		} else
			return super.getToolTipText(e);
	}

	public SortableTableModel getSortableTableModel() {
		return (SortableTableModel) getModel();
	}

	/**
	 * Instead of isvisible function. Set whether the column can be moved and hided
	 * 
	 * @param showconfig
	 *            boolean
	 */
	public void setShowConfig(boolean showconfig) {
		setCustomizable(showconfig);
	}

	/**
	 * Gets whether the column can be move or hide
	 * 
	 * @return boolean
	 */
	public boolean isShowConfig() {
		return isCustomizable();
	}

	/**
	 * Remove the selected row and update the table model.
	 * 
	 * @param modelRowIndex
	 *            int
	 */
	public void removeSelectRow(int modelRowIndex) {
		// if there is no selected row and model row index small than 0
		if (modelRowIndex < 0)
			return;

		// The pending edit is committed before the row is removed, so its value is not written to
		// a row whose index has shifted.
		stopCellEdit();
		getSortableTableModel().removeRow(modelRowIndex);
	}

	public JToolTip createToolTip() {
		MultiRowToolTip tip = new MultiRowToolTip();
		tip.setComponent(this);
		return tip;
	}

	/**
	 * Remove the selected rows and update the table model.
	 * 
	 * @param rowindexs
	 *            the selected indexes
	 */
	public void removeSelectRows(int[] rowindexs) {
		stopCellEdit();
		getSelectionModel().clearSelection();
		getSortableTableModel().removeSelectedRows(rowindexs);
	}

	/**
	 * initialize
	 */
	private void init() {

		setSortableHeaderRenderer(renderer);
		setCustomizable(false);
		setRowHeight(ROW_HEIGHT);
		setRenderer();
		addPopupActionListener();
		// This must exist before setMainFrame or setFileTitle is used, since both call it without
		// a null check.
		saveAndPrintFile = new SaveAndPrintFile(this);

		enableCellInfo(isEnableCellInfo());
	}

	public void setSortableHeaderRenderer(SortButtonRenderer theRenderer) {
		if (null == theRenderer)
			return;
		renderer = theRenderer;
		getTableHeader().setDefaultRenderer(renderer);
		setSortableRenderer();

		// The old header listener is removed before a new one is added, so sort clicks are never
		// handled twice.
		if (null != headerListener)
			removeSortActionListener();
		addSortActionListener();

	}

	/**
	 * add Renderer
	 * 
	 * @return void
	 */
	private void setRenderer() {
		setDefaultRenderer(Object.class, new EditableRenderer());
		setDefaultRenderer(Number.class, new NumberRenderer());
		setDefaultRenderer(Float.class, new DoubleRenderer());
		setDefaultRenderer(Double.class, new DoubleRenderer());
		setDefaultRenderer(Date.class, new DateRenderer());
		setDefaultRenderer(javax.swing.Icon.class, new IconRenderer());
		setDefaultRenderer(javax.swing.ImageIcon.class, new IconRenderer());
		setDefaultRenderer(Boolean.class, new BooleanRenderer());

	}

	private void setSortableRenderer() {

		Hashtable tcs = getColumns();
		Vector keys = getKeys();
		TableColumn tc = null;
		for (Object object : keys) {
			tc = (TableColumn) tcs.get(object);
			tc.setHeaderRenderer(renderer);
		}

	}

	/**
	 * add the popup menu listener
	 * 
	 * @return void
	 */
	private void addPopupActionListener() {

		popupListener = new PopupListener();
		addMouseListener(popupListener);

	}

	/**
	 * stop cell editing
	 * 
	 * @return void
	 */
	public void stopCellEdit() {
		if (isEditing())
			getCellEditor().stopCellEditing();
	}

	// //////////////////////////////////////////////////////////////////
	//
	// save methods
	//
	// //////////////////////////////////////////////////////////////////
	public void setFileTitle(String title) {
		saveAndPrintFile.setTitle(title);
	}

	/**
	 * Sets the max records count for each saved file
	 */
	public void setMaxRecordsCountPerFile(int maxRecordsCount) {
		maxRecordsCountPerFile = maxRecordsCount;
	}

	public boolean saveAs() {
		return saveAs("", "", "");
	}

	public boolean saveAs(String tableTitle) {
		return saveAs(tableTitle, "");
	}

	public boolean saveAs(String tableTitle, String supportFileTypes) {
		return saveMultiRows(tableTitle, "", "", supportFileTypes, 0,
				getRowCount() - 1);
	}

	public boolean saveAs(String tableHeader, String tableFooter,
			String supportFileTypes) {
		return saveMultiRows(null, tableHeader, tableFooter, supportFileTypes, 0, getRowCount() - 1);
	}

	public boolean saveSelectRows(String tableTitle, String tableHeader,
			String tableFooter, String supportFileTypes) {
		int[] selRows = getSelectedRows();
		if (selRows != null && selRows.length > 0)
			return saveMultiRows(tableTitle, tableHeader, tableFooter,
					supportFileTypes, selRows);
		else
			return false;
	}

	public boolean saveMultiRows(String tableTitle, String tableHeader,
			String tableFooter, String supportFileTypes, int fromRow, int toRow) {
		// Row numbers are view indexes. On an empty table, toRow is -1 and the call returns false.
		if (fromRow < 0 || toRow < fromRow || toRow >= getRowCount())
			return false;

		// This expands the range into an explicit list. For example, rows 2 to 4 become {2, 3, 4}.
		int[] selRows = new int[toRow - fromRow + 1];
		for (int i = 0; i < selRows.length; i++) {
			selRows[i] = fromRow;
			fromRow++;
		}
		return saveMultiRows(tableTitle, tableHeader, tableFooter,
				supportFileTypes, selRows);
	}

	private boolean saveMultiRows(String tableTitle, String tableHeader,
			String tableFooter, String supportFileTypes,
			int[] selRowsSorted) {
		Frame frame = mainFrame != null ? mainFrame : (Frame) SwingUtilities
				.getAncestorOfClass(Frame.class, ExtendedTable.this);
		return saveMultiRows(new SaveAndPrintParameters(this, frame,
				selRowsSorted, tableTitle, tableHeader, tableFooter, ""));
	}

	/**
	 * A table with no columns is never saved. Any pending edit is committed first, so the file
	 * holds the edited value.
	 */
	public boolean saveMultiRows(SaveAndPrintParameters spParam) {
		if (0 == getColumnCount()) {
			logger.trace("Column count is zero");
			return false;
		}
		stopCellEdit();
		// A width of 0 means the caller did not set one, so the table-wide HTML width is used.
		if (spParam.getHtmlPerColWidth() == 0) // only when not set in spParam
			spParam.setHtmlPerColWidth(htmlPerColWidth);

		SaveAndPrintFile extSaveFile = spParam.initExtSaveTask();
		if (extSaveFile == null)
			return false;

		// This limit must be resolved before it is handed to the save task. Otherwise the task
		// would get -1.
		setMaxRowCount(extSaveFile);
		extSaveFile.setMaxRecordsCountPerFile(maxRecordsCountPerFile);

		if(mainFrame !=null)
		   extSaveFile.setMainFrame(mainFrame);
		
		// The last save task replaces the stored one, so getSaveAsFile and setMainFrame act on it
		// afterwards.
		saveAndPrintFile = extSaveFile;

		return extSaveFile.saveFile();
	}

	private void setMaxRowCount(SaveAndPrintFile extSaveFile) {
		// The limit is chosen only while it is still -1, on the first save. After that it stays
		// fixed, so a later save in a different format keeps the first cap unless
		// setMaxRecordsCountPerFile is called.
		if (-1 == maxRecordsCountPerFile) {
			if (null != extSaveFile.getFileType()
					&& extSaveFile.getFileType().equals("xlsx")) {
				maxRecordsCountPerFile = MAX_XLSX_REC_COUNT_PERFILE;
			} else {
				maxRecordsCountPerFile = MAX_REC_COUNT_PERFILE;
			}
		}
	}

	public boolean printTable() {
		return printTable("", "", "");
	}

	public boolean printTable(String tableTitle, String tableHeader,
			String tableFooter) {
		return printMultiRows(tableTitle, tableHeader, tableFooter, 0,
				getRowCount() - 1);
	}

	public boolean printSelectRows(String tableTitle, String tableHeader,
			String tableFooter) {
		int[] selRows = getSelectedRows();
		if (selRows != null && selRows.length > 0)
			return printMultiRows(tableTitle, tableHeader, tableFooter, selRows);
		else
			return false;
	}

	public boolean printMultiRows(String tableTitle, String tableHeader,
			String tableFooter, int fromRow, int toRow) {
		if (fromRow < 0 || toRow < fromRow || toRow >= getRowCount())
			return false;

		int[] selRows = new int[toRow - fromRow + 1];
		for (int i = 0; i < selRows.length; i++) {
			selRows[i] = fromRow;
			fromRow++;
		}
		return printMultiRows(tableTitle, tableHeader, tableFooter, selRows);
	}

	private boolean printMultiRows(String tableTitle, String tableHeader,
			String tableFooter, int[] selRowsSorted) {
		Frame frame = mainFrame != null ? mainFrame : (Frame) SwingUtilities
				.getAncestorOfClass(Frame.class, ExtendedTable.this);
		return printMultiRows(new SaveAndPrintParameters(this, frame,
				selRowsSorted, tableTitle, tableHeader, tableFooter, ""));
	}

	public boolean printMultiRows(SaveAndPrintParameters spParam) {
		stopCellEdit();
		SaveAndPrintFile extPrintFile = spParam.initExtPrintTask();
		if (extPrintFile == null)
			return false;

		if (mainFrame != null)
			extPrintFile.setMainFrame(mainFrame);

		saveAndPrintFile = extPrintFile;

		return extPrintFile.printFile();
	}

	/**
	 * clear Not Saved Cells
	 * 
	 * @return void
	 */
	public void clearNotSavedCells() {
		getSortableTableModel().clearNotSavedCells();
	}

	// //////////////////////////////////////////////////////////////////
	//
	// popup menu
	//
	// //////////////////////////////////////////////////////////////////
	public void addPopupMenu(JPopupMenu userPopMenu) {
		if (null == userPopMenu) {
			logger.trace("popMenu is null");
			return;
		}
		this.userPopMenu = userPopMenu;
		this.userPopMenu.setName("ExtendedTable_userPopMenu");
		enableCellInfo(isEnableCellInfo());

	}

	/**
	 * when enable cellInfo, need to refresh the right mouse MenuItem
	 * 
	 * @param isEnableCellInfo
	 *            boolean
	 */
	public void enableCellInfo(boolean isEnableCellInfo) {

		this.isEnableCellInfo = isEnableCellInfo;
		// Enabling cell info wraps the user menu. Disabling it shows the user menu alone, or no
		// menu if none was added. addPopupMenu calls this again so the wrapper picks up a newly
		// added menu.
		if (isEnableCellInfo)
			m_oPopMenu = new TablePopupMenu(userPopMenu);
		else
			m_oPopMenu = userPopMenu;

		if (null != m_oPopMenu) {
			m_oPopMenu.setName("ExtendedTable_m_oPopMenu");
		}

	}

	/**
	 * whether use table cellInfo
	 * 
	 * @return boolean
	 */
	public boolean isEnableCellInfo() {
		return this.isEnableCellInfo;
	}

	public void addHeaderPopupMenu(JPopupMenu m_oHeaderPopMenu) {
		this.m_oHeaderPopMenu = m_oHeaderPopMenu;
	}

	public void setChangeSelect(boolean change) {
		changeSelect = change;
	}

	/**
	 * On right click, select the cell under the mouse if it is not selected yet
	 * 
	 * @param e
	 *            MouseEvent
	 */
	private void refreshSelect(MouseEvent e) {
		if (e.getButton() != MouseEvent.BUTTON3)
			return;

		int column = columnAtPoint(e.getPoint());
		int row = rowAtPoint(e.getPoint());

		// With row-only selection, an unselected row under the pointer replaces the selection,
		// while an already selected row keeps the current multi-row selection. The column-only and
		// cell branches below follow the same rule.
		if (getRowSelectionAllowed() && !getColumnSelectionAllowed()) {
			int[] selRows = getSelectedRows();
			boolean rowSelected = false;
			for (int i = 0; i < selRows.length; i++) {
				if (selRows[i] == row) {
					rowSelected = true;
					break;
				}
			}
			if (!rowSelected && row != -1)
				setRowSelectionInterval(row, row);
			return;
		}

		if (!getRowSelectionAllowed() && getColumnSelectionAllowed()) {
			int[] selCols = getSelectedColumns();
			boolean colSelected = false;
			for (int i = 0; i < selCols.length; i++) {
				if (selCols[i] == column) {
					colSelected = true;
					break;
				}
			}
			if (!colSelected)
				setColumnSelectionInterval(column, column);
			return;
		}

		if (getRowSelectionAllowed() && getColumnSelectionAllowed()) {
			boolean rowSelected = false;
			boolean colSelected = false;
			int[] selCols = getSelectedColumns();
			for (int i = 0; i < selCols.length; i++) {
				if (selCols[i] == column) {
					colSelected = true;
					break;
				}
			}
			int[] selRows = getSelectedRows();
			for (int i = 0; i < selRows.length; i++) {
				if (selRows[i] == row) {
					rowSelected = true;
					break;
				}
			}
			if ((rowSelected && colSelected) || row == -1)
				return;

			setColumnSelectionInterval(column, column);
			setRowSelectionInterval(row, row);
			return;
		}

		logger.trace("Tabel is at unselected model!");
	}

	private final class PopupListener extends MouseAdapter {

		/**
		 * Selection is updated before the popup is shown, so menu actions see the right-clicked
		 * cell as selected.
		 */
		public void mousePressed(MouseEvent e) {
			if (changeSelect)
				refreshSelect(e);
			showPopup(e);
		}

		/**
		 * The popup is checked on both press and release, because platforms differ on which event
		 * is the popup trigger.
		 */
		public void mouseReleased(MouseEvent e) {
			showPopup(e);
		}

		private void showPopup(MouseEvent e) {
			if (e.isPopupTrigger() && m_oPopMenu != null) {
				m_oPopMenu.show(e.getComponent(), e.getX(), e.getY());
			}
		}

	}

	/**
	 * Sets the specified cell's edit status.
	 * 
	 * @param row
	 *            int
	 * @param column
	 *            int
	 * @param isEditable
	 *            boolean
	 */
	public void setCellEditable(int row, int column, boolean isEditable) {
		getSortableTableModel().setCellEditable(row,
				convertColumnIndexToModel(column), isEditable);
	}

	/**
	 * Sets the selected cell's edit status.
	 * 
	 * @param isEditable
	 *            boolean
	 */
	public void setSelectedCellsEditable(boolean isEditable) {
		int[] selRows = getSelectedRows();
		int[] selCols = getSelectedColumns();
		int selectedRow = getSelectedRow();
		int rows = getSelectedRowCount();
		int cols = getSelectedColumnCount();

		if (selectedRow == -1) {
			// nothing selected
			return;
		}

		// Every pairing of selected row and selected column is changed. Only the column is
		// converted to a model index, inside setCellEditable.
		for (int row = 0; row < rows; row++)
			for (int col = 0; col < cols; col++) {
				setCellEditable(selRows[row], selCols[col], isEditable);
			}
	}

	/**
	 * Sets the selected columns whether they'll be sorted.
	 * 
	 * @param columns
	 *            The selected column indexes.
	 * @param sortable
	 *            If the selected columns can be sorted.
	 */
	public void setColumnSortable(int[] columns, boolean sortable) {
		if (columns == null)
			return;

		this.columnModel = getColumnModel();
		int colCount = getColumnCount();
		// The loop walks from the last entry to the first and stops at the first index outside the
		// view. Entries before that one in the array are not changed.
		for (int i = columns.length - 1; i >= 0; i--) {
			if (columns[i] >= colCount)
				return;
			getSortableTableModel().setColumnSortable(
					convertColumnIndexToModel(columns[i]), sortable);
		}
		getTableHeader().repaint();
	}

	/**
	 * Sets the selected columns whether they'll be sorted.
	 * 
	 * @param column
	 *            The selected column index.
	 * @param sortable
	 *            If the selected columns can be sorted.
	 */
	public void setColumnSortable(int column, boolean sortable) {
		setColumnSortable(new int[] { column }, sortable);
	}

	/**
	 * Sets the selected columns whether they'll be sorted.
	 * 
	 * @param column
	 *            The selected column name.
	 * @param sortable
	 *            If the selected columns can be sorted.
	 */
	public void setColumnSortable(Object column, boolean sortable) {
		TableColumn col = getColumn(column);
		if (col != null) {
			getSortableTableModel().setColumnSortable(col.getModelIndex(),
					sortable);
			getTableHeader().repaint();
		}
	}

	/**
	 * Sets the selected columns whether they'll be sorted.
	 * 
	 * @param columns
	 *            The selected column names.
	 * @param sortable
	 *            If the selected columns can be sorted.
	 */
	public void setColumnSortable(Object[] columns, boolean sortable) {
		if (columns == null)
			return;
		for (int i = 0; i < columns.length; i++) {
			setColumnSortable(columns[i], sortable);
		}
	}

	/**
	 * Sets whether the table can be sorted. If it cannot be sorted, it will never be
	 * sorted.
	 * 
	 * @param sortable
	 *            boolean
	 */
	public void setSortable(boolean sortable) {
		if (this.sortable == sortable)
			return;
		this.sortable = sortable;
		getTableHeader().repaint();
	}

	/**
	 * Gets whether the table can be sorted.
	 * 
	 * @return boolean
	 */
	public boolean getSortable() {
		return this.sortable;
	}

	/**
	 * Sets the selected columns whether they'll be sorted.
	 * 
	 * @param sortable
	 *            If the selected columns can be sorted.
	 */
	public void setSelectedColumnSortable(boolean sortable) {
		setColumnSortable(getSelectedColumns(), sortable);
	}

	/**
	 * add sort listener
	 * 
	 * @return void
	 */
	private void addSortActionListener() {
		// add a MouseListener to realize sort Action
		JTableHeader header = getTableHeader();
		headerListener = new HeaderListener(header, renderer,
				getSortableClickCount());
		header.addMouseListener(headerListener);

	}

	private void removeSortActionListener() {
		getTableHeader().removeMouseListener(headerListener);
	}

	// //////////////////////////////////////////////////////////////////
	//
	// update procedure
	//
	// //////////////////////////////////////////////////////////////////

	/**
	 * override updateTable method, implement sort procedure
	 * 
	 * @param colInfos
	 *            ColumnInformation[]
	 * @return void
	 */
	protected void updateTable(ColumnInformation[] colInfos) {

		// The base class rebuilds the columns first. The code below then restores visibility flags
		// on the model and reapplies any saved sort state.
		super.updateTable(colInfos);

		Vector keys = getKeys();
		Hashtable cis = getColInfos();
		ColumnInformation ci = null;
		boolean[] columnsVisble = new boolean[keys.size()];

		JTableHeader head = getTableHeader();
		JTable table = head.getTable();

		// the saved sort state is only restored on a sortable extended table
		boolean sort = table instanceof ExtendedTable
				&& table.getModel() instanceof SortableTableModel;

		int columnId, colIndex;
		SortableTableModel stm = getSortableTableModel();
		boolean descend;

		for (int i = 0; i < columnsVisble.length; i++) {
			ci = (ColumnInformation) cis.get(keys.get(i));
			int state = ci.getState();
			// States 1 and 3 both mean hidden. setColumnShowingEnable sets 1, and hideColumn sets
			// 3.
			if (state == VISIBLE_ALWAYS_HIDE || state == VISIBLE_HIDE) {
				columnsVisble[i] = false;
			} else {
				columnsVisble[i] = true;
			}

			if (null == ci.getIdentifier() || !ci.isColumnSorted())
				continue;

			descend = ci.isDescending();

			// The saved view index is tried first, but it is accepted only if the model column
			// there still has the saved identifier as its name. Otherwise, all model columns are
			// searched by name, so a reordered or shifted layout still finds the right column.
			colIndex = ci.getIndex();
			if (sort) {
				columnId = -1;
				if (colIndex < getColumnModel().getColumnCount()) {
					columnId = table.convertColumnIndexToModel(colIndex);
					if (!ci.getIdentifier().equals(stm.getColumnName(columnId)))
						columnId = -1;
				}
				if (-1 == columnId)
					for (int j = 0, jMax = stm.getColumnCount(); j < jMax; j++)
						if (ci.getIdentifier().equals(stm.getColumnName(j))) {
							columnId = j;
							break;
						}
				// If no column matches the saved identifier, the saved sort state for it is
				// silently dropped.
				if (-1 != columnId) {
					renderer.setPressedColumn(columnId);
					renderer.setSelectedColumn(columnId);
					// While the sort runs, the top-level glass pane shows a wait cursor. Without a
					// top-level ancestor, for example before the table is shown, the sort simply
					// runs without a cursor change.
					RootPaneContainer rp = (RootPaneContainer) table
							.getTopLevelAncestor();
					if (null != rp) {
						rp.getGlassPane().setVisible(true);
						rp.getGlassPane().setCursor(
								new Cursor(Cursor.WAIT_CURSOR));
						stm.sortColumn(columnId, descend);
						rp.getGlassPane().setVisible(false);
						rp.getGlassPane().setCursor(Cursor.getDefaultCursor());
					} else
						stm.sortColumn(columnId, descend);
					// The header renderer's flags are cleared here, and refurbishTable then
					// rebuilds them from the model's actual sort state.
					renderer.clearSortFlag();
					refurbishTable();
				}
			}
		}
		getSortableTableModel().setColumnsVisible(columnsVisble);
	}

	public void setColumnVisible(Object identifier, int hiddenOrShown) {
		super.setColumnVisible(identifier, hiddenOrShown);

		Vector keys = getKeys();
		Object key;
		int size = keys.size();
		for (int i = 0; i < size; i++) {
			key = keys.get(i);
			if (key.equals(identifier)) {
				// The model's visibility flag is kept in step with the key position. States 1 and
				// 3 both count as hidden.
				if (hiddenOrShown == VISIBLE_ALWAYS_HIDE || hiddenOrShown == VISIBLE_HIDE)
					getSortableTableModel().setColumnVisible(i, false);
				else
					getSortableTableModel().setColumnVisible(i, true);
				break;
			}
		}
	}

	// //////////////////////////////////////////////////////////////////
	//
	// sort procedure
	//
	// //////////////////////////////////////////////////////////////////
	/**
	 * set column show able
	 * 
	 * @param columnShowable
	 *            boolean[]
	 */
	public void setColumnShowingEnable(boolean[] columnShowable) {
		if (null == columnShowable || 0 == columnShowable.length)
			return;

		TableColumnModel columnModel = getColumnModel();
		int columnMax = columnModel.getColumnCount();
		final int ZERO = 0;
		int temp = 0;
		// Every view column is removed first. The visible ones are then re-added in key order,
		// which resets any user column reordering.
		while (ZERO != columnMax) {
			columnModel.removeColumn(columnModel.getColumn(ZERO));
			columnMax = columnModel.getColumnCount();
		}

		Hashtable cis = getColInfos();
		Vector keys = getKeys();
		Hashtable colDesProps = getColumns();
		ColumnInformation ci = null;
		int count = cis.size();

		// Only the entries that have a matching key are applied. Extra flags beyond the column
		// count are ignored.
		temp = Math.min(columnShowable.length, count);
		for (int i = 0; i < temp; i++) {
			if (columnShowable[i]) {
				ci = (ColumnInformation) cis.get(keys.get(i));
				ci.setState(VISIBLE_SHOW);
				columnModel.addColumn((TableColumn) colDesProps.get(keys.get(i)));
			} else {
				ci = (ColumnInformation) cis.get(keys.get(i));
				ci.setState(VISIBLE_HIDE);
			}
		}

		// Columns with no flag in the array are marked hidden. If the array is at least as long as
		// the column count, this loop does nothing.
		temp = columnShowable.length;
		for (int i = temp; i < count; i++) {
			ci = (ColumnInformation) cis.get(keys.get(i));
			ci.setState(VISIBLE_HIDE);
		}
	}

	/**
	 * clear all sort states
	 * 
	 * @return void
	 */
	public void clearSortFlag() {
		// clear SortButtonRenderer sort flag
		if (renderer != null)
			renderer.clearSortFlag();

		// clear tablemodel sorted flag
		getSortableTableModel().sortByColumn(-1, false);

		getTableHeader().repaint();
	}

	// ////////////////////////////////////////////////////////////////////////////
	//
	// copy and paste action
	//
	// ////////////////////////////////////////////////////////////////////////////
	/**
	 * Copy selected cells
	 * 
	 * @return void
	 */
	public void copy() {
		fromSelRows = getSelectedRows();
		fromSelCols = getSelectedColumns();
	}

	/**
	 * paste the copied cells to the target selected cells
	 * 
	 * @return void
	 */
	public void paste() {
		int[] toSelRows = getSelectedRows();
		int[] toSelCols = getSelectedColumns();
		int iSel = getSelectedRow();
		int selectedRows = getSelectedRowCount();
		int selectedColumns = getSelectedColumnCount();
		int row = 0, col = 0;

		if (fromSelRows == null || fromSelCols == null)
			return;

		// Copied cells are paired with targets by position, up to the smaller count in each
		// direction. Extra target rows or columns are left untouched.
		int cpRows = Math.min(fromSelRows.length, selectedRows);
		int cpCols = Math.min(fromSelCols.length, selectedColumns);

		// nothing to paste to when no row is selected
		if (iSel != -1) {
			for (row = 0; row < cpRows; row++)
				for (col = 0; col < cpCols; col++) {
					// only paste cells with the same types
					if (isCellEditable(toSelRows[row], toSelCols[col])
							&& getColumnClass(fromSelCols[col]) == getColumnClass(toSelCols[col]))
						setValueAt(getValueAt(fromSelRows[row], fromSelCols[col]),
								toSelRows[row], toSelCols[col]);
				}
		}

		repaint();
	}

	/**
	 * copy the selected cells downward
	 * 
	 * @return void
	 */
	public void copyDown() {
		int[] toSelRows = getSelectedRows();
		int[] toSelCols = getSelectedColumns();
		int iSel = getSelectedRow();
		int selectedRows = getSelectedRowCount();
		int selectedColumns = getSelectedColumnCount();
		int row = 0, col = 0;

		// nothing to paste to when no row is selected
		if (iSel != -1) {
			// The first selected row is the source, so the loop starts at 1. For example, with
			// rows {2, 5, 6} selected, the values from row 2 are copied into rows 5 and 6, in
			// every selected column where the target is editable.
			for (row = 1; row < selectedRows; row++)
				for (col = 0; col < selectedColumns; col++) {
					if (toSelRows[row] < getRowCount()
							&& isCellEditable(toSelRows[row], toSelCols[col]))
						setValueAt(getValueAt(iSel, toSelCols[col]),
								toSelRows[row], toSelCols[col]);
				}
		}

		repaint();
	}

	/**
	 * copy the selected cells to Clipboard
	 * 
	 * @return void
	 */
	public void copyToClipboard() {
		// This also replaces the buffers used by paste(), so a paste after this uses the
		// clipboard's cell set.
		fromSelRows = getSelectedRows();
		fromSelCols = getSelectedColumns();

		// An empty column or row selection means all columns or all rows. With nothing selected,
		// the whole table is copied.
		if (fromSelCols.length == 0) {
			int cols = getColumnCount();

			fromSelCols = new int[cols];
			for (int col = 0; col < cols; col++) {
				fromSelCols[col] = col;
			}
		}

		if (fromSelRows.length == 0) {
			int rows = getRowCount();

			fromSelRows = new int[rows];
			for (int row = 0; row < rows; row++) {
				fromSelRows[row] = row;
			}
		}

		StringBuffer sbf = new StringBuffer(200);
		int row = 0, col = 0;
		int rows = fromSelRows.length;
		int cols = fromSelCols.length;
		Object o = null;

		for (row = 0; row < rows; row++) {
			for (col = 0; col < cols; col++) {
				o = getValueAt(fromSelRows[row], fromSelCols[col]);
				// A null cell is written as two spaces. Every cell, including the last in a row,
				// is followed by a tab, and every row ends with the platform line separator.
				sbf.append(o == null ? "  " : o.toString());
				sbf.append("\t");
			}
			sbf.append(LINE_SEPARATOR);
		}

		StringSelection selection = new StringSelection(sbf.toString());
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection,
				null);
	}

	/**
	 * hide selected columns
	 * 
	 * @return void
	 */
	public void hideColumn() {
		// getColumnName takes view indexes, so all names are read before any column is hidden.
		int[] columns = getSelectedColumns();
		ArrayList hideCols = new java.util.ArrayList(10);

		for (int i : columns) {
			hideCols.add(getColumnName(i));
		}

		for (int i = 0, iMax = hideCols.size(); i < iMax; i++)
			// 不删除列，只是隐藏
			hideColumn((String) hideCols.get(i));
		hideCols.clear();
	}

	public void hideColumn(int iCol) {
		if (iCol >= getColumnCount())
			return;
		hideColumn(getColumnName(iCol));
	}

	/**
	 * The column is cached so the caller can find it again. State 3 hides it without removing it
	 * from the table's column set.
	 */
	public void hideColumn(String columnName) {
		//将隐藏列存，以便用户显示
		hideColsHashMap.put(columnName, getColumn(columnName));
		//不删除列，只是隐藏
		setColumnVisible(columnName, VISIBLE_ALWAYS_HIDE);
	}

	public void showColumn(String columnName) {
		// 显示隐藏列
		this.setColumnVisible(columnName, VISIBLE_SHOW);
		// 清除hashMap中相应的列
		this.hideColsHashMap.remove(columnName);

	}

	public void showHidedColumns() {
		Hashtable cis = this.getColInfos();
		Vector keys = this.getKeys();
		ColumnInformation ci = null;

		for (int i = 0, iMax = keys.size(); i < iMax; i++) {
			ci = (ColumnInformation) cis.get(keys.get(i));
			if (ci == null) continue;

			// Only state 3, set by hideColumn, is restored here. Columns hidden with state 1
			// through setColumnShowingEnable stay hidden.
			if (ci.getState() == VISIBLE_ALWAYS_HIDE) {
				setColumnVisible(ci.getIdentifier(), VISIBLE_SHOW);
			}
		}

		this.hideColsHashMap.clear();
	}

	/**
	 * 获得隐藏列表
	 */
	public HashMap getHideColsHashMap() {
		return this.hideColsHashMap;
	}

	/**
	 * reverse sort the table
	 * 
	 * @return void
	 */
	public void reverseSort() {
		getSortableTableModel().resetIndexes();
		repaint();
		clearSortFlag();
	}

	/**
	 * Set the cell editor to a specified column
	 */
	public void setColumnEditor(int col, TableCellEditor tce) {
		getColumn(getColumnName(col)).setCellEditor(tce);
	}

	public void setColumnEditor(String columnName, TableCellEditor tce) {
		getColumn(columnName).setCellEditor(tce);
	}

	/**
	 * Set the cell renderer to a specified column
	 */
	public void setColumnRenderer(int col, TableCellRenderer tcr) {
		getColumn(getColumnName(col)).setCellRenderer(tcr);
	}

	public void setColumnRenderer(String columnName, TableCellRenderer tcr) {
		getColumn(columnName).setCellRenderer(tcr);
	}

	public void clear() {
		this.removeMouseListener(popupListener);

		this.getTableHeader().removeMouseListener(headerPopupListener);

		this.clearNotSavedCells();
		this.hideColsHashMap.clear();

		if (this.getModel() instanceof SortableTableModel)
			((SortableTableModel) this.getModel()).clear();
	}

	/**
	 * number render
	 */
	private static class NumberRenderer extends EditableRenderer {

		public NumberRenderer() {
			setHorizontalAlignment(SwingConstants.RIGHT);
		}

	}

	/**
	 * double floot render
	 */
	private static final class DoubleRenderer extends NumberRenderer {

		private NumberFormat formatter = null;

		public DoubleRenderer() {
		}

		public void setValue(Object value) {
			// The formatter is created on first use with the default locale, and then reused for
			// every cell.
			if (formatter == null) {
				formatter = NumberFormat.getInstance();
			}
			setText((value == null) ? "" : formatter.format(value));
		}
	}

	/**
	 * Date render
	 */
	private static final class DateRenderer extends EditableRenderer {

		private DateFormat formater = null;

		public DateRenderer() {
		}

		public void setFormatter(DateFormat formater) {
			this.formater = formater;
		}

		public DateFormat getForMatter() {
			return this.formater;
		}

		public void setValue(Object value) {
			if (formater == null) {
				formater = DateFormat.getDateInstance();
			}
			setText((value == null) ? "" : formater.format(value));
		}
	}

	private static final class IconRenderer extends EditableRenderer {

		public IconRenderer() {
			setHorizontalAlignment(SwingConstants.CENTER);
		}

		public void setValue(Object value) {
			super.setIcon((value instanceof Icon) ? (Icon) value : null);
		}
	}

	private static final class BooleanRenderer extends JCheckBox implements
			TableCellRenderer {

		public BooleanRenderer() {
			setHorizontalAlignment(SwingConstants.CENTER);
		}

		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus, int row,
				int column) {
			// Background priority runs from lowest to highest: editable or uneditable, then
			// invalid, then not-saved, because each later check overwrites the earlier one. The
			// foreground is set only for tables that are not ExtendedTable.
			if (isSelected) {
				setBackground(table.getSelectionBackground());
			} else if (table instanceof ExtendedTable) {
				ExtendedTable extTable = (ExtendedTable) table;
				if (extTable.getModel().isCellEditable(row,
						table.convertColumnIndexToModel(column)))
					setBackground(extTable.getEditableBackground() == null ? Color.green
							: extTable.getEditableBackground());
				else
					setBackground(extTable.getUneditableBackground() == null ? Color.lightGray
							: extTable.getUneditableBackground());

				// set invalided cell background if needed
				if (!extTable.getSortableTableModel().isThisCellValided(
						row, table.convertColumnIndexToModel(column)))
					setBackground(extTable.getInvalidedBackground() == null ? table
							.getBackground()
							: extTable.getInvalidedBackground());

				// set not Saved cell background if needed
				if (extTable.getSortableTableModel().isCellNotSaved(
						row, table.convertColumnIndexToModel(column)))
					setBackground(extTable.getNotSaveBackground() == null ? Color.red
							: extTable.getNotSaveBackground());
			} else {
				setForeground(table.getForeground());
				setBackground(table.getBackground());
			}

			// A non-null value must be a Boolean. Null shows as unchecked.
			setSelected((value != null && ((Boolean) value).booleanValue()));

			return this;
		}
	}

	/**
	 * @return editableForeground
	 */
	public Color getEditableForeground() {
		return this.editableForeground;
	}

	/**
	 * @param editableForeground
	 *            要设置的 editableForeground
	 */
	public void setEditableForeground(Color editableForeground) {
		this.editableForeground = editableForeground;
	}

	/**
	 * @return editableBackground
	 */
	public Color getEditableBackground() {
		return this.editableBackground;
	}

	/**
	 * @param editableBackground
	 *            要设置的 editableBackground
	 */
	public void setEditableBackground(Color editableBackground) {
		this.editableBackground = editableBackground;
	}

	/**
	 * @return uneditableForeground
	 */
	public Color getUneditableForeground() {
		return uneditableForeground;
	}

	/**
	 * @param uneditableForeground
	 *            要设置的 uneditableForeground
	 */
	public void setUneditableForeground(Color uneditableForeground) {
		this.uneditableForeground = uneditableForeground;
	}

	/**
	 * @return uneditableBackground
	 */
	public Color getUneditableBackground() {
		return uneditableBackground;
	}

	/**
	 * @param uneditableBackground
	 *            要设置的 uneditableBackground
	 */
	public void setUneditableBackground(Color uneditableBackground) {
		this.uneditableBackground = uneditableBackground;
	}

	/**
	 * @return notSaveForeground
	 */
	public Color getNotSaveForeground() {
		return notSaveForeground;
	}

	/**
	 * @param notSaveForeground
	 *            要设置的 notSaveForeground
	 */
	public void setNotSaveForeground(Color notSaveForeground) {
		this.notSaveForeground = notSaveForeground;
	}

	/**
	 * @return notSaveBackground
	 */
	public Color getNotSaveBackground() {
		return notSaveBackground;
	}

	/**
	 * @param notSaveBackground
	 *            要设置的 notSaveBackground
	 */
	public void setNotSaveBackground(Color notSaveBackground) {
		this.notSaveBackground = notSaveBackground;
	}

	// support discontinued cell selection
	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.JTable#isCellSelected(int, int)
	 */
	public boolean isCellSelected(int row, int column) {
		// If neither rows nor columns can be selected, no cell counts as selected, not even one in
		// the discontinuous set.
		if (!getRowSelectionAllowed() && !getColumnSelectionAllowed())
			return false;

		boolean rowIsSelected = getRowSelectionAllowed() ? isRowSelected(row)
				: true;
		boolean columnIsSelected = getColumnSelectionAllowed() ? isColumnSelected(column)
				: true;
		// A cell is selected if it lies in both the row and column selections, or if it was picked
		// individually into the discontinuous set.
		return rowIsSelected && columnIsSelected
				|| discontinueSelectionModel.containsSelection(row, column);

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.JTable#changeSelection(int, int, boolean, boolean)
	 */
	public void changeSelection(int rowIndex, int columnIndex,
			boolean toggle, boolean extend) {
		// Without cell selection mode, the standard JTable behaviour is used unchanged.
		if (!getIsCellSelection()) {
			super.changeSelection(rowIndex, columnIndex, toggle, extend);
			return;
		}

		ListSelectionModel rsm = getSelectionModel(), csm = getColumnModel()
				.getSelectionModel();
		boolean alreadySelected = isCellSelected(rowIndex, columnIndex);
		// A toggle click in multiple-interval mode records the single cell in the discontinuous
		// model. It then clears the row and column models but keeps their anchors, so later
		// shift-clicks still extend from this cell.
		if (toggle && getSelectionModel().getSelectionMode() == ListSelectionModel.MULTIPLE_INTERVAL_SELECTION) {

			discontinueSelectionModel.changeSelection(rowIndex, columnIndex,
					alreadySelected);
			csm.clearSelection();
			rsm.clearSelection();
			csm.setAnchorSelectionIndex(columnIndex);
			rsm.setAnchorSelectionIndex(rowIndex);

		} else {
			// clear
			discontinueSelectionModel.clear();
			// For any other click, the discontinuous set is reset to just this cell before the
			// normal row and column models are updated.
			discontinueSelectionModel.changeSelection(rowIndex, columnIndex,
					alreadySelected);

			changeListSelectionModel(csm, columnIndex, toggle, extend,
					alreadySelected);
			changeListSelectionModel(rsm, rowIndex, toggle, extend,
					alreadySelected);
		}

		// Scroll after changing the selection as blit scrolling is immediate,
		// so that if we cause the repaint after the blit we get work done
		// twice.
		if (getAutoscrolls()) {
			Rectangle cellRect = getCellRect(rowIndex, columnIndex, false);
			if (cellRect != null) {
				scrollRectToVisible(cellRect);
			}
			repaint();
		}
	}

	private void changeListSelectionModel(ListSelectionModel selectionModel,
			int index, boolean toggle, boolean extend,
			boolean alreadySelected) {
		if (extend) {
			if (toggle)
				selectionModel.setAnchorSelectionIndex(index);
			else
				selectionModel.setLeadSelectionIndex(index);
		} else if (toggle) {
			if (alreadySelected)
				selectionModel.removeSelectionInterval(index, index);
			else
				selectionModel.addSelectionInterval(index, index);
		} else
			selectionModel.setSelectionInterval(index, index);
	}

	/**
	 * @return discontinueSelectionModel
	 */
	public DiscontinueSelectionModel getDiscontinueSelectionModel() {
		return this.discontinueSelectionModel;
	}

	/**
	 * @param discontinueSelectionModel
	 *            要设置的 discontinueSelectionModel
	 */
	public void setDiscontinueSelectionModel(
			DiscontinueSelectionModel discontinueSelectionModel) {
		this.discontinueSelectionModel = discontinueSelectionModel;
	}

	/**
	 * @return 返回 invalidedBackground。
	 */
	public Color getInvalidedBackground() {
		return invalidedBackground;
	}

	/**
	 * @param invalidedBackground
	 *            要设置的 invalidedBackground。
	 */
	public void setInvalidedBackground(Color invalidedBackground) {
		this.invalidedBackground = invalidedBackground;
	}

	/**
	 * @param invalidedForeground
	 *            要设置的 invalidedForeground。
	 */
	public void setInvalidedForeground(Color invalidedForeground) {
		this.invalidedForeground = invalidedForeground;
	}

	/**
	 * @return 返回 invalidedForeground。
	 */
	public Color getInvalidedForeground() {
		return invalidedForeground;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.JTable#prepareEditor(javax.swing.table.TableCellEditor, int, int)
	 */
	public Component prepareEditor(TableCellEditor editor, int row, int column) {
		// preEdit runs before the editor component is built, so the listener can still change the
		// editor or the value.
		if (simpleTableEditorActionListener != null)
			simpleTableEditorActionListener.preEdit(this, row, column, editor);

		Object value = getValueAt(row, column);
		boolean isSelected = isCellSelected(row, column);
		Component comp = editor.getTableCellEditorComponent(this, value,
				isSelected, row, column);

		// set this table as next focusable component only if none is set yet
		if (comp instanceof JComponent) {
			JComponent component = (JComponent) comp;
			if (component.getNextFocusableComponent() == null)
				component.setNextFocusableComponent(this);
		}

		return comp;
	}

	public void editingStopped(ChangeEvent e) {

		TableCellEditor editor = getCellEditor();
		// The row and column are copied before removeEditor, because JTable resets the editing row
		// and column to -1 there. postEdit still gets the cell that was edited, and it is called
		// even when there was no editor.
		int oldRow = editingRow;
		int oldColumn = editingColumn;

		if (editor != null) {
			Object value = editor.getCellEditorValue();
			setValueAt(value, editingRow, editingColumn);
			removeEditor();
		}

		if (simpleTableEditorActionListener != null)
			simpleTableEditorActionListener.postEdit(this, oldRow, oldColumn,
					editor);
	}

	/**
	 * @return simpleTableEditorActionListener
	 */
	public SimpleTableEditorActionListener getSimpleTableEditorActionListener() {
		return simpleTableEditorActionListener;
	}

	/**
	 * @param actionListener
	 *            要设置的 simpleTableEditorActionListener
	 */
	public void setSimpleTableEditorActionListener(
			SimpleTableEditorActionListener actionListener) {
		this.simpleTableEditorActionListener = actionListener;
	}

	/**
	 * use toolTip
	 * 
	 * @return boolean
	 * 
	 */
	public boolean isEnableToolTip() {
		return enableToolTip;
	}

	/**
	 * @param enableToolTip
	 *            设置是否有toolTip
	 * 
	 */
	public void setEnableToolTip(boolean enableToolTip) {
		this.enableToolTip = enableToolTip;
	}

	/**
	 * @param isCell
	 *            设置是否支持单元格操作。
	 */
	public void setIsCellSelection(boolean isCell) {
		isCellSelection = isCell;
	}

	/**
	 * @return 返回是否支持单元格操作。
	 */
	public boolean getIsCellSelection() {
		return isCellSelection;
	}

	public SaveAndPrintFile getSaveAsFile() {
		return saveAndPrintFile;
	}

	/**
	 * @return 返回 sortableClickCount。
	 */
	public int getSortableClickCount() {
		// Once the header listener exists, its count is authoritative. Until then, the field holds
		// the value that will be passed to it.
		return headerListener != null ? headerListener.getClickCount()
				: sortableClickCount;
	}

	/**
	 * @param sortableClickCount
	 *            要设置的 sortableClickCount。
	 */
	public void setSortableClickCount(int sortableClickCount) {
		this.sortableClickCount = sortableClickCount;

		if (headerListener != null)
			headerListener.setClickCount(sortableClickCount);
	}

	/**
	 * @param mainframe
	 *            要设置的 mainFrame
	 */
	public void setMainFrame(JFrame mainframe) {
		this.mainFrame = mainframe;
		// This relies on init having created the save task, and it also updates the most recent
		// save or print task.
		saveAndPrintFile.setMainFrame(mainframe);
	}

	/**
	 * Selection is captured in model terms before the view is rebuilt, the model is re-sorted, and
	 * the selection is then mapped back to the new view rows. The whole path is skipped while
	 * isSortAgain is off, while the model is unsorted, or for event types other than insert,
	 * delete and update.
	 */
	public void tableChanged(TableModelEvent e) {
		SortableTableModel tableModel = getSortableTableModel();
		int eventType = e.getType();

		if (isSortAgain && tableModel != null && !tableModel.isTableUnsort()
				&& typeNeedSort(eventType)) {
			// This must run before super.tableChanged, because the view selection it reads is only
			// meaningful against the row order from before the change.
			int[] selModelRows = getSelModelRows(e, tableModel);

			super.tableChanged(e);

			// The re-sort happens after the base class has processed the event, so the insert,
			// delete and update handlers below see the final sorted order.
			tableModel.sortAgain();

			if (eventType == TableModelEvent.INSERT)
				insertSelAct(e, selModelRows);
			else if (eventType == TableModelEvent.DELETE)
				deleteSelAct(e, selModelRows);
			else if (eventType == TableModelEvent.UPDATE)
				updateSelAct(e, selModelRows);

			revalidate();
			repaint();
		} else
			super.tableChanged(e);
	}

	/**
	 * The result is null when no row is selected or when isUpDateSelectedRow is off. Every handler
	 * below treats null as "leave the selection alone".
	 */
	private int[] getSelModelRows(TableModelEvent e, SortableTableModel tm) {
		int[] selRows = null;

		if (getSelectedRows().length == 0)
			return selRows;

		if (isUpDateSelectedRow && getSelectedRows().length != 0) {
			// The model's alternative index array is preferred when present. Otherwise the plain
			// sorted index array maps view rows to model rows.
			int[] sortedIndexes = tm.getTheIndexes() == null ? tm.getIndexes()
					: tm.getTheIndexes();
			selRows = getSelModelRows(sortedIndexes);

			if (e.getType() == TableModelEvent.DELETE)
				selRows = filtDelSelRows(selRows, e.getFirstRow(), e.getLastRow());
			// The event's first row minus one is passed on, so every selected model index at or
			// after the inserted rows moves up by the number of inserted rows. For example, with
			// {2, 5} selected and a row inserted at 3, the threshold is 2 and the result is {2, 6}.
			if (e.getType() == TableModelEvent.INSERT)
				selRows = filtInsertSelRows(selRows, e.getFirstRow() - 1,
						e.getLastRow() - e.getFirstRow() + 1);
		}

		return selRows;
	}

	/**
	 * Inserts are handled as a shift by the number of added rows above the given index.
	 */
	private int[] filtInsertSelRows(int[] selRowsSorted, int addedRowModelIndex, int addedRows) {
		return adjustIndexes(selRowsSorted, addedRowModelIndex, addedRows);
	}

	/**
	 * The event's bounds may arrive in either order. The single-row filter below runs once for
	 * each index from the larger bound down to the smaller one.
	 */
	private int[] filtDelSelRows(int[] selRowsSorted, int row1ModelIndex,
			int row2ModelIndex) {
		int[] result = selRowsSorted;

		int smallIndex = Math.min(row1ModelIndex, row2ModelIndex);
		int largeIndex = Math.max(row1ModelIndex, row2ModelIndex);

		for (int i = largeIndex; i >= smallIndex; i--)
			result = filtDelSelRows(result, i);

		return result;
	}

	/**
	 * If the deleted model row was selected, it is dropped from the result. In either case, the
	 * indexes above it shift down by one. For example, with {1, 4, 7} selected and row 4 deleted,
	 * the result is {1, 6}.
	 */
	private int[] filtDelSelRows(int[] selRowsSorted, int rowModelIndex) {
		int index = -1;
		int[] result = selRowsSorted;

		for (int i = 0; i < selRowsSorted.length; i++)
			if (selRowsSorted[i] == rowModelIndex) {
				index = i;
				break;
			}

		if (index == -1)
			return adjustIndexes(result, rowModelIndex, -1);

		int[] newSelRows = new int[selRowsSorted.length - 1];
		System.arraycopy(selRowsSorted, 0, newSelRows, 0, index);
		System.arraycopy(selRowsSorted, index + 1, newSelRows, index,
				selRowsSorted.length - index - 1);

		return adjustIndexes(newSelRows, rowModelIndex, -1);
	}

	/**
	 * adds adjustValue to every index greater than addedRowModelIndex
	 * 
	 * @param theIndexes
	 * @param addedRowModelIndex
	 * @param adjustValue
	 */
	private int[] adjustIndexes(int[] theIndexes, int addedRowModelIndex,
			int adjustValue) {
		// The array passed in is changed in place and also returned. Callers must not rely on
		// keeping the original values.
		for (int i = 0; i < theIndexes.length; i++)
			if (theIndexes[i] > addedRowModelIndex)
				theIndexes[i] += adjustValue;

		return theIndexes;
	}

	/**
	 * @param e
	 * @param selRowsSorted
	 */
	private void updateSelAct(TableModelEvent e, int[] selRowsSorted) {
		if (isScrolls) {
			int visibleLeft = getVisibleRect().x;
			SortableTableModel tableModel = getSortableTableModel();
			Rectangle rect = getCellRect(
					tableModel.convertRowIndexToTable(e.getFirstRow()), 0, true);
			scrollRectToVisible(new Rectangle(visibleLeft, rect.y, rect.width,
					rect.height));
		}

		if (isUpDateSelectedRow && selRowsSorted != null)
			addRowSel(selRowsSorted, this);
	}

	/**
	 * @param e
	 * @param selRowsSorted
	 */
	private void deleteSelAct(TableModelEvent e, int[] selRowsSorted) {
		if (selRowsSorted != null)
			addRowSel(selRowsSorted, this);
	}

	/**
	 * @param e
	 * @param selRowsSorted
	 */
	private void insertSelAct(TableModelEvent e, int[] selRowsSorted) {
		int row;

		// With scrolling on, the view jumps to the inserted row and keeps its horizontal position.
		// With autoSelect also on, the new row replaces the previous selection.
		if (isScrolls) {
			if (!autoSelect && isUpDateSelectedRow && selRowsSorted != null)
				addRowSel(selRowsSorted, this);

			int visibleLeft = getVisibleRect().x;
			SortableTableModel tableModel = getSortableTableModel();
			row = tableModel.convertRowIndexToTable(e.getFirstRow());
			Rectangle rect = getCellRect(row, 0, true);
			scrollRectToVisible(new Rectangle(visibleLeft, rect.y, rect.width,
					rect.height));

			// This runs after the scroll, so the selected row is the one just brought into view.
			if (autoSelect)
				setRowSelectionInterval(row, row);
		} else if (isUpDateSelectedRow && selRowsSorted != null)
			addRowSel(selRowsSorted, this);
	}

	/**
	 * @param sortedIndexes
	 * @return the model indexes of the selected rows
	 */
	private int[] getSelModelRows(int[] sortedIndexes) {
		int[] selRowsView = getSelectedRows();
		int[] selRowsModel = null;
		selRowsModel = new int[selRowsView.length];

		// This maps view rows to model rows through the sorted index array. A view row at or
		// beyond that array's length leaves its slot at the int default of 0.
		for (int i = selRowsModel.length - 1; i >= 0; i--) {
			if (selRowsView[i] < sortedIndexes.length)
				selRowsModel[i] = sortedIndexes[selRowsView[i]];
		}

		return selRowsModel;
	}

	/**
	 * @param selRowsSorted
	 * @param table
	 */
	private void addRowSel(int[] selRowsSorted, ExtendedTable table) {
		SortableTableModel tableModel = table.getSortableTableModel();

		// The value-is-adjusting flag batches the clear and the re-adds, so listeners get a final
		// event instead of one per row.
		getSelectionModel().setValueIsAdjusting(true);
		clearSelection();

		int[] indexes = tableModel.getIndexes();
		int length = indexes.length;
		// Each kept model row is searched for in the current index array, and the position where
		// it is found is its new view row. A model row that is no longer present is skipped.
		for (int i = selRowsSorted.length - 1; i >= 0; i--) {
			for (int j = 0; j < length; j++) {
				if (indexes[j] == selRowsSorted[i]) {
					addRowSelectionInterval(j, j);
					break;
				}
			}
		}
		getSelectionModel().setValueIsAdjusting(false);
	}

	private boolean typeNeedSort(int type) {
		return (type == TableModelEvent.INSERT || type == TableModelEvent.DELETE || type == TableModelEvent.UPDATE);
	}

	/**
	 * @param isScrolls
	 *            要设置的 isScrolls
	 */
	public void setScrolls(boolean isScrolls) {
		this.isScrolls = isScrolls;
	}

	/**
	 * @return isScrolls
	 */
	public boolean isScrolls() {
		return this.isScrolls;
	}

	/**
	 * @param isSortAgain
	 *            要设置的 isSortAgain
	 */
	public void setSortAgain(boolean isSortAgain) {
		this.isSortAgain = isSortAgain;
	}

	/**
	 * @return isSortAgain
	 */
	public boolean isSortAgain() {
		return this.isSortAgain;
	}

	/**
	 * @param autoSelect
	 *            要设置的 autoSelect
	 */
	public void setAutoSelect(boolean autoSelect) {
		this.autoSelect = autoSelect;
	}

	/**
	 * syncs the header renderer with the model sort state and repaints
	 */
	public void refurbishTable() {
		// The header renderer is brought to the model's sort direction by calling
		// setSelectedColumn repeatedly. The target is 1 for descending and 2 for ascending.
		SortableTableModel stm = getSortableTableModel();
		if (stm.getSortedColumn() != -1) {
			int times;

			if (stm.sortStateIsDescend())
				times = 1;
			else
				times = 2;

			// This is the number of steps between the renderer's current state and the target. For
			// example, if the current state is 0 and the model is ascending, the call is made 2
			// times. If the current state is 2 and the model is descending, it is made once.
			times = (times - renderer.getState(stm.getSortedColumn()));
			times = Math.abs(times);
			for (int i = 0; i < times; i++)
				renderer.setSelectedColumn(stm.getSortedColumn());

		}

		revalidate();
		getTableHeader().repaint();
		repaint();
	}

	public void setMultiValues(int setColModelIndex, int sortModelIndex,
			int[] selRowsView, Object value, boolean descending) {
		Object[] params = new Object[selRowsView.length];

		Arrays.fill(params, value);

		setMultiValues(setColModelIndex, sortModelIndex, selRowsView, params,
				descending);
	}

	/**
	 * The two arrays must be the same length, since values[i] is written to view row
	 * selRowsView[i]. Mismatched input is ignored without any signal.
	 */
	public void setMultiValues(int setColModelIndex, int sortModelIndex,
			int[] selRowsView, Object[] values, boolean descending) {
		if (selRowsView.length != values.length)
			return;

		SortableTableModel tableModel = (SortableTableModel) getModel();

		// Model rows are captured before anything changes, so the same records can be reselected
		// after the re-sort moves them.
		int[] selRowsModel = new int[selRowsView.length];
		int[] indexes = tableModel.getIndexes();

		for (int i = selRowsModel.length - 1; i >= 0; i--)
			selRowsModel[i] = indexes[selRowsView[i]];

		// 将sortAgain设成false，防止当前不是按下面列排序时，再次进行排序
		if (isSortAgain) {
			// The flag is restored only if it was on before, so a caller that turned it off keeps
			// it off.
			setSortAgain(false);
			for (int i = 0; i < selRowsView.length; i++) {
				// update the setCol view row value with the specified value
				tableModel.setValueAt(values[i], selRowsView[i], setColModelIndex);
			}
			setSortAgain(true);
		} else {
			for (int i = 0; i < selRowsView.length; i++) {
				// update the setCol view row value with the specified value
				tableModel.setValueAt(values[i], selRowsView[i], setColModelIndex);
			}
		}

		// update sort column value with view row index
		tableModel.sortByColumn(sortModelIndex, descending);
		invalidate();
		repaint();

		if (getRowCount() > 0)
			clearSelection();

		// The index array is fetched again because sortByColumn replaced the ordering. Each
		// remembered model row is then located in its new view position.
		indexes = tableModel.getIndexes();

		int length = indexes.length;
		for (int i = selRowsModel.length - 1; i >= 0; i--) {
			for (int j = 0; j < length; j++) {
				if (indexes[j] == selRowsModel[i]) {
					addRowSelectionInterval(j, j);
					break;
				}
			}
		}
	}

	public void setRowSelectionChange(boolean rowSelectionChange) {
		setScrolls(rowSelectionChange);
	}

	public boolean getRowSelectionChange() {
		return isScrolls();
	}

	public void setSaveStateChangeListeners(
			PropertyChangeListener[] saveStateChangeListeners) {
		if (saveAndPrintFile != null) {
			saveAndPrintFile
					.setPrintablePropChangeListeners(saveStateChangeListeners);
		}
	}

	public void setPrintPreviewColumnWidths(int[] colWidths) {
		printColumnWidths = colWidths;
	}

	public int[] getPrintPreviewColumnWidths() {
		// In actual-width mode, the widths are re-read from the current view columns, in view
		// order, on every call.
		if (useActualWidthsForPrint)
			initColWidthFromTable();

		return printColumnWidths;
	}

	public void setUseActualWidthsForPrint(boolean boo) {
		// Switching modes discards any widths set explicitly.
		this.printColumnWidths = null;

		useActualWidthsForPrint = boo;
	}

	public void initColWidthFromTable() {
		int colCount = getColumnCount();
		TableColumnModel columnModel = getColumnModel();
		printColumnWidths = new int[colCount];
		TableColumn column = null;
		for (int i = 0; i < colCount; i++) {
			column = columnModel.getColumn(i);
			printColumnWidths[i] = column.getWidth();
		}
	}

	public void setHtmlPerColWidth(int colWidth) {
		htmlPerColWidth = colWidth;
	}

	public static void cleanupWhileOSGIExit() {
		// The shared bundle is released. Any later use of res in this class would see null.
		res = null;

	}

	public void setColumnFilterable(Object column, boolean filterable) {
		TableColumn col = getColumn(column);

		if (col != null) {
			getSortableTableModel().setColumnFilterable(col.getModelIndex(),
					filterable);
			getTableHeader().repaint();
		}
	}

	public void setMultiValueSelectionEnabled(Object[] columnIdentifier,
			boolean isEnabled) {
		int[] columnIndex = new int[columnIdentifier.length];

		for (int i = 0; i < columnIdentifier.length; i++) {
			TableColumn col = getColumn(columnIdentifier[i]);
		
			columnIndex[i] = col != null ? col.getModelIndex() : -1;
		}

		getSortableTableModel().setMultiValueSelectionEnabled(columnIndex,
				isEnabled);
	}

	public int getActualRowCount() {
		return getSortableTableModel().getActualRowCount();
	}

	public Object getActualValueAt(int modelRowIndex, int modelColumnIndex) {
		return getSortableTableModel().getActualValueAt(modelRowIndex,
				modelColumnIndex);
	}

	public void setActualValueAt(Object value, int modelRowIndex,
			int modelColumnIndex) {
		getSortableTableModel().setActualValueAt(value, modelRowIndex,
				modelColumnIndex);
	}

	protected void constructColInfoDescContainer(DescContainer desc,
			ColumnInformation ci) {
		super.constructColInfoDescContainer(desc, ci);

		boolean isSorted = ci.isColumnSorted();
		boolean isDescend = ci.isDescending();

		// These keys are the same ones constructColumnInformation reads back, so saved sort state
		// survives a reload.
		desc.setParasItem(COLUMN_SORTED, Boolean.toString(isSorted), true);
		desc.setParasItem(IS_DESCENDING, Boolean.toString(isDescend), true);
	}

	protected ColumnInformation constructColumnInformation(Object identifier,
			String headerValue, int index, int width, int status,
			DescContainer preRead) {
		String isSorted = "false";
		String isDescend = "false";

		// Boolean.parseBoolean returns false for a missing or null entry, so columns saved without
		// these keys load as unsorted.
		if (null != preRead) {
			isSorted = preRead.getParasItemValue(COLUMN_SORTED);
			isDescend = preRead.getParasItemValue(IS_DESCENDING);
		}

		return new ColumnInformation(identifier, headerValue, index, width,
				status, Boolean.parseBoolean(isSorted), Boolean
						.parseBoolean(isDescend));
	}

	void setColumnInformation() {
		Hashtable colInformations = getColInfos();
		Iterator iterator = colInformations.values().iterator();
		ColumnInformation ci, temp = null;
		SortableTableModel stm = (SortableTableModel) getModel();
		// If the sorted model column is not in the view, for example when it is hidden or
		// unsorted, no column's saved sort flag is changed.
		int columnIndex = convertColumnIndexToView(stm.getSortedColumn());
		if (-1 == columnIndex)
			return;

		TableColumn tc = getColumnModel().getColumn(columnIndex);

		ci = (ColumnInformation) colInformations.get(tc.getIdentifier());

		// All columns are cleared first, so at most one column is marked as sorted.
		while (iterator.hasNext()) {
			temp = (ColumnInformation) iterator.next();
			temp.setColumnSorted(false);
		}
		ci.setColumnSorted(true);
		ci.setDescending(stm.sortStateIsDescend());
	}

	protected Hashtable getColInfos(){
        return super.getColInfos();
    }

}
