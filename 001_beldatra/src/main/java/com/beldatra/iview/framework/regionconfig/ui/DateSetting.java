/*
 * Builds a Swing panel where the user picks a date separator and a date display format from two
 * combo boxes and sees a read-only example of the current date in that form. initData loads the
 * choices and saved selections from the shared DataSource and attaches one item listener, so each
 * combo change refreshes the example and reports the setting as changed to the system settings
 * manager. A background thread started by startRefreshThread renders the example again each second
 * on the event dispatch thread, so it follows the clock. apply writes the selections to the user
 * config and its file, while disposeData and cleanupWhileOSGIExit detach the listener and stop the
 * thread.
 */
package com.beldatra.iview.framework.regionconfig.ui;

import com.beldatra.iview.framework.regionconfig.datasource.DataSource;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.format.TimeDateFormatUtil;
import com.beldatra.iview.util.format.ValueNamePair;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.lang.reflect.InvocationTargetException;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Show the system date setting interface, including  separator for
 * numbers of year, month and DayOfMonth in regionConfigSetting
 */
public class DateSetting extends JPanel {

    private static IviewLogger logger = IviewLogger.getLogger(DateSetting.class, "IVIEW");

    /**
     * Labels come from the bundle TimeSetting holds, so both panels share one set of resource
     * strings.
     */
    private static ResourceBundle res = TimeSetting.res;

    private JComboBox formatCombo = new JComboBox();

    private JComboBox separatorCombo = new JComboBox();

    private JTextField dateExampleTextField = new JTextField();

    /**
     * Last example text shown; the refresh thread compares against it so the text field is only
     * set when the rendered date really differs.
     */
    private String curDate;

    /**
     * Volatile because the worker reads it on every loop turn; assigning a new thread here makes
     * any older worker leave its loop.
     */
    private volatile Thread refreshThread = null;

    /**
     * Volatile stop flag written by the UI side and read by the worker both in its loop test and
     * inside the EDT task.
     */
    private volatile boolean isExitThread = false;

    private final int REFRESH_INTERVAL = 1000; //1 second

    private DataSource dataSource = null;

    private ItemListener itemListener = null;

    /**
     * Set true by initData and cleared by startRefreshThread, so one thread is started per
     * initData call, not per showing.
     */
    boolean isFirstTimeShowing = true;

    private static final Dimension CONFIG_PANEL_SIZE = new Dimension(435, 95);

    private static final Dimension COMPONENT_SIZE = new Dimension(285, 21);

    private static final Dimension LABEL_SIZE = new Dimension(140, 21);

    private static final Dimension PANEL_MIN_SIZE = new Dimension(50, 21);

    private static final Dimension PANEL_PEREFER_SIZE = new Dimension(435, 21);

    private static final Dimension PANEL_MAX_SIZE = new Dimension(3000, 21);

    private final Dimension HGAP12 = new Dimension(12, 1);

    private final Dimension HGAP13 = new Dimension(13, 1);

    private final Dimension VGAP8 = new Dimension(1, 8);

    public DateSetting() {
        jbInit();
    }

