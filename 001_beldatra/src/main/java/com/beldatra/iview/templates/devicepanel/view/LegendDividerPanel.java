/*
 * Draws the narrow strip between the device display and its legend, and lets the user open or
 * close the legend by clicking a small black triangle on it. The constructor sizes the strip from
 * the divider image and the device panel's configured height, then attaches the click and motion
 * handlers and registers with the tooltip manager. paintComponent tiles the divider image and
 * draws the triangle facing one way or the other depending on whether the legend panel is visible.
 * Clicks inside the triangle's box fire the expand or close event on the device panel, and mouse
 * moves over it set a matching tooltip. endTask detaches the handlers and the device panel.
 */
package com.beldatra.iview.templates.devicepanel.view;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.ToolTipManager;
import javax.swing.border.BevelBorder;

/**
 * The class is used to display the little panel between the display panel and legend panel.
 */
class LegendDividerPanel extends JPanel
{
	private ResPropertiesBundle res = ResPropertiesBundle.getInstance();
	/**
	 * Static, so one image is shared by every divider; its width sets the strip width and the
	 * horizontal tiling step.
	 */
	private static ImageIcon dividerImageIcon = new ImageIcon(LegendDividerPanel.class.getResource("divider.gif"));
	private DevicePanel devicePanel = null;
	private transient MouseListener mouseListener = new MouseHandler();
	private transient MouseMotionListener mouseMotionListener = new MouseMotionHandler();

	/**
	 * Triangle corners; together they span the box x 3..8, y 20..32, which isInArea uses for hit
	 * testing.
	 */
	private static final int upX = 3;
	private static final int upY = 20;
	private static final int leftX = 3;
	private static final int leftY = 32;
	private static final int rightX = 8;
	private static final int rightY = 26;
	/**
	 * Mirrors the triangle horizontally when the legend is hidden: 3+5 gives 8 and 8-5 gives 3, so
	 * the corners become (8,20), (3,26), (8,32) instead of (3,20), (8,26), (3,32).
	 */
	private int xSub = 5;
	private static final int MAX_SIZE = 1000;

	LegendDividerPanel(DevicePanel aDevicePanel)
	{
		devicePanel = aDevicePanel;
		addMouseListener(mouseListener);
		addMouseMotionListener(mouseMotionListener);

		setLayout(new BorderLayout());
		setBorder(new BevelBorder(BevelBorder.RAISED));

		Dimension dpDim = devicePanel.getModel().getConfigureUtilities().getPanelSize();

		// Two pixels wider than the image to leave room for the background-coloured columns at x 0
		// and 1 drawn in paintComponent.
		Dimension d = new Dimension(dividerImageIcon.getIconWidth() + 2, dpDim.height);

		setPreferredSize(d);
		setMaximumSize(new Dimension(d.width, MAX_SIZE));
		setMinimumSize(d);
		// Needed for the text set by setToolTipText in mouseMoved to be shown.
		ToolTipManager.sharedInstance().registerComponent(this);
	}

	/**
	 * After this call no handlers fire, and paintComponent falls back to the legend-visible shape
	 * because devicePanel is null.
	 */
	void endTask()
	{
		removeMouseListener(mouseListener);
		removeMouseMotionListener(mouseMotionListener);
		mouseListener = null;
		mouseMotionListener = null;
		devicePanel = null;

		ToolTipManager.sharedInstance().unregisterComponent(this);
	}

	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		// Tiling starts at 1 and steps by the image size until the whole strip is covered.
		for (int divierX = 1; divierX < this.getWidth(); divierX += dividerImageIcon.getIconWidth())
		{
			for (int dividerY = 1; dividerY < this.getHeight(); dividerY += dividerImageIcon.getIconHeight())
			{
				dividerImageIcon.paintIcon(this, g, divierX, dividerY);
			}
		}

		Graphics2D g2D = (Graphics2D) g;
		g2D.setPaint(this.getBackground());
		// Overpaints the two leftmost columns with the background colour, separating the strip
		// from the display beside it.
		g2D.drawLine(0, 0, 0, getHeight() - 1);
		g2D.drawLine(1, 0, 1, getHeight() - 1);

		GeneralPath path = new GeneralPath();

		if (devicePanel != null && devicePanel.legendPanel != null && !devicePanel.legendPanel.isVisible())
		{
			path.append(new Line2D.Double(upX + xSub, upY, rightX - xSub, rightY), true);
			path.append(new Line2D.Double(rightX - xSub, rightY, leftX + xSub, leftY), true);
			path.append(new Line2D.Double(leftX + xSub, leftY, upX + xSub, upY), true);
		} else
		{
			path.append(new Line2D.Double(upX, upY, rightX, rightY), true);
			path.append(new Line2D.Double(rightX, rightY, leftX, leftY), true);
			path.append(new Line2D.Double(leftX, leftY, upX, upY), true);
		}
		g2D.setPaint(Color.black);
		g2D.fill(path);
	}

	boolean isInArea(int x, int y)
	{
		// The mirrored and unmirrored triangles share the same box, so one test serves both
		// states.
		return x >= leftX && x <= rightX && y >= upY && y <= leftY;
	}

	class MouseHandler extends MouseAdapter
	{
		public void mouseClicked(MouseEvent evt)
		{
			int x = evt.getX();
			int y = evt.getY();

			if (isInArea(x, y))
			{
				// The action depends on the legend's visibility at click time, and the repaint
				// flips the triangle to match the new state.
				if (!devicePanel.legendPanel.isVisible())
				{
					devicePanel.fireLegendExpandingEvent();
				} else
				{
					devicePanel.fireLegendClosingEvent();
				}
				LegendDividerPanel.this.repaint();
			}
		}
	}

	class MouseMotionHandler extends MouseMotionAdapter
	{
		public void mouseMoved(MouseEvent evt)
		{
			int x = evt.getX();
			int y = evt.getY();

			if (isInArea(x, y))
			{
				if (!devicePanel.legendPanel.isVisible())
				{
					// The device panel may add its own text after the localized open or close
					// label.
					String toolTipText = devicePanel.getLegendToolTipOpenApMsg();
					if (toolTipText != null)
					{
						LegendDividerPanel.this.setToolTipText(res.getString("OpenLegend") + toolTipText);
					} else
					{
						LegendDividerPanel.this.setToolTipText(res.getString("OpenLegend"));
					}
				} else
				{
					String toolTipText = devicePanel.getLegendToolTipCloseApMsg();
					if (toolTipText != null)
					{
						LegendDividerPanel.this.setToolTipText(res.getString("CloseLegend") + toolTipText);
					} else
					{
						LegendDividerPanel.this.setToolTipText(res.getString("CloseLegend"));
					}
				}
			} else
			{
				// Clearing the text outside the triangle keeps a tooltip from showing over the
				// rest of the strip.
				LegendDividerPanel.this.setToolTipText(null);
			}
		}
	}
}
