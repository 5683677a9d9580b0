package com.beldatra.iview.templates.charts.curve.expand;

import com.beldatra.iview.templates.charts.curve.PointerChangeListener;
import com.beldatra.iview.templates.charts.curve.expand.dyntrace.DynDebugTracer;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Paint;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.awt.geom.Point2D;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.Axis;
import org.jfree.chart.plot.CombinedDomainXYPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.Range;
import org.jfree.ui.RectangleInsets;
import org.jfree.ui.TextAnchor;
import org.jfree.util.UnitType;

/**
 * Chart panel that holds named numeric tasks keyed by task name, plus at most one separate
 * DaemonTaskInfo that is never stored in that table. Built either as one NumXYPlot or, when a
 * weight array is given, as a CombinedDomainXYPlot whose subplots all share the same horizontal
 * axis.
 */
public class ChartGraphPanelEx extends JPanel implements NumTaskInfoChangedListener{
  private static IviewLogger logger = IviewLogger.getLogger(ChartGraphPanelEx.class,
      "IVIEW");
  
  private static final int DEFAULT_MAX_ITEM = 5000;
  private static final int DEFAULT_MAX_TASK = 10;
  public static final String DEFAULT_TOOL_TIP_FORMAT = "{0}: ({1}, {2})";
  
  private Hashtable taskHashtable = new Hashtable(DEFAULT_MAX_TASK);
  
  private ExpandChartPanel chartPanel = null;
  private HorizontalNumberAxis xAxis = null;   //X轴 
  private final String title = null;  //标题
  private final boolean legend = false;  //图例
  @SuppressWarnings("unused")
  private final boolean showToolTip = true;  //显示tooltip
  private int maxItem = DEFAULT_MAX_ITEM; //最大显示报文数量
  private int maxTask = DEFAULT_MAX_TASK;
  private DaemonTaskInfo daemonTask = null;
  private ChartScrollBar scrollBar = null;
  private NumberFormat xFormat = null;
  private NumberFormat yFormat = null;
  private String tooltipFormat = DEFAULT_TOOL_TIP_FORMAT;
  private static final DynDebugTracer dynTracer = DynDebugTracer.getInstance(
      ChartGraphPanelEx.class);
  //是否为单棒图任务面板
  private boolean isSingleTaskCharPanel = false;
  private Comparator singleTaskComparator = null;
  //单棒图任务面板中，添加的单棒图任务的数量
  private int singleBarTaskInfoNum = 0;
  private NumberFormat valueFormat = null;
  private static final String SIGLEBAR_TASK_TOOLTIPFORMAT = "任务_{0}:纵:{2}";
  private double barTaskBarWidth = Double.NaN;
  private JLabel beginTime = new JLabel();
  private transient EventListenerList listenerList = new EventListenerList();
  private MouseHandler mouseHandler = null;
  private int[] chartWeight = null;
  
  // *****************************************************************
  // Constructor
  // *****************************************************************  
  /**
   * Creates a <code>ChartGraphPanelEx</code> with a single plot and the default tooltip format.
   */
  public ChartGraphPanelEx(){
    this(DEFAULT_TOOL_TIP_FORMAT);
  }
  
  /**
   * Creates a <code>ChartGraphPanelEx</code> with the default tooltip format.
   * @param chartWeight One dimension array to description the weight every curve panel.
   */
  public ChartGraphPanelEx(int[] chartWeight){
    this(DEFAULT_TOOL_TIP_FORMAT, chartWeight);
  }
  
  public ChartGraphPanelEx(String tooltipFormat){
    this(tooltipFormat, null);
  }
  
  /**
   * Create a new instance of <code>ChartGraphPanelEx</code> and initialize the 
   * <code>ChartPanel</code> attribute.Notice that no need to create <code>ChartPatel
   * </code> by create a JFreeChart.
   * @param tooltipFormat The format of tooltip which will be shown when moving the mouse 
   * cursor.
   * @param chartWeight One dimension array to description the weight every curve panel.
   */
  public ChartGraphPanelEx(String tooltipFormat, int[] chartWeight){
    // The weights must be stored before init(), because createBlankChart() reads them to choose
    // between a single plot and a combined plot.
    this.chartWeight = chartWeight;
    this.init();
    this.tooltipFormat = tooltipFormat;
    if(dynTracer.isEnableDynDebug()){
      dynTracer.trace("ChartGraphPanelEx()", "tooltipFormat="+tooltipFormat);
    }
  }
  
  /**
   * Construct a ChartGraphPanelEx with isSingleTask.
   * @param tooltipFormat
   * @param isSingleTask
   */
  public ChartGraphPanelEx(String tooltipFormat, boolean isSingleTask){
    // The single-task flag must be set before init(), because createBlankChart() passes it to the
    // horizontal axis.
    this.isSingleTaskCharPanel = isSingleTask;
    this.init();
    if (tooltipFormat == null){
      this.tooltipFormat = SIGLEBAR_TASK_TOOLTIPFORMAT;
    }else{
      this.tooltipFormat = tooltipFormat;
    }
    if (dynTracer.isEnableDynDebug()){
      dynTracer.trace("ChartGraphPanelEx()", "tooltipFormat="+tooltipFormat);
      dynTracer.trace("ChartGraphPanelEx()", "isSingleTaskCharPanel="+
          isSingleTask);
    }
  }

  // *****************************************************************
  // Private
  // *****************************************************************
  /**
   * Initialize.
   */
  private void init(){
    
    JFreeChart chart = this.createBlankChart();
    
    // This replaces the white background set in createBlankChart() with null.
    chart.setBackgroundPaint(null);
    this.chartPanel = new ExpandChartPanel(chart, true);
    // ChartPanel draws into a buffer clamped to these sizes and scales it to the panel. A panel
    // 2400 pixels wide, for example, is drawn at 1200 and stretched by 2.
    this.chartPanel.setMaximumDrawHeight(1000);
    this.chartPanel.setMaximumDrawWidth(1200);
    this.chartPanel.setMinimumDrawHeight(150);
    this.chartPanel.setMinimumDrawWidth(250);
    // Passing null drops ChartPanel's default popup menu. A menu only appears after setPopupMenu
    // is called.
    this.chartPanel.setPopupMenu(null);
    
    // This needs chartPanel to be built already, because it reads the plot through the panel's
    // chart.
    this.setGridLineVisible(false, false);
    this.setLayout(new BorderLayout());
    this.add(this.chartPanel, BorderLayout.CENTER);
    this.beginTime.setFocusable(false);
    this.beginTime.setHorizontalAlignment(SwingConstants.CENTER);
    this.add(this.beginTime, BorderLayout.SOUTH);
  }
    
