package com.beldatra.iview.templates.charts.curve.expand;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.Toolkit;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.swing.event.EventListenerList;

import org.jfree.chart.axis.AxisState;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.axis.TickUnits;
import org.jfree.chart.axis.ValueTick;
import org.jfree.chart.event.AxisChangeEvent;
import org.jfree.data.Range;
import org.jfree.text.TextUtilities;
import org.jfree.ui.RectangleEdge;
import org.jfree.ui.TextAnchor;

/**
 * 水平数轴实现类. HorizontalNumberAxis provides an implementation which
 * draw tick marks and labels on horizontal axis in a plot .
 * <p>
 * 支持动态刷新数据，水平轴向左滚动；
 * 支持标记属性。
 */
public class HorizontalNumberAxis extends NumberAxis implements NumTaskInfoChangedListener {
    /**
     * The initial window is DEFAULT_LOWER - DEFAULT_VISIBLE_LENDTH to DEFAULT_LOWER, i.e. -10 to
     * 0, so the latest value sits at the right edge.
     */
    private static final double DEFAULT_LOWER = 0.0;

    private static final double DEFAULT_UPPER = 10.0;

    private static final double DEFAULT_VISIBLE_LENDTH = 10.0;

    private static final int DEFAULT_SHOW_UNIT = 5;

    /**
     * This is used only as the initial capacity of the mark buffer. The item cap stays at the
     * MarkSeries default until setMaximumItemCount is called.
     */
    private static final int DEFAULT_MAX_COUNT = 50; //横坐标数据个数

    /** 基本刻度单位. */
    private int basicScaleUnit = DEFAULT_SHOW_UNIT;

    /** 起始边界值(左边界). */
    private double lower = DEFAULT_LOWER;

    /** 开始显示数据的数值. */
    private double beginValue = DEFAULT_LOWER;

    /** 开始显示数据的数值是否启用. */
    private boolean beginValueEnabled = true;

    /** 上一次的横坐标值. */
    private double oldValue = Double.NaN;

    /** 数轴可视长度值. */
    private double visibleLength = DEFAULT_VISIBLE_LENDTH;

    /** 标签数据buffer. */
    private MarkSeries markSeries = new MarkSeries(DEFAULT_MAX_COUNT);

    /** 是否启用自定义标签. */
    private boolean customLabel = false;

    /** 是否自动滚动. */
    private boolean autoscroll = true;

    /** 监听列表. */
    private transient EventListenerList listenerList = null;

    /** 事件对象. */
    private HorizontalAxisChangedEvent axisEvent = new HorizontalAxisChangedEvent(this);

    /** 标签旋转角度. */
    private double angle = 0.0;

    /** 标签旋转对齐方式. */
    private TextAnchor textAnchor = TextAnchor.TOP_CENTER;

    /** 数据区范围. */
    private Rectangle2D dataArea = null;

    /** 是否显示任务号. */
    private boolean isShowTaskNum = false;

    /** 任务号和position的对应关系. */
    protected Hashtable taskNamePosition = new Hashtable(10);

    /** 配置指针是否可见. */
    private boolean isPointerVisible = false;

    /** 坐标. */
    private int[] xpoints = null;

    /** 坐标. */
    private int[] ypoints = null;

    /** 指针位置. */
    private double pointerPosition = Double.MAX_VALUE;

    // 最大百分比，代表指针为最右侧
    private static final double MAX_POINTER_PERCENT = 1.00;

    /** 指针百分比. */
    private double percent = MAX_POINTER_PERCENT;

    /** 坐标单元. */
    private ArrayList units = new ArrayList(30);

    /** 间距. */
    private double gap = 0.2;

    /**
     * Creates a new <code>HorizontalNumberAxis</code> object.
     * <p>默认参数 </p>
     *
     */
    public HorizontalNumberAxis() {
        setBeginValueEnabled(true);
        // With the window -10 to 0 and beginValue 0 enabled, only the label at 0 is drawn until
        // data scrolls the window to the right.
        setBeginValue(DEFAULT_LOWER);
        setRange((DEFAULT_LOWER - DEFAULT_VISIBLE_LENDTH), DEFAULT_LOWER);
        setTickUnitSize(1.0);
        // Zero margins keep the axis range exactly equal to the window set by setRange, so range
        // edges map onto the data area edges used by the pointer math.
        setLowerMargin(0);
        setUpperMargin(0);
    }

