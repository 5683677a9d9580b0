package com.beldatra.iview.templates.devicepanel.model;

import java.util.EventListener;

/**
 * Orders two states or alarms; a result above 0 puts the second one in front (see
 * DevicePanelTreeModel and DoubleCard).
 */
public interface CompareAlarmAndState extends EventListener {
    int compareState(StateObject first, StateObject second);

    int compareAlarm(AlarmObject first, AlarmObject second);
}
