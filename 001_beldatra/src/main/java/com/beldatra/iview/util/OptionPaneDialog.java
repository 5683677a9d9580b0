/*
 * A Swing dialog that places itself over the component that invoked it and keeps itself on the
 * screen. setLocationRelativeTo first finds the nearest Window or Applet holding the invoker. If
 * there is none, or either one is not showing, the dialog is centred on the screen. Otherwise it
 * centres over the invoker, moves beside it when the bottom would overflow, and finally clamps the
 * result to the screen edges.
 */
package com.beldatra.iview.util;

import com.beldatra.iview.util.log.IviewLogger;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;

import javax.swing.JDialog;

/**
 * 
 *         This class offers a custom Dialog object which replaces the default
 *         Dialog object offered by swing.<br>
 *         This Dialog positions itself relative to an invoking component
 *         and keeps itself on the screen.
 */
public class OptionPaneDialog extends JDialog
{

	/** Logger for this class */
	private static IviewLogger	logger				= IviewLogger.getLogger(OptionPaneDialog.class,
																	"IVIEW");

	public OptionPaneDialog(Dialog parent,String title,boolean modal)
	{
		super(parent,title,modal);
	}

	public OptionPaneDialog(Frame parent,String title,boolean modal)
	{
		super(parent,title,modal);
	}

	@Override
	public void setLocationRelativeTo(Component invoker)
	{
		Container container = null;
		// A null invoker leaves container null, so the screen-centring branch below is taken.
		if (invoker != null)
		{
			if ((invoker instanceof Window) || (invoker instanceof Applet))
			{
				container = (Container) invoker;
			} else
			{
				Container ancestor = invoker.getParent();
				while (ancestor != null)
				{
					if ((ancestor instanceof Window) || (ancestor instanceof Applet))
					{
						container = ancestor;
						break;
					}
					ancestor = ancestor.getParent();
				}
			}
		}
		if (invoker == null || !invoker.isShowing() || container == null || !container.isShowing())
		{
			Dimension owner_sz = getSize();
			Dimension screenSize = getToolkit().getScreenSize();
			setLocation((screenSize.width - owner_sz.width) / 2,
				(screenSize.height - owner_sz.height) / 2);
		} else
		{
			Dimension invokerSize = invoker.getSize(); // The Size of the ivokerComponent
			Point invokerScreenLoc; // The location of the invoker on the screen
			if (!(container instanceof Applet))
			{
				// Each getLocation is relative to its parent, so adding them up to and including
				// the container's own location gives screen coordinates.
				invokerScreenLoc = new Point(0,0); // The Origin for the heirarcy
				Component c = invoker;
				while (c != null)
				{
					Point loc = c.getLocation(); // The Location of the component c
					invokerScreenLoc.x += loc.x;
					invokerScreenLoc.y += loc.y;
					if (c == container)
					{
						break;
					}
					c = c.getParent();
				}
			} else
			{
				invokerScreenLoc = invoker.getLocationOnScreen();
			}
			// Get the Bounds for this Window
			Rectangle windowBounds = getBounds();
			StringBuffer buffer = new StringBuffer(16);
			buffer.append(
				"OptionPaneDialog invokerSize = (").append(invokerSize.width).append(", ").append(invokerSize.height).append("), ");
			buffer.append(
				"invokerScreenLocation = (").append(invokerScreenLoc.x).append(", ").append(invokerScreenLoc.y).append("), ");
			buffer.append(
				"windowBounds = (").append(windowBounds.width).append(", ").append(windowBounds.height).append(")");
			logger.trace(buffer.toString());
			// Shift binds looser than minus, so the difference is halved: an invoker 400 wide at
			// x=100 and a window 200 wide give dx = 100 + 100 = 200.
			int dx = invokerScreenLoc.x + (invokerSize.width - windowBounds.width >> 1);
			int dy = invokerScreenLoc.y + (invokerSize.height - windowBounds.height >> 1);
			final Dimension s = getToolkit().getScreenSize();
			// When the bottom overflows, the dialog is pinned to the screen bottom and set beside
			// the invoker: to its right if the invoker starts in the left half of the screen,
			// otherwise to its left.
			if (dy + windowBounds.height > s.height)
			{
				dy = s.height - windowBounds.height;
				if (invokerScreenLoc.x < s.width >> 1)
				{
					dx = invokerScreenLoc.x + invokerSize.width;
				} else
				{
					dx = invokerScreenLoc.x - windowBounds.width;
				}
			}
			if (dx + windowBounds.width > s.width)
			{
				dx = s.width - windowBounds.width;
			}
			StringBuffer buffer2 = new StringBuffer(16);
			buffer2.append("OptionPaneDialog (dx , dy) = (").append(dx).append(", ").append(dy).append(")");
			logger.trace(buffer2.toString());
			// These clamps run last, so a window larger than the screen is pinned at the top-left
			// corner.
			if (dx < 0)
			{
				dx = 0;
			}
			if (dy < 0)
			{
				dy = 0;
			}
			setLocation(dx,dy);
		}
	}
}
