/*
 * Paints a scroll bar whose track and thumb come from skin images loaded once through SkinManager,
 * with the thumb framed by a two-colour border that has clipped corners. An inner TrackListener
 * sends mouse events to the progressMouse* handlers, which swap the per-instance thumb icons and
 * border colours and then repaint. paintThumb reads those fields on the next paint. isDragged is
 * set by a left-button drag over the thumb and cleared on release, and it stops enter and exit
 * from replacing the pressed look mid-drag. createUI builds a new UI for each scroll bar because
 * these fields are per-component state.
 */
package com.beldatra.iview.framework.lookandfeel.scrollbar;

import com.beldatra.iview.framework.lookandfeel.skin.SkinManager;

import java.awt.Adjustable;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.BasicScrollBarUI;

/**
 * @ClassName: BeldatraScrollBarUI
 * @Description: 客户端的自定义滚动条
 */
public class BeldatraScrollBarUI extends BasicScrollBarUI {
    /**
     * 滑块中间的提示信息的水平方向图标。
     */
    private static final ImageIcon thumbSignHorz = SkinManager.getInstance().getSkinImage(
            "scrollbar", "thumbSignHorz.png", BeldatraScrollBarUI.class);

    /**
     * 滑块中间的提示信息的垂直方向图标。
     */
    private static final ImageIcon thumbSignVert = SkinManager.getInstance().getSkinImage(
            "scrollbar", "thumbSignVert.png", BeldatraScrollBarUI.class);

    /**
     * 水平方向拉手按下时图标。
     */
    private static final ImageIcon pressThumbHorz = SkinManager.getInstance().getSkinImage(
            "scrollbar", "pressThumbHorz.png", BeldatraScrollBarUI.class);

    /**
     * 水平方向拉手未关注时图标
     */
    private static final ImageIcon normalThumbHorz = SkinManager.getInstance().getSkinImage(
            "scrollbar", "normalThumbHorz.png", BeldatraScrollBarUI.class);

    /**
     * 水平方向拉手鼠标悬停时图标
     */
    private static final ImageIcon hoverThumbHorz = SkinManager.getInstance().getSkinImage(
            "scrollbar", "hoverThumbHorz.png", BeldatraScrollBarUI.class);

    /**
     * 垂直方向拉手按下时图标。
     */
    private static final ImageIcon pressThumbVert = SkinManager.getInstance().getSkinImage(
            "scrollbar", "pressThumbVert.png", BeldatraScrollBarUI.class);

    /**
     * 垂直方向拉手未关注时图标
     */
    private static final ImageIcon normalThumbVert = SkinManager.getInstance().getSkinImage(
            "scrollbar", "normalThumbVert.png", BeldatraScrollBarUI.class);

    /**
     * 垂直方向拉手鼠标悬停时图标
     */
    private static final ImageIcon hoverThumbVert = SkinManager.getInstance().getSkinImage(
            "scrollbar", "hoverThumbVert.png", BeldatraScrollBarUI.class);

    /**
     * 垂直track图
     */
    static final ImageIcon trackVert = SkinManager.getInstance().getSkinImage("scrollbar",
            "trackVert.png", BeldatraScrollBarUI.class);

    /**
     * Drawn in place of trackVert when the scroll bar is disabled; like every image here it is
     * loaded once at class initialisation and shared by all instances.
     */
    static final ImageIcon disableTrackVert = SkinManager.getInstance().getSkinImage("scrollbar",
            "trackVertDis.png", BeldatraScrollBarUI.class);

    /**
     * Track image for horizontal scroll bars while enabled.
     */
    static final ImageIcon trackHorz = SkinManager.getInstance().getSkinImage("scrollbar",
            "trackHorz.png", BeldatraScrollBarUI.class);

    /**
     * Track image for disabled horizontal scroll bars.
     */
    static final ImageIcon disableTrackHorz = SkinManager.getInstance().getSkinImage("scrollbar",
            "trackHorzDis.png", BeldatraScrollBarUI.class);

    /**
     * 垂直拉手当前应该显示的图标。
     */
    private ImageIcon thumVertIcon = normalThumbVert;

    /**
     * 水平拉手当前应该显示的图标。
     */
    private ImageIcon thumHorzIcon = normalThumbHorz;

    /**
     * 拉手当前是否被拖动。
     */
    private boolean isDragged = false;

