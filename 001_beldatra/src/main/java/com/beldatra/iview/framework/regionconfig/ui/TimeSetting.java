/*
 * Swing panel for choosing how times are displayed: a format combo, an AM/PM marker combo,
 * optional show-zone and show-DST check boxes, and a read-only example field. initData fills the
 * controls from the DataSource singleton and writes the shown selection back into the user setting
 * config through setXMLDataFromUI, then attaches listeners last. Any later user change runs
 * notifyChanged, which redraws the example and reports the change to the system settings manager.
 * apply, isChanged and resetSelectedItems save the UI into that config, compare the UI with it, or
 * copy it back into the UI. A background thread started by startRefreshThread reposts the example
 * onto the event thread every second until disposeData sets the exit flag or a newer thread
 * replaces it.
 */
package com.beldatra.iview.framework.regionconfig.ui;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.regionconfig.datasource.DataSource;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.format.TimeDateFormatUtil;
import com.beldatra.iview.util.format.ValueNamePair;
import com.beldatra.iview.util.helpmanagement.HelpManager;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.CompoundBorder;

/**
 * The dataSource field stays null until initData runs, so initData must come before isSupportDST,
 * isSupportZone, isChanged and any listener event.
 */
public class TimeSetting extends JPanel
{

    /**
     * Shared by all instances; used for trace output in jbInit and resetSelectedItems and for
     * errors from the refresh thread.
     */
    private static IviewLogger logger = IviewLogger.getLogger(TimeSetting.class,
            "IVIEW");

    /**
     * Resource bundle
     */
    static ResourceBundle res = ResourceMng.getInstance()
            .getResourceBundleFromPropertyFile("mainfrm/iview/framework/regionconfig/Res");

    /**
     * Refresh thread
     */
    private volatile Thread refreshThread = null;

    /**
     * Milliseconds passed to Thread.sleep between two example refreshes, so the example's seconds
     * advance once per second.
     */
    private static final int REFRESH_INTERVAL = 1000;

    /**
     * if time of the GUI changed
     */
    private boolean isChanged = false;

    /**
     * Data source object
     */
    private DataSource dataSource = null;

    /**
     * GMT offset string
     */
    private String zoneOffsetString = null;

    /**
     * If current thread in OSGi exit
     */
    private volatile boolean isExitThread = false;

    /**
     * AM PM DST GMT Format combo box component
     */
    private JComboBox ampmCombo = new JComboBox();

    /**
     * Format combo box component
     */
    private JComboBox formatCombo = new JComboBox();

    /**
     * Show time Example Field component
     */
    private JTextField txtTimeShowExample = new JTextField();

    /**
     * Time zone check box component
     */
    private JCheckBox timeZoneCBox = new JCheckBox(res.getString("ShowZone"));

    /**
     * DST check box check box component
     */
    private JCheckBox DSTCBox = new JCheckBox(res.getString("ShowDST"));

    /**
     * Main panel
     */
    private JPanel timeConfigPanel = new JPanel();

    /**
     * Panel to contain the time zone checkbox component and daylight save check
     * box component
     */
    private JPanel timeZonePanel = new JPanel();

    /**
     * flag of the first time to show
     */
    boolean isFirstTimeShowing = true;

    /**
     * If update data failed
     */
    public static boolean failedFailed = false;

    /***************************************************************************
     * <code>ItemListener</code> listener of the combo box
     */
    private transient ItemListener itemListener = new ItemListener()
    {
        // Shared by the AM/PM combo and both check boxes. A JComboBox fires one event for the item
        // deselected and one for the item selected, so a single user choice can call notifyChanged
        // twice.
        public void itemStateChanged(ItemEvent itemEvent)
        {
            notifyChanged();
        }

    };

    /***************************************************************************
     * <code>ItemListener</code> listener of format combo box
     */
    private transient ItemListener formatItemListener = new ItemListener()
    {
        // Besides reporting the change, this keeps the AM/PM combo disabled while the chosen
        // format's name is "TimeFormat0", the same rule initData applies after loading.
        public void itemStateChanged(ItemEvent itemEvent)
        {
            notifyChanged();
            // disposeData and initData remove this listener before the combo is emptied, so a
            // cleared combo does not reach this cast.
            ValueNamePair pair = (ValueNamePair) formatCombo.getSelectedItem();
            if (("TimeFormat0").equals(pair.getName()))
            {
                setAmPmEnabled(false);
            }
            else
            {
                setAmPmEnabled(true);
            }
        }
    };

