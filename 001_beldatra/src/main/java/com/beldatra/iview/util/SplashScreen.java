package com.beldatra.iview.util;

import com.beldatra.iview.framework.Main;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Window;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

/**
 * This class will provide the splash screen functionality for iview
 *
 *
 */

public class SplashScreen extends JWindow
{
    private static IviewLogger logger = IviewLogger.getLogger(SplashScreen.class,
            "IVIEW");

    private static final String DRAWTEXT_ENABLE = "SplashScreen_DrawText_enable";

    private static final String DRAWTEXT_CONFIGFILE = "SplashScreen_DrawText_ConfigFile";

    private static final String DESC_NAME = "launchtext";

    /**
     * Constructs a instance of the splash screen with the spcified image
     *
     */
    public SplashScreen(ImageIcon imageIcon)
    {
        // The window is owned by a new hidden JFrame, which close() disposes along with the
        // splash.
        super(new JFrame());
        this.setName("SplashScreen");
        JPanel pnlImg = new JPanel(new BorderLayout());
        // Paint background
        pnlImg.paintImmediately(pnlImg.getVisibleRect());

        // Paint foreground
        pnlImg.setLayout(new BorderLayout());
        pnlImg.add(new JLabel(getDrawTxtImageIcon(imageIcon)), BorderLayout.CENTER);

        // set border of panel
        pnlImg.setBorder(new BevelBorder(BevelBorder.RAISED));

        // add panel to the window
        this.getContentPane().add(pnlImg);
        // pack sets the final size before centering, so the position uses the real dimensions.
        this.pack();
        // position the window in the centre of the screen
        ScreenToolKit.centerLocateToScreen(this);
        // display the splash screen
        this.getGlassPane().setCursor(new Cursor(Cursor.WAIT_CURSOR));
        // The glass pane must be visible for its wait cursor to show over the window.
        this.getGlassPane().setVisible(true);
        this.setVisible(true);
    }

    /**
     * This method will close the splash screen
     *
     */
    public void close()
    {
        try
        {
            // invokeAndWait throws an Error when called on the event dispatch thread, and this
            // catch does not handle Errors, so close must be called from another thread.
            SwingUtilities.invokeAndWait(new CloseSplashScreen());
        }
        catch (Exception ex)
        {
            logger.trace(ex.getMessage(), ex);
        }
    }

    private ImageIcon getDrawTxtImageIcon(ImageIcon imageIcon)
    {
        String drawTextEnable = CommonUtil.getResString(Main.getProductResourceBundle(),
                DRAWTEXT_ENABLE);
        String drawTextConfigFile = CommonUtil.getResString(Main.getProductResourceBundle(),
                DRAWTEXT_CONFIGFILE);
        // Text is drawn only when the enable resource is exactly "true" after trimming and the
        // config file name is not blank.
        if (null != drawTextEnable && "true".equals(drawTextEnable.trim())
                && null != drawTextConfigFile && drawTextConfigFile.trim().length() > 0)
        {
            return ScreenToolKit.addText2Image(imageIcon.getImage(), drawTextConfigFile,
                    DESC_NAME);
        }
        return imageIcon;
    }

    /**
     * Hides the splash screen and disposes its owner frame; run on the event dispatch thread
     *
     *
     */
    private final class CloseSplashScreen implements Runnable
    {
        public void run()
        {
            SplashScreen.this.setVisible(false);
            ((Window) SplashScreen.this.getParent()).dispose();

        }
    }

}
