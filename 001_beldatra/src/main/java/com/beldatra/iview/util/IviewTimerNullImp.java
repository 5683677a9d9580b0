/*
 * IviewTimer whose three methods discard their message, so callers can time their code without
 * checking whether any output is set up.
 */
package com.beldatra.iview.util;

/**
 * IviewTimer implementation.
 * Null implementation class.
 * 
 */
public class IviewTimerNullImp implements IviewTimer {
	
	private static IviewTimerNullImp instance = null;
	
	/**
	 * Get singular IviewTimerNullImp.
	 * @return IviewTimerNullImp.
	 */
	public static IviewTimerNullImp getInsance() {
		// Created on the first call and shared by every later call.
		if (instance == null) {
			instance = new IviewTimerNullImp();
		}
		
		return instance;
	}
	
	public void logTime(String message) {
		return;
	}
		
	public void resetTime(String message) {
		return;
	}
		

	public void endTime(String message) {
		return;
	}

}
