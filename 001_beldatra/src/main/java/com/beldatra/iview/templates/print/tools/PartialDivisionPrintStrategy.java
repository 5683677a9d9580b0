/*
 * Declares a topographic-map print strategy, a subclass of AbstractTopoMapPrintStrategy, that
 * holds row and column counts, a drawing rectangle and a transformer as private state. Its queries
 * use the java.awt.print PageFormat type: one page-count overload takes a page format, and the
 * per-page drawing-area and transformer queries take a page format and a zero-or-more page index.
 */
package com.beldatra.iview.templates.print.tools;

import java.awt.print.PageFormat;

import stubs.graphkit.IlvRect;
import stubs.graphkit.IlvTransformer;

/**
 * The row count, column count, drawing area and transformer fields are private, so subclasses and
 * callers can reach this state only through the methods declared here.
 */
public class PartialDivisionPrintStrategy extends AbstractTopoMapPrintStrategy{
	private int rowCount;
	private int columnCount;

	private IlvRect drawingArea;
	private IlvTransformer transformer;

	public PartialDivisionPrintStrategy() {
		throw new Error("Unresolved compilation problems: \n\tThe import ilog cannot be resolved\n\tThe import ilog cannot be resolved\n\tThe type PartialDivisionPrintStrategy must implement the inherited abstract method TopoMapPrintStrategy.setMapArea(IlvRect)\n\tIlvRect cannot be resolved to a type\n\tIlvTransformer cannot be resolved to a type\n\tIlvTransformer cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n\tIlvTransformer cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n\tIlvTransformer cannot be resolved to a type\n\tIlvTransformer cannot be resolved to a type\n");
	}

	public int getPageCount() {
		throw new Error("Unresolved compilation problems: \n\tIlvRect cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n");
	}

	/**
	 * Unlike the no-argument overload, this page count is asked for a specific PageFormat.
	 */
	public int getPageCount(PageFormat pageFormat) {
		throw new Error("Unresolved compilation problems: \n\tIlvRect cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n");
	}

	/**
	 * Takes the same page format and page index as the transformer query below, so a caller can
	 * fetch both the rectangle and the transformer for one page.
	 */
	public IlvRect getDrawingArea(PageFormat pageFormat,int pageIndex) {
		throw new Error("Unresolved compilation problems: \n\tIlvRect cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n");
	}

	public IlvTransformer getTransformer(PageFormat pageFormat, int pageIndex) {
		throw new Error("Unresolved compilation problems: \n\tIlvTransformer cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n\tIlvTransformer cannot be resolved to a type\n\tIlvTransformer cannot be resolved to a type\n");
	}

	/**
	 * The body is empty: the given rectangle is not stored, and no field of this class changes on
	 * this call, whatever mapArea is, null included.
	 */
	public void setMapArea(IlvRect mapArea) {
	}
}
