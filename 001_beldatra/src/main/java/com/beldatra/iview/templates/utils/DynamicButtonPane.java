/*
 * Lays out JButtons as a panel that is its own layout manager: buttons sit in groups aligned to
 * the start or the end of one row, or of one column when horizontal is false. addLeft and addRight
 * append to the newest group of leftList or rightList, and newLeftGroup and newRightGroup open the
 * next group. Buttons in a group are 4 px apart, and every group, even an empty one, adds 10 px
 * after itself. At preferred size a button's width snaps up to 30, 60, 80, 100 or 120. In a row
 * too narrow for all buttons, widths shrink in proportion, and a button narrower than its
 * preferred width shows its text as a tooltip.
 */
package com.beldatra.iview.templates.utils;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The dynamic button's pane.
 * 
 */
public class DynamicButtonPane extends JPanel implements LayoutManager2 {

    /** button height */
    private static final int HEIGHT = 21;

    /** button widths */
    private static final int WIDTH_30 = 30;

    /** button widths */
    private static final int WIDTH_60 = 60;

    /** button widths */
    private static final int WIDTH_80 = 80;

    /** button widths */
    private static final int WIDTH_100 = 100;

    /** button widths */
    private static final int WIDTH_120 = 120;

    /** gap between buttons in the same group */
    private static final int GAP_SAME = 4;

    /** gap between buttons in the different group */
    private static final int GAP_DIFF = 10;

    /** capacity */
    private static final int CAPACITY = 5;

    /** left aligned buttons */
    private final List<List<Component>> leftList =
        new ArrayList<List<Component>>(CAPACITY);

    /** right aligned buttons */
    private final List<List<Component>> rightList =
        new ArrayList<List<Component>>(CAPACITY);

    /** layout direction, default is horizontal */
    private boolean horizontal = true;

    /** height of button */
    private int buttonHeight = HEIGHT;

    /**
     * Constructor
     */
    public DynamicButtonPane() {

        // Every LayoutManager callback therefore receives this panel as its container, and
        // checkContainer rejects any other container.
        super.setLayout(this);

        // Both lists start with one empty group, so addLeft and addRight always find a last group;
        // on an empty list, get(size() - 1) would throw IndexOutOfBoundsException.
        newLeftGroup();

        newRightGroup();
    }

    /**
     * Add one left aligned component, it must be <code>JButton</code>
     * 
     * @param comp component to add
     */
    public void addLeft(Component comp) {

        // Null and non-button components are ignored and never become children of the panel.
        if (null == comp || !(comp instanceof JButton)) {

            return;
        }
        // Adds the button as a child at the end with no constraints; group membership is kept only
        // in leftList and rightList.
        addImpl(comp, null, -1);

        leftList.get(leftList.size() - 1).add(comp);
    }

    /**
     * add a new left aligned button group.
     * 
     */
    public void newLeftGroup() {

        // Later addLeft calls fill this group. An empty group still costs GAP_DIFF in both size
        // and layout.
        leftList.add(new ArrayList<Component>(CAPACITY));
    }

    /**
     * Add one right aligned component, it must be <code>JButton</code>
     * 
     * @param comp component to add
     */
    public void addRight(Component comp) {

        if (null == comp || !(comp instanceof JButton)) {

            return;
        }
        addImpl(comp, null, -1);

        rightList.get(rightList.size() - 1).add(comp);
    }

    /**
     * add a new right aligned button group.
     * 
     */
    public void newRightGroup() {

        rightList.add(new ArrayList<Component>(CAPACITY));
    }

    /**
     * @see java.awt.LayoutManager2#addLayoutComponent(java.awt.Component,
     * java.lang.Object)
     */
    public void addLayoutComponent(Component comp, Object constraints) {

    }

    /**
     * @see java.awt.LayoutManager2#invalidateLayout(java.awt.Container)
     */
    public void invalidateLayout(Container target) {

        // Nothing is cached, so there is nothing to invalidate beyond the container check.
        checkContainer(target);
    }

    /**
     * @see java.awt.LayoutManager2#getLayoutAlignmentY(java.awt.Container)
     */
    public float getLayoutAlignmentY(Container target) {

        checkContainer(target);

        return 0;
    }

    /**
     * @see java.awt.LayoutManager2#getLayoutAlignmentX(java.awt.Container)
     */
    public float getLayoutAlignmentX(Container target) {

        checkContainer(target);

        return 0;
    }

    /**
     * @see java.awt.LayoutManager2#maximumLayoutSize(java.awt.Container)
     */
    public Dimension maximumLayoutSize(Container target) {

        // Flag 1 sums maximum widths without snapping them to the width steps.
        return layoutSize(target, 1);
    }

