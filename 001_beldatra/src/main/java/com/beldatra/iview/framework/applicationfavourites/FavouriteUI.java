package com.beldatra.iview.framework.applicationfavourites;

import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

/**
 * 
 * <pre>
 * DESCRIPTION  :    - Favourite UI Panel and Button Implementation </pre>
 */
public class FavouriteUI {
	

	/** String pointing to Favourites node. */
	
	private String myfavourite = FavouriteConst.getString("myfavourite");
	
	/** Return instance of the Favorite UI.*/
	public static FavouriteUI getInstance() { 	return ui;}
	
	
	/** Public method to get the favourites panel for Favoutites dialog UI */
	public JSplitPane getFavouriteSplitPanel(final Dimension _dimPanel) 
	{
		// The panel is built on the first call with that size, and later sizes are ignored. init()
		// runs on every call.
		if (null == this.favPanel) 
		{
			jbInit(_dimPanel);
		}
		
		favPanel.init();
		return favPanel.getSplitPane();
	}
	
	/** Public method to get the favourites panel for iView UI */
	@Deprecated
	public JScrollPane getFavouritePanel(final Dimension _dimPanel) 
	{
		if (null == favPanel) 
		{
			jbInit(_dimPanel);
		}
		
		favPanel.init();
		return favPanel.getScrollPane();
	}
	
	/**
	 * <pre>
	 * DESCRIPTION : Function to add a favourite
	 * CALLEE      : Favourite node right click, executable dialog framework/config, reports favourites
	 * CALLEE      : favourite panel
	 * </pre>
	 */
	public boolean addFavourite(final DescContainer _btnDesc) 
	{
		try {
			
			// Requires a panel built by getFavouriteSplitPanel or getFavouritePanel, since
			// favPanel is used at once. The finally block restores the cursor on early returns and
			// exceptions.
			favPanel.setCursor(Cursor
					.getPredefinedCursor(Cursor.WAIT_CURSOR));
			
			if (false == FavouriteStateMgr.getInstance().isAllowAddOper()) 
			{
				logger.error("Favourite addition not allowed");
				FavouriteMsgDialog.showErrorDialog(FavouriteConst
						.getString("FavouriteMsg.Error"), FavouriteConst
						.getString("ExceedMaxLimit"), null);
				return false;
			}
			try {
				// Add the button details to ini file parser.
				logger.debug("Adding favourites " + _btnDesc);
				// Order is parser entry, button, button list, refresh, then save. A duplicate
				// rejected by addButton returns false after the parser entry has been added, and
				// nothing is saved.
				FavouriteParser.getInstance().addFavourite(_btnDesc);
				
				// Set the position
				if ((!Boolean.parseBoolean(_btnDesc
						.getParasItemValue(FavouriteConst.EXE)))
						|| this.favPanel.getPopupPoint() == null) {
					// Non-executable entries, or any entry when no popup point is set, are placed
					// at the origin; executables keep an existing popup point.
					favPanel.setPopupPoint(new Point(0, 0));
				}
				FavouriteButton favButton = FavouriteButton.getUIObject(_btnDesc);
				
				// Try adding the button
				if (!FavouriteStateMgr.getInstance().addButton(favButton)) 
				{
					// Turning the rejection into FavouriteExp makes the method return false and
					// skips refresh and save.
					throw new FavouriteExp("Button already present");
				}
				// refresh model
				favPanel.refreshPanel(FavouritePanel.getSelectedFolder());
				FavouriteStateMgr.getInstance().saveState();
			} catch (FavouriteExp fe) {
				logger.error("Failed to add favourite ");
				return false;
			}
		} finally {
			favPanel.setCursor(Cursor.getDefaultCursor());
		}
		return true;
	}

