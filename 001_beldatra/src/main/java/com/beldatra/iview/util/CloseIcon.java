/*
 * Draws an 8-by-8 close cross on a parent component and turns clicks on it into close events. The
 * constructor attaches mouse, motion and property listeners to the parent. They move the icon
 * between normal, hover and pressed states, and they swap the parent's tooltip while the pointer
 * is over the icon. paintIcon records where the cross was last drawn, and hit testing relies on
 * that position, so it is only meaningful after the icon has been painted once. A left press and a
 * left release that both land on the icon call close() on every registered IconCloseListener.
 */
package com.beldatra.iview.util;

import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.util.adapter.ResourceMngHelper;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;

public class CloseIcon extends JComponent implements Icon
{
    private static IviewLogger logger = IviewLogger.getLogger(CloseIcon.class,
        "IVIEW");
    
    /**
     * res may be null; DEFAULTTOOLTIP then falls back to the literal "Close".
     */
    static ResourceBundle res = 
        ResourceMngHelper.getResourceBundleFromPropertyFile("mainfrm/iview/util/Res");

	private final Color COLOR_MOUSE_HOVER = new Color(255,153,0);
	
	private final Color COLOR_MOUSE_PRESSED = new Color(153,102,0);

    private final Color COLOR_MOUSE_NORMAL = new Color(94,94,94);
	
	/**
	 * 鼠标移动到关闭图标上
	 */
	private static final String ICON_STATUS_HOVER = "hover";
	
	/**
	 * 鼠标在关闭图标上按下，并未放开
	 */
	private static final String ICON_STATUS_PRESSED = "pressed";
	
	/**
	 * 初始状态
	 */
	private static final String ICON_STATUS_NORMAL = "normal";
	
	/**
	 * 当前关闭图标状态
	 */
	private String iconStatus;
	
	/**
	 * 关闭图标长宽
	 */
	private static final int ICON_HEIGHT = 8;	
	private static final int ICON_WIDTH = 8;
	
	// 关闭图标的坐标
	private int bound_x = 0;
	private int bound_y = 0;

    private JComponent parent = null;

    /**
     * Starts true because the constructor registers the listeners; setEnabled uses this flag to
     * avoid adding or removing them twice.
     */
    private boolean enabled = true;

    private MouseListener mouseListener = null;
	
    private  MouseMotionListener mouseMotionListener = null;
	
    private EventListenerList listeners = new EventListenerList();
	
	/**
	 * 默认Tooltip
	 */
    private static final String DEFAULTTOOLTIP = (res==null) ? "Close" : res.getString("CloseIcon_ToolTip");
	
	/**
	 * 主组建注册的Tooltip
	 */
	private String parentToolTip = null;
	
	/**
	 * 主组建注册属性变化listener
	 */
	private PropertyChangeListener tooltipListener = null;
	
	/**
	 * Set only by a left press on the icon, or by setMousePressed; any left release clears it, so
	 * only a press that began on the icon can close.
	 */
	private boolean pressed = false;
	
    /**
     * 构造函数
     */
    public CloseIcon(JComponent parent)
    {
    	super();
        this.parent = parent;
		iconStatus = ICON_STATUS_NORMAL;
		// Keeps the parent's own tooltip so it can be restored when the pointer leaves the icon.
		// When there is none, the parent gets the default text and parentToolTip stays null, so
		// leaving the icon later clears the tooltip.
		parentToolTip = parent.getToolTipText();
		this.setName("CloseIcon");
		if (parentToolTip == null) {
			setParentToolTip(DEFAULTTOOLTIP);
		}
		
		// The listeners are created lazily and cached in fields, so setEnabled can remove and
		// re-add the same instances.
		parent.addMouseListener(getMouseListener());
        parent.addMouseMotionListener(getMouseMotionListener());
        parent.addPropertyChangeListener(getTooltipListener());
	}

    /**
     * Disabling detaches all three listeners from the parent, so hover, click and tooltip tracking
     * all stop; paintIcon then draws the greyed colour.
     */
    public void setEnabled(boolean enabled)
    {
        if (this.enabled == enabled)
        {
            return;
        }
        this.enabled = enabled;
        if (!enabled)
        {
            parent.removeMouseListener(mouseListener);
            parent.removeMouseMotionListener(mouseMotionListener);
            parent.removePropertyChangeListener(tooltipListener);
        }
        else
        {
            parent.addMouseListener(mouseListener);
            parent.addMouseMotionListener(mouseMotionListener);
            parent.addPropertyChangeListener(tooltipListener);
        }
    }
    
