/*
 * Paints Swing tab outlines with rounded corners and, for the selected tab only, a slanted
 * trailing edge, drawing borders line by line and filling the selected tab with a gradient.
 * paintTabBorder first calls checkFirstLastTab for the tab in hand, which sets the shared
 * firstInrun and lastInrun fields from the run layout. Every branch and helper then picks its
 * corner and edge segments from those flags. calculateTabWidth, layoutLabel and layoutCloseIcon
 * shift the superclass results by fixed pixel amounts so the wider selected tab, its label and its
 * close icon line up with the painted shape.
 */
package com.beldatra.iview.framework.lookandfeel;

import com.beldatra.iview.templates.tabbedpane.CloseableMetalTabbedPaneUI;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JTabbedPane;
import javax.swing.plaf.ComponentUI;

public class TabbedPaneEclipseStyleUI extends CloseableMetalTabbedPaneUI
{

	/**
	 * Both flags are set by checkFirstLastTab for the tab being painted and read by the paint code
	 * after it. Every branch makes that call before reading them.
	 */
	private boolean lastInrun = false;

	private boolean firstInrun = false;
	/**
	 * Pale blue end of the horizontal gradient for selected LEFT and RIGHT tabs; the other end is
	 * the darker blue made in paintTabBackground.
	 */
	private static final Color BACKGROUND = new Color(231,235,255 );
	/**
	 * Swing calls this factory for each tabbed pane; a new instance each time keeps the per-paint
	 * first/last flags from being shared between panes.
	 */
	public static ComponentUI createUI(JComponent component)
	{
		return new TabbedPaneEclipseStyleUI();
	}
	/**
	 * Draws a rounded upper-left corner only for the first tab in a run: single pixels stepping
	 * from (x+4, y) down to (x+1, y+4), then the left edge from y+5 to y+h.
	 */
	private void drawFirstTab(Graphics g, int x, int y, int w, int h,
			boolean firstInrun)
	{
		if (firstInrun)
		{
			g.drawLine(x + 4, y, x + 5, y);
			g.drawLine(x + 3, y + 1, x + 3, y + 1);
			g.drawLine(x + 2, y + 2, x + 2, y + 2);
			g.drawLine(x + 1, y + 3, x + 1, y + 4);
			g.drawLine(x, y + 5, x, y + h);
		}
	}
	/**
	 * Mirror of drawFirstTab on the right side: with x=0 and w=60 the corner pixels run 56..55 on
	 * row y, then 57, 58 and 59 on the next rows, and the right edge at 60 from y+5 to y+h.
	 */
	private void drawFirstTabRight(Graphics g, int x, int y, int w, int h,
			boolean firstInrun)
	{
		if (firstInrun)
		{
			g.drawLine(x + w - 4, y, x + w - 5, y);
			g.drawLine(x + w - 3, y + 1, x + w - 3, y + 1);
			g.drawLine(x + 2 + w - 4, y + 2, x + 2 + w - 4, y + 2);
			g.drawLine(x - 1 + w, y + 3, x - 1 + w, y + 4);
			g.drawLine(x + 3 - 3 + w, y + 5, x + 3 - 3 + w, y + h);
		}
	}
	/**
	 * A side-placed tab gets the right corner when first in its run and a bottom line across the
	 * tab when last.
	 */
	private void drawDeSelectedTabbedPaneRight(Graphics g, int x, int y, int w,
			int h, boolean firstInrun, boolean lastInrun)
	{
		drawFirstTabRight(g, x, y, w, h, firstInrun);

		if (lastInrun)
		{
			g.drawLine(x, y + h, x + w - 1, y + h);
		}

	}
	/**
	 * If last in the run, the tab is closed with a bottom line and a right edge of height h-1;
	 * otherwise the right edge runs 20 pixels past the bottom, to y+h+19.
	 */
	private void drawDeSelectedTabbedPane(Graphics g, int x, int y, int w,
			int h, boolean firstInrun, boolean lastInrun)
	{
		drawFirstTab(g, x, y, w, h, firstInrun);
		if (lastInrun)
		{
			g.drawLine(x, y + h, x + w - 1, y + h);
			g.drawLine(x + w - 1, y, x + w - 1, y + ((h - 1)));
		}
		else
		{
			g.drawLine(x + w - 1, y, x + w - 1, y + ((h - 1) + 20));
		}
	}

