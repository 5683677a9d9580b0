/*
 * Merges up to two environment items into one panel item, picking a front item whose state, alarm,
 * font size and label it shows and keeping the other as the back item. When both are given, the
 * constructor goes to progressItemsStateAlarm if either has a state object, else to
 * progressItemsAlarm. Both rank the items through the shared CompareAlarmAndState, assign front
 * and back, then call initComposeEnvironmentItem to copy the front's data. draw paints a raised
 * box, a sunken state square and the label. swichCurrentItem later changes whose state, alarm and
 * label are shown.
 */
package com.beldatra.iview.templates.devicepanel.model.component;

import com.beldatra.iview.templates.devicepanel.model.CompareAlarmAndState;
import com.beldatra.iview.templates.devicepanel.model.DevicePanelTreeModel;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;

public class ComposeEnvironmentItem extends EnvironmentItem {
    private static IviewLogger logger = IviewLogger.getLogger(ComposeEnvironmentItem.class, "IVIEW");
    /**
     * Divisor for the default x offset of the state square in getStateRectX.
     */
    private final static int STATE_X_SCALE = 12;
    private final static int STATE_WIDTH_SCALE = 20;
    /**
     * Must be assigned before initComposeEnvironmentItem runs, because setCurrentItemID
     * dereferences it.
     */
    private EnvironmentItem frontEnvironmentItem = null;
    /**
     * Stays null when only one item was supplied.
     */
    private EnvironmentItem backEnvironmentItem = null;
    /**
     * Kept exactly as passed to the constructor, whichever slot each one ended up in.
     */
    private EnvironmentItem initFirstEnvironmentItem = null;
    private EnvironmentItem initSecondEnvironmentItem = null;
    /**
     * Set only when the given ID matches the front or back item.
     */
    private String environmentItemID = null;
    /**
     * Taken from the background at construction. draw replaces it only when a state object exists,
     * so a null state keeps the last colour.
     */
    private Color stateColor = getBackground();
    /**
     * Created afresh on every draw and reused by selectedShapedDraw.
     */
    private Font font = null;

    /**
     * Facility font size kept when the resource lookup fails.
     */
    private static final int FACILITY_FANOT_SIZE = 11;

    /**
     * Creates a new instance of ComposeEnvironmentItem
     *
     * @param label
     * @param type
     * @param r
     * @param firstEnvironmentItem
     * @param secondEnvironmentItem
     */
    public ComposeEnvironmentItem(String label, String type, Rectangle r
            , EnvironmentItem firstEnvironmentItem, EnvironmentItem secondEnvironmentItem) {
        super(label, type, r);
        this.initFirstEnvironmentItem = firstEnvironmentItem;
        this.initSecondEnvironmentItem = secondEnvironmentItem;
        this.isShowSlot = false;
        // With both arguments null, no front item is set and no state, alarm, font size or label
        // is copied.
        if (firstEnvironmentItem == null && secondEnvironmentItem == null) {
            return;
        }
        if (firstEnvironmentItem != null && secondEnvironmentItem == null) {
            this.frontEnvironmentItem = firstEnvironmentItem;
            this.backEnvironmentItem = null;
            this.initComposeEnvironmentItem(firstEnvironmentItem);
            return;
        }
        // A lone second item becomes front and back stays null, as in the first-only case.
        if (firstEnvironmentItem == null && secondEnvironmentItem != null) {
            this.frontEnvironmentItem = secondEnvironmentItem;
            this.initComposeEnvironmentItem(secondEnvironmentItem);
            return;
        }
        //firstEnvironmentItem != null and secondEnvironmentItem != null
        if (firstEnvironmentItem.getStateObject() != null || secondEnvironmentItem.getStateObject() != null) {
            // Decide To Use State First
            this.progressItemsStateAlarm(firstEnvironmentItem, secondEnvironmentItem);
        } else {
            // Start Alarm
            this.progressItemsAlarm(firstEnvironmentItem, secondEnvironmentItem);
        }
    }

