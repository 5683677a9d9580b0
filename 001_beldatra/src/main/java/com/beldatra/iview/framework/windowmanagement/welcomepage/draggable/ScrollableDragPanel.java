package com.beldatra.iview.framework.windowmanagement.welcomepage.draggable;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.Autoscroll;

import javax.swing.JPanel;
import javax.swing.Scrollable;

/**
 * Panel whose preferred size and Scrollable and Autoscroll answers all come from a DragAutoScroll
 * built on this panel.
 */
public class ScrollableDragPanel extends JPanel implements Scrollable, Autoscroll {

    /**
     * Creates the panel with the given layout.
     */
    public ScrollableDragPanel (DraggableLayout layout) {
        super (layout, true);
        // This runs after super() and after the field initializer that sets draggableScroll to
        // null, so this assignment is the one that stays. Any delegating method called during
        // super() would throw NullPointerException.
        draggableScroll = new DragAutoScroll (this);
    }

    /**
     * Returns the preferred size of the panel
     * 
     * @return the preferred panel dimensions
     */
    public Dimension getPreferredSize () {

        // Preferred size and viewport size come from the same delegate call, so the viewport asks
        // for the whole panel.
        return draggableScroll.getPreferredSize ();

    }

    /**
     * get the preferred size of the scrollable viewport
     */
    public Dimension getPreferredScrollableViewportSize () {
        return draggableScroll.getPreferredSize ();
    }

    public int getScrollableUnitIncrement (Rectangle visibleRect,
                                           int orientation, int direction) {
        return draggableScroll.getScrollableUnitIncrement (visibleRect,
                orientation, direction);
    }

    public int getScrollableBlockIncrement (Rectangle visibleRect,
                                            int orientation, int direction) {
        return draggableScroll.getScrollableBlockIncrement (visibleRect,
                orientation, direction);
    }

    public boolean getScrollableTracksViewportWidth () {
        return draggableScroll.getScrollableTracksViewportWidth ();
    }

    public boolean getScrollableTracksViewportHeight () {
        return draggableScroll.getScrollableTracksViewportHeight ();
    }

    /**
     * Set to use DragAutoScroll class that does the autoscroll corrections
     */
    private DragAutoScroll draggableScroll = null;

    /**
     * Returns the calculated height
     * 
     * @return the calculated height
     */
    public int getPreferredHeight () {
        return draggableScroll.getPreferredHeight ();
    }

    /**
     * Returns the calculated width.
     * 
     * @return the calculated width
     */
    public int getPreferredWidth () {
        return draggableScroll.getPreferredWidth ();
    }

    /**
     * This method will be used to autoscroll the position using a DraggableScroll object
     * 
     * @param point
     *            The point where the scroll will be done
     */
    public void autoscroll (Point point) {
        draggableScroll.autoscroll (point);
    }

    /**
     * Returns the calculated inserts.
     * 
     * @return the calculated inserts.
     */
    public Insets getAutoscrollInsets () {
        return draggableScroll.getAutoscrollInsets ();
    }

}
