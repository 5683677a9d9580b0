package com.beldatra.iview.templates.basictable.filter;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.lookandfeel.BeldatraMetalTreeUI;
import com.beldatra.iview.templates.filtertree.FilterTreeCell;
import com.beldatra.iview.templates.filtertreetable.AbstractTreeTableModel;
import com.beldatra.iview.templates.filtertreetable.FilterTreeTable;
import com.beldatra.iview.templates.filtertreetable.TreeTableModel;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.plaf.TreeUI;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Advanced custom filter panel, showing the filter conditions in a tree table
 * 
 */
public class AdvancedCustomFilter {

	private static final long serialVersionUID = 4978383734905004657L;

	private IviewLogger logger = IviewLogger.getLogger(AdvancedCustomFilter.class, "IVIEW");

	private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/templates/basictable/Res");

	// root node of tree table
	private DefaultMutableTreeNode root = null;

	// root filter element
	private FilterElement filter = null;

	// column index -> column name
	private Map<Integer, Object> colnames = null;

	private Filterable filterableModel = null;

	private TreeTableExt treeTable = null;

	private TreeTableModelImpl treeTableModel = null;

	private JPanel controlPanel = new JPanel();

	private JPopupMenu popup = null;

	// define minimum width for each column
	private final int MINIMUM_COL_WIDTH = 124;

	// value column index
	private final int VALUE_COLUMN_INDEX = 3;

	private boolean hideRootOperatorPopUp = false;

	/**
	 * constructor
	 * 
	 * @param filter
	 * @param colnames
	 * @param filterableModel
	 */
	public AdvancedCustomFilter(FilterElement filter, Map<Integer, Object> colnames, Filterable filterableModel) {
		this.filter = filter;
		this.colnames = colnames;
		this.filterableModel = filterableModel;
		init();
	}

	/**
	 * Obtains panel for packaging in the filter panel
	 * 
	 * @return control panel
	 */
	public JPanel getPanel() {
		return controlPanel;
	}

	
	/**
	 * Initialization of the control panel
	 * 
	 */
	private void init() {
		controlPanel.setSize(500, 350);
		controlPanel.setLayout(new BorderLayout());

		treeTableModel = getModel();
		treeTable = new TreeTableExt(treeTableModel);
		treeTable.setRootVisible(true);
		treeTable.setRowHeightExternally(20);
		treeTable.addMouseListener(new TableMouseListener());
		treeTable.addMouseMotionListener(new TableMouseListener());

		// populate Column Name drop down
		TableColumn col = treeTable.getColumnModel().getColumn(1);
		// The drop-down lists colnames values in map iteration order. getIndexForColumn maps a
		// chosen name back to its key.
		DefaultComboBoxModel mdl = new DefaultComboBoxModel(colnames.values().toArray());
		JComboBox tm = new JComboBox(mdl);
		col.setCellEditor(new DefaultCellEditor(tm));

		// populate operator drop down
		TableColumn col2 = treeTable.getColumnModel().getColumn(2);
		tm = new JComboBox();
		col2.setCellEditor(new OperatorCellEditor(tm));

		TableColumn col3 = treeTable.getColumnModel().getColumn(VALUE_COLUMN_INDEX);
		col3.setCellEditor(createValueCellEditor());
		col3.setCellRenderer(new ValueCellRenderer());

		setColumnMinimumSize(treeTable.getColumnModel());

		int columns = treeTable.getColumnCount();

		// indicate that the columns of the tree table are not sortable
		for (int column = 0; column < columns; column++)
			treeTable.setColumnSortable(column, false);

		// Gives the renderer tree angled connecting lines.
		treeTable.putTreeClientProperty("JTree.lineStyle", "Angled");
		treeTable.expandAllNodes();
		JScrollPane scrollPane = new JScrollPane(treeTable);
		scrollPane.setMinimumSize(new Dimension(430, 254));
		controlPanel.add(scrollPane, BorderLayout.CENTER);
	}

	/**
	 * @return a DefaultCellEditor
	 */
	private DefaultCellEditor createValueCellEditor() {
		JComboBox comboValue = new JComboBox();
		comboValue.setEditable(true);
		return new ValueCellEditor(comboValue);
	}

	/**
	 * @param columnModel
	 */
	protected void setColumnMinimumSize(TableColumnModel columnModel) {
		Enumeration<TableColumn> enumeration;
		TableColumn tableColumn;
		// The update clause runs after each nextElement in the body, so every column gets the
		// minimum width of 124.
		for (enumeration = columnModel.getColumns(); enumeration.hasMoreElements(); tableColumn.setMinWidth(MINIMUM_COL_WIDTH))
			tableColumn = enumeration.nextElement();
	}

