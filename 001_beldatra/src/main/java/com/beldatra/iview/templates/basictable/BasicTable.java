package com.beldatra.iview.templates.basictable;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.DialogCommStyleInfo;
import com.beldatra.iview.commstyle.commini.GUICompCommStyleInfo;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.commini.xmlbind.PARAS;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.basictable.filter.CustomFilterDlg;
import com.beldatra.iview.templates.basictable.filter.DefaultFilterElement;
import com.beldatra.iview.templates.basictable.filter.FilterElement;
import com.beldatra.iview.templates.basictable.filter.Filterable;
import com.beldatra.iview.templates.basictable.filter.Operators;
import com.beldatra.iview.templates.beans.TableProperties;
import com.beldatra.iview.templates.beans.selectlist.SelectList;
import com.beldatra.iview.templates.beans.selectlist.StateChangedListener;
import com.beldatra.iview.templates.utils.MultiRowToolTip;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ContainerAdapter;
import java.awt.event.ContainerEvent;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.StringTokenizer;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToolTip;
import javax.swing.JViewport;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.text.View;

/**
 * This is a table with the ability of resizing the width of columns for table
 * header automatically, for content automatically, for table header and
 * content automatically, or by package appointed fixed value.
 * It also has the modification ability of row, column, cell and table
 * completely.
 * Maximum supporting 10 items in column popup menu.
 */
@SuppressWarnings("unchecked")
public class BasicTable extends JTable implements TableProperties {
    /**
     * logger.
     */
    private static IviewLogger logger = IviewLogger.getLogger(
       BasicTable.class, "IVIEW");


    /**
     * This parameter defines that the table adjust table column width
     * according to table header value. <br>
     * <p>
     * Here are some sample code: <br>
     * {@code BasicTable.setColAutoResizeMode(BasicTable.RESIZE_FOR_HEADER)}
     * </p>
     */
    public static final int RESIZE_FOR_HEADER = 0;


    /**
     * This parameter defines that the table adjust table column width
     * according to table content. <br>
     * <p>
     * Here are some sample code: <br>
     * {@code BasicTable.setColAutoResizeMode(BasicTable.RESIZE_FOR_CONTENT)}
     * </p>
     */
    public static final int RESIZE_FOR_CONTENT = 1;


    /**
     * This parameter defines that the table adjust table column width
     * according to table header value and table content. <br>
     * <p>
     * Here are some example code: <br>
     * {@code BasicTable.setColAutoResizeMode(
     * BasicTable.RESIZE_FOR_HEADER_AND_CONTENT)}
     * </p>
     */
    public static final int RESIZE_FOR_HEADER_AND_CONTENT = 2;


    /**
     * Column is always visible style. In popup menu of table header or
     * customized dialog, columns can be hidden or shown.
     */
    public static final int VISIBLE_SHOW = ColumnInformation.NORMAL;


    /**
     * Column is hidden, but it can be shown in customized dialog or popup menu.
     */
    public static final int VISIBLE_HIDE = ColumnInformation.HIDDEN;


    /**
     * Column is always shown, and it can not be hidden.
     */
    public static final int VISIBLE_ALWAYS_SHOW = ColumnInformation.ALWAYS_SHOW;


    /**
     * Column is always hidden, and it can not be shown.
     */
    public static final int VISIBLE_ALWAYS_HIDE = ColumnInformation.ALWAYS_HIDE;

    /**
     * Column is always shown, and it can be hidden. <br>
     * <p>
     * When hide it, the column index is not changed.
     * </p>
     */
    public static final int VISIBLE_ALWAYS_SHOW_NOINDEX_CHANGE =
        ColumnInformation.ALWAYS_SHOW_NOINDEX_CHANGE;


    /**
     * Double-click resizing of columns in the table header is disabled.
     */
    public static final int COL_RESIZE_OFF = 0;

    /**
     * Double-click resizing of columns in the table header is enabled only
     * when the auto resize mode of the table is AUTO_RESIZE_OFF.
     * Refer the method setInitialResizeColumnMode and setColAutoResizeSwitch.
     */
    public static final int COL_RESIZE_ON_WHEN_TABLE_OFF = 1;


    /**
     * Double-click resizing of columns in the table header is always enabled.
     */
    public static final int COL_RESIZE_ON = 2;


    /**
     * If column index is invalid, return this value.
     */
    private static final int INVALID_INDEX = -1;


    /**
     * The default maximum length for display usage in customize dialog.
     */
    private static final int DEFAULT_COLNAME_MAXLENGTH = 100;

    /**
     * has resize columnWidth to preferredWidth.
     */
    protected boolean hasResizeColWidth = false;

    /**
     * The minimal width for a column.
     */
    protected static final int MIN_WIDTH = 15;

    /**
     * The table type.
     */
    private String type = "Table";

    /**
     * It stores custom filter dialog size information.
     */
    private Dimension lastSizeDim = null;

    /**
     * It stores custom filter dialog location information.
     */
    private Point lastLocDim = null;

    /**
     * Resource bundle for this package.
     */
    private static ResourceBundle res = ResourceMng.getInstance().
    getResourceBundleFromPropertyFile(
      "mainfrm/iview/templates/basictable/Res");

    /**
     * The switch for the auto resize count parameter.
     */
    private int resizeSwitch = COL_RESIZE_ON_WHEN_TABLE_OFF;

    /**
     * Column name attribute.
     */
    private static final String COLUMN_NAME   = "colName";


    /**
     * Column width attribute.
     */
    private static final String COLUMN_WIDTH  = "colWidth";


    /**
     * Column state attribute.
     */
    private static final String COLUMN_STATE  = "state";


    /**
     * Column index attribute.
     */
    private static final String COLUMN_INDEX  = "index";
    
    
    /**
     * Column sorted attribute.
     */
    private static final String COLUMN_SORTED  = "columnSorted";


    /**
     * Column descending attribute.
     */
    private static final String COLUMN_ISDESCENDING  = "isdescending";

    
    /**
     * Max items count.
     */
    private static final int MAX_ITEMS_COUNT = 10;

    /**
     * Customization flag.
     */
    private boolean customizable = true;

    /**
     * This is a member that saves the table column information.
     */
    private Hashtable colInfos = new Hashtable(20);

    /**
     * This member store keys of table columns, which is used to show the right
     * order of the column in config dialog.
     */
    private Vector keys        = new Vector(20);

    /**
     * This member is used to save the real columns.
     */
    private Hashtable columns  = new Hashtable(20);


    /**
     * column customizable name.
     */
    private boolean colNameCustomizable = true;


    /**
     * column customizable width.
     */
    private boolean colWidthCustomizable = true;


    /**
     * column customizable index.
     */
    private boolean colIndexCustomizable = true;

    /**
     * indicator to prevent re-adding the listener.
     */
    private boolean componentListenerAdded = false;

    /**
     * The visible status of column index in customize dialog.
     * It's default value is true.
     * Refers the method:setCustomizeDlgColIndexVisible(boolean).
     */
    private boolean customizeColIndexVisible = true;

    /**
     * The visible status of column name in customize dialog.
     * It's default value is true.
     * Refers the method:setCustomizeDlgColNameVisible(boolean).
     */
    private boolean customizeColNameVisible = true;


    /**
     * The visible status of column width in customize dialog.
     * It's default value is true.
     * Refers the method:setCustomizeDlgColWidthVisible(boolean).
     */
    private boolean customizeColWidthVisible = true;


    /**
     * Indicate if the setColIndexCustomizable method is called.
     * It's default value is false.
     */
    private boolean hasSet = false;


    /**
     * Indicate if the component has notified.
     * It's default value is false.
     */
    private boolean hasNotified = false;


    /**
     * Indicate if it's initialize state.
     */
    private boolean isInitState = true;

    /**
     * Whether persist the information to user home.
     */
    private boolean autoPersistenceTable = true;

    /**
     * The table name of persistence file.
     */
    private String tableName = null;

    /**
     * The directory of persistence file.
     */
    private String persistenceDir = null;

    /**
     * It decides the table use which resize mode when auto resize the table
     * column width.
     *
     * The default value is BasicTable.RESIZE_FOR_HEADER_AND_CONTENT.
     */
    private int autoResizeColumnMode = RESIZE_FOR_HEADER_AND_CONTENT;

    /**
     * It decides the table use which resize mode when the table auto resize
     * the second time.
     */
    private int secondaryResizeColumnMode = RESIZE_FOR_CONTENT;

    /**
     * Save the initial resize value.
     * @see BasicTable#setInitialResizeColumnMode(int)
     */
    private int initialResizeColumnMode = INVALID_INDEX;

    /**
     * The owner for customize dialog.
     */
    private Component owner = null;


    /**
     * The automatically adjust width counts.
     * Default is zero, if setTableWidthAutoResizeCount method is not called.
     */
    private int autoResizeCount = 0;


    /**
     * This will be used as the replacement for the character '\n' when we
     * write the column information to the file.
     */
    private String bt_n = "BT_N";

    /**
     * This will be used as the replacement for the character '\r' when we
     * write the column information to the file.
     */
    private String bt_r = "BT_R";

    /**
     * This will be used as the replacement for the character '\t' when we
     * write the column information to the file.
     */
    private String bt_t = "BT_T";
    
    /**
     * the maximum length of column name to be able to display
     * in config dialog.
     */
    private int colNameMaxLength = DEFAULT_COLNAME_MAXLENGTH;

    /**
     * If show tooltip when the character is omited.
     * The default is true.
     */
    private boolean showTipWhenOmit = true;

    //used to lock the state of the table , to avoid multiple thread access.
    private final Object lock = new Object();


  /**
   * To get the metrics for a string we use the FontMetrics to construct the
   * width of all the characters and apply the widths individually.
   * But this gives me incorrect widths as the layout position for the characters
   * do not take into consideration the left side bearing ( or the actual position
   * into consideration . This is required mainly for W's.
   * Here we are going to adjust the width that we got just by comparing it with the
   * left side bearing of  W.
   * We reuse the FontRenderContext constant associated with graphics every time , to avoid creation of
   * lots of FontRenderContext
   */
    private static final char oneChar[] =new char[1];

    /**
     * A null transform means identity scaling, with no anti-aliasing and no fractional metrics. A
     * single shared instance is used for every measurement.
     */
    private static final FontRenderContext DEFAULT_FRC = new FontRenderContext(null,false, false);

    /*Indicate whether the column information has been changed*/
    private boolean stateChanged=false;

    /**
     * The list showing the filter options of a column.
     */
    private JList filterList = null;

    /**
     * The panel holding the multiple value selection list and its buttons.
     */
    private JPanel multiValuePanel = null;

    /**
     * The list for selecting multiple filter values.
     */
    private SelectList multiValueList = null;

    /**
     * The popup showing the filter options.
     */
    private JPopupMenu filterPopup = null;

    /**
     * Whether data filtering is enabled.
     */
    private boolean dataFilterEnabled = false;

    /**
     * The kind of filter selected for each model column.
     */
    private Map<Integer, Integer> filterSelection = null;

    /**
     * Filter selection made by the custom filter dialog.
     */
    private static final int FILTER_SELECTION_CUSTOM = 1;

    /**
     * Filter selection of a single value.
     */
    private static final int FILTER_SELECTION_EQUAL = 2;

    /**
     * Filter selection of multiple values.
     */
    private static final int FILTER_SELECTION_MULTIPLE = 3;

    /**
     * Maximum number of visible items in the filter lists.
     */
    private static final int MAXIMUM_COMBO_ITEMS = 8;

    private final int BUFFER_CAPACITY = 10;

    private final int ARRAYLIST_CAPACITY = 8;

    /**
     * The relative path of the table state file.
     */
    private String saveTablePath = null;

    /**
     * Whether the operator popup on the root is hidden in the custom filter dialog.
     */
    private boolean hideRootPopUpOnFilter = false;

    /**
     * Whether the custom filter option is added for enum columns.
     */
    private boolean addCustomOptEnum = false;

    /**
     * Constructs a default <code>BasicTable</code> that is initialized with a
     * default data model,
     * a default column model, and a default selection model.
     */
    public BasicTable() {
        this(null, null, null);
    }

    /**
     * Constructs a <code>BasicTable</code> that is initialized with the given
     * data model,
     * a default column model, and a default selection model.
     */
    public BasicTable(TableModel dm) {
        this(dm, null, null);
    }

    /**
     * Constructs a <code>BasicTable</code> that is initialized with the given
     * data model and column model,
     * and a default selection model.
     */
    public BasicTable(TableModel dm, TableColumnModel cm) {
        this(dm, cm, null);
    }

    /**
     * Constructs a <code>BasicTable</code> with <code>numRows</code> and
     * <code>numColumns</code>
     * of empty cells using the default data model and default column model.
     *
     * @param numRows the number of rows the table holds
     * @param numColumns the number of columns the table holds
     */
    public BasicTable(int numRows, int numColumns) {
        this(new DefaultTableModel(numRows, numColumns));
    }

    /**
     * Constructs a <code>BasicTable</code> to display the values in the
     * two-dimensional array, <code>rowData</code>, with column names,
     * <code>columnNames</code>.
     *
     * @param rowData the data for the new table
     * @param columnNames names of each column
     */
    public BasicTable(Vector rowData, Vector columnNames) {
        this(new DefaultTableModel(rowData, columnNames));
    }

   /**
    * Constructs a <code>BasicTable</code> to display the values in the
    * two dimensional array, <code>rowData</code>, with column names,
    * <code>columnNames</code>.
    *
    * @param rowData the data for the new table
    * @param columnNames names of each column
    */
    public BasicTable(final Object[][] rowData, final Object[] columnNames) {
        super(rowData, columnNames);
        super.setName("BasicTable");
        addTableHeadListener();
        // Java runs instance field initializers only after the JTable constructor returns. Any
        // column information built while the superclass constructor installed the model is
        // therefore replaced by the empty tables declared on the fields. Rebuilding here makes
        // colInfos, keys and columns match the column model again.
        initColHashTable();
    }

    /**
     * Constructs a default <code>BasicTable</code>
     * which is initialized with the specified data model, column model,
     * and selection model.
     */
    public BasicTable(TableModel dm, TableColumnModel cm,
       ListSelectionModel sm) {
        super(dm, cm, sm);
        super.setName("BasicTable");
        addTableHeadListener();
        // Same reason as the array constructor: the field initializers have just reset colInfos,
        // keys and columns to empty, so the column information must be rebuilt after super()
        // returns.
        initColHashTable();
    }

    /**
     * Reset all the parameters according the model, it just work in the
     * condition that table model is different.
     *
     * @param dataModel The new data source for this table.
     * @see javax.swing.JTable#setModel(javax.swing.table.TableModel)
     */
    public void setModel(final TableModel dataModel) {
        // Installing the same model instance again keeps all column states, and only a different
        // model rebuilds them.
        if (getModel() != dataModel) {
            super.setModel(dataModel);
            initColHashTable();
        }
    }

    /**
     * Rebuilds the column information, keys and columns from the current
     * column model, keeping the known state and sort settings of the columns.
     */
    public void updateColInfo() {
        TableColumn column;
        int count = getColumnModel().getColumnCount();
        ColumnInformation colInfo = null;
        ColumnInformation temp = null;
        Hashtable hash = new Hashtable(20);
        Vector oldKeys = keys;
        Hashtable oldColumns = columns;
        keys = new Vector(20);
        columns = new Hashtable(20);
        int state = 0;
        boolean isColumnSorted = false;
        boolean isDescending = false;
        for (int i = 0; i < count; i++) {

            column = getColumnModel().getColumn(i);
            setColumnIdentifier(column);
            if(colInfos != null){
            // Known columns keep their state, index and sort flags through the rebuild, so the
            // indexes stay in line with those of the hidden columns. Width is taken fresh from the
            // column model.
            temp = (ColumnInformation) colInfos.get(column.getIdentifier());
            }

            if(temp != null){

                 state = temp.getState();
                 isColumnSorted = temp.isColumnSorted();
                 isDescending = temp.isDescending();
            }

            colInfo = new ColumnInformation(column.getIdentifier(),
                column.getHeaderValue().toString(), state, column.getWidth(),
                (temp != null) ? temp.getIndex() : i, isColumnSorted, isDescending);
            hash.put(column.getIdentifier(), colInfo);
            columns.put(column.getIdentifier(), column);
            keys.add(column.getIdentifier());
        }

        // Hidden columns are not in the column model. Their information, keys and columns are
        // kept, so they can be shown again.
        for (Object key : oldKeys) {
            temp = (ColumnInformation) colInfos.get(key);
            if ((temp.getState() == ColumnInformation.HIDDEN)
                  || (temp.getState() == ColumnInformation.ALWAYS_HIDE)) {
                hash.put(key, temp);
                columns.put(key, oldColumns.get(key));
                keys.add(key);
            }
        }

        // The old table is swapped in one step, so readers see either the old or the new
        // information.
        colInfos = hash;
    }


