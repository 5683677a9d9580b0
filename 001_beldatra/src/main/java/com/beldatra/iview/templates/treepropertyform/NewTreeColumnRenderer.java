package com.beldatra.iview.templates.treepropertyform;

import com.beldatra.iview.templates.filtertreetable.FilterTreeTable;
import com.beldatra.iview.templates.filtertreetable.TreeTableModel;
import com.beldatra.iview.templates.filtertreetable.TreeTableView;
import com.beldatra.iview.util.Parameter;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * This is implements of JTable's column which hold a tree.
 */
public class NewTreeColumnRenderer extends JPanel implements TableCellRenderer
{
    /** System log. */
    private static IviewLogger logger = 
        IviewLogger.getLogger(NewTreeColumnRenderer.class, "IVIEW");
    
    /** 
     * Used to show the text of the tree node.
     */
    protected JLabel contentLabel;
    
    /**The {@link FilterTreeTable} which uses this renderer as its tree column renderer.*/
    private FilterTreeTable table;
    
    /** The TreeTableModel which is used by <tt>table</tt>to render data.*/
    protected TreeTableModel tableModel;
    
    /**The current {@link TreePath} got from {@link #getTableCellRendererComponent(JTable, Object, boolean, boolean, int, int)}*/
    private TreePath path;
    
    /**
     * the cell value (a {@link TreePath}) passed to
     * {@link #getTableCellRendererComponent(JTable, Object, boolean, boolean, int, int)}
     * last time.
     */
    private Object value;
    
    /**The {@link Class} of current renderer_node.*/
    private Class renderClass;
    
    /** The tree column, here must be 0.*/
    private final int TREE_COLUMN = 0;
    
    /**if current rendered node is expand(expand i mean<tt>expanded = [-] and collapsed = [+]</tt>)*/
    private boolean isExpend;
    
    /**the leaf flag of current rendered node*/
    private boolean isLeaf;
    
    /** {@link Border} of unfocused cell. */
    private Border noFocusBorder;
    
    /** The indent of the content label of the current node.*/
    private int indentX;
    
    /** The indent of {@link #expandedIcon} and {@link #collapsedIcon}.*/
    private int iconIndetX;
    
    /** The icon of expanded tree node. */
    private Icon expandedIcon;
    
    /** The icon of collapsed tree node. */
    private Icon collapsedIcon;
    
    /**if show tooltip,this will be use for {@link TreePropertyForm}*/
    private boolean isShowToolTip = false;
    
    /**
     * Maps the names of necessary properties to the color their names are painted with.
     */
    private Hashtable necessaryPropertyName = null;
    
    /**
     * Some property is not allowed to be edited of the end user,used to store their names.
     */
    private Vector notEditableProperty = null;
    
    /**
     * table must be non-null (init reads from it). For rendering it must be a TreeTableView, since
     * expansion state is read through that cast.
     */
    public NewTreeColumnRenderer(FilterTreeTable table, TreeTableModel tableModel)
    {
        super();
        contentLabel = new JLabel();
        path = null;
        value = null;
        renderClass = null;
        isExpend = false;
        isLeaf = true;
        noFocusBorder = new EmptyBorder(1, 1, 1, 1);
        indentX = 0;
        iconIndetX = 0;
        // Read from the current look and feel once. A later look-and-feel change does not update
        // them.
        expandedIcon = (Icon) UIManager.get("Tree.expandedIcon");
        collapsedIcon = (Icon) UIManager.get("Tree.collapsedIcon");
        isShowToolTip = false;
        
        necessaryPropertyName = new Hashtable(10);
        notEditableProperty = new Vector(10);

        setLayout(new BorderLayout());
        this.table =table;
        this.tableModel = tableModel;
        add(contentLabel);
        // Opaque so the backgrounds set on the label actually show.
        contentLabel.setOpaque(true);
        init();
    }
    
    /**
     * Initialize this renerer.
     */
    private void init(){
        // Copied once. Later changes to the table's colour or font are not picked up.
        setBackground(table.getBackground());
        contentLabel.setFont(table.getFont());
    }

