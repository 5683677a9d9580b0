/*
 * Extends the Eclipse docking theme so that, after the base theme sets its colors, the focused
 * selected stack tab gets a light blue border and bottom (RGB 166, 195, 245), a white top and blue
 * text, all put at theme priority.
 */
package com.beldatra.iview.framework.dockingmanagement.theme;

import bibliothek.extension.gui.dock.theme.EclipseTheme;
import bibliothek.gui.DockController;
import bibliothek.gui.dock.util.Priority;

import java.awt.Color;

public class BeldatraIntegrateStyle extends EclipseTheme {
	
	private static final int RED=166;
	
	private static final int GREEN=195;
	
	private static final int BLUE=245;

	/* (non-Javadoc)
	 * @see bibliothek.gui.dock.themes.basic.BasicTheme#updateColors()
	 */
	@Override
	protected void updateColors() {
		DockController controller=getController();
		if(null != controller)
		{
			// Locking defers color updates until unlockUpdate, so the base colors and the four
			// overrides are applied together.
			controller.getColors().lockUpdate();
			super.updateColors();
			controller.getColors().put(Priority.THEME,"stack.tab.border.selected.focused",new Color(RED,GREEN,BLUE));
			controller.getColors().put(Priority.THEME,"stack.tab.top.selected.focused",Color.white);
			controller.getColors().put(Priority.THEME,"stack.tab.bottom.selected.focused",new Color(RED,GREEN,BLUE));
			controller.getColors().put(Priority.THEME,"stack.tab.text.selected.focused",Color.BLUE);
			controller.getColors().unlockUpdate();
		}
		else{
			super.updateColors();
		}
	}
	
	
}
