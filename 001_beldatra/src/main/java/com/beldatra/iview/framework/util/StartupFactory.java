package com.beldatra.iview.framework.util;

import com.beldatra.iview.framework.pluginmanagement.PluginUtil;
import com.beldatra.iview.util.log.IviewLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The factory is responsible for providing object of ILinkStrategy.And
 * it provides organized startup element that the framework can use.
 *
 */
public class StartupFactory
{
    /** Enable log output */
    private static IviewLogger logger = IviewLogger.getLogger(StartupFactory.class, "IVIEW");

    /** product lib folder name */
    private static final String PRODUCTLIB_FOLDER = File.separator + "productlib";

    /** plugin folder name */
    private static final String PLUGIN_FOLDER = File.separator + "plugins";
    
    /** All plugin startup element */
    private static List<IStartupElement> allPluginElementList = new ArrayList<IStartupElement>();
    
    /** All link startup element */
    private static List<IStartupElement> allLinkElementList = new ArrayList<IStartupElement>();

    /** The instance of strategy*/
    private static ILinkStrategy linkStrategyClass = null;

    /** The instance of plugin element list*/
    private static List<IStartupElement> pluginElementList = null;

    /** The instance of class loading link element list*/
    private static List<IStartupElement> linkClassLoadingElements = null;

    /** The instance for link element list*/
    private static List<IStartupElement> linkElementList = null;

    /** The instance for link name list*/
    private static List<String> linkNames = null;

    /** The instance for basic component link element list*/
    private static List<IStartupElement> linkBasicElemList = null;
    
    /** The lock for plugin element.*/
    private static final Object LOCKPLUGIN = new Object();
    
    /** The lock for link element.*/
    private static final Object LOCKLINK = new Object();
    
    /** The lock for startup element.*/
    private static final Object LOCKSTARTUPELEMENTS = new Object();
    
    /** The lock for classloading startup element.*/
    private static final Object LOCKCLASSSTARTUPELEMENTS = new Object();
    
    /**
     * Gets the instance of the class that implements ILinkStrategy, The class is decided by 
     * the system property linkstrategy.
     * @return ILinkStrategy implements class instance.
     */
    private static ILinkStrategy getStartupStrategy()
    {
        // The system property linkstrategy names a class with a public no-argument constructor.
        // Any Throwable while loading it falls back to DefaultLinkStrategy. This also sets the
        // shared field as a side effect.
        String className = System.getProperty("linkstrategy");

        if (null == className || 0 == className.length())
        {
            linkStrategyClass = new DefaultLinkStrategy();
        }
        else
        {
            try
            {
                Class cls = Class.forName(className);
                logger.trace(" Begin invoke className " + className);
                linkStrategyClass = (ILinkStrategy)cls.newInstance();
            }
            catch(Throwable e)
            {
                logger.trace(e.getMessage());
                
                logger.trace("Loading of StartupStrategy is failed in StartupStrategyFactory class." 
                             + "Hence DefaultLinkStrategy is loaded ");
                linkStrategyClass = new DefaultLinkStrategy();
            }
        }
        return linkStrategyClass;
    }


    /**
     * Element types: 1 plugin, 3 link, 4 basic link.
     */
    public static List<IStartupElement> getStartupElements(int type)
    {
        synchronized (LOCKSTARTUPELEMENTS)
        {
            // The lists are built once, and clear() drops them and the strategy so the next call
            // rebuilds them.
            if (null == linkElementList)
            {
                if (null == linkStrategyClass)
                {
                    linkStrategyClass = getStartupStrategy();
                }
                
                List<IStartupElement> elements = linkStrategyClass.getStartupElements();
                
                if (null == elements || 0 == elements.size())
                {
                    return null;
                }

                // Order matters: linkNames must exist before the type 3 pass. That pass fills it,
                // and the type 4 pass reads it to skip names already seen as links.
                if (null == linkNames)
                {
                    linkNames = new ArrayList<String>(10);
                }
                
                if(null == pluginElementList)
                {
	                pluginElementList = getElementsType(1,elements);
                }
                    
	
                if(null == linkElementList)
                {
                    // The link list also takes type 4 elements. For elements A:3, B:4 and A:4,
                    // links become [A:3, B:4, A:4] and basic links become [B:4]. A:4 is skipped
                    // because A was a type 3 name.
                    linkElementList = getElementsType(3,elements);
                }
                
                if(null == linkBasicElemList)
                {
                    linkBasicElemList = getElementsType(4,elements);
                }
            }

        // The choice is made inside the lock and returns the cached shared lists. Type 1 gives
        // plugins, 3 links and 4 basic links, and any other type gives null.
        if(type == 1)
        {
            return pluginElementList;
        }
        else if(type == 3)
        {
            return linkElementList;
        }
        else if(type == 4)
        {
            return linkBasicElemList;
        }

        return null;
        }
    }