    /**
     * 拉手当前边框外部的颜色
     */
    private Color thumBorderOutColor = UIManager.getColor("ScrollBar.thumbNormalHighlight");

    /**
     * 拉手当前边框内部的颜色
     */
    private Color thumBorderInnerColor = UIManager.getColor("ScrollBar.thumbNormalDark");

    /**
     * Read from UIManager in installDefaults and passed to both arrow buttons as their size.
     */
    private int scrollBarWidth;

    /**
     * 创建自定义的滚动条的UI
     * @param c 组件
     * @return UI 组件的UI
     */
    public static ComponentUI createUI(JComponent c) {
        // Each scroll bar needs its own instance because hover, press and drag state are kept in
        // fields.
        return new BeldatraScrollBarUI();
    }

    protected TrackListener createTrackListener() {
        // Installs the listener that forwards track mouse events to the thumb-look handlers.
        return new IviewTrackListener();
    }

    /**
     * 创建减少按钮。
     */
    protected JButton createDecreaseButton(int orientation) {
        return new BeldatraScrollButton(orientation, this.scrollBarWidth);
    }

    /**
     * 创建增加按钮。
     */
    protected JButton createIncreaseButton(int orientation) {
        return new BeldatraScrollButton(orientation, this.scrollBarWidth);
    }

    @Override
    protected void installDefaults() {
        // Read before the superclass install work so the value is ready when the arrow buttons are
        // created. If the key is absent, the null cast fails with a NullPointerException on
        // intValue.
        scrollBarWidth = ((Integer) UIManager.get("ScrollBar.width")).intValue();
        super.installDefaults();
    }

    /**
     * 绘制滑块。
     */
    protected void paintThumb(Graphics g, JComponent c, Rectangle thumbBounds) {
        // 获取拉滑块的边框的位置。
        int x = thumbBounds.x;
        // The thumb is drawn in layers: border rings at the outer two pixels, the stretched icon
        // inside them, and the sign icon centred on top.
        int y = thumbBounds.y;
        int width = thumbBounds.width;
        int height = thumbBounds.height;

        // 拉手的边框颜色
        Color thumOutColor = thumBorderOutColor;
        Color thumInnerColor = thumBorderInnerColor;
        // 滑块的图标
        ImageIcon thumbIcon = thumVertIcon;
        ImageIcon thumbIcon2 = thumHorzIcon;
        // 提示块的图标。
        ImageIcon thumbSignV = thumbSignVert;
        ImageIcon thumbSignH = thumbSignHorz;
        // 对禁用的拉手进行处理。
        if (!c.isEnabled()) {
            // A disabled bar uses the basic thumb painting and ignores the hover and press icons.
            super.paintThumb(g, c, thumbBounds);
            return;
        }

        if (scrollbar.getOrientation() == Adjustable.VERTICAL) {
            drawBorder(g, new Rectangle(x, y, width, height), thumOutColor, thumInnerColor);

            // The image is inset by two pixels on every side, so it covers x+2 to x+width-3 and
            // the inner ring at x+1 and x+width-2 stays visible. A 15x60 thumb at (0,20) gets an
            // 11x56 image at (2,22).
            g.drawImage(thumbIcon.getImage(), x + 2, y + 2, width - 4, height - 4, thumbIcon
                    .getImageObserver());

            // 绘制提示符。
            g
                    .drawImage(thumbSignV.getImage(),
                            x + (width - thumbSignV.getIconWidth()) / 2, y
                                    + (height - thumbSignV.getIconHeight()) / 2, thumbSignV
                                    .getImageObserver());
        } else {
            // 绘制水平方向的拉手。
            // 绘制拉手的边框
            drawBorder(g, new Rectangle(x, y, width, height), thumOutColor, thumInnerColor);

            // Same inset as the vertical branch, using the horizontal icon field.
            g.drawImage(thumbIcon2.getImage(), x + 2, y + 2, width - 4, height - 4, thumbIcon2
                    .getImageObserver());

            // 绘制提示符。
            g.drawImage(thumbSignH.getImage(),
                    x + (width - thumbSignH.getIconWidth()) / 2, y
                            + (height - thumbSignH.getIconHeight()) / 2, thumbSignH
                            .getImageObserver());
        }
    }

