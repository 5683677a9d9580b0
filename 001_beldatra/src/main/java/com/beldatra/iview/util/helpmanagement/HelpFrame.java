/*
 * Shows a help set in a Swing frame: the constructor puts the given JHelp viewer in the centre and
 * a menu bar on top. The bar has File (print, exit), View (one radio item for each navigator view
 * the HelpSet defines) and, when enabled, a Help menu with an About entry. Exit, View and About
 * actions go through one inner listener that matches action commands against localized resource
 * strings and calls a private handler. The View radio items are re-synced with JHelp's current
 * navigator whenever the menu bar is asked for that menu. A static initializer probes the runtime
 * to choose which print handler class is loaded by reflection.
 */
package com.beldatra.iview.util.helpmanagement;

import com.sun.java.help.impl.JHelpPrintHandler;
import com.beldatra.iview.commstyle.resource.i18n.ResourceUtil;
import com.beldatra.iview.util.log.IviewLogger;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;

import javax.help.HelpSet;
import javax.help.JHelp;
import javax.help.JHelpNavigator;
import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;

public class HelpFrame extends JFrame {

  private static IviewLogger logger =
    IviewLogger.getLogger(HelpFrame.class, "IVIEW");

  private static final String TOCSTRING = "TOC";
  private static final String INDEXSTRING = "Index";
  private static final String SEARCHSTRING = "Search";

  /**
   * Both statics are read from HelpManager once, when this class is initialized, and every frame
   * created afterwards shares those values.
   */
  protected static ImageIcon frameIcon = HelpManager.getHelpFrameIcon();
  protected static String aboutDlgClassName = HelpManager.getAboutDlgClassName();

  private JHelp help = null;
  private HelpSet helpSet = null;

  /**
   * Set by createMenuBar; the overridden getMenu compares against this reference to know when to
   * refresh the radio items.
   */
  JMenu menu_HelpFrame_View = null;
  /**
   * Each of these stays null when the HelpSet has no view of the matching name, which is why
   * getMenu checks each one for null.
   */
  JRadioButtonMenuItem directoryMenuItem = null;
  JRadioButtonMenuItem indexMenuItem = null;
  JRadioButtonMenuItem searchMenuItem = null;

  /**
   * About dialog, created on first use and reused on later clicks.
   */
  private JDialog dlg = null;

  public HelpFrame(String name, HelpSet hs, JHelp help) {

    super(name);
    this.setName("HelpFrame");
    // Any failure while building the content is only logged at trace level; the window listener is
    // still added and the frame may be left partly built.
    try {
      if (frameIcon != null) {
        this.setIconImage(frameIcon.getImage());
      } else {
        logger.warn("FrameIcon is null.");
      }

      getContentPane().setLayout(new BorderLayout());

      // helpSet and the JHelp must be in place before createMenuBar, which reads helpSet for the
      // View items and passes help to the print handler; reversing these steps would leave those
      // fields null when they are read.
      helpSet = hs;
      addJHelp(help);
      getContentPane().add(createMenuBar(), BorderLayout.NORTH);
    }
    catch(Exception ex) {
      logger.trace(ex.getMessage(), ex);
    }
    this.addWindowListener(new WindowAdapter(){
      public void windowIconified(WindowEvent e) {
        // Close any heavyweight popups still owned by the frame
        Window[] heavyWeightWindow = HelpFrame.this.getOwnedWindows() ;
        for (int i = 0; i < heavyWeightWindow.length; i++) {
          // Class.toString yields "class " plus the binary name, so only windows of exactly that
          // Swing popup class are disposed; other owned windows such as dialogs stay open.
          if ("class javax.swing.Popup$HeavyWeightWindow".equalsIgnoreCase(
            heavyWeightWindow[i].getClass().toString())) {
            heavyWeightWindow[i].dispose() ;
          }
        }
      };
    });
  }

  /**
   * Stores the viewer and adds it to the centre region, then validates so the layout takes it in
   * at once; errors are logged, not thrown.
   */
  public void addJHelp(JHelp jhelp) {
    try {
      this.help = jhelp;
      getContentPane().add(help, BorderLayout.CENTER);
      validate();
    }
    catch (Exception ex) {
      logger.debug("ravlid error!");
      logger.trace(ex.getMessage(), ex);
    }
  }

