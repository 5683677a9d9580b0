/*
 * Callbacks of a device panel model. Item-level changes carry the affected items, model-wide
 * changes carry nothing, and component changes carry the component itself.
 */
package com.beldatra.iview.templates.devicepanel.model;

import com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent;
import com.beldatra.iview.templates.devicepanel.model.component.DevicePanelItem;
import com.beldatra.iview.templates.devicepanel.model.component.EmptyComponent;

import java.util.EventListener;

/** Notified by <code>DevicePanelTreeModel</code> when its items or the model change. */
public interface ModelChangeListener extends EventListener {
    /**
     * Each item callback receives only the items that changed. alarmColorChanged and modelChanged
     * give no detail of what changed.
     */
    void stateChanged(DevicePanelItem[] infos);

    void progressChanged(DevicePanelItem[] infos);

    void alarmChanged(DevicePanelItem[] infos);

    void temperatureChanged(DevicePanelItem[] infos);

    void userIconsAdded(DevicePanelItem[] infos);

    void userIconsRemoved(DevicePanelItem[] infos);

    void alarmColorChanged();

    void modelChanged();

    void stateColorChanged(int[] additionalCouldState);

    void componentAdded(DevicePanelComponent component, EmptyComponent orgin);

    void componentRemoved(DevicePanelComponent component, EmptyComponent orgin);

    void componentVisibiltyChanged(DevicePanelComponent component);
}
