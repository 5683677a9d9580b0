/*
 * Starts and configures the help viewer. The static initializer runs first: outside OSGi help mode
 * it sets "helptrace" and removes all root log4j appenders, then it sets the default locale, reads
 * the help set file name header from the "conf/help/help" style file and loads the frame icon.
 * main takes a file read lock and reads the help ID, help set path and sub-help set file names
 * from system properties. It then starts the help server, pushes configuration into HelpManager,
 * can install decrypting URL handlers, loads the help sets and launches the viewer. If the lock or
 * server start fails, it goes through exitTerminal, which either stops the help bundle or ends the
 * JVM.
 */
package com.beldatra.iview.util.helpmanagement;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.lookandfeel.UIStyleManager;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.DebugTracer;
import com.beldatra.iview.util.adapter.FrameworkHelper;
import com.beldatra.iview.util.helpmanagement.decryptor.Factory;
import com.beldatra.iview.util.log.IviewLogger;

import java.io.IOException;
import java.net.URL;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.UIManager;

import org.apache.log4j.Logger;

public class HelpAdapter
{
	public HelpAdapter()
	{
    }
		
	/**
	 * Created lazily on the first call; the instance itself holds no state, since every member of
	 * the class is static.
	 */
	public static HelpAdapter getInstance()
	{
		if(instance == null)
		{
			instance = new HelpAdapter();
		}
		return instance;
	}
	

	
	/**
	 * @param isExitApp : if invoke this function before the application exit,
	 *          make this parameter be true. if the start is started by user,
	 *          make this parameter be false.
	 */
	public static void stopHelpBundle(boolean isExitApp)
	{	
		try
		{
			// Does nothing unless a bundle reference has been set; any exception from the teardown
			// is only traced.
			if(null != HelpBundle.getHelpBundle())
			{
				// The broker is disposed and the sub-help table cleared before the server is
				// stopped or the help is cleaned up.
				HelpManager.getInstance().getHelpBroker().dispose();
				HelpManager.getInstance().cleanSubHelptable();
				// Exiting the application stops the help server; a stop requested by the user only
				// cleans up help.
				if(isExitApp)
				{
					HelpManager.stopHelpServer();
				}
				else
				{
					HelpManager.cleanUpHelp();
				}
			}
		}
		catch (Exception e)
		{
			logger.trace(e);
		}
	}
	
	public static void setHelpBundle(Object _helpBundle)
	{
		// HelpBundle ignores null, so passing null keeps any previous reference.
		HelpBundle.setHelpBundle(_helpBundle);
	}



	/**
	 * @return the helpBundle
	 */
	public static Object getHelpBundle()
	{
		return HelpBundle.getHelpBundle();
	}
	
	/**
	 * Copies values prepared by the static initializer into HelpManager; main calls it only after
	 * the help server has started.
	 */
	public static void initHelpManager()
	{
		HelpManager.setDestinationFileNameHeader(destinationFileNameHeader);
		HelpManager.setDefaultLocale(Locale.getDefault());
    	HelpManager.setMainFrame(FrameworkUtilities.getMainFrame());
    	HelpManager.setHelpFrameIcon(frameIcon);
    	HelpManager.setAboutDlgClassName(ABOUT_DLG_CLASS_NAME);
    	HelpManager.setMainClassName(HELP_MAIN_CLASS_NAME);
	}
    
    
	public static void exitTerminal()
	{
		// In OSGi help mode this stops the bundle and returns, so its callers must return after it. A
		// missing bundle is only traced.
		if(FrameworkHelper.isOSGIHelpClient())//help running as an OSGi module
		{
			try
			{
				HelpBundle.stopHelpBundle();
			}
			catch (IOException e)
			{
				logger.trace(e);
			}			
		}
		else//standalone help
		{
			// The standalone help process ends here with status -1.
			System.exit(-1);
		}
	}

