package com.beldatra.iview.framework.windowmanagement.welcomepage;

/**
 * Listens to the clicks on a WelcomeTextButton.
 */
public interface IClickListener {
    /**
     * @param comp the clicked WelcomeTextButton
     */
    void buttonClicked(Object comp);
}
