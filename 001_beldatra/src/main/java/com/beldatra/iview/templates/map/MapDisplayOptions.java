package com.beldatra.iview.templates.map;

/**
 * Display settings of the map.
 */
class MapDisplayOptions {
    /** the icon of map objects without one of their own, under GraphicsSupport.MAP_IMAGES_PATH */
    static final String DEFAULT_MAP_OBJECT_ICON_FILE = "mapObject.gif";
}
