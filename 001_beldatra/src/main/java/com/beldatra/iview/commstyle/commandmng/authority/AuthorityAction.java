package com.beldatra.iview.commstyle.commandmng.authority;

import javax.swing.AbstractAction;

/**
 * An action bound to a menu item or button, which also decides whether that element is enabled and
 * visible for the current user. Subclasses override isActionEnabled/isActionVisible.
 */
public abstract class AuthorityAction extends AbstractAction
{
    private static final long serialVersionUID = 1L;

    private transient Object source;

    /**
     * The UI element this action is bound to.
     */
    public void setSource(Object source)
    {
        this.source = source;
    }

    public Object getSource()
    {
        return source;
    }

    public boolean isActionEnabled()
    {
        return isEnabled();
    }

    public boolean isActionVisible()
    {
        return true;
    }

    public boolean isVisible()
    {
        return isActionVisible();
    }
}
