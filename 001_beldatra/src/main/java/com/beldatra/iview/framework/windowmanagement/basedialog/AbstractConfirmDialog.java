package com.beldatra.iview.framework.windowmanagement.basedialog;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.util.ScreenToolKit;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;

/**
 * <p>
 * Title: IVIEW Common Framework module
 * </p>
 * <p>
 * Description: the custom OK-Cancel dialog with two buttons.
 * </p>
 */
public class AbstractConfirmDialog extends JDialog {
    public static final int OK_OPTION = 0;
    public static final int CANCEL_OPTION = 1;
    public static final int CLOSE_OPTION = -1;

    /**
     * Starts as CLOSE_OPTION and is never reset, so a dialog shown again reports its last recorded
     * option unless a button sets a new one.
     */
    private int option = AbstractConfirmDialog.CLOSE_OPTION;

    private JButton btnOk = null;
    private JButton btnCancel = null;

    /**
     * Loaded once and shared by all subclasses for their texts.
     */
    protected static final ResourceBundle res =
        ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/framework/windowmanagement/basedialog/Res");

    private static final int BUTTON_PREFERRED_HEIGHT = 21;

    /*
     * the ok button's action listener, call setOption(int) method
     */
    private transient ActionListener okAction = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            setOption(OK_OPTION);
        }
    };

    /*
     * the cancel button's action listener, call setOption(int) method
     */
    private transient ActionListener cancelAction = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            setOption(CANCEL_OPTION);
        }
    };

    public AbstractConfirmDialog(Dialog owner, String title) {
        // Modal, so setVisible(true) in confirmShow blocks until the dialog is hidden.
        super(owner, title, true);
        initButtons();
    }

    /**
     * <p>
     * constructor
     * </p>
     * @param owner the owner frame
     * @param title dialog's title text
     */
    public AbstractConfirmDialog(Frame owner, String title) {
        super(owner, title, true);
        initButtons();
    }

    /**
     * <p>
     * empty constructor
     * </p>
     */
    public AbstractConfirmDialog() {
        // The cast selects the Frame constructor; a bare null would match both the Dialog and
        // Frame overloads.
        this((Frame) null, null);
    }

    /*
     * Init both OK and Cancel JButton
     */
    private void initButtons() {
        this.setName("AbstractConfirmDialog");
        //init buttons
        btnOk = new JButton(res.getString("OK"));
        btnOk.setName("AbstractConfirmDialog_btnOk");
        btnOk.addActionListener(okAction);
        btnCancel = new JButton(res.getString("Cancel"));
        btnCancel.setName("AbstractConfirmDialog_btnCancel");
        btnCancel.addActionListener(cancelAction);
        //set buttons preferred size
        ScreenToolKit.setPreferredSizeofButtons(new JButton[] { btnOk,
                                                btnCancel },
                                                BUTTON_PREFERRED_HEIGHT);
    }

    /**
     * <P>
     * set the return option value, must be one of: OK_OPTION, CANCEL_OPTION or CLOSE_OPTION, otherwise throws IllegalArgumentException
     * </P>
     */
    protected void setOption(int option) {
        // Any other value throws, so option always holds one of the three constants.
        if (option != OK_OPTION && option != CANCEL_OPTION &&
            option != CLOSE_OPTION) {
            throw new IllegalArgumentException("Option must be one of: " +
                    "OK_OPTION, CANCEL_OPTION or CLOSE_OPTION which is defined in class AbstractConfirmDialog");
        }
        this.option = option;
    }

    /**
     * <P>
     * get default OK button for further config in subclass
     * </P>
     */
    protected JButton getDefaultOKButton() {
        return btnOk;
    }

    /**
     * <P>
     * get default Cancel button for further config in subclass
     * </P>
     */
    protected JButton getDefaultCancelButton() {
        return btnCancel;
    }

    /**
     * show the dialog centered on the screen, and return the chosen option once it is closed
     * @return OK_OPTION, CANCEL_OPTION or CLOSE_OPTION
     */
    public int confirmShow() {
        // Because the dialog is modal, option is read only after it has been closed.
        ScreenToolKit.centerLocateToScreen(this);
        this.setVisible(true);
        return option;
    }
}
