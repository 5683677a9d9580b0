package com.beldatra.iview.templates.basictable;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.templates.textfield.IntegerDocument;
import com.beldatra.iview.templates.textfield.IntegerTextField;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Set;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;
import javax.swing.text.Position;

/**
 * A dialog for customizing the order, names, visiblity state and width of table columns.
 * 
 */
public class CustomizeDlg extends JDialog
{
    /**
     * logger.
     */
    private static IviewLogger logger = IviewLogger.getLogger(CustomizeDlg.class, "IVIEW");
    // widgets of the dialog
    /**
     * In the columnsCustomizeDialog have all the label texts.
     */
    private static ResourceBundle res = ResourceMng.getInstance()
            .getResourceBundleFromPropertyFile("mainfrm/iview/templates/basictable/Res");
    private static final Dimension DIMENSION = new Dimension(80, 21);
    private static final int CHECKBOX_WIDTH = 20;

    /**
     * The minimum column width.
     */
    private static final int MIN_WIDTH = 0;
    /**
     * The maximum column width.
     */
    private static final int MAX_WIDTH = 999;
    private static final int DEFAULT_COLNAME_MAXLENGTH = 100;

    private JTextField widthField = new IntegerTextField(MIN_WIDTH, MAX_WIDTH);
    private JButton okBtn = new JButton(res.getString("Btn_OK"));
    private JButton cancelBtn = new JButton(res.getString("Btn_Cancel"));
    private JButton downBtn = new JButton(res.getString("Btn_Down"));
    private JButton upBtn = new JButton(res.getString("Btn_Up"));
    private JButton showBtn = new JButton(res.getString("Btn_Show"));
    private JButton hideBtn = new JButton(res.getString("Btn_Hide"));
    private JButton resetBtn = new JButton(res.getString("Btn_Reset"));
    private JButton showAllBtn = new JButton(res.getString("Btn_Show_All"));
    private JButton hideAllBtn = new JButton(res.getString("Btn_Hide_All"));
    private JList columnList = new DialogList();
    private JPanel southPane = new JPanel(new GridBagLayout());
    private JPanel bottomBtnPane = new JPanel(new GridBagLayout());
    private JPanel rightBtnPane = new JPanel(new GridBagLayout());
    private JTextField nameField = new JTextField();
    private String note1 = res.getString("note1");
    private JTextArea noteArea = new JTextArea(note1);
    private String note2 = res.getString("note2");

    private ColumnInformation[] columnsInfo = null;
    private ColumnInformation[] backupColumnsInfo = null;
    private BasicTable table = null;
    private Vector listenerVector = new Vector(5, 5);

    private boolean colIndexCustomizable = true;
    private int visibleCount = 0; // current visible column count.
    private int alwaysShowCount = 0;
    private Object identifier = null;
    private int colNameMaxLength = DEFAULT_COLNAME_MAXLENGTH;
    private boolean isInnerUpdate = false;
    private int innerUpdateCount = 0;

    /**
     * whether the column name is customizable.true : can be customized. false : can't be customized .Default value is true.
     */
    private boolean isColumnNameCustomizable = true;

    /**
     * whether the width of the column can be customized true : can be customized. false : can't be customized.Default value is
     * true.
     */
    private boolean isColumnWidthCustomizable = true;

    private JLabel nameLabel = null;
    private JLabel colwidthLabel = null;
    private JLabel pixelLabel = null;
    private JLabel emptyColNameLabel = null;

    private JPanel upDownPane = null;
    private JPanel parentPane = null;
    private JPanel parentPane1 = null;

    /**
     * Creates a table customizing dialog associated with the specified owner frame, title, modal boolean, columnsInfo indicate
     * all columns information of the table.
     * 
     * @param frame
     *            the owner frame
     * @param s
     *            the title of dialog
     * @param b
     *            if or not to create a modal dialog
     * @param columnsInfo table columns information
     * @param table the BasicTable instance this dialog is applying to
     * @throws HeadlessException an exception
     */
    public CustomizeDlg(java.awt.Frame frame, String s, boolean b, ColumnInformation[] columnsInfo, BasicTable table)
            throws HeadlessException
    {
        super(frame, s, b);
        init(columnsInfo, table);
    }

    /**
     * Create a customizing dialog associated to the specified dialog with the specified columnsInfo and table.
     * 
     * @param dl
     *            a dialog
     * @param s
     *            dialog name.
     * @param b
     *            boolean of modal
     * @param columnsInfo
     *            an array of ColumnInformation objects.
     * @param table
     *            BasicTable instance
     * @throws HeadlessException
     *             Exception of headless
     */
    public CustomizeDlg(Dialog dl, String s, boolean b, ColumnInformation[] columnsInfo, BasicTable table)
            throws HeadlessException
    {
        super(dl, s, b);
        init(columnsInfo, table);
    }

    /**
     * Create a table customizing dialog associated with the specified owner frame, title, modal boolean and column information.
     * 
     * @param frame
     *            the owner frame.
     * @param s
     *            the title of dialog.
     * @param b
     *            if or not to create a modal dialog.
     * @param columnsInfo
     *            all columns information of the table.
     */
    public CustomizeDlg(Frame frame, String s, boolean b, ColumnInformation[] columnsInfo)
    {
        this(frame, s, b, columnsInfo, null);
    }

    /**
     * Create a customizing dialog associated to the specified dialog with the specified columnsInfo.
     * 
     * @param dl
     *            a dialog.
     * @param s
     *            dialog name.
     * @param b
     *            boolean of modal.
     * @param columnsInfo
     *            an array of ColumnInformation objects.
     */
    public CustomizeDlg(Dialog dl, String s, boolean b, ColumnInformation[] columnsInfo)
    {
        this(dl, s, b, columnsInfo, null);
    }

    /**
     * Initial the dialog components.
     * 
     * @param aColumnsInfo
     *            Information about columns.
     * @param aTable
     *            the table this dialog is applying to.
     */
    private void init(ColumnInformation[] aColumnsInfo, BasicTable aTable)
    {
        // The dialog works on copies, so edits stay out of the caller's array until OK.
        // backupColumnsInfo keeps the caller's array for Reset, for the width fallback in
        // adjustColWidth, and for getColumnsInfo after a cancel.
        columnsInfo = new ColumnInformation[aColumnsInfo.length];
        for (int i = 0; i < columnsInfo.length; i++)
        {
            columnsInfo[i] = new ColumnInformation(aColumnsInfo[i].getIdentifier(), aColumnsInfo[i].getColName(),
                    aColumnsInfo[i].getState(), aColumnsInfo[i].getColWidth(), aColumnsInfo[i].getIndex());
        }
        backupColumnsInfo = aColumnsInfo;
        table = aTable;

        // Insert all ColumnInformation objects into the list at first
        initList(columnsInfo);

        // Initial the dialog by components
        try
        {
            jbinit();
        }
        catch (Exception ex)
        {
            // A failure while building the components is only traced, and the dialog is still
            // created.
            logger.trace(ex.getMessage(), ex);
        }
    }

