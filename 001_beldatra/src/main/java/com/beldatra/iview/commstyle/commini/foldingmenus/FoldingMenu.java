package com.beldatra.iview.commstyle.commini.foldingmenus;

import com.beldatra.iview.commstyle.commini.Menu;
import com.beldatra.iview.framework.applicationfavourites.MenuScroller;
import com.beldatra.iview.framework.applicationmanagement.gui.FloatingAppPanel;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.DefaultButtonModel;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.MenuElement;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuKeyListener;
import javax.swing.event.MenuListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Keeps two lists in step: the popup shows only a subset (folded or scrolled), while components
 * holds every item added, visible and hidden, in menu order. The item-access and count overrides
 * below answer from components, not from the popup.
 */
public class FoldingMenu extends JMenu implements IActivity {
	MenuScroller scroller = null;

	// Need to add Scrolldown / Scrollup
	private MenuScrollItem upItem;
	private MenuScrollItem downItem;

	/**
	 * Delay in milliseconds between scroll steps while a scroll arrow is armed.
	 */
	private int interval = 200;
	/**
	 * Index into menuItems of the first row shown in the scroll window.
	 */
	private int firstIndex = 0;
	// number of menu rows that fit on the screen
	private int scrollcount = (ScreenToolKit.getScreenHeight() - 23)/ 23;

	private static final long serialVersionUID = 1L;

	private static IviewLogger logger = IviewLogger.getLogger(FoldingMenu.class,
					"IVIEW");

	/** The comparator used to sort the menu components by expand count. */
	private transient Comparator activityComparator;

	/** The comparator used to sort the menu components by their position. */
	private transient Comparator positionComparator;

	/**
	 * The <code>components</code> list contains all of the components added to
	 * this menu, visible and hidden.
	 */
	private final List<Component> components = new ArrayList<Component>();

	/** The expand control menu item. */
	private JMenuItem expandMenuItem = null;

	/**
	 * Folding applies only after this is set to true.
	 */
	private boolean enableFolding = false;

	/**
	 * If false, calls to add and remove apply to the popup menu only. If true,
	 * they apply to the <code>components</code> list as well.
	 */
	private boolean userAddedOrRemoved = true;

	/**
	 * Visible components in menu order. They are rebuilt by setMenuItems and shown in windows of
	 * scrollcount rows by refreshMenu.
	 */
	private List<Component> menuItems;

	private static final int DEFAULT_HEIGHT = 24;

	/**
	 * Create a folding menu with the specified title.
	 * 
	 * @param title
	 *            the title of the menu
	 */
	public FoldingMenu(final String title) {
		super(title);
		activityComparator = new ActivityComparator();
		positionComparator = new PositionComparator();

		// This also creates the scroll items, so it must run before any showAllMenuItems call.
		installListeners();
	}

	public FoldingMenu(Action action) {
		// Delegates to this() so listeners are installed before the action is applied.
		this();
		setAction(action);
	}

	/** Create an empty folding menu. */
	public FoldingMenu() {
		super();

		activityComparator = new ActivityComparator();
		positionComparator = new PositionComparator();

		installListeners();
	}

	/**
	 * Create a folding menu with the specified title. The boolean argument is
	 * ignored.
	 */
	public FoldingMenu(final String title, final boolean sortElements) {
		this(title);
	}

	/**
	 * Uninstall all previously installed listeners.
	 * 
	 * @see #installListeners
	 */
	public void uninstallListners() {
		ChangeListener listeners[];
		MenuListener[] menuListeners;

		// Removes every change listener on the model, not only the ones this class added.
		if (getModel() instanceof DefaultButtonModel) {
			final DefaultButtonModel model = (DefaultButtonModel) getModel();
			listeners = model.getChangeListeners();
			for (ChangeListener listener : listeners) {
				model.removeChangeListener(listener);
			}
		}

		menuListeners = this.getMenuListeners();
		for (MenuListener ml : menuListeners) {
			removeMenuListener(ml);
		}

		removePopupListeners();
	}

	private void removePopupListeners() {
		final JPopupMenu pu = this.getPopupMenu();
		if (null != pu) {
			ContainerListener cl;
			PopupMenuListener pl;
			MenuKeyListener mk;

			final ContainerListener[] containerListeners = pu.getContainerListeners();
			for (ContainerListener cl1 : containerListeners) {
				cl = cl1;
				pu.removeContainerListener(cl);
			}

			final PopupMenuListener[] popupMenuListeners = pu.getPopupMenuListeners();
			for (PopupMenuListener pl1 : popupMenuListeners) {
				pl = pl1;
				pu.removePopupMenuListener(pl);
			}

			final MenuKeyListener[] menuKeyListeners = pu.getMenuKeyListeners();
			for (MenuKeyListener mk1 : menuKeyListeners) {
				mk = mk1;
				pu.removeMenuKeyListener(mk);
			}

		}

	}

