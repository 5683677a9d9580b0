/*
 * Renders a tall device shelf as a framed rack and lays out the components it holds. reinit fixes
 * the frame metrics and a font: a 15-pixel top girder, 20 pixels of margin on each side and 25
 * pixels at the bottom. draw reads those metrics to paint girders, corner nuts, a status bar and
 * an optional vertical label. It then paints either the front children or the behind children of
 * the related tree node. calculateChildPosition uses the same metrics to scale each child's
 * abstractBound into its realBound. drawSplit, drawShelfLabel and isRequiredToDrawSplit are the
 * per-child hooks that draw calls.
 */
package com.beldatra.iview.templates.devicepanel.model.component;

import com.beldatra.iview.templates.devicepanel.DevicePanelUtil;
import com.beldatra.iview.templates.devicepanel.datasource.ComponentData;
import com.beldatra.iview.templates.devicepanel.model.ChildPositionType;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

/**
 * HighShelf But can load many device
 */
public class HighShelfEx extends RegularShelf {
    public HighShelfEx(String _id, String _name, Rectangle _bound) {
        super(_id, _name, _bound);
    }

    public HighShelfEx(ComponentData data, Rectangle realRect) {
        super(data, realRect);
    }

    /**
     * @see com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent#reinit()
     */
    @Override
    public void reinit() {
        // The item area is the bound minus the top girder, 20 pixels on each side and 25 pixels at
        // the bottom, and both draw and calculateChildPosition read these fields.
        topGirderHeight = 15;
        itemAreaWidth = bound.width - 40; // 40 = 20 + 20
        itemAreaHeight = bound.height - topGirderHeight - 25;
        // This local value is always 10, because itemAreaWidth is bound.width - 40, so the font
        // below is always 22 points. draw computes its own side girder width, which comes out as
        // 20.
        int sideGirderWidth = (bound.width - 20 - itemAreaWidth) / 2;
        font = new Font("Serif", Font.BOLD, sideGirderWidth + 2 + 10);
    }

