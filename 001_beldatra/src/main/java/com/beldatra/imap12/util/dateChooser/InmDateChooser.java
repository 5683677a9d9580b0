/*
 * Provides a Swing panel that edits a date, a time, or both in one formatted text field, with up
 * and down spin buttons and, for types that have a date part, a "..." button that opens a modal
 * chooser dialog. A byte type code selects the layout. The public constructors first adapt the
 * code's date order, then copy the given calendar's wall-clock fields into a calendar in a fixed
 * GMT-offset zone, rewrite the shared blank templates in InmDateDocument, and let jbInit build the
 * document, the tooltip pattern and the components. The text in the field is the real value: the
 * getters reparse it through CalendarToolkit, and the value setters write back through
 * updateTextFieldString. Arrow keys, spin-button presses and their repeat timers all end in
 * doDirectionKey, which uses the caret position and the tooltip pattern to decide which field to
 * step.
 */
package com.beldatra.imap12.util.dateChooser;

import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.templates.utils.MultiRowToolTip;
import com.beldatra.iview.util.ScreenUIToolKit;
import com.beldatra.iview.util.adapter.ResourceMngHelper;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.HeadlessException;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.ResourceBundle;
import java.util.TimeZone;

import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.KeyStroke;
import javax.swing.Timer;
import javax.swing.event.DocumentListener;

/**
 * Date choose control.
 */
public class InmDateChooser extends JPanel {
    /**
     * Used only to trace exceptions that are caught and swallowed in paste handling and in
     * getPriCalendar.
     */
    private static IviewLogger logger = 
        IviewLogger.getLogger(InmDateChooser.class, "IVIEW");
    private static final String DATECHOOSER_RESOURCE =
        "mainfrm/imap12/util/dateChooser/Res";
    /**
     * Shared bundle that supplies the dialog titles chosen in jbInit under the keys Date_Setting,
     * Year_Setting and Time_Date_Setting.
     */
    protected static final ResourceBundle res =
        ResourceMngHelper.getResourceBundleFromPropertyFile(DATECHOOSER_RESOURCE);
    /**
     * Passed to the document, the chooser dialog and CalendarToolkit parsing and formatting;
     * within this class it is only ever assigned false.
     */
    private boolean b24Enable = false;

    /**
     * Layout codes. jbInit maps each one to a blank template, a separator-position array and a
     * tooltip pattern. The values are not contiguous, so every switch compares them one by one,
     * and a new code needs its own unique value. The eight codes listed in TWELVE_LOCK carry an
     * am/pm slot, shown as "tt" in the pattern.
     */
    public static final byte HAS_YF = 0;
    public static final byte HAS_YMF = 1;
    public static final byte HAS_YMDF = 2;
    public static final byte HAS_DMYF = 15;
    public static final byte HAS_MDYF = 16;
    public static final byte HAS_YMDTF = 3;
    public static final byte HAS_YMDTFT = 7;
    public static final byte HAS_DMYTF = 8;
    public static final byte HAS_DMYTFT = 9;
    public static final byte HAS_MDYTF = 10;
    public static final byte HAS_MDYTFT = 11;
    public static final byte HAS_TF = 4;
    public static final byte HAS_TFT = 12;
    public static final byte HAS_YMDHMF = 5;
    public static final byte HAS_YMDHMFT = 13;
    public static final byte HAS_DMYHMF = 17;
    public static final byte HAS_DMYHMFT = 18;
    public static final byte HAS_MDYHMF = 19;
    public static final byte HAS_MDYHMFT = 20;
    public static final byte HAS_HMF = 6;
    public static final byte HAS_HMFT = 14;

    //record current time
    private Calendar _calendar = null;
    //record current type
    private byte _hasFields = -1;

    /**
     * When set, this frame becomes the owner of the chooser dialog in popupTimeChooseDlg, and in
     * the button path whenever the top-level ancestor is a Frame.
     */
    private Frame parentFrame = null;

    //time date text field
    protected JTextField timeTextField = null;
    //time date document
    private InmDateDocument dateDocument = null;

    /**
     * Stays null for the four time-only codes (HAS_TF, HAS_HMF, HAS_TFT, HAS_HMFT), so every use
     * checks it for null first.
     */
    private JButton activeTimeChooseButton = null;
    /**
     * Title for the chooser dialog, picked in jbInit from the resource bundle according to the
     * type.
     */
    private String dateTitle = null;

    /**
     * Spin buttons stacked beside the text field; their enabled state follows both the enabled and
     * the editable state of the field.
     */
    private JButton incttButton = null;
    private JButton decttButton = null;

    /**
     * One action per direction; each serves as the listener of the matching repeat timer below.
     */
    private SpinnerAction incttAction = new SpinnerAction(true);
    private SpinnerAction decttAction = new SpinnerAction(false);

    //the length of string in textField
    private static final int TWENTY_FOUR = 24;
    /**
     * Width of the date prefix plus the following space: 4 + 1 + 2 + 1 + 2 = 10 characters with a
     * one-character date separator, plus 1 for the space, gives 11. substring(YMDLENGTH) therefore
     * yields the time part. The same count holds for the 2-2-4 day-first and month-first orders.
     */
    private static final int YMDLENGTH = 11;

    /**
     * The default year setting.
     */
    private static final int DEFAULT_YEAR = 2000;
    /**
     * Fixed preferred, minimum and maximum size of the "..." button, so the GridBag layout never
     * stretches it.
     */
    private static final Dimension BTN_SIZE = new Dimension(22, 21);

    /**
     * Exclusive upper bound for year values accepted by setYearRange.
     */
    private static final int MAXIMAL_YEAR_VALUE = 10000;

    /** Fifteen minutes in milliseconds, the unit used for time zone offsets.*/
    private static final int FIFTEEN_MINUTES_TO_MILLISECONDS = 15*60*1000;

    /**
     * Holds the default max year.
     */
    private static final int DEFAULT_MAX_YEAR = 2038;

    /**
     * Holds the default min year.
     */
    private static final int DEFAULT_MIN_YEAR = 1970;
    /**
     * Minutes per offset unit; minGetter multiplies the leftover quarter-hours by it.
     */
    private static final int FIFTEEN_MINUTES = 15;

    // tooltip text, also used as the field layout
    private String toolTipText = null;

    /** The year selector's min value.*/
    private int minYear = DEFAULT_MIN_YEAR;
    /** The year selector's max value.*/
    private int maxYear = DEFAULT_MAX_YEAR;

    //Is there popupDlg?
    private boolean isAlreadyOpenDailog = false;

    //time zone
    private TimeZone timeZone = null;

    private Icon enableUpIcon = null;
    private Icon enableDownIcon = null;
    private Icon disenableUpIcon = null;
    private Icon disenableDownIcon = null;

    /**
     * The eight am/pm codes; is12_HourLock scans this array linearly to tell whether the current
     * type uses a 12-hour clock.
     */
    private final byte[] TWELVE_LOCK =
    {
        HAS_DMYHMFT, HAS_DMYTFT, HAS_HMFT, HAS_MDYHMFT, HAS_MDYTFT, HAS_TFT,
        HAS_YMDHMFT, HAS_YMDTFT};

    /**
     * Pattern tokens that jbInit joins with the current separators. The result serves as the
     * tooltip, as the SimpleDateFormat pattern for paste checks, and as the lookup string in
     * getFieldChar. Each token's length must therefore equal the width of its slot in the blank
     * template, for example four for the year and two for the am/pm slot.
     */
    private static final String TOOLTIP_HOUR = "HH";
    private static final String TOOLTIP_S_HOUR = "hh";
    private static final String TOOLTIP_MINUTE = "mm";
    private static final String TOOLTIP_SECOND = "ss";
    private static final String TOOLTIP_TT = "tt";
    private static final String TOOLTIP_YEAR = "yyyy";
    private static final String TOOLTIP_DAY = "dd";
    private static final String TOOLTIP_MONTH = "MM";


    /**
     * The first letter of each pattern token; doDirectionKey compares the character under the
     * caret against these to choose which field to step.
     */
    private static final char FIELD_YEAR_CHAR = 'y';
    private static final char FIELD_MONTH_CHAR = 'M';
    private static final char FIELD_DAY_CHAR = 'd';
    private static final char FIELD_HOUR_CHAR = 'H';
    private static final char FIELD_S_HOUR_CHAR = 'h';

    private static final char FIELD_MINUTE_CHAR = 'm';
    private static final char FIELD_SECOND_CHAR = 's';
    private static final char FIELD_TT_CHAR = 't';

    /**
     * The wait before auto-repeat starts and the repeat interval, both in milliseconds.
     */
    private static final int DEFAULT_DELAY = 200; //msec
    private static final int DEFAULT_PERIOD = 50; //msec

    /**
     * Static, so every chooser shares these values; they are read when the timers are created and
     * when their initial delay is set in jbInit.
     */
    private static int delayTime = DEFAULT_DELAY;
    private static int periodTime = DEFAULT_PERIOD;

    /**
     * Repeat timers that fire the spinner actions every periodTime milliseconds while a spin
     * button is held; doMouseReleased stops them.
     */
    private Timer incctimer = new Timer(periodTime, incttAction);
    private Timer decctimer = new Timer(periodTime, decttAction);
    /**
     * When true, pressing Enter or losing focus raises a year below minYear up to minYear.
     */
    private boolean autoAdjust = false;
    /**
     * The zone of the calendar last passed in from outside, saved by changeTimeZoneID;
     * getCalendar(true) rebuilds the value in this zone.
     */
    private TimeZone preTimeZone = null;
    /**
     * Next free GridBag column. After jbInit it is 2 for time-only types and 3 when the "..."
     * button was added; getCompIndex exposes it.
     */
    private int index = 0;

    /**
     * Snapshot of the text and caret, taken before each key press, each spin press and each
     * applied dialog result; protected so subclasses can read it.
     */
    protected String oldValue = null;
    protected int oldCaretPosition = 0;

    /**
     * Equal to toolTipText once jbInit has run. Used as the non-lenient SimpleDateFormat pattern
     * when checking pasted text.
     */
    private String dateFormat = "";

    /**
     * Constructor
     *
     * @param type byte
     */
    public InmDateChooser(byte type) {
        // Starts from the current time in the default zone.
        this(type, new GregorianCalendar());

    }

    /**
     * Constructor
     *
     * @param type byte
     * @param b24 boolean
     */
    public InmDateChooser(byte type, boolean b24) {
        // Delegates with the current time.
        this(type, new GregorianCalendar(), false);
    }

    /**
     * Constructor
     *
     * @param type byte
     * @param cld Calendar
     * @param b24 boolean
     */
    public InmDateChooser(byte type, Calendar cld, boolean b24) {
        // covertStyle swaps the date order of day-based codes to match
        // InmDateDocument.defaultType; for example, HAS_MDYF becomes HAS_DMYF when defaultType is
        // HAS_DMYTF.
        byte byte_type = covertStyle(type);
        b24Enable = false;
        // Unknown codes fall back to HAS_YMDTF. While the document's global am/pm flag is on,
        // 24-hour codes are upgraded to their am/pm twin.
        if (isCurrentSupportType(byte_type)) {
            _hasFields = byte_type;
            if (InmDateDocument.isAM_PMEnable)
            {
                _hasFields = checkTypeforAm_PM(byte_type);
            }
        } else {
            _hasFields = HAS_YMDTF;
        }

        // The zone becomes a fixed "GMT±hh:mm" zone built from the raw offset, so daylight-saving
        // rules of the given zone are dropped. changeTimeZoneID also saves the given zone in
        // preTimeZone.
        timeZone = TimeZone.getTimeZone(changeTimeZoneID(cld));
        _calendar = new GregorianCalendar(timeZone);
        // Copies the wall-clock fields rather than the instant, so the field shows what cld shows
        // in its own zone. The millisecond field keeps the value from the moment of construction.
        _calendar.set(cld.get(Calendar.YEAR), cld.get(Calendar.MONTH),
                      cld.get(Calendar.DAY_OF_MONTH),
                      cld.get(Calendar.HOUR_OF_DAY),
                      cld.get(Calendar.MINUTE), cld.get(Calendar.SECOND));

        // Must run before jbInit, which hands these static templates to the new InmDateDocument.
        initDateDocumentString();

        jbInit();
    }

