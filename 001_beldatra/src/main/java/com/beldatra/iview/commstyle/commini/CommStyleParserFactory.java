/*
 * Chooses and caches the two profile parsers, client and cache, taking each implementation from a
 * class name stored in a userprofile style file. createProfileParser and createCacheProfileParser
 * build their parser on first demand through createParser. createParser reads the product
 * userprofile file, falls back to the default one, and falls back again to LocalProfileParser.
 * checkParserClassName instantiates the named class by reflection and stores it in the matching
 * field. The factory is a lazily created single instance, so both parsers are shared by all its
 * callers.
 */
package com.beldatra.iview.commstyle.commini;

import com.beldatra.iview.util.ReflectionUtilities;
import com.beldatra.iview.util.log.IviewLogger;

/**
 * This is the parser factory class for getting the cache/style parser
 */
public class CommStyleParserFactory
{
    /**
     * the logger
     */
    private static IviewLogger logger = IviewLogger.getLogger(
                                                        CommStyleParserFactory.class, "IVIEW");

    /**
     * the style profileparser
     */
    private IProfileParser profileParser = null;
    
    /**
     * the cache profileparser
     */
    private IProfileParser cacheProfileParser = null;

    /**
     * the stylefactory instance
     */
    private static CommStyleParserFactory parserFactory = null;
    
    /**
     * the default client conf file.
     */
    private static final String DEFAULT_CLIENT_CONF_FILE = "style/defaultstyle/conf/mainfrm/userprofile.xml";
    
    /**
     * the product client conf file. the default is used if it does not exist
     */
    private static final String PRODUCT_CLIENT_CONF_FILE = "style/productstyle/conf/mainfrm/userprofile.xml";
    
    /**
     * hide the constructor
     */
    private CommStyleParserFactory()
    {
        
    }
    /**
     * this function is used to create the stylefactory instance object,make sure only one
     * instance during the whole commstyle life time
     * @return CommStyleParserFactory the factory instance
     */
    public static CommStyleParserFactory getInstance()
    {
        // Created on the first call and returned on every later one.
        if (parserFactory == null)
        {
            parserFactory = new CommStyleParserFactory();
        }
        return parserFactory;
    }
    
    /**
     * create the CacheProfileParser instance
     * from the class name configured in the product or default userprofile file
     * 
     * @return IProfileParser
     */
    public IProfileParser createCacheProfileParser()
    {
        // The parser is built only while the field is null; once set, later calls return the same
        // object.
        if (null == cacheProfileParser)
        {
            createParser(true);
        }
        return cacheProfileParser;
    }
    /**
     * create the profile parser instance
     * 
     * @return IProfileParser the ProfileParser implement
     */
    public IProfileParser createProfileParser()
    {
        if (null == profileParser)
        {
            createParser(false);
        }
        return profileParser;
    }
    
    
    /**
     * Sets the field chosen by cache from the product file's class name, else the default file's.
     * Example with cache true: product file missing and the default file naming an unloadable
     * class, so the cache parser becomes the client parser from createProfileParser, possibly
     * built then. If neither file loads, both fields get new LocalProfileParser objects, replacing
     * one already set.
     */
    private void createParser(boolean cache)
    {
        CommStyleInfo commCSInfo = null;
        DescContainer descContainer = null;
        String descName = "userprofile";
        String className = null;
        boolean isValid = true;
        String ss = null;
        // Parameter read from the userprofile descriptor of the file's first area:
        // cacheconfigurelocation for the cache parser, clientconfigurelocation for the client one.
        if(cache)
        {
            ss = "cacheconfigurelocation";
        }
        else
        {
            ss = "clientconfigurelocation";
        }
        commCSInfo = CommStyleManager.getInstance().getCommonStyleFileByPath(PRODUCT_CLIENT_CONF_FILE, false);
        if (null != commCSInfo)
        {
            descContainer = commCSInfo.getAreaDescContainer(0)
                                                     .getDescContainer(descName);
            className = descContainer.getParasItemValue(ss);
            isValid = checkParserClassName(className, cache);
            if(!isValid)
            {
                // An unusable class in the product file counts as no product file, so the default
                // file is tried next.
                commCSInfo = null;
            } 
        }
        else
        {
            logger.trace(PRODUCT_CLIENT_CONF_FILE + "File not Found");
        }
        if (null == commCSInfo)
        {
            commCSInfo = CommStyleManager.getInstance().getCommonStyleFileByPath(DEFAULT_CLIENT_CONF_FILE, false);
            if (null != commCSInfo)
            {
                descContainer = commCSInfo.getAreaDescContainer(0)
                                                         .getDescContainer(descName);
                className = descContainer.getParasItemValue(ss);
                isValid = checkParserClassName(className, cache);
                // A default file that loads but names no usable class still leaves commCSInfo set,
                // so the final fallback below does not run.
                if(cache && !isValid)
                {
                    cacheProfileParser = createProfileParser();
                }
                else if(!isValid)
                {
                    profileParser = new LocalProfileParser();
                }
               
            }
            else
            {
                logger.trace(DEFAULT_CLIENT_CONF_FILE+"File not found");
            }
        }
        
        if (commCSInfo == null)
        {
            logger.trace("Initializing the local profileparser");
            profileParser = new LocalProfileParser();
            cacheProfileParser = new LocalProfileParser();
        }
    }
    
    
    /**
     * Returns false for a null name, or for any exception from instantiation or the cast to
     * IProfileParser, leaving the field unchanged. On success the new object is stored in the
     * cache or client field before true is returned.
     */
    private boolean checkParserClassName(String className, boolean cache)
    {
        if (className != null)
        {
            try
            {
                if(cache)
                {
                    cacheProfileParser = (IProfileParser)ReflectionUtilities.instantiateTheClass(className);
                }
                else
                {
                    profileParser = (IProfileParser)ReflectionUtilities.instantiateTheClass(className);
                }
                
            }
            catch(Exception e)
            {
                logger.trace(className +"class not found");
                return false;
            }
        }
        else
        {
            logger.trace(className + "class not found");
            return false;
        }
        return true;
    }
}
