package com.beldatra.iview.framework.windowmanagement;

/**
 * Tiles the frames of a desktop.
 */
public interface IWindowTile {
    void tileFrames();
}
