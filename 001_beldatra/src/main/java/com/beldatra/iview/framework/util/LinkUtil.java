package com.beldatra.iview.framework.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps two static indexes that storeLinkExtInfo fills together: link to ext names, and one Ext
 * record per ext name holding its product and default link.
 */
public class LinkUtil
{
    /**
     * The list of Exts.
     */
    private static List<Ext>        extList       = new ArrayList<Ext>();
    

    /**
     * The Map is used to stored those info, which role includes the terminal, and 
     * the ext name.
     */
    private static Map<String,List<String>> linkExtsMap 
        = new HashMap<String,List<String>>();

    /**
     * get Ext List for a role.
     * @param role 
     * @return The list of Ext.
     */
    public static List<String> getExts(String role)
    {
        // The map is keyed by the link passed to storeLinkExtInfo, so the role here must be one of
        // those links.
        List<String> exts = linkExtsMap.get(role);
        if(null == exts)
        {
            // An unknown key gets a new empty list that is not stored, so adding to it changes
            // nothing. A known key returns the stored list itself.
            exts = new ArrayList<String>();
        }
        return exts;
    }
    
    
    /**
     * Get the ProductLink for a terminal.
     * 
     * @param extName The ExtName
     * @return The ProductLink of the Ext by specifying the terminal Id.
     */
    public static String getProductLink(String extName)
    {
        Ext ext = new Ext(extName);
        // The lookup compares a probe Ext built from the name alone, so it only finds a record if
        // Ext equality matches on that name.
        int index = extList.indexOf(ext);
        
        if(-1 == index)
        {
        	return null;
        }
        else
        {
        	ext = extList.get(index);
        	return ext.getProductLink();
        }
    }
    
    /**
     * Get the DefaultLink for a terminal.
     * @param extName The ExtName
     * @return The DefaultLink of the Ext by specifying the terminal Id.
     */
    public static String getDefaultLink(String extName)
    {
        Ext ext = new Ext(extName);
        int index = extList.indexOf(ext);
        
        if(index != -1)
        {
            ext = extList.get(index);
            return ext.getDefaultLink();
        }
        
       return null;
    }
    
    
    private static Ext getExt(String extName)
    {
        Ext ext = new Ext(extName);
        int index = extList.indexOf(ext);

        if(index != -1)
        {
        	ext = extList.get(index);
        	return ext;
        }
        
        return null;
    }
    
    /**
     * Stores the link and the ExtName.
     * @param link
     * @param extName
     * @param isProduct
     */	
    public static void storeLinkExtInfo(String link, String extName, boolean isProduct)
    {
        List<String> exts = linkExtsMap.get(link);
        
        if(null == exts)
        {
            exts = new ArrayList<String>();
            linkExtsMap.put(link, exts);
        }
        
        // Duplicates are not filtered: storing the same link and ext name twice lists the name
        // twice.
        exts.add(extName);

        
        // There is one Ext per name, so later calls update the same record and the last link
        // stored of each kind wins.
        Ext ext = getExt(extName);

        if(null == ext)
        {
            ext = new Ext(extName);
            extList.add(ext);
        }
        
        if(isProduct)
        {
            ext.setProductLink(link);
        }
        else
        {
            ext.setDefaultLink(link);
        }
    }
}
