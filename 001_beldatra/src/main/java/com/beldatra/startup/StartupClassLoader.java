package com.beldatra.startup;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The class loader of the client. Startup creates it over the client's class path, and plugins
 * (folders and jars under plugins/), productlib/ and patch/ jars are added to it, so that the
 * framework, which is loaded through it, finds the classes and resources of the plugins. The client
 * runs with it as the system class loader (-Djava.system.class.loader), so that what the JDK loads
 * through that loader (the data flavours of drag and drop) is not a second copy with its own log4j.
 * <p>
 * Classes are looked up in the JDK, then in its own URLs, then in the dynamic patch/productlib jars
 * of the link paths, then in the parent. The classes of this package always come from the parent, so
 * there is one instance for the launcher and the framework.
 * </p>
 */
public class StartupClassLoader extends URLClassLoader
{
    private static final String OWN_PACKAGE = "com.beldatra.startup.";

    private static StartupClassLoader instance = null;

    static
    {
        ClassLoader.registerAsParallelCapable();
    }

    /** link path -> jar URLs found under its patch/ and productlib/ folders */
    private Map<String, List<URL>> urlMap = new HashMap<String, List<URL>>(16);

    /** plugin name -> URLs installed for it */
    private Map<String, List<URL>> pluginJarURLsMap = new HashMap<String, List<URL>>(16);

    /** plugin file name -> path */
    private Map<String, String> normalPlugins = new TreeMap<String, String>();

    private Map<String, String> osgiPlugins = new TreeMap<String, String>();

    private boolean configurationPresent = false;

    private boolean login = false;

    private boolean needWrite = true;

    /** the patch and productlib jars of the link paths, dropped by clearDynamicUCP */
    private DynamicLoader dynamicUCP = null;

    private static final FileFilter JAR_FILTER = new FileFilter()
    {
        public boolean accept(File file)
        {
            return file.isFile() && file.getName().endsWith(".jar");
        }
    };

    public StartupClassLoader(ClassLoader parent)
    {
        super(new URL[0], parent);
        instance = this;
    }

    public static StartupClassLoader getInstance()
    {
        return instance;
    }

