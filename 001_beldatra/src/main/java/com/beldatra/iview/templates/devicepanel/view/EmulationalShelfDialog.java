/*
 * A single application-wide dialog for the emulational shelf view. It is created once, on demand,
 * in getInstance and reused. It holds one EmulationalDevicePanel at a time, which
 * setEmulationalDevicePanel swaps. Closing the window disposes it, and the dispose override clears
 * the static isOpenEmulational flag, has the panel notify its listener, and drops the facility
 * panel's emulationalShelf. Only then does it release the window.
 */
package com.beldatra.iview.templates.devicepanel.view;

import com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JFrame;

class EmulationalShelfDialog extends JDialog
{
    private static IviewLogger logger = IviewLogger.getLogger(EmulationalShelfDialog.class, "IVIEW");

    private EmulationalDevicePanel emuDevicePanel = null;

    /**
     * Only getInstance assigns this, and dispose does not reset it, so the same dialog is returned
     * after it has been disposed.
     */
    private static EmulationalShelfDialog instance = null;

    private EmulationalShelfDialog(JFrame frame)
    {
        super(frame, ResPropertiesBundle.getInstance().getString("EmulationalPanel"));

        traceMessage("EmulationalShelfDialog()", "Start Building emulatinal shelf dialog. Just build once...");

        setResizable(false);
        getContentPane().setLayout(new BorderLayout());
        // Closing the window calls dispose, so the cleanup in the override runs on every close.
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    static synchronized EmulationalShelfDialog getInstance(JFrame frame)
    {
        // The frame is used only on the first call; later calls return the existing dialog
        // whatever frame they pass.
        if (instance == null)
            instance = new EmulationalShelfDialog(frame);

        traceMessage("getInstance()", "instance=" + instance);
        return instance;
    }

    /**
     * update title from tooltip of shelf.
     */
    void updateTitle()
    {
        // Needs setEmulationalDevicePanel to have been called first, because it reads the held
        // panel.
        this.setTitle(this.emuDevicePanel.getTitleFromTooltip());
    }

    /**
     * set new parent devicepanel here.
     */
    void setEmulationalDevicePanel(EmulationalDevicePanel emudp)
    {
        traceMessage("setEmulationalDevicePanel()", "panel=" + emudp);
        // A null panel is ignored, so the current content stays.
        if (emudp == null) return;

        // The old panel is removed so the center area holds only the new one.
        if (this.emuDevicePanel != null)
            this.getContentPane().remove(this.emuDevicePanel);

        this.emuDevicePanel = emudp;

        this.getContentPane().add(this.emuDevicePanel, BorderLayout.CENTER);
    }

    /**
     * get the current parent devicepanel.
     */
    EmulationalDevicePanel getEmulationalDevicePanel()
    {
        return this.emuDevicePanel;
    }

    /**
     * override dispose. before disposing, devicepanel. must know, this emulational dialog is being killed.
     */
    public void dispose()
    {
        DevicePanelComponent.isOpenEmulational = false;

        // The panel notifies its listener while it still holds its drawing panel.
        if (this.emuDevicePanel != null) this.emuDevicePanel.notifyEmulationalPanelClose();

        // Each link is checked because the panel or its facility panel may not have been set.
        if (this.emuDevicePanel != null && this.emuDevicePanel.getFacilityDrawingPanel() != null && this.emuDevicePanel.getFacilityDrawingPanel().emulationalShelf != null)
            this.emuDevicePanel.getFacilityDrawingPanel().emulationalShelf = null;

        try
        {
            super.dispose();
        }
        catch (Exception e)
        {
            // If the normal dispose fails, the dialog is hidden instead and the exception is
            // logged at trace level.
            this.setVisible(false);
            traceMessage("dispose()", "an exception occured. set dialog invisible");
            logger.trace(e.getMessage(), e);
        }
    }

    /**
     * Logs the message at debug level; the method name is not logged.
     */
    private static void traceMessage(String method, String message)
    {
        logger.debug(message);
    }

}
