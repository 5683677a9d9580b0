/*
 * Placeholder for an empty position in the device panel tree, painted in EMPTYCOMPONENT_COLOR. Its
 * position depends on the parent tree node: under a Frame it is folded onto one page, otherwise
 * the superclass places it. Drawing and hit testing stop when either the visibility flag or
 * visibleAllowed is off; visibleAllowed is the flag DoubleEmptyComponent clears on a neighbour it
 * absorbs. Under a Frame it is painted by a temporary EmptyShelf on the same bound.
 */
package com.beldatra.iview.templates.devicepanel.model.component;

import com.beldatra.iview.templates.devicepanel.datasource.ComponentData;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.tree.DefaultMutableTreeNode;

public class EmptyComponent extends DevicePanelItem {

	protected boolean visibleAllowed = true;

	public EmptyComponent(Rectangle bound) {

		// Every instance gets identical fixed placeholder data and differs only in its bound.
		super(new ComponentData("", "EmptyComponent", "", null), bound);

		this.setBackground(EMPTYCOMPONENT_COLOR);
	}

	/**
	 * inside a frame, computes the page index and moves the bound into the
	 * frame's page coordinates.
	 */
	@Override
	public void adjustToAbsaluteCordination(int originX, int originY) {

		// check if parent is a frame
		DefaultMutableTreeNode parentTreeNode = (DefaultMutableTreeNode) relatedTreeNode
				.getParent();
		if (!(parentTreeNode.getUserObject() instanceof Frame)) {
			super.adjustToAbsaluteCordination(originX, originY);
			return;
		}
		// adjust x, y
		Frame parentFrame = ((Frame) parentTreeNode.getUserObject());
		// Divides by height − areaHeight. With areaHeight 20, height 220 and y 250, the page
		// is 230 / 200 = 1.
		this.belongingPageIndex = (bound.y - parentFrame
						.getAreaHeight()) / (parentFrame.getHeight()
						- parentFrame.getAreaHeight());

		// x is shifted by the frame's start x and y is wrapped into one page: continuing the
		// example, (250 − 20) % 200 + 20 = 50.
		bound.x += parentFrame.getStartX();
		bound.y = (bound.y - parentFrame.getAreaHeight())
				% (parentFrame.getHeight() - parentFrame.getAreaHeight())
				+ parentFrame.getAreaHeight();

		return;		
	}

	@Override
	public DevicePanelComponent matchCurrentComponent(int x, int y) {

		// No match is reported while the slot is hidden by either flag.
		if (!this.isVisibleAllowed()) {
			return null;
		}
		
		if(!this.isVisible()){
			return null;
		}
		
		return super.matchCurrentComponent(x, y);
	}	
	
	@Override
	public void draw(Graphics2D g2d) {
	    
	    if(!this.isVisible()) return;	
		if (!this.isVisibleAllowed()) {
			return;
		}
		DefaultMutableTreeNode s = (DefaultMutableTreeNode) this.relatedTreeNode
				.getParent();
		// Under a Frame the slot is drawn as a whole empty shelf by a throwaway EmptyShelf with
		// the same bound and colour.
		if (s != null && s.getUserObject() instanceof Frame) {
			EmptyShelf eShelf = new EmptyShelf(bound);
			eShelf.setBackground(this.getBackground());
			eShelf.draw(g2d);
		} else {
			// draw the border of the component. 
		g2d.setPaint(this.getBackground());
		g2d.fillRect(bound.x, bound.y, bound.width, bound.height);

		// White top and left edges with black right and bottom edges give a raised look.
		g2d.setPaint(Color.white);
		g2d.drawLine(bound.x, bound.y + bound.height - 1, bound.x, bound.y);
		g2d.drawLine(bound.x, bound.y, bound.x + bound.width - 1, bound.y);
		g2d.setPaint(Color.black);
		g2d.drawLine(bound.x + bound.width - 1, bound.y, bound.x + bound.width
				- 1, bound.y + bound.height - 1);
		g2d.drawLine(bound.x + bound.width - 1, bound.y + bound.height - 1,
				bound.x, bound.y + bound.height - 1);
		}
	}

	/*
	 * return visibleAllowed.
	 * 
	 * this function used to indicate if it is visible allowed
	 */
	public boolean isVisibleAllowed() {

		return visibleAllowed;
	}

	@Override
	public void selectedShapedDraw(Graphics2D g2d) {
	
		if(!this.isVisible()) return;		
		if (!this.isVisibleAllowed()){
			return;
		}
		DefaultMutableTreeNode parent = (DefaultMutableTreeNode) relatedTreeNode.getParent();
		// Unlike draw, a missing parent ends selection drawing here instead of falling back to the
		// plain outline.
		if (parent == null) 
			return;
	 	if (parent.getUserObject() instanceof Frame)
	 	{
	 		EmptyShelf e = new EmptyShelf(bound);
	 		e.setBackground(this.getBackground());
	 		e.selectedShapedDraw(g2d);
	 	}
	 	else {
		int xx = bound.x;
		int yy = bound.y;
		int bh = bound.height;
		int bw = bound.width;

		// Four nested rectangles, each inset by one more pixel: the outer and inner ones white,
		// the two between in SELECTED_COLOR.
		for (int i = 0; i < 4; i++) {
			if (i == 0 || i == 3) {
				g2d.setColor(Color.white);
			} else {
				g2d.setPaint(DevicePanelComponent.SELECTED_COLOR);
			}
			g2d.drawRect(xx + i, yy + i, bw - 2 * i, bh - 2 * i);
		}
	 	}

	}

	public void setVisibleAllowed(boolean b) {

		visibleAllowed = b;
	}
}
