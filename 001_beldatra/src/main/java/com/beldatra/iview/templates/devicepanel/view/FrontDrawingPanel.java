/*
 * Draws the front view of a device panel and opens the behind view of a shelf when its behind area
 * is clicked. If behind listeners are registered, each gets an ActionEvent whose source is the
 * shelf; otherwise, in edit mode, the behind shelf dialog shows a BehindDrawingPanel for that
 * shelf, reusing the current one when it already shows the same shelf. Mouse press and release
 * clear the selection in the behind panel, and Page Up and Page Down page through a Frame
 * container. The key handler added in the constructor is removed again by endTask.
 */
package com.beldatra.iview.templates.devicepanel.view;

import com.beldatra.iview.templates.devicepanel.model.component.DevicePanelComponent;
import com.beldatra.iview.templates.devicepanel.model.component.Frame;
import com.beldatra.iview.templates.devicepanel.model.component.Shelf;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Front description panel of device panel.
 */
class FrontDrawingPanel extends DrawingPanel {

    /**
     * The handler instance is kept so endTask can remove the same listener it added.
     */
    private transient KeyListener keyListener = null;

    /**
     * Constructor.
     */
    FrontDrawingPanel(DevicePanelComponent container,
            DevicePanel devicePanel) {
        super(container, devicePanel);

        keyListener = new KeyHandler();
        addKeyListener(keyListener);
    }


    /**
     * Should do some end operation while the task ends.
     * Such as release some memory or associate with other object.
     * Call this after finish the task.
     */
    void endTask() {
        super.endTask();

        removeKeyListener(keyListener);
        keyListener = null;
    }

    /**
     * Deal with mouse clicked event while the user use mouse.
     */
    public void mouseClicked(MouseEvent event) {
        super.mouseClicked(event);

        // Only shelves are handled, and only when the click falls on the shelf's behind area.
        if (null != selectedComponent
                && selectedComponent instanceof Shelf) {
            Shelf shelf = (Shelf) selectedComponent;
            if (true == shelf.isBehindChildrenDisplayingAllowed(event.getX(),
                    event.getY()) && shelf.isInArea(event.getX(), event.getY())) {
                BehindDrawingPanel panel = null;
                // Registered behind listeners take over the click; with none, the behind dialog is
                // opened directly.
                if (devicePanel.getBehidListeners().getListenerCount() > 0) {
                    fireBehidActionListener(event, shelf);
                } else { // Edit mode
                    if (devicePanel.getBehindShelfDialog().getDrawingPanel()
                            instanceof BehindDrawingPanel) {
                        panel = (BehindDrawingPanel) devicePanel.getBehindShelfDialog()
                                .getDrawingPanel();
                    }
                    // The same shelf object already shown is repainted and its dialog shown again
                    // instead of building a new panel.
                    if (null != panel && panel.getShelf() == shelf) {
                        panel.repaint();
                        if (devicePanel.getBehindShelfDialog().isModal()) {
                            // Showing a modal dialog blocks until it closes, so it is deferred
                            // with invokeLater to let this mouse handler return first.
                            SwingUtilities.invokeLater(new Runnable() {
                                public void run() {
                                    devicePanel.getBehindShelfDialog().setVisible(true);
                                }
                            });
                        } else {
                            devicePanel.getBehindShelfDialog().setVisible(true);
                        }
                    } else {
                        // A different shelf gets a new behind panel that copies this panel's
                        // compose-frame setting before being installed in the dialog.
                        panel = new BehindDrawingPanel(shelf, devicePanel);
                        panel.setIsComposeFrame(getIsComposeFrame());
                        devicePanel.getBehindShelfDialog().setFrontDrawingPanel(
                                this);
                        devicePanel.getBehindShelfDialog().setDrawingPanel(panel);
                    }
                }
            }
        }
    }

    /**
     * Show the tool tip text while use move mouse.
     */
    public void mouseMoved(MouseEvent event) {
        super.mouseMoved(event);

        if (null != currentComponent && currentComponent instanceof Shelf) {
            Shelf shelf = (Shelf) currentComponent;
            if (true == shelf.isBehindChildrenDisplayingAllowed(event.getX(),
                    event.getY()) && shelf.isInArea(event.getX(), event.getY())) {
                // A shelf showing its behind side offers the front shelf, and the other way round.
                if (true == shelf.getBehindEnabled()) {
                    setToolTipText(res.getString("OpenFrontShelf"));
                } else {
                    setToolTipText(res.getString("OpenBehindShelf"));
                }
            } else {
                setToolTipText(currentComponent.getToolTipText());
            }
        }
    }

