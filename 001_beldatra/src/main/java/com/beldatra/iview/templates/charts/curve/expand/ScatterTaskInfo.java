package com.beldatra.iview.templates.charts.curve.expand;

import com.beldatra.iview.templates.charts.curve.expand.dyntrace.DynDebugTracer;

import java.awt.Color;
import java.awt.Shape;
import java.text.NumberFormat;

import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * A task drawn as points only. It holds its own dataset and renderer and chooses the point shape
 * by one of the SHAPE_ codes below.
 */
public class ScatterTaskInfo extends AbstractNumTaskInfo{
	private int shapeType;
	private XYSeriesCollection dataset;
	private NumStandardXYItemRenderer renderer;
	/**
	 * Static, so one shape array is shared by every ScatterTaskInfo and every subclass instance.
	 */
	private static Shape[] DEFAULT_SHAPE_SEQUENCE;
	
    /**
     * The ten SHAPE_ codes run from 0 to 9 with no gaps. Keep them consecutive when adding one.
     */
    public static final int SHAPE_SQUARE = 0;

    public static final int SHAPE_CIRCLE = 1;

    public static final int SHAPE_UP_TRIANGLE = 2;

    public static final int SHAPE_DIAMOND = 3;

    public static final int SHAPE_HORIZONTAL_RECTANGLE = 4;

    public static final int SHAPE_DOWN_TRIANGLE = 5;

    public static final int SHAPE_HORIZONTAL_ELLIPSE = 6;

    public static final int SHAPE_RIGHT_TRIANGLE = 7;

    public static final int SHAPE_VERTICAL_RECTANGLE = 8;

    public static final int SHAPE_LEFT_TRIANGLE = 9;

    /**
     * Static, so one tracer serves all instances. SeriesTaskInfo declares its own private tracer
     * instead of using this one.
     */
    private static DynDebugTracer dynTracer;
    
    /**
     * The parent is built with two nulls here, not with _taskName and _taskLabel.
     */
    public ScatterTaskInfo(String _taskName, String _taskLabel, String _toolTip, Color _dotColor, int _shapeType){
    	super(null, null);
    	throw new Error("Unresolved compilation problems: \n\tThe import org.jfree cannot be resolved\n\tThe import org.jfree cannot be resolved\n\tThe import org.jfree cannot be resolved\n\tThe import org.jfree cannot be resolved\n\tThe import org.jfree cannot be resolved\n\tThe import org.jfree cannot be resolved\n\tThe type ScatterTaskInfo must implement the inherited abstract method AbstractNumTaskInfo.removeSelf(XYPlot)\n\tThe type ScatterTaskInfo must implement the inherited abstract method AbstractNumTaskInfo.customXYPlot(XYPlot)\n\tXYSeriesCollection cannot be resolved to a type\n\tDefaultDrawingSupplier cannot be resolved to a variable\n\tThe method setPaint(Color) is undefined for the type NumStandardXYItemRenderer\n\tXYSeries cannot be resolved to a type\n\tThe method getSeries() from the type AbstractNumTaskInfo refers to the missing type XYSeries\n\tXYSeriesCollection cannot be resolved to a type\n\tXYSeriesCollection cannot be resolved to a type\n\tStandardXYItemRenderer cannot be resolved to a variable\n\tStandardXYItemRenderer cannot be resolved to a variable\n\tThe method setShape(Shape) is undefined for the type NumStandardXYItemRenderer\n\tThe method setPaint(Color) is undefined for the type NumStandardXYItemRenderer\n\tXYSeriesCollection cannot be resolved to a type\n\tXYSeriesCollection cannot be resolved to a type\n\tStandardXYItemRenderer cannot be resolved to a type\n\tXYPlot cannot be resolved to a type\n\tXYSeriesCollection cannot be resolved to a type\n\tXYPlot cannot be resolved to a type\n\tXYSeriesCollection cannot be resolved to a type\n\tXYSeriesCollection cannot be resolved to a type\n\tThe method getSeries() from the type AbstractNumTaskInfo refers to the missing type XYSeries\n\tXYSeriesCollection cannot be resolved to a type\n\tStandardXYToolTipGenerator cannot be resolved to a type\n");
    }
    
