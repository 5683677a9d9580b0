/*
 * Manages the internal frames of the main MDI frame. Registering a frame gives it an increasing
 * integer id, stores it in internalFrameStore, adds it to the desktop pane, the tab bar and the
 * navigation history, and lists it in the Window menu. Three collections track that menu:
 * menuItemGroup holds every window item, menuItemList holds only the items shown (at most
 * MAX_LIST_COUNT), and id_MenuItem_Map maps ids to items; the rest are reached through otherItem.
 * Listeners attached at registration refresh the File and Window menu items and the full-screen
 * buttons as frames are activated, iconified, closed or marked busy. setMDIFrame must run before
 * any menu work, because the menu methods go through parentFrame. Hidden frames stay registered
 * but leave the desktop and the menu, and their ids are kept in hideWindowId.
 */
package com.beldatra.iview.framework.windowmanagement;

import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CheckBoxMenuItem;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.Menu;
import com.beldatra.iview.commstyle.commini.MenuItem;
import com.beldatra.iview.commstyle.commini.foldingmenus.FoldingMenuItem;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.applicationmanagement.AppMenuManager;
import com.beldatra.iview.framework.applicationmanagement.ApplicationData;
import com.beldatra.iview.framework.applicationmanagement.ApplicationLauncher;
import com.beldatra.iview.framework.mainframe.MDIFrame;
import com.beldatra.iview.framework.menumanagement.MenuManager;
import com.beldatra.iview.framework.modulemanagement.BaseModule;
import com.beldatra.iview.framework.modulemanagement.InternalLocalMsg;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.subsystemmanagement.SubsystemManager;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.windowmanagement.navigation.INavigationHistory;
import com.beldatra.iview.framework.windowmanagement.navigation.NavigationHistory;
import com.beldatra.iview.framework.windowmanagement.windowtabbed.WindowTabbedItem;
import com.beldatra.iview.framework.windowmanagement.windowtabbed.WindowTabbedPane;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLogger;
import com.beldatra.mdi.ExtendedWindow;
import com.beldatra.mdi.InternalLayer;
import com.beldatra.mdi.WindowInterface;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.KeyboardFocusManager;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

import org.omg.CORBA.ORB;

/**
 * WindowManager is an implementation of IWindowManagerInterface. It is
 * responsible for managing window: register, unregister, activate, get,
 * maximize, minimize, close, layer change and so on. WindowManager maintains an
 * internal map of all its registered internal frame. The manager assigned an
 * window id(Integer) for each internal frame gets registered in the form of
 * internal frame when registering.
 * 
 */
