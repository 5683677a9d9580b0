/*
 * Scales a source icon to a component's size once per update, then keeps a normal and a darkened
 * selected image. Tinted variants for each state value are built on first request and cached.
 * Every setter that affects tinting clears that cache, so the next request repaints with the new
 * settings. The methods that touch the cache are synchronized, so resizing and state lookups from
 * different threads don't interleave.
 */
package com.beldatra.iview.templates.devicepanel.model;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

/**
 * Paints a type's icon at a component's size: the normal and the selected (darker) image, and
 * both tinted with a state's colour. With a renderer direction (1 top, 2 bottom, 3 left, 4 right)
 * and length, the first <code>len</code> pixels of the icon at that side keep their size and the
 * rest is stretched. For ports a base colour can be set: then only the pixels within the colour
 * offset of it take the state colour.
 */
public class ImageIconUtilities {
    /**
     * Each update scales from this untouched source rather than from the previous result, so
     * repeated resizes don't compound.
     */
    private final ImageIcon icon;
    /**
     * With direction 0 and len 0, which the three-argument constructor passes, scale stretches the
     * whole image, because it only keeps a strip when direction is 1 to 4 and keep is above 0.
     */
    private final int direction;
    private final int len;
    private int width;
    private int height;
    /**
     * When this is null, a state tint applies to every pixel at filteDegree; otherwise only
     * near-matching pixels are tinted.
     */
    private Color rendedColor;
    /**
     * This is a per-channel tolerance. With base (200,0,0) and offset 20, pixel (185,10,0) is
     * tinted but (170,0,0) is left as it is.
     */
    private int rendedColorOffset;
    /**
     * This is the percent of the state colour mixed into each pixel when no base colour is set;
     * tint clamps it to 0..100.
     */
    private int filteDegree = com.beldatra.iview.templates.devicepanel.DevicePanelConstants.DEFAULT_FILTE_DEGREE;
    private ImageIcon normal;
    private ImageIcon selected;
    /** state value -> {normal, selected} icons with that state's colour */
    private final Map<Integer, ImageIcon[]> stateIcons = new HashMap<Integer, ImageIcon[]>();

    public ImageIconUtilities(ImageIcon icon, int width, int height) {
        this(icon, width, height, 0, 0);
    }

    public ImageIconUtilities(ImageIcon icon, int width, int height, int dir, int len) {
        this.icon = icon;
        this.direction = dir;
        this.len = len;
        update(width, height);
    }

    /** Repaints the images at a new size. */
    public synchronized void update(int width, int height) {
        // Sizes are raised to at least 1 because BufferedImage rejects zero or negative
        // dimensions.
        this.width = Math.max(1, width);
        this.height = Math.max(1, height);
        BufferedImage img = scale();
        normal = new ImageIcon(img);
        // The selected image is normal moved 25 percent toward black: a channel of 200 becomes 200
        // + (0 - 200) * 0.25 = 150.
        selected = new ImageIcon(tint(img, Color.black, 25, false));
        // The cached state icons have the old size, so they are dropped and rebuilt lazily from
        // the new normal.
        stateIcons.clear();
    }

    public ImageIcon getNormalImageIcon() {
        return normal;
    }

    public ImageIcon getSelectedImageIcon() {
        return selected;
    }

    public ImageIcon getNormalImageIconWithState(StateObject state) {
        // The cached array holds the normal icon at index 0 and the selected icon at index 1.
        return getStateIcons(state)[0];
    }

    public ImageIcon getSelectedImageIconWithState(StateObject state) {
        return getStateIcons(state)[1];
    }

    /** Drops the cached state images of the given state value. */
    public synchronized void removeEntry(int index) {
        stateIcons.remove(Integer.valueOf(index));
    }

    public synchronized void setRendedColor(Color color) {
        this.rendedColor = color;
        stateIcons.clear();
    }

    public synchronized void setRendedColorOffset(int offset) {
        this.rendedColorOffset = offset;
        stateIcons.clear();
    }

    public synchronized void setFilteDegree(int degree) {
        this.filteDegree = degree;
        stateIcons.clear();
    }

