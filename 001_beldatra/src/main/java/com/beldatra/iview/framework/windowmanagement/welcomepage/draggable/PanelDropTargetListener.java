package com.beldatra.iview.framework.windowmanagement.welcomepage.draggable;

import com.beldatra.iview.framework.windowmanagement.welcomepage.IButtonStateListerer;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import javax.swing.JPanel;

/**
 * This is the listener that will handle the drop of a draggable button on the panel
 * 
 */
public class PanelDropTargetListener implements DropTargetListener {

    /** panel that this listener is attached to */
    private final JPanel welcomePagePanel;

    /** listener notified when buttons are dragged */
    private IButtonStateListerer welcomePage;

    /** dataflavor used for d&d */
    protected DataFlavor dragAndDropPanelFlavor;

    /** cursor used when asset is draggable */
    private static final Cursor DROPPABLE_CURSOR = Cursor
            .getPredefinedCursor (Cursor.DEFAULT_CURSOR);

    /** Creating logger object using Iview logger implementation */
    private static IviewLogger logger = IviewLogger.getLogger (
            WorkbenchDropTargetListener.class, "IVIEW");

    /**
     * dfPanel may be null; dragOver and getDroppedButton then skip their work.
     */
    public PanelDropTargetListener (JPanel panel,
                                    IButtonStateListerer welcomePage,
                                    DataFlavor dfPanel) {
        welcomePagePanel = panel;
        this.welcomePage = welcomePage;
        dragAndDropPanelFlavor = dfPanel;
    }

    /**
     * Provide a default implementation class which is empty
     * 
     * @param event
     */
    public void dragEnter (DropTargetDragEvent event) {
    }

    /**
     * change the dragover cursor if the flavor is supported, otherwise
     * reject the drag
     * 
     * @param event
     */
    public void dragOver (DropTargetDragEvent event) {
        try {
            // Check the dateflavor for the operation
            if (null != dragAndDropPanelFlavor) {
                // A supported flavor only sets the cursor, and only when it differs, which avoids
                // repeated setCursor calls during a drag. Any other flavor is rejected with
                // ACTION_NONE.
                if (event.isDataFlavorSupported (dragAndDropPanelFlavor)) {
                    if (!welcomePagePanel.getCursor ().equals (DROPPABLE_CURSOR))
                        welcomePagePanel.setCursor (DROPPABLE_CURSOR);
                }
                else
                    event.acceptDrag (DnDConstants.ACTION_NONE); // changes
                // cursor
            }
        }
        catch (Exception ex) {
            // Any exception is logged at trace level and swallowed, so a failing check never ends
            // the drag.
            logger.trace ("ClassNotFoundException on dragOver");
        }
    }

    /**
     * Provide a default implementation class which is empty
     * 
     * @param arg0
     */
    public void dropActionChanged (DropTargetDragEvent arg0) {
    }

    /**
     * Need to revert back the cursor back to the default cursor
     * 
     * @param arg0
     */
    public void dragExit (DropTargetEvent arg0) {
        // Restores the default cursor once the drag leaves the panel, setting it only when it
        // differs.
        if (!welcomePagePanel.getCursor ().equals (Cursor.getDefaultCursor ()))
            welcomePagePanel.setCursor (Cursor.getDefaultCursor ());
    }

    /**
     * this method will rearrange the location of the components
     * 
     * @param event
     */
    public void drop (DropTargetDropEvent event) {
        // Check if the data flavor is supported
        if (event.isDataFlavorSupported (dragAndDropPanelFlavor)) {
            // get the dropped button
            DraggableButton droppedButton = this.getDroppedButton (event);
            // Returns when the transfer yields no button, leaving all indices unchanged.
            if (null == droppedButton) {
                event.rejectDrop ();
                return;
            }
            // If a button already sits in the target cell the two are swapped; an empty cell just
            // receives the dropped button. Dropping a button on its own cell finds that same
            // button, so the swap leaves its indices as they were.
            DraggableButton targetButton = this.getTargetButton (droppedButton,
                    event.getLocation ());
            if (null != targetButton) {
                this.swap (droppedButton, targetButton);
            }
            else {
                this.move (droppedButton, event.getLocation ());
            }
            // Drop is completed now
            event.dropComplete (true);
        }
        else {
            event.rejectDrop ();
        }
    }

