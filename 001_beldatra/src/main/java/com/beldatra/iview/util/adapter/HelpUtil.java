package com.beldatra.iview.util.adapter;

import com.beldatra.iview.util.ReflectionUtilities;

import java.awt.Component;

/**
 * Abstracts API calls dependent upon the deployment architecture
 * 
 */
public class HelpUtil
{
    /**
     * Cached once a lookup returns non-null. A null result is looked up again on every later call.
     */
    private static Object helpManager = null;

    /**
     * Registers the help ID for the component with the help framework.
     * 
     * @param comp the component needing a help system
     * @param helpID The string identifier for the help topic. ex: "overview"
     */
    public static void enableHelpKey(Component comp, String helpID)
    {
        // This local shadows the field. Registration is silently skipped when no manager can be
        // obtained.
        Object helpManager = getHelpManager();
        if(null != helpManager)
        {
            ReflectionUtilities.callTheMethod(helpManager, "enableHelpKey", new Class[]{Component.class, String.class}, new Object[]{comp, helpID});
        }
    }

    /**
     * Registers the help ID for the component with the help framework
     * through the help manager's enableHelp method.
     * 
     * @param comp the component needing a help system
     * @param helpID The string identifier for the help topic. ex: "overview"
     */
    public static void enableHelp(Component comp, String helpID)
    {
        Object helpManager = getHelpManager();
        if(null != helpManager)
        {
            ReflectionUtilities.callTheMethod(helpManager, "enableHelp", new Class[]{Component.class, String.class}, new Object[]{comp, helpID});
        }
    }

    private static Object getHelpManager()
    {
        if(null == helpManager)
        {
            // Named by string and called reflectively, so this class does not compile against the
            // help manager class.
            helpManager = ReflectionUtilities.callStaticMethod("com.beldatra.iview.util.helpmanagement.HelpManager", "getInstance", null, null);        
        }
        
        return helpManager;
    }
}
