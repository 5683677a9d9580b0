/*
 * Provides a placeholder settings strip of three check boxes, which AbstractInforPanel places
 * below its table. Both setting hooks are empty, so init and preShow pass through without changing
 * any box.
 */
package com.beldatra.iview.templates.tablestylepanel.defaultimplements;

import com.beldatra.iview.templates.tablestylepanel.AbstractInforSettingPanel;
import com.beldatra.iview.util.log.IviewLogger;

import javax.swing.JCheckBox;

/**
 * 缺省信息面板设置子面板.
 *
 */
public class DefaultInforSettingPanel extends AbstractInforSettingPanel {
	// 输出日志
	private static IviewLogger logger =
		 IviewLogger.getLogger(DefaultInforSettingPanel.class, "IVIEW");
	private JCheckBox jCheckBox1 = new JCheckBox();
	private JCheckBox jCheckBox2 = new JCheckBox();
	private JCheckBox jCheckBox3 = new JCheckBox();

	/**
	 * Creates a new DefaultInforSettingPanel object.
	 */
	public DefaultInforSettingPanel() {
		super();

		// A failure while adding the check boxes is logged at trace level and not rethrown, so the
		// panel is still returned.
		try {
			jbInit();
		} catch (Exception e) {
			logger.trace(e.getMessage(), e);
		}
	}

	/**
	 * 把各设置控件恢复到缺省状态.
	 */
	public void setDefaultSettings() {
	}

	/**
	 * <pre>
	 * 事实上这是一个空的方法，你可以在扩充时加入任何配置和设置
	 * 甚至从数据库中初始化一些参数.
	 * </pre>
	 */
	public void prepareSettings() {
	}
	/**
	 * No layout is set, so the boxes use JPanel's default flow layout in the order they are added.
	 */
	private void jbInit() throws Exception {
		jCheckBox1.setText("jCheckBox1"); // NOI18N
		jCheckBox1.setName("DefaultInforSettingPanel_jCheckBox1");
		jCheckBox2.setText("jCheckBox2"); // NOI18N
		jCheckBox2.setName("DefaultInforSettingPanel_jCheckBox2");
		jCheckBox3.setText("jCheckBox3"); // NOI18N
		jCheckBox3.setName("DefaultInforSettingPanel_jCheckBox3");
		this.add(jCheckBox1, null);
		this.add(jCheckBox2, null);
		this.add(jCheckBox3, null);
	}
}
