/*
 * Routes Close menu item actions to the owning frame and ignores any other action command; the
 * frame clears adaptee when its window closes.
 */
package com.beldatra.mdi;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DefaultExternalContainer_item_actionAdapter implements
		ActionListener {

	DefaultExternalContainer adaptee = null;

	DefaultExternalContainer_item_actionAdapter(DefaultExternalContainer c) {
		adaptee = c;
	}

	public void actionPerformed(ActionEvent e) {
		String m = e.getActionCommand();
		if ("close".equals(m)) {
			adaptee.closeItem_actionPerformed(e);
		}
	}
}
