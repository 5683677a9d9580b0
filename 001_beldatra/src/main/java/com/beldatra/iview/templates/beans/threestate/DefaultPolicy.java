/*
 * Cycles an item's state from original to selected to unselected and back to original, by finding
 * the old state in a fixed table and returning the entry after it.
 */
package com.beldatra.iview.templates.beans.threestate;

public class DefaultPolicy implements StateChangePolicy {
    private ItemState[] itemStates = new ItemState[4];

    public DefaultPolicy() {
        itemStates[0] = ItemState.ORIGINAL_STATE;
        itemStates[1] = ItemState.SELECTED_STATE;
        itemStates[2] = ItemState.UNSELECTED_STATE;
        // This repeated original entry lets unselected, found at index 2, wrap round to original
        // through index 3.
        itemStates[3] = ItemState.ORIGINAL_STATE;
    }

    /**
     * Return the next state of the specified state.
     *
     * @param oldState ItemState
     * @return ItemState
     */
    public ItemState next(ItemState oldState) {
        int index;

        for (index = 0; index < 3; ++index) {
            if (oldState == itemStates[index]) {
                break;
            }
        }

        return itemStates[index + 1];
    }

}