    /**
     * 绘制轨迹。
     */
    protected void paintTrack(Graphics g, JComponent c, Rectangle trackBounds) {
        // Both orientations frame the bounds in ScrollBar.darkShadow, then stretch the enabled or
        // disabled image inside that frame.
        int x = trackBounds.x;
        int y = trackBounds.y;
        int width = trackBounds.width;
        int height = trackBounds.height;

        // 绘制垂直方向的轨迹。
        if (scrollbar.getOrientation() == Adjustable.VERTICAL) {
            if (c.isEnabled()) {
                g.setColor(UIManager.getColor("ScrollBar.darkShadow"));
                // drawRect outlines width+1 by height+1 pixels, so the frame's left edge is column
                // x and its right edge is column x+width.
                g.drawRect(x, y, width, height);
                // The image starts one column in and is one pixel narrower, which leaves the left
                // frame line uncovered.
                g.drawImage(trackVert.getImage(), x + 1, y, width - 1, height, trackVert.getImageObserver());
            } else {
                g.setColor(UIManager.getColor("ScrollBar.darkShadow"));
                g.drawRect(x, y, width, height);

                g.drawImage(disableTrackVert.getImage(), x + 1, y, width - 1, height, trackVert.getImageObserver());
            }
        } else {
            // 绘制水平方向的轨迹
            if (c.isEnabled()) {
                g.setColor(UIManager.getColor("ScrollBar.darkShadow"));
                g.drawRect(x, y, width, height);

                // The horizontal case offsets by one row instead, leaving the top frame line
                // uncovered.
                g.drawImage(trackHorz.getImage(), x, y + 1, width, height - 1, trackHorz.getImageObserver());
            } else {
                g.setColor(UIManager.getColor("ScrollBar.darkShadow"));
                g.drawRect(x, y, width, height);
                g.drawImage(disableTrackHorz.getImage(), x, y + 1, width, height - 1, trackHorz.getImageObserver());
            }
        }
    }

    /**
     * 绘制拉手的边框。
     * @param g Graphics对象
     * @param border 拉手绘制区域
     * @param outColor 边框外部的颜色
     * @param innerColor 边框内部的颜色
     */
    private void drawBorder(Graphics g, Rectangle border, Color outColor, Color innerColor) {
        // The caller's colour is saved here and restored at the end, so painting continues with
        // the colour it had before.
        Color oldColor = g.getColor();

        int x = border.x;
        int y = border.y;
        int width = border.width;
        int height = border.height;

        // 拉手的边框颜色
        g.setColor(outColor);
        // 绘制横线
        // 上
        g.drawLine(x + 2, y, x + width - 3, y);
        // 下
        g.drawLine(x + 2, y + height - 1, x + width - 3, y + height - 1);

        // 左
        g.drawLine(x, y + 2, x, y + height - 3);
        // 右
        g.drawLine(x + width - 1, y + 2, x + width - 1, y + height - 3);

        // 绘制四个角的像素。
        g.drawLine(x + 1, y + 1, x + 1, y + 1);
        // The four single pixels sit one step in from each corner, which rounds the outer ring.
        // With width 15, the top line runs from x+2 to x+12 and the corner pixels are at x+1 and
        // x+13.
        g.drawLine(x + width - 2, y + 1, x + width - 2, y + 1);
        g.drawLine(x + 1, y + height - 2, x + 1, y + height - 2);
        g.drawLine(x + width - 2, y + height - 2, x + width - 2, y + height - 2);

        // 拉手的边框内部颜色。
        g.setColor(innerColor);
        // 绘制横线
        // 上
        g.drawLine(x + 2, y + 1, x + width - 3, y + 1);
        // 下
        g.drawLine(x + 2, y + height - 2, x + width - 3, y + height - 2);
        // 左
        g.drawLine(x + 1, y + 2, x + 1, y + height - 3);
        // 右
        g.drawLine(x + width - 2, y + 2, x + width - 2, y + height - 3);

        // 恢复原来的颜色
        g.setColor(oldColor);
    }