    /**
     * get layout size
     * 
     * @param target target container
     * @param maxFlag maximum if &gt;0,minimum if &lt;0,original if =0
     * @return layout size
     */
    public Dimension layoutSize(Container target, int maxFlag) {

        checkContainer(target);

        Dimension dim;

        // Only the size along the layout direction grows with the buttons; the other dimension is
        // fixed by buttonHeight or the widest button.
        if (horizontal) {

            dim = horizontalLayoutSize(maxFlag);
        } else {

            dim = verticalLayoutSize(maxFlag);
        }

        Insets insets = getInsets();

        dim.width += insets.left + insets.right;

        dim.height += insets.top + insets.bottom;

        return dim;
    }

    /**
     * layout size in horizontal direction, without insets
     * 
     * @param maxFlag maximum if &gt;0,minimum if &lt;0,original if =0
     * @return layout size
     */
    private Dimension horizontalLayoutSize(int maxFlag) {

        // The row height is always buttonHeight. One left group of buttons 60 and 80 plus the
        // empty right group gives 60+4+80 = 144, +10 = 154, +10 = 164 at preferred size.
        Dimension dim = new Dimension(0, buttonHeight);

        for (List<List<Component>> eachList : new List[] {leftList, rightList}) {

            for (List<Component> subList : eachList) {

                for (Component subComp : subList) {

                    int width = modifiedWidth(subComp, maxFlag);

                    dim.width += width + GAP_SAME;
                }
                if (!subList.isEmpty()) {

                    // Takes back the gap added after the group's last button.
                    dim.width -= GAP_SAME;
                }

                dim.width += GAP_DIFF;
            }
        }

        return dim;
    }

    /**
     * layout size in vertical direction, without insets
     * 
     * @param maxFlag maximum if &gt;0,minimum if &lt;0,original if =0
     * @return layout size
     */
    private Dimension verticalLayoutSize(int maxFlag) {

        // Width is the widest button; height sums buttonHeight per button with the same gap rules
        // as the row.
        Dimension dim = new Dimension(0, 0);

        for (List<List<Component>> eachList : new List[] {leftList, rightList}) {

            for (List<Component> subList : eachList) {

                for (Component subComp : subList) {

                    dim.width =
                        Math.max(modifiedWidth(subComp, maxFlag), dim.width);

                    dim.height += buttonHeight + GAP_SAME;
                }

                if (!subList.isEmpty()) {

                    dim.height -= GAP_SAME;
                }

                dim.height += GAP_DIFF;
            }
        }

        return dim;
    }

    /**
     * @see java.awt.LayoutManager#addLayoutComponent(java.lang.String,
     * java.awt.Component)
     */
    public void addLayoutComponent(String name, Component comp) {

    }

    /**
     * @see java.awt.LayoutManager#layoutContainer(java.awt.Container)
     */
    public void layoutContainer(Container parent) {

        checkContainer(parent);

        if (horizontal) {

            horizontalLayoutContainer();
        } else {

            verticalLayoutContainer();
        }
    }

