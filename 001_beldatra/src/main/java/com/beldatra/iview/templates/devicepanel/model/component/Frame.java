/*
 * Models a frame, a container such as a cabinet, that paints itself as a beveled panel and then
 * the child components on its current page. Its drawn and hit-tested height is bound.height plus
 * areaHeight plus 10. adjustToAbsaluteCordination positions the frame and derives pageCount from
 * its non-environment children. downPage and upPage then step currentPageIndex within that range,
 * and changePage moves each environment child onto the new page so it stays visible. Before
 * drawing each child on the current page, the frame pushes its facility and behindEnabled flags
 * down to it.
 */
package com.beldatra.iview.templates.devicepanel.model.component;

import com.beldatra.iview.templates.devicepanel.datasource.ComponentData;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * 框体组件； 说明框体为机柜等为容纳机框等的模板；
 */
public class Frame
    extends DevicePanelComponent
{
    /**
     * Number of pages; starts at 0 and is only ever raised, by adjustToAbsaluteCordination.
     */
    protected int pageCount = 0;
    
    /**
     * Extra height added below bound, together with a fixed 10 pixels, when drawing and
     * hit-testing.
     */
    protected int areaHeight = 0;
    
    protected Color rimColor = SHELF_BACKGROUND_COLOR;
    
    public Frame(String name, String parentName, Rectangle rect)
    {
        super(name, parentName, rect);
    }
    
    public Frame(ComponentData data, Rectangle rect)
    {
        super(data, rect);
        // Facility mode comes from the data, or is off when no data is given.
        if (data != null)
        {
            this.setIsFacility(data.getIsFacility());
        }
        else
        {
            this.setIsFacility(false);
        }
    }
    
    /**
     * 得到area的高度；
     * @return 返回 areaHeight。
     */
    public int getAreaHeight()
    {
        return areaHeight;
    }
    
    /**
     * 设定areaHeight。
     * @param areaHeight 要设置的 areaHeight。
     */
    public void setAreaHeight(int areaHeight)
    {
        this.areaHeight = areaHeight;
    }
    
    /**
     * 调整自身的坐标，并根据子成员计算页数；
     * @param x 子成员的父组件的原坐标为计算基准的相对X值；
     * @param y 子成员的父组件的原坐标为计算基准的相对Y值；
     */
    public void adjustToAbsaluteCordination(int x, int y)
    {
        // Own coordinates first; then pageCount becomes one more than the highest page index among
        // children other than EnvironmentItem, so pages 0, 0 and 1 give 2. It is never lowered, so
        // repeated calls keep the largest value seen.
        super.adjustToAbsaluteCordination(x, y);// 调整自身的坐标；
        
        DevicePanelComponent deviceItem = null;
        // 计算页数；
        int childNum = relatedTreeNode.getChildCount();
        for (int i = 0; i < childNum; i++)
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)relatedTreeNode.getChildAt(i);
            if (node.getUserObject() instanceof EnvironmentItem)
            { // 风扇等没有页之分；
                continue;
            }
            deviceItem = (DevicePanelComponent)node.getUserObject();
            if ((deviceItem.getBelongingPageIndex()) >= pageCount)
            {
                pageCount = deviceItem.getBelongingPageIndex() + 1;
            }
        }
    }
    
    public boolean downPage()
    {
        // Moves forward only while a later page exists: with pageCount 2, page 0 goes to 1 and
        // returns true, while page 1 returns false.
        if ((currentPageIndex) <= (pageCount - 2))
        {
            currentPageIndex++;
            changePage();
            
            return true;
        }
        return false;
    }
    
    public boolean upPage()
    {
        // Steps back down to page 0; at 0 it returns false and changes nothing.
        if ((currentPageIndex) >= 1)
        {
            currentPageIndex--;
            changePage();
            
            return true;
        }
        return false;
    }
    
    /**
     * 根据页号改变环境组件的页号；
     */
    protected void changePage()
    {
        // The frame's own page follows the current page, and every EnvironmentItem child is moved
        // onto it so it is drawn whichever page is shown; other children keep their page.
        this.setCurrentPageIndex(currentPageIndex);
        this.belongingPageIndex = currentPageIndex;
        EnvironmentItem environmentItem = null;
        int num = relatedTreeNode.getChildCount();
        for (int i = 0; i < num; i++)
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)relatedTreeNode.getChildAt(i);
            if (node.getUserObject() instanceof EnvironmentItem)
            { // 只需换环境组件的页；
                environmentItem = (EnvironmentItem)node.getUserObject();
                environmentItem.setBelongingPageIndex(belongingPageIndex);
            }
        }
    }
    
    /**
     * isPopupMenuAllowed
     * @param x
     * @param y
     * @return
     */
    public boolean isPopupMenuAllowed(int x, int y)
    {
        boolean allowed = false;
        // Only the right edge and the bottom of the extended area are tested; no left or top limit
        // is applied.
        if (x <= (bound.x + bound.width) && y <= (bound.y + 10 + bound.height + areaHeight))
        {
            allowed = true;
        }
        return allowed;
    }
    
    public void draw(Graphics2D g)
    {
        int startX = bound.x;// 起始点；
        int startY = bound.y;// 起始点；
        int width = bound.width;
        // Extended height: bound.height 100 and areaHeight 50 give a 160 pixel panel.
        int height = bound.height + this.getAreaHeight() + 10;// 整个面板的高度和宽度;
        
        g.setPaint(getBackground());
        g.fillRect(startX, startY, width, height);
        
        g.setPaint(Color.white);
        
        // The white bevel from draw3DRect is then overdrawn by two-pixel gray lines on all four
        // sides.
        g.draw3DRect(startX, startY, width, height, true);
        
        g.setPaint(Color.gray);
        // 左
        g.drawLine(startX, startY, startX, startY + height);
        // 上
        g.drawLine(startX, startY, startX + width, startY);
        // 左
        g.drawLine(startX + 1, startY, startX + 1, startY + height);
        // 上
        g.drawLine(startX, startY + 1, startX + width, startY + 1);
        
        g.setColor(Color.gray);
        // 右
        g.drawLine(startX + width, startY + height, startX + width, startY);
        // 右
        g.drawLine(startX + width - 1, startY + height, startX + width - 1, startY);
        // 下
        g.drawLine(startX, startY + height - 2, startX + width, startY + height - 2);
        // 下
        g.drawLine(startX, startY + height - 1, startX + width, startY + height - 1);
        
        // 绘制框内部的组件，如机框；
        DefaultMutableTreeNode node = null;
        DevicePanelComponent deviceItem = null;
        // Only children on the current page are drawn, each after taking the frame's facility and
        // behindEnabled flags, so a child's own values are replaced on every paint.
        int childNum = relatedTreeNode.getChildCount();
        for (int i = 0; i < childNum; i++)
        {
            node = (DefaultMutableTreeNode)relatedTreeNode.getChildAt(i);
            deviceItem = (DevicePanelComponent)node.getUserObject();
            if (deviceItem.isInCurrentPage())
            {
                deviceItem.setIsFacility(this.isIsFacility());
                deviceItem.setBehindEnabled(this.getBehindEnabled());
                deviceItem.draw(g);
            }
        }
        
    }
    
    /**
     * 确定x,y是否在此板卡区域内
     * @param x
     * @param y
     * @return boolean
     */
    public boolean isPointInArea(int x, int y)
    {
        // Two tests cover the extended panel: with bound y 0 to 100 and areaHeight 50, the shifted
        // test accepts y 60 to 159 and the plain one y 0 to 99, together y 0 to 159.
        return bound.contains(x, y - 10 - areaHeight) || bound.contains(x, y);
    }
    
    /**
     * 实现绘制选中矩形框；
     * @param e
     */
    public void selectedShapedDraw(Graphics2D e)
    {
        int startX = bound.x;// 起始点；
        int startY = bound.y;// 起始点；
        int width = bound.width;
        int height = bound.height + this.getAreaHeight() + 10;// 整个面板的高度和宽度;
        
        // Same panel as draw without the gray lines, followed by five nested outlines: outer and
        // inner white, the three between in SELECTED_COLOR.
        e.setPaint(getBackground());
        e.fillRect(startX, startY, width, height);
        
        e.setPaint(Color.white);
        
        e.draw3DRect(startX, startY, width, height, true);
        
        // 绘制边框；
        for (int i = 0; i < 5; i++)
        {
            if (i == 0 || i == 4)
            {
                e.setColor(Color.white);
            }
            else
            {
                e.setPaint(SELECTED_COLOR);
            }
            e.drawRect(startX + i, startY + i, width - 2 * i, height - 2 * i);
        }
        DevicePanelComponent deviceItem = null;
        int childNum = relatedTreeNode.getChildCount();
        // Children on the current page are painted with their normal draw over the highlighted
        // panel, not in a selected form.
        for (int i = 0; i < childNum; i++)
        {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode)relatedTreeNode.getChildAt(i);
            deviceItem = (DevicePanelComponent)node.getUserObject();
            if (deviceItem.isInCurrentPage())
            {
                deviceItem.setIsFacility(this.isIsFacility());
                deviceItem.setBehindEnabled(this.getBehindEnabled());
                deviceItem.draw(e);
            }
        }
    }
}
