package com.beldatra.iview.util.format;

import com.beldatra.iview.commstyle.resource.ResourceMng;

import java.util.MissingResourceException;

/**
 * A setting value with the name of its text in mainfrm/iview/util/Res; toString gives that text
 * (the name itself when the bundle lacks it), as combo boxes show it.
 */
public class ValueNamePair
{
    private final int value;

    private final String name;

    public ValueNamePair(int value, String name)
    {
        this.value = value;
        this.name = name;
    }

    public int getValue()
    {
        return value;
    }

    public String getName()
    {
        return name;
    }

    public boolean equals(Object obj)
    {
        if (!(obj instanceof ValueNamePair))
        {
            return false;
        }
        ValueNamePair pair = (ValueNamePair) obj;
        return value == pair.value && (name == null ? pair.name == null : name.equals(pair.name));
    }

    public int hashCode()
    {
        return value;
    }

    public String toString()
    {
        try
        {
            return ResourceMng.getInstance().getResourceBundleFromPropertyFile("mainfrm/iview/util/Res")
                .getString(name);
        }
        catch (MissingResourceException e)
        {
            return name;
        }
    }
}