    /**
     * decide to use state on initial time
     *
     * @param firstEnvironmentItem
     * @param secondEnvironmentItem
     */
    public void progressItemsStateAlarm(EnvironmentItem firstEnvironmentItem, EnvironmentItem secondEnvironmentItem) {
        // A single item with a state wins outright. When both have one, a positive compareState
        // result puts the second item in front and a negative one the first. A tie falls through
        // to the alarm ranking, and with no comparator the first item is front.
        CompareAlarmAndState cas = DevicePanelTreeModel.getCompareAlarmAndState();
        if (firstEnvironmentItem.getStateObject() == null && secondEnvironmentItem.getStateObject() != null) {
            this.frontEnvironmentItem = secondEnvironmentItem;
            this.backEnvironmentItem = firstEnvironmentItem;
            this.initComposeEnvironmentItem(secondEnvironmentItem);
            return;
        }
        if (firstEnvironmentItem.getStateObject() != null && secondEnvironmentItem.getStateObject() == null) {
            this.frontEnvironmentItem = firstEnvironmentItem;
            this.backEnvironmentItem = secondEnvironmentItem;
            this.initComposeEnvironmentItem(firstEnvironmentItem);
            return;
        }
        if (firstEnvironmentItem.getStateObject() != null && secondEnvironmentItem.getStateObject() != null) {
            if (cas != null) {
                int compareResult = cas.compareState(firstEnvironmentItem.getStateObject(), secondEnvironmentItem.getStateObject());
                if (compareResult > 0) {
                    this.frontEnvironmentItem = secondEnvironmentItem;
                    this.backEnvironmentItem = firstEnvironmentItem;
                    this.initComposeEnvironmentItem(secondEnvironmentItem);
                    return;
                } else if (compareResult < 0) {
                    this.frontEnvironmentItem = firstEnvironmentItem;
                    this.backEnvironmentItem = secondEnvironmentItem;
                    this.initComposeEnvironmentItem(firstEnvironmentItem);
                    return;
                }
                // Start Alarm
                this.progressItemsAlarm(firstEnvironmentItem, secondEnvironmentItem);
            } else {
                this.frontEnvironmentItem = firstEnvironmentItem;
                this.backEnvironmentItem = secondEnvironmentItem;
                this.initComposeEnvironmentItem(firstEnvironmentItem);
                return;
            }
            return;
        }
        //Start Alarm
        this.progressItemsAlarm(firstEnvironmentItem, secondEnvironmentItem);
    }

    /**
     * Decide to use alarm on initial time
     *
     * @param firstEnvironmentItem
     * @param secondEnvironmentItem
     */
    public void progressItemsAlarm(EnvironmentItem firstEnvironmentItem, EnvironmentItem secondEnvironmentItem) {
        // The item with an alarm goes in front. With two alarms, a positive compareAlarm result
        // puts the second in front, while zero or negative keeps the first, so ties are settled
        // here. With no comparator the first item is front.
        CompareAlarmAndState cas = DevicePanelTreeModel.getCompareAlarmAndState();
        if (firstEnvironmentItem.getAlarmObject() == null && secondEnvironmentItem.getAlarmObject() != null) {
            this.frontEnvironmentItem = secondEnvironmentItem;
            this.backEnvironmentItem = firstEnvironmentItem;
            this.initComposeEnvironmentItem(secondEnvironmentItem);
            return;
        }
        if (firstEnvironmentItem.getAlarmObject() != null && secondEnvironmentItem.getAlarmObject() == null) {
            this.frontEnvironmentItem = firstEnvironmentItem;
            this.backEnvironmentItem = secondEnvironmentItem;
            this.initComposeEnvironmentItem(firstEnvironmentItem);
            return;
        }
        if (firstEnvironmentItem.getAlarmObject() != null && secondEnvironmentItem.getAlarmObject() != null) {
            if (cas != null) {
                int compareResult = cas.compareAlarm(firstEnvironmentItem.getAlarmObject(), secondEnvironmentItem.getAlarmObject());
                if (compareResult > 0) {
                    this.frontEnvironmentItem = secondEnvironmentItem;
                    this.backEnvironmentItem = firstEnvironmentItem;
                    this.initComposeEnvironmentItem(secondEnvironmentItem);
                    return;
                } else {
                    this.frontEnvironmentItem = firstEnvironmentItem;
                    this.backEnvironmentItem = secondEnvironmentItem;
                    this.initComposeEnvironmentItem(firstEnvironmentItem);
                    return;
                }
            } else {
                this.frontEnvironmentItem = firstEnvironmentItem;
                this.backEnvironmentItem = secondEnvironmentItem;
                this.initComposeEnvironmentItem(firstEnvironmentItem);
                return;
            }
        }
        // Neither item has an alarm, so argument order decides.
        this.frontEnvironmentItem = firstEnvironmentItem;
        this.backEnvironmentItem = secondEnvironmentItem;
        this.initComposeEnvironmentItem(firstEnvironmentItem);
        return;
    }

