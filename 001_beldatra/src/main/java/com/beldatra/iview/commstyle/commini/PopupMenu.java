/*
 * Builds a Swing popup menu from a DescContainer description. Each child description becomes a
 * menu item, submenu or separator, chosen by its type parameter, and is placed by serial number.
 * An optional AuthorityAction class named in the description is created by reflection.
 * updatePopupMenu, run at the end of construction and callable later, works out the popup's
 * visibility and enabled state from that action or from its children. It then runs
 * validatePopUpSeparators so that no two visible separators sit together and no separator is left
 * at either end.
 */
package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.commstyle.commandmng.authority.AuthorityAction;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Component;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;

public class PopupMenu extends JPopupMenu
{
	private static IviewLogger logger = IviewLogger.getLogger(PopupMenu.class, "IVIEW");
	private DescContainer m_desc;	
	/**
	 * Maps a radio item's buttonGroup name to the ButtonGroup shared by every radio item with that
	 * name in this popup, so those items are mutually exclusive.
	 */
	private Hashtable buttonGroupHash = new Hashtable();
    
	private static final String PARA_TYPE = "type";
    private static final String PARA_TOBELOADED = "tobeloaded";    	
    
    /**
     * These flags start false and keep their last values between updatePopupMenu calls.
     */
    private boolean menuVisible = false;
	private boolean allMenuItemsVisible = false;
	private boolean menuEnable = false;
	private boolean allMenuItemsEnable = false;
	private AuthorityAction menuAction = null;
  
	public PopupMenu(DescContainer dc) throws UIObjectDescriptionNotCorrectException
	{
		try
		{
			if(dc == null)
			{
				logger.debug("Popup Menu Description is null!");
				throw new UIObjectDescriptionNotCorrectException("PopupMenu:UI Object can not be create from the Description, check your Style file ");
			}
		   	
		 	String stype = dc.getParasItemValue(PARA_TYPE);
		   	// A wrong or missing type is only logged; building goes on.
		   	if ((stype == null) ||(!"JPopupMenu".equals(stype)))
		   	{
		   		logger.debug("Popup Menu Description is not JPopupMenu type!");		   		
		   	}	
			this.m_desc = dc;
			JComponent itemView=null;
			int count = dc.getSubDescCount();
			
			for (int index = 0; index < count; index++)
			{	
				String toBeLoaded = dc.getDescContainer(index).getParasItemValue(PARA_TOBELOADED);
				// A child whose tobeloaded value is "false", in any case and with whitespace
				// trimmed, is skipped entirely.
				if (toBeLoaded != null && "false".equalsIgnoreCase(toBeLoaded.trim()))
				{
					logger.debug("Has a menu is not loaded " + dc.getDescContainer(index).getParasItemValue("name"));
					continue;
				}

				itemView = null;
				// Any type other than JMenuItem or JMenu is built as a separator.
				if ("JMenuItem".equals(dc.getDescContainer(index).getParasItemValue(PARA_TYPE)))
				{	
					itemView = createMenuItem(dc.getDescContainer(index));
				}
				else if ("JMenu".equals(dc.getDescContainer(index).getParasItemValue(PARA_TYPE)))
				{
				    itemView = (JMenu) Menu.getUIObject(dc.getDescContainer(index));
				}
				else
				{
					// fully qualified: the inherited JPopupMenu.Separator would shadow the simple name
					itemView = (JSeparator) com.beldatra.iview.commstyle.commini.Separator.getUIObject(dc.getDescContainer(index));
				}
				
				insertComponent(itemView);				
			}
             
			String sActionClass = null;
			if (dc.getParasItem("action") != null)
			{	
				sActionClass = dc.getParasItem("action").getValue();
			}
			if (sActionClass != null)
			{	
				Object actionObj = null;
				try
				{
					// A class that is not an AuthorityAction throws ClassCastException, which is
					// not caught here and reaches the outer catch below.
					actionObj = Class.forName(sActionClass).newInstance();
					menuAction=(AuthorityAction)actionObj;
				}
				catch (ClassNotFoundException e)
				{
					logger.trace(e);
		 		}
				catch (InstantiationException e)
				{
					logger.trace(e);
				}
				catch (IllegalAccessException e)
				{
					logger.trace(e);
				}
				
				if(menuAction!=null)
				{
					menuAction.setSource(this);
				}
				
			}		
		}
		catch (Exception e)
		{
			// Every failure in building, including the null-description throw above, is rethrown
			// as UIObjectDescriptionNotCorrectException.
			logger.trace(e.getMessage(), e);
			throw new UIObjectDescriptionNotCorrectException("PopupMenu:UI Object can not be create from the Description, check your Style file ");
		}   
		long time1=System.currentTimeMillis();        
		// Runs outside the try, so an exception from the state update is not wrapped.
		updatePopupMenu();
		logger.debug("Total cost for updatePopupMenu:"+(System.currentTimeMillis()-time1)+"for popupmenu: "+this.getID());
	}
	private JMenuItem createMenuItem(DescContainer desc)
	{
		String itemType = null;
		JMenuItem popupItemView = null; 
		itemType=desc.getParasItemValue("itemType");
		if(itemType==null) itemType ="";
		
		// A missing itemType counts as an empty string and produces a plain MenuItem.
		if ("CheckBox".equals(itemType))
		{
			popupItemView= (JMenuItem) CheckBoxMenuItem.getUIObject(desc);
		}
		else if ("RadioButton".equals(itemType))
		{
			popupItemView = (RadioButtonMenuItem) RadioButtonMenuItem.getUIObject(desc);
			if (popupItemView != null)
			{
			ButtonGroup buttonGroup = (ButtonGroup)buttonGroupHash.get(((RadioButtonMenuItem)popupItemView).getButtonGroup()); 
			if ( buttonGroup == null)
			{
				buttonGroup = new ButtonGroup();  
				buttonGroupHash.put (((RadioButtonMenuItem)popupItemView).getButtonGroup() , buttonGroup);
			}		
			buttonGroup.add((RadioButtonMenuItem)popupItemView);
			}
		}
		else 
		{
			popupItemView = (JMenuItem) MenuItem.getUIObject(desc);
		} 			
		return popupItemView;		
	}
	