    /**
     * Constructor
     *
     * @param type byte
     * @param cld Calendar
     */
    public InmDateChooser(byte type, Calendar cld) {
        // Same steps as the three-argument constructor, but b24Enable keeps its field default.
        byte byte_type = covertStyle(type);
        if (isCurrentSupportType(byte_type)) {
            _hasFields = byte_type;
            if (InmDateDocument.isAM_PMEnable)
            {
                _hasFields = checkTypeforAm_PM(byte_type);
            }
        } else {
            _hasFields = HAS_YMDTF;
        }

        timeZone = TimeZone.getTimeZone(changeTimeZoneID(cld));
        _calendar = new GregorianCalendar(timeZone);

        _calendar.set(cld.get(Calendar.YEAR), cld.get(Calendar.MONTH),
                      cld.get(Calendar.DAY_OF_MONTH),
                      cld.get(Calendar.HOUR_OF_DAY),
                      cld.get(Calendar.MINUTE), cld.get(Calendar.SECOND));

        initDateDocumentString();
        jbInit();
    }

    /**
     * Constructor
     */
    public InmDateChooser() {
        // Uses the document's current default type, am/pm symbols and separators. Because the
        // statics are passed back in, the assignments in the private constructor leave them
        // unchanged.
        this(InmDateDocument.defaultType, new GregorianCalendar(),
             InmDateDocument.time_AM_PM_symbols,
             InmDateDocument.timeSeparator,
             InmDateDocument.dateSeparator);
    }

    /**
     * Constructor
     *
     * @param b24 boolean
     */
    public InmDateChooser(boolean b24) {
        // Same as the no-argument form, but goes through the private constructor that also assigns
        // b24Enable.
        this(InmDateDocument.defaultType, new GregorianCalendar(),
             InmDateDocument.time_AM_PM_symbols,
             InmDateDocument.timeSeparator,
             InmDateDocument.dateSeparator, false);
    }

    /**
     * Constructor
     *
     * @param type byte
     * @param cld Calendar
     * @param time_AM_PM_symbols String[]
     */
    private InmDateChooser(byte type, Calendar cld, String[] time_AM_PM_symbols,
                           String timeSeparator, String dateSeparator, boolean b24) {
        // Unlike the public constructors, this path does not run the code through covertStyle, so
        // the given date order is kept.
        b24Enable = false;
        if (isCurrentSupportType(type)) {
            _hasFields = type;
            if (InmDateDocument.isAM_PMEnable)
            {
                _hasFields = checkTypeforAm_PM(type);
            }
        } else {
            _hasFields = HAS_YMDTF;
        }

        timeZone = TimeZone.getTimeZone(changeTimeZoneID(cld));
        _calendar = new GregorianCalendar(timeZone);
        _calendar.set(cld.get(Calendar.YEAR), cld.get(Calendar.MONTH),
                      cld.get(Calendar.DAY_OF_MONTH),
                      cld.get(Calendar.HOUR_OF_DAY),
                      cld.get(Calendar.MINUTE),
                      cld.get(Calendar.SECOND));
        // Writes InmDateDocument's static fields, so new symbols and separators apply to every
        // chooser, not only this one.
        if (!isAM_PMEqual(time_AM_PM_symbols)) {
            InmDateDocument.time_AM_PM_symbols = time_AM_PM_symbols;
        }

        // The null test comes first so that equals is never called on a null static.
        if ( (InmDateDocument.timeSeparator == null) ||
            (!InmDateDocument.timeSeparator.equals(timeSeparator))) {
            InmDateDocument.timeSeparator = timeSeparator;
        }

        if ( (InmDateDocument.dateSeparator == null) ||
            (!InmDateDocument.dateSeparator.equals(dateSeparator))) {
            InmDateDocument.dateSeparator = dateSeparator;
        }
        initDateDocumentString();
        jbInit();
    }

    /**
     * Constructor
     *
     * @param type byte
     * @param cld Calendar
     * @param time_AM_PM_symbols String[]
     */
    private InmDateChooser(byte type, Calendar cld, String[] time_AM_PM_symbols,
                           String timeSeparator, String dateSeparator) {
        // Same logic as the six-argument constructor, except that b24Enable is left at its field
        // default.
        if (isCurrentSupportType(type)) {
            _hasFields = type;

            if (InmDateDocument.isAM_PMEnable)
            {
                _hasFields = checkTypeforAm_PM(type);
            }
        } else {
            _hasFields = HAS_YMDTF;
        }

        timeZone = TimeZone.getTimeZone(changeTimeZoneID(cld));
        _calendar = new GregorianCalendar(timeZone);
        _calendar.set(cld.get(Calendar.YEAR), cld.get(Calendar.MONTH),
                      cld.get(Calendar.DAY_OF_MONTH),
                      cld.get(Calendar.HOUR_OF_DAY),
                      cld.get(Calendar.MINUTE),
                      cld.get(Calendar.SECOND));

        if (!isAM_PMEqual(time_AM_PM_symbols)) {
            InmDateDocument.time_AM_PM_symbols = time_AM_PM_symbols;
        }

        if ( (InmDateDocument.timeSeparator == null) ||
            (!InmDateDocument.timeSeparator.equals(timeSeparator))) {
            InmDateDocument.timeSeparator = timeSeparator;
        }

        if ( (InmDateDocument.dateSeparator == null) ||
            (!InmDateDocument.dateSeparator.equals(dateSeparator))) {
            InmDateDocument.dateSeparator = dateSeparator;
        }
        initDateDocumentString();
        jbInit();
    }

    /**
     *
     * @param documentlistener DocumentListener
     */
    public void addDocumentListener(DocumentListener documentlistener) {
        // Forwards to the document; jbInit creates it during construction, so it exists for any
        // constructed chooser.
        dateDocument.addDocumentListener(documentlistener);
    }

    /**
     *
     * @param documentlistener DocumentListener
     */
    public void removeocumentListener(DocumentListener documentlistener) {
        // Forwards to the document's listener removal.
        dateDocument.removeDocumentListener(documentlistener);
    }

    /**
     * Rebuilds the blank templates: two or four spaces per digit slot, joined by the current
     * separators. With "/" and ":" the date part is 10 characters, the seconds time part "  :  :
     * " is 8, and YMDTINITSTR is 10 + 1 + 8 = 19. Because the fields are static, each construction
     * rewrites them for all users, using whatever separators are current at that moment.
     */
    private void initDateDocumentString() {
        //yyyy
        InmDateDocument.YEARINITSTR = "    ";
        //yyyy/MM
        InmDateDocument.YMINITSTR = InmDateDocument.YEARINITSTR +
            InmDateDocument.dateSeparator + "  ";
        //yyyy/MM/dd
        InmDateDocument.YMDINITSTR = InmDateDocument.YMINITSTR +
            InmDateDocument.dateSeparator + "  ";
        //DD/MM/YYYY
        InmDateDocument.DMYINITSTR = "  " + InmDateDocument.dateSeparator +
            "  " + InmDateDocument.dateSeparator + "    ";
        //MM/DD/YYYY
        InmDateDocument.MDYINITSTR = "  " + InmDateDocument.dateSeparator +
            "  " + InmDateDocument.dateSeparator + "    ";

        //yyyy/MM/dd hh:mm
        InmDateDocument.YMDHMINITSTR = InmDateDocument.YMDINITSTR + " " + "  " +
            InmDateDocument.timeSeparator + "  ";
        // Variants whose name ends in T add a space and a two-space am/pm slot, making them three
        // characters longer than their 24-hour counterpart.
        InmDateDocument.YMDHMINITSTRT = InmDateDocument.YMDINITSTR + " " +
            "  " + InmDateDocument.timeSeparator + "  " + " " + "  ";
        InmDateDocument.DMYHMINITSTR = InmDateDocument.DMYINITSTR + " " +
            "  " + InmDateDocument.timeSeparator + "  ";
        InmDateDocument.DMYHMINITSTRT = InmDateDocument.DMYINITSTR + " " + "  " +
            InmDateDocument.timeSeparator + "  " + " " + "  ";
        InmDateDocument.MDYHMINITSTR = InmDateDocument.MDYINITSTR + " " + "  " +
            InmDateDocument.timeSeparator + "  ";
        InmDateDocument.MDYHMINITSTRT = InmDateDocument.MDYINITSTR + " " +
            "  " + InmDateDocument.timeSeparator + "  " + " " + "  ";

        //hh/mm
        InmDateDocument.HMINITSTR = "  " + InmDateDocument.timeSeparator + "  ";
        //hh/mm/ss
        InmDateDocument.TIMEINITSTR = InmDateDocument.HMINITSTR +
            InmDateDocument.timeSeparator + "  ";
        //yyyy/MM/dd hh/mm/ss
        InmDateDocument.YMDTINITSTR = InmDateDocument.YMDINITSTR + " " +
            InmDateDocument.TIMEINITSTR;
        // Day-first and month-first layouts share the 2-2-4 widths, so their templates are built
        // the same way and differ only by name.
        InmDateDocument.DMYTINITSTR = InmDateDocument.DMYINITSTR + " " +
            InmDateDocument.TIMEINITSTR;
        InmDateDocument.MDYTINITSTR = InmDateDocument.MDYINITSTR + " " +
            InmDateDocument.TIMEINITSTR;

        InmDateDocument.TIMEINITSTRT = InmDateDocument.TIMEINITSTR + " " + "  ";
        InmDateDocument.YMDTINITSTRT = InmDateDocument.YMDTINITSTR + " " +
            "  ";
        InmDateDocument.DMYTINITSTRT = InmDateDocument.DMYTINITSTR + " " +
            "  ";
        // Reuses the day-first am/pm template, since both layouts have identical slot widths and
        // separator places.
        InmDateDocument.MDYTINITSTRT = InmDateDocument.DMYTINITSTRT;

        // Hour-minute template plus the am/pm slot, with no seconds field.
        InmDateDocument.HMINITSTRT = InmDateDocument.HMINITSTR + " " + "  ";
    }

    /**
     *
     * @param b byte
     * @return byte
     */
    private byte checkTypeforAm_PM(byte b) {
        // Maps each 24-hour code that has an hour to its am/pm twin. Date-only codes, the year
        // code and codes that already have am/pm are returned unchanged through the default
        // branch.
        byte type = b;
        switch (type) {

            case HAS_HMF:
                type = HAS_HMFT;
                break;

            case HAS_TF:
                type = HAS_TFT;
                break;

            case HAS_YMDTF:
                type = HAS_YMDTFT;
                break;

            case HAS_YMDHMF:
                type = HAS_YMDHMFT;
                break;

            case HAS_DMYHMF:
                type = HAS_DMYHMFT;
                break;

            case HAS_MDYHMF:
                type = HAS_MDYHMFT;
                break;

            case HAS_DMYTF:
                type = HAS_DMYTFT;
                break;

            case HAS_MDYTF:
                type = HAS_MDYTFT;
                break;

            default:
                break;
        }

        return type;
    }

