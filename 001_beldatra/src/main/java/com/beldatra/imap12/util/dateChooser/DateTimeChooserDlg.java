/*
 * Shows a Swing dialog for picking a year, month, day of month and/or time of day, and which of
 * these appear is chosen by an integer field-set code that analyseHasFileds turns into boolean
 * flags. jbInit builds only the widgets those flags call for: a bounded year field with spin
 * buttons, a month combo box, a day-of-month table and a time text field backed by an
 * InmDateDocument with its own spin buttons. Every widget edits one shared Calendar, _calendar.
 * Year, month and day edits change it at once and refill the day table, while the time text is
 * parsed into it only when OK is pressed. Callers construct the dialog, show it, then read
 * isApplied() and getCalendar(). Holding a spin button starts a java.util.Timer that repeats the
 * step on the event thread until the button is released, focus is lost or the window loses focus.
 */
package com.beldatra.imap12.util.dateChooser;

import com.beldatra.imap12.util.InmIntegerTextField;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.ScreenUIToolKit;
import com.beldatra.iview.util.adapter.FrameworkHelper;
import com.beldatra.iview.util.adapter.HelpUtil;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

/**
 * dialog to show calendar
 */
public class DateTimeChooserDlg extends JDialog
{
    /**
     * Receives only trace output, from day-cell parsing in modifyDate and from year parsing on
     * confirm.
     */
    private static IviewLogger logger = IviewLogger.getLogger(DateTimeChooserDlg.class, "IVIEW");

    /**
     * The dialog shares InmDateChooser's bundle, so every label, month name and error text below
     * is looked up there.
     */
    private static ResourceBundle res = InmDateChooser.res;

    /**
     * Seven weekday headers, Sunday first, because fillDayTable maps Calendar.DAY_OF_WEEK 1..7
     * straight onto columns 0..6.
     */
    private String[] columnNames = null;

    /**
     * Twelve month names whose index equals Calendar.MONTH (0 is January), so a combo index can be
     * written into the calendar unchanged.
     */
    private String[] monthItems = null;
    //dialog init time
    private Calendar _calendar = null;

    /**
     * The field-set code given to the constructor, kept because confirm and initDialogValue branch
     * on it again after setup.
     */
    private int hFields = -1;

    //contains field year flag
    private boolean hy = false;

    //contains field month flag
    private boolean hm = false;

    //contains field day flag
    private boolean hd = false;

    //contains time panel flag
    private boolean ht = false;

    //contains field hour flag
    private boolean hhour = false;

    //contains field minute flag
    private boolean hminute = false;

    //contains field second flag
    private boolean hsecond = false;

    //contains field AM/PM flag
    private boolean htt = false;

    //table model
    private DefaultTableModel dayTableModel = null;

    //is Apply button be pressed?
    private boolean isApply = false;

    // main panel
    private JPanel subMainPanel = null;

    // select month
    private JComboBox monthComboBox = null;

    // select year 
    private InmIntegerTextField yearTextField = null;

    //select year
    private JButton incYearButton = null;

    /**
     * Steps the year down by one, wrapping from the minimum to the maximum.
     */
    private JButton decYearButton = null;

    //select time
    private JButton incttButton = null;

    /**
     * Steps the time part under the caret down; incttButton steps it up.
     */
    private JButton decttButton = null;

    // day list 
    private JTable chooseDayTable = null;

    //confirm button
    private JButton confirmButton = null;

    /**
     * Created for every valid code in jbInit, but placed on screen only by initTimeField or
     * initHourAndMinuteField; with no time part shown its text stays empty.
     */
    private JTextField timeTextField = null;

    /**
     * Installed as timeTextField's document; its separator array holds the character positions
     * that split the text into hour, minute, second and AM/PM parts for all caret-based editing
     * below.
     */
    private InmDateDocument document = null;

    /**
     * Passed to InmCommonUtil and to the document so every re-rendering of the time keeps the same
     * hour convention.
     */
    private boolean enabled24 = false;

    //original selected row
    private int oldRow = 0;

    //original selected column
    private int oldCol = 0;

    /**
     * Added to an hour read with the PM marker to turn 12-hour text into HOUR_OF_DAY, e.g. 7 PM
     * becomes 19.
     */
    private static final int TWELVE = 12;

    /**
     * Used only negated, as the HOUR_OF_DAY written by initDialogValue for a midnight entry.
     */
    private static final int TWENTY_FOUR = 24;

    //The DateChooser support max year 
    private static final int DEFAULT_MAX_YEAR = 9999;

    //The DateChooser support min year 
    private static final int DEFAULT_MIN_YEAR = 1;

    //the min year you can choose support. default is 1.
    private int minYear = DEFAULT_MIN_YEAR;

    //the max year you can choose support. default is 9999.
    private int maxYear = DEFAULT_MAX_YEAR;

    /**
     * Milliseconds a spin button must be held before auto-repeat starts.
     */
    private static final int DEFAULT_DELAYTIME = 200;

    //the delay time of progammatic click on increase and decrease button.
    private static int delayTime = DEFAULT_DELAYTIME;

    /**
     * Milliseconds between repeated steps; with the defaults a held button steps after 200 ms and
     * then about twenty times a second.
     */
    private static final int DEFAULT_PERIODTIME = 50;

    //the period time of progammatic click on increase and decrease button.
    private static int periodTime = DEFAULT_PERIODTIME;

    // timer using to progammatic click on increase and decrease button.
    private Timer timer = null;

    /**
     * Row height in pixels, also used to size each spin button (20 by 10 preferred) so two stacked
     * buttons match the height of the field beside them.
     */
    private static final int DEFAULT_BTN_HEIGHT = 21;

    /**
     * Width of the year field and month combo; the time field is made 42 pixels wider, 122 in all.
     */
    private static final int DEFAULT_BTN_WIDTH = 80;

    /**
     * Shared by both increase buttons.
     */
    private transient Icon upIcon = new InmTriangleIcon(Color.black, 0);

    /**
     * Shared by both decrease buttons.
     */
    private transient Icon downIcon = new InmTriangleIcon(Color.black, 1);

