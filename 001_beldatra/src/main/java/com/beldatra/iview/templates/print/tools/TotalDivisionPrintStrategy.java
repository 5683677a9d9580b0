package com.beldatra.iview.templates.print.tools;

import java.awt.print.PageFormat;
import java.util.Iterator;

import stubs.graphkit.IlvRect;
import stubs.graphkit.IlvTransformer;

public class TotalDivisionPrintStrategy extends AbstractTopoMapPrintStrategy {
  private static final double DEFAULT_SCALE = 1.0;
  
  private double scale = DEFAULT_SCALE;
  private IlvTransformer transformer;
  private IlvRect drawingArea;

  public TotalDivisionPrintStrategy() {
    super();
  }

  @Override
  public int getPageCount() {
    // Starts at 1 and adds one per page rectangle whose y is 0; rectangles with y 0, 0 and 50 give
    // 3.
    int pageAmount = 1;
    for (Iterator it = printPages.iterator(); it.hasNext(); ) {
      pageAmount += ( ((IlvRect) it.next()).y == 0) ? 1 : 0; //count those y == 0
    }
    return pageAmount;
  }

  @Override
  public int getPageCount(final PageFormat pageFormat) {
    // The whole map is fitted onto one page, whatever the orientation; the drawing area and the
    // transformer do not depend on the page index.
    return 1;
  }
  
  @Override
  public IlvRect getDrawingArea(final PageFormat pageFormat, final int
                                           pageIndex) {
      // Built from the given page format on each call, so a later format gets its own area.
      drawingArea =createDrawingArea(pageFormat);
    return drawingArea;
  }
  
  @Override
  public IlvTransformer getTransformer(final PageFormat pageFormat, final
                                       int pageIndex) {
    // Both scales are map size over printable size, so their inverses shrink the map, and the
    // smaller one fits both axes. A 1000x500 map on a 500x500 area gives min(0.5, 1) = 0.5.
    double verticalScale = 1/getVerticalScale(pageFormat);
    double horizontalScale = 1/getHorizontalScale(pageFormat);
    scale = Math.min(verticalScale, horizontalScale);

    return new IlvTransformer(scale, scale, mapArea.x, mapArea.y);
  }

  @Override
  public double getHorizontalScale(final PageFormat pageFormat) {
    // Only width and height feed the ratio; the header height is taken off the printable height.
    IlvRect printableArea = new IlvRect(pageFormat.getImageableX(),
                                        pageFormat.getImageableX(),
                                        pageFormat.getImageableWidth(),
                                        pageFormat.getImageableHeight() -
                                        headInfoHeight);
    return mapArea.width / (printableArea.width);
  }

  @Override
  public double getVerticalScale(final PageFormat pageFormat) {
    IlvRect printableArea = new IlvRect(pageFormat.getImageableX(),
                                        pageFormat.getImageableX(),
                                        pageFormat.getImageableWidth(),
                                        pageFormat.getImageableHeight() -
                                        headInfoHeight);
    return mapArea.height / (printableArea.height);
  }
  
  private double calculateScale(PageFormat pageFormat) {
    return Math.max(getHorizontalScale(pageFormat), getVerticalScale(pageFormat));
  }
  
  private IlvRect createDrawingArea(PageFormat pageFormat){
    // Divides by the larger map-to-page ratio; the 1000x500 map above gives max(2, 1) = 2, so the
    // area becomes 500x250, matching the transformer's fit scale.
    double scale = calculateScale(pageFormat);
    return new IlvRect(mapArea.x, mapArea.y, mapArea.width/scale, mapArea.height/scale);
  }
}
