/*
 * Keeps the sizes of an IPv6TextField's inner fields, labels, mode button, edit field and address
 * area in step when the owner's preferred size or field widths change. setPreferredSize splits the
 * request into a height pass, which gives every subcomponent the new height, and a width pass,
 * which either spreads the change across the fields and the area or, once a fixed field width has
 * been set, recomputes each area's leftover width and hides components that do not fit. The stored
 * area widths are shared state passed to createNewArea whenever the visible area is rebuilt. Every
 * public setter ends by raising the owner's minimum size to the widest supported mode from
 * getMinimalWidth.
 */
package com.beldatra.iview.templates.textfield.ipaddress;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.LinkedList;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Holds only widths and component lists and acts on the owning field's public members, so the
 * owner must already have built its field, label and area arrays before any setter here is called.
 */
public class IPv6SizeManager {
    /**
     * @param ipv6
     */
    public IPv6SizeManager(IPv6TextField ipv6) {
        // The owner is required: every method reads its component arrays without a null check.
        this.ipv6 = ipv6;
    }

    private IPv6TextField ipv6 = null;

    /**
     * Width given to each of the eight IPv6 fields; the width formulas below multiply it by 8 in
     * basic mode, 8 in prefix mode and 6 in IPv6_4 mode.
     */
    private int ipV6PreferredWidth = 29;

    /**
     * Width given to each IPv4 field and to the prefix field, counted 4 times in IPv4 and IPv6_4
     * modes and once in prefix mode.
     */
    private int ipV4PreferredWidth = 22;

    /**
     * label width
     */
    private int labelPreferredWidth = 3;

    /**
     * Once either field-width setter runs, setPreferredWidth keeps the field widths and recomputes
     * the area widths instead of spreading the change over the fields.
     */
    private boolean isFixed = false;

    /**
     * basic address area width, 32 is the default value
     */
    private static final int BASICAREAWIDTH = 32;
    /**
     * basic address area width, 32
     */
    private int basicAreaWidth = BASICAREAWIDTH;

    /**
     * prefix address area width, 9
     */
    private int prefixAreaWidth = 9;

    /**
     * IPv4 address area width, 168
     */
    private static final int IPV4AREAWIDTH = 168;

    /**
     * The four area widths are the space left over after fields and labels, and are handed
     * together to createNewArea each time the shown area is rebuilt.
     */
    private int ipV4AreaWidth = IPV4AREAWIDTH;

    /**
     * IPv6_4 address area width
     */
    private int ipV6_4AreaWidth = 0;

    /**
     * left components when editing
     */
    private LinkedList left = new LinkedList();

    /**
     * middle components when editing
     */
    private LinkedList middle = new LinkedList();

    /**
     * right components when editing
     */
    private LinkedList right = new LinkedList();

    /**
     * store whether some of the sub components are hidden
     */
    private boolean hasHideComp = true;

    /**
     * set the IPv6 text field fixed width
     * 
     * @param ipV6PreferredWidth
     *            set the ipV6 text field fixed width
     */
    public void setIPv6FieldPreferredWidth(int ipV6PreferredWidth) {
        // Marks the layout as fixed so later width changes keep this field width.
        isFixed = true;
        // change the width of the ipV6 fields
        this.ipV6PreferredWidth = ipV6PreferredWidth;
        // The first field's current height is reused so only the width changes; the same dimension
        // is set as preferred, minimum and maximum so layouts cannot stretch the fields.
        int height = ipv6.IPv6Fields[0].getPreferredSize().height;
        Dimension dimension = new Dimension(ipV6PreferredWidth, height);
        for (int i = 0; i < ipv6.IPv6Fields.length; i++) {
            ipv6.IPv6Fields[i].setPreferredSize(dimension);
            ipv6.IPv6Fields[i].setMinimumSize(dimension);
            ipv6.IPv6Fields[i].setMaximumSize(dimension);
        }
        // The new field width changes what each mode needs, so the owner's minimum width is
        // recomputed while its height stays the same.
        ipv6.setMinimumSize(new Dimension(getMinimalWidth(),
                (int) ipv6.getPreferredSize().getHeight()));
    }

