/*
 * Models a card that either paints itself through the inherited drawing or, when visibleAllowed is
 * false, steps aside so only the child components held in its tree node are drawn and hit-tested.
 * With occupiedTwoSlots set, adjustToAbsaluteCordination stretches the bound over an empty sibling
 * just before it and hides that sibling. After that, the overridden size and start getters report
 * only the far half of the stretched bound. Direction and related empty item come from a parent
 * Card when there is one.
 */
package com.beldatra.iview.templates.devicepanel.model.component;

import com.beldatra.iview.templates.devicepanel.datasource.ComponentData;

import java.awt.Graphics2D;
import java.awt.Rectangle;

import javax.swing.tree.DefaultMutableTreeNode;

public class BuckledCard extends DevicePanelItem {
    /**
     * When false, the card itself is neither drawn nor hit, but its children still are.
     */
    protected boolean visibleAllowed = true;
    /**
     * Cleared again by adjustToAbsaluteCordination when no empty sibling precedes this card.
     */
    protected boolean occupiedTwoSlots = false;

    public BuckledCard(String label, String type, Rectangle r) {
        super(label, type, r);
    }

    public BuckledCard(ComponentData data, Rectangle r) {
        super(data, r);
    }

    public void setVisibleAllowed(boolean pVisibleAllowed) {
        this.visibleAllowed = pVisibleAllowed;
    }

    public boolean isVisibleAllowed() {
        return visibleAllowed;
    }

    /**
     * With visibleAllowed false, a hit on the card's own area yields null while a hit on a child
     * is still returned.
     */
    public DevicePanelComponent matchCurrentComponent(int pointX, int pointY) {
        DevicePanelComponent matchedComponent = super.matchCurrentComponent(pointX, pointY);
        if (visibleAllowed) {
            return matchedComponent;
        } else {
            if (matchedComponent != null) {
                if (matchedComponent != this)
                    return matchedComponent;
            }
            return null;
        }
    }


    /**
     * A hidden card pushes its facility and behind flags to each child and draws it as invisible.
     * A visible card draws itself through super, or draws the children as visible when
     * visibleAllowed is false. Each child node's user object must be a DevicePanelComponent or the
     * cast fails.
     */
    public void draw(Graphics2D g) {
        if (this.isVisible() == false) {
            DevicePanelComponent dpComponent = null;
            DefaultMutableTreeNode childNode = null;
            int count = this.relatedTreeNode.getChildCount();
            for (int index = 0; index < count; index += 1) {
                childNode = (DefaultMutableTreeNode) this.relatedTreeNode.getChildAt(index);
                dpComponent = (DevicePanelComponent) childNode.getUserObject();
                dpComponent.setIsFacility(this.isIsFacility());
                dpComponent.setBehindEnabled(this.getBehindEnabled());
                dpComponent.setVisibility(false);
                dpComponent.draw(g);
            }
        } else {
            if (visibleAllowed) {
                super.draw(g);
            } else {
                DevicePanelComponent dpComponent = null;
                DefaultMutableTreeNode childNode = null;

                int count = relatedTreeNode.getChildCount();
                for (int index = 0; index < count; index += 1) {
                    childNode = (DefaultMutableTreeNode) relatedTreeNode.getChildAt(index);
                    dpComponent = (DevicePanelComponent) childNode.getUserObject();
                    dpComponent.setIsFacility(this.isIsFacility());
                    dpComponent.setBehindEnabled(this.getBehindEnabled());
                    dpComponent.setVisibility(true);
                    dpComponent.draw(g);
                }
            }
        }
    }

    /**
     * Mirrors draw, but children get their plain draw, and the visibleAllowed-false branch leaves
     * each child's flags as last set.
     */
    public void selectedShapedDraw(Graphics2D g) {
        if (this.isVisible() == false) {
            DevicePanelComponent dpComponent = null;
            DefaultMutableTreeNode childNode = null;
            int count = this.relatedTreeNode.getChildCount();
            for (int index = 0; index < count; index += 1) {
                childNode = (DefaultMutableTreeNode) this.relatedTreeNode.getChildAt(index);
                dpComponent = (DevicePanelComponent) childNode.getUserObject();
                dpComponent.setIsFacility(this.isIsFacility());
                dpComponent.setBehindEnabled(this.getBehindEnabled());
                dpComponent.setVisibility(false);
                dpComponent.draw(g);
            }
        } else {
            if (visibleAllowed) {
                super.selectedShapedDraw(g);
            } else {
                DevicePanelComponent dpComponent = null;
                DefaultMutableTreeNode childNode = null;
                int count = relatedTreeNode.getChildCount();
                for (int index = 0; index < count; index += 1) {
                    childNode = (DefaultMutableTreeNode) relatedTreeNode.getChildAt(index);
                    dpComponent = (DevicePanelComponent) childNode.getUserObject();
                    dpComponent.draw(g);
                }
            }
        }
    }

