/*
 * Binds a Swing button to the command manager: each click goes through actionPerformed to
 * CommandManager.getInstance().invoke with this source, the button's action command names the
 * command, and a processor can be attached for later lookup.
 */
package com.beldatra.iview.commstyle.commandmng;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventListener;

import javax.swing.AbstractButton;

public class CommandSource implements ActionListener
{
  private AbstractButton m_button;
  public AbstractButton getButton()
  {
    return m_button;
  }
  public CommandSource(AbstractButton button)
  {
    m_button=button;
    if (m_button!=null)
    {
      // Dropping every earlier listener leaves this as the button's only action listener, and the
      // button starts disabled until setEnabled turns it on.
      EventListener[] listens=m_button.getListeners(ActionListener.class);
      for (int i=0;i<listens.length;i++)
        m_button.removeActionListener((ActionListener)listens[i]);
      m_button.addActionListener(this);
      m_button.setEnabled(false);
    }
  }
  public String getCommand()
  {
    return m_button.getActionCommand();
  }
  public void setEnabled(boolean state)
  {
    m_button.setEnabled(state);
  }
  private ICommandProcessor m_commandProcessor=null;
  public boolean setCommandProcessor(ICommandProcessor processor)
  {
    m_commandProcessor=processor;
    return true;
  }
  public ICommandProcessor getCommandProcessor()
  {
    return m_commandProcessor;
  }
  public void actionPerformed(ActionEvent e)
  {
    CommandManager.getInstance().invoke(this,e);
  }
}
