/*
 * Shows live data lines over time in a Swing panel: a JFreeChart time-series chart sits in the
 * centre, with a scroll-bar strip from ScrollBarProcess below it. Callers register TaskInfo
 * objects. Each one gets its own TimeSeries, dataset and renderer on the shared XYPlot, and this
 * panel listens to each task so that data events start the label timer and update the scroll bar,
 * while other events reapply the line style. A hidden daemon task is added by both constructors
 * and receives NaN points through addDaemonData, so the time axis moves forward even when no
 * visible line has data. The firstTimeStart and firstCoordinate values are set by collaborating
 * classes through package methods. They map between axis time and task time for the pointer
 * helpers, and dragging the pointer with the mouse notifies PointerChangeListener instances.
 */
package com.beldatra.iview.templates.charts.curve;

import com.beldatra.iview.templates.charts.curve.expand.CommonTools;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Paint;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;

import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

import org.jfree.chart.ChartColor;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.DateAxis;
import org.jfree.chart.axis.DateTickUnit;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.chart.axis.TickUnits;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.plot.DefaultDrawingSupplier;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.chart.urls.StandardXYURLGenerator;
import org.jfree.data.time.DateRange;
import org.jfree.data.time.Millisecond;
import org.jfree.data.time.RegularTimePeriod;
import org.jfree.data.time.TimeSeries;
import org.jfree.data.time.TimeSeriesCollection;
import org.jfree.data.xy.XYDataset;
import org.jfree.ui.RectangleInsets;

public class ChartGraphPanel extends JPanel implements TaskInfoChangeListener
{
    private static IviewLogger logger = IviewLogger.getLogger(ChartGraphPanel.class, "IVIEW");

    /**
     * Created in init as an ExtendChartPanel; setYTipFormat depends on that concrete type.
     */
    private ChartPanel chartPanel = null;

    /**
     * Replaced by the second constructor's argument before init runs, so that argument must not be
     * null: the axes, tick units and renderers all read it.
     */
    private AxisInfo axisInfo = new AxisInfo();

    /**
     * Set once the first data event arrives, or by startTotalTime; it gates addDaemonData and is
     * cleared again by resetChart.
     */
    private boolean firstDateAdd = false;

    private DefaultDrawingSupplier defaultDrawingSupplier = new DefaultDrawingSupplier();

    /**
     * Axis time, in epoch milliseconds, of the first data point. Zero means no data yet, and
     * getCurrentPointerTime returns null in that state.
     */
    private long firstTimeStart = 0L;

    /**
     * Task-side time of the first data point. The offset between its time and firstTimeStart
     * converts axis time into task time in getCurrentPointerTime and addDaemonData.
     */
    private TaskInfo.TaskDataCoordinate firstCoordinate = null;

    /**
     * 监听器列表，用于管理 PointerChangeListener
     * 
     */
    private transient EventListenerList listenerList = new EventListenerList();

    /**
     * ChartPanel draws at these bounds and scales the image when the component is larger or
     * smaller than them.
     */
    private static final int MAX_DRAW_HEIGHT = 1000; // 最大高度

    private static final int MAX_DRAW_WIDTH = 1200; // 最大宽度

    private static final int MIN_DRAW_HEIGHT = 150; // 最小高度

    private static final int MIN_DRAW_WIDTH = 250; // 最小宽度

    private final CommonTools commonTools = new CommonTools();

    /**
     * The daemon task is added during construction, before any caller can reach setPeriodTime, so
     * its series age limit is always derived from this default.
     */
    private static final int DEFAULT_PERIOD_TIME = 5000;

    /**
     * 用户在对该panel中添加数据时，会设定的时间单位。用于限制曲线数据的最大保留时间。
     */
    private int periodTime = DEFAULT_PERIOD_TIME;

    /**
     * Fixed key of the daemon task; deleteTask refuses to remove any task registered under it.
     */
    private static final String daemonTaskName = "DaemonTaskABCDEFGasdfba{}*&$% ";

    /**
     * Its TimeSeries is null until addTask(daemonTask) in the constructor assigns one, which is
     * why addDaemonData checks for null.
     */
    private final DaemonTask daemonTask = new DaemonTask(daemonTaskName);

    DaemonTask getDaemonTask()
    {
        return daemonTask;
    }

    /**
     * 获取该Panel内部的ChartPanel
     * 
     * @return 当前类中的ChartPanel
     */
    public ChartPanel getChartPanel()
    {
        return chartPanel;
    }

    /**
     * 设定图形的起始时间，并启用该设置功能。<br>
     * 无论该图Panel中是否添加了数据组件（{@link TaskInfo}），该方法都可进行调用。
     * 
     * @param date
     *            设置该图形Panel的起始时间
     */
    public void setBeginTime(Date date)
    {
        // A null date is ignored and leaves the begin-time setting unchanged.
        if (date != null)
        {
            scrollProcess.setBeginTimeEnable(true);
            scrollProcess.setBeginTime(date.getTime());
        }
    }

    /**
     * 获取该图形Panel的滚动条的起始时间
     * 
     * @return 该Panel中X坐标轴起始时间值
     */
    public Date getBeginTime()
    {
        return new Date(scrollProcess.getBeginTime());
    }

    /**
     * 设置是否显示滚动条的起始时间
     * 
     * @param b
     *            true为显示，false为隐藏
     */
    public void setBeginTimeVisible(boolean b)
    {
        scrollProcess.setBegintimeVisible(b);
    }

    /**
     * 设置左边Y坐标值得显示格式 如使用DecimalFormat 。<br>
     * 例子：DecimalFormat df = new DecimalFormat("0.0#");
     * 
     * @param format
     *            数值的显示格式
     */
    public void setYTipFormat(NumberFormat format)
    {
        ((ExtendChartPanel) chartPanel).setYFormat(format);
    }

    /**
     * 线颜色默认颜色数组，共10种颜色
     */
    private static final Paint[] DEFAULT_CHARTCOLOR = { Color.black,
            Color.red, ChartColor.DARK_GREEN, // 暗绿色
            ChartColor.DARK_BLUE, // 深蓝色
            new Color(208, 32, 255), // 紫色
            Color.yellow, ChartColor.LIGHT_BLUE, // 浅蓝色
            ChartColor.LIGHT_RED, ChartColor.LIGHT_GREEN, // 浅绿色
            new Color(160, 32, 255) // 紫色

    };

    /**
     * 存储曲线对象的容器
     */
    private Hashtable taskHashtable = new Hashtable(12);

    /**
     * 关联到ChartPanel中的弹出式菜单内容
     */
    private JPopupMenu popMenu = null;

