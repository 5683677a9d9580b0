package com.beldatra.iview.framework.windowmanagement.welcomepage;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.systemsettingsmanagement.BaseClientSettings;
import com.beldatra.iview.framework.systemsettingsmanagement.SystemSettingsManager;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

import org.omg.CORBA.ORB;

/**
 * This Class extends the BaseClientSettings Class and
 * it is used to configuration about WelcomePage.
 *
 */
public class WelcomePageSetting extends BaseClientSettings
{
    /** The default Checkbox Flag */
	private boolean defaultCheckBoxFlag  = false;
	/** The JPanel of the welcome page setting */
    private JPanel welcomePanel  = null;
    /** The Changed Flag of the ClientSetting  */
    private boolean changed = false;
    /** JCheckBox for click **/
    private JCheckBox wpsCheckBox = null;
    /** The IviewLogger object */
    private static IviewLogger logger = IviewLogger.getLogger(
            SystemSettingsManager.class, "IVIEW");
    /** The Module Name  */
    private static final String WELCOMEPAGE_SETTING_NAME = "WelcomePageSetting";
    /** The Resource  */
    private static ResourceBundle res = ResourceMng.getInstance().
                                               getResourceBundleFromPropertyFile(
                                                   "mainfrm/iview/framework/windowmanagement/welcomepage/Res");

	/**
	 * constructor for class WelcomePageSetting
	 * @param moduleManager the ModuleManager Object
	 * @param orb the ORB Object
	 * @param name the Module Name
	 * @param description the Module Discription
	 * @throws ModuleManagementException ModuleManagementException
	 */
    public WelcomePageSetting(ModuleManager moduleManager,
                           ORB orb, String name, String description) throws
            ModuleManagementException
    {
        super (moduleManager,orb, name, description);
    }

    /**
    * constructor for modulemanager , when the client logged in,setting item will be initialize
    * @param moduleManager the modulemanager object
    * @throws ModuleManagementException
    */
   public WelcomePageSetting(ModuleManager moduleManager) throws
           ModuleManagementException
   {
       super(moduleManager);
   }

   /**
    * Requires getSettingsPanel to have run first, because the check box is only created there.
    * Returns true on every path; a failed save is reported through the status text instead.
    */
   public boolean apply()
   {
       SystemSettingsManager settingsManager  = FrameworkUtilities.getSystemSettingsManager();
       //get the new value
       boolean newValue = wpsCheckBox.isSelected();

       // Nothing is written when the box still matches the last saved value.
       if(this.defaultCheckBoxFlag == newValue)
       {
    	   return true;
       }

       try
       {
           saveSettingsToConfig(newValue);//write to file

           // The saved value is only updated after the write succeeds, so a failed save leaves the
           // previous value as the baseline.
           this.defaultCheckBoxFlag = newValue;
           changed = false;
           notifyChange();
           // The saved value takes effect only after the user logs in again, so the status carries
           // the relogin message.
           settingsManager.setSystemSettingStatus(getTabLabel(),true,settingsManager.getReloginMessage());
       }
       catch(IOException e)
       {
           logger.trace("IOException during the apply."+e);

           // Rolls the box back to the last saved value so the panel does not show a setting that
           // was never stored.
           wpsCheckBox.setSelected(defaultCheckBoxFlag);
           settingsManager.setSystemSettingStatus(getTabLabel(),false,res.getString("Fail_msg"));
       }

       return true;
   }


   public boolean exit()
   {
       // Throws away any choice not yet applied by restoring the last saved value. Like apply,
       // this needs the panel to have been built.
       wpsCheckBox.setSelected(defaultCheckBoxFlag);
       changed = false;
       notifyChange();

       return true;
   }

   public JPanel getSettingsPanel()
   {
       // The panel and check box are built once and reused on later calls. Their initial state
       // comes from the configuration at first build.
       if (null == welcomePanel)
       {
           welcomePanel = new JPanel();
           welcomePanel.setLayout(new BorderLayout());
           welcomePanel.setName("PreferenceDialog_WelcomePanel");

           //obtain parameter
           boolean defaultFlag = ConfigUtilities.isEnableWelcomePage();

           JPanel companyLogoPanel = createWelcomePageSettingPanel(defaultFlag);
           welcomePanel.add(companyLogoPanel, BorderLayout.NORTH);

           welcomePanel.putClientProperty
           ("HELP_ID_PROPERTY","iVIEW.systemsetting.workbench");
           HelpManager.getInstance().enableHelpKey(welcomePanel,
                                                "iVIEW.systemsetting.workbench");
       }

       return welcomePanel;
   }


   public void reinitialize()
   {
       super.reinitialize();
       boolean reinitialCheckBoxFlag = ConfigUtilities.isEnableWelcomePage();
       // Before the panel exists there is no box to reset. The configuration is read again when
       // the panel is first built.
       if (null != wpsCheckBox)
       {
    	   this.wpsCheckBox.setSelected(reinitialCheckBoxFlag);
    	   this.defaultCheckBoxFlag = reinitialCheckBoxFlag;
       }
   }

