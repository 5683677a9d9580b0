/*
 * Asks the user whether to open files that were just saved, then opens them with the system
 * handler on a background thread. openXlsOrTXTFile counts the non-empty names and builds the list
 * message. It then shows a yes/no/cancel dialog on the Swing event thread, and does nothing if the
 * application is exiting. Yes leads to openFilesAfterSave. The open methods pick a FileUtil flag
 * from the os.name property.
 */
package com.beldatra.iview.templates.print.tools;

import com.beldatra.iview.framework.Main;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.dialog.DetailMessageDlg;
import com.beldatra.iview.templates.print.PrintSupportor;
import com.beldatra.iview.templates.utils.FileUtil;

import java.awt.Window;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class OpenFileHandler {

	/**
	 * 打开文件
	 * @param parentFrame
	 * @param fileNameArray
	 */
	public static void openXlsOrTXTFile(final Window parentFrame, final String[] fileNameArray) {

		// Counts non-null, non-empty names; when it is zero, getDetailMessage returns null and no
		// dialog is shown.
		final int filecount = getValidFileCount(fileNameArray);
		final String content = getDetailMessage(fileNameArray, filecount);

		if (null == content) {
			return;
		}

		String msgTmp = null;
		if (filecount > 1) {
			msgTmp = PrintSupportor.res.getString("openMulFile");
		} else {
			msgTmp = PrintSupportor.res.getString("openFile");
		}
		final String openFileMsg = msgTmp;

		// Swing dialogs must be built on the event thread, and the exit check runs there just
		// before showing.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (Main.instance().isCallExit()) {
					return;
				}

				Window window = null;
				if (parentFrame != null) {
					window = parentFrame;
				} else {
					// Without a given parent, the main frame is used as the dialog owner.
					window = FrameworkUtilities.getMainFrame();
				}

				if (window instanceof Window || window == null) {
					DetailMessageDlg messageDlg = new DetailMessageDlg(window, PrintSupportor.res
							.getString("confirmTitle"), openFileMsg, JOptionPane.QUESTION_MESSAGE,
							JOptionPane.YES_NO_CANCEL_OPTION, content, false);

					messageDlg.pack();
					int result = messageDlg.confirmShow();
					// Only Yes opens the files; No and Cancel close the dialog without action.
					if (result == JOptionPane.YES_OPTION) {
						OpenFileHandler.openFilesAfterSave(parentFrame, fileNameArray);
					}
				}
			}

		});
	}

	/**
	 * 获取详细信息
	 * @param fileNameArray
	 * @param filecount
	 * @return
	 */
	private static String getDetailMessage(String[] fileNameArray, int filecount) {
		if (filecount < 1) {
			return null;
		}

		StringBuffer message = new StringBuffer(10);
		message.append(PrintSupportor.res.getString("openFiles"));
		message.append(FileUtil.lineSeparator);

		// Example: names a, b, c give "a, b, c" followed by the fullStop resource text.
		for (int i = 0; i < filecount - 1; i++) {
			message.append(fileNameArray[i]).append(", ");
		}
		message.append(fileNameArray[filecount - 1]).append(PrintSupportor.res.getString("fullStop"));
		return message.toString();
	}

	private static int getValidFileCount(String[] fileNameArray) {
		int count = 0;
		for (int i = 0; i < fileNameArray.length; i++) {
			if (fileNameArray[i] != null && fileNameArray[i].length() > 0) {
				count++;
			}
		}
		return count;
	}

	public static void openFilesAfterSave(final Window parentFrame, final String[] fileNames) {
		// Opening runs on its own thread, so the caller, possibly the event thread, is not
		// blocked.
		Thread thread = new Thread(new Runnable() {
			public void run() {
				String osName = System.getProperty("os.name");
				// Solaris and SunOS pass false and Windows passes true; on any other system, Linux
				// included, nothing is opened.
				if (0 <= osName.indexOf("Solaris") || 0 <= osName.indexOf("SunOS")) {
					FileUtil.openFiles(fileNames, false, parentFrame);
				} else if (osName.indexOf("Windows") >= 0) {
					FileUtil.openFiles(fileNames, true, parentFrame);
				}
			}
		});
		thread.start();
	}

	public static void openFolderAfterSave(final Window parentFrame, final String dir) {
		Thread thread = new Thread(new Runnable() {
			public void run() {
				String osName = System.getProperty("os.name");
				// Unlike file opening, folder opening also covers Linux with the false flag.
				if (0 <= osName.indexOf("Solaris") || 0 <= osName.indexOf("SunOS") || 0 <= osName.indexOf("Linux")) {
					FileUtil.openFolder(dir, false, parentFrame);
				} else if (osName.indexOf("Windows") >= 0) {
					FileUtil.openFolder(dir, true, parentFrame);
				}
			}
		});
		thread.start();
	}
}