  /**
   * 创建新的plot，使用新创建的xAxis
   * @return
   */
  private JFreeChart createBlankChart(){
    this.xAxis = new HorizontalNumberAxis();
    this.xAxis.setMaximumItemCount(this.maxItem);
    this.xAxis.setAutoRangeIncludesZero(false);
    this.xAxis.setShowTaskNum(isSingleTaskCharPanel);
    this.xFormat = new MarkNumberFormat(
        this.xAxis.getMarkSeries(),NumberFormat.getInstance());
    this.yFormat = NumberFormat.getInstance();
    
     
    VerticalNumberAxis vAxis = new VerticalNumberAxis();
  
    XYPlot plot = null;
    // One renderer instance is shared by the single plot or by every subplot.
    XYLineAndShapeRenderer renderer = new XYLineAndShapeRenderer();
    //个数=chartWeight.length 为分开过多个曲线图, 否则为一个
    if (chartWeight == null){
      // Axis 0 and axis 1 of the plot are the same VerticalNumberAxis object.
      plot = new NumXYPlot(null, xAxis, vAxis, renderer);
      //设置的一组左侧纵轴
      plot.setRangeAxis(1, vAxis);
      plot.setAxisOffset(new RectangleInsets(UnitType.ABSOLUTE, 5,5,5,5));
    } else {
      // With a weight array, each entry becomes one subplot on the shared horizontal axis.
      // JFreeChart splits the height by weight, so {2, 1} gives the first subplot two thirds. An
      // empty array gives a combined plot with no subplots.
      plot = new CombinedDomainXYPlot(xAxis);
      plot.setAxisOffset(new RectangleInsets(UnitType.ABSOLUTE, 5,5,5,0));
      XYPlot subplots = null;
      for (int i = 0; i < chartWeight.length; i++){
        subplots = new NumXYPlot(null, xAxis, vAxis, renderer);
        subplots.setOrientation(PlotOrientation.VERTICAL);
        
        //设置的一组左侧纵轴
        subplots.setRangeAxis(1, vAxis);
        
        subplots.setAxisOffset(new RectangleInsets(UnitType.ABSOLUTE, 5,5,5,5));
        ((CombinedDomainXYPlot)plot).add(subplots, chartWeight[i]);
        // A fresh vertical axis is created after each subplot is added, so each subplot gets its
        // own axis. The first subplot uses the axis created before the loop.
        vAxis = new VerticalNumberAxis();
      }
      
    }
    plot.setOrientation(PlotOrientation.VERTICAL);
    
    JFreeChart chart = new JFreeChart(this.title, JFreeChart.DEFAULT_TITLE_FONT, plot, this.legend);
    
    chart.setBackgroundPaint(Color.white);
    chart.getRenderingHints().put(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    return chart;
  }
  
  /**
   * 根据类别名称重新设置单棒图中各类别图的位置与粗细
   * @param pixelWidth
   */
  public void resetSingleBarTaskPositionByName(double pixelWidth){
    // Lays out the single-bar tasks side by side inside the unit width, in the order the
    // comparator gives to their names. Example with pixelWidth 0.2 and 3 bars: the total is 0.6,
    // each bar is 0.2 wide, the spare 0.4 is split evenly so the first bar starts at 0.2, the bars
    // start at 0.2, 0.4 and 0.6, and the stored centres are 0.3, 0.5 and 0.7.
    double singleBarTaskAllWidth = pixelWidth * singleBarTaskInfoNum ;
    // Caps the total at the full unit width. Example with 6 bars of 0.2: the sum 1.2 becomes 1.0,
    // so each bar is about 0.1667 wide and the first one starts at 0.
    if (singleBarTaskAllWidth > 1.0) singleBarTaskAllWidth = 1.0;
    // When no single-bar task remains this is 0/0 = NaN. The loop below then finds no
    // SingleBarTaskInfo, so the NaN is never applied.
    double singleWidth = singleBarTaskAllWidth / singleBarTaskInfoNum;
    double singleBarTaskRestWidth = 1 - singleBarTaskAllWidth;
    int count = 0;
    double startPosition = singleBarTaskRestWidth / 2;
    SingleBarTaskInfo barTask = null;
    NumXYSingleBarRenderer renderer = null;
    
    //对taskHashtable根据名称排序
    String taskNames[] = new String[taskHashtable.size()];
    Enumeration ennum = taskHashtable.keys();
    int i = 0;
    while (ennum.hasMoreElements()){
      taskNames[i] = (String)ennum.nextElement();
      i++;
    }
    // Without a comparator the names keep the Hashtable's unspecified order. The callers in this
    // class only use this method when a comparator is set.
    if (singleTaskComparator != null){
      Arrays.sort(taskNames, singleTaskComparator);
    }
    
    ArrayList taskList = new ArrayList(taskHashtable.size());
    for (i = 0; i < taskNames.length; i++){
      taskList.add(taskHashtable.get(taskNames[i]));
    }

    for (int k = 0, size = taskList.size(); k < size; k++){
      AbstractNumTaskInfo taskInfo = (AbstractNumTaskInfo)taskList.get(k);
      if (taskInfo instanceof SingleBarTaskInfo){
        barTask = (SingleBarTaskInfo)taskInfo;
        renderer = (NumXYSingleBarRenderer)barTask.getRenderer();
        renderer.setWidth(singleWidth);
        renderer.setXPosition(startPosition + count * singleWidth );
        renderer.setVerticalNumberFormat(valueFormat);
        if (xAxis != null){
          // The horizontal axis keeps each bar's centre by task name so it can place the task
          // label under the bar.
          this.xAxis.getTaskNamePosition().put(barTask.getTaskName(), 
                                               new Double(startPosition + count * singleWidth + singleWidth/2));
        }
        count ++;
      }
    }
   
  }
   /**
   * 根据类别位置重新设置单棒图中各类别图的位置与粗细
   * @param pixelWidth
   */
  public void resetSingleBarTaskPositionByX(double pixelWidth){
    //重排任务位置
    ArrayList taskList = new ArrayList(taskHashtable.size());
    Enumeration ennum = taskHashtable.elements();
    while (ennum.hasMoreElements()){
      AbstractNumTaskInfo taskInfo = (AbstractNumTaskInfo)ennum.nextElement();
      if (taskInfo instanceof SingleBarTaskInfo ){
        taskList.add(taskInfo);
      }
    }
   
    int i, j, size = taskList.size();
    // Sorts the bars by their current x position, so existing bars keep their relative order. A
    // bar just added at 1.0 sorts last. Equal positions are not swapped.
    for (i = 0; i < size; i++){
      for (j = i; j <size; j++){
        if (!(taskList.get(j) instanceof SingleBarTaskInfo)){
          continue;
        }
        NumXYSingleBarRenderer taskInfo_i = (NumXYSingleBarRenderer)((SingleBarTaskInfo)taskList.get(i)).getRenderer();
        NumXYSingleBarRenderer taskInfo_j = (NumXYSingleBarRenderer)((SingleBarTaskInfo)taskList.get(j)).getRenderer();
        if (taskInfo_i.getXPosition() > taskInfo_j.getXPosition()){
          SingleBarTaskInfo taskInfo = (SingleBarTaskInfo)taskList.get(i);
          taskList.set(i, taskList.get(j));
          taskList.set(j, taskInfo); 
        }
      }
    }
    
   
    // Uses the same width and centring rule as resetSingleBarTaskPositionByName. The only
    // difference is the order, which comes from position here rather than from name.
    double singleBarTaskAllWidth = pixelWidth * singleBarTaskInfoNum ;
    if (singleBarTaskAllWidth > 1.0) singleBarTaskAllWidth = 1.0;
    
    double singleWidth = singleBarTaskAllWidth / singleBarTaskInfoNum;

    double singleBarTaskRestWidth = 1 - singleBarTaskAllWidth;
    int count = 0;
    double startPosition = singleBarTaskRestWidth / 2;
    SingleBarTaskInfo barTask = null;
    NumXYSingleBarRenderer renderer = null;
    for (int k = 0, len = taskList.size(); k < len; k++){
      barTask = (SingleBarTaskInfo)taskList.get(k);
      renderer = (NumXYSingleBarRenderer)barTask.getRenderer();
      renderer.setWidth(singleWidth);
      renderer.setXPosition(startPosition + count * singleWidth );
      renderer.setVerticalNumberFormat(valueFormat);
      if (xAxis != null){
        this.xAxis.getTaskNamePosition().put(barTask.getTaskName(), 
                                             new Double(startPosition + count * singleWidth + singleWidth/2));
      }
      count++;
    }
  }
  
  // *****************************************************************
  // Public
  // *****************************************************************
  
  /**
   * Add specific task into the current <code>ChartPanel</code>.
   * Caution: Must check the return's value to confirm the task has 
   * been added successfully. When failed to add please check the current task 
   * count whether has been achieve to the maximum task count.
   * @see #getMaximumTaskCount()
   * @return true if the task has been added successfully otherwise false.
   */
  public boolean addTask(AbstractNumTaskInfo numTaskInfo){
  	return this.addTask(numTaskInfo,0);
  }
  
  /**
   * Add task into the specified index plot.
   * The plot index start from 0
   * @param numTaskInfo
   * @param index the plot index
   * @return
   */
  public boolean addTask(AbstractNumTaskInfo numTaskInfo, int index){
  	
  	if(dynTracer.isEnableDynDebug()){
      dynTracer.trace("addTask()", "Taskinfo="+numTaskInfo);
    }
    
    boolean check = true;
    if (numTaskInfo == null){
      logger.trace("AddTask return false. Reason: Argument numTaskInfo is null.");
      return false;
    }
    // Only one daemon task is accepted. It skips the task-count limit and the duplicate-name
    // check, is never stored in taskHashtable, and so cannot be removed by name or returned by
    // getTaskList.
    if (numTaskInfo instanceof DaemonTaskInfo){
      if (this.daemonTask != null){
        logger.trace("AddTask return false.Reason: One Daemon Task has been added.");
        return false;
      }
      this.daemonTask = (DaemonTaskInfo)numTaskInfo;
      check = false;
    } 
    // Only tasks in the table count toward maxTask. The daemon task never does.
    if (check && taskHashtable.size() >= this.maxTask ){
      logger.trace("AddTask return false.Reason: Current task count has reached upper limit.");
      return false;
    }  
    // A non-daemon task must have a non-null name, because Hashtable throws NullPointerException
    // on a null key.
    if (check && taskHashtable.containsKey(numTaskInfo.getTaskName())){
      logger.trace("AddTask return false. " +
          "Reason: task name '"+numTaskInfo.getTaskName()+"'is duplicate.");
      return false;
    }
   
    // The item limit and the formats are copied into the task here, at add time. That is why
    // setMaximumItemCount, setTooltipFormat and setHorizontalCustomLabelEnabled refuse to run once
    // any task has been added.
    numTaskInfo.setMaximumItemCount(this.maxItem);
    numTaskInfo.setAddedToGraph(true); 
    numTaskInfo.addChangedListener(this.xAxis); 
    numTaskInfo.addChangedListener(this);
    numTaskInfo.setTooltipFormat(this.tooltipFormat, this.xFormat, this.yFormat);
    if (!(numTaskInfo instanceof DaemonTaskInfo)){
      taskHashtable.put(numTaskInfo.getTaskName(), numTaskInfo);
    } 
    
    XYPlot xyPlot = this.chartPanel.getChart().getXYPlot();
    
    // The index is used only with a combined plot. With a single plot it is ignored. An index
    // outside the subplot range makes getPlot return the combined parent plot itself.
    if(xyPlot instanceof CombinedDomainXYPlot){
      xyPlot = getPlot(index);  //从0开始
    }
    
    numTaskInfo.customXYPlot(xyPlot);
    
    if (numTaskInfo instanceof SingleBarTaskInfo){
      //单棒图任务的添加
      singleBarTaskInfoNum++;
      // The first single-bar task falls back to a width of 0.20 of the unit when setBarWidth was
      // never called. The counter is raised before the re-layout so the new bar is included in the
      // width split.
      barTaskBarWidth = Double.isNaN(barTaskBarWidth)? 0.20 : barTaskBarWidth;
      if (singleTaskComparator != null){
        resetSingleBarTaskPositionByName(barTaskBarWidth);
      }else {
        //新任务先放在位置1.0，再由resetSingleBarTaskPositionByX()按位置重新排列
        ((NumXYSingleBarRenderer)((SingleBarTaskInfo)numTaskInfo).getRenderer()).setXPosition(1.0);
        resetSingleBarTaskPositionByX(barTaskBarWidth);
      }
    }
    return true;
  }
  
  /**
   * Deletes the specific task. 
   * @param taskName
   * @return true if the task existed and has been removed, otherwise false.
   * @see #getTaskCount()
   */
  public boolean removeTask(String taskName){
    
    if(dynTracer.isEnableDynDebug()){
      dynTracer.trace("removeTask()", "taskName="+taskName);
    }
    
    if (taskName == null || !taskHashtable.containsKey(taskName)){
      return false;
    }
    
    // The task is taken out of the table before the bars are re-laid out, so the removed bar is
    // left out of the new positions and widths.
    AbstractNumTaskInfo taskInfo = (AbstractNumTaskInfo)taskHashtable.remove(taskName);
    if (taskInfo instanceof SingleBarTaskInfo){
      //如果移走了一个任务
      singleBarTaskInfoNum--;
      if (singleTaskComparator != null){
        resetSingleBarTaskPositionByName(barTaskBarWidth);
      } else {
        resetSingleBarTaskPositionByX(barTaskBarWidth);
      }
      //单棒图要去掉X轴对应报文名称保存的值
      if (this.xAxis != null && this.xAxis.getTaskNamePosition().containsKey(taskName)){
        this.xAxis.getTaskNamePosition().remove(taskName);
        
      }
    }
    taskInfo.removeChangedListener(this.xAxis);
    taskInfo.removeChangedListener(this);
    // Detaches the task from the subplot that holds its dataset, or from the parent plot when no
    // subplot holds it.
    taskInfo.removeSelf(getPlotForTaskInfo(taskInfo));
    return true;
  }
  
  /**
   * Same as removeTask.
   */
  public boolean deleteTask(String taskName){
    return this.removeTask(taskName);
  }
  
  /**
   * Gets all the task which added in this <code>ChartPanel</code>.
   * @return A list of <code>AbstractNumTaskInfo</code>
   * @see #getTaskCount()
   * @see #getTaskInfo(String)
   */
  public AbstractNumTaskInfo[] getTaskList(){
    
    if(dynTracer.isEnableDynDebug()){
      dynTracer.trace("getTaskList()", "start to getTaskList.");
    }

    // The daemon task is never included. The array order follows the Hashtable and is unspecified.
    if (this.taskHashtable.isEmpty()){
      return new AbstractNumTaskInfo[0];
    }
    AbstractNumTaskInfo[] taskArray 
        = new AbstractNumTaskInfo[this.taskHashtable.size()];
    this.taskHashtable.values().toArray(taskArray);

    if(dynTracer.isEnableDynDebug()){
      dynTracer.trace("getTaskList()", "end of getTaskList, task length="
          +taskArray.length);
    }
    return taskArray;
  }
  
  /**
   * Gets the appointed task in the list of task.
   * @param taskName The name of the appointed task
   * @return 
   * @see #getTaskCount()
   */
  public AbstractNumTaskInfo getTaskInfo(String taskName){
    
    if(dynTracer.isEnableDynDebug()){
      dynTracer.trace("getTaskInfo(String)", "start to getTaskList.");
    }
    
    // The name must not be null, because Hashtable.get throws NullPointerException on a null key.
    return (AbstractNumTaskInfo)this.taskHashtable.get(taskName);
  }
  
  /**
   * Get PopupMenu which has been set on the <code>ChartPanel</code>.
   * Notice that the method can't ensure the <code>ChartPanel</code>
   * has been set an PopupMenu.Return null while <code>ChartPanel</code> 
   * has no PopupMenu.
   * @return return PopupMenu
   * @see #setPopupMenu(JPopupMenu)
   */
  public JPopupMenu getPopupMenu(){
    return this.chartPanel.getPopupMenu();
  }
  
  /**
   * Add the JpopupMenu for the <code>ChartPanel</code.
   * @param menu The menu will be added.
   * @see #getPopupMenu()
   */
  public void setPopupMenu(JPopupMenu menu){
    
    if(dynTracer.isEnableDynDebug()){
      dynTracer.trace("setPopupMenu()", "set PopupMenu="+menu);
    }
    
    this.chartPanel.setPopupMenu(menu);
  }
  
  /**
   * Sets the maximun packet count displayed in the <code>ChartPanel</code>.
   * The default value is 5000.
   * @param maxCount The max count will be set.
   * @throw IllegalStateException Must invoke this method before 
   * add the first task.
   * @see #getMaximumItemCount()
   */
  public void setMaximumItemCount(int maxCount)throws IllegalStateException{
    
    if(dynTracer.isEnableDynDebug()){
      dynTracer.trace("setMaximumItemCount()", "maxCount="+maxCount);
    }
    
    if(this.daemonTask !=null || taskHashtable.size() >0){
      throw new IllegalStateException(
          "Must invoke this method before add task to chart graph panel");
    }
    // A negative count is ignored silently, but only after the no-task check above has passed.
    if (maxCount < 0) return;
    this.maxItem = maxCount;
    this.xAxis.setMaximumItemCount(this.maxItem);
  }
  
  /**
   * Set format for horizontal value and vertical value in tooltip.
   * Notice that mustcall this method before add the fist task otherwise will 
   * throw a Exception.Default the format is the instance of NumberFormat.
   * horizontal value will be formated also when showing the axis again.
   * @param formatx The horizontal value format
   * @param formaty The vertical value format
   */
  public void setTooltipFormat(NumberFormat formatx, NumberFormat formaty){
    
    if(dynTracer.isEnableDynDebug()){
      dynTracer.trace("setTooltipFormat()", "formatx="+formatx+
          ",formaty="+formaty);
    }
    
    // The check counts the daemon task too, so it also fails when only a daemon task has been
    // added.
    if(this.daemonTask != null || this.taskHashtable.size()>0){
      throw new IllegalStateException(
          "Must invoke this method before add task to chart graph panel");
    }
    if(formatx != null){
      this.xFormat = new MarkNumberFormat(
          this.xAxis.getMarkSeries(), formatx);
    }
    if(formaty!=null){
      this.yFormat = formaty;
    }
  }
  
  /**
   * Gets the maximun packet count in the <code>ChartPanel</code>.
   * Default maximun packet count is 5000.
   * @see #setMaximumItemCount(int)
   * @return the maximun packet count
   */
  public int getMaximumItemCount(){
    return this.maxItem;
  }
  
  /**
   * Sets the maximun task count in the <code>ChartPanel</code.
   * @param maxtask The max count of task can be added.
   * @see #getMaximumTaskCount()
   */
  public void setMaximumTaskCount(int maxtask){
    
    if(dynTracer.isEnableDynDebug()){
      dynTracer.trace("setMaximumTaskCount()", "maxCount="+maxtask);
    }
    
    if (maxtask < 0 ){
      throw new IllegalArgumentException(
          "Maximum task count can't be negative. maximum = "+maxtask);
    }
    // Zero is accepted when the table is empty. The daemon task is not counted.
    if(maxtask < this.taskHashtable.size()){
      throw new IllegalArgumentException(
          "Maximum task count can't be less than current task count. maximum = "+maxtask);
    }
    this.maxTask = maxtask;
  }
  
  /**
   * Gets the maximun task count in the <code>ChartPanel</code.
   * @see #setMaximumTaskCount(int)
   * @return the count of maximun task count
   */
  public int getMaximumTaskCount(){
    return this.maxTask;
  }
  
  /**
   * Gets the count of task which has added into <code>ChartPanel</code>.
   * @return the Current task count
   */
  public int getTaskCount(){
    return this.taskHashtable.size();
  }
  
  /**
   * Add <code>ChartScrollBar</code> to <code>ChartPanel</code>. 
   * Notice it can't add 
   * scrollBar directly.the only way to add a scrollBar is to new 
   * a instance of <code>ChartScrollBar</code>.<code>ChartPanel</code>
   * can only add one <code>ChartScrollBar</code>.
   * @param scrollBar the scrollBar will be added 
   */
  public void addScrollBar(ChartScrollBar scrollBar){
    
    if(dynTracer.isEnableDynDebug()){
      dynTracer.trace("addScrollBar()", "ChartScrollBar="+scrollBar);
    }
    
    if (scrollBar ==null ){
      return;
    }
    // Only one scroll bar is tracked. Adding a second one replaces the field, but the first one
    // stays registered with the axis.
    this.scrollBar = scrollBar;
    this.xAxis.addRangeChangedListener(this.scrollBar);
    ScrollBarHandler sh = new ScrollBarHandler();
    
    // The handler is put on the scroll bar's child components as well as on the bar itself,
    // because a press on the arrow buttons goes to those children rather than to the bar.
    Component[] components = this.scrollBar.getScrollBar().getComponents();
    for (Component com : components) {
      com.addMouseListener(sh);
    }
    this.scrollBar.getScrollBar().addMouseListener(sh);
  }
  
  /**
   * Delete the <code>ChartScrollBar</code> in <code>ChartPanel</code>
   */
  public void removeScrollBar(){
    
    if(dynTracer.isEnableDynDebug()){
      dynTracer.trace("removeScrollBar()", "scrollBar="+this.scrollBar);
    }
    
    if (scrollBar != null){
      this.xAxis.removeRangeChangedListener(this.scrollBar);
      this.scrollBar = null;
    }
  }
  
  /**
   * Setup whether <code>ChartPanel</code> will be automatic scrolling.
   * @param auto True to set the axis to refresh automatic otherwise false.
   */
  public void setAutoscroll(boolean auto){
  	if(dynTracer.isEnableDynDebug()){
      dynTracer.trace("setAutoscroll()", "auto="+auto);
    }
  	this.xAxis.setAutoscroll(auto);
  }
  
  public boolean isAutoscroll() {
    return this.xAxis.isAutoscroll();
  }
  
  /**
   * Sets the background color.
   * @param color
   */
  public void setChartBackground(Color color){
    
    if(dynTracer.isEnableDynDebug()){
      dynTracer.trace("setAutoscroll()", "Color="+color);
    }
    
    JFreeChart chart = chartPanel.getChart();
    if (chart != null) chart.setBackgroundPaint(color);
    if (this.scrollBar != null) this.scrollBar.setBackground(color);
  }
  
  /**
   * Specifies whether or not gridlines are visible on the plot.
   * @param row Whether or not gridlines are visible. 
   * @param column Whether or not gridlines are visible.
   */
  public void setGridLineVisible(boolean row, boolean column){
    
    if(dynTracer.isEnableDynDebug()){
      dynTracer.trace("setGridLineVisible()", "horizontal = "+row
          +", vertical="+column);
    }
    
    XYPlot xyPlot = this.chartPanel.getChart().getXYPlot();
    
    if(xyPlot instanceof CombinedDomainXYPlot){
      List plots = ((CombinedDomainXYPlot)xyPlot).getSubplots();
      int size = plots.size();
      XYPlot subPlot = null;
      for(int i=0; i<size; i++){
        subPlot = (XYPlot)plots.get(i);
        subPlot.setDomainGridlinesVisible(column);
        subPlot.setRangeGridlinesVisible(row);
      }
    }else {
      xyPlot.setDomainGridlinesVisible(column);
      xyPlot.setRangeGridlinesVisible(row);
    }
  }
  
  /**
   * Specifies whether or not gridlines are visible on the plot.
   * @param index the plot index
   * @param row Whether or not gridlines are visible. 
   * @param column Whether or not gridlines are visible.
   */
  public void setGridLineVisible(int index,boolean row, boolean column){
    XYPlot xyPlot = getPlot(index);
    if(xyPlot !=null){
      xyPlot.setDomainGridlinesVisible(column);
      xyPlot.setRangeGridlinesVisible(row);
    }
  }
  
  /**
   * Sets the color of the horizontal and vertical gridlines (if they are visible).
   * 
   * @param row gridlines color. 
   * @param column Gridlines color.
   */
  public void setGridLineColor(Paint row, Paint column){
    
    if(dynTracer.isEnableDynDebug()){
      dynTracer.trace("setGridLineColor()", "horizontal = "+row
          +", vertical = "+column);
    }
    XYPlot xyPlot = this.chartPanel.getChart().getXYPlot();
    
    if(xyPlot instanceof CombinedDomainXYPlot){
      List plots = ((CombinedDomainXYPlot)xyPlot).getSubplots();
      int size = plots.size();
      XYPlot subPlot = null;
      for(int i=0; i<size; i++){
        subPlot = (XYPlot)plots.get(i);
        subPlot.setDomainGridlinePaint(column);
        subPlot.setRangeGridlinePaint(row);
      }
    }else {
      xyPlot.setDomainGridlinePaint(column);
      xyPlot.setRangeGridlinePaint(row);
    }
  }
  
  /**
   * Sets the color of the horizontal and vertical gridlines (if they are visible).
   * 
   * @param index the plot index
   * @param row gridlines color. 
   * @param column Gridlines color.
   */
  public void setGridLineColor(int index,Paint row, Paint column){
    XYPlot xyPlot = getPlot(index);
    if(xyPlot != null){
      xyPlot.setDomainGridlinePaint(column);
      xyPlot.setRangeGridlinePaint(row);
    }
  }
  
  /**
   * Sets the stroke for the horizontal and vertical gridlines (if they are visible).
   *
   * @param row the stroke of the horizontal gridlines.
   * @param column the stroke of the vertical gridlines.
   */
  public void setGridlineStroke(Stroke row,Stroke column) {
  
    if(dynTracer.isEnableDynDebug()){
      dynTracer.trace("setGridLineStroke()", "horizontal = "+row
          +", vertical = "+column);
    }
    XYPlot xyPlot = this.chartPanel.getChart().getXYPlot();
    
    if(xyPlot instanceof CombinedDomainXYPlot){
      List plots = ((CombinedDomainXYPlot)xyPlot).getSubplots();
      int size = plots.size();
      XYPlot subPlot = null;
      for(int i=0; i<size; i++){
        subPlot = (XYPlot)plots.get(i);
        subPlot.setDomainGridlineStroke(column);
        subPlot.setRangeGridlineStroke(row);
      }
    }else {
      xyPlot.setDomainGridlineStroke(column);
      xyPlot.setRangeGridlineStroke(row);
    }
  }
  
  /**
   * Sets the stroke for the horizontal and vertical gridlines (if they are visible).
   *
   * @param index the plot index
   * @param row the stroke of the horizontal gridlines.
   * @param column the stroke of the vertical gridlines.
   */
  public void setGridlineStroke(int index ,Stroke row,Stroke column) {
    
    XYPlot xyPlot = getPlot(index);
    if(xyPlot != null){
      xyPlot.setDomainGridlineStroke(column);
      xyPlot.setRangeGridlineStroke(row);
    }
  }
  
  /**
   * Closes the resources used by this <code>ChartPanel</code>. 
   * Release resources
   */
  public void close(){
    
    if(dynTracer.isEnableDynDebug()){
      dynTracer.trace("close()", "Release resource.");
    }
    
    // Only tasks in the table are detached and cleared. The daemon task stays attached to the
    // chart.
    AbstractNumTaskInfo[] taskInfoArray = this.getTaskList();
    for (int i = 0; i < taskInfoArray.length; i++) {
      taskInfoArray[i].clear();
      taskInfoArray[i].removeSelf(getPlotForTaskInfo(taskInfoArray[i]));
      taskInfoArray[i].removeChangedListener(this);
      taskInfoArray[i].removeChangedListener(xAxis);
      
    }
    taskHashtable.clear();
    singleBarTaskInfoNum = 0;
    this.xAxis.clear();
  }
  
  /**
   * Gets the horizontal axis label.
   */
  public String getHorizontalLabel(){
    return this.xAxis.getLabel(); 
  }
  
  /**
   * Sets the horizontal axis label.
   * @param label the label
   */
  public void setHorizontalLabel(String label){
    
    if(dynTracer.isEnableDynDebug()){
      dynTracer.trace("setHorizontalLabel()", "label="+
          label);
    }
    
    this.xAxis.setLabel(label);
  }
  
  /**
   * Sets the visible range of horizontal domina axis.
   * @param length All packet count in this range will be displayed.
   */
  public void setHorizontalVisibleLength(double length){
    
    if(dynTracer.isEnableDynDebug()){
      dynTracer.trace("setHorizontalVisibleLength()", "length="+length);
    }
    
    this.xAxis.setVisibleLength(length);
  }
  
  /**
   * Gets the the visible range of horizontal domina axis.
   * @see #setHorizontalVisibleLength(double)
   * @return all packet count in this range will be displayed.
   */
  public double getHorizontalVisibleLength(){
    return this.xAxis.getVisibleLength();
  }
  
  /**
   * Sets a new horizontal axis range.
   *
   * @param lower  the new lower bound.
   * @param upper  the new upper bound.
   */
  public void setHorizontalRange(double lower, double upper){
    
    if(dynTracer.isEnableDynDebug()){
      dynTracer.trace("setHorizontalRange()", "lower = "+lower
          +", upper="+upper);
    }
    
    this.xAxis.setRange(lower, upper);
  }
  
  /**
   * Set the tick unit for horizontal axis.
   * @param tickUnitSize The value will be set as the horizontal unit.
   */
  public void setHorizontalTickUnit(double tickUnitSize){
    
    if(dynTracer.isEnableDynDebug()){
      dynTracer.trace("setHorizontalTickUnit(double)", 
          "size="+tickUnitSize);
    }
    
    this.xAxis.setTickUnitSize(tickUnitSize);
  }
  
  /**
   * Set the tick unit for horizontal axis.
   * @param tickUnitSize The value will be set as the horizontal unit.
   * @param numberFormat The format of the horizontal unit.
   */
  public void setHorizontalTickUnit(double tickUnitSize, 
                                    NumberFormat numberFormat){
    
    if(dynTracer.isEnableDynDebug()){
      dynTracer.trace("setHorizontalTickUnit(double, NumberFormat)", 
          "size = "+tickUnitSize +", formatter="+numberFormat);
    }
    
    this.xAxis.setTickUnitSize(tickUnitSize, numberFormat);
  }
  
  
  /**
   * Set the tick unit for horizontal axis.
   * @param tickUnitSizes The set of the value will be set as the horizontal unit.
   * @param numberFormat A instance of NumberFormat.
   */
  public void setHorizontalTickUnit(double[] tickUnitSizes, 
                                    NumberFormat numberFormat){
    
    if(dynTracer.isEnableDynDebug()){
      dynTracer.trace("setHorizontalTickUnit(double[], NumberFormat)", 
          "size[] = "+printArray(tickUnitSizes) 
          +", formatter="+numberFormat);
    }
    
    this.xAxis.setTickUnitSize(tickUnitSizes, numberFormat);
  }
  

  public void setHorizontalTickUnit(double[] tickUnitSizes){
    
    if(dynTracer.isEnableDynDebug()){
      dynTracer.trace("setHorizontalTickUnit(double[])", "size[]="+
          printArray(tickUnitSizes));
    }
    
    this.xAxis.setTickUnitSize(tickUnitSizes);
  }
  
  
  /**
   * Not for outer objects.
   * @param count
   */
  public void setHorizontalBasicScaleUnit(int count){
    
    if(dynTracer.isEnableDynDebug()){
      dynTracer.trace("setHorizontalBasicScaleUnit()", "count="+count);
    }
    
    this.xAxis.setBasicScaleUnit(count);
  }
  
  /**
   * Not for outer objects.
   * @return
   */
  public int getHorizontalBasicScaleUnit(){
    return this.xAxis.getBasicScaleUnit();
  }
  
  /**
   * Sets the begin value of horizontal axis.
   * @param beginValue The begin value of horizontal axis.
   * @see #isHorizontalBeginValueEnabled()
   * @see #setHorizontalBeginValueEnabled(boolean)
   */
  public void setHorizontalBeginValue(double beginValue){
    
    if(dynTracer.isEnableDynDebug()){
      dynTracer.trace("setHorizontalBeginValue()", "beginValue="+beginValue);
    }
    
    this.xAxis.setBeginValue(beginValue);
  }
  
  /**
   * Gets The begin value of horizontal axis 
   * @return
   * @see #setHorizontalBeginValueEnabled(boolean)
   */
  public double getHorizontalBeginValue(){
    return this.xAxis.getBeginValue();
  }
  
  /**
   * Sets whether enable the begin value of horizontal axis.
   * @param setBeginValueEnable if true,will use the begin value as axis value 
   * the set with <code>setHorizontalBeginValue</code>method. otherwise will use a
   * relative value.
   * @see #setHorizontalBeginValue(double)
   * @see #getHorizontalBeginValue()
   * @see #isHorizontalBeginValueEnabled()
   */
  public void setHorizontalBeginValueEnabled(boolean setBeginValueEnable){
    
    if(dynTracer.isEnableDynDebug()){
      dynTracer.trace("setHorizontalBeginValueEnabled()", "beginValueEnabled=" +
          setBeginValueEnable);
    }
    
    this.xAxis.setBeginValueEnabled(setBeginValueEnable);
  }
  
  /**
   * Return whether the begin value of horizontal axis is enabled.
   * @return True if the begin value of horizontal axis is enabled otherwise false.
   * @see #setHorizontalBeginValue(double)
   * @see #getHorizontalBeginValue()
   * @see #setHorizontalBeginValueEnabled(boolean)
   */
  public boolean isHorizontalBeginValueEnabled(){
    return this.xAxis.isBeginValueEnabled();
  }
  
  /**
   * Sets the flag to use custom label instate of numberFormat for horizontal axis.
   * @param enable true ,will use custom label format. otherwise will use 
   * numberformat.  Not for the outer objects.
   * @throw IllegalStateException  Must invoke this method before add the first task.
   */
  public void setHorizontalCustomLabelEnabled(boolean enable){
    
    if(dynTracer.isEnableDynDebug()){
      dynTracer.trace("setHorizontalCustomLabelEnabled()", "flag="+enable);
    }
    
    if(this.daemonTask != null || this.taskHashtable.size()>0){
      throw new IllegalStateException(
      "Must invoke this method before add task to chart graph panel");
    }
    this.xAxis.setCustomLabelEnabled(enable);
  }
  
  /**
   * Return whether custom label format will be used.
   * @see #setHorizontalCustomLabelEnabled(boolean)
   * @return True if custom label format is enabled otherwise false.
   */
  public boolean isHorizontalCustomLabelEnabled(){
    return this.xAxis.isCustomLabelEnabled();
  }
  
  /**
   * Sets the horizontal angle of the label.
   * @param angle
   * @param textAnchor
   */
  public void setHorizontalAngle(double angle, TextAnchor textAnchor){
    
    if(dynTracer.isEnableDynDebug()){
      dynTracer.trace("setHorizontalAngle()", "double = "+angle 
          + ", TextAnchor="+textAnchor);
    }
    
    this.xAxis.setAngle(angle, textAnchor);
  }
  
  /**
   * Gets horizontal angle of the label
   * @see #setHorizontalAngle(double, TextAnchor)
   * @return
   */
  public double getHorizontalAngle(){
    return this.xAxis.getAngle();
  }
  
  /**
   * Gets horizontal text anchor of the label
   * @see #setHorizontalAngle(double, TextAnchor)
   * @return
   */
  public TextAnchor getHorizontalTextAnchor(){
    return this.xAxis.getTextAnchor();
  }
    

	/**
	 * Gets the vertical axis label.
	 */
	public String getVerticalLabel(){
		return this.getVerticalLabel(0); 
	}
  
  /**
   * Get the vertical axis label.
   * The index start from 0.
   * @param index -- axis index in the plot
   */
	public String getVerticalLabel(int index){
  	return getVerticalLabel(index,0);
	}
  
  public String getVerticalLabel(int index,int plotIndex){
    Axis axis = getVerticalAxis(index,plotIndex);
    if (axis != null){
      return axis.getLabel();
    }
    return null;
  }
  
  /**
   * Sets the vertical axis label.
   */
	public void setVerticalLabel( String verticalLabel){
  	// Without an index, the change goes to axes 0 and 1 of the first plot. In single-plot mode
  	// both indexes hold the same axis, so that axis is set twice. The other vertical setters
  	// without an index follow the same rule.
  	setVerticalLabel(0, verticalLabel);
  	setVerticalLabel(1, verticalLabel);
  }
  
  
  
  /**
   * Sets the vertical axis label.
   * @param index -- axis index in the plot
   * @param verticalLabel
   */
	public void setVerticalLabel(int index,String verticalLabel){
		setVerticalLabel(index, 0, verticalLabel);
	}
    
  public void setVerticalLabel(int index, int plotIndex, String verticalLabel){

    if(dynTracer.isEnableDynDebug()){
      dynTracer.trace("setVerticalLabel()", "label="
          + verticalLabel);
    }
    
    Axis axis = getVerticalAxis(index,plotIndex);
    if (axis != null){
      axis.setLabel(verticalLabel);
    }
  }
  
  /**
   * Sets a new vertical axis range.
   *
   * @param lower The new lower bound.
   * @param upper The new upper bound.
   */
	public void setVerticalRange(double lower, double upper){
    setVerticalRange(0, lower , upper);
    setVerticalRange(1, lower, upper);
  }
  
  /**
   * Sets a new vertical axis range.
   * @param index -- axis index in the plot 
   * @param lower The new lower bound.
   * @param upper The new upper bound.
   */
	public void setVerticalRange(int index,double lower, double upper){
  	setVerticalRange(index, 0, lower, upper);
  }
  
  public void setVerticalRange(int index, int subIndex, double lower, double upper)
  {
    if(dynTracer.isEnableDynDebug()){
      dynTracer.trace("setVerticalRange()", "lower = "+lower
          +", upper = "+upper);
    }

    VerticalNumberAxis axis = (VerticalNumberAxis)getVerticalAxis(index, subIndex);
    if (axis != null){
      axis.setRange(lower, upper);
    }
  }
  
  /**
   * Set the tick unit for the vertical axis.
   * @param tickUnitSize The value will be used as a unit value.
   */
	 public void setVerticalTickUnit(double tickUnitSize){
    setVerticalTickUnit(0,tickUnitSize);
    setVerticalTickUnit(1,tickUnitSize);
  } 
  
  /***
   * Set the tick unit for the vertical axis.
   * @param index -- axis index in the plot
   * @param tickUnitSize The value will be used as a unit value.
   */
	public void setVerticalTickUnit(int index, double tickUnitSize){
  	setVerticalTickUnit(index,0,tickUnitSize);
  } 
  
  public void setVerticalTickUnit(int index, int subIndex,double tickUnitSize) {

    if(dynTracer.isEnableDynDebug()){
      dynTracer.trace("setVerticalTickUnit(double)", 
          "size="+tickUnitSize);
    }

    VerticalNumberAxis axis = (VerticalNumberAxis)getVerticalAxis(index,subIndex);
    if (axis != null) axis.setTickUnitSize(tickUnitSize);
  }
  
  /**
   * Set the tick unit for the vertical axis.
   * @param tickUnitSizes The set of vertical axis value.
   */
	public void setVerticalTickUnit(double[] tickUnitSizes){
    setVerticalTickUnit(0,tickUnitSizes);
    setVerticalTickUnit(1,tickUnitSizes);
  } 
  
  /**
   * Set the tick unit for the vertical axis.
   * @param tickUnitSizes The set of vertical axis value.
   */
	public void setVerticalTickUnit(int index, double[] tickUnitSizes) {
    setVerticalTickUnit(index,0,tickUnitSizes);
  } 
  
  public void setVerticalTickUnit(int index, int subIndex,double[] tickUnitSizes) {
    
    if(dynTracer.isEnableDynDebug()){
      dynTracer.trace("setVerticalTickUnit(double[])", "size[]="+
          printArray(tickUnitSizes));
    }
    
    VerticalNumberAxis axis = (VerticalNumberAxis)getVerticalAxis(index, subIndex);
    if (axis != null) axis.setTickUnitSize(tickUnitSizes);
  }
  
  
  
  /**
   * Set the tick unit for the vertical axis.
   * @param tickUnitSize The value will be used as a unit value.
   * @param numberFormat The format of the tick unit value.
   */
	public void setVerticalTickUnit(double tickUnitSize, NumberFormat numberFormat ){
    setVerticalTickUnit(0,tickUnitSize,numberFormat);
    setVerticalTickUnit(1,tickUnitSize,numberFormat);
  } 
  
  /**
   * Set the tick unit for the vertical axis.
   * @param tickUnitSize The value will be used as a unit value.
   * @param numberFormat The format of the tick unit value.
   */
	public void setVerticalTickUnit(int index ,double tickUnitSize,NumberFormat numberFormat ){
  	setVerticalTickUnit(index,0,tickUnitSize,numberFormat);
  } 
  
  
  
  public void setVerticalTickUnit(int index , int subIndex ,double tickUnitSize, NumberFormat numberFormat) {

    if(dynTracer.isEnableDynDebug()){
      dynTracer.trace("setVerticalTickUnit(double, NumberFormat)", 
          "size="+tickUnitSize+", formatter="+numberFormat);
    }

    VerticalNumberAxis axis = (VerticalNumberAxis)getVerticalAxis(index,subIndex);
    if (axis != null) axis.setTickUnitSize(tickUnitSize, numberFormat);
  } 
  
  /**
   * Set the tick unit for the vertical axis.
   * @param tickUnitSizes The value will be used as a unit value.
   * @param numberFormat The format of the tick unit value.
   */
	public void setVerticalTickUnit(double[] tickUnitSizes,NumberFormat numberFormat){
		setVerticalTickUnit(0,tickUnitSizes,numberFormat);
		setVerticalTickUnit(1,tickUnitSizes,numberFormat);
  } 
  
  /**
   * Set the tick unit for the vertical axis.
   * @param tickUnitSizes The value will be used as a unit value.
   * @param numberFormat The format of the tick unit value.
   */
	public void setVerticalTickUnit(int index , double[] tickUnitSizes,NumberFormat numberFormat){
		setVerticalTickUnit(index,0,tickUnitSizes,numberFormat);
  } 
  
  
  
  public void setVerticalTickUnit(int index , int subIndex ,double[] tickUnitSizes, 
                                    NumberFormat numberFormat) {
    
    if(dynTracer.isEnableDynDebug()){
      dynTracer.trace("setVerticalTickUnit(double[], NumberFormat)", 
          "size[]="+printArray(tickUnitSizes)+", formatter="+
          numberFormat);
    }
    
    VerticalNumberAxis axis = (VerticalNumberAxis)getVerticalAxis(index, subIndex);
    if (axis != null) axis.setTickUnitSize(tickUnitSizes, numberFormat);
  } 
  
  /**
   * Renders the array for trace output. Null gives "null", an empty array gives "[]", and a longer
   * array is cut after its 20th element. For example, 25 values print the first 20 and then
   * "...]".
   */
  private String printArray(double[] array){
    StringBuilder buf = new StringBuilder();
    int iMax;
    if (array == null) return "null";
    if ((iMax = array.length - 1) == -1) return "[]";
    buf.append('[');
    for (int i = 0; ; i++){
      buf.append(array[i]);
      if (array.length >20 && i == 19){
        buf.append("...]");
        return buf.toString();
      }
      if (i < iMax) buf.append(", ");
      else return buf.append(']').toString();
    }
  }
  
  /**
   * Not for the outer object
   * @see #getVerticalBasicScaleUnit()
   * @param count The specified basis for scale unit calculation.
   */
	public void setVerticalBasicScaleUnit(int count) {
	  setVerticalBasicScaleUnit(0,count);
	  setVerticalBasicScaleUnit(1,count);
  }
  
  /**
   * Not for the outer object.
   * @see #getVerticalBasicScaleUnit(int)
   * @param index The axis index in the plot 
   * @param count The specified basis for scale unit calculation.
   */
	public void setVerticalBasicScaleUnit(int index,int count){
		setVerticalBasicScaleUnit(index,0,count);
  }
  
  public void setVerticalBasicScaleUnit(int index,int subIndex,int count){
  	if(dynTracer.isEnableDynDebug()){
      dynTracer.trace("setVerticalBasicScaleUnit()", "count="+count);
    }
    
    VerticalNumberAxis axis = (VerticalNumberAxis)getVerticalAxis(index,subIndex);
    
    if (axis != null){
      axis.setBasicScaleUnit(count);
    }
  }
  
  /**
   * Not for the outer object.
   * @see #setVerticalBasicScaleUnit(int)
   * @return the specified basis for scale unit calculation.
   */
	public int getVerticalBasicScaleUnit(){
    return getVerticalBasicScaleUnit(0);
  }
  
  /**
   * Not for the outer object.
   * @see #setVerticalBasicScaleUnit(int)
   * @param index The axis index in the plot 
   * @return the specified basis for scale unit calculation.
   */
	public int getVerticalBasicScaleUnit(int index) {
    return getVerticalBasicScaleUnit(index,0);
  }
  
  
  public int getVerticalBasicScaleUnit(int index, int subIndex) {
    VerticalNumberAxis axis = (VerticalNumberAxis)getVerticalAxis(index,subIndex);
    if (axis != null) return axis.getBasicScaleUnit();
    // Returns 0 when the axis at that index or plot does not exist.
    return 0;
  }
  
  
  /**
   * Discription: notify the class to refresh the charts
   * @param evt The TaskInfoChangedEvent recieved 
   */ 
  @Override
  public void numTaskInfoChanged(NumTaskInfoChangedEvent evt){
    
    if (evt == null){
      return;
    }
    // Only event type 1 triggers a repaint, and only for a task that has not been removed.
    if (evt.getEventType() == 1){
      if(evt.getTaskInfo().isRemoved() == false){
        
        if(dynTracer.isEnableDynDebug()){
          dynTracer.trace("numTaskInfoChanged()", "Repaint. "+
              evt.getTaskInfo().getTaskName());
        }
        
        updateChart();
      }
    }
  }
  
  public Point2D getMoucePoint(MouseEvent e){
    return this.chartPanel.getMousePointValue(e);
  }
  
  /**
   * Gets the inner ChartPanel.
   * Not for the outer objects.
   * @return
   */
  public ChartPanel getChartPanel(){
    return this.chartPanel;
  }
  
	public void setChartPanelBackground(Color c){
		XYPlot xyPlot = this.chartPanel.getChart().getXYPlot();
		if(xyPlot instanceof CombinedDomainXYPlot){
			List plots = ((CombinedDomainXYPlot)xyPlot).getSubplots();
			int size = plots.size();
			for(int i = 0;i<size;i++){
				((XYPlot)plots.get(i)).setBackgroundPaint(c);
			}
		}else {
			xyPlot.setBackgroundPaint(c);
		}
	}
  
  public void setChartPanelBackground(int index,Color c){
    XYPlot xyPlot = getPlot(index);
    if(xyPlot !=null){
      xyPlot.setBackgroundPaint(c);
    }
  }
  
  /**
   * Sets whether show blank space on the left and right of image.
   */
  public void setSpaceVisible(boolean l, boolean r){
  	setSpaceVisible(0,l,r);
  	setSpaceVisible(1,l,r);
  } 
  
  public void setSpaceVisible(int index,boolean l, boolean r){
  	setSpaceVisible(index,0,l,r);
   
 }
  public void setSpaceVisible(int index, int subIndex,boolean l, boolean r){
  	VerticalNumberAxis axis = (VerticalNumberAxis)getVerticalAxis(index,subIndex);
    if (axis != null){
      axis.setSpaceVisible(l, r);
    }
  }
  
  /**
   * Sets whether show the information of horizontal axis.
   */
  public void setHorizontalAxisVisible(boolean isShow){
    this.xAxis.setVisible(isShow);
  }
  
  /**
   * Sets the width of single bar in relative graph.
   * @param width The value of width will be setted,it must between 0.0 and 1.0.
   */
  public void setBarWidth(double width){
    // Both bounds are exclusive, so 0.0 and 1.0 themselves are rejected. Existing bars are re-laid
    // out at once with the new width.
    if (width >= 1.0 || width <= 0.0){
      throw new IllegalArgumentException(
          width + "doesn't  bettwen 0.0 and 1.0."); 
    }
    this.barTaskBarWidth = width;
    if (singleTaskComparator != null){
      resetSingleBarTaskPositionByName(width);
    } else {
      resetSingleBarTaskPositionByX(width);
    }
    updateChart();
  }
  
  /**
   * Set the NumberFormat of the value of y axis.
   * @param numberFormat
   */
  public void setVerticalNumberFormat(NumberFormat numberFormat){
    this.valueFormat = numberFormat;
    // The format is applied now to every BarTaskInfo renderer. It is kept in valueFormat so that
    // single bars laid out later pick it up as well.
    Enumeration enu = taskHashtable.elements();
    AbstractNumTaskInfo task = null;
    NumXYBarRenderer renderer = null;
    while (enu.hasMoreElements()){
      task = (AbstractNumTaskInfo)enu.nextElement();
      if (!(task instanceof BarTaskInfo)){
        continue;
      }
      renderer =(NumXYBarRenderer)((BarTaskInfo)task).getRenderer();
      renderer.setVerticalNumberFormat(valueFormat);
    }

    updateChart();
  }
  
  /**
   * 设置单棒图任务按名称排列时使用的比较器
   * @param comparator
   */
  public void setTaskComparator(Comparator comparator){
    this.singleTaskComparator = comparator;
  }
  
  /**
   * Set the refresh date method for ScrollBarRender. 
   * @param useValue
   */
  public void setRefreshDate(boolean useValue){
    if (this.scrollBar == null ){
      throw new IllegalArgumentException("the scrollBar is null.");
    }
    this.scrollBar.setRefreshDate(useValue);
  }
  
  /**
   * 提供设置起始时间的方法，起始时间显示在图表下方。
   */
  public void setBeginTimeInfo(String beginTime){
    final StringBuffer temp = new StringBuffer(20);
    // A null or empty value clears the label.
    if (beginTime != null && !"".equals(beginTime)){
      temp.append(beginTime);
    }
    
    // The label is updated on the Swing event thread, so this method may be called from any
    // thread.
    SwingUtilities.invokeLater(
      new Runnable(){
        @Override
        public void run(){
          ChartGraphPanelEx.this.beginTime.setText(temp.toString());
        }
      }
    );
  }
  
  /**
  * Set whether the <code>Pointer</code> will show.
  */
  public void setPointerVisible(boolean pointerVisible){
    // The handler is registered only once, however many times true is passed.
    if (pointerVisible){
      if (this.mouseHandler == null){
        mouseHandler = new MouseHandler();
        this.chartPanel.addMouseListener(mouseHandler);
        this.chartPanel.addMouseMotionListener(mouseHandler);
      }
    } else {
      // Swing ignores a null listener, so hiding a pointer that was never shown is harmless.
      this.chartPanel.removeMouseListener(mouseHandler);
      this.chartPanel.removeMouseMotionListener(mouseHandler);
      this.mouseHandler = null;
    }

    this.xAxis.setPointerVisible(pointerVisible);
    this.updateChart();
  }

  /**
   * Get the value of the <code>Pointer</code>.
   * @return The value of the Pointer.Notice if return <code>Double.NaN</code>,
   * indicat there is no <code>Pointer</code> displayed.
   */
  public double getCurrentPointerValue(){
    return this.xAxis.getPointerPositionValue();
  }

  /**
   * Add a <code>PointerChangeListener</code> which will notified when
   * the <code>Pointer</code> position has changed by mouse.
   * @param listener The PointerChangeListener to be added.
   */
  public void addPointerChangeListener(PointerChangeListener listener){
    listenerList.add(PointerChangeListener.class, listener);
  }

  /**
   * Remove a <code>PointerChangeListener</code>
   * @param listener The PointerChangeListener to remove.
   */
  public void removePointerChangeListener(PointerChangeListener listener){
    listenerList.remove(PointerChangeListener.class, listener);
  }
  
  /**
   * Fire the event which is used when the Pointer has changed the position.
   */
  private void firePointerChanged(){
    Object[] listeners = listenerList.getListenerList();
    // Process the listeners last to first, notifying
    // those that are interested in this event
    for (int i = listeners.length-2; i>=0; i-=2) {
      // EventListenerList keeps a flat array of (class, listener) pairs. That is why the loop
      // steps by 2 and the listener sits at i+1.
      if (listeners[i] == PointerChangeListener.class) {
          ((PointerChangeListener)listeners[i+1]).positonChanged();
      }
    }                  
  }
  
  /**
  * This class is used when the Pointer is displayed to monitor the mouse
  * action.
  */
  private class MouseHandler extends MouseAdapter implements MouseMotionListener{
    /** This is used to mark whether the mouse was pressed on the <code>Pointer</code>.*/
    private boolean pinpoint = false;
    /**
     * source holds the x coordinate the next drag step is measured from. oldValue holds the
     * pointer position when the press started, so the release can tell whether it moved.
     */
    private int source = 0;
    private int target = 0;
    private int oldValue = 0;
    private int newValue = 0;

    @Override
    public void mousePressed(MouseEvent e){
      if (SwingUtilities.isLeftMouseButton(e)){
        Point p = new Point(e.getX(), e.getY());
        Point2D translatedPoint = chartPanel.translateScreenToJava2D(p);
        // The screen point is converted to chart drawing coordinates because the ChartPanel may
        // draw the chart scaled between its minimum and maximum draw sizes. A drag can only start
        // when a left press lands on the pointer.
        pinpoint = xAxis.isInPointerScope((int)translatedPoint.getX(), (int)translatedPoint.getY());
        if (pinpoint){
          source = (int)translatedPoint.getX();
          oldValue = (int)xAxis.getPointerPosition();
        }
      }
    }
    
    @Override
    public void mouseReleased(MouseEvent e){
      if (pinpoint){
        newValue = (int)xAxis.getPointerPosition();
        // Listeners are notified only when a drag actually changed the integer pointer position.
        if (oldValue != newValue){
          firePointerChanged();
        }
        pinpoint = false;
      }
    }
    
    @Override
    public void mouseMoved(MouseEvent e){
     //do nothing 
    }
    
    @Override
    public void mouseDragged(MouseEvent e){
      if (pinpoint){
        pinpoint = false;
        Point p = new Point(e.getX(), e.getY());
        Point2D translatedPoint = chartPanel.translateScreenToJava2D(p);
        target = (int)translatedPoint.getX();
        // The pointer moves only after the mouse has travelled at least half a gap. Example with a
        // gap of 10: the pointer moves after 5 pixels.
        if (Math.abs(target - source) >= xAxis.getGap()/2.0){
          // After this line source holds (source - target), so subtracting it moves the pointer by
          // (target - source), which is the mouse travel.
          source -= target;
          xAxis.setPointPostion((int)xAxis.getPointerPosition() - source);
          updateChart();
          // The next threshold is measured from the pointer's new position.
          source = (int)xAxis.getPointerPosition();
        }
        pinpoint = true;
      }
    }
  }
  
  /**
  * Set the position of <code>Pointer</code> in the screen.<br>
  * Typically usage of this method is the <code>Scrollbar</code> is added, or the
  * new position of the <code>Pointer</code> is out range.
  * Changing the position of the <code>Pointer</code> will cause a change of 
  * the range of the timeline.However, in the case of range change, the <code>Pointer</code>
  * still keep show upon the same data.
  * @param position the target position of the <code>Pointer</code>.
  */
  public void setPointerPosition(double position){
    if (!this.xAxis.isPointerVisible()){
      return;
    }
    if (Double.isNaN(position)){
      return;
    }
    // This method requires a scroll bar to have been added with addScrollBar once the pointer is
    // visible, because it is read here without a null check.
    JScrollBar scr = this.scrollBar.getScrollBar();
    if (!scr.isEnabled()){
      Range range = this.xAxis.getRange();
      // When scrolling is off, the pointer is placed as a fraction of the visible range. Example
      // with range 100..200 and position 150: the fraction is 0.5.
      double percent = (position - range.getLowerBound())/range.getLength();
      xAxis.setPointerPercent(percent);
    } else {
      double unit = scrollBar.getIncreaseValue();
      double x = xAxis.getPointerPositionValue();
      if (Double.isNaN(x)){
        return;
      }
      NumberFormat formatter = NumberFormat.getInstance(Locale.US);
      formatter.setMaximumFractionDigits(4);
      // Turning grouping off keeps thousands separators out of the text, so Double.parseDouble can
      // read it back.
      formatter.setGroupingUsed(false);
      
      // Rounding the distance to 4 fraction digits keeps a tiny floating-point remainder from
      // pushing the division below a whole step.
      double bar = Double.parseDouble(formatter.format(position - x));
      // The offset is the number of whole scroll steps, truncated toward zero. Example with a
      // distance of 25 and a unit of 10: the offset is 2.
      int offset = (int)(bar/unit);
      
      int value = scr.getValue() + offset;
      scr.setValue(value);
      this.scrollBar.updateAxisRange();
      // The scroll bar clamped the value, so the range could not move far enough. The pointer is
      // instead moved inside the range it did reach, using the same fraction rule as above.
      if (value != scr.getValue()){
        Range range = this.xAxis.getRange();
        double percent = (position - range.getLowerBound())/range.getLength();
        this.xAxis.setPointerPercent(percent);
      }
    }
    this.updateChart();
  }
  
  /**
   * Set a TooltipListener in <code>ChartPanel</code>.
   * @param listener the tooltip listener.
   */
  public void setTooltipListener(TooltipListener listener){
    this.chartPanel.setTooltipListener(listener);
  }
  
  /**
   * Reset all the charts
   */
  public void resetChart(){
    // The daemon task is only cleared, not detached, so it stays on the chart after the reset.
    // This method also needs a scroll bar to have been added.
    this.close();
    if (this.daemonTask != null){
      this.daemonTask.clear();
    }
    this.setBeginTimeInfo(null);
    this.xAxis.resetAxis();
    this.scrollBar.getScrollBar().setEnabled(false);
    this.updateChart();
  }
  
  /**
   * Inform chart thread to update the chart right away.
   *
   */
  private void updateChart(){
  	// The refresh flag is set so the repaint redraws the chart buffer rather than reusing the
  	// cached image.
  	chartPanel.setRefreshBuffer(true);
  	chartPanel.repaint();
  }
  
  /**
  * This class is used when the ScrollBar is displayed to monitor the mouse
  * action.
  */
  private class ScrollBarHandler extends MouseAdapter{
    /**
     * After a left-button release on an enabled scroll bar while the pointer is shown, the visible
     * range may have moved under the pointer, so the pointer listeners are notified.
     */
    @Override
    public void mouseReleased(MouseEvent e){
      if (SwingUtilities.isLeftMouseButton(e)
          && xAxis.isPointerVisible()
          && scrollBar != null
          && scrollBar.getScrollBar().isEnabled()){
        firePointerChanged();
      }
    }
  }
  
  private Axis getVerticalAxis(int index, int subIndex){
  	// In single-plot mode getPlot ignores subIndex, so every subIndex resolves to the one plot.
  	XYPlot plot = getPlot(subIndex);
  	if(plot !=null){
  		return plot.getRangeAxis(index);
  	}
  	return null;
  }
  
  /**
   * Adds a range axis to the first plot.
   * @param index        the axis index
   */
  public void addRangeAxis(int index){
  	addRangeAxis(index,0);
  }
  
  /**
   * @param index   axis index
   * @param plotIndex  plot index in the CombinedDomainXYPlot
   */
  public void addRangeAxis(int index,int plotIndex){
  	XYPlot plot = getPlot(plotIndex);
  	if(plot !=null){
  		plot.setRangeAxis(index,new VerticalNumberAxis());
  	}
  }
  
  /**
   * Returns the sub plot at the given index, or the main plot if there is none.
   * @param index
   * @return
   */
  private XYPlot getPlot(int index){
  	XYPlot xyPlot = this.chartPanel.getChart().getXYPlot();
    if(xyPlot instanceof CombinedDomainXYPlot){
      List plots = ((CombinedDomainXYPlot)xyPlot).getSubplots();
      // An index out of range falls back to the combined parent plot instead of failing.
      if(index >= 0 && index < plots.size()){
      	 xyPlot = (XYPlot)plots.get(index);
      }
      
    }
    return xyPlot;
  }
  
  private XYPlot getPlotForTaskInfo(AbstractNumTaskInfo taskInfo){
  	XYPlot xyPlot = this.chartPanel.getChart().getXYPlot();
    if(xyPlot instanceof CombinedDomainXYPlot){
      List plots = ((CombinedDomainXYPlot)xyPlot).getSubplots();
      int indexTmp = -1;
      // Finds the subplot that holds the task's dataset. Only SeriesTaskInfo and BarTaskInfo are
      // looked up. Any other task, or a dataset in no subplot, gives the parent plot.
      for(int i = 0;i<plots.size();i++){
         if(taskInfo instanceof SeriesTaskInfo){
         	indexTmp = ((XYPlot)plots.get(i)).indexOf(((SeriesTaskInfo)taskInfo).getDataset());
         }else if(taskInfo instanceof BarTaskInfo){
         	indexTmp = ((XYPlot)plots.get(i)).indexOf(((BarTaskInfo)taskInfo).getDataset());
         }
         if(indexTmp !=-1)
         	return (XYPlot)plots.get(i);
      }
      return xyPlot;
    }
    return xyPlot;
  }
  
 /**
  * Return the index of the plot under the current mouse point.
  * @return the plot index based 0.
  */
 public int getChartIndexForMouseRightClick(){
 	return chartPanel.getChartIndexForMouseRightClick();
 }
  
}
