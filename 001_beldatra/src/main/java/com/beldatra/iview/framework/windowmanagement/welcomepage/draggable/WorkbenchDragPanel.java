package com.beldatra.iview.framework.windowmanagement.welcomepage.draggable;

import com.beldatra.iview.framework.windowmanagement.welcomepage.WorkbenchButton;
import com.beldatra.iview.framework.windowmanagement.welcomepage.WorkbenchLayout;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.dnd.Autoscroll;

import javax.swing.JPanel;
import javax.swing.JViewport;
import javax.swing.Scrollable;

/**
 * Scrollable panel holding the workbench buttons, with a fixed scroll increment and autoscroll support while
 * dragging.
 */
public class WorkbenchDragPanel extends JPanel implements Scrollable,
        Autoscroll {
    /** serialization version */
    private static final long serialVersionUID = 5003854102590387713L;

    /** Margin amount around outside of bottom, right, top, and left */
    private static final int MARGIN_GAP = 4;

    /** Creates the panel with the given layout. */
    public WorkbenchDragPanel (WorkbenchLayout layout) {
        super (layout, true);
    }

    // constants used in various methods
    /** used when looking for the maximum width */
    private static final boolean FIND_WIDTH = true;

    /** used when looking for the maximum height */
    private static final boolean FIND_HEIGHT = false;

    /** margin within container that will prompt an autoscroll */
    public static final int AUTOSCROLL_MARGIN = 30;

    /**
     * Added to the preferred height only, never to the width.
     */
    private static final int SCROLL_WIDTH = 15;

    public Dimension getPreferredSize () {
        int width = this.getPreferredWidth ();
        int height = this.getPreferredHeight ();
        return new Dimension (width, height);
    }

    public Dimension getPreferredScrollableViewportSize () {
        return getPreferredSize ();
    }

    /**
     * Unit scrolling always moves 30 pixels, whatever the orientation or direction.
     */
    public int getScrollableUnitIncrement (Rectangle visibleRect,
                                           int orientation, int direction) {
        // set the increment of the scroll to be the same as the automargin
        return AUTOSCROLL_MARGIN;
    }

    /**
     * Block scrolling moves the same 30 pixels as a unit step.
     */
    public int getScrollableBlockIncrement (Rectangle visibleRect,
                                            int orientation, int direction) {
        // We are just returning the preset automargin for the drag.
        return AUTOSCROLL_MARGIN;
    }

    public boolean getScrollableTracksViewportWidth () {
        // The viewport will always be the width of the component.
        return true;
    }

    /**
     * The component fills the viewport height only when the viewport is taller than the preferred height.
     */
    public boolean getScrollableTracksViewportHeight () {
        return getParent () instanceof JViewport
                && getParent ().getHeight () > getPreferredSize ().height;
    }

    /**
     * Returns the calculated height: the maximum vertical distance plus the scroll width
     * 
     * @return the preferred panel height
     */
    private int getPreferredHeight () {
        // The height is the furthest button edge plus MARGIN_GAP plus 15.
        return getMaxDistance (FIND_HEIGHT) + SCROLL_WIDTH;
    }

    /**
     * Returns the calculated width: the maximum horizontal distance including the MARGIN_GAP
     * 
     * @return the preferred panel width
     */
    public int getPreferredWidth () {
        return getMaxDistance (FIND_WIDTH);
    }

    /**
     * @param width
     *            Set to true to use the maximum width, false to use the maximum height
     * @return distance from the original x,y to the maximum widget
     */
    private int getMaxDistance (boolean width) {
        // Starts at 0, so with no WorkbenchButtons the result is just MARGIN_GAP, 4.
        int finalDistance = 0;

        WorkbenchButton widget = null;
        // The outside margin is added last.

        for (Component component: WorkbenchDragPanel.this.getComponents ()) {
            if (component instanceof WorkbenchButton) {
                widget = (WorkbenchButton)component;
                // Each button reaches its x or y plus one default cell size. For example, x 338
                // with cell 169 gives 507, and the width becomes 511 after MARGIN_GAP.
                int currentDistance = 0;
                if (width) {
                    currentDistance = widget.getX ();
                }
                else {
                    currentDistance = widget.getY ();
                }
                // add the fixed size of a card to reach its lower/right corner
                currentDistance += DraggableLayout.getDefaulFixedWidth ();
                // use the widget with the largest coordinate (x or y) plus
                // the fixed size
                finalDistance = (finalDistance < currentDistance) ? currentDistance
                        : finalDistance;
            }
        }
        finalDistance += MARGIN_GAP;

        return finalDistance;
    }

    /**
     * This method will be used to autoscroll the position
     */
    public void autoscroll (Point point) {

        // Calculate where mouse is in parent
        Rectangle rect = this.getParent ().getBounds ();

        boolean isLeft = false;
        boolean isRight = false;
        boolean isTop = false;
        boolean isBottom = false;

        // point is in panel coordinates and rect.x and rect.y are the parent's offsets, so the
        // test shifts the point into the parent. Each left/right and top/bottom pair are
        // complements, so exactly one of each pair is true.
        if (point.x + rect.x <= AUTOSCROLL_MARGIN) {
            isLeft = true;
        }
        if (point.x + rect.x > AUTOSCROLL_MARGIN) {
            isRight = true;
        }
        if (point.y + rect.y <= AUTOSCROLL_MARGIN) {
            isTop = true;
        }
        if (point.y + rect.y > AUTOSCROLL_MARGIN) {
            isBottom = true;
        }

        // this is used to indicate x and y position to scroll to.
        Rectangle rct = null;
        // Left or top scrolls a zero-size rectangle 30 pixels up and left of the point into view.
        // Right or bottom scrolls a 30 by 30 rectangle starting at the point.
        if (isLeft) {
            rct = new Rectangle (point.x - AUTOSCROLL_MARGIN,
                    point.y - AUTOSCROLL_MARGIN, 0, 0);
            this.scrollRectToVisible (rct);
        }
        else if (isRight) {
            rct = new Rectangle (point.x, point.y, AUTOSCROLL_MARGIN,
                    AUTOSCROLL_MARGIN);
            this.scrollRectToVisible (rct);
        }
        if (isTop) {
            rct = new Rectangle (point.x - AUTOSCROLL_MARGIN,
                    point.y - AUTOSCROLL_MARGIN, 0, 0);
            this.scrollRectToVisible (rct);
        }
        else if (isBottom) {
            rct = new Rectangle (point.x, point.y, AUTOSCROLL_MARGIN,
                    AUTOSCROLL_MARGIN);
            this.scrollRectToVisible (rct);
        }

        // repaint the page after scrolling
        this.repaint ();
    }

    /**
     * Returns the calculated inserts.
     * 
     * @return the calculated inserts.
     */
    public Insets getAutoscrollInsets () {

        // Will return the advisable margins for autoscroll

        // the visible part of the panel, in the panel's own coordinates
        Rectangle rect = this.getVisibleRect ();

        // Each inset reaches AUTOSCROLL_MARGIN into the visible part from its edge; the Insets
        // constructor order is top, left, bottom, right.
        Insets insets = new Insets (rect.y + AUTOSCROLL_MARGIN, rect.x
                + AUTOSCROLL_MARGIN, getHeight () - rect.y - rect.height + AUTOSCROLL_MARGIN,
                getWidth () - rect.x - rect.width + AUTOSCROLL_MARGIN);
        return insets;
    }
}