  private JMenuBar createMenuBar() {
    JMenuBar mb = new JMenuBar() {
      // Each time the View menu is requested, each existing radio item is selected only if its
      // name constant equals the current navigator's name, so the checks follow navigator changes
      // made anywhere, not just through this menu. Example: a current navigator named "Index"
      // selects indexMenuItem and clears the other two.
      public JMenu getMenu(int index) {
        JMenu menu = super.getMenu(index);
        if (menu.equals(menu_HelpFrame_View)) {
          String currentMenu = help.getCurrentNavigator().
            getNavigatorName();
          try {
            if (null != directoryMenuItem) {
              directoryMenuItem.setSelected(TOCSTRING.equals(currentMenu));
            }
          }
          catch (Exception ex) {
            logger.trace(ex.getMessage(), ex);
          }
          try {
            if (null != indexMenuItem) {
              indexMenuItem.setSelected(INDEXSTRING.equals(currentMenu));
            }
          }
          catch (Exception ex) {
            logger.trace(ex.getMessage(), ex);
          }
          try {
            if (null != searchMenuItem) {
              searchMenuItem.setSelected(SEARCHSTRING.equals(currentMenu));
            }
          }
          catch (Exception ex) {
            logger.trace(ex.getMessage(), ex);
          }
        }
        return menu;
      }
    };
    HelpMenuListener listener = new HelpMenuListener();

    JMenu subMenu;
    JMenuItem menuItem;

    subMenu = new JMenu(HelpManager.res.getString("HelpFrame_File"));
    subMenu.setName("HelpFrame_File");
    subMenu.setMnemonic('F');

    menuItem = new JMenuItem(HelpManager.res.getString("HelpFrame_Print"));
    menuItem.setName("HelpFrame_Print");
    menuItem.setMnemonic('P');
    menuItem.setActionCommand(HelpManager.res.getString("HelpFrame_Print"));
    JHelpPrintHandler myPrintHandler = null;
    try {
      // on1dot1 picks the handler class, and the new instance must be castable to
      // JHelpPrintHandler. If loading, construction or the cast fails, the Throwable is logged and
      // myPrintHandler stays null.
      if (HelpFrame.on1dot1) {
        myPrintHandler = (JHelpPrintHandler) Class.forName(
          "com.sun.java.help.impl.JHelpPrintHandler").getConstructor(
          new Class[] {JHelp.class}).newInstance(new Object[] {help});
      }
      else {
        myPrintHandler = (JHelpPrintHandler) Class.forName(
          "com.sun.java.help.impl.JHelpPrintHandler1_2").getConstructor(
          new Class[] {JHelp.class}).newInstance(new Object[] {help});
      }
    }
    catch (Throwable t) {
      logger.trace(t.getMessage(), t);
    }
    menuItem.addActionListener(myPrintHandler);
    subMenu.add(menuItem);

    menuItem = new JMenuItem(HelpManager.res.getString("HelpFrame_Exit"));
    menuItem.setName("HelpFrame_Exit");
    menuItem.setMnemonic('E');
    menuItem.setActionCommand(HelpManager.res.getString("HelpFrame_Exit"));
    menuItem.addActionListener(listener);
    subMenu.add(menuItem);

    mb.add(subMenu);

    menu_HelpFrame_View = new JMenu(HelpManager.res.getString("HelpFrame_View"));
    menu_HelpFrame_View.setName("HelpFrame_menu_HelpFrame_View");
    menu_HelpFrame_View.setMnemonic('V');

    // A View item is created only for navigator views the HelpSet defines under these exact names.
    if (helpSet.getNavigatorView(TOCSTRING) != null) {
      directoryMenuItem =
        new JRadioButtonMenuItem(HelpManager.res.getString("HelpFrame_Directory"));
      directoryMenuItem.setName("HelpFrame_directoryMenuItem");
      directoryMenuItem.setMnemonic('T');
      directoryMenuItem.setActionCommand(HelpManager.res.getString("HelpFrame_Directory"));
      directoryMenuItem.addActionListener(listener);
      menu_HelpFrame_View.add(directoryMenuItem);
    }

    if (helpSet.getNavigatorView(INDEXSTRING) != null) {
      indexMenuItem = new JRadioButtonMenuItem(HelpManager.res.getString("HelpFrame_Index"));
      indexMenuItem.setName("HelpFrame_indexMenuItem");
      indexMenuItem.setMnemonic('I');
      indexMenuItem.setActionCommand(HelpManager.res.getString("HelpFrame_Index"));
      indexMenuItem.addActionListener(listener);
      menu_HelpFrame_View.add(indexMenuItem);
    }

    if (helpSet.getNavigatorView(SEARCHSTRING) != null) {

      searchMenuItem = new JRadioButtonMenuItem(HelpManager.res.getString("HelpFrame_Search"));
      searchMenuItem.setName("HelpFrame_searchMenuItem") ;
      searchMenuItem.setMnemonic('S') ;
      searchMenuItem.setActionCommand(HelpManager.res.getString("HelpFrame_Search"));
      searchMenuItem.addActionListener(listener) ;
      menu_HelpFrame_View.add(searchMenuItem) ;
    }

    mb.add(menu_HelpFrame_View);

    if (HelpManager.getShowHelpMenuFlg()) {
      subMenu = new JMenu(HelpManager.res.getString("HelpFrame_Help"));
      subMenu.setName("HelpFrame_Help");
      subMenu.setMnemonic('H');
      menuItem = new JMenuItem(HelpManager.res.getString("HelpFrame_About"));
      menuItem.setName("HelpFrame_About");
      menuItem.setMnemonic('A');
      menuItem.setActionCommand(HelpManager.res.getString("HelpFrame_About"));
      menuItem.addActionListener(listener);
      subMenu.add(menuItem);
      mb.add(subMenu);
    }

    return mb;
  }