    /**
     * The font is built from the "Font" resource and the current font size. Only the filled height
     * grows to fit the font, while the white top/left and black bottom/right edges still follow
     * the unchanged bound.
     */
    public void draw(Graphics2D g) {
        int bound_x = bound.x;
        int bound_y = bound.y;
        int bound_width = bound.width;
        int bound_height = bound.height;
        int fontSize = this.getFontSize();
        this.font = new Font(res.getString("Font"), Font.PLAIN, fontSize);
        if (fontSize > bound_height) {
            bound_height = fontSize;
        }
        Font oldFont = g.getFont();
        g.setFont(font);
        g.setPaint(this.getBackground());
        g.fillRect(bound_x, bound_y, bound_width, bound_height);
        g.setPaint(Color.white);
        g.drawLine(bound.x, bound.y + bound.height - 1, bound.x, bound.y);
        g.drawLine(bound.x, bound.y, bound.x + bound.width - 1, bound.y);
        g.setPaint(Color.black);
        g.drawLine(bound.x + bound.width - 1, bound.y, bound.x + bound.width - 1, bound.y + bound.height - 1);
        g.drawLine(bound.x + bound.width - 1, bound.y + bound.height - 1, bound.x, bound.y + bound.height - 1);
        // draw Rect
        int x = bound.x + this.getStateRectX();
        // The state square is placed relative to the bound by the getStateRect helpers. Its edges
        // are black top/left and white bottom/right, the reverse of the box, so it looks sunken.
        int y = bound.y + this.getStateRectY();
        int width = this.getStateRectWidth();
        int height = this.getStateRectHight();
        // Caching the colour lets selectedShapedDraw, which never reads the state object, paint
        // the same colour.
        if (stateObject != null) {
            stateColor = stateObject.getColor();
        }
        g.setPaint(stateColor);
        g.fillRect(x, y, width, height);
        g.setPaint(Color.black);
        g.drawLine(x, y, x, y + height);
        g.drawLine(x, y, x + width, y);
        g.setPaint(Color.white);
        g.drawLine(x + width, y + height, x, y + height);
        g.drawLine(x + width, y + height, x + width, y);
        g.setPaint(Color.black);
        // The label's baseline sits on the square's bottom edge, four pixels to its right.
        g.drawString(type, x + width + 4, y + height);
        // The caller's font is restored first, so drawAlarm receives the graphics with that font.
        g.setFont(oldFont);
        this.drawAlarm(g, false);
    }

    /**
     * Uses the font made by the last draw, so draw must have run once or font.getSize fails on
     * null. The box is cleared, refilled and outlined by four rectangles inset one pixel each:
     * white outermost and innermost, the selection colour between. The state square shifts one
     * pixel right and down.
     */
    public void selectedShapedDraw(Graphics2D g) {
        Font oldFont = g.getFont();
        g.setFont(this.font);
        int bound_x = bound.x;
        int bound_y = bound.y;
        int bound_width = bound.width;
        int bound_height = bound.height;
        if (font.getSize() > bound_height) {
            bound_height = font.getSize();
        }
        g.clearRect(bound_x, bound_y, bound_width, bound_height);
        g.setPaint(this.getBackground());

        g.fillRect(bound_x, bound_y, bound_width, bound_height);
        for (int i = 0; i < 4; i++) {
            if (i == 0 || i == 3) {
                g.setColor(Color.white);
            } else {
                g.setPaint(DevicePanelComponent.SELECTED_COLOR);
            }
            g.drawRect(bound_x + i, bound_y + i, bound_width - 2 * i, bound_height - 2 * i);
        }
        // draw Rect
        int x = bound.x + this.getStateRectX() + 1;
        int y = bound.y + this.getStateRectY() + 1;
        int width = this.getStateRectWidth();
        int height = this.getStateRectHight();
        g.setPaint(stateColor);
        g.fillRect(x, y, width, height);
        g.setPaint(Color.black);
        g.drawLine(x, y, x, y + height);
        g.drawLine(x, y, x + width, y);
        g.setPaint(Color.white);
        g.drawLine(x + width, y + height, x, y + height);
        g.drawLine(x + width, y + height, x + width, y);
        g.setPaint(Color.black);
        g.drawString(this.getType(), x + width + 4, y + height);
        g.setFont(oldFont);
        this.drawAlarm(g, true);
    }

