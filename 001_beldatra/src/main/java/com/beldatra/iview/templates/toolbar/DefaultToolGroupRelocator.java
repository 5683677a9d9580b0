/*
 * Rearranges the ToolGroup children of a Toolbar after a drag. It treats the child order plus each
 * group's wrapped flag as a set of lines, and each group's x spacing as the gap in front of it.
 * reLocate first asks outOfRange whether the drop is refused, then handles the vertical part and
 * the horizontal part. For the vertical part, moveUp and moveDown split a group out of a
 * multi-group line into its own line, while mergeUp and mergeDown join a one-group line into the
 * neighbouring line at the matching x. It then re-reads the group's index and handles the
 * horizontal part with moveLeading or moveTrailing. Every step finds line membership through
 * getLineItems, changes child order, wrapped flags and spacings, then revalidates and repaints the
 * toolbar stored in the shared field.
 */
package com.beldatra.iview.templates.toolbar;

import com.beldatra.iview.commstyle.commini.ToolGroup;

import java.awt.Component;
import java.awt.Point;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JPanel;

public class DefaultToolGroupRelocator implements IToolItemRelocator {
    /**
     * Set by the constructor or by each reLocate call, and read by every helper, so helpers called
     * directly act on the most recently stored toolbar.
     */
    private Toolbar toolbar = null;
    /**
     * Only the initial capacity of the vector that collects a line's groups; it does not limit the
     * line length.
     */
    private static final int VECTOR_SIZE = 10;

    public DefaultToolGroupRelocator() {
    }

    public DefaultToolGroupRelocator(Toolbar toolbar) {
        this.toolbar = toolbar;
    }

    /**
     * 根据拖动的起止位置重新安排组的位置
     */
    @Override
    public boolean reLocate(JComponent group, Point startPoint, Point endPoint, Toolbar toolbar) {
        // Stored before any helper runs, because getItemIndex, getLineItems and the rest read the
        // field rather than the parameter.
        this.toolbar = toolbar;
        int itemIndex = getItemIndex(group);
        if (outOfRange(startPoint, endPoint, group, itemIndex)) {
            return false;
        }
        int deltaX = endPoint.x - startPoint.x;
        // A vertical move happens only when the drop point leaves the group's own vertical bounds;
        // a multi-group line splits the group out, a one-group line merges into its neighbour.
        if (endPoint.y < group.getY()) {
            if (getLineItems(itemIndex).length > 1) {
                moveUp(itemIndex);
            } else {
                mergeUp(itemIndex);
            }
        } else if (endPoint.y > group.getY() + group.getHeight()) {
            if (getLineItems(itemIndex).length > 1) {
                moveDown(itemIndex);
            } else {
                mergeDown(itemIndex);
            }
        }
        // Re-read because moveUp, moveDown and the merges may remove the group and re-add it at
        // another child index.
        itemIndex = getItemIndex(group);
        if (deltaX < 0) {
            moveLeading(itemIndex, -deltaX);
        } else if (deltaX > 0) {
            moveTrailing(itemIndex, deltaX);
        }
        return true;
    }