    /**
     * 该chart的标题
     */
    private String chartTitle = "";

    /**
     * 是否显示图例
     */
    private boolean legend = false;

    /**
     * 鼠标放到曲线上是否显示提示
     */
    private boolean toolTip = true;

    /**
     * 是否自动滚动到最后数据显示处
     */
    private boolean isAutoScroll = true;

    /**
     * 显示指针，默认为false，不显示指针
     */
    private boolean isPointVisible = false;

    /**
     * 指针显示的颜色,默认为红色
     */
    private Color pointerColor = Color.RED;

    /**
     * 滚动条处理
     */
    private ScrollBarProcess scrollProcess = null;

    /**
     * Uses a fresh AxisInfo with its defaults and the built-in ten-colour palette.
     */
    public ChartGraphPanel()
    {
        super();
        axisInfo = new AxisInfo();
        initializeColorInfos(null);
        init();
        // Must follow init, because addTask registers the daemon dataset and renderer on the chart
        // that init creates.
        addTask(daemonTask);
    }

    /**
     * The colors argument replaces the defaults only when it has exactly ten entries; any other
     * length falls back to the built-in palette.
     */
    public ChartGraphPanel(String chartTitle, AxisInfo axisInfo, Color[] colors, boolean bLegend, boolean isToolTip)
    {
        super();
        this.chartTitle = chartTitle;
        this.axisInfo = axisInfo;
        initializeColorInfos(colors);
        this.legend = bLegend;
        this.toolTip = isToolTip;
        this.init();
        addTask(daemonTask);
    }

    /**
     * 停止标签计时器并清除所有任务
     */
    public void close()
    {
        // The label timer is stopped first, and the task table reference is then set to null, so
        // close has to be the last call made on this panel.
        scrollProcess.clearLabelTimer();

        clearTask();
        this.taskHashtable.clear();
        this.taskHashtable = null;
    }

    /**
     * 清除原来的数据，重新开始显示图形 <br>
     * 如果有曲线数据存在，则删除所有曲线数据
     */
    public void resetChart()
    {

        // 清空缓存的所有曲线数据
        if (!this.taskHashtable.isEmpty())
        {
            // The table is also cleared directly because deleteTask refuses the daemon name, which
            // would otherwise leave such an entry behind.
            clearTask();
            this.taskHashtable.clear();
        }
        // The daemon task is kept but its time points are dropped, so the axis restarts from the
        // next data that arrives.
        daemonTask.getTimeSeries().clear();

        // Together with firstDateAdd, this returns the panel to its no-data state, so the next
        // data event starts the label timer again.
        setFirstTimeStarted(0L);
        firstDateAdd = false;

        // 重置scrollBar相关的变量
        scrollProcess.resetScrollBarProcess();
        ((ExtendDateAxis) chartPanel.getChart().getXYPlot().getDomainAxis()).resetExtendDateAxis();

        // Asks ChartPanel to rebuild its offscreen buffer, so the emptied chart replaces the
        // cached image on repaint.
        chartPanel.setRefreshBuffer(true);
        chartPanel.repaint();
    }

    private void clearTask()
    {
        // 清空缓存的所有曲线数据
        TaskInfo[] taskInfos = getTaskInfos();
        if (taskInfos != null)
        {
            // Loops over an array snapshot, so deleteTask removing entries from the table does not
            // disturb the iteration.
            for (int i = 0; i < taskInfos.length; i++)
            {
                deleteTask(taskInfos[i].getTaskName());
            }
        }
    }

    /**
     * 在构造函数中进行默认颜色的初始化使用。只有用户指定的颜色正好为十个时，才替换默认颜色<br>
     * 否则使用底层默认颜色
     * 
     * @param color
     *            Color [] ： 用户指定的线颜色
     */
    private void initializeColorInfos(Color[] color)
    {
        // Writes into JFreeChart's static default paint sequence, so the contents seen by every
        // user of that shared array change, not only this chart.
        if (color != null && (color.length == 10))
        {
            System.arraycopy(color, 0, DefaultDrawingSupplier.DEFAULT_PAINT_SEQUENCE, 0, 10);
        } else
        {
            // 使用默认颜色
            System.arraycopy(DEFAULT_CHARTCOLOR, 0, DefaultDrawingSupplier.DEFAULT_PAINT_SEQUENCE, 0, 10);
        }
    }

    /**
     * 完成Chart的初始化，包括Chart显示与轴及scrollbar
     */
    private void init()
    {
        // No dataset is given at creation; every line, including the daemon's, is added later by
        // addTask at its own dataset index.
        JFreeChart chart = createChart(null);
        chart.setBackgroundPaint(null);
        chartPanel = new ExtendChartPanel(chart, true);
        chartPanel.setMaximumDrawHeight(MAX_DRAW_HEIGHT);
        chartPanel.setMaximumDrawWidth(MAX_DRAW_WIDTH);
        chartPanel.setMinimumDrawHeight(MIN_DRAW_HEIGHT);
        chartPanel.setMinimumDrawWidth(MIN_DRAW_WIDTH);
        this.setLayout(new BorderLayout());
        this.add(chartPanel, BorderLayout.CENTER);
        // ScrollBarProcess receives this panel, so it must be created after chartPanel exists;
        // later calls such as setPopupMenu depend on it.
        this.scrollProcess = new ScrollBarProcess(this);
        this.add(scrollProcess.getScrollBarPanel(), BorderLayout.SOUTH);
        ((ExtendDateAxis) chartPanel.getChart().getXYPlot().getDomainAxis()).setPercent(1.0);

        // popMenu is still null at this point, so this only passes the null menu on to both the
        // chart panel and the scroll strip.
        setPopupMenu(popMenu);

        // 拖动指针，事件
        MouseHandler mouseHandler = new MouseHandler();
        // Listeners go on both the chart panel and this outer panel, and press, drag and release
        // all share one handler's state.
        this.chartPanel.addMouseListener(mouseHandler);
        this.addMouseListener(mouseHandler);
        this.chartPanel.addMouseMotionListener(mouseHandler);
        this.addMouseMotionListener(mouseHandler);

    }

    public void setBackgroud(Color c)
    {
        chartPanel.getChart().setBackgroundPaint(c);
        scrollProcess.getScrollBarPanel().setBackground(c);
    }

