/*
 * Draws a port on the device panel, optionally with a slot label on one of its four sides.
 * Direction and related-empty-item queries are passed up to a BuckledCard parent. The label's font
 * and color come from this port's own setters when set, otherwise from a RegularShelf found two or
 * three levels up the parent chain.
 */
package com.beldatra.iview.templates.devicepanel.model.component;

import com.beldatra.iview.templates.devicepanel.datasource.ComponentData;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public class Port extends DevicePanelItem {

	private Font slotlabelFont = null;
	private Color slotLabelFontColor = null;

	/**
	 * Ports inside a BuckledCard follow that card's direction; any other parent yields NO_CHANGE.
	 */
	@Override
	public int getComponentDirection() {
		DevicePanelComponent parentComponent = this.getParentComponent();
		if (parentComponent instanceof BuckledCard) {
			return ((BuckledCard) parentComponent).getComponentDirection();
		}
		return NO_CHANGE;
	}

	/**
	 * Only a BuckledCard parent supplies a related empty item; otherwise null.
	 */
	@Override
	public DevicePanelComponent getRelattedEmptyItem() {
		DevicePanelComponent parentComponent = this.getParentComponent();
		if (parentComponent instanceof BuckledCard) {
			return ((BuckledCard) parentComponent).getRelattedEmptyItem();
		}
		return null;
	}

	public Port(String name, String label, Rectangle rectangle) {
		super(name, label, rectangle);
	}

	public Port(ComponentData data, Rectangle rectangle) {
		super(data, rectangle);
	}

	/**
	 * Invisible ports draw nothing, not even the label. The label is painted first, so the
	 * inherited body covers it where they overlap.
	 */
	public void draw(Graphics2D g) {
		if (!this.isVisible()) {
			return;
		}
		if (this.isIsShowSlot()) {
			this.drawSlotLabel(g);
		}

		super.draw(g);
	}

	public void selectedShapedDraw(Graphics2D g) {
		if (!this.isVisible()) {
			return;
		}
		super.selectedShapedDraw(g);
	}

	/**
	 * Blank or whitespace-only labels become null, so drawSlotLabel skips them with one check; a
	 * non-blank label is returned untrimmed.
	 */
	protected String getComponentSlotLabel() {
		String slotLabel = this.getSlotLabel();

		if (null != slotLabel && slotLabel.trim().length() > 0) {
			return slotLabel;
		}
		return null;
	}

	protected void drawSlotLabel(Graphics2D g) {
		String componentSlotLabel = getComponentSlotLabel();

		if (null != componentSlotLabel) {
			String slotLabelPosition = this.getSlotLabelPosition();
			int hOffset = 0;

			int height = getHeight();
			int width = getWidth();

			if ("right".equalsIgnoreCase(slotLabelPosition)
					|| "left".equalsIgnoreCase(slotLabelPosition)) {
				hOffset = height / 2;
			} else {
				hOffset = width / 2;
			}

			// Font and color are restored at the end; the Shelf return below exits before either
			// is changed, so it needs no restore.
			Font saveFont = g.getFont();
			Color saveColor = g.getColor();
			
			DevicePanelComponent downParentComponent = null;
			DevicePanelComponent parent = this.getParent();

			if (parent instanceof Shelf) {
				return;
			}
			// The styling shelf is two levels up from a Card parent and three from a BuckledCard
			// parent; other parents leave it null, so only this port's own settings can apply.
			if (parent instanceof Card) {
				downParentComponent = parent.getParent();
			}else if (parent instanceof BuckledCard) {
				downParentComponent = parent.getParent().getParent();
			}
	
			//////1.get slot label font/////
			Font shelfSlotLableFont = null;
			Color slotLableColor = null;
			
			// A font set on this port wins, else a RegularShelf ancestor's font; with neither the
			// graphics keeps its current font. Color is resolved the same way.
			if(slotlabelFont == null){
				if (downParentComponent instanceof RegularShelf) {
					shelfSlotLableFont = ((Shelf) downParentComponent).getSlotLableFont();
				}
			}else{
				shelfSlotLableFont = slotlabelFont;
			}
			
			if(slotLabelFontColor == null){
				if (downParentComponent instanceof RegularShelf) {
					slotLableColor = ((Shelf) downParentComponent).getSlotLableColor();
				}
			}else{
				slotLableColor = slotLabelFontColor;
			}
			
			if(slotLableColor != null)g.setColor(slotLableColor);
			if(shelfSlotLableFont != null)g.setFont(shelfSlotLableFont);			
			
			FontMetrics metrics = g.getFontMetrics();

			int h = metrics.getHeight();
			int w = metrics.stringWidth(componentSlotLabel);

			int x = this.getStartX();
			int y = this.getStartY();

			// Top example: x 100, width 40, label 20 px wide gives 100 + 20 - 10 = 110, centring
			// the label with its baseline 2 px above the port. Any position other than top, right
			// or left is drawn below.
			if ("top".equalsIgnoreCase(slotLabelPosition)) {
				g.drawString(componentSlotLabel, x + hOffset - w
						/ 2, y - 2);
			} else if ("right".equalsIgnoreCase(slotLabelPosition)) {
				g.drawString(componentSlotLabel, x + width + 2,
						y + hOffset + 5);
			} else if ("left".equalsIgnoreCase(slotLabelPosition)) {
				g.drawString(componentSlotLabel, x - w - 2,
						y + hOffset + 5);
			} else {
				// bottom
				g.drawString(componentSlotLabel, x + hOffset - w
						/ 2, y + height + h - 4);
			}

			g.setFont(saveFont);
			g.setColor(saveColor);
		}
	}
	
	public void setSlotLabelFont(Font slotlabelFont){
		this.slotlabelFont = slotlabelFont;
	}
	public Font getSlotLabelFont(){
		return this.slotlabelFont;
	}
	
	public void setSlotLabelFontColor(Color slotLabelFontColor){
		this.slotLabelFontColor = slotLabelFontColor;
	}
	public Color getSlotLabelFontColor(){
		return this.slotLabelFontColor;
	}
}
