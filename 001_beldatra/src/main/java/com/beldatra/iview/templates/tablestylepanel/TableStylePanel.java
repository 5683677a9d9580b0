package com.beldatra.iview.templates.tablestylepanel;

import com.beldatra.iview.templates.tablestylepanel.defaultimplements.DefaultControlPanel;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 表格显示风格面板框架 <br>
 * 实现一个表格信息显示风格面板框架，本面板以表格显示是主要特征.<br>
 * 面板分为控制面板和信息显示面板两个部分，控制面板中包括各类按钮，用于控制对信息面板中对数据的操作（比如ok，cancel，
 * refresh等按钮），信息面板用于显示展现结果性的数据.信息面板通常包括一个表格信息面板，用于显示表格形式数据，也可能和一个设置子面板组合<br>
 * 各信息面板向上提供submitMode作为接口.<br>
 * 只有一个信息面板时直接显示该面板，有多个信息面板时以tab的形式显示所有的信息面板。
 * submitMode用于控制控制面板中用户按钮对数据操作的行为，在SUBMIT_MODE_TOGETHER下，控制面板中用户按钮的动作将作用于所有的信息面板，
 * 而在SUBMIT_MODE_SEPARATELY下只体现在目前被选定的信息面板中的动作。
 *
 */
public class TableStylePanel extends JPanel {
	// 输出日志
	private static IviewLogger logger =
		IviewLogger.getLogger(TableStylePanel.class, "IVIEW");

	/**提交信息的方式*/
	private int submitMode = SUBMIT_MODE_SEPARATELY;

	/**信息将被提交给所有的信息面板*/
	public static final int SUBMIT_MODE_TOGETHER = 0;

	/**信息仅提交被目前被选定的信息面板*/
	public static final int SUBMIT_MODE_SEPARATELY = 1;

	/**信息面板*/
	private ArrayList inforPanels = new ArrayList(10);

	/**控制面板*/
	private AbstractControlPanel abstractControlPanel = new DefaultControlPanel(this);

	/**信息面面板的容器*/
	private JPanel container = new JPanel();

	/**状态面板*/
	private StatusPanel statusPanel = new StatusPanel();

	/**目前显示的信息面板*/
	private JTabbedPane tabbedPane = new JTabbedPane();

	/**只有一个信息面板时显示的面板*/
	private JPanel singletabbedPane = new JPanel();

	/**面板名称*/
	private String title = null;

	/*布局器*/
	private BorderLayout borderLayout1 = new BorderLayout();

	/**状态面板的缺省长度*/
	private static final int DEFAULT_STATUS_PANEL_WIDTH = Short.MAX_VALUE;

	/**状态面板的缺省高度*/
	private static final int DEFAULT_STATUS_PANEL_HEIGHT = 20;

	/**控制面板的缺省长度*/
	private static final int DEFAULT_CONTROL_PANEL_WIDTH = Short.MAX_VALUE;

	/**控制面板的缺省高度*/
	private static final int DEFAULT_CONTROL_PANEL_HEIGHT = 60;

