/*
 * Text pane delegate that, after each property change, passes both background colours, looked up
 * from the UIManager keys below, to TextComponentLookandfeelUtil. The helper picks the colour for
 * the event.
 */
package com.beldatra.iview.framework.lookandfeel;

import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicTextPaneUI;

/**
 * TextPane UI whose background follows the active and inactive colours from the UIManager.
 */
public class BeldatraTextPaneUI extends BasicTextPaneUI {

	private static final String INACTIVE_BACKGROUND = "TextPane.inactiveBackground";

	/**
	 * Both keys are read on every property change, not cached.
	 */
	private static final String ACTIVE_BACKGROUND = "TextPane.background";

	/**
	 * Returns a new delegate for each component.
	 */
	public static ComponentUI createUI(JComponent component) {
		return new BeldatraTextPaneUI();
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// The base class handles the event before the background is adjusted.
		super.propertyChange(evt);
		TextComponentLookandfeelUtil.propertyChange(evt,
				UIManager.getColor(INACTIVE_BACKGROUND), UIManager.getColor(ACTIVE_BACKGROUND));
	}
}
