/*
 * Builds each icon as a Swing ImageIcon loaded from the given URL, without caching.
 */
package com.beldatra.iview.commstyle.utils;

import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Loads icons for style-file elements.
 */
public class ImageHandler
{
    public static Icon getIcon(URL url)
    {
        return new ImageIcon(url);
    }
}