    /**
     * UI size information
     */
    private static final Dimension COMPONENT_SIZE = new Dimension(285, 21);
    /**
     * All three row labels share one width so the combos and the example field line up in a
     * column. Row panels are fixed at 21 pixels high, but their 3000-pixel maximum width lets the
     * vertical BoxLayout stretch them sideways.
     */
    private static final Dimension LABEL_SIZE = new Dimension(140, 21);
    private static final Dimension PANEL_MIN_SIZE = new Dimension(50, 21);
    private static final Dimension PANEL_PEREFER_SIZE = new Dimension(435, 21);
    private static final Dimension PANEL_MAX_SIZE = new Dimension(3000, 21);

    /**
     * Each row gets 13 pixels of space on the left and 12 on the right. VGAP8 separates the format
     * row from the AM/PM row, and VGAP12 fills the place of the check box row when neither zone
     * nor DST is supported.
     */
    private final Dimension HGAP12 = new Dimension(12, 1);
    private final Dimension HGAP13 = new Dimension(13, 1);
    private final Dimension VGAP8 = new Dimension(1, 8);
    private final Dimension VGAP12 = new Dimension(1, 12);

    /**
     * Show example panel
     */
    JPanel timeExamplePanel = new JPanel();

    /**
     * Constructor
     */
    public TimeSetting()
    {
        // Only the layout is built here; no data is loaded and dataSource is still null.
        jbInit();
    }

    /***************************************************************************
     * @return true if support DST
     */
    public boolean isSupportDST()
    {
        // Reads the dataSource field, so this throws a NullPointerException before initData has
        // run.
        return dataSource.isSupportDST();
    }

    /***************************************************************************
     * @return true if support zone
     */
    public boolean isSupportZone()
    {
        return dataSource.isSupportZone();
    }

