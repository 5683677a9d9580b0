package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.util.log.IviewLogger;

/**
 * A menu set for the application (portal) popup: its menus are built with
 * Menu.getPortalPopupUIObject.
 */
public class ApppopupMenuset extends MenuSet
{
    private static IviewLogger logger = IviewLogger.getLogger(ApppopupMenuset.class, "IVIEW");

    public ApppopupMenuset(DescContainer descContainer) throws UIObjectDescriptionNotCorrectException
    {
        super(descContainer);
    }

    protected void createMenu(DescContainer menuDesc)
    {
        Menu destMenu = (Menu) Menu.getPortalPopupUIObject(menuDesc);
        if (destMenu != null)
        {
            insertMenu(destMenu);
        }
    }

    /**
     * Returns null if the set cannot be built.
     */
    public static Object getUIObject(DescContainer descContainer)
    {
        MenuSet menuSet = null;
        try
        {
            menuSet = new ApppopupMenuset(descContainer);
        }
        catch (Exception ex)
        {
            logger.error(ex.getMessage());
        }
        return menuSet;
    }
}
