/*
 * Imports one workbench, and its welcome buttons, from an exported comm-style file. The busy
 * cursor is set first, the file is parsed, and the name is checked for length and for clashes.
 * Depending on whether the id is already known, the data is then built into a new workbench button
 * or merged into the existing one. Both import paths share one import comm-style file from
 * WorkbenchManager. They also share the position-clash check and the welcome-button import. Any
 * exception ends in an error dialog and a false result, and the cursor is restored in every case.
 */
package com.beldatra.iview.framework.windowmanagement.welcomepage;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLogger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.ResourceBundle;

import javax.swing.JOptionPane;

/*
 * For importing workbench operations performed here...
 */
public class DefaultImportManager implements IImportManager {

	private static IviewLogger logger = IviewLogger.getLogger(DefaultImportManager.class, "IVIEW");
	
	/**
	 * Loaded once when the class loads; every dialog text shown during import comes from this
	 * bundle.
	 */
	public static final ResourceBundle RES = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/framework/windowmanagement/welcomepage/transfer/Res");
	
	/**
	 * Path handed to CommStyleManager when the import runs; a null path is logged as an empty
	 * string.
	 */
	private String filename = null;
	
	/**
	 * Names of up to 127 characters pass; a 128-character name is rejected before anything is
	 * changed.
	 */
	private final int MAX_NAME_LENGTH = 127;
	
	public DefaultImportManager(String filename) {
		this.filename = filename;
	}
	
	/**
	 * Returns true only when a new workbench was created or an existing one was overwritten after
	 * the user agreed; every rejection or error returns false.
	 */
	@Override
	public boolean importWorkbench() {
		try {
			// The busy cursor is set before any parsing, so the finally block must restore it on
			// every return path, including the early false returns.
			setBusyCursor();
			// Only the first area container of the file is read.
			AreaDescContainer areaDesc = CommStyleManager.getInstance().getAbsCommStyleFile(this.filename).getAreaDescContainer(0);
			DescContainer topDesc = areaDesc.getDescContainer("workbenchsetting");
			DescContainer welcomeDesc = areaDesc.getDescContainer("welcomebuttonsetting");
			// Only the first child of the workbench setting is imported; its container name is the
			// workbench id used to find an existing workbench.
			DescContainer workBenchDesc = topDesc.getDescContainer(0);
			String wbId = workBenchDesc.getDescName();
			String wbName = workBenchDesc.getParasItem("name").getValue();
			if (wbName.length() > MAX_NAME_LENGTH) {
				logger.trace("Import workbench failed since namelength exceeds maximum name length");
				OptionPane.showLineWrapOptionDialog(FrameworkUtilities.getMainFrame(), RES.getString("Import_Error") + " " + 
						RES.getString("Max_Name_Length_Limit_Reached"), JOptionPane.ERROR_MESSAGE);
				return false ;
			}
			// An empty list means the id is unknown, so the file creates a new workbench;
			// otherwise the first match is the one that gets overwritten.
			ArrayList<WorkbenchInfo> existingWBs = WelcomeManager.getWorkbenchManager().getWorkbenchById(wbId);
			WorkbenchManager wbMgr = WelcomeManager.getWorkbenchManager();
			if (existingWBs.size() == 0) {
				// A new id is still rejected when any existing button already uses the same name.
				if (wbMgr.isWorkBenchButtonExist(wbName)) {
					OptionPane.showLineWrapOptionDialog(FrameworkUtilities.getMainFrame(), RES.getString("Workbench_Button_Exist")
							, JOptionPane.ERROR_MESSAGE);
					return false;
				}
				importNewWorkbench(workBenchDesc, welcomeDesc);
				return true;
			} else {
				WorkbenchButton existingWBButton = wbMgr.getWorkBenchByName(wbName);
				// For a known id, a name clash only blocks the import when the name belongs to a
				// different button; re-importing the same workbench under its own name passes.
				if (null != existingWBButton && existingWBButton != existingWBs.get(0).getButton()) {
					OptionPane.showLineWrapOptionDialog(FrameworkUtilities.getMainFrame(), RES.getString("Workbench_Button_Exist")
							, JOptionPane.ERROR_MESSAGE);
					return false;
				}
				// Overwriting needs explicit consent; answering No returns false with nothing
				// changed.
				int option = OptionPane.showConfirmDialog(FrameworkUtilities.getMainFrame(), RES.getString("Confirm_import")
						, RES.getString("Confirm"), JOptionPane.YES_NO_OPTION);
				if(option == JOptionPane.YES_OPTION) {
					importExistingBench(workBenchDesc, welcomeDesc, existingWBs.get(0));
					return true;
				}
				return false;
			}
		} 
		catch (Exception e) {
			showErrorDialog(e);
			return false;
		}
		finally {
			setDefaultCursor();
		}
	}

