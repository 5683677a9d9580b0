package com.beldatra.iview.framework.windowmanagement;

/**
 * The contract of a window managed by the WindowManager.
 */
public interface IInternalFrameInterface {
    boolean isPrintable();

    boolean isPreviewable();

    /**
     * Called before logout.
     * @return false to refuse the logout
     */
    boolean preLogout();
}
