/*
 * Configures a Swing tree cell renderer from a style object, which supplies icon file paths, a
 * font and the selection and background colors; the style is applied when given to the constructor
 * or when replaced later.
 */
package com.beldatra.iview.templates.tree;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultTreeCellRenderer;

public class TemplateDefaultTreeCellRenderer extends DefaultTreeCellRenderer {

	private TreeStyleInformation.DefaultTreeCellRendererStyle treeCellRendererStyle = null;
	
	/**
	 * Without a style, the inherited default icons, font and colors stay in effect until
	 * setStyleInformation is called.
	 */
	public TemplateDefaultTreeCellRenderer() {
		super();
	}

	public TemplateDefaultTreeCellRenderer(TreeStyleInformation.DefaultTreeCellRendererStyle treeCellRendererStyle) {
		super();
		this.treeCellRendererStyle = treeCellRendererStyle;
		updateStyleInformation();
	}
	
	/**
	 * An icon is replaced only when the style gives a path, so a missing path keeps the current
	 * icon. Font and colors are copied as given, null included. With no style, nothing changes.
	 */
	public void updateStyleInformation() {
		String leafIcon				= null;
		String closedIcon			= null;
		String openIcon				= null;
		if(treeCellRendererStyle != null){
			if((leafIcon = treeCellRendererStyle.getLeafIcon()) != null)
				setLeafIcon(new ImageIcon(leafIcon));
			if((closedIcon = treeCellRendererStyle.getClosedIcon()) != null)
				setClosedIcon(new ImageIcon(closedIcon));
			if((openIcon = treeCellRendererStyle.getOpenIcon()) != null)
				setOpenIcon(new ImageIcon(openIcon));
			setFont(treeCellRendererStyle.getFont());
			setTextSelectionColor(treeCellRendererStyle.getTextSelectionColor());
			setTextNonSelectionColor(treeCellRendererStyle.getTextNonSelectionColor());
			setBackgroundSelectionColor(treeCellRendererStyle.getBackgroundSelectionColor());
			setBackgroundNonSelectionColor(treeCellRendererStyle.getBackgroundNonSelectionColor());
			setBorderSelectionColor(treeCellRendererStyle.getBorderSelectionColor());
			setBackground(treeCellRendererStyle.getBackground());
		}
	}
	
	/**
	 * Applies the new style at once. Passing null leaves the last applied icons, font and colors
	 * in place rather than restoring the defaults.
	 */
	public void setStyleInformation(
		TreeStyleInformation.DefaultTreeCellRendererStyle treeCellRendererStyle) {
		this.treeCellRendererStyle = treeCellRendererStyle;
		updateStyleInformation();
	}
	
	public TreeStyleInformation.DefaultTreeCellRendererStyle 
		getStyleInformation() {
		return treeCellRendererStyle;
	}
	
}
