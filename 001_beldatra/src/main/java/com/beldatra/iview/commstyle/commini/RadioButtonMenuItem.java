/*
 * A radio-button menu item configured from a DescContainer description: label, tooltip, mnemonic,
 * icon, accelerator, checked state, serial number and button group. Its behaviour comes from
 * either an AuthorityAction class created by reflection or a command string. updateMenuItem,
 * called by the owning popup or menu, refreshes enabled and visible state from the action if one
 * exists. Otherwise it uses the CommandManager authority view for the command. The static
 * factories pick this class or AppRadioButtonMenuItem depending on the user's load style.
 */
package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.iview.commstyle.commandmng.authority.ActionManager;
import com.beldatra.iview.commstyle.commandmng.authority.AuthorityAction;
import com.beldatra.iview.commstyle.commandmng.authority.AuthorityView;
import com.beldatra.iview.commstyle.commini.foldingmenus.FoldingRBMenuItem;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.framework.applicationmanagement.AppRadioButtonMenuItem;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.util.log.IviewLogger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.KeyStroke;

public class RadioButtonMenuItem extends FoldingRBMenuItem implements IUIObjState , IComminiProperties{
	private static IviewLogger logger = IviewLogger.getLogger(RadioButtonMenuItem.class, "IVIEW");
	
	private DescContainer m_desc;
	/**
	 * Set by initAction when the description names an action class; it takes precedence over the
	 * command in updateMenuItem.
	 */
	private AuthorityAction menuItemAction = null;
	/**
	 * Filled lazily by updateMenuItem from the CommandManager when only a command is defined.
	 */
	private AuthorityView authorityViewAction = null;
	/**
	 * True once a command is read from the description; initAction and setAction check it to
	 * decide how an action is applied.
	 */
	private boolean commandDefined = false;
	
	private String command=null;
	private String secondaryID=null;
	
	/**
	 * Creates a blank instance of <code>RadioButtonMenuItem</code>.
	 */
	public RadioButtonMenuItem(){
		m_desc = new DescContainer();
	}
	
	public String getID(){
		return m_desc.getDescName();
	}
	
	/**
	 * Any exception while reading the item yields "noGroup", so all such items share one
	 * ButtonGroup in PopupMenu's buttonGroupHash.
	 */
	public String getButtonGroup(){
		
		String buttonGrp = null;
		try{
			buttonGrp = m_desc.getParasItem("buttonGroup").getValue();
		}catch(Exception e){
			buttonGrp="noGroup";
			}
			
			return buttonGrp;
		}
	
	public RadioButtonMenuItem(DescContainer dc) throws UIObjectDescriptionNotCorrectException{
		try{
	
			if(!"JMenuItem".equals(dc.getParasItem("type").getValue()))
			{
				logger.trace("descContainer is not JMenuItem type");
			}
			
			m_desc = dc;		
			// The root parent supplies localized strings; when a key has no resource, the raw name
			// is used as the label, and the tooltip is handled the same way.
			CommStyleInfo styleInfo = (CommStyleInfo)dc._getRootParent();
			
			String name = m_desc.getParasItem("name").getValue();
			String whichName = styleInfo.getResString(name);
			
			setName(name);
			
			if (whichName != null){
				setText(whichName);
			}
			else{
				setText(name);
			}
			
			command=m_desc.getParasItemValue("command");
			if (command!=null){
				setActionCommand(command);
				commandDefined=true;
			}
			
			secondaryID=m_desc.getParasItemValue("secondaryid");
			// Must follow the command lookup, because initAction reads commandDefined.
			initAction();
			
			String mnemonic = m_desc.getParasItemValue("mnemonic");
			
			if (mnemonic!=null && mnemonic.trim().length() > 0){
				// Only the first character of the mnemonic value is used.
				this.setMnemonic(mnemonic.charAt(0));
			}
						
			String tooltip = null;							
			tooltip = m_desc.getParasItemValue("description");
			
			if (tooltip != null){
				String tooltiptext = styleInfo.getResString(tooltip);
				if (tooltiptext != null){
					setToolTipText(tooltiptext);
				}
				else{
					setToolTipText(tooltip);
				}        				
			}
			
			Icon icon = null;
			String ico_name = null;
			try{
				ico_name = m_desc.getParasItem("icon").getValue();
			}catch(Exception e){
				ico_name=null;
			}
			
			if (ico_name != null){
				icon=ResourceMng.getInstance().getIconDirect(ico_name);
				setIcon(icon);
			}
			
			
			String accelerator = null;
			try{
				accelerator = m_desc.getParasItem("accelerator").getValue();
			}catch(Exception e){
				accelerator=null;
			}
			
			if (accelerator!=null)
				setAccelerator(KeyStroke.getKeyStroke(accelerator));
			
			String checkedstring=null;
		
			try{
				checkedstring = m_desc.getParasItem("checked").getValue();
				// Only the exact, case-sensitive string "true" selects the item.
				setSelected("true".equals(checkedstring));
			}catch(Exception e){
				logger.debug("State is not defined for Radiobutton");
			}
		
		}catch(Exception e){
			// Any failure, including a missing name item or a non-AuthorityAction class, becomes
			// UIObjectDescriptionNotCorrectException.
			throw new UIObjectDescriptionNotCorrectException("RadioButtonMenuItem:UI Object can not be create from the Description, check your Style file ");
		}

	}    	
	
