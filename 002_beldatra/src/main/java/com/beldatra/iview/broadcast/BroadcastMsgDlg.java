/*
 * Modal dialog that shows recent broadcast history in a read-only area and lets a user with the
 * broadcast right send a new message or open the saved-count settings. All data access goes
 * through a BroadcastMsgDlgHelper: getShowNumber gives how many messages to show, and
 * getBroadcastMsg returns them as one formatted string. That string is used by the initial fill,
 * the send button, the right-click refresh item and freshMessageArea. The dialog's size is read
 * from the user's saved style in the constructor and written back in dispose. dispose also runs
 * when Escape is pressed in any component that holds the shared key adapter.
 */
package com.beldatra.iview.broadcast;

import com.beldatra.iview.clientutil.ClientUtilModule;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.DialogCommStyleInfo;
import com.beldatra.iview.commstyle.commini.GUICompCommStyleInfo;
import com.beldatra.iview.templates.textfield.ValidCharDocument;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.PaneConstraints;
import com.beldatra.iview.util.PaneLayout;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Dialog of Broadcast message.
 */
public class BroadcastMsgDlg extends JDialog
{
    private static final IviewLogger log = IviewLogger.getLogger(
            BroadcastMsgDlg.class, "FRM");

    /**
     * Help topic bound to the root pane in jbInit so the help key opens it.
     */
    private final String helpId = "help.2_Common_Service.broadcast_message";

    private JPopupMenu popupMenu = null;

    /**
     * History view; each refresh replaces its whole text rather than appending to it.
     */
    private JTextArea msgArea = new JTextArea();

    /**
     * Input for a new message; its text is trimmed before sending and cleared only after a
     * successful send.
     */
    private JTextArea msgTxt = new JTextArea();

    // the styleName of save user dlgSize
    private final String DIALOG_STYLENAME = "frm/clientutil/broadcastDialogStyle";

    /**
     * Size last read from or written to the user style, set by setUserDlgSize and saveUserDlgSize.
     */
    private int width;

    private int height;

    /**
     * Instance field initializers run before the constructor body, so this helper already exists
     * when jbInit uses it.
     */
    private BroadcastMsgDlgHelper helper = new BroadcastMsgDlgHelper();

    /**
     * Constructor.
     * 
     * @param frame Parent window
     */
    public BroadcastMsgDlg(Frame frame)
    {
        // true makes the dialog modal, so showing it blocks the caller until it closes.
        super(frame, ClientUtilModule.getString("title"), true);
        this.setName("BroadCast_BroadcastMsgDlg");
        try
        {
            // An exception while building the UI is only logged and construction continues, so the
            // dialog can open with parts of its layout missing.
            this.jbInit();
        }
        catch (Exception exception)
        {
            log.error(exception.toString(), exception);
        }
        // Default size, applied after jbInit and then overridden by setUserDlgSize when a saved
        // size exists.
        this.setSize(512, 400);
        setUserDlgSize();
    }

    /* init Gui. */
    private void jbInit() throws Exception
    {
        // Replaces the title passed to the superclass constructor.
        setTitle(ClientUtilModule.getString("mainDlgTitle"));
        setResizable(true);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        setFocusable(true);
        requestFocusInWindow();
        requestFocus(true);
        // adpter is declared at the end of the class, but as an instance field initializer it is
        // assigned before the constructor body runs, so it is not null here.
        addKeyListener(adpter);

        Dimension dime = new Dimension();
        dime.setSize(500, 400);
        // The minimum of 500 by 400 is close to the 512 by 400 default set in the constructor.
        setMinimumSize(dime);
        JPanel contentPanel = (JPanel) getContentPane();
        contentPanel.setLayout(new PaneLayout());
        // top position
        contentPanel.add(getMsgAreaPanel(), new PaneConstraints("jScrollPane1",
                "jScrollPane1", "Root", 0.5f));
        // The message panel is attached by name to the Bottom side of the pane named jScrollPane1,
        // so that pane must be added first.
        contentPanel.add(getMsgPanel(), new PaneConstraints("jPanel1",
                "jScrollPane1", "Bottom", 0.2935065f));
        // Fills the history once at construction with the number of messages configured for
        // display.
        frushBroadcastMsg(helper.getShowNumber());

        HelpManager.getInstance().enableHelpKey(this.getRootPane(), helpId);

        msgTxt.requestFocus(true);
    }

    /**
     * Show the last size of the dialog.
     */
    private void setUserDlgSize()
    {
        GUICompCommStyleInfo dialogInfo = CommStyleManager.getInstance()
                .readGUIInfoFromUser(DIALOG_STYLENAME,
                        "Dialog");
        // Without a saved style the constructor's default size stays; with one, width and height
        // are parsed from the DialogInfo description, and a non-numeric value makes
        // Integer.valueOf throw NumberFormatException.
        if (dialogInfo != null)
        {
            // obtain the information
            DescContainer desc = dialogInfo.getAreaDescContainer("DialogCommStyleInfo").
                            getDescContainer("DialogInfo");
            String strWidth = desc.getParasItemValue("width");
            String strHeight = desc.getParasItemValue("height");
            width = Integer.valueOf(strWidth);
            height = Integer.valueOf(strHeight);
            // set the size
            this.setSize(width, height);
        }
    }

