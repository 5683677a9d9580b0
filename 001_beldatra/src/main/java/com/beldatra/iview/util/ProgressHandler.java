/*
 * Drives the progress UI for background work: a single progress dialog with its status bar item,
 * and a multi-task dialog with its own status bar item plus a bubble shown when a task finishes.
 * setProcess builds or reuses the dialog and status bar item, showProgress sizes, centres and
 * shows them, addProgress and removeProgress pass bars to the dialog, and the dialog's finish
 * listener disposes it all. The constructor registers logout and exit processors that, while work
 * is unfinished, ask the user whether to cancel. A refusal records a pending logout or exit, which
 * the finish listener or exitAfterProgressFinish carries out later. The isFinished flag is shared
 * by every path; it is set false when work starts and set true by dispose, removeTaskdialog and
 * exitAfterProgressFinish.
 */
package com.beldatra.iview.util;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.statusbarmanagement.StatusBarManager;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.util.IProcessor;
import com.beldatra.iview.templates.dialog.DetailMessageDlg;
import com.beldatra.iview.templates.multitaskdialog.ITaskFinish;
import com.beldatra.iview.templates.multitaskdialog.ITaskInfo;
import com.beldatra.iview.templates.multitaskdialog.MultiTaskProgressDialog;
import com.beldatra.iview.templates.multitaskdialog.ProgressTaskMgr;
import com.beldatra.iview.templates.progressdialog.IProgressFinish;
import com.beldatra.iview.templates.progressdialog.IStop;
import com.beldatra.iview.templates.progressdialog.MultipleProgressDialog;
import com.beldatra.iview.templates.statusbar.BubbleStatusBarItem;
import com.beldatra.iview.templates.statusbar.IModelChangeListener;
import com.beldatra.iview.templates.statusbar.ProgressStatusBarItem;
import com.beldatra.iview.templates.statusbar.StatusBarItem;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/**
 *         This is an handler which handling the progress dialog and BubbleStatusbar
 */
public final class ProgressHandler {

    /**
     * LOGGER the LOGGER.
     */
    private static IviewLogger logger = IviewLogger.getLogger(ProgressHandler.class, "IVIEW");


    /**
     * Used for getting the String from the property file.
     */
    private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/util/Res");


    /**
     * the singleton object reference of this class.
     */
    private static ProgressHandler instance;


    /**
     * The instance of the MultipleprogressDialog.
     */
    private MultipleProgressDialog progressDialog;


    /**
     * the MultiTaskProgressDialog instance instance
     */
    private MultiTaskProgressDialog multitaskDailog;


    /**
     * the BubbleStatusBarItem instance
     */
    private BubbleStatusBarItem bubble;


    /**
     * the StatusBarManager instance
     */
    private StatusBarManager manager;


    /**
     * the ProgressStatusBarItem instance
     */
    private ProgressStatusBarItem progressStatusbar;


    /**
     * the MultipleProgr stutsbar
     */
    private ProgressStatusBarItem multiprogressStatusbar;


    /**
     * Notification text Item
     */
    private StatusBarItem notificationItem;


    /**
     * The Progresshandler default Width
     */
    private static final int WIDTH = 500;


    /**
     * The progress handler default hegiht.
     */
    private static final int HEIGHT = 200;


    /**
     * Is finished the background process
     */
    private boolean isFinished;


    /**
     * Whether a logout is pending until the background operation finishes.
     */
    private boolean isNeedLogout;


    /**
     * Whether an exit is pending until the background operation finishes.
     */
    private boolean isNeedExit;


    /**
     * Is model change listener is added or not.
     */
    private boolean isModelChangeListenerAdded;


    /**
     * private constructor
     */
    private ProgressHandler() {
        super();
        // Starting as finished lets confirmCancel approve logout or exit at once when no
        // background work has begun.
        isFinished = true;
        isNeedLogout = false;
        isNeedExit = false;
        isModelChangeListenerAdded = false;
        // When no status bar manager exists, notificationItem stays null and the status bar steps
        // elsewhere are skipped through their manager checks.
        manager = FrameworkUtilities.getStatusBarManager();
        if (null != manager) {
            notificationItem = manager.getStatusBarItem("NotificationMessageItem");
        }


        // Hands the logout check to confirmCancel with isExit false; postProcess does nothing.
        final IProcessor logoutProcessor = new IProcessor() {

            public boolean preProcess() {
                return confirmCancel(false);
            }


            public void postProcess() {

            }

        };


        // The processors are registered only here, and the constructor runs only from getInstance,
        // so they are registered once per handler.
        FrameworkCommandProcessor.getInstance().setLogoutProcessor(logoutProcessor);

        // Same as the logout processor, but passes isExit true so the exit messages and the
        // isNeedExit flag are used.
        final IProcessor exitProcessor = new IProcessor() {

            public boolean preProcess() {
                return confirmCancel(true);
            }


            public void postProcess() {

            }
        };


        FrameworkCommandProcessor.getInstance().addExitProcessor(exitProcessor);
    }


