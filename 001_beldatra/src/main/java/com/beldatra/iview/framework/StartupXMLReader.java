package com.beldatra.iview.framework;

import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.util.log.IviewLogger;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads the primary startup file, startup.xml in the working directory. It is a style file
 * (COMMINIDATA &gt; AREADESC &gt; DESC &gt; PARAS &gt; PARA) whose DESCs list, one PARA name each, the
 * plugins to start with (securityplugins), the plugins they require (requiredplugins), the
 * portal plugins (portalplugins) and the load style (loadStyle). The application files
 * *_SecondStepStartup.xml have the same form and also list links (requiredLinks, portalLinks) and
 * applications (applications); see SecondaryStartupXMLReader.
 */
public class StartupXMLReader
{
    private static IviewLogger logger = IviewLogger.getLogger(StartupXMLReader.class, "IVIEW");

    private static final String STARTUP_FILE = "startup.xml";

    private static HashMap<String, LinkedHashSet<String>> pluginsMap = new HashMap<String, LinkedHashSet<String>>(16);

    private static HashMap<String, LinkedHashSet<String>> loadStyleMap = new HashMap<String, LinkedHashSet<String>>(2);

    public static boolean checkStartupXMLExists()
    {
        return new File(System.getProperty("user.dir"), STARTUP_FILE).isFile();
    }

    public static void populatePluginsFromPrimaryStartupXmlFile()
    {
        Document document = createDocument(new File(System.getProperty("user.dir"), STARTUP_FILE));
        if (null != document)
        {
            populatePluginsMap(pluginsMap, document);
            populate(loadStyleMap, document, "loadStyle");
        }
    }

    /**
     * Parses a startup file; null when it cannot be read. A DOCTYPE naming commini.dtd is not
     * fetched.
     */
    public static Document createDocument(File file)
    {
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setValidating(false);
            javax.xml.parsers.DocumentBuilder builder = factory.newDocumentBuilder();
            builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
            return builder.parse(file);
        }
        catch (Exception e)
        {
            logger.trace("Cannot read the startup file " + file + ": " + e.getMessage());
            return null;
        }
    }

    public static void populatePluginsMap(HashMap<String, LinkedHashSet<String>> map, Document document)
    {
        populate(map, document, "securityplugins", "requiredplugins", "portalplugins");
    }

    public static void populateLinkMap(HashMap<String, LinkedHashSet<String>> map, Document document)
    {
        populate(map, document, "requiredLinks", "portalLinks");
    }

    public static void populateApplications(HashMap<String, LinkedHashSet<String>> map, Document document)
    {
        populate(map, document, "applications");
    }

    /** Adds the PARA names of each DESC named by a key to the set of that key. */
    private static void populate(HashMap<String, LinkedHashSet<String>> map, Document document, String... keys)
    {
        NodeList descs = document.getElementsByTagName("DESC");
        for (int i = 0; i < descs.getLength(); i++)
        {
            Element desc = (Element) descs.item(i);
            for (String key : keys)
            {
                if (key.equals(desc.getAttribute("descname")))
                {
                    LinkedHashSet<String> set = map.get(key);
                    if (null == set)
                    {
                        set = new LinkedHashSet<String>();
                        map.put(key, set);
                    }
                    NodeList paras = desc.getElementsByTagName("PARA");
                    for (int j = 0; j < paras.getLength(); j++)
                    {
                        String name = ((Element) paras.item(j)).getAttribute("name");
                        if (name.length() > 0)
                        {
                            set.add(name);
                        }
                    }
                }
            }
        }
    }

    private static List<String> get(HashMap<String, LinkedHashSet<String>> map, String key)
    {
        LinkedHashSet<String> set = map.get(key);
        return null == set ? new ArrayList<String>(1) : new ArrayList<String>(set);
    }

    public static List<String> getNormalPlugins()
    {
        return get(pluginsMap, "securityplugins");
    }

    /** The plugins to start with and those they require, of startup.xml and the application files. */
    public static List<String> getNormalAndRequiredPluginList()
    {
        LinkedHashSet<String> plugins = new LinkedHashSet<String>(getNormalPlugins());
        plugins.addAll(get(pluginsMap, "requiredplugins"));
        plugins.addAll(SecondaryStartupXMLReader.getNormalPlugins());
        plugins.addAll(SecondaryStartupXMLReader.getRequiredPlugins());
        return new ArrayList<String>(plugins);
    }

    public static List<String> getPortalPlugins()
    {
        return get(pluginsMap, "portalplugins");
    }

    /** The load style startup.xml sets, or null when it sets none. */
    public static FrameworkCommandProcessor.LoadStyle getLoadStyle_FromConfig()
    {
        List<String> style = get(loadStyleMap, "loadStyle");
        return style.isEmpty() ? null : FrameworkCommandProcessor.LoadStyle.valueOf(style.get(0));
    }

    public static void clear()
    {
        pluginsMap.clear();
        loadStyleMap.clear();
    }
}
