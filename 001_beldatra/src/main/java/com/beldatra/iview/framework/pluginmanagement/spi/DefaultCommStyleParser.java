/*
 * Resolves communication-style settings for one plugin by merging a default style directory inside
 * that plugin with style directories that other plugins contribute, and writes edited styles back
 * to per-user or all-users locations. The constructor gathers the contributed style URLs, either
 * from a serialized cache or by asking each loaded plugin for its conf style URL, and wraps each
 * URL in a CommStyleHandler. Parallel maps keyed by URL string or by handler record the owning
 * plugin id and the contributing plugin name. addProductHandler, removeProductHandler and
 * reinitializeParserProductHandlers must keep productStyleURLList, productHandler and those maps
 * in step, because getCommStyleInfo and getIcon walk productHandler in order and filter it through
 * handlerPluginMap.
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
import com.beldatra.iview.framework.util.FrameworkCommandProcessor;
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

import javax.swing.Icon;
import javax.swing.ImageIcon;

import org.apache.log4j.Level;

/** Default comm style parser implementation.
 */
public class DefaultCommStyleParser implements CommStyleParser
{

    // ---------------------------------------------------------------------------
    // Data members

    private static IviewLogger logger = IviewLogger.getLogger(DefaultCommStyleParser.class, "IVIEW" );

    /** Integrated comm styles path. */
    private final static String INTEGRATEDEFAULTPATH = "style/conf/";

    /**
     * Handler over this plugin's own style/conf/ directory, set once in the constructor; it
     * supplies the base style in getCommStyleInfo, the fallback in getIcon and every getEntry
     * lookup.
     */
    private CommStyleHandler defaultHandler = null;


    /**
     * Owning plugin id; it forms the conf/<pluginId>/ segment of every user and all-users path,
     * part of the icon cache key, and the value stored in urlPluginMap and handlerPluginMap.
     */
    private String pluginId = null;
    
    /** All users style directory. */
    private final static String ALL_USERS_DIR = "./style/all users/";
    /**
     * Active handlers for contributed styles; their order is the lookup and merge order, and
     * reinitializeParserProductHandlers re-sorts them.
     */
    private List<CommStyleHandler> productHandler = new ArrayList<CommStyleHandler>(10); 
    /**
     * Handlers parked by reinitializeParserProductHandlers while their contributing plugin is not
     * in the loaded list; they are moved back to productHandler when it reappears.
     */
    private List<CommStyleHandler> remProductHandler = new ArrayList<CommStyleHandler>(10);

    /**
     * Contributed conf style URLs; the constructor turns each entry into a handler, and the add
     * and remove methods keep it matched to productHandler.
     */
    private List<URL> productStyleURLList = new ArrayList<URL>(10);
    
    /**
     * Maps a URL string to this parser's pluginId; every put in this class stores pluginId, so
     * handlerPluginMap ends up holding the same value.
     */
    private Map<Object,String>  urlPluginMap= new HashMap<Object, String>(10);
    
    /**
     * Maps each active handler to the plugin id looked up for its URL; getCommStyleInfo and
     * getIcon skip a handler unless that id is among the loaded plugin names.
     */
    private Map<Object, String> handlerPluginMap = new HashMap<Object, String>(10);
    
    /**
     * Maps a URL string to the name of the plugin that contributes it; it serves as the duplicate
     * check in addProductHandler, the presence check in removeProductHandler, and the map handed
     * to the serialization cache.
     */
    private Map<String,String> urlDefaultPluginMap= new HashMap<String, String>(10);
    
    private PluginCommStyleHandler pluginCommstyleHandler = PluginCommStyleHandler.getInstance();