    /**
     * init UI
     */
    private void jbInit()
    {
        JPanel formatPanel = new JPanel();
        JPanel ampmPanel = new JPanel();
        JPanel labelPanel = new JPanel();
        JLabel formatLabel = new JLabel();
        JLabel ampmLabel = new JLabel();

        // Both labels stay empty until the try block below fills them with the legend of pattern
        // letters.
        JLabel labelHhmmss = new JLabel();
        JLabel labelhh = new JLabel();
        formatLabel.setMinimumSize(LABEL_SIZE);
        formatLabel.setPreferredSize(LABEL_SIZE);
        ampmLabel.setMinimumSize(LABEL_SIZE);
        ampmLabel.setPreferredSize(LABEL_SIZE);
        ampmCombo.setPreferredSize(COMPONENT_SIZE);
        ampmCombo.setName("TimeSetting_ampmCombo");
        formatCombo.setPreferredSize(COMPONENT_SIZE);
        formatCombo.setName("TimeSetting_formatCombo");
        txtTimeShowExample.setPreferredSize(COMPONENT_SIZE);
        txtTimeShowExample.setName("TimeSetting_txtTimeShowExample");
        timeZoneCBox.setName("TimeSetting_timeZoneCBox");
        DSTCBox.setName("TimeSetting_DSTCBox");

        // -----------------------------------------------
        CompoundBorder border = new CompoundBorder(BorderFactory
                .createTitledBorder(BorderFactory.createEtchedBorder(), res
                        .getString("TimeFormatSign")), BorderFactory
                .createEmptyBorder(0, 20, 6, 10));

        // -----------------------------------------------
        this.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
        this.setLayout(new BorderLayout(0, 2));
        timeConfigPanel.setLayout(new BoxLayout(timeConfigPanel,
                BoxLayout.Y_AXIS));
        formatPanel.setLayout(new BoxLayout(formatPanel, BoxLayout.X_AXIS));
        ampmPanel.setLayout(new BoxLayout(ampmPanel, BoxLayout.X_AXIS));
        // Left-aligned with 17 pixels between the zone and DST check boxes; initData adds this
        // panel only when one of them is supported.
        timeZonePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 17, 4));
        formatPanel.setMinimumSize(PANEL_MIN_SIZE);
        formatPanel.setPreferredSize(PANEL_PEREFER_SIZE);
        formatPanel.setMaximumSize(PANEL_MAX_SIZE);
        ampmPanel.setMinimumSize(PANEL_MIN_SIZE);
        ampmPanel.setPreferredSize(PANEL_PEREFER_SIZE);
        ampmPanel.setMaximumSize(PANEL_MAX_SIZE);

        JLabel lableExample = new JLabel();
        lableExample.setMinimumSize(LABEL_SIZE);
        lableExample.setPreferredSize(LABEL_SIZE);
        lableExample.setText(res.getString("TimeShowExample"));

        timeExamplePanel.setLayout(new BoxLayout(timeExamplePanel,
                BoxLayout.X_AXIS));
        timeExamplePanel.setMinimumSize(PANEL_MIN_SIZE);
        timeExamplePanel.setPreferredSize(PANEL_PEREFER_SIZE);
        timeExamplePanel.setMaximumSize(PANEL_MAX_SIZE);
        timeExamplePanel.add(Box.createRigidArea(HGAP13));
        timeExamplePanel.add(lableExample);
        timeExamplePanel.add(txtTimeShowExample);
        timeExamplePanel.add(Box.createRigidArea(HGAP12));

        // Enabled but not editable keeps normal text colours while the user cannot type; only
        // refreshExampleShow and the refresh thread set its text.
        txtTimeShowExample.setEnabled(true);
        txtTimeShowExample.setEditable(false);

        // -----------------------------------------------
        formatLabel.setText(res.getString("TimeFormat"));
        ampmLabel.setText(res.getString("AmFormat"));

        labelPanel.setBorder(border);
        // Two rows in one column: the letter legend and the hh/HH description.
        labelPanel.setLayout(new GridLayout(2, 1, 10, 6));
        labelPanel.add(labelHhmmss);
        labelPanel.add(labelhh);

        // The rows box sits in NORTH and the legend panel in CENTER, so extra height goes to the
        // legend area rather than stretching the rows.
        JPanel mainPanel = new JPanel(new BorderLayout(0, 2));
        mainPanel.add(timeConfigPanel, BorderLayout.NORTH);
        this.add(mainPanel, BorderLayout.CENTER);
        // ---------------------------------------------------
        JPanel centerPanel = new JPanel(new BorderLayout());
        centerPanel.add(labelPanel, BorderLayout.NORTH);
        mainPanel.add(centerPanel, BorderLayout.CENTER);
        // ---------------------------------------------------
        formatPanel.add(Box.createRigidArea(HGAP13));
        formatPanel.add(formatLabel);
        formatPanel.add(formatCombo);
        formatPanel.add(Box.createRigidArea(HGAP12));

        ampmPanel.add(Box.createRigidArea(HGAP13));
        ampmPanel.add(ampmLabel);
        ampmPanel.add(ampmCombo);
        ampmPanel.add(Box.createRigidArea(HGAP12));

        // Only the first two rows are added here; initData appends the check box row (or a gap)
        // and the example row after loading data.
        timeConfigPanel.add(formatPanel);
        timeConfigPanel.add(Box.createRigidArea(VGAP8));
        timeConfigPanel.add(ampmPanel);

        try
        {
            // The capacity of 20 is only a starting size; the buffer grows as the translated words
            // are appended.
            StringBuffer hointString = new StringBuffer(20);
            hointString.append("hh = ").append(res.getString("Hour"));
            hointString.append("  mm = ").append(res.getString("Minute"));
            hointString.append("  ss = ").append(res.getString("Second"));
            hointString.append("  tt = ").append(res.getString("AMOrPM"));
            
            StringBuffer hhorhhString = new StringBuffer(20);
            hhorhhString.append(res.getString("hhOrHH_Descr"));
  
            labelHhmmss.setText(hointString.toString());
            labelhh.setText(hhorhhString.toString());         
            
        }
        catch (Exception value)
        {
            // ResourceBundle.getString throws for a missing key; that is only traced, and the
            // legend labels keep whatever text was set before the failure.
            logger.trace(value.getMessage(), value);
        }

        // The same help id is stored as a client property and registered with HelpManager.
        putClientProperty("HELP_ID_PROPERTY",
                "iVIEW.systemsetting.time");
        HelpManager.getInstance().enableHelpKey(this,
                "iVIEW.systemsetting.time");
    }

    /***************************************************************************
     * Function to init the combo box
     * 
     * @param list
     *            List of ValueNamePairs.
     * @param selected
     *            Initial setting bundle. Indicate which item is selected.
     * @param combo
     *            Combo to be init.
     */
    private void initCombo(ValueNamePair[] list, ValueNamePair selected,
            JComboBox combo)
    {
        // The first addItem into an empty combo selects that item. setSelectedItem on a
        // non-editable combo only changes the selection when an equal item exists, so a stored
        // format that is not in the list leaves the first item selected.
        for (int i = 0; i < list.length; i++)
        {
            combo.addItem(list[i]);
        }
        combo.setSelectedItem(selected);
    }

    /***************************************************************************
     * Notify Data Manager and Save button that the time setting changed.
     */
    private void notifyChanged()
    {
        // The example is redrawn first, then the change is reported under the key
        // "RegionTimeSetting" so the settings frame knows there is something to save.
        refreshExampleShow();

        FrameworkUtilities.getSystemSettingsManager().clientSettingChanged(
                "RegionTimeSetting", true);
    }

    /**
     * refresh example data only
     */
    private void refreshExampleShow()
    {
        // Called from listeners on the event thread; the refresh thread instead posts the same
        // update through invokeLater.
        txtTimeShowExample.setText(getExampleStr());
    }

    /***************************************************************************
     * Init the data.
     */
    public void initData()
    {
        // Fetched again on each call, so the singleton is re-read every time the panel is
        // reinitialised.
        dataSource = DataSource.getInstance();

        // The listeners of an earlier initData come off before the combos are cleared, as in
        // disposeData, so that refilling them does not fire them.
        removeItemListener();

        // load data from data source
        initFormatCombo();
        // Filling happens while the listeners are off, so loading neither reports a change nor
        // redraws the example through the listeners.
        initAmPmComboCombo();
        // Zone is added before DST, so the zone check box appears first in timeZonePanel.
        initShowZone();
        initShowDST();

        // control the am/pm panel
        ValueNamePair pair = (ValueNamePair) formatCombo.getSelectedItem();
        // Same rule as formatItemListener, applied here because that listener is not attached
        // during loading.
        if (("TimeFormat0").equals(pair.getName()))
        {
            setAmPmEnabled(false);
        }
        else
        {
            setAmPmEnabled(true);
        }
        // Writes the selection the combos actually show back into the user config. For example, if
        // the stored format was not in the list, the first format becomes the current one, so
        // isChanged later compares against what the user sees.
        setXMLDataFromUI();
        // Get zone offset string.
        initZoneOffset();

        // add panel on the part of time zone and daylight saving time

        if (!this.isSupportZone() && !this.isSupportDST())
        {
            // With neither feature supported, a 12-pixel gap takes the place of the check box row.
            timeConfigPanel.add(Box.createRigidArea(VGAP12));
        }
        else
        {
            timeConfigPanel.add(timeZonePanel);
        }

        // The example row is always the last one in the box.
        timeConfigPanel.add(timeExamplePanel);

        // Attached only after all selections are set, so the loading above fires nothing.
        addItemListener();

        // Re-arms startRefreshThread so the next call starts a fresh refresh thread.
        isFirstTimeShowing = true;
    }

    /***************************************************************************
     * Add component listener
     */
    private void addItemListener()
    {
        ampmCombo.addItemListener(itemListener);
        timeZoneCBox.addItemListener(itemListener);
        DSTCBox.addItemListener(itemListener);
        formatCombo.addItemListener(formatItemListener);
    }

    /***************************************************************************
     * Remove component listener
     */
    private void removeItemListener()
    {
        // addItemListener registers a listener again even if it is already present, so this
        // removal at the start of initData keeps a second initData from doubling every
        // notification.
        formatCombo.removeItemListener(formatItemListener);
        ampmCombo.removeItemListener(itemListener);
        DSTCBox.removeItemListener(itemListener);
        timeZoneCBox.removeItemListener(itemListener);
    }

    /***************************************************************************
     * Get the format data from DataSource, and Fill in the combo box.
     */
    private void initFormatCombo()
    {
        // Clears items from an earlier initData; disposeData may already have emptied the combo.
        if (formatCombo.getItemCount() != 0)
        {
            formatCombo.removeAllItems();
        }

        ValueNamePair[] list = dataSource.getRegionXMLConfig()
                .getTimeFormats();
        ValueNamePair selected = dataSource.getUserSettingXMLConfig()
                .getCurTimeFormat();
        initCombo(list, selected, formatCombo);
    }

    /***************************************************************************
     * Get the time format data from DataSource, and Fill in the combo box.
     */
    private void initAmPmComboCombo()
    {
        ValueNamePair amStates;
        ValueNamePair pmStates;

        if (ampmCombo.getItemCount() != 0)
        {
            ampmCombo.removeAllItems();
        }

        // AM and PM markers are paired by index. If the two lists differ in length, nothing is
        // added and the AM/PM combo stays empty.
        ValueNamePair[] amFormats = dataSource.getRegionXMLConfig()
                .getTimeAmFormats();

        ValueNamePair[] pmFormats = dataSource.getRegionXMLConfig()
                .getTimePmFormats();

        if (amFormats.length == pmFormats.length)
        {
            for (int i = 0; i < amFormats.length; i++)
            {
                amStates = amFormats[i];
                // Each item is the AM text, a slash, and the PM text; for example, "AM" and "PM"
                // become "AM/PM".
                pmStates = pmFormats[i];

                // ***** combine am and pm to long string *****
                String strMoment = amStates.toString() + '/' + pmStates.toString();

                // ***** add to ampmCombo *****
                ampmCombo.addItem(strMoment);
            }
        }

        // The stored AM choice decides which combined item is selected.
        ValueNamePair selectedAmFormat = dataSource.getUserSettingXMLConfig()
                .getCurTimeAmFormat();
        int amItemCount = ampmCombo.getItemCount();

        // The inner check does not depend on i, so it gives the same answer on every pass. If the
        // stored AM format is not in the list, no item is picked here and the one selected by the
        // first addItem remains.
        for (int i = 0; i < amItemCount; i++) // for all of ampm combo items
        {
            // ***** find AM format *****
            boolean isFoundAm = false;
            for (int j = 0; j < amFormats.length; j++)
            {
                if (amFormats[j].equals(selectedAmFormat))
                {
                    isFoundAm = true;
                    break;
                }
            }

            if (!isFoundAm) // if not found current am format
            {
                continue;
            }

            // ***** set ampm combo with found am format *****
            String allAmpm = ampmCombo.getItemAt(i).toString();

            // Selects the first item whose text begins with the stored AM text; for a stored "AM"
            // and items "AM/PM", "am/pm", index 0 is chosen.
            if (isFoundAm && allAmpm.startsWith(selectedAmFormat.toString()))
            {
                ampmCombo.setSelectedIndex(i);

                break;
            }
        }

    }

    /***************************************************************************
     * Function to Show DST as a check box component
     */
    private void initShowDST()
    {
        // The DST check box is placed in the row only when DST is supported; a stored value of 0
        // clears it and any other value checks it.
        if (this.isSupportDST())
        {
            timeZonePanel.add(DSTCBox);

            if (dataSource.getUserSettingXMLConfig().getCurShowDST()
                    .getValue() == 0) // 0 mean not select
            {
                DSTCBox.setSelected(false);
            }
            else
            {
                DSTCBox.setSelected(true);
            }
        }
    }

    /***************************************************************************
     * Function to Show zone as a check box component
     */
    private void initShowZone()
    {
        // Same test as isSupportZone(), read directly from the data source.
        if (dataSource.isSupportZone())
        {
            timeZonePanel.add(timeZoneCBox);

            if (dataSource.getUserSettingXMLConfig().getCurShowZone()
                    .getValue() == 0) // 0 mean not select
            {
                timeZoneCBox.setSelected(false);
            }
            else
            {
                timeZoneCBox.setSelected(true);
            }
        }
    }

    /***************************************************************************
     * Set AM PM DST GMT Format enabled or disabled
     * 
     * @param enabled
     */
    private void setAmPmEnabled(boolean enabled)
    {
        ampmCombo.setEnabled(enabled);
    }

    /**
     * Get example string
     * 
     * @return example string
     */
    private String getExampleStr()
    {
        // Null when the AM/PM combo is empty, for example when the AM and PM lists had different
        // lengths; the example is then blank.
        if (null == ampmCombo.getSelectedItem())
        {
            return "";
        }

        String separator = ":";

        String selectedAmAndPmFormats = ampmCombo.getSelectedItem().toString();

        // Splits the combined item at its first slash; "AM/PM" gives am "AM" and pm "PM".
        String am = selectedAmAndPmFormats.substring(0,
                selectedAmAndPmFormats.indexOf("/"));
        String pm = selectedAmAndPmFormats.substring(selectedAmAndPmFormats
                .indexOf("/") + 1);

        ValueNamePair pair = (ValueNamePair) formatCombo.getSelectedItem();
        // The selected format's numeric value tells the formatter which pattern to use.
        int timeFormatBundel = pair.getValue();

        // A new calendar is made on each call, so every refresh shows the current time with ":"
        // between the fields.
        String text = TimeDateFormatUtil.getFormatTime(
                new GregorianCalendar(), separator, am, pm, timeFormatBundel);

        if (dataSource.isSupportZone())
        {

            if (timeZoneCBox.isSelected())
            {
                // The offset text was computed once by initZoneOffset during initData and is not
                // recomputed on each refresh.
                text += this.zoneOffsetString;
            }

        }

        if (isSupportDST())
        {

            if (DSTCBox.isSelected())
            {
                // DST is shown only as this fixed suffix.
                text += " DST";
            }

        }

        return text;
    }

    /***************************************************************************
     * Get time zone
     * 
     */
    public void initZoneOffset()
    {
        // Called from initData; the example reuses the stored text until the next call.
        this.zoneOffsetString = TimeDateFormatUtil.getZoneOffset();
    }

    /**
     * Get the am combo selected ValueNamePair
     * 
     * @return
     */
    private ValueNamePair getSelectedAmPair()
    {
        // Looks for the first AM pair, in list order, whose text occurs anywhere in the combined
        // item; "AM/PM" yields the "AM" pair. Returns null when none occurs. The caller must check
        // that an item is selected, as setXMLDataFromUI does.
        String ampmMoment = ampmCombo.getSelectedItem().toString();

        ValueNamePair[] pairs = dataSource.getRegionXMLConfig()
                .getTimeAmFormats();

        for (int i = 0; i < pairs.length; i++)
        {
            ValueNamePair pair = pairs[i];

            if (ampmMoment.indexOf(pair.toString()) >= 0)
            {
                return pair;
            }
        }

        return null;
    }

    /**
     * Get the pm combo selected ValueNamePair
     * 
     * @return
     */
    private ValueNamePair getSelectedPmPair()
    {
        // Same search as getSelectedAmPair, but over the PM list; "AM/PM" yields the "PM" pair.
        String ampmMoment = ampmCombo.getSelectedItem().toString();

        ValueNamePair[] pairs = dataSource.getRegionXMLConfig()
                .getTimePmFormats();

        for (int i = 0; i < pairs.length; i++)
        {
            ValueNamePair pair = pairs[i];

            if (ampmMoment.indexOf(pair.toString()) >= 0)
            {
                return pair;
            }
        }

        return null;
    }

    /***************************************************************************
     * Save the data to local data source and DataManager. If the save failed,
     * the previous setting is restored.
     * 
     * @return always true
     */
    public boolean apply()
    {
        // If initData never ran, nothing is saved and the method still returns true.
        if (null != dataSource)
        {
            // backup current user setting before setting uses selected data,
            // because if save failed, it with be recovered to the value of
            // backup.
            ValueNamePair oldSettingData = dataSource
                    .getUserSettingXMLConfig().getCurTimeFormat();
            ValueNamePair oldSettingAmData = dataSource
                    .getUserSettingXMLConfig().getCurTimeAmFormat();

            // A stored value other than 0 means the marker was shown.
            boolean isOldshowDST = (dataSource.getUserSettingXMLConfig()
                    .getCurShowDST().getValue() != 0);
            boolean isOldshowZone = (dataSource.getUserSettingXMLConfig()
                    .getCurShowZone().getValue() != 0);

            // The UI is copied into the user config first, and only then written out by writeFile.
            setXMLDataFromUI();

            dataSource.writeFile();

            // The result of writeFile is read only through this public static flag, which all
            // instances share; nothing in this class assigns it.
            if (failedFailed)
            {
                // reset the value of XmlConfig
                formatCombo.setSelectedItem(oldSettingData);

                // Selects the first combined item that contains the old AM text; containment is
                // used here, where initAmPmComboCombo uses a starts-with test.
                int ampmItemCount = ampmCombo.getItemCount();

                for (int i = 0; i < ampmItemCount; i++)
                {
                    String newAmFormat = ampmCombo.getItemAt(i).toString();

                    if (newAmFormat.indexOf(
                            oldSettingAmData.toString()) >= 0)
                    {
                        ampmCombo.setSelectedIndex(i);

                        break;
                    }
                }

                // reset the value for the checkbox
                DSTCBox.setSelected(isOldshowDST);
                // The listeners are still attached, so restoring these selections reports changes
                // again, and the config is then refilled from the restored UI.
                timeZoneCBox.setSelected(isOldshowZone);

                // put the old value back into the XML config
                setXMLDataFromUI();
            }
        }
        // Returns true whether or not the write failed; failure is visible only through
        // failedFailed.
        return true;
    }

    /***************************************************************************
     * Return true if any of the setting changed.
     * 
     * @return true if the setting changed.
     */
    public boolean isChanged()
    {
        // The field is reset on every call and only holds this method's result.
        isChanged = false;

        ValueNamePair format = (ValueNamePair) formatCombo.getSelectedItem();

        // Null when the AM/PM combo is empty; an empty combo never counts as a change.
        String ampmStr = (null == ampmCombo.getSelectedItem()) ? null
                : ampmCombo.getSelectedItem().toString();

        ValueNamePair orginFormat = dataSource.getUserSettingXMLConfig()
                .getCurTimeFormat();

        ValueNamePair orgAmFormat = dataSource.getUserSettingXMLConfig()
                .getCurTimeAmFormat();

        // determine if the time and time zone changed.
        if (!format.equals(orginFormat)
                || (null != ampmStr && !ampmStr.startsWith(orgAmFormat.toString())))
        {
            // Changed when the format differs by equals, or the selected item does not start with
            // the stored AM text; for a stored "AM" and a selection of "am/pm", the result is
            // true.
            isChanged = true;
        }

        // Each later test runs only if nothing has changed yet and the feature is supported, so an
        // unsupported feature's check box is never compared.
        if (!isChanged && isSupportDST())
        {
            boolean isOldshowDST = (dataSource.getUserSettingXMLConfig()
                    .getCurShowDST().getValue() != 0);

            if (DSTCBox.isSelected() != isOldshowDST)
            {
                isChanged = true;
            }

        }

        // determine if the zone changed.
        if (!isChanged && isSupportZone())
        {
            boolean isOldshowZone = (dataSource.getUserSettingXMLConfig()
                    .getCurShowZone().getValue() != 0);

            if (timeZoneCBox.isSelected() != isOldshowZone)
            {
                isChanged = true;
            }

        }

        return isChanged;
    }

    /***************************************************************************
     * Recover to the last saved data source
     */
    public void resetSelectedItems()
    {
        if (null != dataSource)
        {
            // The listeners stay attached, so these selections run notifyChanged and report a
            // change even though the UI now matches the saved data.
            formatCombo.setSelectedItem(dataSource.getUserSettingXMLConfig()
                    .getCurTimeFormat());

            ValueNamePair amFormat = dataSource.getUserSettingXMLConfig()
                    .getCurTimeAmFormat();

            int ampmItemCount = ampmCombo.getItemCount();

            for (int i = 0; i < ampmItemCount; i++)
            {
                String newAmFormat = ampmCombo.getItemAt(i).toString();

                // Uses the same containment match as the restore in apply.
                if (newAmFormat.indexOf(amFormat.toString()) >= 0)
                {
                    ampmCombo.setSelectedIndex(i);

                    break;
                }
            }

            // Both check boxes are set even when the feature is unsupported and the box is not
            // shown.
            DSTCBox.setSelected(dataSource.getUserSettingXMLConfig()
                    .getCurShowDST().getValue() != 0);
            timeZoneCBox.setSelected(dataSource.getUserSettingXMLConfig()
                    .getCurShowZone().getValue() != 0);
        }
        else
        {
            // Happens when this is called before initData.
            logger.trace("Data source is null in time settings.");
        }

    }

    /***************************************************************************
     * Thread that refreshes the example string every second.
     */
    private class RefreshExampleDataThread extends Thread
    {
        /*
         * (non-Javadoc)
         * 
         * @see java.lang.Thread#run()
         */
        public void run()
        {
            // The loop ends only through the return below; an interrupt is logged and the loop
            // goes on.
            while (true)
            {
                // Checked once per interval. When startRefreshThread replaces the field, an older
                // thread stops at its next check, and disposeData stops the current one the same
                // way.
                if (isExitThread || refreshThread != this)
                {
                    // if the window exits or a newer thread replaced this one, stop the refresh thread
                    return;
                }
                try
                {
                    // Swing text is changed only on the event thread, so each refresh is posted
                    // through invokeLater.
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            // Checked again because disposeData can set the flag between posting
                            // and running.
                            if (!isExitThread)
                            {
                                txtTimeShowExample.setText(getExampleStr());
                            }
                        }
                    });
                    // Sleeping after posting means the first refresh comes at once, then one every
                    // 1000 ms.
                    Thread.sleep(REFRESH_INTERVAL);
                }
                catch (InterruptedException e)
                {
                    // An interrupt does not end the thread; the next pass reaches the exit check
                    // and stops only if a flag calls for it.
                    logger
                            .error("refresh example data threadstopped because exception");
                }
            }
        } // end of run method

    } // end of RefreshExampleDataThread inner class

    /**
     * set data from ui.
     */
    private void setXMLDataFromUI()
    {
        // save AM/PM setting value to XML.
        if (null != ampmCombo.getSelectedItem())
        {
            // Both pairs come from the combined combo text; either can be null if no list entry
            // occurs in it.
            dataSource.getUserSettingXMLConfig().setCurTimeAmFormat(
                    getSelectedAmPair());

            dataSource.getUserSettingXMLConfig().setCurTimePmFormat(
                    getSelectedPmPair());
        }

        // save format setting value to XML.
        dataSource.getUserSettingXMLConfig().setCurTimeFormat(
                (ValueNamePair) formatCombo.getSelectedItem());

        // Zone and DST are written only when supported, so an unsupported setting keeps its stored
        // value.
        if (isSupportZone())
        {
            dataSource.getUserSettingXMLConfig().setCurShowZone(
                    timeZoneCBox.isSelected());
        }

        if (isSupportDST())
        {
            dataSource.getUserSettingXMLConfig().setCurShowDST(
                    this.DSTCBox.isSelected());
        }

    }

    /**
     * Removes the listeners, stops the refresh thread and clears the combo
     * items.
     */
    public void disposeData()
    {
        // Listeners come off first so emptying the combos below does not run notifyChanged or mark
        // the settings as changed.
        removeItemListener();

        // The running thread stops at its next check, and events it has already posted skip the
        // update.
        isExitThread = true;

        // remove all items
        formatCombo.removeAllItems();

        ampmCombo.removeAllItems();

    }

    /***************************************************************************
     * Start the refresh thread.
     */
    public void startRefreshThread()
    {
        // The flag is true after construction and after each initData, so repeated calls without
        // an initData in between start one thread only.
        if (isFirstTimeShowing)
        {
            // The field is assigned before start so the new thread's refreshThread != this check
            // passes at once.
            refreshThread = new RefreshExampleDataThread();
            // Clears the flag a previous disposeData set; otherwise the new thread would stop on
            // its first pass.
            isExitThread = false;
            refreshThread.start();
            isFirstTimeShowing = false;
        }
    }

    /**
     * clear property and resource while OSGI exit
     */
    public void cleanupWhileOSGIExit()
    {
        // This must be the last call on the panel: later calls to initData, isChanged or the
        // refresh thread would dereference the combo fields set to null below.
        disposeData();
        formatItemListener = null;
        itemListener = null;
        formatCombo = null;
        ampmCombo = null;
    }

}
