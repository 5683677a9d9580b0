/*
 * Swing delegate for menus that closes an open folding shortcut popup on press and ignores mouse
 * enters that FoldingMenuItem claims.
 */
package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.commstyle.commini.foldingmenus.FoldingMenuItem;

import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicMenuUI;

public class MenuUI extends BasicMenuUI {

	public static ComponentUI createUI(JComponent b) {
		return new MenuUI();
	}

	protected MouseInputListener createMouseInputListener(JComponent c) {
		return new MenuMouseInputHandler();
	}

	private class MenuMouseInputHandler extends BasicMenuUI.MouseInputHandler {

		public void mousePressed(MouseEvent e) {
			if (FoldingMenuItem.isShortcutVisible()) {
				FoldingMenuItem.hideShortcutPopupMenu();
				// After hiding the popup, the enter is replayed before the basic press handling;
				// it still returns early if FoldingMenuItem claims the event.
				mouseEntered(e);
			}
			super.mousePressed(e);

		}
		public void mouseEntered(MouseEvent e) {
			if ( FoldingMenuItem.isProcessMenuEvent(e.getSource())) {
				return;
			}
			super.mouseEntered(e);
		}

	}

}
