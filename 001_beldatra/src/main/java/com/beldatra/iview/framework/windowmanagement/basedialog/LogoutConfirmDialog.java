/*
 * Asks whether to log out by showing a question through OptionPane with the "LogoutMessage" text,
 * not through the inherited dialog. confirmShow maps that answer back to the inherited OK, CANCEL
 * or CLOSE option values.
 */
package com.beldatra.iview.framework.windowmanagement.basedialog;

import com.beldatra.iview.util.OptionPane;

import java.awt.Frame;

/**
 * <P>
 * UI of Logout confirm dialog
 * </P>
 *
 * @see com.beldatra.iview.framework.windowmanagement.basedialog.AbstractConfirmDialog
 */
public class LogoutConfirmDialog extends AbstractConfirmDialog {

    public LogoutConfirmDialog(Frame owner) {
        super(owner, null);
    }

    /**
     * The dialog's owner is the parent of the question; the dialog itself is never made visible.
     */
    public int confirmShow() {
        return switchReturnValue(OptionPane.showQuestionDialog(this.getOwner(),
                                                               res.getString("LogoutMessage"),
                                                               0));
    }

    // maps the option pane result (0, 1, -1) to this dialog's options
    private int switchReturnValue(int value) {
        if (value == 0) {
            return OK_OPTION;
        } else if (value == 1) {
            return CANCEL_OPTION;
        } else if (value == -1) {
            return CLOSE_OPTION;
        } else {
            // Any other result fails loudly instead of being passed on as an unknown option.
            throw new IllegalArgumentException("value must be one of: OptionPane.OK_OPTION, " +
                                               "OptionPane.CANCEL_OPTION, OptionPane.CLOSED_OPTION");
        }
    }
}
