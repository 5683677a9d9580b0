package com.beldatra.iview.templates.map;

import java.net.URL;

import javax.swing.ImageIcon;

import stubs.graphkit.IlvIcon;

/**
 * The map's images: where they are, and loading one as a toolkit icon.
 */
class GraphicsSupport {
    /** class-path folder of the map's files (the empty map, the default object icon) */
    static final String MAP_IMAGES_PATH = "/com/beldatra/iview/templates/map/images/";

    /** The image of that file, or of that class-path resource. */
    static IlvIcon createIcon(String fileName) {
        URL url = GraphicsSupport.class.getResource(fileName);
        ImageIcon icon = url != null ? new ImageIcon(url) : new ImageIcon(fileName);
        return new IlvIcon(icon.getImage());
    }
}