   public Icon getTabIcon()
   {
       return null;
   }

   public String getTabLabel()
   {
       return res.getString("welcomePageSetting_TabLabel");
   }

   public boolean isChanged()
   {
       return changed;
   }

    /**
     * Specifies the order of the tab in the SystemSetting panel.
     * @return Return the Value of the Tab  in the SystemSetting panel.
    */
   public int getTitleDescription()
   {
       // Gives the tab's position among the system setting tabs.
       return 1;
   }
 /**
  * get the modulename of the class
  * @return return the modulename of the class.
  */
   public String getModuleName()
   {
      return WELCOMEPAGE_SETTING_NAME;
   }

   /**
    * set the parameter information on the panel
    * @param welcomePageFlag the initial state of the welcome page check box
    * @return the Panel
    */
   private JPanel createWelcomePageSettingPanel(boolean welcomePageFlag)
   {
      JPanel wpsPanel = new JPanel();
      wpsPanel.setName("WelcomePageSettingPanel");
      wpsCheckBox = new JCheckBox();
      wpsCheckBox.setName("WelcomePageSettingCheckBox");

       wpsPanel.setLayout(new GridBagLayout());

       // The value shown at build time becomes the baseline used by apply, exit and change
       // detection.
       this.defaultCheckBoxFlag=welcomePageFlag;
       wpsCheckBox.setSelected(welcomePageFlag);
       wpsCheckBox.setText(res.getString("welcomePageSetting_CheckboxLabel"));

       logger.trace("creating theWelcomePageSettingPanel...");
       wpsPanel.add(wpsCheckBox, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                                                           , GridBagConstraints.WEST
                                                           , GridBagConstraints.NONE,
                                                           new Insets(0, 17, 8, 12),
                                                           0, 0));
       wpsCheckBox.addActionListener(new ActionListener(){
       public void actionPerformed(ActionEvent e)
                     {
        	   wpsCheckBox_actionPerformed();
                     }
                        });

       logger.trace("createdtheWelcomePageSettingPanel!!!");
       return wpsPanel;
   }


/**
 * click the JCheckBox to notify Client Setting Manager
 */
private void wpsCheckBox_actionPerformed()
{

   // Compares against the saved value rather than the previous click, so toggling the box back
   // clears the change.
   if (wpsCheckBox.isSelected() == this.defaultCheckBoxFlag)
   {
       changed = false;
   }
   else
   {
       changed = true;
   }

   notifyChange();
}

   /**
    * define the changed method ,when the check box is changed
    *  notify the change
    */
   private void notifyChange()
   {
       SystemSettingsManager settingsManager  = FrameworkUtilities.getSystemSettingsManager();
       settingsManager.clientSettingChanged(getModuleName(),changed);
   }

/**
 * save whether the welcome page is enabled to the configuration file
 * @param mode true to enable the welcome page
 * @exception IOException the Exception to be thrown.
 */
private void saveSettingsToConfig(boolean mode) throws IOException
{
	//get the welcome page setting file
	CommStyleInfo styleInfo = CommStyleManager.getInstance().getCommonStyleFile("conf/mainfrm/welcomepagesetting");
	// A missing settings file ends the save without an exception, so apply still reports success.
	if(null == styleInfo)
	{
		return;
	}

	//get the file context
	AreaDescContainer descContainer = styleInfo.getAreaDescContainer(0);

	DescContainer welcomePageSetting = descContainer.getDescContainer("pagesetting");
	// When there is no "pagesetting" container, nothing is changed or uploaded.
	if (null != welcomePageSetting)
	{
		//set the value in the file
		if (welcomePageSetting.getParasItemCount() != 1)
		{
			// Any item count other than one, zero or several, means the container is rebuilt with
			// exactly one isEnableWelcomePage entry.
			descContainer.removeDescContainer("pagesetting");

			DescContainer newLogFileSettingCon = new DescContainer(
					"pagesetting");
			descContainer.addDescContainer(newLogFileSettingCon);

			//creating the parameter element whose value is isEnableWelcomePage
			PARA logfileSet = new PARA();
			logfileSet.setName("isEnableWelcomePage");
			newLogFileSettingCon.addParasItem(logfileSet);
			newLogFileSettingCon.setParasItem("isEnableWelcomePage",String.valueOf(mode),true);
		}
		else
		{
			// The normal case with one item: only its value is overwritten, stored as "true" or
			// "false".
			welcomePageSetting.setParasItem("isEnableWelcomePage",String.valueOf(mode),true);
		}

	//uploading the file
	CommStyleManager.getInstance().writeToServer(styleInfo);
	}
}

}