    /**
     * Initial the dialog components.
     * 
     * @throws Exception
     *             exception
     */
    private void jbinit() throws Exception
    {
        // Form the check-box list
        columnList.setCellRenderer(new CheckRender());
        columnList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        columnList.setName("CustomizeDlg_columnList");

        // Make the note area like a lable : A Jtextarea which can autowrap and it's non_editable
        Border aborder = BorderFactory.createEmptyBorder(0, 0, 0, 10);
        noteArea.setBorder(aborder);
        noteArea.setFont(UIManager.getFont("Label.font"));
        noteArea.setWrapStyleWord(true);
        noteArea.setLineWrap(true);
        noteArea.setEditable(false);
        noteArea.setFocusable(false);
        noteArea.setForeground(UIManager.getColor("Panel.Foreground"));
        noteArea.setBackground(UIManager.getColor("Panel.Background"));
        noteArea.setName("CustomizeDlg_noteArea");

        okBtn.setPreferredSize(DIMENSION);
        okBtn.setName("CustomizeDlg_okBtn");
        cancelBtn.setPreferredSize(DIMENSION);
        cancelBtn.setMargin(new Insets(0, 0, 0, 0));
        cancelBtn.setName("CustomizeDlg_cancelBtn");
        upBtn.setPreferredSize(DIMENSION);
        upBtn.setMnemonic('U');
        upBtn.setName("CustomizeDlg_upBtn");
        downBtn.setPreferredSize(DIMENSION);
        downBtn.setMnemonic('D');
        downBtn.setName("CustomizeDlg_downBtn");
        hideBtn.setPreferredSize(DIMENSION);
        hideBtn.setMnemonic('H');
        hideBtn.setName("CustomizeDlg_hideBtn");
        showBtn.setPreferredSize(DIMENSION);
        showBtn.setMnemonic('S');
        showBtn.setName("CustomizeDlg_showBtn");
        resetBtn.setPreferredSize(DIMENSION);
        resetBtn.setMnemonic('R');
        resetBtn.setName("CustomizeDlg_resetBtn");
        showAllBtn.setPreferredSize(DIMENSION);
        showAllBtn.setMnemonic('A');
        Insets insets = showAllBtn.getInsets();
        insets.left = 0;
        insets.right = 0;
        showAllBtn.setMargin(insets);

        showAllBtn.setName("CustomizeDlg_showAllBtn");
        hideAllBtn.setPreferredSize(DIMENSION);
        hideAllBtn.setMnemonic('I');
        hideAllBtn.setName("CustomizeDlg_hideAllBtn");

        colwidthLabel = new JLabel(res.getString("Col_Width"));
        colwidthLabel.setLabelFor(widthField);
        ((IntegerTextField) widthField).setTooltipEnabled(true);
        colwidthLabel.setDisplayedMnemonic('W');
        widthField.setName("CustomizeDlg_colwidthText");
        colwidthLabel.setName("CustomizeDlg_colwidthLabel");

        southPane.add(colwidthLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 5), 0, 0));
        southPane.add(widthField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 10), 0, 0));
        pixelLabel = new JLabel(res.getString("pixers"));
        southPane.add(pixelLabel, new GridBagConstraints(2, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 90), 0, 0));

        nameLabel = new JLabel(res.getString("Col_Name"));
        emptyColNameLabel = new JLabel("      ");
        nameLabel.setLabelFor(nameField);
        nameLabel.setDisplayedMnemonic('N');
        // Underlines the last 'N' in the localized label text. Without an 'N', the mnemonic key is
        // still set but no index is forced.
        if (nameLabel.getText().indexOf('N') != -1)
        {
            nameLabel.setDisplayedMnemonicIndex(nameLabel.getText().lastIndexOf("N"));
        }
        nameLabel.setName("CustomizeDlg_nameLabel");
        nameField.setToolTipText(null);
        // The document is replaced before initListeners attaches the document listener. Replacing
        // it later would lose that listener.
        nameField.setDocument(new LengthDocument());
        
        southPane.add(nameLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(5, 0, 0, 0), 0, 0));
        southPane.add(nameField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 0, 0, 10), 0, 0));
        southPane.add(emptyColNameLabel, new GridBagConstraints(2, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(5, 0, 0, 90), 0, 0));

        JSeparator line = new JSeparator();
        line.setMinimumSize(new Dimension(300, 2));

        southPane.add(line, new GridBagConstraints(0, 3, 3, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(8, 0, 8, 0), 0, 0));

        southPane.add(bottomBtnPane, new GridBagConstraints(0, 4, 3, 1, 1.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        // Set the layout
        Container contentPane = this.getContentPane();
        contentPane.setLayout(new BorderLayout(10, 10));
        if (contentPane instanceof JComponent)
        {
            ((JComponent) contentPane).setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        }

        JScrollPane columnListPane = new JScrollPane(columnList);
        columnListPane.setPreferredSize(new Dimension(400, 260));

        bottomBtnPane.add(okBtn, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 343, 0, 5), 0, 0));
        bottomBtnPane.add(cancelBtn, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        upDownPane = new JPanel(new BorderLayout());
        upDownPane.setPreferredSize(new Dimension(80, 47));
        upDownPane.add(upBtn, BorderLayout.NORTH);
        upDownPane.add(downBtn, BorderLayout.SOUTH);

        JPanel parentPane2 = new JPanel(new BorderLayout());
        parentPane2.setPreferredSize(new Dimension(80, 47));
        parentPane2.add(hideBtn, BorderLayout.NORTH);
        parentPane2.add(hideAllBtn, BorderLayout.SOUTH);

        parentPane = new JPanel(new BorderLayout());
        parentPane.setPreferredSize(new Dimension(80, 103));
        parentPane.add(upDownPane, BorderLayout.NORTH);
        parentPane.add(parentPane2, BorderLayout.SOUTH);

        JPanel parentPane3 = new JPanel();
        parentPane3.setLayout(new BorderLayout());
        parentPane3.setPreferredSize(new Dimension(100, 77));
        JPanel showAllPane = new JPanel(new BorderLayout());
        showAllPane.setPreferredSize(new Dimension(100, 47));

        showAllPane.add(showBtn, BorderLayout.NORTH);
        showAllPane.add(showAllBtn, BorderLayout.SOUTH);
        parentPane3.add(showAllPane, BorderLayout.NORTH);
        parentPane3.add(resetBtn, BorderLayout.SOUTH);

        parentPane1 = new JPanel(new BorderLayout());
        parentPane1.setPreferredSize(new Dimension(100, 185));
        parentPane1.add(parentPane, BorderLayout.NORTH);
        parentPane1.add(parentPane3, BorderLayout.SOUTH);

        rightBtnPane.setLayout(new BorderLayout());
        rightBtnPane.add(parentPane1, BorderLayout.NORTH);
        rightBtnPane.add(Box.createVerticalGlue(), BorderLayout.CENTER);

        contentPane.add(noteArea, BorderLayout.NORTH);
        contentPane.add(columnListPane, BorderLayout.CENTER);
        contentPane.add(rightBtnPane, BorderLayout.EAST);
        contentPane.add(southPane, BorderLayout.SOUTH);

        this.setResizable(false);

        initListeners();

        // Selecting the first row runs listSelectionChanged, which fills the fields and sets the
        // button states. OK must be disabled only after this, because that handling leaves OK in
        // its prior state, which is enabled by default.
        columnList.setSelectedIndex(0);
        // By default make the ok button disabled until some customization happens
        okBtn.setEnabled(false);

        // To set deault ok and cancel button
        ScreenToolKit.setDefaultButtons(okBtn, cancelBtn);
        this.setSize(new Dimension(538, 390));

        // Register the help item
        HelpManager.getInstance().enableHelpKey(contentPane, "iView.table.columnDialog");
    }

    /**
     * Construct the the ColumnInformation arrays.
     * 
     * @param aColumnsInfo
     *            an array of ColumnInformation.
     */
    private void initList(ColumnInformation[] aColumnsInfo)
    {
        visibleCount = 0;
        alwaysShowCount = 0;
        DefaultListModel model = new DefaultListModel();
        // Sorts the working copy in place by ColumnInformation's natural ordering, so
        // ColumnInformation must be Comparable. The list shows the columns in this order.
        Arrays.sort(aColumnsInfo);

        // Cann't show the column of STATE_REMOVED.
        for (int i = 0; i < aColumnsInfo.length; i++)
        {
            // REMOVED columns stay out of the list and the counts, but they remain in columnsInfo
            // and are passed to the table on OK.
            if (aColumnsInfo[i].getState() != ColumnInformation.STATE_REMOVED)
            {
                model.addElement(aColumnsInfo[i]);
                // visibleCount includes ALWAYS_SHOWN and FIXED columns. alwaysShowCount counts
                // only those two states.
                if (aColumnsInfo[i].getState() != ColumnInformation.STATE_HIDDEN)
                {
                    visibleCount++;
                }
                if (aColumnsInfo[i].getState() == ColumnInformation.STATE_ALWAYS_SHOWN
                        || aColumnsInfo[i].getState() == ColumnInformation.STATE_FIXED)
                {
                    alwaysShowCount++;
                }
            }
        }

        columnList.setModel(model);
        // A lone visible column is promoted at once, so the user cannot hide it.
        if (visibleCount == 1) // only one visible
        {
            setLastVisibleColumn();
        }
    }

    /**
     * Set the column whether can be changed the name. true : can be changed. false : can't be changed . default value is true.
     * 
     * @param colNames
     *            a boolean value.
     */
    public void setColNameCustomizable(boolean colNames)
    {
        isColumnNameCustomizable = colNames;

        int state = -1;
        if (columnList != null)
        {
            int index = columnList.getSelectedIndex();
            ColumnInformation sel = index < 0 ? null : (ColumnInformation) columnList.getModel().getElementAt(index);
            if (sel != null)
            {
                state = sel.getState();
            }
        }
        if (colNames)
        {
            // A FIXED column's name stays read-only even when names are customizable.
            if (state == ColumnInformation.STATE_FIXED)
            {
                nameField.setEditable(false);
                nameField.setForeground(Color.GRAY);
            }
            else
            {
                nameField.setEditable(true);
                nameField.setForeground(Color.BLACK);
            }
        }
        else
        {
            nameField.setEditable(false);
            nameField.setForeground(Color.GRAY);
        }
    }

    /**
     * Set whether the column name field is shown. true : can be showed. false : can't be showed . Default value is true.
     * 
     * @param colNames
     *            a boolean value.
     */
    public void setColNameVisible(boolean colNames)
    {
        nameField.setVisible(colNames);
        nameLabel.setVisible(colNames);
        emptyColNameLabel.setVisible(colNames);
    }

    /**
     * Set whether the column width field is shown. true : can be showed. false : can't be showed . Default value is true.
     * 
     * @param colSizes
     *            a boolean value.
     */
    public void setColWidthVisible(boolean colSizes)
    {
        widthField.setVisible(colSizes);
        colwidthLabel.setVisible(colSizes);
        pixelLabel.setVisible(colSizes);
    }

    /**
     * Set whether the up/down buttons for changing the column index are shown.
     * 
     * @param sate
     *            a boolean value.
     */
    public void setColIndexVisible(boolean sate)
    {
        upBtn.setVisible(sate);
        downBtn.setVisible(sate);
        upDownPane.setVisible(sate);

        // These are the panel heights with and without the up/down pane. Both panels shrink by 51
        // pixels when the pane is hidden.
        int i = 100;
        int i1 = 103;
        int i2 = 52;
        int i3 = 185;
        int i4 = 134;

        if (sate)
        {
            parentPane1.setPreferredSize(new Dimension(i, i3));
            parentPane.setPreferredSize(new Dimension(i, i1));

        }
        else
        {
            parentPane1.setPreferredSize(new Dimension(i, i4));
            parentPane.setPreferredSize(new Dimension(i, i2));
        }

        updateNoteAreaMessage();
    }

    /**
     * Set the column whether can be changed the width. true : can be changed. false : can't be changed . Default value is true.
     * 
     * @param colSizes
     *            a boolean value
     */
    public void setColWidthCustomizable(boolean colSizes)
    {
        this.isColumnWidthCustomizable = colSizes;

        int state = -1;
        if (columnList != null)
        {
            int index = columnList.getSelectedIndex();
            ColumnInformation sel = index < 0 ? null : (ColumnInformation) columnList.getModel().getElementAt(index);
            if (sel != null)
            {
                state = sel.getState();
            }
        }
        // A FIXED column's width stays read-only even when widths are customizable.
        if (colSizes && state != ColumnInformation.STATE_FIXED)
        {
            widthField.setEditable(true);
            widthField.setForeground(Color.BLACK);
        }
        else
        {
            widthField.setEditable(false);
            widthField.setToolTipText(null);
            widthField.setForeground(Color.GRAY);
        }

    }

    /**
     * Set the column whether can be changed the index. true : can be changed. false : can't be changed . Default value is true.
     * 
     * @param colIndexes
     *            a boolean value.
     */
    public void setColIndexCustomizable(boolean colIndexes)
    {
        this.colIndexCustomizable = colIndexes;
        // Disabling takes effect at once. Re-enabling only shows at the next selection change,
        // which decides the up/down state for each row.
        if (!colIndexCustomizable)
        {
            upBtn.setEnabled(false);
            downBtn.setEnabled(false);
        }

        updateNoteAreaMessage();

    }

    /**
     * Add the listener of customizing.
     * 
     * @param listener
     *            customize listener
     */
    public void addCustomizeListener(CustomizeListener listener)
    {
        // Adding the same listener twice has no effect. Listeners are called in the order they
        // were added.
        if (!listenerVector.contains(listener))
        {
            listenerVector.add(listener);
        }
    }

    /**
     * Remove the listener of customizing.
     * 
     * @param listener
     *            listener of customizing
     */
    public void removeCustomizeListener(CustomizeListener listener)
    {
        if (listenerVector.contains(listener))
        {
            listenerVector.remove(listener);
        }
    }

    /**
     * Get all column information.
     * 
     * @return an array of ColumnInformation objects.
     */
    public ColumnInformation[] getColumnsInfo()
    {
        return backupColumnsInfo;
    }

    /**
     * Add listener to buttons and lists.
     */
    private void initListeners()
    {
        upBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                upBtnAction();
            }
        });

        downBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                downBtnAction();
            }
        });

        showBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                showBtnAction();
            }
        });

        hideBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                hideBtnAction();
            }
        });

        okBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                okBtnAction(e);
            }
        });

        cancelBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                cancelBtnAction(e);
            }
        });

        // Closing the window goes through the Cancel button. Listeners therefore see a cancel, and
        // the dialog is disposed in one place.
        this.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
        this.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                cancelBtn.doClick();
            }
        });

        resetBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                resetBtnAction();
            }
        });

        showAllBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                showAllBtnAction();
            }
        });

        hideAllBtn.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                hideAllBtnAction();
            }
        });

        //
        // here we should add document listeners for both the name and width field for letting
        // us know the changes made , only when there are changes we are enabling the ok button.
        // so here , it is composing already a single listener for both the name and width field
        // , which is named DocumentListener
        //
        DocumentListener aDocListener = new DocumentListener()
        {
            // Every edit enables OK, including the dialog's own refill. listSelectionChanged puts
            // the previous OK state back after its refill.
            public void insertUpdate(DocumentEvent e)
            {
                setNameAndWidth(isInnerUpdate);
                okBtn.setEnabled(true);
            }

            public void removeUpdate(DocumentEvent e)
            {
                setNameAndWidth(isInnerUpdate);
                okBtn.setEnabled(true);
            }

            public void changedUpdate(DocumentEvent e)
            {
                setNameAndWidth(isInnerUpdate);
                okBtn.setEnabled(true);
            }
        };

        nameField.addKeyListener(new KeyAdapter()
        {
            // Keeps the list label in step with the typed text and repaints only that cell.
            // keyReleased sees the text after the key's edit has been applied.
            public void keyReleased(KeyEvent e)
            {
                int index = columnList.getSelectedIndex();
                if (index < 0)
                {
                    return;
                }
                ColumnInformation sel = (ColumnInformation) columnList.getModel().getElementAt(index);
                if (nameField.getText().length() != 0)
                {
                    sel.setColName(nameField.getText());
                }
                Rectangle r = columnList.getCellBounds(index, index);
                columnList.repaint(r);
            }

            public void keyTyped(KeyEvent e)
            {
                int index = columnList.getSelectedIndex();
                if (index < 0)
                {
                    return;
                }
                ColumnInformation sel = (ColumnInformation) columnList.getModel().getElementAt(index);
                if (nameField.getText().length() != 0)
                {
                    sel.setColName(nameField.getText());
                }
                Rectangle r = columnList.getCellBounds(index, index);
                columnList.repaint(r);
            }
        });

        nameField.getDocument().addDocumentListener(aDocListener);
        widthField.addKeyListener(new KeyAdapter()
        {
            public void keyReleased(KeyEvent e)
            {
                int index = columnList.getSelectedIndex();
                if (index < 0)
                {
                    return;
                }
                ColumnInformation sel = (ColumnInformation) columnList.getModel().getElementAt(index);
                // An empty width field is stored as 0, which adjustColWidth replaces with the
                // backed-up width on OK.
                if (widthField.getText().length() > 0)
                {
                    sel.setColWidth(Integer.parseInt(widthField.getText().trim()));
                }
                else
                {
                    sel.setColWidth(0);
                }
            }
        });
        widthField.getDocument().addDocumentListener(aDocListener);

        columnList.addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                listSelectionChanged(columnList.getSelectedIndex());
            }
        });

        columnList.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                columnListMouseAction(e);
            }
        });

        columnList.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent e)
            {
                columnListKeyAction(e);
            }
        });
    }

    /**
     * Store the edited name and width into the selected column. Document events caused by the dialog itself are skipped.
     * 
     * @param isInnerUpdate
     *            whether the change comes from the dialog itself.
     */
    private void setNameAndWidth(boolean isInnerUpdate)
    {
        // The flag is read at event time. listSelectionChanged sets isInnerUpdate before each
        // programmatic setText. A setText on a field that already holds text, when given non-empty
        // text, fires a removal and then an insertion. So the flag is cleared after two events and
        // the counter restarts at zero. While the flag is set, the dialog's own refill of the
        // fields is not written back into the selected column.
        if (isInnerUpdate)
        {
            innerUpdateCount++;
            if (innerUpdateCount == 2)
            {
                this.isInnerUpdate = false;
                innerUpdateCount = 0;
            }
            return;
        }
        if (columnList.getSelectedIndex() < 0)
        {
            return;
        }
        ColumnInformation sel = (ColumnInformation) columnList.getModel().getElementAt(columnList.getSelectedIndex());
        // An empty name is not stored, so the column keeps its previous name.
        if (nameField.getText().length() != 0)
        {
            sel.setColName(nameField.getText());
        }
        if (widthField.getText().length() > 0)
        {
            sel.setColWidth(Integer.parseInt(widthField.getText().trim()));
        }
        else
        {
            sel.setColWidth(0);
        }
    }

    /**
     * Up the selected item.
     */
    private void upBtnAction()
    {
        changeIndex(true);
        okBtn.setEnabled(true);
        columnList.requestFocus();
    }

    /**
     * Down the selected item.
     */
    private void downBtnAction()
    {
        changeIndex(false);
        okBtn.setEnabled(true);
        columnList.requestFocus();
    }

    /**
     * Show the selected item.
     */
    private void showBtnAction()
    {
        int index = columnList.getSelectedIndex();
        ColumnInformation sel = (ColumnInformation) columnList.getModel().getElementAt(index);
        sel.setState(ColumnInformation.STATE_DISPLAYED);
        visibleCount++;
        // Once a second column is visible, the column promoted earlier is released back to
        // DISPLAYED.
        if (visibleCount > 1)
        {
            setColVisibleShow(identifier);
        }
        columnList.repaint();
        listSelectionChanged(index);
        okBtn.setEnabled(true);
        columnList.requestFocus();
    }

    /**
     * Hide the selected item.
     */
    private void hideBtnAction()
    {
        int index = columnList.getSelectedIndex();
        ColumnInformation sel = (ColumnInformation) columnList.getModel().getElementAt(index);
        sel.setState(ColumnInformation.STATE_HIDDEN);
        visibleCount--;
        // Hiding down to one visible column promotes that column.
        if (visibleCount == 1)
        {
            setLastVisibleColumn();
        }
        columnList.repaint();
        listSelectionChanged(index);
        okBtn.setEnabled(true);
        columnList.requestFocus();
    }

    /**
     * Reset the list with original.
     */
    private void resetBtnAction()
    {
        // Builds fresh copies again, so edits made before Reset never reach the backup.
        columnsInfo = new ColumnInformation[backupColumnsInfo.length];
        for (int i = 0; i < columnsInfo.length; i++)
        {
            columnsInfo[i] = new ColumnInformation(backupColumnsInfo[i].getIdentifier(), backupColumnsInfo[i].getColName(),
                    backupColumnsInfo[i].getState(), backupColumnsInfo[i].getColWidth(), backupColumnsInfo[i].getIndex());
        }

        initList(columnsInfo);
        // initList leaves the list empty when every column is REMOVED.
        if (columnList.getModel().getSize() > 0) // Sometimes list is empty
        {
            columnList.setSelectedIndex(0);
            columnList.scrollRectToVisible(columnList.getCellBounds(0, 0));
        }
        okBtn.setEnabled(false);
        columnList.requestFocus();
    }

    /**
     * Accept the modification . Fire the actionPerformed event also here.
     * 
     * @param e
     *            ActionEvent
     */
    private void okBtnAction(ActionEvent e)
    {
        // Returns any column this dialog promoted to ALWAYS_SHOWN back to DISPLAYED before the
        // states are applied. The one-visible-column rule is therefore enforced only inside the
        // dialog.
        setColVisibleShow(identifier);
        // Widths left empty, which are stored as 0, fall back to the backed-up width of the column
        // with the same identifier.
        adjustColWidth();
        // From here on, getColumnsInfo returns the applied working copy instead of the caller's
        // array.
        backupColumnsInfo = columnsInfo;
        if (table != null)
        {
            table.updateTable(columnsInfo);
            // Persist the changed table in the background
            if (table.isPersistenceEnabled() && table.isAutoPersistenceTable())
            {
                // Persistence runs on its own thread, so OK does not wait for it. It receives the
                // same array that was passed to updateTable.
                new Thread()
                {
                    public void run()
                    {
                        table.persistenceTable(columnsInfo);
                    }
                }.start();
            }
        }
        // Listeners are notified after the table has been updated and before the dialog is
        // disposed.
        for (int i = 0, size = listenerVector.size(); i < size; i++)
        {
            CustomizeListener listener = (CustomizeListener) listenerVector.get(i);
            listener.OKBtn_actionPerformed(e);

        }

        dispose();
    }

    /**
     * Cancel the modification , fire the actionPerformed event also here.
     * 
     * @param e
     *            ActionEvent
     */
    private void cancelBtnAction(ActionEvent e)
    {
        for (int i = 0, size = listenerVector.size(); i < size; i++)
        {
            CustomizeListener listener = (CustomizeListener) listenerVector.get(i);
            listener.CancelBtn_actionPerformed(e);

        }

        dispose();
    }

    /**
     * Mouse click action: a click on the check box or a double click toggles the state.
     * 
     * @param e
     *            MouseEvent.
     */
    private void columnListMouseAction(MouseEvent e)
    {
        // Is selectBox the hit component?
        if (SwingUtilities.isLeftMouseButton(e)
                && (e.getX() < CHECKBOX_WIDTH || (e.getX() >= CHECKBOX_WIDTH && e.getClickCount() % 2 == 0)))
        {
            // Get the item which has been changed by mouse
            int index = columnList.locationToIndex(e.getPoint());
            // Left clicks in the leftmost CHECKBOX_WIDTH (20) pixels toggle on every click.
            // Further right, only even click counts toggle, so a double click toggles once and a
            // third click does not toggle again.
            changeState(index);
            listSelectionChanged(columnList.getSelectedIndex());
            Rectangle r = columnList.getCellBounds(index, index);
            columnList.repaint(r);
        }
    }

    /**
     * Space key action: toggles the state of the selected item.
     * 
     * @param e
     *            KeyEvent.
     */
    private void columnListKeyAction(KeyEvent e)
    {
        // Only Space is handled, and only while a row is selected.
        if (e.getKeyCode() == KeyEvent.VK_SPACE)
        {
            int index = columnList.getSelectedIndex();
            if (index != -1)
            {
                changeState(index);

                listSelectionChanged(columnList.getSelectedIndex());
                Rectangle r = columnList.getCellBounds(index, index);
                columnList.repaint(r);
            }
        }
    }

    /**
     * show all items in the list.
     */
    private void showAllBtnAction()
    {
        // visibleCount is recounted from scratch here, with ALWAYS_SHOWN and FIXED rows included.
        visibleCount = 0;
        int size = columnList.getModel().getSize();
        ColumnInformation sel = null;
        for (int i = 0; i < size; i++)
        {
            sel = (ColumnInformation) columnList.getModel().getElementAt(i);

            if (sel.getState() == ColumnInformation.STATE_ALWAYS_SHOWN || sel.getState() == ColumnInformation.STATE_FIXED)
            {
                visibleCount++;
            }
            else if (sel.getState() != ColumnInformation.STATE_REMOVED)
            {
                sel.setState(ColumnInformation.STATE_DISPLAYED);
                visibleCount++;
                // As soon as two columns are visible, any column promoted earlier goes back to
                // DISPLAYED.
                if (visibleCount > 1)
                {
                    setColVisibleShow(identifier);
                }
            }

        }
        reintializeColList();

    }

    /**
     * Hide all items in the list.
     */
    private void hideAllBtnAction()
    {
        int size = columnList.getModel().getSize();
        ColumnInformation sel = null;
        int tempalwaysShowCount = 0;
        // Walks from the end, so the last rows are hidden first. When one visible column is left,
        // setLastVisibleColumn promotes the first visible row. This loop then meets that row as
        // ALWAYS_SHOWN and keeps it. For example, with A, B and C displayed, C and B are hidden,
        // and A is promoted and stays visible.
        for (int i = size - 1; i >= 0; i--)
        {
            sel = (ColumnInformation) columnList.getModel().getElementAt(i);
            if (sel.getState() == ColumnInformation.STATE_ALWAYS_SHOWN || sel.getState() == ColumnInformation.STATE_FIXED)
            {
                tempalwaysShowCount++;
            }
            else if (sel.getState() != ColumnInformation.STATE_REMOVED && sel.getState() != ColumnInformation.STATE_HIDDEN)
            {
                sel.setState(ColumnInformation.STATE_HIDDEN);
                visibleCount--;
                if (visibleCount == 1 && tempalwaysShowCount <= 1)
                {
                    setLastVisibleColumn();
                }
            }

        }

        reintializeColList();
    }

    /**
     * Re-intialize the column list.
     */
    private void reintializeColList()
    {
        columnList.repaint();
        listSelectionChanged(columnList.getSelectedIndex());
        okBtn.setEnabled(true);
        columnList.requestFocus();
    }

    /**
     * Change the state which is used for show/hide of table columns.
     * 
     * @param index
     *            position of item in the list.
     */
    private void changeState(int index)
    {
        ColumnInformation sel = (ColumnInformation) columnList.getModel().getElementAt(index);
        switch (sel.getState())
        {
            // changeState leaves ALWAYS_SHOWN and FIXED rows unchanged, so mouse and Space cannot
            // toggle them.
            case ColumnInformation.STATE_DISPLAYED:
                sel.setState(ColumnInformation.STATE_HIDDEN);
                visibleCount--;
                // If this leaves a single visible column, that column is promoted so it cannot be
                // hidden.
                if (visibleCount == 1)
                {
                    setLastVisibleColumn();
                }

                okBtn.setEnabled(true);
                break;

            case ColumnInformation.STATE_HIDDEN:
                sel.setState(ColumnInformation.STATE_DISPLAYED);
                visibleCount++;
                if (visibleCount > 1)
                {
                    setColVisibleShow(identifier);
                }
                okBtn.setEnabled(true);
                break;

            default:
                break;
        }
    }

    /**
     * Change the index of selected item.
     * 
     * @param isUp
     *            whether move up.
     */
    private void changeIndex(boolean isUp)
    {
        ColumnInformation newColumnInformation = null;
        ColumnInformation column = null;
        int index = columnList.getSelectedIndex();
        int nextIndex = -1;
        column = (ColumnInformation) columnList.getModel().getElementAt(index);
        // This lookup and getNewSelectableIndex walk the list the same way. They return null and
        // -1 together, when no non-FIXED row lies in that direction.
        newColumnInformation = getNewSelectableColumn(index, isUp);
        if (newColumnInformation == null)
        {
            logger.debug("next selectable columnInformation is null");
            return;
        }

        nextIndex = getNewSelectableIndex(index, isUp);
        if (nextIndex == -1)
        {
            logger.debug("next selectable index is -1");
            return;
        }

        // change the indexes
        int tempIndex = column.getIndex();
        column.setIndex(newColumnInformation.getIndex());
        newColumnInformation.setIndex(tempIndex);

        ((DefaultListModel) columnList.getModel()).setElementAt(column, nextIndex);
        ((DefaultListModel) columnList.getModel()).setElementAt(newColumnInformation, index);
        columnList.setSelectedIndex(nextIndex);
        columnList.scrollRectToVisible(columnList.getCellBounds(nextIndex, nextIndex));
        okBtn.setEnabled(true);
    }

    /**
     * Get the next possible ColumnInformation by skipping the fixed columns.
     * 
     * @param index
     *            integer. the current index
     * @param isUp
     *            boolean
     * @return ColumnInformation
     */
    private ColumnInformation getNewSelectableColumn(int index, boolean isUp)
    {
        ColumnInformation newColumnInformation = null;
        int endIndex = columnList.getModel().getSize() - 1;
        int newIndex = -1;
        int increment = isUp ? -1 : 1;

        newIndex = index + increment;

        if (newIndex <= -1 && isUp)
        {
            return null;
        }
        if (newIndex > endIndex && !isUp)
        {
            return null;
        }

        newColumnInformation = (ColumnInformation) columnList.getModel().getElementAt(newIndex);

        // FIXED rows are jumped over, so a movable column can pass them but FIXED rows never
        // change position.
        while (newColumnInformation.getState() == ColumnInformation.STATE_FIXED)
        {
            newIndex += increment;
            if (newIndex <= -1 && isUp)
            {
                return null;
            }
            if (newIndex > endIndex && !isUp)
            {
                return null;
            }

            newColumnInformation = (ColumnInformation) columnList.getModel().getElementAt(newIndex);
        }

        return newColumnInformation;
    }

    /**
     * get the next possible list to be selected after up/downbutton clicked.
     * 
     * @param index
     *            integer. the current index
     * @param isUp
     *            boolean
     * @return int.
     */
    private int getNewSelectableIndex(int index, boolean isUp)
    {
        ColumnInformation newColumnInformation = null;
        int endIndex = columnList.getModel().getSize() - 1;
        int newIndex = -1;
        int increment = isUp ? -1 : 1;

        newIndex = index + increment;

        if (newIndex <= -1 && isUp)
        {
            return -1;
        }
        if (newIndex > endIndex && !isUp)
        {
            return -1;
        }

        newColumnInformation = (ColumnInformation) columnList.getModel().getElementAt(newIndex);

        // Must match the walk in getNewSelectableColumn, because changeIndex uses the returned
        // column and index as a pair.
        while (newColumnInformation.getState() == ColumnInformation.STATE_FIXED)
        {
            newIndex += increment;
            if (newIndex <= -1 && isUp)
            {
                return -1;
            }
            if (newIndex > endIndex && !isUp)
            {
                return -1;
            }

            newColumnInformation = (ColumnInformation) columnList.getModel().getElementAt(newIndex);
        }

        return newIndex;
    }

    /**
     * If column width is 0 , then the width of the corresponding column in the backup column information is restored.
     */
    private void adjustColWidth()
    {
        // Runs before backupColumnsInfo is replaced, so the widths it restores are the ones from
        // before this dialog's edits.
        for (int i = 0; i < columnsInfo.length; i++)
        {
            if (columnsInfo[i].getColWidth() == 0)
            {
                for (int j = 0; j < backupColumnsInfo.length; j++)
                {
                    if (backupColumnsInfo[j].getIdentifier().equals(columnsInfo[i].getIdentifier()))
                    {
                        int colWidth = backupColumnsInfo[j].getColWidth();
                        columnsInfo[i].setColWidth(colWidth);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Get the width for the identifier.
     * 
     * @param identifier
     *            An object that uniquely identifies the column.
     * @return the min width.
     */
    private int getColWidth(Object identifier)
    {
        // Returns the minimum width of the first table column whose identifier equals the given
        // one.
        if (table == null)
        {
            return 0;
        }
        Hashtable htable = table.getColumns();
        Set keys = htable.keySet();
        for (Object key : keys)
        {
            TableColumn col = (TableColumn) htable.get(key);
            if (col.getIdentifier().equals(identifier))
            {
                return col.getMinWidth();
            }
        }
        return 0;
    }

    /**
     * Handle the list item selection.
     * 
     * @param index
     *            position of selected item.
     */
    private void listSelectionChanged(int index)
    {
        // Whether show all/hide all buttons enable
        hideAllBtn.setEnabled(isAllColumnHidden());
        // Despite their names, these methods report whether Hide All and Show All can still change
        // anything.
        showAllBtn.setEnabled(isAllColumnVisible());

        // The setText calls below fire the document listener, which enables OK. The saved state is
        // restored at the end, so changing the selection by itself never enables OK.
        boolean isEnable = okBtn.isEnabled();
        // No focus
        if (index < 0)
        {
            upBtn.setEnabled(false);
            downBtn.setEnabled(false);
            hideBtn.setEnabled(false);
            showBtn.setEnabled(false);
            nameField.setText("");
            widthField.setText("");
            nameField.setEditable(false);
            widthField.setEditable(false);
            okBtn.setEnabled(isEnable);
            updateNoteAreaMessage();
            return;
        }

        ColumnInformation sel = (ColumnInformation) columnList.getModel().getElementAt(index);

        // Marks the next setText as the dialog's own change, so setNameAndWidth does not store it
        // back into the column.
        isInnerUpdate = true;
        nameField.setText(sel.getColName());
        nameField.setCaretPosition(0);
        int uiColWidth = sel.getColWidth();
        // The lower bound is the table column's minimum width, or 0 when no table column has this
        // identifier.
        int minWidth = getColWidth(sel.getIdentifier());
        // The upper bound is normally MAX_WIDTH. A column already wider than that gets its own
        // width as the bound, so the current value stays in range. For example, with minimum 15,
        // width 1200 gives the range and tooltip [15,1200], and width 300 gives [15,999].
        if (uiColWidth > MAX_WIDTH)
        {
            ((IntegerTextField) widthField).setRange(minWidth, uiColWidth);
            ((IntegerDocument) widthField.getDocument()).setRange(minWidth, uiColWidth);
            widthField.setToolTipText('[' + Integer.toString(minWidth) + ',' + Integer.toString(uiColWidth) + ']');
        }
        else
        {
            ((IntegerTextField) widthField).setRange(minWidth, MAX_WIDTH);
            ((IntegerDocument) widthField.getDocument()).setRange(minWidth, MAX_WIDTH);
            widthField.setToolTipText('[' + Integer.toString(minWidth) + ',' + Integer.toString(MAX_WIDTH) + ']');
        }

        // Set again because the two events from refilling the name field have already cleared the
        // flag.
        isInnerUpdate = true;
        widthField.setText(Integer.toString(sel.getColWidth()));

        hideBtn.setEnabled(sel.getState() == ColumnInformation.STATE_DISPLAYED);
        showBtn.setEnabled(sel.getState() == ColumnInformation.STATE_HIDDEN);

        // Whether up/down btn enable
        if (colIndexCustomizable)
        {
            if (null != getNewSelectableColumn(index, true))
            {
                upBtn.setEnabled(true);
            }
            else
            {
                upBtn.setEnabled(false);
            }

            if (null != getNewSelectableColumn(index, false))
            {
                downBtn.setEnabled(true);
            }
            else
            {
                downBtn.setEnabled(false);
            }

            // A FIXED row is never moved, even when it has a movable neighbour.
            if (sel.getState() == ColumnInformation.STATE_FIXED)
            {
                downBtn.setEnabled(false);
                upBtn.setEnabled(false);
            }
        }
        else
        {
            upBtn.setEnabled(false);
            downBtn.setEnabled(false);
        }

        // The name and width of a FIXED column are never editable, whatever the customizable flags
        // say.
        if (isColumnNameCustomizable && sel.getState() != ColumnInformation.STATE_FIXED)
        {
            nameField.setEditable(true);
            nameField.setForeground(Color.BLACK);

        }
        else
        {
            nameField.setEditable(false);
            nameField.setForeground(Color.GRAY);
        }

        if (isColumnWidthCustomizable && sel.getState() != ColumnInformation.STATE_FIXED)
        {
            widthField.setEditable(true);
            widthField.setForeground(Color.BLACK);
        }
        else
        {
            widthField.setEditable(false);
            // The range tooltip is dropped while the width cannot be edited.
            widthField.setToolTipText(null);
            widthField.setForeground(Color.GRAY);
        }
        okBtn.setEnabled(isEnable);

        updateNoteAreaMessage();

    }

    /**
     * update note area message.
     */
    private void updateNoteAreaMessage()
    {

        // toggle the note text depending on whether the column index can be changed

        if (!colIndexCustomizable || !upDownPane.isVisible())
        {
            // note2 is shown whenever reordering is off or the up/down pane is hidden. note1 is
            // shown only when the selected row can actually move.
            noteArea.setText(note2);
        }
        else
        {
            if (upBtn.isEnabled() || downBtn.isEnabled())
            {
                noteArea.setText(note1);
            }
            else
            {
                noteArea.setText(note2);
            }
        }

    }

    /**
     * whether hide all possible. otherwise it will make the table null.
     * 
     * @return true if hide can be made for all, false otherwise.
     */
    private boolean isAllColumnHidden()
    {
        int size = columnList.getModel().getSize();
        int hiddenColumnCount = size - visibleCount;
        boolean isAllColumnHidden = true;

        // Hide All is disabled when only ALWAYS_SHOWN or FIXED columns remain visible, or when
        // exactly one column is visible. For example, with 5 rows and 1 visible, hidden is 4,
        // which equals size - 1, so it is disabled. With 5 rows, 3 visible and 2 always shown, 2 +
        // 2 is 4, not 5, and 2 is not 4, so it is enabled.
        if (hiddenColumnCount + alwaysShowCount == size
                || (alwaysShowCount == 0 && (hiddenColumnCount == size - 1))
                || ((alwaysShowCount != 0) && hiddenColumnCount == size - 1))
        {
            isAllColumnHidden = false;
        }

        return isAllColumnHidden;
    }

    /**
     * whether show all possible.
     * 
     * @return true if show can be made for all, false if show can't be made for all.
     */
    private boolean isAllColumnVisible()
    {
        int totalColumnCount = columnList.getModel().getSize();
        // Show All stays enabled while any listed row is hidden.
        return visibleCount != totalColumnCount;
    }

    /**
     * make the visible state of last visible column to be ColumnInformation.STATE_ALWAYS_SHOWN , so that user can't hide
     * it.
     */
    private void setLastVisibleColumn()
    {
        ColumnInformation sel = null;
        int size = columnList.getModel().getSize();
        for (int i = 0; i < size; i++)
        {
            sel = (ColumnInformation) columnList.getModel().getElementAt(i);
            // An ALWAYS_SHOWN or FIXED row already keeps one column visible, so nothing is
            // promoted.
            if (sel.getState() == ColumnInformation.STATE_ALWAYS_SHOWN
                    || sel.getState() == ColumnInformation.STATE_FIXED)
            {
                return;
            }
            else if (sel.getState() == ColumnInformation.STATE_DISPLAYED)
            {
                // The first DISPLAYED row in list order is promoted and its identifier is kept.
                // setColVisibleShow can then return it to DISPLAYED once another column becomes
                // visible. While promoted, the row is drawn disabled and is ignored by changeState
                // and the Hide button, so the table always keeps one visible column.
                sel.setState(ColumnInformation.STATE_ALWAYS_SHOWN);
                identifier = sel.getIdentifier();
                columnList.repaint();
                return;
            }
        }
    }

    /**
     * make the visible state of column to be Column.STATE_DISPLAYED , so that user can now possible to make it HIDDEN.
     * 
     * @param identifier
     *            Identifier of column to be made into display state.
     */
    private void setColVisibleShow(Object identifier)
    {
        if (identifier == null)
        {
            return;
        }

        ColumnInformation sel = null;
        int size = columnList.getModel().getSize();

        for (int i = 0; i < size; i++)
        {
            sel = (ColumnInformation) columnList.getModel().getElementAt(i);
            if (sel.getIdentifier().equals(identifier))
            {
                // Only one promoted column is tracked at a time. Clearing identifier makes later
                // calls no-ops until setLastVisibleColumn promotes another.
                sel.setState(ColumnInformation.STATE_DISPLAYED);
                this.identifier = null;
                break;
            }
        }

        columnList.repaint();
    }

    /**
     * make the maximum byte length of the column name field to be colNameMaxLength.
     * 
     * @param colNameMaxLength
     *            the maximum length.
     */
    public void setColNameMaxLength(int colNameMaxLength)
    {
        // Only later insertions are checked against the new limit. Text already in the field is
        // not shortened.
        this.colNameMaxLength = colNameMaxLength;
    }

    /**
     * Renders each list item as a check box.
     * 
     */
    private class CheckRender extends JCheckBox implements ListCellRenderer
    {
        private Border noFocusBorder = new EmptyBorder(1, 1, 1, 1);

        /**
         * giveing rendering of listcell.
         * 
         * @param list
         *            a JList object
         * @param value
         *            a Object object
         * @param index
         *            integer
         * @param isSelected
         *            boolean
         * @param cellHasFocus
         *            boolean
         */
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
                boolean cellHasFocus)
        {
            ColumnInformation column = ((ColumnInformation) value);
            // The box is checked for every state except HIDDEN. ALWAYS_SHOWN and FIXED rows are
            // drawn disabled to show that they cannot be toggled.
            setSelected(column.getState() != ColumnInformation.STATE_HIDDEN);
            int state = column.getState();
            if (state == ColumnInformation.STATE_ALWAYS_SHOWN || state == ColumnInformation.STATE_FIXED)
            {
                setEnabled(false);
            }
            else
            {
                setEnabled(true);
            }
            setFont(list.getFont());
            setText(value.toString());
            setBackground(isSelected ? UIManager.getColor("List.selectionBackground") : UIManager
                    .getColor("List.background"));
            setBorderPainted(true);
            if (cellHasFocus)
            {
                setBorder(UIManager.getBorder("Table.focusCellHighlightBorder"));
            }
            else
            {
                setBorder(noFocusBorder);
            }
            return this;
        }
    }

    /**
     * Document that limits the column name field to colNameMaxLength bytes.
     */
    private class LengthDocument extends PlainDocument
    {
        public void insertString(int offs, String str, AttributeSet a) throws BadLocationException
        {

            // The limit counts bytes in the platform default charset, not characters. An insertion
            // that would go over the limit is dropped whole rather than cut. For example, with
            // limit 100 and 98 bytes present, a 5-byte paste is rejected entirely and a 2-byte one
            // fits.
            if ((getText(0, getLength()).getBytes().length + str.getBytes().length) > colNameMaxLength)
            {
                return;
            }

            super.insertString(offs, str, a);
        }
    }

    /*
     * List whose type-ahead search ignores prefixes starting with a space.
     */
    private class DialogList extends JList
    {

        /***
         * override the getNextMatch().
         * 
         * @param prefix
         * @param startIndex
         * @param bias
         * @return a value
         */
        public int getNextMatch(String prefix, int startIndex, Position.Bias bias)
        {
            // Space toggles the selected row in columnListKeyAction. Returning -1 for a prefix
            // that starts with a space keeps type-ahead from moving the selection on the same key.
            if (null != prefix && prefix.startsWith(" "))
            {
                return -1;
            }
            else
            {
                return super.getNextMatch(prefix, startIndex, bias);
            }
        }
    }

}
