package com.beldatra.iview.templates.propertyform;

/**
 * Told when the value of a property of a property form changes.
 */
public interface IPropertyFormListener
{
    void valueChanged(PropertyFormTemplate form, String propertyName, Object newValue);
}
