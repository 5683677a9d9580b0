package com.beldatra.iview.framework.windowmanagement.welcomepage;

/**
 * Creates, modifies and runs the executable links of the Welcome Page; plugged in through the
 * extension point "com.iview.welcomepage.iwblauncher".
 */
public interface IWBLauncher {
    /** @return the information of the created button */
    ButtonInfo createButton();

    void execute(ButtonInfo info);

    /** @return the name of the popup menu item that creates a link */
    String getPopupMenuItemName();

    void modifyButton(ButtonInfo info);

    /** @return 1 if the links are saved for all users, else 0 */
    int getPersistenceLocation();
}