	/**
	 * Writes the exception to the trace log and shows only the generic import error to the user.
	 */
	private void showErrorDialog(Exception e) {
		logger.trace("Error Occured while importing the workbench, please check below exception.");
		logger.trace(e);
		OptionPane.showLineWrapOptionDialog(FrameworkUtilities.getMainFrame(), RES.getString("Import_Error")
				, JOptionPane.ERROR_MESSAGE);
	}

	private void setDefaultCursor() {
		logger.trace("Finished importing workbench from : " + (null == filename ? "" : filename));
		ScreenToolKit.setComponentCursorBusy(FrameworkUtilities.getMainFrame(), false);
		logger.trace("Importing finished, client default cursor set!");
	}

	private void setBusyCursor() {
		logger.trace("Started to import workbench from : " + (null == filename ? "" : filename));
		ScreenToolKit.setComponentCursorBusy(FrameworkUtilities.getMainFrame(), true);
		logger.trace("Importing in progress, client busy cursor set!");
	}

	/**
	 * The new button is created and registered before the welcome buttons are imported. If its
	 * stored y position equals that of another workbench, the position is reset to -1 instead of
	 * keeping the duplicate value. The button is then refreshed with true, marked for saving, and
	 * force-clicked when selected.
	 */
	private void importNewWorkbench(DescContainer workBenchDesc
			,DescContainer welcomeDesc) {
		WorkbenchButton wbButton = importWorkbenchButton(workBenchDesc);
		importWelcomeButtons(welcomeDesc);
		if (checkButtonExistsInPos(wbButton.getDescContainer()))
		{
			wbButton.setYPosition(-1);
		}
		wbButton.refreshButton(true);
		wbButton.setSaveRequired(true);
		if(wbButton.isSelected()) {
			wbButton.forceClick();
		}
	}

	/**
	 * The imported parameters are merged into the existing button first. The old workbench's
	 * welcome buttons are deleted before the new ones are imported, so the file replaces them
	 * instead of adding to them.
	 */
	private void importExistingBench(DescContainer workBenchDesc
			, DescContainer welcomeDesc, WorkbenchInfo oldWB) {
		WorkbenchManager wbMgr = WelcomeManager.getWorkbenchManager();
		WorkbenchButton existingWBButton = oldWB.getButton();
		modifyExistingWorkbench(existingWBButton, workBenchDesc);
		// Removable workbenches are marked dynamic, and their popup menu is rebuilt for the merged
		// settings.
		if(existingWBButton.isRemovable()) {
			existingWBButton.getDescContainer().setParasItem("dynamic", "true", true);
			existingWBButton.setPopupMenu(wbMgr.getButtonPopupMenu(existingWBButton));
		}
		WorkbenchManager.deleteExistingButtons(oldWB);
		importWelcomeButtons(welcomeDesc);
		if (checkButtonExistsInPos(existingWBButton.getDescContainer()))
		{
			existingWBButton.setYPosition(-1);
		}
		// This path refreshes with false, whereas the new-workbench path passes true.
		existingWBButton.refreshButton(false);
		existingWBButton.setSaveRequired(true);
		WorkbenchButton prevSelectedButton = wbMgr.getSelectedWBench();
		
		// If the merged button is selected it is clicked. Otherwise, if the currently selected
		// workbench has the imported id, that one is clicked so the replaced welcome buttons are
		// shown.
		boolean isSelected = existingWBButton.isSelected();
		if (isSelected)
			existingWBButton.forceClick();
		else if (null != prevSelectedButton && prevSelectedButton.getWorkbenchId().equals(oldWB.getId()))
			prevSelectedButton.forceClick();
		
	}

	/**
	 * Compares the yPosition string of the given container with every registered workbench except
	 * the one holding that same container, checked by identity. For example, an imported value "3"
	 * matching another workbench's "3" returns true. A missing yPosition never counts as a clash.
	 */
	private boolean checkButtonExistsInPos(DescContainer wbtDesc) 
	{
		String parasItemToCompare = wbtDesc.getParasItemValue("yPosition");
		ArrayList<WorkbenchInfo> allWorkbenches = WelcomeManager.getWorkbenchManager().getAllWorkbenches();
		Iterator<WorkbenchInfo> it = allWorkbenches.iterator();
		WorkbenchInfo workbenchInfo = null;
		WorkbenchButton wbtButton = null;
		
		String tempParasItem = null;
		while (it.hasNext()) 
		{
			workbenchInfo = it.next();
			wbtButton = workbenchInfo.getButton();
			tempParasItem = wbtButton.getDescContainer().getParasItemValue("yPosition");
			if(wbtButton.getDescContainer() != wbtDesc && parasItemToCompare != null && parasItemToCompare.equals(tempParasItem))
			{
				return true;
			}	
		}
		
		return false;
	}
	
