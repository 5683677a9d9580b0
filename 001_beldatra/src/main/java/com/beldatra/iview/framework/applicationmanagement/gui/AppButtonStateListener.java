package com.beldatra.iview.framework.applicationmanagement.gui;

/**
 * Told when the AppRoundButton is pressed (toggled on) or released (toggled off).
 */
public interface AppButtonStateListener
{
    void buttonPressed();

    void buttonReleased();
}
