/*
 * Launches the client. main shows a splash unless the arguments turn it off, then builds the
 * StartupClassLoader singleton with the class path and the patch and productlib jars. It makes
 * that loader the context loader and calls Main.main through it by reflection. The splash window
 * is kept in a static field, so the client can later ask whether it shows and close it.
 */
package com.beldatra.startup;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.lang.reflect.Method;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

/**
 * The start of the client: shows the launch splash (configuration/launch/launch.gif, which the
 * client copies there at exit), creates the StartupClassLoader over the client's class path and
 * its productlib/ and patch/ jars, and runs Main through it with the command-line arguments.
 */
public class Startup
{
    private static final String MAIN_CLASS = "com.beldatra.iview.framework.Main";

    private static JWindow splash = null;

    public static void main(String[] args) throws Exception
    {
        if (!isSplashDisabled(args))
        {
            showSplashScreen();
        }
        StartupClassLoader loader = StartupClassLoader.createInstance();
        loader.initializeURLAndPath(true);
        // Set before Main runs, so code that loads through the context class loader sees the added
        // jars.
        Thread.currentThread().setContextClassLoader(loader);
        Method main = loader.loadClass(MAIN_CLASS).getMethod("main", String[].class);
        main.invoke(null, (Object) args);
    }

    private static boolean isSplashDisabled(String[] args)
    {
        // The flag needs a following value: a trailing flag is ignored, and only "false" in any
        // case hides the splash.
        for (int i = 0; i + 1 < args.length; i++)
        {
            if ("-showsplashscreen".equals(args[i]))
            {
                return "false".equalsIgnoreCase(args[i + 1]);
            }
        }
        return false;
    }

    private static void showSplashScreen()
    {
        File image = new File(System.getProperty("user.dir"), "configuration/launch/"
                + System.getProperty("iview.splashImgPath", "launch.gif"));
        // With no display or no image file there is no splash, and splash stays null.
        if (GraphicsEnvironment.isHeadless() || !image.isFile())
        {
            return;
        }
        final ImageIcon icon = new ImageIcon(image.getAbsolutePath());
        try
        {
            // invokeAndWait makes the window visible and stored before the class loader work
            // starts.
            SwingUtilities.invokeAndWait(new Runnable()
            {
                public void run()
                {
                    JWindow window = new JWindow();
                    window.getContentPane().add(new JLabel(icon));
                    window.pack();
                    window.setLocationRelativeTo(null);
                    window.setVisible(true);
                    splash = window;
                }
            });
        }
        catch (Exception e)
        {
            splash = null;
        }
    }

    public static boolean isSplashScreenShown()
    {
        return null != splash;
    }

    public static void closeStartupSplashScreen()
    {
        final JWindow window = splash;
        // Cleared before disposal is queued, so isSplashScreenShown turns false at once and a
        // second call does nothing.
        splash = null;
        if (null != window)
        {
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    window.dispose();
                }
            });
        }
    }
}
