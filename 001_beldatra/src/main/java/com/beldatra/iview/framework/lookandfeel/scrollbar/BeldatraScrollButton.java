/*
 * Paints a Swing scroll bar arrow button with its own skin: a track image stretched over the whole
 * button, an inset vertical gradient chosen by the button's state, a two-tone border whose colors
 * come from UIManager keys, and a chevron three pixels thick. paint checks the states in this
 * order: disabled parent, pressed, rollover, normal. It then calls drawBorder and drawArrow with a
 * rectangle at 0,0 the size of the button. A mouse listener keeps the rollover flag in step with
 * where the button is released, and getPreferredSize makes the button a square of the width given
 * at construction.
 */
package com.beldatra.iview.framework.lookandfeel.scrollbar;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.UIManager;
import javax.swing.plaf.basic.BasicArrowButton;

public class BeldatraScrollButton extends BasicArrowButton
{
	//渐变前背景色
	private static final Color[] normalColors = { new Color(233, 234, 243),
			new Color(191, 193, 215) };

	// 渐变时背景色
	private static final Color[] hoverColors = { Color.white,
			new Color(207, 209, 232) };

	// 渐变后背景色
	private static final Color[] pressedColors = { new Color(210,211,235),
			Color.white };
	
	// 渐变不可用色
	private static final Color[] disableColors = { new Color(233,233,233),
			new Color(193,193,193) };

	private static final int ARROW_WIDTH = 3; // 箭头矩形宽度
	/**
	 * Side length, in pixels, of the square preferred size for any of the four compass directions.
	 */
	private int buttonWidth;

	public BeldatraScrollButton(int direction, int buttonWidth)
	{
		super(direction);
		this.buttonWidth = buttonWidth;
        this.setIcon(BeldatraScrollBarUI.trackHorz);
        this.addMouseListener(new MouseAdapter()
        {
            @Override
            public void mouseReleased(MouseEvent e)
            {
                AbstractButton btn = (AbstractButton) e.getSource();
                ButtonModel model = btn.getModel();
                // e.getPoint is relative to the button while getBounds is in the parent's
                // coordinates, so the point is shifted by the bounds origin before the test, and
                // rollover stays on only if the release happens inside the button. For bounds
                // (20,0,16,16), a release at (5,5) becomes (25,5), which is inside, so rollover is
                // set.
                Rectangle rect = btn.getBounds();
                if(rect.contains(e.getPoint().getX() + rect.x, e.getPoint().getY() + rect.y))
                {
                    model.setRollover(true);
                }
                else
                {
                    model.setRollover(false);
                }
            }
        });
	}

