/*
 * Handles clicks on application menu items: it makes sure the clicked application is launched or
 * brought forward, then runs the item's command through CommandManager only if the authority
 * checks allow it. The constructor reroutes the button's action listeners to this instance, and
 * actionPerformed drives the launch and the command call. checkViewAndActionForCommand and
 * getAuthorityAction decide whether the command may run. When a command is refused or raises its
 * exception flag, showBlankFrame shows the application with a blank internal frame instead.
 */
package com.beldatra.iview.framework.applicationmanagement;

import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.iview.commstyle.commandmng.CommandSource;
import com.beldatra.iview.commstyle.commandmng.authority.AuthorityAction;
import com.beldatra.iview.commstyle.commandmng.authority.AuthorityView;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.OptionPane;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventListener;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

public class AppMenuCmdSrc extends CommandSource
{
  private static IviewLogger logger = IviewLogger.getLogger(AppMenuCmdSrc.class);

  static ResourceBundle res = ResourceMng.getInstance().getResourceBundleFromPropertyFile(
          "mainfrm/iview/framework/applicationmanagement/Res");

  /**
   * If this action associates a <code>AbstractButton</code>,
   * get the button representing this command, if there is no button,
   * return null.
   * @return the button.
   */
  @Override
  public AbstractButton getButton()
  {
      return super.getButton();
  }
  /**
   * Constructor.
   * @param button - the action`s buttom.
   */
  public AppMenuCmdSrc(AbstractButton button)
  {
    super(button);
    // Any CommandSource listener already on the button, which may include this instance, is
    // removed before this one is added, so a click reaches exactly one CommandSource; buttons
    // without an action keep their listeners untouched.
    if (getButton() != null && getButton().getAction() != null)
    {
        EventListener eventListeners[] =
                getButton().getListeners(ActionListener.class);
        // remove CommandSource from listener list
        for (int i = 0; i < eventListeners.length; i++)
        {
            if (eventListeners[i] instanceof CommandSource)
            {
                getButton().removeActionListener((ActionListener)eventListeners[i]);
            }
        }
        getButton().addActionListener(this);
    }

  }

  @Override
  public void actionPerformed(ActionEvent evt)
  {
      // Only app menu items take this path; any other button falls back to the plain CommandSource
      // behaviour.
      if(getButton() instanceof AppMenuItemProperties)
      {
        AppMenuItemProperties appMnuItm = (AppMenuItemProperties)getButton();
        boolean bool = appMnuItm.isBlankInteralFrame() ;
        // The blank-frame choice is set first, so it is already in place when the application is
        // launched or shown.
        ApplicationManager.getInstance().setBlankFrame(bool);
        String appId = appMnuItm.getAPPId();

        try
        {
          if(ApplicationLauncher.getAppLauncher().isAppLaunched(appId))
          {
            ApplicationManager.getInstance().showApplication(appId);
          }
          else
          {
            ApplicationManager.getInstance().launchApplication(appId, true);
          }
        }
        catch(InvalidApplicationException e)
        {
          logger.trace("Application is not launched because " + appId
                  + " not exists in application folder");
          return;
        }
        // Checked again after the calls above, so no command runs unless the launcher reports the
        // application as launched.
        if(false == ApplicationLauncher.getAppLauncher().isAppLaunched(appId))
        {
          logger.trace("launching the application " + appId + " has failed");
          return;
        }


        if(appMnuItm.isCommand())
        {
          if(false == checkViewAndActionForCommand(getCommand()))
          {
            showBlankFrame(appId);
            OptionPane.showErrorDialog(FrameworkUtilities.getMainFrame(), res
                .getString("commandFailed"));
            return;
          }
          // The flag is cleared before invoke so that a flag seen afterwards comes from this call,
          // and it is cleared again after handling so it does not carry over to the next click.
          CommandManager.getInstance().setExceptionFlag(getCommand().toString(),false);
          CommandManager.getInstance().invoke(this,evt);
          if(CommandManager.getInstance().getExceptionFlag(getCommand().toString()))
          {
            showBlankFrame(appId);
            CommandManager.getInstance().setExceptionFlag(getCommand().toString(),false);
          }
        }
      }
      else
      {
        super.actionPerformed(evt);
      }
  }

  private void showBlankFrame(String appId)
  {
    ApplicationManager.getInstance().setBlankFrame(true);
    try
    {
      ApplicationManager.getInstance().showApplication(appId);
    }
    catch(InvalidApplicationException e)
    {
      logger.trace("Application is not launched");
    }
  }

  /**
   * Returns false if any source refuses the command: first the AuthorityAction registered for the
   * id, or else the AuthorityView, then the button's own menu item action. If none of them is
   * found, the command is allowed.
   */
  private boolean checkViewAndActionForCommand(final String cmdId)
  {
    CommandManager cmM = CommandManager.getInstance();
    AuthorityAction cmAction = cmM.getAction(cmdId);
    if(null != cmAction)
    {
      boolean b1 =  cmAction.isActionVisible();
      boolean b2 = cmAction.isActionEnabled();
      if(false == b1 || false == b2)
      {
        return false;
      }
    }
    else
    {


      AuthorityView iv = cmM.getAuthorityViewAction(cmdId);
      if(null != iv)
      {
        // Enablement is asked only when the security info check passes; otherwise b2 stays false
        // and the command is refused even if the view is visible.
        boolean b = cmM.securityInfoCheck(cmdId);
        boolean b1 = iv.isVisible(cmdId);
        boolean b2 = false;
        if(b)
        {
          b2 = iv.isEnabled(cmdId);
        }
        if(false == b1 || false == b2)
        {
          return false;
        }
      }
    }

    AbstractAction authorityAction = getAuthorityAction(getButton());
    if (null != authorityAction &&
            authorityAction instanceof AuthorityAction &&
            null != (AuthorityAction)authorityAction)
    {
        boolean b1 = ((AuthorityAction)authorityAction).isActionVisible();
        boolean b2 = ((AuthorityAction)authorityAction).isActionEnabled();
        if(false == b1 || false == b2)
        {
          return false;
        }
    }
    return true;
  }

  /**
   * Only the three app menu item types supply a menu item action; any other button gives null,
   * which skips the final check.
   */
  private AbstractAction getAuthorityAction(AbstractButton button)
  {
      if (button instanceof AppMenuItem)
      {
          return ((AppMenuItem)button).getMenuItemAction();
      }
      else if (button instanceof AppRadioButtonMenuItem)
      {
          return ((AppRadioButtonMenuItem)button).getMenuItemAction();
      }
      else if (button instanceof AppCheckboxMenuItem)
      {
          return ((AppCheckboxMenuItem)button).getMenuItemAction();
      }
      return null;
  }
}
