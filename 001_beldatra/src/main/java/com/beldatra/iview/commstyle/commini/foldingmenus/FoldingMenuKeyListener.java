/*
 * Handles mnemonic keys for a popup whose items come from getPopupSubElements, which subclasses
 * supply. A pressed letter or digit is matched, ignoring case, against the mnemonic of each
 * enabled and visible JMenuItem, and every matching FoldingMenu is unfolded. If only one item
 * matches, a plain item is clicked and a JMenu is stored in openedMenu; if several match, the
 * selection cycles among them. The next key-typed event takes openedMenu and opens that menu's
 * popup with its first navigable child selected. Arrow keys only close the shortcut popup and are
 * not consumed.
 */
package com.beldatra.iview.commstyle.commini.foldingmenus;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.UIManager;
import javax.swing.event.MenuKeyEvent;
import javax.swing.event.MenuKeyListener;

public abstract class FoldingMenuKeyListener implements MenuKeyListener {
    /**
     * Set by menuKeyPressed when the only match is a JMenu, then read and cleared by the next
     * menuKeyTyped; between the two calls it holds the menu to open.
     */
    private MenuElement openedMenu = null;
    
    /**
     * <b>功能描述: </b> 获得当前弹出菜单的子元素
     */
    public abstract MenuElement[] getPopupSubElements();
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void menuKeyPressed(MenuKeyEvent e) {
        char keyChar = e.getKeyChar();
        // Keys that are not letters or digits return without being consumed, so the default menu
        // handling still sees them.
        if ( ! (Character.isLetterOrDigit(keyChar))) {
            // 上下左右移动键
            if(KeyEvent.VK_UP == e.getKeyCode() 
                || KeyEvent.VK_DOWN == e.getKeyCode()
                || KeyEvent.VK_LEFT == e.getKeyCode()
                || KeyEvent.VK_RIGHT == e.getKeyCode()) {
                // Moving through the menu with the arrow keys closes any open shortcut popup.
                FoldingMenuItem.hideShortcutPopupMenu();
            }// IF
            return;
        }// IF
        
        MenuSelectionManager manager = e.getMenuSelectionManager();
        MenuElement subElements[] = getPopupSubElements();
        JMenuItem item = null;
        int firstHitInd = -1;
        int currentHitInd = -1;
        char matchString = 0;
        int matches = 0;
        // Created only on the second match and sized to all sub-elements, so it can hold every
        // possible match; slot 0 receives the first match.
        int indexes[] = null;
        int first = 0;
        int max, pos;
        
        max = subElements.length;
        // 逐个解析菜单项
        for (int i = first; i < max; i += 1) {
            if ( (subElements[i] instanceof JMenuItem)) {
                item = (JMenuItem) subElements[i];
                // getMnemonic returns a key code, which for a letter is the upper-case character
                // (VK_A is 'A'). Lower-casing both sides therefore lets 'a' match a mnemonic of
                // VK_A. An item with no mnemonic yields 0 and never matches a letter or digit.
                matchString = (char) item.getMnemonic();
                boolean isMatched = lower(keyChar) == lower(matchString);
                // 菜单项可用且快捷键匹配则记录
                if (item.isEnabled() && item.isVisible() && isMatched) {
                    // Every matching FoldingMenu is unfolded here, before it is known which match
                    // will be chosen.
                    if(subElements[i] instanceof FoldingMenu) {
                        final FoldingMenu tempFM = (FoldingMenu)subElements[i];
                        // 展开已折叠但未使用的菜单
                        tempFM.unfoldMenus((Component)subElements[i]);
                    }// IF
                    
                    if (matches == 0) {
                        firstHitInd = i;
                        matches++;
                    } else {
                        if (indexes == null) {
                            indexes = new int[subElements.length];
                            indexes[0] = firstHitInd;
                        }
                        indexes[matches++] = i;
                        
                    }// IF
                }// IF
                // Records the position, among the matches found so far, of the armed item or
                // selected submenu. If that element is not itself a match, the value points at the
                // last match before it; it stays -1 when nothing is armed.
                if (item.isArmed() || 
                    ( (item instanceof JMenu) && item.isSelected())) {
                    currentHitInd = matches - 1;
                }
            }// IF
        }// FOR

        if (matches > 1) {
            // 多个匹配时依次选中下一个
            pos = currentHitInd;
            MenuElement path[] = e.getPath();
            // Cycles to the next match. With 3 matches and the armed item at match 1, (1+1+3)%3 =
            // 2 picks the third. From match 2, (2+1+3)%3 = 0 wraps to the first, and with -1,
            // (-1+1+3)%3 = 0 also picks the first. The chosen element is appended to the event's
            // path as the new selection.
            MenuElement currentSelection = subElements[indexes[ ( (pos + 1)
                                                                + matches)
                                                               % matches]];
            final MenuElement newPath[] = new MenuElement[path.length + 1];
            System.arraycopy(path, 0, newPath, 0, path.length);
            newPath[path.length] = currentSelection;
            manager.setSelectedPath(newPath);
            e.consume();
        } else if (matches == 1) {
            JMenuItem jmi = (JMenuItem) subElements[firstHitInd];
            if (jmi instanceof JMenu) {
                // A single matching submenu is not opened here; it is remembered so that
                // menuKeyTyped can open it.
                openedMenu = jmi;
            } else {
                if (jmi.isEnabled()) {
                    // The selection is cleared first, so the menu closes before the item's action
                    // runs.
                    manager.clearSelectedPath();
                    jmi.doClick();
                }// IF
            }// IF
            e.consume();
        } else if (matches == 0) {
            return;
        }// IF
    }// menuKeyPressed
    
