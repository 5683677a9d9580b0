package com.beldatra.iview.templates.print.tools;

import java.awt.Point;
import java.awt.print.PageFormat;

import stubs.graphkit.IlvRect;
import stubs.graphkit.IlvTransformer;

/**
 * Implements the common methods.
 */
public abstract class AbstractTopoMapPrintStrategy implements TopoMapPrintStrategy {

	protected IlvRect mapArea;

	protected int headHeight;
	
	private static final double DEFAULT_VALUE = 1.0D;
	
	protected double hZoom = DEFAULT_VALUE;
	
	protected double vZoom = DEFAULT_VALUE;
	
	private TopoMapPrintable topoMapPrintable;
	
	/**
	 * @see TopoMapPrintStrategy#setMapArea(IlvRect)
	 */
	@Override
	public void setMapArea(IlvRect mapArea) {
		// A clone is stored so later changes to the caller's rectangle do not move the printed
		// area.
		this.mapArea = (IlvRect)mapArea.clone();
	}
	
	/**
	 * @see TopoMapPrintStrategy#setHeadHeight(int)
	 */
	@Override
	public void setHeadHeight(int headHeight) {
		this.headHeight = headHeight;
	}

	/**
	 * @see TopoMapPrintStrategy#getPageCount()
	 */
	@Override
	public int getPageCount(){
		// This overload always reports one page. getPageCount(PageFormat) asks the printable
		// instead.
		return 1;
	}
	
	/**
	 * @see TopoMapPrintStrategy#isBackgroundAllowed()
	 */
	@Override
	public boolean isBackgroundAllowed() {
		return true;
	}
	
	/**
	 * @see TopoMapPrintStrategy#getOriginPoint(PageFormat)
	 */
	@Override
	public Point getOriginPoint(PageFormat pageFormat) {
		Point result = null;
		result = new Point((int)pageFormat.getImageableX(),
				(int)pageFormat.getImageableY());
		return result;
	}
	
	/**
	 * @see TopoMapPrintStrategy#getDrawingArea(PageFormat, int)
	 */
	@Override
	public IlvRect getDrawingArea(PageFormat pageFormat, int pageIndex) {
		IlvRect result = null;
		// An index past the last page, or an unset printable, yields null.
		if (pageIndex >= getPageCount(pageFormat)){
			return result;
		}
		
		if (this.topoMapPrintable != null){
			result = this.topoMapPrintable.getMapArea(pageFormat, pageIndex);
		}
		return result;
	}

	/**
	 * Here only shows how to create <code>IlvTransfomer</code>.<br>
	 * The origin is the imageable origin of the page.
	 * 
	 * @see TopoMapPrintStrategy#getTransformer(PageFormat, int) 
	 */
	@Override
	public IlvTransformer getTransformer(PageFormat pageFormat, int pageIndex) {
		IlvTransformer result  = null;
		
		//Origin
		Point originPoint = getOriginPoint(pageFormat);
		 
		// Without a map area no transformer is built, and callers get null.
		if (originPoint == null || (mapArea == null)) return null; 

		// Direction
		int axisDirection = IlvTransformer.DirectionRight |
		    IlvTransformer.DirectionUp;
		
		// Scale, now only move 
		double horizontalScale = getHorizontalScale(pageFormat);	
		double verticalScale = getVerticalScale(pageFormat);
	
		//Maybe need check formula later.
		double horizontalTranslation = originPoint.getX() -
		    (mapArea.x() * horizontalScale * this.hZoom);
		
		/*
		* 
		* The vertical scroll corresponding to x==0(left border) is not the y==0 but
		* the top border position - y of the visible area of the map.
		* The vertical translation is computed as below => 
		* verticalTranslation = pageY + imageableHeight - verticalScale*(top border -y).
		*
		* */
		double verticalTranslation = originPoint.getY() + getImageableHeight(pageFormat)
				- verticalScale * this.vZoom * mapArea.y();

		// Now just set some values according to the visible area.
		result = new IlvTransformer();
		// Zoom multiplies the scale. The translations above were computed from the same zoomed
		// scale.
		result.setScale(horizontalScale * this.hZoom, verticalScale * this.vZoom);
		result.setTranslation(horizontalTranslation, verticalTranslation);
		result.setDirection(axisDirection);
		
		return result;
	}
	
	/**
	 * If ImageableWidth is used to decide the horizontal scale,
	 *  the rect area maybe out of the drawing area.
	 * 
	 * @see TopoMapPrintStrategy#getHorizontalScale(PageFormat)
	 */
	@Override
	public double getHorizontalScale(PageFormat pageFormat) {
		double result =  1.0D;

		if (mapArea != null){
		
			// Fits the map width to the page width. For example, 468 / 936 gives 0.5. A zero map
			// width yields infinity, since this is double division.
			result = getImageableWidth(pageFormat) / mapArea.width();
		}

		return result;
	}

	/**
	 * Just keep the horizontal and vertical ratio equal.
	 * 
	 * @see TopoMapPrintStrategy#getVerticalScale(PageFormat)
	 */
	@Override
	public double getVerticalScale(PageFormat pageFormat) {
		double result = 1.0D;
		
		if (mapArea != null){
		
			result = getHorizontalScale(pageFormat);
		}

		return result;
	}

	/**
	 * @see TopoMapPrintStrategy#getImageableHeight(PageFormat)
	 */
	@Override
	public double getImageableHeight(PageFormat pageFormat) {
		double result = 0.0D;
		
		if (pageFormat != null){
		
			// The head height is subtracted, so the map is laid out below the header area.
			result =  pageFormat.getImageableHeight() -
			   headHeight;
		}
		
		return result;
	}

	/**
	 * @see TopoMapPrintStrategy#getImageableWidth(PageFormat)
	 */
	@Override
	public double getImageableWidth(PageFormat pageFormat) {
		double result = 0.0D;
		
		if (pageFormat != null){
			result = pageFormat.getImageableWidth();
		}
		
		return result;
	}

	/**
	 * @see com.beldatra.iview.templates.print.tools.TopoMapPrintStrategy#setZoom(double, double)
	 */
	@Override
	public void setZoom(double hZoom, double vZoom){
		this.hZoom = hZoom;
		this.vZoom = vZoom;
	}

	/**
	 * Sets the printable that supplies the map areas and page count.
	 * 
	 * @param topoMapPrintable
	 */
	public void setTopoMapPrintable(TopoMapPrintable topoMapPrintable){
		this.topoMapPrintable = topoMapPrintable;
	}

	public int getPageCount(PageFormat pageFormat) {
		int result = 1;
		if (this.topoMapPrintable != null){
			result = this.topoMapPrintable.getPageCount(pageFormat);
		}
		return result;
	}

	
}
