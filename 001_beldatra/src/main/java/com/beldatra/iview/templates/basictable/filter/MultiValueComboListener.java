package com.beldatra.iview.templates.basictable.filter;

/**
 * Told when the checked values of a MultiValueCombo change.
 */
public interface MultiValueComboListener
{
    void valueChanged();
}
