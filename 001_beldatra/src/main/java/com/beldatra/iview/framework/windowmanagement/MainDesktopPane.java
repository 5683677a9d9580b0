/*
 * A JDesktopPane that paints an optional background image stretched over its whole area and lays
 * out its internal frames. Frames added through add get one shared listener; when a frame closes,
 * it selects the first remaining internal frame if none is selected. The inner desktop manager
 * adds its own steps to closing and iconifying. The tiling and cascading methods share one
 * pattern: restore every frame from maximized, split the frames into those to lay out and those
 * left alone, set bounds on the first group, then bring the second group to the front. All sizes
 * come from the pane's current width and height, so a pane not yet laid out gives zero-size
 * frames.
 */
package com.beldatra.iview.framework.windowmanagement;

import com.beldatra.iview.util.DebugTracer;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.beans.PropertyVetoException;
import java.util.Vector;

import javax.swing.DefaultDesktopManager;
import javax.swing.ImageIcon;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * MainDesktopPane
 * 窗口容器，带有背景底图。
 * 提供了窗口的定位功能。
 */
public class MainDesktopPane extends JDesktopPane
{
    //显示窗口的默认大小，占整个程序窗口的75%
    private static final double ORIGINAL_WIDTH_PORTION = 0.75;
    /**
     * Both portions are used by cascadeInternalFrames and getDefaultSizeOfInternaFrame; e.g. a
     * 1000x800 pane gives 750x600 frames.
     */
    private static final double ORIGINAL_HEIGHT_PORTION = 0.75;

    /**
     * Margin in pixels kept from the pane's edges; each new cascade round is also shifted right by
     * this much.
     */
    private static final int GAP_TO_BOUNDS = 5;

    /*
     * 窗口的位置属性
     */
    private int currentxPos = GAP_TO_BOUNDS;
    /**
     * Both are overwritten on every getPosOfNewInternalFrame call, so they only hold the last
     * position it returned.
     */
    private int currentyPos = GAP_TO_BOUNDS; //窗口的当前位置
    /**
     * Diagonal offset used both when cascading and when placing a new frame next to the selected
     * one.
     */
    private static final int X_INCREMENT = 25;
    private static final int Y_INCREMENT = 25; //新窗口的坐标偏移量

    //背景底图
    private Image backGroundimage = null;

    //窗口平铺方式
    public static final int TILEHORIZONTAL = 0;
    /**
     * Modes for tileInternalFrames: horizontal stacks full-width frames top to bottom, vertical
     * puts full-height frames side by side.
     */
    public static final int TILEVERTICAL = 1;

    /**
     * A single instance is shared by every frame, so remove and closeFrame can detach it by
     * identity.
     */
    private DesktopPaneInternalFrameListener internalFrameListener =
            new DesktopPaneInternalFrameListener();

    private IWindowTile windowTileImpl = null;

    /** True while demaxmizeAll runs. */
    private boolean demaxAll = false;

    /** Never set here; a frame selection is ignored while it is true. */
    private boolean redundantSelectFrameFlag = false;

    /**
     * Lower bound on the height from getDefaultSizeOfInternaFrame; the width has no such bound.
     */
    private static final int DEFAULT_MIN_HEIGHT = 300;
    /**
     * Height kept free at the bottom for the icon row when tiling or cascading while any frame is
     * iconified.
     */
    private static final int ICON_HEIGHT = 40;

    /**
     * Live drag mode shows frame contents while dragging; the custom manager replaces the default
     * so that closing and iconifying get the extra steps defined below.
     */
    public MainDesktopPane()
    {
        super();
        SymComponent compListener = new SymComponent();
        addComponentListener(compListener);
        setDragMode(LIVE_DRAG_MODE);
        setDesktopManager(new MainDesktopManager());

        windowTileImpl = new WindowTileImpl(this);
    }

    /**
     * Add a new Component
     * @param comp the component which is to be added
     * @return the added component
     */
    public Component add(Component comp)
    {
       // Only internal frames get the listener; other components are added unchanged.
       if (comp instanceof JInternalFrame)
       {
           ((JInternalFrame)comp).addInternalFrameListener(internalFrameListener);
       }
       return super.add(comp);
    }

