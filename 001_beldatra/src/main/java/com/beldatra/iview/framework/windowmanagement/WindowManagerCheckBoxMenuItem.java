package com.beldatra.iview.framework.windowmanagement;

import com.beldatra.iview.commstyle.commini.foldingmenus.FoldingCBMenuItem;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.framework.windowmanagement.navigation.NavigationHistory;
import com.beldatra.iview.templates.utils.MultiRowToolTip;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Frame;
import java.beans.PropertyVetoException;

import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JToolTip;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

/**
 * WindowManagerCheckBoxMenuItem
 */
public class WindowManagerCheckBoxMenuItem extends FoldingCBMenuItem {

	private static IviewLogger logger = IviewLogger.getLogger(WindowManagerCheckBoxMenuItem.class, "IVIEW");

	private String baseTitle = "";
	private String sno = "";
	/**
	 * Worked out once per item, e.g. a 1920-pixel screen gives 960; titles wider than this are
	 * shortened in setText.
	 */
	private final int HALF_SCREENWITH = (int) (ScreenToolKit.getScreenWidth() / 2.0);
	private final int MAX_LINE_TOOLTIP = 10;
	
	protected InternalFrame internalFrame = null;
	protected JFrame frame = null;

	/**
	 * One listener per item, so the same instance can later be removed from the internal frame.
	 */
	private transient InternalFrameListener listener = new WindowMenuItemInternalFrameListener();
	private class WindowMenuItemInternalFrameListener implements InternalFrameListener {
				
		public void internalFrameOpened(InternalFrameEvent event) {
		}

		public void internalFrameClosing(InternalFrameEvent event) {
		}

		/**
		 * Closing the window takes its entry out of the window manager's menu.
		 */
		public void internalFrameClosed(InternalFrameEvent event) {
			// remove menu item
			FrameworkUtilities.getWindowManager().removeMenuItem(WindowManagerCheckBoxMenuItem.this);
		}

		public void internalFrameIconified(InternalFrameEvent event) {
			// deselect menu item
			setSelected(false);
		}

		public void internalFrameDeiconified(InternalFrameEvent event) {
			// select menu item
			JInternalFrame frm = event.getInternalFrame();
			if (null != frm) {
				// A window that is still iconified is not marked as the selected menu entry.
				if (!frm.isIcon()) {
					FrameworkUtilities.getWindowManager().selectMenuItem(WindowManagerCheckBoxMenuItem.this);
				}
			}
		}

		public void internalFrameActivated(InternalFrameEvent event) {
			// select menu item
			JInternalFrame frm = event.getInternalFrame();
			if (null != frm) {
				if (!frm.isIcon()) {
					FrameworkUtilities.getWindowManager().selectMenuItem(WindowManagerCheckBoxMenuItem.this);
					try {

						// A veto only gets logged; the activated window stays as it is.
						frm.setClosed(false);
					} catch (PropertyVetoException pve) {
						logger.trace(pve.getMessage(), pve);
					}
				}
			}
		}

		public void internalFrameDeactivated(InternalFrameEvent event) {
			// deselect menu item
			setSelected(false);
		}
	}

	/**
	 * Creates a new instance of WindowManagerCheckBoxMenuItem
	 * 
	 * @param inFrame
	 *            InternalFrame
	 */
	public WindowManagerCheckBoxMenuItem(InternalFrame inFrame) {
		super();
		setInternalFrame(inFrame);
	}

	public WindowManagerCheckBoxMenuItem(JFrame frame) {
		super();
		setFrame(frame, true);
	}
	
	/**
	 * Overwrite Mnemonic display in MenuItem text.
	 * @param key mnemonic char (case-insensitive)
	 */
	public void setMnemonic(char key) {
		String strText = getText();
		super.setMnemonic(key);
		//ignore case
		String regex = ".*\\("+key+"\\)";
		if ((strText!=null) && (strText.toLowerCase().matches(regex) || strText.toUpperCase().matches(regex))) {
			// length - 2 points at the key inside the parentheses, e.g. "Window(W)" has length 9,
			// so index 7 is 'W'.
			setDisplayedMnemonicIndex(strText.length()-2);
		}
	}

	/**
	 * In terms of the specified Internalframe, uses it to update the menu item, and delete internal
	 * window when invoking a callback.
	 * 
	 * @param inFrame
	 *            the internal window of menu items associated
	 */
	public void setInternalFrame(InternalFrame inFrame) {
		if (inFrame == null && this.internalFrame != null) {
			this.internalFrame.removeInternalFrameListener(listener);
		}
		this.internalFrame = inFrame;
		if (internalFrame != null) {
			internalFrame.addInternalFrameListener(listener);
		}
		updateMenuItem();
	}

	/**
	 * Set the frame.
	 * 
	 * @param frame
	 */
	public void setFrame(JFrame frame, boolean isRefreshNavigary) {

		this.frame = frame;
		updateMenuItem();

	}

	/**
	 * Get the internalframe
	 * 
	 * @return internal window of menu items associated
	 */
	public InternalFrame getInternalFrame() {
		return this.internalFrame;
	}

