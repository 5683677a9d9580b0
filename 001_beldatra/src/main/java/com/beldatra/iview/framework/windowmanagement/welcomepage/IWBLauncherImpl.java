/*
 * Default launcher for welcome-page buttons. It creates and edits buttons through an
 * executable-link dialog and runs a button's command string. It also supplies the popup menu label
 * and a persistence location of 0.
 */
package com.beldatra.iview.framework.windowmanagement.welcomepage;

import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.helpmanagement.HelpManager;

/**
 * <p>
 * This is the DEFAULT implementation of the IWBLauncher interface.
 * Creates executable link dialog.
 * </p>
 */
public class IWBLauncherImpl implements IWBLauncher {

	@Override
	public ButtonInfo createButton() {
		ExecutableLinkDialog executableDialog = new ExecutableLinkDialog(
				FrameworkUtilities.getMainFrame(), ConfigUtilities.isDraggableLayout(), null);
		HelpManager
				.getInstance()
				.enableHelpKey(
						executableDialog.getRootPane(),
						"iVIEW.WelcomePage.CreateExecutableLinkDialog");
		executableDialog.setVisible(true);
		WelcomeTextButton button = executableDialog.getImageButton();
		return new WelcomeButtonInfo(button);
	}

	@Override
	public void execute(ButtonInfo info) {
		// The button's command string is passed unchanged to CommonUtil.executeCommand.
		String cmd = info.getCommand();
		CommonUtil.executeCommand(cmd);
	}

	@Override
	public String getPopupMenuItemName() {
		return WelcomePage.res.getString("Create_Executable_Link");
	}

	@Override
	public void modifyButton(ButtonInfo info) {
		WelcomeTextButton button = info.getButton();
		WelcomePage welcomePage = WelcomeManager.getWelcomeRef();
		
		ExecutableLinkDialog executeDlg = new ExecutableLinkDialog(
				FrameworkUtilities.getMainFrame(), button, null,
				welcomePage.getWorkbenchCombo(button));
		executeDlg.setVisible(true);
		info.setButtonModified(executeDlg.isButtonModified());
		info.setIconModified(executeDlg.isIconModified());
		WorkbenchCombo modifiedWBCombo = executeDlg.modifiedWorkbench();
		// When no workbench was chosen in the dialog, the stored id is null.
		String wbId = modifiedWBCombo == null ? null : modifiedWBCombo.getId();
		info.setModifiedWBId(wbId);
	}

	@Override
	public int getPersistenceLocation() {
		return 0;
	}
}
