/*
 * Shows one status line inside an etched border. The label starts with a placeholder text, and
 * setStatus replaces it; TableStylePanel.setStatus forwards the selected information panel's
 * status info here.
 */
package com.beldatra.iview.templates.tablestylepanel;

import com.beldatra.iview.util.log.IviewLogger;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * 状态面板.
 *
 */
public class StatusPanel extends JPanel {
	// 输出日志
	private static IviewLogger logger =
		IviewLogger.getLogger(StatusPanel.class, "IVIEW");

	/**标签*/
	private JLabel label = new JLabel();

	/*布局器*/
	private GridBagLayout gridBagLayout1 = new GridBagLayout();

	/**
	 * Creates a new StatusPanel object.
	 */
	public StatusPanel() {
		super();

		// An exception from layout setup is logged at trace level and not rethrown, so the
		// constructor still returns a panel even if the label was not added.
		try {
			jbInit();
		} catch (Exception e) {
			logger.trace(e.getMessage(), e);
		}
	}

	/**
	 * 设置状态. <pre>
	 * 设置状态面板的显示状态
	 * </pre>
	 *
	 * @param status 状态名称
	 */
	public final void setStatus(String status) {
		label.setText(status);
	}

	private void jbInit() throws Exception {
		this.setLayout(gridBagLayout1);
		label.setHorizontalAlignment(SwingConstants.RIGHT);
		label.setText("status"); // NOI18N
		label.setName("StatusPanel_label");
		label.setVerticalAlignment(SwingConstants.BOTTOM);
		this.setBorder(BorderFactory.createEtchedBorder());
		// The label fills its single grid cell, and its own right and bottom alignment place the
		// text at the lower right of that cell.
		this.add(label,
			new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.NORTHEAST, GridBagConstraints.BOTH,
				new Insets(2, 354, 3, 1), 0, 0));
	}
}
