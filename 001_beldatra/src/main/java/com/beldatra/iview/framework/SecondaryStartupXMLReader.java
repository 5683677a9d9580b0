package com.beldatra.iview.framework;

import com.beldatra.iview.commstyle.commini.AreaDescContainer;
import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.DescContainer;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;

import org.w3c.dom.Document;

/**
 *  After the Secondary startup parameter files(/<appName>_SecondStepStartup.
 *  xml) is created(The files includes all the application's),
 *  the secondary startup parse the files to get Security information and store the information in new Hashmap.
 */
public class SecondaryStartupXMLReader
{
    /**
     * These maps are never cleared. Each call to readSecondaryStartupXMLFiles adds to what earlier
     * calls stored.
     */
    private static HashMap<String, LinkedHashSet<String>> secondarySecurityPluginsMap = new HashMap<String, LinkedHashSet<String>>(16);
    private static HashMap<String, LinkedHashSet<String>> linkMap = new HashMap<String, LinkedHashSet<String>>(16);
    private static HashMap<String, LinkedHashSet<String>> applicationsMap = new HashMap<String, LinkedHashSet<String>>(16);

    /**
     * Read the secondary startup parameters from xml files and store them into
     * the "secondarySecurityPluginsMap", the link map and the applications map.
     */
    public static void readSecondaryStartupXMLFiles()
    {
        boolean productlibDirExists = true;
        File instanceDir = new File(System.getProperty("user.dir"));
        // Links are collected only when a productlib directory exists under user.dir.
        if (!(new File(System.getProperty("user.dir") + "/productlib").exists()))
        {
            productlibDirExists = false;
        }
        // listFiles gives no ordering guarantee, so the order in which files contribute entries
        // depends on the file system.
        File[] fileList = instanceDir.listFiles(new StartupFileFilter());

        /*
         * Parse the files that end with the string
         * "_SecondStepStartup.xml". Get the plugins info in the
         * secondary parameters.
         */
        Document xmlReader = null;
        for (File currentFile : fileList)
        {
            // A file whose document comes back null is skipped, and the remaining files are still
            // read.
            xmlReader = StartupXMLReader.createDocument(currentFile);
            if (null != xmlReader)
            {
                StartupXMLReader.populatePluginsMap(secondarySecurityPluginsMap, xmlReader);
                if (productlibDirExists)
                {
                    StartupXMLReader.populateLinkMap(linkMap, xmlReader);
                }
                StartupXMLReader.populateApplications(applicationsMap, xmlReader);
            }
        }
    }

    /**
     * Filter the file name, we only want to read apps' startup parameters
     * files'. App's startup parameters files that must end
     * with the string "_SecondStepStartup.xml".
     */
    private static class StartupFileFilter implements FilenameFilter
    {

        @Override
        public boolean accept(File dir, String fileName)
        {
            // Case-sensitive suffix match on the file name only.
            return fileName.endsWith("_SecondStepStartup.xml");
        }
    }

    /**
     * Get all applications' plugins in the parameter file.
     *
     * @return List of plugins that are ready to load.
     */
    public static List<String> getNormalPlugins()
    {
        List<String> plugins;
        if (null != secondarySecurityPluginsMap)
        {
            LinkedHashSet<String> linkedSet = secondarySecurityPluginsMap.get("securityplugins");
            if (null != linkedSet)
            {
                // A new list is returned on each call, so changing it does not affect the stored
                // set. Order is the set's insertion order.
                plugins = new ArrayList<String>(linkedSet);
                return plugins;
            }
        }
        // An empty list, never null, when the key is absent.
        return new ArrayList<String>(1);
    }

    /**
     * Get all applications' required plugins in the parameter file.
     *
     * @return List of plugins that are ready to load.
     */
    public static List<String> getRequiredPlugins()
    {
        List<String> plugins;
        if (null != secondarySecurityPluginsMap)
        {
            LinkedHashSet<String> linkedSet = secondarySecurityPluginsMap.get("requiredplugins");
            if (null != linkedSet)
            {
                plugins = new ArrayList<String>(linkedSet);
                return plugins;
            }
        }
        return new ArrayList<String>(1);

    }

    /**
     * Get all startup applications in the parameter file
     *
     * @return a list including all the startup applications.
     */
    public static List<String> getApplicationsFromConfig()
    {
        if (null != applicationsMap)
        {
            LinkedHashSet<String> linkedSet = applicationsMap.get("applications");
            if (null != linkedSet)
            {
                return new ArrayList<String>(linkedSet);
            }
        }
        return new ArrayList<String>(1);
    }

    /**
     * Get all the required links
     * @return a list include all the required links
     */
    public static List<String> getRequiredlinks()
    {
        List<String> linkedHashSetLinks;
        if (null != linkMap)
        {
            LinkedHashSet<String> linkedSet = linkMap.get("requiredLinks");
            if (null != linkedSet)
            {
                linkedHashSetLinks = new ArrayList<String>(linkedSet);
                return linkedHashSetLinks;
            }
        }
        return new ArrayList<String>(1);
    }

    /**
     * Get all the portal links
     * @return a list include all the portal links
     */
    public static List<String> getPortallinks()
    {
        List<String> linkedHashSetLinks;
        if (null != linkMap)
        {
            LinkedHashSet<String> linkedSet = linkMap.get("portalLinks");
            if (null != linkedSet)
            {
                linkedHashSetLinks = new ArrayList<String>(linkedSet);
                return linkedHashSetLinks;
            }
        }
        return new ArrayList<String>(1);
    }

    /**
     * Judge if launch favourite application
     *
     * @return true Launch favouretes
     */
    public static boolean isFavouriteApplicationsLaunch()
    {
        // Reads the _SecondStepStartup.xml files again through CommStyleManager rather than using
        // the maps filled above.
        File instanceDir = new File(System.getProperty("user.dir"));
        File[] fileList = instanceDir.listFiles(new StartupFileFilter());
        for (File file : fileList)
        {
            CommStyleInfo comStyleInfo = CommStyleManager.getInstance().getAbsCommStyleFile(System.getProperty("user.dir") + "/" + file.getName());
            if (null != comStyleInfo)
            {
                AreaDescContainer areaDescContainer = comStyleInfo.getAreaDescContainer("startupresources");
                if (null != areaDescContainer)
                {
                    DescContainer desc = areaDescContainer.getDescContainer("favouriteApplications");
                    if (null != desc)
                    {
                        String value = desc.getParasItem("isLaunchFavouriteApplications").getValue();
                        // Any single file that sets the flag to "false" (case-insensitive)
                        // disables the launch.
                        if (null != value && "false".equalsIgnoreCase(value))
                        {
                            return false;
                        }
                    }
                }
            }
        }

        // Also returned when no matching file exists or none sets the flag.
        return true;
    }
}
