/*
 * Draws a square tile of bumps once, for one graphics configuration and three colours, so that
 * IVBumps can paint by tiling the image. The constructor makes the image and then fills it.
 * `hasSameConfiguration` tells a caller whether the tile can be reused for new values.
 */
package com.beldatra.iview.framework.lookandfeel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

/**
 * A tile of bumps drawn once for a device configuration and colour set, tiled by IVBumps.
 */
class IVBumpBuffer
{
    /**
     * Edge length in pixels of the square tile; 64 is divisible by the 4-pixel bump pattern, so
     * tiles join seamlessly.
     */
    static final int IMAGE_SIZE = 64;

    private Image image;

    private Color topColor;

    private Color shadowColor;

    private Color backColor;

    private GraphicsConfiguration gc;

    IVBumpBuffer(GraphicsConfiguration gc, Color aTopColor, Color aShadowColor, Color aBackColor)
    {
        this.gc = gc;
        topColor = aTopColor;
        shadowColor = aShadowColor;
        backColor = aBackColor;
        // The image must exist before filling draws into it.
        createImage();
        fillBumpBuffer();
    }

    boolean hasSameConfiguration(GraphicsConfiguration gc, Color aTopColor, Color aShadowColor, Color aBackColor)
    {
        // Handles a null configuration on either side: two nulls match, and a null against a
        // non-null does not.
        if (this.gc != null ? !this.gc.equals(gc) : gc != null)
        {
            return false;
        }
        // Colours are compared with equals, so equal values held in different Color objects still
        // match.
        return topColor.equals(aTopColor) && shadowColor.equals(aShadowColor) && backColor.equals(aBackColor);
    }

    Image getImage()
    {
        return image;
    }

    Dimension getImageSize()
    {
        return new Dimension(IMAGE_SIZE, IMAGE_SIZE);
    }

    /**
     * Every 4x4 cell gets top-colour pixels at its offsets (0,0) and (2,2) and shadow pixels at
     * (1,1) and (3,3); for the cell at x=4, y=8 these are (4,8), (6,10), (5,9) and (7,11). All
     * other pixels keep the back colour.
     */
    private void fillBumpBuffer()
    {
        Graphics g = image.getGraphics();
        g.setColor(backColor);
        g.fillRect(0, 0, IMAGE_SIZE, IMAGE_SIZE);
        g.setColor(topColor);
        for (int x = 0; x < IMAGE_SIZE; x += 4)
        {
            for (int y = 0; y < IMAGE_SIZE; y += 4)
            {
                g.drawLine(x, y, x, y);
                g.drawLine(x + 2, y + 2, x + 2, y + 2);
            }
        }
        g.setColor(shadowColor);
        for (int x = 0; x < IMAGE_SIZE; x += 4)
        {
            for (int y = 0; y < IMAGE_SIZE; y += 4)
            {
                g.drawLine(x + 1, y + 1, x + 1, y + 1);
                g.drawLine(x + 3, y + 3, x + 3, y + 3);
            }
        }
        // Frees the graphics context taken from the image.
        g.dispose();
    }

    /**
     * With a configuration the tile is an opaque image compatible with that device; without one it
     * is a plain RGB BufferedImage.
     */
    private void createImage()
    {
        if (gc != null)
        {
            image = gc.createCompatibleImage(IMAGE_SIZE, IMAGE_SIZE, Transparency.OPAQUE);
        }
        else
        {
            image = new BufferedImage(IMAGE_SIZE, IMAGE_SIZE, BufferedImage.TYPE_INT_RGB);
        }
    }
}
