package com.beldatra.iview.templates.basictable;

/**
 * The actions applied to a table model, one element per kind, keyed by its interface.
 */
public interface TableActions
{
    <T extends TableActionElement> T getActionElement(Class<T> keyClass);

    <T extends TableActionElement> void putActionElement(Class<T> keyClass, T elem);

    <T extends TableActionElement> T remove(Class<T> keyClass);
}