    /**
     * set the IPv4 text field fixed width
     * 
     * @param ipV4PreferredWidth
     *            set the ipV4 text field fixed width
     */
    public void setIPv4FieldPreferredWidth(int ipV4PreferredWidth) {
        isFixed = true;
        // change the width of the ipV4 fields
        this.ipV4PreferredWidth = ipV4PreferredWidth;
        int height = ipv6.IPv4Fields[0].getPreferredSize().height;
        Dimension dimension = new Dimension(ipV4PreferredWidth, height);
        for (int i = 0; i < ipv6.IPv4Fields.length; i++) {
            ipv6.IPv4Fields[i].setPreferredSize(dimension);
            ipv6.IPv4Fields[i].setMinimumSize(dimension);
            ipv6.IPv4Fields[i].setMaximumSize(dimension);
        }
        ipv6.prefixTextField.setPreferredSize(dimension);
        ipv6.prefixTextField.setMinimumSize(dimension);
        ipv6.prefixTextField.setMaximumSize(dimension);
        // The prefix field shares the IPv4 width because both are counted with ipV4PreferredWidth
        // in the mode width formulas.
        ipv6.setMinimumSize(new Dimension(getMinimalWidth(),
                (int) ipv6.getPreferredSize().getHeight()));
    }

    /**
     * @see java.awt.Component#setPreferredSize(java.awt.Dimension)
     */
    public void setPreferredSize(Dimension dimension) {
        if (dimension == null) {
            return;
        }
        // Height goes first because the width pass reads the owner's preferred size to work out
        // the change, and the minimum size is refreshed last so it reflects both passes.
        setPreferredHeight(dimension.height);
        setPreferredWidth(dimension.width);
        ipv6.setMinimumSize(new Dimension(getMinimalWidth(),
                (int) ipv6.getPreferredSize().getHeight()));
    }

