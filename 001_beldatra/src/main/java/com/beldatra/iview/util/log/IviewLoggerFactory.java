package com.beldatra.iview.util.log;

import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggerFactory;

/**
 * This class is defining the factory Logger for use when logging.
 * 
 */
class IviewLoggerFactory implements LoggerFactory {

    /**
     * create a new Logger object
     */
    public Logger makeNewLoggerInstance(String name) {
        // Makes every logger created through this factory an IviewLogger.
        return new IviewLogger(name);
    }

}
