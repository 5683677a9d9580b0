/*
 * Table model that shows rows through a view-to-model index array, keeps per-cell editable and
 * not-saved marks keyed by model row, and hands sorting to a TableSorter and filtering to a
 * TableFilterAdapter. Reads and writes from the table go through getIndexes, which rebuilds or
 * patches the index array whenever its length no longer matches the row count, so every
 * row-changing method must leave indexes, the data vector and the two cell maps in step. When a
 * filter is set, the rows the table shows sit in dataVector and further rows sit in the adapter's
 * backup vector; the "actual" methods address both as one list, visible rows first. Selection is
 * saved and restored around filter reapplication through the first JTable found among the model
 * listeners.
 */
package com.beldatra.iview.templates.extendedtable;

import com.beldatra.iview.templates.basictable.filter.DefaultFilterElement;
import com.beldatra.iview.templates.basictable.filter.FilterElement;
import com.beldatra.iview.templates.basictable.filter.Filterable;
import com.beldatra.iview.templates.basictable.filter.Operators;
import com.beldatra.iview.util.log.IviewLogger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JTable;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableModel;

public class SortableTableModel extends DefaultTableModel implements Filterable {
	private static IviewLogger logger=IviewLogger.getLogger(SortableTableModel.class, "IVIEW");
	/**
	 * When true, getIndexes patches the index array on row additions and removals instead of
	 * resetting it to the identity map.
	 */
	private boolean tableUnsort = false;
	/**
	 * View-to-model row map: indexes[viewRow] is the model row shown at that view row.
	 */
	private int indexes[] = null;
	private int unsortIndexes[] = null;
	private TableSorter sorter = null;
	/**
	 * Reused for the trace message in getValueAt and emptied before each use.
	 */
	private StringBuffer buf = new StringBuffer("");
	/**
	 * View row being removed, or -1; getIndexes reads it to drop that row's entry while a removal
	 * is in progress.
	 */
	private int needDelRow = -1;

	/**
	 * Editable cells, each stored as both key and value under its model row and column.
	 */
	private ConcurrentHashMap m_oEditableCells = new ConcurrentHashMap(10);

	/**
	 * Cells changed by setValueAt since the last clearNotSavedCells, stored the same way.
	 */
	private Hashtable m_oNotSavedCells = new Hashtable(10);
	private HashCell hashCell = null;
	/**
	 * Reused probe for lookups and removals; it is never put into a map, because its row and
	 * column change on every use.
	 */
	private HashCell editCell = new HashCell();
	private boolean[] m_isbColumnSortable = null;
	private boolean[] m_isbColumnVisible = null;
	private String[] columnsName = null;
	/**
	 * -1 means no sort column.
	 */
	private int sortColumnIndex = -1;
	private boolean isDescend = false;
	private int unSortRows = 0;
	private final int ARRAYLIST_CAPACITY = 8;
	/**
	 * Columns missing from the map count as filterable.
	 */
	private Map<Integer,Boolean> columnFilterEnable =  new HashMap<Integer, Boolean>(ARRAYLIST_CAPACITY);
	private Map<Integer, Boolean> multiValSelection =  new HashMap<Integer, Boolean>(ARRAYLIST_CAPACITY);
	private int lastUnSortRows = 0;
	private boolean[] columnsConfigable = null;
	
	/**
	 * DefaultTableModel's constructors call setDataVector, which runs init before this class's
	 * field initializers have run; init stays idle until a constructor body sets this flag.
	 */
	private boolean isInitialized=false;
	
	
	private FilterElement filter = null;
	private TableFilterAdapter tableFilterAdapter = null;
	private Map<Integer, List<Object>> addedColValuesMap = null;
	/**
	 * First JTable listener found by getRowsSelected; setRowSelection uses it.
	 */
	private TableModelListener m_tableModalListner = null;
	

	public SortableTableModel() {
 		super();
 		isInitialized=true;
		init();
	}

	public SortableTableModel(Object[] objects, int rows) {
		super(objects, rows);
		isInitialized=true;
		init();
	}

	public SortableTableModel(Object objects[][], Object[] objects1) {
		super(objects, objects1);
		isInitialized=true;
		init();
	}
	
	

	/**
	 * Replacing the data reapplies the subclass hooks and visibility to the new shape.
	 */
	public void setDataVector(Vector vector1, Vector vector2) {

		super.setDataVector(vector1, vector2);
		init();
	}

	/**
	 * Swaps in a new row vector directly, fires a full change and repeats the last sort.
	 */
	void setFilteredDataVector(Vector<Vector<Object>> dataVector){
		this.dataVector=(Vector)dataVector;
        fireTableDataChanged();
        sortAgain();
		return;
	}
	
	/**
	 * Applies the subclass hooks, marking sortable columns and editable cells, and makes every
	 * column visible. Cell rows are passed as view rows, which setCellEditable maps through
	 * getIndexes.
	 */
	private void init() {
		if(isInitialized){
			for (int i = getColumnCount() - 1; i >= 0; i--) {
				if (isThisColumnSortable(i)) {
					setColumnSortable(i);
				}
				setColumnVisible(i, true);
				for (int j = getRowCount() - 1; j >= 0; j--) {
					if (isThisCellEditable(j, i)) {
						setCellEditable(j, i);
					}
				}
			}
		}
	   
	}

