/*
 * Builds a toolbar push button from a DescContainer description and ties its enabled and visible
 * state to permission checks. The constructor reads the same parameters as the toggle button and
 * fetches the command's authority view at once. For plugin descriptions, it loads icons from the
 * plugin's own resources. Construction errors are not caught, so they reach getUIObject's caller.
 * updateToolBarButton later refreshes state from the loaded action, or failing that from
 * CommandManager, while "isSelected" keeps the user's own choice to show the button.
 */
package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.commstyle.commandmng.CommandManager;
import com.beldatra.iview.commstyle.commandmng.authority.ActionManager;
import com.beldatra.iview.commstyle.commandmng.authority.AuthorityAction;
import com.beldatra.iview.commstyle.commandmng.authority.AuthorityView;
import com.beldatra.iview.commstyle.commini.xmlbind.PARA;
import com.beldatra.iview.commstyle.commini.xmlbind.VALUE;
import com.beldatra.iview.commstyle.resource.ResourceMng;
import com.beldatra.iview.util.adapter.TypeConverter;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;

public class ToolBarButton extends BorderlessButton implements ICustomize, IComminiProperties
{
    private static IviewLogger logger = IviewLogger.getLogger(ToolBarButton.class, "IVIEW");

    private DescContainer m_desc;

    private CommStyleInfo commInfo = null;

    private static final int ICON_SIZE = 24;

    /**
     * Suffix inserted before an icon's extension to name its disabled variant. ToggleButton uses
     * it too.
     */
    static final String DISABLE_STR = "_disable";

    private AuthorityView authorityViewAction = null;

    private AuthorityAction toolBarButtonAction = null;

    private boolean commandDefined = false;

    /**
     * Integer.MIN_VALUE means not yet parsed. The first getSerialNumber call replaces it, and the
     * value is fixed from then on.
     */
    private int serialNumber = Integer.MIN_VALUE;

    /**
     * Set only from the "command" parameter in the constructor.
     */
    String command = null;

    /**
     * Leaves commInfo and the loaded action null and no command set, so updateToolBarButton only
     * logs a trace.
     */
    public ToolBarButton()
    {
        m_desc = new DescContainer();
    }

    public static Object getUIObject(DescContainer paramDesc)
    {
        // Has no try, so any exception from the constructor reaches the caller instead of giving
        // null.
        return new ToolBarButton(paramDesc);
    }

    public ToolBarButton(DescContainer paramDesc)
    {
        if(!"AbstractButton".equals(paramDesc.getParasItemValue("type")))
        {
            logger.trace("descContainer is not AbstractButton type");
        }
        this.m_desc = paramDesc;

        // Throws ClassCastException if the root is not a CommStyleInfo, and nothing in this
        // constructor catches it.
        commInfo = (CommStyleInfo)paramDesc._getRootParent();

        // "isSelected" is the user's choice to show the button.
        boolean isSelected = TypeConverter.toBoolean(m_desc.getParasItemValue("isSelected"), true);
        setVisible(isSelected);

        String name = null;
        name = paramDesc.getParasItemValue("name");
        setName(name);
        command = null;
        command = paramDesc.getParasItemValue("command");
        if(command != null)
        {
            commandDefined = true;
            setActionCommand(command);
            // Fetched now so getAuthorityViewAction has a value before the first refresh.
            // updateToolBarButton fetches it again.
            this.authorityViewAction = CommandManager.getInstance().getAuthorityViewAction(command);
        }
        String actionClassName = null;
        actionClassName = paramDesc.getParasItemValue("action");

        if(actionClassName != null)
        {
            try
            {
                // A class that is not an AuthorityAction throws ClassCastException, which the
                // catches below do not handle.
                this.toolBarButtonAction = (AuthorityAction)Class.forName(actionClassName).newInstance();
                this.toolBarButtonAction.setSource(this);
            }
            catch(ClassNotFoundException e)
            {
                logger.trace(e);
            }
            catch(InstantiationException e)
            {
                logger.trace(e);
            }
            catch(IllegalAccessException e)
            {
                logger.trace(e);
            }

            // The action is installed only when no command is set. If loading failed, null is
            // installed.
            if(!commandDefined)
            {
                setAction(toolBarButtonAction);
            }
        }
        String description = null;
        description = paramDesc.getParasItemValue("description");
        if(description == null)
        {
            description = name;
        }

        String resourceDescr = null;
        // The text is tried as a resource key first and shown as-is when no resource string is
        // found.
        resourceDescr = commInfo.getResString(description);
        if(resourceDescr != null)
        {
            setToolTipText(resourceDescr);
        }
        else
        {
            setToolTipText(description);
        }

        Icon icon = null;
        String sIcon = null;
        sIcon = paramDesc.getParasItemValue("icon");
        if(sIcon != null)
        {
            try
            {
    	        icon = ResourceMng.getInstance().getIconDirect(sIcon);

                // plugin icons come from the plugin's own resources
                boolean isPlugin = null != commInfo && null != commInfo.getPluginName();
                // For plugin descriptions, the plugin's resource replaces the directly loaded
                // icon, and below it replaces the disabled icon as well.
                if(isPlugin)
                {
                    icon = commInfo.getResource().getIcon(sIcon);
                }

                // disabled icon: "_disable" inserted before the file extension
                int realLength;
                // e.g. "save.gif" gives realLength 4 and the disabled name "save_disable.gif".
                // Without a '.', the suffix is appended at the end of the name.
                realLength = sIcon.lastIndexOf(".") < 0 ? 0 : sIcon.length() - sIcon.lastIndexOf(".");
                String disableIconName = sIcon.substring(0, sIcon.length() - realLength) + DISABLE_STR + sIcon.substring(sIcon.length() - realLength, sIcon.length());
                Icon disableIcon = ResourceMng.getInstance().getIconDirect(disableIconName);
                if(isPlugin)
                {
		            disableIcon = commInfo.getResource().getIcon(disableIconName);
	            }

                // A missing disabled variant leaves Swing's default disabled rendering of the
                // normal icon.
                if(disableIcon != null)
                {
                    setDisabledIcon(disableIcon);
                }
                setIcon(icon);
            }
            catch(Exception ex)
            {
                logger.trace("Exception while setting the image for the toolbar item (ToolBarButton): " + ex);
            }
            // Set whenever an icon name is given, even if loading the icon failed.
            setPreferredSize(new Dimension(ICON_SIZE, ICON_SIZE));
        }
        super.setUI(new ToolBarButtonUI());


    }

