package com.beldatra.iview.communicate;

import java.util.Properties;

/**
 * This Reconnector retries to establish the connection pemanently until success or user must close
 *
 */
public class PermanentReconnector extends Reconnector {

    /**
     * @param props - initial configuration properties
     */
    public PermanentReconnector(Properties props) {
        super(props);
    }

    /**
     * @param attempts - the attempts 
     * @return boolean true(reconnection will be performed permanently 
     */
    protected boolean isContinue(int attempts) {
         // Do for ever
        return true;
    }

}
