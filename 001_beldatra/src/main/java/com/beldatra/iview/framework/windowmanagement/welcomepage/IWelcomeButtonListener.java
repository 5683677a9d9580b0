package com.beldatra.iview.framework.windowmanagement.welcomepage;

/**
 * Listens to the changes of the welcome buttons.
 */
public interface IWelcomeButtonListener {
    void buttonAdded(WelcomeButtonEvent event);

    void buttonModified(WelcomeButtonEvent event);

    void buttonRemoved(WelcomeButtonEvent event);
}
