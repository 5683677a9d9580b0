/*
 * A portal-styled kind of draggable button. Each constructor passes its arguments to the
 * DraggableButton constructor of the same shape and then revalidates. Overriding
 * isPortalStyleButton to return true marks every instance as portal style.
 */
package com.beldatra.iview.framework.applicationmanagement.gui;

import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.DraggableButton;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.ImageIcon;

public class PortalDraggableButton extends DraggableButton {

	private static ImageIcon hoveredIcon = null;

	private static ImageIcon selectedIcon = null;

	private static Insets inset = new Insets(10, 10, 0, 10);

	private boolean isHovered = false;

	public PortalDraggableButton(DescContainer descContainer) {
		super(descContainer);
		initGUI();
	}

	public PortalDraggableButton(DescContainer descContainer, boolean isLarge) {
		super(descContainer, isLarge);
		initGUI();
	}

	public PortalDraggableButton(DescContainer descContainer, String position, Dimension size, int id) {
		super(descContainer, position, size, id);
		initGUI();
	}

	/**
	 * Runs last in each constructor, after the superclass has built the button, so layout is
	 * redone for the finished component.
	 */
	private void initGUI() {
		revalidate();
	}

	protected void paintComponent(Graphics paramGraphics) {
		super.paintComponent(paramGraphics);
	}

	@Override
	protected boolean isPortalStyleButton() {
		return true;
	}

}
