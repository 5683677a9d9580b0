/*
 * Builds and runs an application's popup menu. At construction it loads menu sets from the
 * application's ext paths and then from its startup plugins, merges them into one MenuSet, and
 * flattens that set into a single AppPopupMenu of header items, each followed by its visible
 * items. A PopupMenuListener on the popup handles every showing. It rebuilds the contents unless a
 * paging action is in progress, splits long contents into pages with Next and Previous buttons,
 * and applies display fonts that are reverted once when the popup closes. Paging state is shared
 * through isNextpage, isPreviousPage, the anchors nextComp and previousComp, and visibleComplist,
 * which holds every component hidden for paging. Public methods change menuSet and rebuild, look
 * up items in the built popup, create items from plain values, or tear the popup down.
 */
package com.beldatra.iview.framework.applicationmanagement;

import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.IComminiProperties;
import com.beldatra.iview.commstyle.commini.Menu;
import com.beldatra.iview.commstyle.commini.MenuItemUI;
import com.beldatra.iview.commstyle.commini.MenuSet;
import com.beldatra.iview.commstyle.commini.UIObjMng;
import com.beldatra.iview.commstyle.commini.UIObjectDescriptionNotCorrectException;
import com.beldatra.iview.commstyle.commini.foldingmenus.FoldingMenu;
import com.beldatra.iview.framework.applicationmanagement.AppMenuItemProperties.MenuItemType;
import com.beldatra.iview.framework.menumanagement.MenuManager;
import com.beldatra.iview.framework.pluginmanagement.CommStyleParser;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.framework.pluginmanagement.Resource;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkGlobalInfo;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.PopupMenuUI;

/**
 * 
 * AppPopupMenuManger will manage all app related popup menu.
 */
public class AppPopupMenuManager {

	/**
	 * logger
	 */
	private static final IviewLogger logger = IviewLogger
			.getLogger(AppPopupMenuManager.class);

	/**
	 * Menu set id
	 */
	private static final String MENUSET_ID = "mainMenu";

	/**
	 * Menu set
	 */
	private MenuSet menuSet= null;

	/**
	 * Application
	 */
	private Application application = null;

	/**
	 * Components list visible.
	 */
	private ArrayList<Component> visibleComplist = null;

	/**
	 * Next component
	 */
	private Component nextComp = null;

	/**
	 * Previous component
	 */
	private Component previousComp = null;

	/**
	 * Previous button
	 */
	private AppMenuItem previousButton = null;

	/**
	 * Intialization of next page.
	 */
	private boolean isNextpage = false;

	/**
	 * Intialization of Previous page.
	 */
	private boolean isPreviousPage = false;

	/**
	 * Next button
	 */
	private AppMenuItem nextButton = null;

	/**
	 * Menu color
	 */
	private Color menuColor = new Color(0, 0, 255);

	/**
	 * Popup menu.
	 */
	private AppPopupMenu popupMenu;

	/**
	 * Is cancel
	 */
	private boolean isCancel = false;

	/**
	 * Constant for separator
	 */
	private static final String SEPARATOR = "- ";

	/**
	 * Constructor
	 * 
	 * @param application
	 */
	AppPopupMenuManager(Application application) {
		// Ext menus load before plugin menus, so the first ext set found becomes the base set and
		// storeMenuSet merges every later set into it; the popup is then built once from the
		// merged set.
		this.application = application;
		loadExtMenus();
		loadPluginMenus();
		updateAppPopUP();
		// The colour is read after the popup is built; the Next and Previous buttons read
		// menuColor only when updateParent first creates them during a showing.
		menuColor = ApplicationManager.getInstance().getAppMenuColor();
	}

	/**
	 * Update app popup.
	 */
	public void updateAppPopUP() {
		// Rebuilds the popup from menuSet. Each group from getSortedMenus becomes a level-0 header
		// followed by its flattened items, then separators are tidied and the layout is fixed to
		// the new components. A popup that was showing is hidden for the rebuild and shown again
		// afterwards.
		boolean isVisisible = false;
		// Thread.interrupted also clears the flag, so only this call sees it, and the popup keeps
		// its old contents.
		if (Thread.interrupted()) {
			logger
					.error("EDT Thread is interrupted, popupmenus updation will  not happen.");
			return;
		}
		if (null != menuSet) {
			logger.debug("updating the AppPopUp menu for app: " + application);
			// Hiding fires the listener's close handling, which restores paged-out components and
			// reverts fonts and prefixes before the components are removed.
			if (null != popupMenu && popupMenu.isVisible()) {
				isVisisible = true;
				popupMenu.setVisible(false);
			}
			Map<KeyHolder, List<JComponent>> map = getSortedMenus();
			// An empty map leaves the previous contents in place instead of clearing the popup.
			if (map.size() > 0) {
				getNonNullPopupMenu().removeAll();
				Set<KeyHolder> set = map.keySet();
				AppPopupLayout layout = new AppPopupLayout(0, 1, 0, 1);
				getNonNullPopupMenu().setLayout(layout);
				Iterator<KeyHolder> mapIterator = set.iterator();
				KeyHolder key = null;
				while (mapIterator.hasNext()) {
					key = mapIterator.next();
					// The map is a LinkedHashMap, so headers appear in the order their menus occur
					// in menuSet.
					loadMenus(map.get(key), 0, key, true);
				}
				// Separators are checked only after every group is added, because whether one
				// shows depends on neighbours that can lie in other groups.
				validateAppMenuSeparator(getNonNullPopupMenu().getComponents());
				layout.setFixedSize(getNonNullPopupMenu().getComponents());
				// The anchors point at components of the old contents, so they are reset and the
				// next showing starts again from the first page.
				nextComp = null;
				previousComp = null;
			}
		}
		if (isVisisible && null != popupMenu) {
			popupMenu.setVisible(true);
		}
	}

