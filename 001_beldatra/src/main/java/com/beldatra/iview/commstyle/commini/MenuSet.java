package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.commstyle.commini.foldingmenus.FoldingMenuUtilities;
import com.beldatra.iview.commstyle.commini.foldingmenus.IActivity;
import com.beldatra.iview.framework.menumanagement.MenuActivityStore;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/**
 * MenuSet Class is a composite of Menus Object and creates a Collection of Menus present in the application. It has a menuOrder Vector and a menuHash
 * which will store all Menus.
 * 
 */

public class MenuSet {

	public DescContainer getDescMember() {
		return m_desc;
	}

	/**
	 * Returns the live table; changes made through it do not update the secondary id map.
	 */
	public Hashtable getMenuHash() {
		return menuHash;
	}

	public Vector getMenuOrder() {
		return menuOrder;
	}

	/**
	 * Returns null when no menu has that key; the miss is only logged at debug level.
	 */
	public Menu getMenu(String name) {
		Menu curMenu = (Menu) menuHash.get(name);
		if (curMenu == null) {
			logger.debug(name + " not exsit the the menuHash!");
		}
		return curMenu;
	}

	/* * * * * * * * * * * * * * * * * * * Members * * * * * * * * * * * * * * * * * * */

	private static IviewLogger logger = IviewLogger.getLogger(MenuSet.class, "IVIEW");

	private Vector menuOrder;// List of all the Menus belonging to a particular MenuSet

	private Hashtable menuHash;// Hashtable with all Menus and their ordering number

	private DescContainer m_desc; // Description of MenuSets

	private MenuBar menuBar = null;

	/** Key ID of this MenuSet in application. */
	private String secondaryID;

	/** Attribute name in style file telling whether a menu is to be loaded */
	private static final String PARA_TOBELOADED = "tobeloaded";

	/**
	 * Initial capacity 5.<br>
	 * Key: key id of UI object, <br>
	 * Value: of String. Value contains the menu path of UI object.<br>
	 */
	private static Hashtable<String, String> secondaryMap = new Hashtable<String, String>(5);

	/**
	 * Constructor to generate MenuSet using the description of the MenuSet.
	 * 
	 * @param descContainer
	 *            description of the MenuSet
	 * @exception UIObjectDescriptionNotCorrectException
	 */
	public MenuSet(DescContainer descContainer) throws UIObjectDescriptionNotCorrectException {
		this.menuOrder = new Vector();
		this.menuHash = new Hashtable();

		try {
			// A wrong type is only logged and the set is still built from the children.
			if (!"MenuSet".equals(descContainer.getParasItemValue("type"))) {
				logger.debug("descContainer is not MenuSet type");

			}

			m_desc = descContainer;
			secondaryID = m_desc.getParasItemValue("secondaryid");

			int noOfDescMem = descContainer.getSubDescCount();
			for (int i = 0; i < noOfDescMem; i++) {
				// Only the value "false" (trimmed, any case) skips a menu; a missing or any other
				// value loads it.
				String menuRequiredAtCurrentCount = descContainer.getDescContainer(i).getParasItemValue(PARA_TOBELOADED);

				if (null != menuRequiredAtCurrentCount && Boolean.FALSE.toString().equalsIgnoreCase(menuRequiredAtCurrentCount.trim())) {
					logger.debug("Has a menu is not loaded " + descContainer.getDescContainer(i).getParasItemValue("name"));
					continue;
				}
				String type = descContainer.getDescContainer(i).getParasItem("type").getValue();
				// Children of any other type are ignored.
				if ("JMenu".equals(type)) {
					createMenu(descContainer.getDescContainer(i));
				}
			}

		}

		catch (Exception e) {
			// Any failure while building a child menu fails the whole set.
			logger.warn(e.getMessage());
			throw new UIObjectDescriptionNotCorrectException("MenuSet can not be create " + "from the Description, check your Style file ");
		}
	}