    /**
     * Collects contributed style URLs first, then builds the default handler, then one handler per
     * collected URL, so the URL list and maps are complete before any handler exists.
     */
    public DefaultCommStyleParser(URL pluginURL,String pluginId) throws MalformedURLException
    {
        this.pluginId = pluginId;
                    
        // A cached URL map for this plugin is used only when serialization is on; otherwise the
        // loaded plugins are scanned, and that scan refills the cache for the next construction.
        if(true == SerializationHandler.isEnableSerialization() && true ==pluginCommstyleHandler.checkPluginParserExistance(pluginId))
        {
            // Keys are URL strings and values are contributing plugin names, the same shape that
            // searchForProductStyle passes to populateProductCommParserURLsMap.
            Map<String,String> urlMap=pluginCommstyleHandler.searchStyleParserURL(pluginId);
            
            Set urlKeySet = urlMap.keySet();
            
            String url=null;
            Iterator itr = urlKeySet.iterator();
            URL urlObj = null;
            while(itr.hasNext())
            {
                url=(String)itr.next();
                try
                {
                    // A cached string that is not a valid URL is only traced and skipped, so that
                    // product style is simply missing from this parser.
                    urlObj = new URL(url);
                    urlDefaultPluginMap.put(url,urlMap.get(url));
                    productStyleURLList.add(urlObj);
                    urlPluginMap.put(url, pluginId);
                }
                catch (MalformedURLException e)
                {
                    logger.trace("Exception occured while creating the url");
                }
                url=null;
                urlObj = null;
            }
            urlMap=null;
            urlKeySet=null;
            itr=null;
            
        }
        else
        {
            searchForProductStyle(getLoadedPluginNames());
        }

        // construct the default comm style handler.

        URL defaultUrl = null;

        // Inside a jar the style directory is addressed through a jar URL; for a folder the path
        // is concatenated directly, so a plugin path of /opt/app/net/ gives
        // /opt/app/net/style/conf/.
        if ( PluginUtil.isPluginJar( pluginURL.toString() ) )
            defaultUrl = PluginUtil.jarPathToJarURL( pluginURL.toString(), INTEGRATEDEFAULTPATH );
        else
        {
            try
            {
                defaultUrl = new File( pluginURL.toURI().getPath()
                                 + INTEGRATEDEFAULTPATH ).toURI().toURL();
            }
            catch (URISyntaxException e)
            {
                // On URISyntaxException defaultUrl stays null and is passed as null to the
                // CommStyleHandler below.
                logger.trace( e );
            }
        }

        defaultHandler = new CommStyleHandler( defaultUrl, pluginId );
        {
            // for logger
            {
                List<String> listOfHandlerPlugins = new ArrayList<String>();

                Iterator iterator = null;
                CommStyleHandler handler = null;

                String packageName = null;
                String defaultPluginName = null;
                

                // Handlers are created in list order, and this order is the one getCommStyleInfo
                // merges in and getIcon searches in.
                for ( iterator = productStyleURLList.iterator(); iterator
                        .hasNext(); )
                {
                   
                    URL url = (URL)(iterator.next());
                    packageName = urlPluginMap.get(url.toString());
                    defaultPluginName = urlDefaultPluginMap.get(url.toString());
                    handler = new CommStyleHandler( url,
                            pluginId );
                   
                    // The contributing plugin name is stored on the handler so removal and
                    // reinitialization can match it against plugin names without consulting the
                    // maps.
                    handler.defaultPluginName = defaultPluginName;
                    listOfHandlerPlugins.add( defaultPluginName );
                    productHandler.add(handler);
                    handlerPluginMap.put(handler, packageName);
                    
                }

                logger.info(
                        "STARTUP -- PARSER READER --productStyles configured plugins are:"
                                + listOfHandlerPlugins +
                                "of Plugin:" + pluginId);
            }
        
        }

    }

    /**
     * Application load style takes names from ApplicationUtilities as returned; otherwise a null
     * result from PluginSubsystemUtilities becomes an empty array, and searchForProductStyle
     * returns at once for null or empty input.
     */
    protected String[] getLoadedPluginNames()
    {
        
        String[] loadedPluginNames = null;
    
        if( ( FrameworkCommandProcessor.getInstance().getUserLoadStyle()==FrameworkCommandProcessor.LoadStyle.application))
        {
            loadedPluginNames= ApplicationUtilities.getValidPluginNamesFromApps();
        }
        else
        {
                 loadedPluginNames
                    = PluginSubsystemUtilities.getLoadedPluginNames();
                if ( null == loadedPluginNames )
                    loadedPluginNames = new String[0];
        }
        return loadedPluginNames;
    }

