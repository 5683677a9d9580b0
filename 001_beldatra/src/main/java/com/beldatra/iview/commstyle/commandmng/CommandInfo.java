package com.beldatra.iview.commstyle.commandmng;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One command definition as serialized to the commands cache: its id, its module id and its other
 * parameters by name.
 */
public class CommandInfo implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String commandId;

    private String moduleId;

    private final HashMap<String, String> otherParaList = new HashMap<String, String>();

    public String getCommandId()
    {
        return commandId;
    }

    public void setCommandId(String commandId)
    {
        this.commandId = commandId;
    }

    public String getModuleId()
    {
        return moduleId;
    }

    public void setModuleId(String moduleId)
    {
        this.moduleId = moduleId;
    }

    public void setOtherParaList(String name, String value)
    {
        otherParaList.put(name, value);
    }

    public Map<String, String> getOtherParaList()
    {
        return otherParaList;
    }
}