	/**
	 * create menu and insert to MenuSet
	 * 
	 * @param menuDesc
	 */
	protected void createMenu(DescContainer menuDesc) {
		// A failure while loading activity counts is logged, and the menu is still inserted.
		Menu destMenu = (Menu) Menu.getUIObject(menuDesc);

		try {
			loadMenuActivityCount(destMenu, new ArrayList<String>());
		}
		catch (Exception e) {
			logger.warn("Reading menu activity count failed" + e.getMessage(), e);
		} 
		
		insertMenu(destMenu);

	}

	/**
	 * This method generates a MenuSet object based on the descContainer received. It scans the Description and creates a MenuSet object from the
	 * description of MenuSet.
	 * 
	 * @param descContainer
	 *            description object containing description of MenuSet
	 * @return MenuSet a MenuSet object associated with the incoming description, or null if it can not be created
	 */
	public static Object getUIObject(DescContainer descContainer) {
		// Returns null if the set cannot be built; callers must check.
		MenuSet menuSet = null;// Reference of MenuSet to be returned.
		try {
			menuSet = new MenuSet(descContainer);
		}

		catch (Exception ex) {
			logger.error(ex.getMessage());
		}
		return menuSet;
	}

	/**
	 * This method generates a MenuSet object based on the commonStyleName and descName received.
	 * 
	 * @param commonStyleName
	 *            style file name object containing description of MenuSet
	 * @param descName
	 *            descContainer name
	 * @return MenuSet a MenuSet object associated with the incoming description, or null if it can not be created
	 */

	public static Object getUIObject(String commonStyleName, String descName) {
		MenuSet menuSet = null;// Reference of MenuSet to be returned.
		try {
			// Only the first area container of the style file is searched.
			AreaDescContainer top = CommStyleManager.getInstance().getCommonStyleFile(commonStyleName).getAreaDescContainer(0);
			DescContainer descContainer = top.getDescContainer(descName);
			menuSet = new MenuSet(descContainer);
		}

		catch (Exception ex) {
			logger.error(ex.getMessage());
		}
		return menuSet;
	}

	/**
	 * This method does a cast of MenuSet object into MenuBar Object
	 * 
	 * @return MenuBar a MenuBar
	 */

	public MenuBar toMenuBar() {

		// Built once and reused; refreshMenuBar replaces it with a new bar.
		if (menuBar == null) {
			menuBar = new MenuBar(this);
		}

		return menuBar;
	}

	public String getID() {
		return this.m_desc.getDescName();
	}

	/**
	 * This method returns the number of menus present in the MenuSet object.
	 * 
	 * @return size of the vector indicating number of menus of MenuSet
	 */

	public int getMenuCount() {
		return menuOrder.size();
	}

	/**
	 * This method returns the menu at a particular index. It returns the menu object having index equals to passed argument
	 * 
	 * @param index
	 *            index of the menu to returned
	 * @return Menu the menu at index position index
	 */

	public Menu getMenu(int index) {
		return (Menu) menuOrder.elementAt(index);
	}

	/**
	 * This method is responsible for adding a menu to MenuSet object. It takes the id and menu object as parameter. it creates a mapping in the
	 * menuHash having key same as id and value as menu
	 * 
	 * @param id
	 *            id of the menu that is to added
	 * @param menu
	 *            menu to be added to MenuSet
	 */

	public void addMenu(String id, Menu menu) {

		// Appends regardless of serial number; a duplicate id replaces the hash entry but the
		// order keeps both menus.
		menuOrder.add(menu);
		menuHash.put(id, menu);
		populateSecondary(menu, true, id);

	}

	/**
	 * This method inserts the menu to MenuSet at a particular position. It uses the menu id to do a mapping in the menuHash.
	 * 
	 * @param id
	 *            menu id for the menu to be added
	 * @param menu
	 *            menu to be added
	 * @param index
	 *            index at which the menu is to be inserted
	 */
	public void insertMenu(String id, Menu menu, int index) {

		// An index at or beyond the size appends; a negative index makes insertElementAt throw.
		if (index < menuOrder.size()) {
			menuOrder.insertElementAt(menu, index);
		} else {
			menuOrder.add(menu);
		}
		menuHash.put(id, menu);
		populateSecondary(menu, true, id);
	}

