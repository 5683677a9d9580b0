package com.beldatra.iview.templates.utils.timer;

/**
 * IviewTimerTask is a clean implementation of java.util.TimerTask<br/>
 * 
 */
public abstract class IviewTimerTask implements Runnable {
    /**
     * This object is used to control access to this task's internal data.
     */
    final Object timerTaskLock = new Object();
    
    /**
     * The state of this task, chosen from the constants below.
     */
    int taskState = NOT_SCHEDULED;
    
    /**
     * This task has not yet been scheduled;
     */
    static final int NOT_SCHEDULED = 0;

    /**
     * This task is scheduled for execution.
     */
    static final int SCHEDULED = 1;

    /**
     * This non-repeating task has already executed (or is currently executing)
     * and has not been cancelled.
     */
    static final int EXECUTED = 2;

    /**
     * This task has been cancelled (with a call to TimerTask.cancel).
     */
    static final int CANCELLED = 3;


    /**
     * Next execution time for this task in the format returned by
     * scheduledExecutionTime()
     * 
     */
    long nextExecTime = 0;

    /**
     * Period for repeating tasks, in milliseconds. A posive value indicates
     * fixed rate execution. A negative value indicates fixed-dely execution. A
     * value of 0 indicates a non-repeating (one-shot) task.
     */
    long period = 0;

    /**
     * Creates a new IviewTimerTask
     */
    protected IviewTimerTask() {

    }

    /**
     * This method is to be overridden by subclass to work on the target object.
     */
    public abstract void run();

    /**
     * This method returns the scheduledExecution time of the most recent actual
     * execution of this task. (IF this method is invoked while task is running,
     * the returned time will be the scheduled execution time of the ciurrent
     * run, not the previous one).
     * @return scheduled execution time of this task
     * 
     */
    public long scheduledExecutionTime() {
        // nextExecTime already holds the next run, so the period is undone to get the current or
        // most recent run. A fixed-delay period is stored negative, so adding it subtracts.
        // Example: period 500 (or -500) with nextExecTime 10500 gives 10000. A one-shot task
        // returns nextExecTime unchanged.
        synchronized (timerTaskLock) {
            return (period < 0 ? nextExecTime + period : nextExecTime - period);
        }
    }

    /**
     * Cancels this TimerTask. If the task has been scheduled for one-time
     * execution and has not yet run, or has not yet been scheduled, it will
     * never run. If the task has been scheduled for repeated execution, it will
     * never run again. If the task is running when this call occurs, the task
     * will run to completion. but will never run aagin.
     * @return true if this task is scheduled for one-time execution and has not
     *         yet run, or this task has been scheduled for repeated execution.
     *         Returns false if the task was scheduled for one-time execution
     *         and has already run, or if the task was never scheduled, or if
     *         the task was already cancelled.
     */
    public boolean cancel() {
        synchronized (timerTaskLock) {
            // The result is read before the overwrite, so a second call returns false. A repeating
            // task stays SCHEDULED between runs and so returns true. The state is set even when
            // the task was never scheduled, which makes a later sched reject it. The task stays
            // queued until the timer thread finds it at the head and drops it.
            boolean result = (taskState == SCHEDULED);
            taskState = CANCELLED;
            return result;
        }
    }

}
