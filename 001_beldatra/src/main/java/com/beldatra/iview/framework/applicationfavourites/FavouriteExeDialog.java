/*
 * Collects a new executable favourite through the executable-link dialog, checks it, and passes it
 * to the favourites UI. The constructor fills in the default icon and centres the dialog on the
 * favourites panel. createExeButton checks the path, then the name, then the command. It then
 * builds a DescContainer and hands it to FavouriteUI.addFavourite. testCommand runs the command
 * once and shows a detail dialog if the run fails.
 */
package com.beldatra.iview.framework.applicationfavourites;

import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.framework.applicationmanagement.gui.FloatingAppPanel;
import com.beldatra.iview.framework.windowmanagement.welcomepage.ExecutableLinkDialog;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ScreenUIToolKit;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Window;
import java.text.MessageFormat;
import java.util.List;

public class FavouriteExeDialog extends ExecutableLinkDialog {

	/** For serializable interface. */
	private static final long serialVersionUID = 1L;

	public FavouriteExeDialog(Window _frame, boolean _modal,
			String _title) {
		super(_frame, _modal, _title);
		infoLabel.setText(FavouriteConst.getString(FavouriteConst.getString("FavouriteDlg.Tip")));
		// Prefilled so that an untouched icon field yields the default favourite icon.
		iconText.setText(FavouriteConst.FAVOURITE_ICON);
		ScreenUIToolKit.centerLocate(this, FavouriteUI.getInstance().getPanel());
	}

	// //////////////////////////////////////////////////
	// overridden dialog actions
	// //////////////////////////////////////////////////

	@Override
	protected void createExeButton() {
		
		if (false == checkPermittedPath(executionPathText.getText(), true)) { return; }

		String sName = nameText.getText().trim();
		List<String> allExeNames = FavouriteStateMgr.getInstance().getAllCmdNames();
		
		// validation of buttons name.
		if (null != allExeNames && allExeNames.contains(sName)) 
		{
			showErrorMsg(FavouriteConst.getString("FavouriteDlg.NameExist"),
					sName);
			return;
		}
		
		String sDesc = descriptionText.getText();
		if (sDesc != null) {
			sDesc = sDesc.trim();
		}
		String sCommand = executionPathText.getText();
		// A blank or whitespace-only command is rejected; it is stored trimmed further down.
		if (null == sCommand || sCommand.trim().isEmpty()) {
			showErrorMsg(FavouriteConst.getString("FavouriteDlg.CommandEmpty"));
			return;
		}
		String sIcon = iconText.getText();
		if (sIcon == null) {
			sIcon = FavouriteConst.FAVOURITE_ICON; // set to the default one if null
		} else {
			sIcon = sIcon.trim();
		}

		DescContainer container = new DescContainer();
		container.setParasItem(FavouriteConst.NAME, sName, true);
		container.setParasItem(FavouriteConst.DESC, sDesc, true);
		container.setParasItem(FavouriteConst.CMD, sCommand.trim(), true);
		container.setParasItem(FavouriteConst.ICON, sIcon, true);
		// With "true" here, FavouriteUI.addFavourite keeps an existing popup point instead of
		// resetting it to (0, 0).
		container.setParasItem(FavouriteConst.EXE, "true", true);
		
		// On failure the dialog stays open, so the user can correct the entries.
		if (FavouriteUI.getInstance().addFavourite(container)) {
			dispose();
		}
		else {
			showErrorMsg(FavouriteConst.getString("AdditionFailed"));
		}
	}

	@Override
	protected void testCommand() {
		
		if (false == checkPermittedPath(executionPathText.getText(), true)) { return; }

		String sCmd = this.executionPathText.getText();
		logger.info("Testing command " + sCmd);
		// Runs the untrimmed field text exactly as typed.
		boolean bResult = CommonUtil.executeCommand(sCmd, false);
		logger.info("Test result " + bResult);
		if(!bResult) {
			FavouriteMsgDialog.showMsgDtlDialog(FavouriteConst.getString("FavouriteMsg.Error"), FavouriteConst.getString("ExecutableError.Title"), MessageFormat.format(FavouriteConst.getString("ExecutableError"), sCmd) , this);
		}
	}

	//
	// For Private Use
	//

	/**
	 * <pre>
	 * DESCRIPTION : Show Error Msg in a dialog
	 * </pre>
	 */
	private void showErrorMsg(String _errMsg, String... _msgArgs) {
		
		// A blank message is only logged; no dialog appears.
		if (null == _errMsg || _errMsg.trim().isEmpty()) {
			
			logger.warn("Message to be shown is invalid.");
			return;
		}

		_errMsg = _errMsg.trim();
		if (null != _msgArgs && _msgArgs.length > 0) {
			
			// For example, "Name {0} exists" with argument "Calc" becomes "Name Calc exists".
			_errMsg = MessageFormat.format(_errMsg, (Object[]) _msgArgs);
		}
		
		logger.info("Exe dialog msg : " + _errMsg);
		
		FavouriteMsgDialog.showErrorDialog(
				FavouriteConst.getString("FavouriteMsg.Error"), _errMsg, FloatingAppPanel.getInstance());
	}
	
	private static final IviewLogger logger = IviewLogger.getLogger(FavouriteExeDialog.class);
}
