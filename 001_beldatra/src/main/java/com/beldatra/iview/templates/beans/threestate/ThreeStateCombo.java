/*
 * Shows a read-only text field and a down-arrow label, and pressing either one opens a popup menu
 * holding a grid of labels, one per item. Each label carries its ItemObject in the "Item" client
 * property, and the mouse handlers use that property to find the item. Left-clicking an ordinary
 * label asks the StateChangePolicy for the item's next state, updates its icon and rewrites the
 * text field with the selected items. When function items are shown, three extra labels come
 * first. Clicking one sets every item selected, original or unselected, and the three counters
 * track how many items are in each state so the matching function label can show selected once all
 * items agree. clear() detaches the listeners when the combo is discarded.
 */
package com.beldatra.iview.templates.beans.threestate;

import com.beldatra.iview.commstyle.resource.ResourceMng;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ResourceBundle;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;

/**
 * A combo whose every item include three states: 1.original,2.selected 3.unselected.<br>
 * Click and popup a menu containing with several labels.Every label is the item of<br>
 * the combo.Every item can switch between the three states:original,selected and<br>
 * unselected.<br>
 * <br>
 * The states of all items are shown in the textField of the combo.<br>
 */
public class ThreeStateCombo extends JPanel {
    /**
     * Left to Right:<br>
     * 1 2<br>
     * 3 4
     */
    public static final Direction LEFT_TO_RIGHT = new Direction();

    /**
     * Up to down:<br>
     * 1 3<br>
     * 2 4
     */
    public static final Direction UP_TO_DOWN = new Direction();

    /**
     * Fixed pixel height forced onto the preferred, minimum and maximum sizes; the popup is shown
     * at y = HEIGHT + 1 so it opens just below the panel.
     */
    private static final int HEIGHT = 22;
    /**
     * Client-property key under which PopupPanel stores each label's ItemObject; every handler and
     * updateAll read the item back through it.
     */
    private static final String ITEM_PROPERTY = "Item";

    private JTextField textField = new JTextField(15);
    /**
     * The arrow icon is loaded from "down.gif" located next to this class.
     */
    private JLabel downLabel = new JLabel(
        new ImageIcon(ThreeStateCombo.class.getResource("down.gif")));

    /**
     * Built in the constructor; its items and itemLabels arrays share indexes, with the three
     * function items at 0 to 2 when they are shown.
     */
    private PopupPanel popupPanel = null;
    private JPopupMenu popupMenu = new JPopupMenu();
    /**
     * Shared by the text field and the arrow label; clear() sets it and stateMouseListener to null
     * after removing them.
     */
    private transient MouseListener popupMouseListener = new PopupMouseHandler();
    private transient MouseListener stateMouseListener = new StateMouseHandler();
    /**
     * One handler per function label; each passes its number (0, 1 or 2) to updateAll.
     */
    private FunctionItemHandler functionItemHandler0 = new FunctionItemHandler(0);
    private FunctionItemHandler functionItemHandler1 = new FunctionItemHandler(1);
    private FunctionItemHandler functionItemHandler2 = new FunctionItemHandler(2);

    /**
     * Consulted only for ordinary items, since function labels toggle on their own; whatever it
     * returns is stored on the item and its icon is shown.
     */
    private transient StateChangePolicy policy = new DefaultPolicy();

    /**
     * isShowFunctionItem=true:Display 3 function items.<br>
     * isShowFunctionItem=false:Don't display function items.Default.
     */
    private boolean isShowFunctionItem = false;

    /**
     * Item count which are selected.
     */
    private int selectedCount = 0;

    /**
     * Item count which are unselected.
     */
    private int unselectedCount = 0;

    /**
     * Item count which are original.
     */
    private int originalCount = 0;

    /**
     * Scratch reference reused by the handlers and updateAll for the function item being changed;
     * it carries no meaning between calls.
     */
    private ItemObject itemObjectTemp = null;

   /**
    * Loaded once when the class is initialized; it supplies the text of the three function labels
    * and is package-visible so the static PopupPanel can read it.
    */
   static ResourceBundle res1 = ResourceMng.getInstance().
                               getResourceBundleFromPropertyFile(
                                   "mainfrm/iview/templates/beans/Res");

