/*
 * Module that reads tab bar settings from a style configuration, creates the tabbed pane and links
 * each internal frame to a tab. reinitialize must run before addTab or toggleTabbedBarVisible has
 * any effect, since it sets the enable flag, builds the pane and collects the menu buttons for the
 * toggle command. addTab wires both directions: frame property changes and frame events update,
 * select or remove the tab, while tab actions close or activate the frame. toggleTabbedBarVisible
 * writes the new visibility back to the user configuration, and dispose hides the bar and resets
 * most fields to their defaults.
 */
package com.beldatra.iview.framework.windowmanagement.windowtabbed;

import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.framework.applicationmanagement.ApplicationLauncher;
import com.beldatra.iview.framework.applicationmanagement.ApplicationManager;
import com.beldatra.iview.framework.applicationmanagement.gui.AppRoundButton;
import com.beldatra.iview.framework.mainframe.MDIFrame;
import com.beldatra.iview.framework.modulemanagement.BaseModule;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.subsystemmanagement.SubsystemManager;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.windowmanagement.InternalFrame;
import com.beldatra.iview.util.TypeConverter;
import com.beldatra.iview.util.log.IviewLogger;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * This class is a manager which manages or controls the tabbedBar.
 * 
 */
public class WindowTabbedManager extends BaseModule {

	private static IviewLogger logger = IviewLogger.getLogger(
			WindowTabbedManager.class, "IVIEW");

	private String moduleName = "mainwindowtabbedmanager";

	private CommStyleInfo configInfo = null;
	public static final String FILE_NAME = "conf/mainfrm/windowtab";

	/** attribute for enable window tabbed bar */
	private static final String ATTRIBUTE_ENABLE = "enableTabbedBar";

	/** attribute for show window tabbed bar */
	private static final String ATTRIBUTE_SHOWBAR = "isTabbedBarVisible";

	/** attribute for show tab icon in tabbed bar */
	private static final String ATTRIBUTE_SHOWICON = "isShowWindowTabIcon";

	/**
	 * Command which toggles the visibility of the window tabbed bar.
	 */
	private static final String COMMANDID = "iview mfrm toggle windowtabbedbar";

	/**
	 * With this default the bar stays disabled unless the configuration turns it on.
	 */
	private static final boolean DEFAULT_TABEDBAR_ENABLE = false;

	private static final boolean DEFAULT_TABEDBAR_VISIBLE = true;

	private static final boolean DEFAULT_TABICON_VISIBLE = true;

	/**
	 * Gates addTab and toggleTabbedBarVisible; when false neither does anything.
	 */
	private boolean tabbedBarEnable = DEFAULT_TABEDBAR_ENABLE;

	private boolean tabbedBarVisible = DEFAULT_TABEDBAR_VISIBLE;

	/**
	 * Holds default tab icon visibility read from the configuration.
	 */
	private boolean defaultTabIconVisible = DEFAULT_TABICON_VISIBLE;

	private WindowTabbedPane tabbedbar = null;

	/**
	 * Buttons bound to the toggle command, fetched again on every reinitialize; their enabled and
	 * selected states mirror the flags.
	 */
	private ArrayList menus = null;

	/**
	 * Holds the path of config file for tab menu.
	 */
	private final String TABMENU_CONFIG_PATH = "conf/mainfrm/windowtabmenu";

	/**
	 * Holds the default value of tab menu Setting.
	 */
	private static final boolean DEFAULT_TABMENU_SETTING = true;

	public WindowTabbedManager(ModuleManager moduleManager)
			throws ModuleManagementException {
		super(moduleManager);
		register(this);
	}

