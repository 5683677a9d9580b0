/*
 * Tints image pixels: each pixel becomes a gray level, which is lightened or darkened by percent
 * and pushed through an S-shaped curve with exponent degree. The result then scales the red, green
 * and blue of color, keeping the pixel's alpha. A renderer, chosen by direction from a shared
 * static map (1 down, 2 up, 3 right, 4 left), can limit tinting to a band rendererLength deep at
 * one edge. It draws a black line on the band's inner boundary and passes other pixels through. A
 * non-null rendedColor further limits tinting to pixels near that color.
 */
package com.beldatra.iview.templates.utils;

import java.awt.Color;
import java.awt.image.RGBImageFilter;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ColorFilter extends RGBImageFilter {
    private static final int DEFAULT_PERCENT = 50;

    /**
     * Filled once by the static block with one stateless renderer per edge and only read
     * afterwards, so every filter shares the same four objects.
     */
    private static Map rendererMap = Collections.synchronizedMap(new HashMap(4));

    private boolean brighter = true;
    private int percent = DEFAULT_PERCENT;
    private double degree = 2;
    private Color color = Color.red;
    private Renderer currentRenderer = null;
    private int width = 0;
    private int height = 0;
    private int rendererLength = 0;

    /**
     * When non-null, only pixels whose red, green and blue each lie within rendedColorOffset of
     * this color are tinted.
     */
    private Color rendedColor = null;
    private int rendedColorOffset = 0;

    static {
        rendererMap.put(new Integer(1), new DownRenderer());
        rendererMap.put(new Integer(2), new UpRenderer());
        rendererMap.put(new Integer(3), new RightRenderer());
        rendererMap.put(new Integer(4), new LeftRenderer());
    }

    public ColorFilter(boolean brighter, int percent, double degree,
                       Color color, int width, int height, int direction, int rendererLength) {
        this.brighter = brighter;
        this.percent = percent;
        this.degree = degree;
        this.color = color;
        // Lets RGBImageFilter filter the palette of indexed images instead of each pixel. Palette
        // entries arrive with x and y of -1 and carry no position, so this is only allowed when
        // no edge band is set.
        this.canFilterIndexColorModel = (0 == rendererLength);

        if (0 == rendererLength) {
            // regard as no renderer
        } else {
            // A direction outside 1 to 4 finds no renderer, so currentRenderer stays null and
            // every pixel is tinted.
            this.currentRenderer = (Renderer) rendererMap.get(new Integer(direction));
            this.width = width;
            this.height = height;
            this.rendererLength = rendererLength;
        }
    }

    public ColorFilter(boolean brighter, int percent, double degree,
                       Color color, int width, int height, int direction, int rendererLength,
                       Color rendedColor, int rendedColorOffset) {
        this(brighter, percent, degree, color, width, height, direction, rendererLength);

        this.rendedColor = rendedColor;
        this.rendedColorOffset = rendedColorOffset;
    }

    public int filterRGB(int x, int y, int argb) {
        // The band check runs before color matching. With DownRenderer, height 100 and
        // rendererLength 10, row 90 turns opaque black, rows 91 to 99 go on to be tinted and rows
        // 0 to 89 are returned unchanged.
        if (null != this.currentRenderer) {
            int rValue = this.currentRenderer
                .getRenderValue(width, height, rendererLength, x, y);
            if (0 == rValue) {
                return Color.black.getRGB();
            } else if (-1 == rValue) {
                return argb;
            }
        }

        Color argbColor = new Color(argb);
        if (null != rendedColor) {
            // One channel off by more than the offset is enough to skip the pixel: with
            // rendedColor (200,0,0) and offset 20, (185,10,5) is tinted but (175,0,0) is not.
            if (null == rendedColor
                    || (Math
                    .abs(rendedColor.getRed() - argbColor.getRed()) > rendedColorOffset)
                    || (Math
                    .abs(rendedColor.getGreen() - argbColor.getGreen()) > rendedColorOffset)
                    || (Math
                    .abs(rendedColor.getBlue() - argbColor.getBlue()) > rendedColorOffset)) {
                return argb;
            }
        }

        return filterPixel(argb);
    }

    /**
     * Passing null turns color matching off.
     */
    public void setrendedColor(Color renderColor) {
        this.rendedColor = renderColor;
    }

    /**
     * 像素过滤在此进行 返回过滤后的像素信息。
     *
     * @param pix 过滤前的像素信息
     * @return 过滤后的像素信息
     */
    private int filterPixel(int pix) {

        int r = (pix >> 16) & 0xff;
        int g = (pix >> 8) & 0xff;
        int b = pix & 0xff;
        // The weights sum to 1, so after the division by 3 gray lies between 0 and 85; r=200,
        // g=100, b=50 gives 124.5/3, truncated to 41.
        int gray = (int) ((0.3 * r + 0.59 * g + 0.11 * b) / 3);

        if (brighter) {
            // Moves gray toward 255 by percent of the remaining distance: 41 with percent 50
            // becomes 255 - 214*50/100 = 148.
            gray = 255 - ((255 - gray) * (100 - percent) / 100);
        } else {
            gray = gray * (100 - percent) / 100;
        }

        if (gray < 0) {
            gray = 0;
        }

        if (gray > 255) {
            gray = 255;
        }

        // sharpen function
        gray = sharpen(gray);

        r = g = b = 0;
        int color2rgb = color.getRGB();
        r = (color2rgb >> 16) & 0xff;
        g = (color2rgb >> 8) & 0xff;
        b = color2rgb & 0xff;
        // Alpha comes from the input pixel; gray 165 with Color.red gives red 165 and zero green
        // and blue.
        return (pix & 0xff000000)
                | ((gray * r / 255) << 16)
                | ((gray * g / 255) << 8)
                | ((gray * b / 255) << 0);
    }

    /**
     * 两阶函数 （亮度变换后的伸缩策略）
     *
     * @param x 像素值
     * @return 伸缩后的像素值
     */
    private int sharpen(int x) {
        // Below 128 gamma lies in 0..1 and is raised to degree; from 128 up the curve is mirrored
        // through 2 - gamma. With degree 2, darks get darker and lights lighter, and 0 and 255 are
        // pinned as endpoints. For example, 148 gives gamma 1.161, 2 - 0.839² = 1.296, and 1.296 *
        // 127.501 truncates to 165.
        int sealing = 0;
        double D_G = 127.5D;
        double gamma = x / D_G;
        double gamma_2 = 0.0;

        if (x < 128) {
            // sharpen the darker
            if (x == 0) {
                gamma_2 = 0;
            } else {
                gamma_2 = Math.pow(gamma, degree);
            }
            sealing = (int) ((D_G + 0.001) * (gamma_2));
        } else {
            // sharpen the lighter
            if (x == 255) {
                gamma_2 = 2;
            } else {
                gamma_2 = 2.0 - Math.pow((2.0 - gamma), degree);
            }
            sealing = (int) ((D_G + 0.001) * (gamma_2));
        }
        return sealing;
    }

    private static abstract class Renderer {
        /**
         * 获取xy点的渲染值 0：填充Color.black；-1：不过滤；1：过滤
         */
        abstract int getRenderValue(int width, int height, int rendererLength,
                                    int x, int y);
    }

    private static class DownRenderer extends Renderer {
        /**
         * 获取xy点的渲染值
         */
        int getRenderValue(int width, int height, int rendererLength, int x,
                           int y) {
            if (y == (height - rendererLength)) {
                return 0;
            } else if (y > (height - rendererLength)) {
                return 1;
            }

            return -1;
        }
    }

    private static class LeftRenderer extends Renderer {
        /**
         * 获取xy点的渲染值
         */
        int getRenderValue(int width, int height, int rendererLength, int x,
                           int y) {
            if (x == (rendererLength)) {
                return 0;
            } else if (x < rendererLength) {
                return 1;
            }

            return -1;
        }
    }

    private static class RightRenderer extends Renderer {
        /**
         * 获取xy点的渲染值
         */
        int getRenderValue(int width, int height, int rendererLength, int x,
                           int y) {
            // With width 50 and rendererLength 5, column 45 is black and columns 46 to 49 are
            // tinted.
            if (x == (width - rendererLength)) {
                return 0;
            } else if (x > (width - rendererLength)) {
                return 1;
            }

            return -1;
        }
    }

    private static class UpRenderer extends Renderer {
        /**
         * 获取xy点的渲染值
         */
        int getRenderValue(int width, int height, int rendererLength, int x,
                           int y) {
            if (y == rendererLength) {
                return 0;
            } else if (y < rendererLength) {
                return 1;
            }

            return -1;
        }
    }
}
