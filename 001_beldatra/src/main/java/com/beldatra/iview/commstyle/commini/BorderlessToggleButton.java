/*
 * A toggle button that shows its outline only while the mouse is over it or while it is selected,
 * and that paints its own face through an inner UI delegate. Each constructor turns border
 * painting off, registers the button as its own mouse listener and installs the inner delegate.
 * The enter and exit handlers flip the border-painted flag. Both paintBorder and the delegate's
 * paint read that flag to choose between the hover outline, the hover fill and the plain
 * background. Focus is always reported as absent, so the delegate's focus painting never runs.
 */
package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.framework.lookandfeel.button.BeldatraButtonListener;

import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicButtonListener;
import javax.swing.plaf.basic.BasicHTML;
import javax.swing.plaf.metal.MetalToggleButtonUI;
import javax.swing.text.View;

public class BorderlessToggleButton extends JToggleButton implements MouseListener
{
	public BorderlessToggleButton()
	{
		super();
		setName("BorderlessToggleButton");
		setBorderPainted(false);
		addMouseListener(this);
		super.setUI(new ToggleButtonUI());
	}

	public BorderlessToggleButton(Icon icon)
	{
		super(icon);
		setName("BorderlessToggleButton");
		setBorderPainted(false);
		addMouseListener(this);
		super.setUI(new ToggleButtonUI());
	}

	public BorderlessToggleButton(String text)
	{
		super(text);
		setName("BorderlessToggleButton");
		setBorderPainted(false);
		addMouseListener(this);
		super.setUI(new ToggleButtonUI());
	}

	public BorderlessToggleButton(String text, Icon icon)
	{
		super(text, icon);
		setName("BorderlessToggleButton");
		setBorderPainted(false);
		addMouseListener(this);
		super.setUI(new ToggleButtonUI());
	}

	/**
	 * Overridden so a look-and-feel switch reinstalls the inner delegate instead of the default
	 * toggle-button UI from UIManager.
	 */
	public void updateUI()
	{
		setUI(new ToggleButtonUI());
	}

	/**
	 * Disabling a hovered button clears its outline at once, and mouseEntered will not set it
	 * again while the button is disabled.
	 */
	public void setEnabled(boolean b)
	{
		super.setEnabled(b);
		if (!b && isBorderPainted())
		{
			setBorderPainted(false);
			repaint();
		}
	}

	/**
	 * Always false, so keyboard traversal skips the button.
	 */
	public boolean isFocusTraversable()
	{
		return false;
	}

	public boolean hasFocus()
	{
		return false;
	}

	public void mouseClicked(MouseEvent e)
	{
	}

	public void mousePressed(MouseEvent e)
	{
	}

	public void mouseReleased(MouseEvent e)
	{
	}

	/**
	 * Only enabled buttons get the hover outline.
	 */
	public void mouseEntered(MouseEvent e)
	{
		if (!isBorderPainted() && isEnabled())
		{
			setBorderPainted(true);
			repaint();
		}
	}

	/**
	 * Clears the hover flag on exit whether or not the button is enabled.
	 */
	public void mouseExited(MouseEvent e)
	{
		if (isBorderPainted())
		{
			setBorderPainted(false);
			repaint();
		}
	}

	/**
	 * Draws the toolbar border while hovered or selected; otherwise the
	 * default border painting is used.
	 */
	protected void paintBorder(Graphics g)
	{
		// Hovered buttons get a one-pixel outline in ToolbarButton.borderColor, and unhovered
		// selected buttons keep it too. Only buttons that are neither hovered nor selected fall
		// back to the standard border painting.
		if (isBorderPainted())
		{
			if ((getModel().isArmed() && getModel().isPressed()) || getModel().isSelected())
			{
				g.setColor(UIManager.getColor("ToolbarButton.borderColor"));
				g.drawRect(0, 0, getBounds().width - 1, getBounds().height - 1);
			}
			else
			{
				g.setColor(UIManager.getColor("ToolbarButton.borderColor"));
				g.drawRect(0, 0, getBounds().width - 1, getBounds().height - 1);
			}
		}
		else if (getModel().isSelected())
		{
			g.setColor(UIManager.getColor("ToolbarButton.borderColor"));
			g.drawRect(0, 0, getBounds().width - 1, getBounds().height - 1);
		}
		else
		{
			super.paintBorder(g);
		}
	}

