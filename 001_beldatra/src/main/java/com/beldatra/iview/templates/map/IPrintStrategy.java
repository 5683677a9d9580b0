package com.beldatra.iview.templates.map;

import java.awt.Point;
import java.awt.print.PageFormat;

import stubs.graphkit.IlvRect;
import stubs.graphkit.IlvTransformer;

/**
 * How a map is laid out on printed pages: the number of pages, the part of the (scaled) map each
 * page shows and the transformer from map to paper.
 */
public interface IPrintStrategy {
    /** page index whose drawing area stands for any page */
    int DRAWINGAREA_OF_PAGE = 0;

    /** page index whose transformer gives the strategy's scale */
    int BUILDSTRATEGY = 0;

    int getPageCount(PageFormat pageFormat);

    /** The page's area in paper coordinates of the scaled map, or null past the last page. */
    IlvRect getDrawingArea(PageFormat pageFormat, int pageIndex);

    IlvTransformer getTransformer(PageFormat pageFormat, int pageIndex);

    double getHorizontalScale(PageFormat pageFormat);

    double getVerticalScale(PageFormat pageFormat);

    boolean isBackgroundAllowed();

    /** Where the map's origin is put on the paper. */
    Point getOriginPoint(PageFormat pageFormat);
}
