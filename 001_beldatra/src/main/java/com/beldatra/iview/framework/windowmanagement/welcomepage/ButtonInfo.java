package com.beldatra.iview.framework.windowmanagement.welcomepage;

import java.util.Map;

/**
 * This class provides the information regarding the button on the Welcome Page.<br>
 */
public class ButtonInfo
{
    /**
     * Holds the instance of welcome text page.
     */
    private WelcomeTextButton button = null;

    /*
     * This flag tells whether the button icon can be modified or not.
     */
    private boolean iconModified = true;

    /*
     * This flag tells whether the button can be modified or not.
     */
    private boolean buttonModified = true;

    /**
     * Holds the Welcome Page ID where the user modified the button last time.
     * Note: For buttons which were not modified the value is NULL.
     * In case the user makes changes the button status
     * (pick up /paste/move/delete) to the Original Button created by the Developer in that particular Welcome page,
     * then ModifiedWbId should update with that Welcome Page Id(WBId) and In case
     * the user modifies more than once then the ModifiedWBId will be updated with the last WBId
     */
    private String modifiedWBID = null;

    /**
     * Constructor for the class which will get the button instance as a parameter.
     * @param button Value of the new WelcomeTextButton instance to this ButtonInfo.
     */
    ButtonInfo(WelcomeTextButton button)
    {
        // Every property except the two flags and the modified page ID is delegated to the wrapped
        // button, so changes go straight to it. The button must not be null, because every
        // delegate dereferences it.
        super();
        this.button = button;
    }

    /**
     * Used to get the name of the button.<br>
     * @return Name of the button.
     */
    public String getName()
    {
        return button.getButtonName();
    }

    /**
     * Used to get the description of the button.<br>
     * @return Description of the button.
     */
    public String getDescription()
    {
        return button.getDescription();
    }

    /**
     * Used to get the actual description of the button.
     * @return actual description of the button.
     */
    public String getActualDescription()
    {
        return button.getActualDescription();
    }

    /**
     * Used to get the command of the button.<br>
     * @return Command associated with the button.
     */
    public String getCommand()
    {
        return button.getCommand();
    }

    /**
     * Used to get the image path of the button.<br>
     * @return Return button icon image path.
     */
    public String getImagePath()
    {
        return button.getImagePath();
    }

    /**
     * Used to check whether the button is enabled by the user.<br>
     * @return True if the button is enabled else false.
     */
    public boolean isUserEnabled()
    {
        return button.isUserEnable();
    }

    /**
     * Used to check whether the button is removable.
     * @return Boolean value indicates whether the button is removable or not.
     */
    public boolean isRemovable()
    {
        return button.isRemovable();
    }

    /**
     * Used to get the category name of button.
     * @return category name of the button.
     */
    public String getCategory()
    {
        return button.getCategory();
    }

    /**
     * Used to check whether the button is selected or not.
     * @return true if button is selected else false.
     * @see ButtonInfo#getButton()
     */
    public boolean isSelected()
    {
        return button.isSelected();
    }

    /**
     * This method is used to return the instance of the WelcomeTextButton class.
     * @return WelcomeTextButton instance in the ButtonInfo object.
     */
    WelcomeTextButton getButton()
    {
        return button;
    }

    /**
     * Used to get the unique id for the button.
     * @return unique id of the button.
     */
    public String getId()
    {
        // A null desc name becomes an empty string, so this method never returns null.
        String id = button.getDescContainer().getDescName();
        if (null == id)
        {
            id = "";
        }
        return id;
    }

    /** This method gets Button full name.
     * @return Button full name.
     */
    public String getFullName()
    {
        return button.getFullName();
    }

    /**
     * Set new Button full name.
     * @param fullName Button full name.
     */
    public void setFullName(String fullName)
    {
        button.setFullName(fullName);
    }

    /**
     * Set Button description.
     * @param descripiton Button description.
     */
    public void setDescription(String descripiton)
    {
        button.setDescription(descripiton);
    }


    /**
     * Sets the Command associated with the button.
     * @param command Value of the new command associated with the button.
     */
    public void setCommand(String command)
    {
        button.setCommand(command);
    }

