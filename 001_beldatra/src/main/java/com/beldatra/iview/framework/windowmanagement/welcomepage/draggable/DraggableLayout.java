package com.beldatra.iview.framework.windowmanagement.welcomepage.draggable;

import com.beldatra.iview.framework.windowmanagement.welcomepage.ConfigUtilities;
import com.beldatra.iview.util.ScreenToolKit;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;
import java.awt.Point;

/**
 * This layout is very similar to a grid layout
 * except that each draggable button is placed
 * at the cell given by its own x and y indices.
 */
public class DraggableLayout implements LayoutManager {

    /**
     * Default 25, replaced by the four-argument constructor. It is the horizontal step between
     * columns and the margin before the first row and column.
     */
    private int ICON_BUF_GAP = 25;
    
    /**
     * A gap between the buttons
     */
    private int GAP_BTWN_BTNS = 32;

    private static final int DEFAULT_ICON_BUF_GAP = 25;
    private static int PERCENT_DIVIDER = 100;

    // this is the start location for each view button.
    // It needs to be adjusted by a delta if there is
    // a degradation.  The adjustment factor is calculated
    // off of the default size of an image.
    private int DEFAULT_ICON_WIDTH = ConfigUtilities.getDefaultIconSize().width;
    private int DEFAULT_ICON_HEIGHT = ConfigUtilities.getDefaultIconSize().height;
    /**
     * Integer division runs first, so the delta is 6 per full 100 pixels. A 64-pixel icon gives 0
     * and a 150-pixel icon gives 6.
     */
    private int DELTA_W = (DEFAULT_ICON_WIDTH / PERCENT_DIVIDER) * 6;
    private int DELTA_H = (DEFAULT_ICON_HEIGHT / PERCENT_DIVIDER) * 6;

    /**
     * One grid cell including its gap. For example, 150 + 25 - 6 = 169.
     */
    private int FIXED_SIZE_WIDTH = DEFAULT_ICON_WIDTH + ICON_BUF_GAP - DELTA_W;
    private int FIXED_SIZE_HEIGHT = DEFAULT_ICON_HEIGHT
            + ICON_BUF_GAP - DELTA_H;
    /**
     * Field initializers run in textual order, so FIXED_SIZE_WIDTH is already set when this one
     * runs.
     */
    private int FIXED_SIZE = this.getFixedWidth ();
    private int SCREEN_WIDTH = ScreenToolKit.getScreenWidth ();

    /**
     * All field initializers, including the ConfigUtilities lookups, run before this body. The
     * body then overwrites every derived value from preferredTileSize.
     */
    public DraggableLayout (Dimension preferredTileSize, int ICON_BUF_GAP,
                            int GAP_BTWN_BTNS, int screenWidth) {
        this.ICON_BUF_GAP = ICON_BUF_GAP;
        this.GAP_BTWN_BTNS = GAP_BTWN_BTNS;
        DELTA_W = (preferredTileSize.width / PERCENT_DIVIDER) * 6;
        DELTA_H = (preferredTileSize.height / PERCENT_DIVIDER) * 6;
        // ICON_BUF_GAP here is the parameter, which shadows the field; after line 47 both hold the
        // same value.
        FIXED_SIZE_WIDTH = preferredTileSize.width + ICON_BUF_GAP - DELTA_W;
        FIXED_SIZE_HEIGHT = preferredTileSize.height + ICON_BUF_GAP
                - DELTA_H;
        FIXED_SIZE = FIXED_SIZE_WIDTH;
        SCREEN_WIDTH = screenWidth;
        DEFAULT_ICON_WIDTH = preferredTileSize.width;
        DEFAULT_ICON_HEIGHT = preferredTileSize.height;
    }

    public DraggableLayout () {
    }

    @Override
    public void addLayoutComponent (String arg0, Component arg1) {
        // just do nothing
    }

    @Override
    public void layoutContainer (Container arg0) {
        // Holding the tree lock keeps the child list stable while bounds are set.
        synchronized (arg0.getTreeLock ()) {
            Component[] comps = arg0.getComponents ();
            if (comps.length == 0) return;

            // Only DraggableButtons are placed; other children keep whatever bounds they had.
            for (Component comp: comps) {
                if (comp instanceof DraggableButton) {
                    DraggableButton dButton = (DraggableButton)comp;
                    int xIndex = dButton.getXIndex ();
                    int yIndex = dButton.getYIndex ();                    
                    // Column 0 starts at ICON_BUF_GAP - DELTA_W/2. Later columns step by icon
                    // width plus ICON_BUF_GAP and shift left by DELTA_W. With gap 25, width 150
                    // and delta 6, columns start at 22, 191 and 366. Rows follow the same rule,
                    // with GAP_BTWN_BTNS as the step.
                    int xPosition = 0;
                    int yPosition = 0;                   
                    // tricky positioning XPosition - initial position
                    if (xIndex == 0)
                        xPosition = ICON_BUF_GAP - DELTA_W / 2;
                    else
                        xPosition = ICON_BUF_GAP - DELTA_W / 2
                                + xIndex * DEFAULT_ICON_WIDTH + ICON_BUF_GAP
                                * xIndex - DELTA_W;
                    // tricky positioning YPosition - initial position
                    if (yIndex == 0)
                        yPosition = ICON_BUF_GAP - DELTA_H / 2;
                    else
                        yPosition = ICON_BUF_GAP - DELTA_H / 2
                                + yIndex * DEFAULT_ICON_HEIGHT + GAP_BTWN_BTNS
                                * yIndex - DELTA_H;
                    // Each button keeps its own preferred size; the layout only chooses its
                    // origin.
                    dButton.setBounds (xPosition, yPosition, dButton
                            .getPreferredSize ().width, dButton
                            .getPreferredSize ().height);
                }
            }
        }
    }