	public void insertMenu(Menu menu, int offset) {

		int serial = menu.getSerialNumber();
		// Serial -1 means unordered: placed offset positions before the end, e.g. size 5 and
		// offset 2 gives index 3. An offset larger than the size gives a negative index, and the
		// menu is appended.
		if (serial == -1) {
			int index = menuOrder.size() - offset;
			if (index < 0) {
				insertMenu(menu.getID(), menu, menuOrder.size());
			} else {
				insertMenu(menu.getID(), menu, (menuOrder.size() - offset));
			}
		} else {
			// Numbered menus go before the first menu with a higher serial number.
			insertMenu(menu.getID(), menu, getMenuPos(serial));
		}

	}

	public void insertMenu(Menu menu) {

		insertMenu(menu, 0);
	}

	/**
	 * Returns the index of the first menu whose serial exceeds no, skipping unnumbered ones; equal
	 * serials land after existing ones. For serials [1, -1, 3, 5] and no 3 the result is 3; the
	 * size is returned when none is higher.
	 */
	public int getMenuPos(int no) {
		int size = menuOrder.size();
		int pos = 0;
		for (; pos < size; pos++) {
			Menu tmp = (Menu) menuOrder.elementAt(pos);
			int tno = tmp.getSerialNumber();
			if (tno != -1 && tno > no) {
				break;
			}
		}
		return pos;
	}

	/**
	 * This methods removes the menu from MenuSet object
	 * 
	 * @param menu
	 *            menu to be removed from MenuSet object
	 */

	public void removeMenu(Menu menu) {
		menuOrder.remove(menu);
		menuHash.remove(menu.getID());
	}

	/**
	 * This method refreshes the menuBar that is added to the Menu and returns menuBar
	 * 
	 * @return the new menuBar
	 */

	public MenuBar refreshMenuBar() {
		menuBar = new MenuBar(this);
		return menuBar;
	}

	/**
	 * Load activity count information for the current menu.
	 * 
	 * @param curMenu
	 *            the menu.
	 * @param previousMenuIDs
	 *            the previous nested menu id's.
	 */
	private void loadMenuActivityCount(Menu curMenu, List<String> previousMenuIDs) {

		// Menu.getUIObject may yield null; such menus are skipped here.
		if (null == curMenu) {
			return;
		}
		// Apply the folding setting
		curMenu.setEnableFolding(FoldingMenuUtilities.isEnableFolding());
		// previousMenuIDs holds the ids from the top menu down to this one; it is pushed before
		// the children are visited and popped afterwards, so each item sees only its own
		// ancestors.
		previousMenuIDs.add(curMenu.getID());
		int count = curMenu.getMenuComponentCount();
		Component element = null;
		String id = this.getID();
		for (int index = 0; index < count; index++) {
			element = curMenu.getMenuComponent(index);
			if (element instanceof IActivity) {

				IActivity activityMenu = (IActivity) element;

				if (activityMenu instanceof Menu) {
					loadMenuActivityCount((Menu) activityMenu, previousMenuIDs);
				} else {
					String menuItemID = getMenuItemID(element);

					// Items without an id get no activity count.
					if (null == menuItemID) {
						continue;
					}

					// show activity
					activityMenu.setActivityCount(MenuActivityStore.getInstance()
							.getActivityCount(id, previousMenuIDs, menuItemID));

				}

			}

		}
		previousMenuIDs.remove(previousMenuIDs.size() - 1);

	}

	/**
	 * Method to get the menu item id from a {@link Component} instance.
	 * 
	 * @param component
	 *            the component.
	 * @return the menu id.
	 */
	static public String getMenuItemID(Component component) {

		// Returns null for any component that is not one of the three item types.
		if (component instanceof MenuItem)
			return ((MenuItem) component).getID();
		else if (component instanceof RadioButtonMenuItem)
			return ((RadioButtonMenuItem) component).getID();
		else if (component instanceof CheckBoxMenuItem)
			return ((CheckBoxMenuItem) component).getID();

		return null;
	}

	/**
	 * GEt the secondary id of this UI object.
	 * 
	 * @return the secondary id.
	 */
	public String getSecondaryId() {
		return secondaryID;

	}

