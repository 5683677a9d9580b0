package com.beldatra.iview.templates.pagingtree.client;

import com.beldatra.iview.templates.pagingtree.csi.TreeViewNode;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * A JPanel containing renderers for a tree node
 */
public class DefaultTreeNodeRenderer 
    extends JPanel
    implements ITreeNodeRenderer
{

    /** Node icon used for closed nodes */
    protected Icon closedIcon = UIManager.getIcon("Tree.closedIcon");

    /** Node icon used for open nodes */
    protected Icon openIcon = UIManager.getIcon("Tree.openIcon");

    /** Node icon used for leaf nodes */
    protected Icon leafIcon = UIManager.getIcon("Tree.leafIcon");

    /** Node icon label */
    protected JLabel iconLabel;
    /** Node text label */
    protected JLabel textLabel;

    /** Tree node label component*/
    protected Component labelComponent = null;

    /** Tree node label's location on the rendered component*/
    protected Point labelLocation = null;

    /** A Zero point object*/
    protected final static Point ZEROPOINT = new Point(0,0);

    /** Display name shown instead of the node's label when set */
    protected String displayName = null;

    /** Renderer for table cell components */
    protected DefaultTableCellRenderer tableCellRenderer = null;


    /**
     * Default Contructor
     */
    public DefaultTreeNodeRenderer() {

	// The icons are read again from the current look and feel, so a look and feel set before
	// construction is used.
	closedIcon = UIManager.getIcon("Tree.closedIcon");
	openIcon = UIManager.getIcon("Tree.openIcon");
	leafIcon = UIManager.getIcon("Tree.leafIcon");
	setLayout (new BoxLayout (this, BoxLayout.X_AXIS) );
	setBorder( BorderFactory.createEmptyBorder(0, 0, 0, 0) );
	setOpaque(true);

	iconLabel = new JLabel();
	textLabel = new JLabel();

	iconLabel.setOpaque(true);
	textLabel.setOpaque(true);


	Border border = BorderFactory.createEmptyBorder(0, 2, 0, 4);
	textLabel.setBorder(border);

    }


    protected void addTreeCellComponents(){

	add (iconLabel);
 	// This calls add(int, Component), which puts a 3 pixel spacer before the text label; 3 is a
 	// width, not an index.
 	add (3, textLabel);
    }

    /**
     * Adds a Box.createRigidArea to the container.
     *
     * @return The added component.
     */
    protected Component add(int minPixels,  Component comp)
    {
        // The spacer is minPixels wide and zero high, so in the X_AXIS box it only adds a
        // horizontal gap.
        add(Box.createRigidArea(new Dimension(minPixels, 0)));
        return add(comp);
    }



    /**
     * Retruns the node's icon based on the node attributes.
     *
     * @return an Icon.
     */
    protected Icon getIcon(TreeViewNode node){

	// Leaves are checked first, so a leaf never shows the open or closed icon, whatever its
	// expanded state.
	if(node.isLeaf()){

	    return leafIcon;
	}
	else {

	    if (node.isExpanded())
		return openIcon;
	    else
		return closedIcon;
	}
    }




    /**
     * Interface callback method implementation.
     *
     * @param tree A reference to where the label should be displayed.
     * @param node The node to render.
     * @param row  The row index of the node.
     * @param isSelected is the cell selected
     * @param hasFocus does the cell have the focus
     * @param fixedSize true if the label's maximum size should be set
     *
     * @return A Component containing appropriate renderers for the label.
     */
    
    public Component getTreeCellComponent (PagingTree tree, TreeViewNode node, int row, boolean isSelected, boolean hasFocus, boolean fixedSize){

        // Colors and font come from the tree's table so the node matches the surrounding cells.
        Color bg = tree.getJTable().getBackground();
	Color fg = tree.getJTable().getForeground();
	setBackground(bg);
	// Only the text label shows the selection color; the panel and icon keep the table background.
	iconLabel.setBackground(bg);

	Icon icon = getIcon(node);
	iconLabel.setIcon(icon);
	
	Font font = tree.getJTable().getFont();
	textLabel.setFont(font);

        if (isSelected) {

	    Color selectedFG = tree.getJTable().getSelectionForeground();
	    Color selectedBG = tree.getJTable().getSelectionBackground();
	    textLabel.setForeground(selectedFG);
	    textLabel.setBackground(selectedBG);
        }
        else {
	    
	    textLabel.setForeground(fg);
	    textLabel.setBackground(bg);

        }
	
	// When displayName is set, it replaces the label of every node drawn by this renderer.
	if (null != displayName) {

	    textLabel.setText(displayName);
	}
	else {

	    String label = node.getLabel();
	    textLabel.setText(label);
	} 
	
	if(fixedSize){

	    // Let the text label grow to fill the available width
	    textLabel.setMaximumSize(new Dimension(32767, 32767) );
	}
	// After removeAll the count is zero, so the icon, spacer and text are added again on every
	// call, in that order.
	removeAll();

	if (this.getComponentCount() == 0){

	    addTreeCellComponents();
	}
	// Lays out the rebuilt children before the panel is returned for painting; validateTree
	// must be called holding the tree lock.
	synchronized (getTreeLock()) {
	    validateTree();
	}

	// Records the text label, so getLabelComponent reports it rather than the whole panel.
	labelComponent = textLabel;
	return this;
    }


    /**
     * Interface callback method implementation.
     *
     * @param tree A reference to where the label should be displayed.
     * @param node The node to render.
     * @param row  The row index of the cell.
     * @param column The column index of the cell to get the component for.
     * @param isSelected is the cell selected
     * @param hasFocus does the cell have the focus
     *
     * @return A Component containing appropriate renderers for the table cell.
     */
    public Component getTableCellComponent(PagingTree tree, TreeViewNode node, int row, int column, boolean isSelected, boolean hasFocus)
    {
	// Created once and reused for every cell, so the component returned is shared between calls.
	if (tableCellRenderer == null) {

	    tableCellRenderer = new DefaultTableCellRenderer();
	}

	int alignment = getColumnAlignment(column);

	tableCellRenderer.setHorizontalAlignment(alignment);

	JTable table = tree.getJTable();

	Object value = getTableCellValue(node, column);

	// hasFocus is always passed as false, so no cell focus border is drawn whatever the caller
	// passes.
	Component cell = tableCellRenderer.getTableCellRendererComponent(table, value, isSelected, false, row, column);

	labelComponent = cell;

	return cell;
    }

    protected Object getTableCellValue(TreeViewNode node, int column)
    {
	// Columns are shifted by one: column 1 reads node.get(0), column 3 reads node.get(2).
	return node.get(column -1);
    }

    protected int getColumnAlignment(int column)
    {
	// Every column is left aligned; subclasses can override this per column.
	return JLabel.LEFT;
    }


    /**
     * Interface callback method implementation. This method indicates which
     * component was ment to get drawn. Let the tree know which of the components
     * derived from this class is stored in this customized class.
     *
     * returns The Component whichwas used to draw the label
     */
    public Component getLabelComponent(){

	return labelComponent;
    }

}