    /**
     *
     */
    private void jbInit() {
        // Date-only codes, including year-month, get the date title, the year code gets the year
        // title, and every code with a time part gets the combined title.
        if (_hasFields == HAS_DMYF || _hasFields == HAS_MDYF ||
            _hasFields == HAS_YMDF || _hasFields == HAS_YMF) {
            dateTitle = res.getString("Date_Setting");
        }
        else {
            if (_hasFields == HAS_YF) {
                dateTitle = res.getString("Year_Setting");
            }
            else {
                dateTitle = res.getString("Time_Date_Setting");
            }
        }

        // The field shows its tooltip on several rows and checks clipboard text against the
        // current pattern before accepting a paste.
        timeTextField = new JTextField() {
            public JToolTip createToolTip() {
                MultiRowToolTip tipToMultiRow = new MultiRowToolTip();
                tipToMultiRow.setComponent(this);
                return tipToMultiRow;
            }

            // Paste replaces everything from the caret to the end with the clipboard text, so any
            // text after the caret is dropped. On any clipboard or parse failure the old text and
            // caret are restored. Example: with pattern "yyyy/MM/dd", text "2020/01/15", caret 5
            // and pasted "03/20", the candidate is "2020/03/20", which parses and is set.
            public void paste() {
                String oldText = timeTextField.getText();
                String pasted = "";
                int caredPos = timeTextField.getCaretPosition();
                try {
                    pasted = (String) (Toolkit.getDefaultToolkit()
                                       .getSystemClipboard()
                                       .getData(DataFlavor.stringFlavor));
                }
                catch (HeadlessException ex1) {
                    logger.trace(ex1.getMessage(), ex1);
                    super.setText(oldText);
                    timeTextField.setCaretPosition(caredPos);
                    return;
                }
                catch (UnsupportedFlavorException ex2) {
                    logger.trace(ex2.getMessage(), ex2);
                    super.setText(oldText);
                    timeTextField.setCaretPosition(caredPos);
                    return;
                }
                catch (IOException ex3) {
                    logger.trace(ex3.getMessage(), ex3);
                    super.setText(oldText);
                    timeTextField.setCaretPosition(caredPos);
                    return;
                }
                // Only the part before the caret survives; it is joined with the pasted text for
                // both the check and the result.
                String beforeCaret = oldText.substring(0, caredPos);
                try {
                    DateFormat dateformat = new SimpleDateFormat(dateFormat);
                    // Non-lenient parsing makes out-of-range values such as month 13 fail instead
                    // of rolling into the next year.
                    dateformat.setLenient(false);
                    dateformat.parse(beforeCaret + pasted);
                }
                catch (ParseException ex4) {
                    logger.trace(ex4.getMessage(), ex4);
                    super.setText(oldText);
                    timeTextField.setCaretPosition(caredPos);
                    return;
                }
                // super.setText is the field's own setText, since this anonymous class does not
                // override setText.
                super.setText(beforeCaret + pasted);
            }

        };

        // First key listener: saves the pre-edit snapshot and, when autoAdjust is on, clamps the
        // year when Enter is pressed.
        timeTextField.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                oldValue = timeTextField.getText();
                oldCaretPosition = timeTextField.getCaretPosition();
                if (e.getKeyCode() == KeyEvent.VK_ENTER && autoAdjust) {
                    modifyYear();
                }
            }
        });
        // On focus loss, this listener stops any running spin timer, clamps the year if autoAdjust
        // is on, and normalises the hour text. It then writes the text back unless
        // InmFormatDocument.zFlag is set, and re-syncs the stored calendar for 24-hour types that
        // have both a day and an hour.
        timeTextField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                doMouseReleased();

                if (autoAdjust) {
                    modifyYear();
                }

                // The trimmed, normalised text is compared with the raw text, so trailing spaces
                // alone also count as a difference.
                String txtOldVal = timeTextField.getText();
                String txtNewVal = modifyTextFieldText(
                    _hasFields, isB24Enable());

                if ( (!ResourceUtil.areEquals(txtNewVal, txtOldVal)) &&
                    (!InmFormatDocument.zFlag)) {
                    timeTextField.setText(txtNewVal);
                }

                // For am/pm types the 00-to-12 rewrite above is the whole adjustment, so the
                // 24-hour handling below is skipped.
                if (is12_HourLock()) {
                    return;
                }
                // Runs only when normalisation changed the text and the type has both a day and an
                // hour, as reported by CalendarToolkit.
                if (!ResourceUtil.areEquals(txtNewVal, txtOldVal) &&
                    CalendarToolkit.isContainDayAndHour(_hasFields)) {
                    if (isB24Enable()) {
                        if (txtNewVal.endsWith("PM")) {
                            setCalendarInternal(getPriCalendar(false));
                        }
                        else {
                            // substring(YMDLENGTH) takes the time part, so this tests whether the
                            // hour slot holds 24.
                            if ( (!txtNewVal.endsWith("AM")) &&
                                (txtNewVal.substring(YMDLENGTH)
                                 .startsWith("24"))) {
                                setCalendarInternal(getPriCalendar(false));
                            }
                        }
                    }
                    else {
                        // When the hour is not 24-hour enabled, an hour text of 00 is re-read into
                        // the calendar and then set to hour 24 through setCurrentHour, which the
                        // lenient calendar turns into 00 of the following day.
                        if (txtNewVal.endsWith("AM")) {
                            setCalendarInternal(getPriCalendar(false));
                            setCurrentHour(TWENTY_FOUR);
                        }
                        else {
                            if ( (!txtNewVal.endsWith("PM")) &&
                                (txtNewVal.substring(YMDLENGTH)
                                 .startsWith("00"))) {
                                setCalendarInternal(getPriCalendar(false));
                                setCurrentHour(TWENTY_FOUR);
                            }
                        }
                    }
                }
            }

        });
        // Resets the layout column so the components are placed from column 0.
        index = 0;
        // Each case pairs a blank template, the document's separator-position array and a pattern
        // of the same length. For HAS_YMDTF with "/" and ":" the pattern is "yyyy/MM/dd HH:mm:ss",
        // 19 characters, matching the 19-character template. getFieldChar relies on this
        // one-to-one match between caret index and pattern character.
        switch (_hasFields) {
            case HAS_YF:
                dateDocument = new InmDateDocument(timeTextField,
                    InmDateDocument.YEARINITSTR,
                    InmDateDocument.YEARSEP,
                    HAS_YF);
                toolTipText = InmDateChooser.TOOLTIP_YEAR;
                break;

            case HAS_YMF:
                dateDocument = new InmDateDocument(timeTextField,
                    InmDateDocument.YMINITSTR,
                    InmDateDocument.YMSEP,
                    HAS_YMF);
                toolTipText = InmDateChooser.TOOLTIP_YEAR +
                    InmDateDocument.dateSeparator + InmDateChooser.TOOLTIP_MONTH;
                break;

            case HAS_YMDF:
                dateDocument = new InmDateDocument(timeTextField,
                    InmDateDocument.YMDINITSTR,
                    InmDateDocument.YMDSEP,
                    HAS_YMDF);
                toolTipText = InmDateChooser.TOOLTIP_YEAR +
                    InmDateDocument.dateSeparator + InmDateChooser.TOOLTIP_MONTH +
                    InmDateDocument.dateSeparator + InmDateChooser.TOOLTIP_DAY;
                break;

            case HAS_YMDTF:
                dateDocument = new InmDateDocument(timeTextField,
                    InmDateDocument.YMDTINITSTR,
                    InmDateDocument.YMDTSEP,
                    HAS_YMDTF);
                toolTipText = InmDateChooser.TOOLTIP_YEAR + InmDateDocument.dateSeparator +
                    InmDateChooser.TOOLTIP_MONTH +
                    InmDateDocument.dateSeparator + InmDateChooser.TOOLTIP_DAY + " " +
                    InmDateChooser.TOOLTIP_HOUR +
                    InmDateDocument.timeSeparator + InmDateChooser.TOOLTIP_MINUTE +
                    InmDateDocument.timeSeparator + InmDateChooser.TOOLTIP_SECOND;
                break;

            case HAS_TF:
                dateDocument = new InmDateDocument(timeTextField,
                    InmDateDocument.TIMEINITSTR,
                    InmDateDocument.TIMESEP,
                    HAS_TF);
                toolTipText = InmDateChooser.TOOLTIP_HOUR +
                    InmDateDocument.timeSeparator + InmDateChooser.TOOLTIP_MINUTE +
                    InmDateDocument.timeSeparator + InmDateChooser.TOOLTIP_SECOND;
                break;
            case HAS_YMDHMF:
                dateDocument = new InmDateDocument(timeTextField,
                    InmDateDocument.YMDHMINITSTR,
                    InmDateDocument.YMDHMSEP,
                    HAS_YMDHMF);
                toolTipText = InmDateChooser.TOOLTIP_YEAR +
                    InmDateDocument.dateSeparator + InmDateChooser.TOOLTIP_MONTH +
                    InmDateDocument.dateSeparator + InmDateChooser.TOOLTIP_DAY + " " +
                    InmDateChooser.TOOLTIP_HOUR +
                    InmDateDocument.timeSeparator + InmDateChooser.TOOLTIP_MINUTE;
                break;
            case HAS_HMF:
                dateDocument = new InmDateDocument(timeTextField,
                    InmDateDocument.HMINITSTR,
                    InmDateDocument.HMSEP,
                    HAS_HMF);
                toolTipText = InmDateChooser.TOOLTIP_HOUR +
                    InmDateDocument.timeSeparator + InmDateChooser.TOOLTIP_MINUTE;
                break;
            // The am/pm variants use "hh" for the hour and append " tt", matching the extra
            // three-character slot in their templates.
            case HAS_YMDTFT:
                dateDocument = new InmDateDocument(timeTextField,
                    InmDateDocument.YMDTINITSTRT,
                    InmDateDocument.YMDTSEPT,
                    HAS_YMDTFT);
                toolTipText = InmDateChooser.TOOLTIP_YEAR +
                    InmDateDocument.dateSeparator + InmDateChooser.TOOLTIP_MONTH +
                    InmDateDocument.dateSeparator + InmDateChooser.TOOLTIP_DAY + " " +
                    InmDateChooser.TOOLTIP_S_HOUR +
                    InmDateDocument.timeSeparator + InmDateChooser.TOOLTIP_MINUTE +
                    InmDateDocument.timeSeparator + InmDateChooser.TOOLTIP_SECOND +
                    " " + InmDateChooser.TOOLTIP_TT;
                break;

            case HAS_DMYTF:
                dateDocument = new InmDateDocument(timeTextField,
                    InmDateDocument.DMYTINITSTR,
                    InmDateDocument.DMYTSEP,
                    HAS_DMYTF);
                toolTipText = InmDateChooser.TOOLTIP_DAY + InmDateDocument.dateSeparator +
                    InmDateChooser.TOOLTIP_MONTH + InmDateDocument.dateSeparator +
                    InmDateChooser.TOOLTIP_YEAR + " " + InmDateChooser.TOOLTIP_HOUR +
                    InmDateDocument.timeSeparator + InmDateChooser.TOOLTIP_MINUTE +
                    InmDateDocument.timeSeparator + InmDateChooser.TOOLTIP_SECOND;
                break;
            case HAS_DMYTFT:
                dateDocument = new InmDateDocument(timeTextField,
                    InmDateDocument.DMYTINITSTRT,
                    InmDateDocument.DMYTSEPT,
                    HAS_DMYTFT);
                toolTipText = InmDateChooser.TOOLTIP_DAY + InmDateDocument.dateSeparator +
                    InmDateChooser.TOOLTIP_MONTH + InmDateDocument.dateSeparator +
                    InmDateChooser.TOOLTIP_YEAR + " " + InmDateChooser.TOOLTIP_S_HOUR +
                    InmDateDocument.timeSeparator + InmDateChooser.TOOLTIP_MINUTE +
                    InmDateDocument.timeSeparator + InmDateChooser.TOOLTIP_SECOND +
                    " " + InmDateChooser.TOOLTIP_TT;
                break;

            case HAS_MDYTF:
                dateDocument = new InmDateDocument(timeTextField,
                    InmDateDocument.MDYTINITSTR,
                    InmDateDocument.MDYTSEP,
                    HAS_MDYTF);
                toolTipText = InmDateChooser.TOOLTIP_MONTH + InmDateDocument.dateSeparator +
                    InmDateChooser.TOOLTIP_DAY + InmDateDocument.dateSeparator +
                    InmDateChooser.TOOLTIP_YEAR + " " + InmDateChooser.TOOLTIP_HOUR +
                    InmDateDocument.timeSeparator + InmDateChooser.TOOLTIP_MINUTE +
                    InmDateDocument.timeSeparator + InmDateChooser.TOOLTIP_SECOND;
                break;

            case HAS_MDYTFT:
                dateDocument = new InmDateDocument(timeTextField,
                    InmDateDocument.MDYTINITSTRT,
                    InmDateDocument.MDYTSEPT,
                    HAS_MDYTFT);
                toolTipText = InmDateChooser.TOOLTIP_MONTH + InmDateDocument.dateSeparator +
                    InmDateChooser.TOOLTIP_DAY + InmDateDocument.dateSeparator +
                    InmDateChooser.TOOLTIP_YEAR + " " + InmDateChooser.TOOLTIP_S_HOUR +
                    InmDateDocument.timeSeparator + InmDateChooser.TOOLTIP_MINUTE +
                    InmDateDocument.timeSeparator + InmDateChooser.TOOLTIP_SECOND +
                    " " + InmDateChooser.TOOLTIP_TT;
                break;

            case HAS_TFT:
                dateDocument = new InmDateDocument(timeTextField,
                    InmDateDocument.TIMEINITSTRT,
                    InmDateDocument.TIMESEPT,
                    HAS_TFT);
                toolTipText = InmDateChooser.TOOLTIP_S_HOUR +
                    InmDateDocument.timeSeparator + InmDateChooser.TOOLTIP_MINUTE +
                    InmDateDocument.timeSeparator + InmDateChooser.TOOLTIP_SECOND + " " +
                    InmDateChooser.TOOLTIP_TT;
                break;
            case HAS_YMDHMFT:
                dateDocument = new InmDateDocument(timeTextField,
                    InmDateDocument.YMDHMINITSTRT,
                    InmDateDocument.YMDHMSEPT,
                    HAS_YMDHMFT);
                toolTipText = InmDateChooser.TOOLTIP_YEAR +
                    InmDateDocument.dateSeparator + InmDateChooser.TOOLTIP_MONTH +
                    InmDateDocument.dateSeparator + InmDateChooser.TOOLTIP_DAY + " " +
                    InmDateChooser.TOOLTIP_S_HOUR +
                    InmDateDocument.timeSeparator + InmDateChooser.TOOLTIP_MINUTE + " " +
                    InmDateChooser.TOOLTIP_TT;
                break;
            case HAS_HMFT:
                dateDocument = new InmDateDocument(timeTextField,
                    InmDateDocument.HMINITSTRT,
                    InmDateDocument.HMSEPT,
                    HAS_HMFT);
                toolTipText = InmDateChooser.TOOLTIP_S_HOUR +
                    InmDateDocument.timeSeparator + InmDateChooser.TOOLTIP_MINUTE + " " +
                    InmDateChooser.TOOLTIP_TT;
                break;
            case HAS_DMYF:
                dateDocument = new InmDateDocument(timeTextField,
                    InmDateDocument.DMYINITSTR,
                    InmDateDocument.DMYSEP,
                    HAS_DMYF);
                toolTipText = InmDateChooser.TOOLTIP_DAY +
                    InmDateDocument.dateSeparator + InmDateChooser.TOOLTIP_MONTH +
                    InmDateDocument.dateSeparator + InmDateChooser.TOOLTIP_YEAR;
                break;

            case HAS_MDYF:
                dateDocument = new InmDateDocument(timeTextField,
                    InmDateDocument.MDYINITSTR,
                    InmDateDocument.MDYSEP,
                    HAS_MDYF);
                toolTipText = InmDateChooser.TOOLTIP_MONTH +
                    InmDateDocument.dateSeparator + InmDateChooser.TOOLTIP_DAY +
                    InmDateDocument.dateSeparator + InmDateChooser.TOOLTIP_YEAR;
                break;
            case HAS_DMYHMF:
                dateDocument = new InmDateDocument(timeTextField,
                    InmDateDocument.DMYHMINITSTR,
                    InmDateDocument.DMYHMSEP,
                    HAS_DMYHMF);
                toolTipText = InmDateChooser.TOOLTIP_DAY +
                    InmDateDocument.dateSeparator + InmDateChooser.TOOLTIP_MONTH +
                    InmDateDocument.dateSeparator + InmDateChooser.TOOLTIP_YEAR + " " +
                    InmDateChooser.TOOLTIP_HOUR +
                    InmDateDocument.timeSeparator + InmDateChooser.TOOLTIP_MINUTE;
                break;
            case HAS_DMYHMFT:
                dateDocument = new InmDateDocument(timeTextField,
                    InmDateDocument.DMYHMINITSTRT,
                    InmDateDocument.DMYHMSEPT,
                    HAS_DMYHMFT);
                toolTipText = InmDateChooser.TOOLTIP_DAY +
                    InmDateDocument.dateSeparator + InmDateChooser.TOOLTIP_MONTH +
                    InmDateDocument.dateSeparator + InmDateChooser.TOOLTIP_YEAR + " " +
                    InmDateChooser.TOOLTIP_S_HOUR +
                    InmDateDocument.timeSeparator + InmDateChooser.TOOLTIP_MINUTE + " " +
                    InmDateChooser.TOOLTIP_TT;
                break;
            case HAS_MDYHMF:
                dateDocument = new InmDateDocument(timeTextField,
                    InmDateDocument.MDYHMINITSTR,
                    InmDateDocument.MDYHMSEP,
                    HAS_MDYHMF);
                toolTipText = InmDateChooser.TOOLTIP_MONTH +
                    InmDateDocument.dateSeparator + InmDateChooser.TOOLTIP_DAY +
                    InmDateDocument.dateSeparator + InmDateChooser.TOOLTIP_YEAR + " " +
                    InmDateChooser.TOOLTIP_HOUR +
                    InmDateDocument.timeSeparator + InmDateChooser.TOOLTIP_MINUTE;
                break;
            case HAS_MDYHMFT:
                dateDocument = new InmDateDocument(timeTextField,
                    InmDateDocument.MDYHMINITSTRT,
                    InmDateDocument.MDYHMSEPT,
                    HAS_MDYHMFT);
                toolTipText = InmDateChooser.TOOLTIP_MONTH +
                    InmDateDocument.dateSeparator + InmDateChooser.TOOLTIP_DAY +
                    InmDateDocument.dateSeparator + InmDateChooser.TOOLTIP_YEAR + " " +
                    InmDateChooser.TOOLTIP_S_HOUR +
                    InmDateDocument.timeSeparator + InmDateChooser.TOOLTIP_MINUTE + " " +
                    InmDateChooser.TOOLTIP_TT;
                break;
            // Fallback that uses the seconds template with an empty pattern.
            default:
                dateDocument = new InmDateDocument(timeTextField,
                    InmDateDocument.YMDTINITSTR,
                    InmDateDocument.YMDTSEP,
                    HAS_YF);
                toolTipText = "";

                break;
        }
        // One string serves as the paste pattern, the tooltip, the document's format string and
        // the field lookup in getFieldChar.
        dateFormat = toolTipText;
        timeTextField.setToolTipText(toolTipText);
        dateDocument.setFormatString(toolTipText);
        // At this point the range is still 1970 to 2038, because setYearRange can only be called
        // after construction.
        dateDocument.setYearRange(minYear, maxYear);
        dateDocument.setTimeZone(timeZone);
        dateDocument.setEnableHour24(b24Enable);
        // The document is attached only after it is fully configured, so the initial text written
        // at the end of jbInit goes through it.
        timeTextField.setDocument(dateDocument);

        this.setLayout(new GridBagLayout());
        // The preferred width is small; weightx 1.0 with horizontal fill lets the field take all
        // spare width.
        timeTextField.setPreferredSize(new Dimension(30, 21));
        // The field spans two rows so that the up and down buttons can stack in the next column.
        add(timeTextField,
            new GridBagConstraints(index, 0, 1, 2, 1.0, 0.0,
                                   GridBagConstraints.WEST,
                                   GridBagConstraints.HORIZONTAL,
                                   new Insets(0, 0, 0, 0), 0, 0));
        index++;
        // Second key listener, which runs alongside the first. It does nothing on a read-only
        // field; up and down arrows step the field under the caret.
        timeTextField.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent e) {
                if (!timeTextField.isEditable()) {
                    return;
                }
                oldValue = timeTextField.getText();
                oldCaretPosition = timeTextField.getCaretPosition();
                if (KeyEvent.VK_UP == e.getKeyCode()) {
                    doDirectionKey(true);
                }
                else if (KeyEvent.VK_DOWN == e.getKeyCode()) {
                    doDirectionKey(false);
                }
            }
        });
        // Moves the caret back to the start whenever focus leaves, after the first focus listener
        // has finished normalising the text.
        timeTextField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                timeTextField.setCaretPosition(0);
            }
        });
        // 0 = up triangle, 1 = down triangle
        enableUpIcon = new InmTriangleIcon(Color.black, 0);
        // Black icons show the enabled state, gray icons the disabled state.
        enableDownIcon = new InmTriangleIcon(Color.black, 1);
        disenableUpIcon = new InmTriangleIcon(Color.GRAY,
                                              0);
        disenableDownIcon = new InmTriangleIcon(Color.GRAY,
            1);

        // The buttons carry icons only, with empty text.
        incttButton = new JButton("", enableUpIcon);
        decttButton = new JButton("", enableDownIcon);
        incttButton.setFocusPainted(false);
        decttButton.setFocusPainted(false);
        // Two 10-pixel-high buttons stack to about the 21-pixel height of the field; the minimum
        // height lets them shrink to 7 each.
        Dimension dSpin = new Dimension(20, 10);
        incttButton.setPreferredSize(dSpin);

        decttButton.setPreferredSize(dSpin);

        incttButton.setMinimumSize(new Dimension(20, 7));
        decttButton.setMinimumSize(new Dimension(20, 7));

        incttButton.setMaximumSize(dSpin);
        decttButton.setMaximumSize(dSpin);
        // Not focusable, so a click leaves focus and the caret in the text field, which
        // doDirectionKey needs in order to know which field to step.
        incttButton.setFocusable(false);
        decttButton.setFocusable(false);
        // The up button sits in row 0 anchored SOUTH and the down button in row 1 anchored NORTH,
        // so they meet at the middle of the field.
        add(incttButton,
            new GridBagConstraints(index, 0, 1, 1, 0.0, 0.1, GridBagConstraints.SOUTH,
                                   GridBagConstraints.NONE,
                                   new Insets(0, 0, 0, 0), 0, 0));
        add(decttButton,
            new GridBagConstraints(index, 1, 1, 1, 0.0, 0.1, GridBagConstraints.NORTH,
                                   GridBagConstraints.NONE,
                                   new Insets(0, 0, 0, 0), 0, 0));
        // Only the left mouse button starts stepping; releasing it stops both repeat timers.
        decttButton.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                if (e.getButton() == MouseEvent.BUTTON1) {
                    doMousePressed(false);
                }

            }

            public void mouseReleased(MouseEvent e) {
                if (e.getButton() == MouseEvent.BUTTON1) {
                    doMouseReleased();
                }
            }
        });
        incttButton.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                if (e.getButton() == MouseEvent.BUTTON1) {
                    doMousePressed(true);
                }

            }

            public void mouseReleased(MouseEvent e) {
                if (e.getButton() == MouseEvent.BUTTON1) {
                    doMouseReleased();
                }
            }
        });
        // The spin buttons are enabled only while the field is both editable and enabled. The
        // icons follow the editable flag alone.
        timeTextField.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e1) {
                if ("editable".equals(e1.getPropertyName())) {
                    Boolean b = (Boolean) (e1.getNewValue());
                    boolean isEnable = timeTextField.isEnabled();
                    if ( (incttButton != null) && (decttButton != null)) {
                        incttButton.setEnabled(b && isEnable);
                        decttButton.setEnabled(b && isEnable);
                        if (b) {
                            incttButton.setIcon(enableUpIcon);
                            decttButton.setIcon(enableDownIcon);
                        }
                        else {
                            incttButton.setIcon(disenableUpIcon);
                            decttButton.setIcon(disenableDownIcon);
                        }
                    }
                }
            }
        });
        // Moves past the spin-button column before the optional "..." button.
        index++;
        // only types with a date part get the popup dialog button
        if ( (_hasFields == HAS_YF) || (_hasFields == HAS_YMF) ||
            (_hasFields == HAS_YMDF) || (_hasFields == HAS_DMYF) ||
            (_hasFields == HAS_MDYF) || (_hasFields == HAS_YMDTF) ||
            (_hasFields == HAS_YMDTFT) || (_hasFields == HAS_DMYTF) ||
            (_hasFields == HAS_DMYTFT) || (_hasFields == HAS_MDYTF) ||
            (_hasFields == HAS_MDYTFT) || (_hasFields == HAS_YMDHMF) ||
            (_hasFields == HAS_YMDHMFT) ||
            (_hasFields == HAS_DMYHMF) || (_hasFields == HAS_DMYHMFT) ||
            (_hasFields == HAS_MDYHMF) ||
            (_hasFields == HAS_MDYHMFT)) {

            // Added for every code that has a date part; time-only codes get no dialog button.
            activeTimeChooseButton = new JButton("...");
            activeTimeChooseButton.setPreferredSize(BTN_SIZE);
            activeTimeChooseButton.setMaximumSize(BTN_SIZE);
            activeTimeChooseButton.setMinimumSize(BTN_SIZE);
            add(activeTimeChooseButton,
                new GridBagConstraints(index, 0, 1, 2, 0.0, 0.1,
                                       GridBagConstraints.WEST,
                                       GridBagConstraints.NONE,
                                       new Insets(0, 0, 0, 0),
                                       0, 0));
            activeTimeChooseButton.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    activeTimeChooseButton_actionPerformed(e);
                }
            });
            // Pressing Enter while the button has focus performs a click.
            activeTimeChooseButton.registerKeyboardAction(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    ( (AbstractButton) e.getSource()).doClick();
                }
            },
                KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0, false),
                WHEN_FOCUSED);

            index++;
        }

        // Holding a spin button waits 200 ms before repeating every 50 ms; doMousePressed also
        // does one immediate step.
        incctimer.setInitialDelay(delayTime);
        decctimer.setInitialDelay(delayTime);
        // The overridden setName also names the child components and dereferences the spin
        // buttons, so it must run after they have been created.
        this.setName("InmDateChooser");

        //set default input value for timeTextField.
        updateTextFieldString(_calendar);
    }

    /**
     * Flips the am/pm slot. The text before the separator index taken from the matching array is
     * kept, and the trimmed remainder is read as the current symbol. If that symbol equals symbol
     * 0 it becomes symbol 1; anything else, including a blank slot, becomes symbol 0.
     */
    private void doAM_PMChanged() {
        String txt = this.timeTextField.getText();
        String s = null;
        String amPmStr = null;

        if (_hasFields == HAS_TFT) {
            s = this.timeTextField.getText().substring(0, InmDateDocument.TIMESEPT[2]);
            amPmStr = txt.substring(InmDateDocument.TIMESEPT[2] + 1).trim();
        } else if (_hasFields == HAS_YMDHMFT ||
                   _hasFields == HAS_DMYHMFT ||
                   _hasFields == HAS_MDYHMFT) {
            s = this.timeTextField.getText().substring(0, InmDateDocument.YMDHMSEPT[4]);
            amPmStr = txt.substring(InmDateDocument.YMDHMSEPT[4] + 1).trim();
        } else if (_hasFields == HAS_HMFT) {
            s = this.timeTextField.getText().substring(0, InmDateDocument.HMSEPT[1]);
            amPmStr = txt.substring(InmDateDocument.HMSEPT[1] + 1).trim();
        } else {
            // Covers the seconds-bearing date-and-time am/pm codes, all of which use the same
            // index.
            s = this.timeTextField.getText().substring(0, InmDateDocument.YMDTSEPT[5]);
            amPmStr = txt.substring(InmDateDocument.YMDTSEPT[5] + 1).trim();
        }

        String s1 = null;
        // Only an exact match with symbol 0 counts as the first state; every other value leads to
        // symbol 0.
        if (InmDateDocument.time_AM_PM_symbols[0].equals(amPmStr)) {
            s1 = new StringBuffer(s).append(' ').append(InmDateDocument.time_AM_PM_symbols[1]).toString();
        } else {
            s1 = new StringBuffer(s).append(' ').append(InmDateDocument.time_AM_PM_symbols[0]).toString();
        }
        this.timeTextField.setText(s1);
    }

    /**
     * The flag blocks a second dialog while the modal one is open. The owner is a Dialog ancestor,
     * a Frame ancestor (replaced by parentFrame when that is set), or no owner at all. The
     * starting value is read from the current text.
     */
    private void activeTimeChooseButton_actionPerformed(ActionEvent e) {
        if (isAlreadyOpenDailog) {
            return;
        }
        isAlreadyOpenDailog = true;
        _calendar = getPriCalendar(false);
        InmDateChooserDlg dlg = null;
        Container parent = this.getTopLevelAncestor();
        if (parent instanceof Dialog) {
            dlg = new InmDateChooserDlg( (Dialog) parent, dateTitle, true,
                                        _hasFields,
                                        _calendar, b24Enable);
        }
        else if (parent instanceof Frame) {
            dlg = new InmDateChooserDlg(parentFrame == null ? (Frame) parent :
                                        parentFrame, dateTitle, true,
                                        _hasFields,
                                        _calendar, b24Enable);
        }
        else {
            dlg = new InmDateChooserDlg( (Frame) null, dateTitle, true,
                                        _hasFields,
                                        _calendar, b24Enable);
        }

        // The local variable shadows the field; the snapshot is copied into the fields only when
        // the dialog is applied.
        String oldValue = this.timeTextField.getText();
        int oldPos = this.timeTextField.getCaretPosition();
        dlg.setLocationRelativeTo(this);
        ScreenUIToolKit.centerLocateToScreen(dlg);
        dlg.setResizable(false);
        dlg.setYearRange(minYear, maxYear);
        // The dialog is modal, so this call blocks until it closes, after which the result can be
        // read.
        dlg.setVisible(true);
        if (dlg.isApplied()) // if press 'OK'
        {
            this.oldValue = oldValue;
            this.oldCaretPosition = oldPos;
            _calendar = dlg.getCalendar();
            updateTextFieldString(_calendar);
        }
        dlg = null;
        isAlreadyOpenDailog = false;
    }

    /**
     * Opens the same dialog but returns the chosen calendar, or null on cancel, without changing
     * the text field. It does not use the reentry flag. For a field inside a JInternalFrame the
     * owner is taken from the window that holds the desktop pane. When no Frame or Dialog owner is
     * found, a temporary Frame is created and disposed after the dialog closes.
     */
    public Calendar popupTimeChooseDlg() {
        _calendar = getPriCalendar(false);
        InmDateChooserDlg dlg = null;
        Frame hiddenOwner = null;
        if (parentFrame == null) {
            Container parent = getRootPane().getParent();
            if (parent instanceof JInternalFrame) {
                parent = ( ( (JInternalFrame) parent).getDesktopPane()).
                    getRootPane().getParent();
            }
            if (parent instanceof Frame) {
                dlg = new InmDateChooserDlg( (Frame) parent, dateTitle, true,
                                            _hasFields,
                                            _calendar);
            }
            else if (parent instanceof Dialog) {
                dlg = new InmDateChooserDlg( (Dialog) parent, dateTitle, true,
                                            _hasFields,
                                            _calendar);
            }
            else {
                hiddenOwner = new Frame();
                dlg = new InmDateChooserDlg(hiddenOwner, dateTitle, true,
                                            _hasFields,
                                            _calendar);
            }
        }
        else {
            dlg = new InmDateChooserDlg(parentFrame, dateTitle, true,
                                        _hasFields, _calendar);
        }

        InmCommonUtil.centerLocateToScreen(dlg);

        dlg.setResizable(false);
        dlg.setYearRange(minYear, maxYear);
        dlg.setVisible(true);
        // Disposed only after the modal dialog returns, because the dialog needs its owner while
        // it is shown.
        if (hiddenOwner != null) {
            hiddenOwner.dispose();
        }
        if (dlg.isApplied()) {
            _calendar = dlg.getCalendar();
            dlg = null;
            return _calendar;
        }
        dlg = null;
        return null;
    }

