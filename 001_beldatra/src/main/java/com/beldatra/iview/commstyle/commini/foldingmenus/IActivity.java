package com.beldatra.iview.commstyle.commini.foldingmenus;

import java.awt.event.ActionListener;

/**
 * A folding-menu element that counts how often it is used; rarely used ones are folded away
 * unless always shown.
 */
public interface IActivity extends ActionListener
{
    int getActivityCount();

    void setActivityCount(int activityCount);

    boolean isAlwaysShown();
}
