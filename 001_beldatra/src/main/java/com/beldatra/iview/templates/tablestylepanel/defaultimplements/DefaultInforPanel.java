/*
 * Provides a sample information panel. The superclass constructor calls init, which runs initTable
 * to load one demo row into a sortable model with colour editing. Each forwarded command is echoed
 * in a dialog, and the status text pairs the title with a fixed count.
 */
package com.beldatra.iview.templates.tablestylepanel.defaultimplements;

import com.beldatra.iview.templates.extendedtable.ColorTableCellEditor;
import com.beldatra.iview.templates.extendedtable.ColorTableCellRenderer;
import com.beldatra.iview.templates.extendedtable.SortableTableModel;
import com.beldatra.iview.templates.tablestylepanel.AbstractInforPanel;
import com.beldatra.iview.templates.tablestylepanel.AbstractInforSettingPanel;

import java.awt.Color;
import java.util.Date;

import javax.swing.JOptionPane;

/**
 * 缺省信息显示面板.能够显示带有各种文字颜色的表格.
 *
 */
public class DefaultInforPanel extends AbstractInforPanel {
	private static final int DEFAULT_DATA_VALUE = 123;

	/**
	 * Creates a new DefaultInforPanel object.
	 */
	public DefaultInforPanel(String name, AbstractInforSettingPanel settingPanel) {
		super(name, settingPanel);
	}

	/**
	 * 各信息面板相应命令方法. <pre>
	 * 以对话框显示收到的命令
	 * </pre>
	 *
	 * @param command 命令
	 */
	public void performAction(String command) {
		// DEFAULT_OPTION gives the dialog a single button, and the returned choice is not used.
		JOptionPane.showConfirmDialog(this, getTitle() + " : " + command,
			"Command dialog", JOptionPane.DEFAULT_OPTION);
	}

	/**
	 * 得到状态信息.一般为显示的信息，比如几行几列
	 *
	 * @return 状态信息
	 */
	public String getStatusInfo() {
		return getTitle() + " : 2/3";
	}

	/**
	 * 用示例数据建立表格模型，并为颜色列设置编辑器和渲染器.
	 */
	public void initTable() {
		// The title is already set when this runs, because the superclass constructor assigns it
		// before calling init; so each panel shows its own title as the second column header.
		String[] columnNames = {
			"First Name", getTitle(), "Sport", "# of Years", "Vegetarian"
		};
		Object[][] data = {
			{
				"Mary", new Date(), "Snowboarding", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				Color.red, new Double(DEFAULT_DATA_VALUE)
			}
		};
		super.setTableModel(new SortableTableModel(data, columnNames));
		super.getInforTable().setCellEditable(-1, -1, true);
		// The editor and renderer registered for Color.class apply to columns the model reports as
		// Color, such as the red value in the fourth column.
		super.getInforTable().setDefaultEditor(java.awt.Color.class,
			new ColorTableCellEditor());
		super.getInforTable().setDefaultRenderer(java.awt.Color.class,
			new ColorTableCellRenderer());
		super.getInforTable().setColumnSelectionAllowed(true);
		super.getInforTable().setRowSelectionAllowed(true);
	}

	/**
	 * 显示前无需准备.
	 */
	public void prepareTable() {
	}
}