	/**
	 * UpdatePopupMenu
	 */
	public void updatePopupMenu() {
		// Asks each menu of menuSet that is shown in the portal to update itself; the built popup
		// is not rebuilt here.
		if (Thread.interrupted()) {
			logger
					.error("EDT Thread is interrupted, popupmenus updation will  not happen.");
			return;
		}
		if (null == menuSet) {
			return;
		}
		int size = menuSet.getMenuCount();
		for (int i = 0; i < size; i++) {
			AppMenu menu = (AppMenu) menuSet.getMenu(i);
			if (menu.isShowInPortal()) {
				menu.updateMenu();
			}
		}
	}

	/**
	 * Update parent menu.
	 */
	private void updateParent(AppPopupMenu Menu) {
		// Splits the built popup into pages by hiding everything outside the current page and
		// inserting the Previous and Next buttons at its edges. Hidden components go into
		// visibleComplist through updateChildVisibilty, and the close handler shows them again.
		// The buttons are removed first so that their old positions do not shift the index
		// arithmetic below.
		if (getNextButton().getParent() != null) {
			getNextButton().getParent().remove(getNextButton());
		}
		if (getPreviousBtn().getParent() != null) {
			getPreviousBtn().getParent().remove(getPreviousBtn());
		}
		// Page size. Invisible components and separators decrement i before continuing, so only
		// visible, non-separator components count towards it.
		int menuItemNo = 100;
		if (isPreviousPage) {
			// Going back: the component that started the current page becomes the anchor for the
			// next Next click, and the Next button is placed in front of it.
			nextComp = previousComp;
			int currentIndex = getNonNullPopupMenu().getComponentIndex(
					previousComp);
			Component increComp = null;
			if (isPreviousPage) {
				Menu.insert(getNextButton(), currentIndex);
			}
			// After the insert, previousComp sits one index higher, and it and everything after it
			// are hidden.
			currentIndex++;
			updateChildVisibilty(currentIndex, false);
			// if i<=menuItemNo loop after that if curnt=100th menuitem and
			// previouspage btn should be added no need of boolean value
			// isPreviousPage.
			for (int i = 0; i <= menuItemNo/* go upto till 100th menuitem */; i++) {
				// Running past index 0 means the first page has been reached. A negative count
				// hides nothing, and no Previous button is added.
				if (currentIndex < 0) {
					updateChildVisibilty(currentIndex, true);
					return;
				}
				increComp = Menu.getComponent(currentIndex);
				// Once 100 components have been counted walking backwards, the component at
				// currentIndex + 2 becomes previousComp. The Previous button is inserted before
				// it, and everything before the button is hidden, so the page starts with the
				// button.
				if (i >= 100) {
					previousComp = Menu.getComponent(currentIndex + 2);
					Menu.insert(getPreviousBtn(), currentIndex + 2);
					updateChildVisibilty(currentIndex + 2, true);
					break;
				}
				currentIndex--;
				if (false == increComp.isVisible()) {
					i--;
					continue;
				}
				if (increComp instanceof JSeparator) {
					i--;
					continue;
				}
			}

		} else {
			// Forward paging, used for a plain showing and after Next. On a plain showing nextComp
			// is null, getComponentIndex gives -1, and paging starts at index 0.
			int size = Menu.getComponentCount();
			int numberOfMenusLeft = 0;
			int currentIndex = getNonNullPopupMenu()
					.getComponentIndex(nextComp);
			// From index -1 this gives size + 1. When fewer than 100 components remain, the loop
			// ends before i reaches 100, and no Next button is added.
			numberOfMenusLeft = size - currentIndex; // number of menu left
			if (numberOfMenusLeft < 100) {
				menuItemNo = numberOfMenusLeft;
			}
			// The start of this page becomes the anchor that a later Previous click walks back
			// from.
			previousComp = nextComp;
			int i_var = currentIndex;
			Component increComp = null;
			if (i_var == -1) {
				i_var = 0;
			}
			if (isNextpage) {
				// The Previous button takes the first slot of the page and everything before it is
				// hidden; size is not refreshed after this insert.
				Menu.insert(getPreviousBtn(), i_var);
			}
			updateChildVisibilty(i_var, true);
			page: for (int i = 0; i <= menuItemNo && i_var < size; i++) {
				increComp = Menu.getComponent(i_var);
				// Worked case: a plain showing with 150 visible items and no separators. The loop
				// counts indices 0 to 99, and at i = 100 it inserts Next at index 99. The 100th
				// item, now at index 100, is recorded as nextComp and hidden along with everything
				// after it, so the page shows 99 items followed by Next.
				if (i >= 100) {
					Menu.insert(getNextButton(), i_var - 1);
					nextComp = Menu.getComponent(i_var);
					updateChildVisibilty(i_var, false);
					break page;
				}
				i_var++;
				if (false == increComp.isVisible()) {
					i--;
					continue;
				}
				if (increComp instanceof JSeparator) {
					i--;
					continue;
				}
			}
		}
	}

	/**
	 * Update child visibility
	 * 
	 * @param menucoutn
	 *            Menu count.
	 * @param isPreviousPage
	 *            Is previous page.
	 */
	private void updateChildVisibilty(int menucoutn, boolean isPreviousPage) {
		// With the flag true it hides every component before index menucoutn; with false it hides
		// every component from menucoutn to the end. Only components that were visible are hidden
		// and recorded in visibleComplist, so closing the popup restores exactly these. The
		// parameter shadows the field of the same name and only picks the direction.
		Component component = null;
		if (visibleComplist == null) {
			visibleComplist = new ArrayList<Component>();
		}
		if (isPreviousPage) {
			for (int i = 0; i < menucoutn; i++) {
				component = getNonNullPopupMenu().getComponent(i);
				if (component.isVisible()) {
					visibleComplist.add(component);
					component.setVisible(false);
				}
			}
		} else {
			for (int i = menucoutn; i < getNonNullPopupMenu()
					.getComponentCount(); i++) {
				component = getNonNullPopupMenu().getComponent(i);
				if (component.isVisible()) {
					visibleComplist.add(component);
					component.setVisible(false);
				}
			}
		}
	}

