package com.beldatra.iview.templates.datechooser;

import com.beldatra.imap12.util.dateChooser.InmDateChooser;
import com.beldatra.imap12.util.dateChooser.InmDateDocument;
import com.beldatra.imap12.util.dateChooser.InmFormatDocument;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.adapter.FrameworkHelper;
import com.beldatra.iview.util.format.FormatException;
import com.beldatra.iview.util.format.TimeDateFormatUtil;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

/**
 * Description: DateChooser with a daylight savings time (DST) checkbox.<br>
 *
 */
public class DateChooser extends InmDateChooser
{
    /**
     * Logger for logging information.
     */
    private static IviewLogger logger =
        IviewLogger.getLogger(DateChooser.class, "IVIEW");

    /**
     * dstCheckBox representing daylight savings time (DST)
     */
    private JCheckBox dstCheck = null;
    /**
     * Registered ChangeListeners in the order added; fireValueChanged walks this list by index.
     */
    private Vector listenerList = new Vector(10);
    /**
     * One shared event object is passed to every listener on every change.
     */
    private ChangeEvent changeEvt = new ChangeEvent(this);

    /**
     * The weight of height in gridbag layout for xy mode.
     */
    private static final double DOUBLE_WIDTH = 0.1d;
    /**
     * Milliseconds per minute, used to turn getDSTSavings() into minutes: 3600000 / 60000 = 60.
     */
    private static final int MINUTE = 60 * 1000;
    private boolean isUserEnabled = false;
    private boolean isCalendarDST = false;
    private Calendar locCalendar = null;

    // Flag of setting text programmatically.
    private boolean isResetStart = false;

    // Flag stating a char was deleted by hand.
    private boolean isRemoval = false;
    private boolean isDuplicateTime = false;

    /**
     * default constructor for initializing controls.
     */
    public DateChooser()
    {
        // No calendar is passed, so locCalendar stays null and isCalendarDST false until
        // setCalendar is called.
        jbInit(null);
    }

    /**
     * DateChooser constructor with a specific type
     * @param type the desired layout for the DateChooser.
     */
    public DateChooser(byte type)
    {
        super(type, new GregorianCalendar());
        jbInit(null);
    }

    /**
     * DateChooser constructor supporting multiple zones
     * @param type the desired layout for the DateChooser.
     * @param tz the TimeZone to be applied to this DateChooser
     */
    public DateChooser(byte type, TimeZone tz)
    {
        this(type, new GregorianCalendar(tz) );
    }

    /**
     * DateChooser constructor supporting multiple zones with a default type
     * @param tz the TimeZone to be applied to this DateChooser
     */
    public DateChooser(TimeZone tz)
    {
        // Uses layout type 3 when no type is given.
        this((byte) 3, new GregorianCalendar(tz) );
    }

    /**
     * DateChooser constructor with a specific type
     * @param type the desired layout for the DateChooser.
     */
    public DateChooser(byte type, Calendar calendar)
    {
        super(type, calendar);
        jbInit(calendar);
    }

    /**
     * Set the current Calendar. If the timezone observes DST, the DST checkbox
     * will be updated accordingly.
     */
    public void setCalendar(Calendar currentCalendar)
    {
        // Marks the text update as programmatic so doEmptyTimeValidation shows no gap dialog while
        // super.setCalendar rewrites the fields.
        isRemoval = true;
        locCalendar = currentCalendar;
        if (locCalendar != null)
        {
            logger.trace("The currentZone information is:"
                + currentCalendar.getTimeZone());
            // Remembered so setDstState can tick the DST box correctly when the time falls in the
            // repeated hour.
            isCalendarDST = currentCalendar.get(Calendar.DST_OFFSET) > 0;
        }
        super.setCalendar(locCalendar);
        isRemoval = false;
    }