    /**
     * 处理鼠标进入滑块的事件。
     * @param e 事件
     */
    private void progressMouseEnteredThumb(MouseEvent e) {
        // While the thumb is being dragged, entering must not replace the pressed icon with the
        // hover icon.
        if (this.isDragged) {
            return;
        }
        // 标识
        boolean mouseFlag = false;
        // If any mouse button is held, the pointer entered during a press; the hover look is
        // applied only when no button is down.
        if (SwingUtilities.isLeftMouseButton(e)) {
            mouseFlag = true;
        } else if (SwingUtilities.isRightMouseButton(e)) {
            mouseFlag = true;
        } else if (SwingUtilities.isMiddleMouseButton(e)) {
            mouseFlag = true;
        }
        if (mouseFlag) {
            return;
        }
        int x = e.getX();
        int y = e.getY();
        // 获取滑块的位置。
        Rectangle rect = getThumbBounds();
        // 用户只有在滑块上悬停时才进行变化。
        if (rect.contains(x, y)) {
            // 改变拉手颜色为被激活
            thumBorderOutColor = UIManager.getColor("ScrollBar.thumbActiveHighlight");
            // Coordinates come from the scroll bar's own events, the same space as getThumbBounds,
            // so the containment test is direct.
            thumBorderInnerColor = UIManager.getColor("ScrollBar.thumbActiveDark");

            // 更改滑块的图标.
            if (scrollbar.getOrientation() == Adjustable.VERTICAL) {
                // Only the icon for the bar's orientation changes; the other field is never
                // painted by this bar.
                thumVertIcon = hoverThumbVert;
            } else {
                thumHorzIcon = hoverThumbHorz;
            }

            // 重绘
            scrollbar.repaint();
        }
    }

    /**
     * 处理鼠标移出滑块的事件。
     * @param e 事件
     */
    private void progressMouseExitedThumb(MouseEvent e) {
        // The drag guard also keeps the pressed look when the pointer leaves the bar mid-drag;
        // release restores it later.
        if (this.isDragged) {
            return;
        }
        // 改变拉手颜色为未被激活.
        thumBorderOutColor = (Color) UIManager.get("ScrollBar.thumbNormalHighlight");
        // Exit resets both icon fields and both colours, whatever the orientation.
        thumBorderInnerColor = (Color) UIManager.get("ScrollBar.thumbNormalDark");
        thumHorzIcon = normalThumbHorz;
        thumVertIcon = normalThumbVert;

        // 重绘
        scrollbar.repaint();
    }

    /**
     * 处理鼠标在滑块上移动的事件。
     * @param e 事件
     */
    private void progressMouseMovedThumb(MouseEvent e) {
        // Moves switch between the hover and normal looks as the pointer crosses the thumb edge
        // inside the track.
        int x = e.getX();
        int y = e.getY();

        // 鼠标不在轨迹内时，不必处理。
        if (!getTrackBounds().contains(x, y)) {
            // Outside the track the current look is kept, so a hover state stays until an exit or
            // a later move inside the track.
            return;
        }

        // 获取滑块的位置。
        Rectangle rect = getThumbBounds();

        // 是否应该改变滑块或预览滑块。
        if (rect.contains(x, y)) {
            // 改变拉手颜色为被激活
            thumBorderOutColor = UIManager.getColor("ScrollBar.thumbActiveHighlight");
            // Same active colours as mouse entry, so hovering looks the same however the pointer
            // arrived.
            thumBorderInnerColor = UIManager.getColor("ScrollBar.thumbActiveDark");
            // 更改滑块的图标.
            if (scrollbar.getOrientation() == Adjustable.VERTICAL) {
                thumVertIcon = hoverThumbVert;
            } else {
                thumHorzIcon = hoverThumbHorz;
            }
        } else {
            // 改变拉手颜色为未被激活.
            thumBorderOutColor = UIManager.getColor("ScrollBar.thumbNormalHighlight");
            // Leaving the thumb within the track brings back the normal colours and the normal
            // icon for this orientation.
            thumBorderInnerColor = UIManager.getColor("ScrollBar.thumbNormalDark");
            // 更改滑块的图标,恢复到原来的状态。
            if (scrollbar.getOrientation() == Adjustable.VERTICAL) {
                thumVertIcon = normalThumbVert;
            } else {
                thumHorzIcon = normalThumbHorz;
            }
        }

        // 重绘。
        scrollbar.repaint();
    }

    /**
     * 处理鼠标按下拉手的事件。
     * @param e 事件
     */
    private void progressMousePressedThumb(MouseEvent e) {
        // Called after the superclass press handling, so the bounds tested are the thumb position
        // after any scroll that press caused.
        int x = e.getX();
        int y = e.getY();

        // 获取滑块的位置。
        Rectangle rect = getThumbBounds();

        // 只能用对滑块的鼠标按下进行处理
        if (rect.contains(x, y) && SwingUtilities.isLeftMouseButton(e)) {
            // 更改滑块的图标。
            if (scrollbar.getOrientation() == Adjustable.VERTICAL) {
                // Only the icon changes on press; the border keeps the colours set by the last
                // hover.
                thumVertIcon = pressThumbVert;
            } else {
                thumHorzIcon = pressThumbHorz;
            }

            // 重绘
            scrollbar.repaint();
        }
    }

