/*
 * Provides a terminal manager that does not lock or unlock itself: unlocking is forwarded to the
 * main terminal manager module, looked up at each call. Locking only sets the inherited idle time
 * to zero. Construction passes every argument unchanged to TerminalManager.
 */
package com.beldatra.iview.framework.terminalmanagement;

import com.beldatra.iview.framework.modulemanagement.ModuleManagementException;
import com.beldatra.iview.framework.modulemanagement.ModuleManager;
import com.beldatra.iview.util.log.IviewLogger;

import org.omg.CORBA.ORB;

/**
 * SubTerminalManager.
 */

public class SubTerminalManager extends TerminalManager {

	/**
     * Logger.
     */
    private static IviewLogger logger = IviewLogger.getLogger(SubTerminalManager.class, "IVIEW");

    /**
     * The idle time that lockTerminal passes to setIdleTime.
     */
    private static final int NO_TIME_LEFT = 0;


    /**
     * The module identifier of the main terminal manager.
     */
    private static final String MODULE_ID = "mainterminalmanager";


    /**
     * Constructor.
     * @param reference reference.
     * @param orb orb.
     * @param connectorHost connectorHost.
     * @param connectorPort connectorPort.
     * @throws ModuleManagementException ModuleManagementException.
     */
    public SubTerminalManager(ModuleManager reference, ORB orb, String connectorHost, 
            String connectorPort) throws ModuleManagementException {
        super(reference, orb, connectorHost, connectorPort);
        
    }

    /** 
     * unlockTerminal.
     */
    public void unlockTerminal() {
        // Does nothing when the main manager cannot be resolved, because the lookup returns null
        // on any failure.
        TerminalManager mainTerminalMgr = this.getMainTerminalMananger();
        if (mainTerminalMgr != null) {
            mainTerminalMgr.unlockTerminal();
        }
    }

    /** 
     * lockTerminal.
     */
    public void lockTerminal() {
        // Does not lock directly; it sets the remaining idle time to zero through the inherited
        // setIdleTime.
        setIdleTime(NO_TIME_LEFT);

    }

    /**
     * getMainTerminalMananger.
     * @return TerminalManager TerminalManager. 
     */
    TerminalManager getMainTerminalMananger() {
        TerminalManager mainTerminalManager = null;
        try {
            // Looks the module up by the id "mainterminalmanager". Any exception, including a
            // failed cast, is logged at trace level and null is returned.
            mainTerminalManager = (TerminalManager) getReference(MODULE_ID, "");
        } catch (Exception e) {
            logger.trace(e.getMessage(), e);
        }
        return mainTerminalManager;

    }

}