    /**
     * Without a RegularEnvironmentItem front, the square is half the bound height, e.g. 20 for a
     * bound 40 high. Otherwise the front item's own geometry is used, as in the three helpers
     * below.
     */
    private int getStateRectHight() {
        int hight = bound.height / 2;
        if (this.frontEnvironmentItem instanceof RegularEnvironmentItem) {
            hight = ((RegularEnvironmentItem) this.frontEnvironmentItem).getStateRectHight();
        }
        return hight;
    }

    /**
     * Default is one twentieth of the width, e.g. 10 for a bound 200 wide.
     */
    private int getStateRectWidth() {
        int width = bound.width / 20;
        if (this.frontEnvironmentItem instanceof RegularEnvironmentItem) {
            width = ((RegularEnvironmentItem) this.frontEnvironmentItem).getStateRectWidth();
        }
        return width;
    }

    /**
     * Default offset is a quarter of the height, e.g. 10 for a bound 40 high, which centres the
     * half-height square between 10 and 30.
     */
    private int getStateRectY() {
        int y = bound.height / 4;
        if (this.frontEnvironmentItem instanceof RegularEnvironmentItem) {
            y = ((RegularEnvironmentItem) this.frontEnvironmentItem).getStateRectY();
        }
        return y;
    }

    /**
     * Default is width over 12 plus 5, truncated: a bound 200 wide gives 16.67 + 5, so 21.
     */
    private int getStateRectX() {
        int x = (int) (bound.getWidth() / STATE_X_SCALE + 5);
        if (this.frontEnvironmentItem instanceof RegularEnvironmentItem) {
            x = ((RegularEnvironmentItem) this.frontEnvironmentItem).getStateRectX();
        }
        return x;
    }

    /**
     * Font size starts at 11 for facility items or 12 otherwise, each replaceable by a resource
     * value, and a positive size on the item beats both. For example, a facility resource of 10
     * with item size 0 gives 10, while item size 14 gives 14.
     */
    private void initComposeEnvironmentItem(EnvironmentItem pDisplayItem) {
        if (pDisplayItem == null)
            return;

        this.setCurrentItemID(pDisplayItem.getID());
        int fontSize = FACILITY_FANOT_SIZE;
        int defaultFanotSize = 12;
        // get default font Size from resource
        if (isIsFacility()) {
            // A missing or non-numeric resource is logged at trace level and the default kept.
            try {
                fontSize = Integer.parseInt(res.getString("ComposeEnvironmentItem_Facility_FontSize"));
            } catch (Exception ex) {
                logger.trace(ex.getMessage(), ex);
            }
        } else {
            try {
                defaultFanotSize = Integer.parseInt(res.getString("ComposeEnvironmentItem_Emulational_FontSize"));
            } catch (Exception ex) {
                logger.trace(ex.getMessage(), ex);
            }
            fontSize = defaultFanotSize;
        }
        if (0 < pDisplayItem.getFontSize()) {
            fontSize = pDisplayItem.getFontSize();
        }

        this.setFontSize(fontSize);

        // A null state or alarm leaves any object already set in place rather than clearing it.
        if (pDisplayItem.getStateObject() != null) {
            this.setStateObject(pDisplayItem.getStateObject());
        }
        if (pDisplayItem.getAlarmObject() != null) {
            this.setAlarmObject(pDisplayItem.getAlarmObject());
        }
        //type
        if (pDisplayItem instanceof RegularEnvironmentItem) {
            // A regular item's draw name is preferred, then the item's type, then a fixed name.
            this.type = ((RegularEnvironmentItem) pDisplayItem).getDrawName();
        } else if (pDisplayItem.type != null) {
            this.type = pDisplayItem.type;
        } else {
            this.type = "ComposeEnvironmentItem";
        }
        // The popup reference joins both names with '+', front first, and is set only when both
        // items exist.
        if (this.frontEnvironmentItem != null && this.backEnvironmentItem != null) {
            this.setPopupMenuReferrenceName(this.frontEnvironmentItem.getPopupMenuReferrenceName()
                    + '+'
                    + this.backEnvironmentItem.getPopupMenuReferrenceName());
        }
    }

