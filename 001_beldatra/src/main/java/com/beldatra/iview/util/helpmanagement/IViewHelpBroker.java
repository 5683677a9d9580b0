package com.beldatra.iview.util.helpmanagement;

import HelpSet.Presentation;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowListener;
import java.net.URL;
import java.util.Locale;

import javax.help.Map.ID;
import javax.swing.JDialog;
import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.BadIDException;
import unnamed.HelpBroker;
import unnamed.HelpSet_2;
import unnamed.InvalidHelpSetContextException;
import unnamed.JHelp;

/**
 * Help broker for the help frame. The JavaHelp types it was built against could
 * not be resolved, so every member fails with the compiler's error report.
 */
public class IViewHelpBroker implements HelpBroker, KeyListener {

  // --- INTERNAL REPRESENTATION

  protected HelpSet_2 helpset;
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

  protected JDialog dialog;
  protected Window ownerWindow;

  // boolean to see if our JavaHelp window is modally activated or not
  protected boolean modallyActivated;

  /**
   * Private per-instance ints. Both read 0 until something assigns them.
   */
  private int HELP_WIDTH;
  private int HELP_HEIGHT;

  WindowListener dl;
  boolean modalDeactivated;

  // --- CONSTRUCTORS

  public IViewHelpBroker() {
    // Both constructors share one field set. Any state one sets up that the other should also see
    // has to be set in both.
    throw new Error("Unresolved compilation problems: \n\tThe import javax.help cannot be resolved\n\tThe import javax.help cannot be resolved\n\tHelpBroker cannot be resolved to a type\n\tHelpSet cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tHelpSet cannot be resolved to a type\n\tHelpSet cannot be resolved to a type\n\tHelpSet cannot be resolved to a type\n\tHelpSet cannot be resolved to a type\n\tHelpSet cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tDefaultHelpModel cannot be resolved to a type\n\tHelpSet cannot be resolved to a type\n\tHelpSet cannot be resolved to a type\n\tBadIDException cannot be resolved to a type\n\tjavax.help cannot be resolved to a type\n\tInvalidHelpSetContextException cannot be resolved to a type\n\tHelpSet cannot be resolved to a type\n\tHelpSet cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tJHelpNavigator cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tJHelpNavigator cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tjavax.help cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tjavax.help cannot be resolved to a type\n\tjavax.help cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tjavax.help cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tBadIDException cannot be resolved to a type\n\tID cannot be resolved\n\tHelpSet cannot be resolved to a type\n\tInvalidHelpSetContextException cannot be resolved to a type\n\tID cannot be resolved to a type\n\tInvalidHelpSetContextException cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tDefaultHelpModel cannot be resolved to a type\n\tHelpSet cannot be resolved to a type\n\tID cannot be resolved to a type\n\tHelpSet cannot be resolved to a type\n\tTOCItem cannot be resolved to a type\n\tTOCItem cannot be resolved to a type\n\tHelpSet cannot be resolved to a type\n\tID cannot be resolved to a type\n\tTOCView cannot be resolved to a type\n\tTOCView cannot be resolved to a type\n\tHelpSet cannot be resolved to a type\n\tHelpSet cannot be resolved to a type\n\tID cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tID cannot be resolved to a type\n\tTOCItem cannot be resolved to a type\n\tTOCItem cannot be resolved to a type\n\tID cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tHelpSet cannot be resolved to a type\n\tHelpSet cannot be resolved to a type\n\tHelpSet cannot be resolved to a type\n\tHelpSet cannot be resolved to a type\n\tHelpSet cannot be resolved to a type\n\tThe constructor CSH.DisplayHelpFromSource(HelpBroker) refers to the missing type HelpBroker\n\tThe constructor CSH.DisplayHelpFromFocus(HelpBroker) refers to the missing type HelpBroker\n\tHelpSet cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tHelpSet cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tHelpSet cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tHelpSet cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n");
  }

