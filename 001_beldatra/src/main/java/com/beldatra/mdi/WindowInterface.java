/*
 * Window operations the client calls without depending on how the window is hosted. They cover
 * title and icon, size, bounds and WindowState, selection and disposal, and menus added to the bar
 * or into a parent menu at a given place. They also cover a busy flag with its message, and
 * printing, preview and page setup, which the printable and previewable flags switch on and which
 * report success as a boolean.
 */
package com.beldatra.mdi;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.print.PageFormat;

import javax.print.attribute.PrintRequestAttributeSet;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * A window of the client, internal (InternalFrame) or detached (ExternalContainer): title,
 * bounds, state, menus, busy state and printing.
 */
public interface WindowInterface {

	String getTitle();

	void setTitle(String title);

	void setIconImage(Image icon);

	JFrame getJFrame();

	void setSize(int width, int height);

	Dimension getSize();

	void setWindowBounds(Rectangle bounds);

	Rectangle getWindowBounds();

	void setWindowState(WindowState state);

	WindowState getWindowState();

	void dispose();

	void setSelected(boolean selected);

	void addMenu(JMenu menu);

	void addMenu(JMenu menu, JMenu parentMenu, int site);

	void addMenuItem(JMenuItem item, JMenu parentMenu, int postion);

	void removeMenu(JMenu menu);

	void removeMenu(JMenu menu, JMenu parentMenu);

	void removeMenuItem(JMenuItem item, JMenu parentMenu);

	boolean isBusy();

	void setBusy(boolean isBusy);

	void setBusyMessage(String message);

	String getBusyMessage();

	void setPrintable(boolean printable);

	boolean isPrintable();

	void setPreviewable(boolean previewable);

	boolean isPreviewable();

	boolean print();

	boolean printPreview();

	boolean setupPage();

	PageFormat getPageFormat();

	PrintRequestAttributeSet getPrintRequestAttributeSet();
}