    public static void main(String args[])
    {
    	if(!FrameworkHelper.isOSGIClient())//only for help outside of IView
    	{
    		// Swing's UIDefaults uses the "ClassLoader" entry to load UI delegate classes, so this
    		// class's loader is used for them.
    		UIManager.getDefaults().put("ClassLoader", HelpAdapter.class.getClassLoader());
    	}  	
		DebugTracer.identifyDebugParam(args);
        
		logger.trace("Ready add file lock.");
		// If the read lock cannot be taken, the debug tracer is cleaned up before the process
		// stops.
		if (!HelpManagerUtil.getInstance().addReadLock())
		{
			logger.error("Failed to add file lock, the help process exit.");
			DebugTracer.cleanup();            
			exitTerminal();
			return;
		}
		String helpId = System.getProperty("helpid"); 
		// Strips exactly one pair of surrounding double quotes, e.g. "\"topic.a\"" becomes
		// topic.a; a value quoted on one side only is kept as it is.
		if(helpId != null && helpId.indexOf('\"') == 0 && helpId.lastIndexOf('\"') == (helpId.length() - 1))
		{
			helpId = helpId.substring(1, helpId.length() - 1);  
		}	
		logger.trace("helpId given by the user after modification: " + helpId); 
		
		String removeStartUpTabStr = System.getProperty("showhelpmenuflg"); 
		
		String helpSetPathAndName = System.getProperty("helpsetpathandname"); 
		if(helpSetPathAndName != null && helpSetPathAndName.indexOf('\"') == 0 && helpSetPathAndName.lastIndexOf('\"') == (helpSetPathAndName.length() - 1))
		{
			helpSetPathAndName = helpSetPathAndName.substring(1, helpSetPathAndName.length() - 1);  
		}
		
		String subHelpSetFileName = System.getProperty("subhelpsetfilename"); 
		if(null != subHelpSetFileName)
		{
			// Unlike helpId, every double quote anywhere in the value is removed.
			subHelpSetFileName = subHelpSetFileName.replace("\"", "");
		}
	
        /*get parameter of removing sub help*/
		String removeSubHelpSetFileName = System.getProperty("removesubhelpsetfilename"); 
		/*initialize look and feel style */
        UIStyleManager.loadUIStyleName();        
		logger.warn("ready for start server"); 
	    // A false result means another help process already runs, so this one stops.
	    if(!HelpManager.startHelpServer())
	    {
			logger.warn("The process of HelpManager has been running"); 
			exitTerminal();
			return;
	    }
	    
		initHelpManager();		
		// Only the text "false", in any case, hides the help menu; an absent or other value keeps
		// the default.
		if(null != removeStartUpTabStr && "false".equalsIgnoreCase(removeStartUpTabStr))
		{
			HelpManager.setShowHelpMenuFlg(false);
		}
	                
        //decrypt help content when requested by the system properties.
        if ("true".equalsIgnoreCase(System.getProperty("isValid"))) 
        {
			DebugTracer.trace("Iview perform the decryption.");
			// The JVM accepts a URL stream handler factory only once per process, so this path
			// must run at most once.
			URL.setURLStreamHandlerFactory(new Factory());
        }
        
        // An explicit help set path reloads the help ID resources for that path before loading it;
        // otherwise the default help set is loaded.
        if(helpSetPathAndName != null && helpSetPathAndName.length() > 0)
        {
        	HelpManager.getInstance().reloadHelpIdRes(helpSetPathAndName);
        	HelpManager.getInstance().loadHelpSet(helpSetPathAndName);
        }
        else
        {
        	HelpManager.getInstance().loadHelpSet();
        }
        
        // Sub-help sets are added only after the main help set is loaded, and the removal list is
        // read after them.
        if (null != subHelpSetFileName)
        {
        	HelpManager.getInstance().readTmpFile(subHelpSetFileName);
        }
    	
        if (null != removeSubHelpSetFileName)
        {
        	HelpManager.getInstance().readRemoveSubHelpsetFile(removeSubHelpSetFileName);
        }

    	
    	// An empty help ID is treated like a missing one and opens the viewer without a topic.
    	if (helpId != null && helpId.length() > 0)
    		HelpManager.getInstance().launchHelper(helpId);
    	else
    		HelpManager.getInstance().launchHelper();		
    }  
	
	private static IviewLogger logger;	       	  	
	/**
	 * Keeps "help" unless the static initializer reads a file name from the style file.
	 */
	private static String destinationFileNameHeader = "help";
	private static final String ABOUT_DLG_CLASS_NAME = "com.beldatra.iview.framework.AboutDialog";
	private static final String HELP_MAIN_CLASS_NAME = "com.beldatra.iview.util.helpmanagement.HelpAdapter";
	private static HelpAdapter instance = null;
	private static final String HELP_ICON_KEY= "HelpIcon";
	private static ImageIcon frameIcon = null;
	
	/**
	 * Runs when the class loads, before main or any other static method.
	 */
	static //initialize
	{
		if(!FrameworkHelper.isOSGIHelpClient())
		{
			System.setProperty("helptrace", "true");
	    	Logger.getRootLogger().removeAllAppenders();
		}
		logger = IviewLogger.getLogger(HelpAdapter.class , "IVIEW");
		
		try
		{
			// If the locale cannot be read, the failure is traced and the JVM default locale
			// stays.
			Locale.setDefault(ResourceMng.getInstance().getLocale());
		}
		catch(Exception e)
		{
			logger.trace(e.getMessage(), e);
		}
		
        CommStyleInfo commStyleInfo = CommStyleManager.getInstance().getCommonStyleFile("conf/help/help");
        
        try
        {
        	// Any missing area, section or item throws, and the exception is traced, leaving the
        	// default header.
        	destinationFileNameHeader = (commStyleInfo.getAreaDescContainer("help")).getDescContainer("helpset").getParasItemValue("helpSetFileName");
        }
        catch(Exception e)
        {
        	logger.trace(e.getMessage(), e);
        }
        
        try
        {
        	frameIcon = (ImageIcon) ResourceMng.getInstance().getIcon(HELP_ICON_KEY, false);    	
            // ImageIcon reports -1 for width or height when the image did not load, so such an
            // icon is replaced by "FrameIcon".
            if (frameIcon == null || frameIcon.getIconWidth() == -1 || frameIcon.getIconHeight() == -1)
            {
            	frameIcon = (ImageIcon) ResourceMng.getInstance().getIcon("FrameIcon");
            }
        }
        catch(Exception e)
        {
        	logger.trace(e.getMessage(), e);
        }
	}  	
}
