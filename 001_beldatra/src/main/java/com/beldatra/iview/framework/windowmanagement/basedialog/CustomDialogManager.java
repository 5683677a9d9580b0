package com.beldatra.iview.framework.windowmanagement.basedialog;

import com.beldatra.iview.framework.ExitConfirmDialog;
import com.beldatra.iview.framework.StartupXMLReader;
import com.beldatra.iview.framework.applicationmanagement.ApplicationLauncher;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.log.IviewLogger;

/**
 * <P>
 * A manager for registered custom dialogs, e.g.
 * Logout confirm dialog
 * Exit confirm dialog...
 * This manager is a singleton; the getter methods are synchronized.
 * </P>
 */
public final class CustomDialogManager {
    private static IviewLogger logger = IviewLogger.getLogger(CustomDialogManager.class,
                                                              "IVIEW");
    /**
     * Created lazily inside the synchronized getInstance, so only one instance is ever made.
     */
    private static CustomDialogManager instance;
    private AbstractConfirmDialog logoutDialog = null;
    private AbstractConfirmDialog exitDialog = null;
    private AbstractConfirmDialog exitDialogForApp = null;

    private CustomDialogManager() {
    }

    public static synchronized CustomDialogManager getInstance() {
        if (instance == null) {
            instance = new CustomDialogManager();
        }
        return instance;
    }

    /**
     * <p>
     * set ExitDialog, a null dialog is ignored
     * </p>
     * @param exitDialog ExitConfirmDialog or its sub-class
     */
    public void setExitDialog(AbstractConfirmDialog exitDialog) {
        // A null leaves the current dialog in place. This only replaces the default exit dialog,
        // never the one used in application mode.
        if (exitDialog == null) {
            logger.trace("Parameters dialog for ExitDialog is null. Returned");
            return;
        }
        this.exitDialog = exitDialog;
    }

    /**
     * get the exit dialog, creating a default one if none is set.
     * for style=APP type with a loaded progress dialog and a current application id, a separate app exit dialog is used
     * @return  ExitConfirmDialog or sub-class's instance
     */
    public synchronized AbstractConfirmDialog getExitDialog() {
        // Evaluated on every call, so the dialog returned can change as the current application
        // changes.
        FrameworkCommandProcessor.LoadStyle loadStyle = StartupXMLReader.getLoadStyle_FromConfig();
        //for style = APP with a current applicationID, use the app exit dialog
        if (null != loadStyle &&
            loadStyle == FrameworkCommandProcessor.LoadStyle.application &&
            FrameworkCommandProcessor.getInstance().loadProgressDialog !=
            null &&
            ApplicationLauncher.getAppLauncher().getCurrentLaunchAppId() !=
            null) {
            // Made lazily once with the three-argument constructor and reused. It is kept separate
            // from exitDialog and is never replaced by setExitDialog.
            if (null == exitDialogForApp) {
                exitDialogForApp =
                        new ExitConfirmDialog(FrameworkUtilities.getMainFrame(),
                                              "", true);
            }
            return exitDialogForApp;
        }
        //otherwise use the default one
        if (null == exitDialog) {
            exitDialog =
                    new ExitConfirmDialog(FrameworkUtilities.getMainFrame(), "");
        }
        return exitDialog;
    }

    /**
     * <p>
     * set a custom Logout dialog, a null dialog is ignored
     * </p>
     * @param logoutDialog LogoutConfirmDialog or its sub-class
     */
    public void setLogoutDialog(AbstractConfirmDialog logoutDialog) {
        if (logoutDialog == null) {
            logger.trace("Parameters dialog for LogoutDialog is null. Returned");
            return;
        }
        this.logoutDialog = logoutDialog;
    }

    /**
     * get the defined logout dialog
     * @return  LogoutConfirmDialog or sub-class's instance
     */
    public synchronized AbstractConfirmDialog getLogoutDialog() {
        // The default dialog is created on first request only when none was set, owned by the main
        // frame.
        if (null == logoutDialog) {
            logoutDialog = new LogoutConfirmDialog(FrameworkUtilities.getMainFrame());
        }
        return logoutDialog;
    }

}
