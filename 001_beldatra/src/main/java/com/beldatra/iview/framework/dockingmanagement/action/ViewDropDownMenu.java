package com.beldatra.iview.framework.dockingmanagement.action;

import bibliothek.gui.dock.common.action.CAction;
import bibliothek.gui.dock.common.action.CDropDownButton;

import java.util.HashMap;

/**
 * Implements the drop down menu.
 * <p>
 * 
 */
public abstract class ViewDropDownMenu implements IViewAction {
    
    private static final int SIZE = 5;
    
    private CDropDownButton menuButton = null;
    
    private HashMap<IViewButton, ViewButton> map = new HashMap<IViewButton, ViewButton>(SIZE);

    /**
     * init view drop down menu.
     * 
     */
    public ViewDropDownMenu() {
        // Only the button is created here. Icon, text and tooltip are applied in initialize, so
        // subclass fields are set before getIcon, getText and getTooltip run.
        menuButton = new CDropDownButton();
    }

    /**
     * Initializes the dropdown menu.
     */
    public void initialize() {
        menuButton.setIcon(getIcon());
        menuButton.setText(getText());
        menuButton.setTooltip(getTooltip());
    }

    /**
     * @param button the button to add as the child of the drop down menu
     * 
     */
    public void add(IViewButton button) {        
        // If the same button is added twice, the menu shows two entries but the map keeps only the
        // last one, so remove takes out just that one.
        if (null != button) {
            ViewButton viewButton = new ViewButton(button);
            menuButton.add(viewButton);
            map.put(button, viewButton);
        }
    }
    
    /**
     * Adds separator as child element.
     * 
     */
    public void addSeparator() {
        menuButton.addSeparator();
    }
    
    /**
     * @param button the button to remove from the children of the drop down menu 
     * 
     */
    public void remove(IViewButton button) {
        if (null != button) {
            ViewButton viewButton = map.remove(button);
            if (null != viewButton) {
                menuButton.remove(viewButton);
            }
        }
    }
    
    /**
     * @param button set the item in the dropdown menu as the default selection
     * 
     */
    public void setSelection(IViewButton button) {
        if (null != button) {
            ViewButton viewButton = map.get(button);
            // Buttons that were never added, or were already removed, are ignored.
            if (viewButton != null) {
                menuButton.setSelection(viewButton);
            }
        }
    }
    
    /**
     * Evaluates the internal {@link CAction} which is used by this <code>DockableSpace</code>.
     * Do not call this method, it is terrible dangerous.
     * 
     * @return the internal action 
     */
    public final CAction internalRef(){
        return menuButton;
    }
    
    /**
     * View Actions.
     * @return map
     */
    public HashMap<IViewButton, ViewButton> getActions() {
        // This is the live map, so changing it does not change the menu.
        return map;
    }
    
}
