/*
 * Starts Swing drags for workbench buttons. A button, or a label or text area whose parent is a
 * button, hands over the enclosing button itself as the transferred object and offers the copy
 * action. Any other component offers nothing. Both methods apply the same test, so the exported
 * object and the offered action agree, and drag motion events are ignored.
 */
package com.beldatra.iview.framework.windowmanagement.welcomepage.draggable;

import com.beldatra.iview.framework.windowmanagement.welcomepage.WorkbenchButton;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceMotionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.TransferHandler;

/**
 * 
 * Used to handle the button start dragging
 * 
 */

public class WorkbenchButtonTransferHandler extends TransferHandler implements
        DragSourceMotionListener {

    /** serialization version */
    private static final long serialVersionUID = -5534095607553435432L;

    @Override
    public Transferable createTransferable (JComponent com) {
        WorkbenchButton button = null;
        if (com instanceof WorkbenchButton) {
            button = (WorkbenchButton)com;
        }
        else if ((com instanceof JLabel || com instanceof JTextArea)
                && com.getParent () instanceof WorkbenchButton) {
            button = (WorkbenchButton)com.getParent ();
        }
        // Null when neither case matches, so a plain component exports no data.
        return button;
    }

    @Override
    public int getSourceActions (JComponent com) {
        if (com instanceof WorkbenchButton) {
            return COPY;
        }
        else if ((com instanceof JLabel || com instanceof JTextArea)
                && com.getParent () instanceof WorkbenchButton) {
            return COPY;
        }
        // Matches the null returned by createTransferable for the same components.
        return NONE;
    }

    @Override
    public void dragMouseMoved (DragSourceDragEvent dsde) {
        // do nothing
    }
}