	/**
	 * Translates the view row through indexes; a row past the end of the index array is logged at
	 * trace level and reads as an empty string instead of throwing.
	 */
	public Object getValueAt(int i, int j) {
		getIndexes();
		if (i >= indexes.length) {
			buf.delete(0, buf.toString().length());
			buf.append("The row's vlaue is ");
			buf.append(i);
			buf.append(" ,the length of the indexes is ");
			buf.append(indexes.length);
			logger.trace(buf.toString());
			return "";
		} else {
			return getTheValueAt(indexes[i], j);
		}
	}

	/**
	 * Reads by model row, bypassing the index map.
	 */
	public Object getTheValueAt(int row, int column) {
		return super.getValueAt(row, column);
	}

	/**
	 * Scans view rows from the bottom up and returns the class of the first non-null value;
	 * all-null columns and empty tables give Object.class.
	 */
	public Class getColumnClass(int columnIndex) {
		for (int i = getRowCount() - 1; i >= 0; i--) {
			if(getValueAt(i, columnIndex)!=null)
				return getValueAt(i, columnIndex).getClass();
		}
		return Object.class;
	}

	/**
	 * Row is a view row. The cell is marked not-saved under its model row when the new value
	 * differs from the shown one by equals, or is null where a value stood; null over null and
	 * equal values leave no mark.
	 */
	@SuppressWarnings("unchecked")
	public void setValueAt(Object obj, int row, int column) {
		getIndexes();
		
		Object obj1=getValueAt(row, column);
		if(obj==null){
			if(obj1!=null){
				hashCell = new HashCell(indexes[row], column);
				m_oNotSavedCells.put(hashCell, hashCell);
				hashCell = null;	
			}
		}else{
			if(obj.equals(obj1)){
			}else{
				hashCell = new HashCell(indexes[row], column);
				m_oNotSavedCells.put(hashCell, hashCell);
				hashCell = null;	
			}
		}
		setTheValueAt(obj, indexes[row], column);
	}

	/**
	 * Writes by model row without the not-saved bookkeeping.
	 */
	public void setTheValueAt(Object obj, int row, int column) {
		super.setValueAt(obj, row, column);
	}

	/**
	 * Row is a view row, mapped through the index array before the probe lookup.
	 */
	public boolean isCellEditable(int row, int column) {
		getIndexes();
		if (indexes.length > row) {
			editCell.setRow(indexes[row]);
		}
		editCell.setColumn(column);
		Object obj = m_oEditableCells.get(editCell);
		if (obj != null && editCell.equals(obj)) {
			return true;
		}
		return false;
	}

	public boolean isCellNotSaved(int row, int column) {
		getIndexes();
		if (indexes.length > row) {
			editCell.setRow(indexes[row]);
		}
		editCell.setColumn(column);
		Object obj = m_oNotSavedCells.get(editCell);
		if (obj != null && editCell.equals(obj)) {
			return true;
		}
		return false;
	}

	public void clearNotSavedCells() {
		m_oNotSavedCells.clear();
	}

	/**
	 * Columns beyond the array, or every column before any sortable flag is set, count as not
	 * sortable.
	 */
	final boolean isColumnSortable(int index) {
		if (m_isbColumnSortable != null && index < m_isbColumnSortable.length) {
			return m_isbColumnSortable[index];
		}
		return false;
	}

	/**
	 * Hook for subclasses, consulted by init for every cell; returning true makes the cell
	 * editable.
	 */
	public boolean isThisCellEditable(int row, int column) {
		return false;
	}

	public boolean isThisCellValided(int row, int column) {
		return false;
	}

	/**
	 * Hook consulted by init for each column.
	 */
	public boolean isThisColumnSortable(int column) {
		return false;
	}

	/**
	 * i and j are a view row and a column; -1 in either stands for all rows or all columns, e.g.
	 * (-1, 3, true) makes column 3 editable on every row. Marks are stored under model rows, so
	 * they follow their rows through sorting. Additions create a new HashCell per cell because the
	 * shared probe changes on each use; removals need the probe only as a lookup key.
	 */
	@SuppressWarnings("unchecked")
	public void setCellEditable(int i, int j, boolean flag) {
		
		
		getIndexes();
		if(i==-1){ 
			int k = getRowCount();
			if(j==-1){
				int n=getColumnCount();
				if (flag) {
					for (int m = k - 1; m >= 0; m--) {
						for (int l = n - 1; l >= 0; l--) {
							hashCell = new HashCell(indexes[m], l);
							m_oEditableCells.put(hashCell, hashCell);
							hashCell = null;	
						}
					}
				}else{
					for (int m = k - 1; m >= 0; m--) {
						for (int l = n - 1; l >= 0; l--) {
							editCell.setRow(indexes[m]);
							editCell.setColumn(l);
							m_oEditableCells.remove(editCell);
						}
					}
				}
			}else{
				if (flag) {
					for (int l = k - 1; l >= 0; l--) {
						hashCell = new HashCell(indexes[l], j);
						m_oEditableCells.put(hashCell, hashCell);
						hashCell = null;	
					}
				}else{
					editCell.setColumn(j);
					for (int l = k - 1; l >= 0; l--) {
						editCell.setRow(indexes[l]);
						m_oEditableCells.remove(editCell);
					}
				}
			}
		}else{ 
			if(j==-1){
				int k = getColumnCount();
				if (flag) {
					for (int l = k - 1; l >= 0; l--) {
						hashCell = new HashCell(indexes[i], l);
						m_oEditableCells.put(hashCell, hashCell);
						hashCell = null;	
					}
				}else{
					editCell.setRow(indexes[i]);
					for (int l = k - 1; l >= 0; l--) {
						editCell.setColumn(l);
						m_oEditableCells.remove(editCell);
					}
				}
			}else{
				if (flag) {
					hashCell = new HashCell(indexes[i], j);
					m_oEditableCells.put(hashCell, hashCell);
					hashCell = null;	
				}else{
					editCell.setRow(indexes[i]);
					editCell.setColumn(j);
					m_oEditableCells.remove(editCell);
				}
			}
		}
	}

