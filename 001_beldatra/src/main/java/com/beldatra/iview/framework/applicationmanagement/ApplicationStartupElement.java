package com.beldatra.iview.framework.applicationmanagement;

import com.beldatra.iview.framework.util.IStartupElement;

/**
 * A startup element of an application: a plugin (type 1), a feature (2) or a product lib (3).
 * Two elements are equal when name and type are.
 */
public class ApplicationStartupElement implements IStartupElement
{
    private String name;

    private int type;

    public ApplicationStartupElement(String name, int type)
    {
        this.name = name;
        this.type = type;
    }

    public String getName()
    {
        return name;
    }

    public int getType()
    {
        return type;
    }

    public boolean equals(Object obj)
    {
        if (!(obj instanceof ApplicationStartupElement))
        {
            return false;
        }
        ApplicationStartupElement other = (ApplicationStartupElement) obj;
        return type == other.type && (name == null ? other.name == null : name.equals(other.name));
    }

    public int hashCode()
    {
        return (name == null ? 0 : name.hashCode()) * 31 + type;
    }
}
