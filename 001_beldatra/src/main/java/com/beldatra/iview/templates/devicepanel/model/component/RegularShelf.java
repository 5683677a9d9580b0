package com.beldatra.iview.templates.devicepanel.model.component;

import com.beldatra.iview.templates.devicepanel.DevicePanelConstants;
import com.beldatra.iview.templates.devicepanel.DevicePanelUtil;
import com.beldatra.iview.templates.devicepanel.datasource.ComponentData;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * A Shelf component to represent the real shelf
 */
public class RegularShelf extends Shelf implements DevicePanelConstants
{
    private static IviewLogger logger = IviewLogger.getLogger(
            RegularShelf.class, "IVIEW");

    /**
     * This is the baseline distance in pixels below a child's bottom edge for "bottom" slot
     * labels.
     */
    private final static int SLOT_POSITION = 15;

    /**
     * This is the drift in pixels at which checkAndFixChildBound() snaps a child back to its
     * expected position.
     */
    private final static int POSITION_MAX_OFFSET = 30;

    /**
     * Enables/disables the slot's label. Label will appear on dem model<BR>
     * true --> slot's label will be shown <BR>
     * false --> slot's label will not be shown
     */
    protected boolean slotLabelEnabled = true;

    /**
     * Position of the slot labels [bottom|right]
     */
    private String slotPosition = "bottom";

    /**
     * Color of the rim, default value SHELF_BACKGROUND_COLOR
     */
    protected Color rimColor = SHELF_BACKGROUND_COLOR;

    /** height of the top girder */
    protected int topGirderHeight = 0;

    /** width of the card area */
    protected int itemAreaWidth = 0;

    /** height of the card area */
    protected int itemAreaHeight = 0;

    /** font for display the index information */
    protected Font font = null;

    /** icon displayed on each corner of the shelf */
    protected ImageIcon nutIcon = new ImageIcon(RegularShelf.class
            .getResource("nut.gif"));

    /**
     * Constructor
     * 
     * @param shelfType
     *            String
     * @param parentType
     *            String
     * @param bound
     *            Rectangle
     */
    public RegularShelf(String shelfType, String parentType, Rectangle bound)
    {
        // This constructor does not call reinit(), so the item area sizes stay 0 and font stays
        // null until reinit() is called.
        super(shelfType, parentType, bound);
    }

    /**
     * Constructor
     * 
     * @param type
     *            ComponentData
     * @param bound
     *            Rectangle
     */
    public RegularShelf(ComponentData type, Rectangle bound)
    {
        super(type, bound);
        // The layout fields and font are derived from the bound passed in, so this must follow the
        // super call.
        reinit();
    }

    /**
     * the beginning value for slot, to indicate that sometimes the slot
     * label does not begin from 0
     */
    private int slotBeginValue = 0;

    /**
     * This is the first number used for slot labels in both the front and behind loops.
     */
    public void setSlotBeginValue(int beginValue)
    {
        slotBeginValue = beginValue;
    }

    @Override
    public void reinit()
    {
        // With these numbers itemAreaWidth is always bound.width - 60, so the side margin
        // (bound.width - 20 - itemAreaWidth) / 2 is always 20. For example, a 300 x 200 shelf gets
        // itemAreaWidth 240 and itemAreaHeight 160.
        this.topGirderHeight = 15;
        this.itemAreaWidth = bound.width - 40 - 20;
        this.itemAreaHeight = bound.height - topGirderHeight - 25;

        // The margin expression works out to (60 - 20) / 2 = 20 for every width, so the 30 cap
        // never applies and the shelf font is always 22 points.
        int fontHeight = (bound.width - 20 - itemAreaWidth)
                / 2 < 30 ? (bound.width - 20 - itemAreaWidth) / 2 :
                30;

        this.font = new Font("Serif", Font.BOLD, fontHeight + 2);
    }

    /**
     * @param slotPosition
     */
    public void setSlotPosition(String slotPosition)
    {
        // A null value is ignored and the previous position kept. Only "bottom" and "right" (any
        // case) produce visible labels.
        if (slotPosition != null)
        {
            this.slotPosition = slotPosition;
        }
    }

    /**
     * get the slot position
     * 
     * @return the slot position [bottom|right]
     */
    public String getSlotPosition()
    {
        return slotPosition;
    }

    /**
     * Determines whether the labels of the sub components should be drawed or
     * not
     * 
     * @return boolean true if the labels are enabled, false otherwise
     */
    public boolean isSlotLabelEnabled()
    {
        return slotLabelEnabled;
    }

    /**
     * Enables or disables the labels of the sub components in the shelf
     * 
     * @param lableEnabled
     *            true=enabled, false=disabled
     */
    public void setSlotLabelEnabled(boolean lableEnabled)
    {
        this.slotLabelEnabled = lableEnabled;
    }

    /**
     * This method is called by the DevicePanel of Java 2D engine
     * 
     * @param g
     *            Graphics2D
     */
    @Override
    public void draw(Graphics2D g)
    {
        // This picks the drawing routine by mode; both end by drawing the front or the behind
        // children.
        if (isIsFacility())
        {
            drawFacility(g);
        } else
        {
            drawEmulational(g);
        }
    }

