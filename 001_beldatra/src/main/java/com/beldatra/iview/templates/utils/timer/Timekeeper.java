package com.beldatra.iview.templates.utils.timer;

import com.beldatra.iview.util.log.IviewLogger;

/**
 * A {@link Timekeeper} is a singleton, a global facility to keep track of time in this case with granularity of 1 sec.
 * 
 *
 */
final class Timekeeper {
	private static IviewLogger logger = IviewLogger.getLogger(Timekeeper.class, "IVIEW");

	private Timekeeper(){
		// The clock starts from wall time and then only adds 1000 per tick. Its value can lag real
		// time by up to a second and does not follow changes to the system clock.
		standardTime = System.currentTimeMillis();
		timeThread = new Thread("IView Time Keeper") {
			public void run() {
				// This thread never stops. An interrupt is only logged, and counting goes on.
				while(true){
					try {
						Thread.sleep(SLEEP_TIME);
						Timekeeper.this.standardTime += SLEEP_TIME;
					} catch (InterruptedException x) {
						logger.trace(x.getMessage() + "  currentTime: "+standardTime);
					}
				}
			}
		};
		timeThread.setDaemon(true);
		timeThread.start();
	}
	
	private static Timekeeper keeper = null;
	
	public synchronized static Timekeeper getInstance(){
		if(keeper == null){
			keeper = new Timekeeper();
		}
		return keeper;
	}

	public long getStandardTime() {
		return standardTime;
	}

	private volatile long standardTime = 0;

	private Thread timeThread=null;
	
	private static final long SLEEP_TIME = 1000;
}
