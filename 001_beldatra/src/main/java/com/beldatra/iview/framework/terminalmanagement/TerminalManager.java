package com.beldatra.iview.framework.terminalmanagement;

import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.framework.modulemanagement.BaseModule;
import com.beldatra.iview.framework.modulemanagement.InternalLocalMsg;
import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.securitymanagement.SecurityService;
import com.beldatra.iview.framework.systemsettingsmanagement.SystemSettingsManager;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkGlobalInfo;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.windowmanagement.InternalFrame;
import com.beldatra.iview.templates.textfield.IntegerDocument;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.TypeConverter;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Frame;
import java.awt.Window;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.omg.CORBA.ORB;

public class TerminalManager extends BaseModule implements ITerminalManager {

    private static IviewLogger logger = IviewLogger.getLogger(TerminalManager.class, "IVIEW");

    private int suspendID = 0;

    public EventMonitor theEventMonitor = null;

    public LockDialog theLockDialog = null;

    public UnlockDialog theUnlockDialog = null;

    private FullScrnPasswdDialog fullScrnPasswdDlg = null;

    private Vector suspendIDVct = new Vector(10);

    public IdleTimeSetting theIdleTimeSetting;

    private boolean autoLockFlg = true;

    private int terminalSettingkey = -1;

    private boolean usernameEnabled = false;

    private String username = null;

    private static final String CLIENT_SETTING_CLASSNAME = "com.beldatra.iview.framework.terminalmanagement.IdleTimeSetting";

    private static final String CLIENT_SETTING_SEQUENCEID = "6110";

    private static final int NO_TIME_LEFT = 0;

    private CommStyleInfo commStyleInfo = null;

    private int idleTime = NO_TIME_LEFT;

    private int idleTimeLeft = NO_TIME_LEFT;

    /** the lock dialog's prompt infomations */
    private String lockMessage = null;

    /** the max length of the lock dialog's prompt inforamtions */
    private static final int MAX_LOCK_MESSAGE_LENGTH = 80;

    /** when the terminal is locked , some ojbect will invoke it's toString method. */
    private String terminalIsLockedString = null;

    /** the unlock dialog's prompt infomations */
    private String unlockMessage = null;

    /** user name field's max length */
    private int userNameLengh = 0;

    private boolean pauseFlag = false;

    /** A listener for changes to screen state */
    private ScreenStateChangeListener screenStateListener = null;

    /** A flag indicating whether MainWindow is visible when the terminal is locked. */
    private boolean mainwindowvisibleOnLock = false;

    /** Indicator flag for a FullScreen event */
    private boolean fullScreenEnabled = false;

    /** Stores the internal frame reference which was in the mode of FullScreen */
    private InternalFrame iFrmWhichWasinFullScreenMode = null;

    /** Indicator variable for a failed scenario */
    public static boolean isFailed = false;

    /** Variable to hold the password echo character */
    private char passwrdEchoChar = '\0';

    /**
     * Switch dialog to enable/disable the feature of setting the terminal lock time.
     */
    private boolean isLockSettingEnable = true;

    /** The default lock time if something else is not configured. */
    private static final int DEFAULT_IDLE_TIME = 3;

    /** The ID of the command to lock the terminal through tool bar button or tool tip. */
    private static final String LOCK_COMMAND_ID = "mainframe:lockterminal";

    /** Global auto Lock setting style file */
    private static final String GLOBAL_SETTING_STYLE_FILE = "conf/mainfrm/globalIdleTimeSetting";

    /** Name of arear for global setting */
    private static final String GLOBAL_SETTING_DESC_NAME = "globalIdleTimesetting";

    /** Name of the parameter of global setting's enable flag */
    private static final String GLOBAL_SETTING_PARA_ENABLE_NAME = "isEnabled";

    /** Name of the parameter of global setting's idle time */
    private static final String GLOBAL_SETTING_IDLE_TIME = "idleTime";

    /** Whether the global auto lock setting is enabled */
    private boolean isGlobalAutoLockEnabled = false;

    /** Marks calls made while the global auto lock setting is being applied. */
    private ThreadLocal<Boolean> globalThreadLocal = new ThreadLocal<Boolean>();

    /** this is variable is used to disable the save to file for the time setting */
    private boolean disableSaveToFile = false;

    public TerminalManager(ModuleManager moduleManager, ORB orb, String moduleName,
            String moduleDescription) throws ModuleManagementException {
        super(moduleManager, orb, moduleName, moduleDescription);

        register(this);
        // The returned key identifies this module's setting entry for setSettingEnable and
        // removeSetting. -1 means not registered.
        this.terminalSettingkey = FrameworkUtilities.getSystemSettingsManager()
                .addClientModuleSettingsWithSequence(
                        CLIENT_SETTING_SEQUENCEID,
                        CLIENT_SETTING_CLASSNAME,
                        this.getModuleName());

        this.theIdleTimeSetting = (IdleTimeSetting)FrameworkUtilities.getSystemSettingsManager().find(
                IdleTimeSetting.res.getString("Lock_Settings"));
    }

    public TerminalManager(ModuleManager moduleManager) throws ModuleManagementException {
        this(moduleManager, null, null, null);
    }

    @Override
    public String getModuleName() {
        return "mainterminalmanager";
    }

    /**
     * Set the MainWindow to be visible or invisible when the terminal is locked and unlocked.
     * 
     * @param mainwindowvisible
     *            - The flag indicating the status of MainWindow
     */
    public void setMainWindowVisibleOnLock(boolean mainwindowvisible) {
        // The field is always updated, but the checkbox and config file are touched only when the
        // checkbox differs.
        this.mainwindowvisibleOnLock = mainwindowvisible;

        // Checking if the main window check box value is same as the value passed
        IdleTimeSettingPanel idlePanel = ((IdleTimeSettingPanel)this.theIdleTimeSetting.getSettingsPanel());
        if (idlePanel.mainWindowVisibilityCheckBox.isSelected() == mainwindowvisible) {
            return;
        }

        idlePanel.setMainWindowVisibility(this.mainwindowvisibleOnLock);
        this.saveMainWindowVisibilityToConfingure(this.mainwindowvisibleOnLock);

    }

    /**
     * check the status of MainWindow when the terminal is locked.
     * 
     * @return - True if main window visible on lock otherwise false
     */
    public boolean isMainwindowVisibleOnLock() {
        return this.mainwindowvisibleOnLock;
    }