    /**
     * @see java.awt.Component#setPreferredSize(java.awt.Dimension)
     */
    private void setPreferredHeight(int preferredHeight) {
        // Does nothing when the height already matches. Otherwise each field and label keeps its
        // width and gets the height less 4; for a height of 24 they become 20 high, while the mode
        // button becomes a 24 by 24 square.
        if (ipv6.getPreferredSize().getHeight() != preferredHeight) {
            // IPv6 field
            int width = ipv6.IPv6Fields[0].getPreferredSize().width;
            Dimension dimension = new Dimension(width, preferredHeight - 4);
            for (int i = 0, length = ipv6.IPv6Fields.length; i < length; i++) {
                ipv6.IPv6Fields[i].setPreferredSize(dimension);
                ipv6.IPv6Fields[i].setMinimumSize(dimension);
                ipv6.IPv6Fields[i].setMaximumSize(dimension);
            }
            // IPv6 label
            width = ipv6.IPv6Labels[0].getPreferredSize().width;
            dimension = new Dimension(width, preferredHeight - 4);
            for (int i = 0, length = ipv6.IPv6Labels.length; i < length; i++) {
                ipv6.IPv6Labels[i].setPreferredSize(dimension);
                ipv6.IPv6Labels[i].setMinimumSize(dimension);
                ipv6.IPv6Labels[i].setMaximumSize(dimension);
            }
            // IPv4 field
            width = ipv6.IPv4Fields[0].getPreferredSize().width;
            dimension = new Dimension(width, preferredHeight - 4);
            for (int i = 0, length = ipv6.IPv4Fields.length; i < length; i++) {
                ipv6.IPv4Fields[i].setPreferredSize(dimension);
                ipv6.IPv4Fields[i].setMinimumSize(dimension);
                ipv6.IPv4Fields[i].setMaximumSize(dimension);
            }
            // IPv4 label
            width = ipv6.IPv4Labels[0].getPreferredSize().width;
            dimension = new Dimension(width, preferredHeight - 4);
            for (int i = 0, length = ipv6.IPv4Labels.length; i < length; i++) {
                ipv6.IPv4Labels[i].setPreferredSize(dimension);
                ipv6.IPv4Labels[i].setMinimumSize(dimension);
                ipv6.IPv4Labels[i].setMaximumSize(dimension);
            }
            // prefix length label
            dimension = new Dimension(
                    ipv6.prefixLengthLabel.getPreferredSize().width,
                    preferredHeight - 4);
            ipv6.prefixLengthLabel.setPreferredSize(dimension);
            ipv6.prefixLengthLabel.setMinimumSize(dimension);
            ipv6.prefixLengthLabel.setMaximumSize(dimension);
            // prefix length text field
            dimension = new Dimension(
                    ipv6.prefixTextField.getPreferredSize().width,
                    preferredHeight - 4);
            ipv6.prefixTextField.setPreferredSize(dimension);
            ipv6.prefixTextField.setMinimumSize(dimension);
            ipv6.prefixTextField.setMaximumSize(dimension);
            // edit IPv6TextField
            dimension = new Dimension(
                    ipv6.editTextField.getPreferredSize().width,
                    preferredHeight - 4);
            ipv6.editTextField.setPreferredSize(dimension);
            ipv6.editTextField.setMinimumSize(dimension);
            ipv6.editTextField.setMaximumSize(dimension);
            // change mode button
            dimension = new Dimension(preferredHeight, preferredHeight);
            // The button stays square at the full height, and a new icon is built whose last two
            // arguments scale with it: for a height of 24 they are 25 / 3 = 8 and 10.
            ipv6.changeModeBtn.setMaximumSize(dimension);
            ipv6.changeModeBtn.setMinimumSize(dimension);
            ipv6.changeModeBtn.setPreferredSize(dimension);
            // icon size is a little smaller
            InnerIPv6BtnIcon icon = new InnerIPv6BtnIcon(Color.black, 1, 12, 8,
                    (preferredHeight + 1) / 3, (preferredHeight + 1) / 3 + 2);
            ipv6.changeModeBtn.setIcon(icon);
        }
    }

