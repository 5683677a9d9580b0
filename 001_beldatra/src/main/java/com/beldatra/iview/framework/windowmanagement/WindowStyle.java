package com.beldatra.iview.framework.windowmanagement;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Rectangle;

/**
 * Holds a window's bounds, state and tab icon flag, loaded from and stored to the
 * "conf/mainfrm/windowstyle" style file under the "WindowStyle" area, with one entry group per
 * application id.
 */
public class WindowStyle implements IWindowStyleInterface {
    private static IviewLogger logger = IviewLogger.getLogger(WindowStyle.class,
                                                              "IVIEW");
    public static final String WINDOW_STYLE_AREA_NAME = "WindowStyle";
    public static final String LOCATION_DESC_NAME = "location";
    public static final String XCOORDINATE_PARA_NAME = "XCoordinate";
    public static final String YCOORDINATE_PARA_NAME = "YCoordinate";
    public static final String SIZE_DESC_NAME = "size";
    public static final String WIDTH_PARA_NAME = "width";
    public static final String HEIGHT_PARA_NAME = "height";
    public static final String STATE_DESC_NAME = "state";
    public static final String STATE_PARA_NAME = "state";
    public static final String SHOWTABICON_PARA_NAME = "showWindowTabIcon";
    //window state values
    public final int ICON_STATE = 1;
    /**
     * These state values are instance fields, not static, so each WindowStyle carries its own
     * copy; the state field below starts as 2.
     */
    public final int NORMAL_STATE = 2;
    public final int MAXIMUM_STATE = 3;
    /**
     * Stays null until set or loaded; storeStyles replaces a null with a copy of DEFAULT_BOUNDS.
     */
    private Rectangle bounds = null;
    private int state = NORMAL_STATE;
    private CommStyleInfo styleInfo = null;
    /*
     * the parameter which is used to determine whether the window tab icon is shown
     */
    //by default, show the window tab icon
    private boolean showWindowTabicon = true;
    /**
     * This is a shared mutable Rectangle, so it is copied before use; storing it directly would
     * let setWindowBounds(int, int, int, int) change the default for every instance.
     */
    public static final Rectangle DEFAULT_BOUNDS = new Rectangle(0, 0, 500, 600);

    public WindowStyle() {
    }

    public Rectangle getWindowBounds() {
        return this.bounds;
    }

    /**
     * Keeps the caller's Rectangle itself, so later calls to setWindowBounds(int, int, int, int)
     * change that same object.
     */
    public void setWindowBounds(Rectangle rectangle) {
        this.bounds = rectangle;
    }

    /**
     * Updates an existing Rectangle in place, so anyone holding the result of getWindowBounds sees
     * the new values.
     */
    public void setWindowBounds(int x, int y, int width, int height) {
        if (null == this.bounds)
            this.bounds = new Rectangle(x, y, width, height);
        else {
            this.bounds.x = x;
            this.bounds.y = y;
            this.bounds.width = width;
            this.bounds.height = height;
        }
    }

    public int getWindowState() {
        return this.state;
    }

    public void setWindowState(int state) {
        this.state = state;
    }