    /**
     * 设置tick单位，用一个double型值，TickUnit的default单位.
     *
     * @param tickUnitSize
     *            The default tick unit size.
     */
    public void setTickUnitSize(double tickUnitSize) {
        //TickUnit的默认单位
        setTickUnitSize(new double[] { tickUnitSize });
    }

    /**
     * 设置TickUnit.
     *
     * @param tickUnitSize
     *            The default tick unit size.
     * @param format
     *            The number format of tick unit.
     */
    public void setTickUnitSize(double tickUnitSize, NumberFormat format) {
        //TickUnit的默认单位
        setTickUnitSize(new double[] { tickUnitSize }, format);
    }

    /**
     * 标准TickUnit.
     *
     * @param sizes
     *            The standard tickUnit size.
     */
    public void setTickUnitSize(double[] sizes) {
        // The default locale format may group digits with commas; drawTickMarksAndLabels strips
        // them before parsing a label back to a number.
        setTickUnitSize(sizes, NumberFormat.getInstance());
    }

    /**
     * 标准TickUnit.
     *
     * @param format
     *            The standard tickUnit format.
     * @param sizes
     *            The standard tickUnit size.
     */
    public void setTickUnitSize(double[] sizes, NumberFormat format) {
        if (sizes == null) {
            return;
        }

        TickUnits units = new TickUnits();

        if (format == null) {
            format = NumberFormat.getInstance();
        }

        for (int i = 0; i < sizes.length; i++) {
            if (sizes[i] <= 0) {
                // 存在非法size
                continue;
            }
            units.add(new NumberTickUnit(sizes[i], format));
        }

        // If every size was rejected, the current standard tick units are kept rather than an
        // empty set being installed.
        if (units.size() == 0) {
            return;
        }
        //标准TickUnit
        setStandardTickUnits(units);
    }

    /**
     * 设置可视范围的长度.
     *
     * @param visibleLength
     *            The visible length that wants to set.
     */
    public void setVisibleLength(double visibleLength) {
        if (visibleLength > 0) {
            this.visibleLength = visibleLength;
        }

        // This keeps the current upper bound and moves only the lower bound, so the window stays
        // anchored at its right edge.
        double newUpperBound = getRange().getUpperBound();

        setRange((newUpperBound - this.visibleLength), newUpperBound);
    }

    /**
     * Returns the visible length value.
     *
     * @return The visible length that wants to get.
     */
    public double getVisibleLength() {
        return visibleLength;
    }

    /**
     * 设置刻度的基本单位，默认是五个单位.
     *
     * @param basicScaleUnit
     *            The basic scale unit value.
     */
    public void setBasicScaleUnit(int basicScaleUnit) {
        // 不能为负数
        if (basicScaleUnit < 0) {
            return;
        }

        // An unchanged value returns early, so listeners are not notified for a no-op.
        if (this.basicScaleUnit == basicScaleUnit) {
            return;
        }

        this.basicScaleUnit = basicScaleUnit;

        notifyListeners(new AxisChangeEvent(this));
    }

    /**
     * Returns the basic scale unit.
     *
     * @return The basic scale unit.
     */
    public int getBasicScaleUnit() {
        return basicScaleUnit;
    }

    /**
     * 设置范围.
     *
     * @param lower
     *            The lower bound.
     * @param upper
     *            The upper bound.
     */
    @Override
    public void setRange(double lower, double upper) {
        // Equal bounds are rejected as well as reversed ones, so visibleLength derived below is
        // always positive.
        if (lower >= upper) {
            throw new IllegalArgumentException("Range's upper must be greater than lower");
        }

        // lower and visibleLength mirror every range set here, so later scrolling and resetAxis
        // reuse the same window width.
        this.lower = lower;
        visibleLength = upper - lower;
        super.setRange(lower, upper);
    }

