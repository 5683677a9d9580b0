/*
 * Reads the retry interval and the retry limit from properties, then drives repeated
 * CommHandle.reconnect calls. Each attempt reports RECONNECT_RUN, then RECONNECT_SUCCESS or
 * RECONNECT_FAILED. After a failure, isContinue chooses between waiting with a growing delay and
 * aborting. The loop ends when a reconnect succeeds, isContinue says stop, the handle closes or
 * the sleep is interrupted. Subclasses change only isContinue to alter how long it keeps trying.
 */
package com.beldatra.iview.communicate;

import java.util.Properties;

/**
 * the reconnector class 
 */
public class Reconnector {

    // primitive configuration
    /**
     * max interval andmax times
     */
    public static final int MAX_INTERVAL = 60;
    /**
     * Highest value accepted for the maxtimes property.
     */
    public static final int MAX_TIMES = 100000;

    // default configuration
    /**
     * DEFAULT_INTERVAL
     */
    public static final int DEFAULT_INTERVAL = 1;//sec
    /**
     * DEFAULT_TIMES
     */
    public static final int DEFAULT_TIMES = 5;

    // configuration  
    /**
     * m_interval
     */
    protected int m_interval = DEFAULT_INTERVAL;
    /**
     * m_maxtimes
     */
    protected int m_maxtimes = DEFAULT_TIMES;

    // unit related attribute
    private static final String PARA_RECCONECT_PROPERTIES_INTERVAL = "interval";
    private static final String PARA_RECCONECT_PROPERTIES_MAXTIMES = "maxtimes";
    private static final int ONE_SECOND = 1000;

    /**
     * @param props Properties: class instance for properties
     * 
     */
    public Reconnector(Properties props) {

        String intervalString = null;
        String maxtimesString = null;

        // get values
        intervalString = props.getProperty(PARA_RECCONECT_PROPERTIES_INTERVAL);

        if (intervalString != null) {
            try {
                m_interval = Integer.parseInt(intervalString);
                // Out-of-range values fall back to the default instead of being clamped; for
                // example, "90" and "0" both become 1.
                m_interval = (((m_interval <= MAX_INTERVAL) && (m_interval >= DEFAULT_INTERVAL)) ? m_interval
                        : DEFAULT_INTERVAL);
            } catch (NumberFormatException e) {
                m_interval = DEFAULT_INTERVAL;
                CommHandle.logException(2, e);
            }
        }

        maxtimesString = props.getProperty(PARA_RECCONECT_PROPERTIES_MAXTIMES);

        if (maxtimesString != null) {
            try {
                m_maxtimes = Integer.parseInt(maxtimesString);
                // A value below 1 or above MAX_TIMES resets to 5; for example, "0" and "200000"
                // both give 5.
                m_maxtimes = (((m_maxtimes <= MAX_TIMES) && (m_maxtimes >= 1)) ? m_maxtimes
                        : DEFAULT_TIMES);
            } catch (NumberFormatException e) {
                m_maxtimes = DEFAULT_TIMES;
                CommHandle.logException(2, e);
            }
        }
    }

    /**
     * @param handle CommHandle instance
     * @return boolean
     */
    public boolean reconnect(CommHandle handle) {
        int waitTime = 0;
        int attempts = 0;

        CommHandle.logTrace("Trying to Reconnect: " + "Interval=" + m_interval
                + " MaxRetries=" + m_maxtimes);

        try {
            // The handle is checked before every attempt; if it is closed, the method leaves the
            // loop and reports RECONNECT_EXIT.
            while (!handle.isClosed()) {
                handle.stateChanged(CommStateEvent.RECONNECT_RUN);
                attempts++;

                if (handle.reconnect()) {
                    handle.stateChanged(CommStateEvent.RECONNECT_SUCCESS);
                    return true;
                } else {
                    handle.stateChanged(CommStateEvent.RECONNECT_FAILED);

                    if (isContinue(attempts)) {
                        // The delay grows linearly with attempts and is capped at MAX_INTERVAL
                        // seconds; with interval 2 the waits are 2, 4, 6 and so on, reaching 60 at
                        // attempt 30 and staying there.
                        waitTime = attempts * m_interval < MAX_INTERVAL ? attempts
                                * m_interval
                                : MAX_INTERVAL;

                        handle.stateChanged(CommStateEvent.RECONNECT_WAIT);
                        // The delay is in seconds, so it is scaled to milliseconds for sleep.
                        Thread.sleep(waitTime * ONE_SECOND);
                    } else {
                        handle.stateChanged(CommStateEvent.RECONNECT_ABORT);
                        return false;
                    }
                }
            }
        } catch (InterruptedException e) {
            // An interrupt ends the retry loop, which then reports RECONNECT_EXIT and returns
            // false.
            CommHandle.logException(4, e);
        }

        handle.stateChanged(CommStateEvent.RECONNECT_EXIT);
        CommHandle.logTrace("Unable to Reconnect");

        return false;
    }

    /**
     * @param attempts the attempts
     * @return boolean
     */
    protected boolean isContinue(int attempts) {
        // With maxtimes 5, failures 1 to 4 lead to another wait, and the fifth failure aborts, so
        // there are at most 5 reconnect calls.
        return (attempts < m_maxtimes) ? true : false;
    }
}
