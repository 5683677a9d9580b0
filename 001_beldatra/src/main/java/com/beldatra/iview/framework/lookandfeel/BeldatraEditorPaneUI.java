/*
 * Editor pane UI that, after the base class handles each property change, passes the event with
 * the inactive and active background colors from the UI defaults to a shared text-component
 * helper.
 */
package com.beldatra.iview.framework.lookandfeel;

import java.beans.PropertyChangeEvent;

import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicEditorPaneUI;

public class BeldatraEditorPaneUI extends BasicEditorPaneUI {
	private static final String INACTIVE_BACKGROUND = "EditorPane.inactiveBackground";
	private static final String  ACTIVE_BACKGROUND = "EditorPane.background";

	public static ComponentUI createUI(JComponent component) {
		return new BeldatraEditorPaneUI();
	}

    public void propertyChange( PropertyChangeEvent evt )  {
    	super.propertyChange( evt) ;
    	TextComponentLookandfeelUtil.propertyChange(evt, 
    			UIManager.getColor(INACTIVE_BACKGROUND),UIManager.getColor(ACTIVE_BACKGROUND)) ;
    	
    }
}
