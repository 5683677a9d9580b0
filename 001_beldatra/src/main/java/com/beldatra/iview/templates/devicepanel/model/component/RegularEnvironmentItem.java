/*
 * Draws one environment status item on a device panel: a bevelled background box, a small status
 * square filled with the state color, and a name label to its right. drawState sets the status
 * color, from the state object or else from rimColor, and then hands off to draw or to
 * selectedShapedDraw. The font field is shared between these two paths: draw builds it and
 * selectedShapedDraw reuses it, so draw must have run at least once before a selected repaint. Hit
 * tests and popup checks report false while the item is hidden.
 */
package com.beldatra.iview.templates.devicepanel.model.component;

import com.beldatra.iview.templates.devicepanel.datasource.ComponentData;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * 常规的环境状态项
 *
 */
public class RegularEnvironmentItem extends EnvironmentItem {
    private static IviewLogger logger = IviewLogger.getLogger(RegularEnvironmentItem.class, "IVIEW");

    /**
     * Fallback status color, used by drawState when no state object is present.
     */
    private Color rimColor = RegularEnvironmentItem.SHELF_BACKGROUND_COLOR;

    //环境设备字体
    private Font font = null;

    //环境设备颜色
    private Color regularEnvironmentItemColor = getBackground();

    //环境设备字体定位
    private FontMetrics metric = null;

    /**
     * When this is null, getDrawName falls back to getType().
     */
    private String drawName = null;

    /**
     * The status square starts at bound.width / 12 + 5 and is bound.width / 20 wide.
     */
    private static final int STATE_X_SCALE = 12;
    private static final int STATE_WIDTH_SCALE = 20;

    /**
     * Default font sizes. Resource settings override them, and a positive getFontSize() overrides
     * those.
     */
    private static final int EMULATE_FONT_SIZE = 12;
    private static final int FACILITY_FANOT_SIZE = 11;

    /**
     * Baseline offsets below bound.y for slot labels: the emulated item has a border, so it uses
     * the larger offset.
     */
    private static final int EMULATE_NAME_X = 16;
    private static final int FACILITY_NAME_X = 12;

    /**
     * 设置构造函数
     * @param id      设置物理设备ID
     * @param type    设置类型描述
     * @param bound   设置区域
     */
    public RegularEnvironmentItem(String id, String type, Rectangle bound) {
        super(id, type, bound);
        isShowSlot = false;
    }

    public RegularEnvironmentItem(ComponentData data, Rectangle bound) {
        super(data, bound);
        isShowSlot = false;
    }

    public Color getRegularEnvironmentItemColor() {
        return regularEnvironmentItemColor;
    }

