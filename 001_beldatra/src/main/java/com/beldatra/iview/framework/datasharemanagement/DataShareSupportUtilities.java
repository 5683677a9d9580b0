/*
 * Turns a plain implementation object into a CORBA data change listener reference.
 * createDataChangeListener wraps the object in the named tie servant, registers it with the ORB's
 * RootPOA and narrows the reference with the named helper class. Any failure is logged and gives
 * null.
 */
package com.beldatra.iview.framework.datasharemanagement;

import com.beldatra.iview.corbahelpers.DataChangeListenerInterface;
import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.log.IviewLogger;

import org.omg.CORBA.ORB;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.POAHelper;
import org.omg.PortableServer.Servant;

public class DataShareSupportUtilities
{
    private static IviewLogger logger = IviewLogger.getLogger(DataShareSupportUtilities.class, "IVIEW");

    public static DataChangeListenerInterface createDataChangeListener(ORB orb,
                                                                       String dcliTieClassName, String dcliInterfaceClassName,
                                                                       String dcliInterfaceHelperName, Object implementationObject)
    {
    	DataChangeListenerInterface interfaceRef = null;
        try
        {
            Servant servantRef =
            FrameworkUtilities.createObject(dcliTieClassName,
                dcliInterfaceClassName, implementationObject);

            POA rootPoa =
            POAHelper.narrow(orb.resolve_initial_references("RootPOA"));

            // If a class name does not resolve or the POA step fails, the catch below logs the
            // exception and the method returns null, so callers must check for null.
            interfaceRef = (DataChangeListenerInterface)FrameworkUtilities.invokeNarrow(dcliInterfaceHelperName, rootPoa.servant_to_reference(servantRef));

        }
        catch (Exception e)
        {
        	logger.trace(e.getMessage(), e);
        }

        return interfaceRef;

    }

}
