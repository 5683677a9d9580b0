/*
 * A modal Swing dialog that shows an address table, lets the user add, change and remove rows, and
 * hands back the row the user confirms. The table model is loaded from, and written to, a static
 * persistence handler and location that every instance shares. Insert and modify go through
 * AddressBookDlg, which is given the table itself, while delete edits the model directly.
 * Confirming with OK, a double-click or Enter saves the model, then reports the data to an
 * optional AddressbookInterface callback and closes; the static getAddress instead blocks on the
 * modal dialog and reads the selected row afterwards.
 */
package com.beldatra.iview.templates.addressbook;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.templates.persistencecombobox.DefaultPersistenceHandler;
import com.beldatra.iview.templates.persistencecombobox.PersistenceHandlerInterface;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

public class AddressBook extends JDialog {

    private static IviewLogger logger = IviewLogger.getLogger(AddressBook.class, "IVIEW");
    private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/templates/addressbook/Res");
    private JScrollPane jScrollPane1 = new JScrollPane();
    private JButton okButton = new JButton();
    private JButton cancelButton = new JButton();
    private JButton insertButton = new JButton();
    private JButton modifyButton = new JButton();
    private JButton delButton = new JButton();
    private JTable addressTable = null;
    private TitledBorder titledBorder1 = null;
    /**
     * Shared by every instance, so a replacement set through setPersistenceHandler applies to
     * every later load and save in any open dialog.
     */
    private static PersistenceHandlerInterface persistenceHandler = new DefaultPersistenceHandler();
    /**
     * Typed as Object and passed unchanged to the handler, which alone decides how this location
     * is interpreted.
     */
    private static Object persistenceLoaction = "./backendList";
    private AddressbookInterface addressbookInterface = null;
    private GridBagLayout gridBagLayout1 = new GridBagLayout();
    /**
     * Set to true only after a save succeeds on confirm, and cleared on cancel or window close;
     * getAddress reads it once show returns.
     */
    private boolean okButtonPressed = false;

    /**
     * Uses a fresh, unowned JDialog as parent and an empty title, which jbInit replaces with the
     * localized title.
     */
    public AddressBook() {
        this(new JDialog(), "", true);
    }

    public AddressBook(JDialog parent, String title, boolean modal) {
        super(parent, title, modal);
        // Any failure during layout is only traced, so the dialog still exists but may be
        // incomplete.
        try {
            jbInit();
            pack();
            // At this point the model is the empty one from jbInit, so OK, Modify and Delete start
            // disabled and Cancel gets focus until data is loaded.
            setOKbuttonrequestFocus();
        } catch (Exception ex) {
            logger.trace(ex.getMessage(), ex);
        }
    }

    public AddressBook(JFrame parent, String title) {
        super(parent, title, true);
        try {
            jbInit();
            pack();
            setOKbuttonrequestFocus();
        } catch (Exception ex) {
            logger.trace(ex.getMessage(), ex);
        }
    }

    public void setInterface(AddressbookInterface addressbookInterface) {
        this.addressbookInterface = addressbookInterface;
    }

    public JTable getAddressTable() {
        return addressTable;
    }

    /**
     * Because the dialog is modal, show blocks until one of the handlers disposes it. The result
     * is null after cancel or close, and also when no row is selected or a cell is still being
     * edited (see getSelectedRowData).
     */
    public static Vector getAddress() {
        AddressBook dlg = new AddressBook();
        dlg.loadAddressInformation();
        dlg.setModal(true);
        dlg.show();
        Vector addressData = null;
        if (dlg.okButtonPressed)
            addressData = dlg.getSelectedRowData();
        return addressData;
    }