    /**
     * initialize the column information hash table.
     *
     */
        private void initColHashTable() {
            TableColumn column;
            int count = getColumnModel().getColumnCount();
            ColumnInformation colInfo = null;
            colInfos = new Hashtable(20);
            keys = new Vector(20);
            columns = new Hashtable(20);
            for (int i = 0; i < count; i++) {

                column = getColumnModel().getColumn(i);
                setColumnIdentifier(column);
                colInfo = new ColumnInformation(column.getIdentifier(),
                    column.getHeaderValue().toString(), ColumnInformation.NORMAL,
                    column.getWidth(), i);
                colInfos.put(column.getIdentifier(), colInfo);
                columns.put(column.getIdentifier(), column);
                keys.add(column.getIdentifier());

            }

        }

    /**
     * set Identifier of TableColumn.
     *
     * @param column The column that need to set Identifier.
     */
    private void setColumnIdentifier(TableColumn column) {
        // The identifier comes from the header text, so two columns with equal headers would
        // collide in colInfos and columns. An empty header becomes a single space, so the
        // identifier is never the empty string.
        String identifier = column.getHeaderValue().toString();

        if (identifier.length() == 0) {
            identifier = " ";
        }

        StringBuffer buf = new StringBuffer(identifier);
        int i = 1;

        // Duplicates get a counter appended to the same buffer, so suffixes pile up. If keys
        // already holds "Name" and "Name1", the next "Name" becomes "Name1" (taken) and then
        // "Name12". Both rebuild methods replace keys before their loop, so only columns earlier
        // in the same pass are checked.
        while (keys.contains(buf.toString())) {
            buf.append(i);
            i++;
        }

        column.setIdentifier(buf.toString());
    }

    /**
     * get certain Column.
     *
     * @param indentifier The identifier for Column.
     * @return The appropriate Column.
     */
    protected TableColumn getTableColumn(Object indentifier){
        return (TableColumn) columns.get(indentifier);
    }


    /**
     * get certain ColumnInformation.
     *
     * @param indentifier The identifier for ColumnInformation.
     * @return The appropriate ColumnInformation.
     */
    private ColumnInformation getColumnInformation(Object indentifier){
        return (ColumnInformation) colInfos.get(indentifier);
    }


    /** Gets hashtable of column information.
     * Note: The hierarchy information of partial columns are disrupted by
     * the 'updateTable' method so this method must be used with caution is
     * the method updateTable is used.
     * @return The hashtable of column information.
     */
    protected Hashtable getColInfos() {
        // This is the live table, not a copy. Changes to it take effect directly, and it is
        // replaced on every rebuild.
        return colInfos;
    }


    /** Gets hashtable of column information, but after you get it and use
     * it, you must call the updateTable method in order to updates the
     * column information.
     * @return The hashtable of column information.
     */
    public Hashtable getConfigColInfos() {

        return getColInfos();
    }


    /**
     * Get the keyList.When the colInfo in table change,the BasicTable will
     * update the keylist.
     *
     * @return The keyList
     */
    public Vector getKeys() {
        // This is the live vector, and rebuilds replace it rather than clear it. A reference kept
        // by a caller goes stale after a rebuild.
        return keys;
    }


    /**
     * Get the hashTable in which key is the identifier of column,
     * and values is the column.
     *
     * @return The columns by their identifiers.
     */
    public Hashtable getColumns() {
        // The table also holds hidden columns that are no longer in the column model, which is why
        // hidden columns can be shown again.
        return columns;
    }


    /**
     * To get column name at certain index.
     *
     * @param index index of column
     * @return column name at 'index'
     * @see javax.swing.table.AbstractTableModel#getColumnName(int)
     */
    public String getColumnName(final int index) {
        // JTable passes a view index here. The name comes from the stored column information, not
        // from the model.
        ColumnInformation colInfo =
            getColumnInformation(getColumnModel().getColumn(index).getIdentifier());

        return colInfo.getColName();
    }


    /** Update table with new style to reorder and make visible of the certain
     * columns according to the specified information array.
     *
     * @param columns Columns which are to be updated.
     */
    protected void updateTable(ColumnInformation[] columns) {
        if (columns == null) {
            return;
        }

        TableColumn column =null ;
        int length = columns.length;

        for (int i = 0; i < length; i++) {

            // The given entries replace the stored information for their identifiers. Every
            // identifier must be known to columns, or getTableColumn returns null here. The file
            // readers check this with isValid first.
            colInfos.put(columns[i].getIdentifier(), columns[i]);
            column = getTableColumn(columns[i].getIdentifier());
            // A stored width is applied only within the column's minimum and maximum width. A
            // width of 0, as written by readAreaDesc, therefore leaves the current width alone
            // whenever the minimum is above 0.
            if(columns[i].getColWidth() >= column.getMinWidth()
                && columns[i].getColWidth() <= column.getMaxWidth()){
                 column.setPreferredWidth(columns[i].getColWidth());
            }


            // An empty name is shown as a single space, the same rule used for identifiers.
            column.setHeaderValue((columns[i].getColName().length() > 0)
                ? (columns[i].getColName())
                
                : " ");

        }

        // Sorts the caller's array in place, by the natural order of ColumnInformation. The
        // columns are added back in that order.
        Arrays.sort(columns);

        TableColumnModel cm = getColumnModel();

        // The model is emptied first so the visible columns come back in the sorted order. Hidden
        // columns stay in the columns table and can be added again later.
        while (0 != cm.getColumnCount()) {
            cm.removeColumn(cm.getColumn(0));
        }

        for (int i = 0; i < columns.length; i++) {
            // HIDDEN and ALWAYS_HIDE columns are left out of the column model but keep their
            // entries in colInfos and columns.
            if ((columns[i].getState() != ColumnInformation.ALWAYS_HIDE)
                   && (columns[i].getState() != ColumnInformation.HIDDEN)) {
                 cm.addColumn(getTableColumn(columns[i].getIdentifier()));
                 getModel().getColumnName(i);

            }
        }

 
        revalidate();
        repaint();
    }

    /**
     * Sets the auto resize mode which is the mode to resize table column
     * width.
     * It can be set automatically to one of the BasicTable.RESIZE_FOR_HEADER,
     * BasicTable#RESIZE_FOR_CONTENT or BasicTable.RESIZE_FOR_HEADER_AND_CONTENT according to table header
     * width and table content or set by used defined value.
     *
     * @param mode the auto resize mode which could be
     *            BasicTable#RESIZE_FOR_HEADER,
     *BasicTable#RESIZE_FOR_CONTENT or
     *            BasicTable.RESIZE_FOR_HEADER_AND_CONTENT.
     */
    public void setColAutoResizeMode(final int mode) {
        if ((mode != RESIZE_FOR_HEADER) && (mode != RESIZE_FOR_CONTENT)
             && (mode != RESIZE_FOR_HEADER_AND_CONTENT)) {
            throw new IllegalArgumentException("mode only can be one of the"
             + " 'RESIZE_FOR_HEADER' ,'RESIZE_FOR_CONTENT' or"
             + " 'RESIZE_FOR_HEADER_AND_CONTENT'");
        } else {

            // Once an initial mode is set, this value becomes the secondary mode, used after the
            // first double click.
            if (initialResizeColumnMode != INVALID_INDEX) {
                secondaryResizeColumnMode = mode;
            } else {
                autoResizeColumnMode = mode;
            }
        }
    }


    /**
     * Get the current auto resize mode.
     *
     * @return The current auto resize mode.
     */
    public int getColAutoResizeMode() {
        return autoResizeColumnMode;
    }


    /**
     * Sets the switch for auto resize.
     *
     * @param value the switch value, which is only one of these value: <br>
     *            {@code BasicTable#COL_RESIZE_OFF}, <br>
     *            {@code BasicTable#COL_RESIZE_ON_WHEN_TABLE_OFF}, <br>
     *            {@code BasicTable#COL_RESIZE_ON}.
     */
    public void setColAutoResizeSwitch(final int value) {
        // Values outside COL_RESIZE_OFF to COL_RESIZE_ON are ignored without notice.
        if ((value >= COL_RESIZE_OFF) && (value <= COL_RESIZE_ON)) {
            this.resizeSwitch = value;
        } else {
            return;
        }
    }


    /**
     * Get the switch for auto resize option.
     *
     * @return The switch value.
     */
    public int getColAutoResizeSwitch() {
        return this.resizeSwitch;
    }


    /**
     * Sets customizable value for this table. <br>
     * When table should be customized, setCustomizable should be called before
     * applying persistence file.
     *
     * @param customizable flag indicating whether this table should be
     *            customizable.
     */
    public void setCustomizable(final boolean customizable) {
        this.customizable = customizable;
    }


    /**
     * Get column "customizable" value. <br>
     * When table can be customized, it must apply customized persistence file.
     *
     * @return flag indicating whether this table is customizable.
     */
    public boolean isCustomizable() {
        return customizable;
    }


    /**
     * This method can be called to set the default order of columns for
     * this table. The 'AreaName' of the common style info will be used to
     * identify the columns. Currently the 'DescName' of only the first
     * descContainer of the commonStyleInfo is read and the columns will be
     * shown in that order.
     *
     * @param styleInfo this is the common style info that should contain the
     *        description for the style info of the columns.
     */
    public void setDefaultOrderOfColumn(final CommStyleInfo styleInfo) {
        if (null == styleInfo) {
            logger.debug("CommonStyleInfo is null; cannot set the defeault order");
            return;
        }
        String fileName = styleInfo.getFileName();
        if (0 <= fileName.lastIndexOf("/")) {
            fileName = fileName.substring(fileName.lastIndexOf("/") + 1);
        }
        if (0 <= fileName.lastIndexOf("\\")) {
            fileName = fileName.substring(fileName.lastIndexOf("\\") + 1);
        }
        fileName = fileName.substring(0, fileName.lastIndexOf("."));        
        try {
            // A style without an area container throws IndexOutOfBoundsException, which is only
            // traced, so the order stays as it is.
            readAreaDesc(styleInfo.getAreaDescContainer(0));
        } catch (IndexOutOfBoundsException e) {
           
            logger.trace(e.getMessage(),e);
        }
    }


    /**
     * Reading the column information from the AreaDesc.
     *
     * @param areaDescContainer the area description container to read info.
     */
    private void readAreaDesc(final AreaDescContainer areaDescContainer) {
        if (null == areaDescContainer) {
            return;
        }
        parseAreaName(areaDescContainer.getAreaName());
        int descContainersCount = areaDescContainer.getDescContainerCount();
        ColumnInformation[] columns =
            new ColumnInformation[descContainersCount];
        DescContainer descContainer;
        for (int i = 0; i < descContainersCount; i++) {
            descContainer = areaDescContainer.getDescContainer(i);
            if (null == descContainer) {
              logger.trace("AreaDesc is null");
            } else {
                // Only the name and index come from the style. The width is 0, so updateTable
                // keeps the current widths while it is below a column's minimum, and every column
                // comes back NORMAL. Index must be numeric, or parseInt throws.
                columns[i] = new ColumnInformation(resumeAll_n_r_t(
                        descContainer.getDescName()),
                        resumeAll_n_r_t(descContainer
                        .getParasItemValue(COLUMN_NAME)),
                        ColumnInformation.NORMAL,
                        0, Integer.parseInt(descContainer
                        .getParasItemValue(COLUMN_INDEX)));
            }
        }
        columns = getAllColumns(columns);
        updateTable(columns);
        // The new order counts as a stored layout, so automatic widening stops.
        hasResizeColWidth = true;
    }


    /**
     * The columns passed to this method get a chance to be updated with the
     * default values based on some area description. But currently the
     * column information is retained only for the first descContainer and
     * the rest of the columns will have their information intact. Also the
     * new columns will be appended to the column model.
     *
     * @param columns this is the array of columns to be updated.
     *
     * @return the array of columns after updating all the columns.
     */
    private ColumnInformation[] getAllColumns(
                                         final ColumnInformation[] columns) {
        // The described columns keep their slots. Every other known column is appended after them
        // in key order, with indexes continuing from the described count. Example: 5 columns, 2
        // described, so the others get indexes 2, 3 and 4. This needs no more descriptions than
        // the table has columns.
        ColumnInformation[] allCols = new ColumnInformation[keys.size()];
        System.arraycopy(columns, 0, allCols, 0, columns.length);
        List list = new ArrayList(10);
        for(int i = 0 ; i < columns.length; i++){
            list.add(columns[i].getIdentifier());
        }

        ColumnInformation colInfo;
        int index = columns.length;
        for (int i = 0; i < keys.size() ; i++) {
            if(false == list.contains(keys.get(i))){
               colInfo = getColumnInformation(keys.get(i));
               allCols[index] =new ColumnInformation(keys.get(i),
                   colInfo.getColName(),colInfo.getState(),
                   colInfo.getColWidth(), index );
               index ++;

            }
        }
        return allCols;
    }


    /**
     * Set persistence file for the table.
     * It must be called before applying customized configuration file to
     * table.
     * <p>
     * The file name as <code>fileName + '.xml'</code> if the dir not contain
     * the string of '.xml'.And there can not be any sign within the fileName
     * that's value may be copying action to next line in describing the node
     * of the commonStyleFile.Those signs include'\n','\r','\t' ancestrally.
     * If there is any one of these signs within the fileName,
     * those signs will be changed into relative counted string of 'BT_N',
     *'BT_R' and 'BT_T' separately. When read the file, those counted string
     * will be changed contrarily to original signs('\n','\r' and '\t').
     * </p>
     *
     * @param tableName a String used to identify this table
     *        example: 'tablename(BT_N/BT_R/BT_T/counted number)'represent in
     *                'BT_N/BT_R/BT_T'position there are '\n'、'\r'、'\t'seperately.
     * @param dir the relative directory path of the file with respect to the
     *            classpath of the resource manager, e.g. if the file is
     *            c:\resource\testpar\publictable.xml and the path
     *            c:\resource is in the classpath, then the dir might
     *            be /testpar/publictable.
     */
    public void setPersistenceName(final String tableName, final String dir) {
        // Blank or null names are rejected before any state is changed.
        if ((tableName == null) || (tableName.trim().length() == 0)
            || (dir == null)
            || (dir.trim().length() == 0)) {
            throw new IllegalArgumentException(
              "tableName and fileName can not be null, and the length"
              + " of the tableName or fileName can not be zero.");
        }
        // The path depends on the default locale at call time. For example, en_US with dir
        // "/testpar/publictable" gives "locale/en_US//testpar/publictable".
        Locale locale = Locale.getDefault();
        StringBuffer sb = new StringBuffer(BUFFER_CAPACITY);
        sb.append("locale/");
        sb.append(locale.getLanguage());
        sb.append("_");
        sb.append(locale.getCountry());
        sb.append('/');
        sb.append(dir);
        this.persistenceDir = sb.toString();
        this.tableName = tableName;

        // setCustomizable must be called before this. A table that is not customizable ignores the
        // stored layout but still records changes.
        if (customizable) {
            updateFromPersistenceFile();
        }
        addColumnStateChangeListeners();
    }




    /**
     * Determine whether a persistence name has been set for the table.
     *
     * @return true if persistence is enabled, otherwise false.
     */
    public boolean isPersistenceEnabled() {
        // Persistence counts as enabled only after setPersistenceName has succeeded.
        return !(persistenceDir == null);
    }


    /**
     * Set customize dialog owner.
     *
     * @param owner owner of the dialog. It must be type of Frame or Dialog.
     */
    public void setCustomizeDlgOwner(final Component owner) {
        if (!(owner instanceof Frame) && !(owner instanceof Dialog)) {
            throw new IllegalArgumentException(
              "owner must be Frame type or Dialog type.");
        }

        this.owner = owner;
    }


