package com.beldatra.iview.templates.statusbar;

import java.awt.event.MouseEvent;

/**
 * Handles the mouse events of a status bar item's label; StatusBarItem routes the label's
 * mouseClicked, mousePressed, mouseReleased and mouseEntered events to these methods.
 */
public interface IStatusBarItemEventHandler {
  void mouseClickedAction(MouseEvent event);

  void mousePressedAction(MouseEvent event);

  void mouseReleasedAction(MouseEvent event);

  void mouseEnteredAction(MouseEvent event);
}
