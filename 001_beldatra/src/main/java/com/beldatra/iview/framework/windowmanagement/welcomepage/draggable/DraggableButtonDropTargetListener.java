package com.beldatra.iview.framework.windowmanagement.welcomepage.draggable;

import com.beldatra.iview.framework.windowmanagement.welcomepage.IButtonStateListerer;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Cursor;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;

import javax.swing.JInternalFrame;
import javax.swing.JPanel;

/**
 * Class acts as a drop listener for buttons.
 * 
 */
public class DraggableButtonDropTargetListener implements DropTargetListener {

	/**
	 * The drop target button.
	 */
	protected final DraggableButton targetButton;

	/**
	 * The welcome page.
	 */
	protected IButtonStateListerer welcomePage;

	/**
	 * The container panel.
	 */
	protected JPanel containerPanel;

	/**
	 * The data flavor.
	 */
	protected DataFlavor dataFlavor;

	/**
	 * The cursor to be set.
	 */
	private static final Cursor DROPPABLE_CURSOR = Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR);

	/**
	 * logger.
	 */
	private static IviewLogger logger = IviewLogger.getLogger(WorkbenchDropTargetListener.class, "IVIEW");

	/**
	 * Constructor.
	 * 
	 * @param target    of the drop.
	 * @param listener  of the button
	 * @param relListen to the other changes.
	 * @param dtype     the data flavor
	 */
	public DraggableButtonDropTargetListener(DraggableButton target, IButtonStateListerer listener, JPanel relListen,
			DataFlavor dtype) {

		this.targetButton = target;
		this.welcomePage = listener;
		this.containerPanel = relListen;
		this.dataFlavor = dtype;
	}

	@Override
	public void dragEnter(DropTargetDragEvent e) {
	}

	@Override
	public void dragOver(DropTargetDragEvent e) {
		try {
			// Unsupported data is refused with ACTION_NONE; the cursor is set only when it
			// differs.
			if (e.isDataFlavorSupported(dataFlavor)) {

				if (!(targetButton.getCursor().equals(DROPPABLE_CURSOR))) {
					targetButton.setCursor(DROPPABLE_CURSOR);
				}
			} else {
				e.acceptDrag(DnDConstants.ACTION_NONE);
			}
		} catch (Exception nfe) {
			// Any failure is only logged at trace level and the drag goes on.
			logger.trace("ClassNotFoundException on dragOver");
		}
	}

	@Override
	public void dropActionChanged(DropTargetDragEvent e) {

	}

	@Override
	public void dragExit(DropTargetEvent e) {
		if (!(containerPanel.getCursor().equals(Cursor.getDefaultCursor()))) {
			containerPanel.setCursor(Cursor.getDefaultCursor());
		}
	}

	@Override
	public void drop(DropTargetDropEvent e) {
		if (!e.isDataFlavorSupported(dataFlavor)) {
			return;
		}

		swap(e);

		// Reported complete even when swap returned early or caught an exception.
		e.dropComplete(true);
	}

	private void swap(DropTargetDropEvent e) {
		Object localIcon = null;
		try {
			if (e.getTransferable().isDataFlavorSupported(dataFlavor)) {
				localIcon = e.getTransferable().getTransferData(dataFlavor);
			}

			if (localIcon == null) {
				return;
			}

			// A ClassCastException from data that is not a button is caught here and the drop is
			// ignored.
			swapObject(localIcon);
		} catch (Exception exception) {
			// the drop is ignored when the data cannot be transferred
		}
	}

	/**
	 * Swap the icons or move an icon.
	 * 
	 * @param galObject Object of the icon
	 */
	private void swapObject(Object galObject) {

		final DraggableButton transferredButton = (DraggableButton) galObject;

		// swap
		final int transferredOldXIndex = transferredButton.getXIndex();
		final int transferredOldyIndex = transferredButton.getYIndex();

		// The two buttons exchange cells; dropping a button on itself leaves both unchanged.
		transferredButton.setXIndex(targetButton.getXIndex());
		transferredButton.setYIndex(targetButton.getYIndex());

		targetButton.setXIndex(transferredOldXIndex);
		targetButton.setYIndex(transferredOldyIndex);

		// Both positions are stored before the welcome page is told, and the changed flag is not
		// used.
		transferredButton.storeXYInfo();
		targetButton.storeXYInfo();

		welcomePage.buttonDragged(transferredButton, targetButton);
		if (welcomePage instanceof JInternalFrame) {
			((JInternalFrame) welcomePage).setCursor(Cursor.getDefaultCursor());
		}
		targetButton.getParent().setCursor(Cursor.getDefaultCursor());
		targetButton.setCursor(Cursor.getDefaultCursor());
		transferredButton.setCursor(Cursor.getDefaultCursor());
		// Layout runs before the button's bounds are read, so the scroll rectangle uses its new
		// place.
		containerPanel.doLayout();

		// ensures the dragged button is visible in the container panel.
		LayoutManager layout = containerPanel.getLayout();
		int width = DraggableLayout.getDefaulFixedWidth();
		int height = DraggableLayout.getDefaulFixedHeigth();

		// if layout is draggable layout then use its button size
		if (layout instanceof DraggableLayout) {
			// Sizes from the layout override the defaults.
			width = ((DraggableLayout) layout).getFixedWidth();
			height = ((DraggableLayout) layout).getFixedHeight();
		}

		containerPanel.scrollRectToVisible(
				new Rectangle(transferredButton.getX(), transferredButton.getY(), width,
						height));

	}
}