    private synchronized ImageIcon[] getStateIcons(StateObject state) {
        // A state without a colour shares the plain icons and is never cached.
        if (state.getColor() == null) {
            return new ImageIcon[] {normal, selected};
        }
        // The cache key is the state value alone, so a later state with the same value but another
        // colour gets the first cached images until removeEntry or a setter clears them.
        ImageIcon[] icons = stateIcons.get(Integer.valueOf(state.getValue()));
        if (icons == null) {
            // The cast holds because update always builds normal from a BufferedImage. With a base
            // colour, matching pixels take the state colour fully and filteDegree is not used.
            BufferedImage img = tint((BufferedImage) normal.getImage(), state.getColor(), filteDegree,
                    rendedColor != null);
            // The selected state icon darkens the already tinted image by the same 25 percent as
            // the plain selected icon.
            icons = new ImageIcon[] {new ImageIcon(img), new ImageIcon(tint(img, Color.black, 25, false))};
            stateIcons.put(Integer.valueOf(state.getValue()), icons);
        }
        return icons;
    }

    private BufferedImage scale() {
        BufferedImage out = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Image src = icon.getImage();
        int iw = icon.getIconWidth(), ih = icon.getIconHeight();
        Graphics2D g = out.createGraphics();
        boolean vertical = direction == 1 || direction == 2;
        // Here keep is len clamped to the source and target size along the kept axis. For
        // direction 1, len 10, icon height 16 and target height 40, source rows 0..10 land in rows
        // 0..10 and rows 10..16 stretch into rows 10..40.
        int keep = Math.min(len, vertical ? Math.min(ih, height) : Math.min(iw, width));
        if (direction < 1 || direction > 4 || keep <= 0) {
            g.drawImage(src, 0, 0, width, height, null);
        } else if (direction == 1) {
            g.drawImage(src, 0, 0, width, keep, 0, 0, iw, keep, null);
            g.drawImage(src, 0, keep, width, height, 0, keep, iw, ih, null);
        } else if (direction == 2) {
            // For bottom and right, the kept strip is taken from the end of the source and drawn
            // at the end of the target, and the rest fills what remains before it.
            g.drawImage(src, 0, height - keep, width, height, 0, ih - keep, iw, ih, null);
            g.drawImage(src, 0, 0, width, height - keep, 0, 0, iw, ih - keep, null);
        } else if (direction == 3) {
            g.drawImage(src, 0, 0, keep, height, 0, 0, keep, ih, null);
            g.drawImage(src, keep, 0, width, height, keep, 0, iw, ih, null);
        } else {
            g.drawImage(src, width - keep, 0, width, height, iw - keep, 0, iw, ih, null);
            g.drawImage(src, 0, 0, width - keep, height, 0, 0, iw - keep, ih, null);
        }
        g.dispose();
        return out;
    }

    /** Mixes <code>color</code> into the image by <code>degree</code> percent. */
    private BufferedImage tint(BufferedImage img, Color color, int degree, boolean baseColorOnly) {
        BufferedImage out = new BufferedImage(img.getWidth(), img.getHeight(), BufferedImage.TYPE_INT_ARGB);
        // Clamping keeps the mix factor within 0..1, so each channel stays within 0..255.
        double d = Math.max(0, Math.min(100, degree)) / 100.0;
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                int p = img.getRGB(x, y);
                int r = (p >> 16) & 0xff, gr = (p >> 8) & 0xff, b = p & 0xff;
                // A pixel outside the tolerance in any one channel is copied unchanged.
                if (baseColorOnly && (Math.abs(r - rendedColor.getRed()) > rendedColorOffset
                        || Math.abs(gr - rendedColor.getGreen()) > rendedColorOffset
                        || Math.abs(b - rendedColor.getBlue()) > rendedColorOffset)) {
                    out.setRGB(x, y, p);
                    continue;
                }
                double k = baseColorOnly ? 1.0 : d;
                // This is linear interpolation truncated by the cast. With channel 100, colour 200
                // and k 0.3, the result is 100 + 100 * 0.3 = 130.
                r = (int) (r + (color.getRed() - r) * k);
                gr = (int) (gr + (color.getGreen() - gr) * k);
                b = (int) (b + (color.getBlue() - b) * k);
                // The alpha byte of the source pixel is kept, so transparent areas stay
                // transparent.
                out.setRGB(x, y, (p & 0xff000000) | (r << 16) | (gr << 8) | b);
            }
        }
        return out;
    }
}