	/**
	 * Rounded lower-left corner: pixels step from (x+1, y+h-5) down to (x+4, y+h-1), then the
	 * bottom line runs from x+5 to x+w. Height comes before width in the parameters, unlike the
	 * other helpers.
	 */
	private void drawBottomFirstTab(Graphics g, int x, int y, int h, int w)
	{
		g.drawLine(x + 1, y + h - 5, x + 1, y + h - 4);
		g.drawLine(x + 2, y + h - 3, x + 2, y + h - 3);
		g.drawLine(x + 3, y + h - 2, x + 3, y + h - 2);
		g.drawLine(x + 4, y + h - 1, x + 5, y + h - 1);
		g.drawLine(x + 5, y + h, x + w, y + h);
	}

	/**
	 * Unconditional upper-left corner used by the TOP branch; its left edge runs from y+4 to
	 * y+h-1, starting one row higher and stopping one row sooner than in drawFirstTab.
	 */
	private void drawTopFirstTab(Graphics g, int x, int y, int h)
	{
		g.drawLine(x + 4, y, x + 5, y);
		g.drawLine(x + 3, y + 1, x + 3, y + 1);
		g.drawLine(x + 2, y + 2, x + 2, y + 2);
		g.drawLine(x + 1, y + 3, x + 1, y + 4);
		g.drawLine(x, y + 4, x, y + (h - 1));
	}
	/**
	 * tabRuns[run] holds the index of the first tab of each run, and lastTabInRun gives the last.
	 * Example: 5 tabs in runs starting at 0 and 3 give tab 3 first=true, last=false, and tab 4
	 * last=true; a run with a single tab sets both flags.
	 */
	private void checkFirstLastTab(int tabIndex)
	{
		int tabCount = tabPane.getTabCount();
		int run = getRunForTab(tabCount, tabIndex);
		lastInrun = tabIndex == lastTabInRun(tabCount, run);
		firstInrun = tabRuns[run] == tabIndex;

	}
	/**
	 * All edges come out in the shadow colour, since it is set right after lightHighlight;
	 * antialiasing is switched on for the Graphics and left on.
	 */
	protected void paintTabBorder(Graphics g, int tabPlacement,
			int tabIndex, int x, int y, int w, int h, boolean isSelected)
	{
		Graphics2D g2d = (Graphics2D) g;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);