  public IViewHelpBroker(HelpSet_2 helpSet) {
    throw new Error("Unresolved compilation problems: \n\tThe import javax.help cannot be resolved\n\tThe import javax.help cannot be resolved\n\tHelpBroker cannot be resolved to a type\n\tHelpSet cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tHelpSet cannot be resolved to a type\n\tHelpSet cannot be resolved to a type\n\tHelpSet cannot be resolved to a type\n\tHelpSet cannot be resolved to a type\n\tHelpSet cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tDefaultHelpModel cannot be resolved to a type\n\tHelpSet cannot be resolved to a type\n\tHelpSet cannot be resolved to a type\n\tBadIDException cannot be resolved to a type\n\tjavax.help cannot be resolved to a type\n\tInvalidHelpSetContextException cannot be resolved to a type\n\tHelpSet cannot be resolved to a type\n\tHelpSet cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tJHelpNavigator cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tJHelpNavigator cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tjavax.help cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tjavax.help cannot be resolved to a type\n\tjavax.help cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tjavax.help cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tBadIDException cannot be resolved to a type\n\tID cannot be resolved\n\tHelpSet cannot be resolved to a type\n\tInvalidHelpSetContextException cannot be resolved to a type\n\tID cannot be resolved to a type\n\tInvalidHelpSetContextException cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tDefaultHelpModel cannot be resolved to a type\n\tHelpSet cannot be resolved to a type\n\tID cannot be resolved to a type\n\tHelpSet cannot be resolved to a type\n\tTOCItem cannot be resolved to a type\n\tTOCItem cannot be resolved to a type\n\tHelpSet cannot be resolved to a type\n\tID cannot be resolved to a type\n\tTOCView cannot be resolved to a type\n\tTOCView cannot be resolved to a type\n\tHelpSet cannot be resolved to a type\n\tHelpSet cannot be resolved to a type\n\tID cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tID cannot be resolved to a type\n\tTOCItem cannot be resolved to a type\n\tTOCItem cannot be resolved to a type\n\tID cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tHelpSet cannot be resolved to a type\n\tHelpSet cannot be resolved to a type\n\tHelpSet cannot be resolved to a type\n\tHelpSet cannot be resolved to a type\n\tHelpSet cannot be resolved to a type\n\tThe constructor CSH.DisplayHelpFromSource(HelpBroker) refers to the missing type HelpBroker\n\tThe constructor CSH.DisplayHelpFromFocus(HelpBroker) refers to the missing type HelpBroker\n\tHelpSet cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tHelpSet cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tHelpSet cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tHelpSet cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n");
  }

  // --- INTERFACE METHODS

  public HelpSet_2 getHelpSet() {
    throw new Error("Unresolved compilation problems: \n\tHelpSet cannot be resolved to a type\n\tHelpSet cannot be resolved to a type\n");
  }

  public void setHelpSet(HelpSet_2 hs) {
    throw new Error("Unresolved compilation problems: \n\tHelpSet cannot be resolved to a type\n\tHelpSet cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tDefaultHelpModel cannot be resolved to a type\n\tHelpSet cannot be resolved to a type\n");
  }

  /**
   * Presentation here is the nested type from the top-level package HelpSet, imported above. It is
   * not a type from javax.help.
   */
  public void setHelpSetPresentation(Presentation helpSetPresentation) {
    throw new Error("Unresolved compilation problem: \n\tHelpSet cannot be resolved to a type\n");
  }

  /**
   * The String parameter frame hides the HelpFrame field frame inside this method. Use this.frame
   * to reach the field.
   */
  public void showID(String id, String frame, String associatedView)
          throws BadIDException {
    throw new Error("Unresolved compilation problem: \n\tBadIDException cannot be resolved to a type\n");
  }

  /**
   * ID here is javax.help.Map.ID from the import. The getCurrentID, setCurrentID, getHistoryname,
   * findNodeByID and findNode methods use unnamed.ID instead. These are distinct types, so a value
   * from getCurrentID cannot be passed here as it is. A literal null first argument is ambiguous
   * between the two showID overloads and will not compile.
   */
  public void showID(ID mapID, String presentation, String associatedView)
          throws InvalidHelpSetContextException {
    throw new Error("Unresolved compilation problems: \n\tjavax.help cannot be resolved to a type\n\tInvalidHelpSetContextException cannot be resolved to a type\n");
  }

  /**
   * The helpset parameter hides the helpset field for the whole body. The target is typed Object,
   * so one method can take both Component and MenuItem targets.
   */
  public void enableHelpOnButton(Object target, String id, HelpSet_2 helpset,
          String presentation, String associatedView)
          throws IllegalArgumentException {
    throw new Error("Unresolved compilation problem: \n\tHelpSet cannot be resolved to a type\n");
  }

