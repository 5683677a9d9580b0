package com.beldatra.iview.templates.filtertreetable;

import com.beldatra.iview.framework.lookandfeel.BeldatraBasicTableUI;
import com.beldatra.iview.templates.beans.SortableTableHeaderRenderer;
import com.beldatra.iview.templates.treepropertyform.NewTreeColumnRenderer;
import com.beldatra.iview.util.Parameter;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.LookAndFeel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * Tree table that can be switched between a tree layout and a flat table layout.
 * 
 */
@SuppressWarnings("unchecked")
public class TreeTableView extends FilterTreeTable {

  private static IviewLogger logger = IviewLogger.getLogger(TreeTableView.class, "IVIEW");
  /**
   * Holds TREE or TABLE. Starting at TREE means the constructor's setView(TREE) does no expansion
   * work.
   */
  private int view = 0;

  public static final int TREE = 0;
  public static final int TABLE = 1;
  private boolean isSortable = false;
  private boolean showRootHandle = true;

  /**
   * @see setTreeIconRenderer(TreeIconRenderer)
   */
  protected TreeIconRenderer iconRenderer = null;
  private TableCellRenderer treeRenderer = null;

  /**
   * Pixel width at a column's left edge where a header click toggles the view instead of sorting.
   */
  private final static int SWITCHICON_WIDTH = 19;


  /**
   * The size of this look-and-feel icon sets the hit area of the expand/collapse handle.
   */
  private Icon expandedIcon = (Icon)UIManager.get("Tree.expandedIcon");

  public TreeTableView() {
    this(new EmptyTreeTableModel());
  }

  public TreeTableView(TreeTableModel treeTableModel) {
    super(treeTableModel);
    setView(TREE);
    setRootVisible(false);
    initDefaultRenders();
    // Reordering is disabled so that the tree column always stays at index 0, which isTreeColumn
    // relies on.
    getTableHeader().setReorderingAllowed(false); 
    getTableHeader().addMouseListener(createTableHeaderMouseListener());
  }

  /**
   * Initializes default renders.
   */
  private void initDefaultRenders() {
    treeRenderer = new TreeColumnRender(this, (TreeTableModel)super.getTreeModel());
    // Parameter columns receive a TreePath from the adapter, so they are drawn by the tree column
    // renderer.
    setDefaultRenderer(Parameter.class, treeRenderer);
  }


  protected MouseAdapter createTableHeaderMouseListener() {
    return new TreeTableViewHeaderMouseAdapter(this);
  }

    @Override
  public void createDefaultColumnsFromModel() {
    TableModel m = getModel();
    if (m != null) {
      // Remove any current columns
      TableColumnModel cm = getColumnModel();
      while (cm.getColumnCount() > 0) {
        cm.removeColumn(cm.getColumn(0));
      }

      // Create new columns from the data model info
      int size = m.getColumnCount();
      for (int i = 0; i < size; i++) {
        TableColumn newColumn = new TableColumn(i);
        addColumn(newColumn);
        SwitchIconRender headerRenderer = new SwitchIconRender();
        newColumn.setHeaderRenderer(headerRenderer);
      }
    }
  }

    @Override
  public TableCellRenderer getCellRenderer(int row, int column) {
    TableCellRenderer tcr = null;
    TableCellRenderer ref = null;
    if (isTreeColumn(column) == true) {
     // In TABLE view the tree column is drawn as plain text by tableRenderer.
     if (getView() == TREE) {
        tcr = getDefaultRenderer(getColumnClass(column));
      }
      else {
        tcr = tableRenderer;
      }
    }
    else {
      ref = super.getCellRenderer(row, column);
      tcr = ref;
    }
    return tcr;
  }

