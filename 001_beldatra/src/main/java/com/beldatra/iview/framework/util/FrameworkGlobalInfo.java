package com.beldatra.iview.framework.util;

/**
 * Names and constants shared across the framework.
 */
public class FrameworkGlobalInfo {

  /**
   * Declare the files for the display format, style
   * 
   */
  public static class StyleFile {

    /**
     * Paths of the configuration files that describe the main frame's layout and style.
     */
    public static final String MODULE_LIST_FILE = "conf/mainfrm/modulelist";
    public static final String MENU_SET_FILE = "conf/mainfrm/menu";
    public static final String TOOLBAR_GROUP_FILE = "conf/mainfrm/toolbar";
    public static final String STATUSBAR_FILE = "conf/mainfrm/statusbar";
    public static final String WINDOWSTYLE_FILE = "conf/mainfrm/windowstyle";
    public static final String STYLE_SETTING_FILE = "conf/mainfrm/lookandfeel";
    public static final String OUTPUT_STYLE_FILE = "conf/mainfrm/outputpane";
    public static final String TERMINAL_STYLE_FILE = "conf/mainfrm/terminalmanager";
    public static final String COMMAND_FILE = "conf/mainfrm/frameworkcommand";
    public static final String HELP_SET_STYLE_FILE = "conf/help/help";
  }

  /**
   * Declare the modules' name
   * 
   */
  public static class ModuleName {

    /**
     * Names under which modules are registered and then looked up, for example through
     * getReference().
     */
    public static final String FRAMEWORK = "framework";
    public static final String MODULE_MANAGER_NAME = "mainmodulemanager";
    public static final String WINDOW_MANAGER_NAME = "mainwindowmanager";
    public static final String MENU_MANAGER_NAME = "mainmenumanager";
    public static final String TOOLBAR_MANAGER_NAME = "maintoolbarmanager";
    public static final String STATUSBAR_MANAGER_NAME = "mainstatusbarmanager";
    public static final String OUTPUT_MANAGER_NAME = "mainoutputbarmanager";
    public static final String OUTPUT_SETTING_NAME = "mainoutputbarsetting";
    public static final String SYSTEMSETTING_MANAGER_NAME = "mainsystemsettingmanager";
    public static final String TERMINAL_MANAGER_NAME = "mainterminalmanager";
    /**
     * Not final, unlike its neighbours, so it can be reassigned at runtime. Later getReference()
     * lookups for the security service use whatever value it holds at that moment.
     */
    public static String SECURITY_MANAGER_NAME = "securityservice";
    public static final String COMM_MANAGER_NAME = "communicateservice";
  }

  /**
   * Declare the system configuration parameters' name
   * 
   */
  public static class DataShareName {
  }

  /**
   * Declare the help set's ID
   * 
   */
  public static class HelpSetID {

    public static final String WINDOW_TITLE = "iVIEW.WindowTitle";
    public static final String COMMON = "iVIEW.Common";
    public static final String LOOKANDFEEL = "iVIEW.systemsetting.lookandfeel";
    public static final String OUTPUT = "iVIEW.systemsetting.output";
    public static final String TERMINAL = "iVIEW.systemsetting.terminal";
  }

  /**
   * Declare the local message's ID.
   * 
   */
  public static class LocalMsgID {

    /**
     * Negative, which keeps it apart from the positive EventType codes.
     */
    public static final int INTEGRATE_CMD = -1000;
  }

  /**
   * Declare the event type
   * 
   */
  public static class EventType {
    /**
     * Event type codes carried with framework events; each value must stay distinct.
     */
    public static final int SYSTEM_EXIT = 4;
    //module register which shows whether this module can be referenced or not
    public static final int MODULE_REGISTERED = 10;
    public static final int IDLE_TIME_CHANGED = 101;
    public static final int OUTPUT_MAX_LINENUM_CHANGED = 111;
    public static final int OUTPUT_LOCK_STATE_CHANGED = 112;

    // some change events declared below:
    public static final int LOOK_AND_FEEL_CHANGED = 121;
  }

  /**
   * MenuStyle's config
   */
  public static class MenuStyle {
    public static final String MAIN_MENU_DESC = "mainMenu";
    public static final String WINDOW_MENU_DESC = "WindowMenu";

    /**
     * When add Menu in window manager, this can assign which index to insert
     * menu
     */
    public static int INSERT_INDEX = 3;
  }
}
