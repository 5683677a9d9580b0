/*
 * Defines a module with no behaviour of its own: the constructor only passes the manager to the
 * base module.
 */
package com.beldatra.iview.framework.applicationmanagement;

import com.beldatra.iview.framework.modulemanagement.BaseModule;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.util.BackGroundThread;
import com.beldatra.iview.util.log.IviewLogger;

/**
 * This is the class which will create portal module
 */	
public class PortalModule extends BaseModule 
{
    private static IviewLogger logger = 
        IviewLogger.getLogger(BackGroundThread.class,"PortalModule");
        
	public PortalModule(ModuleManager moduleMgr) 
	{
            super(moduleMgr);
	}
       
	/**
	 * Left empty, so initializing this module sets up no state of its own.
	 */
	public void initialize() 
	{
	}

}
