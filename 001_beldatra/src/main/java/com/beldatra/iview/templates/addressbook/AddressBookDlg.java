/*
 * A modal dialog that collects a server name, IP address and port, then writes them into one row
 * of a caller-supplied JTable. It either inserts a new row or overwrites the selected one,
 * depending on the modify flag. Both constructors store the table and the flag before jbInit,
 * because the field initializers read the selected row when modifying. OK validates name, IP and
 * port in that order, scans every table row for duplicates, then writes columns 0, 1 and 2. In add
 * mode the table's model must be an AddressBookModel. Cancel only disposes.
 */
package com.beldatra.iview.templates.addressbook;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.textfield.IntegerDocument;
import com.beldatra.iview.templates.textfield.ValidCharDocument;
import com.beldatra.iview.templates.textfield.ipaddress.IPAddressTextField;
import com.beldatra.iview.templates.textfield.ipaddress.InValideIPAddressException;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableCellEditor;

public class AddressBookDlg extends JDialog
{
    private static IviewLogger logger = IviewLogger.getLogger( AddressBookDlg.class,"IVIEW" );

    private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile
                                        ("mainfrm/iview/templates/addressbook/Res");

    private GridBagLayout dialogLayout = null;

    private JLabel serverNameLabel = null; // 服务器名标签

    private JTextField serverNameField = null; //服务器名输入框

    private JLabel serverIpLabel = null; //服务器ip标签

    private IPAddressTextField serverIpField = null; //服务器IP地址文本框

    private JLabel serverPortLabel = null; //服务器端口标签

    private JTextField serverPortField = null; //服务器端口文本框

    private JButton okButton = null; //确认按钮

    private JButton cancelButton = null; //取消按钮

    private boolean isModify = false; //是否修改服务器信息

    /**
     * Columns 0, 1 and 2 hold the server name, IP and port as Strings; duplicate checks compare
     * them with equals, so values of another type never match.
     */
    private JTable addressTable = null; //地址簿的表格组件

    private JPanel serverInfoPane = new JPanel();

    private GridBagLayout serverInfoGridBagLayout = new GridBagLayout();

    /**
     * These bounds configure the port field's IntegerDocument and also build its tooltip text
     * "(1~65535)".
     */
    private static final int MINI_PORT = 1;

    private static final int MAX_PORT = 65535;

    /**
     * Uses the bundle's default title. Any exception during setup is only logged, so the dialog
     * can still be returned half built.
     */
    public AddressBookDlg(JTable addressTable, boolean isModify)
    {
        // Owned by the main frame and modal, so showing the dialog blocks the caller until dispose
        // is called.
        super(FrameworkUtilities.getMainFrame(), res.getString("IpSetDlgTitle"), true);

        try
        {
            // The table and flag must be set before jbInit, because initNameTextField,
            // initIpTextField and initServerPortTextFild read both.
            this.setAddressTable(addressTable);
            this.setIsModify(isModify);
            jbInit();
            pack();
        }
        catch(Exception ex)
        {
            logger.trace(ex.getMessage(), ex);
        }
    }

    /**
     * Same setup as the other constructor, but with a caller-supplied title.
     */
    public AddressBookDlg(JTable addressTable, String title, boolean isModify)
    {
        super(FrameworkUtilities.getMainFrame(), title, true);

        try
        {
            this.setAddressTable(addressTable);
            this.setIsModify(isModify);
            jbInit();
            pack();
        }
        catch(Exception ex)
        {
            logger.trace(ex.getMessage(), ex);
        }
    }

