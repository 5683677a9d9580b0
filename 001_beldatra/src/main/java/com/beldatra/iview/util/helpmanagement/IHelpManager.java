/*
 * Help calls of the client: open a topic by ID, at an anchor, over a dialog, or with no ID; or
 * bind a help ID to a button, menu item, key or component, with removeHelpKey unbinding a key.
 */
package com.beldatra.iview.util.helpmanagement;

import java.awt.Component;
import java.awt.MenuItem;

import javax.swing.JDialog;

/**
 * The help facade the client's parts call (HelpManager.getInstance()).
 */
public interface IHelpManager {

  void launchHelper(String helpID);

  void launchHelper(String helpId, String anchor);

  void launchHelper(JDialog parent, String helpID);

  void launchHelper();

  void enableHelpOnButton(Component component, String id);

  void enableHelpOnButton(MenuItem menuitem, String id);

  void enableHelpKey(Component component, String id);

  void enableHelpKey(Component component, String id, String anchor);

  void enableHelp(Component component, String id);

  void removeHelpKey(Object component);
}
