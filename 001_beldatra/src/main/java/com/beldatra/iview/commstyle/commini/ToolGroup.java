package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.iview.commstyle.commandmng.authority.AuthorityAction;
import com.beldatra.iview.commstyle.commini.gui.IVSeparator;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.lookandfeel.UIStyleTool;
import com.beldatra.iview.templates.toolbar.ToolbarItemSettings;
import com.beldatra.iview.util.adapter.TypeConverter;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.TreeSet;

import javax.swing.AbstractAction;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

/**
 * ToolGroup represents a tool bar which contains a lot of tool bar buttons.
 */
public class ToolGroup extends JToolBar implements ICustomize, IComminiProperties {
    /** ToolGroup logger */
    private static IviewLogger logger =
        IviewLogger.getLogger(ToolGroup.class, "IVIEW");

    /** User selected flag */
    private boolean selected = false;
    /** DescContainer */
    private DescContainer m_desc;

    /** Button Group Hash */
    private Hashtable buttonGroupHash = new Hashtable();

    /** Common Description File (CommStyle) Information */
    private CommStyleInfo commInfo = null;

    /** Separator size */
    private static final Dimension SEPARATOR_SIZE = new Dimension(6, 24);

    /** Flag to indicate whether any tool button is visible */
    private boolean allToolButtonsVisible = false;
    /** Flag to indicate whether any tool button is enabled */
    private boolean allToolButtonsEnable = false;
    /** Tool group action */
    private AuthorityAction toolGroupAction = null;

    /** Command defined flag */
    private boolean commandDefined = false;

    /** ToolBarHandle */
    private ToolBarHandle toolbarHandle = null;

    /** Flag to indicate whether tool group is wrapped */
    private boolean wrapped = false;
    /** X spacing */
    private int xSpacing = 0;

    /** Saved Toolbar item settings */
    private ToolbarItemSettings savedSettings = null;
    /** Current toolbar item settings */
    private ToolbarItemSettings currentSettings = null;
    /** Dragged toolbar item settings */
    private ToolbarItemSettings draggedSettings = null;

    /** Hidden buttons */
    private TreeSet<String> hiddenButtonComponents = new TreeSet<String>();
    /** Cached visible application IDs */
    private List<String> visibleApps = null;

