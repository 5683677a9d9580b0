package com.beldatra.iview.templates.charts.curve.expand;

import com.beldatra.iview.templates.charts.curve.expand.dyntrace.DynDebugTracer;

import java.awt.Color;

public class SingleBarTaskInfo extends BarTaskInfo {

	public SingleBarTaskInfo(String taskName, String taskLabel) {
		super(null,null);
		throw new Error("Unresolved compilation problems: \n" +
				"\tThe import org.jfree cannot be resolved\n" +
				"\tThe import org.jfree cannot be resolved\n" +
				"\tThe import org.jfree cannot be resolved\n" +
				"\tThe method setPaint(Color) is undefined for the type NumXYBarRenderer\n" +
				"\tXYSeries cannot be resolved to a type\n" +
				"\tThe method getSeries() from the type AbstractNumTaskInfo refers to the missing type XYSeries\n" +
				"\tXYSeriesCollection cannot be resolved to a type\n" +
				"\tXYSeriesCollection cannot be resolved to a type\n" +
				"\tXYBarDataset cannot be resolved to a type\n" +
				"\tXYBarDataset cannot be resolved to a type\n" +
				"\tXYSeriesCollection cannot be resolved to a type\n" +
				"\tThe method getSeries() from the type AbstractNumTaskInfo refers to the missing type XYSeries\n" +
				"\tThe method getSeries() from the type AbstractNumTaskInfo refers to the missing type XYSeries\n" +
				"");
	}
	
	public SingleBarTaskInfo(String _taskName, String _taskLabel, String _toolTip, Color _color){
		super(null,null);
		throw new Error("Unresolved compilation problems: \n" +
				"\tThe import org.jfree cannot be resolved\n" +
				"\tThe import org.jfree cannot be resolved\n" +
				"\tThe import org.jfree cannot be resolved\n" +
				"\tThe method setPaint(Color) is undefined for the type NumXYBarRenderer\n" +
				"\tXYSeries cannot be resolved to a type\n" +
				"\tThe method getSeries() from the type AbstractNumTaskInfo refers to the missing type XYSeries\n" +
				"\tXYSeriesCollection cannot be resolved to a type\n" +
				"\tXYSeriesCollection cannot be resolved to a type\n" +
				"\tXYBarDataset cannot be resolved to a type\n" +
				"\tXYBarDataset cannot be resolved to a type\n" +
				"\tXYSeriesCollection cannot be resolved to a type\n" +
				"\tThe method getSeries() from the type AbstractNumTaskInfo refers to the missing type XYSeries\n" +
				"\tThe method getSeries() from the type AbstractNumTaskInfo refers to the missing type XYSeries\n" +
				"");
	}
	
	@Override
	protected void init() {
		throw new Error("Unresolved compilation problems: \n" +
				"\tXYSeries cannot be resolved to a type\n" +
				"\tThe method getSeries() from the type AbstractNumTaskInfo refers to the missing type XYSeries\n" +
				"\tXYSeriesCollection cannot be resolved to a type\n" +
				"\tXYSeriesCollection cannot be resolved to a type\n" +
				"\tXYBarDataset cannot be resolved to a type\n" +
				"\tXYBarDataset cannot be resolved to a type\n" +
				"\tXYSeriesCollection cannot be resolved to a type\n" +
				"");
	}

	
	private static DynDebugTracer dynTracer;


	@Override
	public void addData(double x, String xLabel, double y, boolean auto) {
		throw new Error("Unresolved compilation problems: \n" +
				"\tThe method getSeries() from the type AbstractNumTaskInfo refers to the missing type XYSeries\n" +
				"\tThe method getSeries() from the type AbstractNumTaskInfo refers to the missing type XYSeries\n" +
				"");
	}
	/**
	 * 柱形的默认宽度
	 */
	public static final double DEFAULT_SINGELBAR_WIDTH = 0.2;
}
