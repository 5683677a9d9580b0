package com.beldatra.iview.framework.pluginmanagement.spi;

import com.beldatra.iview.framework.pluginmanagement.DuplicateModuleLoadException;
import com.beldatra.iview.framework.pluginmanagement.InvalidPluginException;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * A shared class space plugin, for the plugins which two or more plugin use one class space
 * 
 */
public class SharedClassSpacePlugin extends AbstractPlugin
{

    /**
     * 
     * @param location URL
     * @throws MalformedURLException
     * @throws InvalidPluginException
     * @throws DuplicateModuleLoadException
     */
    public SharedClassSpacePlugin(URL location) throws MalformedURLException, InvalidPluginException,
            DuplicateModuleLoadException
    {
        super(location);
    }

    /**
     * load class from the given name
     * 
     * @param name String
     * @return class Class
     * @throws ClassNotFoundException
     */
    @Override
    public Class loadClass(String name) throws ClassNotFoundException
    {
        // Class.forName uses the loader of this class, so every shared plugin sees the same
        // classes.
        return Class.forName(name);
    }

}
