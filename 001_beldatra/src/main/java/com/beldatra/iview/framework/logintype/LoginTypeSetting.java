package com.beldatra.iview.framework.logintype;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.systemsettingsmanagement.BaseClientSettings;
import com.beldatra.iview.framework.systemsettingsmanagement.SystemSettingsManager;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.log.IviewLogger;

import java.io.IOException;
import java.util.ResourceBundle;

import org.omg.CORBA.ORB;

/**
 * This class realize the login style setting interface.<br>
 */
public class LoginTypeSetting extends BaseClientSettings
{
	private static IviewLogger logger = IviewLogger.getLogger(LoginTypeSetting.class, "IVIEW");
	final static String CLASS_NAME = "com.beldatra.iview.framework.systemsettingsmanagement.LoginTypeSetting";
	private static ResourceBundle res = ResourceMng.getInstance()
		.getResourceBundleFromPropertyFile("mainfrm/iview/framework/logintype/Res");
	/**
	 * This name is also the key passed to clientSettingChanged for this module.
	 */
	final static String MODULE_NAME = "Login Type";  // fixed name

	private LoginTypeSettingPanel loginTypeSettingPanel = null;
	private boolean bChanged = false;

	private CommStyleInfo commStyleInfo = null;

	public static final int QUICK_LOGIN = 1;
	public static final int NORMAL_LOGIN = 0;

	private int m_loginTypeMode = NORMAL_LOGIN;

	private ModuleManager moduleManager = null;
        /**
         * constructor method
         * @param moduleManager
         * @param orb
         * @param sModuleName
         * @param sFileName
         * @throws ModuleManagementException
         */
	public LoginTypeSetting(
		ModuleManager moduleManager,
		ORB orb,
		String sModuleName,
		String sFileName)
		throws ModuleManagementException
	{
		super(moduleManager, orb, sModuleName, sFileName);	
		this.moduleManager = moduleManager;
	}

	/**
	 * Apply Login Style Setting
	 */
	public boolean apply()
	{
		// getSettingsPanel() must have run before apply(), exit() or getLoginTypeMode(), because
		// they use the panel without a null check.
		m_loginTypeMode = loginTypeSettingPanel.getLoginType();

		CommStyleManager commStyleManager = CommStyleManager.getInstance();
		SystemSettingsManager systemSettingsManager = FrameworkUtilities.getSystemSettingsManager();
		// The style file is read once and cached in commStyleInfo. Later applies edit that same
		// object and store the mode as a string, "0" or "1".
		try
		{
            // if commStyleInfo has not been cached
            if ( commStyleInfo == null)
            {
                // get common style file
                commStyleInfo = commStyleManager.getCommonStyleFile(
                        "conf/mainfrm/logintype"
                    );
            }

            // set the value of style in the first area's descriptor
            commStyleInfo.getAreaDescContainer(0).getDescContainer("loginTypeSetting")
                    .setParasItem("loginType",String.valueOf(m_loginTypeMode), true);
            
            // Only a write failure is reported to the settings dialog with the failure message.
            // Other exceptions, such as a missing area or descriptor, are only traced and leave
            // the status unchanged.
            try
            {
            	commStyleManager.writeToServer(commStyleInfo);
		
            	systemSettingsManager.setSystemSettingStatus(getTabLabel(), true, "");		   
            }
            catch (IOException e)
            {			
        		logger.trace("IOException during the apply.");
		
            	systemSettingsManager.setSystemSettingStatus(getTabLabel(), false, res.getString("Fail_msg"));						    
            }		    
		}
		catch(Exception e)
		{
        	logger.trace(e.getMessage(), e);
		}
		// The flag is cleared and the mode is pushed to the module manager whether or not the
		// write succeeded, so apply() always returns true.
		bChanged = false;

		setLoginTypeMode(m_loginTypeMode);

		return true;
	}

	/**
	 * Set the modifying flag,<br>
	 * this will be set to TRUE in the interface.<br>
	 * this will be set to FALSE in the apply() and exit().<br>
	 */
	public void setChanged(boolean bChanged)
	{
		this.bChanged = bChanged;
		// Reports the new flag so the settings dialog can track unsaved changes for this module.
		FrameworkUtilities.getSystemSettingsManager().clientSettingChanged(getModuleName(), isChanged());
	}

	/**
	 * Exit the Login Style Setting Panel
	 */
	public boolean exit()
	{
		// Discards an unapplied selection by reloading the stored value from the style file, not
		// from m_loginTypeMode.
		loginTypeSettingPanel.resetSelectedItems();
		bChanged = false;
		return true;
	}

	/**
	 * For Login Style Setting
	 */
	public void reinitialize()
	{

	}
	
	/**
	 * For Login Style Setting
	 */
	public boolean actived()
	{

		return true;
	}

	/**
	 * For Login Style Setting
	 */
	public javax.swing.JPanel getSettingsPanel()
	{
		// The panel is built once. Building it reads the stored type and calls setLoginTypeMode,
		// so the first call already sets the module manager's system-loading state.
		if (loginTypeSettingPanel == null)
		{
			loginTypeSettingPanel = new LoginTypeSettingPanel(this);
		}
		return loginTypeSettingPanel;
	}

	

	/**
	 * For Login Style Setting
	 */
	public boolean isChanged()
	{
		return bChanged;
	}

	/**
	 * Return the label of the setting tab.<br>
	 * This function overloads by every setting module.<br>
	 *
	 * @return java.lang.String
	 * @see com.beldatra.iview.framework.systemsettingsmanagement.BaseClientSettings
	 * @see com.beldatra.iview.framework.systemsettingsmanagement.SystemSettingDialog
	 * @see #getModuleName
	 */
	public String getTabLabel()
	{
		return res.getString("LoginTypeSetting_Tab");
	}

	/**
	 * Return the icon of the setting tab.<br>
	 * This function overloads by every setting module.<br>
	 *
	 * @return javax.swing.Icon
	 * @see com.beldatra.iview.framework.systemsettingsmanagement.BaseClientSettings
	 * @see com.beldatra.iview.framework.systemsettingsmanagement.SystemSettingDialog
	 * @see #getModuleName
	 */
	public javax.swing.Icon getTabIcon()
	{
		return null;
	}

	

	

	/**
	 * For Login Style Setting
	 */
	public int getTitleDescription()
	{
		return 1;		
	}

	/**
	 * For Login Style Setting
	 */
	public String getSettingDescription()
	{
		return res.getString("LoginType_Setting_Descr");
	}

    public String getModuleName() {
        return LoginTypeSetting.MODULE_NAME;
    }

    /**
     * for the System Setting part 
     * @param changed
     */
    void notifyChange(boolean changed)
    {
	    // A change stays pending while either the argument or the stored flag is true. Passing
	    // false does not clear an earlier true.
	    FrameworkUtilities.getSystemSettingsManager().clientSettingChanged(getModuleName(), changed || isChanged());
    }
    
    /**
     * get the Login Type mode
     * @return the login type currently selected in the panel
     */
    public int getLoginTypeMode()
    {
    	// Returns the panel's current selection, which may not have been applied yet.
    	return loginTypeSettingPanel.getLoginType();
    }
    
    /**
     * set the Login Type Mode
     * @param mode
     */
    public void setLoginTypeMode(int mode)
    {
    	this.m_loginTypeMode = mode;
    	
    	// Only NORMAL_LOGIN turns system loading off. Any other value, including an unknown one
    	// read from the file, turns it on.
    	if (NORMAL_LOGIN == mode)
    	{
        	moduleManager.setSystemLoading(false);
    	} else {
        	moduleManager.setSystemLoading(true);
    	}
    }
}
