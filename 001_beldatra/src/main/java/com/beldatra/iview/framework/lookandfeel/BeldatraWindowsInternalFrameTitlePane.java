/*
 * Windows internal-frame title pane that, after the standard buttons are built, adds one shared
 * mouse listener to the close, iconify and maximize buttons. Pressing any of them first selects
 * the frame, and a veto is traced. getCloseButton exposes the close button to callers.
 */
package com.beldatra.iview.framework.lookandfeel;

import com.sun.java.swing.plaf.windows.WindowsInternalFrameTitlePane;
import com.beldatra.iview.util.DebugTracer;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyVetoException;

import javax.swing.JButton;
import javax.swing.JInternalFrame;

public class BeldatraWindowsInternalFrameTitlePane
	extends WindowsInternalFrameTitlePane {
	public BeldatraWindowsInternalFrameTitlePane(JInternalFrame f) {
		super(f);
	}

	protected void createButtons() {
		super.createButtons();
		MouseAdapter mouseAdapter =  new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				try {
					frame.setSelected(true);
				}
				catch (PropertyVetoException ex) {
					DebugTracer.trace(ex);
				}
			}
		} ;
		closeButton.addMouseListener(mouseAdapter);
		iconButton.addMouseListener(mouseAdapter);
		maxButton.addMouseListener(mouseAdapter);
	}

	public JButton getCloseButton(){
		return closeButton;
	}
}
