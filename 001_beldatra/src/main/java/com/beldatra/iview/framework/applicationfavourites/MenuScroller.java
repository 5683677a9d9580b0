/*
 * Shows a long popup menu a window of at most `rows` items at a time, between an up arrow item and
 * a down arrow item. When the popup is about to open, the full component list is saved in `items`,
 * `first` goes back to 0, and `refresh` rebuilds the menu as up arrow, window, down arrow. Arming
 * an arrow sets `step` and starts the timer, whose ticks call `scroll(step)`. The mouse wheel
 * calls `scroll` directly. On close or cancel, `restoreItems` puts the saved components back.
 * Menus with `rows` items or fewer are never changed.
 */
package com.beldatra.iview.framework.applicationfavourites;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Shows at most a given number of items of a long menu at a time, with an arrow item above and
 * below that scrolls while the mouse rests on it; the mouse wheel scrolls too.
 */
public class MenuScroller
{
    private final JPopupMenu menu;

    private final int rows;

    /**
     * Arrow shown above the window; `refresh` disables it when `first` is 0, so arming it then
     * does not start the timer.
     */
    private final JMenuItem upItem = new JMenuItem("\u25b2");

    private final JMenuItem downItem = new JMenuItem("\u25bc");

    /**
     * Fires every `interval` milliseconds while an enabled arrow is armed, scrolling by `step` on
     * each tick.
     */
    private final Timer timer;

    /**
     * Components of the open popup, saved before trimming; null while closed, which makes
     * `refresh` do nothing.
     */
    private Component[] items = null;

    /**
     * Index in `items` of the top visible entry; `refresh` clamps it to 0..items.length-rows.
     */
    private int first = 0;

    /**
     * -1 or 1, set by the arrow most recently armed; 0 until then.
     */
    private int step = 0;

    /**
     * Makes the menu scroll.
     *
     * @param menu the menu
     * @param rows the number of items shown at a time
     * @param interval the scroll interval in milliseconds while an arrow is armed
     * @return the scroller
     */
    public static MenuScroller setScrollerFor(JMenu menu, int rows, int interval)
    {
        // The listeners added by the constructor hold this scroller, so it keeps working even if
        // the return value is dropped.
        return new MenuScroller(menu.getPopupMenu(), rows, interval);
    }

    private MenuScroller(JPopupMenu popup, int rows, int interval)
    {
        this.menu = popup;
        // A rows value of 0 or less becomes 1, so the window always shows at least one item.
        this.rows = Math.max(1, rows);
        timer = new Timer(interval, new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                scroll(step);
            }
        });
        initArrow(upItem, -1);
        initArrow(downItem, 1);
        menu.addPopupMenuListener(new PopupMenuListener()
        {
            public void popupMenuWillBecomeVisible(PopupMenuEvent e)
            {
                // Putting back an earlier snapshot first means getComponents returns the real
                // items, not the arrows and a trimmed window.
                restoreItems();
                items = menu.getComponents();
                first = 0;
                refresh();
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent e)
            {
                restoreItems();
            }

            public void popupMenuCanceled(PopupMenuEvent e)
            {
                restoreItems();
            }
        });
        menu.addMouseWheelListener(new MouseWheelListener()
        {
            public void mouseWheelMoved(MouseWheelEvent e)
            {
                scroll(e.getWheelRotation());
                // Consumed so the wheel event is not handled anywhere else after it scrolled the
                // menu.
                e.consume();
            }
        });
    }

    private void initArrow(final JMenuItem arrow, final int direction)
    {
        arrow.addChangeListener(new ChangeListener()
        {
            public void stateChanged(ChangeEvent e)
            {
                if (arrow.getModel().isArmed() && arrow.isEnabled())
                {
                    step = direction;
                    timer.start();
                }
                else if (step == direction)
                {
                    timer.stop();
                }
            }
        });
    }

    private void scroll(int delta)
    {
        // `first` may leave its range here; `refresh` clamps it.
        first += delta;
        refresh();
    }

    private void refresh()
    {
        if (null == items || items.length <= rows)
        {
            return;
        }
        // With 12 items and 5 rows, `first` stays within 0..7: scrolling up from 0 gives -1, which
        // becomes 0.
        first = Math.max(0, Math.min(first, items.length - rows));
        menu.removeAll();
        menu.add(upItem);
        for (int i = first; i < first + rows; i++)
        {
            menu.add(items[i]);
        }
        menu.add(downItem);
        // With 12 items, 5 rows and `first` 7, 7+5 is not below 12, so the down arrow is disabled.
        upItem.setEnabled(first > 0);
        downItem.setEnabled(first + rows < items.length);
        ((JComponent) menu).revalidate();
        menu.repaint();
    }

    private void restoreItems()
    {
        // Stopped first so no tick rebuilds the window while the full list is put back.
        timer.stop();
        // Same test as `refresh`, so only menus that were trimmed are rebuilt.
        if (null != items && items.length > rows)
        {
            menu.removeAll();
            for (Component item : items)
            {
                menu.add(item);
            }
        }
        // Cleared so that wheel events or ticks after closing leave the menu alone.
        items = null;
    }
}