    /**
     * Registers one plugin's conf style after construction, repeating the constructor's per-URL
     * steps; the new handler goes to the end of productHandler, so it is searched last until a
     * re-sort.
     */
    protected void addProductHandler(String productPluginName )
    {

        URL packageURL = null;

        if ( null == productPluginName )
        {
        	return;
        }
       

        // construct an URL for the product package and then create a comm style
        // handler.
        try
        {
           
            // An IOException leaves packageURL null, and the next check then leaves every list and
            // map unchanged.
            packageURL = PluginSubsystemUtilities.getConfStyleURL(pluginId,productPluginName);
        }
        catch ( IOException ex )
        {
            logger.trace( ex );
        }

        if ( null == packageURL )
        {

            return;
        }
              
        // A URL already in urlDefaultPluginMap is already registered, so returning here keeps
        // duplicate handlers out of productHandler.
        String  productPlugin=urlDefaultPluginMap.get(packageURL.toString());
               
        if(null!=productPlugin)
        {
        	return;
            
        }
        
       
        CommStyleHandler handler = null;
        productStyleURLList.add(packageURL);                    
        urlPluginMap.put(packageURL.toString(), pluginId);  
        urlDefaultPluginMap.put(packageURL.toString(), productPluginName);

        String packageName = null;
        String defaultPluginName = null;
        List<String> listOfHandlerPlugins = new ArrayList<String>();

        packageName = urlPluginMap.get(packageURL.toString());

        defaultPluginName = urlDefaultPluginMap.get(packageURL.toString());
        handler = new CommStyleHandler( packageURL,
                pluginId );
       
        handler.defaultPluginName = defaultPluginName;
        listOfHandlerPlugins.add( defaultPluginName );
        productHandler.add(handler);
        handlerPluginMap.put(handler, packageName);

        logger.info(
                "STARTUP -- PARSER READER --productStyles configured plugins are:" + listOfHandlerPlugins +"of Plugin:" + pluginId+"is newly added");
        packageName = null;
    }

    /**
     * Unregisters the style a plugin contributed: the URL entries go from the list and both URL
     * maps, then every active handler whose name matches is dropped.
     */
    public void removeProductHandler(String productPluginName)
    {

        Iterator iterator = null;
		
		if(null != productPluginName){
		URL packageURL=null;
		try{
			packageURL = PluginSubsystemUtilities.getConfStyleURL(
					pluginId, productPluginName);
		}
		catch (IOException ex)
		{
			logger.trace("Unable to get the url "
				+ ex);
		}
		if(null == packageURL){
			return;
		}
		
		// Returns when the URL was never registered, so a second call for the same plugin does
		// nothing.
		String  productPlugin=urlDefaultPluginMap.get(packageURL.toString());            
		if(null==productPlugin)
		{
			return;
			
		}			   
		URL url=packageURL;
		// List.remove(Object) finds the entry through URL.equals, so the URL rebuilt by
		// getConfStyleURL must equal the stored one.
		productStyleURLList.remove(url);
		      
		urlPluginMap.remove(url.toString());
		urlDefaultPluginMap.remove(url.toString());  
		
		String  defaultPluginName = null;
		// Iterates over a copy so handlers can be removed from productHandler inside the loop
		// without a ConcurrentModificationException.
		for ( iterator = (new ArrayList<CommStyleHandler>(
				productHandler)).iterator(); iterator.hasNext(); )
		{
			   
			   CommStyleHandler handler = (CommStyleHandler) iterator.next();
               defaultPluginName = handler.defaultPluginName;
               // Handler names may carry a .jar suffix while the argument does not; for example
               // "net.jar" becomes "net" before comparison.
               if ( PluginUtil.isPluginJar( defaultPluginName ) )
               {
                   int fileExtIndex = defaultPluginName.lastIndexOf( ".jar" );
                   defaultPluginName = defaultPluginName.substring( 0, fileExtIndex );

              }

               if ( null != productPluginName
                       && productPluginName.equals( defaultPluginName ) ){
            	   
                   // Only productHandler and handlerPluginMap are searched; a matching handler
                   // held in remProductHandler stays there.
                   productHandler.remove(handler);
           
                   handlerPluginMap.remove(handler);
               }
			    
		}
		logger.info("STARTUP -- PARSER READER --productStyles configured plugins are:" + productPluginName 
                + "of Plugin:"+pluginId+"is removed");
		    
		}
    return;
}

