/*
 * Lets an empty slot in a shelf absorb an empty neighbour on its left: after positioning, the
 * neighbour is hidden and this bound is widened to cover both. The brother field is set only by
 * that step, and getWidth and getStartX then take the brother's width back out, so callers still
 * see the slot's own span.
 */
package com.beldatra.iview.templates.devicepanel.model.component;

import java.awt.Rectangle;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * only support for shelf.
 * 
 */

public class DoubleEmptyComponent extends EmptyComponent {

	private EmptyComponent brother = null;

	public DoubleEmptyComponent(Rectangle bound) {

		super(bound);
	}

	@Override
	public void adjustToAbsaluteCordination(int originX, int originY) {

		// check if parent is a shelf
		DefaultMutableTreeNode parentTreeNode = (DefaultMutableTreeNode) relatedTreeNode
				.getParent();
		if (!(parentTreeNode.getUserObject() instanceof Shelf)) {
			super.adjustToAbsaluteCordination(originX, originY);
			return;
		}		

		// adjust x, y
		super.adjustToAbsaluteCordination(originX, originY);

		// adjust width
		Shelf parentShelf = (Shelf) parentTreeNode.getUserObject();
		int index = parentTreeNode.getIndex(relatedTreeNode);
		// Indexes 0 and frontChildCount are skipped, so a neighbour is never taken across the
		// start of either group; with frontChildCount 3 and six children, only indexes 1, 2, 4 and
		// 5 look left.
		if ((index >= 1 && index <= parentShelf.getFrontChildCount() - 1)
				|| (index >= parentShelf.getFrontChildCount() + 1 && index <= parentTreeNode
						.getChildCount() - 1)) {
			// has one another EmptyComponent on left
			DefaultMutableTreeNode brotherNode = (DefaultMutableTreeNode) parentTreeNode
					.getChildAt(index - 1);
			if (brotherNode.getUserObject() instanceof EmptyComponent) {
				brother = (EmptyComponent) brotherNode.getUserObject();
				brother.setVisibleAllowed(false);
				bound.x = brother.getStartX();
				bound.width += brother.getWidth();
			}
		}
	}

	@Override
	public int getWidth() {

		int width = super.getWidth();
		// With a superclass width of 70 and a brother 30 wide, this returns 40, and getStartX
		// moves right by the same 30.
		if (brother != null) {
			width -= brother.getWidth();
		}

		return width;
	}

	@Override
	public int getStartX() {

		int startX = super.getStartX();
		if (brother != null) {
			startX += brother.getWidth();
		}

		return startX;
	}
}
