package com.beldatra.iview.templates.propertyform;

/**
 * Told when an edit changes the value of a property of a property form.
 */
public interface ICellChangeListener
{
    void valueChanged(String propertyName, Object newValue, Object oldValue);
}
