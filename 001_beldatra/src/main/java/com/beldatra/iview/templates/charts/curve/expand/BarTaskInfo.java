package com.beldatra.iview.templates.charts.curve.expand;

import com.beldatra.iview.templates.charts.curve.expand.dyntrace.DynDebugTracer;

import java.awt.Color;
import java.text.NumberFormat;

import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYBarRenderer;
import org.jfree.data.xy.XYBarDataset;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * This class provides a task whose data are drawn as bars.
 * 
 * <pre>
 *  ===  ===
 *  | |  | |  ===
 *  | |  | |  | |
 *  | |  | |  | |  
 *  -----------------
 * </pre>
 * 
 * @see com.beldatra.iview.templates.charts.curve.expand.AbstractNumTaskInfo
 * @see com.beldatra.iview.templates.charts.curve.expand.ChartGraphPanelEx
 * 
 */
public class BarTaskInfo extends AbstractNumTaskInfo{
	/**
	 * default width of bar in BarTaskInfo
	 */
	private final static double DEFAULT_BAR_WIDTH = 0.2d;
	
	/**
	 * Indicate the width of bar mark. Default:- 0.2 OR 20%.
	 */
	protected double barWidth = DEFAULT_BAR_WIDTH;
	
	/**
	 * the collection holding the series of this task
	 */		
	protected XYSeriesCollection basicDataset = null;
			
	/**
	 * the bar dataset built on the basic dataset
	 */
	protected XYBarDataset dataset = null;
	
	/**
	 * render for current object
	 */
	protected NumXYBarRenderer renderer = null;	
	
	/** the tracer for tracing */
	private static final DynDebugTracer dynTracer = DynDebugTracer.getInstance(BarTaskInfo.class);
	
	/**
	 * construct bar task object.
	 * 
	 * @param taskName
	 * @param taskLabel
	 * @param toolTip
	 * @param color
	 * @param barWidth
	 */
	public BarTaskInfo(String taskName, String taskLabel, String toolTip, Color color, double barWidth){
		super(taskName,taskLabel,toolTip,color);
		if (dynTracer.isEnableDynDebug()){
			dynTracer.trace("BarTaskInfo()", "Building... barWidth=" + barWidth);
		}
		this.barWidth = barWidth;
		// init must run after barWidth is set, because XYBarDataset takes the width when it is
		// built. It must also run before setPaint, because it creates the renderer.
		init();
		// The shorter constructors pass a null color here.
		renderer.setPaint(color);
	}

	/**
	 * construct bar task object.
	 * 
	 * @param taskName
	 * @param taskLabel
	 * @param barWidth
	 */
	public BarTaskInfo(String taskName, String taskLabel, double barWidth){
		this(taskName, taskLabel, null, null, barWidth);
	}
	
	/**
	 * construct bar task object, with default barWidth.
	 * 
	 * @param taskName
	 * @param taskLabel
	 */
	public BarTaskInfo(String taskName, String taskLabel){
		this(taskName, taskLabel, null, null, DEFAULT_BAR_WIDTH);
	}
	
	/**
	 * do init jobs..
	 */
	protected void init(){
		// The dataset chain wraps the base class's series, so points added through addData show up
		// in the bars.
		XYSeries series = super.getSeries();
		this.basicDataset = new XYSeriesCollection(series);
		// The width is fixed into the dataset at this point. Later writes to barWidth do not reach
		// it.
		this.dataset = new XYBarDataset(basicDataset, barWidth);
		this.renderer = new NumXYBarRenderer();
	}
	
	/**
	 * modify the color of task.
	 */
	public void modifyColor(Color color){
		if (dynTracer.isEnableDynDebug()){
			dynTracer.trace("modifyColor()", "color=" + color);
		}
		// A null or unchanged color is ignored, with no event. Otherwise the color, the renderer
		// paint and listeners are all updated.
		if (color == null || color.equals(getColor())){
			return;
		}
		if (dynTracer.isEnableDynDebug()){
			dynTracer.trace("modifyColor()", "valid.");
		}		
		super.modifyColor(color);
		this.renderer.setPaint(color);
		this.fireTaskInfoChange(getGeneralEvent());
	}
	
	/**
	 * return dataset
	 */
	public XYBarDataset getDataset(){
		return dataset;
	}

	/**
	 * return renderer
	 */
	public XYBarRenderer getRenderer(){
		return renderer;
	}
	
	/**
	 * return bar width
	 */
	public double getBarWidth(){
		return barWidth;
	}
	
	/**
	 * false.
	 */
	public boolean hasLine(){
		return false;
	}
	
	/**
	 * adds dataSet and renderer to XYPlot
	 */
	void customXYPlot(XYPlot plot){
		// The dataset goes into the next free slot and is mapped to the range axis chosen by
		// bindToAxis.
		int idx = plot.getDatasetCount();
		plot.setDataset(idx, dataset);
		plot.setRenderer(idx, renderer);
		plot.mapDatasetToRangeAxis(idx, bindAxis);
	}
	
	/**
	 * removes the task from plot
	 */
	void removeSelf(XYPlot plot){
		// The slot is set to null, not removed, so the indexes of the other datasets stay the
		// same.
		int index = plot.indexOf(this.dataset);
		plot.setDataset(index, null);
		plot.setRenderer(index, null);
		// After the series is detached and cleared, the removed flag makes any later addData
		// throw.
		basicDataset.removeSeries(getSeries());
		this.clear();
		this.setRemoved(true);		
	}
	
	/**
	 * sets the given format in ToolTip.
	 */
	void setTooltipFormat(String pattern, NumberFormat xFormat, NumberFormat yFormat){
		renderer.setToolTipGenerator(new StandardXYToolTipGenerator(pattern, xFormat, yFormat));
	}
	
	public void setVisible(boolean flag){
		if (dynTracer.isEnableDynDebug()){
			dynTracer.trace("setVisible()", "visible=" + flag);
		}	
		// Visibility is kept in the renderer, and listeners are told only when it actually
		// changes.
		if (this.isVisible() == flag){
			return;
		}
		if (dynTracer.isEnableDynDebug()){
			dynTracer.trace("setVisible()", "valid.");
		}
		this.renderer.setVisible(flag);
		this.fireTaskInfoChange(getGeneralEvent());
	}
	
	public boolean isVisible(){
		return this.renderer.isVisible();
	}
	
}