    /**
     * Gets the dropped Draggable button
     */
    private DraggableButton getDroppedButton (DropTargetDropEvent event) {
        Object obj = null;
        DraggableButton dButton = null;
        // Any failure reading the transfer, including an unsupported flavor, leaves obj null and
        // the method returns null.
        try {
            if (null != dragAndDropPanelFlavor) {
                if (event.getTransferable ().isDataFlavorSupported (
                        dragAndDropPanelFlavor))
                    obj = event.getTransferable ().getTransferData (
                            dragAndDropPanelFlavor);
            }
        }
        catch (Exception ex) {
            obj = null;
        }

        if (null != obj) dButton = (DraggableButton)obj;

        return dButton;

    }

    /**
     * Return the DraggableButton located at the grid index of the drop point, or null if there is none
     */
    private DraggableButton getTargetButton (DraggableButton droppedButton,
                                        Point dropCoord) {
        DraggableButton dragButton = null;

        // Precondition: the dropped button's parent uses a DraggableLayout, otherwise the cast
        // below throws ClassCastException.
        Container dndWelcomePagePanel = droppedButton.getParent ();

        // Get the destination index
        DraggableLayout layout = (DraggableLayout)dndWelcomePagePanel
                .getLayout ();
        Point point = layout.getDestIndex (dropCoord);

        Component[] components = dndWelcomePagePanel.getComponents ();
        // look for the card that matches that coordinate
        for (Component component: components) {
            if (component instanceof DraggableButton) {
                DraggableButton btn = (DraggableButton)component;
                // The first button with matching indices wins.
                if (btn.getXIndex () == point.x
                        && btn.getYIndex () == point.y) {
                    dragButton = btn;
                    break;
                }
            }
        }

        return dragButton;
    }

    /**
     * Swap the grid positions of the dropped button and the target button and relayout the panel
     * 
     * @param droppedButton
     *            the dropped button
     * @param targetButton
     *            the button at the drop position
     */
    private void swap (DraggableButton droppedButton,
                       DraggableButton targetButton) {
        // swap the values
        int quadX = droppedButton.getXIndex ();
        // The dropped button's old indices are saved before they are overwritten so the target can
        // take them.
        int quadY = droppedButton.getYIndex ();
        droppedButton.setXIndex (targetButton.getXIndex ());
        droppedButton.setYIndex (targetButton.getYIndex ());
        targetButton.setXIndex (quadX);
        targetButton.setYIndex (quadY);
        // Both buttons are stored only after all four indices are set, so neither saves a
        // half-swapped position.
        droppedButton.storeXYInfo ();
        targetButton.storeXYInfo ();

        // notify caller of welcomePage of state change
        this.welcomePage.buttonDragged (targetButton, droppedButton);

        // reset the cursors and relayout
        welcomePagePanel.setCursor (Cursor.getDefaultCursor ());
        droppedButton.setCursor (Cursor.getDefaultCursor ());
        targetButton.setCursor (Cursor.getDefaultCursor ());
        // doLayout must run before the scroll rectangle is built, because getX and getY read the
        // bounds it sets.
        welcomePagePanel.doLayout ();
        // bring the rectangle into view
        welcomePagePanel.scrollRectToVisible (new Rectangle (droppedButton.getX (),
                droppedButton.getY (), DraggableLayout
                .getDefaulFixedWidth (), DraggableLayout
                .getDefaulFixedHeigth ()));

    }

    /**
     * Move the dropped button to the grid index of the drop point
     * 
     * @param dRButton
     *            the dropped button
     * @param dropCoord
     *            the drop location
     */
    private void move (DraggableButton dRButton, Point dropCoord) {

        // Get the destination index
        DraggableLayout layout = (DraggableLayout)dRButton.getParent ()
                .getLayout ();
        // The drop event always supplies a point here, so getDestIndex returns non-negative
        // indices, never -1.
        Point point = layout.getDestIndex (dropCoord);
        dRButton.setXIndex ((int)point.getX ());
        dRButton.setYIndex ((int)point.getY ());

        // The new indices are stored before the listener is told. The listener receives null as
        // the second button, which marks a move rather than a swap.
        dRButton.storeXYInfo ();

        // notify caller of welcomePage of state change
        this.welcomePage.buttonDragged (dRButton, null);

        // reset the cursors and relayout
        welcomePagePanel.setCursor (Cursor.getDefaultCursor ());
        dRButton.setCursor (Cursor.getDefaultCursor ());
        // Relayout before getX and getY are read for the scroll rectangle.
        welcomePagePanel.doLayout ();

        // scroll the moved button into view
        welcomePagePanel.scrollRectToVisible (new Rectangle (dRButton.getX (),
                dRButton.getY (), DraggableLayout.getDefaulFixedWidth (),
                DraggableLayout.getDefaulFixedHeigth ()));

    }
}