	protected void insertComponent(Component component)
	{
		// A component with no serial number, or one that does not implement IComminiProperties,
		// goes to the end.
		int serialNumber = -1;
		if (component instanceof IComminiProperties)
		{
			serialNumber = ((IComminiProperties)component).getSerialNumber();
		}
	
		
		int componentCount = getComponentCount();
		int insertPos = componentCount;
		
		if (serialNumber != -1) //has serialNumber
		{
			insertPos = this.getComponentPos(serialNumber);
		}
	
		
		// A null component, or one that is neither a Separator nor a JMenuItem, is not added.
		// JMenu counts here as a JMenuItem.
		if (component instanceof com.beldatra.iview.commstyle.commini.Separator)
		{	
			if (insertPos >= componentCount)
				add(component);
			else
				insert(component,insertPos);			
		}
		else if (component instanceof JMenuItem)
		{	
			
			if (insertPos >= componentCount)
				add((JMenuItem)component);
			else
				insert((JMenuItem)component, insertPos);				
		}	
		
		
	}
	
	/**
	 * Returns the index of the first child whose serial number is larger than the given one,
	 * skipping children without one, or the child count if there is none. For example, with
	 * serials 1, 3 and 5 present, inserting 4 returns index 2, before 5.
	 */
	private int getComponentPos(int serialNumber)
	{
		int componentCount = getComponentCount();
		 
		int i =0;
		Object component = null;
		for (i = 0; i<componentCount; i++) 
		{
			int tmpSNum = -1;
			
			component = getComponent(i);
			
			if (component instanceof IComminiProperties)
				tmpSNum = ((IComminiProperties)component).getSerialNumber();
		
			if (tmpSNum != -1 && tmpSNum > serialNumber)
			{
				return i;
			}
		}
		return i;
	}	
	
	public String getID()
	{
		return m_desc.getDescName();
	}
	
	/**
	 * Returns the first child whose IComminiProperties ID equals compID, or null.
	 */
	public Component getMenuItem(String compID)
	{
		String mnuItemID = null;
		int componentCount = getComponentCount();
		 
		Object component = null;
		for (int i = 0; i<componentCount; i++) 
		{
			component = getComponent(i);
			
			if (component instanceof IComminiProperties)
				mnuItemID = ((IComminiProperties)component).getID();
			else
				mnuItemID = null;
		
			if (mnuItemID != null && mnuItemID.equals(compID))
			{
				return getComponent(i);
			}
		}
		return null;
	}	
	
	/**
	 * Returns null and logs the message if construction fails.
	 */
	public static Object getUIObject(DescContainer dc)
	{
		Object popupMenu = null;
		try
		{
			popupMenu = new PopupMenu(dc);
		}
		catch(Exception e)
		{
			logger.error(e.getMessage());
		}
		return popupMenu;		
	}
	
	//no serial number is assigned to this menu item
	public void addMenuItem(JMenuItem item)
	{
		add(item);
	}
	
	public void addMenuItem(JMenuItem item, int pos)
	{
		add(item, pos);
	}
	
	public void removeMenuItem(int pos)
	{
		remove(pos);
		updateUI();
	}
	
	public void removeMenuItem(String compID)
	{
		Component item = getMenuItem(compID);
		if (item != null)
		{
			remove(item);
		}
	}	
	
