package com.beldatra.iview.templates.charts.curve.expand;

import com.beldatra.iview.templates.charts.curve.expand.dyntrace.DynDebugTracer;

import java.awt.Color;
import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.event.EventListenerList;

import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYSeries;

/**
 * 	This abstract class is the base class of all <code>Tasks</code> in <code>ChartGraphPanelEx</code>.
 *	It defines general methods to describe one task.<br><br>
 *	A task is corresponding to a line in chart. So you can add data, <code>#addData(double, double)</code> 
 * 	remove this task, <code>#removeSelf(XYPlot)</code> and so on to do its action. Also the 
 *	information about this task are saved in <code>AbstractNumTaskInfo</code> object, such as 
 *	taskName, taskLabel, tooltip etc.
 *  <br><br>
 *  Data can only be added after the <code>AbstractNumTaskInfo</code> object has been 
 *  added to a <code>ChartGraphPanelEx</code> with <code>ChartGraphPanelEx#addTask(AbstractNumTaskInfo)</code>. 
 *  <br>
 * 	There are three key elements about task: <strong>taskName</strong>,<strong>taskLabel</strong>,<strong>tooltip</strong>.
 *  The <code>taskName</code> <strong>can't be null</strong> when constructing an instance.
 *  The name of the <code>XYSeries</code> in <code>JFreeChart</code> is the tooltip if one is given, 
 *  otherwise the taskLabel, otherwise the taskName. The second constructor 
 * 	(<code>#AbstractNumTaskInfo(String, String)</code>) leaves the tooltip null.<br> 
 *  <br>
 *  A tooltip is just as its name, show as tooltip, usually used to describe accurately what this line represent.
 *  <b>Be attention if you don't want to use tooltip, please make the third parameter be null</b>
 *  
 *  @see com.beldatra.iview.templates.charts.curve.expand.ChartGraphPanelEx
 *  @see com.beldatra.iview.templates.charts.curve.expand.BarTaskInfo
 */
public abstract class AbstractNumTaskInfo {
	/** 
	 * the task name */
	private String taskName = null;
	
	/**
	 * the task label  */
	private String taskLabel = null;
	
	/** 
	 * the tool tip of task */
	private String toolTip = null;
	
	/**
	 * color of task */
	private Color color = null;
	
	/** 
	 * if this task has been added to chart graph panel.
	 * <code>true</code> for added, otherwise false */
	private boolean addedToGraph = false;
	
	/**
	 * if this task has been removed from chart graph panel.
	 * <code>true</code> for removed, otherwise false
	 * */
	private boolean removed = false;
	
	/**
	 * the list of listener 
	 * @see com.beldatra.iview.templates.charts.curve.expand.NumTaskInfoChangedListener
	 * @see com.beldatra.iview.templates.charts.curve.expand.NumTaskInfoChangedEvent
	 * @see com.beldatra.iview.templates.charts.curve.expand.AbstractNumTaskInfo#addChangedListener(NumTaskInfoChangedListener)
	 * @see com.beldatra.iview.templates.charts.curve.expand.AbstractNumTaskInfo#removeChangedListener(NumTaskInfoChangedListener) */
	private EventListenerList listenerList = null;
	
	/** 
	 * the event. used when new data is added into task. */
	private NumTaskInfoChangedEvent eventNewDate = new NumTaskInfoChangedEvent(this, this, 2);
	
	/** 
	 * the event. used when the other changed except new data. */
	private NumTaskInfoChangedEvent eventGeneral = new NumTaskInfoChangedEvent(this, this, 1);

	/**
	 * the xySeries used to store all datas in task 
	 * @see com.beldatra.iview.templates.charts.curve.expand.AbstractNumTaskInfo#addData(double, String, double, boolean) */
	private XYSeries series = null;
	
	/**
	 * last value of x-axis for this task. */
	private double lastHorizontalValue = 0.0d;

	/**
	 * last value of y-axis for this task. */
	private double lastVerticalValue = 0.0d;

	/**
	 * last value of label in x-axis for this task. */
	private String lastHorizontalLabel = null;
	
	/**
	 * The labels of this task's silent additions. clear() on this task empties it.
	 */
	private Vector tempHorizontalLabel= new Vector(10, 5);

	
	/**
	 * indicator of the first data being added, which always fires the new data event */
	private boolean executeOne = true;

