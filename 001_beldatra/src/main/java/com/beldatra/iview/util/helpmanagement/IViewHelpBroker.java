package com.beldatra.iview.util.helpmanagement;

import com.beldatra.iview.util.log.IviewLogger;

import java.awt.Button;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.net.URL;
import java.util.Enumeration;
import java.util.Locale;

import javax.help.BadIDException;
import javax.help.DefaultHelpModel;
import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSet.Presentation;
import javax.help.InvalidHelpSetContextException;
import javax.help.JHelp;
import javax.help.JHelpNavigator;
import javax.help.Map.ID;
import javax.help.NavigatorView;
import javax.help.TOCItem;
import javax.help.TOCView;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.Timer;
import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Help broker that shows the helpset in a HelpFrame. The JHelp viewer and the frame are made
 * only when first needed, so brokers made in the client, which sends its requests to the help
 * process, build no viewer.
 */
public class IViewHelpBroker implements HelpBroker, KeyListener {

  private static IviewLogger logger = IviewLogger.getLogger(IViewHelpBroker.class, "IVIEW");

  // --- INTERNAL REPRESENTATION

  protected HelpSet helpset;
  /**
   * Inside showID(String, String, String) this field is hidden by the String parameter of the same
   * name, so there the name means the parameter.
   */
  protected HelpFrame frame;
  protected JHelp jhelp;

  protected ActionListener displayHelpFromSource;
  protected ActionListener displayHelpFromFocus;

  protected Locale locale;

  protected Font font;

  protected Window ownerWindow;

  /**
   * Size of a frame not sized by setSize or the helpset's presentation.
   */
  private static final int HELP_WIDTH = 645;
  private static final int HELP_HEIGHT = 495;

  private Dimension size;
  private Point location;
  private int screen;

  // --- CONSTRUCTORS

  public IViewHelpBroker() {
  }

  public IViewHelpBroker(HelpSet helpSet) {
    setHelpSet(helpSet);
  }

  // --- INTERFACE METHODS

  public HelpSet getHelpSet() {
    return helpset;
  }

  /**
   * A viewer already made shows the new helpset from now on.
   */
  public void setHelpSet(HelpSet hs) {
    if (hs != null && hs != helpset) {
      helpset = hs;
      if (jhelp != null) {
        jhelp.setModel(new DefaultHelpModel(hs));
      }
    }
  }

  public void setHelpSetPresentation(Presentation helpSetPresentation) {
    createJHelp();
    jhelp.setHelpSetPresentation(helpSetPresentation);
    if (helpSetPresentation.getSize() != null) {
      setSize(helpSetPresentation.getSize());
    }
    if (helpSetPresentation.getLocation() != null) {
      setLocation(helpSetPresentation.getLocation());
    }
  }

  /**
   * The String parameter frame hides the HelpFrame field frame inside this method; only the
   * helpset's own presentation is used.
   */
  public void showID(String id, String frame, String associatedView)
          throws BadIDException {
    setCurrentID(id);
    setDisplayed(true);
  }

  public void showID(ID mapID, String presentation, String associatedView)
          throws InvalidHelpSetContextException {
    setCurrentID(mapID);
    setDisplayed(true);
  }

  /**
   * The target is typed Object, so one method can take both Component and MenuItem targets.
   */
  public void enableHelpOnButton(Object target, String id, HelpSet helpset,
          String presentation, String associatedView)
          throws IllegalArgumentException {
    if (target instanceof MenuItem) {
      enableHelpOnButton((MenuItem) target, id, helpset);
    } else if (target instanceof Component) {
      enableHelpOnButton((Component) target, id, helpset);
    } else {
      throw new IllegalArgumentException("Invalid Component");
    }
  }

