package com.beldatra.iview.util.helpmanagement;

import java.awt.Component;
import java.awt.MenuItem;

import javax.swing.JDialog;

/**
 * A product's own help, named with -DProductHelpClass: HelpManager hands it these calls.
 */
public interface IHelpIntegrator {

  void launchHelper(String mapID);

  void launchHelper(JDialog parent, String mapID);

  void launchHelper();

  void enableHelpOnButton(MenuItem item, String mapID);

  void enableHelpOnButton(Component button, String mapID);

  void enableHelpKey(Component component, String mapID);

  void enableHelp(Component rootContainer, String mapID);
}