	/** the tracer for tracing */
	private static final DynDebugTracer dynTracer = DynDebugTracer.getInstance(AbstractNumTaskInfo.class);
	
	
	
	public static final int BIND_TO_LEFT_AXIS = 0;
	public static final int BIND_TO_RIGHT_AXIS = 1;
	/**
	 * The range axis index that customXYPlot maps this task's dataset to: BIND_TO_LEFT_AXIS (0) or
	 * BIND_TO_RIGHT_AXIS (1).
	 */
	protected int bindAxis = 0;
	
	
	/**
	 * constructs <code>AbstractNumTaskInfo</code> for the given information.
	 * 
	 * @param taskName the task name. <b>can't be null.</b>
	 * @param taskLabel the task label.
	 * @param toolTip the tool tip.
	 * @param color the color in which the line is drawn on chart.
	 * 
	 * @exception IllegalArgumentException if given taskName is null.
	 */
	public AbstractNumTaskInfo(String taskName, String taskLabel, String toolTip, Color color){
		// The trace text is built only when dynamic debugging is on. It runs before the null
		// check, so a null name is traced before the exception.
		if(dynTracer.isEnableDynDebug()){
			StringBuffer buf = new StringBuffer();
			buf.append("Start building AbstractNumTaskInfo, taskName = ");
			buf.append(taskName).append(", ");
			buf.append("taskLabel=");
			buf.append(taskLabel).append(", ");
			buf.append("tooltip=");
			buf.append(toolTip).append(", ");
			buf.append("color=");
			buf.append(color);		
			dynTracer.trace("AbstractNumTaskInfo()", buf.toString());
		}
		if (taskName == null){
			IllegalArgumentException e = new IllegalArgumentException("TaskName can't be null");
			throw e;
		}
		this.taskName = taskName;
		this.taskLabel = taskLabel;
		this.toolTip = toolTip;
		this.color = color;
		// The series name uses the tooltip first, then the label, then the name. Only the name is
		// guaranteed non-null.
		if (this.toolTip != null) {
			series = new XYSeries(this.toolTip);
		}
		else if (this.taskLabel != null) {
			series = new XYSeries(this.taskLabel);
		}
		else {
			series = new XYSeries(this.taskName);
		}
		
		if(dynTracer.isEnableDynDebug()){
			dynTracer.trace("AbstractNumTaskInfo()", "End constructor, " + taskName);
		}
	}

	/**
	 * contructs <code>AbstractNumTaskInfo</code> for the given information.
	 * 
	 * @param taskName the task name.
	 * @param taskLabel the task label.
	 * 
	 * @exception IllegalArgumentException if given taskName is null.
	 * @see com.beldatra.iview.templates.charts.curve.expand.AbstractNumTaskInfo#AbstractNumTaskInfo(String, String, String, Color)	 */
	public AbstractNumTaskInfo(String taskName, String taskLabel){
		this(taskName, taskLabel, null, null);
	}
	

	/**
	 * return the series from AbstractNumTaskInfo
	 */	
	protected XYSeries getSeries() {
		return series;
	}
	
	/**
	 * fires the event (which is given) to all changedListeners
	 * 
	 * @param ev the event to fire
	 * @see com.beldatra.iview.templates.charts.curve.expand.NumTaskInfoChangedEvent
	 * @see com.beldatra.iview.templates.charts.curve.expand.NumTaskInfoChangedListener
	 * @see com.beldatra.iview.templates.charts.curve.expand.AbstractNumTaskInfo#addChangedListener(NumTaskInfoChangedListener)
	 * @see com.beldatra.iview.templates.charts.curve.expand.AbstractNumTaskInfo#removeChangedListener(NumTaskInfoChangedListener)	
	 */
	protected void fireTaskInfoChange(NumTaskInfoChangedEvent ev){
		if(dynTracer.isEnableDynDebug()){
			StringBuffer buf = new StringBuffer();
			buf.append("event=").append(ev);
			dynTracer.trace("fireTaskInfoChange()",  buf.toString());
		}
		// The list is created only by the first addChangedListener, so with no listeners ever
		// added nothing is fired.
		if (listenerList == null){
			return;
		}
		// getListenerList returns the current array, and add and remove replace that array rather
		// than change it. The loop is therefore not disturbed by listeners added or removed during
		// the notification.
		Object[] listeners = listenerList.getListenerList();
		// Pairs of (class, listener), walked from the end so the most recently added listener is
		// notified first.
		for (int i= listeners.length-2; i>=0; i-=2) {
			if (listeners[i]==NumTaskInfoChangedListener.class) {
				((NumTaskInfoChangedListener)listeners[i+1]).numTaskInfoChanged(ev);
			}
		}
	}
	
