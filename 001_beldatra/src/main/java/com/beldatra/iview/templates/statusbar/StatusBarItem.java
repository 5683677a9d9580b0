package com.beldatra.iview.templates.statusbar;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.commstyle.commini.UIObjectDescriptionNotCorrectException;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.templates.utils.GenericListener;
import com.beldatra.iview.templates.utils.MultiRowToolTip;
import com.beldatra.iview.util.TypeConverter;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolTip;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * View in MVC. <br>
 * This Class define the base class of sub status bar items. <br>
 */
public class StatusBarItem extends JPanel
{
    private static IviewLogger logger = IviewLogger.getLogger(StatusBarItem.class, "IVIEW" );
    
    /**
     * blink timer
     */
    protected Timer timer = null;
    
    /**
     * one second
     */
    private static final int ONE_SEC = 1000;

    /**
     * timer delay 
     */
    protected int timerDelay = ONE_SEC;

    /**
     * desc
     */
    private DescContainer desc = null;   
    
    /**
     * event handler
     */
    private transient IStatusBarItemEventHandler statusBarItemEventHandler = null;

    /**
     * serial number, used to order the items
     */
    private int serialNo = Integer.MAX_VALUE;
    
    /**
     * my text label
     */
    protected JLabel m_label = new JLabel()
    {
        private MultiRowToolTip tempTip;
        
        /**
         * the point will show tip
         */
        private Point retTipPoint = new Point();
        
        // The tip is kept so the custom location can measure the tip actually shown; it wraps to
        // at most 10 lines.
        public JToolTip createToolTip()
        {
            MultiRowToolTip tip = new MultiRowToolTip();
            tip.setMaxLineNumber(10);
            tempTip = tip;
            
            tip.setComponent(this);
            return tip;
        }
        
        
        public Point getToolTipLocation(MouseEvent event) 
        {
            String jVersion = System.getProperty("java.version");
            
            // Only runtimes whose version string begins with "1.5" use the custom placement;
            // others keep the Swing default.
            if(null != jVersion && jVersion.startsWith("1.5"))
            {
                return getToolTipLocation(this, tempTip, event);
            }
            else
            {
                // the super is ok !
                return super.getToolTipLocation(event);
            }
        }
        
        /**
         * computes the tip location so that the tip stays inside the main frame.
         * @param comp JComponent
         * @param tip JToolTip
         * @param event MouseEvent
         * @return JToolTip's Location
         */
        private Point getToolTipLocation(JComponent comp,
                                            JToolTip tip,
                                            MouseEvent event) 
        {
            if(null == comp)
            {
                return null;
            }

            // tempTip is null until the first tooltip is created, so one is made here.
            if(null == tip)
            {
                tip = createToolTip();
            }
            
            // While the tip is showing, the last point is reused so the tip does not follow the
            // mouse.
            if(tip.isShowing())
            {
                return retTipPoint;
            }
            
            Point point = comp.getLocationOnScreen();
            Rectangle mainFrm = FrameworkUtilities.getMainFrame().getBounds();
            
            String text = comp.getToolTipText();

            tip.setTipText(text);
            Dimension size = tip.getPreferredSize();

            // check to make the tooltip remain in the window
            if(point.y + event.getY() + size.height > 
                                            mainFrm.y + mainFrm.height)
            {
                // Points are relative to the label. When the tip would pass the bottom of the main
                // frame, it is placed above the cursor. Example: label at screen y 700, mouse y
                // 10, tip height 40, frame bottom 740: 750 > 740, so the tip goes to y -30.
                retTipPoint = new Point(event.getX(), event.getY() - size.height);
            }
            else
            {
                retTipPoint = new Point(event.getX(), event.getY());
            }

            return retTipPoint;
        }
    };
    /**
     * style info.
     */
    private MessageStyleInfo defaultMessageStyleInfo = new MessageStyleInfo();
    private boolean bNeedResetToDefaultStyle = false;
    /**
     * One runnable is shared. Several refreshes from other threads before it runs overwrite
     * message, so each queued run shows only the latest text.
     */
    private RefreshRunnable runnable = new RefreshRunnable();

    /**
     * refresh  runn able
     */
    private final class RefreshRunnable implements Runnable
    {
        /**
         * the str
         */
        private String message = null;

        public void run()
        {
            refreshItem(message);
        }
    }

    /**
     * creates a new StatusBarItem.
     * 
     * @param desc
     *            String
     */
    public StatusBarItem(String desc)
    {
        // This constructor reads no parameters: the serial number stays Integer.MAX_VALUE and the
        // default style is an empty MessageStyleInfo.
        this.desc = new DescContainer(desc);
        
        // set the layout
        setLayout( new GridLayout() );
        setBorder(BorderFactory.createLoweredBevelBorder());
        // adds the label to the panel
        add(m_label);
        m_label.setName(this.desc.getDescName());
        updateMessageStyleInfo(defaultMessageStyleInfo);

        statusBarItemEventHandler = new DefaultStatusBarItemEventHandler(this);
        setupCustomizableListeners();
    }