	/**
	 * Get next button
	 * 
	 * @return AppMenuItem
	 */
	private AppMenuItem getNextButton() {
		// Created once and reused across showings; updateParent detaches it before reinserting it.
		// Its NotAItem type makes isLeaf false, so it is styled like a header, the separator after
		// it is hidden, and getAppMenuItemProperties skips it.
		if (null == nextButton) {
			nextButton = new AppMenuItem() {

				public MenuItemType getMenuType() {
					return MenuItemType.NotAItem;
				}
			};
			String value = null;
			value = ApplicationUtilities.getString("NextPage");
			nextButton.setText(value);
			nextButton.setForeground(menuColor);
			nextButton.setName("Appmenu.nextButton");
			nextButton.setMnemonic('N');
			nextButton.setLevel(1);
			nextButton.setAction(getNextAction());
		}
		return nextButton;
	}

	/**
	 * Next action
	 * 
	 * @return Action
	 */
	private Action getNextAction() {
		// The flags are set before showing, so popupMenuWillBecomeVisible skips the rebuild and
		// updateParent pages forward from nextComp instead of starting over.
		return new AbstractAction() {
			/**
			 * Perform action
			 */
			public void actionPerformed(ActionEvent e) {
				AppPopupMenu fmenu = getNonNullPopupMenu();
				isNextpage = true;
				isPreviousPage = false;
				fmenu.setVisible(true);
			}
		};
	}

	/**
	 * Previous button
	 * 
	 * @return PrevicousButton.
	 */
	private AppMenuItem getPreviousBtn()

	{
		// Built the same way as the Next button, with the PreviousPage text key and mnemonic 'P'.
		if (null == previousButton) {
			previousButton = new AppMenuItem() {
				public MenuItemType getMenuType() {
					return MenuItemType.NotAItem;
				}
			};
			String value = null;
			value = ApplicationUtilities.getString("PreviousPage");
			previousButton.setText(value);
			previousButton.setForeground(menuColor);
			previousButton.setName("Appmenu.PreviousButton");
			previousButton.setMnemonic('P');
			previousButton.setLevel(1);
			previousButton.setAction(getPreviousAction());
		}
		return previousButton;
	}

	/**
	 * Previous action
	 * 
	 * @return Action.
	 */
	private Action getPreviousAction() {
		// Mirrors getNextAction: isPreviousPage makes updateParent walk backwards from
		// previousComp.
		return new AbstractAction() {
			/**
			 * Perform action
			 */
			public void actionPerformed(ActionEvent e) {
				AppPopupMenu fmenu = getNonNullPopupMenu();
				isPreviousPage = true;
				isNextpage = false;
				fmenu.setVisible(true);
			}
		};
	}

	/**
	 * validateAppMenuSeparator
	 */
	private void validateAppMenuSeparator(Component[] menuComponents) {
		// Works in three passes. The first shows a separator only when a visible JMenu or
		// JMenuItem came after the previous separator, which hides leading and repeated ones. The
		// second hides trailing separators. The third hides any separator right after a NotAItem
		// item. Example: separator, A, separator, separator, B, separator ends as A, separator, B.
		boolean hideNextSeparator = true;
		Component component = null;
		for (int i = 0; i < menuComponents.length; i++) {
			component = menuComponents[i];
			if (component instanceof JSeparator) {
				if (hideNextSeparator) {
					component.setVisible(false);
				} else {
					component.setVisible(true);
				}
				hideNextSeparator = true;
			} else if ((component instanceof JMenu || component instanceof JMenuItem)
					&& component.isVisible()) {
				hideNextSeparator = false;
			}
		}

		// Walks back from the end until the first visible non-separator. Index 0 is not examined,
		// because the first pass already hides a leading separator.
		for (int i = menuComponents.length - 1; i > 0; i--) {
			component = menuComponents[i];
			if (component instanceof JSeparator) {
				component.setVisible(false);
			} else if (component.isVisible()) {
				break;
			}
		}

		for (int i = 0; i < menuComponents.length; i++) {
			component = menuComponents[i];
			if (component instanceof AppMenuItem
					&& ((AppMenuItem) component).getMenuType() == MenuItemType.NotAItem
					&& i + 1 <= menuComponents.length - 1) {
				Component sep = menuComponents[i + 1];
				if (sep instanceof JSeparator) {
					sep.setVisible(false);
				}
			}
		}
	}

	/**
	 * Load menus
	 * 
	 * @param menuComps
	 *            Menu component.
	 * @param level
	 *            Level
	 * @param keyHolder
	 *            KeyHolder
	 * @param isFromSortedMenus
	 *            Is sorted menu.
	 */
	private void loadMenus(List<JComponent> menuComps, int level,
			KeyHolder keyHolder, boolean isFromSortedMenus) {
		// Adds one group: a header item for keyHolder followed by the flattened components. The
		// header has the NotAItem type and its own MenuItemUI, and its isConsumeEvent returns true
		// for every mouse event. When no component in the list is visible, nothing is added, not
		// even the header.
		boolean isVisisble = false;
		AppMenuItem parentItem = new AppMenuItem() {
			public MenuItemType getMenuType() {
				return MenuItemType.NotAItem;
			}

			public void updateUI() {
				setUI(new MenuItemUI());
			}

			public boolean isConsumeEvent(MouseEvent me) {
				return true;
			}
		};
		for (int i = 0; i < menuComps.size(); i++) {
			JComponent component = menuComps.get(i);
			if (component.isVisible()) {
				isVisisble = true;
				break;
			}
		}
		if (isVisisble) {
			// The text goes through replacePopupMenuMnemonic, the ID becomes the component name,
			// and the bold font uses the level-0 size.
			parentItem.setText(ApplicationUtilities
					.replacePopupMenuMnemonic(keyHolder.name));
			parentItem.setLevel(level);
			parentItem.setName(keyHolder.id);
			parentItem.setEnabled(true);
			parentItem.setForeground(Color.BLACK);
			float fontSize = ApplicationManager.getInstance()
					.getAppMenuLevelFont(0);
			Font defaultFont = UIManager.getFont("MenuItem.font").deriveFont(
					Font.BOLD, fontSize);
			parentItem.setFont(defaultFont);
			getNonNullPopupMenu().add(parentItem);
			loadSubMenus(menuComps, level + 1);
		} else {
			logger.debug("No child visible for parent Menu" + keyHolder.id);
		}
	}

