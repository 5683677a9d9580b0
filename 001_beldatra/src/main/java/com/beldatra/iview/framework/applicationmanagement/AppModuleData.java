package com.beldatra.iview.framework.applicationmanagement;

import java.util.HashSet;
import java.util.Set;

/**
 * Usage: represent the App's Module information.
 */
public class AppModuleData
{
    /**
     * A set, so registering the same ID twice keeps one entry; getModuleIds hands out this set
     * itself, so changes made through it affect this object.
     */
    private Set<String>  moduleIDs = new HashSet<String>();
    
    public void registerModuleId(String moduleId)
    {
        moduleIDs.add(moduleId);
    }
    
    /**
     * Get the current App's VisibleModuleIds collection
     * @return the set of current App's VisibleModuleIds
     */
    public Set<String> getModuleIds()
    {
        return moduleIDs;
    }
    
    /**
     * Check if the moduleID exist in the App's collection
     * @param moduleId
     * @return true if the moduleID exist in the App's collection
     */
    public boolean isExist(String moduleId)
    {
        // A null ID returns false without querying the set.
        if(null != moduleId)
        {
            return moduleIDs.contains(moduleId);
        }
        
        return false;
    }
    
    public void clear()
    {
        moduleIDs.clear();
    }
    
    public void removeModuleId(String moduleId)
    {
        moduleIDs.remove(moduleId);
    }
}
