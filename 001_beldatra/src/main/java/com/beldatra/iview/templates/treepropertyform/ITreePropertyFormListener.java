package com.beldatra.iview.templates.treepropertyform;

/**
 * Told when the value of a named property of a TreePropertyForm changes.
 */
public interface ITreePropertyFormListener
{
    void valueChanged(TreePropertyForm form, String name, Object value);
}
