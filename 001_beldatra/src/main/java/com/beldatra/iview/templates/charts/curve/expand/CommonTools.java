/*
 * Builds a new BasicStroke for a renderer's first series from a line-type code and a width, and
 * sets it back on the renderer; strokes that are not BasicStroke instances are left as they are.
 */
package com.beldatra.iview.templates.charts.curve.expand;

import java.awt.BasicStroke;
import java.awt.Stroke;

import org.jfree.chart.renderer.xy.StandardXYItemRenderer;

/**
 * <p>
 * Description: 一些图形处理工具类
 * </p>
 * 
 */
public final class CommonTools {
	/**
	 * @param renderer
	 *            对应的XYItem Renderer
	 * @param lineType
	 *            线的类型
	 * @param lineWidth
	 *            线宽
	 */
	public void modifyLine(StandardXYItemRenderer renderer, int lineType,
			int lineWidth) {
		if (null == renderer) {
			return;
		}
		// Only series 0 is read and restyled; a null stroke also fails the instanceof test, so
		// nothing is changed.
		Stroke stroke = renderer.getSeriesStroke(0);
		if (stroke instanceof BasicStroke) {
			BasicStroke bstroke = (BasicStroke) stroke;
			float width = bstroke.getLineWidth();
			switch (lineType) {// 一些简单的线的线型定义
			case TaskLineType.SIMPLE_REAL_TYPE:// 实线
				width = (float) lineWidth;
				stroke = new BasicStroke(width, BasicStroke.CAP_BUTT,
						BasicStroke.JOIN_BEVEL);
				break;
			case TaskLineType.SIMPLE_DASH_TYPE:// 虚线
				width = (float) lineWidth;
				// With lineWidth 2 this gives 5-unit dashes separated by 5-unit gaps.
				stroke = new BasicStroke(width, BasicStroke.CAP_BUTT,
						BasicStroke.JOIN_BEVEL, width * 5f, new float[] {
								width * 2.5f, width * 2.5f }, 0);
				break;
			case TaskLineType.SIMPLE_DOT_TYPE:// 点画线
				width = (float) lineWidth;
				// The pattern draws 1-unit marks with gaps twice the width, e.g. gaps of 4 for
				// lineWidth 2.
				stroke = new BasicStroke(width, BasicStroke.CAP_BUTT,
						BasicStroke.JOIN_BEVEL, width * 1.5f, new float[] { 1,
								width * 2f }, 0);
				break;
			case TaskLineType.SIMPLE_POINT_TYPE:// 点
				// The point type and any unlisted code keep the current stroke, which is then set
				// back unchanged.
				break;
			case TaskLineType.SIMPLE_DOT_DASH_TYPE:// 点划线
				width = (float) lineWidth;
				stroke = new BasicStroke(width, BasicStroke.CAP_BUTT,
						BasicStroke.JOIN_BEVEL, width * 3.5f, new float[] {
								width * 4f, width * 3.5f, 1f, width * 3f }, 0);
				break;
			}
			renderer.setSeriesStroke(0, stroke);
		}
	}
}
