/*
 * A palette of 40 swatch buttons in a 5 by 8 grid, above a button that opens a full color chooser
 * dialog. Swatch clicks and the dialog's OK both go through setColor. setColor records the color,
 * highlights the matching swatch if there is one, and fires COLOR_CHANGE with an adjusted old
 * value. The dialog is created on first use and reused afterwards, reset each time to the last
 * color set.
 */
package com.beldatra.iview.templates.colorchooser.picker;

import com.beldatra.iview.commstyle.commini.BorderlessButton;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.templates.colorchooser.ColorChooser;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * 颜色选择器下拉表中显示颜色的选择板
 */
final class ColorPanel extends JPanel {

	/** 具体颜色的列表 */
	private static final Color[] defaultColorList = {
			new Color(0x000000), /*黑*/
			new Color(0x993300), /*棕色*/
			new Color(0x333300), /*橄榄*/
			new Color(0x003333), /*深绿松石*/
			new Color(0x003366), /*深蓝*/
			new Color(0x000080), /*藏青*/
			new Color(0x333399), /*靛蓝紫色*/
			new Color(0x333333), /*85%深灰*/
			new Color(0x800000), /*红褐色*/
			new Color(0xff6666), /*桃红*/
			new Color(0x808000), /*黄绿色*/
			new Color(0x008000), /*绿*/
			new Color(0x008080), /*绿松石色*/
			new Color(0x0000ff), /*蓝*/
			new Color(0x666699), /*钢蓝*/
			new Color(0x808080), /*50%深灰*/
			new Color(0xff0000), /*红*/
			new Color(0xff9900), /*橙色*/
			new Color(0x99cc00), /*草绿*/
			new Color(0x3399cc), /*海绿色*/
			new Color(0x33cccc), /*水鸭色*/
			new Color(0x3366ff), /*白雪兰*/
			new Color(0x800080), /*紫*/
			new Color(0x999999), /*40%深灰*/
			new Color(0xff00ff), /*梅红*/
			new Color(0xffcc00), /*金*/
			new Color(0xffff00), /*黄*/
			new Color(0x00ff00), /*鲜绿*/
			new Color(0x00ffff), /*青绿*/
			new Color(0x00ccff), /* 天蓝*/
			new Color(0x993366), /*紫牡丹*/
			new Color(0xc0c0c0), /*25%深灰*/
			new Color(0xff99cc), /*玫瑰红*/
			new Color(0xffcc99), /*茶色*/
			new Color(0xffff99), /* 浅黄*/
			new Color(0xccffcc), /*浅绿*/
			new Color(0xccffff), /*浅绿石*/
			new Color(0x99ccff), /*淡蓝*/
			new Color(0xcc99fd), /*浅紫*/
			new Color(0xffffff), /*白*/
	};

	/** 键为具体颜色的键，值为此颜色键所对应的颜色按钮的HashMap */
	private HashMap buttons = new HashMap(40);

	/** 资源束 */
	private static ResourceBundle res = ResourceMng.getInstance()
			.getResourceBundleFromPropertyFile(
					"mainfrm/iview/templates/colorchooser/Res");

	/** 所选取的颜色 */
	private Color selectedColor = null;
	/** 所选取的颜色按钮 */
	private ColorButton selectedButton = null;
	/** 中央面板(使用GridLayout布局) */
	private JPanel centerPanel = new JPanel();
	/** 南部面板(使用BorderLayout布局) */
	private JPanel southPanel = new JPanel();
	/** 整个面板 */
	private JPanel totalPanel = new JPanel();
	/** 颜色选择器中的Component */
	private Component component = null;
	/** 初始颜色 */
	private Color initialColor = null;

	/** 颜色选择器会话框 */
	private JDialog colorChooserDialog = null;
	/** 颜色选择器Pane */
	private ColorChooser chooserPane = null;

	/**
	 * 构造方法
	 * 
	 * @param c
	 *            父Component
	 */
	ColorPanel(Component c) {
		super();
		component = c;
		this.init();
	}

	/**
	 * 初始化此颜色选择板
	 */
	private void init() {
		/** 插入具体颜色的中央面板(使用GridLayout布局) */
		centerPanel.setLayout(new GridLayout(5, 8, 0, 0));
		/** 初始化中央面板 */
		initCenterPanel(centerPanel, defaultColorList);

		/** 初始化南部面板 */
		initSouthPanel(southPanel);

		// The 4-pixel gap separates the swatch grid from the button below it. The outer FlowLayout
		// keeps totalPanel at its preferred size, centered with 3-pixel margins.
		totalPanel.setLayout(new BorderLayout(0, 4));
		setLayout(new FlowLayout(FlowLayout.CENTER, 3, 3));

		totalPanel.add(centerPanel, BorderLayout.CENTER);
		totalPanel.add(southPanel, BorderLayout.SOUTH);

		add(totalPanel);
	}

