package com.beldatra.iview.templates.pagingtree.client;

import com.beldatra.iview.util.log.IviewLogger;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * Schedules PagingTree events so that a new event is dispatched only after the
 * previously dispatched one has terminated. Events are posted to the Swing
 * event queue by a PagingTree event dispatch thread, which waits for the
 * notification of task completion before posting the next one.
 *
 */
class SequencedEventProcessor {
    
    /**
     * Logger instance for implementing the Logging functionality
     */
    private static IviewLogger logger = IviewLogger.getLogger(SequencedEventProcessor.class,
                                                       "IVIEW");

    
    /**
     * static singleton instance.
     */
    private static volatile SequencedEventProcessor instance = null;
    
    /**
     * list of events that are scheduled
     */
    private List<PagingTreeSequencedEvent> eventList = new ArrayList<PagingTreeSequencedEvent>();
    
    /**
     * Dispatch thread that posts the event and waits for the task completion
     */
    private PagingTreeEventDispatchThread dispatcherThread = null;
    
    /**
     * dispatch thread counter
     */
    private static int dispatchThreadCounter = 0;
    
    /**
     * Private Constructor.
     */
    private SequencedEventProcessor(){
    }

    /**
     * get the instance.
     * 
     */
    public static SequencedEventProcessor getInstance() {
        // The instance is created lazily on the first call.
        if (null == instance) {
            synchronized (SequencedEventProcessor.class) {
                if (null == instance) {
                    instance = new SequencedEventProcessor();
                    logger.trace("Instance creation successfull");
                }
            }
        }
        return instance;
    }

    /**
     * To schedule a event into the queue.
     * @param event event thats needes to execute task.
     */
    public void scheduleEvent(PagingTreeSequencedEvent event) {
        // The list lock covers both adding events and the dispatcher's removal, so an event is
        // never added between an empty check and the thread stopping.
        synchronized (this.eventList) {
            this.eventList.add(event);
            logger.trace("Event scheduled id = "+event.getEventID());
            // running is cleared under the same lock, so a dispatcher that has finished is always
            // replaced here.
            if( this.dispatcherThread == null || !this.dispatcherThread.isRunning()) {
                this.dispatcherThread = new PagingTreeEventDispatchThread(this.eventList);
                // The counter only numbers thread names.
                this.dispatcherThread.setName("PagingTreeEventDispatchThread-"+ ++dispatchThreadCounter);
                this.dispatcherThread.start();
                logger.trace("PagingTreeEventDispatchThread is created = "+this.dispatcherThread);
            }
        }
    }

    /**
     *  Dispatches the scheduled events one by one and waits for the
     *  completion of each
     *
     */
    private class PagingTreeEventDispatchThread extends Thread {
       
       private List<PagingTreeSequencedEvent> innerEventList = null;
        
        private boolean running = true;
       
        public PagingTreeEventDispatchThread(List<PagingTreeSequencedEvent> eventList) {
            innerEventList = eventList;
        }
       
        public boolean isRunning(){
            return running;
        }
       
        public void run() {
            // The dispatcher holds the list lock except while in wait(), which releases it so
            // scheduleEvent and notifyTaskFinished can enter.
            synchronized(innerEventList) {
                while(innerEventList.size() > 0) {
                    PagingTreeSequencedEvent poppedEvent = innerEventList.remove(0);
                    logger.trace("Disptching event id = "+poppedEvent.getEventID());
                    SwingUtilities.invokeLater(poppedEvent);
                    // Waits until the event reaches TERMINATED, so a wakeup for any other reason
                    // just waits again. Progress depends on notifyTaskFinished being called once
                    // the event terminates.
                    while(poppedEvent.getState() != PagingTreeSequencedEvent.State.TERMINATED) {
                        try{
                            innerEventList.wait();
                        } catch (InterruptedException e) {
                            // An interrupt is logged and the wait resumes; it does not skip the
                            // event.
                            logger.trace("Exception in posting event : "+e);
                        }
                    }
                }
                running = false;
            }
        }
    }

    /**
     * Wakes the dispatcher so it re-checks the state of the current event.
     */
    public void notifyTaskFinished() {
        synchronized (eventList) {
            eventList.notifyAll();
        }
    }
}
