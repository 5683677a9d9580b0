/*
 * Builds the integrate style settings for one plugin by merging a default style location inside
 * that plugin with product style locations contributed by other loaded plugins. The constructor
 * collects product style URLs either from serialized data or by probing each loaded plugin, then
 * creates one default handler and one CommStyleHandler per product URL. getCommStyleInfo reads the
 * requested XML through the default handler and every active product handler and merges the
 * results. It records which product files contributed in a static cache shared by every instance,
 * and the add, remove, reinitialize and clear methods empty that cache. The user and all-users
 * lookups try an override file first and fall back to the merged result, and the write methods
 * store to those same locations, with the load style choosing the "app/" variants throughout.
 */
package com.beldatra.iview.framework.pluginmanagement.spi;

import com.beldatra.iview.commstyle.commini.CommStyleInfo;
import com.beldatra.iview.commstyle.commini.CommStyleManager;
import com.beldatra.iview.commstyle.commini.CommStyleParserFactory;
import com.beldatra.iview.commstyle.commini.IProfileParser;
import com.beldatra.iview.commstyle.commini.PathManager;
import com.beldatra.iview.framework.applicationmanagement.ApplicationUtilities;
import com.beldatra.iview.framework.pluginmanagement.CommStyleParser;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.pluginmanagement.PluginManager;
import com.beldatra.iview.framework.pluginmanagement.PluginSerializationHandler;
import com.beldatra.iview.framework.pluginmanagement.PluginSubsystemUtilities;
import com.beldatra.iview.framework.pluginmanagement.PluginUtil;
import com.beldatra.iview.framework.subsystemmanagement.SubsystemManager;
import com.beldatra.iview.framework.subsystemmanagement.SubsystemManager.LoadMode;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
import com.beldatra.iview.framework.util.FrameworkCommandProcessor.LoadStyle;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.SerializationHandler;
import com.beldatra.iview.util.log.IviewLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IntegrateCommStyleReader implements CommStyleParser
{
    private static IviewLogger logger = IviewLogger.getLogger(IntegrateCommStyleReader.class, "IVIEW");

    private static final String COMPLEX_PATH = "complex/";

    private static final String SINGLE_PATH = "single/";

    /**
     * Relative prefix for all-users override files; the read side passes it to
     * getAbsCommStyleFile, and the write side resolves it through CommonUtil.getAbsoluteFile.
     */
    private static final String ALL_USERS_DIR = "./style/all users/";

    /**
     * Reads style files from this plugin's own integrate default path; it is set once in the
     * constructor and is also the only source for getEntry.
     */
    private CommStyleHandler defaultHandler = null;

    private String pluginId = null;

    /**
     * Active handlers, one per product style URL, consulted in list order by getCommStyleInfo;
     * reinitializeIntegrateProductHandlers re-sorts them and moves them to and from
     * remProductHandler.
     */
    private List<CommStyleHandler> productHandler = new ArrayList<CommStyleHandler>(10);
    
    /**
     * Handlers parked because their plugin was missing from the last startup list; they stay here
     * until a later reinitialize finds their plugin again, or until removeProductHandler drops
     * them.
     */
    private List<CommStyleHandler> remProductHandler = new ArrayList<CommStyleHandler>(10);

    private List<URL> productStyleURLList = new ArrayList<URL>(10);

    /**
     * URL string to plugin id; every put in this class stores this reader's own pluginId as the
     * value.
     */
    private Map<Object, String> urlPluginMap = new HashMap<Object, String>(10);

    /**
     * Handler to plugin id, read back in getCommStyleInfo to tag each handler's result before the
     * loaded-plugin filter.
     */
    private Map<Object, String> handlerPluginMap = new HashMap<Object, String>(10);

    /**
     * Result object to plugin id, filled during a full scan in getCommStyleInfo and read straight
     * back in the filter loop that follows.
     */
    private Map<Object, String> resPluginMap = new HashMap<Object, String>(10);

    /**
     * Static, synchronized cache from serialization key to the relative paths of product files
     * that contributed; a key mapped to null means a scan found no product file, which containsKey
     * tells apart from a key never scanned.
     */
    private static Map<String, ArrayList<String>> defaultStyleFileList = (java.util.Collections
            .synchronizedMap(new HashMap<String, ArrayList<String>>(10)));

    /**
     * Net count of product handlers added minus removed; it is part of the cache key, so a change
     * in the handler count sends lookups to fresh keys.
     */
    private int handlerKey = 0;
    
    /**
     * Computed once at class load from the client load mode, so a mode change later in the run
     * does not affect it.
     */
    private static final String INT_PATH = getIntegratePath();

    private static final String integrateDefaultPath = "style/integrate/" + INT_PATH;
    
    private static final String appIntegrateDefaultPath = "style/integrate/app/";

    /**
     * URL string to the name of the plugin that contributed it; add and remove use its presence as
     * the test for an already registered URL.
     */
    private Map<String, String> urlDefaultPluginMap = new HashMap<String, String>(10);

    public IntegrateCommStyleReader(URL pluginUrl, String pluginID) throws MalformedURLException
    {

        pluginId = pluginID;

        PluginCommStyleHandler pluginStyleHandler = PluginCommStyleHandler.getInstance();

        boolean enableSerialization = SerializationHandler.isEnableSerialization();

        // With serialization on and stored data already present for this plugin, the stored URL
        // and plugin pairs are reused instead of asking every loaded plugin for a style URL.
        if (enableSerialization && pluginStyleHandler.checkPluginExistance(pluginId))
        {
            populateproductStyleURLsFromSerializeFiles();
        }
        else
        {
            // otherwise collect the Integrate style URLs of each plugin
            // from the plugin folders
            populateProductStyleUrlsFromFolders();
        }

        URL handlerURL = null;

        // A jar plugin gets a jar URL for the default path; a folder plugin gets a file URL such
        // as the folder path plus "style/integrate/complex/". If the URI conversion fails,
        // handlerURL stays null and the default handler is built with null.
        if (PluginUtil.isPluginJar(pluginUrl.toString()))
        {
            handlerURL = PluginUtil.jarPathToJarURL(pluginUrl.toString(), getIntegrateDefaultPath());
        }
        else
        {
            try
            {
                handlerURL = new File(pluginUrl.toURI().getPath() + getIntegrateDefaultPath()).toURI().toURL();
            }
            catch (URISyntaxException e)
            {
                logger.trace(e);
            }
        }
        defaultHandler = new CommStyleHandler(handlerURL, pluginId);
        // Runs after the URL list is filled by one of the two branches above, because it creates
        // one handler per URL already in productStyleURLList.
        creatingProductHandlersFromProductStyleUrls();
    }

    /**
     * Registers one more contributing plugin at run time and returns silently when it has no style
     * URL or that URL is already registered. On success it records the URL in all three tables,
     * creates and appends a handler, and clears the shared cache so the next lookup re-merges.
     */
    protected void addProductHandler(String pluginName)
    {
        URL url = null;
        try
        {
            url = getProductStyleURL(pluginId, pluginName);
        }
        catch (IOException e)
        {
            logger.trace("Unable to get the url " + e);
        }

        if (null == url)
        {
            return;
        }

        String existingPlugin = urlDefaultPluginMap.get(url.toString());
        if (null != existingPlugin)
        {
            return;
        }

        productStyleURLList.add(url);
        urlPluginMap.put(url.toString(), pluginId);
        urlDefaultPluginMap.put(url.toString(), pluginName);

        CommStyleHandler handler = null;
        URL resourceURL = null;
        String defaultPlugin = null;
        resourceURL = url;
        // Reads back the values just stored two lines up, so pluginIdTemp equals pluginId and
        // defaultPlugin equals pluginName.
        String pluginIdTemp = urlPluginMap.get(resourceURL.toString());
        defaultPlugin = urlDefaultPluginMap.get(resourceURL.toString());

        handler = new CommStyleHandler(resourceURL, pluginId);
        handler.defaultPluginName = defaultPlugin;
        productHandler.add(handler);
        handlerPluginMap.put(handler, pluginIdTemp);
        ++handlerKey;
        logger.info("STARTUP -- INTEGRATE READER --productStyles configured plugins are:" + pluginName + "of Plugin:"
                + pluginId + "is newly added");
        // Clearing the static cache affects every reader, not just this one, because other
        // readers' cached lists may also be out of date.
        defaultStyleFileList.clear();
    }
    
    /**
     * Reverse of addProductHandler, and it returns early when the URL was never registered. A
     * handler matches when its defaultPluginName, stripped of ".jar", equals pluginName; for
     * example "foo.jar" matches "foo". Matching handlers are dropped from both the active and the
     * parked lists.
     */
    public void removeProductHandler(String pluginName) 
    {
        URL url = null;
        try
        {
            url = getProductStyleURL(pluginId, pluginName);
        }
        catch (IOException e)
        {
            logger.trace("Unable to get the url " + e);
        }
        
        if (null == url)
        {
            return;
        }
        
        String existingPlugin = urlDefaultPluginMap.get(url.toString());
        if (null == existingPlugin)
        {
            return;
        }
        
        productStyleURLList.remove(url);
        urlPluginMap.remove(url.toString());
        urlDefaultPluginMap.remove(url.toString());
        
        String name = null;
        // Iterate over a copy, because matching handlers are removed from productHandler and
        // remProductHandler inside the loop.
        List<CommStyleHandler> tmpProductHandler = new ArrayList<CommStyleHandler>(productHandler);
        tmpProductHandler.addAll(remProductHandler);
        for (CommStyleHandler commStyleHandler : tmpProductHandler)
        {
            name = commStyleHandler.defaultPluginName;
            if (PluginUtil.isPluginJar(name)) 
            {
                name = name.substring(0, name.lastIndexOf(".jar"));
            }
            if (null != pluginName && pluginName.equals(name))
            {
                productHandler.remove(commStyleHandler);
                remProductHandler.remove(commStyleHandler);
                handlerPluginMap.remove(commStyleHandler);
                defaultStyleFileList.clear();
            }
        }
        
        // Decremented once per call, however many handlers matched in the loop above.
        --handlerKey;
        logger.info("STARTUP -- INTEGRATE READER --productStyles configured plugins are:" + pluginName + "of Plugin:"
                + pluginId + "is removed");
    }

    /**
     * populates the product style url map by fetching the values from the
     * serialization file
     * 
     */
    private void populateproductStyleURLsFromSerializeFiles()
    {
        // searchStyleIntegrateURL yields URL string to plugin name pairs; the URL order follows
        // the map's key iteration, and malformed entries are only logged and skipped.
        PluginCommStyleHandler pluginHandler = PluginCommStyleHandler.getInstance();
        Map<String, String> valueMap = pluginHandler.searchStyleIntegrateURL(pluginId);
        Set<String> valueSet = valueMap.keySet();
        String serializePlugin = null;
        for (String url : valueSet)
        {
            URL serializeUrl;
            try
            {
                serializeUrl = new URL(url);
                serializePlugin = valueMap.get(url);
                urlDefaultPluginMap.put(url, serializePlugin);
                productStyleURLList.add(serializeUrl);
                urlPluginMap.put(url, pluginId);
            }
            catch (MalformedURLException e)
            {
                logger.trace("Exception occured while creating the url");
            }
        }
    }

    /**
     * Creating productHandlers from productStyleURLList
     */
    private void creatingProductHandlersFromProductStyleUrls()
    {
        // Builds handlers in productStyleURLList order, which decides the initial merge order in
        // getCommStyleInfo.
        CommStyleHandler handler = null;
        URL url = null;
        String defaultPlugin = null;
        List<String> loadedPluginList = new ArrayList<String>();
        for (Iterator<URL> iterator = productStyleURLList.iterator(); iterator.hasNext();)
        {
            url = iterator.next();
            String pluginIdTemp = urlPluginMap.get(url.toString());
            defaultPlugin = urlDefaultPluginMap.get(url.toString());
            handler = new CommStyleHandler(url, pluginId);
            handler.defaultPluginName = defaultPlugin;
            loadedPluginList.add(defaultPlugin);
            productHandler.add(handler);
            handlerPluginMap.put(handler, pluginIdTemp);
            ++handlerKey;
        }
        logger.info("STARTUP -- INTEGRATE READER --productStyles configured plugins are:" + loadedPluginList + "of Plugin:"
                + pluginId);
    }

    /**
     * This will populate the product style URLs from plugin folders
     */
    private void populateProductStyleUrlsFromFolders()
    {

        PluginCommStyleHandler pluginHandler = PluginCommStyleHandler.getInstance();
        boolean enableSerialization = SerializationHandler.isEnableSerialization();

        String[] loadedSusystemPluginNames = getLoadedSusystemPluginNames();

        // A null or empty plugin list adds nothing and also skips storing the map for
        // serialization.
        if (null != loadedSusystemPluginNames && 0 < loadedSusystemPluginNames.length)
        {
            URL productUrl = null;
            for (String productPlugin : loadedSusystemPluginNames)
            {
                productUrl = null;
                try
                {
                    productUrl = getProductStyleURL(pluginId, productPlugin);
                }
                catch (IOException e)
                {
                    logger.trace("Unable to get the url " + e);
                }
                // add only valid product styles.
                if (null != productUrl)
                {
                    productStyleURLList.add(productUrl);
                    urlPluginMap.put(productUrl.toString(), pluginId);
                    urlDefaultPluginMap.put(productUrl.toString(), productPlugin);
                }
            }
            if (enableSerialization)
            {
                // Stores the collected pairs so that a later construction for this plugin can take
                // the serialized branch in the constructor.
                pluginHandler.populateIntegrateStyleMap(pluginId, urlDefaultPluginMap);
            }
        }
    }

    /**
     * resourceName is this reader's pluginId at every call site here; the application load style
     * asks for the app style URL, and every other style asks for the integrate style URL.
     */
    protected URL getProductStyleURL(String resourceName, String pluginName)
            throws IOException
    {
        LoadStyle userLoadStyle = FrameworkCommandProcessor.getInstance().getUserLoadStyle();
        if (LoadStyle.application == userLoadStyle)
        {
            return PluginSubsystemUtilities.getAppStyleURL(resourceName, pluginName);
        }
        else
        {
            return PluginSubsystemUtilities.getIntegrateStyleURL(resourceName, pluginName);
        }
    }

    protected String[] getLoadedSusystemPluginNames()
    {
        LoadStyle userLoadStyle = FrameworkCommandProcessor.getInstance().getUserLoadStyle();
        if (LoadStyle.application == userLoadStyle)
        {
            return ApplicationUtilities.getValidPluginNamesFromApps();
        }
        else
        {
            // Only this branch turns null into an empty array; the application branch returns
            // whatever ApplicationUtilities gives, and populateProductStyleUrlsFromFolders checks
            // for null itself.
            String[] loadedSusystemPluginNames = PluginSubsystemUtilities.getLoadedPluginNames();
            if (null == loadedSusystemPluginNames)
            {
                loadedSusystemPluginNames = new String[0];
            }
            return loadedSusystemPluginNames;
        }
    }

    /**
     * Returns "style/integrate/app/" for the application load style, otherwise "style/integrate/"
     * plus INT_PATH, for example "style/integrate/single/".
     */
    protected String getIntegrateDefaultPath()
    {
        LoadStyle userLoadStyle = FrameworkCommandProcessor.getInstance().getUserLoadStyle();
        if (LoadStyle.application == userLoadStyle)
        {
            return appIntegrateDefaultPath;
        }
        else
        {
            return integrateDefaultPath;
        }
    }

    /**
     * The cache key is built from the name as given, while handlers read the name with ".xml"
     * added, so "layout" and "layout.xml" are cached under different keys.
     */
    public CommStyleInfo getCommStyleInfo(String File)
    {
        ArrayList<String> fileListTemp = new ArrayList<String>(10);
        CommStyleHandler handlerTemp = null;
        String file = File;
        if (false == File.endsWith(".xml"))
        {
            file = File + ".xml";
        }
        CommStyleInfo defaultTemp = defaultHandler.getCommStyleInfo(file);
        String appId = getAppID();
        if(null != defaultTemp)
        {
            defaultTemp.setAppID(appId);
        }
        // With pluginId "p", INT_PATH "single/", handlerKey 2 and appId A, the string passed on is
        // A + "psingle/2", combined with File by getSerializationKey.
        String jarAndKey =  pluginId + getIntegrateName() + handlerKey;
        String fileAppKey = appId + jarAndKey;
        
        String key = PluginSerializationHandler.getSerializationKey(fileAppKey, File);
        ArrayList<String> fileList = defaultStyleFileList.get(key);
        
        CommStyleInfo productTemp = null;
        // Cached paths present: rebuild the product part from those files instead of asking each
        // handler again.
        if( null != fileList)
        {
            productTemp = getProductStyleInfoFromList(fileList);
            if (null != productTemp)
            {
                productTemp.setAppID(appId);
            }
            return getMergedResut(defaultTemp, productTemp, file);
        }
        
        // Key present but mapped to null: an earlier scan found no product file, so only the
        // default result is merged.
        if( defaultStyleFileList.containsKey(key))
        {
            return getMergedResut(defaultTemp, productTemp, file);
        }

        List<CommStyleInfo> productTempList = new ArrayList<CommStyleInfo>(10);
        CommStyleInfo productTempObj = null;
        String pkey = null;
        // Full scan: every active handler is asked in list order, and null results are kept in the
        // list as well.
        for (Iterator<CommStyleHandler> iterator = productHandler.iterator(); iterator.hasNext();)
        {
            handlerTemp = iterator.next();
            pkey = handlerPluginMap.get(handlerTemp);
            productTempObj = handlerTemp.getCommStyleInfo(file);
            if(null != productTempObj)
            {
                productTempObj.setAppID(appId);
            }
            productTempList.add(productTempObj);
            resPluginMap.put(productTempObj, pkey);
        }

        CommStyleManager commStyleManager = CommStyleManager.getInstance();
        String pluginKey = null;
        String fileTemp = null;
        CommStyleInfo productStyleInfo = null;

        List<String> availablePlugins = getLoadedPluginNames();

        // Results are kept only when their tagged plugin id is among PluginManager's loaded names;
        // since every stored tag is this reader's pluginId, the check passes or fails for all
        // results together.
        for (Iterator<CommStyleInfo> iterator = productTempList.iterator(); iterator.hasNext();)
        {
            productStyleInfo = iterator.next();
            pluginKey = resPluginMap.get(productStyleInfo);
            if (availablePlugins.contains(pluginKey))
            {
                if (null != productStyleInfo)
                {
                    fileTemp = productStyleInfo.getFileName();
                    // Cuts the path down to a relative one:
                    // ".../x.jar!/style/integrate/single/p/a.xml" becomes
                    // "style/integrate/single/p/a.xml", and a folder path is cut from "plugins"
                    // onward. Encoded spaces are then restored.
                    if (fileTemp.indexOf("jar!/") != -1)
                    {
                        fileTemp = fileTemp.substring(fileTemp.lastIndexOf("jar!/") + 5);
                    }
                    else
                    {
                        fileTemp = fileTemp.substring(fileTemp.indexOf("plugins"));
                    }
                    fileTemp = fileTemp.replaceAll("%20", " ");
                    fileListTemp.add(fileTemp);
                    // Each result is merged onto the running total, so the handler order decides
                    // which product file is merged last.
                    productTemp = commStyleManager.mergeCommStyleInfo(productTemp, productStyleInfo);
                }
            }
        }
        CommStyleInfo commStyleProductInfo = getMergedResut(defaultTemp, productTemp, file);
        if(null != commStyleProductInfo)
        {
            commStyleProductInfo.setAppID(getAppID());
        }
        // An empty list is stored as null so that later calls take the containsKey branch rather
        // than scanning again.
        if (0 == fileListTemp.size())
        {
            fileListTemp = null;
        }
        defaultStyleFileList.put(key, fileListTemp);
        return commStyleProductInfo;
    }
    
    /**
     * Its value prefixes the cache key and is set on every result returned by the lookups in this
     * class.
     */
    protected String getAppID()
    {
        return "";
    }
    
    /**
     * Used only as the filter list in getCommStyleInfo; subclasses may supply another list.
     */
    protected List<String> getLoadedPluginNames()
    {
        List<String> availablePlugins = PluginManager.getInstance().getLoadedPluginNames();
        return availablePlugins;
    }

    /**
     * Returns null only when both inputs are null; otherwise it merges the default result with the
     * product result and stamps the relative file name, this plugin's id and, when PluginManager
     * finds the plugin folder, that plugin's resource.
     */
    private CommStyleInfo getMergedResut(CommStyleInfo defaultTemp, CommStyleInfo productTemp, String file)
    {
        CommStyleInfo commStyleProductInfo = null;
        if ((defaultTemp == null) && (productTemp == null))
        {
            return commStyleProductInfo;
        }
        commStyleProductInfo = CommStyleManager.getInstance().mergeCommStyleInfo(defaultTemp, productTemp);
        if (commStyleProductInfo != null)
        {
            commStyleProductInfo.setRelatFileName(file);
            String fileName = commStyleProductInfo.getFileName();
            commStyleProductInfo.setFileName(fileName);
            commStyleProductInfo.setPluginName(pluginId);
            Plugin pluginFromFolder = PluginManager.getInstance().getPluginFromFolder(pluginId);
            if (null != pluginFromFolder)
            {
                commStyleProductInfo.setPluginResource(pluginFromFolder.getResource());
            }
        }
        return commStyleProductInfo;
    }

    /**
     * Looks for a per-user override at "integrate/" + integrate name + pluginId + "/" (+ "app/") +
     * name, for example "integrate/single/p/layout". If there is none it returns the merged
     * default and product result; otherwise it stamps the override like getMergedResut does.
     */
    public CommStyleInfo getUserCommStyleInfo(String File)
    {
        String fileName = File;
        StringBuffer fullName = new StringBuffer(16);
        LoadStyle userLoadStyle = FrameworkCommandProcessor.getInstance().getUserLoadStyle();
        if (LoadStyle.application == userLoadStyle)
        {
            fullName.append("integrate/").append(getIntegrateName()).append(pluginId)
            .append('/').append("app/").append(fileName);
        }
        else
        {
            fullName.append("integrate/").append(getIntegrateName()).append(pluginId).append('/')
            .append(fileName);
        }
        
        String temp = fullName.toString();
        CommStyleManager commStyleManager = CommStyleManager.getInstance();
        CommStyleInfo userInfo = commStyleManager.getUserCommonStyleFile(temp);
        if (null == userInfo)
        {
            userInfo = getCommStyleInfo(fileName);
        }
        else
        {
            // ".xml" is added only to the relative name set on the result, not to the path used
            // for the lookup above.
            if (false == File.endsWith(".xml"))
            {
                File = File + ".xml";
            }
            userInfo.setRelatFileName(File);
            String absName = System.getProperty("user.dir");
            // The override's file name is made absolute by prefixing the working directory taken
            // from the user.dir property.
            userInfo.setFileName(absName + '/' + userInfo.getFileName());
            userInfo.setPluginName(pluginId);
            userInfo.setAppID(getAppID());
            Plugin pluginFromFolder = PluginManager.getInstance().getPluginFromFolder(pluginId);
            if (null != pluginFromFolder)
            {
                userInfo.setPluginResource(pluginFromFolder.getResource());
            }
        }

        return userInfo;
    }

    /**
     * Same flow as getUserCommStyleInfo, but the path starts with ALL_USERS_DIR and is read with
     * getAbsCommStyleFile.
     */
    public CommStyleInfo getAllUserCommStyleInfo(String File)
    {
        String fileName = File;
        StringBuffer fullName = new StringBuffer(16);
        LoadStyle userLoadStyle = FrameworkCommandProcessor.getInstance().getUserLoadStyle();
        if (LoadStyle.application == userLoadStyle)
        {
            fullName.append(ALL_USERS_DIR).append("integrate/").append(getIntegrateName()).append(pluginId).append('/')
            .append("app/").append(fileName);
        }
        else
        {
            fullName.append(ALL_USERS_DIR).append("integrate/").append(getIntegrateName()).append(pluginId).append('/')
            .append(fileName);
        }
        String temp = fullName.toString();
        CommStyleManager commStyleManager = CommStyleManager.getInstance();
        CommStyleInfo allUserInfoInfo = commStyleManager.getAbsCommStyleFile(temp);
        if (null == allUserInfoInfo)
        {
            allUserInfoInfo = getCommStyleInfo(fileName);
        }
        else
        {
            if (false == File.endsWith(".xml"))
            {
                File = File + ".xml";
            }
            allUserInfoInfo.setRelatFileName(File);
            String absName = System.getProperty("user.dir");
            allUserInfoInfo.setFileName(absName + '/' + allUserInfoInfo.getFileName());
            allUserInfoInfo.setPluginName(pluginId);
            allUserInfoInfo.setAppID(getAppID());
            Plugin pluginFromFolder = PluginManager.getInstance().getPluginFromFolder(pluginId);
            if (null != pluginFromFolder)
            {
                allUserInfoInfo.setPluginResource(pluginFromFolder.getResource());
            }
        }

        return allUserInfoInfo;
    }

    /**
     * Supplies the "single/" or "complex/" segment used in user paths, write paths and the cache
     * key; subclasses may return another segment.
     */
    protected String getIntegrateName()
    {
        return INT_PATH;
    }

    /**
     * A null info or parser gives IllegalArgumentException("CommStyleInfo is null."), and a null
     * relative name gives an error log followed by IllegalArgumentException. Otherwise the info is
     * marshalled into memory and written as a string under buildUserPath, on the same relative
     * path that getUserCommStyleInfo reads.
     */
    public void writeToUser(CommStyleInfo userInfo) throws IOException
    {
        CommStyleParserFactory factory = CommStyleParserFactory.getInstance();
        IProfileParser parser = factory.createProfileParser();
        if ((null != userInfo) && (null != parser))
        {
            String name = userInfo.getRelatFileName();
            if (null == name)
            {
                logger.error("file name is null for CommstyleInfo");
                throw new IllegalArgumentException();
            }
            OutputStream out = new ByteArrayOutputStream();
            try
            {
                LoadStyle userLoadStyle = FrameworkCommandProcessor.getInstance().getUserLoadStyle();
                if (LoadStyle.application == userLoadStyle)
                {
                    userInfo.marshal(out);
                    // out.toString() decodes the marshalled bytes with the platform default
                    // charset.
                    parser.write(out.toString(), buildUserPath() + "integrate/"
                            + getIntegrateName() + pluginId + '/' + "app/" + name);
                }
                else
                {
                    userInfo.marshal(out);
                    parser.write(out.toString(), buildUserPath() + "integrate/"
                            + getIntegrateName() + pluginId + '/' + name);
                }
            }
            finally
            {
                if (null != out)
                {
                    out.close();
                }
            }
        }
        else
        {
            throw new IllegalArgumentException("CommStyleInfo is null.");
        }
    }

    /**
     * Writes through the info's own writeStyle to the absolute form of the same all-users path
     * that getAllUserCommStyleInfo reads, without going through a profile parser.
     */
    public void writeToAllUsers(CommStyleInfo allUserInfo) throws IOException
    {
        StringBuffer fullName = new StringBuffer(16);
        if (null == allUserInfo)
        {
            logger.error("write error,Not able to write the user profile information ");
            throw new IllegalArgumentException();
        }
        else
        {
            String fileName = allUserInfo.getRelatFileName();
            if (null == fileName)
            {
                logger.error("file name is null for CommstyleInfo");
                throw new IllegalArgumentException();
            }

            LoadStyle userLoadStyle = FrameworkCommandProcessor.getInstance().getUserLoadStyle();
            if (LoadStyle.application == userLoadStyle)
            {
                fullName.append(ALL_USERS_DIR).append("integrate/").append(getIntegrateName()).append(pluginId).append('/')
                .append("app/").append(fileName);
            }
            else
            {
                fullName.append(ALL_USERS_DIR).append("integrate/").append(getIntegrateName()).append(pluginId).append('/')
                .append(fileName);
            }
            String temp = fullName.toString();
            File destFile = CommonUtil.getAbsoluteFile(temp);
            String fileTobeWritten = destFile.getAbsolutePath();
            allUserInfo.writeStyle(fileTobeWritten);
        }
    }

    /**
     * Prefers the PathManager user info path when it is non-empty and otherwise uses
     * CommStyleManager's user directory; callers append "integrate/" to it directly without adding
     * a separator.
     */
    private String buildUserPath()
    {
        PathManager manager = PathManager.getInstance();
        String path = manager.getUserInfoPath();
        if (null != path && path.length() > 0)
        {
            return path;
        }
        else
        {
            CommStyleManager commStyleManager = CommStyleManager.getInstance();
            return commStyleManager.getUserDir();
        }
    }

    /**
     * Runs only during static initialization of INT_PATH; the single load mode gives "single/",
     * and any other mode, including null, gives "complex/".
     */
    private static String getIntegratePath()
    {
        LoadMode clientLoadMode = SubsystemManager.getInstance().getClientLoadMode();

        if (LoadMode.single == clientLoadMode)
        {
            return SINGLE_PATH;
        }
        else
        {
            return COMPLEX_PATH;
        }
    }

    /**
     * Only the default handler is consulted, so entries that exist only in product style locations
     * are not found.
     */
    public URL getEntry(String name)
    {
        return defaultHandler.getEntry(name);
    }

    public Iterator<URL> getEntryList(String name)
    {
        return null;
    }

    /**
     * This will return the merged CommStyleInfo from a ALL Integrate style
     * info's which is available in the list - fileList.
     * 
     * @param fileList :
     *            It is a List contains String objects which has the
     *            relative path of the xml files, which to be merged.
     * @return : this will return merged CommStyleInfo 
     */
    private CommStyleInfo getProductStyleInfoFromList(ArrayList<String> fileList)
    {
        // Paths are read back with getCommonStyleFileByPath(path, false) in cached order, which is
        // the order of the scan that built the list; paths that now resolve to null are skipped.
        CommStyleInfo productStyleFileInfo = null;
        CommStyleInfo styleFileInfo = null;
        String styleFilePath = null;
        CommStyleManager commStyleManagerInstance = CommStyleManager.getInstance();
        for (Iterator<String> iterator = fileList.iterator(); iterator.hasNext();)
        {
            styleFilePath = iterator.next();
            styleFileInfo = commStyleManagerInstance.getCommonStyleFileByPath(styleFilePath, false);
            if (null != styleFileInfo)
            {
                productStyleFileInfo = commStyleManagerInstance.mergeCommStyleInfo(productStyleFileInfo, styleFileInfo);
            }
        }
        return productStyleFileInfo;
    }
    
    public void reinitProductHandler(List<String> listOfStartupPlugins, List<String> listOfFailedPlugins) {
    }
    
    /**
     * A null or empty list moves every parked handler back and sorts by name. Otherwise parked
     * handlers whose plugin is in the list come back, active handlers whose plugin is not in the
     * list are parked, and the active list is sorted by startup position. Names are compared with
     * ".jar" stripped.
     */
    public void reinitializeIntegrateProductHandlers(List<String> listOfstartUpPlugins)
    {
        
        if (null == listOfstartUpPlugins || listOfstartUpPlugins.isEmpty())
        {
            // none of the plugins are loaded then un-tag all the plugin handlers
            if (false == remProductHandler.isEmpty())
            {
                // The copy allows removing from remProductHandler while looping over its former
                // contents.
                List<CommStyleHandler> toBeRemoved = new ArrayList<CommStyleHandler>(remProductHandler);
                for (CommStyleHandler commStyleHandler : toBeRemoved)
                {
                    productHandler.add(commStyleHandler);
                    // The tag is restored as this reader's pluginId, the same value the
                    // constructor and addProductHandler store.
                    handlerPluginMap.put(commStyleHandler, pluginId);
                    remProductHandler.remove(commStyleHandler);
                    defaultStyleFileList.clear();
                }
                Collections.sort(productHandler, new ProductHandlerComparator(null));
            }
            // Boolean.valueOf is case-insensitive, so "TRUE" also clears the cache, while an unset
            // property gives false.
            if (Boolean.valueOf(System.getProperty("iView.ServerPlugins.Changed")) == true)
            {
                defaultStyleFileList.clear();
            }
        }
        else
        {
            // if any plugins are tagged as removed then un-tag (if any of them
            // are available in the current list of plugins loaded)
            if (false == remProductHandler.isEmpty())
            {
                List<CommStyleHandler> toBeRemoved = new ArrayList<CommStyleHandler>(remProductHandler);
                for (CommStyleHandler commStyleHandler : toBeRemoved)
                {
                    String pluginName = commStyleHandler.defaultPluginName;
                    if (PluginUtil.isPluginJar(pluginName))
                    {
                        pluginName = pluginName.substring(0, pluginName.lastIndexOf(".jar"));
                    }
                    if (listOfstartUpPlugins.contains(pluginName))
                    {
                        productHandler.add(commStyleHandler);
                        handlerPluginMap.put(commStyleHandler, pluginId);
                        remProductHandler.remove(commStyleHandler);
                        defaultStyleFileList.clear();
                    }
                }
            }
            // any existing list of handlers also need not be valid, need to
            // validate them.
            List<CommStyleHandler> tmpList = new ArrayList<CommStyleHandler>(productHandler);
            for (CommStyleHandler commStyleHandler : tmpList)
            {
                String pluginName = commStyleHandler.defaultPluginName;
                if (PluginUtil.isPluginJar(pluginName))
                {
                    pluginName = pluginName.substring(0, pluginName.lastIndexOf(".jar"));
                }
                if (false == listOfstartUpPlugins.contains(pluginName))
                {
                    productHandler.remove(commStyleHandler);
                    handlerPluginMap.remove(commStyleHandler);
                    remProductHandler.add(commStyleHandler);
                    defaultStyleFileList.clear();
                }
            }
            // sort the list
            Collections.sort(productHandler, new ProductHandlerComparator(listOfstartUpPlugins));
        }
    }
    
    /**
     * Orders handlers by plugin name with ".jar" stripped: lexically when there is no startup
     * list, otherwise by descending index in that list.
     */
    private class ProductHandlerComparator implements Comparator<CommStyleHandler> {

        List<String> listOfStartupPlugins = null;

        ProductHandlerComparator(List<String> listOfStartupPlugins) {
            this.listOfStartupPlugins = listOfStartupPlugins;
        }

        public int compare(CommStyleHandler info1, CommStyleHandler info2) {
            String plugin1 = info1.defaultPluginName;
            String plugin2 = info2.defaultPluginName;

            plugin1 = getNameWithoutJarExt(plugin1);
            plugin2 = getNameWithoutJarExt(plugin2);

            if (null == listOfStartupPlugins || listOfStartupPlugins.isEmpty()) {
                return plugin1.compareTo(plugin2);
            }
            else {
                int index1 = listOfStartupPlugins.indexOf(plugin1);
                int index2 = listOfStartupPlugins.indexOf(plugin2);
                // A name missing from the list has index -1 and so sorts after every listed name;
                // two missing names compare as equal.
                if (index1 < index2) {
                    return 1;
                }
                else if(index1 == index2) {
                    return 0;
                }
                else {
                    return -1;
                }
            }
        }

        /**
         * Strips from the last ".jar" only when PluginUtil reports a jar name, so folder plugin
         * names pass through unchanged.
         */
        private String getNameWithoutJarExt(String plugin1) {
            String name1 = plugin1;
            if (PluginUtil.isPluginJar(plugin1)) {
                name1 = plugin1.substring(0, plugin1.lastIndexOf(".jar"));
            }
            return name1;
        }
    }

    //To clear the static varible
    public static void clear() {
        // Empties the cache shared by every reader, so the next getCommStyleInfo call for any key
        // does a full scan.
        defaultStyleFileList.clear();
    }

}