	/**
	 * Load sub menus
	 * 
	 * @param childComps
	 *            Components list
	 * @param level
	 *            Level
	 */
	private void loadSubMenus(List<JComponent> childComps, int level) {
		// Flattens the list into the popup at the given level. A nested AppMenu is not added
		// itself. Its filtered children become a new group whose header takes this level and whose
		// items take level + 1, so a submenu header under a top-level menu is level 1 and its
		// items are level 2. Other components get the level and are added directly. Swing's add
		// removes a component from its previous parent, so these items leave their source menu.
		int size = childComps.size();
		for (int i = 0; i < size; i++) {
			if (size > i) {
				JComponent com = childComps.get(i);
				Color color = new Color(239, 239, 239);
				com.setBackground(color);
				if (com instanceof AppMenu) {
					AppMenu menu = (AppMenu) com;
					KeyHolder key = new KeyHolder(menu.getText(), menu.getID());
					Component comps[] = menu.getMenuComponents();
					ArrayList<JComponent> list = new ArrayList<JComponent>();
					for (Component component : comps) {
						if (component instanceof JComponent) {
							addMenuToMap((JComponent) component, list);
						}
					}
					loadMenus(list, level, key, false);
				} else {
					if (com instanceof AppMenuItemProperties) {
						((AppMenuItemProperties) com).setLevel(level);
					}
					getNonNullPopupMenu().add(com);
				}
			}
		}
	}

	/**
	 * Get sorted menus.
	 * 
	 * @return Menu
	 */
	private Map<KeyHolder, List<JComponent>> getSortedMenus() {
		// Collects the kept items of each portal-visible AppMenu of menuSet, keyed by KeyHolder.
		// Keys compare by ID only, so two menus with the same ID share one list. The header keeps
		// the first menu's text, because put does not replace an existing key. A group is stored
		// only when its list is not empty and isComponentsHasMenuItems accepts it.
		Map<KeyHolder, List<JComponent>> map = new LinkedHashMap<KeyHolder, List<JComponent>>();
		if (null == menuSet) {
			return map;
		}
		int size = menuSet.getMenuCount();
		AppMenu menu = null;
		for (int i = 0; i < size; i++) {
			Menu setMenu = menuSet.getMenu(i);
			if (!(setMenu instanceof AppMenu)) {
				continue;
			}
			menu = (AppMenu) setMenu;
			if (menu.isShowInPortal()) {
				KeyHolder key = new KeyHolder(menu.getText(), menu.getID());
				Component comps[] = menu.getMenuComponents();
				List<JComponent> list = map.get(key);
				if (null == list) {
					list = new ArrayList<JComponent>();
				}
				for (Component component : comps) {
					if (component instanceof JComponent) {
						JComponent com = (JComponent) component;
						addMenuToMap(com, list);
					}
				}
				if (!list.isEmpty()
						&& ApplicationUtilities.isComponentsHasMenuItems(list)) {
					map.put(key, list);
				}
			}
		}
		return map;
	}

	/**
	 * Add menu to the appropriate List
	 * 
	 * @param com
	 *            Jcomponent
	 * @param list
	 *            JComponent List.
	 */
	private void addMenuToMap(JComponent com, List<JComponent> list) {
		// Keeps only AppMenuItemProperties components that are shown in the portal and drops
		// everything else. A nested AppMenu is first updated for this application's ID and kept
		// only if it still contains items. Other items are kept only when isValidapp accepts them
		// for this application.
		if (com instanceof AppMenuItemProperties) {
			AppMenuItemProperties menuItem = (AppMenuItemProperties) com;
			if (!menuItem.isShowInPortal()) {
				return;
			}
			if (menuItem instanceof AppMenu) {
				ApplicationUtilities.updateMenuComponent(menuItem,
						application.getId(), true);
				if (ApplicationUtilities.isMenuContainsMenuItems(menuItem)) {
					list.add(com);
				}
			}
			else if ((menuItem instanceof AppMenuItemProperties)
					&& ApplicationUtilities.isValidapp(menuItem, application
							.getId())) {
				list.add(com);
			}
		}
	}

	/**
	 * KeyHolder
	 */
	private class KeyHolder {
		/**
		 * Name
		 */
		String name = null;

		/**
		 * ID
		 */
		String id = null;

		/**
		 * Constructor
		 * 
		 * @param name
		 *            Name
		 * @param id
		 *            Id
		 */
		KeyHolder(String name, String id) {
			this.name = name;
			this.id = id;
		}

		/**
		 * Overrided hash code
		 */
		public int hashCode() {
			// Hashes the enclosing manager and the ID but not the name, consistent with equals; a
			// null ID contributes 0.
			final int prime = 31;
			int result = 1;
			result = prime * result + getOuterType().hashCode();
			result = prime * result + ((id == null) ? 0 : id.hashCode());
			return result;
		}

		/**
		 * equals method
		 */
		public boolean equals(Object obj) {
			// Two KeyHolders are equal only when they belong to the same manager and have equal
			// IDs, two null IDs included; names are ignored.
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			KeyHolder other = (KeyHolder) obj;
			if (!getOuterType().equals(other.getOuterType()))
				return false;
			if (id == null) {
				if (other.id != null)
					return false;
			} else if (!id.equals(other.id))
				return false;
			return true;
		}

		/**
		 * Returns <code>String</code> representation for the KeyHolder.
		 */
		public String toString() {
			return id + " : " + name;
		}

