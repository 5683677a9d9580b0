/*
 * Paints a blank shelf chassis inside its bound: a bevelled outer frame with rounded lower
 * corners, a sunken item area below a 20-pixel top girder, four nut icons near the corners and an
 * optional label written one character per line down the left strip. The layout numbers are fixed
 * in the constructor from the bound, and draw derives every coordinate from them at paint time.
 * The one font field is both the working font of draw and the label font exposed through
 * setShelfLableFont. EmptyComponent creates instances on the fly to draw empty slots under a
 * Frame.
 */
package com.beldatra.iview.templates.devicepanel.model.component;

import com.beldatra.iview.templates.devicepanel.DevicePanelConstants;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.ImageIcon;

public class EmptyShelf extends EmptyComponent {
	/*
	 * the color of rim.
	 */
	protected Color rimColor = DevicePanelConstants.SHELF_BACKGROUND_COLOR;

	/*
	 * the height of top girder.
	 */
	protected int topGirderHeight = 0;

	/*
	 * item area's width.
	 */
	protected int itemAreaWidth = 0;

	/*
	 * item area's height.
	 */
	protected int itemAreaHeight = 0;

	protected Font font = null;

	/*
	 * icon for shelf-nut
	 */
	protected ImageIcon nutIcon = new ImageIcon(RegularShelf.class.getResource("nut.gif"));

	protected String label = null;
	
	/*
	 * shelf lable's color
	 */
	protected Color shelfLableColor = Color.BLACK;

	private static final int DEFAULT_SHELF_FONT_SIZE = 20;	

	public EmptyShelf(Rectangle bound) {

		super(bound);
		
		// matrix
		topGirderHeight = 20;
		itemAreaWidth = this.bound.width - 60;
		// A bound 300 high gives an item area 300 − 20 − 25 = 255 high.
		itemAreaHeight = this.bound.height - topGirderHeight - 25;		
		
		// init font size
		int fontSize = 0;
		// The side strip is the same for any bound: (width − 20 − (width − 60)) / 2 = 20, so the
		// else branch is not reached and the built font is 22 point.
		if((this.bound.width - 20 - itemAreaWidth) / 2< 30){
			fontSize = (this.bound.width - 20 - itemAreaWidth) / 2;
		} else {
			fontSize = 30;
		} 
		
		// init font style and size
		font = new Font("Serif", Font.BOLD, fontSize + 2);		
	}

