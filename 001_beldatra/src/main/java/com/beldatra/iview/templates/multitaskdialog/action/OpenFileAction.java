/*
 * Swing action, labelled from the shared resource bundle, that opens one saved file through
 * OpenFileHandler, with the multitask dialog from ProgressTaskMgr as the parent window.
 */
package com.beldatra.iview.templates.multitaskdialog.action;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.templates.multitaskdialog.ProgressTaskMgr;
import com.beldatra.iview.templates.print.tools.OpenFileHandler;

import java.awt.event.ActionEvent;
import java.util.ResourceBundle;

public class OpenFileAction extends TaskAction{
	
	private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/util/Res");
	
	private String filepath = null;

	public OpenFileAction(String filepath){
		super(res.getString("OpenFile"));
		this.filepath = filepath;
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		// The single path is wrapped in a one-element array because the handler takes an array of
		// files.
		OpenFileHandler.openFilesAfterSave(ProgressTaskMgr.getInstance().getMultitaskDialog(), new String[]{filepath});
	}

}
