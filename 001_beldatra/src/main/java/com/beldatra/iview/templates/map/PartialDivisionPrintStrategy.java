package com.beldatra.iview.templates.map;

import java.awt.print.PageFormat;

import unnamed.IlvRect;
import unnamed.IlvTransformer;

/**
 * Decouple a Image on multiple pages
 *
 */
public class PartialDivisionPrintStrategy extends AbstractPrintStrategy
{
    /**
     * Rows and columns of the page grid that the image is spread over.
     */
    private int _rowCount;
    private int _columnCount;
    private IlvRect _drawingArea;
    private IlvTransformer _transformer;

    public PartialDivisionPrintStrategy(IlvRect mapArea)
    {
        super(null);
        throw new Error("Unresolved compilation problems: \n\tThe import ilog cannot be resolved\n\tThe import ilog cannot be resolved\n\tIlvRect cannot be resolved to a type\n\tIlvTransformer cannot be resolved to a type\n\tIlvTransformer cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n\tIlvTransformer cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n\tIlvTransformer cannot be resolved to a type\n\tIlvTransformer cannot be resolved to a type\n");
    }

    @Override
    public int getPageCount(PageFormat format)
    {
       throw new Error("Unresolved compilation problems: \n\tIlvRect cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n");
    }

    @Override
    public boolean isBackgroundAllowed()
    {
        throw new Error("Unresolved compilation problem: \n");
    }

	@Override
	public IlvRect getDrawingArea(PageFormat pageformat, int page) {
		throw new Error("Unresolved compilation problems: \n\tIlvRect cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n");
	}

	@Override
	public IlvTransformer getTransformer(PageFormat pageformat, int page) {
		throw new Error("Unresolved compilation problems: \n\tIlvTransformer cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n\tIlvTransformer cannot be resolved to a type\n\tIlvTransformer cannot be resolved to a type\n");
	}
}
