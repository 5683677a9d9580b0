package com.beldatra.iview.templates.statusbar;

import com.beldatra.iview.util.ScreenToolKit;

import java.awt.event.MouseEvent;

import javax.swing.JPopupMenu;

/**
 * Event handler , default. If need more user operations, like user's hotkeys.
 * We can define our own handler that implements IStatusBarItemEventHandler
 * interface
 * 
 */
public class DefaultStatusBarItemEventHandler
                            implements IStatusBarItemEventHandler {
  /**
   * installPopupMenu runs inside the constructor, so an override runs before the subclass's own
   * fields are initialised.
   */
  private StatusBarItem eventHandlerOwner;

  /**
   * Constructor of default handler
   * 
   * @param eventHandlerOwner
   *          : the event handler owner of the handler
   */
  public DefaultStatusBarItemEventHandler(StatusBarItem eventHandlerOwner) {
    super();
    this.setEventHandlerOwner(eventHandlerOwner);
    installPopupMenu();
  }

  private void setEventHandlerOwner(StatusBarItem eventHandlerOwner) {
    this.eventHandlerOwner = eventHandlerOwner;
  }

  public void mouseClickedAction(MouseEvent event) {
    // Only double clicks are acted on.
    if (event.getClickCount() == 2) {
      doubleClickAction(event);
    }
  }

  public void mousePressedAction(MouseEvent event) {
  }

  public void mouseReleasedAction(MouseEvent event) {
    // just for windows
    if (event.isPopupTrigger()) {
      displayPopupMenu(event);
    }
  }

  public void mouseEnteredAction(MouseEvent event) {
  }

  public void displayPopupMenu(MouseEvent event) {
    // Stays null unless an override of installPopupMenu builds it.
    if (popupMenu != null) {
      ScreenToolKit.showPopupMenu(popupMenu, event);
    }
  }

  public void doubleClickAction(MouseEvent event) {
    // do nothing, you can override it to perform an action
  }

  public void installPopupMenu() {
    // do nothing, you can override it to build your own popup menu
  }

  public void clearMessageActionPerformed() {
    eventHandlerOwner.refreshItem(null);
  }

  public void resetMessageActionPerformed() {
    eventHandlerOwner.refreshItem("Ready...");
  }

  protected JPopupMenu popupMenu = null;
}
