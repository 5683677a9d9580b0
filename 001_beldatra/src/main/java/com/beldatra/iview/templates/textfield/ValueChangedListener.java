package com.beldatra.iview.templates.textfield;

import java.util.EventListener;

/**
 * Told when the value of a text field changes.
 */
public interface ValueChangedListener extends EventListener
{
    void ValueChanged(boolean changed);
}
