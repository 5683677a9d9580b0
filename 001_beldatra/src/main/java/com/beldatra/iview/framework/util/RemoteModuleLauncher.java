/*
 * Starts a remote client process from its command-line arguments. It reads the debug settings,
 * then the terminal id, instance id and module list, and stops with a warning unless all three are
 * present. With all three, it creates a CORBA ORB from the same arguments, services that ORB on a
 * new thread through run(), and loads each listed module into it on the constructing thread.
 * Parsing fills the protected fields through processSetting, and the constructor reads those
 * fields afterwards, so parsing must finish before the ORB is created.
 */
package com.beldatra.iview.framework.util;

import com.beldatra.iview.util.DebugTracer;
import com.beldatra.iview.util.log.IviewLogger;

import java.util.Enumeration;
import java.util.Vector;

import org.omg.CORBA.ORB;

/**
 * RemoteModuleLauncher class
 *
 *
 */
public class RemoteModuleLauncher implements Runnable
{
    /**
     * Logger object for this class
     */
    private static IviewLogger logger = IviewLogger.getLogger(RemoteModuleLauncher.class, "IVIEW");
    
    /**
     * Created only after all three parameters are found, and set before the thread that calls
     * run() is started.
     */
    protected ORB orb = null;
    
    protected String terminalId = null;
    
    protected String instanceId = null;
    
    /**
     * Holds a copy of the values given after -modulelist, one entry per module name.
     */
    protected Vector moduleList = null;
    
    /** The terminal id parameter name. */
    public static final String TERMINAL_ID_PARAM_NAME = "-terminalid";

    /** The instance id parameter name. */
    public static final String INSTANCE_ID_PARAM_NAME = "-instanceid";
    
    /** The module list parameter name. */
    public static final String MODULE_LIST_PARAM_NAME = "-modulelist";
    
    /** Constructor */
    public RemoteModuleLauncher(String[] args)
    {
        try
        {
            DebugTracer.identifyDebugParam(args);
            identifyRemoteLanuchParam(args);
            if (null == terminalId || null == instanceId || null == moduleList)
            {
                logger.warn("RemoteModuleLauncher started with insufficient parameters");
                return;
            }
            orb = org.omg.CORBA.ORB.init(args, null);
            // The ORB is serviced on its own thread, so this thread goes on to load modules while
            // the ORB runs.
            new Thread(this).start();
            
            Enumeration elements = moduleList.elements(); 
            while (elements.hasMoreElements())
            {
                Object currentObject = elements.nextElement();
                // Null and empty names are skipped, and a failed load is logged before the loop
                // moves on to the next name.
                if (null == currentObject)
                {
                    continue;
                }
                String name = currentObject.toString();
                if (!"".equals(name))
                {
                    try
                    {
                        FrameworkUtilities.loadModule(name, orb, terminalId, instanceId);
                    }
                    catch (Exception ex)
                    {
                        logger.error("Failed to load module " + name + ": " + ex);
                        logger.trace(ex.getMessage(), ex);
                    }
                }
            }
        }
        catch (Exception e)
        {
            // A module load failure is handled per module above; other exceptions end the launch
            // and are logged as errors.
            logger.error("RemoteModuleLauncher failed: " + e);
            logger.trace(e.getMessage(), e);
	    }
    }
    
    /**
     * Identify the remote launch parameters.
     * 
     * @param args 	The args arrays
     */
    public void identifyRemoteLanuchParam(String[] args)
    {
        if(args == null)
        {
    		return;
        }
        
        // A token starting with '-' is a name, and the plain tokens after it collect in tmpVector
        // until the next name or the end of the array, when they go to processSetting. For
        // example, -terminalid T1 -modulelist A B sets terminalId to T1 at the second name and
        // moduleList to [A, B] at the last token, leaving instanceId null.
        int paramLen = args.length;
        String previous = null;
        Vector tmpVector = new Vector();
        Vector resultFoam = null;
        
        for(int i = 0; i < paramLen; i++)
        {
            String currentParam = args[i];
        	if(currentParam == null)
        	{
        		// A null element ends the scan at once, without the end-of-array flush below.
        		break;
        	}
        
	        if(currentParam.length() > 0 && currentParam.charAt(0) == '-')
	        {
	            resultFoam = tmpVector;
	            // Flushes the values of the previous name before switching; for the first name,
	            // previous is null and processSetting ignores it.
	            processSetting(previous, resultFoam);
	            previous = currentParam;
                tmpVector.clear();
	        }
	        else
	        {
	            // Values that come before any name are dropped.
	            if(previous == null)
	            {
	                //ignore constructing Vector, which the paramname is null.
	            }
	            else
	            {
	            	tmpVector.add(currentParam);
	            	resultFoam = tmpVector;
	            }
	        }
	        
            // At the last token the pending name is flushed. If that token is itself a name, its
            // vector was just cleared, so processSetting logs that a value must be set.
            if(i == paramLen - 1)
            {
                if(resultFoam != null)
                {
                	processSetting(previous, resultFoam);
                }
            }
        }
    }
    
    private void processSetting(String paramName, Vector vect)
    {
        if(paramName == null)
        {
        	return;
        }
        
        if(vect == null)
        {
        	logger.error("Unidentified input : " + paramName);
        	return;
        }
        
        if(vect.size() <= 0)
        {
        	logger.error("The Value must be set: " + paramName);
        	return;
        }
        
        // Names match regardless of case, only the first value counts for the two ids, and unknown
        // names are ignored.
        if(TERMINAL_ID_PARAM_NAME.equalsIgnoreCase(paramName))
        {
        	String paramValue = vect.firstElement().toString();
        	if(paramValue != null)
        	{
        		terminalId = paramValue;
        	}
        	else
        	{
        		logger.error("The Value must be set: " + paramName);
        	}
        }
        else if(INSTANCE_ID_PARAM_NAME.equalsIgnoreCase(paramName))
        {
        	String paramValue = vect.firstElement().toString();
        	if(paramValue != null)
        	{
        		instanceId = paramValue;
        	}
        	else
        	{
        		logger.error("The Value of " + paramName + " must be set");
        	}
        }
        else if(MODULE_LIST_PARAM_NAME.equalsIgnoreCase(paramName))
        {
        	// copy, since the caller reuses and clears the passed vector
        	moduleList = new Vector(vect);
        }
    }
    

    /**
     * @see java.lang.Runnable#run()
     */
    public void run()
    {
        // Blocks this thread while the ORB handles requests.
        orb.run();
    }

    /**
     *Main function
     */
    public static void main(String[] args)
    {
        // All the work happens in the constructor.
        new RemoteModuleLauncher(args);
    }
}