	/**
	 * <pre>
	 * DESCRIPTION : Function to add a favourite to specific folder.
	 * CALLEE		: Add to favourite menu in filter/treeTable.
	 * WARNING    : This method should be used only in adding from filter/ treetable/menu.
	 * </pre>
	 */
	public boolean addFavourite(final DescContainer _btnDesc, final String _strGroupName)
	{
		try
		{
			favPanel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			
			// Step 1 : check if addition allowed.
			if (false == FavouriteStateMgr.getInstance().isAllowAddOper()) 
			{
				logger.error("Favourite addition not allowed");
				FavouriteMsgDialog.showErrorDialog(FavouriteConst
						.getString("FavouriteMsg.Error"), FavouriteConst
						.getString("ExceedMaxLimit"), null);
				return false;
			}
			
		
			try
			{
				// Step 2 : Add details to parser.
				logger.debug("Adding favourites " + _btnDesc);
				// The button is filed in the named group first and added to that group's menu only
				// when visible. The result of addButton is not checked on this path.
				FavouriteParser.getInstance().addFavourite(_btnDesc);
				
				// Step 3 : Prepare for button addition
				// Set position.
				if ((!Boolean.parseBoolean(_btnDesc.getParasItemValue(FavouriteConst.EXE)))
						|| this.favPanel.getPopupPoint() == null)
				{
					favPanel.setPopupPoint(new Point(0, 0));
				}
					
				FavouriteButton favButton = FavouriteButton.getUIObject(_btnDesc);
				
				
				// Step 4 : Add the element in folders.				
				FavouriteStateMgr.getInstance().addButtonToFolder(_strGroupName, favButton);
				// If icon is visible add it to menu /folder
				if(true == favButton.isVisible())
				{
					FavouriteStateMgr.getInstance().addToMenu(_strGroupName, favButton);
				}
				
				// Step 5 : Add button to element list
				FavouriteStateMgr.getInstance().addButton(favButton);
				
				// Step 6 : Refresh the panel.
				favPanel.refreshPanel(FavouritePanel.getSelectedFolder());
				FavouriteStateMgr.getInstance().saveState();
				
			}
			catch(FavouriteExp fe)
		    {
				logger.error("Failed to add favourite ");
				return false;
			}
		}
		finally 
		{
			favPanel.setCursor(Cursor.getDefaultCursor());
		}
		
		return true;
	}
	
	/**
	 * <pre>
	 * DESCRIPTION : Function to delete all selected favourites
	 * CALLEE      : Favourite node
	 * CALLEE      : favourite panel
	 * </pre>
	 */
	public boolean deleteAll() {
		
		boolean bResult = true;
		List<FavouriteButton> favButtons;
		
		try {
		
			favPanel.setCursor(Cursor
					.getPredefinedCursor(Cursor.WAIT_CURSOR));
			
			/** Get all selected buttons for Deletion. */
			favButtons = FavouriteStateMgr.getInstance().getSelectedButtons();
			/** Delete all buttons */
			for (FavouriteButton favButton : favButtons) 
			{
				// Each button is deleted on its own. A failure makes the result false but the
				// remaining buttons are still deleted, and state is saved once after the loop.
				try {
					// remove the button from parser
					logger.debug("Deleting favourite " + favButton.getDescName());
					FavouriteParser.getInstance().delFavourite(
							favButton.getDescName());
					// delete the button from the list and remove from UI
					FavouriteStateMgr.getInstance().delButton(
							favButton.getDescContainer());
					favButton.remove();
				} catch (FavouriteExp fe) {
					logger.error("Failed to delete "
							+ favButton.getDescName());
					bResult = false;
				}
			}
			// refresh model
			favPanel.refreshPanel(myfavourite);
			// save it to file
			FavouriteStateMgr.getInstance().saveState();
		} finally {
			this.favPanel.setCursor(Cursor.getDefaultCursor());
		}
		return bResult;
	}
	

