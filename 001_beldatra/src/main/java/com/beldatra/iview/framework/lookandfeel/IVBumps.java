/*
 * Icon that fills its area by tiling an image from an IVBumpBuffer built for the current graphics
 * configuration and its three colors. Buffers sit in a static list shared by all instances, so
 * icons with the same device and colors reuse one buffer. Each instance also keeps the buffer it
 * last painted with, which skips the list search.
 */
package com.beldatra.iview.framework.lookandfeel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.Icon;

class IVBumps implements Icon {


	protected Color topIconColor;
	protected Color shadowIconColor;
	protected Color backIconColor;
	protected int yAxisBumps;
	protected int xAxisBumps;
	protected IVBumpBuffer bumpBuffer;
	protected static Vector buffers = new Vector();

        /**
         * get Buffer
         * @param gc
         * @param topColor
         * @param shadowColor
         * @param backColor
         * @return a buffer with a matching configuration
         */
	private IVBumpBuffer getBuffer(GraphicsConfiguration gc, Color topColor, Color shadowColor, Color backColor) {
            // Fast path: the buffer from the last paint still matches.
            if (bumpBuffer != null && bumpBuffer.hasSameConfiguration(gc, topColor, shadowColor, backColor)) {
                return bumpBuffer;
            } else {
                IVBumpBuffer matchedBuffer = null;
                for (Iterator i = buffers.iterator(); i.hasNext();) {
                    IVBumpBuffer buffer = (IVBumpBuffer) i.next();

                    if (buffer.hasSameConfiguration(gc, topColor, shadowColor, backColor)) {
                        matchedBuffer = buffer;
                        break;
                    }
                }

                // No shared buffer matched, so a new one is built and added to the list for later
                // icons.
                if (null == matchedBuffer) {
                    matchedBuffer = new IVBumpBuffer(gc, topIconColor, shadowIconColor, backIconColor);
                    buffers.addElement(matchedBuffer);
                }
                return matchedBuffer;
            }
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		// A Graphics that is not Graphics2D gives a null configuration, which is passed to the
		// buffer match as it is.
		GraphicsConfiguration gc = (g instanceof Graphics2D) ?
			((Graphics2D)g).getDeviceConfiguration() : null;
		bumpBuffer = getBuffer(gc, topIconColor, shadowIconColor, backIconColor);
		int bw = bumpBuffer.getImageSize().width;
		int bh = bumpBuffer.getImageSize().height;
		int iconWidth = getIconWidth();
		int iconHeight = getIconHeight();
		int x2 = x + iconWidth;
		int y2 = y + iconHeight;

		// Each row restarts at the first x, because the inner loop reuses x.
		int savedX = x;

		// Tiles row by row, clipping each tile at the right and bottom edges; with a
		// 100-pixel-wide icon and a 64-pixel buffer, a row draws at offsets 0 (width 64) and 64
		// (width 36, taken from the buffer's left part).
		while (y < y2) {
			int h = Math.min(y2 - y, bh);
			for (x = savedX; x < x2; x += bw) {
				int w = Math.min((x2 - x), bw);
				g.drawImage(bumpBuffer.getImage(), x, y,x+w,y+h, 0,0,w,h, null);

			}
			y += bh;
		}

	}

	IVBumps(int xBumps, int yBumps, Color newTopColor, Color newShadowColor, Color newBackColor) {
		// Halving here and doubling in the size getters rounds odd counts down: 7 becomes 3, so
		// the icon is 6 pixels wide.
		xAxisBumps = xBumps / 2;
		yAxisBumps = yBumps / 2;
		topIconColor = newTopColor;
		shadowIconColor = newShadowColor;
		backIconColor = newBackColor;
	}

	public int getIconWidth() {
		return xAxisBumps * 2;
	}

	public int getIconHeight() {
		return yAxisBumps * 2;
	}

}
