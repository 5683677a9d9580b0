/*
 * Draws tree nodes whose user object is a FilterTreeCell as a panel holding a checkbox, an
 * optional user icon and a text label, and passes every other node to DefaultTreeCellRenderer. The
 * checkbox icon comes from the cell's check state and editability, and label colors from the
 * cell's colors or the renderer's selection colors. A cell that hides its checkbox is drawn by the
 * default renderer, with the cell's own leaf, open and closed icons swapped in only for that call.
 * One panel and its labels are reused for every row, so each call overwrites their text, icons,
 * colors and sizes.
 */
package com.beldatra.iview.templates.filtertree;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class FilterTreeCellRenderer extends DefaultTreeCellRenderer {
	private JCheckBox checkBox = new JCheckBox();
	private JLabel label = new JLabel();
  private JLabel labelForUserIcon = new JLabel();

	private JPanel panel = new JPanel();

	/**
	 * Loaded by createImageIcon when the renderer is built; an icon is null when its file cannot
	 * be found.
	 */
	private Icon noneSelectIcon =  createImageIcon("none.gif");
	private Icon allSelectIcon =  createImageIcon("all.gif");
	private Icon partSelectIcon =  createImageIcon("part.gif");


	private Icon noneSelectIcon_notEditable =  createImageIcon("none_n.gif");
	private Icon allSelectIcon_notEditable =  createImageIcon("all_n.gif");
	private Icon partSelectIcon_notEditable =  createImageIcon("part_n.gif");

  	/**
  	 * Passed to the superclass setters in the constructor, so these images become the tree's
  	 * default leaf, closed and open icons.
  	 */
  	protected Icon closedIcon = createImageIcon("closed.gif");
 	protected Icon leafIcon =createImageIcon("leaf.gif");
  	protected Icon openedIcon =createImageIcon("opened.gif");

    /**
     * A three-pixel gap to the right of the user icon, applied only while a user icon is set.
     */
    protected Insets in = new Insets(0, 0, 0, 3);

	public FilterTreeCellRenderer() {
		super();
	    setLeafIcon(leafIcon);
	    setClosedIcon(closedIcon);
	    setOpenIcon(openedIcon);

		// A left-aligned flow with no gaps keeps checkbox, user icon and text packed together.
		panel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		panel.setBackground(getBackgroundNonSelectionColor());

		checkBox.setPreferredSize(new Dimension(20, 20));
		checkBox.setBorderPainted(false);

		checkBox.setBackground(getBackgroundNonSelectionColor());

		labelForUserIcon.setOpaque(true);
		labelForUserIcon.setBackground(getBackgroundNonSelectionColor());

		label.setOpaque(true);
		label.setBackground(getBackgroundNonSelectionColor());
		panel.setBackground(getBackgroundNonSelectionColor());

		panel.add(checkBox);
		panel.add(labelForUserIcon);
		panel.add(label);
	}

	/**
	 *
	 * @param tree JTree
	 * @param value Object
	 * @param selected boolean
	 * @param expanded boolean
	 * @param leaf boolean
	 * @param row int
	 * @param hasFocus boolean
	 * @return Component
	 */
	public Component getTreeCellRendererComponent(JTree tree, Object value,
												  boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
		Object o = null;
		if (value instanceof DefaultMutableTreeNode) {
			o = ((DefaultMutableTreeNode) value).getUserObject();
			if (o instanceof FilterTreeCell) {
				FilterTreeCell cell = (FilterTreeCell) o;
				label.setText(cell.getFilterObject() == null? "":cell.getFilterObject().toString());
				int iState = cell.getState();

        Icon userIcon = cell.getUserIcon(expanded, leaf, tree.isEnabled());

        labelForUserIcon.setIcon(userIcon);

        if(null != labelForUserIcon.getIcon())
          labelForUserIcon.setBorder(BorderFactory.createEmptyBorder(in.top,in.left,in.bottom,in.right));
        else
          labelForUserIcon.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));

				// Non-editable cells get the matching _n icon of each state.
				switch (iState) {
					case FilterTreeCell.NONE_SELECT: {
						checkBox.setSelected(false);
						if (cell.isEditable()) checkBox.setIcon(noneSelectIcon);
						else checkBox.setIcon(noneSelectIcon_notEditable);
						break;
					}
					case FilterTreeCell.ALL_SELECT: {
						checkBox.setSelected(true);
						if (cell.isEditable()) checkBox.setIcon(allSelectIcon);
						else checkBox.setIcon(allSelectIcon_notEditable);
						break;
					}
					case FilterTreeCell.PART_SELECT : {
						checkBox.setSelected(false);
						if (cell.isEditable()) checkBox.setIcon(partSelectIcon);
						else checkBox.setIcon(partSelectIcon_notEditable);
						break;
					}
					default:break;
				 }

				label.setEnabled(tree.isEnabled());

				// Either the tree's selection or the cell's own selected flag highlights the
				// label, and this widened value also reaches the default renderer below.
				if (false == selected) {
					selected = cell.getSelectedState();
				}
				this.setCellColor(cell, selected);

       			panel.setToolTipText(cell.getToolTipText());

       			// Preferred width is exactly the text width; height is 20 pixels, or the user
       			// icon's height when taller.
       			int iLabelWidth = label.getFontMetrics(label.getFont()).stringWidth(label.getText());
		        int iLabelHeight = 20;
		        if(null != userIcon)
		          iLabelHeight = Math.max(iLabelHeight, userIcon.getIconHeight());

       			label.setPreferredSize(new Dimension(iLabelWidth, iLabelHeight));
       			// With the checkbox shown the composite panel is returned and the default renderer
       			// is not consulted.
       			if (false == cell.isHideCheckbox()) {
       			  return panel;
       			}
       			//修改JTree 的默认Icon，在父类 BasicTreeUI中
        	    Icon treeLeafIcon = getLeafIcon(), treeOpenIcon = getOpenIcon(), treeClosedIcon = getClosedIcon();
        	    if (null != cell.getUncheckableLeafIcon()) this.setLeafIcon(cell.getUncheckableLeafIcon());
        	    // These setters change the shared renderer, so the tree's icons are put back once
        	    // this row is rendered, and later rows that set none do not keep this row's icons.
        	    if (null != cell.getUncheckableOpenedIcon()) this.setOpenIcon(cell.getUncheckableOpenedIcon());
        	    if (null != cell.getUncheckableClosedIcon()) this.setClosedIcon(cell.getUncheckableClosedIcon());

				// The default renderer builds its own label from the icons just swapped in and the
				// possibly widened selection flag.
				Component component = super.getTreeCellRendererComponent(tree,
						value, selected, expanded,
						leaf,
						row, hasFocus);
				this.setLeafIcon(treeLeafIcon);
				this.setOpenIcon(treeOpenIcon);
				this.setClosedIcon(treeClosedIcon);
				if (component instanceof JLabel)
				    ((JLabel)component).setToolTipText(cell.getToolTipText());

				return component;
	      }
	  }

		return super.getTreeCellRendererComponent(tree,
				value, selected, expanded,
				leaf,
				row, hasFocus);
	}

  	/**
  	 * These replace the editable-state icons only; the non-editable variants keep their loaded
  	 * files.
  	 */
  	public void setNoneSelectIcon(Icon icon) {
		this.noneSelectIcon = icon;
	}

	public void setAllSelectIcon(Icon icon) {

		this.allSelectIcon = icon;
	}

	public void setPartSelectIcon(Icon icon) {
		this.partSelectIcon = icon;
	}

	/**
	 * Background follows selection. A non-editable cell always gets gray text; otherwise the
	 * cell's selection or normal color is used, with the renderer's text colors as fallback.
	 */
	private void setCellColor(FilterTreeCell cell, boolean selected) {
		if (selected) {
			label.setBackground(this.getBackgroundSelectionColor());
		} else {
			label.setBackground(this.getBackgroundNonSelectionColor());
		}
		if (!cell.isEditable()) {
			label.setForeground(Color.gray);
		} else {
			if (selected) {
        if(cell.getSelectionForeColor() != null) {
          	label.setForeground(cell.getSelectionForeColor());
        }
        else{
                label.setForeground(this.getTextSelectionColor());
        }
			}else {
        if(cell.getForeColor() != null) {
          label.setForeground(cell.getForeColor());
        }
        else {
        label.setForeground(this.getTextNonSelectionColor());
        }
      }
		}
	}

    /**
     * Looks the file up relative to the runtime class first, so a subclass in another package can
     * supply its own images, then relative to this class; returns null when neither finds it.
     */
    private ImageIcon createImageIcon(String path) {
  	URL imgURL = getClass().getResource(path);
     	if(imgURL == null) imgURL = FilterTreeCellRenderer.class.getResource(path);
     	if (null != imgURL) {
          	return new ImageIcon(imgURL);
       	} else {

     		return  null;
     	}
	}
}