	public int getInternalFrameID() {
		if (null != internalFrame) {
			return internalFrame.getWindowId();
		}
		// -1 marks an item that wraps a JFrame; WindowListDlg treats a negative ID as "activate
		// through doClick".
		return -1;
	}

	/**
	 * updateMenuItem 先将菜单项的各个部分属性赋为默认值
	 */
	private void updateMenuItem() {
		// If both frames are set, the internal frame wins.
		if (internalFrame != null) {
			setIcon(ResourceMng.getInstance().getIconDirect(""));
			String title = internalFrame.getTitle();
			if (null == title) {
				title = "";
			}
			setText(title);
			setBaseTitle(title);
			setActionCommand("");
			setSelected(internalFrame.isSelected());
		} else if (frame != null) {
			setIcon(ResourceMng.getInstance().getIconDirect(""));
			String title = frame.getTitle();
			if (null == title) {
				title = "";
			}
			setText(title);
			setBaseTitle(title);
			setActionCommand("");
			setSelected(frame.isFocused());
		}
	}

	/**
	 * 创建menu item 的Tooltip
	 * 
	 * @return JToolTip tooltip
	 */
	public JToolTip createToolTip() {
		JToolTip t = new MultiRowToolTip();
		((MultiRowToolTip) t).setMaxLineNumber(MAX_LINE_TOOLTIP);
		t.setComponent(this);
		return t;
	}

	/**
	 * @param title
	 *            string of menu item will be display
	 */
	public void updateMenuBaseTitle(String title) {
		setBaseTitle(title);
		// set text to window menu
		setText(sno + ' ' + baseTitle);
		updateWindowPopupMenu();
	}
	/**
	 * Update the menu item title
	 */
	public void updateMenuItemTitle(String sNoParm) {
		this.sno = sNoParm;
		// set text to window menu
		setText(sno + ' ' + baseTitle);
		// The name is the displayed text, which may already be shortened.
		setName(getText());
		//Reset mnemonic
		setMnemonic(sNoParm.charAt(0));
		updateWindowPopupMenu();
	}

	/**
	 * 在设置menu item 的顯示文本前，先判断设置的文本是否超过了允许的宽度，如果没超过就直接显示，超过就要裁剪。依接受的参数值就行设置。
	 * 
	 * @param titleParm
	 *            string of menu item will be display
	 */
	public void setText(String titleParm) {
		String displayTitle = ScreenToolKit.getAbbreviatoryString(titleParm, HALF_SCREENWITH, getFont());
		
		// The full base title is shown as a tooltip only when shortening changed the text.
		if (ResourceUtil.areEquals(displayTitle, titleParm)) {
			this.setToolTipText(null);
		} else {
			this.setToolTipText(getBaseTitle());
		}
		super.setText(displayTitle);
	}

	private void updateWindowPopupMenu() {
		FrameworkUtilities.getWindowManager().updateWindowPopupMenu();
	}

	public String getBaseTitle() {
		return this.baseTitle;
	}

	/**
	 * it is used for sort set the menu item baseTitle property
	 * 
	 * @param title
	 *            String
	 */
	void setBaseTitle(String title) {
		this.baseTitle = title;
	}

	/**
	 * For internal sorting problem of menu item
	 * 
	 * @return all menu item will be display
	 */
	public String toString() {
		String tmpTitle = this.baseTitle;
		if (null == tmpTitle || tmpTitle.length() == 0) {
			// An empty title is sorted as a single space.
			tmpTitle = " ";
		}
		return tmpTitle;
	}

	/**
	 * Define the click event
	 */
	public void doClick(int pressTime) {
		// clear all menuitem's ischeck status
		FrameworkUtilities.getWindowManager().clearAllSelected();
		logger.trace(" frame isSelected is" + isSelected());
		if (!isSelected()) {
			super.doClick(pressTime);
			if (internalFrame != null) {
				if (internalFrame.isIcon()) {
					internalFrame.setIcon(false);
				}
				// If the current maximizable window is maximized, the restored window is maximized
				// too and recorded in the navigation history.
				JInternalFrame frm = FrameworkUtilities.getWindowManager().getDesktopPane().getNextMaximizableInternalFrame();
				if (frm != null) {
					if (frm.isMaximum()) {
						internalFrame.setMaximum(true);
						((NavigationHistory) FrameworkUtilities.getWindowManager().getNavigationHistory()).addWindow(internalFrame.getWindowId());
					}
				}
				try {
					internalFrame.setSelected(true);
				} catch (Exception e) {
					logger.trace(e.getMessage(), e);
				}
			} else if (frame != null) {
				logger.trace("frame is not null" + frame.getName() + "state" + frame.getState());
				frame.setVisible(true);
				frame.requestFocus();
				// An iconified frame is brought back to normal size after being shown and focused.
				if (frame.getState() == Frame.ICONIFIED) {
					frame.setState(Frame.NORMAL);
				}
			}
		}
	}

	public boolean isAlwaysShown() {
		return true;
	}
}
