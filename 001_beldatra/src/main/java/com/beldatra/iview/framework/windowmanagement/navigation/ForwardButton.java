/*
 * Mirrors the back control for later windows. The left part runs a forward
 * NavigationHistoryAction, registered with the shared NavigationHistory on construction, and the
 * right part lists the windows reachable by going forward. Choosing a popup item steps forward
 * once per position, so the item at index 2 calls forward three times.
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

public class ForwardButton extends PopupButton { 
	/**
	 * Static, so one bundle loaded at class initialization serves every forward button.
	 */
	static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/Res");
	/** The name of the icon resource */
	private final static String TOOLBAR_ICON = "mainfrm/Right.png";
	/** The tooltip text of the forward button */		
	private final static String TOOLTIP_TEXT = "ToolTip_Forward";
	/** The name of the forward button's drop down part */
	private final static String FORWARD_BUTTON_NAME = "Forward_Drop_Down";

	/** The forward action */
	private NavigationHistoryAction forwardAction = new NavigationHistoryAction(true);


	/** Constructor
	 * Creates the forward button.*/
	public ForwardButton() 
	{
		init();
		getRightButton().setName(FORWARD_BUTTON_NAME);
		setVisible(true);
		// Enabled only if the history already holds an entry after the current position.
		setEnabled(forwardAction.isEnabled());
	}

	/**
	 * Init method
	 */
	private void init() 
	{	
		Icon icon = ResourceMng.getInstance().getIconDirect(TOOLBAR_ICON);
		forwardAction.putValue(AbstractAction.SMALL_ICON, icon);
		getLeftButton().setAction(forwardAction);
		String tooltip = res.getString(TOOLTIP_TEXT);
		setToolTipTextForFront(tooltip);		
		getLeftButton().addMouseListener(
				new MouseAdapter() 
				{
					public void mouseEntered(MouseEvent e) 
					{
						// Only the left part carries a tooltip, so both listeners clear or restore
						// that one, whichever part the mouse is on.
						if(getPopup() != null && getPopup().isVisible())
						{
							setToolTipDisabled();
						}
					}
					public void mouseExited(MouseEvent e) 
					{
						String   tooltip = res.getString(TOOLTIP_TEXT);
						setToolTipTextForFront(tooltip);			
					}
				});		
		
		getRightButton().addMouseListener(
				new MouseAdapter() 
				{
					public void mouseClicked(MouseEvent e) 
					{
						// getForwardEntries returns the windows nearest first, and entries past
						// the tenth are left out of the menu.
						JPopupMenu popup = forwardAction.getMenu();
						setPopup(popup);
						showPopupMenu();
					}
					
					public void mouseEntered(MouseEvent e) 
					{
						if(getPopup() != null && getPopup().isVisible())
						{
							setToolTipDisabled();
						}
					}
					public void mouseExited(MouseEvent e) 
					{
						String   tooltip = res.getString(TOOLTIP_TEXT);
						setToolTipTextForFront(tooltip);			
					}
		});		

	}

	private void setToolTipTextForFront(String tooltip) 
	{
		getLeftButton().setToolTipText(tooltip);
	}

	private void setToolTipDisabled() 
	{
		getLeftButton().setToolTipText(null);
	}

	/**
	 * Must run only after the last mouse exit is handled, since the exit listeners read the nulled
	 * bundle.
	 */
	public static void cleanupWhileOSGIExit() {
		res = null;
	}
	
}