    private MouseMotionListener getMouseMotionListener()
    {
        
        if (mouseMotionListener == null)
        {
            mouseMotionListener = new MouseMotionAdapter()
            {
                public void mouseMoved(MouseEvent e)
                {
                    // Runs on every move over the parent, so entering the icon area switches to
                    // hover and shows the icon tooltip, and any other point restores the parent's
                    // own tooltip.
                    if (isCloseIcon(e))
                    {
                        setIconStatus(ICON_STATUS_HOVER);
                        setToolTip(getIconToolTip());
                    }
                    else
                    {
                        setIconStatus(ICON_STATUS_NORMAL);
                        setToolTip(getParentToolTip());
                    }
                }
            };
        }
        return mouseMotionListener;
    }
    
    /**
     * Subclasses can override this to show a different text while the pointer is over the icon.
     */
    protected String getIconToolTip()
    {
        return DEFAULTTOOLTIP;
    }
    
    private MouseListener getMouseListener()
	{
		if (mouseListener == null)
		{
			mouseListener = new MouseAdapter()
			{
				public void mouseEntered(MouseEvent e)
				{
					// Re-entering with the button still held after a press on the icon shows the
					// pressed state again. The hover state is shown only when getModifiers() is 0,
					// meaning no button or modifier key is held.
					if (isCloseIcon(e))
					{
						if (pressed)
						{
							setIconStatus(ICON_STATUS_PRESSED);
						}
						else if (e.getModifiers() == 0)
						{
							setIconStatus(ICON_STATUS_HOVER);
						}
					}
				}

				public void mouseExited(MouseEvent e)
				{
					// Any exit from the parent resets the look, but pressed is left set, so
					// dragging back in before release can still close.
					setIconStatus(ICON_STATUS_NORMAL);
				}

				public void mousePressed(MouseEvent evt)
				{
					if(isCloseIcon(evt) && SwingUtilities.isLeftMouseButton(evt))
					{
                        pressed = true;
						setIconStatus(ICON_STATUS_PRESSED);
					}
				}

				public void mouseReleased(MouseEvent e)
				{
					if (SwingUtilities.isLeftMouseButton(e))
					{
					    // Closing needs both a press that started on the icon and a release inside
					    // the icon area; releasing elsewhere only cancels the press.
					    if(pressed && isCloseIcon(e))
					    {
					        setIconStatus(ICON_STATUS_NORMAL);
	                        processCloseEvent();
					    }
					    pressed = false;
					}
				}
			};
		}
		return mouseListener;
	}
	
	/**
	 * Lets outside code set or clear the pressed flag that mouseEntered and mouseReleased read.
	 */
	public void setMousePressed(boolean b)
	{
		pressed = b;
	}

	private PropertyChangeListener getTooltipListener()
	{
		if (tooltipListener == null)
		{
			tooltipListener = new PropertyChangeListener()
			{
				public void propertyChange(PropertyChangeEvent evt)
				{
					// JComponent stores its tooltip under the "ToolTipText" client property, so
					// this listener sees every setToolTipText call on the parent.
					if (evt.getPropertyName().equals("ToolTipText"))
                    {
						// Ignores the icon's own default text, so swapping the tooltip while
						// hovering does not overwrite the remembered parent text.
						if (!DEFAULTTOOLTIP.equals(evt.getNewValue()))
                        {
							parentToolTip = (String)evt.getNewValue();
                        }
                    }
				}
			};
		}
		return tooltipListener;
	}
	
	protected String getParentToolTip()
	{
		return parentToolTip;
	}
	
	/**
	 * Skips the call when the text is unchanged (both null, or areEquals reports a match), so no
	 * redundant property change reaches the listener above.
	 */
	protected void setParentToolTip(String tooltip)
	{
		String oldTip = parent.getToolTipText();
		
		//判断是否和旧值相同
		if(tooltip==null)
		{
			if(oldTip==null)
			{
				return;
			}
		}
		else
		{
			if(ResourceUtil.areEquals(tooltip, oldTip))
			{
				return;
			}
		}
		parent.setToolTipText(tooltip);
	}

	/**
	 * 设置Tooltip消息		
	 */
	private synchronized void setToolTip(final String tip)
	{
		
		// The parent's tooltip is changed only on the event dispatch thread; calls from other
		// threads are queued with invokeLater.
		if (SwingUtilities.isEventDispatchThread())
        {
			setParentToolTip(tip);
        }
		else
        {
			SwingUtilities.invokeLater(new Runnable()
			{
                public void run()
				{
                    setParentToolTip(tip);
				}
			});
        }
	}

	
	
	/**
	 * 设置图标状态		
	 */
	private synchronized void setIconStatus(final String status)
	{
        // Repaints the parent only when the state actually changes, so constant mouse movement
        // over the icon does not repaint on every event.
        if (iconStatus == null || !iconStatus.equals(status))
        {
            iconStatus = status;
            parent.repaint();
        }
	}
	
