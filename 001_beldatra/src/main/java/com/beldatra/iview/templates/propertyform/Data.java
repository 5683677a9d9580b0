package com.beldatra.iview.templates.propertyform;

/**
 * Holds the values of a property form row and whether it is visible.
 */
final class Data {
    /**
     * A new Data starts with value null and visible false.
     */
    Object[] value;
    boolean visible;
}
