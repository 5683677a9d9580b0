package com.beldatra.iview.templates.pagingtree.client;

import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.templates.pagingtree.csi.TreeViewNode;
import com.beldatra.iview.templates.print.PreViewDataSource;
import com.beldatra.iview.templates.print.PrintSupportor;
import com.beldatra.iview.templates.print.SaveAndPrintParameters;
import com.beldatra.iview.templates.print.tools.TablePrintable;
import com.beldatra.iview.templates.utils.MultiRowToolTip;
import com.beldatra.iview.templates.utils.UITask;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.Autoscroll;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.print.PageFormat;
import java.beans.PropertyChangeListener;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EventObject;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SizeSequence;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.MouseInputListener;
import javax.swing.event.TableModelListener;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Row 0 is the root. A hidden root stays in the table as a row of height 0, so row indexes stay
 * the same whether the root is shown or not. Listeners added later get no event for the current
 * state.
 */
public class PagingTree extends JPanel {
	
	/* Active instances of PagingTree; their models are closed on shutdown. */
	private static List<PagingTree> activeInstances = new ArrayList<PagingTree>(1); 
	/* Model that does operations like expand/collapse, selection. */
	private PagingTreeModel model = null; 

	/* Actual tree table. */
	private JTable table = null; 

	/** clear printing information: tablePrintable information should be cleared at proper moment.
	    If we clear the information before paint() operation of table, then while paging there is side affect
	    The application should be capable of doing m print requests at the same time, so we use this variable for being cleared  .*/
	private volatile int clearInfoCount = 0; 

	/* JScrollPane to contain table. */
	private JScrollPane scrollPane = null;

	/* Renderer for the PagingTree. */
	private CellRenderer renderer = null; 
	
	/* Editor for expanding or selection. */
	private CellEditor editor = null; 

	/* Provider for contextMenu. */
	private IContextMenuProvider contextMenuProvider = null; 
	
	/* Auto dispose flag. True by default. */
	private boolean autoDispose = true;

	/* Default node renderer for the tree cell. */	
	private ITreeNodeRenderer nodeRenderer = new DefaultTreeNodeRenderer();
	
	/** Listeners for ITreeSelectionChangeListener. 
	 * Note: This event fired on each setSelectionInterval call at JTable level. */
	private List<ITreeSelectionChangeListener> selectionListeners = null;
	
	/* Listeners for ActionEvent. */
	private List<ActionListener> actionListeners = null;
	
	/* Stored the index of sorted column. */
	private int sortedColumn = -1;
	
	/* Stored the name of sorted column. */
	private String sortedColumnName = null;


	/* Listeners for ITreeInitListener. */
	private List<ITreeInitListener> initListeners = null;
	
	/* Shows tooltip or not. */
	private boolean toolTipEnabled = true;
	
	/* scroll margin for drag and drop. */
	private static final int AUTOSCROLL_MARGIN = 12;
	
	/* Selected objects - for drag and drop. */
	private List<TreeViewNode> selectedNodes = null;
	/* Selected objects row indexes - for drag and drop. */
	private int[] selectedRows = null;
	
	/* Listeners for ITreeDragListener. */
	private List<ITreeDragListener> dragListeners = null;
	/* Dropped node - for drag and drop. */
	private TreeViewNode targetNode = null;
	/* parent of selected objects . */
	private int parentRow = -1;

	/* Auxiliary flag while drag from tree. */
	private boolean insideTree = true;

	/* Listeners for ITreeSelectionListener. */
	private List <ITreeSelectionListener> selectionNodeListeners = null;
	
	/* All row selection Enabled. */
	private boolean allSelection = true;

	/* If true, the root is displayed. If false, the root is hidden.
	 * Default is true. */
	private boolean isRootVisible = true;
	
	/* Logger. */
	private static IviewLogger logger = IviewLogger.getLogger(PagingTree.class,"IVIEW");
	
	
	
	/* DrawLine is enablet or not. */
	private boolean isDrawLine = false;
	
	/* Default Constant variables for drawLine. */
	private static final int LEFT_INDENT = 5;
	private static final int LEVEL_INDENT = 24;
	
	/* rowCountConst: 1 if root not visible, 0 if root visible. */
	private int rowCountConst = 0;
	
	/** Listeners for ITreeExpansionListener. */
	private List<ITreeExpansionListener> expansionListeners = null;
	
	/* Indicative Response Position. */
	private boolean totleRecordsPosition = false;

	/* SaveAndPrint task. */
	private SaveAndPrintTreeTask saveAndPrintTask = null;
	
	/* SaveAndPrint task. */
	private SaveAndPrintTreeTask emptysaveTask = null;
	
	/* number of rows displayed in single file , send to SaveandPrint. */
	public static final int MAX_REC_COUNT_PERFILE = 20000;
	
	/* number of rows displayed in single file for xlsx, send to SaveandPrint. */
	public static final int MAX_XLSX_REC_COUNT_PERFILE = 500000;
	
	/* max rows displayed in single file.*/
	private int maxRecordsCountPerFile = -1;
	
	/* Column width used for html save. */
	private int htmlPerColWidth = 0;
	
	/* preview TablePrintable. */
	private TablePrintable previewTablePrintable = null; 
	
	/* Title of print. */
	private String title = "";
	
	/* Summary of print. */
	private String summary = "";
	
	/* User name information on print template. */
	private String userName = "";
	
	/* Stores print request attributes used to control the printing process. */
	private PrintRequestAttributeSet printRequestAttributeSet = null;
	
	/* nodes that has been previewed and loaded before. */
	List<TreeViewNode> previousNodes = new ArrayList<TreeViewNode>(1);
	
	private boolean addKeyListener = false;
	
	/* Count of running scrollToNode calls; while above 0, scroll bar changes do not trigger model scrolling.
	 * Different threads can change it, so it is volatile.*/
	private volatile int parallelScrollCount = 0;
	
	/* Exception handler for the tree. */
	private ITreeExceptionHandler exceptionHandler = new DefaultTreeExceptionHandler();
	
	/* Whether CTRL+C copy is enabled. */	
	private boolean isCopyEnable = true;
	
	private Action copyAction = null;
	
	private PropertyChangeListener[] printablePropChangeListeners = null;

	public PagingTree(final ITreeServiceFactory serviceFactory,
			final String treeId, final int pageSize) {
		this(serviceFactory, treeId, pageSize, true);
	}

	/**
	 * @param serviceFactory
	 * @param treeId
	 * @param pageSize
	 * @param onEventThread
	 *            : true: on UI event thread, false: - on background
	 */
	public PagingTree(final ITreeServiceFactory serviceFactory,
			final String treeId, final int pageSize, final boolean onEventThread) {
		this(serviceFactory, treeId, pageSize, onEventThread, null);
	}
	
	/**
	 * creates PagingTree.
	 * 
	 * @param serviceFactory
	 * @param treeId
	 * @param pageSizeForAPage
	 * @param onEventThread
	 * @param prop
	 */
	public PagingTree(final ITreeServiceFactory serviceFactory,
			final String treeId,
			final int pageSizeForAPage, 
			final boolean onEventThread, 
			final Properties prop) {
		super(new BorderLayout());
		// The property is matched case-insensitively against "true". It must be read before
		// createTable, because initInputMap checks addKeyListener.
		if (null != prop) {
			String str = prop.getProperty("isEnableFind");
			if (null != str && str.equalsIgnoreCase("true")) {
				addKeyListener = true;
			}		
		}
		// The table must exist before the model is created and set on it. The scroll pane wraps
		// the table, so it comes after.
		createTable();
		this.model = new PagingTreeModel(this, serviceFactory, treeId, 
				pageSizeForAPage, onEventThread, prop);
		this.table.setModel(this.model);
		createScrollPane();
		add(scrollPane, BorderLayout.CENTER);		
		this.table.addMouseListener(doubleClickListener);
		// Registered so the shutdown hook can close this model. dispose removes it again.
		synchronized (activeInstances) {
			activeInstances.add(this);
		}
	}

	/**
	 * Return model. 
	 * 
	 * @return
	 */
	public PagingTreeModel getModel() {
		return model;
	}
	
	/**
	 * Sets customer's own treenode renderer.
	 * 
	 * @param theRenderer
	 */
	public void setTreeNodeRenderer(ITreeNodeRenderer theRenderer) {
		if (null != theRenderer) {
			this.nodeRenderer = theRenderer;
		}
	}
	
