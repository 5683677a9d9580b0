package com.beldatra.iview.templates.dialog;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.templates.extendedtable.ExtendedTable;
import com.beldatra.iview.templates.extendedtable.SortButtonRenderer;
import com.beldatra.iview.templates.extendedtable.SortableTableModel;
import com.beldatra.iview.templates.utils.MultiRowToolTip;
import com.beldatra.iview.templates.utils.TextAreaCellRenderer;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * <code>DetailMessageDlg</code> is a modal message dialog with an expandable detail information panel.
 */
public class DetailMessageDlg extends JDialog {

    private static IviewLogger logger = IviewLogger.getLogger(DetailMessageDlg.class, "IVIEW");
    private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/templates/dialog/Res");

    /**
     * When true, the button panel gets a red border.
     */
    private static boolean debug = false;

    FontMetrics fontMetrics = null;

    /** Return value from class method if <b>YES</b> is chosen. */
    public static final int YES_OPTION = 0;
    /** Return value from class method if <b>NO</b> is chosen. */
    public static final int NO_OPTION = 1;
    /** Return value from class method if <b>OK</b> is chosen. */
    public static final int OK_OPTION = YES_OPTION;
    /** Return value from class method if <b>CANCEL</b> is chosen. */
    public static final int CANCEL_OPTION = 2;
    /** Return value if the Close button is pressed. */
    public static final int CLOSE_OPTION = 3;

    /** Type meaning Looks like only OK button is used */
    public static final int OK_ONLY_OPTION = 0;
    /** Type meaning Looks like use Yes ,NO button */
    public static final int YES_NO_OPTION = 1;

    /**
     * confirmShow resets this to CLOSE_OPTION before showing.
     */
    private int option = OK_OPTION;

    private Container rootContainer = null;
    private GridBagConstraints constraints = null;
    protected Object detailInformation = null;

    private JButton detailInfoButton = new JButton();
    private JButton okButton = new JButton();
    private JButton closeButton = new JButton();
    private JButton cancelButton = new JButton();
    private JPanel buttonPanel = new JPanel();
    private JPanel detailInfoPanel = new JPanel();

    private boolean bDetailShowed = false;

    private Object message = "";
    private OptionPane tempPane = null;

    private ExtendedTable detailInfoTable = null;
    private JTextArea detailInfoTextArea = null;

    /**
     * Bounds on the height of the detail scroll pane.
     */
    private final static int MIN_DETAIL_INFO_HEIGHT = 96;
    private final static int MAX_DETAIL_INFO_HEIGHT = 144;

    /** The default button Width and Height */
    private static final Dimension DEFAULT_BUTTON_SIZE = new Dimension(100, 21);

    /**
     * Zero means not yet measured. The collapsed pair is set on the first resize, and the expanded
     * pair on each expand.
     */
    private int minWidthWhenShowDetail = 0;
    private int minHeightWhenShowDetail = 0;
    private int minWidthWhenHideDetail = 0;
    private int minHeightWhenHideDetail = 0;

    private boolean resizable = true;
    
    /** The last Show detail modal's size. And the last hide detail modal's size */
    private Dimension lastDetailShowsize = null;
    /**
     * Each saved size is applied once by the resize listener and then cleared.
     */
    private Dimension lastDetailHidesize = null;

    /** The Table Model Header define. */
    public static final Vector OPERATION_RESULT_HEADER = new Vector(3);

    /** The Pane Width without the Lable and The scrollbar of pane */
    private static int DIALOG_COMPONENT_WIDTH = 12 + 12 + 16 + 10;

    /** The message Pane */
    private Component messagePane;

    /**
     * Construct a <code>DetailMessageDlg</code> instance for Information detail dialog
     * 
     * @param parent
     *            The parent Dialog
     * @param title
     *            The title of the dialog
     * @param message
     *            The message of the dialog
     * @param detailInformation
     *            The detail info of the dialog
     */
    public DetailMessageDlg(Dialog parent, String title, Object message, Object detailInformation) {
        // Passes YES_NO_OPTION to the message pane only.
        this(parent, title, message, YES_NO_OPTION, detailInformation);
    }

