package com.beldatra.iview.framework.pluginmanagement.spi;

import com.beldatra.iview.framework.pluginmanagement.DuplicateModuleLoadException;
import com.beldatra.iview.framework.pluginmanagement.InvalidPluginException;
import com.beldatra.iview.util.log.IviewLogger;

import java.net.MalformedURLException;
import java.net.URL;

import org.osgi.framework.Bundle;
import org.osgi.framework.BundleException;

/**
 * A self class space plugin, for the plugin has its own class space use this class
 * 
 */
public class SelfClassSpacePlugin extends AbstractPlugin
{
    /**
     * A BundleException is traced and kept, so construction still succeeds and bundle stays null;
     * loadClass then reports the kept failure.
     * loadClass depends on bundle being set.
     */
    private static final long serialVersionUID = 1067038102435118985L;

    private static IviewLogger logger = IviewLogger.getLogger(SelfClassSpacePlugin.class,"IVIEW");

    /**
     * Not serialized. A deserialized plugin has no bundle until setURL installs one.
     */
    private transient Bundle bundle = null;

    private transient BundleException installFailure = null;

    /**
     * 
     * @param location URL
     * @throws MalformedURLException
     * @throws InvalidPluginException
     * @throws DuplicateModuleLoadException
     */
    public SelfClassSpacePlugin(URL location) throws MalformedURLException, InvalidPluginException,
            DuplicateModuleLoadException
    {
        super(location);
        try
        {
            bundle = OSGIUtil.installBundle(location.toString());
        }
        catch(BundleException e)
        {
            installFailure = e;
            logger.trace("Exception in SelfClassSpacePlugin " + e.getMessage());
        }
    }

    /**
     * load class Object from the given class name
     * 
     * @param name String
     * @return Class
     * @throws ClassNotFoundException
     */
    @Override
    public Class loadClass(String name) throws ClassNotFoundException
    {

        // Classes come from this plugin's own OSGi bundle, not from the framework class loader.
        if(bundle == null)
        {
            throw new ClassNotFoundException(name, installFailure);
        }
        return bundle.loadClass(name);
    }

    /**
     * if this plugin has its own class space
     * 
     * @return boolean
     */
    @Override
    public boolean isSelfClass()
    {

        return true;
    }

    /**
     * set plugin url and install its bundle
     * 
     * @param url URL
     */
    @Override
    public void setURL(URL url)
    {
        super.setURL(url);
        try
        {
            // A new URL installs a bundle from the new location. If installation fails, bundle
            // is cleared and the failure is kept for loadClass.
            bundle = OSGIUtil.installBundle(url.toString());
            installFailure = null;
        }
        catch(BundleException e)
        {
            bundle = null;
            installFailure = e;
            logger.trace("Exception in SelfClassSpacePlugin " + e.getMessage());
        }
    }
}