    /**
     * @see java.awt.Component#setPreferredSize(java.awt.Dimension)
     */
    private void setPreferredWidth(int width) {
        // The change is measured against the owner's current preferred width; an unchanged width
        // returns early and leaves even the edit field untouched.
        int delta = width - ipv6.getPreferredSize().width;
        if (delta == 0) {
            return;
        }
        if (isFixed) {
            // width is changed so the area width should also be changed
            int changeBtnWidth = 0;
            // The button's width plus 1 is taken from every area width only when the owner shows
            // the button.
            if (ipv6.containChangeModeBtn) {
                changeBtnWidth = ipv6.changeModeBtn.getPreferredSize().width + 1;
            }
            // Each area gets what remains of the total after its mode's fields, labels and 4 spare
            // pixels; with width 300, no button and default widths, basic gets 300 - 232 - 21 - 4
            // = 43.
            basicAreaWidth = width - ipV6PreferredWidth * 8 - labelPreferredWidth
                    * 7 - 4 - changeBtnWidth;
            prefixAreaWidth = width - ipV6PreferredWidth * 8 - labelPreferredWidth
                    * 8 - ipV4PreferredWidth * 1 - 4 - changeBtnWidth;
            ipV6_4AreaWidth = width - ipV6PreferredWidth * 6 - labelPreferredWidth
                    * 9 - ipV4PreferredWidth * 4 - 4 - changeBtnWidth;
            ipV4AreaWidth = width - labelPreferredWidth * 3 - ipV4PreferredWidth
                    * 4 - 4 - changeBtnWidth;
            // The area is rebuilt before hidePartComp runs, which then trims fields or hides
            // components if the total is too small for them.
            setAreaPreferredWidth();
            hidePartComp(width);
        } else {
            // re-set the size of ipv6 and ipv4
            int i = delta / 10;
            // The per-field step is rounded toward negative infinity so the fields never take more
            // than the change: delta 25 gives 2, delta -25 gives -3 rather than -2.
            if (delta < 0 && delta % 10 != 0) {
                i--;
            }
            // IPv6 field
            ipV6PreferredWidth += i;
            // Every IPv6 field gets the new width at its current height, fixed as preferred,
            // minimum and maximum.
            int height = ipv6.IPv6Fields[0].getPreferredSize().height;
            for (int k = 0, length = ipv6.IPv6Fields.length; k < length; k++) {
                ipv6.IPv6Fields[k].setPreferredSize(new Dimension(
                        ipV6PreferredWidth, height));
                ipv6.IPv6Fields[k].setMinimumSize(new Dimension(
                        ipV6PreferredWidth, height));
                ipv6.IPv6Fields[k].setMaximumSize(new Dimension(
                        ipV6PreferredWidth, height));
            }

            // IPv4 field
            ipV4PreferredWidth += i;
            height = ipv6.IPv4Fields[0].getPreferredSize().height;
            for (int k = 0, length = ipv6.IPv4Fields.length; k < length; k++) {
                ipv6.IPv4Fields[k].setPreferredSize(new Dimension(
                        ipV4PreferredWidth, height));
                ipv6.IPv4Fields[k].setMinimumSize(new Dimension(
                        ipV4PreferredWidth, height));
                ipv6.IPv4Fields[k].setMaximumSize(new Dimension(
                        ipV4PreferredWidth, height));
            }
            // Only the preferred width of the prefix field follows the IPv4 width here; its
            // minimum and maximum are left alone.
            ipv6.prefixTextField.setPreferredSize(new Dimension(ipV4PreferredWidth,
                    ipv6.prefixTextField.getPreferredSize().height));

            // re-set the size of area
            basicAreaWidth += delta - i * 8;
            prefixAreaWidth += delta - i * 9;
            ipV6_4AreaWidth += delta - i * 10;
            ipV4AreaWidth += delta - i * 4;
            setAreaPreferredWidth();
        }
        // edit IPv6TextField
        width = width - ipv6.changeModeBtn.getPreferredSize().width - 5;
        Dimension dimension = new Dimension(width,
                ipv6.editTextField.getPreferredSize().height);
        ipv6.editTextField.setPreferredSize(dimension);
        ipv6.editTextField.setMinimumSize(dimension);
        ipv6.editTextField.setMaximumSize(dimension);
    }

    /**
     * set area's preferred size to the stored value
     */
    private void setAreaPreferredWidth() {
        // Changing an area's preferred width alone is not enough: the area shown for the current
        // mode is taken out of the input pane, all areas are rebuilt from the four stored widths
        // and the new one is put back with the shared constraints.
        switch (ipv6.mode) {
        case IPv6TextField.MODE_BASIC:
            ipv6.inputPane.remove(ipv6.basicArea);
            ipv6.createNewArea(basicAreaWidth, prefixAreaWidth, ipV6_4AreaWidth,
                    ipV4AreaWidth);
            ipv6.inputPane.add(ipv6.basicArea, IPv6TextField.areaConsts);
            break;
        case IPv6TextField.MODE_PREFIX:
            ipv6.inputPane.remove(ipv6.prefixArea);
            ipv6.createNewArea(basicAreaWidth, prefixAreaWidth, ipV6_4AreaWidth,
                    ipV4AreaWidth);
            ipv6.inputPane.add(ipv6.prefixArea, IPv6TextField.areaConsts);
            break;
        case IPv6TextField.MODE_IPv6_4:
            ipv6.inputPane.remove(ipv6.IPv6_4Area);
            ipv6.createNewArea(basicAreaWidth, prefixAreaWidth, ipV6_4AreaWidth,
                    ipV4AreaWidth);
            ipv6.inputPane.add(ipv6.IPv6_4Area, IPv6TextField.areaConsts);
            break;
        // Any mode other than the three named ones is treated as IPv4.
        default:
            ipv6.inputPane.remove(ipv6.IPv4Area);
            ipv6.createNewArea(basicAreaWidth, prefixAreaWidth, ipV6_4AreaWidth,
                    ipV4AreaWidth);
            ipv6.inputPane.add(ipv6.IPv4Area, IPv6TextField.areaConsts);
            break;
        }
    }

