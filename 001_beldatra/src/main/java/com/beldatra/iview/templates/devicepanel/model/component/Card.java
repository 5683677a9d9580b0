/*
 * Card is a device panel item drawn as one card on a shelf, with its label painted one character
 * at a time. The label is laid out horizontally, vertically or in one of several rotated layouts.
 * The layout comes from labelDirection together with the parent shelf's child position direction;
 * if labelDirection is unset, the bound's shape decides. A card flagged for two slots widens its
 * own bound over the preceding sibling in adjustToAbsaluteCordination, and the size and start
 * getters then report only the half that belongs to the card. When the card is hidden, draw builds
 * an empty placeholder and paints it in the card's place, and selectedShapedDraw later reuses that
 * placeholder, so draw must run before selectedShapedDraw.
 */
package com.beldatra.iview.templates.devicepanel.model.component;

import com.beldatra.iview.templates.devicepanel.datasource.ComponentData;
import com.beldatra.iview.templates.devicepanel.model.ChildPositionType;
import com.beldatra.iview.templates.devicepanel.model.ModelFactory;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.tree.DefaultMutableTreeNode;

public class Card extends DevicePanelItem {

    private static IviewLogger logger = IviewLogger.getLogger(Card.class, "IVIEW");
    /**
     * Set by callers and cleared by adjustToAbsaluteCordination when no suitable preceding sibling
     * exists; while true, the four size and start getters report half of the bound.
     */
    protected boolean occupiedTwoSlots = false;
    protected String labelText = null;
    private boolean isComposeCard = false;
    private boolean isLabelVisible = true;
    /**
     * Holds the Graphics2D font while the label font is swapped in, so it can be restored after
     * the label is drawn.
     */
    private Font oldFont = null;
    /**
     * Gap in pixels between the alarm icon (or the 20 pixel default icon width) and the first
     * label character.
     */
    private int labelOffset = 10;
    private Font lableFont = new Font("Monospaced", Font.PLAIN, 14);
    /**
     * Extra pixels added to the font size when stepping from one label character to the next.
     */
    protected int lableFontSpace = 0;
    private Color lableFontColor = Color.BLACK;
    /**
     * Placeholder built by the latest draw call on a hidden card; null until then.
     */
    private EmptyComponent emptyComponent = null;
    /**
     * 0 selects the vertical layouts and 1 the horizontal ones; -1 and any other value fall back
     * to choosing by the bound's shape.
     */
    private int labelDirection = -1;
    /**
     * Pixel offsets from the bound's corner; null lets each draw method place the label itself,
     * next to the alarm icon.
     */
    protected Integer labelX = null;
    protected Integer labelY = null;
    private boolean isDrawLabelOnImageText = false;

    public Card(String type, String label, Rectangle visual) {
        super(type, label, visual);
    }
    
    public Card(ComponentData data, Rectangle visual) {
        super(data, visual);
    }

    /**
     * When the card spans two slots and is taller than wide, only half the width is reported. For
     * example, a 40 by 100 bound gives 20.
     */
    public int getWidth() {
        int width = super.getWidth(); 
        if (this.occupiedTwoSlots) {
            if (width < super.getHeight()) {
                width = width / 2;
            }
        }
        return width;
    }

    /**
     * Mirror of getWidth for wide two-slot cards: a 100 by 40 bound reports a height of 20.
     */
    public int getHeight() {
        int height = super.getHeight();
        if (this.occupiedTwoSlots) {
            if (height < super.getWidth()) {
                height = height / 2;
            }
        }
        return height;
    }

    public void setLableFont(Font lableFont) {
        this.lableFont = lableFont;
    }

    public Font getLableFont() {
        return lableFont;
    }

    /**
     * Input that is not a number is logged and leaves the previous direction in place; null is
     * ignored.
     */
    public void setLabelDirection(String a_direction) {
        try {
            if (null != a_direction) {
                this.labelDirection = Integer.parseInt(a_direction);
            }
        } catch (NumberFormatException e) {
            logger.trace("Please set direction either 0 or 1 : " + e);
        }
    }

    /**
     * The value is an offset from bound.x; null or a non-numeric string leaves the current value
     * unchanged.
     */
    public void setLabelX(String a_labelX) {
        try {
            if (null != a_labelX) {
                this.labelX = Integer.parseInt(a_labelX);
            }
        } catch (NumberFormatException ex) {
            logger.trace("Point X is not valid : ", ex);
        }
    }

