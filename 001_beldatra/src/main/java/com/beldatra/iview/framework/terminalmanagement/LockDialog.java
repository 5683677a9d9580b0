/*
 * Shows a modal dialog, owned by the application's main frame, while the terminal is locked, and
 * lets the user ask to unlock with Ctrl+Alt+U or by closing the window. The constructor builds a
 * fixed-size GridBag layout with the icon, the lock text, the unlock message and the unlock hint.
 * It then registers a global key dispatcher, which stays active until removeUnlockListener is
 * called. Each call to setVisible(true) first refills the labels from the terminal manager
 * (current user, server unlock message, locked text) and only then shows the dialog. Every unlock
 * request goes through changedToUnlock, which asks the terminal manager to unlock unless another
 * modal dialog holds focus.
 */
package com.beldatra.iview.framework.terminalmanagement;

import com.beldatra.iview.framework.securitymanagement.SecurityService;
import com.beldatra.iview.framework.util.FrameworkGlobalInfo;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.util.ResourceAdapter;
import com.beldatra.iview.templates.utils.MultiRowToolTip;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.KeyEventDispatcher;
import java.awt.KeyboardFocusManager;
import java.awt.SystemTray;
import java.awt.Window;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.awt.image.BufferedImage;
import java.text.MessageFormat;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolTip;
import javax.swing.WindowConstants;
import javax.swing.text.BadLocationException;

/**
 * The dialog shows on lock status.
 */

public class LockDialog extends JDialog {

    /**
     * Send log to file. 
     */
    private static IviewLogger logger = IviewLogger.getLogger(LockDialog.class, "IVIEW");

    /**
     * The TerminalManager ref for which this Dialog was created. 
     */
    private ITerminalManager terminalManager = null;

    /**
     * The default message including username, it will be displayed when can not get unlock message from server.
     */
    private String defaultMessage = IdleTimeSetting.res.getString("LockDialog_Terminal_Unlock");

    /**
     * The text showing whether terminal is locked.
     */
    private String terminalIsLockedString = IdleTimeSetting.res.getString("LockDialog_Terminal_Is_In_Use");

    /**
     * The label showing whether terminal is locked.
     */
    MultilineLabel lockTipLabel = new MultilineLabel() {
        // Returns a MultiRowToolTip, so the full lock text that setTerminalIsLockedMessage sets as
        // the tooltip can wrap over several rows.
        @Override
        public JToolTip createToolTip() {
            JToolTip superToolTip = new MultiRowToolTip();
            superToolTip.setComponent(this);
            return superToolTip;
        }
    };

    /**
     * The label showing unlock message,is multiline label.
     */
    private MultilineLabel unlockMessageLabel = new MultilineLabel();
    
    /**
     * The label showing unlock tip,is multiline label.
     */
    private MultilineLabel unlockTipLabel = new MultilineLabel();
    
    /**
     * The max width of the message labels.
     */
    static final int MAX_LABEL_WIDTH = 330;
    
    /**
     * The width of the unlock tip label of lock dialog.
     */
    private static int LABEL_WIDTH = MAX_LABEL_WIDTH + 30;
    
    
    /**
     * The max limitation for unlock message length, in pixels.
     */
    static final int MAX_UNLOCKMSG_LENGTH = 640;

    /**
     * The width of lock dialog panel.
     */
    static final int LOCK_DIALOG_WIDTH = 439;
    
    /**
     * The height of lock dialog panel.
     */
    private static final int LOCK_DIALOG_HEIGHT = 201;

    /**
     * The height of label.
     */
    private static final int LABEL_HEIGHT = 36;

    /**
     * The height of lock icon.
     */
    static final int LOCK_ICON_HEIGHT = 65;
    
    /**
     * The title of the lock dialog.
     */
    private static String lockDlgTitle = IdleTimeSetting.res.getString("LockDialog_Terminal_Locked");;
    
    /**
     * The panel holding the dialog contents.
     */
    private JPanel lockPanel = null;

    /**
     * Used to unlock screen by ctrl+alt+u.
     */
    private KeyEventDispatcher unlockEventDispatcher = null;