    /**
     * <p>
     * 如果图标关闭可使用该方法注册事件
     * </p>
     * 
     * @param closeListener IconCloseListener
     */
    public void addIconCloseListener(IconCloseListener closeListener)
    {

        listeners.add(IconCloseListener.class, closeListener);
    }

    /**
     * <p>
     * 移除关闭事件
     * </p>
     * 
     * @param closeListener IconCloseListener
     */
    public void removeIconCloseListener(IconCloseListener closeListener)
    {

        listeners.remove(IconCloseListener.class, closeListener);
    }

    /**
     * Each listener's exception is caught and logged at trace level, so one failing listener does
     * not stop the rest from being notified.
     */
    private void processCloseEvent()
    {

        Object[] ls = listeners.getListeners(IconCloseListener.class);
        for (IconCloseListener listenr : (IconCloseListener[])ls)
        {
            try
            {
                listenr.close();
            }
            catch (Exception e)
            {

                CloseIcon.logger.trace(e.getMessage(), e);
            }

        }
    }
	
    /**
     * Reports the area where the cross was last painted, not the component's own layout bounds.
     */
    public Rectangle getBounds()
    {

        return new Rectangle(bound_x, bound_y, ICON_WIDTH, ICON_HEIGHT);
    }

    public boolean isCloseIcon(MouseEvent evt)
    {

        return getMouseBounds().contains(evt.getPoint());
    }

    /**
     * The hit area is wider than the drawn cross: it runs from bound_x to the parent's right edge
     * over the full height. With width 100 and bound_x 88, it covers x 88 to 99 at any y.
     */
    protected Rectangle getMouseBounds()
    {

        return new Rectangle(this.bound_x,
            0,
            parent.getWidth() - bound_x,
            parent.getHeight());
    }

    public int getIconHeight()
    {

        return ICON_HEIGHT;
    }

    public int getIconWidth()
    {

        return ICON_WIDTH;
    }

    /**
     * Draws straight onto the parent's graphics at the last painted position. It bypasses the
     * Swing repaint queue and disposes the graphics it obtained.
     */
    public void repaint()
    {

        if (null != parent)
        {

            Graphics g = parent.getGraphics();
            try
            {
                paintIcon(parent, g, bound_x, bound_y);
            }
            finally
            {
                if (g != null)
                {
                    g.dispose();
                }
            }
        }
    }

    public void paintIcon(Component c, Graphics g, int x, int y)
    {

        if (g == null)
        {

            throw new IllegalArgumentException("Graphics is null.");
        }
        // These coordinates are the only source of the position used by getBounds and the hit
        // test.
        bound_x = x;
        bound_y = y;

        // The status strings are compared separately, so an unknown status leaves the graphics'
        // current colour in use.
        if(enabled)
        {
            if (ICON_STATUS_NORMAL.equals(iconStatus))
            {
                g.setColor(COLOR_MOUSE_NORMAL);
            }
            if(ICON_STATUS_HOVER.equals(iconStatus))
            {
                g.setColor(COLOR_MOUSE_HOVER);
            }
            if(ICON_STATUS_PRESSED.equals(iconStatus))
            {
                g.setColor(COLOR_MOUSE_PRESSED);
            }
        }
        else
        {
            // A disabled icon is drawn in the normal grey brightened twice. The strokes below are
            // three adjacent lines per diagonal, which makes the cross about three pixels thick.
            // At x=0 and y=0 the main line runs from (0,0) to (8,8), touching nine pixels in each
            // direction.
            g.setColor(COLOR_MOUSE_NORMAL.brighter().brighter());
        }
        
        // 划左上角到右下角的主对角线
        g.drawLine(x, y, x + ICON_WIDTH, y + ICON_HEIGHT);

        // 划左下角到右上角的副对角线
        g.drawLine(x, y + ICON_HEIGHT, x + ICON_WIDTH, y);

        // 划平行的右下角到左上角的主对角线（内移1）
        g.drawLine(x + 1, y, x + ICON_WIDTH, y + ICON_HEIGHT - 1);

        // 划平行的左下角到右上角的副对角线（内移1）
        g.drawLine(x, y + ICON_HEIGHT - 1, x - 1 + ICON_WIDTH, y);

        // 划平行的左上角到右下角的主对角线（向下内移1）
        g.drawLine(x, y + 1, x + ICON_WIDTH - 1, y + ICON_HEIGHT);

        // 划平行的左下角到右上角的副对角线（向右内移1）
        g.drawLine(x + 1, y + ICON_HEIGHT, x + ICON_WIDTH, y + 1);
    }
}
