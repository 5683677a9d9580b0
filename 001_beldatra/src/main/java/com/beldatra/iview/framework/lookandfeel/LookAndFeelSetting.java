package com.beldatra.iview.framework.lookandfeel;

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
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import org.omg.CORBA.ORB;

/**
 * Look&Feel setting UI's control.
 * 
 */
public class LookAndFeelSetting extends BaseClientSettings
{

  /** Logger object. */
  private static IviewLogger logger = IviewLogger.getLogger(LookAndFeelSetting.class,
                                                            "IVIEW");
  
  /** Resource Bundle.  */
  private static ResourceBundle res = ResourceMng.getInstance ().getResourceBundleFromPropertyFile ("mainfrm/iview/framework/lookandfeel/Res");
  
  /** The module name of the look and feel setting module. */
  public static final String LOOKANDFEEL_SETTING_NAME = "lookfeelsetting";

  /** Small font size.*/
  private static final int SMALL_FONT_SIZE = 11;

  /** Default font size.*/
  private static final int DEFAULT_FONT_SIZE = 12;

  /** Big font size.*/
  private static final int BIG_FONT_SIZE = 13;
   
  /** Look and feel setting panel. */
  private JPanel lnfPanel = null;
  
  /** This setting is changed or not. */
  private boolean changed = false;
    
  /** Current font size. */
  private int currentFontSize = DEFAULT_FONT_SIZE;
  
  /** Small font radio button. */
  private JRadioButton smallButton = null;

  /** Default font size radio button. */
  private JRadioButton defaultButton = null;

  /** Big font size radio button. */
  private JRadioButton bigButton = null;
  
  
  /**
   * Constructor.
   * 
   * @param moduleManager - The <code>ModuleManager</code> object.
   * @param orb - The <code>ORB</code> object.
   * @param settingName - The module setting name.
   * @param topicCenter - The topic center.
   * @exception ModuleManagementException - if cannot create the 
   *                               <code>LookAndFeelSetting</code> object.
   * 
   */  
  public LookAndFeelSetting(ModuleManager moduleManager, 
		                    ORB orb, 
		                    String settingName,
                            String topicCenter)
  throws ModuleManagementException
  {
    super(moduleManager, orb, settingName, topicCenter);	
    // Builds the panel and selects the button for the stored font size; getSettingsPanel returns
    // null until this has run.
    initialize();
  }
  
  /**
   * Constructor.
   *
   * @param moduleManager - The <code>ModuleManager</code> object.
   * @exception ModuleManagementException - if cannot create the 
   *                               <code>LookAndFeelSetting</code> object.
   */
  public LookAndFeelSetting(ModuleManager moduleManager)
  throws ModuleManagementException
  {
    super(moduleManager);	
    // Same setup as the other constructor; the panel exists only after initialize.
    initialize();
  }

  /**
   * Applies the selected font size.
   *
   * @return always true.
   */
  public boolean apply()
  {
	// Nothing is written when the selected size equals the applied one, because actionPerformed
	// returns early.
	actionPerformed();
    return true;
  }

  /**
   * Resume to current font size.
   * 
   * @return always true.
   */
  public boolean exit()
  {
    // Drops any selection the user has not applied by reselecting the button for the applied size.
    resumeCurrentFontSize();
    return true;
  }
  
  /**
   * Cancel the changes user set.
   */
  private void resumeCurrentFontSize()
  {
    switch(currentFontSize)
    {
      case SMALL_FONT_SIZE:
        smallButton.setSelected(true);
        break;
        
      case DEFAULT_FONT_SIZE:
        defaultButton.setSelected(true);
        break;
        
      case BIG_FONT_SIZE:
        bigButton.setSelected(true);
        break;
        
      default:
        defaultButton.setSelected(true);
        break;
    }
  }

  /**
   * Getting the Look and feel setting panel.
   * 
   * @return Look and feel setting panel.
   */
  public JPanel getSettingsPanel()
  {
    return lnfPanel;
  }
  
  /**
   * <code>true</code> if any setting was changed.
   *
   * @return <code>true</code> if setting was changed, else returns <code>false</code>.
   */
  public boolean isChanged()
  {
    return changed; 
  }

  /**
   * Return tab label.
   * 
   * @return tab label.
   */
  public String getTabLabel()
  {
    return res.getString ("LookAndFeelSetting_Look_Feel");
  }
  
  /**
   * Returns the tab icon.
   *
   * @return the tab icon.
   */
  public Icon getTabIcon()
  {
    return null;
  }

  /**
   * Initialize.
   * 
   */
  public void initialize()
  {
    lnfPanel = new JPanel ();
    // The same help id is stored as a client property and registered for the help key, so keep the
    // two strings identical.
    lnfPanel.putClientProperty ("HELP_ID_PROPERTY", "iVIEW.systemsetting.lookandfeel");
    HelpManager.getInstance ().enableHelpKey (lnfPanel, "iVIEW.systemsetting.lookandfeel");
    lnfPanel.setLayout(new BorderLayout());
    
    JPanel panel = createFontPanel(); 
    lnfPanel.add(panel, BorderLayout.NORTH);
  }
  