    /**
     * Save last size of this dialog.
     */
    public void saveUserDlgSize()
    {
        // Reads the current size, still available after super.dispose, and stores it under
        // DIALOG_STYLENAME for the next setUserDlgSize.
        width = this.getSize().width;
        height = this.getSize().height;
        DialogCommStyleInfo dialogInfo = new DialogCommStyleInfo(width, height);
        CommStyleManager.getInstance().writeGUIInfoToUser(DIALOG_STYLENAME,
                dialogInfo);
    }

    /* Dispose. */
    public void dispose()
    {
        // Because dispose is overridden, the close button (through DISPOSE_ON_CLOSE) and Escape
        // both end here and save the size.
        super.dispose();
        saveUserDlgSize();
    }

    /**
     * Get The message display area panel.
     * 
     * @return jp The message display area panel.
     */
    private JPanel getMsgAreaPanel()
    {
        JPanel jp_label = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JLabel label = new JLabel(ClientUtilModule.getString("historyMsgLabel"));
        jp_label.add(label, null);
        msgArea.addKeyListener(adpter);
        msgArea.setName("BroadCast_BroadcastMsgDlg_historyMsgTextArea");
        // Word wrapping together with a horizontal scroll bar set to never makes long lines wrap
        // instead of widening the area.
        msgArea.setLineWrap(true);
        msgArea.setWrapStyleWord(true);
        msgArea.setMargin(new Insets(4, 4, 4, 4));
        msgArea.setText("");
        msgArea.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                mouseRightPressed(e);
            }
        });
        // Disabled and not focus-requestable, so the history can be read but not edited or focused
        // by clicking.
        msgArea.setEnabled(false);
        msgArea.setRequestFocusEnabled(false);

        JScrollPane jScrollPane_area = new JScrollPane();
        jScrollPane_area
                .setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane_area.getViewport().add(msgArea, null);
        JPanel jp = new JPanel();
        jp.setLayout(new GridBagLayout());

        jp.add(jp_label, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
                        0, 6, 0, 12), 0, 0));
        // Weight 1.0 in both directions gives all spare space to the scroll pane, while the label
        // row keeps its natural height.
        jp.add(jScrollPane_area, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 12, 0, 12), 0, 0));
        return jp;
    }

    /**
     * Get The message sending panel.
     * 
     * @return msgPanel The message sending panel.
     */
    private JPanel getMsgPanel()
    {
        // Used only to borrow the default label font for tipLabel.
        JLabel testLable = new JLabel("TEST");
        // A non-editable, disabled text area stands in for a label so the hint can wrap; the black
        // disabled text colour keeps it from looking greyed out.
        JTextArea tipLabel = new JTextArea(ClientUtilModule
                .getString("sendMsgLabel"));
        tipLabel.setEditable(false);
        tipLabel.setEnabled(false);
        tipLabel.setLineWrap(true);
        tipLabel.setWrapStyleWord(true);
        tipLabel.setFont(testLable.getFont());
        tipLabel.setDisabledTextColor(Color.BLACK);

        // One right check decides whether the input field and both buttons are enabled;
        // sendBroadcastMsg checks the same right again when sending.
        boolean hasRightFlag = ClientUtilModule.getInstance().checkRight(
                BroadcastConstant.BROADCASTMSGRIGHTID);
        msgTxt.setName("BroadCast_BroadcastMsgDlg_newMsgTextField");
        msgTxt.setMargin(new Insets(2, 2, 2, 2));
        msgTxt.setEnabled(hasRightFlag);
        msgTxt.addKeyListener(adpter);
        msgTxt.setLineWrap(true);
        msgTxt.setWrapStyleWord(true);
        msgTxt.setDocument(new ValidCharDocument(128, null));
        JScrollPane msgField = new JScrollPane();
        // Small minimum and preferred sizes let the grid bag internal padding set below decide the
        // field's starting size.
        msgField.setMinimumSize(new Dimension(15, 21));
        msgField.setPreferredSize(new Dimension(15, 21));
        msgField.getViewport().add(msgTxt);

        JButton jb_send = new JButton();
        jb_send.setName("BroadCast_BroadcastMsgDlg_sendButton");
        jb_send.setEnabled(hasRightFlag);
        jb_send.addKeyListener(adpter);
        jb_send.setText(ClientUtilModule.getString("sendBtnLabel"));
        jb_send.setMnemonic('S');
        jb_send.setMinimumSize(BroadcastConstant.ButtonSize);
        jb_send.setPreferredSize(BroadcastConstant.ButtonSize);
        jb_send.setMaximumSize(BroadcastConstant.ButtonSize);
        jb_send.setMargin(new Insets(12, 12, 12, 12));
        jb_send.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                sendBtnActionPerformed();
            }
        });

        JButton jb_set = new JButton();
        jb_set.setName("BroadCast_BroadcastMsgDlg_setButton");
        jb_set.setEnabled(hasRightFlag);
        jb_set.addKeyListener(adpter);
        jb_set.setText(ClientUtilModule.getString("setBtnLabel"));
        jb_set.setMnemonic('O');
        jb_set.setMinimumSize(BroadcastConstant.ButtonSize);
        jb_set.setPreferredSize(BroadcastConstant.ButtonSize);
        jb_set.setMaximumSize(BroadcastConstant.ButtonSize);
        jb_set.setMargin(new Insets(12, 12, 12, 12));
        jb_set.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                showSetDlg();
            }
        });

        JPanel jpanel_button = new JPanel(new GridBagLayout());
        jpanel_button.add(jb_send, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
                        0, 2, 12, 2), 0, 0));
        jpanel_button.add(jb_set, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
                        0, 2, 0, 2), 0, 0));

        JPanel msgPanel = new JPanel();

        msgPanel.setLayout(new GridBagLayout());

        // ipadx 365 and ipady 30 are added to the field's 15 by 21 minimum, and weight 1.0 lets it
        // take the remaining width beside the buttons.
        msgPanel.add(msgField, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
                        0, 0, 0, 0), 365, 30));
        // The button column has no weight, so it keeps the button size plus padding when the
        // dialog grows.
        msgPanel.add(jpanel_button, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
                        0, 5, 0, 0), 3, 30));

        JPanel jp = new JPanel();
        jp.setLayout(new GridBagLayout());

        jp.add(tipLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
                        0, 12, 0, 12), 0, 0));
        jp.add(msgPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
                GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(
                        0, 12, 12, 12), 0, 0));

        return jp;
    }

    /**
     * Broadcast message send button clickedto execute this method.
     */
    private void sendBtnActionPerformed()
    {
        StringBuffer message = new StringBuffer("");
        // The helper appends an error text to message on failure, but when its service check fails
        // it returns false with the buffer still empty, and then no dialog is shown.
        boolean result = helper.sendBroadcastMsg(msgTxt.getText().trim(),
                message);
        if (result)
        {
            // After a successful send the history is reloaded through the helper and the input
            // field is cleared.
            frushBroadcastMsg(helper.getShowNumber());
            msgTxt.setText("");
            OptionPane.showMessageDialog(this, ClientUtilModule
                    .getString("Send_message_success"));
        }
        else if (message != null && !"".equals(message.toString()))
        {
            OptionPane.showMessageDialog(this, message.toString());
        }
        msgTxt.requestFocus();
    }

    /**
     * Set save message count clicked to execute this method.
     */
    private void showSetDlg()
    {
        BroadcastSettingDlg dlg = new BroadcastSettingDlg(this);
        // An initialized settings dialog is centred and shown; otherwise it is only marked
        // initialized and not shown.
        if (dlg.isInitialized())
        {
            ScreenToolKit.centerLocateToScreen(dlg);
            dlg.setVisible(true);
        }
        else
        {
            dlg.setInitialized(true);
        }
    }

    /**
     * Right key to respond to the event.
     */
    private void mouseRightPressed(MouseEvent e)
    {
        if (SwingUtilities.isRightMouseButton(e))
        {
            // The popup is built on the first right click and reused afterwards.
            if (popupMenu == null)
            {
                JMenuItem popFrushItem = new JMenuItem();
                popFrushItem.setText(ClientUtilModule.getString(
                        "refreshItem"));
                popFrushItem.setMnemonic('R');
                popFrushItem
                        .setName("BroadCast_BroadcastMsgDlg_refreshItem");
                popFrushItem.addActionListener(new ActionListener()
                {
                    public void actionPerformed(ActionEvent e)
                    {
                        frushBroadcastMsg(helper.getShowNumber());
                    }
                });
                popupMenu = new JPopupMenu();
                popupMenu.add(popFrushItem);
            }
            // Shown at the click point, in msgArea's coordinates.
            popupMenu.show(msgArea, e.getPoint().x, e.getPoint().y);
        }
    }

    /**
     * Sync the current message to the message display area.
     * 
     * @param count The displays information number.
     */
    public void frushBroadcastMsg(int count)
    {
        // count goes straight to the helper; on an RPC error the helper returns an empty string,
        // which clears the area.
        msgArea.setText(helper.getBroadcastMsg(count));
    }

    /**
     * Refresh message.
     */
    public void freshMessageArea()
    {
        this.frushBroadcastMsg(helper.getShowNumber());
        // set the foucs to the last
        msgArea.select(msgArea.getText().length(), msgArea.getText().length());

    }

    /**
     * KeyAdapter to regist the key event.
     */
    private KeyAdapter adpter = new KeyAdapter()
    {
        // Attached to the dialog, both text areas and both buttons, so Escape closes the dialog
        // from whichever of them has focus.
        public void keyPressed(KeyEvent e)
        {
            // close the dialog on escape
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
            {
                BroadcastMsgDlg.this.dispose();
            }
        }
    };
}
