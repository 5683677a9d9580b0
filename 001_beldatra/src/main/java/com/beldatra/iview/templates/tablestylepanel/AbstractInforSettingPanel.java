package com.beldatra.iview.templates.tablestylepanel;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * 定义信息显示面板的参数设置子面板.
 */
public abstract class AbstractInforSettingPanel extends JPanel {

  /**
   * Creates a new AbstractInforSettingPanel object.
   */
  public AbstractInforSettingPanel() {
    super();
    // The etched border marks off the settings strip, which AbstractInforPanel places below its
    // table.
    setBorder(BorderFactory.createEtchedBorder());
  }

  /**
   * 全部初始化为缺省值. <pre>
   * 当对信息显示要求全部回到缺省设置时，调用此方法，用于将各数据域
   * 都设置为缺省值.
   * </pre>
   */
  public abstract void setDefaultSettings();

  /**
   * 根据信息面板的表格model设置控件. <pre>
   * 当一个信息显示的准备显示时要调用此方法，这个方法根据信息显示的
   * 表格模式设置面板合适的值.
   * </pre>
   */
  public abstract void prepareSettings();
}
