package com.beldatra.iview.templates.beans.threestate;

/**
 * Decides the state an item takes when it is clicked.
 */
public interface StateChangePolicy {
    ItemState next(ItemState oldState);
}
