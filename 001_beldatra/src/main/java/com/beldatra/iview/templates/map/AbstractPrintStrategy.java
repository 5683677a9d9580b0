package com.beldatra.iview.templates.map;

import java.awt.Point;
import java.awt.print.PageFormat;

import stubs.graphkit.IlvManagerView;
import stubs.graphkit.IlvRect;
import stubs.graphkit.IlvTransformer;

/**
 * Base IPrintStrategy; subclasses override only the page layout parts they change and inherit
 * scales, origin point and the rest.
 */
public abstract class AbstractPrintStrategy
    implements IPrintStrategy
{

    public AbstractPrintStrategy(IlvRect mapArea)
    {
        _mapArea = mapArea;
    }

    /**
     * Pages across times pages down, at this strategy's scale.
     */
    @Override
    public int getPageCount(PageFormat pageFormat)
    {
        IlvRect drawingArea = getDrawingArea(pageFormat);
        return getHorizontalPageCount(drawingArea) * getVerticalPageCount(drawingArea);
    }

    /**
     * The page's part of the map: the imageable area moved right by its column and down by its
     * row (pages run row by row), or null past the last page.
     */
    @Override
    public IlvRect getDrawingArea(PageFormat pageFormat, int pageIndex)
    {
        IlvRect drawingArea = getDrawingArea(pageFormat);
        int horizontalPageCount = getHorizontalPageCount(drawingArea);
        if (pageIndex >= horizontalPageCount * getVerticalPageCount(drawingArea))
        {
            return null;
        }
        drawingArea.translate((pageIndex % horizontalPageCount) * drawingArea.width,
            (pageIndex / horizontalPageCount) * drawingArea.height);
        return drawingArea;
    }

    /**
     * The map scaled by this strategy's scales; the page's offset comes from its drawing area.
     */
    @Override
    public IlvTransformer getTransformer(PageFormat pageFormat, int pageIndex)
    {
        IlvTransformer transformer = new IlvTransformer();
        transformer.zoom(getHorizontalScale(pageFormat), getVerticalScale(pageFormat));
        return transformer;
    }

    @Override
    public double getHorizontalScale(PageFormat pageFormat)
    {
        return DEFAULT_SCALE;
    }

    @Override
    public double getVerticalScale(PageFormat pageFormat)
    {
        return DEFAULT_SCALE;
    }

    @Override
    public boolean isBackgroundAllowed()
    {
        return false;
    }

    @Override
    public Point getOriginPoint(PageFormat pageFormat)
    {
        return new Point((int) pageFormat.getImageableX(), (int) pageFormat.getImageableY());
    }

    /**
     * The imageable area of the page, in paper coordinates.
     */
    protected IlvRect getDrawingArea(PageFormat pageFormat)
    {
        return new IlvRect(pageFormat.getImageableX(), pageFormat.getImageableY(),
            pageFormat.getImageableWidth(), pageFormat.getImageableHeight());
    }

    /** Pages across for the unscaled map. */
    protected int getHorizontalPageCount(IlvRect drawingArea)
    {
        return getHorizontalPageCount(getMapSize(), drawingArea);
    }

    /** Pages down for the unscaled map. */
    protected int getVerticalPageCount(IlvRect drawingArea)
    {
        return getVerticalPageCount(getMapSize(), drawingArea);
    }

    protected int getHorizontalPageCount(IlvRect mapSize, IlvRect drawingArea)
    {
        return Math.max(1, (int) Math.ceil((double) mapSize.width / drawingArea.width));
    }

    protected int getVerticalPageCount(IlvRect mapSize, IlvRect drawingArea)
    {
        return Math.max(1, (int) Math.ceil((double) mapSize.height / drawingArea.height));
    }

    /** The map's size, from the origin. */
    protected IlvRect getMapSize()
    {
        return new IlvRect(0, 0, _mapArea.width, _mapArea.height);
    }

    /** The map's size at the given scale. */
    protected IlvRect getCorrectedMapSize(double scale)
    {
        return new IlvRect(0, 0, _mapArea.width * scale, _mapArea.height * scale);
    }

    /**
     * Protected so subclasses can share the map bounds.
     */
    protected IlvRect _mapArea;
    /**
     * The strategy's own view, not shown anywhere: its transformer is the identity.
     */
    protected IlvManagerView _view = new IlvManagerView();
    /**
     * A scale of 1 leaves map coordinates unchanged on paper.
     */
    private static final double DEFAULT_SCALE = 1D;
}
