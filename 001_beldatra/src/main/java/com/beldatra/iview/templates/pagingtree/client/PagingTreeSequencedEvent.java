package com.beldatra.iview.templates.pagingtree.client;

import com.beldatra.iview.util.log.IviewLogger;

/**
 * This class is responsible to serialize an event of a paging tree.
 */
class PagingTreeSequencedEvent implements Runnable{

    private static IviewLogger logger = IviewLogger.getLogger(PagingTreeSequencedEvent.class, "IVIEW");

    enum State {

	NEW,
	RUNNABLE,
	TERMINATED
    }

    /** state of the current operation */
    private State eventState = null;

    /** Object to be invoke when the event is actually processed */
    private Runnable runnable = null;


    /**
     * Constructor
     *
     * @param runnable the object to be invoked
     */
    public PagingTreeSequencedEvent(Runnable runnable)
    {


	eventState = State.NEW;
	this.runnable = runnable;
	// IDs come from one static counter shared by all events, numbered from 0 in creation order.
	eventID = eventCounter++;
    }


    private static int eventCounter = 0;
    /** unique ID */
    private final int eventID;

    /*
     * The task has to be run.
     */
    public void run()
    {
	// The state is RUNNABLE only while the wrapped task runs.
	eventState = State.RUNNABLE;
	try{

	    runnable.run();

	    logger.trace("Processing event finished id = " + eventID);
	}
	finally {

	    // Done in finally, so the processor is told the task finished even when the runnable
	    // throws; the exception still propagates.
	    eventState = State.TERMINATED;

	    SequencedEventProcessor.getInstance().notifyTaskFinished();
	}

    }

    State getState(){

	return eventState;

    }

    /*
     * @return the eventID
     */
    public int getEventID() {
	return eventID;
    }

}
