package com.beldatra.iview.framework.terminalmanagement;

import com.beldatra.imap12.util.InmLengthLimitPasswordField;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.applicationmanagement.ApplicationLauncher;
import com.beldatra.iview.framework.mainframe.MDIFrame;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.util.ResourceAdapter;
import com.beldatra.iview.framework.windowmanagement.InternalFrame;
import com.beldatra.iview.templates.textfield.CharInputTextField;
import com.beldatra.iview.templates.textfield.ValidCharDocument;
import com.beldatra.iview.templates.utils.MultiRowToolTip;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.SystemTray;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.text.MessageFormat;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.WindowConstants;

/**
 * The Unlock-Dialog window is responsible to:
 * -> prompt the current user for his password.
 */
public class UnlockDialog extends JDialog {

    private static IviewLogger logger = IviewLogger.getLogger(UnlockDialog.class, "IVIEW");

    /**
     * a refence of the ui model
     */
    protected ITerminalManager terminalManager = null;

    /**
     * prd length
     */
    private static final int PRD_LENGTH = 16;

    /**
     * The default relative position of Tip
     */
    private static final double DEFAULT_RELATIVE_TIP_POS = 0.7;

    /**
     * prd length
     */
    private static int prdLength = PRD_LENGTH;

    /**
     * The unlock terminal message
     */
    private String defaultMessage = IdleTimeSetting.res.getString("LockDialog_Terminal_Unlock");

    /**
     * Message label.
     */
    private MultilineLabel unlockMessageLabel = new MultilineLabel();

    /**
     * Message label.
     */
    private MultilineLabel lockTipLabel1 = new MultilineLabel() {
        public JToolTip createToolTip() {
            final MultiRowToolTip tip = new MultiRowToolTip();
            tip.setComponent(this);
            return tip;
        }
    };

    /**
     * Label for layout only.
     */
    protected JLabel emptyLabel = new JLabel();

    /**
     * User name.
     */
    protected CharInputTextField userNameTextField = new CharInputTextField(0, Integer.MAX_VALUE, "");

    /**
     * Password.
     */
    protected InmLengthLimitPasswordField passwordField = new InmLengthLimitPasswordField(prdLength);

    /**
     * Unlock button.
     */
    protected JButton okButton = new JButton();

    /**
     * cancle button.
     */
    protected JButton cancelButton = new JButton();

    /**
     * A boolean flag.
     * 'processingJustNow' is set if user clicked button,
     * and is reset in dispose().
     */
    private boolean processingJustNow = false;

    private final static int UNLOCK_DIALOG_WIDTH = 445;
    private final static int UNLOCK_DIALOG_HEIGHT = 310;

    protected final static int USERNAME_LABEL_WIDTH = 81;
    protected final static int LABEL_HEIGHT = 20;
    protected final static int TEXTFIELD_WIDTH = 180;
    protected final static int TEXTFIELD_HEIGHT = 20;
    protected final static int BUTTON_HEIGHT = 21;
    final static int LOCK_ICON_HEIGHT = 65;

    //The title of the unlock window
    private static String unlockDialogTitle = IdleTimeSetting.res.getString("UnlockDialog_Unlock_Terminal");

    /**
     * Configured flag to enable/disable CapsLock tip when prd field gets focus.
     */
    private static boolean capsLockTipEnabled = false;

    /**
     * The relative X loacation of the CapsLock warning tip box.
     * The default value is DEFAULT_RELATIVE_TIP_POS.
     */
    private static double relativeCapsTipPos = DEFAULT_RELATIVE_TIP_POS;

    protected JPanel unlockPanel = null;

    /**
     * Constructor.
     * @param model The UI model in MVC model
     */
    public UnlockDialog(final ITerminalManager model) {
        // The owner is the main frame, which may be missing
        super(FrameworkUtilities.getMainFrame(), true);

        this.setName("UnlockDialog");

        // Without a main frame the dialog is still modal but has no owner.
        if (getOwner() == null) {
            logger.error("the main frame is null, lock will not take effect!");
        }

        terminalManager = model;

        // Replaces the field's document with one limited to prdLength characters. The limit is
        // read only here and in the field initializer, so setPasswordLength affects only dialogs
        // created afterwards.
        ValidCharDocument doc = new ValidCharDocument(prdLength, "");
        passwordField.setDocument(doc);

        jbInit();
    }