		/**
		 * Get outer type.
		 * 
		 * @return AppPopupMenuManager.
		 */
		private AppPopupMenuManager getOuterType() {
			return AppPopupMenuManager.this;
		}

	}

	/**
	 * Get non null popup menu
	 * 
	 * @return AppPopupMenu.
	 */
	private AppPopupMenu getNonNullPopupMenu() {
		// Creates the popup on first use with the application ID and attaches the listener that
		// handles every showing; later calls return the same instance.
		if (null == popupMenu) {
			popupMenu = new AppPopupMenu(application.getId());
			popupMenu.addPopupMenuListener(new PopupMenuListener() {

				public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
					// A plain showing rebuilds from menuSet so that added or changed items appear.
					// During paging the built contents are kept, so the anchors still point at
					// them. updateParent runs on every showing, and fonts are applied last so the
					// paging buttons get them too.
					isCancel = false;
					logger.debug("Popup menu become visible");
					if (false == isNextpage && false == isPreviousPage) {
						updateAppPopUP();
					}
					updateParent(getNonNullPopupMenu());
					updateColorAndFont(true);
				}

				public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
					// If popupMenuCanceled already ran, it has set isCancel and this handler does
					// nothing. A second updateColorAndFont(false) would strip two more characters
					// from every level-2 item.
					if (isCancel == false) {
						updateColorAndFont(false);
						CommonUtil.hideShowTooltip();
						// Shows again every component hidden for paging and clears the paging
						// flags, so the next showing starts with a full rebuild.
						if (null != visibleComplist) {
							for (int i = 0; i < visibleComplist.size(); i++) {
								Component component = visibleComplist.get(i);
								component.setVisible(true);
							}
							visibleComplist.clear();
						}
						isPreviousPage = false;
						isNextpage = false;
						isCancel = true;
					}
				}

				public void popupMenuCanceled(PopupMenuEvent e) {
					// Performs the same restore as the close handler, without hiding the tooltip,
					// and sets isCancel.
					updateColorAndFont(false);
					if (null != visibleComplist) {
						for (int i = 0; i < visibleComplist.size(); i++) {
							Component component = visibleComplist.get(i);
							component.setVisible(true);
						}
						visibleComplist.clear();
					}
					isPreviousPage = false;
					isNextpage = false;
					isCancel = true;
				}
			});
		}
		return popupMenu;
	}

	/**
	 * Update color and font.
	 * 
	 * @param isChanged
	 *            Is changed.
	 */
	private void updateColorAndFont(boolean isChanged) {
		// Applies (true) or reverts (false) the display styling of level-1 and level-2 components;
		// other levels only get the background. With true, level-1 leaf items take the application
		// menu colour and the level-1 size, and level-1 non-leaf items go bold. Level-2 items take
		// the level-2 size and gain the "- " prefix. Calls must alternate, because false removes
		// two characters whatever the text is.
		getNonNullPopupMenu().setBackground(new Color(239, 239, 239));
		Component component[] = getNonNullPopupMenu().getComponents();
		Color color = null, leafColor = null;
		Font leafFont = null, font = null, subfont = null;
		Font defaultFont = UIManager.getFont("MenuItem.font");
		color = UIManager.getColor("MenuItem.foreground");
		if (isChanged) {
			leafColor = ApplicationManager.getInstance().getAppMenuColor();
			float fontSize = ApplicationManager.getInstance()
					.getAppMenuLevelFont(1);
			leafFont = defaultFont.deriveFont(fontSize);
			font = defaultFont.deriveFont(Font.BOLD, fontSize);
			fontSize = ApplicationManager.getInstance().getAppMenuLevelFont(2);
			subfont = defaultFont.deriveFont(fontSize);
		} else {
			leafFont = defaultFont;
			font = defaultFont;
			subfont = defaultFont;
			leafColor = color;
		}
		Color bgcolor = null;
		for (Component comp : component) {
			bgcolor = new Color(239, 239, 239);
			comp.setBackground(bgcolor);
			if (comp instanceof AppMenuItemProperties) {
				AppMenuItemProperties prop = (AppMenuItemProperties) comp;
				if (prop.getLevel() == 1) {
					if (isLeaf(prop.getMenuType())) {
						comp.setForeground(leafColor);
						comp.setFont(leafFont);
					} else {
						comp.setFont(font);
					}
				} else if (prop.getLevel() == 2) {
					JMenuItem menuItem = ((JMenuItem) comp);
					if (isChanged) {
						menuItem.setText(SEPARATOR + menuItem.getText());
					} else {
						// substring(2) matches the two-character SEPARATOR; changing one without
						// the other corrupts item texts.
						menuItem.setText(menuItem.getText().substring(2));
					}
					int c = menuItem.getMnemonic();
					menuItem.setMnemonic((char) c);
					comp.setFont(subfont);
					comp.setForeground(leafColor);
				}
			}
		}
	}

	/**
	 * Check is leaf.
	 * 
	 * @param menuType
	 *            Menu type
	 * 
	 * @return boolean
	 */
	private boolean isLeaf(MenuItemType menuType) {
		// Every type except NotAItem counts as a leaf, so headers and paging buttons are styled as
		// non-leaves.
		return menuType != MenuItemType.NotAItem;
	}

	/**
	 * Load the app menus of the ext paths.
	 */
	private void loadExtMenus() {
		// Each filtered ext path is turned into the location conf/<ext path>/app/menu and read for
		// the mainMenu set. Paths without a set are skipped, and the rest are stored in order.
		String[] filteredExtNames = application.getExtsFromLinks();
		String[] extPaths = FrameworkCommandProcessor.getInstance()
				.getFilteredExtPaths(filteredExtNames);
		String xmlFilePath = null;
		for (String extPath : extPaths) {
			xmlFilePath = "conf/" + extPath + "/" + "app/menu";
			MenuSet menuSet = UIObjMng.getInstance().getApppopupMenuSetOfExtPath(
					xmlFilePath, MENUSET_ID, extPath);
			if (null == menuSet) {
				continue;
			}
			storeMenuSet(menuSet);
		}
	}

	/**
	 * Storemenu set.
	 * 
	 * @param menuSet
	 *            MenuSet
	 */
	private void storeMenuSet(MenuSet menuSet) {
		// Registers FrameworkCommandProcessor as the command source of the incoming set. The first
		// stored set becomes menuSet itself, and each later one is merged into it. The parameter
		// shadows the field, hence this.menuSet.
		if (null == menuSet) {
			return;
		}
		CommandManager.getInstance().addCommandSourceToMenuSet(menuSet,
				FrameworkCommandProcessor.getInstance());
		MenuManager menuManager = FrameworkUtilities.getMenuManager();
		if (null == this.menuSet ) {
			this.menuSet = menuSet;
		} else {
			menuManager.mergeIndepndtMenuSet(menuSet, this.menuSet);
		}
		menuManager.setInsertIndex(FrameworkGlobalInfo.MenuStyle.INSERT_INDEX);
	}
	
	/**
	 * Return menu set.
	 * 
	 * @return MenuSet.
	 */
	public MenuSet getMenuset() {
		return menuSet;
	}

	/**
	 * Load plugin menus.
	 */
	private void loadPluginMenus() {
		// For each filtered startup plugin, it reads the plugin's "menu" description, picks a
		// resource bundle from the containers of its first area, and hands the resulting mainMenu
		// set to storeMenuSet. Plugins that are not found, or that have no reader or menu
		// description, are skipped.
		Plugin plugin = null;
		List<String> normalPluginNames = application.getNormalPluginNames();
		List<String> filteredPluginNames = ApplicationUtilities
				.getFilteredStartupPlugins(normalPluginNames);
		for (String name : filteredPluginNames) {
			plugin = PluginManager.getInstance().getPluginFromFolder(name);
			if (null == plugin) {
				continue;
			}
			CommStyleParser integrator = plugin.getIntegrateCommStyleReader();
			Resource resource = plugin.getResource();
			if (null == integrator) {
				continue;
			}
			CommStyleInfo appMenuSetInfo = integrator
					.getCommStyleInfo("menu");
			if (null == appMenuSetInfo) {
				continue;
			}
			ResourceBundle resourcebundle = null;
			AreaDescContainer appMenuAreaDescConAppMenuSetInfo = appMenuSetInfo
					.getAreaDescContainer(0);
			// resourcebundle is not reset per container, and every container sets the info's
			// bundle, so the last one wins. A container of unknown type re-applies the previous
			// bundle, or null when none came before. Example: types PropertyFile then another type
			// leave the first container's bundle in place.
			for (int i = 0; i < appMenuAreaDescConAppMenuSetInfo
					.getDescContainerCount(); i++) {
				DescContainer appMenusetSubDescCont = appMenuAreaDescConAppMenuSetInfo
						.getDescContainer(i);
				String resourceBundleType = appMenusetSubDescCont
						.getParasItemValue("type");
				// The ResourceBundle and PropertyFile types load the same way, from a property
				// file; XmlFile uses the XML loader.
				if ("ResourceBundle"
						.equals(resourceBundleType)) {
					resourcebundle = resource
							.getResourceBundleFromPropertyFile(appMenusetSubDescCont
									.getParasItemValue("resourceBundleName"));
				} else if ("PropertyFile"
						.equals(resourceBundleType)) {
					resourcebundle = resource
							.getResourceBundleFromPropertyFile(appMenusetSubDescCont
									.getParasItemValue("resourceBundleName"));
				} else if ("XmlFile"
						.equals(resourceBundleType)) {
					resourcebundle = resource
							.getResourceBundleFromXmlFile(appMenusetSubDescCont
									.getParasItemValue("resourceBundleName"));
				}
				appMenuSetInfo.setResourceBundle(resourcebundle);
			}
			MenuSet menuSet = UIObjMng.getInstance().getAppPopupMenuSet(
					appMenuSetInfo, MENUSET_ID);
			if (null == menuSet) {
				continue;
			}
			storeMenuSet(menuSet);
		}
	}
	
	/**
	 * Return JPopupMenu
	 * 
	 * @return JPopupMenu.
	 */
	public JPopupMenu getPopupMenu() {
		// Null until the popup is created; updateAppPopUP creates it only when menuSet yields at
		// least one group.
		return popupMenu;
	}

	/**
	 * Return AppMenuIte
	 * 
	 * @param id
	 *            Id
	 * @return
	 */
	public AppMenuItem getMenuItem(String id) {
		// Searches only the popup's direct children, without descending into Menu components.
		return getMenuItem(id, false);
	}

	/**
	 * Add menu item
	 * 
	 * @param menuId
	 *            Menu id
	 * @param item
	 *            AppMenuItem
	 */
	public void addMenuItem(String menuId, AppMenuItem item) {
		// Adds the item to the menuSet menu with the given ID, not to the built popup, then
		// rebuilds so the item appears. A missing set, item or menu makes the call do nothing.
		if (null == menuSet || null == item) {
			return;
		}
		Menu menu = menuSet.getMenu(menuId);
		if (null == menu) {
			return;
		}
		menu.addMenuItem(item);
		updateAppPopUP();
	}

	/**
	 * Get menu Item
	 * 
	 * @param id
	 *            id
	 * @param isRecursive
	 *            is recursive
	 * @return AppMenuItem.
	 */
	public AppMenuItem getMenuItem(String id, boolean isRecursive) {
		// Searches the built popup, not menuSet, in component order and returns the first
		// AppMenuItem whose ID matches. With isRecursive, Menu children are searched through their
		// own getMenuItem. Returns null when the popup does not exist yet or nothing matches.
		if (null == popupMenu) {
			return null;
		}
		String comId = null;
		for (Component component : popupMenu.getComponents()) {
			comId = null;
			if (component instanceof IComminiProperties) {
				comId = ((IComminiProperties) component).getID();
			}
			if (null != comId && comId.equals(id)
					&& component instanceof AppMenuItem) {
				return (AppMenuItem) component;
			} else if (component instanceof Menu && isRecursive) {
				Component item = ((Menu) component).getMenuItem(id, true);
				if (null != item && item instanceof AppMenuItem) {
					return (AppMenuItem) item;
				}
			}
		}
		return null;
	}

	/**
	 * Add menu to the AppPopupMenu
	 * 
	 * @param menuId
	 *            Menu id
	 * @param menuItem
	 *            AppMenu.
	 */
	public void addMenu(String menuId, AppMenu menuItem) {
		// Any menu with the same ID is removed before the new one is inserted, so the call
		// replaces rather than duplicates; the popup is then rebuilt.
		if (null == menuSet || null == menuItem) {
			return;
		}
		Menu menu = menuSet.getMenu(menuId);
		if (null != menu) {
			menuSet.removeMenu(menu);
		}
		menuSet.insertMenu(menuItem);
		updateAppPopUP();
	}

	/**
	 * Get app menu.
	 * 
	 * @param menuId
	 *            Menu Id
	 * @return
	 */
	public AppMenu getMenu(String menuId) {
		// Reads from menuSet, so it works before the popup exists; the result is cast to AppMenu.
		AppMenu appMenu = null;
		if (null == menuSet) {
			return appMenu;
		}
		appMenu = (AppMenu) menuSet.getMenu(menuId);
		return appMenu;
	}

	/**
	 * Hide popup menu.
	 */
	public void hidePopupMenu() {
		if (null != popupMenu && popupMenu.isVisible()) {
			popupMenu.setVisible(false);
		}
	}

	/**
	 * Add app checkbox menu item. 
	 * 
	 * @param menuId
	 *            Menu Id.
	 * @param menuItem
	 *            AppCheckboxMenuItem.
	 */
	public void addMenuItem(String menuId, AppCheckboxMenuItem menuItem) {
		// Same steps as addMenuItem for AppMenuItem, for a checkbox item.
		if (null == menuSet || null == menuItem) {
			return;
		}
		Menu menu = menuSet.getMenu(menuId);
		if (null == menu) {
			return;
		}
		menu.addMenuItem(menuItem);
		updateAppPopUP();
	}

	/**
	 * Add app radio buton menu item.
	 * 
	 * @param menuId
	 *            Menu Id
	 * @param menuItem
	 *            AppRadioButtonMenuItem.
	 */
	public void addMenuItem(String menuId, AppRadioButtonMenuItem menuItem) {
		// Same steps as addMenuItem for AppMenuItem, for a radio button item.
		if (null == menuSet || null == menuItem) {
			return;
		}
		Menu menu = menuSet.getMenu(menuId);
		if (null == menu) {
			return;
		}
		menu.addMenuItem(menuItem);
		updateAppPopUP();
	}

	/**
	 * Get app radio button menu item.
	 * 
	 * @param id
	 *            Id.
	 * @param isRecursive
	 *            is recursive
	 * @return AppRadioButtonMenuItem.
	 */
	public AppRadioButtonMenuItem getRadioButtonMenuItem(String id,
			boolean isRecursive) {
		// Same search as getMenuItem, matching AppRadioButtonMenuItem instead.
		if (null == popupMenu) {
			return null;
		}
		String comId = null;
		for (Component component : popupMenu.getComponents()) {
			comId = null;
			if (component instanceof IComminiProperties) {
				comId = ((IComminiProperties) component).getID();
			}
			if (null != comId && comId.equals(id)
					&& component instanceof AppRadioButtonMenuItem) {
				return (AppRadioButtonMenuItem) component;
			} else if (component instanceof Menu && isRecursive) {
				Component item = ((Menu) component).getMenuItem(id, true);
				if (null != item && item instanceof AppRadioButtonMenuItem) {
					return (AppRadioButtonMenuItem) item;
				}
			}
		}
		return null;
	}

	/**
	 * Get app checkbox menu item.
	 * 
	 * @param id
	 *            id.
	 * @param isRecursive
	 *            is recursive.
	 * @return AppCheckboxMenuItem.
	 */
	public AppCheckboxMenuItem getCheckBoxMenuItem(String id,
			boolean isRecursive) {
		// Same search as getMenuItem, matching AppCheckboxMenuItem instead.
		if (null == popupMenu) {
			return null;
		}
		String comId = null;
		for (Component component : popupMenu.getComponents()) {
			comId = null;
			if (component instanceof IComminiProperties) {
				comId = ((IComminiProperties) component).getID();
			}
			if (null != comId && comId.equals(id)
					&& component instanceof AppCheckboxMenuItem) {
				return (AppCheckboxMenuItem) component;
			} else if (component instanceof Menu && isRecursive) {
				Component item = ((Menu) component).getMenuItem(id, true);
				if (null != item && item instanceof AppCheckboxMenuItem) {
					return (AppCheckboxMenuItem) item;
				}
			}
		}
		return null;
	}

	/**
	 * Get app menu item
	 * 
	 * @param id
	 *            Id
	 * @param isRecursive
	 *            is recursive.
	 * @return
	 */
	public AppMenuItemProperties getAppMenuItemProperties(String id,
			boolean isRecursive) {
		// Like getMenuItem, but accepts any AppMenuItemProperties and skips NotAItem components,
		// so group headers and paging buttons are not returned.
		if (null == popupMenu) {
			return null;
		}
		String comId = null;
		for (Component component : popupMenu.getComponents()) {
			comId = null;
			if (component instanceof IComminiProperties) {
				comId = ((IComminiProperties) component).getID();
			}
			if (null != comId
					&& comId.equals(id)
					&& component instanceof AppMenuItemProperties
					&& ((AppMenuItemProperties) component).getMenuType() != MenuItemType.NotAItem) {
				return (AppMenuItemProperties) component;
			} else if (component instanceof Menu && isRecursive) {
				Component item = ((Menu) component).getMenuItem(id, true);
				if (null != item
						&& item instanceof AppMenuItemProperties
						&& ((AppMenuItemProperties) item).getMenuType() != MenuItemType.NotAItem) {
					return (AppMenuItemProperties) item;
				}
			}
		}
		return null;
	}

	/**
	 * A desc
	 * 
	 * @param id
	 *            Id
	 * @param name
	 *            name
	 * @param desc
	 *            description
	 * @param mnemonic
	 *            mnemonic
	 * @param cmd
	 *            cmd
	 * @param accelerator
	 *            accelerator
	 * @return desc
	 */
	private DescContainer getaDesc(String id, String name, String desc,
			String mnemonic, String cmd, String accelerator) {
		// Builds the description read by the item constructors: type JMenuItem, shown in the
		// portal and not a favourite, with the given name, description, command, mnemonic and
		// accelerator under the keys shown. The container is also added to the first area of a new
		// CommStyleInfo, which is not returned.
		DescContainer dCon = new DescContainer();
		dCon.setDescName(id);
		dCon.setParasItem("name", name, true);
		dCon.setParasItem("type",
				"JMenuItem", true);
		dCon.setParasItem("description", desc, true);
		dCon.setParasItem("showInPortalPanel",
				"true", true);
		dCon.setParasItem("isFavourite",
				"false", true);
		dCon.setParasItem("command", cmd, true);
		dCon.setParasItem("mnemonic", mnemonic, true);
		dCon.setParasItem("accelarator", accelerator, true);
		CommStyleInfo comStyleInfo = new CommStyleInfo();
		comStyleInfo.addAreaDescContainer(new AreaDescContainer());
		comStyleInfo.getAreaDescContainer()[0].addDescContainer(dCon);
		return dCon;
	}

	/**
	 * Get App menu item.
	 * 
	 * @param id
	 * @param name
	 * @param desc
	 * @param mnemonic
	 * @param cmd
	 * @param accelerator
	 * @param action
	 * @return
	 */
	public AppMenuItem getAppMenuItem(String id, String name, String desc,
			String mnemonic, String cmd, String accelerator, Action action) {
		// A null ID falls back to the name. The action argument is applied only when cmd is null
		// and is ignored otherwise. An invalid description prints the stack trace and returns
		// null.
		AppMenuItem item = null;
		DescContainer dCon = null;
		try {
			if (null == id) {
				id = name;
			}
			dCon = getaDesc(id, name, desc, mnemonic, cmd, accelerator);
			item = new AppMenuItem(dCon);
			if (null == cmd) {
				item.setAction(action);
			}
		} catch (UIObjectDescriptionNotCorrectException e) {
			e.printStackTrace();
		}
		return item;
	}

	/**
	 * Get App checkbox menu item.
	 * 
	 * @param id
	 *            Id
	 * @param name
	 *            Name
	 * @param desc
	 *            description
	 * @param mnemonic
	 *            Mnemonic
	 * @param cmd
	 *            Command.
	 * @param accelerator
	 *            Accelerator
	 * @param action
	 *            Action
	 * @return AppCheckboxMenuItem.
	 */
	public AppCheckboxMenuItem getAppCheckboxMenuItem(String id, String name,
			String desc, String mnemonic, String cmd, String accelerator,
			Action action) {
		// Same steps as getAppMenuItem, building an AppCheckboxMenuItem.
		AppCheckboxMenuItem item = null;
		DescContainer dCon = null;
		try {
			if (null == id) {
				id = name;
			}
			dCon = getaDesc(id, name, desc, mnemonic, cmd, accelerator);
			item = new AppCheckboxMenuItem(dCon);
			if (null == cmd) {
				item.setAction(action);
			}
		} catch (UIObjectDescriptionNotCorrectException e) {
			e.printStackTrace();
		}
		return item;
	}

	/**
	 * Get App radio menu item.
	 * 
	 * @param id
	 *            Id
	 * @param name
	 *            Name
	 * @param desc
	 *            description
	 * @param mnemonic
	 *            Mnemonic
	 * @param cmd
	 *            Command.
	 * @param accelerator
	 *            Accelerator
	 * @param action
	 *            Action
	 * @return AppRadioButtonMenuItem.
	 */
	public AppRadioButtonMenuItem getAppRadioMenuItem(String id, String name,
			String desc, String mnemonic, String cmd, String accelerator,
			Action action) {
		// Same steps as getAppMenuItem, building an AppRadioButtonMenuItem.
		AppRadioButtonMenuItem item = null;
		DescContainer dCon = null;
		try {
			if (null == id) {
				id = name;
			}
			dCon = getaDesc(id, name, desc, mnemonic, cmd, accelerator);
			item = new AppRadioButtonMenuItem(dCon);
			if (null == cmd) {
				item.setAction(action);
			}
		} catch (UIObjectDescriptionNotCorrectException e) {
			e.printStackTrace();
		}
		return item;
	}
	
	/**
	 * Clear the Nodes.
	 */
	public void clear() {
		// Tears down the popup. Folding menus lose their listeners, children and UI, and other
		// menu items lose their children and UI. Then the popup is emptied and its UI uninstalled.
		// Nothing is removed from the popup until the loop ends, so the indices stay valid. The
		// field keeps the emptied popup, and nothing happens if it was never created.
		if (null != popupMenu) {
			int count = popupMenu.getComponentCount();
			Component component = null;
			for (int i = 0; i < count; i++) {
				component = popupMenu.getComponent(i);
				if (component instanceof FoldingMenu) {
					FoldingMenu menu = ((FoldingMenu) component);
					menu.uninstallListners();
					menu.removeAll();
					menu.getUI().uninstallUI(menu);
				} else if (component instanceof JMenuItem) {
					JMenuItem menu = (JMenuItem) component;
					menu.removeAll();
					menu.getUI().uninstallUI(menu);
				}
			}
			popupMenu.removeAll();
			PopupMenuUI ui = popupMenu.getUI();
			if (null != ui) {
				ui.uninstallUI(popupMenu);
			}
		}
	}
}