    /**
     * 检查拖动结束位置是否超出可放置范围,超出则返回true
     */
    public boolean outOfRange(Point startPoint, Point endPoint, JComponent group, int itemIndex) {
        // Components that are not ToolGroups are never refused here.
        if (!(group instanceof ToolGroup)) return false;
        ToolGroup currentItem = (ToolGroup) group;
        ToolGroup[] visibleLineItems = getLineItems(itemIndex);
        final int ITEM_GAP = 2;
        int x = endPoint.x;
        int preferredToolbarWPlusItemGap = toolbar.getPreferredSize().width;
        boolean dragToRight = endPoint.x > startPoint.x;
        boolean dragUp = endPoint.y < startPoint.y;

        // An upward drag of a group that already overlaps the right panel area is refused.
        if (dragUp && isMovedToRightPanel(currentItem)) {
            return true;
        }

        // Refuses a rightward drag that would bring the group's right edge within ITEM_GAP of the
        // toolbar's actual width; e.g. width 800, x 700, preferred width 60 and a 40 drag give 800
        // >= 798.
        if (dragToRight
                && (currentItem.getX() + currentItem.getPreferredSize().width + (endPoint.x - startPoint.x)) >= (toolbar
                .getWidth() - ITEM_GAP)) {
            return true;
        }

        if (null != visibleLineItems && visibleLineItems.length > 0 && dragToRight) {
            if (isMovedToRightPanel(currentItem) && this.getItemLine(currentItem) == 0) {
                return true;
            }

            ToolGroup lastLineItem = visibleLineItems[visibleLineItems.length - 1];
            boolean lastGroupOnFirstLine = getItemLine(lastLineItem) == 0;

            int VALUE_RESERVE = 10;
            if (lastGroupOnFirstLine && null != toolbar.getRightPanel()) {
                VALUE_RESERVE = VALUE_RESERVE + toolbar.getRightPanel().getPreferredSize().width;
            }

            // If the group is not last on its line and a later group has positive spacing to
            // absorb the push, the drag is allowed without the width check below.
            if ((!lastLineItem.equals(currentItem)) && isSpaceAvailable(visibleLineItems, group)) {
                return false;
            }

            for (ToolGroup visibleLineItem : visibleLineItems) {
                x += visibleLineItem.getPreferredSize().width + ITEM_GAP;
            }
            // When the line's last group already reaches past preferred width minus the reserve,
            // the drag is refused. If that line holds more than one group, its last group is first
            // marked wrapped, the first group returned for the following index is unwrapped, and
            // the toolbar is laid out again.
            if ((lastLineItem.getX() + lastLineItem.getPreferredSize().width) > (preferredToolbarWPlusItemGap - VALUE_RESERVE)) {
                if (getLineItems(getItemIndex(lastLineItem)).length > 1) {
                    lastLineItem.setWrapped(true);
                    ToolGroup[] lineItems = getLineItems(getItemIndex(lastLineItem) + 1);
                    if (lineItems.length > 0) {
                        lineItems[0].setWrapped(false);
                    }
                }
                toolbar.revalidate();
                toolbar.repaint();
                return true;
            }
        }
        // Otherwise only a drag that does not go right and ends at or left of the toolbar's x
        // origin is refused.
        return (!dragToRight && endPoint.x <= 0);
    }