    /**
     * @see com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent#draw(Graphics2D)
     */
    @Override
    public void draw(Graphics2D g2d) {
        // Painting goes from back to front: frame, status bar, inner borders and label, then the
        // children last so they cover the rack.
        int width = bound.width;
        int height = bound.height;
        // When itemAreaWidth is bound.width - 40, as reinit sets it, this is 20, half of the
        // horizontal margin.
        int sideGirderWidth = (width - itemAreaWidth) / 2;
        int smallRadius = 5;

        int startX = bound.x;
        int startY = bound.y;
        // Drawing moves to the origin when behind mode is on but this is not the behind frame, or
        // when isOpenEmulational is set. The shelf then paints in local coordinates instead of at
        // bound.x and bound.y.
        if (((behindEnabled) && (!isOnBehindFrame())) || isOpenEmulational) {
            startX = 0;
            startY = 0;
        }

        // background rect, to be transparent
        g2d.setPaint(getBackground());
        g2d.fillRect(startX, startY, bound.width, bound.height);
        // border of whole rect
        g2d.setPaint(Color.white);
        g2d.draw3DRect(startX, startY, bound.width - 1, bound.height - 4,
                true);
        g2d.setPaint(rimColor);
        // Rim color fills the item area, which starts below the top girder and lies between the
        // two side girders.
        g2d.fillRect(startX + sideGirderWidth, startY + topGirderHeight,
                width - (sideGirderWidth * 2), itemAreaHeight);

        // The caller's font is saved and restored before the children are drawn, so children and
        // their slot labels use the caller's font, not the shelf font.
        Font oldFont = g2d.getFont();
        g2d.setFont(font);

        // left side girder
        g2d.setPaint(Color.black);
        // These bottom lines run at startY + height, below the 3D border, which stops at height -
        // 4.
        g2d.drawLine(startX + smallRadius, startY + height, startX
                + sideGirderWidth, startY + height);
        // right side girder
        g2d.drawLine(startX + width - 1 - smallRadius, startY + height,
                startX + width - 1 - sideGirderWidth, startY + height);

        // Lines between height - 4 and height - 6 outline a narrow ledge under the item area, with
        // black on the left and top edges and white on the right.
        g2d.drawLine(startX + sideGirderWidth, startY + height,
                startX + sideGirderWidth, startY + height - 4);
        g2d.drawLine(startX + sideGirderWidth, startY + height - 4, startX
                + width - 1 - sideGirderWidth - 2, startY + height - 4);
        g2d.drawLine(startX + sideGirderWidth, startY + height - 5, startX
                + width - 1 - sideGirderWidth - 2, startY + height - 5);
        g2d.drawLine(startX + width - 1 - sideGirderWidth - 2, startY
                + height - 4, startX + width - 1 - sideGirderWidth - 2, startY
                + height - 6);

        g2d.setPaint(Color.white);
        g2d.drawLine(startX + sideGirderWidth, startY + height - 6, startX
                + width - 1 - sideGirderWidth - 2, startY + height - 6);
        g2d.drawLine(startX + width - 1 - sideGirderWidth, startY + height,
                startX + width - 1 - sideGirderWidth, startY + height - 6);

        g2d.drawLine(startX + width - 1 - sideGirderWidth, startY
                + topGirderHeight + itemAreaHeight, startX + width - 1
                - sideGirderWidth, startY + topGirderHeight);

        g2d.setPaint(Color.black);
        g2d
                .drawLine(startX + sideGirderWidth, startY + height, startX
                        + sideGirderWidth, startY + height - 6);
        g2d.drawLine(startX + sideGirderWidth, startY + topGirderHeight
                + itemAreaHeight, startX + sideGirderWidth, startY
                + topGirderHeight);

        g2d.setPaint(Color.white);
        g2d.drawLine(startX + sideGirderWidth, startY + topGirderHeight
                + itemAreaHeight, startX + width - 1 - sideGirderWidth, startY
                + topGirderHeight + itemAreaHeight);

        //
        // paint nut on four corner
        //
        int nutIconWidth = nutIcon.getIconWidth();
        int nutIconHeight = nutIcon.getIconHeight();
        // nutGap centres each icon inside the side girder, and the same gap is kept from the top
        // and bottom edges. For example, a 12-pixel icon in a 20-pixel girder gives (20 - 12) / 2
        // = 4.
        int nutGap = (sideGirderWidth - nutIconWidth) / 2;
        nutIcon.paintIcon(null, g2d, startX + nutGap, startY + nutGap);
        nutIcon.paintIcon(null, g2d, startX + nutGap, startY + height - 1
                - nutGap - nutIconHeight);
        nutIcon.paintIcon(null, g2d, startX + width - 1 - nutGap - nutIconWidth,
                startY + nutGap);
        nutIcon.paintIcon(null, g2d, startX + width - 1 - nutGap - nutIconWidth,
                startY + height - 1 - nutGap - nutIconHeight);

        // status bar inside the top girder
        int statusBarStartX = startX + sideGirderWidth;
        // With topGirderHeight 15, the bar starts 2 pixels below the top (15 / 5 - 1), is 9 pixels
        // tall ((15 / 5) * 3) and spans the item area width.
        int statusBarStartY = startY + topGirderHeight / 5 - 1;
        int statusBarWidth = itemAreaWidth;
        int statusBarHeight = (topGirderHeight / 5) * 3;
        // The front view shows the status bar only when the node has more children than the front
        // shows and behind mode is off. In every other case only the behind frame draws it.
        if ((getRelatedTreeNode().getChildCount() > frontChildCount)
                && !behindEnabled) {
            drawStateBar(g2d, statusBarStartX, statusBarStartY, statusBarWidth,
                    statusBarHeight);
        } else {
            if (isOnBehindFrame()) {
                drawStateBar(g2d, statusBarStartX, statusBarStartY,
                        statusBarWidth, statusBarHeight);
            }
        }

        //
        // draw left and right inner border
        //
        // left inner border
        g2d.setPaint(rimColor);
        // These 10-pixel strips of rim color cover the inner edges of the item area and are one
        // pixel taller than it, so they also cover the row just above it.
        g2d.fillRect(startX + sideGirderWidth, startY + topGirderHeight - 1, 10,
                itemAreaHeight + 1);
        // right inner border
        g2d.fillRect(startX + width - 1 - sideGirderWidth - 10 + 1, startY
                + topGirderHeight - 1, 10, itemAreaHeight + 1);

        //
        // draw right and left bottom girder
        //
        g2d.drawArc(startX, startY + height - 1 - 2 * smallRadius, 2
                * smallRadius, 2 * smallRadius, 180, 90);
        // Two arcs one pixel apart (180 to 270 degrees) thicken the lower-left rounded corner, and
        // smallRadius 5 gives each arc a 10-by-10 box.
        g2d.drawArc(startX + 1, startY + height - 1 - 2 * smallRadius,
                2 * smallRadius, 2 * smallRadius, 180, 90);

        g2d
                .drawLine(startX + smallRadius - 2, startY + height - 1,
                        startX + sideGirderWidth - 1, startY + height - 1);
        g2d.drawLine(startX + smallRadius - 3, startY + height - 1 - 1, startX
                + sideGirderWidth - 1, startY + height - 1 - 1);
        g2d.drawLine(startX + sideGirderWidth - 1, startY + height - 1, startX
                + sideGirderWidth - 1, startY + height - 6);
        g2d.drawLine(startX + sideGirderWidth - 2, startY + height - 2, startX
                + sideGirderWidth - 2, startY + height - 6);
        g2d.drawLine(startX + sideGirderWidth - 2, startY + height - 6, startX
                + width - 1 - sideGirderWidth, startY + height - 6);
        g2d.drawLine(startX + sideGirderWidth - 1, startY + height - 7, startX
                + width - 1 - sideGirderWidth, startY + height - 7);

        g2d.setPaint(Color.white);
        g2d.drawLine(startX + width - 1 - sideGirderWidth + 1, startY + height
                - 1, startX + width - 1 - sideGirderWidth + 1, startY + height
                - 6);
        g2d.drawLine(startX + width - 1 - sideGirderWidth + 2, startY + height
                - 2, startX + width - 1 - sideGirderWidth + 2, startY + height
                - 6);

        g2d.setPaint(rimColor);
        g2d.drawLine(startX + width - 1 - sideGirderWidth + 1, startY + height
                - 1, startX + width - 1 - smallRadius, startY + height - 1);
        g2d.drawLine(startX + width - 1 - sideGirderWidth + 2, startY + height
                - 2, startX + width - 1 - smallRadius, startY + height - 2);
        // Three vertical rim lines, each one pixel further in and one pixel longer at each end,
        // shade the right outer edge.
        g2d.drawLine(startX + width - 1 - 1, startY + height - 4, startX + width
                - 1 - 1, startY + 3);
        g2d.drawLine(startX + width - 1 - 2, startY + height - 3, startX + width
                - 1 - 2, startY + 2);
        g2d.drawLine(startX + width - 1 - 3, startY + height - 2, startX + width
                - 1 - 3, startY + 1);
        // Lower-right corner arcs (270 to 360 degrees), doubled with a one-pixel offset.
        g2d.drawArc(startX + width - 1 - 2 * smallRadius, startY + height - 1
                - 2 * smallRadius, 2 * smallRadius, 2 * smallRadius, 270, 90);
        g2d.drawArc(startX + width - 1 - 2 * smallRadius - 1, startY + height
                - 1 - 2 * smallRadius, 2 * smallRadius, 2 * smallRadius, 270,
                90);

        g2d.setPaint(Color.white);
        // White highlights run along the top edge and the rounded upper corners, then down the
        // left edge.
        g2d.drawLine(startX + width - 1 - 2, startY + 1, startX + 2, startY + 1);
        g2d.drawLine(startX + width - 1 - 1, startY + 2, startX + 1, startY + 2);
        g2d.drawLine(startX + width - 1 - 4, startY + 1, startX + width - 1,
                startY + 4);
        g2d.drawArc(startX + width - 2 * smallRadius, startY + 1, 2
                * smallRadius - 1, 2 * smallRadius, 0, 90);
        g2d.drawArc(startX + width - 2 * smallRadius - 1, startY + 1, 2
                * smallRadius - 1, 2 * smallRadius, 0, 90);
        g2d.drawLine(startX + 1, startY + 1 + smallRadius, startX + 1, startY
                + height - smallRadius);
        g2d.drawLine(startX + 2, startY + smallRadius, startX + 2, startY
                + height - smallRadius + 1);
        g2d.drawArc(startX, startY + 1, 2 * smallRadius, 2 * smallRadius, 90,
                90);
        g2d.drawArc(startX + 1, startY + 1, 2 * smallRadius, 2 * smallRadius,
                90, 90);
        g2d.drawArc(startX + 2, startY + 1, 2 * smallRadius, 2 * smallRadius,
                90, 90);

        g2d.setPaint(rimColor);
        // A rim border two pixels wide hugs the left and top of the item area, one and two pixels
        // outside it.
        g2d.drawLine(startX + sideGirderWidth - 1, startY + topGirderHeight
                + itemAreaHeight, startX + sideGirderWidth - 1, startY
                + topGirderHeight - 1);
        g2d.drawLine(startX + sideGirderWidth - 2, startY + topGirderHeight
                + itemAreaHeight + 1, startX + sideGirderWidth - 2, startY
                + topGirderHeight - 2);
        g2d.drawLine(startX + sideGirderWidth - 1, startY + topGirderHeight - 1,
                startX + width - 1 - sideGirderWidth + 1, startY
                        + topGirderHeight - 1);
        g2d.drawLine(startX + sideGirderWidth - 2, startY + topGirderHeight - 2,
                startX + width - 1 - sideGirderWidth + 2, startY
                        + topGirderHeight - 2);

        g2d.setPaint(Color.black);
        g2d.drawLine(startX + sideGirderWidth, startY + topGirderHeight - 1,
                startX + sideGirderWidth, startY + topGirderHeight
                        + itemAreaHeight);
        g2d.drawLine(startX + width - 1 - sideGirderWidth, startY
                + topGirderHeight - 1, startX + width - 1 - sideGirderWidth,
                startY + topGirderHeight + itemAreaHeight - 1);

        g2d.setPaint(Color.white);
        // White lines two pixels wide sit on the right of the item area and one runs along its
        // bottom, facing the black line drawn on the left.
        g2d.drawLine(startX + width - 1 - sideGirderWidth + 1, startY
                + topGirderHeight - 1, startX + width - 1 - sideGirderWidth + 1,
                startY + topGirderHeight + itemAreaHeight + 1);
        g2d.drawLine(startX + width - 1 - sideGirderWidth + 2, startY
                + topGirderHeight - 2, startX + width - 1 - sideGirderWidth + 2,
                startY + topGirderHeight + itemAreaHeight + 1);
        g2d.drawLine(startX + width - 1 - sideGirderWidth + 1, startY
                + topGirderHeight + itemAreaHeight + 1, startX + sideGirderWidth
                - 1, startY + topGirderHeight + itemAreaHeight + 1);

        g2d.setPaint(Color.black);
        // The black outer right edge and both bottom corner arcs are drawn one pixel lower than
        // the earlier arcs.
        g2d.drawLine(startX + width - 1, startY + 1 + smallRadius, startX
                + width - 1, startY + height - 1 - smallRadius);
        g2d.drawArc(startX + width - 1 - 2 * smallRadius, startY + height - 1
                - 2 * smallRadius + 1, 2 * smallRadius, 2 * smallRadius, 270,
                90);
        g2d.drawArc(startX, startY + height - 1 - 2 * smallRadius + 1,
                2 * smallRadius, 2 * smallRadius, 180, 90);

        // When shown, the label is drawn in the shelf font inside the left girder.
        if (isShowLot()) {
            drawShelfLabel(g2d, startX, startY, sideGirderWidth);
        }

        g2d.setFont(oldFont);

        // slotIndex counts only labels actually drawn, so hidden slot positions leave no gaps in
        // the numbers passed to drawSlotLabel.
        int slotIndex = 0;
        // childPos is indexed by the child's position in the tree node, so it needs at least as
        // many entries as the children visited.
        ChildPositionType[] childPos = getChildPosition();
        // The front view draws children 0 to frontChildCount - 1, and the behind view draws the
        // rest, from frontChildCount to the last child.
        if (!behindEnabled) {
            for (int i = 0; i < frontChildCount; i++) {
                DevicePanelComponent unode = (DevicePanelComponent) ((DefaultMutableTreeNode) relatedTreeNode
                        .getChildAt(i)).getUserObject();

                // Environment items get neither a split strip nor a slot label.
                if (!(unode instanceof EnvironmentItem)) {
                    if (isRequiredToDrawSplit(unode, startX, startY, width,
                            height)) {
                        drawSplit(g2d, unode);
                    }

                    if (slotLabelEnabled && childPos[i].isSlotVisible()) {
                        drawSlotLabel(g2d, unode, slotIndex++);
                    }
                }

                if (unode instanceof EnvironmentItem) {
                    // Each draw pushes the visibility flag onto the item, so a change to
                    // isEnvironmentItemVisible shows on the next paint. Hidden items are skipped
                    // and not drawn.
                    if (isEnvironmentItemVisible() == false) {
                        ((EnvironmentItem) unode).setVisible(false);
                        continue;
                    }
                    {
                        ((EnvironmentItem) unode).setVisible(true);
                    }
                }
                // Each child paints itself after its split and label, so it covers them where they
                // overlap.
                unode.draw(g2d);
            }
        } else {
            // Behind labels also start at 0: visibleSlotIndex starts at frontChildCount and that
            // offset is subtracted, so the first visible behind slot passes index 0.
            int visibleSlotIndex = frontChildCount;
            int childCount = relatedTreeNode.getChildCount();
            for (int i = frontChildCount; i < childCount; i++) {
                DevicePanelComponent unode = (DevicePanelComponent) ((DefaultMutableTreeNode) relatedTreeNode
                        .getChildAt(i)).getUserObject();

                if (!(unode instanceof EnvironmentItem)) {
                    if (isRequiredToDrawSplit(unode, startX, startY, width,
                            height)) {
                        drawSplit(g2d, unode);
                    }

                    if (slotLabelEnabled) {
                        if (childPos[i].isSlotVisible()) {
                            drawSlotLabel(g2d, unode, visibleSlotIndex
                                    - frontChildCount);
                            visibleSlotIndex++;
                        }
                    }
                }

                if (unode instanceof EnvironmentItem) {
                    if (isEnvironmentItemVisible() == false) {
                        ((EnvironmentItem) unode).setVisible(false);
                        continue;
                    }
                    {
                        ((EnvironmentItem) unode).setVisible(true);
                    }
                }
                unode.draw(g2d);
            }
        }
    }

