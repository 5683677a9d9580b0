/*
 * Builds the window that hosts the output pane, taking its title from OutputManager's shared
 * resource bundle, naming the component, and reporting itself as not closable.
 */
package com.beldatra.iview.framework.outputmanagement;

import com.beldatra.iview.util.log.IviewLogger;
import com.beldatra.mdi.ExtendedWindow;

/**
 ***********************************************************************
 * Represents the Output pane in iView GUI.
 **********************************************************************/
public class OutputFrame extends ExtendedWindow
{
    private static IviewLogger logger = IviewLogger.getLogger(OutputFrame.class,
        "IVIEW");

    /**
     * Sole constructor.
     */
    public OutputFrame()
    {
        // A failure while setting the title or name is only traced, so the constructor still
        // returns a usable window.
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            logger.trace(e.getMessage(), e);
        }
    }

    private void jbInit() throws Exception
    {
        setTitle(OutputManager.res.getString("OutputFrame_Title"));
        setName("OutputFrame");
    }

    public boolean isClosable()
    {
        return false;
    }
}
