package com.beldatra.iview.framework.applicationmanagement;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.applicationfavourites.FavouriteUI;
import com.beldatra.iview.framework.applicationmanagement.gui.AppRoundButton;
import com.beldatra.iview.framework.applicationmanagement.gui.ApplicationPanel;
import com.beldatra.iview.framework.applicationmanagement.gui.FloatingAppPanel;
import com.beldatra.iview.framework.applicationsearch.SearchPanel;
import com.beldatra.iview.framework.menumanagement.MenuManager;
import com.beldatra.iview.framework.toolbarmanagement.ToolbarManager;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.textfield.TipComponent;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.SystemColor;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * This is the class responsible for managing applications. This
 * <p>
 * <ul>
 * <li>Maintains the list of Applications data
 * <li>Is responsible GUI for Applications. This class is using different GUIs which can
 * be extended accordingly.
 * <li>Creates the Application Framework.
 * </ul>
 */
public class ApplicationManager
{
	/**
	 * Resource bundle
	 */
	static ResourceBundle res = ResourceMng.getInstance()
			.getResourceBundleFromPropertyFile(
					"mainfrm/iview/framework/applicationmanagement/Res");
	/**
	 * Logger instance for debug, warn and error messages.
	 */
	private static IviewLogger logger = IviewLogger
			.getLogger(ApplicationManager.class);

	/**
	 * Max applications which can be loaded.
	 */
	private static final int MAX_APPLICATIONS = 24;

	private TipComponent tipComp = null;

	/**
	 * ApplicationManager instance
	 */
	private static ApplicationManager instance = null;
	/**
	 * Application list data
	 */
	private List<Application> applications = new ArrayList<Application>();
	/**
	 * The panel on which applications are shown.
	 */
	private ApplicationPanel applicationPanel = null;
	/**
	 * This map holds the information of the level and its font.
	 */
	private HashMap<Integer, String> levelMap = new HashMap<Integer, String>();
	/**
	 * Whether to open a blank frame or not.
	 */
	private volatile boolean blankFrameFlag = true;

	/**
	 * Application maps
	 */
	static HashMap<String, Application> applicationMaps = new HashMap<String, Application>();

	/**
	 * Class constructor private for singleton
	 */
	private ApplicationManager()
	{
		initialize();
	}

	public List<Application> getApplications()
	{
		// A copy, so callers cannot change the manager's sorted list.
		return new ArrayList<Application>(applications);
	}

	private void initialize()
	{
		// Applications are looked for under "applications" in the working directory. If that
		// folder is missing, the list and map stay empty.
		String appParent = System.getProperty("user.dir");
		File applicationParent = new File(appParent + File.separator
				+ "applications");
		boolean isAppParentExists = applicationParent.exists();
		if (false == isAppParentExists)
		{
			logger.debug("Application directory is not exists in client directory");
			return;
		}
		Application applicationTemp = null;
		// Only subfolders are tried as applications. A folder whose Application constructor throws
		// InvalidApplicationException is logged and skipped.
		FileFilter appFileFilter = new FileFilter()
		{
			@Override
			public boolean accept(File pathname)
			{
				if (pathname.isDirectory())
				{
					return true;
				}
				return false;
			}
		};
		File[] appFolders = applicationParent.listFiles(appFileFilter);
		for (File file : appFolders)
		{
			try
			{
				applicationTemp = new Application(file.getName());
				applications.add(applicationTemp);
				// The map is keyed by getId(), and every lookup by id in this class goes through
				// it.
				applicationMaps.put(applicationTemp.getId(), applicationTemp);
			}
			catch (InvalidApplicationException exception)
			{
				logger.error("Invalid application: ", exception);
			}
		}
		// Collections.sort is stable, so applications with equal serial numbers keep the order in
		// which listFiles returned their folders.
		Collections.sort(applications, new Comparator<Application>()
		{
			@Override
			public int compare(Application app1, Application app2)
			{
				int serialNo1 = app1.getSerialNumber();
				int serialNo2 = app2.getSerialNumber();
				if (serialNo1 == serialNo2)
				{
					return 0;
				}
				else if (serialNo1 < serialNo2)
				{
					return -1;
				}
				else
				{
					return 1;
				}
			}

		});
		// put a check to chop of excess application data
		Application temp = null;
		int size = applications.size();
		// The list is sorted by serial number, so the highest serial numbers are dropped. For
		// example, 30 folders leave 24 applications and remove the last 6. The removed ones also
		// leave applicationMaps, so lookups by their id fail.
		while (size > MAX_APPLICATIONS)
		{
			temp = applications.remove(applications.size() - 1);
			applicationMaps.remove(temp.getId());
			logger.debug("Max application size reached hence application "
					+ temp.getId() + "is not loaded");
			temp = null;
			size = applications.size();
		}
	}

