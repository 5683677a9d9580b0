/*
 * A top-level frame that hosts one ExtendedWindow and gives it a File menu whose Close item, bound
 * to Alt+C, disposes the frame through the separate action adapter. The constructor builds the
 * File menu first and then calls updateMenu, so the panel's own menus land after it; windowOpened
 * repeats that call. Menu insert and remove requests go to the named parent menu when it sits
 * directly on the menu bar, and to the File menu otherwise. Busy state, print flags and the page
 * setup result are kept here for the panel to read back.
 */
package com.beldatra.mdi;

import com.beldatra.iview.templates.print.PrintSupportor;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

public class DefaultExternalContainer extends ExternalContainer {

	private static IviewLogger logger = IviewLogger.getLogger(DefaultExternalContainer.class, "IVIEW");

	JMenu jMenu1 = new JMenu();
	JMenuItem closeItem = new JMenuItem();

	/**
	 * The keys FILE and CLOSE must exist, or getString throws MissingResourceException; the
	 * constructor only logs that, and updateMenu is then skipped as well.
	 */
	static ResourceBundle bundle = ResourceBundle.getBundle("com.beldatra.mdi.mdi", Locale.getDefault());

	public static final String IS_BUSY_PROPERTY = "isBusy";

	private boolean isBusy = false;

	private String busyMessage = "";

	private boolean printable = false;

	private boolean previewable = false;

	private PageFormat pageFormat = null;

	private PrintRequestAttributeSet printAttSet = null;

	public DefaultExternalContainer(ExtendedWindow panel) {
		super(panel);
		try {
			jbInit();
			super.updateMenu();
		} catch (Exception e) {
			logger.trace(e.getMessage(), e);
		}
	}

	private void jbInit() throws Exception {
		jMenu1.setText(bundle.getString("FILE"));
		jMenu1.setMnemonic(KeyEvent.VK_F);

		closeItem.setText(bundle.getString("CLOSE"));
		closeItem.setActionCommand("close");
		closeItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.ALT_MASK));
		closeItem.addActionListener(item_actionAdapter);

		jMenu1.add(closeItem);

		this.getJMenuBar().add(jMenu1);
	}

	/**
	 * Initialised with the other fields before the constructor body runs, so it is already set
	 * when jbInit registers it.
	 */
	DefaultExternalContainer_item_actionAdapter item_actionAdapter = new DefaultExternalContainer_item_actionAdapter(this);

	void closeItem_actionPerformed(ActionEvent e) {
		dispose();
	}

	@Override
	public void windowOpened(WindowEvent e) {
		super.windowOpened(e);
		super.updateMenu();
	}

	@Override
	public void windowClosed(WindowEvent e) {
		super.windowClosed(e);
		// Detaches the adapter and clears both links so the closed frame and the adapter no longer
		// reference each other.
		closeItem.removeActionListener(item_actionAdapter);
		item_actionAdapter.adaptee = null;
		item_actionAdapter = null;
	}

	/**
	 * Index 1 places panel menus right after the File menu; updateMenu inserts each at this same
	 * index, so panel menus A then B end up as File, B, A.
	 */
	protected int getMenuInsertPos() {
		return 1;
	}


	/**
	 * Here and in the methods below, a parent menu counts only when it is a direct child of the
	 * menu bar; otherwise the File menu is used instead, with inserts going to its top and the
	 * requested position ignored.
	 */
	public void addMenu(JMenu menu, JMenu parentMenu, int site) {
		if (jMenuBar1.getComponentIndex(parentMenu) >= 0) {
			parentMenu.insert(menu, site);
		} else {
			jMenu1.insert(menu, 0);
		}
	}

	public void addMenuItem(JMenuItem item, JMenu parentMenu, int postion) {
		if (jMenuBar1.getComponentIndex(parentMenu) >= 0) {
			parentMenu.insert(item, postion);
		} else {
			jMenu1.insert(item, 0);
		}
	}

	public void removeMenu(JMenu menu) {
		jMenuBar1.remove(menu);

		jMenuBar1.revalidate();
		jMenuBar1.repaint();
	}

	public void removeMenu(JMenu menu, JMenu parentMenu) {
		if (jMenuBar1.getComponentIndex(parentMenu) >= 0) {
			parentMenu.remove(menu);
		} else {
			jMenu1.remove(menu);
		}
	}

	public void removeMenuItem(JMenuItem item, JMenu parentMenu) {
		if (jMenuBar1.getComponentIndex(parentMenu) >= 0) {
			parentMenu.remove(item);
		} else {
			jMenu1.remove(item);
		}
	}

	public final boolean isBusy() {
		return isBusy;
	}

	public final void setBusy(boolean isBusy) {
		if (this.isBusy == isBusy) {
			return;
		}
		this.isBusy = isBusy;
		// Fires only on an actual change, with the old value being the negation of the new one.
		firePropertyChange(IS_BUSY_PROPERTY, !isBusy, isBusy);
	}

	public final void setBusyMessage(String message) {
		this.busyMessage = message;
	}

	public final String getBusyMessage() {
		return busyMessage;
	}

	public void setPrintable(boolean printable) {
		this.printable = printable;
	}

	public boolean isPrintable() {
		return printable;
	}

	public void setPreviewable(boolean previewable) {
		this.previewable = previewable;
	}

	public boolean isPreviewable() {
		return previewable;
	}

	public boolean print() {
		if (null != framePanel) {
			return framePanel.print();
		}
		return true;
	}

	public boolean printPreview() {
		if (null != framePanel) {
			return framePanel.printPreview();
		}
		return true;
	}

	/**
	 * Returns false without showing anything when printing is off. The attribute set is created
	 * once and reused, so choices made in one dialog carry into the next, while pageFormat is
	 * replaced by whatever PrintSupportor.setupPage returns.
	 */
	public boolean setupPage() {
		if (!isPrintable()) {
			return false;
		}
		if (null == printAttSet) {
			printAttSet = new HashPrintRequestAttributeSet();
		}

		pageFormat = PrintSupportor.setupPage(printAttSet);

		return true;
	}

	public PageFormat getPageFormat() {
		return pageFormat;
	}

	public PrintRequestAttributeSet getPrintRequestAttributeSet() {
		return printAttSet;
	}

}