    /**
     * get the front EnvironmentItem
     *
     * @return
     */
    public EnvironmentItem getFrontEnvironmentItem() {
        return this.frontEnvironmentItem;
    }

    /**
     * get the back EnvironmentItem
     *
     * @return
     */
    public EnvironmentItem getBackEnvironmentItem() {
        return this.backEnvironmentItem;
    }

    /**
     * get the current EnvironmentItem
     *
     * @return
     */
    public String getCurrentEnvironmentItemID() {
        return this.environmentItemID;
    }

    /**
     * Set Current EnvironmentItem ID
     *
     * @param environmentItemID
     */
    public void setCurrentItemID(String environmentItemID) {
        // IDs are compared for equality, and an ID matching neither item leaves the previous
        // value. The front item must be non-null here.
        if (this.frontEnvironmentItem.getID().compareTo(environmentItemID) == 0
                || (this.backEnvironmentItem != null
                && this.backEnvironmentItem.getID().compareTo(environmentItemID) == 0)) {
            this.environmentItemID = environmentItemID;
        }
    }

    /**
     * switch current item
     *
     * @param environmentItemID
     */
    public void swichCurrentItem(String environmentItemID) {
        // Unlike initComposeEnvironmentItem, this copies state and alarm even when they are null.
        // It leaves font size, popup name and the front/back order unchanged. If both items share
        // the ID, the back item is applied last and wins.
        if (this.frontEnvironmentItem.getID().compareTo(environmentItemID) == 0) {
            this.environmentItemID = environmentItemID;
            this.setStateObject(this.frontEnvironmentItem.getStateObject());
            this.setAlarmObject(this.frontEnvironmentItem.getAlarmObject());
            if (this.frontEnvironmentItem instanceof RegularEnvironmentItem) {
                this.type = ((RegularEnvironmentItem) this.frontEnvironmentItem).getDrawName();
            } else if (this.frontEnvironmentItem.type != null) {
                this.type = this.frontEnvironmentItem.type;
            } else {
                this.type = "ComposeEnvironmentItem";
            }
        }
        if (this.backEnvironmentItem != null
                && this.backEnvironmentItem.getID().compareTo(environmentItemID) == 0) {
            this.environmentItemID = environmentItemID;
            this.setStateObject(this.backEnvironmentItem.getStateObject());
            this.setAlarmObject(this.backEnvironmentItem.getAlarmObject());
            if (this.backEnvironmentItem instanceof RegularEnvironmentItem) {
                this.type = ((RegularEnvironmentItem) this.backEnvironmentItem).getDrawName();
            } else if (this.backEnvironmentItem.type != null) {
                this.type = this.backEnvironmentItem.type;
            } else {
                this.type = "ComposeEnvironmentItem";
            }
        }
    }

    /**
     * get The first environment item
     *
     * @return
     */
    public EnvironmentItem getInitFirstEnvironmentItem() {
        // Returns the first constructor argument, whichever slot it ended up in.
        return this.initFirstEnvironmentItem;
    }

    /**
     * get The second environment item
     *
     * @return
     */
    public EnvironmentItem getInitSecondEnvironmentItem() {
        return this.initSecondEnvironmentItem;
    }

}
