package com.beldatra.iview.templates.multitaskdialog;

import com.beldatra.iview.framework.util.FrameworkUtilities;
import com.beldatra.iview.util.ProgressHandler;
import com.beldatra.iview.util.ScreenToolKit;
import com.beldatra.iview.util.log.IviewLogger;

import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.SwingUtilities;

/**
 * Process-wide owner of the multi-task dialog, the executor and the list of task infos that is
 * checked for completion.
 */
public class ProgressTaskMgr
{
  private static IviewLogger logger = IviewLogger.getLogger(ProgressTaskMgr.class, "IVIEW");

  private ProgressHandler handler = ProgressHandler.getInstance();

  private static ProgressTaskMgr instance = null;

  private ArrayList<ITaskInfo> taskList = new ArrayList<ITaskInfo>(10);

  private ExecutorManager executorManager;

  protected MultiTaskProgressDialog taskDialog = null;

  /**
   * we use the value as the core pool size
   */
  static int getCorePoolSize()
  {
    // For example, 4 available processors give a core pool size of 9.
    return 2 * Runtime.getRuntime().availableProcessors() + 1;
  }

  /**
   * get Instance of ProgressTaskMgr
   * 
   * @return the singleton
   */
  public static synchronized ProgressTaskMgr getInstance()
  {
    if (instance == null)
    {
      initInstance();
    }
    return instance;
  }

  private static synchronized void initInstance()
  {
    instance = new ProgressTaskMgr();
  }

  /**
   * Disposes the dialog and executor and drops the instance, so the next getInstance call builds
   * fresh ones.
   */
  public static synchronized void freeInstance()
  {
    if (instance != null)
    {
      instance.dispose();
      instance = null;
    }
  }

  private ProgressTaskMgr()
  {
    executorManager = new ExecutorManager(getCorePoolSize());

    taskDialog = new MultiTaskProgressDialog(FrameworkUtilities.getMainFrame());

    // set the progressDialog to progressHandler
    handler.setMultiTaskProcess(taskDialog);
  }

  /**
   * A second call does nothing because executorManager is null after the first.
   */
  public void dispose()
  {
    if (executorManager != null)
    {
      executorManager.dispose();
      taskDialog.dispose();
      taskDialog = null;
      executorManager = null;
    }
  }

  public void showDialog()
  {
    // hide the progressBar first
    handler.hideProgressBar();

    ScreenToolKit.centerLocateToScreen(taskDialog);

    // In full-screen mode the dialog is kept on top so it is not hidden behind the full-screen
    // window.
    if (ScreenToolKit.getFullScreenFlg())
    {
      taskDialog.setAlwaysOnTop(true);
    }
    else
    {
      taskDialog.setAlwaysOnTop(false);
    }

    taskDialog.setVisible(true);
  }

  public static void showDialogInFullScreen()
  {
    getInstance().showDialog();
  }

  /**
   * This method is used for caller to add a task without a task group.
   * 
   * @param info
   *          - the details information of this task, must not be null
   * @param itd
   *          - the task do instance, must not be null
   */
  public void addTask(ITaskInfo info, ITaskDo itd)
  {
    addTask(info, itd, null);
  }

  public void addTask(ITaskInfo info, ITaskDo itd, Action[] actions)
  {
    addTask(info, itd, actions, null);
  }

