package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.commstyle.commini.foldingmenus.FoldingMenuUtilities;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Component;
import java.util.Enumeration;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;

/**
 * The implementation of the class JMenuBar.
 */
public class MenuBar extends JMenuBar  {

	private static IviewLogger logger = IviewLogger.getLogger(MenuBar.class, "IVIEW");
    
    /*-----------------------------------------------------------------------*/
    /*                         MenuBar construct Section                   */
    /*-----------------------------------------------------------------------*/

    /**
     * Constructor.
     * @param menuSet Menus set.
     */
    public MenuBar(MenuSet menuSet) {
        super();

        setName("MenuBar");

        // Menus are added in the order getMenuOrder enumerates them; every element must be a
        // JMenu.
        Enumeration menuEnu = menuSet.getMenuOrder().elements();
        while (menuEnu.hasMoreElements()) {
            JMenu menu = (JMenu) menuEnu.nextElement();
            add(menu);
        }
    }

    /**
     * Constructor that use a <code>DescContainer</code> object to
     * initialize.
     * 
     * <li>The type of the <code>DescContainer</code> should be "JMenuBar".
     * @param desc Description container defined in style file.
     * @throws UIObjectDescriptionNotCorrectException
     */
    public MenuBar(DescContainer desc)
                   throws UIObjectDescriptionNotCorrectException  {
        super();

        try {
            // A wrong type is only logged; building carries on with the children.
            if (!"JMenuBar".equals(desc.getParasItemValue("type"))) {
            	logger.trace("descContainer is not JMenuBar type");
            }

            setName("MenuBar");

            int iCount = desc.getSubDescCount();
            for (int i = 0; i < iCount; i++) {
                // Only "JMenu" children are used; anything else in the area is ignored.
                if ("JMenu".equals(desc.getDescContainer(i).
                		                        getParasItemValue("type"))) {
                    // A child that fails to build comes back null. Adding null throws, so the
                    // whole bar fails through the catch below.
                    add((JMenu)Menu.getUIObject(desc.getDescContainer(i)));
                }
            }
        } catch (Exception e) {
            throw new UIObjectDescriptionNotCorrectException(
                "MenuBar:UI Object can not be create from the Description"
                + ", check your Style file ");
        }
    }

    /*-----------------------------------------------------------------------*/
    /*                           METHOD Section                              */
    /*-----------------------------------------------------------------------*/
    /**
     * Static method for dynamic creation.
     * @param desc Description container defined in style file.
     * @return Created object of this class.
     */
    public static Object getUIObject(DescContainer desc) {

        MenuBar menuBar = null;
        try {
            menuBar = new MenuBar(desc);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }

        return menuBar;
    }

    /**
     * Static method for dynamic creation.
     * @param styleName Style name.
     * @param areaID Area ID.
     * @return Menu bar defined in style file.
     */
    public static Object getUIObject(String styleName, String areaID) {
        MenuBar menuBar = null;
        try {
            CommStyleManager manager = CommStyleManager.getInstance();

            // Only the first area of the style file is searched for areaID. Any failure is logged
            // and gives null.
            DescContainer desc = manager.getCommonStyleFile(styleName)
                                          .getAreaDescContainer(0)
                                          .getDescContainer(areaID);

            menuBar = new MenuBar(desc);
        } catch (Exception e) {
        	logger.error(e.getMessage());
        }
        return menuBar;
    }

    /**
     * Get the <code>Menu</code> object by its ID.
     * @param menuName the menu's ID that you want to find.
     * @return <li> <code>Menu</code> object.if it found the specific menu
     *         in the menu bar.
     *         <li> null.if it cannot find the specific menu
     */
    public Menu getMenu(String menuName) {

        String compId = null;

        int menuNum = getMenuCount();
        Component comp = null;

        for (int i = 0; i < menuNum; i++) {
            // Matches by description ID; only IComminiProperties components can match, and the
            // first match wins.
            comp = getComponent(i);
            if (comp instanceof IComminiProperties) {
                compId = ((IComminiProperties) comp).getID();
            } else {
                compId = null;
            }

            if ((compId != null) && compId.equals(menuName)) {
                return  (Menu) getComponent(i);
            }
        }
        return null;
    }
    
    
    /**
     * Remove Menu identified by id from MenuBar.
     * @param id
     */
    public void removeMenu(final String id) {
    	Menu menuItem = getMenu(id);
        if (menuItem != null) {
            remove(menuItem);
            // Refreshes the bar after removal. Only the first menu with that ID is removed.
            updateUI();
        }
    }
    
    /**
     * Update the selected state of the main menu and fold the menus when
     * nothing is selected.
     */
	public void menuSelectionChanged(boolean isIncluded) {
		// Reads the shared selection manager, so a non-empty path means some menu is currently
		// open.
		MenuElement[] me = MenuSelectionManager.defaultManager()
				.getSelectedPath();

		boolean isSelected = me != null && me.length > 0;
		FoldingMenuUtilities.setMainMenuSelected(isSelected);

		if (!isSelected) {
			// Menus fold only when nothing at all is selected.
			FoldingMenuUtilities.setExpanded(false); // Fold
		}
	}
}
