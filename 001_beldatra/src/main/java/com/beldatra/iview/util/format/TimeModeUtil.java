/*
 * Holds one process-wide time mode that starts as SERVER_MODE until init replaces it; any int is
 * accepted without a range check.
 */
package com.beldatra.iview.util.format;

public class TimeModeUtil
{
	public TimeModeUtil()
	{
		
	}

	
	public static int getTimeMode()
	{
		return curTimeMode;
	}
	
	public static void init(int initTimeModeForNE)
	{
		curTimeMode = initTimeModeForNE;
	}
	
	private static int curTimeMode = TimeModeUtil.SERVER_MODE;
	
	public static final int SERVER_MODE = 0;
	
	public static final int NE_MODE = 1;
}
