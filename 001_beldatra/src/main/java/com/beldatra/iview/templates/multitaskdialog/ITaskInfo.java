package com.beldatra.iview.templates.multitaskdialog;

import java.beans.PropertyChangeListener;

/**
 * What the multi-task progress dialog shows of one task: its name, percent, current message and
 * status. Changes are reported to the registered PropertyChangeListeners.
 */
public interface ITaskInfo
{
  /** The life of a task in the dialog. */
  enum TaskStatus
  {
    Waiting, Running, Finished, Failed, Canceling, Canceled
  }

  String getTaskName();

  int getPrecent();

  String getCurrentMsg();

  void setCurrentMsg(String currentMsg);

  TaskStatus getStatus();

  void setStatus(TaskStatus status);

  void addPropertyChangeListener(PropertyChangeListener listener);

  void removePropertyChangeListener(PropertyChangeListener listener);
}