    /**
     * True when the group's left or right edge reaches the panel start x and the group's top is at
     * or above the panel's bottom. The start x is toolbar preferred width minus panel preferred
     * width; e.g. 800 and 200 give 600, so a group at x 550 with width 60 overlaps. Returns false
     * without a toolbar or panel, or when any of those measures is zero.
     */
    public boolean isMovedToRightPanel(ToolGroup group) {
        if (null == this.toolbar) {
            return false;
        }
        JPanel rightPanel = this.toolbar.getRightPanel();
        if (null == rightPanel) {
            return false;
        }
        int titlePanelWidth = rightPanel.getPreferredSize().width;
        int titlePanelHeight = rightPanel.getPreferredSize().height;
        int newX = group.getX();
        int newY = group.getY();
        int newWidthWithX = newX + group.getPreferredSize().width;
        int titlePanelStartX = toolbar.getPreferredSize().width - titlePanelWidth;
        int titlePanelEndY = rightPanel.getY() + titlePanelHeight;
        if ((newX >= titlePanelStartX && newY <= titlePanelEndY) || (newWidthWithX >= titlePanelStartX && newY <= titlePanelEndY)) {
            if (0 == titlePanelWidth || 0 == titlePanelHeight || 0 == titlePanelStartX || 0 == titlePanelEndY) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * True when a later entry, after the group's position in lineItems, is visible with positive spacing,
     * meaning slack to absorb a rightward push.
     */
    private boolean isSpaceAvailable(ToolGroup[] lineItems, JComponent group) {
        boolean isSpaceAvailable = false;
        // If the group is not in the array, indexOf gives -1 and the scan starts at 0, covering
        // every entry.
        int currentIndex = Arrays.asList(lineItems).indexOf(group) + 1;
        while (currentIndex < lineItems.length) {
            if ((lineItems[currentIndex]).isVisible() && (lineItems[currentIndex]).getXSpacing() > 0) {
                isSpaceAvailable = true;
                break;
            }
            currentIndex++;
        }
        return isSpaceAvailable;
    }

    /***
     * 获取组所在的可见行号
     *
     * @param group 当前所获取组代号
     * @return 行号,未找到时为最后一个可见行号或-1
     */
    public int getItemLine(ToolGroup group) {
        int itemLine = -1;
        //toolbar不为空,且已显示
        if (null != toolbar && group.isVisible()) {
            //获取toobar中的所有组件
            Component[] items = toolbar.getComponents();
            //toolbar中组件的总数
            int count = toolbar.getComponentCount();
            Component item = null;
            for (int i = 0; i < count; i++) {
                //取第i个组件
                item = items[i];
                //判断第i个组件是ToolGroup而且它是可见的
                if (item instanceof ToolGroup && item.isVisible()) {
                    // getLineItems walks back to the line's start itself, so i need not be the
                    // leading group.
                    ToolGroup[] lineItems = getLineItems(i);
                    //当前行数len>0
                    if (null != lineItems && lineItems.length > 0) {
                        itemLine++;
                        for (ToolGroup lineItem : lineItems) {
                            if (lineItem.equals(group)) {
                                return itemLine;
                            }
                        }
                        // Jumps to the index of the line's last group so that the loop's i++
                        // continues with the next line and each line is counted once.
                        i = getItemIndex(lineItems[lineItems.length - 1]);
                    }
                }
            }
        }
        return itemLine;
    }

    /**
     * Matches by identity and returns -1 when the component is not a direct child of the toolbar.
     */
    public int getItemIndex(JComponent item) {
        int count = toolbar.getComponentCount();
        for (int i = 0; i < count; i++) {
            if (item == toolbar.getComponent(i))
                return i;
        }
        return -1;
    }

    /**
     * Returns the visible groups of the line that contains index. A group that is not wrapped
     * defers to the previous index, so the call walks back to the line's start and then collects
     * forward up to the next wrapped group. E.g. with children A, B, C(wrapped), D, index 1 gives
     * [A, B] and index 3 gives [C, D]; out-of-range indices give an empty array.
     */
    public ToolGroup[] getLineItems(int index) {
        if (index < 0) {
            return new ToolGroup[]{};
        }
        int count = toolbar.getComponentCount();
        if (index >= count) {
            return new ToolGroup[]{};
        }
        Component item = getItem(index);
        // A non-group component or a wrapped group ends the walk back, even when it is invisible.
        boolean processFromPrevious = (index != 0) && (item instanceof ToolGroup) && !((ToolGroup) item).isWrapped();
        if (processFromPrevious) {
            return getLineItems(index - 1);
        }
        Vector<Object> v = new Vector<>(VECTOR_SIZE);
        for (int i = index; i < count; i++) {
            Component item2 = getItem(i);
            // Hidden groups and groups without a visible button are skipped and cannot end the
            // line; non-group components neither end it nor get collected.
            if (item2.isVisible() && (!(item2 instanceof ToolGroup) || ((ToolGroup) item2).getVisibleButtonCount() >= 1)) {
                // The starting index is exempt, so a wrapped leading group is included.
                if (i != index && item2 instanceof ToolGroup && ((ToolGroup) item2).isWrapped()) break;
                if (item2 instanceof ToolGroup) {
                    v.add(item2);
                }
            }
        }
        return v.toArray(new ToolGroup[]{});
    }

    public Component getItem(int index) {
        return toolbar.getComponent(index);
    }

    /**
     * 向上移动一整行
     */
    private void moveUp(int itemIndex) {
        // Splits the dragged group out as a one-group line above the rest of its line; callers
        // only use it for lines of two or more groups, which index 1 below relies on.
        ToolGroup currentItem = (ToolGroup) getItem(itemIndex);
        ToolGroup[] currentVisibleLine = getLineItems(itemIndex);
        ToolGroup currentLeading = currentVisibleLine[0];
        // For a non-leading group this is its own line, and for a leading group it is the line
        // above; the move is refused only when the result is empty.
        ToolGroup[] aboveVisibleItems = getLineItems(itemIndex - 1);
        boolean isValidMove = checkIsValidMove(aboveVisibleItems, currentItem);
        if (!isValidMove) {
            return;
        }
        // A leading group keeps its place and the second group becomes the start of the remaining
        // line; otherwise the group is reinserted before the leading group and both become line
        // starts.
        if (currentLeading.equals(currentItem)) {
            currentVisibleLine[1].setWrapped(true);
        } else {
            int currentLeadingIndex = getItemIndex(currentLeading);
            toolbar.remove(currentItem);
            toolbar.add(currentItem, currentLeadingIndex);
            currentItem.setWrapped(true);
            currentLeading.setWrapped(true);
        }

        // The following unwrapped group takes over the dragged group's spacing, floored at 0.
        // Reinsertion only shifts children before itemIndex, so this lookup still finds the
        // original successor.
        if (currentVisibleLine[currentVisibleLine.length - 1] != currentItem) {
            ToolGroup nextVisibleToolGroup = this.getNextVisibleToolGroup(itemIndex);
            if (null != nextVisibleToolGroup) {
                if (!nextVisibleToolGroup.isWrapped()) {
                    nextVisibleToolGroup.setXSpacing(Math.max(0, currentItem.getXSpacing()));
                }
            }
        }
        // As the first group of its line, the group's spacing becomes its x, lowered by any
        // negative spacing and floored at 0; e.g. x 120 with spacing -10 gives 110.
        int currentItemSpacing = currentItem.getXSpacing();
        int currentItemX = currentItem.getX();
        if (currentItemSpacing < 0) {
            currentItemX = currentItemX + currentItemSpacing;
        }
        currentItem.setXSpacing(Math.max(0, currentItemX));
        toolbar.revalidate();
        toolbar.repaint();
    }

    /**
     * Returns the first ToolGroup after itemIndex that is visible and has a visible button, or
     * null; other components are skipped.
     */
    public ToolGroup getNextVisibleToolGroup(int itemIndex) {
        int currentOffset = 1;
        ToolGroup nextSpacingChecker = null;
        int count = toolbar.getComponentCount();
        Component spacingCheckerComponent = null;
        while ((itemIndex + currentOffset) < count) {
            spacingCheckerComponent = toolbar.getComponent(itemIndex + currentOffset);
            if (spacingCheckerComponent instanceof ToolGroup && ((ToolGroup) spacingCheckerComponent).isVisible()) {
                if (((ToolGroup) spacingCheckerComponent).getVisibleButtonCount() > 0) {
                    nextSpacingChecker = (ToolGroup) spacingCheckerComponent;
                    break;
                }
            }
            currentOffset++;
        }
        return nextSpacingChecker;
    }

    /**
     * 向上合并Item
     */
    private void mergeUp(int itemIndex) {
        // Joins a one-group line into the nearest non-empty line above it, at the dragged group's
        // x.
        ToolGroup[] aboveVisibleItems = getAboveVisibleLineItems(itemIndex);
        ToolGroup currentItem = (ToolGroup) getItem(itemIndex);
        boolean isValidMove = checkIsValidMove(aboveVisibleItems, currentItem);
        if (!isValidMove) {
            return;
        }

        int counter = 0;
        ToolGroup currentXSpacingChecker = null;
        ToolGroup nextVisibleGroupItem = null;

        // counter becomes the number of groups in the line above whose x lies left of the dragged
        // group; the first group at or right of it is kept as the group that will follow.
        for (int i = 0; i < aboveVisibleItems.length; i++) {
            nextVisibleGroupItem = aboveVisibleItems[i];
            if (nextVisibleGroupItem.getX() >= currentItem.getX()) {
                currentXSpacingChecker = nextVisibleGroupItem;
                break;
            }
            counter++;
            nextVisibleGroupItem = null;
        }

        // When every group lies to the left, clearing the wrap flag appends the group to that
        // line. Otherwise it is reinserted counter places into the line; e.g. a line at indices 2,
        // 3, 4 with the group at 5 and counter 1 gives position 3.
        if (counter == aboveVisibleItems.length) {
            currentItem.setWrapped(false);
        } else {
            toolbar.remove(currentItem);
            int insertPosition = itemIndex - aboveVisibleItems.length + counter;
            toolbar.add(currentItem, insertPosition);
            // Inserted before the line's first group, the dragged group takes over that group's
            // wrap flag.
            if (counter == 0) {
                currentItem.setWrapped(true);
                aboveVisibleItems[0].setWrapped(false);
            } else {
                currentItem.setWrapped(false);
            }
        }

        // The spacing is the gap from the preceding group's right edge, floored at 0; e.g. x 300
        // after a group at 200 with width 80 gives 20. At the line start it is the x itself, as in
        // moveUp. These x values are read before layout runs, so they are positions from before
        // the move.
        if (counter > 0) {
            nextVisibleGroupItem = aboveVisibleItems[counter - 1];
            currentItem.setXSpacing(Math.max(0, currentItem.getX() - nextVisibleGroupItem.getX() - nextVisibleGroupItem.getPreferredSize().width));
        } else {
            int currentItemSpacing = currentItem.getXSpacing();
            int currentItemX = currentItem.getX();
            if (currentItemSpacing < 0) {
                currentItemX = currentItemX + currentItemSpacing;
            }
            currentItem.setXSpacing(Math.max(0, currentItemX));
        }

        // The group that now follows gets its old x minus the dragged group's right edge as
        // spacing, floored at 0.
        if (counter < aboveVisibleItems.length) {
            currentXSpacingChecker.setXSpacing(Math.max(0, aboveVisibleItems[counter].getX() - currentItem.getX() - currentItem.getPreferredSize().width));
        }

        toolbar.revalidate();
        toolbar.repaint();
    }

    /**
     * Walks down from itemIndex - 1 until getLineItems yields a non-empty line; returns an empty
     * array when there is none, including for itemIndex 0.
     */
    private ToolGroup[] getAboveVisibleLineItems(int itemIndex) {
        ToolGroup[] aboveItems = null;
        int aboveIndex = itemIndex - 1;
        do {
            aboveItems = getLineItems(aboveIndex);
            if (aboveItems.length > 0) {
                return aboveItems;
            }
        } while (--aboveIndex >= 0);
        return aboveItems;
    }

    /**
     * Walks up from itemIndex + 1 until it finds a non-empty line or passes the last child.
     */
    private ToolGroup[] getBelowVisibleLineItems(int itemIndex) {
        ToolGroup[] belowItems = null;
        int belowIndex = itemIndex + 1;
        int count = toolbar.getComponentCount();
        do {
            belowItems = getLineItems(belowIndex);
            if (belowItems.length > 0) {
                return belowItems;
            }
        } while (++belowIndex < count);
        return belowItems;
    }

    /**
     * 检查此次通过拖动进行的合并或移动是否有效
     */
    private boolean checkIsValidMove(ToolGroup[] aboveVisibleItems, ToolGroup currentItem) {
        // Only an empty target line makes a move invalid; currentItem is not examined.
        if (aboveVisibleItems.length == 0) {
            return false;
        }
        return true;
    }

    /**
     * 向下合并Item
     */
    void mergeDown(int itemIndex) {
        // Joins a one-group line into the nearest non-empty line below it, at the dragged group's
        // x.
        ToolGroup[] belowVisibleItems = getBelowVisibleLineItems(itemIndex);
        ToolGroup currentItem = (ToolGroup) getItem(itemIndex);
        // Nothing changes when there is no line below, or when the toolbar's visible index for the
        // group exceeds its visible group count minus one.
        if (belowVisibleItems.length == 0 || this.toolbar.getVisibleIndex(currentItem) > this.toolbar.getVisibleToolGroupCount() - 1) {
            return;
        }
        int counter = 0;
        ToolGroup currentXSpacingChecker = null;
        ToolGroup nextVisibleGroupItem = null;
        for (int i = 0; i < belowVisibleItems.length; i++) {
            nextVisibleGroupItem = belowVisibleItems[i];
            if (nextVisibleGroupItem.getX() >= currentItem.getX()) {
                currentXSpacingChecker = nextVisibleGroupItem;
                break;
            }
            counter++;
            nextVisibleGroupItem = null;
        }

        // With counter 0 the group keeps its index, just before the line below, and takes that
        // line's wrap flag; its spacing stays as it is. Otherwise removal shifts the line below
        // down one place, so inserting at itemIndex + counter puts the group after counter groups;
        // e.g. group at 4, line at 5, 6, 7 and counter 2 give 6.
        if (counter == 0) {
            currentItem.setWrapped(true);
            belowVisibleItems[0].setWrapped(false);
        } else {
            toolbar.remove(currentItem);
            int insertPosition = itemIndex + counter;
            toolbar.add(currentItem, insertPosition);
            currentItem.setWrapped(false);

            nextVisibleGroupItem = belowVisibleItems[counter - 1];

            currentItem.setXSpacing(Math.max(0, (currentItem.getX() - nextVisibleGroupItem.getX()) - nextVisibleGroupItem.getPreferredSize().width));
        }

        // As in mergeUp, the following group's spacing becomes its x minus the dragged group's
        // right edge.
        if (counter < belowVisibleItems.length) {
            currentXSpacingChecker.setXSpacing(Math.max(0, belowVisibleItems[counter].getX() - currentItem.getX() - currentItem.getPreferredSize().width));
        }
        toolbar.revalidate();
        toolbar.repaint();
    }

    /**
     * Splits the dragged group out as a one-group line below the rest of its line; callers only
     * use it for lines of two or more groups.
     */
    public void moveDown(int itemIndex) {
        ToolGroup activeItem = (ToolGroup) getItem(itemIndex);
        ToolGroup[] currentItems = getLineItems(itemIndex);
        // A leading group hands the start of the line to the second group.
        if (currentItems[0].equals(activeItem)) {
            currentItems[1].setWrapped(true);
        }

        activeItem.setWrapped(true);

        ToolGroup newLineTrailing = currentItems[currentItems.length - 1];
        if (newLineTrailing != activeItem) {
            ToolGroup nextSpacingChecker = this.getNextVisibleToolGroup(itemIndex);
            if (null != nextSpacingChecker) {
                if (!nextSpacingChecker.isWrapped()) {
                    nextSpacingChecker.setXSpacing(Math.max(0, activeItem.getXSpacing()));
                }
            }
        }
        // The trailing group's index is read before removal, so reinserting there places the group
        // right after it. When the group is itself the trailing one it keeps its index, and only
        // the wrap flag changes.
        int currentItemIndex = getItemIndex(newLineTrailing);
        toolbar.remove(activeItem);
        toolbar.add(activeItem, currentItemIndex);
        // As the first group on its new line, its spacing becomes its x, as in moveUp.
        int tempSpacing = activeItem.getXSpacing();
        int tempX = activeItem.getX();
        if (tempSpacing < 0) {
            tempX = tempX + tempSpacing;
        }
        activeItem.setXSpacing(Math.max(0, tempX));
        toolbar.revalidate();
        toolbar.repaint();
    }


    /**
     * 向左移动
     */
    private void moveLeading(int index, int offset) {
        // Negate offset since down stream shift need decrement
        offset = -offset;

        // Get current item
        ToolGroup currentItem = (ToolGroup) this.getItem(index);

        // Consolidate XSpacing
        int currentItemSpacing = currentItem.getXSpacing();
        // leftItemOffset is the leftward shift still needed after using the group's own positive
        // spacing, and offset becomes its new spacing; e.g. a 30 drag with spacing 10 gives -20
        // for both.
        int leftItemOffset = offset + Math.max(0, currentItemSpacing);
        offset += currentItemSpacing;

        int i = index - 1;

        int consumedOffset = 0;
        ToolGroup next = null;

        // A wrapped group starts its line, so no group before it on that line can give up spacing.
        if (!currentItem.isWrapped()) {
            // Take the missing space from the spacings of the preceding groups in the same line
            for (; leftItemOffset < 0 && i >= 0; i--) {
                Component component = this.toolbar.getComponent(i);
                if (this.toolbar.getComponent(i).isVisible() && component instanceof ToolGroup) {
                    ToolGroup currentLeadItemBorder = (ToolGroup) component;

                    int leadItemSpacing = currentLeadItemBorder.getXSpacing();
                    // Each preceding group gives up at most its own spacing, e.g. 15 of a needed
                    // 20, leaving -5; the walk stops after the wrapped group that starts the line.
                    int spacingPingPong = Math.min(-leftItemOffset, leadItemSpacing);

                    leftItemOffset = leftItemOffset + spacingPingPong;
                    consumedOffset = consumedOffset + spacingPingPong;

                    currentLeadItemBorder.setXSpacing(leadItemSpacing - spacingPingPong);

                    offset = offset + spacingPingPong;

                    if (currentLeadItemBorder.isWrapped()) {
                        i--;
                        break;
                    }
                }
            }
        }

        // i is now the lowest index visited, or index itself when the walk did not run, as for a
        // wrapped group.
        i++;

        // The following unwrapped group's spacing is raised by minus offset, the old spacing and
        // the consumed spacing, plus any uncovered shift; e.g. offset -5, spacing 10, consumed 15
        // and leftover -5 add 25.
        next = this.getNextVisibleToolGroup(index);
        if (null != next) {
            if (!next.isWrapped()) {
                next.setXSpacing(next.getXSpacing() - offset + currentItemSpacing + consumedOffset
                        + Math.min(0, leftItemOffset));
            }
        }

        // A leftover shift becomes negative spacing and the layout is refreshed. The group then
        // moves before the first earlier group on the line whose x is at or right of the target x,
        // and the remaining offset is recomputed relative to that group; at the line start the
        // group also takes the wrap flag.
        if (offset < 0) {
            currentItem.setXSpacing(offset);

            this.toolbar.revalidate();
            int currentItemOrginX = currentItem.getX();
            for (int currentLeadItemIndex = i; currentLeadItemIndex < index; currentLeadItemIndex++) {
                Component current = this.toolbar.getComponent(currentLeadItemIndex);
                if (current instanceof ToolGroup && current.isVisible()) {
                    ToolGroup currentLeadItemBorder = (ToolGroup) current;
                    int leadItemX = currentLeadItemBorder.getX();

                    if (leadItemX >= currentItemOrginX + offset) {

                        this.toolbar.remove(currentItem);
                        this.toolbar.add(currentItem, currentLeadItemIndex);
                        offset = offset + currentItemOrginX - leadItemX;

                        if (currentLeadItemIndex == i) {
                            currentItem.setWrapped(true);
                            currentLeadItemBorder.setWrapped(false);
                        }
                        break;
                    }
                }
            }
        }
        currentItem.setXSpacing(offset);
        this.toolbar.revalidate();
        this.toolbar.repaint();
    }

    /**
     * 有区域向右移动item
     */
    private void moveTrailing(int itemIndex, int offset) {
        int remainingOffset = offset;
        // Drags that isMovedFasterToRight blocks leave the layout unchanged.
        if (isMovedFasterToRight(itemIndex, offset)) {
            return;
        }
        ToolGroup currentItem = (ToolGroup) getItem(itemIndex);
        int currentItemSpacing = currentItem.getXSpacing();
        // The dragged group's new spacing, e.g. spacing -4 plus a 20 drag gives 16.
        int leftItemOffset = currentItemSpacing + remainingOffset;

        int componentCount = toolbar.getComponentCount();

        // Following groups on the same line give up spacing up to the drag distance, stopping at a
        // wrapped group; e.g. 20 against spacings 12 and 5 takes 12 and then 5. A negative current
        // spacing lowers each amount set aside by its size, so 12 with -4 subtracts only 8.
        if (leftItemOffset >= 0) {
            // Take the space from the spacings of the following groups in the same line
            for (int i = itemIndex + 1; remainingOffset > 0 && i < componentCount; i++) {
                if (toolbar.getComponent(i).isVisible() && toolbar.getComponent(i) instanceof ToolGroup) {
                    ToolGroup nextDownStreamVisibleItem = (ToolGroup) toolbar.getComponent(i);
                    if (nextDownStreamVisibleItem.isWrapped()) break;
                    int nextSpacing = nextDownStreamVisibleItem.getXSpacing();
                    int deltaX = Math.min(remainingOffset, nextSpacing);
                    remainingOffset = remainingOffset - deltaX;

                    if (currentItemSpacing < 0) {
                        deltaX = deltaX - (-currentItemSpacing);
                    }

                    nextDownStreamVisibleItem.setXSpacing(nextSpacing - deltaX);
                }
            }
        }
        currentItem.setXSpacing(leftItemOffset);
        toolbar.revalidate();
        toolbar.repaint();
    }

    /**
     * True when the new right edge reaches toolbar x plus width minus 4; e.g. 0 + 800 - 4 = 796,
     * and x 700, width 80 and offset 20 give 800. currentItemXInLine is a 1-based position, so
     * indexing the line with it yields the next group.
     */
    private boolean isMovedFasterToRight(int itemIndex, int offset) {
        ToolGroup currentItem = (ToolGroup) getItem(itemIndex);
        ToolGroup[] currentVisibleLine = getLineItems(itemIndex);
        int currentItemXInLine = 1;
        for (ToolGroup element : currentVisibleLine) {
            if (element.equals(currentItem)) {
                break;
            }
            currentItemXInLine++;
        }
        int MARGIN = 2;
        int START_X_MARGIN = 2;
        int RESERVE_MAX_Y = 4;
        int toolbarRightAreaMaxX = toolbar.getX() + toolbar.getWidth() - RESERVE_MAX_Y;
        boolean exceedsWidth = true;
        // For a group that is not last and has no later group with positive spacing, the drag is
        // also refused when its right edge would come within 2 of the next group while the line's
        // last group has no room left.
        if (currentVisibleLine.length > 1 && currentVisibleLine.length > currentItemXInLine) {

            boolean spaceAvailable = isSpaceAvailable(currentVisibleLine, currentItem);
            if (!spaceAvailable) {
                int trailingItemIndex = currentVisibleLine.length - 1;
                ToolGroup trailingItem = currentVisibleLine[trailingItemIndex];
                boolean enoughWidth = (trailingItem.getX() + trailingItem.getWidth() + MARGIN) < toolbarRightAreaMaxX;

                boolean leadingOverStepNeighbour = currentItem.getX() + currentItem.getPreferredSize().width + offset >=
                        (currentVisibleLine[currentItemXInLine]).getX() - START_X_MARGIN;
                if (leadingOverStepNeighbour && !enoughWidth) {
                    return true;
                }
                exceedsWidth = true;
            }
        }
        // exceedsWidth is true on every path here, so the result rests on the right-limit check
        // alone.
        exceedsWidth = exceedsWidth
                && (currentItem.getX() + currentItem.getPreferredSize().width + offset >= toolbarRightAreaMaxX);

        if (exceedsWidth) {
            return true;
        }
        return false;
    }
}