	public void setCellEditable(int i, int j) {
		setCellEditable(i, j, true);
	}

	/**
	 * Returns the live array, not a copy.
	 */
	public boolean[] getColumnsVisible() {
		return m_isbColumnVisible;
	}

	/**
	 * Accepted only when the length matches the column count; the array is kept by reference.
	 */
	public void setColumnsVisible(boolean aflag[]) {
		if (aflag.length == getColumnCount())
			m_isbColumnVisible = aflag;
	}

	public String[] getColumnsName() {
		columnsName = new String[getColumnCount()];
		for (int i = 0; i < columnsName.length; i++) {
			columnsName[i] = getColumnName(i);
		}
		return columnsName;
	}

	public void setColumnVisible(int column, boolean flag) {
		AssertColumnVisible();
		if (column >= getColumnCount()){
			return;
		}
		m_isbColumnVisible[column] = flag;
	}

	/**
	 * Creates the visibility array all-true, or resizes it to the column count keeping the leading
	 * flags; columns added by a resize start hidden.
	 */
	public void AssertColumnVisible() {
		if (m_isbColumnVisible == null) {
			m_isbColumnVisible = new boolean[getColumnCount()];
			for (int k = m_isbColumnVisible.length - 1; k >= 0; k--) {
				m_isbColumnVisible[k] = true;
			}
		} else if (m_isbColumnVisible.length != getColumnCount()) {
			int length = getColumnCount();
			boolean flags[] = new boolean[length];
			int copyLength = m_isbColumnVisible.length < length ? m_isbColumnVisible.length
					: length;
			System.arraycopy(m_isbColumnVisible, 0, flags, 0, copyLength);
			m_isbColumnVisible = flags;
		}
	}

	/**
	 * Works from the last entry backward and stops at the first out-of-range column, leaving
	 * earlier entries of the array unapplied.
	 */
	public void setColumnSortable(int[] columns, boolean flag) {
		int length = getColumnCount();
		assertColumnSortable();
		for (int i = columns.length - 1; i >= 0; i--) {
			if (columns[i] >= length) {
				return;
			}
			m_isbColumnSortable[columns[i]] = flag;
		}
	}

	public void setColumnSortable(int[] columns) {
		setColumnSortable(columns, true);
	}

	public void setColumnSortable(int column, boolean flag) {
		assertColumnSortable();
		if (column >= getColumnCount()){
			return;
		}
		m_isbColumnSortable[column] = flag;
	}

	public void setColumnSortable(int column) {
		setColumnSortable(column, true);
	}

	/**
	 * Same sizing as AssertColumnVisible, but every column starts not sortable.
	 */
	private void assertColumnSortable() {
		if (m_isbColumnSortable == null) {
			m_isbColumnSortable = new boolean[getColumnCount()];
			for (int i = m_isbColumnSortable.length - 1; i >= 0; i--) {
				m_isbColumnSortable[i] = false;
			}
		} else if (m_isbColumnSortable.length != getColumnCount()) {
			int i = getColumnCount();
			boolean flags[] = new boolean[i];
			int j = m_isbColumnSortable.length >= i ? i
					: m_isbColumnSortable.length;
			System.arraycopy(m_isbColumnSortable, 0, flags, 0, j);
			m_isbColumnSortable = flags;
		}
	}

	@SuppressWarnings("unchecked")
	public void removeRow(int row) {
		// needDelRow stays set across super.removeRow, because that call fires the one delete
		// event, with the model index, and listeners may read values while the row count is
		// already one lower.
		this.needDelRow = row;
		getIndexes();
		// r is the model row; super.removeRow and both cell maps work in model rows.
		int r = indexes[row];
		super.removeRow(r);
		remove_m_oNotSavedCells(r);
		removeCellRow(m_oEditableCells, r);
		// Realigns the index array with the lower row count if no listener already did so: in
		// unsorted mode the removed entry is dropped via needDelRow, otherwise the array falls
		// back to the identity map.
		getIndexes();
		needDelRow = -1;
	}	

