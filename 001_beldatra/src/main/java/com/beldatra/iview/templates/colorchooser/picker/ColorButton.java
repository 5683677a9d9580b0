/*
 * A fixed 18 by 18 borderless button that shows its color as a 12 by 12 swatch centered in the
 * button. When the selected flag is set, the custom UI first fills the background with the toolbar
 * rollover color, and paint then draws an outline in the toolbar border color on top. The color is
 * fixed at construction and returned by getSelectedColor.
 */
package com.beldatra.iview.templates.colorchooser.picker;

import com.beldatra.iview.commstyle.commini.BorderlessButton;
import com.beldatra.iview.commstyle.commini.ToolBarButtonUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.UIManager;

/**
 * 颜色选择器中的某个具体颜色按钮
 */
final class ColorButton extends BorderlessButton {
	/**
	 * 此种颜色按钮的大小
	 */
	private static final int BORDER_SIZE = 18;

	/**
	 * 此具体颜色图标的边框颜色
	 */
	private static final Color COLORICON_BORDER_COLOR = new Color(172, 168, 153);

	/**
	 * 此种颜色按钮的首选大小
	 */
	private final Dimension prefferedSize = new Dimension(BORDER_SIZE,
			BORDER_SIZE);
	/**
	 * 此种颜色按钮是否为被选状态
	 */
	private boolean selected = false;

	/**
	 * 此种颜色按钮将要填充的颜色
	 */
	private Color value;

	/**
	 * 有参数构造方法，设置此种颜色按钮将要填充的颜色
	 * 
	 * @param c
	 *            此种颜色按钮将要填充的颜色
	 */
	ColorButton(Color c) {
		value = c;
		// A null color is rejected before any sizing or icon setup happens.
		if (value == null) {
			throw new IllegalArgumentException("null arg.");
		}
		// Size, minimum, maximum and preferred size are all set to the same 18 by 18, so layouts
		// that respect these hints keep every swatch button the same size.
		setSize(prefferedSize);
		setMinimumSize(prefferedSize);
		setMaximumSize(prefferedSize);
		setPreferredSize(prefferedSize);
		setIcon(new ColorIcon(value));
		setUI(new ButtonUI());

	}

	/**
	 * 此种颜色按钮的绘制方法
	 * 
	 * @param graphics
	 *            给定的Graphics
	 */
	public void paint(Graphics graphics) {
		super.paint(graphics);
		// The outline is drawn after the normal painting so it lies over the background and the
		// icon. The -1 keeps the right and bottom lines inside the bounds.
		if (selected) {
			// 画此种颜色按钮的边框
			graphics.setColor(UIManager.getColor("ToolbarButton.borderColor"));
			graphics.drawRect(0, 0, getBounds().width - 1,
					getBounds().height - 1);
		}
	}

	/**
	 * 设置此颜色按钮的选定情况
	 * 
	 * @param selected
	 *            此种颜色按钮的选定情况
	 */
	final void setButtonSelected(boolean selected) {
		// Only stores the flag and does not repaint, so the change shows on the next paint of the
		// button.
		this.selected = selected;
	}

	/**
	 * 取得此颜色按钮所填充的颜色
	 * 
	 * @return 此颜色按钮所填充的颜色
	 */
	final Color getSelectedColor() {
		return value;
	}

	/**
	 * 此种颜色按钮的UI
	 */
	protected class ButtonUI extends ToolBarButtonUI {
		protected ButtonUI() {
			super();
		}

		/**
		 * 绘制此种颜色按钮
		 */
		public void paint(Graphics graphics, JComponent component) {
			// Inside this inner class, selected and getBounds() refer to the enclosing
			// ColorButton. The fill comes before super.paint so the icon is drawn over it.
			if (selected) {
				// 画此种颜色按钮的背景
				graphics.setColor(UIManager
						.getColor("ToolbarButton.reoverBackground"));
				graphics.fillRect(0, 0, getBounds().width - 1,
						getBounds().height - 1);
			}
			super.paint(graphics, component);
		}
	}

	/**
	 * 具体颜色图标
	 */
	private final class ColorIcon implements Icon {
		/**
		 * 此颜色图标的边长
		 */
		private static final int SIZE = 12;
		/**
		 * 此颜色图标的边框颜色
		 */
		private final Color borderColor = ColorButton.COLORICON_BORDER_COLOR;

		/**
		 * 此颜色图标中间填充的颜色(默认值为白色)
		 */
		private Color fillColor = Color.WHITE;

		/**
		 * 构造方法
		 * 
		 * @param fillColor
		 *            此颜色图标中间填充的颜色
		 */
		public ColorIcon(Color fillColor) {
			super();
			this.fillColor = fillColor;

		}

		/**
		 * 取得此颜色图标的高
		 * 
		 * @return 此颜色图标的高
		 */
		public int getIconHeight() {
			return SIZE;
		}

		/**
		 * 取得此颜色图标的宽
		 * 
		 * @return 此颜色图标的宽
		 */
		public int getIconWidth() {
			return SIZE;
		}

		/**
		 * 在给定Component的中央绘制此颜色图标
		 * 
		 * @param paramComp
		 *            给定的Component
		 * @param paramGraphics
		 *            给定的Graphics
		 * @param paramInt2
		 *            横坐标(未使用)
		 * @param paramInt3
		 *            纵坐标(未使用)
		 */
		public void paintIcon(Component paramComp, Graphics paramGraphics,
				int paramInt2, int paramInt3) {
			// The passed x and y are ignored and the swatch is centered instead. In an 18-pixel
			// button the offset is (18 - 12) / 2 = 3.
			int curWidth = (paramComp.getWidth() - SIZE) / 2;
			int curHeight = (paramComp.getHeight() - SIZE) / 2;

			paramGraphics.setColor(borderColor);
			// The 12-pixel border square is drawn first. The fill is then inset by one pixel and
			// is 10 pixels wide, so it does not cover the border.
			paramGraphics.drawRect(curWidth, curHeight, SIZE - 1, SIZE - 1);
			paramGraphics.setColor(fillColor);
			paramGraphics.fillRect(curWidth + 1, curHeight + 1, SIZE - 2,
					SIZE - 2);
		}
	}
}