    /**
     * when in facility mode, this method is called by draw method
     * 
     * @param g
     *            Graphics2D
     */
    public void drawFacility(Graphics2D g)
    {
        // Facility drawing overwrites the girder height and item area height set by reinit().
        // isInArea() and calculateChildPosition() read whatever value the last draw or hit test
        // left behind.
        topGirderHeight = 20;
        itemAreaHeight = bound.height - topGirderHeight - 25;

        // Begin to draw.
        int frameWidth = bound.width;
        int frameHeight = bound.height;
        // Given reinit(), this is (frameWidth - 20 - (frameWidth - 60)) / 2 = 20 pixels on each
        // side.
        int nutFieldWidth = (frameWidth - 20 - itemAreaWidth) / 2; // width
        // of
        // the
        // four
        // nut
        // field
        
        int nutFieldRadius = 5;
        int cornerX = bound.x;
        int cornerY = bound.y;

        // draw background
        g.setPaint(this.getBackground());
        g.fillRect(cornerX, cornerY, bound.width, bound.height);

        // draw a border
        g.setPaint(Color.white);
        g.draw3DRect(cornerX, cornerY, bound.width - 1, bound.height - 1, true);

        // draw round corner rim
        g.setPaint(rimColor);
        g.fillRect(cornerX + nutFieldWidth, cornerY + topGirderHeight,
                itemAreaWidth + nutFieldWidth, itemAreaHeight);

        // backup font
        Font oFont = g.getFont();

        // begin to draw top frame
        g.setFont(font);
        g.setPaint(Color.black);
        g.drawLine(cornerX + nutFieldRadius, cornerY + frameHeight, cornerX
                + nutFieldWidth, cornerY + frameHeight);
        g.drawLine(cornerX + frameWidth - 1 - nutFieldRadius, cornerY
                + frameHeight, cornerX + frameWidth - 1 - nutFieldWidth, cornerY
                + frameHeight); // bottom line
        g.drawLine(cornerX + nutFieldWidth, cornerY + frameHeight, cornerX
                + nutFieldWidth, cornerY + frameHeight - 4); // line at left
        g.drawLine(cornerX + nutFieldWidth, cornerY + frameHeight - 4, cornerX
                + frameWidth - 1 - nutFieldWidth - 2, cornerY + frameHeight - 4); // line
        // at
        // bottom
        g
                .drawLine(cornerX + nutFieldWidth, cornerY + frameHeight - 5,
                        cornerX + frameWidth - 1 - nutFieldWidth - 2, cornerY
                                + frameHeight - 5); // line at bottom
        g.drawLine(cornerX + frameWidth - 1 - nutFieldWidth - 2, cornerY
                + frameHeight - 4, cornerX + frameWidth - 1 - nutFieldWidth - 2,
                cornerY + frameHeight - 6); // line at right
        g.setPaint(Color.white);
        g.drawLine(cornerX + nutFieldWidth, cornerY + frameHeight - 6, cornerX
                + frameWidth - 1 - nutFieldWidth - 2, cornerY + frameHeight - 6);
        g.drawLine(cornerX + frameWidth - 1 - nutFieldWidth, cornerY
                + frameHeight, cornerX + frameWidth - 1 - nutFieldWidth, cornerY
                + frameHeight - 6);
        g.drawLine(cornerX + frameWidth - 1 - nutFieldWidth, cornerY
                + topGirderHeight + itemAreaHeight, cornerX + frameWidth - 1
                - nutFieldWidth, cornerY + topGirderHeight); // line at right

        // the line on the left and right side of CardArea
        g.setPaint(Color.black);
        g.drawLine(cornerX + nutFieldWidth, cornerY + frameHeight, cornerX
                + nutFieldWidth, cornerY + frameHeight - 6);
        g.drawLine(cornerX + nutFieldWidth, cornerY + topGirderHeight
                + itemAreaHeight, cornerX + nutFieldWidth, cornerY
                + topGirderHeight); // line at left
        g.setPaint(Color.white);
        g.drawLine(cornerX + nutFieldWidth, cornerY + topGirderHeight
                + itemAreaHeight, cornerX + frameWidth - 1 - nutFieldWidth,
                cornerY + topGirderHeight + itemAreaHeight); // line at bottom

        // draw the four corners.
        int nutIconHeight = nutIcon.getIconHeight();
        int nutIconWidth = nutIcon.getIconWidth();
        // This centers the nut icon inside the 20-pixel corner field. An icon wider than 20 pixels
        // gives a negative offset and spills toward the frame edge.
        int nutFieldOffset = (nutFieldWidth - nutIconWidth) / 2;

        nutIcon.paintIcon(null, g, cornerX + nutFieldOffset, cornerY
                + nutFieldOffset);
        nutIcon.paintIcon(null, g, cornerX + nutFieldOffset, cornerY
                + frameHeight - 1 - nutFieldOffset - nutIconHeight);
        nutIcon.paintIcon(null, g, cornerX + frameWidth - 1 - nutFieldOffset
                - nutIconWidth, cornerY + nutFieldOffset);
        nutIcon.paintIcon(null, g, cornerX + frameWidth - 1 - nutFieldOffset
                - nutIconWidth, cornerY + frameHeight - 1 - nutFieldOffset
                - nutIconHeight);

        // Draw health bar of shelf
        int heigthBarX = cornerX + 20;
        int heigthBarY = cornerY + topGirderHeight / 5 - 1;
        int heigthBarWidth = frameWidth - 40;
        // With topGirderHeight 20 the bar starts 3 pixels below the top (20 / 5 - 1) and is 12
        // pixels tall (20 / 5 = 4, times 3). It spans the frame minus 20 pixels on each side.
        int heigthBarHight = (topGirderHeight / 5 * 3);

        // If there are behind cards inside, draw state bar.
        if (getRelatedTreeNode().getChildCount() > this.frontChildCount)
        {
            // Children at index frontChildCount and above are behind cards, so the state bar is
            // drawn whenever such children exist or behind mode is on.
            drawStateBar(g, heigthBarX, heigthBarY, heigthBarWidth, heigthBarHight);

        }else if(getBehindEnabled()){
            
            drawStateBar(g, heigthBarX, heigthBarY, heigthBarWidth, heigthBarHight);
        }

        // Draw round corner rim.
        g.setPaint(rimColor);
        g.fillRect(cornerX + nutFieldWidth, cornerY + topGirderHeight, 10, itemAreaHeight + 1);
        
        g.fillRect(cornerX + frameWidth - 1 - nutFieldWidth - 10 + 1, cornerY
                + topGirderHeight - 1, 10, itemAreaHeight + 1);

        g.drawArc(cornerX, cornerY + frameHeight - 1 - 2 * nutFieldRadius, 2 * nutFieldRadius, 2 * nutFieldRadius, 180, 90);
        
        g.drawArc(cornerX + 1, cornerY + frameHeight - 1 - 2 * nutFieldRadius, 2 * nutFieldRadius, 2 * nutFieldRadius, 180, 90);

        g.drawLine(cornerX + nutFieldRadius - 2, cornerY + frameHeight - 1,
                cornerX + nutFieldWidth - 1, cornerY + frameHeight - 1); // bottom
        // line
        g.drawLine(cornerX + nutFieldRadius - 3, cornerY + frameHeight - 1 - 1,
                cornerX + nutFieldWidth - 1, cornerY + frameHeight - 1 - 1); // bottom
        // line
        g.drawLine(cornerX + nutFieldWidth - 1, cornerY + frameHeight - 1,
                cornerX + nutFieldWidth - 1, cornerY + frameHeight - 6); // line
        // at
        // left
        g.drawLine(cornerX + nutFieldWidth - 2, cornerY + frameHeight - 2,
                cornerX + nutFieldWidth - 2, cornerY + frameHeight - 6); // line
        // at
        // left
        g.drawLine(cornerX + nutFieldWidth - 2, cornerY + frameHeight - 6,
                cornerX + frameWidth - 1 - nutFieldWidth, cornerY
                        + frameHeight - 6); // line at bottom
        g.drawLine(cornerX + nutFieldWidth - 1, cornerY + frameHeight - 7,
                cornerX + frameWidth - 1 - nutFieldWidth, cornerY
                        + frameHeight - 7); // line at bottom
        g.setPaint(Color.white);
        g.drawLine(cornerX + frameWidth - 1 - nutFieldWidth + 1, cornerY
                + frameHeight - 1, cornerX + frameWidth - 1 - nutFieldWidth + 1,
                cornerY + frameHeight - 6); // line at right
        g.drawLine(cornerX + frameWidth - 1 - nutFieldWidth + 2, cornerY
                + frameHeight - 2, cornerX + frameWidth - 1 - nutFieldWidth + 2,
                cornerY + frameHeight - 6); // line at right
        g.setPaint(rimColor);
        g.drawLine(cornerX + frameWidth - 1 - nutFieldWidth + 1, cornerY
                + frameHeight - 1, cornerX + frameWidth - 1 - nutFieldRadius,
                cornerY + frameHeight - 1); // bottom line
        g.drawLine(cornerX + frameWidth - 1 - nutFieldWidth + 2, cornerY
                + frameHeight - 2, cornerX + frameWidth - 1 - nutFieldRadius,
                cornerY + frameHeight - 2); // bottom line
        g.drawLine(cornerX + frameWidth - 1 - 1, cornerY + frameHeight - 4,
                cornerX + frameWidth - 1 - 1, cornerY + 3); // line at left
        g.drawLine(cornerX + frameWidth - 1 - 2, cornerY + frameHeight - 3,
                cornerX + frameWidth - 1 - 2, cornerY + 2); // line at left
        g.drawLine(cornerX + frameWidth - 1 - 3, cornerY + frameHeight - 2,
                cornerX + frameWidth - 1 - 3, cornerY + 1);// line at left
        g.drawArc(cornerX + frameWidth - 1 - 2 * nutFieldRadius, cornerY
                + frameHeight - 1 - 2 * nutFieldRadius, 2 * nutFieldRadius, 2 * nutFieldRadius, 270, 90);
        g.drawArc(cornerX + frameWidth - 1 - 2 * nutFieldRadius - 1, cornerY
                + frameHeight - 1 - 2 * nutFieldRadius, 2 * nutFieldRadius, 2 * nutFieldRadius, 270, 90);

        g.setPaint(Color.white);
        g.drawLine(cornerX + frameWidth - 1 - 4, cornerY + 1, cornerX
                + frameWidth - 1, cornerY + 4); // line at right
        g.drawArc(cornerX + frameWidth - 2 * nutFieldRadius, cornerY + 1,
                2 * nutFieldRadius - 1, 2 * nutFieldRadius, 0, 90);
        g.drawArc(cornerX + frameWidth - 2 * nutFieldRadius - 1, cornerY + 1,
                2 * nutFieldRadius - 1, 2 * nutFieldRadius, 0, 90);
        g.drawLine(cornerX + 1, cornerY + 1 + nutFieldRadius, cornerX + 1,
                cornerY + frameHeight - nutFieldRadius); // line at left
        g.drawLine(cornerX + 2, cornerY + nutFieldRadius, cornerX + 2, cornerY
                + frameHeight - nutFieldRadius + 1);
        g.drawArc(cornerX, cornerY + 1, 2 * nutFieldRadius, 2 * nutFieldRadius, 90, 90);
        g.drawArc(cornerX + 1, cornerY + 1, 2 * nutFieldRadius, 2 * nutFieldRadius, 90, 90);
        g.drawArc(cornerX + 2, cornerY + 1, 2 * nutFieldRadius, 2 * nutFieldRadius, 90, 90);

        g.setPaint(rimColor);
        g.drawLine(cornerX + nutFieldWidth - 1, cornerY + topGirderHeight
                + itemAreaHeight, cornerX + nutFieldWidth - 1, cornerY
                + topGirderHeight - 1);
        g.drawLine(cornerX + nutFieldWidth - 2, cornerY + topGirderHeight
                + itemAreaHeight + 1, cornerX + nutFieldWidth - 2, cornerY
                + topGirderHeight - 2);

        g.drawLine(cornerX + nutFieldWidth - 1, cornerY + topGirderHeight - 1,
                cornerX + frameWidth - 1 - nutFieldWidth + 1, cornerY
                        + topGirderHeight - 1);
        // The following two lines cover the bottom line of topgirder
        g.drawLine(cornerX + nutFieldWidth - 2, cornerY + topGirderHeight - 2,
                cornerX + frameWidth - 1 - nutFieldWidth + 2, cornerY
                        + topGirderHeight - 2);

        // draw the left and right side line of card area
        g.setPaint(Color.black);
        g.drawLine(cornerX + nutFieldWidth - 1, cornerY + topGirderHeight - 1,
                cornerX + nutFieldWidth - 1, cornerY + topGirderHeight
                        + itemAreaHeight); // line at left
        g.drawLine(cornerX + frameWidth + 1 - nutFieldWidth, cornerY
                + topGirderHeight - 1, cornerX + frameWidth + 1 - nutFieldWidth,
                cornerY + topGirderHeight + itemAreaHeight - 1); // line at
        // right
        g.setPaint(Color.white);
        g.drawLine(cornerX + frameWidth - 1 - nutFieldWidth + 1, cornerY
                + topGirderHeight - 1, cornerX + frameWidth - 1 - nutFieldWidth
                + 1, cornerY + topGirderHeight + itemAreaHeight + 1); // line
        // at
        // right
        g.drawLine(cornerX + frameWidth - 1 - nutFieldWidth + 2, cornerY
                + topGirderHeight - 2, cornerX + frameWidth - 1 - nutFieldWidth
                + 2, cornerY + topGirderHeight + itemAreaHeight + 1); // line
        // at
        // right
        g.drawLine(cornerX + frameWidth - 1 - nutFieldWidth + 1, cornerY
                + topGirderHeight + itemAreaHeight + 1, cornerX + nutFieldWidth
                - 1, cornerY + topGirderHeight + itemAreaHeight + 1); // bottom
        // line

        g.drawLine(cornerX + nutFieldWidth, cornerY + topGirderHeight
                + itemAreaHeight, cornerX + frameWidth - nutFieldWidth, cornerY
                + topGirderHeight + itemAreaHeight);

        // draw the right side line
        g.setPaint(Color.black);
        g.drawLine(cornerX + frameWidth - 1, cornerY + 1 + nutFieldRadius,
                cornerX + frameWidth - 1, cornerY + frameHeight - 1
                        - nutFieldRadius); // line at left
        g.drawArc(cornerX + frameWidth - 1 - 2 * nutFieldRadius, cornerY
                + frameHeight - 1 - 2 * nutFieldRadius + 1, 2 * nutFieldRadius,
                2 * nutFieldRadius, 270, 90);
        g.drawArc(cornerX, cornerY + frameHeight - 1 - 2 * nutFieldRadius + 1,
                2 * nutFieldRadius, 2 * nutFieldRadius, 180, 90);

        g.drawLine(cornerX + nutFieldWidth, cornerY + topGirderHeight, cornerX
                + frameWidth - nutFieldWidth, cornerY + topGirderHeight);

        // This runs before the caller's font is restored. drawShelfLabel() measures the letter gap
        // with the font current on g, so here the gap follows this.font.
        if (this.isShowLot())
        {
            drawShelfLabel(g, cornerX, cornerY, nutFieldWidth);
        }

        
        g.setFont(oFont);

        // Only one side is drawn per call: front children when behind mode is off, otherwise
        // behind children.
        if (!behindEnabled)
        {
            drawFrontCard(g);
        } else
        {
            drawBehindCard(g);
        }
    }