  private void exit_actionPerformed() {

    dispose();
  }

  private void directory_actionPerformed() {

    // Takes the first navigator named "TOC"; if none matches, the current navigator is left
    // unchanged.
    Enumeration e = help.getHelpNavigators();
    JHelpNavigator nav;

    while (e.hasMoreElements()) {
      nav = (JHelpNavigator) e.nextElement();

      if (TOCSTRING.equals(nav.getNavigatorName())) {
        help.setCurrentNavigator(nav);
        break;
      }
    }
  }

  private void index_actionPerformed() {

    // Same search as directory_actionPerformed, matching the "Index" navigator.
    Enumeration e = help.getHelpNavigators();
    JHelpNavigator nav;

    while (e.hasMoreElements()) {
      nav = (JHelpNavigator) e.nextElement();

      if (INDEXSTRING.equals(nav.getNavigatorName())) {
        help.setCurrentNavigator(nav);
        break;
      }
    }
  }

  private void search_actionPerformed() {

    // Same search again, matching the "Search" navigator.
    Enumeration e = help.getHelpNavigators();
    JHelpNavigator nav;

    while (e.hasMoreElements()) {
      nav = (JHelpNavigator) e.nextElement();

      if (SEARCHSTRING.equals(nav.getNavigatorName())) {
        help.setCurrentNavigator(nav);
        break;
      }
    }
  }

  private void about_actionPerformed() {
    // getConstructor finds only a public constructor taking a JFrame, and this frame becomes the
    // argument. If construction fails the method returns after logging and dlg stays null, so the
    // next click tries again; a null class name means no dialog and only a warning.
    if (null == dlg && null != aboutDlgClassName) {
      try {
        dlg = (JDialog)
          Class.forName(aboutDlgClassName).getConstructor(
          new Class[] {JFrame.class}).newInstance(new Object[] {this});
      }
      catch (Exception ex) {
        logger.warn("reflect Class error: " + aboutDlgClassName);
        logger.trace(ex.getMessage(), ex);
        return;
      }
    }
    if (null != dlg) {
      dlg.setVisible(true);
    }
    else {
      logger.warn("not defined aboutDialog.");
    }
  }

  private class HelpMenuListener implements ActionListener {
    public HelpMenuListener() {
    }

    public void actionPerformed(ActionEvent e) {
      String cmd = e.getActionCommand() ;
      // Commands are compared with the localized texts the items were given as action commands,
      // tested in this order; if two resources resolve to the same text, the earlier branch wins.
      // Unmatched commands do nothing.
      if (ResourceUtil.areEquals(cmd, HelpManager.res.getString("HelpFrame_Exit"))) {
        exit_actionPerformed() ;
      }
      else if (ResourceUtil.areEquals(cmd, HelpManager.res.getString("HelpFrame_Directory"))) {
        directory_actionPerformed() ;
      }
      else if (ResourceUtil.areEquals(cmd, HelpManager.res.getString("HelpFrame_Index"))) {
        index_actionPerformed() ;
      }
      else if (ResourceUtil.areEquals(cmd, HelpManager.res.getString("HelpFrame_Search"))) {
        search_actionPerformed() ;
      }
      else if (ResourceUtil.areEquals(cmd, HelpManager.res.getString("HelpFrame_About"))) {
        about_actionPerformed() ;
      }
    }
  }

  /**
   * These are initialized before the static block below runs, since static initializers execute in
   * textual order; moving the declarations after the block would reset the flags it computes back
   * to false.
   */
  private static boolean on1dot1 = false;
  private static boolean noPageSetup = false;
  // Detects a 1.1 runtime and platforms where page setup is unavailable
  static {
    try {
      // Looks up a Toolkit method by reflection; when the lookup fails the runtime is treated as
      // 1.1, which also marks page setup as unavailable.
      Toolkit.class.getMethod("getMaximumCursorColors", null);
    } catch (NoSuchMethodException ex) {
      noPageSetup = true;
      on1dot1 = true;
    }
    if (!noPageSetup) {
      boolean noUnicodeDnDFlavor = false;
      try {
        DataFlavor.class.getMethod(
          "getTextPlainUnicodeFlavor", null);
      } catch (NoSuchMethodException ex2) {
        noUnicodeDnDFlavor = true;
      }
      // On Solaris, SunOS, Linux or HP-UX, a runtime lacking DataFlavor.getTextPlainUnicodeFlavor
      // is also marked as having no page setup; a null os.name or any other system keeps page
      // setup.
      String[] arch = {null};
      arch[0] = System.getProperty("os.name");
      if (arch[0] != null && (
        arch[0].indexOf("Solaris") != -1 ||
        arch[0].indexOf("SunOS") != -1 ||
        arch[0].indexOf("Linux") != -1 ||
        arch[0].indexOf("HP-UX") != -1
      )) {
        if (noUnicodeDnDFlavor) {
          noPageSetup = true;
        }
      }
    }
  }

}