    /**
     * 设置更新数据的时间间隔 参数时间时间单位:毫秒. <br>
     * 注意必须在添加任务之前调用该方法
     * 
     * @param time
     */
    public void setPeriodTime(int time)
    {
        // getTaskInfos counts only caller tasks, because the daemon is never stored in the table;
        // one caller task is enough to make this throw.
        if (getTaskInfos() != null)
        {
            throw new IllegalStateException("set period time must before add task!!!");
        }
        this.periodTime = time;
    }

    /**
     * 获取更新数据的时间间隔
     * 
     * @return int 返回更新的时间间隔
     */
    public int getPeriodTime()
    {
        return periodTime;
    }

    /**
     * 设定指针的位置
     * 
     * @param t
     */
    public void setPointerTime(Date t)
    {
        if (t != null)
        {
            // Converts an absolute date into milliseconds after the axis start time firstTimeStart
            // before positioning the pointer.
            setPointerTime(t.getTime() - firstTimeStart);
        }
    }

    /**
     * 改变指针的位置<br>
     * 滚动条不可用时直接调整指针在X轴上的比例；否则先移动滚动条，滚动条到头时再调整指针比例。
     * 
     * @param timeChange
     *            相对起始时间的毫秒数
     */
    private void setPointerTime(long timeChange)
    {
        // 按秒取整
        long basicTime = 1000;
        // Truncates to whole seconds: 12345 ms gives 12, then 12000 ms. Integer division rounds
        // toward zero, so −1999 ms becomes −1000, which still passes the check below.
        long datePointNumber = timeChange / basicTime;
        long actuallyPointNumber = datePointNumber * basicTime;

        // 检查指针是否需要显示
        if (isPointerNeedVisible() == false)
        {
            return;
        }
        // Only offsets earlier than one second before the start are rejected; −1000 ms is still
        // positioned.
        if (actuallyPointNumber < (0 - basicTime))
        {
            return;
        }

        // 设置变量
        JScrollBar scroll = scrollProcess.getScrollBar();
        // The pointer is stored as a fraction of the visible axis width, held in the axis object
        // rather than in this panel.
        ExtendDateAxis valueAxis = (ExtendDateAxis) chartPanel.getChart().getXYPlot().getDomainAxis();
        // 固定的显示时间范围
        long dateRange = (long) valueAxis.getFixedAutoRange();
        logger.trace("" + dateRange);

        // 第一种情况 滚动条不可用
        if (scroll.isEnabled() == false)
        {
            // 直接修改指针在X轴上的比例
            if (actuallyPointNumber <= dateRange)
            {
                // Without a scroll bar the visible range is fixed, so the fraction is computed
                // directly. With lower = firstTimeStart, a 60000 ms span and an offset of 12000,
                // percent is 12000/60000 = 0.2.
                long changedPointTime = this.firstTimeStart + actuallyPointNumber;
                DateRange dRange = (DateRange) valueAxis.getRange();

                Date upperDate = dRange.getUpperDate();
                Date lowerDate = dRange.getLowerDate();
                double percent = ((double) (changedPointTime - lowerDate.getTime()))
                        / (upperDate.getTime() - lowerDate.getTime());

                // 设置指针位置
                valueAxis.setPercent(percent);
            } else
            {
                // Offsets beyond the fixed visible span place the pointer at the right edge.
                valueAxis.setPercent(1);
            }
            // The pointer fraction lives in the axis, so a chart change must be fired by hand for
            // the new position to be painted.
            chartPanel.getChart().fireChartChanged();
            return;
        }

        // 第二种情况 滚动条可用，先移动滚动条，再用百分比确定指针在X轴的位置

        // 指针当前相对第一个数据的时间
        long previoustimeChange = (getCurrentPointerTime()).getTime() - firstCoordinate.getTaskTime().getTime();

        // 需要移动的刻度数
        int timeMoveValue = (int) (Math.abs(actuallyPointNumber - previoustimeChange) / (axisInfo
                .getXAxisBasicScaleUnit() * 1000L));

        // 滚动条移动前的值
        int curValue = scroll.getValue();
        // 显示范围内的刻度数
        int datePeriod = (int) (dateRange / (axisInfo.getXAxisBasicScaleUnit() * 1000L));

        // 指针当前的百分比
        double actuallyPercent = valueAxis.getPercent();

        // a 向右移动
        if (actuallyPointNumber > previoustimeChange)
        {
            // JScrollBar clamps the value to its range. With cur 50, 7 ticks to move and a maximum
            // usable value of 55, the bar stops at 55.
            scroll.setValue(curValue + timeMoveValue);
            // A clamped value means the bar hit its end. The 2 leftover ticks in the example move
            // the pointer instead: percent grows by 2/60 when the visible span holds 60 ticks.
            if (curValue + timeMoveValue > scroll.getValue())
            {
                // 滚动条已到最右，剩余的刻度由指针比例补足
                double newPercent = actuallyPercent + (((double) ((curValue + timeMoveValue) - scroll.getValue())) / datePeriod);

                valueAxis.setPercent(newPercent);
                // 刷新 chart
                chartPanel.getChart().fireChartChanged();
            }
            // 执行scrollBar自己的paint的方法
            scrollProcess.paint();
        }

        // b 向左移动
        else if (actuallyPointNumber < previoustimeChange)
        {
            // Ticks come from the distance to the old pointer time divided by one basic scale
            // unit: 12000 against 5000 ms with a 1 s unit gives 7. If the bar cannot move back
            // that far, it goes to its minimum.
            if (curValue <= timeMoveValue)
            {
                // With cur 3 and 7 ticks, the bar drops to its minimum, and percent then falls by
                // (7 − 3 + 1)/60 = 5/60.
                scroll.setValue(scroll.getMinimum());
                scrollProcess.paint();
                // 滚动条已到最左，剩余的刻度由指针比例补足
                double newPercent = actuallyPercent - (((double) (timeMoveValue - curValue + 1)) / datePeriod);

                valueAxis.setPercent(newPercent);
                // 刷新 chart
                chartPanel.getChart().fireChartChanged();
                return;
            }
            // Moves one tick further left than the computed distance, matching the +1 used in the
            // clamped branch above.
            scroll.setValue(curValue - timeMoveValue - 1);
            // 执行scrollBar自己的paint的方法
            scrollProcess.paint();
        }
    }

    /**
     * 根据任务名和标签向图形显示面板中添加一组任务
     * 
     * @param taskName
     * @param taskLabel
     * @return 添加成功的任务，失败时返回null
     */
    public TaskInfo addTask(String taskName, String taskLabel)
    {
        // 名字为空或在hashTable中则不添加
        if (taskName == null || (this.taskHashtable.containsKey(taskName)))
        {
            // Duplicate names are rejected here before a TaskInfo is built; addTask(TaskInfo)
            // checks again.
            return null;
        }
        // A null line colour makes setUserTaskInfo take the colour the renderer assigns.
        TaskInfo task = new TaskInfo(taskName, taskLabel, null, 1, 1, taskLabel);
        if (addTask(task))
        {
            return task;
        }
        return null;

    }