    /**
     * Indexes of the function labels: label 0 shows selected when all items are selected, label 1
     * when all are original, label 2 when all are unselected.
     */
    private final int SELECT_ITEM = 0;
    private final int ORIGINAL_ITEM = 1;
    private final int UNSELECT_ITEM = 2;
   /**
    * isShowFunctionItem=false:Don't display function items.Default.
    * @param objects Object[]:Item
    * @param columnCount int:columns in ThreeStateCombo
    * @param direction ThreeStateCombo.Direction
    */
   public ThreeStateCombo(Object[] objects, int columnCount
                          ,Direction direction ) {
     // Delegates with function items turned off, so the popup holds only the given items.
     this(objects, columnCount, direction, false);
   }

    /**
     *
     * @param objects Object[]:Item
     * @param columnCount int:columns in ThreeStateCombo
     * @param direction ThreeStateCombo.Direction
     * @param isShowFunctionItem boolean:
     isShowFunctionItem=true:Display 3 function items.<br>
     isShowFunctionItem=false:Don't display function items.Default.<br>
     */
    public ThreeStateCombo(Object[] objects, int columnCount
                           ,Direction direction, boolean isShowFunctionItem) {
        setLayout(new BorderLayout());

        Box box = Box.createHorizontalBox();
        box.add(textField, null);
        box.add(downLabel, null);
        box.add(Box.createHorizontalStrut(1), null); // add a 1 pixel odd.
        add(box, BorderLayout.CENTER);

        setBorder(BorderFactory.createEtchedBorder());

        // A non-editable field still receives mouse events, so pressing it still opens the popup.
        textField.setEditable(false); // we only use mouse to control the state.
        // Registered so that the tooltip set by updateTextField is shown; clear() unregisters it.
        ToolTipManager.sharedInstance().registerComponent(textField);

        this.isShowFunctionItem = isShowFunctionItem;
        // Every item is counted as original at the start; the counters stay correct only if a new
        // ItemObject begins in the original state.
        this.originalCount = objects.length;
        popupPanel = new PopupPanel(objects, columnCount, direction,
                                    isShowFunctionItem);
        this.popupPanel.setName("ThreeStateCombo_popupPanel");
        popupMenu.add(popupPanel);
        this.popupMenu.setName("ThreeStateCombo_popupMenu");

        textField.addMouseListener(popupMouseListener);
        downLabel.addMouseListener(popupMouseListener);
        this.setName("ThreeStateCombo");
        // With function items, labels 0 to 2 each get their own FunctionItemHandler and the rest
        // get the shared state handler. For example, 5 objects give 8 labels: labels 0 to 2 are
        // function labels and 3 to 7 are items.
        for (int i = 0; i < popupPanel.itemLabels.length; i++) {
            if (isShowFunctionItem && i < 3) {
                if (i == 0) {
                    popupPanel.itemLabels[i].addMouseListener(
                        functionItemHandler0);
                }
                else if (i == 1) {
                    popupPanel.itemLabels[i].addMouseListener(
                        functionItemHandler1);
                }
                else if (i == 2) {
                    popupPanel.itemLabels[i].addMouseListener(
                        functionItemHandler2);
                }
            }
            else {
                popupPanel.itemLabels[i].addMouseListener(stateMouseListener);
            }
        }
    }

    /**
     * Set the name of the the combo.
     * @param name String
     */
    public void setName(String name) {
        // The derived names have no separator, so "ThreeStateCombo" yields
        // "ThreeStateCombotextField" and "ThreeStateCombodownLabel".
        super.setName(name);
        textField.setName(name + "textField");
        downLabel.setName(name + "downLabel");
    }
    /**
     * Get all the items of the combo.<br>
     * When the three function items (selectAll, clearAll and grayAll) are shown,<br>
     * they occupy the first three positions of popupPanel.items and are left out.<br>
     * @return ItemObject[]
     */
    public ItemObject[] getAllItems() {
        // With function items, this returns a new array holding the items after the first three (8
        // entries give a copy of 5, starting at index 3). Without them it returns the panel's own
        // array, so changes to it affect the combo.
        if (this.isShowFunctionItem) {
            ItemObject[] items = new ItemObject[popupPanel.items.length - 3];
            System.arraycopy(this.popupPanel.items, 3, items, 0,
                             popupPanel.items.length - 3);
            return items;
        }
        else {
            return popupPanel.items;
        }
    }

