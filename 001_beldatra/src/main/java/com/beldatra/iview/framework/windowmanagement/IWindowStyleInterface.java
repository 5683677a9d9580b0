package com.beldatra.iview.framework.windowmanagement;

import java.awt.Rectangle;

/**
 * The bounds and state of a window, loaded from and stored to its style file.
 */
public interface IWindowStyleInterface {
    Rectangle getWindowBounds();

    void setWindowBounds(Rectangle rectangle);

    void setWindowBounds(int x, int y, int width, int height);

    int getWindowState();

    void setWindowState(int state);

    boolean loadStyles(String appId);

    boolean storeStyles(String appId);
}
