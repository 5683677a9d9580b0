package com.beldatra.iview.framework.applicationmanagement;

import com.beldatra.iview.commstyle.commandmng.CommandSource;
import com.beldatra.iview.commstyle.commandmng.authority.AuthorityAction;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * Class to store the command to be executed at the start of application.
 */
class StartupCommand
{
    /**
     * invokeStartupCommand never reads the type; only the value decides what runs.
     */
    public enum StartupCommandType
    {
        COMMAND,
        ACTION,
        EXECUTABLE
    };
    private StartupCommandType type = null;
    private String value = null;
    private boolean isBlankFrame = true;
    private static IviewLogger logger = IviewLogger.getLogger(StartupCommand.class,"IVIEW");
    
    /**
     * Constructor
     * @param type Type of the Command
     * @param value Value, AuthorityAction class name if type is ACTION
     * @param isBlankFrame Indiacate if blank frame to show before this command be shown
     */
    StartupCommand(StartupCommandType type,String value,boolean isBlankFrame)
    {
        this.type = type;
        this.value = value;
        this.isBlankFrame = isBlankFrame;        
    }
    
    /**
     * @return Returns the type.
     */
    public StartupCommandType getType()
    {
        return type;
    }

    /**
     * @return Returns the value.
     */
    public String getValue()
    {
        return value;
    }

    /**
     * @return Returns the isBlankFrame.
     */
    public boolean isBlankFrame()
    {
        return isBlankFrame;
    }
    
    /**
     * This method will invoke the Actions, if any.
     */
    public void invokeStartupCommand()
    {
        // A throwaway button carries the value as its action command and becomes the source the
        // action is bound to.
        JButton button = new JButton();
        button.setActionCommand(this.getValue());
        CommandSource source = new CommandSource(button);
        ActionEvent actionEvent = new ActionEvent(source,ActionEvent.ACTION_PERFORMED,null);
        AuthorityAction fileMenuItemHandler = initActionClass(button);
        if(null != fileMenuItemHandler)
        {
        	// A disabled or invisible action is skipped silently, with no log entry.
        	if(false == fileMenuItemHandler.isActionEnabled() || false == fileMenuItemHandler.isActionVisible())
        		return;
        	
            fileMenuItemHandler.actionPerformed(actionEvent);
        }
        else
        {
            logger.trace("Action class is null");
        }
    }
    
    /**
     * This method will intialize the class object based on the class represented by the value.
     * @param menuItem The component which is passed onto the class to be initialized 
     * @return AuthorityAction The handler for the actioncommand
     */
    private AuthorityAction initActionClass(JComponent menuItem)
    {
        AuthorityAction classObj = null;
        // A null value gives a null handler, which the caller only traces.
        if(null != value)
        {
               
                try
                {
                    Class classRef = null;
                    classRef = Class.forName(value);
                    // The named class needs a public no-argument constructor and must implement
                    // AuthorityAction, or the cast fails here.
                    classObj = (AuthorityAction)classRef.newInstance();
                    classObj.setSource(menuItem);
                }
                catch(Throwable e)
                {
                    // Catching Throwable also absorbs class loading and linkage errors; every
                    // failure is only traced and gives null.
                    logger
                    	.trace("Class is not initialized :"   + e);
                    return null;
                }
            
        }
        return classObj;
    }
}
