package com.beldatra.iview.templates.beans.threestate;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Wrap the image icons of ThreeStateCombo.<br>
 * Include three static instances:
 *
 * <INCLUDE code="true">
 * <CODE>ORIGINAL_STATE</CODE>: gray
 * <CODE>SELECTED_STATE</CODE>: selected
 * <CODE>UNSELECTED_STATE</CODE>: unselected
 * </INCLUDE>
 */
public final class ItemState {
    /**
     * Image icon: original.
     */
    public static final ItemState ORIGINAL_STATE = new ItemState(
        "original.gif");

    /**
     * Image icon: selected.
     */
    public static final ItemState SELECTED_STATE = new ItemState(
        "selected.gif");

    /**
     * Image icon: unselected.
     */
    public static final ItemState UNSELECTED_STATE = new ItemState(
        "unselected.gif");

    /**
     * Only the three constants below exist, so states are compared with == everywhere.
     */
    private Icon icon = null;
    private String name = null;

    private ItemState() {

    }

    private ItemState(String iconName) {
        // The icon file is looked up next to this class in its package. The file name also serves
        // as the text returned by toString().
        this.icon = new ImageIcon(this.getClass().getResource(iconName));
        this.name = iconName;
    }

    /**
     * Get the image icon of the item.
     *
     * @return Icon
     */
    public Icon getIcon() {
        return icon;
    }

    public String toString() {
        return name;
    }

}
