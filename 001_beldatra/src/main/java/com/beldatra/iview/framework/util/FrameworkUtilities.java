package com.beldatra.iview.framework.util;

import com.beldatra.iview.framework.licensemanagement.LicenseService;
import com.beldatra.iview.framework.licensemanagement.LicenseUtilities;
import com.beldatra.iview.framework.menumanagement.MenuManager;
import com.beldatra.iview.framework.modulemanagement.BaseModule;
import com.beldatra.iview.framework.modulemanagement.LoadModuleFailedException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.framework.outputmanagement.OutputManager;
import com.beldatra.iview.framework.pluginmanagement.Plugin;
import com.beldatra.iview.framework.statusbarmanagement.StatusBarManager;
import com.beldatra.iview.framework.systemsettingsmanagement.SystemSettingsManager;
import com.beldatra.iview.framework.systemsettingsmanagement.treetype.PreferenceManager;
import com.beldatra.iview.framework.terminalmanagement.TerminalManager;
import com.beldatra.iview.framework.toolbarmanagement.ToolbarManager;
import com.beldatra.iview.framework.windowmanagement.WindowManager;
import com.beldatra.iview.framework.windowmanagement.windowtabbed.WindowTabbedManager;
import com.beldatra.iview.util.CommonUtil;
import com.beldatra.iview.util.SyncCommand;
import com.beldatra.iview.util.adapter.FrameworkHelper;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Container;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JFrame;

import org.omg.CORBA.ORB;
import org.omg.CORBA.SystemException;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContext;
import org.omg.CosNaming.NamingContextHelper;
import org.omg.CosNaming.NamingContextPackage.CannotProceed;
import org.omg.CosNaming.NamingContextPackage.InvalidName;
import org.omg.CosNaming.NamingContextPackage.NotFound;
import org.omg.PortableServer.POA;
import org.omg.PortableServer.Servant;

/**
 * Static holder for the framework-wide managers, main frame and helpers. Apart from the two
 * message methods, nothing here is synchronized.
 */
public class FrameworkUtilities
{
	private static IviewLogger logger = IviewLogger.getLogger(FrameworkUtilities.class, "IVIEW");

	/**
	 * Context for NameServer
	 */
	public static final String IVIEW_NAME_CONTEXT = "iview";

	/**
	 * Platform version 1.5
	 */
	public static final String PLATFORM_15 = "1.5";

	/**
	 * Platform version 1.2
	 */
	public static final String PLATFORM_12 = "1.2";

	/**
	 * List of SyncCommands are being actively executed
	 */
	private static List<SyncCommand> activeSyncCommandList = new ArrayList<SyncCommand>();

	/**
	 * Main JFrame of iView.
	 */
	private static javax.swing.JFrame mainFrame = null;

	private static com.beldatra.iview.framework.menumanagement.MenuManager menuManager = null;

	private static com.beldatra.iview.framework.outputmanagement.OutputManager outputManager = null;

	private static com.beldatra.iview.framework.statusbarmanagement.StatusBarManager statusbarManager = null;

	private static com.beldatra.iview.framework.systemsettingsmanagement.SystemSettingsManager systemSettingsManager = null;

	private static com.beldatra.iview.framework.terminalmanagement.TerminalManager terminalManager = null;

	private static com.beldatra.iview.framework.toolbarmanagement.ToolbarManager toolbarManager = null;

	private static com.beldatra.iview.framework.windowmanagement.WindowManager windowManager = null;

	private static com.beldatra.iview.framework.windowmanagement.windowtabbed.WindowTabbedManager windowTabbedManager = null;

	private static com.beldatra.iview.framework.systemsettingsmanagement.treetype.PreferenceManager preferenceManager = null;

	/**
	 * One Timer shared by callers of getSystemTimer. Its thread is not a daemon, so it keeps the
	 * JVM alive until the timer is cancelled.
	 */
	private static java.util.Timer sysTimer = new java.util.Timer();

	/**
	 * Whether iView Main would be shown using full screen
	 */
	private static boolean isFullScreenMode = false;

	private static final int _DEFUALT_FLASH_STOP_TIME = 500;

	/**
	 * 
	 * Storing of the startup elements List.
	 */
	private static List<IStartupElement> startupElements = null;

	public static void setStartupElements(List<IStartupElement> startupElements)
	{
		if(null != startupElements)
		{
			// Stores a copy, so later changes to the caller's list are not seen. A null argument
			// leaves the previous list in place. The getter returns the stored list itself.
			FrameworkUtilities.startupElements = new ArrayList<IStartupElement>(startupElements);
		}
	}

	public static List<IStartupElement> getStartupElements()
	{
		return FrameworkUtilities.startupElements;
	}
	/**
	 * 
	 * Listener used to hide the window when it is iconified
	 */
	private static WindowAdapter iconifyWindowAdapter = null;