	/**
	 * indicates that this task has been added to some chart graph panel, only 
	 * the package can manage it.
	 * 
	 * @param flag true:- this task has been added to a chart graph panel, false otherwise. 
	 * 
	 * @see com.beldatra.iview.templates.charts.curve.expand.AbstractNumTaskInfo#isAddedToGraph()
	 */
	final void setAddedToGraph(boolean flag){
		// Package-private, so only code in this package marks a task as added. addData refuses
		// data until this is true.
		this.addedToGraph = flag;
	}

	/**
	 * return whether this task has been added to some chart graph panel.
	 * 
	 * @return	true:- this task has been added to chart graph panel, false otherwise. 
	 * 
	 * @see com.beldatra.iview.templates.charts.curve.expand.AbstractNumTaskInfo#setAddedToGraph(boolean)
	 */
	private final boolean isAddedToGraph(){
		return addedToGraph;
	}
	
	/**
	 * indicates that whether the task has been removed from some chart graph panel.
	 * 	
	 * @param flag true:- this task has been removed from chart graph panel, false otherwise. 
 	 */
	final void setRemoved(boolean flag){
		this.removed = flag;
	}
	
	/**
	 * return the event fired when new data is added to this task.
	 * 
	 * @return the new data event of this task.
	 */	
	private final NumTaskInfoChangedEvent getNewDateEvent(){
		return eventNewDate;
	}
	
	/**
	 * return the general changed event.
	 * 
	 * @return the general event of this task.
	 * 
	 * @see com.beldatra.iview.templates.charts.curve.expand.AbstractNumTaskInfo#getNewDateEvent()
	 */
	final NumTaskInfoChangedEvent getGeneralEvent(){
		return eventGeneral;
	}
	
	/**
	 * return the last value of x-axis (horizontal value) for the task. normally only used 
	 * for task. the default value is 0.
	 * 
	 * @return the lastHorizontalValue corresponding to x-axis value.
	 * 
	 * @see com.beldatra.iview.templates.charts.curve.expand.AbstractNumTaskInfo#addData(double, double, boolean)
	 * @see com.beldatra.iview.templates.charts.curve.expand.AbstractNumTaskInfo#setLastHorizontalValue(double)
	 */
	public final double getLastHorizontalValue(){
		return lastHorizontalValue;
	}

	/**
	 * return the last horizontal label (x-axis label in axis) for the task.
	 * the default value is null.
	 * 
	 * @return the lastHorizontalLabel corresponding to x-axis value.
	 * 
	 * @see com.beldatra.iview.templates.charts.curve.expand.AbstractNumTaskInfo#addData(double, double, boolean)
	 * @see com.beldatra.iview.templates.charts.curve.expand.AbstractNumTaskInfo#setLastHorizontalLabel(String)
	 */
	public final String getLastHorizontalLabel(){
		return lastHorizontalLabel;
	}
	
	/**
	 * return the last value of y-axis (vertical value) for the task.
	 * 
	 * @return the lastVerticalValue corresponding to y-axis value.
	 * 
	 * @see com.beldatra.iview.templates.charts.curve.expand.AbstractNumTaskInfo#addData(double, double, boolean)
	 * @see com.beldatra.iview.templates.charts.curve.expand.AbstractNumTaskInfo#setLastVerticalValue(double)
	 */
	public final double getLastVerticalValue(){
		return lastVerticalValue;
	}

	/**
	 * indicates whether has some line between two successive data points.
	 *
	 * @return false if no line, true otherwise.
	 */
	public abstract boolean hasLine();
	
	/**
	 * return whether the task as been removed from chart.
	 * 
	 * @return	true for removed, false else. 
	 */
	public final boolean isRemoved(){
		return removed;
	}
	
