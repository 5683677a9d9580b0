package com.beldatra.iview.templates.statusbar;

import com.beldatra.iview.util.CloseIcon;
import com.beldatra.iview.util.IconCloseListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * The content of a BubbleStatusBarItem's popup: the item's message in a text area, or a component
 * given by the caller, on a tooltip-coloured panel; with a close icon at the top right when the
 * item has it enabled.
 */
public class Bubble extends JComponent {

  private static final long serialVersionUID = 1L;

  private static final Color BACKGROUND = new Color(0xff, 0xff, 0xe1);

  /** The message text; present (empty) also when a component is shown. */
  public JTextArea textArea = new JTextArea();

  private CloseIcon closeIcon = null;

  public Bubble(BubbleStatusBarItem item) {
    this(item, null);
  }

  public Bubble(BubbleStatusBarItem item, JComponent component) {
    setLayout(new BorderLayout());
    JPanel body = new JPanel(new BorderLayout());
    body.setBackground(BACKGROUND);
    body.setBorder(BorderFactory.createCompoundBorder(
        BorderFactory.createLineBorder(Color.GRAY), BorderFactory.createEmptyBorder(4, 6, 6, 6)));
    textArea.setEditable(false);
    textArea.setOpaque(false);
    textArea.setFont(item.getFont());
    if (component != null) {
      body.add(component, BorderLayout.CENTER);
    }
    else {
      textArea.setText(item.getMessage());
      body.add(textArea, BorderLayout.CENTER);
    }
    if (item.isCloseIconEnabled()) {
      JLabel closeLabel = new JLabel();
      closeIcon = new CloseIcon(closeLabel);
      closeLabel.setIcon(closeIcon);
      JPanel top = new JPanel(new FlowLayout(FlowLayout.RIGHT, 0, 0));
      top.setOpaque(false);
      top.add(closeLabel);
      body.add(top, BorderLayout.NORTH);
    }
    add(body, BorderLayout.CENTER);
  }

  /** Tells l when the close icon is clicked; does nothing when the item has no close icon. */
  public void addIconCloseListener(IconCloseListener l) {
    if (closeIcon != null) {
      closeIcon.addIconCloseListener(l);
    }
  }
}
