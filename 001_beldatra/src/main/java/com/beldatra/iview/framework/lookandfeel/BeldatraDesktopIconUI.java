/*
 * Replaces a minimized internal frame's icon with a bar holding a grip label on the left and a
 * button showing the frame's title and icon, which restores the frame when pressed. installUI
 * relies on the base class to run installDefaults, installComponents and installListeners in that
 * order, then adds a focus listener that passes focus on to the button. A property listener on the
 * internal frame keeps the button's text, tooltip and icon in step with the frame. All three size
 * queries return one size built from a configured width.
 */
package com.beldatra.iview.framework.lookandfeel;

import com.beldatra.iview.templates.utils.MultiRowToolTip;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JToolTip;
import javax.swing.LookAndFeel;
import javax.swing.UIManager;
import javax.swing.border.MatteBorder;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicDesktopIconUI;
import javax.swing.plaf.metal.MetalLookAndFeel;

public class BeldatraDesktopIconUI extends BasicDesktopIconUI {
	private static final String TITLE = "title";
	private static final String FRAMEICON = "frameIcon";
	private static final int MAX_LINE_TOOLTIP = 10;
	private JButton button = null;
	private JLabel label = null;
	private TitleChangeListener titleChangeListener = null;
	private FocusAdapter focusListener = null;
	/**
	 * Icon width read from the DesktopIcon.width default; UIManager.getInt yields 0 when that key
	 * holds no integer.
	 */
	private int width = 0;

	public static ComponentUI createUI(JComponent c) {
		return new BeldatraDesktopIconUI();
	}

	public void installUI(JComponent c) {
		super.installUI(c);
		focusListener = new FocusAdapter() {

			public void focusGained(FocusEvent e) {
				if (button != null) {
					button.requestFocus();
				}
			}
		};
		c.addFocusListener(focusListener);
	}

	public void uninstallUI(JComponent c) {
		c.removeFocusListener(focusListener);
		focusListener = null;
		super.uninstallUI(c);
	}

	protected void installDefaults() {
		super.installDefaults();
		LookAndFeel.installColorsAndFont(this.desktopIcon, "DesktopIcon."
				+ "background", "DesktopIcon."
				+ "foreground", "DesktopIcon."
				+ "font");
		width = UIManager.getInt("DesktopIcon.width");
		this.desktopIcon.setOpaque(true);
	}

	protected void installComponents() {
		// The button is built first because initializeLabel sizes its bumps from the button's
		// preferred height.
		this.initializeButton();
		this.initializeLabel();
		this.desktopIcon.setLayout(new BorderLayout(2, 0));
		this.desktopIcon.add(button, BorderLayout.CENTER);
		this.desktopIcon.add(label, BorderLayout.WEST);
	}

	private void initializeLabel() {
		Dimension iconDim = button.getPreferredSize();
		// For a button preferred height of 24, the bumps get 8 as first argument and 24 as second,
		// since the division truncates toward zero.
		IVBumps iconBumps = new IVBumps(iconDim.height / 3, iconDim.height,
				MetalLookAndFeel.getControlHighlight(), MetalLookAndFeel
						.getControlDarkShadow(), MetalLookAndFeel.getControl());
		label = new JLabel(iconBumps);
		// The matte border pads the label 2 pixels on the left and 1 on the right, painted in the
		// icon's background color.
		label.setBorder(new MatteBorder(0, 2, 0, 1, desktopIcon.getBackground()));
	}

	private void initializeButton() {
		// Sets the inherited frame field, which uninstallComponents clears again.
		this.frame = desktopIcon.getInternalFrame();
		this.button = new JButton(frame.getTitle(), frame
				.getFrameIcon()) {

			// Tooltips from this button are multi-row tooltips limited to MAX_LINE_TOOLTIP lines.
			public JToolTip createToolTip() {
				JToolTip tip = new MultiRowToolTip();
				((MultiRowToolTip) tip).setMaxLineNumber(MAX_LINE_TOOLTIP);
				tip.setComponent(this);
				return tip;
			}
		};
		button.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				deiconize();
			}
		});
		button.setBackground(desktopIcon.getBackground());
		button.setFont(desktopIcon.getFont());
		button.setForeground(desktopIcon.getForeground());
		button.setToolTipText(frame.getTitle());
	}

	protected void uninstallComponents() {
		this.desktopIcon.remove(button);
		button = null;
		this.desktopIcon.remove(label);
		frame = null;
		// Setting the layout to null undoes the BorderLayout installed by installComponents, which
		// getMinimumSize depends on while installed.
		this.desktopIcon.setLayout(null);
	}

	protected void installListeners() {
		super.installListeners();
		titleChangeListener = new TitleChangeListener();
		desktopIcon.getInternalFrame().addPropertyChangeListener(
				titleChangeListener);
	}

	protected void uninstallListeners() {
		// The title listener is detached before the base listeners and only then dropped, so the
		// frame no longer holds it after uninstall.
		desktopIcon.getInternalFrame().removePropertyChangeListener(
				titleChangeListener);
		super.uninstallListeners();
		titleChangeListener = null;
	}

	public Dimension getPreferredSize(JComponent c) {
		return getMinimumSize(c);
	}

	public Dimension getMinimumSize(JComponent c) {
		// Height is the layout's minimum height, so it follows the taller of button and label;
		// width ignores the components and comes from the UI default.
		int iconFonHeight = desktopIcon.getLayout().minimumLayoutSize(
				desktopIcon).height;
		return new Dimension(width, iconFonHeight);
	}

	public Dimension getMaximumSize(JComponent c) {
		return getMinimumSize(c);
	}

	private class TitleChangeListener implements PropertyChangeListener {

		public void propertyChange(PropertyChangeEvent evt) {
			Object newValue = evt.getNewValue();
			String propertyName = evt.getPropertyName();
			if (TITLE.equals(propertyName)) {
				// The new value is cast to String or Icon without a check, so these branches
				// depend on the frame firing those types for these property names.
				button.setToolTipText((String) newValue);
				button.setText((String) newValue);
			}
			if (FRAMEICON.equals(propertyName)) {
				button.setIcon((Icon) newValue);
			}
		}
	}
}