    /**
     * Only fills productStyleURLList and the two URL maps; the constructor builds the handlers
     * afterwards.
     */
    private void searchForProductStyle( String[] plugins ) throws MalformedURLException
    {

        URL packageURL = null;
        String pluginName = null;

        if ( null == plugins || 0 == plugins.length )
            return;
        boolean serializationEnable=SerializationHandler.isEnableSerialization();

        for ( int i = 0; i < plugins.length; i++ )
        {
            pluginName = plugins[i];
            packageURL = null;
            if(null==pluginName){
            	continue;
            }
            // construct an URL for the product package and then create a comm
            // style handler.
            try
            {
                
                // A plugin that yields no conf style URL, because of an IOException or a null
                // result, is skipped and the loop continues.
                packageURL = PluginSubsystemUtilities.getConfStyleURL(pluginId,pluginName);
            }
            catch ( IOException ex )
            {
                logger.trace( ex );
            }

            if ( null == packageURL )
                continue;
            else
            {
                        
                        productStyleURLList.add(packageURL);
                        urlPluginMap.put(packageURL.toString(), pluginId);
                        urlDefaultPluginMap.put(packageURL.toString(),pluginName);
                  
            }

        }
        // Stores the collected URL-to-plugin map so a later construction of this plugin's parser
        // can take the cached branch in the constructor.
        if(true==serializationEnable)
        {
            pluginCommstyleHandler.populateProductCommParserURLsMap(pluginId,urlDefaultPluginMap);
        }

    }


    /**
     * Builds the result in two stages: the active product styles are merged in list order, then
     * the default style is merged with that product result. For handlers A and B the result is
     * merge(default, merge(merge(null, A), B)).
     */
    public CommStyleInfo getCommStyleInfo( String fileName )
    {
        
        String styleFileName = fileName;
        CommStyleInfo commStyleInfo = null;

        commStyleInfo = defaultHandler.getCommStyleInfo(styleFileName);
        
        if (null != commStyleInfo )
        {
            commStyleInfo.setAppID( getAppID() );
        }

        CommStyleManager commStyleManager = CommStyleManager.getInstance();

        CommStyleHandler handler = null;

        CommStyleInfo handlerCommStyleInfo = null;

        String pluginNameOfHandler = null;

        List<CommStyleInfo> listOfCommStyleInfos = new ArrayList<CommStyleInfo>(10);
        Map<CommStyleInfo, String> infoPackageMap = new HashMap<CommStyleInfo, String>(
                10 );

        // Every handler's result is kept, even null, so the second loop sees one entry per
        // handler.
        for ( Iterator iterator = productHandler.iterator(); iterator
                .hasNext(); )
        {
            handler =(CommStyleHandler)( iterator.next());

            pluginNameOfHandler = handlerPluginMap.get(handler);

            handlerCommStyleInfo = handler
                    .getCommStyleInfo( styleFileName );

            if ( null != handlerCommStyleInfo )
            {
                handlerCommStyleInfo.setAppID( getAppID() );
            }

            listOfCommStyleInfos.add( handlerCommStyleInfo );
            // Keyed by the info object; null results share the null key, but every value is
            // pluginId, so the lookup below is unaffected.
            infoPackageMap.put( handlerCommStyleInfo, pluginNameOfHandler );

        }

        CommStyleInfo mergedCommStyleInfo = null;

        String packageName = null;


        // Merging skips a product style unless its recorded plugin id is among the plugin names
        // the PluginManager reports as loaded.
        List<String> loadedPlugins=PluginManager.getInstance()
        .getLoadedPluginNames();

        // load the styles for list of plugins

        for ( Iterator iterator = listOfCommStyleInfos.iterator(); iterator
                .hasNext(); )
        {
            handlerCommStyleInfo = (CommStyleInfo)( iterator.next() );

            packageName = infoPackageMap.get( handlerCommStyleInfo );
                if(loadedPlugins.contains(packageName))
                mergedCommStyleInfo = commStyleManager.mergeCommStyleInfo(
                        mergedCommStyleInfo, handlerCommStyleInfo );
        }
        loadedPlugins = null;

        // merge the default comm style with product styles and return the
        // result.

        mergedCommStyleInfo = CommStyleManager.getInstance()
                .mergeCommStyleInfo( commStyleInfo, mergedCommStyleInfo );

        // construct the fields of merged comm style.

        if ( null != mergedCommStyleInfo )
        {
            // Only the relative name gains the extension: "link" becomes "link.xml", and
            // "link.xml" is left alone.
            if(false==styleFileName.endsWith(".xml"))
        {
            styleFileName += ".xml";
        }
             mergedCommStyleInfo.setRelatFileName( styleFileName );
 
            mergedCommStyleInfo.setFileName( mergedCommStyleInfo.getFileName());
            mergedCommStyleInfo.setAppID( getAppID() );
            mergedCommStyleInfo.setPluginName(pluginId);
            
            // The plugin resource is attached only when PluginManager finds the plugin in its
            // folder; otherwise it is not set.
            Plugin parserPlugin = PluginManager.getInstance().getPluginFromFolder( pluginId );
            if(null!=parserPlugin)
            mergedCommStyleInfo.setPluginResource(parserPlugin.getResource());
        }

        commStyleInfo = null;
        handler = null;
        handlerCommStyleInfo = null;
        packageName = null;
        
        pluginNameOfHandler=null;
        listOfCommStyleInfos=null;
        infoPackageMap=null;

        commStyleManager = null;
        return mergedCommStyleInfo;
    }


