/*
 * Shows a Swing dialog for picking a date, a time or both, with a year field and its arrow
 * buttons, a month combo box, a day-of-month grid and a formatted time field. Each part is built
 * only when the integer field code given to the constructor asks for it. The constructor turns
 * that code into boolean flags, builds the widgets and seeds them from one Calendar, which the
 * widgets' listeners then edit in place. Arrow buttons and up/down keys step the year, or the time
 * part under the caret, and a java.util.Timer repeats the step while a button is held. OK checks
 * the year, copies the time text and the chosen day into the calendar, redraws the fields and
 * closes the dialog only if the text comes back unchanged; the caller then reads isApplied() and
 * getCalendar().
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
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

public class InmDateChooserDlg extends JDialog {
    private static IviewLogger logger = IviewLogger.getLogger(
            InmDateChooserDlg.class, "IVIEW");

    /** 本地化语言包 */
    static private ResourceBundle res = InmDateChooser.res;

    //choose day table;
    private String[] columnNames = null;
    /**
     * Localized month names, indexed 0 to 11 like Calendar.MONTH, so a combo box index can be
     * passed straight to Calendar.set(MONTH).
     */
    private String[] monthItems = null;
    /** 日历 */
    private Calendar _calendar = null;
    /** date与time的格式 */
    private int hFields = -1;
    /** 是否有“年”域 */
    private boolean hy = false;
    /** 是否要“月”域 */
    private boolean hm = false;
    /** 是否要“日”域 */
    private boolean hd = false;
    /** 是否要“时间”域 */
    private boolean ht = false;
    /** 是否要“时”域 */
    private boolean hhour = false;
    /** 是否要“分”域 */
    private boolean hminute = false;
    /** 是否要“秒”域 */
    private boolean hsecond = false;
    /** 是否要“AM_PM”域 */
    private boolean htt = false;
    /**
     * Table model behind the day grid. It has one column per weekday, Sunday first, and
     * fillDayTable rebuilds its rows on every year or month change.
     */
    private DefaultTableModel dayTableModel = null;
    /** 是否是“确定”按钮操作产生 */
    private boolean isApply = false;

    //dialog
    private JPanel subMainPanel = null;

    //主面板上的组件

    private JComboBox monthComboBox = null;
    /** 序数据中文本框 */
    private InmIntegerTextField yearTextField = null;
    /** 上调序数据按钮 */
    private JButton incYearButton = null;
    /** 下调序数据按钮 */
    private JButton decYearButton = null;
    /** 上调时间按钮 */
    private JButton incttButton = null;
    /** 下调时间按钮 */
    private JButton decttButton = null;
    /** 日期选择選表格 */
    private JTable chooseDayTable = null;
    /** 确定按钮 */
    private JButton confirmButton = null;
    /** 当前时间的文本框 */
    private JTextField timeTextField = null;
    /** DateDocument对象 */
    private InmDateDocument document = null;

    // 24:00是否可用
    private boolean enabled24 = false;

    /** 记录前一次选择的日期的row */
    private int oldRow = 0;

    /** 记录前一次选择的日期的col */
    private int oldCol = 0;

    //上下三角箭头的Icon
    private transient Icon upIcon = new InmTriangleIcon(Color.black, 0);
    /**
     * Both arrow icons are shared by the year buttons and the time buttons.
     */
    private transient Icon downIcon = new InmTriangleIcon(Color.black, 1);

    /**
     * Limits of the 12-hour clock, used by the AM/PM hour conversion and the hour stepping.
     */
    private static final int TWELVE = 12;
    private static final int TWENTY_FOUR = 24;

    /**默认的最大序数据*/
    private static final int DEFAULT_MAX_YEAR = 9999;
    /**默认的最小序数据*/
    private static final int DEFAULT_MIN_YEAR = 1;
    /**年序数据文本框的最小值*/
    private int minYear = DEFAULT_MIN_YEAR;
    /**年序数据文本框的最大值*/
    private int maxYear = DEFAULT_MAX_YEAR;

    /** 鼠标持续按着delayTime毫秒之后开始算时间*/
    private static final int DEFAULT_DELAYTIME = 200;
    /** 鼠标持续按着delayTime毫秒之后开始算时间*/

    private static int delayTime = DEFAULT_DELAYTIME;
    /** 每隔periodTime毫秒增加数据的变化*/
    private static final int DEFAULT_PERIODTIME = 50;
    /** 每隔periodTime毫秒增加数据的变化*/
    private static int periodTime = DEFAULT_PERIODTIME;
    /** 定时器对象*/
    private Timer timer = null;

    /**
     * Shared row height for the fields, and a width for the year field and month box. The arrow
     * buttons use this height minus 11, so two 10-pixel arrows sit stacked beside a 21-pixel
     * field.
     */
    private static final int DEFAULT_BTN_HEIGHT = 21;
    private static final int DEFAULT_BTN_WIDTH = 80;

    /**
     *  用于取消焦点的后续效果
     */
    private transient FocusListener focusListener = new FocusAdapter() {
        // The time field, the month box and the day grid all share this listener, so moving focus
        // to any of them clears the year field's modified flag before OK reads it.
        public void focusGained(FocusEvent event) {
            if (yearTextField != null) {
                yearTextField.setIsModify(false);
            }
        }
    };

    /**
     * 注册文本监听器，当文本框的内容发生变化时引发事件
     */
    private transient DocumentListener documentListener = new DocumentListener() {
        /** 实现InsertUpdate接口 */
        public void insertUpdate(DocumentEvent event) {
            // Any edit of the year text, whether typed, removed or set by code, moves the calendar
            // to the typed year and redraws the day grid. initDialogValue detaches this listener
            // while it rewrites the text.
            yearchanged();
        }
        /** 实现remove的接口 */
        public void removeUpdate(DocumentEvent event) {
            yearchanged();
        }
        /** 实现changedUpdate的接口 */
        public void changedUpdate(DocumentEvent event) {
            yearchanged();
        }
    };

    /**
     * The constructors without an enabled24 argument turn 24:00 off. The boolean passed to super
     * is the JDialog modality flag. The Calendar passed in is stored, not copied, so the dialog's
     * edits change the caller's object, even when the dialog is cancelled.
     */
    InmDateChooserDlg(Frame frame, String title, boolean model, int hFields,
                      Calendar calendar) {
        super(frame, title, model);
        this.enabled24 = false;
        this.jbInit(hFields, calendar, false);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    }

    InmDateChooserDlg(Frame frame, String title, boolean model, int hFields,
                      Calendar calendar, boolean enabled24) {
        super(frame, title, model);
        this.enabled24 = enabled24;
        this.jbInit(hFields, calendar, enabled24);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    }

    InmDateChooserDlg(Dialog dialog, String title, boolean model, int hFields,
                      Calendar calendar) {
        super(dialog, title, model);
        this.enabled24 = false;
        this.jbInit(hFields, calendar, false);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    }

    InmDateChooserDlg(Dialog dialog, String title, boolean model, int hFields,
                      Calendar calendar, boolean enabled24) {
        super(dialog, title, model);
        this.enabled24 = enabled24;
        this.jbInit(hFields, calendar, enabled24);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    }

    /**
     * Calls adjustYearMonthDay rather than setting YEAR directly, so a day that does not exist in
     * the new year, such as Feb 29, is clamped to the month's last day. The grid is refilled only
     * when a day field exists.
     */
    private void yearchanged() {
        adjustYearMonthDay(_calendar, yearTextField.getValue());
        if (hd) {
            fillDayTable();
        }
    }

    /**
     * Builds the whole dialog in a fixed order. It loads the labels, picks the calendar, decodes
     * the field code, lays out panels and buttons, builds the fields the code asks for, sizes the
     * window, seeds the year and month, then binds keys and mouse listeners. The spinner mouse
     * listener has to come after the fields, because the arrow buttons only exist once the field
     * init methods have run.
     */
    private void jbInit(int hFields, Calendar calendar, boolean enabled24) {
        //日期选择面板的列名
        columnNames = new String[7];
        //月份名称
        monthItems = new String[12];

        //对话框上“Cancel”按钮的名称
        String cancelTxt = res.getString("Cancel");

        //对话框上“OK”按钮的名称
        String okTxt = res.getString("OK");

        // The weekday headers start at Sunday, matching the fillDayTable layout, where
        // Calendar.DAY_OF_WEEK minus 1 gives the column (SUNDAY = 1 gives column 0).
        columnNames[0] = res.getString("Sun"); // Sunday
        columnNames[1] = res.getString("Mon"); // Monday
        columnNames[2] = res.getString("Tues"); // Tuesday
        columnNames[3] = res.getString("Wed"); // Wednesday
        columnNames[4] = res.getString("Thurs"); // Thursday
        columnNames[5] = res.getString("Friday"); // Friday
        columnNames[6] = res.getString("Sat"); // Saturday
        monthItems[0] = res.getString("January"); // January
        monthItems[1] = res.getString("February"); // February
        monthItems[2] = res.getString("March"); // March
        monthItems[3] = res.getString("April"); // April
        monthItems[4] = res.getString("May"); // May
        monthItems[5] = res.getString("June"); // June
        monthItems[6] = res.getString("July"); // July
        monthItems[7] = res.getString("August"); // August
        monthItems[8] = res.getString("September"); // September
        monthItems[9] = res.getString("October"); // October
        monthItems[10] = res.getString("November"); // November
        monthItems[11] = res.getString("December"); // December

        // A null calendar is replaced by a new GregorianCalendar, which holds the current date and
        // time.
        this.hFields = hFields;
        if (calendar != null) {
            this._calendar = calendar;
        } else {
            this._calendar = new GregorianCalendar();
        }

        // 进行必要的设定动作
        if (!analyseHasFileds(this.hFields)) {
            // An unknown field code stops construction here. No panel is added and no bounds are
            // set, so the dialog stays empty.
            return;
        }

        JPanel mainPanel = new JPanel();
        mainPanel.setName("InmDateChooserDlg_mainPanel");

        subMainPanel = new JPanel();
        subMainPanel.setName("InmDateChooserDlg_subMainPanel");

        //创建按钮面板
        JPanel buttonsPanel = new JPanel();
        buttonsPanel.setName("InmDateChooserDlg_buttonsPanel");

        //创建按钮
        confirmButton = new JButton(okTxt);
        confirmButton.setName("InmDateChooserDlg_confirmButton");

        JButton cancelButton = new JButton(cancelTxt);
        cancelButton.setName("InmDateChooserDlg_cancelButton");

        // 根据程序外观显示命令按钮
        ScreenUIToolKit.setDefaultButtons(confirmButton, cancelButton);
        // Both buttons are given the same default row height.
        ScreenUIToolKit.setPreferredSizeofButtons(new JButton[] {confirmButton,
                cancelButton},DEFAULT_BTN_HEIGHT);

        //布局
        mainPanel.setLayout(new GridBagLayout());
        // An etched title-less border with 10-pixel padding groups the input fields. The outer
        // panel gets its own 10-pixel empty margin.
        subMainPanel.setBorder(BorderFactory
                .createCompoundBorder(new TitledBorder(BorderFactory
                        .createEtchedBorder(Color.white, new Color(148,
                                145, 140))), BorderFactory.createEmptyBorder(10,
                                10, 10, 10)));
        subMainPanel.setLayout(new GridBagLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        buttonsPanel.setLayout(new GridBagLayout());

        // The main panel holds the fields panel in row 0, which stretches both ways, and the
        // OK/Cancel row in row 1. The OK button has weightx 1 and anchors east, so both buttons
        // sit against the right side.
        getContentPane().add(mainPanel);

        //布屏按钮面板上的组件
        buttonsPanel.add(confirmButton, new GridBagConstraints(0, 0, 1, 1,
                1.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));

        buttonsPanel.add(cancelButton, new GridBagConstraints(1, 0, 1, 1, 0.0,
                0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 4, 0, 4), 0, 0));

        mainPanel.add(subMainPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0,
                        0, 0, 0), 0, 0));

        mainPanel.add(buttonsPanel, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(10,
                        0, 0, 0), 0, 0));

        //监听器
        confirmButton.addActionListener(new ActionListener() {
            /**
             * <br>功能描述:
             * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
             * @param e ActionEvent
             */
            public void actionPerformed(ActionEvent e) {
                confirmButton_actionPerformed(e);
            }
        });

        cancelButton.addActionListener(new ActionListener() {
            /**
             * <br>功能描述:
             * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
             * @param e ActionEvent
             */
            public void actionPerformed(ActionEvent e) {
                cancelButton_actionPerformed(e);
            }
        });

        // The time field is always created, even when it is not placed in the layout. OK checks it
        // for null before use, and it is also the Shift+Tab target from the day grid.
        timeTextField = new JTextField();
        timeTextField.setName("InmDateChooserDlg_timeTextField");
        timeTextField.addFocusListener(this.focusListener);
        timeTextField.setMinimumSize(new Dimension(122,DEFAULT_BTN_HEIGHT));
        timeTextField.setPreferredSize(new Dimension(122,DEFAULT_BTN_HEIGHT));

        // The init order matters for layout. Year takes grid columns 0 and 1, month column 2, the
        // time text column 3 and its arrows column 4. The day grid spans below them from row 2.
        if (hy) { // year field.
            initYearField();
        }

        // month field
        if (hm) {
            initMonthField();
        }

        // day field
        if (hd) {
            initDayField();
        }

        // A full time field (ht) wins over the hour/minute field. Codes that set only hour and
        // minute get the shorter hh:mm layout.
        if (ht) {
            initTimeField(enabled24);
        } else if (hhour && hminute) {
            initHourAndMinuteField(enabled24);
        }

        // 设置窗口大小.
        if (this.hFields == 4
                || this.hFields == 0
                || this.hFields == 1
                || this.hFields == 6) {
            // Codes 0, 1, 4 and 6 set no day flag, so they have no day grid and get the smaller
            // 300x180 window. All other codes get 400x286.
            setBounds(200, 200, 300, 180);
        } else {
            setBounds(200, 200, 400, 286);
        }

        if (hy) {
            // Setting the year text fires the document listener. When a day grid exists, that
            // fills it for the first time, because initDayField leaves it empty.
            yearTextField.setText(Integer.valueOf(_calendar.get(Calendar.YEAR))
                    .toString());
        }

        if (hm) {
            monthComboBox.setSelectedIndex(_calendar.get(Calendar.MONTH));
        }

        // Enter in the day grid confirms and Escape cancels. Without these bindings JTable would
        // use Enter to move the selection to the next row.
        if (chooseDayTable != null) {
            String enterStr = "ENTER";
            String escStr = "ESCAPE";
            //键盘有效登录“Enter”键
            chooseDayTable.getInputMap().put(KeyStroke.getKeyStroke(enterStr),
                    enterStr);
            chooseDayTable.getActionMap().put(enterStr, new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    confirmButton_actionPerformed(e);
                }
            });
            chooseDayTable.getInputMap().put(KeyStroke.getKeyStroke(escStr),
                    escStr);
            chooseDayTable.getActionMap().put(escStr, new AbstractAction() {
                public void actionPerformed(ActionEvent e) {
                    cancelButton_actionPerformed(e);
                }
            });
        }
        // If the window loses focus while an arrow button is held, the real mouse release may
        // never reach the button. This posts one so the repeat timer stops.
        addWindowFocusListener(new WindowAdapter(){
            public void windowLostFocus(WindowEvent e) {
                generateAndPostPseudoEvent();
            }
        });

        //对上三角箭头和下三角箭头注册鼠标事件
        addSpinnerMouseListener();

        //注册帮助ID
        enableHelp();
    }

    /**
     * 注册帮助<br>
     */
    private void enableHelp() {
        // The reflective call's result chooses between the two HelpUtil registrations, both using
        // the same help id. A null result selects enableHelpKey.
        JRootPane rootPane = getRootPane();
        Object obj = ReflectionUtilities.callStaticMethod(
                "com.beldatra.iview.util.helpmanagement.CSH", "getHelpIDString",
                new Class[] {Component.class}, new Object[] {rootPane});
        if (obj == null) {
            //若没有则注册F1帮助[和框架一起，则可以处理框架相应的命名ID]
            HelpUtil.enableHelpKey(rootPane, "iVIEW.DateChooserDlg");
        } else {
            HelpUtil.enableHelp(rootPane, "iVIEW.DateChooserDlg");
        }
    }

    /**对点击上三角箭头和下三角箭头事件的封装*/
    private MouseEvent mouseEvent = null;

    /**
     * 窗口失去焦点时，向按下的箭头按钮补发鼠标释放事件 <br>
     */
    private void generateAndPostPseudoEvent() {
        // mouseEvent holds the press recorded by addSpinnerMouseListener. Nothing is posted when
        // no arrow button is being held.
        if (mouseEvent != null) {
            // The synthetic release copies the source, time, modifiers and position of the
            // recorded press, with click count 1 and button 1. The BUTTON1 checks in the arrow
            // buttons' release handlers therefore pass and call doTimeReleased.
            MouseEvent pseudoEvent = new MouseEvent(
                    (Component) mouseEvent.getSource(),
                    MouseEvent.MOUSE_RELEASED,
                    mouseEvent.getWhen(),
                    mouseEvent.getModifiers(),
                    mouseEvent.getX(), mouseEvent.getY(),
                    1, false, MouseEvent.BUTTON1);
            Toolkit.getDefaultToolkit().getSystemEventQueue()
            .postEvent(pseudoEvent);
        }
    }

    /**
     * 向上/下调整数据的鼠标事件
     */
    private void addSpinnerMouseListener() {
        // Records the first press on any arrow button. Further presses from the same source are
        // ignored until doTimeReleased clears the record, so the event later replayed as a release
        // is the original press.
        MouseAdapter listener = new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                if (mouseEvent != null
                        && mouseEvent.getSource() == e.getSource()) {
                    return;
                } else {
                    mouseEvent = e;
                }
            }
        };
        // All four buttons are checked for null because only the fields chosen by the code create
        // them.
        if (incttButton != null) {
            incttButton.addMouseListener(listener);
        }
        if (decttButton != null) {
            decttButton.addMouseListener(listener);
        }
        if (incYearButton != null) {
            incYearButton.addMouseListener(listener);
        }
        if (decYearButton != null) {
            decYearButton.addMouseListener(listener);
        }
    }

    /**
     * 分析是否有 isYear,isMonth,isDay,isTime域.
     */
    private boolean analyseHasFileds(int hFields) {
        // Turns the field code into the flags that drive layout and parsing. For example, 7, 9 and
        // 11 set year, month, day, time, AM/PM and seconds. 13, 18 and 20 set year, month, day,
        // hour, minute and AM/PM without seconds. Codes outside 0 to 20 return false.
        switch (hFields) {
        case 0 :
            hy = true;
            return true;

        case 1 :
            hy = true;
            hm = true;
            return true;

        case 2 :
        case 15 :
        case 16 :
            hy = true;
            hm = true;
            hd = true;
            return true;

        case 3 :
        case 8 :
        case 10 :
            hy = true;
            hm = true;
            hd = true;
            ht = true;
            hsecond = true;
            return true;

        case 4 :
            ht = true;
            hsecond = true;
            return true;

        case 5 :
        case 17 :
        case 19 :
            hy = true;
            hm = true;
            hd = true;
            hhour = true;
            hminute = true;
            hsecond = false;
            return true;

        case 6 :
            hhour = true;
            hminute = true;
            hsecond = false;
            return true;

        case 7 :
        case 9 :
        case 11 :
            hy = true;
            hm = true;
            hd = true;
            ht = true;
            htt = true;
            hsecond = true;
            return true;

        case 12 :
            htt = true;
            hsecond = true;
            return true;

        case 13 :
        case 18 :
        case 20 :
            hy = true;
            hm = true;
            hd = true;
            hhour = true;
            hminute = true;
            hsecond = false;
            htt = true;
            return true;

        case 14 :
            hhour = true;
            hminute = true;
            hsecond = false;
            htt = true;
            return true;

        default :
            return false;
        }
    }

    /**
     * 初始化年序数据选择面板
     */
    private void initYearField() {
        //年的序数据的文本框对象
        yearTextField = new InmIntegerTextField(minYear,maxYear);
        // Values are kept within minYear and maxYear, which are 1 and 9999 at this point.
        // setYearRange can narrow them only after construction, because this method runs inside
        // the constructor.
        yearTextField.setName("InmDateChooserDlg_yearTextField");
        yearTextField.setRegularValue(true);
        yearTextField.setToolTipText("[" + minYear
                + ", " + maxYear + ']');

        // Leaving the year field also stops any running repeat timer, so a held arrow cannot keep
        // stepping after focus moves.
        yearTextField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                doTimeReleased();
                yearTextField.setCaretPosition(0);
            }
        });

        // Up and down keys step the year the same way the arrow buttons do, wrapping at the range
        // ends.
        yearTextField.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_UP) {
                    incYearButton_actionPerformed(null);
                } else if (evt.getKeyCode() == KeyEvent.VK_DOWN) {
                    decYearButton_actionPerformed(null);
                }
            }
        });

        //无效的输入的焦点的效果
        yearTextField.setFocusAfterError(false);
        // The listener is attached after the field is set up. Each later text change, including
        // the one jbInit makes to seed the year, updates the calendar.
        yearTextField.getDocument().addDocumentListener(documentListener);
        //初始化按钮对象
        incYearButton = new JButton("", upIcon); //NOPMD
        incYearButton.setName("InmDateChooserDlg_incYearButton");

        decYearButton = new JButton("", downIcon); //NOPMD
        decYearButton.setName("InmDateChooserDlg_decYearButton");

        // The arrow buttons are not focusable, so clicking them leaves focus and the caret in the
        // text field they step.
        incYearButton.setFocusable(false);
        decYearButton.setFocusable(false);

        yearTextField.setMinimumSize(new Dimension(DEFAULT_BTN_WIDTH,
                DEFAULT_BTN_HEIGHT));
        yearTextField.setPreferredSize(new Dimension(DEFAULT_BTN_WIDTH,
                DEFAULT_BTN_HEIGHT));

        incYearButton.setMaximumSize(new Dimension(39, DEFAULT_BTN_HEIGHT-6));
        incYearButton.setMinimumSize(new Dimension(20, DEFAULT_BTN_HEIGHT-11));
        incYearButton.setPreferredSize(new Dimension(20, DEFAULT_BTN_HEIGHT-11));
        decYearButton.setMaximumSize(new Dimension(39, DEFAULT_BTN_HEIGHT-6));
        decYearButton.setMinimumSize(new Dimension(20, DEFAULT_BTN_HEIGHT-11));
        decYearButton.setPreferredSize(new Dimension(20, DEFAULT_BTN_HEIGHT-11));

        //将按钮放in面板中
        subMainPanel.add(yearTextField, new GridBagConstraints(0, 0, 1, 2, 0.0,
                0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
        subMainPanel.add(incYearButton, new GridBagConstraints(1, 0, 1, 1, 0.0,
                0.0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
        subMainPanel.add(decYearButton, new GridBagConstraints(1, 1, 1, 1, 0.0,
                0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));

        // 增加对向上/下元素的监听
        decYearButton.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                // Only the left button starts repeating. The first step runs at once; after
                // delayTime (200 ms) the timer repeats it every periodTime (50 ms). A 200 ms hold,
                // for example, gives one step, then one more every 50 ms. With a delayTime of 0 or
                // less, a timer is created but no step is made.
                if (e.getButton() == MouseEvent.BUTTON1) {
                    timer = new Timer();
                    if (delayTime > 0) {
                        // TimerTask runs on the timer's own thread, so the step is handed to the
                        // Swing event thread with invokeLater before any component is touched.
                        TimerTask task = new TimerTask() {
                            public void run() {
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        decYearButton_actionPerformed(null);
                                    }
                                });
                            }
                        };
                        timer.schedule(task, delayTime, periodTime);
                        decYearButton_actionPerformed(null);
                    }
                }
            }

            // Release cancels the timer and clears the recorded press. The same path runs for the
            // synthetic release posted when the window loses focus.
            public void mouseReleased(MouseEvent e) {
                if (e.getButton() == MouseEvent.BUTTON1) {
                    doTimeReleased();
                }
            }
        });

        incYearButton.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                if (e.getButton() == MouseEvent.BUTTON1) {
                    timer = new Timer();
                    if (delayTime > 0) {
                        TimerTask task = new TimerTask() {
                            public void run() {
                                SwingUtilities.invokeLater(new Runnable() {
                                    public void run() {
                                        incYearButton_actionPerformed(null);
                                    }
                                });
                            }
                        };
                        timer.schedule(task, delayTime, periodTime);
                        incYearButton_actionPerformed(null);
                    }
                }
            }

            public void mouseReleased(MouseEvent e) {
                if (e.getButton() == MouseEvent.BUTTON1) {
                    doTimeReleased();
                }
            }
        });
    }

    /**
     * 初始化月选择面板
     */
    private void initMonthField() {
        //月份的序数据的文本框对象
        monthComboBox = new JComboBox(monthItems); //NOPMD
        // The combo box is built from monthItems, so its selected index is the Calendar.MONTH
        // value.
        monthComboBox.setName("InmDateChooserDlg_monthComboBox");

        monthComboBox.setMinimumSize(new Dimension(DEFAULT_BTN_WIDTH,
                DEFAULT_BTN_HEIGHT));
        monthComboBox.setPreferredSize(new Dimension(DEFAULT_BTN_WIDTH,
                DEFAULT_BTN_HEIGHT));

        monthComboBox.addFocusListener(focusListener);

        // Enter presses OK only while the popup is closed. With the list open, Enter is left to
        // the combo box to commit the highlighted month.
        monthComboBox.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_ENTER) {
                    if (!monthComboBox.isPopupVisible()) {
                        confirmButton.doClick();
                    }
                }
            }
        });

        // Spans two rows so the month box lines up with the year field and its stacked arrow
        // buttons.
        subMainPanel.add(monthComboBox, new GridBagConstraints(2, 0, 1, 2, 0.0,
                0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 10, 0, 0), 0, 0));

        //事件监听器
        monthComboBox.addActionListener(new ActionListener() {
            /**
             * <br>功能描述:
             * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
             * @param e ActionEvent
             */
            public void actionPerformed(ActionEvent e) {
                monthComboBox_actionPerformed(e);
            }
        });

    }

    /**
     * 初始化“日”选择面板
     */
    private void initDayField() {
        //初始化数据滚动面板
        JScrollPane chooserDayScrollPane = new JScrollPane();
        chooserDayScrollPane.setName("InmDateChooserDlg_chooserDayScrollPane");
        // The model starts with no rows; the first fill comes from the year listener during
        // jbInit.
        dayTableModel = new DefaultTableModel(columnNames, 0);
        // An anonymous DayTable that hands every cell the same right-aligned renderer, so day
        // numbers line up at the right.
        chooseDayTable = new DayTable(dayTableModel) {
            DefaultTableCellRenderer rightAlignCellRenderer = new DefaultTableCellRenderer();

            {
                rightAlignCellRenderer.setHorizontalAlignment(SwingConstants.RIGHT);
            }

            public TableCellRenderer getCellRenderer(int row, int column) {
                return rightAlignCellRenderer;
            }
        };
        chooseDayTable.setName("InmDateChooserDlg_chooseDayTable");

        // 向“日”面板注册项目选择器
        chooseDayTable.addFocusListener(focusListener);
        // Column changes and row changes both call modifyDate. Moving left or right within a row
        // changes only the column selection and would otherwise go unnoticed.
        chooseDayTable.getColumnModel().addColumnModelListener(
                new TableColumnModelListener() {
                    public void columnAdded(TableColumnModelEvent e) { }
                    public void columnRemoved(TableColumnModelEvent e) { }
                    public void columnMoved(TableColumnModelEvent e) { }
                    public void columnMarginChanged(ChangeEvent e) { }
                    /**
                     * <br>功能描述: 列选择变化时更新所选日期
                     * @see TableColumnModelListener#columnSelectionChanged(ListSelectionEvent)
                     * @param e ListSelectionEvent
                     */
                    public void columnSelectionChanged(ListSelectionEvent e) {
                        modifyDate();
                    }
                }
        );

        chooseDayTable.getSelectionModel().addListSelectionListener(
                new ListSelectionListener() {
                    /**
                     * <br>功能描述:
                     * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
                     * @param e ListSelectionEvent
                     */
                    public void valueChanged(ListSelectionEvent e) {
                        modifyDate ();
                    }
                }
        );

        // Headers cannot be dragged or resized, so column index i always means weekday i, as
        // fillDayTable and the selection code assume.
        chooseDayTable.getTableHeader().setReorderingAllowed(false);
        chooseDayTable.getTableHeader().setResizingAllowed(false);
        // Cell selection with SINGLE_SELECTION means one day cell is selected at a time. The row
        // index and column index together identify the chosen day.
        chooseDayTable.setCellSelectionEnabled(true);
        chooseDayTable.setColumnSelectionAllowed(true);
        chooseDayTable.setRowSelectionAllowed(true);
        chooseDayTable.setSelectionBackground(Color.lightGray);
        chooseDayTable.setSelectionForeground(Color.red);
        chooseDayTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        chooserDayScrollPane.getViewport().setBackground(Color.white);

        //选择日期的表格边框
        chooseDayTable.setBorder(BorderFactory.createEtchedBorder());
        // gridheight 0 equals GridBagConstraints.REMAINDER, so the grid fills the remaining rows
        // below the year and month controls, spanning five columns.
        subMainPanel.add(chooserDayScrollPane, new GridBagConstraints(0, 2, 5, 0,
                1.0, 1.0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
                new Insets(10, 0, 0, 0), 0, 0));

        //将数据表件面板加in到滚动面板中
        chooserDayScrollPane.getViewport().add(chooseDayTable, null);

        //设置滚动面板的背景颜色
        chooserDayScrollPane.getViewport().setBackground(chooseDayTable.getBackground());
    }

    /**
     * 初始化时间选择面板
     *
     * @param enabled24 boolean - true支援24:00 - false不支援24:00
     */
    private void initTimeField(boolean enabled24) {
        // The InmDateDocument is installed before setText, so the initial text passes through the
        // same document used for later typing. setEnableHour24 decides whether 24:00 is allowed.
        if (htt) {
            document = new InmDateDocument(timeTextField,
                    InmDateDocument.TIMEINITSTRT,
                    InmDateDocument.TIMESEPT, InmDateDocument.TIME_AM_PM);
            timeTextField.setDocument(document);
            document.setEnableHour24(enabled24);
            timeTextField.setText(InmCommonUtil.toTimeString_AM_PM(
                    _calendar, enabled24));
        } else {
            document = new InmDateDocument(timeTextField,
                    InmDateDocument.TIMEINITSTR,
                    InmDateDocument.TIMESEP, InmDateDocument.TIME);
            timeTextField.setDocument(document);
            document.setEnableHour24(enabled24);
            timeTextField.setText(InmCommonUtil.toTimeString(_calendar,
                    enabled24));
            subMainPanel.add(timeTextField,
                    new GridBagConstraints(3, 0, 2, 2, 0.0, 0.0,
                            GridBagConstraints.NORTHWEST,
                            GridBagConstraints.HORIZONTAL,
                            new Insets(0, 10, 0, 0), 0, 0));
        }
        subMainPanel.add(timeTextField,
                new GridBagConstraints(3, 0, 1, 2, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST,
                        GridBagConstraints.HORIZONTAL,
                        new Insets(0, 10, 0, 0), 0, 0));
        timeTextField.setCaretPosition(0);
        timeTextField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                //选择时间文本框
                doTimeReleased();
                timeTextField.setCaretPosition(0);
            }
        });
        // Up and down keys step the part of the time under the caret. requestFocus keeps focus in
        // the field after the text is replaced.
        timeTextField.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_UP) {
                    doTimeDirectionKey(true);
                    timeTextField.requestFocus();
                } else if (evt.getKeyCode() == KeyEvent.VK_DOWN) {
                    doTimeDirectionKey(false);
                    timeTextField.requestFocus();
                }
            }
        });
        incttButton = new JButton("", upIcon); //NOPMD
        incttButton.setName("InmDateChooserDlg_incttButton");

        decttButton = new JButton("", downIcon); //NOPMD
        decttButton.setName("InmDateChooserDlg_decttButton");

        incttButton.setFocusable(false);
        decttButton.setFocusable(false);

        incttButton.setMaximumSize(new Dimension(39, DEFAULT_BTN_HEIGHT-6));
        incttButton.setMinimumSize(new Dimension(20, DEFAULT_BTN_HEIGHT-11));
        incttButton.setPreferredSize(new Dimension(20, DEFAULT_BTN_HEIGHT-11));

        decttButton.setMaximumSize(new Dimension(39, DEFAULT_BTN_HEIGHT-6));
        decttButton.setMinimumSize(new Dimension(20, DEFAULT_BTN_HEIGHT-11));
        decttButton.setPreferredSize(new Dimension(20, DEFAULT_BTN_HEIGHT-11));

        subMainPanel.add(incttButton, new GridBagConstraints(4, 0, 1, 1, 0.0,
                0.0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
        subMainPanel.add(decttButton, new GridBagConstraints(4, 1, 1, 1, 0.0,
                0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
        // Pressing an arrow starts doTimePressed, which steps once and then repeats while held.
        // Release or focus loss stops it through doTimeReleased.
        decttButton.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                if (e.getButton() == MouseEvent.BUTTON1) {
                    doTimePressed(false);
                }
            }

            public void mouseReleased(MouseEvent e) {
                if (e.getButton() == MouseEvent.BUTTON1) {
                    doTimeReleased();
                }
            }
        });

        incttButton.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                if (e.getButton() == MouseEvent.BUTTON1) {
                    doTimePressed(true);
                }
            }

            public void mouseReleased(MouseEvent e) {
                if (e.getButton() == MouseEvent.BUTTON1) {
                    doTimeReleased();
                }
            }
        });
    }

    /**
     * 初始化时时间选择面板
     *
     * @param enabled24 boolean - true支援24:00 - false不支援24:00
     */
    private void initHourAndMinuteField(boolean enabled24) {
        // Unlike initTimeField, this places the field before installing the document. Its arrow
        // handlers below react to any mouse button, not just the left one.
        subMainPanel.add(timeTextField,
                new GridBagConstraints(3, 0, 1, 2, 0.0, 0.0,
                        GridBagConstraints.NORTHWEST,
                        GridBagConstraints.HORIZONTAL,
                        new Insets(0, 10, 0, 0), 0, 0));
        if (htt) {
            if (hsecond) {
                document = new InmDateDocument(timeTextField,
                        InmDateDocument.TIMEINITSTRT,
                        InmDateDocument.TIMESEPT, InmDateDocument.TIME_AM_PM);
                timeTextField.setDocument(document);
                document.setEnableHour24(enabled24);
                timeTextField.setText(InmCommonUtil.toTimeString_AM_PM(
                        _calendar, enabled24));
            } else {
                document = new InmDateDocument(timeTextField,
                        InmDateDocument.HMINITSTRT,
                        InmDateDocument.HMSEPT, InmDateDocument.HM_AM_PM);
                timeTextField.setDocument(document);
                document.setEnableHour24(enabled24);
                String temp = InmCommonUtil.toTimeString_AM_PM(_calendar,
                        enabled24);
                // Removes the seconds from the AM/PM form. Characters 5 to 7 are ":ss", so
                // "09:41:07 PM" becomes "09:41" plus " PM", giving "09:41 PM".
                timeTextField.setText(temp.substring(0, 5) + temp.substring(8));
            }
        } else {
            document = new InmDateDocument(timeTextField,
                    InmDateDocument.HMINITSTR,
                    InmDateDocument.HMSEP,
                    InmDateDocument.HM);
            timeTextField.setDocument(document);
            document.setEnableHour24(enabled24);
            timeTextField.setText(InmCommonUtil.toHourMinString(_calendar,
                    enabled24));

        }
        timeTextField.setCaretPosition(0);
        timeTextField.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
                doTimeReleased();
                timeTextField.setCaretPosition(0);
            }
        });
        timeTextField.addKeyListener(new KeyAdapter() {
            public void keyPressed(KeyEvent evt) {
                if (evt.getKeyCode() == KeyEvent.VK_UP) {
                    doTimeDirectionKey(true);
                } else if (evt.getKeyCode() == KeyEvent.VK_DOWN) {
                    doTimeDirectionKey(false);
                }
            }
        });
        incttButton = new JButton("", upIcon); //NOPMD
        decttButton = new JButton("", downIcon); //NOPMD
        incttButton.setName("InmDateChooserDlg_incttButton");
        decttButton.setName("InmDateChooserDlg_decttButton");

        incttButton.setFocusable(false);
        decttButton.setFocusable(false);

        incttButton.setMaximumSize(new Dimension(39, DEFAULT_BTN_HEIGHT-6));
        incttButton.setMinimumSize(new Dimension(20, DEFAULT_BTN_HEIGHT-11));
        incttButton.setPreferredSize(new Dimension(20, DEFAULT_BTN_HEIGHT-11));

        decttButton.setMaximumSize(new Dimension(39, DEFAULT_BTN_HEIGHT-6));
        decttButton.setMinimumSize(new Dimension(20, DEFAULT_BTN_HEIGHT-11));
        decttButton.setPreferredSize(new Dimension(20, DEFAULT_BTN_HEIGHT-11));

        subMainPanel.add(incttButton, new GridBagConstraints(4, 0, 1, 1, 0.0,
                0.0, GridBagConstraints.SOUTH, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
        subMainPanel.add(decttButton, new GridBagConstraints(4, 1, 1, 1, 0.0,
                0.0, GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));
        decttButton.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                doTimePressed(false);
            }

            public void mouseReleased(MouseEvent e) {
                doTimeReleased();
            }
        });
        incttButton.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                doTimePressed(true);
            }

            public void mouseReleased(MouseEvent e) {
                doTimeReleased();
            }
        });
    }

    /**
     * 选择一个项目时，进行对“日”域改变的处理,修改calendar
     */
    private void modifyDate() {
        // Returns early when no cell is selected (index -1), which happens while fillDayTable
        // clears and refills the rows.
        int selectedRow = chooseDayTable.getSelectedRow();
        int selectedColumn = chooseDayTable.getSelectedColumn();
        if (selectedRow < 0 || selectedColumn < 0) {
            return;
        }
        // oldRow and oldCol start at 0, so a first selection of row 0, column 0 is taken as no
        // change and does not update the calendar.
        if ((oldRow == selectedRow) && (oldCol == selectedColumn)) {
            return;
        }
        oldRow = selectedRow;
        oldCol = selectedColumn;
        // The cell is read on a later event, so a row change and a column change from the same
        // selection have both been applied. Blank cells hold "" and are skipped; numeric cells set
        // the calendar's day of month.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                Object obj = chooseDayTable.getValueAt(chooseDayTable
                        .getSelectedRow(), chooseDayTable.getSelectedColumn());

                String val = obj.toString();
                if ("".equals(val) || val == null) {
                    return;
                }
                try {
                    _calendar.set(Calendar.DATE, (new Integer(val)).intValue());
                } catch (NumberFormatException e) {
                    logger.trace(e.getMessage(), e);
                }
            }
        });
    }

    /**
     * “OK”按钮
     */
    private void confirmButton_actionPerformed(ActionEvent e) {
        // Year check before anything else. Empty text becomes year -1 and fails the range test.
        // Text such as "02024" parses to 2024 but does not match its own string form, so it is
        // also refused. In both cases modifyText runs, focus goes to OK and the dialog stays open.
        if (yearTextField != null) {
            //当前光标不在文本框中的场合，无效焦点
            if (yearTextField.getIsModify()) {
                yearTextField.setIsModify(false);
            }

            // 检查一下年是否合法
            String yearStr = yearTextField.getText();

            try {
                int year = -1;
                if (yearStr != null && yearStr.trim().length() > 0) {
                    year = (new Integer(yearStr.trim())).intValue();
                }
                if (year < yearTextField.getMin()
                        || year > yearTextField.getMax()) {
                    yearTextField.modifyText();
                    confirmButton.requestFocus(true);
                    yearTextField.setIsModify(false);
                    return;
                }
                if (!ResourceUtil.areEquals(String.valueOf(year), yearStr.trim())) {
                    yearTextField.modifyText();
                    confirmButton.requestFocus(true);
                    yearTextField.setIsModify(false);
                    return;
                }
            } catch (Exception ex) {
                // Non-numeric year text ends up here. It is only logged, and the dialog stays
                // open.
                logger.trace(ex.getMessage(), ex);
                return;
            }
        }

        // Every known field code sets at least one of these flags, so getInputValue runs for all
        // of them. Any failure, including an unparsable hour or a blank day cell, shows the error
        // dialog and keeps the dialog open.
        if (hy || hd || ht || (hhour && hminute)) {
            try {
                getInputValue();
            } catch (Exception excep) {
                OptionPane.showErrorDialog(FrameworkHelper.getMainFrame(),
                        res.getString("Time_selection_error"));
                return;
            }
        }

        // initDialogValue rewrites the fields from the calendar. If the time text changes (for
        // example a 00:00 turned into 24:00 form), the dialog stays open so the user sees the
        // corrected value before pressing OK again.
        if (timeTextField != null) {
            String texts = timeTextField.getText();
            initDialogValue(this.getCalendar(), enabled24, texts, this.hFields);
            if (!ResourceUtil.areEquals(texts, timeTextField.getText())) {
                return;
            }
        }

        //标记点击这按钮
        switch (hFields) {
        case 0 :
            isApply = true;
            break;
        case 1 :
            isApply = true;
            break;
        case 2 :
        case 3 :
        case 4 :
        case 5 :
        case 6 :
        case 7 :
        case 8 :
        case 9 :
        case 10 :
        case 11 :
        case 12 :
        case 13 :
        case 14 :
        case 15 :
        case 16 :
        case 17 :
        case 18 :
        case 19 :
        case 20 :
            isApply = true;
            break;

        default:
            break;
        }
        // isApply is true after this for every code from 0 to 20. dispose closes the window, and a
        // modal caller's setVisible call then returns.
        this.dispose();
    }

    /**
     * @param c
     *            日历
     * @param enabled24
     *            24:00是否可用
     */
    private void initDialogValue(Calendar c, boolean enabled24, String texts,
            int hFields) {

        // Only for the date-and-time codes with 24:00 enabled, and only when the text reads
        // midnight, such as "00:00:00", "00:00" or "00:00:00 AM". Setting HOUR_OF_DAY to -24 on a
        // lenient calendar moves it to 00:00 of the previous day, which is shown as 24:00 of that
        // day.
        if ((hFields == 17
                || hFields == 19
                || hFields == 5
                || hFields == 8
                || hFields == 10
                || hFields == 3
                || hFields == 18
                || hFields == 20
                || hFields == 13
                || hFields == 9
                || hFields == 11
                || hFields == 7)
                && enabled24
                && ((texts.startsWith("00") && texts.endsWith("00") && texts
                        .substring(3).startsWith("00")) || (texts
                                .startsWith("00") && texts.endsWith("AM")))) {
            c.set(Calendar.HOUR_OF_DAY, -24);
        }

        //配置对准
        if (this.ht) {
            //显示时间区域
            if (this.htt) {
                // The text is rebuilt from the calendar in the same format the field was created
                // with, so the caller can compare it with what the user typed.
                timeTextField.setText(InmCommonUtil.toTimeString_AM_PM(c,
                        enabled24));
            } else {
                timeTextField.setText(InmCommonUtil.toTimeString(c,
                        enabled24));
            }
        } else if (this.hhour && this.hminute) {
            if (this.htt) {
                if (this.hsecond) {
                    timeTextField.setText(InmCommonUtil.toTimeString_AM_PM(c,
                                    enabled24));
                } else {
                    String temp = InmCommonUtil.toTimeString_AM_PM(c,
                            enabled24);
                    timeTextField.setText(temp.substring(0, 5) +
                            temp.substring(8));
                }
            } else {
                timeTextField
                        .setText(InmCommonUtil.toHourMinString(c, enabled24));
            }
        }
        if (this.hy) {
            // The document listener is removed around setText so that rewriting the year does not
            // re-run adjustYearMonthDay and refill the grid mid-update. fillDayTable below redraws
            // it once.
            yearTextField.getDocument().removeDocumentListener(documentListener);
            yearTextField.setText(Integer.valueOf(c.get(Calendar.YEAR))
                    .toString());
            yearTextField.getDocument().addDocumentListener(documentListener);
        }

        if (this.hm) {
            // Re-selecting the month fires the combo box's action listener, which keeps the
            // calendar and grid in step with the month.
            monthComboBox.setSelectedIndex(c.get(Calendar.MONTH));
        }

        if (this.hd) {
            fillDayTable();
        }
    }

    /**
     * 取消，退出Dialog
     */
    private void cancelButton_actionPerformed(ActionEvent e) {
        // Clears isApply, so a caller checking isApplied() ignores the calendar, which may already
        // hold the user's partial edits.
        this.isApply = false;
        this.dispose();
    }

    /**
     *  改变“月”数据的处理方法
     */
    private void monthComboBox_actionPerformed(ActionEvent e) {
        // Index -1 means no selection and is ignored. adjustMonthDay returns the same calendar
        // object, so the reassignment keeps the shared reference.
        if (monthComboBox.getSelectedIndex() != -1) {
            _calendar = adjustMonthDay(_calendar, monthComboBox.getSelectedIndex());
            if (hd) {
                fillDayTable();
            }
        }
    }

    /**
     * “年序数据”向上按钮的处理程序
     */
    private void incYearButton_actionPerformed(ActionEvent e) {
        // Wraps at the range ends: with the default range, 9999 plus one becomes 1, and
        // decYearButton takes 1 to 9999.
        int yearint = yearTextField.getValue() + 1;
        if (yearint > yearTextField.getMax()) {
            yearint = yearTextField.getMin();
        }
        // setText also fires the document listener. The explicit adjust below still moves the
        // calendar to the wrapped value the text now shows.
        yearTextField.setText(Integer.valueOf(yearint).toString());
        yearTextField.requestFocus();
        yearTextField.selectAll();

        adjustYearMonthDay(_calendar, yearint);
        if (hd) {
            fillDayTable();
        }
    }

    /**
     * “年序数据”向下按钮的处理程序
     */
    private void decYearButton_actionPerformed(ActionEvent e) {
        int yearint = yearTextField.getValue() - 1;
        if (yearint < yearTextField.getMin()) {
            yearint = yearTextField.getMax();
        }
        yearTextField.setText(Integer.valueOf(yearint).toString());
        yearTextField.requestFocus();
        yearTextField.selectAll();

        adjustYearMonthDay(_calendar, yearint);
        if (hd) {
            fillDayTable();
        }
    }

    /**
     * 调整 AM,PM 域.
     */
    private void doAM_PMChanged() {
        // Toggles AM/PM. The symbol after the last separator is compared with the first symbol; a
        // match becomes the second symbol, and anything else becomes the first. TWELVE / 4 - 1 is
        // 2, the index of the third separator in the seconds layout.
        String texts = timeTextField.getText();
        String timeStr = null;
        String tempStr = null;
        if (hsecond) {
            timeStr = texts.substring(InmDateDocument.TIMESEPT[TWELVE / 4 - 1] + 1)
                    .trim(); // AM or PM
            tempStr = timeTextField.getText().substring(0,
                    InmDateDocument.TIMESEPT[TWELVE / 4 - 1]); // the string before AM/PM
        } else {
            timeStr = texts.substring(InmDateDocument.HMSEPT[1] + 1).trim(); // AM or PM
            tempStr = timeTextField.getText().substring(0,
                    InmDateDocument.HMSEPT[1]); // the string before AM/PM
        }
        StringBuffer sb = null;

        if (InmDateDocument.time_AM_PM_symbols[0].equals(timeStr)) {
            sb = new StringBuffer(tempStr).append(' ').append(
                    InmDateDocument.time_AM_PM_symbols[1]);
        } else {
            sb = new StringBuffer(tempStr).append(' ').append(
                    InmDateDocument.time_AM_PM_symbols[0]);
        }

        timeTextField.setText(sb.toString());
    }

    /**
     * 初始化选择日期的面板数据，主要为进行值的设定
     */
    private void fillDayTable() {
        // Rebuilds the grid one week per row. Row 0 gets firstday - 1 blanks before day 1, and
        // each following cell holds the next day. For example, a 31-day month that starts on
        // Wednesday (DAY_OF_WEEK 4) gives row 0 as three blanks then 1 to 4, row 1 as 5 to 11, and
        // so on, with the last row padded by blanks.
        int linedays = 0;
        int istart = 0;
        int iend = 0;
        int days = _calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // A clone finds the weekday of the 1st without moving the shared calendar's day.
        Calendar temp = (Calendar)_calendar.clone();
        temp.set(Calendar.DAY_OF_MONTH, 1);
        int firstday = temp.get(Calendar.DAY_OF_WEEK);
        Vector<Object> vector = null;
        // The row count is capped at the month's maximum number of weeks, and rows also stop once
        // the last day is placed.
        int weekOfMonth = _calendar.getActualMaximum(Calendar.WEEK_OF_MONTH);
        // Removing all rows also clears the selection, which is why modifyDate returns early on
        // index -1 during the refill.
        while (dayTableModel.getRowCount() > 0) {
            dayTableModel.removeRow(0);
        }
        vector = null;
        int i = 0;
        int j = 0;
        while ((linedays < days) && (i < weekOfMonth)) {
            vector = new Vector<Object>(7, 1);
            if (i == 0) {
                for (j = 1; j < firstday; j++) {
                    vector.addElement("");
                }
            }
            istart = (i == 0) ? firstday : 1;
            iend = 7;
            for (j = istart; j <= iend; j++) {
                if (linedays < days) {
                    linedays++;
                    vector.addElement(Integer.valueOf(linedays));
                    if (linedays == days) {
                        for (; j <= iend; j++) {
                            vector.addElement("");
                        }
                    }
                } else {
                    break;
                }
            }

            dayTableModel.addRow(vector);
            i++;
        }
        // The calendar's current day is selected by week and weekday: row WEEK_OF_MONTH - 1 and
        // column DAY_OF_WEEK - 1. Selecting it fires the listeners that call modifyDate.
        int weekValue = _calendar.get(Calendar.WEEK_OF_MONTH) - 1;
        int dayValue = _calendar.get(Calendar.DAY_OF_WEEK) - 1;
        //选择初始日期
        chooseDayTable.setRowSelectionInterval(weekValue, weekValue);
        chooseDayTable.setColumnSelectionInterval(dayValue, dayValue);
    }

    /**
     * 时间调整：
     *
     * <br>功能描述：如果调整到3月31日，再将月份调整为2月的话，日期会自动调整到2月最后一天，即28或29日
     * <br> 调整到4月，日期又变回31日。而SimpleDateFormat中的DayOfMonth是31，若仍旧设置日期会程序会会出错。
     * <br> 所以先应试着重新设置日期，失败时设置为当月的第一天，然后重设日期，重设日期不会报错。
     *
     * @param calendar
     * @param value
     * @return
     */
    private Calendar adjustMonthDay(Calendar calendar,int value){

        // Trace: with the calendar on Mar 31, setting MONTH to 1 (Feb) rolls over to Mar 3, or Mar
        // 2 in a leap year. MONTH is then 2, not 1, so the day is set to 1, the month to Feb and
        // the day to its maximum, giving Feb 28 or 29.
        calendar.set(Calendar.MONTH,value);
        if(calendar.get(Calendar.MONTH)!=value){
            calendar.set(Calendar.DAY_OF_MONTH,1);
            calendar.set(Calendar.MONTH,value);
            calendar.set(Calendar.DAY_OF_MONTH,calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
        return calendar;
    }

    /**
     * 时间调整。
     *
     * <br>功能描述：当年份和月份在闰年中产生了变化，原来的天数（天>28）可能会不合法，因此要判断下
     * @param calendar
     * @param value
     * @return
     */
    private Calendar adjustYearMonthDay(Calendar calendar,int value){
        // Trace: Feb 29, 2024 moved to 2023 rolls over to Mar 1. The day then reads 1 instead of
        // 29, so the saved month (Feb) is restored and the day is clamped to 28. The same calendar
        // object is returned.
        int dayTemp=calendar.get(Calendar.DAY_OF_MONTH);
        int monthTemp=calendar.get(Calendar.MONTH);
        calendar.set(Calendar.YEAR,value);
        if(calendar.get(Calendar.DAY_OF_MONTH)!=dayTemp){
            calendar.set(Calendar.DAY_OF_MONTH,1);
            calendar.set(Calendar.MONTH,monthTemp);
            calendar.set(Calendar.DAY_OF_MONTH,calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
        }
        return calendar;
    }

    /**
     * “OK”按钮按下之后，处理相关的输入值
     */
    private void getInputValue() throws Exception {
        //处理“时间”一项
        if (ht) {
            String texts = timeTextField.getText(); //hh:mm:ss
            // Fixed positions in "hh:mm:ss": hours 0-2, minutes 3-5, seconds 6-8, and the AM/PM
            // symbol 9-11 when present. A blank part throws a localized message; non-digit text
            // throws NumberFormatException. Either way OK shows the error dialog.
            String tempHour = texts.substring(0, 2).trim();
            String tempMin = texts.substring(3, 5).trim();
            String tempSec = texts.substring(6, 8).trim();

            int hour = -1;
            int min = -1;
            int sec = -1;
            if (tempHour.length() == 0) {
                throw new Exception(res.getString("The_hour_field_is"));
            }
            hour = (new Integer(tempHour)).intValue();

            if (tempMin.length() == 0) {
                throw new Exception(res.getString("The_minute_field_is"));
            }
            min = (new Integer(tempMin)).intValue();

            if (tempSec.length() == 0) {
                throw new Exception(res.getString("The_second_field_is"));
            }
            sec = (new Integer(tempSec)).intValue();

            if (htt) {
                String tempTT = texts.substring(9, 11).trim();

                // The second AM/PM symbol adds 12 hours except to 12, and the other symbol maps 12
                // to 0. For example, 03 with the second symbol becomes 15, and 12 with the first
                // becomes 0.
                if (InmDateDocument.time_AM_PM_symbols[1].equals(tempTT)) {
                    if (hour != TWELVE) {
                        hour += TWELVE;
                    }
                } else {
                    if (hour == TWELVE) {
                        hour = 0;
                    }
                }
            }

            // Hour, minute and second are written before the day below. Day of month is set last,
            // from the grid.
            _calendar.set(Calendar.HOUR_OF_DAY, hour);
            _calendar.set(Calendar.MINUTE, min);
            _calendar.set(Calendar.SECOND, sec);

        } else if (hhour && hminute) {
            //处理“时”、“分”两项
            String texts = timeTextField.getText(); //hh:mm
            String tempHour = texts.substring(0, 2).trim();
            String tempMin = texts.substring(3, 5).trim();

            int hour = -1;
            int min = -1;
            if (tempHour.length() == 0) {
                throw new Exception(res.getString("The_hour_field_is"));
            }
            hour = (new Integer(tempHour)).intValue();

            if (tempMin.length() == 0) {
                throw new Exception(res.getString("The_minute_field_is"));
            }
            min = (new Integer(tempMin)).intValue();

            if (htt) {
                // In the hh:mm layout the AM/PM symbol is everything after position 6, trimmed.
                String tempTT = texts.substring(6).trim();
                if (InmDateDocument.time_AM_PM_symbols[1].equals(tempTT)) {
                    if (hour != TWELVE) {
                        hour += TWELVE;
                    }
                } else {
                    if (hour == TWELVE) {
                        hour = 0;
                    }
                }
            }
            _calendar.set(Calendar.HOUR_OF_DAY, hour);
            _calendar.set(Calendar.MINUTE, min);
        }

        // The selected cell must hold a number. A blank padding cell throws, which shows the error
        // dialog instead of setting an invalid day.
        if (hd) {
            Object obj = chooseDayTable.getValueAt(chooseDayTable
                    .getSelectedRow(), chooseDayTable.getSelectedColumn());
            String dayStr = obj.toString();
            if ("".equals(dayStr)) {
                throw new Exception(res.getString("Time_selection_error"));
            }
            _calendar.set(Calendar.DATE, (new Integer(dayStr)).intValue());
        }
    }

    /**
     * 取得日历
     */
    final Calendar getCalendar() {
        // Returns the live calendar the dialog edits, which is the caller's own object when one
        // was passed in.
        return _calendar;
    }

    /**
     * 是否是“确定”按钮操作产生
     */
    final boolean isApplied() {
        // True only after OK passed every check and closed the dialog.
        return isApply;
    }

    /**
     * 外部可注册日期序数据的范围
     * @param min
     * @param max
     */
    public void setYearRange(int min, int max) {
        // Has no effect when the code builds no year field. The new bounds take effect on the
        // field and its tooltip; the text already shown is left unchanged.
        if (yearTextField != null) {
            yearTextField.setRange(min, max);
            minYear = min;
            maxYear = max;
            yearTextField.setToolTipText("[" + minYear
                    + ", " + maxYear + ']');
            repaint();
        }
    }

    /**
     * 对上/下的处理
     * @param isASC boolean
     */
    private void doTimeDirectionKey(boolean isASC) {
        //取出光标当前的位置
        int pos = timeTextField.getCaretPosition();
        //取出光标处字符的下标
        int field = getTimeFieldChar(pos);
        //对取出下标的进行处理
        increase(field, isASC);
        //设置选中域的处理方法
        setSelection(pos);
    }

    /**
     * Maps a caret position to a time part using the document's separator positions. For
     * separators at {2, 5} in "12:02:50", positions 0 to 2 give part 0 (hour), 3 to 5 give part 1
     * (minute), and 6 or more give part 2 (seconds).
     */
    private int getTimeFieldChar(int pos) {
        //取出相应字符的位置
        int field = 0;
        int[] iSept = document.separator;
        //找到相关的处理域
        for (int i = 0; i < iSept.length; i++) { // 如：12:02:50
            if (pos <= iSept[0]) {
                field = 0;
                break;
            } else if (pos > iSept[iSept.length - 1]) {
                field = iSept.length;
                break;
            } else {
                if (pos <= iSept[i] && pos > iSept[i - 1]) {
                    field = i;
                    break;
                }
            }
        }
        return field;
    }

    /**
     *
     *<br>功能描述:修改时间输入框的内容，isASC标志上下键的类型
     *@param field , 需要对那一个域进行处理
     *@param isASC , true向上，false向下
     */
    private void increase(int field, boolean isASC) {
        // Part 0 steps the hour and part 1 the minute. Part 2 steps seconds unless the layout has
        // AM/PM and only two separators (hh:mm AM), where part 2 is the AM/PM symbol. Any higher
        // part toggles AM/PM.
        int[] iSept = document.separator;
        switch (field) {
        case 0:
            doHourChanged(isASC);
            break;

        case 1:
            doMinuteChanged(field, isASC);
            break;

        case 2:
            if (htt) {
                if (field == iSept.length) {
                    doAM_PMChanged();
                    break;
                }
            }
            doSecondChanged(field, isASC);
            break;

        default:
            doAM_PMChanged();
            break;
        }
    }

    /**
     *
     *<br>功能描述:根据isASC进行响应的时进行处理
     *@param isASC , 表示当前点击的是上箭头还是下箭头，isASC为true表示增加，false为减少
     */
    private void doHourChanged(boolean isASC) {
        String text = "";
        String timeStrr = timeTextField.getText();
        int[] iSept = document.separator;
        int hh = -1;

        // The hour is the text before the first separator, so it must be all digits or parseInt
        // throws.
        text = timeStrr.substring(0, iSept[0]);//取出hh的部分

        // With AM/PM the hour wraps from 12 to 1 and from 1 down to 12; otherwise it wraps from 23
        // to 0 and from 0 down to 23. Single digits are zero-padded back to two characters.
        int maxhh = htt ? TWELVE : TWENTY_FOUR - 1;
        int minhh = htt ? 1 : 0;
        hh = Integer.parseInt(text);
        if (isASC) {
            hh = hh + 1;
        } else {
            hh = hh - 1;
        }

        if (hh > maxhh && isASC) {
            hh = minhh;
        } else if ((!isASC) && (hh < minhh)) {
            hh = maxhh;
        }

        String hhstr = (hh < 10 ? "0" + hh : String.valueOf(hh));
        String timestr = hhstr + timeStrr.substring(iSept[0]);
        timeTextField.setText(timestr);
    }

    /**
     * Steps the text between separator field-1 and separator field, or up to the end when field is
     * the last part. The maximum is MINUTE's actual maximum (59 on a Gregorian calendar).
     * "10:59:00" up gives "10:00:00"; the hour is not changed.
     */
    private void doMinuteChanged(int field, boolean isASC) {
        String text = "";
        String timeStrr = timeTextField.getText();
        int[] iSept = document.separator;
        int mm = -1;

        //取出分或秒处理域的内容
        if (field == iSept.length) // 鼠标指在秒时
            {
            text = timeStrr.substring(iSept[field - 1] + 1); //取出秒部分
        } else {
            text = timeStrr.substring(iSept[field - 1] + 1, iSept[field]); //取出分
        }

        int minmm = 0;
        int maxmm = _calendar.getActualMaximum(Calendar.MINUTE);
        mm = Integer.parseInt(text);
        if (isASC) {
            mm = mm + 1;
        } else {
            mm = mm - 1;
        }

        if (mm > maxmm && isASC) {
            mm = minmm;
        } else if ((!isASC) && (mm < minmm)) {
            mm = maxmm;
        }

        String mmstr = (mm < 10 ? "0" + mm : String.valueOf(mm));
        StringBuffer sb = new StringBuffer(10); //NOPMD
        sb.append(timeStrr.substring(0, iSept[field - 1] + 1));
        sb.append(mmstr);
        // Everything from the next separator onward, such as ":ss" or " AM", is copied back
        // unchanged.
        if (field != iSept.length) // 如果是分
        {
            sb.append(timeStrr.substring(iSept[field])); // append ss
        }
        timeTextField.setText(sb.toString());
    }

    /**
     * Same stepping as minutes, using the seconds range: 59 up wraps to 00 and 00 down to 59. When
     * seconds are the last part, the text runs to the end of the string.
     */
    private void doSecondChanged(int field, boolean isASC) {
        String text = null;
        String timeStrr = timeTextField.getText();
        int[] iSept = document.separator;
        int ss = -1;

        if (field == iSept.length) // 鼠标指在秒时
            {
            text = timeStrr.substring(iSept[field - 1] + 1); // 取出秒
        } else {
            text = timeStrr.substring(iSept[field - 1] + 1, iSept[field]);
        }
        int minss = 0;
        int maxss = _calendar.getActualMaximum(Calendar.SECOND);
        ss = Integer.parseInt(text);

        if (isASC) {
            ss = ss + 1;
        } else {
            ss = ss - 1;
        }

        if (ss > maxss && isASC) {
            ss = minss;
        } else if ((!isASC) && (ss < minss)) {
            ss = maxss;
        }

        String sstr = (ss < 10 ? "0" + ss : String.valueOf(ss));

        StringBuffer sb = new StringBuffer(10); //NOPMD
        sb.append(timeStrr.substring(0, iSept[field - 1] + 1));
        sb.append(sstr);
        if (field != iSept.length) // 秒后面还有AM/PM
        {
            sb.append(timeStrr.substring(iSept[field])); // append AM/PM
        }
        timeTextField.setText(sb.toString());
    }

    /**
     * Selects the part the caret was in, so repeated steps keep the same part highlighted. For
     * separators {2, 5} and caret 4, the selection is positions 3 to 5, the minutes. After the
     * last separator it runs to the end of the text.
     */
    private void setSelection(int pos) {
        int[] iSept = this.document.separator;
        int startPos = 0, endPos = timeTextField.getText().length();
        if (iSept.length > 0) {
            if (pos <= iSept[0]) {
                startPos = 0;
                endPos = iSept[0];

            } else if (pos <= iSept[iSept.length - 1]) {
                for (int i = 0; i < iSept.length; i++) { // 如：12:02:50
                    if (pos <= iSept[i]) {
                        startPos = iSept[i - 1] + 1;
                        endPos = iSept[i];
                        // The caret is moved to the end before select(), so the selection runs
                        // forward from startPos to endPos.
                        timeTextField.setCaretPosition(timeTextField.getText()
                                .length());
                        timeTextField.select(startPos, endPos);
                        return;
                    }
                }
            } else {
                if (iSept.length > 0) {
                    startPos = iSept[iSept.length - 1] + 1;
                }
                endPos = timeTextField.getText().length();
            }
        }
        timeTextField.setCaretPosition(timeTextField.getText().length());
        timeTextField.select(startPos, endPos);
    }

    /**
     * Does nothing while the time field is disabled. Focus returns to the field so the caret
     * position used to find the part is the one the user last set.
     */
    private void doTimePressed(final boolean isASC) {
        if (!timeTextField.isEnabled()) {
            return;
        }
        timeTextField.requestFocus();
        // Same timing as the year arrows: one step now, then repeats every periodTime ms after
        // delayTime ms, run on the Swing thread through invokeLater.
        timer = new Timer();
        if (delayTime > 0) {
            TimerTask task = new TimerTask() {
                public void run() {
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            doTimeDirectionKey(isASC);
                        }
                    });
                }
            };
            timer.schedule(task, delayTime, periodTime);
            doTimeDirectionKey(isASC);
        }
    }

    /**
     * Shared stop for both year and time repeats: cancels the single timer field and clears the
     * recorded press, so the next arrow press is recorded again.
     */
    private void doTimeReleased() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (mouseEvent != null) {
            mouseEvent = null;
        }
    }

    /**
     * 对JTable进行扩展 <br>
     *
     */
    private class DayTable extends JTable {
        DayTable(TableModel model) {
            super(model);
        }
        /**
         * Cells cannot be edited, so double-clicks and typing only change the selection.
         */
        public boolean isCellEditable(int rowIndex,
                int vColIndex) {
            return false;
        }

        /**
         * Left and Right move through cells row by row and wrap at the grid's ends. Tab from the
         * last cell moves focus to OK, and Shift+Tab from the first cell moves it to the time
         * field. All other keys go to JTable's normal handling.
         */
        protected boolean processKeyBinding(KeyStroke ks,
                KeyEvent e,
                int condition,
                boolean pressed) {
            //左右键及Tab键在单元格间移动
            if ((e.getKeyCode() == KeyEvent.VK_RIGHT) && pressed) {
                focusNextCell();
                return true;
            } else if ((e.getKeyCode() == KeyEvent.VK_LEFT) && pressed) {
                focusPreviousCell();
                return true;
            } else if ((e.getKeyCode() == KeyEvent.VK_TAB) && (!e.isShiftDown()) && pressed) {
                if (getSelectedColumn() == getColumnCount() - 1 && getSelectedRow() == getRowCount() - 1) {
                    confirmButton.requestFocus(true);
                } else {
                    focusNextCell();
                }
                return true;
            } else if ((e.getKeyCode() == KeyEvent.VK_TAB) && e.isShiftDown() && pressed) {
                int selectedRow = getSelectedRow();
                if (getSelectedColumn() == 0 && selectedRow == 0) {
                    timeTextField.requestFocusInWindow();
                } else {
                    focusPreviousCell();
                }
                return true;
            }
            return super.processKeyBinding(ks, e, condition, pressed);
        }

        /**
         * Under SINGLE_SELECTION, adding an interval replaces the previous one. Past the last
         * column it moves to column 0 of the next row, and from the bottom-right cell it goes to
         * row 0, column 0.
         */
        private void focusNextCell() {
            int selectedRow = getSelectedRow();
            int selectedColumn = getSelectedColumn();
            if (selectedColumn >= getColumnCount() - 1) {
                int rIndex = 0;
                int cIndex = 0;
                if (selectedRow == getRowCount() - 1) {
                    rIndex = 0;
                    cIndex = 0;
                } else {
                    rIndex = selectedRow + 1;
                    cIndex = 0;
                }
                addRowSelectionInterval(rIndex, rIndex);
                addColumnSelectionInterval(cIndex, cIndex);
            } else {
                addRowSelectionInterval(selectedRow, selectedRow);

                addColumnSelectionInterval(selectedColumn + 1, selectedColumn + 1);
            }
        }

        /**
         * Mirror of focusNextCell: before column 0 it moves to the last column of the previous
         * row, and from the top-left cell it wraps to the bottom-right cell.
         */
        private void focusPreviousCell() {
            int selectedRow = getSelectedRow();
            int selectedColumn = getSelectedColumn();
            if (selectedColumn <= 0) {
                int rIndex = 0;
                int cIndex = 0;
                if (selectedRow == 0) {
                    rIndex = getRowCount() - 1;
                    cIndex = getColumnCount() - 1;
                } else {
                    rIndex = selectedRow - 1;
                    cIndex = getColumnCount() - 1;
                }
                addRowSelectionInterval(rIndex, rIndex);
                addColumnSelectionInterval(cIndex, cIndex);
            } else {
                addRowSelectionInterval(selectedRow, selectedRow);

                addColumnSelectionInterval(selectedColumn - 1, selectedColumn - 1);
            }
        }
    }

}
