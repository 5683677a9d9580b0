/*
 * Wraps a Properties object as a ResourceBundle: handleGetObject and getKeys read straight from
 * it, and the encoding is only a label stored beside it.
 */
package com.beldatra.iview.commstyle.resource;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * A resource bundle over a Properties object already read with its encoding. A null Properties
 * gives an empty bundle.
 */
public class PropertyResourceBundleEx extends ResourceBundle
{
    private final Properties properties;

    /**
     * Set and read only through its accessors; lookups here do not use it.
     */
    private String encoding;

    public PropertyResourceBundleEx(Properties properties)
    {
        this.properties = properties;
    }

    public String getEncoding()
    {
        return encoding;
    }

    public void setEncoding(String encoding)
    {
        this.encoding = encoding;
    }

    protected Object handleGetObject(String key)
    {
        // A null result makes ResourceBundle.getObject try the parent bundle, and then throw
        // MissingResourceException.
        return properties == null ? null : properties.getProperty(key);
    }

    public Enumeration<String> getKeys()
    {
        if (properties == null)
        {
            return Collections.emptyEnumeration();
        }
        // propertyNames is typed Enumeration<?>, so the raw cast is needed to return
        // Enumeration<String>; it also lists keys from the Properties defaults.
        return (Enumeration<String>) (Enumeration) properties.propertyNames();
    }
}