    /**
     * Removes the specified component from this container. Overrides
     * this method in the superclass to remove the internalFrameListener, then
     * will do the standard work.
     *
     * @param comp the component to be removed
     */
    public void remove(Component comp)
    {
       // Detaching here stops the shared listener from firing for a frame that is no longer on
       // this pane.
       if (comp instanceof JInternalFrame)
       {
           ((JInternalFrame)comp).removeInternalFrameListener(internalFrameListener);
       }
       super.remove(comp);
    }

    public void setBackGroundImage(ImageIcon imageIcon)
    {
        // A null icon leaves the current image unchanged, while the Image overload accepts null
        // and so clears the background.
        if (imageIcon != null)
        {
            backGroundimage = imageIcon.getImage();
        }
    }

    public void setBackGroundImage(Image image)
    {
        backGroundimage = image;
    }

    public Image getBackGroundImage()
    {
        return backGroundimage;
    }

    /**
     * Paint the component
     *
     * @param g the Graphics context in which to paint
     */
    protected void paintComponent(Graphics g)
    {
        super.paintComponent(g);
        // The image is drawn after the default painting and scaled to the full pane size on every
        // paint, so it stretches with the pane and ignores its aspect ratio.
        if (backGroundimage != null)
        {
            g.drawImage(backGroundimage, 0, 0,
                        this.getWidth(), this.getHeight(), null);
        }
    }

    /**
     * 正常窗口垂直平铺：从左到右平均分布窗口
     */
    public void tileVerticalAllFrames()
    {
        // Width is split evenly with integer division; e.g. 1000 px across 3 frames gives 333 px
        // each and leaves 1 px unused at the right.
        int desktopPaneWidth = this.getWidth();
        int desktopPaneHeight = this.getHeight();

        JInternalFrame[] internalFramesAll = getAllFrames();
        InternalFrame internalFrame = null;

        Vector internalFramesIn = new Vector(); //组合框中的frame
        Vector internalFramesOut = new Vector(); //组合框外的frame·

        //区分组合框内外的frame
        for(int i = 0; i < internalFramesAll.length; i++)
        {
            //因为要修改最大化窗口的位置，所以先将其恢复或者正常位置，呵呵。
            //先把它换到外面，然后统一调整它到正常的位置。
            try
            {
                // A veto is only traced, and the loop goes on with that frame still maximized.
                internalFramesAll[i].setMaximum(false);
            }
            catch (PropertyVetoException ex)
            {
                DebugTracer.trace(ex);
            }

            // Requires every frame on this pane to be an InternalFrame, unlike tileInternalFrames,
            // which checks with instanceof.
            internalFrame = (InternalFrame)internalFramesAll[i];
            // Iconified and unmanaged frames keep their place and are only raised at the end.
            if(internalFrame.isManaged() && ! internalFrame.isIcon())
            {
                internalFramesIn.add(internalFrame);
            }
            else
            {
                internalFramesOut.add(internalFrame);
            }
        }

        //设置框内的internalFrame的大小。
        int internalFrameCount = internalFramesIn.size();
        // With nothing to lay out the method returns before the division below, so it never
        // divides by zero, and the other frames are not raised.
        if(internalFrameCount == 0)
        {
            return; //no need to tile
        }

        int internalFrameWidth = desktopPaneWidth / internalFrameCount;

        //正常窗口为垂直平铺
        for(int i = 0; i < internalFrameCount; i++)
        {
            internalFrame = (InternalFrame)internalFramesIn.elementAt(i);

            if(internalFrame.isMaximum())
            {
                internalFrame.setMaximum(false);
            }

            if(internalFrame.isIcon())
            {
                internalFrame.setIcon(false);
            }

            // Each frame takes the full pane height; frame i starts at i times the frame width.
            internalFrame.setBounds(i * internalFrameWidth, 0,
                                    internalFrameWidth, desktopPaneHeight);
        }

        // Raising the untouched frames afterwards keeps them above the tiled ones.
        for(int i = 0; i < internalFramesOut.size(); i++)
        {
            ((InternalFrame)internalFramesOut.elementAt(i)).moveToFront();
        }
    }

