package com.beldatra.iview.framework.applicationmanagement;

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
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor.LoadStyle;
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

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.omg.CORBA.ORB;

/**
 * Settings tab that lets the user choose between the application and traditional load styles,
 * which are stored in a common style file on the server.
 */
public class DisplayStyleSetting extends BaseClientSettings {
	
    
    /** This is the logger **/
    private static IviewLogger logger = IviewLogger.getLogger(DisplayStyleSetting.class, "IVIEW");
    
    /**This is the resource bundle**/
    static ResourceBundle res = ResourceMng.getInstance().
                        getResourceBundleFromPropertyFile("mainfrm/iview/framework/applicationmanagement/Res");
    
      
    /**This is the file name of the common style*/
    private static final String FILE_NAME = "conf/mainfrm/displaystylesettings";

    /** This is the area name of common style*/
    private static final String AREADESC_NAME = "DisplayStyle";

    /** This is the desc name of common style*/
    private static final String DESC_NAME = "DisplayStyleSetting";

    /* This is the key name of common style */
    private static final String PARA_NAME = "loadStyle";
    
    /** This is the panel for displaystyle setting*/
    private JPanel displaySettingPanel = null;
    
    /**This is the button group*/
    private ButtonGroup bg = new ButtonGroup();
    /**This is the traditional radio button*/
    private JRadioButton rb_traditional = new JRadioButton(res.getString("traditionalLabel_key"));
    /**This is the application radio button*/
    private JRadioButton rb_application = new JRadioButton(res.getString("applicationLabel_key"));
	
    /**This is the flag which tell the if there any changes after the settings panel was created or reinitialize*/
    public boolean changed = false;
    
    /**Store the current load style*/
    private FrameworkCommandProcessor.LoadStyle currentStyle = null;
    
    /**This is the identifier for this setting*/
    private static final String DISPLAY_SETTING = "DisplayStyleSetting";
    
    
    /**
     * This is the constructor of DisplayStyleSetting
     * @param moduleMgr 
     * 				This is the module manager passed to the base class
     * @throws ModuleManagementException
     */
    public DisplayStyleSetting(ModuleManager moduleMgr)throws ModuleManagementException{
    	super(moduleMgr);
    	
    }
    
    /**This is the constructor with all parameters,to support corba*/
    public DisplayStyleSetting(ModuleManager moduleManager, ORB orb,String corbaInterfaceName,String corbaModuleName) throws ModuleManagementException
    {
        /** Implements the base constructor. */
    	super(moduleManager,orb,corbaInterfaceName,corbaModuleName);
    }
    
    /**
     * This method will apply the changes present
     */
    public boolean apply()
    {
        // Returns true whenever the changed flag was set, even if the selection equals the stored
        // style and nothing is written.
        boolean isApply = false;
        if(changed)
        {
        	doApplyActions();
            isApply = true;
        }
        return isApply;
    }
    
    /**
     * This method is called by the apply() to trigger the apply actions
     * 
     */
    private void doApplyActions()
    {
    	/**Get the selected style*/
        LoadStyle loadingStyle = getLoadingStyle();
        // The selection matches the last loaded or applied style, so nothing is written and no
        // status is reported.
        if (currentStyle == loadingStyle)
        {
        	return;
        }
        SystemSettingsManager ssMgr = FrameworkUtilities.getSystemSettingsManager();
        try 
        {
            // Saving comes before currentStyle is updated, so if it throws, currentStyle still
            // holds the old style and the buttons below revert to it.
            saveSettingsInformation(loadingStyle);  
            ssMgr.setSystemSettingStatus(
                    this.getTabLabel(),true,res.getString("relogin_message_key"));
    		currentStyle = loadingStyle;
        } 
        catch (IOException e) 
        {
        	logger.debug("IOException during the apply." + e);
        	ssMgr.setSystemSettingStatus(this.getTabLabel(),false,res.getString("Fail_msg"));
        	// Puts the selection back to the stored style; a null currentStyle shows traditional.
        	if (currentStyle==LoadStyle.application){
        		rb_application.setSelected(true);
        	} else {
        		rb_traditional.setSelected(true);
        	}
        }
        // Reached on both success and failure, so a failed apply also counts as handled.
        changed = false;
    }
    
    /**
     * This method is to reload the any changed data and initialize the component with the orginal value
     * 
     */
    public void reinitialize()
    {
        super.reinitialize();
        // Reloads the user's style from the command processor, so the buttons and currentStyle
        // match what is stored.
        loadSettingsInformation();
    }
    
    /**
     * This method saves the settings information to the server
     * @param newStyle The loading style to save
     * @throws IOException throws the exception if error occurs during the IO Operation
     */
    private void saveSettingsInformation(LoadStyle newStyle) throws IOException
    {
    	/**First read the existing common style file*/
    	CommStyleInfo selectedCommStyleInfo = CommStyleManager.getInstance()
				.getCommonStyleFile(FILE_NAME);
    	// No file exists yet, so a new one is built with one area, one desc and one loadStyle
    	// parameter.
    	if(null == selectedCommStyleInfo){
    		/**No style, create the default displaystylesettings.xml */
			CommStyleInfo commStyleInfo = new CommStyleInfo();
			
			AreaDescContainer areaDescContainer = new AreaDescContainer();
			areaDescContainer.setAreaName(AREADESC_NAME);			
			
			DescContainer descContainer = new DescContainer();
			descContainer.setDescName(DESC_NAME);
			
			PARA para = new PARA();
			para.setName(PARA_NAME);
			para.setValue(newStyle.name());
			descContainer.addParasItem(para);
			
			areaDescContainer.addDescContainer(descContainer);
			commStyleInfo.addAreaDescContainer(areaDescContainer);
			// For example, this gives "style/defaultstyle/conf/mainfrm/displaystylesettings.xml".
			commStyleInfo.setFileName("style/defaultstyle/" + FILE_NAME + ".xml");	
			CommStyleManager.getInstance().writeToServer(commStyleInfo);
    	}else{
			// Only the first area container is searched; if it has no DisplayStyleSetting desc,
			// nothing is written and no exception is raised.
			AreaDescContainer selectedAreaDescContainer = selectedCommStyleInfo.getAreaDescContainer(0);
			DescContainer selectedDescContainer = selectedAreaDescContainer.getDescContainer(DESC_NAME);
			if(null != selectedDescContainer){
				// The stored value is the enum constant name, for example "application".
				selectedDescContainer.setParasItem(PARA_NAME,newStyle.name(), false);
				CommStyleManager.getInstance().writeToServer(selectedCommStyleInfo);
			}
    	}
    	
    }
    