	public void reinitialize() {

		// Tab menu setting is applied before the configuration is read, and regardless of whether
		// that read succeeds.
		WindowTabMenuSupport.setTabMenuEnabled(getTabMenuSetting());

		configInfo = readConfigInfo();

		// A null configuration leaves all flags as they were, so after dispose or at first use the
		// bar stays disabled.
		if (configInfo == null) {
			logger.debug("CommStyleInfo is null,tab is disabled.");
		} else {

			// Hiding by the subsystem overrides the configuration and leaves defaultTabIconVisible
			// unchanged.
			if(SubsystemManager.getInstance().isHideTabbedbar())
			{
				tabbedBarEnable = false;
				tabbedBarVisible = false;
			} else {
				// Missing enable or visibility attributes keep the current field value, whereas
				// the icon setting falls back to the constant default.
				tabbedBarEnable = getBooleanValue(configInfo, ATTRIBUTE_ENABLE, tabbedBarEnable);
				tabbedBarVisible = getBooleanValue(configInfo, ATTRIBUTE_SHOWBAR,
						tabbedBarVisible);
				defaultTabIconVisible = getBooleanValue(configInfo,
						ATTRIBUTE_SHOWICON, DEFAULT_TABICON_VISIBLE);
			}


		}
		logger.debug("tabbedBarEnable:" + tabbedBarEnable + " | tabbedBarVisible:"
				+ tabbedBarVisible);

		menus = getMenu();

		if (tabbedBarEnable) {
			// An existing pane is reused across repeated reinitialize calls; dispose clears it so
			// the next call builds a new one.
			if (tabbedbar == null) {
				this.tabbedbar = new WindowTabbedPane();
			}
			((MDIFrame) FrameworkUtilities.getMainFrame())
					.showWindowTabbedBar(tabbedBarVisible);
			setMenuEnabled(true);
			setMenuSelected(tabbedBarVisible);
		} else {
			// When disabled, the toggle menu items are greyed out and unchecked.
			this.setMenuEnabled(false);
			this.setMenuSelected(false);
		}

	}

	public WindowTabbedPane getTabbedBar() {
		return tabbedbar;
	}

	public void toggleTabbedBarVisible() {
		logger.debug("tabbedBarVisible before:" + tabbedBarVisible);
		if (!tabbedBarEnable) {
			logger.debug("WindowTabbedManager is disabled.");
			return;
		}

		// Flips visibility, then saves it and updates the frame and menus; if configInfo is null
		// the save step logs and skips, but the bar still changes for this session.
		tabbedBarVisible = !tabbedBarVisible;
		setBooleanValue(configInfo, ATTRIBUTE_SHOWBAR, tabbedBarVisible);
		writeConfigInfo(configInfo);

		((MDIFrame) FrameworkUtilities.getMainFrame())
				.showWindowTabbedBar(tabbedBarVisible);
		setMenuSelected(tabbedBarVisible);

		logger.debug("tabbedBarVisible after:" + tabbedBarVisible);
	}

	/**
	 * @see BaseModule#getModuleName().
	 */
	public String getModuleName() {
		return moduleName;
	}


	public boolean isTabbedBarEnable() {
		return tabbedBarEnable;
	}

