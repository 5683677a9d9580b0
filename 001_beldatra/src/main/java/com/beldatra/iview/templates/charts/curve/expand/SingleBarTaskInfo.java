package com.beldatra.iview.templates.charts.curve.expand;

import com.beldatra.iview.templates.charts.curve.expand.dyntrace.DynDebugTracer;

import java.awt.Color;

import org.jfree.data.xy.XYBarDataset;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * A bar task showing only its latest value, as one bar that ChartGraphPanelEx places beside the
 * other single bars (NumXYSingleBarRenderer).
 */
public class SingleBarTaskInfo extends BarTaskInfo {

	public SingleBarTaskInfo(String taskName, String taskLabel) {
		this(taskName, taskLabel, null, null);
	}
	
	public SingleBarTaskInfo(String _taskName, String _taskLabel, String _toolTip, Color _color){
		super(_taskName, _taskLabel, _toolTip, _color, DEFAULT_SINGELBAR_WIDTH);
	}
	
	@Override
	protected void init() {
		this.basicDataset = new XYSeriesCollection(getSeries());
		this.dataset = new XYBarDataset(basicDataset, barWidth);
		this.renderer = new NumXYSingleBarRenderer();
	}

	
	private static DynDebugTracer dynTracer = DynDebugTracer.getInstance(SingleBarTaskInfo.class);


	/** The new value replaces the one shown. */
	@Override
	public void addData(double x, String xLabel, double y, boolean auto) {
		if (dynTracer.isEnableDynDebug()){
			dynTracer.trace("addData()", "items before=" + getSeries().getItemCount());
		}
		getSeries().clear();
		super.addData(x, xLabel, y, auto);
	}
	/**
	 * 柱形的默认宽度
	 */
	public static final double DEFAULT_SINGELBAR_WIDTH = 0.2;
}
