package com.beldatra.iview.framework.terminalmanagement;

/**
 * The class to represent state of screen.
 */

class ScreenState {

    /**
     * The constructor of ScreenState.
     */
    private ScreenState() {

    }
    /**
     * The name of property that represents the screen state.
     */
    static final String SCREEN_STATE_PROPERTY = "ScreenState";

    /**
     * The normal state which means screen can be used normally.
     */        
    static final int NORMAL = 0;

    /**
     * The locking state which means the screen locked.
     */        
    static final int LOCKING = 1;

    /**
     * The unlocking state which means the screen is locking, and authentication is in progress.
     */        
    static final int UNLOCKING = 2;  
    
}