	public void updatePopupMenu(){
		Component component[] = null;
		// When an action is set, its visibility and enabled state decide the popup's state first.
		if (null != menuAction)
		{
			try
			{	
				menuVisible = menuAction.isActionVisible();
				menuEnable = menuAction.isActionEnabled();		
			}
			catch (Throwable e)
			{
				// If the action throws, the flags keep their previous values; on a first call
				// those are false, so the popup ends up hidden and disabled.
				logger.trace("Iview Handled Error while UpdatingPopup menuAction" + getName(), e);
			}
	
			setEnabled(menuEnable);
			setVisible(menuVisible);
	
			// A hidden or disabled popup leaves its children un-refreshed.
			if (!menuVisible || !menuEnable)
				return;
		}
		component = this.getComponents();		
		if(component==null || component.length == 0 )
			return;
		// The two has-flags are set only by the last MenuItem, RadioButtonMenuItem or
		// CheckBoxMenuItem child seen. A Menu or nested popup child leaves them as they were.
		boolean hasMenuActionInThisPopup = true;
		boolean hasMenuViewInThisPopup = true;
		boolean hasNoMenuActionAndViewInThisPopup = true;
		allMenuItemsVisible = false;
		allMenuItemsEnable = false;
		int i=0;
		for(i=0 ; i<component.length ; i++){
			if(component[i] instanceof MenuItem){
				MenuItem MenuItem=(MenuItem)component[i];
				MenuItem.updateMenuItem();
				hasMenuActionInThisPopup = (null != MenuItem.getMenuItemAction() ? true : false);
				if (!hasMenuActionInThisPopup)
					hasMenuViewInThisPopup = (null != MenuItem.getMenuItemView() ? true:false);
			}else if(component[i] instanceof RadioButtonMenuItem){
				RadioButtonMenuItem RadioButtonMenuItem=(RadioButtonMenuItem)component[i];
				RadioButtonMenuItem.updateMenuItem();
				
				hasMenuActionInThisPopup = (null != RadioButtonMenuItem.getMenuItemAction() ? true : false);
				if (!hasMenuActionInThisPopup)
					hasMenuViewInThisPopup = (null != RadioButtonMenuItem.getMenuItemView() ? true:false);
			}else if(component[i] instanceof CheckBoxMenuItem){
				CheckBoxMenuItem CheckBoxMenuItem=(CheckBoxMenuItem)component[i];
				CheckBoxMenuItem.updateMenuItem();
				hasMenuActionInThisPopup = (null != CheckBoxMenuItem.getMenuItemAction() ? true : false);
				if (!hasMenuActionInThisPopup)
					hasMenuViewInThisPopup = (null != CheckBoxMenuItem.getMenuItemView() ? true:false);
			}else if(component[i] instanceof PopupMenu){
				PopupMenu PopupMenu=(PopupMenu)component[i];
				PopupMenu.updatePopupMenu();
			}else if(component[i] instanceof Menu){
				Menu Menu=(Menu)component[i];
				Menu.updateMenu();
			}
			
			
			// Separators are not counted toward the visible, enabled or action/view checks.
			if(!(component[i] instanceof javax.swing.JPopupMenu.Separator)){
				if(component[i].isVisible()){
					// These fields are reset before the loop and set to true here by any
					// visible or enabled child.
					allMenuItemsVisible = true;
				}
				if(component[i].isEnabled()){
					allMenuItemsEnable = true;
				}
		    
				if(hasNoMenuActionAndViewInThisPopup)
					hasNoMenuActionAndViewInThisPopup=hasMenuActionInThisPopup||hasMenuViewInThisPopup;
				}
			}
		// When the check stays true, the popup is hidden if no non-separator child is visible. It
		// is enabled only if at least one child is enabled. It is never made visible here.
		if(hasNoMenuActionAndViewInThisPopup){
	 		if(allMenuItemsVisible==false){
				setVisible(false);
			}
			// Enabled again once an item is, as the flags are reset on every call.
	 		setEnabled(allMenuItemsEnable);
		}

		validatePopUpSeparators();

		}
	

	
	public void validatePopUpSeparators()
	{
		validatePopUpSeparators(true);
	}
	/**
	 * Runs two passes: the forward one hides leading and doubled separators, and the backward one
	 * hides trailing separators. With ignoreLeading false, a first or last separator stays
	 * visible.
	 */
	void validatePopUpSeparators(boolean ignoreLeading)
	{
		Component[] comps = this.getComponents();
		// Forward pass over A, separator, hidden B, separator, C: the first separator is shown.
		// Hidden B does not clear the flag, so the second separator is hidden.
		boolean wasSeparator = ignoreLeading;
		
		for (int i = 0; i < comps.length; i++)
		{
			
			final Component comp = comps[i];
			if(comp instanceof JSeparator)
			{
				if(wasSeparator)
				{
					comp.setVisible(false);
				}
				else
				{
					comp.setVisible(true);
				}
				wasSeparator = true;
			}
			else if(comp instanceof JMenu || comp instanceof JMenuItem)
			{
				// Only visible menus and items end a run of separators; other component types
				// leave the flag untouched.
				if(comp.isVisible()) wasSeparator = false;
			}
		}
		
		wasSeparator = ignoreLeading;
		// Walks back from the last child, stopping at the first visible non-separator. It never
		// reaches index 0, which the forward pass already handled.
		for (int i = comps.length - 1; i > 0; --i)
		{
			final Component comp = comps[i];
			if(comp instanceof JSeparator)
			{
				if(wasSeparator)
				{
					comp.setVisible(false);
				}
				else
				{
					comp.setVisible(true);
					wasSeparator = true;
				}
			}
			else
			{
				if(comp.isVisible())
				{
					break;
				}
			}
		}		
		
	}
}
