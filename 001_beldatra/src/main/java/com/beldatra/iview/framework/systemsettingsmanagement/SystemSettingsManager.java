/*
 * Builds and runs the client-settings dialog that groups settings panels contributed by other
 * modules. Style files describe the settings, and each one is loaded as a BaseClientSettings
 * module and stored under an integer key and under its module id. Each setting is then shown
 * either as a tab in this class's own JDialog or registered with the preference manager's tree
 * dialog, depending on the viewtype read from the config file while the dialog is set up. The OK,
 * Cancel, Apply and window-close handlers send apply, close and exit notifications to every stored
 * setting. The status entries that settings report are shown in a summary dialog while a settings
 * dialog is visible.
 */
package com.beldatra.iview.framework.systemsettingsmanagement;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.StartupXMLReader;
import com.beldatra.iview.framework.applicationmanagement.Application;
import com.beldatra.iview.framework.applicationmanagement.ApplicationLauncher;
import com.beldatra.iview.framework.applicationmanagement.ApplicationManager;
import com.beldatra.iview.framework.modulemanagement.BaseModule;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.regionconfig.ui.DateSetting;
import com.beldatra.iview.framework.regionconfig.ui.TimeSetting;
import com.beldatra.iview.framework.subsystemmanagement.SubsystemManager;
import com.beldatra.iview.framework.systemsettingsmanagement.treetype.IRestartNotifier;
import com.beldatra.iview.framework.systemsettingsmanagement.treetype.SettingDialog;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.dialog.DetailMessageDlg;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GraphicsConfiguration;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.omg.CORBA.ORB;

public class SystemSettingsManager extends BaseModule implements ISystemSettingsManager
{
    private static IviewLogger logger = IviewLogger.getLogger(SystemSettingsManager.class, "IVIEW");

    /**
     * Static, so the bundle is loaded once when the class initialises. It supplies the button
     * captions, the summary-dialog texts and the localized Time and Date labels that
     * tabbedPane_stateChanged compares tab labels against.
     */
    private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/framework/systemsettingsmanagement/Res");

    /**
     * Built by setupDialog and used for the tabbed view. isSettingDialogVisible also checks it
     * whatever the view type is.
     */
    protected JDialog systemSettingsDialog = null;
    /**
     * Created as a field so it exists before setupDialog wires it up. Its enabled state is a flag
     * meaning "a change was reported since the last apply": notifySettingItemsAboutApply reads it
     * to decide whether to show the status summary.
     */
    private JButton applyButton = new JButton(res.getString("SystemSettingsManager_Apply"));
    /**
     * Maps the Integer key from getKey to its BaseClientSettings. Leaf settings and parent tree
     * nodes are both stored here, and every close, apply and exit notification iterates this
     * table.
     */
    protected Hashtable clientSettingsStore = new Hashtable(15);
    /**
     * Maps a module id to a Vector of its Integer keys in the order they were added. Launching on
     * a module uses firstElement of this Vector to choose the tab or tree node.
     */
    protected Hashtable clientKeyStore = new Hashtable(15);
    /**
     * Maps a module id to a Vector of sequence strings, recorded for leaf settings only. The first
     * element of each Vector drives SERIAL tab ordering and the default sequence in
     * addClientModuleSettings.
     */
    private Hashtable clientKeyStoreLeaf = new Hashtable(15);

    protected JTabbedPane clientSettingsTabbedPane = new JTabbedPane();
    /**
     * Last key handed out. getKey pre-increments it, so the first setting gets key 1 and keys only
     * grow.
     */
    protected int key = 0;
    /**
     * Returned by the add methods in place of a key. It cannot clash with a real key, because keys
     * start at 1.
     */
    public static final int CLIENT_SETTING_ADD_ERROR = -1;
    private BaseClientSettings currentClientSetting = null;
    /**
     * Set on each tabbed launch and cleared by the first windowActivated, so focus moves to OK
     * only once per launch.
     */
    private boolean dialogFirstOpened = false;
	/**
	 * True until the first tabbed launch with no module name. While it is true, the remembered
	 * activeModuleID does not override the module the caller asked for.
	 */
	private boolean isOpenFirst=false;
    /**
     * Set to one of the *_HIDE values by the OK, Cancel and window close handlers and by clear; read after
     * show() returns.
     */
    protected int hideAction = 0;
    public static final int NOTHING_HIDE = 0;
    public static final int OK_HIDE = 1;
    public static final int CANCEL_HIDE = 2;
	private  boolean needRestartSystem=false;
	/**
	 * One-shot module name used by the no-argument launch, which resets it to null after every
	 * launch.
	 */
	public  String  activeWindow=null;

    private static final String DEFAULT_CLIENTSETTINGS_FILE = "conf/mainfrm/clientsettingslist";
    private static final String CLIENTSETTINGS_CONFIG_FILE = "conf/mainfrm/clientsettingsconfig";


    /**
     * With changeSize off, these defaults are both the floor setDialogSize applies and the cap
     * getWidth and getHeight apply.
     */
    public final static int DEFAULT_DIALOG_WIDTH = 680;
    public final static int DEFAULT_DIALOG_HEIGHT = 510;
    
    /**
     * Static, so the size grown by one instance's additions is seen by every instance.
     */
    private static int dialogWidth = DEFAULT_DIALOG_WIDTH;
    private static int dialogHeight = DEFAULT_DIALOG_HEIGHT;
    private static final int HORIZONTAL_GAP = 4;
    private static final int VERTICAL_GAP = 12;
    private static final int BUTTON_HEIGHT = 21;

    private static final String CLIENT_PROPERTY_KEY = "settingModule";
    private static final String SETTING_CLIENT_PROPERTY = "SettingPnlWithDescr";

    private static final String PARA_CLASS_ID = "clientSettingClassId";
    private static final String PARA_MODULE_ID = "moduleId";
    private static final String DESC_TAB_LAYOUT = "TabLayout";
    private static final String PARA_LAYOUT = "layout";

    private static final String DESC_DIALOG_SIZE = "DialogSize";
    private static final String PARA_DIALOG_WIDTH = "width";
    private static final String PARA_DIALOG_HEIGHT = "height";

    private static final int FIRST_TAB_INDEX = 0;
    /**
     * Static and possibly overwritten by the config file, which setupDialog reads before applying
     * this value to the tabbed pane.
     */
    private static int tabLayout = JTabbedPane.SCROLL_TAB_LAYOUT;

    private static final String PARA_VIEW_TYPE = "viewtype";
    private static final String PARA_DISPALY_TYPE = "displayType";

    /**
     * Static. It is true unless the config's displayType is SERIAL, in which case leaf tabs are
     * ordered by sequence string instead of by label.
     */
    private static boolean isAlphabeticalSorting = true;

    public static final int VIEW_TYPE_TABBEDPANE = 0;
    public static final int VIEW_TYPE_TREE = 1;
    private static final String SYSSETTING="SysSetting";
    private static final String APPID = "SysSetting";
    private static final String APP_BASE = "application_base";
    private static final String ID = "id";
    private static final String APPLICATION_INFO = "applicationInfo";
	
	/**
	 * The field initializer runs after super(...) returns and before the constructor body.
	 * setupDialog then overwrites it from the config file, so the constructor's own check sees the
	 * configured value.
	 */
	private int settingsViewType = VIEW_TYPE_TABBEDPANE;
    /**
     * Item name maps to {status text, detail}. setSystemSettingStatus fills it, and
     * promptRestartSystem empties it only when a settings dialog is visible, so entries can wait
     * for a later summary.
     */
    private HashMap<String, String[]> statusMap = new HashMap<String, String[]>(16);
    /**
     * Set by loadClientSettings to the parent description's sequenceId just before each sequenced
     * add. It then prefixes that child's sequence, for example "2" plus "3" gives "2-3". It keeps
     * its last value between calls.
     */
    private String parentKey = null;

    private static final String PARA_SEQUENCE_ID = "sequenceId";
    /**
     * Padding added to a panel's preferred size before it is passed to setDialogSize. It leaves
     * room for the button bar and the description area.
     */
    private final int BUTTON_PANEL_HEIGHT = 300;
    private final int BUTTON_PANEL_WIDTH = 300;
    /**
     * Read from the DialogSize description. When true, the dialog grows with its content up to the
     * screen size and each tab is wrapped in a JScrollPane. tabbedPane_stateChanged has to unwrap
     * that scroll pane.
     */
    private boolean changeSize = false;

    private ModuleManager  moduleManager = null;    
	/**
	 * Module of the tab selected most recently. After the first open, the tabbed launch reopens on
	 * this module.
	 */
	private String activeModuleID=null;
	private BaseClientSettings activeClientSetting = null;

    /**
     * The order matters. setupDialog reads the config file, which sets settingsViewType, before
     * the tree-view check decides whether to install the restart notifier.
     */
    public SystemSettingsManager(ModuleManager moduleManager, ORB orb, String terminalID, String instanceID) throws ModuleManagementException
	{
    	super(moduleManager, orb, terminalID, instanceID);
    	
	   	this.moduleManager = moduleManager; 
	    setupDialog(FrameworkUtilities.getMainFrame());
	    register(this);
	    
	    if(settingsViewType == VIEW_TYPE_TREE)
	    {
	        registerRestartNotifier();
	    }
	}
    
