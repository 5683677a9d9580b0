/*
 * Hosts the drawing panel for one shelf and places itself in the shared EmulationalShelfDialog
 * that it gets from DevicePanel. setDrawingPanel swaps in a panel, draws the shelf, sizes and
 * places the dialog, and builds the title from the shelf's tooltip. Then it registers itself with
 * the dialog and shows it. Teardown is split in two: notifyEmulationalPanelClose tells
 * DevicePanel's emulational listener which shelf closed, and endTask ends the drawing panel.
 * endTask also clears the static DevicePanelComponent.isOpenEmulational flag and the facility
 * panel, then drops both references.
 */
package com.beldatra.iview.templates.devicepanel.view;

import com.beldatra.iview.templates.devicepanel.datasource.ComponentData;
import com.beldatra.iview.templates.devicepanel.model.EmulationalListener;
import com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent;
import com.beldatra.iview.templates.devicepanel.model.component.Shelf;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JPanel;

/**
 * <p>Title: EmulationalDevicePanel</p>
 *
 */

class EmulationalDevicePanel extends JPanel
{

    /**
     * One logger shared by all instances; traceMessage writes to it at debug level.
     */
    private static IviewLogger logger = IviewLogger.getLogger(
        EmulationalDevicePanel.class, "IVIEW");

    /**
     * extends dimension for emulational shelf dialog. internal jpanel.
     */
    private static final int EMULATE_EXTEND_HEIGHT = 33;
    /**
     * Added to the shelf size for the dialog frame: a 200x150 shelf gives a 208x183 dialog.
     */
    private static final int EMULATE_EXTEND_WIDTH = 8;

    /**
     * reference to resourse properties bundle. respropertiesbundle is singleton.
     */
    private ResPropertiesBundle res = ResPropertiesBundle.getInstance();

    /**
     * reference to devicepanel
     */
    private DevicePanel devicePanel = null;

    /**
     * reference to single drawingpanel
     */
    private LmtEmulationalDrawingPanel drawingPanel;

    /**
     * reference to facilitydrawingpanel.
     */
    private FacilityDrawingPanel facilityDrawingPanel = null;

    /**
     * size of dimension
     */
    private Dimension dimension = new Dimension();

    /**
     * constructor.
     */
    EmulationalDevicePanel(DevicePanel devicePanel)
    {
        traceMessage("EmulationalDevicePanel()", "building...");

        this.setLayout(new BorderLayout());
        this.devicePanel = devicePanel;

        // An empty 10x10 shelf keeps drawingPanel non-null until setDrawingPanel supplies a real
        // one.
        drawingPanel = new LmtEmulationalDrawingPanel(
             new Shelf(new ComponentData("", "", "", null), new Rectangle(0, 0, 10, 10)), this.devicePanel);
    }

    /**
     * prepares to be garbage collectioned by cleaning this drawing panel.
     */
    final void endTask()
    {
        traceMessage("endTask()", "");
        // After this, drawingPanel is null, so getTitleFromTooltip returns null and
        // notifyEmulationalPanelClose sends nothing.
        if (drawingPanel != null) this.drawingPanel.endTask();

        DevicePanelComponent.isOpenEmulational = false;
        if (this.facilityDrawingPanel != null) this.facilityDrawingPanel.clear();
        this.drawingPanel = null;
        this.facilityDrawingPanel = null;
    }

    /**
     * Tells the emulational listener that the panel of this shelf is closing.
     */
    final void notifyEmulationalPanelClose()
    {
        traceMessage("notifyEmulationalPanelClose()", "drawingPanel=" + drawingPanel + ", devicePanel=" + devicePanel);
        // Sends nothing when either reference is gone, for example after endTask.
        if (devicePanel != null && drawingPanel != null)
        {
            EmulationalListener listener = devicePanel.getEmulationalListener();
            if (listener != null)
            {
                // The listener gets the shelf being shown, read from the current drawing panel.
                listener.closeEmulationalPanel(drawingPanel.getShelf());
            }
        }
    }

    /**
     * get facilityDrawingPanel reference.
     */
    final FacilityDrawingPanel getFacilityDrawingPanel()
    {
        return this.facilityDrawingPanel;
    }

    /**
     * set facilityDrawingPanel reference.
     */
    final void setFacilityDrawingPanel(FacilityDrawingPanel fdp)
    {
        traceMessage("setFacilityDrawingPanel()", "fdp=" + fdp);

        this.facilityDrawingPanel = fdp;
    }

