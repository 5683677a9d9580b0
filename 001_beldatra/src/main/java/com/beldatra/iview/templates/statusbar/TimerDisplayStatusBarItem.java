/*
 * Shows the current time in a status bar item and refreshes it on a timer. Each constructor writes
 * the time once through updateItem. Then start launches a TimerDisplayStatusBarThread, whose
 * RefreshActionListener calls updateItem after every delay, and stop ends that thread's loop.
 */
package com.beldatra.iview.templates.statusbar;

import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.UIObjectDescriptionNotCorrectException;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class TimerDisplayStatusBarItem extends StatusBarItem {
	
	private static IviewLogger logger = IviewLogger.getLogger(TimerDisplayStatusBarItem.class, "IVIEW");
	
	private static final String DELAY_TIME_PARA = "delay";
	private static final int ONE_SEC = 1000;
	private int delayingMillisecondInterval = ONE_SEC;
	private TimerStatusBarGregorianCalendar calendar = new TimerStatusBarGregorianCalendar();
	/**
	 * This instance is never started, because start() replaces it with a new thread built from
	 * delayingMillisecondInterval.
	 */
	private TimerDisplayStatusBarThread thread = new TimerDisplayStatusBarThread(new RefreshActionListener(), delayingMillisecondInterval);

	public TimerDisplayStatusBarItem(String name) {
		super(name);
		updateItem();
		start();
	}

	public TimerDisplayStatusBarItem(DescContainer descContainer)  throws UIObjectDescriptionNotCorrectException {
		super(descContainer);
		if(null != descContainer) {
			String delayTimeStr = descContainer.getParasItemValue(TimerDisplayStatusBarItem.DELAY_TIME_PARA);
			if(delayTimeStr != null) {
				try {
					int delayTimeLong = Integer.parseInt(delayTimeStr);
					// Intervals under one second are raised to 1000 ms, so "500" becomes 1000
					// while "2500" stays. A non-numeric value is logged at trace level and leaves
					// the default of 1000.
					if(delayTimeLong < ONE_SEC) {
						delayTimeLong = ONE_SEC;
					}
					delayingMillisecondInterval = delayTimeLong;
					thread.setDelayingMillisecondInterval(delayTimeLong);
				} catch (Exception e) {
					logger.trace(e.getMessage(), e);
				}
			}
		}
		updateItem();
		start();
	}
	
	/**
	 * Changes only the current thread, with no one-second minimum. delayingMillisecondInterval is
	 * untouched, so the next start() uses the earlier value.
	 */
	public void setDelayTime(int delayTime) {
		thread.setDelayingMillisecondInterval(delayTime);
	}

	private void updateItem() {
		calendar.setTimeInMillis(System.currentTimeMillis());
		refreshItem(CommonUtil.convertCalendarToStr(calendar, (byte) 3));
	}
	
	public boolean start() {
		thread = new TimerDisplayStatusBarThread(new RefreshActionListener(), delayingMillisecondInterval);
		thread.start();
		return true;
	}
	
	public boolean stop() {
		thread.setStopped(true);
		return true;
	}
	
	private class RefreshActionListener implements ActionListener {

		@Override
		public void actionPerformed(ActionEvent event) {
			updateItem();
		}
		
	}
	
}
