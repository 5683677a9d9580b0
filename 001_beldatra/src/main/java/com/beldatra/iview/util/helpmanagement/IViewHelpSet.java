package com.beldatra.iview.util.helpmanagement;

import java.net.URL;

import javax.help.HelpSet;
import javax.help.HelpSetException;

/**
 * The client's helpset, read from a JavaHelp .hs file.
 */
public class IViewHelpSet extends HelpSet {

  public IViewHelpSet(ClassLoader loader, URL helpset) throws HelpSetException {
    super(loader, helpset);
  }
}