    /**
     *  模型绘制
     */
    @Override
    public void draw(Graphics2D g) {
        if (!isVisible) { 
            return;
        }
        int drawX = bound.x;
        int drawY = bound.y;
        int drawW = bound.width;
        int drawH = bound.height;
        // The size is resolved in three steps. For a facility item, the default is 11; a resource
        // value of "13" replaces it; a getFontSize() of 10 then wins, because it is greater than
        // zero.
        int emulationFontSize = isIsFacility() ? FACILITY_FANOT_SIZE : EMULATE_FONT_SIZE;
        //取配置文件中的环境设备字体大小
        try {
            emulationFontSize = (isIsFacility()) ? Integer.parseInt(res.getString("RegularEnvironmentItem_Facility_FontSize"))
                : Integer.parseInt(res.getString("RegularEnvironmentItem_Emulational_FontSize"));
        } catch (Exception e) {
            // A missing key or a non-numeric value keeps the default size and is logged only at
            // trace level.
            logger.trace(e.getMessage(), e);
        }
        if (0 < getFontSize()) {
            emulationFontSize = getFontSize();
        }
        // Only the background fill uses drawH, so raising it to the font size keeps the label area
        // covered even when the bound is shorter.
        if (drawH < emulationFontSize) {
            drawH = emulationFontSize;
        }
        // Kept in the field so that selectedShapedDraw can reuse the same font.
        font = new Font(res.getString("Font"), Font.PLAIN, emulationFontSize);
        Font localFont = g.getFont();
        g.setFont(font);
        if (stateObject != null) {
            setRegularEnvironmentItemColor(stateObject.getColor());
        }
        g.setPaint(getBackground());
        g.fillRect(drawX, drawY, drawW, drawH);
        // Raised bevel: white on the left and top edges, black on the right and bottom edges.
        g.setPaint(Color.white);
        g.drawLine(bound.x, bound.y + bound.height - 1, bound.x, bound.y);
        g.drawLine(bound.x, bound.y, bound.x + bound.width - 1, bound.y);
        g.setPaint(Color.black);
        g.drawLine(bound.x + bound.width - 1, bound.y, bound.x + bound.width - 1, bound.y + bound.height - 1);
        g.drawLine(bound.x + bound.width - 1, bound.y + bound.height - 1, bound.x, bound.y + bound.height - 1);
        // For a bound of 240x24, the square is at x+25, y+6 and is 12x12.
        drawX = bound.x + getStateRectX();
        drawY = bound.y + getStateRectY();
        drawW = getStateRectWidth();
        drawH = getStateRectHight();
        g.setPaint(getRegularEnvironmentItemColor());
        g.fillRect(drawX, drawY, drawW, drawH);
        // Sunken bevel for the status square, the reverse of the outer box.
        g.setPaint(Color.black);
        g.drawLine(drawX, drawY, drawX, drawY + drawH);
        g.drawLine(drawX, drawY, drawX + drawW, drawY);
        g.setPaint(Color.white);
        g.drawLine(drawX + drawW, drawY + drawH, drawX, drawY + drawH);
        g.drawLine(drawX + drawW, drawY + drawH, drawX + drawW, drawY);
        g.setPaint(Color.black);
        // The name sits 4px right of the square, with its baseline on the square's bottom edge.
        g.drawString(getDrawName(), drawX + drawW + 4, drawY + drawH);
        // The caller's font is restored before the alarm is drawn.
        g.setFont(localFont);
        drawAlarm(g, false);
    }

    protected void drawSlotLabel(Graphics2D g, DevicePanelComponent modelObj, int currentNumber) {
        Font tmpGraphic2DFont = g.getFont();// 保存图形的字体，使用完毕后重新使用
        if (getSlotLableFont() != null) {
            g.setFont(getSlotLableFont());
        } else {
            g.setFont(tmpGraphic2DFont);
        }
        Color tmpGraphic2DColor = g.getColor();// 保存图形的颜色，使用完毕后重新使用
        if (getSlotLableColor() != null) {
            g.setPaint(getSlotLableColor());
        } else {
            g.setPaint(tmpGraphic2DColor);
        }
        metric = g.getFontMetrics();
        StringBuffer buffer = new StringBuffer(8);
        // Pads with one zero, so 7 gives "07" and 12 stays "12".
        if (currentNumber < 10) {
            buffer.append(0);
            buffer.append(currentNumber);
        } else {
            buffer.append(currentNumber);
        }
        String slotString = buffer.toString();
        int strWidth = metric.stringWidth(slotString);
        // Centres the label horizontally over modelObj, using the width measured with the chosen
        // font.
        int drawX = modelObj.getStartX() + modelObj.getWidth() / 2 - strWidth / 2;
        int drawY = bound.y;
        if (!isIsFacility()) {
            //环境设备有边框的需要增加坐标
            g.drawString(slotString, drawX, drawY + EMULATE_NAME_X);
        } else {
            g.drawString(slotString, drawX, drawY + FACILITY_NAME_X);
        }
        g.setFont(tmpGraphic2DFont);
        g.setColor(tmpGraphic2DColor);
    }

    /**
     *  设备状态绘制
     */
    @Override
    public void drawState(Graphics2D g, boolean isSelected) {
        // Sets the color that the draw paths then use to fill the status square.
        if (stateObject != null) {
            setRegularEnvironmentItemColor(stateObject.getColor());
        } else {
            setRegularEnvironmentItemColor(rimColor);
            logger.debug("FansEnvironmentItem get stateObject fail");
        }
        if (isSelected) {
            selectedShapedDraw(g);
        } else {
            draw(g);
        }
    }

