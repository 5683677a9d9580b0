package com.beldatra.iview.templates.devicepanel.view;

/**
 * Implementations supply the KeyConfigure returned by initKeyResponseConfigure.
 */
public interface ResponseKeyConfigure {
    
    /**
     * Initializes the key response configuration.
     * 
     * @return the key configuration
     */
    KeyConfigure initKeyResponseConfigure();
}