  private DefaultTableCellRenderer tableRenderer = new DefaultTableCellRenderer() {
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
        boolean hasFocus, int row, int column) {
      if (value instanceof TreePath) {
        // The adapter returns a TreePath for Parameter columns; only its last component is shown.
        value = ((TreePath) value).getLastPathComponent();
      }
      return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }

  };

    @Override
  public TableCellEditor getCellEditor(int row, int column) {
    // Overriden to return the default tree editor
    TableCellEditor tce = null;
    if (getView() == TREE && isTreeColumn(column) == true) {
      tce = getDefaultEditor(TreePath.class);
    }
    else {
      tce = super.getCellEditor(row, column);
    }
    return tce;

  }

  private boolean isTreeColumn(int column) {
    return column == 0;
  }

  private boolean isPointOverSwitch(Point p) {

    // Walks the columns left to right, summing widths to find the column under x. Example: widths
    // 100 and 80 with x=105 give the second column at xPos 5, which is not the switch area, since
    // only the first column draws the switch.
    Enumeration iterator = getColumnModel().getColumns();
    int startPos = 0;
    TableColumn column = null;
    while (iterator.hasMoreElements()) {
      column = (TableColumn) iterator.nextElement();
      int columnWidth = column.getWidth();
      if ((startPos + columnWidth) > p.x) {
        int xPos = p.x - startPos;
        if (xPos <= SWITCHICON_WIDTH) {
          return (startPos == 0) && (column.getHeaderRenderer() instanceof SwitchIconRender);
        }
        else {
          return false;
        }
      }
      startPos += columnWidth;
    }
    return false;
  }

  public void setTreeIconRenderer(TreeIconRenderer ir) {
    iconRenderer = ir;
  }

  public TreeIconRenderer getTreeIconRender() {
    return iconRenderer;
  }

  /**
   * Set all columns to sortable
   */
  public void setSortable(boolean sortable) {
    // isSortable is read by the header renderer and by the header mouse adapter.
    isSortable = sortable;
    int nbCols = getModel().getColumnCount();
    for (int i = 0; i < nbCols; i++) {
      setColumnSortable(i, sortable);
    }
  }

    @Override
  public void setColumnSortable(int col, boolean sortable) {
    logger.debug("For column " + col + " has sorting set to " + sortable);
    super.setColumnSortable(col, sortable);
    getColumnModel().getColumn(col).setHeaderRenderer(new SwitchIconRender());
    getTableHeader().repaint();
  }

  

  /**
   * Little helper : if in editing mode, stops it (so that user changes are properly saved)
   */
  private void stopCellEditing() {
    if (false == isEditing()) {
      return;
    }
    // Commits the edited value before rows move or the view changes.
    getCellEditor(getEditingRow(), getEditingColumn()).stopCellEditing();
  }

  /**
   * toggle state : used by mouse listener, deals with current edition state
   */
  private void toggleState(int row) {
    // Editing is stopped first because toggling shifts the rows under the editor.
    stopCellEditing();
    if (getTree().isExpanded(getPathForRow(row))) {
      getTree().collapseRow(row);
    }
    else {
      getTree().expandRow(row);
    }
  }

  /**
   * Example: a path of length 3 with the root hidden and root handles shown gives 2 *
   * getLevelIndent().
   */
  public int getNodeIndent(TreePath treePath) {
    int length = treePath.getPath().length;
    if (!isRootVisible()) {
      length--;
    }
    if (!getShowsRootHandles()) {
      length--;
    }
    return length * getLevelIndent();
  }

  public int getLevelIndent() {
    Object value;
    value = UIManager.get("Tree.leftChildIndent");
    // Both look-and-feel entries must be Integers, otherwise these casts fail.
    int leftChildIndent = ((Integer) value).intValue();

    value = UIManager.get("Tree.rightChildIndent");
    int rightChildIndent = ((Integer) value).intValue();

    return leftChildIndent + rightChildIndent;
  }

  /**
   * Switches between tree and flat table layout, saving and restoring the expansion state.
   */
  public void setView(int newView) {
    // Other values are only logged, not rejected. They take the TREE branch below and are stored.
    if (newView != TREE && newView != TABLE) {
      logger.trace("View Can be 0 or 1");
    }
    stopCellEditing();
    if (view != newView) {
      if (newView == TABLE) {
        // The expanded state is saved before expanding everything, so switching back restores the
        // user's layout.
        saveExpandedState();
        expandAllNodes();
      }
      else {
        // Collapsing first stops nodes that were opened only for TABLE view from staying open.
        collapseAllNodes();
        restoreExpandedState();
      }
      view = newView;
    }
    getTableHeader().repaint();
    repaint();
  }

  /**
   * This is used to provide an expand/collapse icon in place of the regular rendered table
   * column header. Can be improved in the future to support cell renderer etc...
   */
  @SuppressWarnings("unused")
  private static class SwitchIconRender extends SortableTableHeaderRenderer {

    private JLabel iconLabel = new JLabel();
    private JPanel topPanel = new HeaderPanel();
    private JLabel swicthLabel = new JLabel();

    private final static ImageIcon TREE_ICON = new ImageIcon(TreeTableView.class
        .getResource("tree_icon.png"));

    private final static ImageIcon TABLE_ICON = new ImageIcon(TreeTableView.class
        .getResource("table_icon.png"));

    SwitchIconRender() {
      iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
      iconLabel.setVerticalAlignment(SwingConstants.CENTER);
      iconLabel.setHorizontalTextPosition(SwingConstants.LEFT);
      iconLabel.setName("TreePropertyTableHeaderRenderer_iconLabel");

      swicthLabel.setPreferredSize(new Dimension(TREE_ICON.getIconWidth(), TREE_ICON
          .getIconHeight() + 2));
      swicthLabel.setMinimumSize(new Dimension(TREE_ICON.getIconWidth(),
          TREE_ICON.getIconHeight() + 10));
      LookAndFeel.installBorder(topPanel, "TableHeader.cellBorder");
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
        boolean hasFocus, int row, int column) {

      if (false == ((TreeTableView) table).isSortable) {
        // Non-sortable mode : table button label look without any of the tree-icons or
        // sort-icons
        topPanel.removeAll();
        iconLabel.setText(value.toString());
        topPanel.add(iconLabel, BorderLayout.CENTER);
      }
      else {
        // Sortable mode
        topPanel = (JPanel) super.getTableCellRendererComponent(table, value, isSelected,
            hasFocus, row, column);
      }
      if (((TreeTableView)table).getView() == TREE) {
        swicthLabel.setIcon(TREE_ICON);
      }
      else {
        swicthLabel.setIcon(TABLE_ICON);
      }

      // Row -1 is the header. Only column 0 shows the switch.
      if (row == -1 && column == 0) {
        // Add switch button to both sort and non-sort mode
        topPanel.add(swicthLabel, BorderLayout.WEST);
      }
      return topPanel;
    }
  }

  class TreeColumnRender extends NewTreeColumnRenderer {
    public TreeColumnRender(FilterTreeTable treeTable, TreeTableModel tableModel) {
      super(treeTable, tableModel);
    }

    void setModel(TreeTableModel ttm) {
      tableModel = ttm;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
        boolean hasFocus, int row, int column) {
      return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    }

  }

  class TreeTableViewHeaderMouseAdapter extends MouseAdapter {
    private final TreeTableView table;

    TreeTableViewHeaderMouseAdapter(TreeTableView t) {
      table = t;
    }

    public void mouseClicked(MouseEvent event) {
      if (event.getClickCount() == 1 && !event.isPopupTrigger()) {
        int index = getTableHeader().columnAtPoint(event.getPoint());

        // A click on the switch area never sorts, even in a sortable table.
        if (table.isPointOverSwitch(event.getPoint())) {
          if (table.getView() == TREE) {
            table.setView(TABLE);
          }
          else {
            table.setView(TREE);
          }
        }
        else if (table.isSortable == true) {
          table.sort(index);
        }
      }
    }
  }

  @Override
  protected void initListeners() {

  }

  @Override
  public void updateUI(){
    // Always installs TreeTableUI, whatever the current look and feel.
    setUI(new TreeTableUI());
  }

  protected class TreeTableUI extends BeldatraBasicTableUI {
    @Override
    protected MouseInputListener createMouseInputListener() {
      return new TreeTableMouseInputHandler();
    }

    protected class TreeTableMouseInputHandler extends BasicTableUI.MouseInputHandler{
      protected boolean clickHandle = false;

      @Override
      public void mousePressed(MouseEvent e) {

        Point p = e.getPoint();

        // Get the row containing the click point
        int row = table.rowAtPoint(p);
        // Get the column containing the click point
        int column = table.columnAtPoint(p);

        // When the click toggled a node, the base handler is skipped so it neither changes the
        // selection nor starts editing, and any open editor is removed.
        if(false == processClickInTreeColumn(e, row, column, p,
            table.getRowHeight(), (TreeTableView)table)){
          clickHandle = false;
          super.mousePressed(e);

        }
        else{
          clickHandle = true;
          table.removeEditor();
        }
      }
    }
  }

  /**
   * Helper : process click in tree cell (within control box for toggling, or double-click to toggle). Returns true
   * if click event was digested. p will be modified.
   */
  private boolean processClickInTreeColumn(MouseEvent e, int row, int column, Point p,
                                                  int rowHeightInPixel, TreeTableView tree) {
    // Not inside any table cell
    if (row < 0 || column < 0) {
      return false;
    }
    // Toggling happens only in TREE view and with the left mouse button.
    if ((tree.getView() != TREE) || (false == SwingUtilities.isLeftMouseButton(e))) {
      return false;
    }
    // Calculate tree depth of node at point
    TreePath path = ((TreeTableModelAdapter) tree.getModel()).treePathForRow(row);
    // Get node pointed
    Object selectedNode = path.getLastPathComponent();
    if (null != selectedNode && tree.getTreeModel().isLeaf(selectedNode) == true) {
      // Leaf nodes don't have expand/collapse handle
      return false;
    }
    int depth = path.getPathCount();

    if (isPointInControlBox(p, row, column, rowHeightInPixel, depth, tree)) {
      tree.toggleState(row);
      // Force mouse pressed event, no more processing, below
      e.consume();
      return true;
    }
    else if (e.getClickCount() == 2) {
      tree.toggleState(row);
      // Force mouse pressed event, no more processing, below
      e.consume();
      return true;
    }

    return false;
  }

  /**
   * Returns true if x, y point (referenced to the table) is part of the tree's control box. That
   * is this is where the expand/retract symbol is rendered in. The depth is the path count of the node.
   */
  @SuppressWarnings("unused")
  private boolean isPointInControlBox(Point p, int row, int column, int rowHeightInPixel, int depth, TreeTableView treeTable) {
    // Turns the 1-based path count into a 0-based level, then subtracts one for a hidden root and
    // one when root handles are hidden. Example: path count 3, root hidden, handles shown gives
    // depth 1; with levelIndent 20 and an icon 9 pixels wide, x1 = 10 + 20 - 4 = 26, so the box
    // spans x 26 to 34.
    depth--;
    if (!treeTable.getShowsRootHandles()) {
      depth--;
    }
    if (!treeTable.isRootVisible()) {
      depth--;
    }
    int levelIndent = treeTable.getLevelIndent();
    int controlBoxTopX1 = levelIndent / 2 + depth * levelIndent - expandedIcon.getIconWidth() / 2;
    int controlBoxTopY1 = rowHeightInPixel / 2 - expandedIcon.getIconHeight() / 2;

    if (treeTable instanceof TreeTableView) {
      if (column != 0) {
        // Control box is drawn directly in first column
        return false;
      }
      // Make y relative to the top of the row
      p.y -= row * treeTable.getRowHeight();
    }

    // Return true if point is within this area
    boolean pointOverControlBoxX = (p.x >= controlBoxTopX1)
        && (p.x < (controlBoxTopX1 + expandedIcon.getIconWidth()));
    boolean pointOverControlBoxY = (p.y >= controlBoxTopY1)
         && (p.y < (controlBoxTopY1 + expandedIcon.getIconHeight()));
    return (pointOverControlBoxX && pointOverControlBoxY);
  }

  public int getView() {
    return view;
  }

    
  /**
   * Short-cut to model
   */
  protected TreePath getPathForRow(int row) {
    return ((TreeTableModelAdapter) super.getModel()).treePathForRow(row);
  }

  /**
   * Short-cut to model
   */
  protected int getRowForpath(TreePath treepath) {
    return ((TreeTableModelAdapter) super.getModel()).getRowForpath(treepath);
  }

  protected TreeModel getTreeTableModel() {
    return super.getTreeModel();
  }

  /**
   * Shortcut method
   */
  public void setTreeTableModel(TreeTableModel treeTableModel) {
    super.setModel(treeTableModel);
    // The tree column renderer is given the new model as well, so it reads from the same model as
    // the table.
    if (treeRenderer != null) {
      ((TreeColumnRender) treeRenderer).setModel(treeTableModel);
    }
  }

  public void setShowsRootHandles(boolean newValue) {
    // Only stores the flag used by getNodeIndent and isPointInControlBox; it is not passed on to
    // the JTree here.
    showRootHandle = newValue;
  }

  public boolean getShowsRootHandles() {
    return showRootHandle;
  }

  public boolean isExpanded(int row) {
    return super.getTree().isExpanded(row);
  }

}