	/**
	 * Metal toggle delegate whose paint lays out and draws the background, icon, text and focus
	 * itself.
	 */
	protected class ToggleButtonUI extends MetalToggleButtonUI
	{
		/**
		 * Fills the inside of the button with the toolbar pressed background.
		 */
		protected void paintButtonPressed(Graphics g, AbstractButton b)
		{
			// The one-pixel inset on each side leaves the edge free for the outline drawn by
			// paintBorder.
			g.setColor(UIManager.getColor("ToolbarButton.pressedBackground"));
			g.fillRect(1, 1, b.getBounds().width - 2, b.getBounds().height - 2);
		}

		protected BasicButtonListener createButtonListener(AbstractButton b)
		{
			return new BeldatraButtonListener(b);
		}

		public void paint(Graphics g, JComponent c)
		{
			AbstractButton b = (AbstractButton) c;
			FontMetrics fontMetrics = g.getFontMetrics();
			Rectangle viewRect = new Rectangle(b.getSize());
			Insets insets = c.getInsets();

			viewRect.x += insets.left;
			viewRect.y += insets.top;
			// viewRect.x already holds insets.left here, so subtracting it along with insets.right
			// leaves the inner width. For example, width 60 with left 3 and right 2 gives x 3 and
			// width 55.
			viewRect.width -= (insets.right + viewRect.x);
			viewRect.height -= (insets.bottom + viewRect.y);

			Rectangle iconRect = new Rectangle();
			Rectangle textRect = new Rectangle();

			g.setFont(c.getFont());
			// Fills iconRect and textRect and returns the text to draw, which may be clipped. The
			// icon-text gap is zero when there is no text.
			String text = SwingUtilities.layoutCompoundLabel(
					c,
					fontMetrics,
					b.getText(),
					b.getIcon(),
					b.getVerticalAlignment(),
					b.getHorizontalAlignment(),
					b.getVerticalTextPosition(),
					b.getHorizontalTextPosition(),
					viewRect,
					iconRect,
					textRect, b.getText() == null ? 0 : b.getIconTextGap());

			g.setColor(b.getBackground());

			ButtonModel model = b.getModel();

			// Armed-and-pressed or selected buttons get the pressed fill. Otherwise an opaque
			// button is filled with the hover colour only while hovered, and only when its
			// "background" client property is missing or false, or is true while the background
			// equals Button.background.
			if ((model.isArmed() && model.isPressed()) || model.isSelected())
			{
				paintButtonPressed(g, b);
			}
			else if (b.isOpaque())
			{
				Boolean isFromRole = (Boolean) b.getClientProperty("background");
				if (BorderlessToggleButton.this.isBorderPainted() &&
						(isFromRole == null || !isFromRole.booleanValue() ||
								(b.getBackground() == UIManager.getColor("Button.background") && isFromRole.booleanValue())))
				{
					g.setColor(UIManager.getColor("ToolbarButton.reoverBackground"));
					g.fillRect(1, 1, b.getBounds().width - 2, b.getBounds().height - 2);
				}
			}

			// Paint the Icon
			if (b.getIcon() != null)
			{
				paintIcon(g, b, iconRect);
			}

			// Draw the Text
			if (text != null && text.length() > 0)
			{
				// HTML text is painted through the view that BasicHTML stored on the component;
				// plain text goes through paintText.
				View v = (View) c.getClientProperty(BasicHTML.propertyKey);
				if (v != null)
				{
					v.paint(g, textRect);
				}
				else
				{
					paintText(g, (JComponent) b, textRect, text);
				}
			}

			// Never true for this button, because hasFocus is overridden to return false.
			if (b.isFocusPainted() && b.hasFocus())
			{
				// paint UI specific focus
				paintFocus(g, b, viewRect, textRect, iconRect);
			}
		}
	}

}