    /**
     * 以任务为单位向图形显示面板中添加数据。 为TaskInfo 中添加一个监听器 <br>
     * TaskInfo的name 不能重复或是null
     * 
     * @param task
     *            任务单元
     * @return boolean true： 任务添加成功<br>
     * false ：任务添加失败
     */
    public boolean addTask(TaskInfo task)
    {
        if (task == null)
        {
            return false;
        }
        // Both a null name and a name already in the table lead to false, and the task is left
        // without a series or listener.
        if (task.getTaskName() != null && (!this.taskHashtable.containsKey(task.getTaskName())))
        {
            TimeSeries timeSeries = null;
            // 将曲线添加到 ChartPanel中
            task.addChangeListener(this);
            // The series key shown in the legend and tooltips is the tooltip name if set,
            // otherwise the label, otherwise the task name.
            if (task.getToolTipName() != null)
            {
                timeSeries = new TimeSeries(task.getToolTipName(), Millisecond.class);
                task.setTimeSeries(timeSeries);
            } else if (task.getTaskLabel() != null)
            {
                timeSeries = new TimeSeries(task.getTaskLabel(), Millisecond.class);
                task.setTimeSeries(timeSeries);
            } else
            {
                timeSeries = new TimeSeries(task.getTaskName(), Millisecond.class);
                task.setTimeSeries(timeSeries);
            }
            // Each task gets a collection of its own holding exactly one series, so removing a
            // task never disturbs another task's dataset.
            TimeSeriesCollection dataset = new TimeSeriesCollection(timeSeries);
            // 数据项按时间段而非时间点处理
            dataset.setDomainIsPointsInTime(false);
            // 将点的个数，及最大超时时间作为限制TimeSeries缓存,提高内存利用
            timeSeries.setMaximumItemCount(TaskInfo.getMaxDataCount());
            // For Millisecond periods the age is in milliseconds: a 5000 ms period with a
            // 100-point limit keeps items up to 5000 × 136 = 680000 ms old.
            timeSeries.setMaximumItemAge(periodTime * (TaskInfo.getMaxDataCount()+36));
            task.setDataset(dataset);

            // The daemon is kept out of the table, so getTaskInfos, clearTask and deleteTask never
            // see it, though its dataset is on the plot.
            if (!(task instanceof DaemonTask))
            {
                this.taskHashtable.put(task.getTaskName(), task);
            }

            XYPlot xyplot = this.chartPanel.getChart().getXYPlot();
            // Appends the dataset at the next free index, the current dataset count.
            xyplot.setDataset(xyplot.getDatasetCount(), task.getDataset());

            ExtendStandardXYToolTipGenerator tooltipgenerator = null;
            if (toolTip)
            {
                tooltipgenerator = ExtendStandardXYToolTipGenerator.getToolTipInstance();
            }
            // A fresh renderer per task lets each line keep its own colour, line type and
            // visibility.
            ExtendStandardXYItemRenderer render = new ExtendStandardXYItemRenderer(StandardXYItemRenderer.LINES, 
            		tooltipgenerator, null, this.axisInfo);
            render.setChartGraphPanel(this);
            // The renderer index is the dataset count read after the dataset was added;
            // setUserTaskInfo reads its default colour from that same slot.
            xyplot.setRenderer(xyplot.getDatasetCount(), render);
            // Applies colour, line type and visibility right away; later style changes arrive
            // through taskInfoChanged.
            setUserTaskInfo(task);
            return true;
        } else
        {
            return false;
        }
    }

    void setFirstTimeStarted(long time)
    {
        firstTimeStart = time;
    }

    void setFirstCoordinate(TaskInfo.TaskDataCoordinate firstCoordinate)
    {
        this.firstCoordinate = firstCoordinate;
    }

    long getFirstTimeStarted()
    {
        return firstTimeStart;
    }

    TaskInfo.TaskDataCoordinate getFirstCoordinate()
    {
        return firstCoordinate;
    }

    // 将用户指定的任务样式信息写入图表
    private void setUserTaskInfo(TaskInfo task)
    {
        XYPlot xyplot = this.chartPanel.getChart().getXYPlot();
        // Only a task with no colour of its own takes the renderer's colour, and it keeps that
        // colour afterwards through modifyLineColor.
        if (task.getLineColor() == null)
        {
            Paint paint = xyplot.getRenderer(xyplot.getDatasetCount()).getSeriesPaint(0);
            task.modifyLineColor((Color) paint);
        }
        // The renderer that draws this task is found through the index of the task's dataset.
        XYItemRenderer renderer = xyplot.getRenderer(xyplot.indexOf(task.getDataset()));

        if (renderer == null)
        {
            // If that slot has no renderer, the plot's primary renderer is styled instead.
            renderer = xyplot.getRenderer();
        }
        // Renderers of any other class keep their own styling; the title reset below still runs.
        if (renderer instanceof StandardXYItemRenderer)
        {
            ((StandardXYItemRenderer) renderer).setSeriesPaint(0, task.getLineColor());

            setLineType((StandardXYItemRenderer) renderer, task);

            setTaskLineShow((StandardXYItemRenderer) renderer, task);
        }

        // 强制刷新
        chartPanel.getChart().setTitle(chartPanel.getChart().getTitle());

    }

    /**
     * 根据TaskInfo配置线型和粗细
     * 
     * @param render
     * @param task
     */
    private void setLineType(StandardXYItemRenderer render, TaskInfo task)
    {
        int type = task.getLineType();

        int width = task.getLineWidth();
        // The type and width are handed to CommonTools, which changes the renderer's stroke.
        commonTools.modifyLine(render, type, width);
    }

    /**
     * 设置任务 在图形中是否显示线
     */
    private void setTaskLineShow(StandardXYItemRenderer render, TaskInfo task)
    {
        // Turning off plotLines hides the line, which is how the daemon task stays invisible.
        render.setPlotLines(task.getTaskLineIsShow());
        // 线型为2、3、5时同时控制点的显示
        if (task.getLineType() == 2 || task.getLineType() == 3 || task.getLineType() == 5)
        {
            // For these three line types the point shapes follow the same flag, so a hidden task
            // shows neither lines nor points.
            render.setBaseShapesVisible(task.getTaskLineIsShow());
        }
    }