	@Override
	public void draw(Graphics2D g2d) {
		if (!this.isVisibleAllowed()) {
			return;
		}
		int depth = bound.width;
		int height = bound.height;
		// For a bound at (0,0) sized 200 × 300, leftWidth is 20, giving topGirderX 20, topGirderY
		// 20, topGirderBottom 275 and topGirderRightX 180.
		int leftWidth = (depth - 20 - itemAreaWidth) / 2;
		int rimWidth = 5;
		int angleWidth = rimWidth + rimWidth;
		// save before font
		Font beforeFont = g2d.getFont();
		// The caller's font is saved first and restored at the end so the shelf font does not
		// carry over into later painting on the same Graphics2D.
		g2d.setFont(font);		
		// x
		int leftX = bound.x;
		int topY = bound.y;
		int rightX = leftX + depth;
		int bottomY = topY + height;

		int topGirderX = leftX + leftWidth;
		int topGirderY = topY + topGirderHeight;
		int topGirderBottom = topGirderY + itemAreaHeight;
		int topGirderRightX = rightX - leftWidth;

		// fill
		g2d.setPaint(this.getBackground());
		g2d.fillRect(leftX, topY, depth, height);

		// left up
		g2d.setPaint(Color.white);
		// Raised border, then white strokes along the top and left and short diagonals that round
		// off both upper corners.
		g2d.draw3DRect(leftX, topY, depth - 1, height - 1, true);
		g2d.setPaint(Color.white);
		g2d.drawLine(leftX + 4, topY + 1, rightX - 5, topY + 1);
		g2d.drawLine(leftX + 3, topY + 2, rightX - 4, topY + 2);
		g2d.drawLine(leftX + 1, topY + 4, leftX + 1, bottomY - rimWidth);
		g2d.drawLine(leftX + 2, topY + 3, leftX + 2, bottomY - rimWidth + 1);
		g2d.drawLine(leftX + 5, topY + 1, leftX + 1, topY + 5);
		g2d.drawLine(leftX + 4, topY + 1, leftX + 1, topY + 4);
		g2d.drawLine(leftX + 3, topY + 1, leftX + 1, topY + 3);
		g2d.drawLine(rightX - 5, topY + 1, rightX - 2, topY + 5);
		g2d.drawLine(rightX - 6, topY + 1, rightX - 2, topY + 6);
		g2d.drawLine(rightX - 7, topY + 1, rightX - 2, topY + 7);

		// right up
		g2d.setPaint(rimColor);
		g2d.drawLine(rightX - 2, bottomY - 6, rightX - 2, topY + 7);
		g2d.drawLine(rightX - 3, bottomY - 5, rightX - 3, topY + 6);
		g2d.drawLine(rightX - 4, bottomY - 4, rightX - 4, topY + 5);

		// right border
		g2d.setPaint(Color.black);
		g2d.drawLine(rightX - 1, topY + 1 + rimWidth, rightX - 1, bottomY - 1
				- rimWidth);

		// bottom
		g2d.setPaint(rimColor);
		// angleWidth 10 is the arc diameter; start 180 sweeping 90 draws the lower-left quarter
		// and start 270 the lower-right, doubled one pixel apart, with black copies one pixel
		// lower as a shadow.
		g2d.drawArc(leftX, bottomY - 1 - angleWidth, angleWidth, angleWidth,
				180, 90); // left down shine
		g2d.drawArc(leftX + 1, bottomY - 1 - angleWidth, angleWidth, angleWidth,
				180, 90); // left down shine
		g2d.drawArc(rightX - 1 - angleWidth, bottomY - 1 - angleWidth,
				angleWidth, angleWidth, 270, 90); // right down shine
		g2d.drawArc(rightX - 1 - angleWidth - 1, bottomY - 1 - angleWidth,
				angleWidth, angleWidth, 270, 90); // right down shine
		g2d.setPaint(Color.black);
		g2d.drawArc(rightX - 1 - angleWidth, bottomY - 1 - angleWidth + 1,
				angleWidth, angleWidth, 270, 90); // right down shine
		g2d.drawArc(leftX, bottomY - 1 - angleWidth + 1, angleWidth,
				angleWidth, 180, 90); // left down shine

		// left bottom
		g2d.drawLine(topGirderX, bottomY, topGirderX, bottomY - 6); // left
		// part
		g2d.drawLine(leftX + rimWidth, bottomY, topGirderX, bottomY); // left
		// part
		g2d.drawLine(rightX - 1 - rimWidth, bottomY, topGirderRightX - 1,
				bottomY); // right part
		g2d.drawLine(topGirderX, bottomY, topGirderX, bottomY - 4); // left
		// part
		// left part
		g2d.drawLine(topGirderX, bottomY - 4, topGirderRightX - 1 - 2,
				bottomY - 4); // right part
		g2d.drawLine(topGirderX, bottomY - 5, topGirderRightX - 1 - 2,
				bottomY - 5);
		// right part
		g2d.setPaint(Color.white);
		g2d.drawLine(topGirderRightX, bottomY - 1, topGirderRightX, bottomY - 6);
		// left part
		g2d.setPaint(rimColor);
		g2d.drawLine(topGirderRightX, bottomY - 1, rightX - 2 - rimWidth,
				bottomY - 1); // right part
		g2d.drawLine(topGirderRightX + 1, bottomY - 2, rightX - 2 - rimWidth,
				bottomY - 2); // right part
		g2d.drawLine(leftX + rimWidth - 2, bottomY - 1, topGirderX - 1,
				bottomY - 1); // left part
		g2d.drawLine(leftX + rimWidth - 3, bottomY - 2, topGirderX - 1,
				bottomY - 2); // left part
		g2d.drawLine(topGirderX - 1, bottomY - 1, topGirderX - 1, bottomY - 6); // middle
		// part
		// left
		// part
		g2d.drawLine(topGirderX - 2, bottomY - 2, topGirderX - 2, bottomY - 6); // middle
		// part
		// left
		// part
		g2d.drawLine(topGirderX - 2, bottomY - 6, topGirderRightX - 1, bottomY - 6); // middle
		// part
		// after
		g2d.drawLine(topGirderX - 1, bottomY - 7, topGirderRightX - 1, bottomY - 7);

		// nut
		int nutIconWidth = nutIcon.getIconWidth();
		// The offset centres each nut in the 20-pixel side strip and is reused as the inset from
		// the top, with the lower nuts 3 pixels higher; a 10-pixel icon would sit 5 pixels in.
		int nutLeftWidth = (leftWidth - nutIconWidth) / 2;
		int nutIconHeight = nutIcon.getIconHeight();
		nutIcon.paintIcon(null, g2d, leftX + nutLeftWidth, topY
				+ nutLeftWidth);
		nutIcon.paintIcon(null, g2d, rightX - 1 - nutLeftWidth - nutIconWidth,
				topY + nutLeftWidth);
		nutIcon.paintIcon(null, g2d, leftX + nutLeftWidth, topY
				+ bound.height - nutIconHeight - nutLeftWidth - 3);
		nutIcon.paintIcon(null, g2d, rightX - 1 - nutLeftWidth - nutIconWidth,
				topY + bound.height - nutIconHeight - nutLeftWidth - 3);

		// item area
		g2d.setPaint(Color.white);
		// White right and bottom edges with black left and top edges make the item area look
		// sunken, the reverse of the outer frame.
		g2d.drawLine(topGirderRightX - 1, bottomY, topGirderRightX - 1,
				bottomY - 6); // right line
		g2d.drawLine(topGirderRightX - 1, topGirderBottom, topGirderRightX - 1,
				topGirderY); // right line
		g2d
				.drawLine(topGirderX, topGirderBottom, topGirderRightX - 1,
						topGirderBottom); // bottom line
		g2d.setPaint(Color.black);
		g2d.drawLine(topGirderX, topGirderBottom, topGirderX, topGirderY); // left
		// line
		g2d.drawLine(topGirderX, topGirderY, topGirderRightX - 1, topGirderY); // top
		// The fill stays one pixel inside the edge lines, and the rim strokes to the left and
		// above thicken the recess border.
		g2d.setPaint(rimColor);
		// fill
		g2d.fillRect(topGirderX + 1, topGirderY + 1, topGirderRightX
				- topGirderX - 3, topGirderBottom - topGirderY - 2);
		g2d.drawLine(topGirderX - 1, topGirderBottom, topGirderX - 1,
				topGirderY - 1); // left
		g2d.drawLine(topGirderX - 2, topGirderBottom + 1,
				topGirderX - 2, topGirderY - 2); // left
		g2d.drawLine(topGirderX - 1, topGirderY - 1, topGirderRightX,
				topGirderY - 1); // top
		g2d.drawLine(topGirderX - 2, topGirderY - 2, topGirderRightX + 1,
				topGirderY - 2); // top	
		// set font
		if(this.getShelfLableFont() != null) {
			g2d.setFont(this.getShelfLableFont());
	    }
	    // set pain
	    if(this.getShelfLableColor() != null) {
			g2d.setPaint(this.getShelfLableColor());
	    }	    
	    // draw label
	    if(label != null) {
	    	// Characters are stacked 20 pixels apart from just below the vertical centre, a
	    	// quarter of the side strip in: with the 200 × 300 bound at (0,0), "AB" lands at x 5,
	    	// y 155 and 175.
	    	char[] ch = label.toCharArray();
	    	for(int i = 0; i < ch.length; ++i) {
	    		g2d.drawString(new String(ch, i, 1), bound.x + leftWidth / 4, bound.y + bound.height / 2 + 5 + i * 20);
	    	}
	    }
	    // restore beforeFont
		g2d.setFont(beforeFont);
	}

	@Override
	public void selectedShapedDraw(Graphics2D g2d) {
		
		int xx = bound.x;
		int yy = bound.y;
		int bh = bound.height;
		int bw = bound.width;

		// Five rings, white at both ends and SELECTED_COLOR between, one ring wider than in
		// EmptyComponent; the selected flag is cleared once drawn.
		for (int i = 0; i < 5; i++) {
			if (i == 0 || i == 4) {
				g2d.setColor(Color.white);
			} else {
				g2d.setPaint(DevicePanelComponent.SELECTED_COLOR);
			}
			g2d.drawRect(xx + i, yy + i, bw - 2 * i, bh - 2 * i);
		}
		setIsSelected(false);
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getLabel() {
		return label;
	}
	
    /**
     * Replaces the font built in the constructor, so it changes the working font of draw as well
     * as the label font.
     */
    public void setShelfLableFont(Font f) {
    	this.font = f;
    }
    
    public Font getShelfLableFont() {
    	return this.font;
    }    
        
    public void setShelfLableColor(Color shelfLableColor) {
    	this.shelfLableColor = shelfLableColor;
    }
    
    public Color getShelfLableColor() {
    	return shelfLableColor;
    }	
}
