/*
 * Supplies URL stream handlers by reflection: a protocol name, with file and jar first renamed to
 * the encrypted-handler packages, selects a Handler class under the decryptor package, which is
 * created through its no-argument constructor.
 */
package com.beldatra.iview.util.helpmanagement.decryptor;

import com.beldatra.iview.util.log.IviewLogger;

import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;

public class Factory implements URLStreamHandlerFactory 
{
    private static IviewLogger logger = IviewLogger.getLogger(Factory.class,"IVIEW");
    private static final String PREFIX = "com.beldatra.iview.util.helpmanagement.decryptor";
    
    public URLStreamHandler createURLStreamHandler(String protocol) 
    {
        // Map `file' to `com.beldatra.iview.util.helpmanagement.decryptor.imapencryptedfile.Handler' and 
        //`jar' to `com.beldatra.iview.util.helpmanagement.decryptor.imapencryptedjar.Handler'.
        if ("file".equals(protocol)) protocol = "imapencryptedfile";
        else if ("jar".equals(protocol)) protocol = "imapencryptedjar";
        // For example, jar becomes
        // com.beldatra.iview.util.helpmanagement.decryptor.imapencryptedjar.Handler; other
        // protocols such as http are used unchanged.
        String name = new StringBuffer(1).append(PREFIX).append(".").append(protocol).append(".Handler").toString();
        try 
        {
            return (URLStreamHandler)Class.forName(name).newInstance();
        } 
        catch (ClassNotFoundException e) 
        {
            logger.trace("Exception while creating Handler : " + e);
        } 
        catch (InstantiationException e) 
        {
            logger.trace("Exception while creating Handler : " + e);
        } 
        catch (IllegalAccessException e) 
        {
            logger.trace("Exception while creating Handler : " + e);
        }
        // Reached only after a load or instantiation failure was logged; throwing rather than
        // returning null lets no default handler be chosen.
        throw new InternalError(new StringBuffer(1).append("could not load ").append(protocol).append("system protocol handler").toString());
    }
}
