package com.beldatra.iview.framework.windowmanagement.welcomepage;

/**
 * Listens to clicks on, and drags of, the buttons of a page.
 */
public interface IButtonStateListerer extends IClickListener {
    /**
     * @param draggedObject the dragged button
     * @param destinationObject the button it was dropped on, or null
     */
    void buttonDragged(Object draggedObject, Object destinationObject);
}
