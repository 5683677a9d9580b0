/*
 * Builds a right-click popup for a text component with copy, select all, clear, an optional find
 * item and save, and a map that says whether each built-in item needs selected text or any text. A
 * mouse listener, on a right click, focuses the component, recomputes every mapped item's enabled
 * state, and shows the popup. A focus listener resets the selection end when focus leaves while
 * the popup is hidden. cleanupWhileOSGIExit detaches these listeners and sets popupMenu to null,
 * so the add, remove and cleanup methods need to be called before it.
 */
package com.beldatra.iview.templates.textmenu;

import com.beldatra.iview.util.IFileStateChecker;
import com.beldatra.iview.util.ScreenToolKit;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

public class TextMenuHandler
{
    private JTextComponent textComponent = null;
    private JPopupMenu popupMenu = null;
    /**
     * Raw map from menu item to Boolean; the find item and components added from outside are not
     * in it, so this class never changes their enabled state.
     */
    private ConcurrentHashMap menuItemConditionMap = null;

    /**
     * Set by every constructor through createPoupMenu; setDefaultSaveFileName and
     * setFileStateChecker dereference it.
     */
    private SaveMenuItem saveItem = null;
    private FindMenuItem findItem = null;

    private TextComponentListener mouseListener = null;
    private FocusAdapter focusListener = null;

	// Position constant
	public static final int POS_HEAD = 0;
	/**
	 * No menu has this many components, so this value always falls through to an append.
	 */
	public static final int POS_TAIL = Integer.MAX_VALUE;

    public TextMenuHandler()
    {
        // With no frame, the find item gets a null window; null fails the Dialog test, so the
        // Frame constructor is used.
        this(null, null);
    }

    public TextMenuHandler(JTextComponent textComponent)
    {
        this(textComponent, null);
    }

    public TextMenuHandler(Frame frame)
    {
        this(null, frame);
    }

    public TextMenuHandler(JTextComponent textComponent, Frame frame)
    {
        this(textComponent, frame, true);
    }
    
    public TextMenuHandler(JTextComponent textComponent, Frame frame, boolean isUseMain)
    {
        menuItemConditionMap = new ConcurrentHashMap(10);

        if (textComponent == null)
        {
            // Without a component the handler uses its own JTextArea, which this class never adds
            // to any container.
            this.textComponent = new JTextArea();
        }
        else
        {
            this.textComponent = textComponent;
        }
        popupMenu = createPopupMenu(this.textComponent, frame, isUseMain);
        addTxtListener();
    }

    public TextMenuHandler(Dialog dialog, boolean isUseMain, JTextComponent textComponent)
    {
        menuItemConditionMap = new ConcurrentHashMap(10);
        if (textComponent == null)
        {
            this.textComponent = new JTextArea();
        }
        else
        {
            this.textComponent = textComponent;
        }
        this.popupMenu = createPopupMenu(this.textComponent, dialog, isUseMain);
        addTxtListener();
    }

    private void addTxtListener()
    {
        mouseListener = new TextComponentListener(popupMenu, textComponent);
        textComponent.addMouseListener(mouseListener);
        focusListener = new FocusAdapter()
        {
            @Override
            public void focusLost(FocusEvent e)
            {
                if (false == popupMenu.isVisible())
                {
                    // The visibility check skips this while the popup is open, so the selection a
                    // copy item acts on is kept when focus moves to the menu.
                    textComponent.setSelectionEnd(0);
                }
            }
        };
        textComponent.addFocusListener(focusListener);
    }

    private JPopupMenu createPopupMenu(JTextComponent textComponent, final Frame frame,
            final boolean isUseMain)
    {
        // Frame and Dialog are both Windows, so the two overloads share one builder.
        return createPoupMenu(frame, textComponent, isUseMain);
    }

    private JPopupMenu createPopupMenu(JTextComponent textComponent, final Dialog dialog,
            final boolean isUseMain)
    {
        return createPoupMenu(dialog, textComponent, isUseMain);
    }

    private JPopupMenu createPoupMenu(final Window frame, JTextComponent textComponent,
            final boolean isUseMain)
    {
        final JPopupMenu popupMenu = new JPopupMenu();

        CopyMenuItem copyItem = new CopyMenuItem(textComponent);
        // Copy is enabled only by selected text; select all, clear and save need any text.
        setEnabledCondition(copyItem, true);
        popupMenu.add(copyItem);

        SelectAllMenuItem selectAllItem = new SelectAllMenuItem(textComponent);
        setEnabledCondition(selectAllItem, false);
        popupMenu.add(selectAllItem);

        ClearMenuItem clearItem = new ClearMenuItem(textComponent);
        setEnabledCondition(clearItem, false);
        popupMenu.add(clearItem);

        // When isUseMain is false no find item exists and findItem stays null, which setScrollPane
        // checks for.
        if (isUseMain)
        {
            if (frame instanceof Dialog)
            {
                findItem = new FindMenuItem(textComponent, (Dialog) frame);
            }
            else
            {
                findItem = new FindMenuItem((Frame)frame, textComponent);
            }
            popupMenu.add(findItem);
        }

        // Save is added last, so the default order is copy, select all, clear, find if present,
        // save.
        saveItem = new SaveMenuItem(textComponent);
        setEnabledCondition(saveItem, false);
        popupMenu.add(saveItem);

        return popupMenu;
    }