    /**
     * Write column information back to persistence file.
     * <p>
     * Argument colInfos can be null.If null, read out information from column
     * model and write back to persistence file.
     * </p>
     *
     * @param colInfos column information needs to write back to persistence
     *            file.
     */
    public void persistenceTable(ColumnInformation[] colInfos) {
        if (null == colInfos) {
            colInfos = getColumnsInfo();
        }

        writeBackToFile(colInfos);
    }


    /**
     * The setting decides whether to persist the information.
     *
     * @param autoPersistenceTable whether automatically persist the info
     */
    public void setAutoPersistenceTable(final boolean autoPersistenceTable) {
        this.autoPersistenceTable = autoPersistenceTable;
    }


    /**
     * To check whether will automatically persist the information.
     *
     * @return true if it's to automatically be persistent, otherwise false.
     */
    public boolean isAutoPersistenceTable() {
        return autoPersistenceTable;
    }


    /**
     * Get the all the column information, include identifier, columnName,
     * columnState,columnWidth, columnIndex, columnSorted, descending.
     */
    private ColumnInformation[] getColumnsInfo() {
        // Stored indexes must reflect the current column order before they are copied out.
        updateIndex();

        TableColumnModel currentModel = getColumnModel();
        int count = currentModel.getColumnCount();
        TableColumn column = null;
        ColumnInformation colInfo = null;

        for (int i = 0; i < count; i++) {
            column = currentModel.getColumn(i);
            colInfo = (ColumnInformation) colInfos.get(
              column.getIdentifier().toString());
            // Only columns still in the column model get a fresh width. Hidden columns keep the
            // width they had when they were hidden.
            colInfo.setColWidth(column.getWidth());
        }

        // Hashtable order is arbitrary. Column order travels only in each entry's index, not in
        // the array position.
        ColumnInformation[] columns = new ColumnInformation[colInfos.size()];
        colInfos.values().toArray(columns);

        return columns;
    }


    /**
     * Update the index in ColHashtable when changing the Column Index.
     */
    private void updateIndex() {
        // Visible columns keep the set of indexes they already had, handed out again in their
        // current on-screen order. Hidden columns keep their own index. Example: A=0 and B=2 are
        // visible and C=1 is hidden. After B is dragged before A, the sorted indexes [0, 2] give
        // B=0 and A=2, while C stays 1.
        TableColumnModel currentModel = getColumnModel();
        int count = currentModel.getColumnCount();
        int[] indexs = new int[count];

        for (int i = 0; i < count; i++) {
            indexs[i] = ((ColumnInformation) colInfos.get(currentModel
              .getColumn(i).getIdentifier())).getIndex();
        }

        Arrays.sort(indexs);

        for (int i = 0; i < count; i++) {
            ((ColumnInformation) colInfos.get(currentModel.getColumn(i)
              .getIdentifier())).setIndex(indexs[i]);
        }
    }


    /**
     * Method for reading column information from persistence file and update
     * to table.
     * @see #setPersistenceName(String, String)
     */
    private void updateFromPersistenceFile() {
        CommStyleInfo commonStyleInfo = null;

        // Any failure to read the stored layout is only traced, and the table keeps its current
        // layout.
        try {
        commonStyleInfo =
            CommStyleManager.getInstance().getUserCommonStyleFileAtClient(
               persistenceDir);
        } catch (Exception e) {
            logger.trace(e.getMessage(),e);
            return;
        }
        if (null != commonStyleInfo) {
            AreaDescContainer areaDesc = null;
            try {
                areaDesc = commonStyleInfo.getAreaDescContainer(0);
            } catch (Exception e) {
                logger.trace(e.getMessage(),e);
            }
            if (null != areaDesc) {
                parseAreaName(areaDesc.getAreaName());
                int descContainerCount = areaDesc.getDescContainerCount();
                ColumnInformation[] columns =
                    new ColumnInformation[descContainerCount];
                DescContainer descContainer;
                for (int i = 0; i < descContainerCount; i++) {
                    descContainer = areaDesc.getDescContainer(i);
                    if (null != descContainer) {
                        String itemValue = descContainer
                          .getParasItemValue(COLUMN_NAME);
                        if(null == itemValue) {
                            itemValue = "";
                        }
                        // State, width and index must be present and numeric, or parseInt throws.
                        columns[i] = new ColumnInformation(
                           resumeAll_n_r_t(descContainer.getDescName()),
                           resumeAll_n_r_t(itemValue),
                           Integer.parseInt(descContainer
                          .getParasItemValue(COLUMN_STATE)),
                          Integer.parseInt(descContainer
                          .getParasItemValue(COLUMN_WIDTH)),
                          Integer.parseInt(descContainer
                          .getParasItemValue(COLUMN_INDEX)));
                    }
                }
                // A stored layout is applied only if it names exactly the current columns.
                // Otherwise it is ignored, so a changed model never gets a partial layout.
                if (isValid(columns)) {
                    updateTable(columns);
                    // The stored widths now take precedence over automatic preferred widths.
                    hasResizeColWidth = true;
                }
            }
        } else {
            logger.trace("In BasicTable-Cannot read style-info from "
                    + this.persistenceDir);
        }
    }

    /**
     * Parse a certain the area name to get all replace e.g. BT_N,ect.
     * @param areaName string of content of DescContainer.getDescName().
     */
    private void parseAreaName(final String areaName) {
        if (areaName == null) {
            return;
        }
        // Reads the markers back from the suffix written by writeTableInfo. Splitting on '(', ')'
        // and '/' yields them in n, r, t order. The name must carry that suffix: with no '(' the
        // substring start is -1 and throws, and fewer than three tokens make nextToken throw.
        // Markers hold no '(' or '/', so the last '(' starts the suffix even when the table name
        // contains one.
        StringTokenizer token = new StringTokenizer(
                    areaName.substring(areaName.lastIndexOf("("))
                    , "()/");
        bt_n = token.nextToken();
        bt_r = token.nextToken();
        bt_t = token.nextToken();
    }


    /**
     * Remove the special characters.
     *
     * @param oriStr a column identifer or a column name.
     * @return a new String from which the special characters have been
     *         removed.
     */
    private String resumeAll_n_r_t(final String oriStr) {
        // replaceAll treats each marker as a regular expression. Markers from getReplacement hold
        // only letters, '_' and digits, so they match literally.
        return oriStr.replaceAll(bt_t, "\t").replaceAll(bt_r, "\r").replaceAll(
          bt_n, "\n");
    }

    /**
         * Returns true value if
         * 1. colInfo array is not null.
         * 2. number of ColumnInfo objects in the column array is equal to
         * the number of columns present currently in the table.
         * 3. For each of the ColumnInfo objects in colInfo array is having
         * identifier equal to an identifier in the table.
         * @return a boolean value.
     * @param colInfo contains column information.
         */
    private boolean isValid(final ColumnInformation[] colInfo){
                // Besides null, the stored count must equal the current column count, and every
                // stored identifier must exist in the table.
                if(colInfo==null)
                {
                        return false;
                }
                else if(colInfo.length!=keys.size())
                {
                        return false;
                }
                for(int i=0;i<colInfo.length;i++)
                {
                        if(!keys.contains(colInfo[i].getIdentifier()))
                                return false;
                }
                return true;
         }
    /**
     * Method for saving FileStyleInfo to persistence file.
     * @param colInfo contains column information.
     */
    private void writeBackToFile(final ColumnInformation[] colInfo) {
        CommStyleInfo commonStyleInfo = null;

        if (null == colInfo) {
            return;
        }

        AreaDescContainer areaDesc = null;
        areaDesc = writeTableInfo(tableName, colInfo);

        DescContainer descContainer = null;

        for (int i = 0; i < colInfo.length; i++) {
            descContainer = new DescContainer(replaceAll_n_r_t(
                colInfo[i].getIdentifier().toString()));
            descContainer.setParasItem(COLUMN_NAME, replaceAll_n_r_t(colInfo[i]
                  .getColName()), true);
            descContainer.setParasItem(COLUMN_STATE, Integer
                  .toString(colInfo[i].getState()), true);
            descContainer.setParasItem(COLUMN_WIDTH, Integer
                  .toString(colInfo[i].getColWidth()), true);
            descContainer.setParasItem(COLUMN_INDEX, Integer
                  .toString(colInfo[i].getIndex()), true);
            areaDesc.setDescContainer(descContainer, true);
        }
        commonStyleInfo = new CommStyleInfo();
        commonStyleInfo.setAreaDescContainer(areaDesc, true);

        CommStyleManager instance = CommStyleManager.getInstance();
        commonStyleInfo
                .setFileName(instance.getUserDir() + persistenceDir
                        + ".xml");
        instance.writeToUserAtClient(commonStyleInfo);
    }


    /**
     * It returns the replacement for the special characters like \r n and t.
     * It returns a String which does not exist in the header of any of the
     * table columns or column identifiers.
     * @param colInfo the columnInformation of the table.
     * @param oriStr the string to be replaced.
     * @return String to be used.
     */
    private String getReplacement(final ColumnInformation[] colInfo,
                                  final String oriStr) {

        StringBuffer oriReplaceStr = null;
        if ("\n".equals(oriStr)) {
            oriReplaceStr = new StringBuffer("BT_N");
        } else if ("\r".equals(oriStr)) {
            oriReplaceStr = new StringBuffer("BT_R");
        } else if ("\t".equals(oriStr)) {
            oriReplaceStr = new StringBuffer("BT_T");
        } else {
            // Only "\n", "\r" and "\t" get a marker; any other string is returned unchanged.
            return oriStr;
        }

        // The marker must not occur in any identifier or column name. Otherwise decoding would
        // turn real text into a control character. The counter is appended to the same buffer, so
        // candidates run "BT_N", "BT_N0", "BT_N01", "BT_N012". The loop stops at the first
        // candidate found in no column.
        boolean isContain = false;
        int count = 0;
        while (!isContain) {

            isContain = true;
            for (int i = 0; i < colInfo.length; i++) {
                if (colInfo[i].getIdentifier().toString()
                        .indexOf(oriReplaceStr.toString()) != -1) {
                    isContain = false;
                    break;
                } else if (colInfo[i].getColName().indexOf(
                    oriReplaceStr.toString()) != -1) {
                    isContain = false;
                    break;
                } else {
                    isContain = true;
                }
            }

            if (!isContain) {
                oriReplaceStr.append(count);
                count++;
            }
        }

        return oriReplaceStr.toString();
    }


    /**
     * It replaces the special characters with their corresponding strings.
     * This replacement describes in getReplacement().
     *
     * @param str the strong to be replaced.
     * @return the string after replacement
     */
    private String replaceAll_n_r_t(final String str) {
        // The markers must be the ones computed for the same columns, so writeTableInfo has to run
        // first. Both writers call it before encoding any column.
        return str.replaceAll("\n", bt_n).replaceAll("\r", bt_r).replaceAll(
          "\t", bt_t);
    }



