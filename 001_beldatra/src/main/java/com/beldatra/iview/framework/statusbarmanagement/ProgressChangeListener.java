package com.beldatra.iview.framework.statusbarmanagement;

import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.statusbar.ProgressStatusBarItem;
import com.beldatra.iview.templates.statusbar.StatusBarItem;

import javax.swing.BoundedRangeModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ProgressChangeListener implements ChangeListener {
	private BoundedRangeModel model = null;
	private ProgressStatusBarItem item = null;

	public ProgressChangeListener(BoundedRangeModel model,
			ProgressStatusBarItem item) {
		this.model = model;
		this.item = item;
	}

	public void stateChanged(ChangeEvent e) {

		final StatusBarManager statusBarManager = FrameworkUtilities
				.getStatusBarManager();
		final StatusBarItem notificationItem = statusBarManager
				.getStatusBarItem("NotificationMessageItem");
		
		// Show the item as soon as progress leaves its minimum while hidden, and hide it again at
		// the maximum, giving its place back to the notification item. A value at the minimum
		// or the maximum never triggers a show.
		if (!item.isVisible() && model.getValue() != model.getMinimum()
				&& model.getValue() != model.getMaximum()) {
			// stateChanged runs on whichever thread changed the model, so visibility and repaint
			// are queued onto the Swing event thread.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					item.setVisible(true);
					notificationItem.setVisible(false);
					statusBarManager.getStatusBarPanel().updateUI();
				}
			});
			
		}
		else if (model.getValue() == model.getMaximum()) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					item.setVisible(false);
					notificationItem.setVisible(true);
					statusBarManager.getStatusBarPanel().updateUI();
				}
			});
		}
	}
}
