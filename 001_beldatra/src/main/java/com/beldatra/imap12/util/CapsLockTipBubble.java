package com.beldatra.imap12.util;

import com.beldatra.iview.templates.bubble.BubbleComponent;

import java.awt.Point;
import java.awt.Polygon;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;

import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Tip bubble that points at an invoker, hides itself a set time after each showing, and hides at
 * once when the bubble or its text is clicked.
 */
public class CapsLockTipBubble extends BubbleComponent {

    private HideAction hideAction = new HideAction();

    //Default second to hide this component;
    protected static final int DEFAULT_HIDE_TIME = 4;
    private static final int MILLI_TO_SEC = 1000;

    //The arrow position, where it locates on x axis, based on reletive to the top-left of the bubble
    //All information is based on the top-left relative coordination of bubblecompoent.
    protected static final int ARROW_FIRST_X = 20;
    protected static final int ARROW_SECOND_X = 35;

    //show position relative to invoker (at center)
    protected static final double DEFAULT_REL_POS = 0.5;

    //minimum gap between the component and the left or right side of the frame
    protected static final int MIN_GAP = 0;

    private Timer hideTimer;
    private int hideTime;
    protected double relativeBubblePosition;

    CapsLockTipBubble() {
        super();
        hideTime = DEFAULT_HIDE_TIME * 1000;
        hideTimer = new Timer(hideTime, hideAction);
        relativeBubblePosition = DEFAULT_REL_POS;
        this.setName("CapsLock_Tip");
        label.setVisible(false);
        this.addMouseListener(hideAction);
        // One-shot timer: each showing schedules a single hide.
        hideTimer.setRepeats(false);
        textArea.addMouseListener(hideAction);
    }

    // position 1: bubble above the invoker, position 5: bubble below the invoker (shape rotated)
    protected void reShape() {
        // One less than the preferred size so the rightmost and bottom outline points fall inside
        // the component.
        width = getPreferredSize().width - 1;
        height = getPreferredSize().height - 1;

        initPolygonPoints();

        shape = new Polygon(xpoints, ypoints, 11);
        // Rotating 180 degrees about the center moves the arrow to the top edge, pointing up at an
        // invoker above it.
        if (5 == position)
            convertShape(5, width, height);
    }

    /**
     * Body with 5-pixel corner cuts above a bottom band 19 pixels high that holds the arrow; the
     * tip is at x = ARROW_FIRST_X on the last row and the arrow's right side slopes back to
     * ARROW_SECOND_X.
     */
    protected void initPolygonPoints() {

        xpoints[0] = 5;
        xpoints[1] = 0;
        xpoints[2] = 0;
        xpoints[3] = 5;
        xpoints[4] = ARROW_FIRST_X;
        xpoints[5] = ARROW_FIRST_X;
        xpoints[6] = ARROW_SECOND_X;
        xpoints[7] = width - 1 - 5;
        xpoints[8] = width - 1;
        xpoints[9] = width - 1;
        xpoints[10] = width - 1 - 5;
        ypoints[0] = 0;
        ypoints[1] = 5;
        ypoints[2] = height - 19 - 5;
        ypoints[3] = height - 19;
        ypoints[4] = height - 19;
        ypoints[5] = height - 1;
        ypoints[6] = height - 19;
        ypoints[7] = height - 19;
        ypoints[8] = height - 19 - 5;
        ypoints[9] = 5;
        ypoints[10] = 0;
    }