    @Override
    public Dimension minimumLayoutSize (Container arg0) {
        return this.getCustomLayoutSize (arg0);
    }

    @Override
    public Dimension preferredLayoutSize (Container arg0) {
        return this.getCustomLayoutSize (arg0);
    }

    /**
     * Used when calculating the sizes. For a X * Y layout it returns a size of
     * X * fixed width x Y * fixed height.
     * 
     * @param parent
     *            The container in which to do the layout.
     * @return a custom size.
     */
    private Dimension getCustomLayoutSize (Container parent) {

        synchronized (parent.getTreeLock ()) {
            // Get all the components in this container
            Component[] comps = parent.getComponents ();

            // If this is an empty component then simply make 0 size.
            if (comps.length == 0) return new Dimension (0, 0);
            // note.
            // we find the maximum dimension we need to accomodate both X and Y.
            // we need to use this in case the user shrinks the view and
            // executes a relayout
            int maxXIndex = -1;
            int maxYIndex = -1;
            for (Component comp: comps) {
                if (comp instanceof DraggableButton) {
                    DraggableButton dButton = (DraggableButton)comp;
                    maxXIndex = (dButton.getXIndex () > maxXIndex) ? dButton
                            .getXIndex () : maxXIndex;
                    maxYIndex = (dButton.getYIndex () > maxYIndex) ? dButton
                            .getYIndex () : maxYIndex;
                }

            }
            // The size is the number of cells up to the highest index times the cell size; a
            // largest x index of 3 with width 169 gives 676. With no DraggableButtons both
            // indices stay -1, giving 0.
            return new Dimension ((maxXIndex + 1) * this.getFixedWidth (), (maxYIndex + 1)
                    * this.getFixedHeight ());
        }
    }

    @Override
    public void removeLayoutComponent (Component arg0) {
        // just do nothing
    }

    /**
     * Determines the grid index for the given point
     * 
     * @param lastPoint
     * @return the x and y index, or -1 for both if the point is null
     */
    public Point getDestIndex (Point lastPoint) {
        // The result is (-1, -1) only for a null point. Any coordinate at or before the first
        // cell's start, negatives included, maps to index 0.
        int xCoord = -1;
        int yCoord = -1;
        // This inverts the placement in layoutContainer. With gap 25, width 150 and delta 6, x =
        // 200 gives (200 + 6 - 22) / 175 = 1. There is no upper bound, so points past the last
        // cell give indices that no button holds.
        if (null != lastPoint) {
            // determine the index for x
            if (lastPoint.x <= (ICON_BUF_GAP - DELTA_W / 2))
                xCoord = 0;
            else
                xCoord = (lastPoint.x + DELTA_W - (ICON_BUF_GAP - DELTA_W / 2))
                        / (DEFAULT_ICON_WIDTH + ICON_BUF_GAP);
            // determine the index for y
            if (lastPoint.y <= (ICON_BUF_GAP - DELTA_H / 2))
                yCoord = 0;
            else
                yCoord = (lastPoint.y + DELTA_H - (ICON_BUF_GAP - DELTA_H / 2))
                        / (DEFAULT_ICON_HEIGHT + GAP_BTWN_BTNS);
        }
        return new Point (xCoord, yCoord);
    }

    /**
     * @return the fixed screen width
     */
    public int getScreenWidth () {
        return SCREEN_WIDTH;
    }

    /**
     * Get the default fixed with
     */
    public static int getDefaulFixedWidth () {
        // Uses the configured default icon size and DEFAULT_ICON_BUF_GAP, never the values given
        // to an instance's constructor.
        int defalutWidth = ConfigUtilities.getDefaultIconSize ().width;
        return defalutWidth + DEFAULT_ICON_BUF_GAP
                    - (defalutWidth / PERCENT_DIVIDER) * 6;
    }

    /**
     * Get the default fixed heigth
     */
    public static int getDefaulFixedHeigth () {
        int defalutHeight = ConfigUtilities.getDefaultIconSize ().height;
        return defalutHeight + DEFAULT_ICON_BUF_GAP
                    - (defalutHeight / PERCENT_DIVIDER) * 6;
    }

    /**
     * @return The fixed size
     */
    public int getFixedSize () {
        return this.FIXED_SIZE;
    }

    /**
     * Get the fixed height
     * 
     * @return The fixed height
     */
    public int getFixedHeight () {
        return this.FIXED_SIZE_HEIGHT;
    }

    /**
     * Get the fixed width
     * 
     * @return The fixed width
     */
    public int getFixedWidth () {
        return this.FIXED_SIZE_WIDTH;
    }
}