    /**
     * build the GUI with all objects inside, and set the date values to the
     * text fields.
     * @param calendar the initial calendar.
     */
    private void jbInit(Calendar calendar)
    {
        this.locCalendar = calendar;
        int compIndex = getCompIndex();

        dstCheck = new JCheckBox(res.getString("DST"));
        dstCheck.setName("DateChooser_DSTCheck");
        dstCheck.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // While set, fireValueChanged skips setDstState, so the box state the user just
                // clicked is not overwritten.
                isUserEnabled = true;
                fireChageEvent();
                isUserEnabled = false;
            }
        });
        dstCheck.setPreferredSize(new Dimension(dstCheck.getPreferredSize().width,
                21));
        add(
            dstCheck,
            new GridBagConstraints(
                compIndex,
                0,
                1,
                2,
                0.0,
                DOUBLE_WIDTH,
                GridBagConstraints.WEST,
                GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0),
                0,
                0));

        // Disable dstCkecBox, which would be enabled only if necessary.
        dstCheck.setEnabled(false);
        // Starts with no repeated hour and no DST until a calendar says otherwise.
        isDuplicateTime = false;
        isCalendarDST = false;
        if (calendar != null)
        {
            logger.trace("The currentZone info is:" + calendar.getTimeZone());
            isCalendarDST = calendar.get(Calendar.DST_OFFSET) > 0;
        }
        // Visible unless disabled by system property
        dstCheck.setVisible(new Boolean(System.getProperty("iview.datechooser.dstvisible",
            "true")).booleanValue());
        addDocumentListener(documentListener);
        // The first notification sets the initial enabled and selected state of the DST box.
        fireValueChanged(changeEvt);
    }

    private transient DocumentListener documentListener = new DocumentListener()
    {

        public void changedUpdate(DocumentEvent e)
        {
            doEmptyTimeValidation(e);
        }

        public void insertUpdate(DocumentEvent e)
        {
            doEmptyTimeValidation(e);
        }

        public void removeUpdate(DocumentEvent e)
        {
            if (InmFormatDocument.zFlag)
            {
                isRemoval = false; // Delete or backspace a time zone, changed
                // date will be format valid. So don't show
                // the empty alter.
            }
            else
            {
                isRemoval = true;
            }
            doEmptyTimeValidation(e);
            isRemoval = false;
        }

    };

    private void doEmptyTimeValidation(final DocumentEvent e)
    {
        // Set while the old text is being restored, so the restore neither re-validates nor shows
        // the dialog again.
        if (isResetStart)
        {
            return;
        }
        fireValueChanged(changeEvt);

        // No check is needed when there is no earlier value to restore, when the time is the
        // repeated hour, when DST is ticked, or when a character was deleted.
        if (null == oldValue || isDuplicateTime || dstCheck.isSelected() ||
            isRemoval)
        {
            return;
        }

        Calendar calendar = getCalendar(true);
        // A clone is passed because reading fields can make the calendar recompute them.
        if (!isJumpingTime((Calendar) calendar.clone() ))
        {
            return;
        }

        String message = null;
        TimeZone tz = calendar.getTimeZone();
        if (tz instanceof SimpleTimeZone)
        {
            // use Reflection to get the transtion time
            int startTime = ((Integer) ReflectionUtilities.getFieldByObject((SimpleTimeZone) tz,
                    "startTime")).intValue();

            Calendar caStart = (Calendar) calendar.clone();
            caStart.set(Calendar.HOUR, 0);
            caStart.set(Calendar.MINUTE, 0);
            caStart.set(Calendar.SECOND, 0);
            caStart.set(Calendar.MILLISECOND, 0);
            // With startTime 0, the base moves to 02:00 so that the "- 1" below stays on the same
            // day and does not roll back to the previous date.
            if (startTime == 0)
            {
                caStart.set(Calendar.HOUR_OF_DAY, 2);
            }
            else
            {
                caStart.set(Calendar.HOUR_OF_DAY, 0);
            }
            // Only the date of caStart is shown; the time text comes from startTime itself.
            caStart.setTimeInMillis(caStart.getTimeInMillis() +
                (startTime - 1L));
            String strDate = TimeDateFormatUtil.getFormatDate(caStart);

            Calendar caEnd = (Calendar) calendar.clone();
            caEnd.set(Calendar.HOUR, 0);
            caEnd.set(Calendar.MINUTE, 0);
            caEnd.set(Calendar.SECOND, 0);
            caEnd.set(Calendar.MILLISECOND, 0);
            if (startTime == 0)
            {
                caEnd.set(Calendar.HOUR_OF_DAY, 1);
            }
            else
            {
                caEnd.set(Calendar.HOUR_OF_DAY, 0);
            }
            // For startTime 7200000 and savings 3600000, endTime is 10799999, so the range reads
            // 02:00:00 ~ 02:59:59.
            int endTime = startTime + tz.getDSTSavings() - 1;
            caEnd.setTimeInMillis(caEnd.getTimeInMillis() + endTime);
            String strEndDate = TimeDateFormatUtil.getFormatDate(caEnd);
            StringBuffer bufTime = new StringBuffer();
            bufTime.append(" (");
            bufTime.append(strDate).append(' ');
            bufTime.append(getFormatedTime(startTime)).append('~');
            bufTime.append(strEndDate).append(' ');
            bufTime.append(getFormatedTime(endTime)).append(") ");
            message =
                res.getString("Emptystart") + bufTime.toString() +
                res.getString("Emptyend");
            timeTextField.setToolTipText(res.getString("Emptytip") +
                bufTime.toString());
        }
        else
        {
            message = res.getString("Empty");
        }
        Window window = ScreenToolKit.getContainingWindow(this);
        if (null == window)
        {
            window = FrameworkHelper.getMainFrame();
        }
        OptionPane.showMessageDialog(window, message);
        // Restore the previous value from a separate thread.
        new Thread(new Runnable()
        {
            public void run()
            {
                Document curDoc = e.getDocument();
                if (curDoc instanceof InmDateDocument)
                {
                    isResetStart = true;
                    ((InmDateDocument) curDoc).getTextComponent().setText(
                        oldValue);
                    ((InmDateDocument) curDoc).getTextComponent().setCaretPosition(oldCaretPosition);
                    isResetStart = false;
                    // Listeners are told about the restored value on the event thread, after
                    // isResetStart is cleared.
                    SwingUtilities.invokeLater(new Runnable()
                    {
                        public void run()
                        {
                            fireValueChanged(changeEvt);
                        }
                    });
                }
            }
        }).start();
    }

    private void fireValueChanged(ChangeEvent event)
    {
        // Skipped only for a checkbox click, so the box is refreshed on every other change.
        if (!isUserEnabled)
        {
            setDstState();
        }
        int size = listenerList.size();
        for (int i = 0; i < size; i++)
        {
            ((ChangeListener) listenerList.elementAt(i)).stateChanged(event);
        }
    }

    public void addChangeListener(ChangeListener l)
    {
        // Null and already registered listeners are ignored, so each listener is told once per
        // change.
        if (null != l && !listenerList.contains(l))
        {
            listenerList.add(l);
        }
    }

    public void removeChangeListener(ChangeListener l)
    {
        listenerList.remove(l);
    }

    /**
     * True only in the repeated hour after DST ends: the time itself is outside DST, but the same
     * time moved back by the savings is inside DST.
     */
    private boolean isDuplicateTime(Calendar calendar, TimeZone tz)
    {
        Calendar clone = (Calendar) calendar.clone();
        boolean inNormalDisplay = !tz.inDaylightTime(calendar.getTime());
        // subtract the savings time in minutes
        clone.add(Calendar.MINUTE, -tz.getDSTSavings() / MINUTE);
        boolean inDSTDisplay = tz.inDaylightTime(clone.getTime());
        if (inDSTDisplay && inNormalDisplay)
        {
            return true;
        }
        return false;
    }

    /**
     * True when the zone uses DST and the hour from get(10) differs from the calendar's hour. The
     * calendar has shifted an hour that does not exist.
     */
    private boolean isJumpingTime(Calendar calendar)
    {
        if (null != calendar)
        {
            TimeZone tz = calendar.getTimeZone();
            String hourStr = get(10);
            if (tz.useDaylightTime() && null != hourStr)
            {
                // The hour text must be numeric; otherwise NumberFormatException leaves this
                // method.
                int changedHour = Integer.parseInt(hourStr);
                int hour = 0;
                if (is12_HourLock())
                {
                    hour = calendar.get(Calendar.HOUR);
                    // In 12-hour mode a typed 12 matches Calendar.HOUR 0.
                    if (12 == changedHour && 0 == hour)
                    {
                        changedHour = 0;
                    }
                }
                else
                {
                    hour = calendar.get(Calendar.HOUR_OF_DAY);
                }
                if (hour != changedHour)
                {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Set the enabled state of this DateChooser object. When true, objects in
     * this DateChooser can be used. When false, objects in this DateChooser
     * cannot be changed by the user. This implementation of setEnabled() also
     * enables/disables the DST checkBox.
     * @param enabled whether the DateChooser is enabled or not.
     */
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        if (!enabled)
        {
            dstCheck.setEnabled(enabled);
        }
        else
        {
            // On enable, the box becomes usable only if setDstState finds the repeated hour.
            setDstState();
        }
    }

    private void setDstState()
    {
        if (isResetStart)
        {
            return;
        }
        // Reads through super so setDSTOffset does not force the offset from the current box
        // state.
        Calendar calendar =  super.getCalendar(true);
        if (null == calendar)
        {
            return;
        }
        TimeZone tz = calendar.getTimeZone();
        if (tz.useDaylightTime())
        {
            boolean selected = false;
            selected = tz.inDaylightTime(calendar.getTime());
            // -- this block takes care of enabling the DST checkBox, if the
            // calendar object is during the duplicated time
            boolean isDuplicateTimeTemp = isDuplicateTime(calendar,tz);
            isDuplicateTime = isDuplicateTimeTemp;
            if (isEnabled())
            {
                // The box is editable only in the repeated hour, where DST on or off gives two
                // different instants.
                dstCheck.setEnabled(isDuplicateTime);
            }
            if (isDuplicateTime)
            {
                // if the given calendar is in DST then set the checkBox to true
                // else set it to false
                if (locCalendar != null)
                {
                    // In the repeated hour, a calendar set from outside decides the box; otherwise
                    // it is ticked.
                    selected = isCalendarDST;
                }
                else
                {
                    selected = isDuplicateTime;
                }
            }
            String str = getTextField().getText();
            // Text that starts with a space always leaves the box unticked.
            if (str != null && str.charAt(0) == ' ')
            {
                selected = false;
            }
            dstCheck.setSelected(selected);
        }
    }

    public Calendar getCalendar()
    {
        return setDSTOffset(super.getCalendar());
    }

    /**
     * Get Calendar from user input or not
     * @param isUser Whether this call from the usr's input
     * @return Calendar
     */
    public Calendar getCalendar(boolean isUser)
    {
        return setDSTOffset(super.getCalendar(isUser));
    }

    private Calendar setDSTOffset(Calendar cal)
    {
        // Only the repeated hour is changed; at other times the calendar's own DST offset is kept.
        if (isDuplicateTime)
        {
            if (dstCheck.isSelected())
            {
                // cal may be in the fixed-offset zone, which has no savings: take the caller's zone's.
                cal.set(Calendar.DST_OFFSET, super.getCalendar(true).getTimeZone().getDSTSavings());
            }
            else
            {
                cal.set(Calendar.DST_OFFSET, 0);
            }
        }
        return cal;
    }

    /**
     * set the DST Visible or Invisible
     * @param isVisible
     */
    public void setDSTVisible(boolean isVisible)
    {
        String isUseDST = System.getProperty("iview.datechooser.dstvisible",
            "true"); // default is "true"
        // The system property can hide the box even when isVisible is true.
        dstCheck.setVisible(isVisible && new Boolean(isUseDST).booleanValue());
    }

    /**
     * Return true if the DST checkbox is visible
     * @return boolean
     */
    public boolean isDSTVisible()
    {
        return dstCheck.isVisible();
    }

    private String getFormatedTime(int time)
    {
        // compute hrs, min. and sec from time
        int tmpTime = time / 1000;
        String second = Integer.toString(tmpTime % 60);
        tmpTime /= 60;
        String minute = Integer.toString(tmpTime % 60);
        tmpTime /= 60;
        String hour = Integer.toString(tmpTime % 24);
        if (second.length() < 2)
        {
            second = '0' + second;
        }
        if (minute.length() < 2)
        {
            minute = '0' + minute;
        }
        if (hour.length() < 2)
        {
            hour = '0' + hour;
        }
        try
        {

            return TimeDateFormatUtil.getFormatTime(
                Integer.parseInt(hour), Integer.parseInt(minute), Integer.parseInt(second));
        }
        catch (NumberFormatException e)
        {
            logger.trace("Exception while formatting " + hour + ':' +
                minute + ':' + second, e);
        }
        catch (FormatException e) {
            logger.trace("Exception while formatting " + hour + ':' +
                minute + ':' + second, e);
        }
        // Returns null when the time cannot be formatted.
        return null;
    }
}