    /**
     * Draw all behind cards of the shelf.
     * 
     */
    protected void drawBehindCard(Graphics2D g)
    {
        // draw card and slot lable
        boolean hasEnvironmentItem = false;
        // Behind children occupy indexes frontChildCount to childCount - 1. This first pass only
        // checks whether a visible RegularEnvironmentItem or ComposeEnvironmentItem exists among
        // them.
        int childCount = relatedTreeNode.getChildCount();
        for (int i = this.frontChildCount; i < childCount; i++)
        {
            DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) relatedTreeNode
                    .getChildAt(i);
            DevicePanelComponent subComponent = (DevicePanelComponent) currentNode
                    .getUserObject();
            if ((subComponent instanceof RegularEnvironmentItem || subComponent instanceof ComposeEnvironmentItem)
                    && isEnvironmentItemVisible())
            {
                hasEnvironmentItem = true;
                break;
            }
        }

        // Behind-card labels restart at slotBeginValue instead of continuing from the front cards.
        int slotNum = this.slotBeginValue;
        for (int i = this.frontChildCount; i < childCount; i++)
        {
            DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) relatedTreeNode
                    .getChildAt(i);
            DevicePanelComponent subComponent = (DevicePanelComponent) currentNode
                    .getUserObject();

            // Hidden environment items are skipped entirely, so they get no split, no slot number
            // and no drawing.
            if (subComponent instanceof EnvironmentItem)
            {
                if (!isEnvironmentItemVisible())
                {
                    ((EnvironmentItem) subComponent).setVisible(false);
                    continue;
                } else
                {
                    ((EnvironmentItem) subComponent).setVisible(true);
                }
            }
            // The split strip is drawn once, just below the first child that is not skipped. It is
            // slotHeight (16) pixels tall and itemAreaWidth + 20 wide, starting 20 pixels in from
            // the shelf's left edge. The flag is cleared right after.
            if (hasEnvironmentItem)
            {
                int leftwidth = (bound.width - 20
                        - itemAreaWidth) / 2;

                int Y = subComponent.bound.y + subComponent.bound.height + 1;
                drawSplit(g, new Rectangle(bound.x + leftwidth, Y,
                        itemAreaWidth + 20, slotHeight));
                hasEnvironmentItem = false;
            }

