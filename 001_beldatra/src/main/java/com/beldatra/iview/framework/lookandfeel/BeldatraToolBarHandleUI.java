package com.beldatra.iview.framework.lookandfeel;

import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Paints the grip of a tool group handle (commini.ToolBarHandle) as a column of bumps.
 */
public class BeldatraToolBarHandleUI extends ComponentUI {

	public static ComponentUI createUI(JComponent c) {
		return new BeldatraToolBarHandleUI();
	}

	public void paint(Graphics g, JComponent c) {
		IVBumps bumps = new IVBumps(4, Math.max(0, c.getHeight() - 6), MetalLookAndFeel.getControlHighlight(),
				MetalLookAndFeel.getControlDarkShadow(), c.getBackground());
		bumps.paintIcon(c, g, (c.getWidth() - 4) / 2, 3);
	}
}
