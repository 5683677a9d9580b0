/*
 * Holds the data for one menu item found by an application search: its display name, its
 * application and item ids, and two favourite flags. Every field starts null or false, and each
 * setter only stores its argument, so an instance is filled in one field at a time after
 * construction.
 */
package com.beldatra.iview.framework.applicationsearch;

public class SearchAppMenuItemInformation
{
    private String appMenuItemName                        = null;
    private String appId                                  = null;
    /**
     * Kept apart from favourite: setFavouriteAdded and isFavouriteAdded touch only this flag, and
     * nothing here keeps the two in step.
     */
    private boolean isfavAdded                            = false;
    private boolean  favourite                             = false;
    private String appMenuItemId                          = null;
    
    public boolean isFavourite()
    {
        return favourite;
    }
    
    public void setFavourite(boolean favourite)
    {
        this.favourite = favourite;
    }
    
    public boolean isFavouriteAdded()
    {
        return isfavAdded;
    }
    
    public void setFavouriteAdded(boolean isAdded)
    {
        this.isfavAdded = isAdded;
    }
    
    public void setAppMenuItemName(String appMenuItemName)
    {
        this.appMenuItemName = appMenuItemName;
    }
    
    public String getAppMenuItemName()
    {
        return appMenuItemName;
    }
    
    public void setAppID(String appId)
    {
        this.appId = appId;
    }
    
    public String getAppId()
    {
        return appId;
    }
    public void setAppMenuItemId(String appMenuItemId)
    {
        this.appMenuItemId = appMenuItemId;
    }
    
    public String getAppMenuItemId()
    {
        return appMenuItemId;
    }
}
