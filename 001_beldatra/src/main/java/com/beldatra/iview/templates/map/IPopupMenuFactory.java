package com.beldatra.iview.templates.map;

import javax.swing.JPopupMenu;

/**
 * Source of a JPopupMenu; see getPopupMenu for ownership of the result.
 */
public interface IPopupMenuFactory {
	
	/**
	 * Don't delete the returned object !
	 */
	JPopupMenu getPopupMenu();

}