    /**
     * 处理鼠标释放拉手的事件。
     * @param e 事件
     */
    private void progressMouseReleasedThumb(MouseEvent e) {
        // 当完成拖动后，拖动标示重置。
        isDragged = false;

        // isDragged is cleared before anything else, so enter and exit respond again even when the
        // release falls outside the thumb.
        int x = e.getX();
        int y = e.getY();

        // 获取滑块的位置。
        Rectangle rect = getThumbBounds();

        // 鼠标在滑块上释放时保持激活状态
        if (rect.contains(x, y)) {
            // 改变拉手颜色为被激活
            thumBorderOutColor = (Color) UIManager.get("ScrollBar.thumbActiveHighlight");
            // A release over the thumb returns to the hover look rather than the normal one, since
            // the pointer is still on it.
            thumBorderInnerColor = (Color) UIManager.get("ScrollBar.thumbActiveDark");
            // 更改滑块的图标。
            if (scrollbar.getOrientation() == Adjustable.VERTICAL) {
                thumVertIcon = hoverThumbVert;
            } else {
                thumHorzIcon = hoverThumbHorz;
            }
        } else {

            // 改变拉手颜色为未被激活.
            thumBorderOutColor = (Color) UIManager.get("ScrollBar.thumbNormalHighlight");
            thumBorderInnerColor = (Color) UIManager.get("ScrollBar.thumbNormalDark");
            // A release elsewhere resets both orientations, as exit does.
            thumHorzIcon = normalThumbHorz;

            thumVertIcon = normalThumbVert;
        }

        // 重绘。
        scrollbar.repaint();
    }

    /**
     * 处理鼠标拖动拉手的事件。
     * @param e 事件
     */
    private void progressMouseDraggedThumb(MouseEvent e) {
        // Runs after the superclass drag has moved the thumb, so the bounds reflect the new
        // position.
        int x = e.getX();
        int y = e.getY();
        // 获取滑块的位置。
        Rectangle r = this.getThumbBounds();
        // 只对滑块上的鼠标左键拖动进行处理
        if (!r.contains(x, y) || !SwingUtilities.isLeftMouseButton(e)) {
            // A drag with the pointer off the thumb, or with a button other than the left one,
            // leaves isDragged and the icon unchanged.
            return;
        }
        // 当前正被拖动
        isDragged = true;
        // 更改滑块的图标。
        if (scrollbar.getOrientation() == Adjustable.VERTICAL) {
            // Repeated on each drag event over the thumb; the repeat only sets the same icon
            // again.
            thumVertIcon = pressThumbVert;
        } else {
            thumHorzIcon = pressThumbHorz;
        }

        // 重绘。
        scrollbar.repaint();
    }

    /**
     * 客户端自定义的TrackListener
     * @ClassName: IviewTrackListener
     * @Description: 自定义的TrackListener改变滑块图标
     */
    private class IviewTrackListener extends TrackListener {

        public void mouseEntered(MouseEvent e) {
            // Enter, exit and move go only to the look handlers. Press, release and drag below
            // call the superclass first, so scrolling and thumb movement happen before the look is
            // updated.
            progressMouseEnteredThumb(e);
        }

        public void mouseExited(MouseEvent e) {
            progressMouseExitedThumb(e);
        }

        public void mouseMoved(MouseEvent e) {
            progressMouseMovedThumb(e);
        }

        public void mousePressed(MouseEvent e) {
            // The superclass starts the thumb drag or track scrolling for this press.
            super.mousePressed(e);
            progressMousePressedThumb(e);
        }

        public void mouseReleased(MouseEvent e) {
            // The superclass ends dragging or scrolling before the release look is chosen.
            super.mouseReleased(e);
            progressMouseReleasedThumb(e);
        }

        public void mouseDragged(MouseEvent e) {
            // The superclass moves the thumb and the value for this drag step.
            super.mouseDragged(e);
            progressMouseDraggedThumb(e);
        }
    }

}