    /**
     * 设置开始显示数据的数值，启用时小于该值的刻度标签不绘制.
     *
     * @param beginValue
     *            Set the beginValue to the value used when show.
     */
    public void setBeginValue(double beginValue) {
        // NaN is rejected because a label compared with NaN is never >= it, which would hide every
        // label.
        if (Double.isNaN(beginValue)) {
            throw new IllegalArgumentException("beginValue can't be Double.NaN");
        }

        this.beginValue = beginValue;
        notifyListeners(new AxisChangeEvent(this));
    }

    /**
     * 控制是否需要开始显示数据的数值.
     *
     * @param beginValueEnabled
     *            boolean value set to reflect when the data is seen.
     */
    public void setBeginValueEnabled(boolean beginValueEnabled) {
        this.beginValueEnabled = beginValueEnabled;
        notifyListeners(new AxisChangeEvent(this));
    }

    /**
     * 支持自定义的label.
     *
     * @param customLabel
     *            The custom label enabled flag.
     */
    public void setCustomLabelEnabled(boolean customLabel) {
        this.customLabel = customLabel;
    }

    /**
     * Returns the begin value from which tick labels are shown.
     *
     * @return The begin value.
     */
    public double getBeginValue() {
        return beginValue;
    }

    /**
     * Returns the beginValueEnabled.
     *
     * @return The begin value enable flag.
     */
    public boolean isBeginValueEnabled() {
        return beginValueEnabled;
    }

    /**
     * Determines whether need the custom label or not.
     *
     * @return The custom label enabled flag.
     */
    public boolean isCustomLabelEnabled() {
        return customLabel;
    }

    /**
     * 范围改变监听器注册.
     *
     * @param listener
     *            Object with HorizontalAxisChangedListener is interface.
     *                            This listener listens AxisChangedEvent.
     */
    public synchronized void addRangeChangedListener(HorizontalAxisChangedListener listener) {
        // 如果无效则丢弃
        if (listener == null) {
            return;
        }

        // 延迟初始化
        if (listenerList == null) {
            // This is created on the first add; null means nothing to notify in fireAxisChange.
            listenerList = new EventListenerList();
        }

        listenerList.add(HorizontalAxisChangedListener.class, listener);
    }

    /**
     * 删除坐标轴改变监听器.
     *
     * @param listener
     *            Listener of AxisChangedListener class.
     */
    public synchronized void removeRangeChangedListener(HorizontalAxisChangedListener listener) {
        // 如果无效则丢弃
        if (listener == null) {
            return;
        }

        // 如果已经是空则丢弃
        if (listenerList == null) {
            return;
        }

        listenerList.remove(HorizontalAxisChangedListener.class, listener);
    }

    /**
     * 设置对齐方式。
     *
     * @param angle
     *            The angle which rotate the axis.
     * @param textAnchor
     *            The text anchor.
     */
    public void setAngle(double angle, TextAnchor textAnchor) {
        // 如果配置和原有的是一样的，则无操作
        if ((this.angle == angle) && ((textAnchor == null) || textAnchor.equals(this.textAnchor))) {
            return;
        }

        // A null anchor keeps the current one, so only the angle changes.
        if (textAnchor != null) {
            this.textAnchor = textAnchor;
        }

        this.angle = angle;

        notifyListeners(new AxisChangeEvent(this));
    }

    /**
     * 获取坐标轴的旋转角.
     *
     * @return The rotate angle.
     */
    public double getAngle() {
        return angle;
    }

    /**
     * 获取坐标轴的旋转锚点.
     *
     * @return The angle anchor(or the text anchor).
     */
    public TextAnchor getTextAnchor() {
        return textAnchor;
    }

    /**
     * Sets the maximum item count.
     *
     * @param maximumItemCount
     *            最大缓存数量，缓存过的数据，超过后循环删除.
     */
    final void setMaximumItemCount(int maximumItemCount) {
        if (maximumItemCount < 0) {
            return;
        }

        markSeries.setMaximumItemCount(maximumItemCount);
    }

    /**
     * Returns the maximum item count.
     *
     * @return The item count.
     */
    final int getMaximumItemCount() {
        return markSeries.getMaximumItemCount();
    }

