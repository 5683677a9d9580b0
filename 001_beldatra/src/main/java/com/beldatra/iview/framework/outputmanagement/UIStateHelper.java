/*
 * Keeps every button bound to one command showing the same selected state. initUIList caches that
 * command's buttons in a lazily created single instance, setUISelected then applies the state to
 * each cached button, and clear drops the cache so later calls do nothing until initUIList runs
 * again.
 */
package com.beldatra.iview.framework.outputmanagement;

import com.beldatra.iview.commstyle.commandmng.CommandManager;

import java.util.ArrayList;

import javax.swing.AbstractButton;

class UIStateHelper
{
    private static UIStateHelper instance = null;

    private static final String COMMAND_ID = "iview mfrm toggle messagearea";

    /**
     * List of AbstractButton
     */
    private ArrayList uiList = null;

    private UIStateHelper()
    {
    }

    static final UIStateHelper getInstance()
    {
        if (instance == null)
        {
            instance = new UIStateHelper();
        }

        return instance;
    }

    final void initUIList()
    {
        uiList = CommandManager.getInstance().getAbstractButton(COMMAND_ID);
    }

    final void setUISelected(boolean selected)
    {
        if(uiList == null)
        {
            return;
        }
        
        int size = uiList.size();

        for(int i = 0; i < size; i++)
        {
            // The unchecked cast requires the list to hold only AbstractButton objects, otherwise
            // a ClassCastException stops the loop.
            AbstractButton button = (AbstractButton)uiList.get(i);

            button.setSelected(selected);
        }
    }

    final void clear()
    {
        if(null != uiList)
        {
            uiList.clear();
        }
        uiList = null;
    }
}