	/**
	 * Is called when a frame is created and added to the frame pane. In this
	 * method a new tabbed is added.
	 * 
	 * @param frame
	 *            the internal frame which was just added to the frame pane
	 */
	public void addTab(final InternalFrame frame) {
		if (!tabbedBarEnable) {
			return;
		}

		if (frame == null) {
			return;
		}

		final WindowTabbedItem item = new WindowTabbedItem(frame.getTitle(),
				frame.getFrameIcon(), frame.isClosable(), tabbedbar);
		// The close icon is disabled while the frame is busy and kept in step by the isBusy
		// property change below.
		item.setCloseIconEnable(!frame.isBusy());
		WindowTabMenuSupport.registerForTabMenu(item);
		if (frame.getName() != null) {
			item.setName(frame.getName());
		}

		// After a title, icon or closable change on the selected tab, selectTab is called again
		// with the same item. Bad casts or other exceptions are logged at trace level and
		// swallowed.
		final PropertyChangeListener propertyChangeListener = new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				try {
					if ("title".equals(evt.getPropertyName())) {
						item.setTitle((String) evt.getNewValue());
						if (tabbedbar.isSelected(item)) {
							tabbedbar.selectTab(item);
						}
					}
					if ("frameIcon".equals(evt.getPropertyName())) {
						item.setTabIcon((Icon) evt.getNewValue());
						if (tabbedbar.isSelected(item)) {
							tabbedbar.selectTab(item);
						}
					}
					if ("closable".equals(evt.getPropertyName())) {
						Boolean closeable = (Boolean) evt.getNewValue();
						item.setClosable(closeable);
						if (tabbedbar.isSelected(item)) {
							tabbedbar.selectTab(item);
						}
					}
					if ("isBusy".equals(evt.getPropertyName())) {
						Boolean busy = (Boolean) evt.getNewValue();
						item.setCloseIconEnable(!busy);
					}
				} catch (Exception e) {
					logger.trace(e.getMessage(), e);
				}
			}
		};

		frame.addInternalFrameListener(new InternalFrameAdapter() {
			public void internalFrameActivated(InternalFrameEvent e) {
				InternalFrame source = (InternalFrame) e.getSource();
				// An iconified frame that gets activated does not take the tab selection;
				// deiconifying selects it instead.
				if (!source.isIcon()) {
					tabbedbar.selectTab(item);
				} 
				// In app style, activation also runs the application's callback, updates the
				// launcher frame and records this frame as the application's active one; this
				// assumes getApplication finds the frame's application id.
				if(FrameworkCommandProcessor.getInstance().isAppStyle()){
					String appID = source.getAppID();
					ApplicationManager.getInstance().getApplication(appID).invokeActivationDeactivationCallback(appID);
					ApplicationLauncher.getAppLauncher().updateMDIFrame(appID);
					//set active frame in AP
					FrameworkUtilities.getWindowManager().updateActiveApPFrame(appID, source);
				}

				((MDIFrame) FrameworkUtilities.getMainFrame()).updateCoolbar(
						frame.getWindowId(), frame.isMaximum());
			}

			public void internalFrameDeiconified(InternalFrameEvent e) {
				tabbedbar.selectTab(item);
			}

			// On close the entry, tab menu registration and tab are removed, and both listeners
			// are detached so the frame no longer refers to the item.
			public void internalFrameClosed(InternalFrameEvent e) {
				tabbedbar.removeEntry(frame.getWindowId());
				WindowTabMenuSupport.unregisterForTabMenu(item);
				tabbedbar.removeTab(item);
				frame.removeInternalFrameListener(this);
				frame
						.removePropertyChangeListener(propertyChangeListener);
				logger.debug("A tab for frame[" + frame.getTitle()
						+ "] is removed.");
			}

			public void internalFrameDeactivated(InternalFrameEvent e) {
				tabbedbar.selectTab(null);
			}

			// Selection is cleared on iconify only when no active window remains, so another
			// active frame keeps its tab selected.
			public void internalFrameIconified(InternalFrameEvent e) {
				if(FrameworkUtilities.getWindowManager().getActiveWindow() == null)
				  tabbedbar.selectTab(null);
			}

			public void internalFrameOpened(InternalFrameEvent e) {
				if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
					InternalFrame source = (InternalFrame) e.getSource();

					String appID = source.getAppID();
					//set active frame in AP 
					FrameworkUtilities.getWindowManager().updateActiveApPFrame(appID, source);
				}
			}
		});

		item.addTabActionListener(new TabActionListener() {
			public void tabClosing() {
				frame.closeWindow();
				// The entry count is read after closeWindow; in app style, when no entries remain,
				// focus moves to the round application button.
				if(FrameworkCommandProcessor.getInstance().isAppStyle() && tabbedbar.getEntries().size() == 0)
					AppRoundButton.getInstance().requestFocus();
			}

			public void tabSelected() {
				FrameworkUtilities.getWindowManager().activateWindow(
						frame.getWindowId());
			}
		});

		frame.addPropertyChangeListener(propertyChangeListener);

		// The tab is added to the pane and mapped to the frame; internalFrameClosed removes that
		// mapping by window id.
		tabbedbar.addTab(item);
		tabbedbar.addEntry(frame, item);

		logger.debug("A tab for frame[" + frame.getTitle() + "] is added.");
	}

	public void dispose() {
		// The bar is hidden only if it was enabled and showing; defaultTabIconVisible is not reset
		// by dispose.
		if (tabbedBarEnable) {
			if (tabbedBarVisible) {
				((MDIFrame) FrameworkUtilities.getMainFrame())
						.showWindowTabbedBar(false);
			}
		}

		configInfo = null;
		tabbedbar = null;
		menus = null;
		tabbedBarEnable = DEFAULT_TABEDBAR_ENABLE;
		tabbedBarVisible = DEFAULT_TABEDBAR_VISIBLE;
	}

	private ArrayList getMenu() {
		return CommandManager.getInstance().getAbstractButton(COMMANDID);
	}

	/**
	 * If window tab menus exist in menu-list,then set them according to
	 * confirmed status after reading status from confirmation file. <br>
	 * If menu-list doesn't exist,then nothing to do.
	 */
	private void setMenuSelected(boolean value) {
		// Without menu buttons, as when the command has none, this does nothing; setMenuEnabled
		// below follows the same rule.
		if (menus == null) {
			return;
		}

		int size = menus.size();
		for (int i = 0; i < size; i++) {
			((AbstractButton) menus.get(i)).setSelected(value);
		}
	}

	/**
	 * If window tab menus exist in menu-list,then set them according to
	 * confirmed status after reading status from confirmation file. <br>
	 * If menu-list doesn't exist,then nothing to do.
	 */
	private void setMenuEnabled(boolean value) {
		if (menus == null) {
			return;
		}

		int size = menus.size();
		for (int i = 0; i < size; i++) {
			((AbstractButton) menus.get(i)).setEnabled(value);
		}
	}

	// *************************************************************
	// Interactive with CommStyleManager defined as below
	// *************************************************************

	private CommStyleInfo readConfigInfo() {
		// Any failure while loading is logged at trace level and yields null, which reinitialize
		// treats as no configuration.
		CommStyleInfo file = null;

		try {
			file = CommStyleManager.getInstance().getCommonStyleFile(FILE_NAME);
		} catch (Exception e) {
			logger.trace(e.getMessage(),e);
		}

		return file;
	}

	private void writeConfigInfo(CommStyleInfo info) {
		try {
			CommStyleManager.getInstance().writeToUser(info);
		} catch (Exception e) {
			logger.trace(e.getMessage(),e);
		}
	}

	private boolean getBooleanValue(CommStyleInfo file, String parameter,
			boolean defaultValue) {
		// Reads the first description of the first area only. A missing parameter or any exception
		// gives defaultValue, but present text other than "true" (ignoring case) gives false, not
		// the default: "yes" yields false.
		try {
			// retrieve attribute value
			PARA para = file.getAreaDescContainer(0).getDescContainer(0)
					.getParasItem(parameter);

			if (null == para) {
				return defaultValue;
			}

			return Boolean.valueOf(para.getValue()).booleanValue();
		} catch (Exception e) {
			logger.trace(e.getMessage(),e);
		}

		return defaultValue;
	}

	private void setBooleanValue(CommStyleInfo file, String parameter,
			boolean value) {
		if (file == null) {
			logger.debug("CommStyleInfo is null.");
			return;
		}

		try {
			// retrieve attribute item
			PARA para = file.getAreaDescContainer(0).getDescContainer(0)
					.getParasItem(parameter);
			// If the parameter is absent, para is null and the resulting exception is caught, so
			// the value is silently not stored.
			para.setValue(String.valueOf(value));
		} catch (Exception e) {
			logger.trace(e.getMessage(),e);
		}
	}

	// *************************************
	// tab menu support
	// *************************************

	/**
	 * Gets the value of tab menu setting. The default value is
	 * {@link #DEFAULT_TABMENU_SETTING}.
	 * 
	 * @return the value of tab menu setting.
	 */
	private boolean getTabMenuSetting() {
		// Read from the user product default file under the tabMenuSetting description; any
		// failure, including a null value or failed conversion, leaves the default of true.
		boolean bReturn = DEFAULT_TABMENU_SETTING;
		try {
			bReturn = ((Boolean) TypeConverter.getParameter(CommStyleManager
					.getInstance().getUserProductDefaultCommonStyleFile(
							TABMENU_CONFIG_PATH).getAreaDescContainer(0)
					.getDescContainer("tabMenuSetting")
					.getParasItemValue("tabMenuEnable"), Boolean.class))
					.booleanValue();
		} catch (Exception e) {
			logger.trace(e.getMessage(),e);
		}
		return bReturn;
	}

	/**
	 * Static pass-through to the state set in reinitialize through setTabMenuEnabled.
	 */
	public static boolean getTabMenuEnabled() {
		return WindowTabMenuSupport.getTabMenuEnabled();
	}

	/**
	 * @return Returns the defaultTabIconVisible.
	 */
	public boolean isDefaultTabIconVisible() {
		return defaultTabIconVisible;
	}
}
