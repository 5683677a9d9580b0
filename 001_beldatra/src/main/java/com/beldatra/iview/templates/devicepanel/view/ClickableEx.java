package com.beldatra.iview.templates.devicepanel.view;

import com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent;

import java.awt.event.MouseEvent;

/** A Clickable that also receives the mouse event and gives its own double-click time. */
public interface ClickableEx extends Clickable {
    void click(DevicePanelComponent component, MouseEvent e);

    void doubleClick(DevicePanelComponent component, MouseEvent e);

    int getDoubleClickTime();
}
