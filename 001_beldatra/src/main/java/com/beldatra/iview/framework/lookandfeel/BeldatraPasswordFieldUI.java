/*
 * Password field delegate that, after each property change, passes both background colours to
 * TextComponentLookandfeelUtil. The colours come from the UIManager keys below. The helper decides
 * which colour to use for the event.
 */
package com.beldatra.iview.framework.lookandfeel;

import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicPasswordFieldUI;

/**
 * PasswordField UI whose background follows the active and inactive colours from the UIManager.
 */
public class BeldatraPasswordFieldUI extends BasicPasswordFieldUI {

	private static final String INACTIVE_BACKGROUND = "PasswordField.inactiveBackground";

	/**
	 * Looked up again on every property change, so a new UIManager value applies from the next
	 * event.
	 */
	private static final String ACTIVE_BACKGROUND = "PasswordField.background";

	/**
	 * Returns a new delegate for each component.
	 */
	public static ComponentUI createUI(JComponent component) {
		return new BeldatraPasswordFieldUI();
	}

	public void propertyChange(PropertyChangeEvent evt) {
		// The base class handles the event first; the background is adjusted afterwards.
		super.propertyChange(evt);
		TextComponentLookandfeelUtil.propertyChange(evt,
				UIManager.getColor(INACTIVE_BACKGROUND), UIManager.getColor(ACTIVE_BACKGROUND));
	}
}