    public void setLabelY(String a_labelY) {
        try {
            if (null != a_labelY) {
                this.labelY = Integer.parseInt(a_labelY);
            }
        } catch (NumberFormatException ex) {
            logger.trace("Point Y is not valid : ", ex);
        }
    }

    public void setLableFontColor(Color lableFontColor) {
        this.lableFontColor = lableFontColor;
    }

    public Color getLableFontColor() {
        return lableFontColor;
    }

    public void setLableFontSpace(int lableFontSpace) {
        this.lableFontSpace = lableFontSpace;
    }

    /**
     * Pairs with getWidth so that a tall two-slot card reports its second half. For example, a
     * bound at x 100 with width 40 and height 100 starts at 120.
     */
    public int getStartX() {
        int x = super.getStartX();
        if (this.occupiedTwoSlots == true) {
            if (super.getWidth() < super.getHeight()) {
                x = x + getWidth();
            }
        }
        return x;
    }

    /**
     * Pairs with getHeight so that a wide two-slot card reports its lower half, beginning at y
     * plus the halved height.
     */
    public int getStartY() {
        int y = super.getStartY();
        if (this.occupiedTwoSlots == true) {
            if (super.getHeight() < super.getWidth()) {
                y = y + getHeight();
            }
        }
        return y;
    }

    /**
     * Only a card flagged as occupying two slots is changed here. Its parent node must hold a
     * Shelf, or the cast throws. The merge happens only when a sibling precedes it in the same
     * group: index 1 to frontCount-1 for the front children, or frontCount+1 to childCount-1 for
     * the rest. The first card of each group keeps its single slot and drops the two-slot flag.
     */
    public void adjustToAbsaluteCordination(int xDeviation, int yDeviation) {
        if (occupiedTwoSlots == true) {
            DefaultMutableTreeNode cardParentNode = (DefaultMutableTreeNode) this.relatedTreeNode.getParent();
            Shelf parentShelf = (Shelf) cardParentNode.getUserObject();
            int index = cardParentNode.getIndex(relatedTreeNode);
            if ((index >= 1 && index <= parentShelf.getFrontChildCount() - 1)
                || (index >= parentShelf.getFrontChildCount() + 1 && index <= cardParentNode.getChildCount() - 1)) {
                DefaultMutableTreeNode siblingNode =
                    (DefaultMutableTreeNode) cardParentNode.getChildAt(index - 1);
                if (siblingNode.getUserObject() instanceof EmptyComponent
                    || (getComposeCard() && index >= 2)) {
                    // A compose card takes its extra span from the item two positions back, rather
                    // than from the empty sibling directly before it.
                    if (getComposeCard() && index >= 2) {
                        DevicePanelItem item = (DevicePanelItem) (((DefaultMutableTreeNode) cardParentNode.
                                                 getChildAt(index - 2)).getUserObject());
                        // These are the overridden getters, so a tall card with width 40 and
                        // height 100 compares 100 against 20 and grows sideways. If a 40 wide item
                        // starts at x 60, the bound becomes x 60 and width 80, and getStartX then
                        // reports 100.
                        if (getHeight() > getWidth()) {
                        	this.bound.setLocation(item.getStartX(), this.bound.y);
                            this.bound.setSize(this.bound.width + item.getWidth(), this.bound.height); 
                        } else {
                        	this.bound.setLocation(this.bound.x, item.getStartY());
                        	this.bound.setSize(this.bound.width, this.bound.height + item.getHeight());  
                        }
                    } else {
                        // The empty sibling is kept out of view because the card's widened bound
                        // now covers its slot. Its start is shifted back by the deviation, unlike
                        // the compose branch, which uses the item's start as is.
                        EmptyComponent itemThisBound = (EmptyComponent) siblingNode.getUserObject();
                        itemThisBound.setVisibleAllowed(false);
                        if (getHeight() > getWidth()) {
                        	this.bound.setLocation(itemThisBound.getStartX() - xDeviation, this.bound.y);
                          this.bound.setSize(this.bound.width + itemThisBound.getWidth(), this.bound.height);
                        } else {
                        	this.bound.setLocation(this.bound.x, itemThisBound.getStartY() - yDeviation);
                        	this.bound.setSize(this.bound.width, this.bound.height + itemThisBound.getHeight());
                        }
                    }
                    // The card's image is resized to the merged bound so it fills both slots.
                    if (this.imageIconUtilities != null) {
                        this.imageIconUtilities.update(this.bound.width, this.bound.height);
                    }
                } else {
                    occupiedTwoSlots = false;
                }
            } else {
                occupiedTwoSlots = false;
            }
        }
        // Runs for every card after any merge, so the parent sees the already widened bound.
        super.adjustToAbsaluteCordination(xDeviation, yDeviation);
    }

