package com.beldatra.iview.framework.pluginmanagement.spi;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.commstyle.resource.i18n.UnicodeInputStream;
import com.beldatra.iview.framework.pluginmanagement.PluginSubsystemUtilities;
import com.beldatra.iview.framework.pluginmanagement.PluginUtil;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.log.IviewLogger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Properties;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Resolves resource names against the base URL resPath. A plain file under that base is tried
 * first, then the plugin jar.
 */
public class ResourceHandler
{
    private static IviewLogger logger = IviewLogger.getLogger(ResourceHandler.class,"IVIEW");

    private URL resPath = null;

    private static final String PROPERTY_SUFFIX = ".properties";

    private static final String XML_SUFFIX = ".xml";

    protected String defaultPluginName = "";

    /**
     * 
     * @param resPath URL
     */
    public ResourceHandler(URL resPath)
    {
        this.resPath = resPath;
    }

    /**
     * Get the CommStyle configuration. The name must be match to file in the resource folder, if it not
     * ends with .xml, it will added the suffix .xml
     * 
     * @param resourceName String
     * @return info CommStyleInfo
     */
    public CommStyleInfo getCommStyleInfo(String resourceName)
    {
        String fileName = resourceName;

        // The suffix is added only when missing: "style" becomes "style.xml" and "style.xml" stays
        // as is. A null name throws here.
        if(!fileName.endsWith(XML_SUFFIX))
        {
            fileName += XML_SUFFIX;
        }

        URL url = getEntry(fileName);
        CommStyleInfo info = CommStyleManager.getInstance().getStyleInfoFromURL(url);

        if(null != info)
        {
            info.setFileName(url.getFile());
        }

        return info;
    }

    /**
     * Get property from property file. The name must be match to file in the resource folder, if it not
     * ends with .properties, it will added the suffix .properties
     * 
     * @param resourceName String
     * @return properties Properties
     */
    public Properties getProperties(String resourceName)
    {
        InputStream is = null;
        String fileName = resourceName;
        // Same rule as getCommStyleInfo: "app" becomes "app.properties". A null name throws before
        // the try block.
        if(!fileName.endsWith(PROPERTY_SUFFIX))
        {
            fileName += PROPERTY_SUFFIX;
        }
        Properties props = new Properties();
        try
        {
            URL localFile = getEntryURL(fileName);

            if(null == localFile)
            {
                // A resource that is not found gives an empty Properties, never null.
                return props;
            }
            if(CommonUtil.IS_MENUTOOL)
            {
                // Caching is turned off under the menu tool, so each call reads the resource's
                // current content instead of a cached connection.
                URLConnection urlConnection = localFile.openConnection();
                urlConnection.setUseCaches(false);
                is = urlConnection.getInputStream();
            }
            else
            {
                is = localFile.openStream();
            }

            // The wrapper reports a detected encoding. When it reports none (null), the client
            // encoding is used instead.
            UnicodeInputStream uis = new UnicodeInputStream(is,null);
            String encoding = uis.getEncoding();//get predict encoding;
            InputStreamReader isr = null;

            //decide use predict encoding or use the client encoding
            if(null == encoding)
            {
                isr = new InputStreamReader(uis,ResourceUtil.CLIENT_ENCODING);
            }
            else
            {
                isr = new InputStreamReader(uis,encoding);
            }
            props.load(isr);

        }
        catch(IOException e)
        {
            // A read failure is only traced. The returned Properties may then be empty or hold
            // only the keys loaded before the failure.
            logger.trace(e.getMessage(),e);
        }
        finally
        {
            // Only the raw stream is closed. The UnicodeInputStream and reader both wrap it.
            FrameworkUtilities.close(is);
        }
        return props;
    }

    /**
     * Get the icon from the given resource name, the name must be match to file in the resource folder
     * 
     * @param resourceName String
     * @return icon Icon
     */
    public Icon getIcon(String resourceName)
    {
        URL localFile = getEntryURL(resourceName);
        if(null != localFile)
        {
            return new ImageIcon(localFile);
        }
        return null;

    }

    /**
     * Return the full URL address with the entryName, the entryName must be the file name with the full
     * relative path
     * 
     * @param entryName String
     * @return url URL
     */
    public URL getEntry(String entryName)
    {
        URL url = null;
        // Names are appended as text, so resPath must end with a separator: "file:/p/res/" +
        // "icons/a.png".
        String entryUrl = resPath + entryName;

        if((null != entryName) && (entryName.trim().length() > 0))
        {
            try
            {
                url = new URL(resPath + entryName);
            }
            catch(MalformedURLException e)
            {
                logger.trace(e.getMessage(),e);
            }
            // The jar is searched when the base points into a ".jar" or the direct URL does not
            // exist. If the jar has no match, the direct URL is still returned, even if it does
            // not exist. It is null if the URL was malformed.
            if(entryUrl.contains(".jar") || (false == FrameworkUtilities.exist(url)))
            {
                URL urlFromJar = PluginSubsystemUtilities.getURLFromJar(resPath.getFile(),entryName);
                if(null != urlFromJar)
                {
                    return urlFromJar;
                }
            }
        }
        return url;
    }

    /**   
     * Get resource dir.
     * @return url URL resource dir
     */
    public URL getResourceDir()
    {
        return resPath;
    }

    /**
     * @param url URL
     * @return Icon
     */
    public Icon getIconFromUrl(URL url)
    {
        if(null != url)
        {
            return new ImageIcon(url);
        }
        return null;
    }

    /**
     * 得到图像的url
     * 
     * @param resourceName
     * @return
     */
    public URL getIconPath(String resourceName)
    {
        return getEntryURL(resourceName);
    }

    /**
     * 仿照getEntry()方法
     * 
     * @param resourceName
     * @return
     */
    private URL getEntryURL(String resourceName)
    {
        // Returns a URL only for a resource that exists, otherwise null. The jar fallback through
        // getEntry is used only when PluginUtil.PGN_JAR is set.
        URL localFile = null;

        boolean isURLExist = false;

        try
        {
            if((null != resourceName) && (resourceName.trim().length() > 0))
            {
                try
                {
                    // toURI().getPath() decodes escapes, so "%20" becomes a space and File can
                    // find paths with spaces.
                    File file = new File(resPath.toURI().getPath() + resourceName);
                    if(file.exists())
                    {
                        return file.toURI().toURL();
                    }
                }
                catch(URISyntaxException ex)
                {
                    logger.trace(ex);
                }

            }
        }
        catch(MalformedURLException e)
        {
            logger.trace(e.getMessage(),e);
        }

        if(PluginUtil.PGN_JAR)
        {
            localFile = getEntry(resourceName);
            isURLExist = FrameworkUtilities.exist(localFile);
        }
        if(isURLExist)
        {
            return localFile;
        }
        else
        {
            return null;
        }
    }
}
