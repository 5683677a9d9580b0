package com.oem.iview.startup;

import javax.swing.JFrame;

/**
 * Holds what the launcher shares with the client: its main frame, and the class loader of an
 * OEM launch. The client started by com.beldatra.startup.Startup runs in the StartupClassLoader
 * and has no OEM client class loader.
 */
public class Bootstrap
{
    private static final Bootstrap INSTANCE = new Bootstrap();

    private JFrame mainFrame = null;

    private ClassLoader clientClassLoader = null;

    public static Bootstrap getInstance()
    {
        return INSTANCE;
    }

    public void setMainFrame(JFrame mainFrame)
    {
        this.mainFrame = mainFrame;
    }

    public ClassLoader getClientClassLoader()
    {
        return clientClassLoader;
    }

    /** The class path of the help process: the client's own. */
    public String getHelpClassPath()
    {
        return System.getProperty("java.class.path");
    }
}