    public void setOccupiedTwoSlots(boolean occupiedTwoSlots) {
        this.occupiedTwoSlots = occupiedTwoSlots;
    }
    
    public boolean getOccupiedTwoSlots() {
        return occupiedTwoSlots;
    }
    
    public boolean getLabelVisible() {
        return isLabelVisible;
    }

    public void setLabelVisible(boolean isLabelVisible) {
        this.isLabelVisible = isLabelVisible;
    }
    
    public void setLabel(String labelText){
        this.labelText = labelText;
    }
    
    /**
     * This getter writes back to labelText. A hidden card stores "", and a card with no text
     * stores the type. So after a label of "A1" is read while hidden, making the card visible
     * again yields the type, not "A1".
     */
    public String getLabel(){
        if((labelText == null || "".equals(labelText))){
            if(this.getLabelVisible()){
                labelText = this.type;
            }else {
                labelText = "";
            }            
        }else if(labelText != null && !this.getLabelVisible()){
            labelText = "";
        }
        return labelText;
    }
    
    /**
     * The label font stays set during the parent's drawing and is restored afterwards, so the
     * caller's font is unchanged on return.
     */
    public void drawWithoutImage(Graphics2D g, boolean selected) {
        this.oldFont = g.getFont();
        g.setFont(lableFont);
        super.drawWithoutImage(g, selected);
        if (!selected) {
            this.drawLabel(g);
        } else {
            this.drawSelectedLabel(g);
        }
        g.setFont(oldFont);
    }
    
    protected int getLabelOffset() {
        return this.labelOffset;
    }

    protected void setLabelOffset(int offset) {
        logger.trace("DevicePanel.Card: set label offset is = " + offset);
        this.labelOffset = offset;
    }
 
    /**
     * A non-negative progressValue overrides the configured colour with white. With a
     * labelDirection of 0 or 1, a component direction other than the four handled leaves the label
     * undrawn. Otherwise the raw bound picks the layout, vertical when it is taller than wide.
     */
    protected void drawLabel(Graphics2D g) {
        Color saveColor = g.getColor();
        g.setPaint(lableFontColor);
        if (progressValue >= 0) {
            g.setPaint(Color.WHITE);
        }
        if (labelDirection == 0 || labelDirection == 1) {
            int direction = this.getComponentDirection();
            if (labelDirection == 0) {
                if (direction == ROTATE_CLOCK_180) {
                    this.drawRotatedVerticalString(g);
                } else if (direction == NO_CHANGE) {
                    this.drawVerticalString(g);
                } else if (direction == ROTATE_ANTI_90) {
                    this.drawRotatedAntiVerticalString(g);
                } else if (direction == ROTATE_CLOCK_90) {
                    this.drawRotatedClockVerticalString(g);
                }
            } else if (labelDirection == 1) {
                if (direction == NO_CHANGE) {
                    this.drawHorizontalString(g);
                } else if (direction == ROTATE_CLOCK_180) {
                    this.drawRotatedHorizontalString(g);
                } else if (direction == ROTATE_ANTI_90) {
                    this.drawRotatedAntiHorizontalString(g);
                } else if (direction == ROTATE_CLOCK_90) {
                    this.drawRotatedClockHorizontalString(g);
                }
            }
        } else if (bound.width < bound.height) {
            drawVerticalString(g);
        } else {
            drawHorizontalString(g);
        }
        g.setColor(saveColor);
    }

    /**
     * An undefined character is logged and skipped by the callers, but its position in the layout
     * is still consumed, leaving a gap.
     */
    private boolean validateLableChar(char lableChar, String label) {
        if (!Character.isDefined(lableChar)) {
            logger.warn(new StringBuffer("illegal char ").append(lableChar)
                .append(" found in lable ").append(label).toString());
            return false;
        }
        return true;
    }