    /**
     * Process the mouse released event for current time.
     */
    public void mouseReleased(MouseEvent event) {
        super.mouseReleased(event);

        // Release clears the behind selection only once the behind dialog has a drawing panel;
        // press relies on keepOneSelected's own null checks.
        if (devicePanel != null
                && devicePanel.getBehindShelfDialog() != null
                && devicePanel.getBehindShelfDialog().getDrawingPanel() != null) {
            keepOneSelected();
        }
    }

    /**
     * Process the mouse pressed event for current time.
     */
    public void mousePressed(MouseEvent event) {
        super.mousePressed(event);

        keepOneSelected();

    }

    /**
     * Keep only one component is selected while the behind panel is active.
     */
    protected void keepOneSelected() {
        if (null == devicePanel) {
            return;
        }
        if (null == devicePanel.getBehindShelfDialog()) {
            return;
        }
        if (null == devicePanel.getBehindShelfDialog().getDrawingPanel()) {
            return;
        }
        // The dialog's drawing panel is cast to BehindDrawingPanel, so it has to be one by the
        // time something is selected in it.
        if (null != devicePanel.getBehindShelfDialog().getDrawingPanel().selectedComponent) {
            Graphics2D g = devicePanel.getBehindShelfDialog().getDrawingPanel()
                    .getDrawingGraphics();
            BehindDrawingPanel panel = (BehindDrawingPanel) devicePanel.getBehindShelfDialog()
                    .getDrawingPanel();
            // The selected component is redrawn with behind enabled to paint over its highlight.
            // The shelf is then left with behind disabled, whatever its state was before.
            panel.getShelf().setBehindEnabled(true);
            panel.selectedComponent.draw(g);
            panel.getShelf().setBehindEnabled(false);

            panel.selectedComponent = null;
            panel.repaint();
            g.dispose();
        }
    }

    /**
     * Get the suggest dimension of this panel.
     * The dimension include the top area fo the frame if the container is the
     * frame's instance.
     */
    public Dimension getDimension() {
        // For a Frame the frame's top area is added, e.g. width 400, height 300 and area height 20
        // give 400 by 320.
        if (container instanceof Frame) {
            return new Dimension(container.getWidth(), container.getHeight()
                    + ((Frame) container).getAreaHeight());
        } else {
            return new Dimension(container.getWidth(), container.getHeight());
        }
    }

    /**
     * Fire behid action listener when exist BehidListeners.
     */
    private void fireBehidActionListener(MouseEvent event, Shelf shelf) {
        // The listener list holds pairs of listener class and listener, so the loop steps by two
        // and reads the listener at i + 1.
        Object[] listeners = devicePanel.getBehidListeners()
                .getListenerList();

        // Process the listeners.
        for (int i = 0; i < listeners.length; i = i + 2) {
            if (listeners[i] == ActionListener.class) {
                // Each ActionListener gets an event with the shelf as source, the mouse event's ID
                // and modifiers, and an empty command.
                ActionEvent actionEvent = new ActionEvent(shelf, event.getID(),
                        "", event.getModifiers());
                ((ActionListener) listeners[i + 1]).actionPerformed(actionEvent);
            }
        }
    }

    /**
     * Handle the key event.
     */
    private class KeyHandler extends KeyAdapter {
        /**
         * Page up and page down through the frame.
         */
        public void keyPressed(KeyEvent event) {
            // Paging applies only when the container is a Frame.
            if (!(container instanceof Frame)) {
                return;
            }

            boolean isChanged = false;
            // Only a Frame container reaches this point; other containers ignore the key.
            Frame frame = (Frame) container;

            // downPage and upPage report whether the page changed, and only a change triggers a
            // repaint.
            if (event.getKeyCode() == KeyEvent.VK_PAGE_DOWN) {
                isChanged = frame.downPage();
            } else if (event.getKeyCode() == KeyEvent.VK_PAGE_UP) {
                isChanged = frame.upPage();
            }

            if (true == isChanged) {
                repaintAgain();
            }
        }
    }
}
