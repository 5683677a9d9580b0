package com.beldatra.iview.templates.statusbar;

import javax.swing.BoundedRangeModel;

/**
 * A running command shown in a ProgressStatusBarItem: its progress model drives the meter and the
 * stop button calls stop.
 */
public interface IStopCommand {
  void stop();

  BoundedRangeModel getModel();
}
