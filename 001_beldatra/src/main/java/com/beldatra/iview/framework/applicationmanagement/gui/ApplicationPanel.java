/*
 * Shows the user's licensed applications as ApplicationButton tiles on a grid of
 * MAX_BUTTONS_IN_ROW columns by MAX_BUTTONS_IN_COLUMN rows, and keeps each tile's grid position in
 * a per-user CommStyleInfo document. initialize must run first. It either builds that document
 * from scratch, assigning positions in list order, or restores the stored containers and fits
 * newly seen applications into free cells. ApplicationPanelLayout places each button from its x
 * and y indices. The click and drag callbacks maintain selection state and commit flags, and
 * saveState writes the document back for the user.
 */
package com.beldatra.iview.framework.applicationmanagement.gui;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.applicationmanagement.Application;
import com.beldatra.iview.framework.windowmanagement.welcomepage.IButtonStateListerer;
import com.beldatra.iview.framework.windowmanagement.welcomepage.IClickListener;
import com.beldatra.iview.framework.windowmanagement.welcomepage.WelcomeTextButton;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.DraggableButton;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.PanelDropTargetListener;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.dnd.DropTarget;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.JPanel;

public class ApplicationPanel extends JPanel implements IClickListener,
		IButtonStateListerer {
	private static final long serialVersionUID = -6298163340712289639L;
	private static final IviewLogger logger = IviewLogger
			.getLogger(ApplicationPanel.class);
	private static ResourceBundle res = ResourceMng.getInstance()
			.getResourceBundleFromPropertyFile("mainfrm/iview/framework/applicationmanagement/Res");
	/**
	 * Base name of the per-user style document; a newly created one gets the user directory as
	 * prefix and ".xml" as suffix.
	 */
	private static final String APPLICATIONS_FILE = "applications";
	/**
	 * The grid is 6 columns by 4 rows, so at most 24 buttons are shown; ApplicationPanelLayout
	 * also clamps drop indices to these limits.
	 */
	protected static final int MAX_BUTTONS_IN_ROW = 6;
	protected static final int MAX_BUTTONS_IN_COLUMN = 4;
	private static final String DEFAULT_APP_ICON = "default_application.png";
	/**
	 * Buttons currently shown; clear and initialize keep this list in step with the panel's child
	 * components.
	 */
	private List<ApplicationButton> appButtons = new ArrayList<ApplicationButton>();
	/**
	 * User configuration being edited; null until initialize gets applications and again after
	 * clear, and saveState writes nothing while it is null.
	 */
	private CommStyleInfo info = null;

	public ApplicationPanel() {
		super(new ApplicationPanelLayout());
		setOpaque(false);
		addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent evt) {
				// Pressing the panel background, unless it is a popup trigger, drops every
				// button's selection and puts each button in state 0.
				if (!evt.isPopupTrigger()) {
					for (ApplicationButton button : appButtons) {
						button.setSingleSelected(false);
						button.setState(0);
					}
				}

			};
		});
		// Accepts drops of data in ApplicationButton's flavor; the listener receives this panel
		// for both of its first two arguments.
		setDropTarget(new DropTarget(this, new PanelDropTargetListener(this,
				this, ApplicationButton.getDataFlavor())));
	}

	/**
	 * Empties the panel and forgets the configuration, so a later saveState writes nothing until
	 * initialize runs again.
	 */
	public void clear() {
		removeAll();
		appButtons.clear();
		info = null;
	}

	public void initialize(List<Application> applications) {
		// A null or empty list returns before anything is removed, so the current buttons and
		// configuration stay as they are.
		if (null == applications || applications.isEmpty())
			return;
		removeAll();
		appButtons.clear();
		info = CommStyleManager.getInstance().getUserCommonStyleFile(
				APPLICATIONS_FILE);
		if (null == info) {
			// no user configuration yet: create it and lay the buttons out in order
			info = new CommStyleInfo();
			info.setFileName(CommStyleManager.getInstance().getUserDir()
					+ APPLICATIONS_FILE + ".xml");
			info.addAreaDescContainer(new AreaDescContainer());
			for (Application application : applications) {
				if(false == application.isLicensed()) { // only display licensed applications
					logger.debug("Application is not license so that application button will not create");
					continue;
				}
				ApplicationButton applicationButton = getApplicationButton(
						application, info);
				appButtons.add(applicationButton);
				// Stops once the 24 cells are full; later licensed applications get neither a
				// button nor a container.
				if (appButtons.size() >= (MAX_BUTTONS_IN_COLUMN * MAX_BUTTONS_IN_ROW))
					break;
			}
			// The positions come from list order and are stored before the buttons are added to
			// the panel.
			resetIndexes(appButtons);
			for (ApplicationButton button : appButtons)
				add(button);
			return;
		}
		// a user configuration exists: restore the stored buttons
		DescContainer[] descContainer = info.getAreaDescContainer(0)
				.getDescContainer();
		// Applications that get a stored button are removed from this copy; the ones left are
		// placed as new buttons below.
		List<Application> remainingApps = new ArrayList<Application>(
				applications);
		int len = descContainer.length;
		for(int i=0;i<len;i++){
			DescContainer container = descContainer[i];
			boolean exist = false;
			String descName = container.getDescName();
			for (Application application : applications) {
				// A stored container matches an application by id; containers with no match are
				// dropped from the document, and so are matched but unlicensed ones.
				if (!descName.equals(application.getId())) {
					continue;
				}
				exist = true;
				// Refreshes the stored display text and icon from the current application before
				// the button is built from the container.
				container.setParasItem("name", application.getName());
				container.setParasItem("description", application.getDescription());
				container.setParasItem("icon", application.getIconPath());
				if(false == application.isLicensed()) { // only display licensed applications
					logger.debug("Application is not license so that application button will not create");
					info.getAreaDescContainer(0).removeDescContainer(container);
					// The loop moves on to later applications. This application stays in
					// remainingApps, where the licence check skips it again.
					continue;
				}
				ApplicationButton applicationButton = getApplicationButton(
						application, container);
				appButtons.add(applicationButton);
				add(applicationButton);
				remainingApps.remove(application);
				break;
			}
			if (!exist) {
				info.getAreaDescContainer(0).removeDescContainer(container);
			}
		}
		// add new apps
		for (Application application : remainingApps) {
			// calculate the pos of new added app
			int index = applications.indexOf(application) + 1;
			// Targets the cell the application's 1-based list position takes in row order: list
			// index 7 gives 8, and 8 % 6 = 2 gives column 1, while 8 / 6 gives row 1; list index 5
			// gives 6, which is column 5, row 0.
			int xIndex = (index % MAX_BUTTONS_IN_ROW == 0) ? (MAX_BUTTONS_IN_ROW - 1)
					: (index % MAX_BUTTONS_IN_ROW - 1);
			int yIndex = (index % MAX_BUTTONS_IN_ROW == 0) ? (index / MAX_BUTTONS_IN_ROW - 1)
					: index / MAX_BUTTONS_IN_ROW;
			if(false == application.isLicensed()) { // only display licensed applications
				logger.debug("Application is not license so that application button will not create");
				continue;
			}
			// The cap is checked before building because getApplicationButton registers a new
			// container in the document.
			if (appButtons.size() >= (MAX_BUTTONS_IN_COLUMN * MAX_BUTTONS_IN_ROW))
				break;
			ApplicationButton applicationButton = getApplicationButton(
					application, info);
			// judge whether the pos of this button is occupied, move it to the next not occupied position
			if (yIndex >= MAX_BUTTONS_IN_COLUMN || isButtonExist(xIndex, yIndex)) {
				Point pos = getNextAvailablePositionXY(appButtons, xIndex, yIndex);
				xIndex = pos.x;
				yIndex = pos.y;
			}

			// The indices are set here because the container just created holds 0 and 0.
			applicationButton.setXIndex(xIndex);
			applicationButton.setYIndex(yIndex);
			applicationButton.storeXYInfo();
			appButtons.add(applicationButton);
			add(applicationButton);
			if (appButtons.size() >= (MAX_BUTTONS_IN_COLUMN * MAX_BUTTONS_IN_ROW))
				break;
		}
	}

	/**
	 * Looks in appButtons, not in the panel's children, for a button at the given column and row.
	 */
	private boolean isButtonExist(int dropXIndex, int dropYIndex) {
		List<ApplicationButton> tmpList = new ArrayList<ApplicationButton>(
				appButtons);
		for (ApplicationButton button : tmpList) {
			if (button.getXIndex() == dropXIndex
					&& button.getYIndex() == dropYIndex)
				return true;
		}
		return false;
	}

	/**
	 * Scans cells row by row from (0, 0), testing the panel's children through getTargetBtn, and
	 * returns the first empty cell. Past the last row the scan wraps to row 0, so the caller needs
	 * a free cell to exist; initialize calls it only while fewer than 24 buttons are placed.
	 */
	private Point getNextAvailablePositionXY(List<ApplicationButton> targetList,int dropXIndex, int dropYIndex) {
		int yIndex = 0;
		Point returnedPnt = new Point();

		// scan the grid row by row from the top-left cell for a free position
		for (int xIndex = 0; xIndex <= MAX_BUTTONS_IN_ROW; ++xIndex) {

			// reach the end of current row, go to the next row
			if(xIndex>=MAX_BUTTONS_IN_ROW){
				yIndex++;
				xIndex = 0;
			}

            //check whether the column is exceed
			if(yIndex>=MAX_BUTTONS_IN_COLUMN){
				yIndex=0;
			}

			if(null == getTargetBtn(new Point(xIndex, yIndex), this)){
				returnedPnt.setLocation(xIndex, yIndex);
				return returnedPnt;
			}

		}

		return null;

	}

	/**
	 * Returns the first ApplicationButton child whose column equals point.x and whose row equals
	 * point.y, or null; other components are ignored.
	 */
	private ApplicationButton getTargetBtn(Point point,ApplicationPanel targetPanel) {
		ApplicationButton targetBtn = null;
		Component[] components = targetPanel.getComponents();
		// find the button placed at the given grid position
		for (Component comp : components) {
			if (comp instanceof ApplicationButton) {
				ApplicationButton btn = (ApplicationButton) comp;
				if (btn.getXIndex() == point.x && btn.getYIndex() == point.y) {
					targetBtn = btn;
					break;
				}
			}
		}
		return targetBtn;
	}

	/**
	 * Fills the grid left to right and top to bottom: the sixth button gets (5, 0) and the seventh
	 * wraps to (0, 1).
	 */
	private void resetIndexes(List<ApplicationButton> buttons) {
		int xIndex = 0;
		int yIndex = 0;
		for (ApplicationButton b : buttons) {
			b.setXIndex(xIndex++);
			b.setYIndex(yIndex);
			b.storeXYInfo();
			if (xIndex >= MAX_BUTTONS_IN_ROW) {
				xIndex = 0;
				yIndex++;
			}
		}
	}

	/**
	 * Creates a container for the application with position 0, 0 and the serial number as text,
	 * registers it in area 0 of the document, and builds the button from it; callers then set the
	 * real indices.
	 */
	private ApplicationButton getApplicationButton(Application application,
			CommStyleInfo info) {
		DescContainer container = new DescContainer();
		container.setDescName(application.getId());
		container.setParasItem("name", application.getName(), true);
		container.setParasItem("description",
				application.getDescription(), true);
		container.setParasItem("icon",
				application.getIconPath(), true);
		container.setParasItem("serialnumber", application.getSerialNumber() + "", true);
		container.setParasItem("xIndex", "0", true);
		container.setParasItem("yIndex", "0", true);
		// register the container in the user configuration
		info.getAreaDescContainer(0).addDescContainer(container);
		return getApplicationButton(application, container);
	}

	/**
	 * Builds a 90 by 90 button and copies the container's stored xIndex and yIndex onto it; a
	 * missing or non-numeric value makes Integer.parseInt throw.
	 */
	private ApplicationButton getApplicationButton(Application application,
			DescContainer container) {
		ApplicationButton applicationButton = new ApplicationButton(container,
				DEFAULT_APP_ICON, new Dimension(90, 90),
				90, application.getId());
		applicationButton.initializeButton(this);
		String xIndexStr = container.getParasItemValue("xIndex");
		String yIndexStr = container.getParasItemValue("yIndex");
		applicationButton.setXIndex(Integer.parseInt(xIndexStr));
		applicationButton.setYIndex(Integer.parseInt(yIndexStr));
		applicationButton.addListeners();
		return applicationButton;
	}

	@Override
	public void buttonClicked(Object sender) {
		// Every child is cast to ApplicationButton below, so the panel must hold only such
		// buttons.
		List<Component> list = Arrays.asList(getComponents());
		if(sender instanceof DraggableButton){
			// Moving the clicked button to z-order 0 makes Swing paint it above its neighbours.
			int zOrder = getComponentZOrder((WelcomeTextButton) sender);
			if(zOrder > 0)
				setComponentZOrder((WelcomeTextButton) sender, 0);
		}
		if (null == list)
			return;
		int len = list.size();
		for (int i = 0; i < len; i++) {
			ApplicationButton button = (ApplicationButton) list.get(i);
			// allow no appButtons be single or multi-selected
			if (button.isSingleSelected()) {
				button.setSingleSelected(false);
				button.setState(0);
			}
		}
		updateUI();
	}

	@Override
	public void buttonDragged(Object firstDestination, Object secondDestination) {
		// Both ends of a drag are marked for commit; objects that are not ApplicationButtons are
		// ignored.
		needRefresh(firstDestination);
		needRefresh(secondDestination);
	}

	private void needRefresh(Object object) {
		if (object instanceof ApplicationButton) {
			ApplicationButton btn = (ApplicationButton) object;
			btn.setNeedCommit(true);
			// A button that is single-selected is also put in state 2.
			if (btn.isSingleSelected()) {
				btn.setState(2);
			}
		}
	}

	/**
	 * Returns the desc name of the single-selected button (the last one in list order if several
	 * are selected), or an empty string when none is.
	 */
	public String getSelectedApp() {
		String selectedApp = "";
		if (null != appButtons) {
			for (ApplicationButton button : appButtons) {
				if (null != button && button.isSingleSelected()) {
					selectedApp = button.getDescName();
				}
			}
		}
		return selectedApp;
	}

	/**
	 * Clears every button's commit flag, then writes the whole user document if initialize created
	 * or loaded one.
	 */
	public void saveState() {
		for (ApplicationButton button : appButtons) {
			if (null != button && button.isNeedCommit()) {
				button.setNeedCommit(false);
			}
		}
		if(null != info){
			CommStyleManager.getInstance().writeToUser(info);
		}
	}
}
