package com.beldatra.iview.templates.devicepanel.view;

import java.util.EventListener;

/** Notified when the panel's legend opens or closes, with the legend's width. */
public interface LegendListener extends EventListener {
    void legendExpanding(int index);

    void legendClosing(int index);
}
