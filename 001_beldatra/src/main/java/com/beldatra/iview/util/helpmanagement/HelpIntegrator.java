/*
 * Implements IHelpIntegrator with bodies that all return at once without doing anything, so a
 * concrete subclass inherits a no-op for every launch and enable method it does not override.
 */
package com.beldatra.iview.util.helpmanagement;

import java.awt.Component;
import java.awt.MenuItem;

import javax.swing.JDialog;

public abstract class HelpIntegrator implements IHelpIntegrator {

  public HelpIntegrator() {

  }
  public void launchHelper(String mapID) {
    return;
  }

  public void launchHelper(String mapID, String param) {
    return;
  }

  public void launchHelper(JDialog parent, String mapID) {
    return;
  }
  public void launchHelper() {
    return;

  }

  public void enableHelpOnButton(MenuItem item, String mapID) {
    return;

  }
  public void enableHelpKey(Component component, String mapID) {
    return;
  }

  public void enableHelpKey(Component component, String mapID, String param) {
    return;
  }

  public void enableHelpOnButton(Component button, String mapID) {
    return;
  }

  public void enableHelp(Component rootContainer, String mapID) {
    return;
  }

}