	/**
	 * fires the new data event from this task to all its listener.
	 * 
	 * @see com.beldatra.iview.templates.charts.curve.expand.AbstractNumTaskInfo#getNewDateEvent()
	 */
	public void fireTaskDataChange(){
		this.fireTaskInfoChange(getNewDateEvent());
	}
	
	/**
	 * modify the color of task.
	 * 
	 * @param color the color will be set to this task.
	 */
	public void modifyColor(Color color){
		// The base version only stores the color and fires no event. Subclasses that draw the
		// color must also update their renderer and notify.
		this.color = color;
	}
	
	/**
	 * set the last value for this task
	 * 
	 * @param value the new value of current value in current task.
	 * 
	 * @see com.beldatra.iview.templates.charts.curve.expand.AbstractNumTaskInfo#addData(double, double, boolean)
	 */
	private void setLastVerticalValue(double value) {
		lastVerticalValue = value;
	}
	
	/**
	 * set the last x-axis value for this task
	 * 
	 * @param value the new value of current x-axis value in current task.
	 * 
	 * @see com.beldatra.iview.templates.charts.curve.expand.AbstractNumTaskInfo#addData(double, double, boolean)
	 */
	private void setLastHorizontalValue(double value) {
		lastHorizontalValue = value;
	}
	
	/**
	 * set the last label for this task. 
	 * 
	 * @param label the new label of current horizontal value in current task.
	 * 
	 * @see com.beldatra.iview.templates.charts.curve.expand.AbstractNumTaskInfo#addData(double, double, boolean)
	 */	
	private void setLastHorizontalLabel(String label) {
		lastHorizontalLabel = label;
	}
	
	/**
	 * Record a horizontal label of data added without notification.
	 * 
	 * @param horizontalValue The corresponding horizontal value for given label.
	 * @param label The horizontal label to record for next redrawing
	 */
	private void addTempHorizontalLabel(double horizontalValue, String label) {
		MarkItem manageItem = new MarkItem(new Double(horizontalValue), label);
		tempHorizontalLabel.add(manageItem);
	}
	
	/**
	 * return all tempHorizontalLable for current task
	 * 
	 * @return the Vector object with tempHorizontal for NumTaskInfo object.
	 * 
	 * @see com.beldatra.iview.templates.charts.curve.expand.AbstractNumTaskInfo#addTempHorizontalLabel(double, String)
	 */
	public final Vector getTempHorizontalLabel(){
		return tempHorizontalLabel;
	}
	
	/**
	 * add the listener to evnetListener.
	 * @param changedlistener
	 */
	public synchronized void addChangedListener( NumTaskInfoChangedListener changedlistener ) {		
		// Synchronized with removal, while firing reads the list without a lock.
		if (dynTracer.isEnableDynDebug()){
			dynTracer.trace("addChangedListener()", "listener=" + changedlistener );
		}
		// A null listener is ignored, and the list is not created for it.
		if (changedlistener == null ){
			return;
		}		
		if( listenerList == null ) {
			listenerList = new EventListenerList( );
		}
		listenerList.add( NumTaskInfoChangedListener.class, changedlistener );
	}
	
	/**
	 * remove the listener from eventListener 
	 * @param changedlistener
	 */
	public synchronized void removeChangedListener( NumTaskInfoChangedListener changedlistener ) {
		if (dynTracer.isEnableDynDebug()){
			dynTracer.trace("removeChangedListener()", "listener=" + changedlistener );
		}		
		if(changedlistener == null){
			return;
		}		
		if (listenerList == null){
			return;
		}		
		listenerList.remove( NumTaskInfoChangedListener.class, changedlistener );
	}
	
	/**
	 * add data to this task. the x-axis label will be its value.
	 * 
	 * @param horizontalValue the new value which will be translated to x.
	 * @param verticalValue the new value in y-axis.
	 * 
	 * @see com.beldatra.iview.templates.charts.curve.expand.AbstractNumTaskInfo#getLastHorizontalValue()
	 * @see com.beldatra.iview.templates.charts.curve.expand.AbstractNumTaskInfo#getLastVerticalValue()
	 * @see com.beldatra.iview.templates.charts.curve.expand.AbstractNumTaskInfo#addData(double, String, double, boolean)
	 */
	public void addData(double horizontalValue, double verticalValue){
		this.addData(horizontalValue, null, verticalValue, true);
	}
	