    /**
     * 
     * resume all of the components in the ipv6 TextField
     * 
     */
    final void resumeAllComp() {
        // Clears the hidden state so hidePartComp always starts from a full layout, with every
        // component visible and in the middle list.
        hasHideComp = false;
        left.clear();
        middle.clear();
        right.clear();
        for (int i = 0; i < ipv6.inputPane.getComponentCount(); i++) {
            Component component = ipv6.inputPane.getComponent(i);
            component.setVisible(true);
            // Text fields get back their stored preferred width, undoing any shrinking from an
            // earlier hidePartComp; only fields and labels are tracked, so other pane components
            // become visible but are not listed.
            if (component instanceof InnerIPv6TextField) {
                ((JTextField) component).setPreferredSize(new Dimension(
                        ipV6PreferredWidth, component.getPreferredSize().height));
                middle.add(component);
            } else if (component instanceof InnerIPv4TextField) {
                ((JTextField) component).setPreferredSize(new Dimension(
                        ipV4PreferredWidth, component.getPreferredSize().height));
                middle.add(component);
            } else if (component instanceof JLabel) {
                middle.add(component);
            }
        }
    }

    /**
     * 
     * @return whether there are sub components of the ipv6TextField hidden
     */
    public boolean hasHideComp() {
        return hasHideComp;
    }

    /**
     * hide some components in the ipv6TextField according to the width, the
     * method will call the resumeAllComp first
     * 
     * @param width
     *            the total width available
     */
    final void hidePartComp(int width) {
        // needWidth is what the current mode's fields and labels want, and availableWidth is the
        // total less the button, 4 pixels and the area's current laid-out width.
        resumeAllComp();
        int needWidth = 0;
        int areaWidth = 0;
        switch (ipv6.getAddressMode()) {
        case IPv6TextField.MODE_BASIC:
            needWidth = ipV6PreferredWidth * 8 + labelPreferredWidth * 7;
            areaWidth = ipv6.basicArea.getWidth();
            break;
        case IPv6TextField.MODE_PREFIX:
            needWidth = ipV6PreferredWidth * 8 + ipV4PreferredWidth * 1
                    + labelPreferredWidth * 8;
            areaWidth = ipv6.prefixArea.getWidth();
            break;
        case IPv6TextField.MODE_IPv6_4:
            needWidth = ipV6PreferredWidth * 6 + ipV4PreferredWidth * 4
                    + labelPreferredWidth * 9;
            areaWidth = ipv6.IPv6_4Area.getWidth();
            break;
        default:
            needWidth = ipV4PreferredWidth * 4 + labelPreferredWidth * 3;
            areaWidth = ipv6.IPv4Area.getWidth();
            break;
        }
        // As in setPreferredWidth, the button costs its width plus 1 only when shown.
        int changeBtnWidth = 0;
        if (ipv6.containChangeModeBtn) {
            changeBtnWidth = ipv6.changeModeBtn.getPreferredSize().width + 1;
        }

        int availableWidth = width - changeBtnWidth - 4 - areaWidth;
        Component component = null;
        // Works backward from the second-to-last pane component, so the components at the end go
        // first; it stops as soon as what remains fits.
        for (int i = ipv6.inputPane.getComponentCount() - 1; i > 0; i--) {
            if (needWidth > availableWidth) {
                hasHideComp = true;
                component = ipv6.inputPane.getComponent(i - 1);
                if (component instanceof JLabel) {
                    // When the shortfall is under a label's width of 3 pixels, the area width is
                    // set to what is left of that label, e.g. a shortfall of 2 leaves an area of
                    // 1, and the area is rebuilt before the label is hidden.
                    if (needWidth - availableWidth < 3) {
                        // less than a label's width is missing, the area
                        // takes up the rest
                        switch (ipv6.getAddressMode()) {
                        case IPv6TextField.MODE_BASIC:
                            basicAreaWidth = 3 - (needWidth - availableWidth);
                            break;
                        case IPv6TextField.MODE_PREFIX:
                            prefixAreaWidth = 3 - (needWidth - availableWidth);
                            break;
                        case IPv6TextField.MODE_IPv6_4:
                            ipV6_4AreaWidth = 3 - (needWidth - availableWidth);
                            break;
                        default:
                            ipV4AreaWidth = 3 - (needWidth - availableWidth);
                            break;
                        }
                        setAreaPreferredWidth();
                    }
                    // A hidden component no longer counts toward the need; it moves from the
                    // middle list to the front of the right list, so right keeps pane order.
                    needWidth -= component.getPreferredSize().width;
                    component.setVisible(false);
                    middle.remove(component);
                    right.add(0, component);
                } else if (component instanceof JTextField) {
                    // A field is shrunk instead of hidden when losing part of its width covers the
                    // shortfall: need 253 against 234 available, a 29-wide field becomes 10 and
                    // the method returns with hasHideComp true.
                    if (needWidth
                            - component.getPreferredSize().width <= availableWidth) {
                        // fields is not so long and can be reset to the
                        // availableWidth
                        ((JTextField) component).setPreferredSize(new Dimension(
                                component.getPreferredSize().width
                                        - (needWidth - availableWidth), component
                                        .getPreferredSize().height));
                        return;
                    }
                    needWidth -= component.getPreferredSize().width;
                    component.setVisible(false);
                    middle.remove(component);
                    right.add(0, component);
                }
            } else {
                // Only a first check that already fits means nothing was hidden; any later break
                // leaves hasHideComp true from the hiding above.
                if (i == ipv6.inputPane.getComponentCount() - 1) {
                    hasHideComp = false;
                }
                break;
            }
        }
    }