  /**
   * This method is used for caller to add a task to the dialog and hand it to the executor with its task group.
   * 
   * @param info
   *          - the details information of this task, must not be null
   * @param itd
   *          - the task do instance, must not be null
   * @param actions
   *          - the actions passed to the dialog with this task, can be null
   * @param taskGroup
   *          - the task group's name that this task belong to.
   */
  public void addTask(ITaskInfo info, ITaskDo itd, Action[] actions, String taskGroup)
  {
    // check params
    if (null == info || null == itd)
    {
      // A null info or task is only logged, and the task is dropped.
      logger.trace("The taskInfo and task do  can not be null.");
      return;
    }

    // add the task to the dialog UI
    taskDialog.addProgressTask(info, itd, actions);

    // generate the wapper according to the parameters
    ProgressTaskWapper wapper = new ProgressTaskWapper(info, itd);

    // add the task to the pool for exec
    executorManager.addTask(wapper, taskGroup);

    synchronized (taskList)
    {
      taskList.add(info);
    }

    if (!taskDialog.isVisible())
    {
      // Showing the dialog is passed to the event thread because addTask may be called from any
      // thread.
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          showDialog();
        }
      });
    }
  }

  /**
   * Null is ignored. Otherwise the first entry equal to info is removed.
   */
  void removeTaskFromList(ITaskInfo info)
  {
    if (null != info)
    {
      synchronized (taskList)
      {
        taskList.remove(info);
      }
    }
  }

  /**
   * This runs on the worker thread after each task ends. An empty list counts as all done.
   */
  public void checkAllTaskDone()
  {
    boolean allDone = true;
    synchronized (taskList)
    {
      int size = taskList.size();
      ITaskInfo taskInfo = null;
      for (int index = 0; index < size; index++)
      {
        taskInfo = taskList.get(index);
        // we think a task is done if it's status is Finshed or Failed or Canceled
        if (!taskInfo.getStatus().equals(ITaskInfo.TaskStatus.Finished)
            && !taskInfo.getStatus().equals(ITaskInfo.TaskStatus.Failed)
            && !taskInfo.getStatus().equals(ITaskInfo.TaskStatus.Canceled))
        {
          allDone = false;
        }
      }
    }

    // if all done, we hide the progress bar, exit after progress and disable the "background" button.
    if (allDone)
    {
      handler.hideProgressBar();
      // Exit is deferred to the event thread and comes after the progress bar is hidden.
      SwingUtilities.invokeLater(new Runnable()
      {
        public void run()
        {
          handler.exitAfterProgressFinish();
        }
      });
      taskDialog.getBackgroudButton().setEnabled(false);
    }
  }

  public MultiTaskProgressDialog getMultitaskDialog()
  {
    return taskDialog;
  }

  /**
   * Runs one task on the executor and maps its outcome to a final status.
   */
  class ProgressTaskWapper implements Runnable
  {
    private ITaskInfo taskInfo;

    private ITaskDo taskDo;

    ProgressTaskWapper(ITaskInfo taskInfo, ITaskDo taskDo)
    {
      this.taskInfo = taskInfo;
      this.taskDo = taskDo;
    }

    public void run()
    {
      taskInfo.setStatus(ITaskInfo.TaskStatus.Running);

      ITaskDo.Result result = null;
      try
      {
        result = taskDo.run();
        // A null result makes getMessage throw, and the catch turns that into Failed.
        taskInfo.setCurrentMsg(result.getMessage());
      }
      catch (Exception e)
      {
        logger.trace("Error happened in executing the task " + taskInfo.getTaskName());
        taskInfo.setStatus(ITaskInfo.TaskStatus.Failed);
      }

      // if the task is canceling, we set to canceled directly
      if (taskInfo.getStatus() == ITaskInfo.TaskStatus.Canceling)
      {
        // Canceling is checked first, so a task canceled while running ends as Canceled even if it
        // also threw.
        taskInfo.setStatus(ITaskInfo.TaskStatus.Canceled);
      }
      else if (taskInfo.getStatus() == ITaskInfo.TaskStatus.Failed)
      {
        taskInfo.setStatus(ITaskInfo.TaskStatus.Failed);
      }
      else
      {
        // according the result to set the status
        if (null != result && result.isSucess())
        {
          // The status is Finished only when a non-null result reports success. Anything else is
          // Failed.
          taskInfo.setStatus(ITaskInfo.TaskStatus.Finished);
        }
        else
        {
          taskInfo.setStatus(ITaskInfo.TaskStatus.Failed);
        }
      }

      // we fire the event to the ProgressTaskPanel
      taskDialog.fireTaskFinished(taskInfo);

      // The dialog is told first, so the panel shows the final status before the completion check
      // hides the bar or starts the exit.
      checkAllTaskDone();
    }
  }
}
