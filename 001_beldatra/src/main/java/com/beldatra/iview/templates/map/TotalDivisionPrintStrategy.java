package com.beldatra.iview.templates.map;

import java.awt.print.PageFormat;

import stubs.graphkit.IlvRect;
import stubs.graphkit.IlvTransformer;

/**
 * This printing strategy makes sure to divide the area to print in pages matching the area to print by calculating
 * if the scale is adequate for one of the dimension and performing scrolling on the second dimension using
 * several pages.
 */
public class TotalDivisionPrintStrategy extends AbstractPrintStrategy {
	//inner caches
	private double _scale;
	/**
	 * Cached so that getTransformer hands back the same instance on every call; each call resets
	 * it.
	 */
	private IlvTransformer _transformer;
	/**
	 * Shared by every createDrawingArea call, so a returned rectangle is overwritten by the next
	 * call.
	 */
	private IlvRect _drawingArea;

	public TotalDivisionPrintStrategy(IlvRect mapArea) {
		super(mapArea);
	}

	@Override
	public int getPageCount(PageFormat pageFormat) {
		IlvRect drawingArea = getDrawingArea(pageFormat);
		return getHorizontalPageCount(drawingArea) * getVerticalPageCount(drawingArea);
	}

	@Override
	public IlvRect getDrawingArea(PageFormat pageFormat, int pageIndex) {
		double calculatedScale = calculateScale(pageFormat);
		IlvRect mapSize = getCorrectedMapSize(calculatedScale);
		IlvRect drawingArea = createDrawingArea(pageFormat);
		//if the map size is smaller than the drawing area
		//adapt the drawing area to avoid create extra page
		if(mapSize.width < drawingArea.width && mapSize.height < drawingArea.height) {
			drawingArea.width = mapSize.width;
			drawingArea.height = mapSize.height;
		}
		// Pages are numbered row by row across the scaled map.
		int pageCount = getHorizontalPageCount(mapSize, drawingArea)
				* getVerticalPageCount(mapSize, drawingArea);
		// An index past the last page returns null, which ends the print run.
		if(pageIndex >= pageCount) {
			return null;
		} else {
			int horizontalPageCount = getHorizontalPageCount(mapSize, drawingArea);
			// With 3 pages per row, index 4 falls in column 1 of row 1.
			int horizontalPageIndex = pageIndex % horizontalPageCount;
			int verticalPageIndex = pageIndex / horizontalPageCount;
			IlvRect paintingArea = new IlvRect(drawingArea.x, drawingArea.y, drawingArea.width, drawingArea.height);
			// Each page is offset by whole drawing-area widths and heights from the first one.
			paintingArea.translate(horizontalPageIndex * drawingArea.width, verticalPageIndex * drawingArea.height);
			// The map on paper starts at the drawing area's corner, as the first page does.
			mapSize.translate(drawingArea.x, drawingArea.y);
			paintingArea = paintingArea.intersection(mapSize);
			return paintingArea;
		}
	}

	@Override
	public IlvTransformer getTransformer(PageFormat pageFormat, int pageIndex) {
		if(_transformer == null) {
			_transformer = new IlvTransformer();
		}
		IlvTransformer toTransform = _view.getTransformer();
		// Reset for every page so that zoom and translation do not pile up across calls.
		_transformer.reset();
		_transformer.translate(toTransform.getTranslateX(),	toTransform.getTranslateY());
		_transformer.zoom(getHorizontalScale(pageFormat), getVerticalScale(pageFormat));
		return _transformer;
	}

	/**
	 * @param pageFormat the page format
	 * @return the graphic area without margins of printable zone
	 */
	private IlvRect createDrawingArea(PageFormat pageFormat) {
		// Every call cuts the imageable bounds to whole units; later calls reuse the same object.
		int x = (int) pageFormat.getImageableX();
		int y = (int) pageFormat.getImageableY();
		int width = (int) pageFormat.getImageableWidth();
		int height = (int) pageFormat.getImageableHeight();
		if(_drawingArea == null) {
			_drawingArea = new IlvRect(x, y, width, height);
		} else {
			_drawingArea.x = x;
			_drawingArea.y = y;
			_drawingArea.width = width;
			_drawingArea.height = height;
		}
		return _drawingArea;
	}

	@Override
	public double getHorizontalScale(PageFormat pageFormat) {
		// The same scale on both axes keeps the map's aspect ratio.
		return calculateScale(pageFormat);
	}

	@Override
	public double getVerticalScale(PageFormat pageFormat) {
		return calculateScale(pageFormat);
	}

	/**
	 * Takes the larger of the two ratios, so the map fills one dimension and overflows the other
	 * onto more pages. For a 500x700 area and a 1000x1000 map, the ratios are 0.5 and 0.7, and 0.7
	 * is used.
	 */
	private double calculateScale(PageFormat pageFormat) {
		IlvRect drawingArea = getDrawingArea(pageFormat);
		IlvRect mapSize = getMapSize();
		//scale for the smaller dimension
		double scaleH = ((double)drawingArea.width) / ((double)mapSize.width);
		double scaleV = ((double)drawingArea.height) / ((double)mapSize.height);
		double scale;
		if(scaleH < scaleV) {
			scale = scaleV;
		} else {
			scale = scaleH;
		}
		return scale;
	}
}