    /**
     *
     * @param mode TILEHORIZONTAL or TILEVERTICAL
     */
    public void tileInternalFrames(int mode)
    {
        int desktopPaneWidth = this.getWidth();
        int desktopPaneHeight = this.getHeight();
        // Set when any frame is iconified; the tiled area then leaves room for the icon row.
        boolean hasIconed = false;

        JInternalFrame[] internalFramesAll = getAllFrames();
        InternalFrame internalFrame = null;

        Vector internalFramesIn = new Vector(); //组合框中的frame
        Vector internalFramesOut = new Vector(); //组合框外的frame·

        //区分组合框内外的frame
        for(int i = 0; i < internalFramesAll.length; i++)
        {
            //因为要修改最大化窗口的位置，所以先将其恢复或者正常位置，呵呵。
            //先把它换到外面，然后统一调整它到正常的位置。
            try
            {
                internalFramesAll[i].setMaximum(false);
            }
            catch (PropertyVetoException ex)
            {
                DebugTracer.trace(ex);
            }

            // Icons are neither tiled nor raised here; frames that are not InternalFrame,
            // unmanaged or not resizable are only raised at the end.
            if(internalFramesAll[i].isIcon())
            {
                hasIconed = true;
            }
            else if(internalFramesAll[i] instanceof InternalFrame &&
                    ((InternalFrame)internalFramesAll[i]).isManaged()
                    && internalFramesAll[i].isResizable())
            {
                internalFramesIn.add(internalFramesAll[i]);
            }
            else
            {
                internalFramesOut.add(internalFramesAll[i]);
            }
        }

        //设置框内的internalFrame的大小。
        int internalFrameCount = internalFramesIn.size();
        if(internalFrameCount == 0)
        {
            return; //no need to tile
        }

        //如果有icon窗口，则将平铺窗口的高度／宽度有问题
        if(hasIconed)
        {
            //因为已经知道有icon窗口得高度或者宽度
            if(desktopPaneHeight > ICON_HEIGHT)
            {
                desktopPaneHeight -= ICON_HEIGHT;
            }
        }

        // Both sizes use integer division; e.g. an 800 px pane with icons tiles over 760 px, and 4
        // frames give 190 px rows. Heights of 40 px or less are not reduced.
        int internalFrameHeight = desktopPaneHeight / internalFrameCount;
        int internalFrameWidth = desktopPaneWidth / internalFrameCount;

        for(int i = 0; i < internalFrameCount; i++)
        {
            internalFrame = (InternalFrame)internalFramesIn.elementAt(i);

            if(internalFrame.isMaximum())
            {
                internalFrame.setMaximum(false);
            }

            if(internalFrame.isIcon())
            {
                internalFrame.setIcon(false);
            }

            // Any other mode value leaves the frames restored but at their old bounds, and the
            // untouched frames are still raised.
            if(mode == TILEHORIZONTAL)
            {
                internalFrame.setBounds(0, i * internalFrameHeight,
                                        desktopPaneWidth, internalFrameHeight);
            }
            else if(mode == TILEVERTICAL)
            {
                internalFrame.setBounds(i * internalFrameWidth, 0,
                                        internalFrameWidth, desktopPaneHeight);
            }
        }
        for(int i = 0; i < internalFramesOut.size(); i++)
        {
            ((JInternalFrame)internalFramesOut.elementAt(i)).moveToFront();
        }
    }

    /**
     * The null branch only traces an error and lays nothing out.
     */
    public void tileFrames()
    {
        if(windowTileImpl != null)
        {
            windowTileImpl.tileFrames();
        }
        else
        {
            DebugTracer.traceError("windowTileImpl is null.");
        }
    }

    /**
     * Reacts to resizes of this pane and forwards them to componentResizedProcess.
     */
    private class SymComponent extends ComponentAdapter
    {
        public void componentResized(ComponentEvent event)
        {
            Object object=event.getSource();
            if(object==MainDesktopPane.this)
                componentResizedProcess();
        }
    }