    /**
     * Load the setting information of the current user
     *
     */
    private void loadSettingsInformation()
    {
    	LoadStyle loadingStyle = null;
   	
    	FrameworkCommandProcessor frameworkCommandProcessor = FrameworkCommandProcessor.getInstance();
    	/**Read the loadingStyle according style of user*/
    	loadingStyle = frameworkCommandProcessor.getUserLoadStyle();
    		
        // The equals call is on the constant, so a null user style falls through to traditional,
        // and currentStyle may then be null.
        if(LoadStyle.application.equals(loadingStyle))
        {
            rb_application.setSelected(true);
        }
        else
        {
            rb_traditional.setSelected(true);
        }
        currentStyle = loadingStyle;
    }
       
    /**
     * This method restores unapplied changes and returns true for close operation
     */
    public boolean exit()
    {
    	// Discards an unapplied selection by restoring the stored style; it always returns true,
    	// so closing is never blocked.
    	if (changed)
    	{
    		if (currentStyle==LoadStyle.application){
    			rb_application.setSelected(true);
    		} else {
    			rb_traditional.setSelected(true);
    		}
    		changed = false;
    	}
        return true;
    }
    
    /**
     * This method return the component to display
     */
    public JPanel getSettingsPanel()
    {
    	// The panel is built once, so createSettingPanel and its listeners run only on the first
    	// call.
    	if (null == displaySettingPanel)
    	{
    		displaySettingPanel = new JPanel();
            displaySettingPanel.setLayout(new BorderLayout());
            displaySettingPanel.add(createSettingPanel(),BorderLayout.NORTH);
            displaySettingPanel.putClientProperty("HELP_ID_PROPERTY", "iVIEW.systemsetting.loadingStyle");
            HelpManager.getInstance().enableHelpKey(displaySettingPanel, "iVIEW.systemsetting.loadingStyle");            
    	}
        return displaySettingPanel;
    }
    
    /**
     * This method will create the panel for displaystle settings
     * @return The panel to display the content which got by the method getSettingsPanel
     */
    private JPanel createSettingPanel()
    {
    	/**Panel to store the desktop style setting*/
    	JPanel displayPanel= new JPanel();
        
    	displayPanel.setLayout(new GridBagLayout());
        displayPanel.setBorder(BorderFactory.createEmptyBorder(0, 20, 5, 0));
		
        // These are re-added with constraints below; AWT removes a component already in the
        // container before adding it again, so the later add sets the layout.
        bg.add(rb_traditional);
        bg.add(rb_application);
        displayPanel.add(rb_traditional);
        displayPanel.add(rb_application);
       
		rb_application.setName("radiobutton_application");
        rb_traditional.setName("radiobutton_traditional");
        displayPanel.setName("radio button panel");
        
        // This default holds until reinitialize loads the user's style.
        rb_application.setSelected(true);
        
        displayPanel.add(rb_application, new GridBagConstraints(0, 0, 1, 1, 1.0, 
        		0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
        		new Insets(5, 2, 0, 0), 0, 0));
		displayPanel.add(rb_traditional, new GridBagConstraints(0, 1, 1, 1, 1.0, 
		        0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, 
		        new Insets(5, 2, 0, 0), 0, 0));
		
        
        // Fires on every click, even on the button that is already selected, so the flag is set
        // without any change of value.
        rb_application.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent event) {
				changed = true;
				notifyChange();
				
			}    	
        });
        
        
        rb_traditional.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent event) {
				changed = true;
				notifyChange();
				
			}    	
        });
        
        return displayPanel;
    }
    
    /**
     * This method notify the tabing pane of change in settings
     */
    private void notifyChange()
    {
        SystemSettingsManager ssMgr = FrameworkUtilities.getSystemSettingsManager();
        // Reports under the DisplayStyleSetting identifier with the current flag.
        ssMgr.clientSettingChanged(this.getModuleName(),isChanged());
    }
    
    public Icon getTabIcon()
    {        
        return null;
    }
    
    public String getTabLabel()
    {
        return res.getString("DisplayStyleSetting_TabLabel");
    }
    
    /**
     * This method returns status of changes 
     */
    public boolean isChanged()
    {
        return changed;
    }
    
    /**
     * This method returns the title description type of this setting
     */
    public int getTitleDescription()
    {
        return 1;           
    }
    
    public String getModuleName()
    {
    	return DISPLAY_SETTING;
    }

    /**
     * This method return the description of the setting panel
     */
    public String getSettingDescription()
    {
        return res.getString("displaySetting_description");
    }
    
    
    /**
     * This method get the selected loading style of the GUI 
     * @return The selected loading style 
     */
    private LoadStyle getLoadingStyle(){
    	// The ButtonGroup keeps at most one selected; anything other than application counts as
    	// traditional.
    	if(rb_application.isSelected()){
    		return LoadStyle.application;
    	}else{
    		return LoadStyle.traditional;
    	}
    }
}