    /**
     * Same branching as drawLabel; only the bound-shape fallback differs, using the selected
     * variants, which shift the text by one to a few pixels.
     */
    public void drawSelectedLabel(Graphics2D g) {
        Color saveColor = g.getColor();
        g.setPaint(lableFontColor);
        if (progressValue >= 0) {
            g.setPaint(Color.WHITE);
        }
        if (labelDirection == 0 || labelDirection == 1) {
            int direction = this.getComponentDirection();
            if (labelDirection == 0) {
                if (direction == ROTATE_CLOCK_180) {
                    this.drawRotatedVerticalString(g);
                } else if (direction == NO_CHANGE) {
                    this.drawVerticalString(g);
                } else if (direction == ROTATE_ANTI_90) {
                    this.drawRotatedAntiVerticalString(g);
                } else if (direction == ROTATE_CLOCK_90) {
                    this.drawRotatedClockVerticalString(g);
                }
            } else if (labelDirection == 1) {
                if (direction == NO_CHANGE) {
                    this.drawHorizontalString(g);
                } else if (direction == ROTATE_CLOCK_180) {
                    this.drawRotatedHorizontalString(g);
                } else if (direction == ROTATE_ANTI_90) {
                    this.drawRotatedAntiHorizontalString(g);
                } else if (direction == ROTATE_CLOCK_90) {
                    this.drawRotatedClockHorizontalString(g);
                }
            }
        } else if (bound.width < bound.height) {
            drawSelectedVerticalString(g);
        } else {
            drawSelectedHorizontalString(g);
        }
        g.setColor(saveColor);
    }

    public void setComposeCard(boolean isComposeCard) {
        this.isComposeCard = isComposeCard;
    }

    public boolean getComposeCard() {
        return this.isComposeCard;
    }

    /**
     * Uses getIndexInNotCompose to index the shelf's child positions, so that index must lie
     * within the array. Direction "2" maps to a 180 degree turn on a tall card and a clockwise
     * quarter turn on a wide one. Direction "1" gives an anticlockwise quarter turn only on a wide
     * card; every other case is left unrotated.
     */
    public int getComponentDirection() {
        int paneIndex = this.getIndexInNotCompose();
        DevicePanelComponent parentComp = this.getParent();
        if (paneIndex > -1 && parentComp instanceof Shelf) {
            ChildPositionType[] childPosition = ((Shelf) parentComp).getChildPosition();
            if (null != childPosition) {
                String pos = childPosition[paneIndex].getDirection();
                // The overridden getters are used here, so a two-slot card is judged by its own
                // half of the bound.
                boolean isVertical = getWidth() < getHeight();
                if ("2".equals(pos) && isVertical) {
                    return ROTATE_CLOCK_180;
                } else {
                    if ("1".equals(pos) && !isVertical) {
                        return ROTATE_ANTI_90;
                    } else {
                        if ("2".equals(pos) && !isVertical) {
                            return ROTATE_CLOCK_90;
                        } else {
                            return NO_CHANGE;
                        }
                    }
                }
            } else {
                return NO_CHANGE;
            }
        }
        return NO_CHANGE;
    }

    /**
     * A hidden card gets a new placeholder on every call, stored for selectedShapedDraw. Each
     * child is forced invisible and given the card's behind and facility flags before it is drawn.
     * If the factory returns no placeholder, the card draws itself normally.
     */
    public void draw(Graphics2D g) {
        if (this.isVisible()) {
            super.draw(g);
        } else {
            emptyComponent = createEmptyComponent();
            if (null == emptyComponent) {
                super.draw(g);
                return;
            }
            emptyComponent.draw(g);
            int childCount = relatedTreeNode.getChildCount();
            DefaultMutableTreeNode childNode = null;
            DevicePanelComponent component = null;
            for (int i = 0; i < childCount; i++) {
                childNode = (DefaultMutableTreeNode) relatedTreeNode.getChildAt(i);
                component = (DevicePanelComponent) childNode.getUserObject();
                component.setBehindEnabled(this.getBehindEnabled());
                component.setIsFacility(this.isIsFacility());
                component.setVisibility(false);
                component.draw(g);
            }
        }
    }

    /**
     * When hidden, this uses the empty component created by the most recent draw call; with none
     * (no draw yet, or the factory gave none) the card outlines itself, as draw does.
     */
    public void selectedShapedDraw(Graphics2D g) {
        if (this.isVisible() || null == emptyComponent) {
            super.selectedShapedDraw(g);
        } else {
            emptyComponent.selectedShapedDraw(g);
        }
    }
    /**
     * The placeholder shares the card's bound, tree node and page indices, so it sits and pages
     * exactly where the card would.
     */
    private EmptyComponent createEmptyComponent() {
        EmptyComponent emptyCompoent = ModelFactory.createEmptyComponent(this.bound);
        if (null == emptyCompoent) {
            return null;
        }
        emptyCompoent.setRelatedTreeNode(this.getRelatedTreeNode());
        emptyCompoent.setBelongingPageIndex(this.getBelongingPageIndex());
        emptyCompoent.setCurrentPageIndex(this.getCurrentPageIndex());
        return emptyCompoent;
    }
    