//============================================================================
// Privete methods
//============================================================================
    /**
     * update textFieldString according to calendar infomation.
     * @param cld Calendar
     */
    private void updateTextFieldString(Calendar cld) {
        // When the formatter returns null the old text stays. Either way the selection is
        // collapsed to position 0, which leaves the caret at the start.
        String timeStr = CalendarToolkit.convertCalendarToStr(cld, _hasFields,
            isB24Enable());
        if (timeStr != null) {
            timeTextField.setText(timeStr);

        }
        timeTextField.setSelectionStart(0);
        timeTextField.setSelectionEnd(0);
    }

    /**
     *
     * @param cldToolkit CalendarToolkit
     * @param c_modify boolean
     */
    private void initCalendarToolkit(CalendarToolkit cldToolkit,
                                     boolean c_modify) {
    	// Parses the current text into the toolkit's numeric and string fields. With c_modify
    	// false, an hour of 24 also lowers the day by one. For example, day 16 with hour 24
    	// becomes day 15 with hour 24, which the lenient calendar in getPriCalendar resolves to
    	// day 16 at 00:00.
    	cldToolkit.analyseTimeStr(timeTextField.getText(),
                                  _hasFields, b24Enable, c_modify);
        // hour 24 belongs to the previous day
        if ( ! (c_modify) &&
            ( (cldToolkit.hour == 24))) {
            cldToolkit.date--;
        }
    }

    /**
     * Get current date and time,according to current type.
     *
     * @return Calendar
     */
    public Calendar getPriCalendar(boolean c_modify) {
        // Text that starts with two spaces means the leading slot is still blank, so the current
        // time in the default zone is returned instead of a parsed value.
        if (timeTextField.getText().startsWith("  ")) {
            return new GregorianCalendar();
        }
        CalendarToolkit cldToolkit = new CalendarToolkit();
        // A parse exception yields the current time in this chooser's zone, while a parse that
        // leaves a field at -1 yields null below; callers must handle both cases.
        try {
        	initCalendarToolkit(cldToolkit, c_modify);
        }
        catch (Exception ex) {
            logger.trace(ex.getMessage(), ex);
            return new GregorianCalendar(timeZone);
        }

        Calendar cld;
        switch (_hasFields) {
            case HAS_YF:
                if (cldToolkit.year == -1) {
                    return null;
                }
                cld = new GregorianCalendar(timeZone);
                // Calendar months count from zero, so month index 1 here is February. The
                // time-of-day fields keep the current time of the new calendar.
                cld.set(cldToolkit.year, 1, 1);
                return cld;

            case HAS_YMF:
                if ( (cldToolkit.year == -1) || (cldToolkit.month == -1)) {
                    return null;
                }
                cld = new GregorianCalendar(timeZone);
                // The day is fixed at 1. Hour, minute and second keep the current time, because
                // this set call does not touch them.
                cld.set(cldToolkit.year, cldToolkit.month, 1);
                return cld;
            case HAS_YMDF:
            case HAS_DMYF:
            case HAS_MDYF:
                if ( (cldToolkit.year == -1) || (cldToolkit.month == -1) ||
                    (cldToolkit.date == -1)) {
                    return null;
                }
                cld = new GregorianCalendar(timeZone);
                // Date-only codes share one branch because the parse already returns year, month
                // and day whatever their order in the text.
                cld.set(cldToolkit.year, cldToolkit.month, cldToolkit.date);
                return cld;

            case HAS_YMDTF:
            case HAS_DMYTF:
            case HAS_MDYTF:
                if ( (cldToolkit.year == -1) || (cldToolkit.month == -1) ||
                    (cldToolkit.date == -1) || (cldToolkit.hour == -1) ||
                    (cldToolkit.min == -1) || (cldToolkit.sec == -1)) {
                    return null;
                }
                cld = new GregorianCalendar(timeZone);
                // Six-argument set writes HOUR_OF_DAY, so the parsed hour is taken as 0 to 23;
                // larger values roll forward leniently.
                cld.set(cldToolkit.year, cldToolkit.month, cldToolkit.date,
                        cldToolkit.hour, cldToolkit.min,
                        cldToolkit.sec);
                return cld;

            case HAS_TF:
                if ( (cldToolkit.hour == -1) || (cldToolkit.min == -1) ||
                    (cldToolkit.sec == -1)) {
                    return null;
                }
                cld = new GregorianCalendar(timeZone);
                // Time-only values are placed on day 1, month index 1 of DEFAULT_YEAR, so only the
                // time-of-day fields carry meaning.
                cld.set(DEFAULT_YEAR, 1, 1, cldToolkit.hour, cldToolkit.min,
                        cldToolkit.sec);
                return cld;
            case HAS_YMDHMF:
            case HAS_DMYHMF:
            case HAS_MDYHMF:
                if ( (cldToolkit.hour == -1) || (cldToolkit.min == -1) ||
                    (cldToolkit.year == -1) || (cldToolkit.month == -1) ||
                    (cldToolkit.date == -1)) {
                    return null;
                }
                cld = new GregorianCalendar(timeZone);
                // Seconds are not set, so they keep the value from the moment this calendar was
                // created.
                cld.set(cldToolkit.year, cldToolkit.month, cldToolkit.date,
                        cldToolkit.hour, cldToolkit.min);
                return cld;
            case HAS_HMF:
                if ( (cldToolkit.hour == -1) || (cldToolkit.min == -1)) {
                    return null;
                }
                cld = new GregorianCalendar(timeZone);
                cld.set(DEFAULT_YEAR, 1, 1, cldToolkit.hour, cldToolkit.min);
                return cld;
            case HAS_YMDTFT:
            case HAS_DMYTFT:
            case HAS_MDYTFT:
                if ( (cldToolkit.year == -1) || (cldToolkit.month == -1) ||
                    (cldToolkit.date == -1) || (cldToolkit.hour == -1) ||
                    (cldToolkit.min == -1) || (cldToolkit.sec == -1) ||
                    (cldToolkit.am_pmStr == null)) {
                    return null;
                }

                // For am/pm codes the marker is only checked for null; the parsed hour goes
                // straight into HOUR_OF_DAY, so the parse has to deliver a 0 to 23 value.
                cld = new GregorianCalendar(timeZone);

                cld.set(cldToolkit.year, cldToolkit.month, cldToolkit.date,
                        cldToolkit.hour, cldToolkit.min,
                        cldToolkit.sec);
                return cld;
            case HAS_TFT:
                if ( (cldToolkit.hour == -1) || (cldToolkit.min == -1) ||
                    (cldToolkit.sec == -1) || (cldToolkit.am_pmStr == null)) {
                    return null;
                }
                cld = new GregorianCalendar(timeZone);
                cld.set(DEFAULT_YEAR, 1, 1, cldToolkit.hour, cldToolkit.min,
                        cldToolkit.sec);
                return cld;
            case HAS_YMDHMFT:
            case HAS_DMYHMFT:
            case HAS_MDYHMFT:
                if ( (cldToolkit.hour == -1) || (cldToolkit.min == -1) ||
                    (cldToolkit.year == -1) || (cldToolkit.month == -1) ||
                    (cldToolkit.date == -1) || (cldToolkit.am_pmStr == null)) {
                    return null;
                }
                cld = new GregorianCalendar(timeZone);
                cld.set(cldToolkit.year, cldToolkit.month, cldToolkit.date,
                        cldToolkit.hour, cldToolkit.min);
                return cld;
            case HAS_HMFT:
                if ( (cldToolkit.hour == -1) || (cldToolkit.min == -1) ||
                    (cldToolkit.am_pmStr == null)) {
                    return null;
                }
                cld = new GregorianCalendar(timeZone);
                cld.set(DEFAULT_YEAR, 1, 1, cldToolkit.hour, cldToolkit.min);
                return cld;
            default:
                break;
        }
        return null;
    }

    /**
     * Get current date and time,according to current type default timeZone
     *
     * @return Calendar
     */
    public Calendar getCalendar() {
        // Parses with c_modify true, so an hour of 24 does not move the day back.
        return getPriCalendar(true);
    }

    /**
     * return time in preTimeZone
     * @return Calendar
     */
    public Calendar getCalendar(boolean isPre) {
        // Rebuilds the same wall-clock fields in the original zone of the caller. For example,
        // 10:00 shown in the GMT+01:00 zone becomes 10:00 in preTimeZone, daylight-saving rules
        // included, rather than the same instant.
        Calendar cal = getPriCalendar(true);
        if (isPre) {
            // for timeZone convert which has to be treated seperately
            Calendar cldTmp = new GregorianCalendar(preTimeZone);
            cldTmp.set(Calendar.YEAR, cal.get(Calendar.YEAR));
            cldTmp.set(Calendar.MONTH, cal.get(Calendar.MONTH));
            cldTmp.set(Calendar.DATE, cal.get(Calendar.DATE));
            cldTmp.set(Calendar.HOUR_OF_DAY, cal.get(Calendar.HOUR_OF_DAY));
            cldTmp.set(Calendar.MINUTE, cal.get(Calendar.MINUTE));
            cldTmp.set(Calendar.SECOND, cal.get(Calendar.SECOND));
            return cldTmp;
        }
        else {
            return cal;
        }
    }

    public JTextField getTextField() {
        return timeTextField;
    }

    public JButton getButton() {
        return activeTimeChooseButton;
    }

    /**
     * Also clears the value through setCalendar(null), which the next method does not do.
     */
    public void toggleControlCondition(boolean isToggle) {
        timeTextField.setEditable(isToggle);
        if (activeTimeChooseButton != null) {
            activeTimeChooseButton.setEnabled(isToggle);
        }
        setCalendar(null);
    }

    public void toggleControlEnable(boolean isToggle) {
        timeTextField.setEditable(isToggle);
        if (activeTimeChooseButton != null) {
            activeTimeChooseButton.setEnabled(isToggle);
        }

    }

    /**
     * Keeps the document's 24-hour flag in step with b24Enable.
     */
    public void setEnableHour24(boolean installB24Format) {
       b24Enable = false;
       dateDocument.setEnableHour24(false);
    }

    /**
     * The spin buttons need both enabled and editable. The caret is reset only when the dialog
     * button exists.
     */
    public void setEnabled(boolean isEnable) {
        super.setEnabled(isEnable);
        timeTextField.setEnabled(isEnable);
        boolean isEditable = timeTextField.isEditable();
        if (activeTimeChooseButton != null) {
            activeTimeChooseButton.setEnabled(isEnable);
            timeTextField.setCaretPosition(0);
        }
        if ( (incttButton != null) && (decttButton != null)) {
            incttButton.setEnabled(isEnable && isEditable);
            decttButton.setEnabled(isEnable && isEditable);
            if (isEnable && isEditable) {
                incttButton.setIcon(enableUpIcon);
                decttButton.setIcon(enableDownIcon);
            }
            else {
                incttButton.setIcon(disenableUpIcon);
                decttButton.setIcon(disenableDownIcon);
            }
        }
    }

    /**
     *
     * @param cld Calendar
     */
    public void setCalendar(Calendar cld) {
        // A non-null calendar replaces the zone and refreshes preTimeZone. Null is passed to the
        // formatter, so the field shows what convertCalendarToStr gives for null, and then
        // _calendar is reset to now so later code has an object to work with.
        if (cld != null) {
            timeZone = TimeZone.getTimeZone(changeTimeZoneID(cld));
            _calendar = new GregorianCalendar(timeZone);
            _calendar.set(cld.get(Calendar.YEAR), cld.get(Calendar.MONTH),
                          cld.get(Calendar.DAY_OF_MONTH),
                          cld.get(Calendar.HOUR_OF_DAY),
                          cld.get(Calendar.MINUTE), cld.get(Calendar.SECOND));
        }
        else {
            _calendar = null;
        }
        updateTextFieldString(_calendar);
        if (cld == null) {
            _calendar = new GregorianCalendar();
        }
    }

    /**
     *
     * @param cld Calendar
     */
    private void setCalendarInternal(Calendar cld) {
        // Uses changeTimeZoneIDInternal so preTimeZone is not overwritten. The calendars passed
        // here were built inside this class in the fixed GMT-offset zone, and saving that zone
        // would lose the caller's zone used by getCalendar(true).
        if (cld != null) {
            timeZone = TimeZone.getTimeZone(changeTimeZoneIDInternal(cld));
            _calendar = new GregorianCalendar(timeZone);
            _calendar.set(cld.get(Calendar.YEAR), cld.get(Calendar.MONTH),
                          cld.get(Calendar.DAY_OF_MONTH),
                          cld.get(Calendar.HOUR_OF_DAY),
                          cld.get(Calendar.MINUTE), cld.get(Calendar.SECOND));
        }else {
            _calendar = null;
        }
        updateTextFieldString(_calendar);
        if (cld == null) {
            _calendar = new GregorianCalendar();
        }
    }

    /**
     * Set year.
     *
     * @param year int
     */
    public void setYear(int year) {
        // Reparses the text, changes one field and rewrites it. When the text is incomplete the
        // parse returns null and nothing changes.
        _calendar = getCalendar();
        if (_calendar != null) {
            _calendar.set(Calendar.YEAR, year);
            updateTextFieldString(_calendar);
        }
    }

    /**
     * Sets current lower and upper bounds of the the year number.
     *
     * @param lowerBound int
     * @param upperBound int
     */
    public void setYearRange(int lowerBound, int upperBound) {
        // The chooser keeps a bound only if it lies between 1 and 9999; otherwise the previous
        // bound stays. The document receives both raw arguments either way.
        if ( (lowerBound > 0) && (lowerBound < MAXIMAL_YEAR_VALUE)) {
            this.minYear = lowerBound;
        }
        if ( (upperBound > 0) && (upperBound < MAXIMAL_YEAR_VALUE)) {
            this.maxYear = upperBound;
        }
        dateDocument.setYearRange(lowerBound, upperBound);
    }

    /**
     * Set month.
     * @param month int
     */
    public void setMonth(int month) {
        _calendar = getCalendar();
        if (_calendar != null) {
            // Takes a 1-based month and converts it to Calendar's 0-based value; setMonth(3)
            // stores index 2, March.
            _calendar.set(Calendar.MONTH, month - 1);
            updateTextFieldString(_calendar);
        }
    }

    /**
     * Set day.
     * @param day int
     */
    public void setDay(int day) {
        _calendar = getCalendar();
        if (_calendar != null) {
            // The lenient calendar rolls over values that are too large; day 31 in April becomes 1
            // May.
            _calendar.set(Calendar.DAY_OF_MONTH, day);
            updateTextFieldString(_calendar);
        }
    }

    /**
     * Set hour.
     * @param hour int
     */
    public void setHour(int hour) {
        // Unlike the other setters, this one changes the stored calendar instead of reparsing the
        // text. For am/pm codes it sets HOUR, which keeps the current AM/PM half.
        if (_calendar == null) {
            _calendar = new GregorianCalendar();
        }
        if (is12_HourLock()) {
            _calendar.set(Calendar.HOUR, hour);
        }
        else {
            _calendar.set(Calendar.HOUR_OF_DAY, hour);
        }
        updateTextFieldString(_calendar);
    }

    /**
     * Set hour.
     * @param hour int
     */
    public void setCurrentHour(int hour) {
        // Hour 24 rolls to 00 of the next day in the lenient calendar; the focus-loss handler
        // relies on this.
        _calendar = getCalendar();
        if (_calendar != null) {
            _calendar.set(Calendar.HOUR_OF_DAY, hour);
            updateTextFieldString(_calendar);
        }
    }

    public int getHour() {
        // Returns 0 to 11 for am/pm codes and 0 to 23 otherwise, both taken from the reparsed
        // text.
        if (is12_HourLock()) {
            return getCalendar().get(Calendar.HOUR);
        }
        return getCalendar().get(Calendar.HOUR_OF_DAY);
    }

    /**
     * Set minute
     * @param minute int
     */
    public void setMinute(int minute) {
        _calendar = getCalendar();
        if (_calendar != null) {
            _calendar.set(Calendar.MINUTE, minute);
            updateTextFieldString(_calendar);
        }
    }

    /**
     * Set second
     * @param second int
     */
    public void setSecond(int second) {
        _calendar = getCalendar();
        if (_calendar != null) {
            _calendar.set(Calendar.SECOND, second);
            updateTextFieldString(_calendar);
        }
    }

    /**
     *
     * @param frame Frame
     */
    public void setParentFrame(Frame frame) {
        parentFrame = frame;
    }

    /**
     * Whether current style support.
     *
     * @param paramByte byte
     * @return boolean
     */
    private boolean isCurrentSupportType(byte paramByte) {
        // Accepts exactly the 21 declared codes; any other byte is reported as unsupported.
        return (paramByte == HAS_YF) || (paramByte == HAS_YMF) ||
            (paramByte == HAS_HMF) ||
            (paramByte == HAS_TF) || (paramByte == HAS_YMDTF) ||
            (paramByte == HAS_YMDTFT) ||
            (paramByte == HAS_DMYTF) || (paramByte == HAS_DMYTFT) ||
            (paramByte == HAS_MDYTF) ||
            (paramByte == HAS_MDYTFT) || (paramByte == HAS_YMDHMF) ||
            (paramByte == HAS_YMDHMFT) ||
            (paramByte == HAS_DMYHMF) || (paramByte == HAS_DMYHMFT) ||
            (paramByte == HAS_MDYHMF) ||
            (paramByte == HAS_MDYHMFT) || (paramByte == HAS_TFT) ||
            (paramByte == HAS_HMFT) || (paramByte == HAS_YMDF) ||
            (paramByte == HAS_DMYF) ||
            (paramByte == HAS_MDYF);
    }

    /**
     * Compares the given AM/PM symbols with the current ones.
     *
     * @param am_pmStr String[]
     * @return boolean
     */
    private boolean isAM_PMEqual(String[] am_pmStr) {
        // Arrays of different length count as different symbols.
        if (InmDateDocument.time_AM_PM_symbols.length != am_pmStr.length) {
            return false;
        }
        for (int i = 0; i < am_pmStr.length; i++) {
            if (InmDateDocument.time_AM_PM_symbols[i].equals(am_pmStr[i])) {
                return false;
            }
        }

        return true;
    }

    /**
     * test if date string is valid.
     * @return boolean
     */
    public boolean isCurCalendarValid() {
        // Counts the text as valid when the parse throws nothing; fields that are still blank,
        // which getPriCalendar reports as null, still pass.
        CalendarToolkit cldToolkit = new CalendarToolkit();
        try {
            cldToolkit.analyseTimeStr(timeTextField.getText(),_hasFields,
                                      b24Enable, false);
        }
        catch (Exception ex) {
            return false;
        }
        return true;
    }

    public boolean isB24Enable() {
        return b24Enable;
    }

    /**
     * Adapts the date order of the style to the default type.
     *
     * @param style byte
     * @return byte
     */
    private final byte covertStyle(byte style) {
        // Within each family (date only, date with hour and minute, with seconds, and their am/pm
        // twins) the date order is replaced by that of InmDateDocument.defaultType, and the 12- or
        // 24-hour choice is kept. For example, HAS_YMDHMFT with defaultType HAS_MDYTF becomes
        // HAS_MDYHMFT. A default type outside the six listed leaves the code as it is. The
        // families do not overlap, so a later block never undoes an earlier one.
        if ((style == this.HAS_YMDF) ||
            (style == this.HAS_DMYF) ||
            (style == this.HAS_MDYF)) {
            if (InmDateDocument.defaultType == this.HAS_YMDTF
                || InmDateDocument.defaultType == this.HAS_YMDTFT) {
                style = this.HAS_YMDF;
            }
            else if (InmDateDocument.defaultType == this.HAS_DMYTF
                     || InmDateDocument.defaultType == this.HAS_DMYTFT) {
                style = this.HAS_DMYF;
            }
            else if (InmDateDocument.defaultType == this.HAS_MDYTF
                     || InmDateDocument.defaultType == this.HAS_MDYTFT) {
                style = this.HAS_MDYF;
            }
        }
        if ((style == this.HAS_YMDHMF) ||
            (style == this.HAS_DMYHMF) ||
            (style == this.HAS_MDYHMF)) {
            if (InmDateDocument.defaultType == this.HAS_YMDTF
                || InmDateDocument.defaultType == this.HAS_YMDTFT) {
                style = this.HAS_YMDHMF;
            }
            else if (InmDateDocument.defaultType == this.HAS_DMYTF
                     || InmDateDocument.defaultType == this.HAS_DMYTFT) {
                style = this.HAS_DMYHMF;
            }
            else if (InmDateDocument.defaultType == this.HAS_MDYTF
                     || InmDateDocument.defaultType == this.HAS_MDYTFT) {
                style = this.HAS_MDYHMF;
            }
        }
        if ((style == this.HAS_YMDHMFT) ||
                (style == this.HAS_DMYHMFT) ||
                (style == this.HAS_MDYHMFT)) {
               if (InmDateDocument.defaultType == this.HAS_YMDTF
                   || InmDateDocument.defaultType == this.HAS_YMDTFT) {
                   style = this.HAS_YMDHMFT;
               }
               else if (InmDateDocument.defaultType == this.HAS_DMYTF
                        || InmDateDocument.defaultType == this.HAS_DMYTFT) {
                   style = this.HAS_DMYHMFT;
               }
               else if (InmDateDocument.defaultType == this.HAS_MDYTF
                        || InmDateDocument.defaultType == this.HAS_MDYTFT) {
                   style = this.HAS_MDYHMFT;
               }
           }
        if ((style == this.HAS_YMDTF) ||
            (style == this.HAS_DMYTF) ||
            (style == this.HAS_MDYTF)) {
            if (InmDateDocument.defaultType == this.HAS_YMDTF
                || InmDateDocument.defaultType == this.HAS_YMDTFT) {
                style = this.HAS_YMDTF;
            }
            else if (InmDateDocument.defaultType == this.HAS_DMYTF
                     || InmDateDocument.defaultType == this.HAS_DMYTFT) {
                style = this.HAS_DMYTF;
            }
            else if (InmDateDocument.defaultType == this.HAS_MDYTF
                     || InmDateDocument.defaultType == this.HAS_MDYTFT) {
                style = this.HAS_MDYTF;
            }
        }
        if ((style == this.HAS_YMDTFT) ||
            (style == this.HAS_DMYTFT) ||
            (style == this.HAS_MDYTFT)) {
            if (InmDateDocument.defaultType == this.HAS_YMDTF
                || InmDateDocument.defaultType == this.HAS_YMDTFT) {
                style = this.HAS_YMDTFT;
            }
            else if (InmDateDocument.defaultType == this.HAS_DMYTF
                     || InmDateDocument.defaultType == this.HAS_DMYTFT) {
                style = this.HAS_DMYTFT;
            }
            else if (InmDateDocument.defaultType == this.HAS_MDYTF
                     || InmDateDocument.defaultType == this.HAS_MDYTFT) {
                style = this.HAS_MDYTFT;
            }
        }

        return style;
    }

    /**
     *
     * @return boolean
     */
    public boolean is12_HourLock() {
        // True for the eight codes in TWELVE_LOCK.
        for (int i = 0; i < TWELVE_LOCK.length; i++) {
            if (_hasFields == TWELVE_LOCK[i]) {
                return true;
            }
        }
        return false;
    }

    /**
     *
     * @param canEdit boolean
     */
    public void setTimeTextFieldEditable(boolean canEdit) {
        if (timeTextField != null) {
            timeTextField.setEditable(canEdit);
        }
    }

    //================================================================================
    //Auto adjust start
    //================================================================================

    /**
     *
     * @param adjust boolean
     */
    public void setAutoAdjust(boolean adjust) {
        autoAdjust = adjust;
    }

    /**
     *
     * @return boolean
     */
    public boolean getAutoAdjust() {
        return autoAdjust;
    }

    /**
     * Raises the year to the minimal year if it is below it.
     */
    private void modifyYear() {
        // Only raises a year that is too low; a year above maxYear is left as it is.
        if (getCalendar().get(Calendar.YEAR) < minYear) {
            setYear(minYear);
        }
    }

    /**
     * Normalizes the hour part of the text field for the given type.
     * @return String
     */
    private String modifyTextFieldText(byte type, boolean is24) {
        // Normalises the hour text after trimming. For 24-hour codes it turns a leading 00 into 24
        // when is24 is set, and a leading 24 into 00 otherwise. For am/pm codes a leading 00
        // becomes 12. For example, "2020/01/15 00:30:00 AM" becomes "2020/01/15 12:30:00 AM".
        String txt = timeTextField.getText().trim();
        switch (type) {
            //date only
            case HAS_YMDF:
            case HAS_MDYF:
            case HAS_DMYF:
                return txt;
                //Time + YMD
            case HAS_YMDTF:
            case HAS_MDYTF:
            case HAS_DMYTF:
            case HAS_YMDHMF:
            case HAS_MDYHMF:
            case HAS_DMYHMF:
                if (is24) {
                    return txt.substring(0, YMDLENGTH) +
                        change00To24(txt.
                                     substring(YMDLENGTH));
                }
                return txt.substring(0, YMDLENGTH) +
                    change24To00(txt.substring(YMDLENGTH));
            case HAS_HMF:
            case HAS_TF:
                if (is24) {
                    return change00To24(txt);

                }
                return change24To00(txt);
                //12 segment + Time + YMD
            case HAS_YMDTFT:
            case HAS_MDYTFT:
            case HAS_DMYTFT:
            case HAS_YMDHMFT:
            case HAS_MDYHMFT:
            case HAS_DMYHMFT:
                return txt.substring(0, YMDLENGTH) +
                    changeAmPm00To12(txt.substring(YMDLENGTH));

                //12 segment + Time
            case HAS_TFT:
            case HAS_HMFT:
                return changeAmPm00To12(txt);
            default:
                return txt;

        }
    }

    /**
     *
     * @param txt String
     * @return String
     */
    private String change00To24(String txt) {
        // The "00" pattern has no regex metacharacters, so replaceFirst swaps the first literal
        // occurrence, which is the leading hour.
        if (txt.startsWith("00")) {
            txt = txt.replaceFirst("00", "24");
        }
        return txt;
    }

    /**
     *
     * @param txt String
     * @return String
     */
    private String change24To00(String txt) {
        if (txt.startsWith("24")) {
            txt = txt.replaceFirst("24", "00");
        }
        return txt;
    }

    private String changeAmPm00To12(String txt) {
        StringBuilder s = new StringBuilder(txt);
        if (s.toString().startsWith("00")) {
            txt = s.toString().replaceFirst("00", "12");
        }
        return txt;
    }

    /**
     *
     * @param or Calendar
     */
    private String changeTimeZoneID(Calendar or) {
        // Saves the caller's original zone before building the fixed-offset id.
        preTimeZone = or.getTimeZone();
        return changeTimeZoneIDInternal(or);
    }

    /**
     * Builds a "GMT+hh:mm" id from the raw offset of the calendar's time zone.
     *
     * @param or Calendar
     */
    private String changeTimeZoneIDInternal(Calendar or) {
        // Builds the fixed zone id. For a raw offset of +5:30, 19,800,000 ms divided by 900,000
        // gives 22 quarter-hours; 22 / 4 = 5 gives "05", and 22 % 4 = 2 times 15 gives "30", so
        // the id is "GMT+05:30". An offset of -3:30 gives -14 and "GMT-03:30". A zero offset gives
        // plain "GMT". Integer division drops any offset part below fifteen minutes.
        StringBuilder resultTimeZoneID = new StringBuilder("GMT");
        // offset in units of fifteen minutes
        int total = or.getTimeZone().getRawOffset()/FIFTEEN_MINUTES_TO_MILLISECONDS;
        int toatalUnSign = Math.abs(total);
        char signStr = ' ';
        String hourStr = null;
        String minStr = null;
        if (total == 0) {
            return resultTimeZoneID.toString();
        }
        signStr = signGetter(total);
        hourStr = hourGetter(toatalUnSign);
        minStr = minGetter(toatalUnSign);
        return resultTimeZoneID.append(signStr).append(hourStr).append(':').
        append(minStr).toString();
    }

    private char signGetter(int total) {
        if (total < 0) {
            return '-';
        }
        else {
            return '+';
        }
    };

    private String hourGetter(int toatalUnSign) {
        // Pads single-digit hours with a leading zero, so 5 becomes "05".
        int hours = toatalUnSign / 4;
        String hourStr = String.valueOf(hours);
        if (hours < 10) {
            hourStr = '0' + hourStr;
        }
        return hourStr;
    };

    private String minGetter(int toatalUnSign) {
        // Only 0, 15, 30 or 45 can occur, so only zero needs padding, to "00".
        int minutes = (toatalUnSign % 4 * FIFTEEN_MINUTES);
        String minStr = String.valueOf(minutes);
        if (minutes == 0) {
            minStr = "00";
        }
        return minStr;
    }

    /**
     * get text presented in timeTextField
     *
     * @return String
     */
    public String getText() {
        return getTextField().getText();
    }

    /**
     * get field of textField
     *
     * @return String
     */
    public String get(int field) {
        // Returns the raw text pieces from a parse with c_modify false. Calendar.DATE has the same
        // value as DAY_OF_MONTH, and the hour is requested with Calendar.HOUR. Any other field,
        // HOUR_OF_DAY for one, returns null. Unlike getPriCalendar, parse exceptions are not
        // caught here.
        String str = null;
        CalendarToolkit cldToolKit = new CalendarToolkit();
        initCalendarToolkit(cldToolKit, false);
        switch (field) {
            case Calendar.YEAR:
                str = cldToolKit.yearStr;
                break;
            case Calendar.MONTH:
                str = cldToolKit.monthStr;
                break;
            case Calendar.DATE:
            	str = cldToolKit.dateStr;
                break;
            case Calendar.HOUR:
                str = cldToolKit.hourStr;
                break;
            case Calendar.MINUTE:
            	str = cldToolKit.minStr;
                break;
            case Calendar.SECOND:
                str = cldToolKit.secStr;
                break;
            case Calendar.AM_PM:
            	str = cldToolKit.am_pmStr;
                break;
        }
        return str;
    }

    /**
     *
     * @param up boolean
     */
    private void doDirectionKey(boolean up) {
        // Maps the caret to a pattern letter and steps that field, then moves the caret to the
        // start of the field. For example, caret 6 in "yyyy/MM/dd" reads 'M', steps the month, and
        // puts the caret back at the month's first character.
        int caretPos = timeTextField.getCaretPosition();
        char tempchar = getFieldChar(caretPos);
        switch (tempchar) {
            case FIELD_YEAR_CHAR:
                increaseYear(up);
                break;
            case FIELD_MONTH_CHAR:
                increaseMonth(up);
                break;
            case FIELD_DAY_CHAR:
                increaseDay(up);
                break;
            case FIELD_HOUR_CHAR:
            case FIELD_S_HOUR_CHAR:
                increaseHour(up);
                break;
            case FIELD_MINUTE_CHAR:
                increaseMinute(up);
                break;
            case FIELD_SECOND_CHAR:
                increaseSecond(up);
                break;
            case FIELD_TT_CHAR:
                doAM_PMChanged();
                break;

            default:
                break;

        }
        setSelection(caretPos);
    }

    /**
     *
     * @param position int
     * @return char
     */
    private char getFieldChar(int position) {
        // A caret that stands on a separator position, just after a field's last character, or at
        // the end of the text is moved back one place so it belongs to the field on its left. If 4
        // is a separator position, caret 4 reads pattern index 3, which is 'y'.
        int[] separator = dateDocument.separator;
        String toolTip = toolTipText;
        int pos = position;
        if (pos != toolTip.length()) {
            for (int i = 0; i < separator.length; i++) {
                if (pos == separator[i]) {
                    pos--;
                    break;
                }
            }
        }
        else {
            pos--;
        }

        return toolTip.charAt(pos);
    }

    /**
     *
     * @param position int
     */
    private void setSelection(int position) {
        // Puts the caret at the first character of the field holding the position. With separators
        // {4, 7}: position 3 gives 0, position 6 gives 5 (the first separator at or after 6 is 7,
        // and the one before it is 4), and position 9 gives 8. With no separators the caret goes
        // to 0.
        int[] separator = dateDocument.separator;
        int newPos = 0;
        if (separator.length > 0) {

            if (position <= separator[0]) {
                newPos = 0;
            }

            else {
                if (position <= separator[separator.length - 1]) {
                    for (int i = 0; i < separator.length; i++) {
                        if (position <= separator[i]) {
                            newPos = separator[i - 1] + 1;
                            timeTextField.setCaretPosition(newPos);
                            return;
                        }
                    }
                }
                else {
                    if (separator.length > 0) {
                        newPos = separator[separator.length - 1] + 1;
                    }
                }

            }
        }
        timeTextField.setCaretPosition(newPos);

    }

    /**
     *
     * @param up boolean
     */
    private void increaseYear(boolean up) {
        // Wraps inside the year range. With 1970 to 2038, stepping up from 2038 gives 1970 and
        // stepping down from 1970 gives 2038. A year already below the range goes to 1970 when
        // stepping up and to 2038 when stepping down.
        int year = getCalendar().get(Calendar.YEAR);
        int increase = (up) ? year + 1 : year - 1;
        if (increase > this.maxYear) {
            increase = minYear;
        }
        else if (increase < minYear) {
            increase = (up) ? minYear : maxYear;
        }
        // Sets the year, then checks whether month and day survived. On 29 February 2020, setting
        // 2021 rolls to 1 March, so the else branch rebuilds 2021 February and clamps the day to
        // that month's last day, the 28th.
        Calendar cal = getCalendar();
        int oldmonth = cal.get(Calendar.MONTH);
        int oldday = cal.get(Calendar.DAY_OF_MONTH);
        cal.set(Calendar.YEAR, increase);
        if ( (cal.get(Calendar.MONTH) == oldmonth) &&
            (cal.get(Calendar.DAY_OF_MONTH) == oldday)) {
            cal.set(Calendar.YEAR, increase);
        }
        else {
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.set(Calendar.MONTH, oldmonth);
            cal.set(Calendar.YEAR, increase);
            cal.set(Calendar.DAY_OF_MONTH,
                    cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
        setCalendarInternal(cal);
    }

    /**
     * Wraps from month index 11 to 0 and from 0 to 11. When the day does not exist in the new
     * month, the month changes on its own after set. 31 January 2021 stepped up would become
     * March, so it is rebuilt as February with its last day, the 28th.
     */
    private void increaseMonth(boolean up) {
        Calendar cal = getCalendar();
        int month = cal.get(Calendar.MONTH);
        int increase = (up) ? month + 1 : month - 1;
        if (increase > cal.getActualMaximum(Calendar.MONTH)) {
            increase = 0;
        }
        else if (increase < 0) {
            increase = cal.getActualMaximum(Calendar.MONTH);
        }
        cal.set(Calendar.MONTH, increase);
        if (increase != cal.get(Calendar.MONTH)) {
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.set(Calendar.MONTH, increase);
            cal.set(Calendar.DAY_OF_MONTH,
                    cal.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
        else {
            cal.set(Calendar.MONTH, increase);
        }
        setCalendarInternal(cal);
    }

    /**
     * Handles the up/down key for the day field.
     * @param up boolean
     */
    private void increaseDay(boolean up) {
        // Wraps within the current month without carrying: 31 January up gives 1 January, and day
        // 1 down gives the month's last day.
        Calendar cal = getCalendar();
        int day = cal.get(Calendar.DAY_OF_MONTH);
        int increase = (up) ? day + 1 : day - 1;
        if (increase > cal.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            increase = 1;
        }
        else if (increase <= 0) {
            increase = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        }
        cal.set(Calendar.DAY_OF_MONTH, increase);
        setCalendarInternal(cal);
    }

    /**
     * Reads the hour back after a lenient set to wrap it: 23 up gives 0, 0 down gives 23.
     * setCurrentHour then changes only the hour of a fresh parse, so the day does not move. For
     * am/pm codes, 11 AM up leaves resultHour 0 and 11 PM up leaves 12, so the step stays inside
     * the current half of the day; only doAM_PMChanged switches halves.
     */
    private void increaseHour(boolean up) {
        Calendar cal = getCalendar();
        int resultHour;
        if (!is12_HourLock()) {
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int increase = (up) ? hour + 1 : hour - 1;
            cal.set(Calendar.HOUR_OF_DAY, increase);
            resultHour = cal.get(Calendar.HOUR_OF_DAY);
        }
        else {
            int currenthour = cal.get(Calendar.HOUR);
            int increase = (up) ? currenthour + 1 : currenthour - 1;
            int currentampm = cal.get(Calendar.AM_PM);
            cal.set(Calendar.HOUR, increase);
            resultHour = cal.get(Calendar.HOUR);
            if (currentampm == Calendar.PM) {
                resultHour += 12;
            }
        }
        setCurrentHour(resultHour);
    }
    /**
     * Handles the up/down key for the minute field.
     * @param up boolean
     */
    private void increaseMinute(boolean up) {
        // Wraps 59 to 0 and 0 to 59 without carrying into the hour, because only the normalised
        // minute is copied onto a freshly parsed calendar.
        Calendar cal = getCalendar();
        int minute = cal.get(Calendar.MINUTE);
        int increase = (up) ? minute + 1 : minute - 1;
        cal.set(Calendar.MINUTE, increase);
        int resultMinute = cal.get(Calendar.MINUTE);
        Calendar newCal = getCalendar();
        newCal.set(Calendar.MINUTE, resultMinute);
        setCalendarInternal(newCal);
    }

    /**
     * Handles the up/down key for the second field.
     * @param up boolean
     */
    private void increaseSecond(boolean up) {
        // Same scheme as minutes: the second wraps within 0 to 59 and the minute is left as it
        // was.
        Calendar cal = getCalendar();
        int second = cal.get(Calendar.SECOND);
        int increase = (up) ? second + 1 : second - 1;
        cal.set(Calendar.SECOND, increase);
        int resultSecond = cal.get(Calendar.SECOND);
        Calendar newCal = getCalendar();
        newCal.set(Calendar.SECOND, resultSecond);
        setCalendarInternal(newCal);
    }

    /**
     * Ignored on a disabled or read-only field. Otherwise it saves the snapshot, moves focus to
     * the field, starts the repeat timer for the direction and steps once at once.
     */
    private void doMousePressed(boolean up) {
    	if (!timeTextField.isEnabled() || !timeTextField.isEditable()) {
 	       	return;
 	    }
 	    oldValue = timeTextField.getText();
 	    oldCaretPosition = timeTextField.getCaretPosition();
    	timeTextField.requestFocus();
    	if (delayTime > 0) {
            if (up) {
                incctimer.start();
            }
            else {
                decctimer.start();
            }
  	        doDirectionKey(up);
    	}
    }

    /**
     * Stops both timers; focus loss calls it as well, so repetition cannot outlive the field's
     * focus.
     */
    private void doMouseReleased() {
        if (incctimer != null) {
            incctimer.stop();
        }
        if (decctimer != null) {
            decctimer.stop();
        }
    }

    /**
     * SpinnerAction
     */
    private class SpinnerAction
        implements ActionListener {
        /**
         * Fixed direction chosen at construction; each timer tick steps the field under the caret
         * once.
         */
        private boolean isAsc = true;

        SpinnerAction(boolean asc) {
            isAsc = asc;
        }

        public void actionPerformed(ActionEvent ev) {
            doDirectionKey(isAsc);
        }
    };

    /**
     * Number of GridBag columns filled by jbInit.
     */
    protected int getCompIndex() {
        return index;
    }

    /**
     * Forwards to the document's change notification.
     */
    protected void fireChageEvent() {
        dateDocument.fireChageEvent();
    }

    /**
     * Gives each child a name derived from the panel's name. It relies on the spin buttons
     * existing, so it is safe only once jbInit has built them.
     */
    public void setName(String name)
    {
    	super.setName(name);
    	timeTextField.setName(name + "_timeTextField");
        incttButton.setName(name + "_incttButton");
        decttButton.setName(name + "_decttButton");
        if (activeTimeChooseButton != null) {
            activeTimeChooseButton.setName(name + "_activeTimeChooseButton");
        }
    }
    //Utility Methods
    protected static String getTimeEditor(GregorianCalendar cal) {
        // Formats with the fixed year-month-day seconds layout through the two-argument formatter,
        // independent of any instance's type.
        String timeStr = CalendarToolkit.convertCalendarToStr(cal, HAS_YMDTF);
        return timeStr;
    }

}
