/*
 * Portal popup variant of AppMenu that builds each child from its description: licensed command
 * items, nested portal popup menus, and separators for any other type, each passed to
 * insertComponent.
 */
package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.iview.framework.applicationmanagement.AppMenu;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JSeparator;

/**
 * Popup menu used for portal pages.
 */
class PopUPAppMenu extends AppMenu {

	public PopUPAppMenu(DescContainer descContainer) throws UIObjectDescriptionNotCorrectException {
		super(descContainer);
	}

	protected void createComponent(String value, DescContainer childMem) {

		String command = null;

		CommandManager cmdman = CommandManager.getInstance();
		JComponent cpt = null;
		if ("JMenuItem".equals(value)) {
			command = childMem.getParasItemValue("command");

			// An item whose command is not licensed is skipped, so nothing is inserted for it.
			if (!cmdman.isCommandLicensed(command)) {
				return;
			}
			cpt = createMenuItem(childMem);
		} else if ("JMenu".equals(value)) {

			cpt = (JMenu) Menu.getPortalPopupUIObject(childMem);
		} else {
			// Any value other than JMenuItem or JMenu, including null, becomes a separator.
			cpt = (JSeparator) Separator.getUIObject(childMem);
		}

		insertComponent(cpt);
	}

	/**
	 * Whether this is a portal page or not
	 * 
	 * @return always true
	 */
	public boolean isPortalPopupMenu() {
		return true;
	}
}
