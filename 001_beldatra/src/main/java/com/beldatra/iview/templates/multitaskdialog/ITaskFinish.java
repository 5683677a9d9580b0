package com.beldatra.iview.templates.multitaskdialog;

/**
 * Told when a task of the multi-task progress dialog ends.
 */
public interface ITaskFinish
{
  void taskFinished(ITaskInfo taskInfo);
}
