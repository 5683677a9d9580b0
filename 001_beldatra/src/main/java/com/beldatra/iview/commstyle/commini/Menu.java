package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.iview.commstyle.commandmng.authority.AuthorityAction;
import com.beldatra.iview.commstyle.commini.foldingmenus.FoldingMenu;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.framework.applicationmanagement.AppMenu;
import com.beldatra.iview.framework.mainframe.MDIFrame;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.ContainerListener;
import java.awt.event.KeyEvent;
import java.util.Hashtable;

import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * The class is a super set of JMenu.<br><br>
 * 
 * To use this class, a description container must be initialized. The
 * structure of the menu is built from the description defined in the
 * style file.<br><br>
 */
public class Menu extends FoldingMenu
                  implements IComminiProperties {

	/**
	 * Shared by every Menu instance; messages go to the "IVIEW" log category.
	 */
	private static IviewLogger logger = IviewLogger.getLogger(Menu.class, "IVIEW");

    /*-----------------------------------------------------------------------*/
    /*                         DATA MEMBERS Section                        */
    /*-----------------------------------------------------------------------*/

    /** The style definition container which defines the attribute of this
     * Menu object.
     * <li>Type="JMenu"
     */
    private DescContainer m_desc = null;

    /** ButtonGroups of the radio button menu items. Key is the group ID.
     */
    private Hashtable buttonGroupHash = new Hashtable();



    /*-----------------------------------------------------------------------*/
	/*                        CONSTANT DATA MEMBERS Section                  */
	/*-----------------------------------------------------------------------*/
    /** The Parameter Name of Component Type.
     */
    private static final String PARA_TYPE = "type";

    /** The Parameter Name of Menu Name.
     */
    private static final String PARA_NAME = "name";

    /** The Parameter Name of Menu Mnemonic.
     */
    private static final String PARA_MNEMONIC = "mnemonic";

    /** The Parameter Name of Description.
     */
    private static final String PARA_DESCRIPTION = "description";

    /** The Parameter Name of Menu Icon.
     */
    private static final String PARA_ICON = "icon";
    
    /** Parameter Name of MenuItem Type. RadioButton, CheckBox etc.
     */
    private static final String PARA_ITEMTYPE = "itemType";

    /** Parameter which, when set to "false", keeps a sub-component from
     * being loaded.
     */
    private static final String PARA_TOBELOADED = "tobeloaded"; 

    /** The Parameter Name of Menu secondaryid.
     */ 
    private static final String PARA_SECONDARYID = "secondaryid";
    
    
    /*-----------------------------------------------------------------------*/
    /*                         DATA MEMBERS Section                        */
    /*-----------------------------------------------------------------------*/
     
    /** Flag of Menu visible. 
     */
    private boolean menuVisible = false;
    
    /** Flag of MenuItems within the Menu visible. 
     */
    private boolean allMenuItemsVisible = false;
    
    /** Flag of Menu enabled.
     */
    private boolean menuEnable = false;
    
    /** Flag of MenuItems within the Menu enabled.
     */
    private boolean allMenuItemsEnable = false;
    
    /** Store the action instance of Menu.
     */
    private AuthorityAction menuAction = null;
    
    /**
     * Secondary ID of the menu.
     */
    private String secondaryID = null; 
    
    /*-----------------------------------------------------------------------*/
    /*                               Menu CONSTRUCTER Section                         */
    /*-----------------------------------------------------------------------*/
    /**
     * Constructor of the class.
     */
    public Menu() {
        // Starts with an empty description so that getID, getParaValue and the serial lookup have
        // a container to read even without a style file.
        super();
        m_desc = new DescContainer();
    }

    /**
     * Constructor which using description container for initialization of the 
     * instance.
     * @param desc a description container defined in style file.
     * @throws UIObjectDescriptionNotCorrectException
     */
    public Menu(DescContainer desc)
               throws UIObjectDescriptionNotCorrectException {

        super();
        
        // Cache the Description for further use.
        try { 
            // A missing "type" parameter ends in the outer catch, as does this explicit throw.
            // Either way the caller only sees the generic wrapped exception.
            if (!"JMenu".equals(desc.getParasItem(PARA_TYPE).getValue())) {
                logger.debug("descContainer is not JMenu type");
                throw new UIObjectDescriptionNotCorrectException("descContainer is not JMenu type");
            }
            m_desc = desc;
            
            // The root parent must be a CommStyleInfo; it supplies resource text, the file name
            // and the plugin name.
            CommStyleInfo container = (CommStyleInfo) desc._getRootParent();
            
            // Set the menu name.
            String sName = m_desc.getParasItem(PARA_NAME).getValue();
            
            // The Swing name comes from the "name" parameter, while getID returns the description
            // name. Lookups by ID use the latter.
            setName(sName);
            
            // Set the text of the menu.
            String sMenuName = null;
            // Resource text keyed by the name wins; the raw name is shown only when no resource
            // exists.
            sMenuName = container.getResString(sName);
            if (sMenuName != null) {
                setText(sMenuName);
            } else {
                setText(sName);
            }
            
            // May be null when the description has no secondary ID.
            secondaryID = m_desc.getParasItemValue(PARA_SECONDARYID);
            
            // Add a action which describe the menu selected function
            String sActionClassName = null;
            // The action class is loaded by name and needs a public no-argument constructor.
            if (m_desc.getParasItem("action") != null) {
                sActionClassName = m_desc.getParasItem("action").getValue();
            }
           
            if (sActionClassName != null) {
                try {
                    // A class that is not an AuthorityAction throws ClassCastException. That is
                    // not caught here, so it fails the whole menu through the outer catch.
                    this.menuAction = (AuthorityAction) Class.forName(sActionClassName).newInstance();
                    this.menuAction.setSource(this);
                } catch (ClassNotFoundException e) {
                	logger.trace(e);
                } catch (InstantiationException e) {
                	logger.trace(e);
                } catch (IllegalAccessException e) {
                	logger.trace(e);
                }
                // When loading failed, menuAction is still null; the menu is still built, with no
                // action and no action-driven state in updateMenu.
                setAction(this.menuAction);
            }
            
            // Initialize the look and feel of the menu component.
            setUI(new MenuUI());
            
            // Apply the parameters for this menu to it.
            String sParaValue = "";

            // Parameter: Mnemonic.
            sParaValue = m_desc.getParasItemValue(PARA_MNEMONIC);
            // Only the first character is used; null or blank values leave the mnemonic unset.
            // This runs after the text is set, so setMnemonic can find a bracketed "(X)" in the
            // title.
            if (sParaValue != null && sParaValue.trim().length() > 0) {
                setMnemonic(sParaValue.charAt(0));
            }

            // Parameter: Description.
            sParaValue = m_desc.getParasItemValue(PARA_DESCRIPTION);
            if (sParaValue != null) {
            	// The tooltip prefers the resource text of the menu name. The description value is
            	// shown only when no resource text exists.
            	sMenuName = container.getResString(sName);
            	if (sMenuName != null) {
                    setToolTipText(sMenuName);
            	} else {
            		setToolTipText(sParaValue);
            	}
            }

            // Parameter: Icon.
            sParaValue = m_desc.getParasItemValue(PARA_ICON);
            if (sParaValue != null) {
                setIcon(ResourceMng.getInstance().getIconDirect(sParaValue));
            }
            
            // Process and assemble the sub-elements for the panel.
            int iSubCount = m_desc.getSubDescCount();
            Object obj = null;
            DescContainer subDesc = null;
            
            for (int i = 0; i < iSubCount; i++) {
                // Get a sub-description container.
                subDesc = m_desc.getDescContainer(i);
                
                // Check parameter "tobeloaded", if does exist and it is equal 
                // to false.
                String sLoad = subDesc.getParasItemValue(PARA_TOBELOADED);
                // "false" is compared trimmed and case-insensitively. Skipped children are not
                // created at all, so no lookup can find them later.
                if (null != sLoad && 
                    "false".equalsIgnoreCase(sLoad.trim()))
                {
                    logger.debug("Has a menuItem is not loaded "
                                       + subDesc.getParasItemValue(PARA_NAME));
                    continue;
                }
                
                // Create the component by it's type.
                obj = subDesc.getParasItemValue(PARA_TYPE);
                
                // Create menu item or separator.
                createComponent((String) obj, subDesc);
            }

            // sMenuName holds the last resource lookup and may be null here.
            logger.trace("MENUCONFIG:ID:" + sMenuName + "Type-Menu :Path-" 
                               + container.getFileName()  
                               + ":Plugin:" + container.getPluginName());
        } catch (Exception e) {
            // Every failure while building, including runtime exceptions from children, is
            // reported with this single message and no cause.
            throw new UIObjectDescriptionNotCorrectException(
                "Menu:UI Object can not be create from the Description"
                + ", check your Style file ");
        }
    }
    
    /*-----------------------------------------------------------------------*/
    /*                           CONSTRUCTOR SUPPORTER Section               */
    /*-----------------------------------------------------------------------*/

    /** Creating a menu-item or a separator according to a type.
     * @param type Component type.
     * @param desc Description of the component you want to get.
     */
    protected void createComponent(String type, DescContainer desc) {
        // Get the menu.
        CommandManager commandManager = CommandManager.getInstance();
        
        JComponent component = null;

        // Get or create a menu item.
        if ("JMenuItem".equals(type)) {
            // Check which the menu item would be created.
            // Only licensed commands are needed.
            String sParaValue = desc.getParasItemValue("command");
            // Unlicensed commands get no item at all. The return skips insertion, so nothing takes
            // the item's place.
            if (!commandManager.isCommandLicensed(sParaValue)) {
                return;
            }

            // Create child menu.
            component = createMenuItem(desc);
        } else if ("JMenu".equals(type)) {
            // Any type other than "JMenuItem" or "JMenu", including a missing type, is built as a
            // separator.
            component = (JMenu)getUIObject(desc);
        } else {
            // Create child separator.
            component = (JSeparator)Separator.getUIObject(desc);
        }

        // Insert the menu item in right position.
        insertComponent(component);
    }

    /* (non-Javadoc)
     * @see javax.swing.JMenuItem#setMnemonic(char)
     */
    public void setMnemonic(char c) {
        String title = this.getText();
        
        super.setMnemonic(c);
        
        // The mnemonic character goes into the pattern unescaped. Upper- and lower-case titles are
        // both tried, so 'f' and 'F' both match "(F)".
        String subString = ".*\\(" + c + "\\)";
        if (title != null 
            && (title.toLowerCase().matches(subString)
                    ||   title.toUpperCase().matches(subString))) {
            // Overrides the index that super.setMnemonic chose, which is the first occurrence,
            // with the bracketed one. For "File(F)", length 7 gives index 5, the 'F' inside the
            // brackets.
            setDisplayedMnemonicIndex(title.length() - 2);
        }
    }

    /**
     * Create a menu item according to the description container.
     * @param desc The description container defined in style file.
     * @return A JMenuItem object.
     */
    protected JMenuItem createMenuItem(DescContainer desc) {
        JMenuItem menuItem = null;
        String paramItemName = desc.getParasItemValue(PARA_ITEMTYPE);
        
        // A missing item type ends up in the plain menu item branch, the same as "JMenuItem".
        if (paramItemName == null) {
            paramItemName = "";
        }
        
        if ("JMenuItem".equals(paramItemName)) {
            // Subclasses that return true from isPortalPopupMenu get the portal popup variant of
            // every child item.
            if (!isPortalPopupMenu()) {
                menuItem = (JMenuItem)MenuItem.getUIObject(desc);
            } else {
                menuItem = (JMenuItem)MenuItem.getPortalPopupUIObject(desc);
            }
        } else if ("CheckBox".equals(paramItemName)) {                        
            if (!isPortalPopupMenu()) {
                menuItem = (JMenuItem)CheckBoxMenuItem.getUIObject(desc);
            } else {
                menuItem = (JMenuItem)CheckBoxMenuItem.getPortalPopupUIObject(desc);
            }
        } else if ("RadioButton".equals(paramItemName)) {   
            RadioButtonMenuItem rbMenuItem = null;
            
            if (!isPortalPopupMenu()) {
                rbMenuItem = (RadioButtonMenuItem)RadioButtonMenuItem.getUIObject(desc);
            } else {
                rbMenuItem = (RadioButtonMenuItem)RadioButtonMenuItem.getPortalPopupUIObject(desc);
            }
            
            // Radio items with the same group key share one ButtonGroup, so selecting one clears
            // the others in this menu. The key must not be null, because Hashtable rejects null
            // keys.
            ButtonGroup buttonManager = (ButtonGroup)
                           buttonGroupHash.get(rbMenuItem.getButtonGroup());
            if (buttonManager == null) {
                buttonManager = new ButtonGroup();
                buttonGroupHash.put(rbMenuItem.getButtonGroup(), buttonManager);
            }
            buttonManager.add(rbMenuItem);
            menuItem = rbMenuItem;
        } else {
            if (!isPortalPopupMenu()) {
                menuItem = (JMenuItem)MenuItem.getUIObject(desc);
            } else {
                menuItem = (JMenuItem)MenuItem.getPortalPopupUIObject(desc);
            }
        }

        return menuItem;
    }
    
    /* (non-Javadoc)
     * @see com.beldatra.iview.commstyle.commini.IComminiProperties#getID()
     */
    public String getID() {
        // The ID is the description name, not the "name" parameter.
        return m_desc.getDescName();
    }

    //Cache the serialNumber.
    private int serialNumber = Integer.MIN_VALUE;
    /**
     * Get the serial number from the description second level serialnumber. 
     * @return Serial number. If there is not, it will return -1.
     */
    public int getSerialNumber() {

        // MIN_VALUE marks "not read yet". After the first call the value is -1 or the parsed
        // number and is never read again.
        if (serialNumber != Integer.MIN_VALUE) {
            return serialNumber;
        }

        serialNumber = -1;
        String sSerialNumber = m_desc.getParasItemValue ("serialnumber");
        
        if (sSerialNumber == null || sSerialNumber.trim().length() == 0) {
            return serialNumber;
        }
        
        // Only the part after the last '-' counts: "2-15" gives 15, "30" gives 30. A leading minus
        // is treated as a separator, so "-5" gives 5.
        int splitPos = sSerialNumber.lastIndexOf("-");
        if (splitPos != -1) {
        	sSerialNumber = sSerialNumber.substring(splitPos + 1);
        }
        
        try {
    		// A value that does not parse is logged and leaves the cached -1, meaning "no serial
    		// number".
    		serialNumber = Integer.parseInt(sSerialNumber);
    	} catch (Exception e) {
    		logger.error("sSerialNumber=" + sSerialNumber);
    		logger.trace(e.getMessage(), e);
    	}
    	
        return serialNumber;
    }
    
    /**
     * Get the mnemonic of the main menu if it is declared.
     * @return Mnemonic character of the main menu. '\0' if there is not a setting of mnemonic.
     */
    public char getMnemonicMenu() {
        String sMnemonic = m_desc.getParasItemValue(PARA_MNEMONIC);
        
        if (sMnemonic != null && sMnemonic.trim().length() > 0) {
            // Read from the description, not from the mnemonic currently set; '\0' means none is
            // declared.
            return sMnemonic.charAt(0);
        } 
        return '\0';
    }
    
    /**
     * Get and return a menu item expected from components of the menu.
     * This method must be called after the initialization of menu.
     * @param menuItemName Name of the menu item you expect.
     * @return Menu item you expected. Return null when there is not.
     */
    public Component getMenuItem(String menuItemName) {
    	return(getMenuItem(menuItemName, false));
    }
    
    /**
     * Get and return a menu item expected from component of the menu.
     * This method must be called after the initialization of menu.
     * @param menuItemName Name of the menu item you expect.
     * @param isRecursive is recursive lookup mode. 
     * @return Menu item you expected. Return null when there is not.
     */
    public Component getMenuItem(String menuItemName, boolean isRecursive) {
    	
    	// Only direct children are searched unless isRecursive is set. Children that are not
    	// IComminiProperties never match by name.
    	Component[] component = getMenuComponents();
    	
    	if ( component != null) {
    		for (int i = 0; i < component.length; i++) {
    			Component mencom;
    			mencom = component[i];

    			String name = null;
    			if (mencom instanceof IComminiProperties) {
    				name = ((IComminiProperties)mencom).getID();
    			}
    			if ( (name != null) && (name.equals(menuItemName)) ){
    				return  component[i];
    			} else if (component[i] instanceof Menu && isRecursive) {
    				// Depth-first: the first match in child order wins, even if a later sibling
    				// has the same ID.
    				Component comp = ((Menu)component[i]).getMenuItem(menuItemName, true);
    				if (null != comp) {
    					return comp;
    				}
    			}
    		}
    	} 
    	return null;
    }
    
    /**
     * Return menu that contains menuItem.
     * @param menuItem The menu item to look for.
     * @return Menu that contains menuItem. null if there is no such menu.
     */
    public Menu getMenuOf(JMenuItem menuItem) {
    	Component[] menuItems = getMenuComponents();
    	
    	for (int i = 0; i < menuItems.length; i++) {
    		// Matching is by identity, and submenus are always searched recursively.
    		if (menuItems[i] == menuItem) {
    			return this;
    		} else if (menuItems[i] instanceof Menu) {
    			Menu menu = ((Menu)menuItems[i]).getMenuOf(menuItem);
    			if (null != menu) {
    				return menu;
    			}
    		}
    	}
    	return null;
    }
    
    /**
     * Get and return a separator expected from components of the menu.
     * This method must be called after the initialization of menu.
     * @param separatorId ID of separator.
     * @return Separator you expected. Return null when there is not.
     */
    public Component getSeparator(String separatorId) {

    	int num = getMenuComponentCount();

        for (int i = 0; i < num; i++) {
            // The ID is read reflectively by method name, so any child type that has
            // getSeparatorId can match, not only Separator.
            String disSepId = (String) ClassUtils.callTheMethod(
                getMenuComponent(i), "getSeparatorId");

            if (disSepId != null && disSepId.equals(separatorId)) {
                return getMenuComponent(i);
            }
        }
        
        return null;
    }
    
    /**
     * Static method for creating an instance of the class.<br>
     * This method is to support the dynamic creation.
     * @param desc Description container defined in style file.
     * @return Created object. It must be cast to the type <code>Menu<li>
     */
    public static Object getUIObject(DescContainer desc) {
        Menu menu = null;

        try {
        	// The traditional load style builds a plain Menu; any other style builds an AppMenu.
        	// Failures are logged and give null.
        	if (FrameworkCommandProcessor.getInstance().getUserLoadStyle() 
        			== FrameworkCommandProcessor.LoadStyle.traditional) {
        		menu = new Menu(desc);
        	} else {
        		menu = new AppMenu(desc);
        	}
        } catch (Exception e) {
            logger.trace(e.getMessage(), e);
        }

        return menu;
    }
    
    /**
     * Static method for creating an instance of the popup class.<br> 
     * This method is used to provide the feature of dynamic creation.
     * @param desc Description container defined in style file.
     * @return A popup menu object defined in style file. If the load style
     *         is not the application style, return null.
     */
    public static Object getPortalPopupUIObject(DescContainer desc) {
        Menu menu = null;

        try {
        	// Only the application load style yields a popup menu. Other styles, and failures,
        	// return null.
        	if (FrameworkCommandProcessor.getInstance().getUserLoadStyle() 
        			== FrameworkCommandProcessor.LoadStyle.application) {
        		
        		menu = new PopUPAppMenu
        		    (desc);
        		//REMOVE ALL CONTAINER LISTENERS
				for (ContainerListener listener : menu.getPopupMenu()
						.getContainerListeners()) {
					// Removes every container listener on the popup, including ones added during
					// construction. getContainerListeners returns an array, so removing inside the
					// loop is allowed.
					menu.getPopupMenu().removeContainerListener(listener);
				}
        	} 
        } catch (Exception e) {
        	logger.error(e.getMessage());
        }

        return menu;
    }
    
    /**
     * Add a component to this menu.
     * @param item A menu item which you want to add.
     */
    public void addMenuItem(Component item) {
        add(item);
    }
    
    /**
     * Add a component to this menu.
     * @param item Menu item which you want to add.
     * @param iIndex Index you want to add the item.
     */
    public void addMenuItem(Component item, int iIndex) {
        add(item, iIndex);
    }
    
    /**
     * Remove the component at the given index from this menu.
     * @param iIndex index you want to remove.
     */
    public void removeMenuItem(int iIndex) {
        remove(iIndex);
    }
    
    /**
     * Remove the component from this menu by a component name.
     * @param name Name of the component.
     */
    public void removeMenuItem(String name) {
        Component comp = getMenuItem(name);
        if (comp != null) {
            remove(comp);
        }
    }
    
    /**
     * Remove the menu item from this menu.
     * @param item menu item which you want to remove.
     */
    public void remove(JMenuItem item) {
        super.remove(item);
    }
    
    /**
     * Remove a component from this menu.
     * @param component Menu item which you want to remove.
     */
    public void remove(Component component) {
        super.remove(component);
    }
    
    /**
     * Public method overriding the JMenu remove(int index) method. 
     */
    public void remove(int index) {
        super.remove(index);
    }
        
    /**
     * Ad a menu item according to it's name.
     * @param name
     * @return
     */
    public JMenuItem addMenuItem(String name) {
        // Rule:
        // Add after the nearest preceding existing MenuItem. If not found, add
        // to the top of the Menu.
        
        // Get the description element first.
        int iChildIndex = -1;
        // Children are matched against the description, so only names the style file declares can
        // be added.
        int iChildCount = m_desc.getDescContainerCount();
        DescContainer desc = null;
        for (int i = 0; i < iChildCount; i++) {
            if (ResourceUtil.areStringEquals(name, 
                                   m_desc.getDescContainer(i).getDescName())) 
            {
                iChildIndex = i;
                break;
            }
        }
        
        if (iChildIndex == -1) {
            return null;
        }
        
        // Check if the MenuItem exists in the Menu.
        if (getMenuItem(name) != null) {
            // An item already present is returned as is and not added a second time.
            return (JMenuItem)getMenuItem(name);
        }
        
        // Create the MenuItem to be inserted.
        int iIndexToInsert = -1;
        JMenuItem menuItemToAdd = createMenuItem(m_desc.getDescContainer(iChildIndex));
        
        // Check which child should be insertted.
        Component component = null;
        // Walks back to the nearest earlier sibling that is already shown. With description
        // children A, B, C, D and only A and C shown, adding D finds C at index 1 and inserts at
        // 2. Adding B finds A at 0 and inserts at 1.
        for (int i = iChildIndex - 1; i >= 0; i--) {
            component = 
              getMenuItem(m_desc.getDescContainer(i).getDescName());
            if (component != null) {
                // Check the menu index.
                // Find if the component has already exists.
                int iCompIndex = -1;
                int iMenuItemCount = this.getItemCount();
                for (int j = 0; j < iMenuItemCount; j++) {
                    // getItem returns null for children that are not menu items, so only menu
                    // items can be found here.
                    if (component == this.getItem(j)) {
                        iCompIndex = j;
                        break;
                    }
                }
                
                iIndexToInsert = iCompIndex + 1;
                break;
            }
        }
        
        if (iIndexToInsert != -1) {
            add(menuItemToAdd, iIndexToInsert);
        } else {
            // With no shown predecessor, the item goes to the top of the menu.
            add(menuItemToAdd, 0);
        }
        
        return menuItemToAdd;
    }

    /**
     * Return the specified parameter's value by parameter name.
     * @param name
     * @return
     */
    public String getParaValue(String name) {
        
        return m_desc.getParasItemValue(name);
    }
    
    /**
     * Return the specified parameter's by parameter name.
     * @param sName parameter Name.
     * @return PARA object.
     */
    protected PARA getPara(String sName) {
    
        return m_desc.getParasItem(sName);
    }

	/**
	 * Get Position of a Component by name.
	 * @param name Name of Component
	 * @return Index of the input component. -1 if has no this input component.
	 */
	public int getComponentPos(String name) {
		int ret = -1;
	
		int num = getMenuComponentCount();
	    Component component = null, mencom;
	
	    String compId = null;
	    for (int i = 0; i < num; i++) {
	        mencom = getMenuComponent(i);
	        compId = null;
	        
	        if (mencom instanceof IComminiProperties) {
	            compId = ((IComminiProperties)mencom).getID();
	        }
	        if ( compId != null && compId.equals(name) ) {
	            ret =  i;
	            break;
	        }
	    }
	    return ret;
	}

	/**
	 * Insert a menu item or separator in order of the menu item's
	 * serial number in the description.<br/>
	 * 
	 * @param component
	 */
	public synchronized void insertComponent(Component component) {
	    // Components without a serial number, or that are not IComminiProperties, are appended at
	    // the end.
	    int serialNumber = -1;
	    if (component instanceof IComminiProperties) {
	        serialNumber = 
	            ((IComminiProperties) component).getSerialNumber();
	    }
	    
		// Default index equals count.
		int componentPos = 
		            this.getMenuComponentCount();
		
		if (serialNumber != -1) {
            componentPos = getComponentPos(serialNumber);
        }
		
		// Check and add or insert the separator.
	    if (component instanceof Separator) {
	        // Both branches append when the position is past the last component, because inserting
	        // there is not used. A null component, as from a failed creation, matches neither
	        // branch and is dropped.
	        if (componentPos >= getMenuComponentCount()) {
	            this.add(component);
	        } else {
	            this.insertSeparator((Separator)component, componentPos);
	        }
	    } else if (component instanceof JMenuItem) {
	        if (componentPos >= getMenuComponentCount()) {
	            // Check and add or insert the menu item.       
	            this.add((JMenuItem)component);
	        } else {
	            // Check and add or insert the menu item.        
	            this.insert((JMenuItem)component, componentPos);     
	        }
	    }
	}
	
	/**
     * Get the insert position for a serial number.
     * @param serial serial number.
     * @return Index of the first component with a greater serial number,
     * or the component count if there is none.
     */
    public int getComponentPos(int serial) {
        // Components without a serial number are stepped over, and equal serials go after existing
        // ones. With serials 10, 20, 30, serial 20 gives index 2 and serial 5 gives 0.
        int ret = -1;
    
        int num = getMenuComponentCount();
        Component mencom = null;
        int componentSerial = 0; 
    
        for (int i = 0; i < num; i++) {
            componentSerial = -1;
            mencom = getMenuComponent(i);
            if (mencom instanceof IComminiProperties) {
                componentSerial = 
                    ((IComminiProperties)mencom).getSerialNumber();
            }
            if (componentSerial != -1 && componentSerial > serial) {
                ret =  i;
                break;
            }
        }
        return (ret == -1) ? num : ret;
    }
    
	/**
	 * Insert a separator at the given index.
	 * @param separator Separator to be inserted.
	 * @param index Index of the separator.
	 */
	public void insertSeparator(Separator separator, int index) {
        // Negative indexes are rejected before reaching insert.
        if (index < 0) {
            throw new IllegalArgumentException("index less than zero.");
        }
        
        insert(separator, index);
    }
	
    /**
     * Get the origin of popup menu which is the base of the bounds of popup
     * menu window.
     */
    public Point getPopupMenuOrigin() { 
        // Widens the protected JMenu method to public so other classes can read the popup origin.
        return super.getPopupMenuOrigin();
    }
    
    /**
     * Display Menu text.
     */
    public void setText(String s) {
    	super.setText(s);
    	// Deferred to the event queue so the bar height is recomputed after the text change is
    	// applied. It also copes with calls made before the main frame exists.
    	SwingUtilities.invokeLater(new Runnable(){
			public void run() {
		    	if (null != FrameworkUtilities.getMainFrame()) {
		    		((MDIFrame)FrameworkUtilities.getMainFrame()).updateMenuBarHeight();
		    	}
			}
    	});
    }
    
    /* (non-Javadoc)
	 * Keeps the current menu text, which setting an action would
	 * otherwise replace.
	 * 
	 * @see javax.swing.AbstractButton#setAction(javax.swing.Action)
	 */
	public void setAction(Action a) {
		// Read before super.setAction, because that replaces the text with the action's name.
		String text = this.getText();
		super.setAction(a);
		this.setText(text);
	}
	
	/**
     * update Menu visible/enabled status.
     * update all Menu Items status.
     */
    public void updateMenu() {
        if (null != menuAction) {
            try {
                // If the action throws, the previous flags stay. They start as false, so a failing
                // action on the first update hides and disables the menu.
                this.menuVisible = this.menuAction.isActionVisible();
                this.menuEnable = this.menuAction.isActionEnabled();
            } catch (Throwable e1) {
                logger.trace(e1.getMessage(), e1);
            }
            this.setEnabled(this.menuEnable);
            this.setVisible(this.menuVisible);
            
            // A hidden or disabled menu skips its children, so their states stay as last updated.
            if (! menuVisible  || ! menuEnable) {
                return;
            }
        } 
        
        Component[] menuItems = getMenuComponents();
        // An empty menu leaves its own visibility and its separators untouched.
        if (null != menuItems && menuItems.length > 0) {
            
            this.allMenuItemsEnable = false;
            this.allMenuItemsVisible = false;
            
            boolean hasMenuItemAction = true;
            boolean hasMenuItemView = true;
            boolean allNoActionOrView = true;
            for (int i = 0; i < menuItems.length; i++ ){
            	// An interrupted thread stops the pass early; the menu then takes its visibility
            	// from the children seen so far.
            	if (Thread.currentThread().isInterrupted()) {
            		logger.debug("EDT Thread is interrupted");
            		break;
            	}
                if (menuItems[i] instanceof MenuItem) {
                    MenuItem menuItem = (MenuItem) menuItems[i];
                    menuItem.updateMenuItem();
                    
                    hasMenuItemAction = null != menuItem.getMenuItemAction();
                    if (! hasMenuItemAction) {
                    	hasMenuItemView = null != menuItem.getMenuItemView();
                    }
                } else if (menuItems[i] instanceof RadioButtonMenuItem) {
                    RadioButtonMenuItem menuItem = (RadioButtonMenuItem) menuItems[i];
                    menuItem.updateMenuItem();
                    
                    hasMenuItemAction = null != menuItem.getMenuItemAction();
                    if (! hasMenuItemAction) {
                    	hasMenuItemView = null != menuItem.getMenuItemView();
                    }
                } else if (menuItems[i] instanceof CheckBoxMenuItem) {
                    CheckBoxMenuItem menuItem = (CheckBoxMenuItem) menuItems[i];
                    menuItem.updateMenuItem();
                    
                    hasMenuItemAction = null != menuItem.getMenuItemAction();
                    if (! hasMenuItemAction) {
                    	hasMenuItemView = null != menuItem.getMenuItemView();
                    }
                } else if (menuItems[i] instanceof Menu) {
                    ((Menu)menuItems[i]).updateMenu();
                }
                
                // Separators never count toward "any child visible/enabled". Child states are read
                // after their own update, so they are current.
                if (! (menuItems[i] instanceof Separator) ) {
                    if (menuItems[i].isVisible()) {
                        allMenuItemsVisible = true;
                    }
                    if (menuItems[i].isEnabled()) {
                        allMenuItemsEnable = true;
                    }
                
                    if (allNoActionOrView) {
                        if (hasMenuItemAction || hasMenuItemView) {

                        } else {
                            allNoActionOrView = false;
                        }
                    }
                }
            }
            
            // In application style the menu is shown exactly when some child is visible. In other
            // styles this can only hide a visible menu, never show it.
            if (FrameworkCommandProcessor.getInstance().isAppStyle()) {
                setVisible(allMenuItemsVisible);
            } else if (isVisible()) {
                setVisible(allMenuItemsVisible);
            }
            
            validateMenuSeparators();
        }
    }
    
    /**
     * Check and deal with the separators. The rule is to remove the continuous
     * separators. The separator which at the top has no factor is also removed.
     */
    public void validateMenuSeparators() {
        Component[] menuItems = getMenuComponents();
        boolean hasNoVisibleMenu = true;
        Component itemProcessing = null;
        // A separator is shown only if a visible item comes after the previous separator. This
        // hides leading and repeated separators: [Sep, A, Sep, Sep, B, Sep] keeps A, the first
        // inner Sep, and B.
        for (int i = 0; i < menuItems.length; i++) {
            itemProcessing = menuItems[i];
            if (itemProcessing instanceof JSeparator) {
                if (hasNoVisibleMenu) {
                    itemProcessing.setVisible(false);
                } else {
                    itemProcessing.setVisible(true);
                }
                hasNoVisibleMenu = true;
            } else if (itemProcessing instanceof JMenu 
                  || itemProcessing instanceof JMenuItem) {
                if (itemProcessing.isVisible()) {
                    hasNoVisibleMenu = false;
                }
            }
        }
        // Check the ending ones.
        for (int i = menuItems.length - 1; i > 0; i --) {
            itemProcessing = menuItems[i];
            if (itemProcessing instanceof JSeparator) {
                itemProcessing.setVisible(false);
            } else if (itemProcessing.isVisible()) {
                break;
            }
        }
    }
    
    /**
     * Subclasses override this to make child items use the portal popup factories.
     */
    public boolean isPortalPopupMenu() {
        return false;
    }
    
    /**
     * get the secondary id of the menu
     * @return String
     */
    public String getSecondaryId() {
        return secondaryID;
    }
    
    /* (non-Javadoc)
     * @see javax.swing.JMenuItem#processKeyBinding(javax.swing.KeyStroke, java.awt.event.KeyEvent, int, boolean)
     */
    protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {
    	// handle menu caption selection of ALT mask (ALT_MASK | ALT_DOWN_MASK)
		if (ScreenToolKit.getFullScreenFlg() && e.getKeyCode() == getMnemonic()) {
			// 0x208 is ALT_MASK | ALT_DOWN_MASK. In full-screen mode, Alt plus the mnemonic on a
			// menu bar menu is consumed, so the menu does not open.
			if (((ks.getModifiers() & 0x208) != 0)
				&& (getParent() instanceof MenuBar)) {
				return true ;
			}
		}
		return super.processKeyBinding(ks, e, condition, pressed);
    }
    
    /**
     * When the visibility is reset, for a menu in menubar, updateMenuBarHeight interface of 
     * main frame will be called.
     */
    public void setVisible(boolean bvisible) {
    	super.setVisible(bvisible);
    	// Only menus sitting directly in a MenuBar affect the bar height.
    	if (getParent() instanceof MenuBar
    			&& null != FrameworkUtilities.getMainFrame()) {
    		((MDIFrame)FrameworkUtilities.getMainFrame()).updateMenuBarHeight();
    	}
    }
}
