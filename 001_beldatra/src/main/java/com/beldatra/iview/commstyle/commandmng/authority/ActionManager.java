package com.beldatra.iview.commstyle.commandmng.authority;

import java.util.HashMap;
import java.util.Map;

import javax.swing.AbstractButton;

/**
 * Caches the AuthorityAction and AuthorityView of each command id, and binds an action to a button.
 */
public class ActionManager
{
    private static final ActionManager instance = new ActionManager();

    private final Map<String, AuthorityAction> actions = new HashMap<String, AuthorityAction>();

    private final Map<String, AuthorityView> views = new HashMap<String, AuthorityView>();

    public static ActionManager getInstance()
    {
        return instance;
    }

    public synchronized AuthorityAction getAction(String command)
    {
        return actions.get(command);
    }

    public synchronized void putAction(String command, AuthorityAction action)
    {
        actions.put(command, action);
    }

    public synchronized AuthorityView getAuthorityView(String command)
    {
        return views.get(command);
    }

    public synchronized void putAuthorityView(String command, AuthorityView view)
    {
        views.put(command, view);
    }

    /**
     * Drops the cached actions and views, at logout.
     */
    public synchronized void clear()
    {
        actions.clear();
        views.clear();
    }

    /**
     * Makes the button the action's source and takes the action's enabled and visible state.
     */
    public static void configActionToButton(AbstractButton button, AuthorityAction action)
    {
        if (button == null || action == null)
        {
            return;
        }
        action.setSource(button);
        button.setEnabled(action.isActionEnabled());
        button.setVisible(action.isActionVisible());
    }
}