    private void jbInit() {
        JPanel configPanel = new JPanel();
        JPanel showExampleRowPanel = new JPanel();
        JPanel separatorRowPanel = new JPanel();
        JPanel categoryRowPanel = new JPanel();
        JLabel showExampleLabel = new JLabel();
        JLabel sepatatorLabel = new JLabel();
        JLabel formatLabel = new JLabel();
        showExampleLabel.setMinimumSize(LABEL_SIZE);
        showExampleLabel.setPreferredSize(LABEL_SIZE);
        sepatatorLabel.setMinimumSize(LABEL_SIZE);
        sepatatorLabel.setPreferredSize(LABEL_SIZE);
        formatLabel.setMinimumSize(LABEL_SIZE);
        formatLabel.setPreferredSize(LABEL_SIZE);
        formatCombo.setPreferredSize(COMPONENT_SIZE);
        formatCombo.setName("DateSetting_formatCombo");
        separatorCombo.setPreferredSize(COMPONENT_SIZE);
        separatorCombo.setName("DateSetting_separatorCombo");
        dateExampleTextField.setPreferredSize(COMPONENT_SIZE);
        dateExampleTextField.setName("DateSetting_dateExampleTextField");

        this.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        this.setLayout(new BorderLayout(0, 2));
        // Axis 1 is BoxLayout.Y_AXIS, stacking the rows; the row panels use 0, X_AXIS, to lay
        // label and field side by side.
        configPanel.setLayout(new BoxLayout(configPanel, 1));
        showExampleRowPanel.setLayout(new BoxLayout(showExampleRowPanel, 0));
        separatorRowPanel.setLayout(new BoxLayout(separatorRowPanel, 0));
        categoryRowPanel.setLayout(new BoxLayout(categoryRowPanel, 0));
        showExampleLabel.setText(res.getString("DateShowExample"));
        dateExampleTextField.setEnabled(true);
        dateExampleTextField.setEditable(false);
        sepatatorLabel.setText(res.getString("DateSeparator"));
        formatLabel.setText(res.getString("DateFormat"));

        showExampleRowPanel.setMinimumSize(PANEL_MIN_SIZE);
        showExampleRowPanel.setPreferredSize(PANEL_PEREFER_SIZE);
        showExampleRowPanel.setMaximumSize(PANEL_MAX_SIZE);

        separatorRowPanel.setMinimumSize(PANEL_MIN_SIZE);
        separatorRowPanel.setPreferredSize(PANEL_PEREFER_SIZE);
        separatorRowPanel.setMaximumSize(PANEL_MAX_SIZE);

        categoryRowPanel.setMinimumSize(PANEL_MIN_SIZE);
        categoryRowPanel.setPreferredSize(PANEL_PEREFER_SIZE);
        categoryRowPanel.setMaximumSize(PANEL_MAX_SIZE);

        configPanel.setMinimumSize(CONFIG_PANEL_SIZE);
        configPanel.setPreferredSize(CONFIG_PANEL_SIZE);
        JPanel tempPanel = new JPanel();
        tempPanel.setLayout(new BorderLayout());
        // Placing the config panel at NORTH of a BorderLayout wrapper keeps it at its preferred
        // height at the top instead of stretching to fill the dialog.
        tempPanel.add(configPanel, BorderLayout.NORTH);
        this.add(tempPanel, BorderLayout.CENTER);

        showExampleRowPanel.add(Box.createRigidArea(HGAP13));
        showExampleRowPanel.add(showExampleLabel);
        showExampleRowPanel.add(dateExampleTextField);
        showExampleRowPanel.add(Box.createRigidArea(HGAP12));

        separatorRowPanel.add(Box.createRigidArea(HGAP13));
        separatorRowPanel.add(sepatatorLabel);
        separatorRowPanel.add(separatorCombo);
        separatorRowPanel.add(Box.createRigidArea(HGAP12));

        categoryRowPanel.add(Box.createRigidArea(HGAP13));
        categoryRowPanel.add(formatLabel);
        categoryRowPanel.add(formatCombo);
        categoryRowPanel.add(Box.createRigidArea(HGAP12));

        // Rows go top to bottom as separator, format, then example, each followed by an 8 pixel
        // gap.
        configPanel.add(separatorRowPanel);
        configPanel.add(Box.createRigidArea(VGAP8));
        configPanel.add(categoryRowPanel);
        configPanel.add(Box.createRigidArea(VGAP8));
        configPanel.add(showExampleRowPanel);
        configPanel.add(Box.createRigidArea(VGAP8));

        //setup for help system
        putClientProperty("HELP_ID_PROPERTY", "iVIEW.systemsetting.date");
        HelpManager.getInstance().enableHelpKey(this, "iVIEW.systemsetting.date");
    }

    /**
     * get the date example
     * @return the example string
     */
    private String getExampleStr() {

        // The separator is used by its display text while the format is used by its integer value.
        // Both combos must hold a selection, or the cast result is null and this throws.
        String separator = ((ValueNamePair) separatorCombo.getSelectedItem()).toString();
        int formatValue = ((ValueNamePair) formatCombo.getSelectedItem()).getValue();

        // A new GregorianCalendar is the current date and time, so the result changes when the day
        // rolls over, which is why the worker polls it.
        return TimeDateFormatUtil.getFormatDate(new GregorianCalendar(), separator, formatValue);
    }

    /**
     * Appends without clearing, so callers empty the combo first. If curItem is not among items, a
     * non-editable JComboBox ignores it and keeps the first item, which addItem selected when the
     * combo was empty.
     */
    private void initCombo(ValueNamePair[] items, ValueNamePair curItem, JComboBox combo) {
        for (int i = 0; i < items.length; i++) {
            combo.addItem(items[i]);
        }

        combo.setSelectedItem(curItem);
    }

