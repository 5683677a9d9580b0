/*
 * Decides whether an AWT event may be handled now by reflectively asking java.awt.SequencedEvent
 * for the first event in its sequence. The static block resolves the class and its private
 * getFirst method once. acceptEvent returns false only for a SequencedEvent that is not that first
 * event, and true in every other case, including when setup or the call fails.
 */
package com.beldatra.iview.util;

import com.beldatra.iview.util.log.IviewLogger;

import java.awt.AWTEvent;
import java.lang.reflect.Method;

class SequencedEventCheck {
    /** The logger. */
    private static IviewLogger logger = IviewLogger.getLogger(
            SequencedEventCheck.class, "IVIEW");

    static private Class sequencedEventClass = null;

    static private Method getFirstMethod = null;

    static {
        try {
            sequencedEventClass = ClassLoader.getSystemClassLoader()
                    .loadClass("java.awt.SequencedEvent");
            getFirstMethod = sequencedEventClass
                    .getDeclaredMethod("getFirst");
            getFirstMethod.setAccessible(true);
            logger.trace("SECheck: Object initialized.");
        } catch (Throwable t) {
            logger.error(
                    "SECheck: Unable to initialize objects for checking SequenceEvent."
                            + " The GUI may get blocked in certain scenarios. Exception ",
                    t);
        }
    }

    static boolean acceptEvent(AWTEvent event) {
        try {
            // If setup failed, both fields stay null and every event is accepted.
            if (null != sequencedEventClass && null != getFirstMethod) {
                if (sequencedEventClass.isInstance(event)) {
                    Object first = getFirstMethod.invoke(event,
                            (java.lang.Object[]) null);
                    if (first != event) {
                        return false;
                    }
                }
            }
        } catch (Throwable t) {
            logger.trace("SECheck: Could not perform SequencedEvent check.", t);
            // Accept the event if the check cannot be performed.
        }
        return true;
    }

}
