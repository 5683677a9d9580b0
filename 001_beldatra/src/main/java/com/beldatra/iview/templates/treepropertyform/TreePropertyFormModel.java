package com.beldatra.iview.templates.treepropertyform;

import com.beldatra.iview.templates.filtertreetable.TreeTableModel;

/**
 * The model of a TreePropertyForm: named properties with values, grouped under category nodes.
 */
public interface TreePropertyFormModel extends TreeTableModel
{
    /** Adds a property with its value at the top level; false when it could not be added. */
    boolean addProperty(Object property, Object value);

    /** Adds a property with its value under the category parentProperty. */
    boolean addProperty(Object parentProperty, Object property, Object value);

    void setProperty(Object property, Object value, Object node);

    void setValue(Object property, Object newValue);

    Object getValue(Object property);

    boolean isPropertyEnabled(Object property);

    void enableProperty(Object property, boolean setEnabled);
}
