/*
 * Draws a power shelf: a beveled frame with rounded lower corners, two nut icons, a recessed item
 * area and, inside it, a power box with a state-colored indicator and a "Power" caption. draw,
 * selectedPowerDraw and isInPower each derive the same item-area geometry from bound,
 * topGirderHeight and itemAreaWidth. Selection outlines the whole shelf or, after
 * setPowerSelected(true), highlights only the power box. initFontSzie must run before text is
 * painted because it builds the font used there.
 */
package com.beldatra.iview.templates.devicepanel.model.component;

import com.beldatra.iview.templates.devicepanel.datasource.ComponentData;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.ImageIcon;

public class PowerShelf extends EnvironmentItem {

	private static IviewLogger logger = IviewLogger.getLogger(PowerShelf.class, "IVIEW");

	/**
	 * Indicator divisors: height is split into fifths (offset one fifth, three fifths tall), width
	 * into 25ths.
	 */
	private static final int HEIGHTSCALE = 5;
	private static final int WEIGHTSCALE = 25;
	/**
	 * Loaded relative to RegularShelf's class, so nut.gif must sit in that class's package.
	 */
	protected ImageIcon nutIcon = new ImageIcon(RegularShelf.class.getResource("nut.gif"));
	protected int topGirderHeight;
	protected int itemAreaWidth;
	protected int itemAreaHeight;
	protected Color rimColor = SHELF_BACKGROUND_COLOR;
	protected String label;
	protected Font font;
	protected Color powerStateColor = getBackground();

	public void setPowerStateColor(Color powerStateColor) {
		this.powerStateColor = powerStateColor;
	}

	public Color getPowerStateColor() {
		return this.powerStateColor;
	}

	public PowerShelf(String name, String label, Rectangle rectangle) {
		super(name, label, rectangle);
		topGirderHeight = 0;
		itemAreaWidth = 0;
		itemAreaHeight = 0;
		this.label = null;
		font = null;
	}

	/**
	 * A 10 px top girder, an item area 60 px narrower and 18 px shorter than the shelf. Example:
	 * 200 x 40 gives itemAreaWidth 140, itemAreaHeight 22.
	 */
	public PowerShelf(ComponentData data, Rectangle rectangle) {
		super(data, rectangle);
		topGirderHeight = 10;
		itemAreaWidth = (rectangle.width - 40) - 2 * 10;
		itemAreaHeight = (rectangle.height - topGirderHeight) - 8;
		label = null;
	}

