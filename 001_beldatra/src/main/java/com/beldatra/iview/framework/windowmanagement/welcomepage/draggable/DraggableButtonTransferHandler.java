package com.beldatra.iview.framework.windowmanagement.welcomepage.draggable;

import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragSourceDragEvent;
import java.awt.dnd.DragSourceMotionListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.TransferHandler;

/**
 * * Transfer handler for dragging draggable buttons.
 * 
 */
public class DraggableButtonTransferHandler extends TransferHandler implements DragSourceMotionListener {

	/**
	 * default serial.
	 */
	private static final long serialVersionUID = -5534095607553435432L;

	@Override
	public Transferable createTransferable(JComponent component) {
		DraggableButton button = null;

		// The button itself is the Transferable. A label or text area outside a DraggableButton
		// gives null, which leaves nothing to drag.
		if (component instanceof DraggableButton) {
			button = (DraggableButton) component;
		} else if (component instanceof JLabel || component instanceof JTextArea) {
			// a label or text area inside a button transfers the button
			if (component.getParent() instanceof DraggableButton) {
				button = (DraggableButton) component.getParent();
			}
		}

		return button;
	}

	@Override
	public void dragMouseMoved(DragSourceDragEvent arg0) {
	}

	@Override
	public int getSourceActions(JComponent component) {
		// Only COPY is offered, for a button or its direct label or text area children; everything
		// else gets NONE.
		if (component instanceof DraggableButton) {
			return COPY;
		} else if (component instanceof JLabel || component instanceof JTextArea) {
			// a label or text area inside a button transfers the button
			if (component.getParent() instanceof DraggableButton) {
				return COPY;
			}
		}

		return NONE;
	}
}