    /**
     * Any parent other than a Card, including none, yields NO_CHANGE.
     */
    public int getComponentDirection() {
        DevicePanelComponent parentComponent = this.getParent();
        if (parentComponent instanceof Card)
            return ((Card) parentComponent).getComponentDirection();
        else
            return NO_CHANGE;
    }

    public DevicePanelComponent getRelattedEmptyItem() {
        DevicePanelComponent parentComponent = this.getParent();
        if (parentComponent instanceof Card)
            return ((Card) parentComponent).getRelattedEmptyItem();
        else
            return null;
    }

    public void setOccupiedTwoSlots(boolean occupy) {
        this.occupiedTwoSlots = occupy;
    }

    public boolean getOccupiedTwoSlots() {
        return this.occupiedTwoSlots;
    }

    public void setExtendsDirection(String s) {
    }

    public void setBuckleHeight(String str) {
    }

    public void setBuckleWidth(String str) {
    }

    /**
     * In two-slot mode a portrait bound reports half its width, e.g. 20 for a 40 by 100 bound. A
     * landscape or square bound keeps its width.
     */
    public int getWidth() {
        int w = super.getWidth();
        if (this.occupiedTwoSlots) {
            if (w < super.getHeight())
                w = w / 2;
        }
        return w;
    }

    /**
     * Landscape counterpart: a 100 by 40 bound reports height 20.
     */
    public int getHeight() {
        int h = super.getHeight();
        if (this.occupiedTwoSlots) {
            if (h < super.getWidth())
                h = h / 2;
        }
        return h;
    }

    /**
     * Two-slot portrait start skips the first half: x 10 with a 40 by 100 bound gives 30.
     */
    public int getStartX() {
        int x = super.getStartX();
        if (this.occupiedTwoSlots) {
            if (super.getWidth() < super.getHeight())
                x = x + this.getWidth();
        }
        return x;
    }

    public int getStartY() {
        int y = super.getStartY();
        if (this.occupiedTwoSlots) {
            if (super.getHeight() < super.getWidth())
                y = y + this.getHeight();
        }
        return y;
    }

    /**
     * The merge runs before the super call, so the stretched bound is in place when the inherited
     * adjustment runs. Two-slot mode is switched off when this is the first child or the preceding
     * sibling is not an EmptyComponent.
     */
    public void adjustToAbsaluteCordination(int offsetX, int offsetY) {
        if (this.occupiedTwoSlots) {
            DefaultMutableTreeNode parentNode = (DefaultMutableTreeNode) this.relatedTreeNode.getParent();
            int index = parentNode.getIndex(this.relatedTreeNode);
            // getIndex gives -1 for a node that is not a child, which fails the lower check, and
            // index 0 has no preceding sibling.
            if (index >= 1 && index <= parentNode.getChildCount() - 1) {
                DefaultMutableTreeNode preNode = (DefaultMutableTreeNode) parentNode.getChildAt(index - 1);
                if (preNode.getUserObject() instanceof EmptyComponent) {
                    EmptyComponent preDpc = (EmptyComponent) preNode.getUserObject();
                    // The absorbed empty slot stops drawing itself so only this card shows across
                    // both slots.
                    preDpc.setVisibleAllowed(false);

                    // The getters already halve one side here, so a raw 20 by 100 bound compares
                    // 100 with 10 and is stretched sideways. With a 20-wide empty sibling it
                    // becomes 40 wide, starting at the sibling's start minus offsetX.
                    if (this.getHeight() > this.getWidth()) {
                        this.bound.x = preDpc.getStartX() - offsetX;
                        this.bound.width += preDpc.getWidth();
                    } else {
                        this.bound.y = preDpc.getStartY() - offsetY;
                        this.bound.height += preDpc.getHeight();
                    }

                    // The image is rescaled to the whole stretched bound, not the half the getters
                    // report.
                    if (this.imageIconUtilities != null) {
                        this.imageIconUtilities.update(this.bound.width, this.bound.height);
                    }

                } else
                    this.occupiedTwoSlots = false;
            } else
                this.occupiedTwoSlots = false;
        }
        super.adjustToAbsaluteCordination(offsetX, offsetY);
    }
}