    /**
     * Only the selected frame is told to adjust through its modifySize; with no selected frame
     * nothing happens. The cast requires the selected frame to be an InternalFrame.
     */
    private void componentResizedProcess() {
        InternalFrame internalFrame = (InternalFrame) this.getSelectedFrame();
        if(internalFrame!=null)
            internalFrame.modifySize();
    }

    //正常窗口层叠：所有窗口依次并列，最上面的在最前
    public void cascadeInternalFrames()
    {
        int posX = 0;
        int posY = 0;

        int desktopPaneWidth = this.getWidth();
        int desktopPaneHeight = this.getHeight();
        boolean hasIconed = false;

        posX = GAP_TO_BOUNDS;
        posY = GAP_TO_BOUNDS;

        JInternalFrame[] internalFrames = getAllFrames();
        InternalFrame internalFrame = null;

        Vector internalFramesIn = new Vector(); //组合框中的frame
        Vector internalFramesOut = new Vector(); //组合框外的frame·

        //区分组合框内外的frame
        for(int i = 0; i < internalFrames.length; i++)
        {
            //因为要修改最大化窗口的位置，所以先将其恢复或者正常位置，呵呵。
            //先把它换到外面，然后统一调整它到正常的位置。
            try
            {
                internalFrames[i].setMaximum(false);
            }
            catch (PropertyVetoException ex)
            {
                DebugTracer.trace(ex);
            }
            if(internalFrames[i].isIcon())
            {
                hasIconed = true;
            }
            else if(internalFrames[i] instanceof InternalFrame &&
                    ((InternalFrame)internalFrames[i]).isManaged()
                    && internalFrames[i].isResizable())
            {
                internalFramesIn.add(internalFrames[i]);
            }
            else
            {
                internalFramesOut.add(internalFrames[i]);
            }
        }

        //堆叠窗口
        int iCascadeLoop = 0;
        int internalFrameCount = internalFramesIn.size();
        // There is no early return when no frame is collected; the loop below just doesn't run.
        if(hasIconed)
        {
            if(desktopPaneHeight > ICON_HEIGHT)
            {
                desktopPaneHeight -= ICON_HEIGHT;
            }
        }

        // Frames are walked from last to first, so the first collected frame gets the last
        // position in the sequence.
        for(int i = internalFrameCount - 1; i >= 0; i--)
        {
            internalFrame = (InternalFrame)internalFramesIn.elementAt(i);
            if(internalFrame.isMaximum())
            {
                internalFrame.setMaximum(false);
            }
            if(internalFrame.isIcon())
            {
                internalFrame.setIcon(false);
            }
            // Each frame is 75% of the pane size, after the icon reduction; e.g. 1000x800 with
            // icons gives 750x570.
            int internalFrameWidth = (int)(desktopPaneWidth*ORIGINAL_WIDTH_PORTION);
            int internalFrameHeight = (int)(desktopPaneHeight*ORIGINAL_HEIGHT_PORTION);

            internalFrame.setBounds(posX, posY,
                                    internalFrameWidth, internalFrameHeight);

            // After each frame the position moves 25 px diagonally; when the next frame would
            // cross the right or bottom margin, a new round starts at the top, 5 px further right
            // per round. E.g. a 1000x800 pane without icons and 750x600 frames: y runs 5, 30, ...,
            // 180, then 205+600 > 795 wraps, so the ninth frame goes to (10,5).
            posX += X_INCREMENT;
            posY += Y_INCREMENT;

            if((posX + internalFrameWidth > desktopPaneWidth - GAP_TO_BOUNDS) ||
               (posY + internalFrameHeight > desktopPaneHeight - GAP_TO_BOUNDS))
            {
                iCascadeLoop ++;
                posX = GAP_TO_BOUNDS + iCascadeLoop * GAP_TO_BOUNDS;
                posY = GAP_TO_BOUNDS;
            }
        }

        for(int i = 0; i < internalFramesOut.size(); i++)
        {
            ((JInternalFrame)internalFramesOut.elementAt(i)).moveToFront();
        }
    }