public class WindowManager extends BaseModule implements
		IWindowManagerInterface {
	/**
	 * Loaded once when the class loads; it supplies the label of otherItem and the title of the
	 * window list dialog.
	 */
	static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/framework/windowmanagement/Res");

	private static IviewLogger logger = IviewLogger.getLogger(WindowManager.class, "IVIEW");

	/**
	 * Name of the main frame setting file.
	 */
	public static final String SETTING_FILE = "conf/mainfrm/mainframesetting";

	/**
	 * Update setting
	 */
	public static final int UPDATE_SETTING = 1;

	/**
	 * The layer which has the highest Z-order.
	 */
	public final static int TOP_MOST_LAYER = JLayeredPane.DRAG_LAYER;

	/**
	 * The layer for modal windows like AboutBox, Exit Dialog.
	 */
	public final static int MODAL_LAYER = JLayeredPane.MODAL_LAYER;

	/**
	 * This layer is the default layer for most type of window.
	 */
	public final static int COMMON_LAYER = JLayeredPane.PALETTE_LAYER;

	/**
	 * This layer is the layer for some window which may always lay on the
	 * bottom.
	 */
	public final static int LOW_MOST_LAYER = JLayeredPane.DEFAULT_LAYER;

	/**
	 * When register a window to the manager, an invalid key only return this
	 * value.
	 */
	public final static int WINDOW_REGISTER_ERROR = -1;

	/**
	 * This key and WINDOW_MENU_DESC together address the Window menu under the main menu in every
	 * MenuManager call of this class.
	 */
	public static final String MAIN_MENU_DESC = "mainMenu";

	public static final String WINDOW_MENU_DESC = "WindowMenu";

	/**
	 * Maps an Integer window id to its InternalFrame. An entry is added by registerWindow and
	 * removed by unregisterWindow or clearWindowMenuItem; hidden frames keep their entry.
	 */
	protected Hashtable internalFrameStore = new Hashtable();

	/**
	 * IDesktopListener instances told about maximize and iconify changes of maximizable registered
	 * windows.
	 */
	protected Vector desktopListeners = new Vector();

	/**
	 * Next window id to hand out. It starts at 0 and only grows, so ids of closed windows are not
	 * reused.
	 */
	protected int windowIdKey = 0;

	/**
	 * Starting key for external JFrames in id_MenuItem_Map. Internal window ids count up from 0,
	 * so the two ranges stay apart while fewer than 999 internal ids have been issued.
	 */
	private static final int FRAME_MENU_ID = 999;

	/**
	 * Next key for an external JFrame; it is post-incremented, so the first external frame gets
	 * 999 and the second 1000.
	 */
	private int frameId = FRAME_MENU_ID;

	/**
	 * The windowId is only assigned to the inValidWindow.
	 */
	public final static int INVALIDE_WINDOW_KEY = -1;

	/**
	 * The MDIFrame parent frame which use the manager to manage all internal
	 * frames and navigate these one by one
	 */
	protected MDIFrame parentFrame = null;

	/**
	 * mainDesktopPane is responsible to conduct internalframe's layout,
	 * toolbar, menubar. The internalframes must laid in mainDesktopPane by the
	 * responsibility of WindowManager.
	 */
	protected MainDesktopPane desktopPane = new MainDesktopPane();

	/**
	 * Static, so the value from the most recently constructed instance is the one every instance
	 * returns from getModuleName.
	 */
	protected static String moduleName = "window module(undefined)";

	/**
	 * The one separator placed before the first window item. It is added when the first item goes
	 * in and removed once no internal or external window remains.
	 */
	private JSeparator menuSeparator = new JSeparator();

	/**
	 * The num of the frames which have been shown in the main menu's Window
	 * item.
	 */
	public final static byte MAX_LIST_COUNT = 9;

	/**
	 * key is the application id, and the value is the active frame of that
	 * application.
	 */
	private Map<String, InternalFrame> activeAPPframes = new HashMap<String, InternalFrame>();

	/**
	 * Overflow entry of the Window menu. It is added when a window item arrives while nine are
	 * already shown, and it opens the full window list dialog; isAlwaysShown returns true.
	 */
	private JMenuItem otherItem = new FoldingMenuItem(res
			.getString("ALL_WINDOW_ITEM")) {
		private static final long serialVersionUID = 1L;

		public boolean isAlwaysShown() {
			return true;
		}
	};

	// The dialog is to show the list of opened frame.
	private WindowListDlg dlg = null;

	/**
	 * Dialog width in pixels; it is reapplied together with DLG_HEIGHT each time the list is
	 * shown.
	 */
	private static final int DLG_WIDTH = 400;

	private static final int DLG_HEIGHT = 400;

	private static final int INITIAL_CAPACITY = 20;

	/**
	 * Maps a window id, or an external frame key from 999 upward, to its menu item. Hiding a
	 * window leaves its entry here, which is why selectMenuItem checks hideWindowId before
	 * promoting an item.
	 */
	private ConcurrentHashMap id_MenuItem_Map = new ConcurrentHashMap(
			INITIAL_CAPACITY);

	/**
	 * Items currently in the Window menu, in menu order. Their position gives the number shown in
	 * the title, starting at 1, and the list never grows past MAX_LIST_COUNT through updateMenu.
	 */
	private Vector menuItemList = new Vector();

	/**
	 * Every window item, shown or not. Items in this vector but not in menuItemList are the
	 * overflow that only the dialog lists.
	 */
	private Vector menuItemGroup = new Vector();

	/**
	 * WindowManagerInternalFrameListener is the listener which the WindowManger
	 * gets registered by each internal frame and can control all frames.
	 */
	private WindowManagerInternalFrameListener internalFrameListener = new WindowManagerInternalFrameListener();

	/**
	 * Attached to every registered frame; it reacts to the maximum, icon and isBusy properties.
	 */
	private InternalFramePropertyChangeListener propertyChangeListener = new InternalFramePropertyChangeListener();

	/**
	 * True only while closeAllWindowsAndDialogs or clear runs. In that state closeAllWindows
	 * disposes frames that are not closable instead of keeping them open.
	 */
	private boolean isLogout = false;

	/**
	 * Names of Window and File menu items, looked up through Menu.getMenuItem and passed to
	 * setMenuItemEnabled.
	 */
	private final static String WINDOW_MENU = "WindowMenu";

	private final static String FULL_SCREEN_MENU = "Fullscreen";

	private final static String CLOSE_WINDOW = "Close Window";

	private final static String PRINT_PREVIEW_MENU = "Print_Preview";

	private final static String PRINT_MENU = "Print";

	private final static String PAGE_SETUP_MENU = "Page_Setup";

	private final static String CLOSE_ALL = "Close all";

	private final static String MINIMIZE = "Minimize";

	private final static String MINIMIZE_ALL = "Minimize all";

	private final static String CASCADE = "Cascade";

	private final static String TILEFRAMES = "TileFrames";

	private final static String TILE_HORIZONTAL = "TileHorizontal";

	private final static String TILE_VERTICAL = "TileVertical";

	public final static String RESET_PERSPECTIVE = "ResetPerspective";

	public final static String DEFAULT_STYLE = "DefaultStyle";

	/**
	 * Last selection state read from the DefaultStyle item by setStatus. refreshWindowMenuStatus
	 * and setDefaultStyle both read it after calling setStatus.
	 */
	private boolean status = false;

	/**
	 * Command id whose buttons enableFullScreenToolBarButton enables and disables.
	 */
	private final static String FULL_SCREEN_COMMAND_ID = "mainframe:fullscreen";

	private final static String DESC_MAINFRAME = "mainframe";

	private final static String PARA_MDI = "mdi";

	private final static String PARA_TITLE = "title";

	/**
	 * Perspective manager found by reflection. It is written by the start-up thread from init and
	 * by refreshWindowMenuStatus, and it stays null while the system property "perspective" is
	 * false.
	 */
	private Object perMangerInstance = null;

	/**
	 * Registers the module with the base module before init, so the module is known before the
	 * otherItem listener and the perspective lookup are set up. moduleName goes to the base class,
	 * while aModuleName is what getModuleName returns.
	 */
	public WindowManager(ModuleManager moduleManager, ORB orb,
			String moduleIP, String moduleName, String aModuleName)
			throws ModuleManagementException {
		super(moduleManager, orb, moduleIP, moduleName);
		this.moduleName = aModuleName;

		super.register(this);
		init();
	}

	/**
	 * Builds a module with no ORB, IP or base module name; only the window module name is set.
	 */
	public WindowManager(ModuleManager moduleManager, String aModuleName)
			throws ModuleManagementException {
		this(moduleManager, null, null, null, aModuleName);
	}

	/**
	 * Prepares otherItem with mnemonic W, an empty icon and a name, and makes its action open the
	 * full window list.
	 */
	private void init() {
		otherItem.setMnemonic('W');
		otherItem.setIcon(new ImageIcon(""));
		otherItem.setName("WindowManager_otherItem");
		otherItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				showOtherWindow();
			}
		});

		// Reads the system property "perspective". The perspective manager is resolved by
		// reflection on a separate thread; until that finishes perMangerInstance is null, and the
		// perspective menu items stay disabled (refreshWindowMenuStatus resolves it again while null).
		if (Boolean.getBoolean("perspective")) {
			new Thread(new Runnable() {
				public void run() {
					perMangerInstance = ReflectionUtilities
							.callStaticMethod(
									"com.beldatra.iview.framework.dockingmanagement.PerspectiveManager",
									"getInstance", null, null);

				}
			}).start();
		}
	}

	/**
	 * The dialog is created on first use and then reused. Each call passes the current
	 * menuItemGroup and preselects the item of the active window; only when showDialog returns
	 * true is the selected id activated.
	 */
	private void showOtherWindow() {
		if (this.dlg == null) {
			this.dlg = new WindowListDlg(FrameworkUtilities.getMainFrame(), res
					.getString("ALL_WINDOW"), true);
			this.dlg.setResizable(false);
		}
		this.dlg.addListData(this.menuItemGroup);
		this.dlg.setSize(DLG_WIDTH, DLG_HEIGHT);
		ScreenToolKit.centerLocateToScreen(this.dlg);
		if (this.dlg
				.showDialog(getCurrentMenuItem((InternalFrame) getActiveWindow()))) {
			this.activateWindow(this.dlg.getSelectedID());
		}
	}

	/**
	 * Searches menuItemGroup in order for the item bound to the given frame and returns the first
	 * match, or null when none matches.
	 */
	private WindowManagerCheckBoxMenuItem getCurrentMenuItem(InternalFrame window) {
		WindowManagerCheckBoxMenuItem menuItem = null;

		for (Iterator iter = this.menuItemGroup.iterator(); iter.hasNext();) {
			WindowManagerCheckBoxMenuItem item = (WindowManagerCheckBoxMenuItem) iter
					.next();
			if (item.getInternalFrame() == window) {
				menuItem = item;
				break;
			}
		}
		return menuItem;
	}

	/**
	 * Stores the main frame first, because readSetting writes the MDI mode and title into it. The
	 * setting panel is only told about the values when they were read from the file.
	 */
	public void setMDIFrame(MDIFrame frame) {
		this.parentFrame = frame;
		if (readSetting())
			updateSettingPanel();
	}

	/**
	 * Registers on COMMON_LAYER with the desktop default size and position.
	 */
	public int registerWindow(InternalFrame window) {
		return registerWindow(window, COMMON_LAYER);
	}

	/**
	 * Uses the desktop default size and position.
	 */
	public int registerWindow(InternalFrame window, int layer) {
		return registerWindow(window, layer, true);
	}

	/*
	 * Check to see if the internalframe (being registered) is in maximized
	 * state. And then assign this value to the boolean ismaximized.While
	 * registering the child window i.e. internalframe should be visible. Hence
	 * call to registerWindow(window,layer,useDefaultPosition, maximum) is made.
	 */
	public int registerWindow(InternalFrame window, int layer,
			boolean useDefaultPosition) {
		// Starts as true, so with no active window, or an unmanaged new window, the new frame
		// opens maximized.
		boolean ismaximized = true;
		InternalFrame window_intf = (InternalFrame) getActiveWindow();

		// Window will be visible
		if ((window_intf != null) && (window.isManaged())) {
			if ((window_intf.isMaximizable()) && (window_intf.isManaged())) {
				ismaximized = window_intf.isMaximum();
			} else {
				// To get the next Maximizable INternalframe
				JInternalFrame nxt = desktopPane.getNextMaximizableInternalFrame();
				if (null != nxt) {
					ismaximized = nxt.isMaximum();
				}
			}
		}
		return registerWindow(window, layer, useDefaultPosition, ismaximized);
	}

	/**
	 * After registering the internalFrame, it checks whether the window is
	 * maximized or not. If it is maximized then the internalFrame takes
	 * whole(maximum = true) space. In other cases it occupies only the respected
	 * size (maximum = false)
	 */
	public int registerWindow(InternalFrame window, int layer,
			boolean useDefaultPosition, boolean maximum) {

		// The id is taken before the duplicate check, so a rejected registration still advances
		// the counter.
		int key = this.getWindowIdKey();
		int windowId;
		// A frame whose current id is already stored is only recorded in the navigation history
		// again. Nothing else changes, and WINDOW_REGISTER_ERROR (-1) is returned.
		if (null != internalFrameStore.get(window.getWindowId())) {
			windowId = window.getWindowId();
			getNavigationHistory().addWindow(windowId);
			return WINDOW_REGISTER_ERROR;
		}
		// The main frame is restored or brought forward first, so the new window appears on
		// screen.
		deIconifyMainFrame();
		window.setWindowManager(this);
		window.setLayer(layer);
		window.setWindowId(key);

		/* set internal frame's location and size */
		if (!window.styleLoaded()) {
			if (useDefaultPosition) {
				window.setSize(desktopPane.getDefaultSizeOfInternaFrame());
				window.setLocation(desktopPane.getPosOfNewInternalFrame(window));
			}
		}
		ApplicationLauncher appLauncher = ApplicationLauncher.getAppLauncher();
		logger.debug("  Registering Window , launch App Id : "
				+ appLauncher.getCurrentLaunchAppId() + " , Visible App Id :: "
				+ appLauncher.getVisibleAppId() + " , Active Frame App Id :: "
				+ appLauncher.getActiveFrameAppId());
		window.addInternalFrameListener(internalFrameListener);
		window.addPropertyChangeListener(propertyChangeListener);
		// In application style the frame is tagged with the visible application id, or the id from
		// the active AppMenuManager when none is visible.
		if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
			String appId = ApplicationLauncher.getAppLauncher().getVisibleAppId();
			if (null == appId) {
				appId = getAppIdFromActiveMenuManager();
			}
			window.setAppID(appId);
		}

		// Stored under the new id before updateMenu runs, so the map entry and the menu item share
		// that id.
		internalFrameStore.put(key, window);
		regWindow = true;
		logger.trace("Internal Frame registered wih the window  - "
				+ window.getName());
		window.setRegister(true);
		// updateMenu fails only when no main frame is set. Registration then goes on without a
		// menu item.
		if (false == updateMenu(window))
			logger.trace("Update menu failed:" + window.getTitle());

		// Close the application's visible empty frame
		if (FrameworkCommandProcessor.getInstance().isAppStyle()
				&& !(window instanceof InternalDialog)) {
			ApplicationData appDat = ApplicationLauncher.getAppLauncher()
					.getApplicationData(window.getAppID());
			if (appDat.getWindow() != null) {
				InternalFrame frame = appDat.getWindow();
				if (frame.isVisible()) {
					ApplicationLauncher.getAppLauncher()
							.setIsAppEmptyFrameDisposing(true);
					if (window.isMaximizable())
						frame.setMaximum(false);

					frame.closeWindow();
					ApplicationLauncher.getAppLauncher()
							.setIsAppEmptyFrameDisposing(false);
				}
			}
		}

		// Added to the desktop and the tab bar before it is shown, so it is laid out inside the
		// desktop pane.
		desktopPane.add(window);
		FrameworkUtilities.getWindowTabbedManager().addTab(window);
		// The frame is made visible at the adjusted maximum bounds when it has any. It then gets
		// back the size it had before, and only after that is the maximum state applied.
		Dimension size = window.getSize();
		Rectangle adjustedMaxSize = window.getAdjustedMaxSize();

		if (null != adjustedMaxSize) {
			window.setSize(new Dimension(adjustedMaxSize.width,
					adjustedMaxSize.height));
		}
		window.setVisible(true);
		window.setSize(size);
		window.setMaximum(maximum);
		window.getDesktopIcon().setToolTipText(window.getTitle());
		/** For Navigation History * */
		int windId = window.getWindowId();

		// The new id is recorded last, after the frame is visible.
		getNavigationHistory().addWindow(windId);

		return window.getWindowId();
	}

	/**
	 * Gives null unless the active menu manager is an AppMenuManager.
	 */
	private String getAppIdFromActiveMenuManager() {
		String appId = null;
		MenuManager menumng = FrameworkUtilities.getMenuManager();
		if (menumng instanceof AppMenuManager) {
			AppMenuManager appMenumng = (AppMenuManager) menumng;
			appId = appMenumng.getAppId();
		}
		logger.debug("GetAppId from active menumanager:" + appId);
		return appId;
	}

	/**
	 * This method is responsible for hiding the Tabs and Windowitem, when
	 * Closing the frames in MDI mode , trough IApplication
	 */
	public void hideTab(InternalFrame frame) {
		// Does nothing when the tab bar is disabled. The id goes into hideWindowId first, so menu
		// code run during hiding already treats the window as hidden.
		if (false == FrameworkUtilities.getWindowTabbedManager().isTabbedBarEnable())
			return;
		// Add attribute to hide frame for navigation
		int maximum = 0;
		hideWindowId.add(Integer.valueOf(frame.getWindowId()));
		hideWindowItem(frame);
		FrameworkUtilities.getWindowTabbedManager().getTabbedBar()
				.hideTab(frame.getWindowId());
		// Before hiding the frame, check to see if the frame is maximized
		if (frame.isMaximum())
			maximum = 1;
		// Then hide the frame.
		frame.setVisible(false);
		// The frame is made non-maximizable while hidden; showTab makes it maximizable again.
		frame.setMaximizable(false);

		// To get the Next MAX internalframe i.e in the maximized position
		InternalFrame intFrame = (InternalFrame) FrameworkUtilities.getWindowManager()
				.getDesktopPane().getNextMaximizableInternalFrame();

		// If found the desktop-root window need to be brought to Maximized
		// position
		if (intFrame != null) {
			WindowTabbedItem item = (WindowTabbedItem) FrameworkUtilities.getWindowTabbedManager()
					.getTabbedBar().getEntries().get(
							intFrame.getWindowId());
			FrameworkUtilities.getWindowTabbedManager().getTabbedBar()
					.selectTab(item);
			if (maximum != 0) {
				intFrame.setMaximum(true);
			}
			/*
			 * In case of maximized window is minimized, the next maximizable
			 * window must be marked as minimized in order to maintain proper
			 * state.
			 */
			if (frame.isIcon()) {
				frame.setIcon(false);
				intFrame.setIcon(true);
			}
		}

		// Leaves the desktop pane but stays in internalFrameStore with its id and menu item, so
		// showTab can bring it back.
		desktopPane.remove(frame);
	}

	/**
	 * This method is responsible for unhiding the Tabs and Windowitem of a
	 * hidden frame.
	 */
	public void showTab(InternalFrame frame) {
		// Reverses hideTab when the tab bar is enabled. The frame is added back, maximized if the
		// next maximizable frame is maximized, selected, and only then dropped from hideWindowId.
		if (false == FrameworkUtilities.getWindowTabbedManager().isTabbedBarEnable())
			return;

		FrameworkUtilities.getWindowTabbedManager().getTabbedBar()
				.showTab(frame.getWindowId());
		showWinidowItem(frame);
		// Get the maximum tab (i.e) the tabbeditem of the main window
		InternalFrame maxframe = (InternalFrame) FrameworkUtilities.getWindowManager()
				.getDesktopPane().getNextMaximizableInternalFrame();
		desktopPane.add(frame);
		// If the window maximum is in the maximum position, then we set to make
		// this window maximum also

		if (null != maxframe && maxframe.isMaximum()) {
			frame.setMaximizable(true);
			frame.setVisible(true);
			frame.setMaximum(true);
		} else {
			frame.setMaximizable(true);
			frame.setVisible(true);
		}
		frame.setSelected(true);
		hideWindowId.remove(Integer.valueOf(frame.getWindowId()));
	}

	/**
	 * This method is responsible for checking whether the frames exits in the
	 * hidewindow list .
	 * 
	 * @param frame
	 *            current selected frame.
	 * @return true if frame exits in the list. false otherwise.
	 */
	public boolean hiddenFrameList(InternalFrame frame) {
		// Compares the frame id with each stored hidden id and returns true on the first match.
		Iterator it = hideWindowId.listIterator();
		int i;
		while (it.hasNext()) {
			i = ((Integer) it.next()).intValue();
			if (i == frame.getWindowId())
				return true;
		}
		return false;
	}

	/**
	 * true routes to showFrame and false to hideFrame.
	 */
	public void setFrameVisible(WindowInterface mwi, boolean param) {
		if (true == param) {
			showFrame(mwi);
		} else {

			hideFrame(mwi);

		}

	}

	/** frame's Visibility Implementation */
	void showFrame(WindowInterface frame) {
		/*
		 * This check is desrable as the parameter always has to be not null.
		 */
		if (null == frame)
			throw new IllegalArgumentException("Frame argument canot be null");

		/* Checks to verify whether the parameter is instance of InternalFrame */
		if (frame instanceof InternalFrame) {

			// Only frames listed as hidden are shown again; any other frame is just logged.
			InternalFrame win = (InternalFrame) frame;
			if (hiddenFrameList(win)) { // Checks to verify whether the frame is
				// in hidelist
				showTab(win);
				logger.trace("Frame :" + win.getTitle()
						+ "is shown Succesfully");
			} else
				logger.trace("Frame :" + win.getTitle()
						+ "is not hidden so it cannot be shown");

		}
		/*
		 * Checks to verify whether the parameter is instance of Extended Frame
		 */
		else if (frame instanceof ExtendedWindow) {
			// An ExtendedWindow is handled through its container, which is cast to InternalFrame.
			ExtendedWindow extFrame = (ExtendedWindow) frame;
			InternalFrame window = (InternalFrame) extFrame.getContainer();

			if (hiddenFrameList(window)) {
				showTab(window);
				logger.trace("Hidden frame: " + window.getTitle()
						+ " is shown");
			} else {
				logger.trace("Frame : " + window.getTitle()
						+ "is not hidden ");
			}

		}
		// This is in the case the parameter is other than JInternalFrame or
		// Extended frame
		else {
			logger.trace("Incorrect paramenter:Parameter can be only frame or Extended window");
		}
	}

	void hideFrame(WindowInterface frame) {
		if (null == frame)
			throw new IllegalArgumentException(
					"NULL FRAME!Frame argument cannot be null");

		/*
		 * Checks to verify whether the parameter is instance of InternalFrame
		 */
		if (frame instanceof InternalFrame) {
			// A frame already listed as hidden is left alone, so hiding twice does not add its id
			// twice.
			InternalFrame window = (InternalFrame) frame;
			if (hiddenFrameList(window)) {
				logger.trace("Frame: " + window.getTitle()
						+ "  is already hidden");
			} else {
				hideTab(window);
				logger.trace("Frame : " + window.getTitle()
						+ " is hidden Succesfully  ");
			}

		}
		/*
		 * Checks to verify whether the parameter is instance of Extended Frame
		 */
		else if (frame instanceof ExtendedWindow) {
			// The container of the ExtendedWindow is the frame that gets hidden.
			ExtendedWindow extFrame = (ExtendedWindow) frame;
			InternalFrame win = (InternalFrame) extFrame.getContainer();
			if (hiddenFrameList(win)) {
				logger.trace("Frame: " + win.getTitle()
						+ "  is already hidden");
			} else {
				hideTab(win);
				logger.trace("Frame : " + win.getTitle()
						+ " is hidden Succesfully  ");
			}
		} else {
			// Incase the parameter is object is neither instance JInternalFrame
			// nor ExtendedFrame

			logger.trace("Incorrect parameterParameter can only be frame or Extend Window");
		}
	}

	/**
	 * Synchronized post-increment: successive calls return 0, 1, 2 and so on, and no two callers
	 * get the same id.
	 */
	private synchronized int getWindowIdKey() {
		return windowIdKey++;
	}

	public void showFullScreen(InternalFrame window) {
		// Only frames whose id is in internalFrameStore may go full screen; for others the call
		// logs and returns.
		if (null == internalFrameStore.get(window.getWindowId())) {
			logger.error("The internalFrame:" + window.getTitle()
					+ " is not registered.");
			return;
		}
		ScreenToolKit.showFullScreen(FrameworkUtilities.getMainFrame(), window);
		// Focus goes into the frame first and then into its modal child when one exists, so the
		// modal child ends up owning focus.
		window.getMostRecentFocusOwner().requestFocus();
		if (null != window.getModalChild())
			window.getModalChild().getMostRecentFocusOwner().requestFocus();
	}

	/**
	 * Does nothing when no frame is selected.
	 */
	public void fullScreenActiveWindow() {
		InternalFrame window = (InternalFrame) desktopPane.getSelectedFrame();
		if (null != window) {
			showFullScreen(window);
		}
	}

	public boolean activateWindow(int winId) {
		// Returns false for an unknown id. Otherwise the main frame is made visible first, since
		// an internal frame cannot be activated while the main frame is iconified; then the frame
		// is de-iconified and selected.
		InternalFrame window = (InternalFrame) internalFrameStore.get(winId);

		if (null == window) {
			logger.trace("The window being activated does no exist.");
			return false;
		}

		/*
		 * InternalFrames are never activated when the mainframe is icon. The
		 * following section makes sure the mainframe is show()en.
		 */
		deIconifyMainFrame();
		/*
		 * If the window is in iconfied state, then we bins its window out of
		 * iconfied state and bring it to the front as an internalFrame
		 */
		window.setIcon(false);
		window.setSelected(true);
		logger.trace("The frame: " + window.getTitle()
				+ " maximum state is :" + window.isMaximum() + "Managed :"
				+ window.isManaged());

		return true;
	}

	/**
	 * We need to deiconify the main frame if it is iconified and the main frame
	 * doesn't have any modal child window. IE, infocalendar popup modal windows
	 */
	private void deIconifyMainFrame() {
		// An iconified main frame is restored to NORMAL. Otherwise it is raised only when focus is
		// neither in it nor in any window it owns, directly or indirectly. For example, if a modal
		// popup owned by the main frame is active, the main frame is not raised over it.
		JFrame mainFrame = FrameworkUtilities.getMainFrame();
		if (null != mainFrame) {
			if (mainFrame.getState() == Frame.ICONIFIED) {
				mainFrame.setState(Frame.NORMAL);
			} else {
				Window activeWin = KeyboardFocusManager
						.getCurrentKeyboardFocusManager().getActiveWindow();
				if (activeWin == mainFrame)
					return;
				List windowList = new ArrayList(5);
				getAllWindows(windowList, mainFrame);
				if ((activeWin == null) || !windowList.contains(activeWin)) {
					mainFrame.toFront();
				}
			}
		}
	}

	/**
	 * Depth first: each owned window is added and then its own owned windows, so every descendant
	 * of owner ends up in the list.
	 */
	private void getAllWindows(List list, Window owner) {
		if (null == owner)
			return;
		Window[] windowArray = owner.getOwnedWindows();
		for (int i = 0; i < windowArray.length; i++) {
			list.add(windowArray[i]);
			getAllWindows(list, windowArray[i]);
		}
	}

	private void closeInternalDlg() {
		// Only InternalDialog frames are closed. A refusal is logged as an error and an exception
		// is logged at trace level, and in both cases the loop goes on with the next frame.
		JInternalFrame[] frameArray = this.desktopPane.getAllFrames();
		if (null != frameArray && frameArray.length > 0) {
			for (int i = 0; i < frameArray.length; i++) {
				if (frameArray[i] instanceof InternalDialog) {
					InternalDialog dlg = (InternalDialog) frameArray[i];
					try {
						if (false == dlg.closeWindow()) {
							logger.error("Can't close InternalDialog :"
									+ dlg.getTitle());
						}
					} catch (Exception e) {
						logger.trace(e.getMessage(), e);
					}
				}
			}
		}
	}

	public void closeAllWindows() {
		logger.debug("start to close All windows ");
		boolean close = true;
		// close ends up false when any frame stays open: a non-closable frame outside logout, a
		// busy frame, or a frame still open after closeWindow. During logout non-closable frames
		// are disposed directly.
		JInternalFrame[] frameArray = this.desktopPane.getAllFrames();
		if (null != frameArray && frameArray.length > 0) {
			for (int i = 0; i < frameArray.length; i++) {
				if (false == frameArray[i].isClosable()) {
					if (isLogout()) {
						try {
							frameArray[i].dispose();
						} catch (Exception e) {
							logger.trace(e.getMessage(), e);
						}
					} else {
						close = false;
					}
				} else if (((InternalFrame) frameArray[i]).isBusy()) {
					logger.debug(frameArray[i].getTitle()
							+ " internalFrame is busy, can't close.");
					close = false;
				} else {
					if (frameArray[i] instanceof InternalFrame) {
						InternalFrame frame = (InternalFrame) frameArray[i];
						try {
							if (false == closeWindow(frame.getWindowId())) {
								logger.error("Can't close window:"
										+ frame.getTitle());
							}
						} catch (Exception e) {
							logger.trace(e.getMessage(), e);
						}
					}
					if (frameArray[i].isClosed() == false)
						close = false;
				}

			}
		}
		// close the frame not managed by WindowManager
		Set keys = this.frameListenerMap.keySet();
		boolean listenerClose = true;
		for (Iterator iter = keys.iterator(); iter.hasNext();) {
			Object key = iter.next();
			if (((ManagedFrameListener) this.frameListenerMap.get(key))
					.closeFrame() == false) {
				listenerClose = false;
				logger.debug("Frame " + ((JFrame) key).getTitle()
						+ " Cannot be closed");
			}
		}

		// The menu list and internalFrameStore are cleared only when every internal and external
		// frame closed.
		if (close && listenerClose) {
			clearWindowMenuItem();
		}
		// The tab bar is refreshed later on the event thread, after the close events have been
		// handled.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				WindowTabbedPane window = FrameworkUtilities.getWindowTabbedManager()
						.getTabbedBar();
				if (null != window) {
					window.updateUI();
				}
			}
		});
		logger.debug("End to close all windows");
	}

	/**
	 * null for an unknown id.
	 */
	public InternalFrame getWindow(int winId) {
		return (InternalFrame) internalFrameStore.get(winId);
	}

	/**
	 * Returns false for an unknown id; otherwise the frame moves to the given JLayeredPane layer.
	 */
	public boolean setWindowLayerNumber(int winId, int layerNumber) {
		InternalFrame window = getWindow(winId);

		if (null == window)
			return false;
		window.setLayer(layerNumber);

		return true;
	}

	public void tileWindows() {
		// Uses the same HORIZONTAL tiling as horiTileWindows.
		desktopPane.tileInternalFrames(SwingConstants.HORIZONTAL);
	}

	public void tileVerticalWindows() {
		desktopPane.tileInternalFrames(SwingConstants.VERTICAL);
	}

	public void tileFrames() {
		desktopPane.tileFrames();
	}

	public void cascadeWindows() {
		desktopPane.cascadeInternalFrames();
	}

	public void minimizeAllWindows() {
		// The menu states depend on which frames are iconified, so they are refreshed right after.
		desktopPane.minimizeAllWindows();
		refreshMenuStatus();
	}

	public boolean minimizeWindow(int winId) {
		// false when the id is unknown or the frame cannot be iconified.
		InternalFrame window = getWindow(winId);

		if (null == window)
			return false;
		if (!window.isIconifiable())
			return false;
		window.setIcon(true);
		return true;
	}

	public boolean maximizeWindow(int winId) {
		// false when the id is unknown or the frame cannot be maximized.
		InternalFrame window = getWindow(winId);

		if (null == window)
			return false;
		if (!window.isMaximizable())
			return false;
		window.setMaximum(true);
		return true;
	}

	public boolean maximizeActivateWindow() {
		// With no active window, or an iconified one, the id is -1; getWindow then gives null and
		// the result is false.
		return maximizeWindow(getActiveWindowId());
	}

	public boolean minimizeActivateWindow() {
		return minimizeWindow(getActiveWindowId());
	}

	public boolean restoreWindow(int winId) {
		// false only for an unknown id.
		InternalFrame window = getWindow(winId);

		if (null == window)
			return false;
		window.setMaximum(false);
		return true;
	}

	public boolean closeWindow(int winId) {
		// The frame's own closeWindow may refuse, in which case false is returned and the menu is
		// not touched.
		InternalFrame window = getWindow(winId);

		if (null == window)
			return false;
		if (!window.closeWindow()) {
			return false;
		}
		updateWindowPopupMenu();
		return true;
	}

	// Keeps the popup of the showing window menu in place when its origin
	// lies left of the screen
	final void updateWindowPopupMenu() {
		// Worked example: a showing Window menu whose popup origin x is -30 and whose preferred
		// width is 200 gets a popup width of 170 and keeps its preferred height.
		Menu windowMenu = FrameworkUtilities.getMenuManager()
				.getBaseMenuSet().getMenu(WINDOW_MENU);			
		if (null != windowMenu && windowMenu.isShowing()) {
			if (windowMenu.getPopupMenuOrigin().x < 0) {
				windowMenu.getPopupMenu().setSize(
						windowMenu.getPopupMenu().getPreferredSize().width
								+ windowMenu.getPopupMenuOrigin().x,
						windowMenu.getPopupMenu().getPreferredSize().height);
			}
		}
	}

	/**
	 * Closes the selected, non-iconified window; false when there is none.
	 */
	public boolean closeActivateWindow() {
		return closeWindow(getActiveWindowId());
	}

	/**
	 * This method is responsible for closing all the InternalDialog and
	 * and InternalFrame.
	 */
	public void closeAllWindowsAndDialogs() {
		// isLogout is set around both steps so non-closable frames are disposed, and it is reset
		// afterwards.
		isLogout = true;

		closeAllWindows();
		closeInternalDlg();
		isLogout = false;
	}

	public void clear() {
		// The base module is cleared first. The menu is then cleared with isLogout set for the
		// duration.
		super.clear();
		isLogout = true;
		clearMenu();
		isLogout = false;
	}

	private void clearMenu() {
		// Only the shown items are removed from the menu. The separator is removed only when it is
		// the last component of the Window menu, and then all three menu collections are emptied;
		// internalFrameStore is kept.
		MenuManager mm = parentFrame.getMenuManager();
		for (int i = 0; i < this.menuItemList.size(); i++) {
			try {
				mm.removeMenuItem(WindowManager.MAIN_MENU_DESC,
						WindowManager.WINDOW_MENU_DESC,
						(JMenuItem) menuItemList.get(i));
			} catch (Exception e) {
				logger.trace(e.getMessage(), e);
			}
		}
		Menu wm = mm.getMenu(WindowManager.MAIN_MENU_DESC,
				WindowManager.WINDOW_MENU_DESC);
		if ((null != wm)
				&& (wm.getMenuComponent(wm.getMenuComponentCount() - 1)
						.equals(menuSeparator))) {
			mm.removeSeparator(WindowManager.MAIN_MENU_DESC,
					WindowManager.WINDOW_MENU_DESC, this.menuSeparator);
		}
		this.menuItemList.removeAllElements();
		this.menuItemGroup.removeAllElements();
		this.id_MenuItem_Map.clear();
	}

	public final boolean isLogout() {
		return isLogout;
	}

	public boolean unregisterWindow(int winId) {
		// Returns false for an unknown id. bVisible holds true when the frame is not visible, so
		// the dispose branch below runs only for a visible frame.
		InternalFrame internalframe = getWindow(winId);
		if (null == internalframe) {
			return false;
		}
		boolean bVisible = (!internalframe.isVisible());
		boolean bMax = internalframe.isMaximum();

		// A visible maximized frame is un-maximized before removal; the next maximizable frame is
		// maximized at the end.
		if ((!bVisible) && bMax) {
			internalframe.setMaximum(false);
		}
		internalFrameStore.remove(winId);

		/* close from DesktopPane */
		if (!bVisible) {
			// The visible frame is deselected, disposed, closed through the desktop manager, and
			// the desktop is redrawn.
			internalframe.setSelected(false);
			internalframe.disposeOnly();
			desktopPane.getDesktopManager().closeFrame(internalframe);
			desktopPane.invalidate();
			desktopPane.repaint();
		}

		internalframe
				.removeInternalFrameListener(this.internalFrameListener);
		internalframe.removePropertyChangeListener(this.propertyChangeListener);

		JMenuItem menuItem = internalframe
				.getRelationalMenuItem();
		/* begin of remove the menu item from window menu. */
		this.id_MenuItem_Map.remove(winId);
		this.menuItemGroup.remove(menuItem);
		if (null != menuItem) {
			MenuManager mm = parentFrame.getMenuManager();
			if (null != mm) {

				// The separator goes only when neither internal nor external windows remain.
				if ((internalFrameStore.entrySet().size() < 1)
						&& (this.windowMenuFrameMap.entrySet().size() < 1)) {
					mm.removeSeparator(WindowManager.MAIN_MENU_DESC,
							WindowManager.WINDOW_MENU_DESC,
							this.menuSeparator);
				}
				// A group of exactly nine after removal means all remaining items fit, so
				// otherItem is taken out. Example: ten items (nine shown, one overflow); removing
				// a shown one leaves nine in the group.
				if (this.menuItemGroup.size() == WindowManager.MAX_LIST_COUNT) {
					mm.removeMenuItem(WindowManager.MAIN_MENU_DESC,
							WindowManager.WINDOW_MENU_DESC, this.otherItem);
				}
				mm.removeMenuItem(WindowManager.MAIN_MENU_DESC,
						WindowManager.WINDOW_MENU_DESC, menuItem);
				this.menuItemList.remove(menuItem);
				// If the menu now shows fewer than nine items, one overflow item is promoted. It
				// goes before otherItem while the group is still above nine, and at the end
				// otherwise. In the example above, the overflow item is appended as the ninth
				// shown item.
				int moreIndex = getFirstItemFromMore();
				JMenu windowMenu = mm.getMenu(WindowManager.MAIN_MENU_DESC,
						WindowManager.WINDOW_MENU_DESC);
				if ((moreIndex != -1) && (null != windowMenu)
						&& (this.menuItemList.size() < WindowManager.MAX_LIST_COUNT)) {
					JMenuItem moreItem = (JMenuItem) this.menuItemGroup.get(moreIndex);
					if (this.menuItemGroup.size() > WindowManager.MAX_LIST_COUNT) {
						windowMenu.insert(moreItem, windowMenu.getItemCount() - 1);
					} else {
						windowMenu.insert(moreItem, windowMenu.getItemCount());
					}
					this.menuItemList.addElement(moreItem);
				}
				updateMenuItemTitle();
			}

			// The item is unbound from the frame so the frame is no longer referenced through it.
			if (menuItem instanceof WindowManagerCheckBoxMenuItem) {
				WindowManagerCheckBoxMenuItem item = (WindowManagerCheckBoxMenuItem) menuItem;
				item.setInternalFrame(null);
			}
			menuItem = null;
		}
		internalframe.setRelationalMenuItem(null);
		/* end of remove menu item */

		internalframe.setRegister(false);

		if ((!bVisible) && bMax) {
			/*
			 * To get the Next MAX internalframe i.e in the maximized position
			 * or to get the next maximizable internal frame which is the root
			 * frame
			 */

			JInternalFrame nextframe = desktopPane
					.getNextMaximizableInternalFrame();
			// If found the desktop-root window need to be brought to Maximized
			// position
			if (nextframe != null) {
				try {
					nextframe.setMaximum(true);
				} catch (Exception e) {
					logger.trace(e.getMessage(), e);
				}
			}
		}
		// The id leaves the navigation history, and then the desktop activates another frame.
		getNavigationHistory().removeWindows(winId);
		desktopPane.activeFrame();
		return true;
	}

	void hideWindowItem(InternalFrame frame) {
		// The item leaves the menu through removeMenuItem, which may promote an overflow item.
		// When the group becomes empty, the separator goes and the arrangement, minimize, close
		// and full-screen items are disabled.
		WindowManagerCheckBoxMenuItem menuItem = null;
		menuItem = (WindowManagerCheckBoxMenuItem) frame
				.getRelationalMenuItem();
		FrameworkUtilities.getWindowManager().removeMenuItem(menuItem);
		MenuManager mm = parentFrame.getMenuManager();
		if (null != mm && this.menuItemGroup.size() < 1) {

			mm.removeSeparator(WindowManager.MAIN_MENU_DESC,
					WindowManager.WINDOW_MENU_DESC, this.menuSeparator);
			Menu windowMenu = FrameworkUtilities.getMenuManager()
					.getBaseMenuSet().getMenu(WINDOW_MENU);
			setMenuItemEnabled(windowMenu, CASCADE, false);
			setMenuItemEnabled(windowMenu, TILEFRAMES, false);
			setMenuItemEnabled(windowMenu, TILE_HORIZONTAL, false);
			setMenuItemEnabled(windowMenu, TILE_VERTICAL, false);
			setMenuItemEnabled(windowMenu, MINIMIZE_ALL, false);
			setMenuItemEnabled(windowMenu, MINIMIZE, false);
			setMenuItemEnabled(windowMenu, CLOSE_ALL, false);
			setMenuItemEnabled(windowMenu, CLOSE_WINDOW, false);
			setMenuItemEnabled(windowMenu, FULL_SCREEN_MENU, false);
		}
		updateMenuItemTitle();
	}

	void showWinidowItem(InternalFrame frame) {
		// The counterpart of hideWindowItem. When this is the first item back, the separator
		// returns and those Window items are enabled again. updateMenu reuses the frame's existing
		// item, so the item keeps its identity.
		if (null != frame.getRelationalMenuItem()) {
			MenuManager mm = parentFrame.getMenuManager();
			if (mm != null && this.menuItemGroup.size() < 1) {

				mm.addSeparator(WindowManager.MAIN_MENU_DESC,
						WindowManager.WINDOW_MENU_DESC, this.menuSeparator);
				Menu windowMenu = FrameworkUtilities.getMenuManager()
						.getBaseMenuSet().getMenu(WINDOW_MENU);
				setMenuItemEnabled(windowMenu, CASCADE, true);
				setMenuItemEnabled(windowMenu, TILEFRAMES, true);
				setMenuItemEnabled(windowMenu, TILE_HORIZONTAL, true);
				setMenuItemEnabled(windowMenu, TILE_VERTICAL, true);
				setMenuItemEnabled(windowMenu, MINIMIZE_ALL, true);
				setMenuItemEnabled(windowMenu, MINIMIZE, true);
				setMenuItemEnabled(windowMenu, CLOSE_ALL, true);
				setMenuItemEnabled(windowMenu, CLOSE_WINDOW, true);
				setMenuItemEnabled(windowMenu, FULL_SCREEN_MENU, true);

			}
			if (false == updateMenu(frame))
				logger.trace("Update menu failed:" + frame.getTitle());
			updateMenuItemTitle();
		} else {
			logger.trace(" menu iten of the frame is null");
		}

	}

	/**
	 * 
	 * @param window
	 *            The internal frame whose menu item is added to the Window
	 *            menu.
	 * @return true if handle successful.
	 */
	protected boolean updateMenu(InternalFrame window) {
		// not setted the parent frame;
		if (null == this.parentFrame) {
			// Without a main frame there is no menu manager; this is the only false result.
			return false;
		}
		WindowManagerCheckBoxMenuItem menuItem = null;

		menuItem = (WindowManagerCheckBoxMenuItem) window
				.getRelationalMenuItem();

		// A frame that already has an item, such as a frame being shown again, keeps it.
		if (null == menuItem) {
			menuItem = new WindowManagerCheckBoxMenuItem(window);
		}

		window.setRelationalMenuItem(menuItem);

		MenuManager mm = parentFrame.getMenuManager();

		// When the Window menu is missing, the item is bound to the frame but not tracked in any
		// collection, and true is still returned.
		if (null != mm && null != mm.getMenu(MAIN_MENU_DESC, WINDOW_MENU_DESC)) {
			/*
			 * Add a separator menu item before add the first new item to grow
			 * list.
			 */
			if (this.menuItemGroup.size() < 1) {
				mm.addSeparator(MAIN_MENU_DESC, WINDOW_MENU_DESC,
						this.menuSeparator);
			}
			// Items are added to the menu while fewer than nine are shown. At exactly nine the new
			// item is not put in the menu and otherItem is added instead; either way the item
			// enters the id map and the group.
			int listCount = this.menuItemList.size();
			/* add the menu item to menu */
			if (listCount < MAX_LIST_COUNT) {
				mm.addMenuItem(MAIN_MENU_DESC, WINDOW_MENU_DESC,
						(JMenuItem) menuItem);
				this.menuItemList.addElement(menuItem);
			} else if (listCount == MAX_LIST_COUNT) {
				mm.addMenuItem(MAIN_MENU_DESC, WINDOW_MENU_DESC, this.otherItem);
			}

			this.id_MenuItem_Map.put(window.getWindowId(), menuItem);
			this.menuItemGroup.add(menuItem);

		}
		return true;
	}

	/*
	 * Private variable for the window menu
	 */
	private ConcurrentHashMap windowMenuFrameMap = new ConcurrentHashMap(1);

	/**
	 * Maps each external JFrame to the listener that closeAllWindows and removeWindowMenuItem ask
	 * to close it.
	 */
	private ConcurrentHashMap frameListenerMap = new ConcurrentHashMap(1);

	/**
	 * One-shot label for the next external frame item. It is reset to an empty string once
	 * applied.
	 */
	private String customMenuItemName = null;

	/**
	 * Sets the label for this one frame's item, then adds the frame as usual.
	 */
	public boolean addWindowMenuItem(final JFrame frame,
			ManagedFrameListener frameListener, String menuName) {
		customMenuItemName = menuName;
		return this.addWindowMenuItem(frame, frameListener);
	}

	/**
	 * Lists an external JFrame in the Window menu. It returns false for a null frame or listener
	 * and for a frame already listed.
	 */
	public boolean addWindowMenuItem(final JFrame frame,
			final ManagedFrameListener frameListener) {

		if (null == frame || (null == frameListener)) {
			logger
					.debug("MenuItem and ManageableFrame reference cannot be null");
			return false;
		}
		Object frm = windowMenuFrameMap.get(frame);

		if (null != frm) {
			logger.debug("This menu:" + frame.getTitle()
					+ " already exists in the Window Menu");
			return false;
		}

		final MenuManager menuManager = parentFrame.getMenuManager();
		Menu windowMenu = menuManager.getMenu(MAIN_MENU_DESC,
				WINDOW_MENU_DESC);
		final WindowManagerCheckBoxMenuItem checkBoxMenuItem = new WindowManagerCheckBoxMenuItem(
				frame);
		frame.addWindowListener(new WindowListener() {
			// The flags make each of windowClosing and windowClosed clean up at most once.
			// removeWindowMenuItem itself returns true even when the frame was already removed by
			// the other event.
			boolean windowClosing = false;
			boolean windowClosed = false;
			public void windowActivated(WindowEvent e) {
				checkBoxMenuItem.setSelected(true);
				refreshMenuStatus();
			}

			public void windowClosed(WindowEvent e) {
				if (windowClosed)
					return;
				removeWindowMenuItem(frame);
				if ((internalFrameStore.entrySet().size() < 1)
						&& (windowMenuFrameMap.entrySet().size() < 1)) {
					menuManager.removeSeparator(MAIN_MENU_DESC,
							WINDOW_MENU_DESC, menuSeparator);
				}
				refreshMenuStatus();
				windowClosed = true;
			}

			// When the external frame loses focus, its item is deselected and the active internal
			// frame's item is selected again. Exceptions are logged and not thrown.
			public void windowDeactivated(WindowEvent e) {
				IInternalFrameInterface iInterface = null;
				try {
					checkBoxMenuItem.setSelected(false);
					iInterface = FrameworkUtilities.getWindowManager()
							.getActiveWindow();
					if (iInterface instanceof InternalFrame) {
						((InternalFrame) iInterface).getRelationalMenuItem()
								.setSelected(true);
					}
				} catch (Exception ex) {
					logger.error("Exception while deactivating the frame : "
							+ iInterface, ex);
				}
			}

			public void windowClosing(WindowEvent e) {
				if (windowClosing)
					return;
				removeWindowMenuItem(frame);
				if ((internalFrameStore.entrySet().size() < 1)
						&& (windowMenuFrameMap.entrySet().size() < 1)) {
					menuManager.removeSeparator(MAIN_MENU_DESC,
							WINDOW_MENU_DESC, menuSeparator);
				}
				refreshMenuStatus();
				windowClosing = true;
			}

			public void windowDeiconified(WindowEvent e) {
			}

			public void windowIconified(WindowEvent e) {
			}

			public void windowOpened(WindowEvent e) {
			}
		});

		if (null == parentFrame)
			return false;
		WindowManagerCheckBoxMenuItem menuItem = checkBoxMenuItem;
		// A non-empty custom label replaces the item text and base title and is then reset.
		if (this.customMenuItemName != null
				&& false == "".equals(this.customMenuItemName)) {
			menuItem.setText(this.customMenuItemName);
			menuItem.setBaseTitle(this.customMenuItemName);
			this.customMenuItemName = "";
		}
		if (null != windowMenu) {
			// The separator is added only when no internal or external window is registered yet.
			if ((this.internalFrameStore.entrySet().size() == 0)
					&& (this.windowMenuFrameMap.entrySet().size() == 0)) {
				menuManager.addSeparator(MAIN_MENU_DESC, WINDOW_MENU_DESC,
						menuSeparator);
			}
			// The nine-item limit is checked here against the size of id_MenuItem_Map, which also
			// counts hidden windows, not against menuItemList.
			int listCount = this.id_MenuItem_Map.size();
			if (listCount < MAX_LIST_COUNT) {
				menuManager.addMenuItem(MAIN_MENU_DESC, WINDOW_MENU_DESC,
						menuItem);
				this.menuItemList.addElement(menuItem);
			} else if (listCount == MAX_LIST_COUNT) {
				menuManager.addMenuItem(MAIN_MENU_DESC, WINDOW_MENU_DESC,
						this.otherItem);
			}
			// The external frame gets a key from 999 upward in the id map, and it is recorded in
			// the frame and listener maps.
			this.id_MenuItem_Map.put(Integer.valueOf(frameId++), menuItem);
			this.windowMenuFrameMap.put(frame, menuItem);
			this.frameListenerMap.put(frame, frameListener);
			this.menuItemGroup.add(menuItem);
		}

		updateMenuItemTitle();
		return true;
	}

	public boolean removeWindowMenuItem(JFrame frame) {

		if (null == frame)
			return false;
		MenuManager menuManager = parentFrame.getMenuManager();
		Menu windowMenu = menuManager.getMenu(MAIN_MENU_DESC,
				WINDOW_MENU_DESC);
		Object menuItem = windowMenuFrameMap.remove(frame);
		if (null != menuItem)
			windowMenu.remove((WindowManagerCheckBoxMenuItem) menuItem);

		menuItemList.remove(menuItem);
		menuItemGroup.remove(menuItem);
		ManagedFrameListener listener = (ManagedFrameListener) this.frameListenerMap
				.get(frame);
		if (listener != null) {
			frameListenerMap.remove(frame);
			listener.closeFrame();

		} else {
			logger
					.debug("Window listener is null, cannot notify the frame close");
		}
		/*
		 * Update the id_Menu_item
		 */
		Collection keys = this.id_MenuItem_Map.keySet();
		// The id map is keyed by id, so the entry is found by scanning for the removed item and
		// deleting the first match.
		for (Iterator iter = keys.iterator(); iter.hasNext();) {
			Object key = iter.next();
			if ((menuItem != null) && (id_MenuItem_Map.get(key).equals(menuItem))) {
				id_MenuItem_Map.remove(key);
				break;
			}
		}
		updateMenuItemTitle();
		return true;
	}

	public String getModuleName() {
		return moduleName;
	}

	public MainDesktopPane getDesktopPane() {
		return desktopPane;
	}

	/**
	 * Returns the window Id of the selected window, or INVALIDE_WINDOW_KEY if
	 * there is none or it is iconified.
	 * 
	 * @return Id of the window
	 */
	public int getActiveWindowId() {
		// The selected frame is cast to InternalFrame to read its id.
		int windowId = WindowManager.INVALIDE_WINDOW_KEY;
		JInternalFrame window = desktopPane
				.getSelectedFrame();

		/*
		 * Returns the window Id only if the window is not in iconfied state.
		 * invalid otherwise[-1]
		 */
		if ((null != window) && (!window.isIcon())) {
			windowId = ((InternalFrame) window).getWindowId();
		}
		return windowId;
	}

	/**
	 * Returns the selected window. For an InternalDialog its parent internal
	 * frame is used; an iconified InternalFrame gives null.
	 */
	public IInternalFrameInterface getActiveWindow() {
		// Example: when the selected frame is an InternalDialog whose parent is iconified, the
		// result is null. A selected frame that is not an InternalFrame is returned as it is, and
		// null when nothing is selected.
		IInternalFrameInterface window = (IInternalFrameInterface) desktopPane
				.getSelectedFrame();
		if (window instanceof InternalDialog) {
			InternalDialog d = (InternalDialog) window;
			window = d.getParentInternalFrame();
		}
		if (window instanceof InternalFrame) {
			InternalFrame frame = (InternalFrame) window;
			// Return null if iconfied or window != InternalFrame.
			if (!frame.isIcon()) {
				return frame;
			} else {
				return null;
			}
		}
		return window;
	}

	public void addDesktopListener(IDesktopListener desktopListener) {
		// Listeners are kept in a Vector; adding the same listener twice gets it notified twice.
		desktopListeners.addElement(desktopListener);
	}

	public void removeDesktopListener(IDesktopListener desktopListener) {
		desktopListeners.removeElement(desktopListener);
	}

	public void notifyDesktopListener(int winId) {
		/*
		 * Only maximizable registered windows notify the desktop listeners.
		 */
		if (null == desktopListeners)
			return;
		InternalFrame window = getWindow(winId);
		if (null == window || window.isMaximizable() == false)
			return;
		// Each listener gets the window id and its current maximum state; null entries are
		// skipped.
		Enumeration desktopListenerEnum = desktopListeners.elements();
		while (desktopListenerEnum.hasMoreElements()) {
			IDesktopListener desktopListener = (IDesktopListener) desktopListenerEnum
					.nextElement();

			if (null == desktopListener)
				continue;
			desktopListener.currentWindowStateChanged(winId,
					window.isMaximum());
		}
	}

	/**
	 * Keeps the full-screen buttons and the menu states in line with frame events. Activation
	 * enables full screen only for a frame that is not iconified. Closing enables it for the newly
	 * selected frame, or disables it when there is no active window.
	 */
	private final class WindowManagerInternalFrameListener extends
			InternalFrameAdapter {
		public void internalFrameActivated(InternalFrameEvent e) {
			JInternalFrame frame = e.getInternalFrame();
			enableFullScreenToolBarButton((!frame.isIcon()), frame);
			refreshMenuStatus();
		}

		public void internalFrameClosed(InternalFrameEvent e) {
			if (WindowManager.this.getActiveWindow() == null) {
				enableFullScreenToolBarButton(false, null);
			} else {
				enableFullScreenToolBarButton(true,
						WindowManager.this.desktopPane
								.getSelectedFrame());
			}
			refreshMenuStatus();
		}

		public void internalFrameDeiconified(InternalFrameEvent e) {
			refreshMenuStatus();
			enableFullScreenToolBarButton(true, e.getInternalFrame());
		}

		/**
		 * An iconify event changes anything only when no active window remains or the active one
		 * cannot be iconified; then the menus are refreshed and full screen is disabled.
		 */
		public void internalFrameIconified(InternalFrameEvent e) {
			if ((WindowManager.this.getActiveWindow() == null)
					|| (false == ((JInternalFrame) WindowManager.this.getActiveWindow())
							.isIconifiable())) {
				refreshMenuStatus();
				enableFullScreenToolBarButton(false, null);
			}
		}

		public void internalFrameOpened(InternalFrameEvent e) {
			refreshMenuStatus();
			enableFullScreenToolBarButton(true, e.getInternalFrame());
		}
	}

	/**
	 * Both refreshes work from the current active window.
	 */
	private void refreshMenuStatus() {
		refreshFileMenuStatus(this.getActiveWindow());
		refreshWindowMenuStatus();
	}

	final void refreshFileMenuStatus(IInternalFrameInterface curFrame) {
		// Only the active window may change the File menu, so calls for other frames are ignored.
		// Page setup is enabled when the frame can be either previewed or printed.
		if (curFrame != this.getActiveWindow())
			return;
		MenuManager menuManager = FrameworkUtilities.getMenuManager();
		if ((null == menuManager)
				|| (null == menuManager.getBaseMenuSet())) {
			return;
		}
		Menu fileMenu = menuManager.getBaseMenuSet().getMenu(
				"FileMenu");

		if (fileMenu == null)
			return;
		boolean isframePreviewable = false;
		boolean isframePrintable = false;
		if (curFrame instanceof InternalFrame) {
			InternalFrame icurFrame = (InternalFrame) curFrame;
			isframePreviewable = icurFrame.isPreviewable();
			isframePrintable = icurFrame.isPrintable();

		}
		setMenuItemEnabled(fileMenu, PRINT_PREVIEW_MENU, isframePreviewable);
		setMenuItemEnabled(fileMenu, PRINT_MENU, isframePrintable);
		setMenuItemEnabled(fileMenu, PAGE_SETUP_MENU, isframePreviewable
				|| isframePrintable);
	}

	private void refreshWindowMenuStatus() {
		// Does nothing without a menu manager, base menu set or Window menu.
		MenuManager menuManager = FrameworkUtilities.getMenuManager();
		if ((null == menuManager)
				|| (null == menuManager.getBaseMenuSet())) {
			return;
		}
		Menu windowMenu = menuManager.getBaseMenuSet()
				.getMenu(WINDOW_MENU);

		if (windowMenu == null)
			return;

		// start to refresh close one window menu item
		if ((null != getActiveWindow())
				&& (((JInternalFrame) getActiveWindow()).isClosable())
				&& (!((InternalFrame) getActiveWindow()).isBusy())) {
			setMenuItemEnabled(windowMenu, CLOSE_WINDOW, true);
		} else {
			setMenuItemEnabled(windowMenu, CLOSE_WINDOW, false);
		}

		// start to refresh close-all menu item
		JInternalFrame[] iframe = this.desktopPane.getAllFrames();
		int i = iframe.length;
		i--;
		for (; i >= 0; i--) {
			if ((iframe[i].isClosable())
					&& (((InternalFrame) iframe[i]).isBusy() == false)
					&& (false == (iframe[i] instanceof InternalDialog)))
				break;
		}
		if (i < 0 || iframe.length == 0) {
			setMenuItemEnabled(windowMenu, CLOSE_ALL, false);
		} else {
			setMenuItemEnabled(windowMenu, CLOSE_ALL, true);
		}
		Component closeItem = windowMenu.getMenuItem(CLOSE_ALL);
		// Listed external frames can always be closed, so they keep Close all enabled.
		if (this.windowMenuFrameMap.size() != 0 && !closeItem.isEnabled()) {
			setMenuItemEnabled(windowMenu, CLOSE_ALL, true);
		}

		// start to refresh minimize all window menu item
		iframe = this.desktopPane.getAllFrames();
		i = iframe.length;
		i--;
		for (; i >= 0; i--) {
			if ((iframe[i].isIconifiable()) && (iframe[i].isIcon() == false))
				break;
		}
		if (i < 0 || iframe.length == 0) {
			setMenuItemEnabled(windowMenu, MINIMIZE_ALL, false);
		} else {
			setMenuItemEnabled(windowMenu, MINIMIZE_ALL, true);
		}

		// start to refresh minimize one window menu item
		JInternalFrame activeInternalFrame = (JInternalFrame) getActiveWindow();
		if ((null != activeInternalFrame)
				&& (activeInternalFrame.isIconifiable())
				&& (activeInternalFrame.isIcon() == false)) {
			setMenuItemEnabled(windowMenu, MINIMIZE, true);
		} else {
			setMenuItemEnabled(windowMenu, MINIMIZE, false);
		}

		/*
		 * Refresh menu items of CASCADE, TILEFRAMES, TILE_HORIZONTAL,
		 * TILE_VERTICAL
		 */
		boolean nonIconified = false;
		for (int index = 0; index < iframe.length; ++index) {
			if (iframe[index].isIcon()) {
				continue;
			}
			nonIconified = true;
			break;
		}
		setMenuItemEnabled(windowMenu, CASCADE, nonIconified);
		setMenuItemEnabled(windowMenu, TILEFRAMES, nonIconified);
		setMenuItemEnabled(windowMenu, TILE_HORIZONTAL, nonIconified);
		setMenuItemEnabled(windowMenu, TILE_VERTICAL, nonIconified);

		boolean isPerFrame = false;
		// The start-up thread finds no manager while the plug-in process does not exist yet (before
		// the login); it is resolved here then, as setDefaultStyle and resetPerspective do.
		if (null == perMangerInstance && Boolean.getBoolean("perspective"))
			perMangerInstance = ReflectionUtilities.callStaticMethod(
					"com.beldatra.iview.framework.dockingmanagement.PerspectiveManager", "getInstance", null, null);
		// The perspective manager is asked, by reflection, whether the active window is a
		// perspective frame.
		if (null != perMangerInstance)
			isPerFrame = (Boolean) ReflectionUtilities
					.callTheMethod(perMangerInstance, "isPerspectiveFrame",
							new Class[] { Object.class },
							new Object[] { getActiveWindow() });
		// For a perspective frame DefaultStyle is enabled, and Reset Perspective is enabled only
		// while DefaultStyle is not selected; for any other frame both are disabled.
		if (null != perMangerInstance && isPerFrame) {
			setMenuItemEnabled(windowMenu, DEFAULT_STYLE, true);
			setStatus(windowMenu, DEFAULT_STYLE);
			if (status) {
				setMenuItemEnabled(windowMenu, RESET_PERSPECTIVE, false);
			} else {
				setMenuItemEnabled(windowMenu, RESET_PERSPECTIVE, true);
			}
		} else {
			setMenuItemEnabled(windowMenu, RESET_PERSPECTIVE, false);
			setMenuItemEnabled(windowMenu, DEFAULT_STYLE, false);
		}

	}

	/**
	 * Updates the shared status only when the item exists and is an AbstractButton; otherwise the
	 * previous value stays.
	 */
	private void setStatus(Menu windowMenu, String defaultStyle) {
		Component defaultStyleMenuItem = windowMenu.getMenuItem(defaultStyle);
		if (null != defaultStyleMenuItem
				&& defaultStyleMenuItem instanceof AbstractButton) {
			status = ((AbstractButton) defaultStyleMenuItem).isSelected();
		}
	}

	/**
	 * The argument is ignored; both menus are refreshed from the active window.
	 */
	final void enableRelativeMenuItem(boolean b) {
		refreshMenuStatus();
	}

	/**
	 * Items that are missing, or that are neither MenuItem nor CheckBoxMenuItem, are left
	 * unchanged.
	 */
	private void setMenuItemEnabled(Menu menu, String menuDes, boolean enabled) {
		Component menuItem = menu.getMenuItem(menuDes);
		if ((null == menuItem)
				|| (false == (menuItem instanceof MenuItem || menuItem instanceof CheckBoxMenuItem))) {
			return;
		}
		menuItem.setEnabled(enabled);
	}

	/* Property listener. ie, to listen to isBusy property */
	public class InternalFramePropertyChangeListener implements
			PropertyChangeListener {

		public void propertyChange(PropertyChangeEvent evt) {

			final String propName = evt.getPropertyName();
			final InternalFrame internalFrame = (InternalFrame) evt
					.getSource();
			if ("maximum".equals(propName) || "icon".equals(propName)) {
				notifyDesktopListener(internalFrame.getWindowId());
			} else if ("isBusy".equals(propName)) {
				if (internalFrame.isMaximum()) {

					parentFrame.getLayOutBtnBoxEx().setCloseBtnEnable(
							!internalFrame.isBusy());

				}

				refreshMenuStatus();
			}
		}
	}

	/**
	 * Both arguments are ignored; the menus are simply refreshed.
	 */
	public void setEnableRelativeMenuItem(boolean b, boolean bMenu) {
		enableRelativeMenuItem(b);
	}

	public void enableFullScreenToolBarButton(boolean enabled,
			JInternalFrame frame) {

		// The request is combined with the frame: it must be maximizable, and an InternalFrame
		// must also allow full screen. Example: enabled true with a non-maximizable frame disables
		// every button; with a null frame the flag is used as given.
		boolean enable = enabled;

		if (frame != null) {
			if (frame instanceof InternalFrame) {
				enable = enable && frame.isMaximizable()
						&& ((InternalFrame) frame).isFullScreenable();
			} else
				enable = enable && frame.isMaximizable();
		}
		ArrayList buttonList = CommandManager.getInstance()
				.getAbstractButton(FULL_SCREEN_COMMAND_ID);
		AbstractButton[] buttons = (AbstractButton[]) buttonList
				.toArray(new AbstractButton[buttonList.size()]);
		for (int index = 0; index < buttons.length; index++) {
			if (null == buttons[index]) {
				continue;
			}
			buttons[index].setEnabled(enable);
		}
	}

	public void selectMenuItem(WindowManagerCheckBoxMenuItem menuItem) {
		// Brings the selected window's item into the visible menu. With nine shown and the item
		// missing, the last shown item is replaced by it, inserted just before the last menu
		// entry.
		MenuManager menuManager = this.parentFrame.getMenuManager();
		JMenu menu = menuManager.getMenu(MAIN_MENU_DESC, WINDOW_MENU_DESC);
		if (null != menu) {
			if (this.menuItemList.size() >= MAX_LIST_COUNT) {
				if (!this.menuItemList.contains(menuItem)) {
					WindowManagerCheckBoxMenuItem lastMenuItem = (WindowManagerCheckBoxMenuItem) this.menuItemList
							.lastElement();
					menuManager.removeMenuItem(MAIN_MENU_DESC,
							WINDOW_MENU_DESC, lastMenuItem);
					this.menuItemList.removeElement(lastMenuItem);
					int menuCount = menu.getItemCount();
					menu.insert(menuItem, menuCount - 1);
					this.menuItemList.addElement(menuItem);
				}
			} else {
				// When fewer than nine are shown and the item is already among them, the gap is
				// filled with the first item found in the id map that is neither hidden nor shown.
				// The map's iteration order is not sorted by id.
				if (this.menuItemList.contains(menuItem)) {
					Iterator iter = this.id_MenuItem_Map.keySet().iterator();
					while (iter.hasNext()) {
						Object key = iter.next();
						if (!hideWindowId.contains(key)) {
							Object value = this.id_MenuItem_Map.get(key);
							if (!this.menuItemList.contains(value)) {
								JCheckBoxMenuItem nextItem = (JCheckBoxMenuItem) value;
								menu.insert(nextItem,
										menu.getItemCount() - 1);
								this.menuItemList.addElement(nextItem);
								break;
							}
						}
					}

				} else {
					// Otherwise the item is inserted before the last menu entry.
					int menuCount = menu.getItemCount();
					menu.insert(menuItem, menuCount - 1);
					this.menuItemList.addElement(menuItem);
				}
			}
			updateMenuItemTitle();
			menuItem.setSelected(true);
		}
	}

	private void updateMenuItemTitle() {
		String index;
		WindowManagerCheckBoxMenuItem wmcmItem = null;
		// Items are numbered by their place in menuItemList, so the third shown item gets "3", and
		// the menu is redrawn afterwards.
		int itemCount = this.menuItemList.size();
		for (int i = 0; i < itemCount; i++) {
			index = "" + (i + 1);
			wmcmItem = (WindowManagerCheckBoxMenuItem) this.menuItemList
					.get(i);
			wmcmItem.updateMenuItemTitle(index);
		}
		JMenu menu = this.parentFrame.getMenuManager().getMenu(MAIN_MENU_DESC,
				WINDOW_MENU_DESC);
		if (null != menu) {
			menu.revalidate();
			menu.repaint();
		}
	}

	private void clearWindowMenuItem() {
		MenuManager menuManager = this.parentFrame.getMenuManager();
		// Does nothing when there is no menu manager or no item. Otherwise it removes otherItem,
		// the separator and every item, unbinds their frames, and clears the three menu
		// collections and internalFrameStore, so all registered ids are forgotten.
		if ((null == menuManager) || (this.menuItemGroup.size() <= 0))
			return;

		if (null != otherItem)
			menuManager.removeMenuItem(MAIN_MENU_DESC, WINDOW_MENU_DESC,
					this.otherItem);
		if (null != menuSeparator) {
			menuManager.removeSeparator(MAIN_MENU_DESC, WINDOW_MENU_DESC,
					this.menuSeparator);
		}

		WindowManagerCheckBoxMenuItem item = null;
		for (int i = 0, j = this.menuItemGroup.size(); i < j; i++) {
			item = (WindowManagerCheckBoxMenuItem) this.menuItemGroup
					.get(i);
			menuManager.removeMenuItem(WindowManager.MAIN_MENU_DESC,
					WindowManager.WINDOW_MENU_DESC, item);

			item.setInternalFrame(null);
			item = null;
		}
		this.menuItemGroup.clear();
		this.menuItemList.clear();
		this.id_MenuItem_Map.clear();
		this.internalFrameStore.clear();
		return;
	}

	/**
	 * Only the items shown in the menu are deselected; overflow items keep their state.
	 */
	public void clearAllSelected() {
		WindowManagerCheckBoxMenuItem wmcmItem = null;
		for (int i = 0, j = this.menuItemList.size(); i < j; i++) {
			wmcmItem = (WindowManagerCheckBoxMenuItem) this.menuItemList
					.get(i);
			wmcmItem.setSelected(false);
		}
	}

	/**
	 * Only switches the main frame's mode; writeBackSetting persists it.
	 */
	public void setMDIEnabled(boolean isMDI) {
		parentFrame.setMDI(isMDI);
	}

	public boolean isMDI() {
		return parentFrame.isMDI();
	}

	/**
	 * Returns the new window id, or 0 when the window opens in its own external container.
	 */
	public int registerWindow(ExtendedWindow extendWindow) {
		return registerWindowEX(extendWindow);
	}

	public JFrame getJFrame() {
		return parentFrame;
	}

	public void addLeftPanel(JPanel panel, String title) {
		parentFrame.addLeftPanel(panel, title);
	}

	public void addLeftPanel(JPanel panel, String title, double proportion) {
		parentFrame.addLeftPanel(panel, title, proportion);

	}

	/**
	 * This method shall remove the specified left panel. Thesame panel must be
	 * added as left panel in order to remove it.
	 */
	public void removeLeftPanel(JPanel panel) {
		parentFrame.removeLeftPanel(panel);

	}

	/**
	 * Registers on the given layer and discards the id.
	 */
	public void registerWindow(ExtendWindow extendWindow, InternalLayer layer) {
		registerWindowEX(extendWindow, layer);
	}

	public void registerWindow(ExtendedWindow extendWindow, InternalLayer layer) {
		registerWindowEX(extendWindow, layer);
	}

	public void registerWindow(ExtendWindow externalWindow) {
		registerWindowEX(externalWindow);
	}

	public int registerWindowEX(ExtendedWindow externalWindow) {

		return registerWindowEX(externalWindow, InternalLayer.COMMON_LAYER);

	}

	/**
	 * In non-MDI mode a closable window gets its own external container and 0 is returned; 0 is
	 * also the id of the first registered internal frame. Otherwise the window is wrapped in an
	 * InternalFrame and registered on the layer's value without the default position.
	 */
	private int registerWindowEX(ExtendedWindow externalWindow,
			InternalLayer layer) {

		int windowId = 0;
		if (!parentFrame.isMDI() && externalWindow.isClosable()) {
			parentFrame.createExternalContainer(externalWindow).show();
		} else {
			InternalFrame frame = new InternalFrame(externalWindow);
			windowId = registerWindow(frame, layer.getValue().intValue(), false);
		}
		return windowId;
	}

	/**
	 * Returns the live table, so changes by callers act on the manager's own store.
	 */
	public Hashtable getInternalFrameStore() {
		return internalFrameStore;
	}

	public void setTitle(String title) {
		parentFrame.setTitle(title);
	}

	public String getTitle() {
		return parentFrame.getTitle();
	}

	public void setMDITitle(String MDITitle) {
		parentFrame.setMDITitle(MDITitle);
	}

	public String getMDITitle() {
		return parentFrame.getMDITitle();
	}

	/**
	 * Sends message ID 1 to the module named "mainframesetting"; the data holds the MDI flag as a
	 * Boolean, then the MDI title.
	 */
	public void updateSettingPanel() {

		InternalLocalMsg ilm = new InternalLocalMsg();
		ilm.ID = UPDATE_SETTING;
		ilm.sendModule = "mainwindowmanager";
		ilm.data = new Object[] { Boolean.valueOf(this.isMDI()),
				this.getMDITitle() };

		super.sendEvent("mainframesetting", ilm);

	}

	public boolean readSetting() {

		// In single load mode nothing is read and false is returned.
		SubsystemManager sbm = SubsystemManager.getInstance();
		if (sbm != null
				&& sbm.getClientLoadMode() == SubsystemManager.LoadMode.single) {
			return false;
		}

		CommStyleInfo info;

		try {
			info = CommStyleManager.getInstance().getCommonStyleFile(SETTING_FILE);
			if (info != null
					&& SubsystemManager.getInstance().getClientLoadMode() != SubsystemManager.LoadMode.single) {
                                // The MDI mode and title come from the "mainframe" container of
                                // the first area. mdi follows Boolean.valueOf, so any value other
                                // than "true" (in any case) turns MDI off, and an empty title
                                // leaves the current one.
                                DescContainer container = info.getAreaDescContainer(0).getDescContainer("mainframe");
				boolean mdi = Boolean.valueOf(
						container.getParasItemValue("mdi")).booleanValue();
				parentFrame.setMDI(mdi);
				String MDITitle = container.getParasItemValue("title");
				if (null != MDITitle && MDITitle.length() > 0)
					parentFrame.setMDITitle(MDITitle);
				return true;
			}
		} catch (Exception e) {
			// Any failure, such as a missing container, is logged and gives false.
			logger.trace(e.getMessage(), e);
		}
		return false;
	}

	public void writeBackSetting() throws IOException {
		try {
			CommStyleInfo info = CommStyleManager.getInstance()
					.getCommonStyleFile(SETTING_FILE);
			// An existing file has its mdi and title parameters updated. Otherwise a new structure
			// is built with one area, one "mainframe" container and these two parameters, named
			// for the personal setting file.
			if (null != info) {
				DescContainer container = info.getAreaDescContainer(0)
						.getDescContainer("mainframe");
				container.setParasItem("mdi", String.valueOf(isMDI()));
				container.setParasItem("title", parentFrame.getMDITitle());
			} else {
				info = new CommStyleInfo();
				info.setFileName(CommStyleManager.getInstance()
						.getPersonalFullFileName(SETTING_FILE));
				AreaDescContainer container = new AreaDescContainer();
				DescContainer mainFrameContainer = new DescContainer(
						"mainframe");
				PARA para1 = new PARA();
				para1.setName("mdi");
				para1.setValue(String.valueOf(isMDI()));
				PARA para2 = new PARA();
				para2.setName("title");
				para2.setValue(parentFrame.getMDITitle());
				mainFrameContainer.addParasItem(para1);
				mainFrameContainer.addParasItem(para2);
				container.addDescContainer(mainFrameContainer);
				info.addAreaDescContainer(container);

			}
			CommStyleManager.getInstance().writeToServer(info);
		} catch (IOException e) {
			// I/O errors are rethrown as they are, and any other exception is wrapped in an
			// IOException.
			logger.trace(e.getMessage(), e);
			throw e;
		} catch (Exception e) {
			logger.trace(e.getMessage(), e);
			throw new IOException(e.getMessage(), e);
		}

	}

	/**
	 * This method Allows the horizontal tiling of the windows inside
	 * desktoppane
	 * 
	 */
	public void horiTileWindows() {
		desktopPane.tileInternalFrames(SwingConstants.HORIZONTAL);
	}

	/**
	 * This method Allows to exit the mdi frame
	 * 
	 */
	public void closeWindow() {
		parentFrame.closeWindow();
	}

	/**
	 * This method Allows the vertical tiling of the windows inside desktoppane
	 * 
	 */
	public void vertTileWindows() {
		desktopPane.tileInternalFrames(SwingConstants.VERTICAL);
	}

	/**
	 * This method Allows to select next frame
	 * 
	 */
	public void selectNextFrame() {
		// Runs the desktop's own "selectNextFrame" action with a null event.
		parentFrame.getDesktop().getActionMap().get("selectNextFrame")
				.actionPerformed(null);

	}

	/**
	 * This method Allows to select previous frame
	 * 
	 */
	public void selectPreviousFrame() {
		// Runs the desktop's "selectPreviousFrame" action with a null event.
		parentFrame.getDesktop().getActionMap().get("selectPreviousFrame")
				.actionPerformed(null);
	}

	protected void removeMenuItem(WindowManagerCheckBoxMenuItem menuItem) {
		// Removes the item from the menu and both lists, then promotes an overflow item if one
		// exists. With more than nine left and eight shown, the item goes before otherItem. With
		// exactly nine left and eight shown, everything fits, so otherItem is removed and the item
		// is appended.
		if (null == menuItem)
			return;
		MenuManager menuManager = this.parentFrame.getMenuManager();
		JMenu windowMenu = menuManager.getMenu(WindowManager.MAIN_MENU_DESC,
				WindowManager.WINDOW_MENU_DESC);
		menuManager.removeMenuItem(WindowManager.MAIN_MENU_DESC,
				WindowManager.WINDOW_MENU_DESC, menuItem);
		this.menuItemList.removeElement(menuItem);
		this.menuItemGroup.removeElement(menuItem);
		WindowManagerCheckBoxMenuItem moreMenuItem = null;
		int index = getFirstItemFromMore();
		if (index != -1) {
			moreMenuItem = (WindowManagerCheckBoxMenuItem) this.menuItemGroup
					.get(index);
		}
		if (moreMenuItem == null)
			return;
		if ((this.menuItemGroup.size() > MAX_LIST_COUNT)
				&& (this.menuItemList.size() == (MAX_LIST_COUNT - 1))
				&& (null != windowMenu)) {
			windowMenu.insert(moreMenuItem, windowMenu.getItemCount() - 1);
			this.menuItemList.addElement(moreMenuItem);
		} else if ((this.menuItemGroup.size() == MAX_LIST_COUNT)
				&& (this.menuItemList.size() == (MAX_LIST_COUNT - 1))
				&& (null != windowMenu)) {
			menuManager.removeMenuItem(WindowManager.MAIN_MENU_DESC,
					WindowManager.WINDOW_MENU_DESC, this.otherItem);
			windowMenu.insert(moreMenuItem, windowMenu.getItemCount());
			this.menuItemList.addElement(moreMenuItem);
		}
		updateMenuItemTitle();
	}

	/**
	 * @return the index in the item group of the last item not listed in the
	 *         Window menu, or -1 if there is none.
	 */
	private int getFirstItemFromMore() {
		int count = -1;
		for (int i = 0, j = this.menuItemGroup.size(); i < j; i++) {
			// Example: a group of eleven items with the first nine shown returns 10, the index of
			// the last overflow item.
			if (!this.menuItemList.contains(this.menuItemGroup.elementAt(i))) {
				count = i;
			}
		}
		return count;
	}

	public void printActivateWindow() {
		// Does nothing when there is no active window, including when it is iconified.
		InternalFrame window = (InternalFrame) getActiveWindow();
		if (null == window) {
			logger.trace("Active window is null");
			return;
		}
		window.print();

	}

	public void previewActivateWindow() {
		InternalFrame window = (InternalFrame) getActiveWindow();
		if (null == window) {
			logger.trace("Active window is null");
			return;
		}
		window.printPreview();

	}

	public void pageSetupActivateWindow() {
		InternalFrame window = (InternalFrame) getActiveWindow();
		if (null == window) {
			logger.trace("Active window is null");
			return;
		}
		window.setupPage();

	}

	public boolean closeAllWindowsWithCheck() {
		// Only reports whether the internal frames could close; it closes none of them. The first
		// busy frame gets its busy message shown on the event thread, and the scan stops there
		// with false.
		boolean close = true;
		JInternalFrame[] frameArray = this.desktopPane.getAllFrames();
		if (null != frameArray && frameArray.length > 0) {
			for (int i = 0; i < frameArray.length; i++) {
				if (((InternalFrame) frameArray[i]).isBusy()) {
					logger.debug(frameArray[i].getTitle()
							+ " internalFrame is busy.");

					final String busyMsg = ((InternalFrame) frameArray[i])
							.getBusyMessage();
					if (SwingUtilities.isEventDispatchThread()) {
						OptionPane.showLineWrapOptionDialog(
								FrameworkUtilities.getMainFrame(), busyMsg,
								JOptionPane.INFORMATION_MESSAGE);
					} else {

						SwingUtilities.invokeLater(new Runnable() {
							public void run() {
								OptionPane.showLineWrapOptionDialog(
										FrameworkUtilities.getMainFrame(),
										busyMsg,
										JOptionPane.INFORMATION_MESSAGE);
							}
						});

					}
					close = false;
					break;
				}
			}
		}

		// Every external frame is disposed, even when a busy internal frame was found. A copy of
		// the keys is iterated because disposal triggers listeners that remove entries from the
		// map.
		Set list = new HashSet(windowMenuFrameMap.keySet());
		Iterator iterator = list.iterator();

		while (iterator.hasNext()) {
			JFrame frame = (JFrame) iterator.next();
			frame.dispose();
		}
		return close;

	}

	public int getClosableWindowCount() {
		// Counts closable frames that are neither InternalDialogs nor busy InternalFrames.
		int count = 0;
		JInternalFrame[] frameArray = this.desktopPane.getAllFrames();
		if (null != frameArray && frameArray.length > 0) {
			for (int i = 0; i < frameArray.length; i++) {
				if (frameArray[i].isClosable()
						&& (false == (frameArray[i] instanceof InternalDialog))
						&& (false == (frameArray[i] instanceof InternalFrame && ((InternalFrame) frameArray[i])
								.isBusy()))) {
					count++;
				}

			}
		}
		return count;
	}

	public void closeOtherWindows(InternalFrame activeWindow) {
		// Closes every closable, non-busy InternalFrame except the given one; failures are logged
		// and the loop continues.
		JInternalFrame[] frameArray = this.desktopPane.getAllFrames();
		if (null != frameArray && frameArray.length > 0) {
			for (int i = 0; i < frameArray.length; i++) {
				if (frameArray[i].isClosable()
						&& !frameArray[i].equals(activeWindow)
						&& (frameArray[i] instanceof InternalFrame)
						&& ((InternalFrame) frameArray[i]).isBusy() == false) {
					InternalFrame frame = (InternalFrame) frameArray[i];
					try {
						if (false == closeWindow(frame.getWindowId())) {
							logger.error("Can't close window:"
									+ frame.getTitle());
						}
					} catch (Exception e) {
						logger.trace(e.getMessage(), e);
					}

				}
			}
		}
	}

	public INavigationHistory getNavigationHistory() {
		return navigationHistory;
	}

	/**
	 * Example: a 60-character title comes back as its first 50 characters. null for an unknown id.
	 */
	public String getActiveFrameTitle(int wndId) {

		InternalFrame frame = (InternalFrame) internalFrameStore
				.get(Integer.valueOf(wndId));

		if (null != frame) {

			String title = frame.getTitle();

			if (title.length() > 50) {
				return title.substring(0, 50);
			} else {
				return frame.getTitle();
			}
		} else {
			logger.error("The Frame denoted by WindowId " + wndId
					+ " does not exist");
		}
		return null;
	}

	// The ids of the hidden windows
	private ArrayList hideWindowId = new ArrayList(1);

	// Model data for the navigation history.
	private NavigationHistory navigationHistory = new NavigationHistory(this);

	boolean registerHistory = false;

	/**
	 * Set to true by every registration.
	 */
	boolean regWindow = false;

	/**
	 * Stored only; the getter returns it for callers.
	 */
	private boolean fullScreenPasswordProtected = false;

	private boolean fullScreenLock = false;

	public void setFullScreenPasswordProtected(boolean fullScreenPasswordProtected) {
		this.fullScreenPasswordProtected = fullScreenPasswordProtected;
	}

	public boolean isFullScreenPasswordProtected() {
		return this.fullScreenPasswordProtected;
	}

	public void setFullScreenLock(boolean lock) {
		this.fullScreenLock = lock;
	}

	public boolean isFullScreenLockEnabled() {
		return fullScreenLock;
	}

	public void resetPerspective() {
		// Looks up the perspective manager again on every call, independent of perMangerInstance.
		Object pmInstance = ReflectionUtilities
				.callStaticMethod(
						"com.beldatra.iview.framework.dockingmanagement.PerspectiveManager",
						"getInstance", null, null);
		// Does nothing when the perspective manager cannot be obtained or the active window is
		// no perspective frame. Resets the perspective of the active window.
		if (null != pmInstance)
			ReflectionUtilities
					.callTheMethod(pmInstance, "resetPerspective", new Class[] { String.class },
							new Object[] { ReflectionUtilities.callTheMethod(getActiveWindow(),
									"getPerspectiveId", null, null) });
	}

	/**
	 * Only for a perspective frame, the current DefaultStyle selection is read into status and its
	 * negation is passed to setGUIStyle. Example: a selected item gives setGUIStyle(false); the
	 * menus are then refreshed.
	 */
	public void setDefaultStyle() {
		Object pmInstance = ReflectionUtilities
				.callStaticMethod(
						"com.beldatra.iview.framework.dockingmanagement.PerspectiveManager",
						"getInstance", null, null);
		boolean isPerFrame = false;
		if (null != pmInstance)
			isPerFrame = (Boolean) ReflectionUtilities
					.callTheMethod(pmInstance, "isPerspectiveFrame",
							new Class[] { Object.class },
							new Object[] { getActiveWindow() });

		if (isPerFrame) {
			Menu windowMenu = FrameworkUtilities.getMenuManager()
					.getBaseMenuSet().getMenu(WINDOW_MENU);
			setStatus(windowMenu, DEFAULT_STYLE);
			ReflectionUtilities.callTheMethod(pmInstance, "setGUIStyle",
					new Class[] { boolean.class },
					new Object[] { Boolean.valueOf(!status) });
			refreshMenuStatus();
		}

	}

	public boolean preLogout() {
		// Stops at the first InternalFrame whose preLogout returns false, so frames after it are
		// not asked.
		JInternalFrame[] allFrames = this.desktopPane.getAllFrames();
		if (null != allFrames && allFrames.length > 0) {
			for (int i = 0; i < allFrames.length; i++) {
				if (allFrames[i] instanceof InternalFrame) {
					InternalFrame frame = (InternalFrame) allFrames[i];
					if (!frame.preLogout())
						return false;
				}
			}
		}
		return true;
	}

	/**
	 * Keeps one frame per application id; a later call replaces the earlier frame.
	 */
	public void updateActiveApPFrame(String appId, InternalFrame frame) {
		activeAPPframes.put(appId, frame);
	}

	public InternalFrame getActiveAppFrame(String appId) {
		return activeAPPframes.get(appId);
	}

	/**
	 * This method adds the separator and the menu items of the registered
	 * windows to the window menu again, in the order of their ids.
	 * 
	 */
	public void refreshAppWindowMenus() {
		WindowManagerCheckBoxMenuItem wmcmItem = null;
		MenuManager menuManager = this.parentFrame.getMenuManager();
		if (null == menuManager)
			return;
		JMenu menu = menuManager.getMenu(MAIN_MENU_DESC, WINDOW_MENU_DESC);
		if (null == menu)
			return;

		menuManager.addSeparator(MAIN_MENU_DESC, WINDOW_MENU_DESC,
				this.menuSeparator);
		// The TreeSet puts the keys in ascending order, so internal windows come first and
		// external frames (999 upward) after them. The first nine items are added, the tenth adds
		// otherItem instead, and later ones are not added; menuItemList is left unchanged.
		Set keys = new TreeSet(this.id_MenuItem_Map.keySet());
		int listCount = 0;

		for (Iterator iter = keys.iterator(); iter.hasNext();) {
			Object key = iter.next();
			Object obj = this.id_MenuItem_Map.get(key);
			if (obj instanceof WindowManagerCheckBoxMenuItem) {
				wmcmItem = (WindowManagerCheckBoxMenuItem) obj;
				if (null != menu) {
					/* add the menu item to menu */
					if (listCount < MAX_LIST_COUNT) {
						menuManager.addMenuItem(MAIN_MENU_DESC,
								WINDOW_MENU_DESC, (JMenuItem) wmcmItem);
					} else if (listCount == MAX_LIST_COUNT) {
						menuManager.addMenuItem(MAIN_MENU_DESC,
								WINDOW_MENU_DESC, this.otherItem);
					}
					listCount++;
				}
			}

		}

	}

	private static Comparator<Integer> integerComparator = new Comparator<Integer>() {
		public int compare(Integer o1, Integer o2) {
			return 0;
		}
	};

}