		g2d.setColor(lightHighlight);
		g2d.setColor(shadow);
		// Scratch value: the end of the bottom edge in the selected BOTTOM tab, and a one-pixel
		// upward lift for the last tab of run 0.
		int tmp = 0;
		switch (tabPlacement)
		{
		case LEFT:
		{
			if (isSelected)
			{
				checkFirstLastTab(tabIndex);
				if (firstInrun && tabPane.getTabLayoutPolicy() != JTabbedPane.SCROLL_TAB_LAYOUT)
				{
					y--;
				}
				// The top edge starts at x+7, the point where the LEFT background polygon finishes
				// its rounded corner.
				g2d.drawLine(x + 7, y, x + w, y);
				g2d.drawLine(x, y + h, x + w, y + h);
			}
			else
			{
				checkFirstLastTab(tabIndex);
				if (firstInrun)
				{
					g2d.drawLine(x + 5, y, x + w - 1, y);
				}
				else
				{
					g2d.drawLine(x, y, x + w - 1, y);
				}
				// Tabs above the selected one draw their left edge from y+6; the last in the run
				// stops at the bottom, the others run 6 pixels further.
				if (tabIndex < tabPane.getSelectedIndex())
				{
					if (lastInrun)
					{
						g2d.drawLine(x, y + 6, x, y + h);
					}
					else
					{
						g2d.drawLine(x, y + 6, x, y + ((h - 1) + 6));
					}
					drawDeSelectedTabbedPane(g2d, x, y, w, h, firstInrun,
							lastInrun);
				}
				else if (tabIndex > tabPane.getSelectedIndex())
				{
					drawDeSelectedTabbedPane(g2d, x, y, w, h, firstInrun,
							lastInrun);
					// Below the selected tab, the left edge is drawn full height except on a first
					// tab that is not also last, which keeps its rounded corner.
					if(lastInrun || !firstInrun)
					{
						g2d.drawLine(x, y, x, y + h);
					}
				}
				else
				{
					// When isSelected is false but the index equals the selected index, only the
					// top edge drawn above remains.
					return;
				}
			}

		}
			break;
		case RIGHT:
		{

			if (isSelected)
			{
				checkFirstLastTab(tabIndex);
				if (firstInrun && tabPane.getTabLayoutPolicy() != JTabbedPane.SCROLL_TAB_LAYOUT)
				{
					y--;
				}
				// The top edge stops at x+w-8, where the RIGHT background polygon starts its
				// rounded corner.
				g2d.drawLine(x, y, x + w - 8, y);
				g2d.drawLine(x, y + h, x + w, y + h);
				g2d.setColor(shadow);
			}
			else
			{
				checkFirstLastTab(tabIndex);
				if (firstInrun)
				{
					g2d.drawLine(x, y, x + w - 5, y);
					// First tab: the right edge starts below the corner at y+5 and runs 7 pixels
					// past the bottom; middle tabs also extend 7, while the last tab stops at y+h.
					g2d.drawLine(x + w, y + 5, x + w, y + h + 7);
				}
				else if (lastInrun)
				{
					g2d.drawLine(x, y, x + w, y);
					g2d.drawLine(x + w, y, x + w, y + h);
				}
				else
				{
					g2d.drawLine(x, y, x + w, y);
					g2d.drawLine(x + w, y, x + w, y + h + 7);
				}
				drawDeSelectedTabbedPaneRight(g2d, x, y, w, h, firstInrun,
						lastInrun);
			}
		}
			break;
		case BOTTOM:
		{
			// Moves the whole bottom outline one pixel left.
			x--;
			if (isSelected)
			{
				checkFirstLastTab(tabIndex);
				// Selected outline, e.g. w=100 and x=0 after the shift: left edge from y+h-6 up to
				// y, bottom edge 6..70, then pixels at 74..73 and 77 stepping up toward the
				// slanted end that the background polygon fills.
				g2d.drawLine(x, y + h - 6, x, y);
				tmp = w -30;
				g2d.drawLine(x + 6, y + h, x + tmp, y + h);
				g2d.drawLine(x +  w - 26, y + h - 1,
						x +  w - 27, y + h - 1);
				g2d.drawLine(x + 3 + w - 26, y + h - 3 + 1, x + 3 + w - 26,
						y + h - 3 + 1);
				// Unless the tab is last in the run, the bottom line continues from x+w-30 to the
				// tab's right end.
				if(!lastInrun)
				{
					g2d.drawLine(x + w - 30, y + h, x + w, y + h);
				}
				// Selected bottom tabs leave the switch here and never reach the TOP code.
				break;
			}
			else
			{
				checkFirstLastTab(tabIndex);
				if (firstInrun)
				{
					g2d.drawLine(x, y + h - 6, x, y);
				}
				else if (lastInrun)
				{
					tmp = 0;
					// The last tab of run 0 draws its top line one pixel higher.
					if (0 == getRunForTab(tabPane.getTabCount(), tabIndex))
					{
						tmp = 1;
					}
					g2d.drawLine(x, y - tmp, x + w - 1, y - tmp);
				}
				if (tabIndex < tabPane.getSelectedIndex())
				{
					if (firstInrun)
					{
						if(!lastInrun)
						{
							// A first tab that is not also last widens its bottom line by 10
							// pixels, to x+w+10.
							w = w +10;
						}
						drawBottomFirstTab(g2d, x, y, h, w);
					}
					else
					{
						// Other tabs before the selection get a 20-pixel left edge and a bottom
						// line extended 12 pixels past the tab.
						g2d.drawLine(x, y, x, y + 19);
						g2d.drawLine(x, y + h, x + w + 12, y + h);
					}
					break;
				}
				else if (tabIndex > tabPane.getSelectedIndex())
				{
					if (firstInrun)
					{
						drawBottomFirstTab(g2d, x, y, h, w);
					}
					else
					{
						g2d.drawLine(x, y + h, x + w, y + h);
					}
					// Tabs after the selection close with a right edge of height h-1.
					g2d.drawLine(x + w, y, x + w, y + (h - 1));
					break;
				}
			}
		}
		// an unselected tab at the selected index continues with the top border
		case TOP:
		default:
		{
			// Shifts the outline one pixel left; a BOTTOM tab that falls through was already
			// shifted once and ends two pixels left.
			x--;

			if (isSelected)
			{
				checkFirstLastTab(tabIndex);
				// In scroll layout the last selected tab's left edge sits one pixel further right.
				if (lastInrun && tabPane.getTabLayoutPolicy() == JTabbedPane.SCROLL_TAB_LAYOUT)
				{
					g2d.drawLine(x + 1, y + h, x + 1, y + 5);
				}
				else
				{
					g2d.drawLine(x, y + h, x, y + 5);
				}
				// For a PortalTabbedPaneUI the last tab's top edge reaches x+w-6 instead of
				// x+w-26; only other UIs draw the pixel at x+w-24, one row down, that starts the
				// slant.
				if (lastInrun && this instanceof PortalTabbedPaneUI)
				{
					g2d.drawLine(x + 6, y, x + w + 20 - 26, y);
				}
				else
				{
					g2d.drawLine(x + 6, y, x + w - 26, y);
				}

				if (!(this instanceof PortalTabbedPaneUI))
				{
					g2d.drawLine(x +  w - 24, y + 1, x + w - 24, y + 1);

				}

				// Upper-left corner pixels, the same steps as drawTopFirstTab without its edge.
				g2d.drawLine(x + 4, y, x + 5, y);
				g2d.drawLine(x + 3, y + 1, x + 3, y + 1);
				g2d.drawLine(x + 2, y + 2, x + 2, y + 2);
				g2d.drawLine(x + 1, y + 3, x + 1, y + 4);
				// Redraws the top edge by position: middle tabs span x..x+w, a first tab of
				// several spans x+6..x+w, a lone tab keeps the gap before the slant, and any other
				// case, such as a last tab, draws only x..x+15.
				if (!lastInrun && !firstInrun)
				{
					g2d.drawLine(x, y, x + w, y);
				}
				else if (firstInrun && tabPane.getTabCount() > 1 && !lastInrun)
				{
					g2d.drawLine(x + 6, y, x + w, y);
				}
				else if(1 == tabPane.getTabCount())
				{
					g2d.drawLine(x + 6, y, x + w - 26, y);
				}
				else
				{
					g2d.drawLine(x, y, x + 15, y);
				}
			}
			else
			{
				checkFirstLastTab(tabIndex);
				// In scroll layout middle tabs move one pixel right.
				if (!lastInrun && !firstInrun
						&& tabPane.getTabLayoutPolicy() == JTabbedPane.SCROLL_TAB_LAYOUT)
				{
					x++;
				}
				if (firstInrun)
				{
					g2d.drawLine(x + 6, y, x + w, y);
				}
				else
				{
					g2d.drawLine(x, y, x + w, y);
				}

				// The last tab in the run also gets a bottom line starting after the corner, at
				// x+6.
				if (lastInrun)
				{
					g2d.drawLine(x + 6, y + h, x + w, y + h);
				}
				// Tabs before the selected one draw left-hand edges and tabs after it draw
				// right-hand edges, closing each side that faces away from the selected tab.
				if (tabIndex < tabPane.getSelectedIndex())
				{
					g2d.drawLine(x, y + 4, x, y + h - 1);
					if (firstInrun)
					{
						drawTopFirstTab(g2d, x, y, h);
					}
					else
					{
						g2d.drawLine(x, y, x, y + 4);
					}
					if (lastInrun)
					{
						g2d.drawLine(x + w, y, x + w, y + h + 1);
					}

				}
				else if (tabIndex > tabPane.getSelectedIndex())
				{
					if (firstInrun)
					{
						drawTopFirstTab(g2d, x, y, h);
					}
					g2d.drawLine(x + w, y, x + w, y + (h - 1));
				}

			}
		}
			break;
		}

	}

	/**
	 * Paints nothing, so no focus rectangle appears on any tab.
	 */
	protected void paintFocusIndicator(Graphics g, int tabPlacement,
			Rectangle[] rects, int tabIndex, Rectangle iconRect,
			Rectangle textRect, boolean isSelected)
	{
	}

	/**
	 * Only the selected tab is filled; unselected tabs return at once and show whatever lies
	 * beneath. For LEFT, BOTTOM and RIGHT the outline polygon is filled in the current Graphics
	 * colour, shifted one pixel left and then one right, and the gradient is painted over the
	 * unshifted polygon; TOP fills it once in place before its gradient.
	 */
	protected void paintTabBackground(Graphics g, int tabPlacement,
			int tabIndex, int x, int y, int w, int h, boolean isSelected)
	{
		int tmpY = y;
		if (!isSelected)
		{
			return;
		}

		Graphics2D g2d = (Graphics2D) g;
		Color white = Color.white;
		Color liangFlostTabBgStart = new Color(155, 185, 230);
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		Polygon backgroundShape =null;

		int[] xArray = null;
		int[] yArray = null;
		Polygon otherbackgroundShape1 =null;
		switch (tabPlacement)
		{
		case LEFT:
		{
			// Outline with a rounded upper-left corner: up the left side from (x+1, y+h) to (x+7,
			// y), across the top, then down the right side.
			xArray = new int[] { x+ 1, x+ 1, x + 2, x + 2, x + 3,
					x + 5, x + 6, x + 7, x+ w, x+ w };
			yArray = new int[] { tmpY+ h, tmpY+ 6, tmpY+ 5, tmpY + 4,
			tmpY + 3, tmpY + 1, tmpY + 1, tmpY, tmpY, tmpY + h };
			int length = xArray.length;
			backgroundShape = new Polygon(xArray, yArray, length);
			otherbackgroundShape1 = new Polygon(xArray, yArray, length);
			otherbackgroundShape1.translate(-1, 0);
			g.fillPolygon(otherbackgroundShape1);
			otherbackgroundShape1.translate(2, 0);
			g.fillPolygon(otherbackgroundShape1);
			// Horizontal gradient from darker blue at the left to BACKGROUND at the right.
			fillGradient(g2d, backgroundShape, liangFlostTabBgStart, BACKGROUND, false);			
		}
			break;
		case BOTTOM:
		{
			// Left edge, rounded lower-left corner, bottom edge to x+w-30, then a slope up to a
			// rounded upper-right corner. With w=100, h=20 and x=y=0: (70,20), steps through
			// (74,19) and (77,18) to (80,16), a diagonal to (89,5), then (95,2) and (100,0).
			xArray = new int[] { x, x, x + 1, x + 1, x + 2,
					x + 4, x + 5, x + 6, x + w - 30, x + w - 29,
					x + w - 26, x + w - 25, x + w - 23, x + w - 22,
					x + w - 21, x + w - 20,  x + w - 11,
					x + w - 9, x + w - 8, x + w - 5,
					x + w - 4, x + w - 1, x + w };
			yArray = new int[] { tmpY , tmpY+ h - 6, tmpY+ h - 5, tmpY
					+ h - 4, tmpY + h - 3, tmpY + h
					- 1, tmpY + h - 1, tmpY + h, tmpY + h, tmpY + h - 1,
					tmpY + h - 1, tmpY + h - 2, tmpY + h - 2, tmpY + h - 3,
					tmpY+ h - 3, tmpY + h - 4, tmpY + 5,
					tmpY + 4, tmpY + 3, tmpY + 2, tmpY+ 1, tmpY+ 1,
					tmpY};
			int length = yArray.length;
		
			backgroundShape = new Polygon(xArray, yArray, length);
			otherbackgroundShape1 = new Polygon(xArray, yArray, length);
			otherbackgroundShape1.translate(-1, 0);
			g.fillPolygon(otherbackgroundShape1);
			otherbackgroundShape1.translate(2, 0);
			g.fillPolygon(otherbackgroundShape1);
			// Vertical gradient from darker blue at the top to white at the bottom.
			fillGradient(g2d, backgroundShape, liangFlostTabBgStart, white, true);			
		}
			break;
		case RIGHT:
		{
			// Rounded upper-right corner from (x+w-8, y) down to (x+w, y+9), with straight left
			// and bottom sides.
			xArray = new int[] { x, x, x + w - 8, x + w - 7, x + w - 6,
					x + w - 5, x + w - 4, x + w - 3, x + w - 2, x + w - 1,
					x + w - 1, x + w, x + w };
			yArray = new int[] { tmpY + h, tmpY, tmpY, tmpY , tmpY + 1,
					tmpY + 2, tmpY + 2, tmpY + 3, tmpY + 4, tmpY + 6,
					tmpY + 5, tmpY + 9, tmpY + h };

			int length = xArray.length;
			backgroundShape = new Polygon(xArray, yArray, length);
			otherbackgroundShape1 = new Polygon(xArray, yArray, length);
			otherbackgroundShape1.translate(-1, 0);
			g.fillPolygon(otherbackgroundShape1);
			otherbackgroundShape1.translate(2, 0);
			g.fillPolygon(otherbackgroundShape1);
			// Horizontal gradient from BACKGROUND at the left to darker blue at the right.
			fillGradient(g2d, backgroundShape, BACKGROUND, liangFlostTabBgStart, false);
		}
			break;
		case TOP:
		default:
		{
			// Shape with a slanted right side: with w=100, h=20 and x=y=0 the top runs from (6,0)
			// to (70,0), steps down to (80,5), slopes to (89,15) and ends at (100,20). The extra
			// 25 pixels that calculateTabWidth gives a selected tab hold this tail.
			xArray = new int[] { x, x, x + 1, x + 1, x + 4, x + 5, x + 6,
					x + w - 30, x + w - 29, x + w - 26, x + w - 25, x + w - 24,
					x + w - 22, x + w - 21, x + w - 20, x + w - 11, x
							+ w - 9, x + w - 8, x + w - 5, x + w };
			yArray = new int[] { tmpY + h, tmpY + 6, tmpY + 5, tmpY + 4,
					tmpY + 1, tmpY + 1, tmpY, tmpY, tmpY + 1, tmpY + 1,
					tmpY + 2, tmpY + 2, tmpY + 3, tmpY + 4, tmpY + 5,
					tmpY + h - 5, tmpY + h - 4, tmpY + h - 3, tmpY + h - 2,
					tmpY + h };
			int length = xArray.length;
			backgroundShape = new Polygon(xArray, yArray, length);
			g.fillPolygon(backgroundShape);

			// Vertical gradient from white at the top to darker blue at the bottom.
			fillGradient(g2d, backgroundShape, white, liangFlostTabBgStart, true);
		}
			break;
		}
	}

	/**
	 * Overlays a highlight and a shadow on a rectangle split in halves: direction 0 splits it top
	 * and bottom with vertical fades, and any other value splits it left and right. The first half
	 * fades from white at alpha 48 to clear, the second from clear to black at alpha 32. With an
	 * odd height such as 7, both halves are 3 rows, at y and y+3, and row y+6 gets no overlay.
	 */
	public static void fillGradient(Graphics g, Rectangle rectangle,
			int direction) {

		Graphics2D g2d = (Graphics2D) g;
		Color highlightColor = new Color(255, 255, 255, 0);

		Color highlight = new Color(255, 255, 255, 48);
		Color shadowColor = new Color(0, 0, 0, 0);
		Color shadow = new Color(0, 0, 0, 32);

		if (direction == 0) {
			fillGradient(g2d, new Rectangle(rectangle.x, rectangle.y,
					rectangle.width, rectangle.height >> 1),
					highlight, highlightColor, true);
			fillGradient(g2d, new Rectangle(rectangle.x, rectangle.y
					+ (rectangle.height >> 1), rectangle.width, rectangle.height >> 1),
					shadowColor, shadow, true);
		} else {
			fillGradient(g2d, new Rectangle(rectangle.x, rectangle.y,
					rectangle.width >> 1, rectangle.height), highlight,
					highlightColor, false);
			fillGradient(g2d, new Rectangle(rectangle.x
					+ (rectangle.width >> 1), rectangle.y, rectangle.width >> 1,
					rectangle.height), shadowColor, shadow, false);
		}
	}

	/**
	 * The gradient spans the shape's bounding box, top to bottom or left to right, and is cyclic;
	 * the previous Paint is put back afterwards so later drawing keeps its colour.
	 */
	public static void fillGradient(Graphics2D g2d, Shape shape,
			Color color1, Color color2, boolean isVertical) {

		Rectangle boundingBox = shape.getBounds();
		GradientPaint paint = null;
		if (isVertical) {
			paint = new GradientPaint(boundingBox.x, boundingBox.y, color1,
					boundingBox.x, boundingBox.height + boundingBox.y, color2,
					true);
		} else {
			paint = new GradientPaint(boundingBox.x, boundingBox.y, color1,
					boundingBox.width + boundingBox.x, boundingBox.y, color2,
					true);
		}

		Paint oldPaint = g2d.getPaint();
		g2d.setPaint(paint);
		g2d.fill(shape);
		g2d.setPaint(oldPaint);
	}

	/**
	 * Starts from the superclass width. Side tabs with no close icon and an empty title lose 7
	 * pixels. Top and bottom tabs gain 14 in that case, 25 when selected outside a
	 * PortalTabbedPaneUI to fit the slanted tail, and 5 otherwise. A null title counts as
	 * non-empty. Example: a selected tab of 60 becomes 85.
	 */
	protected int calculateTabWidth(int tabPlacement, int tabIndex,
			FontMetrics metrics)
	{
		int width = super.calculateTabWidth(tabPlacement, tabIndex, metrics);
		Icon closeableIcon = getCloseIconForTab(tabIndex);
		if (tabPlacement == LEFT || tabPlacement == RIGHT)
		{


			if (null == closeableIcon && "".equals(tabPane.getTitleAt(tabIndex)))
			{
				width -= 7;
			}
		}
		else
		{
			if (null == closeableIcon && "".equals(tabPane.getTitleAt(tabIndex)))
			{
				width += 14;
			}
			else if(tabPane.getSelectedIndex() == tabIndex && false == this instanceof PortalTabbedPaneUI)
            {
                width += 25;
            }
            else
            {
            	width += 5;
            }
		}
		return width;
	}

	/**
	 * Moves the close icon left after the superclass places it: 5 pixels on side tabs, 22 on a
	 * selected top or bottom tab and 2 on others, in step with the widths added in
	 * calculateTabWidth.
	 */
	protected void layoutCloseIcon(int tabPlacement, int tabIndex,
			Rectangle tabBounds, Rectangle clippedTitleRect,
			Rectangle iconBounds, boolean isSelected)
	{
		super.layoutCloseIcon(tabPlacement, tabIndex, tabBounds,
				clippedTitleRect, iconBounds, isSelected);
		if (tabPlacement == LEFT || tabPlacement == RIGHT)
        {
			iconBounds.x -= 5;
        } 
		else
		{
			if(isSelected)
			{

			    iconBounds.x -= 22;
			}
			else
			{

			    iconBounds.x -= 2;
			}
		}
	}

	/**
	 * Shifts the icon and text left after the superclass layout, choosing the amount by the same
	 * empty-title and selected cases as calculateTabWidth; for a selected top or bottom tab the
	 * icon moves 18 pixels and the text 15.
	 */
	protected void layoutLabel(int tabPlacement, FontMetrics metrics,
			int tabIndex, String title, Icon icon, Rectangle tabRect,
			Rectangle iconRect, Rectangle textRect, boolean isSelected)
	{

		super.layoutLabel(tabPlacement, metrics, tabIndex, title, icon,
				tabRect, iconRect, textRect, isSelected);
		Icon closeableIcon = getCloseIconForTab(tabIndex);

		if (tabPlacement == LEFT || tabPlacement == RIGHT)
		{

			if ((null == closeableIcon
					&& "".equals(title)))
			{
	
				iconRect.x -= 2;
			
			}
			else
			{
				iconRect.x -= 3;

				textRect.x = textRect.x - 2;
			}
		}
		else
		{


			if (null == closeableIcon && "".equals(title))
			{
				iconRect.x -= 14;
			}
			else if(isSelected)
			{
				 iconRect.x -= 18; 
		    	 textRect.x = textRect.x - 15;
			}
			else
			{
			    iconRect.x -= 8;
			    textRect.x = textRect.x - 4;
			}


		}
	}
}