    /**
     * This thread refresh the example date string according to the customer's
     * current operation on the configuration
     */
    private class RefreshExampleDataThread extends Thread {
        @Override
        public void run() {
            // The identity test ends this worker as soon as startRefreshThread has installed a
            // newer one, even if isExitThread was reset to false.
            while (!isExitThread && refreshThread == this) {
                try {
                    // Compares on the event dispatch thread and sets the text only when the example
                    // differs from the last one shown. A change can come from a combo edit or from
                    // the calendar date rolling over. curDate must be set by initData before the
                    // thread starts, or this comparison throws on null.
                    SwingUtilities.invokeAndWait(new Runnable() {
                        @Override
                        public void run() {
                            // Checked again on the event dispatch thread because disposeData or
                            // cleanupWhileOSGIExit may have emptied or nulled the combos after the
                            // loop test, and getExampleStr would then fail.
                            if (isExitThread) {
                                return;
                            }
                            String example = getExampleStr();
                            if (!curDate.equals(example)) {
                                curDate = example;
                                dateExampleTextField.setText(example);
                            }
                        }
                    });
                    // REFRESH_INTERVAL is in milliseconds, so the example is checked about once
                    // per second.
                    Thread.sleep(REFRESH_INTERVAL);
                } catch (InterruptedException e) {
                    // An interrupt is only logged; the loop keeps running until isExitThread is
                    // set or a newer refresh thread replaces this one.
                    logger.error("refresh example data thread" + "stopped because exception");
                } catch (InvocationTargetException e) {
                    logger.error("refresh example data failed");
                }
            }
        }
    }

    /**
     * Whether the data change or not
     * @return true if changed else false
     */
    public boolean isChanged() {
        // ValueNamePair equality decides the result. With saved format F and separator S,
        // selecting anything other than F or S gives true, and putting both back to F and S gives
        // false.
        ValueNamePair formatItem = (ValueNamePair) formatCombo.getSelectedItem();
        ValueNamePair separatorItem = (ValueNamePair) separatorCombo.getSelectedItem();

        // Reads the user config, so initData must have set dataSource before this is called.
        ValueNamePair curDateShowFormat = dataSource.getUserSettingXMLConfig().getCurDateShowFormat();
        ValueNamePair curDateSeparateSymbol = dataSource.getUserSettingXMLConfig().getCurDateSeparateSymbol();

        return !formatItem.equals(curDateShowFormat) || !separatorItem.equals(curDateSeparateSymbol);
    }

    /**
     * Init data into the gui
     */
    public void initData() {
        dataSource = DataSource.getInstance();

        // The listener of an earlier initData comes off before the combos are cleared, as in
        // disposeData, so that refilling them does not fire it.
        formatCombo.removeItemListener(itemListener);
        separatorCombo.removeItemListener(itemListener);

        initSeperaterCombo();

        // Records the displayed separator text in the user config before the format combo is
        // filled.
        dataSource.getUserSettingXMLConfig().setDateSeparator(((ValueNamePair) separatorCombo.getSelectedItem()).toString());

        initFormatCombo();

        // Writes what the combos actually show back into the user config. If a saved item was not
        // among the region's choices, the config now holds the first choice instead, so isChanged
        // starts out false.
        setXMLDataFromUI();

        // A fresh listener is made each time; the old one was removed above, so exactly one
        // listener stays attached to both combos.
        itemListener = new ItemListener() {

            @Override
            public void itemStateChanged(ItemEvent e) {
                notifyChanged();
            }
        };

        formatCombo.addItemListener(itemListener);
        separatorCombo.addItemListener(itemListener);

        // curDate has to be set here before startRefreshThread runs, since the worker dereferences
        // it.
        curDate = getExampleStr();
        dateExampleTextField.setText(curDate);

        // Lets the next startRefreshThread call start a new worker for this data.
        isFirstTimeShowing = true;
    }

    private void initFormatCombo() {
        // Emptied before refilling so repeated initData calls do not duplicate items.
        if (0 != formatCombo.getItemCount()) {
            formatCombo.removeAllItems();
        }

        initCombo(dataSource.getRegionXMLConfig().getDateShowFormats(), dataSource.getUserSettingXMLConfig()
                .getCurDateShowFormat(), formatCombo);
    }

    private void initSeperaterCombo() {
        if (0 != separatorCombo.getItemCount()) {
            separatorCombo.removeAllItems();
        }

        initCombo(dataSource.getRegionXMLConfig().getDateSeparateSymbols(), dataSource.getUserSettingXMLConfig()
                .getCurDateSeparateSymbol(), separatorCombo);

        // Keeps the user config's separator text in step with the selection made by initCombo.
        dataSource.getUserSettingXMLConfig().setDateSeparator(((ValueNamePair) separatorCombo.getSelectedItem()).toString());
    }