    /**
     * horizontal layout
     * 
     */
    private void horizontalLayoutContainer() {

        // total real
        int totalReal = 0, totalAdjusted = 0;

        // Both arrays hold snapped preferred widths, initWidth for left groups and minWidth for
        // right groups, indexed [group][button], so the placing loops reuse them.
        int[][] initWidth;

        int[][] minWidth;

        int i, j;

        initWidth = new int[leftList.size()][];
        minWidth = new int[rightList.size()][];

        for (i = 0, j = leftList.size(); i < j; i++) {

            List<Component> list = leftList.get(i);

            int size = list.size();

            initWidth[i] = new int[size];

            for (int k = 0; k < size; k++) {

                Component subComp = list.get(k);

                initWidth[i][k] = modifiedWidth(subComp, 0);

                // totalAdjusted counts button widths only, while totalReal also counts every gap.
                totalAdjusted += initWidth[i][k];

                totalReal += initWidth[i][k] + GAP_SAME;
            }

            if (!list.isEmpty()) {

                totalReal -= GAP_SAME;
            }

            totalReal += GAP_DIFF;
        }

        for (i = 0, j = rightList.size(); i < j; i++) {

            List<Component> list = rightList.get(i);

            int size = list.size();

            minWidth[i] = new int[size];

            for (int k = 0; k < size; k++) {

                Component subComp = list.get(k);

                minWidth[i][k] = modifiedWidth(subComp, 0);

                totalAdjusted += minWidth[i][k];

                totalReal += minWidth[i][k] + GAP_SAME;
            }

            if (!list.isEmpty()) {

                totalReal -= GAP_SAME;
            }

            totalReal += GAP_DIFF;
        }

        Insets insets = getInsets();

        Dimension size = getSize();

        // Shrinking starts only when the inner width cannot hold all buttons and gaps.
        boolean adjustFlag = size.width < (insets.left + totalReal + insets.right);

        int factor = 0;

        if (adjustFlag) {

            // factor is the width left for buttons once the fixed gaps are taken out. With buttons
            // totalling 200, gaps 30 and an inner width of 180, factor is 150.
            factor =
                size.width
                    - insets.left
                    - insets.right
                    - (totalReal - totalAdjusted);
        }

        int y0 = insets.top;

        int x = insets.left, y = insets.top;

        int width;

        int height = buttonHeight;

        for (i = 0, j = leftList.size(); i < j; i++) {

            List<Component> list = leftList.get(i);

            int size1 = list.size();

            for (int k = 0; k < size1; k++) {

                Component subComp = list.get(k);

                width = initWidth[i][k];

                if (adjustFlag) {

                    // Each width is scaled by factor/totalAdjusted, so a 60 button becomes
                    // 60*150/200 = 45. Integer division can leave the row a few pixels short.
                    width = initWidth[i][k] * factor / totalAdjusted;
                }

                if (subComp instanceof JButton) {

                    JButton btn = (JButton) subComp;

                    // The tooltip test uses the unsnapped preferred width. A button preferring 90
                    // (snapped to 100) and given 75 gets its text as a tooltip; otherwise the
                    // tooltip is cleared.
                    int initW = originalWidth(subComp, 0);

                    String tooltip = null;

                    if (initW > width) {

                        tooltip = btn.getText();
                    }

                    btn.setToolTipText(tooltip);
                }

                subComp.setBounds(x, y, width, height);

                x += width;

                x += GAP_SAME;
            }

            if (!list.isEmpty()) {

                x -= GAP_SAME;
            }

            x += GAP_DIFF;
        }

        // Right groups are placed from the right inner edge backward, last group and last button
        // first, so they still read in the order they were added.
        x = size.width - insets.right;

        y = y0;

        for (i = rightList.size() - 1; i >= 0; i--) {

            List<Component> list = rightList.get(i);

            for (int k = list.size() - 1; k >= 0; k--) {

                Component subComp = list.get(k);

                width = minWidth[i][k];

                if (adjustFlag) {

                    width = minWidth[i][k] * factor / totalAdjusted;
                }

                if (subComp instanceof JButton) {

                    JButton btn = (JButton) subComp;

                    int initW = originalWidth(subComp, 0);

                    String tooltip = null;

                    if (initW > width) {

                        tooltip = btn.getText();
                    }

                    btn.setToolTipText(tooltip);
                }

                // x moves left before setBounds so the button ends at the current edge.
                x -= width;

                subComp.setBounds(x, y, width, height);

                x -= GAP_SAME;
            }

            if (!list.isEmpty()) {

                x += GAP_SAME;
            }

            x -= GAP_DIFF;
        }
    }

    /**
     * Vertical layout
     * 
     */
    private void verticalLayoutContainer() {

        int i, j;

        int widthMax = 0;

        int[][] initWidth;

        int[][] minWidth;

        initWidth = new int[leftList.size()][];
        minWidth = new int[rightList.size()][];

        for (i = 0, j = leftList.size(); i < j; i++) {

            List<Component> list = leftList.get(i);

            initWidth[i] = new int[list.size()];

            for (int k = 0, k2 = list.size(); k < k2; k++) {

                Component eachComp = list.get(k);

                initWidth[i][k] = modifiedWidth(eachComp, 0);

                widthMax = Math.max(widthMax, initWidth[i][k]);
            }
        }

        for (i = 0, j = rightList.size(); i < j; i++) {

            List<Component> list = rightList.get(i);

            minWidth[i] = new int[list.size()];

            for (int k = 0, k2 = list.size(); k < k2; k++) {

                Component eachComp = list.get(k);

                minWidth[i][k] = modifiedWidth(eachComp, 0);

                widthMax = Math.max(widthMax, minWidth[i][k]);
            }
        }

        Insets insets = getInsets();

        Dimension size = getSize();

        // The column never shrinks buttons: each keeps its snapped width, and buttonHeight and the
        // gaps set the vertical step.
        int x = insets.left, y = insets.top;

        int width;

        int height = buttonHeight;

        for (i = 0, j = leftList.size(); i < j; i++) {

            List<Component> list = leftList.get(i);

            for (int k = 0, k2 = list.size(); k < k2; k++) {

                Component subComp = list.get(k);

                width = initWidth[i][k];

                if (subComp instanceof JButton) {

                    JButton btn = (JButton) subComp;

                    int initW = originalWidth(subComp, 0);

                    String tooltip = null;

                    if (initW > width) {

                        tooltip = btn.getText();
                    }

                    btn.setToolTipText(tooltip);
                }

                subComp.setBounds(x, y, width, height);

                y += height;

                y += GAP_SAME;
            }

            if (!list.isEmpty()) {

                y -= GAP_SAME;
            }

            y += GAP_DIFF;
        }

        // Right groups stack upward from the bottom inner edge, last button first. They share the
        // left x position, because a column has no left or right edge.
        y = size.height - insets.bottom;

        x = insets.left;

        // filter right list from the last
        for (i = rightList.size() - 1; i >= 0; i--) {

            List<Component> list = rightList.get(i);

            for (int k = list.size() - 1; k >= 0; k--) {

                Component subComp = list.get(k);

                width = minWidth[i][k];

                if (subComp instanceof JButton) {

                    JButton btn = (JButton) subComp;

                    int initW = originalWidth(subComp, 0);

                    String tooltip = null;

                    if (initW > width) {

                        tooltip = btn.getText();
                    }

                    btn.setToolTipText(tooltip);
                }

                y -= height;

                subComp.setBounds(x, y, width, height);

                y -= GAP_SAME;
            }

            if (!list.isEmpty()) {

                y += GAP_SAME;
            }

            y -= GAP_DIFF;
        }
    }