    /**
     * Creates the lock dialog.
     * @param terminalMgr .
     */
    public LockDialog(ITerminalManager terminalMgr) {
        // The dialog is modal, so it blocks input to its owner while shown; a null main frame
        // leaves it without an owner, and that case is only logged.
        super(FrameworkUtilities.getMainFrame(), true);
        if (getOwner() == null) {
            logger.error("The main frame is null, lock will not take effect!");           
        }
        terminalManager = terminalMgr;
        this.jbInit();
        // The dispatcher is registered as soon as the dialog is built, but it acts only while
        // ScreenLocker reports the LOCKING state.
        this.addUnlockListener();
    }

    /**
     * Initialized this component.
     */
    private void jbInit() {
        this.setSize(new Dimension(LOCK_DIALOG_WIDTH , LOCK_DIALOG_HEIGHT));
        this.setResizable(false);
        ScreenToolKit.centerLocateToScreen(this);
        // The close button does not dispose the dialog; the windowClosing handler below turns it
        // into an unlock request instead.
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        this.setName("LockDialog");
        
        //initialize labels
        unlockTipLabel.setText(IdleTimeSetting.res.getString("LockDialog_Press_Ctrl_Alt_U_to"));
        // The hint label is LABEL_WIDTH = 330 + 30 = 360 px wide, while the message labels use 330
        // px; all are 36 px high.
        unlockTipLabel.setSize(LABEL_WIDTH, LABEL_HEIGHT);
        unlockTipLabel.setMaximumSize(new Dimension(LABEL_WIDTH, LABEL_HEIGHT));
        unlockTipLabel.setPreferredSize(new Dimension(LABEL_WIDTH, LABEL_HEIGHT));
        unlockMessageLabel.setSize(MAX_LABEL_WIDTH, LABEL_HEIGHT);
        unlockMessageLabel.setMaximumSize(new Dimension(MAX_LABEL_WIDTH, LABEL_HEIGHT));
        unlockMessageLabel.setPreferredSize(new Dimension(MAX_LABEL_WIDTH, LABEL_HEIGHT));
       
        //initialize label panel
        lockPanel = new JPanel();
        lockPanel.setSize(new Dimension(LOCK_DIALOG_WIDTH , LOCK_DIALOG_HEIGHT));
        lockPanel.setMaximumSize(new Dimension(LOCK_DIALOG_WIDTH , LOCK_DIALOG_HEIGHT));
        lockPanel.setLayout(new GridBagLayout());
        this.getContentPane().add(lockPanel, BorderLayout.CENTER);

               
        //image label
        Icon icon = ResourceAdapter.getLockIcon();
        JLabel imageLabel = new JLabel(icon);
        int logoHeight = icon.getIconHeight();
        // Caps the icon row at 65 px: an 80 px icon gets a 65 px row and a 40 px icon keeps 40.
        // The row always spans the full 439 px across both grid columns.
        logoHeight = logoHeight > LOCK_ICON_HEIGHT ? LOCK_ICON_HEIGHT : logoHeight;
        imageLabel.setMaximumSize(new Dimension(LOCK_DIALOG_WIDTH, logoHeight));
        imageLabel.setPreferredSize(new Dimension(LOCK_DIALOG_WIDTH, logoHeight));
        imageLabel.setMinimumSize(new Dimension(LOCK_DIALOG_WIDTH, logoHeight));
        lockPanel.add(imageLabel, new GridBagConstraints(0, 0, 2, 1, 1.0, 0.0
                , GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        
        // Loads the lock picture from a resource beside this class and places it in column 0,
        // spanning rows 1 and 2, to the left of the text labels.
        JLabel lockImageLabel = new JLabel(new ImageIcon(this.getClass().getResource("lockTerminal.gif")));        
        lockPanel.add(lockImageLabel, new GridBagConstraints(0, 1, 1, 2, 0.0, 0.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(20, 20, 0, 20), 0, 0));        
        
        //label panel
        lockTipLabel.setSize(MAX_LABEL_WIDTH, LABEL_HEIGHT);
        lockTipLabel.setMaximumSize(new Dimension(MAX_LABEL_WIDTH, LABEL_HEIGHT));
        lockTipLabel.setPreferredSize(new Dimension(MAX_LABEL_WIDTH, LABEL_HEIGHT));
        lockTipLabel.setText(terminalIsLockedString);
        lockPanel.add(lockTipLabel, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(8, 0, 0, 0), 0, 0));
        
        // The unlock message and the hint both take vertical weight 1.0, so any spare height goes
        // to rows 2 and 3 rather than the lock text row.
        lockPanel.add(unlockMessageLabel, new GridBagConstraints(1, 2, 1, 1, 1.0, 1.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(8, 0, 0, 0), 0, 0));        
        lockPanel.add(unlockTipLabel, new GridBagConstraints(1, 3, 1, 1, 1.0, 1.0
                , GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(10, 0, 8, 0), 0, 0));

        this.addWindowListener(
            new WindowAdapter() {
                // On each activation, focus moves to the hint label and the panel is revalidated
                // and repainted. The dialog is repacked only when the terminal manager reports
                // that the main window stays visible during the lock.
                public void windowActivated(WindowEvent e) {
                    unlockTipLabel.requestFocusInWindow();                    
                    lockPanel.validate();
                    lockPanel.repaint();    
                    if (FrameworkUtilities.getTerminalManager().isMainwindowVisibleOnLock()) {
                        pack();
                    }
                }
                public void windowClosing(WindowEvent evt) {
                    changedToUnlock();
                }
            }
        );

        /**
         * Property.
         * Sets the "enableTrayIcon" property.
         * This property indicates whether or not the application has tray icon.      
         */
        if (Boolean.getBoolean("enabletrayicon") && SystemTray.isSupported()) {
            this.addWindowListener(FrameworkUtilities.getIconifyWindowListener());
        }
        
        this.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                Dimension size = LockDialog.this.getSize();
                // A resize beyond 439 x 201 resets the panel's preferred size and forces the
                // dialog to 444 x 232 px. Every resize, including smaller ones, recentres the
                // dialog on the screen.
                if (size.width > LOCK_DIALOG_WIDTH || size.height > LOCK_DIALOG_HEIGHT) {
                    lockPanel.setPreferredSize(new Dimension(LOCK_DIALOG_WIDTH , LOCK_DIALOG_HEIGHT));
                    setSize(new Dimension(LOCK_DIALOG_WIDTH + 5, LOCK_DIALOG_HEIGHT + 31));                    
                }                
                ScreenToolKit.centerLocateToScreen(LockDialog.this);
            }
        });
        
        // pack replaces the earlier setSize with the size the components prefer.
        this.pack();
    }

    

    /**
     * Sets visible, reloaded to present view when visible is true.
     * @param b visible or not.
     */
    public void setVisible(boolean b) {    	
        // The labels are filled before super.setVisible, because a modal dialog's setVisible(true)
        // does not return until the dialog is hidden.
        presetPanelVisible(b);
        super.setVisible(b);
    }

    /**
     * Preset panel content to display.
     * @param b visible or not.
     */
    void presetPanelVisible(boolean b) {
        // Only showing refreshes content; hiding leaves labels and title untouched.
        if (b) {
            try {
                // Any failure here, such as a manager that is not a TerminalManager or a missing
                // security service, is caught below and logged at trace level. The labels then
                // keep their previous text, but the title is still set.
                SecurityService securityService = (SecurityService) ((TerminalManager) terminalManager).getReference(
                        FrameworkGlobalInfo.ModuleName.SECURITY_MANAGER_NAME, "");
                String currentUser = securityService.getUsername();

                // A non-null locked-by text from the manager replaces the logged-in user name in
                // the message.
                String lockedBy = ((TerminalManager) terminalManager).getLockDialogMessage();
                if (lockedBy != null) {
					currentUser = lockedBy;
				}

                String unlockMessage = ((TerminalManager) terminalManager).getUnlockMessage();
                // defaultMessage is a MessageFormat pattern: for "Unlock as {0}" and user "admin"
                // the result is "Unlock as admin".
                MessageFormat tempData = new MessageFormat(defaultMessage);
                String formattedMessage = tempData.format(new String[] {
                        currentUser
                });
                // MultilineLabel.setText shows the server message unless it is wider than 640 px,
                // in which case it falls back to the formatted default.
                if (unlockMessage != null) {
					unlockMessageLabel.setText(unlockMessage, formattedMessage, MAX_UNLOCKMSG_LENGTH);
				} else {
					unlockMessageLabel.setText(formattedMessage, formattedMessage, MAX_UNLOCKMSG_LENGTH);
				}

                setTerminalIsLockedMessage();

            } catch (Exception ex) {
                logger.trace(ex.getMessage(), ex);
            }
            // The title is applied on every show, so a change made through setLockDialogTitle
            // appears the next time the dialog opens.
            this.setTitle(lockDlgTitle);
        }
    }
    
    /**
     * Whether the panel is showing.
     * @return whether showing .
     */
    boolean isPanelShowing() {
        // Returns false before the panel exists or while it is not on screen.
        boolean showing = false;
        if (lockPanel != null) {
            showing = lockPanel.isShowing();
        }
        return showing;
    }

    /**
     * Update label showing whether the terminal is locked.
     */
    private void setTerminalIsLockedMessage() {
        // A non-null string from the manager replaces the field for good. Otherwise the field
        // keeps the wrapped text from the previous call.
        String lockedString = ((TerminalManager) terminalManager).getTerminalIsLockedString();
        if (lockedString != null) {
			terminalIsLockedString = lockedString;
		}
        // Inserts line breaks so that no line is wider than 330 px in the label's font.
        terminalIsLockedString = ScreenToolKit.getLineWrapString(terminalIsLockedString, MAX_LABEL_WIDTH, lockTipLabel
                .getFont(), true);
        lockTipLabel.setText(terminalIsLockedString);

        String s1 = "";
        String s2 = "";
        // Text longer than two lines is kept whole in the tooltip. The label shows the first line
        // plus an abbreviated second line.
        if (lockTipLabel.getLineCount() > 2) {
            lockTipLabel.setToolTipText(terminalIsLockedString);
            try {
                // getLineEndOffset gives the offset just past each line's end, so s1 is line one
                // and s2 is line two.
                s1 = terminalIsLockedString.substring(0, lockTipLabel.getLineEndOffset(0));
                s2 = terminalIsLockedString.substring(lockTipLabel.getLineEndOffset(0), lockTipLabel.getLineEndOffset(1));
                // Drop the last two characters of the second line.
                s2 = s2.substring(0, s2.length() - 2);

                int s2Length = getStringPixLength(s2, lockTipLabel.getFont());
                // The limit is 330 - 10 = 320 px. A shorter s2 is abbreviated to one pixel less
                // than its own measured width.
                if (s2Length > MAX_LABEL_WIDTH - 10) {
                    s2 = ScreenToolKit.getAbbreviatoryString(s2, MAX_LABEL_WIDTH - 10, lockTipLabel
                            .getFont());
                } else {
                    s2 = ScreenToolKit.getAbbreviatoryString(s2, getStringPixLength(s2, lockTipLabel
                            .getFont()) - 1, lockTipLabel.getFont());
                }

            } catch (BadLocationException ble) {
                // On this error the partly filled s1 and s2 are still joined and shown below.
                logger.trace(ble.getMessage(), ble);
            }
            String shortenedString = s1 + s2.trim();
            lockTipLabel.setText(shortenedString);
        } else {
            // The tooltip is cleared so that full text from an earlier, longer message does not
            // linger.
            lockTipLabel.setToolTipText(null);
        }

    }
    
    /**
     * Gets the length string needed to display in pixel units.
     * @param str string to be measured.
     * @param f font of string.
     * @return the specified length.
     */
    private int getStringPixLength(String str, Font f) {
        // Uses the Graphics2D of a 10 x 10 off-screen image only to get FontMetrics; the width is
        // read from the metrics after the graphics is disposed.
        BufferedImage bufferedimage = new BufferedImage(10, 10, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = bufferedimage.createGraphics();
        FontMetrics fm = g2d.getFontMetrics(f);
        g2d.dispose();
        return fm.stringWidth(str);
    }

    /**
     * Sets the title of dialog.
     * @param title name
     */    
    static void setLockDialogTitle(String title) {
        // Static, so the new title applies to every LockDialog at its next show.
        lockDlgTitle = title;
    }

    /**
     * Gets the title of dialog.
     * @return name
     */    
    static String getLockDialogTitle() {
    	return lockDlgTitle;
    }
    
    /**
     * Gets the panel of lock dialog.
     * @return JPanel
     */
    JPanel getLockPanel() {        
        return lockPanel;
    }
    
    /**
     * Changes to unlock status.
     */
    private void changedToUnlock() {
        // If another modal dialog (not a LockDialog) has focus, the request is ignored, so neither
        // the key chord nor a close can unlock from behind that dialog.
        Window owner = KeyboardFocusManager.
        getCurrentKeyboardFocusManager().getFocusedWindow();        
        if (owner instanceof JDialog && !(owner instanceof LockDialog) 
                && ((JDialog) owner).isModal()) {
            return; 
        }
        
        presetPanelVisible(false);
        // Unlocks only through a TerminalManager; the instanceof test also rejects null.
        if (terminalManager != null && terminalManager instanceof TerminalManager) {
            ((TerminalManager) terminalManager).unlockTerminal();
        }
    }
    
    /**
     * Adds unlock listener, remember to call relative method to remove it.
     */
    public void addUnlockListener() {
        // The null check prevents a second registration. removeUnlockListener resets the field, so
        // the dispatcher can be added again later.
        if (unlockEventDispatcher == null) {  
            unlockEventDispatcher = new KeyEventDispatcher() {
                public boolean dispatchKeyEvent(KeyEvent e) {
                    // Requires both Alt and Ctrl in the modifiers plus the U key code; extra
                    // modifiers such as Shift do not block it.
                    if (ScreenLocker.getInstance().getScreenState() == ScreenState.LOCKING
                            && 0 != (e.getModifiers() & KeyEvent.ALT_MASK) 
                            && 0 != (e.getModifiers() & KeyEvent.CTRL_MASK)                            
                            && KeyEvent.VK_U == e.getKeyCode()) {
                        logger.trace("Pressed ctrl+alt+u to unlock.");
                        changedToUnlock();                       
                    }
                    // Returning false lets every key event, including the unlock chord, continue
                    // through normal dispatch.
                    return false;
                }
            };
            KeyboardFocusManager.
                getCurrentKeyboardFocusManager().addKeyEventDispatcher(unlockEventDispatcher);
        }
    }
    
    /**
     * Remove unlock listener.
     */
    public void removeUnlockListener() {
        KeyboardFocusManager.
            getCurrentKeyboardFocusManager().removeKeyEventDispatcher(unlockEventDispatcher);
        unlockEventDispatcher = null;
    }

    /**
     * Cleans up component.
     */
    public void cleanupWhileOSGIExit() {
        // Removes every component and window listener, including the tray iconify listener. It
        // does not remove the key dispatcher, which needs removeUnlockListener. After this the
        // labels are null, so the dialog must not be shown again.
        ComponentListener[] componentLsnr = this.getComponentListeners();
        for (int i = 0; i < componentLsnr.length; i++) {
            this.removeComponentListener(componentLsnr[i]);
            componentLsnr[i] = null;
        }
        

        WindowListener[] windowLsnr = this.getWindowListeners();
        for (int i = 0; i < windowLsnr.length; i++) {
            this.removeWindowListener(windowLsnr[i]);
            windowLsnr[i] = null;
        }
        
        lockTipLabel.removeAll();
        lockTipLabel = null;
        
        unlockMessageLabel.removeAll();
        unlockMessageLabel = null;
    }
}