	/**
	 * Removes view rows in one pass: they are mapped to model rows and sorted, cell marks are
	 * cleared, the data vector is replaced by a copy without those rows, and indexes is remapped
	 * so surviving rows keep their view order.
	 */
	public void removeSelectedRows(int[] rows) {
		int selectRow[] = new int[rows.length];
		Vector tableData = getDataVector();
		for (int i = 0; i < rows.length; i++) {
			selectRow[i] = convertRowIndexToModel(rows[i]);
		}
		Arrays.sort(selectRow);
		// Highest row first, because removeCellRow shifts marks on higher rows down by one and
		// would misplace rows still waiting if lower ones went first.
		for (int i = selectRow.length - 1; i >= 0; i--)	{		
			remove_m_oNotSavedCells(selectRow[i]);
			removeCellRow(m_oEditableCells, selectRow[i]);
		}
		dataVector = filterTableData(tableData, selectRow);
		
		indexes = getIndexAfterRemove(indexes, selectRow);
		fireTableDataChanged();
		return;
	}

	/**
	 * Copies every row whose index is not in selectRow in one merge-style pass; selectRow must be
	 * ascending and distinct.
	 */
	private Vector filterTableData(Vector tableData, int[] selectRow) {
		Vector tableData2 = new Vector(tableData.size() - selectRow.length);
		int j = 0;
		for (int i = 0, len = tableData.size(); i < len; i++) {
			if (j < selectRow.length && i == selectRow[j]) {
				j++;
				continue;
			} else {
				tableData2.add(tableData.get(i));
			}
		}
		return tableData2;
	}

	// Rebuilds the view-to-model index mapping after the given (sorted) model rows are removed.
	private int[] getIndexAfterRemove(int[] indexes1, int[] selectRow) {
		// Example: indexes1 [2,0,1] with model row 0 removed gives the inverse [1,2,0], marked
		// [-1,2,0], compacted [2,0]; placing new model rows by old view slot gives [1,-1,0], and
		// compacting yields [1,0], so view row 0 still shows old model row 2, now model row 1.
		// selectRow must be ascending, distinct and in range.
		int indexMaxIn = indexes1.length;
		int indexSize = indexes1.length - selectRow.length;
		int[] indexes2 = new int[indexSize];
		int[] indexes3 = new int[indexMaxIn];
		int[] indexes4 = new int[indexSize];
		int[] indexes5 = new int[indexMaxIn];
		
		// indexes3 is the inverse map, model row to view row.
		for (int i = 0; i < indexes1.length; i++) {
			indexes3[indexes1[i]] = i;
		}
		// Walks model rows alongside the sorted selectRow, marking each removed model row with -1.
		for (int i = 0, j = 0; i < indexes3.length && j < selectRow.length; i++) {
			if(i == selectRow[j]){
				indexes3[i] = -1;
				j++;
			}
			continue;
		}
		// indexes4[newModelRow] is the old view row of each surviving model row, in model order.
		for (int i = 0, j = 0; i < indexes3.length; i++) {
			if(indexes3[i] != -1){
				indexes4[j++] = indexes3[i];
			}
		}
		// indexes5 is indexed by old view row; slots whose model row was removed stay -1.
		for (int i = 0; i < indexes5.length; i++) {
			indexes5[i] = -1;
		}
		for (int i = 0; i < indexes4.length; i++) {
			indexes5[indexes4[i]] = i;
		}
		// Compacting indexes5 in view order yields the new view-to-model map.
		for (int i = 0, j = 0; i < indexes5.length; i++) {
			if(indexes5[i] != -1){
				indexes2[j++] = indexes5[i];
			}
		}
		return indexes2;
	}

	@SuppressWarnings("unchecked")
	public void removeModelRow(int row) {
		// needDelRow takes the view position of the model row, the form getIndexes expects, before
		// super.removeRow fires its event.
		needDelRow = convertRowIndexToTable(row);
		getIndexes();
		super.removeRow(row);
		remove_m_oNotSavedCells(row);
		removeCellRow(m_oEditableCells, row);
		getIndexes();
		needDelRow = -1;
		fireTableDataChanged();
	}

	/**
	 * Like removeSelectedRows but rows are model rows; Arrays.sort reorders the caller's array in
	 * place.
	 */
	public void removeModelRows(int[] rows) {
		getIndexes();
		Vector tableData = getDataVector();
		Arrays.sort(rows);
		for (int i = rows.length - 1; i >= 0; i--) {
			remove_m_oNotSavedCells(rows[i]);
			removeCellRow(m_oEditableCells, rows[i]);
		}
		dataVector = filterTableData(tableData, rows);
		indexes = getIndexAfterRemove(indexes, rows);
		fireTableDataChanged();
		return;
	}


	/**
	 * Appends rows at the end of the data vector and fires a full change, then reapplies any set
	 * filter. The adapter exists whenever a filter does, since setFilter creates it.
	 */
	@SuppressWarnings("unchecked")
	public void addRows(Vector vec) {
		getDataVector().addAll(vec);
		fireTableDataChanged();
		if(null == getFilter()){
			return;
		}
		tableFilterAdapter.applyFilterOnDataVector(getFilter());
		return;
	}

