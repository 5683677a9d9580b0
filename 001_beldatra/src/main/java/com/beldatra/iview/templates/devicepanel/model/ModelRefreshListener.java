package com.beldatra.iview.templates.devicepanel.model;

import java.util.EventListener;

/** Notified when a panel's model is replaced by a new one. */
public interface ModelRefreshListener extends EventListener {
    void modelRefresh(DevicePanelTreeModel newModel);
}
