/*
 * Builds the Swing UI delegates for application popup menus and their header items. The popup UI
 * keeps basic behavior but swaps its menu key listeners for a folding-menu listener over this
 * popup's own sub-elements. The header item UI stretches a skin image as background, paints text
 * in the selection color when armed, and drops drag and mouse-release handling.
 */
package com.beldatra.iview.framework.applicationmanagement;

import com.beldatra.iview.commstyle.commini.MenuItemUI;
import com.beldatra.iview.commstyle.commini.foldingmenus.FoldingMenuKeyListener;
import com.beldatra.iview.framework.lookandfeel.skin.SkinManager;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.ButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.MenuElement;
import javax.swing.UIManager;
import javax.swing.event.MenuDragMouseListener;
import javax.swing.event.MenuKeyListener;
import javax.swing.event.MouseInputListener;
import javax.swing.plaf.PopupMenuUI;
import javax.swing.plaf.basic.BasicMenuItemUI;
import javax.swing.plaf.basic.BasicPopupMenuUI;

import sun.swing.SwingUtilities2;

/**
 * A UI base factory, which produce specific UI that popup menu needs.
 * The header item UI ignores mouse releases on menu items.
 */
class AppPopupUIFactory
{
	private static final String POPUPLABLE = "Popuplabel.gif";
	private static final String PORTAL_IMG_TYPE = "portal";
	/**
	 * Loaded once at class initialization and shared by every header item this factory builds.
	 */
	private static final ImageIcon popupLabelImg = SkinManager.getInstance().getSkinImage(PORTAL_IMG_TYPE, POPUPLABLE);

	public static PopupMenuUI getPopupMenuUI()
	{
		return new BasicPopupMenuUI()
		{
			protected void installListeners()
			{
				super.installListeners();
				
				// Removes every menu key listener on the popup, including those the superclass
				// just installed, so only the folding listener below handles keys.
				for (MenuKeyListener mKeyListener : popupMenu.getMenuKeyListeners())
				{
					popupMenu.removeMenuKeyListener(mKeyListener);
				}
                popupMenu.addMenuKeyListener(new FoldingMenuKeyListener()
                {					
					@Override
					public MenuElement[] getPopupSubElements()
					{
						return popupMenu.getSubElements();
					}
				});
			}

		};
	}

	public static MenuItemUI getHeaderPopupMenuUI()
	{
		return new MenuItemUI()
		{
			protected MouseInputListener createMouseInputListener(
					JComponent com)
			{
				return new AppMouseInputHandler();
			}

			protected MenuDragMouseListener createMenuDragMouseListener(
					JComponent com)
			{
				return null;
			}

			class AppMouseInputHandler extends BasicMenuItemUI.MouseInputHandler
			{
				/**
				 * Never calls the inherited handler, so a mouse release on a header item gets none
				 * of the basic release handling; both branches do nothing.
				 */
				public void mouseReleased(MouseEvent e)
				{
					if (e.getSource() instanceof JMenuItem)
					{
						return;
					}
				}
			}

			protected void paintText(Graphics g, JMenuItem menuItem, Rectangle textRect, String text)
			{
				 AppPopupUIFactory.paintText(g, menuItem, textRect, text);
			}

			protected void paintBackground(Graphics g, JMenuItem menuItem, Color bgColor)
			{
				g.drawImage(popupLabelImg.getImage(), 0, 0, menuItem.getWidth(),
						menuItem.getHeight(), null);
			}
		};
	}
	
	/**
	 * Paints the item text, in the selection color when the item is armed or selected.
	 * @param g
	 * @param menuItem
	 * @param textRect
	 * @param text
	 */
	private static void paintText(Graphics g, JMenuItem menuItem, Rectangle textRect, String text)
	{
		ButtonModel model = menuItem.getModel();
        FontMetrics     fm     = SwingUtilities2.getFontMetrics(menuItem, g);
		int mnemIndex = menuItem.getDisplayedMnemonicIndex();
		  
        Color selectColor = UIManager.getColor("MenuItem.selectionForeground");
			
		// Menus also count when selected, since an open submenu is selected rather than armed;
		// otherwise the color already on g is kept.
		if (model.isArmed() || (menuItem instanceof JMenu && model.isSelected()))
        {
			g.setColor(selectColor);
        }

		
		// Draws at the baseline (rect top plus font ascent), underlining the mnemonic character
		// when mnemIndex falls inside the text.
		SwingUtilities2.drawStringUnderlineCharAt(menuItem,g,text,mnemIndex,
									textRect.x,
									textRect.y + fm.getAscent());
		
	}
	
}