    private static List<IStartupElement> getElementsType(int elementType,List<IStartupElement> elements)
    {
        List<IStartupElement> targetList = new ArrayList<IStartupElement>();
        // Collected only for the trace line below.
        StringBuilder classInfo = new StringBuilder(50);
        
        for (IStartupElement node : elements)
        {
            if(elementType == node.getType())
            {
                if (elementType == 3)
                {
                    // Every type 3 pass appends to the shared linkNames, including the pass made
                    // for class loading elements. linkNames must be non-null before a type 3 or
                    // type 4 pass.
                    linkNames.add(node.getName());
                }
                else if (elementType == 4)
                {
                    // basic links already listed as links are skipped
                    if (linkNames.contains(node.getName()))
                    {
                        continue;
                    }
                }

                targetList.add(node);
                classInfo.append(node.getName()).append(":").append(node.getType()).append(",");
            }
            else
            {
                // the link list also includes basic links
                if ((elementType == 3) 
                    && (node.getType() == 4))
                {
                    targetList.add(node);
                    classInfo.append(node.getName()).append(":").append(node.getType()).append(",");
                }
            }
        }
        
        logger.trace("Invoke StartupFactory class:StartupElement List of type" + elementType + ": " + classInfo.toString());
        
        return targetList;
    }



    /**
     * All startupe elements under plugin and link folders. No dependancy relationship.
     */
    public static List<IStartupElement> getAllStartupElements(int type)
    {
        // Each list is scanned lazily while it is empty, so an empty folder is rescanned on every
        // call. The shared live lists are returned, and clear() does not reset them.
        if(type == 1)
        {
            synchronized(LOCKPLUGIN)
            {
                if(allPluginElementList.size() == 0)
                {
                    populateElementList(type,allPluginElementList);
                }
            }
            return allPluginElementList;
        }
        else if(type == 3)
        {
            synchronized(LOCKLINK)
            {
                if(allLinkElementList.size() == 0)
                {
                    populateElementList(type,allLinkElementList);
                }
            }
            return allLinkElementList;
        }
        return null;
    }
    
    private static void populateElementList(int elementType,List<IStartupElement> list)
    {
        String folderName = null;
        
        if(elementType == 1)
        {
            folderName = PLUGIN_FOLDER;
        }
        else if(elementType == 3)
        {
            folderName = PRODUCTLIB_FOLDER;
        }
        
        // The folder is resolved under the user directory. A missing folder leaves the list empty.
        File folder = new File(PluginUtil.getUserDir(), folderName);
        if(folder.exists())
        {
            File[] tmpFiles = folder.listFiles();
            String tmpName = null;
            for (File node : tmpFiles)
            {
                tmpName = node.getName();
                if (node.isDirectory())
                {
                    list.add(new StartupElement(tmpName,elementType));
                }
                else
                {
                    // Subdirectories and .jar files become elements named by the text before the
                    // first ".jar". For example, "core.jar" gives "core" and "a.jar.jar" gives
                    // "a".
                    if (tmpName.endsWith(".jar"))
                    {
                        int index = tmpName.indexOf(".jar");
                        tmpName = tmpName.substring(0, index);
                        list.add(new StartupElement(tmpName,elementType));
                    }
                }
            }
         }
    }

   
    private static class StartupElement implements IStartupElement
    {
    	private String name = null;
    	
    	private int type = -1;

        StartupElement(String name,int type)
        {
            this.name = name;
            this.type = type;
        }
        
        public String getName()
        {
            return name;
        }
        
        public int getType()
        {
        	return type;
        }
        
        public String toString()
        {
            return "Name: " + name +", Type: " + type;
        }

    }
    /**
     * clear resource.
     */
    public static void clear()
    {
        
        synchronized (LOCKSTARTUPELEMENTS)
        {
        // Resets the strategy-derived caches under the startup element lock, so the next call
        // picks the strategy again from the system property.
        linkElementList = null;
        
        pluginElementList = null;
        
        linkStrategyClass = null;
        
        linkBasicElemList = null;
        
        linkNames = null;
        
        if (null != linkClassLoadingElements)
        {
            linkClassLoadingElements.clear();
            linkClassLoadingElements = null;
        }
        }
    }
    

    /**
     * Get class loading required startup elements.
     * @param type The element type. Only the link type (3) returns elements.
     * @return The class loading startup elements of the given type.
     */
    public static List<IStartupElement> getClassLoadingStartupElements(int type)
    {

        synchronized (LOCKSTARTUPELEMENTS)
        {
            if (null == linkStrategyClass)
            {
                linkStrategyClass = getStartupStrategy();
            }
            
            if (null == linkClassLoadingElements)
            {
            
	            List<IStartupElement> allNodes = linkStrategyClass.getClassLoadingElements();
	            
	            if (null == allNodes || 0 == allNodes.size())
	            {
	                return null;
	            }
	            
	            // Filtered with the type 3 rule, so class loading links include basic links as
	            // well.
	            if (null == linkNames)
	            {
	                linkNames = new ArrayList<String>(10);
	            }
	            linkClassLoadingElements = getElementsType(3,allNodes);

            }

        // Only the link type returns elements. Any other type gives null.
        if (type == 3)
        {


            return linkClassLoadingElements;
        }


        return null;
        }
    }
}