    /**
     * Draws the shelf label down the left girder, one character per line.
     */
    private void drawShelfLabel(Graphics2D g2d, int startX, int startY,
            int sideGirderWidth) {
        // The default label is computed on first use and kept in label for later draws while that
        // field stays non-null.
        if (label == null) {
            label = getDefaultLabel();
        }

        // label is drawn vertically, one character per line
        char[] charArray = label.toCharArray();
        for (int i = 0; i < charArray.length; i++) {
            // Characters are stacked 20 pixels apart, starting at the vertical middle of the shelf
            // and a quarter of the side girder in from the left. For example, label "12" with
            // bound.height 300 puts '1' at startY + 150 and '2' at startY + 170.
            g2d.drawString(new String(charArray, i, 1), startX
                    + sideGirderWidth / 4, startY + (bound.height / 2) + i * 20);
        }
    }

    /**
     * Returns true when the child's bottom edge lies above the 25-pixel band at the bottom of the
     * shelf. For example, startY 100 and height 300 give a limit of 375, so a child ending at 360
     * gets a split and one ending at 380 does not.
     */
    protected boolean isRequiredToDrawSplit(DevicePanelComponent unode,
            int startX, int startY, int width, int height) {
        return unode.bound.y + unode.bound.height < startY + height - 25;
    }

