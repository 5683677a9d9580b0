/*
 * Modal dialog that shows the table's configurable columns as checkable nodes under one root and,
 * on OK, writes the visibility choices back to the table and its SortableTableModel. jbInit builds
 * the layout and fills the tree from the model through setListdata. setListdata fills show, the
 * visibility of each column, and index, which maps each tree child's position to its column. The
 * OK handler reads both arrays. Columns that are not configurable get no node and keep their
 * current visibility.
 */
package com.beldatra.iview.templates.extendedtable;

import com.beldatra.iview.templates.filtertree.FilterTreeCell;
import com.beldatra.iview.templates.filtertree.FilterTreeTemplate;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

/**
 * 栏目显示设置对话框
 */
public class ShowColumnSetDialog extends JDialog {

	/** 日志对象 */
	private static IviewLogger logger = IviewLogger.getLogger(ShowColumnSetDialog.class, "IVIEW");

	private ExtendedTable table = null;

	private SortableTableModel model = null;

	private JButton okButton = null;

	private JButton cancelButton = null;

	/**
	 * Set once any column that is not configurable is seen, and never reset. It lets OK proceed
	 * with nothing checked, because those columns keep their visibility.
	 */
	private boolean haveDisable = false;

	/**
	 * Tree child position to column position, for example {0,2} when column 1 is not configurable.
	 */
	private int[] index = null;

	/**
	 * Visibility of each column, indexed by column position, written back to the table on OK.
	 */
	private boolean[] show = null;

	private FilterTreeTemplate columnTree = new FilterTreeTemplate();

	private DefaultMutableTreeNode columnTreeRootNode = null;
	
	private JPanel buttonPanel = new JPanel();


	private static final int PER_WIDTH = 380;

	private static final int PER_HEIGHT = 380;

	/**
	 * Makes the click count needed to toggle a node unreachable, so ordinary clicks never count as
	 * an expand/collapse gesture.
	 */
	private static final int TOGGLE_CLICK_NUM = 100; // 只要大过点击次数就行

	private static final Color SHADOW_COLOR = new Color(134, 134, 134);

	/**
	 * 构造器。
	 * @param tableIn extendedtable实例
	 * @param parentFrame 父窗口
	 */
	public ShowColumnSetDialog(ExtendedTable tableIn, JFrame parentFrame) {

		// Modal, and owned by the frame that holds the table.
		super(OptionPane.getFrameForComponent(tableIn), true);

		this.table = tableIn;
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		columnTreeRootNode = new DefaultMutableTreeNode(new FilterTreeCell(ExtendedTable.res.getString("Select_Column_Name")));

		// An init failure is only logged; the dialog is still sized and returned.
		try {
			jbInit();
		} catch (Exception e) {
			logger.trace(e.getMessage() , e);
		}
		this.setSize(PER_WIDTH, PER_HEIGHT);
	}


	/**
	 * 检查是否有修改
	 * @return 是否有修改
	 */ 
	public boolean isModified() {
		return true;
	}