	@Override
	public void paint(Graphics g)
	{
		Color oldColor = g.getColor();

        // Enabled state is read from the parent, not the button, so the button's own enabled flag
        // does not change its look here.
        boolean isEnable = this.getParent().isEnabled();
		
		boolean isPressed = this.getModel().isPressed();
		boolean isRollOver = this.getModel().isRollover();
		int w = this.getWidth();
		int h = this.getHeight();
		int x = 0;
		int y = 0;
        if(isEnable)
        {
            if(this.getDirection() == BasicArrowButton.SOUTH || this.getDirection() == BasicArrowButton.NORTH)
            {
                // Vertical arrows (NORTH, SOUTH) use the vertical track image and all other
                // directions the horizontal one. The image is stretched to w by h and drawn first
                // so the gradient and border paint over it.
                g.drawImage(BeldatraScrollBarUI.trackVert.getImage(), 0, 0, w, h, BeldatraScrollBarUI.trackVert.getImageObserver());
            }
            else
            {
                g.drawImage(BeldatraScrollBarUI.trackHorz.getImage(), 0, 0, w, h, BeldatraScrollBarUI.trackHorz.getImageObserver());
            }
            // Pressed is checked before rollover, so a pressed button under the pointer shows the
            // pressed colors.
            if (isPressed)
            {
                Graphics2D g2d = (Graphics2D) g;
                // The gradient spans y=0 to y=h but fills only the area inset by 2 pixels on every
                // side, leaving the outer two-pixel ring for drawBorder; a 16x16 button fills
                // 12x12 starting at (2,2).
                GradientPaint paint = new GradientPaint(x, y, pressedColors[0], x, h, pressedColors[1]);
                g2d.setPaint(paint);
                g2d.fillRect(2, 2, w - 4, h-4);
                
                //绘制边框
                Rectangle r = new Rectangle(x, y, w, h);
                drawBorder(g, r, (Color)UIManager.get("ScrollBar.thumbActiveHighlight"),
                    (Color)UIManager.get("ScrollBar.thumbActiveDark"));
            }
            else if (isRollOver)
            {
                Graphics2D g2d = (Graphics2D) g;
                GradientPaint paint = new GradientPaint(x, y, hoverColors[0], x, h, hoverColors[1]);
                g2d.setPaint(paint);
                g2d.fillRect(2, 2, w - 4, h - 4);
                
                //绘制边框
                Rectangle r = new Rectangle(x, y, w, h);
                drawBorder(g, r, (Color)UIManager.get("ScrollBar.thumbActiveHighlight"),
                    (Color)UIManager.get("ScrollBar.thumbActiveDark"));
            }
            else
            {
                Graphics2D g2d = (Graphics2D) g;
                GradientPaint paint = new GradientPaint(x, y, normalColors[0], x, h, normalColors[1]);
                g2d.setPaint(paint);
                g2d.fillRect(2, 2, w - 4, h - 4);
                
                //绘制边框
                Rectangle r = new Rectangle(x, y, w, h);
                drawBorder(g, r, (Color)UIManager.get("ScrollBar.thumbNormalHighlight"),
                    (Color)UIManager.get("ScrollBar.thumbNormalDark"));
            }
        }
        else
        {
            // The disabled path mirrors the enabled one with the disabled track images, gradient
            // and border keys, and has no pressed or rollover check.
            if(this.getDirection() == BasicArrowButton.SOUTH || this.getDirection() == BasicArrowButton.NORTH)
            {
                g.drawImage(BeldatraScrollBarUI.disableTrackVert.getImage(), 0, 0, w, h, BeldatraScrollBarUI.disableTrackVert.getImageObserver());
            }
            else
            {
                g.drawImage(BeldatraScrollBarUI.disableTrackHorz.getImage(), 0, 0, w, h, BeldatraScrollBarUI.disableTrackHorz.getImageObserver());
            }
            Graphics2D g2d = (Graphics2D) g;
            GradientPaint paint = new GradientPaint(x, y, disableColors[0], x, h, disableColors[1]);
            g2d.setPaint(paint);
            g2d.fillRect(2, 2, w - 4, h - 4);
            
            //绘制边框
            Rectangle r = new Rectangle(x, y, w, h);
            drawBorder(g, r, (Color)UIManager.get("ScrollBar.thumbDisableHighlight"),
                (Color)UIManager.get("ScrollBar.thumbDisableDark"));
        }
		
		//绘制箭头
		Rectangle r = new Rectangle(x, y, w, h);
		// The arrow is drawn last so it sits on top of the gradient and border in every state.
		drawArrow(g, r, this.getDirection(), isEnable);
		
		// Restores the caller's color, since the fill, border and arrow steps change it.
		g.setColor(oldColor);
	}
	
	/**
	 * Draws a rounded two-tone frame inside r. The highlight color forms the outer edge lines,
	 * each shortened by two pixels at both ends, plus single pixels one in from each corner, and
	 * the dark color forms a second ring one pixel further in. For a 16x16 rectangle the top
	 * highlight line runs from x=2 to x=13 at y=0 and the top dark line from x=2 to x=13 at y=1.
	 */
	private void drawBorder(Graphics g, Rectangle r, Color highlight, Color dark)
    {
        int x = r.x;
        int y = r.y;
        int w = r.width;
        int h = r.height;
        
        //绘制表面边框
        g.setColor(highlight);
        g.drawLine(x + 2, y, x + w - 3, y); //上
        g.drawLine(x + 2, y + h - 1, x + w - 3, y + h - 1); //下
        g.drawLine(x, y + 2, x, y + h - 3); //左
        g.drawLine(x + w - 1, y + 2, x + w - 1, y + h - 3); // 右
        //绘制四个角的边框
        g.drawLine(x + 1, y + 1, x + 1, y + 1);
        g.drawLine(x + w - 2, y + 1, x + w - 2, y + 1);
        g.drawLine(x + 1, y + h - 2, x + 1, y + h -2);
        g.drawLine(x + w - 2, y + h - 2, x + w - 2, y + h -2);
        
        g.setColor(dark);
        g.drawLine(x + 2, y + 1, x + w - 3, y + 1); //上
        g.drawLine(x + 2, y + h - 2, x + w - 3, y + h - 2); //下
        g.drawLine(x + 1, y + 2, x + 1, y + h - 3); //左
        g.drawLine(x + w - 2, y + 2, x + w - 2, y + h - 3); // 右
    }
	
