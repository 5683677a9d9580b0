package com.beldatra.iview.framework.terminalmanagement;

/**
 * Framework locking services interface.
 *
 * Manage autolocking service:
 * <ul>
 * <li>Auto lock the terminal core when its idle counter-down is over.</li>
 * <li>Enable/Disable the core auto lock service.</li>
 * <li>Lock Terminal to prevent unauthorized access.</li>
 * <li>Unlock Terminal.</li>
 * <li>Restart the actual locking counter</li>
 * </ul>
 */
public interface ITerminalManager
{
    /**
     * Disable the iView terminal till a valid password entered.
     */
    public void lockTerminal();

    /**
        * Start/stop the internal idle timer associated with this terminal.
        *
        * @param bEnable enable or not
        */
    public void enableIdleTimer(boolean bEnable);

    /**
        * Unlock the iView terminal.
        */
    public void unlockTerminal();

    /**
     * returns the idle time
     * @return int
     */
    public int getIdleTime();

    /**
     * Restarts current iView idle timer.
     *
     * when useractivity present
     */
    public void restart();

    /**
     * Sets the idle time to newTimeInterval minutes.
     *
     * @param newTimeInterval
     */
    public void setIdleTime(int newTimeInterval);

    /**
     * Returns time left to lock the terminal.
     * Only valid when idle lock is enabled.
     * @see #getIdleTime()
     * @see #enableIdleTimer
     * @return time left
     */
    public int getIdleTimeLeft();

    /**
     * update time left to lock the terminal.
     *
     * @param tt int
     */
    public void setIdleTimeLeft(int tt);

    /**
     * Whether the idle lock setting is enabled (conf/mainfrm/terminalmanager isLockSettingEnable).
     *
     * @return true if enabled
     */
    public boolean isLockSettingEnable();

}