	public void addMenuComponent(Component menuComponent, int position)
	{
		if (menuComponent == null)
		{
			throw new IllegalArgumentException(
					"TextMenuHandler addMenuComponent failed: component is null.");
		}
        
        // With five items, a position of -3 or 0 inserts first, 2 inserts at index 2, and 9 or
        // POS_TAIL appends.
        if (position <= POS_HEAD)
        {
        	popupMenu.add(menuComponent, POS_HEAD);
        }        
        else if (position < popupMenu.getComponentCount())
        {
        	popupMenu.add(menuComponent, position);
        }
        else
        {
        	popupMenu.add(menuComponent);    	
        }
	}

	public void addMenuComponent(Component menuComponent)
	{
		addMenuComponent(menuComponent, POS_TAIL);
	}

	public void removeMenuComponent(Component component)
	{
		if (component == null)
		{
			throw new IllegalArgumentException(
					"TextMenuHandler removeMenuComponent failed: component is null.");
		}
		// Removing a built-in item leaves its map entry, so a later right click still sets its
		// enabled state.
		popupMenu.remove(component);
	}

    // isSelect: enabled by selected text when true, by any text when false
    private void setEnabledCondition(JMenuItem item, boolean isSelect)
    {
        if (null != item)
        {
            // Putting the same item again replaces its condition.
            menuItemConditionMap.put(item, isSelect);
        }
    }

    private void checkMenuItemEnabled(JTextComponent textComponent)
    {
        Iterator it = menuItemConditionMap.entrySet().iterator();
        while (it.hasNext())
        {
            Map.Entry map = (Map.Entry) it.next();
            setMenuItemEnable(textComponent, (JMenuItem) map.getKey(), ((Boolean) map.getValue())
                .booleanValue());
        }
    }

    private void setMenuItemEnable(JTextComponent textComponent, JMenuItem menuItem,
            boolean isSelect)
    {
        String text = null;
        if (isSelect)
        {
            text = textComponent.getSelectedText();
        }
        else
        {
            text = textComponent.getText();
        }
        // getSelectedText gives null when nothing is selected, so a selection-bound item is off
        // then, and any item is off for empty text.
        menuItem.setEnabled(null != text && 0 < text.length());
    }

    private final class TextComponentListener extends MouseAdapter
    {
        private JPopupMenu popupMenu = null;
        private JTextComponent textComponent = null;

        public TextComponentListener(JPopupMenu popupMenu, JTextComponent textComponent)
        {
            this.popupMenu = popupMenu;
            this.textComponent = textComponent;
        }

        @Override
        public void mouseClicked(MouseEvent e)
        {
            // Only right clicks open the menu; focus is requested before enablement is computed,
            // so the computed state matches the focused component.
            if (SwingUtilities.isRightMouseButton(e))
            {
                textComponent.requestFocus();
                checkMenuItemEnabled(textComponent);
                ScreenToolKit.showPopupMenu(popupMenu, e);
            }
        }
    }

    public void setDefaultSaveFileName(String name)
    {
        saveItem.setDefaultFileName(name);
    }

    /**
     * By implement this interface <code>IFileStateChecker</code>, we can
     * customerize file check logic before save
     * @param chekcer IFileStateChecker implementor
     */
    public void setFileStateChecker(IFileStateChecker chekcer)
    {
        saveItem.setFileStateChecker(chekcer);
    }

    public void setScrollPane(JScrollPane sp)
    {
        if(findItem != null)
        {
          findItem.setScrollPane(sp);
        }
    }

    /**
     * Strips key listeners from find items and action listeners from copy, clear and select-all
     * items; the save item's listener is left, and the menu is then emptied.
     */
    public void cleanupWhileOSGIExit()
    {
        Component[] comps = null;
        comps = popupMenu.getComponents();
        Component menu = null;
        for (int i = 0; i < comps.length; i++)
        {
            menu = comps[i];
            if (menu instanceof FindMenuItem)
            {
                KeyListener[] kls = menu.getKeyListeners();
                for (int j = 0; j < kls.length; j++)
                {
                    menu.removeKeyListener(kls[j]);
                    // Nulling the slot only changes the copied listener array, not the item.
                    kls[j] = null;
                }
            }
            else if (menu instanceof CopyMenuItem)
            {
                CopyMenuItem cmi = (CopyMenuItem) menu;
                ActionListener[] als = cmi.getActionListeners();
                for (int j = 0; j < als.length; j++)
                {
                    cmi.removeActionListener(als[j]);
                    als[j] = null;
                }
            }
            else if (menu instanceof ClearMenuItem)
            {
                ClearMenuItem cmi = (ClearMenuItem) menu;
                ActionListener[] als = cmi.getActionListeners();
                for (int j = 0; j < als.length; j++)
                {
                    cmi.removeActionListener(als[j]);
                    als[j] = null;
                }
            }else if (menu instanceof SelectAllMenuItem)
            {
                SelectAllMenuItem cmi = (SelectAllMenuItem) menu;
                ActionListener[] als = cmi.getActionListeners();
                for (int j = 0; j < als.length; j++)
                {
                    cmi.removeActionListener(als[j]);
                    als[j] = null;
                }
            }
            menu = null;
        }
        popupMenu.removeAll();
        textComponent.removeMouseListener(mouseListener);
        textComponent.removeFocusListener(focusListener);
        // After this, any handler method that touches popupMenu fails, including a second call of
        // this method.
        popupMenu = null;
    }

}
