/*
 * A modal dialog, opened over a BroadcastMsgDlg, that edits two counts. One is how many latest
 * messages to show, stored locally through BroadcastParasSetToXml. The other is how many messages
 * the server keeps, read and set through BroadcastRpc. While it builds, jbInit lays out the fields
 * and buttons and then initSetData fills them, clearing isInitialized if the server count cannot
 * be fetched. OK rechecks the service and the user's right and validates both fields. It then
 * saves the server count, then the local count, and asks the parent dialog to refresh before
 * closing.
 */
package com.beldatra.iview.broadcast;

import com.beldatra.external.dsf.base.rpc.RpcErrorSecurity;
import com.beldatra.iview.clientutil.ClientUtilModule;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.textfield.IntegerDocument;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EtchedBorder;

/**
 * The class is to set broadcast parameter
 */

public class BroadcastSettingDlg extends JDialog
{

    /**
     * Starts true and is cleared only by initSetData when fetching the server's saved count fails;
     * it is exposed through the accessors below.
     */
    private boolean isInitialized = true;

	public boolean isInitialized() {
		return isInitialized;
	}

	public void setInitialized(boolean isInitialized) {
		this.isInitialized = isInitialized;
	}

    /**
     * Applied after pack in jbInit, so this fixed size replaces the packed size, and the dialog is
     * then made non-resizable.
     */
    private static final Dimension BroadcastSettingDlgDimension = new Dimension(
            305, 165);
	
	
    // log
    private static final IviewLogger log = IviewLogger.getLogger(BroadcastSettingDlg.class,"FRM");

    /**
     * Both fields accept 1 to 1000. The bounds go into each field's IntegerDocument and tooltip,
     * and getTextFieldValue checks them again.
     */
    final private int MAX_SHOW = 1000;

    final private int MIN_SHOW = 1;

    final private int MAX_SAVED = 1000;

    final private int MIN_SAVED = 1;
    
    private String helpId = "help.2_Common_Service.broadcast_set";

    private JTextField latestTxt = new JTextField();

    private JTextField savedTxt = new JTextField();

    private BroadcastMsgDlg msgDlg = null;

    /**
     * The shared settings instance, so the show count read in initSetData and the one written on
     * OK belong to the same object.
     */
    private BroadcastParasSetToXml xmlPara = BroadcastParasSetToXml
            .getInstance();
    
