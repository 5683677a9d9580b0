/*
 * Modal unlock dialog that asks for a user name and password, checks them through the terminal
 * manager and records whether the last attempt succeeded. initUI lays out the inherited fields and
 * buttons. The OK handler validates the entry and closes the dialog only on success. Cancel marks
 * the attempt failed and may restore the full-screen glass pane before closing. setVisible and
 * dispose keep a flag that tells callers whether the dialog is on screen, and isValidUser reports
 * the outcome once the modal call returns.
 */
package com.beldatra.iview.framework.terminalmanagement;

import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.util.ResourceAdapter;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class FullScrnPasswdDialog extends UnlockDialog
{

    private static final long serialVersionUID = 1L;
    private static IviewLogger logger = IviewLogger.
            getLogger(FullScrnPasswdDialog.class,"IVIEW");
    
    /**
     * Outcome of the last OK or Cancel press; it starts false and becomes true only after an OK
     * press whose credentials validate.
     */
    private boolean isUserValidated = false;
    
    /**
     * The width of the PasswordDialog.
     */
    private static final int PRD_DIALOG_WIDTH = 325;
    /**
     * The height of the PasswordDialog.
     */
    private static final int PRD_DIALOG_HEIGHT = 250;
    
    /**
     * True from setVisible(true) until setVisible(false) or dispose; callers read it through
     * isFullScrnPasswdDialogShow.
     */
    private boolean isFullScrnPasswdDialogShow = false;

    public FullScrnPasswdDialog( ITerminalManager terminalMgr )
    {
        super(terminalMgr);
        // Being modal, showing the dialog blocks the caller until OK succeeds or Cancel disposes
        // it, so isValidUser can be read right after.
        setModal(true);
        setName("FullScrnPrd Dialog");
    }
    /**
     * Create the controls of the dialog.
     */
    protected void initUI()
    {
        setSize(new Dimension(PRD_DIALOG_WIDTH,PRD_DIALOG_HEIGHT));
        setTitle(IdleTimeSetting.res.getString("FullScreen_Passwd_Dlg_Title"));
        
        Icon fullScrnPasswdIcon = ResourceAdapter.getFullScrnPasswdIcon();
        JLabel unLockLabel = new JLabel(fullScrnPasswdIcon);
        // The icon label may grow to the full dialog width but prefers exactly the icon's own
        // size.
        unLockLabel.setMaximumSize(new Dimension(PRD_DIALOG_WIDTH,fullScrnPasswdIcon.getIconHeight()));
        unLockLabel.setPreferredSize(new Dimension(fullScrnPasswdIcon.getIconWidth(),fullScrnPasswdIcon.getIconHeight()));
        
        // For row1
        JLabel userNameLabel = new JLabel();
        userNameLabel.setText(IdleTimeSetting.res.getString("UnlockDialog_User_Name_"));
        userNameLabel.setPreferredSize(new Dimension(81,20));
        
        userNameTextField.setPreferredSize(new Dimension(180,20));
        userNameTextField.setMinimumSize(new Dimension(180,20));
        
        final JLabel passwdLabel = new JLabel();
        passwdLabel.setText(IdleTimeSetting.res.getString("UnlockDialog_Prd_"));
        passwdLabel.setPreferredSize(new Dimension(81,20));
        
        passwordField.setPreferredSize(new Dimension(180,20));
        passwordField.setMinimumSize(new Dimension(180,20));
        
        emptyLabel.setPreferredSize(new Dimension(81,20));
        
        JPanel okCancelPane = new JPanel(new BorderLayout());
        okCancelPane.add(okButton, BorderLayout.WEST);
        okCancelPane.add(cancelButton, BorderLayout.EAST); 
        okCancelPane.setMinimumSize(new Dimension(180,21));
        okCancelPane.setPreferredSize(new Dimension(180,21));
        
        //Set all the layout.
        unlockPanel = new JPanel();
        unlockPanel.setSize(new Dimension(PRD_DIALOG_WIDTH,PRD_DIALOG_HEIGHT));
        unlockPanel.setLayout(new GridBagLayout());
        // Holds the "empty panel", the password panel and the buttons panel.
        
        getContentPane().add(unlockPanel,BorderLayout.CENTER);
            
        // Row 0 holds the icon across all three columns. Column 0 holds an empty label spanning
        // rows 1 to 4, with 10 and 18 pixel side insets. Rows 3, 4 and 5 each pair a label in
        // column 1 with a field or the button pane in column 2. Width check: 10 + 18 + 81 + 10 +
        // 180 + 20 = 319 pixels, which fits inside the 325-pixel dialog.
        unlockPanel.add(unLockLabel, 
                        new GridBagConstraints(0, 0, 3, 1, 
                                                0.0, 0.0,
                                                GridBagConstraints.CENTER,
                                                GridBagConstraints.NONE, 
                                                new Insets(0,0,20,0),
                                                0,0));
        // The empty panel
        unlockPanel.add(new JLabel(),
                new GridBagConstraints(0, 1, 1, 4, 
                        0.0, 0.0,
                        GridBagConstraints.NORTHWEST,
                        GridBagConstraints.NONE, 
                        new Insets(0,10,0,18),
                        0,0));
        
        // The password panel
        unlockPanel.add(userNameLabel,
                new GridBagConstraints(1, 3, 1, 1, 0.0, 1.0,
                        GridBagConstraints.WEST, 
                        GridBagConstraints.NONE,
                        new Insets(0,0,8,0),
                        0,0));      
        
        unlockPanel.add(userNameTextField,
                new GridBagConstraints(2,3,1,1,1.0,1.0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.NONE,
                        new Insets(0,10,8,20),
                        0,0));
        
        unlockPanel.add(passwdLabel,
                new GridBagConstraints(1, 4, 1, 1, 0.0, 1.0,
                        GridBagConstraints.WEST, 
                        GridBagConstraints.NONE,
                        new Insets(0,0,13,0),
                        0,0));      
        
        unlockPanel.add(passwordField,
                new GridBagConstraints(2,4,1,1,1.0,1.0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.NONE,
                        new Insets(0,10,13,20),
                        0,0));
        // The buttons panel:the button panel include a ok button and a cancel button
        unlockPanel.add(emptyLabel,
                new GridBagConstraints(1, 5, 1, 1, 0.0, 1.0,
                        GridBagConstraints.WEST, 
                        GridBagConstraints.NONE,
                        new Insets(0,0,13,0),
                        0,0));
        
        unlockPanel.add(okCancelPane,
                new GridBagConstraints(2,5,1,1,1.0,1.0,
                        GridBagConstraints.WEST,
                        GridBagConstraints.NONE,
                        new Insets(0,10,13,20),
                        0,0));
    }
    
    /**
     * Cancel the password input; reactivates the full screen glass pane
     * if full screen lock is enabled and closes the dialog.
     */
    protected void cancelButton_actionPerformed()
    {
        isUserValidated = false;
        // The glass pane is activated only when full-screen lock is on and the pane is not already
        // visible, so the screen stays covered after this dialog closes.
        if (FrameworkUtilities.getWindowManager().isFullScreenLockEnabled()
                && !ScreenToolKit.getGlassPane().isVisible()) {
            ScreenToolKit.getGlassPane().activate();
        }
        dispose();
        logger.trace("Cancel button is pressed.");
    }

    protected void okButton_actionPerformed()
    {
        
        String username = userNameTextField.getText();
        // getPassword returns a char array rather than a String, which lets the characters be
        // zeroed once validation is done.
        char [] passwd = passwordField.getPassword();
        // avoid the password be revealed on screen
        passwordField.setText("Keep smilling");
        passwordField.setText("");
        ((TerminalManager)terminalManager).setUnlockUsername(username);
        if (((TerminalManager )terminalManager).validateUser(username,passwd))
        {
            isUserValidated = true;
            // Only a successful check closes the dialog; after a failure it stays open for another
            // try.
            dispose();
            logger.trace("OK button is pressed and the user is valid");
        }
        else
        {
            isUserValidated = false;
            logger.trace("OK button is pressed and the user is in-valid");
        }
        // erase the password characters
        if (null != passwd)
        {
            // The copied characters are overwritten with zeros on both the success and failure
            // paths, so the password does not stay in this array after validation.
            for (int i = 0; i < passwd.length; i++)
            {
                passwd[i]='\0';
            }
        }
    }
    
    protected boolean isValidUser()
    {
        return isUserValidated;
    }
    
    protected void presetPanelVisible( boolean bPosition )
    {
    }
    
    public void setVisible(boolean visible)
    {
        // The flag is set before super.setVisible because on a modal dialog setVisible(true) does
        // not return until the dialog is hidden.
        if(visible) 
        {
           isFullScrnPasswdDialogShow = true;
        }
        else
        {
            isFullScrnPasswdDialogShow = false;
        }
        super.setVisible(visible);
        
    }
    
    public void dispose()
    {
        // dispose can close the dialog without a setVisible(false) call, so the flag is cleared
        // here too.
        isFullScrnPasswdDialogShow = false;
        super.dispose();
    }
    
    public boolean isFullScrnPasswdDialogShow()
    {
        return isFullScrnPasswdDialogShow;
    }
}