    /**
     * Returns true when no unfinished work is found or the user answers 0, and false otherwise.
     * First branch: single-dialog work is unfinished. Second branch: multi-task work runs in the
     * background, shown by its status bar item being visible. Example: exit requested during a
     * dialog operation and the user answers 1, so isNeedExit stays true, the dialog is shown again
     * and false is returned; progressFinished later calls exitTerminal.
     */
    private boolean confirmCancel(final boolean isExit) {

        DetailMessageDlg dlg = null;
        if (!isFinished && null != progressDialog) {
            if (isExit) {
                // The flag is set before asking, so a refusal leaves the exit recorded as pending.
                isNeedExit = true;
                dlg =
                        new DetailMessageDlg(progressDialog.getOwner(), res.getString("Progresshandler.option.title"),
                                res.getString("Progresshandler.option.exit.msg"), 3, 1,
                                res.getString("Progresshandler.option.exit.details"), false);
            } else {
                isNeedLogout = true;
                dlg =
                        new DetailMessageDlg(progressDialog.getOwner(), res.getString("Progresshandler.option.title"),
                                res.getString("Progresshandler.option.msg"), 3, 1,
                                res.getString("Progresshandler.option.details"), false);
            }

            dlg.pack();
            final int confirmShow = dlg.confirmShow();
            logger.trace("User option is  = " + confirmShow);

            // Answer 0 means the user chose to cancel: both pending flags are cleared, the work is
            // cancelled through the dialog's cancel button, and the dialog is disposed.
            if (confirmShow == 0) {
                isNeedLogout = false;
                isNeedExit = false;
                if (null != progressDialog) {
                    // The click must come before dispose, because dispose sets progressDialog to
                    // null on the event dispatch thread.
                    progressDialog.getCancelRef().doClick();
                    dispose();
                }

                return true;
            }

            if (null != progressDialog) {
                // Disabling the background button keeps the user from hiding the dialog again
                // while a logout or exit waits for the work to end.
                progressDialog.getBackgroundButton().setEnabled(false);
                progressDialog.getCancelRef().requestFocus();
                showDialog(true);
            }
            return false;
        }
        if (!isFinished && null != multiprogressStatusbar && multiprogressStatusbar.isVisible()) {
            if (isExit) {
                isNeedExit = true;
                dlg =
                        new DetailMessageDlg(multitaskDailog.getOwner(), res.getString("Progresshandler.option.title"),
                                res.getString("Progresshandler.option.exit.msg"), 3, 1,
                                res.getString("Progresshandler.option.exit.details"), false);
            } else {
                isNeedLogout = true;
                dlg =
                        new DetailMessageDlg(multitaskDailog.getOwner(), res.getString("Progresshandler.option.title"), res.getString("Progresshandler.option.msg"),
                                3, 1, res.getString("Progresshandler.option.details"), false);
            }
            // Only answer 0 cancels; any other answer leaves the pending flag set for
            // exitAfterProgressFinish.
            dlg.pack();
            final int conFirmValue1 = dlg.confirmShow();
            if (conFirmValue1 == 0) {
                isNeedLogout = false;
                isNeedExit = false;
                // removeTaskdialog clears all tasks and sets isFinished to true, so the logout or
                // exit can go ahead.
                removeTaskdialog();
                return true;
            }

            return false;
        }


        // Nothing unfinished was found; any leftover multi-task dialog is cleaned up before
        // approving.
        if (null != multitaskDailog) {
            removeTaskdialog();
        }
        return true;

    }


    /**
     * Get Singleton instance of this class.
     *
     * @return The ProgressHandler instance
     */
    public static ProgressHandler getInstance() {
        // Creating the instance lazily also registers the logout and exit processors on first use;
        // there is no locking around this check.
        if (instance == null) {
            instance = new ProgressHandler();
        }
        return instance;
    }


