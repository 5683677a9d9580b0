/*
 * A page strategy that sizes its drawing area and scales from the page format's imageable bounds
 * and the inherited header height, not from a map area. Both scale methods compare getDrawingArea
 * against the imageable area minus the header. getTransformer and the format-based page count are
 * built from those ratios. The count without a format instead counts inherited printPages entries.
 */
package com.beldatra.iview.templates.print.tools;

import java.awt.Point;
import java.awt.print.PageFormat;
import java.util.Iterator;

import stubs.graphkit.IlvRect;
import stubs.graphkit.IlvTransformer;

/** Divide the paint area directly.
 *  Division behave like a whole page, not divide the mapArea.
 */
public class WholeDivisionPrintStrategy extends AbstractTopoMapPrintStrategy {
  public WholeDivisionPrintStrategy() {
    super();
  }

  @Override
  public int getPageCount() {
    // The count is one plus the number of printPages rectangles whose y is zero, so an empty list
    // gives 1.
    int pageAmount = 1;
    for (Iterator it = printPages.iterator(); it.hasNext(); ) {
      pageAmount += ( ((IlvRect) it.next()).y == 0) ? 1 : 0; //count those y == 0
    }
    return pageAmount;
  }

  @Override
  public int getPageCount(final PageFormat pageFormat) {
    // The imageable width and height appear both above and below the division, so the result
    // reduces to 1 divided by the product of the two scales, truncated toward zero.
    return (int) (pageFormat.getImageableWidth() * pageFormat.getImageableHeight() /
                  (getHorizontalScale(pageFormat) * getVerticalScale(pageFormat) *
                   pageFormat.getImageableWidth() *
                   pageFormat.getImageableHeight()));
  }

  @Override
  public Point getOriginPoint(final PageFormat pageFormat) {
    // x is set negative by the head line width plus imageable X, and y moves down past the header,
    // the head line width and imageable Y.
    return new Point( (int) - (HEAD_LINE_WIDTH_FOR_CONTINUOS_A4 +
                               pageFormat.getImageableX()),
                     (int) (headInfoHeight + HEAD_LINE_WIDTH_FOR_CONTINUOS_A4 +
                            pageFormat.getImageableY()));
  }
  
  @Override
  public IlvRect getDrawingArea(final PageFormat pageFormat, final int
                                           pageIndex) {

    // Depends only on the page format, so every page index gets the same area. With imageable
    // X=Y=72, width and height 648 and header 20, width is 772 and height 1348.
    IlvRect viewArea = new IlvRect(pageFormat.getImageableX(),
                                          pageFormat.getImageableY(),
                                          (pageFormat.getImageableX() +
                                           pageFormat.getImageableX() +
                                           pageFormat.getImageableWidth() -
                                           headInfoHeight),
                                          (pageFormat.getImageableHeight() +
                                           pageFormat.getImageableY() +
                                           pageFormat.getImageableHeight() -
                                           headInfoHeight));
    return viewArea;
  }
  
  @Override
  public IlvTransformer getTransformer(final PageFormat pageFormat, final
                                       int pageIndex) {
    // The horizontal scale is used for both axes, which keeps the aspect ratio. The translation
    // shifts the content up by the header height.
    double scale = getHorizontalScale(pageFormat);
    IlvTransformer transformer = new IlvTransformer(scale, scale, 0, -headInfoHeight);
    return transformer;
  }

  @Override
  public double getHorizontalScale(final PageFormat pageFormat) {
    IlvRect printableArea = new IlvRect(pageFormat.getImageableX(),
                                        pageFormat.getImageableY(),
                                        pageFormat.getImageableWidth(),
                                        pageFormat.getImageableHeight() -
                                        headInfoHeight);
    // With the example numbers above, this gives 772 / 648, about 1.19.
    IlvRect mapArea = getDrawingArea(pageFormat, 0);
    return mapArea.width / (printableArea.width);
  }

  @Override
  public double getVerticalScale(final PageFormat pageFormat) {
    // Only this rectangle's height is read, so using imageable X as its y has no effect. With the
    // example numbers, 1348 / 628 gives about 2.15.
    IlvRect printableArea = new IlvRect(pageFormat.getImageableX(),
                                        pageFormat.getImageableX(),
                                        pageFormat.getImageableWidth(),
                                        pageFormat.getImageableHeight() -
                                        headInfoHeight);
    IlvRect mapArea = getDrawingArea(pageFormat, 0);
    return mapArea.height / (printableArea.height);
  }
}