    /** Constant to present false */
    private static final String FALSE_STRING = "false";
    /**
     * Creates a tool group from the description.
     *
     * @param parent the parent desc above this
     */
    public ToolGroup(DescContainer parent) {
        int i = 0, count;
        //set the content layout of the ToolBar
        setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));

        // The desc must carry a "type" parameter. A type other than JToolBar is only logged and
        // construction continues.
        String type = parent.getParasItem("type").getValue();

        if (!"JToolBar".equals(type)) {
            logger.trace("descContainer is not JToolBar type");
        }

        this.m_desc = parent;

        commInfo = (CommStyleInfo) m_desc._getRootParent();

        //non floatable
        setFloatable(false);

        //no border wrapped
        setBorderPainted(false);
        
        savedSettings = new ToolbarItemSettings(m_desc);//sets saved settings
        if(null != savedSettings)
        	savedSettings.logInfo();
        // Runs before any child is added, so the width and height used are the preferred size of
        // the group while it holds only what was added so far.
        setPositions(true); //set the tool bar position and x spaceing to saved settings if it has.

        // A missing or empty "isSelected" defaults to true, so the group is shown.
        selected =
            (TypeConverter.toBoolean(
                    m_desc.getParasItemValue("isSelected"),
                    true));

        setVisible(selected);

        toolbarHandle = new ToolBarHandle(this);

        // The handle goes in at index 0 before any child exists, so every child is inserted
        // relative to it.
        addHandler();

        //check whether the action parameter is valid
        String actionPa =
            (m_desc.getParasItem("action") == null )? null:m_desc.getParasItem("action").getValue();

        // If the class cannot be loaded or instantiated, toolGroupAction stays null and
        // updateToolGroup skips the group-level action check.
        if (actionPa != null) {
            try {
                // The class must have an accessible no-argument constructor and be an
                // AuthorityAction.
                Class actionClass = Class.forName(actionPa);
                toolGroupAction = (AuthorityAction) actionClass.newInstance();
                toolGroupAction.setSource(ToolGroup.this);
            } catch (ClassNotFoundException e) {
                logger.trace(e);
            } catch (InstantiationException e) {
                logger.trace(e);
            } catch (IllegalAccessException e) {
                logger.trace(e);
            }
        }
        //create subComponent
        count = m_desc.getSubDescCount();

        String cmd = null, typeButton = null;

        for (i = 0; i < count; i++) {
            cmd = m_desc.getDescContainer(i).getParasItemValue("command");

            // Only items whose command is licensed get a component. Unlicensed items leave no gap
            // and no separator.
            if (CommandManager.getInstance().isCommandLicensed(cmd)) {
                typeButton =
                    m_desc.getDescContainer(i).getParasItem("type").getValue();

                if ("AbstractButton".equals(typeButton)) {
                    try {
                        JToggleButton toggleButton = null;
                        String itemType = null;

                        // A missing "itemType" ends up as "", which falls through to a plain
                        // ToolBarButton.
                        try {
                            itemType =
                                m_desc.getDescContainer(i)
                                .getParasItem("itemType").getValue();
                        } catch (Exception e) {
                        	itemType ="";
                        }

                        if ("CheckBox".equals(itemType)) {
                            toggleButton =
                                (JToggleButton) ToggleButton.getUIObject(m_desc.getDescContainer(i));
                            insertComponent(toggleButton);
                        } else if ("RadioButton".equals(itemType)) {
                            ToggleButton RadioButton =
                                (ToggleButton) ToggleButton.getUIObject(m_desc.getDescContainer(i));
                            // Radio buttons with the same group key share one ButtonGroup, so
                            // selecting one deselects the others in this tool group.
                            ButtonGroup tempGroup = (ButtonGroup)buttonGroupHash.get(
                                    RadioButton.getButtonGroup());

                            if (tempGroup == null) {
                                tempGroup = new ButtonGroup();
                                buttonGroupHash.put(RadioButton.getButtonGroup(),
                                    tempGroup);
                            }

                            tempGroup.add(RadioButton);

                            insertComponent(RadioButton);
                        } else {
                            Object toolBarButton = ToolBarButton.getUIObject(m_desc.getDescContainer(i));
                            JButton button = (JButton)toolBarButton;

                            logger.trace("ToolBarButton:" + button.getWidth() +
                                " " + button.getHeight());
                            insertComponent(button);
                        }
                    } catch (Exception e) {
                        // A failing item is only logged, so one bad entry does not stop the rest
                        // of the group being built.
                        logger.trace(
                            "UI Object can not be created from the Description, check your Style file. " +
                            e);
                    }
                } else if ("JComponent".equals(typeButton)) {
                    try {
                        addJComponentType(m_desc.getDescContainer(i));
                    } catch (Exception e) {
                        logger.trace(
                            "Jcomponent type toolbar item failed. pls check your Style file. " +
                            e);
                    }
                } else {
                    // Any type other than AbstractButton or JComponent is treated as a separator.
                    IVSeparator separator = new IVSeparator(m_desc.getDescContainer(i));
                    separator.setSeparatorSize(SEPARATOR_SIZE);
                    
                    insertComponent(separator);
                }
            }
        }
        
        setBackground(UIStyleTool.getTOOLBAR_BACKGROUND());
    }
    
    /**
     * Creates an empty tool group.
     */
    public ToolGroup() {
    	// This group has no handle, settings or commInfo, so getMenuText returns null and
    	// setPositions uses the origin.
    	m_desc = new DescContainer();
    	setBackground(UIStyleTool.getTOOLBAR_BACKGROUND());
    }

    /**
     * Sets the positions.
     * 
     * @param param true to use the saved settings, false to use the current settings
     */
    public void setPositions(boolean param){
    	int x, y;
    	x = getPreferredSize().width;
    	y = getPreferredSize().height;
    	ToolbarItemSettings temp = (param)?savedSettings:currentSettings;
    	// Missing or invalid settings reset the group to (0, 0) with no spacing and no wrap. A
    	// negative saved spacing is clamped to 0.
    	if(null != temp && temp.isValid()){
    		setBounds(temp.getX(), temp.getY(), x , y);
            if (temp.getXSpace() < 0) {
            	setXSpacing(0);
            }else setXSpacing(temp.getXSpace());
            setWrapped(temp.isWrapped());
    	}else{
            setBounds(0, 0, x, y);
            setXSpacing(0);
            setWrapped(false);
         }
    }
    
    /**
     * get insets.
     *
     * @return the calculated insets
     */
    public Insets getInsets() {
        Insets defaultInsets = super.getInsets();
        // Zero insets on every side let the buttons sit flush against the group's edges.
        defaultInsets.top = 0;
        defaultInsets.bottom = 0;
        defaultInsets.left = 0;
        defaultInsets.right = 0;

        return defaultInsets;
    }

    /**
     * Query ID specified.
     *
     * @return the ID specified
     */
    public String getID() {
        return m_desc.getDescName();
    }

    /**
     * Query this component name.
     *
     * @return this component name
     */
    public String getName() {
        // With no explicit component name, the localized menu text serves as the name.
        if (super.getName() != null) {
            return super.getName();
        } else {
            return getMenuText();
        }
    }

    /**
     * Query menu text specified.
     *
     * @return the the name of menu text specified
     */
    public String getMenuText() {
        String tempStr = m_desc.getParasItemValue("name"),
            fileName = null;

        // get Description resource
        if (null != commInfo) {
            // The name is used as a resource key. When no resource matches, the raw name is
            // returned. Without commInfo the result is null.
            fileName = commInfo.getResString(tempStr);

            if (fileName == null) {
                fileName = tempStr;
            }
        }

        return fileName;
    }


    /**
     * Get a button by ID.
     *
     * @param buttonID buttonID
     *
     * @return the component
     */
    public Component getButton(String buttonID) {
        Component tempButton = null;
        int count = getComponentCount();
        String ID = null;
        
        Component button = null;
        
        for (int i = 0; i < count; i++) {
        	button = getComponent(i);
        	// Components that carry no ID interface are matched by the "iview.component.id" client
        	// property. The first match in component order wins, and null means no match.
        	ID = (button instanceof IComminiProperties)?
        			((IComminiProperties)button).getID():null;

            if (null == ID) {
                ID = getComponentIdFromProperty(button);
            }
            
            if(null != ID && ID.equals(buttonID))
            	return getComponent(i);
        }
        
        return tempButton;
    }

    /**
     * Get a visible button by index.
     *
     * @param index index
     *
     * @return Component the specified button at index
     */
    public Component getVisibleButton(int index) {
        return getButton(index, true);
    }

    /**
     * Get a button by index.
     *
     * @param index index
     *
     * @return Component the specified button at index
     */
    public Component getButton(int index) {
    	return getButton(index, false);
    }
    
    /**
     * Gets the button.
     * 
     * @param index
     * @param readOnly true to return null for hidden buttons
     * @return Component
     */
    private Component getButton(int index, boolean readOnly){
    	Component currentComponent = null;
    	
    	Component[] components = getComponents();
    	// An index past the end gives null; a negative index throws.
    	if(index < components.length)
    		currentComponent = components[index];
    	String ID = null;
    	// The readOnly check looks at the hidden-ID set, not at isVisible(), so a hidden-by-ID
    	// button is reported as null even while it is still on screen.
    	if(null != currentComponent && readOnly){
    		ID =  (currentComponent instanceof IComminiProperties)?
                    ((IComminiProperties) currentComponent).getID():null;
    		
            if (null == ID) {
                ID = getComponentIdFromProperty(currentComponent);
            }

            if (null != ID && hiddenButtonComponents.contains(ID)) {
                return null;
            }
    	}
    	return currentComponent;
    }

    /**
     * Query the number of button specified.
     *
     * @return the number of buttons
     */
    public int getButtonCount() {
        // The count includes the handle and separators, as do the indexes used by getButton and
        // removeButton.
        return getComponentCount();
    }

    /**
     * Get the instance.
     *
     * @param desc the DescContainer specified
     *
     * @return the ToolGroup instance
     */
    public static Object getUIObject(DescContainer desc) {
        return new ToolGroup(desc);
    }

    /**
     * Add a button with component specified.
     *
     * @param component component
     */
    public void addButton(Component component) {
        add(component);
    }

    /**
     * Add a button with component specified at index specified.
     *
     * @param component component
     * @param index index
     */
    public void addButton(Component component, int index) {
        add(component, index);
    }


    /**
     * Remove handler.
     */
    public void removeHandler() {
    	Component[] cs = getComponents();
    	for(Component c : cs){
    		if(c instanceof ToolBarHandle)
    			remove(c);
    	}
    }

    /**
     * Remove the drag handler.
     */
    protected void cleanHandler() {
    	Component[] cs = getComponents();
    	for(Component c : cs){
    		if(c instanceof ToolBarHandle){
    			((ToolBarHandle)c).removeDragHandler();
    			remove(c);
    		}
    	}
    	// Clearing the map lets radio buttons added later with a known group key start a fresh
    	// ButtonGroup.
    	buttonGroupHash.clear();
    }

    /**
     * Add handler.
     */
    public void addHandler() {
        // Guards against adding the same handle twice. The handle is always placed first.
        if(null != toolbarHandle && getComponentIndex(toolbarHandle) < 0) {
            add(toolbarHandle, 0);
        }
    }

    /**
     * Remove a button specified by index.
     *
     * @param index index
     */
    public void removeButton(int index) {
        remove(index);
        updateUI();
    }

    /**
     * Remove button specified by id.
     *
     * @param id id
     */
    public void removeButton(String id) {
        Component temp = getButton(id);

        if (temp != null) {
            remove(temp);
            updateUI();
        }
    }

    /**
     * Query user selected flag.
     *
     * @return user selected flag
     */
    public boolean isUserSelected() {
        return selected;
    }

    /**
     * Set user selected flag with boolean.
     *
     * @param select select
     */
    public void setUserSelected(boolean select) {
        selected = select;

        setVisible(selected);

        // The choice is written back to the desc so that it persists with the style settings.
        m_desc.setParasItem("isSelected", String.valueOf(selected), true);
    }

    /**
     * show a button by id.
     *
     * @param id id
     */
    public void showButton(String id) {
        Component temp = getButton(id);

        if (temp != null) {
            temp.setVisible(true);
        }
    }

    /**
     * Hide a button by id.
     *
     * @param id id
     */
    public void hideButton(String id) {
        Component temp = getButton(id);

        if (temp != null) {
            temp.setVisible(false);
        }
    }

    /**
     * Add a separator.
     */
    public void addIVSeparator() {
        IVSeparator sep = new IVSeparator();
        sep.setSeparatorSize(SEPARATOR_SIZE);
        sep.setBackground(UIStyleTool.getTOOLBAR_BACKGROUND());
        add(sep);
    }

    /**
     * Query Serial Number.
     *
     * @return Serial Number
     */
    public int getSerialNumber() {
    	int nSerialNumber = -1;
        String sSerialNumber = m_desc.getParasItemValue("serialnumber");
        
        if((null == sSerialNumber) || (0 == sSerialNumber.trim().length()))
        	return -1;
        
        // Only the text after the last '-' is parsed. "tool-12" gives 12, "5" gives 5, and "-3"
        // gives 3, so a sign never survives. Null, blank or unparsable text gives -1.
        int nTmp = sSerialNumber.lastIndexOf("-");
        if(-1 != nTmp)
        	sSerialNumber = sSerialNumber.substring(nTmp + 1);
        
        try{
        	nSerialNumber = Integer.parseInt(sSerialNumber);
        }catch(Exception e){
        	logger.error("sSerialNumber="+sSerialNumber);
        	logger.trace(e.getMessage(),e);
        	nSerialNumber = -1;
        }
        
        return nSerialNumber;
    }

    /**
     * Merge ToolGroup.
     *
     * @param toGroup toGroup
     */
    public void mergeToolGroup(ToolGroup toGroup) {
        // Each pass moves index 0 of toGroup. AWT removes a component from its old parent when it
        // is added elsewhere, so toGroup shrinks until empty. Every component moves, including any
        // handle and separators it holds.
        for(; toGroup.getComponentCount()>0;)
          insertComponent(toGroup.getComponent(0));
    }

    /**
     * Insert component, ordered by its serial number.
     *
     * @param component
     *            component
     */
    public void insertComponent(Component component) {
    	int nNewSnumber = -1;
        if (component instanceof IComminiProperties) {
        	nNewSnumber = ((IComminiProperties) component).getSerialNumber();
        } else {
        	nNewSnumber = getComponentSerialNumberFromProperty(component);
        }
        // A component without a serial number (-1) is always appended at the end rather than
        // placed by getInsertPos.
        int nInsertPos = getComponentCount();
        
        if(-1 != nNewSnumber)
        	nInsertPos = getInsertPos(nNewSnumber);
        
        if (nInsertPos >= getComponentCount())
          addButton(component);
        else
          addButton(component,nInsertPos);
    }
    

    /**
     * Finds the slot for a new serial number: before the first component whose serial number is
     * strictly greater. Components with -1 are never compared but are still counted. Example:
     * serials [1, 3, 7] and a new 5 give index 2, just before 7. A new 3 also lands before 7,
     * after the existing 3. With no greater serial the result is the component count, which means
     * append.
     */
    private int getInsertPos(int nNewSNumber){
    	int nSNumber = -1;
    	int nCpts = 0;
    	Component cpt = null;
    	
    	for(int i = 0, size = getComponentCount(); i < size; i++){
    		nSNumber = -1;
    		cpt = getComponent(i);
    		nSNumber = (cpt instanceof IComminiProperties) ?
                    ((IComminiProperties) cpt).getSerialNumber():getComponentSerialNumberFromProperty(cpt);
       
            if ((nSNumber != -1) && (nSNumber > nNewSNumber))
                return i;
            
            nCpts++;
    	}
    	return nCpts;
    }

    /**
     * Add JComponent type.
     *
     * @param container container
     */
    private void addJComponentType(DescContainer container) {
        JComponent tempComponent = null;

        tempComponent = getComponent(container.getParasItemValue("classname"));

        if (null != tempComponent) {
            String id = null;
            String tip = null;
            String component = null;
            String iconName = null;

            id = container.getDescName();

            tempComponent.putClientProperty("iview.component.id", id);

            component = container.getParasItemValue("name");

            if (null != component) {
                component = commInfo.getResString(component);
                component = (null != component) ? component
                                                : container.getParasItemValue(
                        "name");

                tempComponent.putClientProperty("iview.component.name",
                    component);
            }

            tempComponent.putClientProperty("iview.component.desc", container);
            // The serial number is stored as an Integer so that
            // getComponentSerialNumberFromProperty can read it back when ordering.
            tempComponent.putClientProperty("iview.component.serialnumber",
                getComponentSerialNumber(container.getParasItemValue(
                        "serialnumber")));

            // A missing "isSelected" defaults to true, so the component starts visible.
            boolean userSelected = TypeConverter.toBoolean(container.getParasItemValue("isSelected"), true);
            tempComponent.putClientProperty("iview.component.isuserselected",
                userSelected);
           tempComponent.setVisible(userSelected);
            
            tip = container.getParasItemValue("description");
            
            if (null != tip) {
                String tipText = commInfo.getResString(tip);

                if (null != tipText) {
                	tempComponent.setToolTipText(tipText);
                } else {
                	tempComponent.setToolTipText(tip);
                }
            }
            
            // Pinning the minimum and maximum to the current preferred size keeps the layout from
            // stretching or shrinking the component.
            tempComponent.setMaximumSize(tempComponent.getPreferredSize());
            tempComponent.setMinimumSize(tempComponent.getPreferredSize());
            tempComponent.setPreferredSize(tempComponent.getPreferredSize());
            
            iconName = container.getParasItemValue("icon");

            if (null != iconName) {
                // Icons come from the plugin's own resources when the style file belongs to a
                // plugin. Otherwise they are looked up directly in the global ResourceMng.
                if((null != commInfo) && (null != commInfo.getPluginName())){
              	  tempComponent.putClientProperty("iview.component.icon", commInfo.getResource().getIcon(iconName));
                }else
                	tempComponent.putClientProperty("iview.component.icon", ResourceMng.getInstance().getIconDirect(iconName));
            }
            
            insertComponent(tempComponent);
        }
    }

    /**
     * Get a component by specified classname.
     *
     * @param className className
     *
     * @return Component the spcified component  className
     */
    private JComponent getComponent(String className) {
        JComponent component = null;

        try {
            // Needs a public no-argument constructor and a JComponent subtype. Any failure,
            // including a wrong type, is logged and yields null, so the item is skipped.
            component = (JComponent) Class.forName(className).newInstance();
        } catch (Exception ex) {
            logger.error("The className is invalid: " + className);
            logger.trace(ex.getMessage(),ex);
        }

        return component;
    }

    /**
     * Query component ID with from properties.
     *
     * @param comp comp
     *
     * @return Component ID
     */
    private String getComponentIdFromProperty(Component comp) {
        if (comp instanceof JComponent) {
            return (String) (((JComponent) comp).getClientProperty(
                    "iview.component.id"));
        }

        return null;
    }

    /**
     * Get the component serialnumber from property.
     *
     * @param comp
     *            comp
     * @return the component's serial number
     */
    private int getComponentSerialNumberFromProperty(Component comp) {
        if (comp instanceof JComponent) {
            try {
                // A missing property unboxes null and a wrong type fails the cast. Both are caught
                // and give -1, so the item is treated as unordered.
                return ((Integer) (((JComponent) comp).getClientProperty(
                        "iview.component.serialnumber"))).intValue();
            } catch (Exception e) {
                logger.trace("The serial number of component is invalid.");
                return -1;
            }
        }
        return -1;
    }

    /**
     * Query the serial number of component with the string specified.
     *
     * @param serialnumber serialnumber
     *
     * @return the serial number of component 
     */
    public int getComponentSerialNumber(String serialnumber) {
        int snumber = -1;
        
        if((null == serialnumber) || (0 == serialnumber.trim().length()))
        	return -1;
        
        // Same rules as getSerialNumber: "grp-4" gives 4, and blank or unparsable text gives -1.
        int nTmp = serialnumber.lastIndexOf("-");
        if(-1 != nTmp)
        	serialnumber = serialnumber.substring(nTmp + 1);
        
        try{
        	snumber = Integer.parseInt(serialnumber);
        }catch(Exception e){
        	logger.error("sSerialNumber="+serialnumber);
        	logger.trace(e.getMessage(),e);
        	snumber = -1;
        }
        
        return snumber;
    }

    /**
     * Update ToolGroup.
     */
    public void updateToolGroup() {
        if (null != toolGroupAction) {
            boolean isVisible = false, isEnabled = false;

            // If the action throws, both flags stay false, so the group ends up hidden and
            // disabled.
            try {
                isVisible = toolGroupAction.isActionVisible();
                isEnabled = toolGroupAction.isActionEnabled();
            } catch(Throwable e) {
                logger.trace(e.getMessage(),e);
            }

            setEnabled(isEnabled);
            setVisible(isVisible);

            // While the group action reports not both visible and enabled, the children are
            // neither refreshed nor re-evaluated for visibility.
            if (!(isVisible && isEnabled)) {
                return;
            }
        }

        Component[] components = getComponents();

        if ((components == null) || (components.length == 0)) {
            return;
        }

        boolean bFlag=true, bFlag1 = true, bFlag2=true;
        allToolButtonsVisible = false;
        allToolButtonsEnable = false;

        for (int i = 0; i < components.length; i++) {
        	changeVisiblity(components[i]);
        	
            if (components[i] instanceof ToolBarButton) {
                ToolBarButton toolBarButton = (ToolBarButton) components[i];
                toolBarButton.updateToolBarButton();
                bFlag = (null != toolBarButton.getToolBarButtonAction());
                if(!bFlag)
                bFlag2 = (null != toolBarButton.getAuthorityViewAction());
                
            } else if (components[i] instanceof ToggleButton) {
                ToggleButton toggleButton = (ToggleButton) components[i];
                toggleButton.updateToggleButton();
                bFlag = (null != toggleButton.getToggleButtonAction());
                if(!bFlag)
                	bFlag2 = (null != toggleButton.getAuthorityViewAction());
            }else if(components[i] instanceof ToolGroup){
            	((ToolGroup) components[i]).updateToolGroup();
            }

            if (components[i] instanceof Separator || components[i] instanceof ToolBarHandle) {
                continue;
            }

            if (components[i].isVisible()) {
                allToolButtonsVisible = true;
            }

            if (components[i].isEnabled()) {
                allToolButtonsEnable = true;
            }

            // bFlag1 turns false once a counted item has neither a main action nor an authority
            // view action. In that case the group is not auto-hidden or disabled below. For items
            // that are neither ToolBarButton nor ToggleButton, bFlag and bFlag2 keep the previous
            // item's values.
            if (bFlag1 && !bFlag && !bFlag2) {
                bFlag1 = false;
            }
        }

        // A group hidden or disabled here is shown (if the user selected it) or enabled again
        // once one of its buttons is.
        if (bFlag1) {
            setVisible(allToolButtonsVisible && isUserSelected());
            setEnabled(allToolButtonsEnable);
        }
    }
    
    /**
     * Change the visiblity of the component.
     * 
     * @param component the component to update
     */
    private void changeVisiblity(Component component){
        if(null == component)
        	return;
        
            Component currentComponent = component;
            String ID = null;
            DescContainer userBound = null;
            boolean isVisible = true;

            // if the userselected is from the desc, then used desc flag at first
            ID = (currentComponent instanceof IComminiProperties) ?
            				((IComminiProperties) currentComponent).getID():null;

            if (null == ID) {
            	ID = getComponentIdFromProperty(currentComponent);
            }

            if (currentComponent instanceof ToggleButton) {
                isVisible = ((ToggleButton) currentComponent).isUserSelected();
            } else if (currentComponent instanceof ToolBarButton) {
                isVisible = ((ToolBarButton) currentComponent).isUserSelected();
            } else if (currentComponent instanceof JComponent){
            	Object tmp = ((JComponent) currentComponent).getClientProperty("iview.component.isuserselected");
            	if(null != tmp)
            		isVisible = (Boolean)tmp;
            }
            
            userBound = (DescContainer)(((JComponent)currentComponent).getClientProperty("iview.component.desc"));
            if(null != userBound){
            	PARA selectedPara = userBound.getParasItem("isSelected");
            	// Only the exact text "false" after trimming switches the item off. The desc flag
            	// overrides whatever the button or client property said.
            	if(null != selectedPara && FALSE_STRING.equals(selectedPara.getValue().trim())){
            		isVisible = false;
            	}
            }
            
            // The hidden-ID set wins over every selected flag. When isVisible is false and the ID
            // is not hidden, the component's current visibility is left unchanged.
            if ((null != ID) && hiddenButtonComponents.contains(ID)) {
                component.setVisible(false);

                return;
            }
            
            if (isVisible) {
            	component.setVisible(true);
            }
    }

    /**
     * Query ToolGroup Action.
     *
     * @return the ToolGroup Action specified
     */
    public AbstractAction getToolGroupAction() {
        return toolGroupAction;
    }

    /**
     * Query command defined flag.
     *
     * @return command defined flag
     */
    public boolean isCommandDefined() {
        return commandDefined;
    }

    /**
     * Query tool button whether selected.
     *
     * @return Is tool button selected, return true; otherwise return false.
     */
    public boolean isToolGroupHaveSelected() {
        Component[] components = getComponents();

        for (int i = 0; i < components.length; i++) {
            if (components[i].isVisible()) {
                if (components[i] instanceof IVSeparator) {    
                } else if (components[i] instanceof ToolBarHandle) {
                } else {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Set wrapped value.
     *
     * @param wrapped wrapped
     */
    public void setWrapped(boolean wrapped) {
        this.wrapped = wrapped;
    }

    /**
     * Query wrapped flag.
     *
     * @return wrapped flag
     */
    public boolean isWrapped() {
        return this.wrapped;
    }

    /**
     * Query X spacing.
     *
     * @return X spacing
     */
    public int getXSpacing() {
        return xSpacing;
    }

    /**
     * Set X spacing.
     *
     * @param spacing spacing
     */
    public void setXSpacing(int spacing) {
        this.xSpacing = spacing;
    }
    /**
     * Save toolbar positions.
     * 
     * @param xSpace
     * @param isDragged
     * @return boolean
     */
    public boolean savePositions(int xSpace, boolean isDragged){
    	// Writes go to the dragged or saved settings, depending on the flag. The result is false
    	// when the chosen settings object does not exist.
    	if(isDragged && null != draggedSettings){
    		return draggedSettings.savePositions(xSpace);
    	}else if(!isDragged && null != savedSettings){
    		return savedSettings.savePositions(xSpace);
    	}else
    		return false;
    	
    }
    /**
     * Save the toolbar item settings.
     * 
     * @return the savedSettings
     */
    public final ToolbarItemSettings getSavedSettings(){
    	return savedSettings;
    }
    /**
     * Gets the the desc.
     * 
     * @return the the desc
     */
    public final DescContainer getM_desc(){
    	return m_desc;
    }
    
    /**
     * Sets the positions of current settings.
     */
    public void setCurrentSetings(){
    	currentSettings = new ToolbarItemSettings(m_desc);
    	setSettings(currentSettings);
    }
    
    /**
     * Sets the settings.
     * 
     * @param settings the settings to fill with the current position
     */
    private void setSettings(ToolbarItemSettings settings){
        int x, y;
        x = getX();
        y = getY();  
        // Position values are always written. The settings count as valid only if the desc has a
        // name and a "name" parameter; otherwise setPositions ignores them and falls back to the
        // origin.
        settings.setPositions(x, y, getXSpacing(), isWrapped());
        
        if((m_desc == null) || (m_desc.getDescName() == null) || (m_desc.getParasItem("name") == null)) return;
    	settings.setValid(true);
    }
    
    /**
     * Sets the settings of dragged position.
     */
    public void setDraggedSetings(){
    	draggedSettings = new ToolbarItemSettings(m_desc);
    	setSettings(draggedSettings);
    }
    /**
     * Clears savedSettings and currentSettings.
     */
    public void clearSettings(){
    	// After this, setPositions falls back to the origin. The dragged settings are kept.
    	savedSettings = currentSettings = null;
    }
    
    /**
     * Gets the visible button count.
     * 
     * @return int
     */
    public int getVisibleButtonCount(){
    	int i=0;
    	Component[] components = getComponents();
    	for(Component component : components){
    		// Separators and the handle are not counted as buttons.
    		if(component.isVisible() && !(component instanceof Separator) && !(component instanceof ToolBarHandle))
    			i++;
    	}
    	return i;
    }
    /**
     * Sets the visible of a button.
     * 
     * @param isVisible
     * @param componentID
     * @return boolean, true if success and false if failed.
     */
    public boolean setButtonVisible(boolean isVisible, String componentID){
    	boolean b = false;
    	if(null != componentID){
    		if(isVisible){
    			if(hiddenButtonComponents.contains(componentID)){
    				hiddenButtonComponents.remove(componentID);
    				b= true;
    			}
    		}else{
    			// Hiding reports true even when the ID was already hidden. Showing reports true
    			// only if the ID was in the set. Components are not touched here; the set takes
    			// effect on the next updateToolGroup or getVisibleButton.
    			hiddenButtonComponents.add(componentID);
    			b = true;
    		}
    	}
    	return b;
    }
    /**
     * Checks whether any button is visible.
     * 
     * @return boolean
     */
    public boolean isButtonsVisible(){
    	boolean b = false;
    	Component[] components = getComponents();
    	for(Component component : components){
    		if((component instanceof Separator) || (component instanceof ToolBarHandle))
    			continue;
    		if(component.isVisible()){
    			b = true;
    			break;
    		}
    	}
    	return b;
    }
    
    /**
     * Adds the tool bar handler.
     */
    public void addToolBarHandler(){
   	 // Only the new handle is checked by addHandler. An earlier handle still in the group stays in
   	 // place.
   	 toolbarHandle = new ToolBarHandle(this);
   		toolbarHandle.updateUI();
   		setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
   		setFloatable(false);
   		setBorderPainted(false);
   		addHandler();
    }
    /**
     * Gets the components in array.
     * @see java.awt.Container#getComponents()
     * @return Component[]
     */
    public Component [] getComponents(){
    	Component [] s = null;
    	// Copies the child array under the AWT tree lock, so callers get a consistent snapshot
    	// while components are added or removed on other threads.
    	synchronized(getTreeLock()){
       	 s = super.getComponents();
   		}
    	return s;
    }
    /**
     * Gets the visible app IDs.
     * 
     * @return List<String>
     */
    public List<String> getVisibleAppIDs(){
    	// The list is built once and cached, so buttons added or hidden later are not reflected.
    	// If building fails, the cache stays null and the next call tries again.
    	if(null == visibleApps){
    		try{
    			visibleApps = getAppIDs(this);
    		}catch(Exception e){
    			e.printStackTrace();
    		}
    	}
    	return visibleApps;
    }
    /**
     * Gets the app IDs.
     * 
     * @param toolGroup
     * @return List<String>
     */
    private List<String> getAppIDs(ToolGroup toolGroup){
    	List<String> map = new ArrayList<String>();
    	Component[] items = toolGroup.getComponents();
    	if(null != items){
    		for(int i = 0; i < items.length; i++){
    			// Nested tool groups are searched recursively. Duplicate IDs are kept, and toggle
    			// buttons contribute nothing.
    			if(items[i] instanceof ToolBarButton ){
    				List<String> aa = ((ToolBarButton)items[i]).getVisibleAppIDs();
    					if(null != aa){
    						map.addAll(aa);
    					}
    			}else if(items[i] instanceof ToolGroup){
    				List<String> av = getAppIDs((ToolGroup)items[i]);
    				if(null != av)
    					map.addAll(av);
    			}
    		}
    	}
    	return map;
    }
}