    /**
     * Set the state of a specified item.
     *
     * @param i int:the index of the item, not counting the function items.
     * @param state ItemState
     */
    public void setThreeComboState(int i, ItemState state) {
        // Callers count only ordinary items, so index 0 becomes label 3 when function items occupy
        // 0 to 2; an index out of range throws ArrayIndexOutOfBoundsException.
        if (this.isShowFunctionItem) {
            i = i + 3;
        }
        JLabel[] itemLabels = popupPanel.itemLabels;
        ItemObject item = (ItemObject) itemLabels[i].getClientProperty(ITEM_PROPERTY);
        // The counters are only used when function items are shown. This path changes the counters
        // but leaves the three function labels' icons as they are.
        if (this.isShowFunctionItem) {
            // Keep the counters in step with the item's old and new states.
            ItemState oldState = item.getState();
            // Any state that is neither selected nor original is counted as unselected, for both
            // the old and the new state.
            if (oldState == ItemState.SELECTED_STATE) {
                selectedCount--;
            }
            else if (oldState == ItemState.ORIGINAL_STATE) {
                originalCount--;
            }
            else {
                unselectedCount--;
            }
            if (state == ItemState.SELECTED_STATE) {
                selectedCount++;
            }
            else if (state == ItemState.ORIGINAL_STATE) {
                originalCount++;
            }
            else {
                unselectedCount++;
            }
        }
        // The state is stored first so that updateTextField, which reads every item's state, sees
        // the new value.
        item.setState(state);
        itemLabels[i].setIcon(state.getIcon());
        itemLabels[i].repaint();

        this.updateTextField();
    }

    /**
     * Get the StateChangePolicy.
     *
     * @return StateChangePolicy
     */
    public StateChangePolicy getStateChangePolicy() {
        // Returns the policy used by the next left-click on an ordinary item.
        return policy;
    }

    /**
     * Set the StateChangePolicy.
     *
     * @param policy StateChangePolicy
     */
    public void setStateChangePolicy(StateChangePolicy policy) {
        // Takes effect on the next click, where next() is called with the item's current state.
        this.policy = policy;
    }

    /**
     * Return the prefered size of the ThreeStateCombo.
     *
     * @return Dimension
     */
    public Dimension getPreferredSize() {
        // Width comes from the layout, but the height is always HEIGHT.
        Dimension dim = super.getPreferredSize();
        dim.height = HEIGHT;
        return dim;
    }

    /**
     * Return the maximum size of the ThreeStateCombo.
     *
     * @return Dimension
     */
    public Dimension getMaximumSize() {
        // Height is pinned to HEIGHT so that layouts cannot stretch the combo vertically.
        Dimension dim = super.getMaximumSize();
        dim.height = HEIGHT;
        return dim;
    }

    /**
     * Return the minimum size of the ThreeStateCombo.
     *
     * @return Dimension
     */
    public Dimension getMinimumSize() {
        // Height is pinned to HEIGHT so that layouts cannot shrink it either.
        Dimension dim = super.getMinimumSize();
        dim.height = HEIGHT;
        return dim;
    }

    /**
     * Clear the mouse lisenter.
     */
    public void clear() {
        // After this the combo no longer opens its popup or reacts to clicks; removing a null or
        // unregistered listener has no effect in AWT, so repeat calls do nothing more.
        textField.removeMouseListener(popupMouseListener);
        downLabel.removeMouseListener(popupMouseListener);
        popupMouseListener = null;

        for (int i = 0; i < popupPanel.itemLabels.length; i++) {
            // The state handler is removed from every label, including function labels that never
            // had it, which is harmless.
            popupPanel.itemLabels[i].removeMouseListener(stateMouseListener);
        }

        if (this.isShowFunctionItem) {
            popupPanel.itemLabels[0].removeMouseListener(functionItemHandler0);
            popupPanel.itemLabels[1].removeMouseListener(functionItemHandler1);
            popupPanel.itemLabels[2].removeMouseListener(functionItemHandler2);
        }
        stateMouseListener = null;

        ToolTipManager.sharedInstance().unregisterComponent(textField);
    }

