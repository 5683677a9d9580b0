/*
 * Turns operation results into table rows and opens InmOperationShowDlg centered on the screen.
 * Every showOperationDlg overload funnels into the four-argument InmOperResultVector variant. That
 * variant fills in a default message, copies the results into a Vector of three-string rows and
 * then builds the dialog either at once or later on the event thread. The static bBlockShow flag,
 * set through setBlockShow, chooses between those two paths for callers that are not on the event
 * thread.
 */
package com.beldatra.imap12.util.dialog;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.util.ScreenToolKit;

import java.awt.Component;
import java.awt.Frame;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class InmOperationShowMgr
{
	/**
	 * Starts true, so by default the dialog is built on the calling thread even when that is not
	 * the event dispatch thread.
	 */
	private static boolean bBlockShow = true;
	/**
	 * Shared with InmOperationShowDlg for its labels, headers, title and the OPER_OVER default
	 * message.
	 */
	static ResourceBundle res = ResourceMng.getInstance()
			.getResourceBundleFromPropertyFile("mainfrm/imap12/util/dialog/Res");

	public synchronized static void showOperationDlg(final Component parentCmp, final String info,
			final InmOperResultVector vector, final boolean modal)
	{
		final String tmpInfoStr = (info == null) ? res.getString("OPER_OVER") : info;
		final Vector tmpData = operResultVectorToCommonVector(vector);

		// On the event thread, or when bBlockShow is set, the dialog is created right away.
		// Otherwise creation is queued with invokeLater and this method returns without waiting.
		if (SwingUtilities.isEventDispatchThread() || bBlockShow)
		{
			createOperResultDlg(parentCmp, tmpInfoStr, tmpData, modal);
		}
		else
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					createOperResultDlg(parentCmp, tmpInfoStr, tmpData, modal);
				}
			});
		}
	}

	public synchronized static void showOperationDlg(Component parentCmp, String info,
			InmOperResultStruct[] operInfo, boolean modal)
	{
		InmOperResultVector vector = null;
		// A null array is passed on as a null vector, which gives an empty table and a disabled
		// detail button.
		if (operInfo == null)
		{
			showOperationDlg(parentCmp, info, vector, modal);
			return;
		}
		vector = new InmOperResultVector();
		for (int i = 0; i < operInfo.length; i++)
		{
			// Null entries are skipped, and InmOperResultVector also drops a repeated instance, so
			// the array {a, null, a} yields a single row.
			if (operInfo[i] != null)
			{
				vector.addElement(operInfo[i]);
			}
		}
		showOperationDlg(parentCmp, info, vector, modal);
	}

	public synchronized static void showOperationDlg(Component parentCmp, String info,
			InmOperResultVector vector)
	{
		showOperationDlg(parentCmp, info, vector, false);
	}

	public synchronized static void showOperationDlg(Component parentCmp, String info,
			InmOperResultStruct[] operInfo)
	{
		showOperationDlg(parentCmp, info, operInfo, false);
	}

	public synchronized static void showOperationDlg(Component parentCmp, String info,
			boolean modal)
	{
		showOperationDlg(parentCmp, info, (InmOperResultVector) null, modal);
	}

	/**
	 * Each struct becomes a row Vector of object, result and reason, with null fields replaced by
	 * an empty string; for example ("A", null, "x") becomes ["A", "", "x"]. A null input gives an
	 * empty Vector.
	 */
	private static Vector operResultVectorToCommonVector(InmOperResultVector vector)
	{
		Vector vcData = new Vector();
		if (vector != null)
		{
			int size = vector.size();
			for (int i = 0; i < size; i++)
			{
				InmOperResultStruct member = (InmOperResultStruct) vector.elementAt(i);
				Vector vcTmp = new Vector();
				if (member.operObj != null)
				{
					vcTmp.addElement(member.operObj);
				}
				else
				{
					vcTmp.addElement("");
				}
				if (member.operResult != null)
				{
					vcTmp.addElement(member.operResult);
				}
				else
				{
					vcTmp.addElement("");
				}
				if (member.operReason != null)
				{
					vcTmp.addElement(member.operReason);
				}
				else
				{
					vcTmp.addElement("");
				}
				vcData.addElement(vcTmp);
			}
		}
		return vcData;
	}

	private static void createOperResultDlg(Component parentCmp, String infoStr, Vector vcData,
			boolean modal)
	{
		// The dialog is owned by the Frame that JOptionPane finds for parentCmp, and its title
		// reuses the OPER_RES text.
		Frame parent = JOptionPane.getFrameForComponent(parentCmp);
		String title = res.getString("OPER_RES");
		InmOperationShowDlg dlg = null;
		dlg = new InmOperationShowDlg(parent, title, infoStr, vcData, modal);
		ScreenToolKit.centerLocateToScreen(dlg);
		dlg.show();
	}

	public synchronized static void setBlockShow(boolean bBlock)
	{
		bBlockShow = bBlock;
	}
}