	private void installListeners() {

		addMenuListener(new MenuSelectionListener());

		// adds extra Container listener
		ContainerListener cl;
		PopupMenuListener pl;
		MenuKeyListener mk;

		// Uses super.getPopupMenu() to reach the popup that JMenu creates for this menu.
		final JPopupMenu pu = super.getPopupMenu();

		cl = new PopupContainerListener();

		// This listener copies popup additions and removals into components while
		// userAddedOrRemoved is true.
		pu.addContainerListener(cl);

		pl = new PopupMenuSelectionListener();

		pu.addPopupMenuListener(pl);

		// Existing menu key listeners are dropped, so key handling is left to the one below, which
		// takes its sub-elements from the full components list.
		final MenuKeyListener[] menuKeyListeners = pu.getMenuKeyListeners();
		for (MenuKeyListener mk1 : menuKeyListeners) {
			mk = mk1;
			pu.removeMenuKeyListener(mk);
		}

		pu.addMenuKeyListener(new FoldingMenuKeyListener() {

			@Override
			public MenuElement[] getPopupSubElements() {
				return FoldingMenu.this.getPopupSubElements();
			}

		});

		upItem = new MenuScrollItem(MenuIcon.UP, -1);
		downItem = new MenuScrollItem(MenuIcon.DOWN, +1);
	}

	/*
	 * popupmenu overrides
	 */