    private class PopupMouseHandler extends MouseAdapter {
        public void mousePressed(MouseEvent e) {
            // Coordinates are relative to the combo, so the popup's left edge lines up with the
            // panel, one pixel below its bottom.
            popupMenu.show(ThreeStateCombo.this, 0, HEIGHT + 1);
        }

    }

    private class StateMouseHandler extends MouseAdapter {
        public void mousePressed(MouseEvent e) {
            // A disabled combo ignores state changes, although the popup still opens because
            // PopupMouseHandler does not check isEnabled.
            if (!isEnabled()) {
                return; // when not enable ,do nothing
            }

            if (!SwingUtilities.isLeftMouseButton(e)) {
                return;
            }
            JLabel label = (JLabel) e.getSource();
            ItemObject item = (ItemObject) label.getClientProperty(ITEM_PROPERTY);
            ItemState itemState = item.getState();
            ItemState nextState = null;

            // First phase: the item leaves its old state, so that state's counter drops (never
            // below 0) and its function label is reset to original, since not all items can share
            // that state any more.
            if (isShowFunctionItem) {
                if (itemState == ItemState.SELECTED_STATE) {
                    if (selectedCount > 0) {
                        selectedCount--;
                    }

                    itemObjectTemp = (ItemObject) popupPanel.itemLabels[SELECT_ITEM].
                        getClientProperty(ITEM_PROPERTY);
                    itemObjectTemp.setState(ItemState.ORIGINAL_STATE);
                    popupPanel.itemLabels[SELECT_ITEM].setIcon(ItemState.
                        ORIGINAL_STATE.
                        getIcon());
                    popupPanel.itemLabels[SELECT_ITEM].repaint();
                }
                else if (itemState == ItemState.ORIGINAL_STATE) {
                    if (originalCount > 0) {
                        originalCount--;
                    }

                    itemObjectTemp = (ItemObject) popupPanel.itemLabels[
                        ORIGINAL_ITEM].getClientProperty(ITEM_PROPERTY);
                    itemObjectTemp.setState(ItemState.ORIGINAL_STATE);
                    popupPanel.itemLabels[ORIGINAL_ITEM].setIcon(ItemState.
                        ORIGINAL_STATE.
                        getIcon());
                    popupPanel.itemLabels[ORIGINAL_ITEM].repaint();
                }
                else {
                    if (unselectedCount > 0) {
                        unselectedCount--;
                    }

                    itemObjectTemp = (ItemObject) popupPanel.itemLabels[
                        UNSELECT_ITEM].getClientProperty(ITEM_PROPERTY);
                    itemObjectTemp.setState(ItemState.ORIGINAL_STATE);
                    popupPanel.itemLabels[UNSELECT_ITEM].setIcon(ItemState.
                        ORIGINAL_STATE.
                        getIcon());
                    popupPanel.itemLabels[UNSELECT_ITEM].repaint();
                }

            }
            // The item's state has not changed yet, so this equals itemState.
            nextState = policy.next(item.getState());

            // Second phase: the counter for the new state rises, and when it equals the number of
            // ordinary items (labels minus 3) the matching function label is shown selected. For
            // example, with 4 items of which 3 are selected, selecting the fourth moves
            // selectedCount from 3 to 4, which equals 7 - 3, so label 0 turns selected.
            if ( isShowFunctionItem) {
                if (nextState == ItemState.SELECTED_STATE) {
                    selectedCount++;
                    if (selectedCount == popupPanel.itemLabels.length - 3) {
                        itemObjectTemp = (ItemObject) popupPanel.itemLabels[
                            SELECT_ITEM].getClientProperty(ITEM_PROPERTY);
                        itemObjectTemp.setState(ItemState.SELECTED_STATE);
                        popupPanel.itemLabels[SELECT_ITEM].setIcon(ItemState.
                            SELECTED_STATE.
                            getIcon());
                        popupPanel.itemLabels[SELECT_ITEM].repaint();
                    }
                }
                else if (nextState == ItemState.ORIGINAL_STATE) {
                    originalCount++;
                    if (originalCount == popupPanel.itemLabels.length - 3) {
                        itemObjectTemp = (ItemObject) popupPanel.itemLabels[
                            ORIGINAL_ITEM].getClientProperty(ITEM_PROPERTY);
                        // The "all original" label is marked with the selected state, since a
                        // function label's selected icon means that every item is in its state.
                        itemObjectTemp.setState(ItemState.SELECTED_STATE);
                        popupPanel.itemLabels[ORIGINAL_ITEM].setIcon(ItemState.
                            SELECTED_STATE.getIcon());
                        popupPanel.itemLabels[ORIGINAL_ITEM].repaint();
                    }
                }
                else {
                    unselectedCount++;
                    if (unselectedCount == popupPanel.itemLabels.length - 3) {
                        itemObjectTemp = (ItemObject) popupPanel.itemLabels[
                            UNSELECT_ITEM].getClientProperty(ITEM_PROPERTY);
                        itemObjectTemp.setState(ItemState.SELECTED_STATE);
                        popupPanel.itemLabels[UNSELECT_ITEM].setIcon(ItemState.
                            SELECTED_STATE.
                            getIcon());
                        popupPanel.itemLabels[UNSELECT_ITEM].repaint();
                    }
                }
            }
            // The item is committed only after both counter phases, which read its old state.
            item.setState(nextState);

            label.setIcon(nextState.getIcon());
            label.repaint();

            updateTextField();
        }
    }