    /**
     * 
     * @return the minimal width needed to show any of the supported modes
     */
    final int getMinimalWidth() {

        // Returns 0 when no mode is supported, since the result is the largest width over the
        // supported modes.
        int width = 0;
        int[] possiableModes = ipv6.getSupportedMode();
        for (int i = 0; i < possiableModes.length; i++) {
            int modeWidth = 0;
            // Widths come from the first field's current preferred size, not the stored values.
            // With fields 29 and 22 wide and no button, IPv6_4 needs 174 + 88 + 27 + 5 = 294 and
            // IPv4 needs 88 + 9 + 5 = 102.
            switch (possiableModes[i]) {
            case IPv6TextField.MODE_IPv6_4:
                modeWidth += 6 * (int) ipv6.IPv6Fields[0].getPreferredSize()
                        .getWidth()
                        + 4
                        * (int) ipv6.IPv4Fields[0].getPreferredSize().getWidth();
                modeWidth += 27;
                break;
            case IPv6TextField.MODE_IPv4:
                modeWidth += 4 * (int) ipv6.IPv4Fields[0].getPreferredSize()
                        .getWidth()
                        + 9;
                break;
            // Basic mode and prefix mode share the eight IPv6 fields and 21 pixels; prefix also
            // adds 3 and the prefix field, so with the defaults basic needs 258 and prefix 283.
            default:
                modeWidth += 8 * (int) ipv6.IPv6Fields[0].getPreferredSize()
                        .getWidth();
                modeWidth += 21;
                if (possiableModes[i] == IPv6TextField.MODE_PREFIX) {
                    modeWidth += 3 + (int) ipv6.prefixTextField.getPreferredSize()
                            .getWidth();
                }
                break;
            }
            // extra space around the area
            modeWidth += 5;
            // The button's width is added to every mode when the owner shows it.
            if (ipv6.containChangeModeBtn) {
                // if contains button, need space for it
                modeWidth += (int) ipv6.changeModeBtn.getPreferredSize().getWidth();
            }
            // get the maximum width of all the address views
            if (width < modeWidth) {
                width = modeWidth;
            }

        }
        return width;
    }

}