    /**
     * modify JButton width
     * 
     * @param component component needed to modify
     * @param maxFlag max flag
     * @return mofied width
     */
    private int modifiedWidth(Component component, int maxFlag) {

        int width;

        // Minimum and maximum sizes, and any non-button, use the component's own width unchanged.
        if (maxFlag != 0 || !(component instanceof JButton)) {

            width = originalWidth(component, maxFlag);

            return width;
        }

        Dimension pres = ((JButton) component).getPreferredSize();

        // Preferred width snaps up to the first step that fits: 65 becomes 80, 100 stays 100.
        for (int w : new int[] {WIDTH_30, WIDTH_60, WIDTH_80, WIDTH_100}) {

            if (pres.width <= w) {

                return w;
            }
        }
        // Anything wider than 100 is held at 120, so a button preferring 150 gets 120 and, through
        // the tooltip check, a tooltip.
        return WIDTH_120;
    }

    private int originalWidth(Component component, int maxFlag) {

        int width = 0;

        // Negative flag selects minimum size, positive selects maximum, zero selects preferred.
        if (maxFlag < 0) {

            width = component.getMinimumSize().width;
        } else if (maxFlag > 0) {

            width = component.getMaximumSize().width;
        } else {

            width = component.getPreferredSize().width;
        }

        return width;
    }

    /**
     * @see java.awt.LayoutManager#minimumLayoutSize(java.awt.Container)
     */
    public Dimension minimumLayoutSize(Container target) {

        return layoutSize(target, -1);
    }

    /**
     * @see java.awt.LayoutManager#preferredLayoutSize(java.awt.Container)
     */
    public Dimension preferredLayoutSize(Container target) {
        return layoutSize(target, 0);
    }

    /**
     * @see java.awt.LayoutManager#removeLayoutComponent(java.awt.Component)
     */
    public void removeLayoutComponent(Component comp) {

        // Container.remove calls this, so a removed button also leaves its group. Left groups are
        // searched before right ones, and only the first match is removed.
        List<List<Component>>[] lists =
            new List[] {leftList, rightList,};
        for (List<List<Component>> eachList : lists) {

            for (List<Component> subList : eachList) {

                if (subList.contains(comp)) {

                    // Returning right after the removal means the for-each loops never continue
                    // over a list that was just changed. A group left empty is dropped unless it
                    // is the last group, which later adds still append to.
                    subList.remove(comp);

                    if (subList.isEmpty()
                        && subList != eachList.get(eachList.size() - 1)) {

                        eachList.remove(subList);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Throw an AWTError if the layout manager is trying to be shared amongst
     * multiple containers.
     * 
     * @param target target container
     */
    private void checkContainer(Container target) {

        // The check makes the layout manager unusable for any container but this panel.
        if (this != target) {

            throw new java.awt.AWTError(
                "This object can't be shared as a LayoutManager");
        }
    }

    /**
     * set layout direction, true for horizontal, false for vertical
     * 
     * @param h layout direction
     */
    public void setHorizontalLayout(boolean h) {

        // Only stores the direction; the next size query or layoutContainer call applies it.
        this.horizontal = h;
    }
}