	/**
	 * 组件初始化
	 */ 
	private void jbInit() throws Exception {
		columnTree.setShowsRootHandles(false);

		//不管多快，熟被认为点击树节点动作为双击，这样，免除了这个条件，点击几下，都会出现焦点丢失的问题
		columnTree.setToggleClickCount(TOGGLE_CLICK_NUM);

		this.setTitle(ExtendedTable.res.getString("ShowColumnSetDialog_Title"));
		okButton = new JButton(ExtendedTable.res.getString("okButton"));
		cancelButton = new JButton(ExtendedTable.res.getString("cancelButton"));

		this.getContentPane().setLayout(new BorderLayout());

		JPanel filterListPanel = new JPanel(new GridBagLayout());

		JScrollPane scrollPanel = new JScrollPane();

		scrollPanel.getViewport().add(columnTree);

		JPanel centerPanel = new JPanel(new BorderLayout());
		centerPanel.add(scrollPanel, BorderLayout.CENTER);
		centerPanel.add(filterListPanel, BorderLayout.SOUTH);
		centerPanel.setBorder(BorderFactory.createCompoundBorder(new TitledBorder(new EtchedBorder(
				EtchedBorder.RAISED, Color.white, SHADOW_COLOR), null), BorderFactory.createEmptyBorder(10,
				10, 10, 10)));
		model = table.getSortableTableModel();

		// Fills the tree from the model's current column names, visibility and configurable flags.
		setListdata(model.getColumnsName(), model.getColumnsVisible(), model.getColumnsConfigable());

		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 30, 5));

		// 设置按钮大小
		Dimension dbt = new Dimension(80, 21);

		okButton.setMaximumSize(dbt);
		okButton.setMinimumSize(dbt);
		okButton.setPreferredSize(dbt);

		cancelButton.setMaximumSize(dbt);
		cancelButton.setMinimumSize(dbt);
		cancelButton.setPreferredSize(dbt);

		okButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				okButton_mouseClicked(e);
			}
		});

		cancelButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				canelButton_mouseClicked(e);

			}
		});

		ScreenToolKit.setDefaultButtons(okButton, cancelButton);
		buttonPanel.add(okButton, null);
		buttonPanel.add(cancelButton, null);

		this.getContentPane().add(centerPanel, BorderLayout.CENTER);
		this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		this.setResizable(false);

		this.addWindowListener(new WindowAdapter() {

			// Each activation moves focus to the OK button.
			public void windowActivated(WindowEvent e) {
				okButton.requestFocus();
			}
		});
	}

	/**
	 * 设置栏目选择树中显示信息
	 * @param columnName String[] 栏目名称数组
	 * @param columnVisible boolean[] 栏目显示数组
	 * @param columnConfigable 栏目是否可配置数组
	 */
	public void setListdata(String[] columnName, boolean[] columnVisible, boolean[] columnConfigable) {

		// Old nodes are removed first so repeated calls do not duplicate entries.
		columnTreeRootNode.removeAllChildren();

		if (null == columnName || columnName.length == 0) {
			return;
		}

		DefaultMutableTreeNode listNode = null;

		boolean isExpand = false;

		// Both arrays are sized from columnConfigable while the loop is bounded by the names and
		// visibility lengths. columnConfigable must therefore be at least as long as the shorter
		// of those two.
		show = new boolean[columnConfigable.length];
		index = new int[columnConfigable.length];

		int shownum = 0;

		for (int i = 0; i < columnName.length && i < columnVisible.length; i++) {

			// A fixed column keeps its visibility and gets no node and no index entry.
			if (!columnConfigable[i]) {
				haveDisable = true;
				show[i] = columnVisible[i];
				continue;
			}

			String tmpHolder = columnName[i];

			isExpand = false;
			boolean itemState = columnVisible[i];
			// Both branches record the index in the same way; they differ only in the check state
			// and the expand flag.
			if (itemState) {
				itemState = true;
				isExpand = true;
				show[i] = true;
				// With configurable flags {true,false,true}, index becomes {0,2} and shownum
				// becomes 2, so tree child 1 refers to column 2.
				index[shownum] = i;
				shownum++;
			} else {
				itemState = false;
				isExpand = false;
				show[i] = false;
				index[shownum] = i;
				shownum++;
			}

			// 状态 1 为选中，0 为未选中
			FilterTreeCell filterTreeCell = new FilterTreeCell(tmpHolder, itemState ? 1 : 0);
			listNode = new DefaultMutableTreeNode(filterTreeCell);

			columnTreeRootNode.add(listNode);
			if(isExpand){
				FilterTreeTemplate.refreshUp(listNode);
			}
				
			
		}
		
		// 设置树根节点

		((DefaultTreeModel) columnTree.getModel()).setRoot(columnTreeRootNode);
		
		return;

	}

	/**
	 * ok按钮响应，设置过滤信息，关闭
	 */ 
	private void okButton_mouseClicked(ActionEvent e) {

		// A root state of 0 is taken to mean that no child is checked.
		FilterTreeCell back = (FilterTreeCell) columnTreeRootNode.getUserObject();
		boolean noneChecked = (back.getState() == 0);
		//如果根节点没有被选中，检查是否有禁止编辑的节点
		if (noneChecked && !haveDisable) {
			OptionPane.showMessageDialog(this, ExtendedTable.res.getString("ShowColumnSetDialog_noselect"));
			return;
		}

		//取根节点，获得子节点
		DefaultMutableTreeNode tmpNode;

		tmpNode = columnTreeRootNode;
		int size = tmpNode.getChildCount();

		for (int i = 0; i < size; i++) {

			DefaultMutableTreeNode childNode = (DefaultMutableTreeNode) columnTreeRootNode.getChildAt(i);
			FilterTreeCell tmpCell = (FilterTreeCell) childNode.getUserObject();
			boolean isShow = tmpCell.getState() != 0;
			// Child i is mapped back through index to its real column. Entries for fixed columns
			// keep the value setListdata gave them.
			show[index[i]] = isShow;
		}

		table.setColumnShowingEnable(show);
		model.setColumnsVisible(show);
		this.dispose();
	}

	/**
	 * 取消按钮响应, 直接关闭对话框
	 */
	private void canelButton_mouseClicked(ActionEvent e) {
		// Closes without touching the table or the model, so no choice made in the dialog is
		// applied.
		this.dispose();
	}
}
