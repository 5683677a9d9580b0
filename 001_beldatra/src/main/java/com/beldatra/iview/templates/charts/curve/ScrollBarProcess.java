/*
 * Drives the horizontal scroll bar and the two time labels under a time-series chart. Whenever the
 * domain axis's upper date moves later, setScrollBarEnable records that date in a bounded list and
 * shrinks the scroll bar thumb by one unit, so each unit between the thumb's right edge and the
 * maximum stands for one step back in that list. Moving the thumb sets the rollback flags and
 * makes the chart redraw; paint(), the axis paint callback, then pins the axis range to the
 * recorded date. A repeating timer advances the elapsed-time counters shown in the total time
 * label, while adjustTime pulls those counters toward data timestamps. resetScrollBarProcess
 * returns the scroll bar, list, timer and labels to their disabled, empty state.
 */
package com.beldatra.iview.templates.charts.curve;

import com.beldatra.iview.templates.utils.timer.IviewTimerTask;
import com.beldatra.iview.templates.utils.timer.IviewUtilTimer;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.Box;
import javax.swing.DefaultBoundedRangeModel;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.data.time.DateRange;

/**
 * This class is main class to do functions of scroll bar and label.
 */
public class ScrollBarProcess implements DateAxisPaintListener {
    /**
     * Owning panel; its chart's domain axis is cast to ExtendDateAxis in the constructor, so the
     * chart must already use that axis type when this object is built.
     */
    private ChartGraphPanel chartGraphPanel = null;

    /**
     * Container handed out by getScrollBarPanel, holding both labels, a spacer and the scroll bar.
     */
    private JPanel scrollBarPanel = new JPanel(new BorderLayout());

    /**
     * Stays disabled until the data span reaches the axis scope; once enabled, its maximum is
     * TaskInfo.getMaxDataCount() plus minVisibleAmount.
     */
    private JScrollBar scrollBar = new JScrollBar(JScrollBar.HORIZONTAL);

    /**
     * Turns thumb moves into the isRollBackNeed and isRollBackRecover flags that doRollBackSet
     * reads.
     */
    private ImpAdjustmentListener listener = new ImpAdjustmentListener();

    /**
     * Elapsed time as HH:MM:SS; its text is only changed inside runnables passed to
     * SwingUtilities.invokeLater.
     */
    private JLabel totalTimeLabel = new JLabel(AxisInfo.res.getString("Totol_time") + "(00:00:00)");

    /**
     * Null while no timer runs; startLabelTimer and clearLabelTimer keep at most one instance
     * alive.
     */
    private LabelTimer labelTimer = null;

    /** Integer:Default minimum visible amount*/
    private static final int DEFAULT_MIN_VISIBLE = 20;

    /** Integer:minimum visible amount*/
    private int minVisibleAmount = DEFAULT_MIN_VISIBLE;

    /** List:rollback time list*/
    private List rollBackTimeInfolist = null;

    /** Integer:roll back count number*/
    private int rollbackCount = 0;

    /** Integer:Hour offset for Calendar.*/
    private int hourOffset = 0;

    /** Number:first x value of the dataset*/
    private Number firstX = null;

    /** boolean:is roll back recover*/
    private boolean isRollBackRecover = false;

    /** boolean:is roll back needed*/
    private boolean isRollBackNeed = false;

    /** boolean:label is visible*/
    private boolean isLabelVisible = true;

    /** ExtendDateAxis:date axis*/
	private ExtendDateAxis dateAxis = null;

    /** hour shown in the total time label*/
    private int currentHour = 0;

    /** minute shown in the total time label*/
    private int currentMinute = 0;

    /** second shown in the total time label*/
    private int currentSecond = 0;

    /** Calendar:Calendar object for set time*/
    private Calendar calendar = Calendar.getInstance();



    /** boolean:is Synchronize Label Time*/
    private boolean synchronizeLabelTime = true;

    /** boolean:is pause*/
    private boolean isPause = false;

    /** long:begin time*/
    private long beginTime = 0;

    /** boolean:is set begin time*/
    private boolean isSetBeginTime = false;

    /** begin time format*/
    private DateFormat beginTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /** JLabel:begin label*/
    private JLabel startTimeLabel = new JLabel();