  /**
   * F1 (and the Help key) anywhere inside comp shows the help of the focused component, found
   * through its own help ID or its nearest parent's; a component that is no JComponent listens
   * for the keys itself.
   */
  public void enableHelpKey(Component comp, String id,
          HelpSet hs, String presName, String assocView) {
    enableHelp(comp, id, hs);
    if (comp instanceof JComponent) {
      JComponent root = (JComponent) comp;
      root.registerKeyboardAction(getDisplayHelpFromFocus(), KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0),
              JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
      root.registerKeyboardAction(getDisplayHelpFromFocus(), KeyStroke.getKeyStroke(KeyEvent.VK_HELP, 0),
              JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
    } else {
      comp.removeKeyListener(this);
      comp.addKeyListener(this);
    }
  }

  public void setLocale(Locale loc) {
    locale = loc;
    if (jhelp != null) {
      jhelp.setLocale(loc);
    }
  }

  public Locale getLocale() {
    return locale == null ? Locale.getDefault() : locale;
  }

  public void setFont(Font newFont) {
    font = newFont;
    if (jhelp != null) {
      jhelp.setFont(newFont);
    }
  }

  public Font getFont() {
    createJHelp();
    return font == null ? jhelp.getFont() : font;
  }

  public String getCurrentView() {
    createJHelp();
    return jhelp.getCurrentNavigator().getNavigatorName();
  }

  public void setCurrentView(String viewName) {
    createJHelp();
    for (Enumeration e = jhelp.getHelpNavigators(); e.hasMoreElements();) {
      JHelpNavigator nav = (JHelpNavigator) e.nextElement();
      if (nav.getNavigatorName().equals(viewName)) {
        jhelp.setCurrentNavigator(nav);
        return;
      }
    }
    throw new IllegalArgumentException("Invalid view name");
  }

  /**
   * The help frame, made on first use.
   */
  Window getHelpWindow() {
    createHelpWindow();
    return frame;
  }

  public void initPresentation() {
    createHelpWindow();
  }

  /**
   * The exception is written fully qualified because java.lang is imported implicitly, so the bare
   * name UnsupportedOperationException would mean the java.lang class, not the javax.help one. The
   * same applies to setLocation, getSize and setSize.
   */
  public Point getLocation() throws javax.help.UnsupportedOperationException {
    return frame == null ? location : frame.getLocation();
  }

  public void setLocation(Point point) throws javax.help.UnsupportedOperationException {
    location = point;
    if (frame != null) {
      frame.setLocation(point);
    }
  }

  public Dimension getSize() throws javax.help.UnsupportedOperationException {
    return frame == null ? size : frame.getSize();
  }

  public void setSize(Dimension dim) throws javax.help.UnsupportedOperationException {
    size = dim;
    if (frame != null) {
      frame.setSize(dim);
    }
  }

  public int getScreen() throws javax.help.UnsupportedOperationException {
    return screen;
  }

  public void setScreen(int screen) throws javax.help.UnsupportedOperationException {
    this.screen = screen;
  }

  /**
   * Showing brings the frame to the front, restored if it was iconified.
   */
  public void setDisplayed(boolean displayed) {
    if (displayed) {
      createHelpWindow();
      if (frame.getState() == Frame.ICONIFIED) {
        frame.setState(Frame.NORMAL);
      }
      frame.setVisible(true);
      frame.toFront();
    } else if (frame != null) {
      frame.setVisible(false);
    }
  }

  public boolean isDisplayed() {
    return frame != null && frame.isVisible();
  }

  public void setViewDisplayed(boolean param) {
    createJHelp();
    jhelp.setNavigatorDisplayed(param);
  }

  public boolean isViewDisplayed() {
    createJHelp();
    return jhelp.isNavigatorDisplayed();
  }

  /**
   * An ID the helpset does not map throws BadIDException; a null ID shows the home page.
   */
  public void setCurrentID(String helpId) throws BadIDException {
    try {
      setCurrentID(ID.create(helpId, helpset));
    } catch (InvalidHelpSetContextException e) {
      logger.trace(e.getMessage(), e);
    }
  }

  public ID getCurrentID() {
    createJHelp();
    return jhelp.getModel().getCurrentID();
  }

  /**
   * The topic's title in the table of contents names it in the viewer's history.
   */
  public void setCurrentID(ID mapID)
          throws InvalidHelpSetContextException {
    createJHelp();
    if (mapID == null) {
      mapID = helpset.getHomeID();
    }
    jhelp.setCurrentID(mapID, getHistoryname(mapID), jhelp.getCurrentNavigator());
  }

  /**
   * The name of the TOC item for the ID, or null when the TOC has none.
   */
  public String getHistoryname(ID mapID) {
    DefaultMutableTreeNode node = findNodeByID(helpset, mapID);
    return node == null ? null : ((TOCItem) node.getUserObject()).getName();
  }

  /**
   * The helpset parameter hides the helpset field, so the lookup uses the set passed in, not the
   * broker's own.
   */
  DefaultMutableTreeNode findNodeByID(HelpSet helpset, ID mapID) {
    if (helpset == null || mapID == null) {
      return null;
    }
    NavigatorView[] views = helpset.getNavigatorViews();
    for (int i = 0; i < views.length; i++) {
      if (views[i] instanceof TOCView) {
        return findNode(((TOCView) views[i]).getDataAsTree(), mapID);
      }
    }
    return null;
  }

  // --- UTILITY METHODS

  DefaultMutableTreeNode findNode(DefaultMutableTreeNode node, ID id) {
    for (Enumeration e = node.preorderEnumeration(); e.hasMoreElements();) {
      DefaultMutableTreeNode child = (DefaultMutableTreeNode) e.nextElement();
      if (child.getUserObject() instanceof TOCItem && id.equals(((TOCItem) child.getUserObject()).getID())) {
        return child;
      }
    }
    return null;
  }

  public URL getCurrentURL() {
    createJHelp();
    return jhelp.getModel().getCurrentURL();
  }

  public void setCurrentURL(URL helpURL) {
    createJHelp();
    jhelp.getModel().setCurrentURL(helpURL);
  }

  /**
   * The helpset parameter hides the field of the same name.
   */
  public void enableHelpKey(Component component, String id, HelpSet helpset) {
    enableHelpKey(component, id, helpset, null, null);
  }

  /**
   * keyReleased, keyTyped and keyPressed are the three KeyListener callbacks, for components
   * given the help key that are no JComponent.
   */
  public void keyReleased(KeyEvent e) {
  }

  public void keyTyped(KeyEvent e) {
  }

  public void keyPressed(KeyEvent e) {
    if (e.getKeyCode() == KeyEvent.VK_F1 || e.getKeyCode() == KeyEvent.VK_HELP) {
      getDisplayHelpFromFocus().actionPerformed(
              new ActionEvent(e.getComponent(), ActionEvent.ACTION_PERFORMED, null));
    }
  }

  /**
   * MenuItem is not a Component, so an argument of either type picks exactly one enableHelp
   * overload. A literal null matches both and will not compile without a cast.
   */
  public void enableHelp(Component source, String id, HelpSet helpSet) {
    if (id == null) {
      throw new NullPointerException("id");
    }
    CSH.setHelpIDString(source, id);
    if (helpSet != null) {
      CSH.setHelpSet(source, helpSet);
    }
  }

  /**
   * The helpset parameter hides the helpset field here as well.
   */
  public void enableHelp(MenuItem mi, String id, HelpSet helpset) {
    if (id == null) {
      throw new NullPointerException("id");
    }
    CSH.setHelpIDString(mi, id);
    if (helpset != null) {
      CSH.setHelpSet(mi, helpset);
    }
  }

  public void enableHelpOnButton(MenuItem menuItem, String string,
          HelpSet helpSet) {
    enableHelp(menuItem, string, helpSet);
    menuItem.addActionListener(getDisplayHelpFromSource());
  }

  public void enableHelpOnButton(Component component, String string,
          HelpSet helpSet) {
    if (component instanceof AbstractButton) {
      enableHelp(component, string, helpSet);
      ((AbstractButton) component).addActionListener(getDisplayHelpFromSource());
    } else if (component instanceof Button) {
      enableHelp(component, string, helpSet);
      ((Button) component).addActionListener(getDisplayHelpFromSource());
    } else {
      throw new IllegalArgumentException("Invalid Component");
    }
  }

  /**
   * Protected so a subclass can supply a different listener. The field displayHelpFromSource has
   * the same type.
   */
  protected ActionListener getDisplayHelpFromSource() {
    if (displayHelpFromSource == null) {
      displayHelpFromSource = new CSH.DisplayHelpFromSource(this);
    }
    return displayHelpFromSource;
  }

  protected ActionListener getDisplayHelpFromFocus() {
    if (displayHelpFromFocus == null) {
      displayHelpFromFocus = new CSH.DisplayHelpFromFocus(this);
    }
    return displayHelpFromFocus;
  }

  /**
   * The window help was asked from.
   */
  public void setActivationWindow(Window owner) {
    ownerWindow = owner;
  }

  /**
   * Hides the help frame. With -Diview.help.stop=true the help process then stops after
   * -Diview.help.delaytime ms, unless the frame was shown again meanwhile.
   */
  public void closeHelpWithDelay() {
    setDisplayed(false);
    if (HelpManager.isStopHelp()) {
      Timer timer = new Timer(HelpManager.getHelpStopDelay(), new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          if (!isDisplayed()) {
            HelpManager.stopHelpServer();
          }
        }
      });
      timer.setRepeats(false);
      timer.start();
    }
  }

  /**
   * Releases the help frame; the next showing makes a new one.
   */
  public void dispose() {
    if (frame != null) {
      frame.dispose();
      frame = null;
    }
  }

  /**
   * Both create methods synchronize on the broker instance. They share one monitor, so for one
   * broker they never run at the same time, and neither runs alongside another synchronized method
   * of it.
   */
  private synchronized void createHelpWindow() {
    if (frame != null) {
      return;
    }
    createJHelp();
    frame = new HelpFrame(helpset.getTitle(), helpset, jhelp);
    Presentation pres = helpset.getDefaultPresentation();
    if (size == null && pres != null) {
      size = pres.getSize();
    }
    if (location == null && pres != null) {
      location = pres.getLocation();
    }
    frame.setSize(size != null ? size : new Dimension(HELP_WIDTH, HELP_HEIGHT));
    if (location != null) {
      frame.setLocation(location);
    } else {
      frame.setLocationRelativeTo(null);
    }
  }

  private synchronized void createJHelp() {
    if (jhelp != null) {
      return;
    }
    jhelp = new JHelp(helpset);
    if (font != null) {
      jhelp.setFont(font);
    }
    if (locale != null) {
      jhelp.setLocale(locale);
    }
  }

}