    /**
     * Prefers the current user's copy at conf/<pluginId>/<fileName>, so pluginId "net" and file
     * "link" look up "conf/net/link", and falls back to the merged built-in style when no user
     * copy exists.
     */
    public CommStyleInfo getUserCommStyleInfo( String fileName )
    {
        CommStyleInfo info = null;

        if ( null == fileName || 0 == fileName.length() )
        {
            return null;
        }

        String relativeUserStylePath = null, styleFileName = fileName;
        StringBuffer buffer = new StringBuffer( "conf/" );
                    buffer.append(pluginId);
                    buffer.append('/');
       

        buffer.append( styleFileName );

        relativeUserStylePath = buffer.toString();
        buffer = null;

        CommStyleManager csm = CommStyleManager.getInstance();
        info = csm.getUserCommonStyleFile( relativeUserStylePath );
        csm = null;
        relativeUserStylePath = null;

        if ( null == info )
        {
           
            // The fallback result comes back as getCommStyleInfo left it, without the user.dir
            // prefix applied in the other branch.
            info = getCommStyleInfo( styleFileName );
        }
        else
        {
            if ( false == styleFileName.endsWith( ".xml" ) )
                info.setRelatFileName( styleFileName + ".xml" );
            else
                info.setRelatFileName( styleFileName );

            // The stored file name is relative; prefixing user.dir with '/' gives an
            // absolute-looking path, e.g. /work plus conf/net/link.xml gives
            // /work/conf/net/link.xml.
            info.setFileName( System.getProperty( "user.dir" )
                    + '/' + info.getFileName() );

            info.setAppID( getAppID() );
            info.setPluginName(pluginId);

            Plugin pluginPlugin = PluginManager.getInstance().getPluginFromFolder( pluginId );
            if(null!=pluginPlugin)
            info.setPluginResource( pluginPlugin.getResource() );
            pluginPlugin = null;
        }
      
        styleFileName= null;
        return info;

    }