    /**
     * This Kind of dialog looks like Description And Detail infomation. decribtion information has Yes,No button<br>
     * Detail infomation is In the Panel <br>
     * 
     * @param parent
     *            The parent Dialog
     * @param title
     *            The title of the dialog
     * @param message
     *            The message of the dialog
     * @param optionType
     *            The type of the button Panel
     * @see #OK_ONLY_OPTION
     * @see #YES_NO_OPTION
     * @param detailInformation
     *            The detail info of the dialog
     */
    public DetailMessageDlg(Dialog parent, String title, Object message, int optionType, Object detailInformation) {
        // The Dialog-parent constructors take no buttonType, so the lower button panel is always
        // OK only. optionType reaches only the OptionPane.
        this(parent, title, message, optionType, detailInformation, true);
    }
    
    /**
     * This Kind of dialog looks like Description And Detail infomation. decribtion information has Yes,No button<br>
     * Detail infomation is In the Panel <br>
     * 
     * @param parent
     *            The parent Dialog
     * @param title
     *            The title of the dialog
     * @param message
     *            The message of the dialog
     * @param optionType
     *            The type of the button Panel
     * @see #OK_ONLY_OPTION
     * @see #YES_NO_OPTION
     * @param detailInformation
     *            The detail info of the dialog
     * @param resizable
     *            The dialog is resizable
     */
    public DetailMessageDlg(Dialog parent, String title, Object message, int optionType, Object detailInformation, boolean resizable) {
    	super(parent);
    	// Set before init, which applies it again through setResizable.
    	this.resizable = resizable;
        // If Anything Wrong
        try {
            this.setTitle(title);
            this.message = message;
            this.detailInformation = detailInformation;
            tempPane = new OptionPane(this.message, optionType, 1);
            // On any exception during setup, the exception is only logged at trace level and the
            // dialog is left as far as it was built.
            this.init(OK_ONLY_OPTION);
        } catch (Exception e) {
            logger.trace(e.getMessage(), e);
        }
    }

    /**
     * Construct a <code>DetailMessageDlg</code> instance for Information detail dialog
     * 
     * @param parent
     *            The parent frame
     * @param title
     *            The title of the dialog
     * @param message
     *            The message of the dialog
     * @param detailInformation
     *            The detail info of the dialog
     */
    public DetailMessageDlg(Frame parent, String title, Object message, Object detailInformation) {
        this(parent, title, message, YES_NO_OPTION, detailInformation);
    }

    /**
     * This Kind of dialog looks like Description And Detail infomation. decribtion information has Yes,No button<br>
     * Detail infomation is In the Panel<br>
     * 
     * @param parent
     *            The parent frame
     * @param title
     *            The title of the dialog
     * @param message
     *            The message of the dialog
     * @param optionType
     *            The type of the button Panel
     * @see #OK_ONLY_OPTION
     * @see #YES_NO_OPTION
     * @param detailInformation
     *            The detail info of the dialog
     */
    public DetailMessageDlg(Frame parent, String title, Object message, int optionType, Object detailInformation) {
        // Defaults the lower button panel to OK only.
        this(parent, title, message, optionType, OK_ONLY_OPTION, detailInformation);
    }

    /**
     * This Kind of dialog looks like Description And Detail infomation. decribtion information has Yes,No button or OK button <br>
     * Detail infomation is In the Panel<br>
     * 
     * @param parent
     *            The parent frame
     * @param title
     *            The title of the dialog
     * @param message
     *            The message of the dialog
     * @param optionType
     *            The type of the button Panel @see #OK_ONLY_OPTION @see #YES_NO_OPTION
     * @param buttonType The type of the detailinforButon's button Panel
     * @see #OK_ONLY_OPTION
     * @see #YES_NO_OPTION
     * @param detailInformation
     *            The detail info of the dialog
     */
    public DetailMessageDlg(Frame parent, String title, Object message, int optionType, int buttonType, Object detailInformation) {
    	this(parent, title, message, optionType, buttonType, detailInformation, true);
    }
    
    /**
     * This Kind of dialog looks like Description And Detail infomation. decribtion information has Yes,No button or OK button <br>
     * Detail infomation is In the Panel<br>
     * 
     * @param parent
     *            The parent window
     * @param title
     *            The title of the dialog
     * @param message
     *            The message of the dialog
     * @param optionType
     *            The type of the button Panel @see #OK_ONLY_OPTION @see #YES_NO_OPTION
     * @param buttonType The type of the detailinforButon's button Panel
     * @see #OK_ONLY_OPTION
     * @see #YES_NO_OPTION
     * @param detailInformation
     *            The detail info of the dialog
     * @param resizable
     *            The dialog is resizable
     */
    public DetailMessageDlg(Window parent, String title, Object message, int optionType, int buttonType, Object detailInformation,
    		boolean resizable) {
        super(parent);
        this.resizable = resizable;
        // If Anything Wrong
        try {
            this.setTitle(title);
            this.message = message;
            this.detailInformation = detailInformation;
            tempPane = new OptionPane(this.message, optionType, 1);
            this.init(buttonType);
        } catch (Exception e) {
            logger.trace(e.getMessage(), e);
        }
    }
    