    /**
     * Returns the placeholder from the most recent hidden draw, or null if none has happened yet.
     */
    public DevicePanelComponent getRelattedEmptyItem() {
        return this.emptyComponent;
    }
    
    /**
     * Characters advance rightwards by font size plus spacing and stop once a character would
     * reach the right edge. For example, with x 100, width 200, offset 10, no large icon and a 14
     * point font, characters sit at 130, 144 and so on up to 284, so twelve fit.
     */
    protected void drawHorizontalString(Graphics2D g) {
        StringBuffer lableString = new StringBuffer();
        int start_x = 0;
        int start_y = 0;
        int imageWidth = 0;
        String label = getLabel();
        if (labelX == null) {
            if (alarmObject != null && alarmObject.getImageIcon().getIconWidth() > 20) {
                imageWidth = alarmObject.getImageIcon().getIconWidth();
                start_x = bound.x + imageWidth + labelOffset;
            } else {
                imageWidth = 20;
                start_x = bound.x + labelOffset + imageWidth;
            }
        } else {
            start_x = bound.x + labelX.intValue();
        }
        if (labelY == null) {
            // Without labelY, the baseline sits 5 pixels below the vertical centre.
            start_y = bound.y + (bound.height / 2) + 5;
        } else {
            start_y = bound.y + labelY.intValue() + g.getFontMetrics(lableFont).getHeight() / 2;
        }
        for (int i = 0, length = label.length(); i < length; i++) {
            int canvasX = start_x + i * (lableFont.getSize() + lableFontSpace);
            if (canvasX + lableFont.getSize() >= bound.x + bound.width) {
                break;
            } else if (validateLableChar(label.charAt(i), label)) {
                lableString.setLength(0);
                lableString.append(label.charAt(i));
                g.drawString(lableString.toString(), canvasX, start_y);
            }
        }
        return;
    }
    
    /**
     * Characters stack downwards and stop when a baseline reaches the bottom edge. With y 0,
     * height 100 and offset 10, the first baseline is 30, and a 14 point font gives 30, 44, 58, 72
     * and 86, so five characters.
     */
    protected void drawVerticalString(Graphics2D g) {
        StringBuffer lableString = new StringBuffer();
        int x = 0;
        int y = 0;
        String label = getLabel();
        if (labelY == null) {
            if (null != alarmObject && alarmObject.getImageIcon().getIconHeight() > 20) {
                y = bound.y + alarmObject.getImageIcon().getIconHeight() + labelOffset;
            } else {
                y = bound.y + labelOffset + 20;
            }
        } else {
            y = bound.y + labelY.intValue() + g.getFontMetrics(lableFont).getHeight() / 2;
        }
        if (labelX == null) {
            // Without labelX, the column sits 4 pixels left of the horizontal centre.
            x = bound.x + bound.width / 2 - 4;
        } else {
            x = bound.x + labelX.intValue();
        }
        if (label != null) {
            int letterY = 0;
            for (int i = 0, length = label.length(); i < length; i++) {
                letterY = y + i * (lableFont.getSize() + lableFontSpace);
                if (letterY >= bound.y + bound.height) {
                    return;
                }
                if (validateLableChar(label.charAt(i), label)) {
                    lableString.setLength(0);
                    lableString.append(label.charAt(i));
                    g.drawString(lableString.toString(), x, letterY);
                }
            }
        }
    }
    
    /**
     * Same layout as drawHorizontalString, moved 1 pixel right, or 3 with labelX, and 1 to 3
     * pixels down, giving a visible offset for the selected state.
     */
    protected void drawSelectedHorizontalString(Graphics2D g) {
        StringBuffer lableString = new StringBuffer();
        int start_x = 0;
        int start_y = 0;
        int imageWidth = 0;
        String label = getLabel();
        if (null == labelX) {
            if (null != alarmObject && alarmObject.getImageIcon().getIconWidth() > 20) {
                imageWidth = alarmObject.getImageIcon().getIconWidth();
                start_x = bound.x + imageWidth + labelOffset + 1;
            } else {
                imageWidth = 20;
                start_x = bound.x + labelOffset + imageWidth + 1;
            }
        } else {
            start_x = bound.x + labelX.intValue() + 3;
        }
        if (null == labelY) {
            start_y = bound.y + (bound.height / 2) + 6;
        } else {
            start_y = bound.y + labelY.intValue() + g.getFontMetrics(lableFont).getHeight() / 2
                + 3;
        }
        for (int i = 0, length = label.length(); i < length; i++) {
            int canvasX = start_x + i * (lableFont.getSize() + lableFontSpace);
            if (canvasX + lableFont.getSize() >= bound.x + bound.width) {
                break;
            } else if (validateLableChar(label.charAt(i), label)) {
                lableString.setLength(0);
                lableString.append(label.charAt(i));
                g.drawString(lableString.toString(), canvasX, start_y);
            }
        }
        return;
    }