    /**
     * 根据TaskInfo的name 删除任务
     * 
     * @param taskName
     *            应为保存时保存的 名字
     * @return true 删除成功<br>
     * false 删除失败
     */
    public boolean deleteTask(String taskName)
    {
        // Unknown names include the daemon, which is never stored in the table.
        if (taskName == null || (!this.taskHashtable.containsKey(taskName)))
        {
            return false;
        }
        // Blocks deleting any entry registered under the daemon's name, even one that a caller
        // added to the table.
        if (taskName.equals(daemonTaskName))
        {
            return false;
        }
        TaskInfo task = (TaskInfo) this.taskHashtable.remove(taskName);
        XYPlot xyplot = this.chartPanel.getChart().getXYPlot();
        // The dataset's own index is looked up because indices of removed tasks stay as empty
        // slots, so positions are not compact.
        int index = xyplot.indexOf(task.getDataset());
        xyplot.setDataset(index, null);
        xyplot.setRenderer(index, null);
        // Empties the task's collection so the task no longer holds its series for drawing.
        task.getDataset().removeSeries(task.getTimeSeries());

        return true;
    }

    /**
     * 返回图形中的全部子任务数组
     * 
     * @return TaskInfo[] 若没有任务则返回null
     */
    public TaskInfo[] getTaskInfos()
    {
        // 从taskHashtable中取得全部任务单元信息;
        if (!this.taskHashtable.isEmpty())
        {
            // Order follows Hashtable iteration, not the order in which tasks were added.
            TaskInfo[] infos = new TaskInfo[this.taskHashtable.size()];
            this.taskHashtable.values().toArray(infos);
            return infos;
        }

        // An empty table gives null rather than an empty array; callers here test for null.
        return null;
    }

    /**
     * 获取图形坐标轴信息
     * 
     * @return AxisInfo
     */
    AxisInfo getAxisInfo()
    {
        return this.axisInfo;
    }

    public boolean isAutoScroll()
    {
        return isAutoScroll;
    }

    /**
     * 控制窗口是否自动滚动到最后。设为true时同时滚动到最右边。
     * 
     * @param isAutoScroll
     *            根据此方法的参数设置isAutoScroll.
     */
    public void setAutoScroll(boolean isAutoScroll)
    {

        this.isAutoScroll = isAutoScroll;
        // Turning auto-scroll off only informs the scroll process and leaves the axis range as it
        // is.
        if (!this.isAutoScroll)
        {
            scrollProcess.scrollmove(this.isAutoScroll);
        }
        if (this.isAutoScroll)
        {
            // Auto range is restored before scrolling, so the fixed-width window follows the
            // newest data again.
            chartPanel.getChart().getXYPlot().getDomainAxis().setAutoRange(isAutoScroll);
            scrollToRight();
            scrollProcess.scrollmove(this.isAutoScroll);
        }
    }

    public JPopupMenu getPopupMenu()
    {
        return popMenu;
    }

    public void setPopupMenu(JPopupMenu m)
    {
        // The same menu object is shared by the chart panel and the scroll strip.
        this.popMenu = m;
        this.chartPanel.setPopupMenu(this.popMenu);
        this.scrollProcess.setPopupMenu(this.popMenu);

    }

    public void setGridLineVisible(boolean isVisible)
    {
        XYPlot xyplot = this.chartPanel.getChart().getXYPlot();
        // Domain 和 Range 网格线同时设置
        xyplot.setDomainGridlinesVisible(isVisible);
        // Both grid directions always share one visibility setting.
        xyplot.setRangeGridlinesVisible(isVisible);
    }

    /**
     * 实现TaskInfoChangeListener中的方法，处理TaskInfo中内容的发生相应变化。
     * 
     * @param event
     *            触发的事件，以获知是那种类型的事件触发导致本方法被调用
     */
    @Override
    public void taskInfoChanged(TaskInfoChangeEvent event)
    {

        TaskInfo task = event.getTaskInfo();
        // Events without a task are ignored.
        if (task == null)
        {
            return;
        }
        // 数据变化事件
        if (event.getEventType() == 2)
        {
            // Type 2 is the data-change event, which addDaemonData also fires. A deleted task has
            // no series left, so its late events are skipped.
            if (task.getDataset().getSeries().size() != 0)
            {
                // 第一次从TaskInfo过来数据时才开始计时
                if (false == firstDateAdd)
                {
                    // Each task's collection holds a single series, so the first data from any
                    // task starts the label timer, and only once.
                    if (task.getDataset().getSeries().size() == 1)
                    {
                        scrollProcess.startLabelTimer();
                        firstDateAdd = true;
                    }
                }
                // Runs on every data event, not only the first, so the scroll bar can follow the
                // growing data range.
                scrollProcess.setScrollBarEnable(task);

            }
            return;
        }
        // Any other event type is treated as a style change and reapplies colour, line type and
        // visibility.
        setUserTaskInfo(event.getTaskInfo());
    }

    public boolean isChartDataAdded()
    {
        return firstDateAdd;
    }

    public void startTotalTime()
    {
        // Marks data as present without waiting for a data event, which also lets addDaemonData
        // run from then on.
        firstDateAdd = true;
        scrollProcess.startLabelTimer();
    }

    public void setPointerVisible(boolean value)
    {
        if (this.isPointVisible != value)
        {
            // The pointer is only repainted when the value actually changes; re-setting the title
            // fires the chart change that triggers it.
            this.isPointVisible = value;
            // 设置title，强制刷新chart
            chartPanel.getChart().setTitle(chartPanel.getChart().getTitle());
        }
    }

    boolean isPointerNeedVisible()
    {
        return isPointVisible;
    }

    /**
     * 设定指针颜色
     * 
     * @param color
     */
    public void setPointerColor(Color color)
    {
        // A null colour is ignored and the previous colour stays.
        if (color != null)
        {
            this.pointerColor = color;
        }
    }

    Color getPointerColor()
    {
        return pointerColor;
    }