    /**
     * Sets the autoscroll.
     *
     * @param autoscroll
     *            Autoscroll方式.
     */
    final void setAutoscroll(boolean autoscroll) {
        this.autoscroll = autoscroll;
    }

    /**
     * 获取Autoscroll方式.
     *
     * @return HorizontalNumberAxis is autoscrolling.
     */
    final boolean isAutoscroll() {
        return autoscroll;
    }

    /**
     * 清除buffer.
     */
    final void clear() {
        markSeries.clear();
    }

    /**
     * 获取buffer.
     *
     * @return Buffer that contains data.
     */
    final MarkSeries getMarkSeries() {
        return markSeries;
    }

    /**
     * 绘制坐标轴.
     *
     * @param graphics
     *            Graphics2D对象.
     * @param cursor
     *            坐标值.
     * @param outerBounds
     *            外边框.
     * @param dataArea
     *            数据区.
     * @param edge
     *            坐标轴在表盘边缘的位置.
     *
     * @return 更新后的坐标轴状态.
     */
    protected AxisState drawTickMarksAndLabels(Graphics2D graphics, double cursor, Rectangle2D outerBounds,
            Rectangle2D dataArea, RectangleEdge edge) {
        AxisState state = new AxisState(cursor);
        // The data area is kept for the pointer methods and getValueAtAxis, which return early
        // while it is still null before the first draw.
        this.dataArea = dataArea;

        // 设置的是显示任务号
        if (isShowTaskNum && isAxisLineVisible()) {
            Font font = new Font("SansSerif", Font.PLAIN, 12);

            // 将任务号标记在有效的数据区之上
            // 任务标志为黑色
            graphics.setPaint(Color.BLACK);
            graphics.setFont(font);

            // 获取字符高度
            FontMetrics metrics = Toolkit.getDefaultToolkit().getFontMetrics(font);

            // 绘制文字
            if (!taskNamePosition.isEmpty()) {
                for (Enumeration keys = taskNamePosition.keys(); keys.hasMoreElements();) {
                    String taskNum = (String) keys.nextElement();

                    Double position = (Double) taskNamePosition.get(taskNum);

                    // position is a fraction of the data area width: 0.5 on an area 400 px wide
                    // starting at x=50 draws at x=250.
                    TextUtilities.drawRotatedString(taskNum, graphics,
                        (float) (dataArea.getWidth() * position + dataArea.getMinX()), (float) cursor, textAnchor,
                        angle, textAnchor);
                }
            }

            // 捕获坐标信息
            List ticks = refreshTicks(graphics, state, dataArea, edge);
            // In task number mode the ticks are only computed for the state; no axis line, tick
            // marks or tick labels are drawn, and units keeps its previous contents.
            state.setTicks(ticks);
            // 按字符高度下移
            state.cursorDown(metrics.getHeight());

            return state;
        }

        if (isAxisLineVisible()) {
            drawAxisLine(graphics, cursor, dataArea, edge);
        }

        double outsideTickLength = getTickMarkOutsideLength();
        double insideTickLength = getTickMarkInsideLength();

        List ticks = refreshTicks(graphics, state, dataArea, edge);
        state.setTicks(ticks);

        graphics.setFont(getTickLabelFont());

        // 循环迭代每一个坐标并绘制出来
        Iterator iterator = ticks.iterator();
        // A negative previousX marks that no major tick has been handled yet in this pass.
        double previousX = -1;
        ValueTick curTick = null;
        ValueTick firstTick = null;
        Line2D.Double mark = null;
        // Outward is up at the TOP edge and down at the BOTTOM edge, as for the major ticks.
        double outward = edge.equals(RectangleEdge.TOP) ? -1 : 1;
        // units is rebuilt on every draw and holds the x pixel of every major and minor mark in
        // left-to-right order; setPointPostion snaps the pointer to these.
        units.clear();

        while (iterator.hasNext()) {
            curTick = (ValueTick) iterator.next();

            if (isTickLabelsVisible()) {
                // Commas are removed so the text can be parsed as a double by needDrawTick and by
                // the mark lookup.
                String tickLabel = curTick.getText().replaceAll(",", "");  //替换数据中的“，”
                if (needDrawTick(tickLabel)) {
                    if (customLabel && (markSeries.getItemCount() != 0)) {
                        // A value with no mark yields an empty label, so that tick shows no text.
                        tickLabel = markSeries.getXLabel(Double.parseDouble(tickLabel));
                    }

                    //设置坐标标尺的显示颜色
                    graphics.setPaint(getTickLabelPaint());

                    float[] anchorPoint = calculateAnchorPoint(curTick, cursor, dataArea, edge); //数轴标签锚点
                    TextUtilities.drawRotatedString(tickLabel, graphics, anchorPoint[0], anchorPoint[1], textAnchor,
                        angle, textAnchor);
                }
            }

            if (isTickMarksVisible()) {
                double xx = valueToJava2D(curTick.getValue(), dataArea, edge);

                graphics.setStroke(getTickMarkStroke());
                graphics.setPaint(getTickMarkPaint());

                if (edge.equals(RectangleEdge.TOP)) {
                    mark = new Line2D.Double(xx, (cursor - outsideTickLength), xx, (cursor + insideTickLength));
                } else if (edge.equals(RectangleEdge.BOTTOM)) {
                    mark = new Line2D.Double(xx, ((cursor + outsideTickLength) + 2), xx, (cursor - insideTickLength));
                }

                graphics.draw(mark);

                // 绘制小标号
                if (previousX < 0) {
                    // 第一个刻度，只记录其位置
                    previousX = xx;
                    firstTick = curTick; //选取坐标轴起点的坐标标尺
                } else {
                    // gap is the pixel distance between minor marks: ticks 100 px apart with
                    // basicScaleUnit 5 give gap 20 and minor marks at +20, +40, +60 and +80.
                    gap = (xx - previousX) / basicScaleUnit;

                    // Starting at 1 and stopping below basicScaleUnit avoids drawing a minor mark
                    // on top of either major tick.
                    for (int i = 1; i < basicScaleUnit; i++) {
                        units.add(new Double(previousX + (gap * i)));

                        mark = new Line2D.Double(previousX + (gap * i), (cursor + outward * outsideTickLength),
                                previousX + (gap * i), (cursor - outward * insideTickLength));
                        graphics.draw(mark);
                    }

                    previousX = xx;
                }
                // The major tick is added after the minor marks before it, which keeps units in
                // left-to-right order.
                units.add(new Double(xx)); //将所有标签位置都添加到units
            }
        }

        // 在首尾刻度之外、数轴范围之内补画小刻度
        if ((curTick != null) && (firstTick != null)) {
            ValueTick endTick = curTick; //选取坐标轴终点的坐标标尺
            double start = valueToJava2D(firstTick.getValue(), dataArea, edge);
            double end = valueToJava2D(endTick.getValue(), dataArea, edge);
            // Minor marks continue from the first tick leftward and the last tick rightward until
            // the axis ends; the 1-pixel slack still draws a mark that lands on the boundary after
            // rounding.
            double leftGap = start - gap;
            double rightGap = end + gap;
            double loopStartNum = valueToJava2D(getLowerBound(), dataArea, edge);
            double loopEndNum = valueToJava2D(getUpperBound(), dataArea, edge);

            // 在数轴的左侧按gap间距依次画出小刻度
            while (leftGap >= (loopStartNum - 1)) {
                // Inserting at the front keeps units in left-to-right order.
                units.add(0, new Double(leftGap));

                // gap keeps its previous value when fewer than two ticks were drawn in this pass;
                // a non-positive gap would never move leftGap, so the loop stops after one entry.
                if (gap <= 0) {
                    break;
                }

                graphics.draw(new Line2D.Double(leftGap, (cursor + outward * outsideTickLength), leftGap,
                        (cursor - outward * insideTickLength)));
                leftGap = leftGap - gap;
            }

            // 在数轴的右侧按gap间距依次画出小刻度
            // 注意的是,如果gap不是正值，则一定会进入死循环。所以加入一个判断.
            // 在最右边的gap值，如果超出数轴范围则不显示，否则显示.
            while (rightGap <= (loopEndNum + 1)) {
                units.add(new Double(rightGap));

                if (gap <= 0) {
                    break;
                }

                graphics.draw(new Line2D.Double(rightGap, (cursor + outward * outsideTickLength), rightGap,
                        (cursor - outward * insideTickLength)));

                rightGap = rightGap + gap;
            }
        }

        // 根据标签高度来更新坐标轴状态
        // 如果标签不可见，则不更新
        double tickLabelHeight = 0;

        if (isTickLabelsVisible()) {
            if (edge.equals(RectangleEdge.TOP)) {
                tickLabelHeight = findMaximumTickLabelHeight(ticks, graphics, outerBounds, isVerticalTickLabels());
                state.cursorUp(tickLabelHeight);
            } else if (edge.equals(RectangleEdge.BOTTOM)) {
                tickLabelHeight = findMaximumTickLabelHeight(ticks, graphics, outerBounds, isVerticalTickLabels());
                state.cursorDown(tickLabelHeight + 5);
            }
        }

        return state;
    }