    /**
     * Same layout as drawVerticalString, shifted 1 to 3 pixels down, with the column on the exact
     * centre instead of 4 pixels left of it.
     */
    private void drawSelectedVerticalString(Graphics2D g) {
        StringBuffer lableString = new StringBuffer();
        int x = 0;
        int y = 0;
        if (null == labelY) {
            if (null != alarmObject && alarmObject.getImageIcon().getIconHeight() > 20) {
                y = bound.y + alarmObject.getImageIcon().getIconHeight() + labelOffset
                    + 1;
            } else {
                y = bound.y + labelOffset + 20 + 1;
            }
        } else {
            y = bound.y + labelY.intValue() + g.getFontMetrics(lableFont).getHeight() / 2
                + 3;
        }
        if (null == labelX) {
            x = bound.x + bound.width / 2;
        } else {
            x = bound.x + labelX.intValue();
        }
        String label = getLabel();
        if (label != null) {
            int letterY = 0;
            for (int i = 0, length = label.length(); i < length; i++) {
                letterY = y + i * (lableFont.getSize() + lableFontSpace);
                if (letterY >= bound.y + bound.height) {
                    return;
                }
                if (validateLableChar(label.charAt(i), label)) {
                    lableString.setLength(0);
                    lableString.append(label.charAt(i));
                    g.drawString(lableString.toString(), x, letterY);
                }
            }
        }
    }
    
    /**
     * Boolean.parseBoolean yields true only for "true" in any letter case; null or any other text
     * turns the overlay off.
     */
    public void setDrawLabelOnImageText(String value) {
        this.isDrawLabelOnImageText = Boolean.parseBoolean(value);
    }
    
    /**
     * The label is painted over the image only when the flag is on, with the same font swap and
     * restore as drawWithoutImage.
     */
    public void drawWithImage(Graphics2D g, boolean mouseOver) {
        super.drawWithImage(g, mouseOver);
        if (this.isDrawLabelOnImageText) {
            this.oldFont = g.getFont();
            g.setFont(lableFont);
            drawLabel(g);
            g.setFont(oldFont);
        }
    }

    /**
     * First finds the upright position, then swaps axes: the x offset becomes a distance up from
     * the bottom edge, and the y offset becomes the new x. The arguments are passed to
     * drawRotatedLabel as y then x.
     */
    protected void drawRotatedAntiHorizontalString(Graphics2D g) {
        int x = 0;
        int y = 0;
        int width = 0;
        int offSet = 0;
        if (labelY == null) {
            if (null != alarmObject && alarmObject.getImageIcon().getIconHeight() > 20) {
                width = alarmObject.getImageIcon().getIconHeight();
                y = bound.y + width + labelOffset;
            } else {
                width = 20;
                y = bound.y + labelOffset + width;
            }
        } else {
            y = bound.y + labelY.intValue();
        }
        if (labelX == null) {
            x = bound.x + bound.width / 2 - 4;
            offSet = g.getFontMetrics(lableFont).getHeight() / 2 + 4;
        } else {
            x = bound.x + labelX.intValue();
        }
        // The icon width is added back here because the rotated text runs upwards from the bottom.
        int startY = bound.y + bound.height - (x - bound.x) + width;
        x = bound.x + (y - bound.y) + g.getFontMetrics(lableFont).getHeight() / 2 + offSet;
        y = startY;
        drawRotatedLabel(g, y, x, true);
    }

    /**
     * A 180 degree turn mirrors both coordinates across the bound: a point 30 pixels below the top
     * ends up 30 pixels above the bottom.
     */
    protected void drawRotatedVerticalString(Graphics2D g) {
        int x = 0;
        int y = 0;
        if (labelY == null) {
            if (null != alarmObject && alarmObject.getImageIcon().getIconHeight() > 20) {
                y = bound.y + alarmObject.getImageIcon().getIconHeight() + labelOffset;
            } else {
                y = bound.y + labelOffset + 20;
            }
        } else {
            y = bound.y + labelY.intValue() + g.getFontMetrics(lableFont).getHeight() / 2;
        }
        y = bound.y + bound.height - (y - bound.y);
        if (labelX == null) {
            x = bound.x + bound.width / 2 - 4;
        } else {
            x = bound.x + labelX.intValue();
        }
        x = bound.x + bound.width - (x - bound.x);
        drawRotatedLabel(g, y, x, false);
    }
    
