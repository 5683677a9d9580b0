package com.beldatra.iview.util;

/**
 * Writes timing lines to the timer log.
 */
public interface IviewTimer {

	void logTime(String message);

	void resetTime(String message);

	void endTime(String message);
}