	public void addRows(Object[][] cardData) {
		addRows(convertToVector(cardData));
	}

    /**
     * Row indexes the combined list of visible rows followed by backup rows, not the view order;
     * an index equal to getActualRowCount is rejected, so this cannot append. Short rows are
     * padded with nulls up to the column count. Example: three visible and two backup rows with
     * row 4 inserts at backup index 1. No event is fired unless applyFilter is true.
     */
    public void insertActualRow(int row,Object[] newRowData,boolean applyFilter){
        if (row >= getActualRowCount() || row < 0) {
            throw new ArrayIndexOutOfBoundsException("Row index = " + row + " is out of range");
        }
        Vector<Object> addedRow = new Vector<Object>();
        for (Object cellVal : newRowData) {
        	addedRow.add(cellVal);
        }
         for (int i = newRowData.length; i < getColumnCount(); i++) {
			addedRow.add(null);
		}
        if(row < dataVector.size()){
        	dataVector.add(row, addedRow);
        	
        }else{
            int rowBackup = row - dataVector.size();
            tableFilterAdapter.getBackupDataVector().add(rowBackup, addedRow);
        }
        if(applyFilter){
            applyFilterAndSort();
        }
        return;
    }

    /**
     * Stores the first JTable listener for setRowSelection and returns its selected view rows, or
     * an empty array when no JTable listens, in which case the stored listener is left as it was.
     */
    private int[] getRowsSelected() {
    int[] currentSelectedRows = new int[0];
        for (TableModelListener tableListener : getTableModelListeners()) {
            if(tableListener instanceof JTable){
            m_tableModalListner = tableListener;
            currentSelectedRows = ((JTable) m_tableModalListner).getSelectedRows();
            break;
        }
    }
    return currentSelectedRows;
}

    /**
     * Restores a selection given as ascending view rows, the order JTable.getSelectedRows returns;
     * a non-empty array implies getRowsSelected found a JTable. Rows at or past the current row
     * count are dropped from the end, the span from the first to the last kept row is selected,
     * and rows in between that were not in the array are deselected; e.g. [1,4,6] with five rows
     * selects 1 to 4 and deselects 2 and 3.
     */
    private void setRowSelection(int[] rows) {
        if(0 == rows.length){
            return;
        }
        int last = rows.length - 1;
        while (last >= 0 && rows[last] >= ((JTable) m_tableModalListner).getRowCount()) {
            last--;
        }
        if (last < 0) {
            return;
        }
        ((JTable) m_tableModalListner).setRowSelectionInterval(rows[0],
        rows[last]);
        for (int i = rows[0]; i < rows[last]; i++) {
            if(-1 >= Arrays.binarySearch(rows, i)){
                ((JTable) m_tableModalListner).removeRowSelectionInterval(i, i);
        }
    }
    return;
}

    /**
     * Setting zero rows also empties the adapter's backup vector, so getActualRowCount drops to
     * zero as well.
     */
    @Override
    public void setRowCount(int rowCount) {
        if(null != tableFilterAdapter  && 0 == rowCount){
            tableFilterAdapter.getBackupDataVector().clear();
        }
        super.setRowCount(rowCount);
    }

	/**
	 * Reapplies any set filter, then fires a full data change, which makes the JTable clear its
	 * selection; the selected view rows are captured first and reapplied by position while rows
	 * remain.
	 */
	public void applyFilterAndSort(){
	    int[] currentSelectedRows = getRowsSelected();
		if(null != getFilter()){
			tableFilterAdapter.applyFilterOnDataVector(getFilter());
		}
		fireTableDataChanged();
		if(0 == currentSelectedRows.length || dataVector.isEmpty()){
		    return;
	    }
	    setRowSelection(currentSelectedRows);
	}
    
	/**
	 * Replaces a whole row, padded with nulls as in insertActualRow. Without a filter, row is a
	 * view row mapped through getIndexes; with one, it indexes dataVector, or the backup vector
	 * past its end, directly.
	 */
	public void setActualRow(int row,Object[] newRowData,boolean applyFilter){
	    if (row >= getActualRowCount() || row < 0) {
	        throw new ArrayIndexOutOfBoundsException("Row index = " + row + " is out of range");
	    }
	    Vector<Object> addedRow = new Vector<Object>();
	    for (Object cellVal : newRowData) {
				addedRow.add(cellVal);
	    }
	        for (int i = newRowData.length; i < getColumnCount(); i++) {
	addedRow.add(null);
	        }
	        if(row < dataVector.size()){
	                if(null == getFilter()){
	                dataVector.set(getIndexes()[row], addedRow);
	                }else {
				dataVector.set(row, addedRow);
	        }

	    }else{
	            int rowBackup = row - dataVector.size();
				    tableFilterAdapter.getBackupDataVector().set(rowBackup, addedRow);
	    }
	        if(applyFilter){
				applyFilterAndSort();
	    }
	    return;
	}
	
