/*
 * A JButton that paints its border only while an enabled button is under the mouse, reports itself
 * as never focused and is not focus-traversable. It listens to its own mouse and ancestor events:
 * entering paints the border, while exiting, disabling or removal from its ancestor hides it
 * again.
 */
package com.beldatra.iview.commstyle.commini;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

public class BorderlessButton extends JButton implements MouseListener,AncestorListener
{
  public BorderlessButton()
  {
    buttonInit();
  }

  public BorderlessButton(Icon icon)
  {
    super(icon);
    buttonInit();
  }

  public BorderlessButton(String text)
  {
    super(text);
    buttonInit();
  }

  public BorderlessButton(String text,Icon icon)
  {
    super(text,icon);
    buttonInit();
  }

  private void buttonInit()
  {
    setBorderPainted(false);
    addMouseListener(this);
    addAncestorListener(this);
  }

  public void setEnabled(boolean enabled)
  {
    super.setEnabled(enabled);
    // Disabling while the pointer is over the button would otherwise leave the hover border
    // showing until the mouse exits.
    if (!enabled&&isBorderPainted())
    {
      setBorderPainted(false);
      repaint();
    }
  }

  public boolean isFocusTraversable()
  {
    return false;
  }

  public boolean hasFocus()
  {
    return false;
  }

  // MouseListener


  public void mouseEntered(MouseEvent me)
  {
    if (!isBorderPainted()&&isEnabled())
    {
      setBorderPainted(true);
      repaint();
    }
  }

  public void mouseExited(MouseEvent me)
  {
    if (isBorderPainted())
    {
      setBorderPainted(false);
      repaint();
    }
  }

  public void mouseClicked(MouseEvent me)
  {
  }

  public void mousePressed(MouseEvent me)
  {
  }

  public void mouseReleased(MouseEvent me)
  {
  }

  // AncestorListener

  public void ancestorRemoved(AncestorEvent ae)
  {
    // Clears any hover border left on removal, since no exit event may arrive once the button
    // leaves its container.
    setBorderPainted(false);
  }

  public void ancestorMoved(AncestorEvent ae)
  {
  }

  public void ancestorAdded(AncestorEvent ae)
  {
  }
}