	private void initCenterPanel(JPanel cPanel, Color[] cList) {
		ColorButton button = null;
		for (int i = 0; i < cList.length; i++) {
			// Each listener captures its own button's color, so a click sets exactly that color.
			button = new ColorButton(cList[i]);
			button
					.addActionListener(new ColorButtonActionListener(button
							.getSelectedColor()));

			// The map is keyed by Color, and Color.equals compares RGBA values, so an equal color
			// from any source finds its swatch. For example, new Color(0xff0000) from the dialog
			// finds the red button.
			buttons.put(cList[i], button);
			cPanel.add(button);
		}
	}

	/**
	 * 初始化南部面板
	 */
	private void initSouthPanel(JPanel southPanel) {
		southPanel.setLayout(new BorderLayout());

		JButton button = new BorderlessButton(res.getString("OtherColor"));
		// The zero preferred width is stretched by the BorderLayout to the panel's width, and 21
		// fixes the height.
		button.setPreferredSize(new Dimension(0, 21));
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Opens the dialog on the last color passed to setColor.
				showColorChooser(component, initialColor);
			}
		});
		southPanel.add(button);
	}

	/**
	 * 设置颜色选择器的颜色
	 * 
	 * @param c
	 *            颜色选择器的颜色
	 */
	final void setColor(Color c) {
		// Old-value rules: null to null sends white as the old value, so the event still fires.
		// Red to red sends null as the old value. Red to blue sends red. PropertyChange only
		// suppresses events whose old and new values are both non-null and equal, so every call
		// here notifies listeners.
		Color oldValue = selectedColor;
		selectedColor = c;
		if (oldValue == null && null == selectedColor)
			oldValue = Color.white;
		else
			if (oldValue != null && oldValue.equals(selectedColor))
				oldValue = null;
		// Keeps the dialog's starting color in step with each color set.
		initialColor = c;
		// 相应处理具体颜色的中央面板上的颜色按钮
		checkInTheButtons(selectedColor, buttons);

		firePropertyChange("COLOR_CHANGE", oldValue, selectedColor);

	}

	/**
	 * 处理颜色按钮
	 * 
	 * @param cColor
	 *            颜色
	 * @param buttonsHashMap
	 *            具体颜色的HashMap
	 */
	private void checkInTheButtons(Color cColor, HashMap buttonsHashMap) {
		if (selectedButton != null) {
			// If the color is already highlighted, the function returns early and keeps the
			// highlight. Otherwise the old highlight is cleared, including when cColor is null.
			if (selectedButton.getSelectedColor().equals(cColor)) {
				return;
			} else {
				selectedButton.setButtonSelected(false);
				selectedButton = null;
			}
		}

		// A color that is not in the palette leaves no swatch highlighted.
		if (buttonsHashMap.containsKey(cColor)) {
			selectedButton = (ColorButton) buttonsHashMap.get(cColor);
			selectedButton.setButtonSelected(true);
		}

	}

	/**
	 * 为其他颜色而准备的颜色选择器
	 * 
	 * @param c
	 *            给定的父Component
	 * @param initialColor
	 *            颜色选择器初始颜色
	 */
	private void showColorChooser(Component c, Color initialColor) {
		// The dialog is built once as a modal dialog with component as its parent and
		// ChooserOKListener handling OK. Later calls only reset its color.
		if (colorChooserDialog == null || chooserPane == null) {
			chooserPane = new ColorChooser(initialColor);
			colorChooserDialog = ColorChooser.createDialog(c, null, true,
					chooserPane, new ChooserOKListener(), null);
		} else {
			chooserPane.setColor(initialColor);
		}
		// The dialog is modal, so this call blocks until the dialog closes.
		colorChooserDialog.setVisible(true);
	}

	/**
	 * 颜色按钮的监听器类
	 */
	private final class ColorButtonActionListener implements ActionListener {
		private Color color = null;

		ColorButtonActionListener(Color clr) {
			this.color = clr;
		}

		public void actionPerformed(ActionEvent e) {
			setColor(color);
		}
	} // End of class ColorButtonActionListener

	/**
	 * 颜色选择中的ColorChooser的OK事件的监听类
	 */
	private final class ChooserOKListener extends AbstractAction {
		public void actionPerformed(ActionEvent e) {
			// OK sends the chosen color through setColor, so it acts just like a swatch click.
			setColor(chooserPane.getColor());
		}
	} // End of class ChooserOKListener
}