    /**
     * Sets the node's data.<br>
     *{@inheritDoc}
     */
    public Component getTableCellRendererComponent(
        JTable table,
        Object value,
        boolean isSelected,
        boolean hasFocus,
        int aRow,
        int column)
    {
        // A value that is not a TreePath keeps all state from the previous call and returns this
        // panel as it was.
        if (value instanceof TreePath){
            path = (TreePath)value;
            this.value = value;
            if(null!=value)
            {
                renderClass = value.getClass();
            }
            // Column 0 of the model, the node's name. It must not be null, since its text is used
            // below.
            Object object = tableModel.getValueAt(((TreePath)value).getLastPathComponent(), TREE_COLUMN);
            // Expansion comes from the table given to the constructor, not from the table
            // argument.
            isExpend = ((TreeTableView) this.table).isExpanded(aRow);
            isLeaf = tableModel.isLeaf(((TreePath)value).getLastPathComponent());
            
            if (isSelected){
                contentLabel.setBackground(table.getSelectionBackground());
                contentLabel.setForeground(table.getSelectionForeground());
            }else{
                contentLabel.setBackground(table.getBackground());
                contentLabel.setForeground(table.getForeground());
            }
            
            //only apply when renderer is in a {@link TreePropertyForm} .
            if(table instanceof TreePropertyForm)
            {
                //set focus border for property form.
                if (hasFocus)
                {
                    contentLabel.setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
                }
                else
                {
                    contentLabel.setBorder(noFocusBorder);
                }
                
                //necessary properties are painted with their own color, not editable or disabled ones in gray.
                if (necessaryPropertyName.containsKey(object.toString().trim()))
                {
                    contentLabel.setForeground((Color) necessaryPropertyName.get(object.toString().trim()));
                }
                else if (notEditableProperty.contains(object.toString().trim())
                    || !isPropertyEnabled(table, ((TreePath) value).getLastPathComponent()))
                {
                    contentLabel.setForeground(Color.GRAY);
                }
                else
                {
                    // Every branch here replaces the foreground, so inside a TreePropertyForm the
                    // selection foreground chosen above is not kept.
                    contentLabel.setForeground(getForeground());
                }
                
                //setToolTipText
                if(isShowToolTip)
                {
                    // Set on the panel. With the flag off, an earlier tooltip stays as it was.
                    setToolTipText(object.toString());
                }
            }
            contentLabel.setText(object.toString());
            
            //recompute the extdent of this renderer.
            indentX = getContentIndentX((TreePath)value);
            iconIndetX = getIconIndentX((TreePath) value);
        }
        return this;
    }

    /**
     * If the {@link Parameter}'s property enalbed.
     * @param table the table this renderer is used in.
     * @param node the tree node holding the {@link Parameter}.
     * @return return <tt>true</tt> if is enabled or not be contained in TreePropertyForm.
     */
    private boolean isPropertyEnabled(JTable table, Object node)
    {
        // Only a TreePropertyForm is asked. Any failure, such as a node without a Parameter,
        // counts as enabled.
        try
        {
            if(!(table instanceof TreePropertyForm))
            {
                return true;
            }
            Parameter userObject = (Parameter)((DefaultMutableTreeNode)node).getUserObject();
            return ((TreePropertyForm)table).isPropertyEnabled(userObject.getName());
        }
        catch(Exception ex)
        {
            logger.trace(ex.getMessage(), ex);
            return true;
        }
    }

    /**
     * Layout this renderer.<br>
     * {@inheritDoc}
     */
    public void doLayout()
    {
        if (getComponentCount() == 0)
        {
            return;
        }
        Component component = getComponent(0);
        Dimension d = getSize();
        // The label starts after the indent and fills the rest. The space to its left is where
        // paint draws the icons.
        component.setBounds(indentX, 0, d.width - indentX, d.height);
    }

   /**
     * Paints the cell and, for non-leaf nodes, the expand/collapse icon and the node icon.<br>
     * {@inheritDoc}
     */
    public void paint(Graphics g)
    {
        // Children are painted first so the icons drawn afterwards are not covered.
        super.paint(g);

        if (! isLeaf){
            if (isExpend){
                // Centred vertically: a 20 pixel row and a 9 pixel icon give y = (20 - 9) / 2 = 5.
                expandedIcon.paintIcon(this, g, iconIndetX, (getHeight() - expandedIcon.getIconHeight()) / 2);
            }else{
                collapsedIcon.paintIcon(this, g, iconIndetX, (getHeight() - collapsedIcon.getIconHeight()) / 2);
            }
            
            if((table instanceof TreeTableView) && ((TreeTableView)table).getTreeIconRender() != null)
            {
	            Icon nodeIcon =((TreeTableView) table).getTreeIconRender().getNodeIcon(tableModel,
	                    path.getLastPathComponent(),
	                    value,
	                    renderClass,
	                    isExpend,
	                    isLeaf,
	                    isExpend ? expandedIcon : collapsedIcon);
	            if (null != nodeIcon)
	            {
	                nodeIcon.paintIcon(table, g, getNodeIndent(path), 0);
	            }
            }
        }
    }
    
