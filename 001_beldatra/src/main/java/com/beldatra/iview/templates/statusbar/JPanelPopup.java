package com.beldatra.iview.templates.statusbar;

import java.awt.Component;
import java.awt.Point;

import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * A lightweight popup: a panel shown in the POPUP_LAYER of the owner's layered pane, placed by
 * screen coordinates. The owner removes it from the layered pane when it is done with it.
 */
public class JPanelPopup extends JPanel {

  private static final long serialVersionUID = 1L;

  private Component owner;

  private Point screenLocation = new Point();

  public JPanelPopup(Component owner) {
    this.owner = owner;
    setOpaque(false);
  }

  /**
   * Sets where the popup's top-left corner goes, in screen coordinates; a shown popup moves there.
   */
  public void setLocationOnScreen(int x, int y) {
    screenLocation = new Point(x, y);
    if (getParent() != null) {
      place();
    }
  }

  /** Sizes the popup to its preferred size. */
  public void pack() {
    setSize(getPreferredSize());
  }

  /**
   * Shows the popup in the layered pane of the invoker's root pane (the owner's when invoker is
   * null); nothing happens when it has none.
   */
  public void show(Component invoker) {
    JRootPane rootPane = SwingUtilities.getRootPane(invoker != null ? invoker : owner);
    if (rootPane == null) {
      return;
    }
    JLayeredPane layeredPane = rootPane.getLayeredPane();
    if (getParent() != layeredPane) {
      layeredPane.add(this, JLayeredPane.POPUP_LAYER);
    }
    place();
    setVisible(true);
    layeredPane.repaint();
  }

  private void place() {
    Point p = new Point(screenLocation);
    SwingUtilities.convertPointFromScreen(p, getParent());
    setBounds(p.x, p.y, getPreferredSize().width, getPreferredSize().height);
    revalidate();
  }
}