    /**
     * Builds and names every component, lays out the fields, wires the buttons, and finally fills
     * the fields through the three init helpers.
     */
    private void jbInit() throws Exception
    {
        this.dialogLayout = new GridBagLayout();
        this.serverNameLabel = new JLabel(res.getString("Name"));
        this.serverNameLabel.setName("AddressBookDlg_serverNameLabel");
        this.serverNameField = new JTextField("");
        this.serverNameField.setName("AddressBookDlg_serverNameField");
        this.serverIpLabel = new JLabel(res.getString("IP"));
        this.serverIpLabel.setName("AddressBookDlg_serverIpLabel");
        this.serverIpField = new IPAddressTextField();
        this.serverIpField.setName("AddressBookDlg_serverIpField");
        this.serverPortLabel = new JLabel(res.getString("Port"));
        this.serverPortLabel.setName("AddressBookDlg_serverPortLabel");
        this.serverPortField = new JTextField();
        this.serverPortField.setName("AddressBookDlg_serverPortField");
        this.okButton = new JButton(res.getString("OK"));
        this.okButton.setName("AddressBookDlg_okButton");
        this.cancelButton = new JButton(res.getString("Cancel"));
        this.cancelButton.setName("AddressBookDlg_cancelButton");

        Dimension labelsize = new Dimension(91, 21);
        Dimension inputsize = new Dimension(130, 21);
        Dimension buttonsize = new Dimension(80, 21);

        this.serverNameLabel.setPreferredSize(labelsize);
        this.serverNameField.setPreferredSize(inputsize);
        this.serverIpLabel.setPreferredSize(labelsize);
        this.serverIpField.setPreferredSize(inputsize);
        this.serverPortLabel.setPreferredSize(labelsize);
        this.serverPortField.setPreferredSize(inputsize);
        this.okButton.setPreferredSize(buttonsize);
        this.cancelButton.setPreferredSize(buttonsize);

        this.getContentPane().setLayout(this.dialogLayout);
        serverInfoPane.setName("AddressBookDlg_serverInfoPane");
        serverInfoPane.setLayout(serverInfoGridBagLayout);
        // Labels sit in column 0 of rows 0 to 2. Fields sit in column 1, span three columns and
        // have weightx 1, so they absorb any extra width.
        serverInfoPane.add(this.serverNameLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 1.0,
                           GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        serverInfoPane.add(this.serverIpLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 1.0,
                           GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        serverInfoPane.add(this.serverPortLabel, new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0,
                           GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 6), 0, 0));
        serverInfoPane.add(this.serverNameField, new GridBagConstraints(1, 0, 3, 1, 1.0, 1.0,
                           GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 6), 0, 0));
        serverInfoPane.add(this.serverIpField, new GridBagConstraints(1, 1, 3, 1, 1.0, 1.0,
                           GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 6), 0, 0));
        serverInfoPane.add(this.serverPortField, new GridBagConstraints(1, 2, 3, 1, 1.0, 1.0,
                           GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 6), 0, 0));

        // OK and Cancel share row 2 of the content pane, and the info panel fills row 1 across
        // both columns. With EAST and WEST anchors, the two buttons meet in the middle.
        this.getContentPane().add(this.okButton,
                                  new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
                                                         GridBagConstraints.EAST, GridBagConstraints.NONE,
                                                         new Insets(13, 0, 10, 10), 0, 0));
        this.getContentPane().add(this.cancelButton,
                                  new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
                                                         GridBagConstraints.WEST, GridBagConstraints.NONE,
                                                         new Insets(13, 10, 10, 0), 0, 0));
        this.getContentPane().add( this.serverInfoPane, new GridBagConstraints(0, 1, 2, 1, 1.0, 1.0,
                                   GridBagConstraints.SOUTH, GridBagConstraints.BOTH,
                                   new Insets(10, 20, 0, 20), 0, 0));

        ScreenToolKit.centerLocateToScreen(this);
        ScreenToolKit.setDefaultButtons(this.okButton, this.cancelButton);
        ((JPanel) this.getContentPane()).setPreferredSize(new Dimension(319, 150));
        this.setResizable(false);

        this.okButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                okButton_actionPerformed(e);
            }
        });

        this.cancelButton.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                cancelButton_actionPerformed(e);
            }
        });

        // Each init helper installs its field's document before setting any text, so prefilled
        // values pass through that document.
        this.initNameTextField();

        this.initIpTextField();

        this.initServerPortTextFild();

        this.addWindowListener(new WindowAdapter()
        {
            public void windowOpened(WindowEvent e)
            {
            }
        });
    }

    /**
     * 增加服务器信息。
     */
    public void okButton_actionPerformed(ActionEvent ae)
    {
        /* 服务器名 */
        String serverName = this.serverNameField.getText();
        // Every space character is stripped, so the checks below and the stored value contain no
        // blanks.
        String serverIp = delSpace(this.serverIpField.getText());

        String serverPort = this.serverPortField.getText();
        // An empty name is rejected, and focus and selection return to the name field, as in every
        // failure branch below.
        if("".equals(serverName) || serverName.length() == 0)
        {
            OptionPane.showMessageDialog(this, res.getString("nameIsNull"),
                                         res.getString("errorDlg"), JOptionPane.ERROR_MESSAGE);
            this.serverNameField.requestFocus();
            this.serverNameField.selectAll();
            return;
        }

        // charAt(0) cannot fail here, because an empty name has already returned. A name that
        // starts or ends with a dot is rejected.
        if( serverName.charAt(0) == '.' || serverName.endsWith(".") )
        {
            OptionPane.showMessageDialog(this, res.getString("invalidname"),
                                         res.getString("errorDlg"), JOptionPane.ERROR_MESSAGE);
            this.serverNameField.requestFocus();
            this.serverNameField.selectAll();
            return;
        }

        //检查ip的正确性
        if( serverIp == null || "".equals(serverIp.trim()) ||
                "...".equals(serverIp) || "0.0.0.0".equals(serverIp))
        {
            // Reached for a blank address, the text "..." (dots with nothing between), or 0.0.0.0.
            OptionPane.showMessageDialog(this, res.getString("inputipmsg"), res.getString("errorDlg"),
                                         JOptionPane.ERROR_MESSAGE);
            this.serverIpField.requestFocus();
            this.serverIpField.selectAll();
            return;
        }
        try
        {
            // The returned value is discarded. The call is made only so that its exception can
            // flag an incomplete or malformed address.
            serverIpField.getValue();
        }
        catch (Exception ex)
        {    //ip地址不正确
            logger.trace( "IP address entered is not correct OR It is not fully " +
                          "entered in all four fields");
            OptionPane.showMessageDialog(this, res.getString("ipIsInvalid"), res.getString("errorDlg"),
                                         JOptionPane.ERROR_MESSAGE);
            this.serverIpField.requestFocus();
            this.serverIpField.selectAll();
            return;
        }
        // The cast holds because initServerPortTextFild installed an IntegerDocument. isInRange
        // checks the text against 1..65535.
        IntegerDocument doc = (IntegerDocument) this.serverPortField.getDocument();
        if( !doc.isInRange(serverPort))
        {
            OptionPane.showMessageDialog(this, res.getString("inputportmsg"), res.getString("errorDlg"),
                                         JOptionPane.ERROR_MESSAGE);
            this.serverPortField.requestFocus();
            this.serverPortField.selectAll();
            return;
        }

        // A row counts as identical only when name, IP and port all match. In add mode that is an
        // error. In modify mode, if the identical row is the selected one, nothing changed, so the
        // dialog closes without writing.
        int rowCount = addressTable.getRowCount();
        for (int i = 0; i < rowCount; i++)
        {
            //检查服务器是否存在
            if (serverIp.equals(addressTable.getValueAt(i, 1)) &&
                    this.serverPortField.getText().equals(addressTable.getValueAt(i, 2)) &&
                    serverName.equals(addressTable.getValueAt(i, 0)) )
            {
                if( !this.isModify )
                {
                    //Add Mode
                    OptionPane.showMessageDialog(this, res.getString("exisServer"),
                                                 res.getString("errorDlg"), JOptionPane.ERROR_MESSAGE);
                    return;
                }
                else if( this.isModify && addressTable.getSelectedRow() == i )
                {
                    //Modify Mode
                    this.dispose();
                    return;
                }
            }

            // Names must be unique. In add mode any row with the same name is an error; in modify
            // mode only other rows are. Example: editing selected row 2 to change only its port
            // matches row 2's name, but is allowed because i equals the selected row.
            if (serverName.equals(addressTable.getValueAt(i, 0)) && !isModify)
            {
                OptionPane.showMessageDialog(this, res.getString("exisName"),
                                             res.getString("errorDlg"), JOptionPane.ERROR_MESSAGE);
                this.serverNameField.requestFocus();
                this.serverNameField.selectAll();
                return;
            }
            else if (serverName.equals(addressTable.getValueAt(i, 0)) && isModify && i != addressTable.getSelectedRow())
            {
                OptionPane.showMessageDialog(this, res.getString("exisName"),
                                             res.getString("errorDlg"), JOptionPane.ERROR_MESSAGE);
                this.serverNameField.requestFocus();
                this.serverNameField.selectAll();
                return;
            }
        }

        //不存在则更新表格
        int index = addressTable.getSelectedRow();
        if (!isModify)
        {
            // Any in-progress cell edit is ended before the model changes. The new blank row is
            // inserted at the selected index, or at 0 with no selection. Example: if row 3 is
            // selected, the old row 3 moves to 4 and the values are written into the new row 3.
            int column = addressTable.getEditingColumn();
            int row = addressTable.getEditingRow();
            if( column != -1 || row != -1 )
            {
                TableCellEditor editor = addressTable.getCellEditor(row, column);
                editor.stopCellEditing();
            }
            ((AddressBookModel) addressTable.getModel()).insertRow(index);
        }
        else if (index < 0)
        {
            // With no selected row there is nothing to modify.
            this.dispose();
            return;
        }

        // A negative index maps to row 0, matching where insertRow placed the row in add mode. The
        // name is stored as typed, and the IP is stored with its spaces removed.
        addressTable.setValueAt(this.serverNameField.getText(), index < 0 ? 0 : index, 0);
        addressTable.setValueAt(delSpace(this.serverIpField.getText()), index < 0 ? 0 : index, 1);
        addressTable.setValueAt(this.serverPortField.getText(), index < 0 ? 0 : index, 2);

        // Disposing ends the modal wait in the code that opened the dialog.
        this.dispose();
    }

    /**
     * Closes without touching the table.
     */
    public void cancelButton_actionPerformed(ActionEvent ae)
    {
        this.dispose();
    }

    private void initNameTextField()
    {
        // 服务器名最多50个字符，且不允许包含以下字符
        ValidCharDocument vcd = new ValidCharDocument(50,
                                "`~!@#$%^&*()\":;?/\\,|{}[]<> \'");
        this.serverNameField.setDocument(vcd);

        // In modify mode the name is prefilled from column 0 of the selected row. With no
        // selection, an error is shown and the field stays empty.
        if (isModify)
        {
            int index = addressTable.getSelectedRow();
            if (index < 0)
            {
                OptionPane.showMessageDialog(this, res.getString("inputipmsg"),
                                             res.getString("errorDlg"), JOptionPane.ERROR_MESSAGE);
                return;
            }

            this.serverNameField.setText((String) addressTable.getValueAt(index, 0));
        }
    }

    /**
     * In modify mode the stored IP is split on dots into four parts. Any part that is not found
     * stays "0".
     */
    private void initIpTextField()
    {
        if (isModify)
        {
            int index = addressTable.getSelectedRow();
            if (index < 0)
            {
                OptionPane.showMessageDialog(this, res.getString("inputipmsg"),
                                             res.getString("errorDlg"), JOptionPane.ERROR_MESSAGE);
                return;
            }

            String serverIp = delSpace((String) addressTable.getValueAt(index, 1));
            String ipliter1 = "0";
            String ipliter2 = "0";
            String ipliter3 = "0";
            String ipliter4 = "0";

            int place = serverIp.indexOf(".");
            if (place != -1)
            {
                ipliter1 = serverIp.substring(0, place);
            }
            String serverIpBak = serverIp.substring(place + 1);
            int place1 = serverIpBak.indexOf(".");
            if (place1 != -1)
            {
                ipliter2 = serverIpBak.substring(0, place1);
            }
            serverIpBak = serverIpBak.substring(place1 + 1);
            int place2 = serverIpBak.indexOf(".");
            if (place2 != -1)
            {
                ipliter3 = serverIpBak.substring(0, place2);
            }
            if (place != -1 && place1 != -1 && place2 != -1)
            {
                ipliter4 = serverIpBak.substring(place2 + 1);
            }

            // The four part strings are passed in order. A rejected value is only logged, and the
            // field is left as setValue leaves it.
            ArrayList value = new ArrayList(4);
            value.clear();
            value.add(ipliter1);
            value.add(ipliter2);
            value.add(ipliter3);
            value.add(ipliter4);
            try
            {
                this.serverIpField.setValue(value);
            }
            catch (InValideIPAddressException ex)
            {
                logger.trace("error = IPAddressTextField  " +
                             "setValue ( ArrayList value ) ");
                logger.trace(ex.getMessage(), ex);
            }

        }
    }

    /**
     * Removes every ' ' character (not tabs) by copying the pieces between spaces. Example: "1
     * 0.1" appends "1", finds no further space, appends "0.1", and returns "10.1". An empty string
     * returns "". A null argument throws at length().
     */
    public String delSpace(String orig)
    {
        final int length = orig.length();
        int firstIndex = -1;
        int secondIndex;
        StringBuffer buf = new StringBuffer(16);

        while (firstIndex < length)
        {
            secondIndex = orig.indexOf(' ', firstIndex + 1);
            if (secondIndex == -1) break;
            buf.append(orig.substring(firstIndex + 1, secondIndex));
            firstIndex = secondIndex;
        }
        buf.append(orig.substring(firstIndex + 1, length));
        return buf.toString();
    }

    /**
     * Installs a 1..65535 integer document, the range tooltip and the default text "9999". In
     * modify mode the port is replaced by column 2 of the selected row; with no selection, an
     * error is shown and 9999 stays.
     */
    private void initServerPortTextFild()
    {
        IntegerDocument doc = new IntegerDocument(MINI_PORT, MAX_PORT);
        // The document is set before setText so that the default and the prefilled port both go
        // into the new IntegerDocument.
        this.serverPortField.setDocument(doc);

        StringBuffer sb = new StringBuffer(16);
        sb.append('(').append(MINI_PORT).append('~').append(MAX_PORT).append(')');

        this.serverPortField.setToolTipText(sb.toString());
        this.serverPortField.setText("9999");

        if (isModify)
        {
            int index = addressTable.getSelectedRow();
            if (index < 0)
            {
                OptionPane.showMessageDialog(this, res.getString("inputipmsg"),
                                             res.getString("errorDlg"), JOptionPane.ERROR_MESSAGE);
                return;
            }

            this.serverPortField.setText((String) addressTable.getValueAt(index, 2));
        }
    }

    /**
     * 设置地址簿组件。
     * @param addressTable  地址簿组件
     */
    public void setAddressTable(JTable addressTable)
    {
        this.addressTable = addressTable;
        // This renames the caller's table component itself. A null table throws here, and the
        // constructor only logs that.
        this.addressTable.setName("AddressBookDlg_addressTable");
    }

    /**
     * 设置是否为编辑信息
     * @param isModify 是否为编辑信息
     */
    public void setIsModify(boolean isModify)
    {
        // The fields are filled only during jbInit, so a later call changes how OK validates and
        // writes but not the prefilled values.
        this.isModify = isModify;
    }

}