    /**
     * Calculate the content's indent of current rendere.<br>
     * Assistant method for {@link #getTableCellRendererComponent(JTable, Object, boolean, boolean, int, int)}.<br>
     * @param path the {@link TreePath} of current node.
     * @return the content indent.
     */
    private int getContentIndentX(TreePath path)
    {
        // Example: a node indent of 40 plus a 9 pixel icon puts the text at x = 49.
        int indent = getNodeIndent(path);
        return isExpend ? indent + expandedIcon.getIconWidth() : indent + collapsedIcon.getIconWidth();
    }
    
    /**
     * Return the indent of specified node.<br>
     * @param path the {@link TreePath} of node.
     * @return the indent.
     */
    private int getNodeIndent(TreePath path)
    {
        // One level per path element, less one when root is hidden and one more when root handles
        // are off. Example: path length 3, root hidden, handles on, indents 7 and 13 give 2 * 20 =
        // 40.
        int pCount = path.getPath().length;
        if(false == table.isRootVisible())
        {
            pCount--;
        }
        if(table instanceof TreeTableView && false == ((TreeTableView) table).getShowsRootHandles())
        {
            pCount--;
        }
        return pCount * getLevelIndent();
    }

    /**
     * Return the default level indent space.<br>
     * @return the default level indent space.
     */
    private int getLevelIndent()
    {
        //the default left indent of child node.
        int levelIndentX = ((Integer) UIManager.get("Tree.leftChildIndent")).intValue();
        //the default right indent of child node.
        levelIndentX += ((Integer) UIManager.get("Tree.rightChildIndent")).intValue(); 
        // Both UIManager entries must be present Integers, or this throws.
        return levelIndentX;
    }

    /**
     * Calculates the icon's indent space according the current node's {@link TreePath}.<br>
     * Assistant method for {@link #getTableCellRendererComponent(JTable, Object, boolean, boolean, int, int)}.<br>
     * @param path current node's TreePath
     * @return the icon indent space.
     */
    private int getIconIndentX(TreePath path)
    {
        int levelIndentX = getLevelIndent();

        // Zero-based slot just left of the content: 40 / 20 - 1 = 1.
        int level = (getNodeIndent(path) / levelIndentX) - 1;

        // Centres the icon in that slot: 1 * 20 + 10 - 9 / 2 = 26 for a 9 pixel icon. The expanded
        // icon's width is used for both states.
        return (level * levelIndentX) + (levelIndentX / 2) - (expandedIcon.getIconWidth() / 2);
    }
    
    /**
     * Sets the necessary and the not editable properties.
     * 
     * @param necessaryPropertyName the properties names mapped to the color they are painted with.
     * @param notEditableProperty the properties which forbidden to be edited.
     */
    protected void setNecessaryAndNotEditableProperty(Hashtable necessaryPropertyName, Vector notEditableProperty)
    {
        // Keeps the given collections themselves, so later add and remove calls change them.
        // Neither may be null, since rendering uses them directly.
        this.necessaryPropertyName = necessaryPropertyName;
        this.notEditableProperty = notEditableProperty;
    }
    
    /**
     * Adds a necessary property painted with the given color.
     * 
     * @param propertyName
     * @param color
     */
    protected void addNecessaryPropertyName(String propertyName, Color color)
    {
        // Hashtable rejects a null name or colour with NullPointerException. Names are matched
        // against trimmed node names.
        necessaryPropertyName.put(propertyName, color);
    }
    
    /**
     * Removes a necessary property.
     * 
     * @param propertyName
     */
    protected void removeNecessaryPropertyName(String propertyName)
    {
        if(necessaryPropertyName.containsKey(propertyName))
        {
            necessaryPropertyName.remove(propertyName);
        }
    }
    
    /**
     * Removes all necessary properties.
     */
    protected void removeNecessaryPropertyName()
    {
        necessaryPropertyName.clear();
    }
    
    /**
     * Adds a not editable property.
     * 
     * @param propertyName
     */
    protected void addNotEditablePropertyName(String propertyName)
    {
        // Duplicates are kept. A name added twice stays listed after one removal, because only the
        // first copy is dropped.
        notEditableProperty.addElement(propertyName);
    }
    
    /**
     * Removes a not editable property.
     * 
     * @param propertyName
     */
    protected void removeNotEditablePropertyName(String propertyName)
    {
        if(notEditableProperty.contains(propertyName))
        {
            notEditableProperty.remove(propertyName);
        }
    }
    
    /**
     * Used to set if show table cell's tool tip text.<br>
     * @param isShowToolTip
     */
    protected void setShowToolTip(boolean isShowToolTip)
    {
        this.isShowToolTip = isShowToolTip;
    }
}
