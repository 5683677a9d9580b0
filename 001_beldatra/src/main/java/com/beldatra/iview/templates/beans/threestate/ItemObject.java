package com.beldatra.iview.templates.beans.threestate;

/**
 * One entry of a three-state list or combo: the element and its state, ORIGINAL at first. It shows
 * as the element's text.
 */
public class ItemObject {
    private Object element;

    private ItemState state = ItemState.ORIGINAL_STATE;

    public ItemObject(Object element) {
        this.element = element;
    }

    public Object getElement() {
        return element;
    }

    public ItemState getState() {
        return state;
    }

    public void setState(ItemState state) {
        this.state = state;
    }

    public String toString() {
        return String.valueOf(element);
    }
}