	public void draw(Graphics2D g) {
		initFontSzie();
		int width = bound.width;
		int height = bound.height;
		// itemOffset is the item area's side margin; with the data constructor and an unchanged
		// bound width it is (width - 20 - (width - 60)) / 2 = 20, so width 200 spans left + 20 to
		// left + 180.
		int itemOffset = (width - 20 - itemAreaWidth) / 2;
		int rims = 5;
		int arcs = rims + rims;
		int left = bound.x;
		int top = bound.y;
		int right = left + width;
		int bottom = top + height;
		int repLeft = left + itemOffset;
		int repTop = top + topGirderHeight;
		int repBottom = repTop + itemAreaHeight;
		int repRight = right - itemOffset;
		g.setPaint(getBackground());
		g.fillRect(left, top, width, height);
		g.setPaint(Color.white);
		g.draw3DRect(left, top, width - 1, height - 1, true);
		g.setPaint(Color.white);
		g.drawLine(left + 4, top + 1, (right - 5) + 0, top + 1);
		g.drawLine(left + 3, top + 2, (right - 4) + 0, top + 2);
		g.drawLine(left + 1, top + 4, left + 1, (bottom - rims) + 0);
		g.drawLine(left + 2, top + 3, left + 2, (bottom - rims) + 1);
		g.drawLine(left + 5, top + 1, (left + 1) + 0, top + 5);
		g.drawLine(left + 4, top + 1, (left + 1) + 0, top + 4);
		g.drawLine(left + 3, top + 1, (left + 1) + 0, top + 3);
		g.drawLine((right - 5) + 0, top + 1, (right - 2) + 0, top + 5);
		g.drawLine((right - 6) + 0, top + 1, (right - 2) + 0, top + 6);
		g.drawLine((right - 7) + 0, top + 1, (right - 2) + 0, top + 7);
		g.setPaint(rimColor);
		g.drawLine((right - 2) + 0, (bottom - 4) - 2, (right - 2) + 0, (top + 1) + 6);
		g.drawLine((right - 3) + 0, (bottom - 4) - 1, (right - 3) + 0, (top + 1) + 5);
		g.drawLine((right - 4) + 0, (bottom - 4) + 0, (right - 4) + 0, (top + 1) + 4);
		g.setPaint(Color.black);
		g.drawLine((right - 1) + 0, (top + 1) + rims, (right - 1) + 0, (bottom - 1) - rims);
		g.setPaint(rimColor);
		g.drawArc(left + 0, ((bottom - 1) - arcs) + 0, arcs + 0, arcs + 0, 180, 90);
		g.drawArc(left + 1, ((bottom - 1) - arcs) + 0, arcs + 0, arcs + 0, 180, 90);
		g.drawArc((((right - 1) + 0) - arcs) + 0, ((bottom - 1) - arcs) + 0, arcs + 0, arcs + 0, 270, 90);
		g.drawArc(((((right - 1) + 0) - arcs) + 0) - 1, ((bottom - 1) - arcs) + 0, arcs + 0, arcs + 0, 270, 90);
		g.setPaint(Color.black);
		g.drawArc((((right - 1) + 0) - arcs) + 0, (((bottom - 1) + 0) - arcs) + 1, arcs + 0, arcs + 0, 270, 90);
		g.drawArc(left + 0, (((bottom - 1) + 0) - arcs) + 1, arcs + 0, arcs + 0, 180, 90);
		g.drawLine((repLeft + 0), (bottom + 0), (repLeft + 0), ((bottom + 0) - 6) + 0);
		g.drawLine((left + rims) + 0, (bottom + 0), repLeft + 0, (bottom + 0));
		g.drawLine((((right - 1) + 0) - rims) + 0, (bottom + 0), (repRight - 1) + 0, (bottom + 0));
		g.drawLine((repLeft + 0), (bottom + 0), repLeft + 0, (bottom + 0) - 4);
		g.drawLine((repLeft + 0), ((bottom + 0) - 4) + 0, (((repRight - 1) + 0) - 2) + 0, ((bottom + 0) - 4) + 0);
		g.drawLine((repLeft + 0), ((bottom + 0) - 5) + 0, (((repRight - 1) + 0) - 2) + 0, ((bottom + 0) - 5) + 0);
		g.setPaint(Color.white);
		g.drawLine((repRight + 0), (bottom - 1) + 0, (repRight + 0), ((bottom + 0) - 6) + 0);
		g.setPaint(rimColor);
		g.drawLine((repRight + 0) + 0, (bottom - 1) + 0, (((right - 2) + 0) - rims) + 0, (bottom - 1) + 0);
		g.drawLine(((repRight + 0) + 0) + 1, (bottom - 2) + 0, (((right - 2) + 0) - rims) + 0, (bottom - 2) + 0);
		g.drawLine(((left + 0) + rims) - 2, (bottom - 1) + 0, (repLeft + 0) - 1, (bottom - 1) + 0);
		g.drawLine(((left + 0) + rims) - 3, (bottom - 2) + 0, (repLeft + 0) - 1, (bottom - 2) + 0);
		g.drawLine((repLeft + 0) - 1, (bottom - 1) + 0, (repLeft + 0) - 1, ((bottom + 0) - 6) + 0);
		g.drawLine((repLeft + 0) - 2, (bottom - 2) + 0, (repLeft + 0) - 2, ((bottom + 0) - 6) + 0);
		g.drawLine((repLeft + 0) - 2, ((bottom + 0) - 6) + 0, (repRight + 0) - 1, ((bottom + 0) - 6) + 0);
		g.drawLine((repLeft + 0) - 1, ((bottom + 0) - 7) + 0, (repRight + 0) - 1, ((bottom + 0) - 7) + 0);

		// Each nut is centred in the side margin: itemOffset 20 and a 10 px icon give y 5, so nuts
		// sit at left + 5 and mirrored from the right edge.
		int w = nutIcon.getIconWidth();
		int y = (itemOffset - w) / 2;
		nutIcon.paintIcon(null, g, left + y, top + y);
		nutIcon.paintIcon(null, g, ((right - 1) + 0) - y - w, top + y);

		g.setPaint(Color.white);
		g.drawLine((repRight + 0) - 1, (bottom + 0), (repRight + 0) - 1, ((bottom + 0) - 6) + 0);
		g.drawLine((repRight + 0) - 1, (repBottom + 0), (repRight + 0) - 1, (repTop + 0));
		g.drawLine((repLeft + 0), (repBottom + 0), (repRight + 0) - 1, (repBottom + 0));
		g.setPaint(Color.black);
		g.drawLine((repLeft + 0), (repBottom + 0), (repLeft + 0), (repTop + 0));
		g.drawLine((repLeft + 0), (repTop + 0), (repRight + 0) - 1, (repTop + 0));
		g.setPaint(rimColor);
		g.fillRect(repLeft + 1, repTop + 1, ((repRight + 0) - repLeft) - 3, ((repBottom + 0) - repTop) - 2);
		g.drawLine((repLeft + 0) - 1, (repBottom + 0), (repLeft + 0) - 1, (repTop + 0) - 1);
		g.drawLine((repLeft + 0) - 2, (repBottom + 0) + 1, (repLeft + 0) - 2, (repTop + 0) - 2);
		g.drawLine((repLeft + 0) - 1, (repTop + 0) - 1, (repRight + 0) + 0, (repTop + 0) - 1);
		g.drawLine((repLeft + 0) - 2, (repTop + 0) - 2, (repRight + 0) + 1, (repTop + 0) - 2);
		// Without a state object the last color set is kept.
		if (stateObject != null)
			this.setPowerStateColor(stateObject.getColor());
		// The power box is inset 5 px horizontally and 2 px vertically; selectedPowerDraw repeats
		// this geometry and must stay in step with it.
		drawPower(g, repLeft + 5, repTop + 2, (repRight - repLeft) - 10, (repBottom - repTop) - 4);
	}