	/**
	 * Sets columnModel of table. 
	 * If columnNames is null, then no columnModel being set.
	 * 
	 * @param columnNames
	 */
	public void setColumnNames(String... columnNames) {
		if (null == columnNames) {
			return;
		}
		this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		this.model.setColumnNames(columnNames);
		JTableHeader tableHeader = new JTableHeader();
		// Reordering is off, so a header click's column index matches the index the sort renderers
		// were added at.
		tableHeader.setReorderingAllowed(false);
		this.table.setTableHeader(tableHeader);
		
		// Here header and table both should have same columnModel
		// (but not the same instance of objects).
		TableColumnModel cm = this.model.getColumnModel();
		this.table.setColumnModel(cm);
		if (tableHeader.getColumnModel() != cm) {
			tableHeader.setColumnModel(cm);
		}
		
		// to add sorting feature to this table.
		tableHeader.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {
				Point p = e.getPoint();
				int column = PagingTree.this.table.columnAtPoint(p);
				PagingTree.this.sortByColumn(column);
				return;
			}
		});
	}


	/**
	 * Add sort feature to specified column.
	 * 
	 * @param column
	 * @param name
	 * @param isAscend
	 */
	public void addSortableColumn(int column, String name, boolean isAscend) {
		TableColumn tableColumn = this.getColumn(column);
		if (null != tableColumn) {
			tableColumn.setHeaderRenderer(new SortableHeaderRenderer(this, name, isAscend));
		}		
	}

	/**
	 * Get the index of sorted column.
	 * @return sortedColumn
	 */
	public int getSortedColumn() {
		return sortedColumn;
	}

	/**
	 * Get the name of sorted column.
	 * @return sortedColumnName
	 */
	public String getSortedColumnName() {
		return sortedColumnName;
	}
	
	public void sortByColumn(int column) {
		if (column < 0) { // no column at the point
			return ;
		}
		TableColumn tableColumn = this.getColumn(column);
		if (null != tableColumn) {
			TableCellRenderer renderer = tableColumn.getHeaderRenderer();
			if (renderer instanceof SortableHeaderRenderer) {
				SortableHeaderRenderer header = (SortableHeaderRenderer ) renderer;
				// Each click reverses the direction the header renderer currently shows.
				boolean isAscend = !header.isAscent();
				this.sortBy(header.getName(), isAscend);
			}
		}
	}	

	protected int getSortColumn(String name) {
		int count = this.model.getColumnCount();
		TableColumn tableColumn = null;
		for (int col = 0; col < count; col ++) {
			tableColumn = this.getColumn(col);
			if (null !=tableColumn
					&& tableColumn.getHeaderRenderer() instanceof SortableHeaderRenderer) {
				if (ResourceUtil.areEquals(((SortableHeaderRenderer ) tableColumn.getHeaderRenderer()).getName(), name)) {
					return col;
				}
			}
		}
		
		return -1;
	}
	
	/**
	 * Perform lazy sort by the specified column name.
	 * 
	 * @param columnName
	 * @param isAscend
	 */
	public void sortBy(String columnName, boolean isAscend) {
		
		boolean isSelected = table.getSelectedRowCount() > 0;
		// Keys are captured before sorting, so the selection can be restored by key once rows have
		// moved.
		String[] selectedKeys = getSelectedKeys().toArray(new String[0]);
		int row = 0;
		if (isSelected) {
			row = table.getSelectedRow();
			
		}
		if (null == this.model) {
			return;
		}
		int scrolledRow = this.model.doSort(row, columnName, isAscend);
		if (isSelected) {
			setSelectedKeys(selectedKeys);
		} else {
			SwingUtilities.invokeLater(new Runnable(){
				
				@Override
				public void run() {
					PagingTree.this.table.updateUI();
				}
				
			});
			
		}
		// -1 when columnName belongs to no sortable header. Then nothing is scrolled and no header
		// is updated.
		this.sortedColumn = getSortColumn(columnName);
		this.sortedColumnName = columnName;
		if (-1 !=  this.sortedColumn) {
			this.scrollToEntry(scrolledRow, this.sortedColumn);
			TableCellRenderer renderer = this.getColumn(sortedColumn).getHeaderRenderer();
			((SortableHeaderRenderer)renderer).setAscend(isAscend);
			JTableHeader header  = this.table.getTableHeader();
			if (null != header) {
				header.repaint();
			}
		}
		
		this.table.revalidate();
		
	}


	public void setColumnWidths(int... width) {
		TableColumn column = null;
		for(int col = 0; col < width.length; col ++) {
			column = this.getColumn(col);
			if (null != column) {
				column.setPreferredWidth(width[col]);
			}
		}		
	}
	
	/**
	 * Sets the table column model on both the table and the model.
	 * @param tableColumnModel
	 */
	public void setTableColumnModel(DefaultTableColumnModel tableColumnModel){
		this.table.setColumnModel(tableColumnModel);
		model.setColumnModel(tableColumnModel);
		
	}
	
	/**
	 * Return table columnwidths.
	 * @return
	 */
	public int[] getColumnWidths() {
		TableColumnModel cm = this.getColumnModel();
		if (null == cm) {
			return new int[0];
		}
		int count = cm.getColumnCount();
		int[] widths = new int[count];
		for(int col = 0; col < count; col ++) {
			// Returns actual widths, not preferred widths.
			widths[col] = cm.getColumn(col).getWidth();
		}		
		return widths;
	}

	/**
	 * Set component enabled status, including table, scrollpane.
	 * @param enabled
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		this.table.setEnabled(enabled);
		this.scrollPane.setEnabled(enabled);
	}
	
	public TableColumnModel getColumnModel() {
		return this.table.getColumnModel();
	}
	
	public TableColumn getColumn(int column) {
		
		TableColumnModel cm = this.getColumnModel();
		if (null != cm) {
			try {
				// An index outside the column model gives null instead of an exception.
				return cm.getColumn(column);
			} catch (ArrayIndexOutOfBoundsException ex) {
				logger.trace("Specified column index not existed in PagingTree column model: Actual size:" +cm.getColumnCount()+ " index:"+column);
				return null;
			} 
		}		
		return null;
	}
	
	protected CellRenderer getCellRenderer() {
		if (null == this.renderer) {
			this.renderer = new CellRenderer();
		}
		return this.renderer;
	}

	private CellEditor getCellEditor() {
		if (null == this.editor) {
			this.editor = new CellEditor();
		}
		return this.editor;
	}
	
	private void createTable() {
		this.table = new ScrollTable() {
			public void paint(Graphics g) {
				super.paint(g);
				if(isDrawLine) {
					if(!model.hasColumnModel()) {
						Color oldColor = g.getColor(); 
						g.setColor(UIManager.getColor("Tree.hash"));
						int rowHeight = this.getRowHeight();
						// The array is indexed by node level, so node levels must stay below 50
						// for line drawing. It records the row where the current run at each level
						// started.
						int[] levelRowArray = new int[50]; //to store row index according to level of nodes.
						TreeViewNode node0 = null;
						int startRow = model.getStartRow();
						int nodeLevel, pageSize = model.getPageSize();
						int rowCount;
						boolean isHaveHigherParent = false;
						rowCount = startRow + pageSize;
						int hRow = startRow;
						for( ; hRow < rowCount; hRow++) {
							isHaveHigherParent = false;
							// Row 0 is the root and gets no connector. Only the current page,
							// startRow up to startRow + pageSize, is drawn.
							if(hRow == 0) continue;
							node0 = model.getViewNode(hRow);
							
							if(node0 == null) continue;
							
							nodeLevel = node0.getLevel();
							
							if(model.getViewNode(hRow - 1) != null) {
								isHaveHigherParent = insertIntoLevelRowList(g,levelRowArray, nodeLevel,hRow,rowHeight);
							}
							
							drawLConnector(g, node0, hRow, rowHeight, isHaveHigherParent);

						}
						
						handleStartEndRow(g, startRow, levelRowArray, rowHeight);
						g.setColor(oldColor);
					}
				}
				
			}
			// JTable's own setRowHeight(row, height) rejects heights below 1, so a hidden root
			// could not get height 0 through it. For row 0 the private row model is fetched by
			// reflection from two class levels up (this anonymous class, then ScrollTable, then
			// JTable) and is sized directly. If that lookup or call fails, the catch falls back to
			// the JTable method.
			public void setRowHeight(int row, int rowHeight) {
				try {
					if(row == 0) {
						// set the height of row 0 directly on the private row model of JTable
						Method getRowMehod = this.getClass().getSuperclass().getSuperclass().getDeclaredMethod("getRowModel", (Class[])null);
						getRowMehod.setAccessible(true);
						SizeSequence rowModel = (SizeSequence) getRowMehod.invoke(this, (Object[])null);
						if(rowHeight < 0)
		                    throw new IllegalArgumentException("New row height less than 0");
		                rowModel.setSize(row, rowHeight);
		                resizeAndRepaint();
					} else {
						super.setRowHeight(row, rowHeight);
					}
				} catch (Exception e) {
					super.setRowHeight(row, rowHeight);
				}

			}
			
			/**
			 * Shifts the last row up by one row height when the root row is hidden
			 * and a column model is set.
			 * 
			 * @param row
			 * @param column
			 * @param includeSpacing
			 */
			public Rectangle getCellRect(int row, int column, boolean includeSpacing) {
				
				Rectangle cellRect = super.getCellRect(row, column, includeSpacing);
				// With the root hidden and a column model set, the last row is placed one row
				// height higher. For example, with rows 20 high and row 9 last, y becomes 160.
				if ( null != model ) {
					if( false == isRootVisible && (this.getRowCount()-1) == row
							&& model.hasColumnModel() ) {
						cellRect.y = this.getRowHeight() * (row-1);
					}    
				}
				
				return cellRect;
			}
			
			/* Clears the selection while holding the PagingTree lock. */
			@Override
			public void clearSelection() {
				// Holds the same PagingTree monitor as changeExpandState, so clearing the
				// selection cannot interleave with an expand or collapse.
				synchronized(PagingTree.this) {
					super.clearSelection();
					logger.debug("Tree selection cleared");
				}
			}
		};
		this.table.setUI(new FixedTableUI());
		this.table.setName("Pagingtree_Table");
		// To support horizontal scroll
		this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		CellRenderer cr = this.getCellRenderer();
		this.table.setDefaultRenderer(TreeViewNode.class, cr);

		CellEditor ce = this.getCellEditor();
		this.table.setDefaultEditor(TreeViewNode.class, ce);
		this.table.setShowGrid(false);
		// The line drawing computes rows as multiples of rowHeight, which holds only with no
		// intercell spacing.
		this.table.setIntercellSpacing(new Dimension(0, 0));
		// The table has no header until setColumnNames installs one.
		this.table.setTableHeader(null);
		initInputMap();
		initActionMap();

	}
	
	
	/*
	 * ********************Short cuts for tree**************************
	 * ENTER: open an object. 
	 * SPACE: open an object. 
	 * RIGHT: 1. expand a node. 2. move down to first child. Note: If the first
	 * row is not visible,to navigate to the first node,we need to make the node
	 * on the first row visible.
	 * LEFT: 1. Collapse a non-leaf expanded node. 2. If node is leaf or
	 * collapsed, move focus to immediate parent.
	 */
	private void initInputMap() {
		KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0);
		this.table.getInputMap().put(key, "entryPressed");
		key = KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0);
		this.table.getInputMap().put(key, "spacePressed");
		key = KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0);
		this.table.getInputMap().put (key, "rightKeyPressed");
		key = KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0);
		this.table.getInputMap().put (key, "leftKeyPressed");
		key = KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0);
		// TAB moves to the cell in the next row instead of the next column.
		this.table.getInputMap().put (key, "selectNextRowCell");
		if (this.addKeyListener) {
			KeyNavigationHandler keyNavigationHandler = new KeyNavigationHandler(this);
			this.table.addKeyListener(keyNavigationHandler);
		}
	}

	private void initActionMap() {
		this.table.getActionMap().put("rightKeyPressed", expandAction);
		this.table.getActionMap().put("leftKeyPressed", collapseAction);
		this.table.getActionMap().put("entryPressed", entryAction);
		this.table.getActionMap().put("spacePressed", spaceAction);
	}
		
	/**
	 * Set customer's own context menu provider.
	 * 
	 * @param menuProvider
	 */
	public void setContextMenuProvider(final IContextMenuProvider menuProvider) {
		
		this.contextMenuProvider = menuProvider;
		this.table.addMouseListener(new MouseAdapter() {
			
			// The menu is checked on both press and release because platforms differ in which one
			// is the popup trigger.
			public void mousePressed(MouseEvent e) {
				PagingTree.this.handleContextMenu(e);
			}
			public void mouseReleased(MouseEvent e) {
				PagingTree.this.handleContextMenu(e);
			}
			
		});
		
	}
	
    private void cancelCellEditing() {
    	TableCellEditor tce = this.table.getCellEditor();
		if (null != tce) {
			tce.cancelCellEditing();
		}
    }
    
    /**
     * Handle context menu for pagingtree.
     * 
     * @param e
     */
	private void handleContextMenu(MouseEvent e) {
		if (false == this.isValidateMouseEvent(e)) {
	      return;
	    }
		
		JPopupMenu popupMenu = this.contextMenuProvider.getContextMenu(this);
		if (null == popupMenu) {
			return;
		}
		//cancel editing if a contextmenu is called
		cancelCellEditing();
	    int x = e.getX();
	    int y = e.getY();
	    popupMenu.show(this.table, x, y);
	}
	
	private boolean isValidateMouseEvent(MouseEvent e) {
		  if (null == this.contextMenuProvider) {
			  return false;
		  }
		    
	      if (false == e.isPopupTrigger()) {
	    	  return false;
	      }

	      Point p = e.getPoint();
	      boolean isValid = this.getCellRenderer().isInNodeRect(p);
	      if (false == isValid) {
	    	  return false;
	      }      
	      
	      p = e.getPoint();
	      int r =this.table.rowAtPoint(p);
	      if (r < 0 || r >= this.table.getRowCount()) {
	    	  return false;
	      }
	      // Right-clicking an unselected row replaces the selection with that row. Right-clicking
	      // a selected row keeps a multiple selection.
	      if (false == this.table.isRowSelected(r)) {
	           this.table.getSelectionModel().setSelectionInterval(r, r);
	      }
	      return true;
	}
	
	/**
	 * Loads the rows that will be visible after scrolling to r, before the viewport actually
	 * moves. Scrolling up, the new view starts at r.y. Scrolling down, it ends at r's bottom edge.
	 * For example, with a view 200 high at y 400, rows 20 high and r at y 700, the rows requested
	 * are 26 to 35.
	 */
	private void beforeScroll(Rectangle r) {
		perfBegin();
		Rectangle bigR = this.table.getVisibleRect();
		if (bigR.contains(r)) {
			// no scroll required
			return ;
		}
		if (r.y < bigR.y) {
			//On tree for scroll up
			int first = this.table.rowAtPoint(new Point(0, r.y));
			int last = this.table.rowAtPoint(new Point(0, r.y + bigR.height));
			modelScrollTo(first, last);
		} else if (r.y + r.height > bigR.y + bigR.height) {
			// on tree for scroll down
			int first = this.table.rowAtPoint(new Point(0, r.y + r.height - bigR.height));
			int last = this.table.rowAtPoint(new Point(0, r.y));
			modelScrollTo(first, last);			
		}
		
		 outWaste("beforeScroll Rectangle waste:");

	}

	private void modelScrollTo(int first, int last) {
		if (null != this.model) {
			this.model.scrollTo(first, last);
		}
	}

	public void scrollToRow(int row) {
		Rectangle r = this.table.getCellRect(row, 0, true);
		((ScrollTable )this.table).performScrollingToRect(r);
	}
	
    private void scrollToEntry(int row, int col) {

    	Rectangle r = this.table.getCellRect(row, col, true);
    	this.table.scrollRectToVisible(r);
    }
    
    private void createScrollPane() {
    	this.scrollPane = new JScrollPane(this.table);
    	DefaultBoundedRangeModel scrollModel = new DefaultBoundedRangeModel() {
    		// While the scroll bar is being dragged, or while scrollToNode is running, no listener
    		// is notified at all. So the viewport moves only once adjusting ends, and a node
    		// scroll does not trigger a second model scroll.
    		protected void fireStateChanged() {
    			// load the visible rows only when the user stopped adjusting and no node scroll is running
    			if (false == getValueIsAdjusting() && 0 >= PagingTree.this.parallelScrollCount) {
    				SwingUtilities.invokeLater(new Runnable() {
    					@Override
    					public void run() {
    						checkScroll();
    					}
    				});
    			}
    		}
    		
    		// The order matters. The model first loads the rows for the new scroll value. Only
    		// then are the scroll bar's own listeners told, so the viewport repaints rows that are
    		// already loaded.
    		private void checkScroll() {
    			PagingTree.this.beforeScroll(this);
    			super.fireStateChanged();
    			PagingTree.this.scrollPane.getVerticalScrollBar().revalidate();
    		}
    	};
    	this.scrollPane.getVerticalScrollBar().setModel(scrollModel);
    	Color bkg = this.table.getBackground();
    	this.scrollPane.getViewport().setBackground(bkg);
    }
    
    /**
     * Maps the scroll bar's pixel range to table rows and tells the model to load them. For
     * example, with value 400, extent 200 and rows 20 pixels high, rows 20 to 30 are requested.
     * rowAtPoint gives -1 above or below the table, so a negative first row skips loading.
     */
    private void beforeScroll(DefaultBoundedRangeModel scrollModel) {
    	perfBegin();
    	int top = scrollModel.getValue();
    	int bottom = top + scrollModel.getExtent();
    	int first = this.table.rowAtPoint(new Point(0, top));
    	int last = this.table.rowAtPoint(new Point(0, bottom));
    	if (null != this.model && first >= 0) {
    		this.model.scrollTo(first, last);
    	}
    	outWaste("beforeScroll DefaultBoundedRangeModel waste:");
    }
        
	class ScrollTable extends JTable implements Autoscroll {

		
		 public void autoscroll(Point cursorLoc)
		    {
		        // Scroll one row up or down depending on the cursor position.

		    	Rectangle bound = PagingTree.this.table.getBounds();
		        int nRow = PagingTree.this.table.rowAtPoint(cursorLoc);
		        if (nRow < 0)
		            return;

		        // bound.y is the table's offset in the viewport, which is negative once scrolled,
		        // so the sum is the cursor's distance from the viewport top. For example, with the
		        // view scrolled by 400 and the cursor at y 405, the distance is 5. That is within
		        // the margin of 12, so the view scrolls up one row.
		        if (cursorLoc.y + bound.y <= AUTOSCROLL_MARGIN)
		        {
		            if (nRow > 0)
		                nRow = nRow - 1;
		        }
		        else if (nRow < PagingTree.this.table.getRowCount() - 1)
		            nRow = nRow + 1;

		        Rectangle cellRect = PagingTree.this.table.getCellRect(nRow, 0, true);
		        scrollRectToVisible(cellRect);
		    }
		
		/**
		 * The insets are as large as the table, so every drag position counts as inside the
		 * autoscroll region.
		 */
		public Insets getAutoscrollInsets() {
	        int nTop = getHeight();
	        int nLeft = getWidth();
	        return new Insets(nTop, nLeft, nTop, nLeft);
	    }
		
		/**
		 * Runs through the sequenced event queue rather than directly. The rows are loaded before
		 * the viewport scrolls.
		 */
		private void performScrollingToRect(final Rectangle r) {
			
			PagingTreeSequencedEvent scrollEvent = new PagingTreeSequencedEvent(new Runnable() {
				
				@Override
				public void run() {
					
					PagingTree.this.beforeScroll(r);
					superScrollRectToVisible(r);

				}
			});
			SequencedEventProcessor.getInstance().scheduleEvent(scrollEvent);
		}

		private void superScrollRectToVisible(final Rectangle r) {
			super.scrollRectToVisible(r);
		}
		
		public void scrollRectToVisible(final Rectangle r) {
			// Off the event thread the call is reposted to it, so beforeScroll and the scroll
			// itself always run on the event thread.
			if (SwingUtilities.isEventDispatchThread()) {
				PagingTree.this.beforeScroll(r);
		    	super.scrollRectToVisible(r);
		    } else {
		    	SwingUtilities.invokeLater(new Runnable(){

					@Override
					public void run() {
						scrollRectToVisible(r);
					}
		    		  
		    	  });
		    }
		 }
		
		/*
		 * ********************function of shortcuts**************************
		 * CTRL+A: Select all objects in the tree. 
		 * CTRL+HOME: If root is invisible, not select the root. 
		 * UP: If root is invisible, not move to the root.
		 * CTRL+C: Ignored while copy is disabled.
		 */
		
		protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
			// A refused CTRL+A returns false, so the key stays unhandled.
			if (e.getKeyCode() ==KeyEvent.VK_A  && e.isControlDown() && pressed
					&& !allSelection) {
				return false;
			} else if ((!isRootVisible) && (e.getKeyCode() == KeyEvent.VK_HOME) && e.isControlDown() && pressed) {
				// With the root hidden, CTRL+HOME selects row 1, the first visible node.
				if (table.getRowCount() > 1) {
					table.getSelectionModel().setSelectionInterval(1, 1);
				}
				return false;
			} else if ((!isRootVisible) && (e.getKeyCode() == KeyEvent.VK_UP)
					&& pressed) {
				
				// If moving up would land on the hidden root, the previous row is selected again.
				int row = table.getSelectedRow();
				
				boolean res = super.processKeyBinding(ks, e, condition, pressed);
				
				if (table.getSelectedRow() == 0) {
					//can't move up if this is the first row
				
					table.getSelectionModel().setSelectionInterval(row, row);
				}
				return res;
				
			} else if ((false == isCopyEnable) &&  ks.equals(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK))){
					e.consume();
					return true;
			} else {
				return super.processKeyBinding(ks, e, condition, pressed);
			}
		}
		public int getRowHeight(int row) {
			//set the height of the hidden row to 0
			
			if ((0 == row) && !isRootVisible) {
				setRowHeight(0, 0);
				return 0;
			} else {
				return super.getRowHeight(row);
			}
			
		}
		
		/**
		 * During a plain drag, insideTree is false. Then the selection changes only when drag is
		 * enabled, with toggle and extend both true, which JTable treats as extending the anchor's
		 * state to this cell. Otherwise the change is ignored.
		 */
		public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
			if (false == insideTree) {
				if (table.getDragEnabled()) {
					super.changeSelection(rowIndex, columnIndex, true, true);
				}				
			} else {
				super.changeSelection(rowIndex, columnIndex, toggle, extend);				
			}
		}
		
		public JToolTip createToolTip() {
			MultiRowToolTip tip = new MultiRowToolTip();
			tip.setMaxLineNumber(10);
			tip.setComponent(this);
			return tip;
		}
	     
	     public Point getToolTipLocation(MouseEvent e) {
	    	 if (null == this.getToolTipText(e)) {
	    		 return null;
	    	 }
	         Point location = new Point();
	         location.x = e.getPoint().x + 20;
	         location.y = e.getPoint().y + 10;
	         return location;
	     }
	}

	/**
	 * notify selection changed
	 */
	protected void fireSelectionChanged() {
		
		// Listeners always run on the event thread. Calls from other threads are reposted.
		if (SwingUtilities.isEventDispatchThread()) {
		
			if (null == this.selectionListeners) {
				return;
			}
			for (ITreeSelectionChangeListener listener : this.selectionListeners) {
				try {
					listener.treeSelectionChanged(this);
				} catch (Exception ex) {
					logger.trace("FireSelectionChanged thrown from Business Module :"+ex);
				}
			}
	    } else {
		    	SwingUtilities.invokeLater(new Runnable(){

					@Override
					public void run() {
						fireSelectionChanged();
					}
		    		  
		    	  });
	    	}
	}
	
	/**
	 * Add ITreeSelectionEvent listener. 
	 * @param theListener
	 */
	public void addSelectionChangeListener(ITreeSelectionChangeListener theListener) {
		if (null == theListener) {
			return;
		}
		// The selection-model listener is registered once, when the first listener is added. It
		// stays registered after all listeners are removed.
		if (null == this.selectionListeners) {
			this.selectionListeners = new ArrayList<ITreeSelectionChangeListener>(1);
			ListSelectionListener sSL = new ListSelectionListener() {
			
				public void valueChanged(ListSelectionEvent arg0) {
					if (false == arg0.getValueIsAdjusting()) {
						// while selection changes, fires
						PagingTree.this.fireSelectionChanged();
					}
				}
				
			};
			this.table.getSelectionModel().addListSelectionListener(sSL);
		}
		this.selectionListeners.add(theListener);
	}

	/**
	 * Remove ITreeSelectionEvent listener. 
	 * @param theListener
	 */
	public void removeSelectionChangeListener(ITreeSelectionChangeListener theListener) {
		if (null == theListener) {
			return;
		}
		if (null == this.selectionListeners) {
			return;
		}
		this.selectionListeners.remove(theListener);
	}
	
	
	/**
	 * Return keys of the selected rows.
	 * @return List<String>
	 */
	public List<String> getSelectedKeys() {
		
		int[] rows = this.table.getSelectedRows();
		if (null != this.model) {
			return this.model.getKeys(rows);			
		}
		return null;
	}
	
	public String getSelectedKey() {
		
		if (0 == this.getSelectedCount()) {
			return null;
		}
		int row = this.table.getSelectedRow();
		if (null != this.model) {
			return this.model.getKey(row);			
		}
		return null;
	}
	
	public int getSelectedCount() {
		return this.table.getSelectedRowCount();
	}

	public void setSelectionMode(int selectionModel) {
		this.table.setSelectionMode(selectionModel);
	}
	
	
	/**
	 * Get JTable instance. 
	 * @return JTable
	 */
	public JTable getJTable() {
		return this.table;
	}
	
	/**
	 * Get JScrollPane instance. 
	 * @return JScrollPane
	 */
	public JScrollPane getJScrollPane() {
		return this.scrollPane;
	}


	/**
	 * Expand or collapse the given row.
	 * @param row
	 * 
	 * Synchronizing the method to prevent parallel calls to changeExpandState 
	 * which causes inconsistency of nodes on UI
	 */
	public synchronized void  changeExpandState(int row) {
		
		int rowCount = this.model.getRowCount();
		logger.trace("ChangeExpandState start for row : "+row+"Model count :"+rowCount);
		if( row < 0 || row >= rowCount )
		{
			logger.trace("The row count is not valid.");
		}
		//if service case and the node was collapsed previously,row will be greater than serviceRowCount
		int servRowCount =  this.model.getServiceRowCount();
		if( row >= servRowCount)
		{
			logger.debug("Requested change expand state is not correct, service row count = " +servRowCount );
			return;
		}
		
		// With the root hidden, a request for row 0 acts on row 1, the first visible node.
		if ( false == this.isRootVisible && row == 0 )
		{
			row++;
		}
		
		// The code treats a positive result as the number of child rows now shown below row, and a
		// negative one as a collapse. A result of 0 fires no event and does not scroll.
		int level = this.model.changeExpandState(row);
		if (level > 0) {
	
			// while expanding, consider the first visible node's row, 
			//if it is same as the selected node's row then dont scroll (will happen when the 
			//root is the selected node. (if the first row is visible)
			
			DefaultBoundedRangeModel scrollBarModel = (DefaultBoundedRangeModel )this.scrollPane.getVerticalScrollBar().getModel();         
			// RowCnt is the first visible row and numRows the number of visible rows. For example,
			// with row 10 at the top and 15 rows visible, expanding row 20 with 30 children
			// scrolls to row 34, so row 20 stays in view. With 5 children it scrolls to row 25,
			// the last child. No scroll is done when the expanded row is already the top row.
			int topValue = scrollBarModel.getValue();         
			int RowCnt = this.table.rowAtPoint(new Point(0, topValue));      
			int bottomValue = topValue + scrollBarModel.getExtent();
			int numRows = this.table.rowAtPoint(new Point(0, bottomValue))-RowCnt;    
			
			if (RowCnt != row) {
				if (numRows <= level) {
					//if the expanded node's children count is more than the number of rows available to show on UI,
					//then scroll to the last child row of the selected node as the selected node should be visible.
					this.scrollToRow(row + numRows - 1);
				} else {
					//if UI is scrolled down to see some row which belongs to a next level parent
					//and if we expand a node with less child count than number of rows available to show,
					//then we should scroll to the end of the children of the expanded node
					//so that the last child can be visible to UI.
					this.scrollToRow(row + level);
				}
			}
			fireTreeExpanded(row);
		} else if (level < 0) {
			fireTreeCollapsed(row);
		}


        //In case of expand, if any of the children are selected, deselect them to avoid display issues.
        if (level > 0 && this.table.isRowSelected(row+1)) {
            // Child rows that were selected before the expand are removed from the selection. This
            // happens with valueIsAdjusting on, so listeners get no event for the removal step
            // itself.
            ListSelectionModel selModel = this.table.getSelectionModel();
            //Setting this flad, will restrict the fireSelectionChanged callback to be called for setSelectionInterval.
            //This is needed to avoid a temporary selection and de-selection of children when under selected.
            selModel.setValueIsAdjusting(true);
            selModel.removeSelectionInterval(row+1, row+level);

        }
        //Adding this line here will result in the fireSelectionChanged callback to be called.
        this.table.getSelectionModel().setValueIsAdjusting(false);

		logger.trace("ChangeExpandState end for count : "+level);
	}
	
	private void setNodeState(TreeViewNode selObject, int r) {
		
		if (false == selObject.isExpanded()) {
			//expand it
			changeExpandState(r);
		} else {
			// next row does not belong to the first node if it is not greater
			int nextPos = r + 1;
			if (nextPos < this.table.getRowCount()) {
				TreeViewNode nextObject = (TreeViewNode)this.model.getValueAt(nextPos, 0);
				
				if (nextObject.getLevel() > selObject.getLevel()) {
					//select first child
					setSelectedRow(nextPos);
					scrollToRow(nextPos);
				}					
			}
		}
	}
	
	/**
	 * One panel is reused for every tree cell. Each render call changes its border, icon, node
	 * component and labelLocation.
	 */
	class CellRenderer extends JPanel implements TableCellRenderer {
				
		private static final int H_GAP = 5;
		
		//	for the icons
		private Icon expandedIcon =	UIManager.getIcon("Tree.expandedIcon"); 
		private Icon collapsedIcon = UIManager.getIcon("Tree.collapsedIcon");
			

		private static final int HGAP = 5;

		private int icnWidth = collapsedIcon.getIconWidth();
		private int icnHght = collapsedIcon.getIconHeight();
		
		private Dimension iconSize = new Dimension(icnWidth, icnHght);
		
		private JLabel handle = new JLabel();

		// location of label component, on JPanel
		private Point labelLocation = null;

		private int borderWidth = 6; //4-left 2-right border

		/**
		 * The handle is at index 0. The node component added by renderTreeNode is at index 1,
		 * which isInCell relies on.
		 */
		CellRenderer() {
			this.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
			this.setLayout(new BorderLayout(H_GAP, 0));
			Color bkg = PagingTree.this.table.getBackground();
			this.setBackground(bkg);
			this.setSize(0, PagingTree.this.table.getRowHeight());
			this.handle.setBackground(bkg);
			this.add(handle, BorderLayout.WEST);
			
		}

	
		/**
		 * Returns whether the given Point is on details of treenode.
		 * 
		 * @param point of coordinates
		 * @return true - in node area, false-otherwise
		 */
		boolean isInNodeRect(Point p) {
			
			// Only column 0 has a handle. A point in any other column counts as on the node.
			int colIndx = PagingTree.this.table.columnAtPoint(p);
			if (colIndx != 0) {
				// not tree column, tree handle not plotted in this
				return true;
			}
			
			// model, get view 
			int rowIndx = PagingTree.this.table.rowAtPoint(p);
			// view, get model 
			TreeViewNode tN = PagingTree.this.model.getViewNode(rowIndx);
			
			if (null != tN) {
				// get cell render component for tree treenode
				this.renderTreeNode(tN, false, false, rowIndx);
				
				return isInCell(p.x);
				
			}
			return false;
		}
		
		/*
		 * Given x coordinate within cell area
		 * 
		 * @param (int )x within cell region - relative to tree/cell to whole
		 * table from left
		 * 
		 * @return (boolean) whether x coordinate within of treehandle or
		 * treelabel (detail area)
		 */
		private boolean isInCell(int x) {
			
			Component comp = this.getComponent(1);
			Point loc = comp.getLocation();
			Dimension size = comp.getMaximumSize();
			if (x >= loc.x && x <= (loc.x + size.width)) {
				return true;
			} 
			
		return false;
		}
		
		/*
		 * X value, 0 at the starting point of cell
		 * 
		 * @return (Point) relative location of label component, top-left
		 * bound.
		 */
		public Point getLabelLocation(int row, int col) {
			
			// labelLocation is what the last renderTreeNode call left, so the offset reflects the
			// most recently rendered node.
			Rectangle cRec = PagingTree.this.table.getCellRect(row, col, true);
			Point cRecPnt= cRec.getLocation();
			if (col == 0) {
				cRecPnt.x += this.labelLocation.x;
				cRecPnt.y += this.labelLocation.y;
			}
			
			return cRecPnt;
		}

		
		@Override
		public Component getTableCellRendererComponent(JTable table,
				Object value, boolean isSelected, boolean hasFocus,
				int row, int col) {
			if (null == value) {
				return null;
			}
			TreeViewNode tN = (TreeViewNode) value;
			if (0 != col) {
				Component c = PagingTree.this.nodeRenderer.getTableCellComponent(PagingTree.this, tN,
						row, col, isSelected, hasFocus);
				JLabel lbl = (JLabel )PagingTree.this.nodeRenderer.getLabelComponent();
				if (PagingTree.this.toolTipEnabled) {
					if (true == PagingTree.this.isFitInColumn(c, col)) {
						lbl.setToolTipText(lbl.getText());
					} else {
						lbl.setToolTipText(null);
					}
				}
				return c;
			} else {
				return renderTreeNodeTable(tN, isSelected, hasFocus, row, col);
			}
		}
		
		/*
		 * For tree column, add treehandle/ use to traverse tile node and load
		 * subNodes when user use icon in tree
		 * 
		 * @param ITreeElement
		 * 
		 * @param boolean isSlected
		 * 
		 * @return Component
		 */
		private Component renderTreeNodeTable(TreeViewNode tN, 
				boolean isSelected, boolean hasFocus, int row, int col) {
			Component c = renderTreeNode(tN, isSelected, hasFocus, row);
			if(!PagingTree.this.model.hasColumnModel()) {
				// The flag is reset before the update is queued, so a width change causes one
				// column update. Column 0 is widened here to the panel's width but never narrowed.
				if (PagingTree.this.model.isTreeWidthUpdated()) {
					 
					PagingTree.this.model.setTreeWidthState(false);
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {

							int width = PagingTree.this.model.getTreeWidth();
							PagingTree.this.table.getColumnModel().getColumn(0)
									.setPreferredWidth(width);
						}
					});
				}
				if (this.getPreferredSize().width > PagingTree.this.getJTable().getColumnModel().getColumn(0).getPreferredWidth()) {
					PagingTree.this.getJTable().getColumnModel().getColumn(0).setPreferredWidth(this.getPreferredSize().width);
				}
			}
			if (PagingTree.this.toolTipEnabled) {
				if (true == this.isNotFitInColumn(c, col)) {
		            this.setToolTipText(((JLabel)PagingTree.this.nodeRenderer.getLabelComponent()).getText());
				} else {
					this.setToolTipText(null);
				}
			}
			return this;
		
		}
		

		
		/**
		 * True when the panel is wider than the column's preferred width, or when the component
		 * extends beyond the visible area on either side.
		 */
		boolean isNotFitInColumn(Component c, int col) {
			TableColumn column = PagingTree.this.table.getColumnModel().getColumn(col);
			int prefW = this.getPreferredSize().width;
			if (prefW > column.getPreferredWidth()) {
				return true;
			} else {
				
				//Compute if the Content of the Cell is hidden (not visible)..
				
				Rectangle vr = PagingTree.this.table.getVisibleRect();
				int cmpx = c.getLocation().x;
				int cmpw = c.getPreferredSize().width;
				
			    return (cmpx < vr.x  ||  (cmpx +cmpw > vr.x +vr.width));
			}
		}
		
		
		/*
		 * For an Tree node add treehandle according to its level
		 * 
		 * @param Object selValue
		 * 
		 * @return Component c - label as list node label
		 */
		Component renderTreeNode(TreeViewNode tN, boolean isSelected, boolean hasFocus, int row) {
			
			this.setBorder(BorderFactory.createEmptyBorder(0, PagingTree.this.getIndent(tN),0,0));

			// A leaf keeps an empty handle of icon size, so its label lines up with non-leaf
			// siblings.
			if (tN.isLeaf()) {
				this.handle.setIcon(null); //no icon
				this.handle.setPreferredSize(this.iconSize); //however ensure 
				
			} else {
				//To provide icons according to its state of expand.
				boolean isExpanded = tN.isExpanded();
				this.handle.setIcon((isExpanded ? this.expandedIcon : this.collapsedIcon));
			}
			
			Component comp = null;
			if (null != PagingTree.this.model) {
				boolean hasColumnModel = PagingTree.this.model.hasColumnModel();
				comp = PagingTree.this.nodeRenderer.getTreeCellComponent(PagingTree.this, tN, 
						row, isSelected, hasFocus, hasColumnModel);			
			} else {
				comp = PagingTree.this.nodeRenderer.getTreeCellComponent(PagingTree.this, tN,
						row, isSelected, hasFocus, true);			
			}
			this.add(comp , BorderLayout.CENTER);
			synchronized (getTreeLock()) {
				this.validateTree();
			}
			
			Point p = PagingTree.this.nodeRenderer.getLabelComponent().getLocation();
			this.labelLocation = p;
			Point cP = comp.getLocation();
			// The label's position is converted into panel coordinates by adding the node
			// component's offset.
			this.labelLocation.x = (p.x + cP.x);
			this.labelLocation.y = (p.y + cP.y);
			
			return comp;
		}
		
		int getTreeNodeWidth(TreeViewNode defObj) {
			
			if (null == defObj) {
				return 0;
			}
			
			Component c = this.renderTreeNode(defObj, false, false, 0);
			int width  = this.getPreferredSize().width;
			if (c instanceof DefaultTreeNodeRenderer) {
				
				DefaultTreeNodeRenderer renderer = (DefaultTreeNodeRenderer) c;
				Icon icon = renderer.iconLabel.getIcon();
				if (null == icon) {
					Component comp = renderer.getLabelComponent();
					if (comp instanceof JLabel)	{
						JLabel lbl = (JLabel) comp;
						FontMetrics fm = lbl.getFontMetrics(lbl.getFont());
						// Without an icon, the width is recomputed from the text. For example, a
						// label at x 45 with text 100 wide gives 45 + 100 + 6 = 151.
						width = this.labelLocation.x + fm.stringWidth(lbl.getText()) + this.borderWidth;
					}					
				}
		}
			return width;
	}
		
	}
	
	/**
	 * Editing serves only as a click hook. A click on a handle toggles the node. The edit is then
	 * cancelled on the next event-thread turn, and a separate renderer is returned so the shared
	 * one is not disturbed.
	 */
	class CellEditor extends BaseCellEditor implements TableCellEditor {
		
		private boolean inHandle = false;		
		private CellRenderer editCellRenderer = new CellRenderer();
		@Override
		public Component getTableCellEditorComponent(JTable table, Object value,
				boolean isSelected,
				int row, int col) {
			if (this.inHandle) {
				// if in tree treehandle, toggele expand or collapse state
				PagingTree.this.changeExpandState(row);
			} 
			
			SwingUtilities.invokeLater(
			   new Runnable(){
				public void run(){
					cancelCellEditing();
				}
			});
		    return this.editCellRenderer.getTableCellRendererComponent(
		    		   table, value, isSelected, false, row, col);
		 }
		
		@Override
		public boolean isCellEditable(EventObject evObj) {
			// inHandle is reset on every check, so a toggle happens only for the click just
			// tested. Events other than mouse events never start editing.
			this.inHandle = false;
			
			if (evObj instanceof MouseEvent) {
				Point p = ((MouseEvent) evObj).getPoint();
				int rowIndx = PagingTree.this.table.rowAtPoint(p);
				int colIndx = PagingTree.this.table.columnAtPoint(p);
				return this.isCheckForEditibility(rowIndx, colIndx,p);

			}
			return false;
		}
		
		/**
		 * checks the editiility of the cell.
		 * first it checks if it requires editting according to the mouseclicks in the tree column
		 * (if it is in tree icon or label) in that case we consider its editable and we check if that is in the tree handle i.e. icon.
		 * if it is on tree label loaction then we check the edit ability by checking if the described label is clicked.
		 *
		 */
		private boolean isCheckForEditibility(int row, int col, Point p) {
			if ( 0 != col ) {
				
				return false;
			} else {
				Object value = PagingTree.this.table.getValueAt(row, col);
				if (value instanceof TreeViewNode) {
					// in tree cell - find place exactly, lies on icon or label
					TreeViewNode tN = (TreeViewNode) value;
					int indx = PagingTree.this.getIndent(tN);
					Rectangle cellRect = PagingTree.this.table.getCellRect(row, col, false);
					Point relT = new Point(p.x - cellRect.x, p.y-cellRect.y);
					
					Icon i = (tN.isExpanded() ?  this.editCellRenderer.expandedIcon : this.editCellRenderer.collapsedIcon);
					// The handle's hit box runs from the indent to the indent plus the icon width,
					// centred vertically. For example, with a row 20 high and an icon 9 high, the
					// top is 5. Only clicks on a non-leaf handle return true. Every other position
					// returns false.
					int top = (PagingTree.this.table.getRowHeight(row)- i.getIconHeight())/2;
					if( !tN.isLeaf() &&  (relT.x >= indx && relT.x <= indx + i.getIconWidth()) 
							&& (relT.y >= top && relT.y <= (top + i.getIconHeight()))) {
						// if in tree treehandle, toggele expand or collapse state
						this.inHandle = true;
						return true;
					} else if (false == this.editCellRenderer.isInNodeRect(p)) {
							
						// see, if on treelabel(detail area of treecell) or not
						return false;
					
					}
				}
			}
			return false;
		}
	}
	
	
	/**
	 * Return the unique service Id.
	 * @return serviceId
	 */
	public long getServiceId() {
		return this.model.getServiceId();
	}

	/**
	 * Set auto dispose or not.
	 * @param theAutoRelease
	 */
	public void setAutoDispose(boolean theAutoRelease) {
		this.autoDispose = theAutoRelease;
	}
	
	/**
	 * Return autoDispose flag. 
	 * @return true/false
	 */
	public boolean isAutoDispose() {
		return this.autoDispose;
	}
	
	/**
	 * Closes the model and removes this tree from the active instances.
	 */
	public void dispose() {
		logger.trace("Disposing the services...Start : "+activeInstances.size());
		// A second call does nothing, because model is already null. After this, calls that use
		// the model cannot be served.
		synchronized(this) {
			if (null != this.model) {
				this.model.close();
				this.model = null;
				synchronized (activeInstances) {
					activeInstances.remove(this);
				}
				copyAction = null;
			}
		}
		logger.trace("Disposing the services...End");
	}

	/**
	 * Field initializers run before the constructor body. So this action, and the other actions
	 * and doubleClickListener, already exist when the constructor calls createTable and binds
	 * them.
	 */
	private Action expandAction = new AbstractAction() {
		public void actionPerformed(ActionEvent e) {
			int  r = PagingTree.this.table.getSelectedRow();
			if (-1 == r) {
				return;
			}
			scrollToRow(r);
			TreeViewNode selObject = (TreeViewNode)PagingTree.this.model.getValueAt(r, 0);
			if (null == selObject) {
				return;
			}
			if (selObject.isLeaf()) {
				return;
			}
			setNodeState(selObject, r);
			
		}

	};

	private Action collapseAction = new AbstractAction() {
		public void actionPerformed(ActionEvent e) {
			int r = PagingTree.this.table.getSelectedRow();
			if (-1 == r) {
				return;
			}
			scrollToRow(r);
			TreeViewNode selObj = (TreeViewNode)PagingTree.this.model.getValueAt(r, 0);
			if(null == selObj) {
				return;
			}
			if (!selObj.isLeaf() && selObj.isExpanded()) {
				changeExpandState(r);
			} else {
				// For a leaf or collapsed node, focus moves to the parent. It does not move to a
				// hidden root.
				if (r > 0) {
					int posTemp = PagingTree.this.model.getParentRow(r);
					if (!isRootVisible && posTemp == 0) {
						return;
					}
					// then item is a leaf or a collapsed node
					
					PagingTree.this.setSelectedRow(posTemp);
					scrollToRow(posTemp);
				}
			}
		}
	};
	
	private Action spaceAction = new AbstractAction() {
		public void actionPerformed(ActionEvent e) {
			int r = PagingTree.this.table.getSelectedRow();
			if (-1 == r) {
				return;
			}
			scrollToRow(r);
			PagingTree.this.fireActionEvent();
		}
	};
	
	private Action entryAction = new AbstractAction() {

		public void actionPerformed(ActionEvent e) {
			int r = PagingTree.this.table.getSelectedRow();
			if (-1 == r) {
				return;
			}
			scrollToRow(r);
			TreeViewNode selObj = (TreeViewNode)PagingTree.this.model.getValueAt(r, 0);
			if(null == selObj) {
				return;
			}
			if (selObj.isLeaf()) {
				PagingTree.this.fireActionEvent();
			} else {
				changeExpandState(r);					
			}
		}

	};
	
	/**
	 * Expands the tree to the node of the given key and scrolls to it.
	 * 
	 * @param key
	 * @param isSelected
	 * @return true if the node was found
	 */
	public boolean scrollToNode(final String key,final boolean isSelected) {
		//need to run asynchronouly in case of service Loading
		/**To prevent parallel scrolling.*/
		boolean isScrolled = new UITask<Boolean> () {
			
			public Boolean call() throws Exception {
				try {
					// While this counter is above 0, fireStateChanged schedules no checkScroll, so
					// the scroll done here does not make the model scroll again. The finally block
					// lowers it on every path, including exceptions.
					parallelScrollCount++;
					perfBegin();
					int row = PagingTree.this.model.expandToKey(key);
					if ( -1 != row) {
						if (isSelected) {
							setSelectedRow(row);
						}
						scrollToRow(row);
						return true;
					}
					outWaste("scrollToNode waste:");
					return false;
				} catch (Throwable t) {
					logger.error("Exception that could have disabled scroll on PagingTree", t);
					return false;
				} finally {
					parallelScrollCount--;
				}
			}
			
		}.executeSilently();

		// A non-zero value here only means another scrollToNode is still running. It is logged and
		// nothing else is done.
		if( 0 != parallelScrollCount){
			logger.trace("Scroll will be ignored. parallelScrollCount = " +parallelScrollCount);
		}
		return isScrolled;
	}

	/**
	 * 
	 * @param row
	 */
	public void setSelectedRow(int row) {
		logger.debug("setSelectedRow:"+row);
		// Rows past the end are ignored. The selection then stays unchanged.
		if(row >= table.getRowCount()){
			logger.debug("row index is >= total number of pages, hence no selection done!");
			return;
		}
		this.table.getSelectionModel().setSelectionInterval(row, row);
	}
	
	ThreadLocal<Long> start = new ThreadLocal<Long>();
	/**
	 * The start time is kept per thread, so concurrent timers do not clash. outWaste must follow
	 * perfBegin on the same thread.
	 */
	public void perfBegin() {
		start.set(System.currentTimeMillis());
	}

	public void outWaste(String msg) {
		if (logger.isDebugEnabled()){
			logger.debug("PerfTest " + msg + (System.currentTimeMillis() - start.get()));	
		}		
	}
	
	/**
	 * Loads the nodes of the specified keys and selects their rows.
	 * 
	 * @param checkWithServer
	 * @param keys
	 */
	void setSelectedKeys(final boolean checkWithServer, final String... keys) {
		perfBegin();
		logger.debug("setSelectedKeys:" + (null == keys ? "null": Arrays.asList(keys)));
		final boolean [] dataChanged = {false};
		int[] rows = new UITask <int[]>() {
			
			public int[] call() throws Exception {
				try {
					return PagingTree.this.model.loadByKeys(keys, dataChanged, checkWithServer);
				} catch (Exception e) {
					logger.trace("Exception during loadByKeys:"+keys.length, e);
				}
				return null;
			}
		}.executeSilently(true);
		
		/*To verify if the nodes fetched matches with the required keys. If not, will make a new call to fetch them.
		 */
		this.checkNodesAtRowsCorrespondsToKeys(checkWithServer, keys, dataChanged, rows);
		
		// The old selection is cleared first, so afterwards only the rows loaded for keys are
		// selected.
		this.table.getSelectionModel().clearSelection();
		
		//avoid redundant firing of SelectionChangedEvent for each setSelectionInterval call
		getJTable().getSelectionModel().setValueIsAdjusting(true);
		
		if (dataChanged[0]) {
			this.model.fireTableDataChanged();
		}
		if (null != rows && rows.length > 0) {
			int size = rows.length;
			List<Integer> selectedRows =  new ArrayList<Integer>(size);
			fireNodesSelected();
			// Listeners get a single selection event. valueIsAdjusting is switched off just before
			// the last row is added. For example, with 3 rows it turns off before the third
			// addSelectionInterval. fireNodesSelected runs before any row is added.
			for(int i = 0; i < size; i++) {
				if (i == size - 1) {
					//we can turn on firing after last invocation of setSelectionInterval
					getJTable().getSelectionModel().setValueIsAdjusting(false);
				}

				this.table.getSelectionModel().addSelectionInterval(rows[i], rows[i]);
				selectedRows.add(rows[i]);
			}
			if (null != keys) {
				logger.trace("Keys count = " +keys.length +" Rows Selected = " +selectedRows);
			}
		} else {
			//turn on firing even if nodes are not loaded
			getJTable().getSelectionModel().setValueIsAdjusting(false);
		}
		outWaste("setSelectedKeys waste:");
	}
	
	
	/**
	 * Compares each loaded row with the key at the same index. Rows of -1 and null keys are
	 * skipped. The first mismatch triggers one reload of all keys and stops the check.
	 */
	private void checkNodesAtRowsCorrespondsToKeys(final boolean checkWithServer,
			final String [] keys, final boolean [] dataChanged, int[] rows) {
		
		logger.debug("Begin tree node verification for selection");
		if (null == rows || rows.length==0) {
			return;
		}
		
		int index = 0;
		List rowKeys = this.model.getRowKeys(rows);
		for (int row : rows) {
			//node at row doesn't correspond to the keys provided
			if (-1 != row && null != keys[index] && keys[index].equals(rowKeys.get(index)) == false) {
				logger.error("Node at row = " +row+ " does not match with key = " +keys[index]);
				//first try re-fetching from service
				int[] reloadedRows = new UITask <int[]>() {
					
					public int[] call() throws Exception {
						try {
							return PagingTree.this.model.loadByKeys(keys, dataChanged, checkWithServer);
						} catch (Exception e) {
							logger.trace("Exception during loadByKeys in checkNodesAtRowsCorrespondsToKeys:"+keys.length, e);
						}
						return null;
					}
				}.executeSilently(true);
				// The reloaded rows are written into the caller's array, so the caller selects them.
				if (null != reloadedRows) {
					System.arraycopy(reloadedRows, 0, rows, 0, Math.min(reloadedRows.length, rows.length));
				}
				
				break;
								
			}
		index++;	
		}
		logger.debug("End tree node verification for selection");
	}

	/**
	 * Selects the rows of the specified keys.
	 * 
	 * @param keys
	 */
	public void setSelectedKeys(String... keys) {
		setSelectedKeys(true, keys);
	}

	public int getFirstVisibleRow() {
		
	    Point p = this.table.getVisibleRect().getLocation();    
	    return this.table.rowAtPoint(p);
	
	}

	/**
	 * Add ActionListener to listen ActionEvent. 
	 * @param theListener
	 */
	public void addActionListener(ActionListener theListener) {
		if (null == theListener) {
			return;
		}		
		if (null == this.actionListeners) {
			this.actionListeners = new ArrayList<ActionListener>(5);
		}
		this.actionListeners.add(theListener);		
	}

	/**
	 * Remove ActionListener. 
	 * @param theListener
	 */
	public void removeActionListener(ActionListener theListener) {
		if (null == theListener) {
			return;
		}		
		if (null == this.actionListeners) {
			return;
		}
		this.actionListeners.remove(theListener);		
	}
	
	
	private void fireActionEvent() {
		
		if (null == this.actionListeners) {
			return;
		}	
		// Every open event has id 0 and the command "open". An exception in one listener is logged
		// and does not stop the others.
		ActionEvent aE = new ActionEvent(this, 0, "open");	
		for (ActionListener aL: this.actionListeners) {
			try {
				aL.actionPerformed(aE);
			} catch (Exception ex) {
				logger.trace("FireActionEvent thrown from Business Module :"+ex);
			}
		};		
	}
	
	private transient MouseListener doubleClickListener = new MouseAdapter() {

		public void mousePressed(MouseEvent e) {
			Point point = e.getPoint();
			// Acts on the 2nd, 4th and later clicks of button 1 inside a node. A non-leaf is
			// toggled first, then the open action fires for leaves and non-leaves alike.
			if (e.getClickCount() % 2 == 0 && MouseEvent.BUTTON1 == e.getButton() 
					&& PagingTree.this.getCellRenderer().isInNodeRect(point)) {
				
				int rowNr = PagingTree.this.table.rowAtPoint(point);
				if (-1 == rowNr) {
					return;
				}
				scrollToRow(rowNr);
				TreeViewNode selObject = (TreeViewNode)PagingTree.this.model.getValueAt(rowNr, 0);
				if (null == selObject) {
					return;
				}
				if (false == selObject.isLeaf()) {
					changeExpandState(rowNr);
				}
				PagingTree.this.fireActionEvent();
			}
		}

	};
	
	//register shutdown hook and close all open instances
	static {
		// Closes the model of every tree that was never disposed. This runs under the same lock
		// the constructor uses to register trees.
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				synchronized(activeInstances) {
					Iterator iterator = activeInstances.iterator();
					while(iterator.hasNext()) {
						PagingTree pagingTree = (PagingTree)iterator.next();
						pagingTree.model.close();
					}
				}
			}
		});
	}
	
	/**
	 *  To initialize TableData.
	 */
	public final void initTableData() {
		
		perfBegin();
		this.model.initModel();
		outWaste("initTableData waste:");
		
	}


	/**
	 * @param pageSizeForAPage
	 */
	public void setPageSize(int pageSizeForAPage) {
		this.model.setPageSize(pageSizeForAPage);
	}
	
	/**
	 * @return pageSize for a page
	 */
	public int getPageSize() {
		return this.model.getPageSize();
	}


	public List<TreeViewNode> getSelectedNodes() {

		if (0 == getSelectedCount()) {
			return null;
		}
		int[] rows = table.getSelectedRows();
		return this.model.getNodes(rows);
	}

	public TreeViewNode getSelectedNode() {

		int row = table.getSelectedRow();
		return this.model.getNode(row);
	}
	
	public void refresh(int row) {
		this.model.refresh(row);
	}
	protected void fireTreeInitialized() {
		
		if (null == this.initListeners) {
			return;
		}
		for (ITreeInitListener listener : this.initListeners) {
			try {
				listener.treeInitialized(this);
			} catch (Exception ex) {
				logger.trace("FireTreeInitialized thrown from Business Module :"+ex);
			}
		}
	}

	public void addInitListener(ITreeInitListener listener) {
		if (null == listener) {
			return;
		}
		if (null == this.initListeners) {
			this.initListeners = new ArrayList<ITreeInitListener>(1);
		}
		this.initListeners.add(listener);
		
	}
	

	/**
	 * Remove ITreeInitListener from the PagingTree.
	 * @param listener
	 */
	public void removeInitListener(ITreeInitListener listener) {
		if (null == listener) {
			return;
		}
		if (null == this.initListeners) {
			return;
		}
		this.initListeners.remove(listener);		
	}
	
	
	/**
	 * Return selected index
	 * 
	 * @return
	 */
	public int getSelectedRow() {
		return this.table.getSelectedRow();
	}


	public int[] getSelectedRows() {
		return this.table.getSelectedRows();
	}

	/**
	 * Return row count opened on UI
	 * 
	 * @return row count
	 */
	public int getRowCount() {
		return this.table.getRowCount();
	}

	/**
	 * Adds a listener to the table model.
	 * 
	 * @param listener
	 */
	public void addModelListener(TableModelListener listener) {

		this.table.getModel().addTableModelListener(listener);
	}



	/**
	 * Removes a listener from the table model, corresponding to addModelListener
	 * (listener).
	 * 
	 * @param listener
	 */
	public void removeModelListener(TableModelListener listener) {

		this.table.getModel().removeTableModelListener(listener);
	}


	/**
	 * Enable tooltip or not.
	 * 
	 * @param enable
	 */
	public void enableToolTip(boolean enable) {

		this.toolTipEnabled = enable;
		
	}
	
	/*
	 * ********************Drag_Drop Functions**************************.
	 */
	private void initDragDrop() {
		
		int action = DnDConstants.ACTION_MOVE;
		DragSource ds = DragSource.getDefaultDragSource();
		TreeDragGestureListener dgListener = new TreeDragGestureListener();
		ds.createDefaultDragGestureRecognizer(this.table, action, dgListener);
		DTListener dT = new DTListener();
		DropTarget dropTarget = new DropTarget(this.table, dT);
		dropTarget.setDefaultActions(action);
	}
	
	public boolean isInNodeRect(Point p) {
		return this.getCellRenderer().isInNodeRect(p);
	}

	private class TreeDragGestureListener implements DragGestureListener {

		public void dragGestureRecognized(DragGestureEvent dgE) {

			int r = PagingTree.this.getSelectedRow();
			if (-1 == r) {
				return;
			}
			int action = dgE.getDragAction();

			// The dragged nodes are captured only for move gestures. These are what
			// isDropAcceptable and fireDataDragged read.
			if (DnDConstants.ACTION_MOVE == action) {
				PagingTree.this.selectedNodes = PagingTree.this.getSelectedNodes();
				PagingTree.this.selectedRows = PagingTree.this.getSelectedRows();
			}
			
		}
	}

	private class DTListener implements DropTargetListener {

		public void dragEnter(DropTargetDragEvent dTdE) {
		}

		public void dragExit(DropTargetEvent dTE) {
		}

		public void dragOver(DropTargetDragEvent dTdE) {
		}

		public void dropActionChanged(DropTargetDragEvent dTdE) {
		}

		public void drop(DropTargetDropEvent dTdE) {
			
			if (false == PagingTree.this.isDropAcceptable()) {
				dTdE.rejectDrop();
			} else {
				Point p = dTdE.getLocation();
				int r = PagingTree.this.table.rowAtPoint(p);
				PagingTree.this.targetNode  = PagingTree.this.model.getNode(r);				
				PagingTree.this.fireDataDragged();
			}
			// The drop is reported complete whether it was rejected or not.
			dTdE.dropComplete(true);
		}

	}

	private boolean isDropAcceptable() {

		int r = -1;
		int parent;
		// Accepted only when all dragged rows share one parent. For example, rows 3, 4 and 7 with
		// parent 2 are accepted, and parentRow becomes 2. If row 7's parent were 5, the drop would
		// be rejected. With no dragged rows, parentRow becomes -1.
		for (int position : this.selectedRows) {
			parent = this.model.getParentRow(position);
			if 	(parent != r && -1 != r) {
				//all selected objects should be siblings and 
				// should belong to same parent
				return false;
			}
			r = parent;
		}
		this.parentRow = r;
		return true;
	}

	protected void fireDataDragged() {
		// The source node is the common parent of the dragged rows. The selection is cleared only
		// when listeners exist.
		TreeViewNode srcNode = this.model.getNode(this.parentRow);
		if (null == this.dragListeners) {
			return ;
		}		
		DragEvent dE = new DragEvent(srcNode, this.targetNode, this.selectedNodes); 
		for (ITreeDragListener listener : this.dragListeners) {
			try {
				listener.dragOccured(dE);
			} catch (Exception ex) {
				logger.trace("FireDataDragged made exception byBusinessModule :"+ex);
			}
		}
		this.table.clearSelection();
	}

	/**
	 * Add drag dropped listener. 
	 * @param theListener
	 */
	public void addDraggListener(ITreeDragListener theListener) {
		if (null == theListener) {
			return;
		}
		if (null == this.dragListeners) {
			this.dragListeners = new ArrayList<ITreeDragListener>(1);
		}
		this.dragListeners.add(theListener);		
	}
	
	/**
	 * Remove drag dropped object listener. 
	 * @param theListener
	 */
	public void removeDraggListener(ITreeDragListener theListener) {
		if (null == theListener) {
			return;
		}
		if (null == this.dragListeners) {
			return;
		}
		this.dragListeners.remove(theListener);		
	}

	/**
	 * Set drag enabled.
	 * @param enabled
	 */
	public void setDragEnabled(boolean enabled) {

		this.table.setDragEnabled(enabled);
		if (enabled) {
			// Each call with true installs another gesture recognizer and drop target on the
			// table.
			initDragDrop();
		}
	}
	
	
	protected void fireNodesSelected() {
		
		if (null == this.selectionNodeListeners) {
			return;
		}
		for (ITreeSelectionListener listener : this.selectionNodeListeners) {
			try {
				listener.treeNodeSelected(this);
			} catch (Exception ex) {
				logger.trace("FireNodesSelected thrown from Business Module :"+ex);
			}
		}
	}

	/**
	 * Add treeselectionlisteners. 
	 * @param listener
	 */
	public void addSelectionListener(ITreeSelectionListener listener) {
		if (null == listener) {
			return;
		}
		if (null == this.selectionNodeListeners) {
			this.selectionNodeListeners = new ArrayList<ITreeSelectionListener> ( 1);
		}
		this.selectionNodeListeners.add(listener);		
	}
		
	/**
	 * Remove ITreeSelectionListener. 
	 * @param listener
	 */
	public void removeSelectionListener(ITreeSelectionListener listener) {
		if (null == listener) {
			return;
		}
		if (null == this.selectionNodeListeners) {
			return;
		}
		this.selectionNodeListeners.remove(listener);		
	}
	
	/**
	 * EnableAllSelection for pagingTree.
	 * 
	 * @param isEnable
	 */
	public void enableAllSelection(boolean isEnable) {
		this.allSelection = isEnable;
	}
	
	/**
	 * Sets whether the root row is visible. A hidden root row gets the height 0
	 * and keyboard navigation does not move to it.
	 *
	 */
	public void setRootVisible(boolean status) {
		if (isRootVisible == status) {
			return;
		}
		isRootVisible = status;
		if (false == this.isRootVisible) {
			// rowCountConst moves every drawn line up one row to make up for the zero-height root.
			// The row height of 0 goes through the reflective path of the table's setRowHeight.
			this.rowCountConst = 1;
			table.setRowHeight(0,0);
			
		} else {
			rowCountConst = 0;
			int rowHeight = table.getRowHeight();
			table.setRowHeight(0,rowHeight);
		}
		
		
	}
	
	private class FixedTableUI extends BasicTableUI {
		private BasicTableUI.MouseInputHandler handler = new BasicTableUI.MouseInputHandler() {
        	// A drag without SHIFT marks the gesture as leaving normal selection. Press and
        	// release reset this, so the flag covers one gesture only.
        	public void mouseDragged(MouseEvent e) {
            	if (false == e.isShiftDown()) {
            		PagingTree.this.insideTree =false; // on tree, code set TRUE and FALSE while drag to and from tree
            	}
            	super.mouseDragged(e);

           }
           public void mousePressed(MouseEvent e) {
                PagingTree.this.insideTree =true; //on tree, drag dropping from within tree 
                super.mousePressed(e);
           }
           
           public void mouseReleased(MouseEvent e) {
        	   PagingTree.this.insideTree =true; //on tree, drag dropping from within tree 
               super.mouseReleased(e);
          }            
      };
	

	protected MouseInputListener createMouseInputListener() 
	{
		return handler;
	}
	}

	/**
	 * True when the component's preferred width exceeds the column's preferred width. The renderer
	 * then sets the label text as the tooltip.
	 */
	boolean isFitInColumn(Component c, int col) {
		TableColumn column = this.table.getColumnModel().getColumn(col);
		int prefW = c.getPreferredSize().width;
		if (prefW > column.getPreferredWidth()) {
			return true;
		} else {
			return false;
		}
	}
	
	public void clearSelection() {
		this.table.clearSelection();

	}

	public boolean getDragEnabled() {
		return this.table.getDragEnabled();
	}

	/**
	 * Get renderers current height.
	 * 
	 * @return int
	 */
	public int getRowHeight() {
		return this.table.getRowHeight();
	}
	
	/**
	 * to check whether root is visible or not.
	 * return true/false
	 * 
	 * @return
	 */
	public boolean isRootVisible() {
		return isRootVisible;
	}
	
	/**
	 * Returns true if nothing is selected else false.
	 * @return true/false
	 */
	public boolean isSelectionEmpty() {
		return this.table.getSelectionModel().isSelectionEmpty();
		
	}

	/**
	 * Returns true if the specified index is in the range 
	 * of currently selected areas, otherwise returns false 
	 * @param index
	 * @return boolean
	 */
	public boolean isRowSelected(int index) {
		return this.table.isRowSelected(index);
	}
	
	/**
	 * Sets the height of renderers rows, in pixels.
	 * @param rowHeight
	 */
	public void setRowHeight(int rowHeight) {
		this.table.setRowHeight(rowHeight);
	}
	
	/** 
	 * Method tells whether a node is collapsed or not.
	 *@param row
	 * @return boolean
	 */
	public boolean isCollapsed(final int row) {
		TreeViewNode node  = this.model.getNode(row);
		return !node.isExpanded();
	}
	
	/** 
	 * Method tells whether a node is expanded or not.
	 * @param row
	 * @return boolean
	 */
	public boolean isExpanded(final int row) {
		TreeViewNode node  = this.model.getNode(row);
		return node.isExpanded();
	}

	/** 
	 * To hold scrollable viewport information of the Tree.
	 * @return Dimension
	 */
	public Dimension getPreferredScrollableViewportSize() {
		return this.table.getPreferredScrollableViewportSize();
	}
	
	public void addTreeChangeCallBackListener(ITreeChangeCallBacks backs) {
		if (null == backs) {
			return;
		}
		if (null == this.model.treeChangeCallBackListeners) {
			this.model.treeChangeCallBackListeners = new ArrayList<ITreeChangeCallBacks>(1);
		}
		this.model.treeChangeCallBackListeners.add(backs);		
		
	}
	public void removeTreeChangeCallBackListener(ITreeChangeCallBacks backs) {
		if (null == backs) {
			return;
		}
		if (null == this.model.treeChangeCallBackListeners) {
			return;
		}
		this.model.treeChangeCallBackListeners.remove(backs);		
		
	}
	
	
	public void addTreeDeleteCallBackListener(ITreeDeleteCallBacks backs) {
		this.model.addTreeDeleteCallBackListener(backs);
	}

	public void removeTreeDeleteCallBackListener(ITreeDeleteCallBacks backs) {
		this.model.removeTreeDeleteCallBackListener(backs);
	}

	public void enableSelectionWhileDelete(boolean isEnable) {
		this.model.enableSelectionWhileDelete(isEnable);
	}

	
	public void enableDrawLine(boolean isDrawLine) {
		
		this.isDrawLine = isDrawLine;
	}
	
	public boolean isEnableDrawLine() {
		
		return this.isDrawLine;
	}
	
	private void drawLConnector(Graphics g, TreeViewNode node, int rowIndex, int rowHeight, boolean isHaveHigherParent) {
		
		int startPos = getIndent(node);
		
		// for leaf nodes: need to draw a line based on its level 
		if(node.isLeaf()) {
			g.drawLine(startPos - 20, (rowIndex - rowCountConst + 1) * rowHeight - (rowHeight / 2),
					   startPos+8, (rowIndex - rowCountConst + 1) * rowHeight  - (rowHeight / 2));
		}else {
			//for no-leaf nodes: in general, need to draw two lines for a node
			g.drawLine(startPos - 20, (rowIndex -  rowCountConst + 1 )* rowHeight  - (rowHeight / 2),
					   startPos, (rowIndex - rowCountConst + 1 )* rowHeight - (rowHeight / 2));
		}
		
		// The vertical segment runs from the centre of the row above to this row's centre. Under a
		// parent it starts 4 pixels lower.
		if(isHaveHigherParent) {
			g.drawLine(startPos - 20, (rowIndex - rowCountConst) * rowHeight -  (rowHeight / 2) + 4,
					   startPos - 20, (rowIndex - rowCountConst) * rowHeight + (rowHeight / 2) );
		} else {
			g.drawLine(startPos - 20, (rowIndex - rowCountConst) * rowHeight -  (rowHeight / 2),
					   startPos - 20, (rowIndex - rowCountConst) * rowHeight + (rowHeight / 2) );
		}
		
		// draw the vertical L connector lines for nodes in upper level
		int lvl = node.getLevel();
		if ( lvl > 1) {
			int posx = 0;
			for (int i = lvl - 1; i > 0; i--) {
				// Indents step by LEVEL_INDENT (24), so i levels up the connector is at startPos -
				// (24 * i + 20). For i = 1 that is startPos - 44, which is the parent's own
				// connector at its startPos - 20.
				posx = startPos - (22 * (i + 1) + 2 * (i - 1));
				g.drawLine(posx, (rowIndex - rowCountConst) * rowHeight -  (rowHeight / 2),
						   posx, (rowIndex - rowCountConst) * rowHeight + (rowHeight / 2) );
			}
		}
	}

	
	private boolean insertIntoLevelRowList(Graphics g, int[] levelRowArray, int nodeLevel, int hRow, int rowHeight) {
		//Note :keep same start row style as view changed
		
		TreeViewNode node0 = null;
		
		node0 = model.getViewNode(hRow - 1);
		int lastNodeLevel = node0.getLevel();
		// When the level rises, the row is recorded for the new level. When the level falls by 2
		// or more, the verticals of the levels that ended are painted over. For example, going
		// from level 4 to level 1 gives a difference of -3, so 2 lines are rubbed, starting at the
		// rows stored for levels 4 and 3. Only a rise returns true.
		int levelDiff = nodeLevel - lastNodeLevel;
		int pLevel = 0, k = 0;
		boolean isHaveHigherParent = false;
		if(levelDiff > 0) { // new row level is high than last row
			levelRowArray[nodeLevel] = hRow; // store pos of next row
			isHaveHigherParent = true;
		} else if(levelDiff < -1) { //new row level belongs to a upper parent
			k = Math.abs(levelDiff) - 1; // x lines need to draw, so k = x -1
			pLevel = lastNodeLevel;
			for( ; k > 0; k--) {
				rubVerticalLine(g, levelRowArray[pLevel], hRow - 1, rowHeight);
				pLevel--;
			}
		} else if(levelDiff == -1) {
			// A fall by one level starts a new run only when the stored run and the previous row
			// have different parents.
			if(this.model.getParentRow(levelRowArray[lastNodeLevel]) != this.model.getParentRow(hRow - 1)) {
				levelRowArray[nodeLevel] = hRow;
			}
		}
		
		return isHaveHigherParent;
	}
	
	private void handleStartEndRow(Graphics g, int startRow, int[] levelRowArray, int rowHeight) {
		//handle first row
        if(!isRootVisible && startRow == 0) {
      	  //draw a vertical blank line in the front of first row
      	  //if hide the root.
      	  Color oldColor = g.getColor();
      	  g.setColor(this.table.getBackground());
        	TreeViewNode node = model.getViewNode(startRow + 1);
      	  int startPos = getIndent(node);
            g.drawLine(startPos - 20, startRow * rowHeight - (rowHeight / 2) + 4,
                     startPos - 20, startRow * rowHeight + (rowHeight / 2) - 1);
          g.setColor(oldColor);
         }
        //handle audatable scrolling process
        handleEndRow(g, startRow, levelRowArray, rowHeight);
	}
	
	private void handleEndRow(Graphics g, int startRow, int[] levelRowArray, int rowHeight) {
		//handle row less than page-size
  		int endRow = getRowCount() - 1;
  		int pageSize = model.getPageSize();
  	  	// Applies only when the table's last row lies in the current page. The ancestor verticals
  	  	// that would run past it are painted over.
  	  	if(endRow >= startRow && endRow < (startRow + pageSize)) { 	
  	  		TreeViewNode temp = model.getViewNode(endRow);
  	  		int lValue = temp.getLevel();
  	  		for ( ; lValue - 1 > 0; lValue--) {
  	  			rubVerticalLine(g, levelRowArray[lValue], endRow, rowHeight);
  	  		}
  	  	} 
	}
	
	/**
	 * Offset in pixels of the tree handle within column 0. It is 5 + 24 per level when lines are
	 * drawn without a column model, otherwise 5 + 16 per level. For example, level 2 gives 53 or
	 * 37.
	 */
	private int getIndent(TreeViewNode node) {
		// draw tree node after treehandle
    	int startPos = LEFT_INDENT;
    	if(this.isDrawLine && !model.hasColumnModel()) {
    		startPos += LEVEL_INDENT * node.getLevel();
    	} else {
    		startPos += 16 * node.getLevel();
    	}
    	return startPos;
	}
	
	/**
	 * Paints in the table background over the connector from startRow to endRow. If startRow has
	 * no loaded node, it starts from the page's first row instead.
	 */
	private void rubVerticalLine(Graphics g, int startRow, int endRow, int rowHeight) {
		//rub the vertical line from a row to endRow - 1.
		Color orignColor = g.getColor();
		g.setColor(this.table.getBackground()); 
		TreeViewNode node = null;
		int level = 0;
		
		node = model.getViewNode(startRow);
		if(null != node) {
			level = node.getLevel();
		} else { // that mean startRow is invalid 
			startRow = model.getStartRow(); // to rub vertical line in the whole page screen, in case of top row invisible
			node = model.getViewNode(startRow);
			level = node.getLevel();
		}
		
		drawConnector(g, startRow, endRow, level, rowHeight);
		
		g.setColor(orignColor); // here reset the g color to orignal status
	}
	
	private void drawConnector(Graphics g, int start, int end, int level, int rowHeight) {
		int level1 = 1, levelDiff = 0, x = 0;
		TreeViewNode node = null;
		for (int i = start; i <= end; i++) {
			//draw the vertical L connector lines in current ivew.
			node = model.getViewNode(i);
			levelDiff = level - node.getLevel();
			if(levelDiff != 0) {
				if(levelDiff > 0) {
					while(levelDiff != 0) {
						level1--;
						level--;
						levelDiff--;
					}
				} else {
					while(levelDiff != 0) {
						level1++;
						level++;
						levelDiff++;
					}
				}
			}
			// level1 moves with each node's level relative to the start, so x stays on one column.
			// One level deeper adds 24 to the indent and 24 to the subtracted offset.
			x = getIndent(node) - (22 * (level1 + 1) + 2 * (level1 - 1));
			g.drawLine(x, (i - rowCountConst ) * rowHeight -  (rowHeight / 2) + 1,
					   x, (i -  rowCountConst ) * rowHeight + (rowHeight / 2) + 1);
		}
	}

	private void fireTreeExpanded(int row)
	{
		if( null != this.expansionListeners && !this.expansionListeners.isEmpty() )
		{
			for (ITreeExpansionListener expandListener : expansionListeners) {
				if( null != expandListener )
				{
					expandListener.treeExpanded(new PagingTreeExpansionEvent(this, row));
				}
			}
		}
	}
	
	private void fireTreeCollapsed(int row)
	{
		if( null != this.expansionListeners && !this.expansionListeners.isEmpty() )
		{
			for (ITreeExpansionListener expandListener : expansionListeners) {
				if( null != expandListener )
				{
					expandListener.treeCollapsed(new PagingTreeExpansionEvent(this, row));
				}
			}
		}
	}
	
	/**
	 * add updater to expansionlisteners. 
	 * @param listener
	 */
	public void addTreeExpansionListener(ITreeExpansionListener listener) {
		
		if (null == listener) {
			return;
		}
		if (null == this.expansionListeners) {
			this.expansionListeners = new ArrayList<ITreeExpansionListener> ( 10);
		}
		this.expansionListeners.add(listener);		
	}
	
	/**
	 * remove ITreeExpansionListener listener. 
	 * @param listener
	 */
	public void removeTreeExpansionListener(ITreeExpansionListener listener) {
		if (null == listener) {
			return;
		}
		if (null != this.expansionListeners) {
			this.expansionListeners.remove(listener);
			// The list is dropped when it becomes empty, and the next add creates a new one.
			if( this.expansionListeners.isEmpty() ){
				this.expansionListeners = null;
			}
		}		
	}
	
	/**
	 * Print current content to paper.
	 * 
	 * @param component
	 * @param title
	 * @param summary
	 * @param userName
	 */
	public boolean printTree(Component component, String title, String summary, String userName) {
		return this.printTree(component, title, summary, userName, null, null);
	}
	
	/**
	 * Print current content to paper.
	 * 
	 * @param component
	 * @param title
	 * @param summary
	 * @param userName
	 * @param printSaveData
	 */
	public boolean printTree(Component component, String title, String summary, String userName, IPrintSaveData printSaveData) {
		return this.printTree(component, title, summary, userName, null, printSaveData);
	}
	
	/**
	 * Print current content to paper.
	 * 
	 * @param component
	 * @param title
	 * @param summary
	 * @param userName
	 * @param printRequestAttributeSet
	 */
	public boolean printTree(Component component, String title, String summary, String userName, PrintRequestAttributeSet printRequestAttributeSet) {
		return this.printTree(component, title, summary, userName, printRequestAttributeSet, null);
	}
	
	/**
	 * Print current content to paper.
	 * 
	 * @param component
	 * @param title
	 * @param summary
	 * @param userName
	 * @param printRequestAttributeSet
	 * @param printSaveData
	 */
	public boolean printTree(Component component, String title, String summary, String userName, PrintRequestAttributeSet printRequestAttributeSet, IPrintSaveData printSaveData) {
		int isRootInvisible = 0;
		if (false == this.isRootVisible()) {
			isRootInvisible = 1;
		}
		// Each print or save request increments the count and clearPrintInfo decrements it. The
		// model's print data is cleared only when the count reaches 0, so overlapping requests
		// keep it.
		this.clearInfoCount++;
		int count = this.initPrint();
		if (count < 0) {
			this.clearPrintInfo();
			return false;
		}
		
		SaveAndPrintParameters exportParameters = new SaveAndPrintParameters(this,component, isRootInvisible, count, title, userName, summary, "" , false);
		exportParameters.setPrintRequestAttributeSet(printRequestAttributeSet);
		
		// if printSaveData not null, we get pagingtree data from printSaveData 
		if (null != printSaveData) {
			exportParameters.setPagingTreeData(printSaveData);
		}
		
		return this.printTree(exportParameters);
		
	}
	
	private boolean printTree(SaveAndPrintParameters saveAndPrintParameters) {
		
		if (false == saveAndPrintParameters.hasSetTotleRecordsPosition()) {
			saveAndPrintParameters.setTotleRecordsPosition(totleRecordsPosition);
		}
		
		this.saveAndPrintTask = saveAndPrintParameters.initTreePrintTask();

		if (saveAndPrintTask == null) {
			return false;
		}
		setMaxRowCount(false);
	    saveAndPrintTask.setMaxRecordsCountPerFile(maxRecordsCountPerFile);
		return saveAndPrintTask.startTask();
	}
	

	
	/**
	 * Set the max count print files.
	 * @param maxRecordsCountPerFile
	 */
	public void setMaxRecordsCountPerFile(int maxRecordsCountPerFile) {
		this.maxRecordsCountPerFile = maxRecordsCountPerFile;
	}
	
	protected List<TreeViewNode> loadPrintPage(int start, int end) {
		return this.model.loadPrintPage(start, end);
	}
	
	public int initPrint() {
		return this.model.initPrint();
	}
	
	protected void clearPrintInfo() {

		if(clearInfoCount > 0) {
			clearInfoCount--;
		}
		if(null != this.model) {
			if (clearInfoCount == 0) {
				this.model.clearPrintInfo();
				logger.trace("print information cleared");
			}
		} else {
			logger.trace("model is null");
		}
	}
	
	public boolean saveTree(Component component, String path, String title,String summary, String userName) {
		
		return this.saveTree(component, path, false, title, summary, userName);
	}
	
	public boolean saveTree(Component component, String path, String title,String summary, String userName, IPrintSaveData printSaveData) {
		
		return this.saveTree(component, path, false, title, summary, userName, printSaveData);
	}
	/** Save treeView's data to local file
	*
	* @param path :
	* Absolute path
	*
	* @param completeSave :
	* false
	* @param title
	* @param summary
	* @param userName
	*/
	public boolean saveTree(Component component, String path, boolean completeSave,String title,String summary, String userName) {
		return this.saveTree(component, path, completeSave, title, summary, userName, null);
	}
	
	public boolean saveTree(Component component, String path, boolean completeSave,String title,String summary, String userName, IPrintSaveData printSaveData) {
		
		int isRootInvisible = 0;
		if (false == this.isRootVisible()) {
			isRootInvisible = 1;
		}

		this.clearInfoCount++;
		int totalRow = this.initPrint();
		
		SaveAndPrintParameters exportParameters = new SaveAndPrintParameters(this, component, isRootInvisible, totalRow, title, userName, summary, path, completeSave);
		
		// if printSaveData not null, we get pagingtree data from printSaveData 
		if (null != printSaveData) {
			exportParameters.setPagingTreeData(printSaveData);
		}
		exportParameters.setTotleRecordsPosition(this.totleRecordsPosition);
		return this.saveTree(exportParameters);
			
	}

	private boolean saveTree(SaveAndPrintParameters saveAndPrintParameters) {
		
		if (false == saveAndPrintParameters.hasSetTotleRecordsPosition()) {
			saveAndPrintParameters.setTotleRecordsPosition(totleRecordsPosition);
		}
		
		if (saveAndPrintParameters.getHtmlPerColWidth() == 0) {
			saveAndPrintParameters.setHtmlPerColWidth(this.htmlPerColWidth);
		}
		
		this.saveAndPrintTask = saveAndPrintParameters.initTreeSaveTask();
		if (saveAndPrintTask == null) {
			return false;
		}
		
		//do not change the above order..
		setMaxRowCount(true);
		saveAndPrintParameters.setPrintablePropChangeListeners(this.printablePropChangeListeners);
		this.saveAndPrintTask.setMaxRecordsCountPerFile(maxRecordsCountPerFile);
		
		// reuse the empty table printable of a preset task
		if(null != this.emptysaveTask){
			this.saveAndPrintTask.emptytablePrintabel = this.emptysaveTask.emptytablePrintabel;
		}
		
		return this.saveAndPrintTask.startTask();
	}
	
	public SaveAndPrintTreeTask getsaveAndPrintTreeTask(){
		// Returns the last print or save task. Only if none exists yet does it return a new one
		// with zero rows.
		this.emptysaveTask = saveAndPrintTask;
		if(emptysaveTask == null){
			this.emptysaveTask = new SaveAndPrintTreeTask(this.getParent(), title, 0,
					this.table.getRowCount(), "", "", 
					userName, this, summary,
					0);
		}
		return this.emptysaveTask;
	}
	
	public void setPrintablePropChangeListeners(PropertyChangeListener[] printablePropChangeListeners) {
		this.printablePropChangeListeners = printablePropChangeListeners;
	}
	
	private void setMaxRowCount(boolean isSave) {
		// -1 means not set. The first request decides: 500000 rows for an xlsx save, 20000
		// otherwise. Once set, the value is kept for later requests of any type.
		if (-1 == this.maxRecordsCountPerFile) {
			if (isSave && 
					null != saveAndPrintTask.getFileType() && saveAndPrintTask.getFileType().equals("xlsx")) {
				this.maxRecordsCountPerFile = MAX_XLSX_REC_COUNT_PERFILE;
			} else {
				this.maxRecordsCountPerFile = MAX_REC_COUNT_PERFILE;
			}
		}
	}
	
	/**
	 * Preview current content and able to print them.
	 * 
	 * @param parentFrame
	 * @param title
	 * @param summary
	 * @param userName 
	 */
	public void previewTree(JFrame parentFrame, String title, String summary, String userName) {
		this.previewTree(parentFrame, title, summary, userName, null, null);
	}
	
	/**
	 * Preview current content and able to print them.
	 * 
	 * @param parentFrame
	 * @param title
	 * @param summary
	 * @param userName
	 * @param pageFormat
	 * @param printRequestAttributeSet
	 */
	public void previewTree(JFrame parentFrame, String title, String summary, String userName, PageFormat pageFormat, PrintRequestAttributeSet printRequestAttributeSet) {
		this.title = title;
		this.summary = summary;
		this.userName = userName;
		this.printRequestAttributeSet = printRequestAttributeSet;
		int columnCount = this.getModel().getColumnCount();		
		String[] columnNames = new String[columnCount];
		TableColumn tableColumn = null;
		for (int col = 0; col < columnCount; col ++) {
			tableColumn = this.getColumn(col);
			columnNames[col] = (String) tableColumn.getHeaderValue();
		}
		String[] columns = columnNames;
		Vector<String> emptyVector = new Vector<String>(2);
		
		
		TablePrintable tablePrintable = new TablePrintable(this.title, this.userName, this.summary, columns, this.getColumnWidths(), emptyVector, this.initPrint(), false);
		// paged table printable.
		tablePrintable.setPagedPreView(true);
		// The ancestor path is rebuilt from scratch for each preview.
		this.previousNodes = new ArrayList<TreeViewNode>(10);
		tablePrintable.setPreViewDataSource(new DataSource());
		tablePrintable.setTotleRecordsPosition(this.totleRecordsPosition);
		
		if (columnCount == 1) {
			tablePrintable.setNormalSave(true);
		}
		
		// Kept only for the duration of the preview call, so closePreviewDialog can reach it.
		// Afterwards it is null again.
		this.previewTablePrintable = tablePrintable;
		PrintSupportor.preview(parentFrame, tablePrintable, tablePrintable.getPageCount(), pageFormat, this.printRequestAttributeSet);
		this.previewTablePrintable = null;
		
	}
	
	/**
	 * Preview data source that loads the print pages of the tree on demand.
	 */
	private final class DataSource implements PreViewDataSource {
		public Collection getPreviewPageData(int startRow, int endRow) {
			List nodes = PagingTree.this.loadPrintPage(startRow, endRow);
			return PagingTree.this.getUnitData(nodes);
		}

		@Override
		public void print() {
			SaveAndPrintParameters saveAndPrintParameters = new SaveAndPrintParameters(PagingTree.this, PagingTree.this.getParent(), PagingTree.this.isRootVisible() ? 0 : 1, PagingTree.this.initPrint(), PagingTree.this.title, PagingTree.this.userName, PagingTree.this.summary, "" , false);
			saveAndPrintParameters.setPrintRequestAttributeSet(PagingTree.this.printRequestAttributeSet);
			saveAndPrintParameters.setTotleRecordsPosition(PagingTree.this.totleRecordsPosition);
			PagingTree.this.printTree(saveAndPrintParameters);
		}
	}

	private Collection getUnitData(List<TreeViewNode> nodes){			
		Collection unitData = new LinkedList();
		int columnCount = this.model.getColumnCount();		
		int size = nodes.size();
		TreeViewNode node = null;
		List row = null;
		int startLevel = 0, endLevel = 0, diff = 1;
		String value = null;
		for(int unit = 0; unit < size; unit ++){
			row = new ArrayList(columnCount);
			node = nodes.get(unit);
			if (null != node) {
				// previousNodes holds the path from the root to the node. For example, with a path
				// [root, A, A1] and next node B at level 1, the difference is 1, so A1 and A are
				// removed and B is added. The first column then reads "( root ) ( B ) ".
				if (null != this.previousNodes && this.previousNodes.size() > 0) {
					int lastIndex = this.previousNodes.size() - 1;
					startLevel = this.previousNodes.get(lastIndex).getLevel();
					endLevel = node.getLevel();
					diff = startLevel - endLevel;
					if (diff >= 0) {
						for (int k = 0; k <= diff; k++) {
							if (false == this.previousNodes.isEmpty()) {
								this.previousNodes.remove(lastIndex - k);
							}
						}
					}
				}
				
				if (null != this.previousNodes) {
					this.previousNodes.add(node);
				}
				
				String os = null;
				for (int col = 0; col < columnCount; col ++) {
					if (col == 0) {
						StringBuffer sb = new StringBuffer(16);
						for (TreeViewNode previous : this.previousNodes) {
							if (null != previous) {
								sb.append("( ");
								sb.append(previous.getLabel());
								sb.append(" ) ");
							}
						}
						os = sb.toString();
					} else {
						// Columns after the first take the node's values shifted by one. A null
						// value becomes "".
						os = node.get(col - 1);
						
					}

					
					if ( null != os) {
						value = os;
						row.add(value);
					} else {
						row.add("");
					}
				}
				unitData.add(row);
			}
		}	
		return unitData;
	}
	
	/**
	 * close Preview Dialog.
	 */
	public void closePreviewDialog() {
		if (null != this.previewTablePrintable) {
			PrintSupportor.closePreviewDialog(this.previewTablePrintable.getFormatCalculator());
		} else {
			logger.debug("preview Table Printable is null.");
		}
		
	}
	
	/**
	 *  To show first child of the selected entry in the node.
	 *  
	 * @param row
	 * @param isRecursive
	 */
	public void showFirstChild(final int row, final boolean isRecursive) {
		
		new UITask<Integer>() {
			public Integer call() throws Exception {
				
				int servRowCount =  model.getRowCount();
				
				int rowIndex = row;
				if( row < 0 || row >= servRowCount)
				{
					logger.trace("The row count is not valid.");
				}
				
				// With the root hidden, row 0 is taken as row 1.
				if ( !isRootVisible && row == 0 )
				{
					rowIndex++;
				}
				int r = model.showFirstChild(rowIndex, isRecursive);
				if (-1 < r) {
					setSelectedRow(r);
					scrollToRow(r);
				}
				return null;
			}
			
		}.executeSilently();
		
	}
	
	
	/**
	 * To remove default key listener.
	 */
	public void removeDefaultKeyNavigationListener() {
		
		KeyListener [] kL = this.table.getKeyListeners();
		for (int i=0; i<kL.length; i++) {
			if (kL[i] instanceof KeyNavigationHandler) {
				this.table.removeKeyListener(kL[i]);
			}
		}
	}
	
	/**
	 * Add a key listener to pagingtree table.
	 */
	public void addKeyNavigationListener(KeyListener kl) {
		this.table.addKeyListener(kl);
	}
	
	
	/**
	 * remove a key listener from pagingtree table.
	 */
	public void removeKeyNavigationListener(KeyListener kl) {
		this.table.removeKeyListener(kl);
	}
	
	public void setExceptionHandler(ITreeExceptionHandler exceptionHandler) {
		this.exceptionHandler = exceptionHandler;
	}
	
	public ITreeExceptionHandler getExceptionHandler() {
		return this.exceptionHandler;
	}

	/**
	 * Enables or disables CTRL+C copy on the tree.
	 * @param isCopyEnable
	 */
	public void setCopyEnable(boolean isCopyEnable) {
		if (this.isCopyEnable == isCopyEnable) {
			return;
		}
		
		this.isCopyEnable = isCopyEnable;
		

		
		logger.trace("Enable state of CTRL copy = " +this.isCopyEnable + " on tree = " + this.hashCode());
		KeyStroke copyKey =	KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_DOWN_MASK, false);
		// The copy binding is looked up in the ancestor-of-focused map. Disabling stores the
		// current action and installs a no-op. Enabling restores the stored action.
		InputMap map = table.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
		Object copyKeyObj = map.get(copyKey);
		ActionMap actionMap = table.getActionMap();
		if (null == actionMap) {
			logger.error("Could not change enable state since actionMap is null on tree = " +this.hashCode());
			return;			
		}
		
		if (false ==this.isCopyEnable) {
			
			//save the existing action for enabling purpose later
			this.copyAction = actionMap.get(copyKeyObj);

			//set a stub action which wont do anything
			Action clonedAction = new AbstractAction() {
				
				@Override
				public void actionPerformed(ActionEvent e) {
					//do nothing as we want to skip everything there is to be done
				}
			};
			actionMap.put(copyKeyObj, clonedAction);
			
		} else {
			//retrive the actual action, and set it to map for enablinge
			actionMap.put(copyKeyObj, this.copyAction);
		}
		
	}
	
	public boolean isCopyEnable() {
		return this.isCopyEnable;
	}
	
}
