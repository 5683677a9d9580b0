package com.beldatra.iview.framework.systemsettingsmanagement.treetype;

/**
 * The actions of a setting page in the preference (tree) dialog.
 */
public interface ISettingAction
{
    /**
     * Applies the page's values.
     *
     * @return true if applied
     */
    boolean apply();

    /**
     * Called when the dialog closes.
     *
     * @return true if the page may close
     */
    boolean exit();

    /**
     * Called when the page is shown.
     *
     * @return true if the page is active
     */
    boolean actived();
}