    /**
     * Returns false and leaves every field unchanged when appId is null, when the style file can't
     * be read, or when any value fails to parse.
     */
    public boolean loadStyles(String appId) {
        if (null == appId) {
            logger.error("Load style error, the style name is null");
            return false;
        }
        //get the style info from file
        CommStyleInfo info = null;
        try {
            info =
                    CommStyleManager.getInstance().getUserProductDefaultCommonStyleFile("conf/mainfrm/windowstyle");
        } catch (Exception e) {
            logger.trace(e.getMessage(), e);
        }
        if (null == info) {
            logger.error("Load style error, can get the style info from style file.");
            return false;
        }
        //convert the information from string to int then set them into the window style.
        int x = 0, y = 0, width = 0, height = 0, state = 0;
        boolean showWindowTabIcon = true;
        String strX, strY, strWidth, strHeight, strState, strShowIcon;
        try {
            //get strings at first
            strX =
                    info.getParasItemValue(WINDOW_STYLE_AREA_NAME, appId, XCOORDINATE_PARA_NAME);
            strY =
                    info.getParasItemValue(WINDOW_STYLE_AREA_NAME, appId, YCOORDINATE_PARA_NAME);
            strWidth =
                    info.getParasItemValue(WINDOW_STYLE_AREA_NAME, appId, WIDTH_PARA_NAME);
            strHeight =
                    info.getParasItemValue(WINDOW_STYLE_AREA_NAME, appId, HEIGHT_PARA_NAME);
            strState =
                    info.getParasItemValue(WINDOW_STYLE_AREA_NAME, appId, STATE_PARA_NAME);
            strShowIcon =
                    info.getParasItemValue(WINDOW_STYLE_AREA_NAME, appId, SHOWTABICON_PARA_NAME);
            //convert string to int, if there is something wrong, catch the exception
            x = Integer.parseInt(strX);
            y = Integer.parseInt(strY);
            width = Integer.parseInt(strWidth);
            height = Integer.parseInt(strHeight);
            state = Integer.parseInt(strState);
            // The tab icon entry is optional and stays true when absent; any text other than
            // "true" in any case gives false.
            if (null != strShowIcon) {
                showWindowTabIcon = Boolean.parseBoolean(strShowIcon);
            }
        } catch (Exception e) {
            logger.error("load style error, the information can't be translated.");
            logger.trace(e.getMessage(), e);
            return false;
        }
        // Fields are assigned only after every value has parsed, so a failed load never leaves a
        // partial state.
        setWindowBounds(new Rectangle(x, y, width, height));
        setWindowState(state);
        setWindowTabIcon(showWindowTabIcon);
        return true;
    }

    private void setWindowTabIcon(boolean showWindowTabIcon) {
        this.showWindowTabicon = showWindowTabIcon;
    }

    public boolean isWindowTabIcon() {
        return showWindowTabicon;
    }

    /**
     * The style info is cached after the first call, so later stores update and rewrite the same
     * object. A missing file gets a new empty CommStyleInfo, and false comes back only when
     * writing fails.
     */
    public boolean storeStyles(String appId) {
        //if there is no style info, get it from the style file.
        if (null == styleInfo) {
            try {
                styleInfo =
                        CommStyleManager.getInstance().getCommonStyleFile("conf/mainfrm/windowstyle");
            } catch (Exception e) {
                logger.trace(e.getMessage(), e);
            }
            if (null == styleInfo) {
                styleInfo = new CommStyleInfo();
                logger.error("store style error, the file no exist, create a new one.");
            }
        }
        //put the element into the style info
        AreaDescContainer area = styleInfo.getAreaDescContainer(WINDOW_STYLE_AREA_NAME);
        //if there is no "WindowStyle" area, create a default one
        if (null == area) {
            area = new AreaDescContainer(WINDOW_STYLE_AREA_NAME);
            styleInfo.addAreaDescContainer(area);
        }
        //get or create the desc container with the application id
        DescContainer descContainer = area.getDescContainer(appId);
        //if there is not contains the descContainer which get by the appId, create a default one.
        if (null == descContainer) {
            descContainer = new DescContainer(appId);
            area.addDescContainer(descContainer);
        }
        if (null == this.bounds) {
            // The default is stored and also becomes this window's bounds from now on.
            this.bounds = new Rectangle(DEFAULT_BOUNDS);
        }
        //set the parameters, all the parameter will be covered by the new value
        descContainer.setParasItem(XCOORDINATE_PARA_NAME,
                                   String.valueOf(this.bounds.x), true);
        descContainer.setParasItem(YCOORDINATE_PARA_NAME,
                                   String.valueOf(this.bounds.y), true);
        descContainer.setParasItem(WIDTH_PARA_NAME,
                                   String.valueOf(this.bounds.width), true);
        descContainer.setParasItem(HEIGHT_PARA_NAME,
                                   String.valueOf(this.bounds.height), true);
        descContainer.setParasItem(STATE_PARA_NAME,
                                   String.valueOf(this.getWindowState()), true);
        descContainer.setParasItem(SHOWTABICON_PARA_NAME,
                                   String.valueOf(this.isWindowTabIcon()), true);
        //if write the style info to file succeed, return true, else return false.
        try {
            CommStyleManager.getInstance().writeToUser(styleInfo);
            return true;
        } catch (Exception e) {
            logger.trace(e.getMessage(), e);
            return false;
        }
    }
}