    /**
     * Same steps as getUserCommStyleInfo, except that the copy shared by all users is read through
     * getAllUsersCommonStyleFile.
     */
    public CommStyleInfo getAllUserCommStyleInfo( String fileName )
    {

        CommStyleInfo info = null;

        if ( null == fileName || 0 == fileName.length() )
        {
        	return null;
        }

        String relativeUserStylePath = null, styleFileName = fileName;
        // 16 is only the initial capacity; the buffer grows to fit the path.
        StringBuffer buffer = new StringBuffer( 16 );

       
            buffer.append( "conf/" );
            buffer.append(pluginId);
            buffer.append('/');
    

        buffer.append( styleFileName );
        relativeUserStylePath = buffer.toString();
        buffer = null;

        CommStyleManager csm = CommStyleManager.getInstance();
        info = csm.getAllUsersCommonStyleFile( relativeUserStylePath );
        csm = null;
        relativeUserStylePath = null;

        if ( null == info )
        {
            
            info = getCommStyleInfo( styleFileName );
        }
        else
        {
            if ( false == styleFileName.endsWith( ".xml" ) )
                info.setRelatFileName( styleFileName + ".xml" );
            else
                info.setRelatFileName( styleFileName );

            info.setFileName( System.getProperty( "user.dir" )
                    + '/' + info.getFileName() );

            info.setAppID( getAppID() );
            info.setPluginName( pluginId );

            Plugin pluginPlugin = PluginManager.getInstance().getPluginFromFolder( pluginId );
            if ( null != pluginPlugin )
                info.setPluginResource( pluginPlugin.getResource() );
            pluginPlugin = null;
        }
        
        styleFileName= null;

        return info;

    }

    /**
     * Serializes the style into memory and hands the text to the profile parser to write under the
     * user path. A null profile parser raises the same IllegalArgumentException as a null style.
     */
    public void writeToUser( CommStyleInfo commStyleInfo ) throws IOException
    {
        String fileName = null;
        IProfileParser profileParser = CommStyleParserFactory
                .getInstance().createProfileParser();

        if ( null == commStyleInfo || null == profileParser )
        {
            throw new IllegalArgumentException(
                    "CommStyleInfo is null." );
        }

        fileName = commStyleInfo.getRelatFileName();

        // Without a relative name the target path cannot be built, so the call fails before any
        // marshalling.
        if ( null == fileName )
        {
            logger.error( "file name is null for CommstyleInfo" );
            throw new IllegalArgumentException();
        }

        OutputStream out = new ByteArrayOutputStream();

        try
        {
            commStyleInfo.marshal( out );
            // The user path is concatenated without a separator, so "/home/u/" with pluginId "net"
            // and "link.xml" gives "/home/u/conf/net/link.xml".
            fileName = buildUserPath() + "conf/"
                            + pluginId + '/' + fileName;
            

            // ByteArrayOutputStream.toString decodes the marshalled bytes with the platform
            // default charset.
            profileParser.write( out.toString(), fileName );
        }
        finally
        {
            if ( null != out )
                out.close();
        }
    }

    /**
     * Writes to ./style/all users/conf/<pluginId>/<relative name>, made absolute by CommonUtil,
     * and the info object writes itself there instead of going through a profile parser.
     */
    public void writeToAllUsers( CommStyleInfo commStyleInfo ) throws IOException
    {
        StringBuffer buf = new StringBuffer( 16 );

        if ( null == commStyleInfo )
        {
            logger.error( "write error,Not able to write the user profile information " );
            throw new IllegalArgumentException();
        }

        if ( null == commStyleInfo.getRelatFileName() )
        {
            logger.error( "file name is null for CommstyleInfo" );
            throw new IllegalArgumentException();
        }

        buf.append( ALL_USERS_DIR ).append( "conf/" ).append(pluginId).append('/').append( commStyleInfo.getRelatFileName() );

        String target = CommonUtil.getAbsoluteFile( buf.toString() ).getAbsolutePath();

        commStyleInfo.writeStyle( target );

        buf = null;
    }

    /**
     * Returns the user info path, or the user directory when no user info path is set.
     */
    private String buildUserPath()
    {
        PathManager pathManager = PathManager.getInstance();

        String path = pathManager.getUserInfoPath();

        if ( null == path || path.length() <= 0 )
            path = CommStyleManager.getInstance().getUserDir();

        pathManager = null;

        return path;
    }

