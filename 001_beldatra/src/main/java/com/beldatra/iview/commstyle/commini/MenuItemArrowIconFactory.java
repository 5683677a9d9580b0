package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.applicationfavourites.FavouriteStateMgr;
import com.beldatra.iview.framework.applicationmanagement.AppMenuItem;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.windowmanagement.welcomepage.IMenuClickListener;

import java.awt.Component;
import java.awt.Graphics;
import java.io.Serializable;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.plaf.UIResource;

/**
 * Factory Class to generate an <code>Icon</code> that is displayed as arrow for MenuItem
 * Towards The Right
 * 
 */
public class MenuItemArrowIconFactory {

    /**
     * Built lazily by getMenuItemArrowIcon and shared by every menu item; clear() drops it so the
     * next call reloads the images.
     */
    private static Icon menuItemArrowIcon = null;
    private static int menuIconGap = 4;
    private static ImageIcon imageIcon = null;
    private static ImageIcon nofavIcon = null;

    /**
     * Creates an Icon that is displayed as arrow leading to the submenu.
     * 
     * @return the arrow icon.
     */
    public static Icon getMenuItemArrowIcon() {

        // Returns the cached icon, so the load style is read only when the icon is first built or
        // after clear().
        if (null != menuItemArrowIcon) {
            return menuItemArrowIcon;
        }
        // Only the application load style assigns nofavIcon; otherwise only imageIcon is loaded,
        // from the "MenuArrow" resource.
        if (FrameworkCommandProcessor.getInstance().getUserLoadStyle().equals(FrameworkCommandProcessor.LoadStyle.application)) {
            imageIcon = (ImageIcon) ResourceMng.getInstance().getIconDirect("portal/favouritemenu.png");
            nofavIcon = (ImageIcon) ResourceMng.getInstance().getIconDirect("portal/noFavouritemenu.png");
        } else {
            imageIcon = (ImageIcon) ResourceMng.getInstance().getIcon("MenuArrow");
        }
        if (menuItemArrowIcon == null) {
            menuItemArrowIcon = new MenuItemArrowIcon();
        }

        return menuItemArrowIcon;

    }

    /**
     * nofavIcon is not reset here and keeps its last value.
     */
    public static void clear() {
        menuItemArrowIcon = null;
        imageIcon = null;
    }

    /**
     * Return the gap that should be allowed between the text of a menu and its icon.
     * 
     * @return integer value representing the gap between a menu text and its icon.
     */
    public static int getTextIconGap() {
        return menuIconGap;
    }

    /**
     * Icon that paints the favourite or non-favourite image depending on the state of the menu item.
     */

    private static class MenuItemArrowIcon implements Icon, UIResource, Serializable {

        private static final long serialVersionUID = 6124090250271784634L;

        static {
            // Runs once, when the class is first initialised; after clear() imageIcon is reloaded
            // by getMenuItemArrowIcon, not here.
            if (null == imageIcon) {
                imageIcon = (ImageIcon) ResourceMng.getInstance().getIcon("MenuArrow");
            }
        }

        /**
         * Method getIconHeight returns an integer that signifies height of the icon
         * 
         * @return integer specifying icons height
         */
        public int getIconHeight() {
            // Two pixels larger than the image, e.g. a 16x16 image reports 18x18.
            return imageIcon.getIconHeight() + 2;
        }

        /**
         * Method getIconWidth returns an integer that signifies the width of icon
         * 
         * @return integer specifying the icons width
         */
        public int getIconWidth() {
            return imageIcon.getIconWidth() + 2;
        }

        /**
         * Method paintIcon is responsible for painting suitable icon corresponding to the menuitem status.
         * 
         * @param c
         *            instance of Component whose Icon is to be painted.
         * @param g
         *            instance of Graphics for painting the Icon
         * @param x
         *            specifying x-ccordinate of the point where the icon is to be placed
         * @param y
         *            specifying y-ccordinate of the point where the icon is to be placed
         */
        public void paintIcon(Component c, Graphics g, int x, int y) {
            // Starts with the favourite image and switches to nofavIcon when the AppMenuItem is
            // disabled or is already registered in the favourite state manager under its app id
            // and item id.
            ImageIcon icon = imageIcon;
            if (c instanceof AppMenuItem) {
                AppMenuItem appMenuItem = (AppMenuItem) c;
                if (false == appMenuItem.isEnabled()) {
                    icon = nofavIcon;
                } else {
                    IMenuClickListener clickListener = appMenuItem.getMenuClickListener();
                    if (clickListener instanceof FavouriteStateMgr) {
                        if (((FavouriteStateMgr) clickListener).isAppMenuExist(appMenuItem.getAPPId(), appMenuItem.getID())) {
                            icon = nofavIcon;
                        }
                    }
                }
            }
            if (null == icon) {
                icon = imageIcon;
            }
            // Drawn 6 pixels to the right of the given x.
            icon.paintIcon(c, g, x + 6, y);
        }
    }

}