    /**
     * This method used to hide the progress bar with indetert view
     */
    public void hideProgressBar() {

        // Runs directly on the event dispatch thread; from any other thread it posts itself there
        // and returns.
        if (SwingUtilities.isEventDispatchThread()) {
            // The bar is only reset when visible, but the notification text is restored in either
            // case.
            if (null != multiprogressStatusbar && multiprogressStatusbar.isVisible()) {
                multiprogressStatusbar.getProgressBar().setIndeterminate(false);
                multiprogressStatusbar.setVisible(false);
                multiprogressStatusbar.getShowButton().setVisible(false);
                manager.getStatusBarPanel().updateUI();
            }
            if (null != notificationItem) {
                notificationItem.setVisible(true);
            }
        } else {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    hideProgressBar();
                }
            });

        }
    }


    /**
     * This method is used to show the progress bar
     */
    public void showProgressBar() {
        if (SwingUtilities.isEventDispatchThread()) {
            if (null != manager) {
                // Needs setMultiTaskProcess to have already fetched multiprogressStatusbar, since
                // only manager is checked here.
                notificationItem.setVisible(false);
                multiprogressStatusbar.getShowButton().setVisible(true);
                multiprogressStatusbar.getProgressBar().setIndeterminate(true);
                multiprogressStatusbar.setVisible(true);
                manager.getStatusBarPanel().updateUI();
            }
        } else {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    showProgressBar();
                }
            });

        }

    }


    /**
     * This method used to set the taskdialog instance
     *
     * @param taskDialog
     *            The taskDailog
     */
    public void setMultiTaskProcess(final MultiTaskProgressDialog taskDialog) {

        // A null dialog is logged and ignored, so any earlier dialog and listeners stay in place.
        if (null == taskDialog) {
            logger.trace("mutiltask progress Dialog is null");
            return;
        }

        multitaskDailog = taskDialog;

        // Closing only hides the dialog, so the same instance can be reopened from the status bar
        // show button.
        multitaskDailog.addWindowListener(new WindowAdapter() {

            public void windowClosing(final WindowEvent e) {
                multitaskDailog.setVisible(false);
            }
        });

        // taskFinish shows the bubble message; removeTaskdialog takes it off again.
        multitaskDailog.addProgressFinishedListener(taskFinish);

        // The status bar item is looked up and given its listener only on the first call; later
        // calls reuse it.
        if (null != manager && null == multiprogressStatusbar) {
            multiprogressStatusbar = (ProgressStatusBarItem) manager.getStatusBarItem("MultiProgressStatusBar");
            multiprogressStatusbar.getProgressBar().setIndeterminate(true);
            multiprogressStatusbar.getShowButton().addMouseListener(mouseListener);
        }
        // Each call adds one more listener to the dialog's background button.
        multitaskDailog.getBackgroudButton().addActionListener(backgroundbtnAction);

    }


    /**
     * Marks the background operation as finished and performs a pending logout or exit.
     */
    public void exitAfterProgressFinish() {
        // Used for the multi-task path. A pending logout is handled before a pending exit, and
        // both flags are cleared in either branch.
        isFinished = true;
        if (isNeedLogout) {
            isNeedLogout = false;
            isNeedExit = false;
            logger.trace("Logout initiated by the progress handler after background operation.");
            FrameworkCommandProcessor.getInstance().logoutDirectly();
        } else if (isNeedExit) {
            isNeedExit = false;
            isNeedLogout = false;
            logger.trace("Exit initiated by the progress handler after background operation.");
            Main.instance().exitTerminal();
        }
    }


    /**
     * MOuse adpater class used to show the taskdailog
     */
    private MouseAdapter bubblemouseListener = new MouseAdapter() {

        // A click on the bubble opens the task dialog through ProgressTaskMgr.
        public void mouseClicked(final MouseEvent e) {
            ProgressTaskMgr.getInstance().showDialog();
        }

    };


    /**
     * This is the event handler object of the task corresponding to task.
     */
    private ITaskFinish taskFinish = new ITaskFinish() {

        public void taskFinished(final ITaskInfo taskInfo) {

            // The bubble item is looked up lazily when the first task finishes.
            if (null != manager && null == bubble) {
                bubble = (BubbleStatusBarItem) manager.getStatusBarItem("Bubble");
            }
            // The bubble is updated on the event dispatch thread. The message is the task name
            // plus the resource text keyed by the status's toString, so a status printing as DONE
            // reads the key "DONE".
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    bubble.setEnableAutoHide(true);
                    bubble.setMessage(taskInfo.getTaskName() + " " + res.getString(taskInfo.getStatus().toString()));
                    // One listener is added per finished task; removeTaskdialog removes
                    // bubblemouseListener from the bubble.
                    bubble.addProgressListener(bubblemouseListener);
                }
            });


        }
    };


    /**
     * Mouse listener for the show the task dialog
     */

    private MouseAdapter mouseListener = new MouseAdapter() {

        // Acts only while the dialog is hidden: the status bar progress is hidden later on the
        // event dispatch thread, and the dialog is shown.
        public void mouseClicked(final MouseEvent e) {
            if (null != multitaskDailog && !multitaskDailog.isVisible()) {
                SwingUtilities.invokeLater(new Runnable() {

                    public void run() {
                        hideProgressBar();

                    }
                });

                multitaskDailog.setVisible(true);
            }
        }

    };


    /**
     * Prepares the progress dialog and the progress status bar for a background operation.
     *
     * @param window
     *            instance
     */
    public void setProcess(final Window window) {

        // Set first, so confirmCancel treats the work as running from this point on.
        isFinished = false;
        // An existing dialog is reused; dispose sets it to null, so the next call builds a new
        // one. A null window or a JFrame selects the JFrame constructor, and a JDialog selects the
        // JDialog constructor.
        if (null == progressDialog) {
            if (window instanceof JFrame || (null == window)) {
                progressDialog =
                        new MultipleProgressDialog((JFrame) window, res.getString("Progresshandler.title.text"), res.getString("Progresshandler.message.text"));
            } else if (window instanceof JDialog) {
                progressDialog =
                        new MultipleProgressDialog((JDialog) window, res.getString("Progresshandler.title.text"), res.getString("Progresshandler.message.text"));
            }
        }
        if (null != progressDialog) {
            progressDialog.setName("ProgressHandler.progressDialog");
            // A new finish listener is added on each call, even when the dialog is reused.
            progressDialog.addProgressFinishedListener(new IProgressFinish() {

                public void progressFinished() {
                    dispose();
                    // Unlike exitAfterProgressFinish, each branch clears only its own flag, and
                    // the disposal comes before the logout or exit.
                    if (isNeedLogout) {
                        isNeedLogout = false;
                        logger.trace("Logout initiated by the progress handler after background operation.");
                        FrameworkCommandProcessor.getInstance().logoutDirectly();
                    } else if (isNeedExit) {
                        isNeedExit = false;
                        logger.trace("Exit initiated by the progress handler after background operation.");
                        Main.instance().exitTerminal();
                    }

                }
            });
        }
        // On first use, the status bar item is fetched and the mouseListener field is replaced
        // with one that reopens the single progress dialog.
        if (null == progressStatusbar && null != manager) {
            progressStatusbar = (ProgressStatusBarItem) manager.getStatusBarItem("ProgressStatusBar");
            progressStatusbar.getProgressBar().setIndeterminate(true);

            mouseListener = new MouseAdapter() {

                public void mouseClicked(final MouseEvent e) {
                    if (null != progressDialog && !progressDialog.isVisible()) {
                        progressDialog.setVisible(true);
                    }
                }
            };
            progressStatusbar.getShowButton().addMouseListener(mouseListener);
        }

        // Adds a hide-on-background listener to the dialog; this happens on every setProcess call.
        setBackgroundAction();
    }


    /**
     * This method used to show the progress bar handler for background action
     */
    public void showProgress() {
        // Nothing is done while the dialog is already showing.
        if (null != progressDialog && progressDialog.isVisible()) {
            return;
        }

        // Preferred, maximum and minimum sizes are all set to 500 by 200, which fixes the dialog's
        // size.
        final Dimension dimension = new Dimension(WIDTH, HEIGHT);

        if (null != progressDialog) {
            progressDialog.setPreferredSize(dimension);
            progressDialog.setMaximumSize(dimension);
            progressDialog.setMinimumSize(dimension);
            progressDialog.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        }

        // The flag means the listener is added once per handler. Each model change of the status
        // bar item reopens the dialog.
        if (null != progressStatusbar && !isModelChangeListenerAdded) {

            progressStatusbar.addModelChangeListener(new IModelChangeListener() {

                public void modelChanged() {
                    SwingUtilities.invokeLater(new Runnable() {

                        public void run() {
                            if (null != progressDialog) {
                                progressDialog.setVisible(true);
                            }

                        }
                    });

                }
            });

            isModelChangeListenerAdded = true;
        }

        // The dialog is centred before it is made visible on the event dispatch thread below.
        ScreenToolKit.centerLocateToScreen(progressDialog);


        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
                // isFinished is read when the runnable runs, so if the work ended in between, the
                // status bar is left alone.
                if (null != manager && !isFinished) {
                    notificationItem.setVisible(false);
                    progressStatusbar.getShowButton().setVisible(true);
                    progressStatusbar.getProgressBar().setIndeterminate(true);
                    progressStatusbar.setVisible(true);
                    manager.getStatusBarPanel().updateUI();
                }

                if (null != progressDialog) {
                    // Focus goes to the background button, so a key press hides the dialog instead
                    // of cancelling.
                    progressDialog.getBackgroundButton().requestFocus();
                    progressDialog.setVisible(true);
                }
            }
        });
    }


    /**
     * This method used to add the progress to the progress handler.
     *
     * @param progress
     *            JProgressBar instance.
     * @param taSkclient
     *            the taskClient reference.
     */
    public void addProgress(final JProgressBar progress, final IStop taSkclient) {
        // Bars added before setProcess, or after dispose, are dropped silently.
        if (null != progressDialog) {
            progressDialog.addProgress(progress, taSkclient);
        }
    }


    /**
     * This is called to remove the progress that was added otherwise
     *
     * @param progress
     *            The progressbar instance
     */
    public void removeProgress(final JProgressBar progress) {
        if (null != progressDialog) {
            progressDialog.removeProgress(progress);

        }
    }


    /**
     * Set the action for the background button
     */
    private void setBackgroundAction() {

        // Hiding leaves the work running; the status bar show button or a model change brings the
        // dialog back.
        progressDialog.getBackgroundButton().addActionListener(new ActionListener() {

            public void actionPerformed(final ActionEvent e) {
                progressDialog.setVisible(false);
            }
        });

    }


    /**
     * Action lister for the background button
     */
    private ActionListener backgroundbtnAction = new ActionListener() {

        public void actionPerformed(final ActionEvent e) {
            // Marks multi-task work as running in the background, which turns on confirmCancel's
            // second branch, then hides the dialog and shows the indeterminate status bar bar.
            isFinished = false;
            multitaskDailog.setVisible(false);
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    showProgressBar();
                }
            });
        }
    };


    /**
     * This method is used to remove the task
     */
    private void removeTaskdialog() {
        // Clears the tasks and detaches the finish listener before the status bar is reset.
        if (null != multitaskDailog) {
            multitaskDailog.clearAllTasks();
            multitaskDailog.removeProgressFinishedListener(taskFinish);
        }
        if (null != multiprogressStatusbar) {
            multiprogressStatusbar.getProgressBar().setIndeterminate(false);
            multiprogressStatusbar.setVisible(false);
            multiprogressStatusbar.getShowButton().setVisible(false);
        }
        if (null != notificationItem) {
            notificationItem.setVisible(true);
        }
        if (null != bubble) {
            bubble.removeTipBubbleMouseListener(bubblemouseListener);
        }

        // ProgressTaskMgr's instance is freed and the dialog reference dropped, so a later
        // setMultiTaskProcess call must supply a new dialog.
        ProgressTaskMgr.freeInstance();
        multitaskDailog = null;
        isFinished = true;
    }


    /**
     * This method used to dispose the progress dialog.
     */
    private void dispose() {

        // Runs on the event dispatch thread, or reposts itself there from any other thread.
        if (SwingUtilities.isEventDispatchThread()) {
            if (null != progressDialog) {
                progressDialog.dispose();
            }

            // Dropping the reference makes the next setProcess build a fresh dialog and makes
            // addProgress a no-op until then.
            progressDialog = null;
            if (null != progressStatusbar) {
                progressStatusbar.getProgressBar().setIndeterminate(false);
                progressStatusbar.setVisible(false);
                progressStatusbar.getShowButton().setVisible(false);
            }
            if (null != notificationItem) {
                notificationItem.setVisible(true);
            }
            // Marking the work finished here lets a later logout or exit pass confirmCancel
            // without asking.
            isFinished = true;
        } else {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    dispose();
                }
            });

        }

    }


    /**
     * @param visible
     *            visible or not
     */
    private void showDialog(final boolean visible) {

        // The same event-dispatch-thread redirect as dispose; it is used to reshow the dialog
        // after a refused cancel.
        if (SwingUtilities.isEventDispatchThread()) {
            if (null != progressDialog) {
                progressDialog.setVisible(visible);
            }
        } else {
            SwingUtilities.invokeLater(new Runnable() {

                public void run() {
                    showDialog(visible);
                }
            });


        }

    }

}
