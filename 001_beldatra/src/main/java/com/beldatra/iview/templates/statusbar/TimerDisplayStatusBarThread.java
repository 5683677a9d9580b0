/*
 * Runs a background loop that sleeps for a set number of milliseconds, then notifies one
 * ActionListener, and repeats until stopped. The owning status bar item supplies the listener and
 * interval through the constructor and calls setStopped to end it.
 */
package com.beldatra.iview.templates.statusbar;

import com.beldatra.iview.util.log.IviewLogger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TimerDisplayStatusBarThread extends Thread {

	private static IviewLogger logger = IviewLogger.getLogger(TimerDisplayStatusBarItem.class, "IVIEW");

	private static final int ONE_SEC = 1000;
	private int delayingMillisecondInterval = ONE_SEC;
	/**
	 * Volatile so that a setStopped call from another thread is seen by the loop. The flag is
	 * checked only after each sleep and notification, so one more notification may follow.
	 */
	private volatile boolean stopped = false;
	private ActionListener actionListener = null;
	
	TimerDisplayStatusBarThread(ActionListener actionListener , int delayingMillisecondInterval) {
		setActionListener(actionListener);
		setDelayingMillisecondInterval(delayingMillisecondInterval);
	}
	
	public void setActionListener(ActionListener actionListener) {
		this.actionListener = actionListener;
	}
	
	public void setDelayingMillisecondInterval(int delayingMillisecondInterval) {
		this.delayingMillisecondInterval = delayingMillisecondInterval;
	}
	
	public void setStopped(boolean stopped) {
		this.stopped = stopped;
	}

	@Override
	public void run() {
		ActionEvent actionEvent = new ActionEvent(this, 0, "StatusBarTimer");
		while(!stopped) {
			try {
				Thread.sleep(delayingMillisecondInterval);
			} catch (InterruptedException e) {
				logger.trace(e.getMessage(), e);
			}
			if(actionListener != null) actionListener.actionPerformed(actionEvent);
			else stopped = true;
		}
		actionListener = null;
	}
	
}