    /**
     * The text runs downwards with each character turned a quarter turn clockwise, and it stops
     * when a baseline reaches the bottom edge.
     */
    protected void drawRotatedClockHorizontalString(Graphics2D g) {
        StringBuffer lableString = new StringBuffer();
        int x = 0;
        int y = 0;
        int width = 0;
        int offSet = 0;
        if (labelY == null) {
            if (null != alarmObject && alarmObject.getImageIcon().getIconHeight() > 20) {
                y = bound.y + alarmObject.getImageIcon().getIconHeight() + labelOffset;
                width = alarmObject.getImageIcon().getIconHeight();
            } else {
                width = 20;
                y = bound.y + labelOffset + width;
            }
        } else {
            y = bound.y + labelY.intValue() + g.getFontMetrics(lableFont).getHeight() / 2;
        }
        if (labelX == null) {
            x = bound.x + bound.width / 2 - 4;
            offSet = g.getFontMetrics(lableFont).getHeight() / 2 + 4;
        } else {
            x = bound.x + labelX.intValue();
        }
        // Axes are swapped: the x offset becomes the starting y, and the y offset plus the icon
        // width is measured in from the right edge.
        int startY = bound.y + (x - bound.x) - offSet;
        x = bound.x + bound.width - (y - bound.y) - width;
        y = startY;
        String label = getLabel();
        if (label != null) {
            int letterY = 0;
            for (int i = 0, length = label.length(); i < length; i++) {
                letterY = y + i * (lableFont.getSize() + lableFontSpace);
                if (letterY >= bound.y + bound.height) {
                    return;
                }
                if (validateLableChar(label.charAt(i), label)) {
                    lableString.setLength(0);
                    lableString.append(label.charAt(i));
                    // The rotation is undone, since π/2 plus 3π/2 is a full turn, before
                    // translating back. Translating back first would move the origin in rotated
                    // coordinates.
                    g.translate(x, letterY);
                    g.rotate(Math.PI / 2);
                    g.drawString(lableString.toString(), 0, 0);
                    g.rotate(3 * Math.PI / 2);
                    g.translate(-x, -letterY);
                }
            }
        }
    }
    
    /**
     * Characters run rightwards, each turned a quarter turn anticlockwise, and stop before the
     * right edge. The undo rotation of -3π/2 completes a full turn.
     */
    protected void drawRotatedAntiVerticalString(Graphics2D g) {
        StringBuffer lableString = new StringBuffer();
        int x = 0;
        int y = 0;
        if (labelX == null) {
            if (null != alarmObject && alarmObject.getImageIcon().getIconWidth() > 20) {
                x = bound.x + alarmObject.getImageIcon().getIconWidth() + labelOffset;
            } else {
                x = bound.x + labelOffset + 20 - g.getFontMetrics(lableFont).getHeight() / 2;
            }
        } else {
            x = bound.x + labelX.intValue();
        }
        if (labelY == null) {
            y = bound.y + (bound.height / 2) + 5;
        } else {
            y = bound.y + labelY.intValue() + g.getFontMetrics(lableFont).getHeight() / 2;
        }
        // The x offset from the left edge becomes a distance up from the bottom, and the y offset
        // becomes the new x.
        int startY = bound.y + bound.height - (x - bound.x);
        x = bound.x + (y - bound.y);
        y = startY;
        String label = getLabel();
        if (null != label) {
            for (int i = 0, length = label.length(); i < length; i++) {
                int canvasX = x + i * (lableFont.getSize() + lableFontSpace);
                if (canvasX + lableFont.getSize() >= bound.x + bound.width) {
                    return;
                } else if (validateLableChar(label.charAt(i), label)) {
                    lableString.setLength(0);
                    lableString.append(label.charAt(i));
                    g.translate(canvasX, y);
                    g.rotate(-Math.PI / 2);
                    g.drawString(lableString.toString(), 0, 0);
                    g.rotate(-3 * Math.PI / 2);
                    g.translate(-canvasX, -y);
                }
            }
        }
    }