    public static synchronized StartupClassLoader createInstance()
    {
        if (null == instance)
        {
            new StartupClassLoader(StartupClassLoader.class.getClassLoader());
        }
        return instance;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException
    {
        synchronized (getClassLoadingLock(name))
        {
            Class<?> cls = findLoadedClass(name);
            if (null == cls && !name.startsWith(OWN_PACKAGE))
            {
                cls = findOwnClass(name);
            }
            if (null == cls)
            {
                cls = getParent().loadClass(name);
            }
            if (resolve)
            {
                resolveClass(cls);
            }
            return cls;
        }
    }

    /** The JDK's classes first, then those of the own URLs, then those of the dynamic jars. */
    private Class<?> findOwnClass(String name)
    {
        try
        {
            return getPlatformClassLoader().loadClass(name);
        }
        catch (ClassNotFoundException e)
        {
            try
            {
                return findClass(name);
            }
            catch (ClassNotFoundException e1)
            {
                DynamicLoader dynamic = dynamicUCP;
                return null == dynamic ? null : dynamic.find(name);
            }
        }
    }

    @Override
    public URL getResource(String name)
    {
        URL url = findResource(name);
        DynamicLoader dynamic = dynamicUCP;
        if (null == url && null != dynamic)
        {
            url = dynamic.findResource(name);
        }
        return null == url ? getParent().getResource(name) : url;
    }

    /**
     * Adds the client's own class path (at startup) and the jars of user.dir/patch and
     * user.dir/productlib.
     */
    public void initializeURLAndPath(boolean isStartup)
    {
        if (isStartup)
        {
            for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator))
            {
                if (entry.length() > 0)
                {
                    addFile(new File(entry));
                }
            }
        }
        String userDir = System.getProperty("user.dir");
        for (String folder : new String[] {"patch", "productlib"})
        {
            File[] jars = new File(userDir, folder).listFiles(JAR_FILTER);
            if (null != jars)
            {
                for (File jar : jars)
                {
                    addFile(jar);
                }
            }
        }
    }

    /**
     * Installs plugins: a plugin folder gives its own URL and the jars in it and in its lib/
     * folder, a plugin jar gives its URL.
     */
    public void installPlugins(File[] pluginFiles, boolean supportAlternateInstance)
    {
        for (File plugin : pluginFiles)
        {
            if (null == plugin || !plugin.exists())
            {
                continue;
            }
            List<URL> urls = new ArrayList<URL>(4);
            urls.add(addFile(plugin));
            if (plugin.isDirectory())
            {
                for (File folder : new File[] {plugin, new File(plugin, "lib")})
                {
                    File[] jars = folder.listFiles(JAR_FILTER);
                    if (null != jars)
                    {
                        for (File jar : jars)
                        {
                            urls.add(addFile(jar));
                        }
                    }
                }
            }
            String name = plugin.getName();
            normalPlugins.put(name, plugin.getAbsolutePath());
            pluginJarURLsMap.put(name.endsWith(".jar") ? name.substring(0, name.length() - 4) : name, urls);
        }
    }

    private URL addFile(File file)
    {
        try
        {
            URL url = file.getAbsoluteFile().toURI().toURL();
            addURL(url);
            return url;
        }
        catch (MalformedURLException e)
        {
            return null;
        }
    }

    /** Adds the jars of the patch/ folder of each link path, before those of productlib/. */
    public void loadPatchJars(ArrayList<String> linkPaths)
    {
        loadLinkJars(linkPaths, "patch");
    }

    public void loadProductLibJars(ArrayList<String> linkPaths)
    {
        loadLinkJars(linkPaths, "productlib");
    }

    private synchronized void loadLinkJars(ArrayList<String> linkPaths, String folder)
    {
        if (null == dynamicUCP)
        {
            dynamicUCP = new DynamicLoader(this);
        }
        for (String linkPath : linkPaths)
        {
            String key = linkPath + "/" + folder;
            List<URL> urls = urlMap.get(key);
            if (null == urls)
            {
                urls = new ArrayList<URL>(4);
                File[] jars = new File(linkPath, folder).listFiles(JAR_FILTER);
                if (null != jars)
                {
                    for (File jar : jars)
                    {
                        try
                        {
                            urls.add(jar.getAbsoluteFile().toURI().toURL());
                        }
                        catch (MalformedURLException e)
                        {
                            continue;
                        }
                    }
                }
                urlMap.put(key, urls);
            }
            for (URL url : urls)
            {
                dynamicUCP.add(url);
            }
        }
    }

    /** Drops the dynamic patch and productlib jars; the next jar load adds them again. */
    public synchronized void clearDynamicUCP()
    {
        if (null != dynamicUCP)
        {
            try
            {
                dynamicUCP.close();
            }
            catch (IOException e)
            {
                // the jars are no longer used either way
            }
            dynamicUCP = null;
        }
    }

    public void setLogin(boolean login)
    {
        this.login = login;
    }

    public Map getUrlMap()
    {
        return urlMap;
    }

    public void setUrlMap(Map urlMap)
    {
        this.urlMap = urlMap;
    }

    public Map<String, List<URL>> getPluginJarURLsMap()
    {
        return pluginJarURLsMap;
    }

    public void setPluginJarURLsMap(Map<String, List<URL>> pluginJarURLsMap)
    {
        this.pluginJarURLsMap = pluginJarURLsMap;
    }

    public Map<String, String> getNormalPlugins()
    {
        return normalPlugins;
    }

    public void setNormalPlugins(Map<String, String> normalPlugins)
    {
        this.normalPlugins = normalPlugins;
    }

    public Map<String, String> getOsgiPlugins()
    {
        return osgiPlugins;
    }

    public void setOsgiPlugins(Map<String, String> osgiPlugins)
    {
        this.osgiPlugins = osgiPlugins;
    }

    /** The plugin definition is written while no configuration of it was read at startup. */
    public boolean isNeedWrite()
    {
        return needWrite && !configurationPresent;
    }

    public void setConfigurationPresent(boolean configurationPresent)
    {
        this.configurationPresent = configurationPresent;
    }

    /** Called once the serialized index files are written: they need not be written again. */
    public void writeSrealizedIndex()
    {
        needWrite = false;
    }

    /** The loader of the dynamic jars; its classes see the client's classes through the parent. */
    private static class DynamicLoader extends URLClassLoader
    {
        static
        {
            ClassLoader.registerAsParallelCapable();
        }

        DynamicLoader(ClassLoader parent)
        {
            super(new URL[0], parent);
        }

        void add(URL url)
        {
            addURL(url);
        }

        /** Without an own lock: the parent, which looks in these jars through find, locks first. */
        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException
        {
            return getParent().loadClass(name);
        }

        Class<?> find(String name)
        {
            synchronized (getClassLoadingLock(name))
            {
                Class<?> cls = findLoadedClass(name);
                try
                {
                    return null == cls ? findClass(name) : cls;
                }
                catch (ClassNotFoundException e)
                {
                    return null;
                }
            }
        }
    }
}