    /**
     * Calculate child position, fill in realBound in UserObject
     * 
     * @param realWidth
     * @param realHeight
     */
    @Override
    public void calculateChildPosition(int realWidth, int realHeight) {
        // sp is one slotHeight, subtracted only when environment item rows exist.
        int sp = 0;
        if (getEnvironmentItemRowsHight() > 0)
            sp = slotHeight;

        // Scale factors map the template item area onto the real size while the 40 pixels of side
        // margin stay unscaled. For example, realWidth 440 with itemAreaWidth 200 gives ratioW
        // 2.0.
        double ratioW = (double) (realWidth - 40) / itemAreaWidth;
        double ratioH = 0;

        // When environment rows exist but are hidden, sp, their height and a further 6 pixels come
        // out of the real height only, and the divisor is the template height less 60. Otherwise
        // sp and the row height come out of both sides. With no environment rows, realHeight 400
        // and itemAreaHeight 160 give (400 - 100) / (160 - 60) = 3.0.
        if ((getEnvironmentItemRowsHight() > 0)
                && (!isEnvironmentItemVisible())) {
            ratioH = ((double) (realHeight - topGirderHeight - 25 - 60 - 6
                    - sp - getEnvironmentItemRowsHight()))
                    / (double) (itemAreaHeight - 60);
        } else {
            ratioH = ((double) (realHeight - topGirderHeight - 25 - 60 - sp - getEnvironmentItemRowsHight()))
                    / (double) (itemAreaHeight - 60 - sp - getEnvironmentItemRowsHight());
        }

        int ry = 0;
        int lastY2 = 0;
        int lastY1 = 0;
        // Children are copied out of the tree node so they can be reordered by start y without
        // changing the tree's own order.
        Vector v = new Vector(10, 10);
        int childCount = relatedTreeNode.getChildCount();
        for (int i = 0; i < childCount; i++) {
            DevicePanelComponent unode = (DevicePanelComponent) ((DefaultMutableTreeNode) relatedTreeNode
                    .getChildAt(i)).getUserObject();
            v.add(unode);
        }

        // sort children by their start y
        DevicePanelComponent uo;
        // This exchange sort leaves the smallest remaining start y at position i after each pass,
        // and children with equal start y may change their relative order.
        int s = v.size();
        for (int i = 0; i < s; i++)
            for (int j = i; j < s; j++) {
                if (((DevicePanelComponent) v.get(i)).getStartY() > ((DevicePanelComponent) v
                        .get(j)).getStartY()) {
                    uo = (DevicePanelComponent) v.get(i);
                    v.set(i, v.get(j));
                    v.set(j, uo);
                }
            }
        for (int i = 0; i < s; i++) {
            DevicePanelComponent udo = (DevicePanelComponent) v.get(i);
            // abstractBound holds the template coordinates, and realBound, written below, receives
            // the scaled result. This local variable hides the bound field.
            Rectangle bound = udo.abstractBound;
            // The topmost child anchors the layout: its scaled y becomes ry, and its template y
            // seeds lastY2 (the current row's start) and lastY1. lastY1 is never updated again, so
            // it always holds the first child's y.
            if (i == 0) {
                ry = DevicePanelUtil.GetInt((bound.y - topGirderHeight)
                        * ratioH + topGirderHeight);
                lastY2 = bound.y;
                lastY1 = lastY2;
            }

            // A child more than 2 pixels below the current row starts a new row, where the
            // 20-pixel gap before it stays unscaled and only the rest is multiplied by ratioH. For
            // example, with ratioH 3.0 and a first row at y 15 (ry 15), a child at y 55 gives ry =
            // (55 - 15 - 20) * 3 + 15 + 20 = 95.
            if ((bound.y - lastY2) > 2) {
                ry = DevicePanelUtil.GetInt((bound.y - lastY2 - 20) * ratioH + ry + 20.0);
                lastY2 = bound.y;
            }

            // Children more than 2 pixels below the first child take their row's ry, while the
            // rest are scaled directly from the top girder. Each x keeps a 20-pixel left margin
            // unscaled, and values pass through DevicePanelUtil.GetInt.
            if ((bound.y - lastY1) > 2) {
                // Environment items keep their template height, while other children have their
                // height multiplied by ratioH.
                if (udo instanceof EnvironmentItem) {
                    udo.realBound = new Rectangle(DevicePanelUtil.GetInt(20 + (bound.x - 20) * ratioW), DevicePanelUtil.GetInt(ry),
                            DevicePanelUtil.GetInt(bound.width * ratioW), DevicePanelUtil.GetInt(bound.height));
                } else {
                    udo.realBound = new Rectangle(DevicePanelUtil.GetInt(20 + (bound.x - 20) * ratioW), DevicePanelUtil.GetInt(ry),
                            DevicePanelUtil.GetInt(bound.width * ratioW), DevicePanelUtil.GetInt(bound.height * ratioH));

                }
            } else {
                if (udo instanceof EnvironmentItem) {
                    udo.realBound = new Rectangle(DevicePanelUtil.GetInt(20 + (bound.x - 20) * ratioW),
                            DevicePanelUtil.GetInt((bound.y - topGirderHeight) * ratioH + topGirderHeight),
                            DevicePanelUtil.GetInt(bound.width * ratioW), DevicePanelUtil.GetInt(bound.height));

                } else {
                    udo.realBound = new Rectangle(DevicePanelUtil.GetInt(20 + (bound.x - 20) * ratioW),
                            DevicePanelUtil.GetInt((bound.y - topGirderHeight) * ratioH + topGirderHeight),
                            DevicePanelUtil.GetInt(bound.width * ratioW), DevicePanelUtil.GetInt(bound.height * ratioH));
                }
            }
        }
    }