    /**
     * Passes a null ORB, terminal id and instance id to the main constructor.
     */
    public SystemSettingsManager(ModuleManager  moduleManager) throws ModuleManagementException
    {
    	this(moduleManager, null, null, null);
    	
    	this.moduleManager = moduleManager; 
    }
	
    /**
     * Prepares the settings before delegating. In application style it first makes sure the
     * settings application is launched without being shown. It then removes the settings of failed
     * and non-operational modules by module name, opens the dialog on activeWindow, and clears
     * that field.
     */
    public void launchSystemSettingsDialog()
    {
        if( FrameworkCommandProcessor.getInstance().isAppStyle())
        {
        	
        	// The application id defaults to APPID. When the applications folder for APPID exists,
        	// the id parameter of the applicationInfo description in its application_base file is
        	// used instead. Any exception while reading that value keeps the default.
        	String appId =APPID;
        	String strUserDir = System.getProperty("user.dir");
            String appDir = strUserDir + File.separator + "applications" + File.separator + APPID;
            File appInFile = new File(appDir);
            if(true == appInFile.exists())
            {
                String appBasePath = appDir + File.separator + APP_BASE;
                CommStyleInfo commSetInfo = CommStyleManager.getInstance().getCommonStyleFileByPath(appBasePath);
                try
                {
                    appId =  commSetInfo.getAreaDescContainer(0).getDescContainer(APPLICATION_INFO).getParasItemValue( ID);
                }
                catch(Exception ex)
                {
                    appId = APPID;
                }
            }
        	// Only the first application with a matching id that is not yet launched is started,
        	// and the loop stops after it. An application that is already running is left alone.
        	List<Application>applications= ApplicationManager.getInstance().getApplications();
        	for(Application application : applications)
        	{
        		if(application.getId().equals(appId))
        		{
        			if(false == ApplicationManager.getInstance().isApplcationLaunched(application.getId()))
        			{
        				try 
        				{
        					// The application is launched with showing turned off. The finally
        					// block restores showing even if the launch throws.
        					application.setShowApplication(false);
        					ApplicationLauncher.getAppLauncher().launchApplication(application.getId(), true, null);
						} 
        				finally
        				{
        					application.setShowApplication(true);
        				}
        				break;
        			}
        		}
        	}
        }
		
        // Non-operational modules are appended to the list returned by getFailedModules, and the
        // combined list is walked below.
        List<String> failedModules = FrameworkCommandProcessor.getInstance().getFailedModules();
    	ArrayList expiredModules = moduleManager.getNonOperationalModules();
    	if (null != expiredModules)
    	{
    		failedModules.addAll(expiredModules);
    	}
    	int length = failedModules.size();
    	String tabName = "";
    	for (int i = 0; i < length; i++)
    	{
    		
    		tabName =failedModules.get(i);
    		if (null != tabName)
    		{
    			// Uses the by-name removal. For a name with no stored keys, that call forwards the
    			// name to the preference manager instead.
    			removeSetting(tabName);
    		}
    	}
		launchSystemSettingsDialog(activeWindow);
		activeWindow=null;
    }
    
    /**
     * Launch the system setting dialog
     *
     * @param moduleName name of the module whose tab should be set as active tab
     */
    public void launchSystemSettingsDialog(String moduleName)
    {
        // Tree view goes to the preference manager's dialog. Tabbed view first has the terminal
        // manager activate style settings, then shows this class's own dialog.
        if(settingsViewType == VIEW_TYPE_TREE)
        {
            launchTreeTypeDialog(moduleName);
        }
        else
        {
			FrameworkUtilities.getTerminalManager().activateStyleSettings();
            launchTabbedPaneTypeDialog(moduleName);
        }
    }
    
    /**
     * Chooses which tab to select, sizes and centres the dialog, then shows it. After show()
     * returns, hideAction tells it whether a handler already sent the exit notification.
     */
    private void launchTabbedPaneTypeDialog(String moduleName)
    {
        // With the scroll tab layout the dialog is packed before the tab is selected, and again
        // after the selection below.
        if (tabLayout == JTabbedPane.SCROLL_TAB_LAYOUT)
        {
            systemSettingsDialog.pack();
        }

		// After the first open, the module whose tab was last selected takes priority over the
		// module name passed in.
		if(activeModuleID!=null && !isOpenFirst)
		{
			moduleName=activeModuleID;
		}
        dialogFirstOpened = true;
        
        if(moduleName != null)
        {
            //in this case, moduleName represent one module
            Object activeWindowKey = null;
            // The module's first registered key decides which tab is selected. Its setting's tab
            // label is looked up with indexOfTab.
            Vector oneModuleKeys = (Vector)clientKeyStore.get(moduleName);
            if(oneModuleKeys != null && ! oneModuleKeys.isEmpty())
            {
                activeWindowKey = oneModuleKeys.firstElement();
            }
            if(activeWindowKey != null)
            {
                BaseClientSettings activeWindowSetting = (BaseClientSettings)clientSettingsStore.get(activeWindowKey);
                int tabIndex = clientSettingsTabbedPane.indexOfTab(activeWindowSetting.getTabLabel());
                clientSettingsTabbedPane.setSelectedIndex(tabIndex);
            }
        }
        else
        {
			// With no module named, the first tab is selected and its setting is activated
			// directly. setSelectedIndex fires no change event when tab 0 is already selected, so
			// the listener would not activate it. find matches the tab title against the stored
			// settings' labels.
			isOpenFirst=false;
            BaseClientSettings currentSetting = find(clientSettingsTabbedPane.getTitleAt(FIRST_TAB_INDEX));
            clientSettingsTabbedPane.setSelectedIndex(FIRST_TAB_INDEX);
            
            if(currentSetting != null)
            {
                currentSetting.actived();
                logger.trace(currentSetting.getTabLabel() + " is activated");
            }
        }

        systemSettingsDialog.pack();

        // Clamps the accumulated size to the screen minus its insets. For example, a dialogHeight
        // of 1100 on a 1080-pixel screen with a 40-pixel taskbar becomes 1040, while 900 stays
        // 900.
        if (SystemSettingsManager.this.isChangeSize())
        {
            GraphicsConfiguration graphicsConfig = FrameworkUtilities.getMainFrame().getGraphicsConfiguration();
            Insets insets = Toolkit.getDefaultToolkit().getScreenInsets(graphicsConfig);
            int screenHeight = dialogHeight;
            int screenWidth = dialogWidth;
            if (dialogHeight >= ScreenToolKit.getScreenHeight() - (insets.top + insets.bottom))
            {
                screenHeight = ScreenToolKit.getScreenHeight() - (insets.top + insets.bottom);
            }
            if (dialogWidth >= ScreenToolKit.getScreenWidth() - (insets.left + insets.right))
            {
                screenWidth = ScreenToolKit.getScreenWidth() - (insets.left + insets.right);
            }

            systemSettingsDialog.getContentPane().setPreferredSize(new Dimension(screenWidth, screenHeight));
            systemSettingsDialog.setSize(screenWidth, screenHeight);

            FrameworkUtilities.getPreferenceManager().centerLocateToScreen(systemSettingsDialog);
        }
        else
        {
            ScreenToolKit.centerLocateToScreen(systemSettingsDialog);
        }

        // Resets hideAction before showing, so a value left by the previous launch is not read.
        hideAction = 0;
        // With a modal dialog, show() blocks until one of the handlers hides or disposes the
        // dialog. Those handlers set hideAction first.
        systemSettingsDialog.show();

        // Any other way out leaves NOTHING_HIDE, and the settings get their exit notification
        // here.
        if (hideAction == NOTHING_HIDE)
        {
            notifySettingItemsAboutExit();
        }
    }

    /**
     * Preselects the tree node named by the class name of the module's first setting, then opens
     * the preference manager's dialog. A null module name, or a module with no keys, just opens
     * the dialog.
     */
    private void launchTreeTypeDialog(String moduleName)
    {
        if(moduleName != null)
        {
            //in this case, moduleName represent one module
            Object activeWindowKey = null;

            Vector oneModuleKeys = (Vector)clientKeyStore.get(moduleName);
            if(oneModuleKeys != null && ! oneModuleKeys.isEmpty())
            {
                activeWindowKey = oneModuleKeys.firstElement();
            }
            if(activeWindowKey != null)
            {
                BaseClientSettings activeWindowSetting = (BaseClientSettings)clientSettingsStore.get(activeWindowKey);
                if(null != activeWindowSetting)
                {
                    String activeTabLabel = activeWindowSetting.getClass().getName();
                    FrameworkUtilities.getPreferenceManager().activeNode(activeTabLabel);
                }
            }
        }

        FrameworkUtilities.getPreferenceManager().launchDialog();
    }