    /**
     * Sets the Image Path of the button.
     * @param imagePath Value of the new image path associated with the button.
     */
    public void setImagePath(String imagePath)
    {
        button.setImagePath(imagePath);
    }

    /**
     * Used to get the plugin name associated with the button.
     * @return plugin name associated with button.
     */
    String getPluginName()
    {
        return button.getPluginName();
    }

    /**
     * Used to get the plugin icon information.
     * @return icon information of the plugin.
     */
    String getIconInfo()
    {
        return button.getIconInfo();
    }

    /**
     * This method gets value of extended button info that is corresponding to key
     * @param key key entry.
     * @return value of extended button info
     */
    public String  getExtButtonInfo(String key)
    {
        return button.getExtButtonInfo(key);
    }

    /**
     * This method sets value of extended button info that is corresponding to key
     * @param key key entry
     * @param value value of extended button info
     * @return true if success, or false if fail
     */
    public boolean  setExtButtonInfo(String key, String value)
    {
        // Returns whatever the button reports; this class keeps no copy of the extended info.
        return button.setExtButtonInfo(key, value);
    }

    /** Returns the value iconModified.
     * @return iconmodified.
     */
    public boolean isIconModified()
    {
        return iconModified;
    }

    /** Returns the value buttonModified.
     * @return buttonModified.
     */
    public boolean isButtonModified()
    {
        return buttonModified;
    }

    /** Sets the value iconModified.
     * @param iconModified iconModified.
     */
    public void setIconModified(boolean iconModified)
    {
        // Both flags start as true and only change through these setters; the button itself never
        // reads them.
        this.iconModified = iconModified;
    }

    /** Sets the value buttonModified.
     * @param buttonModified buttonModified.
     */
    public void setButtonModified(boolean buttonModified)
    {
        this.buttonModified = buttonModified;
    }

    /** Returns the value modifiedWbId.
     * @return modifiedWbId.
     */
    public String getModifiedWBId()
    {
        return modifiedWBID;
    }

    /** Sets the value modifiedWbId.
     * @param modifiedWbId modifiedWbId.
     */
    public void setModifiedWBId(String modifiedWbId)
    {
        // Null means the user has not modified the button on any welcome page; otherwise it holds
        // the last page where it was modified.
        this.modifiedWBID = modifiedWbId;
    }

    /**
     * Returns the button's own map of extended info, not a copy made here.
     */
    Map<String, String> getExtButtonInfo()
    {
        return button.getExtButtonInfo();
    }

    /**
     * Each entry goes through the single-key setter in the map's iteration order. Its result is
     * ignored, so an entry that is refused does not stop the entries after it.
     */
    void setExtButtonInfo(Map<String, String> map)
    {
        for (Map.Entry<String, String> entry : map.entrySet())
        {
            setExtButtonInfo(entry.getKey(), entry.getValue());
        }
    }

    /** This method gets the Button menu ID.
     * @return menu ID.
     */
    public String getMenuID()
    {
        return button.getMenuID();
    }

    /**
     * Set new Button menuid.
     * @param menuID menu ID.
     */
    public void setMenuID(String menuID)
    {
        button.setMenuID(menuID);
    }

    /**
     * Override of default toString method.
     * @see java.lang.Object#toString()
     * @return All the information contained in the ButtonInfo object.
     */
    @Override
    public String toString()
    {
        // The extended info appears through the map's own toString, and a null modified page ID
        // prints as "null".
        return "ID: " + getId()
                + "\nName: " + getName() + "\nDescription: "
                + getDescription() + "\nCategory: " + getCategory()
                + "\nFull Name: " + getFullName()
                + "\nActual Description: " + getActualDescription() + "\nMenu ID: "
                + getMenuID() + "\nImage Path: " + getImagePath()
                + "\nModified WB ID: " + getModifiedWBId()
                + "\nPlugin Name: " + getPluginName() + "\nCommand: " + getCommand() + "\nExt Button Info: "
                + getExtButtonInfo();
    }
}
