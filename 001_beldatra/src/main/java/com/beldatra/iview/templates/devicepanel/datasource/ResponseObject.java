package com.beldatra.iview.templates.devicepanel.datasource;

/**
 * Marker for the objects that answer popup menu items. The method named by a menu item's
 * <code>method-name</code> is looked up by reflection with the parameters
 * <code>(ActionEvent, DevicePanelComponent)</code>.
 */
public interface ResponseObject {
}