    /**
     * Init the enviorment.
     */
    private void jbInit() {
        initCommonProperties();
        initUI();
        ScreenToolKit.centerLocateToScreen(this);
    }

    /**
     * init the UI.
     */
    protected void initUI() {
        setSize(new Dimension(UNLOCK_DIALOG_WIDTH, UNLOCK_DIALOG_HEIGHT));

        Icon lockIcon = ResourceAdapter.getLockIcon();
        JLabel lockIconLabel = new JLabel(lockIcon);
        int iconH = lockIcon.getIconHeight();
        // Icons taller than 65 pixels are clipped: an 80-pixel icon gets a 65-pixel label. The
        // width is always the full dialog width.
        iconH = (iconH > LOCK_ICON_HEIGHT) ? LOCK_ICON_HEIGHT : iconH;
        lockIconLabel.setMaximumSize(new Dimension(UNLOCK_DIALOG_WIDTH, iconH));
        lockIconLabel.setMinimumSize(new Dimension(UNLOCK_DIALOG_WIDTH, iconH));
        lockIconLabel.setPreferredSize(new Dimension(UNLOCK_DIALOG_WIDTH, iconH));

        //Lock image
        JLabel lockTipLabel2 = new JLabel(new ImageIcon(getClass().getResource("lockTerminal.gif")));

        unlockMessageLabel.setLineWrap(true);
        unlockMessageLabel.setSize(new Dimension(330, 36));
        unlockMessageLabel.setMinimumSize(new Dimension(330, 36));
        unlockMessageLabel.setMaximumSize(new Dimension(330, 36));
        unlockMessageLabel.setPreferredSize(new Dimension(330, 36));

        // lockTipLabel1 doesn't render the word on two lines.
        // It will render it on one line only.
        lockTipLabel1.setLineWrap(false);
        lockTipLabel1.setSize(new Dimension(330, 20));
        lockTipLabel1.setMaximumSize(new Dimension(330, 20));
        lockTipLabel1.setText(IdleTimeSetting.res.getString("LockDialog_Terminal_Is_In_Use"));

        JLabel userNameLabel = new JLabel();
        userNameLabel.setText(IdleTimeSetting.res.getString("UnlockDialog_User_Name_"));
        userNameLabel.setPreferredSize(new Dimension(USERNAME_LABEL_WIDTH, LABEL_HEIGHT));

        userNameTextField.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGHT));
        userNameTextField.setMinimumSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGHT));

        JLabel prdLabel = new JLabel();
        prdLabel.setText(IdleTimeSetting.res.getString("UnlockDialog_Prd_"));
        prdLabel.setPreferredSize(new Dimension(USERNAME_LABEL_WIDTH, LABEL_HEIGHT));

        passwordField.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGHT));
        passwordField.setMinimumSize(new Dimension(TEXTFIELD_WIDTH, TEXTFIELD_HEIGHT));
        emptyLabel.setPreferredSize(new Dimension(USERNAME_LABEL_WIDTH, LABEL_HEIGHT));

        JPanel buttonPanel = new JPanel(new BorderLayout());
        buttonPanel.add(okButton, BorderLayout.WEST);
        buttonPanel.add(cancelButton, BorderLayout.EAST);
        buttonPanel.setMinimumSize(new Dimension(TEXTFIELD_WIDTH, BUTTON_HEIGHT));
        buttonPanel.setPreferredSize(new Dimension(TEXTFIELD_WIDTH, BUTTON_HEIGHT));

        //set Layout
        unlockPanel = new JPanel();
        HelpManager.getInstance().enableHelpKey(unlockPanel, "topics_getting_start_task_p_unlock_client");

        unlockPanel.setSize(new Dimension(UNLOCK_DIALOG_WIDTH, UNLOCK_DIALOG_HEIGHT));
        // Limits the panel to 280 pixels high, 30 less than the dialog.
        unlockPanel.setMaximumSize(new Dimension(UNLOCK_DIALOG_WIDTH, UNLOCK_DIALOG_HEIGHT - 30));
        unlockPanel.setLayout(new GridBagLayout());
        this.getContentPane().add(unlockPanel, BorderLayout.CENTER);


        // Grid: row 0 spans all three columns for the lock icon. Column 0 holds the lock image
        // across rows 1 to 4, and columns 1 and 2 hold the labels, fields and buttons in rows 1 to
        // 5.
        unlockPanel.add(lockIconLabel, new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 20, 0), 0, 0));
        unlockPanel.add(lockTipLabel2, new GridBagConstraints(0, 1, 1, 4, 0.0, 0.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 20, 0, 30), 0, 0));
        unlockPanel.add(lockTipLabel1, new GridBagConstraints(1, 1, 2, 1, 1.0, 1.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 10, 20), 0, 0));
        unlockPanel.add(unlockMessageLabel, new GridBagConstraints(1, 2, 2, 1, 1.0, 1.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 20, 20), 0, 0));
        unlockPanel.add(userNameLabel, new GridBagConstraints(1, 3, 1, 1, 0.0, 1.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 8, 0), 0, 0));
        unlockPanel.add(userNameTextField, new GridBagConstraints(2, 3, 1, 1, 1.0, 1.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 8, 20), 0, 0));
        unlockPanel.add(prdLabel, new GridBagConstraints(1, 4, 1, 1, 0.0, 1.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 13, 0), 0, 0));
        unlockPanel.add(passwordField, new GridBagConstraints(2, 4, 1, 1, 1.0, 1.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 13, 20), 0, 0));
        unlockPanel.add(emptyLabel, new GridBagConstraints(1, 5, 1, 1, 0.0, 1.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 13, 0), 0, 0));
        unlockPanel.add(buttonPanel, new GridBagConstraints(2, 5, 1, 1, 1.0, 1.0
                , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 13, 20), 0, 0));

        // pack() replaces the size set above with the preferred size. The resize listener then
        // caps it at 445x310.
        this.pack();
    }

    /**
     * Some common UI component properties.
     */
    private void initCommonProperties() {
        // the dialog is not resizable
        setResizable(false);

        // closing the window is handled by the window listener below
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        this.userNameTextField.setText("");
        this.userNameTextField.setTooltipEnabled(false);
        this.userNameTextField.setEnabled(false);
        this.userNameTextField.setName("UnlockDialog_userNameTextField");
        this.passwordField.setText("");
        // The caps-lock settings are static and read only at construction; changing them later
        // does not update existing dialogs.
        this.passwordField.setRelativeCapsTipPosition(relativeCapsTipPos);
        this.passwordField.setCapsLockTipEnabled(capsLockTipEnabled);
        this.passwordField.setName("UnlockDialog_prdField");

        if (terminalManager instanceof TerminalManager) {
            char pe = ((TerminalManager) terminalManager).getPasswordEchoChar();
            // A zero echo character from the manager keeps the field's own default.
            if (pe != 0) {
                passwordField.setEchoChar(pe);
            }
        }

        passwordField.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent e) {
                prdField_focusGained();

                // repack the window if the input fields have an abnormal size
                Window window = null;

                // Fields are laid out at a preferred height of 20, so a height under 15 means the
                // layout went wrong. The user-name field is checked, although this listener sits
                // on the password field.
                if (userNameTextField.getHeight() < 15) {
                    logger.trace("IV:Correcting an abnormal size for Unlocker.");
                    try {
                        // The lookup climbs parent components until it reaches a Frame or Dialog,
                        // and packs that window.
                        window = getWindowForComponent(e.getComponent());
                        if (null != window) {
                            window.pack();
                        }
                    } catch (HeadlessException ex) {
                        logger.trace("IV:Exception while Correcting an abnormal size for Unlocker.");
                    }
                }
            }
        });

        this.addWindowListener(new WindowAdapter() {

            public void windowOpened(WindowEvent e) {
                // keep the focus on the password field
                passwordField.selectAll();
                passwordField.requestFocus();
            }

            public void windowActivated(WindowEvent e) {
                // keep the focus on the password field
                passwordField.selectAll();
                passwordField.requestFocus();
            }

            // With DO_NOTHING_ON_CLOSE, the close box never hides the dialog itself. It only
            // triggers the cancel path, which may do nothing.
            public void windowClosing(WindowEvent e) {
                // closing the window acts like the cancel button
                cancelButton_actionPerformed();
            }
        });

        // Boolean.getBoolean reads the system property "enabletrayicon"; the listener is added
        // only when it is "true" and a system tray exists.
        if (Boolean.getBoolean("enabletrayicon") && SystemTray.isSupported()) {
            this.addWindowListener(FrameworkUtilities.getIconifyWindowListener());
        }

        this.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                // keep the dialog from growing beyond its fixed size
                Dimension size = getSize();
                // Either dimension over the limit resets both. For example, 500x300 becomes
                // 445x310. The dialog is re-centred after every resize, including ones inside the
                // limit.
                if (size.width > UNLOCK_DIALOG_WIDTH || size.height > UNLOCK_DIALOG_HEIGHT) {
                    setSize(UNLOCK_DIALOG_WIDTH, UNLOCK_DIALOG_HEIGHT);
                }
                ScreenToolKit.centerLocateToScreen(UnlockDialog.this);
            }
        });

        okButton.setText(IdleTimeSetting.res.getString("UnlockDialog_Ok"));
        okButton.setName("UnlockDialog_okButton");
        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Ignores activations, for example through the default button, while the dialog is
                // not on screen.
                if (okButton.isShowing()) {
                    // Only execute action if button is showing
                    JFrame mainFrame = FrameworkUtilities.getMainFrame();
                    try {
                        ScreenToolKit.setComponentCursorBusy(mainFrame, true);
                        okButton_actionPerformed();
                    } catch (Throwable ex) {
                        logger.error("Error on Ok-action: " + ex);
                        logger.trace("Error on Ok-action:", ex);
                        processingJustNow = false;
                    } finally {
                        ScreenToolKit.setComponentCursorBusy(mainFrame, false);
                    }
                } else {
                    logger.trace("Unlock Dialog not visible:OK button clicked");
                }
            }
        });

        cancelButton.setText(IdleTimeSetting.res.getString("UnlockDialog_Cancel"));
        cancelButton.setName("UnlockDialog_cancelButton");
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelButton_actionPerformed();
            }
        });

        // Set defaults
        ScreenToolKit.setDefaultButtons(okButton, cancelButton);
        JButton list[] = new JButton[2];
        list[0] = okButton;
        list[1] = cancelButton;
        ScreenToolKit.setPreferredSizeofButtons(list, BUTTON_HEIGHT);
        ScreenToolKit.setMaxSizeofButtons(list, BUTTON_HEIGHT);
    }

    /**
     * Prompt the message and focus their association with user name.
     * ##This method should be called before this.setVisible(boolean);
     * @param userName
     * String the new user name
     */
    public void setUserName(final String userName) {
        // Precondition: the model must be a TerminalManager, because the cast is unconditional.
        // The lock-dialog message, when set, replaces the user name as format argument 0.
        TerminalManager termianlManager = (TerminalManager) terminalManager;
        String terminalLockMsg = termianlManager.getLockDialogMessage();
        this.userNameTextField.setText(userName);
        String userTextToSet = terminalLockMsg != null ? terminalLockMsg : userName;
        this.userNameTextField.setEnabled(termianlManager.isUsernameEnabled());
        String unlockTerminalStr = ((TerminalManager) terminalManager).getUnlockMessage();
        String unlockDialogText = new MessageFormat(defaultMessage).format(new String[]{userTextToSet});
        String h = System.getProperty("line.separator");
        // Measured against the label's current width, which setSize gives as 330 before layout. A
        // message 200 pixels wide gets a line separator appended, while a 400-pixel message is
        // left as it is.
        if (lengthOfText(unlockDialogText, unlockMessageLabel) <= unlockMessageLabel.getWidth()) {
            unlockDialogText += h;
        }
        if (unlockTerminalStr == null) {
            // Wraps at 640 pixels in the look-and-feel label font. The same width is passed to the
            // label.
            final String unlockMessage = ScreenToolKit.getLineWrapString(unlockDialogText, 640, UIManager.getFont("Label.font"));
            unlockMessageLabel.setText(unlockMessage, unlockMessage, 640);
        } else {
            if (lengthOfText(unlockTerminalStr, unlockMessageLabel) <= unlockMessageLabel.getWidth()) {
                unlockTerminalStr += h;
            }
            // The manager's unlock message is shown, and the formatted default text is passed as
            // the second value.
            unlockMessageLabel.setText(unlockTerminalStr, unlockDialogText, 640);
        }
    }

    /**
     * Set Password length
     *
     * @param length int
     * @throws IllegalArgumentException int
     */
    public static void setPasswordLength(final int length) {
        // prdLength is static and shared by every UnlockDialog built after this call.
        if (prdLength < 0) {
            throw new IllegalArgumentException();
        }
        prdLength = length;
    }

    /**
     * Performs actions for pushbutton okButton.
     */
    protected void okButton_actionPerformed() {
        logger.debug("come in action. processingJustNow=" + processingJustNow);

        // screen state 2: the lock screen is showing
        if (processingJustNow || ScreenLocker.getInstance().getScreenState() != 2
                || !this.unlockPanel.isVisible()) {
            logger.debug("return okButton_actionPerformed. processingJustNow=" + processingJustNow
                    + "  visible=" + this.unlockPanel.isVisible()
                    + " ScreenState=" + ScreenLocker.getInstance().getScreenState());
            return;
        }

        // Blocks re-entry from a second OK click or a Cancel while validation runs. It is cleared
        // below once validateUser returns, and in dispose().
        processingJustNow = true;

        // For any other model type, nothing is validated and the flag set above is not cleared
        // here.
        if (terminalManager != null && terminalManager instanceof TerminalManager) {
            TerminalManager manager = (TerminalManager) terminalManager;
            manager.setUnlockUsername(userNameTextField.getText());
            char[] password = passwordField.getPassword();
            if (((TerminalManager) terminalManager).validateUser(userNameTextField.getText(), password)) {
                // The field is overwritten and then emptied, so no typed text stays in it after
                // the check.
                passwordField.setText("keep smilling");
                passwordField.setText("");

                presetPanelVisible(false);
                // Leaving the lock screen state before restart, so later OK or Cancel clicks fall
                // into the early returns.
                ScreenLocker.getInstance().setScreenState(0);
                ((TerminalManager) terminalManager).restart();
                //resetting the time left to be used when client unlocks
                ((TerminalManager) terminalManager).setIdleTimeLeft(1);
                logger.debug(" validateUser() return true!");
                // restore the main frame if it is iconified
                if (FrameworkUtilities.getMainFrame().getState() == Frame.ICONIFIED) {
                    FrameworkUtilities.getMainFrame().setState(Frame.NORMAL);
                }
                // refresh the MDI frame for the active application window
                if (FrameworkCommandProcessor.getInstance()
                        .isAppStyle() && false == manager.isMainwindowVisibleOnLock()) {
                    InternalFrame appFrame =
                            (InternalFrame) FrameworkUtilities.getWindowManager().getActiveWindow();
                    // The active window may be absent or hidden; in that case nothing is
                    // refreshed.
                    if (null != appFrame && appFrame.isVisible()) {
                        ApplicationLauncher.getAppLauncher().
                                updateMDIFrame(appFrame.getAppID());
                        ((MDIFrame) FrameworkUtilities.getMainFrame()).
                                updateCoolbar(appFrame.getWindowId(), appFrame.isMaximum());
                        logger.debug("client is unlocked and MDIFrame is updated ");
                    }
                }
            } else {
                passwordField.setText("keep smilling");
                passwordField.setText("");
                passwordField.requestFocus();
                logger.debug(" validateUser() return false!");
            }
            //clear the password on the cache to secure
            if (null != password) {
                for (int i = 0; i < password.length; i++) {
                    // Zeroes the copy returned by getPassword; the field itself was already
                    // emptied above.
                    password[i] = 0;
                }
            }
            // Reached only if validateUser returns normally. If it throws, the OK listener clears
            // the flag.
            processingJustNow = false;

            //To clear the tooltip when clicked on unlock button with control not focused
            ToolTipManager.sharedInstance().setEnabled(false);
            ToolTipManager.sharedInstance().setEnabled(true);
        }
    }

    /**
     * Cancle button action for recover from locked screen.
     */
    protected void cancelButton_actionPerformed() {
        // Cancel is ignored while an OK action is in progress, and whenever the lock screen is not
        // the current screen state.
        if (processingJustNow) {
            return;
        } else if (ScreenLocker.getInstance().getScreenState() != 2) {
            return;
        } else {
            passwordField.setText("");
            presetPanelVisible(false);
            // Hands control back to the terminal manager's lock handling after the password is
            // cleared.
            this.terminalManager.lockTerminal();
            //To clear the tooltip when clicked on cancel button with control not focused
            ToolTipManager.sharedInstance().setEnabled(false);
            ToolTipManager.sharedInstance().setEnabled(true);
        }
    }

    /**
     * Event for password field action.
     */
    private void prdField_focusGained() {
        passwordField.selectAll();
    }

    /**
     * Dispose of this dialog, all its components, and its owned windows.
     * Further in this case, reset the 'processingJustNow' flag.
     */
    public void dispose() {
        // Resets the flag so that a dialog shown again after disposal accepts clicks.
        processingJustNow = false;
        super.dispose();
    }

    /**
     * Set user name length
     *
     * @param length int the new user name length
     */
    void setUserNameLength(final int length) {
        // The user-name length range always starts at 0.
        userNameTextField.setLengthRange(0, length);
    }

    /**
     * Set the window's visibility with restrictions
     *
     * @param value boolean if it is visible
     */
    public void setVisible(final boolean value) {
        // The dialog is modal, so super.setVisible(true) does not return until the dialog is
        // hidden; the label text, tooltip and title must therefore be prepared before that call,
        // not after it.
        presetPanelVisible(value);
        super.setVisible(value);
    }

    /**
     * Prompt message and focus when this dialog visibility is changed to the specified visible state.
     * ##This method should be called before this.setVisible(boolean)
     * @param value
     * boolean the visibility, if visible it will be true,otherwise it will be false
     */
    protected void presetPanelVisible(final boolean value) {
        if (value) {
            TerminalManager termianlManager = (TerminalManager) terminalManager;
            final LockDialog lockDg = (termianlManager).theLockDialog;
            if (lockDg != null) {
                final String text = lockDg.lockTipLabel.getText();
                // Runs only while the lock dialog exists and its tip text differs from this
                // label's. The label then takes over that text.
                if (!ResourceUtil.areEquals(text, lockTipLabel1.getText())) {
                    String lockDialogMsg = termianlManager.getTerminalIsLockedString();
                    if (null != lockDialogMsg) {
                        // show the whole message as tooltip if it differs from the label text
                        final String tip = ScreenToolKit.getLineWrapString(lockDialogMsg, 330, lockTipLabel1.getFont(), true);
                        if (!ResourceUtil.areEquals(tip, text)) {
                            lockTipLabel1.setToolTipText(tip);
                        } else {
                            lockTipLabel1.setToolTipText(null);
                        }
                    } else {
                        // With no locked-string from the manager, the current label text becomes
                        // the tooltip before the label is overwritten below.
                        lockTipLabel1.setToolTipText(lockTipLabel1.getText());
                    }
                    lockTipLabel1.setText(text);
                }
            }
            // The title is read from the static field on every show, so setUnlockDialogTitle
            // affects dialogs that already exist.
            this.setTitle(getUnlockDialogTitle());
            CommonUtil.hideShowTooltip();
        }
    }

    /**
     * Returns true if the unlock panel is showing on the screen,
     * otherwise false.
     *
     * @return boolean true if the component is showing on the screen, otherwise false.
     */
    boolean isPanelShowing() {
        // Before initUI creates the panel, the dialog reports not showing.
        if (unlockPanel != null) {
            return unlockPanel.isShowing();
        }
        return false;
    }


    //Get the title of unlock window
    static String getUnlockDialogTitle() {
        return unlockDialogTitle;
    }

    //For changing the window title to native language provided by model
    static void setUnlockDialogTitle(String unlockDialogTitle) {
        UnlockDialog.unlockDialogTitle = unlockDialogTitle;
    }

    /**
     * Retrieves the component that should be focused on dialog activation.
     *
     * @return the component that should be focused on dialog activation.
     */
    Component getUnlockFocusOwner() {
        return passwordField;
    }

    /**
     * Return the panel which is on the dialog.
     *
     * @return JPanel unlock panel
     */
    JPanel getUnlockPanel() {
        return unlockPanel;
    }

    /**
     * Returns the pixel width of text in the component's current font.
     */
    private int lengthOfText(String text, JComponent comp) {
        FontMetrics fontMetrics = comp.getFontMetrics(comp.getFont());
        return SwingUtilities.computeStringWidth(fontMetrics, text);
    }

    /**
     * Set the focus to the UserName TextField. To ensure the layout gets redrawn before
     * the focus is set to a component, the operation is put on the EDT queue.
     */
    public void setFocusOnUserName() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                userNameTextField.requestFocus();
                userNameTextField.selectAll();
            }
        });
    }

    /**
     * Set the focus to the PasswordField. To ensure the layout gets redrawn before
     * the focus is set to a component, the operation is put on the EDT queue.
     */
    public void setFocusOnPasswordField() {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                passwordField.requestFocus();
            }
        });
    }

    // Sets the Caps-Lock Tip enabled flag.
    // @param the enabled flag
    static void setCapsLockTipEnabled(boolean enabled) {
        capsLockTipEnabled = enabled;
    }

    /**
     * Sets relative x location of the Tip box for Caps-Lock keystroke indication.
     * @param pos the relative x location
     * @throws IllegalArgumentException IllegalArgumentException if the pos does not
     * fall in the interval [0.0, 1.0]
     */
    static void setRelativeCapsTipPos(double pos) {
        // Accepts the closed range 0.0 to 1.0; for example, 0.7 is the default.
        if (pos < 0 || pos > 1.0) {
            throw new IllegalArgumentException("The pos value should lie between 0 and 1");
        } else {
            relativeCapsTipPos = pos;
        }
    }

    /**
     * Releases memory for the specified components thereby making the
	 * class eligible for garbage collection.
     */
    public void cleanupWhileOSGIExit() {
        // After this method, unlockMessageLabel and lockTipLabel1 are null. setUserName,
        // presetPanelVisible and the layout code would then throw, so the dialog must not be shown
        // again.
        ActionListener[] list = this.okButton.getActionListeners();
        for (int i = 0; i < list.length; i++) {
            this.okButton.removeActionListener(list[i]);
            list[i] = null;
        }
        list = this.cancelButton.getActionListeners();
        for (int i = 0; i < list.length; i++) {
            this.cancelButton.removeActionListener(list[i]);
            list[i] = null;
        }
        FocusListener[] list1 = this.passwordField.getFocusListeners();
        for (int i = 0; i < list1.length; i++) {
            this.passwordField.removeFocusListener(list1[i]);
            list1[i] = null;
        }
        // Removes every window and component listener, including the tray iconify listener when it
        // was added.
        WindowListener[] list2 = this.getWindowListeners();
        for (int i = 0; i < list2.length; i++) {
            removeWindowListener(list2[i]);
            list2[i] = null;
        }
        ComponentListener[] list3 = this.getComponentListeners();
        for (int i = 0; i < list3.length; i++) {
            removeComponentListener(list3[i]);
            list3[i] = null;
        }
        //Releasing Memory for the class MultilineLabel
        this.unlockMessageLabel.removeAll();
        this.unlockMessageLabel.setToolTipText(null);
        this.unlockMessageLabel = null;
        this.lockTipLabel1.removeAll();
        this.lockTipLabel1.setToolTipText(null);
        this.lockTipLabel1 = null;

    }

    /**
     * Returns the Frame or Dialog containing the specified component.
     * @param comp The component from which to find the Window.
     * @return Window The Frame or Dialog of the specified component.
     * @throws HeadlessException HeadlessException
     */
    private Window getWindowForComponent(Component comp) throws HeadlessException {
        // Returns the first Frame or Dialog found on the way up the parent chain, starting with
        // comp itself.
        if (comp instanceof Frame || comp instanceof Dialog) {
            return (Window) comp;
        }
        return getWindowForComponent(comp.getParent());
    }
}
