/*
 * Declares one operation that repositions a dragged toolbar component from drag points.
 */
package com.beldatra.iview.templates.toolbar;

import java.awt.Point;

import javax.swing.JComponent;

public interface IToolItemRelocator {
    boolean reLocate(JComponent group, Point startPoint, Point endPoint, Toolbar toolbar);
}
