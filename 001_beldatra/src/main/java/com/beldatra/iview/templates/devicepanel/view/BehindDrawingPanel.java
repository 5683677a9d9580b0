package com.beldatra.iview.templates.devicepanel.view;

import com.beldatra.iview.templates.devicepanel.model.component.Shelf;

import java.awt.Container;
import java.awt.Graphics2D;
import java.awt.event.MouseEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;

/**
 * Inner class of shelf dialog. used for show shelf in read mode
 */
class BehindDrawingPanel extends DrawingPanel
{
    Shelf shelf = null;

    /**
     * Front DrawingPanel of this active shelf
     */
    private DrawingPanel frontDrawingPanel = null;

    /**
     * AP title saved
     */
    private String title = null;

    BehindDrawingPanel(Shelf shelf, DevicePanel devicePanel)
    {
        super(shelf, devicePanel);

        this.shelf = shelf;
        // The title is read once here. Later renaming of the window is not picked up, and it is
        // null if devicePanel is not yet inside a window.
        title = getParentTitle(devicePanel);
    }

    public String getTitle()
    {
        return title;
    }

    /**
     * Starts at the parent's parent and climbs. The first JInternalFrame, JFrame or JDialog found
     * supplies the title, so an inner internal frame wins over the outer frame.
     */
    private String getParentTitle(JPanel parent)
    {
        Container c = parent.getParent();
        String str = null;
        while (c != null)
        {
            if (c instanceof JInternalFrame)
            {
                str = ((JInternalFrame) c).getTitle();
                break;
            }
            else if (c instanceof JFrame)
            {
                str = ((JFrame) c).getTitle();
                break;
            }
            else if (c instanceof JDialog)
            {
                str = ((JDialog) c).getTitle();
                break;
            }
            c = c.getParent();
        }
        return str;
    }

    /**
     * Set the front drawing panel of the same shelf.
     */
    protected void setFrontDrawingPanel(DrawingPanel frontPanel)
    {
        frontDrawingPanel = frontPanel;
    }

    /**
     * Get the front drawing panel of the same shelf.
     * Return null when it's not exist.
     */
    protected DrawingPanel getFrontDrawingPanel()
    {
        return frontDrawingPanel;
    }

    /**
     * Override this method in order to make the shelf is behind when user
     * click,drag,move .... over the behind side of shelf
     */
    public void mousePressed(MouseEvent e)
    {
        // Clears the front panel's selection first, so that only one of the two panels holds a
        // selected AP.
        keepOneSelected();

        // The behind flag is set only for the duration of the inherited handling. Afterwards it is
        // reset to false, not to its earlier value.
        shelf.setBehindEnabled(true);
        super.mousePressed(e);
        shelf.setBehindEnabled(false);
    }

    /**
     * Make sure that only one AP is selected.
     */
    protected void keepOneSelected()
    {
        // Leaves the behind flag false even when one of the early returns below is taken.
        shelf.setBehindEnabled(false);
        if (devicePanel == null)
            return;
        if (devicePanel.getBehindShelfDialog() == null)
            return;

        // Uses the dialog's front panel, not this panel's frontDrawingPanel field.
        BehindShelfDialog bdp = devicePanel.getBehindShelfDialog();
        DrawingPanel frontPanel = bdp.getFrontDrawingPanel();
        if (frontPanel == null)
            return;

        if (frontPanel.selectedComponent != null)
        {
            Graphics2D g2D = frontPanel.getDrawingGraphics();
            // The front selection is drawn once more with the front panel's graphics before the
            // reference is dropped and the panel repainted.
            frontPanel.selectedComponent.draw(g2D);
            frontPanel.selectedComponent = null;
            frontPanel.repaint();
        }

    }

    /**
     * Override this method in order to make the shelf is behind when user
     * click,drag,move .... over the behind side of shelf
     */
    public void mouseReleased(MouseEvent e)
    {
        keepOneSelected();

        shelf.setBehindEnabled(true);
        super.mouseReleased(e);
        shelf.setBehindEnabled(false);
    }

    /**
     * Override this method in order to make the shelf is behind when user
     * click,drag,move .... over the behind side of shelf
     */
    protected void progressRightClick(MouseEvent e)
    {
        shelf.setBehindEnabled(true);
        super.progressRightClick(e);
        shelf.setBehindEnabled(false);
    }

    /**
     * Override this method in order to make the shelf is behind when user
     * click,drag,move .... over the behind side of shelf
     */
    public void mouseClicked(MouseEvent e)
    {
        shelf.setBehindEnabled(true);
        super.mouseClicked(e);
        shelf.setBehindEnabled(false);
    }

    /**
     * Override this method in order to make the shelf is behind when user
     * enter,exit ... over the behind side of shelf
     */
    public void mouseMoved(MouseEvent e)
    {
        shelf.setBehindEnabled(true);
        super.mouseMoved(e);
        shelf.setBehindEnabled(false);
    }

    /**
     * Prepare to be garbage collectioned
     */
    void endTask()
    {
        super.endTask();
    }

    void clear()
    {
        // After this, shelf is null and every handler here dereferences it. Call this only once
        // the panel no longer gets events.
        frontDrawingPanel = null;
        shelf = null;
        selectedComponent = null;
    }

    public Shelf getShelf()
    {
        return shelf;
    }

    protected void extentLastToFirst()
    {
        // With the shelf itself selected, the extent operation is skipped and the behind flag is
        // not touched.
        if (selectedComponent instanceof Shelf) return;
        shelf.setBehindEnabled(true);
        super.extentLastToFirst();
        shelf.setBehindEnabled(false);
    }

    protected void extentFirstToLast()
    {
        if (selectedComponent instanceof Shelf) return;
        shelf.setBehindEnabled(true);
        super.extentFirstToLast();
        shelf.setBehindEnabled(false);
    }

    protected void DepthHightToLower()
    {
        shelf.setBehindEnabled(true);
        super.DepthHightToLower();
        shelf.setBehindEnabled(false);
    }

    protected void depthLowerToHight()
    {
        shelf.setBehindEnabled(true);
        super.depthLowerToHight();
        shelf.setBehindEnabled(false);
    }

    protected void keyReleased()
    {
        shelf.setBehindEnabled(true);
        super.keyReleased();
        shelf.setBehindEnabled(false);
    }
}
