package com.beldatra.iview.templates.utils.timer;

import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * A Swing timer (fires its ActionListeners on the event dispatch thread) used for the idle-lock,
 * buffer-clean and tip delays.
 */
public class IviewSwingTimer extends Timer {
    private static final long serialVersionUID = 1L;

    public IviewSwingTimer(int delay, ActionListener listener) {
        super(delay, listener);
    }

    /** Starts the idle-lock countdown. */
    public void startLockTimer() {
        start();
    }

    /** Starts the idle-lock countdown again from its initial delay. */
    public void restartLockTimer() {
        restart();
    }
}