    // ============================================================================================
    /**
     * {@inheritDoc}
     */
    @Override
    public void menuKeyTyped(MenuKeyEvent e) {
        // There is nothing to do unless the previous key press matched exactly one JMenu.
        if (openedMenu == null) {
            return;
        }// IF
        // 弹出该菜单的菜单之下的菜单，再按字键,选择第一个 
        JMenu menuItem = (JMenu) openedMenu;
        JPopupMenu subMenu = menuItem.getPopupMenu();
        MenuElement popupElem[] = null;
        // A FoldingMenu supplies its own list of elements; other menus use their popup's
        // sub-elements.
        if(openedMenu instanceof FoldingMenu) {
            popupElem = ((FoldingMenu)openedMenu).getPopupSubElements();
        } else {
            popupElem = subMenu.getSubElements();
        }// IF
        // Starting at -1 scans the whole array from index 0. On an empty or fully disabled array
        // the result is null, and the path ends at the submenu's popup, which opens it with
        // nothing selected.
        MenuElement newSel = findEnabledChild(popupElem, -1, true);
        // The new path is the event's path, then the menu, its popup and the chosen child.
        List<MenuElement> newPath = new ArrayList<MenuElement>(Arrays.asList(e.getPath()));
        newPath.add(openedMenu);
        newPath.add(subMenu);
        if (newSel != null) {
            newPath.add(newSel);
        }
        MenuElement[] menuElement = newPath.toArray(
            new MenuElement[newPath.size()]);
        MenuSelectionManager.defaultManager().setSelectedPath(menuElement);
        e.consume();
        // Cleared so that later typed keys do not reopen the same menu.
        openedMenu = null;
    }// menuKeyTyped
    
    /**
     * {@inheritDoc}
     */
    @Override
    public void menuKeyReleased(MenuKeyEvent e) {
    }// menuKeyReleased
    
    // ============================================================================================
    private char lower(char keyChar) {
        return Character.toLowerCase(keyChar);
    }// lower

    // ============================================================================================
    private static MenuElement nextEnabledChild(MenuElement menuElementArray[],
                                                int first,
                                                int max) {
        // When the look and feel sets MenuItem.disabledAreNavigable, disabled but visible items
        // can also be chosen.
        boolean disabledAreNavigable = UIManager.getBoolean("MenuItem.disabledAreNavigable");

        // Both bounds are inclusive; null entries and elements with a null component are skipped.
        for (int i = first; i <= max; i++) {
            if (menuElementArray[i] != null) {
                Component comp = menuElementArray[i].getComponent();
                if (null != comp && (comp.isEnabled() || disabledAreNavigable)
                    && comp.isVisible()) {
                    return menuElementArray[i];
                }// IF
            }// IF
        }// FOR
        return null;
    }// nextEnabledChild
    
    // ============================================================================================
    /**
     * <b>功能描述: </b> 查找下一个可用的菜单项
     * 
     * @param menuElementArray
     * @param current
     * @param forward
     */
    private static MenuElement findEnabledChild(MenuElement menuElementArray[],
                                                int current,
                                                boolean forward) {
        MenuElement result = null;
        if (forward) {
            // 查找current之后的项
            result = nextEnabledChild(menuElementArray, current + 1,
                                      menuElementArray.length - 1);
            // 否则，从头查找到current之前
            if (null == result) {
                // Wrap-around search from the start up to current - 1; with current = -1 the bound
                // is -2, so the loop does not run.
                result = nextEnabledChild(menuElementArray, 0, current - 1);
            }// IF
        }// IF
        return result;
    }// findEnabledChild

}// FoldingMenuKeyListener
