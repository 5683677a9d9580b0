package com.beldatra.iview.templates.multitaskdialog;

/**
 * The work of one task of the multi-task progress dialog. run is called on a pool thread; cancel is
 * called from the dialog's cancel button.
 */
public interface ITaskDo
{
  /** The outcome of run: a message shown under the task and whether it succeeded. */
  interface Result
  {
    String getMessage();

    boolean isSucess();
  }

  Result run();

  void cancel();
}