	// 画箭头
	private void drawArrow(Graphics g, Rectangle r, int arrowDirection, boolean isEnable)
	{
	    Color oldColor = g.getColor();
		int w = r.width;
		int h = r.height;
		// Enabled arrows use the ScrollBar.arrowEnableColor key; disabled ones reuse the disabled
		// border's dark color.
		if(isEnable)
		{
			g.setColor((Color)UIManager.get("ScrollBar.arrowEnableColor"));
		}
		else
		{
			g.setColor((Color)UIManager.get("ScrollBar.thumbDisableDark"));
	    }
		
		// Each branch draws two diagonal strokes meeting at a tip and repeats them ARROW_WIDTH
		// times, shifting one pixel away from the tip on each pass, to build a chevron three
		// pixels thick. For NORTH with a 16x16 rectangle at 0,0, the tip is at (8,5) with strokes
		// to (4,9) and (12,9), and the same strokes are repeated one and two pixels lower.
		if (arrowDirection == BasicArrowButton.NORTH)
		{
			int x = r.x + w / 2;
			int y = r.x + h / 3;
			for (int i = 0; i < ARROW_WIDTH; i++)
			{
				g.drawLine(x, y + i, x - w / 4, y + w / 4 + i);
				g.drawLine(x, y + i, x + w / 4, y + w / 4 + i);
			}
		}
		else if (arrowDirection == BasicArrowButton.SOUTH)
		{
			int x = r.x + w / 2;
			int y = r.x + h * 2 / 3;
			for (int i = 0; i < ARROW_WIDTH; i++)
			{
				g.drawLine(x, y - i, x - w / 4, y - w / 4 - i);
				g.drawLine(x, y - i, x + w / 4, y - w / 4 - i);
			}
		}
		else if (arrowDirection == BasicArrowButton.EAST)
		{
			// Horizontal arrows size their strokes by h/4 and shift the tip along x; for EAST in
			// 16x16 the tip is at (10,8) with strokes back to (6,4) and (6,12).
			int x = r.x + w * 2 / 3;
			int y = r.x + h / 2;
			for (int i = 0; i < ARROW_WIDTH; i++)
			{
				g.drawLine(x - i, y, x - h / 4 - i, y - h / 4);
				g.drawLine(x - i, y, x - h / 4 - i, y + h / 4);
			}
		}
		else if (arrowDirection == BasicArrowButton.WEST)
		{
			int x = r.x + w / 3;
			int y = r.x + h / 2;
			for (int i = 0; i < ARROW_WIDTH; i++)
			{
				// For WEST the passes shift toward larger x, away from a tip on the left; in 16x16
				// the tip is at (5,8).
				g.drawLine(x + i, y, x + w / 4 + i, y - w / 4);
				g.drawLine(x + i, y, x + w / 4 + i, y + w / 4);
			}
		}
		// Puts back the color that was set before the arrow was drawn.
		g.setColor(oldColor);
	}
	
    /*
	 * (non-Javadoc)
	 *
	 * @see javax.swing.plaf.basic.BasicArrowButton#getPreferredSize()
	 */
	@Override
	public Dimension getPreferredSize()
	{
		int direction = this.getDirection();
		// Any of the four compass directions gets a buttonWidth square, and any other direction
		// value gets 0x0, so such a button takes no space.
		if (direction == BasicArrowButton.NORTH
				|| direction == BasicArrowButton.SOUTH
				|| direction == BasicArrowButton.WEST
				|| direction == BasicArrowButton.EAST)
		{
			return new Dimension(buttonWidth, buttonWidth);
		}
		else
		{
			return new Dimension(0, 0);
		}
	}
}