    /** JPopupMenu:popup menu*/
    private JPopupMenu popup = null;

    /** boolean:is scroll move*/
    private boolean scrollMove = true;

    /**
     * add RollBackDate
     *
     * @param date Date:request rollback date
     */
    private void addRollBackDate(Date date) {
        // The newest date always goes last; when the list already held more than
        // TaskInfo.getMaxDataCount() entries the oldest is dropped, so it never holds more than
        // that count plus one.
        final int size = rollBackTimeInfolist.size();
        rollBackTimeInfolist.add(size, date);
        if (size > TaskInfo.getMaxDataCount()) {
            rollBackTimeInfolist.remove(0);
        }
    }


    /**
     * reset scrollProcess
     */
    void resetScrollBarProcess() {
        //reset
        scrollBar.setEnabled(false);
        // With the list and firstX cleared, the next setScrollBarEnable call must again see a data
        // span of at least the axis scope before scrolling is re-enabled.
        rollBackTimeInfolist.clear();
        firstX = null;

        // Stops the timer; the counters go back to zero only when startLabelTimer starts a new
        // one.
        clearLabelTimer();
        if (isLabelVisible) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    totalTimeLabel.setText(AxisInfo.res.getString("Totol_time") + "(00:00:00)");
                }
            });
        }

        // The begin time is cleared only while its label is shown, so with a hidden label
        // isSetBeginTime stays set and later setBeginTime calls are ignored until
        // setBeginTimeEnable(true).
        if (startTimeLabel.isVisible()) {
            clearBeginTime();
        }
    }

    /**
     * Hiding blanks the label; while hidden the timer task posts no updates, so the counters stop
     * advancing instead of counting unseen.
     */
    void setLabelVisible(boolean isLabelVisible) {
        this.isLabelVisible = isLabelVisible;
        if (!isLabelVisible) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    totalTimeLabel.setText("  ");
                }
            });
        }
    }

    /**
     * adjust time
     *
     * @param date adjust appointed date
     */
    void adjustTime(Date date) {
        // Dates are ignored when synchronisation is off, when none is given, or while paused.
        if (!synchronizeLabelTime) {
            return;
        }
        if (date == null) {
            return;
        }
        if (isPause) {
            return;
        }

        calendar.setTime(date);

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);

        //get offset
        if (hour == 0) {
            // The offset is read from the axis only when the date's hour of day is 0 and the
            // stored value is reused otherwise; e.g. with an offset of 24, a date at 00:05:07
            // yields hour 24.
            hourOffset = ((ExtendDateAxis) chartGraphPanel.getChartPanel()
                                                                                    .getChart().getXYPlot()
                                                                                    .getDomainAxis()).getHourOffset();
        }

        hour = hour + hourOffset;
        // Counters are overwritten from the most significant field that differs: a new hour or
        // minute replaces everything below it.
        if (currentHour != hour) {
            currentHour = hour;
            currentMinute = minute;
            currentSecond = second;
        } else {
            if (currentMinute != minute) {
                currentMinute = minute;
                currentSecond = second;
            } else {
                // Within the same minute a second off by one is kept, tolerating a one-second skew
                // between timer ticks and data; e.g. current 10 with incoming 11 keeps 10,
                // incoming 13 sets 13.
                if ((currentSecond == second)
                        || (currentSecond == (second + 1))
                        || (currentSecond == (second - 1))) {
                } else {
                    currentSecond = second;
                }
            }
        }
    }

    /**
     * set label synchronize
     *
     * @param synchronizeLabelTime boolean:is Synchronize
     */
    void setSynchronizeLabelTime(boolean synchronizeLabelTime) {
        this.synchronizeLabelTime = synchronizeLabelTime;
    }

    /**
     * get label synchronize
     *
     * @return boolean:get is Synchronize
     */
    boolean isSynchronizeLabelTime() {
        return synchronizeLabelTime;
    }

    /**
     * set pause
     *
     */
    void setPause() {
        // Pausing stops toTimeString from adding seconds and makes adjustTime ignore dates; the
        // timer keeps running.
        isPause = true;
    }

    /**
     * set resume
     *
     */
    void setResume() {
        isPause = false;
    }

    void setPopupMenu(JPopupMenu popup) {
        this.popup = popup;
    }

    public JScrollBar getScrollBar() {
        return scrollBar;
    }

    /**
     * Builds the panel layout, binds to the chart's domain axis and wires the mouse and adjustment
     * listeners; the chart must already exist on chartGraphPanel.
     */
    public ScrollBarProcess(ChartGraphPanel chartGraphPanel) {
        this.chartGraphPanel = chartGraphPanel;

        scrollBar.setEnabled(false);
        scrollBar.setModel(new DefaultBoundedRangeModel());
        scrollBar.addAdjustmentListener(listener);

        Dimension dimension = new Dimension(120, 21);
        totalTimeLabel.setPreferredSize(dimension);
        totalTimeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        totalTimeLabel.setHorizontalTextPosition(SwingConstants.RIGHT);
        totalTimeLabel.setName("ScrollBarProcess_totalTimeLabel");

        startTimeLabel.setHorizontalAlignment(SwingConstants.CENTER);
        startTimeLabel.setVisible(false);
        startTimeLabel.setName("ScrollBarProcess_startTimeLabel");


        scrollBarPanel.add(totalTimeLabel, BorderLayout.EAST);
        // A blank area the same size as the total time label on the left keeps the start time
        // label centred between equal widths.
        scrollBarPanel.add(Box.createRigidArea(dimension), BorderLayout.WEST);
        scrollBarPanel.add(startTimeLabel, BorderLayout.CENTER);
        scrollBarPanel.add(scrollBar, BorderLayout.SOUTH);

        JFreeChart jFreeChart = chartGraphPanel.getChartPanel().getChart();
        dateAxis = (ExtendDateAxis) jFreeChart.getXYPlot().getDomainAxis();

        // Registers this object with the axis so the axis can call paint() below.
        dateAxis.setPaintListener(this);

        rollBackTimeInfolist = new ArrayList(12);

        // add mouse listener
        MouseHandler mouseHandler = new MouseHandler();
        // The scroll bar's child components get the handler too, because clicks that land on a
        // child are delivered to that child rather than to the scroll bar itself.
        Component[] components = scrollBar.getComponents();

        for (int i = 0; i < components.length; i++) {
            components[i].addMouseListener(mouseHandler);
        }
        scrollBar.addMouseListener(mouseHandler);
        scrollBar.setName("ScrollBarProcess_scrollBar");

        PopupMouseHandler popupHandler = new PopupMouseHandler();
        // The popup is offered from the panel background and the total time label, not from the
        // scroll bar.
        scrollBarPanel.addMouseListener(popupHandler);
        totalTimeLabel.addMouseListener(popupHandler);
    }

    public JPanel getScrollBarPanel() {
        return scrollBarPanel;
    }

    @Override
    public void paint() {
        doRollBackSet();
    }

    /**
     * Called once per newly recorded date. Above the minimum extent the thumb loses one unit: with
     * scrollMove the value also rises by one so the right edge stays put, e.g. value 0 / extent
     * 120 becomes 1 / 119 and the view follows the newest date; without it the right edge moves
     * left by one, which points at the same date as before because the list grew by one. At the
     * minimum extent only the non-following case moves, shifting the value down one, clamped at
     * the minimum.
     */
    private void setValueAndVisibleAmount() {
        if (scrollBar.isEnabled()) {
            if (scrollBar.getVisibleAmount() == minVisibleAmount) {
                if (!scrollMove) {
                    final int fixValue = Math.max(scrollBar.getValue() - 1,
                                                     scrollBar.getMinimum());
                    scrollBar.setValues(fixValue, scrollBar.getVisibleAmount(),
                                           scrollBar.getMinimum(),
                                           scrollBar.getMaximum());
                }
            } else {
                final int newVisibleAmount = scrollBar.getVisibleAmount() - 1;
                final int newValue = (scrollMove) ? (scrollBar.getValue() + 1)
                                                     : scrollBar.getValue();

                // Keeps at least minVisibleAmount units between the value and the maximum.
                if ((newVisibleAmount > 0)
                        && (newValue
                        <= (scrollBar.getMaximum() - minVisibleAmount))) {
                    scrollBar.setValues(newValue, newVisibleAmount,
                                           scrollBar.getMinimum(),
                                           scrollBar.getMaximum());
                }
            }
        }
    }

    /**
     * Set scroll move
     *
     * @param scrollMove boolean:the value of scroll
     */
    void scrollmove(boolean scrollMove) {
        if (this.scrollMove == scrollMove) {
            return;
        }

        this.scrollMove = scrollMove;
    }

    /**
     * roll back
     *
     */
    private void doRollBackSet() {
        // Only acts while scrolling is enabled; the distance of the thumb's right edge from the
        // maximum is the index counted back from the newest date.
        if (scrollBar.isEnabled()) {
            final JFreeChart jFreeChart = chartGraphPanel.getChartPanel().getChart();
            final DateAxis dateAxis = (DateAxis) jFreeChart.getXYPlot().getDomainAxis();

            final int rollBackCount = rollBackTimeInfolist.size();
            if (isRollBackNeed == true) {
                int scrollBarMax = scrollBar.getMaximum();
                int scrollBarValue = scrollBar.getValue();
                int scrollBarWidth = scrollBar.getVisibleAmount();

                int endValue = scrollBarValue + scrollBarWidth;
                int disValue = scrollBarMax - endValue;
                rollbackCount = disValue;

                // E.g. with 5 dates, maximum 120, value 97 and extent 20, the right edge is 117,
                // disValue 3, and entry 5-3-1 = 1 is used; a disValue outside 0..4 leaves the axis
                // unchanged. The left edge is that date minus the axis's fixed auto range.
                if ((disValue >= 0) && (disValue <= (rollBackCount - 1))) {
                    final Date endDate = (Date) (rollBackTimeInfolist.get(
                                                            rollBackCount - disValue - 1));
                    final long range = (long) dateAxis.getFixedAutoRange();
                    final Date leftDate = new Date(endDate.getTime() - range);
                    dateAxis.setRange(new DateRange(leftDate, endDate), false, false);
                }
            } else if ((false == isRollBackNeed) && isRollBackRecover) {
                // Back at the right end the axis is pinned to the newest recorded date and the
                // reported rollback distance drops to 0.
                if (rollBackCount > 0) {
                    final Date endDate = (Date) (rollBackTimeInfolist.get(rollBackCount - 1));
                    final long range = (long) dateAxis.getFixedAutoRange();
                    final Date leftDate = new Date(endDate.getTime() - range);
                    dateAxis.setRange(new DateRange(leftDate, endDate), false, false);

                    rollbackCount = 0;
                }
            }
        }
    }

    /**
     * set scrollBar information
     *
     */
    private void setScrollBarInfo() {
        // Only a strictly later upper date is recorded and shrinks the thumb, so calls with an
        // unchanged axis do nothing; the very first date is recorded without moving the thumb.
        final JFreeChart jFreeChart = chartGraphPanel.getChartPanel().getChart();
        DateAxis dateAxis = (DateAxis) jFreeChart.getXYPlot().getDomainAxis();
        Date date = ((DateRange) dateAxis.getRange()).getUpperDate();

        if (rollBackTimeInfolist.isEmpty()) {
            addRollBackDate(date);
        } else {
            int size = rollBackTimeInfolist.size();
            Date datepre = (Date) (rollBackTimeInfolist.get(size - 1));
            if (date.getTime() > datepre.getTime()) {
                addRollBackDate(date);

                setValueAndVisibleAmount();
            }
        }
    }

    private class ImpAdjustmentListener implements AdjustmentListener {
        @Override
        public void adjustmentValueChanged(AdjustmentEvent e) {
            // Ignored while the thumb is being dragged; the rollback state is decided once the
            // value settles.
            if (scrollBar.getValueIsAdjusting()) {
                return;
            }

            // Thumb touching the maximum means the newest date is shown: a pending rollback turns
            // into a recover; any other position requests a rollback.
            if ((scrollBar.getValue() + scrollBar.getVisibleAmount())
                    == scrollBar.getMaximum()) {
                if (isRollBackNeed) {
                    isRollBackNeed = false;
                    isRollBackRecover = true;
                }
            } else {
                isRollBackNeed = true;
            }

            JFreeChart jfreeChart = chartGraphPanel.getChartPanel().getChart();
            // Re-setting the same title makes the chart redraw, and that redraw is what runs the
            // axis paint callback which applies the new range.
            jfreeChart.setTitle(jfreeChart.getTitle());
        }
    }

    /**
     * set scrollBar Enable.
     *
     * @param taskInfo TaskInfo:appointed task info
     */
    void setScrollBarEnable(TaskInfo taskInfo) {
        // Once enabled, each call just records the axis's current upper date.
        if (scrollBar.isEnabled()) {
            setScrollBarInfo();
        } else {
            // Only series 0 of the dataset is examined; with no items the scroll bar stays
            // disabled.
            int itemCount = taskInfo.getDataset().getItemCount(0);

            if (itemCount >= 1) {
                Number numberX = taskInfo.getDataset().getX(0, 0);

                if (numberX == null) {
                    scrollBar.setEnabled(false);

                    return;
                }

                // firstX is kept from the first call and is cleared by resetScrollBarProcess.
                if (firstX == null) {
                    // firstX keeps the earliest X seen across calls, so the span grows as data
                    // arrives even if the dataset drops old items.
                    firstX = numberX;
                }

                long firstTime = firstX.longValue();
                numberX = taskInfo.getDataset().getX(0, itemCount - 1);

                if (numberX == null) {
                    scrollBar.setEnabled(false);

                    return;
                }

                long lastTime = numberX.longValue();

                // Scrolling starts only when the last X is later than firstX by at least the X
                // axis scope.
                if ((lastTime > firstTime)
                        && ((lastTime - firstTime)
                        >= chartGraphPanel.getAxisInfo().getXAxisScope())) {
                    // set scroll enable
                    scrollBar.setEnabled(true);
                    // Value 0 with extent and maximum both equal to getMaxDataCount() +
                    // minVisibleAmount fills the whole bar, leaving room for getMaxDataCount()
                    // one-unit shrinks before the minimum extent is reached.
                    scrollBar.setValues(0,
                                           TaskInfo.getMaxDataCount()
                                            + minVisibleAmount, 0,
                                           TaskInfo.getMaxDataCount()
                                            + minVisibleAmount);
                    setScrollBarInfo();
                }
            } else {
                scrollBar.setEnabled(false);
            }
        }
    }

    /**
     * when begin to run,start Label timer.
     *
     */
    void startLabelTimer() {
        // A second call while a timer runs does nothing, so counters are not reset mid-run.
        if (labelTimer == null) {
            labelTimer = new LabelTimer();
            labelTimer.start();
        }
    }

    /**
     * when stop to run,clear label timer
     *
     */
    void clearLabelTimer() {
        if (labelTimer != null) {
            labelTimer.stop();
            labelTimer = null;
        }
    }

    /**
     * begin set time
     *
     * @param beginTime long:appointed to setting begin time
     */
    void setBeginTime(long beginTime) {
        // Only the first non-negative time after a clear or after setBeginTimeEnable(true) is
        // taken; later calls are ignored.
        if (!isSetBeginTime) {
            if (beginTime < 0) {
                return;
            }

            this.beginTime = beginTime;

            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    String str = beginTimeFormat.format(new Date(beginTime));

                    startTimeLabel.setText(AxisInfo.res.getString("Begin_Time") + str);
                }
            });
            // The flag is set right away, while clearBeginTime resets it only when its queued
            // runnable runs.
            isSetBeginTime = true;
        }
    }

    /**
     * get begin time.
     *
     * @return long:current begin time
     */
    public long getBeginTime() {
        return beginTime;
    }

    /**
     * set begin time enable
     *
     * @param enable boolean:the value to set begin time
     */
    void setBeginTimeEnable(boolean enable) {
        // true re-arms setBeginTime; false blocks further updates.
        isSetBeginTime = !enable;
    }

    /**
     * clear Begin Time
     *
     */
    private void clearBeginTime() {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                startTimeLabel.setText("  ");
                isSetBeginTime = false;
            }
        });
    }

    /**
     * set begin time label visible
     *
     * @param visible boolean:appointed to show
     */
    void setBegintimeVisible(boolean visible) {
        startTimeLabel.setVisible(visible);
    }

    private class LabelTimer {
        private IviewUtilTimer time = null;
        private IviewTimerTask task = null;

        ImpRunnable impThead = new ImpRunnable();

        /**
         * start timer
         *
         */
        public void start() {
            // Every new timer starts counting from 00:00:00.
            currentHour = 0;
            currentMinute = 0;
            currentSecond = 0;

            time = new IviewUtilTimer();
            task = new IviewTimerTask() {
                @Override
                public void run() {
                    // While the label is hidden no update is queued, so toTimeString is not called
                    // and the counters hold still.
                    if (!isLabelVisible) {
                        return;
                    }

                    SwingUtilities.invokeLater(impThead);
                }
            };
            // Each run of the task queues one update, and each update adds one second, so the
            // shown time is correct only if runs are one second apart.
            time.schedule(task, 0, 1000);
        }

        private class ImpRunnable implements Runnable {
            @Override
            public void run() {
                String strTmp = toTimeString();
                totalTimeLabel.setText(AxisInfo.res.getString("Totol_time")
                                                   + '(' + strTmp + ')');
            }
        }

        /**
         * stop timer
         *
         */
        public void stop() {
            if (task != null) {
                // Both the task and the timer are cancelled and dropped so start() can build fresh
                // ones.
                task.cancel();
                task = null;
            }

            if (time != null) {
                time.cancel();
                time = null;
            }
        }

        /**
         * transform to time string
         *
         * @return String:a time string
         */
        private String toTimeString() {
            StringBuffer buf = new StringBuffer(8);
            // While paused the same time is shown on every tick.
            if (!isPause) {
                currentSecond++;
            }

            // Seconds and minutes carry at 60; e.g. 00:59:59 plus one second becomes 01:00:00.
            if (currentSecond >= 60) {
                currentSecond = currentSecond - 60;
                currentMinute++;

                if (currentMinute >= 60) {
                    currentMinute = currentMinute - 60;
                    currentHour++;
                }
            }

            // Fields below 10 get a leading zero; hours are not capped, so 100 hours shows as
            // 100:00:00.
            if (currentHour < 10) {
                buf.append("0");
            }

            buf.append(currentHour);
            buf.append(":");

            if (currentMinute < 10) {
                buf.append("0");
            }

            buf.append(currentMinute);
            buf.append(":");

            if (currentSecond < 10) {
                buf.append("0");
            }

            buf.append(currentSecond);

            return buf.toString();
        }
    }

    private class PopupMouseHandler extends MouseAdapter {
        @Override
        public void mouseReleased(MouseEvent e) {
            if ((popup != null) && e.isPopupTrigger()) {
                popup.show(e.getComponent(), e.getX(), e.getY());
            }
        }
    }

    private class MouseHandler extends MouseAdapter {
        @Override
        public void mouseReleased(MouseEvent e) {
            // A left-button release on the scroll bar, when the pointer is shown and scrolling is
            // enabled, applies the rollback range at once and then notifies pointer listeners.
            if (SwingUtilities.isLeftMouseButton(e)) {
                if (chartGraphPanel.isPointerNeedVisible()
                        && scrollBar.isEnabled()) {
                    paint();
                    chartGraphPanel.firePointerChanged();
                }
            }
        }
    }

    /**
     * Distance of the thumb's right edge from the maximum at the last rollback paint; 0 after
     * returning to the newest date.
     */
    public int getRollbackCount() {
        return rollbackCount;
    }

    public boolean isNeedRollBack() {
        return isRollBackNeed;
    }

    /**
     * scroll to right
     *
     */
    void scrollToRight() {
        // The bounded range model clamps the value to maximum minus extent, so setting the maximum
        // moves the thumb flush right.
        if (scrollBar.getValue() == scrollBar.getMaximum()) {
            return;
        }

        scrollBar.setValue(scrollBar.getMaximum());
    }

    public void setOffset(int offset) {
        throw new UnsupportedOperationException(
                "Method setOffset() not yet implemented.");
    }
}
