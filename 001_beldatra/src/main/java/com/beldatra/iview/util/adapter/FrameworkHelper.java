package com.beldatra.iview.util.adapter;

import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.helpmanagement.HelpBundle;

import javax.swing.JFrame;

/**
 * Provides utility functions that glue together the framework components.
 * (Swing main frame, OSGi bundle, etc.)
 */
public class FrameworkHelper
{
    /**
     * Starts as a fresh, unshown frame, so getMainFrame returns non-null until setMainFrame is
     * given null.
     */
    private static JFrame mainFrame = new JFrame();

    private static Object bundle = null;
    private static Object bundleContext = null;

    /**
     * Returns the main frame of the running application.
     * 
     * @return The main frame of the running application.
     */
    public static JFrame getMainFrame()
    {
        return mainFrame;
    }

    
    public static void setMainFrame(JFrame mainFrame)
    {
        FrameworkHelper.mainFrame = mainFrame;
    }
    
    /**
     * Returns the name of the current subsystem being used.
     * 
     * @return The name of the current subsystem being used.
     */
    public static String getSubsystemName()
    {
        // first check if the subsystem name can be determined from
        // the system properties available
        String temp = System.getProperty("subsystem");
        // An unset property and an empty one both fall back to "All".
        if ((null == temp) || (0 == temp.length()))
        {
            // else, return the name "All"
            temp = "All";
        }
        return temp;
    }
    
    public static void setIviewBundle(Object o)
    {
        bundle = o;
    }
    
    public static Object getIviewPlugin()
    {
        return bundle;
    }
    
    public static void setIviewBundleContext(Object o)
    {
        bundleContext = o;
    }
    
    public static Object getIviewBundleContext()
    {
        return bundleContext;
    }
    
    public static void stopBundle()
    {
        // Does nothing before setIviewBundle has supplied an object. Otherwise it calls a
        // no-argument "stop" on that object by name.
        if(null !=  bundle)
        {
            ReflectionUtilities.callTheMethod(bundle, "stop", new Class[]{}, new Object[]{});
        }
    }
    
    public static boolean isOSGIClient()
    {
        // Boolean.valueOf is true only for "true", ignoring case. An unset property gives false.
        return Boolean.valueOf(System.getProperty("iview.osgi"));
    }
    
    public static boolean isOSGIHelpClient()
    {
        // An OSGi client running as the help process is never treated as an OSGi help client.
        // Non-OSGi clients defer to HelpBundle.
        if(isOSGIClient() && "true".equals(System.getProperty("iview.help.process")))
        {
            return false;
        }
        
        return isOSGIClient() || HelpBundle.isOSGIHelp();
    }
}
