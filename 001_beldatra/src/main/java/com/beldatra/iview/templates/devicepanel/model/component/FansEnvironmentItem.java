/*
 * Draws a fan row inside a shelf as two horizontal strips. One is a raised background strip on a
 * rim-colored band that reaches 10 pixels past each side. The other is a raised fan box holding a
 * small sunken swatch in the status color and the resource text under key "Fan"; since isOnTop
 * returns false here, the band sits above the box. draw lays out both strips from bound and space,
 * picks the font size, paints them, then numbers the parent shelf's sibling slots through
 * drawSlotLabel. drawState sets the fan color before calling draw, selectedShapedDraw repaints
 * only the fan box with a selection border using the font draw last built, and isInArea hit-tests
 * that box.
 */
package com.beldatra.iview.templates.devicepanel.model.component;

import com.beldatra.iview.templates.devicepanel.datasource.ComponentData;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.tree.DefaultMutableTreeNode;

public class FansEnvironmentItem
    extends EnvironmentItem
{
    
    
    /**
     * Used only to trace unreadable font-size resources and to note a missing state object in
     * drawState.
     */
    private static IviewLogger logger = IviewLogger.getLogger(FansEnvironmentItem.class,
                                                              "IVIEW");
    
    /**
     * 风扇与顶部安装空间的离间距
     */
    private static final int FAN_TOP_EMULATE_SPACE = 16;
    
    /**
     * Baseline offset of slot labels below the top of bound in facility mode;
     * FAN_TOP_EMULATE_SPACE plays that role otherwise and also sets how far above the bottom
     * labels start when isOnTop is true.
     */
    private static final int FAN_TOP_FACILITY_SPACE = 12;
    
    /**
     * 风扇高度的比例；
     */
    private static final int HEIGHT_SCALE = 5;
    
    /**
     * Divisor of the fan box width giving both the swatch's left inset and its width, e.g. 500 /
     * 25 = 20 pixels each.
     */
    private static final int WEIGHT_SCALE = 25;
    
    /**
     * Default font sizes for the emulated and facility views, kept when the resource keys read in
     * draw are missing or not numbers.
     */
    private static final int EMULATE_FONT_SIZE = 12;
    
    private static final int FACILITY_FANOT_SIZE = 11;
    
    /**
     * Color of the band behind both strips, also used as the fan color by drawState when no state
     * object is set.
     */
    private Color rimColor = SHELF_BACKGROUND_COLOR;
    
    /**
     * Rebuilt on each draw call; selectedShapedDraw reads its size, so that method needs draw to
     * have run first.
     */
    private Font font = null;
    
    /**
     * Field initializers run after the super constructor, so this takes whatever background that
     * constructor left.
     */
    private Color fansColor = this.getBackground();
    
    /**
     * Gap in pixels above, between and below the two strips; draw sets it to 2 for facility items
     * and never sets it back, which also changes the geometry used by selectedShapedDraw and
     * isInArea.
     */
    private int space = 4;
    
    /**
     * First number printed by drawSlotLabel; each shown slot after it adds one.
     */
    private int slotBeginValue = 0;
    
    private FontMetrics metric = null;
    
    /**
     * 返回风扇颜色；
     * @return the fansColor
     */
    public Color getFansColor()
    {
        return fansColor;
    }
    
    public FansEnvironmentItem(String name, String parentName, Rectangle rect)
    {
        super(name, parentName, rect);
        // The fan row takes no slot number itself, so it is skipped when the shelf's children are
        // numbered.
        this.isShowSlot = false;
    }
    
    public FansEnvironmentItem(ComponentData data, Rectangle rect)
    {
        super(data, rect);
        this.isShowSlot = false;
    }
    
    /**
     * 指定槽位标签开始值；
     * @param slotBeginValue
     */
    public void setSlotBeginValue(int slotBeginValue)
    {
        this.slotBeginValue = slotBeginValue;
    }
    
    /**
     * 判断是否绘制槽位；
     * @return
     */
    protected boolean isDrawSlot()
    {
        // Returns false only when the parent is a RegularShelf whose slot position is "right" in
        // any letter case; other parents and any other position give true.
        DevicePanelComponent parent = this.getParent();
        if (!(parent instanceof RegularShelf))
        {
            return true;
        }
        RegularShelf shelf = (RegularShelf)parent;
        if ("bottom".equalsIgnoreCase(shelf.getSlotPosition()))
        {
            return true;
        }
        return !"right".equalsIgnoreCase(shelf.getSlotPosition());
    }
    
    /**
     * 判断风扇是否在安装空间顶部，云柜为底部,即云柜不在顶部；
     * @return
     */
    protected boolean isOnTop()
    {
        // Keeps the fan box below the band; the branches in draw, drawSlotLabel,
        // selectedShapedDraw and isInArea flip that layout when this returns true.
        return false;
    }
    
    /**
     * 绘制风扇
     * @param g
     */
    public void draw(Graphics2D g)
    {
        int x = bound.x;// 起始点；
        int y = bound.y;// 起始点；
        int width = bound.width;
        int height = bound.height;// 整个面板的高度和宽度;
        if (isIsFacility())
        {
            space = 2;
        }
        int tempX = x;
        // Each strip is (height - 3 * space) / 2 tall; height 40 and space 4 give strips of 14,
        // the band strip at y + 4 and the fan box at y + 22.
        int tempY = y + 2 * space + (height - 3 * space) / 2;
        
        // The fan box moves up to y + space and y is pushed down so the band strip is painted
        // below it.
        if (isOnTop())
        {// 判断框体是否在顶部；
            tempY = y + space;
            y = y + 2 * space + (height - 3 * space) / 2;
        }
        int tempWidth = width;
        int tempHeight = (height - 3 * space) / 2;
        int fontSize = isIsFacility() ? FACILITY_FANOT_SIZE : EMULATE_FONT_SIZE;
        try
        {
            // Resource values replace the defaults; a missing or non-numeric entry is only traced
            // and the default stays.
            fontSize = isIsFacility()
                ? Integer.parseInt(res.getString("FanItem_Facility_FontSize"))
                : Integer.parseInt(res.getString("FanItem_Emulational_FontSize"));
        }
        catch (Exception e)
        {
            logger.trace(e.getMessage());
        }
        // A positive font size set on the component overrides both.
        if (0 < this.getFontSize())
        {
            fontSize = this.getFontSize();
        }
        // A strip too short for the text grows to the font size and height grows by the same
        // amount so the band fill covers it; height 20, space 4 and font 12 give a strip of 4, so
        // height becomes 28.
        if (tempHeight < fontSize)
        {// 比较矩形框高度和字体高度；
            height = height + fontSize - tempHeight;
            tempHeight = fontSize;
        }
        font = new Font(res.getString("Font"), Font.PLAIN, fontSize);
        Font oldFont = g.getFont();
        g.setFont(font);
        if (this.stateObject != null)
        {
            this.setFansColor(this.stateObject.getColor());
        }
        g.setPaint(rimColor);
        // Band fill is 10 pixels wider on each side; white top and left edges with black bottom
        // and right edges make each strip look raised.
        g.fillRect(x - 10, bound.y, width + 20, height + 1);
        g.setPaint(this.getBackground());
        g.fillRect(x - 10, y + space, width + 20, (height - 3 * space) / 2);
        g.setPaint(Color.white);
        g.drawLine(x - 10, y + space, x + width + 10, y + space);
        g.drawLine(x - 10, y + space, x - 10, y + space + (height - 3 * space)
            / 2);
        
        g.setPaint(Color.black);
        g.drawLine(x - 10, y + space + (height - 3 * space) / 2, x + width + 10, y
            + space
            + (height - 3 * space) / 2);
        g.drawLine(x + width + 10, y + space + (height - 3 * space) / 2, x + width
            + 10, y + space);
        
        g.setPaint(this.getBackground());
        g.fillRect(tempX, tempY, tempWidth, tempHeight);
        g.setPaint(Color.white);
        // 左
        g.drawLine(tempX, tempY, tempX, tempY + tempHeight);
        // 上
        g.drawLine(tempX, tempY, tempX + tempWidth, tempY);
        g.setPaint(Color.black);
        // 右
        g.drawLine(tempX + tempWidth, tempY, tempX + tempWidth, tempY + tempHeight);
        // 下
        g.drawLine(tempX, tempY + tempHeight, tempX + tempWidth, tempY + tempHeight);
        
        // Swatch inset and width are tempWidth / 25, top inset tempHeight / 5 + 1 and height
        // (tempHeight / 5) * 3; a 500 by 14 box gives 20 across at +20 and 6 tall at +3, with
        // reversed edge colors so it looks sunken.
        int fanX = tempX + tempWidth / WEIGHT_SCALE;
        int fanY = tempY + tempHeight / HEIGHT_SCALE + 1;
        
        width = tempWidth / WEIGHT_SCALE;
        height = tempHeight / HEIGHT_SCALE * 3;
        g.setPaint(this.getFansColor());
        g.fillRect(fanX, fanY, width, height);
        g.setPaint(Color.black);
        // 左
        g.drawLine(fanX, fanY, fanX, fanY + height);
        // 上
        g.drawLine(fanX, fanY, fanX + width, fanY);
        g.setPaint(Color.white);
        // 下
        g.drawLine(fanX + width, fanY + height, fanX, fanY + height);
        // 右
        g.drawLine(fanX + width, fanY + height, fanX + width, fanY);
        
        g.setPaint(Color.black);
        // Baseline is tempY + tempHeight - (tempHeight - fontSize) / 2 - 2, centering the text;
        // tempHeight 14 and font 12 give tempY + 11.
        g.drawString(res.getString("Fan"), fanX + width + 4, tempY
            - (tempHeight - fontSize)
            / 2 + tempHeight - 2);
        // Restored before slot labels so they start from the caller's font rather than the fan
        // text font.
        g.setFont(oldFont);
        
        // 给槽位号；
        DefaultMutableTreeNode node = (DefaultMutableTreeNode)getRelatedTreeNode().getParent();
        Shelf shelf = (Shelf)node.getUserObject();
        if (isDrawSlot())
        {
            int slotNum = slotBeginValue;
            // With behindEnabled only the rear children from index frontChildCount to the end are
            // numbered, otherwise only the front ones; numbers rise only for children whose slot
            // is shown, so hidden ones leave no gap.
            int start = shelf.behindEnabled ? shelf.frontChildCount : 0;
            int slotEnd = shelf.behindEnabled ? node.getChildCount()
                : shelf.frontChildCount;
            for (int i = start; i < slotEnd; i++)
            {
                DevicePanelComponent subDeviceItem = (DevicePanelComponent)((DefaultMutableTreeNode)node.getChildAt(i)).getUserObject();
                if (subDeviceItem.isIsShowSlot())
                {
                    drawSlotLabel(g, subDeviceItem, slotNum);
                    slotNum++;
                }
            }
        }
    }
    
    protected void drawSlotLabel(Graphics2D g, DevicePanelComponent device, int slotNum)
    {
        Font oldFont = g.getFont();
        
        // Without a configured label font or color the current ones are kept.
        if (this.getSlotLableFont() != null)
        {
            g.setFont(this.getSlotLableFont());
        }
        else
        {
            g.setFont(oldFont);
        }
        
        Color oldColor = g.getColor();
        if (this.getSlotLableColor() != null)
        {
            g.setPaint(this.getSlotLableColor());
        }
        else
        {
            g.setPaint(oldColor);
        }
        metric = g.getFontMetrics();
        StringBuffer slot = new StringBuffer(8);
        // Numbers below 10 get a leading zero, so 7 prints "07" while 12 prints "12".
        if (slotNum < 10)
        { // 如果槽位号小于10，前面补0；
            slot.append(0);
            slot.append(slotNum);
        }
        else
        {
            slot.append(slotNum);
        }
        String tempString = slot.toString();
        // 获得字符串的长度；
        int stringWidth = metric.stringWidth(tempString);
        // 获得字符串的x坐标；
        int x = device.getStartX() + device.getWidth() / 2 - stringWidth / 2;
        // 获得字符串的y坐标；
        int y = bound.y;
        // The label is centered over the device's column; its baseline is bound.y plus 16, or 12
        // for facility, after first moving down by bound.height - 16 when on top.
        if (isOnTop())
        {
            y += (bound.height - FAN_TOP_EMULATE_SPACE);
        }
        if (!isIsFacility())
        {
            g.drawString(tempString, x, y + FAN_TOP_EMULATE_SPACE);
        }
        else
        {
            g.drawString(tempString, x, y + FAN_TOP_FACILITY_SPACE);
        }
        // Font and color go back so later painting is unaffected.
        g.setFont(oldFont);
        g.setColor(oldColor);
    }
    
    /**
     * 根据状态设置风扇颜色并绘制；
     * @param g
     * @param isBigMode
     */
    public void drawState(Graphics2D g, boolean isBigMode)
    {
        // Without a state object the swatch takes the band color and blends into it; draw then
        // re-reads the state object itself.
        if (this.stateObject != null)
        {
            this.setFansColor(this.stateObject.getColor());
        }
        else
        {
            this.setFansColor(rimColor);
            logger.debug("FansEnvironmentItem get stateObject fail");
        }
        this.draw(g);
    }
    
    /**
     * 绘制选中的矩形；
     * @param g
     */
    public void selectedShapedDraw(Graphics2D g)
    {
        // Rebuilds the fan box as draw does, growing it to the stored font's size so it matches a
        // box draw enlarged.
        Font oldFont = g.getFont();
        g.setFont(font);
        int tempX = bound.x;
        int tempY = bound.y + 2 * space + (bound.height - 3 * space) / 2;
        int tempWidth = bound.width;
        int tempHeight = (bound.height - 3 * space) / 2;
        if (this.isOnTop())
        {// 在安装空间顶端
            tempY = bound.y + space;
        }
        if (tempHeight < font.getSize())
        {// 比较矩形框高度和字体高度；
            tempHeight = font.getSize();
        }
        
        // 绘制边框；
        g.clearRect(tempX, tempY, tempWidth, tempHeight);
        g.setPaint(getBackground());
        g.fillRect(tempX, tempY, tempWidth, tempHeight);
        
        // Four nested outlines from 1 pixel outside to 2 inside: the outermost and innermost
        // white, the two middle ones in SELECTED_COLOR.
        for (int i = -1; i < 3; i++)
        {
            if (i == -1 || i == 2)
            {
                g.setColor(Color.white);
            }
            
            else
            {
                g.setPaint(SELECTED_COLOR);
            }
            g.drawRect(tempX + i,
                tempY + i,
                tempWidth - 2 * i,
                tempHeight - 2 * i);
        }
        
        // 画一个风扇；
        int fanX = tempX + tempWidth / 20;
        // Here the swatch inset is tempWidth / 20 and the top offset tempHeight / 5 + 2; width and
        // height match draw.
        int fanY = tempY + tempHeight / 5 + 2;
        
        int width = tempWidth / WEIGHT_SCALE;
        int height = tempHeight / HEIGHT_SCALE * 3;
        g.setPaint(this.getFansColor());
        g.fillRect(fanX, fanY, width, height);
        g.setPaint(Color.black);
        // 左
        g.drawLine(fanX, fanY, fanX, fanY + height);
        // 上
        g.drawLine(fanX, fanY, fanX + width, fanY);
        g.setPaint(Color.white);
        // 下
        g.drawLine(fanX + width, fanY + height, fanX, fanY + height);
        // 右
        g.drawLine(fanX + width, fanY + height, fanX + width, fanY);
        
        // Baseline tempY + tempHeight - (tempHeight - size) / 2 - 1 sits one pixel lower than in
        // draw.
        g.setPaint(Color.black);
        g.drawString(res.getString("Fan"), fanX + width + 4, tempY
            + tempHeight
            - (tempHeight - font.getSize())
            / 2 - 1);
        g.setFont(oldFont);
        
    }
    
    /**
     * 设置风扇颜色
     * @param color
     */
    public void setFansColor(Color color)
    {
        this.fansColor = color;
    }
    
    /**
     * 确定x,y是否在此板卡区域内
     * @param x
     * @param y
     * @return
     */
    public boolean isInArea(int x, int y)
    {
        // Hit area is the fan box only, with strict bounds so edge pixels miss; bound (0, 0, 500,
        // 40) with space 4 accepts x 1 to 499 and y 23 to 35. Font growth applies only when on top
        // and ignores the resource sizes.
        int startX = bound.x;
        int startY = bound.y + 2 * space + (bound.height - 3 * space) / 2;
        int width = bound.width;
        int height = (bound.height - 3 * space) / 2;
        
        if (isOnTop())
        {
            startY = bound.y + space;
            
            int fontSize = EMULATE_FONT_SIZE;
            if (0 < this.getFontSize())
            {
                fontSize = this.getFontSize();
            }
            if (height < fontSize)
            {
                height = fontSize;
            }
            
        }
        return (x > startX && x < (startX + width) && y > startY && y < (startY + height));
    }
    
    /**
     * 确定x,y是否在此板卡区域内
     * @param x
     * @param y
     * @return
     */
    public boolean isPointInArea(int x, int y)
    {
        return isInArea(x, y);
    }
}
