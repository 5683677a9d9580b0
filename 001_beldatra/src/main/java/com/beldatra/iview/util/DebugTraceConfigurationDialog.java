/*
 * Shows a modal dialog for choosing the trace level and switching debug logging on or off, kept as
 * a single lazily created instance. The constructor snapshots the current level and enable flag
 * from DebugTracer, presets the combo box and check box from that snapshot, and then wires the
 * listeners. Apply stays disabled until the controls differ from the snapshot. OK writes both
 * values back to DebugTracer, while Cancel writes nothing. Both buttons dispose the dialog and
 * clear the singleton, so the next getInstance call builds a fresh dialog that reads the settings
 * as they are then.
 */
package com.beldatra.iview.util;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;

import org.apache.log4j.Logger;

/**
 * The Dialog is used to set the trace levels.
 */
public final class DebugTraceConfigurationDialog extends JDialog {

    private static Logger logger = IviewLogger.getLogger(
            DebugTraceConfigurationDialog.class, "IVIEW");

    private static final long serialVersionUID = 1L;

    /**
     * Loaded once when the class initializes. The levels array and every label and title below
     * read their text from this bundle.
     */
    private static ResourceBundle res =
        ResourceMng.getInstance().getResourceBundleFromPropertyFile(
        "mainfrm/iview/util/Res");

    // private because its a singleton
    private static DebugTraceConfigurationDialog instance = null;

    private JLabel logLevelLabel = new JLabel();

    /**
     * The position of each entry is the value passed to DebugTracer.setTraceLevel and the value
     * expected back from getTraceLogLevel. Reordering these entries changes which level each
     * choice selects.
     */
    private final String[] levels = {res.getString("Detail"),
        res.getString("Debug"),
        res.getString("Warning"),
        res.getString("ErrorOrException")};

    private JComboBox logLevelCombo = new JComboBox(levels);

    private JButton apply = new JButton();

    private JButton cancelButton = new JButton();

    private JCheckBox enableDebug = new JCheckBox();

    /**
     * Snapshot of the settings taken when the dialog was built. enableApplyButton compares the
     * current controls against it.
     */
    private int oldTraceLevel = 0;

    private boolean oldTraceEnable = true;

    private static final int BUTTON_PREFERRED_WIDTH = 100;

    private static final int BUTTON_PREFERRED_HEIGHT = 21;

    /**
     * Returns the singleton instance, creating it if needed.
     * @param parent parent frame which require the dialog
     * @return returns the instance of debug config dialog
     */
    public static DebugTraceConfigurationDialog getInstance(
            final JFrame parent) {
        // This check is not synchronized. Once an instance exists, the parent passed to later
        // calls is ignored and the first parent is kept.
        if (null == instance) {
            instance = new DebugTraceConfigurationDialog(parent);
        }

        return instance;
    }

    /**
     * Constructor for DebugTraceConfigurationDialog.
     * <p>
     * Creates a dialog with the required parent.
     * </p>
     * @param parentFrame parent frame for the dialog.
     */
    private DebugTraceConfigurationDialog(final JFrame parentFrame) {
        // Passing true makes the dialog modal, so showing it blocks input to the parent frame
        // until it is closed.
        super(parentFrame, res.getString("Dialog_Title"), true);
        // The snapshot must be taken before jbInit, because jbInit uses these two fields to preset
        // the combo box, the check box and the combo's enabled state.
        this.oldTraceLevel = DebugTracer.getTraceLogLevel();
        this.oldTraceEnable = DebugTracer.isEnableDebug();
        jbInit();
        initActionListener();
    }

