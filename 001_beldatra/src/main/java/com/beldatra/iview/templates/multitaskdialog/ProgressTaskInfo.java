/*
 * Holds the observable state of one task (name, status, message and percent, plus an optional
 * progress bar) and notifies registered PropertyChangeListeners when a setter changes a value.
 * Each setter compares the old and new value, stores the new one, then fires an event named by one
 * of the PROPERTIE_ constants with both values. Setting an equal value fires nothing. A new
 * instance starts as Waiting, with a null message and 0 percent.
 */
package com.beldatra.iview.templates.multitaskdialog;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JProgressBar;

public class ProgressTaskInfo implements ITaskInfo
{

  /**
   * Listeners tell which field changed by comparing the event's property name with these
   * constants.
   */
  static final String PROPERTIE_NAME = "PROPERTIE_NAME";
  static final String PROPERTIE_STATUS = "PROPERTIE_STATUS";
  static final String PROPERTIE_MSG = "PROPERTIE_MSG";
  static final String PROPERTIE_PRECENT = "PROPERTIE_PRECENT";

  private PropertyChangeSupport changeSupport = null;

  private String taskName;

  private JProgressBar progressbar;

  private TaskStatus status = TaskStatus.Waiting;

  private String currentMsg = null;

  private int percent = 0;

  public ProgressTaskInfo(String taskName)
  {
    this.taskName = taskName;
    this.status = TaskStatus.Waiting;
    this.currentMsg = null;
    this.percent = 0;
    changeSupport = new PropertyChangeSupport(this);
  }

  /**
   * The bar is only stored and returned; nothing in this class updates it.
   */
  public ProgressTaskInfo(String taskName, JProgressBar progressbar)
  {

    this.taskName = taskName;
    this.status = TaskStatus.Waiting;
    this.currentMsg = null;
    this.percent = 0;
    changeSupport = new PropertyChangeSupport(this);
    this.progressbar = progressbar;

  }

  public JProgressBar getProgressbar()
  {
    return progressbar;
  }

  public String getTaskName()
  {
    return taskName;
  }

  public void setTaskName(String taskName)
  {
    // The argument must not be null, because equals is called on it.
    if (!taskName.equals(this.taskName))
    {
      String oldName = this.taskName;
      this.taskName = taskName;
      changeSupport.firePropertyChange(PROPERTIE_NAME, oldName, taskName);
    }
  }

  public int getPrecent()
  {
    return percent;
  }

  public void setPrecent(int percent)
  {
    // For example, setPrecent(40) from 0 fires PROPERTIE_PRECENT with old 0 and new 40; a repeated
    // setPrecent(40) fires nothing.
    if (this.percent != percent)
    {
      int oldPercent = this.percent;
      this.percent = percent;
      changeSupport.firePropertyChange(PROPERTIE_PRECENT, oldPercent, percent);
    }
  }

  public String getCurrentMsg()
  {
    return currentMsg;
  }

  public void setCurrentMsg(String currentMsg)
  {
    // The argument must not be null; the first non-null message always fires, with null as the old
    // value.
    if (!currentMsg.equals(this.currentMsg))
    {
      String oldMsg = this.currentMsg;
      this.currentMsg = currentMsg;
      changeSupport.firePropertyChange(PROPERTIE_MSG, oldMsg, currentMsg);
    }
  }

  public TaskStatus getStatus()
  {
    return status;
  }

  public void setStatus(TaskStatus status)
  {
    if (this.status != status)
    {
      TaskStatus oldStatus = this.status;
      this.status = status;
      changeSupport.firePropertyChange(PROPERTIE_STATUS, oldStatus, status);
    }
  }

  public void addPropertyChangeListener(PropertyChangeListener listener)
  {
    changeSupport.addPropertyChangeListener(listener);
  }

  public void removePropertyChangeListener(PropertyChangeListener listener)
  {
    changeSupport.removePropertyChangeListener(listener);
  }
}