    /**
     * Returns 2 whatever the size or contents of the shelf.
     */
    @Override
    public int getOccupiedShelfNum() {
        return 2;
    }

    /**
     * Builds the label from this node's index in its parent, counted from the first sibling that
     * is not an EnvironmentItem. For example, siblings [env, env, shelf, this] give 3 - 2 = "1".
     * The node must have a parent.
     */
    private String getDefaultLabel() {
        TreeNode parent = relatedTreeNode.getParent();
        int index = parent.getIndex(relatedTreeNode);
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (!(((DefaultMutableTreeNode) parent.getChildAt(i))
                    .getUserObject() instanceof EnvironmentItem)) {
                index -= i;
                break;
            }
        }

        return Integer.toString(index);
    }

    /**
     * Paints a 16-pixel separator strip as wide as the child, starting 2 pixels below its bottom:
     * a background fill, a white top line and a black bottom line. The previous color is restored
     * afterwards.
     */
    protected void drawSplit(Graphics2D g2d, DevicePanelComponent uo) {
        Color oldColor = g2d.getColor();
        int x = uo.getStartX();
        int y = uo.getStartY() + uo.getHeight() + 2;
        int height = 16;
        int width = uo.getWidth();
        g2d.setPaint(getBackground());
        g2d.fillRect(x, y, width, height);
        g2d.setPaint(Color.white);
        g2d.drawLine(x, y, x + width, y);
        g2d.setPaint(Color.black);
        g2d.drawLine(x, y + height, x + width, y + height);
        g2d.setColor(oldColor);
    }
}