	/**
	 * <pre>
	 * DESCRIPTION : Function to delete a favourite
	 * CALLEE      : Favourite node
	 * CALLEE      : favourite panel
	 * </pre>
	 */
	public boolean delFavourite(final DescContainer _btnDesc) {
		
		// Only the state manager is updated here; no parser entry is removed. Always returns true.
		this.favPanel.setCursor(Cursor
				.getPredefinedCursor(Cursor.WAIT_CURSOR));
		logger.debug("Deleting favourite " + _btnDesc);
		// remove the button details from the button list
		FavouriteStateMgr.getInstance().delButton(_btnDesc);
		this.favPanel.refreshPanel(FavouritePanel.getSelectedFolder());
		// save it to file
		FavouriteStateMgr.getInstance().saveState();

		this.favPanel.setCursor(Cursor.getDefaultCursor());
		return true;
	}

	/**
	 * <pre>
	 * DESCRIPTION : Function to delete a favourite
	 * CALLEE      : Favourite node
	 * CALLEE      : favourite renderer
	 * </pre>
	 */
	@Deprecated
	public boolean delFavourite(final String _strAction) {
		this.favPanel.setCursor(Cursor
				.getPredefinedCursor(Cursor.WAIT_CURSOR));
		logger.debug("Deleting favourite " + _strAction);
		// remove the button details from the button list
		FavouriteStateMgr.getInstance().delButton(_strAction);
		this.favPanel.refreshPanel(FavouritePanel.getSelectedFolder());
		// save it to file
		FavouriteStateMgr.getInstance().saveState();
		
		this.favPanel.setCursor(Cursor.getDefaultCursor());
		return true;
	}
	
	/**
	 * initialize the commands in the FavouritesPanel
	 */
	public void initPanel() {
		// Runs later on the event thread and does nothing if no panel exists by then.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				initilizeBUttons();
			}
		});
	}
	
	/**
	 * Prepare the command Buttons
	 */
	private void initilizeBUttons() 
	{
		// 0. Init check
		if (null != this.favPanel) 
		{
			// 1. Prepare the favourite array to fetch the data from ini parser.
			final List<FavouriteButton> alFavs = new ArrayList<FavouriteButton>(2);
			Collection<DescContainer> listDesc = FavouriteParser.getInstance().getAllFavourites();
		    

			// 2. Create the array of all favourites available.
			FavouriteButton favButton;
			for (DescContainer btnDesc : listDesc) 
			{
				favButton = FavouriteButton.getUIObject(btnDesc);
				alFavs.add(favButton);
			}

			// 3. Set the container for each plugin
			FavouriteStateMgr.getInstance().setContainer(
					FavouriteParser.getInstance().getAllFavouriteBs());
			
		}
	}
	
	/**
	 * This function writes back to file . Prepare for shut down.
	 */
	public void save() {
		// Writes to file only while a panel exists.
		FavouriteUI faviconui = FavouriteUI.getInstance();
		// Save to Model
		if (null != faviconui.getPanel()) {
			FavouriteParser.getInstance().updateToFile();
		}
	}

	/** Clear up all the objects when not in use */
	public void clear() 
	{
		// After clear, the add and delete methods need the panel rebuilt through
		// getFavouriteSplitPanel first. The parser and state manager singletons are reset as well.
		if (null != this.favPanel) 
		{
			this.favPanel.removeAll();
		}
		// Set all objects to null
		this.favPanel = null;
		FavouriteParser.setNullInstance();
		FavouriteStateMgr.setNullInstance();
	}
	
	/** Initialize the Panel */
	private void jbInit(final Dimension _panelDim) {
		favPanel = new FavouritePanel(_panelDim);
	}

	/**
	 * getter fo Panel
	 * 
	 */
	FavouritePanel getPanel() 
	{
		return this.favPanel;
	}
	
	/**
	 * Singleton Pattern
	 */
	private FavouriteUI() {

	}

	/** Favourite Panel For Favourite Storage*/
	private FavouritePanel favPanel = null;

	/**
	 * Created when the class loads and never reassigned, so getInstance never returns null.
	 */
	private static FavouriteUI ui = new FavouriteUI();
		
	/**
	 * Initialised after ui, so the constructor and instance field initialisers must not use it.
	 */
	private static IviewLogger logger = IviewLogger.getLogger(FavouriteUI.class);

}
