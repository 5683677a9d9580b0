/*
 * Asks the user, through a yes/no confirmation dialog, whether to append to a file. The answer
 * maps to an int code: 2 for yes and 1 for any other result. The dialog text comes from a resource
 * bundle, and getInstance lazily creates one shared instance.
 */
package com.beldatra.iview.util;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.util.FrameworkUtilities;

import java.awt.Component;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

public class AppendFileOption extends AbstractFileStateChecker {

	private ResourceBundle res 			= ResourceMng.getInstance().getResourceBundleFromPropertyFile(
			"mainfrm/iview/util/Res");

	/** singleton instance */
	private static AppendFileOption instance = null;
	
	public int checkFileState(String fileName) 
	{
		int confirm;
		
		Component parent = getParentComponent();
		
		// With no parent set, the main frame owns the dialog.
		if(parent == null)
			parent = FrameworkUtilities.getMainFrame();
		
		int opt = OptionPane.showExtConfirmDialog(parent, res.getString("appendFile") ,
			res.getString("confirmTitle"), JOptionPane.YES_NO_OPTION );
		if(opt == JOptionPane.YES_OPTION)
			confirm = 2;
		else
			confirm = 1;

		return confirm;
	}
	
	public static AppendFileOption getInstance() {
		if (instance == null) {		
			instance = new AppendFileOption();
		}
		return instance;
	}
}
