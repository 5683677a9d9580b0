/*
 * Draws the current page of a Pageable scaled to fit the panel, centred as white paper on a grey
 * surround, by passing it to its own print method. That method hands each page to a new
 * MapPrintable built from the manager, view and strategy held here. flipPage can be bound to arrow
 * keys; it stays within the page count and, when a dialog is set, fires a resize event on the
 * dialog's content pane.
 */
package com.beldatra.iview.templates.map;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.KeyStroke;

import stubs.graphkit.IlvManager;
import stubs.graphkit.IlvManagerView;

/**
 * Shows one page of a Pageable at a time and keeps the index of the page shown. As a Printable it
 * prints the map's pages (MapPrintable) with its print strategy.
 */
class PreviewPanel extends JPanel implements Printable {

	/** colour around the paper */
	static final Color BACKGROUND_COLOR_OF_OUTSIDE = Color.gray;

	private Pageable _pageable;
	private int _currentPage;
	private PrintPreviewDialog _dialog;
	private IPrintStrategy _strategy;
	private IlvManager _manager;
	private IlvManagerView _managerView;
	
	PreviewPanel(Pageable pageable)
	{
		_pageable = pageable;
		setBackground(BACKGROUND_COLOR_OF_OUTSIDE);
	}

	PreviewPanel(Pageable pageable, PrintPreviewDialog dialog, IPrintStrategy strategy)
	{
		this(pageable);
		_dialog = dialog;
		_strategy = strategy;
	}

	PreviewPanel(Pageable pageable, IlvManager manager, IPrintStrategy strategy)
	{
		this(pageable);
		_manager = manager;
		_strategy = strategy;
	}

	/**
	 * Repaints at once, so the preview picks up the new objects; MapPrintable uses the view over
	 * the manager when both are set.
	 */
	void setManagerViewAndManager(IlvManagerView managerView, IlvManager manager)
	{
		_managerView = managerView;
		_manager = manager;
		repaint();
	}

	/** Left/Page Up show the previous page, Right/Page Down the next. */
	void enableArrowKeys(boolean enable)
	{
		int[] previous = {KeyEvent.VK_LEFT, KeyEvent.VK_PAGE_UP};
		int[] next = {KeyEvent.VK_RIGHT, KeyEvent.VK_PAGE_DOWN};
		for (int i = 0; i < 2; i++) {
			// When disabled, the keys map to "none", which this class puts no action under, so
			// they do nothing.
			getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(previous[i], 0), enable ? "previousPage" : "none");
			getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(next[i], 0), enable ? "nextPage" : "none");
		}
		getActionMap().put("previousPage", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				previousPage();
			}
		});
		getActionMap().put("nextPage", new AbstractAction() {
			public void actionPerformed(ActionEvent e) {
				nextPage();
			}
		});
	}

	/** Shows the page at the size that fits the panel (paintComponent fits it). */
	void setNormalScale()
	{
		repaint();
	}

	int getPageIndex()
	{
		return _currentPage;
	}

	void nextPage()
	{
		flipPage(1);
	}

	void previousPage()
	{
		flipPage(-1);
	}

	@Override
	public int print(Graphics g, PageFormat format, int page)
	{
		return new MapPrintable(_manager, _managerView, _strategy).print(g, format, page);
	}

	@Override
	public void paintComponent(Graphics g) {
		super.paintComponent(g);
		PageFormat format = _pageable.getPageFormat(_currentPage);
		// Fits the page with a 10-unit margin on each side: a 326x416 panel and a 612x792 page
		// give min(306/612, 396/792) = 0.5, so the paper is 306x396 and sits at (10, 10). The 0.01
		// floor keeps the scale positive when the panel is smaller than the margins.
		double scale = Math.max(0.01, Math.min((getWidth() - 20) / format.getWidth(), (getHeight() - 20) / format.getHeight()));
		int w = (int) (format.getWidth() * scale), h = (int) (format.getHeight() * scale);
		int x = (getWidth() - w) / 2, y = (getHeight() - h) / 2;
		g.setColor(Color.white);
		g.fillRect(x, y, w, h);
		// The created Graphics is moved to the paper's corner and clipped to it, so the page draws
		// in its own coordinates.
		Graphics2D g2 = (Graphics2D) g.create(x, y, w, h);
		g2.scale(scale, scale);
		print(g2, format, _currentPage);
		g2.dispose();
	}

	/** Moves by that many pages, within the pages there are; the dialog's page label follows. */
	public void flipPage(int by) {
		int page = _currentPage + by;
		int count = _pageable.getNumberOfPages();
		// A negative count means the Pageable does not know its page count, so then only the lower
		// bound is checked.
		if (page < 0 || (count >= 0 && page >= count)) {
			return;
		}
		_currentPage = page;
		repaint();
		if (_dialog != null) {
			// A made-up resize event: nothing is resized, but the content pane's component
			// listeners run again.
			_dialog.getContentPane().dispatchEvent(new ComponentEvent(_dialog.getContentPane(), ComponentEvent.COMPONENT_RESIZED));
		}
	}
	
	public boolean hasNext()
	{
		int count = _pageable.getNumberOfPages();
		// When the count is unknown (negative), there is always a next page.
		return count < 0 || _currentPage + 1 < count;
	}
	
	public boolean hasPrevious()
	{
		return _currentPage > 0;
	}
	public int getCurrentPage()
	{
		return _currentPage;
	}
}
