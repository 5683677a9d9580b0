package com.beldatra.iview.templates.tablestylepanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * 定义控制面板.
 */
public abstract class AbstractControlPanel extends JPanel {

  final Hashtable buttons = new Hashtable(15);

  private TableStylePanel owner = null;

  /**
   * Creates a new AbstractControlPanel object.
   *
   * @param owner 接收命令的表格风格面板
   */
  public AbstractControlPanel(TableStylePanel owner) {
    super();
    setBorder(BorderFactory.createEtchedBorder());
    this.owner = owner;
    // init() runs inside this constructor, so a subclass builds and registers its buttons before
    // its own constructor body and field initializers run.
    init();
  }

  /**
   * 注册按钮对应的命令. <pre>
   * 用户调用这个方法将一个按钮和一个命令联系起来,
   * 这样各功能面板能够相应这个命令.
   * </pre>
   *
   * @param button 命令对应的按钮
   * @param command 命令的名称,各功能面板将用到这个命令
   */
  public final void regCommandButton(JButton button, String command) {
    final String commandName = command;

    // Each click forwards the command name captured at registration to the owner's doAction,
    // as long as the command is still registered.
    button.addActionListener(new ActionListener() {
        String curCommand = commandName;

        public void actionPerformed(ActionEvent e) {
          if (buttons.containsKey(curCommand)) {
            performAction(curCommand);
          }
        }
      });
    // Hashtable rejects null keys and values. A repeated command name replaces the stored button,
    // but the earlier button keeps its listener.
    buttons.put(commandName, button);
  }

  /**
   * 控制面板初始化方法. <pre>
   * 使用AbstractControlPanel的用户可以在这个方法里面为使用的控制面板组成组件
   * </pre>
   */
  protected abstract void init();

  /**
   * 控制面板归并方法. <pre>
   * 使用AbstractControlPanel的用户可以在这个方法里面取消为控制面板组成组件造成的影响
   * </pre>
   */
  protected abstract void destroy();

  /**
   * 将命令转交给所属的表格风格面板.
   *
   * @param command 命令的名称
   */
  private final void performAction(String command) {
    owner.doAction(command);
  }

  /**
   * 注销按钮对应的命令. <pre>
   * 用户调用这个方法将一个命令从已注册的命令中移除.
   * </pre>
   *
   * @param command 命令的名称
   */
  public final void unRegCommandButton(String command) {
    buttons.remove(command);
  }

  /**
   * 注销所有的命令. <pre>
   * 用户调用这个方法将清除全部已注册的命令.
   * </pre>
   */
  public final void removeAllCommand() {
    buttons.clear();
  }

  /**
   * 得到注册的命令. <pre>
   * 用户调用这个方法将得到以命令名称为键、按钮为值的全部注册命令
   * </pre>
   *
   * @return 命令名称到按钮的对应表
   */
  public final Hashtable getAllCommand() {
    // Returns the live table rather than a copy, so changes made through it affect later
    // setEnAbleCommand lookups.
    return buttons;
  }

  /**
   * 激活、设置按钮可用状态. <pre>
   * 用户通过调用这个方法将系统允许的某个按钮enable,disable;
   * 这将调用JButton#setEnabled(boolean)实现
   * </pre>
   *
   * @param command 命令的名称,各功能面板将用到这个命令
   * @param enabled true设置button显示enable状态；否则false
   */
  public final void setEnAbleCommand(String command, boolean enabled) {
    Object button = buttons.get(command);

    // A command that was never registered, or was removed, is ignored.
    if (button != null) {
      ((JButton) button).setEnabled(enabled);
    }
  }
}