	/**
	 * Creates an instance of an object given its class name, parameter class name and param.
	 */
	public static Servant createObject(String className, String paramOneClassName, Object objectOne)
	{
		Servant servant = null;

		try
		{
			Class classObject = Class.forName(className);
			Class[] paramOneDataType = new Class[1];

			paramOneDataType[0] = Class.forName(paramOneClassName);

			// Requires a public one-argument constructor whose parameter type is exactly
			// paramOneClassName. Any failure is logged at trace level and yields null.
			Constructor contructor = classObject.getConstructor(paramOneDataType);
			Object[] valueOneArray = new Object[1];

			valueOneArray[0] = objectOne;

			servant = (Servant) contructor.newInstance(valueOneArray);
		}
		catch (Exception e)
		{
			logger.trace(e.getMessage(), e);
		}

		return servant;
	}

	/**
	 * Invokes narrow method of the given class name
	 */
	public static org.omg.CORBA.Object invokeNarrow(String classNameObject, org.omg.CORBA.Object objectToNarrow)
	{
		org.omg.CORBA.Object objectToReturn = null;

		try
		{
			Class classObject = Class.forName(classNameObject);
			Class[] narrowParamDataType = new Class[1];
			narrowParamDataType[0] = Class.forName("org.omg.CORBA.Object");

			// Looks up a static narrow(org.omg.CORBA.Object) method, hence the null target in
			// invoke. Any failure yields null.
			Method narrowMethod = classObject.getMethod("narrow", narrowParamDataType);
			org.omg.CORBA.Object[] narrowParamValueArray = new org.omg.CORBA.Object[1];
			narrowParamValueArray[0] = objectToNarrow;

			objectToReturn = (org.omg.CORBA.Object) narrowMethod.invoke(null, narrowParamValueArray);
		}
		catch (Exception e)
		{
			logger.trace(e.getMessage(), e);
		}

		return objectToReturn;
	}

	/**
	 * Deactivates an object adapter
	 */
	public static boolean deactivateObject(byte[] ID, POA poa)
	{
		try
		{
			// Any exception from the POA is logged and reported as false.
			poa.deactivate_object(ID);
		}
		catch (Exception e)
		{
			logger.trace(e.getMessage(), e);

			return false;
		}

		return true;
	}

	  /**
	   * Loads a module and returns its instance given a class name
	   * of that module and a ModuleManager and ORB and a module ID and an instance
	   */
	  public static BaseModule loadModule(String className, ModuleManager moduleManager, ORB orb, String modulename, String moduleId)
	  {
	    BaseModule loadedModule = null;

	    try
	    {
	      Class[] paramTypes = new Class[4];

          if (null != moduleManager)
          {
            paramTypes[0] = moduleManager.getClass();
          }
          else
          {
            paramTypes[0] = Class.forName("com.beldatra.iview.framework.modulemanagement.ModuleManager");
          }

          if (null == corbaClass)
          {
        	  corbaClass = Class.forName("org.omg.CORBA.ORB");  
          }
	     
          paramTypes[1] = corbaClass;
	      paramTypes[2] = String.class;
	      paramTypes[3] = String.class;

	      Object[] paramValues = new Object[4];
	      paramValues[0] = moduleManager;
	      paramValues[1] = orb;
	      paramValues[2] = modulename;
	      paramValues[3] = moduleId;

	      java.lang.reflect.Constructor constructor = Class.forName(className).getConstructor(paramTypes);
	      logger.debug(" Begin invoke className " + className);
	      long startTime = System.currentTimeMillis();
	      loadedModule = (BaseModule) constructor.newInstance(paramValues);
	      long endTime = System.currentTimeMillis();
	      logger.debug("LoadModule ORB time for the module:" + className + " = " + (endTime - startTime));
	    }
	    catch (Exception e)
	    {
	      LoadModuleFailedException lmfe = getLMFException(e);
	      if (lmfe != null)
	      {
	        throw lmfe;
	      }
	      logger.error(e.getMessage(),e);
	    }

	    return loadedModule;
	  }
	    
	  /**
	   * Shared by the ORB-taking loaders and resolved once on first use.
	   */
	  private static Class corbaClass = null;
	  