    public void loadAddressInformation() {
        try {
            // The handler must return an AddressBookModel or null. A null keeps the current model,
            // and any other type throws a ClassCastException, which is caught below and leaves the
            // table unchanged.
            AddressBookModel model = (AddressBookModel) persistenceHandler.loadPersistenceInformation(getPersistenceLoaction());
            if (model != null) {
                addressTable.setModel(model);
            }
            // The model may have changed, so button enablement and focus are recomputed from its
            // new row count.
            setOKbuttonrequestFocus();
        } catch (Exception e) {
            logger.trace(e.getMessage(), e);
        }
    }

    private void jbInit() throws Exception {
        AddressBookModel model = new AddressBookModel();
        addressTable = new JTable(model);
        addressTable.setName("AddressBook_addressTable");
        addressTable.getTableHeader().setReorderingAllowed(false);
        addressTable.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(MouseEvent eModel) {
                // A left double-click on the table confirms the selection, just as the OK button
                // does.
                if (eModel.getClickCount() == 2 && SwingUtilities.isLeftMouseButton(eModel)) {
                    okButton_actionPerformed();
                }
            }
        });
        titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(
                Color.white, new Color(148, 145, 140)), res.getString("AddressBook"));
        this.getContentPane().setLayout(gridBagLayout1);
        jScrollPane1.setBorder(titledBorder1);
        jScrollPane1.setName("AddressBook_jScrooPan1");
        // All five buttons share one fixed 80x21 size, set as minimum, preferred and maximum so
        // the layouts cannot stretch them.
        Dimension ButtonSize = new Dimension(80, 21);
        okButton.setMaximumSize(ButtonSize);
        okButton.setMinimumSize(ButtonSize);
        okButton.setPreferredSize(ButtonSize);
        okButton.setText(res.getString("OK"));
        okButton.setName("AddressBook_okButton");
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okButton_actionPerformed();
            }
        });
        cancelButton.setMaximumSize(ButtonSize);
        cancelButton.setMinimumSize(ButtonSize);
        cancelButton.setPreferredSize(ButtonSize);
        cancelButton.setText(res.getString("Cancel"));
        cancelButton.setName("AddressBook_cancelButton");
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                cancelButton_actionPerformed();
            }
        });
        insertButton.setMaximumSize(ButtonSize);
        insertButton.setMinimumSize(ButtonSize);
        insertButton.setPreferredSize(ButtonSize);
        insertButton.setText(res.getString("Add"));
        insertButton.setName("AddressBook_insertButton");
        insertButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                insertButton_actionPerformed();
            }
        });
        insertButton.setMnemonic('A');
        modifyButton.setMaximumSize(ButtonSize);
        modifyButton.setMinimumSize(ButtonSize);
        modifyButton.setPreferredSize(ButtonSize);
        modifyButton.setText(res.getString("Modify"));
        modifyButton.setName("AddressBook_modifyButton");
        modifyButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                modifyButton_actionPerformed();
            }
        });
        modifyButton.setMnemonic('M');
        delButton.setMaximumSize(ButtonSize);
        delButton.setMinimumSize(ButtonSize);
        delButton.setPreferredSize(ButtonSize);
        delButton.setText(res.getString("Delete"));
        delButton.setName("AddressBook_delButton");
        delButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                delButton_actionPerformed();
            }
        });
        delButton.setMnemonic('D');
        this.setTitle(res.getString("AddressBook"));
        this.addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                this_windowClosing();
            }
        });

        // The right-hand column of Add, Modify and Delete. Only the last button has weighty 1.0,
        // so it takes up the spare height and the three stay stacked at the top.
        JPanel jAdditionPanel = new JPanel(new GridBagLayout());
        jAdditionPanel.setName("AddressBook_rightPanel");
        jAdditionPanel.add(insertButton, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(8, 0, 0, 0), 0, 0));
        jAdditionPanel.add(modifyButton, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        jAdditionPanel.add(delButton, new GridBagConstraints(0, 2, 1, 1, 0.0, 1.0, GridBagConstraints.NORTH, GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));

        JPanel jButtonPanel = new JPanel(new FlowLayout(java.awt.FlowLayout.CENTER));
        jButtonPanel.setName("AddressBook_bottomPanel");
        jButtonPanel.add(okButton);
        jButtonPanel.add(cancelButton);
        // The table fills cell (0,0) and the edit buttons sit in (1,0), so the OK/Cancel row in
        // (0,1) is centred under the table only.
        this.getContentPane().add(jScrollPane1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        this.getContentPane().add(jAdditionPanel, new GridBagConstraints(1, 0, 1, 1, 0.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
        this.getContentPane().add(jButtonPanel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        // Centre dialog on the screen
        ScreenToolKit.centerLocateToScreen(this);
        ScreenToolKit.setDefaultButtons(okButton, cancelButton);

        String enterStr = "ENTER";
        String escapeStr = "ESCAPE";
        // Register keyboard actions for the ok and cancel buttons
        addressTable.getInputMap().put(
                KeyStroke.getKeyStroke(enterStr), enterStr);
        // These bindings go in the table's focused-component input map, so while the table has
        // focus Enter confirms and Escape cancels instead of the table's own key handling.
        addressTable.getActionMap().put(enterStr, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                okButton_actionPerformed();
            }
        });
        addressTable.getInputMap().put(
                KeyStroke.getKeyStroke(escapeStr), escapeStr);
        addressTable.getActionMap().put(escapeStr, new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                cancelButton_actionPerformed();
            }
        });

        JPanel jPanel = (JPanel) getContentPane();
        // A fixed preferred size on the content pane is what pack() uses. Because the dialog is
        // not resizable, this is the final size.
        jPanel.setPreferredSize(new Dimension(450, 230));
        this.setResizable(false);
        jScrollPane1.getViewport().add(addressTable, null);
    }

    private void insertButton_actionPerformed() {
        // The add dialog receives the table and false as its last argument, where modify passes
        // true. Once show returns, the table is revalidated and repainted to show any rows it
        // changed.
        AddressBookDlg addDlg = new AddressBookDlg(this.addressTable,
                res.getString("IpSetDlgTitle"), false);
        addDlg.setLocationRelativeTo(this);
        addDlg.show();
        addressTable.revalidate();
        addressTable.repaint();
        setOKbuttonrequestFocus();
    }

    private void modifyButton_actionPerformed() {
        int selectRows = addressTable.getSelectedRow();
        int numRows = addressTable.getRowCount();
        // -1 means no row is selected; the upper bound check also rejects a selection index left
        // past the end of the model.
        if ((selectRows == -1) || (selectRows >= numRows)) {
            OptionPane.showMessageDialog(this, res.getString("notselect"), res.getString("errorDlg"), JOptionPane.ERROR_MESSAGE);
        } else {
            AddressBookDlg modifyDlg = new AddressBookDlg(this.addressTable,
                    res.getString("IpSetModifyDlgTitle"), true);
            modifyDlg.setLocationRelativeTo(this);
            modifyDlg.show();
            addressTable.revalidate();
            addressTable.repaint();
            setOKbuttonrequestFocus();
        }
    }

    private void delButton_actionPerformed() {
        int selectRows = addressTable.getSelectedRow();
        int numRows = addressTable.getRowCount();
        if ((selectRows == -1) || (selectRows >= numRows)) {
            OptionPane.showMessageDialog(this, res.getString("notselect"), res
                    .getString("errorDlg"), JOptionPane.ERROR_MESSAGE);
        } else {
            // The row is removed from the in-memory model only; nothing is written until a later
            // confirm succeeds.
            AddressBookModel model = (AddressBookModel) this.addressTable.getModel();
            model.removeRow(addressTable.getSelectedRow());
            addressTable.revalidate();
            addressTable.repaint();
            setOKbuttonrequestFocus();
        }
    }

    private void okButton_actionPerformed() {
        // The model's data is captured before saving and passed whole to the callback together
        // with the selected index, not just the chosen row.
        Vector vector = ((AddressBookModel) this.addressTable.getModel()).getTableData();
        int selectRow = addressTable.getSelectedRow();
        int numRow = addressTable.getRowCount();
        if ((selectRow == -1) || (selectRow >= numRow)) {
            OptionPane.showMessageDialog(this, res.getString("notselect"), res
                    .getString("errorDlg"), JOptionPane.ERROR_MESSAGE);
        } else {
            okButtonPressed = true;
            // This is the only place the model is saved. Inserts, edits and deletes are lost if
            // the dialog is cancelled or closed. A failed save keeps the dialog open with them.
            if (!this.saveAddressInformation()) {
                // Cleared again so that getAddress does not treat a failed save as a confirmed
                // selection.
                okButtonPressed = false;
                return;
            }
            if (null != addressbookInterface)
                addressbookInterface.inputValue(vector, selectRow);
            this.dispose();
        }
    }

    /**
     * Nothing is saved here, so edits made since the last successful confirm are not written.
     */
    private void cancelButton_actionPerformed() {
        this.dispose();
        okButtonPressed = false;
    }

    @SuppressWarnings("unchecked")
    public Vector getSelectedRowData() {
        try {
            Vector addressData;
            int selectedRow = addressTable.getSelectedRow();
            // While any cell is being edited, getEditingColumn is not -1 and the method returns
            // null instead of a half-edited row.
            int selectedColumn = addressTable.getEditingColumn();
            if (selectedColumn != -1)
                addressData = null;
            else if (-1 == selectedRow) {
                addressData = null;
            } else {
                AddressBookModel model = (AddressBookModel) addressTable.getModel();
                // Any exception thrown while reading the row is traced and turned into a null
                // result below.
                addressData = model.getRowData(selectedRow);
            }
            return addressData;
        } catch (Exception e) {
            logger.trace(e.getMessage(), e);
        }
        return null;
    }

    /**
     * Returns true on success. On failure it traces the exception, shows its message in an error
     * dialog and returns false, so okButton_actionPerformed keeps the dialog open.
     */
    public boolean saveAddressInformation() {
        try {
            // Whatever model the table holds is saved, either the loaded one or the initial empty
            // one if loading returned null.
            persistenceHandler.savePersistenceInformation(this.addressTable.getModel(), getPersistenceLoaction());
            return true;
        } catch (Exception e) {
            logger.trace(e.getMessage(), e);
            OptionPane.showMessageDialog(this, e.getMessage(), res.getString("errorDlg"), JOptionPane.ERROR_MESSAGE);
            return false;
        }
    }

    private void this_windowClosing() {
        this.dispose();
        this.okButtonPressed = false;
    }

    private void setOKbuttonrequestFocus() {
        // With zero rows, OK, Modify and Delete are disabled and Cancel gets focus; with one or
        // more rows all three are enabled and OK gets focus. Add is never disabled, so a first row
        // can always be entered.
        if (this.addressTable.getModel().getRowCount() > 0) {
            this.okButton.setEnabled(true);
            this.modifyButton.setEnabled(true);
            this.delButton.setEnabled(true);
            this.okButton.requestFocus(true);
        } else {
            this.okButton.setEnabled(false);
            this.modifyButton.setEnabled(false);
            this.delButton.setEnabled(false);
            this.cancelButton.requestFocus(true);
        }
    }

    public static PersistenceHandlerInterface getPersistenceHandler() {
        return persistenceHandler;
    }

    /**
     * This is static, so it must be called before loadAddressInformation or getAddress for the new
     * handler to take effect on that load.
     */
    public static void setPersistenceHandler(PersistenceHandlerInterface persistenceHandler) {
        AddressBook.persistenceHandler = persistenceHandler;
    }

    public static Object getPersistenceLoaction() {
        return persistenceLoaction;
    }

    /**
     * Like the handler, this location is static and applies to every instance, including saves
     * from a dialog that is already open.
     */
    public static void setPersistenceLoaction(Object preferenceLoaction) {
        AddressBook.persistenceLoaction = preferenceLoaction;
    }

}
