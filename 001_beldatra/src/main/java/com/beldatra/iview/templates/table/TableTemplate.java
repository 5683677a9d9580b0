package com.beldatra.iview.templates.table;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.utils.MouseClickActions;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class TableTemplate extends javax.swing.JTable {            
    private static IviewLogger logger = IviewLogger.getLogger( TableTemplate.class, "IVIEW" );
    //the resource bundle
    public static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/templates/table/Res");
    /**
     * Use this character between two columns (e.g., when copying data to clipboard)
     */
    public static final char columnDelimiter = '\t';
    /**
     * Use this character between two rows (e.g., when copying data to clipboard)
     */
    public static final char rowDelimiter = '\n';
    private TableStyleInformation theTableStyleInformation = null;

    // column header "sort order" icons
    public static final ImageIcon CAN_SORT_ICON = new ImageIcon(TableTemplate.class.getResource("sortable.gif")); //$NON-NLS-1$
    public static final ImageIcon ASCENDING_ICON = new ImageIcon(TableTemplate.class.getResource("upsorted.gif")); //$NON-NLS-1$
    public static final ImageIcon DESCENDING_ICON = new ImageIcon(TableTemplate.class.getResource("downsorted.gif")); //$NON-NLS-1$

    // this is set whenever a column is sorted
    int currentlySortedOn = -1;

    //the decorator for the scrollpane viewport
    private ViewportListener viewportListener = new ViewportListener();

    //the default sorter for the values in a column
    private transient IDataSorter defaultSorter = new DefaultSorter();

    //the user/custom cell sorter, assign to null for now as default
    private IDataSorter customSorter = null;

    // The managing class of Save and Print file utilities
    private SaveAndPrintFile saveAndPrintFile = null;
    
    // The table common menu for show or hide column
    private JPopupMenu commonPopupMenu = null; 
    private JMenuItem columnMenuItem = null;
    private JFrame mainFrame = FrameworkUtilities.getMainFrame();
    
    public TableTemplate() {
        super();
        // Every constructor sets the default height first; positive style information can override
        // it later.
        setRowHeight( ROW_HEIGHT );                
        registerListeners();     
    }
    
    /**
     * Constructs a table with a specified number of rows and columns. The default table model will be assigned to this table.    
     * @param rows specifies the number of rows in the model
     * @param columns specifies the number of columns in the model
     */
    public TableTemplate(int rows, int columns) {
        super(rows, columns);
        setRowHeight( ROW_HEIGHT );                
        registerListeners();
    }

    /**
     * Constructs a table based on information in the persisted table style information object.     
     * @param infObj the persisted beldatra TableSytleInformation object
     * @throws java.lang.ClassCastException
     * @throws java.io.IOException 
     * @throws java.lang.SecurityException 
     * @throws java.lang.IllegalArgumentException 
     */
    public TableTemplate(ITableStyleInterface infObj) throws ClassCastException, ClassNotFoundException, IOException, SecurityException {
        //a temp constructor call
        super(0,1);
        // super(0,1) only gives JTable a model to start with; setInformation replaces it with the
        // loaded one. Exceptions not listed in the throws clause surface as
        // IllegalArgumentException, and the original exception is only logged. registerListeners
        // is not reached if loading fails.
        setRowHeight( ROW_HEIGHT );
        try {
            setInformation( infObj.loadInformation() );
        }
        catch (ClassCastException e) {
            logger.error("Error while loading persisted object: " + e);
            throw e;
        }
        catch (ClassNotFoundException e) {
            logger.error("Error while loading persisted object: " + e);
            throw e;
        }
        catch (IOException e) {
            logger.error("Error while loading persisted object: " + e);
            throw e;
        }
        catch (SecurityException e) {
            logger.error("Error while loading persisted object: " + e);
            throw e;
        }
        catch (Exception e) {
            logger.error("Error while loading persisted object: " + e);
            throw new IllegalArgumentException("Error while loading persisted object");
        }
        registerListeners();
    }    
    
    /**
     * Constructs a table based on information in the table style information object.     
     * @param information the beldatra table style information object
     * @throws java.lang.NullPointerException
     */
    public TableTemplate(TableStyleInformation information) {
        //a temp constructor call
        super(0, 1);
        setRowHeight( ROW_HEIGHT );
        // The null check comes after the row height is set, but before any style value is read.
        if (information == null) {
                logger.error("table style information object is null");
                throw new NullPointerException("table style information object is null");
        }
        setInformation( information );
        registerListeners();
    }
    
    /**
     * JTable's own constructors call this method before this class's fields are initialised, so it
     * must use only its argument and this. A TableTemplateModel is bound back to the table before
     * super.setModel fires its change events.
     */
    public void setModel(TableModel tableModel) {
            if ( tableModel != null && tableModel instanceof TableTemplateModel) {
                    ((TableTemplateModel)tableModel).setTable( this );
            }
            super.setModel( tableModel );
    }    
    
    /**
     * Gets the table style which is currently assigned to this table.   
     * @return the table style object
     */
    public TableStyleInformation getInformation() {
        // Null for tables built with the no-argument or rows/columns constructors.
        return theTableStyleInformation;
    }
    
    /**
     * Sets the specified style information to the table.   
     * @param theTableStyleInformation the table style information object
     */
    public void setInformation(TableStyleInformation theTableStyleInformation) {
        this.theTableStyleInformation = theTableStyleInformation;

        // Every per-column array read below (labels, resizable flags, widths, sort flags) must
        // have at least getColumnCount() entries. Only the renderer and editor arrays may be null,
        // and entries inside them may be null.
        int count = this.theTableStyleInformation.getColumnCount();
        TableModel model = this.theTableStyleInformation.getModel();
        if (model == null) {
                model = new TableTemplateModel(0,count);
        }
        setModel( model );
        TableColumnModel tcm = getColumnModel();

        if (this.theTableStyleInformation.getBackgroundColor() != null) {
                this.setBackground( this.theTableStyleInformation.getBackgroundColor() );
        }
        if (this.theTableStyleInformation.getForegroundColor() != null) {
                this.setForeground( this.theTableStyleInformation.getForegroundColor() );
        }		            

        setShowHorizontalLines(this.theTableStyleInformation.isHorizontalLinesVisible());
        setShowVerticalLines(this.theTableStyleInformation.isVerticalLinesVisible());

        // Only positive values replace the current height and margin. Zero or less keeps
        // ROW_HEIGHT, and JTable rejects a row height below 1.
        int tc = this.theTableStyleInformation.getRowHeight();
        if (tc > 0)
                this.setRowHeight(tc);

        tc = this.theTableStyleInformation.getRowMargin();
        if (tc > 0)
                this.setRowMargin(tc);

        this.setRowSelectionAllowed( this.theTableStyleInformation.isRowSelectionAllowed() );
        this.setColumnSelectionAllowed( this.theTableStyleInformation.isColumnSelectionAllowed() );
        boolean enableMultiSelection = this.theTableStyleInformation.isMultipleRowSelectionAllowed();
        // "Multiple" here allows one contiguous block of rows at most, never several separate
        // ranges.
        this.getSelectionModel().setSelectionMode(enableMultiSelection ?
                        ListSelectionModel.SINGLE_INTERVAL_SELECTION :
                                ListSelectionModel.SINGLE_SELECTION);
        this.setAutoResizeMode( this.theTableStyleInformation.isColumnAutoResizeAllowed() ?
                        JTable.AUTO_RESIZE_ALL_COLUMNS :
                                JTable.AUTO_RESIZE_OFF );

        int tca[] = this.theTableStyleInformation.getPreferredColumnWidths();
        int tcam[] = this.theTableStyleInformation.getMinimumColumnWidths();
        int tcax[] = this.theTableStyleInformation.getMaximumColumnWidths();
        boolean tcr[] = this.theTableStyleInformation.isColumnResizeAllowed();
        boolean tsa[] = this.theTableStyleInformation.isSortingAllowed();
        TableCellRenderer tcell[] = this.theTableStyleInformation.getCellRenderer();
        TableCellEditor tcase[] = this.theTableStyleInformation.getCellEditor();
        String tcallbl[] = this.theTableStyleInformation.getColumnLabels();

        if ( model instanceof DefaultTableModel) {
                ((DefaultTableModel)model).setColumnIdentifiers( tcallbl );
        }
        int modelCnt = tcm.getColumnCount();
        TableColumn tcObj = null;
        TableCellRenderer renderer = null;
        // Existing columns are reused in place, and a new column is appended only where the
        // current column model is shorter than the style's count.
        for (int i = 0; i < count; i++) {
                if (i >= modelCnt) {
                        tcObj = new TableColumn();
                        tcm.addColumn(tcObj);
                }
                else {
                        tcObj = tcm.getColumn(i);
                }
                tcObj.setHeaderValue( tcallbl[i] );
                tcObj.setResizable( tcr[i] );
                if (tcell != null) {
                        renderer = tcell[i];
                        if (renderer != null)
                                tcObj.setCellRenderer( renderer );
                }

                if (tcase != null) {
                        TableCellEditor tce = tcase[i];
                        if (tce != null)
                                tcObj.setCellEditor(tce);
                }

                tcObj.setPreferredWidth( tca[i] );
                tcObj.setMinWidth( tcam[i] );
                tcObj.setMaxWidth( tcax[i] );

                // add sort header renderer if column sorting enabled
                if ( tsa[i] && model instanceof TableTemplateModel) {
                        tcObj.setHeaderRenderer( new SortHeaderRenderer() );
                }
        }
        // Surplus columns are removed from the end so the indices still to be visited stay valid.
        if (modelCnt > count) {
            for (int i = modelCnt - 1; i >= count; i--) {
                tcm.removeColumn(tcm.getColumn(i)); //remove column starting from the last column
            }
        }	

        // Each call adds a further pair of mouse listeners to the table and its header; none is
        // removed here.
        MouseClickActions tempMosueClickAction = new MouseClickActions(this.theTableStyleInformation.getMouseClickAction(), this.theTableStyleInformation.getDoubleClickAction(), this.theTableStyleInformation.getRightClickAction());					
        tempMosueClickAction.setSource(this);						
        addMouseListener( tempMosueClickAction );

        tempMosueClickAction = new MouseClickActions(this.theTableStyleInformation.getMouseClickOnHeaderAction(), this.theTableStyleInformation.getDoubleClickOnHeaderAction(), this.theTableStyleInformation.getRightClickOnHeaderAction());
        tempMosueClickAction.setSource(this);
        getTableHeader().addMouseListener( tempMosueClickAction );	    		
        updateUI();
    }
    
    private boolean isShowConfig = true;

    public void setShowConfig(boolean isShowConfig) {
        this.isShowConfig = isShowConfig;
    }

    public boolean isShowConfig() {
        return isShowConfig;
    }
    
    /**
     * Registers listeners for various events.
     * It also sets up the save and print file helper of the table.
     */    
    protected void registerListeners() {
        //the header listeners
        String doubleClickHeaderAction[] = {"com.beldatra.iview.templates.table.DefaultListeners", "tableHeaderDoubleClicked"};
        String mouseClickHeaderAction[] = {"com.beldatra.iview.templates.table.DefaultListeners", "tableHeaderClicked"};        
        String rightClickHeaderAction[] = {"com.beldatra.iview.templates.table.DefaultListeners", ""};        
        
        //save and print file
        saveAndPrintFile = new SaveAndPrintFile( this );       

        //header mouse action
        getTableHeader().addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent ev) { 
                // if the click is not eligible for popup, return  
                if (  ! SwingUtilities.isRightMouseButton( ev ) ) {  
                        return;  
                }
                // The config menu opens only on a right press, only while isShowConfig is true,
                // and only for a TableTemplateModel.
                if( isShowConfig() && TableTemplate.this.getModel() instanceof TableTemplateModel ){
                        showCommonMenu( ev );                    
                }		
            }
        });

        MouseClickActions tempMosueClickAction = new MouseClickActions( mouseClickHeaderAction, doubleClickHeaderAction, rightClickHeaderAction );
        tempMosueClickAction.setSource( this );						            
        getTableHeader().addMouseListener( tempMosueClickAction );   
        
        //keyboard action listeners for this table
        //Ctrl+C copies the selection while the table has focus
        registerKeyboardAction(new ActionListener() {
            public void actionPerformed(ActionEvent e) { 
                    copySelectedDataToClipboard();
            }
        }, "Copy", KeyStroke.getKeyStroke(KeyEvent.VK_C, ActionEvent.CTRL_MASK, false), JComponent.WHEN_FOCUSED);         
    }
    
    private void showCommonMenu(MouseEvent e) { 
            // The menu is built on first use and reused afterwards, so its action listener is
            // attached only once.
            if( columnMenuItem == null || commonPopupMenu == null ){
                    columnMenuItem = new JMenuItem(res.getString("Config")); //$NON-NLS-1$
                    columnMenuItem.setMnemonic('C');
                    commonPopupMenu = new JPopupMenu();
                    columnMenuItem.addActionListener(new ActionListener() {
                            public void actionPerformed(ActionEvent e) {  
                                    configMenuItem_Action();                        		
                            }
                    });	
                    commonPopupMenu.add(columnMenuItem);
            }
            ScreenToolKit.showPopupMenu(commonPopupMenu, e);
    }
    
        
    private void configMenuItem_Action(){
            // Visibility in the model is synced from the current headers before the dialog reads
            // it.
            confirmVisibleColumn();
            ShowColumnSetDialog dialog = new ShowColumnSetDialog(this, mainFrame);
            ScreenToolKit.centerLocateToScreen(dialog);	
            dialog.show();	  	
    }
    
    /**
     * Removes all the rows in the table.
     * Filters will be removed if any are applied, scroll locks will be released if any are assigned and 
     * the model must be an instance of 'TableTemplateModel'.
     */
    public void removeAllRows() {
        // Scroll lock, filter and sorting are cleared first, so removal works on the plain model
        // rows. Rows are removed from the last to the first so the remaining indices never shift.
        TableModel model = getModel();
        if (model instanceof TableTemplateModel) {
            TableTemplateModel tableModel = (TableTemplateModel) model;
            freezeTable(false);
            removeFilter();
            tableModel.disableSorting();
            for (int i = tableModel.getRowCount() - 1; i >= 0; i--) {
                tableModel.removeRow(i);
            }
        } else {
            logger.warn("Model is not an instance of TableTemplateModel.Ignoring method call...");
        }
    }     
    
    /**
     * Sorts the table based on the sorting columns. The table model must be an instance of 'TableTemplateModel'.
     * @param columnIndices the columns on which sorting should take place.
     * @param asc If true results should be in ascending order else they will be in descending order. 
     */    
    public void sortTable(int[] columnIndices, boolean asc) {
        TableModel model = getModel();
        if (model instanceof TableTemplateModel && verifySortRequest(columnIndices)) { 
            updateTableHeaderIcons(columnIndices, asc);
            // Callers pass view indices. The model sorts by model indices, so each one is
            // converted here, after the header icons have been updated by view index.
            int[] columnIndicesAdjusted = new int[columnIndices.length];
            for(int i = 0; i < columnIndices.length; i++) {
                columnIndicesAdjusted[i] = convertColumnIndexToModel(columnIndices[i]);
            }            
            // The default sorter is used only while no custom sorter is set.
            if (customSorter == null) {
                ((TableTemplateModel) model).sortTable(columnIndicesAdjusted, defaultSorter, asc);    
            } else {
                ((TableTemplateModel) model).sortTable(columnIndicesAdjusted, customSorter, asc);
            }
            tableChanged(new TableModelEvent(model));
            updateUI();
        } else {
            logger.warn("Sort request cannot be fulfilled.Ignoring method call...");   
        }
    }      
    
    /**
     * Sorts the table based on the sorting columns. The table model must be an instance of 'TableTemplateModel'.
     * @param columnIndices the columns on which sorting should take place.
     * @param  sorter an IDataSorter object that should be used for sorting.
     * @param asc If true results should be in ascending order else they will be in descending order. 
     */
    public void sortTable(int[] columnIndices, IDataSorter sorter, boolean asc) {
        TableModel model = getModel();
        if (model instanceof TableTemplateModel && verifySortRequest(columnIndices)) {
            updateTableHeaderIcons(columnIndices, asc);
            int[] columnIndicesAdjusted = new int[columnIndices.length];
            for(int i = 0; i < columnIndices.length; i++) {
                columnIndicesAdjusted[i] = convertColumnIndexToModel(columnIndices[i]);
            }            
            ((TableTemplateModel) model).sortTable(columnIndicesAdjusted, sorter, asc);
            tableChanged(new TableModelEvent(model));
            updateUI();
        } else {
            logger.warn("Sort request cannot be fulfilled. Ignoring method call...");
        } 
    }        

    /**
     * Returns true only if every index that falls inside the sorting-allowed array is allowed.
     * The view indices are checked by their model index, which the array is kept by. Model
     * indices at or past its length are not checked, and an empty index array gives true. A null
     * style object or a null array throws NullPointerException, which is caught and turned into
     * false. This always happens for tables built without style information.
     */
    private boolean verifySortRequest(int[] columnIndices) {
         boolean isFutile = true;
        try {
            boolean[] sortingAllowed = theTableStyleInformation.isSortingAllowed();
            for (int i = 0 ; i < columnIndices.length; i++) {
                int modelIndex = convertColumnIndexToModel(columnIndices[i]);
                if (modelIndex < sortingAllowed.length) {
                    isFutile &= sortingAllowed[modelIndex];
                }
            } 
        }  catch (java.lang.NullPointerException npe ) {
                //the style information or sortingAllowed may be null if the table
                //is not created with a table style information object
                isFutile = false;
        }
        return isFutile;
    }
    
    /**
     * Resets every sortable header to 0 and then marks only the first requested column: 1 for
     * ascending, 2 for descending. columnIndices[0] is a view index, and that column's header
     * renderer must be a SortHeaderRenderer, because the cast is not guarded.
     */
    private void updateTableHeaderIcons(int[] columnIndices, boolean asc) { 
        TableColumnModel cm = getColumnModel();
        TableCellRenderer defRenderer = null;
        TableCellRenderer renderer = null;
        SortHeaderRenderer shr = null;        
        int colCount = cm.getColumnCount();      
        for( int x=0 ; x<colCount ; x++ ){
            defRenderer = cm.getColumn(x).getHeaderRenderer();
            if( defRenderer != null && defRenderer instanceof SortHeaderRenderer ){
                shr = (SortHeaderRenderer)defRenderer;
                shr.setSortOrder(0);
            }
        }
        renderer = cm.getColumn(columnIndices[0]).getHeaderRenderer();
        shr = (SortHeaderRenderer)renderer;
        shr.setSortOrder(asc ? 1 : 2);
        getTableHeader().repaint();
        // Holds the model index of the primary sort column, so it follows the column when columns
        // are moved or hidden; -1 means no sort has been applied yet.
        currentlySortedOn = convertColumnIndexToModel(columnIndices[0]);
    }
    
    /**
     * Freezes scrolling for the table.
     * The parent of this table must be a JViewport and the model must be an instance of 'TableTemplateModel'.
     * @param lock If true scrolling will be frozen, else scroll lock will be taken away.
     */
    public boolean freezeTable(boolean lock) {
        boolean frozen = false;
        TableModel model = getModel();
        if (model instanceof TableTemplateModel) {   
                // Freezing needs the table directly inside a JViewport whose parent is a
                // JScrollPane; the scroll pane cast is not checked. Returns true only when the
                // lock state was actually changed.
                Container parent = getParent();   
                if (parent instanceof JViewport) {
                    TableTemplateModel tableModel = (TableTemplateModel) model;
                    JViewport viewport = (JViewport) parent; 
                    JScrollPane scrollPane = (JScrollPane)parent.getParent();
                    if(lock) {
                            scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_NEVER);                                
                            // The row under the top-left corner of the view becomes the start of
                            // the locked block. The viewport listener then keeps the frozen count
                            // in step with later resizes.
                            Rectangle visibleRect = viewport.getViewRect();        		                
                            tableModel.setScrollLockStartRow( rowAtPoint(new Point(visibleRect.x, visibleRect.y)) );
                            setFrozenRowCount();            
                            viewport.addChangeListener(viewportListener);
                    } else {        
                            scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
                            viewport.removeChangeListener(viewportListener);                        
                    }    
                    tableModel.setScrollLock(lock);    
                    frozen = true;   
                } else {
                    logger.error("Parent of this table is not a viewport. can't freeze table scrolling");
                    frozen = false;
                }
        } else {
                logger.warn("Model is not an instance of TableTemplateModel. Ignoring method call...");
        }
        return frozen;
    }
    
    /**
     * Applies filter on the table.
     * The model must be an instance of 'TableTemplateModel'.
     * To remove filter please use the 'removeFilter' method.
     * @param rowFilter an ITableRowFilter object to be used as the row filter.
     * @see TableTemplate#removeFilter()
     */
    public void applyFilter(ITableRowFilter rowFilter) {
        TableModel model = getModel();
        if (model instanceof TableTemplateModel) {   
            ((TableTemplateModel) model).setFilterEnabled(true, rowFilter);
            tableChanged(new TableModelEvent(model));
            updateUI();
        } else {           
            logger.warn("Model is not an instance of TableTemplateModel. Ignoring method call...");
        }          
    }
    
    /**
     * Removes filters from the table. The model must be an instance of 'TableTemplateModel'.
     * @see TableTemplate#applyFilter(com.beldatra.iview.templates.table.ITableRowFilter) 
     */
    public void removeFilter() {
        TableModel model = getModel();
        if (model instanceof TableTemplateModel) {   
            ((TableTemplateModel) model).setFilterEnabled(false, null);
            tableChanged(new TableModelEvent(model));               
            updateUI();
        } else {           
            logger.warn("Model is not an instance of TableTemplateModel. Ignoring method call...");
        }
    }
    
    /**
     * Copies the contents of the selected rows to the clipboard.
     * Nothing is copied if the selection is empty.
     */
    protected void copySelectedDataToClipboard() {
        String copiedData = getSelectedContents( ).toString( );//put the string in the clipboard
        // Whitespace-only text, such as an empty selection that yields only delimiters, leaves the
        // clipboard untouched.
        if ( copiedData != null &&   ! "".equals( copiedData.trim() ) ) {  
                StringSelection ss = new StringSelection(copiedData);  
                Clipboard cp = Toolkit.getDefaultToolkit().getSystemClipboard();
                cp.setContents(ss,ss);
        }
    }
	
    /**
     * The result has a tab between cells and a newline after every row, including the last. Two
     * rows of three cells give "a\tb\tc\nd\te\tf\n". A null cell is appended as the text "null".
     */
    private StringBuffer getSelectedContents() {
        StringBuffer returnValue = new StringBuffer(80);
        //find the number of rows
        int columns = getSelectedColumnCount();
        int rows = getSelectedRowCount();
        int selRows[] = getSelectedRows();
        int selCols[] = getSelectedColumns();
        //if the selection is row wise take all columns of the table
        if(getRowSelectionAllowed()) {
            columns = getColumnCount(); //get the number of columns              
            selCols = new int[columns];
            //update selected columns
            for(int i=0;i<columns;i++)
                selCols[i] = i;              
        }

        for (int i=0;i< rows;i++) {
            for (int j=0;j< columns;j++) {
                        returnValue.append(getValueAt(selRows[i],selCols[j]));
                        if(j < columns-1) returnValue.append(columnDelimiter);
            }
            returnValue.append(rowDelimiter);
        }
        return returnValue;
    }
	
    /**
     * Sets the number of rows to be frozen, in case scrolling is locked. 
     * This is determined from the rows which are currently visible in the viewport.
     * The model must be an instance of 'TableTemplateModel'.
     */
    private void setFrozenRowCount() {
        TableModel model = getModel();
        if (model instanceof TableTemplateModel) {   
            TableTemplateModel tableModel = (TableTemplateModel) model;
            Rectangle visibleRect = ((JViewport) getParent()).getViewRect();
            Point p = new Point(visibleRect.x, visibleRect.y + visibleRect.height - 1);
            int visibleRowLast = rowAtPoint(p);
            int visibleRowFirst = -1;
            // Probes up to ten points along the top edge of the view, one pixel apart. If any
            // probe finds no row, the loop stops at -1 and the frozen count is left as it was.
            // Otherwise the row under the last probe is taken as the first visible row.
            for (int i = 0; i < 10; i++) {
                p.setLocation(visibleRect.x + i, visibleRect.y);
                visibleRowFirst = rowAtPoint(p);
                if (visibleRowFirst < 0) {
                    break;
                }
            }
            if (visibleRowFirst >= 0) {
                    // rowAtPoint returns -1 when the bottom edge is below the last row, and -1 is
                    // never above the first row. The last row is then estimated from the view
                    // height: a 200-pixel view starting at row 5, with row height 20 and margin 0,
                    // gives 5 + 200 / 20 = 15.
                    if (visibleRowLast <= visibleRowFirst) {
                            visibleRowLast = visibleRowFirst + visibleRect.height / (getRowHeight() + getRowMargin());
                    }
                    // The count is inclusive: rows 5 to 14 visible gives 10 frozen rows.
                    tableModel.setFrozenRowCount(visibleRowLast -  visibleRowFirst + 1);
            }
        } else {
            logger.warn("Model is not an instance of TableTemplateModel.Ignoring method call...");
        }
    }
    
    /**
     * The default row height.
     */
    static private final int ROW_HEIGHT = 20;
    
    /**
     * Resizes a column header of the table to fit the widest content of a column.
     */
    public void resizeColumnWidthToFit(int col) {
            // col is a view index. TableColumn.sizeWidthToFit measures only the header renderer,
            // not the cells.
            TableColumn column = getColumnModel().getColumn(col);
            column.sizeWidthToFit();
            updateUI();
    }
    
    /**
     * The instance of a viewport listener as decorator for scrolling.
     */
    private final class ViewportListener implements ChangeListener {
        public void stateChanged(ChangeEvent ev) {
            // Runs on every viewport change while the table is frozen, keeping the frozen row
            // count matched to the visible height.
            setFrozenRowCount();
        }
    }  
    
    /**
     * Sets a custom sorter for the table.
     */
    public void setCustomSorter(IDataSorter sorter) {
        customSorter = sorter;
    }
    
    /**
     * Gets the currently assigned sorter for this table.
     * @return The customSorter.
     */
    public IDataSorter getCustomSorter() {
        return customSorter;
    }  
    
    /**
     * Gets the save and print file helper of this table.
     * @return the save and print file helper
     */
    public SaveAndPrintFile getSaveAsFile() {
            return saveAndPrintFile;
    }
    
    /**
     * Set the save and print file default title
     * @param title the table default title
     */
    public void setFileTitle(String title) {
            // The helper always exists after construction, so no null check is needed.
            saveAndPrintFile.setTitle( title );
    }  
    
     /**
     * Saves the whole table.
     * @return whether the table was saved
     */
    public boolean saveAs() {
            return saveAs("", "", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }  
    
    /**
     * Saves the whole table.
     * @param fileName - the file path
     * @return whether the table was saved
     */
    public boolean saveAs(String fileName) {
            return saveAs(fileName, ""); //$NON-NLS-1$
    }  
    
    /**
     * Saves the whole table.
     * @param fileName - the file path
     * @param title   - the table's title
     * @return whether the table was saved
     */
    public boolean saveAs(String fileName, String title) {
            return saveMultiRows(fileName, title, "", "", 0, getRowCount() - 1); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }  

    /**
     * Saves the whole table.
     * @param title   - the table's title
     * @param header - the table's header
     * @param footer - the table's footer
     * @return whether the table was saved
     */
   public boolean saveAs(String title, String header, String footer) {
           return saveMultiRows(null, title, header, footer, 0, getRowCount() - 1);
   }     

    /**
     * Saves the selected rows.
     * @param fileName - the file path
     * @param title   - the table's title
     * @param header - the table's header
     * @param footer - the table's footer
     * @return whether the rows were saved; false if no row is selected
     */
    public boolean saveSelectRows(String fileName, String title, String header, String footer) {
            int[] rows = getSelectedRows();
            // Returns false without calling the helper when no row is selected.
            if( rows != null && rows.length > 0 )
                    return saveMultiRows(fileName, title, header, footer, rows);
            return false;
    }   
    
    /**
     * Saves the specified rows.
     * @param fileName - the file path
     * @param title   - the table's title
     * @param header - the table's header
     * @param footer - the table's footer
     * @param rows - the saved rows
     * @return whether the rows were saved
     */
    private boolean saveMultiRows(String fileName, String title, String header, String footer, int[] rows){
            // A pending edit is committed first so the saved rows hold the edited value. A cell
            // editor may refuse to stop, and editing then continues.
            stopCellEdit();
            return saveAndPrintFile.saveFile(fileName, title, header, footer, rows);
    } 
    
     /**
     * Saves the rows from start to end.
     * @param fileName - the file path
     * @param title   - the table's title
     * @param header - the table's header
     * @param footer - the table's footer
     * @param start - start row
     * @param end - end row
     * @return whether the rows were saved; false if the range is invalid
     */
    public boolean saveMultiRows(String fileName, String title, String header, String footer, int start, int end) {
            // Accepts an inclusive range within the table: start 2 and end 4 save rows 2, 3 and 4.
            // An empty table gives end -1, which is less than start 0, so the result is false.
            if( (start >= 0) && (end >= start) && (end < getRowCount()) ){
                    //copy the rows
                    int[] rows = new int[end - start + 1];
                    for(int i=0; i<rows.length; i++){
                            rows[i] = start++;
                    }
                    return saveMultiRows(fileName, title, header, footer, rows);
            }
            return false; 
    } 
    
    
    /**
     * Print the whole table with an empty title, header and footer
     */
    public boolean printTable(){
            return printTable("", "", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    } 
    
    /**
     * Print the whole table
     * @param title   - the table's title
     * @param header - the table's header
     * @param footer - the table's footer
     * @return whether the table was printed
     */
    public boolean printTable(String title, String header, String footer) {
            return printMultiRows(title, header, footer, 0, getRowCount() - 1);
    }  
    
    public boolean printSelectRows(String title, String header, String footer) {
            int[] rows = getSelectedRows();
            if( rows != null && rows.length > 0 )
                return printMultiRows(title, header, footer, rows);
            return false;
    } 
    
    private boolean printMultiRows(String title, String header, String footer, int[]rows) {
            stopCellEdit();
            return saveAndPrintFile.printFile(title, header, footer, rows);
    }
    
    public boolean printMultiRows(String title, String header, String footer, int start, int end){
            // Uses the same inclusive range rule as saveMultiRows; an invalid or empty range
            // prints nothing and returns false.
            if( (start >= 0) && (end >= start) && (end < getRowCount()) ){
                    //copy the rows
                    int[] rows = new int[end - start + 1];
                    for(int i=0; i<rows.length; i++){
                            rows[i] = start++;
                    }
                    return printMultiRows(title, header, footer, rows);
            }
            return false; 
    } 

    private void stopCellEdit() {
            if (isEditing()) {
                    getCellEditor().stopCellEditing();
            }
    }


    /**
     * 根据当前表格的列标题显示情况修改表格模型中列显示的有效性
     *
     */
    private void confirmVisibleColumn() {
            // Called only from the config menu, which is shown only for a TableTemplateModel, so
            // these casts hold there.
            boolean[] visible = ((TableTemplateModel) this.getModel()).getColumnsVisible();
            String[] name = ((TableTemplateModel) this.getModel()).getColumnsName();
            javax.swing.table.TableColumnModel tcm = this.getColumnModel();
            int colCount = tcm.getColumnCount();
            Vector vector = new Vector(colCount);
            for (int x = 0; x < colCount; x++) {
                    vector.add(tcm.getColumn(x).getHeaderValue());			
            }

            // A model column is marked visible when some header shows the same name. Two model
            // columns with equal names are both marked visible if either is shown.
            for (int x = name.length - 1; x >= 0; x--) {
                    if (vector.contains(name[x])) {
                            visible[x] = true;
                    } else {
                            visible[x] = false;
                    }

            }
            ((TableTemplateModel) this.getModel()).setColumnsVisible(visible);
    }
    
    /**
     * Set the main frame used as owner of dialogs
     * @param mainFrame - the main frame
     */
    public void setMainFrame(JFrame mainFrame) { 
            this.mainFrame = mainFrame;
            // The helper always exists after construction, so the frame is passed on without a
            // check.
            saveAndPrintFile.setMainFrame(mainFrame);
    }
    
    /**
     * Shows or hides specified columns
     * @param visible column indicators for the select state of the columns in the initial
     * columns sequence
     * @param modelColumnIndicateOfSpecified the sequence of the column number in model table
     */
    public void setColumnShowingEnable(boolean[] visible, int[] modelColumnIndicateOfSpecified) {
            TableColumnModel tcm = this.getColumnModel();
            //Backup table columns
            temp = new TableColumn[tcm.getColumnCount()];
            // modelColumnIndicateOfSpecified must have at least as many entries as there are
            // columns. A column is recorded in temp only where its position equals its entry.
            for (int x = 0, count = tcm.getColumnCount(); x < count; x++) {	
                    if (x == modelColumnIndicateOfSpecified[x]) {
    
                            temp[x] = tcm.getColumn(x);
                    }
            }

            setColumnShowingEnable(visible);



    }
    private javax.swing.table.TableColumn[] temp = null;
    /**
     * Shows or hides specified columns
     * @param visible the columns visible state in this table
     */
    public void setColumnShowingEnable(boolean[] visible) {
            // A null or empty array leaves the columns as they are. Otherwise all columns are
            // rebuilt, and any width, renderer or order changed by the user is dropped.
            if (visible == null || visible.length == 0) {
                    return;
            }	
		
            TableColumnModel tcm = this.getColumnModel();

            //Empty table columns
            for (int x = 0, count = tcm.getColumnCount(); x < count; x++) {				
                    // The column at index 0 is always removed, because each removal shifts the
                    // rest left; after count removals the model is empty.
                    tcm.removeColumn(tcm.getColumn(0));			
            }			

            //reset table columns
            String allColumnHeaderTitles[] = ((TableTemplateModel) this.getModel()).getColumnsName();
            if( theTableStyleInformation == null ){
                TableColumn tcObj = null;
                // visible[x] refers to model column x, and new TableColumn(x) binds the view
                // column to that model index. Visible columns therefore appear in model order.
                for(int x=0 ; x<visible.length; x++){
                        if(visible[x]){
                                tcObj = new TableColumn(x); 
                                tcObj.setHeaderValue( allColumnHeaderTitles[x] );
                                tcm.addColumn(tcObj);
                        }			
                }
            }
            else{
                int tca[] = theTableStyleInformation.getPreferredColumnWidths();
                int tcam[] = theTableStyleInformation.getMinimumColumnWidths();
                int tcax[] = theTableStyleInformation.getMaximumColumnWidths();
                boolean tcr[] = theTableStyleInformation.isColumnResizeAllowed();
                boolean tsa[] = theTableStyleInformation.isSortingAllowed();
                TableCellRenderer tcell[] = theTableStyleInformation.getCellRenderer();
                TableCellEditor tcase[] = theTableStyleInformation.getCellEditor();
                theTableStyleInformation.getColumnLabels();					
                TableColumn tcObj = null;
                TableCellRenderer renderer = null;

                // Unlike setInformation, every style array here may be null or shorter than
                // visible; missing entries keep the TableColumn defaults.
                for (int i = 0; i < visible.length; i++) {
                        if(visible[i]){
                                tcObj = new TableColumn(i); 
                                tcObj.setHeaderValue( allColumnHeaderTitles[i] );
                                if(tcr != null && tcr.length > i){
                                        tcObj.setResizable( tcr[i] );
                                }

                                if (tcell != null && tcell.length > i) {
                                        renderer = tcell[i];
                                        if (renderer != null)
                                                tcObj.setCellRenderer( renderer );
                                }

                                if( tcase != null && tcase.length > i){
                                        TableCellEditor tce = tcase[i];
                                        if (tce != null)
                                                tcObj.setCellEditor(tce);    	
                                } 

                                if( tca != null && tca.length > i){
                                        tcObj.setPreferredWidth( tca[i] );
                                }

                                if( tcam != null && tcam.length > i){
                                        tcObj.setMinWidth( tcam[i] );
                                }

                                if( tcax != null && tcax.length > i){
                                        tcObj.setMaxWidth( tcax[i] );
                                }

                                if( tsa != null && tsa.length > i){
                                        if ( tsa[i] ) // add sort header renderer if column sorting enabled
                                                tcObj.setHeaderRenderer( new SortHeaderRenderer() );
                                }		    			

                                tcm.addColumn(tcObj);
                        }
                }
                }

                updateUI();


    }

    /**
     * Returns the index of the first selected row, -1 if no row is selected.
     */
    public int getSelectedRow(){
        // Returns -1 for an empty table, even if the selection model still holds an index.
        if(getRowCount() == 0)
            return -1;
        else
            return super.getSelectedRow();
    }
    
    public static void cleanupWhileOSGIExit() {
        // Drops the static bundle reference when the framework exits; the icons and other statics
        // stay.
        res = null;
    }
}