	/**
	 * Clears not-saved marks on the given model row and shifts higher rows down through
	 * removeCellRow. Matches are collected first and removed afterwards so the key-set iterator is
	 * not disturbed; a failure while removing is only logged.
	 */
	@SuppressWarnings("unchecked")
	public void remove_m_oNotSavedCells(int row) {
		HashCell cell = null;
		LinkedList del = new LinkedList();
		Iterator keys = m_oNotSavedCells.keySet().iterator();
		while (keys.hasNext()) {
			cell = (HashCell) keys.next();
			if (cell.getRow() == row) {
				del.add(cell);
			}
		}
		try {
			for (Iterator cells = del.iterator(); cells.hasNext();) {
				m_oNotSavedCells.remove(cells.next());
			}
		} catch (Exception ex) {
			logger.trace(ex.getMessage(), ex);
		}
		removeCellRow(m_oNotSavedCells, row);
	}

	/**
	 * Drops every cell on row and moves cells on higher rows down one, e.g. with row 2 a cell at
	 * row 5 becomes row 4 and one at row 1 is untouched. Keys are taken out through the iterator
	 * before their row is changed and put back afterwards, so no key is altered while it sits in
	 * the map.
	 */
	@SuppressWarnings("unchecked")
	private void removeCellRow(Map cells, int row) {
		List<HashCell> moved = new ArrayList<HashCell>();
		for (Iterator it = cells.keySet().iterator(); it.hasNext();) {
			HashCell cell = (HashCell) it.next();
			if (cell.getRow() >= row) {
				it.remove();
				if (cell.getRow() > row) {
					moved.add(cell);
				}
			}
		}
		for (HashCell cell : moved) {
			cell.setRow(cell.getRow() - 1);
			cells.put(cell, cell);
		}
	}

	
	
	/**
	 * Column and direction are recorded before the -1 check, so getSortedColumn and sortAgain see
	 * them even when sorting is switched off; with -1 nothing is sorted. ExtendedTable listeners
	 * refresh their column information before the lazily created sorter runs.
	 */
	public void sortByColumn(int columnIndex, boolean descend) {

		this.sortColumnIndex = columnIndex;
		this.isDescend = descend;

		if(columnIndex == -1)
			return;

		for(TableModelListener l:getTableModelListeners()){
			if(l instanceof ExtendedTable)
				((ExtendedTable)l).setColumnInformation();
		}
		
		if (null == sorter) {
			sorter = new TableSorter(this);
		}
		sorter.sort(this.sortColumnIndex, this.isDescend);
	}
	/**
	 * Same as sortByColumn but without notifying ExtendedTable listeners.
	 */
	public void sortColumn(int columnIndex, boolean descend) {

        this.sortColumnIndex = columnIndex;
        this.isDescend = descend;

        if(columnIndex == -1){
            return;
        }

        if (null == sorter) {
            sorter = new TableSorter(this);
        }
        sorter.sort(this.sortColumnIndex, this.isDescend);
    }

	/**
	 * Repeats the last sort; does nothing after sortByColumn(-1, ...) or when no sort was ever
	 * set.
	 */
	public void sortAgain(){
	    sortByColumn(sortColumnIndex, isDescend);
	}

	/**
	 * Returns indexes unchanged while its length matches the row count. Otherwise, in unsorted
	 * mode, a grown table keeps the old mapping and maps each new trailing row to itself, e.g.
	 * [2,0,1] with five rows becomes [2,0,1,3,4]; a shrunk table with needDelRow set loses that
	 * view row's entry via creatUnsortIndexes. Every other mismatch resets to the identity map,
	 * discarding any sort order.
	 */
	@SuppressWarnings("unchecked")
	public int[] getIndexes() {
		int rowCount = getRowCount();
		if (indexes != null) {
			if (indexes.length == rowCount) {
				return indexes;
			}
			if(tableUnsort) {
				unsortIndexes = resetArray();
				if (indexes.length <= rowCount) {
					System.arraycopy(indexes, 0, unsortIndexes, 0, indexes.length);
					indexes = unsortIndexes;
					return unsortIndexes;
				} else if (needDelRow != -1){
					unsortIndexes = creatUnsortIndexes(indexes, needDelRow);
					indexes = unsortIndexes;
					return unsortIndexes;
				}
			}
		}
		indexes = new int[rowCount];
		for (int i = 0; i < rowCount; i++) {
			indexes[i] = i;
		}
		return indexes;
	}
	/**
	 * Returns the index array as last built, without the refresh getIndexes does; it is null
	 * before first use.
	 */
	public int[] getTheIndexes() {
		return indexes;
	}
	
	/**
	 * Expects indexes to be exactly one longer than the current row count and delRow to be a view
	 * row. Removes entry delRow and lowers every model row above the removed one, e.g. [2,0,3,1]
	 * with delRow 0 gives [0,3,1], then [0,2,1].
	 */
	public int[] creatUnsortIndexes(int[] indexes, int delRow) {
		int[] unsortIndexes = new int[getRowCount()];
		int row = delRow;
		System.arraycopy(indexes, 0, unsortIndexes, 0, row);
		System.arraycopy(indexes, row + 1, unsortIndexes, row, indexes.length - row - 1);
		return resetUnsortIndexes(unsortIndexes);
	}

