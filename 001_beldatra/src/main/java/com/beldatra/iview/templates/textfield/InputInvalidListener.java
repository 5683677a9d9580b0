package com.beldatra.iview.templates.textfield;

import java.util.EventListener;

/**
 * Told when rejected input was typed: the kind of error and the value concerned.
 */
public interface InputInvalidListener extends EventListener
{
    void inputInvalid(int type, Object value);
}
