/*
 * Builds a toolbar toggle button from a DescContainer description and keeps its visibility and
 * enabled state in line with permissions. The constructor reads parameters for visibility, name,
 * command, an action class loaded by name, tooltip, icons and initial check state. It turns any
 * runtime failure into UIObjectDescriptionNotCorrectException. Afterwards, updateToggleButton
 * refreshes state from the loaded action, or, when only a command is set, from CommandManager's
 * authority view and security check. The "isSelected" parameter records the user's own choice to
 * show the button and is combined with permission results whenever visibility is set.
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

public class ToggleButton extends BorderlessToggleButton implements ICustomize, IComminiProperties
{
    private static IviewLogger logger = IviewLogger.getLogger(ToggleButton.class, "IVIEW");

    private DescContainer m_desc;

    /**
     * Root of the description tree, used to look up the tooltip's resource string.
     */
    private CommStyleInfo commInfo = null;

    private static final int ICON_SIZE = 24;

    /**
     * Loaded reflectively from the "action" parameter. It stays null when that parameter is absent
     * or loading fails, which sends updateToggleButton down the command path.
     */
    private AuthorityAction toggleButtonAction = null;

    /**
     * Filled only by updateToggleButton's command path, so it is null before that runs.
     */
    private AuthorityView authorityViewAction = null;

    private boolean commandDefined = false;

    private String command = null;

    public String getID()
    {
        return m_desc.getDescName();
    }

    public String getName()
    {
        return m_desc.getParasItemValue("name");
    }

    /**
     * A missing parameter yields the fixed name "noGroup" rather than null.
     */
    public String getButtonGroup()
    {
        String buttonGroup = null;
        buttonGroup = m_desc.getParasItemValue("buttonGroup");
        if(buttonGroup == null)
        {
            buttonGroup = "noGroup";
        }
        return buttonGroup;
    }

    public ToggleButton(DescContainer paramDesc) throws UIObjectDescriptionNotCorrectException
    {
        super();

        try
        {
            String type = paramDesc.getParasItemValue("type");
            // A wrong or missing type is only traced, and construction continues.
            if(!"AbstractButton".equals(type))
            {
                logger.trace("descContainer is not AbstractButton type");
            }

            this.m_desc = paramDesc;

            // The cast throws ClassCastException if the root is not a CommStyleInfo. The catch at
            // the end turns that into UIObjectDescriptionNotCorrectException.
            commInfo = (CommStyleInfo)paramDesc._getRootParent();

            // "isSelected" is the user's choice to show the button, not its toggle state. The
            // toggle state comes from "checked" further down.
            boolean isSelected = TypeConverter.toBoolean(paramDesc.getParasItemValue("isSelected"), true);
            setVisible(isSelected);

            String name;
            name = null;
            name = paramDesc.getParasItemValue("name");
            setName(name);

            command = null;
            command = paramDesc.getParasItemValue("command");
            // A command is carried in action events through setActionCommand. It also keeps the
            // loaded action from being installed with setAction below.
            if(command != null)
            {
                commandDefined = true;
                setActionCommand(command);
            }

            String actionClassName = null;

            if(paramDesc.getParasItem("action") != null)
            {
                actionClassName = paramDesc.getParasItem("action").getValue();
            }

            if(actionClassName != null)
            {
                AuthorityAction action = null;
                try
                {
                    // Needs a public no-argument constructor. A class that is not an
                    // AuthorityAction throws ClassCastException, which is not caught here and ends
                    // in the outer catch.
                    action = (AuthorityAction)Class.forName(actionClassName).newInstance();
                    toggleButtonAction = action;
                    toggleButtonAction.setSource(this);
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

                // Runs only without a command, with null if loading failed.
                if(!commandDefined)
                {
                    setAction(toggleButtonAction);
                }
            }
            String description = null;
            description = paramDesc.getParasItemValue("description");
            // Without a description, the name doubles as the tooltip key.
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

                    // disabled icon: "_disable" inserted before the file extension
                    int realLength;
                    // Uses the first '.', so "save.gif" gives realLength 4 and "save_disable.gif",
                    // while "a.b.gif" gives "a_disable.b.gif". With no '.', indexOf is -1 and
                    // realLength exceeds the length, so substring throws and the catch leaves both
                    // icons unset.
                    realLength = sIcon.length() - sIcon.indexOf(".");
                    String disableIconName = sIcon.substring(0, sIcon.length() - realLength) + ToolBarButton.DISABLE_STR + sIcon.substring(sIcon.length() - realLength, sIcon.length());
                    Icon disableIcon = ResourceMng.getInstance().getIconDirect(disableIconName);
                    if(disableIcon != null)
                    {
                        setDisabledIcon(disableIcon);
                    }
                    setIcon(icon);
                }
                catch(Exception ex)
                {
                    logger.trace("Exception while setting the image for the toolbar item(ToggleButton) : " + ex);
                }
                // Applied whenever an icon name is given, even if loading the icon failed.
                setPreferredSize(new Dimension(ICON_SIZE, ICON_SIZE));
            }

            // The initial pressed state of the toggle comes from "checked".
            boolean checked = TypeConverter.toBoolean(paramDesc.getParasItemValue("checked"), false);
            setSelected(checked);
        }
        catch(Exception ex)
        {
            logger.trace(ex.getMessage(), ex);
            throw new UIObjectDescriptionNotCorrectException("ToggleButton:UI Object can not be create from the Description, " + "check your Style file ");
        }

        // Reached only when the try block completes, since the catch always throws.
        super.setUI(new ToggleButtonUI());
    }

    AuthorityView getAuthorityViewAction()
    {
        return authorityViewAction;
    }

    /**
     * Swallows construction failures: it logs the message and returns null.
     */
    public static Object getUIObject(DescContainer m_desc)
    {
        ToggleButton ob = null;
        try
        {
            ob = new ToggleButton(m_desc);
        }
        catch(Exception ex)
        {
            logger.error(ex.getMessage());
        }
        return ob;
    }

    public boolean isUserSelected()
    {
        // Read from the description on every call, so it reflects the latest setUserSelected.
        return TypeConverter.toBoolean(m_desc.getParasItemValue("isSelected"), true);
    };

    public void setUserSelected(boolean selected)
    {
        // getAction is non-null only after setAction, which the constructor calls only when no
        // command is set. For command buttons, permission does not limit visibility here.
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
    };

    /**
     * Parses anew on every call. Missing, blank or unparseable values give -1, and "tb-3" gives 3.
     */
    public int getSerialNumber()
    {
        String sSerialNumber = m_desc.getParasItemValue("serialnumber");
        if(sSerialNumber == null || sSerialNumber.trim().length() == 0)
        {
            return -1;
        }

        // only the part after the last '-' is the number
        int lastPos = sSerialNumber.lastIndexOf("-");
        if(lastPos != -1)
        {
            sSerialNumber = sSerialNumber.substring(lastPos + 1);
        }

        try
        {
            return Integer.parseInt(sSerialNumber);
        }
        catch(Exception ex)
        {
            logger.error("sSerialNumber=" + sSerialNumber);
            logger.trace(ex.getMessage(), ex);
            return -1;
        }
    }

    public void setAction(Action toggleButtonAction)
    {
        super.setAction(toggleButtonAction);
        // The cast throws ClassCastException for any Action that is not an AuthorityAction.
        ActionManager.configActionToButton(this, (AuthorityAction)toggleButtonAction);
    }

    public void updateToggleButton()
    {
        try
        {
            // A loaded action takes precedence over a command. With neither, nothing changes.
            if(toggleButtonAction != null)
            {
                setVisible(toggleButtonAction.isActionVisible() && isUserSelected());
                setEnabled(toggleButtonAction.isActionEnabled());
            }
            else if(isCommandDefined())
            {
                CommandManager commandManager = CommandManager.getInstance();
                // Looked up again on each refresh. A null view leaves the button's current state
                // untouched.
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
            logger.trace("Iview Handled Error while updating ToggleButton item" + this.getName(), t);
        }

    }

    public AbstractAction getToggleButtonAction()
    {
        return (AbstractAction)toggleButtonAction;
    }

    public boolean isCommandDefined()
    {
        return commandDefined;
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

}
