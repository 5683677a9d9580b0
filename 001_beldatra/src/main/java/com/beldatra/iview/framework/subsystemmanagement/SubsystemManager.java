package com.beldatra.iview.framework.subsystemmanagement;

import com.beldatra.iview.framework.pluginmanagement.PluginSubsystemUtilities;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * To manage subsystems.
 */
public final class SubsystemManager
{

  /**
   * OCS client load Mode.
   * single : only one subsystem is load.
   * complex: default load mode.
   */
  public enum LoadMode
  {
    single, complex
  };

  /**
   * The instance of the class;
   */
  private static SubsystemManager instance = null;

  /**
   * The name of the subsystem extension.
   */
  static final String SUBSYSTEM_NAME = "subsystem";

  /** handler that help to handle subsystem. */
  private SubsystemHandler subsysHandler = new SubsystemHandler();

  /** default load mode. */
  private static final String COMPLEX_PATH = "complex";

  /** only one subsystem is load. */
  private static final String SINGLE_PATH = "single";

  /**
   * Cache for getLoadedSubsystemAllPluginList. It stays null until first use and is reset by
   * clearAndReinitialize.
   */
  private List<String> loadPluginLst = null;

  /**
   * For subsystem constructor.
   */
  private SubsystemManager()
  {

  }

  /**
   * Get Instance of this.
   * @return The instance of the class.
   */
  public static SubsystemManager getInstance()
  {
    // Created on first call and reused afterwards.
    if (null == instance)
    {
      instance = new SubsystemManager();
    }
    return instance;
  }

  /**
   * Set subsystem loaded.
   * @param subsystemIDList Need to load subsystems' id list
   * @param isLoaded Whether the subsystems is checked
   */
  public void setSubsystemLoaded(List<String> subsystemIDList, boolean isLoaded)
  {
    subsysHandler.setSubsystemLoaded(subsystemIDList, isLoaded);
  }

  /**
   * Get subsystem list from subsystem handler.
   * @return a list of the SubsystemInfo.
   */
  public Collection<SubsystemInfo> getSubsystemList()
  {
    return subsysHandler.getSubsystemList();
  }

  /**
   * Get the number of loaded subsystem.
   * @return return the number of current loaded subsystem.
   */
  public int getLoadedSubsystemCount()
  {
    return subsysHandler.getLoadedSubsystemCount();
  }

  /**
   * Get the client load mode.
   * @return the load mode in current client.
   */
  public LoadMode getClientLoadMode()
  {
    int loadedNum = this.getLoadedSubsystemCount();
    String subsystemProperty = System.getProperty(SUBSYSTEM_NAME);
    // Single mode needs exactly one loaded subsystem and a non-empty "subsystem" system property
    // naming an existing features folder. Otherwise the mode is complex.
    if (loadedNum == 1 && null != subsystemProperty && subsystemProperty.length() != 0
        && PluginSubsystemUtilities.isExist("features/" + subsystemProperty))
    {
      return LoadMode.single;
    }
    return LoadMode.complex;
  }

  /**
   * Get the integrate path for the current load mode.
   * @return the integrate path
   */
  public String getIntegratePath()
  {
    if (getClientLoadMode() == LoadMode.single)
    {
      return SINGLE_PATH;
    }
    return COMPLEX_PATH;
  }

  /**
   * Query plugins that subsystem need to load.
   * @param subsystemID An id of an OCS product
   * @return a list of plugins that subsystem need to load
   * */
  public List<String> getSubsystemAllPluginList(String subsystemID)
  {
    return subsysHandler.getLoadedSubsystemAllPluginList(subsystemID);
  }

  /**
   * 
   * @return load plugin lst
   */
  public List<String> getLoadedSubsystemAllPluginList()
  {
    // Built once from the handler. Later changes to loaded subsystems are not reflected until
    // clearAndReinitialize. Callers get the same mutable list each time.
    if (loadPluginLst == null)
    {
      loadPluginLst = new ArrayList<String>();
      loadPluginLst.addAll(subsysHandler.getLoadedSubsystemAllPluginList());
    }
    return loadPluginLst;
  }

  /**
   * @return return subsytem plugin list
   */
  public List<String> getLoadedSubsystemPluginList()
  {
    return subsysHandler.getLoadedSubsystemPluginList();
  }

  /**
   * @return return required subsystem plugin list
   */
  public List<String> getLoadedSubsystemRequiredPluginList()
  {
    return subsysHandler.getLoadedSubsystemRequiredPluginList();
  }

  /**
   * 
   * @return return the list of loaded subsystem
   */
  public List<SubsystemInfo> getLoadedSubsystem()
  {
    return subsysHandler.getLoadedSubsystem();
  }

  /**
   * clean up data
   */
  public void cleanUp()
  {
    subsysHandler.cleanUp();
  }

  /**
   * @return return all subsystems.
   */
  public List<SubsystemInfo> getAllSubsystem()
  {
    return subsysHandler.getAllSubsystem();
  }

  /**
   * Get the hide tabbedbar property.
   *@return hide or not
   */
  public boolean isHideTabbedbar()
  {
    return subsysHandler.isHideTabbedbar();
  }

  /**
   * create and register subsystem.
   * @param subsystem the name of the subsystem
   * */
  public void createAndRegisterSubsystem(String subsystem)
  {
    subsysHandler.createAndRegisterSubsystem(subsystem);
  }

  /**
   * @param subsystemid id of an subsystem
   * @return required plugin list in subsystem
   */
  public List<String> getLoadedSubsystemRequiredPluginList(String subsystemid)
  {
    return subsysHandler.getLoadedSubsystemRequiredPluginList(subsystemid);
  }

  /**
   * @param subsystemid id of an subsystem
   * @return plugin list in subsystem
   */
  public List<String> getLoadedSubsystemPluginList(String subsystemid)
  {
    return subsysHandler.getLoadedSubsystemPluginList(subsystemid);
  }

  /**
   * Clear the cached list of loaded plugins.
   */
  public void clearAndReinitialize()
  {
    // Clearing also empties any list a caller still holds. Setting it to null makes the next call
    // rebuild the list.
    if (null != loadPluginLst)
    {
      loadPluginLst.clear();
      loadPluginLst = null;
    }
  }

}
