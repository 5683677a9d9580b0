package com.beldatra.iview.framework.windowmanagement.welcomepage.draggable;

import com.beldatra.iview.framework.windowmanagement.welcomepage.WelcomeManager;
import com.beldatra.iview.framework.windowmanagement.welcomepage.WorkbenchButton;
import com.beldatra.iview.framework.windowmanagement.welcomepage.WorkbenchLayout;
import com.beldatra.iview.framework.windowmanagement.welcomepage.WorkbenchManager;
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
 * This class implements DropTargetListener to support drag and drop facility
 * in WorkbenchPanel.
 *
 */
public class WorkbenchDropTargetListener implements DropTargetListener {

    /** Stores a panel that have droppable items. */
    private final JPanel workbenchPanel;

    /** Presents margin of the above-mentioned panel. */
    private static final int MARGIN_TOP = 30;

    /** Height of one button row in the workbench layout. */
    private static final int BUTTON_HEIGHT = 104;

    /**
     * Cursor showing droppable space in workbench window.
     */
    private static final Cursor DROPPABLE_CURSOR = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);

    /** Handles logging. */
    private static IviewLogger logger = IviewLogger.getLogger(WorkbenchDropTargetListener.class, "IVIEW");

    /**
     * @param workbenchPanel the panel holding the droppable buttons
     */
    public WorkbenchDropTargetListener(final JPanel workbenchPanel) {
        this.workbenchPanel = workbenchPanel;
    }

    /**
     * Is invoked when a drag operation is going to begin.
     */
    public void dragEnter(final DropTargetDragEvent e) {
        // do nothing.
    }

    /**
     * Is invoked when a drag operation is going on.
     * If droppable position is grabbed, cursor is changed accordingly.
     *
     * @param e event of drop
     */
    public void dragOver(final DropTargetDragEvent e) {
        // Only the panel cursor changes here. Drags of any other flavor are refused with
        // ACTION_NONE. A ClassNotFoundException from getting the flavor is only traced, so that
        // drag is neither accepted nor refused.
        try {
            if (e.isDataFlavorSupported(WorkbenchButton.getDragAndDropPanelDataFlavor())) {
                Cursor current = workbenchPanel.getCursor();
                if (!current.equals(DROPPABLE_CURSOR)) {
                    workbenchPanel.setCursor(DROPPABLE_CURSOR);
                }
            } else {
                e.acceptDrag(DnDConstants.ACTION_NONE);
            }
        } catch (ClassNotFoundException ex) {
            logger.trace("ClassNotFoundException on dragOver");
        }
    }

    /**
     * @param e event of the drag
     */
    public void dropActionChanged(final DropTargetDragEvent e) {
        // do nothing.
    }

    /**
     * Is invoked when the drag operation has terminated without a drop.
     *
     * @param e event of the drop
     */
    public void dragExit(final DropTargetEvent e) {
        // The cursor is reset only when it differs, so repeated exits do not call setCursor again.
        if (!workbenchPanel.getCursor().equals(Cursor.getDefaultCursor())) {
            workbenchPanel.setCursor(Cursor.getDefaultCursor());
        }
    }

    /**
     * Is invoked when the drop operation is committed.
     *
     * @param e event of the drop
     */
    public void drop(final DropTargetDropEvent e) {
        // A drop that carries no button ends here and nothing is moved.
        WorkbenchButton droppedButton = getDroppedButton(e);
        if (null == droppedButton) { e.rejectDrop(); return; }
        e.acceptDrop(DnDConstants.ACTION_COPY);

        // If a button occupies the target row, the two rows are rearranged; otherwise the button
        // moves into the empty row.
        WorkbenchButton targetButton = getTargetButton(droppedButton, e.getLocation());

        if (null != targetButton) {
            rearrange(droppedButton, targetButton);
        } else {
            move(droppedButton, e.getLocation());
        }
        // The drop is reported as successful on both the rearrange path and the move path.
        e.dropComplete(true);
    }

    /**
     * This method returns the button carried by the drop event.
     *
     * @param e drop event (see DropTargetDropEvent)
     * @return the dropped button, or null if the event carries none
     */
    private WorkbenchButton getDroppedButton(final DropTargetDropEvent e) {
        Object droppedObject = null;

        WorkbenchButton droppedButton = null;
        // Any failure while reading the transfer data is treated as "no button", not as an error.
        try {
            DataFlavor dataFlavor = WorkbenchButton.getDragAndDropPanelDataFlavor();
            if (e.getTransferable().isDataFlavorSupported(dataFlavor)) {
                droppedObject = e.getTransferable().getTransferData(dataFlavor);
            }
        } catch (final Exception e2) {
            droppedObject = null;
        }

        if (null != droppedObject) {
            // The cast relies on this flavor always carrying a WorkbenchButton; any other object
            // throws ClassCastException out of drop.
            droppedButton = (WorkbenchButton) droppedObject;
        }

        return droppedButton;
    }

    /**
     * This method returns the WorkbenchButton indicated by the drag point.
     *
     * @param src  the button started drag
     * @param p    the point indicating the target WorkbenchButton
     */
    private WorkbenchButton getTargetButton(final WorkbenchButton src, final Point p) {

        WorkbenchButton wbutton = null;
        Container cont = src.getParent();
        // The parent must use WorkbenchLayout, or this cast throws.
        WorkbenchLayout layout = (WorkbenchLayout) cont.getLayout();
        Point gridPos = layout.getDestIndex(p, cont.getComponents().length, BUTTON_HEIGHT);

        Component[] components = cont.getComponents();
        // The lower limit starts at MARGIN_TOP. With the lowest button at y 238, drops below 238 +
        // 104 = 342 find no target, and drop then calls move.
        int maxY = MARGIN_TOP;
        WorkbenchButton component = null;
        for (int i = 0; i < components.length; i++) {
            // This loop assumes every child is a WorkbenchButton, while the loop below checks with
            // instanceof.
            component = (WorkbenchButton) components[i];
            if (component.getYPosition() > maxY) {
                maxY = component.getYPosition();
            }
        }
        if (p.y > maxY + BUTTON_HEIGHT) {
            return wbutton;
        }

        for (final Component c : cont.getComponents()) {
            if (c instanceof WorkbenchButton) {
                wbutton = (WorkbenchButton) c;
                if (wbutton.getYPosition() == gridPos.y) {
                    return wbutton;
                }
            }
        }
        return null;
    }

    /**
     * This method swaps the dropped button into the place of dest and shifts
     * the buttons in between by one row in either above or below directions.
     *
     * @param    src the button which is dropped
     * @param    dest the button which is on the drop location
     */
    private void rearrange(final WorkbenchButton src, final WorkbenchButton dest) {

        Container cont = src.getParent();

        final int src_y = src.getYPosition();
        final int dest_y = dest.getYPosition();
        // Rows are assumed to be BUTTON_HEIGHT apart. Example with rows 30, 134 and 238: dragging
        // 30 onto 238 puts it at 238 and shifts 134 to 30 and 238 to 134. Dragging 238 onto 30
        // puts it at 30 and shifts 30 to 134 and 134 to 238.
        final int max = (src_y < dest_y ? dest_y : src_y);
        final int min = (src_y < dest_y ? src_y : dest_y);
        int y = 0;
        for (final Component c : cont.getComponents()) {
            if (c instanceof WorkbenchButton) {
                WorkbenchButton wbutton = (WorkbenchButton) c;
                y = wbutton.getYPosition();
                // The direction decides the shift. src takes the far end of the range, and the
                // rows in between move one row toward src's old position.
                if (src_y == min) {
                    if (y == min) {
                        updatePosition(wbutton, max);
                    } else if (y > min && y <= max) {
                        y -= BUTTON_HEIGHT;
                        updatePosition(wbutton, y);
                    }
                } else {
                    if (y == max) {
                        updatePosition(wbutton, min);
                    } else if (y >= min && y < max) {
                        y += BUTTON_HEIGHT;
                        updatePosition(wbutton, y);
                    }
                }
            }
        }
        workbenchPanel.setCursor(Cursor.getDefaultCursor());
        src.setCursor(Cursor.getDefaultCursor());
        dest.setCursor(Cursor.getDefaultCursor());

        workbenchPanel.doLayout();
    }

    /**
     * This method updates button's position.
     *
     * @param btn btn that is going to be repositioned
     * @param newY y position in constraint
     */
    private void updatePosition(final WorkbenchButton btn, final int newY) {

        // Each call stores y, fires event code 1, and marks every sibling as needing save, so a
        // rearrange marks all siblings once per moved button.
        WorkbenchManager workbenchManager = WelcomeManager.getWorkbenchManager();

        btn.setYPosition(newY);
        btn.storeYInfo();
        workbenchManager.fireWorkbenchEvent(btn, 1);

        // Workbench should be saved, since button positions have been changed.

        Component[] wbuttons = btn.getParent().getComponents();
        for (int i = 0; i < wbuttons.length; i++) {
            if (wbuttons[i] instanceof WorkbenchButton) {
              ((WorkbenchButton) wbuttons[i]).setSaveRequired(true);
            }
        }

    }

    /**
     * This method repositions a button regardless of existence of buttons which
     * is located on the drop position.
     *
     * @param    src btn that is going to be repositioned
     * @param    p point where btn is going to be repositioned
     */
    private void move(final WorkbenchButton src, final Point p) {

        Container cont = src.getParent();

        WorkbenchLayout layout = (WorkbenchLayout) cont.getLayout();
        // Only the y of the grid position is used; x is ignored.
        Point gridPos = layout.getDestIndex(p, cont.getComponents().length, BUTTON_HEIGHT);

        updatePosition(src, (int) gridPos.getY());

        workbenchPanel.setCursor(Cursor.getDefaultCursor());
        src.setCursor(Cursor.getDefaultCursor());

        // Layout runs before scrolling so that src.getX() and getY() already give the new
        // position.
        workbenchPanel.doLayout();

        // Scroll to the target position.
        workbenchPanel.scrollRectToVisible(new Rectangle(src.getX(), src.getY() - MARGIN_TOP, src.getPreferredSize().width, src.getY() + BUTTON_HEIGHT));

    }

}