    public boolean isUserSelected()
    {
        return TypeConverter.toBoolean(m_desc.getParasItemValue("isSelected"), true);
    }

    public void setUserSelected(boolean selected)
    {
        Action pluginAction = this.getAction();
        boolean enabled = true;
        if(pluginAction != null)
        {
            if(pluginAction instanceof AuthorityAction)
            {
                enabled = ((AuthorityAction)pluginAction).isVisible();
            }
        }
        this.setVisible(selected && enabled);
        // Stores the requested flag, not the combined result, so hiding for permission never
        // overwrites the user's choice.
        m_desc.setParasItem("isSelected", String.valueOf(selected), true);
    }

    public String getID()
    {
        return m_desc.getDescName();
    }

    public String getName()
    {
        return m_desc.getParasItemValue("name");
    }

    /**
     * Exposes any description parameter by key, read fresh on each call.
     */
    public String getState(String id)
    {
        return m_desc.getParasItemValue(id);
    }

    public boolean setState(String id, String state)
    {
        // Writes the value straight into the description and always reports success.
        m_desc.setParasItem(id, state, true);

        return true;
    }

    public int getSerialNumber()
    {
        if(serialNumber != Integer.MIN_VALUE)
        {
            return serialNumber;
        }
        // Set before parsing so that a missing, blank or unparseable value leaves -1 cached.
        serialNumber = -1;
        String sSerialNumber = m_desc.getParasItemValue("serialnumber");
        if(sSerialNumber == null || sSerialNumber.trim().length() == 0)
        {
            return serialNumber;
        }

        // only the part after the last '-' is the number
        int lastPos = sSerialNumber.lastIndexOf("-");
        // For example "tb-12" becomes "12" and parses to 12.
        if(lastPos != -1)
        {
            sSerialNumber = sSerialNumber.substring(lastPos + 1);
        }

        try
        {
            serialNumber = Integer.parseInt(sSerialNumber);
        }
        catch(Exception ex)
        {
            logger.error("sSerialNumber=" + sSerialNumber);
            logger.trace(ex.getMessage(), ex);
        }

        return serialNumber;
    }

    public void setAction(Action toolBarButtonAction)
    {
        super.setAction(toolBarButtonAction);
        // The cast throws ClassCastException for any Action that is not an AuthorityAction.
        ActionManager.configActionToButton(this, (AuthorityAction)toolBarButtonAction);
    }

    public void updateToolBarButton()
    {
        try
        {
            // A loaded action takes precedence over a command. With neither, nothing changes.
            if(toolBarButtonAction != null)
            {
                setEnabled(toolBarButtonAction.isActionEnabled());
                setVisible(toolBarButtonAction.isActionVisible() && isUserSelected());
            }
            else if(commandDefined)
            {
                CommandManager commandManager = CommandManager.getInstance();
                // Looked up again on each refresh. A null view leaves the current state untouched.
                this.authorityViewAction = commandManager.getAuthorityViewAction(command);
                if(null != authorityViewAction)
                {
                    boolean isAllowed = commandManager.securityInfoCheck(command);
                    // Enabled needs both the view's rule and the security check. Visible, below,
                    // needs the view's rule and the user's choice.
                    setEnabled(authorityViewAction.isEnabled(command) && isAllowed);
                    setVisible(authorityViewAction.isVisible(command) && isUserSelected());
                }
            }
            else
            {
                logger.trace("no authority action or command  is defined for menu itme");
            }
        }
        catch(Throwable t)
        {
            logger.trace("Iview Handled Error while updating Toolbar button" + this.getName(), t);
        }

    }

    public AbstractAction getToolBarButtonAction()
    {
        return (AbstractAction)toolBarButtonAction;
    }

    AuthorityView getAuthorityViewAction()
    {
        return authorityViewAction;
    }

    protected PARA getPara(String key)
    {
        return m_desc.getParasItem(key);
    }

    /**
     * Never returns null: a missing parameter or value array gives an empty list, and null entries
     * are skipped.
     */
    public List<String> getVisibleAppIDs()
    {
        List<String> visibleApps = new ArrayList<String>();
        PARA para = getPara("visibleApps");
        if(null != para)
        {
            VALUE[] values = para.getVALUE();
            if(null != values)
            {
                for(VALUE value : values)
                {
                    if(null != value.getValue())
                    {
                        visibleApps.add(value.getValue());
                    }
                }
            }
        }
        return visibleApps;
    }

    public void setVisible(boolean aFlag)
    {
        super.setVisible(aFlag);
    }

}
