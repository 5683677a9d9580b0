/*
 * Supplies the default two-button command bar. The superclass constructor calls init, which builds
 * the buttons and registers them as "ok" and "concel", so their clicks reach
 * TableStylePanel.doAction. destroy unregisters both names.
 */
package com.beldatra.iview.templates.tablestylepanel.defaultimplements;

import com.beldatra.iview.templates.tablestylepanel.AbstractControlPanel;
import com.beldatra.iview.templates.tablestylepanel.TableStylePanel;
import com.beldatra.iview.util.log.IviewLogger;

import javax.swing.BorderFactory;
import javax.swing.JButton;

/**
 * 缺省的控制面板.具有OK和cancel基本控制功能.
 */
public class DefaultControlPanel extends AbstractControlPanel {
	// 输出日志
	private static IviewLogger logger =
		 IviewLogger.getLogger(DefaultControlPanel.class, "IVIEW");
	private JButton okButton = null;
	private JButton cancelButton = null;
	/**
	 * Creates a new DefaultControlPanel object.
	 */
	public DefaultControlPanel(TableStylePanel owner) {
		super(owner);
	}

	/**
	 * 控制面板初始化方法. <pre>
	 * 为本控制面板组成组件
	 * </pre>
	 */
	public void init() {
		try {
			jbInit();
		} catch (Exception e) {
			logger.trace(e.getMessage(), e);
		}
		// Registration must come after jbInit, because regCommandButton attaches its listener to
		// the button object it is passed; destroy removes these same names.
		regCommandButton(okButton, "ok");
		regCommandButton(cancelButton, "concel");
	}

	/**
	 * 控制面板归并方法. <pre>
	 * 取消为控制面板组成组件造成的影响
	 * </pre>
	 */
	public void destroy() {
		// The listeners stay attached, but their containsKey check then drops each click.
		super.unRegCommandButton("ok");
		super.unRegCommandButton("concel");
	}
	private void jbInit() throws Exception {
		okButton = new JButton();
		cancelButton = new JButton();
		okButton.setText("OK"); // NOI18N
		okButton.setName("DefaultControlPanel_okButton");
		cancelButton.setText("Concel"); // NOI18N
		cancelButton.setName("DefaultControlPanel_cancelButton");
		this.setBorder(BorderFactory.createEtchedBorder());
		this.add(okButton, null);
		this.add(cancelButton, null);
	}
}