    /**
     * Toggles a function label between selected and original without the policy, then applies its
     * function to every item whichever way the label toggled.
     */
    private class FunctionItemHandler extends MouseAdapter {
        private int functionItemNo = 0;

        FunctionItemHandler(int functionItemNo) {
            this.functionItemNo = functionItemNo;
        }

        /* (non-Javadoc)
         * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
         */
        public void mousePressed(MouseEvent e) {
            if (!isEnabled()) {
                return; // when not enable ,do nothing
            }

            if (!SwingUtilities.isLeftMouseButton(e)) {
                return;
            }
            JLabel label = (JLabel) e.getSource();

            ItemObject item = (ItemObject) label.getClientProperty(ITEM_PROPERTY);

            ItemState nextState = null;
            // Any state other than selected, including original, switches to selected.
            if (item.getState() == ItemState.SELECTED_STATE) {
                nextState = ItemState.ORIGINAL_STATE;

            }
            else {
                nextState = ItemState.SELECTED_STATE;
            }

            item.setState(nextState);

            label.setIcon(nextState.getIcon());
            label.repaint();
            // The label's own state is already set here; updateAll leaves that label alone and
            // resets the other two.
            updateAll(functionItemNo);
        }
    }

    /**
     * Resets the counters and every label for function number 0 (all items selected), 1 (all
     * original) or 2 (all unselected); any other number changes nothing.
     */
    private void updateAll(int functionItemNo) {
        switch (functionItemNo) {
            case 0:
                // The number of ordinary items is the label count minus the three function labels.
                this.selectedCount = popupPanel.itemLabels.length - 3;
                this.originalCount = 0;
                this.unselectedCount = 0;
                // Only labels 1 and 2 are reset, because label 0's state was just set by the
                // handler.
                for (int i = 1; i < 3; i++) {
                    itemObjectTemp = (ItemObject) popupPanel.itemLabels[i].
                        getClientProperty(ITEM_PROPERTY);
                    itemObjectTemp.setState(ItemState.ORIGINAL_STATE);
                    popupPanel.itemLabels[i].setIcon(ItemState.ORIGINAL_STATE.
                        getIcon());
                    popupPanel.itemLabels[i].repaint();
                }

                for (int i = 3; i < popupPanel.itemLabels.length; i++) {
                    itemObjectTemp = (ItemObject) popupPanel.itemLabels[i].
                        getClientProperty(ITEM_PROPERTY);
                    itemObjectTemp.setState(ItemState.SELECTED_STATE);
                    popupPanel.itemLabels[i].setIcon(ItemState.SELECTED_STATE.
                        getIcon());
                    popupPanel.itemLabels[i].repaint();
                }
                updateTextField();
                break;
            case 1:
                this.selectedCount = 0;
                this.originalCount = popupPanel.itemLabels.length - 3;
                this.unselectedCount = 0;

                // Labels 0 and 2 are reset, and label 1 keeps the state its handler gave it.
                itemObjectTemp = (ItemObject) popupPanel.itemLabels[
                    SELECT_ITEM].getClientProperty(ITEM_PROPERTY);
                itemObjectTemp.setState(ItemState.ORIGINAL_STATE);
                popupPanel.itemLabels[SELECT_ITEM].setIcon(ItemState.
                    ORIGINAL_STATE.
                    getIcon());
                popupPanel.itemLabels[SELECT_ITEM].repaint();

                itemObjectTemp = (ItemObject) popupPanel.itemLabels[
                    UNSELECT_ITEM].getClientProperty(ITEM_PROPERTY);
                itemObjectTemp.setState(ItemState.ORIGINAL_STATE);
                popupPanel.itemLabels[UNSELECT_ITEM].setIcon(ItemState.
                    ORIGINAL_STATE.
                    getIcon());
                popupPanel.itemLabels[UNSELECT_ITEM].repaint();

                for (int i = 3; i < popupPanel.itemLabels.length; i++) {
                    itemObjectTemp = (ItemObject) popupPanel.itemLabels[i].
                        getClientProperty(ITEM_PROPERTY);
                    itemObjectTemp.setState(ItemState.ORIGINAL_STATE);
                    popupPanel.itemLabels[i].setIcon(ItemState.ORIGINAL_STATE.
                        getIcon());
                    popupPanel.itemLabels[i].repaint();
                }
                updateTextField();
                break;
            case 2:
                this.selectedCount = 0;
                this.originalCount = 0;
                this.unselectedCount = popupPanel.itemLabels.length - 3;
                // Labels 0 and 1 are reset, and label 2 keeps its toggled state.
                for (int i = 0; i < 2; i++) {
                    itemObjectTemp = (ItemObject) popupPanel.itemLabels[i].
                        getClientProperty(ITEM_PROPERTY);
                    itemObjectTemp.setState(ItemState.ORIGINAL_STATE);
                    popupPanel.itemLabels[i].setIcon(ItemState.ORIGINAL_STATE.
                        getIcon());
                    popupPanel.itemLabels[i].repaint();
                }

                for (int i = 3; i < popupPanel.itemLabels.length; i++) {
                    itemObjectTemp = (ItemObject) popupPanel.itemLabels[i].
                        getClientProperty(ITEM_PROPERTY);
                    itemObjectTemp.setState(ItemState.UNSELECTED_STATE);
                    popupPanel.itemLabels[i].setIcon(ItemState.UNSELECTED_STATE.
                        getIcon());
                    popupPanel.itemLabels[i].repaint();
                }
                updateTextField();
                break;
        }
    }