	/**
	 * Returns the singleton instance of ApplicationManager
	 * 
	 * @return {@link ApplicationManager} singleton instance.
	 */
	public static synchronized ApplicationManager getInstance()
	{
		// When the launch is not app style, no instance is created and null is returned on every
		// call, so callers must handle null. After cleanWhileOSGIExit, the next call builds a new
		// manager and scans the folders again.
		if (null == instance)
		{
			FrameworkCommandProcessor frameworkCmdProcessor = FrameworkCommandProcessor
					.getInstance();
			if (true == frameworkCmdProcessor.isAppStyle())
			{
				logger.info("ApplicationManager init start");
				instance = new ApplicationManager();
				logger.info("ApplicationManager init end");
			}
			else
			{
				logger.info("Applicationm Manager instance will not create in traditional style launch");
			}
		}
		return instance;
	}

	private void addDefaultTabs()
	{
		FloatingAppPanel floatingAppPanel = FloatingAppPanel.getInstance();
		// Old tabs are removed first, so calling this again does not duplicate them.
		floatingAppPanel.removeTabs();
		FloatingAppPanel.getInstance().setLocation(20, 45);
		
		// Adding Favourites Tab
		ImageIcon favIcon = (ImageIcon) ResourceMng.getInstance()
				.getIconDirect("portal/favourites.png");
		
		// Tabs are added in a fixed order: favourites at 0, applications at 1 and search at 2.
		// selectTab(0) below therefore opens favourites.
		floatingAppPanel.addTab(res.getString("favorite"), favIcon, FavouriteUI
				.getInstance().getFavouriteSplitPanel(new Dimension(1040, 650)));
	
		// Adding Apllication Tab
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		
		// Weight 1 with BOTH fill lets the application panel fill the viewport, anchored at the
		// top left.
		JPanel appHolderPanel=new JPanel(new GridBagLayout());
		appHolderPanel.setOpaque(false);
		appHolderPanel.add(getApplicationPanel(), gbc);
		
		JScrollPane applicationPane = new JScrollPane();
		applicationPane.setBorder(null);
		applicationPane.setOpaque(false);
		applicationPane.getViewport().setOpaque(false);
		applicationPane.getViewport().add(appHolderPanel);
		
		HelpManager.getInstance().enableHelpKey(applicationPane, "topics_portal_t_application");
		ImageIcon applicationIcon = (ImageIcon) ResourceMng.getInstance()
				.getIconDirect("portal/appcenter.png");
		floatingAppPanel.addTab(res.getString("applications"), applicationIcon,
				applicationPane);
		// Adding Search_Panel Tab
		final JScrollPane searchPanel = new JScrollPane();
		searchPanel.setBorder(null);
		searchPanel.setOpaque(false);
		searchPanel.getViewport().setOpaque(false);
		searchPanel.getViewport().add(SearchPanel.getInstance());
		searchPanel.getViewport().setBackground(Color.WHITE);
		searchPanel.addComponentListener(new ComponentAdapter()
		{
			@Override
			public void componentShown(ComponentEvent e)
			{
				JTextField searchField = SearchPanel.getInstance().getSearchFiled();
				// Each time the search tab is shown, an empty field gets the hint text in the
				// inactive colour.
				if(searchField.getText().equals(""))
				{
				searchField.setForeground(SystemColor.textInactiveText);
				searchField.setText(res.getString("Searchkey"));
				}
				SearchPanel.getInstance().setFocusOnText();
				
			}
		});
		ImageIcon searchIcon = (ImageIcon) ResourceMng.getInstance()
				.getIconDirect("portal/search.png");
		floatingAppPanel.addTab(res.getString("search"), searchIcon, searchPanel);
		floatingAppPanel.selectTab(0);
	}

