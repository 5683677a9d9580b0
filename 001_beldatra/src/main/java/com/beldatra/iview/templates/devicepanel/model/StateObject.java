package com.beldatra.iview.templates.devicepanel.model;

import java.awt.Color;

/**
 * The StateObject.
 */
public class StateObject {
    private int value;
    private String name;
    private Color color;
    private boolean allowedDisplayLegend = true;

    /**
     * Construct a StateObject with the value, name and color.
     *  @param value The value
     * @param name The name
     * @param color The color
     */
    public StateObject(int value, String name, java.awt.Color color) {
        // Legend display defaults to allowed.
        this(value, name, color, true);
    }
    
    /**
     * Construct a StateObject with the value, name and color.
     * @param value The value
     * @param name The name
     * @param color The color
     * @param allowedDisplayLegend allowedDisplayLegend
     */
    public StateObject(int value, String name, Color color, boolean allowedDisplayLegend) {
        this.value = value;
        this.name = name;
        this.color = color;
        this.allowedDisplayLegend = allowedDisplayLegend;
    }

    /**
     * Get the value
     *
     * @return The value
     */
    public int getValue() {
        return value;
    }

    /**
     * Get the name
     *
     * @return The name
     */
    public String getName() {
        return name;
    }

    /**
     * Get the color
     *
     * @return The color
     */
    public void setColor(Color color) {
        this.color = color;
    }

    public Color getColor() {
        return color;
    }

    /**
     * Equality and hash code use only value. Name, color and the legend flag are ignored, so two
     * states with the same value but different names are equal and collapse to one entry in a hash
     * set or as map keys.
     */
    public int hashCode() {
        return value;
    }
    
    public boolean isAllowedDisplayLegend() {
        return allowedDisplayLegend;
    }

    public boolean equals(Object other) {
        if(!(other instanceof StateObject)) {
            return false;
        }

        StateObject otherStateObject = (StateObject)other;

        if(value == otherStateObject.getValue()) {
            return true;
        }

        return false;
    }
}