    /**
     * 获取指针当前的时间
     * 
     * @return Date 指针当前的时间，指针在起始时间之前时返回null
     */
    public Date getCurrentPointerTime()
    {
        // The pointer time is the axis minimum plus the fixed span times the pointer fraction: a
        // 60000 ms span at 0.25 lands 15000 ms after the minimum.
        DateAxis valueAxis = (DateAxis) chartPanel.getChart().getXYPlot().getDomainAxis();

        long dateRange = (long) valueAxis.getFixedAutoRange();
        Date dateMinDate = valueAxis.getMinimumDate();

        double percent = ((ExtendDateAxis) valueAxis).getCurrentPointerPostion();
        long currentPointerTime = (long) (dateMinDate.getTime() + dateRange * percent);
        // 指针位置在起始时间 -500 毫秒之前
        if (firstTimeStart == 0 || currentPointerTime < firstTimeStart - 500)
        {
            // Returned as null when no data has started or the pointer is more than 500 ms before
            // the first point's axis time; the caller must handle null.
            logger.debug(" current time is before start time .firstTimeStart = " + new Date(firstTimeStart) + "currentTime ="
                    + new Date(currentPointerTime));
            return null;
        }
        long disTime = 0;
        if (null != firstCoordinate)
        {
            // Shifts from axis time to task time: with a first point at task time 5000000 and
            // firstTimeStart 1000000, 4000000 ms is added.
            disTime = firstCoordinate.getTaskTime().getTime() - firstTimeStart;
        }
        Date date1 = new Date(currentPointerTime + disTime);
        // 去掉毫秒部分
        Date date2 = new Date(0);
        // Copying only the fields down to seconds onto Date(0), whose millisecond part is zero,
        // drops the milliseconds in local time.
        date2.setYear(date1.getYear());
        date2.setMonth(date1.getMonth());
        date2.setDate(date1.getDate());
        date2.setHours(date1.getHours());
        date2.setMinutes(date1.getMinutes());
        date2.setSeconds(date1.getSeconds());
        return new Date(date2.getTime());
    }

    /**
     * 给图形窗口添加指针监听器
     * 
     * @param listener
     */
    public void addPointerChangeListener(final PointerChangeListener listener)
    {
        // EventListenerList stores the listener together with its class key; the same key is
        // needed to remove it.
        listenerList.add(PointerChangeListener.class, listener);

    }

    /**
     * 删除图形中的指针监听器
     * 
     * @param listener
     */
    public void removePointerChangeListener(final PointerChangeListener listener)
    {
        listenerList.remove(PointerChangeListener.class, listener);

    }

    /**
     * 通知监听器指针发生了变化
     * 
     */
    void firePointerChanged()
    {
        // The array holds class and listener pairs, so stepping by two from the end visits each
        // listener once, newest first.
        Object[] listeners = listenerList.getListenerList();
        // Process the listeners last to first, notifying
        // those that are interested in this event
        for (int i = listeners.length - 2; i >= 0; i -= 2)
        {
            if (listeners[i] == PointerChangeListener.class)
            {
                ((PointerChangeListener) listeners[i + 1]).positonChanged();
            }
        }
    }

    /**
     * 创建定制的chart，包括 x轴、y轴及基本数据显示
     * 
     * @param dataset
     *            图形数据集
     * 
     * @return 新建的图形实体
     */
    private JFreeChart createChart(XYDataset dataset)
    {
        // The dataset passed in is null from init. The legend and tooltip flags come from fields,
        // so they must be set before init runs.
        JFreeChart jfreechart = createTimeSeriesChart(chartTitle, axisInfo.getYAxisLabel(), dataset, legend, toolTip, false);
        XYPlot xyplot = jfreechart.getXYPlot();

        // 设定x轴格式
        ValueAxis valueaxis = xyplot.getDomainAxis();
        TickUnits dateUnits = new TickUnits();
        SimpleDateFormat xSimpleDateFormat = new SimpleDateFormat("HH:mm:ss");
        // 根据axisInfo创建x坐标轴单位
        int showScaleIntervalByMillisecond = axisInfo.getXAxisBasicScaleUnit() * axisInfo.getXAxisShowScaleUnit();
        // The tick interval is the basic unit times the display step, for example 1 × 5 = 5.
        DateTickUnit xDateTickUnit = new DateTickUnit(5, //时间单位
                showScaleIntervalByMillisecond, //显示跨度
                5, 1, xSimpleDateFormat); //滚动单位及个数
        dateUnits.add(xDateTickUnit);
        valueaxis.setStandardTickUnits(dateUnits);

        // 设定Y轴格式
        TickUnits numberUnitsForLeft = new TickUnits();
        ValueAxis valueAxis = xyplot.getRangeAxis();
        // The primary range axis starts at the configured Y range, not at an auto range.
        valueAxis.setRange(axisInfo.getYAxisRange().getLowerBound(), axisInfo.getYAxisRange().getUpperBound());
        // 纵坐标轴单位
        int showScaleIntervalValue = axisInfo.getYAxisBasicScaleUnit() * axisInfo.getYAxisShowScaleUnit();
        // Four equal gaps across the Y range: 0 to 100 gives 25. The length is truncated before
        // the division, so 102.5 gives 102/4 = 25.
        int showGridLineIntervalValue = (int) (axisInfo.getYAxisRange().getLength()) / 4; //固定四条表格线
        // Two candidate units are offered, and the axis picks from them when it chooses tick
        // spacing.
        numberUnitsForLeft.add(new NumberTickUnit(showScaleIntervalValue, new DecimalFormat("0")));
        //线的定义和刻度无关，只是个利用了该特性的hack
        numberUnitsForLeft.add(new NumberTickUnit(showGridLineIntervalValue, new DecimalFormat("0")));
        
        valueAxis.setStandardTickUnits(numberUnitsForLeft);
        
        // 重写纵坐标轴
        ValueAxis newAxis = new ExtendNumberAxis(axisInfo);
        // A second axis with the same label, units and range is added at index 1, so the scale
        // also appears on the other side of the plot.
        newAxis.setLabel(axisInfo.getYAxisLabel());
        
        newAxis.setStandardTickUnits(numberUnitsForLeft);
        newAxis.setRange(axisInfo.getYAxisRange().getLowerBound(), axisInfo.getYAxisRange().getUpperBound());
        // setNumberAxisRange later updates axes 0 and 1 together to keep them matched.
        xyplot.setRangeAxis(1, newAxis);
        
        // The plot uses this panel's supplier for series colours, and the default colour for a new
        // task is read from the renderer.
        xyplot.setDrawingSupplier(defaultDrawingSupplier);
        return jfreechart;
    }