            // Cards that occupy two slots are never position-corrected; only single-slot cards and
            // empty components are.
            if (subComponent instanceof Card)
            {
                if (!((Card) subComponent).getOccupiedTwoSlots())
                {
                    // normal card that do not occupiedTwoSlots
                    checkAndFixChildBound(currentNode);

                }

            } else if (subComponent instanceof EmptyComponent)
            {
                checkAndFixChildBound(currentNode);
            }
            // slot's index should be displayed even if the slot is empty
            if (this.slotLabelEnabled && subComponent.isIsShowSlot())
            {
                // The number advances only when a label is actually drawn, so children with
                // isIsShowSlot() false do not use up a slot number.
                drawSlotLabel(g, subComponent, slotNum++);
            }

            //
            // finally, draw the child item.
            //
            subComponent.setBehindEnabled(true);
            // Mode flags are pushed to the child on every pass, before the child draws itself.
            subComponent.setIsFacility(isIsFacility());
            subComponent.draw(g);
        }
    }




    /**
     * Draw all front cards of the shelf.
     * 
     */
    protected void drawFrontCard(Graphics2D g)
    {
        boolean hasEnvironmentItem = false;
        // Front children occupy indexes 0 to frontChildCount - 1. The same two-pass rule as the
        // behind loop applies: detect visible environment items first, then draw.
        for (int i = 0; i < this.frontChildCount; i++)
        {
            DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) relatedTreeNode
                    .getChildAt(i);
            DevicePanelComponent subComponent = (DevicePanelComponent) currentNode
                    .getUserObject();
            if ((subComponent instanceof RegularEnvironmentItem || subComponent instanceof ComposeEnvironmentItem)
                    && isEnvironmentItemVisible())
            {
                hasEnvironmentItem = true;
                break;
            }
        }
        // Front-card labels start at slotBeginValue, for example 1 to give "01", "02" and so on.
        int slotNum = this.slotBeginValue;
        for (int i = 0; i < this.frontChildCount; i++)
        {
            DefaultMutableTreeNode currentNode = (DefaultMutableTreeNode) relatedTreeNode
                    .getChildAt(i);
            DevicePanelComponent subComponent = (DevicePanelComponent) currentNode
                    .getUserObject();

            if (subComponent instanceof EnvironmentItem)
            {
                if (!isEnvironmentItemVisible())
                {
                    ((EnvironmentItem) subComponent).setVisible(false);
                    continue;
                } else
                {
                    ((EnvironmentItem) subComponent).setVisible(true);
                }
            }

            if (hasEnvironmentItem)
            {
                int leftwidth = (bound.width - 20
                        - itemAreaWidth) / 2;
                int Y = subComponent.bound.y + subComponent.bound.height + 1;
                drawSplit(g, new Rectangle(bound.x + leftwidth, Y,
                        itemAreaWidth + 20, slotHeight));
                hasEnvironmentItem = false;
            }


            
            if (subComponent instanceof Card)
            {
                if (!((Card) subComponent).getOccupiedTwoSlots())
                {
                    // normal card that do not occupiedTwoSlots
                    checkAndFixChildBound(currentNode);

                }

            }else if (subComponent instanceof EmptyComponent)
            {
                checkAndFixChildBound(currentNode);
            }
            // slot's index should be displayed even if the slot is empty
            if (this.slotLabelEnabled && subComponent.isIsShowSlot())
            {
                drawSlotLabel(g, subComponent, slotNum++);
            }

            //
            // finally, draw the child item.
            //
            subComponent.setBehindEnabled(false);
            subComponent.setIsFacility(isIsFacility());
            subComponent.draw(g);
        }

    }

    /**
     * when enviromentitem and card are both inside drawSpilt is called
     * 
     * @param g
     *            Graphics2D
     * @param subBound
     *            Rectangle
     */
    public void drawSplit(Graphics2D g, Rectangle subBound)
    {
        // The color on g is saved and put back, so the caller's paint is unchanged afterwards.
        Color backupColor = g.getColor();
        int x = subBound.x;
        int y = subBound.y;
        int sWidth = subBound.width;
        int sHeight = subBound.height;
        g.setPaint(this.getBackground());
        g.fillRect(x, y, sWidth, sHeight);

        // White top and left edges with black bottom and right edges give the strip a raised look.
        g.setPaint(Color.white);
        g.drawLine(x, y, x + sWidth, y);
        g.drawLine(x, y, x, y + sHeight);

        g.setPaint(Color.black);
        // fillRect covers x to x + sWidth - 1, so the black bottom and right edges fall one pixel
        // outside the filled area.
        g.drawLine(x, y + sHeight, x + sWidth, y + sHeight);
        g.drawLine(x + sWidth, y + sHeight, x + sWidth, y);

        g.setPaint(backupColor);
    }

    /**
     * check child slot's bound, if its bound is quietly different from
     * absoluteBound of child, fix it.
     * 
     * @param subNode
     *            DefaultMutableTreeNode
     */
    void checkAndFixChildBound(DefaultMutableTreeNode subNode)
    {
        // Correction is skipped entirely while this shelf is in behind mode.
        if (getBehindEnabled())
        {
            return;
        }

        DevicePanelComponent thisComponent = (DevicePanelComponent) relatedTreeNode
                .getUserObject();
        DevicePanelComponent subComponent = (DevicePanelComponent) subNode
                .getUserObject();

        // The expected position is the shelf's bound origin plus the child's abstractBound offset.
        int expectedXofChild = thisComponent.bound.x
                + subComponent.abstractBound.x;
        int offsetX = subComponent.bound.x - expectedXofChild;

        int expectedYofChild = thisComponent.bound.y
                + subComponent.abstractBound.y;
        int offsetY = subComponent.bound.y - expectedYofChild;

        // Drift smaller than POSITION_MAX_OFFSET is kept: an offset of 29 stays, 30 or more snaps
        // back to the expected value. Each axis is checked on its own.
        if (Math.abs(offsetX) >= POSITION_MAX_OFFSET)
        {
            // ok, we have to correct the position of this child
            subComponent.bound.x = thisComponent.bound.x
                    + subComponent.abstractBound.x;
            logger.debug("correct childComponent bound.x " + expectedXofChild
                    + " to " + subComponent.bound.x);
        }

        if (Math.abs(offsetY) >= POSITION_MAX_OFFSET)
        {
            // ok, we have to correct the position of this child
            subComponent.bound.y = thisComponent.bound.y
                    + subComponent.abstractBound.y;
            logger.debug("correct childComponent bound.y " + expectedYofChild
                    + "to" + subComponent.bound.y);
        }
    }

    /**
     * when in emulational mode, this method is called by draw method
     * 
     * @param g
     *            Graphics2D
     */
    public void drawEmulational(Graphics2D g)
    {
        // Emulational mode uses a 15-pixel girder unless the open emulational view is active,
        // which uses the same 20 pixels as facility mode.
        topGirderHeight = 15;
        if (isOpenEmulational)
        {
            topGirderHeight = 20;
        }
        itemAreaHeight = bound.height - topGirderHeight - 25;

        // Begin to draw.
        int frameWidth = bound.width;
        int frameHeight = bound.height;
        int nutFieldWidth = (frameWidth - 20 - itemAreaWidth) / 2; // width
        // of
        // the

        // four
        // nut
        // field
        int nutFieldRadius = 5;
        int cornerX = bound.x;
        int cornerY = bound.y;
        // In these cases the frame is drawn at the graphics origin rather than at bound.x and
        // bound.y. Everything below, including the clear, is relative to cornerX and cornerY.
        if (behindEnabled && !isOnBehindFrame() || isOpenEmulational)
        {
            cornerX = 0;
            cornerY = 0;
        }

        // In behavior mode changing from behind to before
        // the last rectangle(drawn to the behind) should be cleared
        g.clearRect(cornerX, cornerY, bound.width, bound.height);

        // draw background
        g.setPaint(this.getBackground());
        g.fillRect(cornerX, cornerY, bound.width, bound.height);
        
        // draw a border
        g.setPaint(Color.white);
        g.draw3DRect(cornerX, cornerY, bound.width - 1, bound.height - 1, true);
        
        // draw round corner rim
        g.setPaint(rimColor);
        g.fillRect(cornerX + nutFieldWidth, cornerY + topGirderHeight,
                itemAreaWidth + 20, itemAreaHeight);

        // backup font
        Font oFont = g.getFont();

        // begin to draw top frame
        g.setFont(font);
        g.setPaint(Color.black);
        g.drawLine(cornerX + nutFieldRadius, cornerY + frameHeight, cornerX
                + nutFieldWidth, cornerY + frameHeight);
        g.drawLine(cornerX + frameWidth - 1 - nutFieldRadius, cornerY
                + frameHeight, cornerX + frameWidth - 1 - nutFieldWidth, cornerY
                + frameHeight); // bottom line
        g.drawLine(cornerX + nutFieldWidth, cornerY + frameHeight, cornerX
                + nutFieldWidth, cornerY + frameHeight - 4); // line at left
        g.drawLine(cornerX + nutFieldWidth, cornerY + frameHeight - 4, cornerX
                + frameWidth - 1 - nutFieldWidth - 2, cornerY + frameHeight - 4); // line
        // at
        // bottom
        g
                .drawLine(cornerX + nutFieldWidth, cornerY + frameHeight - 5,
                        cornerX + frameWidth - 1 - nutFieldWidth - 2, cornerY
                                + frameHeight - 5); // line at bottom
        g.drawLine(cornerX + frameWidth - 1 - nutFieldWidth - 2, cornerY
                + frameHeight - 4, cornerX + frameWidth - 1 - nutFieldWidth - 2,
                cornerY + frameHeight - 6); // line at right
        g.setPaint(Color.white);
        g.drawLine(cornerX + nutFieldWidth, cornerY + frameHeight - 6, cornerX
                + frameWidth - 1 - nutFieldWidth - 2, cornerY + frameHeight - 6);
        g.drawLine(cornerX + frameWidth - 1 - nutFieldWidth, cornerY
                + frameHeight, cornerX + frameWidth - 1 - nutFieldWidth, cornerY
                + frameHeight - 6);
        g.drawLine(cornerX + frameWidth - 1 - nutFieldWidth, cornerY
                + topGirderHeight + itemAreaHeight, cornerX + frameWidth - 1
                - nutFieldWidth, cornerY + topGirderHeight); // line at right

        // the line on the left and right side of CardArea
        g.setPaint(Color.black);
        g.drawLine(cornerX + nutFieldWidth, cornerY + frameHeight, cornerX
                + nutFieldWidth, cornerY + frameHeight - 6);
        g.drawLine(cornerX + nutFieldWidth, cornerY + topGirderHeight
                + itemAreaHeight, cornerX + nutFieldWidth, cornerY
                + topGirderHeight); // line at left
        g.setPaint(Color.white);
        g.drawLine(cornerX + nutFieldWidth, cornerY + topGirderHeight
                + itemAreaHeight, cornerX + frameWidth - 1 - nutFieldWidth,
                cornerY + topGirderHeight + itemAreaHeight); // line at bottom

        // draw the four corners.
        int nutIconHeight = nutIcon.getIconHeight();
        int nutIconWidth = nutIcon.getIconWidth();
        int nutFieldOffset = (nutFieldWidth - nutIconWidth) / 2;

        nutIcon.paintIcon(null, g, cornerX + nutFieldOffset, cornerY
                + nutFieldOffset);
        nutIcon.paintIcon(null, g, cornerX + nutFieldOffset, cornerY
                + frameHeight - 1 - nutFieldOffset - nutIconHeight);
        nutIcon.paintIcon(null, g, cornerX + frameWidth - 1 - nutFieldOffset
                - nutIconWidth, cornerY + nutFieldOffset);
        nutIcon.paintIcon(null, g, cornerX + frameWidth - 1 - nutFieldOffset
                - nutIconWidth, cornerY + frameHeight - 1 - nutFieldOffset
                - nutIconHeight);

        // Draw health bar of shelf
        int heightBarX = cornerX + nutFieldWidth + 10;
        // With topGirderHeight 15 the bar starts 2 pixels down (15 / 5 - 1) and is 9 pixels tall
        // (3 * 3). With 20 it starts 3 pixels down and is 12 pixels tall.
        int heightBarY = cornerY + topGirderHeight / 5 - 1;
        int heightBarWidth = this.itemAreaWidth;
        int heightBarHight = topGirderHeight / 5 * 3;

        // in emuMode, only behindCards, drawFacility statebar
        if (getRelatedTreeNode().getChildCount() > this.frontChildCount
                && !behindEnabled && !isOpenEmulational)
        {
            // The behind-card bar is drawn on the front view only outside the open emulational
            // view, or whenever the shelf is on the behind frame.
            drawStateBar(g, heightBarX, heightBarY, heightBarWidth, heightBarHight);
        }else if(isOnBehindFrame()){
            
            drawStateBar(g, heightBarX, heightBarY, heightBarWidth, heightBarHight);
        }

        // Draw round corner rim.
        g.setPaint(rimColor);
        g.fillRect(cornerX + nutFieldWidth, cornerY + topGirderHeight, 10, itemAreaHeight + 1);
        
        g.fillRect(cornerX + frameWidth - 1 - nutFieldWidth - 10 + 1, cornerY
                + topGirderHeight - 1, 10, itemAreaHeight + 1);

        g.drawArc(cornerX, cornerY + frameHeight - 1 - 2 * nutFieldRadius, 2 * nutFieldRadius, 2 * nutFieldRadius, 180, 90);
        
        g.drawArc(cornerX + 1, cornerY + frameHeight - 1 - 2 * nutFieldRadius, 2 * nutFieldRadius, 2 * nutFieldRadius, 180, 90);

        g.drawLine(cornerX + nutFieldRadius - 2, cornerY + frameHeight - 1,
                cornerX + nutFieldWidth - 1, cornerY + frameHeight - 1); // bottom
        // line
        g.drawLine(cornerX + nutFieldRadius - 3, cornerY + frameHeight - 1 - 1,
                cornerX + nutFieldWidth - 1, cornerY + frameHeight - 1 - 1); // bottom
        // line
        g.drawLine(cornerX + nutFieldWidth - 1, cornerY + frameHeight - 1,
                cornerX + nutFieldWidth - 1, cornerY + frameHeight - 6); // line
        // at
        // left
        g.drawLine(cornerX + nutFieldWidth - 2, cornerY + frameHeight - 2,
                cornerX + nutFieldWidth - 2, cornerY + frameHeight - 6); // line
        // at
        // left
        g.drawLine(cornerX + nutFieldWidth - 2, cornerY + frameHeight - 6,
                cornerX + frameWidth - 1 - nutFieldWidth, cornerY
                        + frameHeight - 6); // line at bottom
        g.drawLine(cornerX + nutFieldWidth - 1, cornerY + frameHeight - 7,
                cornerX + frameWidth - 1 - nutFieldWidth, cornerY
                        + frameHeight - 7); // line at bottom
        g.setPaint(Color.white);
        g.drawLine(cornerX + frameWidth - 1 - nutFieldWidth + 1, cornerY
                + frameHeight - 1, cornerX + frameWidth - 1 - nutFieldWidth + 1,
                cornerY + frameHeight - 6); // line at right
        g.drawLine(cornerX + frameWidth - 1 - nutFieldWidth + 2, cornerY
                + frameHeight - 2, cornerX + frameWidth - 1 - nutFieldWidth + 2,
                cornerY + frameHeight - 6); // line at right
        g.setPaint(rimColor);
        g.drawLine(cornerX + frameWidth - 1 - nutFieldWidth + 1, cornerY
                + frameHeight - 1, cornerX + frameWidth - 1 - nutFieldRadius,
                cornerY + frameHeight - 1); // bottom line
        g.drawLine(cornerX + frameWidth - 1 - nutFieldWidth + 2, cornerY
                + frameHeight - 2, cornerX + frameWidth - 1 - nutFieldRadius,
                cornerY + frameHeight - 2); // bottom line
        g.drawLine(cornerX + frameWidth - 1 - 1, cornerY + frameHeight - 4,
                cornerX + frameWidth - 1 - 1, cornerY + 3); // line at left
        g.drawLine(cornerX + frameWidth - 1 - 2, cornerY + frameHeight - 3,
                cornerX + frameWidth - 1 - 2, cornerY + 2); // line at left
        g.drawLine(cornerX + frameWidth - 1 - 3, cornerY + frameHeight - 2,
                cornerX + frameWidth - 1 - 3, cornerY + 1);// line at left
        g.drawArc(cornerX + frameWidth - 1 - 2 * nutFieldRadius, cornerY
                + frameHeight - 1 - 2 * nutFieldRadius, 2 * nutFieldRadius, 2 * nutFieldRadius, 270, 90);
        g.drawArc(cornerX + frameWidth - 1 - 2 * nutFieldRadius - 1, cornerY
                + frameHeight - 1 - 2 * nutFieldRadius, 2 * nutFieldRadius, 2 * nutFieldRadius, 270, 90);

        g.setPaint(Color.white);
        g.drawLine(cornerX + frameWidth - 1 - 4, cornerY + 1, cornerX
                + frameWidth - 1, cornerY + 4); // line at right
        g.drawArc(cornerX + frameWidth - 2 * nutFieldRadius, cornerY + 1,
                2 * nutFieldRadius - 1, 2 * nutFieldRadius, 0, 90);
        g.drawArc(cornerX + frameWidth - 2 * nutFieldRadius - 1, cornerY + 1,
                2 * nutFieldRadius - 1, 2 * nutFieldRadius, 0, 90);
        g.drawLine(cornerX + 1, cornerY + 1 + nutFieldRadius, cornerX + 1,
                cornerY + frameHeight - nutFieldRadius); // line at left
        g.drawLine(cornerX + 2, cornerY + nutFieldRadius, cornerX + 2, cornerY
                + frameHeight - nutFieldRadius + 1);
        g.drawArc(cornerX, cornerY + 1, 2 * nutFieldRadius, 2 * nutFieldRadius, 90, 90);
        g.drawArc(cornerX + 1, cornerY + 1, 2 * nutFieldRadius, 2 * nutFieldRadius, 90, 90);
        g.drawArc(cornerX + 2, cornerY + 1, 2 * nutFieldRadius, 2 * nutFieldRadius, 90, 90);

        g.setPaint(rimColor);
        g.drawLine(cornerX + nutFieldWidth - 1, cornerY + topGirderHeight
                + itemAreaHeight, cornerX + nutFieldWidth - 1, cornerY
                + topGirderHeight - 1);
        g.drawLine(cornerX + nutFieldWidth - 2, cornerY + topGirderHeight
                + itemAreaHeight + 1, cornerX + nutFieldWidth - 2, cornerY
                + topGirderHeight - 2);

        g.drawLine(cornerX + nutFieldWidth - 1, cornerY + topGirderHeight - 1,
                cornerX + frameWidth - 1 - nutFieldWidth + 1, cornerY
                        + topGirderHeight - 1);
        // The following two lines cover the bottom line of topgirder
        g.drawLine(cornerX + nutFieldWidth - 2, cornerY + topGirderHeight - 2,
                cornerX + frameWidth - 1 - nutFieldWidth + 2, cornerY
                        + topGirderHeight - 2);

        // draw the left and right side line of card area
        g.setPaint(Color.black);
        g.drawLine(cornerX + nutFieldWidth - 1, cornerY + topGirderHeight - 1,
                cornerX + nutFieldWidth - 1, cornerY + topGirderHeight
                        + itemAreaHeight); // line at left
        g.drawLine(cornerX + frameWidth + 1 - nutFieldWidth, cornerY
                + topGirderHeight - 1, cornerX + frameWidth + 1 - nutFieldWidth,
                cornerY + topGirderHeight + itemAreaHeight - 1); // line at
        // right
        g.setPaint(Color.white);
        g.drawLine(cornerX + frameWidth - 1 - nutFieldWidth + 1, cornerY
                + topGirderHeight - 1, cornerX + frameWidth - 1 - nutFieldWidth
                + 1, cornerY + topGirderHeight + itemAreaHeight + 1); // line
        // at
        // right
        g.drawLine(cornerX + frameWidth - 1 - nutFieldWidth + 2, cornerY
                + topGirderHeight - 2, cornerX + frameWidth - 1 - nutFieldWidth
                + 2, cornerY + topGirderHeight + itemAreaHeight + 1); // line
        // at
        // right

        g.drawLine(cornerX + frameWidth - 1 - nutFieldWidth + 1, cornerY
                + topGirderHeight + itemAreaHeight + 1, cornerX + nutFieldWidth
                - 1, cornerY + topGirderHeight + itemAreaHeight + 1); // bottom
        // line

        // draw the right side line
        g.setPaint(Color.black);
        g.drawLine(cornerX + frameWidth - 1, cornerY + 1 + nutFieldRadius,
                cornerX + frameWidth - 1, cornerY + frameHeight - 1
                        - nutFieldRadius); // line at left
        g.drawArc(cornerX + frameWidth - 1 - 2 * nutFieldRadius, cornerY
                + frameHeight - 1 - 2 * nutFieldRadius + 1, 2 * nutFieldRadius,
                2 * nutFieldRadius, 270, 90);
        g.drawArc(cornerX, cornerY + frameHeight - 1 - 2 * nutFieldRadius + 1,
                2 * nutFieldRadius, 2 * nutFieldRadius, 180, 90);

        // Unlike facility mode, the caller's font is restored first, so the shelf label gap is
        // measured with that font rather than this.font.
        g.setFont(oFont);

        // draw the label of shelf
        if (this.isShowLot())
        {
            drawShelfLabel(g, cornerX, cornerY, nutFieldWidth);
        }

        if (!behindEnabled)
        {
            drawFrontCard(g);
        } else
        {
            drawBehindCard(g);
        }
    }

    /**
     * draw the label of the shelf
     * 
     * @param g
     *            Graphics2D
     * @param cornerX
     *            int
     * @param cornerY
     *            int
     * @param nutFieldWidth
     *            int
     */
    private void drawShelfLabel(Graphics2D g, int cornerX, int cornerY,
            int nutFieldWidth)
    {
        Font oFont = g.getFont();

        // This stores the computed default into the label field itself, so a null label stays
        // filled after the first draw. With isAutoNumber set, the label is recomputed every time.
        if (this.label == null || isAutoNumber)
        {// Retrive th default label as: the index of this shelf in the parent
            // shelf's list(slot's list please);
            label = getDefaultLabel();
        }

        if (getShelfLableFont() != null)
        {
            g.setFont(getShelfLableFont());
        } else
        {
            g.setFont(this.font);
        }

        Color oldColor = g.getColor();
        if (getShelfLableColor() != null)
        {
            g.setPaint(getShelfLableColor());
        } else
        {
            // Without a configured label color, the paint stays as the caller left it.
            g.setPaint(oldColor);
        }

        int strLen = 20;// the gap of two char for printting
        char[] turnedLable = label.toCharArray();
        FontMetrics mfont = g.getFontMetrics(oFont);
        // For example, a 2-character label with a 16-pixel font height gives (1 * 16) / 2 - 4 = 4.
        // The first character is then drawn 4 pixels above the vertical middle of the shelf.
        int totalGaps = (turnedLable.length - 1) * mfont.getHeight() / 2 - 4;
        // The center of bounds is:
        int dy = (bound.height / 2) - totalGaps;
        for (int i = 0; i < turnedLable.length; i++)
        {
            // Characters are stacked vertically one per line, 20 pixels apart, at a quarter of the
            // nut field width (5 pixels) in from the left edge.
            g.drawString(new String(turnedLable, i, 1), cornerX + nutFieldWidth
                    / 4, cornerY + dy + strLen * i);
        }

        g.setFont(oFont);
        g.setPaint(oldColor);
    }

    /**
     * get the default label for the shelf
     * 
     * @return default label String
     */
    private String getDefaultLabel()
    {
        String defaultLabel = null;

        // The shelf must have a parent node; the label is derived from its position among the
        // parent's children.
        TreeNode parentNode = relatedTreeNode.getParent();
        int slotNum = parentNode.getIndex(relatedTreeNode);

        int k = parentNode.getChildCount();
        for (int i = 0; i < k; i++)
        {

            DefaultMutableTreeNode node = (DefaultMutableTreeNode) parentNode
                    .getChildAt(i);
            Object subComponent = node.getUserObject();

            // Only leading environment items are discounted. For children [env, env, shelfA,
            // shelfB], shelfB has index 3, the loop stops at i = 2, and its label is "1".
            // Environment items placed between shelves are not subtracted.
            if (!(subComponent instanceof EnvironmentItem))
            {
                slotNum -= i;
                break;
            }
        }

        defaultLabel = Integer.toString(slotNum);

        return defaultLabel;
    }

    /**
     * check if a given mousePoint in the components regions
     * 
     * @param x
     *            int
     * @param y
     *            int
     * @return boolean
     */
    @Override
    public boolean isInArea(int x, int y)
    {
        int regionX;
        int regionY;
        int regionWidth;
        int regionHeight;
        // This hit test also writes topGirderHeight, so calling it changes the value later read by
        // calculateChildPosition().
        if (!isIsFacility() && !isOpenEmulational)
        {
            topGirderHeight = 15;
            // As in reinit(), this is 20 pixels, so the normal emulational region starts 30 pixels
            // right of bound.x and is 7 pixels tall (15 - 8).
            int nutFieldWidth = (bound.width - 20 - itemAreaWidth) / 2; // width
            // of
            // the
            // four
            // nut
            // field
            regionX = bound.x + nutFieldWidth + 10;
            regionY = bound.y + 4;
            regionWidth = itemAreaWidth;
            regionHeight = topGirderHeight - 8;
        } else
        {
            topGirderHeight = 20;
            regionX = bound.x + 20;
            regionY = bound.y + topGirderHeight / 5 - 1;
            regionWidth = bound.width - 40;
            regionHeight = topGirderHeight / 5 * 3;
        }
        // The comparisons are strict, so points on the region's edges count as outside.
        if (x > regionX && x < regionX + regionWidth && y > regionY
                && y < regionY + regionHeight)
        {
            return true;
        }

        return false;
    }

    /**
     * Draw slot label at the specified position.
     * 
     * @param g
     *            Graphics2D
     * @param subComponent
     *            DevicePanelComponent
     * @param slotNum
     *            int
     */
    protected void drawSlotLabel(Graphics2D g,
            DevicePanelComponent subComponent, int slotNum)
    {
        // The caller's font and color are restored at the end, whichever label settings were
        // applied.
        Font oFont = g.getFont();
        Color oColor = g.getColor();

        if (getSlotLableFont() != null)
        {
            g.setFont(super.getSlotLableFont());
        } else
        {
            // Use default font.
            g.setFont(oFont);
        }

        if (getSlotLableColor() != null)
        {
            g.setPaint(getSlotLableColor());
        } else
        {
            // Use default color.
            g.setPaint(oColor);
        }

        // getSlotLabelsFor() never returns null. It gives one label for the default number, or one
        // entry per comma-separated custom label.
        String[] labels = getSlotLabelsFor(subComponent, slotNum);

        if ((null != labels) && (labels.length == 1))
        {
            int slotLablePosition = 0;
            if ("bottom".equalsIgnoreCase(this.getSlotPosition()))
            {
                slotLablePosition = subComponent.getWidth() / 2;
            } else if ("right".equalsIgnoreCase(this.getSlotPosition()))
            {
                slotLablePosition = subComponent.getHeight() / 2;
            }
            // A single label is centered on the child: half its width for bottom labels, half its
            // height for right labels.
            drawOneSlotLabel(g, subComponent, slotLablePosition, labels[0]);
        } else
        {
            // draw the labels one by one.
            int labelsNum = labels.length;
            for (int i = 0; i < labelsNum; i++)
            {
                int tempSLPosition = 0;
                if ("bottom".equalsIgnoreCase(this.getSlotPosition()))
                {
                    // Several labels share the child evenly. A width of 100 with 3 labels gives
                    // steps of 33 and centers at 16, 49 and 82.
                    int temp = subComponent.getWidth() / labelsNum;
                    tempSLPosition = temp * i + temp / 2;
                } else if ("right".equalsIgnoreCase(this.getSlotPosition()))
                {
                    int temp = subComponent.getHeight() / labelsNum;
                    tempSLPosition = temp * i + temp / 2;
                }
                // If the position is neither "bottom" nor "right", every offset stays 0 and
                // drawOneSlotLabel() draws nothing.
                drawOneSlotLabel(g, subComponent, tempSLPosition, labels[i]);
            }
        }

        g.setFont(oFont);
        g.setColor(oColor);
    }

    /**
     * This only holds the metrics of the last drawOneSlotLabel() call.
     */
    private FontMetrics metric = null;

    /**
     * This is the height of the split strip between environment items and cards, and the vertical
     * shift applied to children when environment rows exist.
     */
    protected int slotHeight = 16;

    protected int slotDrawPositionSpace = 0;

    protected void drawOneSlotLabel(Graphics2D g,
            DevicePanelComponent subComponent, int slotLablePosition,
            String slotLabel)
    {
        // get slot lable string length
        metric = g.getFontMetrics();
        // The label is measured with the font already set on g by drawSlotLabel().
        int strLen = metric.stringWidth(slotLabel);
        int parentHeight = subComponent.getHeight();

        if ("bottom".equalsIgnoreCase(this.getSlotPosition()))
        {
            // Bottom labels are centered horizontally at the given offset. The baseline is
            // SLOT_POSITION (15) pixels plus slotDrawPositionSpace below the child's bottom edge.
            g.drawString(slotLabel, subComponent.getStartX()
                    + slotLablePosition - strLen / 2, subComponent.getStartY()
                    + parentHeight + slotDrawPositionSpace + SLOT_POSITION);
        } else if ("right".equalsIgnoreCase(this.getSlotPosition()))
        {
            // Right labels all start at the same x, 18 pixels in from the shelf's right edge,
            // inside its 20-pixel margin. Only the y follows the child.
            g.drawString(slotLabel, bound.x + bound.width
                    - 20 + 2, subComponent.getStartY()
                    + slotLablePosition + 5 + slotDrawPositionSpace);
        } else
        {
            // Position names are compared ignoring case, and any other value only logs at trace
            // level.
            logger.trace("The slot position you inputed "
                    + this.getSlotPosition() + "is not supported.");
        }
    }

    /**
     * to get the slot labels (for the unified slot label setting of order
     * shelves)
     * 
     * @param subComponent
     *            DevicePanelComponent
     * @param slotNum
     *            int
     * @return String[]: an array of slot labels.
     */
    protected final String[] getSlotLabelsFor(
            DevicePanelComponent subComponent, int slotNum)
    {
        String[] labels;

        String customizedSlotLabel = subComponent.getSlotLabel();
        // A custom label is split on commas, ignoring spaces around them. The limit of -1 keeps
        // trailing empty entries, so "1, 2," gives ["1", "2", ""].
        if ((null != customizedSlotLabel)
                && (customizedSlotLabel.trim().length() > 0))
        {
            // draw the customized slot's label
            labels = customizedSlotLabel.split("\\s*,\\s*", -1);
        } else
        {
            // Default numbers below 10 get a leading zero: 7 becomes "07", while 12 stays "12".
            String label = (slotNum < 10) ? ("0" + slotNum) : (slotNum + "");
            labels = new String[] { label };
        }
        return labels;
    }

    /**
     * determine if a pop menu is allowed under current material child.
     * 
     * @param x
     * @param y
     * @return true if a pop menu is allowed under current material child.
     */
    @Override
    public boolean isPopupMenuAllowed(int x, int y)
    {
        // This uses isInArea(), which also resets topGirderHeight as a side effect.
        if (getRelatedTreeNode().getChildCount() > this.frontChildCount
                && isIsFacility() && isInArea(x, y))
        {
            // in facility mode, when behind cards exist and the point is
            // on the state bar, pop up menu should not to be displayed.
            return false;
        }

        return true;
    }

    /**
     * when in shelf and its shape changed, its child should be calculated again
     * to fix their new position
     */
    @Override
    public void calculateChildPosition(int newWidth, int newHeight)
    {
        // When environment rows exist, children are shifted down by the split strip height.
        int ydiffs = 0;
        if (getEnvironmentItemRowsHight() > 0)
        {
            ydiffs = slotHeight;
        }
        
        // shelf's zoom factor
        double widthFactor = (newWidth - 60 - 1)
                / (double) itemAreaWidth;
        // The width factor above scales only the item area. For example, itemAreaWidth 240 and
        // newWidth 361 give (361 - 61) / 240 = 1.25.
        double heightFactor = 0;

        // When environment rows exist but are hidden, the whole old item area is the base and 3
        // pixels are reserved instead of 1. Otherwise the environment rows and strip are taken out
        // of both the new and old heights.
        if ((getEnvironmentItemRowsHight() > 0)
                && !isEnvironmentItemVisible())
        {
            heightFactor = (newHeight - topGirderHeight
                    - 25 - 3
                    - getEnvironmentItemRowsHight() - ydiffs)
                    / (double) itemAreaHeight;
        } else
        {
            heightFactor = (newHeight - topGirderHeight
                    - 25 - 1
                    - getEnvironmentItemRowsHight() - ydiffs)
                    / (double) (itemAreaHeight - getEnvironmentItemRowsHight() - ydiffs);
        }

        int childCount = relatedTreeNode.getChildCount();
        // Recalculate all child's coordinates.
        for (int i = 0; i < childCount; i++)
        {
            DefaultMutableTreeNode tempNode = (DefaultMutableTreeNode) this.relatedTreeNode
                    .getChildAt(i);
            DevicePanelComponent subComponent = (DevicePanelComponent) tempNode
                    .getUserObject();
            Rectangle cBound = subComponent.abstractBound;

            // Environment items are scaled in x, width and offset below the strip, but keep their
            // original height.
            if (subComponent instanceof EnvironmentItem)
            {
                subComponent.realBound = new Rectangle(DevicePanelUtil.GetInt(
                        (cBound.x - 30) * widthFactor + 30.0),
                        DevicePanelUtil.GetInt(topGirderHeight + (cBound.y
                                - topGirderHeight - ydiffs)
                                * heightFactor + ydiffs),
                        DevicePanelUtil.GetInt(cBound.width * widthFactor),
                        DevicePanelUtil.GetInt(cBound.height));
            } else
            {
                // The fixed 30-pixel left inset (20-pixel nut field plus 10-pixel rim) and the
                // girder stay unscaled; only the distance beyond them is multiplied. Results go
                // into realBound, and abstractBound is left untouched.
                subComponent.realBound = new Rectangle(DevicePanelUtil.GetInt(
                        (cBound.x - 20 - 10)
                                * widthFactor + 20.0 + 10.0),
                        DevicePanelUtil.GetInt(topGirderHeight
                                + (cBound.y
                                        - topGirderHeight)
                                * heightFactor),
                        DevicePanelUtil.GetInt(cBound.width * widthFactor),
                        DevicePanelUtil.GetInt(cBound.height * heightFactor));
            }
        }
    }

    /**
     * get the number of occupied shelf for this component.
     * 
     * @return int
     */
    @Override
    public int getOccupiedShelfNum()
    {
        // A regular shelf always counts as one shelf.
        return 1;
    }

    /**
     * set the slot's draw position space
     * 
     * @param slotDrawPositionSpace
     */
    protected void setSlotDrawPositionSpace(int slotDrawPositionSpace)
    {
        this.slotDrawPositionSpace = slotDrawPositionSpace;
    }

}