	/**
	 * Return the App Popup Menu Manager Object. <br>
	 * Note: May be null if that application is not exists or no intialized.
	 * 
	 * @param appID
	 *            : ApplicationID for which the AppPopupMenuManager instance to
	 *            be shown.
	 * @return AppPopupMenuManager : AppPopupmenuManager object.
	 */
	public AppPopupMenuManager getAppPopUpMenuManager(String appID)
	{
		boolean isExistApplication = applicationMaps.containsKey(appID);
		if (false == isExistApplication)
		{
			logger.debug("Application with this  " + appID
					+ " not exists in application folder");
			return null;
		}
		return applicationMaps.get(appID).getPopupMenuManager();
	}

	private void initApplicatinGUI()
	{
		getApplicationPanel().initialize(applications);
	}

	/**
	 * Return the Application panel, if applicationPane is null get new object
	 * else return the same object.
	 * 
	 * @return the application panel
	 */
	public ApplicationPanel getApplicationPanel()
	{
		// Created on first use and reused afterwards, so addDefaultTabs and initApplicatinGUI work
		// on the same panel.
		if (null == applicationPanel)
		{
			applicationPanel = new ApplicationPanel();
		}
		return applicationPanel;
	}

	/**
	 * Get the Application instance based on application id(App-ID)
	 * 
	 * @param applicationID
	 *            : Application id to get application instance.
	 * @return Application Instance
	 */
	public Application getApplication(String applicationID)
	{
		boolean isExistApplicationFolder = applicationMaps
				.containsKey(applicationID);
		if (false == isExistApplicationFolder)
		{
			logger.debug("Application with this  " + applicationID
					+ " not exists in application folder");
			return null;
		}
		return applicationMaps.get(applicationID);
	}

	/**
	 * Get the Active Application Id, can be null.
	 * 
	 * @return the visible application id
	 */
	public String getActiveAppId()
	{
		ApplicationLauncher applicationLauncher = ApplicationLauncher
				.getAppLauncher();
		return applicationLauncher.getVisibleAppId();
	}

	/**
	 * This is cleans entire parent components.
	 * <ul>
	 * <li>Hides the floating application panel and round button.
	 * <li>Clears favourites, the application panel and all applications.
	 * <li>Restores the base MenuManager and ToolbarManager objects.
	 * </ul>
	 */
	public void clear()
	{
		FloatingAppPanel.getInstance().setVisible(false);
		AppRoundButton.getInstance().setVisible(false);
		// Cleaning Favourites data from memory.
		FavouriteUI.getInstance().clear();
		applicationPanel.clear();
		// Iterating through the application and calling clear for all apps
		for (Application app : applicationMaps.values()) {
			app.clear();
		}
		// The base menu and toolbar managers replace the application-specific ones.
		FrameworkUtilities
				.setMenuManager(ApplicationUtilities.getBaseMenuManager());
		FrameworkUtilities
				.setToolbarManager(ApplicationUtilities.getBaseToolbarManager());

		ApplicationUtilities.clearAppModules();
		ApplicationLauncher.getAppLauncher().clearAppInfo();
		ApplicationUtilities.setRightPanel(null);
		tipComp = null;
		levelMap.clear();
	}

	/**
	 * Save the state of the application panel and favourites.
	 */
	public void saveState()
	{
		getApplicationPanel().saveState();
		FavouriteUI.getInstance().save();
	}

