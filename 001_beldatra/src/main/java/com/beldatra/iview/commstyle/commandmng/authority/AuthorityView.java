package com.beldatra.iview.commstyle.commandmng.authority;

/**
 * Decides, per command id, whether the elements of that command are enabled and visible.
 */
public interface AuthorityView
{
    boolean isEnabled(String command);

    boolean isVisible(String command);
}