    /**
     * Set drawingpanel to the shelfdialog.
     * centerlocate option is true by default.
     */
    final void setDrawingPanel(LmtEmulationalDrawingPanel d)
    {
        setDrawingPanel(d, true);
    }

    /**
     * Set drawingpanel to the shelfdialog.
     */
    final void setDrawingPanel(LmtEmulationalDrawingPanel d, boolean centerlocate)
    {
        traceMessage("setDrawingPanel()", "panel=" + d);

        // Clears the previous drawing panel so only one is in the center area.
        this.removeAll();

        drawingPanel = d;

        Shelf shelf = (Shelf) this.drawingPanel.getContainer();

        // The shelf is drawn into the panel's own drawing graphics before the panel is added, and
        // that graphics context is released.
        Graphics2D g2D = drawingPanel.getDrawingGraphics();
        shelf.draw(g2D);
        g2D.dispose();

        this.add(drawingPanel, BorderLayout.CENTER);

        // Assumes DevicePanel already holds the emulational dialog; the size computed next is also
        // kept for getParentDimension.
        EmulationalShelfDialog dialog = this.devicePanel.getEmulationalDialog();
        this.dimension = new Dimension(shelf.getWidth() + EMULATE_EXTEND_WIDTH,
                                       shelf.getHeight() + EMULATE_EXTEND_HEIGHT);
        dialog.setSize(this.dimension);

        Point location = dialog.getLocation();
        // When not centered, the current location is kept but pulled back on screen.
        if (centerlocate)
        {
            ScreenToolKit.centerLocateToScreen(dialog);
        }
        else
        {
            // x is reset only when the whole dialog lies left of the screen: x=-300 with width 208
            // ends at -92 and becomes 0, while x=-100 ends at 108 and stays.
            if (location.x + dimension.width < 0)
                location.x = 0;
            if (location.y < 0)
                location.y = 0;

            dialog.setLocation(location);
        }

        // The title must be set after drawingPanel is assigned, because it is read from this
        // panel's shelf.
        dialog.setTitle(this.getTitleFromTooltip());
        // The dialog swaps out any earlier panel and puts this one in its content pane before it
        // is validated and shown.
        dialog.setEmulationalDevicePanel(this);
        dialog.validate();
        dialog.setVisible(true);
    }

    /**
     * get drawingPanel reference.
     */
    final LmtEmulationalDrawingPanel getDrawingPanel()
    {
        return this.drawingPanel;
    }

    /**
     * create title from tooltip.
     */
    final String getTitleFromTooltip()
    {
        // Returns null at the first missing link: drawing panel, shelf, or tooltip.
        if (this.drawingPanel == null) {traceMessage("getTitleFromTooltip()", "drawingPanel is null."); return null;}

        Shelf shelf = (Shelf) this.drawingPanel.getContainer();

        if (shelf == null) {traceMessage("getTitleFromTooltip()", "shelf is null."); return null;}

        String tooltip = shelf.getToolTipText();

        if (tooltip == null) {traceMessage("getTitleFromTooltip()", "tooltip is null."); return null;}

        StringBuffer sb = new StringBuffer(res.getString("EmulationalPanel"));
        // Keeps the tooltip up to and including the first space after its last colon. For example,
        // "Shelf:3 slot A" gives "Shelf:3 ". If no space follows the colon, indexOf returns -1, so
        // nothing from the tooltip is kept.
        sb.append(" - ").append(tooltip.substring(0, tooltip.indexOf(' ', tooltip.lastIndexOf(':')) + 1));

        // A front or behind label is added only when the shelf's tree node has more children than
        // its front child count. It is chosen by the shelf's current behind flag.
        if (shelf.getRelatedTreeNode().getChildCount() > shelf.getFrontChildCount())
        {
            sb.append(' ').append(res.getString(shelf.getBehindEnabled() ? "BehindTitle" : "FrontTitle"));
        }

        return sb.toString();
    }

    /**
     * Returns the size last given to the emulational dialog.
     */
    public Dimension getParentDimension()
    {
        // A 0x0 dimension until setDrawingPanel has run.
        return this.dimension;
    }

    /**
     * Logs the message at debug level; the method name is not logged.
     */
    private static void traceMessage(String method, String message)
    {
        logger.debug(message);
    }

}