	/**
	 * This method is used to clean up the data, for this
	 * {@link ApplicationManager}, while exiting from the iView.
	 * <ul>
	 * <li>Clear the application maps data.
	 * <li>Clear all applications
	 * <li>Clear {@link ApplicationManager} instance.
	 * <li>Clear the font level data.
	 * </ul>
	 */
	public void cleanWhileOSGIExit()
	{
		// After this call, applications is null and this object must not be used again. Only a new
		// instance from getInstance repopulates the static applicationMaps.
		applicationMaps.clear();
		applications = null;
		instance = null;
		levelMap.clear();
	}

	/**
	 * Launch the application
	 * 
	 * @param appID
	 *            : Application id which has to be launched.
	 * @throws InvalidApplicationException
	 *             - Thrown if application is not valid.
	 */
	public void launchApplication(String appID)
			throws InvalidApplicationException
	{
		launchApplication(appID, false);
	}

	/**
	 * Launch the application
	 * 
	 * @param appID
	 *            : Application id which has to be launched.
	 * @throws InvalidApplicationException
	 *             - Thrown if application is not valid.
	 */
	public void launchApplication(String appID, boolean showAutoHide)
			throws InvalidApplicationException
	{
		launchApplication(appID, showAutoHide, null);
	}

	public void launchApplication(String appID, boolean showAutoHide,
			ApplicationCallBack appCallBack) throws InvalidApplicationException
	{
		// An unknown id throws before the launcher is reached.
		boolean isApplicationExists = applicationMaps.containsKey(appID);
		if (false == isApplicationExists)
		{
			logger.debug("Application is not launched because " + appID
					+ " not exists in application folder");
			throw new InvalidApplicationException(
					"application folder not exists");
		}
		ApplicationLauncher applicationLauncher = ApplicationLauncher
				.getAppLauncher();
		applicationLauncher.launchApplication(appID, showAutoHide, appCallBack);
	}

	public MenuManager getAppMenuManager(String appID)
	{
		boolean isExistApplication = applicationMaps.containsKey(appID);
		if (false == isExistApplication)
		{
			logger.debug("Application folder with this " + appID
					+ "is Not Exists");
			return null;
		}
		return applicationMaps.get(appID).getMenuManager();
	}

	public ToolbarManager getAppToolbarManager(String appID)
	{
		boolean isExistApplication = applicationMaps.containsKey(appID);
		if (false == isExistApplication)
		{
			logger.debug("Application folder with this " + appID
					+ "is Not Exists");
			return null;
		}

		return applicationMaps.get(appID).getToolbarManager();
	}

	/**
	 * Registers a callback on the given application. Null callbacks and
	 * unknown applications are ignored.
	 */
	public void registerCallBack(String appID, ApplicationCallBack applicationCallBack)
	{
		// Null callbacks and unknown ids are only logged; nothing is thrown.
		if (null == applicationCallBack)
		{
			logger.debug("Call back is null");
			return;
		}
		boolean isExistApplication = applicationMaps.containsKey(appID);
		if (false == isExistApplication)
		{
			logger.debug("Application folder with this " + appID
					+ "is Not Exists so registering callback to this " + appID
					+ "not success");
			return;
		}
		ApplicationManager appManager = ApplicationManager.getInstance();
		Application application = appManager.getApplication(appID);
		application.addAppCallBackListeners(applicationCallBack);
	}
	