	protected void initAction(){
		
		String actionName=null;
		if (m_desc.getParasItem("action")!=null){
			actionName=m_desc.getParasItem("action").getValue();
			
		}
		
		if (actionName!=null){
			Object actionObj=null;
			try{
				actionObj=Class.forName(actionName).newInstance();
				// A failed lookup or instantiation leaves menuItemAction null, and setAction then
				// returns without change. A cast failure propagates to the constructor.
				menuItemAction=(AuthorityAction)actionObj;
				menuItemAction.setSource(this);
			}catch (ClassNotFoundException e){
				logger.trace(e);
			}catch (InstantiationException e){
				logger.trace(e);
			}catch (IllegalAccessException e){
				logger.trace(e);
			}
			//no command is defined
			if (!commandDefined){
				setAction(menuItemAction);
			}
		}		
	}
	
	public void setMnemonic(char mnemonic){
		
		String whichname = this.getText();		
		super.setMnemonic(mnemonic);		
		// For the text "Open(O)" and mnemonic 'O', the text matches the pattern, so index 7-2 = 5,
		// the O inside the parentheses, is underlined rather than the first O.
		String regex=".*\\("+mnemonic+"\\)";    		
		if (whichname !=null && (whichname.toLowerCase().matches(regex) || whichname.toUpperCase().matches(regex))){
			setDisplayedMnemonicIndex(whichname.length()-2); //highlight the mnemonic
		} 
		
	}    			
	
	public static Object getUIObject(DescContainer dc){
		Object t = null;
		try{
			// The traditional load style creates this class; any other style creates
			// AppRadioButtonMenuItem. On error it logs and returns null.
			if (FrameworkCommandProcessor.getInstance().getUserLoadStyle()==FrameworkCommandProcessor.LoadStyle.traditional){
				t = new RadioButtonMenuItem(dc);
			}else{
				t = new AppRadioButtonMenuItem(dc);
			}
			
		}catch(Exception e){
			logger.error(e.getMessage());
		}
		
		return t;	
	}
	
	public static Object getPortalPopupUIObject(DescContainer dc){
		
		AppRadioButtonMenuItem ifc = null;
		try{
			// Returns an item only in the application load style when showInPortalPanel is "true",
			// ignoring case; otherwise it returns null.
			if ((FrameworkCommandProcessor.getInstance().getUserLoadStyle()==FrameworkCommandProcessor.LoadStyle.application)&&("true".equalsIgnoreCase(dc.getParasItemValue("showInPortalPanel")))){
				ifc = new AppRadioButtonMenuItem(dc);
			}
		}catch(Exception e){
			logger.error(e.getMessage());
		}
		return ifc;
	}
	
