/*
 * Prints a graph-kit manager view as pages by handing the page count, drawing area and transformer
 * to the TopoMapPrintStrategy given at construction. For each page, drawPage fills the strategy's
 * drawing area with the view's content colour and then has the view print itself through the
 * strategy's transformer. When header info is enabled, drawHeadInfo adds a localized page label
 * whose x position depends on which shared strategy instance is in use. It also records the font
 * height that getRealHeadHeight returns. The label text comes from a resource bundle that the
 * static initializer loads once from the default locale.
 */
package com.beldatra.iview.templates.print.tools;

import com.beldatra.iview.templates.print.PrintableTool;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import stubs.graphkit.IlvManagerView;
import stubs.graphkit.IlvRect;
import stubs.graphkit.IlvTransformer;

public class TopoMapPrintable extends PrintableTool {
  private static ResourceBundle res;

  /**
   * These are shared instances. drawHeadInfo compares the strategy by reference with
   * WHOLE_DIVISION_PRINT_STRATEGY, so only this exact object gets the whole-division label offset.
   */
  public static TopoMapPrintStrategy WHOLE_DIVISION_PRINT_STRATEGY = new
      WholeDivisionPrintStrategy();
  public static TopoMapPrintStrategy TOTAL_DIVISION_PRINT_STRATEGY = new
      TotalDivisionPrintStrategy();
  public static TopoMapPrintStrategy PARTIAL_DIVISION_PRINT_STRATEGY = null;

  private IlvManagerView ilvManagerView;
  private TopoMapPrintStrategy printStrategy;
  /**
   * Holds the header font height. drawHeadInfo sets it, and it stays zero until that method has
   * run with header info enabled and a non-null graphics.
   */
  private int headHeight;
  private Graphics2D graphics;

  public TopoMapPrintable(final IlvManagerView ilvManagerView, final
                          TopoMapPrintStrategy printStrategy) {
    this.ilvManagerView = ilvManagerView;
    this.printStrategy = printStrategy;
  }

  public TopoMapPrintable(final IlvManagerView ilvManagerView, final
                          TopoMapPrintStrategy printStrategy, final String
                          head,
                          final String user) {
    this.ilvManagerView = ilvManagerView;
    this.printStrategy = printStrategy;
  }

  @Override
  public int getPageCount() {
    return printStrategy.getPageCount();
  }

  @Override
  public int getPageCount(final PageFormat pageFormat) {
    return printStrategy.getPageCount(pageFormat);
  }

  @Override
  protected void drawPage(final Graphics2D g2,
                              final PageFormat pageFormat,
                              final int pageIndex) {
    // The component's background is read before drawing and written back afterwards, so the view's
    // on-screen background ends as it was.
    Component comp = ilvManagerView.getView();
    IlvRect drawingArea = printStrategy.getDrawingArea(pageFormat, pageIndex);
    IlvTransformer transformer = printStrategy.getTransformer(pageFormat,
        pageIndex);
    Color contentColor = ilvManagerView.getContentColor();
    Color saveColor = comp.getBackground();
    // The content colour is painted first so the page carries the view's background, which the
    // view's print call then draws over.
    g2.setColor(contentColor);
    g2.fillRect( (int) drawingArea.x, (int) drawingArea.y, (int) drawingArea.width,
                (int) drawingArea.height);
    ilvManagerView.print(g2, transformer, drawingArea);
    comp.setBackground(saveColor);
  }

  @Override
  protected void drawHeadInfo(final Graphics2D g, final PageFormat pf,
                              final int pageIndex) {
    if (headInfoEnabled) {
      super.drawHeadInfo(g, pf, pageIndex);
      if (g != null) {
        g.setFont(TOPOMAP_HEAD_FONT);
        g.setColor(Color.black);
        fm = g.getFontMetrics();
        headHeight = fm.getHeight();
        // x starts at (pageIndex + 1) imageable widths, so page 0 keeps exactly one width.
        int x = (int) ((pageIndex + 1) * pf.getImageableWidth());
        if (pageIndex != 0) {
          if (printStrategy == WHOLE_DIVISION_PRINT_STRATEGY) {
            x += 6;
          }
          else {
            // The compound assignment truncates to int. For other strategies, x works out to 1.25
            // widths for any index above zero: with width 648 and index 2 that is 1944 - (1296 -
            // 162) = 810, while whole division gives 1944 + 6 = 1950.
            x -= (pf.getImageableWidth()) * (pageIndex) -
                pf.getImageableWidth() / 4;
          }
        }
        String pageStr = res.getString("Page");
        String pageMessage = pageStr + "  " + (pageIndex + 1);

        g.drawString(pageMessage, x, (int)pf.getImageableY());
      }
    }
  }

  @Override
  public Object clone() {
    TopoMapPrintable aPrintImpl = (TopoMapPrintable) super.clone();
    return aPrintImpl;
  }

  @Override
  public void setHeadInfoEnabled(boolean headInfoEnabled) {
    super.setHeadInfoEnabled(headInfoEnabled);
  }

  /** get whole height of head, that is head info or page param height.
   */
  public int getRealHeadHeight(final int pageIndex, final PageFormat pf) {
    // Returns the last recorded font height and ignores both the page index and the format.
    int height = headHeight;

    return height;
  }

  private FontMetrics fm;



  private static Font TOPOMAP_HEAD_FONT = new Font("TimesRoman", Font.PLAIN,
      14);

  /**
   * The bundle name is built from the default locale's language and country when the class loads,
   * and every instance shares the resulting res.
   */
  static
  {
    Locale l = Locale.getDefault();
    String countryString = l.getCountry();
    String languageString = l.getLanguage();

    String bundleName = "iview.utils.topx.resources.iview" + languageString +
        ":local" + countryString;

    res = (ResourceBundle)Resources
        .getEmsViewBundle(bundleName);
  }
}