	/**
	 * Show the application based on application id
	 * 
	 * @param appID
	 *            : Application id which has to be shown on GUI.
	 * @throws InvalidApplicationException
	 *             : Thrown if application is not valid.
	 */
	public boolean showApplication(final String appID) throws InvalidApplicationException
	{
		logger.debug("Showing the application started for App: " + appID);
		boolean isExist = applicationMaps.containsKey(appID);
		if (false == isExist)
		{
			logger.debug("Application folder with this " + appID
					+ "is not Exists ");
			throw new InvalidApplicationException("Invalid application id");
		}

		// Once logout has stopped application launches, nothing is shown and false is returned.
		if (FrameworkCommandProcessor.getInstance().isApplicationLaunchStopped())
		{
			logger.debug("Logout started.. Application - " + appID + " cannot be shown");
			return false;
		}
		
		// On the event dispatch thread the launcher's result is returned. From another thread the
		// show is only queued, and true is returned whatever its outcome.
		if (SwingUtilities.isEventDispatchThread())
		{
			return ApplicationLauncher.getAppLauncher().showApplication(appID);
		}
		else
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					ApplicationLauncher.getAppLauncher().showApplication(appID);
				}
			});
		}
		return true;

	}

	/**
	 * Show the application based on application id
	 * 
	 * @param appID
	 *            : Application id which has to be shown on GUI.
	 * @throws InvalidApplicationException
	 *             : Thrown if application is not valid.
	 */
	public boolean showApplicationNoBlank(final String appID)
			throws InvalidApplicationException
	{
		// This works like showApplication but clears the blank-frame flag before the launcher
		// call. It does no existence or logout check.
		boolean isEventDispachThread = SwingUtilities.isEventDispatchThread();
		if (true == isEventDispachThread)
		{
			ApplicationManager.getInstance().setBlankFrame(false);
		
			try
			{
				return ApplicationLauncher.getAppLauncher().showApplication(appID);
			}
			finally
			{
				ApplicationManager.getInstance().setBlankFrame(true);
			}
		}
		else
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					ApplicationManager.getInstance().setBlankFrame(false);
					try
					{
						ApplicationLauncher.getAppLauncher().showApplication(appID);
					}
					finally
					{
						ApplicationManager.getInstance().setBlankFrame(true);
					}
				}
			});
		}
		ApplicationManager.getInstance().setBlankFrame(true);
		return true;

	}

	/**
	 * Get the application ids for the categoryName
	 * 
	 * @param categoryName
	 *            : Category name {ex:- Monitor, Manage}
	 * @return List of Application Ids.
	 */
	public List<String> getAppIds(String categoryName)
	{
		return ApplicationUtilities.getAppIds(categoryName);
	}

	/**
	 * Method defines whether iView main blank frame needed or not.
	 * 
	 * @return boolean - true if blank frame is needed, else returns false
	 */
	public boolean getBlankFrame()
	{
		return blankFrameFlag;
	}

	/**
	 * Set whether iView main blank frame needed or not.
	 * 
	 * @param blankFrameFlag
	 *            : true if blank Frame is needed.
	 */
	public void setBlankFrame(boolean blankFrameFlag)
	{
		this.blankFrameFlag = blankFrameFlag;
	}

	/**
	 * The body always runs on the event dispatch thread; from any other thread, init queues itself
	 * there. Licenses are validated before the application panel is built from the list.
	 */
	public void init()
	{
		final boolean isEventDispatchThread = SwingUtilities
				.isEventDispatchThread();
		if (true == isEventDispatchThread)
		{
			validateLicenseForApplications();
			addDefaultTabs();
			initApplicatinGUI();
			FavouriteUI.getInstance().initPanel();
		}
		else
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					init();
				}
			});
		}
	}

	private void validateLicenseForApplications()
	{
		for (Application application : applications)
		{
			application.validateLicense();
		}
	}

	// Returns the application popup menu color configured in the portal style,
	// blue by default.
	Color getAppMenuColor()
	{
		// Blue is the default. Any failure leaves it unchanged: fewer than three comma-separated
		// parts, a part that is not an integer (e.g. " 0" with a space) or a value outside 0–255.
		// The catch below absorbs all of these.
		Color color = new Color(0, 0, 255);
		try
		{
			CommStyleInfo commStyleInfo = CommStyleManager.getInstance()
					.getCommonStyleFromDefaultAndProductStyle(
							"conf/mainfrm/app/portalstyleConfig");
			if (null != commStyleInfo)
			{
				// There should be only one AreaDesc always.
				DescContainer fontSettingGroup = commStyleInfo
						.getAreaDescContainer(0).getDescContainer(
								"AppPopupMenuFontSetting");
				if (null != fontSettingGroup)
				{
					String str = fontSettingGroup.getParasItemValue("color");
					if(str != null)
					{
						String[] colorLevel=str.split(",");
						int rgb0=Integer.parseInt(colorLevel[0]);
						int rgb1=Integer.parseInt(colorLevel[1]);
						int rgb2=Integer.parseInt(colorLevel[2]); 
						color = new Color(rgb0, rgb1, rgb2);
					}
				}
			}
		}
		catch (Exception exception)
		{
			logger.trace("Invalid configuration for font size");
		}
		return color;
	}

	/**
	 * Reads the Application popup menu font size information.
	 * 
	 * @return Font size.
	 */
	float getAppMenuLevelFont(int level)
	{
		// Always return some font instead of null
		float defaultSize = UIManager.getFont("MenuItem.font").getSize2D();
		try
		{
			// A size is cached per level only after it parses. A missing style or missing font
			// group is not cached, so it is looked up again on every call.
			if (null != levelMap.get(level))
			{
				defaultSize = Float.valueOf(levelMap.get(level));
			}
			else
			{
				CommStyleInfo commStyleInfo = CommStyleManager.getInstance()
						.getCommonStyleFromDefaultAndProductStyle(
								"conf/mainfrm/app/portalstyleConfig");
				if (null != commStyleInfo)
				{
					// There should be only one AreaDesc always.
					DescContainer fontSettingGroup = commStyleInfo
							.getAreaDescContainer(0).getDescContainer(
									"AppPopupMenuFontSetting");
					if (null != fontSettingGroup)
					{
						String fontSizeStr = fontSettingGroup
								.getParasItemValue(level);
						defaultSize = Float.parseFloat(fontSizeStr);
						levelMap.put(level, fontSizeStr);
					}
				}
			}
		}
		catch (Exception exception)
		{
			logger.trace("Invalid configuration for font size");
		}
		return defaultSize;
	}

	public boolean isApplcationLaunched(String id)
	{
		ApplicationLauncher appLauncher = ApplicationLauncher.getAppLauncher();
		return appLauncher.isAppLaunched(id);
	}

	/**
	 * Created on first use and dropped by clear(), so a new tooltip is built after a clear.
	 */
	public TipComponent getFavouriteTooltip()
	{
		if (null == tipComp)
		{
			tipComp = new FaviconTooltip();
		}
		return tipComp;
	}

	private class FaviconTooltip extends TipComponent
	{
		private Component parent = null;

		@Override
		public void setInvoker(Component c)
		{

			if (parent != c)
			{
				parent = c;
				super.setInvoker(c);

				// The listener removes itself when the menu closes, so it lasts for one showing of
				// the popup.
				if (c instanceof JPopupMenu)
				{
					((JPopupMenu) c).addPopupMenuListener(getPopUpMenuListener());
				}
			}
		}

		/**
		 * Add popup menu listener to get tip menu visibility
		 * 
		 * @return PopupMenuListener
		 */
		private PopupMenuListener getPopUpMenuListener()
		{
			return new PopupMenuListener()
			{

				@Override
				public void popupMenuWillBecomeVisible(PopupMenuEvent evt)
				{
					// Nothing Needed
				}

				// Hiding and cancelling both detach the listener, hide the tooltip and reset
				// parent.
				@Override
				public void popupMenuWillBecomeInvisible(PopupMenuEvent evt)
				{
					((JPopupMenu) evt.getSource()).removePopupMenuListener(this);
					setVisible(false);
					parent = null;
				}

				@Override
				public void popupMenuCanceled(PopupMenuEvent evt)
				{
					((JPopupMenu) evt.getSource()).removePopupMenuListener(this);
					setVisible(false);
					parent = null;

				}
			};
		}

	}

}