	/**
	 * To get menu path by given secondary id.<br>
	 * The path consists of the id of this MenuSet, the id of the menu and the id of the child, separated by "-".<br>
	 * 
	 * @param IMenuSecondaryID
	 *            IMenu objects secondaryID
	 * @return the menu path.
	 */
	public static String getMenuPath(String IMenuSecondaryID) {

		// Returns null for an id that no added menu registered.
		return secondaryMap.get(IMenuSecondaryID);
	}

	/**
	 * To populate the secondaryMap of secondary ID and menu path.
	 * 
	 * @param curMenu
	 *            the current menu.
	 * @param recalculate2ndaryId
	 *            whether needs to recalculate 2ndaryId
	 * @param menuId
	 *            The unique key to identify Iview object, the unique id of IMenu object should be this object id + the id of all IMenus on the path
	 *            of this menu
	 */
	private void populateSecondary(Menu curMenu, boolean recalculate2ndaryId, String menuId) {
		// Paths join ids with "-": set "main", menu "file" and child "open" give "main-file-open".
		// Deeper children also use the top menu id, not their full nesting.
		String menuPath;

		if (recalculate2ndaryId) {
			// The set's own secondary id is mapped to its id, rewritten on every added menu.
			if (null != secondaryID) {
				menuPath = this.getID(); // Unique ID
				secondaryMap.put(secondaryID, menuPath);
			}

			// config the link
			if (null != curMenu.getSecondaryId()) {
				menuPath = "" + this.getID() + "-" + menuId; // id of menuSet object + "-" + id of Menu object
				secondaryMap.put(curMenu.getSecondaryId(), menuPath);
			}
		}
		Menu subMenu = null;
		MenuItem subMenuItem = null;
		CheckBoxMenuItem subCheckBoxMenutItem = null;
		RadioButtonMenuItem subRadioButtonMenuItem = null;

		Component[] menuComp = curMenu.getMenuComponents();

		// Iterate each child component of this menu.
		for (int subIndex = 0; subIndex < menuComp.length; subIndex++) {
			// Handle MenuItem.
			if (menuComp[subIndex] instanceof MenuItem) {
				subMenuItem = (MenuItem) menuComp[subIndex];

				if (null != subMenuItem.getSecondaryId()) {
					menuPath = "" + this.getID() + "-" + menuId + "-" + subMenuItem.getID();
					secondaryMap.put(subMenuItem.getSecondaryId(), menuPath);
				}

			} else if (menuComp[subIndex] instanceof RadioButtonMenuItem) {// Handle RadioButtonMenuSet.
				subRadioButtonMenuItem = (RadioButtonMenuItem) menuComp[subIndex];

				if (null != subRadioButtonMenuItem.getSecondaryId()) {
					menuPath = "" + this.getID() + "-" + menuId + "-" + subRadioButtonMenuItem.getID();
					secondaryMap.put(subRadioButtonMenuItem.getSecondaryId(), menuPath);
				}

			} else if (menuComp[subIndex] instanceof CheckBoxMenuItem) {// Handle CheckedBoxMenuItem.

				subCheckBoxMenutItem = (CheckBoxMenuItem) menuComp[subIndex];
				if (null != subCheckBoxMenutItem.getSecondaryId()) {
					menuPath = "" + this.getID() + "-" + menuId + "-" + subCheckBoxMenutItem.getID();
					secondaryMap.put(subCheckBoxMenutItem.getSecondaryId(), menuPath);
				}

			} else if (menuComp[subIndex] instanceof Menu) {// Handle Menu.
				subMenu = (Menu) menuComp[subIndex];

				if (null != subMenu.getSecondaryId()) {
					menuPath = "" + this.getID() + "-" + menuId + "-" + subMenu.getID();
					secondaryMap.put(subMenu.getSecondaryId(), menuPath);
				}
				// Recursion passes false so the set and top menu entries are not written again,
				// and keeps the top-level menuId.
				populateSecondary((Menu) menuComp[subIndex], false, menuId);
			}

		}

	}

}