    /**
     * Both coordinates are mirrored across the bound, and the characters are then laid out
     * leftwards, each turned half a turn, by drawClockRotatedLabel.
     */
    protected void drawRotatedHorizontalString(Graphics2D g) {
        int x = 0;
        int y = 0;
        if (labelX == null) {
            if (null != alarmObject && alarmObject.getImageIcon().getIconWidth() > 20) {
                x = bound.x + alarmObject.getImageIcon().getIconWidth() + labelOffset;
            } else {
                x = bound.x + labelOffset + 20;
            }
        } else {
            x = bound.x + labelX.intValue();
        }
        x = bound.x + bound.width - (x - bound.x);
        if (labelY == null) {
            y = bound.y + (bound.height / 2) + 5;
        } else {
            y = bound.y + labelY.intValue() + g.getFontMetrics(lableFont).getHeight() / 2;
        }
        y = bound.y + bound.height - (y - bound.y);
        drawClockRotatedLabel(g, y, x, true);
    }
    
    /**
     * offSet takes labelOffset only when labelX is null, pulling the starting y back by that gap
     * after the axis swap.
     */
    protected void drawRotatedClockVerticalString(Graphics2D g) {
        int x = 0;
        int y = 0;
        int offSet = 0;
        if (labelX == null) {
            if (null != alarmObject && alarmObject.getImageIcon().getIconWidth() > 20) {
                x = bound.x + alarmObject.getImageIcon().getIconWidth() + labelOffset;
                offSet = labelOffset;
            } else {
                x = bound.x + labelOffset + 20;
                offSet = labelOffset;
            }
        } else {
            x = bound.x + labelX.intValue();
        }
        if (labelY == null) {
            y = bound.y + (bound.height / 2) + 5;
        } else {
            y = bound.y + labelY.intValue() + g.getFontMetrics(lableFont).getHeight() / 2;
        }
        int startY = bound.y + (x - bound.x) - offSet;
        x = bound.x + bound.width - (y - bound.y);
        y = startY;
        drawClockRotatedLabel(g, y, x, false);
    }

    /**
     * Characters step leftwards from x and stop once one would reach the left edge. With the flag,
     * each is turned π and restored by a second π; without it, the turn is π/2 and is restored by
     * 3π/2.
     */
    private void drawClockRotatedLabel(Graphics2D g, int y, int x, boolean isAntiClockwise) {
        StringBuffer lableString = new StringBuffer();
        String label = getLabel();
        if (null != label) {
            for (int i = 0, length = label.length(); i < length; i++) {
                int canvasX = x - i * (lableFont.getSize() + lableFontSpace);
                if (canvasX - lableFont.getSize() <= bound.x) {
                    return;
                } else if (validateLableChar(label.charAt(i), label)) {
                    lableString.setLength(0);
                    lableString.append(label.charAt(i));
                    g.translate(canvasX, y);
                    if (isAntiClockwise) {
                        g.rotate(Math.PI);
                    } else {
                        g.rotate(Math.PI / 2);
                    }
                    g.drawString(lableString.toString(), 0, 0);
                    if (isAntiClockwise) {
                        g.rotate(Math.PI);
                    } else {
                        g.rotate(3 * Math.PI / 2);
                    }
                    g.translate(-canvasX, -y);
                }
            }
        }
    }

    /**
     * Characters step upwards from y and stop at the top edge. With the flag, each is turned -π/2
     * and restored by -3π/2; without it, each is turned π twice. In both cases the rotation is
     * undone before translating back.
     */
    private void drawRotatedLabel(Graphics2D g, int y, int x, boolean isAntiClockwise) {
        StringBuffer lableString = new StringBuffer();
        String label = getLabel();
        if (label != null) {
            for (int i = 0, length = label.length(); i < length; i++) {
                int canvasY = y - i * (lableFont.getSize() + lableFontSpace);
                if (canvasY <= bound.y) {
                    return;
                } else if (validateLableChar(label.charAt(i), label)) {
                    lableString.setLength(0);
                    lableString.append(label.charAt(i));
                    g.translate(x, canvasY);
                    if (isAntiClockwise) {
                        g.rotate(-Math.PI / 2);
                    } else {
                        g.rotate(Math.PI);
                    }
                    g.drawString(lableString.toString(), 0, 0);
                    if (isAntiClockwise) {
                        g.rotate(-3 * Math.PI / 2);
                    } else {
                        g.rotate(Math.PI);
                    }
                    g.translate(-x, -canvasY);
                }
            }
        }
    }
}