    /**
     * Builds the text from the selected ordinary items in array order, each followed by ';'. For
     * example, A selected, B original and C selected give "A;C;".
     */
    private void updateTextField() {
        StringBuffer buf = new StringBuffer();
        ItemObject[] items = popupPanel.items;

        for (int i = 0; i < items.length; i++) {
            // The function labels are skipped so their text never appears in the field.
            if (this.isShowFunctionItem && i < 3) {
                continue;
            }
            if (items[i].getState() == ItemState.SELECTED_STATE) {
                buf.append(items[i].toString());
                buf.append(';');
            }
        }

        String text = buf.toString();
        textField.setText(text);
        // The caret is moved so that the field shows the start of a long list instead of its end.
        textField.setCaretPosition(0); // scroll to the beginning

        if ("".equals(text)) {
            // A null tooltip removes it, so no empty tooltip pops up when nothing is selected.
            textField.setToolTipText(null);
        }
        else {
            textField.setToolTipText(text);
        }
    }

    /**
     * Static, so it shares no state with the combo; it only builds the parallel items and
     * itemLabels arrays and lays the labels out in a grid.
     */
    private static class PopupPanel extends JPanel {
        JLabel[] itemLabels = null;
        ItemObject[] items = null;

        PopupPanel(Object[] objects, int columnCount,
                   Direction direction,
                   boolean isShowFunctionItem) {
            // The function items take slots 0 to 2, and their text comes from the shared resource
            // bundle.
            if (isShowFunctionItem) {
                this.itemLabels = new JLabel[objects.length + 3];
                this.items = new ItemObject[objects.length + 3];
                this.items[0] = new ItemObject(ThreeStateCombo.res1.getString("SELECT_ALL")); // Select All
                this.itemLabels[0] = new JLabel(items[0].toString(),
                                           items[0].getState().getIcon(),
                                           JLabel.LEFT);
                this.itemLabels[0].putClientProperty(ITEM_PROPERTY, items[0]);
                this.itemLabels[0].setName(
                    "ThreeStateCombo_SELECT_ALL");

                this.items[1] = new ItemObject(ThreeStateCombo.res1.getString("CLEAR_ALL")); // Remove All
                this.itemLabels[1] = new JLabel(items[1].toString(),
                                           items[1].getState().getIcon(),
                                           JLabel.LEFT);
                this.itemLabels[1].putClientProperty(ITEM_PROPERTY, items[1]);
                this.itemLabels[1].setName(
                    "ThreeStateCombo_CLEAR_ALL");

                this.items[2] = new ItemObject(ThreeStateCombo.res1.getString("GRAY_ALL")); // Gray All
                this.itemLabels[2] = new JLabel(items[2].toString(),
                                           items[2].getState().getIcon(),
                                           JLabel.LEFT);
                this.itemLabels[2].putClientProperty(ITEM_PROPERTY, items[2]);
                this.itemLabels[2].setName(
                    "ThreeStateCombo_GRAY_ALL");
            }
            else {
                this.itemLabels = new JLabel[objects.length];
                this.items = new ItemObject[objects.length];
            }
            // Ordinary items start after the function items, so the object at position k goes to
            // array index k + start.
            int start = (isShowFunctionItem ? 3 : 0);
            // The label names use the array index, so with function items the first object's label
            // is named "ThreeStateCombo_itemLabels_3".
            for (int i = start; i - start < objects.length; i++) {
                this.items[i] = new ItemObject(objects[i - start]);
                this.itemLabels[i] = new JLabel(items[i].toString(),
                                           items[i].getState().getIcon(),
                                           JLabel.LEFT);
                this.itemLabels[i].putClientProperty(ITEM_PROPERTY, items[i]);
                this.itemLabels[i].setName(
                    "ThreeStateCombo_itemLabels_" + i);
            }

            int total = objects.length;
            if (isShowFunctionItem) {
                total = 3 + objects.length;
            }
            // Rows are total / columnCount rounded up: 8 labels in 3 columns give 2 with remainder
            // 2, so 3 rows. A columnCount of 0 throws ArithmeticException.
            int rows = total / columnCount;
            if (total % columnCount != 0) {
                rows += 1;
            }

            JLabel[][] rowColLabels = new JLabel[rows][columnCount];

            int index = 0;

            // Row by row: the label index is i * columnCount + j, so 8 labels in 3 columns fill
            // rows 0 and 1 and leave cell [2][2] (index 8) empty.
            if (direction == LEFT_TO_RIGHT) {

                for (int i = 0; i < rows; i++) {
                    for (int j = 0; j < columnCount; j++) {
                        index = (i * columnCount) + j;
                        if (index < itemLabels.length) {
                            rowColLabels[i][j] = itemLabels[index];
                        }
                    }
                }
            }
            else {
                // Every other direction fills column by column with index j * rows + i: 8 labels
                // in 3 rows put 0 to 2 in column 0, 3 to 5 in column 1, and 6 and 7 in column 2.
                index = 0;
                for (int j = 0; j < columnCount; j++) {
                    for (int i = 0; i < rows; i++) {
                        index = j * rows + i;
                        if (index < itemLabels.length) {
                            rowColLabels[i][j] = itemLabels[index];
                        }
                    }

                }
            }
            // Each label goes to gridx j and gridy i, anchored west and filled horizontally with
            // 1-pixel insets; empty cells are skipped, leaving gaps at the end of the last row or
            // column.
            setLayout(new GridBagLayout());
            for (int j = 0; j < columnCount; j++) {
                for (int i = 0; i < rows; i++) {
                    if (rowColLabels[i][j] != null) {
                        add(rowColLabels[i][j],
                            new GridBagConstraints(j, i, 1, 1, 0, 0,
                                                   GridBagConstraints.
                                                   WEST,
                                                   GridBagConstraints.
                                                   HORIZONTAL,
                                                   new Insets(1, 1, 1, 1),
                                                   0, 0));
                    }
                }

            }
        }

    }

    /**
     * The private constructor means the two constants are the only instances, and PopupPanel
     * compares directions by identity.
     */
    public static final class Direction {
        // no instances allowed
        private Direction() {

        }
    }
}
