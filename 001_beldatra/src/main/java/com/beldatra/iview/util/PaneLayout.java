/*
 * Computes pane bounds by repeated splitting. addLayoutComponent records each component and its
 * PaneConstraints in insertion order. layoutContainer walks that order and keeps a map from pane
 * name to rectangle. A split pane takes its share from the named earlier pane's rectangle and
 * shrinks that rectangle in place. Bounds are set only after every rectangle is final. The size
 * queries treat all panes as one vertical stack.
 */
package com.beldatra.iview.util;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lays out components in panes by PaneConstraints, in the order they were added: the root fills
 * the container, each later one splits off its proportion of a named earlier one's area.
 */
public class PaneLayout implements LayoutManager2
{
    private final List<Component> components = new ArrayList<Component>();

    private final Map<Component, PaneConstraints> constraints = new HashMap<Component, PaneConstraints>();

    public void addLayoutComponent(Component comp, Object cons)
    {
        // Components added with any other kind of constraint object are never listed, so
        // layoutContainer never sets their bounds.
        if (cons instanceof PaneConstraints)
        {
            components.add(comp);
            constraints.put(comp, (PaneConstraints) cons);
        }
    }

    /**
     * Adding by string registers nothing; only the PaneConstraints form places a component.
     */
    public void addLayoutComponent(String name, Component comp)
    {
    }

    public void removeLayoutComponent(Component comp)
    {
        components.remove(comp);
        constraints.remove(comp);
    }

    public void layoutContainer(Container parent)
    {
        Insets in = parent.getInsets();
        Map<String, Rectangle> areas = new HashMap<String, Rectangle>();
        for (Component comp : components)
        {
            PaneConstraints c = constraints.get(comp);
            Rectangle r;
            Rectangle split = areas.get(c.splitComponentName);
            // A pane whose split target has no area yet, because no earlier pane has that name,
            // gets the whole inner area like the root and overlaps it.
            if (PaneConstraints.ROOT.equals(c.position) || split == null)
            {
                r = new Rectangle(in.left, in.top, parent.getWidth() - in.left - in.right,
                    parent.getHeight() - in.top - in.bottom);
            }
            else
            {
                // The new pane starts as a copy of the target area, and the target's own
                // rectangle, still in the map, gives up the share. Example: a target 200 high
                // split TOP at 0.25 gives h = 50, so the new pane takes the upper 50 and the
                // target keeps 150 starting 50 lower.
                r = new Rectangle(split);
                int h = Math.round(split.height * c.proportion);
                int w = Math.round(split.width * c.proportion);
                if (PaneConstraints.TOP.equals(c.position))
                {
                    r.height = h;
                    split.y += h;
                    split.height -= h;
                }
                else if (PaneConstraints.BOTTOM.equals(c.position))
                {
                    r.height = h;
                    r.y = split.y + split.height - h;
                    split.height -= h;
                }
                else if (PaneConstraints.LEFT.equals(c.position))
                {
                    r.width = w;
                    split.x += w;
                    split.width -= w;
                }
                else
                {
                    // Any position not matched above, RIGHT and unknown strings alike, takes the
                    // right-hand share.
                    r.width = w;
                    r.x = split.x + split.width - w;
                    split.width -= w;
                }
            }
            // A repeated name replaces the earlier area, so every component with that name gets
            // the later rectangle.
            areas.put(c.name, r);
        }
        // A separate pass is needed because a pane's rectangle keeps shrinking as later panes
        // split it; setting bounds in the first loop would give it its size before those splits.
        for (Component comp : components)
        {
            comp.setBounds(areas.get(constraints.get(comp).name));
        }
    }

    public Dimension preferredLayoutSize(Container parent)
    {
        return layoutSize(parent, true);
    }

    public Dimension minimumLayoutSize(Container parent)
    {
        return layoutSize(parent, false);
    }

    public Dimension maximumLayoutSize(Container target)
    {
        return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    /**
     * The widest and the summed heights of the components, plus the insets.
     */
    private Dimension layoutSize(Container parent, boolean preferred)
    {
        Insets in = parent.getInsets();
        Dimension d = new Dimension(0, 0);
        for (Component comp : components)
        {
            Dimension s = preferred ? comp.getPreferredSize() : comp.getMinimumSize();
            d.width = Math.max(d.width, s.width);
            // Heights are summed whatever the split directions, so side-by-side panes still count
            // as stacked.
            d.height += s.height;
        }
        d.width += in.left + in.right;
        d.height += in.top + in.bottom;
        return d;
    }

    public float getLayoutAlignmentX(Container target)
    {
        return 0.5f;
    }

    public float getLayoutAlignmentY(Container target)
    {
        return 0.5f;
    }

    public void invalidateLayout(Container target)
    {
    }
}
