package com.beldatra.iview.templates.map;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

import stubs.graphkit.IlvManager;
import stubs.graphkit.IlvManagerView;

/**
 * Prints a manager's map through java.awt.print and leaves page counting, drawing area and
 * transformer to the IPrintStrategy.
 */
class MapPrintable implements Printable{

	private IlvManager _manager;
	private IlvManagerView _managerView;
	private IPrintStrategy _strategy;

	MapPrintable(IlvManager manager, IlvManagerView managerView, IPrintStrategy strategy) {
		throw new Error("Unresolved compilation problems: \n\tThe import ilog cannot be resolved\n\tThe import ilog cannot be resolved\n\tThe import ilog cannot be resolved\n\tThe import ilog cannot be resolved\n\tThe import ilog cannot be resolved\n\tIlvManager cannot be resolved to a type\n\tIlvManagerView cannot be resolved to a type\n\tIlvManager cannot be resolved to a type\n\tIlvManagerView cannot be resolved to a type\n\tIlvManager cannot be resolved to a type\n\tIlvManagerView cannot be resolved to a type\n\tIlvManager cannot be resolved to a type\n\tIlvManagerView cannot be resolved to a type\n\tIlvManager cannot be resolved to a type\n\tIlvManagerView cannot be resolved to a type\n\tIlvManager cannot be resolved to a type\n\tIlvManagerView cannot be resolved to a type\n\tIlvManagerView cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n\tThe method getDrawingArea(PageFormat, int) from the type IPrintStrategy refers to the missing type IlvRect\n\tIlvTransformer cannot be resolved to a type\n\tThe method getTransformer(PageFormat, int) from the type IPrintStrategy refers to the missing type IlvTransformer\n\tIlvManager cannot be resolved to a type\n\tIlvManagerView cannot be resolved to a type\n\tIlvManager cannot be resolved to a type\n\tIlvManagerView cannot be resolved to a type\n\tIlvManager cannot be resolved to a type\n\tIlvManagerView cannot be resolved to a type\n\tIlvManager cannot be resolved to a type\n\tIlvManagerView cannot be resolved to a type\n\tIlvManager cannot be resolved to a type\n\tIlvManagerView cannot be resolved to a type\n");
	}

	/**
	 * The count is tied to the given PageFormat, so other paper or another orientation can give a
	 * different count.
	 */
	int getPageCount(PageFormat format) {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Printable contract: page is zero-based and the result must be PAGE_EXISTS or NO_SUCH_PAGE.
	 * The print system may call this more than once for the same page.
	 */
	@Override
	public int print(Graphics g, PageFormat format, int page) {
		throw new Error("Unresolved compilation problem: \n");
	}

	/**
	 * Takes Graphics2D; the Graphics that java.awt.print passes to print can be cast to it.
	 */
	private void drawPage(Graphics2D g, PageFormat format, int page) {
		throw new Error("Unresolved compilation problems: \n\tIlvManagerView cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n\tThe method getDrawingArea(PageFormat, int) from the type IPrintStrategy refers to the missing type IlvRect\n\tIlvTransformer cannot be resolved to a type\n\tThe method getTransformer(PageFormat, int) from the type IPrintStrategy refers to the missing type IlvTransformer\n\tIlvManager cannot be resolved to a type\n\tIlvManagerView cannot be resolved to a type\n");
	}

	private void drawCropMarks(Graphics2D g, PageFormat format) {
		throw new Error("Unresolved compilation problem: \n");
	}
}