	  /**
	   * Loads a module and returns its instance given a class name of that
	   * module and a ModuleManager
	   */
	  public static BaseModule loadModule(String className, ModuleManager moduleManager)
	  {
	    BaseModule loadedModule = null;
	    // This local shadows the static corbaClass field, so this overload never reads or fills
	    // the shared cache.
	    Class corbaClass = null;

	    try
	    {
	      Class[] paramTypes = new Class[1];
	      // getConstructor matches parameter types exactly, so the module needs a constructor
	      // declared with the manager's runtime class, not just a supertype of it.
	      if (null != moduleManager)
	      {
	        paramTypes[0] = moduleManager.getClass();
	      }
	      else
	      {
	        paramTypes[0] = Class.forName("com.beldatra.iview.framework.modulemanagement.ModuleManager");
	      }

	      Object[] paramValues = new Object[1];
	      paramValues[0] = moduleManager;

	      try
	      {
	        // get datatype for the parameter and create instance
	        java.lang.reflect.Constructor constructor = Class.forName(className).getConstructor(paramTypes);

	        logger.debug(" Begin invoke className " + className);

	        long startTime = System.currentTimeMillis();
	        loadedModule = (BaseModule) constructor.newInstance(paramValues);

	        long endTime = System.currentTimeMillis();
	        logger.debug("LoadModule Non-ORB time for the module:" + className + " = " + (endTime - startTime));

	      }
	      catch (Exception e)
	      {
	        if (e instanceof java.lang.reflect.InvocationTargetException)
	        {
	          throw e;
	        }
	        logger.error("problem on loading ", e);
	      }

	      // The lookup by name failed (logged above), so the class is loaded again through the
	      // plugin that owns it. This path calls moduleManager, so with a null manager the
	      // resulting exception goes to the outer catch and null is returned.
	      if (null == loadedModule)
	      {
	        Plugin plugin = moduleManager.getPluginFromClass(className);

	        try
	        {
	          corbaClass = plugin.loadClass(className);
	        }
	        catch (java.lang.ClassNotFoundException cnfException)
	        {
	          logger.error("Class " + className + " may not be loaded. Please check, " + cnfException);
	          // This exception has no cause, so the outer catch finds no
	          // LoadModuleFailedException, logs it and returns null.
	          throw new java.lang.ClassNotFoundException();
	        }
	        java.lang.reflect.Constructor constructor = corbaClass.getConstructor(paramTypes);
	        logger.debug(" Begin invoke className " + className);

	        loadedModule = (BaseModule) constructor.newInstance(paramValues);
	      }

	    }
	    catch (Exception e)
	    {
	      LoadModuleFailedException lmfe = getLMFException(e);
	      if (lmfe != null) throw lmfe;
	      logger.error(e.getMessage(),e);
	    }

	    return loadedModule;
	  }

	  /**
	   * Loads a module and returns its instance given a class name of that
	   * module and an ORB
	   */
	  public static BaseModule loadModule(String className, ORB orb, String mgmtinterface, String mgmtiid)
	  {

	    BaseModule loadedModule = null;

	    try
	    {

	      Class[] paramTypes = new Class[3];

	      if (null == corbaClass)
	      {
	        corbaClass = Class.forName("org.omg.CORBA.ORB");
	      }

	      paramTypes[0] = corbaClass;
	      // getClass() on the two strings yields String.class; a null argument throws here, and
	      // the loader logs it and returns null.
	      paramTypes[1] = mgmtinterface.getClass();
	      paramTypes[2] = mgmtiid.getClass();

	      Object[] paramValues = new Object[3];
	      paramValues[0] = orb;
	      paramValues[1] = mgmtinterface;
	      paramValues[2] = mgmtiid;

	      java.lang.reflect.Constructor construct = Class.forName(className).getConstructor(paramTypes);
	      logger.debug(" Begin invoke className " + className);
	      long startTime = System.currentTimeMillis();
	      loadedModule = (BaseModule) construct.newInstance(paramValues);

	      long endTime = System.currentTimeMillis();
	      logger.debug("LoadModule ORB time for the module:" + className + " = " + (endTime - startTime));
	    }
	    catch (Exception e)
	    {
	      LoadModuleFailedException lmfe = getLMFException(e);
	      if (lmfe != null) throw lmfe;
	      logger.error(e.getMessage(),e);
	    }
	    return loadedModule;
	  }

	  /**
	   * Walks the cause chain and returns the first LoadModuleFailedException found among the
	   * causes, never t itself. Reflective construction wraps a constructor's own exception in
	   * InvocationTargetException, so a module's failure appears as a cause. The loaders can
	   * rethrow it without a throws clause, so it must be unchecked.
	   */
	  private static LoadModuleFailedException getLMFException(Throwable t)
	  {
	    if (t == null)
	    {
	      return null;
	    }
	    Throwable cause = t.getCause();
	    if (cause != null)
	    {
	      if (cause instanceof LoadModuleFailedException)
	      {
	        return (LoadModuleFailedException) cause;
	      }
	      else
	      {
	        return getLMFException(cause);
	      }
	    }
	    return null;
	  }

