package com.beldatra.iview.templates.devicepanel.model;

import com.beldatra.iview.templates.devicepanel.model.component.Shelf;

import java.util.EventListener;

/** Supplies the model of the emulational (detail) panel of a facility shelf. */
public interface EmulationalListener extends EventListener {
    DevicePanelTreeModel openEmulationalPanel(Shelf shelf);

    DevicePanelTreeModel switchEmulationalPanel(Shelf shelf);

    void closeEmulationalPanel(Shelf shelf);
}
