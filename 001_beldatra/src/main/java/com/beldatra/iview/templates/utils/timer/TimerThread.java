package com.beldatra.iview.templates.utils.timer;

import com.beldatra.iview.util.log.IviewLogger;

final class TimerThread extends Thread {
    private static IviewLogger logger = IviewLogger.getLogger(IviewUtilTimer.class, "IVIEW");
    boolean newTasksMayBeScheduled = true;
    private final IViewTaskQueue threadQueue;
    private Timekeeper timekeeper;
    
    TimerThread(IViewTaskQueue queue){
        super();
        timekeeper = Timekeeper.getInstance();
        threadQueue = queue;
    }
    
    /**
     * However mainLoop ends, the finally block closes the timer and empties the queue. A later
     * sched then throws IllegalStateException instead of queuing tasks that would never run.
     */
    public void run(){
        try{
            mainLoop();
        }finally{
            // Someone killed this thread (possibly by throwing an unchecked exception)
            synchronized (threadQueue){
                newTasksMayBeScheduled = false;
                threadQueue.clear();
            }
        }
    }
   
    private void mainLoop() {
        boolean taskFired = false;
        IviewTimerTask task = null;
        while(true){
            try{
                synchronized (threadQueue) {
                    // wait for a task to be up for execution
                    while(threadQueue.isEmpty() && newTasksMayBeScheduled)
                        threadQueue.wait();
                    // The queue can only be empty here after newTasksMayBeScheduled was cleared by
                    // cancel or by the finally block in run.
                    if(threadQueue.isEmpty())
                        // Queue is empty and no new tasks may be scheduled
                        break;
                    // Now  head task looks up for execution
                    
                    long curTime, taskTime=0;
                    task = threadQueue.getMin();
                    
                    synchronized (task.timerTaskLock) {
                        // Drop a cancelled task
                        if (task.taskState== IviewTimerTask.CANCELLED) {
                            threadQueue.removeMin();
                            continue;  // No work to do,  Repeat the loop
                        }
                        // Task is live, get next execution time.
                        curTime = timekeeper.getStandardTime();
                        taskTime = task.nextExecTime;
                        // The assignment records whether the head task is due. The task is run
                        // later, outside both locks.
                        if(taskFired = (taskTime <= curTime)) {
                            // Task's time has come or has passed
                            if(task.period == 0){
                                // No repeat, remove it
                                threadQueue.removeMin();
                                task.taskState = IviewTimerTask.EXECUTED;
                            }else{
                                // repeating task, reschedule
                                threadQueue.rescheduleMin(
                                        task.period<0?curTime-task.period:
                                            taskTime+task.period);
                            }
                        }
                        
                    }
                    
                    // The wait is bounded by the head task's due time. sched notifies early when
                    // an earlier task becomes the head.
                    if(!taskFired)
                        threadQueue.wait(taskTime-curTime); 
                    
                }
               
                // The task runs without the queue lock, so other threads can schedule or cancel
                // meanwhile. An unchecked exception from run ends mainLoop and closes the timer.
                if(taskFired)
                    task.run();
            }
            catch(InterruptedException ie){
                // An interrupt only logs and restarts the loop. It does not stop the timer.
                logger.trace(ie.getMessage(), ie);
            }
         }
    }
}