    /**
     * E.g. a 600x300 pane gives 450x300 rather than 450x225, because the height is raised to at
     * least 300.
     */
    public Dimension getDefaultSizeOfInternaFrame()
    {
        int iWidth = (int)(this.getWidth()*ORIGINAL_WIDTH_PORTION);
        int iHeight = (int)(this.getHeight()*ORIGINAL_HEIGHT_PORTION);

        if (iHeight < DEFAULT_MIN_HEIGHT)
        {
            iHeight = DEFAULT_MIN_HEIGHT;
        }

        return new Dimension(iWidth, iHeight);
    }

    /**
     * 获取下一个新窗口的坐标
     * @return Point
     */
    public Point getPosOfNewInternalFrame(JInternalFrame internalFrame)
    {
        // The new frame goes 25 px right and down from the selected frame, or to the 5 px margin
        // when none is selected. It uses the given frame's current size, so that size must be set
        // before this call.
        if (getSelectedFrame() != null)
        {
            currentxPos = getSelectedFrame().getLocation().x + X_INCREMENT;
            currentyPos = getSelectedFrame().getLocation().y + Y_INCREMENT;
        }
        else
        {
            currentxPos = GAP_TO_BOUNDS;
            currentyPos = GAP_TO_BOUNDS;
        }

        // E.g. a selected frame at (200,100) gives (225,125), but a 700 px wide frame on a 900 px
        // pane crosses the margin (225+700 > 895), so the position falls back to (5,5).
        if (currentxPos + internalFrame.getSize().getWidth() >
            this.getSize().getWidth() - GAP_TO_BOUNDS ||
            currentyPos + internalFrame.getSize().getHeight() >
            this.getSize().getHeight() - GAP_TO_BOUNDS)
        {
            //窗口移到最左上角
            currentxPos = GAP_TO_BOUNDS;
            currentyPos = GAP_TO_BOUNDS;
        }

        return new Point(currentxPos, currentyPos);
    }

    //返回第一个可最大化的窗口
    public JInternalFrame getNextMaximizableInternalFrame()
    {
        // Returns the first maximizable frame in getAllFrames order, or null; closeFrame uses it
        // to pass the maximized state on.
        JInternalFrame[] nextFrames = (JInternalFrame[])null;

        nextFrames = this.getAllFrames();
        if (nextFrames == null)
        {
            return null;
        }

        for (int i = 0; i < nextFrames.length; i++)
        {
            if (nextFrames[i].isMaximizable())
            {
                return nextFrames[i];
            }
        }

        return null;
    }

    /**
     * Set only for the length of the loop, so code called back during these setMaximum calls sees
     * isDemaxAll return true.
     */
    public void demaxmizeAll()
    {
        JInternalFrame[] frames = getAllFrames();
        demaxAll = true;
        if (frames != null)
        {
            for (int i = 0; i < frames.length; i++)
            {
                if (frames[i].isMaximum())
                {
                    try
                    {
                        frames[i].setMaximum(false);
                    }
                    catch (PropertyVetoException ex)
                    {
                        DebugTracer.trace(ex);
                    }
                }
            }
        }
        demaxAll = false;
    }

    /**
     * @return true while demaxmizeAll runs
     */
    public boolean isDemaxAll()
    {
        return demaxAll;
    }

    /**
     * @return true while a frame selection is to be ignored
     */
    public boolean isRedundantSelectFrameFlag()
    {
        return redundantSelectFrameFlag;
    }

    /**
     * Puts the icons of the iconified frames in a row along the bottom of the pane again, after
     * the pane's size changed (full screen on or off).
     */
    public void updateIconifiedFrameLocation()
    {
        // Icons are placed left to right in getAllFrames order from x=0, each flush with the
        // bottom; e.g. two 160x30 icons on a 600 px high pane go to (0,570) and (160,570). They
        // are never wrapped to a second row.
        JInternalFrame[] frames = getAllFrames();
        int x = 0;
        for (int i = 0; i < frames.length; i++)
        {
            if (frames[i].isIcon())
            {
                JInternalFrame.JDesktopIcon icon = frames[i].getDesktopIcon();
                Dimension d = icon.getSize();
                icon.setLocation(x, getHeight() - d.height);
                x += d.width;
            }
        }
    }

