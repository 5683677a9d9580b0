/*
 * Gives a daemon task one XY series with its own dataset and filled shapes-and-lines renderer, and
 * installs or clears both in one plot slot. Its data, colour, tooltip and visibility overrides do
 * nothing, so this class itself adds no points. customXYPlot attaches the dataset and renderer,
 * and removeSelf detaches them and drops the references.
 */
package com.beldatra.iview.templates.charts.curve.expand;

import java.awt.Color;
import java.text.NumberFormat;

import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * 守护程序数据维护
 * 
 */
public final class DaemonTaskInfo extends AbstractNumTaskInfo {
	/** 数据集提供器，负责数据的获取 */
	private XYSeriesCollection dataset;
	/** 渲染器，负责守护程序数据折线的着色以及展示时细节部分的控制 */
	private StandardXYItemRenderer renderer;
	/** the plot slot of the daemon task */
	private int index = 0;
	/**
	 * Field initialisers run after super(name, name) returns, so getSeries() here sees the series
	 * the superclass set up.
	 */
	private XYSeries xySeries = getSeries();

	/**
	 * 构造器
	 * 
	 * @param name
	 *            守护程序名称
	 */
	public DaemonTaskInfo(String name) {
		super(name, name);
		// The dataset wraps that same series, so points held by the series show in the plot
		// through this dataset.
		dataset = new XYSeriesCollection(getSeries());
		renderer = new StandardXYItemRenderer(
				StandardXYItemRenderer.SHAPES_AND_LINES);
		renderer.setShapesFilled(true);
	}

	/**
	 * 方法不可访问
	 */
	@Override
	public final void modifyColor(Color color) {
	}

	/**
	 * 方法不可访问
	 */
	@Override
	public void addData(double x, double y) {
	}

	/**
	 * 方法不可访问
	 */
	@Override
	public void addData(double x, String xLabel, double y) {
	}

	/**
	 * 方法不可访问
	 */
	public void addData(double x, String xLabel) {
	}

	/**
	 * 方法不可访问
	 */
	@Override
	public void addData(double x, String xLabel, double y,
			boolean notify) {
	}

	/**
	 * 判断当前对象有无折线
	 */
	@Override
	public boolean hasLine() {
		return true;
	}

	/**
	 * 定制特定的XYPlot <br>
	 * 此方法只能用用特殊的场合，例如，加入不适合于普通曲线的数据时，可能需要在此操作XYPlot
	 */
	@Override
	void customXYPlot(XYPlot plot) {
		// index is never reassigned here, so dataset and renderer always go into slot 0 of the
		// plot.
		plot.setDataset(index, dataset);
		plot.setRenderer(index, renderer);
	}

	/**
	 * 将任务从曲线组件中删去。任务检测丢失时被调用
	 */
	@Override
	void removeSelf(XYPlot plot) {
		if (null == plot) {
			return;
		}
		// The plot slot is cleared before the series is taken out of the dataset.
		plot.setDataset(index, null);
		plot.setRenderer(index, null);
		dataset.removeSeries(getSeries());
		dataset = null;
		renderer = null;
		xySeries = null;
	}

	/**
	 * 方法不可访问
	 * 
	 * @param formatString
	 *            提示显示格式
	 * @param xFormat
	 *            横坐标显示格式
	 * @param yFormat
	 *            纵坐标显示格式
	 */
	@Override
	final void setTooltipFormat(String formatString, NumberFormat xFormat,
			NumberFormat yFormat) {
	}

	/**
	 * 方法不可访问
	 */
	@Override
	public void setVisible(boolean visible) {
	}

	/**
	 * 返回此任务是否可见
	 */
	@Override
	public boolean isVisible() {
		// Always true, because setVisible ignores its argument.
		return true;
	}
}