  /**
   * Create font style panel.
   * 
   * @return the font style panel.
   */
  private JPanel createFontPanel()
  {  
	JPanel panel = new JPanel();
	panel.setLayout(new GridBagLayout());   
    JPanel contentPanel = new JPanel(new GridBagLayout());
    
    JLabel fontLabel = new JLabel (res.getString ("Font_size"));
    smallButton = new JRadioButton(res.getString ("small"));
    smallButton.setName("LookandFeelSettings_SmallFontRB");
    defaultButton = new JRadioButton(res.getString ("default"));
    defaultButton.setName("LookandFeelSettings_defaultFontRB");
    bigButton = new JRadioButton(res.getString ("bigFont"));
    bigButton.setName("LookandFeelSettings_LargeFontRB");
    // The group makes the three buttons mutually exclusive, so getSelectedFont sees at most one
    // selected.
    ButtonGroup group = new ButtonGroup();
    // The label sits in column 0, row 0, and the buttons are stacked in column 1, rows 0 to 2.
    // Their weightx of 1.0 gives column 1 nearly all the extra width.
    contentPanel.add(fontLabel, 
                     new GridBagConstraints(0, 0, 1, 1, 0.0625, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(12, 8, 0, 0), 0, 0));
    contentPanel.add(smallButton, 
                     new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(12, 0, 0, 0), 0, 0));
    contentPanel.add(defaultButton, 
                     new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(12, 0, 0, 0), 0, 0));
    contentPanel.add(bigButton, 
                     new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(12, 0, 0, 0), 0, 0));
    group.add(smallButton);
    group.add(defaultButton);
    group.add(bigButton);
    panel.add(contentPanel, 
              new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(6, 17, 12, 0), 0, 0));
    
    // A stored size other than 11, 12 or 13 is replaced by 12 and written back at once. The stored
    // style is therefore corrected when the panel is built, even if the user never applies.
    int fontSize = UIStyleManager.getFontSize();
    switch(fontSize)
    {
      case SMALL_FONT_SIZE:
        smallButton.setSelected(true);
        currentFontSize = fontSize;
        break;
        
      case DEFAULT_FONT_SIZE:
        defaultButton.setSelected(true);
        currentFontSize = fontSize;
        break;
        
      case BIG_FONT_SIZE:
        bigButton.setSelected(true);
        currentFontSize = fontSize;
        break;
        
      default:
        defaultButton.setSelected(true);
        currentFontSize = DEFAULT_FONT_SIZE;
        UIStyleManager.setFontSize(DEFAULT_FONT_SIZE);
        UIStyleManager.writeBackUIStyle("Beldatra");
        break;
    }
    
    // The listeners only report whether a change is pending; the size is written only on apply.
    smallButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        radioButtonActionPerformed(SMALL_FONT_SIZE);
      }
    });
    
    defaultButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        radioButtonActionPerformed(DEFAULT_FONT_SIZE);
      }
    });
    
    bigButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent evt)
      {
        radioButtonActionPerformed(BIG_FONT_SIZE);
      }
    });

    return panel;
  }
  
  /**
   * radio button actionPerformed.
   * 
   * @param newSize - The new font size.
   */
  private void radioButtonActionPerformed(int newSize)
  {
    // The pending flag is measured against the applied size, so going back to the original choice
    // clears it. With 12 applied, clicking 13 sets it and clicking 12 again clears it.
    if(newSize == currentFontSize)
    {
      changed = false;      
    }
    else
    {
      changed = true;
    }
    
    // Sent on every click, including when the flag goes back to false.
    notifyChange();    
  }
  
  /**
   * Notify client setting changed.
   * 
   */
  private void notifyChange()
  {
    FrameworkUtilities.getSystemSettingsManager().
    						clientSettingChanged(getModuleName(),
                                                 changed);    
  }

  /**
   * Called when the setting is applied. 
   */
  public void actionPerformed()
  {
    // An unchanged selection returns here without notifying or writing anything.
    int newSize = getSelectedFont();
    
    if(currentFontSize == newSize)
    {
      return;
    }
    else
    {
      // Updated before the write, so a later exit() keeps the new selection instead of reverting
      // it.
      currentFontSize = newSize;
    }
    changed = false;
    notifyChange();
    
    // If the manager cannot be obtained, the error is only logged and the new size is still
    // written below.
    try
    {
      // Set system is changed.
        SystemSettingsManager systemSettingManager = (SystemSettingsManager)getLocalReference("mainsystemsettingmanager");
        // Marks this tab's setting as changed and passes the manager's restart message.
        systemSettingManager.setSystemSettingStatus (getTabLabel(), true, systemSettingManager.getRestartMessage ());
        
    } catch (ModuleManagementException ex)
    {
      logger.error("get SystemSettingsManager Exception.");
      logger.trace(ex.getMessage(), ex);
    }
    
    UIStyleManager.setFontSize(currentFontSize);
    UIStyleManager.writeBackUIStyle("Beldatra");
  }

  /*
   * @see com.beldatra.iview.framework.systemsettingsmanagement.BaseClientSettings#getModuleName()
   */
  public String getModuleName()
  {
    return LOOKANDFEEL_SETTING_NAME;
  }
  
  /**
   * Get the selected font size.
   * 
   * @return the selected font size.
   */
  private int getSelectedFont()
  {
    // Falls back to 12 when no button is selected.
    if(smallButton.isSelected())
    {
      return SMALL_FONT_SIZE;
    }
    else if(defaultButton.isSelected())
    {
      return DEFAULT_FONT_SIZE;
    }
    else if(bigButton.isSelected())
    {
      return BIG_FONT_SIZE;
    }
    else
    {
      return DEFAULT_FONT_SIZE;
    }
  }

  public int getTitleDescription()
  {
	return 2;
  }

  public String getSettingDescription()
  {
	return res.getString("lnfSetting_Descr");
  }
}