    /**
     * Takes no color, tooltip or shape code. As above, the parent constructor receives two nulls.
     */
    public ScatterTaskInfo(String _taskName, String _taskLabel){
    	super(null, null);
    	throw new Error("Unresolved compilation problems: \n\tThe import org.jfree cannot be resolved\n\tThe import org.jfree cannot be resolved\n\tThe import org.jfree cannot be resolved\n\tThe import org.jfree cannot be resolved\n\tThe import org.jfree cannot be resolved\n\tThe import org.jfree cannot be resolved\n\tThe type ScatterTaskInfo must implement the inherited abstract method AbstractNumTaskInfo.removeSelf(XYPlot)\n\tThe type ScatterTaskInfo must implement the inherited abstract method AbstractNumTaskInfo.customXYPlot(XYPlot)\n\tXYSeriesCollection cannot be resolved to a type\n\tDefaultDrawingSupplier cannot be resolved to a variable\n\tThe method setPaint(Color) is undefined for the type NumStandardXYItemRenderer\n\tXYSeries cannot be resolved to a type\n\tThe method getSeries() from the type AbstractNumTaskInfo refers to the missing type XYSeries\n\tXYSeriesCollection cannot be resolved to a type\n\tXYSeriesCollection cannot be resolved to a type\n\tStandardXYItemRenderer cannot be resolved to a variable\n\tStandardXYItemRenderer cannot be resolved to a variable\n\tThe method setShape(Shape) is undefined for the type NumStandardXYItemRenderer\n\tThe method setPaint(Color) is undefined for the type NumStandardXYItemRenderer\n\tXYSeriesCollection cannot be resolved to a type\n\tXYSeriesCollection cannot be resolved to a type\n\tStandardXYItemRenderer cannot be resolved to a type\n\tXYPlot cannot be resolved to a type\n\tXYSeriesCollection cannot be resolved to a type\n\tXYPlot cannot be resolved to a type\n\tXYSeriesCollection cannot be resolved to a type\n\tXYSeriesCollection cannot be resolved to a type\n\tThe method getSeries() from the type AbstractNumTaskInfo refers to the missing type XYSeries\n\tXYSeriesCollection cannot be resolved to a type\n\tStandardXYToolTipGenerator cannot be resolved to a type\n");
    }

    private void init() {
        throw new Error("Unresolved compilation problems: \n\tXYSeries cannot be resolved to a type\n\tThe method getSeries() from the type AbstractNumTaskInfo refers to the missing type XYSeries\n\tXYSeriesCollection cannot be resolved to a type\n\tXYSeriesCollection cannot be resolved to a type\n\tStandardXYItemRenderer cannot be resolved to a variable\n\tStandardXYItemRenderer cannot be resolved to a variable\n");
    }
    
    /**
     * Static, so callers can ask for the count before any instance exists.
     */
    public static int getShapeTypeCount(){
    	throw new Error("Unresolved compilation problem: \n");
    }
    
    public void modifyShapeType(int type) {
        throw new Error("Unresolved compilation problem: \n\tThe method setShape(Shape) is undefined for the type NumStandardXYItemRenderer\n");
    }
    
    @Override
    public void modifyColor(Color color) {
        throw new Error("Unresolved compilation problem: \n\tThe method setPaint(Color) is undefined for the type NumStandardXYItemRenderer\n");
    }

    public XYSeriesCollection getDataset() {
        throw new Error("Unresolved compilation problems: \n\tXYSeriesCollection cannot be resolved to a type\n\tXYSeriesCollection cannot be resolved to a type\n");
    }

    public StandardXYItemRenderer getRenderer() {
        throw new Error("Unresolved compilation problem: \n\tStandardXYItemRenderer cannot be resolved to a type\n");
    }

    @Override
    public boolean hasLine() {
        throw new Error("Unresolved compilation problem: \n");
    }    
    
    /**
     * Package-private override of an abstract method in AbstractNumTaskInfo, so only callers in
     * this package can reach it.
     */
    @Override
    void customXYPlot(XYPlot plot) {
        throw new Error("Unresolved compilation problems: \n\tXYPlot cannot be resolved to a type\n\tXYSeriesCollection cannot be resolved to a type\n");
    }

    /**
     * Package-private like customXYPlot. It takes the plot as a parameter, so the same task can be
     * removed from whichever plot is passed in.
     */
    @Override
    void removeSelf(XYPlot plot) {
        throw new Error("Unresolved compilation problems: \n\tXYPlot cannot be resolved to a type\n\tXYSeriesCollection cannot be resolved to a type\n\tXYSeriesCollection cannot be resolved to a type\n\tThe method getSeries() from the type AbstractNumTaskInfo refers to the missing type XYSeries\n\tXYSeriesCollection cannot be resolved to a type\n");
    }
    
    @Override
    void setTooltipFormat(String formatString, NumberFormat xFormat,
            NumberFormat yFormat) {
        throw new Error("Unresolved compilation problem: \n\tStandardXYToolTipGenerator cannot be resolved to a type\n");
    }
    
    @Override
    public void setVisible(boolean visible) {
        throw new Error("Unresolved compilation problem: \n");
    }

    @Override
    public boolean isVisible() {
        throw new Error("Unresolved compilation problem: \n");
    }
}