	/**
	 * add data to this task with the given x-axis label.
	 * 
	 * @param horizontalValue the new value which will be translated to x.
	 * @param verticalValue the new value in y-axis.
	 * @param horizontalLabel the new label in x-axis.
	 * 
	 * @see com.beldatra.iview.templates.charts.curve.expand.AbstractNumTaskInfo#getLastHorizontalValue()
	 * @see com.beldatra.iview.templates.charts.curve.expand.AbstractNumTaskInfo#getLastVerticalValue()
	 * @see com.beldatra.iview.templates.charts.curve.expand.AbstractNumTaskInfo#addData(double, String, double, boolean)
	 */
	public void addData(double horizontalValue, String horizontalLabel, double verticalValue){
		this.addData(horizontalValue, horizontalLabel, verticalValue, true);
	}
	
	/**
	 * add data to this task. the x-axis label will be its value.
	 * 
	 * @param horizontalValue the new value which will be translated to x.
	 * @param verticalValue the new value in y-axis.
	 * @param notify if true, fireTaskDataChange(), else not.
	 * 
	 * @see com.beldatra.iview.templates.charts.curve.expand.AbstractNumTaskInfo#getLastHorizontalValue()
	 * @see com.beldatra.iview.templates.charts.curve.expand.AbstractNumTaskInfo#getLastVerticalValue()
	 * @see com.beldatra.iview.templates.charts.curve.expand.AbstractNumTaskInfo#addData(double, String, double, boolean)
	 */
	public void addData(double horizontalValue, double verticalValue,boolean notify){
		this.addData(horizontalValue, null, verticalValue, notify);
	}
	
	/**
	 * record horizontal value and corresponding label for next redrawing, and
	 * companied with verticalValue.
	 * 
	 * @param horizontalValue the new value which will be translated to x.
	 * @param horizontalLabel the new label in x-axis.
	 * @param verticalValue the new value which will be translated.
	 * @param notify if true, listeners are notified, else only on the first data.
	 * 
	 * @see com.beldatra.iview.templates.charts.curve.expand.AbstractNumTaskInfo#getLastHorizontalValue()
	 * @see com.beldatra.iview.templates.charts.curve.expand.AbstractNumTaskInfo#getLastVerticalValue()
	 * @see com.beldatra.iview.templates.charts.curve.expand.AbstractNumTaskInfo#addData(double, double, boolean)
	 */
	public void addData(double horizontalValue, String horizontalLabel, double verticalValue, boolean notify){
		if (dynTracer.isEnableDynDebug()){
			StringBuffer buf = new StringBuffer();
			buf.append("Task: ").append(this.getTaskName()).append(", ");
			buf.append("Data is [");
			buf.append("x=").append(horizontalValue).append(", ");
			buf.append("xLabel=").append(horizontalLabel).append(", ");
			buf.append("y=").append(verticalValue).append(", ");
			buf.append("notify=").append(notify).append(']');
			dynTracer.trace("addData()", buf.toString());
		}
		
		// A task must be added to a ChartGraphPanelEx before it accepts data, and it accepts none
		// once removeSelf has marked it removed. Both checks throw InitialFaultException.
		if (!this.isAddedToGraph()){
			throw new InitialFaultException("Must use ChartGraphPanelEx.addTask() method to add AbstractNumTaskInfo to graph before invoking addData() method");
		}
		if (this.isRemoved()){
			throw new InitialFaultException("The Task named '" + this.getTaskName() + "' has been removed from chart.");
		}
	
		// With notify false, the series is changed without sending its own change event to the
		// chart.
		series.add(horizontalValue, verticalValue, notify);
		setLastHorizontalValue(horizontalValue);
		setLastVerticalValue(verticalValue);
		// A missing label becomes the value's text, so 3.0 gets the label "3.0".
		if (horizontalLabel == null){
			horizontalLabel = String.valueOf(horizontalValue);
		}
		setLastHorizontalLabel(horizontalLabel);
		// Only silent additions are recorded in this task's label list, for use at the next redraw.
		// Notified additions are not recorded there.
		if (!notify){
			addTempHorizontalLabel(horizontalValue, horizontalLabel);
		}
		// The very first data point always fires the new-data event, even with notify false. After
		// that, an event fires only when notify is true.
		if (notify || executeOne){
			fireTaskInfoChange(getNewDateEvent());
			executeOne = false;
		}		
	}
	
