/*
 * Opens the print preview from a worker thread: run checks the page count, then hands all window
 * work to the Swing event thread, either showing an error message or replacing the preview dialog
 * held in the shared PrintSupportor.previewDialog field.
 */
package com.beldatra.iview.templates.print;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.util.OptionPane;

import java.awt.print.Pageable;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 *功能描述： <br>
 *预览打印信息<br>
 *
 *@see PrintSupportor
 */

class PreviewThread extends Thread {
	private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
			"mainfrm/iview/templates/print/Res");	

	private JFrame mainFrame = null;
	private Pageable pageable = null;

	/**
	 *@param mainFrame1 主控的Frame
	 *@param pageable1 pagable
	 */
	PreviewThread(final JFrame mainFrame1, final Pageable pageable1) {
		super();
		this.mainFrame = mainFrame1;
		this.pageable = pageable1;
	}

	/** 
	 *预览
	 */
	@Override
	public void run() {
		// With no pages there is nothing to preview, so only the error message is queued and run
		// returns before any dialog is built.
		if (pageable.getNumberOfPages() == 0) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					OptionPane.showMessageDialog(
						mainFrame,
						res.getString("EmptyPage"),
						res.getString("Error"),
						javax.swing.JOptionPane.ERROR_MESSAGE);
				}
			});
			return;
		}
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// A previous preview that is still visible is closed before the field is
				// overwritten with the new dialog.
				if (PrintSupportor.previewDialog != null
					&& PrintSupportor.previewDialog.isVisible()) {
					PrintSupportor.previewDialog.closeWindow();
				}
				PrintSupportor.previewDialog = new PreviewDialog(mainFrame, pageable, null);
				PrintSupportor.previewDialog.setVisible(true);
			}
		});
	}
}
