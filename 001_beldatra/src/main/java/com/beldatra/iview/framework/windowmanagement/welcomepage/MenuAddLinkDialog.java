/*
 * Adds a welcome-page link for a menu command to the currently selected workbench. If the manager,
 * the welcome page or a selected workbench is missing, the call does nothing. Otherwise the
 * matching welcome button is looked up and passed to the welcome page as a one-element list.
 */
package com.beldatra.iview.framework.windowmanagement.welcomepage;

import com.beldatra.iview.commstyle.commandmng.authority.AuthorityAction;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.util.log.IviewLogger;

import java.util.ArrayList;
import java.util.ResourceBundle;

public final class MenuAddLinkDialog {

	private static IviewLogger logger = IviewLogger.getLogger(MenuAddLinkDialog.class,
							"IVIEW");
	
	private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
			"mainfrm/iview/framework/windowmanagement/Res");
	
	public static void addMenuLinkToWB(String commandName, AuthorityAction action, String menuName)
	{
		WorkbenchManager wbmanager = WelcomeManager.getWorkbenchManager();
		WorkbenchButton wbButton = null == wbmanager ? null : wbmanager.getSelectedWBench();
		WelcomePage welcomePage = WelcomeManager.getWelcomeRef();
		if(null == wbmanager || null == welcomePage || null == wbButton)
			return;
		
		// A null command name becomes an empty string, and any other name is trimmed before the
		// lookup.
		addLinkFromMenu(welcomePage, wbButton, null == commandName ? "" : commandName.trim(), action, menuName);
	}

	public static String getTitleName() 
	{
		return res.getString("Add_menu_to_wbench");
	}
	
	private static void addLinkFromMenu(WelcomePage welcomePage
			, WorkbenchButton selectedWB, String commandName, AuthorityAction action, String menuName)
	{
		// Without a button matching the command, action and menu name, the call is only logged and
		// nothing is added.
		WelcomeTextButton button = welcomePage.getWelcomeTextButtonObject(commandName, action, menuName);
		if (null == button)
		{
			logger.trace("Same command button does not exist. cmd = " + commandName 
					+ ", action = " + action.getClass().toString());
			return;
		}
		
		ArrayList<WelcomeTextButton> btList = new ArrayList<WelcomeTextButton>(2);
		btList.add(button);
		
		// A selected workbench is force-clicked before the link is added to it.
		if(selectedWB.isSelected())
			selectedWB.forceClick();
		
		welcomePage.addMenuLinkToWelcomePage(selectedWB, btList);
	}
}