    /**
     * constructor.
     * 
     * @param desc
     *            DescContainer
     * @exception UIObjectDescriptionNotCorrectException
     */
    public StatusBarItem(DescContainer desc) throws UIObjectDescriptionNotCorrectException
    {
        try
        {
            this.desc = desc;
            // The root parent is cast to CommStyleInfo. A failed cast, or any other error below,
            // becomes UIObjectDescriptionNotCorrectException and the label is not set up.
            CommStyleInfo root = (CommStyleInfo)this.desc._getRootParent();
            
            // sets plugins icon
            if(null != root && null != root.getPluginName())
            {
                // Items of a plug-in take their icon from the plug-in's resources and keep none
                // when messageIcon is absent; other items use the global ResourceMng.
                String iconName =
                    this.desc.getParasItemValue("messageIcon");
                if(null != iconName)
                {
                defaultMessageStyleInfo.messageIcon = 
                    root.getResource().getIcon(iconName);
                }
            }
            else
            {
                defaultMessageStyleInfo.messageIcon = 
                    ResourceMng.getInstance().getIcon(this.desc.getParasItemValue(
                            "messageIcon"), false);
            }
            
            // sets font
            defaultMessageStyleInfo.messageFont = 
                ResourceMng.getInstance().getFont(this.desc.getParasItemValue(
                        "messageFont"));
            
            // sets foreground
            defaultMessageStyleInfo.messageColor = 
                ResourceMng.getInstance().getColor(this.desc.getParasItemValue(
                        "messageColor"));
            
            // sets blink
            defaultMessageStyleInfo.bFlash = (Boolean)
                TypeConverter.getParameter(this.desc.getParasItemValue(
                        "flash"), Boolean.class);
            
            // sets default message position.
            defaultMessageStyleInfo.iLayout = (Integer)
                TypeConverter.getParameter(this.desc.getParasItemValue(
                        "layout"), Integer.class);
            
            // gets the serial number
            try
            {
                // Integer.parseInt also throws NumberFormatException for a missing value, so an
                // absent or non-numeric serialnumber gives Integer.MAX_VALUE and the item sorts
                // after numbered ones.
                serialNo = 
                    Integer.parseInt(this.desc.getParasItemValue("serialnumber"));
            }
            catch(NumberFormatException ne)
            {
                serialNo = Integer.MAX_VALUE;
            }
        }
        catch (Exception ex)
        {
            logger.trace(ex.getMessage(),ex);
            throw new UIObjectDescriptionNotCorrectException(
                "StatusBarItem cannot be created from given DESC");
        }
        
        // set the layout
        setLayout( new GridLayout() );
        setBorder(BorderFactory.createLoweredBevelBorder());
        // adds the label to the panel
        add(m_label);
        m_label.setName(this.desc.getDescName());
        updateMessageStyleInfo(defaultMessageStyleInfo);

        statusBarItemEventHandler = new DefaultStatusBarItemEventHandler(this);
        setupCustomizableListeners();
    }

    /**
     * refresh the item text
     * 
     * @param text
     *            String
     */
    public void refreshItem(String text)
    {
        // A style from refreshItemStyle, or a new default from setDefaultMessageStyleInfo, is
        // undone or applied here, before the text changes.
        if (bNeedResetToDefaultStyle && SwingUtilities.isEventDispatchThread())
        {
            updateMessageStyleInfo(defaultMessageStyleInfo);
            bNeedResetToDefaultStyle = false;
        }

        // Off the event thread the text is applied later through invokeLater; on it, the text is
        // applied at once.
        if (!SwingUtilities.isEventDispatchThread())
        {
            runnable.message = text;
            SwingUtilities.invokeLater(runnable);
        }
        else
        {
            setText(text);
        }
    }

    /**
     * set text for local use
     * 
     * @param text
     *            String
     */
    private void setText(String text)
    {
        // Null hides the label and clears its text and tooltip. An empty string keeps the label
        // visible but removes the tooltip, since setToolTipText(null) unregisters it.
        if (text == null)
        {
            m_label.setVisible(false);
            m_label.setText("");
            m_label.setToolTipText(null);
        }
        else
        {
            m_label.setVisible(true);
            m_label.setText(text);
            if ("".equals(text))
            {
                m_label.setToolTipText(null);
            }
            else
            {
                m_label.setToolTipText(text);
            }
        }
    }

    /**
     * get item label text.
     * 
     * @return String
     */
    public String getText()
    {
        return m_label.getText();
    }

    /**
     * <code>equals</code> - Checks whether the object passed as a parameter
     * equals the object passed as this.
     *
     * @param param Object
     * @return boolean
     */
    public boolean equals(Object param)
    {
        // Equality and hashCode both rest on the ID, so two items with the same description name
        // are equal; StatusBar relies on this when removing from its order.
        if (param instanceof StatusBarItem)
        {
            return equalsWith((StatusBarItem)param);
        }
        return false;
    }

    /**
     * hashCode
     * 
     * @return int
     */
    public int hashCode()
    {
        String id = getID();
        return (null == id ? 0 : id.hashCode());
    }

