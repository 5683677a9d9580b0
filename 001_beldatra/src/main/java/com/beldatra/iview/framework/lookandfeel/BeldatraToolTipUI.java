package com.beldatra.iview.framework.lookandfeel;

import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.metal.MetalToolTipUI;

/**
 * Tool tip UI of the Beldatra style: the Metal tool tip without the accelerator text.
 */
public class BeldatraToolTipUI extends MetalToolTipUI {

	public static ComponentUI createUI(JComponent c) {
		return new BeldatraToolTipUI();
	}

	protected boolean isAcceleratorHidden() {
		return true;
	}
}