	public String getState(String appearance){    	
		return m_desc.getParasItemValue(appearance);
	}
	
	public boolean setState(String appearance, String value){    	    	
		// Writes the value back into the description and always reports success.
		m_desc.setParasItem(appearance, value, true);
		return true;
	}
	
	public String getParaValue(String appearance) {
		
		return m_desc.getParasItemValue(appearance);
		
	}
	
	public int getSerialNumber()
	{
		// Reads the digits after the last hyphen, so "menu-12" gives 12 and "7" gives 7. A missing
		// or blank value gives -1, and unparsable text is logged and also gives -1.
		String sSerialNumber = m_desc.getParasItemValue("serialnumber");
		if (sSerialNumber == null  || sSerialNumber.trim().length() == 0)
			return -1;
		int pos = -1;
		pos = sSerialNumber.lastIndexOf("-");
		if (pos != -1)
		{
			sSerialNumber = sSerialNumber.substring(pos+1);
		}
		try
		{
			int serialNumber = Integer.parseInt(sSerialNumber);
			return serialNumber;
		}
		catch(Exception e)
		{
			logger.error("sSerialNumber=" + sSerialNumber);
			logger.trace(e.getMessage(), e);
			return -1;
		}
		
	}
	public void setAction(Action action){
		if (null == action){
			return;
		}
		
		if (this.commandDefined){
			super.setAction(action);
			// In the command case the action is assumed to be an AuthorityAction.
			ActionManager.configActionToButton(this,(AuthorityAction)action);
		}
		else{
			
			// super.setAction replaces text, icon, tooltip and keys with the action's own
			// properties, so the values taken from the description are saved here and put back
			// afterwards.
			Icon icon = this.getIcon();
			String text = this.getText();
			String tip = this.getToolTipText();
			int mnemonic = this.getMnemonic();
			KeyStroke accelKey = this.getAccelerator();
			
			super.setAction(action);
			
			this.setText(text);
			this.setMnemonic(mnemonic);
			if (null != accelKey){
				this.setAccelerator(accelKey);
			}
			
			if (null != tip){
				this.setToolTipText(tip);
			}
			
			if (null != icon){
				this.setIcon(icon);
			}
		}
	}
	
	public AbstractAction getMenuItemAction(){
		return menuItemAction;
	}
	
	public AuthorityView getMenuItemView(){
		return authorityViewAction;
	}
	
	public boolean isCommandDefined(){
		return commandDefined;
	}
	
	public void updateMenuItem(){
		
		try{
			// An action takes precedence over a command. With only a command, the item is enabled
			// only when both the authority view and the security check allow it, and it is left
			// unchanged if no view is registered.
			if (this.menuItemAction!=null){
				this.setEnabled(menuItemAction.isActionEnabled());
				this.setVisible(menuItemAction.isActionVisible());
			}else if (this.commandDefined){
				CommandManager cm=CommandManager.getInstance();
				authorityViewAction=cm.getAuthorityViewAction(this.command);
				
				if (null !=authorityViewAction){
					boolean bState = cm.securityInfoCheck(this.command);
					this.setEnabled(authorityViewAction.isEnabled(this.command) && bState);		
					this.setVisible(authorityViewAction.isVisible(this.command));
				}			
			}else{
				logger.trace("no authority action or command  is defined for menu itme");
			}
		}catch (Throwable e){
			logger.trace("Iview Handled Error while updating Radio Button item" + this.getName(),e);
		}
		
	}
	
	public String getSecondaryId(){
		return this.secondaryID;
	}
	
	public char getMnemonicRadioButton(){
		
		// Returns the char 0 when no mnemonic is described.
		String mnemonic = "";
		mnemonic = m_desc.getParasItemValue("mnemonic");
		
		if (mnemonic!=null && mnemonic.trim().length() > 0){
			return mnemonic.charAt(0);
		}
		return 0;
		
	}
	
}
