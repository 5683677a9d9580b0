package com.beldatra.iview.templates.utils.timer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A facility which allow the user to schedule task for future execution in a background.
 *
 */
public class IviewUtilTimer {
    /**
     * The timer task queue.
     */
    private final IViewTaskQueue taskQueue = new IViewTaskQueue();

    /**
     * The timer thread
     */
    private TimerThread timerThread = new TimerThread(taskQueue);

    /**
     * All scheduling times come from the shared Timekeeper clock, which advances only in 1000 ms
     * steps.
     */
    private Timekeeper timekeeper= Timekeeper.getInstance();
    
    /**
     * Create and run a new IviewUtilTimer whose associated thread has default priority.
     *
     */
    public IviewUtilTimer() {
        // The loop thread starts here, so tasks may be scheduled as soon as the constructor
        // returns.
        timerThread.start();
    }
    /**
     * Create and run a new IviewUtilTimer whose associated thread has default priority, and if DEAMON is true
     * the task execution thread is running in DAEMON mode.
     *
     * @param DEAMON
     */
    public IviewUtilTimer(boolean DEAMON){
    	// Thread.setDaemon must be called before start, or it throws IllegalThreadStateException.
    	timerThread.setDaemon(DEAMON);
    	timerThread.start();
    }
    private static ExecutorService threadPool =null;
    /**
     * Create a new IviewUtilTimer whose task execution loop runs in a shared thread pool.
     * The pool is created on first use with the given capacity.
     *
     * @param poolCapacity number of threads the shared pool keeps
     */
    public IviewUtilTimer(int poolCapacity){
    	// Only the first pool-based timer creates the pool, so poolCapacity from later calls has
    	// no effect. Each timer's loop holds one pool thread until the loop ends, so a timer beyond
    	// the capacity gets a further thread instead of waiting for a loop that never ends.
    	if(null == threadPool)
    		threadPool = new ThreadPoolExecutor(poolCapacity, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
    	// The TimerThread is only used as a Runnable here and is never started as a thread of its
    	// own.
    	threadPool.execute(timerThread);
    }
    
    /**
     * Schedule the specified timer task for the specified delay(in millisec)
     *
     * @param task Task to be executed
     * @param delay delay in milliseconds before task is to be executed
     * @throws IllegalArgumentException if delay is negative.
     * @throws IllegalStateException if task was already scheduled or cancled or IviewUtilTimer was cancled or task completed.
     */
    public void schedule(IviewTimerTask task, long delay) {
        if (delay < 0)
            throw new IllegalArgumentException("Negative delay.");
        // A period of 0 marks a one-shot task.
        sched(task, timekeeper.getStandardTime() + delay, 0);
    }

    /**
     * Schedule the specified timer task for repeated fixed-delay execution, beginning after the specified delay. Succesive executions are delayed by the specifed period
     *
     * @param task task to be scheduled.
     * @param delay delay in milliseconds before task is to be executed
     * @param period time in milliseconds between successive task executions.
     * 
     * @throws IllegalArgumentException if delay is negative, or if period is non-positive.
     * @throws IllegalStateException if task was already scheduled or cancled or IviewUtilTimer was cancled or task completed.
     */
    public void schedule(IviewTimerTask task, long delay, long period) {
        if (delay < 0)
            throw new IllegalArgumentException("Negative delay " + delay);
        if (period <= 0)
            throw new IllegalArgumentException("Non-positive period " + period);
        // A fixed-delay period is stored negated, so 500 is kept as -500. TimerThread tells the
        // two repeat modes apart by this sign.
        sched(task, timekeeper.getStandardTime() + delay, -period);
    }

    /**
     * Schedule the specified timer task for repeated fixed-rate execution, beginning after the specified delay.
     * @param task task to be scheduled.
     * @param delay delay in milliseconds before task is to be executed
     * @param period time in milliseconds between successive task executions.
     */
    public void scheduleAtFixedRate(IviewTimerTask task, long delay, long period) {
        if (delay < 0)
            throw new IllegalArgumentException("Negative delay.");
        if (period <= 0)
            throw new IllegalArgumentException("Non-positive period.");
        // A positive stored period marks fixed-rate execution.
        sched(task, timekeeper.getStandardTime() + delay, period);
    }

    /**
     * Schedule the specifed timer task for execution at specified time with the specified period.
     * (If period is non-zero, execution in continued untill IviewUtilTimer canceld).
     * 
     * @param task Task to be scheduled
     * @param time First time at which task is to be executed.
     * @param period Time in milliseconds between successive task executions
     */
    private void sched(IviewTimerTask task, long time, long period) {
        // A negative time comes from overflow of the current time plus a very large delay, such as
        // Long.MAX_VALUE.
        if (time < 0)
            throw new IllegalArgumentException("Illegal execution time.");

        // TimerThread.mainLoop takes the locks in the same order, queue then task. Reversing the
        // order here could deadlock with it.
        synchronized (taskQueue) { // Must enroll for queue lock before
            // enrolling for task lock
            if (!timerThread.newTasksMayBeScheduled)
                throw new IllegalStateException("Timer already cancelled.");

            // The fields are written under the task lock so that cancel and scheduledExecutionTime
            // never see a half-set task.
            synchronized (task.timerTaskLock) {
                // Any earlier state is refused, so a task object can be scheduled at most once,
                // even after it has run or been cancelled.
                if (task.taskState != IviewTimerTask.NOT_SCHEDULED)
                    throw new IllegalStateException("Task already scheduled or cancelled");
                task.nextExecTime = time;
                task.period = period;
                task.taskState = IviewTimerTask.SCHEDULED;
            }

            taskQueue.add(task); // Enqueue new task
            // The loop thread sleeps until the head task is due. Only a new head needs to wake it
            // early, because a later task cannot shorten that wait.
            if (taskQueue.getMin() == task)
                taskQueue.notify();
        }
    }

    /**
     * Terminate the Timer,. discarding all currently scheduled task.
     * Does not interfere with a currently executing task(some, it will complete normally)
     */
    public void cancel() {
        synchronized (taskQueue) {
            // A running task is not interrupted. sched checks this flag, and the loop checks it
            // when the queue is empty. The notify makes a waiting loop see the empty queue and
            // exit.
            timerThread.newTasksMayBeScheduled = false;
            taskQueue.clear();
            taskQueue.notify(); // In case queue was already empty.
        }
    }
}
