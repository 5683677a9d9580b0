/*
 * Keeps the favourites of the application menus in one shared instance: a flat list of favourite
 * buttons, a static map from folder name to the buttons filed there, an ordered list of folder
 * names whose first entry is the main folder, and counters of filings per function and menu pair.
 * A click on a favourite menu item goes through click, which builds a parameter container, may ask
 * for a target folder, and hands over to addNewFavourite to file the button, add a menu entry and
 * refresh the panel. Removal, renaming and moves keep map, menus and counters in step, and
 * writeFavToFile rebuilds the user favourites file from the folders.
 */
package com.beldatra.iview.framework.applicationfavourites;

import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.iview.commstyle.commandmng.authority.AuthorityAction;
import com.beldatra.iview.commstyle.commandmng.authority.AuthorityView;
import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.applicationmanagement.AppMenuItem;
import com.beldatra.iview.framework.applicationmanagement.AppMenuItemProperties;
import com.beldatra.iview.framework.applicationmanagement.AppPopupMenuManager;
import com.beldatra.iview.framework.applicationmanagement.Application;
import com.beldatra.iview.framework.applicationmanagement.ApplicationManager;
import com.beldatra.iview.framework.applicationmanagement.ApplicationUtilities;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.windowmanagement.welcomepage.IButtonStateListerer;
import com.beldatra.iview.framework.windowmanagement.welcomepage.IMenuClickListener;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.DraggableButton;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.KeyStroke;

/**
 * Description: Favourite State manager for favourite button
 * <p>
 * All the favourite buttons must be managed in this class.
 */