    /** invoke this method will emulate that terminal has been locked. */
    @Override
    public void lockTerminal() {

        if (this.pauseFlag) {
            return;
        }

        // Hide any tool tip that is currently shown.
        CommonUtil.hideShowTooltip();

        String message = "start to lock Terminal.";
        StackTraceElement[] st = Thread.currentThread().getStackTrace();
        // Index 0 is getStackTrace and index 1 is this method, so index 2 is the caller of
        // lockTerminal.
        if (null != st && st.length > 2) {
            message += " Calling class: " + st[2];
        }
        logger.debug(message);

        // if has not login, return directly.
        if (false == FrameworkCommandProcessor.getInstance().isLogin()) {
            logger.debug("Has not login, return.");
            return;
        }

        // Stop the idle timer and mark no time left before any dialog work, so isTerminalLocked is
        // already true while the lock is being set up.
        theEventMonitor.stopTimer();
        this.setIdleTimeLeft(NO_TIME_LEFT);

        if (this.theLockDialog == null) {
            this.theLockDialog = new LockDialog(this);
        }

        // The unlock dialog is created once and then reused. A username length given after this
        // point does not reach an existing dialog.
        if (this.theUnlockDialog == null) {
            this.theUnlockDialog = new UnlockDialog(this);
            if (this.userNameLengh != 0) {
                this.theUnlockDialog.setUserNameLength(this.userNameLengh);
            }
        }

        JFrame jFrame = null;
        if (ScreenToolKit.getFullScreenFlg()) {
            jFrame = ScreenToolKit.getMDIFrame();
        } else {
            jFrame = FrameworkUtilities.getMainFrame();
        }

        // The listener is registered only once. Later locks keep the frame and dialogs passed on
        // the first call, until clear removes the listener.
        addScreenStateListener(jFrame, this.theLockDialog, this.theUnlockDialog);

        logger.trace("-----broadcast lock event-----");
        // Throwable is caught so that a failing receiver of the lock event (201) cannot stop the
        // lock dialog from being shown.
        try {
            broadcastEvent(new InternalLocalMsg(getModuleName(), 201));
        } catch (Throwable t) {
            logger.trace("Exception while brodcasting the lock terminal.");
            logger.error(t.getMessage(), t);
        }

        ScreenToolKit.centerLocateToScreen(this.theLockDialog);

        if (ScreenToolKit.getFullScreenFlg()) {
            this.fullScreenEnabled = true;
            // Remember which internal frame was full screen so it can be found again through
            // getFullScreenEnabledInternalFrame.
            this.iFrmWhichWasinFullScreenMode = (InternalFrame)FrameworkUtilities.getWindowManager().getDesktopPane().getSelectedFrame();

            // Full screen is closed only when the main window is to be hidden during the lock.
            if (false == this.isMainwindowVisibleOnLock()) {
                ScreenToolKit.closeFullScreenFrame(true);
            }
        } else {
            this.fullScreenEnabled = false;
        }
        this.theLockDialog.presetPanelVisible(true);
        this.theLockDialog.addUnlockListener();

        if (true == this.isMainwindowVisibleOnLock()) {

            if (jFrame.getState() == Frame.ICONIFIED) {
                jFrame.setState(Frame.NORMAL);
            }

            // Unlock dialog also must be hidden in case if MainWindow visible on lock.
            if (SwingUtilities.isEventDispatchThread()) {
                if (null != this.theUnlockDialog && this.theUnlockDialog.isVisible()) {
                    this.theUnlockDialog.setVisible(false);
                }
            } else {
                SwingUtilities.invokeLater(new Runnable() {
                    @Override
                    public void run() {
                        if (null != TerminalManager.this.theUnlockDialog
                                && TerminalManager.this.theUnlockDialog.isVisible()) {
                            TerminalManager.this.theUnlockDialog.setVisible(false);
                        }
                    }
                });
            }

        }

        if (SwingUtilities.isEventDispatchThread()) {
            // Screen state 1 is set only here, once the lock dialog is prepared. unlockTerminal
            // accepts only this state, and isLockOrUnLockDialogshown treats 1 and 2 as a dialog on
            // screen. Off the event dispatch thread the change is queued, so it lands after this
            // method returns.
            ScreenLocker.getInstance().setScreenState(1);
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    ScreenLocker.getInstance().setScreenState(1);
                }
            });
        }
    }

    @Override
    public void enableIdleTimer(boolean enable) {
        if (theEventMonitor != null) {
            if (enable) {
                logger.trace("enable timer " + enable);
                theEventMonitor.startTimer();
            } else {
                logger.trace("stop timer " + enable);
                theEventMonitor.stopTimer();
            }
        }
    }

    @Override
    public void unlockTerminal() {
        logger.debug("start to unlock Terminal");

        // if has not login, return directlly.
        if (false == FrameworkCommandProcessor.getInstance().isLogin()) {
            logger.debug("Has not login, return.");
            return;
        }

        // Invoke comes on non-locked state.
        if (ScreenLocker.getInstance().getScreenState() != 1) {
            logger.trace("Invalid screen state to unlock.");
            return;
        }

        if (this.theLockDialog != null) {
            this.theLockDialog.presetPanelVisible(false);
            // if subclass add other listener,it must be remove here.
            this.theLockDialog.removeUnlockListener();
        }

        // The username is refilled and the password cleared each time. If the security service
        // lookup fails, this is only logged and the dialog is still shown.
        setUserDetails(this.theUnlockDialog);

        ScreenToolKit.centerLocateToScreen(this.theUnlockDialog);
        this.theUnlockDialog.presetPanelVisible(true);

        if (SwingUtilities.isEventDispatchThread()) {
            // Lock dialog also must be hidden in case if MainWindow visible
            // on lock.
            if (null != this.theLockDialog && this.theLockDialog.isVisible()) {
                this.theLockDialog.setVisible(false);
            }
            // State 2 marks the unlock dialog as shown. cancelLockWindow and clear return it to 0.
            ScreenLocker.getInstance().setScreenState(2);
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    if (null != TerminalManager.this.theLockDialog
                            && TerminalManager.this.theLockDialog.isVisible()) {
                        TerminalManager.this.theLockDialog.setVisible(false);
                    }
                    ScreenLocker.getInstance().setScreenState(2);
                }
            });
        }
    }

    /**
     * set username and blank the password.
     * 
     * @param dlg
     *            the user details dailog
     */
    private void setUserDetails(UnlockDialog dlg) {
        SecurityService security = null;
        try {
            security = (SecurityService)this.getReference(
                    FrameworkGlobalInfo.ModuleName.SECURITY_MANAGER_NAME, "");
            dlg.setUserName(security.getUsername());
            dlg.passwordField.setText("");
        } catch (Exception e) {
            logger.trace(e.getMessage(), e);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.beldatra.iview.framework.terminalmanagement.ITerminalManager#getIdleTime()
     */
    @Override
    public int getIdleTime() {
        return this.idleTime;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.beldatra.iview.framework.terminalmanagement.ITerminalManager#restart()
     */
    @Override
    public void restart() {
        // The timer restarts only in screen state 0, when neither lock nor unlock dialog is up.
        if (this.theEventMonitor == null) {
            logger.trace("The Event Monitor is null, but executed restart()");
            return;
        }

        if (ScreenLocker.getInstance().getScreenState() == 0) {
            this.theEventMonitor.restartTimer();
        }
    }

    /**
     * pause lock timer and lock windows.
     */
    public void pauseLockWindow() {

        if (SwingUtilities.isEventDispatchThread()) {
            this.pauseLockTimer();
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    TerminalManager.this.pauseLockTimer();
                }
            });
        }
    }

    /**
     * Pauses the auto lock timer
     */
    private void pauseLockTimer() {
        // The panel checkboxes are cleared and disabled, and the lock buttons are disabled, so
        // nothing can re-arm locking while paused.
        logger.trace("pause lock window called.");
        Thread.dumpStack();
        this.stopTimer();

        // cancel lock window.
        this.cancelLockWindow();
        // NO_TIME_LEFT + 1 (that is, 1) keeps isTerminalLocked false while the timer is paused.
        this.setIdleTimeLeft(NO_TIME_LEFT + 1);
        this.pauseFlag = true;

        ((IdleTimeSettingPanel)this.theIdleTimeSetting.getSettingsPanel()).lockCheckBox.setSelected(false);
        ((IdleTimeSettingPanel)this.theIdleTimeSetting.getSettingsPanel()).lockCheckBox.setEnabled(false);
        ((IdleTimeSettingPanel)this.theIdleTimeSetting.getSettingsPanel()).mainWindowVisibilityCheckBox.setSelected(false);
        ((IdleTimeSettingPanel)this.theIdleTimeSetting.getSettingsPanel()).mainWindowVisibilityCheckBox.setEnabled(false);

        enableFullScreenToolBarButton(false);
    }

    /**
     * resume lock timer, restart the lock timer.
     */
    public void resumeLockWindow() {
        logger.trace("resume lock window called.");
        Thread.dumpStack();

        // The restart needs a positive time, locking enabled and an existing monitor. restart
        // itself also does nothing unless screen state is 0.
        int time = this.getIdleTime();
        if (time > NO_TIME_LEFT && this.isLockSettingEnable()
                && theEventMonitor != null) {
            logger.trace("Event Monitor is not null, & terminal lock time is: " + time);
            this.restart();
        }

        this.pauseFlag = false;

        // pauseFlag is cleared before reinitializing the settings, so the panel state is rebuilt
        // for an unpaused terminal.
        this.theIdleTimeSetting.reinitialize();
        
        enableFullScreenToolBarButton(true);
    }

    /**
     * Windows owned by each dialog are disposed first. The lock dialog is then disposed, but the
     * unlock dialog only has its panel hidden, so it can be reused. Either case resets screen
     * state to 0.
     */
    private synchronized void cancelLockWindow() {

        if (this.theLockDialog != null
                && this.theLockDialog.isPanelShowing()) {
            logger.debug("invoke the EventMonitor's cancelLockWindow method to close LockDialog.");
            Window[] lockCashDialogWindows = this.theLockDialog.getOwnedWindows();
            for (int k = 0; k < lockCashDialogWindows.length; k++) {
                lockCashDialogWindows[k].dispose();
            }
            this.theLockDialog.dispose();
            ScreenLocker.getInstance().setScreenState(0);
        }

        if (this.theUnlockDialog != null
                && this.theUnlockDialog.isPanelShowing()) {
            logger.debug("invoke the EventMonitor's cancelLockWindow method to close UnlockDialog.");
            Window[] unLockCashDialogWindows = this.theUnlockDialog.getOwnedWindows();
            for (int k = 0; k < unLockCashDialogWindows.length; k++) {
                unLockCashDialogWindows[k].dispose();
            }
            this.theUnlockDialog.presetPanelVisible(false);
            ScreenLocker.getInstance().setScreenState(0);
        }

    }

    /*
     * (non-Javadoc)
     * 
     * @see com.beldatra.iview.framework.terminalmanagement.ITerminalManager#clear()
     */
    @Override
    public void clear() {
        // The dialogs are disposed but their references kept, and lockTerminal reuses them on the
        // next lock.
        if (this.theEventMonitor != null) {
            this.theEventMonitor.clear();
            this.theEventMonitor = null;
        }

        if (this.theLockDialog != null) {
            this.theLockDialog.dispose();
        }
        if (this.theUnlockDialog != null) {
            this.theUnlockDialog.dispose();
        }
        this.pauseFlag = false;

        ScreenLocker.getInstance().setScreenState(0);
        removeScreenStateListener();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.beldatra.iview.framework.terminalmanagement.ITerminalManager#stop()
     */
    @Override
    public void stop() {
        this.clear();
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.beldatra.iview.framework.terminalmanagement.ITerminalManager#reinitialize()
     */
    @Override
    public synchronized void reinitialize() {

        // Mark this thread so the setIdleTime calls below pass isProcessSetApi even when global
        // auto lock is already on. The flag goes back to false only at the end of this method.
        this.globalThreadLocal.set(true);
        if(FrameworkUtilities.isFullScreenMode()){
            this.setIdleTime(0);
        }
        // Rebuild idleTime from the user style file. A missing or unreadable value gives 0 and
        // falls into the default branch below.
        this.idleTime = getIdleTimeFromConfigure();
        if (this.getLockSettingFromConfigure()) {
            this.isLockSettingEnable = true;
            // Lock enabled but stored time 0: switch locking off and try to persist 0 through
            // setIdleTime. That save happens only if 0 lies within the text field's range.
            if (idleTime == 0) {
                this.isLockSettingEnable = false;
                this.setIdleTime(0);
            }
        } else {
            this.isLockSettingEnable = false;
        }

        // Any non-positive time disables locking and falls back to DEFAULT_IDLE_TIME (3), which is
        // saved along with the disabled flag.
        if (this.idleTime <= 0) {
            this.isLockSettingEnable = false;
            this.idleTime = DEFAULT_IDLE_TIME;
            this.setIdleTime(this.idleTime);
        }

        // It is required to check the global setting of auto lock style file
        if (this.readGlobalAutoLockSetting()) {
            this.idleTime = getGloabalIdleTimeFromConfig();
            JPanel lockPanel = this.theIdleTimeSetting.getSettingsPanel();
            if (lockPanel instanceof IdleTimeSettingPanel) {
            	((IdleTimeSettingPanel)lockPanel).enableLockSettingPanel(false);
            	this.isGlobalAutoLockEnabled = true;
            }
        }

        // The monitor is created only once; after clear it is null and is created again here.
        if (this.theEventMonitor == null) {
            this.theEventMonitor = new EventMonitor(this);
        } else {
            logger.trace("Reinitialize method, theEventMonitor is not renewed.");
        }

        this.globalThreadLocal.set(false);
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.beldatra.iview.framework.terminalmanagement.ITerminalManager#setIdleTime(int)
     */
    @Override
    public void setIdleTime(int time) {

        // Denied while global auto lock is on, unless the global flow has marked this thread.
        if(false == this.isProcessSetApi()){
            logger.trace("Global auto lock is enabled hence operation is denied!");
            return;
        }

        // Times outside the lock time field's document range are ignored and the previous value is
        // kept.
        if(false == this.isValidTime(time)){
            logger.trace("Idle time :" + time + " is not a valid time!");
            return;
        }

        logger.trace("Idle time set to " + time);

        this.idleTime = time;
        ((IdleTimeSettingPanel)this.theIdleTimeSetting.getSettingsPanel()).setIdleTime(this.idleTime);
        this.saveIdleTimeToConfingure(this.idleTime);

        // isFailed is static and is set by the save just above. It is true only when writeToServer
        // threw an IOException, and in that case the timer is not restarted.
        if (false == isFailed) {
            this.startLockTimerWithCheck();
        }

        // While global auto lock is on, each accepted time is also copied into the all-users file.
        if (this.isGlobalAutoLockEnabled) {
            this.saveGlobalAutoLockSetting();
        }

    }

    // Starts/Restart the lock timer, according to the setting change
    private void startLockTimerWithCheck() {
        if (this.theEventMonitor != null) {
            logger.trace("Stopping EventMonitor ");
            this.theEventMonitor.setEnable(false);
            this.theEventMonitor.stopTimer();
            // The timer is always stopped, but it is started again only if locking is enabled and
            // no progress dialog is showing.
            if (true == this.isLockSettingEnable
                    && FrameworkCommandProcessor.getInstance().getProgressDialog(
                            true) == null) {
                this.theEventMonitor.doStartTimer();
            }
        }
    }

    /**
     * stop lock timer.
     */
    public void stopTimer() {
        if (this.theEventMonitor != null) {
            logger.debug("invoke the EventMonitor's stopTimer method.");
            this.theEventMonitor.stopTimer();
        }
    }

    /**
     * set temp lock time, so can use in test case. Not set it to config file
     * 
     * @param time
     *            the int value to set the idletime temply for test case usage
     */
    public void setIdleTimeTemp(int time) {

        if(false == this.isProcessSetApi()){
            logger.trace("Global auto lock is enabled hence operation is denied!");
            return;
        }

        // The value is neither validated nor saved. theEventMonitor must exist.
        this.idleTime = time;

        // stop timer
        theEventMonitor.setEnable(false);
        theEventMonitor.stopTimer();

        // set temp lock time
        theEventMonitor.doStartTimer();
    }

    /**
     * Verifes the password of the current user.
     * 
     * @param username
     *            user name string
     * @param password
     *            passwrod character array
     * @return true only when the password is valid, otherwise false
     */
    public boolean validateUser(String username, char[] password) {
        // Only the password is passed to verifyPassword. The unlock event (202) is broadcast only
        // after a successful check. If that broadcast throws, the method returns false.
        SecurityService security = null;
        try {
            security = (SecurityService)this.getReference(FrameworkGlobalInfo.ModuleName.SECURITY_MANAGER_NAME, "");
        } catch (ModuleManagementException e) {
            logger.trace(e.getMessage(), e);
            return false;
        }

        try {
            logger.debug("Begin invoke verifyPassword.");
            if (security.verifyPassword(new String(password))) {
                logger.debug("END invoke verifyPassword and return true.");

                logger.trace("-----broadcast unlock event-----");
                broadcastEvent(new InternalLocalMsg(getModuleName(), 202));

                return true;
            }
        } catch (Exception e) {
            logger.trace(e.getMessage(), e);
            logger.debug("END invoke verifyPassword and return false.");
            return false;
        }

        logger.debug("END invoke verifyPassword and return false.");
        return false;

    }

    /**
     * Each call returns a new id from a running counter and marks the monitor busy. Ids are stored
     * as strings, and the counter wraps to negative after Integer.MAX_VALUE calls.
     */
    public int suspend() {
        int result = suspendID;
        suspendID++;
        suspendIDVct.add(String.valueOf(result));
        theEventMonitor.setBusy(true);
        return result;
    }

    /**
     * Busy is cleared only when no ids are outstanding. Example: suspend gives 0 and 1, resume(0)
     * keeps it busy, and resume(1) clears it. An unknown or repeated id removes nothing.
     */
    public void resume(int id) {
        suspendIDVct.remove(String.valueOf(id));
        if (suspendIDVct.isEmpty()) {
            theEventMonitor.setBusy(false);
        }
    }

    /**
     * Returns 0 on any failure. As a side effect it caches commStyleInfo, which the save methods
     * reuse.
     */
    int getIdleTimeFromConfigure() {
        int idleTime = NO_TIME_LEFT;
        try {
            commStyleInfo = CommStyleManager.getInstance().getCommonStyleFile(
                    "conf/mainfrm/terminalmanager");
            idleTime = (Integer)TypeConverter.getParameter(
                    commStyleInfo.getAreaDescContainer(0).getDescContainer(
                            "idleTimeSetting").getParasItemValue("idleTime"), Integer.class);
        } catch (Exception e) {
            logger.trace(e.getMessage(), e);
        }
        return idleTime;
    }

    /**
     * Utility method to fetch the global idle time from configuration
     * 
     * @return - Idle time read from the config file
     */
    int getGloabalIdleTimeFromConfig() {
        // Falls back to 3 when the all-users file is missing or unreadable. A stored value outside
        // the field range becomes DEFAULT_IDLE_TIME.
        int idleTime = 3;
        try {
            CommStyleInfo styleInfo = CommStyleManager.getInstance().getAllUsersCommonStyleFile(
                    GLOBAL_SETTING_STYLE_FILE);
            if (null != styleInfo) {
                idleTime = (Integer)TypeConverter.getParameter(
                        styleInfo.getAreaDescContainer()[0].getDescContainer(
                                GLOBAL_SETTING_DESC_NAME).getParasItemValue(GLOBAL_SETTING_IDLE_TIME),
                        Integer.class);
                if (false == this.isValidTime(idleTime)) {
                    idleTime = DEFAULT_IDLE_TIME;
                }

            }
        } catch (Exception e) {
            logger.trace(e.getMessage(), e);
        }
        return idleTime;
    }

    /**
     * Defaults to true when the parameter is absent or the file cannot be read.
     */
    boolean getLockSettingFromConfigure() {
        boolean isLockSettingEnable = true;
        try {
            commStyleInfo = CommStyleManager.getInstance().getCommonStyleFile(
                    "conf/mainfrm/terminalmanager");
            DescContainer descContainer = commStyleInfo.getAreaDescContainer(0).getDescContainer(
                    "idleTimeSetting");
            // An absent entry keeps the default true instead of converting null.
            if (descContainer.getParasItemValue("isLockSettingEnable") == null) {
                return isLockSettingEnable;
            }
            isLockSettingEnable = (Boolean)TypeConverter.getParameter(
                    descContainer.getParasItemValue("isLockSettingEnable"), Boolean.class);
        } catch (Exception e) {
            logger.trace(e.getMessage(), e);
        }
        return isLockSettingEnable;
    }

    private synchronized void saveIdleTimeToConfingure(int newIdleTime) {
        try {
            // Reset before every attempt so isFailed reflects only this call. Only an IOException
            // from writeToServer sets it back to true; other exceptions are logged and leave it
            // false.
            isFailed = false;

            if (commStyleInfo == null) {
                commStyleInfo = CommStyleManager.getInstance().getCommonStyleFile(
                        "conf/mainfrm/terminalmanager");
            }

            DescContainer descContainer = commStyleInfo.getAreaDescContainer(0).getDescContainer(
                    "idleTimeSetting");

            PARA para = descContainer.getParasItem("idleTime");
            String currentIdleTime = (para == null) ? "" : para.getValue();
            para = descContainer.getParasItem("isLockSettingEnable");
            String currentLockSetting = (para == null) ? "" : para.getValue();
            String newSettingValue = String.valueOf(newIdleTime);

            // Skip the write when both stored strings already match. A missing PARA is compared as
            // "", so a missing entry always causes a write. Example: stored idleTime "5" and
            // isLockSettingEnable "true", with newIdleTime 5 and the flag true, means nothing is
            // written.
            if (String.valueOf(this.isLockSettingEnable).equals(currentLockSetting)
                    && newSettingValue.equals(currentIdleTime)) {
                return;
            }

            logger.trace("Save IdleTime " + newIdleTime);

            // Both values are written together, so every idle time save also persists the current
            // isLockSettingEnable.
            descContainer.setParasItem("idleTime", String.valueOf(newIdleTime), true);
            descContainer.setParasItem(
                    "isLockSettingEnable", String.valueOf(this.isLockSettingEnable), true);

            try {
                // With disableSaveToFile set, only the in-memory style info changes;
                // saveFileNoCheck can write it later.
                if (false == this.disableSaveToFile) {
                    CommStyleManager.getInstance().writeToServer(this.commStyleInfo);
                }
            } catch (IOException e) {
                isFailed = true;
                logger.trace(e.getMessage(), e);
            }
        } catch (Exception e) {
            logger.trace(e.getMessage(), e);
        }
    }

    void setDisableSaveToFile(boolean flag) {
        this.disableSaveToFile = flag;
    }

    void saveFileNoCheck() {
        try {
            if (commStyleInfo == null) {
                commStyleInfo = CommStyleManager.getInstance().getCommonStyleFile(
                        "conf/mainfrm/terminalmanager");
            }
            CommStyleManager.getInstance().writeToServer(this.commStyleInfo);
        } catch (Exception e) {
            logger.trace(e.getMessage(), e);
        }
    }

    /**
     * Write the Main window rendering state to the commstylefile
     * 
     * @param visible
     *            - True or false value passed from the setting change
     */
    void saveMainWindowVisibilityToConfingure(boolean visible) {

        isFailed = false;
        CommStyleManager manager = CommStyleManager.getInstance();
        if(null == this.commStyleInfo){
        	 this.commStyleInfo = manager.getCommonStyleFile("conf/mainfrm/terminalmanager");
        }
       

        // Updating the state to the common style object.
        this.commStyleInfo.getAreaDescContainer(1).getDescContainer("mainWindowVisibilitySetting").setParasItem(
                "mainWindowVisible", String.valueOf(visible), true);

        try {
            // Writing to the server
            if (false == this.disableSaveToFile) {
                manager.writeToServer(this.commStyleInfo);
            }

        } catch (IOException e) {
            isFailed = true;
        }
    }

    /**
     * Creates the area and desc containers when no all-users file exists yet. Exceptions from
     * reading or writing are not caught here.
     */
    private void saveGlobalAutoLockSetting() {

        CommStyleInfo styleInfo = CommStyleManager.getInstance().getAllUsersCommonStyleFile(
                GLOBAL_SETTING_STYLE_FILE);
        DescContainer descContainer = null;
        if (null == styleInfo) {
            styleInfo = new CommStyleInfo();
            AreaDescContainer areaContainer = new AreaDescContainer();
            descContainer = new DescContainer(GLOBAL_SETTING_DESC_NAME);
            areaContainer.addDescContainer(descContainer);
            styleInfo.addAreaDescContainer(areaContainer);
        } else {
            descContainer = styleInfo.getAreaDescContainer()[0].getDescContainer(GLOBAL_SETTING_DESC_NAME);
        }

        descContainer.setParasItem(
                GLOBAL_SETTING_PARA_ENABLE_NAME, String.valueOf(this.isGlobalAutoLockEnabled), true);
        descContainer.setParasItem(GLOBAL_SETTING_IDLE_TIME, String.valueOf(this.idleTime), true);

        styleInfo.setFileName("style/all users/" + GLOBAL_SETTING_STYLE_FILE
                + ".xml");
        styleInfo.writeToAllUsers();

    }

    /**
     * Read the global setting
     * 
     * @return - returns true if global setting is Enabled, else false
     */
    boolean readGlobalAutoLockSetting() {
        boolean globalSettingFlag = false;
        try {
            CommStyleInfo styleInfo = CommStyleManager.getInstance().getAllUsersCommonStyleFile(
                    GLOBAL_SETTING_STYLE_FILE);
            if (null == styleInfo) {
                return globalSettingFlag;
            }

            // As only one entry will be there, it is safe to use the index 0 , both of the areacontainer and descContainers

            globalSettingFlag = Boolean.valueOf(styleInfo.getAreaDescContainer()[0].getDescContainer(
                    GLOBAL_SETTING_DESC_NAME).getParasItemValue(GLOBAL_SETTING_PARA_ENABLE_NAME));

        } catch (Exception e) {
            logger.trace(e.getMessage(), e);
        }
        return globalSettingFlag;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.beldatra.iview.framework.terminalmanagement.ITerminalManager#getIdleTimeLeft()
     */
    @Override
    public int getIdleTimeLeft() {
        // Returns -1 while the timer is stopped, so callers can tell "not counting" apart from a
        // real time left. Requires theEventMonitor to be non-null.
        if (false == theEventMonitor.isTimerRunning()) {
            return -1;
        }
        return idleTimeLeft;
    }

    /**
     * A convenience method to check whether the terminal is locked.
     * 
     * @return - returns true if locked
     */
    public boolean isTerminalLocked() {
        // if the screen is locked, then the time left is 0;
        return this.idleTimeLeft == NO_TIME_LEFT;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.beldatra.iview.framework.terminalmanagement.ITerminalManager#setIdleTimeLeft(int)
     */
    @Override
    public void setIdleTimeLeft(int time) {
        this.idleTimeLeft = time;
    }

    /**
     * Enables the terminal setting once system loading has finished.
     */
    @Override
    protected void postSystemLoadingFinished() {

        // The setting entry is enabled only when auto lock is on and not paused.
        if (this.autoLockFlg && false == this.pauseFlag) {
            FrameworkUtilities.getSystemSettingsManager().setSettingEnable(
                    this.terminalSettingkey,
                    this.autoLockFlg);
        }
    }

    /**
     * Sets the lock message.
     * 
     * @param lockMsg
     *            the lock message
     */
    public void setLockDialogMessage(String lockMsg) {
        if (null != lockMsg) {
            // Messages longer than 80 characters, and null, are rejected and the previous message
            // is kept.
            if (lockMsg.length() <= MAX_LOCK_MESSAGE_LENGTH) {
                this.lockMessage = lockMsg;
            } else {
                logger.debug("Message length must be less than or equal to "
                        + MAX_LOCK_MESSAGE_LENGTH + " ");
            }
        } else {
            logger.debug("setLockDialogMessage input param lockMsg is null ");
        }
    }

    /**
     * return the lock dialog's prompt infomations.
     * 
     * @return the lock dialog's prompt infomations
     */
    public String getLockDialogMessage() {
        return this.lockMessage;
    }

    /**
     * This method is used to enable the <b>User Name </b> field in unlock dialog.
     * 
     * @param isEnabled
     *            flag used to enable the <b>User Name </b> field
     */
    public void setUsernameEnabled(boolean isEnabled) {
        this.usernameEnabled = isEnabled;
    }

    /**
     * This method is used to check whether user name field enabled.
     * 
     * @return true only when user name field is enabled.
     */
    final boolean isUsernameEnabled() {
        return this.usernameEnabled;
    }

    /**
     * This method is used to set the user name to the unlock dialog.
     * 
     * @param username
     *            name of the user
     */
    final void setUnlockUsername(String username) {
        this.username = username;
    }

    /**
     * This method is used to get the user name from the unlock dialog.
     * 
     * @return - Return the user name
     */
    public String getUnlockUsername() {
        return this.username;
    }

    public void setAutoLockEnabled(boolean autoLockFlg) {

        if(false == this.isProcessSetApi()){
            logger.trace("Global auto lock is enabled hence operation is denied!");
            return;
        }

        this.autoLockFlg = autoLockFlg;
        FrameworkUtilities.getSystemSettingsManager().setSettingEnable(
                this.terminalSettingkey,
                this.autoLockFlg);

        this.enableIdleTimer(this.autoLockFlg);
    }

    /**
     * Set the unlock message
     * @param unlockMessage message
     */
    public void setUnlockMessage(String unlockMessage) {
        this.unlockMessage = unlockMessage;
    }

    /**
     * Get the unlock message
     * @return -return the unlock message
     */
    public String getUnlockMessage() {
        return this.unlockMessage;
    }

    /**
     * set idle time range.
     * 
     * @param min
     *            the min time
     * @param max
     *            the max time
     */
    public void setIdleTimeRange(int min, int max) {

        logger.debug("set idle time with params:min=" + min + ";max=" + max);

        // Both bounds must be at least 1 and min strictly below max. For example, (5, 5) and (0,
        // 10) throw.
        if (min < 1 || max < 1 || min >= max) {
            throw new IllegalArgumentException("The parameters min < 1 or max < 1 or min >= max.");
        }

        if (this.theIdleTimeSetting == null) {
            logger.debug("theIdleTimeSetting is null.");
            return;
        }

        this.theIdleTimeSetting.setIdleTimeRange(min, max);

    }

    /**
     * set the username max length.
     * 
     * @param length
     *            max length
     */
    public void setUserNameLength(int length) {

        logger.debug("set username field's max length =" + length);

        if (length <= 0) {
            throw new IllegalArgumentException("The parameter 'length' <= 0.");
        }

        this.userNameLengh = length;
    }

    /**
     * specify the lockdialog's title.
     * 
     * @param title
     *            the title.
     */
    public void setLockDialogTitle(String title) {

        if (title == null) {
            throw new IllegalArgumentException("Title cannot be null.");
        }

        LockDialog.setLockDialogTitle(title);
        logger.debug("Set lock dialog title to: " + title);
    }

    /**
     * specify the unlockdialog's title.
     * 
     * @param title
     *            the title.
     */
    public void setUnlockDialogTitle(String title) {

        if (title == null) {
            throw new IllegalArgumentException("Title cannot be null.");
        }

        UnlockDialog.setUnlockDialogTitle(title);
        logger.debug("Set unlock dialog title to: " + title);
    }

    /**
     * return lockdialog's title.
     * 
     * @return the lockdialog's title
     */
    public String getLockDialogTitle() {
        String title = LockDialog.getLockDialogTitle();
        logger.debug("return lock dialog title is: " + title);
        return title;
    }

    /**
     * return the unlockdialog's title.
     * 
     * @return the unlockdialog's title.
     */
    public String getUnlockDialogTitle() {
        String title = UnlockDialog.getUnlockDialogTitle();
        logger.debug("return unlock dialog title is: " + title);
        return title;
    }

    /**
     * when terminal is locked, some object will invoke its toString() method, like label, buttton.
     * use the text as the toString result value.
     * 
     * @param terminalIsLockedString
     *            the text to be shown when the screen is locked and some object invoke its
     *            toString() method.
     */
    public void setTerminalIsLockedString(String terminalIsLockedString) {
        this.terminalIsLockedString = terminalIsLockedString;
    }

    /**
     * Returns the Full frame name when the Terminal is locked.
     * 
     * @return Full Frame name.
     */
    String getTerminalIsLockedString() {
        return this.terminalIsLockedString;
    }

    /**
     * This methos is used to add a listener for listening screen state change. It is called when
     * the terminal is locked.
     * 
     * @param mdiFrame
     *            the currently used mdi frame, used to add the mdi frame's listener.
     * @param currentLockDlg
     *            The current lock dialog
     * @param currentUnLockDlg
     *            The current unlock dialog.
     * 
     */
    private void addScreenStateListener(JFrame mdiFrame,
            LockDialog currentLockDlg,
            UnlockDialog currentUnLockDlg) {

        if (this.screenStateListener == null) {
            this.screenStateListener = new ScreenStateChangeListener(
                    mdiFrame,
                    currentLockDlg, currentUnLockDlg);
            ScreenLocker.getInstance().addScreenStateChangeListener(
                    "ScreenState",
                    this.screenStateListener);
        }
    }

    /**
     * This methos is used to remove a listener for listening screen state change This method will
     * be called when module is stopping.
     */
    private void removeScreenStateListener() {
        if (this.screenStateListener != null) {
            ScreenLocker.getInstance().removeScreenStateChangeListener(
                    "ScreenState",
                    this.screenStateListener);
            this.screenStateListener = null;
        }
    }

    /**
     * remove the terminal setting from the tree.
     * 
     * @return true only the terminal setting is successfully removed from tree
     */
    public boolean removeTerminalSetting() {

        if(false == this.isProcessSetApi()){
            logger.trace("Global auto lock is enabled hence operation is denied!");
            return false;
        }

        SystemSettingsManager manager = FrameworkUtilities.getSystemSettingsManager();
        // Fails when there is no settings manager or the setting was never registered (key below
        // 0).
        if (manager == null || this.terminalSettingkey < 0) {
            return false;
        }
        return manager.removeSetting(this.terminalSettingkey);
    }

    /**
     * this method will set the focus on user name field when the lock dialog is logging in. if this
     * <code>isUserNameEnabled()</code> returns true.
     */
    public void setFocusOnUserName() {

        if (null == this.theUnlockDialog) {
            logger.debug(" Unlock dialog is null");
            return;
        }

        if (false == this.isUsernameEnabled()) {
            logger.debug(" UserName Field is not Enabled to set the focus");
            return;
        }

        this.theUnlockDialog.setFocusOnUserName();
    }

    /**
     * this method will set the focus on the password field of the unlock dialog.
     */
    public void setFocusOnPasswordField() {
        if (null == this.theUnlockDialog) {
            logger.debug(" Unlock dialog is null");
            return;
        }

        this.theUnlockDialog.setFocusOnPasswordField();
    }

    /**
     * To enable/disable the caps lock functionality to the terminalManger from outside.
     * 
     * @param isEnabled
     *            - the flag which enables/disables the functionality.
     */
    public void setCapsLockTipEnabled(boolean isEnabled) {
        // The static default covers dialogs created later, and the existing dialog is updated
        // directly.
        UnlockDialog.setCapsLockTipEnabled(isEnabled);
        if (null != this.theUnlockDialog) {
            this.theUnlockDialog.passwordField.setCapsLockTipEnabled(isEnabled);
        }
    }

    /**
     * To add the caps lock pop up location relative to the component location from outside.
     * 
     * @param relativePos
     *            - value which gives the pop up location from it's relative component
     */
    public void setRelativeCapsTipPosition(double relativePos) {
        UnlockDialog.setRelativeCapsTipPos(relativePos);
        if (null != this.theUnlockDialog) {
            this.theUnlockDialog.passwordField.setRelativeCapsTipPosition(relativePos);
        }
    }

    /**
     * The method is used to show password dialog to enable access of full screen mode without
     * logout .
     */
    public boolean validatePassword() {

        // A new dialog is built when none exists or isValid() reports false. Otherwise the dialog
        // is reused.
        if (null == this.fullScrnPasswdDlg
                || false == this.fullScrnPasswdDlg.isValid()) {
            this.fullScrnPasswdDlg = new FullScrnPasswdDialog(this);
        }

        setUserDetails(this.fullScrnPasswdDlg);
        // The full-screen glass pane is deactivated before the password dialog is shown.
        if (FrameworkUtilities.getWindowManager().isFullScreenLockEnabled()
                && ScreenToolKit.getGlassPane().isVisible()) {
            ScreenToolKit.getGlassPane().deactivate();
        }
        this.fullScrnPasswdDlg.setVisible(true);

        return this.fullScrnPasswdDlg.isValidUser();
    }

    /**
     * Returns the handle to the in-fullscreen mode InternalFrame
     * 
     * @return internal frame in fullscreen mode
     */
    public InternalFrame getFullScreenEnabledInternalFrame() {
        return this.iFrmWhichWasinFullScreenMode;
    }

    /**
     * Indicator flag for a FullScreen event
     * 
     * @return fullscreen enabled / disabled
     */
    public boolean isFullScreenEnabledForInternalFrame() {
        return this.fullScreenEnabled;
    }

    /**
     * Gets Password echo character of the unlock dialog
     * 
     * @return echo character
     */
    public char getPasswordEchoChar() {
        return this.passwrdEchoChar;
    }

    /**
     * Sets Password echo character to the unlock dialog
     * 
     * @param echoChar
     *            echocharacter
     */
    public void setPasswordEchoChar(char echoChar) {
        this.passwrdEchoChar = echoChar;
    }

    /**
     * To check if fullscrenpassword is shown on screen
     * 
     * @return - return the status of the FullScrnPasswdDialog
     */
    public boolean isFullScrnPasswdDialogShow() {
        if (null != this.fullScrnPasswdDlg) {
            return this.fullScrnPasswdDlg.isFullScrnPasswdDialogShow();
        }
        return false;
    }

    /**
     * returns whether the auto lock is paused.
     * 
     * @return the pause flag
     */
    public boolean isPauseFlag() {
        return this.pauseFlag;
    }

    /**
     * Enable/disable full screen toolbar button.
     * @param enable true if enable the button
     */
    private void enableFullScreenToolBarButton(boolean enable) {
        // Enables or disables every button bound to the lock terminal command, skipping null
        // entries.
        ArrayList list = CommandManager.getInstance().getAbstractButton(LOCK_COMMAND_ID);
        int size = list.size();
        for (int i = 0; i < size; i++) {
            AbstractButton button = (AbstractButton)list.get(i);
            if (null != button) {
                button.setEnabled(enable);
            }
        }
    }

    /**
     * 
     * Checks whether lock or unlock dialog is shown or not.
     * 
     * @return true, if lock or unlock dialog is shown, false - otherwise.
     */
    public boolean isLockOrUnLockDialogshown() {
        boolean bResult = false;
        int state = ScreenLocker.getInstance().getScreenState();
        if (1 == state || 2 == state) {
            bResult = true;
        }
        return bResult;
    }

    /**
     * Hides all visible windows whose owner is given.
     * 
     * @param owner
     *            owner the specified JFrame
     */
    public void hideOwnedVisibleWindows(JFrame owner) {
        if (null == owner) {
            return;
        }
        ScreenLocker.getInstance().hideOwnedVisibleWindows(owner);
    }

    /**
     * Shows all visible windows whose owner is given.
     * 
     * @param owner
     *            the specified JFrame
     */
    public void showOwnedVisibleWindows(JFrame owner) {
        // Does nothing for a frame that is not displayable.
        if (null == owner || !owner.isDisplayable()) {
            return;
        }
        ScreenLocker.getInstance().showOwnedVisibleWindows(owner);

        owner.setVisible(true);
        owner.setState(Frame.NORMAL);
        owner.toFront();
    }

    public void setLockSettingEnable(boolean isLockSettingEnable) {
    	if(false == this.isProcessSetApi()){
            logger.trace("Global auto lock is enabled hence operation is denied!");
            return;
        }
        this.isLockSettingEnable = isLockSettingEnable;
        this.theIdleTimeSetting.enableChangedSetting();
    }

    /**
     * 
     * Get whether lock setting is enabled or not.
     * 
     * @return true only if it's enable, false - otherwise.
     */
    @Override
    public boolean isLockSettingEnable() {
        return this.isLockSettingEnable;
    }

    public EventMonitor getEventMonitor() {
        return this.theEventMonitor;
    }

    /**
     * To apply global auto lock setting.
     * 
     * @param idleTime
     *            the Idle Time
     * @param isGlobalAutoLockEnabled
     *            -enable/disable flag
     */

    public synchronized void setGlobalAutoLock(int idleTime, boolean isGlobalAutoLockEnabled) {

        logger.trace("Begin setting global auto lock");

        this.setGlobalAutoLockWithCheck(idleTime, isGlobalAutoLockEnabled, true);

        logger.trace("End setting global auto lock");
    }

    /**
     * Applies the idle time and the global lock setting enable flag after checking the setting
     * visibility state is decided by the checkVisibility flag.
     * 
     * @param idleTime
     *            Idle time value to be applied
     * @param isGlobalAutoLockEnabled
     *            TRUE if global auto lock has to be applied, else FALSE
     * @param checkVisibility
     *            TRUE if the visibility has to be checked before performing the operation
     */
    void setGlobalAutoLockWithCheck(int idleTime, boolean isGlobalAutoLockEnabled,
            boolean checkVisibility) {

        // If pause flag is TRUE, Auto lock feature is unavailable so returning
        // the flow.
        if (true == this.pauseFlag) {
            logger.trace("Operation denied since pause lock is enabled!");
            return;
        }

        logger.trace("Setting global auto lock, idle time = " + idleTime + ", setting enabled = "
                + isGlobalAutoLockEnabled + " visibility check = " + checkVisibility);

        this.globalThreadLocal.set(true);

        JPanel lockPanel = this.theIdleTimeSetting.getSettingsPanel();
        if (lockPanel instanceof IdleTimeSettingPanel) {

            IdleTimeSettingPanel idleTimePanel = (IdleTimeSettingPanel)lockPanel;
            this.isGlobalAutoLockEnabled = isGlobalAutoLockEnabled;

            /* Check if Setting dialog is shown */
            if (true == checkVisibility && this.theIdleTimeSetting.isTimeSettingShown()) {

                if (this.isGlobalAutoLockEnabled) {

                    this.isLockSettingEnable = true;
                    this.theIdleTimeSetting.enableChangedSettingforGlobal();

                    // An idle time outside the field range is ignored and the current idleTime is
                    // saved instead.
                    if(this.isValidTime(idleTime)){
                    	this.idleTime = idleTime;
                    }

                    this.saveIdleTimeToConfingure(this.idleTime);

                    this.theEventMonitor.stopTimer();
                    this.theEventMonitor.doStartTimer();
                }

            } else {

                /*
                 * Setting dialog is not shown: update the setting panel and restart the timer.
                 */

                idleTimePanel.enableLockSettingPanel(!this.isGlobalAutoLockEnabled);

                if (this.isGlobalAutoLockEnabled) {

                    idleTimePanel.setIdleTime(idleTime);
                    if (this.isValidTime(idleTime)) {
                        this.idleTime = idleTime;
                    }

                    // Enable lock settings when the lock time field is valid
                    if (idleTimePanel.lockTimeTextField.isInputInRange()) {
                        this.isLockSettingEnable = true;
                    }
                }

                this.theIdleTimeSetting.enableChangedSetting();

                /* restart the timer */
                this.startLockTimerWithCheck();

            }

            // The global file is written only when the settings panel is an IdleTimeSettingPanel.
            // It stores the flag and this.idleTime.
            this.saveGlobalAutoLockSetting();

        }

        this.globalThreadLocal.set(false);
    }

    /**
     * Check to verify if global auto lock is enabled
     * 
     * @return TRUE if global auto lock is enabled, else FALSE
     */
    public boolean isGlobalAutoLockEnabled() {
        return this.isGlobalAutoLockEnabled;
    }

    /**
     * Flow to check's if the API for setting has to be proceeded
     * 
     */
    private boolean isProcessSetApi(){

        // While global auto lock is on, setter APIs are refused unless the calling thread has set
        // globalThreadLocal to true. Only reinitialize, setGlobalAutoLockWithCheck and
        // activateStyleSettings set it. A thread that never set it reads null, and that also
        // counts as denied. With global auto lock off, every call passes.
        if(this.isGlobalAutoLockEnabled){

            if(null != this.globalThreadLocal.get()){

                if(this.globalThreadLocal.get()){
                    return true;
                }

            }

            return false;
        }

        return true;
    }

    /**
     * Checks ifthe time is valid with in range
     * @param time the idle time that needs to be validated
     * @return returns true if it is valid else false
     */
    private boolean isValidTime(int time){
    	  IdleTimeSettingPanel idleTimePanel = (IdleTimeSettingPanel) this.theIdleTimeSetting.getSettingsPanel();
    	  IntegerDocument doc = ( IntegerDocument) idleTimePanel.lockTimeTextField.getDocument();

         // Both bounds are inclusive and come from the lock time field's IntegerDocument.
         if( time < doc.getMin() || time > doc.getMax() ){
        	 return false;
         }else{
        	 return true;
         }

    }

    /**
     * Flow to be executed on activating style
     */
    public void activateStyleSettings(){

        this.globalThreadLocal.set(true);

        // A global setting that is on is applied through setGlobalAutoLock. Otherwise the per-user
        // values are restored and the panel is made editable again.
        if(this.readGlobalAutoLockSetting()){

            this.idleTime = this.getGloabalIdleTimeFromConfig();
            this.setGlobalAutoLock(this.idleTime,true);

        }else{

            this.isGlobalAutoLockEnabled= false;
            this.startLockTimerWithCheck();
            this.updateStyleSetting();

        }

        this.globalThreadLocal.set(false);

    }

    private void updateStyleSetting(){

        JPanel lockPanel = this.theIdleTimeSetting.getSettingsPanel();
        if (lockPanel instanceof IdleTimeSettingPanel) {

            IdleTimeSettingPanel idleTimePanel = (IdleTimeSettingPanel)lockPanel;
            idleTimePanel.enableLockSettingPanel(true);
            idleTimePanel.setIdleTime(this.idleTime);
            idleTimePanel.lockCheckBox.setSelected(this.isLockSettingEnable);

        }
    }

    void setGlobalAutoLockFlag(boolean flag){
        this.isGlobalAutoLockEnabled = flag;
    }
}
