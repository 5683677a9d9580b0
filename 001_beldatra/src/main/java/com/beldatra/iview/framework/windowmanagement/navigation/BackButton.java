/*
 * Builds the toolbar's back control from two parts. The left part runs a backward
 * NavigationHistoryAction, which registers itself with the shared NavigationHistory, and the right
 * part opens a popup of earlier windows. The left part's tooltip is cleared while that popup is
 * showing and restored on mouse exit.
 */
package com.beldatra.iview.framework.windowmanagement.navigation;

import com.beldatra.iview.commstyle.commini.PopupButton;
import com.beldatra.iview.commstyle.resource.ResourceMng;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.Icon;
import javax.swing.JPopupMenu;

public class BackButton extends PopupButton  { 
	
	static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/Res");
	/** The name of the icon resource */
	private final static String TOOLBAR_ICON = "mainfrm/Left.png";
	/** The tooltip text of the back button */		
	private final static String TOOLTIP_TEXT = "ToolTip_Back";
	/** The name of the back button's drop down part */
	private final static String BACK_BUTTON_NAME = "Back_Drop_Down";

	/** The back action */
	private NavigationHistoryAction backwardAction = new NavigationHistoryAction(false);


	/** Constructor
	 * Creates the back button.*/
	public BackButton() {
		init();
		getRightButton().setName(BACK_BUTTON_NAME);
		setVisible(true);
		// The action computed its enabled state when it registered, so the button starts enabled
		// only if an earlier window already exists.
		setEnabled(backwardAction.isEnabled());
	}

	/**
	 * Init method
	 */
	private void init() {
		Icon icon = ResourceMng.getInstance().getIconDirect(TOOLBAR_ICON);
		backwardAction.putValue(AbstractAction.SMALL_ICON, icon);
		// Through setAction, the left part follows the action's enabled state as the history
		// changes later.
		getLeftButton().setAction(backwardAction);
		String tooltip = res.getString(TOOLTIP_TEXT);
		setToolTipTextForBackWard(tooltip);		
		
		getLeftButton().addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				if(getPopup() != null && getPopup().isVisible())
				{
					setToolTipDisabled();
				}
			}

			public void mouseExited(MouseEvent e) {
				String tooltip = res.getString(TOOLTIP_TEXT);
				setToolTipTextForBackWard(tooltip);			
}
		});
		
		getRightButton().addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent e) {	
				// The menu is rebuilt on each click, nearest earlier window first with at most ten
				// items, and is null when there is no earlier window.
				JPopupMenu popup = backwardAction.getMenu();
				setPopup(popup);
				showPopupMenu();
			}

			public void mouseEntered(MouseEvent e) {
				if(getPopup() != null && getPopup().isVisible())
				{
					setToolTipDisabled();
				}
			}

			public void mouseExited(MouseEvent e) {
				String   tooltip = res.getString(TOOLTIP_TEXT);
				setToolTipTextForBackWard(tooltip);			
			}
		});		
	}

	private void setToolTipTextForBackWard(String tooltip) {
		getLeftButton().setToolTipText(tooltip);
	}

	private void setToolTipDisabled() 
	{
		getLeftButton().setToolTipText(null);
	}

	/**
	 * After this the exit listeners would dereference a null bundle, so call it only once no
	 * button receives mouse events.
	 */
	public static void cleanupWhileOSGIExit() {
		res = null;
	}

}
