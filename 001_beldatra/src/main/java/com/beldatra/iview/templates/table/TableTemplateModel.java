package com.beldatra.iview.templates.table;

import com.beldatra.iview.util.log.IviewLogger;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

/**
 * Title:       TableTemplateModel.java<br>
 * Description:<br>
 *     This model is based on <code>DefaultTableModel</code>, but adds extensions
 *     to freeze data and frozen row set and has methods to install sort/filter 
 *     routine.  This can be used on a dynamic data table.<br>
 */
public class TableTemplateModel extends DefaultTableModel
{
  // Instance Variables 
  private static IviewLogger logger = IviewLogger.getLogger( TableTemplateModel.class, "IVIEW");
  /**
   * Sorted row order stored as the index to the actual data rows that are 
   * being implemented as the sort order.
   */
  private ArrayList sortedOrder = new ArrayList(20);
  /**
   * Extension to set the table sort feature state.
   */
  private boolean enableSort = false;

  /**
   * Extension to allow filtering the rows.
   */
  private ITableRowFilter membrane = null;

  /**
   * Rows that have been chosen, based on <code>membrane</code>, to be visible
   * in the table.
   */
  private ArrayList rowOrder = new ArrayList(20);
  /**
   * Filter feature state.
   */
  private boolean enableFilter = false;

  /**
   * Scrolling/Freezing information.
   */
  private boolean scrollLock = false;
  /**
   * Frozen Row Information
   */
  private int scrollLockStartRow = 0;
  /**
   * Number of rows shown while scroll lock is on, counted from scrollLockStartRow. getRowCount
   * reports this instead of the data size.
   */
  private int frozenRowCount = 0;
  
  /**
   * Per-column flags, created lazily with every column set to true. Their length is brought back
   * in line with the column count before use.
   */
  private boolean[] columnsConfigable = null;
  /**
   * -1 means the column count has not been read yet.
   */
  private int iColCount = -1;
  /////////////////////////////////////////////////////////////////////////////



  // Constructors
  public TableTemplateModel()
  {
    // Only logs. The model is still built with no rows and no columns.
    logger.error( "Do not call this constructor");
  }
  