    public BroadcastSettingDlg(BroadcastMsgDlg dlg)
    {
        super(dlg, "", true);
        this.setName("BroadCast_BroadcastSettingDlg");
        msgDlg = dlg;
        // Build errors are only logged, so the dialog may come up partly built.
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            log.error(e.toString(), e);
        }
    }

    /**
     * component initialize
     * 
     * @throws Exception
     */
    private void jbInit() throws Exception
    {
        this.setTitle(ClientUtilModule.getString("dlgTitle"));
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        Container container = getContentPane();

        container.add(getInfoPanel(), BorderLayout.CENTER);
        container.add(getBtnPanel(), BorderLayout.SOUTH);

        // Must run after getInfoPanel, because formatJTextField replaces each field's document
        // there and text set before that would not carry over.
        initSetData();

        this.pack();
        this.setSize(BroadcastSettingDlgDimension);
        this.setResizable(false);
        
        // Binds the help key on the root pane to this dialog's help id.
        HelpManager.getInstance().enableHelpKey(this.getRootPane(), helpId);

    }

    /**
     * format button
     * 
     * @param btn
     * @return
     */
    private JButton formatButton(JButton btn)
    {
        btn.setBounds(new Rectangle(242, 5, 85, 24));
        // Equal minimum, preferred and maximum sizes make FlowLayout give both buttons the same
        // size.
        btn.setMinimumSize(BroadcastConstant.ButtonSize);
        btn.setPreferredSize(BroadcastConstant.ButtonSize);
        btn.setMaximumSize(BroadcastConstant.ButtonSize);
        return btn;
    }

    /**
     * get button panel
     * 
     * @return
     */
    private JPanel getBtnPanel()
    {
        JPanel btnPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT, 6, 12));
        btnPanel.setBounds(new Rectangle(13, 152, 330, 40));

        // ok button initialize
        JButton saveBtn = new JButton(ClientUtilModule.getString("okBtnLabel"));
        saveBtn.setName("BroadCast_BroadcastSettingDlg_OkButton");
        saveBtn.setMnemonic('S');
        saveBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                okBtnActionPerformed();
            }
        });
        
        // add auth control
		boolean isRight = ClientUtilModule.getInstance().checkRight("Set saved message count");
		// Without the right, OK starts disabled; okBtnActionPerformed checks the right again when
		// the button is clicked.
		if (!isRight) {
		    saveBtn.setEnabled(false);
		}


        // cancel button initialize
        JButton cancelBtn = new JButton(ClientUtilModule
                .getString("cancelBtnLabel"));
        cancelBtn.setName("BroadCast_BroadcastSettingDlg_cancelButton");
        cancelBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Cancel closes without saving; closing the window does the same because of
                // DISPOSE_ON_CLOSE.
                dispose();
            }
        });

        btnPanel.add(formatButton(saveBtn), null);
        btnPanel.add(formatButton(cancelBtn), null);

        ScreenToolKit.setDefaultButtons(saveBtn, cancelBtn);

        return btnPanel;
    }

    /**
     * format text field
     * 
     * @param textField
     * @param minValue
     * @param maxValue
     * @return
     */
    private JTextField formatJTextField(JTextField textField, int minValue,
            int maxValue)
    {
        textField.setBounds(new Rectangle(200, 25, 100, 21));
        // The new document replaces the old one, so text set earlier is not carried over.
        // getTextFieldValue later casts this same document back for its range check.
        textField.setDocument(new IntegerDocument(minValue, maxValue));
        // The tooltip shows the accepted range, for example "[1, 1000]" for min 1 and max 1000.
        StringBuffer ToolTD = new StringBuffer("[");
        ToolTD.append(minValue).append(", ").append(maxValue).append("]");
        textField.setToolTipText(ToolTD.toString());
        return textField;
    }

    /**
     * get a panel containing the composite description text and the panel
     * 
     * @return
     */
    private JPanel getInfoPanel()
    {

        JLabel latestLabel = new JLabel();
        latestLabel.setText(ClientUtilModule.getString("latestMsgCount"));

        latestTxt.setName("BroadCast_BroadcastSettingDlg_updateCountTextField");

        JLabel savedLabel = new JLabel();
        savedLabel.setText(ClientUtilModule.getString("totalMsgCount"));
        savedLabel.setBounds(new Rectangle(24, 60, 150, 19));

        savedTxt.setName("BroadCast_BroadcastSettingDlg_saveCountTextField");

        JPanel panel = new JPanel(new GridBagLayout());
        // Column 0 holds the labels at their natural size. Column 1 holds the fields, which take
        // all spare width through weightx 1. Row 2 holds a separator spanning both columns.
        panel.add(latestLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(
                        12, 12, 0, 6), 0, 0));
        panel.add(formatJTextField(latestTxt, MIN_SHOW, MAX_SHOW),
                new GridBagConstraints(1, 0, 1, 1, 1, 0,
                        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(12, 0, 0, 12), 0, 0));
        panel.add(savedLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0,
                GridBagConstraints.SOUTHWEST, GridBagConstraints.NONE, new Insets(6,
                        12, 0, 6), 0, 0));
        panel.add(formatJTextField(savedTxt, MIN_SAVED, MAX_SAVED),
                new GridBagConstraints(1, 1, 1, 1, 1, 0,
                        GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                        new Insets(6, 0, 0, 12), 0, 0));

        JPanel separate = new JPanel();
        // The default constructor gives a border that draws only the bottom etched line pair,
        // forming a horizontal rule under the fields.
        separate.setBorder(new AdvancedEtchedBorder());
        panel.add(separate, new GridBagConstraints(0, 2, 2, 1, 1, 0,
                GridBagConstraints.SOUTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 12, 0, 12), 0, 0));

        return panel;
    }

    /**
     * An etched border that can draw just its top line pair, its bottom line pair, or both,
     * instead of a full rectangle.
     */
    static class AdvancedEtchedBorder extends EtchedBorder
    {
        private boolean isDrawUp = false;

        private boolean isDrawDown = false;

        /**
         * Creates an etched border that draws only the lower line
         */
        public AdvancedEtchedBorder()
        {
            this(false, true);
        }

        /**
         * Creates an etched border.
         * 
         * @param isDrawUp
         *            whither draw upper line
         * @param isDrawDown
         *            whither draw down line
         */
        public AdvancedEtchedBorder(boolean isDrawUp, boolean isDrawDown)
        {
            super();
            this.isDrawUp = isDrawUp;
            this.isDrawDown = isDrawDown;
        }

        /**
         * Paints the border for the specified component with the specified
         * position and size.
         * 
         * @param c
         *            the component for which this border is being painted
         * @param g
         *            the paint graphics
         * @param x
         *            the x position of the painted border
         * @param y
         *            the y position of the painted border
         * @param width
         *            the width of the painted border
         * @param height
         *            the height of the painted border
         * 
         * @see AbstractBorder#getBorderInsets(Component,Insets)
         */
        public void paintBorder(Component c, Graphics g, int x, int y,
                int width, int height)
        {
            int w = width;
            int h = height;

            // Shifts the origin so the lines below use coordinates relative to the border; the
            // translate at the end restores the caller's origin.
            g.translate(x, y);

            // The first pass uses the shadow color for LOWERED and the highlight otherwise, and
            // the second pass swaps them. For a height of 10, the bottom lines land at y 8 and y 9
            // in those two colors.
            g
                    .setColor(etchType == LOWERED ? getShadowColor(c)
                            : getHighlightColor(c));
            if (isDrawUp)
            {
                g.drawLine(0, 0, w - 1, 0);
            }
            if (isDrawDown)
            {
                g.drawLine(0, h - 2, w - 1, h - 2);
            }

            g
                    .setColor(etchType == LOWERED ? getHighlightColor(c)
                            : getShadowColor(c));
            if (isDrawUp)
            {
                // The second top line starts at x 1, while the second bottom line starts at x 0.
                g.drawLine(1, 1, w - 1, 1);
            }
            if (isDrawDown)
            {
                g.drawLine(0, h - 1, w - 1, h - 1);
            }
            g.translate(-x, -y);
        }
    }

    /**
     * initialization set data
     */
    private void initSetData()
    {
        // get show message count
        int showMsgCount = xmlPara.getShowMsgCount();

        // Stays 0 when the fetch fails, so the saved field then shows 0.
        int savedCount = 0;
        try
        {
            savedCount = BroadcastRpc.getInstance().getSaveMsgCount();
        }
        catch (Exception e)
        {
            log.error(e.toString(), e);
            String message;
            
            // A security error gets the authentication message; any other exception is reported as
            // the network being unavailable.
            if (e instanceof RpcErrorSecurity)
            {
                message = ClientUtilModule.getString("authentication_failed");
            }
            else
            {
                message = ClientUtilModule.getString("Net_Noexsit");
                
            }
            
            // Shown over the main frame because this runs during construction, before the dialog
            // itself is visible.
            OptionPane.showMessageDialog(FrameworkUtilities.getMainFrame(), message);
            setInitialized(false);
            

        }
        latestTxt.setText(String.valueOf(showMsgCount));

        savedTxt.setText(String.valueOf(savedCount));

        // Puts the caret at the start so the beginning of each number is in view.
        latestTxt.setCaretPosition(0);

        savedTxt.setCaretPosition(0);
    }

    /**
     * 
     * Saves the settings when the OK button is pressed.
     */
    private void okBtnActionPerformed()
    {
        // check connect is valid if return true.
        if(!ClientUtilModule.getInstance().checkSevice())
        {
            // Nothing is saved when the service check returns false.
            return;
        }
        
        // check Authentication
        boolean isRight = ClientUtilModule.getInstance().checkRight("Set saved message count");
        // The right is checked again at click time, even though the button was disabled at build
        // time when it was missing.
        if (!isRight) {
        	
    		OptionPane.showMessageDialog(this, ClientUtilModule.getString("AuthenticationFail"));
    		return;
    	}
        
        

        // get latest show message count
        int showNumber = getTextFieldValue(latestTxt, ClientUtilModule
                .getString("nullShowNumber"), ClientUtilModule
                .getString("invalidShowNumber"));

        // -1 signals that validation failed and a message has already been shown; valid values
        // start at 1, so it never clashes with a real count.
        if (showNumber == -1)
        {
            return;
        }

        // get message saved count
        int savedNumber = getTextFieldValue(savedTxt, ClientUtilModule
                .getString("nullSavedNumber"), ClientUtilModule
                .getString("invalidSavedNumber"));

        if (savedNumber == -1)
        {
            return;
        }

        try
        {
            // set saved message count
            BroadcastRpc.getInstance().setSaveMsgCount(savedNumber);

            // write parameter
            xmlPara.writeBack(String.valueOf(showNumber));

            FrameworkUtilities.getOutputManager().addMessage(
                    ClientUtilModule.getString("broadcastSetSucceeded"));

            OptionPane.showMessageDialog(this, ClientUtilModule
                    .getString("broadcastSetSucceeded"));

            // frush broadcast message
            if (msgDlg != null)
            {
                // The parent dialog reloads its list using the newly chosen show count.
                msgDlg.frushBroadcastMsg(showNumber);
            }

            // Closes only after both saves succeed; on failure the dialog stays open so the user
            // can retry.
            this.dispose();
        }
        catch (Exception ex)
        {
            log.error(ex.toString(), ex);

            FrameworkUtilities.getOutputManager().addMessage(
                    ClientUtilModule.getString("broadcastSetError"));

            OptionPane.showMessageDialog(this, ClientUtilModule
                    .getString("broadcastSetError"));
        }
    }

    /**
     * get value from text field
     * 
     * @param field
     * @param nullValue
     * @param invalidtablesize
     * @return
     */
    private int getTextFieldValue(JTextField field, String nullValue,
            String invalidtablesize)
    {
        // Returns the parsed value, or -1 after showing the given message and moving focus back to
        // the field.
        String rt = field.getText();

        int ret = 0;

        // check whither is null
        if (rt == null || "".equals(rt))
        {
            OptionPane.showMessageDialog(this, nullValue);

            field.requestFocus();

            return -1;
        }
        else
        {
            // check whither in range
            if (!((IntegerDocument) field.getDocument()).isInRange(rt))
            {
                // The range error appears over the main frame, while the empty-field error above
                // appears over this dialog.
                OptionPane.showMessageDialog(FrameworkUtilities.getMainFrame(),
                        invalidtablesize);

                field.requestFocus();

                return -1;
            }
            else
            {
                // The text has already passed the range check, so for example "250" parses to 250.
                ret = Integer.parseInt(rt);
                return ret;
            }
        }
    }
}
