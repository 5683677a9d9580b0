/*
 * Puts a task's series into its own XYSeriesCollection and pairs it with a
 * NumStandardXYItemRenderer that draws series 0 as filled shapes, or as shapes joined by lines
 * when hasLine is true. customXYPlot appends this dataset and renderer to a plot and binds them to
 * bindAxis, and removeSelf empties that slot again and marks the task removed. Shape, colour and
 * visibility changes all go to the renderer, and each real change fires a general task info change
 * event.
 */
package com.beldatra.iview.templates.charts.curve.expand;

import com.beldatra.iview.templates.charts.curve.expand.dyntrace.DynDebugTracer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Shape;
import java.text.NumberFormat;

import org.jfree.chart.labels.StandardXYToolTipGenerator;
import org.jfree.chart.plot.DefaultDrawingSupplier;
import org.jfree.chart.renderer.xy.StandardXYItemRenderer;
import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYSeriesCollection;

public class ScatterTaskInfo extends AbstractNumTaskInfo{
	private int shapeType;
	private XYSeriesCollection dataset;
	private NumStandardXYItemRenderer renderer;
	/**
	 * Static, so it is shared by every instance and filled only by the first init; modifyShapeType
	 * picks a shape from it by shape code.
	 */
	private static Shape[] DEFAULT_SHAPE_SEQUENCE;
	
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

    private static DynDebugTracer dynTracer = DynDebugTracer.getInstance(ScatterTaskInfo.class);
    
    public ScatterTaskInfo(String _taskName, String _taskLabel, String _toolTip, Color _dotColor, int _shapeType){
    	super(_taskName, _taskLabel, _toolTip, _dotColor);
    	if (dynTracer.isEnableDynDebug()){
    		dynTracer.trace("ScatterTaskInfo()", "Building... shapeType=" + _shapeType);
    	}
    	// init must run before the next steps, because modifyShapeType and setSeriesPaint both use
    	// the renderer that init creates.
    	init();
    	// Reset to -1 so the requested code never equals the current one, since equal codes are
    	// skipped. For example, SHAPE_SQUARE (0) would match the field's default 0, and the
    	// renderer would get no shape.
    	this.shapeType = -1;
    	modifyShapeType(_shapeType);
    	// The colour is set directly rather than through modifyColor, which skips null.
    	renderer.setSeriesPaint(0, _dotColor);
    }
    
    /**
     * Takes no color, tooltip or shape code: the first shape and the plot's colour are used.
     */
    public ScatterTaskInfo(String _taskName, String _taskLabel){
    	this(_taskName, _taskLabel, null, null, SHAPE_SQUARE);
    }

    private void init() {
    	if (DEFAULT_SHAPE_SEQUENCE == null) {
    		DEFAULT_SHAPE_SEQUENCE = DefaultDrawingSupplier.createStandardSeriesShapes();
    	}
    	this.dataset = new XYSeriesCollection(getSeries());
    	// SeriesTaskInfo (hasLine) joins the points with a line.
    	this.renderer = new NumStandardXYItemRenderer(hasLine() ? StandardXYItemRenderer.SHAPES_AND_LINES
    			: StandardXYItemRenderer.SHAPES);
    	this.renderer.setShapesFilled(true);
    	this.renderer.setSeriesStroke(0, new BasicStroke(1.0f));
    }
    
    public static int getShapeTypeCount(){
    	// Covers codes 0 to 9, and modifyShapeType uses it as the exclusive upper bound.
    	return 10;
    }
    
    /** Codes outside SHAPE_SQUARE..SHAPE_LEFT_TRIANGLE, or the current one, are ignored. */
    public void modifyShapeType(int type) {
        if (type < 0 || type >= getShapeTypeCount() || type == shapeType) {
            return;
        }
        this.shapeType = type;
        renderer.setSeriesShape(0, DEFAULT_SHAPE_SEQUENCE[type]);
        fireTaskInfoChange(getGeneralEvent());
    }
    
    @Override
    public void modifyColor(Color color) {
        // A null or unchanged colour returns early, so no event fires.
        if (color == null || color.equals(getColor())) {
            return;
        }
        super.modifyColor(color);
        renderer.setSeriesPaint(0, color);
        fireTaskInfoChange(getGeneralEvent());
    }

    public XYSeriesCollection getDataset() {
        return dataset;
    }

    public StandardXYItemRenderer getRenderer() {
        return renderer;
    }

    @Override
    public boolean hasLine() {
        return false;
    }    
    
    @Override
    void customXYPlot(XYPlot plot) {
        // The dataset count is used as the new index, so this task goes after the existing ones: a
        // plot holding 2 datasets puts it at index 2.
        int idx = plot.getDatasetCount();
        plot.setDataset(idx, dataset);
        plot.setRenderer(idx, renderer);
        plot.mapDatasetToRangeAxis(idx, bindAxis);
    }

    @Override
    void removeSelf(XYPlot plot) {
        int index = plot.indexOf(dataset);
        // The slot is set to null rather than removed, so other tasks keep their dataset indices.
        plot.setDataset(index, null);
        plot.setRenderer(index, null);
        dataset.removeSeries(getSeries());
        this.clear();
        this.setRemoved(true);
    }
    
    @Override
    void setTooltipFormat(String formatString, NumberFormat xFormat,
            NumberFormat yFormat) {
        // The base generator covers every series of this renderer.
        renderer.setBaseToolTipGenerator(new StandardXYToolTipGenerator(formatString, xFormat, yFormat));
    }
    
    @Override
    public void setVisible(boolean visible) {
        if (isVisible() == visible) {
            return;
        }
        renderer.setVisible(visible);
        fireTaskInfoChange(getGeneralEvent());
    }

    @Override
    public boolean isVisible() {
        // Visibility lives only in the renderer, so setVisible compares against the renderer's
        // state.
        return renderer.isVisible();
    }
}