	/**
	 * Every parameter from the file overwrites the same-named parameter on the existing container.
	 * The reloadPopup flag records whether any non-null value other than isSelected actually
	 * changed. If so, event 1 is fired after the merged settings are applied to the welcome page.
	 */
	private void modifyExistingWorkbench(WorkbenchButton button
			, DescContainer workbenchDesc) {
		WorkbenchManager wbMgr = WelcomeManager.getWorkbenchManager();
		
		/**
		 * The imported settings are merged into the existing workbench here.
		 */
		WelcomePage welcomePage = WelcomeManager.getWelcomeRef();
		// Boolean.valueOf(null) is false, so a file without isSelected never triggers the
		// selection event.
		boolean isSelected = Boolean.valueOf(workbenchDesc.getParasItemValue("isSelected"));
		if (isSelected && !button.isSelected())
			wbMgr.fireWorkbenchEvent(button, 0);
		boolean reloadPopup = false;
		
		DescContainer oldWbDesc = button.getDescContainer();
		ArrayList paraList = workbenchDesc.getPARAS().getPARAArrayList();
		Iterator iter = paraList.iterator();
		while (iter.hasNext()) {
			PARA originalPara = (PARA) iter.next();	
			String paraKey = originalPara.getName();
			String paraValue = originalPara.getValue();
			String oldParaValue = oldWbDesc.getParasItemValue(paraKey);
			if (!paraKey.equals("isSelected") 
					&& null != paraValue && !paraValue.equals(oldParaValue)) 
				reloadPopup = true;
			oldWbDesc.setParasItem(paraKey, paraValue, true);
		}
		welcomePage.setMergedSettings(button, oldWbDesc);
		if (reloadPopup)
			wbMgr.fireWorkbenchEvent(button, 1);
	}
	

	/**
	 * The container is appended to the shared import file's workbench setting and marked dynamic
	 * before the button is built from it. The button is registered and event 0 is fired only when
	 * creation returns a button; otherwise null is returned.
	 */
	private WorkbenchButton importWorkbenchButton(DescContainer workBenchDesc) 
	{
		WorkbenchManager wbMgr = WelcomeManager.getWorkbenchManager();
		
		CommStyleInfo commFile = WorkbenchManager.getCreatedImportCommStyle();
		commFile.getAreaDescContainer(0).getDescContainer("workbenchsetting").addDescContainer(workBenchDesc);
		workBenchDesc.setParasItem("dynamic", "true", true);
		WorkbenchButton button = null;
		
		button = wbMgr.createWBButton(workBenchDesc, commFile, true);
		if(null != button) {
			wbMgr.addWorkbenchference(button);
			wbMgr.fireWorkbenchEvent(button, 0);
		}
		return button;	
	}
	
	/**
	 * Each welcome-button container is appended to the import file's welcome setting and then
	 * turned into a button. Event 0 is fired only for buttons actually created, and the filtered
	 * command list is cleared once after the loop.
	 */
	private void importWelcomeButtons(DescContainer welcomeDesc) 
	{
		WorkbenchManager wbMgr = WelcomeManager.getWorkbenchManager();
		WelcomePage welcomePage = WelcomeManager.getWelcomeRef();
		
		CommStyleInfo commFile= WorkbenchManager.getCreatedImportCommStyle();
		DescContainer welcomeSettingDesc = commFile.getAreaDescContainer(0).getDescContainer("welcomebuttonsetting");
		WelcomeTextButton welcomeButton = null;
		
		Iterator<DescContainer> it_for_welcomebutton = welcomeDesc.getDescContainerList().iterator();
		while (it_for_welcomebutton.hasNext()) 
		{
			DescContainer dcon = it_for_welcomebutton.next();
			welcomeSettingDesc.addDescContainer(dcon);
			welcomeButton = welcomePage.importButton(dcon);
			if(null != welcomeButton)
				wbMgr.fireWelcomeButtonEvent(welcomeButton, 0);
		}
		welcomePage.clearFilteredCommandList();
	}
}
