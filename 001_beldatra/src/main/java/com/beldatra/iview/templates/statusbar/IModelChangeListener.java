package com.beldatra.iview.templates.statusbar;

/**
 * Told when a ProgressStatusBarItem's meter gets another model.
 */
public interface IModelChangeListener {
  void modelChanged();
}
