/*
 * The drop-down for ColorComboBox, holding a ColorPanel. show() loads the combo's foreground into
 * the panel and opens the popup under the combo, right-aligned with it. When the panel reports
 * COLOR_CHANGE, the popup closes and copies the new color into the combo's foreground. If the
 * event carries a non-null old value that differs from the new one, it also fires the combo's
 * action event. Only a mouse listener is supplied to the combo UI, and the JList exists only
 * because ComboPopup requires one.
 */
package com.beldatra.iview.templates.colorchooser.picker;

import com.beldatra.iview.util.CommonUtil;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.plaf.basic.ComboPopup;

/**
 * 具体颜色下拉表的Popup类
 */
final class ColorComboBoxPopup extends JPopupMenu implements ComboPopup {
	private JList list = new JList();
	private ColorPanel panel;
	private ColorComboBox comboBox = null;
	// 颜色选择器下拉表预设宽
	private static final int DEFAULT_POPUP_WIDTH = 150;
	// 颜色选择器下拉表预设高
	private static final int DEFAULT_POPUP_HEIGHT = 121;

	public void show() {
		// ColorPanel.setColor fires COLOR_CHANGE synchronously, so the listener below runs, hiding
		// the popup and setting the foreground, before the show call makes it visible.
		panel.setColor(comboBox.getForeground());
		// Example: a 100-pixel combo and a 150-pixel popup give x = -50, so the popup's right edge
		// lines up with the combo's right edge.
		int x = comboBox.getWidth() - (int) getPreferredSize().getWidth();
		show(comboBox, x, comboBox.getHeight());
	}

	// 构造方法
	ColorComboBoxPopup(ColorComboBox comboBox) {
		super();
		this.comboBox = comboBox;
		this.panel = new ColorPanel(this.comboBox.getColorChooserParent());
		setBorder(BorderFactory.createLineBorder(Color.black));
		setLayout(new BorderLayout());

		add(panel, BorderLayout.CENTER);
		setPreferredSize(new Dimension(DEFAULT_POPUP_WIDTH,
				DEFAULT_POPUP_HEIGHT));
		panel.addPropertyChangeListener("COLOR_CHANGE",
				new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent evt) {
						hide();
						if (evt.getNewValue() != null) {
							ColorComboBoxPopup.this.comboBox
									.setForeground((Color) evt.getNewValue());
						}
						// ColorPanel sends a null old value when the color did not change, so
						// picking the same color again closes the popup without firing an action
						// event. The comparison is by reference.
						if (null != evt.getOldValue()
								&& evt.getNewValue() != evt.getOldValue()) {
							ColorComboBoxPopup.this.comboBox
									.fireActionListener();
						}
					}
				});

	}

	/**
	 * 关闭此颜色选择器下拉表
	 */
	public void hide() {
		CommonUtil.hidePopupMenu(this);
	}

	/**
	 * 取消安装当前的popup
	 */
	public void uninstallingUI() {
	}

	/**
	 * 取得MouseListener
	 * 
	 * @return MouseListener
	 */
	public MouseListener getMouseListener() {
		return mouseListener;
	}

	private transient MouseListener mouseListener = new MouseAdapter() {
		public void mouseClicked(MouseEvent e) {
			// A click toggles the popup: it closes if the popup is open or the combo is disabled,
			// and opens otherwise.
			if (ColorComboBoxPopup.this.isVisible()
					|| !ColorComboBoxPopup.this.comboBox.isEnabled()) {
				ColorComboBoxPopup.this.setVisible(false);
			} else {
				ColorComboBoxPopup.this.show();
			}
		}
	};

	/**
	 * 取得MouseMotionListener
	 * 
	 * @return MouseMotionListener
	 */
	public MouseMotionListener getMouseMotionListener() {
		return null;
	}

	/**
	 * 取得KeyListener
	 * 
	 * @return KeyListener
	 */
	public KeyListener getKeyListener() {
		return null;
	}

	/**
	 * 取得list
	 */
	public JList getList() {
		return list;
	}
}