	/**
	 * Needs this.font set, as draw does via initFontSzie. A raised box (white top/left, black
	 * bottom/right) holds a sunken indicator. Example: w 150, h 18 gives a 6 px wide, 9 px tall
	 * indicator at x + 6, y + 4, since h / 5 * 3 divides first.
	 */
	public void drawPower(Graphics2D g, int x, int y, int w, int h) {
		Font saveFonnt = g.getFont();
		g.setFont(this.font);
		g.setPaint(this.getBackground());
		g.fillRect(x - 0, y, w, h);

		g.setPaint(Color.white);
		g.drawLine(x, y, x, y + h);// left
		g.drawLine(x, y, x + w, y);// up

		g.setPaint(Color.black);
		g.drawLine(x, y + h, x + w, y + h); // down
		g.drawLine(x + w, y + h, x + w, y);// right

		g.setPaint(getPowerStateColor());

		int x1 = x + w / WEIGHTSCALE;
		int y1 = y + h / HEIGHTSCALE + 1;
		int w1 = w / WEIGHTSCALE;
		int h1 = h / HEIGHTSCALE * 3;
		g.fillRect(x1, y1, w1, h1);

		g.setPaint(Color.black);
		g.drawLine(x1, y1, x1, y1 + h1); // left
		g.drawLine(x1, y1, x1 + w1, y1);// up

		g.setPaint(Color.white);
		g.drawLine(x1 + w1, y1 + h1, x1, y1 + h1);// down
		g.drawLine(x1 + w1, y1 + h1, x1 + w1, y1);// right

		g.setPaint(Color.black);
		// Centres the caption vertically: h 18 and font size 12 give baseline y + 18 - 3 - 2 = y +
		// 13.
		g.drawString(res.getString("Power"), x1 + w1 + 4, y + h
				- ((h - this.font.getSize()) / 2) - 2);
		g.setFont(saveFonnt);
	}

	/**
	 * The full shelf is always redrawn first. With the power box selected only it is highlighted;
	 * otherwise five nested rings outline the shelf, white outermost and innermost.
	 */
	@Override
	public void selectedShapedDraw(Graphics2D g) {
		draw(g);
		if (isPowerSeleted) {
			selectedPowerDraw(g);
			return;
		}
		int x = bound.x;
		int y = bound.y;
		int h = bound.height;
		int w = bound.width;

		for (int i = 0; i < 5; i++) {
			if (i == 0 || i == 4) {
				g.setColor(Color.white);
			} else {
				g.setPaint(SELECTED_COLOR);
			}
			g.drawRect(x + i, y + i, w - 2 * i, h - 2 * i);
		}
	}