	  /**
	   * Get the fully qualified name from the given parameters
	   */
	  public static String getFullyQualifiedName(String elementType, String subsystem, String elementId)
	  {
	    return new StringBuffer(elementType)
	    .append(':').append(subsystem)
	    .append(':').append(elementId)
	    .toString();
	  }

	/**
	 * Starts up a process
	 */
	public static void startProcess(String[] parameters)
	{
		try
		{
			String parametersAsString = null;

			if (parameters != null && parameters.length > 0)
			{
				StringBuffer buff = new StringBuffer(30);

				for (int i = 0; i < parameters.length; i++)
				{
					// Example: {"a", "b"} is logged as "parameters[0]=a;parameters[1]=b;".
					buff.append("parameters[").append(i).append("]=").append(parameters[i]).append(";");
				}

				parametersAsString = buff.toString();
			}

			logger.debug(parametersAsString);

			// A null or empty array makes the start throw; that is caught and logged like any other
			// failure. The process writes to this one's output, so a full pipe never blocks it.
			new ProcessBuilder(parameters).inheritIO().start();
		}
		catch (java.io.IOException ioe)
		{
			logger.error(ioe.getMessage(), ioe);
		}
		catch (Exception e)
		{
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * Start up a process
	 */
	public static void startProcess(String cmd)
	{
		try
		{
			// The command is split on whitespace, so a single argument containing spaces becomes
			// several. An empty command throws and is logged. The process writes to this one's
			// output, so a full pipe never blocks it.
			new ProcessBuilder(cmd.trim().split("\\s+")).inheritIO().start();
		}
		catch (java.io.IOException ioe)
		{
			logger.error(ioe.getMessage(), ioe);
		}
		catch (Exception e)
		{
			logger.error(e.getMessage(), e);
		}
	}

	/**
	 * A TCP port free on this machine now, or 0 if none could be had.
	 */
	public static int getFreePort()
	{
		try (java.net.ServerSocket socket = new java.net.ServerSocket(0))
		{
			return socket.getLocalPort();
		}
		catch (java.io.IOException e)
		{
			logger.error(e.getMessage(), e);
			return 0;
		}
	}

	/**
	 * Set the main GUI of iView
	 * 
	 * @param frame
	 *            == mainFrame
	 */
	public static void setMainFrame(javax.swing.JFrame frame)
	{
		FrameworkUtilities.mainFrame = frame;
		// The frame is handed to FrameworkHelper as well, so both hold the same main frame.
		FrameworkHelper.setMainFrame(frame);
	}

	/**
	 * Gets the main frame of iView
	 * 
	 * @return Main frame of iView
	 */
	public static javax.swing.JFrame getMainFrame()
	{
		return FrameworkUtilities.mainFrame;
	}
	
	/**
	 * Provide a Object as Name Service.
	 * It will register in the iview Context via the given name.
	 * If returns true, it has register success. 
	 */
	public static boolean provideObjectAsNameServiceInIviewContext(ORB orb, String objectName, org.omg.CORBA.Object object)
	{
		if(null == orb ||null == object)
		{
			logger.error("The Parametor inputed is null.");
			return false;
		}
		NamingContext naming = null;
		naming = getNamingServiceReference(orb);
		if(null == naming)
		{
			logger.error("The Name service is no exist.");
			return false;
		}
		
		NameComponent path[] = new NameComponent [2];
		NameComponent contextPath[] = new NameComponent [1];
		
		contextPath[0] = new NameComponent(IVIEW_NAME_CONTEXT, "");
		
		boolean occurrenceOfException = false;
		
		try
		{
			 naming.resolve(contextPath);
		}
		catch (InvalidName e)
		{
			occurrenceOfException = true;
		}
		catch (CannotProceed e)
		{
			occurrenceOfException = true;
		}
		catch (NotFound e)
		{
			occurrenceOfException = true;
		}
		catch (SystemException e)
		{
			occurrenceOfException = true;
		}
		
		// Any failure to resolve the "iview" context is treated as "context absent": it is
		// created, then the object is bound under it. If creation or binding fails, false is
		// returned.
		if (occurrenceOfException)
		{
			try
			{
				naming.bind_new_context(contextPath);
				path[0] = new NameComponent(IVIEW_NAME_CONTEXT, "");
				path[1] = new NameComponent(objectName, "");
				naming.bind(path, object);
			}
			catch (Exception e)
			{
				logger.error(e.getMessage(),e);
				return false;
			}
		}
		else
		{
			try
			{
				path[0] = new NameComponent(IVIEW_NAME_CONTEXT, "");
				path[1] = new NameComponent(objectName, "");
				// rebind replaces any object already registered under this name instead of
				// failing.
				naming.rebind(path, object);
			}
			catch (Exception e)
			{
				logger.error(e.getMessage(),e);
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Get the object by the given name in the iview context via a Name Service.
	 */
	public static org.omg.CORBA.Object getTheObjectByNameInIviewContext(ORB orb, String objectName)
	{
		org.omg.CORBA.Object object = null;
		NamingContext naming = null;
		naming = getNamingServiceReference(orb);
		if(null == naming)
		{
			return null;
		}
		
		NameComponent path[] = new NameComponent [2];
		path[0] = new NameComponent(IVIEW_NAME_CONTEXT, "");
		// The name is the two-part path "iview"/objectName with empty kinds, matching how
		// provideObjectAsNameServiceInIviewContext binds it. A lookup failure is logged and null
		// is returned.
		path[1] = new NameComponent(objectName, "");
		
		try
		{
			object = naming.resolve(path);
		}
		catch (Exception e)
		{
			logger.error(e.getMessage(),e);
		}
		return object;
	}

	public static NamingContext getNamingServiceReference(ORB orb)
	{
		if(null == orb)
		{
			logger.error("The ORB is null.");
			return null;
		}
		
		NamingContext naming = null;
		try
		{
			// Returns null when the ORB has no "NameService" initial reference or narrowing fails.
			org.omg.CORBA.Object objRef =
				orb.resolve_initial_references("NameService");
			naming = NamingContextHelper.narrow(objRef);
			
		}
		catch (Exception e)
		{
			logger.error(e.getMessage(),e);
		}
		return naming;
	}
	
	/**
	 * Set the menuManager
	 */
	public static void setMenuManager(MenuManager menuManager)
	{
		FrameworkUtilities.menuManager = menuManager;
	}
	
	/**
	 * Get MenuManager
	 */
	public static MenuManager getMenuManager()
	{
		return FrameworkUtilities.menuManager;
	}
	
	public static boolean isFullScreenMode()
	{
		return FrameworkUtilities.isFullScreenMode;
	}

	public static void setFullScreenMode(boolean isFullScreenMode)
	{
		FrameworkUtilities.isFullScreenMode = isFullScreenMode;
	}

	public static void setOutputManager(OutputManager outputManager)
	{
		FrameworkUtilities.outputManager = outputManager;
	}

	public static OutputManager getOutputManager()
	{
		if( FrameworkUtilities.outputManager == null)
		{
			createInstance();
		}
		return FrameworkUtilities.outputManager;
	}

	/**
	 * Set status bar manager.
	 */
	public static void setStatusBarManager(StatusBarManager statusbarManager)
	{
		FrameworkUtilities.statusbarManager = statusbarManager;
	}
	
	/**
	 * Get status bar manager.
	 */
	public static StatusBarManager getStatusBarManager()
	{
		return FrameworkUtilities.statusbarManager;
	}

	/**
	 * Set preference manager.
	 */
	public static void setPreferenceManager(PreferenceManager preferenceManager)
	{
		FrameworkUtilities.preferenceManager = preferenceManager;
	}
	
	/**
	 * Get preference manager.
	 */
	public static PreferenceManager getPreferenceManager()
	{
		return FrameworkUtilities.preferenceManager;
	}

	/**
	 * Set system settings manager.
	 */
	public static void setSystemSettingsManager(SystemSettingsManager systemSettingsManager)
	{
		FrameworkUtilities.systemSettingsManager = systemSettingsManager;
	}
	
	/**
	 * Get system settings manager.
	 */
	public static SystemSettingsManager getSystemSettingsManager()
	{
		return FrameworkUtilities.systemSettingsManager;
	}

	/**
	 * Set terminal manager.
	 */
	public static void setTerminalManager(TerminalManager terminalManager)
	{
		FrameworkUtilities.terminalManager = terminalManager;
	}
	
	/**
	 * Get terminal manager.
	 */
	public static TerminalManager getTerminalManager()
	{
		return FrameworkUtilities.terminalManager;
	}

	/**
	 * Set toolbar manager.
	 */
	public static void setToolbarManager(ToolbarManager toolbarManager)
	{
		FrameworkUtilities.toolbarManager = toolbarManager;
	}

	/**
	 * Get toolbar manager.
	 */
	public static ToolbarManager getToolbarManager()
	{
		return FrameworkUtilities.toolbarManager;
	}

	/**
	 * Set window manager.
	 */
	public static void setWindowManager(WindowManager windowManager)
	{
		FrameworkUtilities.windowManager = windowManager;
	}
	
	/**
	 * Get window manager.
	 */
	public static WindowManager getWindowManager()
	{
		return FrameworkUtilities.windowManager;
	}

	/**
	 * Set window tabbed manager.
	 */
	public static void setWindowTabbedManager(WindowTabbedManager windowTabbedManager)
	{
		FrameworkUtilities.windowTabbedManager = windowTabbedManager;
	}
	
	/**
	 * Get window tabbed manager.
	 */
	public static WindowTabbedManager getWindowTabbedManager()
	{
		return FrameworkUtilities.windowTabbedManager;
	}
	
	private static StringBuffer buf = new StringBuffer(50);

	/**
	 * Adds a message to Operate message
	 * 
	 * @param message
	 *            to add
	 */
	public synchronized static void addOperateMessage(String messageType, String bm, String action, String pr, String message)
	{
		// buf is shared by both message methods; they are synchronized on the class so concurrent
		// callers never mix their text. The field outputManager is used directly, not
		// getOutputManager(), so this never waits for loading and needs the manager set first.
		// Example: bm "A", action "B", pr "C", message "x" gives "ABC", the "comma" resource, "x",
		// then the "period" resource.
		buf.delete(0, buf.length());
		buf.append(bm).append(action).append(pr);
		if (message != null && message.trim().length() > 0)
		{
			buf.append(FrameworkCommandProcessor.res.getString("comma")).append(message);
		}
		buf.append(FrameworkCommandProcessor.res.getString("period"));
		FrameworkUtilities.outputManager.addMessage(messageType, buf.toString());
	}

	/**
	 * Adds an event message
	 * 
	 * @param messageType
	 *            type of message
	 * @param action
	 *            action that caused this message
	 * @param msg
	 *            message to be added
	 */
	public synchronized static void addEventMessage(String messageType, String action, String msg, String message)
	{
		buf.delete(0, buf.length());
		buf.append(action).append(msg);
		if (message != null && message.trim().length() > 0)
		{
			buf.append(FrameworkCommandProcessor.res.getString("comma")).append(message);
		}
		buf.append(FrameworkCommandProcessor.res.getString("period"));
		FrameworkUtilities.outputManager.addMessage(messageType, buf.toString());
	}

	/**
	 * Get system timer
	 * 
	 * @return java.util.Timer
	 */
	public static java.util.Timer getSystemTimer()
	{
		return sysTimer;
	}

	/**
	 * Close the stream. Any exception is logged at trace level.
	 * 
	 * @param in
	 *            The input stream to be closed.
	 */
	public static void close(InputStream in)
	{
		if (null != in)
		{
			try
			{
			    in.close();
			}
			catch (IOException e)
			{
				logger.trace(e.getMessage(),e);
			}
		}
	}

	public static boolean exist(URL url)
	{
		// In menu tool mode every check bypasses caches.
		if(CommonUtil.IS_MENUTOOL)
		{
			return existNoCache(url);
		}
		
		if (null == url)
			return false;
		boolean exist = false;
		InputStream in = null;

		try
		{
			try
			{
				// URLs not starting with 'j' (such as "jar:") are tried as files first. A non-file
				// URI makes new File throw, which is caught, and the stream check below runs
				// instead.
				if(url.toString().charAt(0) != 'j')//make sure it is a file
				{
					File f = new File(url.toURI());
					return f.exists();
				}
			}
			catch(Exception ex)
			{
				logger.trace(url +" error");
			}
			
			in = url.openStream();
			
		}
		catch (Exception e)
		{
			logger.trace(url + " doesn't exist");
		}
		finally
		{
			close(in);
		}
		// close() does not reset the local, so a non-null in means the stream opened, even though
		// it has already been closed.
		if (null != in) exist = true;
		return exist;
	}

	public static BaseModule loadModuleByClass(Class cls, ModuleManager moduleManager, ORB orb, String modulename, String moduleId)
	  {
	    BaseModule loadedModule = null;
	    
	    try
	    {
	      Class[] paramTypes = new Class[4];

          if (null != moduleManager)
          {
            paramTypes[0] = moduleManager.getClass();
          }
          else
          {
            paramTypes[0] = Class.forName("com.beldatra.iview.framework.modulemanagement.ModuleManager");
          }

          if (null == corbaClass)
          {
        	  corbaClass = Class.forName("org.omg.CORBA.ORB");  
          }
	     
          paramTypes[1] = corbaClass;
	      paramTypes[2] = String.class;
	      paramTypes[3] = String.class;

	      Object[] paramValues = new Object[4];
	      paramValues[0] = moduleManager;
	      paramValues[1] = orb;
	      paramValues[2] = modulename;
	      paramValues[3] = moduleId;

	      // getConstructor needs the exact runtime class of the manager, ORB and two String
	      // parameters.
	      java.lang.reflect.Constructor constructor = cls.getConstructor(paramTypes);
	      logger.debug(" Begin invoke className " + cls.getName());
	      long startTime = System.currentTimeMillis();
	      loadedModule = (BaseModule) constructor.newInstance(paramValues);
	      long endTime = System.currentTimeMillis();
	      logger.debug("LoadModule ORB time for the module:" +  cls.getName() + " = " + (endTime - startTime));
	    }
	    catch (Exception e)
	    {
	      LoadModuleFailedException lmfe = getLMFException(e);
	      if (lmfe != null)
	      {
	        throw lmfe;
	      }
	      logger.error(e.getMessage(),e);
	    }

	    return loadedModule;
	  }
	
	/**
	 * Loads a module and returns its instance given a class name of that
	 * module and a ModuleManager
	 */
	  public static BaseModule loadModuleByClass(Class cls, ModuleManager moduleManager)
	  {
	    BaseModule loadedModule = null;

	    try
	    {
	      Class[] paramTypes = new Class[1];
	      if (null != moduleManager)
	      {
	        paramTypes[0] = moduleManager.getClass();
	      }
	      else
	      {
	        paramTypes[0] = Class.forName("com.beldatra.iview.framework.modulemanagement.ModuleManager");
	      }

	      Object[] paramValues = new Object[1];
	      paramValues[0] = moduleManager;

	      // get datatype for the parameter and create instance
	      java.lang.reflect.Constructor constructor = cls.getConstructor(paramTypes);

	      logger.debug(" Begin invoke className " + cls.getName());

	      long startTime = System.currentTimeMillis();
	      loadedModule = (BaseModule) constructor.newInstance(paramValues);

	      long endTime = System.currentTimeMillis();
	      logger.debug("LoadModule Non-ORB time for the module:" + cls.getName() + " = " + (endTime - startTime));
	      
	    }
	    catch (Exception e)
	    {
	      LoadModuleFailedException lmfe = getLMFException(e);
	      if (lmfe != null) throw lmfe;
	      logger.error(e.getMessage(),e);
	    }

	    return loadedModule;
	  }

	/**
	 * Gets the name of the main subsystem type
	 * 
	 * @return Name of subsystem, or "All" if none is set
	 */
	public static String getSubsystemName()
	{
		String subsystemName = System.getProperty("subsystem");
		// An unset or empty "subsystem" property both give "All".
		if (null == subsystemName || subsystemName.length() == 0)
		{
			subsystemName = "All";
		}
		return subsystemName;
	}

	/**
	 * flash TaskBar
	 * @param bStop
	 */
	public static void flashTaskBar(final int bStop)
	{
		// Flashes the main frame using the default _DEFUALT_FLASH_STOP_TIME value.
		flashTaskBar(getMainFrame(),bStop,_DEFUALT_FLASH_STOP_TIME);
	}
	
	public static void flashTaskBar(final java.awt.Window window, final int bStop, final int flashTime)
	{
		// Flashing runs on a new thread so the caller, possibly the event thread, is not blocked.
		Thread t = new Thread()
		{
			public void run()
			{
				com.beldatra.iview.util.jni.Os.getOs().flashTaskBar(
						window,bStop, flashTime);
			}
		};
		t.start();
	}


	
	/**
	 * This method used to get current active frame.
	 */
	public static JFrame getCurrentActiveFrame()
	{
		Container parent = java.awt.KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
		// Climbs from the focused window to its first JFrame ancestor. With no active window, or
		// no JFrame above it, the main frame is returned, which may be null.
		while (null != parent)
		{
			if (parent instanceof JFrame)
			{
				return (JFrame) parent;
			}
			parent = parent.getParent();
		}
		return getMainFrame();
	}
	
	/**
	 * Alternative way to determine if the resource exist or not: try to
	 * open an URLConnection and ask for input stream. This will ensure
	 * that we always refer to the live version and not to a cached
	 * one.
	 * 
	 * @param url
	 *            The url you want to check.
	 * 
	 * @return true if the url is accessible. or false if the url is not
	 *         accessible.
	 */
	public static boolean existNoCache(URL url)
	{
		if (null == url)
		{
			return false;
		}
		boolean exist = false;
		URLConnection urlc = null;
		InputStream in = null;
		// Only IOException is caught here; runtime exceptions from the connection reach the
		// caller.
		try
		{
			urlc = url.openConnection();
			// using input stream to verify the existence.
			urlc.setUseCaches(false); // here is to avoid using the cache.
			in = urlc.getInputStream();
		}
		catch (IOException e)
		{
			logger.trace(e);
		}
		finally
		{
			close(in);
		}
		if (null != in)
		{
			exist = true;
		}
		if (!exist)
		{
			logger.trace("FrameworkUtilities: " + url + " doesn't exist");
		}
		return exist;		
	}
	
	/**
	 * This method will get LicenseService object.
	 * @return Instance of LicenseService impl.
	 */
	public static LicenseService getLicenseService()
	{		
		//Get the object from the utility class.
		return LicenseUtilities.getLicenseService();
	}	
		
	/**
	 * This method will find LicenseService object and load.
	 */
	public static void loadLicenseService()
	{		
		//Load it from the utility class.
		LicenseUtilities.loadLicenseService();	
	}
	
	/**
	 * This method will check module is with a specific load state or not.
	 */
	public static boolean isInState(int[] stateList)
	{	
		String isSpecific = System.getProperty("SpecificLoadingState");		
		// With the property unset every module counts as in state; once it is set, a null
		// stateList never matches.
		if (null == isSpecific)
		{
			return true;
		}
		else
		{
			if (null == stateList)
			{
				return false;
			}
			
			boolean isFound = false;
			for (int state : stateList)
			{
				// States are compared as decimal text: a property of "3" matches state 3, while
				// "03" matches nothing.
				if (isSpecific.equals("" + state))
				{
					isFound = true;
					break;
				}
			}
			
			return isFound;			
		}		
	}
	
	/**
	 * @return the WindowAdapter which is used to iconify the main frame
	 */
	public static WindowAdapter getIconifyWindowListener()
	{
		if (null == iconifyWindowAdapter)
		{
			iconifyWindowAdapter = new WindowAdapter()
			{
				public void windowIconified(WindowEvent e)
				{
					// The source is cast to JFrame, so this listener may only be added to JFrames.
					// A single shared instance is created lazily and reused for every frame.
					final javax.swing.JFrame frame = (JFrame)e.getSource();
					logger.trace("Window Iconified : " + frame.getClass());
					TerminalManager terminalManager = getTerminalManager();
					// Child windows are hidden and the frame is made invisible only when a
					// TerminalManager is registered.
					if (null != terminalManager)
					{
						//If the Block Message dialog or UnLock dialog is show,force to not call 
						//hideOwnedVisibleWindows(frame)
						 if(!terminalManager.isLockOrUnLockDialogshown())
				         {
							 terminalManager.hideOwnedVisibleWindows(frame);
				         }
						frame.setVisible(false);
					}
				}
			};
		}
		return iconifyWindowAdapter;
	}
	/**
	 * This method will add a SyncCommand to the SyncCommandList
	 * @param syncCommand
	 */
	public static void addActiveSyncCommand(SyncCommand syncCommand)
	{
	    if (null != syncCommand)
	    {
	    	// The same command may be added more than once; remove takes out one occurrence per
	    	// call.
	    	activeSyncCommandList.add(syncCommand);
	    }    
	}

	/**
	 * This method will remove a SyncCommand from the SyncCommandList
	 * @param syncCommand
	 */
	public static void removeActiveSyncCommand(SyncCommand syncCommand)
	{
	    if (null != syncCommand)
	    {
	    	activeSyncCommandList.remove(syncCommand);
	    }    
	}
	
	/**
	 * This method will end the current active SyncCommands
	 */
	public static void stopAllActiveSyncCommands()
	{
		logger.trace("activeSyncCommandList size :"+activeSyncCommandList.size());
		// Iterates over a copy, so a command may remove itself through removeActiveSyncCommand
		// while it is being stopped without breaking the loop.
		List<SyncCommand> cmds = new ArrayList<SyncCommand>(activeSyncCommandList);
		Iterator<SyncCommand> comandItr = cmds.iterator();
		while (comandItr.hasNext())
		{
			SyncCommand command = comandItr.next();
			logger.debug("SyncID:"+command.hashCode()+"--stopActiveSyncCommand called.");
			command.stopActiveSyncCommand();
		}
	}
	/** This method is used to get LoadAll thread, if it is created and alive, then this method will join the
	 * LoadAll thread. The Framework calls this method to wait for the Output Manager
	 * when it is requested by other threads such as the BM loading thread.
	 */
	private static void createInstance()
	{
		// With no Main instance, or a load-all thread that has already finished, this returns at
		// once and getOutputManager can still return null.
		if(null == com.beldatra.iview.framework.Main.instance()){
			return;
		}
		java.lang.Thread th = com.beldatra.iview.framework.Main.instance().getLoadAllThread();
		if( null != th && th.isAlive()){
			try
			{
				java.lang.Thread th2=Thread.currentThread();
				// A thread joining itself would never return, so the load-all thread itself skips
				// the wait and may see a null OutputManager.
				if(th2 != th)
				{
				 logger.trace("Start BM thread"+th2.getName()+" joined with iview loadAllThread ");
                 th.join();
                 logger.trace("End BM thread"+th2.getName()+" joined with iview load thread ");
				}
			}
			catch (InterruptedException e)
			{	
				// The interrupt status is restored, and the caller continues without waiting.
				logger.trace(e.getMessage(),e);
				Thread.currentThread().interrupt();
			}
		}
	}
	
	
}
