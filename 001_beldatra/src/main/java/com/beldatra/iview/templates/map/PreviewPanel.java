package com.beldatra.iview.templates.map;

import java.awt.Graphics;
import java.awt.print.Pageable;

import javax.swing.JPanel;

/**
 * Shows one page of a Pageable at a time and keeps the index of the page shown.
 */
class PreviewPanel extends JPanel {

	/**
	 * Pageable.getNumberOfPages may return UNKNOWN_NUMBER_OF_PAGES, so that value alone does not
	 * bound _currentPage.
	 */
	private Pageable _pageable;
	private int _currentPage;
	
	PreviewPanel(Pageable pageable)
	{
		throw new Error("Unresolved compilation problems: \n\tThe import ilog cannot be resolved\n\tThe import ilog cannot be resolved\n\tThe import ilog cannot be resolved\n\tThe import ilog cannot be resolved\n\tThe import ilog cannot be resolved\n\tIlvManager cannot be resolved to a type\n\tIlvManagerView cannot be resolved to a type\n\tIlvManager cannot be resolved to a type\n\tIlvManagerView cannot be resolved to a type\n\tIlvManager cannot be resolved to a type\n\tIlvManagerView cannot be resolved to a type\n\tIlvManager cannot be resolved to a type\n\tIlvManagerView cannot be resolved to a type\n\tIlvManager cannot be resolved to a type\n\tIlvManagerView cannot be resolved to a type\n\tIlvManager cannot be resolved to a type\n\tIlvManagerView cannot be resolved to a type\n\tIlvManagerView cannot be resolved to a type\n\tIlvRect cannot be resolved to a type\n\tThe method getDrawingArea(PageFormat, int) from the type IPrintStrategy refers to the missing type IlvRect\n\tIlvTransformer cannot be resolved to a type\n\tThe method getTransformer(PageFormat, int) from the type IPrintStrategy refers to the missing type IlvTransformer\n\tIlvManager cannot be resolved to a type\n\tIlvManagerView cannot be resolved to a type\n\tIlvManager cannot be resolved to a type\n\tIlvManagerView cannot be resolved to a type\n\tIlvManager cannot be resolved to a type\n\tIlvManagerView cannot be resolved to a type\n\tIlvManager cannot be resolved to a type\n\tIlvManagerView cannot be resolved to a type\n\tIlvManager cannot be resolved to a type\n\tIlvManagerView cannot be resolved to a type\n");
	}


	@Override
	public void paintComponent(Graphics g) {
		throw new Error("Unresolved compilation problem: \n");
	}


	public void flipPage(int by) {
		throw new Error("Unresolved compilation problem: \n");
	}
	
	public boolean hasNext()
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	
	public boolean hasPrevious()
	{
		throw new Error("Unresolved compilation problem: \n");
	}
	public int getCurrentPage()
	{
		throw new Error("Unresolved compilation problem: \n");
	}
}