    /**
     * 创建时间序列chart，使用定制的 x 轴，y 轴
     * 
     * @param s
     *            标题
     * @param name
     *            y轴标签
     * @param xydataset
     * @param flag
     *            是否显示图例
     * @param flag1
     *            是否显示提示
     * @param flag2
     *            是否生成URL
     * @return 新建的jfreechart
     */
    private JFreeChart createTimeSeriesChart(String s, String name, XYDataset xydataset, boolean flag, boolean flag1, boolean flag2)
    {
        // ExtendDateAxis gets a reference to this panel, so the axis can read panel state while
        // drawing the pointer.
        ValueAxis valueaxis = new ExtendDateAxis(this.axisInfo);
        // Zero margins make the visible span exactly the fixed range, which the pointer fraction
        // arithmetic assumes.
        valueaxis.setLowerMargin(0);
        valueaxis.setUpperMargin(0);
        ((ExtendDateAxis) valueaxis).setChartGraphPanel(this);
        // With a fixed auto range, the axis shows a window of this width ending at the newest
        // data, which makes the chart scroll.
        valueaxis.setFixedAutoRange(this.axisInfo.getXAxisScope());
        valueaxis.setAutoRange(true);
        valueaxis.setLabelInsets(new RectangleInsets(25, 3, 3, 3));

        NumberAxis numberaxis = new ExtendNumberAxis(this.axisInfo);
        numberaxis.setLabel(name);
        // The Y range is not forced to include zero.
        numberaxis.setAutoRangeIncludesZero(false);
        // The plot also gets this panel, so it can draw pointer-related state.
        ExtendXYPlot xyplot = new ExtendXYPlot(xydataset, valueaxis, numberaxis, null, this);
        ExtendStandardXYToolTipGenerator tooltipgenerator = null;
        if (flag1)
        {
            tooltipgenerator = ExtendStandardXYToolTipGenerator.getToolTipInstance();
        }
        StandardXYURLGenerator urlgenerator = null;
        if (flag2)
        {
            urlgenerator = new StandardXYURLGenerator();
        }
        StandardXYItemRenderer standardxyitemrenderer = new StandardXYItemRenderer(StandardXYItemRenderer.LINES, tooltipgenerator,
                urlgenerator);
        // The primary renderer draws lines only; setUserTaskInfo falls back to it when a task's
        // slot has no renderer.
        xyplot.setRenderer(standardxyitemrenderer);

        JFreeChart jfreechart = new JFreeChart(s, JFreeChart.DEFAULT_TITLE_FONT, xyplot, flag);
        // Turns text antialiasing off for this chart's rendering hints.
        jfreechart.getRenderingHints().put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);

