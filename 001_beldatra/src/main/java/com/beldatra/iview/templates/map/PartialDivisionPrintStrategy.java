/*
 * Splits the unscaled map into a grid of imageable-area-sized pages, running row by row, with the
 * background allowed and a reset transformer. getPageCount stores the column and row counts that
 * getDrawingArea then uses, so getDrawingArea calls it first. The area and transformer fields are
 * reused from call to call.
 */
package com.beldatra.iview.templates.map;

import java.awt.print.PageFormat;

import stubs.graphkit.IlvRect;
import stubs.graphkit.IlvTransformer;

/**
 * Decouple a Image on multiple pages
 *
 */
public class PartialDivisionPrintStrategy extends AbstractPrintStrategy
{
    private int _rowCount;
    private int _columnCount;
    private IlvRect _drawingArea;
    private IlvTransformer _transformer;

    public PartialDivisionPrintStrategy(IlvRect mapArea)
    {
        super(mapArea);
    }

    @Override
    public int getPageCount(PageFormat format)
    {
        IlvRect drawingArea = getDrawingArea(format);
        _columnCount = getHorizontalPageCount(drawingArea);
        _rowCount = getVerticalPageCount(drawingArea);
        return _columnCount * _rowCount;
    }

    @Override
    public boolean isBackgroundAllowed()
    {
        return true;
    }

	/**
	 * The page's part of the unscaled map; the last column and row only hold what is left of it.
	 */
	@Override
	public IlvRect getDrawingArea(PageFormat pageformat, int page) {
		if (page >= getPageCount(pageformat)) {
			return null;
		}
		_drawingArea = getDrawingArea(pageformat);
		IlvRect mapOnPaper = getMapSize();
		mapOnPaper.translate(_drawingArea.x, _drawingArea.y);
		_drawingArea.translate((page % _columnCount) * _drawingArea.width, (page / _columnCount) * _drawingArea.height);
		// Clipping to the map placed at the imageable corner trims the last column and row: a
		// 1000-wide map on 400-wide pages gives 3 columns, and the third shows only 200.
		return _drawingArea.intersection(mapOnPaper);
	}

	@Override
	public IlvTransformer getTransformer(PageFormat pageformat, int page) {
		if (_transformer == null) {
			_transformer = new IlvTransformer();
		}
		_transformer.reset();
		return _transformer;
	}
}
