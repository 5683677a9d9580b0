package com.beldatra.iview.templates.filtertreetable;

import com.beldatra.iview.templates.beans.SortableTableHeaderRenderer;
import com.beldatra.iview.templates.beans.TableColumnSortable;
import com.beldatra.iview.templates.filtertree.FilterTreeTemplate;
import com.beldatra.iview.templates.filtertree.NodeCheckChangeEvent;
import com.beldatra.iview.templates.filtertree.NodeCheckChangeListener;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.EventObject;
import java.util.Iterator;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.InputMap;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.LookAndFeel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * This is the  class for controling the table
 * 
 */
public class FilterTreeTable extends JTable implements TableColumnSortable  {
	private static IviewLogger logger = IviewLogger.getLogger(FilterTreeTable.class, "IVIEW");

	/** Sorting constants */
	public static final int ASCENDING_SORT = 1;
	public static final int DESCENDING_SORT = -1;
	public static final int NONE_SORT = 0;

	/**
	 * Important: NEVER access/modify the tree directly. Use a TreeModel instead.
	 */
	protected TreeTableCellRenderer rendererTree = null;

	/**
	 * Since the renderer drives everything in the JTree we have to jump through some hoops to let the user manipulate the selection. The UI for this class
	 * willforward selection changes to the JTable, which in turns uses this class as it's ListSelectionModel.
	 */
	protected TreeTableSelectionModel selectionModel = null;

	/**
	 * Our internal TreeModel.
	 */
	private TreeTableModel treeTableModel = null;

	/**
	 * List of expanded nodes within treeTableModel to properly maintain the expanded state.
	 */
	private List<TreePath> expandedPaths = null;

	/**
	 * Array of selected nodes within treeTableModel to properly maintain the sorting state.
	 */
	private TreePath[] selectionPaths;

	// -----------------------------------------------
	// Instance Variables
	// -----------------------------------------------
	/**
	 * The sorting state of the sorted column.
	 **/
	private int sortStatus = NONE_SORT;

	/**
	 * The index of the column that is sorted. This is the column index of the table.
	 **/
	private int sortedColumn = 0;

	/**
	 * Number of clicks required by the user to perform a sort action.
	 **/
	private int clickCount = 1;

	/**
	 * This wrapper class will adapt the TreeModel for use within the table.
	 */
	private TreeTableModelAdapter treeTableModelAdapter = null;

	/**
	 * Order matters: setModel creates rendererTree and every later step reads it. The row height
	 * goes through super because this class's setRowHeight ignores calls.
	 */
	public FilterTreeTable(TreeTableModel treeTableModel)
	{
		// --Construct the tree cell renderer.
		this.setModel(treeTableModel);

		// --Set row height.
		super.setRowHeight(rendererTree.getRowHeight());

		// --Set selection model (line up tree and table).
		selectionModel = new TreeTableSelectionModel();
		// Tree and table share one selection: the tree uses the TreeSelectionModel and the table
		// uses the list model inside it.
		rendererTree.setSelectionModel(selectionModel); // For the tree
		this.setSelectionModel(selectionModel.getListSelectionModel()); // For the table

		// --Set renderer and editor.
		this.setDefaultRenderer(TreeTableModel.class, rendererTree);
		this.setDefaultRenderer(Object.class, new FocusLessCellRenderer());
		this.setDefaultEditor(TreeTableModel.class, new TreeTableCellEditor());

		// --Selection mode. Note; neither rendererTree nor this JTable
		// will actually do any selection. The SelectionModel does this.
		this.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		rendererTree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

		// --Etc.
		this.setRowSelectionAllowed(true);
		// Users cannot drag columns, so view indexes keep matching model indexes, which the sort
		// code relies on.
		this.getTableHeader().setReorderingAllowed(false);
		// Initialize the column sort data according to the tree model's column
		// data.
		int columns = getColumnCount();
		// Runs after setModel has built the columns; at this point i is both the view and the
		// model index.
		for (int i = 0; i < columns; i++) {
			setColumnSortable(i, treeTableModel.isColumnSortable(i));
		}

		// --Listen to events, and forward them as needed
		this.initListeners();

	}// FilterTreeTable

	/**
	 * Set the model.
	 * 
	 * @param treeTableModel The tree model.
	 */
	protected void setModel(TreeTableModel treeTableModel){

		// --Set the tree model.
		this.initTree(treeTableModel);

		// --Set the table model.
		if(null != treeTableModelAdapter) {
			// Detaches the previous adapter so the old model stops driving this table.
			treeTableModelAdapter.removeListeners();
		}

		// Set the column information from the delegated model.
		treeTableModelAdapter = new TreeTableModelAdapter(treeTableModel, rendererTree);
		// JTable.setModel fires tableChanged, which reads rendererTree, so initTree must run
		// first. Columns are rebuilt from the new model, replacing header renderers set earlier.
		super.setModel(treeTableModelAdapter);
		this.treeTableModel = treeTableModel;
	}// setModel