    /**
     * Method for build and layout the SWING components of the trace
     * configuration dialog.
     */
    private void jbInit() {

        logLevelLabel.setName("Log_Level");
        logLevelLabel.setText(res.getString("Log_Level"));
        logLevelLabel.setBounds(new Rectangle(10, 10, 75, 27));
        logLevelLabel.setDisplayedMnemonic('L');
        logLevelLabel.setLabelFor(logLevelCombo);
        logLevelCombo.setAlignmentX(Component.LEFT_ALIGNMENT);
        logLevelCombo.setMinimumSize(new Dimension(4, 21));
        logLevelCombo.setPreferredSize(new Dimension(63, 21));
        logLevelCombo.setBounds(new Rectangle(91, 13, 242, 21));
        logLevelCombo.setName("LogLevel_Combo");
        // The stored level must be between 0 and 3. Any other index makes JComboBox throw
        // IllegalArgumentException while the dialog is being built.
        logLevelCombo.setSelectedIndex(oldTraceLevel);
        // While logging is off the level cannot be edited. The check box listener keeps this rule
        // after the dialog opens.
        if (!oldTraceEnable) {
            logLevelCombo.setEnabled(false);
        }

        enableDebug.setName("Enable_Logging");
        enableDebug.setText(res.getString("Enable_Logging"));
        enableDebug.setBounds(new Rectangle(10, 79, 157, 25));
        enableDebug.setMnemonic('E');
        enableDebug.setSelected(oldTraceEnable);

        apply.setMaximumSize(new Dimension(BUTTON_PREFERRED_WIDTH,
                BUTTON_PREFERRED_HEIGHT));
        apply.setMinimumSize(new Dimension(BUTTON_PREFERRED_WIDTH,
                BUTTON_PREFERRED_HEIGHT));
        apply.setPreferredSize(new Dimension(BUTTON_PREFERRED_WIDTH,
                BUTTON_PREFERRED_HEIGHT));
        apply.setMargin(new Insets(2, 1, 2, 1));

        apply.setText(res.getString("OK_Button"));
        apply.setBounds(new Rectangle(350, 13, 100, 21));
        // Apply starts disabled because the controls match the snapshot when the dialog first
        // appears.
        apply.setEnabled(false);
        apply.setMnemonic('O');
        apply.setName("Apply_Button");

        cancelButton.setBounds(new Rectangle(350, 46, 100, 21));
        cancelButton.setMaximumSize(new Dimension(BUTTON_PREFERRED_WIDTH,
                BUTTON_PREFERRED_HEIGHT));
        cancelButton.setMinimumSize(new Dimension(BUTTON_PREFERRED_WIDTH,
                BUTTON_PREFERRED_HEIGHT));
        cancelButton.setPreferredSize(new Dimension(BUTTON_PREFERRED_WIDTH,
                BUTTON_PREFERRED_HEIGHT));
        cancelButton.setMnemonic('C');
        cancelButton.setText(res.getString("Cancel_Button"));
        cancelButton.setName("Cancel_Button");
        // end of button
        getContentPane().setLayout(null);
        // The content pane has a null layout, so each component is placed only by the setBounds
        // values given above.
        getContentPane().add(logLevelCombo, null);
        getContentPane().add(apply, null);
        getContentPane().add(logLevelLabel, null);
        getContentPane().add(enableDebug, null);
        getContentPane().add(cancelButton, null);
        setSize(new Dimension(468, 150));
        setResizable(false);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // enable the help key
        HelpManager.getInstance().enableHelpKey(getRootPane(),
                "iVIEW.Debug.DebugTraceConfigurationDialog");
        ScreenToolKit.setDefaultButtons(apply, cancelButton);
        ScreenToolKit.setPreferredSizeofButtons(new JButton[]
                    {apply, cancelButton}, BUTTON_PREFERRED_HEIGHT);
        ScreenToolKit.centerLocateToScreen(this);
    }

    /**
     * Method for building the action lestener of the trace configuration
     * dialog.
     */
    private void initActionListener() {
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent actionEvent) {
                // No setting is written back here. Clearing instance makes the next getInstance
                // call read DebugTracer again.
                removeAll();
                dispose();
                instance = null;
            }
        });

        apply.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent actionEvent) {
               logger.trace("DebugTrace configuration modified for the"
                        + "current session, Level="
                        + logLevelCombo.getSelectedIndex()
                        + " Debug Enable = "
                        + enableDebug.isSelected());
                // The level is set before the enable flag, and both come from the controls as they
                // stand when the button is pressed.
                DebugTracer.setTraceLevel(logLevelCombo.getSelectedIndex());
                DebugTracer.setEnableDebug(enableDebug.isSelected());
                dispose();
                instance = null;
            }
        });
        enableDebug.addActionListener(new ActionListener() {
            public void actionPerformed(final ActionEvent actionEvent) {
               // The combo box follows the check box, and then Apply is re-evaluated. Unchecking
               // and rechecking the box therefore returns Apply to disabled if the level is
               // unchanged.
               if (!enableDebug.isSelected()) {
                   logLevelCombo.setEnabled(false);
               } else {
                   logLevelCombo.setEnabled(true);
               }
               enableApplyButton();
            }
        });

        logLevelCombo.addItemListener(new ItemListener() {
            public void itemStateChanged(final ItemEvent itemEvent) {
                // A selection change fires two item events, one for the deselected item and one
                // for the selected item. Re-evaluating twice does no harm, because the result
                // depends only on the current state of the controls.
                enableApplyButton();
            }
        });
    }

    /**
     * This method enables the "Apply" button of this dialog
     * only if the new trace settings are different from the old
     * settings. This method works "internally" with the current
     * values of the "enable debug" check box and the log level
     * combo box.
     */
    private void enableApplyButton() {
        // For example, with a snapshot of level 1 and logging enabled, choosing level 2 enables
        // Apply. Choosing level 1 again disables it, because both controls match the snapshot once
        // more.
        if ((logLevelCombo.getSelectedIndex() == oldTraceLevel)
            && (enableDebug.isSelected() == oldTraceEnable)) {
            apply.setEnabled(false);
        } else {
            apply.setEnabled(true);
        }
    }
}
