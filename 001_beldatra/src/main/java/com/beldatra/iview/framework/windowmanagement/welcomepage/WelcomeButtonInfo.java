/*
 * Wraps a WelcomeTextButton, reached through getButton, and forwards its command, action, serial
 * number and plugin name. The workbench id, properties and grid indexes exist only on a
 * DraggableButton. For any other button the getters return "", an empty Properties or 0, and the
 * setters do nothing. Static helpers build an executable-link button from plain values, clone an
 * existing entry into a new button, and copy fields between two existing entries.
 */
package com.beldatra.iview.framework.windowmanagement.welcomepage;

import com.beldatra.iview.commstyle.commandmng.authority.AuthorityAction;
import com.beldatra.iview.framework.windowmanagement.welcomepage.draggable.DraggableButton;
import com.beldatra.iview.framework.windowmanagement.welcomepage.exception.ButtonInfoException;
import com.beldatra.iview.util.log.IviewLogger;

import java.util.Properties;

/**
 * Specify button info.
 */
public class WelcomeButtonInfo extends ButtonInfo
{
	private static IviewLogger logger = IviewLogger.getLogger(WelcomeButtonInfo.class, "IVIEW");

	WelcomeButtonInfo ( WelcomeTextButton welcomeButton )
	{
		super(welcomeButton);
	}
	
	/**
	 * 获取工作台Id号
	 */
	public final String getWorkbenchId ()
	{
		String wbId = "";
		WelcomeTextButton button = getButton();
		if(button instanceof DraggableButton)
		{
			// A button that is not a DraggableButton reports the empty string as its workbench id.
			wbId= ((DraggableButton)button).getWorkbenchId();
		}
		return wbId;
	}
	
	/**
	 * 设置工作台Id号
	 * @param workbenchID
	 */
	public final void setWorkbenchId(String workbenchID)
	{
		WelcomeTextButton button = getButton();
		if(button instanceof DraggableButton)
		{
			((DraggableButton)button).setWorkbenchId(workbenchID);
		}
	}
	
	public final String getCommand ()
	{
		WelcomeTextButton button = getButton();
		return button.getCommand();
	}

    /**
     * 判断该按钮是不是exe
     */
    public final boolean isExecutable()
    {
        return getButton().isExecutable();
    }
    
	public AuthorityAction getAction()
	{
		WelcomeTextButton button = getButton();
		return button.getAction();
	}
	
	public String getActionName()
	{
		WelcomeTextButton button = getButton();
		return button.getActionName();
	}

    /**
     * set SerialNumber
     * @param serialNumber set SerialNumber
     */
    public void setSerialNumber(int serialNumber)
    {
        getButton().setSerialNo(serialNumber);
        // Changing the serial number also passes the button to the welcome page's modifylink, so a
        // new ordering is pushed out right away rather than only stored on the button.
        WelcomeManager.getWelcomePageReference().modifylink(getButton(), false);
    }
    
    /**
     * get SerialNumber
     * @return SerialNumber
     */
    public int getSerialNumber()
    {
        return getButton().getSerialNumber();
    }
	

	public void setProperty(String key, String value )
	{
		if(this.getButton() instanceof DraggableButton)
			((DraggableButton)this.getButton()).setProperty(key, value);	
	}
	public String getProperty ( String key ) 
	{
		String retValue = "";
		if(this.getButton() instanceof DraggableButton)
			retValue = ((DraggableButton)this.getButton()).getProperty(key);
		return retValue;
	}
   
	public Properties getProperties () 
	{ 
		// The new Properties is returned only when the button is not a DraggableButton; otherwise
		// the button's own Properties object is returned.
		Properties properties = new Properties();
		if(this.getButton() instanceof DraggableButton)
			properties = ((DraggableButton)this.getButton()).getProperties();
		return properties;
	}

	public void removeProperty ( String key) 
	{
		if(this.getButton() instanceof DraggableButton)
			((DraggableButton)this.getButton()).removeProperty(key);
	}
	
	public static WelcomeButtonInfo getExeWelcomeButtonInfo(
			String name, String description, String cmd, String iconPath)
			throws ButtonInfoException 
	{
		return getExeWelcomeButtonInfo(name, description, cmd, iconPath,false);
	}
	
	public static WelcomeButtonInfo getExeWelcomeButtonInfo(String name,
			String description, String cmd, String iconPath,
			boolean isInitialize) throws ButtonInfoException 
	{
		// A null, empty or whitespace-only name is rejected before any button is built.
		if (null == name || name.trim().length()==0) 
		{
			throw new ButtonInfoException("The name param cannot be empty");
		}
		
		// The descriptor produced by ExecutableLinkDialog.getExeDesc is turned into a UI object,
		// and the result is cast to DraggableButton.
		DraggableButton textButton = (DraggableButton)DraggableButton.getUIObject (
				ExecutableLinkDialog.getExeDesc(name,description,cmd,iconPath,Integer.MAX_VALUE) ) ;
		// initializeButton runs only when requested; the four-argument overload always passes
		// false.
		if(isInitialize)
		{
			textButton.initializeButton();
		}
		return  new WelcomeButtonInfo(textButton);
		
	}
	
	static WelcomeButtonInfo createClone(WelcomeButtonInfo buttonInfo) 
	{
		String name = buttonInfo.getFullName();
		String description = buttonInfo.getActualDescription();
		String command  = buttonInfo.getCommand();
		String iconPath  = buttonInfo.getImagePath();
		try 
		{
			
			// A null description is passed as "". Only name, description, command, icon path,
			// workbench id and ext info carry over to the clone.
			WelcomeButtonInfo buttonClone = WelcomeButtonInfo.getExeWelcomeButtonInfo(name,
					description==null?"":description, command, iconPath,false);
			
 
			buttonClone.setWorkbenchId(buttonInfo.getWorkbenchId());
			buttonClone.setExtButtonInfo(buttonInfo.getExtButtonInfo());
			return buttonClone;
		} 
		catch (ButtonInfoException e) 
		{
			// A blank name in the source makes getExeWelcomeButtonInfo throw; the clone then comes
			// back as null, so callers must check for it.
			logger.trace(e.getMessage(), e);
			return null;
		}
	}
	
	static void copyButtonInfo( WelcomeButtonInfo fromButtonInfo,WelcomeButtonInfo toButtonInfo )
	{
		// Unlike createClone, this writes into an existing entry and also carries the modified
		// workbench id and the menu id, but not the workbench id.
		toButtonInfo.setFullName(fromButtonInfo.getFullName());
		toButtonInfo.setDescription(fromButtonInfo.getActualDescription());
		toButtonInfo.setCommand(fromButtonInfo.getCommand());
		toButtonInfo.setImagePath(fromButtonInfo.getImagePath());
		toButtonInfo.setModifiedWBId(fromButtonInfo.getModifiedWBId());
		toButtonInfo.setExtButtonInfo(fromButtonInfo.getExtButtonInfo());
		toButtonInfo.setMenuID(fromButtonInfo.getMenuID());
	}
	
	final int getXIndex()
	{
		int ret = 0;
		// A button that is not a DraggableButton reports grid index 0, the same value as the first
		// column.
		if(this.getButton() instanceof DraggableButton)
			ret = ((DraggableButton)this.getButton()).getXIndex();
		return ret;
	}
	
	final int getYIndex()
	{
		int ret = 0;
		if(this.getButton() instanceof DraggableButton)
			ret = ((DraggableButton)this.getButton()).getYIndex();
		return ret;
	}

	String getExportedPluginName ()
	{
	    return getButton().getExportedPluginName();
	}
	
}
