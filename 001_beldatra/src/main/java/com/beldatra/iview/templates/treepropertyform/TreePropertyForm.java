/*
 * Presents named properties as a two-column tree table: column 0 shows each property name as a
 * tree node and column 1 holds its value. Each row's name is read from the TreePropertyFormModel
 * at column 0 and used as the key for per-name editors, renderers, highlight colours, the
 * not-editable set and change listeners. The value-column renderer and isCellEditable apply these
 * rules per row, while column 0 is drawn by a NewTreeColumnRenderer that the first column-0 render
 * request creates. The add and remove methods for the colour and not-editable sets also update
 * that renderer once it exists. setValueAt writes through the table model and notifies the
 * listeners registered under the row's name.
 */
package com.beldatra.iview.templates.treepropertyform;

import com.beldatra.iview.templates.filtertreetable.TreeIconRenderer;
import com.beldatra.iview.templates.filtertreetable.TreeTableModel;
import com.beldatra.iview.templates.filtertreetable.TreeTableView;
import com.beldatra.iview.util.Parameter;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * TreePropertyForm
 */
public class TreePropertyForm extends TreeTableView
{
    private static IviewLogger logger = IviewLogger.getLogger(TreePropertyForm.class, "IVIEW");
    /**
     * Both tables are keyed by the name object returned by the model's getValueAt(node, 0), so a
     * lookup matches only when that object's equals and hashCode match the registered key.
     */
    private Hashtable cellEditors = new Hashtable(10), cellRenderers = new Hashtable(10);
    /**
     * Static, so this renderer and the default editor below are shared by every form instance.
     */
    private static DefaultTableCellRenderer defaultRenderer = new DefaultTableCellRenderer();
    private static DefaultCellEditor defaultEditor = new DefaultCellEditor(new JTextField());
    private TreePropertyFormModel treePropertyFormModel = null;
    private boolean isShowToolTip = false;
    /**
     * Renderers compare names here after trim() on toString(), but isCellEditable compares the
     * untrimmed toString().
     */
    private Vector notEditableProperty = new Vector(10);
    /**
     * Maps a property name to the foreground colour used for its name and value cells.
     */
    private Hashtable necessaryPropertyName = new Hashtable(10);
    /**
     * Maps a property name string to an ArrayList of listeners, notified in the order they were
     * added.
     */
    private Hashtable listeners = new Hashtable(5);
    /**
     * Stays false until the first column-0 render request, which builds treeRenderer through
     * setNewRender(true).
     */
    private boolean isNewRender = false;
    private NewTreeColumnRenderer treeRenderer = null;
    /**
     * Renders column 0 when the view is not 0; for view 0 the tree renderer is used instead.
     */
    private DefaultTableCellRenderer tableRenderer = new DefaultTableCellRenderer()
    {
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column)
        {
            // In some views column 0 may hold a TreePath, so it is reduced to its last node before
            // the name is read.
            if(value instanceof TreePath)
            {
                TreePath path = (TreePath)value;
                value = path.getLastPathComponent();
            }

            // A necessary-property colour takes precedence over the gray used for not-editable or
            // disabled properties.
            if(necessaryPropertyName.containsKey(value.toString().trim()))
            {
                setForeground((Color)necessaryPropertyName.get(value.toString().trim()));
            }
            else
            {
                // The private TreePath overload returns true when the row's node has no Parameter
                // user object, so such rows are not grayed.
                if(notEditableProperty.contains(value.toString().trim()) || !isPropertyEnabled(getPathForRow(row)))
                {
                    setForeground(Color.GRAY);
                }
                else
                {
                    setForeground(TreePropertyForm.this.getForeground());
                }
            }

            // Selection overrides the foreground chosen above, so a highlighted or gray name shows
            // in the form's normal foreground while selected.
            if(isSelected)
            {
                setForeground(TreePropertyForm.this.getForeground());
                setBackground(TreePropertyForm.this.getSelectionBackground());
            }
            else
            {
                setBackground(TreePropertyForm.this.getBackground());
            }

            setFont(TreePropertyForm.this.getFont());
            setText(value.toString());

            // The tooltip repeats the trimmed cell text, which helps when a long name is cut off.
            if(isShowToolTip)
            {
                setToolTipText(getText().trim());
            }

            return this;
        }
    };

    /**
     * Constructor
     */
    public TreePropertyForm()
    {
        this(new DefaultTreePropertyFormModel());
    }

    /**
     * Constructor
     */
    public TreePropertyForm(TreePropertyFormModel newModel)
    {
        // Sorting is switched off before the model is installed, which keeps rows in tree order.
        super.setSortable(false);
        setTreePropertyFormModel(newModel);
        // View 0 is the view in which getCellRenderer hands out the tree renderer for column 0.
        setView(0);
        // This icon renderer returns null for every node, so names are drawn without icons.
        setTreeIconRenderer(new TreeIconRenderer()
            {
                public Icon getNodeIcon(TreeModel treeModel, Object node, Object user, Class nodeType, boolean expanded, boolean leaf, Icon def)
                {
                    return null;
                }
            });
        // The editor is static, so this click-count setting applies to every form, including an
        // editor installed through setDefaultCellEditor before this constructor runs.
        defaultEditor.setClickCountToStart(1);
        // With the root hidden, handles are shown and the root is expanded so that its children
        // appear as the top-level rows.
        this.setRootVisible(false);
        this.setShowsRootHandles(true);
        getTableHeader().setReorderingAllowed(false);
        this.expandRoot();
    }

    /**
     * Constructor
     */
    public TreePropertyForm(Object[][] data)
    {
        // Null or empty data produces an empty DefaultTreePropertyFormModel.
        this(createTreeModel(data));
    }

    /**
     * Constructor
     */
    public TreePropertyForm(Object[][] data, String[] titles)
    {
        this(createTreeModel(data, titles));
    }

    /**
     * expandRoot
     */
    private void expandRoot()
    {
        TreeModel treeModel = getTreeTableModel();

        // Does nothing when there is no model or no root.
        if((treeModel != null) && (treeModel.getRoot() != null))
        {
            this.expandPath(new TreePath(treeModel.getRoot()));
        }
    }

    /**
     * getTreePropertyFormModel
     */
    public TreePropertyFormModel getTreePropertyFormModel()
    {
        return treePropertyFormModel;
    }

    /**
     * setTreePropertyFormModel
     */
    public void setTreePropertyFormModel(TreePropertyFormModel newModel)
    {
        treePropertyFormModel = newModel;
        // Keeps the typed reference and the superclass model identical; replacing the model any
        // other way would make this class read a different model from the one displayed.
        setTreeTableModel(treePropertyFormModel);
    }

    /**
     * enableProperty
     */
    public void enableProperty(Object name, boolean enabled)
    {
        treePropertyFormModel.enableProperty(name, enabled);
    }

    /**
     * getValue
     */
    public Object getValue(Object name)
    {
        return treePropertyFormModel.getValue(name);
    }

    /**
     * getPropertyAt
     */
    public Object getPropertyAt(int row)
    {
        TreePath path = getPathForRow(row);
        // Returns the row's property name from column 0, not its value.
        return treePropertyFormModel.getValueAt(path.getLastPathComponent(), 0);
    }

    /**
     * setPropertyAt
     */
    public void setPropertyAt(Object name, Object value, int row)
    {
        TreePath path = getPathForRow(row);
        // The row's node is passed along, so the model can set the property on that node.
        treePropertyFormModel.setProperty(name, value, path.getLastPathComponent());
    }

    /**
     * isPropertyEnabled
     */
    public boolean isPropertyEnabled(Object name)
    {
        return treePropertyFormModel.isPropertyEnabled(name);
    }

    /**
     * isPropertyEnabled
     */
    private boolean isPropertyEnabled(TreePath treePath)
    {
        try
        {
            // Any failure here, such as a node that is not a DefaultMutableTreeNode or a user
            // object that is not a Parameter, is logged at trace level and treated as enabled.
            DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode)treePath.getLastPathComponent();
            Parameter parameter = (Parameter)treeNode.getUserObject();

            return isPropertyEnabled(parameter.getName());
        }
        catch(Exception ex)
        {
            logger.trace(ex.getMessage(), ex);
            return true;
        }
    }

    /**
     * createTreeModel
     */
    protected static TreePropertyFormModel createTreeModel(Object[][] data)
    {
        // For example, null or new Object[0][] yields the no-argument model, and any non-empty
        // array is passed to the model's data constructor.
        return ((data == null) || (data.length == 0)) ? new DefaultTreePropertyFormModel() : new DefaultTreePropertyFormModel(data);
    }

    /**
     * createTreeModel
     */
    protected static TreePropertyFormModel createTreeModel(Object[][] data, String[] titles)
    {
        // Without titles, the data-only factory decides which model to build.
        if(titles == null)
        {
            return createTreeModel(data);
        }

        return ((data == null) || (data.length == 0)) ? new DefaultTreePropertyFormModel(titles) : new DefaultTreePropertyFormModel(data, titles);
    }

    /**
     * addProperty
     */
    public void addProperty(Object name, Object value)
    {
        treePropertyFormModel.addProperty(name, value);
        // validate() refreshes the layout after the model gains a row.
        validate();
    }

    /**
     * addProperty
     */
    public boolean addProperty(Object name, Object value, Object category)
    {
        // The model takes the category first, then the name and value; its boolean result is
        // returned unchanged.
        boolean bool = treePropertyFormModel.addProperty(category, name, value);
        validate();
        return bool;
    }

    /**
     * getCellEditor
     */
    public TableCellEditor getCellEditor(int row, int column)
    {
        if(column != 1)
        {
            // Columns other than 1 get the table's current editor, not a per-name one.
            return super.getCellEditor();
        }

        TreePath path = getPathForRow(row);
        Object name = treePropertyFormModel.getValueAt(path.getLastPathComponent(), 0);

        if(name == null)
        {
            return defaultEditor;
        }

        // For example, after setCellEditor("Font", comboEditor), a value cell whose row name
        // equals "Font" edits with comboEditor, and every other row uses defaultEditor.
        TableCellEditor editor = (TableCellEditor)cellEditors.get(name);
        return (editor == null) ? defaultEditor : editor;
    }

    /**
     * setValue
     */
    public void setValue(Object name, Object value)
    {
        treePropertyFormModel.setValue(name, value);
    }

    /**
     * setCellEditor
     */
    public void setCellEditor(Object name, TableCellEditor editor)
    {
        cellEditors.put(name, editor);
    }

    /**
     * removeCellEditor
     */
    public void removeCellEditor(Object name)
    {
        cellEditors.remove(name);
    }

    /**
     * getCellRenderer
     */
    public TableCellRenderer getCellRenderer(int row, int column)
    {
        TreePath path = getPathForRow(row);
        Object object = treePropertyFormModel.getValueAt(path.getLastPathComponent(), 0);

        if(column != 1)
        {
            // The first column-0 request builds the tree renderer and returns it whatever the view
            // is; later requests return it only in view 0 and tableRenderer otherwise.
            if(isNewRender)
            {
                
                if(this.getView() == 0)
                {
                    return treeRenderer;
                }
                else
                {
                    return tableRenderer;
                }
            }
            else
            {
                setNewRender(true);
                return treeRenderer;
            }
        }

        if(object == null)
        {
            return defaultRenderer;
        }

        // A value cell whose name has no registered renderer gets a fresh DefaultTableCellRenderer
        // on each call; a registered renderer is reused and has its foreground reset here on every
        // call.
        TableCellRenderer renderer = (TableCellRenderer)cellRenderers.get(object);

        if(renderer == null)
        {
            renderer = new DefaultTableCellRenderer();
        }

        // Uses the same colour precedence as tableRenderer: necessary colour first, then gray for
        // not-editable or disabled, otherwise the form's foreground.
        if(necessaryPropertyName.containsKey(object.toString().trim()))
        {
            if(renderer instanceof JComponent)
            {
                ((JComponent)renderer).setForeground((Color)necessaryPropertyName.get(object.toString().trim()));
            }
        }
        else
        {
            if(notEditableProperty.contains(object.toString().trim()) || !isPropertyEnabled(getPathForRow(row)))
            {
                if(renderer instanceof JComponent)
                {
                    ((JComponent)renderer).setForeground(Color.GRAY);
                }
            }
            else
            {
                if(renderer instanceof JComponent)
                {
                    ((JComponent)renderer).setForeground(getForeground());
                }
            }
        }

        return renderer;
    }

    /**
     * setShowPropertyToolTip
     */
    public void setShowPropertyToolTip(boolean isShowToolTip)
    {
        this.isShowToolTip = isShowToolTip;
        // If the tree renderer does not exist yet, setNewRender passes this flag to it when it is
        // built.
        if(treeRenderer != null)
            treeRenderer.setShowToolTip(isShowToolTip);
    }

    /**
     * setCellRenderer
     */
    public void setCellRenderer(Object name, TableCellRenderer renderer)
    {
        cellRenderers.put(name, renderer);
    }

    /**
     * removeCellRenderer
     */
    public void removeCellRenderer(Object name)
    {
        cellRenderers.remove(name);
    }

    /**
     * setDefaultCellEditor
     */
    public static void setDefaultCellEditor(DefaultCellEditor cellEditor)
    {
        // Replaces the editor for all instances, because the field is static.
        defaultEditor = cellEditor;
    }

    /**
     * setPropertyStatus
     */
    public void setPropertyStatus(String name, boolean isEditable)
    {
        // Names are only added when absent and only removed when present, so the vector holds no
        // duplicates and repeated calls change nothing.
        if(isEditable && notEditableProperty.contains(name))
        {
            notEditableProperty.remove(name);
            if(treeRenderer != null)
                treeRenderer.removeNotEditablePropertyName(name);
        }

        if(!isEditable && !notEditableProperty.contains(name))
        {
            notEditableProperty.addElement(name);
            if(treeRenderer != null)
                treeRenderer.addNotEditablePropertyName(name);
        }
    }

    /**
     * isCellEditable
     */
    public boolean isCellEditable(int row, int column)
    {
        // Names in column 0 are never editable.
        if(column == 0)
            return false;
        
        TreePath treepath = getPathForRow(row);        
        Object object = treePropertyFormModel.getValueAt(treepath.getLastPathComponent(), 0);        
        // Rows with children, such as category nodes, are never editable, whatever their name.
        if(treepath.getLastPathComponent() != null && !((TreeNode)treepath.getLastPathComponent()).isLeaf()) 
        {
            return false;
        }
        if(object == null)
            return false;
        
        // The name must be absent from the not-editable set and enabled in the model; rows with a
        // null name were already rejected above.
        return !notEditableProperty.contains(object.toString()) && isPropertyEnabled(object);
    }

    /**
     * addNecessaryPropertyName
     */
    public void addNecessaryPropertyName(String name, Color color)
    {
        necessaryPropertyName.put(name, color);
        if(treeRenderer != null)
            treeRenderer.addNecessaryPropertyName(name, color);
    }

    /**
     * addNecessaryPropertyName
     */
    public void addNecessaryPropertyName(String name[], Color color[])
    {
        // The arrays are parallel: name[i] gets color[i], so color must be at least as long as
        // name.
        for(int i = 0; i < name.length; i++)
        {
            addNecessaryPropertyName(name[i], color[i]);
        }
    }

    /**
     * removeNecessaryPropertyName
     */
    public void removeNecessaryPropertyName(String name)
    {
        // The tree renderer is only told to remove names that were actually present.
        if(necessaryPropertyName.containsKey(name))
        {
            necessaryPropertyName.remove(name);
            if(treeRenderer != null)
                treeRenderer.removeNecessaryPropertyName(name);
        }
    }

    /**
     * removeNecessaryPropertyName
     */
    public void removeNecessaryPropertyName()
    {
        // Clears every highlight colour, here and in the tree renderer.
        necessaryPropertyName.clear();
        if(treeRenderer != null)
            treeRenderer.removeNecessaryPropertyName();
    }

    /**
     * addListener
     */
    public void addListener(String name, ITreePropertyFormListener listener)
    {
        // Duplicates are not checked, so a listener added twice for a name is notified twice.
        if(listeners.containsKey(name))
        {
            ((ArrayList)listeners.get(name)).add(listener);
        }
        else
        {
            ArrayList entry = new ArrayList(5);

            entry.add(listener);
            listeners.put(name, entry);
        }
    }

    /**
     * removeListener
     */
    public void removeListener(String name, ITreePropertyFormListener listener)
    {
        if(listeners.containsKey(name))
        {
            ((ArrayList)listeners.get(name)).remove(listener);
        }
    }

    /**
     * setValueAt
     */
    public void setValueAt(Object value, int row, int column)
    {
        Object temp = getValueAt(row, column);

        // The write is skipped when the value is the same reference or equal. For example, null
        // over null and "a" over "a" are skipped, while null over "x" is written.
        if((value != temp) && ((value == null) || (!value.equals(temp))))
        {
            // The write goes straight to the table model with view coordinates; listeners are told
            // only about value-column changes.
            getModel().setValueAt(value, row, column);

            if(column != 0)
            {
                firePropertyChanged(row, value);
            }
        }
    }

    /**
     * firePropertyChanged
     */
    protected void firePropertyChanged(int rowIndex, Object value)
    {
        TreePath path = getPathForRow(rowIndex);
        // Listeners are looked up by the toString() of the row's name, so they must be registered
        // with that exact string.
        Object name = treePropertyFormModel.getValueAt(path.getLastPathComponent(), 0);

        if(name == null)
        {
            return;
        }

        if(listeners.containsKey(name.toString()))
        {
            ArrayList entry = (ArrayList)listeners.get(name.toString());
            // The size is read once before the loop, so a listener added to this name during
            // notification is not called in this pass.
            int len = entry.size();

            for(int i = 0; i < len; i++)
            {
                ((ITreePropertyFormListener)entry.get(i)).valueChanged(this, name.toString(), value);
            }
        }
    }

    /**
     * Every call replaces treeRenderer, even with false; after false, the next column-0 render
     * request builds another one.
     */
    public void setNewRender(boolean newRender)
    {
        isNewRender = newRender; 
        // Every call builds a new tree renderer and hands it the current necessary and
        // not-editable sets and the tooltip setting.
        treeRenderer = new NewTreeColumnRenderer(this, (TreeTableModel)super.getTreeTableModel());

        treeRenderer.setNecessaryAndNotEditableProperty(necessaryPropertyName, notEditableProperty);
        treeRenderer.setShowToolTip(isShowToolTip);
    }
}