        return jfreechart;
    }

    /**
     * 处理指针拖动的鼠标事件
     */
    private class MouseHandler extends MouseAdapter implements MouseMotionListener
    {
        /**
         * True between a press that hit the pointer and the matching release; drag and release
         * events are ignored otherwise.
         */
        private boolean inPointerScope = false;

        /**
         * Java2D x where the last pointer move was anchored; it is reset after each step so the
         * next drag distance is measured from the pointer.
         */
        private int originateX = -1;

        private int currentX = -1;

        /**
         * Pointer x at press time; comparing it with endPosition decides whether listeners are
         * notified.
         */
        private int startPosition = -1;

        private int endPosition = -1;

        public MouseHandler()
        {
        }

        /**
         * 按下鼠标的处理事件
         */
        public void mousePressed(MouseEvent e)
        {

            // Only the left button can grab the pointer; other buttons leave inPointerScope
            // unchanged.
            if (SwingUtilities.isLeftMouseButton(e))
            {
                Point point = new Point(e.getX(), e.getY());
                // Mouse coordinates are converted into chart drawing coordinates, since the chart
                // may be scaled between its minimum and maximum draw sizes.
                Point2D point2D = ChartGraphPanel.this.chartPanel.translateScreenToJava2D(point);
                ExtendDateAxis dateAxis = (ExtendDateAxis) ChartGraphPanel.this.chartPanel.getChart().getXYPlot().getDomainAxis();
                // The axis itself decides whether the press falls on the pointer.
                inPointerScope = dateAxis.isInPointerScope(point2D);
                if (inPointerScope)
                {
                    originateX = (int) point2D.getX();
                    startPosition = (int) dateAxis.getCurrPointX();
                }
            }
        }

        /**
         * 当鼠标放开时，如指针位置改变则触发所有监听事件。
         */
        public void mouseReleased(MouseEvent e)
        {
            if (inPointerScope)
            {
                // Notification happens once, on release, and only if the pointer's x changed since
                // the press, so a click without movement fires nothing.
                endPosition = (int) ((ExtendDateAxis) ChartGraphPanel.this.chartPanel.getChart().getXYPlot().getDomainAxis())
                        .getCurrPointX();
                if (startPosition != endPosition)
                {
                    ChartGraphPanel.this.firePointerChanged();
                }
                inPointerScope = false;
            }
        }

        public void mouseDragged(MouseEvent e)
        {
            if (inPointerScope)
            {

                // Kept false while this event is handled and set back to true at the end.
                inPointerScope = false;
                Point point = new Point(e.getX(), e.getY());

                // Screen x in chart coordinates, the same space as originateX.
                currentX = (int) ChartGraphPanel.this.chartPanel.translateScreenToJava2D(point).getX();
                ExtendDateAxis dateAxis = (ExtendDateAxis) ChartGraphPanel.this.chartPanel.getChart().getXYPlot().getDomainAxis();
                // 往右拖
                if (currentX - originateX >= dateAxis.getGapOffset())
                {
                    // A move is made only once the drag has covered at least the axis gap offset,
                    // so small jitters do not move the pointer.
                    double previous = dateAxis.getPercent();
                    dateAxis.setPointPostion(currentX, originateX);
                    // 强制更新chart
                    ChartGraphPanel.this.chartPanel.getChart().setTitle(ChartGraphPanel.this.chartPanel.getChart().getTitle());
                    double current = dateAxis.getPercent();
                    if (previous != current)
                    {
                        // Re-anchors to the pixel of the new fraction only when the pointer
                        // actually moved, so later steps start from where it landed.
                        originateX = (int) (dateAxis.getPositionOfPercent(current));
                    }
                }
                // 往左拖
                if (originateX - currentX >= dateAxis.getGapOffset())
                {
                    double previous = dateAxis.getPercent();
                    // For left drags the current x is shifted by one gap offset before being
                    // passed on, mirroring the threshold used for right drags.
                    dateAxis.setPointPostion((int) (currentX + dateAxis.getGapOffset()), originateX);
                    // 强制更新chart
                    ChartGraphPanel.this.chartPanel.getChart().setTitle(ChartGraphPanel.this.chartPanel.getChart().getTitle());
                    double current = dateAxis.getPercent();
                    if (previous != current)
                    {
                        originateX = (int) (dateAxis.getPositionOfPercent(current));
                    }
                }

                // Restored so the drag can continue.
                inPointerScope = true;
            }
        }

        public void mouseMoved(MouseEvent e)
        {
        }

    } // end of MouseHandler;

    public ScrollBarProcess getScrollBarProcess()
    {
        return scrollProcess;
    }

    /**
     * 此方法与 {@link #startTotalTime()} 方法对应
     */
    public void stopTotalTime()
    {
        // Stops the same label timer that startTotalTime or the first data event started.
        scrollProcess.clearLabelTimer();
    }

    public void setAllowDisplayTimer(boolean alloweTimer)
    {
        scrollProcess.setLabelVisible(alloweTimer);
    }

    public void setSynchronizeLabelTime(boolean syncLabelTime)
    {
        scrollProcess.setSynchronizeLabelTime(syncLabelTime);
    }

    public boolean isSynchronizeLabelTime()
    {
        return scrollProcess.isSynchronizeLabelTime();
    }

    /**
     * 设置时间轴是否为循环模式。
     * 
     * @param isTimeCycled
     */
    public void setTimeCycled(boolean isTimeCycled)
    {
        // Before init finishes there is no axis, and the call does nothing.
        if (chartPanel == null)
        {
            return;
        }
        ((ExtendDateAxis) chartPanel.getChart().getXYPlot().getDomainAxis()).setTimeCycled(isTimeCycled);
    }

    public boolean isTimeCycled()
    {
        if (chartPanel == null)
        {
            return false;
        }
        return ((ExtendDateAxis) chartPanel.getChart().getXYPlot().getDomainAxis()).isTimeCycled();
    }

    /**
     * 滚动条自动滚动到最右侧
     */
    public void scrollToRight()
    {
        scrollProcess.scrollToRight();
    }

    /**
     * 向daemonTask中添加数据，使时间轴随taskTime推进。
     * 
     * @param taskTime
     * @param doFire
     *            是否触发数据变化事件
     */
    public void addDaemonData(Date taskTime, boolean doFire)
    {
        if (taskTime == null)
        {
            logger.trace("Parameter 'taskTime' is null");
            return;
        } else if (!isChartDataAdded())
        {
            logger.trace("Chart Data is not added. Method will return.");
            return;
        }

        // Maps task time to axis time. With a first point at 5000000, a task time of 5012000 and
        // firstTimeStart 1000000, the result is 1012000. Because of the absolute value, 4988000
        // also gives 1012000.
        long disTime = Math.abs(taskTime.getTime() - getFirstCoordinate().getTaskTime().getTime()) + getFirstTimeStarted();
        
        Date date = new Date(disTime);
        // Millisecond uses the default time zone to place the date in its period.
        Millisecond millisecond = new Millisecond(date);
        // Repeating the same millisecond is ignored inside the daemon task.
        daemonTask.addDaemonData(millisecond);
        if (doFire == true)
        {
            // Firing type 2 runs taskInfoChanged's data branch, which updates the scroll bar from
            // the daemon task.
            daemonTask.fireTaskInfoChanged(2);
        }
        // 进行时间校正
        getScrollBarProcess().adjustTime(date);
    }


    /**
     * 暂停滚动条的时间处理
     */
    public void setTimePause()
    {
        scrollProcess.setPause();
    }

    public void setTimeResume()
    {
        scrollProcess.setResume();
    }

    /**
     * A TaskInfo whose points all carry NaN values. It extends the time range on the plot without
     * drawing anything, and it is never stored in the task table.
     */
    final class DaemonTask extends TaskInfo
    {

        /**
         * 记录该对象添加的最后一个时间
         */

        private RegularTimePeriod lastDate = null;

        /**
         * In IEEE floating-point arithmetic, zero divided by zero is NaN.
         */
        private final static double VALUE = 0.0 / 0.0;

        /**
         * 生成一个不显示的任务项 <br>
         * 用于在chart的数据集为空时，动态时间轴也能被显示。该任务会给timeSeries <br>
         * 添加时间数据，但是对应的数值为 NaN，对整个曲线显示无影响。
         * 
         * @param name
         */
        DaemonTask(String name)
        {
            // The name is the daemon key; the remaining constructor arguments are fixed and do not
            // come from the caller.
            super(name, "", Color.white, 0, 0, "");
            // With lines off, the renderer's plotLines flag is false once setUserTaskInfo applies
            // this task's settings.
            super.setTaskLineIsShow(false);
        }

        /**
         * 向daemonTask中添加时间数据，重复的时间不添加。
         * 
         * @param time
         */
        final void addDaemonData(RegularTimePeriod time)
        {
            // The series exists only after addTask has registered this task.
            if (getTimeSeries() == null)
            {
                return;
            }
            if (lastDate == null)
            {
                lastDate = time;
                super.getTimeSeries().addOrUpdate(time, VALUE);
            } else
            {
                // Only a repeat of the last added period is skipped; an earlier period that is not
                // the last one still goes through addOrUpdate.
                if (time.equals(lastDate))
                {
                    return;
                }
                super.getTimeSeries().addOrUpdate(time, VALUE);
                lastDate = time;
            }
        }

        public void addData(Number data, Date taskTime)
        {
        }

        /**
         * 不允许调用该方法添加数据。 daemonTask对象只用于和时间相匹配，添加任何数据都无效。
         */
        public void addData(double data, Date taskTime)
        {
        }

    }

    /**
     * 设置纵坐标轴的范围
     * 
     * @param lower
     * @param upper
     * @throws IllegalArgumentException
     */
    public void setNumberAxisRange(int lower, int upper)
    {
        // Equal bounds are rejected too, since an axis range needs a positive length.
        if (lower >= upper)
        {
            throw new IllegalArgumentException("Range's upper must be greater than lower");
        }
        // Both range axes are cast to ExtendNumberAxis, which is what createTimeSeriesChart and
        // createChart install at indices 0 and 1.
        XYPlot xyplot = this.getChartPanel().getChart().getXYPlot();

        // 动态设置坐标轴的上下限
        ((ExtendNumberAxis) xyplot.getRangeAxis(0)).setRange(lower, upper);
        ((ExtendNumberAxis) xyplot.getRangeAxis(1)).setRange(lower, upper);
        // 强制更新chart
        chartPanel.getChart().setTitle(chartPanel.getChart().getTitle());
    }

    /**
     * 设置数据集的，纵坐标的范围
     * 
     * @param lower
     * @param upper
     * @throws IllegalArgumentException
     */
    public void setYAxisRange(int lower, int upper)
    {
        // Same checks and effect as setNumberAxisRange, including the exception when lower is not
        // below upper.
        setNumberAxisRange(lower, upper);
    }

}
