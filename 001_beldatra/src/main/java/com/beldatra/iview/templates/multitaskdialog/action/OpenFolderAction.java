/*
 * Swing action, labelled from the shared resource bundle, that opens the folder given at
 * construction through OpenFileHandler when it is triggered.
 */
package com.beldatra.iview.templates.multitaskdialog.action;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.templates.print.tools.OpenFileHandler;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

public class OpenFolderAction extends TaskAction{
	
	private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/util/Res");
	
	private static final long serialVersionUID = 1L;
	private String floderpath = null;

	public OpenFolderAction(String filepath){
		super(res.getString("OpenFolder"));
		this.floderpath = filepath;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// Unlike OpenFileAction, no parent window is given here; null is passed instead.
		OpenFileHandler.openFolderAfterSave(null, floderpath);
	}

}