    private int addClientModuleSettingsWithSequence(String sequenceId, String clientSettingClassId, String moduleId, String parentCl) 
	{
        BaseClientSettings clientSettings = null;
        
        try
        {
            // Loads the settings class through the module manager's ORB, terminal id and instance
            // id. Any exception is traced and leaves clientSettings null, which then returns
            // CLIENT_SETTING_ADD_ERROR.
            clientSettings = (BaseClientSettings) FrameworkUtilities.loadModule(clientSettingClassId, 
				getModuleManager(), getModuleManager().getORB(), 
				getModuleManager().getTerminalId(), getModuleManager().getInstanceId());
        }
        catch(Exception ex)
        {
        	logger.trace(ex.getMessage(), ex);
        }
        
        if (clientSettings != null) 
		{
			return addClientModuleSettingsWithSequence(sequenceId, clientSettings, moduleId, parentCl);

        } 
		else
		{
            logger.error("Failed to instantiate the client settings module: " + clientSettingClassId);
            return CLIENT_SETTING_ADD_ERROR;
        }
    }
    
	/**
	 * Add the Client settings module to the Client Settings panel.
	 *
	 * @param clientSettingClassId - The class id of the client settings module to be added to the Client Settings panel.
	 *
	 * @param moduleId - The name of the module, of which the client settings module to be added.
	 *
	 * @return integer- represents the key value.
	 */
	public int addClientModuleSettings(String clientSettingClassId, String moduleId, String parentCl)
	{
		BaseClientSettings clientSettings = null;

		// Loads the module the same way as the sequenced variant. A load failure falls through to
		// the error branch instead of propagating.
		try
		{
			clientSettings = (BaseClientSettings) FrameworkUtilities.loadModule(clientSettingClassId, 
				getModuleManager(), getModuleManager().getORB(), 
				getModuleManager().getTerminalId(), getModuleManager().getInstanceId());
		}
		catch (Exception ex)
		{
			logger.trace(ex.getMessage(), ex);
		}

		if (clientSettings != null)
		{
			return addClientModuleSettings(clientSettings, moduleId, parentCl);
		}
		else
		{
			logger.error("Failed to instantiate the client settings module: " + clientSettingClassId);
			return CLIENT_SETTING_ADD_ERROR;
		}
	}

    /**
     * Public entry without a parent class name. Inside the add, the start-of-add debug line is
     * logged only when the module id, parent class and sequence id are all non-null.
     */
    public int addClientModuleSettingsWithSequence(String sequenceId, String clientSettingClassId, String moduleId)
    {
        return addClientModuleSettingsWithSequence(sequenceId,clientSettingClassId,moduleId, null);
    }
	public int addClientModuleSettings(String clientSettingClassId, String moduleId)
	{
	 	return addClientModuleSettings(clientSettingClassId, moduleId, null);
	}
	
    /**
     * This method should be called when any value changes in the tabLabel view.
     * When status is true, enables the APPLY button (or notifies the tree-type dialog)
     * @param moduleName
     */
    public void clientSettingChanged(String moduleName, boolean status)
    {
		// Only a true status acts. Passing false, as the add, remove and apply paths do, changes
		// nothing here. The Apply button is disabled again by notifySettingItemsAboutApply and
		// notifySettingItemsAboutExit.
		if (status)
		{
			if (settingsViewType == VIEW_TYPE_TREE)
            {
                FrameworkUtilities.getPreferenceManager().notifyChanged();
            }
            else
            {
                applyButton.setEnabled(true);
            }
		}
    }

    /**
     * Sets the 'keyInTable'th tabLabel view enabled or disabled
     * @param keyInTable
     * @param trueOrFalse
     */
    public void setSettingEnable(int keyInTable, boolean trueOrFalse)
    {
        // Hashtable lookup uses Integer.equals, so a fresh Integer with the same value finds the
        // stored entry.
        Integer key = new Integer(keyInTable);
        BaseClientSettings clientSettings = (BaseClientSettings) clientSettingsStore.get(key);

        // In the tree view only disabling is forwarded, by tab label. Passing true does nothing.
        if (settingsViewType == VIEW_TYPE_TREE)
        {
            if(false == trueOrFalse)
            {
                FrameworkUtilities.getPreferenceManager().setDisabledNode(clientSettings.getTabLabel());
            }
        }
        else
        {
            // An unknown key, or a setting with no tab (a parent tree node), is ignored.
            if (clientSettings != null)
            {
                int tabIndex = clientSettingsTabbedPane.indexOfTab(clientSettings.getTabLabel());
                if (tabIndex != -1)
                {
                    clientSettingsTabbedPane.setEnabledAt(tabIndex, trueOrFalse);
                }
            }
        }
    }

	/**
	 * Removes a tabLabel view from SystemSettings dialog identified by the parameter settingKey.
	 * loops through the clientKeyStore to find out the vector which contains the parameter settingKey
	 * and removes this key from the vector
	 *
	 * @param settingKey - the key to identify tabLabel view to be removed from the settings dialog
	 * @return true if the setting was found and removed, false otherwise. 
	 */
	public boolean removeSetting(int settingKey)
	{
		boolean result = false;
		Integer key = new Integer(settingKey);

		BaseClientSettings clientSetting;
		clientSetting = (BaseClientSettings) clientSettingsStore.get(key);

		if (clientSetting != null)
		{
            if(settingsViewType == VIEW_TYPE_TREE)
            {
                FrameworkUtilities.getPreferenceManager().unregisterSetting(clientSetting);
            }
            else
            {
                int index = clientSettingsTabbedPane.indexOfTab(clientSetting.getTabLabel());
                if (index != -1)
                {
                    // If the tab being removed is selected, selection first moves to tab 0, so the
                    // change listener activates another setting before the removal.
                    if (index == clientSettingsTabbedPane.getSelectedIndex())
                    {
                        clientSettingsTabbedPane.setSelectedIndex(0);
                    }
                    clientSettingsTabbedPane.removeTabAt(index);
                }
            }
			
			clientSettingChanged(clientSetting.getModuleName(), false);
			// The setting is stopped and dropped from the store. The scan below then deletes its
			// key from whichever module Vector holds it.
			clientSetting.stop();

			clientSettingsStore.remove(key);

			//This will clear the key from the module store 
			Vector removeElement = null;
			boolean moduleFound = false;
			
			// The scan stops at the first Vector containing the key. When that removal leaves the
			// Vector empty, processModuleExpiry is called with the setting's getModuleName to drop
			// the module's map entries.
			for (Enumeration e = clientKeyStore.elements(); e.hasMoreElements() && !moduleFound;)
			{
				removeElement = (Vector) e.nextElement();

				if (removeElement != null)
				{
					for (int j = (removeElement.size() - 1); j >= 0 ; j--)
					{
						if (key.equals(removeElement.elementAt(j)))
						{
							removeElement.removeElementAt(j);
							moduleFound = true;
							// If all keys are removed for the module remove it from the map
							if(removeElement.size() == 0)
							{
								processModuleExpiry(clientSetting.getModuleName());
							}
							break;
						}
					}
				}
				removeElement = null;
			}

			// unregister runs only after the maps and the view no longer refer to the setting.
			clientSetting.unregister(3);
			result = true;
			logger.debug("Unregistered setting successfully..." + clientSetting.getModuleName() + "key " + settingKey);
		}
		
		return result;
	}

	/**
	 * Removes every key still listed for the module, then removes the module from both key maps.
	 * Iterating a copy matters, because removeSetting(int) deletes from the same Vector. For keys
	 * [3, 5], removing 3 leaves [5]; removing 5 empties it and triggers a nested call that finds
	 * nothing left.
	 */
	public void processModuleExpiry(String moduleName)
	{
		Vector clientKeyStoreLeaf_VectorLayer = (Vector)clientKeyStore.get(moduleName);
		if(clientKeyStoreLeaf_VectorLayer!= null)
		{
			for (Enumeration e = new Vector(clientKeyStoreLeaf_VectorLayer).elements(); e.hasMoreElements();)
			{
				removeSetting(((Integer)e.nextElement()).intValue());
			}
			clientKeyStore.remove(moduleName);
			clientKeyStoreLeaf.remove(moduleName);
		}
	}


    /**
     * In the tree view, the title, modality and current size go to the preference manager. In the
     * tabbed view, a null title keeps the existing title while modality is always applied.
     */
    public void customizeSettingsDialog(String dialogTitle, boolean dialogModal)
    {
        if(settingsViewType == VIEW_TYPE_TREE)
        {
            FrameworkUtilities.getPreferenceManager().customizeSettingsDialog(dialogTitle, dialogModal);
            FrameworkUtilities.getPreferenceManager().customizeSettingsDialogSize(dialogWidth,dialogHeight);
        }
        else
        {
            if (dialogTitle != null)
            {
                systemSettingsDialog.setTitle(dialogTitle);
            }
            systemSettingsDialog.setModal(dialogModal);
        }
    }

