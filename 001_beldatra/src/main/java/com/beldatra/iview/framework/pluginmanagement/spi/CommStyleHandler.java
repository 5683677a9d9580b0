package com.beldatra.iview.framework.pluginmanagement.spi;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.framework.pluginmanagement.PluginSubsystemUtilities;
import com.beldatra.iview.framework.pluginmanagement.PluginUtil;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.log.IviewLogger;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;

import sun.net.www.ParseUtil;

/**
 * This class is used to parse comm style info from different files.
 * 
 *
 */
public class CommStyleHandler {

    private static IviewLogger logger = IviewLogger
            .getLogger(CommStyleHandler.class, "IVIEW");

    private static final String XML_SUFFIX = ".xml";

    /**
     * The url of file
     */
    private URL path = null;

    /**
     * The name of plug-in.
     */
    private String pluginName = "";

    /**
     * The default name of plug-in.
     */
    protected String defaultPluginName = "";

    /**
     * The constructor of CommStyleHandler.
     * 
     * @param url
     *            the url of a file
     * @param name
     *            the name of plug-in
     */
    public CommStyleHandler(URL url, String name) {
        path = url;
        pluginName = name;
    }

    /**
     * Get the comm style info for a file.
     * 
     * @param name
     *            the name of a file
     * @return the comm style info
     */
    public CommStyleInfo getCommStyleInfo(String name) {
        String xmlName = name;
        // "menu" becomes "menu.xml", while "menu.xml" is unchanged. A null name throws
        // NullPointerException.
        if (!xmlName.endsWith(XML_SUFFIX)) {
            xmlName += XML_SUFFIX;
        }

        URL entryURL = getEntryURL(xmlName);
        if (null != entryURL) {
            CommStyleInfo info = CommStyleManager.getInstance()
                    .getStyleInfoFromURL(entryURL);
            if (null != info) {
                // The stored file name is percent-decoded, e.g. "%20" becomes a space.
                info.setFileName(ParseUtil.decode(entryURL.getFile()));
                info.setPluginName(pluginName);
            }
            // May be null when the file exists but does not parse as a style file.
            return info;
        }
        return null;
    }

    /**
     * Returns the URL for the entry specified by the given entry name,
     * preferring the entry inside a jar when the path points into a jar or
     * the plain URL does not exist.
     * 
     * <p>
     * The entry name is relative to this plug-in installation directory. It may
     * be a single file or a directory
     * 
     * @param name
     *            the name of the resource to return the <em>URL</em> instance
     *            for
     * @return a <em>URL</em> instance corresponding to <em>name</em>, or
     *         <em>null</em> if none could be built
     */
    public URL getEntry(String name) {

        URL entryURL = null;
        // Plain concatenation, so path must end with a separator.
        String urlStr = path + name;
        try {
            entryURL = new URL(urlStr);
        } catch (MalformedURLException e) {
            logger.trace(e.getMessage(), e);
        }
        // Any URL containing ".jar" tries the jar first, even when the plain URL exists. entryURL
        // is null here if the URL was malformed.
        if (urlStr.contains(".jar") || false == FrameworkUtilities.exist(entryURL)) {
            URL tempURL = PluginSubsystemUtilities.getURLFromJar(
                    path.getFile(), name);
            if (tempURL != null) {
                return tempURL;
            }
        }
        // May be the URL of a missing entry, or null.
        return entryURL;
    }

    /**
     * Get the entry url of the file.
     * 
     * @param name
     *            the name of a file
     * @return the entry url of a file
     */
    protected URL getEntryURL(String name) {
        URL entryURL = null;

        try {
            try {
                // A file on disk takes precedence over any jar entry.
                File file = new File(path.toURI().getPath() + name);
                if (file.exists()) {
                    return file.toURI().toURL();
                }
            } catch (URISyntaxException e) {
                logger.trace(e);
            }
        } catch (MalformedURLException e) {
            logger.trace(e.getMessage(), e);
        }

        // The jar is searched only when PGN_JAR is set. Otherwise a file missing on disk yields
        // null.
        if (PluginUtil.PGN_JAR) {
            // from the plug-in.jar
            entryURL = getEntry(name);
            if (FrameworkUtilities.exist(entryURL)) {
                return entryURL;
            } else {
                // URLs that do not exist are turned into null, so callers only need a null check.
                entryURL = null;
            }
        }
        return entryURL;
    }
}
