package com.beldatra.iview.templates.tablestylepanel;

import com.beldatra.iview.templates.extendedtable.ExtendedTable;
import com.beldatra.iview.templates.extendedtable.SortableTableModel;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * 定义一个信息面板框架.
 */
public abstract class AbstractInforPanel extends JPanel {

  private static IviewLogger logger = IviewLogger
      .getLogger(AbstractInforPanel.class, "IVIEW");


  /**面板中包含的表格*/
  private ExtendedTable theExtendedTable = new ExtendedTable(
      new SortableTableModel());

  /**信息面板中的设置子面板*/
  private AbstractInforSettingPanel theInforSettingPanel = null;

  /**信息面板的名称，TablePanel通过这个属性显示界面*/
  private String title = null;

  /*布局器*/
  private BorderLayout borderLayout1 = new BorderLayout();

  /**滚动面板*/
  private JScrollPane tableScrollPane = new JScrollPane();

  /**
   * 响应的中的命令. <pre>
   * <p>
   * 当TablePanel中的控制面板中的按钮被按时,本方法被激发,要求目前显示
   * 的各信息面板相应本方法,
   * </pre>
   *
   * @param command 命令的名称
   */
  public abstract void performAction(String command);

  /**
   * 显示状态. <pre>
   * <p>
   * 其中描述了，当前展示信息的一些情况
   * </pre>
   *
   * @return 状态信息
   */
  public abstract String getStatusInfo();

  /**
   * 初始化表格模型.<pre>
   * 形成表格的结构和数据
   * </pre>
   */
  public abstract void initTable();

  /**
   * 表格显示的准备工作.<pre>
   * 改变表格显示风格
   * </pre>
   */
  public abstract void prepareTable();

  /**
   * Gets the InforTable attribute of the AbstractInforPanel object
   *
   * @return The InforTable value
   */
  public ExtendedTable getInforTable() {
    return theExtendedTable;
  }

  /**
   * Gets the InforSettingPanel attribute of the AbstractInforPanel object
   *
   * @return The InforSettingPanel value
   */
  public AbstractInforSettingPanel getInforSettingPanel() {
    return theInforSettingPanel;
  }

  /**
   * 将设置子面板恢复为缺省值并初始化表格.
   */
  public final void init() {

    // The settings panel is optional; when it is null, only the table is initialized.
    if (theInforSettingPanel != null) {
      theInforSettingPanel.setDefaultSettings();
    }

    // Settings are reset before initTable, so the table is built against default settings.
    initTable();
  }

  /**
   * 显示前准备设置子面板和表格.
   */
  public final void preShow() {

    if (theInforSettingPanel != null) {
      theInforSettingPanel.prepareSettings();
    }

    // prepareTable runs after the settings panel has been prepared.
    prepareTable();
  }

  /**
   * Gets the Title attribute of the AbstractInforPanel object
   *
   * @return The Title value
   */
  public String getTitle() {
    return title;
  }

  /**
   * Sets the Title attribute of the AbstractInforPanel object
   *
   * @param title The new Title value
   */
  public void setTitle(String title) {
    this.title = title;
  }

  /**
   * Creates a new AbstractInforPanel object
   *
   * @param title 信息面板的名称
   * @param theInforSettingPanel 设置子面板，可以为null
   */
  public AbstractInforPanel(String title,
      AbstractInforSettingPanel theInforSettingPanel) {
    super();
    this.title = title;
    this.theInforSettingPanel = theInforSettingPanel;

    // A layout failure is only traced; construction continues and init() still runs.
    try {
      jbInit();
    } catch (Exception e) {
      logger.trace(e.getMessage(), e);
    }

    // This calls the subclass's initTable from inside this constructor, before the subclass's own
    // field initializers and constructor body have run.
    init();
  }

  /**
   * Sets the TableModel attribute of the AbstractInforPanel object
   *
   * @param model The new TableModel value
   */
  public void setTableModel(SortableTableModel model) {
    // Only the model is swapped; the same table stays in the scroll pane.
    theExtendedTable.setModel(model);
  }

  private void jbInit() throws Exception {
    this.setLayout(borderLayout1);

    tableScrollPane.setName("AbstractInfoPanel_tableScrollPane");
    this.add(tableScrollPane, BorderLayout.CENTER);
    theExtendedTable.setName("AbstractInfoPanel_theExtendedTable");
    // The table sits in the scroll pane's viewport in the center. The settings panel, when
    // present, sits below it.
    tableScrollPane.getViewport().add(theExtendedTable, null);

    if (theInforSettingPanel != null) {
      theInforSettingPanel.setName("AbstractInfoPanel_theInforSettingPanel");
      this.add(theInforSettingPanel, BorderLayout.SOUTH);
    }
  }
}