    /**
     * the local use method
     * 
     * @param other
     *            StatusBarItem
     * @return boolean
     */
    private boolean equalsWith(StatusBarItem other)
    {
        return ResourceUtil.areEquals(getID(), other.getID());
    }

    /**
     * refresh item text and style.
     * 
     * @param text
     *            String
     * @param style
     *            MessageStyleInfo
     */
    public void refreshItem(String text, MessageStyleInfo style)
    {
        if (!SwingUtilities.isEventDispatchThread())
        {
            final String queuedText = text;
            final MessageStyleInfo queuedStyle = style;
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    refreshItem(queuedText, queuedStyle);
                }
            });
            return;
        }

        // refresh item
        refreshItem(text);

        // refresh item style
        refreshItemStyle(style);
    }

    /**
     * refresh the item stile to given style info.
     * 
     * @param style
     *            MessageStyleInfo
     */
    public void refreshItemStyle(MessageStyleInfo style)
    {
        updateMessageStyleInfo(style);

        // The style set here lasts until the next refreshItem(text), which first restores the
        // default style. refreshItem(text, style) sets the text before the style, so the new style
        // is not reset at once.
        bNeedResetToDefaultStyle = true;
    }

    /**
     * set style to be default style.
     * 
     * @param defautlStyle
     *            MessageStyleInfo
     */
    public void setDefaultMessageStyleInfo(MessageStyleInfo defautlStyle)
    {
        // The new default is not applied now but on the next refreshItem(text).
        defaultMessageStyleInfo = defautlStyle;
        bNeedResetToDefaultStyle = true;
    }

    /**
     * update m_lable's style.
     * @param style MessageStyleInfo
     */
    private void updateMessageStyleInfo(MessageStyleInfo style)
    {
        // A null style changes nothing.
        if (style != null)
        {
            // sets the plugins icon
            if (style.messageIcon != null)
            {
                m_label.setIcon(style.messageIcon );
            }
            else
            {
                m_label.setIcon(null);
            }

            // sets the font
            m_label.setFont(style.messageFont);

            // sets the foreground color
            m_label.setForeground(style.messageColor);
            
            // sets the layout
            switch (style.iLayout)
            {
            // Layout -1 aligns right, 0 centre and 1 left; any other value keeps the current
            // alignment.
            case -1:
                m_label.setHorizontalAlignment(SwingConstants.RIGHT);
                break;
            case 0:
                m_label.setHorizontalAlignment(SwingConstants.CENTER);
                break;
            case 1:
                m_label.setHorizontalAlignment(SwingConstants.LEFT);
                break;
            default:
                break;
            }           

            // if the plug-ins percent bar can blink
            if (style.bFlash)
            {
                // The timer is created once, with timerDelay as it is now, and is not started
                // here; later changes to timerDelay do not reach an existing timer.
                if (timer == null)
                {
                    timer = new Timer(timerDelay,
                        new java.awt.event.ActionListener()
                    {
                        public void actionPerformed(ActionEvent ev)
                        {
                            timerActionPerformed();
                        }
                    });
                }
            }
            else if (timer != null)
            {
                // With flashing off, any timer is stopped and dropped, so a later flash style
                // creates a new one.
                timer.stop();
                timer = null;
            }
        }
    }

    /**
     * Gets the ID of this StatusBarItem.
     * 
     * @return String
     */
    public String getID()
    {
        return desc.getDescName();
    }

    /**
     * To attach listeners to possible movements of the MouseEvent .
     */
    public void setupCustomizableListeners()
    {
        // attaches button listeners if the handler is not null
        if (statusBarItemEventHandler != null)
        {
            // mouse click
            m_label.addMouseListener((MouseListener)GenericListener.create(MouseListener.class,
                "mouseClicked", statusBarItemEventHandler, "mouseClickedAction"));

            // mouse button press
            m_label.addMouseListener((MouseListener)GenericListener.create(MouseListener.class,
                "mousePressed", statusBarItemEventHandler, "mousePressedAction"));

            // mouse button release
            m_label.addMouseListener((MouseListener)GenericListener.create(MouseListener.class,
                "mouseReleased", statusBarItemEventHandler, "mouseReleasedAction"));

            // Mouse enter button
            m_label.addMouseListener((MouseListener)GenericListener.create(MouseListener.class,
                "mouseEntered", statusBarItemEventHandler, "mouseEnteredAction"));
        }
    }

    /**
     * blink the item label.
     */
    public void timerActionPerformed()
    {
        // Each tick flips visibility. With the default delay of ONE_SEC, the label shows for one
        // second and hides for the next, a two-second cycle.
        m_label.setVisible(!m_label.isShowing());
    }
    
    /**
     * get this plug-in StatusBarItem Serial Number
     * @return int 
     */
    public int getSerialNumber() 
    {
        return serialNo;
    }
    
   
    /**
     * set tooltip text
     * 
     * @param text
     *            String
     */
    public void setToolTipText(String text)
    {
    	// The label fills the panel, so the tooltip is set on both; the label's tooltip is
    	// replaced again at the next text refresh.
    	super.setToolTipText(text);
        m_label.setToolTipText(text);
    }
    
}