	/**
	 * Compares against the field indexes, not the argument, so it must run while the field still
	 * holds the array from before the removal.
	 */
	protected int[] resetUnsortIndexes(int[] unsortIndexes) {
		for (int i = 0; i < unsortIndexes.length; i++) {
			if (unsortIndexes[i] > indexes[needDelRow])	{
				unsortIndexes[i]--;
			}
		}
		return unsortIndexes;
	}

	public void resetIndexes() {
		int i = getRowCount();
		indexes = new int[i];
		for (int j = 0; j < i; j++) {
			indexes[j] = j;
		}
	}

	public int convertRowIndexToModel(int row) {
		getIndexes();
		return indexes[row];
	}

	/**
	 * Linear search of the index array for the model row; -1 when absent.
	 */
	public int convertRowIndexToTable(int row) {
		getIndexes();
		for (int i = 0; i < indexes.length; i++) {
			if (indexes[i] == row) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Drops all editable and not-saved marks; the data and the index array are untouched.
	 */
	public void clear() {
		m_oEditableCells.clear();
		clearNotSavedCells();
	}

	public int getSortedColumn() {
		return sortColumnIndex;
	}

	public boolean sortStateIsDescend() {
		return isDescend;
	}

	public void initColumnsConfigable() {
		if (columnsConfigable == null) {
			columnsConfigable = new boolean[getColumnCount()];
			for (int i = 0; i < columnsConfigable.length; i++) {
				columnsConfigable[i] = true;
			}
		}
	}


	@SuppressWarnings("unused")
	public void checkColumns() {
		if (columnsConfigable.length != getColumnCount()) {
			int num = getColumnCount();
			boolean buf[] = new boolean[num];
			int len = columnsConfigable.length < num ? columnsConfigable.length
					: num;
			System.arraycopy(columnsConfigable, 0, buf, 0, len);
			columnsConfigable = buf;
		}
	}

	public boolean[] getColumnsConfigable() {
		if (columnsConfigable == null) {
			initColumnsConfigable();
		} else {
			checkColumns();
		}
		return columnsConfigable;
	}

	public boolean isTableUnsort() {
		return tableUnsort;
	}

	public void setColConfigable(int column, boolean flag) {
		if (column >= getColumnCount() || column <= -1)
			return;
		if (columnsConfigable == null) {
			initColumnsConfigable();
		} else {
			checkColumns();
		}
		columnsConfigable[column] = flag;
	}

	/**
	 * Accepted only when the length matches the column count; the array is kept by reference.
	 */
	public void setColsConfigable(boolean[] flags) {
		if (flags.length == getColumnCount())
			columnsConfigable = flags;
	}

	public void setTableUnsort(boolean tableUnsort) {
		this.tableUnsort = tableUnsort;
	}

	/**
	 * Identity map for the current row count; unlike resetIndexes it does not store the result.
	 */
	public int[] resetArray() {
		int[] re = new int[getRowCount()];
		for (int i = 0; i < re.length; i++) {
			re[i] = i;
		}
		return re;
	}


	/**
	 * Stores the count and passes it to the sorter, created here if needed; no re-sort is
	 * triggered.
	 */
	public void setUnSortRows(int unSortRows) {
		this.unSortRows = unSortRows;
		if(sorter == null) {
			sorter = new TableSorter(this);
		}
		sorter.setUnSortRows(unSortRows);
	}

	public int getUnSortRows() {
		return unSortRows;
	}

	public void cancelUnSortRows() {
		setUnSortRows(0);
	}

	public int getLastUnSortRows() {
		return lastUnSortRows;
	}

	/**
	 * Resets indexes to the identity map before handing the count to the sorter, so the re-sort
	 * begins from that map, then fires a full change.
	 */
	public void setLastUnSortRows(int lastUnSortRows) {
		this.lastUnSortRows = lastUnSortRows;
		resetIndexes();
		if(sorter == null) {
			sorter = new TableSorter(this);
		}
		sorter.setLastUnSortRows(lastUnSortRows);
		sortAgain();
		fireTableDataChanged();
	}

	/**
	 * Returns a clone so callers cannot change the stored filter; every null check through
	 * getFilter in this class therefore also makes a copy.
	 */
	@Override
	public final FilterElement getFilter() {
		return filter == null ? null : (FilterElement) ((DefaultFilterElement)filter).clone();
	}

    /**
     * Returns the live list for the column, creating the map and the list on first use, so
     * additions made by the caller persist across calls.
     */
    @Override
	public final List<Object> getAddedColumnValueList(int columnIndex){
        if(null == addedColValuesMap){
            addedColValuesMap =  new HashMap<Integer, List<Object>>(ARRAYLIST_CAPACITY);
        }
        if(!addedColValuesMap.containsKey(columnIndex)){
            addedColValuesMap.put(columnIndex, new ArrayList<Object>(ARRAYLIST_CAPACITY));
        }
        return addedColValuesMap.get(columnIndex);
    }
    
	/**
	 * Creates the adapter on first use, so column values are available before any filter is set.
	 */
	@Override
	public Collection<Object> getFilterColumnValues(int column) {
		if(null == tableFilterAdapter){
			tableFilterAdapter = new TableFilterAdapter(this);
		}
		return tableFilterAdapter.getFilterColumnValues(column);
	}

	@Override
	public List<Operators.Operator> getFilterOperatorList(int column) {
		return Arrays.asList(Operators.Operator.values());
	}

	/**
	 * Columns default to filterable; the first query records that default in the map.
	 */
	@Override
	public final boolean isColumnFilterable(int column) {
		boolean flag = true;
		if(columnFilterEnable.containsKey(column)){
			flag = columnFilterEnable.get(column);
		}else{
			columnFilterEnable.put(column, true);
		}
		return flag;
	}
	
	public final boolean isColumnFiltered(int column){
	    boolean flag = false;
	    if(null != filter){
	        flag = ((DefaultFilterElement)filter).isColumnExist(column);
	    }
	    return flag;
	}

	/**
	 * Stores the filter as given while getFilter hands out copies, and creates the adapter if
	 * needed before it filters the data vector; a null filter is passed on to the adapter as well.
	 */
	@Override
	public final void setFilter(FilterElement filter) {
		this.filter = filter;
		if(null == tableFilterAdapter){
			tableFilterAdapter = new TableFilterAdapter(this);
		}
		tableFilterAdapter.filterDataVector(filter);
	}
	

	public final void setColumnFilterable(int column,boolean filterable){
		columnFilterEnable.put(column, filterable);
	}

	/**
	 * Columns default to single-value selection; the first query records false in the map.
	 */
	@Override
	public final boolean isMultiValueSelectionEnabled(int column) {
		boolean flag = false;
		if(multiValSelection.containsKey(column)){
			flag = multiValSelection.get(column);
		}else{
			multiValSelection.put(column, false);
		}
		return flag;
	}

	public final void setMultiValueSelectionEnabled(int[] columns,boolean selectavle){
		for(int column : columns){
			multiValSelection.put(column, selectavle);
		}
	}

	/**
	 * Visible rows plus backup rows when a filter is set; that combined range is what the other
	 * actual-row methods accept.
	 */
	public int getActualRowCount(){
		int rowCount = dataVector.size();
		if(null == getFilter()){
			return rowCount;
		}
		return tableFilterAdapter.getBackupDataVector().size() + rowCount;
	}

	/**
	 * Without a filter, row is a view row read through getValueAt; with one, it indexes dataVector
	 * directly, then the backup vector, and a row past both reads as null.
	 */
	public Object getActualValueAt(int row, int column) {
		Object obj = null;
		if(null == getFilter()){
			obj  = getValueAt(row, column);
		}else{
			if(dataVector.size()>row){
				obj = dataVector.elementAt(row).elementAt(column);
			}else{
				int rowBackup = row - dataVector.size();
				Vector backup = tableFilterAdapter.getBackupDataVector();
				if(backup.size()>rowBackup){
					obj = ((Vector)backup.elementAt(rowBackup)).elementAt(column);
				}
			}
		}
		return obj;
	}

    /**
     * Without a filter this is setValueAt, with its not-saved tracking. With a filter the cell is
     * written in place without that tracking, the filter is reapplied, an update event is fired
     * for the given row and the saved selection is restored.
     */
    public void setActualValueAt(Object object, int row, int column){
        if(null == getFilter()){
          setValueAt(object, row, column);
        }else{
            if(dataVector.size()>row){
                dataVector.elementAt(row).setElementAt(object, column);
            }else{
                int rowBackup = row - dataVector.size();
                Vector backup = tableFilterAdapter.getBackupDataVector();
                if(backup.size()>rowBackup){
                    ((Vector)backup.elementAt(rowBackup)).setElementAt(object, column);
                }
            }
            int[] currentSelectedRows = getRowsSelected();
            tableFilterAdapter.applyFilterOnDataVector(getFilter());
            fireTableCellUpdated(row, column);
            if(0 == currentSelectedRows.length ){
                return;
            }
            setRowSelection(currentSelectedRows);
        }
    }

	/**
	 * Without a filter returns the model's own data vector; with one, a new Vector holding the
	 * visible rows then the backup rows, which shares the row vectors themselves.
	 */
	public Vector getActualDataVector(){
	    if(null == getFilter()){
	        return getDataVector();
	    }
	    Vector data = new Vector(1);
	    data.addAll(dataVector);
	    data.addAll(tableFilterAdapter.getBackupDataVector());
		return data;
	}

	

	/**
	 * Without a filter this is removeRow on a view row. With a filter, a visible row is removed
	 * from dataVector by direct index with a delete event, and a backup row is removed without any
	 * event.
	 */
	public void removeActualRow(int row){
		if(null == getFilter()){
			removeRow(row);
		}else{
			if(dataVector.size()>row){
				dataVector.remove(row);
				fireTableRowsDeleted(row, row);
			}else{
				int rowBackup = row - dataVector.size();
				tableFilterAdapter.getBackupDataVector().remove(rowBackup);
			}
		}
	}

    /**
     * Appends through insertRow, then reapplies any set filter to the enlarged data.
     */
    @Override
    public void addRow(Vector rowData) {
        insertRow(getRowCount(), rowData);
        if (null == getFilter()) {
            return;
        }
        tableFilterAdapter.applyFilterOnDataVector(getFilter());
        return;
    }
}