    /**
     * @see com.beldatra.iview.framework.pluginmanagement.CommStyleParser#getEntry(java.lang.String)
     */
    public URL getEntry( String entryName )
    {
        // Only the default handler is consulted; contributed styles are never searched for entries
        // here.
        return defaultHandler.getEntry( entryName );
    }

    /**
     * @see com.beldatra.iview.framework.pluginmanagement.CommStyleParser#getEntryList(java.lang.String)
     */
    public Iterator<URL> getEntryList( String entryName )
    {
        return null;
    }

    public void reinitProductHandler( List<String> listOfStartupPackages,
            List<String> listOfPlugins )
    {

    }

    /**
     * Gets the icon handler.<br>
     * It first get the icons from the product package. When the icons not found in the product package, it tries to get
     * the icons from the default package.
     */
    Icon getIcon( String path )
    {
     
        // A null or blank path returns null before the cache is checked.
        if ( null == path || path.trim().length() == 0 )
            return null;
        else
            logger.log(Level.TRACE, "plugin.IconFile.iview" + '=' + pluginId + ':' + path);

        String key =null,packagePlugin = null;
        Icon icon = null;
        Iterator iterator = null;
        CommStyleHandler handler = null;
        List<String> packagesList=null;
        URL iconPath = null;
        
        // getAppID returns an empty string in this class, so the key varies only with pluginId and
        // path unless a subclass overrides getAppID.
        key = PluginSerializationHandler.getSerializationKey(getAppID()+pluginId, "conf : "+path);
            
        // A cached icon is returned without touching any handler.
        if(true==PluginSerializationHandler.checkExistance(key))
        {
            return PluginSerializationHandler.getIcon(key);
        }
        
        packagesList = PluginManager.getInstance().getLoadedPluginNames();
        
        for ( iterator = productHandler.iterator(); iterator
                .hasNext(); )
        {
            handler =(CommStyleHandler)( iterator.next() );

            packagePlugin = handlerPluginMap.get(handler);
            

            // As in getCommStyleInfo, a handler counts only when its recorded plugin id is among
            // the loaded plugin names.
            if ( false == packagesList.contains(packagePlugin) )
                continue;
            iconPath=handler.getEntryURL(path);
            if(null!=iconPath)
            {
                // ImageIcon construction never yields null, so the first handler that returns an
                // entry URL supplies the icon and ends the loop.
                icon = new ImageIcon( iconPath );
            }
                
                if ( null != icon )
                {
                    PluginSerializationHandler.populateIconPathMap(key, icon, iconPath);
                    break;
                }
                else
                    icon = null;
            
        }
        packagesList=null;
        packagePlugin = null;

        // The default handler is used only when no active product handler had the entry; its icon
        // is cached under the same key.
        if ( null == icon )
        {
            iconPath= defaultHandler.getEntryURL(path);
            if(null!=iconPath)
              icon= new ImageIcon( iconPath);

            if ( null != icon )
                PluginSerializationHandler.populateIconPathMap(key, icon, iconPath);
      
        }
                
        return icon;
    }

