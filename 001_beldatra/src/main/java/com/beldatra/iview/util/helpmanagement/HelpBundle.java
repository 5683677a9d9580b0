/*
 * Keeps a static reference to the help bundle as a plain Object and drives it reflectively by
 * method name ("stop", "start", "getState"), so this class needs no compile-time link to the
 * bundle's type. It also holds a started flag. showLaunchedHelp lets callers bring back an
 * existing window named "HelpFrame" instead of launching another viewer.
 */
package com.beldatra.iview.util.helpmanagement;

import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.adapter.FrameworkHelper;

import java.awt.Window;
import java.io.IOException;
import java.lang.reflect.Method;

public class HelpBundle
{	
	public HelpBundle()
	{
		
	}
	
	/**
	 * @return the helpBundle
	 */
	public static final Object getHelpBundle()
	{
		return helpBundle;
	}



	/**
	 * @param _helpBundle the helpBundle to set
	 */
	public static final void setHelpBundle(Object _helpBundle)
	{
		// Null is ignored, so once a reference is set this method cannot clear it.
		if(null == _helpBundle)
		{
			return;
		}
		helpBundle = _helpBundle;
	}  
    
    public static void stopHelpBundle() throws IOException
    {
    	if(null != helpBundle)
    	{
    		// Invokes a no-argument "stop" on the held object; without a reference an IOException
    		// is thrown instead.
    		ReflectionUtilities.callTheMethod(helpBundle, "stop", new Class[0], new Object[0]);
    	}
    	else
    	{
    		throw new IOException("Help Bundle reference does not exist. Failed to stop");//NOI18N
    	}
	}	
        
    public static void startHelpBundle() throws IOException
    {
    	if(null != helpBundle)
    	{
    	  	ReflectionUtilities.callTheMethod(helpBundle, "start", new Class[0], new Object[0]);
    	}
    	else
    	{
    		throw new IOException("Help Bundle reference does not exist. Failed to starts");//NOI18N
    	}
	}
    
    public static boolean isActive()
    {
    	boolean isActive = false;
    	try
    	{
    		Integer intObj = null;
    		// With no bundle set, or no getState method, the exception is caught below and the
    		// result is false.
    		Method method = helpBundle.getClass().getMethod("getState", null);
    		intObj = (Integer)method.invoke(helpBundle, null); 
    		// Only a state equal to ACTIVE counts; any other number means not active.
    		if(intObj.intValue() == ACTIVE)
    		{
    			isActive = true;
    		}
    	}
    	catch(Exception e)//include NoSuchMethodException
    	{
    		isActive = false;
    	}
    	
    	return isActive;
    }
    
    public static boolean isOSGIHelp()
    {
    	// Boolean.valueOf gives true only for "true" in any case; a missing property gives false.
    	return Boolean.valueOf(System.getProperty("iview.help.osgi")).booleanValue();//NOI18N
    }
    
    /**
	 * @return the started flag
	 */
	public static boolean isStarted()
	{
		return started;
	}



	/**
	 * @param isHelpStarted the started flag to set
	 */
	public static void setStarted(boolean isHelpStarted)
	{
		started = isHelpStarted;
	}


	/**
	 * Brings an already launched help frame to the front.
	 * @return true if a launched help frame was shown
	 */
	public static boolean showLaunchedHelp()
	{
		boolean isShowed = false;
		String isMainRunned = System.getProperty("mainrun");
		// All three must hold: running as an OSGi help client, the bundle reports ACTIVE, and
		// "mainrun" is absent or exactly "false".
		if (FrameworkHelper.isOSGIHelpClient()
				&& isActive() 
				&& (null == isMainRunned || "false".equals(isMainRunned)))
		{
			// Only ownerless top-level windows are searched; the first valid one named "HelpFrame"
			// is made visible and focusable, and the search stops there.
			Window[] windows = Window.getOwnerlessWindows();
			for (Window window : windows)
			{
				if ("HelpFrame".equals(window.getName()))//NOI18N
				{
					if (window.isValid())
					{
						isShowed = true;
						window.setVisible(true);
						window.setFocusable(true);
						break;
					}
				}
			}
		}
		return isShowed;
	}
	
	private static Object helpBundle = null;
	
	private static boolean started = false;
	/**
	 * Value compared with the result of the bundle's getState in isActive.
	 */
	private static final int ACTIVE = 32;
}