	/**
	 * Controls the popup for various options
	 * 
	 */
	private class TableMouseListener extends MouseAdapter {
		public void mouseClicked(MouseEvent event) {
			if (SwingUtilities.isRightMouseButton(event)) {
				if (null == popup) {
					initializePopup();
				}
				authorizePopup();
				// The row under the cursor is selected because the menu actions read
				// getSelectedRow.
				final int row = treeTable.rowAtPoint(event.getPoint());
				final int totalRows = treeTable.getRowCount();
				if (row >= 0 && row < totalRows) {
					treeTable.getSelectionModel().setSelectionInterval(row, row);
					// Discards any edit in progress before the menu changes the tree.
					treeTable.removeEditor();
					popup.show(treeTable, event.getX(), event.getY() - 1);
				} else {
					logger.trace("row = " + row + ", total row count = " + totalRows);
				}
			} else if (SwingUtilities.isLeftMouseButton(event)) {
				final int row = treeTable.rowAtPoint(event.getPoint());
				final int column = treeTable.columnAtPoint(event.getPoint());
				if ((row >= 0) && (column == 0)) {
					/**
					 * do not show for root element if hideRootOperatorPopUp is set
					 */
					if (row == 0 && hideRootOperatorPopUp)
						return;
					/**
					 * We're in column 0, where the AND/OR operators should be selected and provide the popup...
					 */
					final DefaultMutableTreeNode node = (DefaultMutableTreeNode) treeTable.getValueAt(row, column);
					// Column 0 draws the AND/OR text after an indent of 20 px per tree level plus
					// 3 px, and the hot zone is the 28 px after that. For root (level 0) the
					// offset is 23, so x from 24 to 51 opens the popup. For level 1 the offset is
					// 43, so the zone is 44 to 71. mouseMoved uses the same arithmetic, so change
					// both together.
					int leftOffsetOfAndOrText = 3 + 20 * (node.getLevel() + 1);
					if ((event.getX() <= leftOffsetOfAndOrText) || (event.getX() > leftOffsetOfAndOrText + 28)) {
						treeTable.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
						return;
					}
					// Only group nodes offer the AND/OR list. Conditions fall through without a
					// popup.
					final DefaultFilterElement elem = (DefaultFilterElement) ((FilterTreeCell) node.getUserObject()).getFilterObject();
					if (elem.isCondition()) {
						// no popup in case of condition node
						return;
					}
					final JPopupMenu jpop = new JPopupMenu();
					final JList list = new JList();
					list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
					list.setFixedCellWidth(50);
					final Handler hand = new Handler() {
						public void mouseReleased(MouseEvent e) {
							// super runs first to close the popup, then the chosen operator is
							// applied.
							super.mouseReleased(e);
							final JList l = (JList) e.getSource();
							final Operators.GroupOperator groupOp = (Operators.GroupOperator) l.getSelectedValue();
							treeTableModel.setGroupOperator(groupOp, node);
							final TreePath path = treeTable.getTreeSelectionPath();
							if (null != path) {
								// The AND/OR text width may change, so the cached bounds of the
								// selected path are invalidated and the tree size recomputed.
								treeTable.getTreeUI().revalidatePathBounds(path);
							}
						}
					};
					list.addMouseListener(hand);
					list.addMouseMotionListener(hand);
					final Vector<Operators.GroupOperator> vect = new Vector<Operators.GroupOperator>(2);
					vect.add(Operators.GroupOperator.GROUP_OP_AND);
					vect.add(Operators.GroupOperator.GROUP_OP_OR);
					list.setListData(vect);
					jpop.add(list);
					jpop.show(treeTable, event.getX(), event.getY());
				}
			}
		}
		