    /**
     * Protected, so a subclass override changes the id set on every returned style and the icon
     * cache key together.
     */
    protected String getAppID()
    {
        return "";

    }
    /**
     * With a non-empty list, parked handlers whose plugin is listed are restored, active handlers
     * whose plugin is absent are parked, and the result is sorted by list position. With a null or
     * empty list, every parked handler is restored and sorted by name.
     */
    public void reinitializeParserProductHandlers( List<String> loadedPlugins )
    {

        
        if ( null != loadedPlugins && false == loadedPlugins.isEmpty() )
        {
            // bring back the inactive handlers whose plugins are loaded again
            if(false == remProductHandler.isEmpty())
            {
                // Loops run over copies because each iteration moves handlers between
                // productHandler and remProductHandler.
                for ( Iterator iterator = new ArrayList<CommStyleHandler>(
                        remProductHandler ).iterator(); iterator.hasNext(); )
                {
                    CommStyleHandler handler = (CommStyleHandler)( iterator.next() );
    
                    String tmpPlugin = handler.defaultPluginName;
    
                    // "net.jar" becomes "net" so it can match the plain names in loadedPlugins.
                    if ( PluginUtil.isPluginJar( tmpPlugin ) )
                    {
                        int index = tmpPlugin.lastIndexOf( ".jar" );
    
                        tmpPlugin = tmpPlugin.substring( 0, index );
                        index = 0;
                    }
                    if ( loadedPlugins.contains( tmpPlugin ) )
                    {
                        productHandler.add( handler );
                        // Restored handlers are mapped to pluginId, the same value the constructor
                        // and addProductHandler stored.
                        handlerPluginMap.put( handler, pluginId );
                        remProductHandler.remove( handler );
                    }
    
                    tmpPlugin = null;
                }
    
                
            }
            for ( Iterator iterator = new ArrayList<CommStyleHandler>(
                    productHandler ).iterator(); iterator.hasNext(); )
            {
                CommStyleHandler handler = (CommStyleHandler)( iterator.next() );

                String tmpPlugin = handler.defaultPluginName;

                if ( PluginUtil.isPluginJar( tmpPlugin ) )
                {
                    int index = tmpPlugin.lastIndexOf( ".jar" );

                    tmpPlugin = tmpPlugin.substring( 0, index );
                    index = 0;
                }
                // A handler whose plugin is no longer listed is parked, not discarded, so a later
                // call with that plugin listed can bring it back.
                if ( false == loadedPlugins.contains( tmpPlugin ) )
                {
                    productHandler.remove( handler );
                    handlerPluginMap.remove( handler );
                    remProductHandler.add( handler );
                }

                tmpPlugin = null;
            }
            Collections.sort( productHandler, new ProductHandlerComparator(
                    loadedPlugins ) );


        }
        else if(false == remProductHandler.isEmpty())
        {
            
            
            for ( Iterator iterator = new ArrayList<CommStyleHandler>(
                    remProductHandler ).iterator(); iterator.hasNext(); )
            {
                CommStyleHandler handler = (CommStyleHandler)( iterator.next() );

                productHandler.add( handler );
                handlerPluginMap.put( handler, pluginId );
                remProductHandler.remove( handler );

            }
            Collections.sort( productHandler, new ProductHandlerComparator(
                    null ) );
        }

    }


    /**
     * Orders handlers by plugin name with any .jar suffix stripped, using either plain string
     * order or reversed position in the startup list.
     */
    private class ProductHandlerComparator implements
            Comparator<CommStyleHandler>
    {

        List<String> listOfStartupPlugins = null;

        ProductHandlerComparator( List<String> listOfStartupPlugins )
        {
            this.listOfStartupPlugins = listOfStartupPlugins;
        }

        public int compare( CommStyleHandler first, CommStyleHandler second )
        {

            // strip the word jar alone. do not depend on the startsWith()
            // function.
            CommStyleHandler handler1 = first;
            CommStyleHandler handler2 = second;

            String name1 = handler1.defaultPluginName;
            name1 = getNameWithoutJarExt( name1 );

            String name2 = handler2.defaultPluginName;
            name2 = getNameWithoutJarExt( name2 );

            // default ordering.
            if ( null == listOfStartupPlugins || true == listOfStartupPlugins.isEmpty() )
                return name1.compareTo( name2 );

            // Higher list positions sort first: for list [a, b], compare(a, b) returns 1, so b
            // precedes a. Names absent from the list get index -1 and sort after listed ones, and
            // two absent names compare equal, so the stable Collections.sort keeps their previous
            // order.
            List<String> startups = listOfStartupPlugins;

            int index1 = startups.indexOf( name1 );
            int index2 = startups.indexOf( name2 );

            if ( index1 < index2 )
                return 1;
            else if ( index1 == index2 )
                return 0;
            else
                return -1;
        }


        /**
         * When PluginUtil.isPluginJar accepts the name, the text from the last ".jar" on is cut
         * off, so "core.jar" becomes "core"; other names pass through unchanged.
         */
        private String getNameWithoutJarExt( String name )
        {
            if ( PluginUtil.isPluginJar( name ) )
            {
                int index1 = name.lastIndexOf( ".jar" );
                name = name.substring( 0, index1 );
            }
            return name;
        }

    }

}