	/**
	 * Rebuilds draw's power-box geometry, then repaints the box with four rings reaching 2 px
	 * outside it: rings -2 and 1 white, -1 and 0 in the selection color.
	 */
	public void selectedPowerDraw(Graphics2D g) {
		initFontSzie();
		int width = bound.width;
		int itemOffset = (width - 20 - itemAreaWidth) / 2;
		int left = bound.x;
		int top = bound.y;
		int right = left + width;
		int repLeft = left + itemOffset;
		int repTop = top + topGirderHeight;
		int repBottom = repTop + itemAreaHeight;
		int repRight = right - itemOffset;
		int x = repLeft + 5;
		int y = repTop + 2;
		int w = (repRight - repLeft) - 10;
		int h = (repBottom - repTop) - 4;

		Font saveFonnt = g.getFont();
		g.setFont(this.font);
		g.clearRect(x, y, w, h);
		g.setPaint(this.getBackground());
		g.fillRect(x - 0, y, w, h);
		for (int i = -2; i < 2; i++) {
			if (i == -2 || i == 1) {
				g.setColor(Color.white);
			} else {
				g.setPaint(SELECTED_COLOR);
			}
			g.drawRect(x + i, y + i, w - 2 * i, h - 2 * i);
		}

		g.setPaint(getPowerStateColor());

		// Offset uses w / 20 but width w / 25, so for w 150 the indicator sits one pixel further
		// right than in drawPower, and the caption is placed just below it instead of centred.
		int x1 = x + w / 20;
		int y1 = y + h / HEIGHTSCALE + 1;
		int w1 = w / HEIGHTSCALE / HEIGHTSCALE;
		int h1 = h / HEIGHTSCALE * 3;
		g.fillRect(x1, y1, w1, h1);

		g.setPaint(Color.black);
		g.drawLine(x1, y1, x1, y1 + h1); // left
		g.drawLine(x1, y1, x1 + w1, y1);// up

		g.setPaint(Color.white);
		g.drawLine(x1 + w1, y1 + h1, x1, y1 + h1);// down
		g.drawLine(x1 + w1, y1 + h1, x1 + w1, y1);// right

		g.setPaint(Color.black);
		g.drawString(res.getString("Power"), x1 + w1 + 4, y1 + h1 + 1);
		g.setFont(saveFonnt);
	}

	/**
	 * Tests the whole item area, not the inset power box; bounds are exclusive, so points on its
	 * edge are outside.
	 */
	public boolean isInPower(int x, int y) {
		int width = bound.width;
		int itemOffset = (width - 20 - itemAreaWidth) / 2;
		int left = bound.x;
		int top = bound.y;
		int right = left + width;
		int repLeft = left + itemOffset;
		int repTop = top + topGirderHeight;
		int repBottom = repTop + itemAreaHeight;
		int repRight = right - itemOffset;

		int x1 = repLeft;
		int y1 = repTop;
		int w = repRight - repLeft;
		int h = repBottom - repTop;

		return (x > x1 && x < x1 + w && (y > y1 && y < y1 + h));
	}

	/**
	 * Read by selectedShapedDraw to choose between highlighting the power box and outlining the
	 * whole shelf.
	 */
	private boolean isPowerSeleted = false;

	public void setPowerSelected(boolean isPowerSeleted) {
		this.isPowerSeleted = isPowerSeleted;
	}

	private static final int EMULATE_FONT_SIZE = 12;
	private static final int FACILITY_FANOT_SIZE = 11;

	/**
	 * Grows itemAreaHeight to at least the configured font size and never shrinks it. Defaults 11
	 * (facility) or 12 may be replaced from res; a lookup or parse failure is logged at trace and
	 * the default kept. A positive getFontSize() wins over both.
	 */
	private void initFontSzie() {
		if (getFontSize() > itemAreaHeight)
			itemAreaHeight = getFontSize();

		int defaultSize = isIsFacility() ? FACILITY_FANOT_SIZE : EMULATE_FONT_SIZE;

		try {
			defaultSize = isIsFacility() ? Integer.parseInt(res
					.getString("PowerItem_Facility_FontSize"))
					: Integer.parseInt(res
							.getString("PowerItem_Emulational_FontSize"));
		} catch (Exception e) {
			logger.trace(e.getMessage(), e);
		}
		int fontSize = getFontSize() > 0 ? getFontSize() : defaultSize;

		// A new Font is built on each call, with the family named by res.
		font = new Font(res.getString("Font"), Font.PLAIN, fontSize);
	}

}
