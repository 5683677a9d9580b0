/*
 * Resolves XML external entities from a process-wide table of registered DTD sources instead of
 * from their system locations. Callers register a name and a source, then install the shared
 * instance on a parser.
 */
package com.beldatra.iview.commstyle.commini.parsers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class DynamicEntityResolver implements EntityResolver
{
    private static Map<String,InputSource> dtdMap = new HashMap<String,InputSource>();
    
    private static EntityResolver instance;
    
    public static EntityResolver getInstance()
    {
        if(null != instance)
        {
            return instance;
        }
        instance = new DynamicEntityResolver();
        return instance;
    }
    
    @Override
    public InputSource resolveEntity(String publicId, String systemId)
            throws SAXException, IOException
    {
        InputSource IS = null;
        Iterator<Entry<String,InputSource>> it = dtdMap.entrySet().iterator();
        while(it.hasNext())
        {
            Entry<String,InputSource> entry = it.next();
            // Matches when the key occurs anywhere in systemId, which must be non-null; if several
            // keys match, HashMap order decides which one wins.
            if(systemId.indexOf(entry.getKey()) >= 0)
            {
                return entry.getValue();
            }
        }
        // Null tells the SAX parser to fall back to its default resolution.
        return IS;
    }
    
    public static void addNewDTDSupport(String dtdName,InputSource source)
    {
        // Registering the same name again replaces its earlier source.
        dtdMap.put(dtdName, source);
    }
}
