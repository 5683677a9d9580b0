package com.beldatra.iview.util.log;

/**
 * This class is for handling the exception thrown from the anywhere in the
 * system and record it into the log.
 *
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

	private static IviewLogger logger = IviewLogger.getLogger(
			ExceptionHandler.class, "IVIEW");

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		// Only logs the throwable; the thread still terminates.
		logger.error(e.getMessage(),e);
	}

}
