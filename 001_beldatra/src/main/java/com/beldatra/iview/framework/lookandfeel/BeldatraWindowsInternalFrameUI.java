/*
 * Windows internal-frame UI that installs BeldatraWindowsInternalFrameTitlePane as the frame's
 * north pane.
 */
package com.beldatra.iview.framework.lookandfeel;

import com.sun.java.swing.plaf.windows.WindowsInternalFrameUI;

import javax.swing.JComponent;
import javax.swing.JInternalFrame;
import javax.swing.plaf.ComponentUI;

public class BeldatraWindowsInternalFrameUI
	extends WindowsInternalFrameUI {
	public BeldatraWindowsInternalFrameUI(JInternalFrame w){
		super(w);
	}

	   public static ComponentUI createUI(JComponent b) {
	     return new BeldatraWindowsInternalFrameUI((JInternalFrame)b);
	    }

	    /**
	     * Create the north pane of the internal frame.
	     */
	    protected JComponent createNorthPane(JInternalFrame w) {
	        // Stored in the inherited titlePane field so base-class code works on this same pane.
	        titlePane = new BeldatraWindowsInternalFrameTitlePane(w);
	        return titlePane;
	    }
}