public class FavouriteStateMgr implements IButtonStateListerer,
		IMenuClickListener {

	/**
	 * Folder names in display order. Index 0 is taken as the main folder by
	 * updateVisibilityOfFavouriteButtons, and the user-folder loop of writeFavToFile starts at
	 * index 1. The add dialog lists every entry in this order.
	 */
	private ArrayList<String> val = null;
	/**
	 * Holds the folder combo of the most recent add dialog. addNewFavourite reads the chosen
	 * folder from it, so click builds it before either path that adds a favourite.
	 */
	private JComboBox combo = null;
	private ImageIcon favIcon = null;
	private ImageIcon folIcon = null;
	/**
	 * Shared by all code of the class and loaded once when the class is initialised; it supplies
	 * the add dialog title.
	 */
	static ResourceBundle res = ResourceMng.getInstance()
			.getResourceBundleFromPropertyFile(
					"mainfrm/iview/framework/applicationfavourites/Res");
	private String myfavourite = null;
	/**
	 * Set again in the constructor, because myfavourite is still null when this initialiser runs.
	 * Afterwards it holds the folder last chosen in addNewFavourite.
	 */
	private String favFolder = myfavourite;
	/**
	 * Filing counts keyed by function name followed by menu id. delButton drops buttons only when
	 * the count for their key has reached zero.
	 */
	private Map<String, Integer> favCount = null;
	/**
	 * Static total of filings across all folders, checked against the limit of 200 in click and
	 * isAllowAddOper. A button filed in two folders counts twice.
	 */
	private static int totalFavCount = 0;

	/**
	 * Empties the button list of the existing instance but keeps the instance itself, the folder
	 * map and the counters, so a later getInstance returns the same object.
	 */
	public static void setNullInstance() {
		/* release all buttons */
		if (null != fmgr) {
			fmgr.container.clear();
		}
	}

	/**
	 * Creates the single instance on the first call and returns that same instance on every later
	 * call, including after setNullInstance.
	 */
	public static FavouriteStateMgr getInstance() {
		if (null == fmgr) {
			fmgr = new FavouriteStateMgr();
		}
		return fmgr;
	}

	/**
	 * Get button count
	 * 
	 * @return
	 */
	public int getButtonCnt() {
		// Returns the static filing total, not the size of the button list. The two differ when a
		// button is filed in several folders or when setContainer has replaced the list.
		return totalFavCount;
	}

	/**
	 * Get button by index
	 * 
	 * @param iIndex
	 * @return FavouriteButton
	 */
	public FavouriteButton getButton(int iIndex) {
		// An index out of range, negative ones included, is logged and yields null instead of
		// throwing.
		if (iIndex >= 0 && iIndex < container.size()) {
			return container.get(iIndex);
		}

		logger.info("Invalid index " + iIndex);
		return null;
	}

	/**
	 * Get selected buttons
	 * 
	 * @return
	 */
	public List<FavouriteButton> getSelectedButtons() {
		// Collects the single-selected buttons in list order and skips null entries.
		List<FavouriteButton> sel = new ArrayList<FavouriteButton>(10);
		for (FavouriteButton fb : container) {
			if (null != fb && fb.isSingleSelected()) {
				sel.add(fb);
			}
		}
		return sel;
	}

	/**
	 * reset selected buttos
	 */
	public void resetSelectedState() {
		for (FavouriteButton fb : container) {
			if (null != fb && fb.isSingleSelected()) {
				fb.setSingleSelected(false);
				// Clears the flag and the state together, so that neither is left set without the
				// other.
				fb.setState(0);
			}
		}
	}

	/**
	 * Add a button
	 * 
	 * @param fb
	 * @return
	 */
	public synchronized boolean addButton(FavouriteButton fb) {
		// Returns false both for null input and for a duplicate. A duplicate is a button already
		// in the list with the same description name, function name and menu id.
		boolean exist = false;
		if (null == fb) {
			logger.error("Invalid input ");
			return exist;
		}

		// The scan does not stop at a match; one match is enough to refuse the add.
		for (FavouriteButton b : container) {
			if (null != b && b.getDescName().equals(fb.getDescName())
					&& b.getFunctionName().equals(fb.getFunctionName())
					&& b.getMenuID().equals(fb.getMenuID())) {
				exist = true;
			}
		}

		boolean result = false;
		if (!exist) {
			int size = container.size();
			// A new button is placed one step past the last one on both axes: if the last sits at
			// X 3, Y 3, the new one gets X 4, Y 4. The first button keeps the indexes it already
			// has.
			if (size > 0) {
				FavouriteButton bx = container.get(size - 1);
				if (null != bx) {
					fb.setXIndex(bx.getXIndex() + 1);
					fb.setYIndex(bx.getYIndex() + 1);
				}
			}
			result = container.add(fb);
		}
		logger.info("Button add result " + fb.getDescName() + ' ' + result);
		return result;
	}

	/**
	 * Delete button by description container
	 * 
	 * @param para
	 * @return
	 */
	public synchronized boolean delButton(DescContainer para) {
		boolean removed = false;
		// Builds a button from the container only to read its names and menu id. The counter key
		// is the function name followed by the menu id.
		FavouriteButton fb = FavouriteButton.getUIObject(para);
		StringBuffer tempBuf = new StringBuffer();
		tempBuf.append(fb.getFunctionName());
		tempBuf.append(fb.getMenuID());
		// Buttons leave the list only once no folder files this function and menu pair any more,
		// that is, after removeButtonFromFolder has lowered its count to zero. Matching then uses
		// description name and menu id.
		if (0 == getfavCount(tempBuf.toString())) {
			// Matches are gathered first and removed after the loop, because removing from the
			// list inside the for-each would throw ConcurrentModificationException.
			List<FavouriteButton> tmp = new ArrayList<FavouriteButton>(10);
			for (FavouriteButton b : this.container) {
				if (null != b && b.getDescName().equals(fb.getDescName())
						&& b.getMenuID().equals(fb.getMenuID())) {
					tmp.add(b);
				}
			}
			this.container.removeAll(tmp);
		}
		return removed;
	}

	/**
	 * Delete button by name
	 * 
	 * @param name
	 * @return
	 */
	@Deprecated
	public synchronized boolean delButton(String name) {
		boolean removed = false;
		// Follows the same rule as the container variant, but the count is looked up under the
		// given name itself, and buttons are matched on description name alone.
		if (0 == getfavCount(name)) {
			List<FavouriteButton> tmp = new ArrayList<FavouriteButton>(10);
			for (FavouriteButton b : container) {
				if (null != b && b.getDescName().equals(name)) {
					tmp.add(b);
				}
			}
			container.removeAll(tmp);
		}
		return removed;
	}

	/**
	 * Add is allowed
	 * 
	 * @return boolean
	 */
	public boolean isAllowAddOper() {
		// Compares the filing total with the same limit of 200 that getMaxCount returns.
		return totalFavCount < 200;
	}

	@Override
	public void buttonClicked(Object obj) {
		// Ignores anything that is not a favourite button.
		if (obj instanceof FavouriteButton) {
			FavouriteButton fb = (FavouriteButton) obj;
			FavouritePanel fp = FavouriteUI.getInstance().getPanel();
			// Marks the clicked button on the panel first. It then clears the single-selected flag
			// of every button in the list, the clicked one included, and repaints the panel.
			fp.setSelected(fb);

			for (FavouriteButton f : container) {
				if (null != f && f.isSingleSelected()) {
					f.setSingleSelected(false);
					f.setState(0);
				}
			}
			fp.updateUI();
		}
	}

	/**
	 * Orders the list by X index and then by Y index, using IndexComparator.
	 */
	public void sortButton() {
		Collections.sort(container, new IndexComparator());
	}

	/**
	 * Compares X first and uses Y only on a tie. X 1, Y 5 sorts before X 2, Y 0 because 1 < 2; X
	 * 2, Y 1 sorts before X 2, Y 3.
	 */
	private class IndexComparator implements Comparator<FavouriteButton> {

		@Override
		public int compare(FavouriteButton b1, FavouriteButton b2) {
			if (b1.getXIndex() == b2.getXIndex()) {
				if (b1.getYIndex() > b2.getYIndex()) {
					return 1;
				}

				else if (b1.getYIndex() < b2.getYIndex()) {
					return -1;
				}

				else {
					return 0;
				}
			} else if (b1.getXIndex() > b2.getXIndex()) {
				return 1;
			} else if (b1.getXIndex() < b2.getXIndex()) {
				return -1;
			} else {
				return 0;
			}
		}

	}

	/**
	 * A null argument is ignored and the current list is kept. Otherwise the caller's list is
	 * stored by reference, so the caller's later changes show up here.
	 */
	public void setContainer(List<FavouriteButton> container) {
		if (null != container) {
			this.container = container;
		}
	}

	/**
	 * Entry point for the interface; every drag is treated as forward.
	 */
	@Override
	public void buttonDragged(Object draggedObject, Object destinationObject) {
		/* Dragged the source object to the target */
		buttonDragged(draggedObject, destinationObject, true);
	}

	/**
	 * Works on the list of the folder selected on the panel, not on the flat button list. MoveTo
	 * is an index after removal, so moving A to 2 in [A, B, C] gives [B, C, A].
	 */
	public void moveButton(FavouriteButton fb, int MoveTo) {

		ArrayList<FavouriteButton> myList = folderMap.get(FavouritePanel
				.getSelectedFolder());

		myList.remove(fb);
		myList.add(MoveTo, fb);
		folderMap.put(FavouritePanel.getSelectedFolder(), myList);
	}

	/**
	 * 
	 * @param draggedObject
	 * @param destinationObject
	 * @param forward
	 */
	void buttonDragged(Object draggedObject, Object destinationObject, boolean forward) {
		// Dropping a button on itself changes nothing.
		if (draggedObject == destinationObject)
			return;

		// Both indexes are taken before the removal. When the source lies before the target, the
		// target index therefore already points one past the target once the source is gone.
		int targetIndex = container.indexOf(destinationObject);
		int sourceIndex = container.indexOf(draggedObject);
		container.remove(draggedObject);

		// The button normally lands just after its target. With [A, B, C, D], dragging D onto B
		// forward removes D, raises the index from 1 to 2 and gives [A, B, D, C]. Dragging A onto
		// C inserts at the old index 2 and gives [B, C, A, D]. When forward is false and the
		// target index is 1, the index drops to 0 and the button goes first.
		if (1 == targetIndex && false == forward) {
			targetIndex--;
		} else if (targetIndex < sourceIndex) {
			/* Dragging backward */
			if (0 == targetIndex && !forward) {
			} else {
				targetIndex += 1;
			}
		}

		container.add(targetIndex, (FavouriteButton) draggedObject);
		// Both buttons are flagged for commit and, if single-selected, get state 1. saveState then
		// clears every commit flag, and resetDefault sets all X and Y indexes to -1, so only the
		// list order itself records the move.
		needRefresh(draggedObject);
		needRefresh(destinationObject);
		saveState();
		resetDefault();
	}

	/**
	 * save the current manager state by clearing the commit flags
	 */
	public void saveState() {
		// Clears only the commit flags; nothing is written to storage here.
		for (FavouriteButton fb : container) {
			if (null != fb && fb.isNeedCommit()) {
				fb.setNeedCommit(false);
			}
		}
	}

	/**
	 * Get maximum allowable button count
	 * 
	 * @return int
	 */
	public int getMaxCount() {
		// The same limit that isAllowAddOper checks against.
		return 200;
	}

	/**
	 * Get All command names
	 * 
	 * @return List<String>
	 */
	public List<String> getAllCmdNames() {
		// Reads the name parameter of each button's container, in list order.
		List<String> result = new ArrayList<String>(2);
		FavouriteButton fb = null;
		for (Iterator<FavouriteButton> it = container.iterator(); it.hasNext();) {
			fb = (FavouriteButton) it.next();
			result.add((String) fb.getDescContainer().getParasItemValue("name"));
		}
		return result;
	}

	/**
	 * Restore default position
	 */
	public void resetDefault() {
		// Puts every button back to X and Y index -1 and has each store those values. addButton
		// then places the next button at 0, 0.
		for (FavouriteButton fb : container) {
			fb.setXIndex(-1);
			fb.setYIndex(-1);
			fb.storeXYInfo();
		}
	}

	/**
	 * Get the favourite tooltip text for a menu item
	 * 
	 * @param appMenuItem
	 * @return String
	 */
	public String getTooltipText(AppMenuItem appMenuItem) {

		// The tooltip depends only on whether isAppMenuExist finds a favourite for this pair of
		// app id and menu id.
		String menuid = appMenuItem.getID();

		String appId = appMenuItem.getAPPId();
		if (isAppMenuExist(appId, menuid)) {
			return ApplicationUtilities.getString("Alreadyfavourited");
		} else
			return ApplicationUtilities.getString("AddTofavourite");
	}

	@Override
	public void click(Object obj) {
		/* Prepare data for favorite addition */
		if (obj instanceof AppMenuItemProperties) {
			final AppMenuItemProperties aimp = (AppMenuItemProperties) obj;
			// Items not marked as favourite are ignored; isSupportClick applies the same test.
			if (!aimp.isFavourite()) {
				return;
			}
			final String appId = aimp.getAPPId();
			final String name = aimp.getParaValue("name");
			/* Condition check to see whether exists in favorite list */
			final String menuid = aimp.getID();
			// Only a pair of app id and menu id that has no favourite yet goes on; an existing one
			// is only logged.
			if (!isAppMenuExist(appId, menuid)) {

				// When the total has already reached 200, the popup is hidden and an error dialog
				// is shown instead of the add dialog.
				if (getMaxCount() <= totalFavCount) {
					logger.error("Favourite exceed limit ");
					hideMenu(appId);
					FavouriteMsgDialog.showErrorDialog(
							FavouriteConst.getString("FavouriteMsg.Error"),
							FavouriteConst.getString("ExceedMaxLimit"), null);
					return;
				}

				final JDialog dialog = new JDialog(
						FrameworkUtilities.getMainFrame(), true);

				// Uses the extension path when the item has no plugin id.
				String plugin = aimp.getPlugin();
				if (null == plugin) {
					plugin = aimp.getExtPath();
				}
				final String desc = aimp.getParaValue("description");
				final String com = aimp.getParaValue("command");
				final String act = aimp.getParaValue("action");
				String iconString = aimp.getParaValue("favoriteIcon");
				if(iconString == null)
				{
					iconString = "default_favourite.png";
				}
				// Parameter set for the new favourite. isExecutable is "false" here, which is the
				// value isAppMenuExist needs in order to see the entry as an existing favourite.
				final DescContainer d = new DescContainer();
				d.setParasItem("name", name, true);
				d.setParasItem("description", desc, true);
				d.setParasItem("type", "JMenuItem", true);
				d.setParasItem("command", com, true);
				d.setParasItem("icon", iconString, true);
				d.setParasItem("isExecutable", "false", true);
				d.setParasItem("pluginid", plugin, true);
				d.setParasItem("menuid", menuid, true);
				d.setParasItem("AppId", appId, true);
				d.setParasItem("action", act, true);

				/* set dialog frame attributes */
				dialog.setSize(290, 130);
				dialog.setLayout(new GridBagLayout());
				dialog.setIconImage(((ImageIcon) ResourceMng.getInstance()
						.getIconDirect("portal/favourites.png"))
						.getImage());
				dialog.setTitle(res.getString("AddFavourite"));
				dialog.add(new JLabel(FavouriteConst.getString("location")),
						new GridBagConstraints(0, // gridx
								1, // gridy
								1, // gridwidth
								1, // gridheight
								0.0, // weightx
								1.0D, // weighty
								GridBagConstraints.LINE_START, // anchor
								GridBagConstraints.HORIZONTAL, // fill
								new Insets(0, 0, 0, 10), // insets
								0, // ipadx
								0 // ipady
						));
				// One combo entry per folder name, in val order. IconListRenderer shows the
				// favourites icon for the main folder and the folder icon for all others.
				DefaultComboBoxModel dm = new DefaultComboBoxModel();
				for (int i = 0; i < val.size(); i++) {
					dm.addElement(val.get(i));
				}
				combo = new JComboBox(dm);
				combo.setRenderer(new IconListRenderer());
				combo.setPreferredSize(new Dimension(200, 25));
				combo.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent arg0) {
						combo.setToolTipText(combo.getSelectedItem().toString());

					}
				});
				// Preselects the first folder, so val must hold at least one name here. When no
				// dialog is shown, addNewFavourite files into this first entry.
				combo.setSelectedIndex(0);
				dialog.add(combo,
						new GridBagConstraints(1, // gridx
								1, // gridy
								2, // gridwidth
								1, // gridheight
								0.0, // weightx
								1.0D, // weighty
								GridBagConstraints.CENTER, // anchor
								GridBagConstraints.HORIZONTAL, // fill
								new Insets(0, 0, 0, 0), // insets
								0, // ipadx
								0 // ipady
						));

				// Escape, the close box, Cancel and Add each hide and dispose the dialog.
				dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
				dialog.setLocationRelativeTo(null);
				dialog.setResizable(false);
				addEscapeListener(dialog);
				dialog.requestFocus();
				final JButton add = new JButton(
						FavouriteConst.getString("add"));
				final JButton cancel = new JButton(
						FavouriteConst.getString("cancel"));
				add.setPreferredSize(new Dimension(90, 21));
				add.setMinimumSize(new Dimension(90, 21));
				cancel.setPreferredSize(new Dimension(80, 21));
				add.setMnemonic(KeyEvent.VK_A);
				cancel.setMnemonic(KeyEvent.VK_C);
				// Makes Add the default button, so Enter triggers it.
				dialog.getRootPane().setDefaultButton(add);

				add.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent arg0) {
						// Disabled before the add, so Add cannot be pressed again while the dialog
						// is still open.
						add.setEnabled(false);
						addNewFavourite(obj, d, appId);

						dialog.setVisible(false);
						dialog.dispose();
					}

				});
				cancel.addActionListener(new ActionListener() {

					@Override
					public void actionPerformed(ActionEvent arg0) {
						dialog.setVisible(false);
						dialog.dispose();
					}
				});
				dialog.add(add, new GridBagConstraints(1, // gridx
						2, // gridy
						1, // gridwidth
						1, // gridheight
						0.0, // weightx
						1.0D, // weighty
						GridBagConstraints.CENTER, // anchor
						GridBagConstraints.HORIZONTAL, // fill
						new Insets(0, 5, 0, 5), // insets
						0, // ipadx
						0 // ipady
				));
				dialog.add(cancel, new GridBagConstraints(2, // gridx
						2, // gridy
						1, // gridwidth
						1, // gridheight
						0.0, // weightx
						1.0D, // weighty
						GridBagConstraints.CENTER, // anchor
						GridBagConstraints.HORIZONTAL, // fill
						new Insets(0, 0, 0, 0), // insets
						0, // ipadx
						0 // ipady
				));
				// A folder choice is offered only when user folders exist, and the app popup is
				// hidden before the modal dialog blocks. Otherwise the favourite goes straight
				// into the preselected first folder without a dialog.
				if (FavouritePanel.getNoOfUserFolder() > 0) {
					ApplicationManager.getInstance().getAppPopUpMenuManager(appId)
							.getPopupMenu().setVisible(false);
					dialog.setVisible(true);
				}
				else {
					addNewFavourite(obj, d, appId);
				}
			} else {
				logger.error("Favourite already exist " + name);
			}
		}
	}

	/**
	 * FavouriteUI.addFavourite decides success. Only on success is the button filed in the chosen
	 * folder and given a menu entry, and the panel is redrawn for its selected folder, which can
	 * differ from the target folder.
	 */
	private void addNewFavourite(Object obj, DescContainer d, String appId) {
		if (FavouriteUI.getInstance().addFavourite(d)) {
			if (obj instanceof AbstractButton) {
				((AbstractButton) obj).repaint();
			}
			// Reads the folder from the combo of the most recent add dialog.
			favFolder = combo.getSelectedItem().toString();
			FavouriteButton f = FavouriteButton.getUIObject(d);
			// Filing comes before the menu entry. addToMenu returns quietly when the app or its
			// menu item cannot be found, and the filing then stays in place.
			addButtonToFolder(favFolder, f);
			addToMenu(favFolder, f);
			FavouritePanel fp = FavouriteUI.getInstance().getPanel();
			fp.refreshPanel(FavouritePanel.getSelectedFolder());

		} else {
			logger.error("Favourite add failed " + d.getDescName());
			hideMenu(appId);
			FavouriteMsgDialog.showErrorDialog(
					FavouriteConst.getString("FavouriteMsg.Error"),
					FavouriteConst.getString("FavouriteDlg.AdditionFailed"),
					null);
		}
	}

	/* To hide the dialog when escape is pressed */
	private void addEscapeListener(final JDialog dialog) {
		// Bound to the root pane for as long as the dialog window has focus.
		ActionListener escListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				dialog.setVisible(false);
				dialog.dispose();
			}
		};

		dialog.getRootPane().registerKeyboardAction(escListener,
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
				JComponent.WHEN_IN_FOCUSED_WINDOW);
	}

	/**
	 * A null value is stored as an empty string. A key not yet present is appended as a new PARA;
	 * an existing key has its value replaced.
	 */
	private void setParaValue(String key, String value, DescContainer dc) {
		if (value == null) {
			value = "";
		}
		// set the parameter in the DescContainer
		if (null == dc.getParasItemValue(key)) {
			final PARA curFile = new PARA();
			curFile.setName(key);
			curFile.setValue(value);
			dc.addParasItem(curFile);
		} else {
			dc.setParasItem(key, value);
		}
	}

	/**
	 * Unknown app ids are ignored.
	 */
	private void hideMenu(String appId) {
		Application application = ApplicationManager.getInstance()
				.getApplication(appId);
		if (null != application) {
			application.getPopupMenuManager().hidePopupMenu();
		}
	}

	@Override
	public boolean isSupportClick(Object arg) {
		if (arg instanceof AppMenuItemProperties) {
			AppMenuItemProperties obj = (AppMenuItemProperties) arg;
			return obj.isFavourite();
		}
		return false;
	}

	@Override
	public void postClick() {

	}

	@Override
	public void preClick() {

	}

	/**
	 * Only buttons whose isExecutable parameter is exactly "false" take part, as set for
	 * favourites built in click. The given app id is trimmed before comparison, while the stored
	 * id and both menu ids are compared as they are. The first match ends the search.
	 */
	public boolean isAppMenuExist(String AppId, String menuId) {

		boolean ret = false;

		String appId = null;
		String menuid_temp = null;

		DescContainer aic = null;
		for (FavouriteButton fb : container) {
			aic = fb.getDescContainer();
			if (!Boolean.FALSE.toString().equals(
					aic.getParasItemValue("isExecutable"))) {
				continue;
			}
			appId = aic.getParasItemValue("AppId");
			menuid_temp = aic.getParasItemValue("menuid");
			if (null != appId && null != menuid_temp
					&& appId.equals(AppId.trim()) && menuid_temp.equals(menuId)) {
				ret = true;
				break;
			}
		}
		logger.info(" AppId & Menu ID : " + AppId + ' ' + menuId + ' ' + ret);
		return ret;
	}

	/**
	 * No one can create this
	 */
	private FavouriteStateMgr() {
		// The folder name list starts empty and is filled through addToVal. myfavourite is the
		// localised main-folder name, used as that folder's key in folderMap.
		val = new ArrayList<String>(10);
		favIcon = (ImageIcon) ResourceMng.getInstance().getIconDirect(
				"portal/favourites.png");
		folIcon = (ImageIcon) ResourceMng.getInstance().getIconDirect(
				"portal/folderIcon.png");
		myfavourite = FavouriteConst.getString("myfavourite");
		favFolder = myfavourite;
		favCount = new HashMap<String, Integer>(2);
	}

	/**
	 * Mark a button need to be refreshed
	 * 
	 * @param buttonObj
	 */
	private void needRefresh(Object buttonObj) {
		// Objects that are not favourite buttons are ignored. State 1 goes only to single-selected
		// buttons.
		if (buttonObj instanceof FavouriteButton) {
			DraggableButton button = (FavouriteButton) buttonObj;
			button.setNeedCommit(true);
			if (button.isSingleSelected()) {
				button.setState(1);
			}
		}
	}

	public List<String> getAllAppIdsForEnabledAndVisibleButtons() {
		// A set removes duplicate app ids, so each id appears once, in no defined order.
		Set<String> appSet = new HashSet<String>(10);
		for (FavouriteButton button : container) {
			if (button.isVisible() && button.isEnabled()) {
				appSet.add(button.getAppId());
			}
		}
		return new ArrayList<String>(appSet);
	}

	/**
	 * Goes through the user folders, val index 1 onward, first and the main folder, val index 0,
	 * last, looking each up in folderMap. Executable buttons are left untouched.
	 */
	public void updateVisibilityOfFavouriteButtons() {
		int size = val.size();
		AuthorityAction action = null;
		boolean visibleState = true;
		boolean enableState = true;
		ArrayList<FavouriteButton> buttons = null;
		AuthorityView authView = null;
		boolean secFlag = true;
		try {
			/* Finding the buttons to change command status in user folders */
			for (int i = 1; i < size; i++) {
				buttons = folderMap.get(val.get(i));
				for (int j = 0; j < buttons.size(); j++) {
					// The action is created on demand. If a button still has none, the authority
					// view of its command decides instead.
					if (!buttons.get(j).isExecutable()) {
						action = null;
						/* If action is null initialize it */

						if (null == buttons.get(j).getAction()) {
							buttons
									.get(j)
									.initAction(
											buttons.get(j));

						}
						action = buttons.get(j).getAction();
						/*
						 * Changing the Visibility and Enable Status of the
						 * Particular Button
						 */

						if (null != action) {

							visibleState = action.isActionVisible();
							// Every interruption check returns at once. Buttons already handled
							// keep their new states, and the panel refresh at the end is skipped.
							if (Thread.currentThread().isInterrupted()) {
								return;
							}
							enableState = action.isActionEnabled();
							if (Thread.currentThread().isInterrupted()) {
								return;
							}
							buttons.get(j).setVisible(visibleState);
							buttons.get(j).setEnabled(enableState);
						} else {
							String functionName = buttons.get(j).getCommand();
							CommandManager manager = CommandManager
									.getInstance();
							authView = manager
									.getAuthorityViewAction(functionName);
							if (null != authView) {

								secFlag = manager
										.securityInfoCheck(functionName);

								visibleState = authView
										.isVisible(functionName);

								if (Thread.currentThread().isInterrupted()) {
									return;
								}

								enableState = authView
										.isEnabled(functionName);

								if (Thread.currentThread().isInterrupted()) {
									return;
								}
								// Enabled requires both the authority view and the security check,
								// while visibility comes from the view alone. Buttons whose
								// command has no authority view keep their current states.
								buttons.get(j).setEnabled(
										(enableState && secFlag) );
								buttons.get(j).setVisible(visibleState);
							}
						}
					}
				}
			}

			// The main folder is the one named at val index 0.
			ArrayList<FavouriteButton> mainButtons = folderMap.get(val.get(0));
			/* Getting the buttons to change command status from the main list */
			for (int i = 0; i < mainButtons.size(); i++) {

				if (!mainButtons.get(i).isExecutable()) {
					action = null;

					/* If action is null initialize it */

					if (null == mainButtons.get(i).getAction()) {
						mainButtons.get(i).initAction(
								mainButtons.get(i));
					}
					action = mainButtons.get(i).getAction();

					/*
					 * Changing the Visibility and Enable Status of the
					 * Particular Button
					 */

					if (null != action) {
						visibleState = action.isActionVisible();
						if (Thread.currentThread().isInterrupted()) {
							return;
						}

						enableState = action.isActionEnabled();
						if (Thread.currentThread().isInterrupted()) {
							return;
						}

						mainButtons.get(i).setVisible(visibleState);
						mainButtons.get(i).setEnabled(enableState);
					} else {
						String functionName = mainButtons.get(i).getCommand();
						CommandManager manager = CommandManager.getInstance();
						authView = manager.getAuthorityViewAction(functionName);
						if (null != authView) {

							secFlag = manager.securityInfoCheck(functionName);

							visibleState = authView.isVisible(functionName);
							if (Thread.currentThread().isInterrupted()) {
								return;
							}

							enableState = authView.isEnabled(functionName);
							if (Thread.currentThread().isInterrupted()) {
								return;
							}
							mainButtons.get(i).setEnabled((enableState && secFlag) );
							mainButtons.get(i).setVisible(visibleState);
						}
					}
				}
			}
		} catch (Throwable e) {
			// Any Throwable raised in the loops is only logged at trace level. Processing stops
			// there, but the panel refresh below still runs.
			logger.trace("IView Handled Error while updating  Visibility"+
					"of Favouritebuttons " + e);
		}
		// The selected row is remembered before the refresh and restored only if it still exists.
		// If row 4 was selected and 3 rows remain, nothing is reselected; -1 is never restored.
		FavouritePanel fp = FavouriteUI.getInstance().getPanel();
		JTable favouriteTable = fp.getFavouriteTable();
		int selectedIndex = favouriteTable.getSelectedRow();

		/* panel refresh */
		fp.refreshPanel(FavouritePanel.getSelectedFolder());

		if (selectedIndex < favouriteTable.getRowCount()) {
			if (selectedIndex != -1)
				fp.table.setRowSelectionInterval(selectedIndex, selectedIndex);
		}
	}

	/** individual button container */
	private List<FavouriteButton> container = new ArrayList<FavouriteButton>(2);
	/**
	 * Static and keyed by folder name as stored, with commas turned into four spaces. Insertion
	 * order is kept, so a renamed folder moves to the end of iteration.
	 */
	private static Map<String, ArrayList<FavouriteButton>> folderMap = new LinkedHashMap<String, ArrayList<FavouriteButton>>();

	List<FavouriteButton> buttonList = new ArrayList<FavouriteButton>();

	/**
	 * Commas in the folder name become four spaces, which is the form used as map key.
	 * writeFavToFile turns four spaces back into commas, so "A,B" is filed under "A    B" and
	 * written out as "A,B".
	 */
	public void addButtonToFolder(String folderName, FavouriteButton button) {

		folderName = folderName.replaceAll(",", "    ");

		// Ensures the main folder has an entry before anything is filed, even when the target is
		// another folder.
		if (null == folderMap.get(myfavourite)) {
			ArrayList<FavouriteButton> myFavourite = new ArrayList<FavouriteButton>(
					10);
			folderMap.put(myfavourite, myFavourite);

		}
		if (null == folderMap.get(folderName)) {
			ArrayList<FavouriteButton> folder = new ArrayList<FavouriteButton>(
					10);
			folderMap.put(folderName, folder);
		}
		ArrayList<FavouriteButton> currentButton = new ArrayList<FavouriteButton>(
				10);

		currentButton = folderMap.get(folderName);

		ArrayList<String> functionNames = new ArrayList<String>(10);
		for (FavouriteButton b : currentButton) {
			functionNames.add(b.getFunctionName());
		}
		// A null button only creates the folder entries. Otherwise the add is refused when the
		// folder already holds this very object, or a button with the same description name,
		// function name and menu id. On success both counters grow by one.
		if (null != button) {
			for (int i = 0; i < functionNames.size(); i++) {
				if (null != currentButton.get(i)) {
					if (currentButton.get(i).getDescName().equals(
							button.getDescName())
							&& currentButton.get(i).getFunctionName().equals(
									button.getFunctionName())
							&& currentButton.get(i).getMenuID().equals(
									button.getMenuID())) {
						return;
					}
				}
			}
			if (currentButton.contains(button)) {
				return;
			}
			currentButton.add(button);
			incrementFavCount(button);
			folderMap.put(folderName, currentButton);
		}

	}

	/**
	 * The menu text is the button's localised name, and the mnemonic is the first character of the
	 * item's mnemonic parameter, if any. Main-folder favourites go directly into the favourites
	 * menu after its None placeholder is removed. Others go into the submenu titled with the
	 * folder name once its None entries are removed, and a new scrolling submenu is created when
	 * no such submenu exists.
	 */
	public void addToMenu(String folderName, FavouriteButton button) {
		boolean alreadyInsrted = false;
		char[] chars = new char[0];
		String ApplicationId = button.getDescContainer().getParasItemValue(
				"AppId");
		Application applica = ApplicationManager.getInstance().getApplication(
				ApplicationId);
		// Returns without a menu entry when the app, its popup manager or the item properties for
		// the stored menu id cannot be found.
		if (null == applica) {
			return;
		}
		AppPopupMenuManager popupMenuManager = applica.getPopupMenuManager();
		if (null == popupMenuManager) {
			return;
		}
		AppMenuItemProperties amip = popupMenuManager.getAppMenuItemProperties(button
				.getDescContainer().getParasItemValue("menuid"), true);
		if (amip == null) {
			return;
		}
		String mnemonic = amip.getParaValue("mnemonic");
		if (mnemonic != null) {
			chars = mnemonic.toCharArray();
		}
		String locName = button.localeName(button);
		JMenuItem menuItem = new JMenuItem(locName);

		if (folderName.equals(myfavourite)) {

			if (0 < chars.length) {
				menuItem.setMnemonic(chars[0]);
			}
			FavouriteParser.getInstance().removeNoneMenu();
			FavouriteParser.getInstance().getFavMenu().add(menuItem);
			menuItem.addActionListener(new FavMenuActionListener(button));
			alreadyInsrted = true;
		} else {
			for (Component chkcomp : FavouriteParser.getInstance().getFavMenu()
					.getMenuComponents()) {
				if (chkcomp instanceof JMenu) {
					JMenu mnu = (JMenu) chkcomp;
					if (mnu.getText().equals(folderName)) {
						for (Component mcomp : mnu.getMenuComponents()) {
							if (mcomp instanceof JMenuItem) {
								JMenuItem mitem = (JMenuItem) mcomp;
								if (mitem.getText().equals(
										FavouriteConst.getString("None"))) {
									mnu.remove(mitem);
								}
							}
						}
						if (0 < chars.length) {
							menuItem.setMnemonic(chars[0]);
						}
						mnu.add(menuItem);
						menuItem.addActionListener(new FavMenuActionListener(
								button));
						alreadyInsrted = true;
					}
				}
			}
		}
		if (!alreadyInsrted) {
			JMenu folderMenu = new JMenu(folderName);
			// The first count comes from the screen height: at 1080 pixels it is (1080 - 50) / 23
			// = 44 with integer division. 200 is passed on unchanged.
			MenuScroller.setScrollerFor(folderMenu,
					(ScreenToolKit.getScreenHeight() - 50) / 23, 200);
			folderMenu.add(menuItem);
			if (0 < chars.length) {
				menuItem.setMnemonic(chars[0]);
			}
			FavouriteParser.getInstance().removeNoneMenu();
			FavouriteParser.getInstance().getFavMenu().add(folderMenu);
		}

		FavouriteParser.getInstance().validateFavMenu();

	}

	/**
	 * Removes the menu entry first, from the favourites menu itself for the main folder or from
	 * the matching submenu otherwise. It then lowers the counters and drops the button from the
	 * folder list. The folder must already be in folderMap, since its list is used directly.
	 */
	public void removeButtonFromFolder(String folderName,
			FavouriteButton button) {

		if (folderName.equals(myfavourite)) {
			removeMenuItem(FavouriteParser.getInstance().getFavMenu(), button
					.getFunctionName(), button);
		} else {
			for (Component comp : FavouriteParser.getInstance().getFavMenu()
					.getMenuComponents()) {
				if (comp instanceof JMenu) {
					JMenu mn = (JMenu) comp;
					if (mn.getText().equals(folderName)) {
						removeMenuItem(mn, button.getFunctionName(), button);
					}
				}
			}
		}
		decrementFavCount(button);
		ArrayList<FavouriteButton> chkList = new ArrayList<FavouriteButton>(10);
		chkList = folderMap.get(folderName);
		chkList.remove(button);
		folderMap.put(folderName, chkList);
		logger.debug("Favourite deleted or moved - " + button.getFunctionName()
				+ "from folder - " + folderName);

	}

	/**
	 * Removes every submenu titled with the folder name. A disabled None entry is added when the
	 * favourites menu is left with no items.
	 */
	public void removeFolderMenu(String folderName) {
		boolean hasNoItems = true;
		for (Component comp : FavouriteParser.getInstance().getFavMenu()
				.getMenuComponents()) {
			if (comp instanceof JMenu) {
				JMenu mn = (JMenu) comp;
				if (mn.getText().equals(folderName)) {
					FavouriteParser.getInstance().getFavMenu().remove(comp);
				}
			}
		}
		for (Component comp : FavouriteParser.getInstance().getFavMenu()
				.getMenuComponents()) {
			// JMenu extends JMenuItem, so the first test is covered by the second.
			if (comp instanceof JMenu || comp instanceof JMenuItem) {
				hasNoItems = false;
			}
		}
		if (hasNoItems) {
			JMenuItem none = new JMenuItem(FavouriteConst.getString("None"));
			FavouriteParser.getInstance().getFavMenu().add(none);
			none.setEnabled(false);
		}
		FavouriteParser.getInstance().validateFavMenu();
	}

	/**
	 * Removes only the first item whose text matches the button's localised name, ignoring case.
	 */
	private void removeMenuItem(JMenu currentMenu, String functionName,
			FavouriteButton button) {
		boolean hasNoItems = true;
		for (Component comp : currentMenu.getMenuComponents()) {
			if (comp instanceof JMenuItem) {
				JMenuItem menuItem = (JMenuItem) comp;
				String menuItemName = menuItem.getText();
				if (menuItemName.equalsIgnoreCase(button.localeName(button))) {
					currentMenu.remove(menuItem);
					break;
				}
			}
		}
		for (Component comp : currentMenu.getMenuComponents()) {
			if (comp instanceof JMenu || comp instanceof JMenuItem) {
				hasNoItems = false;
			}
		}
		// An emptied menu gets a disabled None entry, which addToMenu removes again when a
		// favourite is added there.
		if (hasNoItems) {
			JMenuItem none = new JMenuItem(FavouriteConst.getString("None"));
			currentMenu.add(none);
			none.setEnabled(false);
		}
		FavouriteParser.getInstance().validateFavMenu();
	}

	/**
	 * Moves the folder's list to the new key, which puts it last in the map's iteration order, and
	 * renames the menu. The name in val is changed separately through renameVal, which keeps its
	 * position.
	 */
	public void renameFolder(String oldFolderName, String newFolderName) {
		ArrayList<FavouriteButton> buttonSet = new ArrayList<FavouriteButton>(
				10);
		buttonSet = folderMap.get(oldFolderName);
		folderMap.remove(oldFolderName);
		folderMap.put(newFolderName, buttonSet);
		FavouriteParser.getInstance().renameMenu(oldFolderName, newFolderName);
		FavouriteParser.getInstance().validateFavMenu();

	}

	/**
	 * Returns the index of the first button in the folder with the same function name and menu id.
	 * Returns -1 when the folder is missing or holds no such button.
	 */
	public int getButtonInFolder(String folder, FavouriteButton button) {
		int pos = -1;
		String currentButton = button.getFunctionName();
		ArrayList<FavouriteButton> currentButtons = new ArrayList<FavouriteButton>(
				10);

		currentButtons = folderMap.get(folder);

		if (currentButtons != null) {
			for (int i = 0; i < currentButtons.size(); i++) {
				if (currentButtons.get(i).getFunctionName().equals(
						currentButton)
						&& currentButtons.get(i).getMenuID().equals(
								button.getMenuID())) {
					pos = i;
					break;
				}

			}
		}
		return pos;
	}

	/**
	 * Raises the total and the count under function name followed by menu id. For example,
	 * function "open" with menu "M12" counts under "openM12", and a first filing stores 1.
	 */
	public void incrementFavCount(FavouriteButton button) {
		totalFavCount++;
		StringBuffer tempBuf = new StringBuffer();
		tempBuf.append(button.getFunctionName());
		tempBuf.append(button.getMenuID());
		String nameString = tempBuf.toString();
		logger.debug("Total fvourite count = " + totalFavCount
				+ ", Button Name = " + nameString);
		if (null == favCount.get(nameString)) {
			favCount.put(nameString, 1);
		} else {
			int cnt = favCount.get(nameString);
			cnt++;
			favCount.put(nameString, cnt);
		}
	}

	/**
	 * Lowers the total in every case but stops the per-key count at zero. The key must already
	 * have a count.
	 */
	public void decrementFavCount(FavouriteButton button) {
		totalFavCount--;
		StringBuffer tempBuf = new StringBuffer();
		tempBuf.append(button.getFunctionName());
		tempBuf.append(button.getMenuID());
		String nameString = tempBuf.toString();
		logger.debug("Total fvourite count = " + totalFavCount
				+ ", Button Name = " + nameString);
		int cnt = favCount.get(nameString);
		if (cnt >= 1) {
			cnt--;
		}
		favCount.put(nameString, cnt);
	}

	/**
	 * Counts the same way as the button variant, but under a key given by the caller.
	 */
	@Deprecated
	public void incrementFavCount(String nameString) {
		totalFavCount++;
		logger.debug("Total fvourite count = " + totalFavCount
				+ ", Button Name = " + nameString);
		if (null == favCount.get(nameString)) {
			favCount.put(nameString, 1);
		} else {
			int cnt = favCount.get(nameString);
			cnt++;
			favCount.put(nameString, cnt);
		}
	}

	/**
	 * Mirrors the button variant, using a key given by the caller; the key must already have a
	 * count.
	 */
	@Deprecated
	public void decrementFavCount(String nameString) {
		totalFavCount--;
		logger.debug("Total fvourite count = " + totalFavCount
				+ ", Button Name = " + nameString);
		int cnt = favCount.get(nameString);
		if (cnt >= 1) {
			cnt--;
		}
		favCount.put(nameString, cnt);
	}

	/**
	 * Keys never counted read as 0.
	 */
	public int getfavCount(String nameString) {
		Integer cnt = favCount.get(nameString);
		if (null == cnt) {
			return 0;
		} else {
			return cnt;
		}
	}

	/**
	 * An unknown folder gets an empty entry as a side effect, so this call also registers the
	 * folder in the map.
	 */
	public int getButtonCountInFolder(String folderName) {
		if (null == folderMap.get(folderName)) {
			ArrayList<FavouriteButton> specFolder = new ArrayList<FavouriteButton>(
					10);
			folderMap.put(folderName, specFolder);
		}
		return folderMap.get(folderName).size();

	}

	/**
	 * No checks are made here; an unknown folder or an index out of range makes the call fail.
	 */
	public FavouriteButton getFolderButton(String folderName, int subindex) {
		return folderMap.get(folderName).get(subindex);
	}

	/**
	 * Returns the static map itself, so changes made by callers affect every lookup here.
	 */
	public Map<String, ArrayList<FavouriteButton>> getFolderMap() {
		return folderMap;
	}

	/**
	 * Each favourites menu entry carries its button and passes a click on to that button's
	 * processClick.
	 */
	private class FavMenuActionListener implements ActionListener {
		FavouriteButton fb = null;

		FavMenuActionListener(FavouriteButton fb) {
			this.fb = fb;
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			fb.processClick(fb);
		}
	}

	/** Static instance */
	private static FavouriteStateMgr fmgr = null;
	/** logger instance */
	private static IviewLogger logger = IviewLogger
			.getLogger(FavouriteStateMgr.class);

	/**
	 * Renders the folder combo: the main folder name gets the favourites icon and every other
	 * entry the folder icon.
	 */
	class IconListRenderer extends DefaultListCellRenderer {
		private static final long serialVersionUID = 1L;

		public IconListRenderer() {
			super();
		}

		@Override
		@SuppressWarnings("rawtypes")
		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {

			JLabel label = (JLabel) super.getListCellRendererComponent(list,
					value, index, isSelected, cellHasFocus);
			ImageIcon icon = favIcon;
			if (!value.toString().equals(myfavourite)) {
				icon = folIcon;
			}
			label.setIcon(icon);

			return label;
		}
	}

	/**
	 * Clears the per-key counts but not the total, then rebuilds the file from val and folderMap.
	 */
	public void writeFavToFile() {
		favCount.clear();
		CommStyleManager styleMgr = CommStyleManager.getInstance();
		CommStyleInfo css = CommStyleManager.getInstance()
				.getUserCommonStyleFile("favourites");
		AreaDescContainer adc = null;
		// Without a user style file named favourites, a new one is made at the user directory plus
		// favourites.xml. Otherwise the file's area is replaced, so every write is a full rebuild.
		if (null == css) {
			css = new CommStyleInfo();
			css.setFileName(CommStyleManager.getInstance().getUserDir()
					+ "favourites.xml");
			adc = new AreaDescContainer();
			css.setAreaDescContainer(adc, true);
		} else {
			css.removeAreaDescContainer();
			adc = new AreaDescContainer();
			css.setAreaDescContainer(adc, true);
		}

		DescContainer cur = new DescContainer();
		DescContainer subCur = null;
		DescContainer buttonDesc = null;
		FavouriteButton fb;

		// One root container stands for the main folder. Each user folder becomes a JMenu child
		// named with four spaces turned back into commas, and each filed button's container is
		// renamed to its function name and attached. User folders come before the main folder's
		// buttons.
		cur.setDescName("My Favourites");
		adc.addDescContainer(cur);
		setParaValue("name", myfavourite, cur);
		setParaValue("type", "JMenu", cur);
		for (int k = 1; k < val.size(); k++) {
			subCur = new DescContainer();
			subCur.setDescName(val.get(k).replaceAll("    ", ","));
			setParaValue("type", "JMenu", subCur);
			ArrayList<FavouriteButton> folderButtons = folderMap.get(val.get(k));

			if (null != folderButtons) {
				for (int i = 0; i < folderButtons.size(); i++) {
					fb = folderButtons.get(i);
					buttonDesc = fb.getDescContainer();
					buttonDesc.setDescName(fb.getFunctionName());
					subCur.addDescContainer(buttonDesc);
				}
			}
			cur.addDescContainer(subCur);
		}

		ArrayList<FavouriteButton> mainButtons = folderMap.get(myfavourite);

		/* writing all the favorite of main list */

		if (null != mainButtons) {

			for (int i = 0; i < mainButtons.size(); i++) {
				fb = mainButtons.get(i);
				buttonDesc = fb.getDescContainer();
				buttonDesc.setDescName(fb.getFunctionName());
				cur.addDescContainer(buttonDesc);
			}
		}
		styleMgr.writeToUser(css);
	}

	/**
	 * @return the val
	 */
	public ArrayList<String> getVal() {
		return val;
	}

	/**
	 * @return the val element at
	 */
	public String getValElementAt(int i) {
		// Fails for an index out of range.
		return val.get(i);
	}

	/**
	 * @return the val size
	 */
	public int valSize() {
		return val.size();
	}

	/**
	 * @param val
	 */
	public void addToVal(String val) {
		this.val.add(val);
	}

	/**
	 * @param oldVal
	 * @param current
	 */
	protected void renameVal(String oldVal, String current) {
		// Keeps the folder's position. With [Main, A, B], renaming A to C finds index 1 and yields
		// [Main, C, B]. An unknown old name leaves ind at the list size, so the new name is
		// appended.
		int ind = 0;
		for (int i = 0; i < val.size(); i++) {
			if (val.get(i).equals(oldVal)) {
				break;
			}
			ind++;
		}

		val.remove(oldVal);
		val.add(ind, current);
	}

	/**
	 * @param val
	 */
	public void removeFromVal(String val) {
		this.val.remove(val);
	}

	/**
	 * @param val
	 */
	public boolean isValContains(String val) {
		// Compares case-insensitively, so "work" is found when "Work" is stored.
		for (int i = 0; i < this.val.size(); i++) {
			if ((this.val.get(i).equalsIgnoreCase(val))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Clears the folder names.
	 */
	public void clearVal() {
		this.val.clear();
	}

	/**
	 * set total favourite button count
	 * 
	 * @param totalCount
	 */
	protected void setTotalCount(int totalCount) {
		// Overwrites the static total directly and leaves the per-key counts alone.
		totalFavCount = totalCount;
	}

	/**
	 * Clears favourite map.
	 */
	public void clearFavouriteMap() {
		// Empties the static map of every folder. The per-key counts and the total are left as
		// they are.
		folderMap.clear();
	}

}
