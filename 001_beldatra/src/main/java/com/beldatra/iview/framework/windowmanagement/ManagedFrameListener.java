package com.beldatra.iview.framework.windowmanagement;

/**
 * Notified when a JFrame listed in the Window menu is to be closed.
 */
public interface ManagedFrameListener {
    /**
     * @return false if the frame cannot be closed
     */
    boolean closeFrame();
}