    /**
     * setupDialog returns a JDialog with all fields setup but not displayed.
     */
    protected void setupDialog(JFrame frame)
    {
        // The dialog is owned by the main frame. The config file is read before the tab layout is
        // applied, because it may change tabLayout, changeSize and the view type.
        systemSettingsDialog = new JDialog(frame);
        systemSettingsDialog.setName("SystemSettingsManager_systemSettingsDialog");
        loadClientSettingsConfigFile();
        
        clientSettingsTabbedPane.setTabLayoutPolicy(tabLayout);
        clientSettingsTabbedPane.setName("SystemSettingsManager_clientSettingsTabbedPane");
		
		// At construction the pane has no tabs yet, so the selected index is -1 and the first-open
		// flag is set.
		if(clientSettingsTabbedPane.getSelectedIndex()==-1)
		{
			isOpenFirst=true;
		}
        // Not resizable: the size comes from setDialogSize and the launch code.
        systemSettingsDialog.setResizable(false);
        clientSettingsTabbedPane.setBorder(new EmptyBorder(5, HORIZONTAL_GAP, 5, HORIZONTAL_GAP));
        // The listener fires on every selection change, including changes caused by insertTab and
        // removeTabAt during loading and removal.
        clientSettingsTabbedPane.addChangeListener(new ChangeListener()
                {
                    public void stateChanged(ChangeEvent e)
                    {
                        tabbedPane_stateChanged();
                    }
                });

        final JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT, HORIZONTAL_GAP, VERTICAL_GAP));

        final JButton okButton = new JButton(res.getString("SystemSettingsManager_Ok"));
        okButton.setName("JDialog_okButton");
        // OK applies first. Close is asked only if every apply succeeded, and the dialog hides
        // only if no setting vetoes the close. Setting OK_HIDE means the launching call sends no
        // exit notification afterwards.
        okButton.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        if (notifySettingItemsAboutApply())
                        {
                            if (notifySettingItemsAboutClose())
                            {
								hideAction=OK_HIDE;
                                systemSettingsDialog.hide();
                            }
                        }
                    }
                });

        final JButton cancelButton = new JButton(res.getString("SystemSettingsManager_Cancel"));
        cancelButton.setName("JDialog_cancelButton");
        // Cancel sends exit itself once no setting vetoes the close. CANCEL_HIDE stops the
        // launching call from sending it again.
        cancelButton.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        if (notifySettingItemsAboutClose())
                        {
                            notifySettingItemsAboutExit();
							hideAction=CANCEL_HIDE;
                            systemSettingsDialog.dispose();
                        }
                    }
                });

        applyButton.setName("JDialog_applyButton");
        // Apply ignores the result of notifySettingItemsAboutApply. A failed apply leaves the
        // dialog open and the button enabled.
        applyButton.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        notifySettingItemsAboutApply();
                    }
                });

        // Starts disabled and is enabled only by clientSettingChanged with status true in the
        // tabbed view.
        applyButton.setEnabled(false);

        ScreenToolKit.setDefaultButtons(okButton, cancelButton);

        applyButton.setMnemonic('A');

        ScreenToolKit.setPreferredSizeofButtons(new JButton[]{okButton, cancelButton, applyButton}, BUTTON_HEIGHT);

        buttonPanel.add(okButton);
        buttonPanel.add(cancelButton);
        buttonPanel.add(applyButton);

        systemSettingsDialog.getContentPane().setLayout(new BorderLayout());
        systemSettingsDialog.getContentPane().add(clientSettingsTabbedPane, BorderLayout.CENTER);
        systemSettingsDialog.getContentPane().add(buttonPanel, BorderLayout.SOUTH);

        // The close box does nothing by itself, so a setting can veto closing through
        // windowClosing.
        systemSettingsDialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);

        systemSettingsDialog.addWindowListener(new WindowAdapter()
                {
                    public void windowActivated(WindowEvent evt)
                    {
                        // Only the first activation after a launch moves focus to OK. Later
                        // reactivations keep the user's focus.
                        if (dialogFirstOpened)
                        {
                            okButton.requestFocus();
                            dialogFirstOpened = false;
                        }
                    }

                    public void windowClosing(WindowEvent evt)
                    {
                        if (notifySettingItemsAboutClose())
                        {
                            notifySettingItemsAboutExit();
							// CANCEL_HIDE keeps the launching call from sending exit a second
							// time once show() returns.
							hideAction=CANCEL_HIDE;
							systemSettingsDialog.setVisible(false);
                        }
                    }
                });
    }

    /**
     * Activates the setting behind the newly selected tab. The tab component is the description
     * wrapper, or a JScrollPane around it when changeSize is on. The wrapper's
     * SETTING_CLIENT_PROPERTY gives the settings panel, and that panel carries the help id and the
     * BaseClientSettings. A missing property makes a cast or call throw, which the catch only
     * traces.
     */
    private void tabbedPane_stateChanged()
    {
        // When the last tab is removed the selection becomes null, which is not a JComponent, so
        // nothing runs.
        Component currentTab = clientSettingsTabbedPane.getSelectedComponent();
        if(currentTab instanceof JComponent) 
		{
            JComponent newPanel = (JComponent)currentTab;
            if(isChangeSize() && newPanel instanceof JScrollPane)
            {
                JScrollPane scroll = (JScrollPane)newPanel;
                newPanel = (JComponent)scroll.getViewport().getView();
            }
            CommonUtil.hideShowTooltip();
            try
            {
                JComponent contentPane = (JComponent) newPanel.getClientProperty(SETTING_CLIENT_PROPERTY);
                String helpKey = (String) contentPane.getClientProperty("HELP_ID_PROPERTY");
                HelpManager.getInstance().enableHelpKey(systemSettingsDialog.getRootPane(), helpKey);
                BaseClientSettings newTab = (BaseClientSettings) contentPane.getClientProperty(CLIENT_PROPERTY_KEY);
                currentClientSetting = newTab;
                setActiveClientSetting(currentClientSetting);
                newTab.actived();
                // Remembers the module so that the next launch reopens on this tab.
                activeModuleID=newTab.getModuleName();
                logger.trace(newTab.getTabLabel() + " is activated");

                // The Time and Date panels are recognised by comparing the trimmed tab label with
                // the localized resource text. Their refresh threads are started every time one of
                // these tabs is selected.
                if (ResourceUtil.areEquals(res.getString("Time").trim(), newTab.getTabLabel().trim()))
                {
                    TimeSetting timeSetting = (TimeSetting) newTab.getSettingsPanel();
					timeSetting.initZoneOffset();
                    timeSetting.startRefreshThread();
                    timeSetting = null;
                }

                if (ResourceUtil.areEquals(res.getString("Date").trim(), newTab.getTabLabel().trim()))
                {
                    DateSetting dateSetting = (DateSetting) newTab.getSettingsPanel();
                    dateSetting.startRefreshThread();
                    dateSetting = null;
                }
            }
			catch(Exception ex)
			{
				logger.trace(ex.getMessage(),ex);
			}
        }
    }

    /**
     * Listeners added here receive the same tab-selection events as the internal listener.
     */
    public void addChangeListener(ChangeListener listener)
    {
        clientSettingsTabbedPane.addChangeListener(listener);
    }

    public void removeChangeListener(ChangeListener listener)
    {
        clientSettingsTabbedPane.removeChangeListener(listener);
    }

    /**
     * Asks each stored setting whether the dialog may close. The first refusal stops the loop, so
     * the settings after it are not asked. Hashtable order is unspecified, and an empty store
     * returns true.
     */
    public boolean notifySettingItemsAboutClose()
    {
        boolean shouldClose = true;
        Enumeration basesettings = clientSettingsStore.elements();
        BaseClientSettings value = null;

        while (basesettings.hasMoreElements())
        {
            value = (BaseClientSettings) basesettings.nextElement();
            if (false == value.notifyClose())
            {
                logger.trace(value.getModuleName() + " is returning false for notifyPreferences()");
                shouldClose = false;
                break;
            }
        }
        basesettings = null;
        return shouldClose;
    }

    /**
     * Returns false as soon as any changed setting fails to apply, leaving the remaining settings
     * and the Apply button state untouched. For example, if the current tab is unchanged and two
     * others are changed, and the second apply fails, only the first is applied.
     */
    protected boolean notifySettingItemsAboutApply()
    {
        boolean shouldClose = true;
        Enumeration basesettings = clientSettingsStore.elements();
        BaseClientSettings value = null;

        // The setting of the selected tab is applied before all others.
        if (null != currentClientSetting)
        {
            if(currentClientSetting.isChanged())
			{
                shouldClose = currentClientSetting.apply();
				if(false == shouldClose)
				{
					return false;
				}
			}
        }

        while (basesettings.hasMoreElements())
        {
            value = (BaseClientSettings) basesettings.nextElement();

            // The current setting is skipped here because it was already handled above.
            if (value != currentClientSetting)
			{
				if (true == value.isChanged())
				{
					shouldClose = value.apply();
					if(false == shouldClose)
					{
						return false;
					}
					else
					{
						clientSettingChanged(value.getModuleName(), false);
					}
				}
			}
        }
		// An enabled Apply button means a change was reported, so the collected save statuses are
		// shown. The summary appears only while a settings dialog is visible.
		if(true == applyButton.isEnabled())
		{
			promptRestartSystem();
		}
        applyButton.setEnabled(false);
        basesettings = null;
        
        return shouldClose;
    }

    /**
     * Sends exit to every stored setting, shows any pending statuses, and disables Apply. It runs
     * on Cancel, on window close, on clear, and after show() returns with NOTHING_HIDE.
     */
    protected void notifySettingItemsAboutExit()
    {
        Enumeration basesettings = clientSettingsStore.elements();
        BaseClientSettings value = null;

        while (basesettings.hasMoreElements())
        {
            value = (BaseClientSettings) basesettings.nextElement();
            value.exit();
        }
        // Report any save statuses that are still pending
        if(statusMap.size() > 0)
        {
            promptRestartSystem();
        }
        applyButton.setEnabled(false);
        basesettings = null;
        logger.debug("End notifySettingItemsAboutExit");
    }

    public String getModuleName()
    {
        return "mainsystemsettingmanager";
    }

    /**
     * Adds a setting with an explicit sequence. If the panel is null it returns
     * CLIENT_SETTING_ADD_ERROR before a key is used. Otherwise it takes a new key, records the
     * setting in the store and the module map, then registers it with the tree or inserts it as a
     * tab. It returns the new key.
     */
    public int addClientModuleSettingsWithSequence(String sequenceId, BaseClientSettings clientSettings, String moduleId, String parentCl)
    {
        int keyval = key;

        if (clientSettings != null)
        {
            if(null != moduleId && null != parentCl && null != sequenceId)
            {
                logger.debug("Started to add the panel "+" which has SequenceId:"+sequenceId+"moduleId:"+ moduleId+"parentClassName:"+parentCl);
            }
            // The panel is fetched before any map is touched, so a null panel leaves no partial
            // entries.
            JPanel clientSettingsPanel = clientSettings.getSettingsPanel();
            Integer key = null;

            if (clientSettingsPanel == null)
            {
                logger.error("Failed to get the client settings panel");
                return CLIENT_SETTING_ADD_ERROR;
            }
            clientSettingsPanel.setName(clientSettings.getModuleName());
            // A blank or null module id falls back to the setting's getModuleName, which becomes
            // the clientKeyStore key.
            if ((moduleId == null) || (moduleId.trim().length() == 0))
            {
                moduleId = clientSettings.getModuleName();
            }

            keyval = getKey();
            key =new Integer(keyval);
            String strSequence = null;
            if(null != parentKey)
            {
               // Char-to-String concatenation gives, for example, parentKey "2" and sequenceId "3"
               // as "2-3".
               strSequence = parentKey + '-' + sequenceId;
            }
            else
            {
                strSequence = sequenceId;
            }

            clientSettingsStore.put(key, clientSettings);
            // The back-reference lets tabbedPane_stateChanged find the setting from its panel.
            clientSettingsPanel.putClientProperty(CLIENT_PROPERTY_KEY, clientSettings);

            if (clientKeyStore.get(moduleId) == null)
            {
                Vector clients = new Vector(15);
                clientKeyStore.put(moduleId, clients);
            }

            // Parent tree nodes get no leaf Vector and no sequence entry. Only leaves take part in
            // tab ordering.
            if ((clientKeyStoreLeaf.get(moduleId) == null)&&(clientSettings.isParentNodeInTree() == false))
            {
                Vector clients = new Vector(15);
                clientKeyStoreLeaf.put(moduleId, clients);
            }
            ((Vector) clientKeyStore.get(moduleId)).add(key);

            if(clientSettings.isParentNodeInTree() == false)
            {
                ((Vector) clientKeyStoreLeaf.get(moduleId)).add(strSequence);
            }

            if(settingsViewType == VIEW_TYPE_TREE)
            {
                // The tree dialog is sized from the bare panel plus the fixed padding, and grows
                // monotonically only when changeSize is on.
                setDialogSize((int)clientSettingsPanel.getPreferredSize().getWidth()+BUTTON_PANEL_WIDTH,(int)clientSettingsPanel.getPreferredSize().getHeight()+BUTTON_PANEL_HEIGHT);
                FrameworkUtilities.getPreferenceManager().registerSetting(sequenceId,parentCl,clientSettings);

                FrameworkUtilities.getPreferenceManager().customizeSettingsDialogSize(getWidth(),getHeight());
            }
            else
            {
                Vector<Object> leafTabTitleName = new Vector<Object>();     
                Object[] tabNames=null;
                Object[] leafKeyNames = null;
                Icon tabIcon = clientSettings.getTabIcon();

                // Parent tree nodes get no tab in the tabbed view. They are only stored and keyed.
                if(clientSettings.isParentNodeInTree() == false)
                {
                    int index = -1;
                    // SERIAL ordering: the first sequence string of every module's leaf Vector is
                    // collected, including this module's, and sorted as text. Text order puts "10"
                    // before "9". For modules with "1" and "3", a new "2" lands at index 1.
                    if(false == isAlphabeticalSorting())
                    {
                        Enumeration VectorLayer = clientKeyStoreLeaf.elements();
                        Vector VectorLayer_Element = null;
                        while(VectorLayer.hasMoreElements())
                        {
                            VectorLayer_Element = (Vector)VectorLayer.nextElement();
                            
                            if(VectorLayer_Element!= null)
                            {
                                if(!VectorLayer_Element.isEmpty())
                                {
                                    leafTabTitleName.add(VectorLayer_Element.firstElement());
                                }
                            }
                        }
                        leafKeyNames = leafTabTitleName.toArray();
                        Arrays.sort(leafKeyNames);
                        // Search compares references. strSequence is found only when it is this
                        // module's first leaf entry, which is the same object put into the Vector
                        // above. Otherwise the result is -1.
                        index = Search(leafKeyNames,strSequence);
                    }
                    else
                    {
                        // Alphabetical ordering: the existing titles plus the new label are sorted
                        // with a Collator for the resource locale. Tabs "Date" and "Time" plus
                        // "Network" sort as Date, Network, Time, which gives index 1.
                        int existingTabCount = clientSettingsTabbedPane.getTabCount();
                            tabNames = new Object[existingTabCount + 1];

                            for (int i = 0; i < existingTabCount; i++)
                            {
                                tabNames[i] = clientSettingsTabbedPane.getTitleAt(i);
                            }
                            tabNames[existingTabCount] = clientSettings.getTabLabel();
                            Locale locale = ResourceMng.getInstance().getLocale();
                            Arrays.sort(tabNames,Collator.getInstance(new Locale(locale.getLanguage(),locale.getCountry())));
                            // The reference match finds the label only if getTabLabel returns the
                            // same String object on both calls. Otherwise the index is -1 and the
                            // guard below appends the tab.
                            index = Search(tabNames, clientSettings.getTabLabel());
                            tabNames = null ;
                    }
                    // The sorted SERIAL list counts modules, not tabs, so its index can exceed the
                    // tab count. Both that case and -1 append at the end.
                    if (index == -1||index>clientSettingsTabbedPane.getTabCount())
                    {
                        index = clientSettingsTabbedPane.getTabCount();
                    }
                    // The panel is wrapped with its description. The wrapper points back to the
                    // bare panel for tabbedPane_stateChanged.
                    JPanel contentPane = SettingDialog.getSettingPanelWithDescr(clientSettingsPanel, clientSettings.getSettingDescription());
                    contentPane.putClientProperty(SETTING_CLIENT_PROPERTY, clientSettingsPanel);

                    // The size grows to the wrapper plus the padding. The dialog's preferred size
                    // is then reset to the capped getWidth and getHeight.
                    setDialogSize((int)contentPane.getPreferredSize().getWidth()+BUTTON_PANEL_WIDTH,(int)contentPane.getPreferredSize().getHeight()+BUTTON_PANEL_HEIGHT);
                    systemSettingsDialog.setPreferredSize(new Dimension(getWidth(), getHeight()));
                    if (isChangeSize())
                    {
                        // insertTab may change the selection and fire the change listener, which
                        // activates a setting.
                        clientSettingsTabbedPane.insertTab(clientSettings.getTabLabel(), tabIcon, new JScrollPane(contentPane), null, index);

                    }
                    else
                    {
                        clientSettingsTabbedPane.insertTab(clientSettings.getTabLabel(), tabIcon, contentPane, null, index);
                    }
                    contentPane = null;
                }
            }

            clientSettingChanged(moduleId, false);
            logger.debug("completed  adding the panel " +" which has moduleId:"+moduleId+"keyvalue is:"+keyval);
        }
        else
        {
            logger.error("client settings IS NULL");
            keyval = CLIENT_SETTING_ADD_ERROR;
        }

        return keyval;
    }

  /**
   * Linear search by reference equality. The last matching position wins, and -1 is returned when
   * there is no match. For {"A", s, "B"} with x being s, it returns 1, but an equal String held in
   * a different object is not found.
   */
  public static  int Search(Object[] Arrt, Object  x){
	int index=-1;
	for(int i=0;i<Arrt.length;i++){
	    if(x==Arrt[i]) { //Searching and requiring the position
		index=i;
		}
	}
	return index;
   }
  /**
   * Add the Client settings module to the Client Settings panel.
   * For leaf settings this also records a sequence entry in clientKeyStoreLeaf
   * @param clientSettings - The reference of the Client Settings module to be added to the Client Settings panel.
   * @param moduleId - The name of the module, of which the client settings module to be added.
   * @param parentCl - it is a class name.
   * @return integer- represents the key value.
   */
    public int addClientModuleSettings(BaseClientSettings clientSettings, String moduleId, String parentCl)
    {
        // Adds a setting without an explicit sequence. It follows the same steps as the sequenced
        // variant, except for how the sequence is derived and how the tab index is chosen.
        int keyval = key;

        if (clientSettings != null)
        {
            if(null != moduleId && null != parentCl)
            {
                logger.debug("Started to add the panel which has"+"moduleId:"+moduleId+"parentClassName:"+parentCl);
            }
            JPanel clientSettingsPanel = clientSettings.getSettingsPanel();
            String strSequence = null;
            Integer key = null;

            if (clientSettingsPanel == null)
            {
                logger.error("Failed to get the client settings panel");
                return CLIENT_SETTING_ADD_ERROR;
            }
            clientSettingsPanel.setName(clientSettings.getModuleName());
            if ((moduleId == null) || (moduleId.trim().length() == 0))
            {
                moduleId = clientSettings.getModuleName();
            }

            keyval = getKey();
            key =new Integer(keyval);
            Vector VectorLayer_Key = new Vector();
            Vector VectorLayer_Element = null;
            // The sequence is copied from the first leaf entry of the module that Hashtable
            // enumeration yields last, which is an unspecified order. It is computed before this
            // setting's own entry is added. With no leaf modules yet it is "0".
            if(clientSettings.isParentNodeInTree() == false)
            {
                Enumeration VectorLayer = clientKeyStoreLeaf.elements();
                while(VectorLayer.hasMoreElements())
                {
                    VectorLayer_Element = (Vector)VectorLayer.nextElement();
                    if(VectorLayer_Element!= null)
                    {
                        if(!VectorLayer_Element.isEmpty())
                        {
                            VectorLayer_Key.add(VectorLayer_Element.firstElement());
                        }
                    }
                }

                if ((VectorLayer_Key.size() == 0)||(VectorLayer_Key.get(VectorLayer_Key.size() - 1) == null))
                {
                    strSequence = "0";
                }
                else
                {
                    strSequence = VectorLayer_Key.get(VectorLayer_Key.size() - 1).toString();
                }
            }

            clientSettingsStore.put(key, clientSettings);
            clientSettingsPanel.putClientProperty(CLIENT_PROPERTY_KEY, clientSettings);

            if (clientKeyStore.get(moduleId) == null)
            {
                Vector clients = new Vector(15);
                clientKeyStore.put(moduleId, clients);
            }
            if ((clientKeyStoreLeaf.get(moduleId) == null) && (clientSettings.isParentNodeInTree() == false))
            {
                Vector clients = new Vector(15);
                clientKeyStoreLeaf.put(moduleId, clients);
            }
            ((Vector) clientKeyStore.get(moduleId)).add(key);

            if(clientSettings.isParentNodeInTree() == false)
            {
                ((Vector) clientKeyStoreLeaf.get(moduleId)).add(strSequence);
            }
            
            if(settingsViewType == VIEW_TYPE_TREE)
            {
                setDialogSize((int)clientSettingsPanel.getPreferredSize().getWidth()+BUTTON_PANEL_WIDTH,(int)clientSettingsPanel.getPreferredSize().getHeight()+BUTTON_PANEL_HEIGHT);
                // Unlike the sequenced path, no sequence id is passed to the tree registration.
                FrameworkUtilities.getPreferenceManager().registerSetting(parentCl,clientSettings);

                // The size update to the tree dialog is queued on the Swing event thread, so it
                // runs after the current event finishes.
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        FrameworkUtilities.getPreferenceManager().customizeSettingsDialogSize(getWidth(),getHeight());
                    }
                });
            }
            else
            {
                final Icon tabIcon = clientSettings.getTabIcon();
                if(clientSettings.isParentNodeInTree() == false)
                {
                    // Without alphabetical sorting, tabs are simply appended in the order they are
                    // added.
                    int index = 0;
                    if (isAlphabeticalSorting())
                    {
                        int existingTabCount = clientSettingsTabbedPane.getTabCount();
                        Object[] tabNames = new Object[existingTabCount + 1];

                        for (int i = 0; i < existingTabCount; i++)
                        {
                            tabNames[i] = clientSettingsTabbedPane.getTitleAt(i);
                        }

                        tabNames[existingTabCount] = clientSettings.getTabLabel();
                        Locale locale = ResourceMng.getInstance().getLocale();
                        Arrays.sort(tabNames,Collator.getInstance(new Locale(locale.getLanguage(),locale.getCountry())));
                        index = Search(tabNames, clientSettings.getTabLabel());
                        tabNames = null;
                    }
                    else
                    {
                        index = clientSettingsTabbedPane.getTabCount();
                    }

                    JPanel contentPane = SettingDialog.getSettingPanelWithDescr(clientSettingsPanel, clientSettings.getSettingDescription());
                    contentPane.putClientProperty(SETTING_CLIENT_PROPERTY, clientSettingsPanel);

                    setDialogSize((int)contentPane.getPreferredSize().getWidth()+BUTTON_PANEL_WIDTH,(int)contentPane.getPreferredSize().getHeight()+BUTTON_PANEL_HEIGHT);
                    systemSettingsDialog.setPreferredSize(new Dimension(getWidth(), getHeight()));
                    if (isChangeSize())
                    {
                        clientSettingsTabbedPane.insertTab(clientSettings.getTabLabel(), tabIcon, new JScrollPane(contentPane), null, index);

                    }
                    else
                    {
                        clientSettingsTabbedPane.insertTab(clientSettings.getTabLabel(), tabIcon, contentPane, null, index);
                    }

                    contentPane = null;
                }
            }
            // Passing false here has no effect. It neither enables Apply nor notifies the tree
            // dialog.
            clientSettingChanged(moduleId, false);
            logger.debug("Started to add the panel which has"+"moduleId:"+moduleId+"keyValue"+keyval);
           
        }
        else
        {
            logger.error("client settings IS NULL");
            keyval = CLIENT_SETTING_ADD_ERROR;
        }
        return keyval;
    }

    public int addClientModuleSettings(BaseClientSettings clientSettings, String moduleId)
    {
        return addClientModuleSettings(clientSettings, moduleId, null);
    }


    // Loads the client settings from the style file specified in the parameter.
    // The first Description of the first Area holds one Description per client setting,
    // each with the parameters "clientSettingClassId", "moduleId" and optionally "sequenceId".
    // Nested Descriptions are loaded recursively as child settings.

    public void loadClientSettingsFromStyleFile(String fileName)
    {
        try
        {
            // A missing file, area or description throws, and the exception is only traced. In
            // that case no settings are loaded.
            DescContainer clientDescC = CommStyleManager.getInstance().getCommonStyleFile(fileName).getAreaDescContainer(0).getDescContainer(0);

            loadClientSettings(clientDescC);
        }
        catch (Exception ex)
        {
            logger.trace(ex.getMessage(), ex);
        }
    }


    /**
     * Brings the DisplayStyleSetting entry in line with the current hide rules. It removes the
     * entry by module name when the entry should be hidden and its local module exists. It reloads
     * the entry from the default list when the entry should show and the module is absent.
     */
    public void updateDisplayStyleSetting() 
	{
		BaseModule DisplayStyleModule = Main.instance().getModuleManager().getLocalModule("DisplayStyleSetting", false);

		if (isHideClientDisplayStyleSettings() && null != DisplayStyleModule) 
		{
			removeSetting("DisplayStyleSetting");
		} 
		else if (!isHideClientDisplayStyleSettings() && null == DisplayStyleModule)
		{
			addDisplayStyleSettings();
		}
	}

	/**
	 * Scans the top-level descriptions of the default client settings list for the
	 * DisplayStyleSetting module id. Each match is loaded together with its children. Any
	 * exception ends the scan and is traced.
	 */
	private void addDisplayStyleSettings()
	{		
			logger.trace("Loading display style settings");
			try 
			{
				DescContainer descContainer = CommStyleManager.getInstance().getCommonStyleFile(DEFAULT_CLIENTSETTINGS_FILE).getAreaDescContainer(0).getDescContainer(0);

				int iDescCnt= descContainer.getDescContainerCount();  
				for(int iCount=0; iCount< iDescCnt; iCount++)
				{
					DescContainer tempDesc = descContainer.getDescContainer(iCount);
					String strModuleId = tempDesc.getParasItemValue(PARA_MODULE_ID);
					if(strModuleId.equals("DisplayStyleSetting"))
					{
						loadClientSettings(descContainer, tempDesc, iCount);
					}
				}
				
			} 
			catch (Exception ex) 
			{
				logger.trace(ex.getMessage(), ex);
			}		
	}

    // Loads the client settings described by the child containers of the given
    // container. The method can call recursively.


    private void loadClientSettings(DescContainer parentDescCont)
    {
        // Loads each child description in order. The three-argument form recurses back here for
        // grandchildren, so the whole description tree is walked depth first.
        int descLength = parentDescCont.getDescContainerCount();
        for (int i = 0; i < descLength; i++)
        {
            DescContainer Descchild = parentDescCont.getDescContainer(i);

            loadClientSettings(parentDescCont,Descchild,i);
        }
    }



    // Loads client-settings from file into memory.
   private void loadClientSettings(DescContainer parentDescCont, DescContainer clientDescCont, int index)
    {
        // Loads one description and, if the add succeeds, its children. A failed add skips that
        // subtree only. Any throwable is traced, so the calling loop continues with the next
        // sibling.
        int keyValue = -1;

        try
        {
            String nsequenceId = clientDescCont.getParasItemValue(PARA_SEQUENCE_ID);
			String moduleName = clientDescCont.getParasItemValue(PARA_MODULE_ID);	

			// DisplayStyleSetting is skipped whenever isHideClientDisplayStyleSettings is true,
			// together with anything nested under it.
			if(moduleName.equals("DisplayStyleSetting") && isHideClientDisplayStyleSettings())
			{
				logger.debug("Display StyleSetting should not add Either is singlesubsystem or startup.xml Not exists or PortalPlugins Not mentioned in Starup.xml or Emergency Client launch");
				return;
			}

            // Without a sequenceId, the parent description's class id is passed as the parent
            // class, and parentKey is neither read nor changed.
            if (null == nsequenceId)
            {
                keyValue = addClientModuleSettings(clientDescCont.getParasItemValue(PARA_CLASS_ID),
                                                   clientDescCont.getParasItemValue(PARA_MODULE_ID), parentDescCont.getParasItemValue(PARA_CLASS_ID));


                if (keyValue == CLIENT_SETTING_ADD_ERROR)
                {
                    logger.debug("Add client settings failed." );
                }
                else
                {
                    loadClientSettings(clientDescCont);
                 }
            }
            else
            {
                // parentKey must be set before the sequenced add, because that add builds its
                // sequence string from it. Each sequenced sibling resets it.
                parentKey = parentDescCont.getParasItemValue(PARA_SEQUENCE_ID);
              
                keyValue = addClientModuleSettingsWithSequence(nsequenceId, clientDescCont.getParasItemValue(PARA_CLASS_ID),
                                                   clientDescCont.getParasItemValue(PARA_MODULE_ID), parentDescCont.getParasItemValue(PARA_CLASS_ID));


                if (keyValue == CLIENT_SETTING_ADD_ERROR)
                {
                    logger.debug("Add client settings failed.");
                    
                }
                else
                {                    
                    loadClientSettings(clientDescCont);
                }
            }
        }
        catch (NumberFormatException ex)
        {
            logger.trace("exception as there is no sequence id in xml" + ex);
        }
        catch (Throwable ex)
        {

           logger.trace("exception as there is error in loading" + index + ":" + ex);
        }
    }

    /**
     * Reads the view type, the display type and the optional TabLayout and DialogSize children. If
     * the file is missing, everything keeps its defaults. A bad number in any entry is logged and
     * that entry keeps its previous value.
     */
    private void loadClientSettingsConfigFile()
    {
        CommStyleInfo commSetInfo = CommStyleManager.getInstance().getCommonStyleFile(CLIENTSETTINGS_CONFIG_FILE);
        if(null == commSetInfo)
        {
            logger.debug(" CommStyleInfo object is null.");
            return;
        }
        DescContainer parentDescCont = commSetInfo.getAreaDescContainer(0).getDescContainer(0);
        try
        {
            String viewType = parentDescCont.getParasItemValue(PARA_VIEW_TYPE);
            if(viewType != null)
            {
                // For example, viewtype "1" selects the tree view. Non-numeric text throws and
                // leaves the tabbed view.
                settingsViewType = Integer.parseInt(viewType.trim());
            }
        }
        catch(Exception ex)
        {
            logger.debug("\"viewtype\" configured error, please check the xml file: conf/mainfrm/clientsettingsconfig");
        }
		getDisplayTypeValue(parentDescCont); 
        
        DescContainer[] sonConts = parentDescCont.getDescContainer();
        for(int i=0; i<sonConts.length; i++)
        {
            if(DESC_TAB_LAYOUT.equals(sonConts[i].getDescName()))
            {
                try
                {
                    String layout = sonConts[i].getParasItemValue(PARA_LAYOUT);
                    if(layout != null)
                    {
                        setTabLayout(Integer.parseInt(layout.trim()));
                    }

                }
                catch (Exception ex)
                {
                    logger.debug("\"layout\" configured error, please check the xml file: conf/mainfrm/clientsettingsconfig");
                }
            }
            // changeSize is set before width and height are applied, because setDialogSize behaves
            // differently depending on it.
            if(DESC_DIALOG_SIZE.equals(sonConts[i].getDescName()))
            {
                try
                {
                    String changeSize = sonConts[i].getParasItemValue("changeSize");
                    changeSize = changeSize == null ? "false" : changeSize;
                    // Boolean.valueOf is true only for "true" in any letter case. A missing value
                    // is treated as "false".
                    this.changeSize = Boolean.valueOf(changeSize);
                    String width = sonConts[i].getParasItemValue(PARA_DIALOG_WIDTH);
                    String height = sonConts[i].getParasItemValue(PARA_DIALOG_HEIGHT);
                    if((width != null) && (height != null))
                    {
                        setDialogSize(Integer.parseInt(width.trim()), Integer.parseInt(height.trim()));
                    }

                }
                catch (Exception ex)
                {
                    logger.debug("\"width\" or \"height\" configured error, please check the xml file: conf/mainfrm/clientsettingsconfig");
                }
            }
        }
    }

    /**
     * Only "SERIAL", after trimming and ignoring case, turns alphabetical sorting off. Any other
     * value or a missing value turns it on. The flag is static, so every instance is affected.
     */
    private void getDisplayTypeValue(DescContainer parentDescCont)
    {
          try
          {
              String displayType = parentDescCont.getParasItemValue(PARA_DISPALY_TYPE);
              if((null != displayType) && ((displayType.trim()).equalsIgnoreCase("SERIAL")))
              {
                    isAlphabeticalSorting = false;
              }
              else
              {
                    isAlphabeticalSorting = true;
              }
          }
          catch(Exception ex)
          {
            logger.debug("\"displayType\" configured error, please check the xml file: conf/mainfrm/clientsettingsconfig");
          }
    }
 public  boolean isChangeSize()
    {
        return changeSize;
    }

    private void setTabLayout(int layout)
    {
        // Only the two JTabbedPane layout constants are accepted. Any other value is logged and
        // the current layout is kept.
        if((layout != JTabbedPane.WRAP_TAB_LAYOUT) &&(layout != JTabbedPane.SCROLL_TAB_LAYOUT))
        {
            logger.error("Configed tab layout is not a valid layout: " + layout);
        }
        else
        {
            tabLayout = layout;
        }
    }

    /**
     * With changeSize on, the size only grows. Width 900 over 680 becomes 900, and a later 700
     * keeps 900. With changeSize off, each call sets the larger of the request and the default, so
     * 500 becomes 680. When the requested value was taken, it is also capped to the full screen
     * size; the screen insets are applied only at launch.
     */
    private void setDialogSize(int width, int height)
    {
        if(isChangeSize())
        {
            dialogWidth = (width >= dialogWidth) ? width : dialogWidth;
            dialogHeight = (height >= dialogHeight)? height : dialogHeight;
        }
        else
        {
             dialogWidth = width >= DEFAULT_DIALOG_WIDTH ? width : DEFAULT_DIALOG_WIDTH;
             dialogHeight = height >= DEFAULT_DIALOG_HEIGHT ? height : DEFAULT_DIALOG_HEIGHT;
        }
        // This test is true when the requested width was adopted. A width of 900 on an 800-pixel
        // screen then becomes 800.
        if(dialogWidth==width)
        {
            int screenWidth = ScreenToolKit.getScreenWidth();
            dialogWidth = width <= screenWidth ? width :screenWidth;
        }
        if(dialogHeight == height )
        {
            int screenHeight=ScreenToolKit.getScreenHeight();
            dialogHeight = height <= screenHeight ? height : screenHeight;
        }
    }

    /**
     * Returns the first stored setting whose label matches according to ResourceUtil.areEquals, in
     * unspecified Hashtable order, or null when none matches.
     */
    public BaseClientSettings find(String tabLabel)
    {
        Iterator clientSettings = clientSettingsStore.values().iterator();
        BaseClientSettings clientSetting = null;
        while(clientSettings.hasNext())
        {
            clientSetting = (BaseClientSettings)clientSettings.next();
            if(ResourceUtil.areEquals(clientSetting.getTabLabel(), tabLabel))
            {
                return clientSetting;
            }
        }
        return null;

    }

   // Method to load the client settings from the default file.
    public void loadClientSettingsFromStyleFile()
    {
        loadClientSettingsFromStyleFile(DEFAULT_CLIENTSETTINGS_FILE);
    }

    /**
     * make the tab associated with the given setting active in settings dialog
     * @param setting
     */
    public void activateSetting(BaseClientSettings setting)
    {
        // The tree view selects the node by the setting's class name. The tabbed view asks
        // SettingDialog for the described panel and selects it. setSelectedComponent throws
        // IllegalArgumentException unless that exact component is held by a tab.
        if(settingsViewType == VIEW_TYPE_TREE)
        {
            FrameworkUtilities.getPreferenceManager().activeNode(setting.getClass().getName());
        }
        else
        {
            JPanel contentPanel = SettingDialog.getSettingPanelWithDescr(setting.getSettingsPanel(), setting.getSettingDescription());
            clientSettingsTabbedPane.setSelectedComponent(contentPanel);
        }
    }
	
	public void setNeedRestartSystem(boolean need)
    {
        needRestartSystem = need;
    }
    
    public boolean isNeedRestartSystem()
    {
        return needRestartSystem;
    }
    
	/**
	 * Shows a summary with one row per pending status and then clears the map. Nothing is shown,
	 * and nothing is cleared, unless a settings dialog is visible. Entries {"Time": ["true", d1],
	 * "Date": ["false", d2]} give a header row plus two rows, and the failure text replaces the
	 * success message.
	 */
	private void promptRestartSystem()
    {
       if(true == isSettingDialogVisible())
       {
		  String message = res.getString("Successfully_saved");
		  Iterator<String> keys = statusMap.keySet().iterator();
		  String[][] record;
		  String key = null;
		  // The table has one extra row for the localized header, and three columns: item, status
		  // and details.
		  record = new String[statusMap.size()+1][3];
		  record[0] = new String[]{res.getString("Item"), res.getString("Status"),res.getString("Details")};
		  int index = 1;
		  while(keys.hasNext())
		  {
			 key = keys.next();
			 String[] temp = statusMap.get(key);
			 record[index][0] = key;
			 for(int j=0;j<temp.length;j++)
			 {
				if(j==0)
				{
					// The status is replaced in place with its localized text. Any single "false"
					// switches the whole message to the failure text.
					if("false".equals(temp[j]))
					{
						temp[j] = res.getString("fail");
						message = res.getString("Failed_save");
					}
					else
					{
						temp[j] = res.getString("success");
					}
				 }
				 record[index][j+1] = temp[j];
			 }
			 index++;
		  }
		  statusMap.clear();
		  DetailMessageDlg jdialog = new DetailMessageDlg(FrameworkUtilities.getMainFrame(),
															res.getString("Info"),
															message,
															JOptionPane.INFORMATION_MESSAGE,
															0,
															record,
															false);
		  jdialog.pack();
		  jdialog.show();
        }
    }

    /**
     * In the tree view, the preference manager calls this notifier to show the same status summary
     * the tabbed dialog shows after apply.
     */
    private void registerRestartNotifier()
    {
        IRestartNotifier restartNotifier = new IRestartNotifier()
        {
          public void notifyRestartSystem()
          {
              promptRestartSystem();
          }
        };

        FrameworkUtilities.getPreferenceManager().setRestartNotifier(restartNotifier);
    }

	/**
	 * Closes the tabbed dialog the same way Cancel does, but skips the close veto. CANCEL_HIDE
	 * stops a pending launch from sending exit again.
	 */
	public void clear()
	{
		if (systemSettingsDialog != null)
		{
			notifySettingItemsAboutExit();
			hideAction = CANCEL_HIDE;
			systemSettingsDialog.dispose();
		}
	}
    
    /**
    * @return Display width
    */
    public int getWidth()
    {
        // Equals min(dialogWidth, 680) when changeSize is off. With changeSize on, the grown width
        // is returned unchanged.
        return (!isChangeSize() && dialogWidth > DEFAULT_DIALOG_WIDTH ? DEFAULT_DIALOG_WIDTH : dialogWidth);
    }
    
    /**
    * @return Display height
    */
    public int getHeight()
    {
        // Equals min(dialogHeight, 510) when changeSize is off. With changeSize on, the grown
        // height is returned unchanged.
        return (!isChangeSize() && dialogHeight > DEFAULT_DIALOG_HEIGHT ? DEFAULT_DIALOG_HEIGHT : dialogHeight);
    }

    /**
     * A null status is stored as "false". A second call with the same key replaces the first entry
     * before the summary shows it.
     */
    public void setSystemSettingStatus(String key, Boolean status, String value)
    {
        String[] statusMessage = new String[2];
        if(null != status)
        {
            statusMessage[0] = status.toString();
        }
        else
        {
            statusMessage[0] = "false";
        }
        statusMessage[1] = value;
        statusMap.put(key,statusMessage);
    }

    /**
     * Returns the live map, so a caller's changes appear in the next summary.
     */
    public HashMap<String,String[]> getSystemSettingStatusMap()
    {
        return statusMap;
    }
    
	public String getRestartMessage()
	{
		return res.getString("Restart_the_system_to");
	}
	
	public String getReloginMessage()
	{
		return res.getString("Relogin_the_system_to");
	}

	/**
	 * Removes every setting registered under the module id, walking its keys from last to first,
	 * then drops the module from both key maps. It returns true in every case. An unknown id is
	 * passed by name to the preference manager whatever the view type is.
	 */
	public boolean removeSetting(String moduleName)
	{
		boolean result = true;
		Integer key = null;

		BaseClientSettings clientSetting = null;
		
		Vector moduleKeys = (Vector) clientKeyStore.get(moduleName);
		
		if (null != moduleKeys)
		{
			// The backward loop removes the later settings first. Unlike the key-based removal,
			// this loop does not edit the Vector; the whole entry is removed afterwards.
			for (int i = (moduleKeys.size() - 1); i >= 0; i--)
			{
				key = (Integer) moduleKeys.elementAt(i);
				clientSetting = (BaseClientSettings) clientSettingsStore.get(key);
				
				if (clientSetting != null)
				{
					if(settingsViewType == VIEW_TYPE_TREE)
					{
						FrameworkUtilities.getPreferenceManager().unregisterSetting(clientSetting);
					}
					else
					{
						int index = clientSettingsTabbedPane.indexOfTab(clientSetting.getTabLabel());
						if (index != -1)
						{
							if (index == clientSettingsTabbedPane.getSelectedIndex())
							{
								clientSettingsTabbedPane.setSelectedIndex(0);
							}
							clientSettingsTabbedPane.removeTabAt(index);
						}
					}
					
					clientSettingChanged(clientSetting.getModuleName(), false);
					clientSetting.stop();

					clientSettingsStore.remove(key);
					clientSetting.unregister(3);
				}
			}
			
			clientKeyStore.remove(moduleName);
			clientKeyStoreLeaf.remove(moduleName);

			logger.debug("unregistered client Settings module " + clientSetting.getModuleName() + "successfully");
		}
		else
		{
			// No keys are stored under this name, so the tree handler is asked to unregister it by
			// module name.
			FrameworkUtilities.getPreferenceManager().unregisterSetting(moduleName);
			logger.debug("unregistered module " + moduleName + "successfully");
		}
		return result;
	}

	public BaseClientSettings getActiveClientSetting()
	{
		return activeClientSetting;
	}

	public void setActiveClientSetting(BaseClientSettings setting)
	{
		activeClientSetting = setting;
	}
	
	/**
	 * Reports true if either this class's own dialog or the preference manager's tree dialog is
	 * visible. A local variable with the same name shadows the field when the tree dialog is
	 * checked.
	 */
	public boolean isSettingDialogVisible()
	{
		boolean managerDlgVisibility = false;
		boolean treeDlgVisibility = false;
		
		if(null != systemSettingsDialog)
		{
			managerDlgVisibility = systemSettingsDialog.isVisible();
		}
		
		JDialog systemSettingsDialog = FrameworkUtilities.getPreferenceManager().getSettingHandler().getSettingDialog();
		if(null != systemSettingsDialog)
		{
				treeDlgVisibility = systemSettingsDialog.isVisible();
		}
		
		
		return (managerDlgVisibility || treeDlgVisibility);
	}

	/**
	 * Returns isAlphabeticalSorting
	 */
	public static boolean isAlphabeticalSorting()
	{
		return isAlphabeticalSorting;
	}

	/**
	 * The display style setting is hidden in single load mode, when the SpecificLoadingState
	 * system property has any value, or when the startup XML is absent. Otherwise it is hidden
	 * unless that file lists at least one portal plugin.
	 */
	private boolean isHideClientDisplayStyleSettings()
	{
		
		if(SubsystemManager.getInstance().getClientLoadMode().equals(SubsystemManager.LoadMode.single))
		{
		return true;
		}
		
		String state = System.getProperty("SpecificLoadingState");
		logger.debug("Specific Loading State has configured "+state);
		if(null != state)
		{ 
		return true;
		}
		
		if(false == StartupXMLReader.checkStartupXMLExists())
		{ 
			return true;
		}
		
		List portalPlugins = StartupXMLReader.getPortalPlugins();
		if(portalPlugins != null && ! portalPlugins.isEmpty())
		{
			return false;
		}
		else
		{
			return true;
		}
	}
	
	/**
	 * Synchronized pre-increment, so concurrent adds get distinct keys. The add methods declare a
	 * local Integer named key that hides this field.
	 */
	private synchronized int getKey() 
	{
		return ++key;
	}
}