    /**
     * This Kind of dialog looks like Description And Detail infomation. decribtion information has Yes,No button or OK button <br>
     * Detail infomation is In the Panel<br>
     * 
     * @param parent
     *            The parent frame
     * @param title
     *            The title of the dialog
     * @param message
     *            The message of the dialog
     * @param optionType
     *            The type of the button Panel @see #OK_ONLY_OPTION @see #YES_NO_OPTION
     * @param buttonType The type of the detailinforButon's button Panel
     * @see #OK_ONLY_OPTION
     * @see #YES_NO_OPTION
     * @param detailInformation
     *            The detail info of the dialog
     * @param resizable
     *            The dialog is resizable
     */
    public DetailMessageDlg(Frame parent, String title, Object message, int optionType, int buttonType, Object detailInformation,
    		boolean resizable) {
        super(parent);
        this.resizable = resizable;
        // If Anything Wrong
        try {
            this.setTitle(title);
            this.message = message;
            this.detailInformation = detailInformation;
            tempPane = new OptionPane(this.message, optionType, 1);
            this.init(buttonType);
        } catch (Exception e) {
            logger.trace(e.getMessage(), e);
        }
    }

    /**
     * Initialise all the components of the dialog
     * 
     * @param eOptionType
     *            The type of the button below detail infor
     * @see #OK_ONLY_OPTION
     * @see #YES_NO_OPTION
     */
    private void init(int eOptionType) throws Exception {

        // Dispose the dialog when it is closed
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setModal(true);
        setResizable(resizable);
        
        // Keep the dialog from shrinking below its minimum size
        this.addComponentListener(new java.awt.event.ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                // A zero width marks the collapsed minimum as not yet measured. The first resize
                // while collapsed snaps the dialog to its preferred size and records that size as
                // the collapsed minimum. Later resizes skip this block.
                if (0 == minWidthWhenHideDetail && !bDetailShowed) {

                    logger.debug("Prefred size of DetailMessageDialog is " + DetailMessageDlg.this.getPreferredSize());
                    logger.debug("Size of DetailMessageDialog is " + DetailMessageDlg.this.getSize());

                    Dimension dim = DetailMessageDlg.this.getPreferredSize();
                    // This setSize fires another resize event. By then the minimum is already
                    // recorded, so the block does not run again.
                    DetailMessageDlg.this.setSize(dim);

                    minWidthWhenHideDetail = DetailMessageDlg.this.getWidth();
                    minHeightWhenHideDetail = DetailMessageDlg.this.getHeight();
                }

                if (bDetailShowed) {
                	// The size saved by hideDetailInformation is applied only once, on the resize
                	// that pack causes. It is then cleared so that later user resizes are not
                	// overridden. Nothing is restored when the dialog is not resizable.
                	if (resizable && null != lastDetailShowsize) {
                        DetailMessageDlg.this.setSize(lastDetailShowsize);
                        lastDetailShowsize = null;
                    }
                    int width = getWidth();
                    int height = getHeight();

                    // Each dimension is raised to the expanded minimum on its own, and a dimension
                    // that is already large enough is kept.
                    if (width < minWidthWhenShowDetail && height < minHeightWhenShowDetail) {
                        setSize(minWidthWhenShowDetail, minHeightWhenShowDetail);
                    } else if (width < minWidthWhenShowDetail) {
                        setSize(minWidthWhenShowDetail, height);
                    } else if (height < minHeightWhenShowDetail) {
                        setSize(width, minHeightWhenShowDetail);
                    }
                } else {
                	// Restores the size saved by showDetailInformation once, then clamps each
                	// dimension to the collapsed minimum in the same way.
                	if (resizable && null != lastDetailHidesize) {
                        DetailMessageDlg.this.setSize(lastDetailHidesize);
                        lastDetailHidesize = null;
                    }
                    int width = getWidth();
                    int height = getHeight();

                    if (width < minWidthWhenHideDetail && height < minHeightWhenHideDetail) {
                        setSize(minWidthWhenHideDetail, minHeightWhenHideDetail);
                    } else if (width < minWidthWhenHideDetail) {
                        setSize(minWidthWhenHideDetail, height);
                    } else if (height < minHeightWhenHideDetail) {
                        setSize(width, minHeightWhenHideDetail);
                    }

                    logger.debug(" After Setting size Prefred" + DetailMessageDlg.this.getPreferredSize());
                    logger.debug("After Setting sizeSize Size " + DetailMessageDlg.this.getSize());
                }

                /*
                 * The Window is Resize. we need to set message panel max character if the message is String change.
                 */
                if (!resizable
                		|| !(tempPane.getMessage() instanceof String)) {
                    // Only a resizable dialog with a String message reflows its text on resize.
                    return;
                }

                // Compute the message length should set to the OptionPane
                String tempString = (String) tempPane.getMessage();
                // Free width is the dialog width less the width of the message pane's second child
                // and less DIALOG_COMPONENT_WIDTH, which is 12 + 12 + 16 + 10 = 50 px. For
                // example, a 500 px dialog with a 50 px child leaves 400 px.
                int currentWidth = DetailMessageDlg.this.getWidth() 
                		- ((JComponent) messagePane).getComponent(1).getWidth()
                		- DIALOG_COMPONENT_WIDTH;
                // Scales the message's character count by the ratio of free width to the rendered
                // width of the whole string. For example, 400 px free for a 120-character message
                // that renders 960 px wide gives 400 * 120 / 960 = 50 characters per line.
                int messageWidth = messagePane.getGraphics().getFontMetrics().stringWidth(tempString);
                if (messageWidth == 0) {
                    return;
                }
                int currentCharCount = ((currentWidth * tempString.length()) / messageWidth);

                // A line never holds fewer than 60 characters, so the 50 from the example above
                // becomes 60.
                currentCharCount = (currentCharCount < 60) ? 60 : currentCharCount;

                tempPane.setMaxCharactersPerLineCount(currentCharCount);

                constraints = new GridBagConstraints();
                constraints.gridx = 0;
                constraints.gridy = 1;
                constraints.gridwidth = 1;
                constraints.insets = new Insets(12, 12, 12, 12);
                constraints.anchor = GridBagConstraints.WEST;

                // Swaps the old message component for the rebuilt one in the same grid cell. The
                // constraints above must match those used for the message pane in init.
                rootContainer.remove(messagePane);
                // Component 0 is read again after updateUI rather than reusing the old reference.
                tempPane.updateUI();
                messagePane = tempPane.getComponent(0);
                rootContainer.add(messagePane, constraints);
                DetailMessageDlg.this.rootPane.updateUI();

            }
        });

        // windowClosed runs for both closeWindow and the title-bar close, because both dispose the
        // dialog.
        addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                // save location of closed dialog
                ScreenToolKit.saveDialogLocation(e.getComponent());
            }
        });

        rootContainer = this.getContentPane();
        rootContainer.setLayout(new GridBagLayout());

        // Add the MessagePanel to the contents pane
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 1;
        constraints.gridwidth = 1;
        constraints.insets = new Insets(12, 12, 12, 12);
        constraints.anchor = GridBagConstraints.WEST;

        messagePane = tempPane.getComponent(0);
        rootContainer.add(messagePane, constraints);

        // Set up the DetailInfor Button
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.setName("DetailMessageDlg_buttonPanel");
        
        JButton baseButton = null;
        // If detailInformation is null , remove the button;
        if (null != detailInformation) {
            detailInfoButton.setMnemonic('D');
            detailInfoButton.setMargin(new Insets(0, 0, 0, 0));
            // With a detail button the outer spacers are 60 px on each side. Without one they are
            // 100 px on each side.
            buttonPanel.add(Box.createRigidArea(new Dimension(60, 0)));

            // Set The DetailInformatinButtion's size .
            baseButton = this.detailInfoButton;
            detailInfoButton.setMargin(new Insets(0, 0, 0, 0));
            detailInfoButton.setText(res.getString("detailInfoButton.text") + ">>");
            detailInfoButton.setName("DetailMessageDlg_detailInfoButton");
            detailInfoButton.setMargin(new Insets(0, 0, 0, 0));
            detailInfoButton.setPreferredSize(DEFAULT_BUTTON_SIZE);
            detailInfoButton.setMaximumSize(DEFAULT_BUTTON_SIZE);
            detailInfoButton.setMinimumSize(DEFAULT_BUTTON_SIZE);
            detailInfoButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    detailInfoButton_actionPerformed();
                }
            });
            buttonPanel.add(detailInfoButton);
            buttonPanel.add(Box.createRigidArea(new Dimension(5, 0)));

            // The detail content is built now, but the panel joins the layout only in
            // showDetailInformation.
            setDetailInformation(detailInformation);
        } else {
            buttonPanel.add(Box.createRigidArea(new Dimension(100, 0)));
            baseButton = this.okButton;
        }
        
        JButton[] buttons = null;
        // A value of 1 gives Yes and No, 3 gives Close, 2 gives Cancel, and any other value gives
        // OK. The Close and Cancel buttons return CLOSE_OPTION and CANCEL_OPTION, which have the
        // same values as the types that create them.
        if (eOptionType == YES_NO_OPTION) {
            buttons = createYesNoButton();
            for (int i = 0; i < buttons.length; i++) {
                buttonPanel.add(buttons[i]);
                if (i != buttons.length - 1) {
                    buttonPanel.add(Box.createRigidArea(new Dimension(5, 0)));
                }
            }
            
            ScreenToolKit.setDefaultButtons(buttons[0], buttons[1]);
            
        } else if (3 == eOptionType) {
            closeButton.setText(res.getString("closeButton.text"));
            closeButton.setName("DetailMessageDlg_closeButton");
            closeButton.setPreferredSize(DEFAULT_BUTTON_SIZE);
            closeButton.setMaximumSize(DEFAULT_BUTTON_SIZE);
            closeButton.setMinimumSize(DEFAULT_BUTTON_SIZE);
            closeButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    closeButton_actionPerformed();
                }
            });
            buttonPanel.add(closeButton);
            ScreenToolKit.setDefaultButtons(baseButton, closeButton);            
        } else if (eOptionType == 2) {
            cancelButton.setText(res.getString("cancelButton.text"));
            cancelButton.setName("DetailMessageDlg_closeButton");
            cancelButton.setPreferredSize(DEFAULT_BUTTON_SIZE);
            cancelButton.setMaximumSize(DEFAULT_BUTTON_SIZE);
            cancelButton.setMinimumSize(DEFAULT_BUTTON_SIZE);
            cancelButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    canceButton_actionPerformed();
                }
            });
            buttonPanel.add(cancelButton);
            ScreenToolKit.setDefaultButtons(baseButton, cancelButton);
        } else {
            okButton.setText(res.getString("okButton.text"));
            okButton.setName("DetailMessageDlg_okButton");
            okButton.setPreferredSize(DEFAULT_BUTTON_SIZE);
            okButton.setMaximumSize(DEFAULT_BUTTON_SIZE);
            okButton.setMinimumSize(DEFAULT_BUTTON_SIZE);
            okButton.addActionListener(new java.awt.event.ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    okButton_actionPerformed();
                }
            });
            buttonPanel.add(okButton);
            ScreenToolKit.setDefaultButtons(baseButton, okButton);
        }

        if (null != detailInformation) {
            buttonPanel.add(Box.createRigidArea(new Dimension(60, 0)));
        } else {
            buttonPanel.add(Box.createRigidArea(new Dimension(100, 0)));
        }

        // Prepare the DetailInfo Panel
        detailInfoPanel.setLayout(new GridLayout(1, 1));
        detailInfoPanel.setName("DetailMessageDlg_detailInfoPanel");

        // The detail panel is not added here; add the button panel
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 2;
        constraints.gridwidth = 1;
        constraints.insets = new Insets(12, 12, 11, 11);
        constraints.anchor = GridBagConstraints.CENTER;

        // If we are debugging, create separator lines around each panel
        if (debug) {
            buttonPanel.setBorder(BorderFactory.createLineBorder(Color.red));
        }
        rootContainer.add(buttonPanel, constraints);

        // first show description info of the dialog
        logger.debug("Pack start Prefred size :" + getPreferredSize());
        logger.debug("Pack start Size :" + getSize());

        // Packs the collapsed layout. The column widths below are based on this size, and the
        // first resize records it as the collapsed minimum.
        pack();

        logger.debug("Pack Finished Prefred size :" + getPreferredSize());
        logger.debug("Pack start Size :" + getSize());

        // Set the table's column width.
        if (detailInfoTable != null) {
            int width = (int) (DetailMessageDlg.this.getSize().getWidth());

            TableColumnModel columnModel = null;
            TableColumn column = null;

            fontMetrics = detailInfoTable.getFontMetrics(this.detailInfoTable.getFont());
            int dotWidth = fontMetrics.stringWidth("-");

            int coloumsNumer = detailInfoTable.getColumnCount();

            for (int i = 0; i < coloumsNumer; i++) {
                columnModel = detailInfoTable.getColumnModel();
                column = columnModel.getColumn(i);

                // The Column's minimum Width is the width of "-" plus the width of the table Grid
                column.setMinWidth(dotWidth + 3);
                // The columns share the collapsed dialog width evenly. For example, 420 px and 3
                // columns give 140 px each.
                column.setPreferredWidth(width / coloumsNumer);
            }
        }
        ScreenToolKit.restoreOldLocation(this);
    }

    /**
     * Creates the yes|no buttons and their action listener.
     */
    private JButton[] createYesNoButton() {

        JButton[] buttons = new JButton[2];

        // Set the buttons
        buttons[0] = new JButton(res.getString("yesButton.text"));
        buttons[0].setName("DetailMessageDlg_YesButton");
        // buttonAction parses this command back into the option.
        buttons[0].setActionCommand(String.valueOf(YES_OPTION));
        buttons[0].setMnemonic('y');

        buttons[1] = new JButton(res.getString("noButton.text"));
        buttons[1].setName("DetailMessageDlg_NoButton");
        buttons[1].setActionCommand(String.valueOf(NO_OPTION));
        buttons[1].setMnemonic('n');

        // Set each buttons actionListener to the ButtonAction
        for (int i = 0; i < buttons.length; i++) {

            buttons[i].setPreferredSize(DEFAULT_BUTTON_SIZE);
            buttons[i].setMaximumSize(DEFAULT_BUTTON_SIZE);
            buttons[i].addActionListener(buttonAction);
        }
        return buttons;
    }

    /**
     * <code>ActionListener</code> for YES|NO buttons
     */
    private transient ActionListener buttonAction = new ActionListener() {

        public void actionPerformed(ActionEvent e) {

            // The Yes and No buttons carry their option number as the action command, so parsing
            // it yields YES_OPTION or NO_OPTION.
            setOption(Integer.parseInt(e.getActionCommand()));
            closeWindow();
        }
    };

    static {
        // Initial The Vector Result
        OPERATION_RESULT_HEADER.add(res.getString("object"));
        OPERATION_RESULT_HEADER.add(res.getString("result"));
        // The third header is a literal string, not a bundle entry.
        OPERATION_RESULT_HEADER.add("reason");
    }

    /**
     * Action listener of the detailInformation button.
     */
    private void detailInfoButton_actionPerformed() {
        if (bDetailShowed == false) {
            showDetailInformation();

            // The expanded minimum is the size that pack gave right after the panel was added. It
            // is measured again on every expand.
            minHeightWhenShowDetail = getHeight();
            minWidthWhenShowDetail = getWidth();

        } else {
            hideDetailInformation();
        }
    }

    private void okButton_actionPerformed() {
        setOption(OK_OPTION);
        closeWindow();
    }

    private void closeButton_actionPerformed() {
        setOption(CLOSE_OPTION);
        closeWindow();
    }

    private void canceButton_actionPerformed() {
        setOption(CANCEL_OPTION);
        closeWindow();
    }

    private void closeWindow() {
        // Hiding the dialog ends the blocking modal show. dispose then fires windowClosed, which
        // saves the location.
        this.setVisible(false);
        this.dispose();
    }

    /**
     * Hide the detail information panel.
     */
    private void hideDetailInformation() {
    	
    	// Saves the expanded size so that the next expand restores it through the resize listener.
    	lastDetailShowsize = getSize();
        detailInfoButton.setText(res.getString("detailInfoButton.text") + ">>");
        rootContainer.remove(detailInfoPanel);

        bDetailShowed = false;
        this.pack();

    }

    /**
     * Show the detail information panel.
     */
    private void showDetailInformation() {
    	
    	// Saves the collapsed size so that the next collapse restores it through the resize
    	// listener.
    	lastDetailHidesize = getSize();
        constraints = new GridBagConstraints();
        constraints.gridx = 0;
        // Row 3 puts the detail panel below the button panel in row 2. Its weights make it the
        // only cell that takes extra space when the dialog grows.
        constraints.gridy = 3;
        constraints.gridwidth = 1;
        constraints.weightx = 1.0;
        constraints.weighty = 1.0;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.NORTH;

        rootContainer.add(detailInfoPanel, constraints);

        detailInfoButton.setText(res.getString("detailInfoButton.text") + "<<");
        bDetailShowed = true;

        this.pack();
    }
    
    /* (non-Javadoc)
	 * @see java.awt.Dialog#setResizable(boolean)
	 */
	public void setResizable(boolean resizable) {
		// Keeps the field in step with the window state, because the resize listener reads the
		// field.
		this.resizable = resizable;
		super.setResizable(resizable);
	}

	/**
     * Set Detail Information Panel
     * 
     * @param detailInformation
     *            The Detail Information
     */
    private void setDetailInformation(Object detailInformation) {
        if (detailInformation instanceof Object[][]) {

            // Row 0 of the array is the column header and rows 1 to n become the data. For
            // example, a 4 x 3 array yields 3 data rows of 3 columns. The array must hold at least
            // the header row.
            Object[][] allInformation = new Object[((Object[][]) detailInformation).length - 1][((Object[][]) detailInformation)[0].length];

            for (int i = 0; i < allInformation.length; i++) {
                allInformation[i] = ((Object[][]) detailInformation)[i + 1];
            }

            SortableTableModel tableModel = new SortableTableModel(allInformation,
                    ((Object[][]) detailInformation)[0]) {
                public boolean isCellEditable(int row, int col) {
                    return false;
                }
            };

            detailInfoTable = new ExtendedTable(tableModel) {

                // Returning false leaves Escape to the key bindings of the table's ancestors, such
                // as the dialog's.
                public boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
                    if (ks.getKeyCode() == KeyEvent.VK_ESCAPE) {
                        return false; // don't consume the ESCAPE key
                    }

                    return super.processKeyBinding(ks, e, condition, pressed);
                }

                /*
                 * (non-Javadoc)
                 * 
                 * @see javax.swing.JComponent#createToolTip()
                 */
                public JToolTip createToolTip() {
                    MultiRowToolTip tip = new MultiRowToolTip();
                    tip.setComponent(this);
                    return tip;
                }
            };

            detailInfoTable.setName("DetailMessageDlg_detailInfoTable");
            TextAreaCellRenderer render = new TextAreaCellRenderer();
            render.setShowToolTip(true);

            detailInfoTable.setDefaultRenderer(Object.class, render);

            TableHeaderRender tableHeaderRender = new TableHeaderRender();
            detailInfoTable.setSortableHeaderRenderer(tableHeaderRender);

            // Column reordering is not allowed
            detailInfoTable.getTableHeader().setReorderingAllowed(false);

            // prefferedSize is the Maximun Viewport of Preffered
            Dimension dm = detailInfoTable.getPreferredSize();

            logger.trace("detailInfoTable PerferredSize Size:" + dm.height + ' ' + dm.width);

            // The scroll pane height is held between 96 and 144 px, while the width keeps the
            // table's preferred width. For example, a table 300 px tall gets a 144 px viewport and
            // scrolls.
            if (dm.height < MIN_DETAIL_INFO_HEIGHT) {
                dm.height = MIN_DETAIL_INFO_HEIGHT;
            }

            if (dm.height > MAX_DETAIL_INFO_HEIGHT) {
                dm.height = MAX_DETAIL_INFO_HEIGHT;
            }

            // Every column is made sortable, with the count taken from the header row.
            for (int i = 0; i < ((Object[][]) detailInformation)[0].length; i++) {
                detailInfoTable.getSortableTableModel().setColumnSortable(i);
            }

            // whether can select
            detailInfoTable.setAutoSelect(false);
            // is the table should scroll
            detailInfoTable.setScrolls(false);
            // sets the number of mouse clicks needed to initiate a table sort.
            detailInfoTable.setSortableClickCount(1);

            // Sort by the first column in ascending order
            detailInfoTable.getSortableTableModel().sortByColumn(0, true);

            detailInfoTable.refurbishTable();

            JScrollPane scrollPane = new JScrollPane(detailInfoTable);
            scrollPane.setPreferredSize(dm);

            detailInfoPanel.add(scrollPane);
        } else {
            // Any detail that is not an Object[][] is shown through toString in a read-only,
            // word-wrapped text area.
            detailInfoTextArea = new JTextArea(detailInformation.toString());
            detailInfoTextArea.setEditable(false);
            detailInfoTextArea.setLineWrap(true);
            detailInfoTextArea.setWrapStyleWord(true);
            detailInfoTextArea.setName("DetailMessageDlg_detailInfoTextArea");

            // prefferedSize is the Maximun Viewport of Preffered
            Dimension dm = detailInfoTextArea.getPreferredSize();

            logger.trace("detailInfoTextArea PerferredSize Size:" + dm.height + " " + dm.width);

            if (dm.height < MIN_DETAIL_INFO_HEIGHT) {
                dm.height = MIN_DETAIL_INFO_HEIGHT;
            }

            if (dm.height > MAX_DETAIL_INFO_HEIGHT) {
                dm.height = MAX_DETAIL_INFO_HEIGHT;
            }

            JScrollPane scrollPane = new JScrollPane(detailInfoTextArea);
            scrollPane.setPreferredSize(dm);

            detailInfoPanel.add(scrollPane);
        }
    }

    /**
     * Adds rows to the detail table (arrays or vectors) or text to the detail text area.
     * 
     * @return true if the detail message was added
     */
    public boolean addDetailMessage(Object detailInfor) {

        if (detailInfor instanceof Object[] || detailInfor instanceof Vector) {
            try {

                // The table exists only when the detail given to the constructor was an
                // Object[][]. With text detail, array and Vector input return false.
                if (detailInfoTable == null) {
                    logger.debug("detailInfoTable is null.");
                    return false;
                }
                if (detailInfoTable instanceof ExtendedTable) {
                    detailInfoTable.setAutoSelect(false);
                    detailInfoTable.setScrolls(false);
                }

                // An Object[][] is also an Object[], so this test must come before the plain
                // Object[] branch. Each inner array is added as one row.
                if (detailInfor instanceof Object[][]) {
                    int size = ((Object[]) detailInfor).length;

                    for (int i = 0; i < size; i++) {
                        ((DefaultTableModel) detailInfoTable.getModel()).addRow(((Object[][]) detailInfor)[i]);
                    }
                } else if (detailInfor instanceof Object[]) {
                    ((DefaultTableModel) detailInfoTable.getModel()).addRow((Object[]) detailInfor);
                } else {
                    Vector content = null;

                    // A Vector whose first element is a Vector is taken as a list of rows, and any
                    // other Vector is added as a single row. An empty Vector makes firstElement
                    // throw, and the catch below turns that into false.
                    if (((Vector) detailInfor).firstElement() instanceof Vector) {
                        for (int i = 0; i < ((Vector) detailInfor).size(); i++) {
                            content = (Vector) ((Vector) detailInfor).get(i);
                            ((DefaultTableModel) detailInfoTable.getModel()).addRow(content);
                        }
                    } else {
                        ((DefaultTableModel) detailInfoTable.getModel()).addRow((Vector) detailInfor);
                    }
                }
            } catch (Exception e) {
                logger.trace(e.getMessage(), e);
                return false;
            }
            detailInfoTable.repaint();
            return true;
        } else if (detailInfoTextArea == null || detailInfor == null) {
        	
        	// Any other input needs a non-null value and the text area, which exists only when the
        	// detail was not an Object[][].
        	logger.debug("detailInfoTextArea or detailInfo is null.");
            return false;
        } else {
            // Text is appended with no separator, so callers supply their own line breaks.
            detailInfoTextArea.append(detailInfor.toString());
            detailInfoTextArea.repaint();
            return true;
        }
    }

    /**
     * Header renderer that shows the header value as tooltip.
     */
    class TableHeaderRender extends SortButtonRenderer {
        /*
         * (non-Javadoc)
         * 
         * @see javax.swing.table.DefaultTableCellRenderer#getTableCellRenderercomponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
         */
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
                int row, int column) {

            Component component = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            JComponent jc = (JComponent) component;
            // The header value is also used as its tooltip, and a null value clears the tooltip.
            jc.setToolTipText((value == null) ? null : value.toString());

            return jc;
        }
    }

    /**
     * Display the JDialog
     */
    public void show() {
        // Packs before every show so the dialog opens at its preferred size. The resize listener
        // then applies the minimums and any saved size.
        this.pack();
        super.show();
    }

    /**
     * Display a Modal JDialog return only when its options is selected.
     * 
     * @return The JDialog option's selection.
     */
    public int confirmShow() {
        // The option is preset to CLOSE_OPTION so that closing from the title bar, which bypasses
        // the buttons, returns CLOSE_OPTION. The modal show blocks until the dialog is hidden.
        setOption(CLOSE_OPTION);
        show();
        return getOption();
    }

    private void setOption(int option) {

        // Accepts only 0 to 3, where OK_OPTION has the same value as YES_OPTION. Any other value
        // throws before the field changes.
        if (option != YES_OPTION
                && option != NO_OPTION
                && option != OK_OPTION
                && option != CANCEL_OPTION
                && option != CLOSE_OPTION) {
            throw new IllegalArgumentException("Para 'option' must one of "
                    + "YES, NO, OK, CANCEL, CLOSE, options");
        }
        this.option = option;
    }

    private int getOption() {
        return this.option;
    }

}
