package com.beldatra.iview.util.helpmanagement;

/**
 * Told before and after the web help is opened in the browser.
 */
public interface IHedexHelpInterface {

  void hedexHelpWillLaunch();

  void hedexHelpLaunched();
}
