/*
 * Shows a dialog that lists window menu items, sorted by their text, and lets the user pick one.
 * The caller fills the list with addListData, then calls showDialog, which can preselect an item
 * and returns the ok flag once the dialog closes. Pressing OK or double-clicking stores the chosen
 * window ID for getSelectedID; an item whose ID is negative is clicked directly. Every dispose
 * empties the list model, so the list must be filled again before each showing.
 */
package com.beldatra.iview.framework.windowmanagement;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.Collator;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;

/**
 *WindowListDlg is mainframe windowlist definition class
 */
public class WindowListDlg extends JDialog {

	private static IviewLogger logger = IviewLogger.getLogger(WindowListDlg.class, "IVIEW");

	private static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
			"mainfrm/iview/framework/windowmanagement/Res");

	private JPanel dialogPanel = new JPanel();

	private JPanel buttonPanel = new JPanel();

	private JPanel titlePanel = new JPanel();

	private JButton okBtn = new JButton();

	private JButton cancelBtn = new JButton();

	private JScrollPane listScrollPane = new JScrollPane();

	private DefaultListModel model = new DefaultListModel();

	private JList winList = new JList(model);

	private BorderLayout dialogPanelLayout = new BorderLayout();

	private BorderLayout contentPaneLayout = new BorderLayout();

	/**
	 * Height used for both the OK and Cancel buttons.
	 */
	private static final int BUTTON_PREFERRED_HEIGHT = 21;

	/**
	 * Returned by showDialog; set true only by the OK path and false by Cancel, while closing the
	 * window leaves it unchanged.
	 */
	private boolean ok = false;
	
	/**
	 * Stays -1 until OK is pressed with an item selected, then holds that item's window ID, which
	 * may itself be negative.
	 */
	private int selectedWindowID = -1;

	/**
	 * Creates new WindowListDlg object.
	 * 
	 * @param frame
	 *            parent frame.
	 * @param title
	 *            the dialog's title.
	 * @param modal
	 *            whether or not modal.
	 */
	WindowListDlg(Frame frame, String title, boolean modal) {
		super(frame, title, modal);

		// A layout failure is logged at trace level and then rethrown, so no partly built dialog
		// is returned.
		try {
			jbInit();
			pack();
		} catch (Exception e) {
			logger.trace(e.getMessage(), e);
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	/**
	 * For Layout
	 * 
	 * @throws Exception
	 *             exception
	 */
	private void jbInit() throws Exception {
		dialogPanel.setLayout(dialogPanelLayout);

		this.getContentPane().setLayout(contentPaneLayout);
		okBtn.setText(res.getString("OK"));
		okBtn.setName("WindowListDlg_okBtn");
		cancelBtn.setText(res.getString("CANCEL"));
		cancelBtn.setName("WindowListDlg_cancelBtn");

		final JLabel label = new JLabel(res.getString("WindowListDlg_select_label"));
		titlePanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		titlePanel.add(label);

		dialogPanel.setBorder(BorderFactory.createEmptyBorder(0, 10, 0, 10));

		getContentPane().add(titlePanel, BorderLayout.NORTH);
		this.getContentPane().add(dialogPanel, BorderLayout.CENTER);
		dialogPanel.add(listScrollPane, BorderLayout.CENTER);
		listScrollPane.getViewport().add(winList, null);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));

		buttonPanel.add(okBtn, null);
		buttonPanel.add(cancelBtn, null);

		winList.setName("WindowListDialog_winList");
		winList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		winList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent event) {
				// Only a double click with the primary button acts like OK; single clicks just
				// change the selection.
				if (2 == event.getClickCount() && MouseEvent.BUTTON1 == event.getButton()) {
					okBtn_actionPerformed();
				}
			}
		});

		ScreenToolKit.setPreferredSizeofButtons(new JButton[] {
			okBtn, cancelBtn
		}, BUTTON_PREFERRED_HEIGHT);
		ScreenToolKit.setDefaultButtons(okBtn, cancelBtn);
		okBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent event) {
				okBtn_actionPerformed();
			}
		});

		cancelBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent event) {
				cancelBtn_actionPerformed();
			}
		});

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
	}

	/**
	 * add data to list
	 * 
	 * @param vec
	 *            list data.
	 */
	void addListData(Vector vec) {
		// The caller's vector is sorted in place before its items are copied, so the caller sees
		// the new order as well.
		Collections.sort(vec, new WindowManagerCheckBoxMenuItemComparator());

		WindowManagerCheckBoxMenuItem item = null;
		for (Iterator it = vec.iterator(); it.hasNext();) {
			item = (WindowManagerCheckBoxMenuItem) it.next();
			model.addElement(item);
		}
	}

	/**
	 * response "cancelBtn's" click event
	 */
	final void cancelBtn_actionPerformed() {
		ok = false;
		dispose();
	}

	/**
	 * response "okBtn's" click event
	 */
	final void okBtn_actionPerformed() {

		// With SINGLE_SELECTION there is at most one selected index, and it is -1 when nothing is
		// chosen.
		int index = winList.getSelectedIndex();
		if (index < 0) {
			OptionPane.showMessageDialog(WindowListDlg.this, res.getString("no_select_list"));
			// The dialog stays open after the warning, so the user can still choose an item or
			// cancel.
			return;
		} else {
			WindowManagerCheckBoxMenuItem item = (WindowManagerCheckBoxMenuItem)model.getElementAt(index);
			selectedWindowID = item.getInternalFrameID();
			// getInternalFrameID returns -1 for an item with no internal frame, so this branch
			// closes the dialog and then activates the item's window through doClick.
			if(0 > selectedWindowID) {
				dispose();
				item.doClick();
			}
		}
		ok = true;
		dispose();
	}

	/**
	 * show this dialog.
	 * 
	 * @param item
	 *            the list item to select initially.
	 * @return if user click OK,the flg is true. otherwise is false.
	 */
	boolean showDialog(WindowManagerCheckBoxMenuItem item) {
		if(null != item) {
			// addListData must run first, because an item missing from the model cannot be
			// selected; true scrolls the list so the item is visible.
			winList.setSelectedValue(item, true);
		}
		// For a modal dialog this blocks until dispose is called, so ok holds the user's choice; a
		// non-modal dialog returns at once with ok still false.
		show();
		return ok;
	}

	/**
	 * override dispose.
	 */
	public void dispose() {
		super.dispose();
		// Clearing the model on every dispose stops stale items from carrying over when the dialog
		// is filled again.
		model.removeAllElements();
	}

	private class WindowManagerCheckBoxMenuItemComparator implements Comparator {

		public int compare(Object itemA, Object itemB) {

			WindowManagerCheckBoxMenuItem itemRawA = (WindowManagerCheckBoxMenuItem) itemA;
			WindowManagerCheckBoxMenuItem itemRawB = (WindowManagerCheckBoxMenuItem) itemB;

			// Items sort by toString, which gives the base title or a single space when the title
			// is empty, using the default locale's Collator.
			return Collator.getInstance().compare(itemRawA.toString(), itemRawB.toString());
		}
	};

	/**
	 * Return the selected windows ID
	 * @return the selected window ID
	 */
	public int getSelectedID() {
		return selectedWindowID;
	}
	
}