  /**
   * This five-argument form and the three-argument enableHelpKey below are separate overloads. The
   * extra arguments carry the presentation name and associated view.
   */
  public void enableHelpKey(Component comp, String id,
          HelpSet_2 hs, String presName, String assocView) {
    throw new Error("Unresolved compilation problem: \n\tHelpSet cannot be resolved to a type\n");
  }

  public void setLocale(Locale loc) {
    throw new Error("Unresolved compilation problems: \n\tJHelp cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n");
  }

  public Locale getLocale() {
    throw new Error("Unresolved compilation problem: \n");
  }

  public void setFont(Font newFont) {
    throw new Error("Unresolved compilation problems: \n\tJHelp cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n");
  }

  public Font getFont() {
    throw new Error("Unresolved compilation problem: \n\tJHelp cannot be resolved to a type\n");
  }

  public String getCurrentView() {
    throw new Error("Unresolved compilation problem: \n\tJHelp cannot be resolved to a type\n");
  }

  public void setCurrentView(String viewName) {
    throw new Error("Unresolved compilation problems: \n\tJHelpNavigator cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tJHelpNavigator cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n");
  }

  Window getHelpWindow() {
    throw new Error("Unresolved compilation problem: \n");
  }

  public void initPresentation() {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * The exception is written fully qualified because java.lang is imported implicitly, so the bare
   * name UnsupportedOperationException would mean the java.lang class, not the javax.help one. The
   * same applies to setLocation, getSize and setSize.
   */
  public Point getLocation() throws javax.help.UnsupportedOperationException {
    throw new Error("Unresolved compilation problems: \n\tjavax.help cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n");
  }

  public void setLocation(Point point) throws javax.help.UnsupportedOperationException {
    throw new Error("Unresolved compilation problem: \n\tjavax.help cannot be resolved to a type\n");
  }

  public Dimension getSize() throws javax.help.UnsupportedOperationException {
    throw new Error("Unresolved compilation problems: \n\tjavax.help cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n");
  }

  public void setSize(Dimension dim) throws javax.help.UnsupportedOperationException {
    throw new Error("Unresolved compilation problem: \n\tjavax.help cannot be resolved to a type\n");
  }

  public void setDisplayed(boolean displayed) {
    throw new Error("Unresolved compilation problem: \n");
  }

  public boolean isDisplayed() {
    throw new Error("Unresolved compilation problem: \n");
  }

  public void setViewDisplayed(boolean param) {
    throw new Error("Unresolved compilation problem: \n\tJHelp cannot be resolved to a type\n");
  }

  public boolean isViewDisplayed() {
    throw new Error("Unresolved compilation problem: \n\tJHelp cannot be resolved to a type\n");
  }

  /**
   * The String and unnamed.ID overloads of setCurrentID are chosen at compile time. Passing a
   * literal null is ambiguous, so callers must cast it.
   */
  public void setCurrentID(String helpId) throws BadIDException {
    throw new Error("Unresolved compilation problems: \n\tBadIDException cannot be resolved to a type\n\tID cannot be resolved\n\tHelpSet cannot be resolved to a type\n\tInvalidHelpSetContextException cannot be resolved to a type\n");
  }

  public unnamed.ID getCurrentID() {
    throw new Error("Unresolved compilation problems: \n\tID cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n");
  }

  public void setCurrentID(unnamed.ID mapID)
          throws InvalidHelpSetContextException {
    throw new Error("Unresolved compilation problems: \n\tID cannot be resolved to a type\n\tInvalidHelpSetContextException cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tDefaultHelpModel cannot be resolved to a type\n\tHelpSet cannot be resolved to a type\n");
  }

  public String getHistoryname(unnamed.ID mapID) {
    throw new Error("Unresolved compilation problems: \n\tID cannot be resolved to a type\n\tHelpSet cannot be resolved to a type\n\tTOCItem cannot be resolved to a type\n\tTOCItem cannot be resolved to a type\n");
  }

  /**
   * The helpset parameter hides the helpset field, so the lookup uses the set passed in, not the
   * broker's own.
   */
  DefaultMutableTreeNode findNodeByID(HelpSet_2 helpset, unnamed.ID mapID) {
    throw new Error("Unresolved compilation problems: \n\tHelpSet cannot be resolved to a type\n\tID cannot be resolved to a type\n\tTOCView cannot be resolved to a type\n\tTOCView cannot be resolved to a type\n\tHelpSet cannot be resolved to a type\n\tHelpSet cannot be resolved to a type\n");
  }

  // --- UTILITY METHODS

  DefaultMutableTreeNode findNode(DefaultMutableTreeNode node, unnamed.ID id) {
    throw new Error("Unresolved compilation problems: \n\tID cannot be resolved to a type\n\tTOCItem cannot be resolved to a type\n\tTOCItem cannot be resolved to a type\n\tID cannot be resolved to a type\n");
  }

  public URL getCurrentURL() {
    throw new Error("Unresolved compilation problem: \n\tJHelp cannot be resolved to a type\n");
  }

  public void setCurrentURL(URL helpURL) {
    throw new Error("Unresolved compilation problem: \n\tJHelp cannot be resolved to a type\n");
  }

  /**
   * The helpset parameter hides the field of the same name.
   */
  public void enableHelpKey(Component component, String id, HelpSet_2 helpset) {
    throw new Error("Unresolved compilation problem: \n\tHelpSet cannot be resolved to a type\n");
  }

  /**
   * keyReleased, keyTyped and keyPressed are the three KeyListener callbacks. AWT delivers them on
   * the event dispatch thread once this broker is added to a component with addKeyListener.
   */
  public void keyReleased(KeyEvent e) {
    throw new Error("Unresolved compilation problem: \n");
  }

  public void keyTyped(KeyEvent e) {
    throw new Error("Unresolved compilation problem: \n");
  }

  public void keyPressed(KeyEvent e) {
    throw new Error("Unresolved compilation problem: \n");
  }

  /**
   * MenuItem is not a Component, so an argument of either type picks exactly one enableHelp
   * overload. A literal null matches both and will not compile without a cast.
   */
  public void enableHelp(Component source, String id, HelpSet_2 helpSet) {
    throw new Error("Unresolved compilation problem: \n\tHelpSet cannot be resolved to a type\n");
  }

  /**
   * The helpset parameter hides the helpset field here as well.
   */
  public void enableHelp(MenuItem mi, String id, HelpSet_2 helpset) {
    throw new Error("Unresolved compilation problem: \n\tHelpSet cannot be resolved to a type\n");
  }

  public void enableHelpOnButton(MenuItem menuItem, String string,
          HelpSet_2 helpSet) {
    throw new Error("Unresolved compilation problem: \n\tHelpSet cannot be resolved to a type\n");
  }

  public void enableHelpOnButton(Component component, String string,
          HelpSet_2 helpSet) {
    throw new Error("Unresolved compilation problem: \n\tHelpSet cannot be resolved to a type\n");
  }

  /**
   * Protected so a subclass can supply a different listener. The field displayHelpFromSource has
   * the same type.
   */
  protected ActionListener getDisplayHelpFromSource() {
    throw new Error("Unresolved compilation problem: \n\tThe constructor CSH.DisplayHelpFromSource(HelpBroker) refers to the missing type HelpBroker\n");
  }

  protected ActionListener getDisplayHelpFromFocus() {
    throw new Error("Unresolved compilation problem: \n\tThe constructor CSH.DisplayHelpFromFocus(HelpBroker) refers to the missing type HelpBroker\n");
  }

  /**
   * Static, so there is one value for every broker in the JVM. It reads false until assigned.
   */
  static boolean on1dot1;

  public void setActivationWindow(Window owner) {
    throw new Error("Unresolved compilation problem: \n");
  }


  /**
   * Both create methods synchronize on the broker instance. They share one monitor, so for one
   * broker they never run at the same time, and neither runs alongside another synchronized method
   * of it.
   */
  private synchronized void createHelpWindow() {
    throw new Error("Unresolved compilation problems: \n\tHelpSet cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tHelpSet cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tHelpSet cannot be resolved to a type\n");
  }

  private synchronized void createJHelp() {
    throw new Error("Unresolved compilation problems: \n\tJHelp cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tHelpSet cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n\tJHelp cannot be resolved to a type\n");
  }

}
