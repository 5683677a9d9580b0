package com.beldatra.iview.framework.dockingmanagement.images;

import java.util.HashMap;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * This class contains the images
 * which have to add to docking documents.<br> 
 * 
 */
public final class PerspectiveViewImages {
    /** name of an image. */
    public static final String CLOSE_NORMAL = "close_normal";
    /** name of an image. */
    public static final String CLOSE_HOVER = "close_hover";
    /** name of an image. */
    public static final String CLOSE_PRESSED = "close_pressed";
    /** name of an image. */
    public static final String MAX_NORMAL = "max_normal";
    /** name of an image. */
    public static final String MAX_HOVER = "max_hover";
    /** name of an image. */
    public static final String MAX_PRESSED = "max_pressed";
    /** name of an image. */
    public static final String MIN_NORMAL = "min_normal";
    /** name of an image. */
    public static final String MIN_HOVER = "min_hover";
    /** name of an image. */
    public static final String MIN_PRESSED = "min_pressed";
    /** name of an image. */
    public static final String RESTORE_NORMAL = "restore_normal";
    /** name of an image. */
    public static final String RESTORE_HOVER = "restore_hover";
    /** name of an image. */
    public static final String RESTORE_PRESSED = "restore_pressed";
    
    /** Singleton instance of the images. */
    private static PerspectiveViewImages instance = null;
    
    /** 
     * map to store the key and icon hold by that key with 
     * this file all images will be loaded.
     */
    private HashMap<String, Icon> imagesMap = null;
    
    /** 
     * initial size of the image map.
     */
    private static final int SIZE = 12;
    
    /**
     * loads the images by default.
     */
    private PerspectiveViewImages() {
        // All twelve icons are loaded once, when getInstance is first called.
        init();
    }
    
    /**
     *  load all images into map.
     */
    private void init() {
        // With the default load factor of 0.75, a capacity of 12 rounds up to a table of 16 with
        // threshold 12, so the 12 entries fit without a resize.
        imagesMap = new HashMap<String, Icon>(SIZE);
        // Names passed to getResource are relative to this class's package, so the gif files must
        // sit beside it on the classpath.
        imagesMap.put(CLOSE_NORMAL, 
                      new ImageIcon(PerspectiveViewImages.class.
                      getResource("btncls_normal.gif")));
        imagesMap.put(CLOSE_HOVER, 
                      new ImageIcon(PerspectiveViewImages.class.
                      getResource("btncls_hover.gif")));
        imagesMap.put(CLOSE_PRESSED, 
                      new ImageIcon(PerspectiveViewImages.class.
                      getResource("btncls_pressed.gif")));
        imagesMap.put(MAX_NORMAL, 
                      new ImageIcon(PerspectiveViewImages.class.
                      getResource("btnmax_normal.gif")));
        imagesMap.put(MAX_HOVER, 
                      new ImageIcon(PerspectiveViewImages.class.
                      getResource("btnmax_hover.gif")));
        imagesMap.put(MAX_PRESSED, 
                      new ImageIcon(PerspectiveViewImages.class.
                      getResource("btnmax_pressed.gif")));
        imagesMap.put(MIN_NORMAL, 
                      new ImageIcon(PerspectiveViewImages.class.
                      getResource("btnmin_normal.gif")));
        imagesMap.put(MIN_HOVER, 
                      new ImageIcon(PerspectiveViewImages.class.
                      getResource("btnmin_hover.gif")));
        imagesMap.put(MIN_PRESSED, 
                      new ImageIcon(PerspectiveViewImages.class.
                      getResource("btnmin_pressed.gif")));
        imagesMap.put(RESTORE_NORMAL, 
                      new ImageIcon(PerspectiveViewImages.class.
                      getResource("btnrestore_normal.gif")));
        imagesMap.put(RESTORE_HOVER, 
                      new ImageIcon(PerspectiveViewImages.class.
                      getResource("btnrestore_hover.gif")));
        imagesMap.put(RESTORE_PRESSED, 
                      new ImageIcon(PerspectiveViewImages.class.
                      getResource("btnrestore_pressed.gif")));
    }
    
    /**
     * Get one instance of the images.
     * @return one single instance of the images
     */
    public static PerspectiveViewImages getInstance() {
        if (instance == null) {
            instance = new PerspectiveViewImages();
        }
        return instance;
    }
    
    /**
     * get the images.
     * @param key is name of the image.
     * @return the images
     */
    public Icon getImages(String key) {
        // Unknown keys return null, so callers should pass the public constants.
        return imagesMap.get(key);
    }
}