	/**
	 * {@inheritDoc}
	 */
	@Override
	public JMenuItem add(final JMenuItem menuItem) {
		// The flag is cleared during the popup add, so the container listener does not add a
		// second entry. Removing first means a component added again moves to the end rather than
		// appearing twice.
		addToPopupOnly(menuItem);
		components.remove(menuItem);
		components.add(menuItem);
		return menuItem;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Component add(final Component c) {
		addToPopupOnly(c);
		components.remove(c);
		components.add(c);
		return c;
	}

	/**
	 * Add a component to this menu at the indicated <code>index</code>.
	 * An index of -1 adds the component at the end.
	 * 
	 * @param c
	 *            the component to add
	 * @param i
	 *            the index at which to add the component
	 * @return The Component which was added.
	 * @exception IllegalArgumentException
	 *                if the index is less than -1, or if the index is greater
	 *                than the number of items in the existing folding menu.
	 */
	@Override
	public Component add(Component c, final int i) {
		boolean saved;

		// An index of -1 means append. Any other negative index, or one past the end of
		// components, is rejected.
		if (i > components.size() || (i < 0 && i != -1)) {
			throw new IllegalArgumentException(
							"illegal component position");
		}

		saved = userAddedOrRemoved;
		try {
			userAddedOrRemoved = false;
			// While the flag is false, the popup change is not mirrored into components.
			super.add(c, i);
			userAddedOrRemoved = saved;
		} catch (IllegalArgumentException ex) {
			// If the popup rejects the index, the component is appended to the popup instead. Its
			// place in components is still set from i below.
			addToPopupOnly(c);
		} finally {
			userAddedOrRemoved = saved;
		}

		components.remove(c);
		if (i > components.size()) {
			throw new IllegalArgumentException(
							"illegal component position");
		} else if (i == -1) {
			components.add(c);
		} else {
			components.add(i, c);
		}

		return c;
	}

	/**
	 * Creates a menu item with the specified text and appends it to the end
	 * of this menu.
	 * 
	 * @param s
	 *            the text of the menu item to add
	 * @return The menu item which was added.
	 */
	@Override
	public JMenuItem add(final String s) {
		final JMenuItem jmi = super.add(s);
		logger.trace("Added JMenuItem. May not apply folding for this");
		return jmi;
	}

	/**
	 * Creates a menu item attached to the specified action and appends it to
	 * the end of this menu.
	 * 
	 * @param a
	 *            the action of the menu item to add
	 * @return The menu item which was added.
	 */
	@Override
	public JMenuItem add(final Action a) {
		final JMenuItem jmi = super.add(a);
		logger.trace("Added JMenuItem(action). May not apply folding for this");
		return jmi;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void addSeparator() {
		// Goes through add(Component), so separators are tracked in components and can later
		// divide folded groups.
		add(new JPopupMenu.Separator());
	}

	private void addToPopupOnly(final Component c) {
		final boolean saved = userAddedOrRemoved;
		userAddedOrRemoved = false;
		super.add(c);
		userAddedOrRemoved = saved;
	}

	/**
	 * Inserts a new menu item with the specified String into this menu at the
	 * specified position. All components that are at or below this position
	 * are moved down one position.
	 * 
	 * @param s
	 *            the specified string
	 * @param pos
	 *            an integer specifying the position at which to insert the
	 *            menu item
	 * @exception IllegalArgumentException
	 *                if the index is less than zero.
	 */
	@Override
	public void insert(final String s, final int pos) {
		if (pos < 0) {
			throw new IllegalArgumentException(
							"index less than zero.");
		}
		logger.trace("Added JMenuItem(insert(s,pos)). May not apply folding for this");
		final JMenuItem menuItem = new JMenuItem(s);

		final boolean saved = userAddedOrRemoved;
		userAddedOrRemoved = false;
		super.insert(menuItem, pos);
		userAddedOrRemoved = saved;
		// The popup and components are updated separately at the same position.
		insert(pos, menuItem);
	}

	/**
	 * Inserts the specified component into the <code>components</code> list at
	 * the specified position. If the position is greater than the number of
	 * components, the component is added at the end.
	 * 
	 * @param c
	 *            the component to insert
	 * @param pos
	 *            an integer specifying the position at which to insert the
	 *            component
	 * @exception IllegalArgumentException
	 *                if the index is less than zero.
	 */
	private void insert(final int pos, final Component c) {
		if (pos < 0) {
			throw new IllegalArgumentException(
							"index less than zero.");
		}
		// Removing first avoids duplicates. A position past the end appends instead of throwing.
		components.remove(c);
		if (pos > components.size()) {
			components.add(c);
		} else {
			components.add(pos, c);
		}
	}

	/**
	 * Inserts the specified menu item into this menu at the specified
	 * position. All components that are at or below this position are moved
	 * down one position.
	 * 
	 * @param menuItem
	 *            the menu item to insert
	 * @param pos
	 *            an integer specifying the position at which to insert the
	 *            menu item
	 * @exception IllegalArgumentException
	 *                if the index is less than zero.
	 */
	@Override
	public JMenuItem insert(final JMenuItem menuItem, final int pos) {
		if (pos < 0) {
			throw new IllegalArgumentException(
							"index less than zero.");
		}

		final boolean saved = userAddedOrRemoved;
		userAddedOrRemoved = false;
		super.insert(menuItem, pos);
		userAddedOrRemoved = saved;
		insert(pos, menuItem);
		return menuItem;
	}

	/**
	 * Inserts the specified Action into this menu at the specified position.
	 * All components that are at or below this position are moved down one
	 * position.
	 * 
	 * @param a
	 *            the action to insert
	 * @param pos
	 *            an integer specifying the position at which to insert the
	 *            menu item
	 * @exception IllegalArgumentException
	 *                if the index is less than zero.
	 */
	@Override
	public JMenuItem insert(final Action a, final int pos) {
		if (pos < 0) {
			throw new IllegalArgumentException(
							"index less than zero.");
		}
		final JMenuItem mi = new JMenuItem(a);
		mi.setHorizontalTextPosition(SwingConstants.TRAILING);
		mi.setVerticalTextPosition(SwingConstants.CENTER);
		final boolean saved = userAddedOrRemoved;
		userAddedOrRemoved = false;
		super.insert(mi, pos);
		userAddedOrRemoved = saved;
		insert(pos, mi);
		return mi;
	}

	/**
	 * Inserts a new separator into this menu at the specified position.
	 * 
	 * @param pos
	 *            an integer specifying the position at which to insert the
	 *            separator
	 * @exception IllegalArgumentException
	 *                if the index is less than zero.
	 */
	@Override
	public void insertSeparator(final int pos) {
		if (pos < 0) {
			throw new IllegalArgumentException(
							"index less than zero.");
		}
		final JPopupMenu.Separator sep = new JPopupMenu.Separator();
		final boolean saved = userAddedOrRemoved;
		userAddedOrRemoved = false;
		super.getPopupMenu().insert(sep, pos);
		userAddedOrRemoved = saved;
		insert(pos, sep);
	}

	/**
	 * Inserts the specified separator into this menu at the specified
	 * position.
	 * 
	 * @param sep
	 *            the separator to insert
	 * @param pos
	 *            an integer specifying the position at which to insert the
	 *            separator
	 * @exception IllegalArgumentException
	 *                if the index is less than zero.
	 */
	protected void insert(final JSeparator sep, final int pos) {
		boolean saved;
		saved = userAddedOrRemoved;
		userAddedOrRemoved = false;
		super.getPopupMenu().insert(sep, pos);
		userAddedOrRemoved = saved;
		insert(pos, sep);
	}

	/**
	 * Returns the menu item at the indicated index, or null if the component
	 * at that index is not a menu item.
	 * 
	 * @param pos
	 *            the position of the item to return
	 * @exception IllegalArgumentException
	 *                if the index is less than zero, or if the index is not
	 *                less than the number of items in the existing folding menu.
	 */
	@Override
	public JMenuItem getItem(final int pos) {
		// Indexes components, so hidden items count as well, unlike the popup contents.
		if (pos < 0 || pos >= components.size()) {
			throw new IllegalArgumentException(
							"invalid index: " + pos);
		}
		final Component c = components.get(pos);
		if (c instanceof JMenuItem) {
			return (JMenuItem) c;
		}
		return null;
	}

	/**
	 * Removes the specified menu item from this menu.
	 * 
	 * @param item
	 *            the menu item to delete
	 */
	@Override
	public void remove(final JMenuItem item) {
		final boolean saved = userAddedOrRemoved;
		userAddedOrRemoved = false;
		super.remove(item);
		userAddedOrRemoved = saved;
		components.remove(item);
	}

	/**
	 * Remove the menu item at index.
	 * 
	 * @param index
	 *            specified menu item index
	 * @exception IllegalArgumentException
	 *                if the index is less than zero, or if the index is greater
	 *                than the number of items in the existing folding menu.
	 */
	@Override
	public void remove(final int index) {
		// Popup and components indices differ when items are hidden. A popup failure is logged and
		// ignored, and the item is still removed from components.
		final boolean saved = userAddedOrRemoved;
		try {
			userAddedOrRemoved = false;
			super.remove(index);
			userAddedOrRemoved = saved;

		} catch (IllegalArgumentException exception) {
			logger.trace("Removed component not present in the popup menu"
							+ exception.getMessage());
			// ignore for hidden items.
		} catch (ArrayIndexOutOfBoundsException exception) {
			logger.trace("Removed component not present in the popup menu"
							+ exception.getMessage());

			// ignore for hidden items.
		} finally {
			userAddedOrRemoved = saved;
		}
		if (index < 0) {
			throw new IllegalArgumentException(
							"index less than zero.");
		} else if (index > getItemCount()) {
			throw new IllegalArgumentException(
							"index greater than the number of items.");
		} else {
			components.remove(index);
		}

	}

	/**
	 * Removes the specified component from this menu.
	 * 
	 * @param c
	 *            the component to delete
	 */
	@Override
	public void remove(final Component c) {
		final boolean saved = userAddedOrRemoved;
		userAddedOrRemoved = false;
		super.remove(c);
		userAddedOrRemoved = saved;
		components.remove(c);
	}

	/**
	 * Removes all the menu items from this menu.
	 */
	@Override
	public void removeAll() {
		final boolean saved = userAddedOrRemoved;
		userAddedOrRemoved = false;
		super.removeAll();
		userAddedOrRemoved = saved;
		// Clears the full list as well as the popup. refreshMenu relies on this before it rebuilds
		// components.
		components.clear();
	}

	/**
	 * Returns number of child components.
	 * 
	 * @return number of child components
	 */
	@Override
	public int getMenuComponentCount() {
		return components.size();
	}

	/**
	 * Returns the specified component from JMenu.
	 * 
	 * @param n
	 *            index of component to be returned
	 */
	@Override
	public Component getMenuComponent(final int n) {
		if (n < 0 || n >= components.size()) {
			throw new ArrayIndexOutOfBoundsException(
							"No such child: " + n);
		} else {
			return components.get(n);
		}
	}

	/**
	 * Returns an array of all the components contained in the JMenu, visible
	 * and hidden.
	 * 
	 * @return an array of all the components in the menu, or an empty array
	 *         if there are none
	 */
	@Override
	public Component[] getMenuComponents() {
		return components.toArray(new Component[components.size()]);
	}

	public boolean isEnableFolding() {
		return enableFolding;
	}

	public void setEnableFolding(final boolean enableFolding) {
		this.enableFolding = enableFolding;
	}

	/*
	 * Listeners for menu selection / deselection.
	 */

	private class MenuSelectionListener implements MenuListener {

		@Override
		public void menuCanceled(final MenuEvent e) {
			// Do nothing
		}

		@Override
		public void menuDeselected(final MenuEvent e) {
			// Refills the popup with every component on close, so the folded subset and the expand
			// item do not remain in it.
			showAllMenuItems();
		}

		@Override
		public void menuSelected(final MenuEvent e) {
			// Folds only when folding is enabled, the menu has not been expanded yet, and there
			// are more components than the default visible count.
			if (enableFolding
							&& FoldingMenuUtilities.isExpandedAlready() == false
							&& components.size() > FoldingMenuUtilities
											.getDefaultVisibleCount()) {
				showFoldedMenuItems();
			} else {
				showAllMenuItems();
			}
			/*
			 * Remove the appstyle floating panel if the appstyle panel is
			 * visible and a normal menu is selected
			 */
			if (FrameworkCommandProcessor.getInstance().isAppStyle()
							&& FloatingAppPanel.getInstance().isVisible()
							&& (e.getSource() instanceof Menu)) {
				if (!((Menu) e.getSource()).isPortalPopupMenu()) {
					FloatingAppPanel.getInstance().setVisible(false);
				}
			}
		}
	}

	/*
	 * Listeners for changes to the components of the folding menu.
	 */

	private class PopupContainerListener implements ContainerListener {

		@Override
		public void componentAdded(final ContainerEvent e) {
			// Scroll arrows are excluded, so the up and down items never enter components.
			if (userAddedOrRemoved) {
				if (!(e.getChild() instanceof MenuScrollItem)) {
					components.add(e.getChild());
				}
			}
		}

		@Override
		public void componentRemoved(final ContainerEvent e) {
			if (userAddedOrRemoved) {
				final Component component = e.getChild();
				components.remove(component);
			}
		}
	}

	public void unfoldMenus(final Component component) {
		// A component that is in components but not in the popup was folded away, so the full list
		// is shown.
		if (-1 == getPopupMenu().getComponentIndex(component)) {
			showAllMenuItems();
		}
	}

	/**
	 * Returns every MenuElement in components in list order, including ones not currently in the
	 * popup.
	 */
	public MenuElement[] getPopupSubElements() {
		final MenuElement result[];
		final Vector<Component> tmp = new Vector<Component>(10);
		int i, c;
		Component tempComponent = null;

		final int ncomponents = getMenuComponentCount();

		for (i = 0; i < ncomponents; i++) {
			tempComponent = getMenuComponent(i);
			if (tempComponent instanceof MenuElement) {
				tmp.addElement(tempComponent);
			}
		}

		result = new MenuElement[tmp.size()];
		for (i = 0, c = tmp.size(); i < c; i++) {
			result[i] = (MenuElement) tmp.elementAt(i);
		}
		return result;
	}

	protected void showAllMenuItems() {

		removeToolTip();
		boolean saved;

		saved = userAddedOrRemoved;
		userAddedOrRemoved = false;
		super.removeAll();
		userAddedOrRemoved = saved;

		for (Component c : components) {
			addToPopupOnly(c);
		}
		// More components than fit on screen switches the popup to the scroll window.
		if (getPopupMenu().getComponents().length > scrollcount) {

			setMenuItems();
		}
		validateMenu();
	}

	/**
	 * Remove the tooltip components if any
	 */
	private void removeToolTip() {
		CommonUtil.hideShowTooltip();
	}

	/**
	 * Description: To show the folded menu items of the complete set of menu
	 * items. Folded menu items will be a limited number of menu items depending
	 * on the size of the menu items and the default visible count.
	 */
	private void showFoldedMenuItems() {

		/*
		 * Remove existing tooltip items before building the menus.
		 */
		removeToolTip();

		boolean saved;

		saved = userAddedOrRemoved;
		userAddedOrRemoved = false;
		super.removeAll();
		userAddedOrRemoved = saved;

		/*
		 * Create sorted list of menu items based on their expand counts
		 */
		final List<Component> sortedComponents = new ArrayList<Component>(
						components);
		// Order after sorting: non-always-shown activities by descending count, then non-activity
		// items, then always-shown items. Collections.sort is stable, so ties keep their menu
		// order.
		Collections.sort(sortedComponents, activityComparator);

		final int usedCount = getUsedMenuItemCount(sortedComponents);

		final List<Component> itemsToShow = new ArrayList<Component>(10);
		final List<Component> alwaysShownItems = new ArrayList<Component>(10);
		Component item = null;
		final int sortedSize = sortedComponents.size();

		final int visibleCount = getVisibleMenuItemCount();
		int sepCount = 0;

		/*
		 * Compare the visiblemenu item count and usedMenu count. If only one
		 * item would be folded, show all visible items instead.
		 */
		if (usedCount + 1 == visibleCount) {
			sepCount = visibleCount;
		} else {
			sepCount = usedCount;
		}

		int a = 0;
		while (a < sepCount && a < sortedSize) {
			item = sortedComponents.get(a);
			boolean visible = item.isVisible();
			/*
			 * Invisible items and separators do not count towards the number
			 * of items to show.
			 */
			if (false == visible || (item instanceof JSeparator)) {
				// Separators and invisible items widen the range, so they take no slot. Example:
				// sepCount 5 with two separators among the first five becomes 7.
				sepCount++;
			} else if (item instanceof IActivity
							&& ((IActivity) item).isAlwaysShown()) {
				alwaysShownItems.add(item);
			} else {
				itemsToShow.add(sortedComponents.get(a));
			}
			a++;

		}

		itemsToShow.addAll(alwaysShownItems);

		// Always-shown items beyond the range are still shown.
		for (int i = sepCount; i < sortedComponents.size(); i++) {
			item = sortedComponents.get(i);
			if (item instanceof IActivity && ((IActivity) item).isAlwaysShown()) {
				itemsToShow.add(item);
			}
		}
		/*
		 * Sort the visible menu items again by their original position in the
		 * menu.
		 */
		Collections.sort(itemsToShow, positionComparator);

		// The expand item is added only when at least one visible item was left out.
		final boolean addExpand = visibleCount > itemsToShow.size();

		for (Component c : addSeparators(itemsToShow)) {
			addToPopupOnly(c);
		}

		if (addExpand) {
			addToPopupOnly(getExpandMenuItem());
		}
		validateMenu();
	}

	/**
	 * Counts visible items that are not separators.
	 */
	private int getVisibleMenuItemCount() {

		int visibleCount = 0;
		for (Component temp : components) {
			final boolean visible = temp.isVisible();
			if (visible && (!(temp instanceof JSeparator))) {
				visibleCount++;
			}
		}
		return visibleCount;
	}

	private void validateMenu() {
		getPopupMenu().pack();
		getPopupMenu().repaint();
	}

	/**
	 * Dependent on the number of Activity based MenuItems to be shown.
	 * 
	 * @param sortedComponents
	 *            the sorted list of all the components
	 * @return the number used.
	 */
	private int getUsedMenuItemCount(final List<Component> sortedComponents) {
		Component component = null;
		int usedCount = 0;

		final int defaultVisibleCount = FoldingMenuUtilities
						.getDefaultVisibleCount();
		int i = 0, c = 0;

		c = sortedComponents.size();
		for (i = 0; i < c; i++) {
			component = sortedComponents.get(i);
			if (!(component instanceof IActivity)) {
				usedCount = i;
				break;
			} else if (((IActivity) component).isAlwaysShown()
							|| ((IActivity) component).getActivityCount() <= 0) {
				usedCount = i;
				break;
			}
		}
		// No break means every item is a used activity, so all of them count.
		if (i == c) {
			usedCount = i;
		}

		return Math.max(defaultVisibleCount, usedCount);
	}

	private List<Component> addSeparators(
					final List<Component> orderedComponents) {
		int i = 0, p = 0;
		final List<Component> result = new ArrayList<Component>(
						orderedComponents);
		Component sep = null;
		Component a = null;
		Component b = null;
		// Between each adjacent pair, the first separator from the full menu is placed before the
		// second item. indexOf(b) is needed because earlier inserts shift positions in result.
		for (i = 0, p = orderedComponents.size(); i < p - 1; i++) {
			a = orderedComponents.get(i);
			b = orderedComponents.get(i + 1);
			sep = getSeparatorBetween(a, b);
			if (null != sep) {
				result.add(result.indexOf(b), sep);
			}
		}
		return result;
	}

	private Component getSeparatorBetween(final Component a, final Component b) {
		final int posa = components.indexOf(a);
		final int posb = components.indexOf(b);
		Component result = null;

		// Scans strictly between the two positions. Adjacent items, or a pair in reverse order,
		// get no separator.
		for (int i = posa + 1; i < posb; i++) {
			/*
			 * This is to check for JSeparator components between groups of menu
			 * items.
			 */
			if (components.get(i) instanceof JSeparator) {
				result = components.get(i);
				break;
			}
		}
		return result;
	}

	/**
	 * Implmentation of a special Comparator used to sort <code>JMenuItems
	 * </code>
	 * based on the <code>IActivity</code> interface.
	 * 
	 */
	private static class ActivityComparator implements Comparator,
					Serializable {

		@Override
		public int compare(final Object a, final Object b) {
			int result;

			// A negative result puts a first. Always-shown items sort last, and higher activity
			// counts sort first.
			if (!(a instanceof IActivity) && !(b instanceof IActivity)) {
				result = 0;
			} else if (!(a instanceof IActivity)) {
				if (((IActivity) b).isAlwaysShown()) {
					result = -1;
				} else {
					result = 1;
				}
			} else if (!(b instanceof IActivity)) {
				if (((IActivity) a).isAlwaysShown()) {
					result = 1;
				} else {
					result = -1;
				}
			} else {
				if (((IActivity) a).isAlwaysShown()
								&& !((IActivity) b).isAlwaysShown()) {
					result = 1;
				} else if (!((IActivity) a).isAlwaysShown()
								&& ((IActivity) b).isAlwaysShown()) {
					result = -1;
				} else if (((IActivity) a).isAlwaysShown()
								&& ((IActivity) b).isAlwaysShown()) {
					result = 0;
				} else {
					final int countA = ((IActivity) a).getActivityCount();
					final int countB = ((IActivity) b).getActivityCount();

					if (countA < countB) {
						result = 1;
					} else if (countA > countB) {
						result = -1;
					} else {
						result = 0;

					}
				}
			}

			return result;
		}
	}

	private class PositionComparator implements Comparator {

		@Override
		public int compare(final Object a, final Object b) {
			int result;
			// A component that is not in components gets -1 and sorts before all others.
			final int indA = components.indexOf(a);
			final int indB = components.indexOf(b);

			if (indA < indB) {
				result = -1;
			} else if (indA > indB) {
				result = 1;
			} else {
				result = 0;
			}

			return result;
		}
	}

	/* Expand menu item stuff */

	public JMenuItem getExpandMenuItem() {

		// Created once and reused on every fold.
		if (null != expandMenuItem) {
			return expandMenuItem;
		}

		expandMenuItem = new FoldingMenuItem() {

			@Override
			public void menuSelectionChanged(final boolean isIncluded) {
				super.menuSelectionChanged(isIncluded);

				final ExpandMenuItemUI itemUI = (ExpandMenuItemUI) expandMenuItem
								.getUI();

				if (isIncluded) {

					// Selection while the mouse is over the item does not expand here.
					if (itemUI.isMouseOver()) {
						return;
					}

					showAllMenuItems();

					// Records the expansion. menuSelected checks isExpandedAlready() before
					// folding again.
					FoldingMenuUtilities.setExpanded(true);
				} else {
					itemUI.stopTimer();
				}
			}

		};
		expandMenuItem.setUI(new ExpandMenuItemUI());
		expandMenuItem.setName("ExpandMenuItem");

		final ImageIcon onIcon = new ImageIcon(FoldingMenu.class.getResource("menu_down_arrow.gif"));
		final JLabel itemsLabel = new JLabel();
		itemsLabel.setIcon(onIcon);
		// A width of 1 keeps the item from widening the popup. The height is fixed at
		// DEFAULT_HEIGHT.
		expandMenuItem.setPreferredSize(new Dimension(1, DEFAULT_HEIGHT));
		expandMenuItem.setLayout(new FlowLayout());
		expandMenuItem.add(itemsLabel);

		expandMenuItem.setToolTipText(FoldingMenuUtilities.getResourceBundle()
						.getString("Expand"));

		return expandMenuItem;
	}

	@Override
	public int getActivityCount() {
		// A submenu reports the highest count among its children, or 0 if none is an activity, so
		// it sorts like its most used item.
		int result = 0;
		final int c = components.size();
		Component component = null;

		for (int i = 0; i < c; i++) {
			component = components.get(i);
			if (component instanceof IActivity) {
				final int count = ((IActivity) component).getActivityCount();
				if (count > result) {
					result = count;
				}
			}
		}

		return result;
	}

	@Override
	public boolean isAlwaysShown() {
		return false;
	}

	@Override
	public void setActivityCount(final int call) {
		// not implemented!
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		// not implemented!
	}

	private HashMap<Integer, Component> invisibleMenus = new HashMap<Integer, Component>();

	/**
	 * Description: To add all the componenents to the PopupMenu, menuItems
	 * param is used to maintain the original data structure of the menu
	 * compoenents, and this method will load specific number of menu items to
	 * popup menu dynamically depending upon the scroll event.
	 */
	private void setMenuItems() {
		if (null != menuItems) {
			menuItems.clear();
		} else {
			menuItems = new ArrayList<Component>();
		}
		invisibleMenus.clear();

		for (int i = 0; i < components.size(); i++) {
			// Only visible items scroll. Hidden ones are stored under their components index and
			// put back after refreshMenu rebuilds the list.
			if (components.get(i).isVisible()) {
				menuItems.add(components.get(i));
			} else {
				invisibleMenus.put(i, components.get(i));
			}
		}
		if (menuItems.size() > scrollcount) {
			refreshMenu();
		}
	}

	private void refreshMenu() {
		try {

			// Example: 60 items and 45 rows. At firstIndex 0 only down is enabled. At firstIndex
			// 15, 15 + 45 = 60 is not below 60, so down is disabled.
			firstIndex = Math.max(0, Math.min(firstIndex, menuItems.size() - scrollcount));
			upItem.setEnabled(firstIndex > 0);

			final boolean canDown = firstIndex + scrollcount < menuItems.size();
			downItem.setEnabled(canDown);

			if (menuItems != null && menuItems.size() > 0) {
				// Only the items from 'firstIndex' on are shown in the popup,
				// between the two scroll items; the rest stay in the
				// components list.
				removeAll();// removed from menu
				// *** Add the up scroll item ***//
				getPopupMenu().add(upItem);

				// items before the visible range
				for (int i = 0; i < firstIndex; i++) {
					components.add(menuItems.get(i));
				}
				int i;
				// firstIndex is clamped above, so the window stays within menuItems.
				for (int x = firstIndex; x < scrollcount + firstIndex; x++) {

					i = x;
					getPopupMenu().add(menuItems.get(i));

				}
				// *** Add the down scroll item ***//
				getPopupMenu().add(downItem);
				// items after the visible range
				for (int i1 = scrollcount + firstIndex; i1 < menuItems.size(); i1++) {
					components.add(menuItems.get(i1));
				}

				for (Map.Entry<Integer, Component> entry : new TreeMap<Integer, Component>(
								invisibleMenus).entrySet()) {

					// A stored index past the current end appends the hidden item.
					if (entry.getKey() > components.size() - 1) {
						components.add(entry.getValue());
					} else {
						components.add(entry.getKey(), entry.getValue());
					}
				}
				invisibleMenus.clear();

				// After the add above, upItem's parent is the popup.
				final JComponent src = (JComponent) upItem.getParent();
				getPopupMenu().pack();
				src.revalidate();
				src.repaint();
			}
		} catch (ArrayIndexOutOfBoundsException iview) {

			logger.debug("Iview handled array index exception");
		}

	}

	/* Menu Scroll Item */
	private class MenuScrollTimer extends Timer {
		/**
		 * Initialize an instance.
		 * 
		 * @param increment
		 *            indicates the direction of scrolling
		 * @param interval
		 *            indicates the interval in milliseconds at which the
		 *            scroller should update the menu
		 */
		public MenuScrollTimer(final int increment, final int interval) {
			super(interval, new ActionListener() {

				@Override
				public void actionPerformed(final ActionEvent e) {
					// Moves firstIndex and rebuilds the scroll window; refreshMenu keeps it in range.
					firstIndex += increment;
					setMenuItems();

				}
			});
		}
	}

	private class MenuScrollItem extends JMenuItem implements ChangeListener {
		private MenuScrollTimer timer;

		public MenuScrollItem(final MenuIcon icon, final int increment) {
			setIcon(icon);
			setDisabledIcon(icon);

			timer = new MenuScrollTimer(increment, interval);
			addChangeListener(this);
		}

		public void setInterval(final int interval) {
			timer.setDelay(interval);
		}

		@Override
		public void stateChanged(
						@SuppressWarnings("unused") final ChangeEvent event) {
			// Runs while armed and stops when disarmed. The isRunning checks keep repeated change
			// events from restarting the timer.
			if (isArmed() && !timer.isRunning()) {
				timer.start();

			}
			if (!isArmed() && timer.isRunning()) {
				timer.stop();

			}
		}
	}

	private enum MenuIcon implements Icon {
		/**
		 * Triangles in a 10 by 10 box. UP has its apex at y = 1, pointing up; DOWN has its apex at
		 * y = 9, pointing down.
		 */
		UP(9, 1, 9), DOWN(1, 9, 1);

		final int xPoints[] = { 1, 5, 9 };
		final int yPoints[];

		MenuIcon(final int... yPoints) {
			this.yPoints = yPoints;
		}

		@Override
		public void paintIcon(final Component c, final Graphics g, final int x,
						final int y) {
			final Dimension size = c.getSize();
			// Drawn centred in the component. The x and y passed in are not used.
			final Graphics g2 = g.create(size.width / 2 - 5, size.height / 2
							- 5, 10, 10);
			g2.setColor(Color.GRAY);
			g2.drawPolygon(xPoints, yPoints, 3);
			// The grey outline is always drawn. The black fill is added only when enabled, so a
			// disabled arrow shows as an outline.
			if (c.isEnabled()) {
				g2.setColor(Color.BLACK);
				g2.fillPolygon(xPoints, yPoints, 3);
			}
			g2.dispose();
		}

		@Override
		public int getIconWidth() {
			return 0;
		}

		@Override
		public int getIconHeight() {
			return 10;
		}

	}

	/* Popup Menu */
	private class PopupMenuSelectionListener implements PopupMenuListener {

		@Override
		public void popupMenuCanceled(final PopupMenuEvent e) {
			FoldingMenuItem.hideShortcutPopupMenu();
		}

		@Override
		public void popupMenuWillBecomeInvisible(final PopupMenuEvent e) {
			FoldingMenuItem.hideShortcutPopupMenu();
		}

		@Override
		public void popupMenuWillBecomeVisible(final PopupMenuEvent e) {
			JPopupMenu popupMenu;
			popupMenu = (JPopupMenu) e.getSource();
			// Checks the row count again each time the popup opens, in case items changed since
			// the last rebuild.
			if (popupMenu.getComponents().length > scrollcount) {
				setMenuItems();
			}

		}
	}

	public void cleanupWhileOSGIExit() {
		activityComparator = null;
		positionComparator = null;
	}

}
