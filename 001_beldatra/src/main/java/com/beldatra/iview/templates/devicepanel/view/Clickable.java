package com.beldatra.iview.templates.devicepanel.view;

import com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent;

/** Notified of clicks and double clicks on the panel's components. */
public interface Clickable {
    void click(DevicePanelComponent component);

    void doubleClick(DevicePanelComponent component);
}
