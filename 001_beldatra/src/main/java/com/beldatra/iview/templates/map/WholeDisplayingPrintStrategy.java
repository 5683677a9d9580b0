/*
 * Prints the whole map on the printable area at one scale that fits both dimensions, keeping the
 * aspect ratio. Every valid page index gets the same drawing area, and indexes past the page count
 * get null. The transformer comes from the view, zoomed by that scale and shifted by the printable
 * area's corner, and backgrounds are allowed.
 */
package com.beldatra.iview.templates.map;

import java.awt.Point;
import java.awt.print.PageFormat;

import stubs.graphkit.IlvRect;
import stubs.graphkit.IlvTransformer;

public class WholeDisplayingPrintStrategy extends AbstractPrintStrategy {
	
	public WholeDisplayingPrintStrategy(IlvRect mapArea) {
		super(mapArea);
	}

	@Override
	public int getPageCount(PageFormat pageFormat) {
		IlvRect drawingArea = getDrawingArea(pageFormat);
		return getHorizontalPageCount(drawingArea) * getVerticalPageCount(drawingArea);
	}

	@Override
	public boolean isBackgroundAllowed() {
		return true;
	}

	@Override
	public Point getOriginPoint(PageFormat pageFormat) {
		IlvRect drawingArea = getDrawingArea(pageFormat);
		// The origin is the printable area's top-left corner as given by the drawing area.
		return new Point(drawingArea.x, drawingArea.y);
	}
	
	@Override
	public IlvRect getDrawingArea(PageFormat pageFormat, int pageIndex) {
		IlvRect drawingArea = getDrawingArea(pageFormat);
		if(pageIndex >= getHorizontalPageCount(drawingArea) * getVerticalPageCount(drawingArea)) {
			// An index at or past the page count yields null, which marks that no such page
			// exists.
			return null;
		} else {
			return drawingArea;
		}
	}

	@Override
	public IlvTransformer getTransformer(PageFormat pageFormat, int pageIndex) {
		IlvTransformer transformer = _view.getTransformer();
		IlvRect drawingArea = getDrawingArea(pageFormat);
		transformer.zoom(getHorizontalScale(pageFormat), getVerticalScale(pageFormat));
		transformer.translate(-drawingArea.x, -drawingArea.y);
		return transformer;
	}

	@Override
	public double getHorizontalScale(PageFormat pageFormat) {
		IlvRect drawingArea = getDrawingArea(pageFormat);
		IlvRect mapSize = getMapSize();
		// Fits the whole map into the printable area. A 500x500 area and a 2000x1000 map give
		// 0.25.
		return Math.min(((double)drawingArea.width) / ((double)mapSize.width),
				((double)drawingArea.height) / ((double)mapSize.height));
	}

	@Override
	public double getVerticalScale(PageFormat pageFormat) {
		// Reuses the horizontal scale to keep the aspect ratio; that scale already fits the map
		// height.
		return getHorizontalScale(pageFormat);
	}
}
