package com.beldatra.iview.templates.charts.curve.expand;

import com.beldatra.iview.templates.charts.curve.expand.dyntrace.DynDebugTracer;

import java.awt.Color;

/**
 * Renders an XYSeries as a line in an XYPlot.
 */
public class SeriesTaskInfo extends ScatterTaskInfo {
    /**
     * Starts at 1, the value of LINETYPE_GENERAL, so a new series has the plain line type until it
     * is changed.
     */
    private int lineType = 1;
    /**
     * Starts at 1, the value of LINEWIDTH_NARROW.
     */
    private int lineWidth = 1;
    /**
     * Each instance creates its own CommonTools; none is shared between series.
     */
    private CommonTools commonTools = new CommonTools();
    /**
     * Bound to SeriesTaskInfo.class and separate from ScatterTaskInfo's tracer, because private
     * fields are not inherited.
     */
    private static final DynDebugTracer dynTracer = DynDebugTracer.getInstance(SeriesTaskInfo.class);
    /**
     * 线宽度常量，细
     */
    public static final int LINEWIDTH_NARROW = 1;

    /**
     * 线宽度常量，粗
     */
    public static final int LINEWIDTH_BROAD = 2;

    /**
     * 线类型常量: 直线
     */
    public static final int LINETYPE_GENERAL = 1;

    /**
     * 线类型: 虚线
     */
    public static final int LINETYPE_SECOND = 2;

    /**
     * 线类型: 点线
     */
    public static final int LINETYPE_THIRD = 3;

    /**
     * 线类型: 点虚线
     */
    public static final int LINETYPE_FOUTH = 4;

    /**
     * 线类型: 带有加号的虚线
     */
    public static final int LINETYPE_FIFTH = 5;

    /**
     * 线类型: 粗线
     */
    public static final int LINTTYPE_SIXTH = 6;

    /**
     * 线类型: 带有红眼睛
     */
    public static final int LINTTYPE_SEVENTH = 7;

    /**
     * 线类型: 头上带有叉叉
     */
    public static final int LINTTYPE_EIGHTH = 8;
    /**
     * 构造函数。利用父类的构造函数，初始化一些变量
     * @param _taskName
     * @param _taskLabel
     * @param _toolTip
     * @param _color
     * @param _shapeType
     */ 
    public SeriesTaskInfo(String _taskName, String _taskLabel,
            String _toolTip, Color _color, int _shapeType) {
        // Passes every argument straight to ScatterTaskInfo. lineType and lineWidth keep their
        // field defaults of 1.
        super(_taskName, _taskLabel, _toolTip, _color, _shapeType);
    }

    /**
     * 构造函数。利用父类的构造函数，初始化一些变量
     * @param _taskName
     * @param _taskLabel
     */
    public SeriesTaskInfo(String _taskName, String _taskLabel) {
        // Also a straight pass-through, and the line fields again keep their defaults of 1.
        super(_taskName, _taskLabel);
    }

    /**
     * 修改线型
     * @param lineType
     */
    public void modifyLineType(int lineType) {
        this.lineType = lineType;
        commonTools.modifyLine(getRenderer(), lineType, lineWidth);
        fireTaskInfoChange(getGeneralEvent());
    }

    /**
     * 修改线宽度
     * @param lineWidth
     */
    public void modifyLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
        commonTools.modifyLine(getRenderer(), lineType, lineWidth);
        fireTaskInfoChange(getGeneralEvent());
    }

    /**
     * 得到线型
     */
    public int getLineType() {
        // Returns the stored code, which starts at 1. The line type codes run from 1 to 8, and
        // codes 6 to 8 use the LINTTYPE_ prefix, not LINETYPE_.
        return lineType;
    }

    /**
     * 得到线宽度
     */
    public int getLineWidth() {
        // Returns the stored width code, which starts at 1 (LINEWIDTH_NARROW); the only other code
        // defined is 2 (LINEWIDTH_BROAD).
        return lineWidth;
    }

    /**
     * 判断是否输出曲线
     */
    @Override
    public boolean hasLine() {
        // Always true, overriding the point-only parent, so any check on hasLine treats every
        // SeriesTaskInfo as a line.
        return true;
    }
}
