package com.beldatra.iview.templates.map;

import java.awt.Point;
import java.awt.print.PageFormat;

import unnamed.IlvRect;
import unnamed.IlvTransformer;

/**
 * Base IPrintStrategy; subclasses override only the page layout parts they change and inherit
 * scales, origin point and the rest.
 */
public abstract class AbstractPrintStrategy
    implements IPrintStrategy
{

    public AbstractPrintStrategy(IlvRect mapArea)
    {
        throw new Error("Unresolved compilation problems: \n\tThe import ilog cannot be resolved\n\tThe import ilog cannot be resolved\n\tIlvRect cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n\tIlvTransformer cannot be resolved to a type\n");
    }

    @Override
    public int getPageCount(PageFormat pageFormat)
    {
        throw new Error("Unresolved compilation problem: \n");
    }

    @Override
    public IlvRect getDrawingArea(PageFormat pageFormat, int pageIndex)
    {
        throw new Error("Unresolved compilation problem: \n\tIlvRect cannot be resolved to a type\n");
    }

    @Override
    public IlvTransformer getTransformer(PageFormat pageFormat, int pageIndex)
    {
        throw new Error("Unresolved compilation problem: \n\tIlvTransformer cannot be resolved to a type\n");
    }

    @Override
    public double getHorizontalScale(PageFormat pageFormat)
    {
        throw new Error("Unresolved compilation problem: \n");
    }

    @Override
    public double getVerticalScale(PageFormat pageFormat)
    {
        throw new Error("Unresolved compilation problem: \n");
    }

    @Override
    public boolean isBackgroundAllowed()
    {
        throw new Error("Unresolved compilation problem: \n");
    }

    @Override
    public Point getOriginPoint(PageFormat pageFormat)
    {
        throw new Error("Unresolved compilation problem: \n");
    }

    /**
     * Protected so subclasses can share the map bounds.
     */
    protected IlvRect _mapArea;
    /**
     * A scale of 1 leaves map coordinates unchanged on paper.
     */
    private static final double DEFAULT_SCALE = 1D;
}