  /**
   * Constructor used by <code>TableTemplate</code> to initialize the table model.
   */
  public TableTemplateModel(int rowCount, int colCount)
  {
    super(rowCount, colCount);
    
    // With zero columns this loop never runs, and both flag arrays are then built lazily on first
    // use.
    for( int column = getColumnCount() - 1; column >= 0; column--)
    {
      setColumnVisible( column, true);
      // Only the first pass allocates, because initColumnsConfigable returns at once when the
      // array already exists.
      initColumnsConfigable();
    }
  }
  /////////////////////////////////////////////////////////////////////////////



/*******************************************************************************
 * Method to get the <code>value</code> at [rowIndex, colIndex] by calling the 
 * parent's method.  Handle the index exception and log it as an error in case the
 * index passed in is out of bounds.  <code>rowIndex</code> is handled by
 * <code>getActualRowNumber( int)</code>
 *
 *  @param rowIndex       index of the required row starting at 0.<br>
 *  @param colIndex       index of the required column starting at 0<br>
 *
 *  @return the value contained in the [<code>rowIndex</code>, <code>colIndex</code>] cell.<br>
 */
public Object getValueAt( int rowIndex, int colIndex) throws ArrayIndexOutOfBoundsException
{
  Object retVal = null;
  
  try
  {
    // The display row is translated through scroll lock, filter and sort before it reaches the
    // underlying data.
    retVal = super.getValueAt( getActualRowNumber( rowIndex), colIndex);
  }
  catch (ArrayIndexOutOfBoundsException e)
  {
    // The exception is logged and then rethrown, so callers still see the bad index.
    logger.error( e.getMessage());
    throw e;
  }  
  return retVal;
}
/*******************************************************************************/



/*******************************************************************************
 * Method to get the row count accounting for frozen rows and filter state.<br>
 *
 *  @return the effective row count of the current model.<br>
 */
public int getRowCount()
{  
  // Scroll lock takes precedence over the filter. A filtered table reports only the rows that
  // passed, otherwise every data row is counted.
  return scrollLock ? frozenRowCount :
         enableFilter ? rowOrder.size() : super.getRowCount(); 
}
/*******************************************************************************/


/*******************************************************************************
 * Saved sort information, reapplied when the data vector is replaced.
 */
private int[] sortColumns = null;
/**
 * A non-null sortColumns marks the table as sorted, and setDataVector then re-sorts the new data
 * with these saved values.
 */
private IDataSorter dataSorter = null;
private boolean sortAscending = false;

private void saveSortInformation( int[] sortColumns, IDataSorter dataSorter,
                                  boolean sortAscending)
{
  this.sortColumns = sortColumns;
  this.dataSorter = dataSorter;
  this.sortAscending = sortAscending;
}

/**
 * Method to set the data sorter and perform the sort action.<br>
 *
 *  @param sortColumns      an array containing the column indices in the order in
 *                          which they are to be sorted.  
 *                          i.e. In order to sort on column 1 first, then column 3,
 *                          and then sort on column 4 next, set this array to
 *                          {1, 3, 4}.<br>
 *  @param dataSorter       the instance of IDataSorter used to extract the sort 
 *                          order as a list containing the row indices
 *                          indicating the sort order.<br>
 *  @param sortAscending    <code>true</code> if the sort is to be done in ascending
 *                          order.  All the columns in <code>sortColumns</code> will
 *                          be sorted in the same order.
 *
 */
public void sortTable( int[] sortColumns, IDataSorter dataSorter, 
                       boolean sortAscending)
{
  /**
   * Save the sort information into data members in case need to create a new
   * datamodel and install current sort routine
   */                      
  saveSortInformation( sortColumns, dataSorter, sortAscending);

  /**
   * Retrieve the data in the table as a Object[][].  First get the Vector using
   * the default method and then convert the Vector into a matrix.
   */
  Object[] rows = getDataVector().toArray();
  // Each row Vector is copied into an array, so the sorter receives a plain matrix whose elements
  // are the cell values themselves.
  Object[][] data = new Object[rows.length][];
  
  for( int row = 0; row < data.length; row++)
    data[row] = ((Vector) rows[row]).toArray();
  
  /**
   * Now send the retrieved data matrix to the <code>IDataSorter</code> for 
   * sorting and save the sorted row order as <code>sortedOrder</code> to be
   * used whenever a call is made to <code>getValueAt</code> or
   * <code>setValueAt</code>.
   */
  sortedOrder = dataSorter.getSortedRowIndex( data, sortColumns, sortAscending);
  
  /**
   * If there are no rows, then, create an empty ArrayList using the default
   * size, and mark enableSort as true.
   */
  if( null == sortedOrder)
    sortedOrder = new ArrayList(10); // Default Size
    
  // Set even when the sorter returned nothing. getActualRowNumber then falls back to the raw row
  // when the position lies beyond sortedOrder.
  enableSort = true;
  
  /**
   * Now filter and apply the sort ordering
   */
  if( enableFilter)
  {
    // The visible list is rebuilt by walking the new sort order, so filtered rows appear in sorted
    // sequence.
    rowOrder.clear();
    filterRows();
  }
}
/*******************************************************************************/


public boolean isScrollLocked()
{
  return scrollLock;
}

public void setScrollLock( boolean lock)
{
  scrollLock = lock;
  // Unlocking resets both the start row and the frozen count to 0.
  if( !lock)
  {
    scrollLockStartRow = 0;
    frozenRowCount = 0;
  }
}

public int getScrollLockStartRow()
{
  return scrollLockStartRow;
}

public void setScrollLockStartRow( int startRow)
{
  // Not range checked. It only takes effect while scrollLock is true.
  scrollLockStartRow = startRow;
}

public int getFrozenRowCount()
{
  return frozenRowCount;
}

public void setFrozenRowCount( int frozenCount)
{
  // This uses the data row count, which ignores the filter.
  int numRows = super.getRowCount();

  // A negative or too large count means every row from the start row to the end. With 10 rows and
  // start row 3, counts of -1 or 20 give 7, and a count of 4 stays 4.
  if( frozenCount < 0 ||
      numRows <= (scrollLockStartRow + frozenCount))
    frozenRowCount = numRows - scrollLockStartRow;
  else
    frozenRowCount = frozenCount;
}
/*******************************************************************************/


public boolean isFilterEnabled()
{
  return enableFilter;
}

public void setFilterEnabled( boolean enable, ITableRowFilter filter)
{   
  // The filter is stored and the list cleared before filtering. When enable is true the filter
  // must be non-null, because filterRows calls it for every row.
  this.membrane = filter;
  rowOrder.clear();

  if( enable)
    filterRows();

  // Disabling leaves rowOrder empty.
  enableFilter = enable;
}

/**
 * <code>filterRows</code> will be called when one of the following occurs:
 *
 *   - After a data sorter has been installed while filtering is enabled.
 *   - After a filter has been installed.
 */
private void filterRows()
{
  ITableRowFilter filter = membrane;
  // All data rows are checked, not just the ones currently displayed.
  int numRows = super.getRowCount();
  int actualRow;
  // One array is refilled for each row, so a filter must not keep a reference to it between calls.
  Object[] values = new Object[ this.getColumnCount()];
  
  // Cycle thru all the rows (Taking into account the remote chance that the table
  // has been sorted.
  for( int row = 0; row < numRows; row++)
  {
    // Get the actual row number (Sorted, unsorted)
    actualRow = enableSort ? ((Integer) sortedOrder.get( row)).intValue() : row;
    
    // Build a <code>values</code> array to pass to the filter
    for( int col = 0; col < values.length; col++)
      values[col] = super.getValueAt( actualRow, col);
    
    // Check if the row passes the filter.  If it does, then add its actual
    // row number to the list of visible rows.
    if( filter.filter( values))
      rowOrder.add( new Integer( actualRow));
  }
}
/*******************************************************************************/




/*******************************************************************************
 * Inserts a row at the given index of the underlying data, without any
 * translation of the index.
 */
public void insertActualRow( int rowIndex, Vector rows)
                                throws ArrayIndexOutOfBoundsException
{
  // The parent insert runs first, because newRowInserted reads the new row's cells from the data.
  // The parent resizes the data to getRowCount, which counts only the rows that pass the filter,
  // so the filter is off while the parent inserts.
  boolean filtering = enableFilter;
  enableFilter = false;
  super.insertRow( rowIndex, rows);
  enableFilter = filtering;

  // Adjust scroll row lock start row if necessary.
  if( scrollLock &&
      scrollLockStartRow >= rowIndex)
    scrollLockStartRow++;

  // This shifts the stored sort and filter indices that lie at or after the new row.
  newRowInserted( rowIndex);  
}

/**
 * <code>insertRow(int, Vector)</code> is used for all other new row insertion
 * by the application.  This adjusts for sort order and filtered rows.
 */
public void insertRow( int rowIndex, Vector rows)
                                throws ArrayIndexOutOfBoundsException
{
  // First convert this row index into an actual row index
  int actualIndex = getActualRowNumber( rowIndex);
  
  // Pass to actual row insert method
  insertActualRow( actualIndex, rows);
}
/*******************************************************************************/



/*******************************************************************************
 * Removes the row at the given index of the underlying data, without any
 * translation of the index.
 */
public void removeActualRow( int actualRow)
                                throws ArrayIndexOutOfBoundsException
{
  // Remove the row from the sorted list and the filtered list if necessary
  rowRemoved(actualRow);
  
  // Remove the actual row from the datamodel
  super.removeRow( actualRow);
  
  // Adjust scroll row lock start row if necessary.
  if( scrollLock &&
      scrollLockStartRow >= actualRow)
    scrollLockStartRow--;
}

/**
 * Overridden method to remove a row from this table in the display's point of 
 * view at the same time taking into accounts frozen rows, sort order and 
 * row filters.<br>
 *
 *  @param rowIndex  display index of the row to remove, starting from 0.<br>
 */
public void removeRow( int rowIndex) throws ArrayIndexOutOfBoundsException
{
  // The selection is snapshotted by display row, so it can be restored after the parent's delete
  // notification disturbs it.
  BitSet selectedRows = null;

  // Store the selected information if the table has been set.
  if( null != table)
  {
    // Rebuild the selected rows information
    int rowCount = getRowCount();
    // The snapshot covers the display rows before the removal.
    selectedRows = new BitSet( rowCount);
    
    for( int loop = 0; loop < rowCount; loop++)
      selectedRows.set( loop,table.getSelectionModel().isSelectedIndex( loop));
    
    // Bits after the removed row move up by one. With row 2 removed and row 4 selected, row 3 ends
    // up selected. The last bit is left stale, and the restore loop never reaches it because the
    // row count has dropped.
    for( int loop = rowIndex + 1; loop < rowCount; loop++)
    {
      if( selectedRows.get( loop))
        selectedRows.set( loop-1, true);
      else
        selectedRows.clear( loop-1);
    }    
  }
  
  // Remove the actual row from the datamodel
  removeActualRow( getActualRowNumber(rowIndex));
  
  // Reset the selection model
  if( null != selectedRows)
  {
    // Selection is restored only when a table was registered through setTable.
    ListSelectionModel selectionModel = table.getSelectionModel();
    int oldSelectMode = selectionModel.getSelectionMode(); 
    
    // Starting from an empty selection means only the shifted snapshot is applied.
    selectionModel.clearSelection();
    // Multiple-interval mode lets separate rows be added one by one. The caller's mode is put back
    // afterwards.
    selectionModel.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    
    int rowCount = getRowCount();
    
    for( int loop = 0; loop < rowCount; loop++)
    {
      if( selectedRows.get( loop))
        selectionModel.addSelectionInterval( loop, loop);
    }
    
    selectionModel.setSelectionMode( oldSelectMode);
  }
}
/*******************************************************************************/

private JTable table = null;
/**
 * Without a table, removeRow does not preserve the selection.
 */
public void setTable( JTable table)
{
  this.table = table;
}


/*******************************************************************************
 * Updates the sorted and filtered row lists after a row has been inserted
 * at the given actual index.
 */
private void newRowInserted( int rowIndex)
{
  int size;
  int actualRow;
  
  if( enableSort)
  {   
    // Now change all the existing row indices to account for the new row
    size = sortedOrder.size();
    int index;
    
    for( index = 0; index < size; index++)
    {
      // Check this integer
      actualRow = ((Integer) sortedOrder.get( index)).intValue();
      
      // Every stored index at or after the inserted row moves down by one, so each entry keeps
      // naming the same data row.
      if( actualRow >= rowIndex)
        sortedOrder.set( index, new Integer(actualRow + 1));
    }
    
    // Add the new actual row index
    sortedOrder.add( new Integer(rowIndex));      
  }

  if( enableFilter)
  {
    // Shift the visible row indices at or after the new row, then add the
    // new row if it passes the filter.
    size = rowOrder.size();
    int index;
    int position = size;

    for( index = 0; index < size; index++)
    {
      // Check this integer
      actualRow = ((Integer) rowOrder.get( index)).intValue();
      
      if( actualRow >= rowIndex)
      {
        if( actualRow == rowIndex || (!enableSort && position == size))
          position = index;
        rowOrder.set( index, new Integer(actualRow + 1));
      }
    }

    // Filter the new row
    Object[] vals = new Object[ this.getColumnCount()];
    
    for( index = 0; index < vals.length; index++)
      vals[index] = super.getValueAt( rowIndex, index);
    
    // The filter must be set whenever filtering is enabled.
    if( membrane.filter( vals))
    {
      // The row takes the list position of the row it was inserted before, otherwise it goes at
      // the end.
      if( position < size)
        rowOrder.add( position, new Integer( rowIndex));
      else
        rowOrder.add( new Integer( rowIndex));
    }        
  }
}
/*******************************************************************************/



/*******************************************************************************
 * Updates the sorted and filtered row lists before the row at the given
 * actual index is removed.
 */
private void rowRemoved( int rowIndex)
{
  int size;
  int actualRow;
  int index;
  
  if( enableSort)
  {
    // The int is boxed for the search, but index is an int, so the remove call that follows
    // removes by position.
    index = sortedOrder.indexOf( rowIndex);
    sortedOrder.remove( index);

    // Now change all the existing row indices to account for the removed row
    size = sortedOrder.size();

    for( index = 0; index < size; index++)
    {
      actualRow = ((Integer) sortedOrder.get( index)).intValue();

      // Indices above the removed row shift up by one. The entry equal to it has already been
      // taken out.
      if( actualRow >= rowIndex)
        sortedOrder.set( index, new Integer(actualRow - 1));
    }
  }

  if( enableFilter)
  {
    // The row is only listed if it passed the filter
    index = rowOrder.indexOf( rowIndex);
    // A row that failed the filter is not listed, so -1 is possible here.
    if( index >= 0)
      rowOrder.remove( index);

    size = rowOrder.size();

    for( index = 0; index < size; index++)
    {
      actualRow = ((Integer) rowOrder.get( index)).intValue();

      // Same shift as for the sort order.
      if( actualRow >= rowIndex)
        rowOrder.set( index, new Integer(actualRow - 1));
    }
  }
}
/*******************************************************************************/







/*******************************************************************************
 * Sets the value at the given display position and re-filters the row.
 */
public void setValueAt( Object aValue, int rowIndex, int columnIndex)
      throws ArrayIndexOutOfBoundsException
{ 
  try
  {
    // Convert the row number
    int actualRow = getActualRowNumber( rowIndex);

    // Set the passed in value
    super.setValueAt( aValue, actualRow, columnIndex);
    // The notification uses the display index, so the view repaints the cell it shows. The
    // parent's own notification uses the actual row.
    fireTableCellUpdated( rowIndex, columnIndex);
    
    // The edited row is re-checked against the filter. A row that newly passes is appended at the
    // end of rowOrder, not at its sorted place.
    if( enableFilter)
    {
      // Filter the row and check its status i.e. if it is already displayed, tag
      // it so, and also do vice versa
      Object[] vals = new Object[ this.getColumnCount()];
      
      for( int index = 0; index < vals.length; index++)
        vals[index] = super.getValueAt( actualRow, index);
      
      boolean passes = membrane.filter( vals);
      // This is an Integer, so the remove call below removes by value, not by position.
      Integer actualIndex = new Integer( actualRow);
      boolean exists = rowOrder.contains( actualIndex);
        
      if( passes && !exists)
        rowOrder.add( actualIndex);
      else if( !passes && exists)
        rowOrder.remove( actualIndex);
    }   
  }
  catch( ArrayIndexOutOfBoundsException e)
  {
    // Unlike getValueAt, an out-of-range index is logged and swallowed here.
    logger.error( e.getMessage());
  }
}
/*******************************************************************************/



/*******************************************************************************
 * This only adds to the tail of the model.<br>
 */
public void addRow( Vector aVector)
{
  // The parent notifies listeners before rowOrder is updated below. sortedOrder is not updated
  // here.
  // The parent appends through insertRow, so the display translation is bypassed for the append.
  boolean filtering = enableFilter;
  enableFilter = false;
  super.addRow( aVector);
  enableFilter = filtering;
  
  if( enableFilter)
  {
    // Filter it and add to the list if necessary
    if( aVector != null &&
        membrane.filter( aVector.toArray()))
      rowOrder.add( new Integer( super.getRowCount()-1));
  }
}
/*******************************************************************************/



/**
 * Overridden methods to install sort and filter features.
 */
public void setDataVector( Object[][] dataVector)
{
  // The array is converted to Vectors and then goes through the same reset path.
  this.setDataVector( convertToVector( dataVector));
}

public void setDataVector( Vector dataVector)
{
  // IMPORTANT: TURN OFF THE FILTER AND SORT FEATURE  !!!!!
  rowOrder.clear();
  membrane = null;
  enableFilter = false;
  scrollLock = false;
  disableSorting();
  
  // Remove all existing rows
  for( int loop = getRowCount()-1; loop >= 0; loop--)
    removeRow( loop);
  
  // Each element must be a Vector holding one row. The filter is not reapplied; only the sort is.
  int numRows = dataVector.size();
  
  for( int loop = 0; loop < numRows; loop++)
    addRow( (Vector) dataVector.elementAt( loop));
  
  // If previously sorted, then resort the table for the new dataset
  if( sortColumns != null)
    sortTable( sortColumns, dataSorter, sortAscending);
}

public void disableSorting()
{
  enableSort = false;
  sortedOrder.clear();
}
/*******************************************************************************/

public Object getActualValueAt( int rowIndex, int colIndex)
{
  // The three Actual methods bypass all row translation and work on raw data indices.
  return super.getValueAt( rowIndex, colIndex);
}

public void setActualValueAt( Object aValue, int rowIndex, int columnIndex)
{
  super.setValueAt( aValue, rowIndex, columnIndex);
}

public int getActualRowCount()
{
  return super.getRowCount();
}


/*******************************************************************************
 * Method for computing the actual model row number from the 
 * display row  <br>
 *
 *  @param rowIndex display row number to convert <br>
 */
private int getActualRowNumber( int rowIndex)
{
  // The order is scroll offset first, then the filter, then the sort. The filter list is already
  // in sort order, so the sort is not applied twice. With start row 5, display row 2 reads
  // rowOrder position 7.
  int actualRow = -1;
  
  // Offset the row index by the scroll lock start row
  if( scrollLock)
    rowIndex += scrollLockStartRow; 
    
  // Check if the actual display row exists for the incoming row
  if( enableFilter)
    actualRow = ((Integer) rowOrder.get( rowIndex)).intValue();
  else if( enableSort && 
           sortedOrder.size() > rowIndex)
    actualRow = ((Integer) sortedOrder.get( rowIndex)).intValue();
  else 
    actualRow = rowIndex;
  
  return actualRow;
}
/*******************************************************************************/



private boolean[] m_isbColumnVisible = null;
public boolean[] getColumnsVisible()
{
  // Returns the model's own array, so changes made by the caller change column visibility.
  if ( m_isbColumnVisible == null)
    AssertColumnVisible();
  return m_isbColumnVisible;
}
public boolean[] getColumnsConfigable()
{
  // The array is created or resized to the current column count before it is returned.
  if( columnsConfigable == null)
    initColumnsConfigable();
  else
    checkColumns();

  return columnsConfigable;
}
public void setColumnsVisible( boolean[] isbColumnVisible)
{
  // An array of the wrong length is ignored. A matching array is kept by reference.
  if( isbColumnVisible.length == getColumnCount())
    m_isbColumnVisible = isbColumnVisible;
}
/*******************************************************************************/

private String[] columnsName = null;
public String[] getColumnsName()
{
  // Names are cached and rebuilt only when missing or when the column count changes.
  if( columnsName == null ||
      columnsName.length != getColumnCount())
  {
    columnsName = new String[getColumnCount()];
  
    for( int index = 0; index < columnsName.length; index++)
      columnsName[index] = getColumnName( index);
  }
  return columnsName;
}
public void setColConfigable(int iCol, boolean bConf)
{
  // Out-of-range columns are ignored.
  iColCount = getColumnCount();
  if( iCol >= iColCount ||
      iCol < 0)
      return;

  if( columnsConfigable == null)
	  initColumnsConfigable();
  else
	  checkColumns();

  columnsConfigable[iCol] = bConf;
}
public void setColsConfigable(boolean[] bColConf)
{
  // Ignored unless the length matches the column count.
  if( bColConf.length == getColumnCount())
    columnsConfigable = bColConf;
}
public void initColumnsConfigable()
{
	if( columnsConfigable == null)
    {
    	// Every column starts as configurable.
    	columnsConfigable = new boolean[getColumnCount()];
    	for( int index = 0; index < columnsConfigable.length; index++)
    		columnsConfigable[index] = true;
    }
}
public void checkColumns()
{
  // Only a length change triggers resizing. Existing flags are kept and columns added by growth
  // get false; for example 3 flags and 5 columns give two trailing false entries.
  if( columnsConfigable.length != getColumnCount())
  {
    // Redo storage
    iColCount = getColumnCount();
    boolean[] newColVis = new boolean[iColCount];

    int copyCount = (columnsConfigable.length < iColCount ) ? columnsConfigable.length : iColCount;
    
    System.arraycopy( columnsConfigable, 0, newColVis, 0, copyCount);
    
    // Ascertain the new column booleans
    columnsConfigable = newColVis;
  }
}
/*******************************************************************************
 * Sets the visibility flag of a column.
 */
public void setColumnVisible( int col, boolean visible)
{
	AssertColumnVisible();

  // The count is read again on every call.
  iColCount = getColumnCount();

	// Columns beyond the count are ignored.
	if( col >= iColCount)
  {
		return;
  }
	m_isbColumnVisible[col] = visible;
	
}
/*******************************************************************************/


public void AssertColumnVisible()
{
	// A new array starts with every column visible. After growth, the added columns get false,
	// which means hidden.
	if( m_isbColumnVisible == null)
    {
    	m_isbColumnVisible = new boolean[getColumnCount()];
    	for( int index = m_isbColumnVisible.length - 1; index >= 0 ;index--)
    		m_isbColumnVisible[ index] = true;
    }
	else if( m_isbColumnVisible.length != getColumnCount())
	  {
    	// Redo storage
    	
    	int iColumns = getColumnCount();
	      
		boolean[] newColVis = new boolean[iColumns];
		
		int copyCount = (m_isbColumnVisible.length < iColumns ) ? m_isbColumnVisible.length : iColumns;
		      
		System.arraycopy( m_isbColumnVisible, 0, newColVis, 0, copyCount);
		      
		// Ascertain the new column booleans
		m_isbColumnVisible = newColVis;
	  }
}

} // End TableTemplateModel