    /**
     *
     * @return null if the invoker has no root pane.
     */
    protected JLayeredPane updateBounds() {
        JRootPane rootPane = SwingUtilities.getRootPane(invoker);
        if (rootPane == null) {
            return null;
        }
        JLayeredPane layeredPane = rootPane.getLayeredPane();
        Point invokerP1 = invoker.getLocation();

        Point invokerP = SwingUtilities.convertPoint(invoker.getParent(), invokerP1, layeredPane);

        //Calculate window width and height
        int pw = getPreferredSize().width;
        int ph = getPreferredSize().height;

        // The bubble overlaps the invoker by 8 pixels; if placing it above would cross the pane's
        // top, it goes below instead.
        if (invokerP.y - ph + 8 < 0) {
            position = 5;
            convertShape(5, pw, ph);
        }
        else {
            position = 1;
        }

        if (position == 1) {
            textArea.setLocation(insets.left, insets.top);
            //Calculate Arrow position
            int arrowX;

            // Puts the arrow tip at the chosen fraction of the invoker's width; e.g. invoker x
            // 100, width 80, fraction 0.5 gives arrowX 120 and the tip at 140.
            arrowX = invokerP.x + (int) (invoker.getWidth() * relativeBubblePosition) - ARROW_FIRST_X;

            //too large and out of the top-memu window
            if (arrowX + pw > layeredPane.getWidth()) {
                // These clamps run in order and later ones win, so keeping the tip over the
                // invoker beats keeping the bubble inside the pane.
                arrowX = layeredPane.getWidth() - pw - MIN_GAP;
            }
            //which means the entire component are not in the invoker.
            if (arrowX + ARROW_FIRST_X < invokerP.x) {
                arrowX = invokerP.x - ARROW_FIRST_X;
            }
            //if it's x position is: arrowX < 0. Set it to be top-left
            if (arrowX < 0) {
                arrowX = 0;
            }
            //which means the entire component are not in the invoker.
            if (arrowX + ARROW_FIRST_X > invokerP.x + invoker.getWidth()) {
                arrowX = invokerP.x + invoker.getWidth() - ARROW_FIRST_X;
            }

            setBounds(arrowX,
                  invokerP.y - ph + 8,
                  pw,
                  ph);
        }
        else if (position == 5) {
            // Text moves down 19 pixels to clear the arrow band, which is now at the top.
            textArea.setLocation(insets.left, insets.top + 19);
            int arrowX;

            // After rotation the tip sits about pw - ARROW_FIRST_X from the left, so the bubble
            // extends left of the tip.
            arrowX = invokerP.x - pw + (int) (invoker.getWidth() * relativeBubblePosition) + ARROW_FIRST_X;

            //if it's x position is: arrowX < 0. Set it to be left
            if (arrowX < 0) {
                arrowX = 0;
            }
            //which means the entire component are not in the invoker.
            if (arrowX + pw - ARROW_FIRST_X > invokerP.x + invoker.getWidth()) {
                arrowX = invokerP.x + invoker.getWidth() - pw + ARROW_FIRST_X;
            }

            setBounds(arrowX,
                  invokerP.y + invoker.getHeight() - 8,
                  pw,
                  ph);
        }

        // Rebuilds the shape for the chosen position from the current preferred size.
        reShape();
        return layeredPane;
    }

    public void setHideTime(int seconds) {
        if (seconds <= 0) {
            throw new IllegalArgumentException("The seconds value should be greater than 0");
        }
        // Takes effect from the next showBubble, which loads it into the timer.
        hideTime = seconds * MILLI_TO_SEC;
    }

    public void setRelativeBubblePosition(double pos) {
        if (pos < 0 || pos > 1) {
            throw new IllegalArgumentException("The pos value should lie between 0 and 1");
        }
        relativeBubblePosition = pos;
    }

    public void hideBubble() {
        setVisible(false);
        hideTimer.stop();
    }

    public void showBubble(JComponent invoker) {
        super.showBubble(invoker);
        hideTimer.stop();
        // Restarted on every showing so each one gets the full delay and any changed hide time.
        hideTimer.setInitialDelay(hideTime);
        hideTimer.start();
    }

    private class HideAction extends MouseAdapter implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            // Once the bubble is hidden, later clicks or timer firings do nothing.
            if (isBubbleComponentShowing()) {
                hideBubble();
            }
        }

        public void mouseClicked(MouseEvent e) {
            if (isBubbleComponentShowing()) {
                hideBubble();
            }
        }

    }

    private void convertShape(int pos, int w, int h) {
        if (pos == 5) {
            AffineTransform transform = new AffineTransform();
            transform.translate(((double) w) / 2.0, ((double) h) / 2.0);
            transform.rotate(Math.toRadians(180.0));
            transform.translate(-((double) w) / 2.0, -((double) h) / 2.0);
            shape = transform.createTransformedShape(shape);
        }
    }

}