    /**
     * Dispatch AxisChangedEvent to Listeners.
     *
     * @param event AxisChangedEvent.
     */
    protected void fireAxisChange(HorizontalAxisChangedEvent event) {
        // 如果监听列表为空，则丢弃
        if (listenerList == null) {
            return;
        }

        // EventListenerList stores class and listener pairs, so the loop steps by two from the end
        // and calls later-added listeners first.
        Object[] listeners = listenerList.getListenerList();

        // 在listener中进行搜索
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == HorizontalAxisChangedListener.class) {
                ((HorizontalAxisChangedListener) listeners[i + 1]).axisRangeChanged(event);
            }
        }
    }

    /**
     * 数值改变了,事件触发处理.
     *
     * @param event
     *            NumTaskInfoChangedEvent.
     */
    @Override
    public void numTaskInfoChanged(NumTaskInfoChangedEvent event) {
        // 如果事件是空
        if (event == null) {
            return;
        }

        // 类型为1的事件不处理
        if (event.getEventType() == 1) {
            return;
        }

        AbstractNumTaskInfo taskInfo = event.getTaskInfo();

        // 任务信息为空则不处理
        if (taskInfo == null) {
            return;
        }

        // The window always ends at the latest value: with visibleLength 10 and value 37 the range
        // is 27 to 37.
        double curValue = taskInfo.getLastHorizontalValue();
        Range range = new Range((curValue - visibleLength), curValue);

        // DaemonTaskInfo直接更新范围
        if (taskInfo instanceof DaemonTaskInfo) {
            if (customLabel) {
                markSeries.addOrUpdate(curValue, taskInfo.getLastHorizontalLabel());
            }

            setRange(range);

            oldValue = curValue;

            return;
        }

        // 值没有变化，则无操作
        if (oldValue == curValue) {
            return;
        }

        //队列保存暂存的标签，记录时间轴的位置
        Vector vHorizontalLabels = taskInfo.getTempHorizontalLabel();

        // 如果开启了自定义标签的设置
        if (customLabel) {
            // add keeps the existing label when this x is already marked, unlike addOrUpdate.
            markSeries.add(curValue, taskInfo.getLastHorizontalLabel());

            MarkItem plotMarks = null;

            if (!vHorizontalLabels.isEmpty()) {
                int size = vHorizontalLabels.size();

                for (int i = 0; i < size; i++) {
                    plotMarks = (MarkItem) vHorizontalLabels.get(i);
                    if (null != plotMarks) {
                        markSeries.add(plotMarks);
                    }
                }
            }
        }

        // Pending labels are cleared even when custom labels are off, so they do not pile up
        // across events.
        vHorizontalLabels.clear();

        // With autoscroll off the window stays where it is, but listeners still receive the new
        // window bounds.
        if (autoscroll) {
            setRange(range);
        }

        // The same event object is reused and mutated for every notification; a listener that
        // keeps it will see later values.
        axisEvent.setLowerValue(range.getLowerBound());
        axisEvent.setUpperValue(range.getUpperBound());
        // The begin value in the event is the window's upper bound, i.e. the latest value.
        axisEvent.setBeginValue(range.getUpperBound());
        oldValue = curValue;
        fireAxisChange(axisEvent);
    }

    /**
     * 判断标尺是否需要显示.
     * @param tickLabel
     *            The tick label text.
     * @return Whether the tick label should be drawn.
     */
    private boolean needDrawTick(String tickLabel) {
        //没有开启开始显示标尺的功能
        if (!beginValueEnabled) {
            return true;
        }

        //标签为空则不绘制
        if ((tickLabel == null) || (tickLabel.length() == 0)) {
            // The empty-label check applies only when the begin value is enabled.
            return false;
        }

        //根据beginValue决定是否需要绘制标尺
        return Double.parseDouble(tickLabel) >= beginValue;
    }

    /**
     * Gets the value that corresponds to specified X position on the Axis.
     *
     * @param x
     *            The x position.
     *
     * @return double
     */
    protected double getValueAtAxis(double x) {
        if (dataArea == null) {
            return Double.NaN;
        }

        double width = dataArea.getWidth();
        double xx = dataArea.getMinX();

        // Positions outside the data area give NaN rather than an extrapolated value.
        if ((x < xx) || (x > (xx + width))) {
            return Double.NaN;
        }

        x = x - xx; //正好对应在width长度的值

        // This is a linear map: for an area 400 px wide starting at x=50 with range 27 to 37,
        // x=250 gives 0.5 * 10 + 27 = 32.
        return ((x / width) * (getUpperBound() - getLowerBound())) + getLowerBound();
    }

    /**
     * Sets whether show numTask the graph.
     *
     * @param b
     *            是否显示任务号.
     */
    public void setShowTaskNum(boolean b) {
        isShowTaskNum = b;
    }

    /**
     * Returns the taskNamePosition.
     *
     * @return Hashtable
     */
    public Hashtable getTaskNamePosition() {
        return taskNamePosition;
    }

    /**
     * Sets the pointer visible.
     *
     * @param pointerVisible
     *            Whether the pointer is visible.
     */
    final void setPointerVisible(boolean pointerVisible) {
        this.isPointerVisible = pointerVisible;
    }

    /**
     * Returns the isPointerVisible.
     *
     * @return boolean
     */
    final boolean isPointerVisible() {
        // The pointer is hidden whenever task numbers are shown, regardless of the configured
        // flag.
        return isPointerVisible && !isShowTaskNum;
    }

    /**
     * 指针移动时会调用该方法,使曲线图上出现红色的竖线.
     * @param graphics
     *            Graphics2D.
     */
    final void drawPointer(Graphics2D graphics) {
        if (!isPointerVisible()) {
            return;
        }

        BasicStroke stroke = new BasicStroke(2, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
        graphics.setPaint(Color.RED);
        graphics.setStroke(stroke);

        //驱动pointer位置重置一遍
        setPointerPercent(this.percent);

        //竖线对应界面上的坐标绘制范围
        double minX = dataArea.getMinX();
        double maxX = dataArea.getMaxX();

        //驱动pointer必然在边界范围之内
        if (this.pointerPosition < minX) {
            pointerPosition = minX;
        } else if (this.pointerPosition > maxX) {
            pointerPosition = maxX;
        }

        graphics.draw(new Line2D.Double(pointerPosition, dataArea.getMinY(), pointerPosition, dataArea.getMaxY()));

        // Draw down pointer  向下的指针样式
        final double outer = getTickMarkOutsideLength();
        final double inner = getTickMarkInsideLength();

        double maxY = dataArea.getMaxY();
        graphics.draw(new Line2D.Double(this.pointerPosition, (maxY + outer + 22), this.pointerPosition, (maxY - inner)));

        // The head's apex sits 22 px plus the outer tick length below the data area; its 8 px
        // sides make a 16 px wide base.
        int xReferert = (int) ((maxY + outer) + 22);
        Line2D.Double leftLine = new Line2D.Double(this.pointerPosition - 8, xReferert + 8, this.pointerPosition,
                xReferert);
        Line2D.Double rightLine = new Line2D.Double(this.pointerPosition, xReferert, this.pointerPosition + 8,
                xReferert + 8);
        Line2D.Double mid = new Line2D.Double(this.pointerPosition - 8, xReferert + 8, this.pointerPosition + 8,
                xReferert + 8);
        graphics.draw(leftLine);
        graphics.draw(rightLine);
        graphics.draw(mid);

        // The rounded corners are kept in xpoints and ypoints so isInPointerScope can hit-test the
        // head.
        int curX = (int) (this.pointerPosition + 0.5);
        xpoints = new int[] { curX - 8, curX, curX + 8 };
        ypoints = new int[] { xReferert + 8, xReferert, xReferert + 8 };
        Polygon downPointer = new Polygon(xpoints, ypoints, 3);
        graphics.fill(downPointer);
    }

    /**
     * Returns pointer position.
     *
     * @return The pointer position.
     */
    final double getPointerPosition() {
        return pointerPosition;
    }

    /**
     * Returns the gap.
     *
     * @return Gap between two tick labels.
     */
    final double getGap() {
        return gap;
    }

    /**
     * 根据指针的x坐标修正指针到最小的可触及定位.
     *
     * @param x
     *            The x position.
     */
    final void setPointPostion(int x) {
        if (dataArea == null) {
            return;
        }

        double minX = dataArea.getMinX();
        double width = dataArea.getMaxX() - minX;

        if (width > 0) {
            // This keeps the last mark no more than a quarter gap to the right of x. With gap 20
            // and marks at 100 and 120, x=114 stays at 100 while x=116 moves to 120. If no mark
            // qualifies, the position is unchanged.
            Iterator it = units.listIterator();

            // 按照分划的顺序依次获取元素
            while (it.hasNext()) {
                double value = ((Double) it.next()).doubleValue();

                if ((value - x) > (gap / 4)) {
                    break;
                }

                pointerPosition = value;
            }

            // 更新百分比
            percent = (this.pointerPosition - minX) / width;
        }
    }

    /**
     * 设置指针的百分比位置.
     *
     * @param per
     *            The percent of pointer position.
     */
    final void setPointerPercent(double per) {
        if (per < 0) {
            per = 0;
        } else if (per > MAX_POINTER_PERCENT) {
            per = MAX_POINTER_PERCENT;
        }

        // percent is stored even before the first draw, so drawPointer can place the pointer
        // later.
        this.percent = per;

        // 如果区域还未初始化则不处理
        if (dataArea == null) {
            return;
        }

        double minX = dataArea.getMinX();
        double width = dataArea.getMaxX() - minX;

        if (width > 0) {
            // 将指针移动到新的位置
            setPointPostion((int) (minX + (width * per)));
        }
    }

    /**
     * 判断是否在指针的区域内.
     *
     * @param x
     *            The x position.
     * @param y
     *            The y position
     *
     * @return true if the given position is in the scope of the pointer.
     */
    final boolean isInPointerScope(int x, int y) {
        if ((xpoints == null) || (ypoints == null)) {
            return false;
        }

        // ypoints[1] is the apex and ypoints[0] the base, while xpoints[0] and xpoints[2] are the
        // outer corners, so this tests the head's bounding box rather than the triangle.
        if ((y < ypoints[1]) || (y > ypoints[0])) {
            return false;
        }

        if ((x < xpoints[0]) || (x > xpoints[2])) {
            return false;
        }

        return true;
    }

    /**
     * Returns the value at pointer position.
     *
     * @return The value of pointer position.
     */
    final double getPointerPositionValue() {
        if (!isPointerVisible()) {
            return Double.NaN;
        }

        Range range = getRange();
        double length = range.getLength();
        double lowerBound = range.getLowerBound();

        // The value is rounded to at most four fraction digits without grouping before parsing: 27
        // + 10 * 0.3333333 gives 30.3333.
        NumberFormat format = NumberFormat.getInstance(Locale.US);
        format.setMaximumFractionDigits(4);
        format.setGroupingUsed(false);

        return Double.parseDouble(format.format(lowerBound + (length * percent)));
    }

    // 将数轴复位到初始范围，并把指针移到最右侧
    final void resetAxis() {
        // The current visibleLength is kept, so the window returns to -visibleLength to 0.
        setRange(DEFAULT_LOWER - visibleLength,
                DEFAULT_LOWER);
        setPointerPercent(MAX_POINTER_PERCENT);
    }
}