		public void mouseMoved(MouseEvent event) {
			int row = treeTable.rowAtPoint(event.getPoint());
			int column = treeTable.columnAtPoint(event.getPoint());
			if ((row >= 0) && (column == 0)) {
				/**
				 * We're in column 0, where the AND/OR operators should be selected and provide the popup...
				 */
				final DefaultMutableTreeNode node = (DefaultMutableTreeNode) treeTable.getValueAt(row, column);
				// Must match the hit zone used in mouseClicked, so the hand cursor appears exactly
				// where a click opens the AND/OR popup.
				int leftOffsetOfAndOrText = 3 + 20 * (node.getLevel() + 1);
				if ((event.getX() <= leftOffsetOfAndOrText) || (event.getX() > leftOffsetOfAndOrText + 28)) {
					treeTable.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					return;
				}
				final DefaultFilterElement elem = (DefaultFilterElement) ((FilterTreeCell) node.getUserObject()).getFilterObject();
				if (elem.isCondition()) {
					// no popup in case of condition node
					treeTable.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
					return;
				}
				treeTable.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));				
			} else {
				treeTable.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			}
		}
	}

	/**
	 * Enables the Remove item only when the root has children
	 */
	private void authorizePopup() {
		final TreeNode theTreeNode = (TreeNode) treeTable.getTreeModel().getRoot();
		// Index 3 is the Remove item: 0 is Add Condition, 1 is Add Group Condition, 2 is the
		// separator. Reordering initializePopup breaks this lookup.
		popup.getComponent(3).setEnabled(theTreeNode.getChildCount() > 0);
	}

	/**
	 * Creates and adds options to the right click popup menu and adds listeners to them
	 */
	private void initializePopup() {
		popup = new JPopupMenu();
		popup.setName("rightClick_popupmenu");
		/**
		 * menu-item : Add Condition
		 */
		final JMenuItem addCondition = new JMenuItem(res.getString("Add_Condition"));
		addCondition.setMnemonic('C');
		addCondition.setName("menu-item_Add Condition");
		addCondition.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int selectedRow = treeTable.getSelectedRow();
				treeTableModel.addCondition(treeTable.getValueAt(selectedRow, 0));
				// updateUI re-installs the custom tree UI and refreshes the table after the
				// structure change.
				final JTable tree = treeTable;
				tree.updateUI();
			}
		});
		/**
		 * menu-item : Add Group Condition
		 */
		final JMenuItem addGroupCondition = new JMenuItem(res.getString("Add_Group_Condition"));
		addGroupCondition.setMnemonic('G');
		addGroupCondition.setName("menu-item_Add-Group-Condition");
		addGroupCondition.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int selectedRow = treeTable.getSelectedRow();
				treeTableModel.addGroupCondition(treeTable.getValueAt(selectedRow, 0));
				final JTable tree = treeTable;
				tree.updateUI();
			}
		});
		/**
		 * menu-item : Remove
		 */
		final JMenuItem remove = new JMenuItem(res.getString("Remove"));
		remove.setMnemonic('R');
		remove.setName("menu-item_remove");
		remove.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				final int selectedRow = treeTable.getSelectedRow();
				treeTableModel.removeCondition(treeTable.getValueAt(selectedRow, 0));
				treeTable.updateUI();
			}
		});

		/**
		 * Aggregating the menu-items : Add Condition, Add Group Condition, Remove
		 */
		popup.add(addCondition);
		popup.add(addGroupCondition);
		popup.addSeparator();
		popup.add(remove);
	}
	
	/**
	 * Obtain the tree model with the required set of operations for manipulation of the rows.
	 * 
	 * @return tree table model
	 */
	private TreeTableModelImpl getModel() {
		initializeFilterElement();
		root = new DefaultMutableTreeNode();
		FilterTreeCell firstCell = new FilterTreeCellExt(filter);
		firstCell.setHideCheckbox(true);
		root.setUserObject(firstCell);
		// initializeFilterElement has already replaced a null filter, so this branch always runs.
		if (null != filter) {
			addChildren(root, filter);
		}
		return new TreeTableModelImpl(root);
	}

	/**
	 * creates a default AND group when no filter is given
	 */
	private void initializeFilterElement() {
		if (null == filter) {
			// Without a given filter, editing starts from an empty AND group.
			filter = new DefaultFilterElement(Operators.GroupOperator.GROUP_OP_AND);
		}
	}

	/**
	 * Extended Filter Tree Cell, to remove the icons and display AND/OR operations
	 * 
	 * 
	 */
	private static class FilterTreeCellExt extends FilterTreeCell {
		private static Icon blankIcon = new BlankTreeIcon();

		FilterTreeCellExt(Object obj) {
			super(obj);
			setUncheckableClosedIcon(blankIcon);
			setUncheckableOpenedIcon(blankIcon);
			setUncheckableLeafIcon(blankIcon);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Object#toString()
		 */
		public String toString() {
			return convertToString((FilterElement) getFilterObject());
		}

		private String convertToString(FilterElement p_ptrFilter) {
			// Groups show OR for GROUP_OP_OR and AND for any other group operator. Conditions show
			// a single space, so their tree cell stays blank.
			if ((null != p_ptrFilter) && !p_ptrFilter.isCondition()) {
				switch (p_ptrFilter.getGroupOperator()) {
				case GROUP_OP_OR:
					return res.getString("Cond_GOP_OR");
				default:
					return res.getString("Cond_GOP_AND");
				}
			} else {
				return " ";
			}
		}
	}

	/**
	 * Adds the Tree Table Node
	 * 
	 * @param p_ptrRoot
	 * @param p_ptrFilter
	 * @return integer representing the number of children added
	 */
	private int addChildren(DefaultMutableTreeNode p_ptrRoot, FilterElement p_ptrFilter) {
		final int count = p_ptrFilter.getChildCount();
		int cntAdded = 0;
		for (int k = 0; k < count; k++) {
			FilterElement e = p_ptrFilter.getChildAt(k);
			// Conditions whose column index is not in colnames are skipped. Groups are always
			// considered.
			if (!e.isCondition() || colnames.containsKey(e.getColumnIndex())) {
				cntAdded++;
				FilterTreeCell cndNode = new FilterTreeCellExt(e);
				cndNode.setHideCheckbox(true);
				DefaultMutableTreeNode node = new DefaultMutableTreeNode(cndNode);
				p_ptrRoot.add(node);
				// empty groups are dropped again
				if (0 == addChildren(node, e)) {
					if (!e.isCondition()) {
						p_ptrRoot.remove(node);
						cntAdded--;
					}
				}
			}
		}
		return	cntAdded; // number of children added
	}

	/**
	 * obtain the corresponding index from the column list(from the view)
	 * 
	 * @param selectedItem
	 * @return index
	 */
	private int getIndexForColumn(Object selectedItem) {
		for (Map.Entry<Integer, Object> entry : colnames.entrySet()) {
			// The first entry whose value equals the selected item wins. The result is -1 when
			// nothing matches.
			if (entry.getValue().equals(selectedItem))
				return entry.getKey().intValue();
		}
		return -1;
	}

	/**
	 * Customizes and extends the AbstractTreeTableModel to maintain the model
	 * 
	 */
	private class TreeTableModelImpl extends AbstractTreeTableModel {
		private final static int INITIAL_SIZE = 8;
		private final static int COLUMN_COUNT = 4;

		// tree node -> table column data
		private HashMap<DefaultMutableTreeNode, FilterTableRow> map = new HashMap<DefaultMutableTreeNode, FilterTableRow>(INITIAL_SIZE);

		TreeTableModelImpl(Object mdlRoot) {
			super(mdlRoot);
			initModel((DefaultMutableTreeNode) mdlRoot);
		}

		/**
		 * @param root
		 */
		private void initModel(DefaultMutableTreeNode root) {
			// The root row has empty name, operator and value cells. Only its tree column shows
			// anything.
			Object[] dataValues = {"", "", ""};
			FilterTableRow rowData = new FilterTableRow(root, dataValues);
			map.put(root, rowData);
			//parse node
			parse(root);
		}

		/**
		 * parse every node
		 * 
		 * @param parentNode
		 */
		void parse (DefaultMutableTreeNode parentNode) {
			Object colDataArr[] = null;
			FilterElement elem = null;
			DefaultFilterElement defElem = null;
			int totalChildCount = parentNode.getChildCount();
			
			for (int i = 0; i < totalChildCount; i++){
				//obtain child of the current node
				DefaultMutableTreeNode childNode = (DefaultMutableTreeNode)parentNode.getChildAt(i);
				//filter object of the current node
				elem = (FilterElement) ((FilterTreeCell)childNode.getUserObject()).getFilterObject();		
				// Condition rows show column name, operator and value. Group rows show empty
				// cells.
				if (elem.isCondition()) {
					defElem = (DefaultFilterElement)elem;
					colDataArr = new Object[] {defElem.getViewColumnName(), elem.getCondOperator(), elem.getCondValue()};
				}
				else {
					colDataArr = new Object[] {"", "", ""};					
				}
				FilterTableRow filData = new FilterTableRow(childNode, colDataArr);
				map.put(childNode, filData);
				//recursive apply to every node
				parse((DefaultMutableTreeNode)parentNode.getChildAt(i));
			}
		}
		
		/*
		 * (non-Javadoc)
		 * 
		 * @see com.beldatra.iview.templates.filtertreetable.AbstractTreeTableModel#getColumnCount()
		 */
		public int getColumnCount() {
			return COLUMN_COUNT;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.table.AbstractTableModel#getColumnName(int)
		 */
		public String getColumnName(final int column) {
			switch (column) {
			case 0:
				return "";
			case 1:
				return res.getString("AdvFilter_Column_Name");
			case 2:
				return res.getString("AdvFilter_Operator");
			default:
				return res.getString("AdvFilter_Value");
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.table.AbstractTableModel#isCellEditable(int, int)
		 */
		public boolean isCellEditable(Object node, int column) {
			FilterElement elem = (FilterElement) ((FilterTreeCell) ((DefaultMutableTreeNode) node).getUserObject()).getFilterObject();
			// Condition rows are editable in every column. Group rows are editable only in the
			// tree column, where AND/OR is chosen.
			if (((DefaultFilterElement) elem).isCondition() || column == 0) {
				return true;
			} else {
				return false;
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.table.AbstractTableModel#getColumnClass(int)
		 */
		public Class<?> getColumnClass(int column) {
			switch (column) {
			case 0:
				return TreeTableModel.class;
			case 1:
				return JComboBox.class;
			case 2:
				return JComboBox.class;
			default:
				return JComboBox.class;
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.table.AbstractTableModel#setValueAt(java.lang.Object, int, int)
		 */
		public void setValueAt(final Object aValue, final Object node, final int column) {

			FilterElement elem = (FilterElement) ((FilterTreeCell) ((DefaultMutableTreeNode) node).getUserObject()).getFilterObject();
			DefaultFilterElement defaultElement = (DefaultFilterElement) elem;
			switch (column) {
			case 1:
				String oldColumnName = defaultElement.getViewColumnName();
				// The row data is updated before comparing. The old name comes from the element,
				// which still holds the previous column.
				map.get(node).getColData()[column - 1] = aValue;
				if (!oldColumnName.equals(aValue.toString())) {
					// if the new column differs from the old one,
					// set default operator and reset the value
					int columnIndex = getIndexForColumn(aValue);
					defaultElement.setColumnIndex(columnIndex);
					defaultElement.setViewColumnName(aValue.toString());
					Operators.Operator defaultOperator = Operators.Operator.EQUALS;
					List<Operators.Operator> operatorList = filterableModel.getFilterOperatorList(columnIndex);
					if (null != operatorList && operatorList.size() > 0)
						defaultOperator = operatorList.get(0);
					defaultElement.setOperator(defaultOperator);
					map.get(node).getColData()[1] = defaultOperator;
					changeConditionValue(defaultElement, node);
				}
				break;
			case 2:

				Operators.Operator operatorValue = (Operators.Operator) aValue;
				map.get(node).getColData()[column - 1] = aValue;

				Operators.Operator lastOperator = defaultElement.getCondOperator();
				// The value is reset only when switching between a list operator (EXIST_IN,
				// NOT_EXIST_IN) and a single-value operator, because list operators hold an
				// Object[] value. EQUALS to EXIST_IN resets the value. EXIST_IN to NOT_EXIST_IN
				// keeps it.
				if ((lastOperator != operatorValue) &&
						((lastOperator == Operators.Operator.EXIST_IN || lastOperator == Operators.Operator.NOT_EXIST_IN) != (operatorValue == Operators.Operator.EXIST_IN || operatorValue == Operators.Operator.NOT_EXIST_IN))) {
					changeConditionValue(defaultElement, node);
				}
				// Set after the comparison above, because lastOperator is read from the element
				// and must still be the previous operator.
				defaultElement.setOperator(operatorValue);
				break;
			case VALUE_COLUMN_INDEX:
				defaultElement.setValue(aValue);
				map.get(node).getColData()[column - 1] = aValue;
				break;
			}

		}

		/**
		 * reset the value when column changes
		 * 
		 * @param elem
		 *            FilterElement object
		 * @param node
		 */
		private void changeConditionValue(DefaultFilterElement elem, Object node) {
			// The value is cleared in both the element and the row data. A full data-changed event
			// then makes the value cell repaint with the empty value.
			elem.setValue("");
			map.get(node).getColData()[2] = "";
			final TableModel dataModel = treeTable.getModel();
			if (dataModel instanceof AbstractTableModel) {
				AbstractTableModel tm = (AbstractTableModel) dataModel;
				tm.fireTableDataChanged();
			}
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.table.AbstractTableModel#getValueAt(int, int)
		 */
		public Object getValueAt(Object node, int column) {
			// colData holds table columns 1 to 3 at indexes 0 to 2, so column must be at least 1.
			return map.get(node).getColData()[column - 1];
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.beldatra.iview.templates.filtertreetable.TreeTableModel#isLeaf(java.lang.Object)
		 */
		public boolean isLeaf(Object node) {
			return ((TreeNode) node).isLeaf();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.beldatra.iview.templates.filtertreetable.TreeTableModel#getChild(java.lang.Object, int)
		 */
		public Object getChild(Object node, int index) {
			return ((TreeNode) node).getChildAt(index);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.beldatra.iview.templates.filtertreetable.TreeTableModel#getChildCount(java.lang.Object)
		 */
		public int getChildCount(Object node) {
			return ((TreeNode) node).getChildCount();
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see com.beldatra.iview.templates.filtertreetable.TreeTableModel#isColumnSortable(int)
		 */
		public boolean isColumnSortable(int column) {
			// The model reports every column as sortable, but init turns sorting off for each
			// column.
			return true;
		}

		/**
		 * add a condition when a user clicks add condition from the right click
		 * 
		 * @param selectedNode
		 */
		public void addCondition(Object selectedNode) {
			DefaultMutableTreeNode source = (DefaultMutableTreeNode) selectedNode;
			final DefaultFilterElement elem = (DefaultFilterElement) ((FilterTreeCell) source.getUserObject()).getFilterObject();
			if (!elem.isCondition()) {
				final DefaultFilterElement conditionElem = getConditionElem();
				FilterTreeCell condCell = new FilterTreeCellExt(conditionElem);
				condCell.setHideCheckbox(true);
				DefaultMutableTreeNode node = new DefaultMutableTreeNode(condCell);
				addToMap(elem, source, conditionElem, node, -1);
				TreePath path = getTreePath(source);
				treeTable.expandPath(path);
			} else {
				// walk up if source is at condition node
				addCondition(source.getParent());
			}
		}

		/**
		 * Add a group of condition when user clicks add group condition from right click
		 * 
		 * @param selectedNode
		 */
		public void addGroupCondition(Object selectedNode) {
			DefaultMutableTreeNode source = (DefaultMutableTreeNode) selectedNode;
			final DefaultFilterElement elem = (DefaultFilterElement) ((FilterTreeCell) source.getUserObject()).getFilterObject();
			if (!elem.isCondition()) {
				final DefaultFilterElement groupElem = getGroupConditionElem();
				FilterTreeCell groupNode = new FilterTreeCellExt(groupElem);
				groupNode.setHideCheckbox(true);
				DefaultMutableTreeNode cellNode = new DefaultMutableTreeNode(groupNode);
				addToMap(elem, source, groupElem, cellNode, -1);
				// auto append a child to group node (condition node)
				DefaultFilterElement condElem = getConditionElem();
				FilterTreeCell condNode = new FilterTreeCellExt(condElem);
				condNode.setHideCheckbox(true);
				// A new group always gets one condition, so it is never created empty.
				addToMap(groupElem, cellNode, condElem, new DefaultMutableTreeNode(condNode), -1);
				TreePath path = getTreePath(cellNode);
				treeTable.expandPath(path);
			} else {
				// Selecting a condition wraps it in a new group instead of nesting a group under
				// it.
				addGroup(elem, source);
			}
		}

		/**
		 * Wraps a condition node into a new group at its position and adds a new condition to that group
		 * 
		 * @param p_ptrElem
		 * @param p_ptrSrcFltr
		 */
		private void addGroup(DefaultFilterElement p_ptrElem, DefaultMutableTreeNode p_ptrSrcFltr) {
			final DefaultFilterElement groupElem = getGroupConditionElem();
			FilterTreeCell groupCell = new FilterTreeCellExt(groupElem);
			groupCell.setHideCheckbox(true);
			DefaultMutableTreeNode source = new DefaultMutableTreeNode(groupCell);
			// The new group is inserted at the condition's current index in its parent, so it
			// takes the condition's place. The condition is then moved into the new group.
			addToMap((DefaultFilterElement) p_ptrElem.getParent(), (DefaultMutableTreeNode) p_ptrSrcFltr.getParent(), groupElem, source, p_ptrSrcFltr.getParent()
					.getIndex(p_ptrSrcFltr));
			groupElem.add(p_ptrElem);
			// DefaultMutableTreeNode.add detaches the node from its previous parent before
			// appending it here.
			source.add(p_ptrSrcFltr);

			// Appends a fresh condition after the moved one, so the new group starts with two
			// conditions.
			addCondition(source);
			TreePath path = getTreePath(source);
			treeTable.expandPath(path);
		}

		/**
		 * @param node
		 * @return path from the root to the tree node
		 */
		private TreePath getTreePath(TreeNode node) {
			// extract tree path to make this node visible
			List<Object> nodes = new ArrayList<Object>(8);
			TreeNode currentNode = node;
			do {
				nodes.add(0, currentNode);
				currentNode = currentNode.getParent();
			} while (currentNode != null);
			return new TreePath(nodes.toArray());
		}

		/**
		 * add node to table model and map
		 * 
		 * @param elem
		 * @param node
		 * @param defaultElement
		 * @param newNode
		 * @param position
		 */
		private void addToMap(DefaultFilterElement elem, DefaultMutableTreeNode node, DefaultFilterElement defaultElement, DefaultMutableTreeNode newNode,
				int position) {
			// A position of -1 appends. Any other value inserts at that index in both the filter
			// element and the tree node, keeping the two trees parallel.
			if (-1 == position){
				elem.add(defaultElement);
				node.add(newNode);
			} else {
				elem.insert(defaultElement, position);
				node.insert(newNode, position);
			}

			Object[] newDataValue = null;
			if (defaultElement.isCondition()) {
				newDataValue = new Object[] {defaultElement.getViewColumnName(), defaultElement.getCondOperator(), defaultElement.getCondValue()};
			} else {
				newDataValue = new Object[] {"", "", ""};
			}

			FilterTableRow filterTableRow = new FilterTableRow(newNode, newDataValue);
			map.put(newNode, filterTableRow);
		}

		/**
		 * remove the node found by getProperNode, or all branches if that is the root
		 * 
		 * @param source
		 */
		public void removeCondition(Object source) {
			// getProperNode climbs past parents that have only one child. Removing the last
			// condition of a group therefore removes the whole group. If the climb reaches the
			// root, the root itself is kept and all its branches are cleared. For example, with
			// root, then G, then C as only children, removing C climbs to root and clears
			// everything.
			DefaultMutableTreeNode properSrc = getProperNode(source);
			if (null != properSrc.getParent()) {
				remove(properSrc);
			} else {
				//remove branches
				int count = properSrc.getChildCount();
				// The child count is re-read after each removal because remove detaches the first
				// child. The loop ends when the root has no children.
				while (count > 0) {
					remove((DefaultMutableTreeNode) properSrc.getFirstChild());
					count = properSrc.getChildCount();
				}
			}
		}

		private void remove(DefaultMutableTreeNode properSrc) {
			DefaultMutableTreeNode parent = (DefaultMutableTreeNode) properSrc.getParent();
			final FilterElement elem = (FilterElement) ((FilterTreeCell) parent.getUserObject()).getFilterObject();
			((DefaultFilterElement) elem).remove((DefaultFilterElement) ((FilterTreeCell) properSrc.getUserObject()).getFilterObject());
			// The node is detached from its parent only, so its own children are still enumerable
			// when removeColumnData walks the subtree.
			parent.remove(properSrc);
			removeColumnData(properSrc);
		}

		/**
		 * walk up while the parent has this node as its only child
		 * 
		 * @param source
		 * @return proper node
		 */
		private DefaultMutableTreeNode getProperNode(Object source) {
			DefaultMutableTreeNode properSrc = (DefaultMutableTreeNode) source;
			// Stops at the first ancestor with two or more children, or at the root, whose parent
			// is null.
			while ((properSrc.getParent() != null) && (properSrc.getParent().getChildCount() == 1)) {
				properSrc = (DefaultMutableTreeNode) properSrc.getParent();
			}
			return properSrc;
		}

		/**
		 * remove the corresponding data table column row contained in the node(s)
		 * 
		 * @param node
		 */
		private void removeColumnData(DefaultMutableTreeNode node) {
			// Drops the row data for this node and, recursively, for every descendant, so the map
			// holds no entries for detached nodes.
			map.remove(node);
			final Enumeration children = node.children();
			while (children.hasMoreElements()) {
				final DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) children.nextElement();
				removeColumnData(childNode);
			}
		}

		/**
		 * @param groupOp
		 *            either AND or OR
		 * @param node
		 *            the tree node, in which this operator will be implemented
		 */
		public void setGroupOperator(Operators.GroupOperator groupOp, DefaultMutableTreeNode node) {
			if (null == node)
				return;
			final FilterElement elem = (FilterElement) ((FilterTreeCell) node.getUserObject()).getFilterObject();
			if (!((DefaultFilterElement) elem).isCondition()) {
				((DefaultFilterElement) elem).setGroupOp(groupOp);
			}
		}
	}

	/**
	 * @return DefaultFilterElement
	 */
	private DefaultFilterElement getConditionElem() {
		// A new condition defaults to the first entry of colnames and its first offered operator,
		// or EQUALS if none is offered. With colnames empty, the index stays -1 and the operator
		// and name stay null.
		int columnIndex = -1;
		Operators.Operator operatorType = null;
		String viewColumnName = null;
		final Iterator<Map.Entry<Integer, Object>> itr = colnames.entrySet().iterator();
		if (itr.hasNext()) {
			Map.Entry<Integer, Object> entry = itr.next();
			columnIndex = entry.getKey();
			List<Operators.Operator> operators = filterableModel.getFilterOperatorList(columnIndex);
			if (null != operators && operators.size() > 0)
				operatorType = operators.get(0);
			else
				operatorType = Operators.Operator.EQUALS;
			viewColumnName = entry.getValue().toString();
		}
		return new DefaultFilterElement(columnIndex, // Integer column, 
				operatorType, // Operator type
				"", // String data, 
				viewColumnName // String viewColumnName
		);
	}

	/**
	 * @return a group condition element with AND default value
	 */
	private DefaultFilterElement getGroupConditionElem() {
		return new DefaultFilterElement(Operators.GroupOperator.GROUP_OP_AND);
	}

	/**
	 * 
	 * customized cell editor for Operator column based on different values in first column
	 */
	private class OperatorCellEditor extends DefaultCellEditor {

		private static final long serialVersionUID = -3208824370664205966L;

		private JComboBox comboBox = null;

		OperatorCellEditor(JComboBox comboBox) {
			super(comboBox);
			this.comboBox = comboBox;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.DefaultCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
		 */
		public Component getTableCellEditorComponent(final JTable table, final Object value, boolean isSelected, final int row, final int column) {
			super.getTableCellEditorComponent(table, value, isSelected, row, column);

			Object valColumn = treeTable.getValueAt(row, 0);
			FilterElement elem = (FilterElement) ((FilterTreeCell) ((DefaultMutableTreeNode) valColumn).getUserObject()).getFilterObject();
			// The operator list depends on the row's column, so the combo is rebuilt on every
			// edit.
			comboBox.removeAllItems();
			List<Operators.Operator> operatorList = filterableModel.getFilterOperatorList(((DefaultFilterElement) elem).getColumnIndex());
			// When the model offers no operators for the column, all operators are listed.
			if (null == operatorList || operatorList.size() <= 0) {
				operatorList = Arrays.asList(Operators.Operator.values());
			}

			for (Operators.Operator operator : operatorList) {
				comboBox.addItem(operator);
			}
			comboBox.setSelectedItem(value);
			return comboBox;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.DefaultCellEditor#getCellEditorValue()
		 */
		public Object getCellEditorValue() {
			return comboBox.getSelectedItem();
		}

	}

	/**
	 * 
	 * set different cell editors for the value column
	 */
	private class ValueCellEditor extends DefaultCellEditor {
		private JComboBox valueCombo = null;
		private JTextField field = null;
		//value is selected from combo box, when value combo box is used
		private boolean comboValue = false;
		//flag to decide which editor to use for multi-value combo box
		private boolean multiValCombo = false;
		// The multi-value combo box instance.
		private MultiValueCombo multiValComboComp = null;

		/**
		 * @param valueCombo
		 */
		ValueCellEditor(final JComboBox valueCombo) {
			super(valueCombo);
			this.valueCombo = valueCombo;
			field = new JTextField();
			field.addFocusListener(new FocusAdapter() {
				public void focusLost(FocusEvent e) {
					// Commits the typed text when the field loses focus.
					stopCellEditing();
				}
			});
			multiValComboComp = new MultiValueCombo(null, null);
			multiValComboComp.setListener(new MultiValueComboListener() {
				public void valueChanged() {
					// Commits as soon as the multi-value selection changes.
					stopCellEditing();
				}
			});
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.DefaultCellEditor#getTableCellEditorComponent(javax.swing.JTable, java.lang.Object, boolean, int, int)
		 */
		public Component getTableCellEditorComponent(final JTable table, final Object value, boolean isSelected, final int row, final int column) {
			super.getTableCellEditorComponent(table, value, isSelected, row, column);

			Object valColumn = treeTable.getValueAt(row, 0);
			FilterElement elem = (FilterElement) ((FilterTreeCell) ((DefaultMutableTreeNode) valColumn).getUserObject()).getFilterObject();
			valueCombo.removeAllItems();
			final int columnIndex = ((DefaultFilterElement) elem).getColumnIndex();
			
			Collection<Object> valueList = filterableModel.getFilterColumnValues(columnIndex);
			// No value list for the column is taken as no known values.
			if (null == valueList) {
				valueList = new ArrayList<Object>();
			}
			Operators.Operator operator = ((DefaultFilterElement) elem).getCondOperator();
			// EXIST_IN and NOT_EXIST_IN take several values, so they get the multi-value combo and
			// return an Object[].
			final boolean isMultValComboNeeded = operator == Operators.Operator.EXIST_IN || operator == Operators.Operator.NOT_EXIST_IN;
			if (isMultValComboNeeded) {
				// we need mult-value combo
				List<Object> entitySelectedValueList = null;
				entitySelectedValueList = filterableModel.getAddedColumnValueList(columnIndex);
				// These flags decide which component getCellEditorValue reads, so they must be set
				// on every path before returning.
				multiValCombo = true;
				comboValue = false;
				return getMultiValEditorComp(valueList, entitySelectedValueList, value, row);
			}

			// With no known values for the column, a free text field is used. value must be
			// non-null here.
			if (valueList.size() == 0) {
				field.setText(value.toString());
				comboValue = false;
				multiValCombo = false;
				return field;
			}

			for (Object item : valueList) {
				valueCombo.addItem(item);
			}

			// The combo was emptied and refilled above, so the selection is restored after the
			// refill.
			valueCombo.setSelectedItem(value);
			comboValue = true;
			multiValCombo = false;
			return valueCombo;

		}

		/**
		 * Initiate the <i>multi-value</i> combo box.
		 * 
		 * @param valueList
		 *            List of all distinct values for the column, this list will be populated in the dropdown list of <i>multi-value</i>
		 *            combo box.
		 * @param entitySelectedValueList
		 *            List of added values for the column, passed to the <i>multi-value</i> combo box along with <u>valueList</u>.
		 * @param cellValue
		 *            The value of currently selected value cell. If this is not an array then the <i>multi-value</i> combo box
		 *            is initialized without a selection, otherwise the entries from <u>cellValue</u> will be selected in the
		 *            <i>multi-value</i> combo box.
		 * @param row
		 *            The current row index.
		 * @return returns the instance of <i>multi-value</i> combo box.
		 */
		private Component getMultiValEditorComp(Collection<Object> valueList, List<Object> entitySelectedValueList, final Object cellValue, final int row) {

			multiValComboComp.clearSelection();
			multiValComboComp.reinitList(valueList, entitySelectedValueList);
			// A non-array value, including null, starts the multi-value combo with no selection.
			if (null != cellValue && cellValue instanceof Object[]) {
				multiValComboComp.setSelectedItems((Object[]) cellValue);
			} else {
				multiValComboComp.initComboValue();
			}
			return multiValComboComp;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.DefaultCellEditor#getCellEditorValue()
		 */
		public Object getCellEditorValue() {
			// Reads from whichever editor component the last getTableCellEditorComponent call
			// returned.
			if (multiValCombo) {
				return multiValComboComp.getSelectedItems();
			} else {
				return comboValue ? valueCombo.getSelectedItem() : field.getText();
			}
		}
	}

	/**
	 * 
	 * renderer for the value cell
	 */
	private class ValueCellRenderer extends DefaultTableCellRenderer {
		/*
		 * (non-Javadoc)
		 * 
		 * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

			JLabel rendererComp = (JLabel) super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

			// Multi-value values are Object[] and are shown as one joined string. The tooltip
			// repeats the full text.
			if (value instanceof Object[]) {
				rendererComp.setText(MultiValueCombo.getMultiValueStr((Object[]) value));
			}
			rendererComp.setToolTipText(rendererComp.getText());
			return rendererComp;
		}
	}
	
	/**
	 * @return Root Filter Element of this tree table
	 */
	public FilterElement getFilter(){
		return filter;
	}
	
	/**
	 * a blank icon, do not want to see icon
	 */
	private static class BlankTreeIcon implements Icon {
		/**
		 * Zero size, so the tree reserves no space for node icons.
		 */
		public int getIconHeight() {
			return 0;
		}
		public int getIconWidth() {
			return 0;
		}
		public void paintIcon(Component arg0, Graphics arg1, int arg2, int arg3) {
		}
	}
	
	/**
	 * A mouse handler for the AND/OR operator list popup.
	 * 
	 * 
	 */
	private class Handler implements MouseListener, MouseMotionListener, Serializable {
		private static final long serialVersionUID = 3689073143435337130L;

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
		 */
		public void mouseClicked(MouseEvent e) {
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
		 */
		public void mousePressed(MouseEvent e) {
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
		 */
		public void mouseReleased(MouseEvent e) {
			final JList list = (JList) e.getSource();
			// The list's parent is the popup menu, so hiding it closes the AND/OR list on release.
			list.getParent().setVisible(false);
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
		 */
		public void mouseEntered(MouseEvent e) {
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
		 */
		public void mouseExited(MouseEvent e) {
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
		 */
		public void mouseDragged(MouseEvent e) {
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
		 */
		public void mouseMoved(MouseEvent e) {
			JList list = (JList) e.getSource();
			Point where = e.getPoint();
			Rectangle visR = new Rectangle();
			list.computeVisibleRect(visR);
			if (visR.contains(where)) {
				int overItem = list.locationToIndex(where);
				// A pointer above the first item (y below 0, no index) is treated as the first
				// item.
				if (overItem == -1 && where.y < 0) {
					overItem = 0;
				}
				// Changes the selection only when the hovered item differs, so repeated moves over
				// the same item do nothing.
				if (list.getSelectedIndex() != overItem) {
					list.setSelectedIndex(overItem);
					list.ensureIndexIsVisible(overItem);
				}
			}
		}
	}

	private static class TreeTableExt extends FilterTreeTable {
		private static final long serialVersionUID = -4422355366944748358L;

		/**
		 * One static TreeUI instance is shared by every TreeTableExt.
		 */
		private static TreeUI ui = new FilterTreeUI();

		TreeTableExt(TreeTableModel model) {
			super(model);
		}
		
		// keep the custom tree UI on the renderer tree
		public void updateUI() {
			super.updateUI();
			// updateUI can run before initTree has created rendererTree, hence the null check.
			if (null != rendererTree) {
				rendererTree.setUI(ui);
			}
		}

		protected void initTree(TreeTableModel model) {
			super.initTree(model);
			// Installs the custom UI so getTreeUI can cast to FilterTreeUI.
			rendererTree.setUI(ui);
		}

		public FilterTreeUI getTreeUI() {
			return (FilterTreeUI) rendererTree.getUI();
		}
		
		public TreePath getTreeSelectionPath() {
			return rendererTree.getSelectionPath();
		}
		
		public int getRowForPath(TreePath path) {
			return rendererTree.getRowForPath(path);
		}
		
		public void putTreeClientProperty(Object key, Object value) {
			rendererTree.putClientProperty(key, value);
		}
	}
	
	/**
	 * Filter Tree UI class extension, with a new function in it
	 * to allow like function to revalidate-repaint the operation group button
	 * 
	 * 
	 */
	private static class FilterTreeUI extends BeldatraMetalTreeUI {
		public void revalidatePathBounds(TreePath path) {
			// Invalidates the cached bounds so the node is measured again with its new text.
			treeState.invalidatePathBounds(path);
			updateSize();
		}
	}

	/**
	 * set hideRootOperatorPopUp
	 * 
	 * @param hideRootOperatorPopUp
	 */
	void setHideRootOperatorPopUp(boolean hideRootOperatorPopUp) {
		this.hideRootOperatorPopUp = hideRootOperatorPopUp;
	}
}
