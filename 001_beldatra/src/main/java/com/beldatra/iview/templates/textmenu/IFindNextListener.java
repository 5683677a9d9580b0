package com.beldatra.iview.templates.textmenu;

/**
 * Told when Find Next is pressed in a FindDialog that has no FindCommand of its own.
 */
public interface IFindNextListener
{
    void fireFindNextAction();
}