    /**
     * Called from the item listener, so it runs on the event dispatch thread and updates the
     * example at once instead of waiting for the next worker tick.
     */
    private void refreshExampleShow() {
        dateExampleTextField.setText(getExampleStr());
        dataSource.getUserSettingXMLConfig().setDateSeparator(((ValueNamePair) separatorCombo.getSelectedItem())
                .toString());
        formatCombo.revalidate();
    }

    /**
     * Notified to framework that the configuration is changed
     */
    private void notifyChanged() {
        refreshExampleShow();
        // Flags this panel's setting as modified under the key RegionDateSetting.
        FrameworkUtilities.getSystemSettingsManager().clientSettingChanged("RegionDateSetting", true);
    }

    /**
     * The combos display their saved items again.
     */
    public void resetSelectedItems() {
        // With a listener attached, each selection that really changes fires notifyChanged, so a
        // reset also refreshes the example and reports a change.
        if (null != dataSource) {
            formatCombo.setSelectedItem(dataSource.getUserSettingXMLConfig().getCurDateShowFormat());
            separatorCombo.setSelectedItem(dataSource.getUserSettingXMLConfig().getCurDateSeparateSymbol());
        }
        else {
            logger.trace("Data source is null in date settings.");
        }
    }

    /**
     * apply the current selection to user setting file
     */
    public boolean apply() {

        if (null != dataSource) {
            // The saved values are taken before setXMLDataFromUI overwrites them, so they can be
            // restored below.
            ValueNamePair curDateShowFormat = dataSource.getUserSettingXMLConfig().getCurDateShowFormat();

            ValueNamePair curDateSeparateSymbol = dataSource.getUserSettingXMLConfig().getCurDateSeparateSymbol();

            setXMLDataFromUI();

            dataSource.writeFile();

            // When TimeSetting's static flag is set after the write, the combos and the user
            // config go back to the values held before this apply. The file is not written again.
            // The method returns true on every path, including when dataSource is null.
            if (TimeSetting.failedFailed) {
                separatorCombo.setSelectedItem(curDateSeparateSymbol);
                formatCombo.setSelectedItem(curDateShowFormat);
                formatCombo.setEnabled(true);
                setXMLDataFromUI();
            }
        }

        return true;
    }

    /**
     * Copies both selections into the in-memory user config only; writing the file is left to
     * apply.
     */
    private void setXMLDataFromUI() {
        dataSource.getUserSettingXMLConfig().setCurDateSeparateSymbol((ValueNamePair) separatorCombo.getSelectedItem());

        dataSource.getUserSettingXMLConfig().setCurDateShowFormat((ValueNamePair) formatCombo.getSelectedItem());
    }

    /**
     * Removes the listeners, stops the refresh thread and clears the combos
     */
    public void disposeData() {

        // Listeners come off first so that emptying the combos below does not fire notifyChanged
        // on an empty selection.
        formatCombo.removeItemListener(itemListener);
        separatorCombo.removeItemListener(itemListener);

        // The worker sees this on its next loop test or inside its pending EDT task and then
        // stops.
        isExitThread = true;

        formatCombo.removeAllItems();
        separatorCombo.removeAllItems();

    }
    
    public void startRefreshThread(){
    	// Starts at most one worker per initData. Calling again without initData does nothing, and
    	// the new worker makes any older one leave its loop.
    	if (isFirstTimeShowing) {
			refreshThread = new RefreshExampleDataThread();
			// Cleared before start so the new worker does not stop at once because of a flag left
			// by disposeData.
			isExitThread = false;
			refreshThread.start();

			isFirstTimeShowing = false;
		}
    }
    
    /**
     * Like disposeData, but it also releases the DataSource and drops the combos and child
     * components. Afterwards, apply and resetSelectedItems skip their work because dataSource is
     * null.
     */
    public void cleanupWhileOSGIExit() {
    	formatCombo.removeItemListener(itemListener);
        separatorCombo.removeItemListener(itemListener);      
        itemListener = null;
        // Set before the combos are emptied and nulled, so the worker's EDT check returns before
        // it can touch them.
        isExitThread = true;
        
        formatCombo.removeAllItems();
        if(null != dataSource) {
            dataSource.cleanupWhileOSGIExit();
            dataSource = null;
        }
        separatorCombo.removeAllItems();
        separatorCombo = null;
        formatCombo = null;
        removeAll();
    }

}