   /**
     * Add a MouseListener to the column header: a right click shows the
     * column popup menu, a double left click resizes the column.
     */
    private void addTableHeadListener() {
        getTableHeader().addMouseListener(new MouseAdapter() {
                public void mouseClicked(final MouseEvent e) {
                    // The column popup is offered only while the table is customizable.
                    if (SwingUtilities.isRightMouseButton(e)
                         && (true == customizable)) {
                        JPopupMenu popup = getPopupMenu();

                        try {
                            // If the toolkit cannot place the popup, it is shown plainly at the
                            // click point instead.
                            ScreenToolKit.showPopupMenu(popup, e);

                        } catch (Exception ex) {
                            popup.setVisible(false);
                            popup.show(e.getComponent(), e.getX(),
                                e.getY());
                        }
                    } else if (SwingUtilities.isLeftMouseButton(e)
                         && (e.getClickCount() == 2)) {
                        //change the colmode resize
                        if (initialResizeColumnMode != INVALID_INDEX) {
                            // Once an initial resize mode was set, the first double click switches
                            // to the secondary mode for good. This happens even when the switch
                            // below then rejects the resize.
                            autoResizeColumnMode =
                                 secondaryResizeColumnMode;
                        }                        

                        // COL_RESIZE_OFF never resizes. COL_RESIZE_ON_WHEN_TABLE_OFF resizes only
                        // while the table's own auto resize mode is AUTO_RESIZE_OFF.
                        if (getColAutoResizeSwitch() == COL_RESIZE_OFF
                             || (getColAutoResizeSwitch()
                            == COL_RESIZE_ON_WHEN_TABLE_OFF
                             && getAutoResizeMode() != AUTO_RESIZE_OFF)) {
                            return;
                        }
                        JTableHeader header = getTableHeader();
                        TableColumn resizingColumn = getResizingColumn(e);

                        if ((resizingColumn == null)
                            || (header.getResizingAllowed()
                             == false)
                            || (resizingColumn.getResizable()
                             == false)) {
                            return;
                        }

                        // The new width follows the current column resize mode, header, content or
                        // both, including padding.
                        int aveColWidth =
                            getPerferredWidthForColumn(resizingColumn);
                        resizingColumn.setPreferredWidth(
                            aveColWidth);

                        // Replays the click position as a mouse move to the header's motion
                        // listeners once the width change has been processed, so the header can
                        // update its state for the new column edges.
                        SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    MouseMotionListener[] listener =
                                        header.getMouseMotionListeners();

                                    if (listener != null) {
                                        for (int i = 0;
                                             i < listener.length; i++) {
                                            listener[i].mouseMoved(
                                                e);
                                        }
                                    }
                                }
                            });
                    }
                }
            });
    }
    
    
    
    /**
     * Set initial resize mode. After the first time resize table, it will be
     * changed to another resize mode. if the secondary mode is not set,keep
     * the initial resize mode.
     *
     * @param mode resize mode.
     */
    public void setInitialResizeColumnMode(final int mode) {
        if ((mode != RESIZE_FOR_HEADER)
            && (mode != RESIZE_FOR_CONTENT)
            && (mode != RESIZE_FOR_HEADER_AND_CONTENT)) {
            // Unlike setColAutoResizeMode, an invalid mode is only logged here.
            logger.debug("Invalid mode "
                + "ColumnResizeMode shoule be RESIZE_FOR_HEADER or "
                + "RESIZE_FOR_CONTENT or RESIZE_FOR_HEADER_AND_CONTENT");
        } else {
            autoResizeColumnMode = mode;
            initialResizeColumnMode = mode;
            TableColumn column;
            int count = getColumnModel().getColumnCount();
            TableColumnModel cm = getColumnModel();

            for (int i = 0; i < count; i++) {
                column = cm.getColumn(i);
                // Preferred widths are applied at once, but only to columns currently visible.
                column.setPreferredWidth(getPerferredWidthForColumn(column));
            }
        }
    }
    
    
    /**
     * Adds the listeners for the column state change.
     *
     */
    private void addColumnStateChangeListeners(){
        // Only width changes (margin) and column moves mark the layout as changed. Adding and
        // removing columns does not.
        TableColumnModelListener colModelListener= new TableColumnModelListener(){

            public void columnAdded(TableColumnModelEvent arg0) {
                
            }

            public void columnMarginChanged(ChangeEvent arg0) {
                stateChanged=true;
              
            }

            public void columnMoved(TableColumnModelEvent arg0) {
                stateChanged=true;
                
            }

            public void columnRemoved(TableColumnModelEvent arg0) {
                
            }

            public void columnSelectionChanged(ListSelectionEvent arg0) {
                
            }
            
        };
        
        getColumnModel().addColumnModelListener(colModelListener);
        
        // Changed layouts are written when the table's hierarchy next changes, for example when it
        // is added to or removed from a parent or shown or hidden. This avoids writing on every
        // drag.
        HierarchyListener hierarchyListener=new HierarchyListener(){

            public void hierarchyChanged(HierarchyEvent arg0) {
                if(stateChanged){
                   saveStateInformation();
                   stateChanged=false;
                }
                
            }
            
        } ;       
        
        this.addHierarchyListener(hierarchyListener);
    }
    

    /**
     * saves state information of the table to user.
     */
    private void saveStateInformation(){
        // Only this method takes the lock, so two hierarchy-driven saves of the same table cannot
        // overlap.
        synchronized (lock) {
        if(isPersistenceEnabled() && isAutoPersistenceTable()){
           //  update index
            updateIndex();
          //  copy width to hashmap
            Hashtable colInfosHashtable = getConfigColInfos();
            int size=this.keys.size();
            ColumnInformation colInfo=null;
            TableColumn column;
            for(int index=0;index< size;index++){
                colInfo=(ColumnInformation) colInfosHashtable.get(keys.get(index));
                column=(TableColumn) columns.get(colInfo.getIdentifier());
                
                // A HIDDEN column is no longer in the column model, so its last known width is
                // kept.
                if(colInfo.getState()!=ColumnInformation.HIDDEN){
                    colInfo.setColWidth(column.getWidth());
                }
            }
            
          
            //persist the table state
            ColumnInformation[] columns = new ColumnInformation[this.keys.size()];
            for (int index=0; index<this.keys.size(); ++index){
                ColumnInformation colInfo1 = (ColumnInformation)colInfosHashtable.get(
                        this.keys.get(index));
                columns[index] = colInfo1;
            }
            persistenceTable(columns);
        }
        }
    }
    
    /**
     * Get the popup menu.
     *
     * @return The popup menu.
     */
    public JPopupMenu getPopupMenu() {
        updateIndex();

        JPopupMenu popup = new JPopupMenu();
        ColumnInformation colInfo = null;
        TableColumn column = null;
        // With only one visible column, NORMAL columns cannot be hidden from the popup, so the
        // table never ends up with no columns.
        boolean disableClose = (getColumnRealCount() == 1) ? true : false;        
        Hashtable columnInfoHashtable = getConfigColInfos();
        int count=0;
        int configKeysSize=keys.size();
        for(int index=0; index<configKeysSize;index++){
            colInfo = (ColumnInformation) columnInfoHashtable.get(keys.get(index));
            column = (TableColumn) columns.get(colInfo.getIdentifier());
            // ALWAYS_HIDE columns never appear in the popup and do not count toward the item
            // limit.
            if ( !(colInfo.getState() == ColumnInformation.ALWAYS_HIDE)) {

                // The shown width is copied before the menu is built, so the customize dialog
                // opened from "more" sees current widths.
                if (!(colInfo.getState() == ColumnInformation.HIDDEN)) {
                    colInfo.setColWidth(column.getWidth());
                }

                // At most MAX_ITEMS_COUNT (10) columns get a check item, taken in key order. The
                // rest are reachable only through "more".
                if (count < MAX_ITEMS_COUNT) {

                    final ColumnInformation finalColInfo = colInfo;

                    String columnName =  colInfo.getColName();
                    columnName = ((columnName.length() > 0) ? columnName : " ");                    
                    // Names are cut to 150 pixels of the popup font. The full name becomes the
                    // tool tip only when it was actually shortened.
                    String abbrevStr = ScreenToolKit.getAbbreviatoryString(columnName,
                    		150, popup.getFont());
                    JCheckBoxMenuItem item
                        = new JCheckBoxMenuItem(abbrevStr){

                        public JToolTip createToolTip() {
                            MultiRowToolTip tip = new MultiRowToolTip();
                            tip.setComponent(this);
                            return tip;
                        }

                    };

                    item.setToolTipText(ResourceUtil.areEquals(columnName, abbrevStr) ? null : columnName);

                    if (colInfo.getState() != ColumnInformation.HIDDEN) {
                        item.setSelected(true);
                    }

                    // These states are fixed and cannot be changed from the popup, so their items
                    // are disabled.
                    if ((colInfo.getState() == ColumnInformation.ALWAYS_SHOW)
                                 || ((colInfo.getState()
                             == ColumnInformation.NORMAL) && (disableClose))
                                 || (colInfo.getState()
                                 == ColumnInformation.ALWAYS_SHOW_NOINDEX_CHANGE)) {
                        item.setEnabled(false);
                    }

                    item.addActionListener(new ActionListener() {
                            public void actionPerformed(final ActionEvent ev) {
                                columnItemAction(finalColInfo);
                            }
                        });
                    popup.add(item);
                    count ++;
                }
            }
        }
        popup.addSeparator();

        JMenuItem more = new JMenuItem(res.getString("more"));
        more.setToolTipText(null);
        more.addActionListener(new ActionListener() {
                public void actionPerformed(
                                        final ActionEvent ev) {
                    otherItemAction();
                }
            });
        popup.add(more);

        return popup;
    }


    /**
     * The corresponding action method for column item on the popup menu when
     * it is clicked.
     *
     * @param colInfo The column information.
     */
    protected void columnItemAction(final ColumnInformation colInfo) {
        // Only NORMAL and HIDDEN toggle. Fixed states are ignored even if the item was somehow
        // fired.
        if ((colInfo.getState() == ColumnInformation.NORMAL)
                 || (colInfo.getState() == ColumnInformation.HIDDEN)) {
            if (colInfo.getState() == ColumnInformation.NORMAL) {
                setColumnVisible(colInfo.getIdentifier(),
                    ColumnInformation.HIDDEN);
            } else {
                setColumnVisible(colInfo.getIdentifier(),
                    ColumnInformation.NORMAL);
            }

            // The file is written on a separate thread, so the click returns at once. The thread
            // reads colInfos while the UI may still change it.
            if (isPersistenceEnabled() && isAutoPersistenceTable()) {
                Thread t = new Thread() {
                            public void run() {
                                ColumnInformation[] columnInfos =
                                    new ColumnInformation[colInfos.size()];
                                colInfos.values().toArray(
                                    columnInfos);
                                persistenceTable(columnInfos);                                
                            }
                        };
                t.start();
            }
        }
    }


    /**
     * The corresponding action method for "more item" on the popup menu
     * when it is clicked.
     */
    private void otherItemAction() {
        Hashtable columnInfoHashtable = getConfigColInfos();
        ColumnInformation[] colInfos = new ColumnInformation[columnInfoHashtable.size()];
        columnInfoHashtable.values().toArray(colInfos);
        CustomizeDlg dlg = null;

        if (owner != null) {
            if (owner instanceof Frame) {
                dlg = new CustomizeDlg((Frame) owner,
                        res.getString("customize"), true, colInfos, this);
            } else {
                dlg = new CustomizeDlg((Dialog) owner,
                        res.getString("customize"), true, colInfos, this);
            }
        } else {
            // With no owner set, the dialog is parented to the framework's main frame.
            dlg = new CustomizeDlg(FrameworkUtilities.getMainFrame(),
                    res.getString("customize"), true,
                    colInfos, this);
        }

        dlg.setColNameCustomizable(colNameCustomizable);
        int resizeMode = this.getAutoResizeMode();
        // Width editing is offered only when the table's auto resize mode is AUTO_RESIZE_OFF. The
        // field itself is overwritten, so once it becomes false it stays false for later dialogs
        // even after the mode changes.
        if (AUTO_RESIZE_OFF == resizeMode && colWidthCustomizable) {
            colWidthCustomizable = true;
        } else {
            colWidthCustomizable = false;
            // The width can only be customized with AUTO_RESIZE_OFF.
            logger.debug("table's getAutoResizeMode is not AUTO_RESIZE_OFF.");
        }
        dlg.setColWidthCustomizable(colWidthCustomizable);

        // Until setColIndexCustomizable has been called, index editing follows whether the header
        // allows dragging columns.
        if (hasSet == true) {
            dlg.setColIndexCustomizable(colIndexCustomizable);
        } else {

            dlg.setColIndexCustomizable(
                getTableHeader().getReorderingAllowed());
        }

        dlg.setColNameVisible(customizeColNameVisible);
        dlg.setColWidthVisible(customizeColWidthVisible);
        dlg.setColIndexVisible(customizeColIndexVisible);
        dlg.setColNameMaxLength(colNameMaxLength);
        ScreenToolKit.centerLocateToScreen(dlg);
        dlg.setVisible(true);
    }


    /**
     * Set column visible.
     *
     * @param identifier Column to be set visible refered by it's identifier.
     * @param state the visible state of the column.
     */
    public void setColumnVisible(final Object identifier, final int state) {
        // Identifiers that are unknown to the table are only logged, not thrown. Only a null
        // identifier or an unknown state throws.
        if ((identifier == null)
              || ((state != ColumnInformation.ALWAYS_HIDE)
             && (state != ColumnInformation.ALWAYS_SHOW)
             && (state != ColumnInformation.HIDDEN)
             && (state != ColumnInformation.NORMAL)
             && (state != ColumnInformation.ALWAYS_SHOW_NOINDEX_CHANGE))) {
            throw new IllegalArgumentException(
              "identifier can not be null and state"
             + " must be one of 'VISIBLE_ALWAYS_HIDE','VISIBLE_ALWAYS_SHOW',"
             + "'VISIBLE_HIDE'"
             + " or 'VISIBLE_SHOW' or 'VISIBLE_ALWAYS_SHOW_NOINDEX_CHANGE'.");
        } else {
            ColumnInformation colInfo = getColumnInformation(
                identifier);

            if (colInfo == null) {
                logger.debug("identifier is error.");

                return;
            }

            // Setting the current state again changes nothing, and no column is moved.
            if (colInfo.getState() == state) {
                return;
            }

            // A change that stays within the shown states or within the hidden states only records
            // the new state. The column model is not touched.
            if (false == isFurtherProcessRequired(colInfo.getState(),state)) {
                colInfo.setState(state);
                return;
            }
            colInfo.setState(state);
            TableColumnModel currentModel = getColumnModel();
            TableColumn column = getTableColumn(identifier);

            if ((state == ColumnInformation.HIDDEN)
                     || (state == ColumnInformation.ALWAYS_HIDE)) {
                currentModel.removeColumn(column);
            } else {
                // Finds where to insert the column. The column goes before the first visible
                // column whose stored index is larger than its own. Example: visible columns hold
                // indexes 0 and 3, and the shown column has index 2, so it lands between them.
                // addColumn always appends, so the column is then moved from the last position to
                // that slot.
                int count = getColumnCount();
                TableColumn c = null;
                ColumnInformation info = null;
                for (int i = 0; i < count; i++) {
                    c = currentModel.getColumn(i);
                    info = getColumnInformation(c.getIdentifier());
                    if (info.getIndex() > colInfo.getIndex()) {
                        currentModel.addColumn(column);
                        currentModel.moveColumn(currentModel.getColumnCount() - 1, i);
                        return;
                    }
                }

                // No visible column has a larger index, so the column stays at the end.
                currentModel.addColumn(column);
            }
        }
    }

    /**
     * Check if any further process is required for the given parameters.
     * @param oldState old state of the column.
     * @param nState new state of the column.
     */
    private boolean isFurtherProcessRequired(final int oldState,
                                            final int nState) {
        // These transitions keep the column on the same side, shown or hidden, so only the state
        // value changes.
        if(oldState == ColumnInformation.ALWAYS_SHOW
                         && nState == ColumnInformation.NORMAL) {
                return false;
        }
        if(oldState == ColumnInformation.NORMAL
                         && nState == ColumnInformation.ALWAYS_SHOW) {
                return false;
        }
        if(oldState == ColumnInformation.ALWAYS_HIDE
                         && nState == ColumnInformation.HIDDEN) {
                return false;
        }
        if(oldState == ColumnInformation.HIDDEN
                         && nState == ColumnInformation.ALWAYS_HIDE) {
                return false;
        }
        if((oldState == ColumnInformation.ALWAYS_SHOW
                || oldState == ColumnInformation.NORMAL)
                && nState == ColumnInformation.ALWAYS_SHOW_NOINDEX_CHANGE) {
               return false;
        }
        return true;

    }

    /**
     * Set columns visible.
     *
     * @param identifiers columns to be set visible refered by identifiers.
     * @param state the visible state of the columns.
     */
    public void setColumnVisible(final Object[] identifiers,
                                 final int state) {
        if (identifiers == null) {
            throw new IllegalArgumentException(
              "identifiers can not be null.");
        }

        for (int i = 0; i < identifiers.length; i++) {
            setColumnVisible(identifiers[i], state);
        }
    }


    /**
     * Set column name customizable status.
     *
     * @param isCustomizable ture if customizable.
     */
    public void setColNameCustomizable(final boolean isCustomizable) {
        colNameCustomizable = isCustomizable;
    }


    /**
     * Set column width customizable status.
     *
     * @param isCustomizable ture if customizable.
     */
    public void setColWidthCustomizable(final boolean isCustomizable) {
        colWidthCustomizable = isCustomizable;
    }


    /**
     * Set column index customizable status.
     *
     * @param isCustomizable ture if customizable.
     */
    public void setColIndexCustomizable(final boolean isCustomizable) {
        hasSet = true;
        colIndexCustomizable = isCustomizable;
    }


    /**
     * Set column name visible status.
     *
     * @param isVisible ture if visible.
     */
    public void setCustomizeDlgColNameVisible(final boolean isVisible) {
        customizeColNameVisible = isVisible;
    }


    /**
     * Set column width visible status.
     *
     * @param isVisible ture if visible.
     */
    public void setCustomizeDlgColWidthVisible(final boolean isVisible) {
        customizeColWidthVisible = isVisible;
    }


    /**
     * Set column index visible status.
     *
     * @param isVisible ture if visible.
     */
    public void setCustomizeDlgColIndexVisible(final boolean isVisible) {
        customizeColIndexVisible = isVisible;
    }

    /**
     * Sets the maximum length of a column name in the customize dialog.
     *
     * @param maxLength the maximum length represents the display portion of the column name.
     */
    public void setColNameMaxLength(final int maxLength) {
        colNameMaxLength = maxLength;
    }

    /**
     * Based on what type autoResizeModes was setted to compute the column preference width.
     *
     * @param col point to a column in the table.
     * @return the appropriate width for that column.
     */
    public int getPerferredWidthForColumn(final TableColumn col) {
        switch (getColAutoResizeMode()) {
        case RESIZE_FOR_HEADER:
            return getPreferredWidthForHeader(col);
        case RESIZE_FOR_CONTENT:
            return getPreferredWidthForContent(col);
        default:
            return getPreferredWidthForHeaderAndContent(col);
        }
    }
    /**
     * To set preferredWidth for one certain column based on column header,
     * the width is the header width
     * plus MIN_WIDTH pixels.
     *
     * @param col one column in the table.
     * @return preferred width for appointed column.
     */
    private int getPreferredWidthForHeader(final TableColumn col) {
        // MIN_WIDTH (15) is added as padding. A header rendering 60 pixels wide gives 75.
        int extraWidth = MIN_WIDTH;

        TableCellRenderer renderer = col.getHeaderRenderer();

        if (renderer == null) {
            renderer = getTableHeader().getDefaultRenderer();
        }

        Component comp = renderer.getTableCellRendererComponent(this, col
                .getHeaderValue(), false, false, 0,
                convertColumnIndexToView(col.getModelIndex()));

        return comp.getPreferredSize().width + extraWidth;
    }
    /**
     * To set preferredWidth for one certain column based on column content,
     * the width is the largest cell width for column content
     * plus MIN_WIDTH pixels.
     *
     * @param col one column in the table.
     * @return preferred width for appointed column.
     */
    protected int getPreferredWidthForContent(final TableColumn col) {
    int width = 0;
    int viewColIndex = convertColumnIndexToView(col.getModelIndex());
    int rowCount = 0;
    TableCellRenderer renderer = null;
    Component comp = null;
    rowCount = getRowCount();
    // Every row is rendered once, so the cost grows with the row count. An empty table gives just
    // MIN_WIDTH.
    for (int row = 0; row < rowCount; row++) {
            //get cell renderer
            renderer = getCellRenderer(row, viewColIndex);
            //get cell component
            comp = renderer.getTableCellRendererComponent(this,
                    getValueAt(row, viewColIndex), false, false, row, viewColIndex);

            //find out the longest cell in this column
            width = Math.max(comp.getPreferredSize().width, width);
    }

    //reserve MIN_WIDTH pixels
    return width + MIN_WIDTH;
    }
    /**
     * To set preferredWidth for one certain column based on its content and header,
     * the width is the larger of the header and content widths.
     *
     * @param col one column in the table.
     * @return preferred width for appointed column.
     */
    private int getPreferredWidthForHeaderAndContent(final TableColumn col) {
        // Example: header 75 and content 120 give 120. Both values already include the padding.
        return Math.max(getPreferredWidthForHeader(col),
                getPreferredWidthForContent(col));
    }

    /**
     * get the column which indicator around by event point.
     *
     * @param e The mouse event which indicate the column.
     * @return The column indicate by event.
     */
     protected TableColumn getResizingColumn(final MouseEvent e) {
            if (e == null) {
                throw new IllegalArgumentException("e is null.");
            }

            // Decides whether a header click hit a column border and returns the column whose
            // right edge was hit. It returns null when the click is not on a border.
            Point p = e.getPoint();

            int column = getTableHeader().columnAtPoint(p);

            if (column == INVALID_INDEX) {
                return null;
            }

            JTableHeader header = getTableHeader();
            Rectangle r = header.getHeaderRect(column);
            
            // The header cell is shrunk by 3 pixels on each side. A click inside the shrunk
            // rectangle is in the cell body, not on a border.
            r.grow(-3, 0);

            if (r.contains(p)) {
                return null;
            }

            // The midpoint of the shrunk rectangle picks the border. In left-to-right layout a
            // click near the left edge resizes the previous column. Example: a column spans x 100
            // to 199. The shrunk rectangle is 103 to 196 with midpoint 150, so a click at x=101
            // picks the column before it.
            int midPoint = r.x + (r.width / 2);
            int columnIndex = 0;

            if (header.getComponentOrientation().isLeftToRight()) {
                columnIndex = (p.x < midPoint) ? (column - 1) : column;
            } else {
                columnIndex = (p.x < midPoint) ? column : (column - 1);
            }

            // A click on the left edge of the first column has no previous column, so the result
            // is null.
            if (columnIndex == INVALID_INDEX) {
                return null;
            }

            return header.getColumnModel().getColumn(columnIndex);
        }

    /**
     * To set preferredWidth for the table: when the parent is instanceof
     * JViewport and the view port size is bigger than table width, make the
     * table width same as view port size.
     * In other condition, let columns display in preferredwidth.
     */
    public void setTableWidthToPreferredSize() {
        // Only a table shown directly in a viewport is sized this way.
        if (false == getParent() instanceof JViewport) {
            return;
        }

        final int total = getColumnModel().getColumnCount();

        // With no visible columns there is nothing to share out, and the division below would
        // fail.
        if (total == 0) {
            return;
        }

        int viewWidth = ((JViewport) getParent()).getExtentSize().width;
        int currentTableWidth = getWidth();
        int preferredTableWidth = getPreferredTableWidth();
        // The table is already wider than both its preferred width and the viewport, so the
        // current widths are kept.
        if (currentTableWidth > preferredTableWidth
                && currentTableWidth > viewWidth) {
            //the situation columns can't fit into table, so can't set perfered
            //width.
            return;
        }
        // The spare viewport width is shared out across the visible columns, and the remainder
        // goes to the last column. Example: viewport 500, preferred total 430 and 3 columns give
        // 23 per column plus 1 extra, so the last column gets 24 more.
        int aveWidth = (viewWidth - preferredTableWidth) / total;
        int extraWidth = (viewWidth - preferredTableWidth) % total;

        // The preferred widths do not fit in the viewport. With auto resize off every column just
        // gets its preferred width with no extra; in any other mode nothing changes.
        if (preferredTableWidth > viewWidth) {
            //if column is beyond the view, restore column width according

            if (getAutoResizeMode() != AUTO_RESIZE_OFF) {
                //column width.
                return;
            }

            aveWidth = 0;
            extraWidth = 0;
        }

        setColWidthToPreferredSize(aveWidth, extraWidth);

        Dimension actualTableSize = getSize();
        // The table is made at least as wide as the viewport, so there is no gap on the right.
        actualTableSize.width = Math.max(preferredTableWidth, viewWidth);
        setSize(actualTableSize);
        getParent().validate();
        repaint();

        getTableHeader().repaint();
    }

    /**
     * Sets column width to preferredWidth.
     *
     * @param aveWidth The width to be set for each column.
     * @param extraWidth The extra width to be set for the last column.
     */
    protected void setColWidthToPreferredSize(final int aveWidth,
      final int extraWidth) {
        final int count = getColumnModel().getColumnCount();
        TableColumn column;
        TableColumnModel columnModel = getColumnModel();
        for (int i = 0; i < count; i++) {
            column = columnModel.getColumn(i);

            // The same extra is added to every column, and the last one also gets the remainder.
            final int colWidth = getPerferredWidthForColumn(column) + aveWidth;

            column.setWidth(colWidth +((i == (count - 1)) ? extraWidth : 0));
            column.setPreferredWidth(colWidth
              + ((i == (count - 1)) ? extraWidth : 0));
        }
    }


    /**
     * To get the real width of the table.
     *
     * @return the width of the table.
     */
    private int getPreferredTableWidth() {
        int totalWidth = 0;
        int count = getColumnModel().getColumnCount();
        TableColumnModel columnModel = getColumnModel();
        for (int i = 0; i < count; i++) {
            totalWidth += getPerferredWidthForColumn(columnModel.getColumn(i));
        }

        return totalWidth;
    }


    /**
     * To get the Count of colHashTable which value is not ALWAYS_HIDE
     * and HIDDEN.
     * @return the real number of Column.
     *
     */
    protected int getColumnRealCount() {
        return getColumnModel().getColumnCount();
    }


    /**
     * Set the automatically adjust width counts.
     *
     * @param count The count number for adjust.
     */
    public void setTableWidthAutoResizeCount(final int count) {
        autoResizeCount = count;
    }

    /**
     * Make sure the table properly responds to resize operations by adding a ComponentListener
     * to get the parents resize event.
     * Note: to only runs once.
     */
    private void initComponentListener() {
        // The flag is never cleared, so the listeners are attached at most once for each table
        // instance.
        if (false == componentListenerAdded) {
            componentListenerAdded = true;
            final ComponentAdapter compa = new ComponentAdapter() {
                    /**
                     * If the table is true customized, this method will resize
                     * the table to customized width
                     * when the table width is changed.
                     *
                     * @param e The ComponentEvent for resize.
                     */
                    public void componentResized(final ComponentEvent e) {
                        // Resizing the parent widens the columns again while the count allows it.
                        // After a stored layout has been applied (hasResizeColWidth) the widths
                        // are left alone.
                        if ((autoResizeCount == -1) || (autoResizeCount > 0)) {
                            if (false == hasResizeColWidth) {
                                SwingUtilities.invokeLater(new Runnable() {
                                        public void run() {
                                            setTableWidthToPreferredSize();
                                        }
                                    });
                            }

                            // Counts are used up here only after addNotify found the table inside
                            // a viewport.
                            if (hasNotified) {
                                if (autoResizeCount > 0) {
                                    autoResizeCount = autoResizeCount - 1;
                                }
                            }
                        }
                    }
                };
            //a component listener maybe added for a component again and agaig
            //if the component is added and removed form the view.So the above
            //anonymous inner class handler should be removed after it's parent
            //is removed from the view.
            getParent().addComponentListener(compa);

            // Removing any child from the parent detaches both listeners. This keeps the parent
            // from holding a resize handler for a table it no longer shows.
            ContainerAdapter ca = new ContainerAdapter() {
                    public void componentRemoved(final ContainerEvent e) {
                        e.getContainer().removeComponentListener(compa);
                        e.getContainer().removeContainerListener(this);
                    }
                };
            getParent().addContainerListener(ca);
        }
    }

    /**Adds the table to the view port.
     *
     * @see javax.swing.JTable#addNotify()
     */
    public void addNotify() {
        super.addNotify();

        if (getParent() instanceof JViewport) {
            // A stored layout (hasResizeColWidth) or a count of 0 stops the automatic fit when the
            // table is shown.
            if (!hasResizeColWidth 
                    && ((autoResizeCount == -1) || (autoResizeCount > 0))) {
                hasNotified = true;
                sizeColumnsToFit(-1);
            }
        }
    }

    /**
     * Important override for adding "feature". This plays a
     * major role in the resizing and re-sizing functionality of the table.
     *
     * @param resizingColumn  A reference to the resized column.
     *
     * @see javax.swing.JTable#sizeColumnsToFit(int)
     */
    public void sizeColumnsToFit(final int resizingColumn) {
        final Container parent = getParent();
        
        if (parent != null) {
            // Listening for parent resizes is installed the first time a parent exists.
            initComponentListener();
        }
        
        if (parent instanceof JViewport) {
            int viewWidth = ((JViewport) getParent()).getExtentSize().width;

            // On the first fit request with a real viewport width the table applies its preferred
            // widths once, instead of the JTable behaviour. tableChanged sets isInitState again
            // after a structure change.
            if ((resizingColumn == -1) && (viewWidth > 0)
                    && isInitState) {
                isInitState = false;
            	setTableWidthToPreferredSize();
                // autoResizeCount -1 means unlimited automatic widening and 0 means none. A
                // positive count is used up one per automatic resize.
                if (autoResizeCount > 0) { autoResizeCount--; }

                return;
            }
        }
        
        super.sizeColumnsToFit(resizingColumn);
    }


    /**
     * Important override for the resize to work! Note: event.getFirstRow()
     * returns -1 when a structure change occurs in the table say removal/ add
     * of columns. But in fact a combination of different operations on the
     * interface model restore the firstRow value to 0. So I have written the
     * code carefully so that it re-sizes on such occasions like add/removal of
     * columns, setVisible table, setInvisible table etc.
     *
     * @see javax.swing.JTable#tableChanged(TableModelEvent)
     */
    public void tableChanged(final TableModelEvent event) {
        super.tableChanged(event);
        
        // A first row of -1 is the header row of a TableModelEvent and marks a structure change.
        // super.tableChanged runs first so that the column model already reflects the change. The
        // rebuild resets every column to NORMAL with fresh indexes.
        if (event.getFirstRow() == -1) {
            initColHashTable();

            // A structure change also allows the one-time preferred-width fit again, if automatic
            // resizing is still allowed.
            if ((autoResizeCount == -1) || (autoResizeCount > 0)) {
                isInitState = true;
                sizeColumnsToFit(-1);
            }
        }
    }


    /**
     * Picks up the current row index pt the time of the tool tip display and
     * the column index at the time of display and then accordingly finds the
     * exact cell renderer for the point and hence modifies the toolTip
     * accordingly we need to do this in case of the overridden renderers as in
     * this case the the getToolTip for BasicTable seems to be picking up the
     * tool tip of the last of the renderers called perhaps JTable could do
     * this!
     *
     *@param e The mouse event for the mouse pointer
     *@return The tool tip to be displayed
     */
    public String getToolTipText(final MouseEvent e) {
        String toolTip = null;
        // A cell tip is built only for a JLabel renderer whose text is cut off. In every other
        // case the component's own tool tip is used.
        if(showTipWhenOmit) {
            Point mousePoint = new Point(e.getX(), e.getY());
            int rowIndex = rowAtPoint(mousePoint);
            int columnIndex = columnAtPoint(mousePoint);
            if ((columnIndex != INVALID_INDEX) && (rowIndex != INVALID_INDEX)) {
                Component comp = getCellRenderer(rowIndex,
                        columnIndex).getTableCellRendererComponent(this,
                                getValueAt(rowIndex, columnIndex),
                                isCellSelected(rowIndex, columnIndex),
                                false, rowIndex, columnIndex);
                if (comp instanceof JLabel) {
                    JLabel label = (JLabel) comp;
                    // One pixel is taken off the column width so that text exactly filling the
                    // cell still counts as cut off.
                    int width = getColumnModel().getColumn(columnIndex)
                            .getWidth() - 1;
                    if (needTooltip(label, width)) {
                        toolTip = label.getText();
                    }
                }
            }
        }
        if (toolTip == null) {
            toolTip = super.getToolTipText(e);
        }

        return toolTip;
    }
    /**
     * Gets tooltip location.
     *
     * @param mouseEvent MouseEvent
     * @return tooltip location
     * @see javax.swing.JComponent#getToolTipLocation(java.awt.event.MouseEvent)
     */
    public Point getToolTipLocation(final MouseEvent mouseEvent) {
        // No tip means null, which leaves the tip at its default location. Otherwise the tip
        // appears 20 pixels right of and 10 below the pointer.
        if (null == getToolTipText(mouseEvent)) {
            return null;
        }
        final int xShift = 20;
        final int yShift = 10;
        Point location = new Point();
        location.x = mouseEvent.getPoint().x + xShift;
        location.y = mouseEvent.getPoint().y + yShift;
        return location;
    }
    /**
     * Set the setting decides whether to show tool tip when the content of the cell is long enough.
     * @param showTip showTip is true if the value is not null.
     */
    public void setShowTipWhenOmit(final boolean showTip){
        showTipWhenOmit = showTip;
    }
    
    /**
     * Checks whether the text of the label is cut off at the given width.
     */
    private boolean needTooltip(final JLabel label, final int combinedWidth){

        String text = label.getText();
        Icon icon = (label.isEnabled()) ? label.getIcon()
            : label.getDisabledIcon();

        if ((icon == null) && (text == null)) {
            return false;
        }

        FontMetrics fm = label.getFontMetrics(label.getFont());
        Insets insets = label.getInsets(new Insets(0, 0, 0, 0));

        // Mirrors the label's own layout. Example: a cell 99 pixels wide with insets 1 and 1
        // leaves 97. A 16-pixel icon with a 4-pixel gap leaves 77 for the text.
        int availTextWidth = combinedWidth - (insets.left + insets.right);

        boolean leftToRight = label.getComponentOrientation().isLeftToRight();

        int hTextPos = label.getHorizontalTextPosition();

        // LEADING and TRAILING are turned into LEFT and RIGHT by the component orientation.
        switch (hTextPos) {
        case SwingConstants.LEADING:
            hTextPos = leftToRight ? SwingConstants.LEFT : SwingConstants.RIGHT;

            break;

        case SwingConstants.TRAILING:
            hTextPos = leftToRight ? SwingConstants.RIGHT : SwingConstants.LEFT;

            break;

        default:
            break;
        }

        int iconWidth = (icon != null) ? icon.getIconWidth() : 0;
        boolean textIsEmpty = (text == null) || (text.length() == 0);
        int gap = 0;

        View v = null;
        int textWidth = 0;
        if (textIsEmpty) {
            textWidth = 0;
            text = "";
        } else {
            // HTML text is measured by its rendering view, because plain string width would count
            // the markup.
            v = (View) label.getClientProperty(
                    BasicHTML.propertyKey);
            if (v != null) {
                textWidth = (int) v.getPreferredSpan(View.X_AXIS);
            } else {
                textWidth = SwingUtilities.computeStringWidth(fm, text);
                // A negative left side bearing means the first glyph starts left of its origin, so
                // its overhang is added to the width.
                int leftSideBearing =
                     getLeftSideBearing(this, fm, text.charAt(0));
                if (leftSideBearing < 0) {
                    textWidth -= leftSideBearing;
                }
            }
            gap = (icon == null) ? 0 : label.getIconTextGap();
        }
        if (textIsEmpty == false) {
            // With CENTER text position the icon sits above or below the text, so the text has the
            // full width.
            int textAreaWidth = (hTextPos == SwingConstants.CENTER) ? availTextWidth
                    : (availTextWidth - (iconWidth + gap));
            if (textWidth > textAreaWidth) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * To get the metrics for a string we use the FontMetrics to construct the
     * width of all the characters and apply the widths individually.
     * But this gives me incorrect widths as the layout position for the characters
     * do not take into consideration the left side bearing ( or the actual position
     * into consideration . This is required mainly for W's.
     * Here we are going to adjust the width that we got just by comparing it with the
     * left side bearing of  W.
     * We reuse the FontRenderContext constant associated with graphics every time , to avoid creation of
     * lots of FontRenderContext
     * @param c - JComponent
     * @param fm - FontMetrics
     * @param ch - char
     * @return lsb - int
     */
    private static int getLeftSideBearing(JComponent c,FontMetrics fm,char ch)
    {
        int lsb = 0;
        //we´ll reset this only for W.
            if ('W' == ch)
            {
                // oneChar is a single shared static buffer, so this must be called from one thread
                // at a time.
                oneChar[0] = ch;
                GlyphVector gv = fm.getFont().createGlyphVector(DEFAULT_FRC, oneChar);
                Rectangle r2d = gv.getGlyphPixelBounds(0, DEFAULT_FRC, 0f, 0f);
                lsb = (int)r2d.getX();
            }
      
            return lsb;
    }

    /**
     * To get current row index, if row count is zero, return -1.
     *
     * @return current row index
     */
    public int getSelectedRow() {
        // With no rows the result is always -1, even if the selection model still holds an index.
        return (getRowCount() == 0) ? INVALID_INDEX : super.getSelectedRow();
    }
    
    /**
     * Handle mouse click on table header.
     * @param evt mouse event triggered when the mouse clicked event occurs
     * @return boolean whether the mouse click is handled
     *         in this method and the popup is shown up.
     */
    public final boolean handleHeaderMouseClick(final MouseEvent evt) {
        // Only a left click away from a column border can open the filter list.
        if ((!SwingUtilities.isLeftMouseButton(evt))
                || (getResizingColumn(evt) != null)) {
            return false;
        }

        //Get the X Coordinate of the permissible area...
        final int filterBtnX = evt.getPoint().x;

        final int columnSelected = getTableHeader().
          columnAtPoint(evt.getPoint());
        // The filter icon fills the last MIN_WIDTH pixels of the header cell, counted from the
        // header's left edge. Example: columns 80 and 120 wide, click on column 1, so minX is 200
        // and the zone runs from 185 to 199.
        int minX = getTotalColWidth(columnSelected);
        //the filter icon takes the last MIN_WIDTH pixels of the header cell
        if (filterBtnX < (minX - MIN_WIDTH)
          || filterBtnX >= minX) {
            return false;
        }
        if (!isDataFilterEnabled()
            || !isColumnFiltarable(columnSelected)) {
            return false;
        }
        final boolean isLongList = initFilterList(evt);
        JScrollPane scrollPane = new JScrollPane(filterList);
        // Remove JViewport border as it causes border to be rendered if
        // different view port is used.
        scrollPane.setBorder(null);
        final int width = MIN_WIDTH;

        setWidthHeightForFilterList(columnSelected, width);

        filterPopup = new JPopupMenu();

        filterPopup.add(scrollPane);

        if (isLongList) {
            filterPopup.addSeparator();
            filterPopup.add(multiValuePanel);
            filterPopup.setBackground(filterList.getBackground());
        }
        JTableHeader header = getTableHeader();
        final int maxColumnWidth = Math.max(getColumnWidth(columnSelected),
         width);

        // The popup starts one pixel left of the column's left edge and sits just below the
        // header. For a column narrower than the icon it is aligned to the icon instead.
        filterPopup.show(header, minX - maxColumnWidth - 1,
         header.getBounds().y + header.getBounds().height);

        return true;
    }

    /**
     * Calculate the width & height of the JList used for displaying Filtering options...
     * @param columnSelected The column for which the Filter Dialog is to be displayed.
     * @param width The width of the filtering AxisIcon...
     */
    private void setWidthHeightForFilterList(final int columnSelected,
      final int width) {
        final int maxColumnWidth =
         Math.max(getColumnWidth(columnSelected), width);
        int cellHeight = 1;
        final Rectangle rect = filterList.getCellBounds(0, 0);

        if (rect != null) {
            cellHeight = rect.height;
        }

        // Example: a 120-pixel column with more than 8 values gives 119 - 15 = 104, leaving room
        // for the scroll bar. A 60-pixel column gives 44, raised to the 75-pixel minimum.
        int listWidth = maxColumnWidth - 1;

        if (filterList.getModel().getSize() > MAXIMUM_COMBO_ITEMS) {
            listWidth -= width;
        }

        filterList.setFixedCellWidth(
                Math.max(listWidth, 75));
        filterList.setFixedCellHeight(cellHeight);
        // At most MAXIMUM_COMBO_ITEMS (8) rows are visible, and longer lists scroll.
        filterList.setVisibleRowCount(Math.min(MAXIMUM_COMBO_ITEMS,
                (filterList.getModel().getSize())));      
    }

    /**
     * Mouse handler for the multiple value selection list: the row under
     * the mouse is selected and the selection is cleared when the mouse
     * leaves the list.
     */
    private class MultiSelectMouseHandler extends MouseAdapter {

        /**
         * Clears the selection when the mouse leaves the list component.
         * @param me the mouse event
         */
        public void mouseExited(final MouseEvent me) {
            ((JTable) me.getSource()).clearSelection();
        }

        /**
         * Set the selected row when the mouse moves.
         * @param me the mouse event when the mouse moves.
         */
        public void mouseMoved(final MouseEvent me) {
            JTable comp = (JTable) me.getSource();
            Point mousePoint = me.getPoint();
            Rectangle r = new Rectangle();
            comp.computeVisibleRect(r);
            // The source must be a JTable; the check box list this is attached to is cast as one.
            // The row under the pointer is selected, giving a hover highlight.
            if (r.contains(mousePoint)) {
                //rowAtPoint doesn't return 0 if we are above the first row,
                //so check our point manually.
                int selectionInt = comp.rowAtPoint(mousePoint);
                if ((selectionInt == -1) && (mousePoint.y < 0)) {
                    selectionInt = 0;
                }

                if (comp.getSelectedRow() != selectionInt) {
                    // Selecting also scrolls the row into view, using column 1 of that row.
                    comp.setRowSelectionInterval(selectionInt, selectionInt);

                    comp.scrollRectToVisible(comp.
                            getCellRect(selectionInt, 1, true));
                }
            }
        }
    }

    /**
     * Creates a border to be used for the multiple value list.
     */
    private static class ValueListBorder implements Border {

        /**
         * Gets border insets.
         *
         * @param c component.
         *
         * @return border insets
         *
         * @see Border#getBorderInsets(Component)
         */
        public Insets getBorderInsets(final Component c) {
            // Five pixels of space are left at the bottom for the separator line.
            int bottom = 5;
            return new Insets(0, 0, bottom, 0);
        }

        /**
         * returns if border is opaque. In this implementation it returns true.
         *
         * @return if border is opaque
         *
         * @see Border#isBorderOpaque()
         */
        public boolean isBorderOpaque() {
            return true;
        }

        /**
         * @param c -component.
         * @param g -graphics.
         * @param x - coordinate.
         * @param y - coordinate.
         * @param width - dimension.
         * @param height - dimension.
         *
         * @see Border#paintBorder(Component, Graphics, int, int, int, int)
         */
        public void paintBorder(final Component c, final Graphics g,
                                final int x, final int y, final int width,
                                final int height) {
            final Color saveColor = g.getColor();
            // The translation and colour are restored afterwards, so later painting is unaffected.
            g.translate(x, y);

            final Color foreColor =
                    UIManager.getColor("Separator.foreground");
            g.setColor(foreColor);

            //draw line
            int ypos = height - 1;
            g.drawLine(0, ypos, width, ypos);
            g.setColor(saveColor);
            g.translate(-x, -y);
        }
    }

    /**
     * Itializes the list which is to be used for displaying the columnItems.
     * @param evt the mouse event which triggers.
     * @return true if the multiple value selection list is used.
     */
    private boolean initFilterList(final MouseEvent evt) {
        //initilizing the List data
        initList();
        final Vector listData = new Vector(2);
        // The list layout is relied on by Handler.mouseReleased. Index 0 always removes the
        // filter, and index 1 is the custom option when present. The column values follow.
        listData.add(res.getString("All_Filter"));
        JTableHeader header = getTableHeader();
        final int columnSelected = header.columnAtPoint(evt.getPoint());
        final int columnModelSelection = convertColumnIndexToModel(
          columnSelected);
        if (columnModelSelection < 0) {
            logger.trace("Error:PagedTable columnSelected index < 0"
                + String.valueOf(columnSelected));
            return false;
        }
        final TableModel model = getModel();
        // Enum columns get the custom option only when setCustomFilterOnEnum(true) was called.
        // Without it, index 1 is the first value.
        if (model.getColumnClass(columnModelSelection) != Enum.class
           || addCustomOptEnum) {
            listData.add(res.getString("Custom_Filter"));
        }
        // Without a Filterable model only the fixed options are set, and no list data or handler
        // is installed.
        if (false == model instanceof Filterable) {
            return false;
        }
        final Filterable filterAbleModel = (Filterable) model;
        final DefaultFilterElement fe = (DefaultFilterElement)
          filterAbleModel.getFilter();
        final Collection columnValues =
          filterAbleModel.getFilterColumnValues(columnModelSelection);
        final boolean isLongList = isMultiValueSelectionEnabled(columnSelected);
        final boolean isMultiSelectionList = isLongList
          && null != columnValues && !columnValues.isEmpty();
        // Long lists put the values in the check box list below, and filterList keeps only the
        // fixed options.
        if (isMultiSelectionList) {
            initMultiSelectionListPanel(columnValues,
              columnModelSelection, fe);
        } else if (null != columnValues) {
            listData.addAll(columnValues);
        }

        //adding the listener over the list.
        addListenerToList(listData, columnSelected,
          columnModelSelection, fe, columnValues);
        //select the entries matching the current filter.
        selectFilterList(columnModelSelection, filterAbleModel,
          fe, isMultiSelectionList);
        return isMultiSelectionList;
    }

    /**
     * Adds a mouse listener to the filter list.
     * @param listData data for the list.
     * @param columnSelected columnSelected in view coordinates
     * @param columnModelSelected columnSelected in model coordinates.
     * @param fe The filter(tree) root node associated with the model.
     * @param distinctColumnValues distinct values in the column.
     */
    private void addListenerToList(final Vector listData,
     final int columnSelected, final int columnModelSelected,
     final DefaultFilterElement fe,
     final Collection distinctColumnValues) {
       filterList.setListData(listData);
       final JTableHeader header = getTableHeader();
       //get the column located at the X value...
       final TableColumn column =
         header.getColumnModel().getColumn(columnSelected);
       final String headerVal = column.getHeaderValue().toString();

       Handler handlerForList = new Handler(columnModelSelected,
         distinctColumnValues, headerVal, fe);
       filterList.addMouseListener(handlerForList);
       filterList.addMouseMotionListener(handlerForList);
    }

    /**
     * Initalizes the list.
     */
    private void initList() {
        // The list is reused between popups, so the handlers of the previous column are removed
        // first. Otherwise a release would also filter the old column.
        if (null == filterList) {
            filterList = new JList();
            filterList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        }
        filterList.removeAll();

        for (MouseListener m : filterList.getMouseListeners()) {
            filterList.removeMouseListener(m);
        }
        for (MouseMotionListener m : filterList.getMouseMotionListeners()) {
            filterList.removeMouseMotionListener(m);
        }
    }

    /**
     * Intitalizes the multiselction panel.
     * @param distinctColumnValues distinct column values.
     * @param columnModelSelection columnModelSelection.
     * @param fe The filter(tree) root node associated with the model.
     */
    private void initMultiSelectionListPanel(
     final Collection distinctColumnValues,
     final int columnModelSelection, final DefaultFilterElement fe) {
        //initialize the panel if necessary.
        multiValuePanel = new JPanel(new BorderLayout());
        JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 4));

        //initializing the list
        initMultiValueList(distinctColumnValues);
        final Dimension btnSize = new Dimension(80, 21);

        final JButton okBtn = initOkButton(columnModelSelection, fe, btnSize);

        final JButton cancelBtn = initCancelButton(btnSize);

        btnPanel.add(okBtn);
        btnPanel.add(cancelBtn);
        // OK stays enabled only while at least one value is checked.
        multiValueList.addStateChangedListener(new StateChangedListener() {
            public void stateChanged(final int row) {
                int count = multiValueList.getRowCount();
                for (int i = 0; i < count; i++) {
                    if (multiValueList.isRowSelected(i)) {
                        okBtn.setEnabled(true);
                        return;
                    }
                }
                okBtn.setEnabled(false);
            }
        });

        multiValuePanel.add(btnPanel, BorderLayout.SOUTH);
        multiValuePanel.add(multiValueList, BorderLayout.NORTH);
        multiValuePanel.setBackground(filterList.getBackground());
    }

    /**
     * Initiates the cancel button.
     * @param btnSize The size of the button.
     * @return the cancel button
     */
    private JButton initCancelButton(final Dimension btnSize) {
        final JButton cancelBtn = new JButton(res.getString("Btn_Cancel"));
        cancelBtn.setPreferredSize(btnSize);
        cancelBtn.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent ae) {
                filterPopup.setVisible(false);
            }
        });
        return cancelBtn;
    }

    /**
     * Initiates the ok button.
     * @param columnModelSelection the column index for a selected header.
     * @param fe the tree root node.
     * @param btnSize the dimension of the button.
     * @return the ok button instance.
     */
    private JButton initOkButton(final int columnModelSelection,
                                 final DefaultFilterElement fe,
                                 final Dimension btnSize) {
        final JButton okBtn = new JButton(res.getString("Btn_OK"));
        // OK starts disabled because nothing is checked yet.
        okBtn.setEnabled(false);
        okBtn.setPreferredSize(btnSize);
        okBtn.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent ae) {
                final Object[] data = multiValueList.getSelectedValues();
                multiValueFilterAction(columnModelSelection, data,
                  ((Filterable) getModel()), fe);
                filterPopup.setVisible(false);
                getTableHeader().repaint();
            }
        });
        return okBtn;
    }

    /**
     * Creates and initializes the multivalueList.
     * @param distinctColumnValues list of distinct values.
     */
    private void initMultiValueList(
                 final Collection distinctColumnValues) {
        if (null == multiValueList) {
            multiValueList = new SelectList() {

                public Insets getInsets() {
                    int bottom = 1;
                    return new Insets(0, 0, bottom, 0);
                }
            };
            multiValueList.setScrollPaneBorder(
              BorderFactory.createEmptyBorder());
            multiValueList.setBorder(new ValueListBorder());
            multiValueList.setIsResponse(true);
            multiValueList.setFixedCellHeight(20);
            multiValueList.setCheckBoxCellSelectionEnabled(true);
        }
        multiValueList.setData(distinctColumnValues.toArray());
        multiValueList.setToolTip(new Vector(distinctColumnValues));
        final int size = Math.min(distinctColumnValues.size(),
                                  MAXIMUM_COMBO_ITEMS);
        // Example: 5 values give 20 * 5 + 1 = 101 pixels high, and 12 values are capped at 8,
        // giving 161. The width is fixed at 172.
        final int visibleRowCount = multiValueList.getFixedCellHeight() * size + 1;
        final int visibleColumnCount = 172;
        multiValueList.setPreferredSize(new Dimension(visibleColumnCount,
                                                          visibleRowCount));
        final MultiSelectMouseHandler msmh = new MultiSelectMouseHandler();
        multiValueList.addMouseMotionListener(msmh);
        multiValueList.addMouseListener(msmh);


    }

    /**
     * Selects the appropriate filtering rule...
     * @param modelSelectedColumn the model selected column.
     * @param model the datamodel and the Filterable model.
     * @param fe the filter tree root node.
     * @param isMultiValueSelectable to decide if state the selection.
     */
    private void selectFilterList(final int modelSelectedColumn,
                                                   final Filterable model,
     final DefaultFilterElement fe,
     final boolean isMultiValueSelectable) {
        // With no filter root the fixed "all" entry is selected.
        if (null == fe) {
            filterList.setSelectedIndex(0);
            return;
        }
        final List conditions = new ArrayList(MAXIMUM_COMBO_ITEMS);
        fe.getConditionsof(modelSelectedColumn, conditions);

        int selectionType = 0;
        if (null != filterSelection
         && filterSelection.containsKey(modelSelectedColumn)) {
            selectionType = filterSelection.get(modelSelectedColumn);
        }
        switch (selectionType) {
            case FILTER_SELECTION_CUSTOM:
                // Index 1 is selected when conditions exist, otherwise "all".
                filterList.setSelectedIndex(conditions.size() > 0 ? 1 : 0);
                if (isMultiValueSelectable) {
                    selectMultiValueList(conditions);
                }
                break;
            case FILTER_SELECTION_EQUAL:
                if (conditions.size() > 0) {
                    filterList.setSelectedValue(((DefaultFilterElement)
                     conditions.get(0)).getCondValue(), true);
                } else {
                    filterList.setSelectedIndex(0);
                }
                break;
            case FILTER_SELECTION_MULTIPLE:
                selectMultiValueList(conditions);
                break;
            default:
                filterList.setSelectedIndex(conditions.size() > 0 ? 1 : 0);
                break;

        }
    }

    /**
     * To select multivalueList
     * @param conditions the list of rules to be applied to the filterElement
     */
    private void selectMultiValueList(final List conditions) {
        DefaultFilterElement ele = null;
        Operators.Operator op = null;
        for (Object cond : conditions) {
            ele = (DefaultFilterElement) cond;
            op = ele.getCondOperator();
            // Only EXIST_IN conditions carry a set of values. Each value is checked in the list.
            if (Operators.Operator.EXIST_IN.equals(op)) {
                final Object condValue = ele.getCondValue();
                if (condValue instanceof Object[]) {
                    for (Object s : (Object[]) condValue) {
                        multiValueList.setElementSelected(s, true);
                    }
                }
            }
        }
    }


    /**
     * To get current table column width.
     *
     * @param index column visible index.
     * @return The column width.
     */
    private int getColumnWidth(final int index) {
        TableColumn column =
                getTableHeader().getColumnModel().getColumn(index);

        return (column == null) ? 0 : column.getWidth();
    }

    /**
     * To get total width of the columns up to and including the given one.
     *
     * @param index column visible index.
     * @return The column total width.
     */
    private int getTotalColWidth(final int index) {
        int totalColWidth = 0;
        for (int i = 0; i <= index; i++) {
            totalColWidth += getTableHeader().getColumnModel().getColumn(
                    i).getWidth();
        }

        return totalColWidth;
    }
    
    /**
     * Mouse handler of the filter list.
     */
    private class Handler implements MouseListener, MouseMotionListener,
      Serializable {
       
        private static final long serialVersionUID = 3689073143435337130L;

        /**
         * The selected column Index.
         */
        private int columnIndex = INVALID_INDEX;
        /**
         * The filter values.
         */
        private Collection filterValues = null;
        /**
         * The column name.
         */
        private String colName = null;
        /**
         * The dFe reference.
         */
        private DefaultFilterElement fElement = null;

        /**
         * Constructs a handler for the specified parameters.
         *
         * @param colIndex The column intex.
         * @param valueOfFilterColumn The values of the column
         * @param colNameVal Column name.
         * @param dFe DefaultFilterElement instance.
         */
        Handler(final int colIndex, final Collection valueOfFilterColumn,
                final String colNameVal, final DefaultFilterElement dFe) {
            this.columnIndex = colIndex;
            this.filterValues = valueOfFilterColumn;
            this.colName = colNameVal;
            this.fElement = dFe;
        }

        /**
         * Not used.
         *
         * @param me the mouse event.
         * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
         */
        public void mouseClicked(final MouseEvent me) {
        }

        /**
         * mouse pressed.
         *
         * @param me the mouse event when the mouse is pressed.
         * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
         */
        public void mousePressed(final MouseEvent me) {
        }

        /**
         * @param me the mouse event when the mouse is released.
         * Filtering depending on the item selected.
         *
         * @see java.awt.event.MouseListener#mouseReleased(java.awt.event.MouseEvent)
         */
        public void mouseReleased(final MouseEvent me) {
            // The popup closes on every release, even when no item is selected.
            filterPopup.setVisible(false);
            final JList list = (JList) me.getSource();

            if (-1 == list.getSelectedIndex()) {
                return;
            }
            final TableModel model = getModel();
            if (false == model instanceof Filterable) {
                return;
            }
            final Filterable filterAbleModel = (Filterable) model;


            // Index 0 removes the filter. At index 1 the text decides between the custom dialog
            // and the first value, because the custom option may be missing.
            switch (list.getSelectedIndex()) {
                case 0:
                    allFilterAction(columnIndex, filterAbleModel, fElement);
                    break;
                case 1:
                    if (list.getSelectedValue().
                      equals(res.getString("Custom_Filter"))) {
                        customFilterAction(columnIndex, filterValues, colName,
                          filterAbleModel, fElement);

                    } else {
                        equalFilterAction(columnIndex, list.getSelectedValue(),
                          filterAbleModel, fElement);
                    }
                    break;
                default:
                    equalFilterAction(columnIndex, list.getSelectedValue(),
                      filterAbleModel, fElement);
                    break;

            }

            getTableHeader().repaint();
        }

        /**
         * The unused mouse entered method.
         *
         * @param me the mouse event.
         * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
         */
        public void mouseEntered(final MouseEvent me) {
        }

        /**
         * Clears selection.
         *
         * @param me the exit event.
         * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
         */
        public void mouseExited(final MouseEvent me) {
            ((JList) me.getSource()).clearSelection();
        }

        /**
         * Selects the item under the mouse.
         *
         * @param me the mouse move.
         * @see java.awt.event.MouseMotionListener#mouseMoved(java.awt.event.MouseEvent)
         */
        public void mouseMoved(final MouseEvent me) {

            final JList list = (JList) me.getSource();
            final Point mousePoint = me.getPoint();
            final Rectangle r = new Rectangle();
            list.computeVisibleRect(r);
            // The item under the pointer follows the mouse, so a release filters on the
            // highlighted item.
            if (r.contains(mousePoint)) {
                //locationToIndex doesn't return -1 if we are above the first item
                //of the list, so check our point manually.
                int selectionInt = list.locationToIndex(mousePoint);
                if ((selectionInt == -1) && (mousePoint.y < 0)) {
                    selectionInt = 0;
                }

                if (list.getSelectedIndex() != selectionInt) {
                    list.setSelectedIndex(selectionInt);
                    list.ensureIndexIsVisible(selectionInt);
                }
            }
        }

        /**
         * Draging the mouse is not required when selecting filters.
         *
         * @param me the mouse draged.
         * @see java.awt.event.MouseMotionListener#mouseDragged(java.awt.event.MouseEvent)
         *
         */
        public void mouseDragged(final MouseEvent me) {
        }
    }
    /**
     * the action for removing the filter for the columnSelceted.
     * @param columnSelected the selected column.
     * @param filterAbleModel filter.
     * @param fe The filter(tree) root node associated with the model.
     */
    private void allFilterAction(final int columnSelected,
          final Filterable filterAbleModel,
          final DefaultFilterElement fe) {
      // Without a filter root there is nothing to remove.
      if (null == fe) {
          return;
      }
      if (null != filterSelection) {
          filterSelection.remove(columnSelected);
      }
      //delete all entries.
      fe.removeAllRecursive(columnSelected);
      // When no conditions are left the filter is cleared entirely, not set to an empty group.
      if (fe.getChildCount() == 0) {
          filterAbleModel.setFilter(null);
      } else {
          filterAbleModel.setFilter(fe);
      }
    }
    /**
     * Filter action which applies to user selection.
     *
     * @param columnSelected The column to be filtered.
     * @param colValues The value of the column.
     * @param colName Not used
     * @param filterAbleModel The datamodel and the Filterable model.
     * @param fe The tree for filtering.
     */
    private void customFilterAction(final int columnSelected,
     final Collection colValues,
     final String colName,
     final Filterable filterAbleModel,
     final DefaultFilterElement fe) {
        final Map<Integer, Object> viewColName = getColumnNameMap();        
        final CustomFilterDlg customDlg = new  CustomFilterDlg(colValues, columnSelected,
                filterAbleModel, viewColName) {
                    // The dialog's last size and location are kept in fields. The next dialog
                    // reuses them, and saveStateInformation(String) persists them.
                    public void dispose() {
                        lastSizeDim = getSize();
                        lastLocDim = getLocation();
                        super.dispose();
                    }
                };
                
        customDlg.setHideAdvanceOptPopup(hideRootPopUpOnFilter);
        customDlg.initializeConditions(fe);
        if(null != lastSizeDim){
            customDlg.setSize(lastSizeDim);
        }
        if(null != lastLocDim){
            customDlg.setLocation(lastLocDim);
        }
        // The dialog is modal, so this call returns only after it has been closed.
        customDlg.setVisible(true);
        //control flows come only when dialog is disposed,so set equal selected index
        //filtering here. Well, modal dialog behaves so...
        if(false == customDlg.isOKPressed()){
            return;
        }       
        // The selection kind is recorded only when OK was pressed. Cancel leaves both the filter
        // and the recorded kind unchanged.
        if(filterSelection == null) {
            filterSelection = new HashMap<Integer, Integer>(MAXIMUM_COMBO_ITEMS);
        }
        filterSelection.put(columnSelected, FILTER_SELECTION_CUSTOM);        
        filterAbleModel.setFilter(customDlg.getFilterElement());
    }

    /**
     * This method returns a map of column Identifier and the column name.
     * The TreeMap is sorted according to the natural order
     * of its keys which are columnModel indices.
     * @return a Map of column filterable index and the column name.
     */
    private Map<Integer, Object> getColumnNameMap() {
        // The map is keyed by model index, in ascending order. Only visible columns that can be
        // filtered are included.
        Map<Integer, Object> colNameMap = new TreeMap<Integer, Object>();
        Object colKeys = null;
        TableColumn column = null;        
        int viewColIndex = 0;
        for (Object key : getKeys()) {
            ColumnInformation temp = getColumnInformation(key);
            if ((temp.getState() != ColumnInformation.ALWAYS_HIDE)
                  && (!(temp.getState() == ColumnInformation.HIDDEN))) {
                colKeys = key;
                column = (TableColumn)columns.get(colKeys);
                viewColIndex = getColumnModel().getColumnIndex(key);
                if(isColumnFiltarable(viewColIndex)) {
                    colNameMap.put(convertColumnIndexToModel(
                        viewColIndex), column.getHeaderValue());
                }
              }
            }         
        return colNameMap;
    }
    
    
    private Object getViewColumnName(final int modelIndex){
        TableColumn column = null;
        // Keys follow the view order after a rebuild and hold hidden columns too, so the column is
        // looked up by its model index.
        if (modelIndex >= 0) {
        	Iterator iter = columns.entrySet().iterator();

        	while (iter.hasNext()) {
        		Map.Entry entry = (Map.Entry) iter.next();
        		column = (TableColumn) entry.getValue();
        		if (column.getModelIndex() == modelIndex) {
        			break;
        		}
        	}
        } else {
        	// A negative index names no column, and keys.get throws for it.
        	column = (TableColumn) columns.get(keys.get(modelIndex));
        }
        return column.getHeaderValue();
    }

    /**
     * Filt action for equal operators
     * @param columnSelected selected column
     * @param colValue the value of the column.
     * @param filterAbleModel The model
     * @param fe the tree.
     */
    private void equalFilterAction(final int columnSelected,
        final Object colValue,
        final Filterable filterAbleModel,
        final DefaultFilterElement fe) {
        if(filterSelection == null) {
            filterSelection = new HashMap<Integer, Integer>(MAXIMUM_COMBO_ITEMS);
        }
        // The kind of selection is stored per model column, so the list can show it again the next
        // time it opens.
        filterSelection.put(columnSelected, FILTER_SELECTION_EQUAL);
        
        String temStr = getViewColumnName(columnSelected).toString();
        final DefaultFilterElement dFe = new DefaultFilterElement(
          columnSelected, Operators.Operator.EQUALS, colValue, temStr);
        DefaultFilterElement filterRoot = fe;
        // With no filter yet, a new AND group becomes the root.
        if (null == fe) {
            //create it and add!
            filterRoot = new DefaultFilterElement(
              Operators.GroupOperator.GROUP_OP_AND);
        }

        //intersect the elements no matter what
        //changes we get for other criteria clears the others!.
        //as there is no other off GUI, which can change other criterias.
        filterRoot.addIntersectionFilter(dFe, columnSelected);
        filterAbleModel.setFilter(filterRoot);
    }
    /**
     * Filt action for multivalue selection.
     * @param columnSelected selected column
     * @param colValues the multiple values of the column.
     * @param filterAbleModel The model
     * @param fe the tree.
     */
    private void multiValueFilterAction(final int columnSelected,
        final Object[] colValues,
        final Filterable filterAbleModel,
        final DefaultFilterElement fe){
        if(filterSelection == null) {
            filterSelection = new HashMap<Integer, Integer>(MAXIMUM_COMBO_ITEMS);
        }
        filterSelection.put(columnSelected, FILTER_SELECTION_MULTIPLE);

        String temStr = getViewColumnName(columnSelected).toString();
        final DefaultFilterElement dFe = new DefaultFilterElement(
          columnSelected, Operators.Operator.EXIST_IN, colValues, temStr);
        DefaultFilterElement filterRoot = fe;
        if (null == filterRoot) {
            //create it and add!
            filterRoot = new DefaultFilterElement(
              Operators.GroupOperator.GROUP_OP_AND);
        }

        //intersect the elements no matter what
        //changes we get for other criteria clears the others!.
        //as there is no other off GUI, which can change other criterias.
        filterRoot.addIntersectionFilter(dFe, columnSelected);
        filterAbleModel.setFilter(filterRoot);
    }

    /**
     * enables the data filtering option for the table.
     * @param dataFilterEnabled to support or remove the data filter enabled on
     * the table.
     */
    public final void setDataFilterEnabled(final boolean dataFilterEnabled) {
        this.dataFilterEnabled = dataFilterEnabled;
        final TableModel model = getModel();
        if (false == model instanceof Filterable) {
            throw new UnsupportedOperationException("Filter not supported");
        }
        // Disabling filtering also removes any filter already on the model.
        if (false == this.dataFilterEnabled) {
            ((Filterable) model).setFilter(null);
        }
        getTableHeader().repaint();
    }
    /**
     * Is column at columnSelectedIndex filtarable.
     * caution::columnSelected index is an index of GUI
     * to be converted first coordinate system for dataModel.
     * @param columnSelected The column.
     * @return true if this is a filtarable column.
     */
    public boolean isColumnFiltarable(final int columnSelected) {
        final TableModel model = getModel();
        if (false == model instanceof Filterable) {
            return false;
        }
        final int modelColumnSelected = convertColumnIndexToModel(
          columnSelected);
        return ((Filterable) model).isColumnFilterable(modelColumnSelected);
    }

    /**
     * Check sortable.
     * @return True is sortable.
     */
    public boolean getSortable() {
        return false;
    }
    /**
     * To check whether the data filter is enabled.
     * @return true if it is enabled.
     */
    public final boolean isDataFilterEnabled() {
        return dataFilterEnabled;
    }

    /**
     * Is the Filter on the column is enabled for a given column model .
     * @param columnIndex The column index in which the filter is to be applied.
     * @return true if a table filter is applied on the own model element
     * attached to the table, false if no filter is set, or it is not a
     * filterable.
     */
    public final boolean isColumnFiltered(final int columnIndex) {
        final int modelIndex = convertColumnIndexToModel(columnIndex);
        final TableModel modell = getModel();
        if (!(modell instanceof Filterable)) {
            return false;
        }
        final Filterable fModel = (Filterable) modell;
        return fModel.isColumnFiltered(modelIndex);
    }
    /**
     * Multi value popup menu option is enabled for the given viewColumn Index.
     * @param viewColumnIndex The column in the GUI.
     * @return true if popup filter is to be set for the column.
     */
    public boolean isMultiValueSelectionEnabled(final int viewColumnIndex) {
        final int modelColumnIdx = convertColumnIndexToModel(viewColumnIndex);
        final TableModel modell = getModel();
        if (!(modell instanceof Filterable)) {
            return false;
        }
        final Filterable fModel = (Filterable) modell;
        return fModel.isMultiValueSelectionEnabled(modelColumnIdx);
    }

    
    /**
     * Applies the given filter elements to the filterable model.
     *
     * @param tableActions the table actions to be applied.
     */
    public final void setTableActionElement(final TableActionElement ...
     tableActions) {
        final TableModel model = getModel();
        if (!(model instanceof Filterable)) {
            throw new UnsupportedOperationException("Filter not supported");
        }
        // A null array applies nothing. Each filter element replaces the previous one, so only the
        // last takes effect.
        if (null == tableActions) {
            return;
        }
        Filterable filterable = (Filterable) model;
        for (TableActionElement action : tableActions) {
            if (action instanceof FilterElement) {
                filterable.setFilter(getDefaultFilter((FilterElement) action));
            }
        }
    }

    /**
     * Get the default filter.
     * @param filterElement the filter element to convert.
     * @return the filterElement
     */
    private FilterElement getDefaultFilter(final FilterElement filterElement) {
        final TableModel model = getModel();
        if (!(model instanceof Filterable)) {
            return null;
        }
        Filterable filterable = (Filterable) model;

        // A single condition is wrapped in an AND group, so the model always receives a group as
        // root.
        if (filterElement.isCondition()) {
            //create a root element for such supports!
            DefaultFilterElement dummyElement = new DefaultFilterElement(
             Operators.GroupOperator.GROUP_OP_AND);
            dummyElement.add(getDefaultFilter(filterElement, filterable));
            return dummyElement;
        }
        return getDefaultFilter(filterElement, filterable);
    }

    /**
     * Get the defaultFilterElement for the given filterElement. This will
     * recursively traverse the element and drop groups that end up without
     * children.
     * @param filterElement the filter element for which the default filter needs to be set.
     * @param filterable the filterable model.
     * @return the FilterElement which is default for the parameter "filterElement".
     */
    private FilterElement getDefaultFilter(
     final FilterElement filterElement,
     final Filterable filterable) {
        if (filterElement.isCondition()) {
            final int index = filterElement.getColumnIndex();
            // Conditions are rebuilt with the current view name of their column.
            String viewName = getViewColumnName(index).toString();
            return new DefaultFilterElement(
             index,
             filterElement.getCondOperator(),
             filterElement.getCondValue(),
             viewName);
        }
        final DefaultFilterElement parent = new DefaultFilterElement(
         filterElement.getGroupOperator());
        final int childCount = filterElement.getChildCount();
        FilterElement child = null;
        FilterElement defaultChild = null;
        for (int i = 0; i < childCount; i++) {
            child = filterElement.getChildAt(i);
            defaultChild = getDefaultFilter(child, filterable);
            if (null != defaultChild) {
                parent.add(defaultChild);
            }
        }
        // Groups left without children are dropped. A tree with nothing left yields null, which
        // clears the filter.
        return parent.getChildCount() == 0 ? null : parent;
    }

    /**
     * Releases the resource bundle when OSGi exits.
     */
    public static void cleanupWhileOSGIExit() {
        // After this call, any popup or filter list that reads the resource bundle fails with a
        // NullPointerException.
        res = null;
    }
    /**
     * It ensure that, when a column is removed, colInfos is updated as well.
     */
    @Override
    public void removeColumn(TableColumn column) {
        if (null == column) {
            return;
        }
        super.removeColumn(column);
        // The stored information is rebuilt from the remaining columns, keeping their states and
        // sort flags.
        updateColInfo();
    }

    /**
     * It sets the table properties to this.
     * @param name Name of the property.
     * @param value The value.
     */
    public void setTableProperty(final String name, final String value) {
        if ("hideOperatorPopUpOnRoot".equals(name)) {
            // Any value other than "true", ignoring case, turns the option off.
            hideRootPopUpOnFilter = Boolean.valueOf(value);
        }
    }

    /**
     * Saves the table state and the custom filter dialog layout for the user.
     * @param tableName the table name.
     */
    public void saveStateInformation(final String tableName) {
        if ((tableName == null) || (tableName.trim().length() == 0)) {
            throw new IllegalArgumentException(
                    "tableName and fileName can not be null, and the length"
                    + " of the tableName or fileName can not be zero.");
        }
           
        CommStyleInfo tableCommonInfo = getTableInfo(tableName);
        DialogCommStyleInfo dialogCommInfo = null;
        
        // The dialog information exists only once the custom filter dialog has been closed at
        // least once.
        if(null != lastSizeDim){
            dialogCommInfo =
                new DialogCommStyleInfo(lastSizeDim.width, lastSizeDim.height);
        }
        
        if(null != lastLocDim){
            // The location is stored only when the size is stored too.
            if (null != dialogCommInfo) {
                AreaDescContainer areaContain =
                    dialogCommInfo.getAreaDescContainer("DialogCommStyleInfo");
                DescContainer descContain = new DescContainer();
                descContain.setDescName("DialogLocation");
                PARAS paras = new PARAS();
                final PARA temp1 = new PARA();
                temp1.setName("XIndex");
                temp1.setValue(lastLocDim.x + "");
                final PARA temp2 = new PARA();
                temp2.setName("YIndex");
                temp2.setValue(lastLocDim.y + "");
                paras.addPARA(temp1);
                paras.addPARA(temp2);
                descContain.setPARAS(paras);
                areaContain.addDescContainer(descContain); 
            }
        }
   
        writeTableInfoToUser(tableName, tableCommonInfo, false);
        writeDialogInfoToUser(tableName, dialogCommInfo, false);
        
    }

    /**
     * Saves the table state at the client.
     * @param tableName the table name.
     */
    public void saveStateInformationAtClient(final String tableName) {
        if ((tableName == null) || (tableName.trim().length() == 0)) {
            throw new IllegalArgumentException(
                    "tableName and fileName can not be null, and the length"
                    + " of the tableName or fileName can not be zero.");
        }
        // Sets saveTablePath, which is used to form the file name of the table state.
        getTableFullFileName(tableName);
        writeTableInfoToUser(tableName, getTableInfo(tableName), true);
        
    }

    /**
     * writes the table information into a ComStyleInfo instance.
     * @param tableName the table name. 
     */
    private CommStyleInfo getTableInfo(final String tableName) {
        ColumnInformation[] colInfo = getColumnsInfo();
        CommStyleInfo tableCommonInfo = null;
        if(null == colInfo) {
            return null;
        }
        
        AreaDescContainer areaDesc = null;
        areaDesc = writeTableInfo(tableName, colInfo);
  
        DescContainer descContainer = null;
        for (int i = 0; i < colInfo.length; i++) {

            descContainer = new DescContainer(
                    replaceAll_n_r_t(colInfo[i].getIdentifier().toString()));
            descContainer.setParasItem(COLUMN_NAME,
                    replaceAll_n_r_t(colInfo[i].getColName()), true);
            descContainer.setParasItem(COLUMN_STATE, Integer.toString(colInfo[i]
                    .getState()), true);
            descContainer.setParasItem(COLUMN_WIDTH, Integer.toString(colInfo[i]
                    .getColWidth()), true);
            descContainer.setParasItem(COLUMN_INDEX, Integer.toString(colInfo[i]
                    .getIndex()), true);
            // Subclasses can add their own properties to each column's container here. The default
            // adds none.
            constructColInfoDescContainer(descContainer, colInfo[i]);
            areaDesc.setDescContainer(descContainer, true);
        }

        tableCommonInfo = new CommStyleInfo();
        tableCommonInfo.setAreaDescContainer(areaDesc, true);
        return tableCommonInfo;        
    }

    /**
     * Sets up the area description container for the table.
     * @param tableName name of the table.
     * @param columnInfos array of columns with their information.
     * @return AreaDescContainer.
     */
    private AreaDescContainer writeTableInfo(String tableName,
            ColumnInformation[] columnInfos) {
        AreaDescContainer areaDesc;
        // The markers are recomputed from the columns about to be written, and they overwrite the
        // fields used by later encoding and decoding. The area name carries them as a suffix. For
        // example, table "orders" becomes "orders(BT_N/BT_R/BT_T)", or "orders(BT_N0/BT_R/BT_T)"
        // when some header contains "BT_N".
        bt_n = getReplacement(columnInfos, "\n");
        bt_r = getReplacement(columnInfos, "\r");
        bt_t = getReplacement(columnInfos, "\t");
        StringBuffer sb=new StringBuffer("(");
        sb.append(bt_n);
        sb.append("/");
        sb.append(bt_r);
        sb.append("/");
        sb.append(bt_t);
        sb.append(")");
        tableName=tableName+sb;
        areaDesc = new AreaDescContainer(tableName);
        return areaDesc;
    }

    /**
     * Writes the table information to user.
     * @param tableName table name.
     * @param tableCommonInfo table information.
     * @param isClient flaging the information type. 
     */
    private void writeTableInfoToUser(String tableName,
            CommStyleInfo tableCommonInfo, boolean isClient) {
        CommStyleManager styleManager = CommStyleManager.getInstance();
        if(null != tableCommonInfo){        
            tableCommonInfo.setFileName(styleManager.getUserDir()
                + saveTablePath + ".xml");            
        }
        if(isClient) {
            styleManager
            .writeToUserAtClient(tableCommonInfo);
        } else {
            GUICompCommStyleInfo guiCompStyleInfo
                = new GUICompCommStyleInfo(type);
            // The table state is copied into a component style of this table's type before it is
            // written.
            copyGUIInfo(tableCommonInfo, guiCompStyleInfo);
            styleManager.writeGUIInfoToUser(tableName, guiCompStyleInfo);
        }
        
    }

    /**
     * Write dialog layout information.
     * @param tableName table name.
     * @param dialogCommInfo common style information.
     */
    private void writeDialogInfoToUser(String tableName,
            CommStyleInfo dialogCommInfo, boolean isClient) {
        CommStyleManager styleManager = CommStyleManager.getInstance();
        if(null != dialogCommInfo) {
           dialogCommInfo.setFileName(styleManager.getUserDir() 
                   + saveTablePath + ".xml");
        }
        if(isClient) {
            styleManager
            .writeToUserAtClient(dialogCommInfo);
        } else {
            GUICompCommStyleInfo guiCompStyleInfo = 
            new GUICompCommStyleInfo("Dialog"); 
            copyGUIInfo(dialogCommInfo, guiCompStyleInfo);
            styleManager.writeGUIInfoToUser(tableName, guiCompStyleInfo);         
        }
    }

    /**
     * Copy property from one CommonStyleInfo instance to
     * another GUI element CommonStyleInfo instance.
     * 
     * @param commStyleInfo common style information.
     * 
     * @param compInfo Gui element stlye information.
     */
    private void copyGUIInfo(CommStyleInfo commStyleInfo,
            GUICompCommStyleInfo compInfo) {
        // Missing information on either side copies nothing and is only traced.
        if (null == commStyleInfo || null == compInfo) {
            logger.trace("info or guiinfo is null ");
            return;
        }
        compInfo.setFileName(commStyleInfo.getFileName());
        compInfo.setEncoding(commStyleInfo.getEncoding());
        compInfo.setPluginName(commStyleInfo.getPluginName());
        compInfo.setPluginResource(commStyleInfo.getResource());
        compInfo.setPublicId(commStyleInfo.getPublicId());
        compInfo.setSystemId(commStyleInfo.getSystemId());
        compInfo.setRelatFileName(commStyleInfo.getRelatFileName());
        compInfo.setHasDtdHeader(commStyleInfo.hasDtdHeader());
        compInfo.setAreaDescContainer(commStyleInfo.getAreaDescContainer());
        compInfo.setUrlExternalForm(commStyleInfo.getUrlExternalForm());
    }

    /**
     * It restores the table state from the last restored information
     * under the argument tabelName.
     *@param tableName The table for which the state is to be restored
     */
    public void restoreStateInformation(final String tableName) {
        if ((tableName == null) || (tableName.trim().length() == 0)) {
            throw new IllegalArgumentException(
                    "tableName can not be null, and the length"
                    + " of the tableName can not be zero.");
        }               
        this.readTableInformation(tableName, false);
        this.readDialogInformation(tableName, false);
    }
    /**
     * It reads the table sate information at the client.
     *
     * @param tableName The table for which the state is to be restored. 
     */
    public void restoreStateInformationAtClient(final String tableName) {
        if ((tableName == null) || (tableName.trim().length() == 0)) {
            throw new IllegalArgumentException(
                    "tableName can not be null, and the length"
                    + " of the tableName can not be zero.");
        }               
       getTableFullFileName(tableName);
        this.readTableInformation(tableName, true);         
    }
    
    /**
     * Sets the table full path name.
     * @param tableName The table name for persisting the state.
     */
    private void getTableFullFileName(String tableName) {
        // Example: table "orders" gives "GUIstyle/table/orders".
        StringBuffer sb = new StringBuffer(BUFFER_CAPACITY);
        sb.append("GUIstyle/");
        sb.append("table/");
        sb.append(tableName);
        this.saveTablePath = sb.toString();       
    }
    /**
     * Reads the last stored information if any each time a new table
     * is opened.
     *@param tableName The table in question.
     *@param isClient is to set the current information to client,
     *false indicates that that the GUIState is not at the client side.
     */
    private void readTableInformation(String tableName, boolean isClient) {
        CommStyleInfo tableCommonStyleInfo = null;
        try {            
            CommStyleManager styleManager = CommStyleManager.getInstance();
            if(isClient){
                tableCommonStyleInfo =
                    styleManager.getUserCommonStyleFileAtClient(saveTablePath);  
            } else {
                tableCommonStyleInfo =
                styleManager.readGUIInfoFromUser(tableName, this.type);
            }                
        } catch (Exception e) {
            logger.trace(e.getMessage(),e);
            return;
        }
        if (null != tableCommonStyleInfo) {
            AreaDescContainer areaDesc = null;
            try {
                areaDesc = tableCommonStyleInfo.getAreaDescContainer(0);
            } catch (Exception e) {
                logger.trace(e.getMessage(),e);
            }
            if (null != areaDesc) {
                this.parseAreaName(areaDesc
                        .getAreaName());               
                DescContainer descContainer = null;
                int descContainerCount = areaDesc.getDescContainerCount();                
                ColumnInformation[] columns =
                    new ColumnInformation[descContainerCount];
                
                for (int i = 0; i < descContainerCount; i++) {
                    descContainer = areaDesc.getDescContainer(i);
                    if (null != descContainer) {
                        String columnName =
                            descContainer.getParasItemValue(COLUMN_NAME);
                        if(null == columnName) {
                            columnName = "";
                        }                       
                        columns[i] = constructColumnInformation(
                                  resumeAll_n_r_t(descContainer.getDescName()),
                                  resumeAll_n_r_t(columnName),
                                  Integer.parseInt(descContainer
                                        .getParasItemValue(COLUMN_STATE)),
                                  Integer
                              .parseInt(descContainer
                                        .getParasItemValue(COLUMN_WIDTH)),
                                  Integer.parseInt(descContainer
                                        .getParasItemValue(COLUMN_INDEX)),
                                  descContainer);
                      
                    }
                }
                // As with the persistence file, a stored state is applied only if it names exactly
                // the current columns.
                if (this.isValid(columns)) {
                    this.updateTable(columns);
                    this.hasResizeColWidth = true;
                } else {
                    logger.trace("Table is not updating,"
                            + "because of mismatching columns");
                }
                
            }
        } else {
            logger.trace("In Table-Cannot read style-info from " + this.saveTablePath);
        }        
    }
    /**
     * Reads the last stored size and location information of the custom
     * filter dialog.
     * @param tableName Name of the corresponding table.
     * @param isClient true for client state.
     */
    private void readDialogInformation(String tableName, boolean isClient) {      
        try {
            CommStyleManager styleManager = CommStyleManager.getInstance();
            if(isClient){
                styleManager.getUserCommonStyleFileAtClient(saveTablePath);
                return;
            }
            DialogCommStyleInfo dialogCommonStyleInfo = (DialogCommStyleInfo)
                styleManager.readGUIInfoFromUser(tableName, "Dialog");

            if (null != dialogCommonStyleInfo) {
                // The size is set before the location is parsed. A missing or malformed location
                // still restores the size, and the error is only traced.
                lastSizeDim = dialogCommonStyleInfo.getSize();
                AreaDescContainer areaContain =
                    dialogCommonStyleInfo.getAreaDescContainer("DialogCommStyleInfo");
                DescContainer descContain = areaContain.getDescContainer("DialogLocation");
                int xIndex = Integer.parseInt(descContain.getParasItemValue("XIndex"));
                int yIndex = Integer.parseInt(descContain.getParasItemValue("YIndex"));
                lastLocDim = new Point(xIndex, yIndex);
            }
        } catch(Exception e){
            logger.trace(e.getMessage(),e);
        }
        
    }
    /**
     * Hook method - this can be used to construct the ColumnInfo instance
     * based on the properties stored in the desc container.
     * @param identifier identifier of the column in concern.
     * @param columnName column name.
     * @param state state of the column - hidden/normal/always_hidden etc.
     * @param colWidth column width.
     * @param index index  of the column.
     * @param descContainer the description container.
     * @return the columnInformation instance.
     */
   protected ColumnInformation constructColumnInformation(Object identifier,
            String columnName, int state, int colWidth, int index,
            DescContainer descContainer) {
        // Subclasses can override this to read extra properties from the container. The default
        // ignores it and keeps the column NORMAL-agnostic state as stored.
        ColumnInformation colInfo = new ColumnInformation(identifier,
                columnName, state, colWidth, index);
        return colInfo;
    }

   /**
    * Hook method - should be used to add additional properties to be stored.
     * @param descContainer the description container for the desc name.
     * @param columnInfo the columnInfo instance to be stored.
    */
   protected void constructColInfoDescContainer(
           DescContainer descContainer, ColumnInformation columnInfo) {
       
   }

   /**
    * It determines if we should add the custom enum type filteroption The
    * default is false
    * @param addCustomOptEnum for enum types.
    */
    public void setCustomFilterOnEnum(final boolean addCustomOptEnum) {
      this.addCustomOptEnum = addCustomOptEnum;
    }
}
