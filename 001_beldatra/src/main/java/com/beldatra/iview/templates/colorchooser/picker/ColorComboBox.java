/*
 * A combo box whose current color is stored as its foreground color. Its renderer always draws a
 * swatch of that foreground, whatever list item it is given. Its UI swaps the standard drop-down
 * for a ColorComboBoxPopup, which reads and writes the foreground and calls fireActionListener
 * when the color changes.
 */
package com.beldatra.iview.templates.colorchooser.picker;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.plaf.metal.MetalComboBoxUI;

/**
 * 具体颜色下拉表类
 */

public class ColorComboBox extends JComboBox {
	private Component parent = null;

	public ColorComboBox() {
		super();
		setRenderer(new ColorRenderer());
    }

	public void updateUI() {
		// Every UI update installs this Metal-based UI, whatever look and feel is active, so that
		// the popup is always a ColorComboBoxPopup.
		setUI(new MetalColorComboBoxUI());
	}

	/**
	 * 触发ActionListener
	 */
	void fireActionListener() {
		super.fireActionEvent();
	}

	/**
	 * 具体颜色下拉表类的UI
	 */
	private static class MetalColorComboBoxUI extends MetalComboBoxUI {
		public static ComponentUI createUI(JComponent c) {
			return new MetalColorComboBoxUI();
		}

		protected ComboPopup createPopup() {
			// The cast needs comboBox to be a ColorComboBox, because the popup reads its chooser
			// parent and fires its action events.
			return new ColorComboBoxPopup((ColorComboBox) comboBox);
		}
	}

	public Color getColor() {
		return getForeground();
	}

	public void setColor(Color color) {
		setForeground(color);
	}

	public void setColorChooserParent(Component parent) {
		this.parent = parent;
	}

	Component getColorChooserParent() {
		// With no parent set, the chooser dialog is anchored to the combo box itself.
		if (parent == null) {
			return this;
		} else {
			return parent;
		}
	}

	private final class ColorRenderer extends JLabel implements ListCellRenderer {
		private ColorIcon icon;
		public ColorRenderer() {
			icon = new ColorIcon(this);
		}

		public Component getListCellRendererComponent(JList list, Object value,
				int index, boolean isSelected, boolean cellHasFocus) {
			// JLabel has no getColor, so this call resolves to the enclosing combo box and returns
			// its foreground. The list value is ignored.
			Color c = getColor();
			icon.setColor(c);
			setIcon(icon);
			return this;
		}
	}

	private final class ColorIcon implements Icon {
		private Color color = null;
		private int height = 10;
		private int width = 0;
		private JLabel label;
		public ColorIcon(JLabel l) {
			label = l;
		}

		public void paintIcon(Component c, Graphics g, int x, int y) {
			g.setColor(Color.GRAY);

			// The width is recomputed from the label's width on every paint, so getIconWidth
			// reports the last painted width and 0 before the first paint. Example: a 100-pixel
			// label gives a 95-pixel swatch starting 4 pixels to the right of x.
			width = label.getSize().width - 5;
			x += 4;
			g.drawRect(x, y, width - 1, height - 1);
			g.setColor(color);
			g.fillRect(x + 1, y + 1, width - 2, height - 2);
		}

		public Color getColor() {
			return color;
		}

		public void setColor(Color c) {
			color = c;
		}

		public int getIconWidth() {
			return width;
		}

		public int getIconHeight() {
			return height;
		}
	}
}
