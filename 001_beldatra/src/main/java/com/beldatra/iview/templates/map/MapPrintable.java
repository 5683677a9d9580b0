/*
 * Prints a map one page at a time through java.awt.print. A print strategy decides how many pages
 * there are, which part of the map each page shows, with which transformer, and at which origin.
 * Each page is drawn through the manager view if one is set, and through the manager otherwise.
 * The page is drawn on a copy of the Graphics, and crop marks go on the original afterwards, at
 * the corners of the imageable area.
 */
package com.beldatra.iview.templates.map;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.Rectangle2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import stubs.graphkit.IlvManager;
import stubs.graphkit.IlvManagerView;
import stubs.graphkit.IlvRect;
import stubs.graphkit.IlvTransformer;

class MapPrintable implements Printable{

	private IlvManager _manager;
	private IlvManagerView _managerView;
	private IPrintStrategy _strategy;

	MapPrintable(IlvManager manager, IlvManagerView managerView, IPrintStrategy strategy) {
		_manager = manager;
		_managerView = managerView;
		_strategy = strategy;
	}

	int getPageCount(PageFormat format) {
		return _strategy.getPageCount(format);
	}

	@Override
	public int print(Graphics g, PageFormat format, int page) {
		// Returning NO_SUCH_PAGE for an index outside 0 to count-1 is how a Printable ends the
		// print job; the count is asked of the strategy on each call.
		if (page < 0 || page >= getPageCount(format)) {
			return NO_SUCH_PAGE;
		}
		// A copy, so the clip and translation set in drawPage go away with dispose and do not
		// shift or cut off the crop marks.
		Graphics2D g2 = (Graphics2D) g.create();
		drawPage(g2, format, page);
		g2.dispose();
		drawCropMarks((Graphics2D) g, format);
		return PAGE_EXISTS;
	}

	/**
	 * Takes Graphics2D; the Graphics that java.awt.print passes to print can be cast to it. The
	 * page's drawing area is moved to the strategy's origin point and clipped to the imageable area.
	 */
	private void drawPage(Graphics2D g, PageFormat format, int page) {
		IlvRect area = _strategy.getDrawingArea(format, page);
		if (area == null) {
			return;
		}
		IlvTransformer transformer = _strategy.getTransformer(format, page);
		Point origin = _strategy.getOriginPoint(format);
		g.clip(new Rectangle2D.Double(format.getImageableX(), format.getImageableY(),
				format.getImageableWidth(), format.getImageableHeight()));
		// Puts the area's corner at the origin plus the imageable corner: with origin.x 72,
		// imageable X 72 and area.x 472, the shift is 72 + 72 - 472 = -328.
		g.translate(origin.x + format.getImageableX() - area.x, origin.y + format.getImageableY() - area.y);
		if (_managerView != null) {
			_managerView.print(g, transformer, area);
		} else {
			_manager.print(g, transformer, area);
		}
	}

	/** Short marks at the corners of the imageable area. */
	private void drawCropMarks(Graphics2D g, PageFormat format) {
		int x1 = (int) format.getImageableX(), y1 = (int) format.getImageableY();
		int x2 = (int) (x1 + format.getImageableWidth()), y2 = (int) (y1 + format.getImageableHeight());
		// Each mark is 8 units long, starts at a corner and points away from the imageable area.
		int l = 8;
		g.setColor(Color.black);
		g.drawLine(x1 - l, y1, x1, y1);
		g.drawLine(x1, y1 - l, x1, y1);
		g.drawLine(x2, y1, x2 + l, y1);
		g.drawLine(x2, y1 - l, x2, y1);
		g.drawLine(x1 - l, y2, x1, y2);
		g.drawLine(x1, y2, x1, y2 + l);
		g.drawLine(x2, y2, x2 + l, y2);
		g.drawLine(x2, y2, x2, y2 + l);
	}
}