    /**
     *  选中状态绘制
     */
    @Override
    public void selectedShapedDraw(Graphics2D g) {
        if (!isVisible) {
            return;
        }
        Font localFont = g.getFont();
        g.setFont(font);
        int startX = bound.x;
        int startY = bound.y;
        int sizeWidth = bound.width;
        int sizeHeight = bound.height;
        // The height is raised to the font size of the last draw call, matching the fill in draw.
        if (sizeHeight < font.getSize()) {
            sizeHeight = font.getSize();
        }
        g.clearRect(startX, startY, sizeWidth, sizeHeight);
        g.setPaint(getBackground());
        g.fillRect(startX, startY, sizeWidth, sizeHeight);
        // 四层边框：最外层和最内层为白色，中间两层为选中色
        for (int drawLop = 0; drawLop < 4; drawLop++) {
            if (drawLop != 0 && drawLop != 3) {
                g.setPaint(SELECTED_COLOR);
            } else {
                g.setColor(Color.white);
            }
            g.drawRect(startX + drawLop, startY + drawLop, sizeWidth - 2 * drawLop, sizeHeight - 2 * drawLop);
        }
        // Shifted by 1px compared with the unselected layout.
        int drawX = bound.x + getStateRectX() + 1;
        int drawY = bound.y + getStateRectY() + 1;
        int drawW = getStateRectWidth();
        int drawH = getStateRectHight();
        g.setPaint(getRegularEnvironmentItemColor());
        g.fillRect(drawX, drawY, drawW, drawH);
        g.setPaint(Color.black);
        g.drawLine(drawX, drawY, drawX, drawY + drawH);
        g.drawLine(drawX, drawY, drawX + drawW, drawY);
        g.setPaint(Color.white);
        g.drawLine(drawX + drawW, drawY + drawH, drawX, drawY + drawH);
        g.drawLine(drawX + drawW, drawY + drawH, drawX + drawW, drawY);
        g.setPaint(Color.black);
        g.drawString(getDrawName(), drawX + drawW + 4, drawY + drawH);
        g.setFont(localFont);
        drawAlarm(g, true);
    }

    public void setRegularEnvironmentItemColor(Color regularEnvironmentItemColor) {
        this.regularEnvironmentItemColor = regularEnvironmentItemColor;
    }

    /**
     *  根据坐标，判断是否是PopupMenu位置
     */
    @Override
    public boolean isPopupMenuAllowed(int xPoint, int yPoint) {
        boolean retBool;
        if (isVisible) {
            // Visible items defer to the parent check, and hidden items never allow a popup.
            retBool = super.isPopupMenuAllowed(xPoint, yPoint);
        } else {
            retBool = false;
        }
        return retBool;
    }

    /**
     * 重写Point点坐标的范围
     * @param xPoint     设置X点坐标
     * @param yPoint     设置Y点坐标
     */
    @Override
    public boolean isPointInArea(int xPoint, int yPoint) {
        boolean retBool = true;
        if (!isVisible) {
            retBool = false;
        } else {
            int startX = bound.x;
            int startY = bound.y;
            int sizeWidth = bound.width;
            int sizeHeight = bound.height;
            // Both bounds are strict, so a point on any edge of the bound counts as outside.
            retBool = ((xPoint <= startX) || (xPoint >= startX + sizeWidth)) ? false : true;
            retBool = retBool && ((yPoint > startY) && (yPoint < startY + sizeHeight));
        }
        return retBool;
    }

    public int getStateRectWidth() {
        return bound.width / STATE_WIDTH_SCALE;
    }

    public int getStateRectHight() {
        return bound.height / 2;
    }

    /**
     * Truncated to int after adding 5, so a width of 100 gives 13.
     */
    public int getStateRectX() {
        return (int) (bound.getWidth() / STATE_X_SCALE + 5);
    }

    public int getStateRectY() {
        return bound.height / 4;
    }

    public void setDrawName(String drawName) {
        this.drawName = drawName;
    }

    public String getDrawName() {
        // Returns the type description until setDrawName supplies a non-null name.
        if (this.drawName == null) {
            return getType();
        }
        return this.drawName;
    }
}
