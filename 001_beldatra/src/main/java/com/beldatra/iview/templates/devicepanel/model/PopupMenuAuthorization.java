package com.beldatra.iview.templates.devicepanel.model;

import com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent;

import java.awt.event.ActionListener;
import java.util.EventListener;

import javax.swing.JPopupMenu;

/** Lets an application change or refuse (null) the popup menu of a component before it shows. */
public interface PopupMenuAuthorization extends EventListener {
    JPopupMenu authorizePopupMenu(JPopupMenu popupMenu, ActionListener listener,
            DevicePanelComponent component);
}