	/**
	 * clears all data on this task.
	 */
	final void clear(){
		// Empties this task's points and its label list.
		series.clear();
		tempHorizontalLabel.clear();
	}
	
	/**
	 * set the maximum of data items in this task.<br>
	 * @param count
	 * 
	 * @see com.beldatra.iview.templates.charts.curve.expand.AbstractNumTaskInfo#getMaximumItemCount()
	 */
	final void setMaximumItemCount(int count){
		// Negative counts are ignored, and 0 is passed on to the series.
		if (count < 0){
			return;
		}
		series.setMaximumItemCount(count);
	}
	
	/**
	 * return the maximum (int) of data items this task can save.
	 * 
	 * @return the maximum of data items in this task.
	 * 
	 * @see com.beldatra.iview.templates.charts.curve.expand.AbstractNumTaskInfo#setMaximumItemCount(int)
	 */
	final int getMaximumItemCount(){
		return series.getMaximumItemCount();
	}	
	
	/**
	 * return the color of line in chart
	 * 
	 * @return	color - color of line corresponding to this task in chart.
	 * 
	 * @see com.beldatra.iview.templates.charts.curve.expand.AbstractNumTaskInfo#modifyColor(Color)
	 */
	public final Color getColor() {
		return color;
	}

	/**
	 * return the label of this task.
	 * 
	 * @return the label of this task.	
	 */
	public final String getTaskLabel() {
		return taskLabel;
	}
		
	/**
	 * return the tooltip of this task.
	 * 
	 * @return the tool tip of this task.
	 * 
	 * @see com.beldatra.iview.templates.charts.curve.expand.AbstractNumTaskInfo#AbstractNumTaskInfo(String, String, String, Color)
	 */
	public final String getToolTip() {
		return toolTip;
	}
	
	/**
	 * return the name of this task.
	 * 
	 * @return	task - name of this task.
	 */
	public final String getTaskName() {
		return taskName;
	}
	
	/**
	 * abstract method. used to draw the line in chart for this task.
	 * 
	 * @param plot indicates the <code>XYPlot</code> for the custom.
	 */
	abstract void customXYPlot(XYPlot plot);
	
	/**
	 * removes this task from the plot.
	 * 
	 * @param plot	The XYPlot that the task be removed from.
	 */
	abstract void removeSelf(XYPlot plot);
	
	/**
	 * overridden toString method
	 */
	public String toString(){
		StringBuffer buf = new StringBuffer();
		buf.append("[taskName=");
		buf.append(taskName);
		buf.append(", label=").append(taskLabel);
		buf.append(", tooltip=").append(toolTip);
		buf.append(", Color=").append(color);
		buf.append(", addedToGraph=").append(addedToGraph);
		buf.append(", removed=").append(removed);
		buf.append(']');
		return buf.toString();
	}
	
	/**
	 * sets the format of the tooltip of this task.
	 * 
	 * @param pattern the tooltip pattern
	 * @param xFormat the format of x values
	 * @param yFormat the format of y values
	 */
	abstract void setTooltipFormat(String pattern, NumberFormat xFormat, NumberFormat yFormat);
	
	/**
	 * set whether the line is visible in chart.
	 * 
	 * @param flag the property to be set to this object.
	 * 
	 * @see com.beldatra.iview.templates.charts.curve.expand.AbstractNumTaskInfo#isVisible()
	 */
	public abstract void setVisible(boolean flag);
	
	/**
	 * indicates this line is visible in chart
	 * 
	 * @return true indicates visible, else not.
	 * 
	 * @see com.beldatra.iview.templates.charts.curve.expand.AbstractNumTaskInfo#setVisible(boolean)
	 */
	public abstract boolean isVisible();
	
	/**
	 * The index is not checked. It is read only when customXYPlot runs, so it must be set before
	 * the task is placed on a plot.
	 */
	public void bindToAxis(int index) {
		this.bindAxis = index;
	}
}
