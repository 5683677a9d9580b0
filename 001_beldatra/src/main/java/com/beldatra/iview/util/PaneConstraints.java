package com.beldatra.iview.util;

/**
 * Where PaneLayout puts a component: "Root" takes the whole container; "Top", "Bottom", "Left"
 * or "Right" splits the area of the component named splitComponentName, giving this component
 * the proportion of it on that side.
 */
public class PaneConstraints
{
    public static final String ROOT = "Root";

    public static final String TOP = "Top";

    public static final String BOTTOM = "Bottom";

    public static final String LEFT = "Left";

    public static final String RIGHT = "Right";

    public String name;

    public String splitComponentName;

    public String position;

    public float proportion;

    public PaneConstraints(String name, String splitComponentName, String position, float proportion)
    {
        this.name = name;
        this.splitComponentName = splitComponentName;
        this.position = position;
        this.proportion = proportion;
    }
}