	private void jbInit() throws Exception {
		// This is a vertical box. Children stack in the order they are added: the info container,
		// then the status bar, then the control panel.
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		singletabbedPane.setName("TableSytlePanel_singletabbedPane");
		statusPanel.setName("TableSytlePanel_statusPanel");
		// Width Short.MAX_VALUE (32767) with height 20 as both preferred and maximum size lets the
		// status bar stretch across but never grow taller. Extra height goes to the container.
		statusPanel.setPreferredSize(new Dimension(
				DEFAULT_STATUS_PANEL_WIDTH, DEFAULT_STATUS_PANEL_HEIGHT));
		statusPanel.setMaximumSize(new Dimension(
				DEFAULT_STATUS_PANEL_WIDTH, DEFAULT_STATUS_PANEL_HEIGHT));
		abstractControlPanel.setName("TableStylePanel_abstractControlPanel");
		abstractControlPanel.setPreferredSize(new Dimension(
				DEFAULT_CONTROL_PANEL_WIDTH, DEFAULT_CONTROL_PANEL_HEIGHT));
		abstractControlPanel.setMaximumSize(new Dimension(
				DEFAULT_CONTROL_PANEL_WIDTH, DEFAULT_CONTROL_PANEL_HEIGHT));
		container.setName("TableSytlePanel_container");
		container.setLayout(borderLayout1);
		this.add(container, null);
		tabbedPane.setName("TableStylePanel_tabbedPane");
		// Switching tabs prepares the newly selected panel again and refreshes the status bar from
		// it.
		tabbedPane.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					tabbedPane_stateChanged(e);
				}
			});
		// The list is empty during construction, so this only clears the container.
		initInforPanels();
		this.add(statusPanel, null);
		this.add(abstractControlPanel, null);
	}

	protected void tabbedPane_stateChanged(ChangeEvent e) {
		// With several panels, this is null when no tab is selected.
		if (getCurrentPanel() != null) {
			getCurrentPanel().preShow();
			setStatus(getCurrentPanel().getStatusInfo());
		}
	}

	/**
	 * 设置状态栏. <pre>
	 * 设置状态栏面板的显示
	 * </pre>
	 *
	 * @param status 状态名称
	 */
	public void setStatus(String status) {    	
		if (statusPanel != null) {
			statusPanel.setStatus(status);
		}
	}

	/**
	 * Creates a new TableStylePanel object.
	 *
	 * @param title 面板名称
	 */
	public TableStylePanel(String title) {
		super();
		this.title = title;

		try {
			jbInit();
		} catch (Exception e) {
			logger.trace(e.getMessage(), e);
		}
	}

	/**
	 * 通过参数设置的数据模型动态添加信息面板. <pre>
	 * 通过参数设置的默认的数据模型动态添加信息面板
	 * </pre>
	 *
	 * @param panel 要添加的信息面板
	 */
	public void addInforPanel(AbstractInforPanel panel) {
		// Every add or remove rebuilds the whole view. List order becomes tab order.
		inforPanels.add(panel);
		initInforPanels();
	}

	/**
	 * 删除信息面板. <pre>
	 * 将信息面板从显示面板中删除
	 * </pre>
	 *
	 * @param panel 要删除的信息面板
	 */
	public void removeInforPanel(AbstractInforPanel panel) {
		inforPanels.remove(panel);
		initInforPanels();
	}

	/**
	 * 设置控制面板. <pre>
	 * 设置控制面板.
	 * </pre>
	 *
	 * @param abstractControlPanel 控制面板
	 */
	public void setControlPanel(AbstractControlPanel abstractControlPanel) {
		// The new control panel is appended last in the vertical box. It does not receive the size
		// limits set in jbInit.
		this.remove(this.abstractControlPanel);
		this.abstractControlPanel = abstractControlPanel;
		this.add(this.abstractControlPanel);
		this.repaint();
	}

	/**
	 * Gets the ControlPanel attribute of the TableStylePanel object
	 *
	 * @return The abstractControlPanel value
	 */
	public AbstractControlPanel getControlPanel() {
		return abstractControlPanel;
	}

	/**
	 * Gets the InforPanels attribute of the TableStylePanel object
	 *
	 * @return The InforPanels value
	 */
	public ArrayList getInforPanels() {
		// Returns the live list. Changes made through it appear only after the next add or remove
		// rebuilds the view.
		return inforPanels;
	}

	/**
	 * 各信息面板响应命令. <pre>
	 * 根据submitMode，向各信息面板发命令
	 * </pre>
	 *
	 * @param command 命令的名称
	 */
	public void doAction(String command) {
		// TOGETHER sends the command to every panel in list order. Any other mode value sends it
		// to the current panel only.
		if (submitMode == SUBMIT_MODE_TOGETHER) {
			for (Iterator items = inforPanels.iterator(); items.hasNext();) {
				AbstractInforPanel element = (AbstractInforPanel) items.next();
				element.performAction(command);
			}
		} else if (getCurrentPanel() != null) {
			getCurrentPanel().performAction(command);
		}
	}

	/**
	 * Gets the CurrentPanel attribute of the TableStylePanel object
	 *
	 * @return The CurrentPanel value
	 */
	private AbstractInforPanel getCurrentPanel() {
		AbstractInforPanel panel = null;

		// With more than one panel, the selected tab decides; with exactly one, that panel is
		// current.
		if (inforPanels.size() > 1) {
			panel = (AbstractInforPanel) tabbedPane.getSelectedComponent();
		} else if (inforPanels.size() == 1) {
			panel = (AbstractInforPanel) inforPanels.get(0);
		}

		return panel;
	}

	/**
	 * Gets the SubmitMode attribute of the TableStylePanel object
	 *
	 * @return The SubmitMode value
	 */
	public int getSubmitMode() {
		return submitMode;
	}

	/**
	 * Sets the SubmitMode attribute of the TableStylePanel object
	 *
	 * @param submitMode The new SubmitMode value
	 */
	public void setSubmitMode(int submitMode) {
		// There is no range check. Any value other than SUBMIT_MODE_TOGETHER behaves as
		// SUBMIT_MODE_SEPARATELY.
		this.submitMode = submitMode;
	}

	/**
	 * Gets the StatusPanel attribute of the TableStylePanel object
	 *
	 * @return The StatusPanel value
	 */
	public StatusPanel getStatusPanel() {
		return statusPanel;
	}

	/**
	 * Sets the StatusPanel attribute of the TableStylePanel object
	 *
	 * @param statusPanel The new StatusPanel value
	 */
	public void setStatusPanel(StatusPanel statusPanel) {
		// The new status panel is appended last, so it ends up below the control panel.
		this.remove(this.statusPanel);
		this.statusPanel = statusPanel;
		this.add(statusPanel);
		this.repaint();
	}

	/**
	 * initialize the viewer components by showing data.
	 */
	private void initInforPanels() {
		container.removeAll();

		// Two or more panels are shown as tabs titled by getTitle, and exactly one is shown
		// directly. With none, the container stays empty.
		if (inforPanels.size() > 1) {
			// Old tabs are cleared first so that rebuilding does not duplicate them.
			tabbedPane.removeAll();

			for (Iterator items = inforPanels.iterator(); items.hasNext();) {
				AbstractInforPanel element = (AbstractInforPanel) items.next();
				tabbedPane.add(element, element.getTitle());
			}

			container.add(tabbedPane, null);
		} else if (inforPanels.size() == 1) {
			// After this, singletabbedPane refers to the info panel itself, not the JPanel created
			// with the field.
			singletabbedPane = (JPanel) inforPanels.get(0);
			container.add(singletabbedPane, BorderLayout.CENTER);
		}

		container.revalidate();
		this.repaint();
	}

	/**
	 * Gets the Title attribute of the TableStylePanel object
	 *
	 * @return The Title value
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Sets the Title attribute of the TableStylePanel object
	 *
	 * @param title The new Title value
	 */
	public void setTitle(String title) {
		this.title = title;
	}
}
