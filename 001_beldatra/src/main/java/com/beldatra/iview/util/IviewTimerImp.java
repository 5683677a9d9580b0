/*
 * Writes timing lines to a PrintWriter. Each line starts with the current thread name in brackets
 * and the date-time, then " | " and the message. endTime adds the milliseconds elapsed since
 * construction or the last resetTime. Every method returns at once when the writer is null, and
 * each write is flushed. All methods synchronize on the instance, so updates to start and lines
 * written never interleave.
 */
package com.beldatra.iview.util;

import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

/**
 * Utility class to log time.
 * It use PrintWriter to log the time. 
 * 
 */
public class IviewTimerImp implements IviewTimer {

	private PrintWriter printWriter = null;
	
	/**
	 * Set by the constructor and by resetTime only. endTime leaves it alone, so repeated endTime
	 * calls all measure from the same point.
	 */
	private long start = 0;

	/**
	 * @param pw PrintWriter to log to; if null, nothing is logged.
	 */
	public IviewTimerImp(PrintWriter pw) {
		printWriter = pw;
		start = System.currentTimeMillis();
	}
	
	
	/**
	 * (non-Javadoc)
	 * @see com.beldatra.iview.util.IviewTimer#logTime(java.lang.String)
	 */
	public synchronized void logTime(String message) {
		if (printWriter == null) {
			return;
		}		
		
		StringBuffer stringBuffer = getTimeString();
		stringBuffer.append(" | ");			
		stringBuffer.append(message);
		printWriter.println(stringBuffer.toString());
		printWriter.flush();
	}
	
	/**
	 * (non-Javadoc)
	 * @see com.beldatra.iview.util.IviewTimer#resetTime(java.lang.String)
	 */
	public synchronized void resetTime(String message) {
		if (printWriter == null) {
			return;
		}				
		// Restart the clock before the line is built, so later endTime calls count from here.
		start = System.currentTimeMillis();
		StringBuffer stringBuffer = getTimeString();
		stringBuffer.append(" | ");			
		stringBuffer.append(message);
		stringBuffer.append(" reset time.");
		printWriter.println(stringBuffer.toString());
		printWriter.flush();
	}	
	
	/**
	 * (non-Javadoc)
	 * @see com.beldatra.iview.util.IviewTimer#endTime(java.lang.String)
	 */
	public synchronized void endTime(String message) {
		if (printWriter == null) {
			return;
		}				
		long end = System.currentTimeMillis();
		// For example, start 1000 and end 1250 gives "... | msg | 250 ms.".
		long result = end - start;			
		StringBuffer stringBuffer = getTimeString();
		stringBuffer.append(" | ");		
		stringBuffer.append(message);
		stringBuffer.append(" | ");
		stringBuffer.append(result);
		stringBuffer.append(" ms.");
		printWriter.println(stringBuffer.toString());
		printWriter.flush();
	}
	
	/**
	 * @return StringBuffer with thread and time string.
	 */
	private synchronized StringBuffer getTimeString() {
		SimpleDateFormat df = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss.SSS"); 
		StringBuffer stringBuffer = new StringBuffer(16);
		// There is no space between the closing bracket and the date-time text.
		stringBuffer.append('[');
		stringBuffer.append(Thread.currentThread().getName());
		stringBuffer.append(']');
		stringBuffer.append(df.format(new GregorianCalendar().getTime()));
		return stringBuffer;
	}

}
