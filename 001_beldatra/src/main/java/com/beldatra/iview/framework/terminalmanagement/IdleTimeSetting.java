package com.beldatra.iview.framework.terminalmanagement;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.systemsettingsmanagement.BaseClientSettings;
import com.beldatra.iview.framework.systemsettingsmanagement.SystemSettingsManager;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.log.IviewLogger;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.omg.CORBA.ORB;

/**
 * 
 * IdleTimeSetting class is used for setting the idle time . If the idle time is
 * set no event, ie. keyboard and mouse is fired then the timer is started. On
 * expiry the time interval the timer object fires an event which in turn
 * performs the locking operation.
 * 
 */

public class IdleTimeSetting extends BaseClientSettings
{
    private static IviewLogger logger = IviewLogger.getLogger(IdleTimeSetting.class, "IVIEW");

    /**
     * The resource bundle.
     */
    static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
                                                                                            "mainfrm/iview/framework/terminalmanagement/Res");

    /** The setting page. */
    private IdleTimeSettingPanel settingPanel = null;

    /** Indicates that the panel has been changed. */
    private boolean bChanged = false;

    /** The default minimum idle time value. */
    final static int DEFAULT_IDLE_TIME_MIN = 1;

    /** The default maximum idle time value. */
    final static int DEFAULT_IDLE_TIME_MAX = 35000;

    /** The minimum value of the idle time. */
    private int minIdleTime = DEFAULT_IDLE_TIME_MIN;

    /** The maximum value of the idle time. */
    private int maxIdleTime = DEFAULT_IDLE_TIME_MAX;

    public IdleTimeSetting( ModuleManager modulemanager,ORB orb, String name,
            String unitId ) throws ModuleManagementException
    {
        super(modulemanager,orb, name, unitId);
    }

    /**
     * Constructor of the class
     * 
     * @param modulemanager
     *            The module manager.
     * @throws ModuleManagementException
     *             in case of exception from the <code>BaseClientSettings</code> class.
     */
    public IdleTimeSetting( ModuleManager modulemanager ) throws ModuleManagementException
    {
        super(modulemanager);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.beldatra.iview.framework.systemsettingsmanagement.BaseClientSettings#reinitialize()
     */
    public void reinitialize()
    {
        super.reinitialize();

        // Reloads the panel fields from the terminal manager.
        settingPanel.initLockTime();
        if (settingPanel.isWindowGUIupdate())
        {
            settingPanel.initMainWindowVisibility();
        }
    }

    /**
     * <P>
     * Save user settings to the config file.
     * </P>
     * 
     * @return <code>boolean</code> which indicate if settings have been saved.
     */
    public boolean apply()
    {
        TerminalManager tmpTerminalMgr = getTerminalMananger();
        if (tmpTerminalMgr == null)
            return false;
        boolean result;
        // Saving is turned off while the settings are changed, so individual setters do not each
        // write the file. The single save at the end runs even when performApply returns false.
        // The finally block turns saving back on even if performApply throws.
        synchronized(tmpTerminalMgr)
        {
            tmpTerminalMgr.setDisableSaveToFile(true);
            try
            {
                result = performApply(tmpTerminalMgr);
                //save files
                tmpTerminalMgr.saveFileNoCheck();
            }
            finally
            {
                tmpTerminalMgr.setDisableSaveToFile(false);
            }
        }
        // False only when the lock is on and the time field is invalid.
        return result;
    }

    private boolean performApply( TerminalManager terminalMgr )
    {
        // The first step to handle lock setting
        //Backup the original information
        int oldIdleTime = terminalMgr.getIdleTime();
        // These backups are restored below if a change fails.
        boolean oldLockEnable = terminalMgr.isLockSettingEnable();
        boolean oldMainwinVisiable = terminalMgr.isMainwindowVisibleOnLock();


        boolean isConflict = false;
        
        // A global auto-lock setting overrides the panel. It is reported as a conflict when the
        // global lock is off or its time differs from the field.
        if(terminalMgr.readGlobalAutoLockSetting())
        {
            int globalTime = terminalMgr.getGloabalIdleTimeFromConfig();
            if(terminalMgr.isGlobalAutoLockEnabled() == false ||
                    globalTime!=Integer.valueOf(settingPanel.lockTimeTextField.getText()).intValue())
                isConflict = true;
            
            terminalMgr.setGlobalAutoLockWithCheck(globalTime, true,false);
        }
        else
        {
            int oldIdeaTime= terminalMgr.getIdleTime();
            ((IdleTimeSettingPanel) getSettingsPanel()).enableLockSettingPanel(true);
            terminalMgr.setGlobalAutoLockFlag(false);
            logger.trace("Lock check box value : "
                    + settingPanel.lockCheckBox.isSelected());
            // With the lock unchecked, an invalid time is reverted to the current value and the
            // status is cleared rather than reported.
            if (false == settingPanel.lockCheckBox.isSelected())
            {
                terminalMgr.setLockSettingEnable(false);
                if (false == settingPanel.lockTimeTextField.isInputInRange())
                {
                    settingPanel.lockTimeTextField.setText("" + oldIdeaTime);
                    FrameworkUtilities.getSystemSettingsManager().
                        setSystemSettingStatus(getTabLabel(), true, "");
                    bChanged = false;
                }
                // A zero value is not stored, so the current idle time is kept.
                if(settingPanel.lockTimeTextField.getValue()!=0)
                {
                    terminalMgr.setIdleTime(settingPanel.lockTimeTextField.getValue());
                    // isFailed is checked right after setIdleTime. On failure bChanged stays true,
                    // so the panel stays marked as changed.
                    if(TerminalManager.isFailed)
                    {
                        logger.trace("lock settings failed idle time set to 0");
                        FrameworkUtilities.getSystemSettingsManager().
                            setSystemSettingStatus(getTabLabel(), false, res.getString("Fail_msg"));
                    }
                    else
                    {
                        FrameworkUtilities.getSystemSettingsManager().
                            setSystemSettingStatus(getTabLabel(), true, "");
                        bChanged = false;
                    }
                }
            }
            else
            {
                terminalMgr.setLockSettingEnable(true);      
                // With the lock checked and an invalid time, the tab is brought forward, and focus
                // and the range message are queued on the event dispatch thread. It returns before
                // the window-visibility step, and nothing is rolled back.
                if (false == settingPanel.lockTimeTextField.isInputInRange())
                {
                    logger.trace("lock settings is invalid");
                    FrameworkUtilities.getSystemSettingsManager().activateSetting(this);
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            settingPanel.lockTimeTextField.requestFocus();
                            settingPanel.lockTimeTextField.selectAll();
                            OptionPane.showMessageDialog(
                                                         FrameworkUtilities.getMainFrame(),
                                                         getRangeInvalidRes());
                        }
                    });
                    return false;
                }
                logger.trace("lock settings are valid");
                if (terminalMgr.getIdleTime() != settingPanel.lockTimeTextField.getValue())
                {
                    terminalMgr.setIdleTime(settingPanel.lockTimeTextField.getValue());
                    if(TerminalManager.isFailed)
                    {
                        logger.trace("lock settings failed");
                        FrameworkUtilities.getSystemSettingsManager().
                            setSystemSettingStatus(getTabLabel(), false, res.getString("Fail_msg"));
                    }
                    else
                    {
                        FrameworkUtilities.getSystemSettingsManager().
                            setSystemSettingStatus(getTabLabel(), true, "");
                        bChanged = false;
                    }
                }
                else 
                {
                    // When the value is unchanged, no status is set and bChanged is left as it is.
                    terminalMgr.setIdleTime(settingPanel.lockTimeTextField.getValue());
                }
            }
        }
        // Only applies when the panel shows the main-window option. If the change failed, all
        // three backed-up values are restored. A global-lock conflict reports a failure status
        // even though the values were kept.
        if (settingPanel.isWindowGUIupdate())
        {
            boolean mainWindowVisibility = settingPanel.mainWindowVisibilityCheckBox.isSelected();
            terminalMgr.setMainWindowVisibleOnLock(mainWindowVisibility);
            terminalMgr.saveMainWindowVisibilityToConfingure(mainWindowVisibility);
            if(isChanged())
            {
                if(TerminalManager.isFailed)
                {
                    logger.trace("lock settings failed data changed");
                    terminalMgr.setIdleTime(oldIdleTime);
                    terminalMgr.setMainWindowVisibleOnLock(oldMainwinVisiable);
                    terminalMgr.setLockSettingEnable(oldLockEnable);
                    FrameworkUtilities.getSystemSettingsManager().
                        setSystemSettingStatus(getTabLabel(), false, res.getString("Fail_msg"));
                }
                else
                {
                    if(isConflict)
                        FrameworkUtilities.getSystemSettingsManager().
                            setSystemSettingStatus(getTabLabel(), false, res.getString("Fail_msg_due_to_global_lock"));
                    else
                        FrameworkUtilities.getSystemSettingsManager().
                            setSystemSettingStatus(getTabLabel(), true, "");
                    bChanged = false;
                }
            }

        }
        return true;
    }


    /**
     * <P>
     * Restore the panel from the current settings of the terminal manager.
     * </P>
     */
    public boolean exit()
    {
        TerminalManager tmpTerminalMgr = getTerminalMananger();
        if (tmpTerminalMgr == null)
            return false;
        // When the manager is paused, the panel is left as it is.
        if(tmpTerminalMgr.isPauseFlag())
        {
            return true;
        }
        int ideaTime = tmpTerminalMgr.getIdleTime();
        boolean checkValue = tmpTerminalMgr.isLockSettingEnable();
        settingPanel.lockCheckBox.setSelected(checkValue);
        settingPanel.lockTimeTextField.setText("" + ideaTime);
        // The time field can be edited only when the lock is on and no global lock applies.
        settingPanel.lockTimeTextField.setEnabled(checkValue
            && !tmpTerminalMgr.isGlobalAutoLockEnabled());
        if (settingPanel.isWindowGUIupdate())
        {
            boolean originalValue = tmpTerminalMgr.isMainwindowVisibleOnLock();
            settingPanel.mainWindowVisibilityCheckBox.setSelected(originalValue);
        }
        return true;
    }

    /**
     * Returns the property page control.
     * 
     * @return <code>JPanel</code> the setting page.
     * @see com.beldatra.iview.framework.systemsettingsmanagement.ClientSettings#getSettingsPanel()
     */
    public JPanel getSettingsPanel()
    {
        // Created lazily on the first call. Other methods use settingPanel directly and rely on
        // this call having happened first.
        if (settingPanel == null)
        {
            settingPanel = new IdleTimeSettingPanel(this);
        }
        return settingPanel;
    }

    /**
     * Resource ID of the settings panel's tab title
     * 
     * @return <code>String</code> the tab label.
     */
    public String getTabLabel()
    {
        return res.getString("Lock_Settings");
    }

    /**
     * Returns the Icon to show in the tree.
     * 
     * @return <code>Icon</code> that will be used for the label on the tab
     *         for this setting in the System Settings dialog.
     */
    public Icon getTabIcon()
    {
        return null;
    }
    /**
     * Returns the name of this setting module.
     * 
     * @return <code>String</code> the module name.
     */
    public String getModuleName()
    {
        return "idle";
    }

    /**
     * @see com.beldatra.iview.framework.systemsettingsmanagement.ClientSettings#isChanged()
     */
    public boolean isChanged()
    {
        return bChanged;
    }

    /**
     * Set if the data of the panel have changed so if the data needs to be saved,
     * and notify the system settings manager.
     * 
     * @param bChanged
     *            if the panel data have changed.
     */
    public void setChanged( boolean bChanged )
    {
        this.bChanged = bChanged;
        
        // Notifies the settings manager under the module name "idle".
        FrameworkUtilities.getSystemSettingsManager().clientSettingChanged(getModuleName(),
                isChanged());
    }

    /**
     * Returns the <code>TerminalManager</code>, may be null.
     * 
     * @return terminalmanager
     */
    final TerminalManager getTerminalMananger()
    {
        return FrameworkUtilities.getTerminalManager();
    }

    /**
     * Set the range of the idle time.
     * 
     * @param min
     *            the min value.
     * @param max
     *            the max value.
     */
    final void setIdleTimeRange( int min, int max )
    {
        // An unchanged range returns early, so no clamping happens and the field range is not
        // reset.
        if (min == this.minIdleTime && max == this.maxIdleTime)
        {
            logger.debug("current range is same as the setting range,do not change.");
            return;
        }

        this.maxIdleTime = max;
        this.minIdleTime = min;

        int oldValue = getTerminalMananger().getIdleTime();
        // Out-of-range values are clamped. For example, with a range of 5 to 60, a value of 90
        // becomes 60 and a value of 3 becomes 5. A value of 0 is left at 0.
        if (oldValue > maxIdleTime)
        {
            StringBuffer buffer = new StringBuffer(50);
            buffer.append("Current idle time is bigger than the max value")
                .append(", set it to max value:[oldvalue=").append(oldValue).append("; max=")
                .append(maxIdleTime).append(']');
            logger.debug(buffer.toString());
            getTerminalMananger().setIdleTime(maxIdleTime);
            settingPanel.lockTimeTextField.setText(Integer.toString(maxIdleTime));
        }

        if (oldValue < minIdleTime && oldValue != 0)
        {
            StringBuffer buffer = new StringBuffer(50);
            buffer.append("Current idle time is smaller than the min value")
                .append(", set it to min value:[oldvalue=").append(oldValue).append("; min=")
                .append(minIdleTime).append(']');
            logger.debug(buffer.toString());
            getTerminalMananger().setIdleTime(minIdleTime);
            settingPanel.lockTimeTextField.setText(Integer.toString(minIdleTime));
        }

        // Set the range to panel.
        settingPanel.lockTimeTextField.setRange(minIdleTime, maxIdleTime);
    }

    /**
     * Returns the error resource string when the range is invalid.
     * 
     * @return String
     */
    final String getRangeInvalidRes()
    {
        String str = res.getString("IdleTimeSettingPanel_Idletiem_Valid");
        MessageFormat mf = new MessageFormat(str);
        // The minimum is passed as argument 0 and the maximum as argument 1.
        return mf.format(new String[] { Integer.toString(minIdleTime),
                                       Integer.toString(maxIdleTime) });
    }

    /**
     * Returns the minimum idle time.
     * 
     * @return int
     */
    final int getMinIdleTime()
    {
        return minIdleTime;
    }

    /**
     * Returns the maximum idle time
     * 
     * @return int
     */
    final int getMaxIdleTime()
    {
        return maxIdleTime;
    }

    /**
     * Synchronizes the lock setting between the panel and the terminal manager.
     */
    void enableChangedSetting()
    {
        TerminalManager tmpTerminalMgr = getTerminalMananger();
        if (tmpTerminalMgr == null)
            return;
        int ideaTime = tmpTerminalMgr.getIdleTime();
        // Follows the same branches as performApply, but sets no status and does not touch
        // bChanged.
        if (false == tmpTerminalMgr.isLockSettingEnable())
        {
            settingPanel.lockCheckBox.setSelected(false);
            if (false == settingPanel.lockTimeTextField.isInputInRange())
            {
                settingPanel.lockTimeTextField.setText("" + ideaTime);
            }
            if(settingPanel.lockTimeTextField.getValue() != 0)
            {
                tmpTerminalMgr.setIdleTime(settingPanel.lockTimeTextField.getValue());
            }
        }
        else
        {
            settingPanel.lockCheckBox.setSelected(true);
            if (false == settingPanel.lockTimeTextField.isInputInRange())
            {
                settingPanel.lockTimeTextField.setText("" + ideaTime);
            }
            else
            {
                tmpTerminalMgr.setIdleTime(settingPanel.lockTimeTextField.getValue());
            }
        }
    }
    
    
    /**
     * Synchronizes the idle time between the panel and the terminal manager
     * when the global lock setting applies.
     */
    void enableChangedSettingforGlobal()
    {
        TerminalManager tmpTerminalMgr = getTerminalMananger();
        if (tmpTerminalMgr == null)
            return;
        int ideaTime = tmpTerminalMgr.getIdleTime();
                
        if (false == settingPanel.lockTimeTextField.isInputInRange())
        {
            settingPanel.lockTimeTextField.setText("" + ideaTime);
        }
        else
        {
            tmpTerminalMgr.setIdleTime(settingPanel.lockTimeTextField.getValue());
        }
            
    }

    
    /**
     * Obtain the visibility of the Time Settings panel
     *
     */
    boolean isTimeSettingShown()
    {
      SystemSettingsManager manager = FrameworkUtilities.getSystemSettingsManager();
      BaseClientSettings activeClientSetting = manager.getActiveClientSetting(); 
      if(null!=activeClientSetting)
      {
          // True only when this module is the active setting and the settings dialog is visible.
          if(getModuleName().equals(activeClientSetting.getModuleName()) && manager.isSettingDialogVisible())
              return true;
      }
      return false;
    }
    
    public int getTitleDescription()
    {
    	return 1;
    }
}