    /**
     * Builds the whole interface through jbInit; for a code outside 0..20 jbInit returns early and
     * the dialog is left without panels or buttons.
     */
    DateTimeChooserDlg(Frame owner, String title, boolean modal, int hFields,
        Calendar calendar)
    {
        super(owner, title, modal);
        // Without is24hour, midnight is not shown as 24:00, neither in the time field setup nor
        // through enabled24, which confirm uses to re-render the time.
        enabled24 = false;
        jbInit(hFields, calendar, false);
        // Disposing on close leaves isApply false, so closing the window reads the same as Cancel.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    }

    /**
     * Stores is24hour before jbInit so the setup rendering and the re-rendering on confirm use the
     * same hour convention.
     */
    DateTimeChooserDlg(Frame owner, String title, boolean modal, int hFields,
        Calendar calendar, boolean is24hour)
    {
        super(owner, title, modal);
        enabled24 = is24hour;
        jbInit(hFields, calendar, is24hour);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    }

    /**
     * Same as the frame-owned variant, for a dialog owner, with the 24-hour option off.
     */
    DateTimeChooserDlg(Dialog owner, String title, boolean modal, int hFields,
        Calendar calendar)
    {
        super(owner, title, modal);
        enabled24 = false;
        jbInit(hFields, calendar, false);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    }

    /**
     * Dialog-owned variant that passes the 24-hour choice on to the time field and to confirm.
     */
    DateTimeChooserDlg(Dialog owner, String title, boolean modal, int hFields,
        Calendar calendar, boolean is24hour)
    {
        super(owner, title, modal);
        enabled24 = is24hour;
        jbInit(hFields, calendar, is24hour);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    }

    /**
     * Runs on every edit of the year text, through documentListener. Moving the calendar to the
     * new year keeps the day in range, so 29 February 2024 typed over as 2023 becomes 28 February
     * 2023, and the day grid is redrawn for that month.
     */
    private void yearchanged()
    {
        adjustYearMonthDay(_calendar, yearTextField.getValue());
        if (hd)
            fillDayTable();
    }

    /**
     * Steps run in a fixed order: labels, calendar, flags, panels and buttons, per-field widgets,
     * window size, initial values, key bindings, focus and spinner listeners, help. Initial values
     * must come after the widgets because setting them fires listeners that use the day table.
     */
    private void jbInit(int hFields, Calendar calendar, boolean is24hour)
    {
        columnNames = new String[7];
        monthItems = new String[12];

        // Label for the cancel button; ok labels the confirm button.
        String canecl = res.getString("Cancel");
        String ok = res.getString("OK");
        columnNames[0] = res.getString("Sun");
        columnNames[1] = res.getString("Mon");
        columnNames[2] = res.getString("Tues");
        columnNames[3] = res.getString("Wed");
        columnNames[4] = res.getString("Thurs");
        columnNames[5] = res.getString("Friday");
        columnNames[6] = res.getString("Sat");

        monthItems[0] = res.getString("January");
        monthItems[1] = res.getString("February");
        monthItems[2] = res.getString("March");
        monthItems[3] = res.getString("April");
        monthItems[4] = res.getString("May");
        monthItems[5] = res.getString("June");
        monthItems[6] = res.getString("July");
        monthItems[7] = res.getString("August");
        monthItems[8] = res.getString("September");
        monthItems[9] = res.getString("October");
        monthItems[10] = res.getString("November");
        monthItems[11] = res.getString("December");
        
        // Kept in the field because confirm and initDialogValue read it later, not only during
        // setup.
        this.hFields = hFields;
        
        // The caller's Calendar object itself is kept, not a copy, so every edit the dialog makes
        // lands in that object; null falls back to the current date and time.
        if (calendar != null)
            this._calendar = calendar;
        else
            this._calendar = new GregorianCalendar();

        // An unrecognised code stops setup here, before any panel or listener exists.
        if (!analyseHasFileds(this.hFields))
        {
            return;
        }
        
        // mainPanel stacks subMainPanel (year, month, day table and, for the full time layout, the
        // time spin buttons) above buttonsPanel (the time field).
        JPanel mainPanel = new JPanel();
        
        mainPanel.setName("InmDateChooserDlg_mainPanel");
        // set the main panel
        subMainPanel = new JPanel();
        
        subMainPanel.setName("InmDateChooserDlg_subMainPanel");
        buttonsPanel = new JPanel();
        
        buttonsPanel.setName("InmDateChooserDlg_buttonsPanel");
        
        confirmButton = new JButton(ok);
        
        confirmButton.setName("InmDateChooserDlg_confirmButton");
        
        JButton cancelBtn = new JButton(canecl);

        cancelBtn.setName("InmDateChooserDlg_cancelButton");
        
        ScreenUIToolKit.setDefaultButtons(confirmButton, cancelBtn);
        JButton[] buttons = new JButton[2];
        buttons[0] = confirmButton;
        buttons[1] = cancelBtn;
        ScreenUIToolKit.setPreferredSizeofButtons(buttons, DEFAULT_BTN_HEIGHT);
        mainPanel.setLayout(new GridBagLayout());
        subMainPanel.setLayout(new GridBagLayout());
        // A 10-pixel empty margin surrounds the whole content.
        mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        buttonsPanel.setLayout(new GridBagLayout());
        this.getContentPane().add(mainPanel);

        // subMainPanel takes all spare width and height; buttonsPanel below it takes only spare
        // width and sits 10 pixels lower.
        mainPanel.add(subMainPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
            GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        mainPanel.add(buttonsPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 0, 0, 0), 0, 0));

        // OK runs the full validate-then-apply sequence; it is also reached by Enter in the day
        // table or month combo and by a click on a day.
        confirmButton.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                confirmButton_actionPerformed(e);
            }
        });

        // Cancel clears isApply and closes; Escape in the day table does the same.
        cancelBtn.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                cancelButton_actionPerformed(e);
            }
        });
        
        // create the time field
        timeTextField = new JTextField();
        timeTextField.setName("InmDateChooserDlg_timeTextField");
        // The shared focusListener clears the year field's modify flag whenever the time field
        // gains focus.
        timeTextField.addFocusListener(this.focusListener);
        // 42 pixels wider than the year field so a time with seconds and an AM/PM marker fits.
        timeTextField.setMinimumSize(new Dimension(DEFAULT_BTN_WIDTH + 42, DEFAULT_BTN_HEIGHT));
        timeTextField.setPreferredSize(new Dimension(DEFAULT_BTN_WIDTH + 42, DEFAULT_BTN_HEIGHT));

        // Year must be built before the day table exists; initDialogValue and confirm rely on hy
        // being set whenever hd is, which every code below satisfies.
        if (hy) // create yearPanel
            initYearField();
        if (hm) // create monthPanel
            initMonthField();
        if (hd) // create chooseDayTable
            initDayField();
        // The seconds layout wins over hour-and-minute; code 12 sets only htt and hsecond, so
        // neither branch runs for it and no time field is placed.
        if (ht) // create tPanel
            initTimeField(is24hour);
        else if (hhour && hminute) // create hour and minute panel
            initHourAndMinuteField(is24hour);
        // These four codes have no day table (year; year and month; time with seconds; hour and
        // minute), so they get the smaller window.
        if (this.hFields == 4
                || this.hFields == 0
                || this.hFields == 1
                || this.hFields == 6)
        {
            setBounds(200, 200, 300, 180);
        }
        else
        {
            setBounds(200, 200, 400, 286);
        }

        // init the container
        if (hy)
            yearTextField.setText(new Integer(_calendar.get(Calendar.YEAR)).toString());

        // The index equals Calendar.MONTH, so the combo shows the calendar's month directly.
        if (hm)
            monthComboBox.setSelectedIndex(_calendar.get(Calendar.MONTH));

        // mapped Enter and Esc Keybindings to acction
        if (null != chooseDayTable)
        {
            final String KEYSTROKE_ACTION_CMD_ENTER = "ENTER";
            final String KEYSTROKE_ACTION_CMD_ESCAPE = "ESCAPE";

            chooseDayTable.getInputMap().put(
                    KeyStroke.getKeyStroke(KEYSTROKE_ACTION_CMD_ENTER),
                    KEYSTROKE_ACTION_CMD_ENTER);

            chooseDayTable.getActionMap().put(
                    KEYSTROKE_ACTION_CMD_ENTER,
                    new AbstractAction()
                    {
                        public void actionPerformed(ActionEvent evt)
                        {
                            confirmButton_actionPerformed(evt);
                        }
                    });

            chooseDayTable.getInputMap().put(
                    KeyStroke.getKeyStroke(KEYSTROKE_ACTION_CMD_ESCAPE),
                    KEYSTROKE_ACTION_CMD_ESCAPE);

            chooseDayTable.getActionMap().put(
                    KEYSTROKE_ACTION_CMD_ESCAPE,
                    new AbstractAction()
                    {
                        public void actionPerformed(ActionEvent evt)
                        {
                            cancelButton_actionPerformed(evt);
                        }
                    });
        }

        // A spin button held while the window loses focus never gets its release event, so the
        // repeat timer would keep stepping; a synthetic release is posted to stop it.
        addWindowFocusListener (new WindowAdapter()
        {
            public void windowLostFocus(WindowEvent e)
            {
                generateAndPostPseudoEvent();
            }
        });

        //add listeners for increase JButton and decrease JButton of JSpinner.
        addSpinnerMouseListener();
        
        enableHelp();
    }

    /**
     * Uses reflection to ask CSH for the root pane's help ID and chooses between plain help-key
     * handling and full help from the result.
     */
    private void enableHelp()
    {
        // Use only the help key when CSH has no help ID for the root pane.
        JRootPane rootPane = getRootPane();
        if (ReflectionUtilities
                .callStaticMethod("com.beldatra.iview.util.helpmanagement.CSH",
                                  "getHelpIDString", new Class[]
                                  { Component.class }, new Object[]
                                  { rootPane }) == null)
        {
            HelpUtil.enableHelpKey(rootPane, "iVIEW.DateChooserDlg");
        }
        else
        {
            HelpUtil.enableHelp(rootPane, "iVIEW.DateChooserDlg");
        }
    }

    /**
     * Records the last press on any spin button in mouseEvent so generateAndPostPseudoEvent can
     * replay its release. Buttons that were never built are skipped.
     */
    private void addSpinnerMouseListener()
    {
        MouseAdapter mouseListener = new MouseAdapter()
        {
            //Use mousePressed() instead of mouseClicked(), the lifecycle 
            //relationship as following：mousePressed ->  mouseReleased 
            //-> mouseClicked.
            public void mousePressed(MouseEvent e)
            {
                // A new press on the same button keeps the first stored event; only a press on a
                // different button replaces it. doTimeReleased clears it.
                if (mouseEvent == null
                        || mouseEvent.getSource() != e.getSource())
                {
                    mouseEvent = e;
                }
            }
        };
        
        if (incttButton != null)
            incttButton.addMouseListener(mouseListener);
        
        if (decttButton != null)
            decttButton.addMouseListener(mouseListener);
        
        if (incYearButton != null)
            incYearButton.addMouseListener(mouseListener);
        
        if (decYearButton != null)
            decYearButton.addMouseListener(mouseListener);
    }

    //set all flags by passed-in status
    private boolean analyseHasFileds(int hFields)
    {
        switch (hFields)
        {
            // Year field only.
            case 0:
                hy = true;
                return true;
            // Year and month.
            case 1:
                hy = hm = true;
                return true;
            // Year, month and day table.
            case 2:
            case 15:
            case 16:
                hy = hm = hd = true;
                return true;
            // Date plus hours, minutes and seconds.
            case 3:
            case 8:
            case 10:
                hy = hm = hd = true;
                ht = hsecond = true;
                return true;
            // Time with seconds, no date.
            case 4:
                ht = hsecond = true;
                return true;
            // Date plus hours and minutes.
            case 5:
            case 17:
            case 19:
                hy = hm = hd = true;
                hhour = hminute = true;
                hsecond = false;
                return true;
            // Hours and minutes only.
            case 6:
                hhour = hminute = true;
                hsecond = false;
                return true;
            // Date plus time with seconds and an AM/PM marker.
            case 7:
            case 9:
            case 11:
                hy = hm = hd = true;
                ht = htt = hsecond = true;
                return true;
            // Only the AM/PM and seconds flags; no field builder in jbInit reacts to this pair
            // alone.
            case 12:
                htt = hsecond = true;
                return true;
            // Date plus hours, minutes and AM/PM.
            case 13:
            case 18:
            case 20:
                hy = hm = hd = true;
                hhour = hminute = true;
                hsecond = false;
                htt = true;
                return true;
            // Hours, minutes and AM/PM, no date.
            case 14:
                hhour = hminute = true;
                hsecond = false;
                htt = true;
                return true;
        }
        // Unknown codes leave every flag false and make jbInit stop.
        return false;
    }

    /**
     * initialize the y field (year)
     */
    private void initYearField()
    {
        // Built with the range current at construction, 1..9999 by default; setYearRange narrows
        // it afterwards.
        yearTextField = new InmIntegerTextField(minYear, maxYear);
        yearTextField.setName("InmDateChooserDlg_yearTextField");
        
        //Set the text of control as the format of Date.
        yearTextField.setRegularValue(true);
        
        // Shows the range, e.g. "[1, 9999]"; setYearRange rewrites it.
        yearTextField.setToolTipText("[" + minYear + ", " + maxYear + ']');
        // Leaving the field stops any running repeat timer and scrolls the text back to its start.
        yearTextField.addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent e)
            {
                doTimeReleased();
                yearTextField.setCaretPosition(0);
            }
        });

        // Up and Down step the year exactly as the spin buttons do, wrapping at the range ends.
        yearTextField.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent e)
            {
                if (e.getKeyCode() == KeyEvent.VK_UP)
                    incYearButton_actionPerformed(null);
                else if (e.getKeyCode() == KeyEvent.VK_DOWN)
                    decYearButton_actionPerformed(null);
            }
        });
        yearTextField.setFocusAfterError(false);
        // Every keystroke in the year field now runs yearchanged; initDialogValue detaches this
        // listener while it writes the year itself.
        yearTextField.getDocument().addDocumentListener(documentListener);

        // increase button
        incYearButton = new JButton("", upIcon);

        incYearButton.setName("InmDateChooserDlg_incYearButton");
        // decrease button
        decYearButton = new JButton("", downIcon);

        decYearButton.setName("InmDateChooserDlg_decYearButton");
        // The buttons never take focus, so clicking them leaves the year field focused and
        // editable.
        incYearButton.setFocusable(false);
        decYearButton.setFocusable(false);

        yearTextField.setMinimumSize(new Dimension(DEFAULT_BTN_WIDTH, DEFAULT_BTN_HEIGHT));
        yearTextField.setPreferredSize(new Dimension(DEFAULT_BTN_WIDTH, DEFAULT_BTN_HEIGHT));

        // Maximum 39 by 15, preferred 20 by 10, so the two stacked buttons roughly match the
        // 21-pixel field height.
        incYearButton.setMaximumSize(new Dimension(39, DEFAULT_BTN_HEIGHT - 6));
        incYearButton.setMinimumSize(new Dimension(DEFAULT_BTN_HEIGHT - 1, DEFAULT_BTN_HEIGHT / 2));
        incYearButton.setPreferredSize(new Dimension(DEFAULT_BTN_HEIGHT - 1,
                DEFAULT_BTN_HEIGHT / 2));
        decYearButton.setMaximumSize(new Dimension(39, DEFAULT_BTN_HEIGHT - 6));
        decYearButton.setMinimumSize(new Dimension(DEFAULT_BTN_HEIGHT - 1, DEFAULT_BTN_HEIGHT / 2));
        decYearButton.setPreferredSize(new Dimension(DEFAULT_BTN_HEIGHT - 1,
                DEFAULT_BTN_HEIGHT / 2));

        // The year field spans rows 0 and 1 of column 0, the spin buttons stack in column 1, the
        // month combo takes column 2 and the time spin buttons column 4.
        subMainPanel.add(yearTextField, new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
            0, 0));
        subMainPanel.add(incYearButton, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        subMainPanel.add(decYearButton, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        // On a left press the year steps down once at once, then a Timer repeats the step after
        // delayTime and every periodTime. The timer thread hands each step to invokeLater because
        // Swing components may only be touched on the event thread. With a non-positive delayTime
        // neither the step nor the repeat happens.
        decYearButton.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                if (e.getButton() == MouseEvent.BUTTON1) // Is it the left click??
                {
                    // Stored in the shared timer field so doTimeReleased can cancel it.
                    timer = new Timer();
                    if (delayTime > 0)
                    {
                        TimerTask timerTask = new TimerTask()
                        {
                            public void run()
                            {
                                SwingUtilities.invokeLater(new Runnable()
                                {
                                    public void run()
                                    {
                                        decYearButton_actionPerformed(null);
                                    }
                                });
                            }
                        };
                        timer.schedule(timerTask, delayTime, periodTime);
                        decYearButton_actionPerformed(null);
                    }
                }
            }

            // Releasing the left button cancels the repeat and clears mouseEvent.
            public void mouseReleased(MouseEvent e)
            {
                if (e.getButton() == MouseEvent.BUTTON1) // Is it the left click?
                    doTimeReleased();
            }
        });

        // Mirror of the decrease handler, stepping the year up with wrap from the maximum to the
        // minimum.
        incYearButton.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                if (e.getButton() == MouseEvent.BUTTON1) // Is it the left click??
                {
                    timer = new Timer();
                    if (delayTime > 0)
                    {
                        TimerTask timerTask = new TimerTask()
                        {
                            public void run()
                            {
                                SwingUtilities.invokeLater(new Runnable()
                                {
                                    public void run()
                                    {
                                        incYearButton_actionPerformed(null);
                                    }
                                });
                            }
                        };
                        timer.schedule(timerTask, delayTime, periodTime);
                        incYearButton_actionPerformed(null);
                    }
                }
            }

            public void mouseReleased(MouseEvent e)
            {
                if (e.getButton() == MouseEvent.BUTTON1) // Is it the left click?
                    doTimeReleased();
            }
        });
    }

    /**
     * initialize the m field (month)
     */
    private void initMonthField()
    {
        monthComboBox = new JComboBox(monthItems);
        monthComboBox.setName("InmDateChooserDlg_monthComboBox");
        monthComboBox.setMinimumSize(new Dimension(DEFAULT_BTN_WIDTH, DEFAULT_BTN_HEIGHT));
        monthComboBox.setPreferredSize(new Dimension(DEFAULT_BTN_WIDTH, DEFAULT_BTN_HEIGHT));
        // Clears the year field's modify flag when the combo gains focus.
        monthComboBox.addFocusListener(this.focusListener);

        // Enter confirms only while the popup is closed, so Enter inside an open list just picks
        // the item.
        monthComboBox.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent e)
            {
                if (e.getKeyCode() == KeyEvent.VK_ENTER
                        && !monthComboBox.isPopupVisible())
                    confirmButton.doClick();
            }
        });
        // Column 2 beside the year controls, 10 pixels from them.
        subMainPanel.add(monthComboBox, new GridBagConstraints(2, 0, 1, 2, 0.0, 0.0,
            GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0),
            0, 0));
        // Each new month choice is written into the calendar and redraws the day grid.
        monthComboBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                monthComboBox_actionPerformed(e);
            }
        });
    }

    /**
     * initialize the d field (day)
     */
    private void initDayField()
    {
        //init day scrollPane
        JScrollPane chooseDayScrollPane = new JScrollPane();
        chooseDayScrollPane.setName("InmDateChooserDlg_chooserDayScrollPane");
        // Seven columns and no rows; fillDayTable adds one row per week.
        dayTableModel = new DefaultTableModel(columnNames, 0);
        chooseDayTable = new DayTable(dayTableModel);
        chooseDayTable.setName("InmDateChooserDlg_chooseDayTable");
        chooseDayTable.addFocusListener(this.focusListener);
        // The table keeps its natural height instead of stretching to fill the scroll pane.
        chooseDayTable.setFillsViewportHeight(false);
        
        // With cell selection, a move within one row changes only the column model, so column
        // events also have to reach modifyDate, or such moves would not update the day.
        chooseDayTable.getColumnModel().addColumnModelListener(
            new TableColumnModelListener()
            {
                public void columnAdded(TableColumnModelEvent e)
                {
                }

                public void columnRemoved(TableColumnModelEvent e)
                {
                }

                public void columnMoved(TableColumnModelEvent e)
                {
                }

                public void columnMarginChanged(ChangeEvent e)
                {
                }

                public void columnSelectionChanged(ListSelectionEvent e)
                {
                    modifyDate();
                }
            });
        // Row changes are the other half of a cell move; modifyDate ignores the repeated call when
        // both fire for one cell.
        chooseDayTable.getSelectionModel().addListSelectionListener(
            new ListSelectionListener()
            {
                public void valueChanged(ListSelectionEvent e)
                {
                    modifyDate();
                }
            });
        
        //You can't reorder and resize the column.
        chooseDayTable.getTableHeader().setReorderingAllowed(false);
        chooseDayTable.getTableHeader().setResizingAllowed(false);
        //Maximize the selection accuracy.
        chooseDayTable.setCellSelectionEnabled(true);
        chooseDayTable.setColumnSelectionAllowed(true);
        chooseDayTable.setRowSelectionAllowed(true);
        // The chosen day is drawn red on light gray.
        chooseDayTable.setSelectionBackground(Color.lightGray);
        chooseDayTable.setSelectionForeground(Color.red);
        // Single selection means the add-interval calls in DayTable replace the selected cell
        // rather than extend it.
        chooseDayTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        chooseDayScrollPane.getViewport().setBackground(Color.white);
        chooseDayTable.setBorder(BorderFactory.createEtchedBorder());

        // The table sits on row 2 across five columns and takes all spare space, 10 pixels below
        // the year and month row.
        subMainPanel.add(chooseDayScrollPane, new GridBagConstraints(0, 2, 5, 0, 1.0, 1.0,
            GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10, 0, 0, 0), 0, 0));
        chooseDayScrollPane.getViewport().add(chooseDayTable, null);
        // The viewport matches the table background so empty space below the last week blends in.
        chooseDayScrollPane.getViewport().setBackground(chooseDayTable.getBackground());
        // A click on a numbered day confirms the whole dialog at once; a click on a blank padding
        // cell, holding "", does nothing.
        chooseDayTable.addMouseListener(new MouseAdapter()
        {
            public void mouseClicked(MouseEvent e)
            {
                Object value = chooseDayTable.getValueAt(chooseDayTable.getSelectedRow(),
                    chooseDayTable.getSelectedColumn());
                if (null != value && false == "".equals(value))
                    confirmButton_actionPerformed(new ActionEvent(new Object(), 0, null));
            }
        });
    }

    /**
     * Non-editable day grid whose arrow and Tab keys move between cells and out of the table.
     */
    private class DayTable extends JTable
    {
        DayTable(TableModel tableModel)
        {
            super(tableModel);
        }

        /**
         * @see javax.swing.JTable#isCellEditable(int, int)
         */
        public boolean isCellEditable(int row, int column)
        {
            // Without this a double click or typing would open an editor on the day numbers.
            return false; // Let the Table cannot be editable.
        }

        /**
         * @see javax.swing.JTable#processKeyBinding(javax.swing.KeyStroke,
         *      java.awt.event.KeyEvent, int, boolean)
         */
        protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition,
                boolean pressed)
        {
            // Process Right Key
            if (e.getKeyCode() == KeyEvent.VK_RIGHT && pressed)
            {
                focusNextCell();
                return true;
            }
            // Process Left Key
            else if (e.getKeyCode() == KeyEvent.VK_LEFT && pressed)
            {
                focusPreviousCell();
                return true;
            }
            // Process Tab Key
            else if (e.getKeyCode() == KeyEvent.VK_TAB && !e.isShiftDown() && pressed)
            {
                // On the last cell of the last row (which may be a blank padding cell) Tab leaves
                // the table for OK instead of wrapping.
                if (getSelectedColumn() == getColumnCount() - 1
                        && getSelectedRow() == getRowCount() - 1)
                    confirmButton.requestFocus(true);
                else
                    focusNextCell();
                return true;
            }
            else if (e.getKeyCode() == KeyEvent.VK_TAB && e.isShiftDown() && pressed)
            {
                int row = getSelectedRow();
                // On the first cell Shift+Tab moves focus back to the time field.
                if (getSelectedColumn() == 0 && row == 0)
                    timeTextField.requestFocusInWindow();
                else
                    focusPreviousCell();
                return true;
            }
            else
                // All others operation still operates as orginal.
                return super.processKeyBinding(ks, e, condition, pressed);
        }

        /**
         * Focuses next cell, wrapping to the next row and from the last cell to the first.
         */
        private void focusNextCell()
        {
            // Walks row by row. At column 6 of row 1 the next cell is column 0 of row 2, and from
            // the last cell it wraps to row 0, column 0. Blank cells can be selected; modifyDate
            // ignores them.
            int currRow = getSelectedRow();
            int currCol = getSelectedColumn();
            // The current cell is in the last column.
            if (currCol >= getColumnCount() - 1)
            {
                int nextRow;
                int nextCol;
                // The current cell is the last one.
                if (currRow == getRowCount() - 1)
                {
                    nextRow = 0;
                    nextCol = 0;
                }
                // The current cell is not the last one.
                else
                {
                    nextRow = currRow + 1;
                    nextCol = 0;
                }
                addRowSelectionInterval(nextRow, nextRow);
                addColumnSelectionInterval(nextCol, nextCol);
            }
            else
            {
                addRowSelectionInterval(currRow, currRow);
                addColumnSelectionInterval(currCol + 1, currCol + 1);
            }
        }

        /**
         * Focuses previous cell, wrapping to the previous row and from the first cell to the last.
         */
        private void focusPreviousCell()
        {
            // Mirror of focusNextCell: from column 0 it goes to column 6 of the previous row, and
            // from row 0, column 0 to the last cell of the table.
            int currRow = getSelectedRow();
            int currCol = getSelectedColumn();
            if (currCol <= 0)
            {
                int prevRow;
                int prevCol;
                if (currRow == 0)
                {
                    prevRow = getRowCount() - 1;
                    prevCol = getColumnCount() - 1;
                }
                else
                {
                    prevRow = currRow - 1;
                    prevCol = getColumnCount() - 1;
                }
                addRowSelectionInterval(prevRow, prevRow);
                addColumnSelectionInterval(prevCol, prevCol);
            }
            else
            {
                addRowSelectionInterval(currRow, currRow);
                addColumnSelectionInterval(currCol - 1, currCol - 1);
            }
        }
    }

    /**
     * initialize the t field (time)
     */
    private void initTimeField(boolean is24hour)
    {
        // Picks the document layout. With the AM/PM flag the text carries seconds and a marker;
        // otherwise it is a colon-separated hour, minute, second text. Either way the start text
        // is rendered from _calendar by InmCommonUtil.
        if (htt)
        {
            document = new InmDateDocument(timeTextField, InmDateDocument.TIMEINITSTRT,
                InmDateDocument.TIMESEPT, InmDateDocument.TIME_AM_PM);
            timeTextField.setDocument(document);
            document.setEnableHour24(is24hour);
            timeTextField.setText(InmCommonUtil.toTimeString_AM_PM(_calendar, is24hour));
        }
        else
        {
            document = new InmDateDocument(timeTextField, InmDateDocument.TIMEINITSTR,
                InmDateDocument.TIMESEP, InmDateDocument.TIME);
            timeTextField.setDocument(document);
            document.setEnableHour24(is24hour);
            //to modified for time string with the seperator ":"
            timeTextField.setText(InmCommonUtil.toTimeString(_calendar, is24hour));
            buttonsPanel.add(timeTextField, new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0,
                GridBagConstraints.SOUTHEAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        }
       

        buttonsPanel.add(timeTextField, new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0,
            GridBagConstraints.SOUTHEAST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        // The caret starts on the hour so the first arrow key edits the hour.
        timeTextField.setCaretPosition(0);
        // Losing focus stops any repeat and scrolls the text back to the start.
        timeTextField.addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent e)
            {
                doTimeReleased();
                timeTextField.setCaretPosition(0);
            }
        });

        // Up and Down step the part under the caret, then ask for focus again so typing continues
        // in the field.
        timeTextField.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent e)
            {
                if (e.getKeyCode() == KeyEvent.VK_UP)
                {
                    doTimeDirectionKey(true);
                    timeTextField.requestFocus();
                }
                else if (e.getKeyCode() == KeyEvent.VK_DOWN)
                {
                    doTimeDirectionKey(false);
                    timeTextField.requestFocus();
                }
            }
        });

        // increase button
        incttButton = new JButton("", upIcon);

        incttButton.setName("InmDateChooserDlg_incttButton");
        // decrease button
        decttButton = new JButton("", downIcon);

        decttButton.setName("InmDateChooserDlg_decttButton");
        // Unfocusable buttons leave focus, and thus the caret position that doTimeDirectionKey
        // reads, in the time field.
        incttButton.setFocusable(false);
        decttButton.setFocusable(false);

        incttButton.setMaximumSize(new Dimension(39, DEFAULT_BTN_HEIGHT - 6));
        incttButton.setMinimumSize(new Dimension(DEFAULT_BTN_HEIGHT - 1, DEFAULT_BTN_HEIGHT / 2));
        incttButton.setPreferredSize(new Dimension(DEFAULT_BTN_HEIGHT - 1, DEFAULT_BTN_HEIGHT / 2));
        decttButton.setMaximumSize(new Dimension(39, DEFAULT_BTN_HEIGHT - 6));
        decttButton.setMinimumSize(new Dimension(DEFAULT_BTN_HEIGHT - 1, DEFAULT_BTN_HEIGHT / 2));
        decttButton.setPreferredSize(new Dimension(DEFAULT_BTN_HEIGHT - 1, DEFAULT_BTN_HEIGHT / 2));

        // In this layout the time spin buttons sit in column 4 of subMainPanel, right of the month
        // combo, while the field itself is in buttonsPanel.
        subMainPanel.add(incttButton, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        subMainPanel.add(decttButton, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        // Holding the left button runs doTimePressed (one step plus repeat) and releasing it stops
        // the repeat.
        decttButton.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                if (e.getButton() == MouseEvent.BUTTON1)
                    doTimePressed(false);
            }

            public void mouseReleased(MouseEvent e)
            {
                if (e.getButton() == MouseEvent.BUTTON1)
                    doTimeReleased();
            }
        });

        incttButton.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                if (e.getButton() == MouseEvent.BUTTON1)
                    doTimePressed(true);
            }

            public void mouseReleased(MouseEvent e)
            {
                if (e.getButton() == MouseEvent.BUTTON1)
                    doTimeReleased();
            }
        });
    }

    /**
     * Hour-and-minute variant: the field and its spin buttons both go into buttonsPanel, and the
     * document layout depends on the AM/PM and seconds flags.
     */
    private void initHourAndMinuteField(boolean is24hour)
    {
        buttonsPanel.add(timeTextField, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        if (htt)
        {
            if (hsecond)
            {
                document = new InmDateDocument(timeTextField, InmDateDocument.TIMEINITSTRT,
                    InmDateDocument.TIMESEPT, InmDateDocument.TIME_AM_PM);
                timeTextField.setDocument(document);
                document.setEnableHour24(is24hour);
                timeTextField.setText(InmCommonUtil.toTimeString_AM_PM(_calendar, is24hour));
            }
            else
            {
                document = new InmDateDocument(timeTextField, InmDateDocument.HMINITSTRT,
                    InmDateDocument.HMSEPT, InmDateDocument.HM_AM_PM);
                timeTextField.setDocument(document);
                document.setEnableHour24(is24hour);

                // The AM/PM text is laid out as hh:mm:ss plus marker, so keeping the first five
                // characters and everything from index 8 drops the seconds: "09:05:30 PM" becomes
                // "09:05 PM".
                String dateStr = InmCommonUtil.toTimeString_AM_PM(_calendar, is24hour);
                timeTextField.setText(dateStr.substring(0, 5) + dateStr.substring(8));
            }
        }
        else
        {
            document = new InmDateDocument(timeTextField, InmDateDocument.HMINITSTR,
                InmDateDocument.HMSEP, InmDateDocument.HM);
            timeTextField.setDocument(document);
            document.setEnableHour24(is24hour);
            // Without AM/PM the field shows only hours and minutes in the chosen hour convention.
            timeTextField.setText(InmCommonUtil.toHourMinString(_calendar, is24hour));
        }

        // The caret starts on the hour part.
        timeTextField.setCaretPosition(0);
        timeTextField.addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent e)
            {
                doTimeReleased();
                timeTextField.setCaretPosition(0);
            }
        });

        // Up and Down step the part under the caret without re-requesting focus.
        timeTextField.addKeyListener(new KeyAdapter()
        {
            public void keyPressed(KeyEvent e)
            {
                if (e.getKeyCode() == KeyEvent.VK_UP)
                    doTimeDirectionKey(true);
                else if (e.getKeyCode() == KeyEvent.VK_DOWN)
                    doTimeDirectionKey(false);
            }
        });

        // increase button
        incttButton = new JButton("", upIcon);

        decttButton = new JButton("", downIcon);

        incttButton.setName("InmDateChooserDlg_incttButton");
        decttButton.setName("InmDateChooserDlg_decttButton");
        incttButton.setFocusable(false);
        decttButton.setFocusable(false);

        incttButton.setMaximumSize(new Dimension(39, DEFAULT_BTN_HEIGHT - 6));
        incttButton.setMinimumSize(new Dimension(DEFAULT_BTN_HEIGHT - 1, DEFAULT_BTN_HEIGHT / 2));
        incttButton.setPreferredSize(new Dimension(DEFAULT_BTN_HEIGHT - 1, DEFAULT_BTN_HEIGHT / 2));
        decttButton.setMaximumSize(new Dimension(39, DEFAULT_BTN_HEIGHT - 6));
        decttButton.setMinimumSize(new Dimension(DEFAULT_BTN_HEIGHT - 1, DEFAULT_BTN_HEIGHT / 2));
        decttButton.setPreferredSize(new Dimension(DEFAULT_BTN_HEIGHT - 1, DEFAULT_BTN_HEIGHT / 2));

        // Spin buttons sit in column 4 of buttonsPanel, beside the field.
        buttonsPanel.add(incttButton, new GridBagConstraints(4, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        buttonsPanel.add(decttButton, new GridBagConstraints(4, 1, 1, 1, 0.0, 0.0,
            GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));

        // These handlers react to any mouse button, unlike the ones in initTimeField.
        decttButton.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                doTimePressed(false);
            }

            public void mouseReleased(MouseEvent e)
            {
                doTimeReleased();
            }
        });

        incttButton.addMouseListener(new MouseAdapter()
        {
            public void mousePressed(MouseEvent e)
            {
                doTimePressed(true);
            }

            public void mouseReleased(MouseEvent e)
            {
                doTimeReleased();
            }
        });
    }

    /**
     * check the selected value
     */
    private void modifyDate()
    {
        // Both row and column events call this; until both indexes are set, one of them is -1 and
        // nothing happens.
        int r = chooseDayTable.getSelectedRow();
        int c = chooseDayTable.getSelectedColumn();
        if (r < 0 || c < 0)
            return;
        // Skips a second call for the same cell, as happens when one move fires both a row and a
        // column event.
        if (oldRow == r && oldCol == c)
            return;

        oldRow = r;
        oldCol = c;
        // Deferred to the event queue so the cell is read after the row and column updates of one
        // move have both finished.
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                String dayValue = chooseDayTable.getValueAt(
                    chooseDayTable.getSelectedRow(), chooseDayTable.getSelectedColumn())
                    .toString();
                // Blank padding cells leave the day unchanged; a number such as 17 becomes
                // DAY_OF_MONTH 17 straight away.
                if (!"".equals(dayValue) && dayValue != null)
                {
                    try
                    {
                        _calendar.set(Calendar.DAY_OF_MONTH, new Integer(dayValue).intValue());
                    }
                    catch (NumberFormatException e)
                    {
                        // Cell text that is not a number is only logged; the calendar keeps its
                        // previous day.
                        logger.trace(e.getMessage(), e);
                    }
                }
            }
        });
    }

    /**
     * confirmButton action
     * 
     * @param e ActionEvent
     */
    private void confirmButton_actionPerformed(ActionEvent e)
    {
        //To process the Enter when input.
        if (yearTextField != null && yearTextField.getIsModify())
            yearTextField.setIsModify(false);
            
        //To valid the year field, if it's value not valid, cannot hide the dialog.
        int year = -1;
        // The try is the body of this if, so year checks run only when a year field exists.
        if (yearTextField != null)
        try
        {
            // Empty text leaves year at -1, which is below any range and so is rejected.
            String yearText = yearTextField.getText();
            
            if (yearText != null && yearText.trim().length() > 0)
                year = new Integer(yearText.trim()).intValue();
            
            // Out-of-range years let the field correct its own text through modifyText, and OK
            // takes focus so the user sees the change.
            if (year < yearTextField.getMin() || year > yearTextField.getMax())
            {
                yearTextField.modifyText();
                confirmButton.requestFocus(true);
                yearTextField.setIsModify(false);
                return;
            }
            else if (! ResourceUtil.areEquals(String.valueOf(year), yearText.trim()))
            {
                yearTextField.modifyText();
                confirmButton.requestFocus(true);
                yearTextField.setIsModify(false);
                return;
            }
        }
        catch (Exception exp)
        {
            // Text that is not a number throws from new Integer and is only logged; the dialog
            // stays open with no message.
            logger.trace(exp.getMessage(), exp);
            return;
        }

        // retrieve and check other values in GUI container
        if (hy || hd || ht || (hhour && hminute))
        {
            try
            {
                // Any exception (blank hour, minute or second, a non-numeric part, or a blank day
                // cell) shows one generic error on the main frame.
                getInputValue();
            }
            catch (Exception ex)
            {
                OptionPane.showErrorDialog(FrameworkHelper.getMainFrame(),
                        res.getString("Time_selection_error"));
                return;
            }
        }

        // check the time field after parsing
        if (timeTextField != null)
        {
            // Renders the time back from the calendar and compares. With a lenient calendar an
            // entry like minute 75 rolls into the next hour, the text changes, and the dialog
            // stays open showing the normalised value. With no time part shown the text stays
            // empty and the check passes.
            String tmpStrTime = timeTextField.getText();
            initDialogValue(getCalendar(), enabled24, tmpStrTime, hFields);
            if (! ResourceUtil.areEquals(tmpStrTime, timeTextField.getText()))
                // error found, cannot hide the dialog
                return;
        }
        
        // Every code from 0 to 20 sets isApply the same way.
        switch (hFields)
        {
            case 0:
                isApply = true;
                break;
            case 1:
                isApply = true;
                break;
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
            case 20:
                isApply = true;
                break;
        }
        // Disposing ends a modal show, so the caller resumes and can read isApplied and
        // getCalendar.
        dispose();
    }

    /**
     * Writes cal back into every visible widget and can also change cal itself.
     */
    private void initDialogValue(Calendar cal, boolean enable, String tmpStrTime, int hFields)
    {
        // The codes listed are the ones that show date and time together. In 24-hour mode a
        // midnight entry ("00:00:00", i.e. "00" at start, at index 3 and at end, or "00" with an
        // AM marker) triggers the special hour below.
        if (((hFields == 17)
                || (hFields == 19)
                || (hFields == 5)
                || (hFields == 8) || (hFields == 10)
                || (hFields == 3)
                || (hFields == 18)
                || (hFields == 20)
                || (hFields == 13)
                || (hFields == 9) || (hFields == 11)
                || (hFields == 7))
                && enable
                && ((tmpStrTime.startsWith("00") && tmpStrTime.endsWith("00") && tmpStrTime
                    .substring(3).startsWith("00")) || (tmpStrTime.startsWith("00") && tmpStrTime
                    .endsWith("AM"))))
        {
            // On a lenient calendar an HOUR_OF_DAY of -24 resolves to 00:00 of the previous day;
            // InmCommonUtil then renders that with the 24-hour flag on.
            cal.set(Calendar.HOUR_OF_DAY, -TWENTY_FOUR);
        }

        // The same text layouts used at setup, so the comparison in confirm sees identical
        // formatting when nothing was changed.
        if (ht)
        {
            if (htt)
                timeTextField.setText(InmCommonUtil.toTimeString_AM_PM(cal, enable));
            else
                timeTextField.setText(InmCommonUtil.toTimeString(cal, enable));
        }
        else if (hhour && hminute)
        {
            if (htt)
            {
                if (hsecond)
                    timeTextField.setText(InmCommonUtil.toTimeString_AM_PM(cal, enable));
                else
                {
                    String dateStr = InmCommonUtil.toTimeString_AM_PM(cal, enable);
                    timeTextField.setText(dateStr.substring(0, 5) + dateStr.substring(8));
                }
            }
            else
                timeTextField.setText(InmCommonUtil.toHourMinString(cal, enable));
        }
        // init the container
        if (hy)
        {
            // Detaching documentListener stops this write from running yearchanged; the day table
            // is refilled once at the end instead.
            yearTextField.getDocument().removeDocumentListener(documentListener);
            yearTextField.setText(new Integer(cal.get(Calendar.YEAR)).toString());
            yearTextField.getDocument().addDocumentListener(documentListener);
        }

        // Month index goes straight from Calendar.MONTH to the combo.
        if (hm)
            monthComboBox.setSelectedIndex(cal.get(Calendar.MONTH));

        if (hd)
            fillDayTable();
    }

    /**
     * cancelButton action.
     * 
     * @param e ActionEvent
     */
    private void cancelButton_actionPerformed(ActionEvent e)
    {
        // Clears isApply so isApplied reports false even if OK had earlier failed part way.
        isApply = false;
        dispose();
    }

    private void monthComboBox_actionPerformed(ActionEvent e)
    {
        // -1 means no item is selected; the calendar is left alone.
        if (monthComboBox.getSelectedIndex() == -1)
            return;

        // Clamps the day to the new month's length before the grid is redrawn.
        _calendar = adjustMonthDay(_calendar, monthComboBox.getSelectedIndex());
        if (hd)
            fillDayTable();
    }

    private void incYearButton_actionPerformed(ActionEvent e)
    {
        // Steps past the maximum wrap to the minimum, e.g. 9999 becomes 1 with the default range.
        int nYear = yearTextField.getValue() + 1;
        if (nYear > yearTextField.getMax())
            nYear = yearTextField.getMin();

        yearTextField.setText(new Integer(nYear).toString());
        // Focus and select-all let the user type over the new year at once.
        yearTextField.requestFocus();
        yearTextField.selectAll();

        adjustYearMonthDay(_calendar, nYear);
        if (hd)
            fillDayTable();
    }

    private void decYearButton_actionPerformed(ActionEvent e)
    {
        // Steps below the minimum wrap to the maximum, e.g. 1 becomes 9999 with the default range.
        int nYear = yearTextField.getValue() - 1;
        if (nYear < yearTextField.getMin())
            nYear = yearTextField.getMax();

        yearTextField.setText(new Integer(nYear).toString());
        yearTextField.requestFocus();
        yearTextField.selectAll();

        adjustYearMonthDay(_calendar, nYear);
        if (hd)
            fillDayTable();
    }

    /**
     * Swaps the AM/PM marker while leaving the digits alone, so "11:30 PM" becomes "11:30 AM". The
     * marker is read after the last separator of the seconds or hour-minute layout. Any marker
     * other than symbols[0] turns into symbols[0].
     */
    private void doAM_PMChanged()
    {
        String ttStr = null;
        String newStrTime = null;
        String tmpStrTime = timeTextField.getText();
        String hmsStr = null;

        if (hsecond)
        {
            ttStr = tmpStrTime.substring(InmDateDocument.TIMESEPT[2] + 1).trim();
            hmsStr = timeTextField.getText().substring(0, InmDateDocument.TIMESEPT[2]);
        }
        else
        {
            ttStr = tmpStrTime.substring(InmDateDocument.HMSEPT[1] + 1).trim();
            hmsStr = timeTextField.getText().substring(0, InmDateDocument.HMSEPT[1]);
        }

        if (InmDateDocument.time_AM_PM_symbols[0].equals(ttStr))
            newStrTime = new StringBuffer(hmsStr).append(' ').append(
                InmDateDocument.time_AM_PM_symbols[1]).toString();
        else
            newStrTime = new StringBuffer(hmsStr).append(' ').append(
                InmDateDocument.time_AM_PM_symbols[0]).toString();
        timeTextField.setText(newStrTime);
    }

    /**
     * Rebuilds the day grid for _calendar's month, one row per week, with blank strings before day
     * 1 and after the last day, then selects the cell of the current day.
     */
    private void fillDayTable()
    {
        int u = 0;
        int rCount = 0;
        int cCount = 0;
        int num = 0;

        // Days in the month, e.g. 29 for February 2024; the loop stops adding numbers once num
        // reaches it.
        int _MAX = _calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        // A clone is probed so finding the weekday of the 1st does not move _calendar's own day.
        Calendar v = (Calendar) _calendar.clone();
        v.set(Calendar.DAY_OF_MONTH, 1);
        int n = v.get(Calendar.DAY_OF_WEEK);
        Vector w = null;
        // Caps the number of rows; it depends on the calendar's first-day-of-week settings, while
        // the columns are fixed Sunday first.
        int weekCount = _calendar.getActualMaximum(Calendar.WEEK_OF_MONTH);
        // Clearing rows and the new selection below both fire selection events that reach
        // modifyDate.
        while (dayTableModel.getRowCount() > 0)
            dayTableModel.removeRow(0);
        
        w = null;
        cCount = 0;
        u = n; // update value u
        for (rCount = 0; num < _MAX && rCount < weekCount; rCount++)
        {
            w = new Vector(7, 1);
            // For a month whose 1st is a Wednesday (DAY_OF_WEEK 4) the first row gets three blanks
            // and then days 1 to 4; later rows start at Sunday.
            if (rCount == 0)
                for (u = 1; u < n; u++)
                    w.addElement("");
            u = (rCount == 0) ? n : 1;
            for (; u <= 7; u++)
            {
                if (num < _MAX)
                    num++;
                else
                    break;

                w.addElement(new Integer(num));
                
                // After the last day the row is padded with blanks so short final weeks still fill
                // seven columns.
                if (num == _MAX)
                {
                    for (;  u <= 7; u++)
                        w.addElement("");
                    break;
                }
            }
            dayTableModel.addRow(w);
        }

        // The selected cell comes from WEEK_OF_MONTH and DAY_OF_WEEK. With a Sunday-first week,
        // the 10th of a month starting on a Wednesday is week 2, Friday, so row 1, column 5, which
        // holds 10.
        rCount = _calendar.get(Calendar.WEEK_OF_MONTH) - 1;
        cCount = _calendar.get(Calendar.DAY_OF_WEEK) - 1;

        chooseDayTable.setRowSelectionInterval(rCount, rCount);
        chooseDayTable.setColumnSelectionInterval(cCount, cCount);
    }

    /**
     * Sets the month and, if the day overflowed into the following month, clamps to the last day.
     * With a lenient calendar, 31 January 2023 set to February reads back as 3 March, so the day
     * is reset to 1, the month to February, and the day to 28.
     */
    private Calendar adjustMonthDay(Calendar c, int v)
    {
        c.set(Calendar.MONTH, v);
        if (c.get(Calendar.MONTH) != v)
        {
            c.set(Calendar.DAY_OF_MONTH, 1);
            c.set(Calendar.MONTH, v);
            c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
        return c;
    }

    /**
     * Sets the year and, if the day no longer matches (29 February 2024 becomes 1 March 2023),
     * goes back to the original month and takes its last day, 28.
     */
    private Calendar adjustYearMonthDay(Calendar c, int v)
    {
        int d = c.get(Calendar.DAY_OF_MONTH);
        int m = c.get(Calendar.MONTH);
        c.set(Calendar.YEAR, v);
        if (c.get(Calendar.DAY_OF_MONTH) != d)
        {
            c.set(Calendar.DAY_OF_MONTH, 1);
            c.set(Calendar.MONTH, m);
            c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
        return c;
    }

    /**
     * . getValueFromGUI
     * 
     * @throws Exception
     */
    private void getInputValue() throws Exception
    {
        int h = -1;
        int m = -1;
        int s = -1;
        int tt = -1;
        String str = null;
        String ttStr = null;
        String tmpStrTime = null;

        if (ht)
        {
            tmpStrTime = timeTextField.getText();

            String hh = tmpStrTime.substring(0, 2).trim();
            String mm = tmpStrTime.substring(3, 5).trim();
            String ss = tmpStrTime.substring(6, 8).trim();

            if (hh.length() == 0)
                throw new Exception(res.getString("The_hour_field_is"));
            h = new Integer(hh).intValue();

            if (mm.length() == 0)
                throw new Exception(res.getString("The_minute_field_is"));
            m = new Integer(mm).intValue();

            if (ss.length() == 0)
                throw new Exception(res.getString("The_second_field_is"));
            s = new Integer(ss).intValue();

            if (htt)
            {
                ttStr = tmpStrTime.substring(9, 11).trim();
               
                // With the PM symbol, 7 becomes 19 and 12 stays 12; any other marker counts as AM,
                // where 12 becomes 0 and other hours stay.
                if (InmDateDocument.time_AM_PM_symbols[1].equals(ttStr))
                {
                    if (h != 12)
                        h += TWELVE;
                }
                else
                {
                    //when h == 12 and it is AM, it should be 12:00:00 AM = 0:00:00
                    if (h == 12)
                        h = 0;
                }
            }

            // Hours, minutes and seconds go straight into the calendar.
            _calendar.set(Calendar.HOUR_OF_DAY, h);
            _calendar.set(Calendar.MINUTE, m);
            _calendar.set(Calendar.SECOND, s);
        }
        else if (hhour && hminute)
        {
            tmpStrTime = timeTextField.getText();

            String hh = tmpStrTime.substring(0, 2).trim();
            String mm = tmpStrTime.substring(3, 5).trim();

            if (hh.length() == 0)
                throw new Exception(res.getString("The_hour_field_is"));
            h = new Integer(hh).intValue();

            if (mm.length() == 0)
                throw new Exception(res.getString("The_minute_field_is"));
            m = new Integer(mm).intValue();

            if (htt)
            {
                // In the hour-minute AM/PM layout the marker follows "hh:mm ", so "12:40 AM" gives
                // hour 0, minute 40.
                ttStr = tmpStrTime.substring(6).trim();
                if (InmDateDocument.time_AM_PM_symbols[1].equals(ttStr))
                {
                    if (h != 12)
                        h += TWELVE;
                }
                else
                {
                    //when h == 12 and it is AM, it should be 12:00 AM = 0:00
                    if (h == 12)
                        h = 0;
                }
            }

            _calendar.set(Calendar.HOUR_OF_DAY, h);
            _calendar.set(Calendar.MINUTE, m);
        }

        if (hd)
        {
            // A blank padding cell throws and confirm reports a time selection error.
            str = chooseDayTable.getValueAt(chooseDayTable.getSelectedRow(),
                chooseDayTable.getSelectedColumn()).toString();
            if ("".equals(str))
                throw new Exception(res.getString("Time_selection_error"));
            tt = new Integer(str).intValue();
            // The chosen day goes in last, after the time fields.
            _calendar.set(Calendar.DATE, tt);
        }
    }

    /**
     * return the value in the case of OK
     */
    final Calendar getCalendar()
    {
        // The live calendar the dialog edited, the same object the caller passed in when it was
        // not null.
        return _calendar;
    }

    /**
     * return isApply.
     */
    final boolean isApplied()
    {
        // True only after OK has passed every check; false after Cancel, Escape or closing the
        // window.
        return isApply;
    }

    /**
     * Set the range of year!
     * 
     * @param minYear.
     *            The min year of DateChooser.
     * @param maxYear.
     *            The max year of DateChooser support.
     */
    public void setYearRange(int minYear, int maxYear)
    {
        // Has effect only once the year field exists, i.e. after construction with a code that
        // shows a year; otherwise the call does nothing and minYear and maxYear stay unchanged.
        if (yearTextField != null)
        {
            // The text already in the field is not re-checked here; confirm rejects it later if it
            // falls outside the new range.
            yearTextField.setRange(minYear, maxYear);
            this.minYear = minYear;
            this.maxYear = maxYear;
            yearTextField.setToolTipText("[" + minYear + ", " + maxYear + ']');
            
            this.repaint();
        }
    }

    /**
     * Finds which part the caret is in, steps that part, then selects it again. If the separators
     * sit at 2 and 5 in "10:45:30", caret 4 is in part 1, the minute, which becomes 46 and is
     * selected as characters 3 to 5.
     */
    private void doTimeDirectionKey(boolean isAsc)
    {
        int iCP = timeTextField.getCaretPosition();
        int iCharNum = getTimeFieldChar(iCP);
        increase(iCharNum, isAsc);
        setSelection(iCP);
    }

    /**
     * Returns 0 for a caret at or before the first separator, the separator count for a caret
     * after the last, and otherwise the index i with separator[i-1] < caret <= separator[i]. With
     * separators at 2, 5 and 8, caret 10 gives 3, the marker.
     */
    private int getTimeFieldChar(int iCP)
    {
        int iSeparator[] = document.separator;
        int iCharNum = 0;

        for (int i = 0; i < iSeparator.length; i++)
        {
            if (iCP <= iSeparator[0])
            {
                iCharNum = 0;
                break;
            }
            else if (iCP > iSeparator[iSeparator.length - 1])
            {
                iCharNum = iSeparator.length;
                break;
            }
            else if (iCP <= iSeparator[i] && iCP > iSeparator[i - 1])
            {
                iCharNum = i;
                break;
            }
        }
        return iCharNum;
    }

    /**
     * Part 0 is the hour and part 1 the minute. Part 2 is the seconds, unless the AM/PM flag is
     * set and there are only two separators, in which case it is the marker. Any higher part is
     * the marker.
     */
    private void increase(int iCharNum, boolean isAsc)
    {
        int iSeparator[] = document.separator;
        switch (iCharNum)
        {
            case 0:
                doHourChanged(isAsc);
                break;
            case 1:
                doMinuteChanged(iCharNum, isAsc);
                break;
            case 2:
                if (htt && iCharNum == iSeparator.length)
                {
                    doAM_PMChanged();
                }
                else
                {
                    doSecondChanged(iCharNum, isAsc);
                }
                break;
            default:
                doAM_PMChanged();
                break;
        }
    }

    private void doHourChanged(boolean isAsc)
    {
        String sHMS = "";
        String newStrTime = "";
        String tmpStrTime = timeTextField.getText();

        // The hour is the text before the first separator.
        int iSeparator[] = document.separator;
        int iValue = -1;
        sHMS = tmpStrTime.substring(0, iSeparator[0]);

        // 1..12 with an AM/PM marker, 0..23 otherwise; stepping past either end wraps, so 12 up
        // gives 01 and 00 down gives 23. The marker is not toggled by wrapping.
        int max = htt ? 12 : 23;
        int min = htt ? 1 : 0;
        iValue = Integer.parseInt(sHMS);

        iValue = isAsc ? (iValue + 1) : (iValue - 1);
        if (iValue > max && isAsc)
        {
            iValue = min;

        }
        else if (!isAsc && iValue < min)
        {
            iValue = max;
        }

        // The value is zero-padded to two digits and put back in front of the untouched rest of
        // the text.
        sHMS = iValue < 10 ? ("0" + iValue) : String.valueOf(iValue);
        newStrTime = sHMS + tmpStrTime.substring(iSeparator[0]);
        timeTextField.setText(newStrTime);
    }

    /**
     * Steps the minute part, whose bounds are the separators around it, or the end of the text
     * when it is the last part. It wraps between 0 and the calendar's maximum minute, so 59 up
     * gives 00.
     */
    private void doMinuteChanged(int iCharNum, boolean isAsc)
    {
        String sHMS = "";
        String newStrTime = "";
        String tmpStrTime = timeTextField.getText();

        int iSeparator[] = document.separator;
        int iValue = -1;
        int max = 0;
        int min = 0;
        if (iCharNum == iSeparator.length)
        {
            sHMS = tmpStrTime.substring(iSeparator[iCharNum - 1] + 1);
        }
        else
        {
            sHMS = tmpStrTime.substring(iSeparator[iCharNum - 1] + 1, iSeparator[iCharNum]);
        }

        max = _calendar.getActualMaximum(Calendar.MINUTE);
        iValue = Integer.parseInt(sHMS);
        iValue = isAsc ? (iValue + 1) : (iValue - 1);
        if (iValue > max && isAsc)
        {
            iValue = min;

        }
        else if (!isAsc && iValue < min)
        {
            iValue = max;
        }

        sHMS = iValue < 10 ? ("0" + iValue) : String.valueOf(iValue);
        StringBuffer sbNewStrTime = new StringBuffer(10);
        // The new text is the prefix up to and including the separator, the padded value, then the
        // rest from the next separator on.
        sbNewStrTime.append(tmpStrTime.substring(0, iSeparator[iCharNum - 1] + 1));
        sbNewStrTime.append(sHMS);
        if (iCharNum != iSeparator.length)
        {
            sbNewStrTime.append(tmpStrTime.substring(iSeparator[iCharNum]));
        }
        newStrTime = sbNewStrTime.toString();
        timeTextField.setText(newStrTime);

    }

    /**
     * Same procedure as doMinuteChanged for the seconds part, wrapping between 0 and the
     * calendar's maximum second, so 00 down gives 59.
     */
    private void doSecondChanged(int iCharNum, boolean isAsc)
    {
        String sHMS = null;
        String newStrTime = "";
        String tmpStrTime = timeTextField.getText();

        int iSeparator[] = document.separator;
        int iValue = -1;
        int max = 0;
        int min = 0;
        if (iCharNum == iSeparator.length)
        {
            sHMS = tmpStrTime.substring(iSeparator[iCharNum - 1] + 1);
        }
        else
        {
            sHMS = tmpStrTime.substring(iSeparator[iCharNum - 1] + 1, iSeparator[iCharNum]);
        }

        max = _calendar.getActualMaximum(Calendar.SECOND);
        iValue = Integer.parseInt(sHMS);
        iValue = isAsc ? (iValue + 1) : (iValue - 1);
        if (iValue > max && isAsc)
        {
            iValue = min;

        }
        else if (!isAsc && iValue < min)
        {
            iValue = max;
        }

        sHMS = iValue < 10 ? ("0" + iValue) : String.valueOf(iValue);
        StringBuffer sbNewStrTime = new StringBuffer(10);
        sbNewStrTime.append(tmpStrTime.substring(0, iSeparator[iCharNum - 1] + 1));
        sbNewStrTime.append(sHMS);
        if (iCharNum != iSeparator.length)
        {
            sbNewStrTime.append(tmpStrTime.substring(iSeparator[iCharNum]));
        }
        newStrTime = sbNewStrTime.toString();
        timeTextField.setText(newStrTime);
    }

    /**
     * Selects the whole part around caret position iCP so the next keystroke replaces it; a caret
     * past the last separator selects the final part through the end of the text.
     */
    private void setSelection(int iCP)
    {
        int iSeparator[] = document.separator;
        int iStart = 0;
        int iEnd = timeTextField.getText().length();

        if (iSeparator.length > 0)
        {
            if (iCP <= iSeparator[0])
            {
                iStart = 0;
                iEnd = iSeparator[0];
            }
            else if (iCP <= iSeparator[iSeparator.length - 1])
            {
                for (int i = 0; i < iSeparator.length; i++)
                {
                    if (iCP <= iSeparator[i])
                    {
                        // In this branch iCP is above separator[0], so the match is at i of at
                        // least 1 and separator[i-1] is in range.
                        iStart = iSeparator[i - 1] + 1;
                        iEnd = iSeparator[i];
                        timeTextField.setCaretPosition(timeTextField.getText().length());
                        timeTextField.select(iStart, iEnd);
                        return;
                    }
                }
            }
            else
            {
                if (iSeparator.length > 0)
                {
                    iStart = iSeparator[iSeparator.length - 1] + 1;
                }
                iEnd = timeTextField.getText().length();
            }
        }
        // The hour and final-part cases fall through to this common select.
        timeTextField.setCaretPosition(timeTextField.getText().length());
        timeTextField.select(iStart, iEnd);

    }

    /**
     * Ignored while the time field is disabled. Focus moves to the field so the caret position
     * used by doTimeDirectionKey is the field's own. One step happens at once and the rest repeat
     * through the Timer on the event thread.
     */
    private void doTimePressed(final boolean isAsc)
    {
        if (!timeTextField.isEnabled())
            return;

        timeTextField.requestFocus();
        timer = new Timer();

        if (delayTime > 0)
        {
            TimerTask timerTask = new TimerTask()
            {
                public void run()
                {
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            doTimeDirectionKey(isAsc);
                        }
                    });
                }
            };

            timer.schedule(timerTask, delayTime, periodTime);
            doTimeDirectionKey(isAsc);
        }
    }

    /**
     * Cancels and drops any repeat timer and forgets the stored spinner press, so a later window
     * focus loss posts nothing. Called on release, on field focus loss and by the posted release
     * event.
     */
    private void doTimeReleased()
    {
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }

        if (mouseEvent != null)
        {
            mouseEvent = null;
        }
    }
    
	/**
	 * Shared by the time field, month combo and day table: focusing any of them clears the year
	 * field's modify flag.
	 */
	private transient FocusListener focusListener = new FocusAdapter()
    {
	    public void focusGained(FocusEvent e)
	    {
	        if (yearTextField != null)
	            yearTextField.setIsModify(false);
	    }
    };
    
    /**
     * Updates the calendar and the day table whenever the year text changes.
     */
    private transient DocumentListener documentListener = new DocumentListener()
    {
        // Inserts, removals and attribute changes all recompute the calendar year from the field.
        public void insertUpdate(DocumentEvent e)        { yearchanged();}
        public void removeUpdate(DocumentEvent e)        { yearchanged();}
        public void changedUpdate(DocumentEvent e){yearchanged();}
    };
     
    //panel below the main panel, holds the time field
    JPanel buttonsPanel = null;
    
    /**
     * The last press on a spin button, kept until doTimeReleased clears it.
     */
    private MouseEvent mouseEvent = null;
    
    /**
     * Generate a pseudo MOUSE_RELEASED event for the last pressed spinner button
     * and post it to the EventQueue, so its repeat timer is stopped.
     */
    private void generateAndPostPseudoEvent()
    {
        if (mouseEvent != null)
        {
            // The copy keeps the source, time, modifiers and position and states button 1, so the
            // button's own mouseReleased passes its left-button check and calls doTimeReleased.
            MouseEvent clickEvent = 
                new MouseEvent((Component)mouseEvent.getSource(), 
                               MouseEvent.MOUSE_RELEASED, 
                               mouseEvent.getWhen(),
                               mouseEvent.getModifiers(), 
                               mouseEvent.getX(),
                               mouseEvent.getY(), 
                               1, 
                               false, 
                               MouseEvent.BUTTON1);
            // Posting queues the release behind pending events, so it is handled on the event
            // thread in order.
            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(clickEvent);
        }
    }
}