    //最小化桌面面板中的所有窗口
    public void minimizeAllWindows()
    {
        // Iconifies each iconifiable frame, then moves focus to the pane itself. Requires every
        // frame to be an InternalFrame.
        JInternalFrame[] frames = getAllFrames();
        if (frames != null)
        {
            for (int i = 0; i < frames.length; i++)
            {
                if (((InternalFrame)frames[i]).isIconifiable())
                {
                    ((InternalFrame)frames[i]).setIcon(true);
                }
            }
        }
        this.requestFocus();
    }

    /**
     * On close, activeFrame picks a new selection if none remains.
     */
    private class DesktopPaneInternalFrameListener extends InternalFrameAdapter
    {
        public void internalFrameClosed(InternalFrameEvent e)
        {
            activeFrame();
        }
    }

    //in case that the current active InternalFrame is closed
    final void activeFrame()
    {
        // Acts only when no frame is selected: it takes the first JInternalFrame among the pane's
        // child components in component order, and a veto on selecting it is traced.
        int i = 0;
        JInternalFrame nextFrame = null;

        if (getSelectedFrame() == null)
        {
            //look for the first InternalFrame in the desktop
            //and set it to be the current frame
            for (i = 0; i < getComponentCount(); i++)
            {
                if (getComponent(i) instanceof JInternalFrame)
                {
                    nextFrame = (JInternalFrame)getComponent(i);
                    break;
                }
            }

            if (nextFrame != null)
            {
                // setSelectedFrame only records the pane's selection; setSelected(true) then makes
                // the frame itself active.
                setSelectedFrame(nextFrame);
                nextFrame.moveToFront();
                try
                {
                    nextFrame.setSelected(true);
                }
                catch (PropertyVetoException ex)
                {
                    DebugTracer.trace(ex);
                }
            }
        }
    }

    private class MainDesktopManager extends DefaultDesktopManager
    {
        public MainDesktopManager()
        {
        }

        /**
         * The default close runs first, then the frame's wasIconOnce client property is reset to
         * false.
         */
        public void closeFrame(JInternalFrame f)
        {
            super.closeFrame(f);

            //in case that the current Frame is closed
            f.putClientProperty("wasIconOnce", Boolean.FALSE);

            // The default close has already removed f from the pane, so the lookup below cannot
            // return it; the first maximizable remaining frame is maximized in its place, keeping
            // a maximized view after the close.
            if (f.isMaximum())
            {
                try
                {
                    f.setMaximum(false);
                    JInternalFrame nextInternalFrame = getNextMaximizableInternalFrame();
                    if (nextInternalFrame != null)
                    {
                        nextInternalFrame.setMaximum(true);
                    }
                }
                catch (PropertyVetoException ex)
                {
                    DebugTracer.trace(ex);
                }
            }

            // The shared listener is detached here as well as in remove.
            f.removeInternalFrameListener(internalFrameListener);
        }

        public void iconifyFrame(JInternalFrame f)
        {
            // Clearing the was-icon mark first makes the default iconify treat the frame as if it
            // had never been iconified.
            setWasIcon(f, Boolean.FALSE);
            super.iconifyFrame(f);

            // A maximized frame is restored after iconifying and put back at its normal bounds if
            // it kept any; those bounds are cleared first so a later restore won't reuse them.
            if (f.isMaximum())
            {
                try
                {
                    //restore the normal bounds of the frame
                    f.setMaximum(false);
                    if (f.getNormalBounds() != null)
                    {
                        Rectangle r = f.getNormalBounds();
                        f.setNormalBounds(null);
                        setBoundsForFrame(f, r.x, r.y, r.width, r.height);
                    }
                }
                catch (PropertyVetoException ex)
                {
                    DebugTracer.trace(ex);
                }
            }
        }
    }
}