	/**
	 * Initialize the tree.
	 * 
	 * @param treeTableModel The tree model to use (not null).
	 */
	protected void initTree(TreeTableModel treeTableModel){

		// The renderer is created once and reused; later calls only swap its model.
		if(null == rendererTree) {
			rendererTree = new TreeTableCellRenderer(treeTableModel);
		}
		rendererTree.setModel(treeTableModel);
	}

	/**
	 * Initialize listeners.
	 * 
	 */
	protected void initListeners(){
		//
		// --Jump through some hoops to make table work with rendererTree.
		//
		// (Find actions for left and right key.)
		ActionListener actionLeft = rendererTree.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0));
		// The tree's own left and right actions are looked up once here and driven by the key
		// listener below.
		ActionListener actionRight = rendererTree.getActionForKeyStroke(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0));
		InputMap inputMap = this.getInputMap(WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

		// Left/right are handled by the key listener below.
		inputMap.put(KeyStroke.getKeyStroke("pressed LEFT"), "none");
		inputMap.put(KeyStroke.getKeyStroke("pressed RIGHT"), "none");

		// "Tab" now works like "Enter"
		Object oEnter = inputMap.get(KeyStroke.getKeyStroke("pressed ENTER"));
		// Tab takes the Enter action, so it moves down a row instead of across cells.
		inputMap.put(KeyStroke.getKeyStroke("pressed TAB"), oEnter);

		this.addKeyListener(new KeyAdapter()
		{
			public void keyPressed(KeyEvent e)
			{
				// Left is forwarded only without modifiers; Right is forwarded with any modifiers.
				if((e.getKeyCode() == KeyEvent.VK_LEFT) && (e.getModifiers() == 0))
				{
					ActionEvent action = new ActionEvent(rendererTree, ActionEvent.ACTION_PERFORMED, "");
					actionLeft.actionPerformed(action);
				} else if(e.getKeyCode() == KeyEvent.VK_RIGHT) {
					ActionEvent action = new ActionEvent(rendererTree, ActionEvent.ACTION_PERFORMED, "");
					actionRight.actionPerformed(action);
				}
			}
		});// KeyAdapter

		// Add a listener to the Table Header
		// so that when the user clicks a column, it gets sorted
		getTableHeader().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e)
			{
				if(SwingUtilities.isLeftMouseButton(e)) {
					// A click on a column border is a resize, not a sort.
					TableColumn resizingColumn = getResizingColumn(e);
					if(resizingColumn == null) {
						// The count must match exactly; with clickCount 2, single and triple
						// clicks do not sort.
						if(e.getClickCount() == clickCount) {
							columnSelected(e);
						}
					}
				}
			}
		});
	}// initListeners

	/**
	 * Ignored, so the shared row selection stays the only selection.
	 */
	public void setCellSelectionEnabled(
			boolean cellSelectionEnabled){
		// Do nothing - will be drive by the row selection
	}

	public void setColumnSelectionAllowed(
			boolean columnSelectionAllowed){
		// Do nothing - only row selection
	}

	public void setRowSelectionAllowed(
			boolean rowSelectionAllowed){

		// Only enabling is acted on; false returns at once, as does any call before rendererTree
		// exists.
		if(!rowSelectionAllowed) {
			return;
		}

		if(null == rendererTree) {
			return;
		}

		if(rowSelectionAllowed) {
			super.setRowSelectionAllowed(true);
			rendererTree.setSelectionModel(selectionModel);
			this.setSelectionModel(selectionModel.getListSelectionModel());

		} else {
			super.setRowSelectionAllowed(false);
			// TODO Remove the selections
			rendererTree.setSelectionModel(null);

		}
	}

	/**
	 * Defines whether the specified column in the table is sortable or not. The "flag" specifies whether the column can be sorted.<BR>
	 * If the <code>flag</code> is true then it will set the column to the SortableTableHeaderRenderer to render the table header.
	 *
	 * @param columnIndex The index of teh column to un/set
	 * @param flag Defines whether the column can be sorted
	 */
	public void setColumnSortable(int columnIndex, boolean flag){
		// columnIndex must be a valid view column index.
		TableColumn tableColumn = getColumnModel().getColumn(columnIndex);

		if(null == tableColumn) {
			logger.debug("The given index does not map to a valid column: " + columnIndex);
			return;
		}
		if(flag) {
			// A new renderer per call; false restores the header's default renderer.
			tableColumn.setHeaderRenderer(new SortableTableHeaderRenderer());
		} else {
			tableColumn.setHeaderRenderer(getTableHeader().getDefaultRenderer());
		}

		logger.debug("For column " + columnIndex + " has sorting set to " + flag);
		// force the repaint of the table header
		getTableHeader().repaint();
	}// setColumnSortable

	/**
	 * Notification from the <code>UIManager</code> that the L&F has changed. Replaces the current UI object with the latest version
	 * from the <code>UIManager</code>. Subclasses can override this to return a custom <code>UI</code> object.
	 *
	 */
	public void updateUI() {
		super.updateUI();

		// JTable's constructor calls updateUI before rendererTree is set, so the tree is skipped
		// then. A new editor is made so its text field takes the new look and feel.
		if(null != rendererTree) {
			rendererTree.updateUI();
			this.setDefaultEditor(TreeTableModel.class, new TreeTableCellEditor());
		}// if (rendererTree)

		// The table uses the tree's colours and font so the tree column and other cells look
		// alike.
		LookAndFeel.installColorsAndFont(this, "Tree.background", "Tree.foreground", "Tree.font");
	}// updateUI

	/**
	 * This overridden method steps in and updates the cell editor component to match the newly sized column.
	 *
	 */
	public void sizeColumnsToFit(int resizingColumn){

		super.sizeColumnsToFit(resizingColumn);

		// After a resize the open tree-column editor is moved to the new cell bounds;
		// realEditingRow is used since getEditingRow gives -1 there.
		if(getEditingColumn() != -1 && getColumnClass(editingColumn) == TreeTableModel.class) {
			Rectangle cellRect = getCellRect(realEditingRow(), getEditingColumn(), false);

			Component component = getEditorComponent();
			component.setBounds(cellRect);
			component.validate();
		}
	}// sizeColumnsToFit

	/**
	 * This <code>getEditingRow</code> method overrides the <code>JTable</code> superclass method and checks if the currently editing column
	 * is a <code>TreeTableModel</code> class. If it is, this method returns -1 (no row editing) or otherwise it returns the internal
	 * <code>editingRow</code> variable.
	 *
	 * @return The row index of the currently editing cell
	 */
	public int getEditingRow(){
		// For the tree column this reports no editing row, so the table keeps painting the tree
		// renderer in that cell while editing; code that needs the real row must call
		// realEditingRow.
		return (getColumnClass(editingColumn) == TreeTableModel.class) ? -1 : editingRow;
	}

	/**
	 * Real stupid little method, returns the editing row return by <code>JTable</code>!
	 */
	private int realEditingRow() {
		return editingRow;
	}// realEditingRow

	/**
	 * In this method we're using a hack that steps in and allows us to set the row height "externally".
	 *
	 * @param rowHeight The new row height to use
	 */
	public void setRowHeightExternally(int rowHeight){
		// The only public way to change the table's row height, since setRowHeight here ignores
		// calls; keep it equal to the tree's height so rows line up.
		super.setRowHeight(rowHeight);
	}// setRowHeight

	/**
	 * Overridden to ignore row height changes; use <code>setRowHeightExternally</code> to change the row height of the table.
	 */
	public void setRowHeight(int rowHeight){
		// do nothing, will be driven instead of driving
	}// setRowHeight

	/**
	 * Returns the JTree thet this table internally uses.
	 *
	 */
	protected JTree getTree() {
		return rendererTree;
	}

	/**
	 * Starts editing the cell and, if editing started in the tree column, repaints that cell.
	 *
	 */
	public boolean editCellAt(int row, int column, EventObject eventObject){

		boolean wasComitted = super.editCellAt(row, column, eventObject); // * Note runs through getEditingRow

		if(wasComitted && (getColumnClass(column) == TreeTableModel.class)) {
			repaint(getCellRect(row, column, false));
		}

		return wasComitted;

	}// editCellAt

	// -----------------------------------------------
	// Subclass for the tree cell renderer (effectively also draws the cell editor component)
	// -----------------------------------------------
	protected class TreeTableCellRenderer
			extends FilterTreeTemplate
			implements TableCellRenderer {

		protected int visibleRow;

		protected Border highlightBorder;

		/**
		 * Connstructor
		 *
		 * @param treeTableModel
		 */
		public TreeTableCellRenderer(TreeModel treeTableModel){
			super();

			super.setModel(treeTableModel);
			super.putClientProperty("JTree.lineStyle", "None");

			// direct adapter.
			super.addNodeCheckChangeListener(new NodeCheckChangeListener()
			{
				public void nodeCheckChanged(NodeCheckChangeEvent e)
				{
					// Any check change repaints the whole table.
					FilterTreeTable.this.repaint();
				}
			});

			this.addPropertyChangeListener(new PropertyChangeListener()
			{
				public void propertyChange(PropertyChangeEvent e)
				{
					if("rowHeight".equals(e.getPropertyName())) {
						int value = ((Integer) e.getNewValue()).intValue();
						FilterTreeTable.this.setRowHeight(value);
					}
				}
			});

		}

		/**
		 * Notification from the UIManager that the L&F has changed. Replaces the current UI object with the latest version from the UIManager.
		 * Subclasses can override this to return a custom UI object.
		 *
		 */
		public void updateUI() {
			super.updateUI();

			TreeCellRenderer tcr = this.getCellRenderer();
			if(!(tcr instanceof DefaultTreeCellRenderer)) {
				return;
			}
			DefaultTreeCellRenderer r = ((DefaultTreeCellRenderer) tcr);

			// Use the table's selection colors.
			r.setTextSelectionColor(UIManager.getColor("Table.selectionForeground"));
			// Selected tree rows use the table's selection colours so the tree column matches
			// other cells.
			r.setBackgroundSelectionColor(UIManager.getColor("Table.selectionBackground"));
		}

		/**
		 * Set the height of each row.
		 *
		 * @param rowHeight The height of each row.
		 */
		public void setRowHeight(int rowHeight){
			// Non-positive heights are ignored.
			if(rowHeight > 0) {
				super.setRowHeight(rowHeight);
				if((FilterTreeTable.this != null) && (FilterTreeTable.this.getRowHeight() != rowHeight)) {
					FilterTreeTable.this.setRowHeightExternally(getRowHeight());
				}
			}
		}

		public void setBounds(int dimension0, int dimension1, int width, int height) {
			// The tree is laid out as tall as the whole table and starting at y 0, whatever bounds
			// the table asks for, so paint can shift it to show any single row.
			super.setBounds(dimension0, 0, width, FilterTreeTable.this.getHeight());
		}

		public void paint(Graphics graphics) {
			Rectangle bounds = FilterTreeTable.this.getCellRect(visibleRow, 0, false);

			// Drawing is shifted up by the cell's top so only visibleRow lands in the cell; with a
			// row height of 20, row 3 has bounds.y 60 and the tree is drawn 60 pixels higher.
			graphics.translate(0, -bounds.y);
			super.paint(graphics);

			if(highlightBorder != null) {
				// The graphics are already shifted, so bounds.y here maps back to the top of the
				// cell.
				highlightBorder.paintBorder(this, graphics, 0, bounds.y, getWidth(), bounds.height);
			}
		}

		public Component getTableCellRendererComponent(JTable table, Object dataValue, boolean isSelected,
				boolean hasFocus, int row, int column
		) {

			Color background;
			Color foreground;

			//--Get color for background and foreground.
			if(isSelected && table.getRowSelectionAllowed()) {
				// selected state.
				background = table.getSelectionBackground();
				foreground = table.getSelectionForeground();
			} else {
				// other state.
				background = table.getBackground();
				foreground = table.getForeground();
			}

			//--Get border.
			boolean hasFocusBorder = false;
			this.highlightBorder = null;
			if(hasFocusBorder) {
				highlightBorder = UIManager.getBorder("Table.focusCellHighlightBorder");
			} else if((realEditingRow() == row) && (getEditingColumn() == column)) {
				// edit cell.
				background = UIManager.getColor("Table.focusCellBackground");
				// realEditingRow is used because getEditingRow reports -1 for this column.
				foreground = UIManager.getColor("Table.focusCellForeground");
			}

			//-- Set renderers background.
			this.visibleRow = row;
			this.setBackground(background);

			TreeCellRenderer tcr = this.getCellRenderer();
			if(tcr instanceof DefaultTreeCellRenderer) {
				DefaultTreeCellRenderer r = ((DefaultTreeCellRenderer) tcr);
				if(isSelected) {
					r.setTextSelectionColor(foreground);
					r.setBackgroundSelectionColor(background);
				} else {
					r.setTextNonSelectionColor(foreground);
					r.setBackgroundNonSelectionColor(background);
				}
			}

			// The same tree component serves every row; the state set in this call is what the
			// next paint uses.
			return this;
		}
	}// TreeTableCellRenderer

	// -----------------------------------------------
	// Subclass to use in JTable to draw cell renderer components without drawing
	// focus at the same time. This will be used instead of DefaultTableCellRenderer.
	// -----------------------------------------------
	public class FocusLessCellRenderer extends DefaultTableCellRenderer {
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			// Focus is always passed as false, so these cells never draw the focus border.
			return super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
		}
	}

	// -----------------------------------------------
	// Put the editing field fully within the cell
	// -----------------------------------------------
	static class TreeTableEditorField extends JTextField {
		int offset = 0;

		/*
		 * Overrides super class method to keep the editing field within the cell.
		 *
		 * @see javax.swing.JComponent#reshape(int, int, int, int)
		 */
		public void reshape(int x, int y, int w, int h) {
			// offset is the field's left inset in the cell while the right edge stays put; x 0,
			// offset 40, width 200 gives x 40, width 160.
			int newX = Math.max(x, offset);
			super.reshape(newX, y, w - (newX - x), h);
		}// reshape
	}// TreeTableEditorField

	// -----------------------------------------------
	// Helper class so that the editing stuff is handled
	// -----------------------------------------------
	protected class TreeTableCellEditor
			extends DefaultCellEditor {
		/**
		 * Constructor
		 *
		 */
		public TreeTableCellEditor(){
			super(new TreeTableEditorField());
		}// constructor

		/**
		 * Overridden. Forwards plain mouse events to the tree; cells are never editable.
		 *
		 */
		public boolean isCellEditable(EventObject e) {
			// Always returns false, so the tree column never opens the text editor from an event;
			// plain or left-button mouse events are re-sent to the tree instead, so the tree
			// handles the click itself.
			if(null == e) {
				return false;
			}
			if(e instanceof MouseEvent) {
				MouseEvent me = (MouseEvent) e;
				// If the modifiers are not 0 (or the left mouse button),
				// tree may try and toggle the selection, and table
				// will then try and toggle, resulting in the
				// selection remaining the same. To avoid this, we
				// only dispatch when the modifiers are 0 (or the left mouse
				// button).
				if(me.getModifiers() == 0 || me.getModifiers() == InputEvent.BUTTON1_MASK) {
					// Scans from the last column down and stops at the first column whose class is
					// TreeTableModel.
					for (int counter = getColumnCount() - 1; counter >= 0; counter--) {
						if(TreeTableModel.class == getColumnClass(counter)) {
							SwingUtilities.convertMouseEvent(FilterTreeTable.this, me, rendererTree);
							// x is shifted by the tree column's left edge while y is kept, because
							// the tree is laid out from the table's top at the table's height; a
							// click at x 170 in a column starting at 150 reaches the tree at x 20.
							MouseEvent newME = new MouseEvent(rendererTree, me.getID(), me.getWhen(), me.getModifiers(), me.getX()
									- getCellRect(0, counter, true).x, me.getY(), me.getClickCount(), me.isPopupTrigger());

							rendererTree.dispatchEvent(newME);
							break;
						}// if
					}// for

					return false;
				}// if
				return false;
			}// if

			return false;
		}// isCellEditable

		/**
		 * Overriden.
		 *
		 */
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
			// This "super" is called to make sure the cell value is correctly
			// selected/set before the tree model is used.
			Component editor = super.getTableCellEditorComponent(table, value, isSelected, row, column);

			JTree t = getTree();
			// With the root hidden, table row r is tree row r - 1.
			int treeRow = t.isRootVisible() ? row : row - 1;
			// The inset is the node's x plus icon width and gap; a node at x 20 with a 16-pixel
			// icon and gap 4 gives 40.
			int theAdjustment = t.getRowBounds(treeRow).x;

			TreeCellRenderer tcr = t.getCellRenderer();
			if(tcr instanceof DefaultTreeCellRenderer) {
				Object testObject = t.getPathForRow(treeRow).getLastPathComponent();

				Icon icon;

				if(t.getModel().isLeaf(testObject)) {
					// Leaf icon
					icon = ((DefaultTreeCellRenderer) tcr).getLeafIcon();
				} else if(rendererTree.isExpanded(treeRow)) {
					// Expanded icon
					icon = ((DefaultTreeCellRenderer) tcr).getOpenIcon();
				} else {
					// Non-expanded icon
					icon = ((DefaultTreeCellRenderer) tcr).getClosedIcon();
				}// if

				if(null != icon) {
					theAdjustment += ((DefaultTreeCellRenderer) tcr).getIconTextGap();
					theAdjustment += icon.getIconWidth();
				}// if
			}// if

			((TreeTableEditorField) this.getComponent()).offset = theAdjustment;

			return editor;
		}// getTableCellEditorComponent
	}// TreeTableCellEditor

	// -----------------------------------------------
	// Subclass to handle the selection in a sensible manner
	// -----------------------------------------------
	class TreeTableSelectionModel extends DefaultTreeSelectionModel {
		/**
		 * True while the selection is being synchronized, to prevent re-entrance.
		 */
		protected boolean updatingListSelectionModel;

		/**
		 * Constructor
		 */
		public TreeTableSelectionModel(){

			// Listens on the list selection model inherited from DefaultTreeSelectionModel, which
			// is also the table's selection model, so table row changes become tree paths.
			ListSelectionListener listener = createListSelectionListener();
			ListSelectionModel listSelectionModel = getListSelectionModel();

			listSelectionModel.addListSelectionListener(listener);
		}// constructor

		/**
		 * Returns the list selection model. ie the selection model that listSelectionListener are added to.
		 */
		ListSelectionModel getListSelectionModel() {
			return listSelectionModel;
		}// getListSelectionModel

		/**
		 * Overridden to guard against re-entrance while the row selection is reset.
		 */
		public void resetRowSelection() {
			// resetRowSelection rewrites the list selection, which fires valueChanged and would
			// call back into updateSelectedPathsFromSelectedRows; the flag stops that loop in both
			// directions.
			if(updatingListSelectionModel) {
				return;
			}

			updatingListSelectionModel = true;

			try {
				super.resetRowSelection();
			} finally {
				updatingListSelectionModel = false;
			}
		}// resetRowSelection

		/**
		 * Creates and returns an instance of ListSelectionHandler.
		 *
		 */
		protected ListSelectionListener createListSelectionListener() {
			return new ListSelectionListener()
			{
				public void valueChanged(ListSelectionEvent e)
				{
					updateSelectedPathsFromSelectedRows();
				}
			};
		}// createListSelectionListener

		/**
		 * This is invoked any time the ListSelectionModel changes.
		 *
		 */
		protected void updateSelectedPathsFromSelectedRows() {
			// Ignores list changes made by this class itself while it pushes paths or resets rows.
			if(updatingListSelectionModel) {
				return;
			}// if

			updatingListSelectionModel = true;
			try {
				// If this is not a TreeTableView and the table selection is empty, the row
				// selection is recomputed from the current paths rather than clearing them.
				if(!(FilterTreeTable.this instanceof TreeTableView) && listSelectionModel.isSelectionEmpty()) {
					super.resetRowSelection();
				} else if(FilterTreeTable.this.getRowSelectionAllowed()) {
					int minInd = listSelectionModel.getMinSelectionIndex();
					int maxInd = listSelectionModel.getMaxSelectionIndex();

					List<TreePath> selections = new ArrayList<>();
					// Only indexes between min and max are checked; rows for which the tree has no
					// path are dropped.
					for (int counter = minInd; counter <= maxInd; counter++) {
						if(listSelectionModel.isSelectedIndex(counter)) {
							TreePath selectionPath = rendererTree.getPathForRow(counter);

							if(selectionPath != null) {
								selections.add(selectionPath);
							}// if
						}// if
					}// for

					setSelectionPaths(selections.toArray(new TreePath[selections.size()]));
					// Keeps the tree model's lead row equal to the list's lead index after the
					// paths are replaced.
					leadRow = listSelectionModel.getLeadSelectionIndex();
				}// if..
			} finally {
				updatingListSelectionModel = false;
			}
		}// updateSelectedPathsFromSelectedRows
	}// TreeTableSelectionModel

	/**
	 * Triggers the actions based on a KeyEvent. Typically this happens when the key is first pressed.
	 *
	 * @param event the KeyEvent (not null).
	 */
	protected void processKeyEvent(KeyEvent event) {
		// The table handles the key first, then the same event goes to the tree.
		super.processKeyEvent(event);

		// Let the renderer tree process it too.
		rendererTree.dispatchEvent(event);
	}

	/**
	 * Returns the resizing column.
	 *
	 * @param event a MouseEvent instance ( not null).
	 * @return The TableColumn,null if not found.
	 */
	private TableColumn getResizingColumn(MouseEvent event) {
		if(event == null) {
			throw new IllegalArgumentException("e is null.");
		}

		Point point = event.getPoint();
		int column = getTableHeader().columnAtPoint(point);

		if(column == -1) {
			return null;
		}
		JTableHeader tableHeader = getTableHeader();

		Rectangle rectangle = tableHeader.getHeaderRect(column);
		// Clicks within 3 pixels of either header edge count as on a border; a header at x 100,
		// width 80 shrinks to x 103, width 74, so middle is 140.
		rectangle.grow(-3, 0);
		if(rectangle.contains(point)) {
			return null;
		}

		int middle = rectangle.x + rectangle.width / 2;
		int columnIndex = 0;
		if(tableHeader.getComponentOrientation().isLeftToRight()) {
			// In left-to-right order the left border zone belongs to the previous column's right
			// edge; the first column's left edge gives -1 and no column.
			columnIndex = (point.x < middle) ? column - 1 : column;
		} else {
			columnIndex = (point.x < middle) ? column : column - 1;
		}

		if(columnIndex == -1) {
			return null;
		}

		return tableHeader.getColumnModel().getColumn(columnIndex);
	}

	/**
	 * This method is used to handle the sorting of table rows.
	 *
	 * @param event the mouse event
	 */
	private void columnSelected(MouseEvent event) {
		int clickedColumn = getTableHeader().columnAtPoint(event.getPoint());
		int columnIndex = convertColumnIndexToModel(clickedColumn);

		if(columnIndex < 0) {
			logger.trace("FilterTreeTable columnSelected column index < 0" + clickedColumn);
			return;
		}

		if(!treeTableModel.isColumnSortable(columnIndex)) {
			return;
		}

		// sort receives the view index, while getColumnState compares model indexes with
		// sortedColumn; the two agree only while columns stay in model order.
		sort(clickedColumn);
	}

	/**
	 * Sorts the model based on the specified clicked column. The header is repainted accordingly.
	 *
	 */
	protected void sort(int columnIndex) {
		// Clicking the sorted column toggles ascending and descending, NONE goes to ascending, and
		// a new column always starts ascending; a click never returns to NONE_SORT.
		if(sortedColumn == columnIndex) {
			// Cycle
			if(sortStatus == ASCENDING_SORT) {
				sortStatus = DESCENDING_SORT;
			} else if(sortStatus == DESCENDING_SORT) {
				sortStatus = ASCENDING_SORT;
			} else if(sortStatus == NONE_SORT) {
				sortStatus = ASCENDING_SORT;
			}
		} else {
			sortedColumn = columnIndex;
			sortStatus = ASCENDING_SORT;
		}

		// Selection and expansion are saved as TreePaths, not rows, because sorting reorders rows;
		// the restores must follow the model call.
		saveSelection();
		saveExpandedState();
		treeTableModel.setColumnSorted(sortedColumn, (sortStatus == ASCENDING_SORT));
		restoreExpandedState();
		restoreSelections();

		getTableHeader().repaint();
	}

	/**
	 * Get the sort state of the column. This can be one of the following
	 * <ul>
	 * <li>ASCENDING_SORT</li>
	 * <li>DESCENDING_SORT</li>
	 * <li>NONE_SORT</li>
	 * </ul>
	 * This method is most often used when rendering the column headers.
	 *
	 * @param columnIndex the column index.
	 * @return the column state
	 */
	public int getColumnState(int columnIndex){
		if(convertColumnIndexToModel(columnIndex) == sortedColumn) {
			return sortStatus;
		}

		// 0 is NONE_SORT, returned for every column but the sorted one.
		return 0;
	}

	/**
	 * Set the column to sort on and the sort order for the column
	 *
	 * @param columnIndex the table column index to sort on
	 * @param flag <code>true</code> if ascending order, <code>false</code> if descending order
	 */
	public void setSortingColumn(int columnIndex, boolean flag){
		sortedColumn = columnIndex;
		sortStatus = flag ? ASCENDING_SORT : DESCENDING_SORT;

		saveSelection();
		saveExpandedState();
		// Unlike sort, the index is used as given and the state is set without toggling.
		treeTableModel.setColumnSorted(columnIndex, flag);
		restoreExpandedState();
		restoreSelections();

		getTableHeader().repaint();
	}

	/**
	 * Gets the table column the table instance is sorting on
	 *
	 * @return The sorted column index
	 */
	public int getSortingColumn() {
		return sortedColumn;
	}

	/**
	 * Get the indication whether the clicked column is enabled for sorting
	 *
	 * @param columnIndex the table column index
	 * @return the indication whether the clicked column is enabled for sorting.
	 */
	public boolean isColumnSortable(int columnIndex){
		// Convert the view column index to the model column index.
		int column = convertColumnIndexToModel(columnIndex);
		return treeTableModel.isColumnSortable(column);
	}

	/**
	 * Set the number of clicks required by the user to perform the sort action. For example, if the clickCount is set to 2 the user must double
	 * click the header to cause a sort. This method must be set prior for it to take effect.
	 *
	 * @param clickCount the number of clicks
	 */
	public void setSortableClickCount(int clickCount){
		// Takes effect on the next header click and is compared exactly with the event's click
		// count.
		this.clickCount = clickCount;
		logger.debug("The sort click count is set to " + clickCount);
	}

	/**
	 * Overridden.
	 */
	public void tableChanged(TableModelEvent e) {
		super.tableChanged(e);

		// Also reached from the JTable constructor through setModel, before rendererTree is
		// assigned.
		if(null == rendererTree) {
			return;
		}// if

		// After the table reacts to a model change, the tree's selected paths are copied back into
		// the table's row selection; a path with no visible row gives -1, which
		// DefaultListSelectionModel ignores.
		TreePath[] x = rendererTree.getSelectionModel().getSelectionPaths();
		if(x == null) {
			return;
		}// if

		int currRow = 0;
		for (int counter = 0; counter < x.length; counter++) {
			currRow = rendererTree.getRowForPath(x[counter]);
			this.getSelectionModel().addSelectionInterval(currRow, currRow);
		}// for

		// Selects the first column so the table always has a lead column.
		this.getColumnModel().getSelectionModel().setSelectionInterval(0, 0);
	}

	/**
	 * Sets the value of RootVisible for the tree
	 *
	 * @param flag true to display the root; false to hide it
	 */
	public void setRootVisible(boolean flag) {
		if(null != rendererTree) {
			rendererTree.setRootVisible(flag);
			repaint();
		}
	}

	/**
	 * Returns the value of RootVisible for the tree
	 *
	 * @return true iff the root is visible; false if it is hidden or if rendererTree is null
	 */
	public boolean isRootVisible() {
		if(null != rendererTree) {
			return rendererTree.isRootVisible();
		} else {
			return false;
		}
	}

	public TreeModel getTreeModel() {
		return rendererTree.getModel();
	}

	public void refreshDown(DefaultMutableTreeNode topNode, int row, int column) {
		if(null == topNode) {
			throw new IllegalArgumentException("node cannot be null");
		}
		FilterTreeTemplate.refreshDown(topNode, row, column);
		repaint();
	}

	public void refreshUp(DefaultMutableTreeNode topNode) {
		if(null == topNode) {
			throw new IllegalArgumentException("node cannot be null");
		}
		FilterTreeTemplate.refreshUp(topNode);
		repaint();
	}

	public void addNodeCheckChangeListener(NodeCheckChangeListener listener) {
		rendererTree.addNodeCheckChangeListener(listener);
	}

	public void removeNodeCheckChangeListener(NodeCheckChangeListener listener) {
		rendererTree.removeNodeCheckChangeListener(listener);
	}

	public void expandPath(TreePath treePath) {
		rendererTree.expandPath(treePath);
		// TODO refresh or recalculate up.
	}

	public void collapsePath(TreePath treePath) {
		rendererTree.collapsePath(treePath);
		// TODO refresh or recalculate up.
	}

	public void expandAllNodes() {
		rendererTree.expandAllNodes();
	}

	public void collapseAllNodes() {
		// Collapses from the bottom up so each collapse only removes rows already visited and the
		// remaining indexes stay valid.
		for (int i = getRowCount() - 1; i >= 0; i--) {
			rendererTree.collapseRow(i);
		}
	}

	private void expandCollapseAll(TreePath path, boolean expand) {
		// Traverse children
		TreeNode node = (TreeNode) path.getLastPathComponent();
		if(node.getChildCount() >= 0) {
			for (Enumeration<?> enumeration = node.children(); enumeration.hasMoreElements();) {
				TreeNode n = (TreeNode) enumeration.nextElement();
				TreePath p = path.pathByAddingChild(n);
				expandCollapseAll(p, expand);
			}
		}

		// Expansion or collapse must be done bottom-up
		if(expand) {
			rendererTree.expandPath(path);
		} else {
			rendererTree.collapsePath(path);
		}
	}

	/**
	 * Saves the list of expanded nodes within the treeTableModel in order to maintain the expanded state of the tree.
	 */
	protected void saveExpandedState() {
		expandedPaths = new ArrayList<>();
		TreePath rootPath = new TreePath(treeTableModel.getRoot());
		// Iterate and store the expanded state for all nodes
		Enumeration<TreePath> expandedEnum = rendererTree.getExpandedDescendants(rootPath);
		// JTree returns null when the root path is not expanded, leaving the list empty.
		while (expandedEnum != null && expandedEnum.hasMoreElements()) {
			expandedPaths.add(expandedEnum.nextElement());
		}
	}

	/**
	 * Expands treeTableModel's nodes based on the expandedPaths list in order to maintain the expanded state of the tree.
	 */
	protected void restoreExpandedState() {
		// Requires saveExpandedState to have run first; expandedPaths is null before that.
		TreePath selection = null;
		Iterator<TreePath> i = expandedPaths.iterator();
		// Now restore the expanded state for all nodes that were expanded
		while (i.hasNext()) {
			selection = i.next();
			rendererTree.expandPath(selection);
		}
	}

	protected void saveSelection() {
		// null when nothing is selected; restoring it then leaves the tree with no selection.
		selectionPaths = rendererTree.getSelectionPaths();
	}

	protected void restoreSelections() {
		rendererTree.setSelectionPaths(selectionPaths);
	}

}// TreeTable
